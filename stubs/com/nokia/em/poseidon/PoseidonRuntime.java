// Stand-in for the application framework's runtime: a registry of services, applications and attributes.
package com.nokia.em.poseidon;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.swing.JFrame;

import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.util.ConfigProperties;

public class PoseidonRuntime {
    private static final PoseidonRuntime INSTANCE = new PoseidonRuntime();

    private final Map<Class<?>, Object> services = new HashMap<Class<?>, Object>();
    private final Map<Class<?>, Object> applications = new HashMap<Class<?>, Object>();
    private final Map<String, Object> attributes = new HashMap<String, Object>();
    private final Properties properties = new Properties(System.getProperties());

    public static PoseidonRuntime getInstance() {
        return INSTANCE;
    }

    public static PoseidonRuntime getRuntime() {
        return INSTANCE;
    }

    /** The main window: the frame of the user interface service, or null before it is registered. */
    public JFrame getMainFrame() {
        Object ui = getService(UserInterface.class);
        return ui == null ? null : ((UserInterface) ui).getFrame();
    }

    public synchronized void addService(Class<?> type, Object service) {
        services.put(type, service);
    }

    public synchronized Object getService(Class<?> type) {
        return services.get(type);
    }

    public synchronized void addApplication(Class<?> type, Object application) {
        applications.put(type, application);
    }

    public synchronized Object getApplication(Class<?> type) {
        return applications.get(type);
    }

    /** Looks up an application first, then a service. */
    public synchronized Object lookup(Class<?> type) {
        Object found = applications.get(type);
        return found != null ? found : services.get(type);
    }

    public synchronized void setAttribute(String name, Object value) {
        attributes.put(name, value);
    }

    public synchronized Object getAttribute(String name) {
        return attributes.get(name);
    }

    public Properties getProperties() {
        return properties;
    }

    /** The folder where the user's work files go: the property poseidon.workdir, else the user's home folder. */
    public String getWorkDirectory() {
        return properties.getProperty("poseidon.workdir", System.getProperty("user.home"));
    }

    /** The configuration properties: the runtime's properties. */
    public ConfigProperties getConfigProperties() {
        return new ConfigProperties(properties);
    }

    public String getProperty(String key) {
        return properties.getProperty(key);
    }

    /** The folder of the program's data, made if missing: poseidon.data.dir, by default .poseidon/data in the home. */
    public String getDataDirectory() {
        String dir = properties.getProperty("poseidon.data.dir",
                System.getProperty("user.home") + File.separator + ".poseidon" + File.separator + "data");
        new File(dir).mkdirs();
        return dir;
    }
}

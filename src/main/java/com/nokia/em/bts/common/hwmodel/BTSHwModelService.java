package com.nokia.em.bts.common.hwmodel;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import com.nokia.em.bts.coreasset.configuration.DefaultSiteConfiguration;
import com.nokia.em.bts.coreasset.configuration.SiteConfiguration;

/**
 * Holds the HW model of the site, made from the site's configuration, and tells its listeners when it is made.
 */
public class BTSHwModelService {
    private final Map<Class<?>, Object> models = new HashMap<Class<?>, Object>();
    private final List<HwModelListener> listeners = new CopyOnWriteArrayList<HwModelListener>();
    private final HWValidator validator = new HWValidator();

    public void createHwModel(SiteConfiguration configuration) {
        String name = configuration instanceof DefaultSiteConfiguration
                ? ((DefaultSiteConfiguration) configuration).getSiteName() : null;
        synchronized (models) {
            models.put(SiteModel.class, new SiteModel(name == null ? "" : name));
            models.put(CabinetModel.class, new CabinetModel());
        }
        for (HwModelListener l : listeners) {
            l.hwModelCreated();
        }
    }

    /** An incompatible target gives a model without its units: only the site is known. */
    public void createIncompatibleHwModel(SiteConfiguration configuration) {
        createHwModel(configuration);
    }

    public <T> T getSiteModel(Class<T> type) {
        synchronized (models) {
            return type.cast(models.get(type));
        }
    }

    public <T> T getCabinetModel(Class<T> type) {
        return getSiteModel(type);
    }

    /** Hands the site model to the action each time the HW model is created and when its state of the key changes. */
    public void followSite(final String key, final Consumer<SiteModel> action) {
        addHWModelListener(new HwModelListener() {
            @Override
            public void hwModelCreated() {
                final SiteModel site = getSiteModel(SiteModel.class);
                site.addListener(new PropertyChangeListener() {
                    @Override
                    public void propertyChange(PropertyChangeEvent e) {
                        if (key.equals(e.getPropertyName())) {
                            action.accept(site);
                        }
                    }
                });
                action.accept(site);
            }

            @Override
            public void hwModelDestroyed() {
                // the followers keep their state
            }
        });
    }

    public void addHWModelListener(HwModelListener listener) {
        listeners.add(listener);
    }

    /** The conditions and checks of the HW's alarms. */
    public HWValidator getValidator() {
        return validator;
    }
}

package com.nokia.em.bts.common.action;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The controllers of the main window's commands, by the command's key class.
 */
public final class ActionControllers {
    private static final Map<Class<?>, Object> CONTROLLERS = new LinkedHashMap<Class<?>, Object>();

    private ActionControllers() {
    }

    public static synchronized void register(Class<?> actionKey, Object controller) {
        CONTROLLERS.put(actionKey, controller);
    }

    public static synchronized Object getController(Class<?> actionKey) {
        return CONTROLLERS.get(actionKey);
    }

    /** Initializes the controllers that use the registered commands; called once the commands are registered. */
    public static void initActionAware() {
        List<Object> controllers;
        synchronized (ActionControllers.class) {
            controllers = new ArrayList<Object>(CONTROLLERS.values());
        }
        for (Object controller : controllers) {
            if (controller instanceof ActionAware) {
                ((ActionAware) controller).init();
            }
        }
    }
}

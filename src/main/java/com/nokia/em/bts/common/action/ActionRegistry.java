/*
 * Keeps the main window's commands in one static map, keyed by each command's key class and
 * guarded by the class lock. A lookup of an unregistered key returns null.
 */
package com.nokia.em.bts.common.action;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The commands of the main window, by key class.
 */
public final class ActionRegistry {
    private static final Map<Class<?>, BTSAction> ACTIONS = new LinkedHashMap<Class<?>, BTSAction>();

    private ActionRegistry() {
    }

    public static synchronized void register(BTSAction action) {
        // A second command with the same key replaces the first but keeps the first one's place in
        // the order.
        ACTIONS.put(action.getKey(), action);
    }

    public static synchronized Object get(Class<?> key) {
        return ACTIONS.get(key);
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> T getAction(Class<?> key) {
        return (T) ACTIONS.get(key);
    }

    public static synchronized <T> T getRegisteredAction(Class<T> key) {
        // Class.cast checks the type inside this call, while getAction's unchecked cast fails only
        // at the caller's assignment.
        return key.cast(ACTIONS.get(key));
    }

    public static synchronized List<BTSAction> getActions() {
        return new ArrayList<BTSAction>(ACTIONS.values());
    }
}

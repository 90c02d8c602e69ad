package com.nokia.em.bts.common.view;

/**
 * Listens to data changes of a view part.
 */
public interface GuiListener {
    void onDataChange(Object context, ViewEvent event);

    void setGUIListener(GuiListener listener);

    void removeGUIListener();
}

package com.nokia.em.bts.common.view.event;

/**
 * The Interface EventCallback.
 */
interface EventCallback {

    /**
     * On value.
     * 
     * @param value the value
     */
    public void onValue(int value);

    /**
     * On range.
     * 
     * @param start the start
     * @param finish the finish
     */
    public void onRange(int start, int finish);

}

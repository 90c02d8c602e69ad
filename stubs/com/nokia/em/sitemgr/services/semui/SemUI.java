// Stand-in for the site manager's UI service: records the navigation items it is asked to invoke.
package com.nokia.em.sitemgr.services.semui;

import java.util.ArrayList;
import java.util.List;

public class SemUI {
    private final List<String> invoked = new ArrayList<String>();

    public void invokeNavigationItem(String item) {
        invoked.add(item);
    }

    public List<String> getInvokedItems() {
        return invoked;
    }
}

// Stand-in for the site manager's event information: the rows of (name, value) details of one event.
package com.nokia.em.sitemgr.services.event;

import java.util.ArrayList;
import java.util.List;

public class EventInfo {
    private final List<String[]> rows = new ArrayList<String[]>();

    public EventInfo(String name, String value) {
        rows.add(new String[] {name, value});
    }

    protected void addRow(String name, String value) {
        rows.add(new String[] {name, value});
    }

    public int getRowCount() {
        return rows.size();
    }

    public String[] getRow(int row) {
        return rows.get(row);
    }
}

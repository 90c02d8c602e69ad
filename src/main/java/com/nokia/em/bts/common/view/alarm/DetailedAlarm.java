/*
 * Extends an alarm with optional details: a free text, an ordered key-to-value map, or both. The
 * map is copied at construction, so later changes to the caller's map do not reach the alarm.
 * hasDetails is true when the text is present or the map has at least one entry.
 */
package com.nokia.em.bts.common.view.alarm;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.nokia.em.poseidon.frameworks.alarm.Alarm;

/**
 * An alarm that carries details: a free text, or rows of a detail key and its value.
 */
public class DetailedAlarm extends Alarm {
    private final String detailsText;
    private final Map<String, String> details;

    public DetailedAlarm(String id, String source, String viewId, String detailsText, Map<String, String> details) {
        super(id, source, viewId);
        this.detailsText = detailsText;
        // LinkedHashMap keeps the caller's iteration order for getDetailKeys; passing a null map
        // throws NullPointerException.
        this.details = new LinkedHashMap<String, String>(details);
    }

    public boolean hasDetails() {
        return detailsText != null || !details.isEmpty();
    }

    public String getDetailsText() {
        return detailsText;
    }

    public List<String> getDetailKeys() {
        // Each call returns a new list, so changing it does not change the details.
        return new ArrayList<String>(details.keySet());
    }

    public String getDetailValue(String key) {
        return details.get(key);
    }
}

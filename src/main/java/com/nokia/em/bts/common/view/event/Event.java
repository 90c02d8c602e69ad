package com.nokia.em.bts.common.view.event;

import com.nokia.em.bts.common.core.CalendarUtils;

import java.util.Date;
import java.util.TimeZone;

/**
 * Encapsulates information of a single event.
 */
public final class Event {

    /** The type. */
    private int type = 0;

    /** The code. */
    private int code = 0;

    /** The time zone. */
    private TimeZone timeZone = TimeZone.getDefault();

    /** The date. */
    private Date date = null;

    /** The message. */
    private String message = null;

    /** The event info. */
    private com.nokia.em.sitemgr.services.event.EventInfo eventInfo = null;

    /**
     * Instantiates a new event.
     * 
     * @param message the message
     */
    protected Event(String message) {
        this(CalendarUtils.getCurrentDate(), message, null, 0, 0);
    }

    /**
     * Instantiates a new event.
     * 
     * @param date the date
     * @param message the message
     */
    protected Event(Date date, String message) {
        this(date, message, null, 0, 0);
    }

    /**
     * Instantiates a new event.
     * 
     * @param message the message
     * @param eventInfo the event info
     */
    protected Event(String message, com.nokia.em.sitemgr.services.event.EventInfo eventInfo) {
        this(CalendarUtils.getCurrentDate(), message, eventInfo, 0, 0);
    }

    /**
     * Instantiates a new event.
     * 
     * @param date the date
     * @param message the message
     * @param eventInfo the event info
     * @param type the type
     * @param code the code
     */
    protected Event(Date date, String message, com.nokia.em.sitemgr.services.event.EventInfo eventInfo, int type,
            int code) {
        super();
        this.date = date;
        this.message = message;
        this.eventInfo = eventInfo;
        this.type = type;
        this.code = code;
        this.timeZone = EventView.getInstance().getTimeZone();
    }

    /**
     * Sets the time zone.
     * 
     * @param timeZone the new time zone
     */
    public void setTimeZone(TimeZone timeZone) {
        this.timeZone = timeZone;
    }

    /**
     * Gets the date.
     * 
     * @return the date
     */
    public Date getDate() {
        return date;
    }

    /**
     * Gets the message.
     * 
     * @return the message
     */
    public String getMessage() {
        return message;
    }

    /**
     * Checks for event info.
     * 
     * @return Boolean
     */
    protected Boolean hasEventInfo() {
        return !(eventInfo == null);
    }

    /**
     * Gets the event info.
     * 
     * @return com.nokia.em.sitemgr.services.event.EventInfo
     */
    protected com.nokia.em.sitemgr.services.event.EventInfo getEventInfo() {
        return eventInfo;
    }

    /**
     * Gets the type.
     * 
     * @return the type
     */
    protected int getType() {
        return type;
    }

    /**
     * Gets the code.
     * 
     * @return the code
     */
    protected int getCode() {
        return code;
    }

    /**
     * Gets the time zone.
     * 
     * @return the timeZone
     */
    protected TimeZone getTimeZone() {
        return timeZone;
    }

}

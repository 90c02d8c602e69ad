/*
 * Holds only string constants: alarm type tokens, whose value is the constant name after TYPE_,
 * and message keys, whose value starts with "alarm.". Many tokens and keys share a name, such as
 * TYPE_RETRY and MSG_RETRY, but each group also has members with no partner of the same name. The
 * private constructor means the class has no instances.
 */
package com.nokia.em.bts.common.view.alarm;

/**
 * The alarm type tokens of master alarm ids (the text after the last '/' up to the next '-') and the message
 * keys of the texts that {@link AlarmTextFormatter} makes of them.
 */
public final class AlarmKeys {

    /**
     * A token value is the whole constant name after TYPE_. For an id such as a/b/RETRY-7, the
     * text after the last '/' up to the next '-' is RETRY, which is the value of TYPE_RETRY.
     */
    public static final String TYPE_DEFAULT = "DEFAULT";
    public static final String TYPE_NOTICE = "NOTICE";
    public static final String TYPE_NOTICE_EXTENDED = "NOTICE_EXTENDED";
    public static final String TYPE_STATUS = "STATUS";
    public static final String TYPE_LOCATION = "LOCATION";
    public static final String TYPE_CAUSE = "CAUSE";
    public static final String TYPE_TARGET = "TARGET";
    public static final String TYPE_RETRY = "RETRY";
    public static final String TYPE_PERIOD = "PERIOD";
    public static final String TYPE_COUNT = "COUNT";
    public static final String TYPE_DURATION = "DURATION";
    public static final String TYPE_INFO = "INFO";
    public static final String TYPE_WARNING = "WARNING";
    public static final String TYPE_RATE = "RATE";
    public static final String TYPE_EVENT = "EVENT";
    public static final String TYPE_RESET = "RESET";
    public static final String TYPE_SUMMARY = "SUMMARY";
    public static final String TYPE_STATE = "STATE";
    /**
     * Tokens of several words join them with underscores, so no token value contains '-' or '/',
     * the characters that bound a token in the id.
     */
    public static final String TYPE_SERVICE_LOST = "SERVICE_LOST";
    /**
     * The three SERVICE_ tokens have no message key of the same name; the only service key is
     * MSG_SERVICE.
     */
    public static final String TYPE_SERVICE_DEGRADED = "SERVICE_DEGRADED";
    public static final String TYPE_SERVICE_DOWN = "SERVICE_DOWN";
    /**
     * There is no MSG_THRESHOLD; the only message key with threshold in it is
     * MSG_THRESHOLD_FLAGGED.
     */
    public static final String TYPE_THRESHOLD = "THRESHOLD";
    public static final String TYPE_RANGE = "RANGE";
    public static final String TYPE_UNIT = "UNIT";
    public static final String TYPE_VALUE = "VALUE";
    public static final String TYPE_PAIR = "PAIR";
    public static final String TYPE_TRIPLE = "TRIPLE";
    public static final String TYPE_QUAD = "QUAD";
    public static final String TYPE_EXTENDED_QUAD = "EXTENDED_QUAD";
    public static final String TYPE_FAULT = "FAULT";
    public static final String TYPE_ERROR = "ERROR";
    public static final String TYPE_TIMEOUT = "TIMEOUT";
    public static final String TYPE_RESTART = "RESTART";
    public static final String TYPE_UPDATE = "UPDATE";

    /**
     * A message key value is the constant name after MSG_, in lower case with '_' turned into '.';
     * for example, MSG_EXTENDED_QUAD gives alarm.extended.quad.
     */
    public static final String MSG_DEFAULT = "alarm.default";
    public static final String MSG_NOTICE = "alarm.notice";
    public static final String MSG_STATUS = "alarm.status";
    public static final String MSG_LOCATION = "alarm.location";
    public static final String MSG_CAUSE = "alarm.cause";
    public static final String MSG_TARGET = "alarm.target";
    public static final String MSG_RETRY = "alarm.retry";
    public static final String MSG_PERIOD = "alarm.period";
    public static final String MSG_COUNT = "alarm.count";
    /**
     * The HIGH and MEDIUM keys of COUNT and RANGE have no token of the same name; they extend the
     * base key, as alarm.count.high extends alarm.count.
     */
    public static final String MSG_COUNT_HIGH = "alarm.count.high";
    public static final String MSG_COUNT_MEDIUM = "alarm.count.medium";
    public static final String MSG_DURATION = "alarm.duration";
    public static final String MSG_INFO = "alarm.info";
    public static final String MSG_WARNING = "alarm.warning";
    public static final String MSG_RATE = "alarm.rate";
    public static final String MSG_EVENT = "alarm.event";
    public static final String MSG_RESET = "alarm.reset";
    public static final String MSG_SUMMARY = "alarm.summary";
    public static final String MSG_STATE = "alarm.state";
    /**
     * MSG_PORT through MSG_CONFIGURATION, MSG_LEVEL and MSG_PARAMETER also have no token of the
     * same name.
     */
    public static final String MSG_PORT = "alarm.port";
    public static final String MSG_MODULE = "alarm.module";
    public static final String MSG_INSTANCE = "alarm.instance";
    public static final String MSG_SERVICE = "alarm.service";
    public static final String MSG_CONFIGURATION = "alarm.configuration";
    public static final String MSG_THRESHOLD_FLAGGED = "alarm.threshold.flagged";
    public static final String MSG_RANGE = "alarm.range";
    public static final String MSG_RANGE_FLAGGED = "alarm.range.flagged";
    public static final String MSG_RANGE_HIGH = "alarm.range.high";
    public static final String MSG_RANGE_MEDIUM = "alarm.range.medium";
    public static final String MSG_UNIT = "alarm.unit";
    public static final String MSG_LEVEL = "alarm.level";
    public static final String MSG_VALUE = "alarm.value";
    public static final String MSG_PAIR = "alarm.pair";
    public static final String MSG_TRIPLE = "alarm.triple";
    public static final String MSG_QUAD = "alarm.quad";
    public static final String MSG_EXTENDED_QUAD = "alarm.extended.quad";
    public static final String MSG_PARAMETER = "alarm.parameter";
    public static final String MSG_FAULT = "alarm.fault";
    public static final String MSG_ERROR = "alarm.error";
    public static final String MSG_TIMEOUT = "alarm.timeout";
    public static final String MSG_RESTART = "alarm.restart";
    public static final String MSG_UPDATE = "alarm.update";

    /**
     * Private, so no instance is ever made and the members are used only as static constants.
     */
    private AlarmKeys() {
    }
}

// Stand-in for the site manager's exception handler: makes a dump of the stacks of all live threads.
package com.nokia.em.sitemgr.operations.exception;

import java.util.Map;

public final class SitemgrExceptionHandler {

    private SitemgrExceptionHandler() {
    }

    public static String generateThreadDump() {
        StringBuilder dump = new StringBuilder("Thread dump");
        for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
            Thread t = e.getKey();
            dump.append('\n').append('"').append(t.getName()).append("\" ").append(t.getState());
            for (StackTraceElement frame : e.getValue()) {
                dump.append("\n\tat ").append(frame);
            }
        }
        return dump.toString();
    }
}

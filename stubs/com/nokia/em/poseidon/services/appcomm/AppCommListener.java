// Stand-in for the framework's application-communication listener: answers messages of other applications
// (null when a message is not for it).
package com.nokia.em.poseidon.services.appcomm;

public interface AppCommListener {
    Object processMessage(AppCommMessage message);
}

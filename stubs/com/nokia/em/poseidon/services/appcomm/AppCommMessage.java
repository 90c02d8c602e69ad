// Stand-in for the framework's application-communication message: a question of one application to another.
package com.nokia.em.poseidon.services.appcomm;

public class AppCommMessage {
    private final String name;
    private final int type;
    private final Object data;

    public AppCommMessage(String name, int type, Object data) {
        this.name = name;
        this.type = type;
        this.data = data;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public Object getData() {
        return data;
    }
}

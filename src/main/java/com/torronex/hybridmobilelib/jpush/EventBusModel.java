/*
 * Immutable pair of a name and a value string, fixed at construction; neither is checked for null.
 */
package com.torronex.hybridmobilelib.jpush;

public class EventBusModel {
    private final String name;
    private final String value;

    public EventBusModel(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}

package com.lanbeza.medicineshop.event;

/**
 * A reply or notice passed over EventBus. clazz names the screen the event is for, name says which
 * request it answers (the very String object the request was sent with, so == comparisons hold)
 * and data carries the reply body.
 */
public class Event {
    private Class clazz;
    private String name;
    private Object data;

    public Event(Class clazz, String name, Object data) {
        this.clazz = clazz;
        this.name = name;
        this.data = data;
    }

    public Class getClazz() {
        return clazz;
    }

    public String getName() {
        return name;
    }

    public Object getData() {
        return data;
    }
}

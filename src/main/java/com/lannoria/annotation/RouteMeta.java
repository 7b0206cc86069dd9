package com.lannoria.annotation;

/**
 * One plug-in route: the class the router builds, its type ("Channel" or "Function") and its name.
 */
public class RouteMeta {

    private final Class<?> destination;
    private final String type;
    private final String name;
    private final int id;
    private final int x;
    private final int y;

    public RouteMeta(Class<?> destination, String type, String name, int id, int x, int y) {
        this.destination = destination;
        this.type = type;
        this.name = name;
        this.id = id;
        this.x = x;
        this.y = y;
    }

    public Class<?> getDestination() {
        return destination;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}

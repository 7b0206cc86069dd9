/*
 * Builds a process-wide plug-in table. load asks every IRouteAcquirer that ServiceLoader finds to
 * append routes, then creates each route's destination through its no-argument constructor and
 * keys the instance by its RouteMeta, in load order. load and every lookup hold the same lock, so
 * a lookup sees either the old table or the complete new one.
 */
package com.lannoria.zrouter_api;

import com.lannoria.annotation.RouteMeta;
import com.melrevo.log.ZGLog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.ServiceLoader;

/**
 * Loads the routes of every IRouteAcquirer and keeps one instance of each route's class.
 */
public class ZRouter {

    private static final String TAG = "ZRouter";

    private final Map<RouteMeta, Object> mPlugins = new LinkedHashMap<>();

    private static class InnerClass {
        private static final ZRouter ins = new ZRouter();
    }

    public static ZRouter getInstance() {
        return InnerClass.ins;
    }

    public synchronized void load() {
        List<RouteMeta> routes = new ArrayList<>();
        for (IRouteAcquirer acquirer : ServiceLoader.load(IRouteAcquirer.class, ZRouter.class.getClassLoader())) {
            acquirer.loadPlugin(routes);
        }
        // Clearing only after all acquirers have run makes a second load replace the table instead
        // of adding to it; routes that are equal as RouteMeta keys keep one entry, holding the
        // later instance.
        mPlugins.clear();
        for (RouteMeta meta : routes) {
            try {
                mPlugins.put(meta, meta.getDestination().getDeclaredConstructor().newInstance());
                ZGLog.i(TAG, "plugin loaded: " + meta.getType() + " " + meta.getName());
            } catch (Exception e) {
                ZGLog.e(TAG, "plugin " + meta.getName() + " failed: " + e);
            }
        }
    }

    public synchronized List<RouteMeta> getRoutes() {
        // A copy, so callers can change the list without touching the table.
        return new ArrayList<>(mPlugins.keySet());
    }

    public synchronized Object getPlugin(RouteMeta meta) {
        return mPlugins.get(meta);
    }

    /**
     * The plug-ins of one type, or of every type when type is null.
     */
    @SuppressWarnings("unchecked")
    public synchronized <T> List<T> getPlugins(String type) {
        List<T> plugins = new ArrayList<>();
        for (Map.Entry<RouteMeta, Object> entry : mPlugins.entrySet()) {
            if (type == null || type.equals(entry.getKey().getType())) {
                // The cast is unchecked: asking for the wrong T fails with ClassCastException only
                // where the caller uses an element.
                plugins.add((T) entry.getValue());
            }
        }
        return plugins;
    }
}

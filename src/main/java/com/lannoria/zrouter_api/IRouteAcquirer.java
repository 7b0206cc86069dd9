package com.lannoria.zrouter_api;

import com.lannoria.annotation.RouteMeta;

import java.util.List;

/**
 * A plug-in's route list, found through META-INF/services.
 */
public interface IRouteAcquirer {
    void loadPlugin(List<RouteMeta> routes);
}

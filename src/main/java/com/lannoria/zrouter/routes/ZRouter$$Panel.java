/*
 * Adds one route, for SDKPanel, to the list ZRouter.load collects, so the router builds one
 * SDKPanel instance through its no-argument constructor.
 */
package com.lannoria.zrouter.routes;

import com.lannoria.annotation.RouteMeta;
import com.lannoria.panel.SDKPanel;
import com.lannoria.zrouter_api.IRouteAcquirer;

import java.util.List;

public class ZRouter$$Panel implements IRouteAcquirer {
    @Override
    public void loadPlugin(List<RouteMeta> routes) {
        routes.add(new RouteMeta(SDKPanel.class, "Function", "Panel", -1, 1, 1));
    }
}

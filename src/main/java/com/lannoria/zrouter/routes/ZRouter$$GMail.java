/*
 * Adds one RouteMeta that ties ThirdPartySdk to the strings "Channel" and "GMAIL_LOGIN" to the
 * route list passed to loadPlugin.
 */
package com.lannoria.zrouter.routes;

import com.lannoria.annotation.RouteMeta;
import com.lannoria.gmail.ThirdPartySdk;
import com.lannoria.zrouter_api.IRouteAcquirer;

import java.util.List;

public class ZRouter$$GMail implements IRouteAcquirer {
    @Override
    public void loadPlugin(List<RouteMeta> routes) {
        routes.add(new RouteMeta(ThirdPartySdk.class, "Channel", "GMAIL_LOGIN", 968, 1, 1));
    }
}

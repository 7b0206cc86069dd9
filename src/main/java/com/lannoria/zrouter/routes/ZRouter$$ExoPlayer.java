/*
 * Registers Player by adding one RouteMeta, tagged "Function" and "ExoPlayer", to the list passed
 * to loadPlugin.
 */
package com.lannoria.zrouter.routes;

import com.lannoria.annotation.RouteMeta;
import com.lannoria.exoplayer.Player;
import com.lannoria.zrouter_api.IRouteAcquirer;

import java.util.List;

public class ZRouter$$ExoPlayer implements IRouteAcquirer {
    @Override
    public void loadPlugin(List<RouteMeta> routes) {
        routes.add(new RouteMeta(Player.class, "Function", "ExoPlayer", -1, 1, 1));
    }
}

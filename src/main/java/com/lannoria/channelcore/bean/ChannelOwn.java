/*
 * Pairs a channel's route entry with its adapter instance. Both are fixed when it is built, and
 * ChannelSDK.leave matches entries by the route's name.
 */
package com.lannoria.channelcore.bean;

import com.lannoria.annotation.RouteMeta;
import com.lannoria.channelcore.ibase.IChannelAdapter;

/**
 * A channel plug-in: its route and its instance.
 */
public class ChannelOwn {

    private final RouteMeta meta;
    private final IChannelAdapter adapter;

    public ChannelOwn(RouteMeta meta, IChannelAdapter adapter) {
        this.meta = meta;
        this.adapter = adapter;
    }

    public RouteMeta getMeta() {
        return meta;
    }

    public IChannelAdapter getAdapter() {
        return adapter;
    }
}

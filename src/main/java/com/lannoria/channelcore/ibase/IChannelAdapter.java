package com.lannoria.channelcore.ibase;

import com.lannoria.www.ibase.IActivityBase;

/**
 * A login channel plug-in ("Channel" routes): its SDK, activity and login parts.
 */
public abstract class IChannelAdapter {

    public abstract ISDKBase getSDKBase();

    public abstract IActivityBase getActivityBase();

    public abstract ILoginBase getLoginBase();
}

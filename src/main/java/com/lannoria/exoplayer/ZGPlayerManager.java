/*
 * Keeps one ZGPlayerHelper per Activity in a static map guarded by the class lock. Hosts register
 * an Activity and its FrameLayout with addInstance, and Player finds helpers from its Context.
 */
package com.lannoria.exoplayer;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

public class ZGPlayerManager {

    /**
     * Keyed by Activity instance. addInstance destroys a helper it replaces for the same activity,
     * and a destroyed helper leaves the map.
     */
    private static Map<Activity,ZGPlayerHelper> map = new HashMap<>();

    public synchronized static ZGPlayerHelper getInstance(Activity activity){
        return map.get(activity);
    }

    /**
     * A non-Activity context, such as an application context, finds nothing.
     */
    public synchronized static ZGPlayerHelper getInstance(Context context){
        if(context instanceof Activity){
            return map.get(context);
        }
        else{
            return null;
        }
    }

    public synchronized static ZGPlayerHelper addInstance(Activity activity,FrameLayout layout){
        ZGPlayerHelper zgPlayerHelper = new ZGPlayerHelper(activity, layout);
        ZGPlayerHelper old = map.put(activity,zgPlayerHelper);
        if(old != null){
            old.destroy();
        }
        return zgPlayerHelper;
    }

    synchronized static void removeInstance(Activity activity,ZGPlayerHelper helper){
        // The two-argument remove drops the entry only if it still maps to this helper, so an old
        // helper destroyed by addInstance leaves its replacement registered.
        map.remove(activity,helper);
    }



}

// Stand-in for the GDT ad SDK's GDTADManager: the SDK's one-time set-up. This build has no ad
// service, so there is nothing to set up.
package com.qq.e.comm.managers;

import android.content.Context;

public class GDTADManager {
    private static final GDTADManager INSTANCE = new GDTADManager();

    public static GDTADManager getInstance() {
        return INSTANCE;
    }

    /**
     * Does nothing and returns true; the SDK initializes itself here.
     */
    public boolean initWith(Context context, String appId) {
        return true;
    }
}

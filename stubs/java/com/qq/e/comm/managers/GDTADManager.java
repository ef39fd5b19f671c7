// Stand-in for the GDT ad SDK's GDTADManager: the SDK's one-time set-up. This build has no ad
// service, so it only remembers the app id it was given.
package com.qq.e.comm.managers;

import android.content.Context;

public class GDTADManager {
    private static final GDTADManager INSTANCE = new GDTADManager();
    private String appId;

    public static GDTADManager getInstance() {
        return INSTANCE;
    }

    public boolean initWith(Context context, String appId) {
        this.appId = appId;
        return true;
    }
}

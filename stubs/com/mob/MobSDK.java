// Stand-in for MobSDK (not served): the share service here needs no vendor connection, so there is nothing to start.
package com.mob;

import android.content.Context;

public class MobSDK {
    public static void init(Context context) {
    }
}

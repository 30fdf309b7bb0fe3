/*
 * Start-up hooks for the network module: the early hook does nothing, and the late hook adds
 * common client headers to every Retrofit client registered by then. These are the device id,
 * phone brand, app version name, the source "android", and the stored client-token when one
 * exists.
 */
package com.app.bimo.networklib;

import android.app.Application;

import com.app.bimo.base.base.IModuleInit;
import com.app.bimo.base.util.DataUtil;
import com.app.bimo.base.util.SharedPreUtils;
import com.app.bimo.base.util.SystemUtil;

public class BaseModuleInit implements IModuleInit {
    @Override
    public boolean onInitAhead(Application application) {
        return false;
    }

    @Override
    public boolean onInitLow(Application application) {
        // addAllHead only reaches clients already in RetrofitServiceManager, so a client
        // registered after this hook gets none of these headers.
        RetrofitServiceManager.getInstance().addAllHead("client-device", SystemUtil.getIMEI(application.getApplicationContext()));
        RetrofitServiceManager.getInstance().addAllHead("client-brand", SystemUtil.getPhoneBrand());
        RetrofitServiceManager.getInstance().addAllHead("client-version", SystemUtil.getVerName(application.getApplicationContext()));
        RetrofitServiceManager.getInstance().addAllHead("client-source", "android");
        String token = SharedPreUtils.getInstance(application.getApplicationContext()).getString("client-token");
        // A missing or empty stored token leaves the client-token header off every client.
        if (!DataUtil.isEmpty(token)) {
            RetrofitServiceManager.getInstance().addAllHead("client-token", token);
        }
        return false;
    }

}

/*
 * Checks whether the MdidSdkHelper class is on the classpath. When it is, init starts that SDK and
 * stores the OAID it reports in AppConfig.sOaId, where ParamsUtils.generateReqHeader uses it as
 * the device id when sImei is empty.
 */
package com.belvenor.jqgamesdk.utils;

import android.content.Context;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.belvenor.jqgamesdk.config.AppConfig;

public class JLibraryUtils {
    private static boolean sIsJLibraryAvailable;

    static {
        // The flag stays false when the class cannot be loaded, so init does nothing instead of
        // touching classes that are not there.
        try {
            sIsJLibraryAvailable = Class.forName("com.bun.miitmdid.core.MdidSdkHelper") != null;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        Log.i("$sIsJLibraryAvailable", sIsJLibraryAvailable + "");
    }

    public static boolean isJLibraryAvailable() {
        return sIsJLibraryAvailable;
    }

    public static void init(Context context) {
        if (sIsJLibraryAvailable) {
            try {
                MdidSdkHelper.InitSdk(context, true, new IIdentifierListener() {
                    @Override
                    public void OnSupport(boolean b, IdSupplier idSupplier) {
                        // The id is stored only when the supplier is non-null and reports support;
                        // otherwise sOaId keeps whatever value it had.
                        if (null != idSupplier && idSupplier.isSupported()) {
                            AppConfig.sOaId = idSupplier.getOAID();
                            Log.i("****", "getOAID: " + AppConfig.sOaId);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

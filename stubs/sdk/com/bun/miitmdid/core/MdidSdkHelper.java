/*
 * Stand-in for the MSA identifier SDK: this device offers no OAID, so the listener hears that
 * identifiers are not supported.
 */
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;

public class MdidSdkHelper {

    public static int InitSdk(Context context, boolean isGetOAID, IIdentifierListener listener) {
        listener.OnSupport(false, null);
        return 0;
    }
}

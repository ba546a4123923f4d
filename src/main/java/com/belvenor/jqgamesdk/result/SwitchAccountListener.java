/*
 * Callback whose single method, onLogout, takes no arguments.
 */
package com.belvenor.jqgamesdk.result;

public interface SwitchAccountListener {

    void onLogout();
}

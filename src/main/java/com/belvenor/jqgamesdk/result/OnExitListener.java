/*
 * Callback with one no-argument method, onExit, returning nothing.
 */
package com.belvenor.jqgamesdk.result;

public interface OnExitListener {

    void onExit();
}

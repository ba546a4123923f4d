/* Stand-in for the MSA identifier SDK's identifiers. */
package com.bun.miitmdid.interfaces;

public interface IdSupplier {

    boolean isSupported();

    String getOAID();
}

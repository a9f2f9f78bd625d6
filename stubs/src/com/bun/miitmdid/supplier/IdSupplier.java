// Stand-in for the MIIT MSA device-id supplier (not served by any registry).
package com.bun.miitmdid.supplier;

public interface IdSupplier {
    String getOAID();

    void shutDown();
}

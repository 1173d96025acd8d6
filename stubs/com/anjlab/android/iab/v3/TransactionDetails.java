/*
 * Stand-in for the in-app billing library: the details of a purchase that went through.
 */
package com.anjlab.android.iab.v3;

public class TransactionDetails {
    public final String productId;

    TransactionDetails(String productId) {
        this.productId = productId;
    }
}

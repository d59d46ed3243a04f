/*
 * Stand-in for the vivo union SDK (outside code that can't be had here): only the members this
 * app calls, doing their work locally.
 */
package com.vivo.unionsdk.open;

public class OrderResultInfo {
    private final String transNo;

    public OrderResultInfo(String transNo) {
        this.transNo = transNo;
    }

    public String getTransNo() {
        return transNo;
    }
}

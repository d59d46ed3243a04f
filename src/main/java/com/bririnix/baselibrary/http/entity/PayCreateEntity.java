/*
 * Holds the order created by the pay_create call, as parsed by PayCreateRequest, and goes to its
 * Handler with what value 5.
 */
package com.bririnix.baselibrary.http.entity;

/**
 * 创建订单返回数据
 *
 */

public class PayCreateEntity {
    private String status;
    /**
     * True when the reply's type is 0, or when it is missing or not a number.
     */
    private boolean channelPay;
    /**
     * Taken from the reply's ff_order field, or empty if that field is missing.
     */
    private String orderNo;
    private String errorMsg;
    /**
     * Taken from login_extend in the reply.
     */
    private String extraParam;
    /**
     * Taken from the reply field callbalc_url.
     */
    private String callbackUrl;
    /**
     * Read from channel_data.vivoSignature, which must be present or the whole reply counts as a
     * parse failure.
     */
    private String vivoSignature;

    public String getCallbackUrl() {
        return callbackUrl;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getExtraParam() {
        return extraParam;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getStatus() {
        return status;
    }

    public String getVivoSignature() {
        return vivoSignature;
    }

    public boolean isChannelPay() {
        return channelPay;
    }

    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }

    public void setChannelPay(boolean channelPay) {
        this.channelPay = channelPay;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setExtraParam(String extraParam) {
        this.extraParam = extraParam;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setVivoSignature(String vivoSignature) {
        this.vivoSignature = vivoSignature;
    }
}

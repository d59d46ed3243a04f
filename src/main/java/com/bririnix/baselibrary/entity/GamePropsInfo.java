/*
 * Payment data for one purchase: the item, the price in fen, the role and server, and the game's
 * own order id. XGApi.pay posts it to create the order and later hands it to the channel pay.
 */
package com.bririnix.baselibrary.entity;

import java.math.BigDecimal;

/**
 * 道具支付信息，价格单位：分
 */
public class GamePropsInfo {
    private String propsId;
    private String propsName;
    private String propsDesc;
    /**
     * Whole fen as an int, so fractions of a fen cannot be held.
     */
    private int propsPrice;
    private int propsNumber;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String roleVipLevel;
    private String roleBalance;
    private String partyName;
    private String serverId;
    private String serverName;
    private String gameOrderId;
    private String extend;
    private String payCallbackUrl;

    public void setPropsId(String propsId) {
        this.propsId = propsId;
    }

    public String getPropsName() {
        return propsName;
    }

    public void setPropsName(String propsName) {
        this.propsName = propsName;
    }

    public String getPropsDesc() {
        return propsDesc;
    }

    public void setPropsDesc(String propsDesc) {
        this.propsDesc = propsDesc;
    }

    public int getPropsPrice() {
        return propsPrice;
    }

    public void setPropsPrice(int propsPrice) {
        this.propsPrice = propsPrice;
    }

    public void setPropsNumber(int propsNumber) {
        this.propsNumber = propsNumber;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleVipLevel(String roleVipLevel) {
        this.roleVipLevel = roleVipLevel;
    }

    public void setRoleBalance(String roleBalance) {
        this.roleBalance = roleBalance;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getGameOrderId() {
        return gameOrderId;
    }

    public void setGameOrderId(String gameOrderId) {
        this.gameOrderId = gameOrderId;
    }

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public void setPayCallbackUrl(String payCallbackUrl) {
        this.payCallbackUrl = payCallbackUrl;
    }

    /**
     * 以元为单位的价格，例如 600 分为 "6.00"
     */
    public String getPropsPriceAtYuan() {
        // BigDecimal keeps this exact. movePointLeft(2) gives scale 2 even from scale 0, so 5
        // becomes "0.05", 0 becomes "0.00" and -150 becomes "-1.50". toPlainString keeps exponent
        // notation out.
        return new BigDecimal(propsPrice).movePointLeft(2).toPlainString();
    }
}

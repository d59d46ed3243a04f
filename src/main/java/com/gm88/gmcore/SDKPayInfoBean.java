/*
 * Copies eleven keys of the caller's map into string fields, once, when the bean is built. The
 * getters then hand those values back unchanged. Nothing is parsed or checked, so the price stays
 * text exactly as the game sent it.
 */
package com.gm88.gmcore;

import java.util.Map;

/**
 * A payment as the game asks for it, built from the map given to GM.pay.
 */
public class SDKPayInfoBean {
    private String productId;
    private String productName;
    private String productPrice;
    private String productDesc;
    private String roleId;
    private String roleName;
    private String roleGrade;
    private String zoneId;
    private String zoneName;
    private String gameReceipts;
    private String ext;

    /**
     * Each key is read by its exact name. A key missing from the map leaves its field null, and a
     * null map throws NullPointerException at the first get. Changes made to the map later do not
     * reach the bean.
     */
    public SDKPayInfoBean(Map<String, String> payInfo) {
        productId = payInfo.get("productId");
        productName = payInfo.get("productName");
        productPrice = payInfo.get("productPrice");
        productDesc = payInfo.get("productDesc");
        roleId = payInfo.get("roleId");
        roleName = payInfo.get("roleName");
        roleGrade = payInfo.get("roleGrade");
        zoneId = payInfo.get("zoneId");
        zoneName = payInfo.get("zoneName");
        gameReceipts = payInfo.get("gameReceipts");
        ext = payInfo.get("ext");
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductPrice() {
        return productPrice;
    }

    /**
     * Returns the value of the "productDesc" key, even though the getter's name is shorter.
     */
    public String getProductDes() {
        return productDesc;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleGrade() {
        return roleGrade;
    }

    public String getZoneId() {
        return zoneId;
    }

    public String getZoneName() {
        return zoneName;
    }

    public String getGameReceipts() {
        return gameReceipts;
    }

    /**
     * Returns the value of the "ext" key as given, or null if the map lacked it.
     */
    public String getEXT() {
        return ext;
    }
}

/*
 * Role data the game reports. GM.submitRoleInfo fills it from a map, and XGApi.submitRoleInfo
 * sends it to the server and the channel.
 */
package com.bririnix.baselibrary.entity;

/**
 * 角色信息
 */
public class RolesInfo {
    private String roleId;
    /**
     * Role level, sent to the server under the key "level".
     */
    private String leval;
    private String roleName;
    private String zoneId;
    private String zoneName;

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getLeval() {
        return leval;
    }

    public void setLeval(String leval) {
        this.leval = leval;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getZoneId() {
        return zoneId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public String getZoneName() {
        return zoneName;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }
}

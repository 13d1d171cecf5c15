package com.mellanex.popstar.vivo;

// Player role data for the order; the shell has no roles, so it passes empty strings.
public class RoleInfoBean {
    private final String balance, vip, level, party, roleId, roleName, serverName;

    public RoleInfoBean(String balance, String vip, String level, String party, String roleId,
            String roleName, String serverName) {
        this.balance = balance;
        this.vip = vip;
        this.level = level;
        this.party = party;
        this.roleId = roleId;
        this.roleName = roleName;
        this.serverName = serverName;
    }
}

package com.quanovex.kmairport.operations.pojo;

/**
 * The logged-in user, as the JavaScript login hands it over and prefs "userInfo" keep it.
 * getUserId() reads the same id as getId().
 */
public class User {
    private long id;
    private String account;
    private String name;
    private String platform;
    private String platformName;
    private String userPlatform;
    private Long roleId;
    private String roleName;
    private boolean admin;
    private boolean root;

    public long getId() {
        return id;
    }

    public long getUserId() {
        return id;
    }

    public String getAccount() {
        return account;
    }

    public String getName() {
        return name;
    }

    public String getPlatform() {
        return platform;
    }

    public String getPlatformName() {
        return platformName;
    }

    public String getUserPlatform() {
        return userPlatform;
    }

    public Long getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public boolean isAdmin() {
        return admin;
    }

    public boolean isRoot() {
        return root;
    }
}

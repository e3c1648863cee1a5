package com.renlevio.transport.driver.entity;

/**
 * The latest app version from the upgrade check. build is the version code (compared with the
 * installed one), version the name shown. appForce: 1 no prompt, 3 forced upgrade, other values an
 * optional upgrade.
 */
public class VersionBean {

    public static final int FORCE_NONE = 1;
    public static final int FORCE_UPGRADE = 3;

    private String version;
    private String build;
    private String appUrl;
    private String appDescribe;
    private int appForce;

    /**
     * True when this version must be installed before the app can be used.
     */
    public boolean forceUpgrade() {
        return appForce == FORCE_UPGRADE;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getBuild() {
        return build;
    }

    public void setBuild(String build) {
        this.build = build;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public String getAppDescribe() {
        return appDescribe;
    }

    public void setAppDescribe(String appDescribe) {
        this.appDescribe = appDescribe;
    }

    public int getAppForce() {
        return appForce;
    }

    public void setAppForce(int appForce) {
        this.appForce = appForce;
    }
}

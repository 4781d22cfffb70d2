/*
 * A plain data holder for one advertised app, filled by parsing. appIcon is appended to the ads
 * host to load the icon, and appLink is the package id passed to RequestUtils.
 */
package com.jallalio.writeonvideos.videoedito.outthinking.Ads.rest.model;

/**
 * One advertised app: its name, its icon's path on the ads host and its store id.
 */
public class AdvDetail {

    private String appName;
    private String appIcon;
    private String appLink;

    public String getAppName() {
        return appName;
    }

    public String getAppIcon() {
        return appIcon;
    }

    public String getAppLink() {
        return appLink;
    }
}

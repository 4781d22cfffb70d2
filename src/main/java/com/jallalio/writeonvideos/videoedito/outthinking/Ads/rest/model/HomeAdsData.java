/*
 * The parsed home-ads answer. The circle ads feed the promo and the blink ad, the full ads feed
 * the full-screen ads and the exit dialog, and the version data feeds UpdateUtils.checkUpdate,
 * which skips it when it is null.
 */
package com.jallalio.writeonvideos.videoedito.outthinking.Ads.rest.model;

import java.util.List;

/**
 * The home ads of one app, as the ads server sends them: circle ads for the promo button and the
 * blink ad, full ads for the full-screen ads and the exit dialog, and the latest version.
 */
public class HomeAdsData {

    private List<AdvDetail> advDetailCircleAds;
    private List<AdvDetail> fullAdsSubList;
    private VersionData versionData;

    public List<AdvDetail> getAdvDetailCircleAds() {
        return advDetailCircleAds;
    }

    public List<AdvDetail> getFullAdsSubList() {
        return fullAdsSubList;
    }

    public VersionData getVersionData() {
        return versionData;
    }
}

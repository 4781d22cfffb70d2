package com.jallalio.writeonvideos.videoedito.outthinking;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.jallalio.writeonvideos.videoedito.outthinking.Ads.rest.ApiClient;
import com.jallalio.writeonvideos.videoedito.outthinking.Ads.utils.FileUtil;
import com.jallalio.writeonvideos.videoedito.outthinking.Ads.utils.RequestUtils;
import com.jallalio.writeonvideos.videoedito.outthinking.Ads.utils.UpdateUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import static com.jallalio.writeonvideos.videoedito.outthinking.AdsTestSupport.pass;
import static com.jallalio.writeonvideos.videoedito.outthinking.AdsTestSupport.startedLink;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

// The home ads from the ads server or the cache: J5 to J9
@RunWith(RobolectricTestRunner.class)
public class HomeAdsTest {

    private final MockWebServer server = new MockWebServer();
    private String sampleJson;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        AdsTestSupport.resetAds();
        sampleJson = new String(Files.readAllBytes(Paths.get("stubs/home_ads.json")), "UTF-8");
        server.start();
        ApiClient.BASE_URL = server.url("/").toString();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private void launchAndLoad(String body) throws Exception {
        server.enqueue(new MockResponse().setBody(body));
        controller = AdsTestSupport.launchHome();
        activity = controller.get();
        AdsTestSupport.waitUntil(() -> UpdateUtils.homeAdsData != null);
    }

    private String promoName() {
        return ((TextView) activity.findViewById(R.id.promo_button_text)).getText().toString();
    }

    @Test
    public void loadShowsTheAdsAndCachesThemAndTheCacheServesWhenTheServerFails() throws Exception {
        launchAndLoad(sampleJson);
        assertEquals("/home_ads/com.jallalio.writeonvideos.videoedito.outthinking", server.takeRequest().getPath());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llAdView).getVisibility());
        pass(4000);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_ads).getVisibility());
        assertEquals(2, UpdateUtils.fullAdData.size());
        File cache = FileUtil.getHomeAdFile(activity);
        assertEquals(sampleJson, new String(Files.readAllBytes(cache.toPath()), "UTF-8"));

        AdsTestSupport.resetAds();
        launchAndLoad("this is not json");
        assertEquals("Photo Collage", UpdateUtils.homeAdsData.getAdvDetailCircleAds().get(0).getAppName());

        AdsTestSupport.resetAds();
        AdsTestSupport.goOffline();
        activity = AdsTestSupport.launchHome().get();
        assertEquals(2, server.getRequestCount());
        assertEquals("Photo Collage", UpdateUtils.homeAdsData.getAdvDetailCircleAds().get(0).getAppName());
        assertEquals(2, UpdateUtils.fullAdData.size());
    }

    @Test
    public void promoRotatesEveryFourSecondsAndOnceAfterAResume() throws Exception {
        launchAndLoad(sampleJson);
        for (String name : new String[]{"Music Player", "Slideshow Maker", "Photo Collage"}) {
            pass(4000);
            assertEquals(name, promoName());
        }
        pass(1000);
        controller.pause().resume();
        pass(4000);
        assertEquals("Music Player", promoName());
        pass(3000);
        assertEquals("Music Player", promoName());
    }

    @Test
    public void promoTapOpensTheShownAppOrToastsOrDoesNothing() throws Exception {
        launchAndLoad(sampleJson);
        pass(4000);
        activity.findViewById(R.id.llPromo).performClick();
        assertEquals("market://details?id=com.example.musicplayer", startedLink(activity));

        UpdateUtils.homeAdsData = null;
        activity.findViewById(R.id.llPromo).performClick();
        assertEquals(activity.getString(R.string.no_internet_message), ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        AdsTestSupport.goOffline();
        activity.findViewById(R.id.llPromo).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void withoutAStoreAppTheStoreWebPageOpens() {
        activity = AdsTestSupport.launchHome().get();
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.a"));
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, new ResolveInfo());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        RequestUtils.selectRateUs(activity, "com.example.a");
        assertEquals(web.getDataString(), startedLink(activity));
    }

    @Test
    public void blinkAdAdvancesOnResumeAndOpensItsAppOnTap() throws Exception {
        launchAndLoad(sampleJson);
        controller.pause().resume();
        activity.findViewById(R.id.imgAd).performClick();
        assertEquals("market://details?id=com.example.slideshowmaker", startedLink(activity));
        activity.findViewById(R.id.imgAd).performClick();
        assertEquals("market://details?id=com.example.photocollage", startedLink(activity));
    }

    @Test
    public void newerVersionPromptsOnceOnTheNextResume() throws Exception {
        launchAndLoad(sampleJson);
        assertNull(ShadowDialog.getLatestDialog());
        controller.pause().resume();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("New Version 2 Available", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        pass(100);
        assertEquals("market://details?id=com.jallalio.writeonvideos.videoedito.outthinking", startedLink(activity));

        controller.pause().resume();
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }
}

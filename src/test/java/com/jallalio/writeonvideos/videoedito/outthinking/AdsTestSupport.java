package com.jallalio.writeonvideos.videoedito.outthinking;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.jallalio.writeonvideos.videoedito.outthinking.Ads.adsconfig.AdsConfig;
import com.jallalio.writeonvideos.videoedito.outthinking.Ads.rest.model.VersionData;
import com.jallalio.writeonvideos.videoedito.outthinking.Ads.utils.UpdateUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared by the tests. The ads statics outlive a test, so each starts from the app's first state.
 */
class AdsTestSupport {

    static void resetAds() {
        // The blink ad zooms without end; frames then come only as the test moves the clock on
        ShadowChoreographer.setPaused(true);
        UpdateUtils.homeAdsData = null;
        UpdateUtils.fullAdData = null;
        AdsConfig.ambqctCount = 0;
        AdsConfig.fullqctAdCount = 1;
        AdsConfig.blinkAdsCountnew = 0;
        AdsConfig.isfirsttime = true;
        AdsConfig.isUpdateAvailable = false;
        VersionData.isShownUpdateDialog = false;
    }

    static void goOffline() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    // The home screen, with its permission request taken off the started activities
    static ActivityController<MainActivity> launchHome() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(controller.get()).clearNextStartedActivities();
        return controller;
    }

    // Moves the clock on, so that frames lift the barriers of pending layouts
    static void pass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    // Runs the main looper until the condition holds, as answers from the ads server arrive on it
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            pass(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    static String startedLink(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getDataString();
    }
}

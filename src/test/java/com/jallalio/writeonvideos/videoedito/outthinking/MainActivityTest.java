/*
 * Drives MainActivity through Robolectric, with a MockWebServer answering the ads request. The
 * tests check the screen setup, the video picker, the ads cache, the promo and blink ads, the
 * update prompt, the turn order of full-screen ads and the exit dialog. setUp resets the static
 * ads state and points BASE_URL at the server before each test, and launch queues one answer for
 * each activity it builds. Offline tests remove the active network, so no request goes out and
 * only the cache can supply ads.
 */
package com.jallalio.writeonvideos.videoedito.outthinking;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallalio.writeonvideos.videoedito.outthinking.Ads.activity.FullScreenAdBasic;
import com.jallalio.writeonvideos.videoedito.outthinking.Ads.activity.FullScreenAdGradient;
import com.jallalio.writeonvideos.videoedito.outthinking.Ads.activity.FullScreenAdRoundRect;
import com.jallalio.writeonvideos.videoedito.outthinking.Ads.adsconfig.AdsConfig;
import com.jallalio.writeonvideos.videoedito.outthinking.Ads.receiver.ConnectivityChangeReceiver;
import com.jallalio.writeonvideos.videoedito.outthinking.Ads.rest.ApiClient;
import com.jallalio.writeonvideos.videoedito.outthinking.Ads.rest.model.VersionData;
import com.jallalio.writeonvideos.videoedito.outthinking.Ads.utils.FileUtil;
import com.jallalio.writeonvideos.videoedito.outthinking.Ads.utils.RequestUtils;
import com.jallalio.writeonvideos.videoedito.outthinking.Ads.utils.UpdateUtils;
import com.jallalio.writeonvideos.videoedito.outthinking.exitdailog.ExitAppDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Collections;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

// The home screen's jobs, with MockWebServer as the ads server
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * JUnit makes a new instance for each test, so every test gets its own server, started in
     * setUp and shut down in tearDown.
     */
    private final MockWebServer server = new MockWebServer();
    private String sampleJson;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // The blink ad zooms without end; frames then come only as the test moves the clock on
        ShadowChoreographer.setPaused(true);
        // The ads statics outlive a test
        UpdateUtils.homeAdsData = null;
        UpdateUtils.fullAdData = null;
        AdsConfig.adTurnCount = 0;
        AdsConfig.fullAdCount = 1;
        AdsConfig.blinkAdsCount = 0;
        AdsConfig.isfirsttime = true;
        AdsConfig.isUpdateAvailable = false;
        VersionData.isShownUpdateDialog = false;
        // This is the same file the server answers with, read as UTF-8 so the cached copy can be
        // compared with it as text.
        sampleJson = new String(Files.readAllBytes(Paths.get("stubs/home_ads.json")), "UTF-8");
        server.start();
        // Set before any activity is built, since ApiClient reads BASE_URL when it builds a
        // client.
        ApiClient.BASE_URL = server.url("/").toString();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private void launch(String body) throws Exception {
        // One answer is queued per launch; a request only consumes it when the device is online.
        server.enqueue(new MockResponse().setBody(body));
        // setup takes the activity through create, start and resume and makes it visible; the next
        // line drops whatever onCreate started.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        shadowOf(activity).clearNextStartedActivities();
        // Answers from the ads server arrive on the main looper
        for (int i = 0; i < 250 && ConnectivityChangeReceiver.isConnected() && UpdateUtils.homeAdsData == null; i++) {
            Thread.sleep(10);
            pass(20);
        }
    }

    private void goOffline() {
        Context app = RuntimeEnvironment.getApplication();
        // A null active network makes ConnectivityChangeReceiver.isConnected return false.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    // Moves the clock on, so that frames lift the barriers of pending layouts
    private void pass(long millis) {
        // With the Choreographer paused, this is the only way frames and delayed posts become due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private String startedLink(Activity from) {
        // getNextStartedActivity removes the intent it returns, so successive calls check
        // successive starts.
        return shadowOf(from).getNextStartedActivity().getDataString();
    }

    private String startedClass() {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Clicks, lets 100 ms pass, and returns the next activity started for result, or null when
     * there is none.
     */
    private IntentForResult tap(int button) {
        activity.findViewById(button).performClick();
        pass(100);
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    private String promoName() {
        return ((TextView) activity.findViewById(R.id.promo_button_text)).getText().toString();
    }

    // Ends the view's current zoom and returns the one that follows it
    private Animation endZoom(View view) {
        // The first call starts the animation at the current time; the second, 10 s later, is past
        // its end, so it completes, and pass(0) runs whatever that completion posted.
        view.getAnimation().getTransformation(SystemClock.uptimeMillis(), new Transformation());
        view.getAnimation().getTransformation(SystemClock.uptimeMillis() + 10000, new Transformation());
        pass(0);
        return view.getAnimation();
    }

    @Test
    public void homeScreenOpensFullScreenWithButtonsAndNoAds() throws Exception {
        // Going offline before launch means launch does not wait for an answer.
        goOffline();
        launch(sampleJson);
        assertFalse(activity.getSupportActionBar().isShowing());
        assertNotEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Only the number of permissions asked for at start is checked, not which ones.
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestedPermissions.length);
        for (int id : new int[]{R.id.rate, R.id.start, R.id.myvideo}) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
            assertNotNull(((ImageView) activity.findViewById(id)).getDrawable());
        }
        // With no ads loaded, the promo area stays invisible and the blink ad stays gone, though
        // its zoom still runs.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.rl_ads).getVisibility());
        View adView = activity.findViewById(R.id.llAdView);
        assertEquals(View.GONE, adView.getVisibility());
        Animation zoomIn = adView.getAnimation();
        // Two zooms take turns: ending the first brings a different one, and ending that one
        // brings the first back.
        assertNotSame(zoomIn, endZoom(adView));
        assertSame(zoomIn, endZoom(adView));

        activity.findViewById(R.id.rate).performClick();
        // Rate opens the app's own store page through the market scheme.
        assertEquals("market://details?id=com.jallalio.writeonvideos.videoedito.outthinking", startedLink(activity));
    }

    @Test
    public void offlineTheButtonsGoStraightOnAndThePickedVideoOpensTheEditor() throws Exception {
        goOffline();
        launch(sampleJson);
        activity.findViewById(R.id.myvideo).performClick();
        assertEquals(MyVideoActivity.class.getName(), startedClass());
        IntentForResult picker = tap(R.id.start);
        assertEquals(Intent.ACTION_PICK, picker.intent.getAction());
        assertEquals("video/*", picker.intent.getType());

        // Stands in for the device's media store
        Uri video = Uri.parse("content://picker/video/1");
        RoboCursor cursor = new RoboCursor();
        cursor.setColumnNames(Collections.singletonList("_data"));
        // The picked Uri resolves through this cursor's _data column to a file path.
        cursor.setResults(new Object[][]{{"/sdcard/DCIM/trip.mp4"}});
        shadowOf(activity.getContentResolver()).setCursor(video, cursor);
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(video));
        // The path is both toasted and passed to the editor as the videopath extra.
        assertEquals("/sdcard/DCIM/trip.mp4", ShadowToast.getTextOfLatestToast());
        assertEquals("/sdcard/DCIM/trip.mp4", shadowOf(activity).peekNextStartedActivity().getStringExtra("videopath"));
        assertEquals(VideoEditorActivity.class.getName(), startedClass());
        shadowOf(activity).clearNextStartedActivities();
        // A cancelled pick with no data starts nothing.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Offline, back finishes the activity at once, without the exit dialog.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loadShowsTheAdsAndCachesThemAndTheCacheServesOfflineOrOnABadAnswer() throws Exception {
        launch(sampleJson);
        // The request path ends in the app's package name.
        assertEquals("/home_ads/com.jallalio.writeonvideos.videoedito.outthinking", server.takeRequest().getPath());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llAdView).getVisibility());
        // After 4 s the promo area becomes visible.
        pass(4000);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_ads).getVisibility());
        assertEquals(sampleJson, new String(Files.readAllBytes(FileUtil.getHomeAdFile(activity).toPath()), "UTF-8"));

        UpdateUtils.homeAdsData = null;
        UpdateUtils.fullAdData = null;
        // A body that is not JSON falls back to the cache written just before, which holds two
        // full ads.
        launch("this is not json");
        assertEquals(2, UpdateUtils.fullAdData.size());

        goOffline();
        UpdateUtils.homeAdsData = null;
        launch(sampleJson);
        // Offline, no request is sent: the count stays at the two online launches, and the data
        // comes from the cache.
        assertEquals(2, server.getRequestCount());
        assertEquals("Photo Collage", UpdateUtils.homeAdsData.getAdvDetailCircleAds().get(0).getAppName());
    }

    @Test
    public void promoRotatesEveryFourSecondsAndOnceAfterAResume() throws Exception {
        launch(sampleJson);
        // Every 4 s the promo moves one place through the three circle ads and wraps back to the
        // first, Photo Collage.
        for (String name : new String[]{"Music Player", "Slideshow Maker", "Photo Collage"}) {
            pass(4000);
            assertEquals(name, promoName());
        }
        pass(1000);
        // The resume comes at 13 s. The name then changes exactly once in the next 7 s, so the
        // cycle timed from the start does not keep firing on top of the resume's change.
        controller.pause().resume();
        pass(4000);
        assertEquals("Music Player", promoName());
        pass(3000);
        assertEquals("Music Player", promoName());

        // A refetch brings fewer ads, then none
        UpdateUtils.homeAdsData.getAdvDetailCircleAds().subList(1, 3).clear();
        pass(1000);
        assertEquals("Photo Collage", promoName());
        UpdateUtils.homeAdsData = null;
        pass(4000);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.rl_ads).getVisibility());
    }

    @Test
    public void promoTapOpensTheShownAppOrToastsOrDoesNothing() throws Exception {
        launch(sampleJson);
        pass(4000);
        activity.findViewById(R.id.llPromo).performClick();
        // The tap opens the app the promo shows at that moment.
        assertEquals("market://details?id=com.example.musicplayer", startedLink(activity));

        UpdateUtils.homeAdsData = null;
        activity.findViewById(R.id.llPromo).performClick();
        // With no data but a network, the tap toasts the no-internet message.
        assertEquals(activity.getString(R.string.no_internet_message), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        goOffline();
        activity.findViewById(R.id.llPromo).performClick();
        // Offline with no data, the tap starts nothing and toasts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(ShadowToast.getLatestToast());

        // Without a store app, the store's web page
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.a"));
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, new ResolveInfo());
        // checkActivities makes startActivity throw when no activity resolves the intent, so the
        // market intent fails and the web intent registered above goes through.
        shadowOf(activity.getApplication()).checkActivities(true);
        RequestUtils.selectRateUs(activity, "com.example.a");
        assertEquals(web.getDataString(), startedLink(activity));
    }

    @Test
    public void blinkAdAdvancesOnResumeAndOpensItsAppOnTap() throws Exception {
        launch(sampleJson);
        // After a resume, the two taps on the blink ad open successive apps in the circle-ad
        // order.
        controller.pause().resume();
        activity.findViewById(R.id.imgAd).performClick();
        assertEquals("market://details?id=com.example.slideshowmaker", startedLink(activity));
        activity.findViewById(R.id.imgAd).performClick();
        assertEquals("market://details?id=com.example.photocollage", startedLink(activity));
    }

    @Test
    public void newerVersionPromptsOnceOnTheNextResume() throws Exception {
        launch(sampleJson);
        // No prompt comes on the launch itself; it waits for a resume after the data has loaded.
        assertNull(ShadowDialog.getLatestDialog());
        controller.pause().resume();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The title carries the server's version code, 2.
        assertEquals("New Version 2 Available", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        pass(100);
        assertEquals("market://details?id=com.jallalio.writeonvideos.videoedito.outthinking", startedLink(activity));
        controller.pause().resume();
        // The same dialog is still the latest, so no second prompt was made.
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void onlineStartAlternatesAdMobAndTheInHouseAdsInTurn() throws Exception {
        launch(sampleJson);
        // Taps alternate. The first of each pair reaches the picker, and the second starts an
        // in-house ad for result with request code 300, whose style cycles basic, gradient, round
        // rect and back to basic.
        for (Class<?> inHouseAd : new Class<?>[]{FullScreenAdBasic.class, FullScreenAdGradient.class, FullScreenAdRoundRect.class, FullScreenAdBasic.class}) {
            assertEquals(Intent.ACTION_PICK, tap(R.id.start).intent.getAction());
            IntentForResult ad = tap(R.id.start);
            assertEquals(inHouseAd.getName(), ad.intent.getComponent().getClassName());
            assertEquals(300, ad.requestCode);
        }
        // With no full ads, the in-house turn on the second tap also reaches the picker.
        UpdateUtils.fullAdData = null;
        tap(R.id.start);
        assertEquals("video/*", tap(R.id.start).intent.getType());
    }

    @Test
    public void closingAnInHouseAdGoesOnToMyVideosAndInstallOpensItsApp() throws Exception {
        launch(sampleJson);
        // The first My videos tap opens the list directly, and the second brings an in-house ad.
        tap(R.id.myvideo);
        assertEquals(MyVideoActivity.class.getName(), startedClass());
        Intent adIntent = tap(R.id.myvideo).intent;
        FullScreenAdBasic ad = Robolectric.buildActivity(FullScreenAdBasic.class, adIntent).setup().get();
        String name = ((TextView) ad.findViewById(R.id.adName)).getText().toString();
        ad.findViewById(R.id.adInstall).performClick();
        // The ad is chosen at random from two, so the expected package follows the name shown.
        String link = name.equals("Video Cutter") ? "com.example.videocutter" : "com.example.stickerstudio";
        assertEquals("market://details?id=" + link, startedLink(ad));

        ad.findViewById(R.id.adClose).performClick();
        assertTrue(ad.isFinishing());
        // Close returns the resultCode extra, 200, and the home screen answers that result by
        // opening the list.
        assertEquals(200, shadowOf(ad).getResultCode());
        shadowOf(activity).receiveResult(adIntent, 200, null);
        assertEquals(MyVideoActivity.class.getName(), startedClass());
    }

    @Test
    public void backOnlineShowsTheExitDialogAndExitCloses() throws Exception {
        launch(sampleJson);
        activity.onBackPressed();
        ExitAppDialog dialog = (ExitAppDialog) ShadowDialog.getLatestDialog();
        // Cancel keeps the activity. The second back builds a new dialog with one row per full ad,
        // and exit there finishes the activity.
        dialog.findViewById(R.id.cancelButton).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        dialog = (ExitAppDialog) ShadowDialog.getLatestDialog();
        assertEquals(2, ((ViewGroup) dialog.findViewById(R.id.exitAds)).getChildCount());
        dialog.findViewById(R.id.exitButton).performClick();
        assertTrue(activity.isFinishing());
    }
}

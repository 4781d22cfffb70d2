package com.jallalio.writeonvideos.videoedito.outthinking;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.provider.MediaStore.Video.VideoColumns.DATA;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

// The home screen offline, with no ads: J1 to J4 go straight on
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;

    @Before
    public void setUp() {
        AdsTestSupport.resetAds();
        AdsTestSupport.goOffline();
        activity = AdsTestSupport.launchHome().get();
    }

    // Ends the view's current zoom and returns the one that follows it
    private Animation endZoom(View view) {
        Animation zoom = view.getAnimation();
        zoom.getTransformation(SystemClock.uptimeMillis(), new Transformation());
        zoom.getTransformation(SystemClock.uptimeMillis() + 10000, new Transformation());
        AdsTestSupport.pass(0);
        return view.getAnimation();
    }

    @Test
    public void homeScreenOpensFullScreenWithButtonsAndNoAds() {
        assertFalse(activity.getSupportActionBar().isShowing());
        assertNotEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        for (int id : new int[]{R.id.rate, R.id.start, R.id.myvideo}) {
            ImageView button = (ImageView) activity.findViewById(id);
            assertEquals(View.VISIBLE, button.getVisibility());
            assertNotNull(button.getDrawable());
        }
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.rl_ads).getVisibility());
        View adView = activity.findViewById(R.id.llAdView);
        assertEquals(View.GONE, adView.getVisibility());

        Animation zoomIn = adView.getAnimation();
        Animation zoomOut = endZoom(adView);
        assertNotSame(zoomIn, zoomOut);
        assertSame(zoomIn, endZoom(adView));
    }

    @Test
    public void rateOpensTheStorePageOfTheApp() {
        activity.findViewById(R.id.rate).performClick();
        assertEquals("market://details?id=com.jallalio.writeonvideos.videoedito.outthinking", AdsTestSupport.startedLink(activity));
    }

    @Test
    public void startOpensThePickerAndThePickedVideoOpensTheEditor() {
        activity.findViewById(R.id.start).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, picker.intent.getAction());
        assertEquals("video/*", picker.intent.getType());

        // Stands in for the device's media store
        Uri video = Uri.parse("content://picker/video/1");
        RoboCursor cursor = new RoboCursor();
        cursor.setColumnNames(Collections.singletonList(DATA));
        cursor.setResults(new Object[][]{{"/sdcard/DCIM/trip.mp4"}});
        shadowOf(activity.getContentResolver()).setCursor(video, cursor);
        shadowOf(activity).clearNextStartedActivities();
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(video));
        assertEquals("/sdcard/DCIM/trip.mp4", ShadowToast.getTextOfLatestToast());
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoEditorActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("/sdcard/DCIM/trip.mp4", editor.getStringExtra("videopath"));

        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void myVideosOpensTheSavedVideosAndBackCloses() {
        activity.findViewById(R.id.myvideo).performClick();
        assertEquals(MyVideoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}

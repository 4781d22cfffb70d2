/*
 * Runs the home screen, where image buttons open the Play Store page, the video picker and the
 * saved-videos screen, and two promo areas show circle ads. onStart fetches the ad list as JSON,
 * stores it in static UpdateUtils fields and caches it to a file, and reads that file when offline
 * or on failure. The start and my-video buttons first show an ad, alternating an AdMob
 * interstitial with an in-house full-screen ad. onActivityResult then continues by request code:
 * 200 opens MyVideoActivity, 300 opens the picker, and 230 turns the picked video into a file path
 * for VideoEditorActivity.
 */
package com.jallalio.writeonvideos.videoedito.outthinking;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.gson.Gson;
import com.jallalio.writeonvideos.videoedito.outthinking.Ads.activity.FullScreenAdBasic;
import com.jallalio.writeonvideos.videoedito.outthinking.Ads.activity.FullScreenAdGradient;
import com.jallalio.writeonvideos.videoedito.outthinking.Ads.activity.FullScreenAdRoundRect;
import com.jallalio.writeonvideos.videoedito.outthinking.Ads.adsconfig.AdsConfig;
import com.jallalio.writeonvideos.videoedito.outthinking.Ads.receiver.ConnectivityChangeReceiver;
import com.jallalio.writeonvideos.videoedito.outthinking.Ads.rest.ApiClient;
import com.jallalio.writeonvideos.videoedito.outthinking.Ads.rest.ApiInterface;
import com.jallalio.writeonvideos.videoedito.outthinking.Ads.rest.model.HomeAdsData;
import com.jallalio.writeonvideos.videoedito.outthinking.Ads.rest.model.VersionData;
import com.jallalio.writeonvideos.videoedito.outthinking.Ads.utils.FileUtil;
import com.jallalio.writeonvideos.videoedito.outthinking.Ads.utils.RequestUtils;
import com.jallalio.writeonvideos.videoedito.outthinking.Ads.utils.UpdateUtils;
import com.jallalio.writeonvideos.videoedito.outthinking.Ads.views.CircleImageView;
import com.jallalio.writeonvideos.videoedito.outthinking.exitdailog.ExitAppDialog;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    ImageView rate, start, myvideo;
    /**
     * Refers to this activity so that code inside listeners can pass it to Glide and RequestUtils.
     */
    private MainActivity localActivity;
    RelativeLayout llPromo;
    private RelativeLayout rl_ads;
    private CircleImageView promo_button_image;
    private TextView promo_button_text;
    ImageView imgPromoAd;
    private RelativeLayout llAdView;
    private ImageView imgAd;
    /**
     * Kept in a field so the button handlers can dismiss the same dialog that showUpdateDialog
     * created and showed.
     */
    private AlertDialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runtime permission requests exist only from API 23, so older versions skip this call and
        // keep the permissions granted at install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
        }

        getSupportActionBar().hide();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        localActivity = MainActivity.this;
        rl_ads = findViewById(R.id.rl_ads);
        rate = findViewById(R.id.rate);
        start = findViewById(R.id.start);
        myvideo = findViewById(R.id.myvideo);
        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the store page through a market URI, with %1$s replaced by the app's
                // package id.
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(String.format("market://details?id=%1$s", "com.jallalio.writeonvideos.videoedito.outthinking"))));
            }
        });
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                galleryClick();

            }
        });
        myvideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                creationClick();
            }
        });

        llPromo = findViewById(R.id.llPromo);
        llPromo.setOnClickListener(this);
        promo_button_text = findViewById(R.id.promo_button_text);
        promo_button_image = findViewById(R.id.promo_button_image);
        imgPromoAd = findViewById(R.id.imgPromoAd);

        // switchImagePosition is still 0 here, because instance field initializers run before
        // onCreate, so the first circle ad is shown. With no ad data, the promo views are hidden
        // instead.
        if (UpdateUtils.homeAdsData != null && UpdateUtils.homeAdsData.getAdvDetailCircleAds() != null && UpdateUtils.homeAdsData.getAdvDetailCircleAds().size() != 0) {
            String imgUrl = "http://ads.example/" + UpdateUtils.homeAdsData.getAdvDetailCircleAds().get(switchImagePosition).getAppIcon();
            Glide.with(getApplicationContext()).load(imgUrl).into(promo_button_image);
            String lblName = UpdateUtils.homeAdsData.getAdvDetailCircleAds().get(switchImagePosition).getAppName();
            promo_button_text.setText(lblName);
        } else {
            promo_button_image.setVisibility(View.GONE);
            imgPromoAd.setVisibility(View.GONE);
            rl_ads.setVisibility(View.INVISIBLE);
        }

        final Animation zoomOutImgAnimation = AnimationUtils.loadAnimation(this, R.anim.zoom_out_img_animation);
        final Animation zoomInImgAnimation = AnimationUtils.loadAnimation(this, R.anim.zoom_in_img_animation);

        llAdView = findViewById(R.id.llAdView);
        imgAd = findViewById(R.id.imgAd);
        imgAd.setOnClickListener(this);
        // Zoom in and out alternately, forever
        llAdView.startAnimation(zoomInImgAnimation);
        // Each animation's end listener starts the other one. The listeners are attached right
        // after the first start, before it can finish, so no end event is missed.
        zoomInImgAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                llAdView.startAnimation(zoomOutImgAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        zoomOutImgAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                llAdView.startAnimation(zoomInImgAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }


    /**
     * Index of the circle ad now on the promo button. The rotation runnable advances it, and the
     * llPromo click reads it, so a tap opens the ad being shown.
     */
    private int switchImagePosition = 0;
    private final Handler switchImageHandler = new Handler();
    /**
     * Set before the rotation is posted and cleared in onPause. A run that is already queued then
     * sees false and stops without posting itself again.
     */
    private boolean isSwitchImageThreadRunning = false;
    // Cycles the promo button through the circle ads every 4 seconds
    private final Runnable switchImageRunnable = new Runnable() {
        public void run() {
            if (isSwitchImageThreadRunning) {
                // Advances first and then wraps. With 3 ads the position goes 0→1→2, then 3 resets
                // to 0. With no ad list it stays at 0.
                switchImagePosition = switchImagePosition + 1;
                if (UpdateUtils.homeAdsData != null && UpdateUtils.homeAdsData.getAdvDetailCircleAds()!=null && UpdateUtils.homeAdsData.getAdvDetailCircleAds().size() !=0){
                    if (switchImagePosition >= UpdateUtils.homeAdsData.getAdvDetailCircleAds().size()) {
                        switchImagePosition = 0;
                    }
                }else {
                    switchImagePosition = 0;
                }

                if (UpdateUtils.homeAdsData != null && UpdateUtils.homeAdsData.getAdvDetailCircleAds() != null && UpdateUtils.homeAdsData.getAdvDetailCircleAds().size() != 0) {
                    // OutOfMemoryError is an Error, not an Exception, so it needs its own catch so
                    // that a failed image load does not end the loop.
                    try {
                        promo_button_image.setVisibility(View.VISIBLE);
                        imgPromoAd.setVisibility(View.VISIBLE);
                        rl_ads.setVisibility(View.VISIBLE);
                        String imgUrl ="http://ads.example/" + UpdateUtils.homeAdsData.getAdvDetailCircleAds().get(switchImagePosition).getAppIcon();
                        Glide.with(getApplicationContext()).load(imgUrl).into(promo_button_image);
                        String lblName = UpdateUtils.homeAdsData.getAdvDetailCircleAds().get(switchImagePosition).getAppName();
                        promo_button_text.setText(lblName);
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                } else {
                    // The ad list can become empty while the loop runs. In that case the area is
                    // hidden but the loop keeps polling.
                    rl_ads.setVisibility(View.INVISIBLE);
                }
                // Posting itself again every 4000 ms is what keeps the loop going. It ends only
                // when isSwitchImageThreadRunning is false.
                switchImageHandler.postDelayed(this, 4000L);
            }
        }
    };

    private void creationClick() {
        // Offline, no ad is attempted and MyVideoActivity opens at once.
        if (ConnectivityChangeReceiver.isConnected()) {
            // Alternates between an AdMob interstitial and an in-house full screen ad
            switch (AdsConfig.adTurnCount) {
                case 0:
                    // Both the close and the load-failure callbacks open MyVideoActivity, so the
                    // user reaches the screen whether or not the interstitial appears.
                    AdsConfig.setAdmobInterstitial(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            startActivity(new Intent(MainActivity.this, MyVideoActivity.class));
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            startActivity(new Intent(MainActivity.this, MyVideoActivity.class));
                        }
                    });
                    break;
                case 1:
                    // fullAdCount cycles 1, 2, 3 through the three in-house styles. At 3 it is
                    // set to 0, and the increment below makes it 1 again. Without full ad data the
                    // screen opens directly.
                    if (UpdateUtils.fullAdData != null){
                        if (AdsConfig.fullAdCount == 1){
                            // 200 is sent as an extra and also used as the request code. When the
                            // ad screen returns, onActivityResult case 200 opens MyVideoActivity.
                            startActivityForResult(new Intent(this, FullScreenAdBasic.class).putExtra("resultCode",200),200);
                        } else if (AdsConfig.fullAdCount == 2){
                            startActivityForResult(new Intent(this, FullScreenAdGradient.class).putExtra("resultCode",200),200);
                        } else if (AdsConfig.fullAdCount== 3){
                            AdsConfig.fullAdCount = 0;
                            startActivityForResult(new Intent(this, FullScreenAdRoundRect.class).putExtra("resultCode",200),200);
                        }
                        AdsConfig.fullAdCount += 1;
                    }else {
                        startActivity(new Intent(MainActivity.this, MyVideoActivity.class));
                    }
                    break;
                default:
                    startActivity(new Intent(MainActivity.this, MyVideoActivity.class));
                    break;
            }
            // adTurnCount is shared with galleryClick, so both buttons alternate ads together: 0,
            // 1, 0. Any value above 1 resets to 0.
            AdsConfig.adTurnCount += 1;
            if (AdsConfig.adTurnCount > 1) {
                AdsConfig.adTurnCount = 0;
            }
        } else {
            startActivity(new Intent(MainActivity.this, MyVideoActivity.class));
        }
    }

    /**
     * Follows the same ad rotation as creationClick and shares its counters, but it ends at the
     * video picker (request 230) and tags the in-house ad with 300.
     */
    private void galleryClick() {
        if (ConnectivityChangeReceiver.isConnected()) {
            switch (AdsConfig.adTurnCount){
                case 0:
                    AdsConfig.setAdmobInterstitial(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
                            // Limits the picker to video content. The result comes back to
                            // onActivityResult under request code 230.
                            photoPickerIntent.setType("video/*");
                            startActivityForResult(photoPickerIntent, 230);
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
                            photoPickerIntent.setType("video/*");
                            startActivityForResult(photoPickerIntent, 230);
                        }
                    });
                    break;
                case 1:
                    if (UpdateUtils.fullAdData != null){
                        if (AdsConfig.fullAdCount == 1){
                            // Request code 300 makes onActivityResult open the video picker after
                            // this ad screen closes.
                            startActivityForResult(new Intent(this, FullScreenAdBasic.class).putExtra("resultCode",300),300);
                        } else if (AdsConfig.fullAdCount == 2) {
                            startActivityForResult(new Intent(this, FullScreenAdGradient.class).putExtra("resultCode",300),300);
                        } else if (AdsConfig.fullAdCount == 3) {
                            AdsConfig.fullAdCount = 0;
                            startActivityForResult(new Intent(this, FullScreenAdRoundRect.class).putExtra("resultCode",300),300);
                        }
                        AdsConfig.fullAdCount += 1;
                    }else {
                        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
                        photoPickerIntent.setType("video/*");
                        startActivityForResult(photoPickerIntent, 230);
                    }
                    break;
                default:
                    Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
                    photoPickerIntent.setType("video/*");
                    startActivityForResult(photoPickerIntent, 230);
                    break;
            }
            AdsConfig.adTurnCount += 1;
            if (AdsConfig.adTurnCount > 1){
                AdsConfig.adTurnCount = 0;
            }
        } else {
            Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
            photoPickerIntent.setType("video/*");
            startActivityForResult(photoPickerIntent, 230);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        // resultCode is not checked, so the flow continues however the ad or picker screen
        // finishes. Request codes other than 200, 300 and 230 fall through with no action.
        switch (requestCode){
            case 200:
               startActivity(new Intent(this, MyVideoActivity.class));
                break;
            case 300:
                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
                photoPickerIntent.setType("video/*");
                startActivityForResult(photoPickerIntent, 230);
                break;
            case 230:
                // Acts only when the picker returned an Intent carrying the chosen item's URI.
                if (imageReturnedIntent != null) {
                    // Resolves the content URI to a file path by reading the MediaStore DATA
                    // column from the first row of the query.
                    Cursor cursor = getContentResolver().query(imageReturnedIntent.getData(), new String[]{MediaStore.Video.VideoColumns.DATA}, null, null, null);
                    cursor.moveToFirst();
                    String realPath = cursor.getString(cursor.getColumnIndex(MediaStore.Video.VideoColumns.DATA));
                    cursor.close();
                    Toast.makeText(getApplicationContext(), "" + realPath, Toast.LENGTH_SHORT).show();
                    // The path travels to the editor as the "videopath" string extra.
                    startActivity(new Intent(this, VideoEditorActivity.class).putExtra("videopath", "" + realPath));
                }
                break;
        }
    }

    /**
     * Callers must make sure homeAdsData is non-null with a non-empty circle list, because this
     * method indexes that list directly. The counter advances before use, so each call shows the
     * next ad: with 3 ads, 2 becomes 3 and wraps to 0.
     */
    private void showBlinkingAds() {
        AdsConfig.blinkAdsCount += 1;
        if (AdsConfig.blinkAdsCount >= UpdateUtils.homeAdsData.getAdvDetailCircleAds().size()) {
            AdsConfig.blinkAdsCount = 0;
        }
        llAdView.setVisibility(View.VISIBLE);
        String imgUrl = "http://ads.example/" + UpdateUtils.homeAdsData.getAdvDetailCircleAds().get(AdsConfig.blinkAdsCount).getAppIcon();
        Glide.with(localActivity).load(imgUrl).into(imgAd);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Each resume shows the next circle ad in the pulsing view. Failures such as missing
            // views are swallowed.
            if (UpdateUtils.homeAdsData != null && UpdateUtils.homeAdsData.getAdvDetailCircleAds() != null && UpdateUtils.homeAdsData.getAdvDetailCircleAds().size() != 0) {
                showBlinkingAds();
            }else {
                llAdView.setVisibility(View.GONE);
            }
        } catch (Exception ignored) {
        }
        try {
            // Starts the rotation only if it is not already running. Any queued callbacks are
            // removed first, so only one 4-second loop exists.
            if (UpdateUtils.homeAdsData != null && !isSwitchImageThreadRunning && UpdateUtils.homeAdsData.getAdvDetailCircleAds() !=null && UpdateUtils.homeAdsData.getAdvDetailCircleAds().size() != 0){
                switchImageHandler.removeCallbacks(switchImageRunnable);
                switchImageHandler.removeCallbacksAndMessages(null);
                isSwitchImageThreadRunning = true;
                switchImageHandler.postDelayed(switchImageRunnable, 4000L);
            }
        } catch (Exception ignored){

        }
        // VersionData.isShownUpdateDialog is static and is set once the dialog shows, so the
        // prompt appears at most once per process.
        if (AdsConfig.isUpdateAvailable && !VersionData.isShownUpdateDialog) {
            showUpdateDialog();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removes pending runs and clears the flag. Any run already under way then exits instead
        // of posting itself again.
        if (UpdateUtils.homeAdsData!=null && UpdateUtils.homeAdsData.getAdvDetailCircleAds() != null && UpdateUtils.homeAdsData.getAdvDetailCircleAds().size()!=0){
            switchImageHandler.removeCallbacks(switchImageRunnable);
            switchImageHandler.removeCallbacksAndMessages(null);
            isSwitchImageThreadRunning = false;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (ConnectivityChangeReceiver.isConnected()) {
            // Asks for the ads of this app's package on every start while connected. enqueue runs
            // the request asynchronously and delivers the result to the callback.
            Call<ResponseBody> call = ApiClient.getClient().create(ApiInterface.class).getHomeAdsData(getPackageName());
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        if (response.body() != null) {
                            // The body can be read only once, so the text is kept both for parsing
                            // and for the cache file.
                            String jsonData = response.body().string();
                            // Parsed into a static field that the click handlers, the runnable and
                            // showBlinkingAds all read.
                            UpdateUtils.homeAdsData = new Gson().fromJson(jsonData, HomeAdsData.class);
                            if (UpdateUtils.homeAdsData != null) {
                                arrangeHomeAdsData();
                                // onResume may have run before this data arrived and found no ads.
                                // On the first successful fetch, the blink ad and the rotation are
                                // started here.
                                if (AdsConfig.isfirsttime) {
                                    AdsConfig.isfirsttime = false;
                                    if (UpdateUtils.homeAdsData.getAdvDetailCircleAds() != null && UpdateUtils.homeAdsData.getAdvDetailCircleAds().size() !=0){
                                        showBlinkingAds();
                                    }else {
                                        llAdView.setVisibility(View.GONE);
                                    }
                                    if (!isSwitchImageThreadRunning && UpdateUtils.homeAdsData.getAdvDetailCircleAds() != null && UpdateUtils.homeAdsData.getAdvDetailCircleAds().size() != 0){
                                        switchImageHandler.removeCallbacks(switchImageRunnable);
                                        switchImageHandler.removeCallbacksAndMessages(null);
                                        isSwitchImageThreadRunning = true;
                                        switchImageHandler.postDelayed(switchImageRunnable, 4000L);
                                    }
                                }
                                // Cache the response for offline use
                                FileUtil.saveFileToSdCard(FileUtil.getHomeAdFile(MainActivity.this), jsonData);
                            } else {
                                // A null parse, an empty body or any exception below all fall back
                                // to the cached file.
                                checkAdsInLocal();
                            }
                        } else {
                            checkAdsInLocal();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        checkAdsInLocal();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    try {
                        t.printStackTrace();
                    } catch (Exception ignored) {

                    }
                    checkAdsInLocal();
                }
            });
        } else {
            checkAdsInLocal();
        }
    }

    // Loads the cached home ads JSON from the local file
    private void checkAdsInLocal() {
        BufferedReader br = null;
        try {
            // If no cache exists yet, FileNotFoundException is caught and homeAdsData keeps its
            // current value.
            br = new BufferedReader(new FileReader(FileUtil.getHomeAdFile(this)));
            StringBuilder sb = new StringBuilder();
            String line = null;
            try {
                line = br.readLine();
            } catch (IOException e) {
                e.printStackTrace();
            }

            while (line != null) {
                // Joins the lines with "\n" so Gson gets the cached JSON in one string.
                sb.append(line).append("\n");
                try {
                    line = br.readLine();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            String jsonData = sb.toString();
            UpdateUtils.homeAdsData = new Gson().fromJson(jsonData, HomeAdsData.class);
            // The full-ad list and the update check run only when the cached JSON parsed to an
            // object.
            if (UpdateUtils.homeAdsData!=null){
                arrangeHomeAdsData();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Callers must set a non-null homeAdsData first. fullAdData is replaced only by a non-empty
     * list, so an earlier non-empty list survives an empty response. A non-null fullAdData enables
     * the in-house ads and the exit dialog.
     */
    private void arrangeHomeAdsData() {
        if (UpdateUtils.homeAdsData.getFullAdsSubList() != null && UpdateUtils.homeAdsData.getFullAdsSubList().size() != 0) {
            UpdateUtils.fullAdData = UpdateUtils.homeAdsData.getFullAdsSubList();
        }
        UpdateUtils.checkUpdate(this);

    }

    @Override
    public void onClick(View v) {
        // llPromo opens the link of the ad at switchImagePosition, the one currently shown.
        // Offline it does nothing. When connected but without ads, it shows the no-internet
        // message.
        switch (v.getId()){
            case R.id.llPromo:
                if (ConnectivityChangeReceiver.isConnected()){
                    if (UpdateUtils.homeAdsData!=null && UpdateUtils.homeAdsData.getAdvDetailCircleAds()!=null && UpdateUtils.homeAdsData.getAdvDetailCircleAds().size()!=0){
                        String packageLink = UpdateUtils.homeAdsData.getAdvDetailCircleAds().get(switchImagePosition).getAppLink();
                        RequestUtils.selectRateUs(this, packageLink);
                    }else {
                        Toast.makeText(this, getString(R.string.no_internet_message), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.imgAd:
                try {
                    // Opens the ad now in the pulsing view, then advances blinkAdsCount and wraps
                    // it when it equals the list size. A missing list throws, which is caught
                    // below.
                    String packageLink = UpdateUtils.homeAdsData.getAdvDetailCircleAds().get(AdsConfig.blinkAdsCount).getAppLink();
                    RequestUtils.selectRateUs(localActivity, packageLink);
                    AdsConfig.blinkAdsCount += 1;
                    if (AdsConfig.blinkAdsCount == UpdateUtils.homeAdsData.getAdvDetailCircleAds().size()) {
                        AdsConfig.blinkAdsCount = 0;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    private void showUpdateDialog() {
        // The title is built from AdsConfig.versioncode, and "Update" opens this app's own store
        // page through RequestUtils.
        final String versionCode = String.valueOf(AdsConfig.versioncode);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("New Version " + versionCode + " Available");
        builder.setMessage(getResources().getString(R.string.getUpdateData));
        builder.setPositiveButton("Update", (dialog, which) -> {
            if (alertDialog != null)
                alertDialog.dismiss();

            RequestUtils.selectRateUs(localActivity, getPackageName());
        });
        builder.setNegativeButton("No Thanks", (dialog, which) -> {
            if (alertDialog != null)
                alertDialog.dismiss();
        });
        try {
            alertDialog = builder.create();
            // The show step is posted to the UI thread, and the shown flag is set only after
            // show() runs, so a failed create leaves the dialog eligible for the next onResume.
            runOnUiThread(() -> {
                if (alertDialog != null) {
                    alertDialog.show();
                    VersionData.isShownUpdateDialog = true;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // The exit dialog appears only when connected and in-house full-ad data is loaded.
        // Otherwise back behaves as usual and leaves the activity.
        if (ConnectivityChangeReceiver.isConnected() && UpdateUtils.fullAdData!=null){
            new ExitAppDialog(this).show();
        }else {
            super.onBackPressed();
        }
    }
}

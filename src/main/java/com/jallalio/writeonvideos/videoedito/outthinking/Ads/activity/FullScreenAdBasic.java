/*
 * Shows one in-house full ad, picked at random from UpdateUtils.fullAdData, with its icon loaded
 * by Glide, its name and an install button that opens its store page through RequestUtils.
 * Subclasses change only the drawable that getStyleDrawable returns, and onCreate puts it behind
 * the ad card before filling the card in. The close button hands back the resultCode extra of the
 * starting intent, so the caller can carry on with the action the ad came before.
 */
package com.jallalio.writeonvideos.videoedito.outthinking.Ads.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jallalio.writeonvideos.videoedito.outthinking.Ads.rest.model.AdvDetail;
import com.jallalio.writeonvideos.videoedito.outthinking.Ads.utils.RequestUtils;
import com.jallalio.writeonvideos.videoedito.outthinking.Ads.utils.UpdateUtils;
import com.jallalio.writeonvideos.videoedito.outthinking.R;

import java.util.Random;

/**
 * A full-screen in-house ad, one of the full ads at random, on a plain background. Closing it
 * returns the intent's resultCode extra. The other styles change only the background.
 */
public class FullScreenAdBasic extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_ad);
        // The call is made from onCreate, so a subclass override is in place before anything is
        // shown.
        findViewById(R.id.adCard).setBackgroundResource(getStyleDrawable());
        // fullAdData must hold at least one ad, because nextInt needs a positive bound; with two
        // ads it picks index 0 or 1.
        final AdvDetail ad = UpdateUtils.fullAdData.get(new Random().nextInt(UpdateUtils.fullAdData.size()));
        Glide.with(this).load("http://ads.example/" + ad.getAppIcon()).into((ImageView) findViewById(R.id.adIcon));
        ((TextView) findViewById(R.id.adName)).setText(ad.getAppName());
        findViewById(R.id.adInstall).setOnClickListener(v -> RequestUtils.selectRateUs(this, ad.getAppLink()));
        findViewById(R.id.adClose).setOnClickListener(v -> {
            // Without the extra this is RESULT_CANCELED; the tests start the ad with 200.
            setResult(getIntent().getIntExtra("resultCode", RESULT_CANCELED));
            finish();
        });
    }

    protected int getStyleDrawable() {
        return R.drawable.full_ad_basic;
    }
}

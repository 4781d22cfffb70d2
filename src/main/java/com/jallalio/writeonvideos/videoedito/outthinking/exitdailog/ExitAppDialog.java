/*
 * A dialog that lists every ad in UpdateUtils.fullAdData as a row with an icon and a name, where a
 * tap opens the ad's store page. It then offers exit and cancel. Exit dismisses the dialog before
 * finishing the owning activity, while cancel only dismisses it and leaves the activity running.
 * The rows are built in onCreate, so fullAdData must be set before the dialog is first shown.
 */
package com.jallalio.writeonvideos.videoedito.outthinking.exitdailog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jallalio.writeonvideos.videoedito.outthinking.Ads.rest.model.AdvDetail;
import com.jallalio.writeonvideos.videoedito.outthinking.Ads.utils.RequestUtils;
import com.jallalio.writeonvideos.videoedito.outthinking.Ads.utils.UpdateUtils;
import com.jallalio.writeonvideos.videoedito.outthinking.R;

/**
 * Asks before the app closes, showing the in-house ads. Exit finishes the activity.
 */
public class ExitAppDialog extends Dialog {

    /**
     * Kept apart from the dialog's context, so that Glide and the store intents use the activity
     * and exit can finish it.
     */
    private final Activity activity;

    public ExitAppDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.exit_title);
        setContentView(R.layout.dialog_exit_app);
        LinearLayout exitAds = findViewById(R.id.exitAds);
        for (final AdvDetail ad : UpdateUtils.fullAdData) {
            // Inflated with the container as parent, so its layout params fit the list, but not
            // attached; addView below attaches it.
            View row = getLayoutInflater().inflate(R.layout.item_exit_ad, exitAds, false);
            Glide.with(activity).load("http://ads.example/" + ad.getAppIcon()).into((ImageView) row.findViewById(R.id.adIcon));
            ((TextView) row.findViewById(R.id.adName)).setText(ad.getAppName());
            row.setOnClickListener(v -> RequestUtils.selectRateUs(activity, ad.getAppLink()));
            exitAds.addView(row);
        }
        findViewById(R.id.exitButton).setOnClickListener(v -> {
            dismiss();
            // The dialog is dismissed first, so it is not left showing over a finishing activity.
            activity.finish();
        });
        findViewById(R.id.cancelButton).setOnClickListener(v -> dismiss());
    }
}

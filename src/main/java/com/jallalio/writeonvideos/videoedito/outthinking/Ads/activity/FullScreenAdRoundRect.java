/*
 * The same ad as FullScreenAdBasic, with onCreate putting the rounded-card drawable behind it.
 */
package com.jallalio.writeonvideos.videoedito.outthinking.Ads.activity;

import com.jallalio.writeonvideos.videoedito.outthinking.R;

/**
 * The full-screen in-house ad on a rounded card.
 */
public class FullScreenAdRoundRect extends FullScreenAdBasic {

    @Override
    protected int getStyleDrawable() {
        return R.drawable.full_ad_round_rect;
    }
}

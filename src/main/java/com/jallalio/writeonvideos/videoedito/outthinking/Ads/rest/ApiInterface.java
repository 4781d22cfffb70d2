/*
 * Declares the one endpoint, which fetches an app's home ads by package name as a raw body that
 * the caller parses.
 */
package com.jallalio.writeonvideos.videoedito.outthinking.Ads.rest;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * The ads server's endpoints.
 */
public interface ApiInterface {

    @GET("home_ads/{packageName}")
    Call<ResponseBody> getHomeAdsData(@Path("packageName") String packageName);
}

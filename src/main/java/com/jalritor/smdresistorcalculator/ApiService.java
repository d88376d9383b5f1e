package com.jalritor.smdresistorcalculator;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;

/**
 * The ad server's API, implemented by Retrofit.
 */
public interface ApiService {
    /** Reports one click on the PCBWay ad. */
    @GET("pcbway/ad/click")
    Call<ResponseBody> getPcbWayAdClick();
}

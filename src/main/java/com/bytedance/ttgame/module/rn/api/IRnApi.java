/*
 * Declares the HTTP calls made against the hosts BundlePullApi picks; each call's path resolves
 * against the base URL passed to createNewRetrofit.
 */
package com.bytedance.ttgame.module.rn.api;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.client.Header;
import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.retrofit2.http.ExtraInfo;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.HeaderList;
import com.bytedance.retrofit2.http.Path;
import com.bytedance.retrofit2.http.QueryMap;
import com.bytedance.retrofit2.http.Url;
import com.bytedance.ttgame.module.rn.model.ActivityListResponse;
import com.bytedance.ttgame.module.rn.model.ActivityProcessResponse;
import com.bytedance.ttgame.module.rn.model.CommonResponse;

import java.util.List;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface IRnApi {

    @GET
    Call<String> getRequestGet(
            @AddCommonParam boolean isJson,
            @Url String url,
            @QueryMap Map<String, String> params,
            @HeaderList List<Header> headers,
            @ExtraInfo Object obj
    );

    /**
     * Form POST counterpart with the same caller-supplied URL, headers and extra-info object,
     * sending the map as form fields.
     */
    @FormUrlEncoded
    @POST
    Call<String> getRequestPost(
            @AddCommonParam boolean isJson,
            @Url String url,
            @HeaderList List<Header> headers,
            @FieldMap Map<String, String> map,
            @ExtraInfo Object obj
    );

    @GET("api/v1/front/common")
    Call<CommonResponse> getCommonBundle(@QueryMap Map<String,String> map);

    /**
     * Takes Object values because show_type is sent as an integer.
     */
    @GET("api/v1/activity/list")
    Call<ActivityListResponse> getActivityList(@QueryMap Map<String,Object> map);

    @FormUrlEncoded
    @POST("api/v1/invitation/pre-bind")
    Call<String> invitationPreBind(@FieldMap Map<String,String> map);

    /**
     * The leading slash makes the path start at the host root, and appid comes from the appId
     * argument.
     */
    @FormUrlEncoded
    @POST("/act/{appid}/activities")
    Call<ActivityProcessResponse> getHostAndGuestRelationship(@FieldMap Map<String,String> map, @Path("appid") String appId);

}

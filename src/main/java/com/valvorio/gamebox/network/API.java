/*
 * Builds one lazily created Retrofit client for the app's multipart upload endpoints. A shared
 * OkHttpClient with 10-second limits is handed to Retrofit, which turns RetrofitAPI's annotated
 * methods into HTTP calls; the first call to Retrofit() creates that proxy and later calls return
 * the same instance. Every endpoint replies with a raw String body that callers parse themselves.
 */
package com.valvorio.gamebox.network;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

public class API {

    /**
     * Connect, read and write each give up after 10000 ms, that is 10 seconds, for every call made
     * through this client.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10000, TimeUnit.MILLISECONDS)
            .readTimeout(10000, TimeUnit.MILLISECONDS)
            .writeTimeout(10000, TimeUnit.MILLISECONDS)
            .build();

    private static RetrofitAPI retrofitAPI;

    public static RetrofitAPI Retrofit() {

        // Created on first use only; the base URL is read from HttpUrl.URL_DEBUG at that moment,
        // not through getMode(), so isDebug plays no part and later reassigning URL_DEBUG does not
        // move the built client.
        if (retrofitAPI == null) {

            // Relative paths such as transaction/submit resolve against the base, which Retrofit
            // requires to end in a slash. The scalars converter sends String parts as text bodies
            // and returns response bodies as plain strings.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(HttpUrl.URL_DEBUG)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .client(client)
                    .build();


            // create returns a dynamic proxy; each method call only builds a Call, and nothing is
            // sent until it is executed or enqueued.
            retrofitAPI = retrofit.create(RetrofitAPI.class);
        }

        return retrofitAPI;
    }

    public interface RetrofitAPI {

        /**
         * Each String argument becomes a named text part, and files supplies image parts the
         * caller has already built.
         */
        @Multipart
        @POST("transaction/submit")
        Call<String> dealSell(@Part("gid") String gid, @Part("xiaohao_id") String xiaohao_id, @Part("uid") String uid,
                              @Part("deviceType") String deviceType, @Part("prices") String prices, @Part("gathering") String gathering,
                              @Part("title") String title, @Part("describe") String describe, @Part("secondary_code") String secondary_code,
                              @Part("server") String server,@Part("type") String type,@Part("yzm") String yzm,@Part MultipartBody.Part[] files);     //角色出售

        /**
         * Same endpoint and parts as dealSell plus one extra id part.
         */
        @Multipart
        @POST("transaction/submit")
        Call<String> dealSellModify(@Part("gid") String gid, @Part("xiaohao_id") String xiaohao_id, @Part("uid") String uid,
                              @Part("deviceType") String deviceType, @Part("prices") String prices, @Part("gathering") String gathering,
                              @Part("title") String title, @Part("describe") String describe, @Part("secondary_code") String secondary_code,
                              @Part("server") String server,@Part("type") String type,@Part("yzm") String yzm,@Part("id") String id,@Part MultipartBody.Part[] files);

        /**
         * Same part layout as dealSell, posted to OfficialTrans/submit instead.
         */
        @Multipart
        @POST("OfficialTrans/submit")
        Call<String> dealRecycle(@Part("gid") String gid, @Part("xiaohao_id") String xiaohao_id, @Part("uid") String uid,
                               @Part("deviceType") String deviceType, @Part("prices") String prices, @Part("gathering") String gathering,
                               @Part("title") String title, @Part("describe") String describe, @Part("secondary_code") String secondary_code,
                               @Part("server") String server,@Part("type") String type,@Part("yzm") String yzm,@Part MultipartBody.Part[] files);     //官方回收

        /**
         * Same as dealRecycle with one extra id part.
         */
        @Multipart
        @POST("OfficialTrans/submit")
        Call<String> dealRecycleModify(@Part("gid") String gid, @Part("xiaohao_id") String xiaohao_id, @Part("uid") String uid,
                                     @Part("deviceType") String deviceType, @Part("prices") String prices, @Part("gathering") String gathering,
                                     @Part("title") String title, @Part("describe") String describe, @Part("secondary_code") String secondary_code,
                                     @Part("server") String server,@Part("type") String type,@Part("yzm") String yzm,@Part("id") String id,@Part MultipartBody.Part[] files);


        /**
         * Overloaded with the single-part uploadFile below; Java picks by argument type, array or
         * single part, and the two post to different paths.
         */
        @Multipart
        @POST("GoldBox/transaction/submit")
        Call<String> uploadFile(@Part MultipartBody.Part[] file );

        @Multipart
        @POST("Fileupload/uploadfiles")
        Call<String> uploadImage(@Part MultipartBody.Part file);

        @Multipart
        @POST("Fileupload/uploadfiles")
        Call<String> uploadFile(@Part MultipartBody.Part file);

        /**
         * Each map key becomes a part name and its RequestBody the content, so the caller decides
         * how many parts go up in one request.
         */
        @Multipart
        @POST("Fileupload/uploadfiles")
        Call<String> uploadFiles(@PartMap Map<String, RequestBody> files);

        /**
         * uid is a RequestBody here rather than a String, so the caller chooses its media type.
         */
        @Multipart
        @POST("Userexpand/uploadtransaction")
        Call<String> uploadPostPic(@Part("uid") RequestBody uid,@Part MultipartBody.Part[] files);

        /**
         * Complaint text fields go as String parts and the screenshots as the imgs part array.
         */
        @Multipart
        @POST("Userexpand/submitproblem")
        Call<String> SubitComPlaint(@Part("device") String device, @Part("description") String description,
                                    @Part("contact") String contact,@Part("question") String question,@Part("gamename") String gamename,
                                    @Part("user") String user,@Part MultipartBody.Part[] imgs);

        /**
         * uid as a RequestBody plus one avatar file part.
         */
        @Multipart
        @POST("file/uploadavart")
        Call<String> uploadAvatar(@Part("uid")RequestBody uid,@Part MultipartBody.Part file);

    }

}

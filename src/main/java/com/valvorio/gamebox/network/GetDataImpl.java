/*
 * Wraps the app's blocking server calls, which screens run off the main thread, plus two multipart
 * uploads that return at once and answer later. Each form call goes through post, which sends
 * name/value pairs via OkHttpClientManager.postSync and parses the body with the shared Gson into
 * the requested bean. Any network, HTTP or parse failure becomes null, so callers must check for
 * null. Many calls add the logged-in uid from MyApplication.id themselves rather than taking it as
 * a parameter. The uploads build parts with filePart, send them through API.Retrofit() and route
 * the reply through Reply, which parses it and calls back on the main thread.
 */
package com.valvorio.gamebox.network;

import android.content.Context;

import com.google.gson.Gson;
import com.valvorio.gamebox.domain.ABCResult;
import com.valvorio.gamebox.domain.ABResult;
import com.valvorio.gamebox.domain.CheckBindResult;
import com.valvorio.gamebox.domain.CheckPtbResult;
import com.valvorio.gamebox.domain.CheckResult;
import com.valvorio.gamebox.domain.CoindrawStartPrizeResult;
import com.valvorio.gamebox.domain.GiftCode;
import com.valvorio.gamebox.domain.GoldCoinResult;
import com.valvorio.gamebox.domain.PayRecordsResult;
import com.valvorio.gamebox.domain.RealLoginResult;
import com.valvorio.gamebox.domain.RegisterResult;
import com.valvorio.gamebox.domain.ResultCode;
import com.valvorio.gamebox.domain.YzmResult;
import com.valvorio.gamebox.util.MyApplication;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The screens' synchronous server calls (run inside their AsyncTasks): form posts to HttpUrl paths
 * whose replies come back as beans, null when the call or its parsing fails; and the two
 * multipart uploads through API.Retrofit(), answered on the main thread.
 */
public class GetDataImpl {

    /**
     * One shared instance and one Gson, both created when the class loads; GetDataImpl keeps no
     * instance fields, so every caller shares the same stateless object.
     */
    private static final GetDataImpl instance = new GetDataImpl();
    private static final Gson gson = new Gson();

    /**
     * Returns the same instance for every caller, whatever context is passed.
     */
    public static GetDataImpl getInstance(Context context) {
        return instance;
    }

    /**
     * postSync throws on a non-2xx status and the catch also covers Gson errors, so every failure
     * gives null. params must alternate name and value, and buildPost sends a null value as an
     * empty field.
     */
    private static <T> T post(Class<T> type, String url, String... params) {
        try {
            return gson.fromJson(OkHttpClientManager.postSync(url, params), type);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public RealLoginResult requestLoginUrl(String username, String password, String agentId) {
        return post(RealLoginResult.class, HttpUrl.login_url, "username", username, "password", password, "agentid", agentId);
    }

    /**
     * The raw reply ({"z":1,"b":username} or {"z":0,"c":message}); "" when the call fails.
     */
    public String QuickRegister() {
        try {
            return OkHttpClientManager.postSync(HttpUrl.quick_register);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public RegisterResult requestNormalRegisterUrl(String username, String password, String agentId) {
        return post(RegisterResult.class, HttpUrl.normal_register_url, "username", username, "password", password, "agentid", agentId);
    }

    public YzmResult requestForgetPwdUrl(String phone, String code, String password, String password2, String agentId) {
        return post(YzmResult.class, HttpUrl.forgetpwd_url, "phone", phone, "code", code, "password", password,
                "password2", password2, "agentid", agentId);
    }

    public YzmResult getChangeNameUrl(String uid, String nickname) {
        return post(YzmResult.class, HttpUrl.get_changename_url, "uid", uid, "nickname", nickname);
    }

    public YzmResult setPassUrl(String oldPassword, String newPassword, String uid) {
        return post(YzmResult.class, HttpUrl.set_pass_url, "oldpassword", oldPassword, "newpassword", newPassword, "uid", uid);
    }

    public CheckResult getAuthentication(String uid) {
        return post(CheckResult.class, HttpUrl.getAuthentication, "uid", uid);
    }

    public CheckResult setAuthentication(String uid, String idCard, String realname) {
        return post(CheckResult.class, HttpUrl.setAuthentication, "uid", uid, "id_card", idCard, "realname", realname);
    }

    /**
     * Takes the uid from MyApplication.id, so the result reflects whoever is logged in when the
     * call runs.
     */
    public CheckBindResult getcheckBindingUrl() {
        return post(CheckBindResult.class, HttpUrl.getcheckBinding, "uid", MyApplication.id);
    }

    /**
     * isH5 becomes the h5 field, "1" for true and "0" for false.
     */
    public GiftCode getCodeUrl(String id, String uid, boolean isH5) {
        return post(GiftCode.class, HttpUrl.getCode, "id", id, "uid", uid, "h5", isH5 ? "1" : "0");
    }

    public ABCResult ReceiveDjq(String id) {
        return post(ABCResult.class, HttpUrl.Receive_Coupon, "uid", MyApplication.id, "id", id);
    }

    /**
     * Shorthand for the non-H5 path: id is turned into text with id + "", so 42 becomes "42" and a
     * null id becomes "null".
     */
    public ABResult likeCommentUrl(String gid, Object id) {
        return likeCommentUrl(false, gid, id + "");
    }

    /**
     * isH5 only selects between the two like endpoints; the same three fields are sent to either.
     */
    public ABResult likeCommentUrl(boolean isH5, String gid, String id) {
        return post(ABResult.class, isH5 ? HttpUrl.get_H5likegamedetailcomments_url : HttpUrl.get_likegamedetailcomments_url,
                "uid", MyApplication.id, "gid", gid, "id", id);
    }

    public CoindrawStartPrizeResult getStartDraw() {
        return post(CoindrawStartPrizeResult.class, HttpUrl.coin_draw_dolottery, "uid", MyApplication.id);
    }

    public GoldCoinResult getCoinUrl() {
        return post(GoldCoinResult.class, HttpUrl.get_mall_coin_url, "uid", MyApplication.id);
    }

    /** gold: the cost in gold coins, number: the coupons asked for, gid: the game */
    public ABResult getexchangeCoinUrl(String gold, String number, String gid) {
        return post(ABResult.class, HttpUrl.get_exchange_coin_url, "uid", MyApplication.id, "gold", gold, "number", number, "gid", gid);
    }

    public ABCResult getExchageGiftUrl(String id, String uid) {
        return post(ABCResult.class, HttpUrl.get_mall_dogift_url, "id", id, "uid", uid);
    }

    public CheckPtbResult getptbGold(String username) {
        return post(CheckPtbResult.class, HttpUrl.get_getptb_url, "uid", MyApplication.id, "username", username);
    }

    /** isPtbRecord: platform-coin records, else game purchase records */
    public PayRecordsResult searchPtbOrder(String uid, String username, int page, boolean isPtbRecord) {
        // page is sent as text, so page 2 goes out as "2"; isPtbRecord only switches the URL.
        return post(PayRecordsResult.class, isPtbRecord ? HttpUrl.ptb_record_url : HttpUrl.ptb_gameRecord_url,
                "uid", uid, "username", username, "page", page + "");
    }

    /**
     * Differs from alipayVip only in the endpoint; both hand their twelve values to vipPay
     * unchanged.
     */
    public ResultCode wechatVip(String payType, String price, String username, String platform, String outTradeNo, String imei,
                                String appId, String agentId, String position, String number, String revert, String discountPrice) {
        return vipPay(HttpUrl.wxvippay_url, payType, price, username, platform, outTradeNo, imei, appId, agentId, position,
                number, revert, discountPrice);
    }

    public ResultCode alipayVip(String payType, String price, String username, String platform, String outTradeNo, String imei,
                                String appId, String agentId, String position, String number, String revert, String discountPrice) {
        return vipPay(HttpUrl.zfbvippay_url, payType, price, username, platform, outTradeNo, imei, appId, agentId, position,
                number, revert, discountPrice);
    }

    /**
     * Sends uid from MyApplication.id plus the twelve values under the server's field names;
     * outTradeNo goes out as orderid and discountPrice as discount_price.
     */
    private ResultCode vipPay(String url, String payType, String price, String username, String platform, String outTradeNo,
                              String imei, String appId, String agentId, String position, String number, String revert,
                              String discountPrice) {
        return post(ResultCode.class, url, "uid", MyApplication.id, "paytype", payType, "price", price, "username", username,
                "platform", platform, "orderid", outTradeNo, "imei", imei, "appid", appId, "agentid", agentId,
                "position", position, "number", number, "revert", revert, "discount_price", discountPrice);
    }

    /**
     * Sends a complaint with its screenshots; callback.success gets the reply when its a is "1",
     * failure its message otherwise.
     */
    public void SumbitComplanit(String device, String description, String contact, String question, String gamename,
                                File[] files, final dealSellCallback callback) {
        // One part per file, all under the field name imgs, so the request carries repeated imgs
        // parts. files must be non-null, and an empty array sends the complaint with no images.
        MultipartBody.Part[] imgs = new MultipartBody.Part[files.length];
        for (int i = 0; i < files.length; i++) {
            imgs[i] = filePart("imgs", files[i]);
        }
        // The call is queued and this method returns at once; the callback runs later, on the main
        // thread, through Reply.
        API.Retrofit().SubitComPlaint(device, description, contact, question, gamename, MyApplication.id, imgs)
                .enqueue(new Reply() {
                    @Override
                    void answer(ABCResult result) {
                        callback.success(result);
                    }

                    @Override
                    void fail(String message) {
                        callback.failure(message);
                    }
                });
    }

    /**
     * Uploads the avatar; callback.success gets the new avatar url (the reply's c).
     */
    public void uploadPortrait(File file, final headPortraitLoadCallback callback) {
        // The uid part is plain text, and a null MyApplication.id is replaced by an empty string
        // before the part is built.
        RequestBody uid = RequestBody.create(MediaType.parse("text/plain"), MyApplication.id == null ? "" : MyApplication.id);
        API.Retrofit().uploadAvatar(uid, filePart("file", file)).enqueue(new Reply() {
            @Override
            void answer(ABCResult result) {
                // Only the c field reaches the caller, and only after Reply has seen an a of "1".
                callback.success(result.getC());
            }

            @Override
            void fail(String message) {
                callback.failure(message);
            }
        });
    }

    private static MultipartBody.Part filePart(String name, File file) {
        return MultipartBody.Part.createFormData(name, file.getName(), RequestBody.create(MediaType.parse("image/*"), file));
    }

    /**
     * Reads an upload's {a, b, c} reply and answers on the main thread: a "1" → answer, else fail.
     */
    private abstract static class Reply implements Callback<String> {
        abstract void answer(ABCResult result);

        abstract void fail(String message);

        @Override
        public void onResponse(Call<String> call, Response<String> response) {
            // result stays null when parsing throws, and Gson also returns null for a null body.
            // Both cases end in the generic network message below.
            ABCResult result = null;
            try {
                result = gson.fromJson(response.body(), ABCResult.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Copied into a final local so the lambda posted to the main thread can capture it.
            final ABCResult reply = result;
            OkHttpClientManager.deliver(() -> {
                // Only a non-null reply whose a is exactly "1" counts as success; any other a,
                // null included, goes to fail with the server's b text.
                if (reply != null && "1".equals(reply.getA())) {
                    answer(reply);
                } else {
                    fail(reply == null ? "网络异常，请稍后再试" : reply.getB());
                }
            });
        }

        @Override
        public void onFailure(Call<String> call, Throwable t) {
            // Transport failures take the same main-thread path and message as an unparseable
            // reply.
            OkHttpClientManager.deliver(() -> fail("网络异常，请稍后再试"));
        }
    }

    /**
     * Callback for SumbitComplanit: success receives the whole parsed reply, and failure receives
     * either the server's message or the fixed network text.
     */
    public interface dealSellCallback {
        void success(ABCResult resultBean);

        void failure(String message);
    }

    /**
     * Callback for uploadPortrait; success receives only the reply's c.
     */
    public interface headPortraitLoadCallback {
        void success(String headimgurl);

        void failure(String errMsg);
    }
}

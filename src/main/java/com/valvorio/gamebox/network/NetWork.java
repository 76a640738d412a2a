/*
 * Gives screens one non-blocking method per server action. Each picks an HttpUrl path, often
 * switching between an H5 and a regular path on a flag, and sends its fields through post, which
 * puts uid from MyApplication.id first. OkHttpClientManager.postAsyn then runs the request off the
 * main thread, parses the body with Gson into the type taken from the callback's generic argument,
 * and calls onResponse or onError on the main thread. A callback therefore has to be an anonymous
 * subclass such as new ResultCallback<ABResult>() {}, or its constructor throws. Two methods,
 * getMygiftUrl and getInvateUrl, skip post and send the uid they are given.
 */
package com.valvorio.gamebox.network;

import com.valvorio.gamebox.domain.ABCResult;
import com.valvorio.gamebox.domain.ABResult;
import com.valvorio.gamebox.domain.AllGameResult;
import com.valvorio.gamebox.domain.AllGameScreenResult;
import com.valvorio.gamebox.domain.BookGameListResult;
import com.valvorio.gamebox.domain.ChangeGameResult;
import com.valvorio.gamebox.domain.CoinDrawPrizeResult;
import com.valvorio.gamebox.domain.CoinDrawResult;
import com.valvorio.gamebox.domain.CommentsResult;
import com.valvorio.gamebox.domain.CounponHallResult;
import com.valvorio.gamebox.domain.CouponMyRecordResult;
import com.valvorio.gamebox.domain.DealListResult;
import com.valvorio.gamebox.domain.ExchangeGameResult;
import com.valvorio.gamebox.domain.FilterGameBean;
import com.valvorio.gamebox.domain.GameDetail;
import com.valvorio.gamebox.domain.GameDjqResult;
import com.valvorio.gamebox.domain.GameDtailsCommentResult;
import com.valvorio.gamebox.domain.GameGiftDialogResult;
import com.valvorio.gamebox.domain.GameTpeAllResult;
import com.valvorio.gamebox.domain.GiftHallResult;
import com.valvorio.gamebox.domain.InvateMessageResult;
import com.valvorio.gamebox.domain.InvateResult;
import com.valvorio.gamebox.domain.KeFuResult;
import com.valvorio.gamebox.domain.MainDataResult;
import com.valvorio.gamebox.domain.MallDetialResult;
import com.valvorio.gamebox.domain.MallExchangeResult;
import com.valvorio.gamebox.domain.MallResult;
import com.valvorio.gamebox.domain.MessageNewsResult;
import com.valvorio.gamebox.domain.MessageResult;
import com.valvorio.gamebox.domain.MyComplaintResult;
import com.valvorio.gamebox.domain.MyGift;
import com.valvorio.gamebox.domain.NewServerResult;
import com.valvorio.gamebox.domain.NewDownloadBean;
import com.valvorio.gamebox.domain.PastTopicResult;
import com.valvorio.gamebox.domain.RebateRecordResult;
import com.valvorio.gamebox.domain.ServiceListResult;
import com.valvorio.gamebox.domain.ServiceNewListResult;
import com.valvorio.gamebox.domain.SlideResult;
import com.valvorio.gamebox.domain.TaskResult;
import com.valvorio.gamebox.domain.TopicCommentDetail;
import com.valvorio.gamebox.domain.TopicResult;
import com.valvorio.gamebox.domain.TreasureResult;
import com.valvorio.gamebox.domain.UpdateResult;
import com.valvorio.gamebox.domain.VipPayListResult;
import com.valvorio.gamebox.domain.WelfareResult;
import com.valvorio.gamebox.domain.YzmResult;
import com.valvorio.gamebox.dialog.CoinMyprizeResult;
import com.valvorio.gamebox.network.OkHttpClientManager.ResultCallback;
import com.valvorio.gamebox.util.MyApplication;

import java.util.List;

/**
 * The screens' asynchronous server calls: each posts its form fields (always uid) to its HttpUrl
 * path and hands the reply, parsed whole into the callback's type, to the callback.
 */
public class NetWork {

    /**
     * Single shared instance; the class holds no per-call state, so every screen uses the same
     * object.
     */
    private static final NetWork instance = new NetWork();

    public static NetWork getInstance() {
        return instance;
    }

    /**
     * Builds the full name/value array with uid first. For params ("page", "2") and an id of "7"
     * it yields ["uid", "7", "page", "2"], four entries. buildPost sends a null id as an empty
     * field, and params must come in pairs because buildPost drops a trailing unpaired name.
     */
    private static void post(String url, ResultCallback<?> callback, String... params) {
        String[] all = new String[params.length + 2];
        all[0] = "uid";
        all[1] = MyApplication.id;
        System.arraycopy(params, 0, all, 2, params.length);
        OkHttpClientManager.postAsyn(url, callback, all);
    }

    /**
     * Encodes a boolean as the form value "1" or "0".
     */
    private static String flag(boolean b) {
        return b ? "1" : "0";
    }

    public void getUpdateUrl(String agentId, String phoneType, ResultCallback<UpdateResult> callback) {
        post(HttpUrl.get_update_url, callback, "agentid", agentId, "phonetype", phoneType);
    }

    /** 开屏广告 */
    public void MainJump(ResultCallback<List<SlideResult>> callback) {
        // No extra fields, so only uid is sent; the reply is parsed as a JSON array because the
        // callback's type is a List.
        post(HttpUrl.get_img, callback);
    }

    public void getUnreadMessage(ResultCallback<ABCResult> callback) {
        post(HttpUrl.get_news_unread, callback);
    }

    public void getNewsList(int page, ResultCallback<MessageResult> callback) {
        // page numbers go out as text, so page 3 is sent as "3".
        post(HttpUrl.get_list_news, callback, "page", page + "");
    }

    public void setNewsRead(String id, ResultCallback<ABResult> callback) {
        post(HttpUrl.set_news_read, callback, "id", id);
    }

    public void getMainData(ResultCallback<MainDataResult> callback) {
        post(HttpUrl.get_Main_data, callback);
    }

    public void getGameTypeAll(int h5, ResultCallback<GameTpeAllResult> callback) {
        // h5 is an int turned into text rather than a boolean passed through flag, so the caller
        // chooses its exact value.
        post(HttpUrl.Game_Type_All, callback, "h5", h5 + "");
    }

    public void getAllGameData(int h5, String page, String gametype, ResultCallback<AllGameScreenResult> callback) {
        // page and gametype are caller text and go out unchanged, while h5 is converted from its
        // int.
        post(HttpUrl.All_Get_Game, callback, "h5", h5 + "", "page", page, "gametype", gametype);
    }

    public void requestSearchUrl(boolean all, String gamename, ResultCallback<List<AllGameResult.ListsBean>> callback) {
        // all is sent as "1" or "0" through flag, and the reply is parsed as a list of ListsBean.
        post(HttpUrl.get_search_url, callback, "gamename", gamename, "all", flag(all));
    }

    /** 游戏大厅搜索 */
    public void lookUpGame(String gamename, ResultCallback<FilterGameBean> callback) {
        // Shares the FilterGameBean type with getHotGame, so the same bean carries both the hot
        // list and the search hits.
        post(HttpUrl.LookUp_Game_All, callback, "gamename", gamename);
    }

    /** 热门游戏 (the search screen before a search) */
    public void getHotGame(ResultCallback<FilterGameBean> callback) {
        post(HttpUrl.LookUP_Hot_Game, callback);
    }

    /** 周排行; edition "1": H5 games */
    public void getRankGame(String edition, String pktype, int page, ResultCallback<AllGameScreenResult> callback) {
        // Only an edition of exactly "1" selects the H5 list; any other value, null included, uses
        // the regular one.
        post("1".equals(edition) ? HttpUrl.get_h5_game_week : HttpUrl.get_game_week, callback,
                "pktype", pktype, "page", page + "");
    }

    /** 玩过的游戏; gameType 1: H5 games */
    public void getPlayedGame(int gameType, int page, ResultCallback<AllGameResult> callback) {
        // gameType 1 selects the H5 list; every other value falls back to the regular one.
        post(gameType == 1 ? HttpUrl.get_h5_game_played : HttpUrl.get_game_played, callback, "page", page + "");
    }

    /** 游戏详情开服 */
    public void getGameServer(boolean isH5, String gid, ResultCallback<List<NewServerResult>> callback) {
        // isH5 only switches the URL, and no h5 field is sent.
        post(isH5 ? HttpUrl.get_game_H5server_url : HttpUrl.get_game_server_url, callback, "gid", gid);
    }

    /** 游戏详情交易 */
    public void getGameDeal(boolean isH5, String gamename, int page, ResultCallback<DealListResult> callback) {
        // The trade list is filtered by game name rather than gid, with page sent as text.
        post(isH5 ? HttpUrl.DEAL_LIST_H5 : HttpUrl.DEAL_LIST, callback, "gamename", gamename, "page", page + "");
    }

    public void getGameDetailsUrl(boolean isH5, String gid, String imei, String phoneType, ResultCallback<GameDetail> callback) {
        // isH5 switches the URL here, while getGameDateilsFuli below sends the same choice as an
        // h5 field to a single URL; imei and phonetype are sent by both.
        post(isH5 ? HttpUrl.get_h5_gamedetail_url : HttpUrl.get_gamedetail_url, callback,
                "gid", gid, "imei", imei, "phonetype", phoneType);
    }

    public void getGameDateilsFuli(boolean isH5, String gid, String imei, String phoneType, ResultCallback<WelfareResult> callback) {
        post(HttpUrl.Game_Details_Fuli, callback, "h5", flag(isH5), "gid", gid, "imei", imei, "phonetype", phoneType);
    }

    public void getGameDetailsChangeGame(String gid, String phoneType, String agentId, ResultCallback<List<ChangeGameResult>> callback) {
        // No H5 switch: one URL serves this list, with phonetype and agentid sent next to gid.
        post(HttpUrl.get_gamedetails_changegame, callback, "gid", gid, "phonetype", phoneType, "agentid", agentId);
    }

    public void getH5CommentUrl(boolean isH5, String gid, int page, ResultCallback<GameDtailsCommentResult> callback) {
        // Uses one comment URL for both kinds of game and tells them apart with the h5 field.
        post(HttpUrl.get_gamedetails_comment, callback, "h5", flag(isH5), "gid", gid, "page", page + "");
    }

    /** 问答列表 */
    public void requestAskList(boolean isH5, String gid, int page, ResultCallback<CommentsResult> callback) {
        // Unlike getH5CommentUrl, the H5 choice switches the URL and no h5 field is sent.
        post(isH5 ? HttpUrl.get_answer_comment : HttpUrl.get_gamedetailcomments_url, callback, "gid", gid, "page", page + "");
    }

    /** 提问 (HttpUrl has no path for it: Comments/ask, h5comments/ask) */
    public void askQuestion(boolean isH5, String gid, String content, ResultCallback<ABResult> callback) {
        // The path is built by appending to HttpUrl.getMode(), so it follows whatever base that
        // method returns.
        post(HttpUrl.getMode() + (isH5 ? "h5comments/ask" : "Comments/ask"), callback, "gid", gid, "content", content);
    }

    /** 发表评论, with a score of 1 to 5 */
    public void sendGameComment(boolean isH5, String gid, String content, int score, ResultCallback<ABResult> callback) {
        // score is sent as text, so 4 goes out as "4". replyGameComment posts to the same URL, and
        // the two differ only in sending score or pid.
        post(isH5 ? HttpUrl.send_h5gamedetailcomment_url : HttpUrl.send_gamedetailcomments_url, callback,
                "gid", gid, "content", content, "score", score + "");
    }

    /** 回复评论 pid */
    public void replyGameComment(boolean isH5, String gid, String pid, String content, ResultCallback<ABResult> callback) {
        post(isH5 ? HttpUrl.send_h5gamedetailcomment_url : HttpUrl.send_gamedetailcomments_url, callback,
                "gid", gid, "pid", pid, "content", content);
    }

    /** 评论 pid 的回复 */
    public void getCommentReplies(boolean isH5, String gid, String pid, int page, ResultCallback<CommentsResult> callback) {
        post(isH5 ? HttpUrl.get_H5Segamedetailcomments_url : HttpUrl.get_Segamedetailcomments_url, callback,
                "gid", gid, "pid", pid, "page", page + "");
    }

    public void bookingGame(String gid, ResultCallback<ABResult> callback) {
        // Sends only uid and gid; the outcome comes back as an ABResult.
        post(HttpUrl.booking_game, callback, "gid", gid);
    }

    public void getBookGameList(int page, ResultCallback<BookGameListResult> callback) {
        post(HttpUrl.get_book_game_list, callback, "page", page + "");
    }

    public void requestDownLoadUriNew(String gid, String agentId, ResultCallback<NewDownloadBean> callback) {
        post(HttpUrl.get_download_url, callback, "gid", gid, "agentid", agentId);
    }

    public void GameGift(String page, String gid, String h5, ResultCallback<GameGiftDialogResult> callback) {
        // page and h5 arrive as text and are sent unchanged, unlike getGiftHall, which turns an
        // int h5 into text.
        post(HttpUrl.game_gift, callback, "page", page, "gid", gid, "h5", h5);
    }

    public void GameDjq(String gid, String page, String edition, ResultCallback<GameDjqResult> callback) {
        post(HttpUrl.game_djq, callback, "gid", gid, "page", page, "edition", edition);
    }

    public void getGiftHall(String gamename, String page, int h5, ResultCallback<GiftHallResult> callback) {
        post(HttpUrl.Game_Gift_Hall, callback, "gamename", gamename, "page", page, "h5", h5 + "");
    }

    public void getMygiftUrl(String uid, int page, ResultCallback<MyGift> callback) {
        // Bypasses post, so the uid sent is the one passed in, not MyApplication.id, and uid
        // appears only once.
        OkHttpClientManager.postAsyn(HttpUrl.getMygift, callback, "uid", uid, "page", page + "");
    }

    public void getCounponHallData(String page, ResultCallback<CounponHallResult> callback) {
        post(HttpUrl.Counpon_Hall_Djq, callback, "page", page);
    }

    /** type 1 可用, 0 不可用 */
    public void GetMyCouponRecord(int page, int type, ResultCallback<CouponMyRecordResult> callback) {
        // Both numbers go out as text, so page 1 and type 0 are sent as "1" and "0".
        post(HttpUrl.Counpon_My_Record, callback, "page", page + "", "type", type + "");
    }

    public void getServiceNewList(int page, ResultCallback<ServiceNewListResult> callback) {
        post(HttpUrl.server_new_list, callback, "page", page + "");
    }

    /** type: WishesServerFragment.TODAY / HISTORY / YESTERDAY */
    public void getServiceList(int h5, int page, int type, ResultCallback<ServiceListResult> callback) {
        // All three numbers are sent as text, so h5 0, page 1 and type 2 go out as "0", "1" and
        // "2".
        post(HttpUrl.get_server_url, callback, "h5", h5 + "", "page", page + "", "type", type + "");
    }

    /** index 1..4: 资讯 news / activitys / raiders / beauty */
    public void getGameMessageUrl(int index, int page, ResultCallback<MessageNewsResult> callback) {
        // Indexes 2, 3 and 4 pick their own URL; 1 and any other value, such as 0 or 5, fall back
        // to the news URL.
        String url = index == 2 ? HttpUrl.getMessageActivities : index == 3 ? HttpUrl.getMessageRaiders
                : index == 4 ? HttpUrl.getMessageBeauty : HttpUrl.getMessageNews;
        post(url, callback, "page", page + "");
    }

    public void getCoinDraw(ResultCallback<CoinDrawResult> callback) {
        post(HttpUrl.coin_draw_lottery, callback);
    }

    public void getCoinDrawPrize(ResultCallback<CoinDrawPrizeResult> callback) {
        post(HttpUrl.coin_draw_image, callback);
    }

    public void getCoinMyPrize(int page, ResultCallback<CoinMyprizeResult> callback) {
        post(HttpUrl.coin_draw_record, callback, "page", page + "");
    }

    public void getexchangeGameUrl(ResultCallback<ExchangeGameResult> callback) {
        post(HttpUrl.exchange_game_url, callback);
    }

    public void getMallListUrl(int page, ResultCallback<MallExchangeResult> callback) {
        post(HttpUrl.get_mall_list_url, callback, "page", page + "");
    }

    public void getMallDetailUrl(String id, ResultCallback<MallDetialResult> callback) {
        post(HttpUrl.get_mall_detail_url, callback, "id", id);
    }

    public void getVipList(ResultCallback<List<VipPayListResult>> callback) {
        // Reply parsed as a JSON array because the callback's type is a List.
        post(HttpUrl.Vip_List, callback);
    }

    public void getInvateUrl(String uid, ResultCallback<InvateResult> callback) {
        // Like getMygiftUrl, sends the given uid directly instead of MyApplication.id.
        OkHttpClientManager.postAsyn(HttpUrl.get_invate_url, callback, "uid", uid);
    }

    public void getInvateMessage(ResultCallback<InvateMessageResult> callback) {
        post(HttpUrl.getInvateMessage, callback);
    }

    public void requestYzmUrl(String phone, String type, ResultCallback<YzmResult> callback) {
        post(HttpUrl.yzm_url, callback, "phone", phone, "type", type);
    }

    /** 手机绑定 */
    public void getBinding(String phone, String code, ResultCallback<YzmResult> callback) {
        post(HttpUrl.getBinding, callback, "phone", phone, "code", code);
    }

    /** 解除绑定 */
    public void getchangeBinding(String phone, String code, ResultCallback<YzmResult> callback) {
        post(HttpUrl.getchangeBinding, callback, "phone", phone, "code", code);
    }

    public void getMyComplaintDatas(String page, ResultCallback<MyComplaintResult> callback) {
        post(HttpUrl.get_My_Compaint, callback, "page", page);
    }

    public void getPastTopic(ResultCallback<PastTopicResult> callback) {
        post(HttpUrl.get_past_topic, callback);
    }

    /** 话题 topicId ("" the current one) and a page of its comments */
    public void getTopicDetail(String topicId, int page, ResultCallback<TopicResult> callback) {
        post(HttpUrl.get_topic_detail, callback, "topicid", topicId, "page", page + "");
    }

    public void getTopicCommentDetail(int page, String topicId, String pid, ResultCallback<TopicCommentDetail> callback) {
        post(HttpUrl.get_topic_comment_detail, callback, "page", page + "", "topicid", topicId, "pid", pid);
    }

    public void sendTopicComment(String topicId, String content, String pid, ResultCallback<ABCResult> callback) {
        // A null pid is still sent, as an empty value, because buildPost replaces null values.
        post(HttpUrl.send_topic_comment, callback, "topicid", topicId, "content", content, "pid", pid);
    }

    /** The user's rebate applications for one game (the game's name and rebate rule beside them). */
    public void getRebateRecord(String gid, int page, ResultCallback<RebateRecordResult> callback) {
        post(HttpUrl.getRebateRecord, callback, "gid", gid, "page", page + "");
    }

    public void submitRebateInfo(String h5, String username, String gid, String time, String zone, String roleId,
                                 String roleName, String note, ResultCallback<ABCResult> callback) {
        // h5 is sent as the caller's text unchanged; roleId and roleName go out as roleid and
        // rolename.
        post(HttpUrl.submitRebateInfo, callback, "h5", h5, "username", username, "gid", gid, "time", time,
                "zone", zone, "roleid", roleId, "rolename", roleName, "note", note);
    }

    /** type 1 新手任务, 2 每日任务, 3 成就任务 */
    public void getTaskList(int type, ResultCallback<TaskResult> callback) {
        // 2 and 3 pick the daily and achievement lists; 1 and every other value, such as 0, get
        // the novice list.
        post(type == 2 ? HttpUrl.GET_DAILY_TASK : type == 3 ? HttpUrl.GET_MEDAL_TASK : HttpUrl.GET_NOVICE_TASK, callback);
    }

    /** 领取任务金币 */
    public void achieveTask(String id, ResultCallback<ABResult> callback) {
        post(HttpUrl.ACHIEVE_TASK, callback, "id", id);
    }

    /** 金币兑换的代金券 */
    public void getVouchers(int page, ResultCallback<CouponMyRecordResult> callback) {
        // Parsed into the same CouponMyRecordResult type as GetMyCouponRecord, but from a
        // different URL.
        post(HttpUrl.get_vouchers_url, callback, "page", page + "");
    }

    public void getExchageRecord(ResultCallback<MallResult> callback) {
        post(HttpUrl.get_exchage_record_url, callback);
    }

    /** type 0 推荐, 1 热门, 2 速成 */
    public void getTreasureList(int type, int page, ResultCallback<TreasureResult> callback) {
        // 1 and 2 pick the hot and speed lists; 0 and every other value get the recommended list.
        post(type == 1 ? HttpUrl.get_coin_list_hot : type == 2 ? HttpUrl.get_coin_list_speed : HttpUrl.get_coin_list_recommend,
                callback, "page", page + "");
    }

    /** 积分夺宝: the raw reply (CoinBuyAnswerActivity's "data") */
    public void buyTreasure(String id, int number, ResultCallback<String> callback) {
        // With ResultCallback<String>, postAsyn skips Gson and hands over the body as received, so
        // the caller does the parsing. number is sent as text, so 3 goes out as "3".
        post(HttpUrl.get_coin_add_prize, callback, "id", id, "number", number + "");
    }

    /** type "0" 全部, "1" 进行中, "2" 已中奖, "3" 未中奖 */
    public void getCoinMyRecord(String type, int page, ResultCallback<TreasureResult> callback) {
        // type is passed through as the given text, so the caller must send one of the listed
        // codes.
        post(HttpUrl.get_coin_my_record, callback, "type", type, "page", page + "");
    }

    public void getKeFu(ResultCallback<KeFuResult> callback) {
        post(HttpUrl.ke_fu, callback);
    }
}

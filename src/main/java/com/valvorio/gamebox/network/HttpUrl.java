/*
 * Holds the server addresses the app calls, as static strings built once when the class is first
 * initialized. Most endpoints are getMode() plus a relative path, where getMode() picks URL_DEBUG
 * or URL_RELEASE by isDebug; a few are built from URL_Pay or written as absolute addresses. Static
 * fields initialize in textual order, so the base fields above the endpoint list are set before
 * any endpoint reads them. Changing isDebug or a base later leaves every already-built endpoint
 * string as it was.
 */
package com.valvorio.gamebox.network;

public class HttpUrl {

    /**
     * Read by getMode() while the class initializes, when it is false. Any assignment from another
     * class first triggers that initialization, so the endpoint strings below are built with false
     * and URL_RELEASE; only later getMode() calls see a new value.
     */
    public static boolean isDebug = false;

    /**
     * Returns the current isDebug value, so logging follows the debug flag.
     */
    public static boolean getLog() {
        return isDebug;
    }

    /**
     * Absolute address without the cdcloud3 folder, and never chosen by getMode().
     */
    public static final String WX_REFER = "http://sdk.example";

    /**
     * Non-final, so it can be reassigned. API reads it as the Retrofit base, while getMode()
     * returns it only when isDebug is true; it holds the same text as URL_RELEASE, so both
     * settings reach the same host.
     */
    public static String URL_DEBUG = "https://sdk.example/cdcloud3/";
    /**
     * Folder segment the base addresses end with; as a compile-time constant it is inlined into
     * any class that uses it.
     */
    public static final String URL_FOLDER = "cdcloud3/";
    /**
     * Base getMode() returns when isDebug is false, which it is during initialization, so this is
     * the prefix of most endpoints below.
     */
    public static String URL_RELEASE = "https://sdk.example/cdcloud3/";
    /**
     * Site root, one level above the cdcloud3 folder.
     */
    public static final String URL_WWW = "https://sdk.example/";
    /**
     * Base for wxpay_url and alipay_url only; both skip getMode().
     */
    public static String URL_Pay = "https://sdk.example/cdcloud3/";

    /**
     * Chooses the base on each call; for example with isDebug false, DEAL_LIST becomes URL_RELEASE
     * followed by transaction/transactionlists. Paths carry no leading slash because each base
     * already ends with one.
     */
    public static String getMode() {
        return isDebug ? URL_DEBUG : URL_RELEASE;
    }

    /**
     * Final but not a compile-time constant, since it calls getMode(); other classes read its
     * value at run time instead of inlining it.
     */
    public static final String DEAL_LIST = getMode() + "transaction/transactionlists";   //交易大厅
    public static final String DEAL_LIST_H5 = getMode() + "gameindex/h5transactionlists";   //交易大厅
    public static final String Vip_List = getMode() + "vippay/buy_lists"; //vip专享
    public static final String Game_Gift_Hall = getMode() + "Game/gamegiftlists";  //游戏礼包
    public static final String server_new_list = getMode() + "Gamenewindex/allgame";  //新服
    public static final String ke_fu = getMode() + "Server/getkefu2"; //客服链接
    /**
     * The trade record, detail, game, account, takedown and purchase endpoints that follow share
     * this base.
     */
    public static final String DEAL_RECORD = getMode() + "transaction/trades";  //交易记录
    public static final String DEAL_DETAIL = getMode() + "transaction/details";     //交易详情
    public static final String SEARCHER_GAME = getMode() + "transaction/searchxiaohaogamelists"; //获取账号有的游戏
    public static final String DEALSELL_GAME = getMode() + "transaction/gamelists"; //获取交易游戏
    public static final String DEALSELL_XIAOHAO = getMode() + "transaction/xiaohaolists"; //获取小号
    public static final String DEALSELL_OFF = getMode() + "transaction/off";    //下架操作
    /**
     * Uses user/yzm3, a different path from yzm_url, which uses user/yzm.
     */
    public static final String DEALSELL_YZM = getMode() + "user/yzm3";    //验证码
    public static final String DEAL_JZPAY = getMode() + "pigpay/buy";    //交易购买
    public static final String get_img = getMode() + "user/getloading"; //广告图
    public static final String getcheckBinding = getMode() + "user/phoneBangState"; //查询是否已绑定账号
    public static final String getchangeBinding = getMode() + "user/jieBinding"; //解除绑定
    /**
     * getRebateMessage, submitRebateInfo and getRebateRecord all sit under the gm path.
     */
    public static final String getRebateMessage = getMode() + "gm/checkFanli"; //是否申请过
    public static final String submitRebateInfo = getMode() + "gm/applyFanli";
    public static final String getRebateRecord = getMode() + "gm/listFanli";
    /**
     * Payment endpoints under xxpay, separate from the Wxpay and Alipay addresses built on URL_Pay
     * further down.
     */
    public static final String DEAL_Alipay = getMode() + "xxpay/alipay";    //新支付框架 支付宝
    public static final String DEAL_WXPAY = getMode() + "xxpay/wxpay";    //新支付框架 微信
    public static final String url_game_Type = getMode() + "game/gamestypes";         //游戏类型hot
    public static final String All_Get_Game = getMode() + "gameindex/alltypegame";         //获取游戏
    public static final String Game_Details_Send_Score = getMode() + "game/gamescore";
    public static final String get_My_Compaint = getMode() + "Userexpand/myquestion";
    public static final String getInvateMessage = getMode() + "welcome/about";
    public static final String get_gamedetails_changegame = getMode() + "game/gamechange";
    public static final String get_synewgame_url = getMode() + "game/homegamelists";         //首页新游
    /**
     * The four task endpoints here share the Task path; ACHIEVE_TASK uses Task/achieve, while
     * get_task_reward further down uses Task/achieveTrial.
     */
    public static final String GET_NOVICE_TASK = getMode() + "Task/Junior"; //新手任务
    public static final String GET_MEDAL_TASK = getMode() + "Task/medal";
    public static final String GET_DAILY_TASK = getMode() + "Task/daily";
    public static final String ACHIEVE_TASK = getMode() + "Task/achieve";
    public static final String Game_Type_All = getMode() + "game/gamestypesall";  //游戏大厅类型
    public static final String LookUp_Game_All = getMode() + "game/toSearchall"; //游戏大厅搜索
    public static final String LookUP_Hot_Game = getMode() + "game/searchall";  //寻找热门游戏
    /**
     * From here on most fields are non-final, so another class may reassign one; that changes only
     * that field, not others built from the same base.
     */
    public static String get_type_game = getMode() + "game/allTypeGame";         //游戏类型
    public static String get_download_url = getMode() + "one/game";         //游戏download
    public static String get_slide_url = getMode() + "game/gameSlide";         //轮播图
    public static String get_newgame_url = getMode() + "game/newgame";         //最新上线游戏
    public static String get_vouchers_url = getMode() + "pay/djqRemain";         //代金券金额
    public static String get_hotgame_url = getMode() + "game/gamepk";         //热门游戏
    public static String get_recommend_url = getMode() + "game/index";         //推荐游戏
    /**
     * Lottery paths mix case, Lottery and lottery; each string is sent exactly as written, and URL
     * paths are case-sensitive under the URI standard.
     */
    public static String coin_draw_image = getMode() + "Lottery/roulette"; //金币抽奖 图片
    public static String coin_draw_lottery = getMode() + "lottery/lottery"; //金币抽奖
    public static String coin_draw_dolottery = getMode() + "Lottery/doLottery"; //开始抽奖
    public static String coin_draw_record = getMode() + "Lottery/myLotteryLog";   //我的抽奖记录
    public static String get_server_url = getMode() + "game/getserver";         //游戏server分区
    public static String get_search_url = getMode() + "game/toSearch";         //游戏搜索
    /**
     * Native game comment endpoints use the Comments path, while their H5 counterparts use
     * H5comments or h5comments.
     */
    public static String get_gamedetail_url = getMode() + "gameindex/gamedetails";         //获取游戏详情
    public static String get_gamedetailcomments_url = getMode() + "Comments/get";         //获取游戏评论
    public static String get_answer_comment = getMode() + "h5comments/get";         //获取游戏评论
    public static String get_Segamedetailcomments_url = getMode() + "Comments/listscomments";         //获取更多游戏评论
    public static String get_likegamedetailcomments_url = getMode() + "Comments/good";         //点赞
    public static String get_H5likegamedetailcomments_url = getMode() + "H5comments/good";         //点赞
    public static String send_gamedetailcomments_url = getMode() + "Comments/commit";         //发布游戏评论
    public static String send_h5gamedetailcomment_url = getMode() + "H5comments/commit";         //发布游戏评论
    public static String get_gamedetails_comment = getMode() + "gameindex/gameshequ";         //游戏详情社区
    public static String get_H5Segamedetailcomments_url = getMode() + "H5comments/listscomments";      //获取游戏H5详情评论
    /**
     * Registration, verification code, password reset and login endpoints all sit under the user
     * path.
     */
    public static String normal_register_url = getMode() + "user/GeneralReg";         //普通注册
    public static String quick_register = getMode() + "user/oneRegister";         //快速注册
    public static String yzm_url = getMode() + "user/yzm";         //验证码
    public static String forgetpwd_url = getMode() + "user/forgetPassword";         //忘记密码
    public static String phone_register_url = getMode() + "user/register";         //手机注册
    public static String login_url = getMode() + "user/login";         //登陆
    /**
     * getAuthentication and setAuthentication both sit under user, at is_check and idcheck.
     */
    public static String getAuthentication = getMode() + "user/is_check";         //验证是否实名
    public static String setAuthentication = getMode() + "user/idcheck";         //实名认证
    public static String getCode = getMode() + "gift/getCode";         //礼包
    public static String getMygift = getMode() + "user/mygift";         //礼包
    public static String getBinding = getMode() + "user/phoneBinding";         //手机绑定
    public static String getGameDetialGiftBag = getMode() + "game/gameGift";         //游戏详情礼包
    public static String getMessageNews = getMode() + "Information/news";         //资讯
    public static String getMessageActivities = getMode() + "Information/activitys";         //资讯
    public static String getMessageRaiders = getMode() + "Information/raiders";         //资讯
    public static String getMessageBeauty = getMode() + "Information/beauty";         //资讯
    /**
     * Holds the same path as get_h5_game_server further down, so the two fields end up equal.
     */
    public static String get_game_H5server_url = getMode() + "game/h5detailserver";         //获取游戏服务器
    public static String get_game_server_url = getMode() + "game/detailserver";         //获取游戏服务器
    public static String get_gameDetailsInfomation_url = getMode() + "game/getInfomation";         //获取游戏资讯
    public static String get_changename_url = getMode() + "user/setName";         //更换用户名
    public static String get_checkIsVip_url = getMode() + "Supermember/getSupermember";         //检测是否是VIP
    public static String get_getptb_url = getMode() + "user/get_money";         //检测余额
    public static String set_pass_url = getMode() + "user/setPass";         //设置二级密码
    public static String get_customer_url = getMode() + "user/about";         //获取官方群
    public static String agreement_url = getMode() + "user/information";         //用户协议
    public static String privacy_url = getMode() + "user/yinsi";         //隐私政策
    /**
     * Built on URL_Pay, not getMode(), so isDebug never affects it; URL_Pay is read once, during
     * initialization.
     */
    public static String wxpay_url = URL_Pay + "Wxpay/wxpay";         //微信提交
    /**
     * VIP payment goes through Vippay on the getMode() base, unlike the two addresses built on
     * URL_Pay.
     */
    public static String wxvippay_url = getMode() + "Vippay/wxpay";         //微信提交 vip
    public static String zfbvippay_url = getMode() + "Vippay/alipay";         //支付宝提交 vip
    public static String alipay_url = URL_Pay + "Alipay/alipay";         //支付宝提交
    public static String JZpay_url = getMode() + "jzpay/pay";         //jzpay 支付
    public static String search_ptb_url = getMode() + "Pay/index";         //获取PTB
    public static String ptb_record_url = getMode() + "Pay/ptbRecord";         //获取PTB记录
    public static String ptb_gameRecord_url = getMode() + "Pay/gameRecord";  //购买游戏记录
    public static String get_invate_url = getMode() + "Invited/getlist";         //邀请列表
    public static String get_update_url = getMode() + "Update/versionCode";         //更新说明
    /**
     * Absolute address over plain http, independent of every base field.
     */
    public static String get_jpush_url = "http://sdk.example/Apicloud/Getjpush/start";

    /**
     * Shop endpoints for index, detail, list, records, exchange, points, tasks, sign-in and
     * address share the Shop path; the GoldCoin ones share GoldCoin.
     */
    public static String get_mall_index_url = getMode() + "Shop/index";         //商城首页
    public static String get_mall_detail_url = getMode() + "Shop/gift";         //商品详情
    public static String get_mall_list_url = getMode() + "Shop/listgift";         //商品详情列表
    public static String get_exchage_record_url = getMode() + "Shop/score";         //兑换记录
    public static String get_Main_data = getMode() + "gameindex/gameindex";         //获取主页信息
    public static String get_mall_dogift_url = getMode() + "Shop/dogift";         //兑换商品
    public static String get_mall_score_url = getMode() + "Shop/checkjf";         //查询积分
    public static String get_mall_coin_url = getMode() + "GoldCoin/getcoin";         //每日免费领取金币券
    public static String get_make_score__url = getMode() + "Shop/task";         //获取免费积分
    public static String get_mall_sign__url = getMode() + "Shop/signin";         //签到
    public static String mall_gettask_url = getMode() + "Shop/gettask";         //获取任务
    public static String exchange_game_url = getMode() + "GoldCoin/gamelist";         //兑换游戏列表
    public static String get_exchange_coin_url = getMode() + "GoldCoin/exchangedjq";         //金币兑换代金券
    public static String put_address__url = getMode() + "Shop/addaddress";         //地址管理
    /**
     * Absolute QQ OAuth address with unionid=1 in its query; no base field is involved.
     */
    public static String GET_QQ_UNIONID = "https://graph.qq.com/oauth2.0/me?access_token=ACCESSTOKEN&unionid=1";

    /**
     * Absolute WeChat OAuth address that exchanges an authorization code for an access token, as
     * grant_type=authorization_code states.
     */
    public static String GET_CODE_REQUEST = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=APPID&secret=SECRET&code=CODE&grant_type=authorization_code";
    /**
     * Absolute WeChat address for user info, queried with an access token and an openid.
     */
    public static String GET_USER_INFO = "https://api.weixin.qq.com/sns/userinfo?access_token=ACCESS_TOKEN&openid=OPENID";


    /**
     * Official recycle endpoints share the OfficialTrans path, the same one API's dealRecycle and
     * dealRecycleModify post to.
     */
    public static final String get_recycle_game = getMode() + "OfficialTrans/gamelists";
    public static final String get_detail_account = getMode() + "OfficialTrans/xiaohaoInfo";
    public static final String get_recycle_record = getMode() + "OfficialTrans/trades";
    public static final String redeem_accoutn = getMode() + "OfficialTrans/redemption";

    /**
     * Trial task list, detail, log, accept and reward endpoints share the Task path.
     */
    public static final String get_try_task = getMode() + "Task/Trial";
    public static final String get_try_task_detail = getMode() + "Task/trialInfo";
    public static final String get_try_task_record = getMode() + "Task/logInfo";
    public static final String accept_try_task = getMode() + "Task/getTrial";
    public static final String get_task_reward = getMode() + "Task/achieveTrial";

    /**
     * Topic endpoints mix Topic and topic in their paths; each string is sent as written.
     */
    public static final String get_topic_detail = getMode() + "Topic/indexInfo";
    public static final String send_topic_comment = getMode() + "Topic/addcooonets";
    public static final String get_topic_comment_detail = getMode() + "topic/listscomments";
    public static final String set_topic_comment_good= getMode() + "topic/good";
    public static final String get_past_topic = getMode() + "topic/indexList";

    /**
     * Three final video endpoints: the list, the user's own list and the like action.
     */
    public static final String get_video_list = getMode() + "video/index";
    public static final String get_video_like_list = getMode() + "video/my_foot";
    public static final String set_video_good = getMode() + "video/good";


    /**
     * Community post endpoints share the shequ path, covering posting, lists, collecting, details,
     * deletion, comments and topics.
     */
    public static String comment_commit = getMode() + "shequ/commit";
    public static String get_post_list = getMode() + "shequ/lists";
    public static String get_care_post_list = getMode() + "shequ/mylists";
    public static String collect_post= getMode() + "shequ/collect";
    public static String get_post_detail= getMode() + "shequ/commentsinfo";
    public static String delete_post= getMode() + "shequ/del";
    public static String get_post_comments= getMode() + "shequ/listscomments";
    public static String get_topic_list= getMode() + "shequ/topiclists";


    /**
     * User-expansion endpoints share Userexpand, covering collected posts, own posts, profile,
     * follow and report.
     */
    public static String get_collect_post= getMode() + "Userexpand/collectioncomments";
    public static String get_my_post= getMode() + "Userexpand/mycomments";
    public static String get_information_my= getMode() + "Userexpand/my";
    public static String set_care= getMode() + "Userexpand/attention";
    public static String report_post= getMode() + "Userexpand/report";

    /**
     * Coupon endpoints mix coupon and Coupon in their paths; Get_Main_Record sits under game
     * instead.
     */
    public static String Counpon_Hall_Djq= getMode() + "coupon/center";  //福利大厅代金券
    public static String Counpon_My_Record= getMode() + "coupon/mycoupons";  //拥有的代金券
    public static String Receive_Coupon= getMode() + "Coupon/getcoupon";  //领取代金券
    public static String Get_Main_Record= getMode() + "game/appad";  //获取红点和主页背景

    public static String share_post= getMode() + "Userexpand//makeshareurlcomments";
    /**
     * Fans and follow lists under Userexpand.
     */
    public static String get_fans_list= getMode() + "Userexpand/fans";
    public static String get_care_list= getMode() + "Userexpand/collect";


    /**
     * Booking endpoints: the list of games open for booking and the booking action.
     */
    public static String get_book_game_list = getMode() + "booking/yuyuelist";
    public static String booking_game= getMode() + "booking/booking";

    /**
     * Update-news endpoints: the list, marking one read and the unread count.
     */
    public static String get_list_news= getMode() + "update/listnews";
    public static String set_news_read= getMode() + "update/news";
    public static String get_news_unread= getMode() + "update/weidu";

    /**
     * Native day, week and played-game rankings; the H5 versions below add an h5 prefix to the
     * same names.
     */
    public static String get_game_day= getMode() + "game/day";
    public static String get_game_week= getMode() + "game/week";
    public static String get_game_played= getMode() + "game/mygame";

    /**
     * Single fanli endpoint under Update.
     */
    public static String get_fanli_url= getMode() + "Update/fanliCollection";

    /**
     * Game-detail welfare, gift and coupon endpoints share the gameindex path.
     */
    public static String Game_Details_Fuli= getMode() + "gameindex/gamedetailsfuli";
    public static String game_gift= getMode() + "gameindex/getgamegiftlists";
    public static String game_djq= getMode() + "gameindex/couponlistsnew";


    /**
     * Twelve Treasure endpoints follow, declared final like the first block, so unlike the fields
     * around them they cannot be reassigned.
     */
    public static final String get_coin_list_recommend = getMode() + "Treasure/index";           //推荐
    public static final String get_coin_list_hot = getMode() + "Treasure/hotindex";              //热门
    public static final String get_coin_list_speed = getMode() + "Treasure/completeindex";       //速成
    public static final String get_coin_rotation_image = getMode() + "Treasure/carousel";       //积分夺宝轮播图
    public static final String get_coin_top = getMode() + "Treasure/getlog";                    //积分夺宝通知
    public static final String get_coin_details = getMode() + "Treasure/qinfo";                 //积分夺宝详情
    public static final String get_coin_details_now = getMode() + "Treasure/logs";              //积分夺宝详情当前参与者
    public static final String get_coin_details_history = getMode() + "Treasure/history";       //积分夺宝历史记录
    public static final String get_coin_my_record = getMode() + "Treasure/user_logs";           //积分夺宝个人记录
    public static final String get_coin_start_prize = getMode() + "Treasure/treasure_info";     //积分夺宝已开奖
    public static final String get_coin_add_prize = getMode() + "Treasure/get_treasure";        //积分夺宝
    public static final String get_coin_buy_dialog = getMode() + "Treasure/qgetinfo";        //积分夺宝

    /**
     * H5 variants of the native game-list endpoints, each path carrying an h5 prefix, for example
     * game/h5gamepk beside game/gamepk.
     */
    public static final String url_gameh5_Type = getMode() + "game/h5gamestypes";         //游戏类型hot
    public static final String get_synewgame_h5_url = getMode() + "game/h5homegamelists";         //首页新游h5
    public static String get_type_h5_game = getMode() + "game/h5allTypeGame";         //游戏类型
    public static String get_slide_h5_url = getMode() + "game/h5gameSlide";         //轮播图
    public static String get_newgame_urlh5 = getMode() + "game/h5newgame";         //最新上线游戏
    public static String get_hotgame_h5_url = getMode() + "game/h5gamepk";         //热门游戏
    public static String get_recommend_h5_url = getMode() + "game/h5index";         //推荐游戏
    public static String get_h5_gamedetail_url = getMode() + "game/h5gameDetails";         //获取游戏h5详情
    public static String get_h5_game_week = getMode() + "game/h5week";         //获取游戏h5周排行
    public static String get_h5_game_day = getMode() + "game/h5day";         //获取游戏h5日排行
    public static String get_h5_game_played = getMode() + "game/h5mygame";         //玩过的游戏h5
    public static String get_h5_game_infomation = getMode() + "game/h5getInfomation";         //获取游戏h5资讯
    public static String get_h5_game_server = getMode() + "game/h5detailserver";         //获取游戏h5服务器


    /**
     * Month-card VIP price, status and reward endpoints share the Monthcard path and are the last
     * fields this class initializes.
     */
    public static final String GET_VIP_PRICE = getMode() + "Monthcard/mc_get_day";
    public static final String GET_VIP_STATUS = getMode() + "Monthcard/McStatus";
    public static final String GET_VIP_REWARD= getMode() + "Monthcard/getCoupon";
}

/*
 * Holds only public static final String constants, each naming one server interface the client can
 * request, in loose groups for account, flow recharge, red packets, news, articles, friends,
 * tasks, search, mall orders and social care. The class has no methods or state, so callers read
 * the fields directly. Being compile-time constants, the values are copied into each calling class
 * when it compiles, so changing a value means recompiling those callers too. Some fields share one
 * value: CHANGE_PHNEO_NO and COSTOMER_CHANGE_MOBILE, MY_FAVORITE and MY_FAVORITIES, and TASK_HOME
 * and TASK_LIST, so code that compares by value cannot tell those pairs apart.
 */
package cn.selmevex.mall.common.cons;

/**
 * 接口名称类
 *
 */
public class InfName {
    /**
     * 初始化
     */
    public static final String INIT = "Init";
    /**
     * 登陆
     */
    public static final String LOGIN = "CustomerAuthc";
    /**
     * 注册
     */
    public static final String CUSTOMER_REG = "CustomerReg";
    /**
     * 注销
     */
    public static final String LOGOUT = "CustomerLogout";
    /**
     * 验证手机验证码
     */
    public static final String CUSTOMER_VERIFY_CODE = "VCodeCheck";
    /**
     * 获取图形验证码
     */
    public static final String COSTOMER_VCODE = "VCode";
    /**
     * 找回密码
     */
    public static final String FIND_PWD = "CustomerFindPwd";
    /**
     * 修改密码
     */
    public static final String CHANGE_PWD = "CustomerChangePwd";
    /**
     * 验证密码
     */
    public static final String CUSTOMER_VAILD_PWD = "CustomerValidPwd";
    /**
     * 首页流量信息
     */
    public static final String DUMMT_FLOW_INFO = "DummyHome";
    /**
     * 更换邮箱
     */
    public static final String ACTIVIED_EMAIL = "CustomerChangeEmail";
    /**
     * 更换手机号
     */
    public static final String CHANGE_PHNEO_NO = "CustomerChangeMobile";
    /**
     * 更换手机号
     */
    public static final String COSTOMER_CHANGE_MOBILE = "CustomerChangeMobile";
    /**
     * 会员信息获取；
     */
    public static final String CUSTOMER_INFO = "CustomerInfo";
    /**
     * 会员信息提交；
     */
    public static final String CUSTOMER_POST = "CustomerInfoPost";
    /**
     * 查看会员中奖信息详情；
     */
    public static final String CUSTOMER_PRIZE_DETAIL = "CustomerPrizeDetail";
    /**
     * 获取支持网络列表；
     */
    public static final String DOT = "Dot";
    /**
     * 提交网络状况；
     */
    public static final String DOT_POST = "DotPost";
    /**
     * 流量充值页面信息；
     */
    public static final String FLOW_DATA = "FlowInfo";
    /**
     * Flow-card interface name with no description; the value matches the field name in CamelCase,
     * unlike several neighbours whose values differ from their field names.
     */
    public static final String FLOW_CARD_DATA = "FlowCardData";
    /**
     * Paired with FLOW_CARD_DATA under the same "FlowCard" prefix, so both flow-card names can be
     * found together by a search on that prefix.
     */
    public static final String FLOW_CARD_USE = "FlowCardUse";
    /**
     * 第三方流量换算；
     */
    public static final String FLOW_CHANGE_INFO = "FlowChange";
    /**
     * 流量充值提交信息；
     */
    public static final String FLOW_COMMIT = "FlowCommit";
    /**
     * 流量充值确认支付信息；
     */
    public static final String FLOW_ORDER_VALID = "FlowOrderValid";
    /**
     * 流量充值加密参数；
     */
    public static final String FLOW_PAY_PARAMS = "FlowPayParams";
    /**
     * 判断手机号是否重复；
     */
    public static final String FOLLOW_VALID = "FollowValid";
    /**
     * 邀请码提交
     */
    public static final String INVITE_CODE = "InviteCodePost";
    /**
     * 红包首页信息
     */
    public static final String PKG_LIST = "PkgList";
    /**
     * 抢红包信息
     */
    public static final String PKG_GRAB = "PkgGrab";
    /**
     * 红包详情
     */
    public static final String PKG_DETAIL = "PkgDetail";
    /**
     * 红包领取记录
     */
    public static final String PKG_RECORD = "PkgRecord";
    /**
     * 搜索好友
     */
    public static final String FRIEND_ADD = "CustomerSearch";
    /**
     * 好友邀请记录
     */
    public static final String FRIEND_INVITE_LIST = "InviteList";
    /**
     * 应用详情
     */
    public static final String APP_DETAIL = "AppDetail";
    /**
     * app下载上传
     */
    public static final String APP_DOWN_POST = "AppDownPost";
    /**
     * 新闻列表
     */
    public static final String NEWS_LIST = "NewsList";
    /**
     * 搜索新闻列表
     */
    public static final String NEWS_SEARCH = "NewsSearch";
    /**
     * 新闻详情
     */
    public static final String NEWS_DETAIL = "NewsDetail";
    /**
     * 新闻评论提交
     */
    public static final String NEWS_COMMENT_POST = "NewsCommentPost";
    /**
     * 新闻评论列表
     */
    public static final String NEWS_COMMENT_LIST = "NewsCommentList";
    /**
     * 新闻收藏
     */
    public static final String NEWS_COLLECT_POST = "NewsCollectPost";
    /**
     * 新闻收藏列表
     */
    public static final String NEWS_COLLECT_LIST = "NewsCollectList";
    /**
     * 新闻点赞
     */
    public static final String NEWS_GOOD = "NewsGood";
    /**
     * 获取流量
     */
    public static final String NEWS_GET_FLOW = "NewsGetFlow";
    /**
     * 分享的记录提交
     */
    public static final String SHARE_RECORD_POST = "ShareRecordPost";
    /**
     * 安装激活
     */
    public static final String BIND_INSTALL = "InstallPost";
    /*
     参与抽奖中奖记录
      */
    public static final String PRIZE_RECORD = "PrizeRecordList";
    /*
     获取用户积分记录列表
     */
    public static final String SCORE_LIST_RECORD = "ScoreRecordList";
    /**
     * 手工上传文件
     */
    public static final String UPLOAD = "upload.action";
    /**
     * 百度绑定
     */
    public static final String BIND_BAIDU = "BdPushBind";
    /*
     推送记录 百度推送id存库
      */
    public static final String PUSH_MSG_RECORD = "BdPushPost";
    /*
     个人中心获取
      */
    public static final String PERSON_CENTER = "PersonCenter";
    /*
     发现页信息
      */
    public static final String FIND_INFO = "FoundInfo";
    /*
     文章列表
      */
    public static final String ARTICLE_LIST = "ArticleList";
    /*
    文章参与
     */
    public static final String ARTICLE_JOIN = "ArticleJoin";
    /*
    文章答案
     */
    public static final String ARTICLE_ANSWER = "ArticleAnswer";
    /*
        文章中奖信息
         */
    public static final String ARTICLE_EFFECTIVE = "ArticleEffective";
    /*
        文章详情
         */
    public static final String ARTICLE_DETAIL = "ArticleDetail224";
    /*
        二维码解析
         */
    public static final String QR_DECRYPT = "QRDecrypt";
    /*
        收藏列表
         */
    public static final String MY_FAVORITE = "MyFavorite";
    /*
        收藏提交
         */
    public static final String COLLECT_SAVE = "MyFavoritePost";
    /*
        动文评论列表
         */
    public static final String ARTICLE_COMMENTS_LIST = "ArticleCommentList";
    /*
    动文评论提交
     */
    public static final String ARTICLE_COMMENTS_POST = "ArticleCommentPost";
    /*
    动文收藏提交
     */
    public static final String ARTICLE_FAVORITE_POST = "ArticleFavoritePost";
    /**
     * 文章列表（带全站积分）
     */
    public static final String ARTICLE_LIST_NEW = "ArticleListNew";
    /**
     * 添加地址
     */
    public static final String ADDRESS_ADD = "MyAddressAdd";
    /**
     * 删除好友
     */
    public static final String DELETE_FRIENDS = "MyFriendsDel";
    /**
     * 增加好友信息
     */
    public static final String ADD_FRIENDS = "MyFriendsAdd";
    /**
     * 社会关怀捐赠提交
     */
    public static final String SOCILA_DONATE_POST = "WelfarePost";
    /**
     * 消息列表
     */
    public static final String MESSAGE_LIST = "MessageList";
    /**
     * 提交版本号
     */
    public static final String SYSTEM_VERSION = "Version";
    /**
     * 我的收藏
     */
    public static final String MY_FAVORITIES = "MyFavorite";
    /**
     * 删除收藏
     */
    public static final String FAVORITIES_DEL = "MyFavoriteDel";
    /**
     * 删除地址
     */
    public static final String DELETE_ADDRESS = "MyAddressDel";
    /**
     * 更新消息
     */
    public static final String MESSAGE_UPDATE = "MessageUpdate";
    /**
     * 消息类型
     */
    public static final String MESSAGE_TYPE = "MessageType";
    /**
     * The value says "Active" where the field says "ACTIVITY", as with ACTIVITY_ALL_PLAYS
     * ("ActiveRecommend"), so a search for "Activity" in the interface values will miss both.
     */
    public static final String ACTIVITY_LIST = "ActiveList";
    /**
     * The value carries an "App" prefix and the full word "Record" that the field name leaves out,
     * so the field name alone does not spell the interface string.
     */
    public static final String ACT_RECORD_POST = "AppActRecordPost";
    /**
     * Shares the "MyAddress" prefix with ADDRESS_ADD ("MyAddressAdd") and DELETE_ADDRESS
     * ("MyAddressDel"), giving list, add and delete as three separate interface names for the
     * address book.
     */
    public static final String ADDRESS_LIST = "MyAddressList";
    /**
     * 好友列表
     */
    public static final String FRIENDS_SEACH = "MyFriends";
    /**
     * 反馈和建议
     */
    public static final String FEEDBACK_POST = "FeedbackPost";
    /**
     * 反馈列表
     */
    public static final String FEED_FEEDBACK_LIST = "FeedbackList";
    /**
     * 分享内容列表
     */
    public static final String SHARE_LIST = "ShareContentList";
    /**
     * 帮助列表
     */
    public static final String HELP_LIST = "SystemHelp";
    /**
     * 查询系统公告API
     */
    public static final String NOTICE_LIST = "NoticeList";
    /**
     * 查询常见问题API
     */
    public static final String FAQ_LIST = "SystemFaq";
    /**
     * 点击某一条公告信息
     */
    public static final String NOTICE_UPDATE = "NoticeUpdate";
    /**
     * 分享的内容推荐(底部分享)
     */
    public static final String SHARE_WAY_LIST = "ShareWayList";
    //好友添加请求API
    public static final String FRIENDS_ADD_REQUEST = "MyFriendsAddHandler";
    /**
     * Bill data. The value is identical to the CamelCase form of the field name.
     */
    public static final String BILL_DATA = "BillData";// 账单
    /**
     * The value is spelled "ExChangeData" with a capital C, so it differs from "ExchangeData"; any
     * exact string match against it must keep that casing.
     */
    public static final String EXCHANGE_DATA = "ExChangeData";// 兑换数据
    /**
     * The trailing digits belong to the interface name itself; "DailySign" without them is a
     * different string. The submit counterpart on the next line has no such suffix.
     */
    public static final String DAILY_SIGN = "DailySign300";// 签到获取
    /**
     * Submit side of daily sign-in; DAILY_SIGN fetches the sign-in state and this name posts the
     * sign-in, so the two are separate requests.
     */
    public static final String DAILY_SIGN_POST = "DailySignPost";// 签到提交
    /**
     * Unlike most "My" fields here, the value has no "My" prefix, while the unrelated
     * GROW_UP_RECORD value does, so the prefix in a value does not follow the field name.
     */
    public static final String MY_FLOW_RECORD = "FlowRecord";// 我的流量
    /**
     * The value contains "Charge" rather than "Flow" or "Fill", so it is found by searching for
     * recharge records, not flow records.
     */
    public static final String FILL_FLOW_RECORD = "ChargeRecordList";// 流量充值记录
    /**
     * The value names experience records ("MyExpRecord") while the field speaks of growing up;
     * both refer to the same growth history shown to the member.
     */
    public static final String GROW_UP_RECORD = "MyExpRecord";// 我的成长消息
    /**
     * Distinct from INVITE_CODE ("InviteCodePost"), which submits a code, and FRIEND_INVITE_LIST
     * ("InviteList"), which lists invitations; this one only checks invite information.
     */
    public static final String INVITE_CHECK = "InviteCheck";//检查邀请信息
    /**
     * The value uses "Welfare" like SOCILA_DONATE_POST ("WelfarePost") and SOCIAL_CARE_LIST
     * ("WelfareRoom"), so donation and social-care interfaces share that word even where the field
     * names say "DONATE" or "SOCIAL_CARE".
     */
    public static final String MY_DONATE_LIST = "MyWelfares";// 我的捐赠列表
    //任务中心
    /**
     * 任务中心首页
     */
    public static final String TASK_HOME = "TaskList";
    /**
     * 任务中心所有列表
     */
    public static final String TASK_LIST = "TaskList";
    /**
     * 任务中心领取任务
     */
    public static final String GET_TASKS = "TaskReceive";
    /**
     * 任务详情
     */
    public static final String TASK_DETAIL = "TaskDetail";
    /*
    我的活动
     */
    public static final String MY_ACTIVITY = "MyActivity";
    /*
    游戏房间信息
     */
    public static final String GAME_ROOM = "GameRoom";
    /*
    游戏结果记录
     */
    public static final String GAME_END_POST = "GameEndPost";
    /**
     * 回调完成任务
     */
    public static final String TASK_FINSH = "TaskFinish";
    /*
    所有流量玩法
     */
    public static final String ACTIVITY_ALL_PLAYS = "ActiveRecommend";
    /**
     * 领取任务对应的奖励
     */
    public static final String GRT_REWARDS = "TaskRewardReceive";
    //搜索相关
    /*
    搜索推荐关键字
     */
    public static final String SEARCH_MODULE = "SearchModule";
    /*
    搜索全站提示信息
     */
    public static final String SEARCH_DEFAULT = "SearchDefault";
    /*
    搜索关键字
     */
    public static final String SEARCH_KEYWORD = "SearchKeyword";
    //我的任务接口
    public static final String MY_TASK = "MyTask";
    /**
     * 我的订单列表
     */
    public static final String MY_ORDER_LIST = "MyOrder";
    //商城首页
    public static final String MALL_HOME = "GoodsRoom";
    /**
     * 商品点击列表
     */
    public static final String GOODS_LIST = "GoodsList";
    //商品详情接口
    public static final String GOODS_DETAIL = "GoodsDetail";
    //提交订单
    public static final String GOODS_ORDER_POST = "GoodsOrderPost";
    //提交加密参数
    public static final String GOODS_ORDER_PAYMENT = "GoodsOrderPayment";
    //商城页获取加密参数
    public static final String GOODS_ORDER_PAY_PARAM = "GoodsOrderPaymentParam";

    //订单详情
    public static final String GOODS_ORDER_DETAIL = "GoodsOrderDetail";

    //社会关怀模块
    public static final String SOCIAL_CARE_LIST = "WelfareRoom";
    //社会关怀详情
    public static final String SOCIAL_CARE_DETAIL = "WelfareDetail";
}

/*
 * Holds compile-time constants shared across the app. These cover server hosts and URL prefixes,
 * HTTP result codes with their messages and timeouts, activity request and result codes, and
 * paging. They also give string or int codes for values such as sex, relationship, chart roles,
 * report types and intent actions. Nothing here holds state. Callers compare against or build from
 * these values: for example, App checks a response retCode against ERR_OK and falls back to
 * BASE_HTTP_HOST for its host.
 */
package com.selralor.dawanjia;

public class Constant {
    public static final String APP_NAME = "wanpa";
    /**
     * Default for App.mBaseHost when the dawanjia.host system property is not set.
     */
    public static final String BASE_HTTP_HOST = "http://android.5.app-server.example";
    /**
     * Both prefixes end in a slash, so a relative path can be appended directly.
     */
    public static final String SHORTVIDEO_URL_HOST = "http://sv1.app-server.example/17wanpa/";
    public static final String SHORTVIDEO_GIF_URL_HOST = "http://sv1.app-server.example/cover/";
    public static final int BLUR_RADIUS_VIDEO = 40;
    /**
     * String.format pattern with one %s; for example, the argument abc gives wanpa2_abc.sp.
     */
    public static final String SP_NAME_FORMAT = "wanpa2_%s.sp";
    public static final String RUHUA_UID = "0";

    /** Http错误码 */
    public static final int ERR_OK = 0;
    /**
     * The negative values sit below ERR_OK and below the positive business codes such as 101, so
     * the two ranges never overlap.
     */
    public static final int ERR_CONNECT = -1;
    public static final int ERR_PARSE = -2;
    public static final int ERR_RETURN = -3;
    /**
     * The upload timeout is three times the ordinary one, 30000 against 10000.
     */
    public static final int SERVER_TIMEOUT = 10000;
    public static final int SERVER_UPLOAD_TIMEOUT = 30000;

    /**
     * User-facing messages that pair with ERR_CONNECT, ERR_PARSE and the remaining unknown cases.
     */
    public static final String ERR_MSG_CONNECT = "连接失败，请检查您的网络";
    public static final String ERR_MSG_PARSE = "服务器出现故障";
    public static final String ERR_MSG_UNKNOWN = "服务器出了点小问题，请稍后再试";

    /** 业务错误码 */
    public static final int ERROR_CODE_VIP = 101;
    public static final int ERROR_CODE_PAY_IN = 102;
    public static final int ERROR_CODE_INTIMACY_INSUFFICIENT = 103;
    public static final int ERROR_CODE_BLACKLIST_LIMIT = 107;

    /**
     * Each REQUEST_CODE_* value in this class is distinct, so a result handler can branch on them
     * without ambiguity.
     */
    public static final int REQUEST_CODE_LOGIN = 101;
    public static final int REQUEST_CODE_ADD = 11;
    public static final int REQUEST_CODE_MODIFY = 12;
    public static final int REQUEST_CODE_REFRESH = 13;
    public static final int REQUEST_CODE_ENTER_MAIN = 21;
    public static final int REQUEST_CODE_FOLLOW_USER = 801;
    public static final int REQUEST_CODE_MASTER_LIST = 803;
    public static final int REQUEST_CODE_CONCUBINE_LIST = 804;
    public static final int REQUEST_CODE_REMARK_USER = 802;
    public static final int REQUEST_CODE_HAREM_ADD = 805;

    /** 上传图片 */
    public static final int REQUEST_CODE_ALBUM = 201;
    public static final int REQUEST_CODE_CAMERA = 202;
    public static final int REQUEST_CODE_CLIP = 203;
    public static final int REQUEST_CODE_CAMERA_OK = 204;

    /** 充值 */
    public static final int REQUEST_CODE_PAY_IN = 301;
    /**
     * These result codes extend REQUEST_CODE_PAY_IN's 301 with a final digit: 1 for success, 2 for
     * failure, 3 for cancel.
     */
    public static final int RESULT_CODE_PAY_SUCCESS = 3011;
    public static final int RESULT_CODE_PAY_FAILURE = 3012;
    public static final int RESULT_CODE_PAY_CANCEL = 3013;
    public static final int REQUEST_CODE_REALNAME_AUTH = 303;

    /** 提现 */
    public static final int REQUEST_CODE_PAY_OUT = 302;
    /**
     * Fund state is binary: 1 for success, 0 for failure.
     */
    public static final int FUND_STATE_SUCCESS = 1;
    public static final int FUND_STATE_FAILURE = 0;

    /** 实名认证 */
    public static final int REQUEST_CODE_REALNAMEAUTH_MOBILE = 504;
    public static final int REQUEST_CODE_REALNAMEAUTH_REALNAME = 503;
    public static final int REQUEST_CODE_REALNAMEAUTH_IDCARD = 505;

    public static final int REQUEST_CODE_EDIT_USER = 701;
    public static final int REQUEST_CODE_USEREDIT_NICKNAME = 501;
    public static final int REQUEST_CODE_USEREDIT_SIGNATURE = 502;

    /** 列表数据变化 */
    public static final int REQUEST_CODE_LIST_DATA_CHANGE = 601;
    public static final int REQUEST_CODE_LIST_DATA_ADD_VIDEO = 602; // 本地增加一个视频
    public static final int REQUEST_CODE_LIST_DATA_MIUI_CHANGE = 603;

    public static final int PAGE_SIZE = 20;

    /**
     * Date pattern running from year down to milliseconds with no separators, giving 17-digit
     * names that sort in time order.
     */
    public static final String DEFAULT_FILE_NAME_FORMAT = "yyyyMMddHHmmssSSS";

    public static final int DEFAULT_LIST_SELECTOR = R.drawable.list_item_selector;

    public static final int NOTIFY_DOWNLOAD_ID = 1;

    // 快递状态
    public static final int PRIZE_LOGISTICS_STATUS_SHIPPED = 1; // 已发货
    public static final int PRIZE_LOGISTICS_STATUS_NOTSHIPPED = 2; // 未发货

    // 消息类型
    public static final String MESSAGE_SYSTEM = "system";
    public static final String MESSAGE_ACTIVITY = "activity";

    public static final String QUERY_MESSAGE_LIST_TYPE_SYSTEM = "system";
    public static final String QUERY_MESSAGE_LIST_TYPE_ACTIVITY = "activity";

    public static final String QUERY_VIDEO_PAGE_LIST_TYPE_NEWEST = "new";
    public static final String QUERY_VIDEO_PAGE_LIST_TYPE_FOLLOW = "follow";
    public static final String QUERY_VIDEO_PAGE_LIST_TYPE_RECOMMEND = "recommend";

    public static final String EXTRA_PUSH_CONTENT = "extra.push_content";

    /**
     * Action strings carry the package name as a prefix, so they stay distinct from other apps'
     * actions.
     */
    public static final String ACTION_PUSH_MESSAGE = "com.selralor.dawanjia.action.PUSH_MESSAGE";

    // 业务逻辑
    public static final String GUARDIAN_ID_GONGNV = "gongnv";
    public static final String GUARDIAN_ID_ZONGGUAN = "zongguan";

    public static final int INTIMACY_MAX = 100;

    /**
     * Chart roles and chart time codes each reuse 1 and 2, so a value has meaning only within its
     * group; CHART_ROLE_MASTER is 2 while RELATIONSHIP_MASTER is 1.
     */
    public static final int CHART_ROLE_MASTER = 2;
    public static final int CHART_TIME_DAY = 1;
    public static final int CHART_TIME_WEEK = 2;
    public static final int CHART_TIME_MONTH = 3;
    public static final int CHART_ROLE_CONCUBINE = 1;

    public static final int SEX_MALE = 1;
    public static final int SEX_FEMALE = 2;

    public static final int RELATIONSHIP_NONE = 0;
    public static final int RELATIONSHIP_MASTER = 1;
    public static final int RELATIONSHIP_CONCUBINE = 2;

    public static final String ACTION_WX_CODE = "com.selralor.dawanjia.action.WX_CODE";
    public static final String ACTION_WX_PAY = "com.selralor.dawanjia.action.WX_PAY";

    public static final String REPORT_TYPE_USER = "user";
    public static final String REPORT_TYPE_PARTY = "party";
    public static final String REPORT_TYPE_VIDEO = "sv";

    public static final String ACTION_LOGIN_KICK = "com.selralor.dawanjia.action.LOGIN_KICK";

    public static final String ACTION_BACK_MAIN = "com.selralor.dawanjia.action.BACK_MAIN";

    public static final String ACTION_FORCE_UPDATE = "com.selralor.dawanjia.action.FORCE_UPDATE";

    public static final String EXTRA_UPDATE_VERSION = "extra.update_version";
}

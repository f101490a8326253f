package com.android.base.config;

public class ApiUrls {
    // The server's base address: the system property api.host, this machine by default.
    private static final String HOST = System.getProperty("api.host", "http://localhost:8080/");

    public static final String PAGED_LIST = HOST + "paged_list";
    public static final String PAGED_ITEMS = HOST + "paged_items";
    public static final String USER_INFO = HOST + "user_info";
    public static final String LIST_BY_TYPE_ID = HOST + "list_by_type_id";
    public static final String LIST_BY_TYPE_ID_AND_LIMIT = HOST + "list_by_type_id_and_limit";
    public static final String BIND_JPUSH_ID = HOST + "bind_jpush_id";
    public static final String VERIFY_CODE = HOST + "verify_code";
    public static final String LOGIN_WITH_SMS_CODE = HOST + "login_with_sms_code";
    public static final String CREATE_ORDER = HOST + "create_order";
    public static final String THIRD_PARTY_LOGIN = HOST + "third_party_login";
    public static final String UPDATE_CONSIGNEE = HOST + "update_consignee";
    public static final String WITHOUT_PARAMS = HOST + "without_params";
    public static final String PAGED_LIST_WITH_TOKEN = HOST + "paged_list_with_token";
    public static final String CHECK_APP_VERSION = HOST + "check_app_version";
    public static final String TYPED_LIST = HOST + "typed_list";
    public static final String BY_ID_WITH_TOKEN = HOST + "by_id_with_token";
    public static final String VERIFY_SMS_CODE = HOST + "verify_sms_code";
    public static final String LOGIN_WITH_PUSH_ID = HOST + "login_with_push_id";
    public static final String MY_PAGED_LIST = HOST + "my_paged_list";
    public static final String PUBLIC_DATA = HOST + "public_data";
    public static final String GOOD_PAGE = HOST + "good_page";
    public static final String GOOD_DETAIL = HOST + "good_detail";
    public static final String VERIFY_CODE_WITH_TOKEN = HOST + "verify_code_with_token";
    public static final String RESET_PASSWORD = HOST + "reset_password";
    public static final String TOKEN_PAGE = HOST + "token_page";
    public static final String PUBLIC_LIST = HOST + "public_list";
    public static final String GOOD_PAGE_BY_CATEGORY = HOST + "good_page_by_category";
    public static final String BY_IDS = HOST + "by_ids";
    public static final String GOOD_WITH_TOKEN = HOST + "good_with_token";
    public static final String SUBMIT_BASK = HOST + "submit_bask";
    public static final String LOGGED_FLAG = HOST + "logged_flag";
    public static final String TYPED_PAGE_WITH_TOKEN = HOST + "typed_page_with_token";
    public static final String BY_ID_PUBLIC = HOST + "by_id_public";
    public static final String GENERAL_LIST = HOST + "general_list";
    public static final String TYPED_PAGE_LIMITED = HOST + "typed_page_limited";
    public static final String WITH_TOKEN_PARAM = HOST + "with_token_param";
}

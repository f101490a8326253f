/*
 * Builds and sends signed form POST requests to the app's backend, with one static method per
 * endpoint. Each request method fills a fresh HashMap with a requestTime value, in many cases the
 * current session token, and its own fields. It then calls generateSign, which passes the map
 * through filterSignableParams and buildQueryString and hashes the result. The signature is put
 * back into the map under "sign" as the last entry, and OkHttpUtils posts the whole map to a URL
 * taken from ApiUrls, handing the outcome to the caller's StringCallback. No state is kept between
 * calls; shared inputs are read at call time from SpHelper, UserSession and the system clock.
 */
package com.android.base.http;

import android.content.Context;

import com.android.base.config.ApiUrls;
import com.android.base.entity.UserSession;
import com.android.base.utils.Logger;
import com.android.base.utils.Md5Util;
import com.frame.base.util.AppUtils;
import com.frame.base.util.SpHelper;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Holds only static helpers, so it is never instantiated. The request methods return void, which
 * means a response reaches the caller only through the StringCallback passed in.
 */
public class ApiClient {
    /**
     * Device wall-clock time in epoch milliseconds. Every requestTime below is this value plus the
     * long stored under "k_system_time".
     */
    public static long currentTime() {
        return System.currentTimeMillis();
    }

    /**
     * Joins entries as key=value pairs separated by '&', with keys in ascending natural String
     * order so the output does not depend on HashMap iteration order. The order is case-sensitive,
     * so uppercase letters sort before lowercase. Values are not URL-encoded, and a null value
     * would be appended as the text "null". For {page=2, limitNum=20, requestTime=1700} the result
     * is "limitNum=20&page=2&requestTime=1700"; an empty map gives "".
     */
    public static String buildQueryString(final Map<String, String> payload) {
        // The keys are copied into a list because a HashMap key set has no order and cannot be
        // sorted in place.
        final List<String> payloadKeys = new ArrayList<>(payload.keySet());
        Collections.sort(payloadKeys);
        String params = "";
        for (int i = 0; i < payloadKeys.size(); i++) {
            final String key = payloadKeys.get(i);
            final String value = payload.get(key);
            // The last pair gets no trailing '&'. With a single key the loop takes only this
            // branch, giving for example "page=2".
            if (i == payloadKeys.size() - 1) {
                params += key + "=" + value;
            } else {
                params += key + "=" + value + "&";
            }
        }
        return params;
    }

    // Sign = upper-case MD5 of the sorted, filtered query string followed by "&key=<key>".
    public static String generateSign(final Map<String, String> payload, final String key) {
        // Filtering runs first, so "sign", "sign_type" and null or empty values never reach the
        // hash. If nothing survives the filter, the hashed text is just "&key=" followed by the
        // key.
        final String queryString = buildQueryString(filterSignableParams(payload)) + "&key=" + key;
        // getBytes() uses the platform default charset, so non-ASCII values are hashed as that
        // encoding's bytes. The string returned by Md5Util is upper-cased before it is returned
        // here.
        return Md5Util.md5(queryString.getBytes()).toUpperCase();
    }

    /**
     * Paged request sent without a token, with a fixed page size of 20.
     */
    public static void requestPagedList(final Context context, int page, StringCallback callback) {
        final Map<String, String> payload = new HashMap<>();
        // requestTime is the stored "k_system_time" long plus the device clock. For example, a
        // stored 5000 with a clock of 1700000000000 gives "1700000005000". The leading "" + turns
        // the long sum into a String.
        payload.put("requestTime", "" + (SpHelper.getLong(context, "k_system_time") + currentTime()));
        payload.put("page", String.valueOf(page));
        payload.put("limitNum", "20");
        // The sign must be computed after every other field is added, because a field put
        // afterwards would be posted but not covered by the signature. The "sign" key itself is
        // excluded by filterSignableParams either way.
        payload.put("sign", generateSign(payload, ""));
        // Builds the POST form from the whole payload, sign included, and runs it; success or
        // failure is reported only to callback.
        OkHttpUtils.post()
                .url(ApiUrls.PAGED_LIST)
                .params(payload).build().execute(callback);
    }

    /**
     * Token-bearing paged request. If UserSession returns a null token, filterSignableParams
     * leaves it out of the signed string while the entry stays in the map.
     */
    public static void requestPagedItems(final Context context, int page, String typeId, StringCallback callback) {
        final Map<String, String> payload = new HashMap<>();
        payload.put("requestTime", "" + (SpHelper.getLong(context, "k_system_time") + currentTime()));
        payload.put("token", UserSession.getInstance().getToken());
        payload.put("", String.valueOf(page));
        payload.put("", typeId);
        payload.put("sign", generateSign(payload, ""));
        OkHttpUtils.post()
                .url(ApiUrls.PAGED_ITEMS)
                .params(payload).build().execute(callback);
    }

    /**
     * Payload holds only requestTime and token besides the sign, so those two fields alone decide
     * the signature.
     */
    public static void requestUserInfo(final Context context, StringCallback callback) {
        final Map<String, String> payload = new HashMap<>();
        payload.put("requestTime", "" + (SpHelper.getLong(context, "k_system_time") + currentTime()));
        payload.put("token", UserSession.getInstance().getToken());
        payload.put("sign", generateSign(payload, ""));
        OkHttpUtils.post()
                .url(ApiUrls.USER_INFO)
                .params(payload).build().execute(callback);
    }

    /**
     * Lists entries for typeId with a fixed page size of 10, half that of requestPagedList, and
     * sends no token.
     */
    public static void requestListByTypeId(final Context context, String typeId, int page, StringCallback callback) {
        final Map<String, String> payload = new HashMap<>();
        payload.put("requestTime", "" + (SpHelper.getLong(context, "k_system_time") + currentTime()));
        payload.put("type_id", typeId);
        payload.put("page", String.valueOf(page));
        payload.put("limitNum", "10");
        payload.put("sign", generateSign(payload, ""));
        OkHttpUtils.post()
                .url(ApiUrls.LIST_BY_TYPE_ID)
                .params(payload).build().execute(callback);
    }

    /**
     * Same fields as requestListByTypeId plus the token, with the page size supplied by the caller
     * as a string. A null or empty limitNum is dropped from the signed string by the filter.
     */
    public static void requestListByTypeIdAndLimit(final Context context, String typeId, int page, String limitNum, StringCallback callback) {
        final Map<String, String> payload = new HashMap<>();
        payload.put("requestTime", "" + (SpHelper.getLong(context, "k_system_time") + currentTime()));
        payload.put("token", UserSession.getInstance().getToken());
        payload.put("type_id", typeId);
        payload.put("page", String.valueOf(page));
        payload.put("limitNum", limitNum);
        payload.put("sign", generateSign(payload, ""));
        OkHttpUtils.post()
                .url(ApiUrls.LIST_BY_TYPE_ID_AND_LIMIT)
                .params(payload).build().execute(callback);
    }

    /**
     * Sends the jpush_id value together with the current token. An empty jpush_id is excluded from
     * the signed string but remains in the posted map.
     */
    public static void bindJpushId(final Context context, String jpush_id, StringCallback callback) {
        final Map<String, String> payload = new HashMap<>();
        payload.put("requestTime", "" + (SpHelper.getLong(context, "k_system_time") + currentTime()));
        payload.put("token", UserSession.getInstance().getToken());
        payload.put("jpush_id", jpush_id);
        payload.put("sign", generateSign(payload, ""));
        OkHttpUtils.post()
                .url(ApiUrls.BIND_JPUSH_ID)
                .params(payload).build().execute(callback);
    }

    /**
     * Requests a code without any session token; type is passed through unchanged and is covered
     * by the sign.
     */
    public static void requestVerifyCode(final Context context, String loginId, String type, StringCallback callback) {
        final Map<String, String> payload = new HashMap<>();
        payload.put("requestTime", "" + (SpHelper.getLong(context, "k_system_time") + currentTime()));
        payload.put("", loginId);
        payload.put("type", type);
        payload.put("sign", generateSign(payload, ""));
        OkHttpUtils.post()
                .url(ApiUrls.VERIFY_CODE)
                .params(payload).build().execute(callback);
    }

    /**
     * Logs in with login id, password and SMS code. The password is put into the form exactly as
     * passed in, so it also becomes part of the hashed sign text.
     */
    public static void loginWithSmsCode(final Context context, String loginId, String password, String smsCode, StringCallback callback) {
        final Map<String, String> payload = new HashMap<>();
        payload.put("requestTime", "" + (SpHelper.getLong(context, "k_system_time") + currentTime()));
        payload.put("login_id", loginId);
        payload.put("password", password);
        payload.put("sms_code", smsCode);
        payload.put("sign", generateSign(payload, ""));
        OkHttpUtils.post()
                .url(ApiUrls.LOGIN_WITH_SMS_CODE)
                .params(payload).build().execute(callback);
    }

    /**
     * Creates an order for the current token. order_type, pay_type and all_price are strings
     * already formatted by the caller, and each non-empty one is covered by the sign.
     */
    public static void createOrder(final Context context, String order_type, String pay_type, String goods, String all_price, StringCallback callback) {
        final Map<String, String> payload = new HashMap<>();
        payload.put("requestTime", "" + (SpHelper.getLong(context, "k_system_time") + currentTime()));
        payload.put("token", UserSession.getInstance().getToken());
        payload.put("order_type", order_type);
        payload.put("pay_type", pay_type);
        payload.put("", goods);
        payload.put("all_price", all_price);
        payload.put("sign", generateSign(payload, ""));
        OkHttpUtils.post()
                .url(ApiUrls.CREATE_ORDER)
                .params(payload).build().execute(callback);
    }

    /**
     * Login without a token. If nick_name, header or jpush_id is empty, it is left out of the
     * signed string but still stays in the posted map.
     */
    public static void thirdPartyLogin(final Context context, String third_party_login_id, String login_type, String nick_name, String header, String jpush_id, StringCallback callback) {
        final Map<String, String> payload = new HashMap<>();
        payload.put("requestTime", "" + (SpHelper.getLong(context, "k_system_time") + currentTime()));
        payload.put("third_party_login_id", third_party_login_id);
        payload.put("login_type", login_type);
        payload.put("nick_name", nick_name);
        payload.put("header", header);
        payload.put("jpush_id", jpush_id);
        payload.put("sign", generateSign(payload, ""));
        OkHttpUtils.post()
                .url(ApiUrls.THIRD_PARTY_LOGIN)
                .params(payload).build().execute(callback);
    }

    /**
     * Sends profile and consignee fields in one call, each argument under a form field of the same
     * name. Any argument left null or empty is omitted from the signature, so the sign covers only
     * the fields that carry values.
     */
    public static void updateConsignee(final Context context, String nick_name, String header, String consignee_name, String consignee_tel, String consignee_qq, String consignee_alipay_id,
                                       String consignee_alipay_name, String consignee_province_id, String consignee_city_id, String consignee_county_id,
                                       String consignee_detaile_address, String consignee_remark, StringCallback callback) {
        final Map<String, String> payload = new HashMap<>();
        payload.put("requestTime", "" + (SpHelper.getLong(context, "k_system_time") + currentTime()));
        payload.put("token", UserSession.getInstance().getToken());
        payload.put("nick_name", nick_name);
        payload.put("header", header);
        payload.put("consignee_name", consignee_name);
        payload.put("consignee_tel", consignee_tel);
        payload.put("consignee_qq", consignee_qq);
        payload.put("consignee_alipay_id", consignee_alipay_id);
        payload.put("consignee_alipay_name", consignee_alipay_name);
        payload.put("consignee_province_id", consignee_province_id);
        payload.put("consignee_city_id", consignee_city_id);
        payload.put("consignee_county_id", consignee_county_id);
        payload.put("consignee_detaile_address", consignee_detaile_address);
        payload.put("consignee_remark", consignee_remark);
        payload.put("sign", generateSign(payload, ""));
        OkHttpUtils.post()
                .url(ApiUrls.UPDATE_CONSIGNEE)
                .params(payload).build().execute(callback);
    }

    /**
     * The only request here that has no requestTime, token or sign; an empty map is posted.
     */
    public static void postWithoutParams(StringCallback callback) {
        final Map<String, String> payload = new HashMap<>();
        OkHttpUtils.post()
                .url(ApiUrls.WITHOUT_PARAMS)
                .params(payload).build().execute(callback);
    }

    /**
     * Returns a new map and never alters params. Keys "sign" and "sign_type" are dropped in any
     * letter case, as are entries whose value is null or empty, and a null or empty input yields
     * an empty map. Example: {page="1", token=null, SIGN="x", type=""} becomes {page="1"}.
     */
    public static Map<String, String> filterSignableParams(final Map<String, String> params) {
        final Map<String, String> filteredParams = new HashMap<>();
        // Without the null check, a null params would throw on size(); an empty map simply skips
        // the loop.
        if (params != null && params.size() > 0) {
            final Iterator<String> keyIterator = params.keySet().iterator();
            while (keyIterator.hasNext()) {
                final String key = keyIterator.next();
                final String value = params.get(key);
                // The null test comes first, so equals is never called on a null value.
                if (value != null && !value.equals("")
                        && !key.equalsIgnoreCase("sign")
                        && !key.equalsIgnoreCase("sign_type")) {
                    filteredParams.put(key, value);
                }
            }
        }
        return filteredParams;
    }

    /**
     * Token-bearing paged list with a page size of 10, unlike the 20 used by requestPagedList and
     * requestMyPagedList.
     */
    public static void requestPagedListWithToken(final Context context, int page, StringCallback callback) {
        final Map<String, String> payload = new HashMap<>();
        payload.put("requestTime", "" + (SpHelper.getLong(context, "k_system_time") + currentTime()));
        payload.put("token", UserSession.getInstance().getToken());
        payload.put("page", String.valueOf(page));
        payload.put("limitNum", "10");
        payload.put("sign", generateSign(payload, ""));
        OkHttpUtils.post()
                .url(ApiUrls.PAGED_LIST_WITH_TOKEN)
                .params(payload).build().execute(callback);
    }

    /**
     * Sends the installed version for a version check. type is always "Android" and version_code
     * comes from AppUtils.getVersionCode for this context.
     */
    public static void checkAppVersion(final Context context, StringCallback callback) {
        final Map<String, String> payload = new HashMap<>();
        payload.put("requestTime", "" + (SpHelper.getLong(context, "k_system_time") + currentTime()));
        payload.put("type", "Android");
        // The "" + prefix converts the version code into the String the map requires.
        payload.put("version_code", "" + AppUtils.getVersionCode(context));
        payload.put("sign", generateSign(payload, ""));
        OkHttpUtils.post()
                .url(ApiUrls.CHECK_APP_VERSION)
                .params(payload).build().execute(callback);
    }

    /**
     * Typed list with token and a page size of 20 that logs the signed fields before sending.
     */
    public static void requestTypedListLogged(final Context context, String type, int page, StringCallback callback) {
        final Map<String, String> payload = new HashMap<>();
        payload.put("requestTime", "" + (SpHelper.getLong(context, "k_system_time") + currentTime()));
        payload.put("token", UserSession.getInstance().getToken());
        payload.put("type", type);
        payload.put("page", String.valueOf(page));
        payload.put("limitNum", "20");
        payload.put("sign", generateSign(payload, ""));
        // The session token is left out of the log.
        final Map<String, String> logged = new HashMap<>(payload);
        logged.remove("token");
        // The log shows requestTime, type, page, limitNum and sign; HashMap's toString prints them
        // in no fixed order.
        Logger.log("", logged.toString() + "");
        OkHttpUtils.post()
                .url(ApiUrls.TYPED_LIST)
                .params(payload).build().execute(callback);
    }

    /**
     * Lookup sent with the current token and signed the same way as the other requests.
     */
    public static void requestByIdWithToken(final Context context, String typeId, StringCallback callback) {
        final Map<String, String> payload = new HashMap<>();
        payload.put("requestTime", "" + (SpHelper.getLong(context, "k_system_time") + currentTime()));
        payload.put("token", UserSession.getInstance().getToken());
        payload.put("", typeId);
        payload.put("sign", generateSign(payload, ""));
        OkHttpUtils.post()
                .url(ApiUrls.BY_ID_WITH_TOKEN)
                .params(payload).build().execute(callback);
    }

    /**
     * The SMS code is put before signing, so it is covered by the sign. A value changed after
     * generateSign would be posted with a signature over the old text.
     */
    public static void verifySmsCode(final Context context, String typeId, String smsCode, StringCallback callback) {
        final Map<String, String> payload = new HashMap<>();
        payload.put("requestTime", "" + (SpHelper.getLong(context, "k_system_time") + currentTime()));
        payload.put("token", UserSession.getInstance().getToken());
        payload.put("", typeId);
        payload.put("sms_code", smsCode);
        payload.put("sign", generateSign(payload, ""));
        OkHttpUtils.post()
                .url(ApiUrls.VERIFY_SMS_CODE)
                .params(payload).build().execute(callback);
    }

    /**
     * Password login that also sends a push id. Its fields match loginWithSmsCode except that
     * jpush_id takes the place of sms_code.
     */
    public static void loginWithPushId(final Context context, String loginId, String password, String jpushId, StringCallback callback) {
        final Map<String, String> payload = new HashMap<>();
        payload.put("requestTime", "" + (SpHelper.getLong(context, "k_system_time") + currentTime()));
        payload.put("login_id", loginId);
        payload.put("password", password);
        payload.put("jpush_id", jpushId);
        payload.put("sign", generateSign(payload, ""));
        OkHttpUtils.post()
                .url(ApiUrls.LOGIN_WITH_PUSH_ID)
                .params(payload).build().execute(callback);
    }

    /**
     * Paged list for the current token, with 20 items per page.
     */
    public static void requestMyPagedList(final Context context, int page, StringCallback callback) {
        final Map<String, String> payload = new HashMap<>();
        payload.put("requestTime", "" + (SpHelper.getLong(context, "k_system_time") + currentTime()));
        payload.put("token", UserSession.getInstance().getToken());
        payload.put("page", String.valueOf(page));
        payload.put("limitNum", "20");
        payload.put("sign", generateSign(payload, ""));
        OkHttpUtils.post()
                .url(ApiUrls.MY_PAGED_LIST)
                .params(payload).build().execute(callback);
    }

    /**
     * Carries only requestTime and sign, so the hashed text is a single pair plus the key suffix,
     * such as "requestTime=1700000000000&key=" followed by the key.
     */
    public static void requestPublicData(final Context context, StringCallback callback) {
        final Map<String, String> payload = new HashMap<>();
        payload.put("requestTime", "" + (SpHelper.getLong(context, "k_system_time") + currentTime()));
        payload.put("sign", generateSign(payload, ""));
        OkHttpUtils.post()
                .url(ApiUrls.PUBLIC_DATA)
                .params(payload).build().execute(callback);
    }

    /**
     * The cateId argument is sent under "good_id", with 20 items per page and no token.
     */
    public static void requestGoodPage(final Context context, String cateId, int page, StringCallback callback) {
        final Map<String, String> payload = new HashMap<>();
        payload.put("requestTime", "" + (SpHelper.getLong(context, "k_system_time") + currentTime()));
        payload.put("good_id", cateId);
        payload.put("page", String.valueOf(page));
        payload.put("limitNum", "20");
        payload.put("sign", generateSign(payload, ""));
        OkHttpUtils.post()
                .url(ApiUrls.GOOD_PAGE)
                .params(payload).build().execute(callback);
    }

    /**
     * Single lookup with the token, logging a token-free copy the same way requestTypedListLogged
     * does.
     */
    public static void requestGoodDetailLogged(final Context context, String goodId, StringCallback callback) {
        final Map<String, String> payload = new HashMap<>();
        payload.put("requestTime", "" + (SpHelper.getLong(context, "k_system_time") + currentTime()));
        payload.put("token", UserSession.getInstance().getToken());
        payload.put("good_id", goodId);
        payload.put("sign", generateSign(payload, ""));
        // The session token is left out of the log.
        final Map<String, String> logged = new HashMap<>(payload);
        logged.remove("token");
        Logger.log("", logged.toString() + "");
        OkHttpUtils.post()
                .url(ApiUrls.GOOD_DETAIL)
                .params(payload).build().execute(callback);
    }

    /**
     * smsCode comes before loginId in this signature, so a call site that swaps the two still
     * compiles because both are Strings.
     */
    public static void verifyCodeWithToken(final Context context, String smsCode, String loginId, StringCallback callback) {
        final Map<String, String> payload = new HashMap<>();
        payload.put("requestTime", "" + (SpHelper.getLong(context, "k_system_time") + currentTime()));
        payload.put("token", UserSession.getInstance().getToken());
        payload.put("", loginId);
        payload.put("sms_code", smsCode);
        payload.put("sign", generateSign(payload, ""));
        OkHttpUtils.post()
                .url(ApiUrls.VERIFY_CODE_WITH_TOKEN)
                .params(payload).build().execute(callback);
    }

    /**
     * The new password is sent under the field "resetPassword", not "password" as in the login
     * methods.
     */
    public static void resetPassword(final Context context, String loginId, String password, String smsCode, StringCallback callback) {
        final Map<String, String> payload = new HashMap<>();
        payload.put("requestTime", "" + (SpHelper.getLong(context, "k_system_time") + currentTime()));
        payload.put("login_id", loginId);
        payload.put("resetPassword", password);
        payload.put("sms_code", smsCode);
        payload.put("sign", generateSign(payload, ""));
        OkHttpUtils.post()
                .url(ApiUrls.RESET_PASSWORD)
                .params(payload).build().execute(callback);
    }

    /**
     * Token-bearing page request that logs its fields; the logged copy is taken after signing and
     * without the token.
     */
    public static void requestTokenPageLogged(final Context context, int page, StringCallback callback) {
        final Map<String, String> payload = new HashMap<>();
        payload.put("requestTime", "" + (SpHelper.getLong(context, "k_system_time") + currentTime()));
        payload.put("token", UserSession.getInstance().getToken());
        payload.put("", String.valueOf(page));
        payload.put("sign", generateSign(payload, ""));
        // The session token is left out of the log.
        final Map<String, String> logged = new HashMap<>(payload);
        logged.remove("token");
        Logger.log("", logged.toString() + "");
        OkHttpUtils.post()
                .url(ApiUrls.TOKEN_PAGE)
                .params(payload).build().execute(callback);
    }

    /**
     * Same payload shape as requestPublicData, holding only requestTime and sign, but posted to a
     * different URL.
     */
    public static void requestPublicList(final Context context, StringCallback callback) {
        final Map<String, String> payload = new HashMap<>();
        payload.put("requestTime", "" + (SpHelper.getLong(context, "k_system_time") + currentTime()));
        payload.put("sign", generateSign(payload, ""));
        OkHttpUtils.post()
                .url(ApiUrls.PUBLIC_LIST)
                .params(payload).build().execute(callback);
    }

    /**
     * Same fields and page size as requestGoodPage, with the id argument named good_id here.
     */
    public static void requestGoodPageByCategory(final Context context, String good_id, int page, StringCallback callback) {
        final Map<String, String> payload = new HashMap<>();
        payload.put("requestTime", "" + (SpHelper.getLong(context, "k_system_time") + currentTime()));
        payload.put("good_id", good_id);
        payload.put("page", String.valueOf(page));
        payload.put("limitNum", "20");
        payload.put("sign", generateSign(payload, ""));
        OkHttpUtils.post()
                .url(ApiUrls.GOOD_PAGE_BY_CATEGORY)
                .params(payload).build().execute(callback);
    }

    /**
     * ids is sent as one string, so any joining of several ids is done by the caller before this
     * call.
     */
    public static void requestByIds(final Context context, String ids, StringCallback callback) {
        final Map<String, String> payload = new HashMap<>();
        payload.put("requestTime", "" + (SpHelper.getLong(context, "k_system_time") + currentTime()));
        payload.put("ids", ids);
        payload.put("sign", generateSign(payload, ""));
        OkHttpUtils.post()
                .url(ApiUrls.BY_IDS)
                .params(payload).build().execute(callback);
    }

    /**
     * The order of the put calls does not affect the sign, because buildQueryString sorts the keys
     * before hashing.
     */
    public static void requestGoodWithToken(final Context context, String good_id, String shop_id, StringCallback callback) {
        final Map<String, String> payload = new HashMap<>();
        payload.put("requestTime", "" + (SpHelper.getLong(context, "k_system_time") + currentTime()));
        payload.put("token", UserSession.getInstance().getToken());
        payload.put("", shop_id);
        payload.put("good_id", good_id);
        payload.put("sign", generateSign(payload, ""));
        OkHttpUtils.post()
                .url(ApiUrls.GOOD_WITH_TOKEN)
                .params(payload).build().execute(callback);
    }

    /**
     * Posts content and images as strings with the token. bask_imgs arrives already formatted by
     * the caller and is signed as it is.
     */
    public static void submitBask(final Context context, String good_id, String bask_content, String bask_imgs, StringCallback callback) {
        final Map<String, String> payload = new HashMap<>();
        payload.put("requestTime", "" + (SpHelper.getLong(context, "k_system_time") + currentTime()));
        payload.put("token", UserSession.getInstance().getToken());
        payload.put("", good_id);
        payload.put("bask_content", bask_content);
        payload.put("bask_imgs", bask_imgs);
        payload.put("sign", generateSign(payload, ""));
        OkHttpUtils.post()
                .url(ApiUrls.SUBMIT_BASK)
                .params(payload).build().execute(callback);
    }

    /**
     * Unlike the other logging methods, this one logs payload directly, since it holds no token,
     * only requestTime and sign.
     */
    public static void requestLoggedFlag(final Context context, StringCallback callback) {
        final Map<String, String> payload = new HashMap<>();
        payload.put("requestTime", "" + (SpHelper.getLong(context, "k_system_time") + currentTime()));
        payload.put("sign", generateSign(payload, ""));
        Logger.log("", payload.toString() + "");
        OkHttpUtils.post()
                .url(ApiUrls.LOGGED_FLAG)
                .params(payload).build().execute(callback);
    }

    /**
     * Same fields and page size as requestTypedListLogged, but nothing is logged.
     */
    public static void requestTypedPageWithToken(final Context context, String type, int page, StringCallback callback) {
        final Map<String, String> payload = new HashMap<>();

        payload.put("requestTime", "" + (SpHelper.getLong(context, "k_system_time") + currentTime()));

        payload.put("token", UserSession.getInstance().getToken());
        payload.put("type", type);
        payload.put("page", String.valueOf(page));
        payload.put("limitNum", "20");
        payload.put("sign", generateSign(payload, ""));
        OkHttpUtils.post()
                .url(ApiUrls.TYPED_PAGE_WITH_TOKEN)
                .params(payload).build().execute(callback);
    }

    /**
     * Sent without a token and signed like the other requests.
     */
    public static void requestByIdPublic(final Context context, String good_id, StringCallback callback) {
        final Map<String, String> payload = new HashMap<>();
        payload.put("requestTime", "" + (SpHelper.getLong(context, "k_system_time") + currentTime()));
        payload.put("", good_id);
        payload.put("sign", generateSign(payload, ""));
        OkHttpUtils.post()
                .url(ApiUrls.BY_ID_PUBLIC)
                .params(payload).build().execute(callback);
    }

    /**
     * Another payload holding only requestTime and sign.
     */
    public static void requestGeneralList(final Context context, StringCallback callback) {
        final Map<String, String> payload = new HashMap<>();
        payload.put("requestTime", "" + (SpHelper.getLong(context, "k_system_time") + currentTime()));
        payload.put("sign", generateSign(payload, ""));
        OkHttpUtils.post()
                .url(ApiUrls.GENERAL_LIST)
                .params(payload).build().execute(callback);
    }

    /**
     * Same fields as requestTypedPageWithToken; the page size is fixed at "20" rather than passed
     * in.
     */
    public static void requestTypedPageLimited(final Context context, String type, int page, StringCallback callback) {
        final Map<String, String> payload = new HashMap<>();
        payload.put("requestTime", "" + (SpHelper.getLong(context, "k_system_time") + currentTime()));
        payload.put("token", UserSession.getInstance().getToken());
        payload.put("type", type);
        payload.put("page", String.valueOf(page));
        payload.put("limitNum", "20");
        payload.put("sign", generateSign(payload, ""));
        OkHttpUtils.post()
                .url(ApiUrls.TYPED_PAGE_LIMITED)
                .params(payload).build().execute(callback);
    }

    /**
     * Sends the current token with a caller-supplied id, signed and posted like the other token
     * requests.
     */
    public static void requestWithTokenParam(final Context context, String id, StringCallback callback) {
        final Map<String, String> payload = new HashMap<>();
        payload.put("requestTime", "" + (SpHelper.getLong(context, "k_system_time") + currentTime()));
        payload.put("token", UserSession.getInstance().getToken());
        payload.put("", id);
        payload.put("sign", generateSign(payload, ""));
        OkHttpUtils.post()
                .url(ApiUrls.WITH_TOKEN_PARAM)
                .params(payload).build().execute(callback);
    }
}

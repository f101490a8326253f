package com.android.base.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.android.base.config.ApiUrls;
import com.android.base.entity.UserSession;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import stubs.server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    private static final String TOKEN = "tok-42";
    private final Context context = RuntimeEnvironment.getApplication();
    private long timeOffset;

    @BeforeClass
    public static void startServer() throws Exception {
        // ApiUrls reads the host once, when it first loads: point it at one stand-in server per test JVM.
        if (System.getProperty("api.host") == null) {
            final int port = ApiServer.start(0).getAddress().getPort();
            System.setProperty("api.host", "http://localhost:" + port + "/");
        }
    }

    @Before
    public void signIn() {
        UserSession.getInstance().setToken(TOKEN);
    }

    // Posts through ApiClient, waits for the stand-in's reply on the main looper and checks its path, that the
    // sign is accepted, that requestTime is k_system_time + now, and that exactly the given fields were sent.
    private void check(final String url, final Consumer<StringCallback> call, final String... fields) throws Exception {
        final long before = System.currentTimeMillis();
        final String[] reply = new String[1];
        call.accept(new StringCallback() {
            @Override
            public void onResponse(final String response) {
                reply[0] = response;
            }

            @Override
            public void onError(final Exception e) {
                reply[0] = "error: " + e;
            }
        });
        for (int i = 0; reply[0] == null && i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(String.valueOf(reply[0]), reply[0] != null && reply[0].startsWith("{"));
        final JSONObject json = new JSONObject(reply[0]);
        assertEquals(URI.create(url).getPath(), json.getString("path"));
        final JSONObject sent = json.getJSONObject("fields");
        if (url.equals(ApiUrls.WITHOUT_PARAMS)) {
            assertEquals("unsigned", json.getString("sign"));
        } else {
            assertEquals("accepted", json.getString("sign"));
            final long requestTime = Long.parseLong(sent.getString("requestTime"));
            assertTrue(requestTime >= before + timeOffset && requestTime <= System.currentTimeMillis() + timeOffset);
        }
        final Map<String, String> expected = new HashMap<>();
        for (int i = 0; i < fields.length; i += 2) {
            expected.put(fields[i], fields[i + 1]);
        }
        for (final Iterator<String> names = sent.keys(); names.hasNext(); ) {
            final String name = names.next();
            if (!name.equals("requestTime") && !name.equals("sign")) {
                assertEquals(url + " " + name, expected.remove(name), sent.getString(name));
            }
        }
        assertTrue(url + " did not send " + expected, expected.isEmpty());
    }

    @Test
    public void signsTheSortedNonEmptyFieldsWithTheKey() {
        final Map<String, String> payload = new HashMap<>();
        payload.put("requestTime", "1700000000000");
        payload.put("page", "2");
        payload.put("limitNum", "20");
        payload.put("token", "");
        payload.put("ids", null);
        payload.put("sign", "X");
        payload.put("sign_type", "MD5");
        assertEquals("68EF00E293FDB504E79A09F36D298419", ApiClient.generateSign(payload, ""));
        assertEquals("limitNum=20&page=2&requestTime=1700000000000",
                ApiClient.buildQueryString(ApiClient.filterSignableParams(payload)));
    }

    @Test
    public void publicReadsSendNoToken() throws Exception {
        check(ApiUrls.PAGED_LIST, cb -> ApiClient.requestPagedList(context, 2, cb), "page", "2", "limitNum", "20");
        check(ApiUrls.LIST_BY_TYPE_ID, cb -> ApiClient.requestListByTypeId(context, "t1", 3, cb),
                "type_id", "t1", "page", "3", "limitNum", "10");
        check(ApiUrls.PUBLIC_DATA, cb -> ApiClient.requestPublicData(context, cb));
        check(ApiUrls.PUBLIC_LIST, cb -> ApiClient.requestPublicList(context, cb));
        check(ApiUrls.GOOD_PAGE, cb -> ApiClient.requestGoodPage(context, "c5", 4, cb),
                "good_id", "c5", "page", "4", "limitNum", "20");
        check(ApiUrls.GOOD_PAGE_BY_CATEGORY, cb -> ApiClient.requestGoodPageByCategory(context, "g2", 5, cb),
                "good_id", "g2", "page", "5", "limitNum", "20");
        check(ApiUrls.BY_IDS, cb -> ApiClient.requestByIds(context, "1,2", cb), "ids", "1,2");
        check(ApiUrls.BY_ID_PUBLIC, cb -> ApiClient.requestByIdPublic(context, "g8", cb), "", "g8");
        check(ApiUrls.GENERAL_LIST, cb -> ApiClient.requestGeneralList(context, cb));
        check(ApiUrls.LOGGED_FLAG, cb -> ApiClient.requestLoggedFlag(context, cb));
        check(ApiUrls.WITHOUT_PARAMS, ApiClient::postWithoutParams);
    }

    @Test
    public void signedInReadsSendTheSessionToken() throws Exception {
        check(ApiUrls.PAGED_ITEMS, cb -> ApiClient.requestPagedItems(context, 2, "t9", cb), "token", TOKEN, "", "t9");
        check(ApiUrls.USER_INFO, cb -> ApiClient.requestUserInfo(context, cb), "token", TOKEN);
        check(ApiUrls.LIST_BY_TYPE_ID_AND_LIMIT, cb -> ApiClient.requestListByTypeIdAndLimit(context, "t1", 2, "15", cb),
                "token", TOKEN, "type_id", "t1", "page", "2", "limitNum", "15");
        check(ApiUrls.PAGED_LIST_WITH_TOKEN, cb -> ApiClient.requestPagedListWithToken(context, 2, cb),
                "token", TOKEN, "page", "2", "limitNum", "10");
        check(ApiUrls.TYPED_LIST, cb -> ApiClient.requestTypedListLogged(context, "hot", 2, cb),
                "token", TOKEN, "type", "hot", "page", "2", "limitNum", "20");
        check(ApiUrls.BY_ID_WITH_TOKEN, cb -> ApiClient.requestByIdWithToken(context, "t4", cb), "token", TOKEN, "", "t4");
        check(ApiUrls.MY_PAGED_LIST, cb -> ApiClient.requestMyPagedList(context, 2, cb),
                "token", TOKEN, "page", "2", "limitNum", "20");
        check(ApiUrls.GOOD_DETAIL, cb -> ApiClient.requestGoodDetailLogged(context, "g1", cb), "token", TOKEN, "good_id", "g1");
        check(ApiUrls.TOKEN_PAGE, cb -> ApiClient.requestTokenPageLogged(context, 2, cb), "token", TOKEN, "", "2");
        check(ApiUrls.GOOD_WITH_TOKEN, cb -> ApiClient.requestGoodWithToken(context, "g7", "s3", cb),
                "token", TOKEN, "good_id", "g7", "", "s3");
        check(ApiUrls.TYPED_PAGE_WITH_TOKEN, cb -> ApiClient.requestTypedPageWithToken(context, "new", 2, cb),
                "token", TOKEN, "type", "new", "page", "2", "limitNum", "20");
        check(ApiUrls.TYPED_PAGE_LIMITED, cb -> ApiClient.requestTypedPageLimited(context, "new", 3, cb),
                "token", TOKEN, "type", "new", "page", "3", "limitNum", "20");
        check(ApiUrls.WITH_TOKEN_PARAM, cb -> ApiClient.requestWithTokenParam(context, "i1", cb), "token", TOKEN, "", "i1");
    }

    @Test
    public void signUpSignInAndCodes() throws Exception {
        check(ApiUrls.VERIFY_CODE, cb -> ApiClient.requestVerifyCode(context, "13800000000", "1", cb),
                "", "13800000000", "type", "1");
        check(ApiUrls.LOGIN_WITH_SMS_CODE, cb -> ApiClient.loginWithSmsCode(context, "13800000000", "pw", "123456", cb),
                "login_id", "13800000000", "password", "pw", "sms_code", "123456");
        check(ApiUrls.LOGIN_WITH_PUSH_ID, cb -> ApiClient.loginWithPushId(context, "13800000000", "pw", "j1", cb),
                "login_id", "13800000000", "password", "pw", "jpush_id", "j1");
        check(ApiUrls.THIRD_PARTY_LOGIN, cb -> ApiClient.thirdPartyLogin(context, "wx1", "wechat", "Ann", "h.png", "j1", cb),
                "third_party_login_id", "wx1", "login_type", "wechat", "nick_name", "Ann", "header", "h.png", "jpush_id", "j1");
        check(ApiUrls.RESET_PASSWORD, cb -> ApiClient.resetPassword(context, "13800000000", "pw2", "123456", cb),
                "login_id", "13800000000", "resetPassword", "pw2", "sms_code", "123456");
        check(ApiUrls.VERIFY_SMS_CODE, cb -> ApiClient.verifySmsCode(context, "t2", "123456", cb),
                "token", TOKEN, "", "t2", "sms_code", "123456");
        check(ApiUrls.VERIFY_CODE_WITH_TOKEN, cb -> ApiClient.verifyCodeWithToken(context, "123456", "13800000000", cb),
                "token", TOKEN, "sms_code", "123456", "", "13800000000");
    }

    @Test
    public void profileAndPushIdSendEmptyFieldsOutsideTheSign() throws Exception {
        check(ApiUrls.UPDATE_CONSIGNEE, cb -> ApiClient.updateConsignee(context, "Ann", "h.png", "Ann Lee", "13800000000", "",
                        "a@b.c", "Ann Lee", "11", "1101", "110101", "1 Main St", "after 6pm", cb),
                "token", TOKEN, "nick_name", "Ann", "header", "h.png", "consignee_name", "Ann Lee",
                "consignee_tel", "13800000000", "consignee_qq", "", "consignee_alipay_id", "a@b.c",
                "consignee_alipay_name", "Ann Lee", "consignee_province_id", "11", "consignee_city_id", "1101",
                "consignee_county_id", "110101", "consignee_detaile_address", "1 Main St", "consignee_remark", "after 6pm");
        check(ApiUrls.BIND_JPUSH_ID, cb -> ApiClient.bindJpushId(context, "j1", cb), "token", TOKEN, "jpush_id", "j1");
    }

    @Test
    public void ordersAndReviews() throws Exception {
        check(ApiUrls.CREATE_ORDER, cb -> ApiClient.createOrder(context, "1", "2", "[{\"id\":1,\"n\":2}]", "9.90", cb),
                "token", TOKEN, "order_type", "1", "pay_type", "2", "", "[{\"id\":1,\"n\":2}]", "all_price", "9.90");
        check(ApiUrls.SUBMIT_BASK, cb -> ApiClient.submitBask(context, "g1", "nice & good", "a.png,b.png", cb),
                "token", TOKEN, "", "g1", "bask_content", "nice & good", "bask_imgs", "a.png,b.png");
    }

    @Test
    public void checkAppVersionSendsTheManifestVersionCode() throws Exception {
        check(ApiUrls.CHECK_APP_VERSION, cb -> ApiClient.checkAppVersion(context, cb), "type", "Android", "version_code", "3");
    }

    @Test
    public void loggedCallsLeaveTheTokenOutOfTheLog() throws Exception {
        ShadowLog.clear();
        check(ApiUrls.TYPED_LIST, cb -> ApiClient.requestTypedListLogged(context, "hot", 2, cb),
                "token", TOKEN, "type", "hot", "page", "2", "limitNum", "20");
        check(ApiUrls.GOOD_DETAIL, cb -> ApiClient.requestGoodDetailLogged(context, "g1", cb), "token", TOKEN, "good_id", "g1");
        check(ApiUrls.TOKEN_PAGE, cb -> ApiClient.requestTokenPageLogged(context, 7, cb), "token", TOKEN, "", "7");
        check(ApiUrls.LOGGED_FLAG, cb -> ApiClient.requestLoggedFlag(context, cb));
        final String[][] logged = {{"type=hot", "limitNum=20"}, {"good_id=g1"}, {"=7"}, {}};
        final List<String> messages = new ArrayList<>();
        for (final ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.contains("requestTime=")) {
                messages.add(item.msg);
            }
        }
        assertEquals(logged.length, messages.size());
        for (int i = 0; i < logged.length; i++) {
            final String message = messages.get(i);
            assertTrue(message, message.contains("sign="));
            for (final String field : logged[i]) {
                assertTrue(message, message.contains(field));
            }
            assertFalse(message, message.contains(TOKEN));
        }
    }

    @Test
    public void requestTimeAddsTheServerTimeOffset() throws Exception {
        timeOffset = 86_400_000L;
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("k_system_time", timeOffset).commit();
        check(ApiUrls.USER_INFO, cb -> ApiClient.requestUserInfo(context, cb), "token", TOKEN);
    }
}

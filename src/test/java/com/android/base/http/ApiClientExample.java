package com.android.base.http;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.android.base.entity.UserSession;
import com.zhy.http.okhttp.callback.StringCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// The example: the host's part of a few calls, against the stand-in server started by hand (see README).
// Run with `mvn -q test -Dtest=ApiClientExample`.
@RunWith(RobolectricTestRunner.class)
public class ApiClientExample {
    @Test
    public void run() throws InterruptedException {
        final Context context = RuntimeEnvironment.getApplication();
        UserSession.getInstance().setToken("example-token");
        final int[] pending = {3};
        final StringCallback print = new StringCallback() {
            @Override
            public void onResponse(final String response) {
                System.out.println(response);
                pending[0]--;
            }

            @Override
            public void onError(final Exception e) {
                System.out.println("failed: " + e);
                pending[0]--;
            }
        };
        ApiClient.requestPagedList(context, 1, print);
        ApiClient.requestUserInfo(context, print);
        ApiClient.loginWithSmsCode(context, "13800000000", "secret", "123456", print);
        for (int i = 0; pending[0] > 0 && i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}

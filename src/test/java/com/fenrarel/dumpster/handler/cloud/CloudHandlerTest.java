package com.fenrarel.dumpster.handler.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;
import android.support.v7.EventBus;
import android.support.v7.QuotaInfo2;
import android.support.v7.UserAccount;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.internal.DoNotInstrument;

import com.squareup.otto.Subscribe;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import localserver.cloud.CloudBackupServer;

@RunWith(RobolectricTestRunner.class)
public class CloudHandlerTest {

    private Context context;
    private CloudBackupServer server;
    private final List<Object> results = new ArrayList<>();
    private final QuotaSubscriber subscriber = new QuotaSubscriber();
    private final List<QuotaInfo2> quotaEvents = subscriber.events;

    /** Not instrumented: Otto would find Robolectric's private copy of the handler method. */
    @DoNotInstrument
    public static class QuotaSubscriber {
        final List<QuotaInfo2> events = new ArrayList<>();

        @Subscribe
        public void onQuota(QuotaInfo2 quota) {
            events.add(quota);
        }
    }

    private final CloudHandler.CloudCallback<UserAccount> callback = new CloudHandler.CloudCallback<UserAccount>() {
        @Override
        public void onSuccess(UserAccount response) {
            results.add(response);
        }

        @Override
        public void onError(Exception exception) {
            results.add(exception);
        }
    };

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        server = CloudTestServer.start(context);
        EventBus.register(subscriber);
    }

    @After
    public void tearDown() throws Exception {
        EventBus.unregister(subscriber);
        CloudTestServer.stop(context, server);
    }

    @Test
    public void theSignedInAccountsQuotaIsStoredAndAnnounced() throws Exception {
        CloudHandler.fetchUserInfo(context, callback);
        CloudTestServer.waitFor(() -> !results.isEmpty() && !quotaEvents.isEmpty());

        UserAccount user = (UserAccount) results.get(0);
        assertEquals(CloudTestServer.ACCOUNT, user.get("email"));
        assertEquals(CloudTestServer.QUOTA, quotaEvents.get(0).getTotal());
        assertEquals(0, quotaEvents.get(0).getUsed());
        assertEquals(CloudTestServer.QUOTA, PreferenceManager.getDefaultSharedPreferences(context).getLong("quota_size", -1));
    }

    @Test
    public void anAccountTheServerDoesNotKnowReachesTheCallerAsAnError() throws Exception {
        CloudHandler.setAccountName(context, "stranger@example.com");
        CloudHandler.fetchUserInfo(context, callback);
        CloudTestServer.waitFor(() -> !results.isEmpty());

        assertTrue(results.get(0) instanceof Exception);
        assertTrue(((Exception) results.get(0)).getMessage().contains("User not found"));
    }
}

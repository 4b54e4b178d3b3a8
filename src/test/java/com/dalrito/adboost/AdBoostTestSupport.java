package com.dalrito.adboost;

import android.app.Activity;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Looper;

import com.dalrito.adboost.a.AdConfig;
import com.dalrito.adboost.a.AdDatabase;
import com.dalrito.adboost.a.LocationProvider;
import com.dalrito.adboost.a.TargetingDatabase;
import com.dalrito.adboost.mediation.NetworkAdapter;
import com.dalrito.adboost.mediation.impl.MediationManager;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Map;
import java.util.function.BooleanSupplier;

import localserver.mediation.MediationConfigServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: a mediation config server the library is pointed at (AdConfig.baseUrl), a started
 * activity, waiting on the main looper, and resetting the library's static state between tests.
 */
public final class AdBoostTestSupport {

    /** The app key ConfigLoader reads from values/adboost.xml. */
    public static final String APP_KEY = "dumpster";

    public static MediationConfigServer startServer() throws Exception {
        resetStatics();
        MediationConfigServer server = new MediationConfigServer();
        server.start();
        AdConfig.baseUrl = server.getBaseUrl();
        return server;
    }

    public static Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Runs the main looper until the condition holds; background threads keep running meanwhile. */
    public static void idleUntil(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            Thread.sleep(10);
        }
        fail("Timed out waiting for " + what);
    }

    /** MediationManager and the databases are process singletons; each test starts without them. */
    public static void resetStatics() throws Exception {
        set(MediationManager.class, "instance", null);
        set(MediationManager.class, "testMode", false);
        ((Collection<?>) get(MediationManager.class, "testDevices")).clear();
        ((Map<?, ?>) get(NetworkAdapter.class, "adaptersByNetwork")).clear();
        ((Collection<?>) get(AdBoost.class, "startedActivities")).clear();
        for (Class<?> db : new Class<?>[]{AdDatabase.class, TargetingDatabase.class}) {
            SQLiteOpenHelper helper = (SQLiteOpenHelper) get(db, "instance");
            if (helper != null) helper.close();
            set(db, "instance", null);
        }
        set(LocationProvider.class, "instance", null);
    }

    private static Object get(Class<?> type, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(null);
    }

    private static void set(Class<?> type, String name, Object value) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    private AdBoostTestSupport() {}
}

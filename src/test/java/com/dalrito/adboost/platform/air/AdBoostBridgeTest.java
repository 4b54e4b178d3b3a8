package com.dalrito.adboost.platform.air;

import android.app.Activity;
import android.view.ViewGroup;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.dalrito.adboost.AdBoostTestSupport;
import com.dalrito.adboost.AdView;
import com.dalrito.adboost.a.AdFormat;
import com.dalrito.adboost.mediation.impl.MediationManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import localserver.mediation.MediationConfigServer;

import static com.dalrito.adboost.AdBoostTestSupport.APP_KEY;
import static com.dalrito.adboost.AdBoostTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The AIR runtime's part: load the extension, create its context and call each function by the
 * name the extension registers; the status events come back through the context.
 */
@RunWith(RobolectricTestRunner.class)
public class AdBoostBridgeTest {

    private MediationConfigServer server;
    private Activity activity;
    private FREContext context;
    private Map<String, FREFunction> functions;
    private final List<String> events = new ArrayList<String>();

    @Before
    public void setUp() throws Exception {
        server = AdBoostTestSupport.startServer();
        for (String format : MediationConfigServer.FORMATS) server.setRank(APP_KEY, format, "Facebook", 5);
        activity = AdBoostTestSupport.activity();

        AdBoostExtension extension = new AdBoostExtension();
        extension.initialize();
        context = extension.createContext("");
        context.setActivity(activity);
        context.setStatusEventListener((code, level) -> events.add(code));
        functions = context.getFunctions();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        AdBoostTestSupport.resetStatics();
    }

    @Test
    public void eachFunctionReachesAdBoostAndItsStatusEventComesBack() throws Exception {
        assertEquals(new HashSet<String>(Arrays.asList("appStarted", "loadInterstitial", "showInterstitial",
                "addBanner", "removeBanner", "enableTestMode")), functions.keySet());

        call("appStarted");
        idleUntil("the config", () -> MediationManager.getInstance().getRankedNetworks(AdFormat.BANNER) != null);

        call("enableTestMode");
        idleUntil("test mode", () -> testMode());

        call("loadInterstitial");
        idleUntil("Interstitial.adReceived", () -> events.contains("Interstitial.adReceived"));
        assertTrue(call("showInterstitial").getAsBool());
        idleUntil("Interstitial.adShown", () -> events.contains("Interstitial.adShown"));

        call("addBanner", FREObject.newObject(1));
        idleUntil("Banner.adReceived", () -> events.contains("Banner.adReceived"));
        assertTrue(content().getChildAt(content().getChildCount() - 1) instanceof AdView);

        call("removeBanner", FREObject.newObject(1));
        idleUntil("the banner removed", () -> !(content().getChildCount() > 0
                && content().getChildAt(content().getChildCount() - 1) instanceof AdView));
        assertEquals(Arrays.asList("Interstitial.adReceived", "Interstitial.adShown", "Banner.adReceived"), events);
    }

    private FREObject call(String name, FREObject... args) {
        return functions.get(name).call(context, args);
    }

    private ViewGroup content() {
        return (ViewGroup) activity.findViewById(android.R.id.content);
    }

    private static boolean testMode() {
        try {
            Field f = MediationManager.class.getDeclaredField("testMode");
            f.setAccessible(true);
            return f.getBoolean(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}

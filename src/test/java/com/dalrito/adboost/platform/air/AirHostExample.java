package com.dalrito.adboost.platform.air;

import android.app.Activity;
import android.os.Looper;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.dalrito.adboost.a.AdConfig;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import com.privito.adserver.LocalAdServer;
import com.privito.sdk.banner.EndpointMap;

import localserver.mediation.MediationConfigServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Example: the host's part of the AdBoost AIR extension, as the Adobe AIR runtime would do it. It
 * loads the extension's initializer class by name (as named in an extension descriptor), creates
 * the context for the app's activity, calls each function by the name the extension registers and
 * prints the status events the extension dispatches. Robolectric stands in for the device; the
 * local mediation config server and the Dalrito ad server stand in for the servers the app talks to.
 * <p>
 * Run: {@code mvn -B -ntp test -Dtest=AirHostExample} (not part of the test suite).
 */
@RunWith(RobolectricTestRunner.class)
public class AirHostExample {

    public static void main(String[] args) {
        JUnitCore.main(AirHostExample.class.getName());
    }

    @Test
    public void run() throws Exception {
        MediationConfigServer server = new MediationConfigServer();
        server.start();
        AdConfig.baseUrl = server.getBaseUrl();
        LocalAdServer adServer = LocalAdServer.start();
        EndpointMap.setHandshakeUrl(adServer.getUrl());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        FREExtension extension = (FREExtension) Class.forName("com.dalrito.adboost.platform.air.AdBoostExtension")
                .getDeclaredConstructor().newInstance();
        extension.initialize();
        FREContext context = extension.createContext(null);
        context.setActivity(activity);
        context.setStatusEventListener((code, level) -> System.out.println("AIR status event: " + code + " " + level));
        Map<String, FREFunction> functions = context.getFunctions();
        System.out.println("AIR functions: " + functions.keySet());

        call(functions, context, "appStarted");
        call(functions, context, "enableTestMode");
        call(functions, context, "loadInterstitial");
        FREObject showing = call(functions, context, "showInterstitial");
        System.out.println("showInterstitial returned " + showing.getAsBool());
        call(functions, context, "addBanner", FREObject.newObject(1));
        call(functions, context, "removeBanner", FREObject.newObject(1));

        context.dispose();
        extension.dispose();
        server.stop();
        adServer.stop();
    }

    private static FREObject call(Map<String, FREFunction> functions, FREContext context, String name, FREObject... args)
            throws InterruptedException {
        System.out.println("AIR calls " + name);
        FREObject result = functions.get(name).call(context, args);
        // Let the app run for a while: its main looper and the library's background work.
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return result;
    }
}

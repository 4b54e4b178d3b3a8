/*
 * Base for the per-network adapters, plus the static registry that finds them. loadAdapters scans
 * the class names in the app's dex file and offers each one to the factory of every network not
 * yet found. The first adapter a factory returns is registered, or replaced by an always-failing
 * mock when the mock_fail string resource names that network. getAdapter then serves adapters from
 * the registry, and each instance keeps the banner, interstitial and native ids read by loadConfig
 * and returned by the id getters.
 */
package com.dalrito.adboost.mediation;

import android.content.Context;
import android.util.Log;

import com.dalrito.adboost.AdNet;
import com.dalrito.adboost.mediation.dalrito.DalritoAdapter;
import com.dalrito.adboost.mediation.admob.AdMobAdapter;
import com.dalrito.adboost.applovin.AppLovinAdapterFactory;
import com.dalrito.adboost.facebook.FacebookAdapterFactory;
import com.dalrito.adboost.flurry.FlurryAdapterFactory;
import com.dalrito.adboost.inmobi.InMobiAdapterFactory;
import com.dalrito.adboost.mopub.MoPubAdFactory;
import com.dalrito.adboost.startapp.StartAppAdFactory;
import com.dalrito.adboost.network.adbuddiz.AdBuddizFactory;
import com.dalrito.adboost.network.adcolony.AdColonyFactory;
import com.dalrito.adboost.mediation.impl.MediationManager;

import dalvik.system.DexFile;

import java.io.IOException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class NetworkAdapter {
    /**
     * Filled only by loadAdapters and empty until it runs; getAdapter returns null for any network
     * that was not found.
     */
    private static final Map<AdNet, NetworkAdapter> adaptersByNetwork = new HashMap<AdNet, NetworkAdapter>();
    protected AdNet network;
    protected String bannerId;
    protected String interstitialId;
    protected String nativeId;

    protected NetworkAdapter(AdNet network) {
        this.network = network;
    }

    public static void loadAdapters(Context context) {
        // One factory per network; a factory recognizes a class name by returning a non-null
        // adapter.
        Map<AdNet, AdapterFactory> candidates = new HashMap<AdNet, AdapterFactory>();
        candidates.put(AdNet.AdMob, new AdMobAdapter());
        candidates.put(AdNet.InMobi, new InMobiAdapterFactory());
        candidates.put(AdNet.MoPub, new MoPubAdFactory());
        candidates.put(AdNet.StartApp, new StartAppAdFactory());
        candidates.put(AdNet.AdBuddiz, new AdBuddizFactory());
        candidates.put(AdNet.Facebook, new FacebookAdapterFactory());
        candidates.put(AdNet.Dalrito, new DalritoAdapter());
        candidates.put(AdNet.Flurry, new FlurryAdapterFactory());
        candidates.put(AdNet.AppLovin, new AppLovinAdapterFactory());
        candidates.put(AdNet.AdColony, new AdColonyFactory());

        Set<AdNet> remaining = new HashSet<AdNet>(candidates.keySet());
        Set<AdNet> mockFailNetworks = getMockFailNetworks(context);
        DexFile df = null;
        try {
            // sourceDir is the app's own APK, so only classes packaged with the app are matched.
            df = new DexFile(context.getApplicationInfo().sourceDir);
            for (Enumeration<String> iter = df.entries(); iter.hasMoreElements(); ) {
                String className = iter.nextElement();
                // Uses an explicit iterator so a found network can be removed from remaining
                // mid-loop without a ConcurrentModificationException; a single class name can
                // satisfy several factories.
                for (Iterator<AdNet> adnetIter = remaining.iterator(); adnetIter.hasNext(); ) {
                    AdNet adNet = adnetIter.next();
                    AdapterFactory factory = candidates.get(adNet);
                    NetworkAdapter adapter = factory.createAdapter(className);
                    if (adapter != null) {
                        if (mockFailNetworks.contains(adNet)) {
                            adapter = new MockNetworkAdapter(adNet);
                        }
                        adaptersByNetwork.put(adNet, adapter);
                        adnetIter.remove();
                    }
                }
                // Stops reading the dex as soon as every network has an adapter; the finally block
                // still closes the file.
                if (remaining.isEmpty()) return;
            }
        } catch (IOException e) {
            // Networks registered before the error stay registered.
            Log.e("AdBoost", "Failed checking SDK integration.", e);
        } finally {
            if (df != null) {
                try {
                    df.close();
                } catch (IOException e) {
                    Log.e("AdBoost", "Failed closing dex file.", e);
                }
            }
        }
    }

    /**
     * Reads the optional mock_fail string, a comma-separated list of AdNet constant names; a
     * missing resource (id 0) yields an empty set. Names must match exactly, so in a list written
     * with ", " each name after the first starts with a space, fails valueOf, and is logged and
     * skipped.
     */
    private static Set<AdNet> getMockFailNetworks(Context context) {
        Set<AdNet> result = new HashSet<AdNet>();
        String packageName = context.getPackageName();
        int id = context.getResources().getIdentifier("mock_fail", "string", packageName);
        if (id != 0) {
            String mockFail = context.getString(id);
            for (String adnetName : mockFail.split(",")) {
                try {
                    result.add(AdNet.valueOf(adnetName));
                } catch (IllegalArgumentException e) {
                    Log.e("AdBoost", "Illegal AdNet name in mock_fail resource: '" + adnetName + "'");
                }
            }
        }
        return result;
    }

    public static NetworkAdapter getAdapter(AdNet network) {
        // DYNAMIC is never in the registry; it maps to the mediation manager singleton.
        if (network == AdNet.DYNAMIC) return MediationManager.getInstance();
        return adaptersByNetwork.get(network);
    }

    public static Set<AdNet> getRegisteredNetworks() {
        // A read-only view of the registry keys, so networks added later show through.
        return Collections.unmodifiableSet(adaptersByNetwork.keySet());
    }

    public void onEvent(Object... args) {}

    public void loadConfig(Context context, JSONObject jConfig) throws JSONException {
        // A missing key leaves that id null.
        bannerId = jConfig.optString("Banner ID", null);
        interstitialId = jConfig.optString("Interstitial ID", null);
        nativeId = jConfig.optString("NativeAd ID", null);
    }

    public void setTestMode(String testMode) {
        Log.w("AdBoost", String.format("Ignoring test mode attempt for %s. There is no test mode function in the SDK.", network.name()));
    }

    public abstract BannerAdapter createBannerAdapter();

    public abstract InterstitialAdapter createInterstitialAdapter();

    public NetworkAdapter2 getNativeAdapter() {
        return null;
    }

    public String getBannerId(String s) {
        return bannerId;
    }

    public String getInterstitialId(String s) {
        return interstitialId;
    }

    public String getNativeId(String s) {
        return nativeId;
    }
}

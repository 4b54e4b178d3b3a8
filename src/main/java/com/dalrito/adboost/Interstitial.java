package com.dalrito.adboost;

import android.app.Activity;
import android.view.Window;

import com.dalrito.adboost.mediation.InterstitialAdapter;
import com.dalrito.adboost.mediation.NetworkAdapter;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Set;

public class Interstitial {

    private InterstitialAdapter adapter;
    private Activity activity;

    public Interstitial(Activity activity, AdNet adNet, String adId) {
        this.adapter = NetworkAdapter.getAdapter(adNet).createInterstitialAdapter();
        this.adapter.setActivity(activity);
        this.adapter.setPlacement(adId);
        attachWindowCallback(activity);
    }

    public Interstitial(Activity activity, AdNet adNet) {
        this(activity, adNet, null);
    }

    /**
     * Constructor to enable usage of code-driven ads with {@link AdNet#DYNAMIC}.
     */
    public Interstitial(Activity activity) {
        this(activity, AdNet.DYNAMIC);
    }

    /**
     * Constructor to enable usage of code-driven ads with a custom ad id
     * with {@link AdNet#DYNAMIC}.
     */
    public Interstitial(Activity activity, String adId) {
        this(activity, AdNet.DYNAMIC, adId);
    }

    /**
     * @return the associated ad network for this ad
     */
    public AdNet getAdNet() {
        return adapter.getNetwork();
    }

    public static enum SubType {
        AUTOMATIC(0),

        FULL_PAGE(1),

        APPS(2),

        OVERLAY(3),

        LANDING_PAGE(4),

        VIDEO(5)
        ;

        public final int value;

        SubType(int value) {
            this.value = value;
        }
    }

    /**
     * @return the subtypes supported by the associated ad network
     */
    public Set<SubType> getSupportedTypes() {
        return adapter.getSupportedSubTypes();
    }

    public void setListener(IAdListener listener) {
        adapter.setListener(listener);
    }

    /**
     * Initiates a load of an ad.
     *
     * @see #destroy()
     */
    public void loadAd() {
        adapter.ensureNotDestroyed();
    }

    /**
     * Initiates an ad load of the given subtype.
     *
     * @param subType explicit interstitial type to load
     * @see #loadAd()
     */
    public void loadAd(SubType subType) {
        adapter.loadSubType(subType);
    }

    /**
     * @return {@code true} iff there is an ad loaded and ready to be shown
     */
    public boolean isReady() {
        return adapter.isReady();
    }

    /**
     * Displays the ad to the user.
     *
     * @see #isReady()
     */
    public void show() {
        adapter.show();
    }

    /**
     * Hides the interstitial ad if visible.
     */
    public boolean dismiss() {
        return adapter.supportsAutoLoad();
    }

    /**
     * Cleans up ad resources associated with current interstitial.
     *
     * <strong>Note:</strong> From now on, the Interstitial must not be reused once destroy
     * method was called.
     */
    public void destroy() {
        adapter.destroy();
        detachWindowCallback();
    }

    // Wraps the activity window callback to forward focus changes to the adapter
    private void attachWindowCallback(Activity activity) {
        this.activity = activity;
        Window.Callback windowCallback = this.activity.getWindow().getCallback();
        Object proxy = Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { Window.Callback.class },
                new WindowCallback(windowCallback));
        this.activity.getWindow().setCallback((Window.Callback) proxy);
    }

    private void detachWindowCallback() {
        if(activity != null && activity.getWindow() != null) {
            Window.Callback windowCallback = activity.getWindow().getCallback();
            InvocationHandler handler = windowCallback != null && Proxy.isProxyClass(windowCallback.getClass())
                    ? Proxy.getInvocationHandler(windowCallback) : null;
            if(handler instanceof WindowCallback) {
                Window.Callback original = ((WindowCallback) handler).original;
                activity.getWindow().setCallback(original);
            }
            activity = null;
        }
    }

    private class WindowCallback implements InvocationHandler {

        public final Window.Callback original;

        public WindowCallback(Window.Callback original) {
            this.original = original;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            if(method.getName().equals("onWindowFocusChanged")){
                boolean hasWindowFocus = (Boolean) args[0];
                adapter.setTestMode(hasWindowFocus);
            }
            return method.invoke(original, args);
        }
    }
}

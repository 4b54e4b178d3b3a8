package com.dalrito.adboost;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalrito.adboost.mediation.BannerAdapter;
import com.dalrito.adboost.mediation.NetworkAdapter;

/**
 * The main UI element for standard BANNER ad type.
 * <p/>
 * An associated ad network could be assigned via xml attribute specified at {@link #AD_NETWORK_ATTRIBUTE} or directly on each
 * AdView instance
 * at runtime (see {@link #AdView(android.content.Context, AdNet)}). Without them {@link AdNet#DYNAMIC} is used.
 *
 * @see AdNet
 */
public class AdView extends FrameLayout {

    /**
     * AdNetwork id in xml: {@code adNetwork}.
     */
    public final static String AD_NETWORK_ATTRIBUTE = "adNetwork";

    /**
     * Ad unit id (related to {@link #AD_NETWORK_ATTRIBUTE}; optional) posted in xml: {@code adId}.
     */
    public final static String AD_ID_ATTRIBUTE = "adId";
    public final static String LOAD_ON_ATTACH_ATTRIBUTE = "loadOnAttach";

    /**
     * Namespace used for the custom XML attributes.
     */
    public final static String ATTRIBUTE_NAMESPACE = "http://www.dalrito.com/adboost/schema";

    private BannerAdapter adapter;

    private boolean loadAdOnAttach = true;

    /**
     * Constructor to be used when instantiating via XML.
     */
    public AdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (isInEditMode()) {
            addPlaceholder();
        } else {
            if (attrs != null) {
                parseAttributes(attrs);
            }
        }
    }

    // UI designer placeholder
    private void addPlaceholder() {
        TextView textView = new TextView(getContext());
        textView.setText("AdBoost AdView");
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        textView.setLayoutParams(params);
        addView(textView);
    }

    private void parseAttributes(AttributeSet attrs) {
        String adNetworkAttrValue = readAttribute(attrs, AD_NETWORK_ATTRIBUTE);
        String adIdAttrValue = readAttribute(attrs, AD_ID_ATTRIBUTE);
        String loadOnAttachAttrValue = readAttribute(attrs, LOAD_ON_ATTACH_ATTRIBUTE);

        if (adNetworkAttrValue == null) {
            if (adIdAttrValue != null) {
                throw new XmlFormatException("Banner XML: Both adNetwork and adId attributes need to be defined to take effect!");
            }
            initAdapter(AdNet.DYNAMIC, null);
        } else {
            try {
                initAdapter(AdNet.valueOf(adNetworkAttrValue), adIdAttrValue);
            } catch (IllegalArgumentException e) {
                throw new XmlFormatException("Banner XML: unsupported adNetwork attribute value: " + adNetworkAttrValue, e);
            }
        }

        if (loadOnAttachAttrValue != null) {
            boolean trueVal = "true".equalsIgnoreCase(loadOnAttachAttrValue);
            boolean falseVal = "false".equalsIgnoreCase(loadOnAttachAttrValue);
            if (!(trueVal || falseVal)) {
                throw new XmlFormatException("Banner XML: boolean values should be true|false (ignore case)");
            }
            loadAdOnAttach = trueVal;
        }
    }

    // Reads the attribute as a resource reference if it is one, else as a literal value
    private String readAttribute(AttributeSet attrs, String name) {
        int resourceId = attrs.getAttributeResourceValue(ATTRIBUTE_NAMESPACE, name, 0);
        if (resourceId == 0) {
            return attrs.getAttributeValue(ATTRIBUTE_NAMESPACE, name);
        }
        return getContext().getResources().getString(resourceId);
    }

    public AdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * AdView constructor which allows usage of {@link AdNet} elements not defined in XML.
     */
    public AdView(Context context, AdNet adNet, String adId) {
        this(context, (AttributeSet) null);
        initAdapter(adNet, adId);
    }

    /**
     * AdView constructor which allows usage of {@link AdNet} elements not defined in XML.
     */
    public AdView(final Context context, final AdNet adNet) {
        this(context, adNet, null);
    }

    /**
     * Creates an AdView using {@link AdNet#DYNAMIC}.
     */
    public AdView(final Context context) {
        this(context, AdNet.DYNAMIC);
    }

    /**
     * @return the associated ad network for this view
     */
    public AdNet getAdNet() {
        return adapter.getNetwork();
    }

    public void setLoadAdOnAttach(final boolean shouldLoadAdAdOnAttach) {
        loadAdOnAttach = shouldLoadAdAdOnAttach;
    }

    /**
     * Check whether adNetwork is supported by AdView
     *
     * @param adNet AdNetwork enum value
     * @return {@code true} if AdView supports ad-network
     */
    public static boolean supports(final AdNet adNet) {
        return NetworkAdapter.getAdapter(adNet).createBannerAdapter() != null;
    }

    private void initAdapter(final AdNet adNet, final String adId) {
        BannerAdapter adapter = NetworkAdapter.getAdapter(adNet).createBannerAdapter();
        if (adapter == null) {
            throw new IllegalArgumentException(String.format("%s ad network is not supported by AdView. Use other ad type.", adNet.name()));
        }

        if (this.adapter != null) {
            this.adapter.destroy();
        }
        this.adapter = adapter;
        this.adapter.load(getContext(), adId);
    }

    public void setAdSize(final AdSize adSize) {
    }

    /**
     * Loads an ad.
     */
    public void loadAd() {
        adapter.attachView(this);
        adapter.ensureNotDestroyed();
    }

    /**
     * Does nothing.
     */
    public void pause() {
    }

    /**
     * Does nothing.
     */
    public void resume() {
    }

    /**
     * Cleans up ad resources associated with current view.
     */
    public void destroy() {
        if (adapter != null) {
            adapter.destroy();
        }
    }

    /**
     * Associates AdView with given listener.
     *
     * @param listener the implementation of {@link IAdListener} which will be notified on this AdView lifecycle states
     */
    public void setListener(IAdListener listener) {
        adapter.setListener(listener);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return adapter.onTouch(ev);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        adapter.setTestMode(hasWindowFocus);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if( ! isInEditMode() && loadAdOnAttach) {
            loadAd();
        }
    }
}

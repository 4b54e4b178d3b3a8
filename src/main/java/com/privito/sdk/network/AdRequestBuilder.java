/*
 * Assembles the JSON body of an ad server request as a fluent builder. The constructor always
 * fills an "inventory" object describing the user, device, location and SDK. Each add method then
 * puts request-specific keys, and build serializes what has accumulated. The private helpers each
 * return a fresh JSONObject, and inventoryJson and adPlaceJson combine them. Because
 * JSONObject.put replaces an existing key, the last add method that writes "adPlace" wins. JSON
 * errors are logged and swallowed at every level, so a failure leaves a partly filled object
 * rather than aborting the request.
 */
package com.privito.sdk.network;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.AdvertisingIdProvider;
import android.support.v7.DeviceInfo;
import android.support.v7.DynamicDeviceInfo;
import android.support.v7.StaticDeviceInfo;

import com.privito.sdk.Privito;
import com.privito.sdk.banner.BannerInfo;
import com.privito.sdk.banner.CacheEntry;
import com.privito.sdk.banner.HandshakeStorage;
import com.privito.sdk.consts.BannerType;
import com.privito.sdk.mediation.AdapterStatus;
import com.privito.sdk.mediation.MediationAdapterRegistry;
import com.privito.sdk.user.UserData;
import com.privito.sdk.user.UserDataStorage;
import com.privito.sdk.utils.PrivitoLogger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdRequestBuilder {

    @NonNull
    private final Context context;
    /**
     * Holds every key of the request. It is created once in the constructor and only leaves the
     * class as text through build.
     */
    private final JSONObject json;
    /**
     * Supplies the ad place id, banner type and banner size read by the adPlace and size helpers,
     * and the id used for the handshake lookup.
     */
    @NonNull
    private final BannerInfo bannerConfig;

    /**
     * Inventory is built eagerly here, so every request carries it whichever add methods follow.
     * Device, location and SDK data are therefore read when the builder is constructed, not when
     * build is called.
     */
    public AdRequestBuilder(@NonNull Context context, @NonNull BannerInfo bannerConfig) {
        this.context = context;
        this.bannerConfig = bannerConfig;
        this.json = new JSONObject();
        try {
            json.put("inventory", inventoryJson());
        } catch (JSONException error) {
            PrivitoLogger.error("JSON Exception in inventory object", error);
        }
    }

    /**
     * The key is added only when storage reports a valid handshake for this ad place; otherwise
     * "handshake" is left out entirely. If getHandshake then returns null, handshakeKeyJson yields
     * an empty object.
     */
    public AdRequestBuilder addHandshake() {
        try {
            if (HandshakeStorage.getInstance().hasValidHandshake(bannerConfig.getAdPlaceId())) {
                json.put("handshake", handshakeKeyJson());
            }
        } catch (JSONException error) {
            PrivitoLogger.error("JSON Exception in add handshake object", error);
        }
        return this;
    }

    /**
     * Flags (id, type): for example, a configured place gives {"id": ..., "type": ...} with no
     * size.
     */
    public AdRequestBuilder addAdPlace() {
        try {
            json.put("adPlace", adPlaceJson(true, true, false));
        } catch (JSONException error) {
            PrivitoLogger.error("JSON Exception in get handshake object", error);
        }
        return this;
    }

    /**
     * Flags (id, size): the type is left out, and the size comes from bannerSizeJson.
     */
    public AdRequestBuilder addAdPlaceWithSize() {
        try {
            json.put("adPlace", adPlaceJson(true, false, true));
        } catch (JSONException error) {
            PrivitoLogger.error("JSON Exception in get handshake object", error);
        }
        return this;
    }

    /**
     * adapterStatus is sent as the enum constant's name(), so renaming a constant changes the
     * value sent to the server.
     */
    public AdRequestBuilder addExternalReport(String nativeId, AdapterStatus status, String mediationToken) {
        try {
            json.put("adPlace", adPlaceJson(true, false, false));
            json.put("adNetworkId", nativeId);
            json.put("adapterStatus", status.name());
            json.put("mediationToken", mediationToken);
        } catch (JSONException error) {
            PrivitoLogger.error("JSON Exception in get report client object", error);
        }
        return this;
    }

    /**
     * requestData and mediationToken are put as given. In org.json, putting a null value removes
     * the key, so a null argument simply leaves that key out.
     */
    public AdRequestBuilder addAdRequest(String requestData, String mediationToken) {
        try {
            json.put("adPlace", adPlaceJson(true, false, true));
            json.put("requestData", requestData);
            json.put("mediationToken", mediationToken);
        } catch (JSONException error) {
            PrivitoLogger.error("JSON Exception in get Ad object", error);
        }
        return this;
    }

    /**
     * Same body as the external report but without adapterStatus. NetworkUtils uses this shape for
     * click, impression and video reports.
     */
    public AdRequestBuilder addClickReport(String nativeId, String mediationToken) {
        try {
            json.put("adPlace", adPlaceJson(true, false, false));
            json.put("adNetworkId", nativeId);
            json.put("mediationToken", mediationToken);
        } catch (JSONException error) {
            PrivitoLogger.error("JSON Exception in get report client object", error);
        }
        return this;
    }

    /**
     * Does not reset the builder, so further add calls change what the next build returns.
     */
    public String build() throws ServerException {
        return json.toString();
    }

    /**
     * Each flag switches one key on. The callers use (id, type), (id, size) and (id) alone, and
     * addAdRequest also uses (id, size).
     */
    @NonNull
    private JSONObject adPlaceJson(boolean needID, boolean needTYPE, boolean needSIZE) {
        JSONObject adPlace = new JSONObject();
        try {
            if (needID) {
                adPlace.put("id", bannerConfig.getAdPlaceId());
            }
            if (needTYPE) {
                adPlace.put("type", bannerConfig.getBannerType());
            }
            if (needSIZE) {
                adPlace.put("size", bannerSizeJson());
            }
        } catch (JSONException error) {
            PrivitoLogger.error("JSON Exception in AdPlace object", error);
        }
        return adPlace;
    }

    /**
     * Gives the creative size in density-independent units. For an interstitial the display's
     * pixel size is divided by density: 1080 px at density 2.625 gives 411.43, which the int cast
     * truncates to 411. 728x90 is fixed, and every other size falls to 320x50. With no banner size
     * configured the null check skips the switch, which would throw NullPointerException on a null
     * enum, and an empty object is returned.
     */
    @NonNull
    private JSONObject bannerSizeJson() {
        JSONObject size = new JSONObject();
        try {
            if (bannerConfig.getBannerSize() != null) {
                int w;
                int h;
                switch (bannerConfig.getBannerSize()) {
                    case BANNER_SIZE_INTERSTITIAL:
                        w = (int) (DeviceInfo.getDisplayWidth(context) / context
                                .getResources()
                                .getDisplayMetrics().density);
                        h = (int) (DeviceInfo.getDisplayHeight(context) / context
                                .getResources()
                                .getDisplayMetrics().density);
                        break;
                    case BANNER_SIZE_728x90:
                        w = 728;
                        h = 90;
                        break;
                    default:
                        w = 320;
                        h = 50;
                        break;
                }
                if (bannerConfig.getBannerType() != null
                        && bannerConfig.getBannerType() == BannerType.VIDEO) {
                    // Video sizes are forced to landscape: a 411x731 interstitial is sent as
                    // w=731, h=411. Equal sides pass through unchanged.
                    size.put("w", w < h ? h : w);
                    size.put("h", w < h ? w : h);
                } else {
                    size.put("w", w);
                    size.put("h", h);
                }
            }
        } catch (JSONException error) {
            PrivitoLogger.error("JSON Exception in banner size object", error);
        }
        return size;
    }

    /**
     * Only the key of the cached entry is sent. addHandshake calls this only after its validity
     * check.
     */
    @NonNull
    private JSONObject handshakeKeyJson() {
        JSONObject handshake = new JSONObject();
        try {
            CacheEntry mCacheEntry = HandshakeStorage.getInstance().getHandshake(bannerConfig.getAdPlaceId());
            if (mCacheEntry != null) {
                handshake.put("key", mCacheEntry.getKey());
            }
        } catch (JSONException error) {
            PrivitoLogger.error("JSON Exception in handshake key object", error);
        }
        return handshake;
    }

    /**
     * Keys are filled in this order: user only when stored user data is non-empty, device always,
     * location only when both latitude and longitude are present, then sdk. A JSONException in any
     * step skips the steps after it.
     */
    @NonNull
    private JSONObject inventoryJson() {
        JSONObject inventory = new JSONObject();
        try {
            if (!UserDataStorage.getInstance().getUserData().isEmpty()) {
                inventory.put("user", userJson());
            }
            inventory.put("device", deviceJson());
            // Dynamic data is fetched again here, separately from the fetch inside deviceJson.
            DynamicDeviceInfo ddd = DeviceInfo.getDynamicData(context);
            if (ddd.getLocation() != null && ddd.getLocation().latitude != null && ddd.getLocation().longitude != null) {
                inventory.put("location", locationJson(ddd.getLocation()));
            }
            inventory.put("sdk", sdkJson());
        } catch (JSONException error) {
            PrivitoLogger.error("JSON Exception in inventory object", error);
        }
        return inventory;
    }

    /**
     * Each field is included only when its has-check passes. An empty user data never reaches
     * here, but a partial one gives a partial object.
     */
    @NonNull
    private JSONObject userJson() {
        JSONObject user = new JSONObject();
        try {
            UserData userData = UserDataStorage.getInstance().getUserData();
            if (userData.hasBirthday()) {
                Date birthday = userData.getBirthday();
                // The yyyy-MM-dd pattern with Locale.US keeps the digits ASCII whatever the device
                // locale. SimpleDateFormat renders the date in the default time zone.
                @SuppressLint("SimpleDateFormat")
                final String formattedBirthday = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(birthday);
                user.put("birthday", formattedBirthday);
            }
            if (userData.hasGender()) {
                user.put("gender", UserDataStorage.getInstance().getUserData().getGender());
            }
            if (userData.hasInterests()) {
                // Interests are copied into the array in the collection's iteration order.
                JSONArray interesJson = new JSONArray();
                for (String temp : userData.getInterests()) {
                    interesJson.put(temp);
                }
                user.put("interests", interesJson);
            }
        } catch (JSONException error) {
            PrivitoLogger.error("JSON Exception in user object", error);
        }
        return user;
    }

    /**
     * Static and dynamic info are each read once and reused, except the id, which re-reads the
     * static data. carrier is added only when both network codes are non-null. limitTracking comes
     * from a new AdvertisingIdProvider on every request.
     */
    @NonNull
    private JSONObject deviceJson() {
        JSONObject device = new JSONObject();
        StaticDeviceInfo mStaticDD = DeviceInfo.getStaticData(context);
        DynamicDeviceInfo mDynamicDDD = DeviceInfo.getDynamicData(context);
        try {
            device.put("id", DeviceInfo.getStaticData(context).getDeviceId());
            device.put("platform", mStaticDD.getPlatform());
            device.put("vendor", mStaticDD.getManufacturer());
            device.put("model", mStaticDD.getModel());
            device.put("osVersion", mStaticDD.getOsVersion());
            device.put("userAgent", mStaticDD.getUserAgent());
            device.put("screenSize", screenSizeJson(mStaticDD));
            device.put("locale", localeJson(mStaticDD));
            if (mDynamicDDD.getNetworkParams().mobileNetworkCode != null && mDynamicDDD.getNetworkParams().mobileCountryCode != null) {
                device.put("carrier", carrierJson(mDynamicDDD));
            }
            device.put("limitTracking", new AdvertisingIdProvider(context).isLimitAdTrackingEnabled());
            device.put("screenOrientation", mDynamicDDD.getScreenOrientation());
            device.put("connectionType", mDynamicDDD.getInternetAccessType());
        } catch (JSONException error) {
            PrivitoLogger.error("JSON Exception in device object", error);
        }
        return device;
    }

    /**
     * Normalizes to portrait so the value does not depend on the current rotation: a 1920x1080
     * reading is sent as w=1080, h=1920. With equal sides the else branch swaps two equal values,
     * so the output is unchanged.
     */
    @NonNull
    private JSONObject screenSizeJson(@NonNull StaticDeviceInfo deviceData) {
        JSONObject screenSize = new JSONObject();
        try {
            // Be sure width < height
            if (deviceData.getScreenWidth() < deviceData.getScreenHeight()) {
                screenSize.put("w", deviceData.getScreenWidth());
                screenSize.put("h", deviceData.getScreenHeight());
            } else {
                screenSize.put("w", deviceData.getScreenHeight());
                screenSize.put("h", deviceData.getScreenWidth());
            }
        } catch (JSONException error) {
            PrivitoLogger.error("JSON Exception in screen size object", error);
        }
        return screenSize;
    }

    @NonNull
    private JSONObject localeJson(@NonNull StaticDeviceInfo deviceData) {
        JSONObject locale = new JSONObject();
        try {
            locale.put("country", deviceData.getCountry());
            locale.put("language", deviceData.getLanguage());
        } catch (JSONException error) {
            PrivitoLogger.error("JSON Exception in language object", error);
        }
        return locale;
    }

    /**
     * Both codes are sent as strings through String.valueOf, whatever their stored type.
     * deviceJson checks them for null first, since String.valueOf on a null object would give the
     * text "null".
     */
    @NonNull
    private JSONObject carrierJson(@NonNull DynamicDeviceInfo dynamicDeviceData) {
        JSONObject carrier = new JSONObject();
        try {
            carrier.put("mcc", String.valueOf(dynamicDeviceData.getNetworkParams().mobileCountryCode));
            carrier.put("mnc", String.valueOf(dynamicDeviceData.getNetworkParams().mobileNetworkCode));
        } catch (JSONException error) {
            PrivitoLogger.error("JSON Exception in Network operator object", error);
        }
        return carrier;
    }

    /**
     * Called only after inventoryJson has checked both coordinates for null. The values go in
     * unchanged as lat and lon.
     */
    private JSONObject locationJson(VisitorDetectedLocation visitorDetectedLocation) {
        JSONObject location = new JSONObject();
        try {
            location.put("lat", visitorDetectedLocation.latitude);
            location.put("lon", visitorDetectedLocation.longitude);
        } catch (JSONException error) {
            PrivitoLogger.error("JSON Exception in Location object", error);
        }
        return location;
    }

    /**
     * clientAdapters lists each available adapter name in the set's iteration order and is left
     * out when there are none. version is always sent.
     */
    private JSONObject sdkJson() {
        JSONObject sdk = new JSONObject();
        try {
            Set<String> availableAdapters = MediationAdapterRegistry.getAvailableAdapters(context);
            if (!availableAdapters.isEmpty()) {
                JSONArray checkAdapterJson = new JSONArray();
                for (String check : availableAdapters) {
                    checkAdapterJson.put(check);
                }
                sdk.put("clientAdapters", checkAdapterJson);
            }
            sdk.put("version", Privito.sdkVersion());
        } catch (JSONException error) {
            PrivitoLogger.error("JSON Exception in SDK object", error);
        }
        return sdk;
    }

}

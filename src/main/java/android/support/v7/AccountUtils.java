package android.support.v7;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.TypedValue;

import cn.fenrarel.dumpster.R;

import com.fenrarel.dumpster.DumpsterFacade;
import com.fenrarel.dumpster.logger.Logger;
import com.fenrarel.dumpster.preferences.Preferences;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.Locale;

/**
 * App, account and unit helpers shared by the screens, the cloud code and the ads.
 */
public class AccountUtils {
    private static final String TAG = AccountUtils.class.getSimpleName();

    private static final String[] SIZE_UNITS = {"B", "KB", "MB", "GB", "TB"};

    /**
     * Prepares a newly created screen: applies the language the user chose, if any.
     */
    public static void initActivity(Activity activity) {
        String language = Preferences.getLanguage(activity, false);
        if (!TextUtils.isEmpty(language)) {
            Configuration config = new Configuration(activity.getResources().getConfiguration());
            config.setLocale(new Locale(language));
            activity.getResources().updateConfiguration(config, activity.getResources().getDisplayMetrics());
        }
    }

    public static float dpToPx(float dp, Context context) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * @return the index in B, KB, MB, GB, TB of the largest unit the size reaches
     */
    public static int sizeUnit(long size) {
        int unit = 0;
        double value = size;
        while (value >= 1024 && unit < SIZE_UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        return unit;
    }

    /**
     * Formats the size in the given unit (see sizeUnit), e.g. "1.5 MB".
     */
    public static String formatFileSize(long size, int unit) {
        if (unit == 0) {
            return size + " " + SIZE_UNITS[0];
        }
        return String.format(Locale.US, "%.1f %s", size / Math.pow(1024, unit), SIZE_UNITS[unit]);
    }

    public static String formatFileSize(long size) {
        return formatFileSize(size, sizeUnit(size));
    }

    public static String getAccountName(Context context) {
        return Preferences.getAccountName(context);
    }

    public static AccountTier getUserType(Context context) {
        return Preferences.isVip(context) ? AccountTier.VIP : AccountTier.REGULAR;
    }

    /**
     * @return the names of the device's Google accounts; empty when there are none or they can't
     * be read
     */
    public static String[] getAccounts(Context context) {
        try {
            Account[] accounts = AccountManager.get(context).getAccountsByType("com.google");
            String[] names = new String[accounts.length];
            for (int i = 0; i < accounts.length; i++) {
                names[i] = accounts[i].name;
            }
            return names;
        } catch (Exception e) {
            Logger.error(context, TAG, "Failed to read accounts: " + e, e, false);
            return new String[0];
        }
    }

    /**
     * @return the MD5 of the installed APK in hex, or null when it can't be read
     */
    public static String getApkHash(Context context) {
        InputStream in = null;
        try {
            in = new FileInputStream(context.getPackageCodePath());
            return md5(in);
        } catch (Exception e) {
            Logger.error(context, TAG, "Failed to hash the apk: " + e, e, false);
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * @return an id for the user that doesn't reveal the account: the MD5 of the account name, or
     * the device id when there is no account
     */
    public static String getUserId(Context context, String accountName) {
        if (TextUtils.isEmpty(accountName)) {
            return getDeviceId(context);
        }
        try {
            return md5(new java.io.ByteArrayInputStream(accountName.getBytes("UTF-8")));
        } catch (Exception e) {
            return getDeviceId(context);
        }
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * @param countVip whether a VIP account counts as purchased
     * @return true when the user paid; this variant sells nothing itself (Billing), so only a VIP
     * account can be
     */
    public static boolean isPurchased(Context context, boolean countVip) {
        return countVip && Preferences.isVip(context);
    }

    /**
     * Interstitials are for users who haven't paid.
     */
    public static boolean shouldShowInterstitial(Activity activity) {
        return !isPurchased(activity, true);
    }

    /**
     * Starts one of the app's screens, with the enter animation when {@code animate}.
     */
    public static void startActivity(Activity activity, Class<?> activityClass, boolean animate) {
        activity.startActivity(new Intent(activity, activityClass));
        if (animate) {
            activity.overridePendingTransition(R.anim.activity_enter, R.anim.activity_static);
        }
    }

    /**
     * Called once Tag Manager has loaded: the account is VIP when it is on the "vipUsers_prod"
     * list (entries separated by ", ").
     */
    public static void refreshAccount(Context context) {
        String account = getAccountName(context);
        String[] vipUsers = DynamicContent.getStringArray("vipUsers_prod");
        Preferences.setVip(context, !TextUtils.isEmpty(account) && vipUsers != null
                && java.util.Arrays.asList(vipUsers).contains(account));
    }

    public static boolean isSilentMode(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audioManager != null && audioManager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL;
    }

    /**
     * Opens the app's page in the store app, or in the browser when there is no store app.
     */
    public static void openStorePage(Activity activity) {
        String packageName = activity.getPackageName();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    public static String getAppName(Context context) {
        return context.getString(R.string.app_name);
    }

    public static String getAppVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * @return true for the China store build, which has no cloud backup
     */
    public static boolean isChinaStore() {
        return DumpsterFacade.getStore() == Store.China;
    }

    private static String md5(InputStream in) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            digest.update(buffer, 0, read);
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : digest.digest()) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}

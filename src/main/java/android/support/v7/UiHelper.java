/*
 * Collects stateless UI helpers: readable labels for state and type codes, an account description,
 * a cloud status icon, view animations and toasts. The three public toast methods resolve and
 * check their message text, then hand it to showToastMessage, which posts the toast to the main
 * thread so callers on any thread can use them.
 */
package android.support.v7;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import cn.fenrarel.dumpster.R;

import com.bumptech.glide.Glide;
import com.fenrarel.dumpster.logger.Logger;

import java.text.MessageFormat;

public class UiHelper {

    private static final String TAG = UiHelper.class.getSimpleName();

    /**
     * Null gives "Null State" and an unknown code keeps its number, e.g. 7 gives "Unrecognized
     * State: 7", so the result is never null.
     */
    public static String stateToString(Integer stateCode) {

        String str;

        if (null == stateCode) {

            str = "Null State";

        } else {

            switch (stateCode) {

                case 0:
                    str = "None";
                    break;
                case 1:
                    str = "Recovering";
                    break;
                case 2:
                    str = "Restoring";
                    break;
                case 3:
                    str = "Deleting (cloud)";
                    break;
                case 4:
                    str = "Uploading";
                    break;
                case 5:
                    str = "On Cloud";
                    break;

                default:

                    str = "Unrecognized State: " + stateCode;
            }
        }

        return str;
    }

    /**
     * Any code outside the seven listed ones gives "Unrecognized TypeCode: " plus the number
     * instead of failing.
     */
    public static String typeToString(int typeCode) {

        String str;

        switch (typeCode) {

            case 9011:
                str = "Image";
                break;
            case 9013:
                str = "Video";
                break;
            case 9015:
                str = "Audio";
                break;
            case 9017:
                str = "Doc";
                break;
            case 9019:
                str = "Other";
                break;
            case 9110:
                str = "App";
                break;
            case 9050:
                str = "Folder";
                break;

            default:

                str = "Unrecognized TypeCode: " + typeCode;
        }

        return str;
    }

    /**
     * CrashReporter stores this as its user_type key: the account name, a comma and space, then
     * the user type's name().
     */
    public static String describeAccount(Context c) {

        String accountName = AccountUtils.getAccountName(c);
        return accountName + ", " + AccountUtils.getUserType(c).name();
    }

    /**
     * Uses stateToString's codes: 5 (On Cloud) shows the static cloud, 4 (Uploading) the animated
     * sync GIF, and any other state hides the icon while keeping its layout space, since INVISIBLE
     * is used rather than GONE.
     */
    public static void updateCloudIcon(Context context, int state, ImageView cloudView) {

        if (null != cloudView) {

            if ((state == 4) || (state == 5)) {

                if (state == 5) {

                    cloudView.setImageResource(R.drawable.cloud);
                } else {

                    try {
                        Glide.with(context)
                                .load(Integer.valueOf(R.drawable.cloud_sync_gif))
                                .asGif()
                                .placeholder(R.drawable.cloud_sync)
                                .crossFade()
                                .into(cloudView);
                    } catch (Exception e) {

                        // When Glide throws, the icon still gets the static sync image.
                        cloudView.setImageResource(R.drawable.cloud_sync);
                        Logger.error(context, TAG, "Glide error: " + e, e);
                    }
                }

                cloudView.setVisibility(View.VISIBLE);

            } else {

                cloudView.setVisibility(View.INVISIBLE);
            }
        }
    }

    public static void animateView(Context context, View view, int animId) {

        if (view != null) {

            Animation anim = AnimationUtils.loadAnimation(context, animId);
            view.startAnimation(anim);
        }
    }

    public static void fadeIn(Context context, View view) {

        if (view != null) {

            // The view is hidden, the fade_in animation is started, and only then is it made
            // visible, so it comes in through the animation's transparent first frame.
            view.setVisibility(View.INVISIBLE);
            animateView(context, view, android.R.anim.fade_in);
            view.setVisibility(View.VISIBLE);
        }
    }

    public static void showToast(Context context, int messageId, int duration) {

        if (context != null) {

            String message = context.getString(messageId);
            if (!TextUtils.isEmpty(message)) {

                showToastMessage(context, message, duration);
            }
        }
    }

    public static void showFormattedToast(Context context, int messageId, int duration, String... params) {

        if (context != null) {

            String message = context.getString(messageId);
            if (!TextUtils.isEmpty(message)) {

                // MessageFormat fills {0}, {1} and so on from params, e.g. "Deleted {0} files"
                // with "3" gives "Deleted 3 files"; an apostrophe in the resource acts as a
                // MessageFormat quote.
                message = MessageFormat.format(message, (Object[]) params);
                showToastMessage(context, message, duration);
            }
        }
    }

    public static void showPluralToast(Context context, int resId, int duration, int count, Object... params) {

        if (context != null) {

            // count selects the plural form and params fill its format arguments, e.g. in English
            // a count of 1 picks the "one" form and 5 picks "other".
            String message = context.getResources().getQuantityString(resId, count, params);
            if (!TextUtils.isEmpty(message)) {

                showToastMessage(context, message, duration);
            }
        }
    }

    private static void showToastMessage(final Context context, final String message, final int duration) {

        // Show the toast on the main thread
        Context appContext = context.getApplicationContext();
        // Posting through a Handler on the main looper lets background callers show toasts; the
        // log line below is written at once, before the toast actually appears.
        Handler handler = new Handler(context.getMainLooper());
        handler.post(new Runnable() {
            public void run() {

                Toast.makeText(appContext, message, duration).show();
            }
        });

        Logger.info(context, TAG, "Toast shown: " + message);
    }

}

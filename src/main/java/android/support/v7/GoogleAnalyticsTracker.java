package android.support.v7;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.text.TextUtils;

import cn.fenrarel.dumpster.R;

import com.fenrarel.dumpster.logger.Logger;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

/**
 * Responsible for app-wide Google Analytics tracking, using the {@link com.google.analytics.tracking.android.EasyTracker}
 * instance created by the first Activity start.
 */
public class GoogleAnalyticsTracker {

	// application context, kept for logging
	private static Context appContext = null;
	// activity tracker
	private static EasyTracker b_3 = null;
	// service tracker
	private static Tracker c = null;

	// lock for the activity tracker
	private static final Object d = new Object();
	// lock for the service tracker
	private static final Object e = new Object();

    /**
     * Predefined constants for custom screen / content grouping definitions
     */
    public static enum ScreenName {
        /**
         * Each label is used as the screen name after a "virtual." prefix, so renaming one splits
         * existing reports.
         */
        IMAGE_PREVIEW("image_preview"),
        VIDEO_PREVIEW("video_preview"),
        AUDIO_PREVIEW("audio_preview"),
        DOCUMENT_PREVIEW("document_preview"),
        OTHER_FILE_PREVIEW("other_file_preview"),
        APP_PREVIEW("app_preview"),
        FOLDER_PREVIEW("folder_preview"),
        EMPTY_DIALOG("empty_dialog"),
        RATEUS_DIALOG("rateus_dialog"),
        BETA_DIALOG("beta_dialog"),
        SHARE_DIALOG("share_dialog"),
        COMMUNITY_DIALOG("community_dialog"),
        UNDO_POPUP("undo_popup"),
        UPGRADE_DIALOG("upgrade_dialog"),
        DOWNLOAD_DIALOG("download_dialog"),
        INTRO_SCREEN0("intro_screen0"),
        INTRO_SCREEN1("intro_screen1"),
        INTRO_SCREEN2("intro_screen2"),
        INTRO_SCREEN3("intro_screen3"),
        INTRO_SCREEN4("intro_screen4");

        private String label;

        private ScreenName(String label) {
            this.label = label;
        }

        private String getLabel() {
            return label;
        }

    }

 	/**
 	 * Predefined constants for custom tracking definitions - UI components
 	 */
 	public static enum UiComponent {
 		/**
 		 * Each label is sent as the event category and appears in the crash-report breadcrumb, so
 		 * renaming one splits existing reports.
 		 */
 		DUMPSTER_MAIN("dumpster_main"),
 		SETTINGS_MAIN_SCREEN("main_settings_screen"),
 		SETTINGS_PROTECT_SCREEN("protect_settings_screen"),
 		SETTINGS_CLOUD_SCREEN("cloud_settings_screen"),
 		ABOUT_SCREEN("about_screen"),
 		RATEUS_SCREEN("rateus_screen"),
 		PLUSONE_SCREEN("plusone_screen"),
 		EMPTY_SCREEN("empty_screen"),
 		SHARE_SCREEN("share_screen"),
        MANAGE_SPACE_SCREEN("manage_space_screen"),
        COMMUNITY_SCREEN("community_screen"),
        CONTACT_SUPPORT_SCREEN("contact_support_screen"),
 		UPGRADE_SCREEN("upgrade_screen"),
 		WIZARD_EULA_SCREEN("wizard_eula_screen"),
 		WIZARD_INIT_SCREEN("wizard_init_screen"),
 		IMAGE_PREVIEW("image_preview"),
        IMAGE_VIEWER_SCREEN("image_viewer_screen"),
 		VIDEO_PREVIEW("video_preview"),
        VIDEO_VIEWER_SCREEN("video_viewer_screen"),
        SWIPABALE_MEDIA_SCREEN("swipabale_media_screen"),
        AUDIO_PREVIEW("audio_preview"),
        DOCUMENT_PREVIEW("document_preview"),
 		OTHER_PREVIEW("other_preview"),
 		APP_PREVIEW("app_preview"),
 		FOLDER_PREVIEW("folder_preview"),
 		SENDTO_SERVICE("sendto_service"),
        VIDEO_AD("video_ad"),
        WIDGET("widget"),
        DOWNLOAD_FILES_DIALOG("download_files_dialog");

 		private String label;

 		private UiComponent(String label) {
 			this.label = label;
 		}

 		private String getLabel() {
 			return label;
 		}
 	}

 	/**
 	 * Call once during onStart of any Activity
 	 *
 	 * @param entity The Activity that started
 	 */
 	public static void trackActivityStart(Activity entity) {
 		// The activity tracker and the application context are created only once, under lock d.
 		// activityStart runs outside the lock on whatever tracker exists.
 		synchronized (d) {
 			if (appContext == null) {
 				appContext = entity.getApplicationContext();
 			}
 			if (b_3 == null) {
 				b_3 = EasyTracker.getInstance(entity);
 			}
 		}
 		if (b_3 != null)
 			b_3.activityStart(entity);
 	}

 	/**
 	 * Call once during onStop of any Activity
 	 *
 	 * @param entity The Activity that stopped
 	 */
 	public static void trackActivityStop(Activity entity) {
 		// This also creates the tracker, so a stop that arrives before any start is still
 		// reported.
 		synchronized (d) {
 			if (appContext == null) {
 				appContext = entity.getApplicationContext();
 			}
 			if (b_3 == null) {
 				b_3 = EasyTracker.getInstance(entity);
 			}
 		}
 		if (b_3 != null)
 			b_3.activityStop(entity);
 	}

	/**
	 * Call once during onStart of any Service
	 *
	 * @param entity The Service that started
	 */
	public static void trackServiceStart(Service entity) {
		// The service tracker uses its own tracking id resource and lock e. An empty id leaves c
		// null, which silently drops all service and device-parameter events.
		synchronized (e) {
			if (appContext == null) {
				appContext = entity.getApplicationContext();
			}
			if (c == null) {
				final String trackingId = entity.getString(R.string.ga_service_trackingId);
				if (!TextUtils.isEmpty(trackingId)) {
					try {
						c = GoogleAnalytics.getInstance(entity.getApplicationContext()).getTracker(trackingId);

					} catch (java.lang.NoClassDefFoundError ex) {
						Logger.error(appContext, ex.getMessage(), ex, false);

					} catch (Exception ex) {
						Logger.error(appContext, ex.getMessage(), ex);
					}
				}
			}
		}
		if (c != null) {
			// The session-control value persists on the tracker, so it is set before sending for
			// the start hit to open a session.
			c.set("&sc", "start");
			c.send(MapBuilder.createEvent("service", "start", null, null).build());
			c.set("&sc", null);
		}
	}

	/**
	 * Call once during onStop of any Service
	 *
	 * @param entity The Service that stopped
	 */
	public static void trackServiceStop(Service entity) {
		synchronized (e) {
			if (appContext == null) {
				appContext = entity.getApplicationContext();
			}
			if (c == null) {
				final String trackingId = entity.getString(R.string.ga_service_trackingId);
				if (!TextUtils.isEmpty(trackingId)) {
					c = GoogleAnalytics.getInstance(entity.getApplicationContext()).getTracker(trackingId);
				}
			}
		}
		if (c != null) {
			// Set before the stop hit, so that hit closes the session, and cleared afterwards.
			c.set("&sc", "end");
			c.send(MapBuilder.createEvent("service", "stop", null, null).build());
			c.set("&sc", null);
		}
	}

    /**
     * Adds a virtual screen when a component using one of the {@link ScreenName} values appears (used for dynamic screen / content grouping)
     *
     * @param type one of the {@link ScreenName} values
     */
    public static void trackScreen(ScreenName type) {
        // This does nothing until an Activity has started. For example, IMAGE_PREVIEW is sent as
        // screen "virtual.image_preview".
        if (type != null && b_3 != null) {
            b_3.set("&cd", "virtual." + type.getLabel());
            b_3.send(MapBuilder.createAppView().build());
        }
    }

    public static void c(Activity activity) {
        if (activity != null && b_3 != null) {
            // The screen name is the simple class name, so renaming an Activity class renames its
            // screen in reports.
            b_3.set("&cd", activity.getClass().getSimpleName());
            b_3.send(MapBuilder.createAppView().build());
        }
    }

	public static void setParameter(String paramName, String paramValue) {
		// The event is dropped if either string is empty or no service tracker exists. The
		// category spelling is what reports group by.
		if (!TextUtils.isEmpty(paramName) && !TextUtils.isEmpty(paramValue)) {
			if (c != null) {
				c.send(MapBuilder.createEvent("device_paramaters", paramName, paramValue, null).build());
			}
		}
 	}

 	public static void trackEvent(UiComponent component, String action) {
 		// Shorthand calls send value 1.
 		trackEvent(component, action, null, 1);
 	}

 	public static void trackEvent(UiComponent component, String action, String label) {
 		trackEvent(component, action, label, 1);
 	}

 	/**
 	 * Send an analytics event using the EasyTracker instance
 	 */
 	public static void trackEvent(UiComponent component, String action, String label, long value) {

 		if (b_3 != null) {
 			try {
 				// A value of 0 is sent as no value. A null component throws here, and the
 				// exception is only logged.
 				b_3.send(MapBuilder.createEvent(component.getLabel(), action, label, value == 0 ? null : value).build());
 			} catch (Exception ex) {
 				Logger.error(appContext, ex.getMessage(), ex);
 			}
 		}
 		// The breadcrumb is recorded even when no tracker exists.
 		CrashReporter.recordLastAction(buildEventLabel(component, action, label, value));
 	}

 	/**
 	 * For example, DUMPSTER_MAIN, "audio_play", "play_completed", 1 gives "UI component type:
 	 * dumpster_main, Action: audio_play, Action Label: play_completed, Action Value: 1".
 	 */
 	private static String buildEventLabel(UiComponent component, String action, String label, long value) {
 		StringBuilder sb = new StringBuilder();

 		if (component != null)
 			sb.append("UI component type: ").append(component.getLabel()).append(", ");
 		if (!TextUtils.isEmpty(action))
 			sb.append("Action: ").append(action).append(", ");
 		if (!TextUtils.isEmpty(label))
 			sb.append("Action Label: ").append(label).append(", ");
 		sb.append("Action Value: ").append(value);

 		return sb.toString();
 	}

}

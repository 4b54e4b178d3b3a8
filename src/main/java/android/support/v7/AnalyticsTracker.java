/*
 * Turns a UI event into one readable text label, hands it to the crash reporter as the latest user
 * action and counts it as a UI action. Screen, lifecycle and parameter calls are accepted so
 * callers compile, but they change nothing. Callers name the source with a UiComponent constant,
 * and the two shorter trackEvent overloads fill in a null label and a value of 1 before reaching
 * the full one.
 */
package android.support.v7;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.text.TextUtils;

/**
 * Every tracking method here is empty except trackEvent, which records a built label through CrashReporter.recordLastAction
 * and then bumps the UiActionCounter.
 */
@Deprecated
public class AnalyticsTracker 
{
	/**
	 * Each constant carries the lowercase text that buildEventLabel writes after "UI component
	 * type:"; that text, not the constant name, is what ends up in the recorded action.
	 */
	public enum UiComponent 
	{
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
		
		private UiComponent(String uiComponent)
		{
			label = uiComponent;
		}
		
		/**
		 * Private, yet reachable from buildEventLabel because an enclosing class may use the
		 * private members of its nested enums.
		 */
		private String getLabel() 
		{
			return label;
		}
	}
	
	/**
	 * Callers such as RateUsDialog.show pass these constants to trackScreen.
	 */
	public enum ScreenName
	{
		IMAGE_PREVIEW			("image_preview"),
		VIDEO_PREVIEW			("video_preview"),
		AUDIO_PREVIEW			("audio_preview"),
		DOCUMENT_PREVIEW		("document_preview"),
		OTHER_FILE_PREVIEW		("other_file_preview"),
		APP_PREVIEW				("app_preview"),
		FOLDER_PREVIEW			("folder_preview"),
		
		EMPTY_DIALOG			("empty_dialog"),
		RATEUS_DIALOG			("rateus_dialog"),
		BETA_DIALOG				("beta_dialog"),
		SHARE_DIALOG			("share_dialog"),
		COMMUNITY_DIALOG		("community_dialog"),
		UNDO_POPUP				("undo_popup"),
		UPGRADE_DIALOG			("upgrade_dialog"),
		DOWNLOAD_DIALOG			("download_dialog"),
		
		INTRO_SCREEN0			("intro_screen0"),
		INTRO_SCREEN1			("intro_screen1"),
		INTRO_SCREEN2			("intro_screen2"),
		INTRO_SCREEN3			("intro_screen3"),
		INTRO_SCREEN4			("intro_screen4"),
		;
		
		
		private String label;
		
		private ScreenName(String screenName)
		{
			label = screenName;
		}
	}

    private static Context appContext               = null;
    private static final Object screenLock          = new Object();
    private static final Object eventLock           = new Object();
	
	@Deprecated
	public static void trackActivityStart(Activity activity) {
	}

	@Deprecated
	public static void trackActivityStop(Activity activity) {
	}

	@Deprecated
	public static void trackServiceStart(Service service) {
	}
	
	@Deprecated
	public static void trackServiceStop(Service service) {
	}

	@Deprecated
	public static void trackScreen(ScreenName screenName) {
	}

	@Deprecated
	public static void trackActivityDestroy(Activity activity) {
	}

	@Deprecated
	public static void setParameter(final String key, final String value) {
	}
	
	@Deprecated
	public static void trackEvent(UiComponent uiComponent, String action, String actionLabel, long actionValue)
	{
		// The label is built first, so the crash reporter sees the event before the counter, which
		// also feeds the exit-ad counter, is bumped.
		CrashReporter.recordLastAction(buildEventLabel(uiComponent, action, actionLabel, actionValue));
		
		UiActionCounter.recordEvent();
	}
	
	@Deprecated
	public static void trackEvent(UiComponent uiComponent, String action)
	{
		// Passing null as the label makes buildEventLabel leave the "Action Label" part out; the
		// value 1 is still written.
		trackEvent(uiComponent, action, null, 1);
	}
	
	@Deprecated
	public static void trackEvent(UiComponent uiComponent, String action, String actionLabel)
	{
		trackEvent(uiComponent, action, actionLabel, 1);
	}
	
	/**
	 * Joins the non-empty parts as "name: value, " pieces and always ends with the value, so no
	 * trailing comma remains. For example trackEvent(RATEUS_SCREEN, "cancel") gives "UI component
	 * type: rateus_screen, Action: cancel, Action Value: 1". With a null component and an empty
	 * action only "Action Value: 1" is left.
	 */
	private static String buildEventLabel(UiComponent uiComponent, String action, String actionLabel, long actionValue)
	{
		StringBuilder	strBuilder = new StringBuilder();
		if (uiComponent != null)
		{
			strBuilder.append("UI component type: ").append(uiComponent.getLabel()).append(", ");
		}
		if (!TextUtils.isEmpty(action))
		{
			strBuilder.append("Action: ").append(action).append(", ");
		}
		if (!TextUtils.isEmpty(actionLabel))
		{
			strBuilder.append("Action Label: ").append(actionLabel).append(", ");
		}
		strBuilder.append("Action Value: ").append(actionValue);
		
		return strBuilder.toString();
	}
}

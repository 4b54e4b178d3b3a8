package android.support.v7;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import cn.fenrarel.dumpster.R;

import com.fenrarel.dumpster.DumpsterApplication;
import com.fenrarel.dumpster.handler.cloud.CloudUrlHandler;
import com.fenrarel.dumpster.handler.files.FileUrlCache;
import com.fenrarel.dumpster.logger.Logger2;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Embedded audio player.
 */
public class cx {
	/**
	 * All state is static, so only one audio file is loaded at a time and a new load replaces the
	 * previous one.
	 */
	private static Application a_3 = null;
	private static Context b_3 = null;
	// local path, or the remote file name if remote
	private static String c = null;
	// mime type
    private static String d = null;
	private static MediaPlayer e_3 = null;
	// play icon
	private static ImageView f = null;
	// pause icon
	private static ImageView g = null;
	private static ProgressBar h = null;

	// whether the file is remote
	private static boolean i = false;
	// file id, used as the key for caching the remote download URL
	private static long j = 0;
	// remote download URL
	private static String k = null;
	// set while the remote download URL is being fetched
	private static AtomicBoolean l = new AtomicBoolean(false);
	// set once the media player is prepared
	private static AtomicBoolean m = new AtomicBoolean(false);

	public static String a() {
		return c;
	}

	/**
	 * Attempt to load an audio path to play. If successful, the embedded audio player will be populated.
	 * If loading fails, the file is opened externally.
	 *
	 * @param audioPath Local file path, or the remote file name if it is remote
	 * @param isRemote Whether the audioPath is a local path or a remote file
	 * @param fileId The id used to cache the remote download URL
	 * @param playIcon The ImageView containing the Play icon
	 * @param pauseIcon The ImageView containing the Pause icon
	 * @param progressBar the progressBar shown while a remote file is loading
	 */
	public static void a(Application application, Context context, String audioPath, String mimeType, boolean isRemote, long fileId, ImageView playIcon, ImageView pauseIcon, ProgressBar progressBar) {
		// A null context or path is ignored. Reloading the current path is ignored entirely,
		// including new views. d() clears c so the same path can load again.
		if (context != null && audioPath != null) {
			cx.a_3 = application;
			cx.b_3 = context;
			if (!TextUtils.equals(audioPath, cx.c)) { //we don't want to re-load the same audio
				cx.c = audioPath; // if it's remote, this is the remote file name
                cx.d = mimeType;
				cx.i = isRemote;

				cx.j = fileId;
				cx.f = playIcon;
				cx.g = pauseIcon;
				cx.h = progressBar;

				// Clearing the URL and flags stops the previous file's remote URL or prepared
				// state from carrying over.
				cx.k = null;

				cx.l.set(false);
				cx.m.set(false);

				Logger2.logDebug(cx.b_3, "mediaPlayer loading");

				// The listeners below use all three views unconditionally, so none of them may be
				// null, for local files as well.
				if (cx.i) {
					cx.h.setVisibility(View.VISIBLE);
					cx.f.setVisibility(View.GONE);
					cx.g.setVisibility(View.GONE);
				}

				if (e_3 == null) {
					e_3 = new MediaPlayer();
				} else {
					// reset() returns the player to idle, which setDataSource needs before it can
					// be called again.
					e_3.reset();
				}

				e_3.setScreenOnWhilePlaying(true);
 				e_3.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

					@Override
					public void onPrepared(MediaPlayer mePlayer) {
						Logger2.logDebug(cx.b_3, "mediaPlayer onPrepared");
						// b() switches to the pause icon only after this flag is set.
						cx.m.set(true);

						cx.h.setVisibility(View.GONE);
						cx.f.setVisibility(View.GONE);
						cx.g.setVisibility(View.VISIBLE);
					}
 				});

				e_3.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

					@Override
					public void onCompletion(MediaPlayer mePlayer) {
						cx.f.setVisibility(View.VISIBLE);
						cx.g.setVisibility(View.GONE);
						cx.h.setVisibility(View.GONE);
						GoogleAnalyticsTracker.trackEvent(GoogleAnalyticsTracker.UiComponent.DUMPSTER_MAIN, "audio_play", "play_completed");
					}

				});

				e_3.setOnErrorListener(new MediaPlayer.OnErrorListener() {

					@Override
					public boolean onError(MediaPlayer mePlayer, int what, int extra) {
						cx.f.setVisibility(View.VISIBLE);
						cx.g.setVisibility(View.GONE);
						cx.h.setVisibility(View.GONE);

						Logger2.logError(cx.b_3, String.format("AudioPlayer failed playing file [%s] with error [%d : %d]", cx.c, what, extra));

						// p() hands the file to an external app and then calls d(), releasing this
						// player.
						cx.p(); // play the local path or the remote URL externally

						GoogleAnalyticsTracker.trackEvent(GoogleAnalyticsTracker.UiComponent.DUMPSTER_MAIN, "audio_play", "play_error");

						// Returning true means the player does not also call the completion
						// listener for this error.
						return true;
					}
				});

				if (cx.i) {
					// A cached URL keyed by file id skips the fetch below.
					cx.k = FileUrlCache.getCachedUrl(cx.b_3, cx.j);
				}

				if (cx.i && TextUtils.isEmpty(cx.k)) {
					// While set, b() ignores presses.
					l.set(true);
					// Only the last path segment is sent, for example "dir/song.mp3" becomes
					// "song.mp3".
					final String fileName = audioPath.substring(audioPath.lastIndexOf("/") + 1);
					final String requestPath = audioPath;
					final MediaPlayer requestPlayer = cx.e_3;
					CloudUrlHandler.getDownloadUrl(cx.b_3, dg.F(cx.b_3), fileName, new CloudUrlHandler.DownloadUrlCallback<al>() {

						@Override
						public void onSuccess(al response) {
							// Ignore the result if another file was loaded or the player was released meanwhile.
							if (requestPlayer != cx.e_3 || !TextUtils.equals(requestPath, cx.c)) {
								return;
							}
							String url = response.d();
							long expiry = response.a();

							// The URL is used only if it is non-empty and its expiry is positive.
							if (!TextUtils.isEmpty(url) && expiry > 0) {
								FileUrlCache.cacheUrl(cx.b_3, cx.j, url, expiry);
								cx.k = url;
								Logger2.logDebug(cx.b_3, "getDownloadURL success url [" + url + "] expiry [" + expiry + "]");
								cx.l.set(false);
								try {
									cx.e_3.setDataSource(cx.b_3, Uri.parse(cx.k));
									cx.e_3.prepare();
								} catch (Exception ex) {
									Logger2.logError(cx.b_3, String.format("AudioPlayer loadFile failed [%s] with error [%s]", url, ex.getMessage()));

									cx.p(); // We'll try to play the remote URL, which was set above
								}

								// Remote files start playing as soon as they are loaded. If p()
								// above released the player, b() finds it null and does nothing.
								cx.b(); // start playback
							} else {
								Logger2.logWarning(cx.b_3, "getDownloadUrl return url[" + url + "] expiry[" + expiry + "]");
								cx.l.set(false);
								cx.h.setVisibility(View.GONE);
								cx.f.setVisibility(View.VISIBLE);
							}
						}

						@Override
						public void onFailure(Exception e) {
							Logger2.logError(cx.b_3, "getDownloadUrl error: " + e.getMessage(), e);
							dg.a(cx.b_3, R.string.unable_to_open_file, 0, new String[]{fileName});
							cx.l.set(false);
						}
					});

				} else {
					// This path only prepares the player, and playback waits for b().
					try {
						if (!TextUtils.isEmpty(cx.k)) {
							e_3.setDataSource(context, Uri.parse(cx.k));
						} else {
							e_3.setDataSource(cx.c);
						}
						e_3.prepare();
					} catch (Exception ex) {
						Logger2.logError(cx.b_3, String.format("AudioPlayer loadFile failed [%s] with error [%s]", audioPath, ex.getMessage()));

						p(); // We'll try to play the local path
					}
				}
			}
		}
	}

	public static void b() {
		// Toggles between pause and play. It does nothing while a URL fetch is pending or no
		// player exists.
		if (e_3 != null && !l.get()) {
			if (e_3.isPlaying()) {
				// pause
				e_3.pause();
				f.setVisibility(View.VISIBLE);
				g.setVisibility(View.GONE);
				h.setVisibility(View.GONE);
				GoogleAnalyticsTracker.trackEvent(GoogleAnalyticsTracker.UiComponent.DUMPSTER_MAIN, "audio_play", "pause_pressed");
			} else {
 				// show correct icon
				if(m.get()){
					f.setVisibility(View.GONE);
					g.setVisibility(View.VISIBLE);
					h.setVisibility(View.GONE);
				}
				
                // respect the mute state
                if (dg.i(b_3)) {
                    e_3.setVolume(0, 0);
                } else {
                    e_3.setVolume(1, 1);
                }
 				// play
				e_3.start();

				GoogleAnalyticsTracker.trackEvent(GoogleAnalyticsTracker.UiComponent.DUMPSTER_MAIN, "audio_play", "play_pressed");
			}
		}

	}

	public static boolean c() {
		return (e_3 != null && e_3.isPlaying());
	}

	/**
	 * Release the embedded player and its user interface references
	 */
	public static void d() {
		if (e_3 != null) {
			if (e_3.isPlaying()) {
				e_3.stop();
				f.setVisibility(View.VISIBLE);
				g.setVisibility(View.GONE);
				h.setVisibility(View.GONE);
				GoogleAnalyticsTracker.trackEvent(GoogleAnalyticsTracker.UiComponent.DUMPSTER_MAIN, "audio_play", "stopped");
			}
			// After release the player is nulled, so the next load creates a new one.
			e_3.reset();
			e_3.release();
			e_3 = null;
		}
		// Clearing the path lets the same file be loaded again.
		cx.c = null;
        cx.d = null;
		cx.f = null;
		cx.g = null;
		cx.h = null;
	}

	/**
	 * Fall back to opening the file in an external app
	 */
	private static void p() {
		Intent intent = new Intent();
		intent.setAction(android.content.Intent.ACTION_VIEW);
		// NEW_TASK is required when b_3 is not an Activity context.
		intent.setFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);

		// A local file needs a path and a remote file needs a URL. Otherwise nothing happens and
		// the player is not released.
		if ((!i && !TextUtils.isEmpty(c)) || (i && !TextUtils.isEmpty(k))) {
			Uri uri = i ? Uri.parse(k) : Uri.fromFile(new File(c));

			if (TextUtils.isEmpty(d)) {
				// An unknown mime type lets any app offer to open the file.
				intent.setDataAndType(uri, "*/*");
			} else {
                intent.setDataAndType(uri, d);
            }

			try {
				b_3.startActivity(intent);
                DumpsterApplication.registerActivity(a_3);
			} catch (android.content.ActivityNotFoundException ex) {
				// For a remote file, c holds the file name, so the message shows that name.
				dg.a(b_3, R.string.unable_to_open_file, 0, new String[]{c});
				Logger2.logError(b_3, "unable to open file " + c, ex, false);
			} catch (Exception ex) {
				dg.a(b_3, R.string.unable_to_open_file, 0, new String[]{c});
				Logger2.logError(b_3, "unable to open file " + c, ex);
			}

			// The player is released whether or not an external app opened.
			d();
		}
	}
}

/*
 * Plays one audio file at a time for an in-app preview, driving a play button, a pause button and
 * a loading bar that the caller hands over. All state is static and shared: load binds the views,
 * resets one reused MediaPlayer and prepares it. It prepares either straight from a local path or
 * from a cloud URL that comes from FileUrlCache or, failing that, from an asynchronous
 * CloudHandler request. The urlPending and prepared flags gate togglePlayback and decide which
 * control is visible. A playback or setup error falls back to openWithExternalApp, which hands the
 * file to another app and then calls stop to release the player and forget the file.
 */
package android.support.v7;

import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import cn.fenrarel.dumpster.R;

import com.fenrarel.dumpster.DumpsterApplication;
import com.fenrarel.dumpster.handler.cloud.CloudHandler;
import com.fenrarel.dumpster.handler.files.FileUrlCache;
import com.fenrarel.dumpster.logger.Logger;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

public class AudioPlayer 
{
	private static Application							application		= null;
	private static Context 								context 		= null;
	
	/**
	 * Both the path played for local files and the key that makes load skip a repeat call; stop
	 * clears it so the same file can be loaded again.
	 */
	private static String								fileName 		= null;
	private static String								mimeType 		= null;
	private static MediaPlayer 							mediaPlayer 	= null;	
	
	private static ImageView 							playButton 		= null;
	private static ImageView 							pauseButton 	= null;
	private static ProgressBar							loadingBar		= null;
	
	private static boolean								isCloud			= false;
	/**
	 * Key for the URL cache; the cloud request itself uses a string id cut from fileName.
	 */
	private static long									fileId			= 0;
	private static String								cloudUrl		= null;
	
	/**
	 * True from the moment a download link is requested until the request answers; togglePlayback
	 * ignores presses meanwhile.
	 */
	private static AtomicBoolean						urlPending		= new AtomicBoolean(false);
	/**
	 * Set only by the prepared listener; until then togglePlayback leaves the loading bar showing.
	 */
	private static AtomicBoolean						prepared		= new AtomicBoolean(false);
	
	public static String getFileName()
	{
		return fileName;
	}
	
	public static void load(Application application, Context context, String fileName, String mimeType, boolean cloud, long id, ImageView playButton, ImageView pauseButton, ProgressBar loadingProgressBar)
	{
		// Without a context or name nothing is touched, not even the stored application and
		// context.
		if (context == null || fileName == null)
		{
			return;
		}		
		
		AudioPlayer.application					= application;
		AudioPlayer.context 						= context;
		
		// avoid reloading the same file
		if (!TextUtils.equals(fileName, AudioPlayer.fileName))
		{
			AudioPlayer.fileName 				= fileName;
			AudioPlayer.mimeType 				= mimeType;
			AudioPlayer.isCloud					= cloud;
			AudioPlayer.fileId					= id;
			AudioPlayer.playButton 				= playButton;
			AudioPlayer.pauseButton 				= pauseButton;
			AudioPlayer.loadingBar				= loadingProgressBar;
			AudioPlayer.cloudUrl					= null;
			
			AudioPlayer.urlPending.set(false);
			AudioPlayer.prepared.set(false);
			
			Logger.debug(AudioPlayer.context, "mediaPlayer loading");	
			
			// A cloud file needs a network round trip, so only the loading bar shows until
			// onPrepared or a failure swaps the controls.
			if (isCloud)
			{
				loadingBar.setVisibility(View.VISIBLE);
				AudioPlayer.playButton.setVisibility(View.GONE);
				AudioPlayer.pauseButton.setVisibility(View.GONE);
			}
			
			// reset returns a reused player to its idle state, which setDataSource requires.
			if (mediaPlayer == null)
			{
				mediaPlayer = new MediaPlayer();
			}
			else
			{
				mediaPlayer.reset();
			}
			mediaPlayer.setScreenOnWhilePlaying(true);
			
			mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
			{
				@Override
				public void onPrepared(MediaPlayer mp) 
				{
					Logger.debug(AudioPlayer.context, "mediaPlayer onPrepared");	
					
					prepared.set(true);
					
					loadingBar.setVisibility(View.GONE);
					AudioPlayer.playButton.setVisibility(View.GONE);					
					AudioPlayer.pauseButton.setVisibility(View.VISIBLE);
				}					
			});
				
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
			{
				@Override
				public void onCompletion(MediaPlayer mp) 
				{			
					AudioPlayer.playButton.setVisibility(View.VISIBLE);
					AudioPlayer.pauseButton.setVisibility(View.GONE);
					loadingBar.setVisibility(View.GONE);					
					AnalyticsTracker.trackEvent(AnalyticsTracker.UiComponent.DUMPSTER_MAIN, "audio_play", "play_completed");				
				}
			});
			
			// Returning true marks the error handled, so the completion listener is not also
			// called.
			mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() 
			{
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) 
				{							
					AudioPlayer.playButton.setVisibility(View.VISIBLE);
					AudioPlayer.pauseButton.setVisibility(View.GONE);
					loadingBar.setVisibility(View.GONE);

					Logger.warn(AudioPlayer.context, String.format("AudioPlayer failed playing file [%s] with error [%d : %d]", AudioPlayer.fileName, what, extra));			
	
					openWithExternalApp();
					AnalyticsTracker.trackEvent(AnalyticsTracker.UiComponent.DUMPSTER_MAIN, "audio_play", "play_error");	
					return true;
				}
			});
			
			if (isCloud)
			{
				cloudUrl = FileUrlCache.getCachedUrl(AudioPlayer.context, AudioPlayer.fileId);
			}
			
			// Only a cloud file with no cached URL goes to the network; a cached URL is played
			// directly in the else branch.
			if (isCloud && TextUtils.isEmpty(cloudUrl))
			{
				// we have to get a link first
				urlPending.set(true);
				
				// The request id is the last path segment: "a/b/x42" gives "x42". A name with no
				// slash is used whole, because lastIndexOf returns -1 and the substring starts at
				// 0.
				String fileId = AudioPlayer.fileName.substring(AudioPlayer.fileName.lastIndexOf("/") + 1);
				final String requestName = AudioPlayer.fileName;
				// Captured so the callback can tell whether stop or a later load has replaced the
				// player or the file since the request was sent.
				final MediaPlayer requestPlayer = mediaPlayer;
				CloudHandler.getDownloadUrl(AudioPlayer.context, AccountUtils.getDeviceId(AudioPlayer.context), fileId, new CloudHandler.CloudCallback<FileInfo>() {

					@Override
					public void onSuccess(FileInfo response) 
					{
						// A link for a file that is no longer loaded, or for a stopped player, is dropped.
						if (requestPlayer != mediaPlayer || !TextUtils.equals(requestName, AudioPlayer.fileName))
						{
							return;
						}
						String url = response.getUrl();
						long expiry = response.getExpiry();
						// Only a non-empty URL with a positive expiry is cached and played.
						// Otherwise the pending flag is cleared and the play button shown again.
						if (!TextUtils.isEmpty(url) && expiry > 0)
						{
							FileUrlCache.cacheUrl(AudioPlayer.context, AudioPlayer.fileId, url, expiry);
							AudioPlayer.cloudUrl = url;
							
							Logger.debug(AudioPlayer.context, "getDownloadURL success url [" + url + "] expiry [" + expiry + "]");
							urlPending.set(false);
													
							try 
							{
								mediaPlayer.setDataSource(AudioPlayer.context, Uri.parse(cloudUrl));
								mediaPlayer.prepare();
							} 
							catch (Exception e) 
							{
								Logger.warn(AudioPlayer.context, String.format("AudioPlayer loadFile failed [%s] with error [%s]", url, e.getMessage()));						
								openWithExternalApp();
							}
							
							// urlPending is already false here, so this starts playback without a
							// user press. If prepare threw, openWithExternalApp has called stop,
							// mediaPlayer is null and this returns at once.
							togglePlayback();
						}
						else
						{
							Logger.error(AudioPlayer.context, "getDownloadUrl return url[" + url + "] expiry[" + expiry + "]");	
							urlPending.set(false);
							loadingBar.setVisibility(View.GONE);
							AudioPlayer.playButton.setVisibility(View.VISIBLE);
						}							
					}

					@Override
					public void onError(Exception e) 
					{
						Logger.error(AudioPlayer.context, "getDownloadUrl error: " + e.getMessage(), e);
						
						// This is the string id from the file name, not the numeric AudioPlayer.fileId.
						UiHelper.showFormattedToast(AudioPlayer.context, R.string.unable_to_open_file, Toast.LENGTH_SHORT, fileId);
						
						urlPending.set(false);
					}
					
				});
			}
			else
			{
				try 
				{
					// A cached cloud URL is parsed as a Uri and used with the context; otherwise
					// fileName is used as a plain path.
					if (!TextUtils.isEmpty(cloudUrl))
					{
						mediaPlayer.setDataSource(AudioPlayer.context, Uri.parse(cloudUrl));
					}
					else
					{
						mediaPlayer.setDataSource(AudioPlayer.fileName);
					}
					
					mediaPlayer.prepare();
				} 
				catch (Exception e) 
				{
					Logger.warn(AudioPlayer.context, String.format("AudioPlayer loadFile failed [%s] with error [%s]", AudioPlayer.fileName, e.getMessage()));				
					openWithExternalApp();
				}
			}
		}
	}
		
	/**
	 * Pauses when playing, else starts; presses before a player exists or while a link is still
	 * pending are dropped.
	 */
	public static void togglePlayback() 
	{
		if (mediaPlayer == null || urlPending.get())
		{
			return;
		}
		
		if (mediaPlayer.isPlaying()) 
		{
			mediaPlayer.pause();
			playButton.setVisibility(View.VISIBLE);
			pauseButton.setVisibility(View.GONE);
			loadingBar.setVisibility(View.GONE);
			AnalyticsTracker.trackEvent(AnalyticsTracker.UiComponent.DUMPSTER_MAIN, "audio_play", "pause_pressed");
		} 
		else 
		{
			if (prepared.get())
			{
				// if not prepared keep displaying loading bar
				playButton.setVisibility(View.GONE);
				pauseButton.setVisibility(View.VISIBLE);
				loadingBar.setVisibility(View.GONE);
			}
			
			// see if we are in quite mode
			if (AccountUtils.isSilentMode(context))
			{
				mediaPlayer.setVolume(0, 0);
			}
			else 
			{
				mediaPlayer.setVolume(1, 1);
			}
			
			mediaPlayer.start();
			AnalyticsTracker.trackEvent(AnalyticsTracker.UiComponent.DUMPSTER_MAIN, "audio_play", "play_pressed");
		}
	}
	
	public static boolean isPlaying()
	{
		return mediaPlayer != null && mediaPlayer.isPlaying();
	}
	
	/**
	 * Controls are reset only when audio was playing. The player is then reset and released, and
	 * nulling it makes any late download-link callback drop its result.
	 */
	public static void stop() 
	{
		if (mediaPlayer != null) 
		{
			if (mediaPlayer.isPlaying()) 
			{			
				mediaPlayer.stop();
				playButton.setVisibility(View.VISIBLE);
				pauseButton.setVisibility(View.GONE);
				loadingBar.setVisibility(View.GONE);
				AnalyticsTracker.trackEvent(AnalyticsTracker.UiComponent.DUMPSTER_MAIN, "audio_play", "stopped");
			}
			mediaPlayer.reset();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		// Clearing the name lets the next load of the same file start fresh; the view fields are
		// dropped too, so a new load must supply them.
		fileName = null;
		mimeType = null;
		playButton = null;
		pauseButton = null;
		loadingBar = null;
	}
	
	private static void openWithExternalApp()
	{
		Intent viewIntent = new Intent();
		viewIntent.setAction(Intent.ACTION_VIEW);
		// NEW_TASK lets the start go through a context that is not an Activity.
		viewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);	
		
		if ((!isCloud && !TextUtils.isEmpty(fileName)) || (isCloud && !TextUtils.isEmpty(cloudUrl)))
		{					
			Uri mediaUri;
			if (isCloud)
			{
				mediaUri = Uri.parse(cloudUrl);
			}
			else
			{
				mediaUri = Uri.fromFile(new File(fileName));
			}							
			
			if (TextUtils.isEmpty(mimeType))
			{
				viewIntent.setDataAndType(mediaUri, "*/*");
			}
			else
			{
				viewIntent.setDataAndType(mediaUri, mimeType);
			}
			
			try
			{
				context.startActivity(viewIntent);
				
				DumpsterApplication.onExternalActivityStarted(application);
			}
			catch (ActivityNotFoundException ex)
			{
				UiHelper.showFormattedToast(context, R.string.unable_to_open_file, Toast.LENGTH_SHORT, fileName);
				Logger.error(context, "unable to open file " + fileName, ex, false);
			}
			catch (Exception ex)
			{
				UiHelper.showFormattedToast(context, R.string.unable_to_open_file, Toast.LENGTH_SHORT, fileName);
				Logger.error(context, "unable to open file " + fileName, ex);
			}

			// Runs whether or not an app was found, so the in-app player is released once a
			// hand-off was tried.
			stop();
		}
	}
}

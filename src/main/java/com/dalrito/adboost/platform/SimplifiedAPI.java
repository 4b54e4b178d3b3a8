/*
 * Wraps ad calls so they can be made from any thread: each action is posted to the activity's UI
 * thread through runOnUiThread. It keeps at most one interstitial at a time, plus a map of banners
 * keyed by an integer id, each added to the activity's content view. The _isShowing flag is
 * written on the calling thread right away, while the posted work that it tracks runs later on the
 * UI thread. Because of that split, showInterstitial decides whether to show or dismiss from the
 * flag, not from the interstitial itself.
 */
package com.dalrito.adboost.platform;

import android.app.Activity;
import android.util.SparseArray;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dalrito.adboost.AdBoost;
import com.dalrito.adboost.AdNet;
import com.dalrito.adboost.AdView;
import com.dalrito.adboost.IAdListener;
import com.dalrito.adboost.Interstitial;

public class SimplifiedAPI {
	
	Activity _activity;
	SparseArray<AdView> _adViews;
	Interstitial _interstitial;
	boolean _isShowing;
	
	public SimplifiedAPI(Activity act) {
		_activity = act;
		_interstitial = null;
		_adViews = new SparseArray<AdView>();
		_isShowing = false;
		
		// If the constructor already runs on the UI thread, runOnUiThread runs this at once;
		// otherwise it runs after the constructor returns.
		_activity.runOnUiThread(new Runnable() {
			public void run() {
				AdBoost.appStarted(_activity);
			}
		});
	}
	
	public void loadInterstitial(final IAdListener listener) {
		_activity.runOnUiThread(new Runnable() {
			public void run() {
				// Destroying the previous interstitial before replacing it keeps only one alive,
				// and resetting the flag makes the next showInterstitial try to show the new one.
				if(_interstitial != null) _interstitial.destroy();
				
				_interstitial = new Interstitial(_activity);
				if(listener != null) _interstitial.setListener(listener);
				_isShowing = false;
				_interstitial.loadAd();
			}
		});
	}
	
	
	/**
	 * Works as a toggle and returns the new state: a ready ad shows and returns true, the next
	 * call dismisses and returns false, and an ad that is not ready returns false and does
	 * nothing.
	 */
	public boolean showInterstitial() {
		if(_isShowing) {
			_activity.runOnUiThread(new Runnable() {
				public void run() {
					_interstitial.dismiss();
				}
			});
			_isShowing = false;
		} else {
			// The interstitial is created on the UI thread, so it may not exist yet
			if(_interstitial != null && _interstitial.isReady()) {
				_activity.runOnUiThread(new Runnable() {
					public void run() {
						_interstitial.show();
					}
				});
				_isShowing = true;
			}
		}
			
		return _isShowing;
	}
	
	/**
	 * The id is also passed as the gravity of FrameLayout.LayoutParams, so it sets where the
	 * banner sits in the content frame.
	 */
	public void addBanner(final int id, final IAdListener listener) {
		AdView adView = _adViews.get(id);
		if(adView == null) {
			_activity.runOnUiThread(new Runnable() {
				public void run() {
					// This is checked again on the UI thread because two calls can both pass the
					// outer check before either posted task appends its banner.
					if(_adViews.get(id) != null) return;
					FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, id);

					AdView adView = new AdView(_activity);
					// Loaded once, below, rather than also when attached to the layout.
					adView.setLoadAdOnAttach(false);
					
					if(listener != null) adView.setListener(listener); 
					
					adView.setLayoutParams(params);
					ViewGroup mainLayout = getLayout();
					mainLayout.addView(adView);
					_adViews.append(id, adView);
					adView.loadAd();
				}
			});
		}
	}
	
	/**
	 * An unknown id is a no-op; a known banner is destroyed, taken off the layout and dropped from
	 * the map, so the id can be added again.
	 */
	public void removeBanner(final int id) {
		_activity.runOnUiThread(new Runnable() {
			public void run() {
				ViewGroup mainLayout = getLayout();
				
				AdView adView = _adViews.get(id);	
				if(adView != null) {
					adView.destroy();
					mainLayout.removeView(adView);
					_adViews.delete(id);
				}
			}
		});
	}
	
	public void enableTestMode() {
		_activity.runOnUiThread(new Runnable() {
			public void run() {
				AdBoost.enableTestMode(AdNet.DYNAMIC);
			}
		});
	}
	
	/**
	 * The android.R.id.content frame holds the activity's layout, and banners are added directly
	 * as its children.
	 */
	final ViewGroup getLayout() {
		ViewGroup mainLayout = (ViewGroup) _activity.getWindow().getDecorView().findViewById(android.R.id.content);
		return mainLayout;
	}
}

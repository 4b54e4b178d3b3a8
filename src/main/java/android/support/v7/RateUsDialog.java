/*
 * Asks the user for a star rating and routes the answer: four or five stars reveal a thanks panel
 * with a store button, and fewer reveal a complaint box whose text goes to the ContactSupport
 * screen. The store, complaint and never paths turn future prompts off by storing -1 as the next
 * prompt time. The later and cancel paths schedule the next prompt through scheduleNextPrompt.
 * Store, later, never and cancel also report a rate confirmation event whose success parameter is
 * 1 only for the store path.
 */
package android.support.v7;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.fenrarel.dumpster.R;

import com.fenrarel.dumpster.DumpsterApplication;
import com.fenrarel.dumpster.preferences.Preferences;
import com.fenrarel.dumpster.ui.ContactSupport;

/**
 * Cancelling by the back key or by touching outside goes through onCancel; the buttons call
 * dismiss, which does not invoke the cancel listener, so they never schedule twice.
 */
public class RateUsDialog extends Dialog implements DialogInterface.OnCancelListener 
{
	private Activity			activity				= null;
	private ViewGroup			thanksLayout			= null;
	private ViewGroup			complainLayout			= null;
	private EditText			complainText			= null;
	private Button				complainSubmitButton	= null;
	private RatingBar			ratingBar				= null;
	private Button				storeButton				= null;
	private TextView			thanksTitle				= null;
	
	public RateUsDialog(Activity activity) 
	{
		super(activity);
		
		this.activity = activity;
		
		// Must come before setContentView, since window features cannot be requested once content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.rateus);
		
		setOnCancelListener(this);
		
		thanksTitle = (TextView) findViewById(R.id.rateusThanksTitle);
		
		thanksLayout = (ViewGroup) findViewById(R.id.rateusThanks);
		// Both panels stay hidden until the user picks a rating.
		thanksLayout.setVisibility(View.INVISIBLE);
		
		complainLayout = (ViewGroup) findViewById(R.id.rateusComplain);
		complainLayout.setVisibility(View.INVISIBLE);

		storeButton = (Button) findViewById(R.id.rateusStore);
		storeButton.setOnClickListener(new View.OnClickListener() 
		{					
			@Override
			public void onClick(View v) 
			{
				// Prompts are turned off before leaving for the store page, so they stay off even
				// if the user never comes back to the dialog.
				disableRateUs(RateUsDialog.this.activity);					
				AnalyticsTracker.trackEvent(AnalyticsTracker.UiComponent.RATEUS_SCREEN, "rate_on_store");
				
				Analytics.getInstance(RateUsDialog.this.activity).trackScreen("main").setMethod("").track(new ConfirmationEvent.Builder(ConfirmationEvent.EventType.RATE_CONFIRMATION).addParameter(ConfirmationEvent.Parameter.EVENT_CONTEXT, "popup").addParameter(ConfirmationEvent.Parameter.SUCCESS, String.valueOf(1)).build());
				
				AccountUtils.openStorePage(RateUsDialog.this.activity);
				DumpsterApplication.onExternalActivityStarted(RateUsDialog.this.activity.getApplication());
				
				dismiss();
			}
		});
		
		complainText = (EditText) findViewById(R.id.rateusComplainText);
		complainSubmitButton = (Button) findViewById(R.id.rateusComplainSubmit);
		complainSubmitButton.setOnClickListener(new View.OnClickListener() 
		{					
			@Override
			public void onClick(View v) 
			{
				String complainTextString = complainText.getText().toString();
				// Text equal to the placeholder string counts as empty too, so it is rejected and
				// the dialog stays open.
				if (TextUtils.isEmpty(complainTextString) ||
					TextUtils.equals(complainTextString, RateUsDialog.this.activity.getString(R.string.rateus_complaint_text)))
				{
					UiHelper.showToast(RateUsDialog.this.activity, R.string.rateus_complaint_missing_text, Toast.LENGTH_LONG);
					return;
				}				
				
				AnalyticsTracker.trackEvent(AnalyticsTracker.UiComponent.RATEUS_SCREEN, "complaint_sent");
				
				disableRateUs(RateUsDialog.this.activity);
				
				Intent contactSupportIntent = new Intent(RateUsDialog.this.activity, ContactSupport.class);

				Bundle b1 = new Bundle();
				// The ContactSupport screen receives the complaint under this key.
				b1.putString("BUNDLE_COMPLAIN_TEXT", complainTextString);
				contactSupportIntent.putExtras(b1);

				RateUsDialog.this.activity.startActivity(contactSupportIntent);
			
				dismiss();
			}
		});
		
		ratingBar = (RatingBar) findViewById(R.id.rateusRatingBar);
		ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() 
		{
			
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) 
			{
				// A rating below one star, such as a cleared bar, is raised to one star.
				if (rating < 1) 
				{
					ratingBar.setRating(1);
				} 
				else if (rating >= 4.0) 
				{
					thanksLayout.setVisibility(View.VISIBLE);
					complainLayout.setVisibility(View.INVISIBLE);
					
					// The complaint box is hidden here, so its keyboard is closed as well.
					InputMethodManager imm = (InputMethodManager) RateUsDialog.this.activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(complainText.getWindowToken(), 0);

					if (rating == 5) 
					{
						thanksTitle.setText(R.string.rateus_thanks_5stars_title);
					} 
					else 
					{
						thanksTitle.setText(R.string.rateus_thanks_4stars_title);
					}
				} 
				else 
				{
					thanksLayout.setVisibility(View.INVISIBLE);
					complainLayout.setVisibility(View.VISIBLE);
					// Each switch to a low rating clears any earlier complaint text.
					complainText.setText("");
				}
			}
		});
		
		Button rateusLater = (Button) findViewById(R.id.rateusLater);
		rateusLater.setOnClickListener(new View.OnClickListener() 
		{					
			@Override
			public void onClick(View v) 
			{
				scheduleNextPrompt(RateUsDialog.this.activity);						
				AnalyticsTracker.trackEvent(AnalyticsTracker.UiComponent.RATEUS_SCREEN, "later_pressed");
				
				Analytics.getInstance(RateUsDialog.this.activity).trackScreen("main").setMethod("").track(new ConfirmationEvent.Builder(ConfirmationEvent.EventType.RATE_CONFIRMATION).addParameter(ConfirmationEvent.Parameter.EVENT_CONTEXT, "popup").addParameter(ConfirmationEvent.Parameter.SUCCESS, String.valueOf(0)).build());
						
				dismiss();
			}
		}); 
		
		Button rateusNever = (Button) findViewById(R.id.rateusNever);
		rateusNever.setOnClickListener(new View.OnClickListener() 
		{					
			@Override
			public void onClick(View v) 
			{
				disableRateUs(RateUsDialog.this.activity);
								
				AnalyticsTracker.trackEvent(AnalyticsTracker.UiComponent.RATEUS_SCREEN, "never_pressed");
				
				Analytics.getInstance(RateUsDialog.this.activity).trackScreen("main").setMethod("").track(new ConfirmationEvent.Builder(ConfirmationEvent.EventType.RATE_CONFIRMATION).addParameter(ConfirmationEvent.Parameter.EVENT_CONTEXT, "popup").addParameter(ConfirmationEvent.Parameter.SUCCESS, String.valueOf(0)).build());
						
				dismiss();
			}
		});
	}
	
	@Override
	public void show()
	{
		super.show();
		
		AnalyticsTracker.trackScreen(AnalyticsTracker.ScreenName.RATEUS_DIALOG);
	}
	
	@Override
	public void onCancel(DialogInterface dialog) 
	{
		// Treated like "later": the next prompt is scheduled rather than turned off.
		scheduleNextPrompt(activity);
		
		AnalyticsTracker.trackEvent(AnalyticsTracker.UiComponent.RATEUS_SCREEN, "cancel");
		
		Analytics.getInstance(RateUsDialog.this.activity).trackScreen("main").setMethod("").track(new ConfirmationEvent.Builder(ConfirmationEvent.EventType.RATE_CONFIRMATION).addParameter(ConfirmationEvent.Parameter.EVENT_CONTEXT, "popup").addParameter(ConfirmationEvent.Parameter.SUCCESS, String.valueOf(0)).build());
	}
	
	/**
	 * Picks the delay from two remote arrays read in parallel. The index of the current show count
	 * in rateusCounters selects the day count in rateusLaterIntervals, and a count not listed uses
	 * the last index. With counters {1,3,5} and intervals {7,14,30}, a count of 3 waits 14 days
	 * and a count of 4 waits 30. Either way the count then rises by one.
	 */
	private void scheduleNextPrompt(Activity activity)
	{
		int rateusShowCount = (int) Preferences.getRateUsShowCount(activity);

		int[] rateusCounters 		= DynamicContent.getIntArray("rateusCounters");
		int[] rateusIntervals 		= DynamicContent.getIntArray("rateusLaterIntervals");
		// Without the remote arrays the prompt is pushed one week ahead, and the count still
		// rises.
		if (rateusCounters == null || rateusIntervals == null)
		{// default values
			rateusShowCount++;
			Preferences.setRateUsShowCount(activity, rateusShowCount);
			
			Preferences.setNextRateUsTime(activity, System.currentTimeMillis() + DateUtils.WEEK_IN_MILLIS); // a week ahead
			return;
		}		
		
		int i;
		for (i = 0; i < rateusCounters.length; i++)
		{
			if (rateusShowCount == rateusCounters[i]) 
			{
				break;
			}
		}
		if (i == rateusCounters.length) 
		{
			i--;
		}
		
		// interval is given in days
		long postponeRateus = rateusIntervals[i] * DateUtils.DAY_IN_MILLIS;
		Preferences.setNextRateUsTime(activity, System.currentTimeMillis() + postponeRateus);
		
		rateusShowCount++;
		Preferences.setRateUsShowCount(activity, rateusShowCount);
	}
	
	private void disableRateUs(Activity activity)
	{
		// Stores -1 in place of any future prompt time.
		Preferences.setNextRateUsTime(activity, -1L);
	}


}

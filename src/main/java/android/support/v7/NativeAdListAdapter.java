/*
 * Wraps a TrashListAdapter built from the given cursor and adds one native-ad row to the ListView,
 * as the third row or as the last row when the list is shorter. getCount, getItem, getItemId,
 * getItemViewType and getView either handle the ad row or map the list position through
 * toAdapterPosition and delegate to the wrapped adapter. hasNativeAdRow decides whether positions
 * are shifted, and only notifyDataSetChanged updates it, so the ad setters go through that method.
 * Selection, highlight and cursor calls are forwarded. An ad row is bound from a NativeAdEvent
 * into a cached ViewHolder, with string-resource defaults for missing text and one of three
 * background styles.
 */
package android.support.v7;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.fenrarel.dumpster.R;

import com.dalrito.adboost.AdNet;
import com.fenrarel.dumpster.logger.Logger;
import com.fenrarel.dumpster.ui.UpgradeActivity;
import com.squareup.picasso.Picasso;

public class NativeAdListAdapter extends BaseAdapter {
	private static final String TAG = NativeAdListAdapter.class.getSimpleName();

	private Activity activity = null;
	private Context context = null;
	private TrashListAdapter trashListAdapter = null;
	private ListView listView = null;
	private LayoutInflater inflater = null;

	/**
	 * Whether list positions are currently shifted around an ad row; it changes only in
	 * notifyDataSetChanged, so it can lag behind shouldShowNativeAd until the next notify.
	 */
	private boolean hasNativeAdRow = false;

    /**
     * Starts false; setNativeAdEvent sets it true and setNativeAdAvailable sets it either way.
     */
    private boolean nativeAdAvailable = false;
	/**
	 * Ad content bound into the ad row; while it is null, shouldShowNativeAd is false and no ad
	 * row appears.
	 */
	NativeAdEvent nativeAdEvent;
	
	/**
	 * Equals the wrapped adapter's view type count, which makes it one past that adapter's highest
	 * type id: with wrapped types 0 and 1 the ad type is 2 and getViewTypeCount returns 3.
	 */
	private int nativeAdViewType;
	
	/**
	 * 50 dp in pixels; ad thumbnails are resized to this square.
	 */
	private int thumbnailSize;

    /**
     * The light face is the default for the name; the bold face is used only for upgrade rows on
     * the black and peach backgrounds.
     */
    private Typeface lightTypeface = Typeface.create("sans-serif-light", Typeface.NORMAL);
    private Typeface boldTypeface = Typeface.create("sans-serif-light", Typeface.BOLD);

    /**
     * Right padding of the name view: narrow (35 dp) is set on every bind, and wide (60 dp)
     * replaces it only for non-upgrade ads on the regular background.
     */
    private int narrowPadding;
    private int widePadding;

	/**
	 * The wrapped adapter must exist before nativeAdViewType is read from it. The inflater and
	 * most resources come from the application context, while clicks, some colors and some logging
	 * use the activity.
	 */
	public NativeAdListAdapter(Activity activity, Cursor cursor, ListView listView) {
		this.activity = activity;
		this.context = activity.getApplicationContext();
		this.trashListAdapter = new TrashListAdapter(activity, cursor, listView);
		this.nativeAdViewType = this.trashListAdapter.getViewTypeCount();
		this.listView = listView;
		
		this.inflater = LayoutInflater.from(this.context);
		this.nativeAdAvailable = false;
		
		this.thumbnailSize = (int)AccountUtils.dpToPx(50.0F, this.context);

        narrowPadding = (int)AccountUtils.dpToPx(35.0F, this.context);
        widePadding = (int)AccountUtils.dpToPx(60.0F, this.context);
	}

	/**
	 * All four conditions must hold, so an empty trash list never gets an ad row even when an ad
	 * is loaded.
	 */
	private boolean shouldShowNativeAd() {
		return nativeAdEvent!= null && this.nativeAdAvailable && trashListAdapter!=null && trashListAdapter.getCount() > 0;
	}
	
	/**
	 * notifyDataSetChanged both refreshes the list and recomputes hasNativeAdRow, so passing false
	 * removes the row.
	 */
	public void setNativeAdAvailable(boolean nativeAdAvailable) {
		this.nativeAdAvailable = nativeAdAvailable;
		
		notifyDataSetChanged();
	}
	
	/**
	 * Setting an event also marks the ad available, so a new event brings the row back after
	 * setNativeAdAvailable(false).
	 */
	public void setNativeAdEvent(NativeAdEvent nativeAdEvent) {
		this.nativeAdEvent = nativeAdEvent;
		this.nativeAdAvailable = true;
		
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// For example, five trash rows with an ad shown give 6.
		int adjust = shouldShowNativeAd() ? 1 : 0;
		return trashListAdapter.getCount() + adjust;
	}

	@Override
	public Object getItem(int position) {
		// Callers get a NativeAdEvent for the ad row and a wrapped-adapter item otherwise, so they
		// need to check the type before casting.
		if (getItemViewType(position) == nativeAdViewType) {
			return nativeAdEvent;
		} else {
			return trashListAdapter.getItem(toAdapterPosition(position));
		}
	}

	@Override
	public long getItemId(int position) {
		// The ad has no cursor id, so its list position is used as its id.
		if (getItemViewType(position) == nativeAdViewType) {
			return position;
		} else {
			return trashListAdapter.getItemId(toAdapterPosition(position));
		}
	}

	@Override
	public int getViewTypeCount() {
		// The extra type is the ad row's, matching nativeAdViewType.
		return trashListAdapter.getViewTypeCount() + 1;
	}

	@Override
	public int getItemViewType(int position) {
		int type;

		if (hasNativeAdRow) {
			if (isNativeAdPosition(position)) {
				type = nativeAdViewType;
			} else {
				type = trashListAdapter.getItemViewType(toAdapterPosition(position));
			}
		} else {
			// Without an ad row, positions pass to the wrapped adapter unchanged.
			type = trashListAdapter.getItemViewType(position);
		}

		return type;
	}

	private boolean isNativeAdPosition(int position) {
		// the ad row is the third row, or the last one when the list is shorter
		int count = getCount();
		// count comes from getCount and includes the ad row: one trash row gives count 2 and the
		// ad at position 1, and five trash rows give count 6 and the ad at position 2.
		return ((count <= 2) && position == count - 1 || ( count > 2) && position == 2);
	}

	/**
	 * Maps a list position to a wrapped-adapter position: rows after the ad row move down by one,
	 * so list 3 becomes adapter 2, while list 0 and 1 stay as they are.
	 */
	private int toAdapterPosition(int position) {
		return hasNativeAdRow && position > 2 ? position - 1 : position;
	}

	/**
	 * Maps a wrapped-adapter position to a list position, stepping over the ad row: adapter 2
	 * becomes list 3, while adapter 0 and 1 stay as they are.
	 */
	public int toListPosition(int position) {
		return hasNativeAdRow && position >= 2 ? position + 1 : position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		try{
			// Trash rows are delegated with their converted position. For the ad row, ListView
			// passes a convertView of the same view type, so it can be reused directly. Any
			// exception is logged and the method returns null.
			if (getItemViewType(position) != nativeAdViewType) {
				view = trashListAdapter.getView(toAdapterPosition(position), convertView, parent);
			} else {
				if (convertView == null) {
					view = inflateNativeAdView(parent);
				} else {
					view = convertView;
				}

				bindNativeAdView(view, nativeAdEvent, position);
			}
		} catch (Exception ex){
			Logger.error(context, TAG, ex.getMessage(), ex);
			try{
				return null;
			}catch (Exception ex2){
				Logger.error(context, TAG, ex2.getMessage(), ex2);
			}
		}
		return view;
	}

	/**
	 * Inflates with the parent, for its layout params, without attaching; if that throws, it
	 * retries without a parent. Returns null when there is no inflater.
	 */
	private View inflateNativeAdView(ViewGroup parent) {
		View view = null;
		if (inflater != null){
			try{
				view = inflater.inflate(R.layout.list_item_native_ad, parent, false);
			}catch (Exception ex){
				Logger.error(context, TAG, ex.getMessage(), ex);
				view = inflater.inflate(R.layout.list_item_native_ad, null);
			}
		}

		return view;
	}

	private void bindNativeAdView(final View view, final NativeAdEvent nativeAdEvent, int position) {
		final boolean upgradeAvailable = nativeAdEvent.isUpgrade();
		// The ViewHolder is cached in the view's tag, so the view lookups run once for each
		// inflated row.
		ViewHolder holder = (ViewHolder) view.getTag();
		if (holder == null) {
			holder = new ViewHolder();
			holder.bindViews(view);

			view.setTag(holder);
		}

		// A row attached to the ad loader in an earlier bind is detached first, because
		// setClickListeners may attach it again below.
		if (holder.needsDetach) {
			NativeAdLoader.detachFromView();
			holder.needsDetach = false;
		}

		setClickListeners(holder, upgradeAvailable);

		String adBackground = nativeAdEvent.getBackground();
		String nameText = nativeAdEvent.getTitle();
		String descriptionText = nativeAdEvent.getDescription();
		Float adStarRating = nativeAdEvent.getStarRating();
        final String adThumbnailUrl = nativeAdEvent.getThumbnailUrl();
        String callToAction = nativeAdEvent.getCallToAction();
        AdNet adNet = nativeAdEvent.getAdNet();

        // TextUtils.isEmpty treats both null and "" as missing, so either one falls back to a
        // string resource.
        nameText = TextUtils.isEmpty(nameText) ? context.getString(R.string.native_ads_title) : nameText;
        descriptionText = TextUtils.isEmpty(descriptionText) ? context.getString(R.string.native_ads_subtitle) : descriptionText;
        callToAction = TextUtils.isEmpty(callToAction) ? getCallToAction(upgradeAvailable, adNet, adStarRating) : callToAction;

		populateViewHolder(holder, upgradeAvailable,  position, adBackground, nameText, descriptionText, callToAction, adStarRating, adThumbnailUrl);
	}

    /**
     * Returns the default call-to-action text for an ad that supplies none.
     */
    private String getCallToAction(boolean upgradeAvailable, AdNet adNet, Float adStarRating) {

        // The apps text is the default. An upgrade gets the upgrade text. A StartApp ad keeps the
        // apps text. Any other network keeps it only when a star rating exists and otherwise gets
        // the non-apps text, and it logs an error unless it is Flurry. For example, a Flurry ad
        // with no rating gets the non-apps text and no log.
        int callToActionRes = R.string.native_ads_apps_callToAction;
        if (upgradeAvailable) {
            callToActionRes = R.string.native_ads_upgrade_callToAction;
        } else if (adNet != AdNet.StartApp) {
            if (adStarRating == null) {
                callToActionRes = R.string.native_ads_nonApps_callToAction;
            }

            if (adNet != AdNet.Flurry) {
                Logger.error(context, TAG, "Ad from " + adNet + " doesn't contain callToAction. Using default..");
            }
        }

        return context.getString(callToActionRes);
    }

	private void populateViewHolder(ViewHolder holder, boolean upgradeAvailable,
                                    int position, final String adBackground,
                                    final String nameText, final String descriptionText,
                                    final String callToAction,
                                    final Float adStarRating, final String adThumbnailUrl) {

        // Recycled rows keep the settings of their last bind, so this block resets the shared
        // views before the background-specific branches change them.
        holder.position = position;
		holder.size.setVisibility(View.GONE);
		holder.name.setVisibility(View.VISIBLE);
        holder.name.setTextColor(context.getResources().getColor(R.color.list_item_text));
        holder.name.setTypeface(lightTypeface);
		holder.date.setVisibility(View.VISIBLE);
        holder.date.setTextColor(context.getResources().getColor(R.color.list_item_text));
		holder.date.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        holder.nativeAdDownload.setVisibility(View.INVISIBLE);
        holder.nativeAdStars.setVisibility(View.INVISIBLE);
        holder.nativeAdTitle.setVisibility(View.INVISIBLE);
        holder.nativeAdName.setVisibility(View.INVISIBLE);
        holder.nativeAdSponsored.setVisibility(View.INVISIBLE);
        holder.name.setPadding(holder.name.getPaddingLeft(), holder.name.getPaddingTop(),
                narrowPadding, holder.name.getPaddingBottom());

		// Runs on every bind, including rebinds from scrolling or refreshItem.
		RemoteConfig.recordEvent("nativead_v2", "nativeAdShown");

        // A null or "regular" background shows the title and description in the name and date
        // views. Non-upgrade ads also show the sponsored label and download icon and use the wide
        // padding. Any background string other than the three handled here keeps just the reset
        // state and the common settings that follow.
        if (adBackground == null || adBackground.equals("regular")) {
            if (upgradeAvailable) {
                holder.layout.setBackgroundResource(R.color.shadow_nativead);
                holder.name.setText(nameText);
                holder.date.setText(descriptionText);
                holder.name.setVisibility(View.VISIBLE);
                holder.date.setVisibility(View.VISIBLE);
                holder.name.setTextColor(context.getResources().getColor(R.color.list_item_text));
                holder.date.setTextColor(context.getResources().getColor(R.color.list_item_text));
                holder.name.setTypeface(lightTypeface);

                holder.nativeAdStars.setVisibility(View.INVISIBLE);
                holder.nativeAdTitle.setVisibility(View.INVISIBLE);
                holder.nativeAdName.setVisibility(View.INVISIBLE);
                holder.nativeAdDownload.setVisibility(View.INVISIBLE);
                holder.nativeAdSponsored.setVisibility(View.INVISIBLE);
            } else {
                holder.layout.setBackgroundResource(R.color.shadow_nativead);
                holder.name.setVisibility(View.VISIBLE);
                holder.date.setVisibility(View.VISIBLE);
                holder.name.setTextColor(context.getResources().getColor(R.color.list_item_text));
                holder.date.setTextColor(context.getResources().getColor(R.color.list_item_text));
                holder.name.setTypeface(lightTypeface);

                holder.name.setText(nameText);
                holder.date.setText(descriptionText);

                holder.name.setPadding(holder.name.getPaddingLeft(), holder.name.getPaddingTop(),
                        widePadding, holder.name.getPaddingBottom());

                holder.nativeAdStars.setVisibility(View.INVISIBLE);
                holder.nativeAdTitle.setVisibility(View.INVISIBLE);
                holder.nativeAdName.setVisibility(View.INVISIBLE);
                holder.nativeAdDownload.setImageResource(R.drawable.ic_file_download_grey600_24dp);
                holder.nativeAdDownload.setVisibility(View.VISIBLE);
                holder.nativeAdSponsored.setVisibility(View.VISIBLE);
                holder.nativeAdSponsored.setTextColor(context.getResources().getColor(R.color.list_item_text));
            }

        } else if (adBackground.equals("black")) {
            if (upgradeAvailable) {
                holder.layout.setBackgroundResource(R.color.nativead_dark_background);
                holder.nativeAdDownload.setVisibility(View.INVISIBLE);

                holder.nativeAdSponsored.setVisibility(View.INVISIBLE);
                holder.nativeAdStars.setVisibility(View.INVISIBLE);
                holder.nativeAdTitle.setVisibility(View.INVISIBLE);
                holder.nativeAdName.setVisibility(View.INVISIBLE);

                holder.name.setText(nameText);
                holder.date.setText(descriptionText);
                holder.name.setVisibility(View.VISIBLE);
                holder.date.setVisibility(View.VISIBLE);
                holder.name.setTextColor(activity.getResources().getColor(R.color.white));
                holder.date.setTextColor(activity.getResources().getColor(R.color.white));
                holder.name.setTypeface(boldTypeface);
            } else {
                holder.nativeAdDownload.setVisibility(View.VISIBLE);
                // The star view is shown only when there is a rating.
                holder.nativeAdStars.setVisibility(adStarRating != null ? View.VISIBLE : View.INVISIBLE);
                holder.nativeAdTitle.setVisibility(View.VISIBLE);
                holder.nativeAdName.setVisibility(View.VISIBLE);
                holder.nativeAdSponsored.setVisibility(View.VISIBLE);
                holder.nativeAdSponsored.setTextColor(activity.getResources().getColor(R.color.light_gray));
                holder.nativeAdName.setText(nameText);
                holder.nativeAdTitle.setTextColor(activity.getResources().getColor(R.color.white));
                holder.nativeAdName.setTextColor(activity.getResources().getColor(R.color.white));
                holder.nativeAdDownload.setImageResource(R.drawable.download_arrow);
                holder.layout.setBackgroundResource(R.color.nativead_dark_background);
                holder.name.setVisibility(View.INVISIBLE);
                holder.date.setVisibility(View.INVISIBLE);

                // Without a rating, the star view stays hidden.
                // Ratings map to the next lower half-star step, with 3 stars as the floor. For
                // example, 4.2 gives 4.5 stars and 3.0 gives 3 stars.
                if (adStarRating != null) {
                    int starDrawableResource = R.drawable.ad_star_rating_3;
                    // The tests are strict, so a boundary value takes the lower step: exactly 4.5
                    // gives the 4.5-star drawable, exactly 4.0 gives the 4-star one, and any
                    // rating up to 3.0 gives 3 stars.
                    if (adStarRating > 4.5) {
                        starDrawableResource = R.drawable.ad_star_rating_5;
                    } else if (adStarRating > 4.0) {
                        starDrawableResource = R.drawable.ad_star_rating_45;
                    } else if (adStarRating > 3.5) {
                        starDrawableResource = R.drawable.ad_star_rating_4;
                    } else if (adStarRating > 3.0) {
                        starDrawableResource = R.drawable.ad_star_rating_35;
                    }
                    holder.nativeAdStars.setImageResource(starDrawableResource);
                }
            }
        } else if (adBackground.equals("peach")) {
            if (upgradeAvailable) {
                holder.layout.setBackgroundResource(R.color.nativead_peach_background);
                holder.nativeAdSponsored.setVisibility(View.INVISIBLE);
                holder.nativeAdDownload.setVisibility(View.INVISIBLE);
                holder.nativeAdStars.setVisibility(View.INVISIBLE);
                holder.nativeAdTitle.setVisibility(View.INVISIBLE);
                holder.nativeAdName.setVisibility(View.INVISIBLE);
                holder.name.setText(nameText);
                holder.date.setText(descriptionText);
                holder.name.setVisibility(View.VISIBLE);
                holder.date.setVisibility(View.VISIBLE);
                holder.name.setTextColor(activity.getResources().getColor(R.color.list_item_text));
                holder.date.setTextColor(activity.getResources().getColor(R.color.list_item_text));
                holder.name.setTypeface(boldTypeface);
            } else {
                holder.nativeAdDownload.setVisibility(View.VISIBLE);
                holder.nativeAdStars.setVisibility(adStarRating != null ? View.VISIBLE : View.INVISIBLE);
                holder.nativeAdTitle.setVisibility(View.VISIBLE);
                holder.nativeAdName.setVisibility(View.VISIBLE);
                holder.nativeAdSponsored.setVisibility(View.VISIBLE);
                holder.nativeAdSponsored.setTextColor(activity.getResources().getColor(R.color.light_gray));
                holder.nativeAdName.setText(nameText);
                holder.nativeAdTitle.setTextColor(activity.getResources().getColor(R.color.list_item_text));
                holder.nativeAdName.setTextColor(activity.getResources().getColor(R.color.list_item_text));
                holder.nativeAdDownload.setImageResource(R.drawable.download_arrow2);
                holder.layout.setBackgroundResource(R.color.nativead_peach_background);
                holder.name.setVisibility(View.INVISIBLE);
                holder.date.setVisibility(View.INVISIBLE);

                // Same rating-to-drawable steps as the black branch.
                if (adStarRating != null) {
                    int starDrawableResource = R.drawable.ad_star_rating_3;
                    if (adStarRating > 4.5) {
                        starDrawableResource = R.drawable.ad_star_rating_5;
                    } else if (adStarRating > 4.0) {
                        starDrawableResource = R.drawable.ad_star_rating_45;
                    } else if (adStarRating > 3.5) {
                        starDrawableResource = R.drawable.ad_star_rating_4;
                    } else if (adStarRating > 3.0) {
                        starDrawableResource = R.drawable.ad_star_rating_35;
                    }
                    holder.nativeAdStars.setImageResource(starDrawableResource);
                }
            }
        }

        // The call to action is shown for every background and for upgrades. The download icon
        // ends up hidden whatever visibility the branches above gave it.
        holder.nativeAdCallToAction.setVisibility(View.VISIBLE);
        holder.nativeAdCallToAction.setText(callToAction);
        holder.nativeAdDownload.setVisibility(View.GONE);
		// In highlight mode the row drops its divider and shows the image at alpha 85 of 255,
		// about one third, with the faded placeholder; otherwise the image is fully opaque and the
		// divider is shown.
		if (isHighlightEnabled()) {
			holder.leftLine.setBackgroundResource(R.color.list_item_native_ad_alpha);
			holder.divider.setVisibility(View.GONE);
			holder.imageShadow.setVisibility(View.GONE);
			holder.image.setVisibility(View.VISIBLE);
			holder.image.setAlpha(85);
			holder.imageBack.setVisibility(View.GONE);
			holder.leftLine.setVisibility(View.VISIBLE);
			holder.rightLine.setVisibility(View.GONE);

            if (upgradeAvailable) {
                // Upgrade rows show the app's launcher icon instead of an ad thumbnail.
                holder.image.setImageResource(R.mipmap.ic_launcher);
            } else {
                if (!TextUtils.isEmpty(adThumbnailUrl)) {
                    try {
                        // The placeholder is set before the load starts, so a recycled image view
                        // does not keep showing an earlier image; Picasso also shows it while
                        // loading.
                        setThumbnailPlaceholder(holder, true);
                        Picasso imageLoader = Picasso.with(context);
                        imageLoader.load(adThumbnailUrl)
                                .resize(thumbnailSize, thumbnailSize)
                                .placeholder(R.drawable.ic_native_ad_alpha)
                                .into(holder.image);
                    } catch (Exception e) {
                        setThumbnailPlaceholder(holder, true);
                        Logger.error(activity, e.getMessage(), e);
                    }
                } else {
                    setThumbnailPlaceholder(holder, true);
                }
            }
		} else {
			holder.leftLine.setBackgroundResource(R.color.list_item_native_ad);
			holder.divider.setVisibility(View.VISIBLE);
			holder.imageShadow.setVisibility(View.GONE);
			holder.image.setVisibility(View.VISIBLE);
			holder.image.setAlpha(255);
			holder.imageBack.setVisibility(View.GONE);
			holder.leftLine.setVisibility(View.VISIBLE);
			holder.rightLine.setVisibility(View.GONE);

            if (upgradeAvailable) {
                holder.image.setImageResource(R.mipmap.ic_launcher);
            } else {
                setThumbnailPlaceholder(holder, false);
                if (!TextUtils.isEmpty(adThumbnailUrl)) {
                    try {
                        setThumbnailPlaceholder(holder, false);
                        Picasso imageLoader = Picasso.with(context);
                        imageLoader.load(adThumbnailUrl)
                                .resize(thumbnailSize, thumbnailSize)
                                .placeholder(R.drawable.ic_native_ad)
                                .into(holder.image);
                    } catch (Exception e) {
                        setThumbnailPlaceholder(holder, false);
                        Logger.error(activity, TAG, "Error loading ad thumbnail, using default: " + e, e);
                    }
                } else {
                    // With no URL, the placeholder set above stays in place.
                    Logger.info(activity, TAG, "no ad thumbnail, using default icon");
                }
            }
		}

		// The whole ListView's background is set from inside the row bind, so it follows highlight
		// mode each time an ad row binds.
		if (isHighlightEnabled()) {
			listView.setBackgroundResource(R.color.shadow_listview);
		} else {
			listView.setBackgroundResource(R.color.white);
		}

		holder.badge.setVisibility(View.GONE);
	}

	/**
	 * Highlight mode uses the faded icon, and normal mode uses the full one.
	 */
	private void setThumbnailPlaceholder(ViewHolder holder, boolean highlight) {
		if (!highlight) {
			holder.image.setImageResource(R.drawable.ic_native_ad);
		} else {
			holder.image.setImageResource(R.drawable.ic_native_ad_alpha);
		}
	}

	private void setClickListeners(final ViewHolder holder, boolean upgradeAvailable) {
		// Touch listeners left on a recycled view are cleared before the click handling is set.
		holder.layout.setOnTouchListener(null);
		holder.image.setOnTouchListener(null);

		if (upgradeAvailable) {
			holder.layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AccountUtils.startActivity(activity, UpgradeActivity.class, true);
				}
			});
		} else {
			// Ad rows are handed to the ad loader instead of getting a click listener, and
			// needsDetach makes the next bind of this view detach them first.
			NativeAdLoader.attachToView(holder.layout);
			holder.needsDetach = true;
		}

		holder.image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// In normal mode a tap on the image acts as a tap on the row; in highlight mode it
				// posts a PositionEvent with the wrapped adapter's highlighted position, delivered
				// on the caller's thread.
				if (!isHighlightEnabled()) {
					holder.layout.performClick();
				} else {
					EventBus.post(activity, new PositionEvent(trashListAdapter.getHighlightedPosition(), true));
				}
			}
		});
	}

	public boolean isSelectionMode() {
		return trashListAdapter.isSelectionMode();
	}

	public void setSelectionMode(boolean selectionMode) {
		trashListAdapter.setSelectionMode(selectionMode);
	}

	public int getSelectedCount() {
		return trashListAdapter.getSelectedCount();
	}

	public void selectAll() {
		trashListAdapter.selectAll();
	}

	public void clearSelection() {
		trashListAdapter.clearSelection();
	}

	/**
	 * ListView children are indexed from the first visible row: with first visible 10, position 12
	 * is child 2. The row is rebound in place by passing it as convertView; the returned view is
	 * not used, and an off-screen position yields a null child.
	 */
	public void refreshItem(int position) {
		int childIndex = position - listView.getFirstVisiblePosition();
		getView(position, listView.getChildAt(childIndex), listView);
	}

	public boolean isHighlightEnabled() {
		return trashListAdapter.getHighlightEnabled();
	}
	
	/**
	 * position is a list position and is converted with toAdapterPosition before it reaches the
	 * wrapped adapter.
	 */
	public void setHighlight(boolean enabled, long id, int position) {
		trashListAdapter.setHighlight(enabled, id, toAdapterPosition(position));
	}
	
	public Cursor getCursor() {
		return trashListAdapter.getCursor();
	}
	
	public void swapCursor(Cursor cursor) {
		// Forwards to the wrapped adapter's changeCursor.
		trashListAdapter.changeCursor(cursor);
	}
	
	public TrashListAdapter.ItemKey[] getSelectedItems() {
		return trashListAdapter.getSelectedItems();
	}
	
	@Override
	public void notifyDataSetChanged() {
		// Observers are notified first, then hasNativeAdRow is recomputed. When the row
		// disappears, the method calls itself once more so observers see the unshifted positions;
		// on that call shouldShowNativeAd is still false and the flag is already false, so neither
		// branch runs and the calls stop. For example, setNativeAdAvailable(false) with a row
		// showing notifies twice.
		super.notifyDataSetChanged();

		if (shouldShowNativeAd()) {
			hasNativeAdRow = true;
		} else if (!shouldShowNativeAd() && hasNativeAdRow) {
			hasNativeAdRow = false;
			notifyDataSetChanged();
		}
	}
	
	/**
	 * Caches the lookups for one inflated ad row and is stored in its tag. needsDetach is true
	 * while the row's layout is attached to the ad loader, and position is the last list position
	 * bound.
	 */
	class ViewHolder {
		int position;

		ViewGroup layout;
		ImageButton image;
		TextView name, date, badge, size;
		ImageView checkbox, cloudStatus;
		View divider, leftLine, rightLine, imageShadow;
		ImageButton imageBack;
		boolean needsDetach;

        // native ads
		ImageView nativeAdDownload;
		ImageView nativeAdStars;
        TextView nativeAdTitle;
        TextView nativeAdName;
        TextView nativeAdSponsored;

        TextView nativeAdCallToAction;

		/**
		 * A null view leaves every field null. A field whose id is missing from the layout stays
		 * null, because findViewById returns null.
		 */
		public void bindViews(View view) {
			if (view != null) {
				this.layout = (ViewGroup) view.findViewById(R.id.list_item_layout);
				this.name = (TextView) view.findViewById(R.id.list_item_name);
				this.date = (TextView) view.findViewById(R.id.list_item_date);
				this.checkbox = (ImageView) view.findViewById(R.id.list_item_checkbox);
				this.cloudStatus = (ImageView) view.findViewById(R.id.list_item_cloud_status);
				this.size = (TextView) view.findViewById(R.id.list_item_size);
				this.image = (ImageButton) view.findViewById(R.id.list_item_image);
				this.imageShadow = view.findViewById(R.id.list_item_image_shadow);
				this.imageBack = (ImageButton) view.findViewById(R.id.list_item_image_back);
				this.divider = view.findViewById(R.id.list_item_divider);
				this.badge = (TextView) view.findViewById(R.id.list_item_badge);
				this.rightLine = view.findViewById(R.id.list_item_image_right_line);
				this.leftLine = view.findViewById(R.id.list_item_image_left_line);
				this.nativeAdDownload = (ImageView) view.findViewById(R.id.list_item_nativead_download);
				this.nativeAdStars = (ImageView) view.findViewById(R.id.list_item_nativead_stars);
				this.nativeAdTitle = (TextView) view.findViewById(R.id.list_item_nativead_title);
                this.nativeAdName = (TextView) view.findViewById(R.id.list_item_nativead_name);
                this.nativeAdSponsored = (TextView) view.findViewById(R.id.list_item_nativead_sponsored);
                this.nativeAdCallToAction = (TextView) view.findViewById(R.id.list_item_nativeAd_callToAction);

				this.needsDetach = false;
			}
		}
	}
}

/*
 * Turns a cursor of deleted items into list rows and turns taps and long presses on those rows
 * into selection changes and bus events. bindView keeps an ItemHolder in each row's tag, reads the
 * id, type code and state from the cursor, and attaches a new TouchHandler; bindItemData and
 * bindImageViews then style the row. Two pieces of adapter state drive the styling: a highlight
 * (an enabled flag plus the highlighted id) and a multiselect set of ItemKeys, whose size
 * updateSelectedCount stores in selectedCount and posts as a ResultCount. Highlight and selection
 * mode are set from outside and read only when a row is bound.
 */
package android.support.v7;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.support.v4.widget.CursorAdapter;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.fenrarel.dumpster.R;

import com.fenrarel.dumpster.logger.Logger;

import java.util.Date;
import java.util.HashSet;

public class TrashListAdapter extends CursorAdapter {

	/**
	 * Tag passed to the logger in selectAll and in the tap handler.
	 */
	private static final String LOG_TAG = TrashListAdapter.class.getSimpleName();
	
	/**
	 * Application context taken from the activity; it is used for inflating, for string and date
	 * formats and for bus posts, so the adapter does not depend on the activity for those.
	 */
	private Context context;
	/**
	 * Kept for resource colors and for the interstitial post made from the back-image click.
	 */
	private Activity activity;

	LayoutInflater inflater;

	/**
	 * Highlight state is read on every bind; changing it through setHighlight takes effect only
	 * when rows are bound again.
	 */
	private boolean highlightEnabled;
	/**
	 * Compared with each row's id in bindItemData to pick the one row drawn as the highlighted
	 * item.
	 */
	private long highlightedId;
	private int highlightedPosition;
	
	/**
	 * Only setSelectionMode changes this; the long-press handler starts a selection by posting an
	 * event rather than by setting it.
	 */
	private boolean selectionMode;
	/**
	 * Right padding for the name text, in pixels, so the name does not run under the icon area.
	 */
	private int iconSize;
	
	/**
	 * Selected rows, keyed by id and type only (see ItemKey.equals), so a selection still matches
	 * after a row's state changes.
	 */
	private HashSet<ItemKey> selectedItems = new HashSet<TrashListAdapter.ItemKey>();
	/**
	 * Mirrors the selection size through updateSelectedCount; toggleItem adds or subtracts one
	 * from it.
	 */
	private int selectedCount = 0;

	private ListView listView;
	
	private Typeface typeface = Typeface.create("sans-serif-light", Typeface.NORMAL);
	
	/**
	 * The adapter is created without auto-requery; the listView is kept so the adapter can set its
	 * background and invalidate its rows.
	 */
	public TrashListAdapter(Activity activity, Cursor c, ListView listView) {
		super(activity, c, false);
		
		this.context = activity.getApplicationContext();
		this.activity = activity;
		this.listView = listView;
		
		this.inflater = LayoutInflater.from(this.context);
		// Converts 35 dp to pixels for the current display density.
		iconSize = (int) AccountUtils.dpToPx(35.0F, context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v;
		try {
			v = super.getView(position, convertView, parent);
		} catch (IllegalStateException e) {
			Logger.error(context, e.getMessage(), e, false);

			// Just return an empty view in case of bad state
			v = inflater.inflate(R.layout.list_item, null);
		} catch (Exception e) {
			Logger.error(context, e.getMessage(), e);

			// Just return an empty view in case of bad state
			v = inflater.inflate(R.layout.list_item, null);
		}
		return v;
	}
	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public int getItemViewType(int position) {
		return 0;
	}
	
	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return inflater.inflate(R.layout.list_item, parent, false);
	}

	@Override
	public void bindView(View view, Context context, final Cursor cursor) {
		
		// The holder is created once per inflated row and reused when the view is recycled.
		ItemHolder holder = (ItemHolder) view.getTag();
		if (holder == null) {
			holder = new ItemHolder();
			holder.bindViews(view);

			view.setTag(holder);
			// The image views carry the holder too, so touch and click listeners on them can find
			// the row data through getTag.
			holder.image.setTag(holder);
			holder.imageBack.setTag(holder);
		}

		holder.id = cursor.getLong(cursor.getColumnIndex("_id"));
		holder.type = cursor.getInt(cursor.getColumnIndex("item_type_code"));
		holder.state = cursor.getInt(cursor.getColumnIndex("state"));
		// Rebuilt on each bind because a recycled view may now show a different item.
		holder.key = new ItemKey(holder.id, holder.type, holder.state);
		holder.isDisabled = false;
		holder.position = cursor.getPosition();
		// State 4 marks syncing, 5 cloud-only and 1 processing; a state holds one value, so at
		// most one of these flags is true.
		holder.isSyncing = 4 == holder.state;
		holder.isCloudOnly = 5 == holder.state;
		holder.isProcessing = 1 == holder.state;
		
		// If the holder is flagged needsRebind, the ad loader is detached and the flag cleared
		// before the row is bound as a regular item.
		if (holder.needsRebind) {
			NativeAdLoader.detachFromView();
			holder.needsRebind = false;
		}
		
		// A new TouchHandler, and with it a new GestureDetector, is made on every bind; it reads
		// the holder from the touched view's tag at touch time rather than capturing it.
		TouchHandler touchHandler = new TouchHandler();
		holder.layout.setOnTouchListener(touchHandler);
		holder.image.setOnTouchListener(touchHandler);
		holder.imageBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View imageView) {
				ItemHolder holder = (ItemHolder) imageView.getTag();
				if (holder != null) {
					EventBus.post(imageView.getContext(), new PositionEvent(holder.position, true));
					if(TextUtils.equals(RemoteConfig.getVariable("interstitial_resposition_v1", "interstitialPosition"), "postPreview"))
						EventBus.post(activity, new Interstitials.InterstitialConfig(12, 200L));
				}
			}
		});
		
		bindItemData(holder, cursor, holder.type, getHighlightEnabled());
	}

	@SuppressWarnings("deprecation")
	private void bindItemData(ItemHolder h, Cursor cursor, int type, boolean highlighted) {

		boolean selected = h.id == highlightedId;
		
		// The list background is reset on every row bind so it follows the current highlight flag.
		if (getHighlightEnabled()) {
			listView.setBackgroundResource(R.color.shadow_listview);
		} else {
			listView.setBackgroundResource(R.color.white);
		}

		h.nameView.setText(cursor.getString(cursor.getColumnIndex("display_name")));
		h.sizeView.setVisibility(View.VISIBLE);
		h.nameView.setVisibility(View.VISIBLE);
		h.nameView.setTextColor(activity.getResources().getColor(R.color.list_item_text));
		h.nameView.setTypeface(typeface);
		h.dateView.setVisibility(View.VISIBLE);
		h.dateView.setTextColor(activity.getResources().getColor(R.color.list_item_text));
		h.dateView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		
		// Native ad views are hidden for regular items
		h.nativeDownload.setVisibility(View.INVISIBLE);
		h.nativeStars.setVisibility(View.INVISIBLE);
		h.nativeTitle.setVisibility(View.INVISIBLE);
		h.nativeName.setVisibility(View.INVISIBLE);
		h.nativeSponsored.setVisibility(View.INVISIBLE);
		
		// Keeps the existing left, top and bottom padding and replaces only the right one.
		h.nameView.setPadding(h.nameView.getPaddingLeft(), h.nameView.getPaddingTop(), iconSize, h.nameView.getPaddingBottom());
		
		// Processing rows show a processing label and no size; other rows show the deletion time
		// and formatted size.
		if (h.isProcessing) {
			h.dateView.setText(context.getString(R.string.processing));
			h.sizeView.setText("");
		} else {
			// Stored in milliseconds and shown as the locale date format, a space, then the locale
			// time format.
			long dateInMillis = cursor.getLong(cursor.getColumnIndex("deleted_date"));

			Date date = new Date(dateInMillis);
			StringBuilder sb = new StringBuilder();
			if (date != null) {
				
				String date_format = DateFormat.getDateFormat(context).format(date);
				String time_format = DateFormat.getTimeFormat(context).format(date);
				
				sb.append(date_format);
				sb.append(" ");
				sb.append(time_format);
			}
			
			h.dateView.setText(sb);
			
			long bytesSize = cursor.getLong(cursor.getColumnIndex("size"));
			String formattedBytesSize = AccountUtils.formatFileSize(bytesSize);

			h.sizeView.setText(formattedBytesSize);
		}
		
		// Selection mode below hides the cloud icon again, so in that mode the checkbox replaces
		// it.
		if (h.isSyncing || h.isCloudOnly) {
			
			if (h.isSyncing) {
				h.cloudStatus.setImageResource(R.drawable.cloud_sync);
			}
			if (h.isCloudOnly) {
				h.cloudStatus.setImageResource(R.drawable.cloud);
			}
			
			h.cloudStatus.setVisibility(View.VISIBLE);
		} else {
			h.cloudStatus.setVisibility(View.GONE);
		}
		
		// Disabled and processing rows never show a checkbox; the background chosen here can be
		// overridden by bindImageViews when highlight is on.
		if (isSelectionMode() && !h.isDisabled && !h.isProcessing) {
			if (selectedItems.contains(h.key)) {
				h.layout.setBackgroundResource(R.drawable.list_selector_background_transition_holo_light);
				h.checkbox.setImageResource(R.drawable.ic_checkbook_white);
			} else {
				h.layout.setBackgroundResource(R.drawable.list_selector_holo_light);
				h.checkbox.setImageResource(R.drawable.ic_checkbook_lightgray);
			}
			h.cloudStatus.setVisibility(View.GONE);
			h.checkbox.setVisibility(View.VISIBLE);
		} else {
			h.layout.setBackgroundResource(R.drawable.list_selector_holo_light);
			h.checkbox.setVisibility(View.GONE);
		}
		
		// Only folders (type 9050) get a badge: hidden on the highlighted folder itself, drawn
		// with the alpha folder color on the other rows while highlight is on, and with the full
		// folder color otherwise.
		if (type != 9050) {
			h.badge.setVisibility(View.GONE);
		} else if (highlighted) {
			if (selected) {
				h.badge.setVisibility(View.GONE);
			} else {
				h.badge.setVisibility(View.VISIBLE);
				long totalItemCount = FolderCounts.totalFileCount(cursor);
				h.badge.setText(String.valueOf(totalItemCount));
				h.badge.setBackgroundResource(R.color.list_item_folder_alpha);
			}
		} else {
			h.badge.setVisibility(View.VISIBLE);
			long totalItemCount = FolderCounts.totalFileCount(cursor);
			h.badge.setText(String.valueOf(totalItemCount));
			h.badge.setBackgroundResource(R.color.list_item_folder);
		}
		
		//Update the preview icons according to the type.
		String path = cursor.getString(cursor.getColumnIndex("thumbnail_path")); //Get the file path depending on the stored column.
		
		/**
		 * Sets the image views according to the type.
		 */
		switch (type) {
		case 9019: // file
			// Only image and application rows pass the thumbnail path; the other types pass null
			// and always show their drawable.
			bindImageViews(h, highlighted, selected, null, R.drawable.ic_file, R.drawable.ic_file_alpha, R.drawable.ic_file_back, R.color.list_item_file, R.color.list_item_file_alpha);
			break;
		case 9011: // image
			bindImageViews(h, highlighted, selected, path, R.drawable.ic_image, R.drawable.ic_image_alpha, R.drawable.ic_image_back, R.color.list_item_image, R.color.list_item_image_alpha);
			break;
		case 9013: // video
			bindImageViews(h, highlighted, selected, null, R.drawable.ic_video, R.drawable.ic_video_alpha, R.drawable.ic_video_back, R.color.list_item_video, R.color.list_item_video_alpha);
			break;
		case 9015: // audio
			bindImageViews(h, highlighted, selected, null, R.drawable.ic_audio, R.drawable.ic_audio_alpha, R.drawable.ic_audio_back, R.color.list_item_audio, R.color.list_item_audio_alpha);
			break;
		case 9110: // application
			bindImageViews(h, highlighted, selected, path, R.drawable.ic_application, R.drawable.ic_application_alpha, R.drawable.ic_app_back, R.color.list_item_app, R.color.list_item_app_alpha);
			break;
		case 9017: // document
			bindImageViews(h, highlighted, selected, null, R.drawable.ic_document, R.drawable.ic_document_alpha, R.drawable.ic_document_back, R.color.list_item_document, R.color.list_item_document_alpha);
			break;
		case 9050: // folder
			bindImageViews(h, highlighted, selected, null, R.drawable.ic_folder, R.drawable.ic_folder_alpha, R.drawable.ic_folder_back, R.color.list_item_folder, R.color.list_item_folder_alpha);
			break;
		default:
			// Unknown type codes hide every image part and the badge and leave only the divider,
			// resetting anything left over from a recycled row.
			h.image.setAlpha(255);
			h.image.setImageDrawable(null);
			h.image.setVisibility(View.GONE);
			h.imageBack.setImageDrawable(null);
			h.imageBack.setVisibility(View.GONE);
			h.imageRightLine.setBackgroundResource(R.color.transparent);
			h.imageRightLine.setVisibility(View.GONE);
			h.imageLeftLine.setBackgroundResource(R.color.transparent);
			h.imageLeftLine.setVisibility(View.GONE);
			h.divider.setVisibility(View.VISIBLE);
			h.imageShadow.setVisibility(View.GONE);
			h.badge.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * Sets the different configurations to the image views.
	 */
	@SuppressWarnings("deprecation")
	private void bindImageViews(ItemHolder h, boolean highlighted, boolean selected, String path, int image, int imageAlpha, int imageBack, int colorLine, int colorLineAlpha) {
		// The back image and right-line color are always set, but they are made visible only on
		// the highlighted row.
		h.imageBack.setImageResource(imageBack);
		h.imageRightLine.setBackgroundResource(colorLine);
		
		// With highlight on, every row's left line uses the faded color; the highlighted row hides
		// it anyway.
		if (highlighted) {
			h.imageLeftLine.setBackgroundResource(colorLineAlpha);
		} else {
			h.imageLeftLine.setBackgroundResource(colorLine);
		}
			
		// Three looks: the highlighted row shows only the back image on white with the right line;
		// other rows under highlight show a faded icon or thumbnail on the dimmed background
		// without a divider; with highlight off rows show the full icon or thumbnail with the
		// divider.
		if (highlighted) {
			if (selected) {
				h.layout.setBackgroundResource(R.color.white);
				h.image.setVisibility(View.GONE);
				h.imageBack.setVisibility(View.VISIBLE);
				h.imageShadow.setVisibility(View.GONE);
				h.imageLeftLine.setVisibility(View.GONE);
				h.imageRightLine.setVisibility(View.VISIBLE);
				h.divider.setVisibility(View.VISIBLE);
			} else {
				h.layout.setBackgroundResource(R.color.shadow_listview);
				h.image.setVisibility(View.VISIBLE);
				h.imageBack.setVisibility(View.GONE);
				h.imageShadow.setVisibility(View.GONE);
				
				// The thumbnail is decoded at full size on each bind; a null result,
				// OutOfMemoryError or any other exception falls back to the faded drawable.
				if (!TextUtils.isEmpty(path)) {
					try {
						Bitmap pic = BitmapFactory.decodeFile(path);
						if (pic != null) {
							h.image.setImageBitmap(pic);
							// The shadow is shown only when a real thumbnail was decoded, not for
							// the fallback drawable.
							h.imageShadow.setVisibility(View.VISIBLE);
						} else {
							h.image.setImageResource(imageAlpha);
						}
					} catch (OutOfMemoryError e) {
						h.image.setImageResource(imageAlpha);
						Logger.error(context, e.getMessage(), e, false);
					} catch (Exception e) {
						h.image.setImageResource(imageAlpha);
						Logger.error(context, e.getMessage(), e);
					}
				} else {
					h.image.setImageResource(imageAlpha);
				}
					
				h.imageLeftLine.setVisibility(View.VISIBLE);
				h.imageRightLine.setVisibility(View.GONE);
				h.divider.setVisibility(View.GONE);
			}
		} else {
			h.image.setVisibility(View.VISIBLE);
			h.imageBack.setVisibility(View.GONE);
			h.imageShadow.setVisibility(View.GONE);
			
			// Same decoding and fallback as above, but with the full drawable and no shadow.
			if (!TextUtils.isEmpty(path)) {
				try {
					Bitmap pic = BitmapFactory.decodeFile(path);
					if (pic != null) {
						h.image.setImageBitmap(pic);
					} else {
						h.image.setImageResource(image);
					}
				} catch (OutOfMemoryError e) {
					h.image.setImageResource(image);
					Logger.error(context, e.getMessage(), e, false);
				} catch (Exception e) {
					h.image.setImageResource(image);
					Logger.error(context, e.getMessage(), e);
				}
			} else {
				h.image.setImageResource(image);
			}
				
			h.imageLeftLine.setVisibility(View.VISIBLE);
			h.imageRightLine.setVisibility(View.GONE);
			h.divider.setVisibility(View.VISIBLE);
		}
		
		// Restores full opacity, because a recycled view might have been changed elsewhere.
		h.image.setAlpha(255);
	}
	
	public boolean getHighlightEnabled() {
		return this.highlightEnabled;
	}
	
	/**
	 * Only stores the values; visible rows keep their look until the list binds them again.
	 */
	public void setHighlight(boolean enabled, long id, int position) {
		this.highlightEnabled = enabled;
		this.highlightedId = id;
		this.highlightedPosition = position;
	}
	
	public int getHighlightedPosition() {
		return highlightedPosition;
	}
	
	public boolean isSelectionMode() {
		return selectionMode;
	}
	
	public void setSelectionMode(boolean selectionMode) {
		this.selectionMode = selectionMode;
	}
	
	/**
	 * Rebuilds the selection from every cursor row, walking the cursor from first to last; if the
	 * cursor is null, the selection is cleared but no count is posted and no rows are redrawn.
	 */
	public void selectAll() {
		
		selectedItems.clear();
		selectedCount = 0;
		
		try {
			Cursor c = getCursor();
			if (c != null) {
				if(c.moveToFirst()){
					do {
						long id = c.getLong(c.getColumnIndex("_id"));
						int type = c.getInt(c.getColumnIndex("item_type_code"));
						int state = c.getInt(c.getColumnIndex("state"));
						
						selectedItems.add(new ItemKey(id, type, state));
						selectedCount += 1;
						
					} while (c.moveToNext());
				}
				
				// Posts the new count and redraws visible rows so their checkboxes match.
				updateSelectedCount(selectedCount);
				listView.invalidateViews();
			}
		} catch (Exception e) {
			Logger.error(mContext, LOG_TAG, "Failed to selectAll: " + e.getMessage(), e);
		}
	}
	
	public void clearSelection() {
		selectedItems.clear();
		
		// Resets selectedCount to zero through updateSelectedCount, which also posts the count.
		updateSelectedCount(0);
		listView.invalidateViews();
	}
	
	/**
	 * Flips one key's membership and adjusts the count by one; it does not redraw rows itself but
	 * posts the position so a listener can refresh it.
	 */
	public void toggleItem(int position, ItemKey key) {
		if (selectedItems.contains(key)) {
			selectedItems.remove(key);
			updateSelectedCount(selectedCount - 1);
		} else {
			selectedItems.add(key);
			updateSelectedCount(selectedCount + 1);
		}
		
		EventBus.post(context, new ItemPosition(position, true));
	}
	
	/**
	 * The single place where the stored count changes outside selectAll, so every toggle and clear
	 * posts a ResultCount.
	 */
	private void updateSelectedCount(int selectedCount) {
		this.selectedCount = selectedCount;
		EventBus.post(context, new ResultCount(selectedCount));
	}
	
	public int getSelectedCount() {
		return selectedCount;
	}
	
	/**
	 * Returns a new array in HashSet iteration order, which is not the list order.
	 */
	public ItemKey[] getSelectedItems() {
		return selectedItems.toArray(new ItemKey[selectedItems.size()]);
	}

	/**
	 * Identifies a row for selection; state is stored and exposed but is not part of equality or
	 * the hash.
	 */
	public static class ItemKey {
		
		private long id = 0;
		private int type = 0;
		private int state = 0;
		
		public ItemKey(long id, int type, int state) {
			this.id = id;
			this.type = type;
			this.state = state;
		}
		
		public long getId() {
			return id;
		}

		public int getType() {
			return type;
		}

		public int getState() {
			return state;
		}
		
		@Override
		public boolean equals(Object o) {
			// Keys with the same id and type are equal even if their states differ.
			return o instanceof ItemKey ?
					this.id == ((ItemKey)o).id && this.type == ((ItemKey)o).type
					: false;
		}
		
		@Override
		public int hashCode() {
			// Uses id and type only, matching equals; for id 1 and type 9011 it gives
			// (1+41)*41+9011 = 10733, and the cast to int drops high bits for very large ids.
			return (int)((this.id + 41) * 41 + this.type);
		}
	}
	
	/**
	 * Handles taps and long presses on a list item.
	 */
	private class TouchHandler implements View.OnTouchListener {

		/**
		 * Turns raw touch events into single taps and long presses on the row whose holder was
		 * last touched.
		 */
		private GestureDetector.SimpleOnGestureListener gestureListener;
		private GestureDetector detector;

		/**
		 * Set on every touch from the view's tag before the detector runs, so the gesture
		 * callbacks act on that row.
		 */
		private ItemHolder currentHolder;
		
		public TouchHandler() {
			this.gestureListener = new GestureDetector.SimpleOnGestureListener() {
				
				@Override
				public void onShowPress(MotionEvent event) {
					super.onShowPress(event);
				}
						
				@Override
				public boolean onSingleTapUp(MotionEvent e) {

					// A null holder means the touched view had no holder tag, and the tap is
					// ignored.
					if (currentHolder != null) {
						
						Logger.info(context, LOG_TAG, "Clicked item with id [" + currentHolder.id + "]");

						// In selection mode a tap toggles the row; if that empties a non-empty
						// selection, a hide event is posted and the cancel is tracked.
						if (isSelectionMode() && !currentHolder.isDisabled && !currentHolder.isProcessing) {

							int initSelectedCount = getSelectedCount();
							
							toggleItem(currentHolder.position, currentHolder.key);

							if (getSelectedCount() == 0 && initSelectedCount != 0) {
								EventBus.post(context, new VisibilityFlag(false));
								AnalyticsTracker.trackEvent(AnalyticsTracker.UiComponent.DUMPSTER_MAIN, "multiselect", "cancelled_single_tap");
							}
							
						} else if(!currentHolder.isProcessing) {
							// Outside selection mode a tap opens the row by posting its position;
							// processing rows ignore taps in both modes.
							EventBus.post(context, new SelectedPosition(currentHolder.position));
						}
					}

					// Returning true marks the tap as handled by the detector.
					return true;
				}

				@Override
				public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
					return false;
				}

				@Override
				public void onLongPress(MotionEvent e) {
					
					if (currentHolder != null) {

						// A long press in selection mode acts like a tap and can end the selection
						// the same way.
						if (isSelectionMode() && !currentHolder.isDisabled && !currentHolder.isProcessing) {
							int initSelectedCount = getSelectedCount();
							
							toggleItem(currentHolder.position, currentHolder.key);

							if (getSelectedCount() == 0 && initSelectedCount != 0) {
								EventBus.post(context, new VisibilityFlag(false));
								AnalyticsTracker.trackEvent(AnalyticsTracker.UiComponent.DUMPSTER_MAIN, "multiselect", "cancelled_long_press");
							}

						} else if(!currentHolder.isProcessing) {
						
							// long tap will initiate selection mode and toggle item
							
							toggleItem(currentHolder.position, currentHolder.key);
							
							// Outside selection mode the first long-pressed row is added and a
							// show event is posted to start multiselect.
							if(getSelectedCount() > 0) {
								EventBus.post(context, new VisibilityFlag(true));
								AnalyticsTracker.trackEvent(AnalyticsTracker.UiComponent.DUMPSTER_MAIN, "multiselect", "start_long_press");
							}
						}
					}
				}
			};
			
			this.detector = new GestureDetector(context, gestureListener);
		}
		
		@Override
		public boolean onTouch(View view, MotionEvent event) {
			
			try{
				currentHolder = (ItemHolder) view.getTag();
				detector.onTouchEvent(event);
			}catch (IllegalStateException e) {
				Logger.error(mContext, e.getMessage(), e, false);
			} catch (Exception e) {
				Logger.error(mContext, e.getMessage(), e);
			}
			
			return true;
		}
	}

	/**
	 * Caches a row's child views and the values of the item last bound to it, so touch handlers
	 * can act without the cursor.
	 */
	private class ItemHolder {

	    ViewGroup layout;

	    TextView badge;
	    View divider;
	    View imageRightLine;
	    View imageLeftLine;
	    ImageButton image;
	    ImageButton imageBack;
	    View imageShadow;
	    TextView nameView;
	    TextView dateView;
	    TextView sizeView;
	    ImageView checkbox;
	    ImageView cloudStatus;

	    /**
	     * Parts of the layout shared with ad rows; bindItemData hides them for regular items.
	     */
	    ImageView nativeDownload;
	    ImageView nativeStars;
	    TextView nativeTitle;
	    TextView nativeName;
	    TextView nativeSponsored;

	    /**
	     * When set, the next bind detaches the ad loader from this row before binding regular
	     * data.
	     */
	    boolean needsRebind;
	    
	    ItemKey key;
	    long id;
	    int position;
	    int type;
	    int state;
	    
	    /**
	     * Always reset to false in bindView, so no row is disabled by the code shown.
	     */
	    boolean isDisabled;
	    boolean isSyncing;
	    boolean isCloudOnly;
	    boolean isProcessing;

	    /**
	     * Looks up every child view by id once; a null view leaves all fields null.
	     */
	    void bindViews(View view) {
	        
	        if (view != null) {

	            layout = (ViewGroup) view.findViewById(R.id.list_item_layout);

	            badge = (TextView) view.findViewById(R.id.list_item_badge);
	            divider = view.findViewById(R.id.list_item_divider);
	            imageRightLine = view.findViewById(R.id.list_item_image_right_line);
	            imageLeftLine = view.findViewById(R.id.list_item_image_left_line);
	            image = (ImageButton) view.findViewById(R.id.list_item_image);
	            imageBack = (ImageButton) view.findViewById(R.id.list_item_image_back);
	            imageShadow = view.findViewById(R.id.list_item_image_shadow);
	            nameView = (TextView) view.findViewById(R.id.list_item_name);
	            dateView = (TextView) view.findViewById(R.id.list_item_date);
	            sizeView = (TextView) view.findViewById(R.id.list_item_size);
	            checkbox = (ImageView) view.findViewById(R.id.list_item_checkbox);
	            cloudStatus = (ImageView) view.findViewById(R.id.list_item_cloud_status);

	            nativeDownload = (ImageView) view.findViewById(R.id.list_item_nativead_download);
	            nativeStars = (ImageView) view.findViewById(R.id.list_item_nativead_stars);
	            nativeTitle = (TextView) view.findViewById(R.id.list_item_nativead_title);
	            nativeName = (TextView) view.findViewById(R.id.list_item_nativead_name);
	            nativeSponsored = (TextView) view.findViewById(R.id.list_item_nativead_sponsored);

	            needsRebind = false;
	        }
	    }
	}
	
}

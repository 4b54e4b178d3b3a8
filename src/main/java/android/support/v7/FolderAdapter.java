/*
 * Binds rows of a file-list cursor into tiles, and tracks which rows are checked and which have
 * their details panel expanded. Each tile shows the file's name, its formatted size, a type label,
 * a picture chosen by the row's file_type_code, a cloud status icon and a checkbox. Every bound
 * tile gets a FolderTouchListener, whose gestures call back into this adapter. A second, static
 * cursor comes from SwipableMediaLoader through loadFolder and swipeLoaderCallback. A tap on an
 * image or video sets pendingPath, and openMediaViewer starts SwipableMediaViewer at that path's
 * row once the cursor is ready, whichever of the tap or the load finishes last.
 */
package android.support.v7;

import android.animation.LayoutTransition;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.support.v4.widget.CursorAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.fenrarel.dumpster.R;

import com.bumptech.glide.Glide;
import com.fenrarel.dumpster.logger.Logger;
import com.fenrarel.dumpster.ui.viewer.swipableMedia.SwipableMediaLoader;
import com.fenrarel.dumpster.ui.viewer.swipableMedia.SwipableMediaViewer;

import java.io.File;
import java.util.HashSet;

public class FolderAdapter extends CursorAdapter {

	private final static String TAG = FolderAdapter.class.getSimpleName();

	private Context context;
	private LayoutInflater inflater;
	/**
	 * Package-visible so the gesture listener can rebind the visible rows after it stops audio
	 * playback.
	 */
	ListView listView;
    /**
     * Used by the gesture listener as the host for download dialogs and posted events, and as the
     * context of each tile's GestureDetector.
     */
    Activity activity;
    /**
     * Passed to DumpsterApplication.onExternalActivityStarted and AudioPlayer.load by the gesture
     * code.
     */
    Application application;

	/** Cursor returned by the swipable media loader. */
	static Cursor swipeCursor = null;

	/**
	 * Checked rows, keyed by FileKey, which compares only id and fileTypeCode, so a row stays
	 * checked when its state or size changes. The set is cleared on every swapCursor.
	 */
	private HashSet<FileKey> selectedItems = new HashSet<FileKey>();
	/**
	 * Kept in step with selectedItems by the checkbox listener and posted as an ItemCount after
	 * each toggle, so it equals selectedItems.size() as long as only that listener and swapCursor
	 * change the set.
	 */
	private int selectedCount = 0;
	int openPosition = 0; // list position reported on a swipe to the right
    private int bottomMargin = 0; // bottom margin in pixels for the non-media preview icons (audio, documents, others).

	/**
	 * Row ids whose extra details are shown. Unlike the selection, this set is not cleared by
	 * swapCursor, so a row keeps its expanded state while its _id survives a reload.
	 */
	private HashSet<Long /* id */> expandedIds = new HashSet<Long>();

    public FolderAdapter(Activity c, Cursor cursor, ListView listView) {
		// autoRequery is false, so the adapter does not requery on its own; new data arrives only
		// through swapCursor.
		super(c, cursor, false);
		this.context = c;
        this.activity = c;
		this.inflater = LayoutInflater.from(c);
		this.listView = listView;
        this.application = c.getApplication();

        // The 25 dp value is converted once here and reused for every audio, document and other
        // tile in bindView.
        bottomMargin = (int) AccountUtils.dpToPx(25.0F, c);
	}

    /**
     * Runs for each visible row, on new and recycled views alike, so every branch below must reset
     * anything an earlier row may have set: visibility, margins, picture, texts and listeners.
     */
    @Override
	public void bindView(View view, Context context, Cursor cursor) {

		// Reuse existing holder, or create new
		ViewHolder holder = (ViewHolder) view.getTag();
		if (holder == null) {
			holder = new ViewHolder();
			holder.itemButton = (ImageButton) view
					.findViewById(R.id.folder_item);
			holder.detailsExtra = (ViewGroup) view
					.findViewById(R.id.folder_item_details_extra);
			holder.detailsLayout = (LinearLayout) view
					.findViewById(R.id.folder_item_details);
			holder.showToggle = (TextView) view
					.findViewById(R.id.folder_item_show);
			holder.nameView = (TextView) view
					.findViewById(R.id.folder_item_name);
			holder.typeView = (TextView) view
					.findViewById(R.id.folder_item_type);
			holder.sizeView = (TextView) view
					.findViewById(R.id.folder_item_size);
			holder.thumbnailView = (ImageView) view
					.findViewById(R.id.folder_item_image);
			holder.loadingBar = (ProgressBar) view
					.findViewById(R.id.folder_item_loading);
			holder.checkBox = (ImageView) view
					.findViewById(R.id.folder_item_checkbox);
			holder.videoPlayIcon = (ImageView) view
					.findViewById(R.id.video_play_icon);
			holder.audioPlayIcon = (ImageView) view
					.findViewById(R.id.audio_play_icon);
			holder.audioPauseIcon = (ImageView) view
					.findViewById(R.id.audio_pause_icon);
			holder.audioLoadingBar = (ProgressBar) view
					.findViewById(R.id.audio_loading);
			holder.cloudStatusIcon = (ImageView) view
					.findViewById(R.id.folder_item_cloud_status);
			view.setTag(R.id.tag_id_folder_adapter, holder);
			holder.itemButton.setTag(R.id.tag_id_folder_adapter, holder);
			holder.thumbnailView.setTag(R.id.tag_id_folder_adapter, holder);
			holder.detailsLayout.setTag(R.id.tag_id_folder_adapter, holder);
			holder.checkBox.setTag(R.id.tag_id_folder_adapter, holder);
		}

		// Update the internals
		holder.id = cursor.getLong(cursor.getColumnIndex("_id"));
        // The type code picks the switch branch below, and the gesture listener uses it to choose
        // between audio playback, the media viewer or an external viewer.
        holder.fileTypeCode = cursor.getInt(cursor.getColumnIndex("file_type_code"));
        holder.state = cursor.getInt(cursor.getColumnIndex("state"));
        // True only for state 4; isDownloading is true only for state 5. State 5 is also the value
        // the gesture code checks before it shows a download dialog.
        holder.isPending = (4 == holder.state);
        holder.isDownloading = (5 == holder.state);
        // Cursor position at bind time; it goes stale if the cursor is swapped before the tile is
        // rebound.
        holder.position = cursor.getPosition();

		final String originalName = cursor.getString(cursor.getColumnIndex("original_name"));
		holder.nameView.setText(originalName);
        final long size = cursor.getLong(cursor.getColumnIndex("size"));
        // AccountUtils.formatFileSize turns the raw size column into the text shown in sizeView.
        final String sizeString = AccountUtils.formatFileSize(size);

		holder.sizeView.setText(sizeString);

		// A fresh key for each bind; since equality ignores state and size, selectedItems still
		// matches the row after those change.
		holder.fileKey = new FileKey(holder.id, holder.fileTypeCode, holder.state, size);

		// Setup surrounding layout
		setAnimateLayoutChanges(
				(ViewGroup) view.findViewById(R.id.folder_item_details_animateLayoutChanges),
				false);
		// Layout animation was turned off just above, so restoring the expanded or collapsed state
		// on a recycled row happens without an animated transition.
		if (expandedIds.contains(holder.id)) {
			holder.detailsExtra.setVisibility(View.VISIBLE);
			holder.showToggle.setText(context
					.getString(R.string.files_details_show_less));
		} else {
			holder.detailsExtra.setVisibility(View.GONE);
			holder.showToggle.setText(context
					.getString(R.string.files_details_show_more));
		}

		// Toggles the details panel for this row and records the change in expandedIds, so the
		// state survives recycling and the next bindView restores it.
		holder.detailsLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Animation is enabled only for user taps, so expanding or collapsing animates
				// here but not when bindView restores the state.
				setAnimateLayoutChanges(
						(ViewGroup) v
								.findViewById(R.id.folder_item_details_animateLayoutChanges),
						true);
				ViewGroup details_extra = (ViewGroup) v
						.findViewById(R.id.folder_item_details_extra);
				// The holder is read from the clicked view's tag, not captured, because the same
				// view is later rebound to other rows.
				ViewHolder holder = (ViewHolder) v
						.getTag(R.id.tag_id_folder_adapter);
				// The analytics event fires only when a panel is expanded, not when it is
				// collapsed.
				if (expandedIds.contains(holder.id)) {
					expandedIds.remove(holder.id);
					details_extra.setVisibility(View.GONE);
					holder.showToggle.setText(v.getContext().getString(
							R.string.files_details_show_more));
				} else {
					expandedIds.add(holder.id);
					details_extra.setVisibility(View.VISIBLE);
					holder.showToggle.setText(v.getContext().getString(
							R.string.files_details_show_less));

					AnalyticsTracker.trackEvent(AnalyticsTracker.UiComponent.FOLDER_PREVIEW, "folder_details");
				}
			}
		});

        // Update the cloud download/upload status
        UiHelper.updateCloudIcon(context, holder.state, holder.cloudStatusIcon);

		// When the extension is present, it is appended to the type label as "label / ext".
		final String fileExt = cursor.getString(cursor
				.getColumnIndex("file_extension"));


		// Any exception from the type label, the picture load or the margin casts is logged, and
		// binding carries on with the checkbox and touch listeners.
		try {
			// Every branch sets the type label, the picture, the margins of the thumbnail and
			// loading bar, and all four playback overlays. A recycled tile therefore never keeps
			// another row's icons.
			switch (holder.fileTypeCode) {
                case 9011:
					if (!TextUtils.isEmpty(fileExt)) {
						holder.typeView
								.setText(context
                                        .getString(R.string.files_details_type_image)
										+ " / " + fileExt);
					} else {
						holder.typeView
								.setText(context
										.getString(R.string.files_details_type_image));
					}

                    String image_thumbnail_path = cursor.getString(cursor
							.getColumnIndex("preview_thumbnail_path"));

					// Without a preview path, the empty drawable is loaded so the recycled
					// thumbnail does not keep the previous row's picture.
					if (image_thumbnail_path != null) {
						Glide.with(context).load(new File(image_thumbnail_path))
								.into(holder.thumbnailView);

					} else {
						// Load into the big imageview
						Glide.with(context).load(Integer.valueOf(R.drawable.empty))
								.into(holder.thumbnailView);
					}
					((FrameLayout.LayoutParams) holder.thumbnailView
							.getLayoutParams()).setMargins(0, 0, 0, 0);
					((FrameLayout.LayoutParams) holder.loadingBar
							.getLayoutParams()).setMargins(0, 0, 0, 0);
					// The 9011 branch hides all four overlays; among the type branches only 9013
					// shows the video icon and only 9015 shows the audio play icon.
					holder.videoPlayIcon.setVisibility(View.GONE);
					holder.audioPlayIcon.setVisibility(View.GONE);
					holder.audioPauseIcon.setVisibility(View.GONE);
					holder.audioLoadingBar.setVisibility(View.GONE);
					break;


                case 9013:
					if (!TextUtils.isEmpty(fileExt)) {
						holder.typeView
								.setText(context
                                        .getString(R.string.files_details_type_video)
										+ " / " + fileExt);
					} else {
						holder.typeView
								.setText(context
										.getString(R.string.files_details_type_video));
					}

                    String video_thumbnail_path = cursor.getString(cursor
							.getColumnIndex("preview_thumbnail_path"));

					if (video_thumbnail_path != null) {
						Glide.with(context).load(new File(video_thumbnail_path))
								.into(holder.thumbnailView);

					} else {
						// Load into the big imageview
						Glide.with(context).load(Integer.valueOf(R.drawable.empty))
								.into(holder.thumbnailView);
					}
					((FrameLayout.LayoutParams) holder.thumbnailView
							.getLayoutParams()).setMargins(0, 0, 0, 0);
					((FrameLayout.LayoutParams) holder.loadingBar
							.getLayoutParams()).setMargins(0, 0, 0, 0);
					holder.videoPlayIcon.setVisibility(View.VISIBLE);
					holder.audioPlayIcon.setVisibility(View.GONE);
					holder.audioPauseIcon.setVisibility(View.GONE);
					holder.audioLoadingBar.setVisibility(View.GONE);
					break;

                case 9015:
					if (!TextUtils.isEmpty(fileExt)) {
						holder.typeView
								.setText(context
                                        .getString(R.string.files_details_type_audio)
										+ " / " + fileExt);
					} else {
						holder.typeView
								.setText(context
										.getString(R.string.files_details_type_audio));
					}

					// Load into the big imageview
					Glide.with(context).load(Integer.valueOf(R.drawable.waveform))
							.into(holder.thumbnailView);
					((FrameLayout.LayoutParams) holder.thumbnailView
							.getLayoutParams()).setMargins(0, 0, 0, bottomMargin);
					((FrameLayout.LayoutParams) holder.loadingBar
							.getLayoutParams()).setMargins(0, 0, 0, bottomMargin);
					// The bottomMargin set just above lifts the waveform and loading bar off the
					// tile's bottom edge. The 9011, 9013 and default branches reset the margins to
					// zero, which matters because LayoutParams stay on a recycled view.
					holder.videoPlayIcon.setVisibility(View.GONE);
					holder.audioPlayIcon.setVisibility(View.VISIBLE);
					holder.audioPauseIcon.setVisibility(View.GONE);
					holder.audioLoadingBar.setVisibility(View.GONE);
					break;

                case 9017:
					if (!TextUtils.isEmpty(fileExt)) {
						holder.typeView.setText(context
                                .getString(R.string.files_details_type_document) + " / " +
                                fileExt);
					} else {
						holder.typeView.setText(context
                                .getString(R.string.files_details_type_document));
					}

					// Load into the big imageview
					Glide.with(context).load(Integer.valueOf(R.drawable.ic_document))
							.into(holder.thumbnailView);
					((FrameLayout.LayoutParams) holder.thumbnailView
							.getLayoutParams()).setMargins(0, 0, 0, bottomMargin);
					((FrameLayout.LayoutParams) holder.loadingBar
							.getLayoutParams()).setMargins(0, 0, 0, bottomMargin);
					holder.videoPlayIcon.setVisibility(View.GONE);
					holder.audioPlayIcon.setVisibility(View.GONE);
					holder.audioPauseIcon.setVisibility(View.GONE);
					holder.audioLoadingBar.setVisibility(View.GONE);
					break;

                case 9019:
					if (!TextUtils.isEmpty(fileExt)) {
						holder.typeView.setText(context
                                .getString(R.string.files_details_type_other) + " / " +
                                fileExt);
					} else {
						holder.typeView.setText(context
								.getString(R.string.files_details_type_other));
					}

					// Load into the big imageview
					Glide.with(context).load(Integer.valueOf(R.drawable.ic_file))
							.into(holder.thumbnailView);
					((FrameLayout.LayoutParams) holder.thumbnailView
							.getLayoutParams()).setMargins(0, 0, 0, bottomMargin);
					((FrameLayout.LayoutParams) holder.loadingBar
							.getLayoutParams()).setMargins(0, 0, 0, bottomMargin);
					holder.videoPlayIcon.setVisibility(View.GONE);
					holder.audioPlayIcon.setVisibility(View.GONE);
					holder.audioPauseIcon.setVisibility(View.GONE);
					holder.audioLoadingBar.setVisibility(View.GONE);
					break;


				// Unknown type codes get an empty label, the generic file icon and zero margins.
				default:
					holder.typeView.setText("");

					// Load into the big imageview
					Glide.with(context).load(Integer.valueOf(R.drawable.ic_file))
							.into(holder.thumbnailView);
					((FrameLayout.LayoutParams) holder.thumbnailView
							.getLayoutParams()).setMargins(0, 0, 0, 0);
					((FrameLayout.LayoutParams) holder.loadingBar
							.getLayoutParams()).setMargins(0, 0, 0, 0);
					holder.videoPlayIcon.setVisibility(View.GONE);
					holder.audioPlayIcon.setVisibility(View.GONE);
					holder.audioPauseIcon.setVisibility(View.GONE);
					holder.audioLoadingBar.setVisibility(View.GONE);
					break;
			}
		} catch (Exception e) {
			// Only a failure inside the switch lands here; the tile may be left partly updated,
			// but its checkbox and listeners are still set below.
			Logger.error(context, TAG, "Load image error: " + e, e);
		}

		// Update checkbox selection
		if (selectedItems.contains(holder.fileKey)) {
			// The checkbox image is rebuilt from selectedItems on each bind, because recycled
			// views keep whatever image they last showed.
			holder.checkBox.setImageResource(R.drawable.ic_checkbook_white);
		} else {
			holder.checkBox.setImageResource(R.drawable.ic_checkbook_white_op);
		}
		// Adds or removes this row's FileKey, keeps selectedCount in step and posts the new count.
		// The holder comes from the view's tag so it is the row the view currently shows.
		holder.checkBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ViewHolder holder = (ViewHolder) v
						.getTag(R.id.tag_id_folder_adapter);
				Logger.info(context, TAG, "Clicked folder file [" + holder.id
						+ "]");
				if (selectedItems.contains(holder.fileKey)) {
					selectedItems.remove(holder.fileKey);
					selectedCount--;
					((ImageView) v)
							.setImageResource(R.drawable.ic_checkbook_white_op);
					AnalyticsTracker.trackEvent(AnalyticsTracker.UiComponent.FOLDER_PREVIEW, "item_check", "uncheck");
				} else {
					selectedItems.add(holder.fileKey);
					selectedCount++;
					((ImageView) v).setImageResource(R.drawable.ic_checkbook_white);
					AnalyticsTracker.trackEvent(AnalyticsTracker.UiComponent.FOLDER_PREVIEW, "item_check", "check");
				}

				// Posted after both branches, so listeners get the updated count for checks and
				// unchecks alike.
				EventBus.post(v.getContext(), new ItemCount(selectedCount));
			}
		});

		// Update click listener
        holder.name = originalName;
        // trashPath, name and mimeType are stored on the holder because the gesture listener and
        // download callbacks read them from the holder later, not from the cursor.
        holder.trashPath = cursor.getString(cursor.getColumnIndex("trash_path"));
        holder.mimeType = cursor.getString(cursor.getColumnIndex("mime_type"));
		// A new listener per bind, shared by the thumbnail and the item button; it learns the
		// current holder from the touched view's tag on each touch.
		FolderTouchListener listener = new FolderTouchListener(this);
		holder.thumbnailView.setOnTouchListener(listener);
		holder.itemButton.setOnTouchListener(listener);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		// Inflated without a parent; bindView then fills every field, so newView itself binds
		// nothing.
		View view = inflater.inflate(R.layout.folder_item, null);
		return view;
	}

	/**
	 * Returns a newly inflated view in case of errors so that the adapter
	 * does not crash.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v;
		try {
			// If binding throws, the caller gets a freshly inflated, unbound folder_item view
			// instead of an exception, so the list keeps drawing. IllegalStateException is logged
			// with the extra false flag, other exceptions without it.
			v = super.getView(position, convertView, parent);
		} catch (IllegalStateException e) {
			Logger.error(context, e.getMessage(), e, false);
			v = inflater.inflate(R.layout.folder_item, null);
		} catch (Exception e) {
			Logger.error(context, e.getMessage(), e);
			v = inflater.inflate(R.layout.folder_item, null);
		}
		return v;
	}

	@Override
	public int getItemViewType(int position) {
		// All rows share the folder_item layout, so any recycled view can be rebound to any row.
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public Cursor swapCursor(Cursor cursor) {
		// The selection belongs to the old cursor's rows: both the set and the count are reset
		// before the swap, and getSelectedItems returns an empty array until new checks are made.
		selectedItems.clear();
		selectedCount = 0;
		return super.swapCursor(cursor);
	}

	public void setOpenPosition(int openPosition) {
		// Read by the gesture listener on a right swipe and posted as a ListPosition.
		this.openPosition = openPosition;
	}

	public FileKey[] getSelectedItems() {
		// A new array in the HashSet's iteration order, which does not follow list order; later
		// changes to the selection do not affect it.
		return selectedItems.toArray(new FileKey[selectedItems.size()]);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void setAnimateLayoutChanges(ViewGroup v, boolean animate) {
		// LayoutTransition exists only from Honeycomb on; on older releases the call does nothing
		// and toggles never animate.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			if (animate) {
				v.setLayoutTransition(new LayoutTransition());
			} else {
				v.setLayoutTransition(null);
			}
		}
	}

	/**
	 * Per-view cache of the child views and of the row's data at its last bind. The touch and
	 * gesture listeners, and the download callbacks, read the row's data from here.
	 */
	class ViewHolder {
		long id;
        int fileTypeCode;
        int position;
        FileKey fileKey;
        int state;
        boolean isPending;
        boolean isDownloading;
		ImageButton itemButton;
		ViewGroup detailsExtra;
		LinearLayout detailsLayout;
		TextView showToggle;
		TextView nameView;
        TextView typeView;
        TextView sizeView;
        ImageView thumbnailView;
		ProgressBar loadingBar;
		ImageView checkBox;
		ImageView videoPlayIcon;
		ImageView audioPlayIcon;
		ImageView audioPauseIcon;
		ProgressBar audioLoadingBar;
		ImageView cloudStatusIcon;
        String name;
        String trashPath;
        String mimeType;

        private ViewHolder() {
        }
	}

	/**
	 * Selection key for a row. Only id and fileTypeCode take part in equals and hashCode; state
	 * and size are carried for callers of getSelectedItems.
	 */
	public static class FileKey {
		private long id = 0;
        private int fileTypeCode = 0;
        private int state = 0;
        private long size = 0;

        public FileKey(long id, int fileTypeCode, int state, long size) {
            this.id = id;
            this.fileTypeCode = fileTypeCode;
            this.state = state;
            this.size = size;
        }

		public long getId() {
			return id;
		}

        public int getState() {
            return state;
        }

        public long getSize() {
            return size;
        }

		@Override
		public boolean equals(Object o) {
            // Equal when o is this same object, or is a FileKey with the same id and fileTypeCode;
            // null or any other type gives false.
            return (this != o) ? (o instanceof FileKey) ? ( (id == ((FileKey) o).id) && (fileTypeCode == ((FileKey) o).fileTypeCode) ) : false : true;
		}

		@Override
		public int hashCode() {
            // Combines the same two fields used by equals, so equal keys hash alike; for example,
            // id 3 and type code 7 give 41 × 44 + 7 = 1811.
            return (int) ((41 * (id + 41)) + fileTypeCode);
		}
	}


    /** Path of the file to open in the swipable media viewer once loading is done. */
    String pendingPath = null;

    /** The callback to pass to the SwipableMediaLoader */
    public SwipableMediaLoader.Callback swipeLoaderCallback = new SwipableMediaLoader.Callback() {

        @Override
        public void onLoaded(Cursor cursor) {
            // A non-empty pendingPath means a tap came before loading finished; the viewer is
            // opened now with the new cursor. Without a pending path, the cursor is only stored.
            if(! TextUtils.isEmpty(pendingPath)) {
                if (cursor != null && !cursor.isClosed()) {
                    openMediaViewer(cursor);
                } else
                    Logger.error(context, "Swipable loader returned bad loader!");
            }

            // Store the result cursor to avoid reloading later
            swipeCursor = cursor;
        }
    };


    /** Returns the cursor loaded by the swipable media loader. */
    public static Cursor getSwipeCursor() {
        return swipeCursor;
    }

    /** Starts the swipable media viewer at the pending path. */
    final synchronized void openMediaViewer(Cursor cursor) {
        // Both the loader callback and a tap can reach here. Since pendingPath is cleared after
        // the start, and the method is synchronized, the second caller finds it empty and does
        // nothing, so the viewer starts once per tap.
        if(! TextUtils.isEmpty(pendingPath)) {
            Intent intent = new Intent(context, SwipableMediaViewer.class);

            // The viewer receives only a row index, so it has to match the order of the cursor it
            // reads through getSwipeCursor.
            int position = findPathPosition(cursor, pendingPath);

            // Both "not found" (-1) and "error" (-2) fall back to the first row, so the viewer
            // still opens.
            if(position < 0)
                position = 0;

            intent.putExtra("current_position", position);
            context.startActivity(intent);

            // Cleared only after a start attempt; when the path was empty the method did nothing
            // and leaves the field as it is.
            pendingPath = null;
        }
    }


    /**
     * Closes the current {@link #swipeCursor} and loads the folder data asynchronously.
     * The callback {@link #swipeLoaderCallback} will be fired when done.
     */
    public void loadFolder(long folderId, String orderBy, CursorFilter mediaFileTypesFilter) {
        try {
            // The old cursor is closed before a new load starts, and set to null in finally even
            // if close throws. Until the callback stores the new cursor, taps see a null
            // swipeCursor.
            if (swipeCursor != null && !swipeCursor.isClosed()) {
                try {
                    swipeCursor.close();
                } catch (Exception e) { } finally {
                    swipeCursor = null;
                }
            }

            // The result arrives later through swipeLoaderCallback.onLoaded, which opens any
            // pending path and stores the cursor.
            SwipableMediaLoader.load(context, swipeLoaderCallback, folderId, orderBy, mediaFileTypesFilter);

        } catch (Exception e) {
            Logger.error(context, e.getMessage(), e);
        }
    }




    /** Finds the position of the path in the files' list. Returns -1 if doesn't exist. -2 if an error occurred */
    int findPathPosition(Cursor cursor, String path) {

        try {
            // Moves the shared cursor to its first row and walks forward, comparing each row's
            // trash_path with path; the cursor is left on the matching or last row.
            if (cursor != null && cursor.moveToFirst()) {

                int i = 0;
                do {
                    String itemFilePath = cursor.getString(cursor.getColumnIndex("trash_path"));

                    // Index i counts rows from the first: a match on the third row returns 2. path
                    // must be non-null, since equals is called on it.
                    if(path.equals(itemFilePath))
                        return i;
                    i++;

                } while (cursor.moveToNext());

            }

        } catch (Exception e) {
            Logger.error(context, e.getMessage(), e);
            // A failure while reading the cursor returns -2, which openMediaViewer treats like not
            // found.
            return -2;
        }

        // Also returned for a null or empty cursor, because moveToFirst fails and the loop never
        // runs.
        return -1;
    }
}

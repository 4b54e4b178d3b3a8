/*
 * Binds the rows of a file list from a cursor into a ListView. Each row shows a name, size, type
 * label, thumbnail and status overlays, and responds to taps, long presses, flings, check toggles
 * and detail expansion. bindView builds or reuses a ViewHolder, fills it from the current cursor
 * row, and installs listeners that find that holder again through view tags. Selection
 * (selectedFiles, selectedCount) and expanded rows (expandedIds) live in the adapter, so they
 * survive view recycling; swapCursor clears the selection. Tapping a 9011 or 9013 row records
 * pendingPath and opens the swipe viewer either at once, if the static sharedCursor is ready, or
 * when swipableCallback.onLoaded delivers the cursor requested by reloadSwipable, with
 * findPathPosition giving the start row.
 */
package android.support.v7;

import android.animation.LayoutTransition;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.support.v4.widget.CursorAdapter;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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

import com.fenrarel.dumpster.DumpsterApplication;
import com.fenrarel.dumpster.logger.Logger2;
import com.fenrarel.dumpster.ui.viewer.swipableMedia.SwipableMediaLoader;
import com.fenrarel.dumpster.ui.viewer.swipableMedia.SwipableMediaViewer;

import java.io.File;
import java.util.HashSet;

public class av extends CursorAdapter {
    /**
     * Used as the tag of the debug log written when a row's checkbox is clicked.
     */
    private static final String TAG = av.class.getSimpleName();
    /**
     * Static, so every av instance reads and writes the same cursor. swipableCallback.onLoaded
     * sets it, reloadSwipable closes and nulls it, and taps and getSharedCursor read it.
     */
    private static Cursor sharedCursor = null;

    /**
     * Identity of a selected row. Equality and hashing use only fileId and fileType, so two keys
     * built from the same row on different binds match inside selectedFiles.
     */
    public static class FileKey
    {
        private long fileId = 0;
        private int fileType = 0;
        private int flags = 0;

        public FileKey(long fileId, int fileType, int state)
        {
            this.fileId = fileId;
            this.fileType = fileType;
        }

        public long getId()
        {
            return fileId;
        }

        public int getFlags()
        {
            return flags;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            // A null or non-FileKey argument fails the instanceof test and yields false. Otherwise
            // both fileId and fileType must match, and flags play no part.
            return (obj instanceof FileKey) ? (this.fileId == ((FileKey)obj).fileId && this.fileType == ((FileKey)obj).fileType) : false;
        }

        @Override
        public int hashCode() {
            // Uses only the fields that equals compares, keeping the two consistent. For example,
            // fileId 7 and fileType 9011 give (7 + 41) * 41 + 9011 = 10979; the int cast drops any
            // high bits of the long sum.
            return (int) (( fileId + 41 ) * 41 + fileType );
        }
    }

    /**
     * Attached as the tag of a row view. The view references are looked up once when the holder is
     * created, while the id, type, key, state, name, path and mime fields are overwritten on every
     * bind so listeners see the row currently shown.
     */
    private class ViewHolder
    {
        long id;
        int type;
        int position;
        FileKey key;
        int state;
        boolean isSyncing;
        boolean isCloud;
        ImageView cloudStatusIcon;
        String name;
        String path;
        String mimeType;
        ViewGroup detailsExtra;
        TextView showToggle;
        LinearLayout details;
        TextView nameView;
        TextView typeView;
        TextView sizeView;
        ImageButton itemButton;
        ImageView thumbnail;
        ImageView checkbox;
        ProgressBar loadingBar;
        ImageView videoPlayIcon;
        ImageView audioPlayIcon;
        ImageView audioPauseIcon;
        ProgressBar audioLoadingBar;
    }

    private LayoutInflater inflater;
    private Context context;
    private Activity activity;
    private Application application;
    /**
     * Keys of checked rows. The checkbox listener adds and removes them, and swapCursor empties
     * the set.
     */
    private HashSet<FileKey> selectedFiles = new HashSet<FileKey>();
    /**
     * Kept in step with selectedFiles by the checkbox listener, one increment or decrement per
     * toggle, and reset to 0 by swapCursor.
     */
    private int selectedCount = 0;
    /**
     * Set through setPosition and sent inside a new bg when a rightward fling is detected.
     */
    private int position = 0;
    private ListView listView;
    /**
     * Bottom margin in pixels for the thumbnail and spinner of rows in the 9017, 9015 and 9019
     * branches; the other branches use 0.
     */
    private int bottomMargin = 0;

    /**
     * Row _id values whose extra details are open. Keying by id rather than by view lets the open
     * state follow the data when views are recycled.
     */
    private HashSet<Long> expandedIds = new HashSet<Long>();
    /**
     * Trash path of the row a swipe viewer should open at. It is set by a tap, consumed and
     * cleared by startSwipableViewer, and stays set while the loader has not finished.
     */
    private String pendingPath = null;

    public av(Activity activity, Cursor c, ListView listView) {
        // The third argument is CursorAdapter's autoRequery flag, passed as false.
        super(activity, c, false);
        this.context = activity;
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.listView = listView;
        this.application = activity.getApplication();
        float dp25 = 25.0F;
        // Computed once from dg.a(25.0F, activity) and reused by every bind.
        bottomMargin = (int)dg.a(dp25, activity);
    }

    @Override
    public void bindView(View view, final Context context, Cursor cursor) {
        // A missing tag means the view came fresh from newView; recycled views already carry their
        // holder.
        ViewHolder holder = (ViewHolder)view.getTag();
        if (holder == null) {
            holder = new ViewHolder();
            holder.itemButton = (ImageButton) view.findViewById(R.id.folder_item);
            holder.detailsExtra = (ViewGroup) view.findViewById(R.id.folder_item_details_extra);
            holder.details = (LinearLayout) view.findViewById(R.id.folder_item_details);
            holder.showToggle = (TextView) view.findViewById(R.id.folder_item_show);
            holder.nameView = (TextView) view.findViewById(R.id.folder_item_name);
            holder.typeView = (TextView) view.findViewById(R.id.folder_item_type);
            holder.sizeView = (TextView) view.findViewById(R.id.folder_item_size);
            holder.thumbnail = (ImageView) view.findViewById(R.id.folder_item_image);
            holder.loadingBar = (ProgressBar) view.findViewById(R.id.folder_item_loading);
            holder.checkbox = (ImageView) view.findViewById(R.id.folder_item_checkbox);
            holder.videoPlayIcon = (ImageView) view.findViewById(R.id.video_play_icon);
            holder.audioPlayIcon = (ImageView) view.findViewById(R.id.audio_play_icon);
            holder.audioPauseIcon = (ImageView) view.findViewById(R.id.audio_pause_icon);
            holder.audioLoadingBar = (ProgressBar) view.findViewById(R.id.audio_loading);
            holder.cloudStatusIcon = (ImageView) view.findViewById(R.id.folder_item_cloud_status);
            // The holder is stored on the row and on four of its children, so a click or touch on
            // any of them can fetch it from the view it received.
            view.setTag(holder);
            holder.itemButton.setTag(holder);
            holder.thumbnail.setTag(holder);
            holder.details.setTag(holder);
            holder.checkbox.setTag(holder);
        }

        // Each row must provide the _id, file_type_code and state columns, read by name on every
        // bind.
        holder.id = cursor.getLong(cursor.getColumnIndex("_id"));
        holder.type = cursor.getInt(cursor.getColumnIndex("file_type_code"));
        holder.state = cursor.getInt(cursor.getColumnIndex("state"));
        holder.key = new FileKey(holder.id, holder.type, holder.state);
        // State 4 selects the cloud_sync icon and state 5 selects the cloud icon below; state 5
        // also gates taps and long presses.
        holder.isSyncing = 4 == holder.state;
        holder.isCloud = 5 == holder.state;
        // Recorded on the holder but not read anywhere in this adapter.
        holder.position = cursor.getPosition();

        String name = cursor.getString(cursor.getColumnIndex("original_name"));
        holder.nameView.setText(name);

        String size = dg.b(cursor.getLong(cursor.getColumnIndex("size")));
        holder.sizeView.setText(size);

        // Removing the layout transition before restoring the expanded state lets a recycled row
        // switch its details instantly instead of animating the change left by the previous row.
        setLayoutAnimated((ViewGroup)view.findViewById(R.id.folder_item_details_animateLayoutChanges), false);

        // Restores the expand state from expandedIds, so a recycled view does not keep the
        // previous row's visibility or toggle text.
        if (expandedIds.contains(holder.id)) {
            holder.detailsExtra.setVisibility(View.VISIBLE);
            holder.showToggle.setText(context.getString(R.string.files_details_show_less));
        } else {
            holder.detailsExtra.setVisibility(View.GONE);
            holder.showToggle.setText(context.getString(R.string.files_details_show_more));
        }

        // A new listener is set on each bind. It reads the holder from the clicked view's tag
        // instead of capturing the local holder, so it acts on whatever row the view shows when
        // clicked.
        holder.details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                // A transition is installed only for user toggles, so this visibility change
                // animates while binds do not.
                setLayoutAnimated((ViewGroup)clickedView.findViewById(R.id.folder_item_details_animateLayoutChanges), true);
                ViewGroup detailsExtra = (ViewGroup) clickedView.findViewById(R.id.folder_item_details_extra);
                ViewHolder holder = (ViewHolder) clickedView.getTag();

                // Flips membership in expandedIds and the matching visibility and text; an
                // analytics event is sent only when a row is expanded.
                if (expandedIds.contains(holder.id)) {
                    expandedIds.remove(holder.id);
                    detailsExtra.setVisibility(View.GONE);
                    holder.showToggle.setText(clickedView.getContext().getString(R.string.files_details_show_more));
                } else {
                    expandedIds.add(holder.id);
                    detailsExtra.setVisibility(View.VISIBLE);
                    holder.showToggle.setText(clickedView.getContext().getString(R.string.files_details_show_less));
                    GoogleAnalyticsTracker.trackEvent(GoogleAnalyticsTracker.UiComponent.FOLDER_PREVIEW, "folder_details");
                }
            }
        });

        // States 4 and 5 cannot both hold, so exactly one icon is chosen. Any other state hides
        // the icon, which clears one left by a recycled row.
        if (holder.isSyncing || holder.isCloud) {
            if (holder.isSyncing) {
                holder.cloudStatusIcon.setImageResource(R.drawable.cloud_sync);
            }
            if (holder.isCloud) {
                holder.cloudStatusIcon.setImageResource(R.drawable.cloud);
            }
            holder.cloudStatusIcon.setVisibility(View.VISIBLE);
        } else {
            holder.cloudStatusIcon.setVisibility(View.GONE);
        }

        // A null or empty extension leaves the type label without its " / ext" suffix in every
        // named branch.
        String fileExtension = cursor.getString(cursor.getColumnIndex("file_extension"));

        // Every branch sets all four overlay visibilities, because recycled views keep whatever
        // the last row left. Icon-style types get the bottom margin. Image, video and unknown
        // types reset the thumbnail and spinner margins to 0.
        switch (holder.type)
        {
            case 9017: {
                if (!TextUtils.isEmpty(fileExtension)) {
                    holder.typeView.setText(context.getString(R.string.files_details_type_document) + " / "  + fileExtension);
                } else {
                    holder.typeView.setText(context.getString(R.string.files_details_type_document));
                }
                // Passes R.drawable.ic_document and then the thumbnail view into the kw.a(context)
                // chain.
                kw.a(context).a(R.drawable.ic_document).a(holder.thumbnail);
                ((FrameLayout.LayoutParams)holder.thumbnail.getLayoutParams()).setMargins(0, 0, 0, bottomMargin);
                ((FrameLayout.LayoutParams)holder.loadingBar.getLayoutParams()).setMargins(0, 0, 0, bottomMargin);
                holder.videoPlayIcon.setVisibility(View.GONE);
                holder.audioPlayIcon.setVisibility(View.GONE);
                holder.audioPauseIcon.setVisibility(View.GONE);
                holder.audioLoadingBar.setVisibility(View.GONE);
                break;
            }
            case 9013: {
                if (!TextUtils.isEmpty(fileExtension)) {
                    holder.typeView.setText(context.getString(R.string.files_details_type_video) + " / "  + fileExtension);
                } else {
                    holder.typeView.setText(context.getString(R.string.files_details_type_video));
                }
                // When the preview_thumbnail_path column is null, the chain is given
                // R.drawable.empty instead of a File.
                String thumbnailPath = cursor.getString(cursor.getColumnIndex("preview_thumbnail_path"));
                if (thumbnailPath != null) {
                    kw.a(context).a(new File(thumbnailPath)).a(holder.thumbnail);
                } else {
                    kw.a(context).a(R.drawable.empty).a(holder.thumbnail);
                }
                ((FrameLayout.LayoutParams)holder.thumbnail.getLayoutParams()).setMargins(0, 0, 0, 0);
                ((FrameLayout.LayoutParams)holder.loadingBar.getLayoutParams()).setMargins(0, 0, 0, 0);
                // Only the 9013 branch shows the video play icon.
                holder.videoPlayIcon.setVisibility(View.VISIBLE);
                holder.audioPlayIcon.setVisibility(View.GONE);
                holder.audioPauseIcon.setVisibility(View.GONE);
                holder.audioLoadingBar.setVisibility(View.GONE);
                break;
            }
            case 9015: {
                if (!TextUtils.isEmpty(fileExtension)) {
                    holder.typeView.setText(context.getString(R.string.files_details_type_audio) + " / "  + fileExtension);
                } else {
                    holder.typeView.setText(context.getString(R.string.files_details_type_audio));
                }
                kw.a(context).a(R.drawable.waveform).a(holder.thumbnail);
                ((FrameLayout.LayoutParams)holder.thumbnail.getLayoutParams()).setMargins(0, 0, 0, bottomMargin);
                ((FrameLayout.LayoutParams)holder.loadingBar.getLayoutParams()).setMargins(0, 0, 0, bottomMargin);
                holder.videoPlayIcon.setVisibility(View.GONE);
                // Only the 9015 branch shows the audio play icon; the pause icon and spinner start
                // hidden until the tap handler passes these views to cx.a.
                holder.audioPlayIcon.setVisibility(View.VISIBLE);
                holder.audioPauseIcon.setVisibility(View.GONE);
                holder.audioLoadingBar.setVisibility(View.GONE);
                break;
            }
            case 9019: {
                if (!TextUtils.isEmpty(fileExtension)) {
                    holder.typeView.setText(context.getString(R.string.files_details_type_other) + " / "  + fileExtension);
                } else {
                    holder.typeView.setText(context.getString(R.string.files_details_type_other));
                }
                kw.a(context).a(R.drawable.ic_file).a(holder.thumbnail);
                ((FrameLayout.LayoutParams)holder.thumbnail.getLayoutParams()).setMargins(0, 0, 0, bottomMargin);
                ((FrameLayout.LayoutParams)holder.loadingBar.getLayoutParams()).setMargins(0, 0, 0, bottomMargin);
                holder.videoPlayIcon.setVisibility(View.GONE);
                holder.audioPlayIcon.setVisibility(View.GONE);
                holder.audioPauseIcon.setVisibility(View.GONE);
                holder.audioLoadingBar.setVisibility(View.GONE);
                break;
            }
            case 9011: {
                if (!TextUtils.isEmpty(fileExtension)) {
                    holder.typeView.setText(context.getString(R.string.files_details_type_image) + " / "  + fileExtension);
                } else {
                    holder.typeView.setText(context.getString(R.string.files_details_type_image));
                }
                String thumbnailPath = cursor.getString(cursor.getColumnIndex("preview_thumbnail_path"));
                if (thumbnailPath != null) {
                    kw.a(context).a(new File(thumbnailPath)).a(holder.thumbnail);
                } else {
                    kw.a(context).a(R.drawable.empty).a(holder.thumbnail);
                }
                ((FrameLayout.LayoutParams)holder.thumbnail.getLayoutParams()).setMargins(0, 0, 0, 0);
                ((FrameLayout.LayoutParams)holder.loadingBar.getLayoutParams()).setMargins(0, 0, 0, 0);
                holder.videoPlayIcon.setVisibility(View.GONE);
                holder.audioPlayIcon.setVisibility(View.GONE);
                holder.audioPauseIcon.setVisibility(View.GONE);
                holder.audioLoadingBar.setVisibility(View.GONE);
                break;
            }
            default: {
                // Unrecognised types get an empty label, the ic_file drawable and zero margins.
                holder.typeView.setText("");
                kw.a(context).a(R.drawable.ic_file).a(holder.thumbnail);
                ((FrameLayout.LayoutParams)holder.thumbnail.getLayoutParams()).setMargins(0, 0, 0, 0);
                ((FrameLayout.LayoutParams)holder.loadingBar.getLayoutParams()).setMargins(0, 0, 0, 0);
                holder.videoPlayIcon.setVisibility(View.GONE);
                holder.audioPlayIcon.setVisibility(View.GONE);
                holder.audioPauseIcon.setVisibility(View.GONE);
                holder.audioLoadingBar.setVisibility(View.GONE);
                break;
            }
        }

        // Restores the checkbox image from selectedFiles, since a recycled checkbox may still show
        // the previous row's state.
        if (selectedFiles.contains(holder.key)) {
            holder.checkbox.setImageResource(R.drawable.ic_checkbook_white);
        } else {
            holder.checkbox.setImageResource(R.drawable.ic_checkbook_white_op);
        }

        // Toggles the row's key in selectedFiles, keeps selectedCount matched to it, and swaps the
        // checkbox image; the holder comes from the clicked view's tag.
        holder.checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                  ViewHolder tag = (ViewHolder)clickedView.getTag();
                  Logger2.logDebug(context, TAG, "Clicked folder file [" + tag.id + "]");

                 if (selectedFiles.contains(tag.key)) {
                    selectedFiles.remove(tag.key);
                    selectedCount--;
                    ((ImageView)clickedView).setImageResource(R.drawable.ic_checkbook_white_op);
                    GoogleAnalyticsTracker.trackEvent(GoogleAnalyticsTracker.UiComponent.FOLDER_PREVIEW, "item_check", "uncheck");
                 } else {
                      selectedFiles.add(tag.key);
                      selectedCount++;
                      ((ImageView)clickedView).setImageResource(R.drawable.ic_checkbook_white);
                      GoogleAnalyticsTracker.trackEvent(GoogleAnalyticsTracker.UiComponent.FOLDER_PREVIEW, "item_check", "check");
                 }

                // After each toggle, bb.a is given a new bf carrying the updated count.
                bb.a(clickedView.getContext(), new bf(selectedCount));
            }
        });

        holder.name = name;
        // Path and mime type are kept on the holder for the tap and long-press handlers, which
        // open the file from them.
        holder.path = cursor.getString(cursor.getColumnIndex("trash_path"));
        holder.mimeType = cursor.getString(cursor.getColumnIndex("mime_type"));

        // One listener is created per bind and set on both the thumbnail and the item button. Its
        // gesture detector drives onFling, onSingleTapUp and onLongPress.
        View.OnTouchListener onTouchListener = new View.OnTouchListener() {

            // Overwritten by onTouch before each event reaches the detector, so gesture callbacks
            // use the row and context of the view that was touched.
            private ViewHolder holder = null;
            private Context context = null;

            private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
                @Override
                public void onShowPress(MotionEvent event)
                {
                    super.onShowPress(event);
                }

                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
                {
                    boolean result = false;

                    // Needs a rightward drag over 120 pixels and a horizontal speed over 200. For
                    // example, e1 at x=100 and e2 at x=250 with velocityX -300 gives 150 > 120 and
                    // 300 > 200, so it fires. A leftward drag never qualifies because the
                    // difference is negative.
                    if (e2 != null && e1 != null && (e2.getX() - e1.getX()) > 120 && Math.abs(velocityX) > 200) {
                        bb.a(context, new bg(position));
                        // When dn.a returns "postPreview" for this pair of keys, a bu(200L) is
                        // also sent through bb.a using the activity.
                        if (TextUtils.equals(dn.a("interstitial_resposition_v1", "interstitialPosition"), "postPreview")) {
                            bb.a(activity, new bu(200L));
                        }
                        // Only a fling that passed the test returns true; other flings return
                        // false.
                        result = true;
                    }

                    return result;
                }

                @Override
                public boolean onSingleTapUp(MotionEvent event)
                {
                    // Holder is null only if the touched view had no tag; such taps are consumed
                    // without action.
                    if (holder != null) {
                        Context applicationContext = context.getApplicationContext();

                        // When dg.d(context, false) is false and the row is in state 5, a message
                        // naming the file is shown and the tap ends without opening anything.
                        if (!dg.d(context, false) && holder.isCloud) {
                            dg.a(applicationContext, R.string.cloud_file_unregistered_user, 0, new String[]{holder.name});
                            return true;
                        }

                        switch (holder.type) {
                            case 9011:
                            case 9013: {
                                // pendingPath is set before the readiness check, so if the loader
                                // is not finished, swipableCallback.onLoaded finds it later and
                                // opens the viewer then.
                                pendingPath = holder.path;

                                // The viewer starts here only when the loader reports finished and
                                // the shared cursor is open; otherwise the tap waits on onLoaded.
                                if (SwipableMediaLoader.loadFinished) {
                                      if (sharedCursor != null && !sharedCursor.isClosed()) {
                                          startSwipableViewer(sharedCursor);
                                      } else {
                                          Logger2.logError(context, "SwipableLoader is done loading and yet the cursor isn't initialized!");
                                      }
                                }

                                GoogleAnalyticsTracker.trackEvent(GoogleAnalyticsTracker.UiComponent.SWIPABALE_MEDIA_SCREEN, "open");
                                // Stop playback and rebind the visible rows
                                if (cx.c()) {
                                    cx.d();
                                    // Passing the existing child as convertView makes getView
                                    // rebind that view in place. Child indexes are relative to the
                                    // first visible row, so with first=10, position 12 maps to
                                    // child 2. A row that throws is skipped and the loop goes on.
                                    int first = listView.getFirstVisiblePosition();
                                    int last = listView.getLastVisiblePosition();
                                    for (int position = first; position <= last; position++) {
                                        try {
                                            listView.getAdapter().getView(position, listView.getChildAt(position - first), listView);
                                        } catch (Exception e) {
                                            continue;
                                        }
                                    }
                                }
                                break;
                            }
                            case 9015: {
                                 // When cx.a() returns a different path from this row, cx.d() runs
                                 // and this row's audio views are reset to play-visible, pause and
                                 // spinner hidden, before the row is handed to cx.
                                 if (!TextUtils.equals(holder.path, cx.a())) {
                                    cx.d();
                                    holder.audioPlayIcon.setVisibility(View.VISIBLE);
                                    holder.audioPauseIcon.setVisibility(View.GONE);
                                     holder.audioLoadingBar.setVisibility(View.GONE);
                                }

                                // The row's path, mime type, state-5 flag, id and its three audio
                                // views are passed to cx.a, followed by cx.b().
                                cx.a(application, context, holder.path, holder.mimeType, holder.isCloud, holder.id, holder.audioPlayIcon, holder.audioPauseIcon, holder.audioLoadingBar);
                                cx.b();
                                GoogleAnalyticsTracker.trackEvent(GoogleAnalyticsTracker.UiComponent.AUDIO_PREVIEW, "open");
                                break;
                            }
                            case 9017:
                            case 9019: {
                                // Same as the media case: when cx.c() is true, cx.d() runs and the
                                // visible rows are rebound in place.
                                if (cx.c()) {
                                    cx.d();
                                    int first = listView.getFirstVisiblePosition();
                                    int last = listView.getLastVisiblePosition();
                                    for (int position = first; position <= last; position++) {
                                        try {
                                            listView.getAdapter().getView(position, listView.getChildAt(position - first), listView);
                                        } catch (Exception e) {
                                            continue;
                                        }
                                    }
                                }

                                // preview docs & others
                                GoogleAnalyticsTracker.UiComponent previewEvent;
                                // Only types 9017 and 9019 reach this code, so the first two
                                // branches decide the event used.
                                if (holder.type == 9017) {
                                    previewEvent = GoogleAnalyticsTracker.UiComponent.DOCUMENT_PREVIEW;
                                } else if (holder.type == 9019) {
                                    previewEvent = GoogleAnalyticsTracker.UiComponent.OTHER_PREVIEW;
                                } else {
                                    previewEvent = GoogleAnalyticsTracker.UiComponent.APP_PREVIEW;
                                }

                                // Rows in state 5 are handed to dc.a with a callback that opens
                                // the returned path. The break skips the local-path launch below,
                                // which serves the other rows.
                                if (holder.state == 5) {
                                    dc.a(activity, R.string.download_dialog_preview_title, R.string.download_dialog_preview_cancel, holder.id, new dc.a<String>() {
                                        // only the result and the error are handled, progress is discarded.
                                        @Override
                                        public void a(Long progress, Long max, Object data) {
                                            // nothing to do here
                                        }

                                        // A non-empty result is opened with ACTION_VIEW on a file
                                        // Uri; an empty result shows the unable_to_open_file
                                        // message instead.
                                        @Override
                                        public void a(String result) {
                                            // ready to be opened.
                                            Intent clientIntent = new Intent();
                                            clientIntent.setAction(Intent.ACTION_VIEW);
                                            if (!TextUtils.isEmpty(result)) {
                                            // An empty mime type falls back to the wildcard type
                                            // so any viewer may offer to handle the file.
                                            if (TextUtils.isEmpty(holder.mimeType)) {
                                                clientIntent.setDataAndType(Uri.fromFile(new File(result)), "*/*");
                                            } else {
                                                clientIntent.setDataAndType(Uri.fromFile(new File(result)), holder.mimeType);
                                            }

                                            try {
                                                // ActivityNotFoundException is caught before the
                                                // general Exception, since the broader catch listed
                                                // first would make it unreachable. Both show the
                                                // same message, but the first logs with the extra
                                                // false argument.
                                                context.startActivity(clientIntent);
                                                DumpsterApplication.onExternalAppLaunched(application);
                                            } catch (android.content.ActivityNotFoundException anfe) {
                                                dg.a(context, R.string.unable_to_open_file, 0, new String[]{holder.name});
                                                Logger2.logError(context, "Unable to open file " + holder.id, anfe, false);
                                            } catch (Exception e) {
                                                dg.a(context, R.string.unable_to_open_file, 0, new String[]{holder.name});
                                                Logger2.logError(context, "Unable to open file " + holder.id, e);
                                            }

                                            GoogleAnalyticsTracker.trackEvent(previewEvent, "open", "cloud");

                                            } else {
                                                dg.a(context, R.string.unable_to_open_file, 0, new String[]{holder.name});
                                                Logger2.logError(context, "Unable to open file " + holder.id);
                                            }
                                        }

                                        // Errors reported by dc show the same unable_to_open_file
                                        // message and are logged with the exception.
                                        @Override
                                        public void a(Exception e) {
                                            dg.a(context, R.string.unable_to_open_file, 0, new String[]{holder.name});
                                            Logger2.logError(context, "Failed to open preview file in folder", e);
                                        }
                                    });
                                    break;
                                }

                                // Local rows open their trash_path directly. An empty path does
                                // nothing, with no message and no analytics event.
                                Intent clientIntent = new Intent();
                                clientIntent.setAction(Intent.ACTION_VIEW);
                                if (!TextUtils.isEmpty(holder.path)) {
                                    if (TextUtils.isEmpty(holder.mimeType)) {
                                        clientIntent.setDataAndType(Uri.fromFile(new File(holder.path)), "*/*");
                                    } else {
                                        clientIntent.setDataAndType(Uri.fromFile(new File(holder.path)), holder.mimeType);
                                    }

                                    try {
                                         context.startActivity(clientIntent);
                                         DumpsterApplication.onExternalAppLaunched(application);
                                    } catch (android.content.ActivityNotFoundException anfe) {
                                        dg.a(context, R.string.unable_to_open_file, 0, new String[]{holder.name});
                                        Logger2.logError(context, "Unable to open file " + holder.id, anfe, false);
                                    } catch (Exception e) {
                                        dg.a(context, R.string.unable_to_open_file, 0, new String[]{holder.name});
                                        Logger2.logError(context, "Unable to open file " + holder.id, e);
                                    }

                                    // Sent after the launch attempt, whether or not an activity
                                    // started.
                                    GoogleAnalyticsTracker.trackEvent(previewEvent, "open", "local");
                                }
                                break;
                            }
                            default:
                                break;
                        }
                    }

                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e)
                {
                    // Long press opens the file externally for any row type, using the same
                    // state-5 gate as single tap but never calling dc.
                    if (holder != null) {

                        Context applicationContext = context.getApplicationContext();

                        if (!dg.d(context, false) && holder.isCloud) {
                            dg.a(applicationContext, R.string.cloud_file_unregistered_user, 0, new String[]{holder.name});
                            //don't access the file for unregistered user
                            return;
                        }

                        Intent clientIntent = new Intent();
                        clientIntent.setAction(Intent.ACTION_VIEW);

                        // With an empty path, nothing is launched and no event is sent.
                        if (!TextUtils.isEmpty(holder.path)) {
                            if (TextUtils.isEmpty(holder.mimeType)) {
                                clientIntent.setDataAndType(Uri.fromFile(new File(holder.path)), "*/*");
                            } else {
                                clientIntent.setDataAndType(Uri.fromFile(new File(holder.path)), holder.mimeType);
                            }

                            try {
                                context.startActivity(clientIntent);
                                DumpsterApplication.onExternalAppLaunched(application);
                            } catch (android.content.ActivityNotFoundException anfe) {
                                dg.a(context, R.string.unable_to_open_file, 0, new String[]{holder.name});
                                Logger2.logError(context, "Unable to open file " + holder.id, anfe, false);
                            } catch (Exception e1) {
                                dg.a(context, R.string.unable_to_open_file, 0, new String[]{holder.name});
                                Logger2.logError(context, "Unable to open file " + holder.id, e1);
                            }

                            // Types outside the five listed cases launch the viewer but send no
                            // analytics event.
                            switch (holder.type) {
                                case 9011: {
                                    GoogleAnalyticsTracker.trackEvent(GoogleAnalyticsTracker.UiComponent.IMAGE_PREVIEW, "open_external");
                                    break;
                                }
                                case 9013: {
                                    GoogleAnalyticsTracker.trackEvent(GoogleAnalyticsTracker.UiComponent.VIDEO_PREVIEW, "open_external");
                                    break;
                                }
                                case 9015: {
                                    GoogleAnalyticsTracker.trackEvent(GoogleAnalyticsTracker.UiComponent.AUDIO_PREVIEW, "open_external");
                                    break;
                                }
                                case 9017: {
                                    GoogleAnalyticsTracker.trackEvent(GoogleAnalyticsTracker.UiComponent.DOCUMENT_PREVIEW, "open_external");
                                    break;
                                }
                                case 9019: {
                                    GoogleAnalyticsTracker.trackEvent(GoogleAnalyticsTracker.UiComponent.OTHER_PREVIEW, "open_external");
                                    break;
                                }
                            }
                        }
                    }
                }
            };

            // Built once per listener with the activity and reused for every touch on both views
            // that share the listener.
            private GestureDetector gestureDetector = new GestureDetector(activity, gestureListener);

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                this.holder = (ViewHolder) view.getTag();
                this.context = view.getContext();
                gestureDetector.onTouchEvent(event);
                // Returning true consumes the down event, which is needed for the detector to
                // receive the rest of the gesture for this view.
                return true;
            }
        };

        holder.thumbnail.setOnTouchListener(onTouchListener);
        holder.itemButton.setOnTouchListener(onTouchListener);
    }

    @Override
    public View newView(Context context, Cursor c, ViewGroup parent) {
        // Inflated with a null parent, so every row uses the single folder_item layout.
        return inflater.inflate(R.layout.folder_item, null);
    }

    @Override
    public int getViewTypeCount (){
        // Every row uses one layout, so any recycled view can be bound to any position.
        return 1;
    }

    @Override
    public int getItemViewType (int position) {
        return 0;
    }

    /**
     * If super.getView throws, such as the IllegalStateException CursorAdapter raises when its
     * cursor is invalid or cannot move to the position, the error is logged and a freshly
     * inflated, unbound row is returned in its place.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            return super.getView(position, convertView, parent);
        } catch (IllegalStateException e)
        {
            Logger2.logError(context, e.getMessage(), e, false);
            return inflater.inflate(R.layout.folder_item, null);
        } catch (Exception e1)
        {
            Logger2.logError(context, e1.getMessage(), e1);
            return inflater.inflate(R.layout.folder_item, null);
        }
    }

    @Override
    public Cursor swapCursor(Cursor newCursor)
    {
        // Selection keys describe rows of the old cursor, so they are dropped before the swap. The
        // old cursor is returned and not closed, as swapCursor requires.
        selectedFiles.clear();
        selectedCount = 0;

        return super.swapCursor(newCursor);
    }

    public void setPosition(int position)
    {
        // Stored for the next fling; it does not affect binding.
        this.position = position;
    }

    public FileKey[] getSelectedFiles()
    {
        // Copies the keys into a new array, so callers cannot change the selection through it;
        // HashSet gives no order.
        return selectedFiles.toArray(new FileKey[selectedFiles.size()]);
    }

    @TargetApi(11)
    private void setLayoutAnimated(ViewGroup layout, boolean animate) {
        // LayoutTransition exists only from API 11, so older versions skip the call and never
        // animate.
        if (Build.VERSION.SDK_INT >= 11) {
            if (animate) {
                layout.setLayoutTransition(new LayoutTransition());
            } else {
                layout.setLayoutTransition(null);
            }
        }
    }

    /**
     * Closes and clears the old shared cursor before starting a new load, so taps before onLoaded
     * see no open cursor. A failure while closing is ignored, and the finally block still nulls
     * the field.
     */
    public void reloadSwipable(long previewQueryResultId, String previewPath) {
        try {
            if (sharedCursor != null && !sharedCursor.isClosed()) {
                try { sharedCursor.close(); } catch (Exception e) {} finally { sharedCursor = null; }
            }
            // The result arrives in swipableCallback.onLoaded; any exception from starting the
            // load is logged rather than thrown.
            SwipableMediaLoader.load(context, swipableCallback, previewQueryResultId, previewPath);
        } catch (Exception e) {
            Logger2.logError(context, e.getMessage(), e);
        }
    }

    /**
     * Returns the static cursor, which may be null or already closed after reloadSwipable.
     */
    public static Cursor getSharedCursor() {
        return sharedCursor;
    }

    /**
     * Called when the loader finishes. If a tap left pendingPath set, the viewer starts on the new
     * cursor. The result is stored as sharedCursor even when it is null or closed.
     */
    public SwipableMediaLoader.LoaderCallback swipableCallback = new SwipableMediaLoader.LoaderCallback() {
        @Override
        public void onLoaded(Cursor result) {
            if (!TextUtils.isEmpty(pendingPath)) {
                if (result != null && !result.isClosed()) {
                    startSwipableViewer(result);
                } else {
                    Logger2.logError(context, "Swipable loader returned bad loader!");
                }
            }
            sharedCursor = result;
        }
    };

    /**
     * Synchronized on the adapter, since a tap and onLoaded can both try to consume pendingPath. A
     * null or empty pendingPath makes this a no-op.
     */
    private synchronized void startSwipableViewer(Cursor result) {
        if (!TextUtils.isEmpty(pendingPath)) {
            Intent intent = new Intent(context, SwipableMediaViewer.class);
            // Both -1 (not found) and -2 (error) fall to 0 below, so the viewer opens at the first
            // row.
            int position = findPathPosition(result, pendingPath);
            if (position < 0) {
                // Oops, we couldn't find the position of this path in the cursor.
                position = 0;
            }
            intent.putExtra("current_position", position);

            context.startActivity(intent);

            // Cleared after launching so a later onLoaded does not open the viewer a second time.
            pendingPath = null;
        }
    }

    // Returns the row of the given trash path, -1 if it is absent or -2 on error
    int findPathPosition(Cursor source, String path) {
        try {
            // moveToFirst is false for an empty cursor, giving -1. On a match, the cursor is left
            // on that row. For example, rows with paths a, b, c searched for c return 2.
            if (source != null && source.moveToFirst()) {
                int position = 0;
                do {
                    final String datapath = source.getString(source.getColumnIndex("trash_path"));
                    // Called on the search path, so a null trash_path in a row is just a mismatch;
                    // path itself must not be null.
                    if (path.equals(datapath)) {
                        return position;
                    }
                    position++;
                } while (source.moveToNext());
            }
            return -1;
        } catch (Exception e) {
            Logger2.logError(context, e.getMessage(), e);
            return -2;
        }
    }
}

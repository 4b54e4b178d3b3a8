/*
 * Binds database cursor rows to list item views for a file list, and keeps a multi-select set and
 * a preview state that change how each row is drawn. CursorAdapter.getView calls newView and
 * bindView; bindView fills a ViewHolder from the row, then calls updateItem, which calls
 * setThumbnail and updateFolderCount for the icon and badge. Sizes and counts that need a query
 * run in AsyncTasks, and each task drops its result if the view has since been rebound to another
 * id. Touches go through GestureTouchListener, which reads the holder from the touched view's tag,
 * so bindView must have set those tags first. The selection set, selected count, preview flags,
 * filter and multi-select flag are adapter fields shared by binding and the touch callbacks, and
 * the adapter reports changes to them by passing small objects to ei.post.
 */
package android.support.v7;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.AsyncTask;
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
import com.fenrarel.dumpster.preferences.Preferences;

import java.util.Date;
import java.util.HashSet;

public class dd extends CursorAdapter {
    private static final String TAG = dd.class.getSimpleName();

    /* Set of items that are selected */
    private HashSet<ItemKey> selectedItems = new HashSet<>();

    /* Number of items that are selected */
    private int selectedCount = 0;

    /* Application context */
    private Context context;
    /**
     * Kept next to the application context because colours are read from its resources and it is
     * passed to ei.post when the back button is clicked.
     */
    private Activity activity;

    /* Layout inflater */
    LayoutInflater inflater;

    /* Current filter */
    private ge filter;

    /* Preview opened status */
    private boolean previewOpen;

    /* Preview item Id */
    private long previewItemId;

    /* Preview item position */
    private int previewPosition;

    /* Multi select option */
    private boolean multiSelect;

    private int iconSize;
    /**
     * The list whose background follows the preview state and whose visible rows are redrawn after
     * selectAll and clearSelection.
     */
    private ListView listView;

    /**
     * Created once per adapter and applied to the name text on every bind.
     */
    private Typeface typeface = Typeface.create("sans-serif-light", Typeface.NORMAL);

    /*
        Constructor
     */
    public dd(Activity activity, Cursor cursor, ListView listView) {
        // Passing false turns off CursorAdapter's automatic requery, so new data appears only when
        // the caller changes or swaps the cursor.
        super(activity, cursor, false);
        this.context = activity.getApplicationContext();
        this.activity = activity;
        this.listView = listView;
        this.inflater = LayoutInflater.from(context);
        // The starting filter comes from the stored preference; setFilter can replace it, and each
        // bind and background task reads whatever the field holds at that moment.
        this.filter = ge.fromType(Preferences.getFilterType(context));
        iconSize = (int) gu.dpToPx(35f, context);
    }

    /*
        Get a view.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = null;
        try {
            // CursorAdapter moves the cursor to the position, calls newView when there is no
            // convertView, then calls bindView.
            v = super.getView(position, convertView, parent);
        } catch (IllegalStateException e) {
            /*
                The cursor may be invalid here; log and fall back to a fresh item view.
                android.support.v4.widget.CursorAdapter getView - IllegalStateException: This should only be called when the cursor is valid.
                android.support.v4.widget.CursorAdapter newView - Can't query cursor. %s
             */
            Logger.error(context, e.getMessage(), e, false);
            // The fallback view is inflated with no parent and is never bound, so it has no
            // ViewHolder tag and shows only the layout's defaults until it is recycled and bound
            // again.
            v = inflater.inflate(R.layout.list_item, null);
        } catch (Exception e) {
            // Other exceptions use the logging overload without the trailing false argument, but
            // they get the same unbound fallback row.
            Logger.error(context, e.getMessage(), e);
            v = inflater.inflate(R.layout.list_item, null);
        }
        return v;
    }

    /*
        Inflate new view
     */
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
        // Passing the parent with attachToRoot false lets the XML root keep its layout params,
        // while the list attaches the row itself.
        View view = inflater.inflate(R.layout.list_item, viewGroup, false);
        return view;
    }

    /*
        Bind a view
     */
    @Override
    public void bindView(View view, final Context context, final Cursor cursor) {
        // Retrieve view holder
        ViewHolder holder = (ViewHolder) view.getTag();
        // The holder is made only on a view's first bind, so the findViewById lookups are not
        // repeated when the list recycles the view.
        if (holder == null) {
            holder = new ViewHolder();
            holder.bindViews(view);
            view.setTag(holder);
            // Use the holder as the tag for the image buttons
            holder.image.setTag(holder);
            holder.imageBack.setTag(holder);
        }

        // Read item fields from the cursor
        holder.id = cursor.getLong(cursor.getColumnIndex("_id"));
        // Every field is read again on each bind, because a recycled view may last have shown a
        // different row.
        holder.type = cursor.getInt(cursor.getColumnIndex("item_type_code"));
        holder.state = cursor.getInt(cursor.getColumnIndex("state"));
        holder.size = cursor.getInt(cursor.getColumnIndex("size"));
        // This key is what selection compares against; ItemKey equality looks only at id and type.
        holder.itemKey = new ItemKey(holder.id, holder.type, holder.state, holder.size);
        holder.refreshed = false;
        // The cursor row index is later wrapped in en, ey and fc objects by the click and gesture
        // handlers.
        holder.position = cursor.getPosition();
        // State 1 marks a processing row: its date reads as processing, its size stays blank, and
        // taps and selection skip it.
        holder.processing = (1 == holder.state);

        // Add gesture touch detector
        final GestureTouchListener gestureTouchListener = new GestureTouchListener();
        // Each bind attaches a new listener with its own GestureDetector; the listener learns its
        // row from the view tag at touch time, not from this bind.
        holder.itemLayout.setOnTouchListener(gestureTouchListener);
        holder.image.setOnTouchListener(gestureTouchListener);

        /*
            Close preview for clicking the back button
         */
        holder.imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The holder is read from the clicked view's tag rather than captured here, so a
                // recycled view reports the row it now shows.
                ViewHolder holder = (ViewHolder) view.getTag();
                if (holder != null) {
                    // Close preview
                    ei.post(view.getContext(), new en(holder.position, true));

                    // After the close request with the row position, a second object built from 12
                    // and 200L is passed to ei.post with the activity.
                    ei.post(activity, new android.support.v7.InterstitialConfig(12, 200L));
                }
            }
        });

        // Update item type icon, name text and date text
        updateItem(holder, cursor, holder.type, isPreviewOpen());
    }

    /*
        Update item icon, name and date
     */
    private void updateItem(ViewHolder holder, Cursor cursor, int type, boolean isPreviewOpen) {
        // Checked on every bind, so when setPreview changes the id, rows change role on their next
        // bind.
        boolean isPreviewItemSelected = (holder.id == previewItemId) ? true : false;
        // The list background is set again on each row bind and follows the adapter's preview
        // flag.
        if (isPreviewOpen()) {
            listView.setBackgroundResource(R.color.shadow_listview);

        } else {
            listView.setBackgroundResource(R.color.white);
        }

        // Set name and size visibility
        holder.nameText.setText(cursor.getString(cursor.getColumnIndex("display_name")));
        // Visibility and colours are reset on every bind because a recycled view may carry
        // settings left by another row, for example by the default branch of the type switch,
        // which hides views.
        holder.sizeText.setVisibility(View.VISIBLE);
        holder.nameText.setVisibility(View.VISIBLE);
        holder.nameText.setTextColor(activity.getResources().getColor(R.color.list_item_text));
        holder.nameText.setTypeface(typeface);
        holder.dateText.setVisibility(View.VISIBLE);
        holder.dateText.setTextColor(activity.getResources().getColor(R.color.list_item_text));
        // Clears any drawables set on the date text, for the same recycling reason.
        holder.dateText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

        if (holder.processing) {
            holder.dateText.setText(context.getString(R.string.processing));
            holder.sizeText.setText("");
        } else {
            // The column holds epoch milliseconds; the text is the device locale's date format and
            // time format joined by one space.
            Date deletedDate = new Date(cursor.getLong(cursor.getColumnIndex("deleted_date")));
            StringBuilder date = new StringBuilder();
            if (deletedDate != null) {
                date.append(android.text.format.DateFormat.getDateFormat(context).format(deletedDate))
                        .append(" ")
                        .append(android.text.format.DateFormat.getTimeFormat(context).format(deletedDate));
            }
            holder.dateText.setText(date);
            // Folder sizes under a filter that needs a query are summed off the main thread. Until
            // the task returns, the size text stays empty.
            if (holder.type == 9050 && filter.needsQuery()) {
                // Copied so the task can later compare it with holder.id; if the view has been
                // rebound to another row, the ids differ and the late result is dropped.
                final long itemId = holder.id;
                holder.sizeText.setText("");
                new AsyncTask<Void, Void, String>() {
                    @Override
                    protected String doInBackground(Void... params) {
                        // Runs on a worker thread; the filter field is read when the task runs,
                        // not when it was started.
                        long size = hc.sumFileSizes(context, itemId, filter);
                        return gu.formatSize(size);
                    }

                    @Override
                    protected void onPostExecute(String s) {
                        // onPostExecute runs on the main thread, where it is safe to touch views.
                        showSize(s);
                    }

                    protected void showSize(String s) {
                        // An empty result leaves the size text blank, as it was set before the
                        // task started.
                        if (!TextUtils.isEmpty(s) && holder.id == itemId) {
                            holder.sizeText.setText(s);
                        }
                    }
                }.execute();
            } else {
                // In every other non-processing case the size column is formatted directly, with
                // no background work.
                String size = gu.formatSize(cursor.getLong(cursor.getColumnIndex("size")));
                holder.sizeText.setText(size);
            }
        }

        // Update cloud icon
        gt.updateCloudIcon(context, holder.state, holder.cloudStatus);

        // Display multi select checkbox in multi select mode
        if (isMultiSelect() && (!holder.refreshed) && (!holder.processing)) {
            // Membership uses ItemKey equality on id and type, so a row whose state or size has
            // changed since it was selected still shows as checked.
            if (selectedItems.contains(holder.itemKey)) {
                holder.itemLayout.setBackgroundResource(R.drawable.list_selector_background_transition_holo_light);
                holder.checkbox.setImageResource(R.drawable.ic_checkbook_white);
            } else {
                holder.itemLayout.setBackgroundResource(R.drawable.list_selector_holo_light);
                holder.checkbox.setImageResource(R.drawable.ic_checkbook_lightgray);
            }

            // Update UI
            holder.cloudStatus.setVisibility(View.GONE);
            // In multi-select mode the cloud status icon is hidden while the checkbox is shown.
            holder.checkbox.setVisibility(View.VISIBLE);
        } else {
            // Remove selection
            holder.itemLayout.setBackgroundResource(R.drawable.list_selector_holo_light);
            // Update UI
            holder.checkbox.setVisibility(View.GONE);
        }

        // Only type 9050 rows get a badge. While the preview is open, the preview row hides its
        // badge and the other rows use the alpha background colour.
        if (type != 9050) {
            holder.badgeText.setVisibility(View.GONE);
        } else {
            if (isPreviewOpen) {
                if (isPreviewItemSelected) {
                    holder.badgeText.setVisibility(View.GONE);
                } else {
                    holder.badgeText.setVisibility(View.VISIBLE);
                    // Set badge text
                    updateFolderCount(holder, cursor);
                    // Faded badge background for rows that are not the preview row while the
                    // preview is open.
                    holder.badgeText.setBackgroundResource(R.color.list_item_folder_alpha);
                }

            } else {
                holder.badgeText.setVisibility(View.VISIBLE);
                // Set badge text
                updateFolderCount(holder, cursor);
                // Full-colour badge background when no preview is open.
                holder.badgeText.setBackgroundResource(R.color.list_item_folder);
            }
        }

        // Read for every type, but only types 9011 and 9110 pass it on; every other listed type
        // passes null and so always shows its default drawable.
        final String thumbnailPath = cursor.getString(cursor.getColumnIndex("thumbnail_path"));
        // Each known type code picks its own drawable and colour resources; all of them share the
        // layout logic in setThumbnail.
        switch (type) {
            case 9011:
                setThumbnail(holder, isPreviewOpen, isPreviewItemSelected, thumbnailPath, R.drawable.ic_image, R.drawable.ic_image_alpha, R.drawable.ic_image_back, R.color.list_item_image, R.color.list_item_image_alpha);
                break;

            case 9013:
                setThumbnail(holder, isPreviewOpen, isPreviewItemSelected, null, R.drawable.ic_video, R.drawable.ic_video_alpha, R.drawable.ic_video_back, R.color.list_item_video, R.color.list_item_video_alpha);
                break;

            case 9015:
                setThumbnail(holder, isPreviewOpen, isPreviewItemSelected, null, R.drawable.ic_audio, R.drawable.ic_audio_alpha, R.drawable.ic_audio_back, R.color.list_item_audio, R.color.list_item_audio_alpha);
                break;

            case 9017:
                setThumbnail(holder, isPreviewOpen, isPreviewItemSelected, null, R.drawable.ic_document, R.drawable.ic_document_alpha, R.drawable.ic_document_back, R.color.list_item_document, R.color.list_item_document_alpha);
                break;

            case 9019:
                setThumbnail(holder, isPreviewOpen, isPreviewItemSelected, null, R.drawable.ic_file, R.drawable.ic_file_alpha, R.drawable.ic_file_back, R.color.list_item_file, R.color.list_item_file_alpha);
                break;

            case 9110:
                setThumbnail(holder, isPreviewOpen, isPreviewItemSelected, thumbnailPath, R.drawable.ic_application, R.drawable.ic_application_alpha, R.drawable.ic_app_back, R.color.list_item_app, R.color.list_item_app_alpha);
                break;

            case 9050:
                setThumbnail(holder, isPreviewOpen, isPreviewItemSelected, null, R.drawable.ic_folder, R.drawable.ic_folder_alpha, R.drawable.ic_folder_back, R.color.list_item_folder, R.color.list_item_folder_alpha);
                break;

            // Unknown type codes hide the images, lines, shadow and badge, and keep only the
            // divider, so a recycled view shows none of the previous row's icon.
            default:
                holder.image.setAlpha(255);
                holder.image.setImageDrawable(null);
                holder.image.setVisibility(View.GONE);
                holder.imageBack.setImageDrawable(null);
                holder.imageBack.setVisibility(View.GONE);
                holder.leftLine.setBackgroundResource(R.color.transparent);
                holder.leftLine.setVisibility(View.GONE);
                holder.rightLine.setBackgroundResource(R.color.transparent);
                holder.rightLine.setVisibility(View.GONE);
                holder.divider.setVisibility(View.VISIBLE);
                holder.imageShadow.setVisibility(View.GONE);
                holder.badgeText.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Draws one of three layouts: the preview row with its back button, the other rows while a
     * preview is open (alpha drawables), or the normal closed layout. The color argument is always
     * used for the right line and for the left line when closed; colorAlpha is used for the left
     * line when open.
     */
    private void setThumbnail(ViewHolder holder, boolean isPreviewOpen, boolean isPreviewItemSelected, String thumbnailPath, int defaultThumbnail, int defaultThumbnailAlpha, int thumbnailBack, int color, int colorAlpha) {
        try {
            holder.imageBack.setImageResource(thumbnailBack);
            holder.rightLine.setBackgroundResource(color);
            // While a preview is open, every row's left line takes the faded colour, including the
            // preview row, whose left line is then hidden.
            if (isPreviewOpen) {
                holder.leftLine.setBackgroundResource(colorAlpha);
            } else {
                holder.leftLine.setBackgroundResource(color);
            }

            // Set when there is no path, when decoding returns null, or when decoding runs out of
            // memory; in each case the default drawable is used instead of a bitmap.
            boolean setDefaultThumbnail = false;
            if (isPreviewOpen) {
                // The preview row shows the back button in place of its image, and that button's
                // click listener closes the preview.
                if (isPreviewItemSelected) {
                /* Show the back button */
                    holder.itemLayout.setBackgroundResource(R.color.white);
                    holder.image.setVisibility(View.GONE);
                    holder.imageBack.setVisibility(View.VISIBLE);
                    holder.imageShadow.setVisibility(View.GONE);
                    holder.leftLine.setVisibility(View.GONE);
                    holder.rightLine.setVisibility(View.VISIBLE);
                    holder.divider.setVisibility(View.VISIBLE);
                } else {
                /* Show default thumbnail if the path gives no bitmap */
                    holder.itemLayout.setBackgroundResource(R.color.shadow_listview);
                    // Rows that are not the preview row use a darker background and the alpha
                    // default drawable.
                    holder.image.setVisibility(View.VISIBLE);
                    holder.imageBack.setVisibility(View.GONE);
                    holder.imageShadow.setVisibility(View.GONE);
                    // This is the same decode as in the closed branch, but here a decoded bitmap
                    // also shows the shadow view.
                    if (!TextUtils.isEmpty(thumbnailPath)) {
                        // try to read the thumbnail file
                        try {
                            // decodeFile returns null when the file is missing or cannot be
                            // decoded; it decodes at full size on the main thread on every bind.
                            Bitmap bitmap = BitmapFactory.decodeFile(thumbnailPath);
                            if (null != bitmap) {
                                holder.image.setImageBitmap(bitmap);
                                holder.imageShadow.setVisibility(View.VISIBLE);
                            } else {
                                setDefaultThumbnail = true;
                            }
                        } catch (OutOfMemoryError e) {
                            // OutOfMemoryError is an Error, not an Exception, so the outer catch
                            // would not see it; catching it here lets the row fall back to the
                            // default drawable.
                            Logger.error(context, TAG, "Memory: " + e, e, false);
                            setDefaultThumbnail = true;
                        }
                    } else {
                        setDefaultThumbnail = true;
                    }

                    if (setDefaultThumbnail) {
                        Logger.info(context, TAG, "Using default thumbnail for holder [ " + holder.id + "].." );
                        holder.image.setImageResource(defaultThumbnailAlpha);
                    }
                    // While a preview is open, other rows show the left line and hide the divider.
                    holder.leftLine.setVisibility(View.VISIBLE);
                    holder.rightLine.setVisibility(View.GONE);
                    holder.divider.setVisibility(View.GONE);
                }
            } else {
                /* Check for thumbnail valid path */
                holder.image.setVisibility(View.VISIBLE);
                // Closed layout: only the image is shown, with no back button and no shadow, even
                // when a bitmap is decoded.
                holder.imageBack.setVisibility(View.GONE);
                holder.imageShadow.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(thumbnailPath)) {
                    // try to read the thumbnail file
                    try {
                        Bitmap bitmap = BitmapFactory.decodeFile(thumbnailPath);
                        if (null != bitmap) {
                            Logger.info(context, TAG, "Setting file thumbnail from path..");
                            holder.image.setImageBitmap(bitmap);
                        } else {
                            setDefaultThumbnail = true;
                        }
                    } catch (OutOfMemoryError e) {
                        Logger.error(context, TAG, "Memory: " + e, e, false);
                        setDefaultThumbnail = true;
                    }

                } else {
                    setDefaultThumbnail = true;
                }

                if (setDefaultThumbnail) {
                    Logger.info(context, TAG, "Using default thumbnail for holder [" + holder.id + "].." );
                    // Uses the full default drawable here, while the open-preview branch uses the
                    // alpha variant.
                    holder.image.setImageResource(defaultThumbnail);
                }
                holder.leftLine.setVisibility(View.VISIBLE);
                holder.rightLine.setVisibility(View.GONE);
                // Closed layout shows both the left line and the divider.
                holder.divider.setVisibility(View.VISIBLE);
            }
            // Opacity goes back to full (255 on a 0 to 255 scale) on every path except an
            // exception, matching the default branch of the type switch.
            holder.image.setAlpha(255);
        } catch (Exception e) {
            // Any other failure is logged, and the row keeps whatever state was set before the
            // throw.
            Logger.error(context, TAG, "Failed to handle item UI: " + e, e);
        }
    }

    /*
        Update folder count
     */
    private void updateFolderCount(ViewHolder holder, Cursor cursor) {
        // Count from the cursor when no query is needed
        if(!filter.needsQuery()) {
            // When the filter needs no query, the count comes from the cursor through
            // hd.countByFilter, on the main thread during the bind.
            long count = hd.countByFilter(cursor, filter);
            holder.badgeText.setText(String.valueOf(count));
        } else {
            // Otherwise count in the background
            final long itemId = holder.id;
            // Otherwise the count runs in a background task, and the badge keeps its earlier text
            // until the task returns.
            new AsyncTask<Void,Void,Long>(){
                @Override
                protected Long doInBackground(Void... voids) {
                    return countFolder();
                }

                @Override
                protected void onPostExecute(Long result) {
                    showCount(result);
                }

                protected Long countFolder() {
                    // hc.countFilteredFiles gets the copied item id and the filter field as it is
                    // when the worker runs.
                    return hc.countFilteredFiles(context, itemId, filter);
                }

                protected void showCount(Long result)
                {
                    // -1 means the count is not available
                    if(result != -1 && holder.id == itemId) {
                        // A result of -1 is ignored, and so is any result for an id that the
                        // holder no longer shows.
                        holder.badgeText.setText(String.valueOf(result));
                    }
                }
            }.execute();
        }
    }

    @Override
    public int getViewTypeCount() {
        // With one view type, any recycled view can be bound to any row; this works because every
        // row uses the same list_item layout and holder.
        return 1; // Using single view type
    }

    @Override
    public int getItemViewType(int position) {
        return 0; // Using single view type
    }

    public boolean isPreviewOpen() {
        return previewOpen;
    }

    /**
     * Only stores the values; nothing is redrawn here, so the change shows when rows are next
     * bound.
     */
    public void setPreview(boolean open, long id, int position) {
        this.previewOpen = open;
        this.previewItemId = id;
        this.previewPosition = position;
    }

    /**
     * Returns the position from the last setPreview call, or 0 if setPreview has never been
     * called.
     */
    public int getPreviewPosition() {
        return this.previewPosition;
    }

    public boolean isMultiSelect() {
        return multiSelect;
    }

    /**
     * Sets only the flag; it neither clears the selection nor redraws, so rows pick up the new
     * mode on their next bind.
     */
    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }

    /**
     * Rebuilds the selection from every cursor row. Walking the cursor moves its position, which
     * is safe because getView moves it back to each row before binding.
     */
    public void selectAll() {
        selectedItems.clear();
        selectedCount = 0;

        try {
            // With no cursor, the set and count are still cleared, but no fa object is posted and
            // no views are redrawn.
            Cursor cursor = getCursor();
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        long id = cursor.getInt(cursor.getColumnIndex("_id"));
                        int type = cursor.getInt(cursor.getColumnIndex("item_type_code"));
                        int state = cursor.getInt(cursor.getColumnIndex("state"));
                        long size = cursor.getLong(cursor.getColumnIndex("size"));
                        selectedItems.add(new ItemKey(id, type, state, size));

                        selectedCount++;
                    } while (cursor.moveToNext());
                }

                /* Set selected count */
                setSelectedCount(selectedCount);

                /* Update view */
                this.listView.invalidateViews();
            }
        } catch (Exception e) {
            // mContext is CursorAdapter's own stored context.
            Logger.error(mContext, TAG, "Failed to selectAll: " + e.getMessage(), e);
        }
    }

    /**
     * Clears the set, posts a count of zero through setSelectedCount, and redraws the visible
     * rows.
     */
    public void clearSelection() {
        selectedItems.clear();
        setSelectedCount(0);
        listView.invalidateViews(); // Update view
    }

    /**
     * Removes the key if present and adds it otherwise, moving the count by one; for example, with
     * a count of 2, toggling a selected key leaves 1. Views are not redrawn here; an ey object
     * with the position is passed to ei.post.
     */
    public void toggleSelection(int position, ItemKey item) {
        boolean positionNeedRefresh = true;
        if (selectedItems.contains(item)) {
            // Remove selection
            selectedItems.remove(item);
            setSelectedCount(selectedCount - 1);
            positionNeedRefresh = true;
        } else {
            // Add selection
            selectedItems.add(item);
            setSelectedCount(selectedCount + 1);
            positionNeedRefresh = true;

        }

        // Refresh position
        if (positionNeedRefresh) {
            ey itemPosition = new ey(position, true);
            ei.post(context, itemPosition);
        }
    }

    /**
     * Every change to the count passes through here, so each one also passes an fa object holding
     * the new count to ei.post.
     */
    private void setSelectedCount(int count) {
        selectedCount = count;

        // Fire event with current item count
        fa countResult = new fa(selectedCount);
        ei.post(context, countResult);
    }

    public int getSelectedCount() {
        return selectedCount;
    }

    /**
     * The array follows HashSet iteration order, not list order.
     */
    public ItemKey[] getSelectedItems() {
        return selectedItems.toArray(new ItemKey[selectedItems.size()]);
    }

    /**
     * No redraw happens here; badges and sizes use the new filter when rows are next bound.
     */
    public void setFilter(ge filter) {
        this.filter = filter;
    }

    /**
     * A value key for the selection set; state and size go along as data but do not affect
     * equality.
     */
    public static class ItemKey {
        private long id = 0;
        private int type = 0;
        private int state = 0;
        private long size = 0;

        public ItemKey(long id, int type, int state, long size) {
            this.id = id;
            this.type = type;
            this.state = state;
            this.size = size;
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

        public long getSize() {
            return size;
        }

        @Override
        public boolean equals(Object o) {
            // Two keys are equal when id and type both match; state and size are ignored.
            return ((o instanceof ItemKey) ? ((this.id == ((ItemKey) o).id) && ((this.type == ((ItemKey) o).type))) : false);
        }

        @Override
        public int hashCode() {
            // Example: id 5 and type 9011 give (5 + 41) * 41 + 9011 = 10897. Only id and type feed
            // the hash, matching equals.
            return (int) ((((this.id + 41)) * 41) + this.type);
        }

    }


    /**
     * One instance per bind; the holder field is replaced on every touch event before the detector
     * sees it.
     */
    private class GestureTouchListener implements View.OnTouchListener {
        private ViewHolder holder;
        /**
         * Fling is not used, and show-press keeps the default behaviour.
         */
        private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {
                super.onShowPress(e);
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (holder != null) {
                    Logger.info(context, TAG, "Clicked item with id [" + holder.id + "]");
                    // In multi-select, a tap toggles the row. If that empties a selection that was
                    // not empty, an er(false) object goes to ei.post and the tracker records the
                    // cancel; for example, with one item selected, tapping it gives a count of 0.
                    if ((isMultiSelect()) && (!holder.refreshed) && (!holder.processing)) {
                        int previousCount = getSelectedCount();
                        toggleSelection(holder.position, holder.itemKey);
                        if (getSelectedCount() == 0 && previousCount != 0) {
                            // Disable multiselect
                            er visibility = new er(false);
                            ei.post(context, visibility);

                            AnalyticsTracker.trackEvent(android.support.v7.UiComponent.DUMPSTER_MAIN, "multiselect", "cancelled_single_tap");
                        }
                    } else if (!holder.processing) {
                        // Request to display item content
                        fc selectedPosition = new fc(holder.position);
                        // Outside multi-select, a tap on a row that is not processing passes an fc
                        // object with the row position to ei.post.
                        ei.post(context, selectedPosition);
                    }
                }

                // Always consume the tap
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (holder != null) {
                    // In multi-select, a long press behaves like a tap and toggles the row, with
                    // the same handling when the selection becomes empty.
                    if ((isMultiSelect()) && (!holder.refreshed) && (!holder.processing)) {
                        int previousCount = getSelectedCount();
                        toggleSelection(holder.position, holder.itemKey);
                        if (getSelectedCount() == 0 && previousCount != 0) {
                            // Disable multiselect
                            er visibility = new er(false);
                            ei.post(context, visibility);

                            AnalyticsTracker.trackEvent(android.support.v7.UiComponent.DUMPSTER_MAIN, "multiselect", "cancelled_long_press");
                        }
                    } else if (!holder.processing) {
                        // Toggle selection
                        toggleSelection(holder.position, holder.itemKey);
                        if (getSelectedCount() > 0) {
                            er visibility = new er(true);
                            ei.post(context, visibility);

                            AnalyticsTracker.trackEvent(android.support.v7.UiComponent.DUMPSTER_MAIN, "multiselect", "start_long_press");
                        }
                    }

                }
            }
        };
        /**
         * Built from the adapter's application context when the listener is created in bindView.
         */
        private GestureDetector gestureDetector = new GestureDetector(context, gestureListener);

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            try {
                // Reading the tag on each event makes the callbacks act on the row the view shows
                // now.
                holder = (ViewHolder) v.getTag();
                gestureDetector.onTouchEvent(event);

            } catch (IllegalStateException e) {
                Logger.error(mContext, e.getMessage(), e, false);

            } catch (Exception e) {
                Logger.error(mContext, e.getMessage(), e);
            }
            return true;
        }
    }

    /**
     * Caches a row's child views and the values read from its cursor row; one holder is stored as
     * the tag of the row and of both image buttons.
     */
    private class ViewHolder {
        long id;
        int type;
        int position;
        int state;
        long size;
        boolean processing;

        ItemKey itemKey;
        boolean refreshed;

        ViewGroup itemLayout;

        TextView badgeText;
        View divider;
        View rightLine;
        View leftLine;
        ImageButton image;
        ImageButton imageBack;
        View imageShadow;
        TextView nameText;
        TextView dateText;
        TextView sizeText;
        ImageView checkbox;
        ImageView cloudStatus;

        public void bindViews(View view) {
            // Called once per inflated view from bindView; each lookup expects an id from the
            // list_item layout.
            if (view != null) {
                this.itemLayout = (ViewGroup) view.findViewById(R.id.list_item_layout);
                this.badgeText = (TextView) view.findViewById(R.id.list_item_badge);
                this.divider = (View) view.findViewById(R.id.list_item_divider);
                this.rightLine = (View) view.findViewById(R.id.list_item_image_right_line);
                this.leftLine = (View) view.findViewById(R.id.list_item_image_left_line);
                this.image = (ImageButton) view.findViewById(R.id.list_item_image);
                this.imageBack = (ImageButton) view.findViewById(R.id.list_item_image_back);
                this.imageShadow = (View) view.findViewById(R.id.list_item_image_shadow);
                this.nameText = (TextView) view.findViewById(R.id.list_item_name);
                this.dateText = (TextView) view.findViewById(R.id.list_item_date);
                this.sizeText = (TextView) view.findViewById(R.id.list_item_size);
                this.checkbox = (ImageView) view.findViewById(R.id.list_item_checkbox);
                this.cloudStatus = (ImageView) view.findViewById(R.id.list_item_cloud_status);
            }
        }
    }
}

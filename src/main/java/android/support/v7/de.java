/*
 * Serves a list adapter that wraps a second adapter f, built from the given cursor and list view,
 * and splices one native ad row into its rows. Each position-based call first asks getItemViewType
 * whether the row is the ad row (type c). Otherwise d shifts the position and the call goes to f.
 * The ad row exists only while flag i is set, and notifyDataSetChanged keeps i in step with h().
 * Ad rows inflate list_item_native_ad, cache their views in holder a, then bind text, icons and
 * click handlers from the ad object.
 */
package android.support.v7;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.AsyncTask;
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

import com.fenrarel.dumpster.logger.Logger;
import com.fenrarel.dumpster.ui.UpgradeActivity;

/**
 * Wraps the file list adapter and inserts a native ad row into it.
 */
public class de extends BaseAdapter {

    private static final String b = de.class.getSimpleName();

    /**
     * Ad bound into the ad row; set by a(dr), and h() needs it non-null before the row is shown.
     */
    dr a_3;

    private Activity d = null;
    private Context e = null;
    private dd f = null;
    private ListView g = null;
    private LayoutInflater h = null;
    /**
     * True while the ad row occupies a slot. Only notifyDataSetChanged sets it, from h(), and
     * getItemViewType, d and a(int) shift positions only while it is true.
     */
    private boolean i = false;
    /**
     * Show flag set by a(boolean) and by a(dr); h() needs it true.
     */
    private boolean j = false;
    /**
     * View type of the ad row: f's view type count, read once in the constructor. It lies one past
     * f's own types, which matches the extra slot in getViewTypeCount.
     */
    private int c;

    // Typefaces
    private Typeface n = Typeface.create("sans-serif-light", Typeface.NORMAL);
    private Typeface o = Typeface.create("sans-serif-light", Typeface.BOLD);

    /**
     * Pixel sizes from gu.a applied to 50, 35 and 60 with the application context; k is used as
     * both the width and the height of ad thumbnail requests.
     */
    private int k;
    private int l;
    private int m;


    public de(Activity mainActivity, Cursor cursor, ListView listView) {
        d = mainActivity;
        e = d.getApplicationContext();
        // f receives the same activity, cursor and list view, and every cursor-backed row is
        // delegated to it.
        f = new dd(mainActivity, cursor, listView);
        c = f.getViewTypeCount();
        g = listView;
        h = LayoutInflater.from(e);
        j = false;

        k = (int) gu.a(50f, e);
        l = (int) gu.a(35f, e);
        m = (int) gu.a(60f, e);
    }

    /**
     * Whether the ad row should exist: an ad is set, showing is on, and f has at least one row, so
     * an empty list never shows an ad on its own.
     */
    private boolean h() {
        return a_3 != null && j && f != null && f.getCount() > 0;
    }

    /**
     * Turns the ad row on or off without touching the ad; notifyDataSetChanged then recomputes i.
     */
    public void a(boolean show) {
        j = show;
        notifyDataSetChanged();
    }

    /**
     * Stores a new ad and turns showing on in one step, so the row appears as soon as f has rows.
     */
    public void a(dr nativeAd) {
        this.a_3 = nativeAd;
        j = true;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Adds one only when h() holds; for example, 5 cursor rows with an ad give 6.
        int res = f.getCount();
        if (h()) {
            res++;
        }
        return res;
    }

    @Override
    public Object getItem(int position) {
        Object res = null;
        // The ad row returns the ad object itself; any other row is mapped to f's position first.
        if (getItemViewType(position) == c) {
            res = a_3;
        } else {
            res = f.getItem(d(position));
        }
        return res;
    }

    @Override
    public long getItemId(int position) {
        long res = -1;
        int viewType = getItemViewType(position);
        // The ad row has no cursor id, so its adapter position serves as the id.
        if (viewType == c) {
            res = position;

        } else {
            res = f.getItemId(d(position));
        }
        return res;
    }

    @Override
    public int getViewTypeCount() {
        // One extra type is reserved so the list recycles ad views apart from f's views.
        return f.getViewTypeCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        int res = 0;
        // Before the ad row is live, positions match f's one to one.
        if (i) {
            if (c(position)) {
                res = c;
            } else {
                res = f.getItemViewType(d(position));
            }
        } else { //ad row not shown, reply cursor
            res = f.getItemViewType(position);
        }
        return res;
    }

    /**
     * Picks the ad slot from the total count. With 2 rows or fewer it is the last row, otherwise
     * position 2. For example, 1 cursor row gives count 2 and the ad at position 1, while 5 cursor
     * rows give count 6 and the ad at position 2.
     */
    private boolean c(int position) {
        boolean res = false;
        int count = getCount();
        if (count <= 2 && position == count - 1) {
            res = true;
        } else if (count > 2 && position == 2) {
            res = true;
        }
        return res;
    }

    /**
     * Converts the adapter position to the cursor's position.
     * @param adapterPosition Position in relation to the Adapter.
     * @return The position in relation to the Cursor's data.
     */
    private int d(int adapterPosition) {

        // Rows after the ad slot move back by one, so with the ad at 2, adapter positions 3 to 5
        // map to cursor rows 2 to 4. Positions up to 2 pass through, which also covers a short
        // list where the ad is last.
        if (i && adapterPosition > 2) {
            adapterPosition--;
        }

        return adapterPosition;
    }

    /**
     * Converts the Cursor's position to the Adapter's position.
     * This is the reverse of {@link #d(int)}
     * @param cursorPosition The position in relation to the Cursor's data.
     * @return Position in relation to the Adapter.
     */
    public int a(int cursorPosition) {
        // Cursor rows from 2 on move forward past the ad slot, so cursor row 2 becomes adapter
        // position 3.
        if (i && cursorPosition >= 2) {
            cursorPosition++;
        }

        return cursorPosition;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View res = null;
        try {
            // A convertView reaching the ad branch came from the ad view type, because
            // getItemViewType keeps the types apart.
            int viewType = getItemViewType(position);
            if (viewType == c) {
                if (convertView == null) {
                    convertView = a(parent);
                }

                // Binding runs on every call, whether the view is new or recycled.
                a(convertView, a_3, position);
                res = convertView;
            } else {
                res = f.getView(d(position), convertView, parent);
            }
        } catch (ClassCastException e) {
            Logger.error(this.e, b, e.getMessage(), e, false);
        } catch (Exception e) {
            Logger.error(this.e, b, e.getMessage(), e);
        }
        return res;
    }

    @Deprecated
    private View a(ViewGroup parent) {
        View res = null;

        if (h != null) {
            try {
                // If inflating against the parent throws, the layout is inflated again without a
                // parent; a missing inflater yields null.
                res = h.inflate(R.layout.list_item_native_ad, parent, false);
            } catch (Exception e) {
                Logger.error(this.e, b, e.getMessage(), e);
                res = h.inflate(R.layout.list_item_native_ad, null);
            }

        }

        return res;
    }

    @Deprecated
    private void a(View view, final dr ad, int position) {
        boolean isUpgradeAd = ad.c();

        // The holder is cached on the view under tag_id_main_adapter, so the id lookups run once
        // per inflated ad view.
        a holder = (a) view.getTag(R.id.tag_id_main_adapter);
        if (holder == null) {
            holder = new a();
            holder.a(view);
            view.setTag(R.id.tag_id_main_adapter, holder);
        }

        // start A/B test
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // ad.b() chooses which of the two keys is passed to gz.a, and the call runs off
                // the UI thread through AsyncTask.
                boolean isAppAd = ad.b();
                gz.a(isAppAd ? "abtest_nativeapp_v1" : "abtest_nativenonapp_v1");
                return null;
            }
        }.execute();

        // Click handlers are attached before the text and images are bound.
        a(holder, ad);

        final String appName = ad.d();
        final String appDescription = ad.e();
        final Float appRating = ad.i();
        final String thumbnail_path = ad.f();

        final String callToAction = ad.h();

        // fall back to defaults for empty fields
        final String finalAppName = TextUtils.isEmpty(appName) ? e.getString(R.string.native_ads_title) : appName;
        final String finalAppDescription = TextUtils.isEmpty(appDescription) ? e.getString(R.string.native_ads_subtitle) : appDescription;

        a(holder, isUpgradeAd, position, finalAppName, finalAppDescription, callToAction, appRating, thumbnail_path);
    }

    /**
     * Every view state is written on each bind, because a recycled row keeps whatever a previous
     * bind left on it.
     */
    private void a(a holder, boolean upgrade, int position, final String appName, final String appDescription, String callToAction, Float rating, String thumbnail_path) {
        // The holder records the adapter position it was last bound to.
        holder.a = position;

        holder.l.setVisibility(View.GONE);
        holder.j.setVisibility(View.VISIBLE);
        holder.j.setTextColor(e.getResources().getColor(R.color.list_item_text));
        holder.j.setTypeface(n);
        holder.k.setVisibility(View.VISIBLE);
        holder.k.setTextColor(e.getResources().getColor(R.color.list_item_text));
        holder.k.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

        holder.o.setVisibility(View.INVISIBLE);
        holder.p.setVisibility(View.INVISIBLE);
        holder.q.setVisibility(View.INVISIBLE);
        holder.r.setVisibility(View.INVISIBLE);
        holder.s.setVisibility(View.INVISIBLE);

        // Both branches set the same background, text, colors and typeface; only the non-upgrade
        // branch sets the download drawable on o and shows s.
        if (upgrade) {
            holder.b.setBackgroundResource(R.color.shadow_nativead);

            holder.j.setText(appName);
            holder.k.setText(appDescription);

            holder.j.setVisibility(View.VISIBLE);
            holder.k.setVisibility(View.VISIBLE);
            holder.j.setTextColor(e.getResources().getColor(R.color.list_item_text));
            holder.k.setTextColor(e.getResources().getColor(R.color.list_item_text));
            holder.j.setTypeface(n);

            holder.p.setVisibility(View.INVISIBLE);
            holder.q.setVisibility(View.INVISIBLE);
            holder.r.setVisibility(View.INVISIBLE);
            holder.o.setVisibility(View.INVISIBLE);
            holder.s.setVisibility(View.INVISIBLE);
        } else {
            holder.b.setBackgroundResource(R.color.shadow_nativead);

            holder.j.setVisibility(View.VISIBLE);
            holder.k.setVisibility(View.VISIBLE);
            holder.j.setTextColor(e.getResources().getColor(R.color.list_item_text));
            holder.k.setTextColor(e.getResources().getColor(R.color.list_item_text));
            holder.j.setTypeface(n);

            holder.j.setText(appName);
            holder.k.setText(appDescription);

            holder.p.setVisibility(View.INVISIBLE);
            holder.q.setVisibility(View.INVISIBLE);
            holder.r.setVisibility(View.INVISIBLE);
            holder.o.setImageResource(R.drawable.ic_file_download_grey600_24dp);
            holder.o.setVisibility(View.VISIBLE);
            holder.s.setVisibility(View.VISIBLE);
            holder.s.setTextColor(e.getResources().getColor(R.color.list_item_text));
        }

        // After either branch the call-to-action text is shown and o is hidden.
        holder.t.setVisibility(View.VISIBLE);
        holder.t.setText(callToAction);
        holder.o.setVisibility(View.GONE);

        // When e() is true, which the icon click handler treats as the preview being open, the row
        // uses the translucent background and alpha 85 and hides divider d. Otherwise it uses the
        // opaque background, shows d and sets alpha 255.
        if (e()) {
            holder.f.setBackgroundResource(R.color.list_item_native_ad_alpha);
            holder.d.setVisibility(View.GONE);
            holder.i.setVisibility(View.GONE);

            holder.g.setVisibility(View.VISIBLE);
            holder.g.setAlpha(85);
            holder.h.setVisibility(View.GONE);
            holder.f.setVisibility(View.VISIBLE);
            holder.e.setVisibility(View.GONE);

            if (upgrade) {
                // Upgrade rows use the launcher icon and make no thumbnail request.
                holder.g.setImageResource(R.mipmap.ic_launcher);
            } else if (!TextUtils.isEmpty(thumbnail_path)) {
                // show the default icon until the thumbnail is loaded
                try {
                    a(holder, true);

                    // thumbnail_path goes to hq with size k by k and the alpha ad drawable, aimed
                    // at holder.g. If building that request throws, the default icon stays and the
                    // error is logged.
                    hq.b(e)
                            .a(thumbnail_path)
                            .a(k, k)
                            .b(R.drawable.ic_native_ad_alpha)
                            .a(holder.g);
                } catch (Exception e) {
                    a(holder, true);
                    Logger.error(d, e.getMessage(), e);
                }
            } else {
                // no thumbnail, use the default ad icon
                a(holder, true);
            }
        } else {
            holder.f.setBackgroundResource(R.color.list_item_native_ad);
            holder.d.setVisibility(View.VISIBLE);
            holder.i.setVisibility(View.GONE);

            holder.g.setVisibility(View.VISIBLE);
            holder.g.setAlpha(255);
            holder.h.setVisibility(View.GONE);
            holder.f.setVisibility(View.VISIBLE);
            holder.e.setVisibility(View.GONE);

            if (upgrade) {
                holder.g.setImageResource(R.mipmap.ic_launcher);
            } else {
                // The default icon is set here and again inside the try, so the row holds it
                // before any thumbnail request.
                a(holder, false);

                // show the default icon until the thumbnail is loaded
                if (!TextUtils.isEmpty(thumbnail_path)) {
                    try {
                        a(holder, false);

                        // Same request as the preview-open case, but with the regular ad drawable
                        // as the fallback image.
                        hq.b(e)
                                .a(thumbnail_path)
                                .a(k, k)
                                .b(R.drawable.ic_native_ad)
                                .a(holder.g);
                    } catch (Exception e) {
                        a(holder, false);
                        Logger.error(d, b, "Error loading ad thumbnail, using default: " + e, e);
                    }
                }
                else {
                    Logger.info(d, b, "no ad thumbnail, using default icon");
                }
            }
        }

        if (e()) {
            // The list view's own background also follows e() and is reset on each ad row bind.
            g.setBackgroundResource(R.color.shadow_listview);
        } else {
            g.setBackgroundResource(R.color.white);
        }

        // badge never shows on ad
        holder.c.setVisibility(View.GONE);
    }

    /**
     * Chooses the alpha or the regular default ad drawable for the icon.
     */
    private void a(a holder, boolean previewOpen) {
        if (previewOpen) {
            holder.g.setImageResource(R.drawable.ic_native_ad_alpha);
        } else {
            holder.g.setImageResource(R.drawable.ic_native_ad);
        }
    }

    private void a(final a holder, final dr ad) {
        ad.j();

        // Listeners are cleared first, because a reused holder may still carry the previous ad's
        // handlers.
        holder.b.setOnTouchListener(null);
        holder.g.setOnTouchListener(null);

        holder.u.setOnClickListener(null);

        // Upgrade ads open UpgradeActivity with the source extra nativead and the enter animation.
        // Other ads hand the clickable view u to the ad, and a row click reports through gz.b
        // before clicking u.
        if (ad.c()) {
            holder.b.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(d.getApplicationContext(), UpgradeActivity.class);
                    intent.putExtra("upgrade_flow_source", "nativead");
                    d.startActivity(intent);

                    d.overridePendingTransition(R.anim.activity_enter, R.anim.activity_static);
                }
            });
        } else {
            ad.a(holder.u);

            holder.b.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.info(e, "Native ad clicked, submitting goal event and opening ad..");

                    if (ad.b()) {
                        gz.b("abtest_nativeapp_v1", "nativead_1st_click");
                    } else {
                        gz.b("abtest_nativenonapp_v1", "nativead_1st_click");
                    }

                    holder.u.performClick();
                }
            });
        }

        // The icon forwards its click to the row unless e() is true; in that case it calls ei.a
        // with an en built from f.b() and true.
        holder.g.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!e()) {
                    holder.b.performClick();
                } else {
                    Logger.info(e, "Native ad icon clicked while preview open, closing preview..");

                    // close preview
                    ei.a(d, new en(f.b(), true));
                }
            }
        });
    }

    public boolean a() {
        return f.c();
    }

    public void b(boolean selected) {
        f.a(selected);
    }

    public int b() {
        return f.f();
    }

    public void c() {
        f.d();
    }

    public void d() {
        f.e();
    }

    /**
     * Rebinds one row in place: the child index is the position minus the first visible position.
     * For a row off screen, getChildAt gives null, getView builds a new view, and that view is
     * discarded.
     */
    public void b(int position) {
        int visiblePosition = position - g.getFirstVisiblePosition();
        View selectedView = g.getChildAt(visiblePosition);
        getView(position, selectedView, g);
    }

    public boolean e() {
        return f.a();
    }

    public void a(boolean isOpened, long attachmentId, int position) {
        // The adapter position goes through d first, so f receives the cursor row rather than a
        // position shifted by the ad.
        f.a(isOpened, attachmentId, d(position));
    }

    public Cursor f() {
        return f.getCursor();
    }

    public void a(Cursor cursor) {
        f.changeCursor(cursor);
    }

    public void a(ge filter) {
        f.a(filter);
    }

    public dd.a[] g() {
        return f.g();
    }

    @Override
    public void notifyDataSetChanged() {
        // After the base notification, i follows h(). When the ad row goes away, a second
        // notification is sent so the list redraws with unshifted positions. That nested call
        // finds i false and stops.
        super.notifyDataSetChanged();

        if (h()) {
            i = true;
        } else if (!h() && i) {
            i = false;
            notifyDataSetChanged();
        }
    }

    /**
     * Holds the views of one inflated ad row, looked up once and reused on later binds.
     */
    class a {

        /**
         * Adapter position of the last bind, written by the binding method.
         */
        int a;

        ViewGroup b;
        TextView c;
        View d;
        View e;
        View f;
        ImageButton g;
        ImageButton h;
        View i;
        TextView j;
        TextView k;
        TextView l;
        ImageView m;
        ImageView n;
        ImageView o;
        ImageView p;
        TextView q;
        TextView r;
        TextView s;
        TextView t;
        ViewGroup u;

        /**
         * Looks up each child by id; a null view leaves every field null.
         */
        public void a(View listItemView) {
            if (listItemView != null) {

                b = (ViewGroup) listItemView.findViewById(R.id.list_item_layout);
                c = (TextView) listItemView.findViewById(R.id.list_item_badge);
                d = listItemView.findViewById(R.id.list_item_divider);
                e = listItemView.findViewById(R.id.list_item_image_right_line);
                f = listItemView.findViewById(R.id.list_item_image_left_line);
                g = (ImageButton) listItemView.findViewById(R.id.list_item_image);
                h = (ImageButton) listItemView.findViewById(R.id.list_item_image_back);
                i = listItemView.findViewById(R.id.list_item_image_shadow);
                j = (TextView) listItemView.findViewById(R.id.list_item_name);
                k = (TextView) listItemView.findViewById(R.id.list_item_date);
                l = (TextView) listItemView.findViewById(R.id.list_item_size);
                m = (ImageView) listItemView.findViewById(R.id.list_item_checkbox);
                n = (ImageView) listItemView.findViewById(R.id.list_item_cloud_status);
                o = (ImageView) listItemView.findViewById(R.id.list_item_nativead_download);
                p = (ImageView) listItemView.findViewById(R.id.list_item_nativead_stars);
                q = (TextView) listItemView.findViewById(R.id.list_item_nativead_title);
                r = (TextView) listItemView.findViewById(R.id.list_item_nativead_name);
                s = (TextView) listItemView.findViewById(R.id.list_item_nativead_sponsored);
                t = (TextView) listItemView.findViewById(R.id.list_item_nativeAd_callToAction);
                u = (ViewGroup) listItemView.findViewById(R.id.list_item_nativeAd_clickableView);
            }
        }
    }
}

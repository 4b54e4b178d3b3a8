/*
 * Forwards touches on a tile to a GestureDetector whose listener acts on the row, after recording
 * the touched view's holder and context so the gesture code knows which row it is working on.
 */
package android.support.v7;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import cn.fenrarel.dumpster.R;

class FolderTouchListener implements View.OnTouchListener {

    final FolderAdapter adapter;
    private GestureDetector gestureDetector;
    private GestureDetector.SimpleOnGestureListener gestureListener;
    FolderAdapter.ViewHolder holder;
    Context context;

    FolderTouchListener(FolderAdapter adapter) {
        this.adapter = adapter;
        holder = null;
        context = null;
        gestureListener = new FolderGestureListener(this);
        gestureDetector = new GestureDetector(adapter.activity, gestureListener);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Set on every event, so gestures and later download callbacks use the most recently
        // touched tile.
        holder = (FolderAdapter.ViewHolder) v
                .getTag(R.id.tag_id_folder_adapter);
        context = v.getContext();
        gestureDetector.onTouchEvent(event);
        // Consuming every event keeps the full touch sequence coming to this view, which the
        // detector needs to recognise flings and long presses.
        return true;
    }
}

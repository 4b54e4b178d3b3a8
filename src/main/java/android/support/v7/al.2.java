/*
 * Dialog that keeps any listener passed to setOnShowListener in a field; once a() registers the
 * dialog itself with the superclass, each show event is relayed to that stored listener.
 */
package android.support.v7;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * Dialog that forwards its show event to a listener set with {@link #setOnShowListener}.
 *
 */
class al extends Dialog implements DialogInterface.OnShowListener {

	private DialogInterface.OnShowListener a_3;

	protected al(Context context, int theme) {
		super(context, theme);
	}

	@Override
	public final void setOnShowListener(DialogInterface.OnShowListener listener) {
		this.a_3 = listener;
	}

	/**
	 * Must run before showing for the stored listener to fire, since the overriding
	 * setOnShowListener never reaches the superclass.
	 */
	protected final void a() {
		super.setOnShowListener(this);
	}

	protected final void a(View v) {
		setContentView(v);
	}

	@Override
	public void onShow(DialogInterface dialog) {
		if (a_3 != null) {
			a_3.onShow(dialog);
		}
	}
}

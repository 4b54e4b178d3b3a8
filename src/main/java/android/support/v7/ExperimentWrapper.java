package android.support.v7;

import android.content.Context;

import com.fenrarel.dumpster.logger.Logger;
import com.seatgeek.sixpack.Sixpack;

import java.util.ArrayList;
import java.util.List;

/**
 * One Sixpack experiment as {@link AbTest} uses it: the control (the default alternative) comes
 * first, prefetch asks Sixpack which alternative this client gets, and participate / convert are
 * reported for that alternative. Until a prefetch succeeds the control is selected.
 */
public class ExperimentWrapper {
    private static final String TAG = ExperimentWrapper.class.getSimpleName();

    private final Context context;
    private final String name;
    private final Sixpack sixpack;
    private final double fraction;
    private final List<String> alternatives = new ArrayList<String>();
    private volatile String selectedAlternative = null;

    public ExperimentWrapper(Context context, String name, Sixpack sixpack, double fraction,
                             String defaultAlternative, String... alternatives) {
        this.context = context;
        this.name = name;
        this.sixpack = sixpack;
        this.fraction = fraction;
        this.alternatives.add(defaultAlternative);
        for (String alternative : alternatives) {
            if (!this.alternatives.contains(alternative)) {
                this.alternatives.add(alternative);
            }
        }
    }

    public void prefetch() {
        try {
            selectedAlternative = sixpack.prefetch(name, alternatives, fraction);
        } catch (Exception e) {
            Logger.error(context, TAG, "prefetch failed for test [" + name + "]: " + e, e, false);
        }
    }

    public String getSelectedAlternative() {
        return selectedAlternative != null ? selectedAlternative : getControlName();
    }

    public String getControlName() {
        return alternatives.get(0);
    }

    public void participate() {
        sixpack.participate(name, getSelectedAlternative());
    }

    public void convert(String kpi) {
        sixpack.convert(name, kpi);
    }
}

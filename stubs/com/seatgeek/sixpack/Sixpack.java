// Stand-in for the Sixpack A/B testing client (not served): picks alternatives on the device and counts participations and conversions.
package com.seatgeek.sixpack;

import android.util.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A client is in an experiment with probability trafficFraction; then its alternative is chosen
 * from a hash of client id and experiment name, so it stays the same for that client. Clients
 * outside the traffic fraction get the first alternative (the control).
 */
public class Sixpack {
    private static final String TAG = "Sixpack";

    private final String clientId;
    private final Map<String, Integer> counts = new HashMap<String, Integer>();

    public Sixpack(String clientId) {
        this.clientId = clientId;
    }

    public String prefetch(String experiment, List<String> alternatives, double trafficFraction) {
        int hash = (clientId + "/" + experiment).hashCode() & 0x7fffffff;
        if ((hash % 1000) / 1000.0 >= trafficFraction) {
            return alternatives.get(0);
        }
        return alternatives.get((hash / 1000) % alternatives.size());
    }

    public void participate(String experiment, String alternative) {
        count(experiment + "/" + alternative + "/participate");
    }

    public void convert(String experiment, String kpi) {
        count(experiment + "/" + kpi + "/convert");
    }

    private synchronized void count(String key) {
        Integer count = counts.get(key);
        counts.put(key, count == null ? 1 : count + 1);
        Log.i(TAG, clientId + " " + key + " = " + counts.get(key));
    }
}

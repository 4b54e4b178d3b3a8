/*
 * Gathers Measurement objects in an in-memory list. record uses SystemUtils.currentTimestamp as
 * the key, and recordMemory records total PSS.
 */
package com.privito.insights;

import android.os.Debug;

import java.util.ArrayList;
import java.util.List;

public class MetricCollector {
    List events = new ArrayList();

    public void addEvent(String ts, String d, int m){
        // The timestamp lands in Measurement.key and d in Measurement.name.
        events.add(new Measurement(ts, d, m));
    }

    public void record(String audit, int metric){
        addEvent(SystemUtils.currentTimestamp(), audit, metric);
    }

    public void recordMemory(String audit){
        Debug.MemoryInfo mi = new Debug.MemoryInfo();
        Debug.getMemoryInfo(mi);
        // getTotalPss reports kilobytes.
        int metric = mi.getTotalPss();
        record(audit, metric);
    }
}

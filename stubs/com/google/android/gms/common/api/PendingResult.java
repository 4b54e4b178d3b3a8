// Stand-in for Play services' PendingResult: a result delivered later, on the caller's looper.
package com.google.android.gms.common.api;

import java.util.concurrent.TimeUnit;

public interface PendingResult<R> {
    void setResultCallback(ResultCallback<? super R> callback, long maxTime, TimeUnit units);
}

// Stand-in for Amazon Insights' pending request: hands the outcome to the callback set on it.
package com.amazon.insights;

import com.amazon.insights.error.InsightsError;

public class InsightsHandler<T> {
    private final InsightsError error;

    InsightsHandler(InsightsError error) {
        this.error = error;
    }

    public void setCallback(InsightsCallback<T> callback) {
        callback.onError(error);
    }
}

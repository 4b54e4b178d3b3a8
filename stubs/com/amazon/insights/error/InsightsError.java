// Stand-in for Amazon Insights' error: what went wrong with a request.
package com.amazon.insights.error;

public class InsightsError {
    private final String message;

    public InsightsError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}

// Stand-in for Amazon Insights' A/B test client: the service is gone, so each request ends in an error.
package com.amazon.insights;

import com.amazon.insights.error.InsightsError;

public class ABTestClient {
    ABTestClient() {
    }

    public InsightsHandler<VariationSet> getVariations(String... projectNames) {
        return new InsightsHandler<VariationSet>(new InsightsError("Amazon Insights is not available: no variations for "
                + java.util.Arrays.toString(projectNames)));
    }
}

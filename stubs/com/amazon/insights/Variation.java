// Stand-in for Amazon Insights' variation: the variables of one A/B test variation.
package com.amazon.insights;

public interface Variation {
    String getVariableAsString(String name, String defaultValue);

    int getVariableAsInt(String name, int defaultValue);
}

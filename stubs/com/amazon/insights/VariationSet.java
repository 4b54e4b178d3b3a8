// Stand-in for Amazon Insights' variation set: the variations of the requested projects, by project name.
package com.amazon.insights;

public interface VariationSet {
    Variation getVariation(String projectName);
}

package com.privito.insights.task;

/**
 * A reporter handed out by {@link com.privito.insights.SdkCallbacks}.
 */
public interface TimedReporter {
}

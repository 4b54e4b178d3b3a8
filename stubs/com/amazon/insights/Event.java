// Stand-in for Amazon Insights' event: a named occurrence to report.
package com.amazon.insights;

public class Event {
    final String name;

    Event(String name) {
        this.name = name;
    }
}

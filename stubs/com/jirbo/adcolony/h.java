// Stand-in for the AdColony SDK's ad, short name (com.jirbo.adcolony): a plain video ad's outcome.
package com.jirbo.adcolony;

public class h
{
    final String zone;
    boolean noFill;
    boolean skipped;

    h(String zone)
    {
        this.zone = zone;
    }

    /** Whether the user skipped the video. */
    public boolean a()
    {
        return skipped;
    }

    /** Whether no ad could be shown. */
    public boolean c()
    {
        return noFill;
    }
}

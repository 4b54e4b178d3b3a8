// Stand-in for the AdColony SDK's video ad, short name (com.jirbo.adcolony): plays a plain video ad.
package com.jirbo.adcolony;

public class t
{
    private final String zone;
    private j listener;

    public t(String zone)
    {
        this.zone = zone;
    }

    public t a(j listener)
    {
        this.listener = listener;
        return this;
    }

    /** Shows the ad: started, then finished (not skipped); no fill when the zone isn't configured. */
    public void h()
    {
        h ad = new h(zone);
        ad.noFill = !g.zones.contains(zone);
        if (listener == null)
            return;
        if (!ad.noFill)
            listener.onAdColonyAdStarted(ad);
        listener.onAdColonyAdAttemptFinished(ad);
    }
}

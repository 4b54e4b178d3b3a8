// Stand-in for the AdColony SDK's ad listener, short name (com.jirbo.adcolony).
package com.jirbo.adcolony;

public interface j
{
    void onAdColonyAdAttemptFinished(h ad);

    void onAdColonyAdStarted(h ad);
}

// Stand-in for the AdColony SDK's availability listener, short name (com.jirbo.adcolony).
package com.jirbo.adcolony;

public interface i
{
    void onAdColonyAdAvailabilityChange(boolean available, String zone);
}

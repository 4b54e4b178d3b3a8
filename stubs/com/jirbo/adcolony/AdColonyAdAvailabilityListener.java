// Stand-in for the AdColony SDK's public availability listener (com.jirbo.adcolony).
package com.jirbo.adcolony;

public interface AdColonyAdAvailabilityListener extends i
{
}

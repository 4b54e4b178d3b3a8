// Stand-in for Facebook Audience Network's ad (com.facebook.ads).
package com.facebook.ads;

public interface Ad {
}

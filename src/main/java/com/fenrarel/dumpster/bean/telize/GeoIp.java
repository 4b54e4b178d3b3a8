package com.fenrarel.dumpster.bean.telize;

/**
 * The answer of the GeoIP service ({@link android.support.v7.GeoIpService}) for the caller's
 * address; the field names are the service's JSON keys.
 */
public class GeoIp {

    private String country_code;

    public String getCountry_code() {
        return country_code;
    }
}

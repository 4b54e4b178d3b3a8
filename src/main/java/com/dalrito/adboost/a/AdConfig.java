/*
 * A static initializer fills the server base URL, the ad delivery URL and the expected certificate
 * region once, when the class is first loaded. defaultRegion is a fixed constant kept apart from
 * region.
 */
package com.dalrito.adboost.a;

import com.dalrito.security.CertSocketFactory;

/**
 * <p> Server addresses and the certificates expected from them.
 *
 */
public final class AdConfig {

	/**
	 * Public, static and not final, so other code can replace it after the initializer has run.
	 */
	public static CertSocketFactory.KnownCertificate region;
    public static final CertSocketFactory.KnownCertificate defaultRegion =
            CertSocketFactory.KnownCertificate.ALL_FRWRD_ME;
	public static String adUrl;
	
	public static String baseUrl;

	static {
		if ("release".equals("release")) {
			baseUrl = "https://api.example";
            region = CertSocketFactory.KnownCertificate.ADBOOST_DALRITO_COM;
			adUrl = "https://delivery.example/ad";
		} else {
            if("release".equals("stage")) {
                baseUrl = "https://api-staging.example";
            } else {
                baseUrl = "https://api-dev.example";
            }
            region = CertSocketFactory.KnownCertificate.ALL_FRWRD_ME;
			adUrl = "https://delivery-test.example/ad";
		}
	}
}

package com.privito.sdk.network;

/**
 * The mobile operator read from TelephonyManager; the codes stay null when the operator is unknown.
 */
public class MobileNetworkOperatorParams {
    public String networkOperatorName;
    public String mobileCountryCode;
    public String mobileNetworkCode;
}

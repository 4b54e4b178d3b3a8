/*
 * Base for the mediation steps: it records which request step a command stands for, along with the
 * mediation token and the ad network id, all fixed at construction.
 */
package com.privito.sdk.banner;

public abstract class MediationCommand {
    protected final AdRequestStep type;
    protected final String mediationToken;
    protected final String adNetworkId;

    protected MediationCommand(AdRequestStep type, String mediationToken, String adNetworkId) {
        this.type = type;
        this.mediationToken = mediationToken;
        this.adNetworkId = adNetworkId;
    }

    public AdRequestStep getType() {
        return type;
    }

    public String getMediationToken() {
        return mediationToken;
    }

    public String getAdNetworkId() {
        return adNetworkId;
    }

    /**
     * Prints all three fields, so the command a chain is on can be logged.
     */
    @Override
    public String toString() {
        return "MediationCommand{" +
                "type=" + type +
                ", mediationToken='" + mediationToken + '\'' +
                ", adNetworkId='" + adNetworkId + '\'' +
                '}';
    }
}

package com.privito.sdk.banner;

/**
 * Server-side ad request step; its network id is always the fixed value "privito".
 */
public class GetServerAdCommand extends MediationCommand {
    private final String requestData;

    public GetServerAdCommand(String mediationToken, String requestData) {
        super(AdRequestStep.GET_SERVER_AD, mediationToken, "privito");
        this.requestData = requestData;
    }

    public String getRequestData() {
        return requestData;
    }
}

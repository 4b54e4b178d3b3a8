// Stand-in for Amazon Insights' credentials: the application key pair.
package com.amazon.insights;

public class InsightsCredentials {
    final String publicKey;
    final String privateKey;

    InsightsCredentials(String publicKey, String privateKey) {
        this.publicKey = publicKey;
        this.privateKey = privateKey;
    }
}

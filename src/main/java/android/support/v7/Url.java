/*
 * Holds one URL string, stored and returned as given.
 */
package android.support.v7;

public class Url {

    private String url;

    public Url(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}

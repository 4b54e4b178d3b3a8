package com.dalrito.http;

import android.support.v7.ApiException;

import com.dalrito.security.CertSocketFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * HTTP client for GET requests against a base URL that answers JSON. HTTPS requests to the base URL
 * trust only the given known certificate. Follows 302 redirects.
 */
public class ApiClient {

    private final String baseUrl;
    private final MessageDigest digest;
    private final CertSocketFactory.KnownCertificate certificate;

    /**
     * @param baseUrl     web server URL to make requests to
     * @param digest      message digest (may be null)
     * @param certificate certificate the base URL's HTTPS server must present (may be null)
     */
    public ApiClient(String baseUrl, MessageDigest digest, CertSocketFactory.KnownCertificate certificate) {
        this.baseUrl = baseUrl;
        this.digest = digest;
        this.certificate = certificate;
    }

    /**
     * GETs the path (with its query) below the base URL and parses the answer as a JSON object.
     *
     * @throws IOException   on a transport error or a 5xx status
     * @throws ApiException  on any other status than 200/201, or too many redirects
     * @throws JSONException if the answer is not a JSON object
     */
    public JSONObject getJson(String path) throws IOException, ApiException, JSONException {
        URL url;
        try {
            url = new URL(path.startsWith("/") ? baseUrl + path : baseUrl + "/" + path);
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException(e);
        }
        for (int tries = 0; tries < 5; tries++) {
            HttpURLConnection c = open(url);
            try {
                c.setInstanceFollowRedirects(false);
                c.setRequestProperty("Accept", "application/json");
                int status = c.getResponseCode();
                if (status == 302) {
                    String location = c.getHeaderField("Location");
                    if (location == null || location.length() == 0) {
                        throw new ApiException("302: No redirect location");
                    }
                    url = new URL(c.getURL(), location);
                } else if (500 <= status && status <= 599) {
                    throw new IOException(c.getResponseMessage());
                } else if (status != 200 && status != 201) {
                    throw new ApiException(status + ": " + c.getResponseMessage());
                } else {
                    return new JSONObject(read(c.getInputStream()));
                }
            } finally {
                c.disconnect();
            }
        }
        throw new ApiException("310: Too many redirects");
    }

    private HttpURLConnection open(URL url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        // Only HTTPS requests towards the base URL are pinned to the known certificate.
        if (certificate != null && url.getProtocol().equals("https") && url.toString().startsWith(baseUrl)) {
            ((HttpsURLConnection) connection).setSSLSocketFactory(CertSocketFactory.getSocketFactory(certificate));
        }
        return connection;
    }

    private static String read(InputStream is) throws IOException {
        try {
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n = is.read(buffer); n > 0; n = is.read(buffer)) {
                os.write(buffer, 0, n);
            }
            return os.toString("UTF-8");
        } finally {
            is.close();
        }
    }
}

package com.dalrito.security;

import java.io.ByteArrayInputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

public class CertSocketFactory {

    public static SSLSocketFactory getSocketFactory(KnownCertificate certificate) {
        try {
            // Load CAs
            ByteArrayInputStream pemStream = new ByteArrayInputStream(
                    certificate.pem.getBytes());
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            Certificate cert = certificateFactory.generateCertificate(pemStream);
            pemStream.close();

            // Create a KeyStore containing our trusted CAs
            String keyStoreType = KeyStore.getDefaultType();
            KeyStore keyStore = KeyStore.getInstance(keyStoreType);
            keyStore.load(null, null);
            keyStore.setCertificateEntry("cert", cert);
            // Create a TrustManager that trusts the CAs in our KeyStore
            String algorithm = TrustManagerFactory.getDefaultAlgorithm();
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(algorithm);
            tmf.init(keyStore);
            // Create an SSLContext that uses our TrustManager
            SSLContext sslCtx = SSLContext.getInstance("TLS");
            sslCtx.init(null, tmf.getTrustManagers(), null);
            return sslCtx.getSocketFactory();
        }catch (Exception e) {
            throw new CertificateLoadException(e);
        }
    }

    public static class CertificateLoadException extends RuntimeException {

        public CertificateLoadException(Throwable cause) {
            super(cause);
        }
    }

    public static enum KnownCertificate {
        FRWRD_ME("-----BEGIN CERTIFICATE-----\n" +
                "MIICojCCAYoCCQC/7NBXGyfMLDANBgkqhkiG9w0BAQUFADATMREwDwYDVQQDDAhm\n" +
                "cndyZC5tZTAeFw0xMzExMTcxNDE2NDVaFw0xNDExMTcxNDE2NDVaMBMxETAPBgNV\n" +
                "BAMMCGZyd3JkLm1lMIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAlrDT\n" +
                "xK0a/3PE67LG1kzMSMhRp0Ap4SjSJk0ewAlmY1hrVuS5+OwR3AqzGleHs9QXF9+p\n" +
                "zTzGzoukCd46wchCh/hTkHWlnPDa4BF/BX0V4NBdnIr4CFdPMHXZOzyN74qNf2/g\n" +
                "0SDk4qYXXD/VIvmG+p7FCBKn3F/rbP+CmBOyu15itOrpZYMFCR8YcxeOKDDDIVPK\n" +
                "Ah7/S67yHFYCK6dUb5RnQXMD3UrfESdX15XUmUqfApgOtQ4spfbrfhKBfGkJfNUe\n" +
                "GZui1CgrnA6POjIFV7EEh626y1V7ovqa7JzODM5rUT9p1C0PrxbrpRXoXvCa0cFg\n" +
                "62FMQyoRhQwX6ukfuwIDAQABMA0GCSqGSIb3DQEBBQUAA4IBAQAFggWUx91uEB30\n" +
                "GvGLrp//UAOSmUDk9tvF2JVh8aig01k3K80ecOeoJezbtbsTDF9xUSj8R/WYtaDr\n" +
                "W1VKTCqq1UnFA0eDfn+jZ97KG6doTCuUvn8zCzjqKMO7caAZ7iSk7xefHAbfRsCK\n" +
                "GveyqjxzWv2tzY7s3uniayYaXW7GeW5NQjQfnb2KVuMk+/p5L42FmY6b+r+RhzDi\n" +
                "4A+HteHdTfqsob5NFfKEqH/HLy+LpqI5fFGVeYtkt/wACaGeernZaBLemywfXPsg\n" +
                "w8xYarutPtI0Z3pvpna0mGvpW4GPSp1Y6rgwJeWWA211Pumn8D2X/qc4L4+PuiyE\n" +
                "Hn4diAUq\n" +
                "-----END CERTIFICATE-----\n"),
        ALL_FRWRD_ME("" +
                "" +
                "" +
                "" +
                "" +
                "" +
                "" +
                "" +
                "" +
                "" +
                "" +
                "" +
                "" +
                "" +
                "" +
                "" +
                "" +
                "" +
                "" +
                "" +
                "" +
                ""),
        ADBOOST_DALRITO_COM("" +
                "" +
                "" +
                "" +
                "" +
                "" +
                "" +
                "" +
                "" +
                "" +
                "" +
                "" +
                "" +
                "" +
                "" +
                "" +
                "" +
                "" +
                "" +
                "" +
                "" +
                "");

        private final String pem;

        KnownCertificate(String pem) {
            this.pem = pem;
        }
    }
}

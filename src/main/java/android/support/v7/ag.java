package android.support.v7;

import java.io.ByteArrayInputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * Contains methods used to create the SSLSocketFactory used when creating http connections.
 */
public class ag {

	public static SSLSocketFactory a(String certificate) {
		try {
		    //Read the PEM encoded certificate, as an InputStream
		    ByteArrayInputStream caInput = new ByteArrayInputStream(certificate.getBytes());
		    Certificate ca; // Create a Certificate from the above InputStream
		    try {                
		        ca = CertificateFactory.getInstance("X.509").generateCertificate(caInput);
		    }
		    finally {
		        caInput.close();
		    }
		 
		    // Create a KeyStore containing trusted Certificates
		    KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
		    // Loading with nulls creates an empty store. A KeyStore must be loaded before entries
		    // can be set.
		    keyStore.load(null, null);
		    // The store holds only this one certificate, so the trust managers accept only chains
		    // anchored at it.
		    keyStore.setCertificateEntry("cert", ca);
		 
		    // Create TrustManager using TrustManagerFactory
		    TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		    tmf.init(keyStore);
		 
		    //Create an SSLContext that uses the TrustManager
		    SSLContext context = SSLContext.getInstance("TLS");
		    context.init(null, tmf.getTrustManagers(), null);
		 
		    return context.getSocketFactory();
		} catch (Exception e) {
			// Any parse or setup failure is rethrown as the unchecked ah.
			throw new ah(e);
		}

	}
}

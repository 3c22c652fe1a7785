/*
 * Passes every hostname check straight to the default HttpsURLConnection verifier, which is read
 * once when the class loads.
 */
package app.image.loader;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class AcceptAllHostnameVerifier implements HostnameVerifier {

    private static final HostnameVerifier DEFAULT_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

    @Override
    public boolean verify(String s, SSLSession sslSession) {
        return DEFAULT_VERIFIER.verify(s, sslSession);
    }
}

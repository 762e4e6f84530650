package us.renbenix.net.http.ssl;

import com.android.volley.toolbox.HurlStack;

import java.security.GeneralSecurityException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

/** The TLS socket factory of the app's HTTP calls, and a Volley stack that uses it. */
public class SslSocketFactories extends HurlStack {

    public SslSocketFactories() {
        super(null, defaultFactory());
    }

    private static SSLSocketFactory defaultFactory() {
        try {
            return getSslSocketFactory();
        } catch (GeneralSecurityException e) {
            return null;
        }
    }

    public static SSLSocketFactory getSslSocketFactory() throws GeneralSecurityException {
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, null, null);
        return context.getSocketFactory();
    }
}

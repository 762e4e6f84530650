package us.renbenix.net.http.ssl;

import com.android.volley.toolbox.HurlStack;

import java.security.GeneralSecurityException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

/**
 * The TLS socket factory of the app's HTTPS connections, and a Volley HttpStack that uses it.
 */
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

    /**
     * A factory over the platform's TLS context, with the platform's key and trust managers.
     */
    public static SSLSocketFactory getSslSocketFactory() throws GeneralSecurityException {
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, null, null);
        return context.getSocketFactory();
    }
}

/*
 * Apache HttpClient SSL socket factory that makes its sockets from its own TLS SSLContext and
 * checks the host name on layered sockets. That context is initialised with the platform's default
 * key and trust managers. The static createHttpClient builds a separate client: HTTP/1.1, UTF-8,
 * thread-safe connections, plain sockets on port 80 and the library's default SSL factory on 443.
 * If that setup throws, it falls back to a default client.
 */
package us.renbenix.bigdata;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

public class TrustAllSSLSocketFactory extends SSLSocketFactory {
    /**
     * Built at field initialisation, before the constructor body runs; a NoSuchAlgorithmException
     * from getInstance surfaces through the constructor's throws clause.
     */
    SSLContext sslContext = SSLContext.getInstance("TLS");

    public TrustAllSSLSocketFactory(KeyStore truststore)
            throws NoSuchAlgorithmException, KeyManagementException,
            KeyStoreException, UnrecoverableKeyException {
        // The truststore goes to the parent's setup; sockets made by this class come from
        // sslContext instead.
        super(truststore);

        // Null key managers, trust managers and random source select the installed defaults, so
        // server certificates are checked against the default trust store.
        sslContext.init(null, null, null);
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port,
                               boolean autoClose) throws IOException {
        SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port,
                autoClose);
        // The host check runs after the socket is layered over the existing connection. If verify
        // throws, the exception propagates and the socket is not returned.
        getHostnameVerifier().verify(host, sslSocket);
        return sslSocket;
    }

    @Override
    public Socket createSocket() throws IOException {
        // Returns an unconnected socket that the caller connects later.
        return sslContext.getSocketFactory().createSocket();
    }

    public static HttpClient createHttpClient(){
        HttpClient httpClient;
        try {

            // Uses the library's default SSL factory, not an instance of this class.
            SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();

            HttpParams params = new BasicHttpParams();
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);

            SchemeRegistry registry = new SchemeRegistry();
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            registry.register(new Scheme("https", sf, 443));

            // The thread-safe manager lets one client serve requests from several threads at once.
            ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, registry);

            httpClient = new DefaultHttpClient(ccm, params);
        } catch (Exception e) {
            // Any setup failure yields a client with default parameters and a default scheme
            // registry.
            httpClient = new DefaultHttpClient();
        }
        return httpClient;
    }

}

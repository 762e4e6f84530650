/*
 * Sends HTTP requests with HttpURLConnection, either on the calling thread (syncGet, fetchString)
 * or on a shared thread pool (enqueueRequest, postAsync). Every path builds an HttpRequest2 and
 * passes it to openConnection, which checks the scheme and installs TlsSocketFactory for https.
 * openConnection then applies method, headers and body through configureRequest, follows 301/302
 * responses by hand, and returns a connection whose status is already read. Asynchronous work goes
 * through submit, which hands a 200 response stream to Callback.onResponse and turns any other
 * outcome into Callback.onError. The two static executors are shared by all callers, and submit
 * sorts failures by the message prefixes that openConnection puts on its exceptions.
 */
package com.cmcm.orion.utils;

import android.net.SSLCertificateSocketFactory;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;

import com.cmcm.orion.adsdk.AdError;
import com.cmcm.orion.picks.internal.data.PicksSettings;
import com.cmcm.orion.picks.internal.RequestHandler.Callback;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public final class HttpUtils {

    /**
     * Read once when the class loads, so the pool size never follows later changes in processor
     * count.
     */
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * 线程池大小：CPU数量，至少为5。
     */
    private static final int POOL_SIZE = Math.max(CPU_COUNT, 5);

    /**
     * Shared by every asynchronous request that goes through submit, from both enqueueRequest and
     * enqueuePost.
     */
    private static Executor networkExecutor;
    /**
     * One worker thread with room for 128 queued tasks; once the queue is full,
     * ThreadPoolExecutor's default policy rejects further tasks with an exception.
     */
    private static Executor serialExecutor;

    static {
        // Both pools are built in the static initializer, so they exist before any request method
        // can run.
        networkExecutor = createExecutor();
        serialExecutor = new ThreadPoolExecutor(
                1, 1, 30L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(128),
                Executors.defaultThreadFactory());
    }

    /**
     * 设置HTTP请求参 数
     */
    public static final class HttpRequest2 {
        /**
         * In milliseconds; openConnection uses it as the connect timeout, the read timeout and the
         * TLS handshake timeout.
         */
        private int timeout = 5000;        // 超时时间 default：5s
        /**
         * Decoded by configureRequest: -1 means POST only when a body exists, 0 GET, 1 POST, 2
         * PUT, 3 DELETE, 4 HEAD, 5 OPTIONS, 6 TRACE and 7 PATCH; any other value throws
         * IllegalStateException.
         */
        private int method = 0;                // 请求类型 default：GET
        /**
         * Copied onto every connection attempt, so a redirected hop sends the same headers again.
         */
        private HashMap<String, String> headers; // http headers
        private String url;                // 请求URL
        /**
         * Written only for methods -1, 1, 2 and 7, and only when it is non-null.
         */
        private byte[] body;             // POST的参数
        /**
         * Read on the worker thread inside submit; when it is null, a 200 body is read and logged,
         * and failures reach no one.
         */
        private Callback listener;          // 回调监听器
        private boolean redirectDisabled = false;
        /**
         * Overwritten on each 301/302 hop with that response's Location header, so after a chain
         * it holds the last target; it stays null when no redirect happened.
         */
        private String location;

        /**
         * Package-private, so callers outside the package get instances only from enqueueRequest
         * or postAsync.
         */
        HttpRequest2() {
            // 默认参数
            this.method = 0;
            // Each request gets its own map, so headers set here never leak between requests.
            headers = new HashMap<>();
            //头部默写字段
            headers.put("User-Agent", PicksSettings.getUserAgent());
        }

        public final int getTimeout() {
            return timeout;
        }

        public final void setMethod(int method) {
            this.method = method;
        }

        public final void setListener(Callback listener) {
            this.listener = listener;
        }

        public final void setUrl(String url) {
            this.url = url;
        }

        public final void setBody(byte[] body) {
            this.body = body;
        }

        public final byte[] getBody() {
            return body;
        }

        public final String getLocation() {
            return location;
        }
    }

    public static final class HttpResponse2 {
        /**
         * Stays -1 when openConnection or getResponseCode threw before a status was known.
         */
        public int statusCode;
        /**
         * Non-null only for a 200 response whose body read and decode succeeded.
         */
        public String content;
        /**
         * Fully qualified class name of the throwable caught in syncGet; null on success.
         */
        public String exceptionName;
    }

    /**
     * 同步发送GET请求，返回响应内容、状态码及异常类名。
     */
    public static HttpResponse2 syncGet(String url) {
        String exceptionName = null;
        HttpRequest2 request = new HttpRequest2();
        request.setUrl(url);
        // Kept at -1 if the connection fails, which tells callers that no status was received.
        int code = -1;
        InputStream stream = null;
        HttpURLConnection conn = null;
        String content;
        try {
            // The request has already been sent and any redirects followed by now, so
            // getResponseCode only returns the status already read.
            conn = openConnection(request);
            code = conn.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                // Takes the charset parameter from Content-Type, or UTF-8 when there is none.
                String encoding = getEncoding(conn.getContentType());
                stream = conn.getInputStream();
                content = readString(stream, encoding);
            } else {
                content = null;
                stream = null;
            }
        } catch (Throwable tr) {
            // Every throwable, errors included, is turned into the response's exceptionName
            // instead of propagating to the caller.
            exceptionName = tr.getClass().getName();
            Log.e("stacktrace_tag", "stackerror:", tr);
            content = null;
        } finally {
            // Closes the stream before disconnecting, whether the call succeeded or failed.
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    Log.e("stacktrace_tag", "stackerror:", e);
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        HttpResponse2 response = new HttpResponse2();
        response.content = content;
        response.statusCode = code;
        response.exceptionName = exceptionName;
        return response;
    }

    /**
     * 发送一个异步的GET请求，并将响应通知监听器。
     */
    public static HttpRequest2 enqueueRequest(String url, Callback listener) {
        HttpRequest2 request = new HttpRequest2();
        String params = null;
        if (!TextUtils.isEmpty(params)) {
            if (url.trim().endsWith("?")) {
                url = url + params;
            } else {
                url = url + "?" + params;
            }
        }

        request.setUrl(url);
        request.setListener(listener);
        request.setMethod(0); // GET
        // Returns the request when the pool accepts the task; returns null when execute throws,
        // for example once all threads are busy and 128 tasks are queued.
        return submit(networkExecutor, request) ? request : null;
    }

    /**
     * 发送一个带参数的POST异步请求。
     */
    public static HttpRequest2 postAsync(String url, String params) {
        // enqueuePost sets no listener, so the response body is read and logged and errors are not
        // reported.
        HttpRequest2 req = enqueuePost(url, params);
        return req;
    }

    /**
     * 从指定的字节流中，读取字符数据。
     *
     * @param stream  字节流
     * @param charset 解码的字符集名称
     * @return 返回读取的字符串
     */
    public static String readString(InputStream stream, String charset) {
        try {
            // Returns null when readAll failed or the charset name is unknown, because
            // UnsupportedEncodingException is caught below; it does not close the stream, which
            // stays the caller's job.
            byte[] data = readAll(stream);
            if (data != null) {
                String content = new String(data, charset);
                return content;
            }
        } catch (Exception e) {
            Log.e("stacktrace_tag", "stackerror:", e);
        }
        return null;
    }

    /* SSLSocketFactory that enables every TLS protocol the socket supports */
    public static final class TlsSocketFactory extends SSLSocketFactory {
        /**
         * Every socket and cipher-suite call is forwarded here, and only the enabled protocols are
         * changed afterwards.
         */
        private SSLSocketFactory delegate;

        private TlsSocketFactory() {
        }

        public static TlsSocketFactory create(int timeout) {
            TlsSocketFactory tlsSocketFactory = new TlsSocketFactory();
            // The timeout is the handshake timeout in milliseconds; null means no SSL session
            // cache.
            tlsSocketFactory.delegate = SSLCertificateSocketFactory.getDefault(timeout, null);
            return tlsSocketFactory;
        }

        /**
         * Removes SSL-named protocols from the supported list and enables the rest. For example,
         * [SSLv3, TLSv1, TLSv1.1, TLSv1.2] becomes [TLSv1, TLSv1.1, TLSv1.2]. If every entry
         * starts with SSL, the socket keeps its own defaults, and non-SSL sockets are left
         * unchanged.
         */
        private static void enableSupportedProtocols(Socket socket) {
            if (socket instanceof SSLSocket) {
                SSLSocket sslSocket = (SSLSocket) socket;
                String protocols[] = sslSocket.getSupportedProtocols();
                List<String> tlsProtocols = new ArrayList<String>();
                for (String protocol : protocols) {
                    if (protocol != null && !protocol.toUpperCase().startsWith("SSL")) {
                        tlsProtocols.add(protocol);
                    }
                }
                if (!tlsProtocols.isEmpty()) {
                    sslSocket.setEnabledProtocols(tlsProtocols.toArray(new String[tlsProtocols.size()]));
                }
            }
        }

        @Override
        public final Socket createSocket() throws IOException {
            // Every createSocket overload below uses the same pattern: the delegate creates the
            // socket, then the protocol filter runs before the socket is returned.
            Socket socket = delegate.createSocket();
            enableSupportedProtocols(socket);
            return socket;
        }

        @Override
        public final Socket createSocket(String host, int port) throws IOException {
            Socket socket = delegate.createSocket(host, port);
            enableSupportedProtocols(socket);
            return socket;
        }

        @Override
        public final Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
            Socket socket = delegate.createSocket(host, port, localHost, localPort);
            enableSupportedProtocols(socket);
            return socket;
        }

        @Override
        public final Socket createSocket(InetAddress host, int port) throws IOException {
            Socket socket = delegate.createSocket(host, port);
            enableSupportedProtocols(socket);
            return socket;
        }

        @Override
        public final Socket createSocket(InetAddress host, int port, InetAddress localHost, int localPort) throws IOException {
            Socket socket = delegate.createSocket(host, port, localHost, localPort);
            enableSupportedProtocols(socket);
            return socket;
        }

        @Override
        public final Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
            // This overload wraps a socket that is already connected; autoClose decides whether
            // closing the wrapper also closes the underlying socket.
            Socket output = delegate.createSocket(socket, host, port, autoClose);
            enableSupportedProtocols(output);
            return output;
        }

        @Override
        public final String[] getDefaultCipherSuites() {
            // Cipher suites are passed through unchanged; only the protocol list is filtered.
            return delegate.getDefaultCipherSuites();
        }

        @Override
        public final String[] getSupportedCipherSuites() {
            return delegate.getSupportedCipherSuites();
        }
    }

    private static Executor createExecutor() {
        // Core and maximum size are equal, so the pool never grows beyond POOL_SIZE; extra tasks
        // wait in the 128-slot queue.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(
                POOL_SIZE, POOL_SIZE, 30L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(128),
                Executors.defaultThreadFactory());
        try {
            // Lets idle core threads end after 30 seconds, so an idle pool shrinks to zero
            // threads. On runtimes without this method, the NoSuchMethodError is logged and the
            // core threads stay alive.
            executor.allowCoreThreadTimeOut(true);
        } catch (Exception e) {
            Log.e("stacktrace_tag", "stackerror:", e);
        } catch (NoSuchMethodError e) {
            // ignore
            Log.e("stacktrace_tag", "stackerror:", e);
        }
        return executor;
    }

    /**
     * Only signals that an error happened, with no details; a null listener is ignored.
     */
    private static void notifyListener(Callback listener) {
        if (listener != null) {
            listener.onError();
        }
    }

    /**
     * Must run before the response code is read, because setting the method or writing a body on a
     * connection that is already connected throws.
     */
    private static void configureRequest(@NonNull HttpURLConnection conn, @NonNull HttpRequest2 request) throws IOException {
        // set headers
        Map<String, String> headers = request.headers;
        // addRequestProperty appends rather than replaces, but each connection is new, so every
        // key appears once.
        for (String key : headers.keySet()) {
            conn.addRequestProperty(key, headers.get(key));
        }
        // set request method
        switch (request.method) {
            // With no body this branch sets no method, so the connection keeps HttpURLConnection's
            // default of GET.
            case -1:
                // 有body时按POST发送
                byte[] body = request.getBody();
                if (body != null) {
                    conn.setDoOutput(true);
                    conn.setRequestMethod("POST");
                    // getOutputStream opens the connection and sends the headers, which is why the
                    // headers were added first.
                    DataOutputStream dataOut = new DataOutputStream(conn.getOutputStream());
                    dataOut.write(body);
                    dataOut.close();

                }
                break;
            case 0:
                conn.setRequestMethod("GET");
                break;
            case 1:
                conn.setRequestMethod("POST");
                writeBody(conn, request);
                break;
            case 2:
                conn.setRequestMethod("PUT");
                writeBody(conn, request);
                break;
            case 3:
                conn.setRequestMethod("DELETE");
                break;
            case 4:
                conn.setRequestMethod("HEAD");
                break;
            case 5:
                conn.setRequestMethod("OPTIONS");
                break;
            case 6:
                conn.setRequestMethod("TRACE");
                break;
            case 7:
                conn.setRequestMethod("PATCH");
                writeBody(conn, request);
                break;
            default:
                // In submit this ends in the Throwable branch and is reported through onError.
                throw new IllegalStateException("Unknown mMethod type.");
        }
    }

    private static boolean submit(Executor executor, final HttpRequest2 request) {
        boolean result = true;
        try {
            // execute can throw RejectedExecutionException when the pool and its queue are full;
            // the catch below turns that into a false result.
            executor.execute(
                    new Runnable() {
                        @Override
                        public final void run() {
                            Callback listener = request.listener;
                            // A null or empty URL fails fast with onError and opens no connection.
                            if (TextUtils.isEmpty(request.url)) {
                                AdError error = AdError.NETWORK_URL_ERROR;
                                notifyListener(listener);
                                return;
                            }
                            int code = -1;
                            InputStream stream = null;
                            HttpURLConnection conn = null;
                            try {
                                // 发送请求并建立连接。
                                conn = openConnection(request);
                                code = conn.getResponseCode();
                                if (code == HttpURLConnection.HTTP_OK) {
                                    HashMap<String, String> headerMap = new HashMap<String, String>();
                                    // Starts at index 1 because index 0 is the status line, whose
                                    // key is null; the loop stops at the first null key.
                                    for (int i = 1; ; i++) {
                                        String field = conn.getHeaderFieldKey(i);
                                        if (field == null) {
                                            break;
                                        }
                                        String value = conn.getHeaderField(field);
                                        headerMap.put(field, value);
                                    }
                                    stream = conn.getInputStream();
                                    String encoding = getEncoding(conn.getContentType());

                                    // The listener gets the open stream, which the finally block
                                    // closes as soon as onResponse returns, so the listener must
                                    // consume it synchronously.
                                    if (listener != null) {
                                        conn.getContentLength();
                                        listener.onResponse(code, stream, encoding);
                                    } else {
                                        // With no listener, the body is still read in full so that
                                        // it can be logged at debug level.
                                        String content = readString(stream, encoding);
                                        LogUtils.debug("Networking", "Discarded response data:" + content);
                                    }
                                } else {
                                    AdError error = AdError.NETWORK_RESPONSE_ERROR;
                                    notifyListener(listener);
                                }
                            } catch (SocketTimeoutException e) {
                                AdError error = AdError.NETWORK_TIMEOUT_ERROR;
                                notifyListener(listener);
                            } catch (Throwable tr) {
                                String msg = tr.getMessage();
                                if (!TextUtils.isEmpty(msg)) {
                                    if (msg.startsWith(ENCODING_ERROR_TAG)) {
                                        AdError error = AdError.NETWORK_ENCODING_ERROR;
                                        notifyListener(listener);
                                    } else if (msg.startsWith(PROTOCOL_ERROR_TAG)) {
                                        AdError error = AdError.NETWORK_PROTOCOL_ERROR;
                                        notifyListener(listener);
                                    } else if (msg.startsWith(REDIRECT_ERROR_TAG)) {
                                        AdError error = AdError.NETWORK_REDIRECT_ERROR;
                                        notifyListener(listener);
                                    } else {
                                        // 返回这个错误码的时候，error message携带有其他错误信息
                                        AdError.NETWORK_OTHER_ERROR.setErrorMessage(msg);
                                        notifyListener(listener);
                                    }
                                } else {
                                    AdError error = AdError.NETWORK_OTHER_ERROR;
                                    notifyListener(listener);
                                }
                            } finally {
                                // 释放请求和连接。
                                if (stream != null) {
                                    // Runs after onResponse has returned, so closing the stream
                                    // does not cut off a listener that reads synchronously.
                                    try {
                                        stream.close();
                                    } catch (IOException e) {
                                        Log.e("stacktrace_tag", "stackerror:", e);
                                    }
                                }
                                if (conn != null) {
                                    conn.disconnect();
                                }
                            }
                        }
                    }
            );
        } catch (Exception ex) {
            Log.e("stacktrace_tag", "stackerror:", ex);
            result = false;
        }

        return result;
    }

    /**
     * openConnection puts these prefixes on its exception messages so that submit can sort
     * failures with startsWith.
     */
    private static final String ENCODING_ERROR_TAG = "ENCODING_ERROR_TAG:";
    private static final String PROTOCOL_ERROR_TAG = "PROTOCOL_ERROR_TAG:";
    private static final String REDIRECT_ERROR_TAG = "REDIRECT_ERROR_TAG:";

    /**
     * Reads 1024-byte chunks until read returns -1; a 2500-byte body is read as 1024, 1024 and
     * 452. Any exception discards the partial data and returns null.
     */
    private static byte[] readAll(InputStream stream) {
        byte[] data = null;
        try {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int readBytes = -1;
            while ((readBytes = stream.read(buffer)) >= 0) {
                output.write(buffer, 0, readBytes);
            }
            output.flush();
            data = output.toByteArray();
        } catch (Exception e) {
            Log.e("stacktrace_tag", "stackerror:", e);
        }
        return data;
    }

    /**
     * The TypedValue is an out-parameter: its string field receives the charset so that
     * fetchString can decode the returned bytes.
     */
    private static byte[] fetchBytes(String url, TypedValue encoding) {
        HttpRequest2 request = new HttpRequest2();
        request.setUrl(url);
        InputStream stream = null;
        HttpURLConnection conn = null;
        try {
            conn = openConnection(request);
            if (conn != null) {
                int code = conn.getResponseCode();
                if (code == HttpURLConnection.HTTP_OK) {
                    // Set only on a 200 response, so whenever bytes are returned the charset has
                    // been filled in.
                    encoding.string = getEncoding(conn.getContentType());

                    stream = conn.getInputStream();

                    byte[] data = readAll(stream);
                    return data;
                }
            }
        } catch (Throwable tr) {
            Log.e("stacktrace_tag", "stackerror:", tr);
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    Log.e("stacktrace_tag", "stackerror:", e);
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        // Reached for non-200 statuses and for any throwable; callers cannot tell these two cases
        // apart.
        return null;
    }


    private static HttpRequest2 enqueuePost(String url, String params) {
        HttpRequest2 request = new HttpRequest2();
        // Null or empty params produce a POST with no body, because writeBody then skips the
        // output stream.
        if (!TextUtils.isEmpty(params)) {
            try {
                request.setBody(params.getBytes("UTF-8"));
            } catch (UnsupportedEncodingException e) {
                Log.e("stacktrace_tag", "stackerror:", e);
            }
        }
        request.setUrl(url);
        // A null listener makes submit read and log the response instead of handing it over.
        request.setListener(null);
        request.setMethod(1); // POST
        return submit(networkExecutor, request) ? request : null;
    }

    public static String fetchString(String url) {
        TypedValue encoding = new TypedValue();
        byte[] data = fetchBytes(url, encoding);
        if (data != null) {
            try {
                // encoding.string is a CharSequence, so it is converted to a charset name; an
                // unknown name is logged and gives null.
                String s = new String(data, String.valueOf(encoding.string));
                return s;
            } catch (UnsupportedEncodingException e) {
                Log.e("stacktrace_tag", "stackerror:", e);
            }
        }
        return null;
    }

    /**
     * 从Content-Type中取出charset，没有时返回UTF-8。
     */
    private static String getEncoding(String contentType) {
        if (!TextUtils.isEmpty(contentType)) {
            // "text/html; charset=GBK" splits into ["text/html", " charset=GBK"]. The loop skips
            // index 0, the media type, and "charset=GBK" splits into ["charset", "GBK"], so GBK is
            // returned. The key match is case-sensitive, so "Charset=…" falls back to UTF-8.
            String[] types = contentType.split(";");
            for (int i = 1; i < types.length; i++) {
                String p = types[i].trim();
                String[] pp = p.split("=");
                if (pp.length == 2 && pp[0].equals("charset")) {
                    return pp[1];
                }
            }
        }
        return "UTF-8";
    }

    /**
     * 打开连接并发送请求，手动处理301/302重定向（最多10次）。
     */
    private static HttpURLConnection openConnection(@NonNull HttpRequest2 request) throws Exception {
        // A malformed URL throws MalformedURLException here, which callers report like any other
        // failure.
        URL url = new URL(request.url);
        String scheme = url.getProtocol();
        // 重定向判断
        int redirect = 0;
        // The post-increment allows 11 passes, redirect values 0 through 10. Ten redirects are
        // followed, and if the eleventh response also redirects, the redirect-limit exception
        // below is thrown.
        while (redirect++ <= 10 && !request.redirectDisabled) {
            // Checked on every hop, so a redirect to a scheme other than http or https fails with
            // the protocol prefix.
            if ("https".equalsIgnoreCase(scheme) || "http".equalsIgnoreCase(scheme)) {

            } else {
                throw new Exception(PROTOCOL_ERROR_TAG + "url = " + request.url);
            }
            // 打开连接
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // 不自动跟随重定向，下面手动处理301/302并记录location。
            conn.setInstanceFollowRedirects(false);
            // 设置超时时间
            conn.setConnectTimeout(request.getTimeout());
            // Each hop gets the full timeout again, so a chain of redirects can take up to 11
            // times the timeout.
            conn.setReadTimeout(request.getTimeout());
            // 禁用缓存
            conn.setUseCaches(false);
            // 设置输入
            conn.setDoInput(true);
            if ("https".equals(url.getProtocol())) {
                // 启用所有支持的TLS协议
                HttpsURLConnection conns = (HttpsURLConnection) conn;
                // A new factory is created on every hop, using the request timeout as its
                // handshake timeout.
                SSLSocketFactory factory = TlsSocketFactory.create(request.getTimeout());
                conns.setSSLSocketFactory(factory);
            }
            // 发送请求体
            configureRequest(conn, request);
            // This sends the request, including the body, on every hop, because configureRequest
            // runs again for each new connection.
            int code = conn.getResponseCode();

            // 判断302  301
            if (code == HttpURLConnection.HTTP_MOVED_TEMP
                    || code == HttpURLConnection.HTTP_MOVED_PERM
                    ) {
                // 拿出来另一个存在header里的链接地址
                String location = conn.getHeaderField("Location");
                // Records the target for callers, who can read it through getLocation.
                request.location = location;
                // 关闭连接
                conn.disconnect();
                // 更新重定向location地址
                url = new URL(url, location);
                scheme = url.getProtocol();
            } else {
                // Returns a live connection whose status is already read; the caller must
                // disconnect it.
                return conn;
            }
        }
        throw new Exception(REDIRECT_ERROR_TAG + "max count = 10");
    }

    /**
     * 发送请求体。
     */
    private static void writeBody(HttpURLConnection conn, @NonNull HttpRequest2 request)
            throws IOException {
        // With no body, nothing is written and doOutput stays off.
        byte[] body = request.getBody();
        if (body != null) {
            conn.setDoOutput(true);
            // getOutputStream connects, so the method and headers must already be set; closing the
            // stream finishes the body before the response is read.
            DataOutputStream dataOut = new DataOutputStream(conn.getOutputStream());
            dataOut.write(body);
            dataOut.close();
        }
    }
}

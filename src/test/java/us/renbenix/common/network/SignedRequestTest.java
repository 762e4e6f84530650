package us.renbenix.common.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.android.volley.AuthFailureError;
import com.google.protobuf.StringValue;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import rx.Observer;
import us.renbenix.common.network.common.PGNetworkConfig;
import us.renbenix.common.network.common.PGSecureUtils;
import us.renbenix.common.network.common.header.PGSignHeader;
import us.renbenix.common.network.common.header.PGTimeHeader;
import us.renbenix.common.network.common.header.PGTransHeader;
import us.renbenix.common.network.common.header.PGUserAgentHeader;
import us.renbenix.common.network.common.toolbox.PGHeaderParser;
import us.renbenix.common.network.common.toolbox.PGSignVerifier;
import us.renbenix.common.network.pgrequest.PGPbRequest;

import static org.robolectric.Shadows.shadowOf;

/** A signed protobuf request sent to a local server; the reply is parsed and its signature verified. */
@RunWith(RobolectricTestRunner.class)
public class SignedRequestTest {

    private static final String RAW_KEY = "test-key";

    private HttpServer server;
    private PGUserAgentHeader userAgent;
    private volatile boolean requestSignatureOk;
    private volatile String receivedText;
    private volatile boolean tamperReply;

    @Before
    public void setUp() throws Exception {
        userAgent = new PGUserAgentHeader.Builder().appName("matrix").deviceId("dev-1").platformName("android").build();
        PGNetworkConfig.getInstance().init(userAgent, "UTF-8");
        PGNetworkConfig.getInstance().setTslEnable(true, RAW_KEY, true);
        HttpRequestQueue.initInApp(RuntimeEnvironment.getApplication(), false);

        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/echo", this::echo);
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
        PGNetworkConfig.getInstance().setTslEnable(false, "", false);
    }

    /** Checks the request's signature as the server would, then answers with a signed reply. */
    private void echo(HttpExchange exchange) throws java.io.IOException {
        byte[] body = exchange.getRequestBody().readAllBytes();
        Map<String, String> headers = new HashMap<>();
        for (String name : new String[]{"X-PG-Sig", "X-PG-Time", "X-PG-Trans"}) {
            headers.put(name, exchange.getRequestHeaders().getFirst(name));
        }
        requestSignatureOk = PGSignVerifier.verrify(PGHeaderParser.parsePGSign(headers),
                PGHeaderParser.parsePGTrans(headers), userAgent, body, "/echo", RAW_KEY,
                PGHeaderParser.parsePGTime(headers));
        receivedText = StringValue.parseFrom(body).getValue();
        assertEquals(userAgent.getValue(), exchange.getRequestHeaders().getFirst("User-Agent"));

        byte[] reply = StringValue.of("echo:" + receivedText).toByteArray();
        try {
            PGTransHeader trans = PGTransHeader.fromValue(headers.get("X-PG-Trans"));
            PGTimeHeader time = new PGTimeHeader(System.currentTimeMillis());
            byte[] key = PGSecureUtils.genRawDataKey(trans.getKeyAlg(), trans.getKeyInclude(), "matrix", "dev-1",
                    RAW_KEY, time.getValue());
            byte[] signed = tamperReply ? StringValue.of("forged").toByteArray() : reply;
            String sig = new PGSignHeader.Builder().key(key).uaStr(userAgent.getValue()).body(signed)
                    .uriPath("/echo").timeStr(time.getValue()).pgEncryption(trans).build().getValue();
            exchange.getResponseHeaders().add("X-PG-Sig", sig);
            exchange.getResponseHeaders().add("X-PG-Time", time.getValue());
            exchange.getResponseHeaders().add("X-PG-Trans", trans.getValue());
        } catch (Exception e) {
            throw new java.io.IOException(e);
        }
        exchange.getResponseHeaders().add("Content-Type", "application/x-protobuf");
        exchange.sendResponseHeaders(200, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    private PGPbRequest<StringValue> request() {
        return new PGPbRequest.Builder<StringValue>(StringValue.class)
                .withDomain("http://127.0.0.1:" + server.getAddress().getPort())
                .withUriPath("/echo")
                .withKeyAlg("SHA-256")
                .withKeyInclude(PGSecureUtils.INCLUDE_APP_NAME | PGSecureUtils.INCLUDE_DEVICE_ID | PGSecureUtils.INCLUDE_TIME)
                .withSigAlg("HmacSHA256")
                .withProtobuf(StringValue.of("hello"))
                .build();
    }

    /** Subscribes and runs the main looper (where Volley delivers) until a result arrives. */
    private static <T> Object send(PGPbRequest<T> request) throws InterruptedException {
        final AtomicReference<Object> result = new AtomicReference<>();
        RxVolley.observe(request).subscribe(new Observer<T>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                result.set(e);
            }

            @Override
            public void onNext(T t) {
                result.set(t);
            }
        });
        long end = System.currentTimeMillis() + 15000;
        while (result.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return result.get();
    }

    @Test
    public void signedRequestIsVerifiedAndReplyParsed() throws Exception {
        Object result = send(request());
        assertTrue("reply: " + result, result instanceof StringValue);
        assertEquals("echo:hello", ((StringValue) result).getValue());
        assertEquals("hello", receivedText);
        assertTrue(requestSignatureOk);
    }

    @Test
    public void replyWithWrongSignatureFails() throws Exception {
        tamperReply = true;
        Object result = send(request());
        assertNotNull(result);
        assertTrue("reply: " + result, result instanceof AuthFailureError);
    }
}

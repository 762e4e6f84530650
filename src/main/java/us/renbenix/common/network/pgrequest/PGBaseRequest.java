package us.renbenix.common.network.pgrequest;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;

import java.util.Map;

import us.renbenix.common.network.common.PGNetworkConfig;
import us.renbenix.common.network.common.PGSecureUtils;
import us.renbenix.common.network.common.header.PGSignHeader;
import us.renbenix.common.network.common.header.PGTimeHeader;
import us.renbenix.common.network.common.header.PGTransHeader;
import us.renbenix.common.network.common.header.PGUserAgentHeader;
import us.renbenix.common.network.common.header.PGUssTransHeader;
import us.renbenix.common.network.common.toolbox.PGHeaderParser;
import us.renbenix.common.network.common.toolbox.PGSignVerifier;
import us.renbenix.common.network.request.VolleyBaseRequest;

/**
 * A request to domain + uriPath that carries the PG headers: the user agent of PGNetworkConfig,
 * X-PG-UssTrans when an uss algorithm is given, and, with TSL enabled, X-PG-Time, X-PG-Trans and
 * the X-PG-Sig signature. With reply verification on, a reply whose signature does not match
 * fails with AuthFailureError.
 */
public class PGBaseRequest<T> extends VolleyBaseRequest<T> {

    private final String uriPath;
    private final PGTransHeader trans;
    private final String ussEncryptAlg;

    public PGBaseRequest(int method, String domain, String uriPath, PGTransHeader trans, Map<String, String> headers,
                         String ussEncryptAlg, String cacheKey, String uid, String token, String networkType,
                         float lan, float lon, String timeZone, Class respType) {
        super(method, (domain == null ? "" : domain) + (uriPath == null ? "" : uriPath), headers, cacheKey, respType);
        this.uriPath = uriPath;
        this.trans = trans;
        this.ussEncryptAlg = ussEncryptAlg;
    }

    public byte[] getBodyContent() {
        return super.getBody();
    }

    @Override
    public byte[] getBody() {
        return getBodyContent();
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = super.getHeaders();
        PGNetworkConfig config = PGNetworkConfig.getInstance();
        PGUserAgentHeader userAgent = config.getUserAgent();
        if (userAgent != null) {
            headers.put(userAgent.getName(), userAgent.getValue());
        }
        if (!TextUtils.isEmpty(ussEncryptAlg)) {
            PGUssTransHeader uss = new PGUssTransHeader.Builder().encryptAlg(ussEncryptAlg).build();
            headers.put(uss.getName(), uss.getValue());
        }
        if (config.isTslEnable() && userAgent != null) {
            PGTimeHeader time = new PGTimeHeader(System.currentTimeMillis());
            try {
                byte[] key = PGSecureUtils.genRawDataKey(trans.getKeyAlg(), trans.getKeyInclude(),
                        userAgent.getAppName(), userAgent.getDeviceId(), config.getTslKey(), time.getValue());
                PGSignHeader sign = new PGSignHeader.Builder()
                        .key(key)
                        .uaStr(userAgent.getValue())
                        .body(getBody())
                        .uriPath(uriPath)
                        .timeStr(time.getValue())
                        .pgEncryption(trans)
                        .build();
                headers.put(time.getName(), time.getValue());
                headers.put(trans.getName(), trans.getValue());
                headers.put(sign.getName(), sign.getValue());
            } catch (Exception e) {
                throw new AuthFailureError("sign request failed: " + e);
            }
        }
        return headers;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        PGNetworkConfig config = PGNetworkConfig.getInstance();
        if (config.isTslEnable() && config.isVerifyReply()) {
            String sign = PGHeaderParser.parsePGSign(response.headers);
            PGTransHeader replyTrans = PGHeaderParser.parsePGTrans(response.headers);
            PGTimeHeader time = PGHeaderParser.parsePGTime(response.headers);
            if (sign == null || !PGSignVerifier.verrify(sign, replyTrans, config.getUserAgent(), response.data,
                    uriPath, config.getTslKey(), time)) {
                return Response.error(new AuthFailureError("reply signature does not match"));
            }
        }
        return super.parseNetworkResponse(response);
    }
}

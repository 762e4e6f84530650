/*
 * Checks a received signature by rebuilding the signature header locally from the same request
 * parts and comparing the two values as strings. One overload takes the signing key bytes
 * directly. The other first derives those bytes from a raw key string, the transfer header's key
 * algorithm and key-include setting, the user agent's app name and device id, and the time value.
 * Both overloads return false instead of throwing when anything fails.
 */
package us.renbenix.common.network.common.toolbox;

import us.renbenix.common.network.common.PGSecureUtils;
import us.renbenix.common.network.common.header.PGSignHeader;
import us.renbenix.common.network.common.header.PGTimeHeader;
import us.renbenix.common.network.common.header.PGTransHeader;
import us.renbenix.common.network.common.header.PGUserAgentHeader;

public class PGSignVerifier {

    public static boolean verrify(String pgSign, PGTransHeader pgTrans, PGUserAgentHeader pgUserAgent, byte[] body, String uri, byte[] key, PGTimeHeader pgTime) {
        boolean result = false;
        try {
            PGSignHeader localPGSign = new PGSignHeader.Builder()
                    .key(key)
                    .uaStr(pgUserAgent.getValue())
                    .body(body)
                    .uriPath(uri)
                    .timeStr(pgTime.getValue())
                    .pgEncryption(pgTrans)
                    .build();
            // A null pgSign throws here and is caught, so it yields false like a mismatch.
            result = pgSign.equals(localPGSign.getValue());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static boolean verrify(String pgSign, PGTransHeader pgTrans, PGUserAgentHeader pgUserAgent, byte[] body, String uri, String rawKey, PGTimeHeader pgTime) {
        boolean result = false;
        try {
            // After this step the derived bytes feed the same builder chain as the byte-key
            // overload, so both paths must stay in step when either changes.
            byte[] key = PGSecureUtils.genRawDataKey(
                    pgTrans.getKeyAlg(),
                    pgTrans.getKeyInclude(),
                    pgUserAgent.getAppName(),
                    pgUserAgent.getDeviceId(),
                    rawKey,
                    pgTime.getValue());
            PGSignHeader localPGSign = new PGSignHeader.Builder()
                    .key(key)
                    .uaStr(pgUserAgent.getValue())
                    .body(body)
                    .uriPath(uri)
                    .timeStr(pgTime.getValue())
                    .pgEncryption(pgTrans)
                    .build();
            result = pgSign.equals(localPGSign.getValue());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}

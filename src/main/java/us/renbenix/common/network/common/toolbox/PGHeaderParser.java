/*
 * Reads signing-related values out of a header map by fixed key. The signature is returned as the
 * raw string, while the time and transfer values are turned into header objects by their fromValue
 * factories. A missing key hands null to that factory.
 */
package us.renbenix.common.network.common.toolbox;

import java.util.Map;

import us.renbenix.common.network.common.header.PGTimeHeader;
import us.renbenix.common.network.common.header.PGTransHeader;

public class PGHeaderParser {

    public static String parsePGSign(Map<String, String> headerMap) {
        String pgSign = headerMap.get("X-PG-Sig");
        return pgSign;
    }

    public static PGTimeHeader parsePGTime(Map<String, String> headerMap) {
        PGTimeHeader pgTime = PGTimeHeader.fromValue(headerMap.get("X-PG-Time"));
        return pgTime;
    }

    public static PGTransHeader parsePGTrans(Map<String, String> headerMap) {
        PGTransHeader pgTrans = PGTransHeader.fromValue(headerMap.get("X-PG-Trans"));
        return pgTrans;
    }
}

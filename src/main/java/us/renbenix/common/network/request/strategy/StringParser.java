package us.renbenix.common.network.request.strategy;

import com.android.volley.i;
import com.android.volley.n;
import com.android.volley.toolbox.h;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;

public class StringParser implements IAcceptParser<String> {

    private final static String PROTOCOL_ACCEPT = "text/plain";

    @Override
    public String getAcceptType() {
        return PROTOCOL_ACCEPT;
    }

    @Override
    public n parseNetworkResponse(i response, Type parseType) {
        String parsed;
        try {
            // If the charset name from h.a is unsupported, decoding falls back to the platform
            // default charset.
            parsed = new String(response.b, h.a(response.c));
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.b);
        }
        return n.a(parsed, h.a(response));
    }
}

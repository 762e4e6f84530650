package us.renbenix.common.network.request.strategy;

import com.android.volley.i;
import com.android.volley.k;
import com.android.volley.n;
import com.android.volley.toolbox.h;
import com.google.c.bv;

import java.lang.reflect.Type;

public class ProtobufParser<T extends bv> implements IAcceptParser<T> {

    private final static String PROTOCOL_ACCEPT = "application/x-protobuf";

    @Override
    public String getAcceptType() {
        return PROTOCOL_ACCEPT;
    }

    @Override
    public n<T> parseNetworkResponse(i response, Type parseType) {
        try {
            // parseType must be a Class with a static no-argument getDefaultInstance method.
            // Otherwise the cast or lookup throws and is handled below.
            bv defInstance = (bv) ((Class) parseType).
                    getMethod("getDefaultInstance").invoke(null);

            return (n<T>) n.a(
                    defInstance.newBuilderForType().mergeFrom(response.b).build(),
                    h.a(response));
        } catch (Exception e) {
            // Any failure, including a body that cannot be merged, is logged and returned through
            // n.a, never thrown.
            e.printStackTrace();
            return n.a(new k(e));
        }
    }
}

package us.renbenix.common.network.request.strategy;

import com.android.volley.i;
import com.android.volley.n;

import java.lang.reflect.Type;

public interface IAcceptParser<T> {

    /**
     * Media type this parser reads, matching what parseNetworkResponse expects.
     */
    String getAcceptType();

    n<T> parseNetworkResponse(i response, Type parseType);
}

/*
 * Turns a JSON response into one flat list of EftPackage objects. For each element of the "types"
 * array that has a "type" key, every entry of that element's "packs" array is added in order, so
 * packages from all types end up together. Any parsing failure, including a missing "types" array,
 * is rethrown unchanged by sneakyThrow rather than wrapped.
 */
package us.renbenix.edit.sdk.core.parser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import us.renbenix.edit.sdk.core.model.EftPackage;

public class TypeListParser implements ResultParser {
    @Override
    public Object parse(String json) {
        return parseTypes(json);
    }

    public List<EftPackage> parseTypes(String json) {
        List<EftPackage> packages = null;
        try {
            JSONObject typeResponse = new JSONObject(json);
            JSONArray packsArray  = typeResponse.getJSONArray("types");
            packages = new ArrayList<EftPackage>();
            for (int i = 0; i < packsArray.length(); i++) {
                JSONObject typeTemp = packsArray.getJSONObject(i);
                if (typeTemp.has("type")) {
                    JSONArray packTemp = typeTemp.getJSONArray("packs");
                    for (int j = 0;j < packTemp.length();j++) {
                        packages.add(EftPackage.fromJson(packTemp.getJSONObject(j).toString()));
                    }
                }
            }
            return packages;
        } catch (Throwable e) {
           throw sneakyThrow(e);
        }
    }

    // Rethrows the exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

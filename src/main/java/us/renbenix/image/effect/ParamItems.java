package us.renbenix.image.effect;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An effect's parameters grouped by kind ("floatItems", "noEffectItems").
 */
public class ParamItems {
    public Map<String, List<ParamItem>> items = new HashMap<>();
}

/*
 * Process-wide store that keeps objects in a HashMap keyed by their hashCode, so an object is
 * fetched with the int id it hashes to. put rejects collections and maps, and clear empties the
 * store.
 */
package us.renbenix.edit.sdk.core.effect2;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * ObjectCache
 */
public class ObjectCache {
    private static final ObjectCache instance = new ObjectCache();

    /**
     * 缓存内容
     */
    private Map<Integer, Object> objects = new HashMap<Integer, Object>();

    private ObjectCache() {

    }

    public static ObjectCache getInstance() {
        return instance;
    }

    /**
     * 获取对象
     */
    public Object get(int objId) {
        return objects.get(objId);
    }

    /**
     * 添加对象，以hashCode作为键
     */
    public void put(Object object) {
        if (object instanceof Collection) {
            throw new IllegalArgumentException("Do not support collection structure!");
        } else if (object instanceof Map) {
            throw new IllegalArgumentException("Do not support map structure!");
        } else {
            // Two objects with equal hashCode share one slot, so the later put replaces the
            // earlier one; a null object throws NullPointerException here.
            objects.put(object.hashCode(), object);
        }

    }

    /**
     * 清空所有数据
     */
    public void clear() {
        objects.clear();
    }
}

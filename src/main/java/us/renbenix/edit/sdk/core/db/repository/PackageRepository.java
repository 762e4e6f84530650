/*
 * Generic read contract: find records of type T that match key-value conditions, either as a list
 * or as a single result.
 */
package us.renbenix.edit.sdk.core.db.repository;

import android.content.ContentValues;

import java.util.List;

public interface PackageRepository<T> {

    /**
     * 根据条件查询
     */
    public List<T> query(ContentValues keyValues);

    /**
     * 根据条件查询
     */
    public T queryOne(ContentValues keyValues);
}

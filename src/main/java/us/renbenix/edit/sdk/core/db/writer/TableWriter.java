/*
 * Contract for writers that clear a table and insert, update or delete values.
 */
package us.renbenix.edit.sdk.core.db.writer;

public interface TableWriter<T> {

    public void clear();

    public void insert(T t);

    public void update(T t);

    public void delete(T t);
}

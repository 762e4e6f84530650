/*
 * Mutable holder for a single public long value, set by the constructor.
 */
package us.renbenix.matrix.model.tracking;

public class Timestamp {

    public long timestamp;

    public Timestamp(long timestamp){
        this.timestamp = timestamp;
    }
}

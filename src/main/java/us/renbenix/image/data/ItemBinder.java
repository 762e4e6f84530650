/*
 * Callback interface that receives one pick item to bind.
 */
package us.renbenix.image.data;

public interface ItemBinder {
    void bind(PickItem item);
}

/*
 * Holds a product's name, id and SKU; the constructor overwrites all three empty defaults, null
 * values included.
 */
package us.renbenix.matrix.model.iap.databean;

public class ProductTag {
    public String productId = "";
    public String sku = "";
    public String name = "";

    public ProductTag(String name, String productId, String sku) {
        this.productId = productId;
        this.sku = sku;
        this.name = name;
    }
}

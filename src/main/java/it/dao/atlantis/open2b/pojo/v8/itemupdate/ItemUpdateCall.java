/*
 * Request body of commerce.items.update: the SKU picks the item to change, and the product Item
 * carries the new values, of which only non-null fields are sent.
 */
package it.dao.atlantis.open2b.pojo.v8.itemupdate;

import it.dao.atlantis.open2b.pojo.v8.product.Item;

/**
 * Request of commerce.items.update.
 */
public class ItemUpdateCall {

    /**
     * SKU of the item to update.
     */
    private String sku;

    private Item item;

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public Item getItem() {
        return item;
    }

    public void setItem(Item item) {
        this.item = item;
    }

}

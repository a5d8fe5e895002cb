package it.dao.atlantis.open2b.pojo.v8.itemssearch;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Item as returned by commerce.items.find (only the requested fields are filled).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Item {

    private String sku;

    /**
     * Site id of the product the item belongs to.
     */
    private Integer product;

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    /**
     * Null unless "product" is among the fields requested in ItemSearchCall.
     */
    public Integer getProduct() {
        return product;
    }

    public void setProduct(Integer product) {
        this.product = product;
    }

}

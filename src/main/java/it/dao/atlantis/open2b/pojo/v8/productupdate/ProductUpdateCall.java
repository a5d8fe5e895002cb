/*
 * Request body of commerce.products.update: the site id selects the product, and the Product
 * object carries the values to change.
 */
package it.dao.atlantis.open2b.pojo.v8.productupdate;

import it.dao.atlantis.open2b.pojo.v8.product.Product;

/**
 * Request of commerce.products.update.
 */
public class ProductUpdateCall {

    /**
     * Site id of the product to update.
     */
    private Integer id;

    private Product product;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Product getProduct() {
        return product;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

}

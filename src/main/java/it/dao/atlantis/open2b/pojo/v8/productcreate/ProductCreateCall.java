/*
 * Request body of commerce.products.create, which wraps the single Product to create under the
 * product member.
 */
package it.dao.atlantis.open2b.pojo.v8.productcreate;

import it.dao.atlantis.open2b.pojo.v8.product.Product;

/**
 * Request of commerce.products.create.
 */
public class ProductCreateCall {

    private Product product;

    public Product getProduct() {
        return product;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

}

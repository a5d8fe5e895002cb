/*
 * Reads the reply of commerce.products.find into the same Product type that the create and update
 * calls send, together with the status. Members not mapped here are skipped.
 */
package it.dao.atlantis.open2b.pojo.v8.productssearch;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import it.dao.atlantis.open2b.pojo.v8.product.Product;

import java.util.ArrayList;
import java.util.List;

/**
 * Response of commerce.products.find.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ProductSearchResponse {

    /**
     * "ok" or "error".
     */
    private String status;

    /**
     * Only the requested fields of each product are filled.
     */
    private List<Product> products = new ArrayList<>();

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Returns the live list, not a copy. When the reply has no products member, this is the empty
     * list set at construction.
     */
    public List<Product> getProducts() {
        return products;
    }

    public void setProducts(List<Product> products) {
        this.products = products;
    }

}

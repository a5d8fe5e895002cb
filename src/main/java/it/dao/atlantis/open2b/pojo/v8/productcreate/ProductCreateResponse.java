/*
 * Reads the reply of commerce.products.create: the status, the site id given to the new product on
 * success, and an Error describing the rejected field on failure.
 */
package it.dao.atlantis.open2b.pojo.v8.productcreate;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Response of commerce.products.create.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ProductCreateResponse {

    /**
     * "ok" or "error".
     */
    private String status;

    /**
     * Site id of the new product.
     */
    private Integer id;

    private Error error;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Stays null when the reply carries no id member, for example on an error reply.
     */
    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Error getError() {
        return error;
    }

    public void setError(Error error) {
        this.error = error;
    }

}

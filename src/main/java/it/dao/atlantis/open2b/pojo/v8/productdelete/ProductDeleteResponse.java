/*
 * Reads the reply of commerce.products.delete and keeps only the status string; any other JSON
 * member is ignored.
 */
package it.dao.atlantis.open2b.pojo.v8.productdelete;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Response of commerce.products.delete.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ProductDeleteResponse {

    /**
     * "ok" or "error".
     */
    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}

/*
 * Reads the reply of commerce.products.images.delete, keeping only the status string, so a caller
 * learns success or failure but no details.
 */
package it.dao.atlantis.open2b.pojo.v8.productsimagedelete;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Response of commerce.products.images.delete.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ProductImageDeleteResponse {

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

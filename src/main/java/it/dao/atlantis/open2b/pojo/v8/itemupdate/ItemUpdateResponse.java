/*
 * Reads the reply of commerce.items.update: a status string and, when the call fails, an Error
 * naming the field and describing the problem.
 */
package it.dao.atlantis.open2b.pojo.v8.itemupdate;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Response of commerce.items.update.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ItemUpdateResponse {

    /**
     * "ok" or "error".
     */
    private String status;

    /**
     * This package's own Error class, which shadows java.lang.Error inside this file.
     */
    private Error error;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Error getError() {
        return error;
    }

    public void setError(Error error) {
        this.error = error;
    }

}

package it.dao.atlantis.open2b.pojo.v8;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Plain response of an Open2b API v8 call: status and, on failure, the error.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Response {

    /**
     * "ok" or "error".
     */
    private String status;

    /**
     * Present when status is "error".
     */
    private Error error;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Null when the response has no "error" member.
     */
    public Error getError() {
        return error;
    }

    public void setError(Error error) {
        this.error = error;
    }

}

package it.dao.atlantis.personal.venus.misc;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Reply of the calls that return no data: outcome and message (see ApiResponseWithData for
 * set_clienti).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ApiResponse {

    /**
     * Stays false when the key is missing, so an absent flag reads as failure.
     */
    @JsonProperty("success")
    private boolean success;

    /**
     * Read from the key "msg"; unknown keys in the reply are ignored.
     */
    @JsonProperty("msg")
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}

package it.dao.atlantis.base.openapi.company.pivabase;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * Reply of the company lookup by VAT number (service PIVA_BASE): the companies found, the
 * outcome and its message.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ApiResponse {

    /**
     * Companies found for the VAT number; null when the service returns none.
     */
    private List<Company> data;

    /**
     * A primitive field, so a reply that leaves out success keeps the default false and reads the
     * same as a failed lookup.
     */
    private boolean success;

    /**
     * Error text when success is false.
     */
    private String message;

    /**
     * Can return null instead of an empty list, so test for null before iterating.
     */
    public List<Company> getData() {
        return data;
    }

    public void setData(List<Company> data) {
        this.data = data;
    }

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

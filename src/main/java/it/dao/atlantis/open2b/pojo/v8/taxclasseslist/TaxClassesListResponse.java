package it.dao.atlantis.open2b.pojo.v8.taxclasseslist;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

/**
 * Response of the Open2b API call listing the taxClasses.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TaxClassesListResponse {

    /**
     * "ok" or "error".
     */
    private String status;

    /**
     * Empty, not null, when the response carries none.
     */
    private List<TaxClass> taxClasses = new ArrayList<>();

    /**
     * Compare with "ok" before reading taxClasses.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<TaxClass> getTaxClasses() {
        return taxClasses;
    }

    /**
     * Jackson calls this only when the member is present, so a missing member keeps the empty
     * list.
     */
    public void setTaxClasses(List<TaxClass> taxClasses) {
        this.taxClasses = taxClasses;
    }

}

package it.dao.atlantis.open2b.pojo.v8.supplierslist;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

/**
 * Response of the Open2b API call listing the suppliers.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SuppliersListResponse {

    /**
     * "ok" or "error".
     */
    private String status;

    /**
     * Empty, not null, when the response carries none.
     */
    private List<Supplier> suppliers = new ArrayList<>();

    /**
     * Compare with "ok" before reading suppliers.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<Supplier> getSuppliers() {
        return suppliers;
    }

    /**
     * Jackson calls this only when the member is present, so a missing member keeps the empty
     * list.
     */
    public void setSuppliers(List<Supplier> suppliers) {
        this.suppliers = suppliers;
    }

}

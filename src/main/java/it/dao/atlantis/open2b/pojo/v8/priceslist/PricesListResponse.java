package it.dao.atlantis.open2b.pojo.v8.priceslist;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

/**
 * Response of the Open2b API call listing the priceLists.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PricesListResponse {

    /**
     * "ok" or "error".
     */
    private String status;

    /**
     * Empty, not null, when the response carries none.
     */
    private List<Price> priceLists = new ArrayList<>();

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<Price> getPriceLists() {
        return priceLists;
    }

    /**
     * An explicit null in the JSON replaces the empty default list with null.
     */
    public void setPriceLists(List<Price> priceLists) {
        this.priceLists = priceLists;
    }

}

package it.dao.atlantis.open2b.pojo.v8.producerslist;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

/**
 * Response of the Open2b API call listing the producers.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ProducersListResponse {

    /**
     * "ok" or "error".
     */
    private String status;

    /**
     * Empty, not null, when the response carries none.
     */
    private List<Producer> producers = new ArrayList<>();

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<Producer> getProducers() {
        return producers;
    }

    /**
     * Jackson passes the parsed list here. An explicit null in the JSON replaces the empty default
     * with null.
     */
    public void setProducers(List<Producer> producers) {
        this.producers = producers;
    }

}

package it.dao.atlantis.open2b.pojo.v8.unitsmeasurelist;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

/**
 * Response of the Open2b API call listing the unitsOfMeasure.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UnitsMeasureListResponse {

    /**
     * "ok" or "error".
     */
    private String status;

    /**
     * Empty, not null, when the response carries none.
     */
    private List<UnitOfMeasure> unitsOfMeasure = new ArrayList<>();

    /**
     * Compare with "ok" before reading unitsOfMeasure.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<UnitOfMeasure> getUnitsOfMeasure() {
        return unitsOfMeasure;
    }

    /**
     * Jackson calls this only when the member is present, so a missing unitsOfMeasure member keeps
     * the empty list.
     */
    public void setUnitsOfMeasure(List<UnitOfMeasure> unitsOfMeasure) {
        this.unitsOfMeasure = unitsOfMeasure;
    }

}

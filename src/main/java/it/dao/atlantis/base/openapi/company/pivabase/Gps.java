package it.dao.atlantis.base.openapi.company.pivabase;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * GPS position of the registered office, as a GeoJSON point: coordinates [longitude, latitude].
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Gps {

    /**
     * GeoJSON order: longitude first, then latitude.
     */
    private List<Double> coordinates;

    public List<Double> getCoordinates() {
        return coordinates;
    }

    public void setCoordinates(List<Double> coordinates) {
        this.coordinates = coordinates;
    }

    /**
     * Latitude: the second coordinate; null when the coordinates are missing.
     */
    @JsonIgnore
    public Double getLatitude() {
        // Needs at least two entries: [12.5, 41.9] gives 41.9, while a one-entry list gives null
        // here even though getLongitude still returns a value.
        return (coordinates != null && coordinates.size() > 1) ? coordinates.get(1) : null;
    }

    /**
     * Longitude: the first coordinate; null when the coordinates are missing.
     */
    @JsonIgnore
    public Double getLongitude() {
        // Index 0 is the longitude in GeoJSON order, so [12.5, 41.9] gives 12.5. An empty or null
        // list gives null.
        return (coordinates != null && coordinates.size() > 0) ? coordinates.get(0) : null;
    }

}

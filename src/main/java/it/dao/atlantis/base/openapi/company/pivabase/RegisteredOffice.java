/*
 * Holds the address of a company's registered office: street, town, province and zip code as plain
 * strings, plus a nested Region and Gps. Jackson fills every field through the setters, and
 * unknown JSON properties are skipped instead of failing the read.
 */
package it.dao.atlantis.base.openapi.company.pivabase;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Registered office (sede legale) of a company.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RegisteredOffice {

    /**
     * Street and number on one line.
     */
    private String streetName;

    private String town;

    private String province;

    private String zipCode;

    private Region region;

    /**
     * GeoJSON point; its getLatitude and getLongitude return null when the coordinate list is null
     * or too short, so callers must null-check both.
     */
    private Gps gps;

    public String getStreetName() {
        return streetName;
    }

    public void setStreetName(String streetName) {
        this.streetName = streetName;
    }

    public String getTown() {
        return town;
    }

    public void setTown(String town) {
        this.town = town;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public Region getRegion() {
        return region;
    }

    public void setRegion(Region region) {
        this.region = region;
    }

    public Gps getGps() {
        return gps;
    }

    public void setGps(Gps gps) {
        this.gps = gps;
    }

}

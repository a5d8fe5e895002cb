/*
 * Holds a region as a code and a description, filled by Jackson through the setters; unknown JSON
 * properties are skipped instead of failing the read.
 */
package it.dao.atlantis.base.openapi.company.pivabase;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Region of the registered office.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Region {

    private String code;

    private String description;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

}

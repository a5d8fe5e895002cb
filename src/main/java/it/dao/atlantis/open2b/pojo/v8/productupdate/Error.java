package it.dao.atlantis.open2b.pojo.v8.productupdate;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Error of an Open2b API call, as returned in the "error" member of a response.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Error {

    /**
     * Name of the field the error refers to.
     */
    private String field;

    /**
     * Text of the error. Members other than field and description are ignored on read.
     */
    private String description;

    public String getField() {
        return field;
    }

    public void setField(String field) {
        this.field = field;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

}

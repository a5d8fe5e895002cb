package it.dao.atlantis.open2b.pojo.v8.taxclasseslist;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * TaxClass as listed by the Open2b API: the site id and the code it is matched by.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TaxClass {

    /**
     * Boxed Integer: null, not zero, when the listing omits the id.
     */
    private Integer id;

    /**
     * Null when the listing omits it.
     */
    private String code;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

}

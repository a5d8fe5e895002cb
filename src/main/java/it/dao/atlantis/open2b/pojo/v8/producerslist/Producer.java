package it.dao.atlantis.open2b.pojo.v8.producerslist;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Producer as listed by the Open2b API: the site id and the code it is matched by.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Producer {

    /**
     * Boxed, so a missing id stays null instead of becoming 0.
     */
    private Integer id;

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

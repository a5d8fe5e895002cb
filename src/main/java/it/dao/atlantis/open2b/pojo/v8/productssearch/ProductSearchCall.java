package it.dao.atlantis.open2b.pojo.v8.productssearch;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.List;
import java.util.Map;

/**
 * Request of commerce.products.find.
 */
public class ProductSearchCall {

    /**
     * Filters of the search. The API requires the member, so it is written even when null
     * (null = every product).
     */
    private Map<String, Object> conditions;

    /**
     * Product fields to return, e.g. id and code.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private List<String> fields;

    public Map<String, Object> getConditions() {
        return conditions;
    }

    /**
     * A null map is still written, as a JSON null, since conditions has no NON_NULL rule.
     */
    public void setConditions(Map<String, Object> conditions) {
        this.conditions = conditions;
    }

    public List<String> getFields() {
        return fields;
    }

    /**
     * Unlike conditions, a null list is left out of the request.
     */
    public void setFields(List<String> fields) {
        this.fields = fields;
    }

}

/*
 * Holds the request body of commerce.items.find: a Conditions filter that picks the items to
 * match, and the item fields the API should fill in each returned Item.
 */
package it.dao.atlantis.open2b.pojo.v8.itemssearch;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.List;

/**
 * Request of commerce.items.find.
 */
public class ItemSearchCall {

    /**
     * Unlike fields, this member has no NON_NULL rule, so it is not dropped from the JSON when
     * unset.
     */
    private Conditions conditions;

    /**
     * Item fields to return, e.g. sku and product.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private List<String> fields;

    public Conditions getConditions() {
        return conditions;
    }

    public void setConditions(Conditions conditions) {
        this.conditions = conditions;
    }

    public List<String> getFields() {
        return fields;
    }

    public void setFields(List<String> fields) {
        this.fields = fields;
    }

}

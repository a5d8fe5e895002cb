package it.dao.atlantis.open2b.pojo.v8.productsimagesearch;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.List;

/**
 * Request of commerce.products.images.find.
 */
public class ProductImageSearchCall {

    /**
     * Image fields to return, e.g. id and product.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private List<String> fields;

    public List<String> getFields() {
        return fields;
    }

    /**
     * A null list is left out of the serialized request rather than written as null.
     */
    public void setFields(List<String> fields) {
        this.fields = fields;
    }

}

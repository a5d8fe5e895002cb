package it.dao.atlantis.open2b.pojo.v8.itemssearch;

import java.util.List;

/**
 * Filters of commerce.items.find.
 */
public class Conditions {

    /**
     * true = only the primary item of each product.
     */
    private Boolean isPrimary;

    /**
     * SKUs to look for; null = every SKU.
     */
    private List<String> skus;

    /**
     * Boxed Boolean: null, true and false are three distinct states, and null is not read as
     * false.
     */
    public Boolean getIsPrimary() {
        return isPrimary;
    }

    public void setIsPrimary(Boolean isPrimary) {
        this.isPrimary = isPrimary;
    }

    public List<String> getSkus() {
        return skus;
    }

    public void setSkus(List<String> skus) {
        this.skus = skus;
    }

}

package it.dao.atlantis.open2b.pojo.v8.productdelete;

import java.util.List;

/**
 * Request of commerce.products.delete.
 */
public class ProductDeleteCall {

    /**
     * Site ids of the products to delete.
     */
    private List<Integer> ids;

    /**
     * Returns the list itself, not a copy.
     */
    public List<Integer> getIds() {
        return ids;
    }

    public void setIds(List<Integer> ids) {
        this.ids = ids;
    }

}

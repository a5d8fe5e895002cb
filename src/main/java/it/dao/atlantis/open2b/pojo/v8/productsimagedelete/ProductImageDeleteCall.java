package it.dao.atlantis.open2b.pojo.v8.productsimagedelete;

import java.util.List;

/**
 * Request of commerce.products.images.delete.
 */
public class ProductImageDeleteCall {

    /**
     * Ids of the images to delete.
     */
    private List<String> ids;

    public List<String> getIds() {
        return ids;
    }

    /**
     * Ids are strings, as in the id of images returned by commerce.products.images.find.
     */
    public void setIds(List<String> ids) {
        this.ids = ids;
    }

}

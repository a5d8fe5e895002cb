package it.dao.atlantis.open2b.pojo.v8.productsimagesearch;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Image as returned by commerce.products.images.find.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Image {

    /**
     * String id of the image, the value passed in ids to commerce.products.images.delete.
     */
    private String id;

    /**
     * Site id of the product the image belongs to.
     */
    private Integer product;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Integer getProduct() {
        return product;
    }

    public void setProduct(Integer product) {
        this.product = product;
    }

}

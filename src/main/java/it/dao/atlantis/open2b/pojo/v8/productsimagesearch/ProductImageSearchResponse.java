/*
 * Reads the reply of commerce.products.images.find: the status and the images found, each filled
 * only with the fields requested by ProductImageSearchCall.
 */
package it.dao.atlantis.open2b.pojo.v8.productsimagesearch;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

/**
 * Response of commerce.products.images.find.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ProductImageSearchResponse {

    /**
     * "ok" or "error".
     */
    private String status;

    /**
     * Starts empty, so iteration needs no null check when the member is missing from the reply.
     */
    private List<Image> images = new ArrayList<>();

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<Image> getImages() {
        return images;
    }

    public void setImages(List<Image> images) {
        this.images = images;
    }

}

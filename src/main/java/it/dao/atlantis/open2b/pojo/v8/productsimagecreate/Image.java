package it.dao.atlantis.open2b.pojo.v8.productsimagecreate;

/**
 * Image added by commerce.products.images.create.
 */
public class Image {

    /**
     * Site id of the product the image is added to.
     */
    private Integer product;

    /**
     * Name and base64 content of the image, sent together with the product id.
     */
    private File file;

    public Integer getProduct() {
        return product;
    }

    public void setProduct(Integer product) {
        this.product = product;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

}

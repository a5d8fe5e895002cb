/*
 * Request body of commerce.products.images.create: one Image that names the target product and
 * carries its file.
 */
package it.dao.atlantis.open2b.pojo.v8.productsimagecreate;

/**
 * Request of commerce.products.images.create.
 */
public class ProductImageCreateCall {

    private Image image;

    public Image getImage() {
        return image;
    }

    public void setImage(Image image) {
        this.image = image;
    }

}

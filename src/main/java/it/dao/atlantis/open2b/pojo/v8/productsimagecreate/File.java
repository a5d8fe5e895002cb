package it.dao.atlantis.open2b.pojo.v8.productsimagecreate;

/**
 * Image file sent with commerce.products.images.create.
 */
public class File {

    /**
     * File name, e.g. foto.jpg.
     */
    private String name;

    /**
     * File content, base64 encoded.
     */
    private String content;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    /**
     * Expects the content already base64 encoded; this class does no encoding of its own.
     */
    public void setContent(String content) {
        this.content = content;
    }

}

/*
 * Describes one item of a product for creating products and updating items: identity, barcode,
 * weight and size, supplier, stock, the backorder flag and prices per price list. A caller sets
 * only the values it wants to send, and Jackson leaves every null field out of the JSON instead of
 * writing it as null. The getters and setters store and return the values exactly as given, with
 * no checks or conversions.
 */
package it.dao.atlantis.open2b.pojo.v8.product;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/**
 * Item (SKU) of a product, as sent to commerce.products.create and commerce.items.update.
 *
 * Every field is NON_NULL like the ones of Product, so only the values set are sent.
 */
public class Item {

    @JsonInclude(JsonInclude.Include.NON_NULL)
    private String sku;

    @JsonInclude(JsonInclude.Include.NON_NULL)
    private String barcode;

    @JsonInclude(JsonInclude.Include.NON_NULL)
    private Double weight;

    /**
     * Width, height and depth are whole numbers, so fractional sizes cannot be expressed.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private Integer width;

    @JsonInclude(JsonInclude.Include.NON_NULL)
    private Integer height;

    @JsonInclude(JsonInclude.Include.NON_NULL)
    private Integer depth;

    /**
     * Site id of the supplier.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private Integer supplier;

    /**
     * Product code of the supplier.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private String supplierSKU;

    /**
     * BigDecimal keeps decimal quantities exact; for example, 2.5 stays 2.5 instead of a binary
     * approximation.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private BigDecimal stock;

    /**
     * Boxed Boolean, so the flag can be left out entirely; false is still sent, because NON_NULL
     * drops only null.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private Boolean orderEvenNotAvailable;

    /**
     * Price by price list: the key is the site id of the price list, as text.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private HashMap<String, BigDecimal> price;

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public Double getWeight() {
        return weight;
    }

    public void setWeight(Double weight) {
        this.weight = weight;
    }

    public Integer getWidth() {
        return width;
    }

    public void setWidth(Integer width) {
        this.width = width;
    }

    public Integer getHeight() {
        return height;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public Integer getDepth() {
        return depth;
    }

    public void setDepth(Integer depth) {
        this.depth = depth;
    }

    public Integer getSupplier() {
        return supplier;
    }

    public void setSupplier(Integer supplier) {
        this.supplier = supplier;
    }

    public String getSupplierSKU() {
        return supplierSKU;
    }

    public void setSupplierSKU(String supplierSKU) {
        this.supplierSKU = supplierSKU;
    }

    public BigDecimal getStock() {
        return stock;
    }

    public void setStock(BigDecimal stock) {
        this.stock = stock;
    }

    public Boolean getOrderEvenNotAvailable() {
        return orderEvenNotAvailable;
    }

    public void setOrderEvenNotAvailable(Boolean orderEvenNotAvailable) {
        this.orderEvenNotAvailable = orderEvenNotAvailable;
    }

    /**
     * Returns the stored map itself, so entries added through it reach the serialized request.
     */
    public HashMap<String, BigDecimal> getPrice() {
        return price;
    }

    /**
     * Stores the given map, not a copy. An entry "3" -> 12.50 prices the item at 12.50 in the
     * price list with site id 3. An empty map is not null, so it is still sent as {}.
     */
    public void setPrice(HashMap<String, BigDecimal> price) {
        this.price = price;
    }

}

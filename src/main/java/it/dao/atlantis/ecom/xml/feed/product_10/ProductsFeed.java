package it.dao.atlantis.ecom.xml.feed.product_10;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * <p>
 * Classe Java per anonymous complex type.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"header", "products", "deletedProducts", "pricesQty"})
@XmlRootElement(name = "ProductsFeed")
public class ProductsFeed {

    // The element fields are written in propOrder sequence (Header, Products, DeletedProducts,
    // PricesQty), not in field order; a new element must also be added to propOrder or JAXB
    // rejects the class.
    @XmlElement(name = "Header")
    protected Header header;
    // A null Products is left out of the output entirely, so a feed can carry only deletions or
    // only prices.
    @XmlElement(name = "Products")
    protected Products products;
    // Left null, no DeletedProducts element is written at all.
    @XmlElement(name = "DeletedProducts")
    protected DeletedProducts deletedProducts;
    // Left null, no PricesQty element is written at all.
    @XmlElement(name = "PricesQty")
    protected PricesQty pricesQty;
    // The attributes are boxed or String types, so an unset one stays null and is omitted from the
    // root element instead of being written as 0 or an empty string.
    @XmlAttribute(name = "AppVersion")
    protected Integer appVersion;
    @XmlAttribute(name = "Creator")
    protected String creator;
    @XmlAttribute(name = "CreatorUrl")
    protected String creatorUrl;
    @XmlAttribute(name = "Mode")
    protected String mode;
    // This root attribute is mapped apart from the ImageFolder element in Header; the two are
    // separate values and setting one never fills the other.
    @XmlAttribute(name = "ImageFolder")
    protected String imageFolder;
    @XmlAttribute(name = "Warehouse")
    protected String warehouse;

    /**
     * Recupera il valore della proprietà header.
     *
     * @return possible object is {@link Header }
     *
     */
    public Header getHeader() {
        return header;
    }

    /**
     * Imposta il valore della proprietà header.
     *
     * @param value allowed object is {@link Header }
     *
     */
    public void setHeader(Header value) {
        this.header = value;
    }

    /**
     * Recupera il valore della proprietà products.
     *
     * @return possible object is {@link Products }
     *
     */
    public Products getProducts() {
        return products;
    }

    /**
     * Imposta il valore della proprietà products.
     *
     * @param value allowed object is {@link Products }
     *
     */
    public void setProducts(Products value) {
        this.products = value;
    }

    /**
     * Recupera il valore della proprietà deletedProducts.
     *
     * @return possible object is {@link DeletedProducts }
     *
     */
    public DeletedProducts getDeletedProducts() {
        return deletedProducts;
    }

    /**
     * Imposta il valore della proprietà deletedProducts.
     *
     * @param value allowed object is {@link DeletedProducts }
     *
     */
    public void setDeletedProducts(DeletedProducts value) {
        this.deletedProducts = value;
    }

    /**
     * Recupera il valore della proprietà pricesQty.
     *
     * @return possible object is {@link PricesQty }
     *
     */
    public PricesQty getPricesQty() {
        return pricesQty;
    }

    /**
     * Imposta il valore della proprietà pricesQty.
     *
     * @param value allowed object is {@link PricesQty }
     *
     */
    public void setPricesQty(PricesQty value) {
        this.pricesQty = value;
    }

    /**
     * Recupera il valore della proprietà appVersion.
     *
     * @return possible object is {@link Integer }
     *
     */
    public Integer getAppVersion() {
        return appVersion;
    }

    /**
     * Imposta il valore della proprietà appVersion.
     *
     * @param value allowed object is {@link Integer }
     *
     */
    public void setAppVersion(Integer value) {
        this.appVersion = value;
    }

    /**
     * Recupera il valore della proprietà creator.
     *
     * @return possible object is {@link String }
     *
     */
    public String getCreator() {
        return creator;
    }

    /**
     * Imposta il valore della proprietà creator.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setCreator(String value) {
        this.creator = value;
    }

    /**
     * Recupera il valore della proprietà creatorUrl.
     *
     * @return possible object is {@link String }
     *
     */
    public String getCreatorUrl() {
        return creatorUrl;
    }

    /**
     * Imposta il valore della proprietà creatorUrl.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setCreatorUrl(String value) {
        this.creatorUrl = value;
    }

    /**
     * Recupera il valore della proprietà mode.
     *
     * @return possible object is {@link String }
     *
     */
    public String getMode() {
        return mode;
    }

    /**
     * Imposta il valore della proprietà mode.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setMode(String value) {
        this.mode = value;
    }

    /**
     * Recupera il valore della proprietà imageFolder.
     *
     * @return possible object is {@link String }
     *
     */
    public String getImageFolder() {
        return imageFolder;
    }

    /**
     * Imposta il valore della proprietà imageFolder.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setImageFolder(String value) {
        this.imageFolder = value;
    }

    /**
     * Recupera il valore della proprietà warehouse.
     *
     * @return possible object is {@link String }
     *
     */
    public String getWarehouse() {
        return warehouse;
    }

    /**
     * Imposta il valore della proprietà warehouse.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setWarehouse(String value) {
        this.warehouse = value;
    }

    /**
     * <p>
     * Classe Java per anonymous complex type.
     *
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "imageFolder",
        "stockStatusOutOfStock",
        "defaultLanguageId",
        "storeId",
        "baseCategory",
        "deleteEmptyCategory",
        "atlDescr2LongDescription",
        "setMetaDescriptionProduct",
        "metaDescriptionProduct",
        "setMetaDescriptionCategory",
        "metaDescriptionCategory"
    })
    public static class Header {

        // Every Header field is an element whose order is fixed by the propOrder above; reordering
        // the fields here alone does not change the output.
        @XmlElement(name = "ImageFolder")
        protected String imageFolder;
        // Integer rather than int, so a missing element reads back as null and null is never
        // written out.
        @XmlElement(name = "StockStatusOutOfStock")
        protected Integer stockStatusOutOfStock;
        @XmlElement(name = "DefaultLanguageId")
        protected Integer defaultLanguageId;
        @XmlElement(name = "StoreId")
        protected Integer storeId;
        @XmlElement(name = "BaseCategory")
        protected Integer baseCategory;
        @XmlElement(name = "DeleteEmptyCategory")
        protected Integer deleteEmptyCategory;
        @XmlElement(name = "AtlDescr2LongDescription")
        protected Integer atlDescr2LongDescription;
        // Integer flag kept apart from the text in metaDescriptionProduct; the pair is set and
        // read independently.
        @XmlElement(name = "SetMetaDescriptionProduct")
        protected Integer setMetaDescriptionProduct;
        @XmlElement(name = "MetaDescriptionProduct")
        protected String metaDescriptionProduct;
        // Integer flag kept apart from the text in metaDescriptionCategory; the pair is set and
        // read independently.
        @XmlElement(name = "SetMetaDescriptionCategory")
        protected Integer setMetaDescriptionCategory;
        @XmlElement(name = "MetaDescriptionCategory")
        protected String metaDescriptionCategory;

        /**
         * Recupera il valore della proprietà imageFolder.
         *
         * @return possible object is {@link String }
         *
         */
        public String getImageFolder() {
            return imageFolder;
        }

        /**
         * Imposta il valore della proprietà imageFolder.
         *
         * @param value allowed object is {@link String }
         *
         */
        public void setImageFolder(String value) {
            this.imageFolder = value;
        }

        /**
         * Recupera il valore della proprietà stockStatusOutOfStock.
         *
         * @return possible object is {@link Integer }
         *
         */
        public Integer getStockStatusOutOfStock() {
            return stockStatusOutOfStock;
        }

        /**
         * Imposta il valore della proprietà stockStatusOutOfStock.
         *
         * @param value allowed object is {@link Integer }
         *
         */
        public void setStockStatusOutOfStock(Integer value) {
            this.stockStatusOutOfStock = value;
        }

        public Integer getDefaultLanguageId() {
            return defaultLanguageId;
        }

        public void setDefaultLanguageId(Integer value) {
            this.defaultLanguageId = value;
        }

        public Integer getStoreId() {
            return storeId;
        }

        public void setStoreId(Integer value) {
            this.storeId = value;
        }

        public Integer getBaseCategory() {
            return baseCategory;
        }

        public void setBaseCategory(Integer value) {
            this.baseCategory = value;
        }

        public Integer getDeleteEmptyCategory() {
            return deleteEmptyCategory;
        }

        public void setDeleteEmptyCategory(Integer value) {
            this.deleteEmptyCategory = value;
        }

        public Integer getAtlDescr2LongDescription() {
            return atlDescr2LongDescription;
        }

        public void setAtlDescr2LongDescription(Integer value) {
            this.atlDescr2LongDescription = value;
        }

        public Integer getSetMetaDescriptionProduct() {
            return setMetaDescriptionProduct;
        }

        public void setSetMetaDescriptionProduct(Integer value) {
            this.setMetaDescriptionProduct = value;
        }

        public String getMetaDescriptionProduct() {
            return metaDescriptionProduct;
        }

        public void setMetaDescriptionProduct(String value) {
            this.metaDescriptionProduct = value;
        }

        public Integer getSetMetaDescriptionCategory() {
            return setMetaDescriptionCategory;
        }

        public void setSetMetaDescriptionCategory(Integer value) {
            this.setMetaDescriptionCategory = value;
        }

        public String getMetaDescriptionCategory() {
            return metaDescriptionCategory;
        }

        public void setMetaDescriptionCategory(String value) {
            this.metaDescriptionCategory = value;
        }

    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "code"
    })
    public static class DeletedProducts {

        // Marked required, yet an empty list still marshals with no Code elements; JAXB does not
        // enforce at least one entry.
        @XmlElement(name = "Code", required = true)
        protected List<DeletedProducts.Code> code;

        /**
         * Gets the value of the code property.
         *
         * <p>
         * This accessor method returns a reference to the live list, not a
         * snapshot. Therefore any modification you make to the returned list
         * will be present inside the JAXB object. This is why there is not a
         * <CODE>set</CODE> method for the code property.
         *
         * <p>
         * For example, to add a new item, do as follows:
         * <pre>
         *    getCode().add(newItem);
         * </pre>
         *
         *
         * <p>
         * Objects of the following type(s) are allowed in the list
         * {@link DeletedProducts.Code }
         *
         *
         * @return The value of the code property.
         */
        public List<DeletedProducts.Code> getCode() {
            // The list is created lazily, so callers always get a non-null list and add to it
            // directly; there is no setter to replace it.
            if (code == null) {
                code = new ArrayList<DeletedProducts.Code>();
            }
            return this.code;
        }

        /**
         * <p>
         * Classe Java per anonymous complex type.
         *
         * <p>
         * Il seguente frammento di schema specifica il contenuto previsto
         * contenuto in questa classe.
         *
         * <pre>
         * &lt;complexType>
         *   &lt;simpleContent>
         *     &lt;extension base="&lt;http://www.w3.org/2001/XMLSchema>anySimpleType">
         *       &lt;attribute name="Id" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
         *     &lt;/extension>
         *   &lt;/simpleContent>
         * &lt;/complexType>
         * </pre>
         *
         *
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "value"
        })
        public static class Code {

            // The element's text content is the value, and Id is carried as an attribute on the
            // same Code element.
            @XmlValue
            protected String value;
            @XmlAttribute(name = "Id")
            @XmlSchemaType(name = "anySimpleType")
            protected String id;

            /**
             * Recupera il valore della proprietà value.
             *
             * @return possible object is {@link String }
             *
             */
            public String getValue() {
                return value;
            }

            /**
             * Imposta il valore della proprietà value.
             *
             * @param value allowed object is {@link String }
             *
             */
            public void setValue(String value) {
                this.value = value;
            }

            /**
             * Recupera il valore della proprietà id.
             *
             * @return possible object is {@link String }
             *
             */
            public String getId() {
                return id;
            }

            /**
             * Imposta il valore della proprietà id.
             *
             * @param value allowed object is {@link String }
             *
             */
            public void setId(String value) {
                this.id = value;
            }

        }

    }

    /**
     * <p>
     * Classe Java per anonymous complex type.
     *
     * <p>
     * Il seguente frammento di schema specifica il contenuto previsto contenuto
     * in questa classe.
     *
     * <pre>
     * &lt;complexType>
     *   &lt;complexContent>
     *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *       &lt;sequence>
     *         &lt;element ref="{}PriceQty" maxOccurs="unbounded"/>
     *       &lt;/sequence>
     *     &lt;/restriction>
     *   &lt;/complexContent>
     * &lt;/complexType>
     * </pre>
     *
     *
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "priceQty"
    })
    public static class PricesQty {

        // Marked required, yet the list may be empty on marshal; JAXB itself does not check its
        // size.
        @XmlElement(name = "PriceQty", required = true)
        protected List<PriceQtyType> priceQty;

        /**
         * Gets the value of the priceQty property.
         *
         * <p>
         * This accessor method returns a reference to the live list, not a
         * snapshot. Therefore any modification you make to the returned list
         * will be present inside the JAXB object. This is why there is not a
         * <CODE>set</CODE> method for the priceQty property.
         *
         * <p>
         * For example, to add a new item, do as follows:
         * <pre>
         *    getPriceQty().add(newItem);
         * </pre>
         *
         *
         * <p>
         * Objects of the following type(s) are allowed in the list
         * {@link PriceQtyType }
         *
         *
         * @return The value of the priceQty property.
         */
        public List<PriceQtyType> getPriceQty() {
            // Created lazily, so this never returns null, and items added to the result stay in
            // the object.
            if (priceQty == null) {
                priceQty = new ArrayList<PriceQtyType>();
            }
            return this.priceQty;
        }

    }

    /**
     * <p>
     * Classe Java per anonymous complex type.
     *
     * <p>
     * Il seguente frammento di schema specifica il contenuto previsto contenuto
     * in questa classe.
     *
     * <pre>
     * &lt;complexType>
     *   &lt;complexContent>
     *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *       &lt;sequence>
     *         &lt;element ref="{}Product" maxOccurs="unbounded"/>
     *       &lt;/sequence>
     *     &lt;/restriction>
     *   &lt;/complexContent>
     * &lt;/complexType>
     * </pre>
     *
     *
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "product"
    })
    public static class Products {

        // Marked required, yet an empty list marshals as an empty Products element.
        @XmlElement(name = "Product", required = true)
        protected List<ProductType> product;

        /**
         * Gets the value of the product property.
         *
         * <p>
         * This accessor method returns a reference to the live list, not a
         * snapshot. Therefore any modification you make to the returned list
         * will be present inside the JAXB object. This is why there is not a
         * <CODE>set</CODE> method for the product property.
         *
         * <p>
         * For example, to add a new item, do as follows:
         * <pre>
         *    getProduct().add(newItem);
         * </pre>
         *
         *
         * <p>
         * Objects of the following type(s) are allowed in the list
         * {@link ProductType }
         *
         *
         * @return The value of the product property.
         */
        public List<ProductType> getProduct() {
            // Created lazily, so this never returns null, and items added to the result stay in
            // the object.
            if (product == null) {
                product = new ArrayList<ProductType>();
            }
            return this.product;
        }

    }

}

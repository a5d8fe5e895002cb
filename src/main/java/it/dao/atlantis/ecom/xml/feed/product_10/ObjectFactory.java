package it.dao.atlantis.ecom.xml.feed.product_10;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each
 * Java content interface and Java element interface
 * in the it.dao.atlantis.ecom.xml.feed.product_10 package.
 * <p>An ObjectFactory allows you to programatically
 * construct new instances of the Java representation
 * for XML content. The Java representation of XML
 * content can consist of schema derived interfaces
 * and classes representing the binding of schema
 * type definitions, element declarations and model
 * groups.  Factory methods for each of these are
 * provided in this class.
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: it.dao.atlantis.ecom.xml.feed.product_10
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link ProductsFeed }
     */
    public ProductsFeed createProductsFeed() {
			// Root feed object; unmarshalling of this package needs this registry to locate every
			// type listed here.
			return new ProductsFeed();
		}
    
    /**
     * Create an instance of {@link ProductType }
     */
    public ProductType createProductType() {
			return new ProductType();
		}
    
    /**
     * Create an instance of {@link ProductType.Extrabarcodes }
     */
    public ProductType.Extrabarcodes createProductTypeExtrabarcodes() {
			// Nested types are built through their outer class name, matching their declaration
			// inside ProductType.
			return new ProductType.Extrabarcodes();
		}
    
    /**
     * Create an instance of {@link ProductsFeed.DeletedProducts }
     */
    public ProductsFeed.DeletedProducts createProductsFeedDeletedProducts() {
			// Container for the codes of products removed from the catalogue, separate from the
			// product list.
			return new ProductsFeed.DeletedProducts();
		}
    
    /**
     * Create an instance of {@link ProductsFeed.Header }
     */
    public ProductsFeed.Header createProductsFeedHeader() {
			return new ProductsFeed.Header();
		}
    
    /**
     * Create an instance of {@link ProductsFeed.Products }
     */
    public ProductsFeed.Products createProductsFeedProducts() {
			return new ProductsFeed.Products();
		}
    
    /**
     * Create an instance of {@link ProductsFeed.PricesQty }
     */
    public ProductsFeed.PricesQty createProductsFeedPricesQty() {
			// Container for price and quantity rows, each described by PriceQtyType below.
			return new ProductsFeed.PricesQty();
		}
    
    /**
     * Create an instance of {@link PriceQtyType }
     */
    public PriceQtyType createPriceQtyType() {
			return new PriceQtyType();
		}
    
    /**
     * Create an instance of {@link VariantType }
     */
    public VariantType createVariantType() {
			return new VariantType();
		}
    
    /**
     * Create an instance of {@link LangDataType }
     */
    public LangDataType createLangDataType() {
			// Per-language texts for a product, gathered under ProductType.LangsData.
			return new LangDataType();
		}
    
    /**
     * Create an instance of {@link ProductType.Barcode }
     */
    public ProductType.Barcode createProductTypeBarcode() {
			return new ProductType.Barcode();
		}
    
    /**
     * Create an instance of {@link ProductType.Category }
     */
    public ProductType.Category createProductTypeCategory() {
			return new ProductType.Category();
		}
    
    /**
     * Create an instance of {@link ProductType.Subcategory1 }
     */
    public ProductType.Subcategory1 createProductTypeSubcategory1() {
			// The six subcategory levels are distinct types even though created the same way; each
			// needs its own factory method.
			return new ProductType.Subcategory1();
		}
    
    /**
     * Create an instance of {@link ProductType.Subcategory2 }
     */
    public ProductType.Subcategory2 createProductTypeSubcategory2() {
			return new ProductType.Subcategory2();
		}
    
    /**
     * Create an instance of {@link ProductType.Subcategory3 }
     */
    public ProductType.Subcategory3 createProductTypeSubcategory3() {
			return new ProductType.Subcategory3();
		}
    
    /**
     * Create an instance of {@link ProductType.Subcategory4 }
     */
    public ProductType.Subcategory4 createProductTypeSubcategory4() {
			return new ProductType.Subcategory4();
		}
    
    /**
     * Create an instance of {@link ProductType.Subcategory5 }
     */
    public ProductType.Subcategory5 createProductTypeSubcategory5() {
			return new ProductType.Subcategory5();
		}
    
    /**
     * Create an instance of {@link ProductType.Subcategory6 }
     */
    public ProductType.Subcategory6 createProductTypeSubcategory6() {
			return new ProductType.Subcategory6();
		}
    
    /**
     * Create an instance of {@link ProductType.Vat }
     */
    public ProductType.Vat createProductTypeVat() {
			return new ProductType.Vat();
		}
    
    /**
     * Create an instance of {@link ProductType.Variants }
     */
    public ProductType.Variants createProductTypeVariants() {
			return new ProductType.Variants();
		}
    
    /**
     * Create an instance of {@link ProductType.LangsData }
     */
    public ProductType.LangsData createProductTypeLangsData() {
			return new ProductType.LangsData();
		}
    
    /**
     * Create an instance of {@link ProductType.Extrabarcodes.Barcode }
     */
    public ProductType.Extrabarcodes.Barcode createProductTypeExtrabarcodesBarcode() {
			// Barcode inside Extrabarcodes is a different class from ProductType.Barcode, so the
			// two are not interchangeable.
			return new ProductType.Extrabarcodes.Barcode();
		}
    
    /**
     * Create an instance of {@link ProductsFeed.DeletedProducts.Code }
     */
    public ProductsFeed.DeletedProducts.Code createProductsFeedDeletedProductsCode() {
			// A single deleted product code, nested two levels inside the feed root.
			return new ProductsFeed.DeletedProducts.Code();
		}

}

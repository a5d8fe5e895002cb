package it.dao.atlantis.dandoc.xml.feed.prod;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the it.dao.atlantis.dandoc.xml.feed.prod
 * package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the
 * Java representation for XML content. The Java representation of XML content
 * can consist of schema derived interfaces and classes representing the binding
 * of schema type definitions, element declarations and model groups. Factory
 * methods for each of these are provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

	/**
	 * Create a new ObjectFactory that can be used to create new instances of schema
	 * derived classes for package: it.dao.atlantis.dandoc.xml.feed.prod
	 * 
	 */
	public ObjectFactory() {
	}

	/**
	 * Create an instance of {@link EasyfattProducts }
	 * 
	 */
	public EasyfattProducts createEasyfattProducts() {
		// JAXB finds this registry through its annotation and uses these no-argument creators
		// while unmarshalling, so every bound type, nested ones included, needs one here.
		return new EasyfattProducts();
	}

	/**
	 * Create an instance of {@link ProductType }
	 * 
	 */
	public ProductType createProductType() {
		return new ProductType();
	}

	/**
	 * Create an instance of {@link ProductType.Extrabarcodes }
	 * 
	 */
	public ProductType.Extrabarcodes createProductTypeExtrabarcodes() {
		return new ProductType.Extrabarcodes();
	}

	/**
	 * Create an instance of {@link VariantType }
	 * 
	 */
	public VariantType createVariantType() {
		return new VariantType();
	}

	/**
	 * Create an instance of {@link EasyfattProducts.Products }
	 * 
	 */
	public EasyfattProducts.Products createEasyfattProductsProducts() {
		return new EasyfattProducts.Products();
	}

	/**
	 * Create an instance of {@link EasyfattProducts.UpdatedProducts }
	 * 
	 */
	public EasyfattProducts.UpdatedProducts createEasyfattProductsUpdatedProducts() {
		return new EasyfattProducts.UpdatedProducts();
	}

	/**
	 * Create an instance of {@link EasyfattProducts.DeletedProducts }
	 * 
	 */
	public EasyfattProducts.DeletedProducts createEasyfattProductsDeletedProducts() {
		return new EasyfattProducts.DeletedProducts();
	}

	/**
	 * Create an instance of {@link VariantGenType }
	 * 
	 */
	public VariantGenType createVariantGenType() {
		// VariantGenType also has a creator in the ordini package's factory. Each package
		// registers the class it binds on its own.
		return new VariantGenType();
	}

	/**
	 * Create an instance of {@link ProductType.Vat }
	 * 
	 */
	public ProductType.Vat createProductTypeVat() {
		return new ProductType.Vat();
	}

	/**
	 * Create an instance of {@link ProductType.Variants }
	 * 
	 */
	public ProductType.Variants createProductTypeVariants() {
		return new ProductType.Variants();
	}

	/**
	 * Create an instance of {@link ProductType.Extrabarcodes.Barcode }
	 * 
	 */
	public ProductType.Extrabarcodes.Barcode createProductTypeExtrabarcodesBarcode() {
		// Nested classes two levels deep get creators named after the whole path of enclosing
		// classes.
		return new ProductType.Extrabarcodes.Barcode();
	}

	/**
	 * Create an instance of {@link VariantType.Vars }
	 * 
	 */
	public VariantType.Vars createVariantTypeVars() {
		return new VariantType.Vars();
	}

}

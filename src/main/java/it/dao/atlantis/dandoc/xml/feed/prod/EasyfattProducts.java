package it.dao.atlantis.dandoc.xml.feed.prod;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for anonymous complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "products", "updatedProducts", "deletedProducts" })
@XmlRootElement(name = "EasyfattProducts")
public class EasyfattProducts {

	// The propOrder here fixes the output order: Products, then UpdatedProducts, then
	// DeletedProducts. Any of the three may be null, and a null one is left out of the XML.
	@XmlElement(name = "Products")
	protected EasyfattProducts.Products products;
	@XmlElement(name = "UpdatedProducts")
	protected EasyfattProducts.UpdatedProducts updatedProducts;
	@XmlElement(name = "DeletedProducts")
	protected EasyfattProducts.DeletedProducts deletedProducts;
	// The attributes are boxed types or Strings, so a missing attribute stays null and is not
	// written on output.
	@XmlAttribute(name = "AppVersion")
	protected Integer appVersion;
	@XmlAttribute(name = "Creator")
	protected String creator;
	@XmlAttribute(name = "CreatorUrl")
	protected String creatorUrl;
	@XmlAttribute(name = "Mode")
	protected String mode;
	@XmlAttribute(name = "ImageFolder")
	protected String imageFolder;
	@XmlAttribute(name = "Warehouse")
	protected String warehouse;

	/**
	 * Gets the value of the products property.
	 * 
	 * @return possible object is {@link EasyfattProducts.Products }
	 * 
	 */
	public EasyfattProducts.Products getProducts() {
		return products;
	}

	/**
	 * Sets the value of the products property.
	 * 
	 * @param value allowed object is {@link EasyfattProducts.Products }
	 * 
	 */
	public void setProducts(EasyfattProducts.Products value) {
		this.products = value;
	}

	/**
	 * Gets the value of the updatedProducts property.
	 * 
	 * @return possible object is {@link EasyfattProducts.UpdatedProducts }
	 * 
	 */
	public EasyfattProducts.UpdatedProducts getUpdatedProducts() {
		return updatedProducts;
	}

	/**
	 * Sets the value of the updatedProducts property.
	 * 
	 * @param value allowed object is {@link EasyfattProducts.UpdatedProducts }
	 * 
	 */
	public void setUpdatedProducts(EasyfattProducts.UpdatedProducts value) {
		this.updatedProducts = value;
	}

	/**
	 * Gets the value of the deletedProducts property.
	 * 
	 * @return possible object is {@link EasyfattProducts.DeletedProducts }
	 * 
	 */
	public EasyfattProducts.DeletedProducts getDeletedProducts() {
		return deletedProducts;
	}

	/**
	 * Sets the value of the deletedProducts property.
	 * 
	 * @param value allowed object is {@link EasyfattProducts.DeletedProducts }
	 * 
	 */
	public void setDeletedProducts(EasyfattProducts.DeletedProducts value) {
		this.deletedProducts = value;
	}

	/**
	 * Gets the value of the appVersion property.
	 * 
	 * @return possible object is {@link Integer }
	 * 
	 */
	public Integer getAppVersion() {
		return appVersion;
	}

	/**
	 * Sets the value of the appVersion property.
	 * 
	 * @param value allowed object is {@link Integer }
	 * 
	 */
	public void setAppVersion(Integer value) {
		this.appVersion = value;
	}

	/**
	 * Gets the value of the creator property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getCreator() {
		return creator;
	}

	/**
	 * Sets the value of the creator property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setCreator(String value) {
		this.creator = value;
	}

	/**
	 * Gets the value of the creatorUrl property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getCreatorUrl() {
		return creatorUrl;
	}

	/**
	 * Sets the value of the creatorUrl property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setCreatorUrl(String value) {
		this.creatorUrl = value;
	}

	/**
	 * Gets the value of the mode property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getMode() {
		return mode;
	}

	/**
	 * Sets the value of the mode property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setMode(String value) {
		this.mode = value;
	}

	/**
	 * Gets the value of the imageFolder property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getImageFolder() {
		return imageFolder;
	}

	/**
	 * Sets the value of the imageFolder property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setImageFolder(String value) {
		this.imageFolder = value;
	}

	/**
	 * Gets the value of the warehouse property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getWarehouse() {
		return warehouse;
	}

	/**
	 * Sets the value of the warehouse property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setWarehouse(String value) {
		this.warehouse = value;
	}

	/**
	 * <p>
	 * Java class for anonymous complex type.
	 * 
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = { "code" })
	public static class DeletedProducts {

		// Deleted products are listed by code only. The list keeps document order and is not
		// checked for duplicates.
		@XmlElement(name = "Code", required = true)
		protected List<String> code;

		/**
		 * Gets the value of the code property.
		 * 
		 * <p>
		 * This accessor method returns a reference to the live list, not a snapshot.
		 * Therefore any modification you make to the returned list will be present
		 * inside the JAXB object. This is why there is not a <CODE>set</CODE> method
		 * for the code property.
		 * 
		 * <p>
		 * For example, to add a new item, do as follows:
		 * 
		 * <pre>
		 * getCode().add(newItem);
		 * </pre>
		 * 
		 * 
		 * <p>
		 * Objects of the following type(s) are allowed in the list {@link String }
		 * 
		 * 
		 */
		public List<String> getCode() {
			// The list is created on first use, so getCode never returns null. Callers change the
			// returned list in place.
			if (code == null) {
				code = new ArrayList<String>();
			}
			return this.code;
		}

	}

	/**
	 * <p>
	 * Java class for anonymous complex type.
	 * 
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = { "product" })
	public static class Products {

		// Products and UpdatedProducts both wrap the same ProductType list, and only the enclosing
		// element tells a new product from an update.
		@XmlElement(name = "Product", required = true)
		protected List<ProductType> product;

		/**
		 * Gets the value of the product property.
		 * 
		 * <p>
		 * This accessor method returns a reference to the live list, not a snapshot.
		 * Therefore any modification you make to the returned list will be present
		 * inside the JAXB object. This is why there is not a <CODE>set</CODE> method
		 * for the product property.
		 * 
		 * <p>
		 * For example, to add a new item, do as follows:
		 * 
		 * <pre>
		 * getProduct().add(newItem);
		 * </pre>
		 * 
		 * 
		 * <p>
		 * Objects of the following type(s) are allowed in the list
		 * {@link ProductType }
		 * 
		 * 
		 */
		public List<ProductType> getProduct() {
			// The list is created on first use, so this never returns null and changes go straight
			// into the object.
			if (product == null) {
				product = new ArrayList<ProductType>();
			}
			return this.product;
		}

	}

	/**
	 * <p>
	 * Java class for anonymous complex type.
	 * 
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = { "product" })
	public static class UpdatedProducts {

		@XmlElement(name = "Product", required = true)
		protected List<ProductType> product;

		/**
		 * Gets the value of the product property.
		 * 
		 * <p>
		 * This accessor method returns a reference to the live list, not a snapshot.
		 * Therefore any modification you make to the returned list will be present
		 * inside the JAXB object. This is why there is not a <CODE>set</CODE> method
		 * for the product property.
		 * 
		 * <p>
		 * For example, to add a new item, do as follows:
		 * 
		 * <pre>
		 * getProduct().add(newItem);
		 * </pre>
		 * 
		 * 
		 * <p>
		 * Objects of the following type(s) are allowed in the list
		 * {@link ProductType }
		 * 
		 * 
		 */
		public List<ProductType> getProduct() {
			// Same lazy creation as in Products: the result is never null, and it is the live
			// list.
			if (product == null) {
				product = new ArrayList<ProductType>();
			}
			return this.product;
		}

	}

}

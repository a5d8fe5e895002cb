package it.dao.atlantis.ecom.xml.feed.product_10;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * <p>
 * Classe Java per ProductType complex type: one product of the feed (xs:all, any order).
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ProductType", propOrder = {

})
public class ProductType {

	// Id of the product on the site; null for a product not published yet.
	@XmlElement(name = "InternalID")
	protected Integer internalID;
	// With field access, JAXB reads and writes these fields directly and not through the
	// accessors, so code added to a setter is skipped on unmarshal. A null field writes no
	// element.
	@XmlElement(name = "Code")
	protected String code;
	@XmlElement(name = "Barcode")
	protected ProductType.Barcode barcode;
	@XmlElement(name = "Extrabarcodes")
	protected ProductType.Extrabarcodes extrabarcodes;
	@XmlElement(name = "Description")
	protected String description;
	@XmlElement(name = "LangsData")
	protected ProductType.LangsData langsData;
	@XmlElement(name = "Category")
	protected ProductType.Category category;
	@XmlElement(name = "Subcategory1")
	protected ProductType.Subcategory1 subcategory1;
	@XmlElement(name = "Subcategory2")
	protected ProductType.Subcategory2 subcategory2;
	@XmlElement(name = "Subcategory3")
	protected ProductType.Subcategory3 subcategory3;
	@XmlElement(name = "Subcategory4")
	protected ProductType.Subcategory4 subcategory4;
	@XmlElement(name = "Subcategory5")
	protected ProductType.Subcategory5 subcategory5;
	@XmlElement(name = "Subcategory6")
	protected ProductType.Subcategory6 subcategory6;
	@XmlElement(name = "Vat")
	protected ProductType.Vat vat;
	// 1 = enabled, 0 = disabled on the site.
	@XmlElement(name = "Enabled")
	protected Integer enabled;
	@XmlElement(name = "Um")
	protected String um;
	@XmlElement(name = "ProducerName")
	protected String producerName;
	@XmlElement(name = "ImageFileName")
	protected String imageFileName;
	@XmlElement(name = "NetPrice1")
	protected BigDecimal netPrice1;
	@XmlElement(name = "Points")
	protected Integer points;
	@XmlElement(name = "SupplierCode")
	protected String supplierCode;
	@XmlElement(name = "SupplierName")
	protected String supplierName;
	@XmlElement(name = "SupplierProductCode")
	protected String supplierProductCode;
	@XmlElement(name = "SupplierNetPrice")
	protected BigDecimal supplierNetPrice;
	// This is written as true or false; null leaves ManageWarehouse out.
	@XmlElement(name = "ManageWarehouse")
	protected Boolean manageWarehouse;
	@XmlElement(name = "WarehouseLocation")
	protected String warehouseLocation;
	@XmlElement(name = "OrderStep")
	protected BigDecimal orderStep;
	@XmlElement(name = "MinStock")
	protected BigDecimal minStock;
	@XmlElement(name = "NetWeight")
	protected BigDecimal netWeight;
	@XmlElement(name = "GrossWeight")
	protected BigDecimal grossWeight;
	@XmlElement(name = "NetSizeX")
	protected BigDecimal netSizeX;
	@XmlElement(name = "NetSizeY")
	protected BigDecimal netSizeY;
	@XmlElement(name = "NetSizeZ")
	protected BigDecimal netSizeZ;
	// Unit classes of sizes and weights as configured on the site.
	@XmlElement(name = "SizeUm")
	protected String sizeUm;
	@XmlElement(name = "WeightUm")
	protected String weightUm;
	@XmlElement(name = "AvailableQty")
	protected BigDecimal availableQty;
	@XmlElement(name = "OrderedQty")
	protected BigDecimal orderedQty;
	@XmlElement(name = "Variants")
	protected ProductType.Variants variants;

	/**
	 * Gets the value of the internalID property.
	 * 
	 */
	public Integer getInternalID() {
		return internalID;
	}

	/**
	 * Sets the value of the internalID property.
	 * 
	 */
	public void setInternalID(Integer value) {
		// A null value leaves InternalID out of the output, as for an unpublished product.
		this.internalID = value;
	}

	/**
	 * Gets the value of the code property.
	 * 
	 */
	public String getCode() {
		return code;
	}

	/**
	 * Sets the value of the code property.
	 * 
	 */
	public void setCode(String value) {
		this.code = value;
	}

	/**
	 * Gets the value of the barcode property.
	 * 
	 */
	public ProductType.Barcode getBarcode() {
		return barcode;
	}

	/**
	 * Sets the value of the barcode property.
	 * 
	 */
	public void setBarcode(ProductType.Barcode value) {
		this.barcode = value;
	}

	/**
	 * Gets the value of the extrabarcodes property.
	 * 
	 */
	public ProductType.Extrabarcodes getExtrabarcodes() {
		return extrabarcodes;
	}

	/**
	 * Sets the value of the extrabarcodes property.
	 * 
	 */
	public void setExtrabarcodes(ProductType.Extrabarcodes value) {
		this.extrabarcodes = value;
	}

	/**
	 * Gets the value of the description property.
	 * 
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * Sets the value of the description property.
	 * 
	 */
	public void setDescription(String value) {
		this.description = value;
	}

	/**
	 * Gets the value of the langsData property.
	 * 
	 */
	public ProductType.LangsData getLangsData() {
		return langsData;
	}

	/**
	 * Sets the value of the langsData property.
	 * 
	 */
	public void setLangsData(ProductType.LangsData value) {
		this.langsData = value;
	}

	/**
	 * Gets the value of the category property.
	 * 
	 */
	public ProductType.Category getCategory() {
		return category;
	}

	/**
	 * Sets the value of the category property.
	 * 
	 */
	public void setCategory(ProductType.Category value) {
		this.category = value;
	}

	/**
	 * Gets the value of the subcategory1 property.
	 * 
	 */
	public ProductType.Subcategory1 getSubcategory1() {
		return subcategory1;
	}

	/**
	 * Sets the value of the subcategory1 property.
	 * 
	 */
	public void setSubcategory1(ProductType.Subcategory1 value) {
		this.subcategory1 = value;
	}

	/**
	 * Gets the value of the subcategory2 property.
	 * 
	 */
	public ProductType.Subcategory2 getSubcategory2() {
		return subcategory2;
	}

	/**
	 * Sets the value of the subcategory2 property.
	 * 
	 */
	public void setSubcategory2(ProductType.Subcategory2 value) {
		this.subcategory2 = value;
	}

	/**
	 * Gets the value of the subcategory3 property.
	 * 
	 */
	public ProductType.Subcategory3 getSubcategory3() {
		return subcategory3;
	}

	/**
	 * Sets the value of the subcategory3 property.
	 * 
	 */
	public void setSubcategory3(ProductType.Subcategory3 value) {
		this.subcategory3 = value;
	}

	/**
	 * Gets the value of the subcategory4 property.
	 * 
	 */
	public ProductType.Subcategory4 getSubcategory4() {
		return subcategory4;
	}

	/**
	 * Sets the value of the subcategory4 property.
	 * 
	 */
	public void setSubcategory4(ProductType.Subcategory4 value) {
		this.subcategory4 = value;
	}

	/**
	 * Gets the value of the subcategory5 property.
	 * 
	 */
	public ProductType.Subcategory5 getSubcategory5() {
		return subcategory5;
	}

	/**
	 * Sets the value of the subcategory5 property.
	 * 
	 */
	public void setSubcategory5(ProductType.Subcategory5 value) {
		this.subcategory5 = value;
	}

	/**
	 * Gets the value of the subcategory6 property.
	 * 
	 */
	public ProductType.Subcategory6 getSubcategory6() {
		return subcategory6;
	}

	/**
	 * Sets the value of the subcategory6 property.
	 * 
	 */
	public void setSubcategory6(ProductType.Subcategory6 value) {
		this.subcategory6 = value;
	}

	/**
	 * Gets the value of the vat property.
	 * 
	 */
	public ProductType.Vat getVat() {
		return vat;
	}

	/**
	 * Sets the value of the vat property.
	 * 
	 */
	public void setVat(ProductType.Vat value) {
		this.vat = value;
	}

	/**
	 * Gets the value of the enabled property.
	 * 
	 */
	public Integer getEnabled() {
		return enabled;
	}

	/**
	 * Sets the value of the enabled property.
	 * 
	 */
	public void setEnabled(Integer value) {
		// Only 1 and 0 carry a meaning; the Integer accepts any value.
		this.enabled = value;
	}

	/**
	 * Gets the value of the um property.
	 * 
	 */
	public String getUm() {
		return um;
	}

	/**
	 * Sets the value of the um property.
	 * 
	 */
	public void setUm(String value) {
		this.um = value;
	}

	/**
	 * Gets the value of the producerName property.
	 * 
	 */
	public String getProducerName() {
		return producerName;
	}

	/**
	 * Sets the value of the producerName property.
	 * 
	 */
	public void setProducerName(String value) {
		this.producerName = value;
	}

	/**
	 * Gets the value of the imageFileName property.
	 * 
	 */
	public String getImageFileName() {
		return imageFileName;
	}

	/**
	 * Sets the value of the imageFileName property.
	 * 
	 */
	public void setImageFileName(String value) {
		this.imageFileName = value;
	}

	/**
	 * Gets the value of the netPrice1 property.
	 * 
	 */
	public BigDecimal getNetPrice1() {
		return netPrice1;
	}

	/**
	 * Sets the value of the netPrice1 property.
	 * 
	 */
	public void setNetPrice1(BigDecimal value) {
		this.netPrice1 = value;
	}

	/**
	 * Gets the value of the points property.
	 * 
	 */
	public Integer getPoints() {
		return points;
	}

	/**
	 * Sets the value of the points property.
	 * 
	 */
	public void setPoints(Integer value) {
		this.points = value;
	}

	/**
	 * Gets the value of the supplierCode property.
	 * 
	 */
	public String getSupplierCode() {
		return supplierCode;
	}

	/**
	 * Sets the value of the supplierCode property.
	 * 
	 */
	public void setSupplierCode(String value) {
		this.supplierCode = value;
	}

	/**
	 * Gets the value of the supplierName property.
	 * 
	 */
	public String getSupplierName() {
		return supplierName;
	}

	/**
	 * Sets the value of the supplierName property.
	 * 
	 */
	public void setSupplierName(String value) {
		this.supplierName = value;
	}

	/**
	 * Gets the value of the supplierProductCode property.
	 * 
	 */
	public String getSupplierProductCode() {
		return supplierProductCode;
	}

	/**
	 * Sets the value of the supplierProductCode property.
	 * 
	 */
	public void setSupplierProductCode(String value) {
		this.supplierProductCode = value;
	}

	/**
	 * Gets the value of the supplierNetPrice property.
	 * 
	 */
	public BigDecimal getSupplierNetPrice() {
		return supplierNetPrice;
	}

	/**
	 * Sets the value of the supplierNetPrice property.
	 * 
	 */
	public void setSupplierNetPrice(BigDecimal value) {
		this.supplierNetPrice = value;
	}

	/**
	 * Gets the value of the manageWarehouse property.
	 * 
	 */
	public Boolean getManageWarehouse() {
		return manageWarehouse;
	}

	/**
	 * Sets the value of the manageWarehouse property.
	 * 
	 */
	public void setManageWarehouse(Boolean value) {
		this.manageWarehouse = value;
	}

	/**
	 * Gets the value of the warehouseLocation property.
	 * 
	 */
	public String getWarehouseLocation() {
		return warehouseLocation;
	}

	/**
	 * Sets the value of the warehouseLocation property.
	 * 
	 */
	public void setWarehouseLocation(String value) {
		this.warehouseLocation = value;
	}

	/**
	 * Gets the value of the orderStep property.
	 * 
	 */
	public BigDecimal getOrderStep() {
		return orderStep;
	}

	/**
	 * Sets the value of the orderStep property.
	 * 
	 */
	public void setOrderStep(BigDecimal value) {
		this.orderStep = value;
	}

	/**
	 * Gets the value of the minStock property.
	 * 
	 */
	public BigDecimal getMinStock() {
		return minStock;
	}

	/**
	 * Sets the value of the minStock property.
	 * 
	 */
	public void setMinStock(BigDecimal value) {
		this.minStock = value;
	}

	/**
	 * Gets the value of the netWeight property.
	 * 
	 */
	public BigDecimal getNetWeight() {
		return netWeight;
	}

	/**
	 * Sets the value of the netWeight property.
	 * 
	 */
	public void setNetWeight(BigDecimal value) {
		this.netWeight = value;
	}

	/**
	 * Gets the value of the grossWeight property.
	 * 
	 */
	public BigDecimal getGrossWeight() {
		return grossWeight;
	}

	/**
	 * Sets the value of the grossWeight property.
	 * 
	 */
	public void setGrossWeight(BigDecimal value) {
		this.grossWeight = value;
	}

	/**
	 * Gets the value of the netSizeX property.
	 * 
	 */
	public BigDecimal getNetSizeX() {
		return netSizeX;
	}

	/**
	 * Sets the value of the netSizeX property.
	 * 
	 */
	public void setNetSizeX(BigDecimal value) {
		this.netSizeX = value;
	}

	/**
	 * Gets the value of the netSizeY property.
	 * 
	 */
	public BigDecimal getNetSizeY() {
		return netSizeY;
	}

	/**
	 * Sets the value of the netSizeY property.
	 * 
	 */
	public void setNetSizeY(BigDecimal value) {
		this.netSizeY = value;
	}

	/**
	 * Gets the value of the netSizeZ property.
	 * 
	 */
	public BigDecimal getNetSizeZ() {
		return netSizeZ;
	}

	/**
	 * Sets the value of the netSizeZ property.
	 * 
	 */
	public void setNetSizeZ(BigDecimal value) {
		this.netSizeZ = value;
	}

	/**
	 * Gets the value of the sizeUm property.
	 * 
	 */
	public String getSizeUm() {
		return sizeUm;
	}

	/**
	 * Sets the value of the sizeUm property.
	 * 
	 */
	public void setSizeUm(String value) {
		this.sizeUm = value;
	}

	/**
	 * Gets the value of the weightUm property.
	 * 
	 */
	public String getWeightUm() {
		return weightUm;
	}

	/**
	 * Sets the value of the weightUm property.
	 * 
	 */
	public void setWeightUm(String value) {
		this.weightUm = value;
	}

	/**
	 * Gets the value of the availableQty property.
	 * 
	 */
	public BigDecimal getAvailableQty() {
		return availableQty;
	}

	/**
	 * Sets the value of the availableQty property.
	 * 
	 */
	public void setAvailableQty(BigDecimal value) {
		this.availableQty = value;
	}

	/**
	 * Gets the value of the orderedQty property.
	 * 
	 */
	public BigDecimal getOrderedQty() {
		return orderedQty;
	}

	/**
	 * Sets the value of the orderedQty property.
	 * 
	 */
	public void setOrderedQty(BigDecimal value) {
		this.orderedQty = value;
	}

	/**
	 * Gets the value of the variants property.
	 * 
	 */
	public ProductType.Variants getVariants() {
		return variants;
	}

	/**
	 * Sets the value of the variants property.
	 * 
	 */
	public void setVariants(ProductType.Variants value) {
		this.variants = value;
	}

	/**
	 * <p>
	 * Classe Java per anonymous complex type: main barcode with its kind.
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = {
		"value"
	})
	public static class Barcode {

		// This is the element text of Barcode. With @XmlValue the class may hold only attributes
		// beside it, no child elements.
		@XmlValue
		protected String value;
		// Kind of barcode (e.g. EAN13); empty when not known.
		@XmlAttribute(name = "Type")
		protected String type;

		/**
		 * Gets the value of the value property.
		 * 
		 */
		public String getValue() {
			return value;
		}

		/**
		 * Sets the value of the value property.
		 * 
		 */
		public void setValue(String value) {
			this.value = value;
		}

		/**
		 * Gets the value of the type property.
		 * 
		 */
		public String getType() {
			return type;
		}

		/**
		 * Sets the value of the type property.
		 * 
		 */
		public void setType(String value) {
			this.type = value;
		}

	}

	/**
	 * <p>
	 * Classe Java per anonymous complex type: further barcodes of the product.
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = {
		"barcode"
	})
	public static class Extrabarcodes {

		// There is no wrapper, so each entry becomes a Barcode element directly inside
		// Extrabarcodes. required is not checked when marshalling, so set Extrabarcodes only with
		// at least one barcode.
		@XmlElement(name = "Barcode", required = true)
		protected List<Extrabarcodes.Barcode> barcode;

		/**
		 * Gets the value of the barcode property.
		 * 
		 * <p>
		 * This accessor method returns a reference to the live list,
		 * not a snapshot. Therefore any modification you make to the
		 * returned list will be present inside the JAXB object.
		 * This is why there is not a <CODE>set</CODE> method for the barcode property.
		 * 
		 * <p>
		 * Objects of the following type(s) are allowed in the list
		 * {@link Extrabarcodes.Barcode }
		 * 
		 * 
		 */
		public List<Extrabarcodes.Barcode> getBarcode() {
			// The list is created on the first call, so the getter never returns null; entries
			// added to the returned list are marshalled.
			if (barcode == null) {
				barcode = new ArrayList<Extrabarcodes.Barcode>();
			}
			return this.barcode;
		}

		/**
		 * <p>
		 * Classe Java per anonymous complex type.
		 */
		@XmlAccessorType(XmlAccessType.FIELD)
		@XmlType(name = "", propOrder = {
			"value"
		})
		public static class Barcode {

			// This Barcode differs from ProductType.Barcode: it carries PackageQty, not Type.
			@XmlValue
			protected String value;
			// Units held by the package this barcode marks; null when not given.
			@XmlAttribute(name = "PackageQty")
			protected BigDecimal packageQty;

			/**
			 * Gets the value of the value property.
			 * 
			 */
			public String getValue() {
				return value;
			}

			/**
			 * Sets the value of the value property.
			 * 
			 */
			public void setValue(String value) {
				this.value = value;
			}

			/**
			 * Gets the value of the packageQty property.
			 * 
			 */
			public BigDecimal getPackageQty() {
				return packageQty;
			}

			/**
			 * Sets the value of the packageQty property.
			 * 
			 */
			public void setPackageQty(BigDecimal value) {
				this.packageQty = value;
			}

		}

	}

	/**
	 * <p>
	 * Classe Java per anonymous complex type.
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = {
		"value"
	})
	public static class Category {

		// Category is the first level of the group tree, Subcategory1..6 the next ones.
		// The element text is the group description; Code and Id are attributes.
		@XmlValue
		protected String value;
		// Category and Subcategory1 to 6 are separate classes with the same fields, so a change
		// here must be made in all seven. A null Code or Id leaves that attribute out.
		@XmlAttribute(name = "Code")
		protected String code;
		// Id of the group on the site; 0 asks the site to create it.
		@XmlAttribute(name = "Id")
		protected Integer id;

		/**
		 * Gets the value of the value property.
		 * 
		 */
		public String getValue() {
			return value;
		}

		/**
		 * Sets the value of the value property.
		 * 
		 */
		public void setValue(String value) {
			this.value = value;
		}

		/**
		 * Gets the value of the code property.
		 * 
		 */
		public String getCode() {
			return code;
		}

		/**
		 * Sets the value of the code property.
		 * 
		 */
		public void setCode(String value) {
			this.code = value;
		}

		/**
		 * Gets the value of the id property.
		 * 
		 */
		public Integer getId() {
			return id;
		}

		/**
		 * Sets the value of the id property.
		 * 
		 */
		public void setId(Integer value) {
			this.id = value;
		}

	}

	/**
	 * <p>
	 * Classe Java per anonymous complex type.
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = {
		"value"
	})
	public static class Subcategory1 {

		// The element text is the group description; Code and Id are attributes.
		@XmlValue
		protected String value;
		// This mirrors Category; a null Code or Id leaves that attribute out.
		@XmlAttribute(name = "Code")
		protected String code;
		// Id of the group on the site; 0 asks the site to create it.
		@XmlAttribute(name = "Id")
		protected Integer id;

		/**
		 * Gets the value of the value property.
		 * 
		 */
		public String getValue() {
			return value;
		}

		/**
		 * Sets the value of the value property.
		 * 
		 */
		public void setValue(String value) {
			this.value = value;
		}

		/**
		 * Gets the value of the code property.
		 * 
		 */
		public String getCode() {
			return code;
		}

		/**
		 * Sets the value of the code property.
		 * 
		 */
		public void setCode(String value) {
			this.code = value;
		}

		/**
		 * Gets the value of the id property.
		 * 
		 */
		public Integer getId() {
			return id;
		}

		/**
		 * Sets the value of the id property.
		 * 
		 */
		public void setId(Integer value) {
			this.id = value;
		}

	}

	/**
	 * <p>
	 * Classe Java per anonymous complex type.
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = {
		"value"
	})
	public static class Subcategory2 {

		// The element text is the group description; Code and Id are attributes.
		@XmlValue
		protected String value;
		// This mirrors Category; a null Code or Id leaves that attribute out.
		@XmlAttribute(name = "Code")
		protected String code;
		// Id of the group on the site; 0 asks the site to create it.
		@XmlAttribute(name = "Id")
		protected Integer id;

		/**
		 * Gets the value of the value property.
		 * 
		 */
		public String getValue() {
			return value;
		}

		/**
		 * Sets the value of the value property.
		 * 
		 */
		public void setValue(String value) {
			this.value = value;
		}

		/**
		 * Gets the value of the code property.
		 * 
		 */
		public String getCode() {
			return code;
		}

		/**
		 * Sets the value of the code property.
		 * 
		 */
		public void setCode(String value) {
			this.code = value;
		}

		/**
		 * Gets the value of the id property.
		 * 
		 */
		public Integer getId() {
			return id;
		}

		/**
		 * Sets the value of the id property.
		 * 
		 */
		public void setId(Integer value) {
			this.id = value;
		}

	}

	/**
	 * <p>
	 * Classe Java per anonymous complex type.
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = {
		"value"
	})
	public static class Subcategory3 {

		// The element text is the group description; Code and Id are attributes.
		@XmlValue
		protected String value;
		// This mirrors Category; a null Code or Id leaves that attribute out.
		@XmlAttribute(name = "Code")
		protected String code;
		// Id of the group on the site; 0 asks the site to create it.
		@XmlAttribute(name = "Id")
		protected Integer id;

		/**
		 * Gets the value of the value property.
		 * 
		 */
		public String getValue() {
			return value;
		}

		/**
		 * Sets the value of the value property.
		 * 
		 */
		public void setValue(String value) {
			this.value = value;
		}

		/**
		 * Gets the value of the code property.
		 * 
		 */
		public String getCode() {
			return code;
		}

		/**
		 * Sets the value of the code property.
		 * 
		 */
		public void setCode(String value) {
			this.code = value;
		}

		/**
		 * Gets the value of the id property.
		 * 
		 */
		public Integer getId() {
			return id;
		}

		/**
		 * Sets the value of the id property.
		 * 
		 */
		public void setId(Integer value) {
			this.id = value;
		}

	}

	/**
	 * <p>
	 * Classe Java per anonymous complex type.
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = {
		"value"
	})
	public static class Subcategory4 {

		// The element text is the group description; Code and Id are attributes.
		@XmlValue
		protected String value;
		// This mirrors Category; a null Code or Id leaves that attribute out.
		@XmlAttribute(name = "Code")
		protected String code;
		// Id of the group on the site; 0 asks the site to create it.
		@XmlAttribute(name = "Id")
		protected Integer id;

		/**
		 * Gets the value of the value property.
		 * 
		 */
		public String getValue() {
			return value;
		}

		/**
		 * Sets the value of the value property.
		 * 
		 */
		public void setValue(String value) {
			this.value = value;
		}

		/**
		 * Gets the value of the code property.
		 * 
		 */
		public String getCode() {
			return code;
		}

		/**
		 * Sets the value of the code property.
		 * 
		 */
		public void setCode(String value) {
			this.code = value;
		}

		/**
		 * Gets the value of the id property.
		 * 
		 */
		public Integer getId() {
			return id;
		}

		/**
		 * Sets the value of the id property.
		 * 
		 */
		public void setId(Integer value) {
			this.id = value;
		}

	}

	/**
	 * <p>
	 * Classe Java per anonymous complex type.
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = {
		"value"
	})
	public static class Subcategory5 {

		// The element text is the group description; Code and Id are attributes.
		@XmlValue
		protected String value;
		// This mirrors Category; a null Code or Id leaves that attribute out.
		@XmlAttribute(name = "Code")
		protected String code;
		// Id of the group on the site; 0 asks the site to create it.
		@XmlAttribute(name = "Id")
		protected Integer id;

		/**
		 * Gets the value of the value property.
		 * 
		 */
		public String getValue() {
			return value;
		}

		/**
		 * Sets the value of the value property.
		 * 
		 */
		public void setValue(String value) {
			this.value = value;
		}

		/**
		 * Gets the value of the code property.
		 * 
		 */
		public String getCode() {
			return code;
		}

		/**
		 * Sets the value of the code property.
		 * 
		 */
		public void setCode(String value) {
			this.code = value;
		}

		/**
		 * Gets the value of the id property.
		 * 
		 */
		public Integer getId() {
			return id;
		}

		/**
		 * Sets the value of the id property.
		 * 
		 */
		public void setId(Integer value) {
			this.id = value;
		}

	}

	/**
	 * <p>
	 * Classe Java per anonymous complex type.
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = {
		"value"
	})
	public static class Subcategory6 {

		// The element text is the group description; Code and Id are attributes.
		@XmlValue
		protected String value;
		// This mirrors Category; a null Code or Id leaves that attribute out.
		@XmlAttribute(name = "Code")
		protected String code;
		// Id of the group on the site; 0 asks the site to create it.
		@XmlAttribute(name = "Id")
		protected Integer id;

		/**
		 * Gets the value of the value property.
		 * 
		 */
		public String getValue() {
			return value;
		}

		/**
		 * Sets the value of the value property.
		 * 
		 */
		public void setValue(String value) {
			this.value = value;
		}

		/**
		 * Gets the value of the code property.
		 * 
		 */
		public String getCode() {
			return code;
		}

		/**
		 * Sets the value of the code property.
		 * 
		 */
		public void setCode(String value) {
			this.code = value;
		}

		/**
		 * Gets the value of the id property.
		 * 
		 */
		public Integer getId() {
			return id;
		}

		/**
		 * Sets the value of the id property.
		 * 
		 */
		public void setId(Integer value) {
			this.id = value;
		}

	}

	/**
	 * <p>
	 * Classe Java per anonymous complex type: VAT code with rate, tax class and description.
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = {
		"value"
	})
	public static class Vat {

		// The element text is the VAT code; Perc, Class and Description are written as attributes
		// and left out when null.
		@XmlValue
		protected String value;
		@XmlAttribute(name = "Perc")
		protected BigDecimal perc;
		// Named clazz because class is a Java keyword; the attribute is Class.
		@XmlAttribute(name = "Class")
		protected String clazz;
		@XmlAttribute(name = "Description")
		protected String description;

		/**
		 * Gets the value of the value property.
		 * 
		 */
		public String getValue() {
			return value;
		}

		/**
		 * Sets the value of the value property.
		 * 
		 */
		public void setValue(String value) {
			this.value = value;
		}

		/**
		 * Gets the value of the perc property.
		 * 
		 */
		public BigDecimal getPerc() {
			return perc;
		}

		/**
		 * Sets the value of the perc property.
		 * 
		 */
		public void setPerc(BigDecimal value) {
			this.perc = value;
		}

		/**
		 * Gets the value of the clazz property.
		 * 
		 */
		public String getClazz() {
			return clazz;
		}

		/**
		 * Sets the value of the clazz property.
		 * 
		 */
		public void setClazz(String value) {
			this.clazz = value;
		}

		/**
		 * Gets the value of the description property.
		 * 
		 */
		public String getDescription() {
			return description;
		}

		/**
		 * Sets the value of the description property.
		 * 
		 */
		public void setDescription(String value) {
			this.description = value;
		}

	}

	/**
	 * <p>
	 * Classe Java per anonymous complex type.
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = {
		"variant"
	})
	public static class Variants {

		// Each VariantType entry is written as a Variant element directly inside Variants;
		// required is not checked when marshalling.
		@XmlElement(name = "Variant", required = true)
		protected List<VariantType> variant;

		/**
		 * Gets the value of the variant property.
		 * 
		 * <p>
		 * This accessor method returns a reference to the live list,
		 * not a snapshot. Therefore any modification you make to the
		 * returned list will be present inside the JAXB object.
		 * This is why there is not a <CODE>set</CODE> method for the variant property.
		 * 
		 * <p>
		 * Objects of the following type(s) are allowed in the list
		 * {@link VariantType }
		 * 
		 * 
		 */
		public List<VariantType> getVariant() {
			// The list is created on the first call, so the getter never returns null.
			if (variant == null) {
				variant = new ArrayList<VariantType>();
			}
			return this.variant;
		}

	}

	/**
	 * <p>
	 * Classe Java per anonymous complex type: per-language texts of the product.
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = {
		"langData"
	})
	public static class LangsData {

		// Each entry is written as a LangData element directly inside LangsData; required is not
		// checked when marshalling.
		@XmlElement(name = "LangData", required = true)
		protected List<LangDataType> langData;

		/**
		 * Gets the value of the langData property.
		 * 
		 * <p>
		 * This accessor method returns a reference to the live list,
		 * not a snapshot. Therefore any modification you make to the
		 * returned list will be present inside the JAXB object.
		 * This is why there is not a <CODE>set</CODE> method for the langData property.
		 * 
		 * <p>
		 * Objects of the following type(s) are allowed in the list
		 * {@link LangDataType }
		 * 
		 * 
		 */
		public List<LangDataType> getLangData() {
			// The list is created on the first call, so the getter never returns null.
			if (langData == null) {
				langData = new ArrayList<LangDataType>();
			}
			return this.langData;
		}

	}

}

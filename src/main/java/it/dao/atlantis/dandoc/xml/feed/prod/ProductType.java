package it.dao.atlantis.dandoc.xml.feed.prod;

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
 * Fields are bound directly by JAXB through FIELD access, so the getters and setters below are
 * never consulted during marshalling or unmarshalling, and any logic added to them has no effect
 * on the XML.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ProductType", propOrder = {

})
public class ProductType {

	// Every element here is optional. An absent element leaves its field null. Because InternalID
	// is an Integer rather than an int, a missing id can be told apart from an id of zero.
	@XmlElement(name = "InternalID")
	protected Integer internalID;
	@XmlElement(name = "Code")
	protected String code;
	@XmlElement(name = "Barcode")
	protected String barcode;
	@XmlElement(name = "Description")
	protected String description;
	@XmlElement(name = "DescriptionHtml")
	protected String descriptionHtml;
	// This holds the wrapper element, not the list itself. A null field means the Translations
	// element was absent, while a non-null wrapper with an empty list means it was present but
	// held no entries.
	@XmlElement(name = "Translations")
	protected Translations translations;
	@XmlElement(name = "Category")
	protected String category;
	@XmlElement(name = "Subcategory")
	protected String subcategory;
	@XmlElement(name = "Subcategory2")
	protected String subcategory2;
	@XmlElement(name = "Subcategory3")
	protected String subcategory3;
	@XmlElement(name = "Subcategory4")
	protected String subcategory4;
	@XmlElement(name = "Subcategory5")
	protected String subcategory5;
	@XmlElement(name = "Subcategory6")
	protected String subcategory6;
	@XmlElement(name = "Subcategory7")
	protected String subcategory7;
	@XmlElement(name = "Subcategory8")
	protected String subcategory8;
	@XmlElement(name = "Subcategory9")
	protected String subcategory9;
	// Vat is a simple-content element. Its text goes to value and its percentage, class and
	// description come from attributes, so all four of its fields can be null independently.
	@XmlElement(name = "Vat")
	protected Vat vat;
	@XmlElement(name = "Um")
	protected String um;
	@XmlElement(name = "ProducerName")
	protected String producerName;
	@XmlElement(name = "Link")
	protected String link;
	@XmlElement(name = "CustomField1")
	protected String customField1;
	@XmlElement(name = "CustomField2")
	protected String customField2;
	@XmlElement(name = "CustomField3")
	protected String customField3;
	@XmlElement(name = "Notes")
	protected String notes;
	@XmlElement(name = "ImageFileName")
	protected String imageFileName;
	// Prices are numbered from 1 to 9, and each number has its own net and gross fields. No code
	// here derives one from the other or checks that gross is at least net, so every value is
	// whatever the feed carries, and any of them may be null.
	@XmlElement(name = "NetPrice1")
	protected BigDecimal netPrice1;
	@XmlElement(name = "GrossPrice1")
	protected BigDecimal grossPrice1; 
	@XmlElement(name = "NetPrice2")
	protected BigDecimal netPrice2;
	@XmlElement(name = "GrossPrice2")
	protected BigDecimal grossPrice2;
	@XmlElement(name = "NetPrice3")
	protected BigDecimal netPrice3;
	@XmlElement(name = "GrossPrice3")
	protected BigDecimal grossPrice3;
	@XmlElement(name = "NetPrice4")
	protected BigDecimal netPrice4;
	@XmlElement(name = "GrossPrice4")
	protected BigDecimal grossPrice4;
	@XmlElement(name = "NetPrice5")
	protected BigDecimal netPrice5;
	@XmlElement(name = "GrossPrice5")
	protected BigDecimal grossPrice5;
	@XmlElement(name = "NetPrice6")
	protected BigDecimal netPrice6;
	@XmlElement(name = "GrossPrice6")
	protected BigDecimal grossPrice6;
	@XmlElement(name = "NetPrice7")
	protected BigDecimal netPrice7;
	@XmlElement(name = "GrossPrice7")
	protected BigDecimal grossPrice7;
	@XmlElement(name = "NetPrice8")
	protected BigDecimal netPrice8;
	@XmlElement(name = "GrossPrice8")
	protected BigDecimal grossPrice8;
	@XmlElement(name = "NetPrice9")
	protected BigDecimal netPrice9;
	@XmlElement(name = "GrossPrice9")
	protected BigDecimal grossPrice9;
	@XmlElement(name = "SupplierCode")
	protected String supplierCode;
	@XmlElement(name = "SupplierName")
	protected String supplierName;
	@XmlElement(name = "SupplierProductCode")
	protected String supplierProductCode;
	@XmlElement(name = "SupplierNetPrice")
	protected BigDecimal supplierNetPrice;
	@XmlElement(name = "SupplierGrossPrice")
	protected BigDecimal supplierGrossPrice;
	@XmlElement(name = "SupplierNotes")
	protected String supplierNotes;
	// This is a Boolean object, so a missing element stays null rather than false. Callers must
	// handle three states.
	@XmlElement(name = "ManageWarehouse")
	protected Boolean manageWarehouse;
	@XmlElement(name = "WarehouseLocation")
	protected String warehouseLocation;
	// Quantities, days and sizes use BigDecimal, so fractional values such as 2.5 survive a round
	// trip without floating-point loss.
	@XmlElement(name = "OrderWaitDays")
	protected BigDecimal orderWaitDays;
	@XmlElement(name = "OrderStep")
	protected BigDecimal orderStep;
	@XmlElement(name = "MinStock")
	protected BigDecimal minStock;
	@XmlElement(name = "AvailableQty")
	protected BigDecimal availableQty;
	@XmlElement(name = "OrderedQty")
	protected BigDecimal orderedQty;
	@XmlElement(name = "SizeUm")
	protected String sizeUm;
	@XmlElement(name = "NetSizeX")
	protected BigDecimal netSizeX;
	@XmlElement(name = "NetSizeY")
	protected BigDecimal netSizeY;
	@XmlElement(name = "NetSizeZ")
	protected BigDecimal netSizeZ;
	@XmlElement(name = "PackingSizeX")
	protected BigDecimal packingSizeX;
	@XmlElement(name = "PackingSizeY")
	protected BigDecimal packingSizeY;
	@XmlElement(name = "PackingSizeZ")
	protected BigDecimal packingSizeZ;
	@XmlElement(name = "WeightUm")
	protected String weightUm;
	@XmlElement(name = "NetWeight")
	protected BigDecimal netWeight;
	@XmlElement(name = "GrossWeight")
	protected BigDecimal grossWeight;
	// Same wrapper pattern as Translations: null means the element was absent, and the inner list
	// holds the individual barcodes.
	@XmlElement(name = "Extrabarcodes")
	protected Extrabarcodes extrabarcodes;
	// Variant entries are VariantType objects. Each one carries its own barcode, quantity and two
	// price levels alongside this product's fields.
	@XmlElement(name = "Variants")
	protected Variants variants;
	
	
	
	
	/**
	 * @return the internalID
	 */
	public Integer getInternalID() {
		return internalID;
	}
	/**
	 * @param value the internalID to set
	 */
	public void setInternalID(Integer value) {
		internalID = value;
	}
	/**
	 * @return the code
	 */
	public String getCode() {
		return code;
	}
	/**
	 * @param value the code to set
	 */
	public void setCode(String value) {
		code = value;
	}
	/**
	 * @return the barcode
	 */
	public String getBarcode() {
		return barcode;
	}
	/**
	 * @param value the barcode to set
	 */
	public void setBarcode(String value) {
		barcode = value;
	}
	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}
	/**
	 * @param value the description to set
	 */
	public void setDescription(String value) {
		description = value;
	}
	/**
	 * @return the descriptionHtml
	 */
	public String getDescriptionHtml() {
		return descriptionHtml;
	}
	/**
	 * @param value the descriptionHtml to set
	 */
	public void setDescriptionHtml(String value) {
		descriptionHtml = value;
	}
	/**
	 * @return the translations
	 */
	public Translations getTranslations() {
		return translations;
	}
	/**
	 * @param value the translations to set
	 */
	public void setTranslations(Translations value) {
		translations = value;
	}
	/**
	 * @return the category
	 */
	public String getCategory() {
		return category;
	}
	/**
	 * @param value the category to set
	 */
	public void setCategory(String value) {
		category = value;
	}
	/**
	 * @return the subcategory
	 */
	public String getSubcategory() {
		return subcategory;
	}
	/**
	 * @param value the subcategory to set
	 */
	public void setSubcategory(String value) {
		subcategory = value;
	}
	/**
	 * @return the subcategory2
	 */
	public String getSubcategory2() {
		return subcategory2;
	}
	/**
	 * @param value the subcategory2 to set
	 */
	public void setSubcategory2(String value) {
		subcategory2 = value;
	}
	/**
	 * @return the subcategory3
	 */
	public String getSubcategory3() {
		return subcategory3;
	}
	/**
	 * @param value the subcategory3 to set
	 */
	public void setSubcategory3(String value) {
		subcategory3 = value;
	}
	/**
	 * @return the subcategory4
	 */
	public String getSubcategory4() {
		return subcategory4;
	}
	/**
	 * @param value the subcategory4 to set
	 */
	public void setSubcategory4(String value) {
		subcategory4 = value;
	}
	/**
	 * @return the subcategory5
	 */
	public String getSubcategory5() {
		return subcategory5;
	}
	/**
	 * @param value the subcategory5 to set
	 */
	public void setSubcategory5(String value) {
		subcategory5 = value;
	}
	/**
	 * @return the subcategory6
	 */
	public String getSubcategory6() {
		return subcategory6;
	}
	/**
	 * @param value the subcategory6 to set
	 */
	public void setSubcategory6(String value) {
		subcategory6 = value;
	}
	/**
	 * @return the subcategory7
	 */
	public String getSubcategory7() {
		return subcategory7;
	}
	/**
	 * @param value the subcategory7 to set
	 */
	public void setSubcategory7(String value) {
		subcategory7 = value;
	}
	/**
	 * @return the subcategory8
	 */
	public String getSubcategory8() {
		return subcategory8;
	}
	/**
	 * @param value the subcategory8 to set
	 */
	public void setSubcategory8(String value) {
		subcategory8 = value;
	}
	/**
	 * @return the subcategory9
	 */
	public String getSubcategory9() {
		return subcategory9;
	}
	/**
	 * @param value the subcategory9 to set
	 */
	public void setSubcategory9(String value) {
		subcategory9 = value;
	}
	/**
	 * @return the vat
	 */
	public Vat getVat() {
		return vat;
	}
	/**
	 * @param value the vat to set
	 */
	public void setVat(Vat value) {
		vat = value;
	}
	/**
	 * @return the um
	 */
	public String getUm() {
		return um;
	}
	/**
	 * @param value the um to set
	 */
	public void setUm(String value) {
		um = value;
	}
	/**
	 * @return the producerName
	 */
	public String getProducerName() {
		return producerName;
	}
	/**
	 * @param value the producerName to set
	 */
	public void setProducerName(String value) {
		producerName = value;
	}
	/**
	 * @return the link
	 */
	public String getLink() {
		return link;
	}
	/**
	 * @param value the link to set
	 */
	public void setLink(String value) {
		link = value;
	}
	/**
	 * @return the customField1
	 */
	public String getCustomField1() {
		return customField1;
	}
	/**
	 * @param value the customField1 to set
	 */
	public void setCustomField1(String value) {
		customField1 = value;
	}
	/**
	 * @return the customField2
	 */
	public String getCustomField2() {
		return customField2;
	}
	/**
	 * @param value the customField2 to set
	 */
	public void setCustomField2(String value) {
		customField2 = value;
	}
	/**
	 * @return the customField3
	 */
	public String getCustomField3() {
		return customField3;
	}
	/**
	 * @param value the customField3 to set
	 */
	public void setCustomField3(String value) {
		customField3 = value;
	}
	/**
	 * @return the notes
	 */
	public String getNotes() {
		return notes;
	}
	/**
	 * @param value the notes to set
	 */
	public void setNotes(String value) {
		notes = value;
	}
	/**
	 * @return the imageFileName
	 */
	public String getImageFileName() {
		return imageFileName;
	}
	/**
	 * @param value the imageFileName to set
	 */
	public void setImageFileName(String value) {
		imageFileName = value;
	}
	/**
	 * @return the netPrice1
	 */
	public BigDecimal getNetPrice1() {
		return netPrice1;
	}
	/**
	 * @param value the netPrice1 to set
	 */
	public void setNetPrice1(BigDecimal value) {
		netPrice1 = value;
	}
	/**
	 * @return the grossPrice1
	 */
	public BigDecimal getGrossPrice1() {
		return grossPrice1;
	}
	/**
	 * @param value the grossPrice1 to set
	 */
	public void setGrossPrice1(BigDecimal value) {
		grossPrice1 = value;
	}
	/**
	 * @return the netPrice2
	 */
	public BigDecimal getNetPrice2() {
		return netPrice2;
	}
	/**
	 * @param value the netPrice2 to set
	 */
	public void setNetPrice2(BigDecimal value) {
		netPrice2 = value;
	}
	/**
	 * @return the grossPrice2
	 */
	public BigDecimal getGrossPrice2() {
		return grossPrice2;
	}
	/**
	 * @param value the grossPrice2 to set
	 */
	public void setGrossPrice2(BigDecimal value) {
		grossPrice2 = value;
	}
	/**
	 * @return the netPrice3
	 */
	public BigDecimal getNetPrice3() {
		return netPrice3;
	}
	/**
	 * @param value the netPrice3 to set
	 */
	public void setNetPrice3(BigDecimal value) {
		netPrice3 = value;
	}
	/**
	 * @return the grossPrice3
	 */
	public BigDecimal getGrossPrice3() {
		return grossPrice3;
	}
	/**
	 * @param value the grossPrice3 to set
	 */
	public void setGrossPrice3(BigDecimal value) {
		grossPrice3 = value;
	}
	/**
	 * @return the netPrice4
	 */
	public BigDecimal getNetPrice4() {
		return netPrice4;
	}
	/**
	 * @param value the netPrice4 to set
	 */
	public void setNetPrice4(BigDecimal value) {
		netPrice4 = value;
	}
	/**
	 * @return the grossPrice4
	 */
	public BigDecimal getGrossPrice4() {
		return grossPrice4;
	}
	/**
	 * @param value the grossPrice4 to set
	 */
	public void setGrossPrice4(BigDecimal value) {
		grossPrice4 = value;
	}
	/**
	 * @return the netPrice5
	 */
	public BigDecimal getNetPrice5() {
		return netPrice5;
	}
	/**
	 * @param value the netPrice5 to set
	 */
	public void setNetPrice5(BigDecimal value) {
		netPrice5 = value;
	}
	/**
	 * @return the grossPrice5
	 */
	public BigDecimal getGrossPrice5() {
		return grossPrice5;
	}
	/**
	 * @param value the grossPrice5 to set
	 */
	public void setGrossPrice5(BigDecimal value) {
		grossPrice5 = value;
	}
	/**
	 * @return the netPrice6
	 */
	public BigDecimal getNetPrice6() {
		return netPrice6;
	}
	/**
	 * @param value the netPrice6 to set
	 */
	public void setNetPrice6(BigDecimal value) {
		netPrice6 = value;
	}
	/**
	 * @return the grossPrice6
	 */
	public BigDecimal getGrossPrice6() {
		return grossPrice6;
	}
	/**
	 * @param value the grossPrice6 to set
	 */
	public void setGrossPrice6(BigDecimal value) {
		grossPrice6 = value;
	}
	/**
	 * @return the netPrice7
	 */
	public BigDecimal getNetPrice7() {
		return netPrice7;
	}
	/**
	 * @param value the netPrice7 to set
	 */
	public void setNetPrice7(BigDecimal value) {
		netPrice7 = value;
	}
	/**
	 * @return the grossPrice7
	 */
	public BigDecimal getGrossPrice7() {
		return grossPrice7;
	}
	/**
	 * @param value the grossPrice7 to set
	 */
	public void setGrossPrice7(BigDecimal value) {
		grossPrice7 = value;
	}
	/**
	 * @return the netPrice8
	 */
	public BigDecimal getNetPrice8() {
		return netPrice8;
	}
	/**
	 * @param value the netPrice8 to set
	 */
	public void setNetPrice8(BigDecimal value) {
		netPrice8 = value;
	}
	/**
	 * @return the grossPrice8
	 */
	public BigDecimal getGrossPrice8() {
		return grossPrice8;
	}
	/**
	 * @param value the grossPrice8 to set
	 */
	public void setGrossPrice8(BigDecimal value) {
		grossPrice8 = value;
	}
	/**
	 * @return the netPrice9
	 */
	public BigDecimal getNetPrice9() {
		return netPrice9;
	}
	/**
	 * @param value the netPrice9 to set
	 */
	public void setNetPrice9(BigDecimal value) {
		netPrice9 = value;
	}
	/**
	 * @return the grossPrice9
	 */
	public BigDecimal getGrossPrice9() {
		return grossPrice9;
	}
	/**
	 * @param value the grossPrice9 to set
	 */
	public void setGrossPrice9(BigDecimal value) {
		grossPrice9 = value;
	}
	/**
	 * @return the supplierCode
	 */
	public String getSupplierCode() {
		return supplierCode;
	}
	/**
	 * @param value the supplierCode to set
	 */
	public void setSupplierCode(String value) {
		supplierCode = value;
	}
	/**
	 * @return the supplierName
	 */
	public String getSupplierName() {
		return supplierName;
	}
	/**
	 * @param value the supplierName to set
	 */
	public void setSupplierName(String value) {
		supplierName = value;
	}
	/**
	 * @return the supplierProductCode
	 */
	public String getSupplierProductCode() {
		return supplierProductCode;
	}
	/**
	 * @param value the supplierProductCode to set
	 */
	public void setSupplierProductCode(String value) {
		supplierProductCode = value;
	}
	/**
	 * @return the supplierNetPrice
	 */
	public BigDecimal getSupplierNetPrice() {
		return supplierNetPrice;
	}
	/**
	 * @param value the supplierNetPrice to set
	 */
	public void setSupplierNetPrice(BigDecimal value) {
		supplierNetPrice = value;
	}
	/**
	 * @return the supplierGrossPrice
	 */
	public BigDecimal getSupplierGrossPrice() {
		return supplierGrossPrice;
	}
	/**
	 * @param value the supplierGrossPrice to set
	 */
	public void setSupplierGrossPrice(BigDecimal value) {
		supplierGrossPrice = value;
	}
	/**
	 * @return the supplierNotes
	 */
	public String getSupplierNotes() {
		return supplierNotes;
	}
	/**
	 * @param value the supplierNotes to set
	 */
	public void setSupplierNotes(String value) {
		supplierNotes = value;
	}
	/**
	 * @return the manageWarehouse
	 */
	public Boolean isManageWarehouse() {
		return manageWarehouse;
	}
	/**
	 * @param value the manageWarehouse to set
	 */
	public void setManageWarehouse(Boolean value) {
		manageWarehouse = value;
	}
	/**
	 * @return the warehouseLocation
	 */
	public String getWarehouseLocation() {
		return warehouseLocation;
	}
	/**
	 * @param value the warehouseLocation to set
	 */
	public void setWarehouseLocation(String value) {
		warehouseLocation = value;
	}
	/**
	 * @return the orderWaitDays
	 */
	public BigDecimal getOrderWaitDays() {
		return orderWaitDays;
	}
	/**
	 * @param value the orderWaitDays to set
	 */
	public void setOrderWaitDays(BigDecimal value) {
		orderWaitDays = value;
	}
	/**
	 * @return the orderStep
	 */
	public BigDecimal getOrderStep() {
		return orderStep;
	}
	/**
	 * @param value the orderStep to set
	 */
	public void setOrderStep(BigDecimal value) {
		orderStep = value;
	}
	/**
	 * @return the minStock
	 */
	public BigDecimal getMinStock() {
		return minStock;
	}
	/**
	 * @param value the minStock to set
	 */
	public void setMinStock(BigDecimal value) {
		minStock = value;
	}
	/**
	 * @return the availableQty
	 */
	public BigDecimal getAvailableQty() {
		return availableQty;
	}
	/**
	 * @param value the availableQty to set
	 */
	public void setAvailableQty(BigDecimal value) {
		availableQty = value;
	}
	/**
	 * @return the orderedQty
	 */
	public BigDecimal getOrderedQty() {
		return orderedQty;
	}
	/**
	 * @param value the orderedQty to set
	 */
	public void setOrderedQty(BigDecimal value) {
		orderedQty = value;
	}
	/**
	 * @return the sizeUm
	 */
	public String getSizeUm() {
		return sizeUm;
	}
	/**
	 * @param value the sizeUm to set
	 */
	public void setSizeUm(String value) {
		sizeUm = value;
	}
	/**
	 * @return the netSizeX
	 */
	public BigDecimal getNetSizeX() {
		return netSizeX;
	}
	/**
	 * @param value the netSizeX to set
	 */
	public void setNetSizeX(BigDecimal value) {
		netSizeX = value;
	}
	/**
	 * @return the netSizeY
	 */
	public BigDecimal getNetSizeY() {
		return netSizeY;
	}
	/**
	 * @param value the netSizeY to set
	 */
	public void setNetSizeY(BigDecimal value) {
		netSizeY = value;
	}
	/**
	 * @return the netSizeZ
	 */
	public BigDecimal getNetSizeZ() {
		return netSizeZ;
	}
	/**
	 * @param value the netSizeZ to set
	 */
	public void setNetSizeZ(BigDecimal value) {
		netSizeZ = value;
	}
	/**
	 * @return the packingSizeX
	 */
	public BigDecimal getPackingSizeX() {
		return packingSizeX;
	}
	/**
	 * @param value the packingSizeX to set
	 */
	public void setPackingSizeX(BigDecimal value) {
		packingSizeX = value;
	}
	/**
	 * @return the packingSizeY
	 */
	public BigDecimal getPackingSizeY() {
		return packingSizeY;
	}
	/**
	 * @param value the packingSizeY to set
	 */
	public void setPackingSizeY(BigDecimal value) {
		packingSizeY = value;
	}
	/**
	 * @return the packingSizeZ
	 */
	public BigDecimal getPackingSizeZ() {
		return packingSizeZ;
	}
	/**
	 * @param value the packingSizeZ to set
	 */
	public void setPackingSizeZ(BigDecimal value) {
		packingSizeZ = value;
	}
	/**
	 * @return the weightUm
	 */
	public String getWeightUm() {
		return weightUm;
	}
	/**
	 * @param value the weightUm to set
	 */
	public void setWeightUm(String value) {
		weightUm = value;
	}
	/**
	 * @return the netWeight
	 */
	public BigDecimal getNetWeight() {
		return netWeight;
	}
	/**
	 * @param value the netWeight to set
	 */
	public void setNetWeight(BigDecimal value) {
		netWeight = value;
	}
	/**
	 * @return the grossWeight
	 */
	public BigDecimal getGrossWeight() {
		return grossWeight;
	}
	/**
	 * @param value the grossWeight to set
	 */
	public void setGrossWeight(BigDecimal value) {
		grossWeight = value;
	}
	/**
	 * @return the extrabarcodes
	 */
	public Extrabarcodes getExtrabarcodes() {
		return extrabarcodes;
	}
	/**
	 * @param value the extrabarcodes to set
	 */
	public void setExtrabarcodes(Extrabarcodes value) {
		extrabarcodes = value;
	}
	/**
	 * @return the variants
	 */
	public Variants getVariants() {
		return variants;
	}
	/**
	 * @param value the variants to set
	 */
	public void setVariants(Variants value) {
		variants = value;
	}
	
	// This is the wrapper for the repeated Translation elements. The propOrder forces a sequence
	// containing only the Translation children.
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = {
	    "translation"
	})
	public static class Translations {

	    // The element is marked required, but unmarshalling does not enforce this unless schema
	    // validation is enabled. The list can therefore still come back empty.
	    @XmlElement(name = "Translation", required = true)
	    protected List<Translation> translation;

	    /**
	     * Gets the value of the translation property.
	     * 
	     * <p>
	     * This accessor method returns a reference to the live list,
	     * not a snapshot. Therefore any modification you make to the
	     * returned list will be present inside the JAXB object.
	     * This is why there is not a <CODE>set</CODE> method for the translation property.
	     * 
	     * <p>
	     * For example, to add a new item, do as follows:
	     * <pre>
	     *    getTranslation().add(newItem);
	     * </pre>
	     * 
	     * 
	     * <p>
	     * Objects of the following type(s) are allowed in the list
	     * {@link Translation }
	     * 
	     * 
	     */
	    public List<Translation> getTranslation() {
	        // The list is created lazily, so this getter never returns null. The only setter is
	        // mutation of the list it returns. The check is not synchronized, so two threads
	        // calling it at the same time on a fresh instance could each create a list.
	        if (translation == null) {
	            translation = new ArrayList<Translation>();
	        }
	        return this.translation;
	    }


	    /**
	     * <p>Java class for anonymous complex type.
	     */
	    @XmlAccessorType(XmlAccessType.FIELD)
	    @XmlType(name = "", propOrder = {
	        "description",
	        "descriptionHtml"
	    })
	    public static class Translation {

	        // Lang is a required attribute in the schema, but like the other required markers it
	        // is only checked when validation is on, so the field may still be null.
	        @XmlAttribute(name = "Lang", required = true)
	        protected String lang;
	        @XmlElement(name = "Description")
	        protected String description;
	        @XmlElement(name = "DescriptionHtml")
	        protected String descriptionHtml;

	        /**
	         * Gets the value of the lang property.
	         * 
	         * @return
	         *     possible object is
	         *     {@link String }
	         *     
	         */
	        public String getLang() {
	            return lang;
	        }

	        /**
	         * Sets the value of the lang property.
	         * 
	         * @param value
	         *     allowed object is
	         *     {@link String }
	         *     
	         */
	        public void setLang(String value) {
	            this.lang = value;
	        }

	        /**
	         * Gets the value of the description property.
	         * 
	         * @return
	         *     possible object is
	         *     {@link String }
	         *     
	         */
	        public String getDescription() {
	            return description;
	        }

	        /**
	         * Sets the value of the description property.
	         * 
	         * @param value
	         *     allowed object is
	         *     {@link String }
	         *     
	         */
	        public void setDescription(String value) {
	            this.description = value;
	        }

	        /**
	         * Gets the value of the descriptionHtml property.
	         * 
	         * @return
	         *     possible object is
	         *     {@link String }
	         *     
	         */
	        public String getDescriptionHtml() {
	            return descriptionHtml;
	        }

	        /**
	         * Sets the value of the descriptionHtml property.
	         * 
	         * @param value
	         *     allowed object is
	         *     {@link String }
	         *     
	         */
	        public void setDescriptionHtml(String value) {
	            this.descriptionHtml = value;
	        }

	    }

	}
	
	
	
	// This is the wrapper for additional barcodes besides the main Barcode field. Each entry can
	// state how many units its package holds.
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = {
	    "barcode"
	})
	public static class Extrabarcodes {

	    // The list is required in the schema but is still filled lazily by the getter below.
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
	     * For example, to add a new item, do as follows:
	     * <pre>
	     *    getBarcode().add(newItem);
	     * </pre>
	     * 
	     * 
	     * <p>
	     * Objects of the following type(s) are allowed in the list
	     * {@link Extrabarcodes.Barcode }
	     * 
	     * 
	     */
	    public List<Extrabarcodes.Barcode> getBarcode() {
	        // The getter creates an empty list on first access, so callers can add to it without a
	        // null check. After that first call, marshalling writes an empty Extrabarcodes
	        // element.
	        if (barcode == null) {
	            barcode = new ArrayList<Extrabarcodes.Barcode>();
	        }
	        return this.barcode;
	    }


	    /**
	     * <p>Java class for anonymous complex type.
	     */
	    @XmlAccessorType(XmlAccessType.FIELD)
	    @XmlType(name = "", propOrder = {
	        "value"
	    })
	    public static class Barcode {

	        // The element text becomes value, and PackageQty is read from an attribute on the same
	        // element. Because the type has simple content, it cannot have child elements.
	        @XmlValue
	        protected String value;
	        // PackageQty is optional. When it is absent the field is null, and nothing here
	        // supplies a default quantity.
	        @XmlAttribute(name = "PackageQty")
	        protected BigDecimal packageQty;

	        /**
	         * Gets the value of the value property.
	         * 
	         * @return
	         *     possible object is
	         *     {@link String }
	         *     
	         */
	        public String getValue() {
	            return value;
	        }

	        /**
	         * Sets the value of the value property.
	         * 
	         * @param value
	         *     allowed object is
	         *     {@link String }
	         *     
	         */
	        public void setValue(String value) {
	            this.value = value;
	        }

	        /**
	         * Gets the value of the packageQty property.
	         * 
	         * @return
	         *     possible object is
	         *     {@link BigDecimal }
	         *     
	         */
	        public BigDecimal getPackageQty() {
	            return packageQty;
	        }

	        /**
	         * Sets the value of the packageQty property.
	         * 
	         * @param value
	         *     allowed object is
	         *     {@link BigDecimal }
	         *     
	         */
	        public void setPackageQty(BigDecimal value) {
	            this.packageQty = value;
	        }

	    }

	}
	
	
	// This is the wrapper for repeated Variant elements. Their order follows document order
	// because a List preserves it.
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = {
	    "variant"
	})
	public static class Variants {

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
	     * For example, to add a new item, do as follows:
	     * <pre>
	     *    getVariant().add(newItem);
	     * </pre>
	     * 
	     * 
	     * <p>
	     * Objects of the following type(s) are allowed in the list
	     * {@link VariantType }
	     * 
	     * 
	     */
	    public List<VariantType> getVariant() {
	        // Lazily created like the other wrapper lists, so the getter never returns null.
	        if (variant == null) {
	            variant = new ArrayList<VariantType>();
	        }
	        return this.variant;
	    }

	}
	
	
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = {
	    "value"
	})
	public static class Vat {

	    // The element text is kept verbatim as a String. It is not parsed into a number, and it is
	    // separate from the Perc attribute.
	    @XmlValue
	    protected String value;
	    @XmlAttribute(name = "Perc")
	    protected BigDecimal perc;
	    // The field is named clazz because class is a Java keyword. The XML attribute is still
	    // called Class.
	    @XmlAttribute(name = "Class")
	    protected String clazz;
	    @XmlAttribute(name = "Description")
	    protected String description;

	    /**
	     * Gets the value of the value property.
	     * 
	     * @return
	     *     possible object is
	     *     {@link String }
	     *     
	     */
	    public String getValue() {
	        return value;
	    }

	    /**
	     * Sets the value of the value property.
	     * 
	     * @param value
	     *     allowed object is
	     *     {@link String }
	     *     
	     */
	    public void setValue(String value) {
	        this.value = value;
	    }

	    /**
	     * Gets the value of the perc property.
	     * 
	     * @return
	     *     possible object is
	     *     {@link BigDecimal }
	     *     
	     */
	    public BigDecimal getPerc() {
	        return perc;
	    }

	    /**
	     * Sets the value of the perc property.
	     * 
	     * @param value
	     *     allowed object is
	     *     {@link BigDecimal }
	     *     
	     */
	    public void setPerc(BigDecimal value) {
	        this.perc = value;
	    }

	    /**
	     * Gets the value of the clazz property.
	     * 
	     * @return
	     *     possible object is
	     *     {@link String }
	     *     
	     */
	    public String getClazz() {
	        return clazz;
	    }

	    /**
	     * Sets the value of the clazz property.
	     * 
	     * @param value
	     *     allowed object is
	     *     {@link String }
	     *     
	     */
	    public void setClazz(String value) {
	        this.clazz = value;
	    }

	    /**
	     * Gets the value of the description property.
	     * 
	     * @return
	     *     possible object is
	     *     {@link String }
	     *     
	     */
	    public String getDescription() {
	        return description;
	    }

	    /**
	     * Sets the value of the description property.
	     * 
	     * @param value
	     *     allowed object is
	     *     {@link String }
	     *     
	     */
	    public void setDescription(String value) {
	        this.description = value;
	    }

	}
}

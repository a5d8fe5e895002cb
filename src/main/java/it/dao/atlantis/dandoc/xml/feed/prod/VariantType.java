package it.dao.atlantis.dandoc.xml.feed.prod;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * As with ProductType, the empty propOrder means the child elements are unordered and each appears
 * at most once. Fields are bound directly.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "VariantType", propOrder = {

})
public class VariantType {

	@XmlElement(name = "Size")
	protected String size;
	@XmlElement(name = "Color")
	protected String color;
	@XmlElement(name = "AvailableQty")
	protected BigDecimal availableQty;
	@XmlElement(name = "ImageFileName")
	protected String imageFileName;
	@XmlElement(name = "Barcode")
	protected String barcode;
	// Vars wraps a list of VariantGenType entries. A null field means the element was absent.
	@XmlElement(name = "Vars")
	protected Vars vars;
	// A variant carries only price levels 1 and 2. A missing price stays null and is not inherited
	// from the parent product by any code here.
	@XmlElement(name = "NetPrice1")
	protected BigDecimal netPrice1;
	@XmlElement(name = "GrossPrice1")
	protected BigDecimal grossPrice1;
	@XmlElement(name = "NetPrice2")
	protected BigDecimal netPrice2;
	@XmlElement(name = "GrossPrice2")
	protected BigDecimal grossPrice2;
	@XmlElement(name = "Code")
	protected String code;
	
	
	/**
	 * @return the size
	 */
	public String getSize() {
		return size;
	}
	/**
	 * @param value the size to set
	 */
	public void setSize(String value) {
		size = value;
	}
	/**
	 * @return the color
	 */
	public String getColor() {
		return color;
	}
	/**
	 * @param value the color to set
	 */
	public void setColor(String value) {
		color = value;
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
	 * @return the vars
	 */
	public Vars getVars() {
		return vars;
	}
	/**
	 * @param value the vars to set
	 */
	public void setVars(Vars value) {
		vars = value;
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


	// This is the wrapper for repeated Var elements inside a variant.
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = {
	    "var"
	})
	public static class Vars {

	    @XmlElement(name = "Var", required = true)
	    protected List<VariantGenType> var;

	    /**
	     * Gets the value of the var property.
	     * 
	     * <p>
	     * This accessor method returns a reference to the live list,
	     * not a snapshot. Therefore any modification you make to the
	     * returned list will be present inside the JAXB object.
	     * This is why there is not a <CODE>set</CODE> method for the var property.
	     * 
	     * <p>
	     * For example, to add a new item, do as follows:
	     * <pre>
	     *    getVar().add(newItem);
	     * </pre>
	     * 
	     * 
	     * <p>
	     * Objects of the following type(s) are allowed in the list
	     * {@link VariantGenType }
	     * 
	     * 
	     */
	    public List<VariantGenType> getVar() {
	        // The list is created on first access, so this getter never returns null, and callers
	        // add entries through the list it returns.
	        if (var == null) {
	            var = new ArrayList<VariantGenType>();
	        }
	        return this.var;
	    }

	}

}

/*
 * Mutable value holder for one product's data, filled through setters and read back through
 * getters. Every text field starts as an empty string, the price, gross price and disp amounts
 * start at zero, disp text starts at DISP_UNKNW and found starts true. toString renders a
 * multi-line report with the two descriptions reduced to plain text, shortInfo renders a compact
 * variant, and getSHA256 hashes the toString report, so those outputs depend on the same set of
 * fields.
 */
package it.dao.atlantis.cmpadv.util;

import it.dao.util.DaoString;

import java.math.BigDecimal;
import java.math.BigInteger;

import org.apache.commons.codec.digest.DigestUtils;
import org.jsoup.Jsoup;

public class ProductInfo {

	/**
	 * Values for the textual disp field; setDispTextual accepts any string and does not check that
	 * it is one of these.
	 */
	public static final String DISP_OK = "OK";
	public static final String DISP_NO = "NO";
	public static final String DISP_WARN = "WARN";
	public static final String DISP_UNKNW = "UNKNW";
	public static final String DISP_ARRIVAL = "ARRIVAL";

	private String p_url = "";
	private String p_title = "";
	private String p_id = "";
	private String p_pcode = ""; //codice prodotto
	private String p_barCode = "";
	private String p_marca = "";
	private String p_codProd = "";
	private String p_imgUrl = "";
	private String p_shortDescription = "";
	private String p_longDescription = "";
	private BigDecimal p_price = new BigDecimal(BigInteger.ZERO);
	private BigDecimal p_grossPrice = new BigDecimal(BigInteger.ZERO);
	private String p_dispTextual = DISP_UNKNW;
	private BigDecimal p_disp = new BigDecimal(BigInteger.ZERO);
	/**
	 * Starts true, so a new instance counts as found until setFound(false) is called.
	 */
	private boolean p_found = true;

	public String getTitle() {
		return p_title;
	}

	public void setTitle(String title) {
		this.p_title = title;
	}

	public String getId() {
		return p_id;
	}

	public void setId(String id) {
		this.p_id = id;
	}

	public String getPCode() {
		return p_pcode;
	}

	public void setPCode(String pcode) {
		this.p_pcode = pcode;
	}

	public String getShortDescription() {
		return p_shortDescription;
	}

	public void setShortDescription(String shortDescription) {
		this.p_shortDescription = shortDescription;
	}

	public String getLongDescription() {
		return p_longDescription;
	}

	public void setLongDescription(String longDescription) {
		this.p_longDescription = longDescription;
	}

	public BigDecimal getPrice() {
		return p_price;
	}

	public void setPrice(BigDecimal price) {
		this.p_price = price;
	}

	public String getDispTextual() {
		return p_dispTextual;
	}

	public void setDispTextual(String dispTextual) {
		this.p_dispTextual = dispTextual;
	}

	public BigDecimal getDisp() {
		return p_disp;
	}

	public void setDisp(BigDecimal disp) {
		this.p_disp = disp;
	}

	public String getUrl() {
		return p_url;
	}

	public void setUrl(String url) {
		this.p_url = url;
	}

	public BigDecimal getGrossPrice() {
		return p_grossPrice;
	}

	public void setGrossPrice(BigDecimal grossPrice) {
		this.p_grossPrice = grossPrice;
	}

	@Override
	public String toString() {
		// Descriptions go through Jsoup so markup is dropped, e.g. "<b>Red</b> pen" prints as "Red
		// pen"; title, bar code, marca, codProd and found are not part of this text.
		return
			"ID: " + p_id +
			"\nURL: " + p_url +
			"\nCODE: " + p_pcode +
			"\nIMG URL: " + p_imgUrl +
			"\nSHORT DESC: " + Jsoup.parse(DaoString.getNotNullString(p_shortDescription)).text() +
			"\nLONG DESC: " + Jsoup.parse(DaoString.getNotNullString(p_longDescription)).text() +
			"\nGROSS PRICE: " + p_grossPrice.toString() +
			"\nPRICE: " + p_price.toString() +
			"\nDISP: " + p_disp.toString() +
			"\nDISP TXT: " + p_dispTextual;
	}

	public String shortInfo(boolean newLine) {
		// With newLine true the output is "CODE: A1\nSHORT DESC: pen\nURL: u", and with false it
		// is "CODE: A1 - SHORT DESC: pen - URL: u".
		return "CODE: " + p_pcode + (newLine ? "\nSHORT DESC: " : " - SHORT DESC: ") + Jsoup.parse(DaoString.getNotNullString(p_shortDescription)).text() + (newLine ? "\n" : " - ") + "URL: " + p_url;
	}

	public String getImgUrl() {
		return p_imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.p_imgUrl = imgUrl;
	}

	/**
	 * Hex SHA-256 of toString, so it changes when any reported field changes, judged on the
	 * markup-free description text, but not when only title, bar code, marca, codProd or found
	 * change.
	 */
	public String getSHA256() {
		return DigestUtils.sha256Hex(toString());
	}

	public String getBarCode() {
		return p_barCode;
	}

	public void setBarCode(String barCode) {
		this.p_barCode = barCode;
	}

	public String getMarca() {
		return p_marca;
	}

	public void setMarca(String marca) {
		this.p_marca = marca;
	}

	public String getCodProd() {
		return p_codProd;
	}

	public void setCodProd(String codProd) {
		this.p_codProd = codProd;
	}

	public boolean isFound() {
		return p_found;
	}

	public void setFound(boolean found) {
		this.p_found = found;
	}
}

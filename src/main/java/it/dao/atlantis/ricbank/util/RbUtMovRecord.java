/*
 * Plain record of one bank movement whose string, date and amount fields are filled through
 * setters. getHash condenses six of those fields into a SHA-256 hex string that serves as the
 * record's fingerprint.
 */
package it.dao.atlantis.ricbank.util;

import java.math.BigDecimal;
import java.util.Date;

import org.apache.commons.codec.digest.DigestUtils;

public class RbUtMovRecord {
	private String p_pdc;
	private String p_segno;
	private BigDecimal p_importo;
	private Date p_dataReg;
	private Date p_dataValuta;
	private String p_causCBI;
	private String p_causBanca;
	private String p_numAssegno;
	/**
	 * Only this field starts as an empty string; the other string fields start null.
	 */
	private String p_cro = "";
	private String p_rifBanca;
	private String p_rifCliente;
	private String p_descr;

	public String getPdc() {
		return p_pdc;
	}

	public void setPdc(String pdc) {
		this.p_pdc = pdc;
	}

	public String getSegno() {
		return p_segno;
	}

	public void setSegno(String segno) {
		this.p_segno = segno;
	}

	public Date getDataReg() {
		return p_dataReg;
	}

	public void setDataReg(Date dataReg) {
		this.p_dataReg = dataReg;
	}

	public Date getDataValuta() {
		return p_dataValuta;
	}

	public void setDataValuta(Date dataValuta) {
		this.p_dataValuta = dataValuta;
	}

	public String getCausCBI() {
		return p_causCBI;
	}

	public void setCausCBI(String causCBI) {
		this.p_causCBI = causCBI;
	}

	public String getCausBanca() {
		return p_causBanca;
	}

	public void setCausBanca(String causBanca) {
		this.p_causBanca = causBanca;
	}

	public String getNumAssegno() {
		return p_numAssegno;
	}

	public void setNumAssegno(String numAssegno) {
		this.p_numAssegno = numAssegno;
	}

	public String getRifBanca() {
		return p_rifBanca;
	}

	public void setRifBanca(String rifBanca) {
		this.p_rifBanca = rifBanca;
	}

	public String getRifCliente() {
		return p_rifCliente;
	}

	public void setRifCliente(String rifCliente) {
		this.p_rifCliente = rifCliente;
	}

	public String getDescr() {
		return p_descr;
	}

	public void setDescr(String descr) {
		this.p_descr = descr;
	}
	
	public String getHash(){
		// dataReg, dataValuta and importo must be set, because toString is called on them; a null
		// pdc, segno or descr becomes the text "null". Date.toString follows the default time
		// zone, and BigDecimal keeps its scale, so 10.0 and 10.00 give different hashes. The
		// causes, cheque number, cro and references are left out, so records that differ only
		// there hash alike.
		String data=this.p_pdc+"|"+this.p_dataReg.toString()+"|"+this.p_dataValuta.toString()+"|"+this.p_segno+"|"+this.p_importo.toString()+"|"+this.p_descr;
		return DigestUtils.sha256Hex(data);
	}

	public BigDecimal getImporto() {
		return p_importo;
	}

	public void setImporto(BigDecimal importo) {
		this.p_importo = importo;
	}

	public String getCro() {
		return p_cro;
	}

	public void setCro(String cro) {
		this.p_cro = cro;
	}
}

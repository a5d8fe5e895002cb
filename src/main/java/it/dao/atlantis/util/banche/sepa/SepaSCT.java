/*
 * Builds a SEPA credit-transfer request as a CBIPaymentRequest XML string for one debtor company
 * and a list of transfers. Callers create a SepaSCT, set the company fields and the batch total,
 * create transfers through an instance (they are an inner class), fill them and add them, then
 * call getXML. getXML checks the header fields and that the declared total equals the sum of
 * transfer amounts, builds the GrpHdr and PmtInf blocks, and has processDisposizioni validate each
 * transfer and append it. The result is serialized to a single line.
 */
package it.dao.atlantis.util.banche.sepa;

import it.dao.util.DaoNumeric;
import it.dao.util.DaoString;

import java.io.StringWriter;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class SepaSCT {
	private Integer p_numDist;
	private String p_msgId;
	private String p_nomeAzienda = "";
	private String p_isoStatoAzienda = "";
	private String p_indirAzienda = "";
	private String p_ibanAzienda = "";
	private String p_abiAzienda = "";
	/**
	 * Creation timestamp set by the constructor; setData changes CreDtTm and ReqdExctnDt in the
	 * XML but not the already computed message id.
	 */
	private Date p_data;
	/**
	 * Starts at zero, and getXML refuses to run while it still equals that zero, so the caller
	 * must set it explicitly.
	 */
	private BigDecimal p_totDist = new BigDecimal(0.0);
	private String p_codCUC = "";
	/**
	 * Insertion order is kept: the 1-based position in this list becomes the transfer's InstrId,
	 * EndToEndId and the number shown in validation errors.
	 */
	private LinkedList<Disposizione> p_disposizioni = new LinkedList<Disposizione>();
	/**
	 * Shared formatter for CtrlSum and every InstdAmt, configured once in the constructor.
	 */
	private DecimalFormat p_decimalFormat;
	/**
	 * Used only for ReqdExctnDt, which gets the date without time.
	 */
	private SimpleDateFormat p_dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	
	/**
	 * Each constant maps to a category purpose code in processDisposizioni: SUPP, SALA or INTC.
	 */
	public static enum TipoDisposizione {
		BONIFICO_GENERICO,
		SALARI,
		GIROCONTO};
	
	public SepaSCT(Integer nDist, int nDec) {
		p_data = new Date();
		
		p_numDist = nDist;
		SimpleDateFormat f = new SimpleDateFormat("ddMMyyHHmmss");
		// The message id is DaoString.padl applied to the batch number with width 10 and fill '0',
		// then a dash and the creation time as ddMMyyHHmmss. It is fixed here, so it doesn't
		// follow later setData calls, and it is reused as PmtInfId.
		p_msgId = DaoString.padl(p_numDist.toString(), 10, '0') + "-" + f.format(p_data);
		
		// Fixed decimal places, no grouping and a forced '.' separator, whatever the default
		// locale. With nDec 2, 1234.5 prints as "1234.50". With nDec 0, the always-shown separator
		// makes 100 print as "100.".
		p_decimalFormat = new DecimalFormat();
		p_decimalFormat.setMaximumFractionDigits(nDec);
		p_decimalFormat.setMinimumFractionDigits(nDec);
		p_decimalFormat.setDecimalSeparatorAlwaysShown(true);
		p_decimalFormat.setGroupingUsed(false);
		DecimalFormatSymbols dfs = new DecimalFormatSymbols();
		dfs.setDecimalSeparator('.');
		p_decimalFormat.setDecimalFormatSymbols(dfs);
	}
	
	public String getMessageId() {
		return p_msgId;
	}
	
	public String getNomeAzienda() {
		return p_nomeAzienda;
	}

	public void setNomeAzienda(String nomeAzienda) {
		this.p_nomeAzienda = nomeAzienda;
	}
	
	public Date getData() {
		return p_data;
	}
	
	public void setData(Date data) {
		this.p_data = data;
	}
	
	public BigDecimal getTotaleDistinta() {
		return p_totDist;
	}

	public void setTotaleDistinta(BigDecimal totaleDistinta) {
		this.p_totDist = totaleDistinta;
	}

	public String getCodiceCUC() {
		return p_codCUC;
	}

	public void setCodiceCUC(String codiceCUC) {
		this.p_codCUC = codiceCUC;
	}
	
	/**
	 * Validation runs in a fixed order and stops at the first failure with an Italian message.
	 * Transfer-level checks only happen later, inside processDisposizioni, after the header has
	 * been built. A failure there throws before anything is returned.
	 */
	public String getXML() throws ParserConfigurationException, Exception {
		String result = "";
		
		// equals also compares scale, so this catches the untouched initial value.
		if (p_totDist.equals(new BigDecimal(0.0)))
			throw new Exception("Totale distinta non impostato");
		// compareTo ignores scale, so a declared 10.5 matches transfers summing to 10.50.
		if (calcTotale().compareTo(p_totDist)!=0)
			throw new Exception("Totale distinta non corrispondente con disposizioni");
		if (p_nomeAzienda.equals(""))
			throw new Exception("Nome azienda debitrice non impostato");
		if (p_codCUC.equals(""))
			throw new Exception("Codice CUC non impostato");
		if (p_abiAzienda.equals(""))
			throw new Exception("Codice ABI banca azienda non impostato");
		if (p_ibanAzienda.equals(""))
			throw new Exception("Codice IBAN conto azienda non impostato");
		if (p_isoStatoAzienda.equals(""))
			throw new Exception("Codice ISO stato azienda non impostato");
		if (p_indirAzienda.equals(""))
			throw new Exception("Indirizzo azienda non impostato");
		
		
		DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
		DocumentBuilder docBuilder = docFactory.newDocumentBuilder();

		// elementi root
		Document doc = docBuilder.newDocument();
		// The namespace and schema location are written as plain attributes on a DOM built without
		// namespace awareness, so the output carries them literally.
		Element rootElement = doc.createElement("CBIPaymentRequest");
		doc.appendChild(rootElement);
		
		Attr attr1 = doc.createAttribute("xsi:schemaLocation");
		attr1.setValue("urn:CBI:xsd:CBIPaymentRequest.00.04.00 CBIPaymentRequest.00.04.00.xsd");
		rootElement.setAttributeNode(attr1);

		Attr attr2 = doc.createAttribute("xmlns");
		attr2.setValue("urn:CBI:xsd:CBIPaymentRequest.00.04.00");
		rootElement.setAttributeNode(attr2);

		Attr attr31 = doc.createAttribute("xmlns:xsi");
		attr31.setValue("http://www.w3.org/2001/XMLSchema-instance");
		rootElement.setAttributeNode(attr31);
		
		// GrpHdr
		Element grpHdr = doc.createElement("GrpHdr");
		rootElement.appendChild(grpHdr);
		  Element msgId = doc.createElement("MsgId");
		  msgId.appendChild(doc.createTextNode(p_msgId));
		  grpHdr.appendChild(msgId);
		  Element creDtTm = doc.createElement("CreDtTm");
		  SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		  creDtTm.appendChild(doc.createTextNode(f.format(p_data)));
		  grpHdr.appendChild(creDtTm);
		  Element nbOfTxs = doc.createElement("NbOfTxs");
		  // NbOfTxs counts every added transfer, including ones that will later fail validation
		  // and abort the build.
		  nbOfTxs.appendChild(doc.createTextNode(String.valueOf(p_disposizioni.size())));
		  grpHdr.appendChild(nbOfTxs);
		  Element ctrlSum = doc.createElement("CtrlSum");
		  // CtrlSum uses the declared total, which the check above has already matched against the
		  // sum of the transfers.
		  ctrlSum.appendChild(doc.createTextNode(p_decimalFormat.format(p_totDist)));
		  grpHdr.appendChild(ctrlSum);
		  Element initgPty = doc.createElement("InitgPty");
		  grpHdr.appendChild(initgPty);
		    Element nm = doc.createElement("Nm");
		    nm.appendChild(doc.createTextNode(p_nomeAzienda));
		    initgPty.appendChild(nm);
		    Element id = doc.createElement("Id");
		    initgPty.appendChild(id);
		      Element orgId = doc.createElement("OrgId");
		      id.appendChild(orgId);
		      Element othr = doc.createElement("Othr");
		      orgId.appendChild(othr);
		        Element idOthr = doc.createElement("Id");
		        idOthr.appendChild(doc.createTextNode(p_codCUC));
		        othr.appendChild(idOthr);
		        Element issr = doc.createElement("Issr");
		        issr.appendChild(doc.createTextNode("CBI"));
		        othr.appendChild(issr);
		
		// PmtInf
		Element pmtInf = doc.createElement("PmtInf");
		rootElement.appendChild(pmtInf);
		  Element pmtInfId = doc.createElement("PmtInfId");
		  pmtInfId.appendChild(doc.createTextNode(p_msgId));
		  pmtInf.appendChild(pmtInfId);
		  Element pmtMtd = doc.createElement("PmtMtd");
		  pmtMtd.appendChild(doc.createTextNode("TRF"));
		  pmtInf.appendChild(pmtMtd);
		  Element btchBookg = doc.createElement("BtchBookg");
		  btchBookg.appendChild(doc.createTextNode("false"));
		  pmtInf.appendChild(btchBookg);
		  Element pmtTpInf = doc.createElement("PmtTpInf");
		  pmtInf.appendChild(pmtTpInf);
		    Element svcLvl = doc.createElement("SvcLvl");
		    pmtTpInf.appendChild(svcLvl);
		      Element cd = doc.createElement("Cd");
		      cd.appendChild(doc.createTextNode("SEPA"));
		      svcLvl.appendChild(cd);
		  Element reqdExctnDt = doc.createElement("ReqdExctnDt");
		  reqdExctnDt.appendChild(doc.createTextNode(p_dateFormat.format(p_data)));
		  pmtInf.appendChild(reqdExctnDt);
		  Element dbtr = doc.createElement("Dbtr");
		  pmtInf.appendChild(dbtr);
		    // A DOM node can have only one parent, so the debtor name is a deep copy of the
		    // InitgPty name element, not the same node.
		    dbtr.appendChild(nm.cloneNode(true));
		    Element pstlAdr = doc.createElement("PstlAdr");
		    dbtr.appendChild(pstlAdr);
		      Element ctry = doc.createElement("Ctry");
		      ctry.appendChild(doc.createTextNode(p_isoStatoAzienda));
		      pstlAdr.appendChild(ctry);
		      Element adrLine = doc.createElement("AdrLine");
		      adrLine.appendChild(doc.createTextNode(p_indirAzienda));
		      pstlAdr.appendChild(adrLine);
		  Element dbtrAcct = doc.createElement("DbtrAcct");
		  pmtInf.appendChild(dbtrAcct);
		    Element dbtrAcctId = doc.createElement("Id");
		    dbtrAcct.appendChild(dbtrAcctId);
		      Element IBAN = doc.createElement("IBAN");
		      IBAN.appendChild(doc.createTextNode(p_ibanAzienda));
		      dbtrAcctId.appendChild(IBAN);
		  Element dbtrAgt = doc.createElement("DbtrAgt");
		  pmtInf.appendChild(dbtrAgt);
		    Element finInstnId = doc.createElement("FinInstnId");
		    dbtrAgt.appendChild(finInstnId);
		      Element clrSysMmbId = doc.createElement("ClrSysMmbId");
		      finInstnId.appendChild(clrSysMmbId);
		        Element mmbId = doc.createElement("MmbId");
		        // The debtor bank is identified only by the ABI code as clearing-system member id.
		        mmbId.appendChild(doc.createTextNode(p_abiAzienda));
		        clrSysMmbId.appendChild(mmbId);
		  Element chrgBr = doc.createElement("ChrgBr");
		  chrgBr.appendChild(doc.createTextNode("SLEV"));
		  pmtInf.appendChild(chrgBr);
		  
		// Disposizioni di Bonifico
		processDisposizioni(doc, pmtInf);

		// creazione XML
		TransformerFactory tf = TransformerFactory.newInstance();
		Transformer transformer = tf.newTransformer();
		transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
		transformer.setOutputProperty(OutputKeys.INDENT, "yes");
		StringWriter writer = new StringWriter();
		transformer.transform(new DOMSource(doc), new StreamResult(writer));
		// Indentation is requested, then every CR and LF is removed, so the returned string has no
		// line breaks. Line breaks inside text values are removed too.
		result = writer.getBuffer().toString().replaceAll("\n|\r", "");
		
		return result;
	}

	
	public String getIsoStatoAzienda() {
		return p_isoStatoAzienda;
	}

	public void setIsoStatoAzienda(String isoStato) {
		this.p_isoStatoAzienda = isoStato;
	}

	public String getIndirAzienda() {
		return p_indirAzienda;
	}

	public void setIndirAzienda(String indir) {
		this.p_indirAzienda = indir;
	}

	public String getIbanAzienda() {
		return p_ibanAzienda;
	}

	public void setIbanAzienda(String iban) {
		this.p_ibanAzienda = iban;
	}

	public String getAbiAzienda() {
		return p_abiAzienda;
	}

	public void setAbiAzienda(String abi) {
		this.p_abiAzienda = abi;
	}

	/**
	 * Numbers transfers from 1 in list order, validates each, then writes its XML. The first
	 * transfer that fails throws an exception naming its number. Transfers before it have already
	 * been appended to the document, but getXML then returns nothing.
	 */
	private void processDisposizioni(Document doc, Element parent) throws Exception {
		int n = 0;
		
		for (Disposizione disp : p_disposizioni) {
			n++;
			
			// DaoString.getNotNullString is applied before the empty check, so both null and empty
			// text count as not set for these fields.
			if (DaoString.getNotNullString(disp.getIndirizzoCreditore()).equals(""))
				throw new Exception("Disposizione n. " + n + ". Indirizzo creditore non impostato");
			if (DaoString.getNotNullString(disp.getIsoStatoCreditore()).equals(""))
				throw new Exception("Disposizione n. " + n + ". ISO stato creditorie non impostato");
			if (DaoString.getNotNullString(disp.getNomeCreditore()).equals(""))
				throw new Exception("Disposizione n. " + n + ". Nome creditorie non impostato");
			if (disp.getTipoDisposizione() == null)
				throw new Exception("Disposizione n. " + n + ". Tipo disposizione non impostato");
			// The check uses compareTo, so 0, 0.0 and 0.00 are all rejected. Only a zero amount is
			// rejected here.
			if (DaoNumeric.toDecimal(disp.getValore()).compareTo(new BigDecimal(0.0)) == 0)
				throw new Exception("Disposizione n. " + n + ". Valore disposizione non impostato");
			if (DaoString.getNotNullString(disp.getIbanCreditore()).equals(""))
				throw new Exception("Disposizione n. " + n + ". Iban creditore non impostato");
			
		  Element cdtTrfTxInf = doc.createElement("CdtTrfTxInf");
		  parent.appendChild(cdtTrfTxInf);
		    Element pmtId = doc.createElement("PmtId");
		    cdtTrfTxInf.appendChild(pmtId);
		      Element instrId = doc.createElement("InstrId");
		      // The same sequence number is used for both InstrId and EndToEndId; the third
		      // transfer gets "3" in both.
		      instrId.appendChild(doc.createTextNode(String.valueOf(n)));
		      pmtId.appendChild(instrId);
		      Element endToEndId = doc.createElement("EndToEndId");
		      endToEndId.appendChild(doc.createTextNode(String.valueOf(n)));
		      pmtId.appendChild(endToEndId);
		    Element pmtTpInf = doc.createElement("PmtTpInf");
		    cdtTrfTxInf.appendChild(pmtTpInf);
		      Element ctgyPurp = doc.createElement("CtgyPurp");
		      pmtTpInf.appendChild(ctgyPurp);
        String tipo = "";
        // The null case was rejected above and the enum has exactly three constants, so one branch
        // always sets tipo.
        if (disp.getTipoDisposizione().equals(TipoDisposizione.BONIFICO_GENERICO)) {
          tipo = "SUPP";
        } else if (disp.getTipoDisposizione().equals(TipoDisposizione.SALARI)) {
          tipo = "SALA";
        } else if (disp.getTipoDisposizione().equals(TipoDisposizione.GIROCONTO)) {
          tipo = "INTC";
        }
		          Element cd = doc.createElement("Cd");
		          cd.appendChild(doc.createTextNode(tipo));
		          ctgyPurp.appendChild(cd);
		    Element amt = doc.createElement("Amt");
		    cdtTrfTxInf.appendChild(amt);
		      Element instdAmt = doc.createElement("InstdAmt");
		      Attr attrValuta = doc.createAttribute("Ccy");
		      // The currency is always EUR; amounts are written with the shared formatter,
		      // matching CtrlSum's decimals.
		      attrValuta.setValue("EUR");
		      instdAmt.setAttributeNode(attrValuta);
		      instdAmt.appendChild(doc.createTextNode(p_decimalFormat.format(disp.getValore())));
		      amt.appendChild(instdAmt);
		    Element cdtr = doc.createElement("Cdtr");
		    cdtTrfTxInf.appendChild(cdtr);
		      Element nm = doc.createElement("Nm");
		      nm.appendChild(doc.createTextNode(disp.getNomeCreditore()));
		      cdtr.appendChild(nm);
		      Element pstlAdr = doc.createElement("PstlAdr");
		      cdtr.appendChild(pstlAdr);
		        Element ctry = doc.createElement("Ctry");
		        ctry.appendChild(doc.createTextNode(disp.getIsoStatoCreditore()));
		        pstlAdr.appendChild(ctry);
		        Element adrLine = doc.createElement("AdrLine");
		        adrLine.appendChild(doc.createTextNode(disp.getIndirizzoCreditore()));
		        pstlAdr.appendChild(adrLine);
		    Element cdtrAcct = doc.createElement("CdtrAcct");
		    cdtTrfTxInf.appendChild(cdtrAcct);
		      Element cdtrAcctId = doc.createElement("Id");
		      cdtrAcct.appendChild(cdtrAcctId);
		        Element IBAN = doc.createElement("IBAN");
		        IBAN.appendChild(doc.createTextNode(disp.getIbanCreditore()));
		        cdtrAcctId.appendChild(IBAN);
		    Element rmtInf = doc.createElement("RmtInf");
		    cdtTrfTxInf.appendChild(rmtInf);
		      Element ustrd = doc.createElement("Ustrd");
		      // The description is not validated above.
		      ustrd.appendChild(doc.createTextNode(disp.getDescrizione()));
		      rmtInf.appendChild(ustrd);
		}
	}

	/**
	 * Non-static inner class, so instances are created through a SepaSCT object (sct.new
	 * Disposizione()). It only holds data; validation happens in processDisposizioni.
	 */
	public class Disposizione {
		private TipoDisposizione p_tipoDisp;
		private BigDecimal p_valore;
		private String p_nomeCreditore;
		private String p_isoStatoCreditore;
		private String p_indirizzoCreditore;
		private String p_ibanCreditore;
		private String p_descrizione;
		
		public TipoDisposizione getTipoDisposizione() {
			return p_tipoDisp;
		}
		
		public void setTipoDisposizione(TipoDisposizione tipoDisposizione) {
			this.p_tipoDisp = tipoDisposizione;
		}

		public BigDecimal getValore() {
			return p_valore;
		}

		public void setValore(BigDecimal valore) {
			this.p_valore = valore;
		}

		public String getNomeCreditore() {
			return p_nomeCreditore;
		}

		public void setNomeCreditore(String nomeCreditore) {
			this.p_nomeCreditore = nomeCreditore;
		}

		public String getIsoStatoCreditore() {
			return p_isoStatoCreditore;
		}

		public void setIsoStatoCreditore(String isoStatoCreditore) {
			this.p_isoStatoCreditore = isoStatoCreditore;
		}

		public String getIndirizzoCreditore() {
			return p_indirizzoCreditore;
		}

		public void setIndirizzoCreditore(String indirizzoCreditore) {
			this.p_indirizzoCreditore = indirizzoCreditore;
		}

		public String getIbanCreditore() {
			return p_ibanCreditore;
		}

		public void setIbanCreditore(String ibanCreditore) {
			this.p_ibanCreditore = ibanCreditore;
		}

		public String getDescrizione() {
			return p_descrizione;
		}

		public void setDescrizione(String descrizione) {
			this.p_descrizione = descrizione;
		}
	}
	
	/**
	 * Appends without checks; validation is deferred to getXML.
	 */
	public void addDisposizione(Disposizione disp) {
		p_disposizioni.add(disp);
	}
	
	/**
	 * Sums the transfer amounts for the total check in getXML. Amounts that are null are skipped,
	 * so transfers of 10.00, null and 5.50 sum to 15.50.
	 */
	private BigDecimal calcTotale() {
		BigDecimal result = new BigDecimal(0.0);
		for (Disposizione disp : p_disposizioni) {
			if (disp.getValore() != null)
				result = result.add(disp.getValore());
		}
		return result;
	}
}

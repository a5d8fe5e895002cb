/*
 * Builds a SEPA direct-debit request as an indented UTF-8 XML string with a CBISDDReqLogMsg root,
 * from creditor-company data set through setters and a list of Disposizione entries added with
 * addDisposizione. getXML first checks the declared total and the required company fields, then
 * writes the GrpHdr group header. It then calls processDistinte, which sorts the entries in place
 * by sequence type and due date. Each run of equal keys becomes one PmtInf block holding a
 * DrctDbtTxInf per entry. The date format and message id are shared with the inner Disposizione
 * class, so entries must be created through an instance of this class.
 */
package it.dao.atlantis.util.banche.sepa;

import it.dao.util.DaoNumeric;
import it.dao.util.DaoString;

import java.io.StringWriter;
import java.math.BigDecimal;
import java.text.Collator;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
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

/**
 * Classe per la creazione del documento xml di una distinta SEPA SDD.
 */
public class SepaSDD {
	/**
	 * Distribution id as given to the string constructor; it is only used to build p_msgId.
	 */
	private String p_idDist;
	/**
	 * Fixed in the constructor from the id and the creation instant; a later setData does not
	 * change it.
	 */
	private String p_msgId;
	private String p_nomeAzienda = "";
	private String p_isoStatoAzienda = "";
	private String p_indirAzienda = "";
	private String p_cittaAzienda = "";
	private String p_capAzienda = "";
	private String p_ibanAzienda = "";
	private String p_abiAzienda = "";
	private Date p_data;
	/**
	 * Declared total, which the caller must set; getXML refuses to run unless it equals the sum of
	 * the entry values.
	 */
	private BigDecimal p_totDist = new BigDecimal(0.0);
	private String p_codCUC = "";
	private String p_idCreditore = "";
	/**
	 * Entries in insertion order until getXML runs; processDistinte then sorts this list in place,
	 * so a later call sees the sorted order.
	 */
	private LinkedList<Disposizione> p_disposizioni = new LinkedList<Disposizione>();
	/**
	 * Configured once in the constructor and used for both CtrlSum and every InstdAmt.
	 */
	private DecimalFormat p_decimalFormat;
	/**
	 * Day-only format used for collection and mandate dates, and by Disposizione.getRottura to
	 * build the grouping key, so two entries due the same day at different times fall into one
	 * group.
	 */
	private SimpleDateFormat p_dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	private TipoDistinta p_tipoDistinta;
	/**
	 * When true, debtor addresses are written as structured StrtNm/BldgNb/PstCd/TwnNm/Ctry;
	 * otherwise as Ctry plus a single AdrLine.
	 */
	private boolean p_nuovoFormatoIndirizzo = false;

    public String getIdCreditore() {
        return p_idCreditore;
    }

    public void setIdCreditore(String idCreditore) {
        this.p_idCreditore = idCreditore;
    }
	
	/**
	 * tipi di sequenza
	 */
	public enum TipoSequenza{
		/**
		 * Sequence type of an entry; it is part of the grouping key and is written into SeqTp with
		 * the same text as the constant name.
		 */
		FRST, RCUR, FNAL, OOFF;
	}
	
	/**
	 * tipi di distinta
	 */
	public enum TipoDistinta{
		/**
		 * Scheme written into LclInstrm/Cd of every PmtInf block, with the same text as the
		 * constant name.
		 */
		CORE, B2B;
	}
	
	/**
	 * costruttore 
	 * @param idDist ID distinta
	 * @param tipo tipo di disposizione CORE o B2B
	 * @param nDec numero di decimali
	 */
	public SepaSDD(Integer idDist, TipoDistinta tipo, int nDec) {
		// Turns the numeric id into text through DaoString.padl with width 10 and fill '0', then
		// delegates to the string constructor.
		this(DaoString.padl(idDist.toString(), 10, '0'), tipo, nDec);
	}
	
	/**
	 * costruttore
	 * @param idDist ID distinta
	 * @param tipo tipo di disposizione CORE o B2B
	 * @param nDec numero di decimali
	 */
	public SepaSDD(String idDist, TipoDistinta tipo, int nDec) {
		// Creation instant shared by msgId and, unless replaced with setData, by CreDtTm.
		p_data = new Date();
		p_idDist = idDist;
		p_tipoDistinta = tipo;
		SimpleDateFormat f = new SimpleDateFormat("ddMMyyHHmmss");
		// Message id is the id passed to DaoString.padl with width 15 and fill '0', then a dash
		// and the creation time as ddMMyyHHmmss; each EndToEndId extends it with the entry number.
		p_msgId = DaoString.padl(p_idDist.toString(), 15, '0') + "-" +
				f.format(p_data);
		
		// numeri decimali
		p_decimalFormat = new DecimalFormat();
		p_decimalFormat.setMaximumFractionDigits(nDec);
		p_decimalFormat.setMinimumFractionDigits(nDec);
		// Fixed fraction digits plus an always-shown separator: with nDec 2, a value of 12.5
		// prints as 12.50, and with nDec 0, 12 prints as "12." with a trailing point.
		p_decimalFormat.setDecimalSeparatorAlwaysShown(true);
		p_decimalFormat.setGroupingUsed(false);
		DecimalFormatSymbols dfs = new DecimalFormatSymbols();
		// The separator is forced to '.' and grouping is off, so amounts never depend on the
		// default locale.
		dfs.setDecimalSeparator('.');
		p_decimalFormat.setDecimalFormatSymbols(dfs);
	}
	
	/**
	 * recupera l'id del messaggio
	 * @return id messaggio
	 */
	public String getMessageId() {
		return p_msgId;
	}
	
	/**
	 * recupera nome dell'azienda
	 * @return nome dell'azienda
	 */
	public String getNomeAzienda() {
		return p_nomeAzienda;
	}

	/**
	 * imposta nome dell'azienda
	 * @param nomeAzienda nome dell'azienda
	 */
	public void setNomeAzienda(String nomeAzienda) {
		p_nomeAzienda = nomeAzienda;
	}
	
	/**
	 * recupera la data di creazione del messaggio
	 * @return data di creazione del messaggio
	 */
	public Date getData() {
		return p_data;
	}

	/**
	 * imposta la data di creazione del messaggio
	 * @param data data di creazione del messaggio
	 */
	public void setData(Date data) {
		p_data = data;
	}

	/**
	 * recupera totale della distinta
	 * @return totale della distinta
	 */
	public BigDecimal getTotaleDistinta() {
		return p_totDist;
	}

	/**
	 * imposta totale della distinta
	 * @param totaleDistinta totale della distinta
	 */
	public void setTotaleDistinta(BigDecimal totaleDistinta) {
		p_totDist = totaleDistinta;
	}
	
	/**
	 * recupera codice CUC della banca
	 * @return codice CUC della banca
	 */
	public String getCodiceCUC() {
		return p_codCUC;
	}

	/**
	 * imposta codice CUC della banca
	 * @param codiceCUC codice CUC della banca
	 */
	public void setCodiceCUC(String codiceCUC) {
		p_codCUC = codiceCUC;
	}
	
	/**
	 * costruisce il xml
	 * @return il xml
	 * @throws ParserConfigurationException
	 * @throws Exception
	 */
	public String getXML() throws ParserConfigurationException, Exception {
		// All checks below run before any XML is built, so a failure throws with no partial
		// output.
		String result = "";
		// verifica dati
		if (p_totDist.equals(new BigDecimal(0.0))) throw new Exception("Totale distinta non impostato");
		// compareTo ignores scale, so a declared 10.00 matches entries summing to 10.0; entries
		// with a null value are left out of the sum.
		if (this.calcTotale().compareTo(p_totDist) != 0) throw new Exception("Totale distinta non corrispondente con disposizioni");
		if (p_nomeAzienda.equals("")) throw new Exception("Nome azienda debitrice non impostato");
		if (p_codCUC.equals("")) throw new Exception("Codice CUC non impostato su banca distinta");
		if (p_idCreditore.equals("")) throw new Exception("Id Creditore non impostato per azienda. Impostare su codici fissi");
		if (p_abiAzienda.equals("")) throw new Exception("Codice ABI banca azienda non impostato");
		if (p_ibanAzienda.equals("")) throw new Exception("Codice IBAN conto azienda non impostato");
		if (p_isoStatoAzienda.equals("")) throw new Exception("Codice ISO stato azienda non impostato");
		if (p_indirAzienda.equals("")) throw new Exception("Indirizzo azienda non impostato");
		
		// inizio codice
	    DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
	    DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
	    Document doc = docBuilder.newDocument();
	    Element rootElement = doc.createElement("CBISDDReqLogMsg");
	    doc.appendChild(rootElement);
	    Attr attr1 = doc.createAttribute("xsi:schemaLocation");
	    attr1.setValue("urn:CBI:xsd:CBISDDReqLogMsg.00.01.00 CBISDDReqLogMsg.00.01.00.xsd");
	    rootElement.setAttributeNode(attr1);
	    Attr attr2 = doc.createAttribute("xmlns");
	    attr2.setValue("urn:CBI:xsd:CBISDDReqLogMsg.00.01.00");
	    rootElement.setAttributeNode(attr2);
	    Attr attr3 = doc.createAttribute("xmlns:xsi");
	    attr3.setValue("http://www.w3.org/2001/XMLSchema-instance");
	    rootElement.setAttributeNode(attr3);
	    
	    Element grpHdr = doc.createElement("GrpHdr");
	    rootElement.appendChild(grpHdr);
	    
	    Element msgId = doc.createElement("MsgId");
	    msgId.appendChild(doc.createTextNode(p_msgId));
	    grpHdr.appendChild(msgId);
	    
	    Element creDtTm = doc.createElement("CreDtTm");
	    // Unlike the msgId suffix, this reflects the current p_data, so the two timestamps differ
	    // if setData was called after construction.
	    SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
	    creDtTm.appendChild(doc.createTextNode(f.format(p_data)));
	    grpHdr.appendChild(creDtTm);
	    
	    Element nbOfTxs = doc.createElement("NbOfTxs");
	    // Count of every added entry, taken before processDistinte runs; processDistinte then
	    // checks each entry and throws instead of skipping it.
	    nbOfTxs.appendChild(doc.createTextNode(String.valueOf(p_disposizioni.size())));
	    grpHdr.appendChild(nbOfTxs);
	    
	    Element ctrlSum = doc.createElement("CtrlSum");
	    // Writes the declared total rather than a recomputed sum; the earlier check guarantees
	    // they compare equal.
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
	    // The CUC code identifies the initiating party, issued by "CBI".
	    idOthr.appendChild(doc.createTextNode(p_codCUC));
	    othr.appendChild(idOthr);

	    Element issr = doc.createElement("Issr");
	    issr.appendChild(doc.createTextNode("CBI"));
	    othr.appendChild(issr);
	    // fine parte intestazione
	    
	    // inizio parte disposizioni
	    processDistinte(doc, rootElement);
	    
	    // conversione in xml
        TransformerFactory tf = TransformerFactory.newInstance();
        // Runs after processDistinte has appended every PmtInf block, so the whole tree is
        // complete when serialized.
        Transformer transformer = tf.newTransformer();
        transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
        // Vendor-specific output property giving two spaces per indent level; it only takes effect
        // together with INDENT set to yes.
        transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
        transformer.setOutputProperty(OutputKeys.INDENT, "yes");
        StringWriter writer = new StringWriter();
        transformer.transform(new DOMSource(doc), new StreamResult(writer));
        result = writer.getBuffer().toString();
        
		return result;
	}
	
	/**
	 * Chooses between the two debtor address layouts written by processDistinte.
	 */
	public boolean isNuovoFormatoIndirizzo() {
    return p_nuovoFormatoIndirizzo;
  }

  public void setNuovoFormatoIndirizzo(boolean nuovoFormatoIndirizzo) {
    this.p_nuovoFormatoIndirizzo = nuovoFormatoIndirizzo;
  }

  public String getIsoStatoAzienda() {
		return p_isoStatoAzienda;
	}
	
	public void setIsoStatoAzienda(String isoStato) {
		p_isoStatoAzienda = isoStato;
	}
	
	public String getIndirAzienda() {
		return p_indirAzienda;
	}
	
	/**
	 * Required by getXML; in the creditor address it is written to AdrLine cut to 70 characters.
	 */
	public void setIndirAzienda(String indir) {
		p_indirAzienda = indir;
	}
	
	public String getCittaAzienda() {
		return p_cittaAzienda;
	}
	
	/**
	 * Optional: TwnNm is written to the creditor address only when this is non-empty.
	 */
	public void setCittaAzienda(String citta) {
		p_cittaAzienda = citta;
	}
	
	public String getCapAzienda() {
		return p_capAzienda;
	}
	
	/**
	 * Optional: PstCd is written to the creditor address only when this is non-empty.
	 */
	public void setCapAzienda(String cap) {
		p_capAzienda = cap;
	}
	
	public String getIbanAzienda() {
		return p_ibanAzienda;
	}
	
	public void setIbanAzienda(String iban) {
		p_ibanAzienda = iban;
	}
	
	public String getAbiAzienda() {
		return p_abiAzienda;
	}
	
	public void setAbiAzienda(String abi) {
		p_abiAzienda = abi;
	}
	
	/**
	 * Sorts the entries by grouping key, validates each entry in order, opens a new PmtInf with
	 * creditor data each time the key changes, and appends one DrctDbtTxInf per entry; the first
	 * invalid entry throws with its 1-based position in sorted order.
	 */
	private void processDistinte(Document doc, Element parent) throws Exception {
		// ordinamento per sequenza e scadenza
		Collections.sort(p_disposizioni, new Comparator<Disposizione>() {
			@Override
			public int compare(Disposizione o1, Disposizione o2) {
				// Collator uses the default locale; Collections.sort is stable, so entries with
				// the same key keep their insertion order inside their group.
				return Collator.getInstance().compare(o1.getRottura(), o2.getRottura());
			}
		});
		
		// Stays null only until the first entry: getRottura always contains a dash, so it never
		// equals the initial empty key and a PmtInf is always created before the first append.
		Element pmtInf = null;
		String oldRottura = "";
		// 1-based position in sorted order, used in error messages, InstrId and EndToEndId;
		// nSottodistinta numbers the PmtInf blocks separately.
		int n = 0;
		int nSottodistinta = 0;
		
		for (Disposizione disp : p_disposizioni) {
			n++;
			
			// verifica dati disposizione
			if (DaoString.getNotNullString(disp.getIndirizzoDebitore()).equals("")) throw new Exception("Disposizione n. " + n + ". Indirizzo debitore non impostato");
			if (DaoString.getNotNullString(disp.getIsoStatoDebitore()).equals("")) throw new Exception("Disposizione n. " + n + ". ISO stato debitore non impostato");
			if (DaoString.getNotNullString(disp.getNomeDebitore()).equals("")) throw new Exception("Disposizione n. " + n + ". Nome debitore non impostato");
			if (disp.getTipoSequenza() == null) throw new Exception("Disposizione n. " + n + ". Tipo sequenza non impostato");
			// The amount must be non-zero after DaoNumeric.toDecimal; a zero amount throws.
			if (DaoNumeric.toDecimal(disp.getValore()).compareTo(new BigDecimal(0.0)) == 0) throw new Exception("Disposizione n. " + n + ". Valore disposizione non impostato");
			if (DaoString.getNotNullString(disp.getIbanDebitore()).equals("")) throw new Exception("Disposizione n. " + n + ". Iban debitore non impostato");
			if (disp.getScadenza() == null) throw new Exception("Disposizione n. " + n + ". scadenza non impostata");
			if (DaoString.getNotNullString(disp.getIdMandato()).equals("")) throw new Exception("Disposizione n. " + n + ". id mandato non impostato");
			if (disp.getDataMandato() == null) throw new Exception("Disposizione n. " + n + ". data mandato non impostata");

			// Because the list is sorted by this key, equal keys are adjacent and each key gets
			// exactly one PmtInf block.
			if (oldRottura.equals(disp.getRottura()) == false) {
				// segnali che si raggiunge la nuova sottodistinta
				pmtInf = doc.createElement("PmtInf");
				parent.appendChild(pmtInf);
				oldRottura = disp.getRottura();
				
				// imposta intestazione della sottodistinta
				Element pmtInfId = doc.createElement("PmtInfId");
				// Block ids run Sottodistinta1, Sottodistinta2, and so on, in sorted key order.
				pmtInfId.appendChild(doc.createTextNode("Sottodistinta" + (++nSottodistinta)));
				pmtInf.appendChild(pmtInfId);
				
				Element pmtMtd = doc.createElement("PmtMtd");
				pmtMtd.appendChild(doc.createTextNode("DD"));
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
				
				Element lclInstrm = doc.createElement("LclInstrm");
				pmtTpInf.appendChild(lclInstrm);
				
				Element cdLclInstrm = doc.createElement("Cd");
				String tipoDist = "";
				// The scheme comes from the whole distribution, so every block carries the same
				// LclInstrm code.
				if (p_tipoDistinta.equals(TipoDistinta.B2B)) tipoDist = "B2B";
				else if (p_tipoDistinta.equals(TipoDistinta.CORE)) tipoDist = "CORE";
				cdLclInstrm.appendChild(doc.createTextNode(tipoDist));
				lclInstrm.appendChild(cdLclInstrm);

				Element seqTp = doc.createElement("SeqTp");
				String tipoSeq = "";
				// Taken from the first entry of the group; the rest share it because the sequence
				// type is part of the key.
				if (disp.getTipoSequenza().equals(TipoSequenza.FRST)) tipoSeq = "FRST";
				else if (disp.getTipoSequenza().equals(TipoSequenza.RCUR)) tipoSeq = "RCUR";
				else if (disp.getTipoSequenza().equals(TipoSequenza.FNAL)) tipoSeq = "FNAL";
				else if (disp.getTipoSequenza().equals(TipoSequenza.OOFF)) tipoSeq = "OOFF";
				seqTp.appendChild(doc.createTextNode(tipoSeq));
				pmtTpInf.appendChild(seqTp);
				
				Element reqdColltnDt = doc.createElement("ReqdColltnDt");
				// Also taken from the group's first entry; all entries in the group share the same
				// formatted day, since the key uses this same format.
				reqdColltnDt.appendChild(doc.createTextNode(p_dateFormat.format(disp.getScadenza())));
				pmtInf.appendChild(reqdColltnDt);
				
				Element cdtr = doc.createElement("Cdtr");
				pmtInf.appendChild(cdtr);
				
				Element nm = doc.createElement("Nm");
				nm.appendChild(doc.createTextNode(p_nomeAzienda));
				cdtr.appendChild(nm);
				
				Element pstlAdr = doc.createElement("PstlAdr");
				cdtr.appendChild(pstlAdr);
				
				// Postal code and town are optional for the creditor, while Ctry and AdrLine are
				// always written because getXML already required them.
				if(!DaoString.getNotNullString(p_capAzienda).equals("")){
					Element pstCd = doc.createElement("PstCd");
					pstCd.appendChild(doc.createTextNode(p_capAzienda));
					pstlAdr.appendChild(pstCd);
				}
				if(!DaoString.getNotNullString(p_cittaAzienda).equals("")){
					Element twnNm = doc.createElement("TwnNm");
					twnNm.appendChild(doc.createTextNode(p_cittaAzienda));
					pstlAdr.appendChild(twnNm);
				}
				
				Element ctry = doc.createElement("Ctry");
				ctry.appendChild(doc.createTextNode(p_isoStatoAzienda));
				pstlAdr.appendChild(ctry);
				
				Element adrLine = doc.createElement("AdrLine");
				// Address cut to 70 characters by DaoString.cutTo before it is written as a single
				// AdrLine.
				adrLine.appendChild(doc.createTextNode(DaoString.cutTo(p_indirAzienda, 70)));
				pstlAdr.appendChild(adrLine);
				
				Element cdtrAcct = doc.createElement("CdtrAcct");
				pmtInf.appendChild(cdtrAcct);
				
				Element cdtrAcctId = doc.createElement("Id");
				cdtrAcct.appendChild(cdtrAcctId);
				
				Element IBAN = doc.createElement("IBAN");
				IBAN.appendChild(doc.createTextNode(p_ibanAzienda));
				cdtrAcctId.appendChild(IBAN);
				
				Element cdtrAgt = doc.createElement("CdtrAgt");
				pmtInf.appendChild(cdtrAgt);
				
				Element finInstnId = doc.createElement("FinInstnId");
				cdtrAgt.appendChild(finInstnId);
				
				Element clrSysMmbId = doc.createElement("ClrSysMmbId");
				finInstnId.appendChild(clrSysMmbId);
				
				Element mmbId = doc.createElement("MmbId");
				mmbId.appendChild(doc.createTextNode(p_abiAzienda));
				clrSysMmbId.appendChild(mmbId);
				
				Element chrgBr = doc.createElement("ChrgBr");
				chrgBr.appendChild(doc.createTextNode("SLEV"));
				pmtInf.appendChild(chrgBr);
				
				// Nm is created first but appended only after CdtrSchmeId is attached, so it ends
				// up as the first child, ahead of Id.
				Element nm2 = doc.createElement("Nm");
				nm2.appendChild(doc.createTextNode(p_nomeAzienda));
				Element cdtrSchmeId = doc.createElement("CdtrSchmeId");
				pmtInf.appendChild(cdtrSchmeId);
				cdtrSchmeId.appendChild(nm2);
				
				Element cdtrSchmeIdId = doc.createElement("Id");
				cdtrSchmeId.appendChild(cdtrSchmeIdId);
				
				Element prvtId = doc.createElement("PrvtId");
				cdtrSchmeIdId.appendChild(prvtId);
				
				Element othr = doc.createElement("Othr");
				prvtId.appendChild(othr);
				
				// Creditor identifier checked as non-empty in getXML, with the issuer fixed to
				// "ADE".
				Element othrId = doc.createElement("Id");
				othrId.appendChild(doc.createTextNode(p_idCreditore));
				othr.appendChild(othrId);
				
				Element othrIssr = doc.createElement("Issr");
				othrIssr.appendChild(doc.createTextNode("ADE"));
				othr.appendChild(othrIssr);
			}
			// genera la disposizione
			Element drctDbtTxInf = doc.createElement("DrctDbtTxInf");
			pmtInf.appendChild(drctDbtTxInf);
			
			Element pmtId = doc.createElement("PmtId");
			drctDbtTxInf.appendChild(pmtId);
			
			Element instrId = doc.createElement("InstrId");
			// Entry numbers restart at 1 for each getXML call, so InstrId is unique only within
			// one message.
			instrId.appendChild(doc.createTextNode(String.valueOf(n)));
			pmtId.appendChild(instrId);
			
			Element endToEndId = doc.createElement("EndToEndId");
			// For entry 7 the suffix is DaoString.padl of "7" with width 4 and fill '0', appended
			// after the message id and a dash.
			endToEndId.appendChild(doc.createTextNode(p_msgId + "-" + DaoString.padl(String.valueOf(n), 4, '0')));
			pmtId.appendChild(endToEndId);
			
			Element instdAmt = doc.createElement("InstdAmt");
			Attr attrValuta = doc.createAttribute("Ccy");
			attrValuta.setValue("EUR");
			instdAmt.setAttributeNode(attrValuta);
			// Same formatting as CtrlSum; the currency attribute is always EUR.
			instdAmt.appendChild(doc.createTextNode(p_decimalFormat.format(disp.getValore())));
			drctDbtTxInf.appendChild(instdAmt);
			
			Element drctDbtTx = doc.createElement("DrctDbtTx");
			drctDbtTxInf.appendChild(drctDbtTx);
			
			Element mndtRltdInf = doc.createElement("MndtRltdInf");
			drctDbtTx.appendChild(mndtRltdInf);
			
			Element mndtId = doc.createElement("MndtId");
			mndtId.appendChild(doc.createTextNode(disp.getIdMandato()));
			mndtRltdInf.appendChild(mndtId);
			
			Element dtOfSgntr = doc.createElement("DtOfSgntr");
			dtOfSgntr.appendChild(doc.createTextNode(p_dateFormat.format(disp.getDataMandato())));
			mndtRltdInf.appendChild(dtOfSgntr);
			
			Element amdmntInd = doc.createElement("AmdmntInd");
			amdmntInd.appendChild(doc.createTextNode("false"));
			mndtRltdInf.appendChild(amdmntInd);
			
			Element dbtr = doc.createElement("Dbtr");
			drctDbtTxInf.appendChild(dbtr);
			
			Element nm = doc.createElement("Nm");
			nm.appendChild(doc.createTextNode(DaoString.cutTo(disp.getNomeDebitore(), 140)));
			dbtr.appendChild(nm);
			
			// PstlAdr is attached to Dbtr before the optional Id block, so in the output it
			// precedes Id even though its children are added later.
			Element pstlAdr = doc.createElement("PstlAdr");
			dbtr.appendChild(pstlAdr);
			
			// The Id block with issuer "UTZ" is added only when the custom id is non-empty.
			if(!disp.getCustomId().equals("")) {
        Element id = doc.createElement("Id");
        Element orgId = doc.createElement("OrgId");
        Element othr = doc.createElement("Othr");
        Element idOthr = doc.createElement("Id");
        idOthr.appendChild(doc.createTextNode(disp.getCustomId()));
        Element issr = doc.createElement("Issr");
        issr.appendChild(doc.createTextNode("UTZ"));
        othr.appendChild(idOthr);
        othr.appendChild(issr);
        
        orgId.appendChild(othr);
        id.appendChild(orgId);
        
        dbtr.appendChild(id);
			}
			
			// Old layout: only country and a single address line cut to 70 characters.
			if(!p_nuovoFormatoIndirizzo){
				Element ctry = doc.createElement("Ctry");
				ctry.appendChild(doc.createTextNode(disp.getIsoStatoDebitore()));
				pstlAdr.appendChild(ctry);
				
				Element adrLine = doc.createElement("AdrLine");
				adrLine.appendChild(doc.createTextNode(DaoString.cutTo(disp.getIndirizzoDebitore(), 70)));
				pstlAdr.appendChild(adrLine);
			}
			else{
	      Element strtNm = doc.createElement("StrtNm");
	      // The address is cut to 70 characters first and then stripped from the first comma on,
	      // so "Via Roma, 12" gives StrtNm "Via Roma".
	      String tmpStrIndir = DaoString.cutTo(disp.getIndirizzoDebitore(), 70);
	      // tiene solo la parte dell'indirizzo prima della prima virgola
	      tmpStrIndir = tmpStrIndir.replaceAll(",.*$", "");
        strtNm.appendChild(doc.createTextNode(tmpStrIndir));
        pstlAdr.appendChild(strtNm);

        // The building number is written only when its first 16 characters contain something
        // besides whitespace.
        if(DaoString.cutTo(disp.getCivicoDebitore(), 16).trim().length() >0) {
          Element bldgNb = doc.createElement("BldgNb");
          bldgNb.appendChild(doc.createTextNode(DaoString.cutTo(disp.getCivicoDebitore(), 16)));
          pstlAdr.appendChild(bldgNb);
        }
	      
        // In the new layout postal code and town are written even when empty; the cuts are 16 and
        // 35 characters, and the country is cut to 2.
        Element pstCd = doc.createElement("PstCd");
        pstCd.appendChild(doc.createTextNode(DaoString.cutTo(disp.getCapDebitore(), 16)));
        pstlAdr.appendChild(pstCd);
        
        Element twnNm = doc.createElement("TwnNm");
        twnNm.appendChild(doc.createTextNode(DaoString.cutTo(disp.getCittaDebitore(), 35)));
        pstlAdr.appendChild(twnNm);
        
        Element ctryDeb = doc.createElement("Ctry");
        ctryDeb.appendChild(doc.createTextNode(DaoString.cutTo(disp.getIsoStatoDebitore(), 2)));
        pstlAdr.appendChild(ctryDeb);
			}
			
			Element dbtrAcct = doc.createElement("DbtrAcct");
			drctDbtTxInf.appendChild(dbtrAcct);
			
			Element dbtrAcctId = doc.createElement("Id");
			dbtrAcct.appendChild(dbtrAcctId);
			
			Element IBAN = doc.createElement("IBAN");
			IBAN.appendChild(doc.createTextNode(disp.getIbanDebitore()));
			dbtrAcctId.appendChild(IBAN);
			
			Element rmtInf = doc.createElement("RmtInf");
			drctDbtTxInf.appendChild(rmtInf);
			
			Element ustrd = doc.createElement("Ustrd");
			// Remittance text is written as given, with no length cut.
			ustrd.appendChild(doc.createTextNode(disp.getDescrizione()));
			rmtInf.appendChild(ustrd);
			
		}
	}
	
	/**
	 * classe interna rappresentante una disposizione sepa
	 *
	 */
	public class Disposizione{
		/**
		 * Inner, non-static class: each entry belongs to an SepaSDD instance because getRottura
		 * uses that instance's date format, so entries are built with outer.new Disposizione().
		 */
		private TipoSequenza p_tipoSequenza;
		private BigDecimal p_valore;
		private String p_nomeDebitore;
		private String p_isoStatoDebitore;
		private String p_indirizzoDebitore;
		private String p_civicoDebitore;
		private String p_capDebitore;
		private String p_cittaDebitore;
		private String p_ibanDebitore;
		private String p_descrizione;
		private Date p_scadenza;
		private String p_idMandato;
		private Date p_dataMandato;
		// id personalizzato debitore
		private String p_customId;
		
		
		
		public TipoSequenza getTipoSequenza() {
			return p_tipoSequenza;
		}
		
		/**
		 * Grouping key: sequence name, a dash, then the due date as yyyy-MM-dd, with an empty part
		 * for a null value; the same key is used both to sort and to split blocks.
		 */
		public String getRottura() {
			return (this.getTipoSequenza() != null ? this.getTipoSequenza().toString() : "") + "-" + (this.getScadenza() != null ? p_dateFormat.format(this.getScadenza()) : "");
		}

		public void setTipoSequenza(TipoSequenza tipoSequenza) {
			p_tipoSequenza = tipoSequenza;
		}
		public BigDecimal getValore() {
			return p_valore;
		}
		public void setValore(BigDecimal valore) {
			p_valore = valore;
		}
		public String getNomeDebitore() {
			return p_nomeDebitore;
		}
		public void setNomeDebitore(String nomeDebitore) {
			p_nomeDebitore = nomeDebitore;
		}
		public String getIsoStatoDebitore() {
			return p_isoStatoDebitore;
		}
		public void setIsoStatoDebitore(String isoStatoDebitore) {
			p_isoStatoDebitore = isoStatoDebitore;
		}
		public String getIndirizzoDebitore() {
			return p_indirizzoDebitore;
		}
		public void setIndirizzoDebitore(String indirizzoDebitore) {
			p_indirizzoDebitore = indirizzoDebitore;
		}
		public String getIbanDebitore() {
			return p_ibanDebitore;
		}
		public void setIbanDebitore(String ibanDebitore) {
			p_ibanDebitore = ibanDebitore;
		}
		public String getDescrizione() {
			return p_descrizione;
		}
		public void setDescrizione(String descrizione) {
			p_descrizione = descrizione;
		}
		public Date getScadenza() {
			return p_scadenza;
		}
		public void setScadenza(Date scadenza) {
			p_scadenza = scadenza;
		}
		public String getIdMandato() {
			return p_idMandato;
		}
		public void setIdMandato(String idMandato) {
			p_idMandato = idMandato;
		}
		public Date getDataMandato() {
			return p_dataMandato;
		}
		public void setDataMandato(Date dataMandato) {
			p_dataMandato = dataMandato;
		}

		/**
		 * Passed through DaoString.getNotNullString, and processDistinte compares the result with
		 * the empty string to decide whether to write the debtor Id block.
		 */
		public String getCustomId() {
			return DaoString.getNotNullString(p_customId);
		}

		public void setCustomId(String customId) {
			this.p_customId = customId;
		}

		public String getCapDebitore() {
			return p_capDebitore;
		}

		public void setCapDebitore(String capDebitore) {
			this.p_capDebitore = capDebitore;
		}

		public String getCittaDebitore() {
			return p_cittaDebitore;
		}

		public void setCittaDebitore(String cittaDebitore) {
			this.p_cittaDebitore = cittaDebitore;
		}

		public String getCivicoDebitore() {
			return p_civicoDebitore;
		}

		public void setCivicoDebitore(String civicoDebitore) {
			this.p_civicoDebitore = civicoDebitore;
		}
		// fine Gets e Sets
		
		
		
	}
	
	/**
	 * aggiunge una disposizione
	 * @param disp disposizione
	 */
	public void addDisposizione(Disposizione disp){
		// Entries are not checked here; validation happens only during getXML.
		p_disposizioni.add(disp);
	}
	
	/**
	 * esegue il calcolo del totale
	 * @return il totale
	 */
	private BigDecimal calcTotale(){
		// Null values are skipped; new BigDecimal(0.0) starts the sum at scale 0, and add keeps
		// the larger scale, so 10.5 plus 2.25 gives 12.75.
		BigDecimal result = new BigDecimal(0.0);
		
		for(Disposizione disp: p_disposizioni){
			if(disp.getValore() != null) result = result.add(disp.getValore());
		}
		
		return result;
	}

}

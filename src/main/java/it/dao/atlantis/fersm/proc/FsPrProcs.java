/*
 * Imports incoming electronic invoices, builds their per-line tax detail and totals, and records
 * web-service responses as HTML log rows. aggiungiFatturaPassiva picks the invoice and its
 * companion XML files and hands them to BaEnFattEletrPassiva.importaXml. impostaDatiRSM then
 * parses the stored invoice XML and writes one FATT_IN_FE_RSM row per detail line, choosing the
 * VAT code as TipoDeterminazioneIvaConto says. getProspettoTotali reads those rows back, groups
 * them through calcolaTotaliFatturaPassiva and renders an HTML table. Every method is static and
 * works through the Connection and company code passed in, with no state shared between calls.
 */
package it.dao.atlantis.fersm.proc;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import it.dao.atlantis.base.data.entity.BaEnCodiceIva;
import it.dao.atlantis.base.data.entity.BaEnFattEletrPassiva;
import it.dao.atlantis.base.data.entity.BaEnFattEletrPassivaLog;
import it.dao.atlantis.base.data.entity.BaEnFattEletrPassivaRsm;
import it.dao.atlantis.base.data.entity.BaEnRegistroAz;
import it.dao.atlantis.base.data.entity.BaEnTipoMerceRSM;
import it.dao.atlantis.fersm.proc.tribfews.WSresponse;
import it.dao.atlantis.fersm.util.FsUtTotaliFattPassivaKey;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.atlantis.vend.data.entity.VeEnFattOutFattElettr;
import it.dao.atlantis.vend.data.entity.VeEnFattOutFattElettrRiga;
import it.dao.atlantis.vend.proc.VePrXmlFattElettronica12;
import it.dao.atlantis.xml.gov.agenziaentrate.ivaservizi.docs.xsd.fatture.v1_2_3.AltriDatiGestionaliType;
import it.dao.atlantis.xml.gov.agenziaentrate.ivaservizi.docs.xsd.fatture.v1_2_3.DettaglioLineeType;
import it.dao.atlantis.xml.gov.agenziaentrate.ivaservizi.docs.xsd.fatture.v1_2_3.FatturaElettronicaBodyType;
import it.dao.atlantis.xml.gov.agenziaentrate.ivaservizi.docs.xsd.fatture.v1_2_3.FatturaElettronicaType;
import it.dao.data.DaoQuery;
import it.dao.util.DaoList;
import it.dao.util.DaoMath;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.util.log.DaoLogger;
import it.dao.util.zip.DaoZipUtils;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamReader;

import net.lingala.zip4j.exception.ZipException;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;

public class FsPrProcs {

  /**
   * Tells impostaDatiRSM how to pick each line's VAT code: NO_ELABORA keeps the default code,
   * DOC_PRECEDENTE reuses the code from the newest earlier invoice of the same supplier with the
   * same article code, and IVA_TAG_XML maps a rate found in the line's AltriDatiGestionali through
   * the registry configuration.
   */
  public enum TipoDeterminazioneIvaConto {
    NO_ELABORA,
    DOC_PRECEDENTE,
    IVA_TAG_XML
  }

  /**
   * Delegates the import to the four-argument overload, then writes the channel onto every invoice
   * it returned and saves each one a second time.
   */
  public static ArrayList<BaEnFattEletrPassiva> aggiungiFatturaPassiva(Connection c, String ditta,
    String fileName, HashMap<String, String> files, FsPrTribfeGateway.CanaleHubSM canale)
    throws JAXBException,
    Exception {

    ArrayList<BaEnFattEletrPassiva> result = FsPrProcs.aggiungiFatturaPassiva(c, ditta, fileName,
      files);

    // Only the RSM channel is stored as "RSM"; any other value, null included, is stored as "EXP".
    String valCanale = ((canale == FsPrTribfeGateway.CanaleHubSM.RSM) ? "RSM" : "EXP");
    for (BaEnFattEletrPassiva enFp : result) {
      enFp.SetField("DCFR_CANALE", valCanale);
      enFp.Save();
    }
    return result;
  }

  /**
   * files maps file names to paths on disk. The entry whose name equals fileName, ignoring case,
   * is the invoice; every other entry is read and kept only if it is an MT notice or a metadata
   * file. If no name matches, the invoice XML stays empty.
   */
  public static ArrayList<BaEnFattEletrPassiva> aggiungiFatturaPassiva(Connection c, String ditta,
    String fileName, HashMap<String, String> files)
    throws JAXBException,
    Exception {
    ArrayList<BaEnFattEletrPassiva> result = new ArrayList<>();

    String xmlFattura = "";
    String xmlMetadati = "";
    String xmlNotificaMT = "";
    String xmlFatturaArc = "";
    String xmlNotificaMTArc = "";
    String xmlMetadatiArc = "";

    // HashMap iteration order is unspecified, so when two files of the same kind are present,
    // whichever comes last wins.
    for (String curFileName : files.keySet()) {
      if (curFileName.equalsIgnoreCase(fileName)) {
        String tmpXml = VePrXmlFattElettronica12.readXmlFileToString(new File(files.get(curFileName)));
        // For a signed .p7m file the plain read is discarded and replaced by the content extracted
        // from the signature envelope.
        if (FilenameUtils.getExtension(fileName).equalsIgnoreCase("p7m")) {
          tmpXml = VePrXmlFattElettronica12.getSignedP7MContent(new File(files.get(curFileName)));
        }

        xmlFattura = VePrXmlFattElettronica12.cleanXml(tmpXml);
      } else {
        String xmlMeta = VePrXmlFattElettronica12.readXmlFileToString(new File(files.get(curFileName)));
        if (VePrXmlFattElettronica12.isNotificaMT(xmlMeta)) {
          // The raw text is kept for archiving, while the cleaned copy is the one that gets
          // parsed; both are passed to importaXml.
          xmlNotificaMTArc = xmlMeta;
          xmlNotificaMT = VePrXmlFattElettronica12.cleanXml(xmlMeta);
        } else if (VePrXmlFattElettronica12.isMetadati(xmlMeta)) {
          xmlMetadatiArc = xmlMeta;
          xmlMetadati = VePrXmlFattElettronica12.cleanXml(xmlMeta);
        }
      }
    }

    // importaXml returns the ids of the invoices it created; each id is loaded back as an entity,
    // keeping the returned order.
    ArrayList<String> listaId = BaEnFattEletrPassiva.importaXml(c, ditta, fileName, xmlFattura,
      xmlNotificaMT, xmlMetadati, xmlNotificaMTArc, xmlMetadatiArc, true);

    listaId.stream().map(id -> new BaEnFattEletrPassiva(c, id)).forEachOrdered(enFp -> {
      result.add(enFp);
    });

    return result;
  }

  /**
   * Appends a log row of type "GN" to an outgoing invoice, with the next free row number. The
   * timestamp comes from the response when it has one, otherwise from the current time, in
   * dd/MM/yyyy HH:mm:ss format.
   */
  public static void aggiungiMessaggioFattura(Connection conn, String ditta, String eserDoc,
    String nDoc, String serieDoc, String tipoNotifica, WSresponse response, boolean saveStream)
    throws JAXBException,
    Exception {

    VeEnFattOutFattElettr enFattFe = new VeEnFattOutFattElettr(conn, ditta, eserDoc, nDoc, serieDoc);
    // The invoice header is created first when missing, so the new log row has a record to belong
    // to.
    if (!enFattFe.Exists()) {
      enFattFe.Save();
    }

    int riga = VeEnFattOutFattElettrRiga.getNuovaRiga(conn, ditta, nDoc, serieDoc, eserDoc);

    SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

    VeEnFattOutFattElettrRiga enRiga = new VeEnFattOutFattElettrRiga(conn, ditta, eserDoc, nDoc,
      serieDoc, riga);
    enRiga.SetField("DCFEC_FILTER", ditta);
    enRiga.SetField("DCFEC_NUMDOC", nDoc);
    enRiga.SetField("DCFEC_SERIEDOC", serieDoc);
    enRiga.SetField("DCFEC_ESERCIZIO", eserDoc);
    enRiga.SetField("DCFEC_RIGA", riga);
    enRiga.SetField("DCFEC_ID_MSG", "");
    enRiga.SetField("DCFEC_DATA_ORA", (response == null || response.getTimeStamp() == null) ? df.format(new Date())
      : df.format(response.getTimeStamp().toGregorianCalendar().getTime()));
    enRiga.SetField("DCFEC_TIPO", "GN");
    enRiga.SetField("DCFEC_NOTIFICA", tipoNotifica);

    // The HTML summary is built and stored only when a response is given; otherwise the data
    // fields are left unset.
    if (response != null) {
      String html = "<p>";
      html += "<b>Codice ritorno</b>: " + DaoNumeric.toInteger(response.getReturnCode()) + "<br>";
      html += "<b>Messaggio</b>: " + DaoString.getNotNullString(response.getMessage()) + "<br>";
      html += "<b>Data/ora</b>: " + ((response.getTimeStamp() != null) ? df.format(response.getTimeStamp()
        .toGregorianCalendar().getTime()) : "") + "<br>";

      html += "<b>List files</b>:<br>";
      // Each listed file goes on its own HTML line.
      for (String line : response.getListfiles()) {
        html += " " + line + "<br>";
      }
      html += "<b>Tipo File</b>: " + DaoString.getNotNullString(response.getTipoFile()) + "<br>";

      html += "<b>Distinta</b>:<br> ";
      if (response.getDistinta() != null) {
        html += " Anno: " + DaoNumeric.toInteger(response.getDistinta().getAnno()) + "<br>";
        html += " Numero: " + DaoNumeric.toInteger(response.getDistinta().getNumero())
          + "<br>";
        html += " Data doc.: " + ((response.getDistinta().getDtDoc() != null) ? UtSingletonObjectProvider
          .getDateFormatter().format(response.getDistinta().getDtDoc()
            .toGregorianCalendar().getTime()) : "")
          + "<br>";

        html += " Tipo doc.: " + DaoString.getNotNullString(response.getDistinta()
          .getDesTipoDocumento()) + "<br>";
        html += " Imp./Exp.: " + DaoString.getNotNullString(response.getDistinta()
          .getImpExp()) + "<br>";
      }
      html += "</p>";

      // The raw stream is added after the closing paragraph tag, decoded with the platform default
      // charset.
      if (saveStream && (response.getBytestream() != null)) {
        html += "<b>Stream:</b>:<br> ";
        html += new String(response.getBytestream());
      }
      enRiga.SetField("DCFEC_DATA", html);
      enRiga.SetField("DCFEC_ORIG_DATA", html);
    }

    // New messages always start as unread.
    enRiga.SetField("DCFEC_LETTO", "N");
    enRiga.Save();
  }

  /**
   * Log counterpart for incoming invoices. The row is keyed by the invoice id and the next free
   * row number, and it takes its type from the caller. A non-blank note, trimmed, becomes the
   * first paragraph, ahead of the response summary.
   */
  public static void aggiungiMessaggioFatturaPassiva(Connection conn, String ditta,
    BaEnFattEletrPassiva enFattFe, String tipo, WSresponse response, String note, boolean saveStream) {
    String idFattura = (String) enFattFe.GetField("DCFR_ID_FATTURA", "");
    int riga = BaEnFattEletrPassivaLog.getNuovaRiga(conn, ditta, idFattura);

    SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

    note = DaoString.getNotNullString(note).trim();

    BaEnFattEletrPassivaLog enRiga = new BaEnFattEletrPassivaLog(conn, ditta, idFattura, riga);
    enRiga.SetField("DCFRL_FILTER", ditta);
    enRiga.SetField("DCFRL_ID_FATTURA", idFattura);
    enRiga.SetField("DCFRL_RIGA", riga);
    enRiga.SetField("DCFRL_DATA_ORA", (response == null || response.getTimeStamp() == null) ? df.format(new Date())
      : df.format(response.getTimeStamp().toGregorianCalendar().getTime()));
    enRiga.SetField("DCFRL_TIPO", tipo);

    String html = "";
    if (note.length() > 0) {
      html += "<p>" + note + "</p>";
    }
    if (response != null) {
      html += "<p>";
      html += "<b>Codice ritorno</b>: " + DaoNumeric.toInteger(response.getReturnCode()) + "<br>";
      html += "<b>Messaggio</b>: " + DaoString.getNotNullString(response.getMessage()) + "<br>";
      html += "<b>Data/ora</b>: " + ((response.getTimeStamp() != null) ? df.format(response.getTimeStamp()
        .toGregorianCalendar().getTime()) : "") + "<br>";

      html += "<b>List files</b>:<br>";
      for (String line : response.getListfiles()) {
        html += " " + line + "<br>";
      }
      html += "<b>Tipo File</b>: " + DaoString.getNotNullString(response.getTipoFile()) + "<br>";

      html += "<b>Distinta</b>:<br> ";
      if (response.getDistinta() != null) {
        html += " Anno: " + DaoNumeric.toInteger(response.getDistinta().getAnno()) + "<br>";
        html += " Numero: " + DaoNumeric.toInteger(response.getDistinta().getNumero())
          + "<br>";
        html += " Data doc.: " + ((response.getDistinta().getDtDoc() != null) ? UtSingletonObjectProvider
          .getDateFormatter().format(response.getDistinta().getDtDoc()
            .toGregorianCalendar().getTime()) : "")
          + "<br>";

        html += " Tipo doc.: " + DaoString.getNotNullString(response.getDistinta()
          .getDesTipoDocumento()) + "<br>";
        html += " Imp./Exp.: " + DaoString.getNotNullString(response.getDistinta()
          .getImpExp()) + "<br>";
      }
      html += "</p>";

      if (saveStream && (response.getBytestream() != null)) {
        html += "<b>Stream:</b>:<br> ";
        html += new String(response.getBytestream());
      }
      enRiga.SetField("DCFRL_TESTO", html);
    }

    enRiga.Save();
  }

  /**
   * Groups the rows of data (columns CODIVA, TIPMERCE, IMPON) by VAT code and goods type. For each
   * group it sums the taxable amount and the tax, and copies the rate, the fixed-amount flag and
   * the descriptions. An unknown VAT code throws. Empty data gives an empty map.
   */
  public static HashMap<FsUtTotaliFattPassivaKey, HashMap<String, Object>> calcolaTotaliFatturaPassiva(DaoList data, int numDecimali)
    throws Exception {
    int nRow = data.size();
    HashMap<FsUtTotaliFattPassivaKey, HashMap<String, Object>> totali = new HashMap<>();
    // Maps a VAT code to {fixed flag, rate, fixed amount, description}, so each code is read from
    // the database once per call.
    HashMap<String, Object[]> cacheCodiva = new HashMap<>();
    // Elaboro tutte le righe
    for (int z = 0; z < nRow; z++) {
      String codIva = DaoString.getNotNullString(data.getValue(z, "CODIVA"));
      String tipMerce = DaoString.getNotNullString(data.getValue(z, "TIPMERCE"));
      BigDecimal impon = DaoNumeric.toDecimal(data.getValue(z, "IMPON"));

      // Se mai carico il codice iva
      if (!cacheCodiva.containsKey(codIva)) {
        BaEnCodiceIva enCodIva = new BaEnCodiceIva(codIva);
        if (!enCodIva.Exists()) {
          throw new Exception("Codice IVA '" + codIva + "' inesistente.");
        }

        String monoFissa = (String) enCodIva.GetField("CI_FLGMONOFISSO", "N");
        String descrCodiva = (String) enCodIva.GetField("CI_DESCR", "");
        Double perc = DaoNumeric.toDouble(enCodIva.GetField("CI_PERC", 0d));
        Double impMonoFissa = DaoNumeric.toDouble(enCodIva.GetField("CI_IMPMONO", 0d));
        cacheCodiva.put(codIva, new Object[]{monoFissa, perc, impMonoFissa, descrCodiva});
      }

      String monoFissa = (String) cacheCodiva.get(codIva)[0];
      Double perc = (Double) cacheCodiva.get(codIva)[1];
      Double impMonoFissa = (Double) cacheCodiva.get(codIva)[2];
      String descrCodiva = (String) cacheCodiva.get(codIva)[3];

      String descrTipMerce = "";
      String codTipMerce = "0";

      // Goods type is looked up on every row without caching; when missing, the description is
      // empty and the tax code defaults to "0".
      BaEnTipoMerceRSM enTip = new BaEnTipoMerceRSM(tipMerce);
      if (enTip.Exists()) {
        descrTipMerce = (String) enTip.GetField("TM_DESCR", "");
        codTipMerce = (String) enTip.GetField("TM_CODTRIB", "0");
      }

      BigDecimal imposta = new BigDecimal(BigInteger.ZERO);
      // With fixed flag "S" the tax is the code's fixed amount and does not depend on the taxable
      // amount; otherwise DaoMath.percentage derives it from the taxable amount and the rate.
      if (!monoFissa.equals("S")) {
        imposta = DaoMath.percentage(impon, new BigDecimal(perc), 10);
      } else {
        imposta = new BigDecimal(impMonoFissa);
      }

      // All rows with the same VAT code and goods type accumulate into one entry.
      FsUtTotaliFattPassivaKey key = new FsUtTotaliFattPassivaKey(codIva, tipMerce);
      // Cerco se già presente
      if (totali.containsKey(key)) {
        HashMap<String, Object> tmpValori = totali.get(key);
        BigDecimal curImponibile = DaoNumeric.toDecimal(tmpValori.get("IMPON")).add(impon);
        tmpValori.put("IMPON", curImponibile);

        // The fixed tax is taken from the first row of a group and never added again. Example:
        // rows of 100 and 50 under a fixed code of 5 give IMPON 150 and IMPOSTA 5.
        if (!monoFissa.equals("S")) {
          BigDecimal curImposta = DaoNumeric.toDecimal(tmpValori.get("IMPOSTA")).add(imposta);
          tmpValori.put("IMPOSTA", curImposta);
        }
        totali.put(key, tmpValori);
      } else {
        HashMap<String, Object> tmpValori = new HashMap<>();
        tmpValori.put("IMPON", impon);
        tmpValori.put("IMPOSTA", imposta);
        tmpValori.put("MONO_FISSA", monoFissa);
        tmpValori.put("PERC", perc);
        tmpValori.put("IMP_MONO_FISSA", impMonoFissa);
        tmpValori.put("DESCR_CODIVA", descrCodiva);
        tmpValori.put("DESCR_TIPMERCE", descrTipMerce);
        tmpValori.put("COD_TIPMERCE", codTipMerce);

        totali.put(key, tmpValori);
      }
    }

    // Refine values
    for (FsUtTotaliFattPassivaKey key : totali.keySet()) {
      HashMap<String, Object> tmpValori = totali.get(key);
      // In caso di mono fissa, il prezzo è fisso
      if (!tmpValori.get("MONO_FISSA").equals("S")) {
        // Rounding happens once on the group total, not per row, using HALF_UP to numDecimali
        // places; with 2 places, 12.345 becomes 12.35. Fixed amounts are left at their stored
        // scale.
        tmpValori.put("IMPOSTA", ((BigDecimal) (tmpValori.get("IMPOSTA"))).setScale(numDecimali,
          RoundingMode.HALF_UP));
      }
    }
    return totali;
  }

  /**
   * @param prossimoProgressivo True se vogliamo il prossimo progressivo (es per nomefile in invio)
   */
  public static String getFilenameFatturaPassiva(BaEnFattEletrPassiva enFattura,
    boolean prossimoProgressivo, boolean usaProgressivo) {
    // Builds an outgoing file name from the stored one, dropping any directory part and a trailing
    // .p7m.
    String fileName = ((String) enFattura.GetField("DCFR_FILENAME", "")).trim();
    Integer progInvio = enFattura.GetFieldInteger("DCFR_PROG_INVIO");
    // Only the returned name changes; the stored counter is not updated.
    if (prossimoProgressivo) {
      progInvio += 1;
    }

    String extension = FilenameUtils.getExtension(fileName);
    // After stripping .p7m the inner extension is used. Example: "F001.xml.p7m" with counter 2,
    // prossimoProgressivo true and usaProgressivo true gives "F001_SM_003.xml".
    if (extension.equalsIgnoreCase("p7m")) {
      fileName = FilenameUtils.removeExtension(fileName);
      extension = FilenameUtils.getExtension(fileName);
    }
    String baseName = FilenameUtils.getBaseName(fileName);

    if (usaProgressivo) {
      // The counter is zero-padded on the left to three digits.
      return baseName + "_SM_" + DaoString.padl(String.valueOf(progInvio), 3, '0') + "."
        + extension;
    } else {
      return baseName + "_SM." + extension;
    }
  }

  /**
   * Ritorna la lista delle {@link BaEnFattEletrPassiva} che contribuiscono al documento di
   * autofattura monofase indicato dai parametri.
   */
  public static ArrayList<BaEnFattEletrPassiva> getFattureElettronicaPassivaEntitiesByDistMono(
    Connection conn, String ditta, String esercizio, Integer numDist) throws Exception {
    ArrayList<BaEnFattEletrPassiva> result = new ArrayList<>();

    // Each distinta row gives a registration number and date, and the invoice is found through
    // those accounting references; the result has one entry per row, in the order the query
    // returns them.
    DaoQuery dq = new DaoQuery(conn,
      "SELECT DMC_ESERCIZIO, DMC_NUMREG, DMC_DATREG FROM DIST_MONO_C "
      + "WHERE DMC_FILTER = ? AND DMC_ESERCIZIO = ? AND DMC_NUMDIST = ? ");
    dq.addParameter(1, ditta);
    dq.addParameter(2, esercizio);
    dq.addParameter(3, numDist);

    DaoList dl = dq.getDaoList();
    for (int z = 0; z < dl.size(); z++) {
      Long nReg = DaoNumeric.toLong(dl.getValue(z, "DMC_NUMREG"));
      Date dtReg = (Date) dl.getValue(z, "DMC_DATREG");

      result.add(BaEnFattEletrPassiva.getByRiferimentiPN(conn, ditta, esercizio, nReg, dtReg));
    }

    return result;
  }

  /**
   * Rebuilds the tax detail rows of one invoice from its stored XML: it deletes the existing rows,
   * then inserts one row per detail line of the selected body. It throws when no XML is stored.
   */
  public static void impostaDatiRSM(Connection conn, String ditta, String defTipMerce, String defCodIva,
    TipoDeterminazioneIvaConto tipoIvaConto, BaEnFattEletrPassiva enFattura) throws Exception {
    String idFattura = ((String) enFattura.GetField("DCFR_ID_FATTURA", "")).trim();
    String rs
      = ((String) enFattura.GetField("DCFR_RAGSOC", "")).trim();
    String nDoc
      = ((String) enFattura.GetField("DCFR_NDOC", "")).trim();
    String idFiscale
      = ((String) enFattura.GetField("DCFR_ID_FISCALE", "")).trim();
    Date dtDoc
      = (Date) enFattura.GetField("DCFR_DTDOC", "");

    Integer nBody
      = DaoNumeric.toInteger(enFattura.GetField("DCFR_NUMBODY", ""));

    // DCFR_NUMBODY is 1-based, and 0 (unset) is read as the first body.
    nBody = (nBody == 0) ? 1 : nBody;

    String xml
      = ((String) enFattura.GetField("DCFR_ORIG_DATA", "")).trim();

    if (xml.equals("")) {
      throw new Exception("XML non presente su fattura " + nDoc + " del " + UtSingletonObjectProvider
        .getDateFormatter().format(dtDoc) + ", fornitore: " + rs);
    }
    // Stored text without an XML declaration is taken to be compressed and is unpacked as UTF-8.
    if (!xml.contains("<?xml")) {
      xml = DaoZipUtils.uncompressString(xml, StandardCharsets.UTF_8);
    }

    // When the stored copy had its lines replaced by this placeholder, the full XML is read again
    // from the file system.
    if (xml.contains("<Descrizione>*** Linee documento rimosse ***</Descrizione>")) {
      xml = enFattura.getXmlFatturaPassivaDaFileSystem();
    }

    // Deleting first means a rerun replaces the rows rather than duplicating them.
    DaoQuery dqDel = new DaoQuery(conn,
      "DELETE FROM FATT_IN_FE_RSM WHERE DCFRS_FILTER=? AND DCFRS_ID_FATTURA=? ");
    dqDel.addParameter(1, ditta);
    dqDel.addParameter(2, idFattura);
    dqDel.executeCommand();

    JAXBContext jc = JAXBContext.newInstance("it.dao.atlantis.xml.gov.agenziaentrate.ivaservizi.docs.xsd.fatture.v1_2_3");
    Unmarshaller jun = jc.createUnmarshaller();
    // Parser senza DTD ed entità esterne
    XMLInputFactory xif = XMLInputFactory.newInstance();
    xif.setProperty(XMLInputFactory.SUPPORT_DTD, false);
    xif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
    XMLStreamReader xsr = xif.createXMLStreamReader(new StringReader(xml));
    JAXBElement obj = (JAXBElement) jun.unmarshal(xsr);
    FatturaElettronicaType fatt = (FatturaElettronicaType) obj.getValue();
    // Turns the 1-based body number into a list index: a NUMBODY of 2 selects get(1). A number
    // beyond the body count throws IndexOutOfBoundsException.
    FatturaElettronicaBodyType body = fatt.getFatturaElettronicaBody().get(nBody -= 1);

    for (DettaglioLineeType dett : body.getDatiBeniServizi().getDettaglioLinee()) {
      Integer nLinea
        = DaoNumeric.getNotNullNumber(dett.getNumeroLinea());

      // Only the first article code is used, and only when its value is non-empty.
      String codArt = "";
      if ((dett.getCodiceArticolo().size() > 0) && !DaoString.getNotNullString(dett
        .getCodiceArticolo().get(0).getCodiceValore()).equals("")) {
        codArt = DaoString.getNotNullString(dett.getCodiceArticolo().get(0)
          .getCodiceValore());
      }

      // The code is chosen in order: the default first, then the earlier-invoice code when there
      // is an article code and the mode is DOC_PRECEDENTE. In IVA_TAG_XML mode, whatever the
      // registry lookup returns replaces it, even an empty string when no rate matches.
      String codIva = defCodIva;
      if (!codArt.trim().equals("") && tipoIvaConto.equals(TipoDeterminazioneIvaConto.DOC_PRECEDENTE)) {
        // Determino l'Iva in base al documento precedente
        HashMap<String, Object> defaultData = getFePassivaDefaults(conn, ditta, idFiscale, codArt, idFattura);
        if (!DaoString.getNotNullString(defaultData.get("CODIVA")).equals("")) {
          codIva = DaoString.getNotNullString(defaultData.get("CODIVA"));
        }
      }
      if (tipoIvaConto.equals(TipoDeterminazioneIvaConto.IVA_TAG_XML) && dett.getAltriDatiGestionali().size() > 0) {
        codIva = FsPrProcs.getCodIvaFromAltriDatiGestionali(dett.getAltriDatiGestionali());
      }

      // Row numbers come from the database per line, so lines get consecutive numbers after the
      // delete above.
      int nRiga = BaEnFattEletrPassivaRsm.getNuovaRiga(conn, ditta, idFattura);

      BaEnFattEletrPassivaRsm enRsm = new BaEnFattEletrPassivaRsm(conn, ditta, idFattura, nRiga);

      Hashtable<String, Object> row = new Hashtable<>();

      row.put("DCFRS_ID_FATTURA", idFattura);
      row.put("DCFRS_RIGA", nRiga);
      row.put("DCFRS_NR_LINEA", nLinea);
      row.put("DCFRS_CODART", codArt);
      row.put("DCFRS_DESCR", DaoString.cutTo(DaoString.getNotNullString(dett
        .getDescrizione()), 255));
      // The taxable amount is the line's total price; goods type is always the default, and the
      // remaining fields start blank.
      row.put("DCFRS_IMPON", DaoNumeric.toDecimal(dett.getPrezzoTotale()));
      row.put("DCFRS_TIPMERCE", defTipMerce);
      row.put("DCFRS_CODIVA", codIva);
      row.put("DCFRS_NOMENCLATURA", "");
      row.put("DCFRS_NOTASM", "");
      row.put("DCFRS_TELAIO", "");

      enRsm.setFields(row);

      enRsm.Save();

      //Setto Stato su FATT_IN_FE
      BaEnFattEletrPassiva enPass = new BaEnFattEletrPassiva(conn, ditta, idFattura);
      enPass.SetField("DCFR_STATO", "SMI");
      enPass.Save();
    }
  }

  /**
   * Reads a JSON array of objects; each object becomes the map type Jackson uses by default for
   * JSON objects.
   */
  public static ArrayList<HashMap<String, Object>> documentiCollegatiFattPassivaParseJson(String data)
    throws IOException {
    ObjectMapper mapper = new ObjectMapper();

    return mapper.readValue(data, ArrayList.class);
  }

  /**
   * Inverse of the parser above: serialises the list of maps back to a JSON array string.
   */
  public static String documentiCollegatiFattPassivagetJson(ArrayList<HashMap<String, Object>> data)
    throws JsonProcessingException {

    ObjectMapper mapper = new ObjectMapper();

    return mapper.writeValueAsString(data);
  }

  /**
   * Returns an HTML table of the invoice's totals by goods type and VAT code, rounded to the
   * company's amount decimals. The result is empty when the invoice has no detail rows or when
   * totalling fails; the failure is logged, not thrown.
   */
  public static String getProspettoTotali(Connection conn, String ditta, String idFattura) {
    DaoQuery dq = new DaoQuery(conn,
      "SELECT        SM.DCFRS_IMPON IMPON,        SM.DCFRS_TIPMERCE TIPMERCE,        SM.DCFRS_CODIVA CODIVA FROM FATT_IN_FE_RSM SM WHERE SM.DCFRS_FILTER = ? AND   SM.DCFRS_ID_FATTURA = ? ");
    dq.addParameter(1, ditta);
    dq.addParameter(2, idFattura);

    DaoList dlRighe = dq.getDaoList();

    String result = "";

    if (dlRighe.size() > 0) {
      try {
        HashMap<FsUtTotaliFattPassivaKey, HashMap<String, Object>> totali = FsPrProcs.calcolaTotaliFatturaPassiva(
          dlRighe, DaoSingletonObjectProvider.getSysSetupProvider(conn, ditta).getNumDecimalAmount());

        DaoList dlTotali = new DaoList();
        dlTotali.setColumnName(new String[]{"Tipo Merce", "Monofase", "Imponib.", "Imposta"});

        BigDecimal totImpon = new BigDecimal(BigInteger.ZERO);
        BigDecimal totImposta = new BigDecimal(BigInteger.ZERO);
        //Elabora per codiva
        for (FsUtTotaliFattPassivaKey key : totali.keySet()) {
          HashMap<String, Object> row = totali.get(key);
          String codIva = key.getCodIva();
          String tipoMerce = key.getTipMerce();
          HashMap<String, Object> rowTotali = new HashMap<>();
          rowTotali.put("Tipo Merce", "(" + tipoMerce + ") " + row.get("DESCR_TIPMERCE"));
          rowTotali.put("Monofase", "(" + codIva + ") " + row.get("DESCR_CODIVA"));
          rowTotali.put("Imponib.", UtSingletonObjectProvider.getAmountNumberFormatter()
            .getFormatter().format(row.get("IMPON")));
          rowTotali.put("Imposta", UtSingletonObjectProvider.getAmountNumberFormatter()
            .getFormatter().format(row.get("IMPOSTA")));
          dlTotali.rowAdd(rowTotali);

          totImpon = totImpon.add((BigDecimal) row.get("IMPON"));
          totImposta = totImposta.add((BigDecimal) row.get("IMPOSTA"));
        }
        result = dlTotali.getHtmlTable(0);
      } catch (Exception ex) {
        new DaoLogger().getLogger(FsPrProcs.class).error(ex.getMessage(), ex);
      }
    }
    return result;
  }

  /**
   * Creates a zip named nomeFile in the application temp directory. fileInfo maps each entry name
   * to the path of a text file, which is read as UTF-8. The zip is deleted when the JVM exits.
   */
  public static File buildZip(String nomeFile, HashMap<String, String> fileInfo)
    throws ZipException, ZipException, Exception {
    String tmpDir = DaoSingletonObjectProvider.getJMainFrame().getTempDir();
    File zipFile = new File(FilenameUtils.concat(tmpDir, nomeFile));
    // An existing file of the same name is removed first, so the zip never starts from a stale
    // archive.
    if (zipFile.exists()) {
      FileUtils.deleteQuietly(zipFile);
    }
    zipFile.deleteOnExit();

    for (String key : fileInfo.keySet()) {
      DaoZipUtils.addTextFileToZip(zipFile.getAbsolutePath(),
        FileUtils.readFileToString(new File(fileInfo.get(key)), StandardCharsets.UTF_8), key,
        false);
    }
    return zipFile;
  }

  /**
   * Finds the newest other invoice, by document date, from the same fiscal id that has a detail
   * row with the same article code, and returns its VAT code and chart-of-accounts code. It
   * returns an empty map when there is none; the current invoice is excluded so it cannot match
   * itself.
   */
  public static HashMap<String, Object> getFePassivaDefaults(Connection conn, String ditta,
    String idFiscale, String codArt, String idFattura) {
    HashMap<String, Object> result = new HashMap<>();

    String sql
      = "SELECT SM.DCFRS_CODIVA CODIVA,        SM.DCFRS_CODPDC PDC FROM FATT_IN_FE_RSM SM   INNER JOIN FATT_IN_FE FE           ON (SM.DCFRS_FILTER = FE.DCFR_FILTER          AND SM.DCFRS_ID_FATTURA = FE.DCFR_ID_FATTURA) WHERE SM.DCFRS_FILTER = ? AND   SM.DCFRS_CODART = ? AND   FE.DCFR_ID_FISCALE = ? AND   FE.DCFR_ID_FATTURA <> ? ORDER BY FE.DCFR_DTDOC DESC FETCH FIRST ROW ONLY ";
    DaoQuery dq = new DaoQuery(conn, sql);
    dq.addParameter(1, ditta);
    dq.addParameter(2, codArt);
    dq.addParameter(3, idFiscale);
    dq.addParameter(4, idFattura);
    DaoList dl = dq.getDaoList();
    if (dl.size() > 0) {
      result.put("CODIVA", DaoString.getNotNullString(dl.getValue(0, "CODIVA")));
      result.put("PDC", DaoString.getNotNullString(dl.getValue(0, "PDC")));
    }

    return result;
  }

  /**
   * Maps a rate found in the line's extra management data to a VAT code, using JSON kept in
   * registry entry FERSM_XML_IMPORT. generale.xml_fattura.tipo_dato names the data type to look
   * for, and the aliquote entries pair aliq_xml with codiva. It returns "" when the entry, the
   * setting or a matching rate is missing.
   */
  public static String getCodIvaFromAltriDatiGestionali(List<AltriDatiGestionaliType> altriDatiGestionali)
    throws IOException {
    String codIva = "";

    BaEnRegistroAz enReg = new BaEnRegistroAz("FERSM_XML_IMPORT");

    if (enReg.Exists()) {
      String json = (String) enReg.GetField("RZ_VALORE", "");
      ObjectMapper mapper = new ObjectMapper();
      HashMap<String, LinkedHashMap<String, HashMap>> impostazioni
        = mapper.readValue(json, HashMap.class);

      if (impostazioni.containsKey("generale")) {
        LinkedHashMap<String, HashMap> generale = impostazioni.get("generale");
        if (generale.containsKey("xml_fattura")) {
          String tipoDato = DaoString.getNotNullString(generale.get("xml_fattura").get("tipo_dato"))
            .toUpperCase();

          // Cerco
          for (AltriDatiGestionaliType data : altriDatiGestionali) {
            // The data type is compared ignoring case; the first line that matches and has a
            // matching rate decides the result.
            if (data.getTipoDato().toUpperCase().equals(tipoDato)) {
              String testo = data.getRiferimentoTesto();
              // A decimal comma is accepted: "22,00" parses to 22.0. Non-numeric text throws
              // NumberFormatException.
              Double aliq = Double.valueOf(testo.replace(",", "."));

              // Trovato il dato, leggo le aliquote
              if (impostazioni.containsKey("aliquote")) {
                LinkedHashMap<String, HashMap> aliquote
                  = impostazioni.get("aliquote");

                for (Map.Entry aliqMap : aliquote.entrySet()) {
                  HashMap<String, Object> mappaAliquota
                    = aliquote.get(aliqMap.getKey());

                  // The configured rate is converted to a Double before comparing, so a whole JSON
                  // number such as 22 matches 22.0.
                  if (DaoNumeric.toDouble(mappaAliquota.get("aliq_xml")).equals(aliq)) {
                    codIva = (String) mappaAliquota.get("codiva");

                    return codIva;
                  }
                }
              }
            }
          }
        }
      }
    }
    return codIva;
  }
}

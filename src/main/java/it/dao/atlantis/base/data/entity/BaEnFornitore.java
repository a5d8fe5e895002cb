/*
 * Wraps one FORNITORI row keyed on the inherited filter and a supplier code, and offers a static
 * routine that creates a supplier from a stored passive electronic invoice. The routine loads the
 * invoice, turns its stored content into XML, and unmarshals it into a FatturaElettronicaType. It
 * then asks BaEnSoggetto for a matching subject and reports each outcome through the main frame's
 * message dialogs. A subject is created only when none is found, and the routine never uses this
 * entity's own query.
 */
package it.dao.atlantis.base.data.entity;

import it.dao.atlantis.base.data.entity.exception.DuplicateCodFiscException;
import it.dao.atlantis.base.data.entity.exception.DuplicatePivaException;
import it.dao.atlantis.base.data.entity.exception.SoggettoNotFoundException;
import it.dao.atlantis.vend.proc.VePrXmlFattElettronica12;
import it.dao.atlantis.xml.gov.agenziaentrate.ivaservizi.docs.xsd.fatture.v1_2_3.FatturaElettronicaType;
import it.dao.data.DaoEntity;
import it.dao.data.KeyValue;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.zip.DaoZipUtils;

import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.Types;

import javax.swing.JOptionPane;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;

/** Entita' per file FORNITORI.
 *
 */
public class BaEnFornitore extends DaoEntity {
    private final String p_codice;
    
    public BaEnFornitore(Connection conn, String ditta, String codice) {
        super(conn, ditta);
        p_codice = codice;
        init();
    }
    
    public BaEnFornitore(Connection conn, String codice) {
        super(conn);
        p_codice = codice;
        init();
    }
    
    public BaEnFornitore(String codice) {
        p_codice = codice ;
        init();
    }    
    
    private void init() {
        java.util.ArrayList<KeyValue> keyValues = new java.util.ArrayList<>();
        keyValues.add(new KeyValue("FR_FILTER",Types.VARCHAR,p_setupFilter));
        // Both keys are bound as VARCHAR, and p_codice is assigned in every constructor before
        // init() reads it.
        keyValues.add(new KeyValue("FR_CODICE",Types.VARCHAR, p_codice));
        setup("FORNITORI", "SELECT * FROM FORNITORI "
                + "WHERE FR_FILTER = [PAR:FR_FILTER] AND FR_CODICE = [PAR:FR_CODICE]", keyValues);
    }
    
    /** Crea il fornitore a partire da una fattura elettronica passiva.
     * 
     * @param conn connessione al database.
     * @param ditta ditta di lavoro.
     * @param idFattura identificativo della fattura passiva.
     */
    public static void creaFornitoreDaFatturaElettronica(Connection conn, String ditta, String idFattura) {
        // The invoice is looked up on conn for the given company, and a missing
        // invoice is only reported to the user.
        BaEnFattEletrPassiva enFatt = new BaEnFattEletrPassiva(conn, ditta, idFattura);
        if (!enFatt.Exists()) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Fattura non trovata!", JOptionPane.INFORMATION_MESSAGE, false, true);
            return;
        }
        // The original invoice content is read as text. Its "" default sends a missing value to
        // the blank check below instead of to trim() on null.
        String xml = (String)enFatt.GetField("DCFR_ORIG_DATA", "");
        try {
            if (xml.trim().equals("")) {
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Contenuto XML non presente.", JOptionPane.INFORMATION_MESSAGE, false, true);
                return;
            }            
            // Content without an XML declaration is treated as compressed and expanded as UTF-8.
            // Text that already contains "<?xml" is used as it is.
            if (!xml.contains("<?xml")) xml=DaoZipUtils.uncompressString(xml, StandardCharsets.UTF_8);
            xml= VePrXmlFattElettronica12.cleanXml(xml);
            JAXBContext jaxbContext = JAXBContext.newInstance("it.dao.atlantis.xml.gov.agenziaentrate.ivaservizi.docs.xsd.fatture.v1_2_3");
            Unmarshaller unmarshaller = jaxbContext.createUnmarshaller();
            // Parser senza DTD ed entita' esterne
            XMLInputFactory xmlInputFactory = XMLInputFactory.newFactory();
            xmlInputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
            xmlInputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
            // Reading through the StAX reader lets the factory settings above apply. The root
            // element arrives wrapped in a JAXBElement, and its value is cast to
            // FatturaElettronicaType; a different root type fails that cast and lands in the outer
            // catch.
            JAXBElement jaxbElement = (JAXBElement) unmarshaller.unmarshal(xmlInputFactory.createXMLStreamReader(new StringReader(xml)));
            FatturaElettronicaType fatt = (FatturaElettronicaType) jaxbElement.getValue();            
            try {
                // determinaSoggetto reports its outcomes by exception: DuplicatePivaException,
                // DuplicateCodFiscException or SoggettoNotFoundException. If it returns a subject
                // that does not exist, nothing is done and no message appears.
                BaEnSoggetto enSogg = BaEnSoggetto.determinaSoggetto(conn, ditta, fatt, BaEnSoggetto.TipoClienteFornitore.FORNITORE);
                if (enSogg.Exists()) {
                    // An existing subject is never changed. The user is told, with its SO_CODICE
                    // and SO_RAGSOC, whether it is already a supplier or still has to be made one.
                    if (!enSogg.isFornitore()) {
                        DaoSingletonObjectProvider.getJMainFrame().showMessage(
                                "Soggetto già presente ma non come fornitore. Crearlo come fornitore. Riferimento: "+(String)enSogg.GetField("SO_CODICE", "") + 
                                        " - " +(String)enSogg.GetField("SO_RAGSOC", ""), JOptionPane.INFORMATION_MESSAGE, false, true);
                    } else {
                        DaoSingletonObjectProvider.getJMainFrame().showMessage(
                                "Fornitore già presente: "+(String)enSogg.GetField("SO_CODICE", "") + " - " +(String)enSogg.GetField("SO_RAGSOC", ""), JOptionPane.INFORMATION_MESSAGE, false, true);                    
                    }
                }                
            } catch (DuplicatePivaException exDupIva) {
                // Both duplicate cases only show a warning with the exception's message, and no
                // subject is created.
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. "+exDupIva.getMessage(), JOptionPane.WARNING_MESSAGE, false, true);                
            } catch (DuplicateCodFiscException exDupCf) {
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. "+exDupCf.getMessage(), JOptionPane.WARNING_MESSAGE, false, true);                                
            } catch (SoggettoNotFoundException exNotFound) {
                // soggetto non trovato: lo crea come fornitore
                BaEnSoggetto.creaSoggetto(conn, ditta, fatt, BaEnSoggetto.TipoClienteFornitore.FORNITORE);
            }            
        } catch (Exception ex) {
            // Failures raised inside the outer try end here as a warning carrying the exception
            // message. These include decompression, unmarshalling, the cast and errors from
            // creaSoggetto.
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. "+ex.getMessage(), JOptionPane.WARNING_MESSAGE, false, true);
        }
    }
}

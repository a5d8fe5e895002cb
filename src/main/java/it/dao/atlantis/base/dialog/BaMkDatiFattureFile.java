/*
 * Builds the XML data-invoice communication for one numbered record and writes it to a file the
 * user picks. The modal dialog collects the company identity, registered office, permanent
 * establishment, fiscal representative and declarant. On load these are filled from the company
 * record, and settings saved as JSON in a registry entry keyed by the setup filter are then laid
 * over them. Confirming the mask runs generaFile, which reads the communication type and walks
 * three nested queries (counterparties, their documents, each document's VAT lines) into JAXB
 * objects. It then marshals them to the chosen file, checks the file against a local XSD when one
 * exists, and stores the form values back as JSON. Warnings gather in the shared log form p_lf,
 * which generaFile creates first and getRappresentaFiscale writes to, so that helper must run only
 * after generaFile has set it.
 */
package it.dao.atlantis.base.dialog;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import it.dao.atlantis.base.data.entity.BaEnAzienda;
import it.dao.atlantis.base.data.entity.BaEnDatiFatture;
import it.dao.atlantis.base.data.entity.BaEnRegistro;
import it.dao.atlantis.util.App;
import it.dao.atlantis.xml.gov.agenziaentrate.ivaservizi.docs.xsd.fatture.v2.ANNType;
import it.dao.atlantis.xml.gov.agenziaentrate.ivaservizi.docs.xsd.fatture.v2.AltriDatiIdentificativiNoCAPType;
import it.dao.atlantis.xml.gov.agenziaentrate.ivaservizi.docs.xsd.fatture.v2.AltriDatiIdentificativiNoSedeType;
import it.dao.atlantis.xml.gov.agenziaentrate.ivaservizi.docs.xsd.fatture.v2.CedentePrestatoreDTEType;
import it.dao.atlantis.xml.gov.agenziaentrate.ivaservizi.docs.xsd.fatture.v2.CedentePrestatoreDTRType;
import it.dao.atlantis.xml.gov.agenziaentrate.ivaservizi.docs.xsd.fatture.v2.CessionarioCommittenteDTEType;
import it.dao.atlantis.xml.gov.agenziaentrate.ivaservizi.docs.xsd.fatture.v2.CessionarioCommittenteDTRType;
import it.dao.atlantis.xml.gov.agenziaentrate.ivaservizi.docs.xsd.fatture.v2.DTEType;
import it.dao.atlantis.xml.gov.agenziaentrate.ivaservizi.docs.xsd.fatture.v2.DTRType;
import it.dao.atlantis.xml.gov.agenziaentrate.ivaservizi.docs.xsd.fatture.v2.DatiFatturaBodyDTEType;
import it.dao.atlantis.xml.gov.agenziaentrate.ivaservizi.docs.xsd.fatture.v2.DatiFatturaBodyDTRType;
import it.dao.atlantis.xml.gov.agenziaentrate.ivaservizi.docs.xsd.fatture.v2.DatiFatturaHeaderType;
import it.dao.atlantis.xml.gov.agenziaentrate.ivaservizi.docs.xsd.fatture.v2.DatiFatturaType;
import it.dao.atlantis.xml.gov.agenziaentrate.ivaservizi.docs.xsd.fatture.v2.DatiGeneraliDTRType;
import it.dao.atlantis.xml.gov.agenziaentrate.ivaservizi.docs.xsd.fatture.v2.DatiGeneraliType;
import it.dao.atlantis.xml.gov.agenziaentrate.ivaservizi.docs.xsd.fatture.v2.DatiIVAType;
import it.dao.atlantis.xml.gov.agenziaentrate.ivaservizi.docs.xsd.fatture.v2.DatiRiepilogoType;
import it.dao.atlantis.xml.gov.agenziaentrate.ivaservizi.docs.xsd.fatture.v2.DeducibileType;
import it.dao.atlantis.xml.gov.agenziaentrate.ivaservizi.docs.xsd.fatture.v2.DichiaranteType;
import it.dao.atlantis.xml.gov.agenziaentrate.ivaservizi.docs.xsd.fatture.v2.EsigibilitaIVAType;
import it.dao.atlantis.xml.gov.agenziaentrate.ivaservizi.docs.xsd.fatture.v2.IdFiscaleITIvaType;
import it.dao.atlantis.xml.gov.agenziaentrate.ivaservizi.docs.xsd.fatture.v2.IdFiscaleITType;
import it.dao.atlantis.xml.gov.agenziaentrate.ivaservizi.docs.xsd.fatture.v2.IdFiscaleType;
import it.dao.atlantis.xml.gov.agenziaentrate.ivaservizi.docs.xsd.fatture.v2.IdentificativiFiscaliITType;
import it.dao.atlantis.xml.gov.agenziaentrate.ivaservizi.docs.xsd.fatture.v2.IdentificativiFiscaliNoIVAType;
import it.dao.atlantis.xml.gov.agenziaentrate.ivaservizi.docs.xsd.fatture.v2.IdentificativiFiscaliType;
import it.dao.atlantis.xml.gov.agenziaentrate.ivaservizi.docs.xsd.fatture.v2.IndirizzoNoCAPType;
import it.dao.atlantis.xml.gov.agenziaentrate.ivaservizi.docs.xsd.fatture.v2.IndirizzoType;
import it.dao.atlantis.xml.gov.agenziaentrate.ivaservizi.docs.xsd.fatture.v2.NaturaType;
import it.dao.atlantis.xml.gov.agenziaentrate.ivaservizi.docs.xsd.fatture.v2.NazioneITType;
import it.dao.atlantis.xml.gov.agenziaentrate.ivaservizi.docs.xsd.fatture.v2.RappresentanteFiscaleITType;
import it.dao.atlantis.xml.gov.agenziaentrate.ivaservizi.docs.xsd.fatture.v2.TipoDocumentoType;
import it.dao.atlantis.xml.gov.agenziaentrate.ivaservizi.docs.xsd.fatture.v2.VersioneType;
import it.dao.beans.event.DaoMaskEventLoad;
import it.dao.beans.event.DaoMaskEventReady;
import it.dao.data.DaoQuery;
import it.dao.frame.DaoLogForm;
import it.dao.util.DaoFileUtil;
import it.dao.util.DaoList;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.Frame;
import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.WindowConstants;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.Marshaller;
import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeConstants;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;
import javax.xml.namespace.QName;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

/**
 * Generazione del file della comunicazione dati fattura.<br/>
 * Tipi di file: Emesse dal soggetto IVA (DTE), Ricevute dal soggetto IVA
 * (DTR), Annullamento (ANN)
 */
public class BaMkDatiFattureFile extends JDialog {

    /**
     * Number of the communication. Together with the setup filter it keys every query here, and it
     * is passed to padl with width 5 and fill '0' both for the ProgressivoInvio header and for the
     * suggested file name, so the two stay consistent.
     */
    private Long p_numero;
    /**
     * Communication record built from p_numero in the constructor. generaFile reads only its
     * DF_TIPO field: E selects the DTE branch, R the DTR branch and A the ANN branch.
     */
    private BaEnDatiFatture p_enDF;
    /**
     * Setup filter captured in the load handler. It prefixes the registry key for the saved form
     * settings (filter "01" gives "01_COMUN_DATI_FATTURE"). The queries instead call
     * daoMask1.getSetupFilter() each time.
     */
    private String p_filter;
    /**
     * Log form for warnings that do not stop generation. It is replaced at the start of every
     * generaFile run, so text from an earlier attempt does not carry over. getRappresentaFiscale
     * appends to it too, so calling that helper before generaFile has run would find this field
     * still null.
     */
    private it.dao.frame.DaoLogForm p_lf;
    private ArrayList<String> p_errors;

    /**
     * Inizializzazione dialog per generazione file dati fattura.
     *
     * @param parent parent window
     * @param modal boolean
     * @param numero numero della comunicazione dati fattura
     */
    public BaMkDatiFattureFile(Frame parent, boolean modal, Long numero) {
        // The parent frame and modality go to JDialog before the components are built, so pack and
        // setLocationRelativeTo in initComponents act on a fully set up dialog.
        super(parent, modal);
        initComponents();

        p_numero = numero;
        // The record is built from the number as soon as the dialog exists, and generaFile later
        // reads its type from this same object.
        p_enDF = new BaEnDatiFatture(p_numero);
    }

    /**
     * This method is called from within the constructor to initialize the
     * dialog.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        daoMask1 = new it.dao.beans.DaoMask();
        daoTabbedPane1 = new it.dao.beans.DaoTabbedPane();
        jPanel1 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        txtPiva = new it.dao.beans.DaoEdit();
        jLabel2 = new javax.swing.JLabel();
        txtCodFisc = new it.dao.beans.DaoEdit();
        jPanel8 = new javax.swing.JPanel();
        jLabel15 = new javax.swing.JLabel();
        jLabel16 = new javax.swing.JLabel();
        cmbCaricaDichiar = new it.dao.beans.DaoCombobox();
        txtCodFiscDichiar = new it.dao.beans.DaoEdit();
        chkAttivaDichiar = new it.dao.beans.DaoCheckbox();
        chkPersonafisica = new it.dao.beans.DaoCheckbox();
        jLabel13 = new javax.swing.JLabel();
        txtDenominazione = new it.dao.beans.DaoEdit();
        jLabel7 = new javax.swing.JLabel();
        txtCognome = new it.dao.beans.DaoEdit();
        jLabel8 = new javax.swing.JLabel();
        txtNome = new it.dao.beans.DaoEdit();
        jPanel3 = new javax.swing.JPanel();
        jPanel2 = new javax.swing.JPanel();
        jLabel3 = new javax.swing.JLabel();
        txtSedeIndirizzo = new it.dao.beans.DaoEdit();
        jLabel4 = new javax.swing.JLabel();
        txtSedeCap = new it.dao.beans.DaoEdit();
        jLabel5 = new javax.swing.JLabel();
        txtSedeComune = new it.dao.beans.DaoEdit();
        jLabel6 = new javax.swing.JLabel();
        txtSedeProv = new it.dao.beans.DaoEdit();
        jLabel9 = new javax.swing.JLabel();
        txtSedeNazione = new it.dao.beans.DaoEdit();
        jPanel4 = new javax.swing.JPanel();
        jLabel10 = new javax.swing.JLabel();
        txtStabIndirizzo = new it.dao.beans.DaoEdit();
        jLabel11 = new javax.swing.JLabel();
        txtStabCap = new it.dao.beans.DaoEdit();
        jLabel12 = new javax.swing.JLabel();
        txtStabComune = new it.dao.beans.DaoEdit();
        jLabel14 = new javax.swing.JLabel();
        txtStabProv = new it.dao.beans.DaoEdit();
        jLabel17 = new javax.swing.JLabel();
        txtStabNazione = new it.dao.beans.DaoEdit();
        chkAttivaStabile = new it.dao.beans.DaoCheckbox();
        jPanel5 = new javax.swing.JPanel();
        jLabel18 = new javax.swing.JLabel();
        txtPivaRF = new it.dao.beans.DaoEdit();
        chkAttivaRF = new it.dao.beans.DaoCheckbox();
        jLabel19 = new javax.swing.JLabel();
        txtCognomeRF = new it.dao.beans.DaoEdit();
        txtNomeRF = new it.dao.beans.DaoEdit();
        jLabel20 = new javax.swing.JLabel();
        jLabel21 = new javax.swing.JLabel();
        txtDenominazioneRF = new it.dao.beans.DaoEdit();
        chkPersonafisicaRF = new it.dao.beans.DaoCheckbox();

        // Closing from the window frame does nothing. The dialog goes away only through the cancel
        // handler, which disposes it, or at the end of a successful generation.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        setResizable(false);

        // The mask's cancel button is labelled Chiudi and its OK button Genera. Pressing Genera
        // reaches generaFile through the AfterOk listener registered below.
        daoMask1.setCaptionCancel("Chiudi");
        daoMask1.setCaptionOk("Genera");
        daoMask1.setContainerTitle("Generazione file");
        daoMask1.setFirstComponentFocus(txtPiva);
        // Only the Cancel, Load, AfterOk and Ready events are forwarded to this class. The search
        // events and BeforeOk have empty bodies, so no extra checks run before OK.
        daoMask1.addDaoListener(new it.dao.beans.event.DaoMaskEventListener() {
            public void daoEventAfterSearch(it.dao.beans.event.DaoMaskEventAfterSearch evt) {
            }

            public void daoEventBeforeSearch(it.dao.beans.event.DaoMaskEventBeforeSearch evt) {
            }

            public void daoEventCancel(it.dao.beans.event.DaoMaskEventCancel evt) {
                BaMkDatiFattureFile.this.daoMask1DaoEventCancel(evt);
            }

            public void daoEventLoad(it.dao.beans.event.DaoMaskEventLoad evt) {
                BaMkDatiFattureFile.this.daoMask1DaoEventLoad(evt);
            }

            public void daoEventAfterOk(it.dao.beans.event.DaoMaskEventAfterOk evt) {
                BaMkDatiFattureFile.this.daoMask1DaoEventAfterOk(evt);
            }

            public void daoEventBeforeOk(it.dao.beans.event.DaoMaskEventBeforeOk evt) {
            }

            public void daoEventReady(it.dao.beans.event.DaoMaskEventReady evt) {
                BaMkDatiFattureFile.this.daoMask1DaoEventReady(evt);
            }
        });

        jLabel1.setText("Partita Iva");

        // The company VAT field takes at most 11 characters and is marked obligatory with its own
        // message. Its value becomes IdCodice of the company's IdFiscaleIVA and part of the
        // suggested file name.
        txtPiva.setMaxLength(11);
        txtPiva.setObligatory(true);
        txtPiva.setObligatoryMessage("Impostare partita iva");

        jLabel2.setText("Cod. Fiscale");

        // The tax code field has no length limit or DB field name here. generaFile writes it only
        // when it is not empty.
        txtCodFisc.setToolTipText("Numero di Codice Fiscale (valido per i soli soggetti residenti in Italia) ");

        jPanel8.setBorder(javax.swing.BorderFactory.createTitledBorder("Dichiarante"));
        jPanel8.setToolTipText("<html>\nQuesto blocco va valorizzato solo se il soggetto obbligato alla comunicazione dei dati fattura non coincide con il soggetto passivo IVA al quale i dati si riferiscono. NON deve essere valorizzato se per il soggetto trasmittente è vera una delle seguenti affermazioni:<br>\n- coincide  con il soggetto IVA al quale i dati si riferiscono;<br>\n- è legato da vincolo di incarico con il soggetto IVA al quale i dati si riferiscono;<br>\n- è un intermediario.<br>\nIn tutti gli altri casi questo blocco DEVE essere valorizzato.\n</html>");

        jLabel15.setText("Codice fiscale");

        jLabel16.setText("Codice carica");

        // The declarant widgets carry the DB field names DICHIAR_CARICA and DICHIAR_CF, unlike the
        // company identity fields above, which the load handler fills from the company record each
        // time.
        cmbCaricaDichiar.setDbFieldName("DICHIAR_CARICA");
        cmbCaricaDichiar.setToolTipText("Codice riferibile al soggetto che comunica i dati fattura in relazione alla carica rivestita");

        txtCodFiscDichiar.setDbFieldName("DICHIAR_CF");
        txtCodFiscDichiar.setMaxLength(16);
        txtCodFiscDichiar.setToolTipText("Codice fiscale del soggetto che comunica i dati fattura");

        chkAttivaDichiar.setDbFieldName("DICHIAR_ATTIVA");
        chkAttivaDichiar.setText("Attiva");
        chkAttivaDichiar.setToolTipText("<html>\nQuesto blocco va valorizzato solo se il soggetto obbligato alla comunicazione dei dati fattura non coincide con il soggetto passivo IVA al quale i dati si riferiscono. NON deve essere valorizzato se per il soggetto trasmittente è vera una delle seguenti affermazioni:<br>\n- coincide  con il soggetto IVA al quale i dati si riferiscono;<br>\n- è legato da vincolo di incarico con il soggetto IVA al quale i dati si riferiscono;<br>\n- è un intermediario.<br>\nIn tutti gli altri casi questo blocco DEVE essere valorizzato.\n</html>");
        // Each checkbox here stores the strings S and N. generaFile compares the value with
        // equals("S"), so any other value counts as unchecked.
        chkAttivaDichiar.setValueSelected("S");
        chkAttivaDichiar.setValueUnselected("N");

        javax.swing.GroupLayout jPanel8Layout = new javax.swing.GroupLayout(jPanel8);
        jPanel8.setLayout(jPanel8Layout);
        jPanel8Layout.setHorizontalGroup(
            jPanel8Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel8Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(chkAttivaDichiar, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addGroup(jPanel8Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel15)
                    .addComponent(jLabel16))
                .addGap(24, 24, 24)
                .addGroup(jPanel8Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel8Layout.createSequentialGroup()
                        .addComponent(txtCodFiscDichiar, javax.swing.GroupLayout.PREFERRED_SIZE, 163, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addComponent(cmbCaricaDichiar, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addGap(18, 18, 18))
        );
        jPanel8Layout.setVerticalGroup(
            jPanel8Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel8Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel8Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(chkAttivaDichiar, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel15)
                    .addComponent(txtCodFiscDichiar, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel8Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel16)
                    .addComponent(cmbCaricaDichiar, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        // Persona fisica selects which identity fields are written. With S, generaFile writes
        // surname and name; otherwise it writes the denomination.
        chkPersonafisica.setDbFieldName("PERSFIS");
        chkPersonafisica.setText("Persona fisica");
        chkPersonafisica.setValueSelected("S");
        chkPersonafisica.setValueUnselected("N");

        jLabel13.setText("Denominazione");

        jLabel7.setText("Cognome / Nome");

        // Input here is capped at 20 characters for the surname and 24 for the name, below the
        // limit of 60 that generation passes to cutTo.
        txtCognome.setDbFieldName("COGNOME");
        txtCognome.setMaxLength(20);

        jLabel8.setText("/");

        txtNome.setDbFieldName("NOME");
        txtNome.setMaxLength(24);

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jPanel8, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel1)
                            .addComponent(jLabel13)
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addGap(12, 12, 12)
                                .addComponent(chkPersonafisica, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)))
                        .addGap(30, 30, 30)
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addComponent(jLabel7)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(txtCognome, javax.swing.GroupLayout.PREFERRED_SIZE, 187, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabel8, javax.swing.GroupLayout.PREFERRED_SIZE, 11, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(txtNome, javax.swing.GroupLayout.DEFAULT_SIZE, 178, Short.MAX_VALUE)
                                .addGap(101, 101, 101))
                            .addComponent(txtDenominazione, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addComponent(txtPiva, javax.swing.GroupLayout.PREFERRED_SIZE, 188, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabel2)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(txtCodFisc, javax.swing.GroupLayout.PREFERRED_SIZE, 188, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addGap(0, 0, Short.MAX_VALUE)))))
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(txtPiva, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel2)
                    .addComponent(txtCodFisc, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel13)
                    .addComponent(txtDenominazione, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(chkPersonafisica, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel7)
                    .addComponent(txtCognome, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel8)
                    .addComponent(txtNome, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jPanel8, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        // First tab: company identity and declarant. The later tabs hold the office and
        // establishment addresses and the fiscal representative.
        daoTabbedPane1.addTab("Principale", jPanel1);

        jPanel2.setBorder(javax.swing.BorderFactory.createTitledBorder("Sede"));

        jLabel3.setText("Indirizzo");

        jLabel4.setText("CAP");

        jLabel5.setText("Comune");

        jLabel6.setText("Sigla provincia");

        jLabel9.setText("Sigla nazione");

        // The placeholder only hints at the format. The actual default of IT is set in the load
        // handler when the company record has no ISO country.
        txtSedeNazione.setPlaceHolder("es.: IT");

        javax.swing.GroupLayout jPanel2Layout = new javax.swing.GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel3)
                    .addComponent(jLabel4)
                    .addComponent(jLabel9))
                .addGap(43, 43, 43)
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(txtSedeIndirizzo, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
                            .addComponent(txtSedeNazione, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 81, Short.MAX_VALUE)
                            .addComponent(txtSedeCap, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.PREFERRED_SIZE, 1, Short.MAX_VALUE))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jLabel5)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(txtSedeComune, javax.swing.GroupLayout.PREFERRED_SIZE, 284, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jLabel6, javax.swing.GroupLayout.PREFERRED_SIZE, 96, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(txtSedeProv, javax.swing.GroupLayout.PREFERRED_SIZE, 1, Short.MAX_VALUE)))
                .addContainerGap())
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(txtSedeIndirizzo, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel4)
                    .addComponent(txtSedeCap, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel5)
                    .addComponent(txtSedeComune, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel6)
                    .addComponent(txtSedeProv, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel9)
                    .addComponent(txtSedeNazione, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        jPanel4.setBorder(javax.swing.BorderFactory.createTitledBorder("Stabile organizzazione"));
        // The establishment block goes into the file only when its Attiva box is S and at least
        // one of its address fields is filled, as getStabileOrganizzazione decides.
        jPanel4.setToolTipText("Blocco da valorizzare nei casi di cedente / prestatore non residente, con stabile organizzazione in Italia");

        jLabel10.setText("Indirizzo");

        txtStabIndirizzo.setDbFieldName("STAB_INDIRIZZO");

        jLabel11.setText("CAP");

        txtStabCap.setDbFieldName("STAB_CAP");

        jLabel12.setText("Comune");

        txtStabComune.setDbFieldName("STAB_COMUNE");

        jLabel14.setText("Sigla provincia");

        txtStabProv.setDbFieldName("STAB_PROV");

        jLabel17.setText("Sigla nazione");

        txtStabNazione.setDbFieldName("STAB_NAZIONE");
        txtStabNazione.setPlaceHolder("es.: IT");

        // The establishment checkbox uses the same S/N values as the other Attiva boxes and is
        // tested in both the E and R branches.
        chkAttivaStabile.setDbFieldName("STAB_ATTIVA");
        chkAttivaStabile.setText("Attiva");
        chkAttivaStabile.setToolTipText("Blocco da valorizzare nei casi di cedente / prestatore non residente, con stabile organizzazione in Italia");
        chkAttivaStabile.setValueSelected("S");
        chkAttivaStabile.setValueUnselected("N");

        javax.swing.GroupLayout jPanel4Layout = new javax.swing.GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel4Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel4Layout.createSequentialGroup()
                        .addGap(21, 21, 21)
                        .addGroup(jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel11)
                            .addComponent(jLabel10)
                            .addComponent(jLabel17))
                        .addGap(22, 22, 22)
                        .addGroup(jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(txtStabIndirizzo, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addGroup(jPanel4Layout.createSequentialGroup()
                                .addGroup(jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
                                    .addComponent(txtStabNazione, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 81, Short.MAX_VALUE)
                                    .addComponent(txtStabCap, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.PREFERRED_SIZE, 1, Short.MAX_VALUE))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabel12)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(txtStabComune, javax.swing.GroupLayout.PREFERRED_SIZE, 284, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabel14, javax.swing.GroupLayout.PREFERRED_SIZE, 96, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(txtStabProv, javax.swing.GroupLayout.DEFAULT_SIZE, 54, Short.MAX_VALUE))))
                    .addGroup(jPanel4Layout.createSequentialGroup()
                        .addComponent(chkAttivaStabile, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel4Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(chkAttivaStabile, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel10)
                    .addComponent(txtStabIndirizzo, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel11)
                    .addComponent(txtStabCap, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel12)
                    .addComponent(txtStabComune, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel14)
                    .addComponent(txtStabProv, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel17)
                    .addComponent(txtStabNazione, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        javax.swing.GroupLayout jPanel3Layout = new javax.swing.GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jPanel2, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jPanel4, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jPanel4, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        daoTabbedPane1.addTab("Sede / stabile organizzazione", jPanel3);

        jLabel18.setText("Partita Iva");

        // The representative's VAT field takes at most 11 characters. getRappresentaFiscale writes
        // it with country IT whenever the representative block is active, even when the field is
        // empty.
        txtPivaRF.setDbFieldName("RF_PIVA");
        txtPivaRF.setMaxLength(11);

        // When this box is S, generaFile always attaches a RappresentanteFiscale block. Missing
        // names are only logged, not enforced.
        chkAttivaRF.setDbFieldName("RF_ATTIVA");
        chkAttivaRF.setText("Attiva");
        chkAttivaRF.setToolTipText("Blocco da valorizzare nei casi in cui il cedente / prestatore si avvalga di un rappresentante fiscale in Italia.");
        chkAttivaRF.setValueSelected("S");
        chkAttivaRF.setValueUnselected("N");

        jLabel19.setText("Cognome / Nome");

        txtCognomeRF.setDbFieldName("RF_COGNOME");
        txtCognomeRF.setMaxLength(20);

        txtNomeRF.setDbFieldName("RF_NOME");
        txtNomeRF.setMaxLength(24);

        jLabel20.setText("/");

        jLabel21.setText("Denominazione");

        txtDenominazioneRF.setDbFieldName("RF_DENOM");

        // Chooses between surname/name and denomination for the representative, in the same way as
        // the company's Persona fisica box.
        chkPersonafisicaRF.setDbFieldName("RF_PERSFIS");
        chkPersonafisicaRF.setText("Persona fisica");
        chkPersonafisicaRF.setValueSelected("S");
        chkPersonafisicaRF.setValueUnselected("N");

        javax.swing.GroupLayout jPanel5Layout = new javax.swing.GroupLayout(jPanel5);
        jPanel5.setLayout(jPanel5Layout);
        jPanel5Layout.setHorizontalGroup(
            jPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel5Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(chkAttivaRF, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addGroup(jPanel5Layout.createSequentialGroup()
                        .addGap(21, 21, 21)
                        .addGroup(jPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel21)
                            .addComponent(jLabel18)
                            .addGroup(jPanel5Layout.createSequentialGroup()
                                .addGap(12, 12, 12)
                                .addComponent(chkPersonafisicaRF, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)))
                        .addGap(32, 32, 32)
                        .addGroup(jPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(txtDenominazioneRF, javax.swing.GroupLayout.DEFAULT_SIZE, 563, Short.MAX_VALUE)
                            .addGroup(jPanel5Layout.createSequentialGroup()
                                .addComponent(txtPivaRF, javax.swing.GroupLayout.PREFERRED_SIZE, 188, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addGap(0, 0, Short.MAX_VALUE))
                            .addGroup(jPanel5Layout.createSequentialGroup()
                                .addComponent(jLabel19)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(txtCognomeRF, javax.swing.GroupLayout.PREFERRED_SIZE, 187, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabel20, javax.swing.GroupLayout.PREFERRED_SIZE, 11, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(txtNomeRF, javax.swing.GroupLayout.DEFAULT_SIZE, 233, Short.MAX_VALUE)))))
                .addGap(39, 39, 39))
        );
        jPanel5Layout.setVerticalGroup(
            jPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel5Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(chkAttivaRF, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel18)
                    .addComponent(txtPivaRF, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel21)
                    .addComponent(txtDenominazioneRF, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(chkPersonafisicaRF, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel19)
                    .addComponent(txtCognomeRF, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel20)
                    .addComponent(txtNomeRF, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        daoTabbedPane1.addTab("Rappresentante fiscale", jPanel5);

        javax.swing.GroupLayout daoMask1Layout = new javax.swing.GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        daoMask1Layout.setHorizontalGroup(
            daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(daoTabbedPane1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        daoMask1Layout.setVerticalGroup(
            daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(daoTabbedPane1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        // The mask fills the centre of the dialog, and the tabbed pane fills the mask's content
        // pane on both axes.
        getContentPane().add(daoMask1, java.awt.BorderLayout.CENTER);

        // pack sizes the non-resizable dialog to its preferred layout, and it is then centred on
        // screen.
        pack();
        setLocationRelativeTo(null);
    }

    /**
     * Cancel only disposes the dialog. Nothing is written to the registry, so edits since opening
     * are kept only when a file has been generated.
     */
    private void daoMask1DaoEventCancel(it.dao.beans.event.DaoMaskEventCancel evt) {
        this.dispose();
    }

    /**
     * Runs generation once the mask accepts OK. Any exception that escapes generaFile, such as a
     * marshalling failure or the settings save error, is shown as a warning, and the dialog stays
     * open because dispose is not reached.
     */
    private void daoMask1DaoEventAfterOk(it.dao.beans.event.DaoMaskEventAfterOk evt) {
        try {
            generaFile();
        } catch (Exception ex) {
            it.dao.util.DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), JOptionPane.WARNING_MESSAGE, false, true);
        }
    }

    /**
     * Fills the carica combo and the company fields, and only then overlays the saved settings.
     * Because setFieldValue runs last, any field it sets replaces the value taken from the company
     * record.
     */
    private void daoMask1DaoEventLoad(DaoMaskEventLoad evt) {
        // Kept for building the registry key here and again when the settings are saved after
        // generation.
        p_filter = daoMask1.getSetupFilter();

        // The first entry has the empty value and means no selection; generaFile logs a warning
        // when it is chosen. The codes run from 1 to 9 and then from 11 to 15, with no entry for
        // 10.
        cmbCaricaDichiar.addItem("-- non selezionata --", "");
        cmbCaricaDichiar.addItem("Rappresentante legale, negoziale o di fatto, socio amministratore", "1");
        cmbCaricaDichiar.addItem("Rappresentante di minore, inabilitato o interdetto, ovvero curatore ....", "2");
        cmbCaricaDichiar.addItem("Curatore fallimentare", "3");
        cmbCaricaDichiar.addItem("Commissario liquidatore", "4");
        cmbCaricaDichiar.addItem("Commissario giudiziale", "5");
        cmbCaricaDichiar.addItem("Rappresentante fiscale di soggetto non residente", "6");
        cmbCaricaDichiar.addItem("Erede", "7");
        cmbCaricaDichiar.addItem("Liquidatore (liquidazione volontaria)", "8");
        cmbCaricaDichiar.addItem("Soggetto tenuto a presentare la dichiarazione in caso di operazioni straordinarie", "9");
        cmbCaricaDichiar.addItem("Soggetto esercente l'attività tutoria del minore o interdetto in relazione...", "11");
        cmbCaricaDichiar.addItem("Liquidatore (liquidazione volontaria di ditta individuale - periodo ante messa...", "12");
        cmbCaricaDichiar.addItem("Amministratore di condominio", "13");
        cmbCaricaDichiar.addItem("Soggetto che sottoscrive la dichiarazione per conto di una pubblica amministrazione", "14");
        cmbCaricaDichiar.addItem("Commissario liquidatore di una pubblica amministrazione ", "15");

        // The company record supplies the VAT, tax code, office address and name. These widgets
        // have no DB field names, so on every open they take these values before any saved
        // settings are applied.
        BaEnAzienda enAzienda = App.Azienda();

        txtPiva.setValue(enAzienda.GetField("AZ_PIVACOE", ""));
        txtCodFisc.setValue(enAzienda.GetField("AZ_CODFISC", ""));
        txtSedeIndirizzo.setValue(enAzienda.GetField("AZ_INDIR", ""));
        txtSedeCap.setValue(enAzienda.GetField("AZ_CAP", ""));
        txtSedeComune.setValue(enAzienda.GetField("AZ_CITTA", ""));
        txtSedeProv.setValue(enAzienda.GetField("AZ_PROV", ""));
        txtSedeNazione.setValue(enAzienda.GetField("AZ_ISOSTATO", ""));
        // Without an ISO country on the company record, the office nation defaults to IT. getSede
        // therefore finds at least one filled field unless the user clears them all.
        if (txtSedeNazione.getValue().equals("")) {
            txtSedeNazione.setValue("IT");
        }
        txtDenominazione.setValue(enAzienda.GetField("AZ_NOME", ""));

        // One registry entry per setup filter holds the whole form as JSON. It is read only when
        // it exists, so on a first run the dialog shows just the company defaults.
        BaEnRegistro enRegistro = App.Registro(p_filter + "_COMUN_DATI_FATTURE");
        if (enRegistro.Exists()) {
            String json = (String) enRegistro.GetField("RE_VALORE", "");
            ObjectMapper mapper = new ObjectMapper();
            try {
                // The JSON is read into an untyped Hashtable and handed to the mask as is. An
                // unreadable value shows a warning and leaves the company defaults in place; the
                // dialog stays usable.
                Hashtable<String, Object> impostazioni = mapper.readValue(json, Hashtable.class);
                daoMask1.setFieldValue(impostazioni);
            } catch (IOException ex) {
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), JOptionPane.WARNING_MESSAGE, false, true);
            }
        }
    }

    private void daoMask1DaoEventReady(DaoMaskEventReady evt) {
    }

    /**
     * Builds the complete DatiFattura tree, asks where to save it, marshals it, validates it, and
     * finally stores the form settings. The tree is built in memory first, and the log form is
     * shown before the save dialog, so the user sees missing data but can still save a file that
     * contains it.
     */
    private void generaFile() throws JsonProcessingException, Exception {

        //controllo licenza
        if (!DaoSingletonObjectProvider.isLicOk()
                || DaoSingletonObjectProvider.getJMainFrame().isModuleInstalled(DaoString.decodeHex("4c495445"))) {
            DaoQuery dq = new DaoQuery(daoMask1.getConnection(),
                    "SELECT COUNT(DFSD_FILTER) FROM DATI_FATT_SOGGDETT WHERE DFSD_FILTER = ? AND DFSD_CODICE = ? ");
            dq.addParameter(1, daoMask1.getSetupFilter());
            dq.addParameter(2, p_numero);
            // Greater than 3 means up to three document rows pass and a fourth blocks the run. The
            // count covers every row of the communication, including rows flagged DFSD_NONINVIARE,
            // which getDatiFatture later leaves out.
            if (dq.getCountFromQuery() > 3) {
                JOptionPane.showMessageDialog(
                        DaoSingletonObjectProvider.getJMainFrame(),
                        DaoString.decodeHex("537570657261746f20696c206c696d697465206469206661747475726520706572206c612076657273696f6e652064656d6f2f4c697465"),
                        "Attenzione",
                        JOptionPane.WARNING_MESSAGE);

                return;
            }
        }

        // A new log form for each run. Each check below only appends text and generation goes on,
        // so a single run can collect many warnings.
        p_lf = new DaoLogForm(true);
        p_lf.setTitle("Errori su generazione file.");
        // Two scales from the setup: one for amounts (taxable base, tax, deductible share) and one
        // for VAT percentages.
        int nDecimali = daoMask1.getSysSetupProvider().getNumDecimalAmount();
        int nDecimaliPerc = daoMask1.getSysSetupProvider().getNumDecimalPercent();

        // E builds DTE, R builds DTR and A builds ANN. Any other value leaves the root with only
        // the version and header. A file is still offered for saving, and its suggested name then
        // has no DF or ANN part.
        String tipoComunic = (String) p_enDF.GetField("DF_TIPO", "");

        // INIZIO TRACCIATO DI PRIMO LIVELLO		
        DatiFatturaType dati = new DatiFatturaType();
        // The version attribute is fixed to the 2.0 value of the generated enum, which matches the
        // namespace used when marshalling.
        dati.setVersione(VersioneType.DAT_20);

        // INIZIO  DI SECONDO LIVELLO (datiFatturaHeader)
        DatiFatturaHeaderType head = new DatiFatturaHeaderType();
        // ProgressivoInvio is p_numero passed to padl with width 5 and fill '0', the same string
        // that later ends the suggested file name.
        head.setProgressivoInvio(DaoString.padl(p_numero.toString(), 5, '0'));

        // The declarant element is added only when its Attiva box is S. Otherwise the header
        // carries only ProgressivoInvio.
        if (chkAttivaDichiar.getValue().equals("S")) {

            //dichiarante
            DichiaranteType dich = new DichiaranteType();
            dich.setCodiceFiscale(txtCodFiscDichiar.getString());
            // An empty selection logs a warning here before the code is converted to an int for
            // Carica.
            String carica = DaoString.getNotNullString(cmbCaricaDichiar.getValue());
            if (carica.equals("")) {
                p_lf.addText("Carica dichiarante non impostata.\n");
            }
            int codCarica = Integer.valueOf(carica);
            dich.setCarica(codCarica);
            head.setDichiarante(dich);
        }
        // The header is attached in every branch, whatever the communication type.
        dati.setDatiFatturaHeader(head);
        // FINE DI SECONDO LIVELLO (datiFatturaHeader)

        if (tipoComunic.equals("E")) {
            //inizia DTE (il primo blocco è identico al file Rxxxx)
            DTEType dte = new DTEType();

            // INIZIA CEDENTE / PRESTATORE
            CedentePrestatoreDTEType cedente = new CedentePrestatoreDTEType();

            // Company identity for the E branch: country fixed to IT, VAT code from the form, and
            // tax code added only when filled. The R branch builds the same block again, with the
            // company as buyer instead of seller.
            IdentificativiFiscaliITType idsFisc = new IdentificativiFiscaliITType();
            IdFiscaleITType idFisc = new IdFiscaleITType();
            idFisc.setIdPaese(NazioneITType.IT);
            idFisc.setIdCodice(txtPiva.getString());
            idsFisc.setIdFiscaleIVA(idFisc);
            if (!txtCodFisc.getString().equals("")) {
                idsFisc.setCodiceFiscale(txtCodFisc.getString());
            }

            cedente.setIdentificativiFiscali(idsFisc);

            AltriDatiIdentificativiNoSedeType altriIds = new AltriDatiIdentificativiNoSedeType();
            // With Persona fisica set, surname and name are written and each missing one is
            // logged. Otherwise only the denomination is written, and its absence is logged.
            if (chkPersonafisica.getValue().equals("S")) {

                if (txtCognome.getString().equals("")) {
                    p_lf.addText("cognome non impostato.\n");
                }
                if (txtNome.getString().equals("")) {
                    p_lf.addText("Nome non impostato.\n");
                }
                // Surname and name go through cutTo with limit 60 and the denomination with limit
                // 80. The form caps input at 20 and 24, so the 60 limit matters only for values
                // loaded from saved settings.
                altriIds.setCognome(DaoString.cutTo(txtCognome.getString(), 60));
                altriIds.setNome(DaoString.cutTo(txtNome.getString(), 60));
            } else {

                if (txtDenominazione.getString().equals("")) {
                    p_lf.addText("Denominazione non impostata.\n");
                }
                altriIds.setDenominazione(DaoString.cutTo(txtDenominazione.getString(), 80));
            }

            // The office address is attached only when getSede found at least one filled field.
            // With the IT default from load, it is normally present.
            if (getSede() != null) {
                altriIds.setSede(getSede());
            }

            // The establishment needs both its box set to S and at least one filled field. With
            // the box on and every field empty, nothing is added and nothing is logged.
            if (chkAttivaStabile.getValue().equals("S")) {
                if (getStabileOrganizzazione() != null) {
                    altriIds.setStabileOrganizzazione(getStabileOrganizzazione());
                }
            }

            // The representative is attached whenever its box is S, with no check that any of its
            // fields are filled. Empty names are only logged.
            if (chkAttivaRF.getValue().equals("S")) {
                altriIds.setRappresentanteFiscale(getRappresentaFiscale());
            }

            cedente.setAltriDatiIdentificativi(altriIds);

            dte.setCedentePrestatoreDTE(cedente);

            // FINE CEDENTE / PRESTATORE
            // INIZIA CESSIONARIO / COMMITTENTE
            DaoList dl = getDatiSoggetti();
            // The JAXB getter returns the live list backing the element, so objects added to it
            // are marshalled even when they are filled in after being added.
            List<CessionarioCommittenteDTEType> lstCession = dte.getCessionarioCommittenteDTE();
            for (int z = 0; z < dl.size(); z++) {

                String cliFor = DaoString.getNotNullString(dl.getValue(z, "CLIFOR"));
                String codiceCliFor = DaoString.getNotNullString(dl.getValue(z, "CODICE"));
                String ragSoc = DaoString.getNotNullString(dl.getValue(z, "RAG_SOC"));
                // The ISO country, city and province are upper-cased before use. The other text
                // fields are used as stored.
                String isoNaz = DaoString.getNotNullString(dl.getValue(z, "NAZ_ISO")).toUpperCase();
                String nomeNaz = DaoString.getNotNullString(dl.getValue(z, "NAZ_NOME"));
                String piva = DaoString.getNotNullString(dl.getValue(z, "P_IVA"));
                String codFisc = DaoString.getNotNullString(dl.getValue(z, "COD_FISC"));
                String cognome = DaoString.getNotNullString(dl.getValue(z, "COGNOME"));
                String nome = DaoString.getNotNullString(dl.getValue(z, "NOME"));
                String indir = DaoString.getNotNullString(dl.getValue(z, "INDIR"));
                String cap = DaoString.getNotNullString(dl.getValue(z, "CAP"));
                String citta = DaoString.getNotNullString(dl.getValue(z, "CITTA")).toUpperCase();
                String prov = DaoString.getNotNullString(dl.getValue(z, "PROV")).toUpperCase();

                // A missing ISO country is logged with the country name, but the row is still
                // written, with an empty IdPaese when a VAT number is present.
                if (isoNaz.equals("")) {
                    p_lf.addText("Iso nazione non impostata su nazione: " + nomeNaz + "\n");
                }
                // Both identifiers empty is logged with the counterparty code and name, and the
                // row is still emitted.
                if (piva.equals("") && codFisc.equals("")) {
                    p_lf.addText("P.iva e/o codice fiscale vuoto su anagrafica: " + codiceCliFor + " - " + ragSoc + "\n");
                }
                CessionarioCommittenteDTEType cessionXml = new CessionarioCommittenteDTEType();
                lstCession.add(cessionXml);
                IdentificativiFiscaliNoIVAType cessIdsFiscali = new IdentificativiFiscaliNoIVAType();
                cessionXml.setIdentificativiFiscali(cessIdsFiscali);

                // The VAT number takes precedence. With both present, only IdFiscaleIVA is written
                // and the tax code is dropped. With neither, CodiceFiscale is set to the empty
                // string.
                if (!piva.equals("")) {
                    IdFiscaleType cessIdFiscale = new IdFiscaleType();
                    cessIdFiscale.setIdPaese(isoNaz);
                    cessIdFiscale.setIdCodice(piva);
                    cessIdsFiscali.setIdFiscaleIVA(cessIdFiscale);
                } else {
                    cessIdsFiscali.setCodiceFiscale(codFisc);
                }

                AltriDatiIdentificativiNoCAPType altriIdsFisc = new AltriDatiIdentificativiNoCAPType();
                cessionXml.setAltriDatiIdentificativi(altriIdsFisc);

                // A counterparty is treated as a person when surname plus name is not blank. For
                // example, surname Rossi with an empty name takes this branch and logs the missing
                // name, while two empty values fall back to RAG_SOC.
                if (!(cognome + nome).trim().equals("")) {
                    if (cognome.equals("")) {
                        p_lf.addText("Cognome non impostato su cliente persona fisica: " + codiceCliFor + " - " + ragSoc + "\n");
                    }
                    if (nome.equals("")) {
                        p_lf.addText("Nome non impostato su cliente persona fisica: " + codiceCliFor + " - " + ragSoc + "\n");
                    }
                    altriIdsFisc.setCognome(DaoString.cutTo(cognome, 60));
                    altriIdsFisc.setNome(DaoString.cutTo(nome, 60));
                } else {
                    if (ragSoc.equals("")) {
                        p_lf.addText("Denominazione non impostata su cliente: " + codiceCliFor + "\n");
                    }
                    altriIdsFisc.setDenominazione(DaoString.cutTo(ragSoc, 80));
                }

                // The address element is attached even when every part is empty, and each part is
                // set only when it has a value. Unlike the R branch, this branch logs nothing for
                // a missing address or city.
                IndirizzoNoCAPType sede = new IndirizzoNoCAPType();
                altriIdsFisc.setSede(sede);
                if (!indir.equals("")) {
                    sede.setIndirizzo(DaoString.cutTo(indir, 60));
                }
                if (!cap.equals("")) {
                    sede.setCAP(cap);
                }
                if (!citta.equals("")) {
                    sede.setComune(DaoString.cutTo(citta, 60));
                }
                if (!prov.equals("")) {
                    sede.setProvincia(prov);
                }
                if (!isoNaz.equals("")) {
                    sede.setNazione(isoNaz);
                }

                List<DatiFatturaBodyDTEType> lstDatiFattBody = cessionXml.getDatiFatturaBodyDTE();

                // Documents for this counterparty, matched on the same CLIFOR and code that
                // identified the row. Rows flagged DFSD_NONINVIARE = 'S' are left out by the
                // query.
                DaoList dlFatt = getDatiFatture(cliFor, codiceCliFor);

                for (int nf = 0; nf < dlFatt.size(); nf++) {

                    String tipoDoc = DaoString.getNotNullString(dlFatt.getValue(nf, "TIPO"));
                    // The document date is cast straight to Date and later passed to getXMLDate,
                    // which needs a non-null value.
                    Date dtDoc = (Date) dlFatt.getValue(nf, "DTDOC");
                    String nDoc = DaoString.getNotNullString(dlFatt.getValue(nf, "NDOC"));
                    String serieDoc = DaoString.getNotNullString(dlFatt.getValue(nf, "SERIE"));
                    Integer rigaSogg = DaoNumeric.toInteger(dlFatt.getValue(nf, "RIGA"));

                    DatiFatturaBodyDTEType fattura = new DatiFatturaBodyDTEType();
                    lstDatiFattBody.add(fattura);

                    DatiGeneraliType datiGen = new DatiGeneraliType();
                    fattura.setDatiGenerali(datiGen);

                    // A blank type defaults to TD01. Any other code is passed to fromValue as
                    // stored, whereas the R branch maps a fixed list and falls back to TD01.
                    if (tipoDoc.trim().equals("")) {
                        tipoDoc = "TD01";
                    }

                    datiGen.setTipoDocumento(TipoDocumentoType.fromValue(tipoDoc));
                    datiGen.setData(getXMLDate(dtDoc));
                    // Number and series are joined with no separator: NDOC 15 and SERIE A give
                    // 15A. An empty series leaves the number unchanged.
                    datiGen.setNumero(nDoc + (serieDoc.equals("") ? "" : "" + serieDoc));

                    List<DatiRiepilogoType> lstDatiRiep = fattura.getDatiRiepilogo();
                    // VAT summary lines are matched by the document's RIGA together with the
                    // counterparty keys, and come back in DFSDI_RIGA order.
                    DaoList dlFattIva = getDatiFattureDettaglio(cliFor, codiceCliFor, rigaSogg);
                    for (int nfi = 0; nfi < dlFattIva.size(); nfi++) {
                        // Amounts are read as doubles and scaled to the setup's amount decimals
                        // with HALF_DOWN. With 2 decimals, 0.125, which is exact in binary,
                        // becomes 0.12 because an exact half rounds toward zero.
                        BigDecimal imponibile = new BigDecimal(DaoNumeric.toDouble(dlFattIva.getValue(nfi, "IMPON"))).setScale(nDecimali, RoundingMode.HALF_DOWN);
                        BigDecimal imposta = new BigDecimal(DaoNumeric.toDouble(dlFattIva.getValue(nfi, "IMPOSTA"))).setScale(nDecimali, RoundingMode.HALF_DOWN);
                        String natura = DaoString.getNotNullString(dlFattIva.getValue(nfi, "NATURA"));

                        // The deductible share uses the amount scale, not the percentage scale, so
                        // with 2 amount decimals a value of 50 becomes 50.00.
                        BigDecimal detraib = new BigDecimal(DaoNumeric.toDouble(dlFattIva.getValue(nfi, "DETRA"))).setScale(nDecimali, RoundingMode.HALF_DOWN);
                        String deducib = DaoString.getNotNullString(dlFattIva.getValue(nfi, "DEDUC"));
                        String esigib = DaoString.getNotNullString(dlFattIva.getValue(nfi, "ESIGIB"));
                        // The VAT rate uses the percentage scale from the setup. For example, 22
                        // with two percentage decimals becomes 22.00.
                        BigDecimal percIva = new BigDecimal(DaoNumeric.toDouble(dlFattIva.getValue(nfi, "CI_PERC"))).setScale(nDecimaliPerc, RoundingMode.HALF_DOWN);

                        DatiRiepilogoType datiRiep = new DatiRiepilogoType();
                        lstDatiRiep.add(datiRiep);

                        // Each detail row gives one DatiRiepilogo: the taxable base directly on
                        // it, and the tax and rate inside a nested DatiIVA.
                        datiRiep.setImponibileImporto(imponibile);
                        DatiIVAType datiIva = new DatiIVAType();
                        datiIva.setImposta(imposta);
                        // For TD07 and TD08 the rate is left out and only the tax amount goes into
                        // DatiIVA. Every other type, including the TD01 default, carries the rate.
                        if (!tipoDoc.equals("TD07") && !tipoDoc.equals("TD08")) {
                            datiIva.setAliquota(percIva);
                        }
                        datiRiep.setDatiIVA(datiIva);
                        // Only the exact codes N1 to N7 set Natura. An empty value or any other
                        // code leaves the element out.
                        if (natura.equals("N1")) {
                            datiRiep.setNatura(NaturaType.N_1);
                        } else if (natura.equals("N2")) {
                            datiRiep.setNatura(NaturaType.N_2);
                        } else if (natura.equals("N3")) {
                            datiRiep.setNatura(NaturaType.N_3);
                        } else if (natura.equals("N4")) {
                            datiRiep.setNatura(NaturaType.N_4);
                        } else if (natura.equals("N5")) {
                            datiRiep.setNatura(NaturaType.N_5);
                        } else if (natura.equals("N6")) {
                            datiRiep.setNatura(NaturaType.N_6);
                        } else if (natura.equals("N7")) {
                            datiRiep.setNatura(NaturaType.N_7);
                        }

                        if (!detraib.equals(new BigDecimal(0)) && !detraib.equals(new BigDecimal(100))) {
                            datiRiep.setDetraibile(detraib);
                        }
                        // Deducibile is written only for S and then always as SI. Any other value
                        // leaves it out.
                        if (deducib.equals("S")) {
                            datiRiep.setDeducibile(DeducibileType.SI);
                        }
                        if (!esigib.equals("I")) {
                            if (esigib.equals("D")) {
                                datiRiep.setEsigibilitaIVA(EsigibilitaIVAType.D);
                            } else if (esigib.equals("S")) {
                                datiRiep.setEsigibilitaIVA(EsigibilitaIVAType.S);
                            }
                        }
                    }
                }
            }
            // The DTE block is attached to the root only after all counterparties are processed.
            dati.setDTE(dte);

        } else if (tipoComunic.equals("R")) {
            //inizia DTR (il primo blocco è identico al file Eyyyy)
            DTRType dtr = new DTRType();

            // In the DTR branch the company is the buyer, and each counterparty row becomes a
            // seller holding its documents.
            CessionarioCommittenteDTRType cessionario = new CessionarioCommittenteDTRType();

            // The same identity block as in the E branch: country IT, VAT code from the form, and
            // tax code only when filled.
            IdentificativiFiscaliITType idsFisc = new IdentificativiFiscaliITType();
            IdFiscaleITType idFisc = new IdFiscaleITType();
            idFisc.setIdPaese(NazioneITType.IT);
            idFisc.setIdCodice(txtPiva.getString());
            idsFisc.setIdFiscaleIVA(idFisc);
            if (!txtCodFisc.getString().equals("")) {
                idsFisc.setCodiceFiscale(txtCodFisc.getString());
            }

            cessionario.setIdentificativiFiscali(idsFisc);

            AltriDatiIdentificativiNoSedeType altriIds = new AltriDatiIdentificativiNoSedeType();
            if (chkPersonafisica.getValue().equals("S")) {

                if (txtCognome.getString().equals("")) {
                    p_lf.addText("Cognome non impostato.\n");
                }
                if (txtNome.getString().equals("")) {
                    p_lf.addText("Nome non impostato.\n");
                }
                altriIds.setCognome(DaoString.cutTo(txtCognome.getString(), 60));
                altriIds.setNome(DaoString.cutTo(txtNome.getString(), 60));
            } else {

                if (txtDenominazione.getString().equals("")) {
                    p_lf.addText("Denominazione non impostata.\n");
                }
                altriIds.setDenominazione(DaoString.cutTo(txtDenominazione.getString(), 80));
            }

            // The office, establishment and representative rules match the E branch: the office is
            // attached when any field is filled, the establishment needs its box on and a filled
            // field, and the representative needs only its box on.
            if (getSede() != null) {
                altriIds.setSede(getSede());
            }

            if (chkAttivaStabile.getValue().equals("S")) {
                if (getStabileOrganizzazione() != null) {
                    altriIds.setStabileOrganizzazione(getStabileOrganizzazione());
                }
            }
            if (chkAttivaRF.getValue().equals("S")) {
                altriIds.setRappresentanteFiscale(getRappresentaFiscale());
            }

            cessionario.setAltriDatiIdentificativi(altriIds);

            dtr.setCessionarioCommittenteDTR(cessionario);

            // Counterparty rows come from the same query as in the E branch. Here each one becomes
            // a CedentePrestatoreDTR.
            DaoList dl = getDatiSoggetti();
            List<CedentePrestatoreDTRType> lstCedente = dtr.getCedentePrestatoreDTR();
            for (int z = 0; z < dl.size(); z++) {

                String cliFor = DaoString.getNotNullString(dl.getValue(z, "CLIFOR"));
                String codiceCliFor = DaoString.getNotNullString(dl.getValue(z, "CODICE"));
                String ragSoc = DaoString.getNotNullString(dl.getValue(z, "RAG_SOC"));
                String isoNaz = DaoString.getNotNullString(dl.getValue(z, "NAZ_ISO")).toUpperCase();
                String nomeNaz = DaoString.getNotNullString(dl.getValue(z, "NAZ_NOME"));
                String piva = DaoString.getNotNullString(dl.getValue(z, "P_IVA"));
                String codFisc = DaoString.getNotNullString(dl.getValue(z, "COD_FISC"));
                String cognome = DaoString.getNotNullString(dl.getValue(z, "COGNOME"));
                String nome = DaoString.getNotNullString(dl.getValue(z, "NOME"));
                String indir = DaoString.getNotNullString(dl.getValue(z, "INDIR"));
                String cap = DaoString.getNotNullString(dl.getValue(z, "CAP"));
                String citta = DaoString.getNotNullString(dl.getValue(z, "CITTA")).toUpperCase();
                String prov = DaoString.getNotNullString(dl.getValue(z, "PROV")).toUpperCase();

                if (isoNaz.equals("")) {
                    p_lf.addText("Iso nazione non impostata su nazione: " + nomeNaz + "\n");
                }
                if (piva.equals("") && codFisc.equals("")) {
                    p_lf.addText("P.iva e/o codice fiscale vuoto su anagrafica: " + codiceCliFor + " - " + ragSoc + "\n");
                }

                CedentePrestatoreDTRType cedenteXml = new CedentePrestatoreDTRType();
                lstCedente.add(cedenteXml);

                // Sellers use IdentificativiFiscaliType instead of the NoIVA variant used for DTE
                // buyers. The VAT number still takes precedence over the tax code.
                IdentificativiFiscaliType cessIdsFiscali = new IdentificativiFiscaliType();
                cedenteXml.setIdentificativiFiscali(cessIdsFiscali);

                if (!piva.equals("")) {
                    IdFiscaleType cessIdFiscale = new IdFiscaleType();
                    cessIdFiscale.setIdPaese(isoNaz);
                    cessIdFiscale.setIdCodice(piva);
                    cessIdsFiscali.setIdFiscaleIVA(cessIdFiscale);
                } else {
                    cessIdsFiscali.setCodiceFiscale(codFisc);
                }

                AltriDatiIdentificativiNoCAPType altriIdsFisc = new AltriDatiIdentificativiNoCAPType();
                cedenteXml.setAltriDatiIdentificativi(altriIdsFisc);

                // Person or company is decided as in the E branch: a non-blank surname plus name
                // selects the person fields.
                if (!(cognome + nome).trim().equals("")) {
                    if (cognome.equals("")) {
                        p_lf.addText("Cognome non impostato su cliente persona fisica: " + codiceCliFor + " - " + ragSoc + "\n");
                    }
                    if (nome.equals("")) {
                        p_lf.addText("Nome non impostato su cliente persona fisica: " + codiceCliFor + " - " + ragSoc + "\n");
                    }
                    altriIdsFisc.setCognome(DaoString.cutTo(cognome, 60));
                    altriIdsFisc.setNome(DaoString.cutTo(nome, 60));
                } else {
                    if (ragSoc.equals("")) {
                        p_lf.addText("Denominazione non impostata su cliente: " + codiceCliFor + "\n");
                    }
                    altriIdsFisc.setDenominazione(DaoString.cutTo(ragSoc, 80));
                }

                IndirizzoNoCAPType sede = new IndirizzoNoCAPType();
                altriIdsFisc.setSede(sede);
                // Unlike the E branch, a missing address or city is logged here for each seller.
                // The element is still attached with whatever parts are filled.
                if (!indir.equals("")) {
                    sede.setIndirizzo(DaoString.cutTo(indir, 60));
                } else {
                    p_lf.addText("Indirizzo non impostato per: " + codiceCliFor + " - " + ragSoc + "\n");
                }
                if (!cap.equals("")) {
                    sede.setCAP(cap);
                }
                if (!citta.equals("")) {
                    sede.setComune(DaoString.cutTo(citta, 60));
                } else {
                    p_lf.addText("Città non impostata per: " + codiceCliFor + " - " + ragSoc + "\n");
                }
                if (!prov.equals("")) {
                    sede.setProvincia(prov);
                }
                if (!isoNaz.equals("")) {
                    sede.setNazione(isoNaz);
                }

                List<DatiFatturaBodyDTRType> lstDatiFattBody = cedenteXml.getDatiFatturaBodyDTR();

                DaoList dlFatt = getDatiFatture(cliFor, codiceCliFor);

                for (int nf = 0; nf < dlFatt.size(); nf++) {

                    String tipoDoc = DaoString.getNotNullString(dlFatt.getValue(nf, "TIPO"));
                    Date dtDoc = (Date) dlFatt.getValue(nf, "DTDOC");
                    // DTREG is read only in this branch and becomes DataRegistrazione. Like DTDOC,
                    // it is cast directly and must not be null for getXMLDate.
                    Date dtReg = (Date) dlFatt.getValue(nf, "DTREG");
                    String nDoc = DaoString.getNotNullString(dlFatt.getValue(nf, "NDOC"));
                    String serieDoc = DaoString.getNotNullString(dlFatt.getValue(nf, "SERIE"));
                    Integer rigaSogg = DaoNumeric.toInteger(dlFatt.getValue(nf, "RIGA"));

                    DatiFatturaBodyDTRType fattura = new DatiFatturaBodyDTRType();
                    lstDatiFattBody.add(fattura);

                    DatiGeneraliDTRType datiGen = new DatiGeneraliDTRType();
                    fattura.setDatiGenerali(datiGen);

                    // Only TD01, TD04, TD05, TD07, TD08, TD10 and TD11 are mapped. Any other code,
                    // blank included, becomes TD01 without a warning.
                    if (tipoDoc.equals("TD01")) {
                        datiGen.setTipoDocumento(TipoDocumentoType.TD_01);
                    } else if (tipoDoc.equals("TD04")) {
                        datiGen.setTipoDocumento(TipoDocumentoType.TD_04);
                    } else if (tipoDoc.equals("TD05")) {
                        datiGen.setTipoDocumento(TipoDocumentoType.TD_05);
                    } else if (tipoDoc.equals("TD07")) {
                        datiGen.setTipoDocumento(TipoDocumentoType.TD_07);
                    } else if (tipoDoc.equals("TD08")) {
                        datiGen.setTipoDocumento(TipoDocumentoType.TD_08);
                    } else if (tipoDoc.equals("TD10")) {
                        datiGen.setTipoDocumento(TipoDocumentoType.TD_10);
                    } else if (tipoDoc.equals("TD11")) {
                        datiGen.setTipoDocumento(TipoDocumentoType.TD_11);
                    } else {
                        datiGen.setTipoDocumento(TipoDocumentoType.TD_01);
                    }

                    datiGen.setData(getXMLDate(dtDoc));
                    datiGen.setNumero(nDoc + (serieDoc.equals("") ? "" : "" + serieDoc));
                    // The registration date is converted through the same date-only conversion as
                    // the document date.
                    datiGen.setDataRegistrazione(getXMLDate(dtReg));

                    List<DatiRiepilogoType> lstDatiRiep = fattura.getDatiRiepilogo();
                    DaoList dlFattIva = getDatiFattureDettaglio(cliFor, codiceCliFor, rigaSogg);
                    // The VAT summary lines follow the same rules as in the E branch: HALF_DOWN
                    // scaling, no rate for TD07 and TD08, Natura only for N1 to N7, and
                    // EsigibilitaIVA only for D and S.
                    for (int nfi = 0; nfi < dlFattIva.size(); nfi++) {
                        BigDecimal imponibile = new BigDecimal(DaoNumeric.toDouble(dlFattIva.getValue(nfi, "IMPON"))).setScale(nDecimali, RoundingMode.HALF_DOWN);
                        BigDecimal imposta = new BigDecimal(DaoNumeric.toDouble(dlFattIva.getValue(nfi, "IMPOSTA"))).setScale(nDecimali, RoundingMode.HALF_DOWN);
                        String natura = DaoString.getNotNullString(dlFattIva.getValue(nfi, "NATURA"));
                        BigDecimal detraib = new BigDecimal(DaoNumeric.toDouble(dlFattIva.getValue(nfi, "DETRA"))).setScale(nDecimali, RoundingMode.HALF_DOWN);
                        String deducib = DaoString.getNotNullString(dlFattIva.getValue(nfi, "DEDUC"));
                        String esigib = DaoString.getNotNullString(dlFattIva.getValue(nfi, "ESIGIB"));
                        BigDecimal percIva = new BigDecimal(DaoNumeric.toDouble(dlFattIva.getValue(nfi, "CI_PERC"))).setScale(nDecimaliPerc, RoundingMode.HALF_DOWN);

                        DatiRiepilogoType datiRiep = new DatiRiepilogoType();
                        lstDatiRiep.add(datiRiep);

                        datiRiep.setImponibileImporto(imponibile);
                        DatiIVAType datiIva = new DatiIVAType();
                        datiIva.setImposta(imposta);
                        if (!tipoDoc.equals("TD07") && !tipoDoc.equals("TD08")) {
                            datiIva.setAliquota(percIva);
                        }
                        datiRiep.setDatiIVA(datiIva);
                        if (natura.equals("N1")) {
                            datiRiep.setNatura(NaturaType.N_1);
                        } else if (natura.equals("N2")) {
                            datiRiep.setNatura(NaturaType.N_2);
                        } else if (natura.equals("N3")) {
                            datiRiep.setNatura(NaturaType.N_3);
                        } else if (natura.equals("N4")) {
                            datiRiep.setNatura(NaturaType.N_4);
                        } else if (natura.equals("N5")) {
                            datiRiep.setNatura(NaturaType.N_5);
                        } else if (natura.equals("N6")) {
                            datiRiep.setNatura(NaturaType.N_6);
                        } else if (natura.equals("N7")) {
                            datiRiep.setNatura(NaturaType.N_7);
                        }

                        if (!detraib.equals(new BigDecimal(0)) && !detraib.equals(new BigDecimal(100))) {
                            datiRiep.setDetraibile(detraib);
                        }
                        if (deducib.equals("S")) {
                            datiRiep.setDeducibile(DeducibileType.SI);
                        }
                        if (!esigib.equals("I")) {
                            if (esigib.equals("D")) {
                                datiRiep.setEsigibilitaIVA(EsigibilitaIVAType.D);
                            } else if (esigib.equals("S")) {
                                datiRiep.setEsigibilitaIVA(EsigibilitaIVAType.S);
                            }
                        }
                    }
                }
            }

            dati.setDTR(dtr);
        } else if (tipoComunic.equals("A")) {
            // A cancellation carries only an empty ANN element. No counterparty or document data
            // is read for it.
            ANNType ann = new ANNType();
            dati.setANN(ann);
        }

        // The warning log is shown before the save dialog only when it holds text. It does not
        // block saving, so a file can still be written with the logged gaps.
        if (p_lf.getText().length() > 0) {
            p_lf.setVisible(true);
        }

        JFileChooser jFileChooser1 = new JFileChooser();
        jFileChooser1.setDialogTitle("Salvataggio comunicazione...");

        BaEnAzienda enAz = App.Azienda();

        // The suggested name is the ISO country from the company record (not the form's nation
        // field), the form VAT, _DF for E and R or _ANN for A, and the padded number with .xml.
        String fileName = enAz.GetField("AZ_ISOSTATO", "") + txtPiva.getString() + "_";
        if (tipoComunic.equals("E")) {
            fileName += "DF";
        } else if (tipoComunic.equals("R")) {
            fileName += "DF";
        } else if (tipoComunic.equals("A")) {
            fileName += "ANN";
        }

        fileName += "_" + DaoString.padl(p_numero.toString(), 5, '0') + ".xml";

        jFileChooser1.setSelectedFile(new File(fileName));

        // Choosing Cancel in the file chooser ends the method with nothing written. The dialog
        // stays open, so the user can press Genera again.
        if (jFileChooser1.showSaveDialog(daoMask1.getMainFrame()) == JFileChooser.APPROVE_OPTION) {
            File fileComnunic = jFileChooser1.getSelectedFile();

            // A chosen name without an extension gets .xml appended, and the overwrite check that
            // follows tests this final path.
            if (DaoString.getNotNullString(DaoFileUtil.getExtension(fileComnunic)).equals("")) {
                fileComnunic = new File(fileComnunic.getPath() + ".xml");
            }
            if (fileComnunic.exists()) {
                int risposta = JOptionPane.showConfirmDialog(
                        DaoSingletonObjectProvider.getJMainFrame(),
                        "File gia presente. Sovrascrivere?",
                        "Attenzione",
                        JOptionPane.YES_NO_OPTION,
                        JOptionPane.QUESTION_MESSAGE);

                // Only an explicit Yes lets the overwrite go ahead; No or closing the dialog
                // stops the generation.
                if (risposta != JOptionPane.YES_OPTION) {
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Generazione annullata.", JOptionPane.INFORMATION_MESSAGE, false, true);
                    return;
                }
            }

            //Creo il contesto con il percorso ai bean
            JAXBContext jc = JAXBContext.newInstance("it.dao.atlantis.xml.gov.agenziaentrate.ivaservizi.docs.xsd.fatture.v2");

            // Creo un marshaller
            Marshaller marshaller = jc.createMarshaller();

            // formatto l'output
            marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);

            // scrivo il marshalling
            marshaller.marshal(new JAXBElement<DatiFatturaType>(
                    new QName("http://ivaservizi.agenziaentrate.gov.it/docs/xsd/fatture/v2.0", "DatiFattura"),
                    DatiFatturaType.class,
                    dati), fileComnunic);

            // The success message appears before the XSD check runs, so a file can be reported as
            // done and then shown with validation errors.
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione terminata.", JOptionPane.QUESTION_MESSAGE, false, true);

            //controllo la validita del file generato
            File fileXsd = new File("./res/comunic_fatture/DatiFatturav2.0.xsd");
            // Validation runs only when the schema file exists under ./res/comunic_fatture
            // relative to the working directory. Otherwise it is skipped without a message.
            if (fileXsd.exists()) {
                try {
                    SchemaFactory factory = SchemaFactory.newInstance("http://www.w3.org/2001/XMLSchema");
                    Schema schema = factory.newSchema(fileXsd);
                    Validator validator = schema.newValidator();
                    // Any failure, from schema loading to the first validation error, is shown in
                    // a log form with semicolons turned into line breaks. The written file stays
                    // on disk, and the settings are still saved afterwards.
                    validator.validate(new StreamSource(fileComnunic));
                } catch (Exception e) {
                    DaoLogForm dl = new DaoLogForm(true);
                    dl.setTitle("Controllo validazione XML - Errori rilevati nel file generato.");
                    dl.setText(DaoString.replace(e.toString(), ";", System.getProperty("line.separator")));
                    dl.setVisible(true);
                }
            }

            // The form values are stored as JSON only after the file has been written, so a
            // cancelled or failed save leaves the previous settings in the registry.
            Hashtable<String, Object> campi = daoMask1.getFieldValue();
            ObjectMapper mapper = new ObjectMapper();
            String json = mapper.writeValueAsString(campi);

            // The same key read in the load handler, so the next opening restores these values
            // over the company defaults.
            BaEnRegistro enReg = App.Registro(p_filter + "_COMUN_DATI_FATTURE");
            enReg.SetField("RE_CODICE", p_filter + "_COMUN_DATI_FATTURE");
            enReg.SetField("RE_VALORE", json);
            // A failed save throws. The AfterOk handler then shows the error and the dialog stays
            // open, although the XML file has already been written.
            if (!enReg.Save()) {
                throw new Exception("Errore sul salvataggio impostazioni.");
            }

            // The dialog closes only at the end of this path: after the file is written,
            // validation has run or been skipped, and the settings are saved.
            this.dispose();
        }
    }

    /**
     * Converts a Date into a date-only XML value: the calendar takes the local time, then the
     * timezone and all four time fields are set to undefined, so only year, month and day are
     * marshalled. A null date makes setTime throw, and the AfterOk handler reports that as an
     * error.
     */
    private XMLGregorianCalendar getXMLDate(Date date) throws DatatypeConfigurationException {
        GregorianCalendar gregCalendar = new GregorianCalendar();
        gregCalendar.setTime(date);

        // A new DatatypeFactory is requested on every call. Its checked configuration exception is
        // declared by this method and passed up to generaFile.
        XMLGregorianCalendar gregCal = DatatypeFactory.newInstance().newXMLGregorianCalendar(gregCalendar);
        gregCal.setTimezone(DatatypeConstants.FIELD_UNDEFINED);

        gregCal.setTime(DatatypeConstants.FIELD_UNDEFINED, DatatypeConstants.FIELD_UNDEFINED, DatatypeConstants.FIELD_UNDEFINED, DatatypeConstants.FIELD_UNDEFINED);
        return gregCal;
    }

    /**
     * Builds the office address from the Sede tab. Each filled field is set, with the city capped
     * at 60 characters through cutTo and the city, province and nation upper-cased. The method
     * returns null when every field is empty, so callers attach no empty Sede element.
     */
    private IndirizzoType getSede() {
        boolean ok = false;
        IndirizzoType sede = new IndirizzoType();
        if (!txtSedeIndirizzo.getString().equals("")) {
            ok = true;
            sede.setIndirizzo(DaoString.cutTo(txtSedeIndirizzo.getString(), 60));
        }
        if (!txtSedeCap.getString().equals("")) {
            ok = true;
            sede.setCAP(txtSedeCap.getString());
        }
        if (!txtSedeComune.getString().equals("")) {
            ok = true;
            sede.setComune(DaoString.cutTo(txtSedeComune.getString().toUpperCase(), 60));
        }
        if (!txtSedeProv.getString().equals("")) {
            ok = true;
            sede.setProvincia(txtSedeProv.getString().toUpperCase());
        }
        if (!txtSedeNazione.getString().equals("")) {
            ok = true;
            sede.setNazione(txtSedeNazione.getString().toUpperCase());
        }
        // The flag is true once any field is filled. For example, only the nation IT gives an
        // address that contains just Nazione.
        if (ok) {
            return sede;
        }
        return null;
    }

    /**
     * The same rules as getSede, applied to the establishment fields: null when all are empty,
     * otherwise only the filled parts, with city, province and nation upper-cased.
     */
    private IndirizzoType getStabileOrganizzazione() {
        boolean ok = false;
        IndirizzoType stab = new IndirizzoType();
        if (!txtStabIndirizzo.getString().equals("")) {
            ok = true;
            stab.setIndirizzo(DaoString.cutTo(txtStabIndirizzo.getString(), 60));
        }
        if (!txtStabCap.getString().equals("")) {
            ok = true;
            stab.setCAP(txtStabCap.getString());
        }
        if (!txtStabComune.getString().equals("")) {
            ok = true;
            stab.setComune(DaoString.cutTo(txtStabComune.getString().toUpperCase(), 60));
        }
        if (!txtStabProv.getString().equals("")) {
            ok = true;
            stab.setProvincia(txtStabProv.getString().toUpperCase());
        }
        if (!txtStabNazione.getString().equals("")) {
            ok = true;
            stab.setNazione(txtStabNazione.getString().toUpperCase());
        }
        if (ok) {
            return stab;
        }
        return null;
    }

    /**
     * Builds the fiscal representative with country IT and the VAT from its tab. It then writes
     * surname and name, or the denomination, depending on the representative's Persona fisica box.
     * Missing values are appended to p_lf, so generaFile must have created the log form first.
     */
    private RappresentanteFiscaleITType getRappresentaFiscale() throws Exception {
        RappresentanteFiscaleITType rf = new RappresentanteFiscaleITType();
        IdFiscaleITIvaType idFisc = new IdFiscaleITIvaType();
        idFisc.setIdPaese(NazioneITType.IT);
        idFisc.setIdCodice(txtPivaRF.getString());
        rf.setIdFiscaleIVA(idFisc);
        if (chkPersonafisicaRF.getValue().equals("S")) {

            if (txtCognomeRF.getString().equals("")) {
                p_lf.addText("Cognome non impostato su rappresentante fiscale.\n");
            }
            if (txtNomeRF.getString().equals("")) {
                p_lf.addText("Nome non impostato su rappresentante fiscale.\n");
            }
            rf.setCognome(DaoString.cutTo(txtCognomeRF.getString(), 60));
            rf.setNome(DaoString.cutTo(txtNomeRF.getString(), 60));
        } else {

            if (txtDenominazioneRF.getString().equals("")) {
                p_lf.addText("Denominazione non impostata su rappresentante fiscale.\n");
            }
            rf.setDenominazione(DaoString.cutTo(txtDenominazioneRF.getString(), 80));
        }
        return rf;
    }

    /**
     * Counterparties of this communication, with their identity taken from DATI_FATT_SOGG and
     * their address and names from SOGGETTI. The inner joins drop any row without a matching
     * SOGGETTI or NAZIONI record, without any warning, and rows flagged DFS_ESCLUDI = 'S' are
     * excluded.
     */
    private DaoList getDatiSoggetti() {

        DaoQuery dq = new DaoQuery(
                daoMask1.getConnection(),
                "SELECT S.DFS_CLIFOR CLIFOR,        S.DFS_CODSOGG CODICE,        SO.SO_RAGSOC RAG_SOC,        SO.SO_COGNOME COGNOME,        SO.SO_NOME NOME,        S.DFS_CODFISC COD_FISC,        S.DFS_PIVACOE P_IVA,        SO.SO_INDIR INDIR,        SO.SO_CAP CAP,        SO.SO_CITTA CITTA,        SO.SO_PROV PROV,        S.DFS_ESCLUDI ESCLUDI,        S.DFS_CHECKED CONTROLLATO,        N.NA_NOME NAZ_NOME,        N.NA_ISO NAZ_ISO FROM DATI_FATT P   INNER JOIN DATI_FATT_SOGG S           ON P.DF_FILTER = S.DFS_FILTER          AND P.DF_CODICE = S.DFS_CODICE   INNER JOIN SOGGETTI SO           ON S.DFS_FILTER = SO.SO_FILTER          AND S.DFS_CODSOGG = SO.SO_CODICE   INNER JOIN NAZIONI N           ON SO.SO_FILTER = N.NA_FILTER          AND SO.SO_NAZIONE = N.NA_CODICE WHERE P.DF_FILTER = ? AND   P.DF_CODICE = ? AND   S.DFS_ESCLUDI <> 'S' ORDER BY S.DFS_CLIFOR,          SO.SO_RAGSOC ");
        dq.addParameter(1, daoMask1.getSetupFilter());
        dq.addParameter(2, p_numero);

        return dq.getDaoList();
    }

    /**
     * Documents of one counterparty, selected by filter, communication number, CLIFOR and
     * counterparty code, leaving out rows with DFSD_NONINVIARE = 'S'. There is no ORDER BY, so
     * documents come in whatever order the database returns them.
     */
    private DaoList getDatiFatture(String cliFor, String codSogg) {
        //cliFor e codsogg provengono da getDatiSoggetti()

        DaoQuery dq = new DaoQuery(
                daoMask1.getConnection(),
                "SELECT "
                + "DFSD_TIPDOC TIPO,"
                + "       DFSD_DATDOC DTDOC,"
                + "       DFSD_NUMDOC NDOC,"
                + "       DFSD_SERIEDOC SERIE, "
                + "       DFSD_DATREG DTREG,"
                + "       DFSD_RIGA RIGA "
                + "FROM DATI_FATT_SOGGDETT WHERE DFSD_FILTER = ? AND   DFSD_CODICE = ? AND   DFSD_CLIFOR = ? AND   DFSD_CODSOGG = ? "
                + "AND DFSD_NONINVIARE <>'S'");

        dq.addParameter(1, daoMask1.getSetupFilter());
        dq.addParameter(2, p_numero);
        dq.addParameter(3, cliFor);
        dq.addParameter(4, codSogg);

        return dq.getDaoList();
    }

    /**
     * VAT lines of one document, selected by the counterparty keys and the document's RIGA,
     * ordered by DFSDI_RIGA. The inner join with COD_IVA supplies CI_PERC and drops any line whose
     * VAT code has no matching COD_IVA record.
     */
    private DaoList getDatiFattureDettaglio(String tipoCliFor, String codSogg, Integer rigaSogg) {
        //tipo cliFor, codSogg e rigaSogg provengono da getDatiFatture()

        DaoQuery dq = new DaoQuery(
                daoMask1.getConnection(),
                "SELECT I.DFSDI_IMPON IMPON,        I.DFSDI_CODIVA CODIVA,        I.DFSDI_IMPOSTA IMPOSTA,        I.DFSDI_NATURA NATURA,        I.DFSDI_DETRAIBILE DETRA,        I.DFSDI_DEDUCIBILE DEDUC,        I.DFSDI_ESIGIBILITAIVA ESIGIB,        C.CI_PERC FROM DATI_FATT_SOGGDETT_I I INNER JOIN COD_IVA C ON I.DFSDI_FILTER = C.CI_FILTER AND I.DFSDI_CODIVA = C.CI_CODICE WHERE DFSDI_FILTER = ? AND   DFSDI_CODICE = ? AND   DFSDI_CLIFOR = ? AND   DFSDI_CODSOGG = ? AND   DFSDI_RIGA_SOGG = ? ORDER BY DFSDI_RIGA");

        dq.addParameter(1, daoMask1.getSetupFilter());
        dq.addParameter(2, p_numero);
        dq.addParameter(3, tipoCliFor);
        dq.addParameter(4, codSogg);
        dq.addParameter(5, rigaSogg);

        return dq.getDaoList();
    }

    // Variables declaration - do not modify
    private it.dao.beans.DaoCheckbox chkAttivaDichiar;
    private it.dao.beans.DaoCheckbox chkAttivaRF;
    private it.dao.beans.DaoCheckbox chkAttivaStabile;
    private it.dao.beans.DaoCheckbox chkPersonafisica;
    private it.dao.beans.DaoCheckbox chkPersonafisicaRF;
    /**
     * Combo whose selected value is the carica code. The empty first entry makes generaFile log a
     * missing carica.
     */
    private it.dao.beans.DaoCombobox cmbCaricaDichiar;
    /**
     * Central mask that supplies the database connection, the setup filter, the decimal settings
     * and the field-value map saved as JSON, besides the OK and cancel buttons.
     */
    private it.dao.beans.DaoMask daoMask1;
    private it.dao.beans.DaoTabbedPane daoTabbedPane1;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel12;
    private javax.swing.JLabel jLabel13;
    private javax.swing.JLabel jLabel14;
    private javax.swing.JLabel jLabel15;
    private javax.swing.JLabel jLabel16;
    private javax.swing.JLabel jLabel17;
    private javax.swing.JLabel jLabel18;
    private javax.swing.JLabel jLabel19;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel20;
    private javax.swing.JLabel jLabel21;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel8;
    private it.dao.beans.DaoEdit txtCodFisc;
    private it.dao.beans.DaoEdit txtCodFiscDichiar;
    private it.dao.beans.DaoEdit txtCognome;
    private it.dao.beans.DaoEdit txtCognomeRF;
    private it.dao.beans.DaoEdit txtDenominazione;
    private it.dao.beans.DaoEdit txtDenominazioneRF;
    private it.dao.beans.DaoEdit txtNome;
    private it.dao.beans.DaoEdit txtNomeRF;
    /**
     * Company VAT field, read in both branches, in the file name and as the obligatory field of
     * the mask.
     */
    private it.dao.beans.DaoEdit txtPiva;
    private it.dao.beans.DaoEdit txtPivaRF;
    private it.dao.beans.DaoEdit txtSedeCap;
    private it.dao.beans.DaoEdit txtSedeComune;
    private it.dao.beans.DaoEdit txtSedeIndirizzo;
    private it.dao.beans.DaoEdit txtSedeNazione;
    private it.dao.beans.DaoEdit txtSedeProv;
    private it.dao.beans.DaoEdit txtStabCap;
    private it.dao.beans.DaoEdit txtStabComune;
    private it.dao.beans.DaoEdit txtStabIndirizzo;
    private it.dao.beans.DaoEdit txtStabNazione;
    private it.dao.beans.DaoEdit txtStabProv;
    // End of variables declaration

}

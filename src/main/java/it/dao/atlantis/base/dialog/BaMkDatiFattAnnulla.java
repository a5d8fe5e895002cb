/*
 * Builds the XML file that cancels (ANN) a previously sent invoice-data communication, either the
 * whole file or a single invoice within it. When the mask is ready, it reads the stored
 * DATI_FATTURE counter to propose the next sending progressive and prefills the company VAT
 * number. On OK, elabora checks the plan limit, builds a DatiFatturaType with header and ANN
 * block, asks where to save, and writes it with JAXB. It then validates the file against the
 * schema when the schema file is present, and only then stores the progressive and closes. The
 * counter p_dc is created in the ready event and used again in elabora, so the ready event must
 * run before OK.
 */
package it.dao.atlantis.base.dialog;

import it.dao.atlantis.base.data.entity.BaEnAzienda;
import it.dao.atlantis.util.App;
import it.dao.atlantis.xml.gov.agenziaentrate.ivaservizi.docs.xsd.fatture.v2.ANNType;
import it.dao.atlantis.xml.gov.agenziaentrate.ivaservizi.docs.xsd.fatture.v2.DatiFatturaType;
import it.dao.atlantis.xml.gov.agenziaentrate.ivaservizi.docs.xsd.fatture.v2.VersioneType;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoMask;
import it.dao.frame.DaoLogForm;
import it.dao.util.DaoCounter;
import it.dao.util.DaoFileUtil;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.io.File;

import javax.swing.GroupLayout;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.LayoutStyle;

/**
 * Form di dialogo che permette la generazione del file xml da utilizzare per l'annullamento di una
 * fattura o di una intera comunicazione.
 */

public class BaMkDatiFattAnnulla extends javax.swing.JInternalFrame
{
    
    /**
     * Counter on the DATI_FATTURE table for the current setup filter; read once to propose the
     * progressive and written back only after a successful generation.
     */
    private DaoCounter p_dc;
    
    /** Costruttore */
    public BaMkDatiFattAnnulla()
    {
        // Only builds the widgets and registers the mask listener; the counter and the field
        // defaults are set later by the ready event.
        initComponents();
    }
    
    /** Panello principale */
    private DaoMask daoMask1;
    
    /** Etichetta */
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    
    /** Identificativo del file da annullare */
    private DaoEdit txtIdFile;
    
    /** Partita iva */
    private DaoEdit txtPiva;
    
    /** Posizione della fattura da annullare */
    private DaoEdit txtPosizione;
    
    /** Progressivo di invio */
    private DaoEdit txtProgressivo;
    
    /**
     * Inizializzazione del form.
     */
    private void initComponents()
    {
        daoMask1 = new it.dao.beans.DaoMask();
        jLabel1 = new javax.swing.JLabel();
        txtIdFile = new it.dao.beans.DaoEdit();
        jLabel2 = new javax.swing.JLabel();
        txtPosizione = new it.dao.beans.DaoEdit();
        jLabel3 = new javax.swing.JLabel();
        txtProgressivo = new it.dao.beans.DaoEdit();
        jLabel4 = new javax.swing.JLabel();
        txtPiva = new it.dao.beans.DaoEdit();
        
        daoMask1.setContainerTitle("Generazione file annullamento");
        // Of the mask events, only cancel, after-OK and ready are handled; the other callbacks are
        // left empty on purpose.
        daoMask1.addDaoListener(new it.dao.beans.event.DaoMaskEventListener()
        {
            public void daoEventAfterSearch(it.dao.beans.event.DaoMaskEventAfterSearch evt)
            {
            }
            
            public void daoEventBeforeSearch(it.dao.beans.event.DaoMaskEventBeforeSearch evt)
            {
            }
            
            public void daoEventCancel(it.dao.beans.event.DaoMaskEventCancel evt)
            {
                daoMask1DaoEventCancel(evt);
            }
            
            public void daoEventLoad(it.dao.beans.event.DaoMaskEventLoad evt)
            {
            }
            
            public void daoEventAfterOk(it.dao.beans.event.DaoMaskEventAfterOk evt)
            {
                daoMask1DaoEventAfterOk(evt);
            }
            
            public void daoEventBeforeOk(it.dao.beans.event.DaoMaskEventBeforeOk evt)
            {
            }
            
            public void daoEventReady(it.dao.beans.event.DaoMaskEventReady evt)
            {
                daoMask1DaoEventReady(evt);
            }
            
        });
        jLabel1.setText("Identificativo file");
        
        txtIdFile.setMaxLength(18);
        txtIdFile.setObligatory(true);
        txtIdFile.setObligatoryMessage("Imposta identificativo file");
        jLabel2.setText("Posizione");
        
        // Posizione is the only one of the four inputs not marked obligatory; elabora puts it in
        // the ANN block only when it is non-zero, so leaving it at zero cancels the whole file.
        txtPosizione.setDataType("NUMERIC_INTEGER");
        txtPosizione.setKeyMaskType("NUMERIC_INT");
        txtPosizione.setMaxLength(7);
        txtPosizione.setToolTipText("<html>\nImpostare la posizione della fattura se si<br>\ndesidera annullare una singola fattura.\n</html>");
        
        jLabel3.setText("Progressivo Invio");
        
        txtProgressivo.setDataType("NUMERIC_INTEGER");
        txtProgressivo.setKeyMaskType("NUMERIC_INT");
        txtProgressivo.setObligatory(true);
        txtProgressivo.setObligatoryMessage("Imposta un progressivo di invio");
        jLabel4.setText("Partita IVA");
        
        txtPiva.setObligatory(true);
        txtPiva.setObligatoryMessage("Imposta la partita IVA");
        // Three rows: progressive and VAT number on the first, file identifier on the second,
        // position on the third, with the inputs held at fixed preferred widths.
        GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        daoMask1Layout.setHorizontalGroup(
        daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(daoMask1Layout.createSequentialGroup()
        .addContainerGap()
        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(daoMask1Layout.createSequentialGroup()
        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addComponent(jLabel1)
        .addComponent(jLabel2))
        .addGap(44, 44, 44)
        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addComponent(txtIdFile, GroupLayout.PREFERRED_SIZE, 155, GroupLayout.PREFERRED_SIZE)
        .addComponent(txtPosizione, GroupLayout.PREFERRED_SIZE, 155, GroupLayout.PREFERRED_SIZE)))
        .addGroup(daoMask1Layout.createSequentialGroup()
        .addComponent(jLabel3)
        .addGap(38, 38, 38)
        .addComponent(txtProgressivo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        .addGap(52, 52, 52)
        .addComponent(jLabel4)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(txtPiva, GroupLayout.PREFERRED_SIZE, 154, GroupLayout.PREFERRED_SIZE)))
        .addContainerGap(26, Short.MAX_VALUE))
        );
        daoMask1Layout.setVerticalGroup(
        daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(daoMask1Layout.createSequentialGroup()
        .addContainerGap()
        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
        .addComponent(jLabel3)
        .addComponent(txtProgressivo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        .addComponent(jLabel4)
        .addComponent(txtPiva, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addGap(17, 17, 17)
        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
        .addComponent(jLabel1)
        .addComponent(txtIdFile, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
        .addComponent(jLabel2)
        .addComponent(txtPosizione, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        getContentPane().add(daoMask1, java.awt.BorderLayout.CENTER);
        
        // Sizes the frame to the preferred sizes of the layout just built.
        pack();
    }
    
    /**
     * Evento di chiusura della masera senza salvataggio.
     */
    private void daoMask1DaoEventCancel(it.dao.beans.event.DaoMaskEventCancel evt)
    {
        dispose();
    }
    
    /**
     * Runs the whole generation from the OK button; elabora may return early and leave the form
     * open.
     */
    private void daoMask1DaoEventAfterOk(it.dao.beans.event.DaoMaskEventAfterOk evt)
    {
        elabora();
    }
    
    /**
     * Evento di inizializzazione della maschera dati. <br>
     * Si definisce il progressivo di invio eseguendo un incremento del progressivo utilizzato
     * per l'ultima comunicazione generata.
     */
    private void daoMask1DaoEventReady(it.dao.beans.event.DaoMaskEventReady evt)
    {
        // The counter is scoped by the table name and the mask's setup filter, so each filter
        // keeps its own sequence of sending progressives.
        p_dc = new DaoCounter(
            daoMask1.getConnection(),                 // Connessione
            "",
            "DATI_FATTURE",     // Nome della tabella
            daoMask1.getSetupFilter()
        );
        // The proposed value is the last stored progressive plus one; for example, a stored 41
        // offers 42. The field stays editable, and elabora stores whatever value it holds at the
        // end.
        long n = p_dc.getCounter() + 1;
        txtProgressivo.setValue(new Long(n));
        BaEnAzienda enAzienda = App.Azienda();
        // AZ_PIVACOE falls back to an empty string, which leaves the obligatory VAT field blank
        // for the user to fill.
        txtPiva.setValue(enAzienda.GetField("AZ_PIVACOE", ""));
    }
    
    private void elabora()
    {
        // The progressive is read once and reused for the limit query, the header and the
        // suggested file name.
        Long numero = txtProgressivo.getLong();
        // Gestione limite piano
        if (!DaoSingletonObjectProvider.isLicOk() || DaoSingletonObjectProvider.getJMainFrame().isModuleInstalled(DaoString.decodeHex("4c495445")))
        {
            it.dao.data.DaoQuery dq = new it.dao.data.DaoQuery(daoMask1.getConnection(),
                "SELECT COUNT(DFSD_FILTER) FROM DATI_FATT_SOGGDETT WHERE DFSD_FILTER = ? AND DFSD_CODICE = ? ");
            dq.addParameter(1, daoMask1.getSetupFilter());
            dq.addParameter(2, numero);
            if (dq.getCountFromQuery() > 3 ) 
            {
                JOptionPane.showMessageDialog(
                            DaoSingletonObjectProvider.getJMainFrame(),
                            DaoString.decodeHex("537570657261746f20696c206c696d697465206469206661747475726520706572206c612076657273696f6e652064656d6f2f4c697465"),
                            "Attenzione",
                            JOptionPane.WARNING_MESSAGE);
                return;
            }
        }
        
        it.dao.atlantis.xml.gov.agenziaentrate.ivaservizi.docs.xsd.fatture.v2.DatiFatturaType dati =
            new it.dao.atlantis.xml.gov.agenziaentrate.ivaservizi.docs.xsd.fatture.v2.DatiFatturaType();
        // The version constant fixes the schema version declared in the generated document.
        dati.setVersione(VersioneType.DAT_20);
        
        it.dao.atlantis.xml.gov.agenziaentrate.ivaservizi.docs.xsd.fatture.v2.DatiFatturaHeaderType head =
            new it.dao.atlantis.xml.gov.agenziaentrate.ivaservizi.docs.xsd.fatture.v2.DatiFatturaHeaderType();
        
        // The progressive is left-padded with zeros to five characters, so 42 becomes "00042"; the
        // same padding is used in the file name.
        head.setProgressivoInvio(DaoString.padl(numero .toString(), 5, '0'));
        
        dati.setDatiFatturaHeader(head);

        ANNType ann = new ANNType();
        ann.setIdFile(txtIdFile.getString());
        // A position of zero means no single invoice is targeted, so the element is omitted and
        // the ANN block refers to the whole file.
        if (txtPosizione.getInteger().intValue() != 0)
        {
            ann.setPosizione(txtPosizione.getInteger());
        }

        dati.setANN(ann);

        JFileChooser jFileChooser1 = new JFileChooser();
        jFileChooser1.setDialogTitle("Salvataggio comunicazione...");
        BaEnAzienda enAz = App.Azienda();
        // The suggested name joins the company's AZ_ISOSTATO value, the VAT number, "_ANN_" and
        // the padded progressive. With "IT", "12345678901" and 42 this gives
        // "IT12345678901_ANN_00042.xml".
        String fileName = enAz.GetField("AZ_ISOSTATO", "") + txtPiva.getString() + "_";
        fileName += "ANN";
        fileName += "_" + DaoString.padl(numero .toString(), 5, '0') + ".xml";
        jFileChooser1.setSelectedFile(new File(fileName));

        // If the save dialog is cancelled, nothing is written, the counter is untouched and the
        // form stays open.
        if (jFileChooser1.showSaveDialog(daoMask1.getMainFrame()) == JFileChooser.APPROVE_OPTION)
        {
            File fileComnunic = jFileChooser1.getSelectedFile(); 
            // A chosen name without an extension gets ".xml" appended, so "comunic" becomes
            // "comunic.xml"; the overwrite check that follows uses this final name.
            if (DaoString.getNotNullString(DaoFileUtil.getExtension(fileComnunic)).equals(""))
                fileComnunic = new File(fileComnunic.getPath() + ".xml");
            if (fileComnunic.exists())
            {
                int risposta = JOptionPane.showConfirmDialog(
                                    DaoSingletonObjectProvider.getJMainFrame(),
                                    "File gia presente. Sovrascrivere?",
                                    "Attenzione",
                                    JOptionPane.YES_NO_OPTION,
                                    JOptionPane.QUESTION_MESSAGE);
                // Only an explicit Yes lets the overwrite go ahead; No or closing the dialog
                // stops the generation.
                if (risposta != JOptionPane.YES_OPTION)          // Non sovrascrivere
                {
                    DaoSingletonObjectProvider.getJMainFrame().
                        showMessage("Generazione annullata.", 1, false, true);
                    return;
                }
            }
            
            try
            {
                // The JAXB context is built from the package of the generated schema classes, so
                // every type referenced from DatiFatturaType must belong to that package.
                javax.xml.bind.JAXBContext jc = javax.xml.bind.JAXBContext.newInstance("it.dao.atlantis.xml.gov.agenziaentrate.ivaservizi.docs.xsd.fatture.v2");
                javax.xml.bind.Marshaller marshaller = jc.createMarshaller();
                // Asks the marshaller for indented, human-readable output.
                marshaller.setProperty("jaxb.formatted.output", true);
                // The root element is supplied explicitly as a JAXBElement named DatiFattura in
                // the schema's namespace, wrapping the DatiFatturaType built above, and is written
                // straight to the chosen file.
                marshaller.marshal(new javax.xml.bind.JAXBElement(new javax.xml.namespace.QName("http://ivaservizi.agenziaentrate.gov.it/docs/xsd/fatture/v2.0", "DatiFattura"),DatiFatturaType.class, dati), fileComnunic);
                
                // Reported as soon as the file is written, before any validation; when the schema
                // is found, the same message is shown again after validation succeeds.
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione terminata.", 3, false, true);
                
                // Validazione
                java.io.File fileXsd = new java.io.File("./res/comunic_fatture/DatiFatturav2.0.xsd");
                // Validation runs only when the schema file exists under the relative ./res path,
                // which depends on the working directory. If the file is missing, the XML stays
                // written without validation, the counter is advanced and the form closes.
                if (fileXsd.exists())
                {
                try 
                {
                        javax.xml.validation.SchemaFactory factory = javax.xml.validation.SchemaFactory.newInstance("http://www.w3.org/2001/XMLSchema"); // create a SchemaFactory capable of understanding WXS schemas
                        javax.xml.validation.Schema schema = factory.newSchema(fileXsd); // load a WXS schema, represented by a Schema instance
                        javax.xml.validation.Validator validator = schema.newValidator(); // create a Validator instance, which can be used to validate an instance document
                        validator.validate(new javax.xml.transform.stream.StreamSource(fileComnunic)); // validate the generated file
                        
                        // With the schema available, the counter is advanced only after the file
                        // has been written and has passed schema validation. A file that fails validation leaves the
                        // stored progressive unchanged, so the next opening of the form offers the
                        // same number again.
                        p_dc.setCounter(txtProgressivo.getLong());
                        DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione terminata.", 3, false, true);
                        // Closing here ends the form only after the counter has been stored.
                        dispose();
                }
                catch (Exception e)
                {
                    // Validation errors are shown in a log window, with each ';' in the exception
                    // text turned into a line break. The form stays open, and the written file
                    // remains on disk for the user to correct and regenerate.
                    DaoLogForm dl = new DaoLogForm(true);
                    dl.setTitle("Controllo validazione XML - Errori rilevati nel file generato.");
                    dl.setText(DaoString.replace(e.toString(), ";", System.getProperty("line.separator")));
                    dl.setVisible(true);
                }
                }
                else
                {
                    p_dc.setCounter(txtProgressivo.getLong());
                    dispose();
                }
            }
            catch (Exception ex)
            {            
                // Failures in building the JAXB context or in marshalling end here: an error
                // message is shown, the counter is not advanced and the form stays open.
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
            }
        }
    }
}

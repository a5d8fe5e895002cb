/*
 * Shows an internal frame where the user picks stored VAT settlement periods and fills in header
 * data, then writes them as an XML communication file through JAXB. The load handler takes the
 * connection and setup filter from daoMask1 and prefills the year and taxpayer data, either from
 * the company record or from JSON settings saved in a registry entry. It then fills the activity
 * combo and calls elencaPeriodi, which loads the matching LIQ_IVA rows into the table. The OK
 * handler runs generazioneXML: it builds a Fornitura from the form values with one Modulo per
 * selected row, asks for a target file, marshals it, saves the form values back as JSON and opens
 * a summary report. p_connection, p_filter and p_model are set in the load handler, so
 * elencaPeriodi and generazioneXML depend on it having run first.
 */
package it.dao.atlantis.base.dialog;

import com.fasterxml.jackson.databind.ObjectMapper;

import it.dao.atlantis.Main;
import it.dao.atlantis.base.data.entity.BaEnAzienda;
import it.dao.atlantis.base.data.entity.BaEnEsercizio;
import it.dao.atlantis.base.data.entity.BaEnLiquidazioneIva;
import it.dao.atlantis.base.data.entity.BaEnRegistro;
import it.dao.atlantis.base.proc.BaPrRegIvaUtil;
import it.dao.atlantis.util.App;
import it.dao.atlantis.util.UtReport;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.atlantis.xml.gov.agenziaentrate.specifichetecniche.sco.ivp.ComunicazioneIVPType;
import it.dao.atlantis.xml.gov.agenziaentrate.specifichetecniche.sco.ivp.DatiContabiliIVPType;
import it.dao.atlantis.xml.gov.agenziaentrate.specifichetecniche.sco.ivp.Fornitura;
import it.dao.atlantis.xml.gov.agenziaentrate.specifichetecniche.sco.ivp.FrontespizioIVPType;
import it.dao.atlantis.xml.gov.agenziaentrate.specifichetecniche.sco.ivp.IntestazioneIVPType;
import it.dao.beans.DaoCheckbox;
import it.dao.beans.DaoCombobox;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoJList;
import it.dao.beans.DaoLabel;
import it.dao.beans.DaoMask;
import it.dao.beans.DaoTabbedPane;
import it.dao.beans.DaoTable;
import it.dao.beans.event.DaoMaskEventAfterOk;
import it.dao.beans.event.DaoMaskEventAfterSearch;
import it.dao.beans.event.DaoMaskEventBeforeOk;
import it.dao.beans.event.DaoMaskEventBeforeSearch;
import it.dao.beans.event.DaoMaskEventCancel;
import it.dao.beans.event.DaoMaskEventListener;
import it.dao.beans.event.DaoMaskEventLoad;
import it.dao.beans.event.DaoMaskEventReady;
import it.dao.data.DaoQuery;
import it.dao.frame.DaoLogForm;
import it.dao.table.DaoVectorResultSetTableModel;
import it.dao.text.DaoNumberFormatter;
import it.dao.util.DaoArray;
import it.dao.util.DaoFileUtil;
import it.dao.util.DaoFilterParam;
import it.dao.util.DaoList;
import it.dao.util.DaoListDb;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.util.filefilter.DaoFileFilterXml;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.Marshaller;
import javax.xml.namespace.QName;

import org.apache.commons.lang3.StringUtils;

/**
 * Generazione del file xml per la liquidazione Iva
 * 
 */
public class BaMkLiqIvaXml extends javax.swing.JInternalFrame 
{
//** Ditta collegata
 private Connection   p_connection;
//** Filtro impostazioni applicazioni
 private String       p_filter = "";
 /**
  * Full result of the last period listing, including the activity code column; replaced by each
  * call to elencaPeriodi.
  */
 private DaoList      p_dataList;
 /**
  * Model behind daoTable1, created in the load handler. generazioneXML reads esercizio, period
  * code and activity code from its columns 0, 1 and 3 using the selected row indexes.
  */
 private DaoVectorResultSetTableModel p_model;
 /**
  * "S"/"N" checkbox bound to XML_FIRMA; generazioneXML writes "S" as 1 and anything else as 0.
  */
 private DaoCheckbox chkFirma;
 private DaoCheckbox chkFirmaInc;
 /**
  * When selected, every selected row with stored period code T4 is written to the file as quarter
  * 5.
  */
 private DaoCheckbox chkTrim5;
 /**
  * Holds the activity code. Its value filters the period query and is passed to the report as
  * ATTIVITA.
  */
 private DaoCombobox cmbAttivita;
 /**
  * Declarant role code. It becomes required only while a declarant fiscal code is present (see
  * txtCodFiscFocusLost).
  */
 private DaoCombobox cmbCarica;
 /**
  * Group settlement flag with values "", "S" or "N"; the empty value leaves the element out of the
  * file.
  */
 private DaoCombobox cmbLiqGrp;
 /**
  * Form container. Its getFieldValue/setFieldValue exchange a Hashtable keyed by the db field
  * names set on each input, and generazioneXML and the settings JSON use these keys.
  */
 private DaoMask daoMask1;
 private DaoTabbedPane daoTabbedPane1;
 private DaoTabbedPane daoTabbedPane2;
 private DaoTable daoTable1;
 private JLabel jLabel1;
 private JLabel jLabel24;
 private JLabel jLabel25;
 private JLabel jLabel26;
 private JLabel jLabel27;
 private JLabel jLabel28;
 private JLabel jLabel29;
 private JLabel jLabel3;
 private JLabel jLabel30;
 private JLabel jLabel31;
 private JLabel jLabel32;
 private JLabel jLabel33;
 private JLabel jLabel7;
 private JLabel jLabel9;
 private JPanel jPanel1;
 private JPanel jPanel10;
 private JPanel jPanel5;
 private JPanel jPanel6;
 private JPanel jPanel7;
 private JPanel jPanel8;
 private JPanel jPanel9;
 private JScrollPane jScrollPane1;
 private JScrollPane jScrollPane4;
 private DaoLabel lblEsercizio;
 /**
  * Preparation choice with values "", "1" or "2"; only "2" makes generazioneXML write the
  * intermediary fields.
  */
 private DaoJList lstPredisposta;
 /**
  * Tax year, bound to XML_ANNO. It is left out of the saved settings, so the year derived from the
  * exercise end date on load is not overwritten.
  */
 private DaoEdit txtAnno;
 private DaoEdit txtCodFisc;
 private DaoEdit txtCodFisc1;
 private DaoEdit txtCodFiscContrib;
 private DaoEdit txtCodFiscIntermed;
 /**
  * Commitment date, bound to XML_DTIMPEGNO. It is never saved in the settings, so it starts empty
  * on each opening.
  */
 private DaoEdit txtDtImpegno;
 /**
  * Exercise code. Its link must be resolved before elencaPeriodi, which uses its string value as
  * the second query parameter.
  */
 private DaoEdit txtEsercizio;
 private DaoEdit txtPivaContrib;
 private DaoEdit txtPivaControl;
 /**
  * Last month for the group, bound to XML_MESE_GRP and copied unchanged into UltimoMese when not
  * empty.
  */
 private DaoEdit txtUltMese;
 /**
  * Builds the widgets only. The connection, lists and saved values arrive later through the mask's
  * load event.
  */
 public BaMkLiqIvaXml() 
 {
  initComponents();
 }
 
 /**
  * Creates every widget and binds each input to the db field name used as its key in the mask's
  * value table. It wires the mask events and lays out two nested tab panes: period selection, and
  * a front page with general data and presentation commitment.
  */
 private void initComponents() {//GEN-BEGIN:initComponents
        daoMask1 = new DaoMask();
        daoTabbedPane1 = new DaoTabbedPane();
        jPanel5 = new JPanel();
        jPanel1 = new JPanel();
        jLabel3 = new JLabel();
        txtEsercizio = new DaoEdit();
        lblEsercizio = new DaoLabel();
        jLabel7 = new JLabel();
        cmbAttivita = new DaoCombobox();
        jScrollPane1 = new JScrollPane();
        daoTable1 = new DaoTable();
        jPanel6 = new JPanel();
        daoTabbedPane2 = new DaoTabbedPane();
        jPanel7 = new JPanel();
        jLabel9 = new JLabel();
        txtAnno = new DaoEdit();
        jPanel8 = new JPanel();
        jLabel1 = new JLabel();
        txtPivaContrib = new DaoEdit();
        jLabel24 = new JLabel();
        txtPivaControl = new DaoEdit();
        jLabel25 = new JLabel();
        txtUltMese = new DaoEdit();
        jLabel32 = new JLabel();
        txtCodFiscContrib = new DaoEdit();
        cmbLiqGrp = new DaoCombobox();
        jLabel33 = new JLabel();
        jPanel9 = new JPanel();
        jLabel26 = new JLabel();
        txtCodFisc = new DaoEdit();
        jLabel27 = new JLabel();
        txtCodFisc1 = new DaoEdit();
        jLabel28 = new JLabel();
        cmbCarica = new DaoCombobox();
        chkFirma = new DaoCheckbox();
        chkTrim5 = new DaoCheckbox();
        jPanel10 = new JPanel();
        jLabel29 = new JLabel();
        txtCodFiscIntermed = new DaoEdit();
        jLabel30 = new JLabel();
        jLabel31 = new JLabel();
        txtDtImpegno = new DaoEdit();
        jScrollPane4 = new JScrollPane();
        lstPredisposta = new DaoJList();
        chkFirmaInc = new DaoCheckbox();

        daoMask1.setCaptionCancel("Annulla");
        daoMask1.setCaptionOk("Genera file");
        daoMask1.setContainerTitle("Generazione file liquidazione telematica");
        daoMask1.setFirstComponentFocus(txtAnno);
        daoMask1.setHeplId(2778);
        // Only the cancel, load and after-OK events are handled; the other callbacks are
        // intentionally empty.
        daoMask1.addDaoListener(new DaoMaskEventListener() {
            public void daoEventAfterSearch(DaoMaskEventAfterSearch evt) {
            }
            public void daoEventBeforeSearch(DaoMaskEventBeforeSearch evt) {
            }
            public void daoEventCancel(DaoMaskEventCancel evt) {
                daoMask1DaoEventCancel(evt);
            }
            public void daoEventLoad(DaoMaskEventLoad evt) {
                daoMask1DaoEventLoad(evt);
            }
            public void daoEventAfterOk(DaoMaskEventAfterOk evt) {
                daoMask1DaoEventAfterOk(evt);
            }
            public void daoEventBeforeOk(DaoMaskEventBeforeOk evt) {
            }
            public void daoEventReady(DaoMaskEventReady evt) {
            }
        });

        jPanel1.setBorder(BorderFactory.createTitledBorder("Selezione"));
        jLabel3.setText("Esercizio");

        // The search id lets the user pick an exercise. The link query fills lblEsercizio with its
        // description, and isLinkOk reports whether the code resolved.
        txtEsercizio.setDataType("TEXT");
        txtEsercizio.setIdSearch("ESERCIZI");
        txtEsercizio.setLinkComponent(new DaoLabel[] {lblEsercizio});
        txtEsercizio.setLinkQueryId("ESERCIZI_DEC");
        txtEsercizio.setObligatoryMessage("Impostare l'esercizio");

        jLabel7.setText("Attivit\u00e0");

        // Required because elencaPeriodi and the report both filter by the chosen activity.
        cmbAttivita.setObligatory(true);
        cmbAttivita.setObligatoryMessage("Selezionare un'attivit\u00e0");

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel7, GroupLayout.PREFERRED_SIZE, 88, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel3))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(cmbAttivita, GroupLayout.PREFERRED_SIZE, 273, GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(txtEsercizio, GroupLayout.PREFERRED_SIZE, 75, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(lblEsercizio, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel7)
                    .addComponent(cmbAttivita, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(txtEsercizio, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblEsercizio, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        // Selected rows here determine which modules go into the file.
        jScrollPane1.setViewportView(daoTable1);

        GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
        jPanel5.setLayout(jPanel5Layout);
        jPanel5Layout.setHorizontalGroup(
            jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel5Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 654, Short.MAX_VALUE))
                .addContainerGap())
        );
        jPanel5Layout.setVerticalGroup(
            jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel5Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 277, Short.MAX_VALUE)
                .addContainerGap())
        );

        daoTabbedPane1.addTab("Selezione periodi", jPanel5);

        jLabel9.setText("Anno d'imposta");

        // Read in generazioneXML as annoImposta and used in the default file name.
        txtAnno.setDbFieldName("XML_ANNO");
        txtAnno.setKeyMaskType("NUMERIC_INT");
        txtAnno.setMaxLength(4);
        txtAnno.setObligatory(true);
        txtAnno.setObligatoryMessage("Indicare l'anno d'imposta");
        txtAnno.setToolTipText("Anno solare cui si riferisce la comunicazione");
        // With a maximum length of 4, the year is padded with leading zeros to four digits.
        txtAnno.setZeroFill(true);

        jPanel8.setBorder(BorderFactory.createTitledBorder("Contribuente"));
        jLabel1.setText("Partita Iva");
        jLabel1.setToolTipText("N. partita iva del soggetto d'imposta");

        // Written as PartitaIVA in the front page and passed to the report as p_iva.
        txtPivaContrib.setDbFieldName("XML_PIVA");
        txtPivaContrib.setMaxLength(11);
        txtPivaContrib.setObligatory(true);
        txtPivaContrib.setObligatoryMessage("Indicare la partita iva del contribuente");

        jLabel24.setText("Partita Iva della controllante");

        // Optional; PIVAControllante is written only when this is not empty.
        txtPivaControl.setDbFieldName("XML_PIVA_GRP");
        txtPivaControl.setMaxLength(11);

        jLabel25.setText("Ultimo mese");

        txtUltMese.setDbFieldName("XML_MESE_GRP");
        txtUltMese.setKeyMaskType("NUMERIC_INT");
        txtUltMese.setMaxLength(2);
        txtUltMese.setZeroFill(true);

        jLabel32.setText("Cod. Fiscale");
        jLabel32.setToolTipText("N. partita iva del soggetto d'imposta");

        // Written as CodiceFiscale in the front page and used in the default output file name.
        txtCodFiscContrib.setDbFieldName("XML_CODFISC");
        txtCodFiscContrib.setMaxLength(16);
        txtCodFiscContrib.setObligatory(true);
        txtCodFiscContrib.setObligatoryMessage("Indicare il codice fiscale del contribuente");

        cmbLiqGrp.setDbFieldName("XML_LIQ_GRP");
        // Parallel arrays: "Non impostato" maps to "" (element omitted), "Si" to "S" (written as
        // 1) and "No" to "N" (written as 0).
        cmbLiqGrp.setListData(new String[] {"Non impostato", "Si", "No"});
        cmbLiqGrp.setListValue(new String[] {"", "S", "N"});

        jLabel33.setText("Liquidazione del gruppo");

        GroupLayout jPanel8Layout = new GroupLayout(jPanel8);
        jPanel8.setLayout(jPanel8Layout);
        jPanel8Layout.setHorizontalGroup(
            jPanel8Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel8Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel8Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 180, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel24, GroupLayout.PREFERRED_SIZE, 174, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel33, GroupLayout.PREFERRED_SIZE, 162, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel8Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel8Layout.createSequentialGroup()
                        .addGroup(jPanel8Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                            .addGroup(GroupLayout.Alignment.LEADING, jPanel8Layout.createSequentialGroup()
                                .addComponent(txtPivaContrib, GroupLayout.PREFERRED_SIZE, 116, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabel32, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                            .addGroup(GroupLayout.Alignment.LEADING, jPanel8Layout.createSequentialGroup()
                                .addComponent(txtPivaControl, GroupLayout.PREFERRED_SIZE, 116, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabel25, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE)))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel8Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(jPanel8Layout.createSequentialGroup()
                                .addComponent(txtUltMese, GroupLayout.PREFERRED_SIZE, 42, GroupLayout.PREFERRED_SIZE)
                                .addGap(0, 0, Short.MAX_VALUE))
                            .addComponent(txtCodFiscContrib, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                    .addGroup(jPanel8Layout.createSequentialGroup()
                        .addComponent(cmbLiqGrp, GroupLayout.PREFERRED_SIZE, 116, GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        jPanel8Layout.setVerticalGroup(
            jPanel8Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel8Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel8Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(txtPivaContrib, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel32)
                    .addComponent(txtCodFiscContrib, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel8Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel24)
                    .addComponent(txtPivaControl, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel25)
                    .addComponent(txtUltMese, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel8Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(cmbLiqGrp, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel33))
                .addContainerGap())
        );

        jPanel9.setBorder(BorderFactory.createTitledBorder("Dichiarante (compilare se diverso dal contribuente)"));
        jLabel26.setText("Cod. Fiscale");

        // A non-empty value here adds CodiceFiscaleDichiarante/CodiceCarica to the header and
        // CFDichiarante/CodiceCaricaDichiarante to the front page.
        txtCodFisc.setDbFieldName("XML_CODFISC_DIC");
        // On each focus loss, makes the role combo required or optional depending on whether this
        // field is empty.
        txtCodFisc.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtCodFiscFocusLost(evt);
            }
        });

        jLabel27.setText("Cod. Fiscale soc. dichiarante");

        // Written as CodiceFiscaleSocieta only when not empty, independent of the declarant fiscal
        // code.
        txtCodFisc1.setDbFieldName("XML_CODFISC_SOCDIC");

        jLabel28.setText("Codice carica");

        cmbCarica.setDbFieldName("XML_CARICA");

        GroupLayout jPanel9Layout = new GroupLayout(jPanel9);
        jPanel9.setLayout(jPanel9Layout);
        jPanel9Layout.setHorizontalGroup(
            jPanel9Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel9Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel9Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel9Layout.createSequentialGroup()
                        .addComponent(jLabel27, GroupLayout.PREFERRED_SIZE, 180, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(txtCodFisc1, GroupLayout.PREFERRED_SIZE, 188, GroupLayout.PREFERRED_SIZE))
                    .addGroup(jPanel9Layout.createSequentialGroup()
                        .addGroup(jPanel9Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel26, GroupLayout.PREFERRED_SIZE, 180, GroupLayout.PREFERRED_SIZE)
                            .addGroup(jPanel9Layout.createSequentialGroup()
                                .addGap(12, 12, 12)
                                .addComponent(jLabel28)))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel9Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(txtCodFisc, GroupLayout.PREFERRED_SIZE, 188, GroupLayout.PREFERRED_SIZE)
                            .addComponent(cmbCarica, GroupLayout.PREFERRED_SIZE, 375, GroupLayout.PREFERRED_SIZE))))
                .addContainerGap(36, Short.MAX_VALUE))
        );
        jPanel9Layout.setVerticalGroup(
            jPanel9Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel9Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel9Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel26)
                    .addComponent(txtCodFisc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel9Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel28)
                    .addComponent(cmbCarica, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel9Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel27)
                    .addComponent(txtCodFisc1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        chkFirma.setDbFieldName("XML_FIRMA");
        chkFirma.setText("Firma");
        chkFirma.setToolTipText("<html>Spuntare se su dichiarazione<br>cartacea \u00e8 stata apposta la firma</html>");
        chkFirma.setValueSelected("S");
        chkFirma.setValueUnselected("N");

        // Stored as "S"/"N"; the substitution to quarter 5 happens per row inside the module loop
        // of generazioneXML.
        chkTrim5.setDbFieldName("XML_TRIM5");
        chkTrim5.setText("Liquidazione trimestrale ai sensi dell'art. 7 del D.P.R. n. 542/99 ");
        chkTrim5.setToolTipText("<html>\nPer i contribuenti che hanno optato per la liquidazione<br>\ntrimestrale ai sensi dell?art. 7 del D.P.R. n. 542/99<br>\nindicano \"5\" per il quarto trimestre.\n</html>");
        chkTrim5.setValueSelected("S");
        chkTrim5.setValueUnselected("N");

        GroupLayout jPanel7Layout = new GroupLayout(jPanel7);
        jPanel7.setLayout(jPanel7Layout);
        jPanel7Layout.setHorizontalGroup(
            jPanel7Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel7Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel7Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jPanel8, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jPanel9, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(jPanel7Layout.createSequentialGroup()
                        .addGroup(jPanel7Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(chkFirma, GroupLayout.PREFERRED_SIZE, 94, GroupLayout.PREFERRED_SIZE)
                            .addGroup(jPanel7Layout.createSequentialGroup()
                                .addComponent(jLabel9)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(txtAnno, GroupLayout.PREFERRED_SIZE, 87, GroupLayout.PREFERRED_SIZE)))
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addGroup(GroupLayout.Alignment.TRAILING, jPanel7Layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(chkTrim5, GroupLayout.PREFERRED_SIZE, 384, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        jPanel7Layout.setVerticalGroup(
            jPanel7Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel7Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel7Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel9)
                    .addComponent(txtAnno, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(chkTrim5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jPanel8, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel9, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(chkFirma, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        // Inner tab with year, taxpayer, declarant and signature data.
        daoTabbedPane2.addTab("Dati Generali", jPanel7);

        jLabel29.setText("Codice fiscale incaricato");

        // Written as CFIntermediario only when XML_PREDISPOSTA is "2" and this is not empty.
        txtCodFiscIntermed.setDbFieldName("XML_CODFISC_INC");
        txtCodFiscIntermed.setMaxLength(16);

        jLabel30.setText("Impegno alla presentazione");

        jLabel31.setText("Data impegno");

        // The DATE type makes the mask return a java.util.Date, which generazioneXML casts
        // directly and formats as ddMMyyyy, so one day of the ninth month becomes "01092…" style
        // day-month-year digits with no separators.
        txtDtImpegno.setDataType("DATE");
        txtDtImpegno.setDbFieldName("XML_DTIMPEGNO");
        txtDtImpegno.setKeyMaskType("DATE");

        // Items and their codes are added in the load handler, not here.
        lstPredisposta.setDbFieldName("XML_PREDISPOSTA");
        jScrollPane4.setViewportView(lstPredisposta);

        // Intermediary signature, written as 1 for "S" and 0 otherwise, but only when the
        // communication is prepared by the sender.
        chkFirmaInc.setDbFieldName("XML_FIRMA_INC");
        chkFirmaInc.setText("Firma");
        chkFirmaInc.setToolTipText("<html>Spuntare se su dichiarazione<br>cartacea \u00e8 stata apposta la firma</html>");
        chkFirmaInc.setValueSelected("S");
        chkFirmaInc.setValueUnselected("N");

        GroupLayout jPanel10Layout = new GroupLayout(jPanel10);
        jPanel10.setLayout(jPanel10Layout);
        jPanel10Layout.setHorizontalGroup(
            jPanel10Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel10Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel10Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel29)
                    .addComponent(jLabel30)
                    .addComponent(jLabel31))
                .addGap(18, 18, 18)
                .addGroup(jPanel10Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane4, GroupLayout.DEFAULT_SIZE, 451, Short.MAX_VALUE)
                    .addGroup(jPanel10Layout.createSequentialGroup()
                        .addGroup(jPanel10Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(chkFirmaInc, GroupLayout.PREFERRED_SIZE, 94, GroupLayout.PREFERRED_SIZE)
                            .addComponent(txtCodFiscIntermed, GroupLayout.PREFERRED_SIZE, 201, GroupLayout.PREFERRED_SIZE)
                            .addComponent(txtDtImpegno, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        jPanel10Layout.setVerticalGroup(
            jPanel10Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel10Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel10Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel29)
                    .addComponent(txtCodFiscIntermed, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel10Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane4, GroupLayout.PREFERRED_SIZE, 64, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel30))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel10Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel31)
                    .addComponent(txtDtImpegno, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(chkFirmaInc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        // Second inner tab, holding the fields that only matter when the sender prepared the
        // communication.
        daoTabbedPane2.addTab("Impegno alla presentazione telematica", jPanel10);

        GroupLayout jPanel6Layout = new GroupLayout(jPanel6);
        jPanel6.setLayout(jPanel6Layout);
        jPanel6Layout.setHorizontalGroup(
            jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel6Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(daoTabbedPane2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
        jPanel6Layout.setVerticalGroup(
            jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel6Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(daoTabbedPane2, GroupLayout.DEFAULT_SIZE, 375, Short.MAX_VALUE)
                .addContainerGap())
        );

        // Outer tab that contains both inner tabs.
        daoTabbedPane1.addTab("Frontespizio", jPanel6);

        GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        daoMask1Layout.setHorizontalGroup(
            daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(daoTabbedPane1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        daoMask1Layout.setVerticalGroup(
            daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(daoTabbedPane1, GroupLayout.DEFAULT_SIZE, 427, Short.MAX_VALUE)
        );

        // The mask fills the frame; pack sizes the frame to the layout's preferred sizes.
        getContentPane().add(daoMask1, BorderLayout.CENTER);

        pack();
    }//GEN-END:initComponents

 /**
  * Keeps the role combo's required state in step with the declarant fiscal code: required when a
  * code is entered, optional when it is cleared. This matches generazioneXML, which writes the
  * role only together with that code.
  */
 private void txtCodFiscFocusLost(FocusEvent evt) {//GEN-FIRST:event_txtCodFiscFocusLost
  if (DaoString.getNotNullString(txtCodFisc.getValue()).equals(""))
   cmbCarica.setObligatory(false);
  else
   cmbCarica.setObligatory(true);
 }//GEN-LAST:event_txtCodFiscFocusLost

 /**
  * Runs once the mask has its connection. It captures the connection and filter, adds the listing
  * button, fills the fixed lists, prefills the fields and finally loads the periods. If the
  * current exercise is missing, it stops early and the remaining steps do not run.
  */
 private void daoMask1DaoEventLoad(DaoMaskEventLoad evt) {//GEN-FIRST:event_daoMask1DaoEventLoad
  p_connection = daoMask1.getConnection();
  p_filter = daoMask1.getSetupFilter();
  // Extra toolbar button that reruns elencaPeriodi, for example after changing the exercise or the
  // activity.
  JButton but = new JButton();
  but.setText("Elenca Periodi");
  but.setMaximumSize(new Dimension(180, 32));
  but.setToolTipText("Elenca periodi con liquidazioni generate");
  but.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_funnel.png")));
  daoMask1.addButton(but, true);
  but.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
          elencaPeriodi();
      }
  });
  daoTable1.setRowSelectionAllowed(true);
  daoTable1.setColumnSelectionAllowed(false);
  daoTable1.getSelectionModel().setSelectionInterval(0, 0);
  daoTable1.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
  // Multiple intervals are allowed because each selected row becomes its own Modulo in the output
  // file.
  daoTable1.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
  p_model = new DaoVectorResultSetTableModel();
  // Visible captions for the first three columns; the fourth column, the activity code, is hidden
  // by setData.
  String[] colNames = new String[]{"Esercizio", "Cod. periodo", "Descr. periodo"};
  p_model.setColumnsName(colNames);
  // Item codes "", "1" and "2" are the values stored under XML_PREDISPOSTA; "2" triggers the
  // intermediary block.
  lstPredisposta.addItem("-- non impostato --", "");
  lstPredisposta.addItem("Comunicazione prodisposta dal contribuente", "1");
  lstPredisposta.addItem("Comunicazione predisposta da chi effettua l'invio", "2");
  // The empty code is the "not selected" entry; the other codes are copied verbatim into
  // CodiceCarica and CodiceCaricaDichiarante.
  cmbCarica.addItem("-- non selezionata --", "");
  cmbCarica.addItem("Rappresentante legale, negoziale o di fatto, socio amministratore", "1");
  cmbCarica.addItem("Rappresentante di minore, inabilitato o interdetto, ovvero curatore ....", "2");
  cmbCarica.addItem("Curatore fallimentare", "3");
  cmbCarica.addItem("Commissario liquidatore", "4");
  cmbCarica.addItem("Commissario giudiziale", "5");
  cmbCarica.addItem("Rappresentante fiscale di soggetto non residente", "6");
  cmbCarica.addItem("Erede", "7");
  cmbCarica.addItem("Liquidatore (liquidazione volontaria)", "8");
  cmbCarica.addItem("Soggetto tenuto a presentare la dichiarazione in caso di operazioni straordinarie", "9");
  cmbCarica.addItem("Soggetto esercente l'attivit\u00e0 tutoria del minore o interdetto in relazione...", "11");
  cmbCarica.addItem("Liquidatore (liquidazione volontaria di ditta individuale - periodo ante messa...", "12");
  cmbCarica.addItem("Amministratore di condominio", "13");
  cmbCarica.addItem("Soggetto che sottoscrive la dichiarazione per conto di una pubblica amministrazione", "14");
  cmbCarica.addItem("Commissario liquidatore di una pubblica amministrazione ", "15");
  // Starts unset, so a new setup writes no intermediary data unless the user chooses "2" or saved
  // settings restore it.
  lstPredisposta.setValue("");
  Main mn = (Main)DaoSingletonObjectProvider.getJMainFrame();
  BaEnEsercizio enEser = new BaEnEsercizio(mn.getEsercizio());
  // Without a valid exercise, the frame stays open but the registry defaults, activities and
  // period listing are never loaded.
  if (enEser.Exists() == false)
  {
   DaoSingletonObjectProvider.getJMainFrame().showMessage("Esercizio " + mn.getEsercizio() + " non trovato!", 1, false, true);
   return;
  }
  // The tax year defaults to the calendar year of the exercise end date; for an exercise ending in
  // December of year Y the field shows Y. With no end date the field stays empty.
  Date dtFinEser = (Date)enEser.GetField("ES_DTFIN");
  if (dtFinEser != null)
  {
   Calendar cal = Calendar.getInstance();
   cal.setTime(dtFinEser);
   txtAnno.setValue(String.valueOf(cal.get(Calendar.YEAR)));
  }
  // Saved settings are stored per setup filter under the key p_filter + "_TELEM_LIQIVA", the same
  // key generazioneXML writes after a successful export.
  BaEnRegistro enRegistro = App.Registro(p_filter + "_TELEM_LIQIVA");
  // First use for this filter: take the VAT number and fiscal code from the company record.
  if (enRegistro.Exists() == false)
  {
 // Imposto dati di default
   BaEnAzienda enAzienda = App.Azienda();
   txtPivaContrib.setValue(enAzienda.GetField("AZ_PIVACOE", ""));
   txtCodFiscContrib.setValue(enAzienda.GetField("AZ_CODFISC", ""));
  }
  else
  {
 // Utilizza dati inseriti in precedenza
   String json = (String)enRegistro.GetField("RE_VALORE", "");
   // Jackson turns the stored JSON object into a Hashtable keyed by db field names, and
   // setFieldValue pushes each value into the matching input. If parsing fails, an error is shown
   // and neither the saved values nor the company defaults are applied.
   ObjectMapper mapper = new ObjectMapper();
   try
   {
    Hashtable<String, Object> impostazioni = mapper.readValue(json, Hashtable.class);
    daoMask1.setFieldValue(impostazioni);
   }
   catch (IOException ex)
   {
    DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
   }
  }
  // Setting the exercise and executing its link fills the description label and makes isLinkOk
  // meaningful before elencaPeriodi runs.
  txtEsercizio.setValue(mn.getEsercizio());
  txtEsercizio.executeLink();
  // Multi-activity mode is on only when the fixed setting equals "S"; any other value, including
  // empty, means single activity.
  boolean multiAtt = UtSingletonObjectProvider.getEnFissi().GetField("FS2_IVA_MULTIATT", "").equals("S");
  // Reads the activities of the current setup filter; AI_ATTPRINC marks the main one.
  DaoQuery dq = new DaoQuery(daoMask1.getConnection(), "SELECT AI_CODICE,AI_DESCR,AI_ATTPRINC FROM ATTIVITA_IVA WHERE AI_FILTER=? ");
  dq.addParameter(1, daoMask1.getSetupFilter());
  DaoList dl = dq.getDaoList();
  if (dl != null)
  {
   if (dl.size() > 0)
   {
    // In multi-activity mode every activity is listed; otherwise only rows flagged as main are
    // listed. If none is flagged, the combo stays empty even though rows exist.
    if (multiAtt)
    {
     for (int z = 0; z < dl.size(); z++)
     {
      cmbAttivita.addItem(DaoString.getNotNullString(dl.getValue(z, "AI_DESCR")), DaoNumeric.toInteger(dl.getValue(z, "AI_CODICE")));
     }
    } else
    {
     for (int z = 0; z < dl.size(); z++)
     {
      if (DaoString.getNotNullString(dl.getValue(z, "AI_ATTPRINC")).equals("S"))
      {
       cmbAttivita.addItem(DaoString.getNotNullString(dl.getValue(z, "AI_DESCR")), DaoNumeric.toInteger(dl.getValue(z, "AI_CODICE")));
      }
     }
    }
    if (multiAtt)
    {
     // The summary entry is appended after the real activities, so it is never the first choice,
     // and its value is the constant from BaPrRegIvaUtil.
     cmbAttivita.addItem("Riepilogativo attivit\u00e0", BaPrRegIvaUtil.RIEPILOGO_ATTIVITA);
    }
   } else
   {
    // With no activities defined, a warning is shown and the OK button is disabled, so no file can
    // be generated.
    JOptionPane.showMessageDialog(daoMask1.getMainFrame(), "Nessuna attivit\u00e0 definita.", "Attenzione", JOptionPane.WARNING_MESSAGE);
    daoMask1.getOkButton().setEnabled(false);
   }
  }
  // Lists the periods for whatever activity the combo holds now.
  elencaPeriodi();
 }//GEN-LAST:event_daoMask1DaoEventLoad

 /**
  * Generation runs after the mask has accepted OK, which presumably includes its checks on the
  * required fields.
  */
 private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {//GEN-FIRST:event_daoMask1DaoEventAfterOk
  generazioneXML();
 }//GEN-LAST:event_daoMask1DaoEventAfterOk

 private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {//GEN-FIRST:event_daoMask1DaoEventCancel
  this.dispose();
 }//GEN-LAST:event_daoMask1DaoEventCancel
 /**
  * Builds the full Fornitura in memory from the form values and the selected LIQ_IVA rows, then
  * writes it only after the user approves a target file. The settings save and the report run only
  * after the marshal succeeds, and the frame closes only when all of that succeeds.
  */
 private void generazioneXML()
 {
  // At least one period row must be selected; otherwise nothing is built.
  if (daoTable1.getSelectedRow() == -1)
  {
   DaoSingletonObjectProvider.getJMainFrame().showMessage("Selezionare un periodo iva", 1, false, true);
   return;
  }
 // Recupero i dati dalla maschera
  Hashtable<String, Object> htData = daoMask1.getFieldValue();
  String annoImposta = DaoString.getNotNullString(htData.get("XML_ANNO"));
  String piva = DaoString.getNotNullString(htData.get("XML_PIVA"));
  String codFisc = DaoString.getNotNullString(htData.get("XML_CODFISC"));
  String pivaGrp = DaoString.getNotNullString(htData.get("XML_PIVA_GRP"));
  String meseGrp = DaoString.getNotNullString(htData.get("XML_MESE_GRP"));
  String liqGrp = DaoString.getNotNullString(htData.get("XML_LIQ_GRP"));
  String codFiscDic = DaoString.getNotNullString(htData.get("XML_CODFISC_DIC"));
  String codCarica = DaoString.getNotNullString(htData.get("XML_CARICA"));
  String firma = DaoString.getNotNullString(htData.get("XML_FIRMA"));
  String codFiscSocDic = DaoString.getNotNullString(htData.get("XML_CODFISC_SOCDIC"));
  String codFiscIncar = DaoString.getNotNullString(htData.get("XML_CODFISC_INC"));
  String predisposta = DaoString.getNotNullString(htData.get("XML_PREDISPOSTA"));
  // May be null when the date field is blank; the date is then omitted and the report receives
  // null.
  Date dataImpegno = (Date)htData.get("XML_DTIMPEGNO");
  String firmaInc =  DaoString.getNotNullString(htData.get("XML_FIRMA_INC"));
  // Day, month and four-digit year with no separators.
  SimpleDateFormat df = new SimpleDateFormat("ddMMyyyy");
  // A single formatter is reused for every amount in every module.
  DaoNumberFormatter nf = new DaoNumberFormatter(2, 15, false);
// Inizio la generazione
  Fornitura f = new Fornitura();
// intestazione
  IntestazioneIVPType intesta = new IntestazioneIVPType();
  intesta.setCodiceFornitura("IVP17");
  // Declarant data goes into the header only when a declarant fiscal code exists, and the role is
  // copied with it even if still empty.
  if (codFiscDic.equals("") == false)
  {
   intesta.setCodiceFiscaleDichiarante(codFiscDic);
   intesta.setCodiceCarica(codCarica);
  }
  f.setIntestazione(intesta);
 // comunicazione
  ComunicazioneIVPType comun = new ComunicazioneIVPType();
  // The file always carries exactly one communication, with this fixed identifier.
  comun.setIdentificativo("00001");
 // frontespizio
  FrontespizioIVPType fronte = new FrontespizioIVPType();
  fronte.setCodiceFiscale(codFisc);
  fronte.setAnnoImposta(String.valueOf(annoImposta));
  fronte.setPartitaIVA(piva);
  if (pivaGrp.equals("") == false)
   fronte.setPIVAControllante(pivaGrp);
  if (meseGrp.equals("") == false)
   fronte.setUltimoMese(meseGrp);
  // "S" becomes 1, "N" becomes 0, and the empty "not set" choice leaves the element out.
  if (liqGrp.equals("") == false)
  {
   if (liqGrp.equals("S"))
    fronte.setLiquidazioneGruppo(new Byte("1"));
   else
    fronte.setLiquidazioneGruppo(new Byte("0"));
  }
  if (codFiscDic.equals("") == false)
  {
   fronte.setCFDichiarante(codFiscDic);
   fronte.setCodiceCaricaDichiarante(codCarica);
  }
  if (codFiscSocDic.equals("") == false)
  {
   fronte.setCodiceFiscaleSocieta(codFiscSocDic);
  }
  // Unlike the group flag, the signature flag is always written: 1 for "S", 0 for "N" or empty.
  fronte.setFirmaDichiarazione(firma.equals("S") ? new Byte("1") : new Byte("0"));
  // Intermediary fields are written only when the communication was prepared by the sender (code
  // "2"). For "" or "1" they are ignored even if filled in.
  if (predisposta.equals("2"))
  {
   if (codFiscIncar.equals("") == false)
    fronte.setCFIntermediario(codFiscIncar);
   if (dataImpegno != null)
    fronte.setDataImpegno(df.format(dataImpegno));
   fronte.setFirmaIntermediario(firmaInc.equals("S") ? new Byte("1") : new Byte("0"));
  }
  comun.setFrontespizio(fronte);
 // Dati contabili modulo selezionati
  DatiContabiliIVPType contab = new DatiContabiliIVPType();
  // Collects warnings while the modules are built. They are shown later only if any were added,
  // and they do not stop the generation.
  DaoLogForm lf = new DaoLogForm(true);
  lf.setTitle("Errori su generazione file telematico.");
  int[] rows = daoTable1.getSelectedRows();
  // One module per selected row, in the order returned by getSelectedRows.
  for (int z = 0; z < rows.length; z++)
  {
   int idx = rows[z];
   String eserc = DaoString.getNotNullString(p_model.getValueAt(idx, 0));
   String periodo = DaoString.getNotNullString(p_model.getValueAt(idx, 1));
   // Activity code taken from the hidden fourth column, so rows are matched to their own activity.
   Integer nAttivita = DaoNumeric.toInteger(p_model.getValueAt(idx, 3));
   // The entity is loaded with the stored period code before any T4 to T5 remap, because the
   // settlement row is stored under T4.
   BaEnLiquidazioneIva enLiq = new BaEnLiquidazioneIva(p_connection, eserc, nAttivita, periodo);
   // The remap affects only the file and the warnings below; the report still filters by the
   // stored code.
   if (periodo.equals("T4") && chkTrim5.getValue().equals("S"))
    periodo = "T5";
   DatiContabiliIVPType.Modulo mod = new DatiContabiliIVPType.Modulo();
   boolean mensile = true;
   // Quarterly codes lose the "T": "T3" becomes trimestre "3" and "T5" becomes "5". Monthly codes
   // are parsed to drop leading zeros: "07" becomes mese "7". A code that is neither T-prefixed
   // nor numeric makes parseInt throw NumberFormatException outside the try below.
   if (periodo.startsWith("T"))
   {
    mod.setTrimestre(DaoString.replace(periodo, "T", ""));
    mensile = false;
   }
   else
   {
    Integer p = Integer.parseInt(periodo);
    mod.setMese(String.valueOf(p));
   }
   // Subcontracting is written only when flagged "S"; otherwise the element is absent.
   if (enLiq.GetField("LQ_SUBFORN", "").equals("S"))
    mod.setSubfornitura(new Byte("1"));
   if (enLiq.GetField("LQ_EVT_ECC", "").equals("") == false)
    mod.setEventiEccezionali((String)enLiq.GetField("LQ_EVT_ECC", ""));
   // A null amount defaults to zero. These four totals are always written, even when zero.
   mod.setTotaleOperazioniAttive(nf.getFormatter().format(((BigDecimal)enLiq.GetField("LQ_OPATTIVE", new BigDecimal(0))).doubleValue()));
   mod.setTotaleOperazioniPassive(nf.getFormatter().format(((BigDecimal)enLiq.GetField("LQ_OPPASSIVE", new BigDecimal(0))).doubleValue()));
   mod.setIvaEsigibile(nf.getFormatter().format(((BigDecimal)enLiq.GetField("LQ_IVAESIG", new BigDecimal(0))).doubleValue()));
   mod.setIvaDetratta(nf.getFormatter().format(((BigDecimal)enLiq.GetField("LQ_IVADETRA", new BigDecimal(0))).doubleValue()));
   // The sign chooses the element: a negative balance is written as tax due, a positive one as
   // credit, and zero writes neither. For example, -1250.40 sets IvaDovuta from 1250.40.
   double debCred = ((BigDecimal)enLiq.GetField("LQ_IVADEBCRED", new BigDecimal(0))).doubleValue();
   if (debCred < 0)
    mod.setIvaDovuta(nf.getFormatter().format(Math.abs(debCred)));
   else if (debCred > 0)
    mod.setIvaCredito(nf.getFormatter().format(Math.abs(debCred)));
   // Same rule for the carried-over balance: negative becomes previous debt, positive becomes
   // previous credit, as absolute values.
   double debCredRiportato = ((BigDecimal)enLiq.GetField("LQ_RIP_DEBCRED", new BigDecimal(0))).doubleValue();
   if (debCredRiportato < 0)
    mod.setDebitoPrecedente(nf.getFormatter().format(Math.abs(debCredRiportato)));
   else if (debCredRiportato > 0)
    mod.setCreditoPeriodoPrecedente(nf.getFormatter().format(Math.abs(debCredRiportato)));
   // The following amounts are written only when non-zero, and their sign is kept as stored.
   double creditAnnoPrec = ((BigDecimal)enLiq.GetField("LQ_CRED_COMP", new BigDecimal(0))).doubleValue();
   if (creditAnnoPrec != 0)
    mod.setCreditoAnnoPrecedente(nf.getFormatter().format(creditAnnoPrec));
   double versAutoUe = ((BigDecimal)enLiq.GetField("LQ_VERS_AUTOUE", new BigDecimal(0))).doubleValue();
   if (versAutoUe != 0)
    mod.setVersamentiAutoUE(nf.getFormatter().format(versAutoUe));
   double varCredDeb = ((BigDecimal)enLiq.GetField("LQ_VAR_DEBCRED", new BigDecimal(0))).doubleValue();
   if (varCredDeb != 0)
    mod.setCreditiImposta(nf.getFormatter().format(varCredDeb));
   // Interest is written whenever present, but for a monthly period a warning is also logged.
   double interessi = ((BigDecimal)enLiq.GetField("LQ_INTERESSI", new BigDecimal(0))).doubleValue();
   if (interessi != 0)
   {
    mod.setInteressiDovuti(nf.getFormatter().format(interessi));
    if (mensile)
    {
     lf.addText("Specificati interessi per periodo " + periodo + " non trimestrale.\n");
    }
   }
   // A non-zero advance is always written, but a warning is logged for months 01 to 11 and
   // quarters T4/T5. For example, period "12" or "T1" gives no warning, while a T4 row with
   // chkTrim5 set, already turned into T5, does.
   double acconto = ((BigDecimal)enLiq.GetField("LQ_ACCONTO", new BigDecimal(0))).doubleValue();
   if (acconto != 0)
   {
    mod.setAcconto(nf.getFormatter().format(acconto));
    if (DaoArray.findInArray(new String[] {"01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "T4", "T5"}, periodo) != -1)
    {
     lf.addText(" Il campo acconto non pu\u00f2 essere presente per periodi mensili da 1 a 11 o per trimestrali 4 o 5.\n");
    }
   }
   // Here the sign rule is reversed from the balance above: negative becomes amount in credit,
   // positive becomes amount to pay, and zero writes neither.
   double ivaVersare = ((BigDecimal)enLiq.GetField("LQ_DA_VERSARE", new BigDecimal(0))).doubleValue();
   if (ivaVersare < 0)
    mod.setImportoACredito(nf.getFormatter().format(Math.abs(ivaVersare)));
   else if (ivaVersare > 0)
    mod.setImportoDaVersare(nf.getFormatter().format(Math.abs(ivaVersare)));
   contab.getModulo().add(mod);
  }
  comun.setDatiContabili(contab);
  f.setComunicazione(comun);
  // Everything from the file dialog to the report runs inside one try. Any exception, including
  // the settings-save failure thrown below, only shows an "Errore." message and leaves the frame
  // open.
  try
  {
   BaEnAzienda enAz = App.Azienda();
   // Warnings are shown before the save dialog, but the user can still continue.
   if (lf.getText().length() > 0)
    lf.setVisible(true);
   JFileChooser jFileChooser1 = new JFileChooser();
   jFileChooser1.setDialogTitle("Salvataggio file...");
   // The proposed name joins the company ISO state code, the taxpayer fiscal code, "_LI_" and the
   // tax year, for example "IT" + code + "_LI_" + year + ".xml".
   jFileChooser1.setSelectedFile(new File(enAz.GetField("AZ_ISOSTATO", "") + txtCodFiscContrib.getString() + "_LI_" + txtAnno.getString() + ".xml"));
   DaoFileFilterXml filXml = new DaoFileFilterXml();
   jFileChooser1.setFileFilter(filXml);
   if (jFileChooser1.showSaveDialog(daoMask1.getMainFrame()) == JFileChooser.APPROVE_OPTION)
   {
    File fileDich = jFileChooser1.getSelectedFile();
    // A name typed without an extension gets ".xml" appended before the existence check, so that
    // check looks at the real target.
    if (DaoString.getNotNullString(DaoFileUtil.getExtension(fileDich)).equals(""))
    {
     fileDich = new File(fileDich.getPath() + ".xml");
    }
    if (fileDich.exists())
    {
     int risposta = JOptionPane.showInternalConfirmDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(),
             "File gia presente. Sovrascrivere?",
             "Attenzione",
             JOptionPane.YES_NO_OPTION,
             JOptionPane.QUESTION_MESSAGE);
     // Only an explicit Yes overwrites; No or closing the dialog stops the generation.
     if (risposta != JOptionPane.YES_OPTION)
     {
      DaoSingletonObjectProvider.getJMainFrame().showMessage("Generazione annullata.", 1, false, true);
      return;
     }
    }
    // The context is built from the generated package, and the root is wrapped in a JAXBElement to
    // give the Fornitura element its explicit name and namespace.
    JAXBContext jc = JAXBContext.newInstance("it.dao.atlantis.xml.gov.agenziaentrate.specifichetecniche.sco.ivp");
    Marshaller marshaller = jc.createMarshaller();
    marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
    marshaller.marshal(new JAXBElement(new QName("urn:www.agenziaentrate.gov.it:specificheTecniche:sco:ivp", "Fornitura"), Fornitura.class, f), fileDich);
    // Success is reported once the file is written, before the settings are saved; a later
    // settings or report error still leaves the file in place.
    DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione terminata.", 3, false, true);
    // Salvataggio impostazioni generale
    Hashtable<String, Object> campi = daoMask1.getFieldValue();
    // The commitment date and tax year are left out of the stored settings, so the next opening
    // derives the year from the exercise again and starts with no date.
    campi.remove("XML_DTIMPEGNO");
    campi.remove("XML_ANNO");
    ObjectMapper mapper = new ObjectMapper();
    String json  = mapper.writeValueAsString(campi);
    // Creates or updates the registry entry read by the load handler, storing the remaining field
    // values as a JSON object.
    BaEnRegistro enReg = App.Registro(p_filter + "_TELEM_LIQIVA");
    enReg.SetField("RE_CODICE", p_filter + "_TELEM_LIQIVA");
    enReg.SetField("RE_VALORE", json);
    if (enReg.Save() == false)
    {
     throw new Exception("Errore sul salvataggio impostazioni.");
    }
    // Stampa riepilogo file generato
    String[] selPeriodi = new String[daoTable1.getSelectedRowCount()];
    for (int z = 0; z < rows.length; z++)
    {
     int idx = rows[z];
     String periodo = DaoString.getNotNullString(p_model.getValueAt(idx, 1));
     selPeriodi[z] = "'" + periodo + "'";
    }
    Main mn = (Main)daoMask1.getMainFrame();
    // Summary report filtered by setup filter, exercise, activity and the selected periods, with
    // the header values passed as parameters.
    UtReport rep = new UtReport(daoMask1, "LIQ_IVA_VP", mn.getSetupFilter(), mn.getUsername());
    rep.addParameter("anno_imposta", annoImposta);
    rep.addParameter("p_iva", piva);
    rep.addParameter("cod_fiscale", codFisc);
    rep.addParameter("p_iva_grp", pivaGrp);
    rep.addParameter("mese_grp", meseGrp);
    rep.addParameter("liq_grp", liqGrp);
    rep.addParameter("cod_fisc_dic", codFiscDic);
    rep.addParameter("cod_fisc_socdic", codFiscSocDic);
    rep.addParameter("cod_fisc_inc", codFiscIncar);
    rep.addParameter("cod_carica", codCarica);
    rep.addParameter("data_impegno", dataImpegno);
    rep.addQueryParameter(new DaoFilterParam("SYS_FILTER", mn.getSetupFilter(), java.sql.Types.VARCHAR));
    rep.addQueryParameter(new DaoFilterParam("ESERCIZIO", txtEsercizio.getString(), java.sql.Types.VARCHAR));
    rep.addQueryParameter(new DaoFilterParam("ATTIVITA", DaoNumeric.toInteger(cmbAttivita.getValue()), java.sql.Types.INTEGER));
    rep.addPreQueryParameter("FILTRO_PERIODI", StringUtils.join(selPeriodi, ","));
    rep.showPrintDialog();
    // The frame closes only after a complete successful run; cancelling the file dialog or an
    // error keeps it open for another attempt.
    this.dispose();
   } else
   {
    // Closing the save dialog without a file ends the operation with nothing written or saved.
    DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione annullata.", 1, false, true);
   }
  } catch (Exception ex)
  {
   DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
  }
 }
 /**
  * Lists the stored settlements for the current filter, exercise and activity, and passes them to
  * setData.
  */
 private void elencaPeriodi()
 {
  if (txtEsercizio.isLinkOk() == false)
  {
   DaoSingletonObjectProvider.getJMainFrame().showMessage("Seleziona un esercizio", 1, false, true);
  }
  // Joins each settlement with its period description. Results are ordered by exercise then period
  // code, and the activity is returned last so it can be hidden in the table.
  String sql = "SELECT LI.LQ_ESERCIZIO,        LI.LQ_PERIODO,        PI.PI_DESCR,       LI.LQ_ATTIVITA " +
               "FROM LIQ_IVA LI   INNER JOIN PERIODI_IVA PI ON LI.LQ_PERIODO = PI.PI_CODICE " +
               "WHERE LI.LQ_FILTER = ? AND   LI.LQ_ESERCIZIO = ? AND   LI.LQ_ATTIVITA = ? ORDER BY 1, 2";
  DaoQuery dq = new DaoQuery(p_connection, sql);
  dq.addParameter(1, p_filter, Types.VARCHAR);
  dq.addParameter(2, txtEsercizio.getString(), Types.VARCHAR);
  dq.addParameter(3, cmbAttivita.getValue(), Types.INTEGER);
  // If no result set comes back, the table keeps its previous contents; the query is closed in
  // both cases.
  ResultSet rs = dq.executeQuery();
  if (rs != null)
  {
   p_dataList = new DaoListDb(rs);
   String[] cols = new String[]
   {
    "LQ_ESERCIZIO",
    "LQ_PERIODO",
    "PI_DESCR",
    "LQ_ATTIVITA"
   };
   // Projects the rows onto these four columns in this order, matching the model indexes 0 to 3
   // read by generazioneXML.
   DaoList showList = p_dataList.getDaoList(cols);
   setData(showList);
  }
  dq.close();
 }
 /**
  * Installs the listing in the table. A null argument installs a model built from a single
  * four-element empty row, which is then removed from the vector.
  */
 private void setData(Vector<Object[]> data)
 {
  if (data != null)
  {
   p_model.setData(data);
   daoTable1.setModel(p_model);
   // Fixed widths for exercise, period code and description, since auto-resize is off.
   daoTable1.getColumnModel().getColumn(0).setPreferredWidth(120);
   daoTable1.getColumnModel().getColumn(1).setPreferredWidth(120);
   daoTable1.getColumnModel().getColumn(2).setPreferredWidth(250);
   // Zeroing the minimum, maximum and preferred widths hides the activity column while its values
   // stay readable through p_model.
   daoTable1.getColumnModel().getColumn(3).setMinWidth(0);
   daoTable1.getColumnModel().getColumn(3).setMaxWidth(0);
   daoTable1.getColumnModel().getColumn(3).setPreferredWidth(0);
  } else
  {
   // The placeholder row gives the model a four-column row when it is set on the table; it is
   // removed from the vector right after.
   Vector<Object[]> vt = new Vector<Object[]>();
   vt.add(new String[4]);
   p_model.setData(vt);
   daoTable1.setModel(p_model);
   vt.remove(0);
  }
 }
}

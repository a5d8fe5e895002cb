/*
 * Provides a simplified article form inside a Swing internal frame. Its fields are bound to the
 * MaDaArticoli data object through a DaoAnagrafica component: code, description, base unit, VAT
 * code, two S/N flags and an unbound price field. The anagrafica fires record events, and an
 * anonymous listener forwards a subset of them to private handlers. On load, a dialog offers to
 * create or search for an article. Before save, the code is checked for duplicates and the insert
 * mode is remembered in nuovoArticolo. After save, a second article entity with default values is
 * written and the price is upserted into list "VEN.BASE.001"; after a load, the price is read back
 * from that same list.
 */
package it.dao.atlantis.maga.archivi;

import it.dao.atlantis.maga.data.MaDaArticoli;
import it.dao.atlantis.maga.data.entity.MaEnArticolo;
import it.dao.atlantis.vend.data.VeDaListini;
import it.dao.atlantis.vend.data.entity.VeEnListino;
import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoAnagraficaInterface;
import it.dao.beans.DaoButton;
import it.dao.beans.DaoCheckbox;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoEditArea;
import it.dao.beans.DaoLabel;
import it.dao.beans.event.DaoAnagEventAfterFieldFind;
import it.dao.beans.event.DaoAnagEventAfterRecAdd;
import it.dao.beans.event.DaoAnagEventAfterRecChange;
import it.dao.beans.event.DaoAnagEventAfterRecClear;
import it.dao.beans.event.DaoAnagEventAfterRecDelete;
import it.dao.beans.event.DaoAnagEventAfterRecFind;
import it.dao.beans.event.DaoAnagEventAfterRecFindByZoom;
import it.dao.beans.event.DaoAnagEventAfterRecLoad;
import it.dao.beans.event.DaoAnagEventAfterRecSave;
import it.dao.beans.event.DaoAnagEventAfterSaveCopy;
import it.dao.beans.event.DaoAnagEventBeforeFieldFind;
import it.dao.beans.event.DaoAnagEventBeforeNewRecAdd;
import it.dao.beans.event.DaoAnagEventBeforePrint;
import it.dao.beans.event.DaoAnagEventBeforeRecDelete;
import it.dao.beans.event.DaoAnagEventBeforeRecFind;
import it.dao.beans.event.DaoAnagEventBeforeRecSave;
import it.dao.beans.event.DaoAnagEventBeforeSaveCopy;
import it.dao.beans.event.DaoAnagEventLoad;
import it.dao.beans.event.DaoAnagEventUnload;
import it.dao.beans.event.DaoAnagraficaEventListener;
import it.dao.data.DaoQuery;
import it.dao.frame.DaoSearch;
import it.dao.frame.DaoTextEditor;
import it.dao.util.DaoList;
import it.dao.util.DaoMath;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Implements DaoAnagraficaInterface by exposing its single DaoAnagrafica through getDaoAnagrafica,
 * so outside code reaches the record logic through that component rather than through the frame's
 * widgets.
 */
public class MaAnArtSemplifRSM extends JInternalFrame implements DaoAnagraficaInterface
{

    /**
     * Delegates with a null start map, so no start key is handed to the anagrafica and the form
     * opens without a preset record.
     */
    public MaAnArtSemplifRSM()
    {
        this(null);
    }

    /**
     * initComponents must run first because it creates daoAnagrafica1. Calling setDaoData or
     * setStartKeyValue before it would hit a null field.
     */
    public MaAnArtSemplifRSM(Hashtable<String,Object> startvalue)
    {
        initComponents();
        //---- Standard startup iniz commands
        MaDaArticoli dd = new it.dao.atlantis.maga.data.MaDaArticoli();
        // Binds the anagrafica to the article data object; every field marked with setDbFieldName
        // is read and written through it.
        daoAnagrafica1.setDaoData(dd);
        // A null map skips the start key entirely, which is the path the no-argument constructor
        // takes.
        if(startvalue!=null)
        {
            daoAnagrafica1.setStartKeyValue(startvalue);
        }
    }

    /**
     * Creates every widget, configures the binding and lookup properties, registers listeners and
     * builds two nested GroupLayouts. All fields are assigned here, and the constructor relies on
     * them afterwards.
     */
    @SuppressWarnings("unchecked")
    private void initComponents()
    {

        daoAnagrafica1 = new DaoAnagrafica();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        txtCodice = new DaoEdit();
        jScrollPane1 = new JScrollPane();
        txtDescr = new DaoEditArea();
        cmdEditDescr = new DaoButton();
        pnlPrincipale = new JPanel();
        jLabel3 = new JLabel();
        txtUm = new DaoEdit();
        daoLabel1 = new DaoLabel();
        jLabel5 = new JLabel();
        txtCodIva = new DaoEdit();
        lblDescIva = new DaoLabel();
        jLabel6 = new JLabel();
        txtPrezzo = new DaoEdit();
        jLabel4 = new JLabel();
        daoCheckbox1 = new DaoCheckbox();
        chkAutomezzo = new DaoCheckbox();

        //======== daoAnagrafica1 ========
        {
            daoAnagrafica1.setContainerTitle("Articoli");
            // In query mode focus goes to the code field; in edit mode it goes to the description,
            // since the code is the key being looked up.
            daoAnagrafica1.setFocusFirstInterroga(txtCodice);
            daoAnagrafica1.setFocusFirstVaria(txtDescr);
            daoAnagrafica1.setHeplId(1333);
            daoAnagrafica1.setIdSearch("ART_ANAG_ANAG");
            // With save-and-new turned off, the form does not start another insert after a
            // successful save.
            daoAnagrafica1.setSaveAndNew(false);
            // Only the load, add, change, find, field-find and save events reach private handlers;
            // every other callback in this listener is left empty on purpose so those events do
            // nothing extra.
            daoAnagrafica1.addDaoListener(new DaoAnagraficaEventListener()
            {
                @Override
                public void daoEventAfterFieldFind(DaoAnagEventAfterFieldFind evt) {
                }

                @Override
                public void daoEventAfterRecAdd(DaoAnagEventAfterRecAdd evt) {
                    daoAnagrafica1DaoEventAfterRecAdd(evt);
                }

                @Override
                public void daoEventAfterRecChange(DaoAnagEventAfterRecChange evt) {
                    daoAnagrafica1DaoEventAfterRecChange(evt);
                }

                @Override
                public void daoEventAfterRecClear(DaoAnagEventAfterRecClear evt) {
                }

                @Override
                public void daoEventAfterRecFind(DaoAnagEventAfterRecFind evt) {
                }

                @Override
                public void daoEventAfterRecFindByZoom(DaoAnagEventAfterRecFindByZoom evt) {
                }

                @Override
                public void daoEventAfterRecLoad(DaoAnagEventAfterRecLoad evt) {
                    daoAnagrafica1DaoEventAfterRecLoad(evt);
                }

                @Override
                public void daoEventAfterRecSave(DaoAnagEventAfterRecSave evt) {
                    daoAnagrafica1DaoEventAfterRecSave(evt);
                }

                @Override
                public void daoEventAfterSaveCopy(DaoAnagEventAfterSaveCopy evt) {
                }

                @Override
                public void daoEventBeforeFieldFind(DaoAnagEventBeforeFieldFind evt) {
                    daoAnagrafica1DaoEventBeforeFieldFind(evt);
                }

                @Override
                public void daoEventBeforeNewRecAdd(DaoAnagEventBeforeNewRecAdd evt) {
                    daoAnagrafica1DaoEventBeforeNewRecAdd(evt);
                }

                @Override
                public void daoEventBeforePrint(DaoAnagEventBeforePrint evt) {
                }

                @Override
                public void daoEventBeforeRecDelete(DaoAnagEventBeforeRecDelete evt) {
                }

                @Override
                public void daoEventBeforeRecFind(DaoAnagEventBeforeRecFind evt) {
                    daoAnagrafica1DaoEventBeforeRecFind(evt);
                }

                @Override
                public void daoEventBeforeRecSave(DaoAnagEventBeforeRecSave evt) {
                    daoAnagrafica1DaoEventBeforeRecSave(evt);
                }

                @Override
                public void daoEventBeforeSaveCopy(DaoAnagEventBeforeSaveCopy evt) {
                }

                @Override
                public void daoEventLoad(DaoAnagEventLoad evt) {
                    daoAnagrafica1DaoEventLoad(evt);
                }

                @Override
                public void daoEventUnload(DaoAnagEventUnload evt) {
                }

                @Override
                public void daoEventAfterRecDelete(DaoAnagEventAfterRecDelete evt) {
                }
            });
            
            //---- jLabel1 ----
            jLabel1.setText("Codice");
            
            //---- jLabel2 ----
            jLabel2.setText("Descrizione");
            
            //---- txtCodice ----
            txtCodice.setDbFieldName("AR_CODICE");
            // Marks the code as mandatory, so the anagrafica can refuse to save an empty code and
            // show the message set on the next line.
            txtCodice.setObligatory(true);
            txtCodice.setObligatoryMessage("Impostare il codice articolo");
            // The placeholder hints at the leading "%" convention that
            // daoAnagrafica1DaoEventBeforeRecFind turns into a search filter.
            txtCodice.setPlaceHolder("%_ _ _ per ricercare");
            // Losing focus on the code triggers the background duplicate warning in
            // txtCodiceFocusLost, but only while inserting.
            txtCodice.addFocusListener(new FocusAdapter() {
                @Override
                public void focusLost(FocusEvent e) {
                    txtCodiceFocusLost(e);
                }
            });
            
            //======== jScrollPane1 ========
            {
                
                //---- txtDescr ----
                txtDescr.setAllCaps(false);
                txtDescr.setColumns(20);
                txtDescr.setDbFieldName("AR_DESCR");
                txtDescr.setPlaceHolder("Descrizione articolo");
                // A three-row area inside jScrollPane1; longer descriptions can also be edited in
                // the pop-up editor opened by cmdEditDescr.
                txtDescr.setRows(3);
                jScrollPane1.setViewportView(txtDescr);
            }
            
            //---- cmdEditDescr ----
            cmdEditDescr.setFocusable(false);
            cmdEditDescr.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/page_white_edit.png")));
            cmdEditDescr.setToolTipText("Modifica descrizione articolo");
            // Opens the modal text editor on the description; see cmdEditDescrActionPerformed.
            cmdEditDescr.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    cmdEditDescrActionPerformed(e);
                }
            });
            
            //======== pnlPrincipale ========
            {
                
                //---- jLabel3 ----
                jLabel3.setText("U.M. Base");
                
                //---- txtUm ----
                txtUm.setDbFieldName("AR_UM");
                // The unit field uses lookup "UNITA_MIS" for searches, and link query
                // "UNITA_MIS_DEC" fills daoLabel1 with the decoded text whenever the link runs.
                txtUm.setIdSearch("UNITA_MIS");
                txtUm.setLinkComponent(new JComponent[] {
                    daoLabel1
                });
                txtUm.setLinkQueryId("UNITA_MIS_DEC");
                // The base unit is mandatory because it is also part of the price list key used
                // when saving and loading the price.
                txtUm.setObligatory(true);
                txtUm.setObligatoryMessage("Impostare l'unità di misura base articolo");
                
                //---- jLabel5 ----
                jLabel5.setText("Codice Iva");
                
                //---- txtCodIva ----
                txtCodIva.setDbFieldName("AR_CODIVA");
                // Same lookup pattern as the unit: search "COD_IVA", with the decoded text shown
                // in lblDescIva via "COD_IVA_DEC".
                txtCodIva.setIdSearch("COD_IVA");
                txtCodIva.setLinkComponent(new JComponent[] {
                    lblDescIva
                });
                txtCodIva.setLinkQueryId("COD_IVA_DEC");
                txtCodIva.setObligatory(true);
                txtCodIva.setObligatoryMessage("Impostare il codice iva");
                
                //---- jLabel6 ----
                jLabel6.setText("Prezzo");
                
                //---- txtPrezzo ----
                txtPrezzo.setDataType("PRICE");
                txtPrezzo.setKeyMaskType("NUMERIC_REAL");
                
                //---- jLabel4 ----
                jLabel4.setFont(new Font("Dialog", Font.PLAIN, 10));
                jLabel4.setText("(Indica il codice IVA italiano se può capitare che vendi con addebito di IVA)");
                
                //---- daoCheckbox1 ----
                daoCheckbox1.setDbFieldName("AR_ARTDESCR");
                daoCheckbox1.setText("Articolo Descrittivo");
                daoCheckbox1.setValueSelected(new String("S"));
                daoCheckbox1.setValueUnselected(new String("N"));
                daoCheckbox1.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
                daoCheckbox1.setMargin(new Insets(0, 0, 0, 0));
                
                //---- chkAutomezzo ----
                chkAutomezzo.setDbFieldName("AR_AUTOVEICOLO");
                chkAutomezzo.setText("Automezzo");
                chkAutomezzo.setToolTipText("<html>\nNel caso di cessioni viene verificata la presenza del talaio nella fattura elettronica\n</html>");
                chkAutomezzo.setValueSelected(new String("S"));
                chkAutomezzo.setValueUnselected(new String("N"));
                chkAutomezzo.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
                chkAutomezzo.setMargin(new Insets(0, 0, 0, 0));
                
                // Two columns: labels on the left, then a fixed 30-pixel gap, then the fields. The
                // checkbox row comes first, followed by unit, VAT and price. The VAT hint label
                // sits on the VAT row.
                GroupLayout pnlPrincipaleLayout = new GroupLayout(pnlPrincipale);
                pnlPrincipale.setLayout(pnlPrincipaleLayout);
                pnlPrincipaleLayout.setHorizontalGroup(
                    pnlPrincipaleLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(pnlPrincipaleLayout.createSequentialGroup()
                            .addContainerGap()
                            .add(pnlPrincipaleLayout.createParallelGroup(GroupLayout.LEADING)
                                .add(jLabel3, GroupLayout.PREFERRED_SIZE, 75, GroupLayout.PREFERRED_SIZE)
                                .add(jLabel5)
                                .add(jLabel6))
                            .add(30, 30, 30)
                            .add(pnlPrincipaleLayout.createParallelGroup(GroupLayout.LEADING)
                                .add(pnlPrincipaleLayout.createSequentialGroup()
                                    .add(daoCheckbox1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                    .add(18, 18, 18)
                                    .add(chkAutomezzo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .add(txtPrezzo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .add(pnlPrincipaleLayout.createSequentialGroup()
                                    .add(pnlPrincipaleLayout.createParallelGroup(GroupLayout.TRAILING, false)
                                        .add(txtUm, GroupLayout.DEFAULT_SIZE, 70, Short.MAX_VALUE)
                                        .add(txtCodIva, GroupLayout.PREFERRED_SIZE, 1, Short.MAX_VALUE))
                                    .addPreferredGap(LayoutStyle.RELATED)
                                    .add(pnlPrincipaleLayout.createParallelGroup(GroupLayout.LEADING, false)
                                        .add(daoLabel1, GroupLayout.DEFAULT_SIZE, 331, Short.MAX_VALUE)
                                        .add(lblDescIva, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                    .addPreferredGap(LayoutStyle.RELATED)
                                    .add(jLabel4)))
                            .addContainerGap(15, Short.MAX_VALUE))
                );
                pnlPrincipaleLayout.setVerticalGroup(
                    pnlPrincipaleLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(pnlPrincipaleLayout.createSequentialGroup()
                            .addContainerGap()
                            .add(pnlPrincipaleLayout.createParallelGroup(GroupLayout.BASELINE)
                                .add(daoCheckbox1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .add(chkAutomezzo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                            .addPreferredGap(LayoutStyle.RELATED)
                            .add(pnlPrincipaleLayout.createParallelGroup(GroupLayout.BASELINE)
                                .add(txtUm, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .add(daoLabel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .add(jLabel3))
                            .addPreferredGap(LayoutStyle.RELATED)
                            .add(pnlPrincipaleLayout.createParallelGroup(GroupLayout.BASELINE)
                                .add(jLabel5)
                                .add(txtCodIva, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .add(lblDescIva, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .add(jLabel4))
                            .addPreferredGap(LayoutStyle.UNRELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(pnlPrincipaleLayout.createParallelGroup(GroupLayout.BASELINE)
                                .add(jLabel6)
                                .add(txtPrezzo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                            .addContainerGap())
                );
            }
            
            // The outer layout stacks the code row, then the description row with its edit button,
            // then pnlPrincipale. The labels are separated from the inputs by a fixed 50-pixel
            // gap.
            GroupLayout daoAnagrafica1Layout = new GroupLayout(daoAnagrafica1.getContentPane());
            daoAnagrafica1.getContentPane().setLayout(daoAnagrafica1Layout);
            daoAnagrafica1Layout.setHorizontalGroup(
                daoAnagrafica1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(daoAnagrafica1Layout.createSequentialGroup()
                        .addContainerGap()
                        .add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.LEADING)
                            .add(pnlPrincipale, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(daoAnagrafica1Layout.createSequentialGroup()
                                .add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.LEADING)
                                    .add(jLabel1)
                                    .add(jLabel2))
                                .add(50, 50, 50)
                                .add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.LEADING)
                                    .add(daoAnagrafica1Layout.createSequentialGroup()
                                        .add(txtCodice, GroupLayout.PREFERRED_SIZE, 196, GroupLayout.PREFERRED_SIZE)
                                        .add(0, 0, Short.MAX_VALUE))
                                    .add(daoAnagrafica1Layout.createSequentialGroup()
                                        .add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 742, Short.MAX_VALUE)
                                        .addPreferredGap(LayoutStyle.RELATED)
                                        .add(cmdEditDescr, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))))
                        .addContainerGap())
            );
            daoAnagrafica1Layout.setVerticalGroup(
                daoAnagrafica1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(daoAnagrafica1Layout.createSequentialGroup()
                        .addContainerGap()
                        .add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.BASELINE)
                            .add(jLabel1)
                            .add(txtCodice, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.LEADING, false)
                            .add(jLabel2)
                            .add(jScrollPane1)
                            .add(GroupLayout.TRAILING, cmdEditDescr, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addPreferredGap(LayoutStyle.UNRELATED)
                        .add(pnlPrincipale, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addContainerGap())
            );
        }
        // The anagrafica fills the centre of the frame; the initial size is fixed here, not
        // computed from the layout.
        getContentPane().add(daoAnagrafica1, BorderLayout.CENTER);
        setSize(new Dimension(949, 297));
    }

    /**
     * Runs the same defaults as the before-add handler, so an add triggers
     * impostaValoriNuovoCodice twice. Repeated calls only set the same two values again.
     */
    private void daoAnagrafica1DaoEventAfterRecAdd(DaoAnagEventAfterRecAdd evt)
    {
        impostaValoriNuovoCodice();
    }

    /**
     * Pre-fills unit and VAT before a new record is added; see impostaValoriNuovoCodice.
     */
    private void daoAnagrafica1DaoEventBeforeNewRecAdd(DaoAnagEventBeforeNewRecAdd evt)
    {
        impostaValoriNuovoCodice();
    }

    private void daoAnagrafica1DaoEventAfterRecChange(DaoAnagEventAfterRecChange evt)
    {
    }

    private void daoAnagrafica1DaoEventBeforeFieldFind(DaoAnagEventBeforeFieldFind evt)
    {
        JComponent srcComp = (JComponent) evt.getSource();
    }

    /**
     * invokeLater queues the question until the current event has finished, so the load completes
     * before the modal dialog blocks the event thread.
     */
    private void daoAnagrafica1DaoEventLoad(DaoAnagEventLoad evt)
    {
        SwingUtilities.invokeLater(()->
        {
            String[] buttons =
            { "Creare nuovo articolo", "Cercare un articolo", "Chiudi" };
            // The dialog is internal to the main desktop pane. "Chiudi" is the default button, and
            // the return value is the index of the chosen button.
            int resp = JOptionPane.showInternalOptionDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(), "Cosa vuoi fare?",
                    "Domanda", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, buttons, buttons[2]);

            // Index 0 starts an insert and 1 starts a search. Any other value, including 2 for
            // "Chiudi" or -1 when the dialog is dismissed, matches no case, so nothing further
            // happens.
            switch (resp)
            {
            //--- Caso: creare un articolo
            case 0:
                daoAnagrafica1.azione_carica();
                break;
            //--- Caso: cercare un articolo
            case 1:
                // Counts only the articles whose AR_FILTER equals the current setup filter, so
                // articles under other filters do not count. With c = 0 the search is skipped and
                // a message is shown instead.
                DaoQuery dq = new DaoQuery(daoAnagrafica1.getConnection(), "SELECT COUNT(*) FROM ART_ANAG WHERE AR_FILTER = ? ");
                dq.addParameter(1, daoAnagrafica1.getSetupFilter());
                long c = dq.getCountFromQuery();
                if (c > 0)
                {
                    // Starts the search with a null argument once at least one article exists.
                    daoAnagrafica1.azione_cerca(null);

                } else
                {
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Non sono presenti articoli in archivio", JOptionPane.INFORMATION_MESSAGE, false, true);
                }
                break;
            }//--- chiudiamo lo switch
        });
    }

    /**
     * After a new record is saved, a second entity is built for the same code. It fills the fields
     * this simplified form does not show with fixed defaults: group "VAR", contract id 1, "N" for
     * the flag field, and empty strings elsewhere. The typed price is then written to price list
     * "VEN.BASE.001" under the code and base unit.
     */
    private void daoAnagrafica1DaoEventAfterRecSave(DaoAnagEventAfterRecSave evt)
    {

        //----- Creiamo il record master nell'archivio articoli
        if (nuovoArticolo)
        {
            // Builds the entity from the trimmed code, matching the trimming done in the
            // before-save handler, so both records use the same key.
            MaEnArticolo enArt = new MaEnArticolo(txtCodice.getString().trim());
            enArt.SetField("AR_CODICE", txtCodice.getString().trim());
            enArt.SetField("AR_PCODE", "");
            enArt.SetField("AR_CODGRP", "VAR");
            enArt.SetField("AR_IDCONTR", new Integer(1));
            enArt.SetField("AR_CODGRP2", "");
            enArt.SetField("AR_CODGRP3", "");
            enArt.SetField("AR_CODIVAACQ", "");
            enArt.SetField("AR_NEWCOD", "");
            enArt.SetField("AR_VM_IDSKU", "");
            enArt.SetField("AR_VM_ACTIVE", "N");
            enArt.SetField("AR_CODPROD", "");
            enArt.SetField("AR_IDKIT", "");
            enArt.SetField("AR_CODLOTTO", "");
            enArt.SetField("AR_HSCODE", "");
            // This block runs only for inserts. The price write that follows runs after every
            // save, so editing an existing article also updates or creates its price row.
            enArt.Save();
        }

        //---- Inseriamo il prezzo nel listino
        VeEnListino.inserisciAggiornaPrezzo(daoAnagrafica1.getConnection(), daoAnagrafica1.getSetupFilter(), "VEN.BASE.001", txtCodice.getString().trim(), txtUm.getString().trim(),
                "", "", "", "", DaoMath.round(txtPrezzo.getDouble(), daoAnagrafica1.getSysSetupProvider().getNumDecimalPrice()));
    }

    /**
     * A duplicate code cancels the save before the insert flag is recorded. In that case
     * nuovoArticolo keeps whatever value the previous save left in it.
     */
    private void daoAnagrafica1DaoEventBeforeRecSave(DaoAnagEventBeforeRecSave evt)
    {
        if (!controllaInserimento())
        {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Codice articolo già presente.", JOptionPane.INFORMATION_MESSAGE, false, true);
            // Setting the cancel flag stops the anagrafica from saving. The return skips the rest
            // of the handler.
            evt.setCancelEvent(true);
            return;
        }
        // Captured here because daoAnagrafica1DaoEventAfterRecSave reads this flag rather than
        // asking the anagrafica for its mode again.
        nuovoArticolo = daoAnagrafica1.getModo() == 3;

        //--- Modo 3: inserimento di un nuovo record
        if (daoAnagrafica1.getModo() == 3)
        {
            // In mode 3, spaces around the typed code are removed before it is stored; for
            // example, " ABC " becomes "ABC", the same key used for the second entity and the
            // price row.
            txtCodice.setValue(DaoString.getNotNullString(txtCodice.getValue()).trim());
        }
    }

    /**
     * Looks up the price row keyed by "VEN.BASE.001", the trimmed code and the trimmed unit, under
     * the current setup filter. The key must match what the after-save handler writes, or the
     * saved price will not be found.
     */
    private void daoAnagrafica1DaoEventAfterRecLoad(DaoAnagEventAfterRecLoad evt)
    {
        //---- Leggiamo il prezzo dal listino
        VeDaListini lisData = new VeDaListini(daoAnagrafica1.getConnection());
        lisData.setSetupFilter(daoAnagrafica1.getSetupFilter());
        DaoList dl = lisData.getRigaListino("VEN.BASE.001", txtCodice.getString().trim(), txtUm.getString().trim());
        if (dl.size() > 0)
        {
            // Takes LA_PREZZO from the first returned row only.
            txtPrezzo.setValue(dl.getValue(0, "LA_PREZZO"));

        } else
        {
            // With no matching row, the field shows 0.0 rather than keeping the price of the
            // previously loaded record.
            txtPrezzo.setValue(0.0);
        }

    }

    /**
     * The editor is modal, so setVisible blocks until it closes. The text is copied back only when
     * the editor reports confirmation, and cancelling leaves the description unchanged.
     */
    private void cmdEditDescrActionPerformed(ActionEvent evt)
    {
        DaoTextEditor te = new DaoTextEditor(DaoSingletonObjectProvider.getJMainFrame(), true);
        te.setText(txtDescr.getText());
        te.setVisible(true);
        if (te.getConfirmed())
        {
            txtDescr.setText(te.getText());
        }
    }

    /**
     * A code starting with "%" is treated as a search pattern. For example, "%BUL" becomes filter
     * "BUL" and the search runs at once. Codes without "%" leave the search untouched.
     */
    private void daoAnagrafica1DaoEventBeforeRecFind(DaoAnagEventBeforeRecFind evt)
    {
        String filtro = txtCodice.getString().trim();
        if (filtro.startsWith("%"))
        {
            DaoSearch search = evt.getDaoSearch();
            // If the event carries no search object, the "%" prefix is simply ignored.
            if (search != null)
            {
                search.setFilterValue(filtro.substring(1));
                search.setAutoExecuteFilter(true);
            }
        }
    }

    /**
     * Only warns while in mode 3; it never blocks. The actual refusal of a duplicate happens in
     * controllaInserimento during the before-save event.
     */
    private void txtCodiceFocusLost(FocusEvent evt)
    {
        if (daoAnagrafica1.getModo() == 3)
        {
            // The existence check runs on a background thread so the database lookup does not
            // stall the UI while focus moves on.
            SwingWorker w = new SwingWorker() {
                @Override
                protected Object doInBackground() throws Exception
                {
                    MaEnArticolo enArt = new MaEnArticolo(txtCodice.getString());
                    if (enArt.Exists())
                    {
                        DaoSingletonObjectProvider.getJMainFrame().showMessage("Attenzione! Codice articolo già presente.", JOptionPane.INFORMATION_MESSAGE, false, true);
                    }
                    return null;
                }
            };
            w.execute();
        }
    }

    /**
     * Sets the unit to "NR" and the VAT code to "I22", then runs each field's link query so the
     * description labels show text matching the new values.
     */
    private void impostaValoriNuovoCodice()
    {
        txtUm.setValue("NR");
        txtUm.executeLink();
        txtCodIva.setValue("I22");
        txtCodIva.executeLink();
    }

    /**
     * Returns the form's anagrafica as required by DaoAnagraficaInterface.
     */
    @SuppressWarnings("unchecked")
    public DaoAnagrafica getDaoAnagrafica()
    {
        return daoAnagrafica1;
    }

    /**
     * Returns true outside mode 3, so existing records are never rejected here. In mode 3 it
     * returns false when an article with the typed code already exists.
     */
    private boolean controllaInserimento()
    {
        if (daoAnagrafica1.getModo() == 3)
        {
            String codArt = txtCodice.getString();

            MaEnArticolo enArt = new MaEnArticolo(codArt);
            if (enArt.Exists())
            {
                return false;
            }
        }
        return true;
    }
    /**
     * Set in the before-save handler and read in the after-save handler, so it carries the insert
     * decision across the save. It starts false.
     */
    private boolean nuovoArticolo = false;
    // Variabili dichiarate dal designer
    private DaoCheckbox chkAutomezzo;
    private DaoButton cmdEditDescr;
    @SuppressWarnings("unchecked")
    private DaoAnagrafica daoAnagrafica1;
    private DaoCheckbox daoCheckbox1;
    private DaoLabel daoLabel1;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JScrollPane jScrollPane1;
    private DaoLabel lblDescIva;
    private JPanel pnlPrincipale;
    private DaoEdit txtCodIva;
    /**
     * Key field; its trimmed text is the article code for the duplicate checks, the second entity
     * and the price list row.
     */
    private DaoEdit txtCodice;
    private DaoEditArea txtDescr;
    /**
     * Unbound price field, filled from and written back to list "VEN.BASE.001" by the load and
     * save handlers.
     */
    private DaoEdit txtPrezzo;
    /**
     * Base unit; with the code, it forms the price list key.
     */
    private DaoEdit txtUm;

}

/*
 * Maintains packing-list records as an internal frame: a header row in PACK_LIST_T and child rows
 * in PACK_LIST_C, each child row naming one sales document by type, number, series and fiscal
 * year. The packing-list content lives in a PackingListPanel and is stored as a JSON string in the
 * hidden PL_DATA field. After a record loads, that JSON is pushed into the panel; before a save,
 * it is read back out of the panel. Confirming a document row, and loading a record, rebuild the
 * panel's body lines by querying each linked document's lines from its own table. The anagrafica's
 * "Modo" property drives whether the panel is editable, and a print request renders the panel as
 * an A4 HTML page.
 */
package it.dao.atlantis.vend.archivi;

import it.dao.atlantis.base.util.packinglist.PackingListHtmlBuilder;
import it.dao.atlantis.base.util.packinglist.PackingListListener;
import it.dao.atlantis.base.util.packinglist.PackingListPanel;
import it.dao.atlantis.util.UtUtilDoc;
import it.dao.beans.DaoChildGridColumnDefinition;
import it.dao.data.DaoData;
import it.dao.data.DaoDataChild;
import it.dao.data.DaoQuery;
import it.dao.frame.DaoSimpleHtmlViewer;
import it.dao.util.DaoList;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Frame anagrafica packing-list.
 */
public class VeAnPackingList extends javax.swing.JInternalFrame
{
    /**
     * Panel holding the packing list. It is created once in the constructor and shared by every
     * handler below, so each of them must run only after construction.
     */
    private final PackingListPanel p_pnlPackList;

    /**
     * Opens the frame with no record preloaded by passing a null start key.
     */
    public VeAnPackingList()
    {
        this(null);
    }

    /**
     * Costruttore.
     * @param startvalue chiave del record da caricare all'avvio, può essere null
     */
    public VeAnPackingList(final Hashtable<String, Object> startvalue)
    {
        // Must run first, because every component configured below, including daoAnagrafica1 and
        // txtData, is created inside initComponents.
        initComponents();

        // PL_DATA only carries the panel's JSON between the database record and the panel, so it
        // stays bound to the record but is hidden from the user.
        txtData.setVisible(false);


        // Header data definition: table PACK_LIST_T keyed on PL_CODICE alone, with PL_FILTER as
        // the setup filter column; getCorpoDocumenti later passes the same setup filter as the
        // DITTA query parameter.
        final DaoData dd = new DaoData();
        dd.setTable("PACK_LIST_T");
        dd.setPrimaryKeyFld(new String[] { "PL_CODICE" });
        dd.setSetupFilterField("PL_FILTER");
        daoAnagrafica1.setDaoData(dd);

        // Child rows use the composite key PLC_CODICE + PLC_RIGA, are sorted and numbered on
        // PLC_RIGA, and are joined to the header through PL_CODICE = PLC_CODICE.
        final DaoDataChild ddc = new DaoDataChild();
        ddc.setTable("PACK_LIST_C");
        ddc.setPrimaryKeyFld(new String[] { "PLC_CODICE", "PLC_RIGA" });
        ddc.setOrderField(new String[] { "PLC_RIGA" });
        ddc.setNumeratorField("PLC_RIGA");
        ddc.addLinkField("PL_CODICE", "PLC_CODICE");
        ddc.setSetupFilterField("PLC_FILTER");

        // The four editors below become the grid columns, with widths 150, 100, 100 and 120, in
        // the order they are added.
        daoChild1.setDataChild(ddc);
        daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(cmbTipoDoc, "Tipo doc.", 150, "FREE", 0));
        daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(txtNdoc, "N.", 100, "FREE", 0));
        daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(txtSerie, "/", 100, "FREE", 0));
        daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(txtEsercizio, "Esercizio", 120, "FREE", 0));

        // Passes "C" as the prefix for collo codes generated by the panel.
        p_pnlPackList = new PackingListPanel();
        p_pnlPackList.setPrefissoCodiceCollo("C");
        // The panel is not bound to a database field, so any edit inside it sets
        // setSalvareDati(true) on the anagrafica, marking the record as needing to be saved.
        p_pnlPackList.addPackingListListener(new PackingListListener()
            {
                @Override
                public void packingListModificata(PackingListPanel sorgente)
                {
                    daoAnagrafica1.setSalvareDati(true);
                }
            }
        );
        // The panel fills the centre of the container that initComponents placed on the
        // "Packing-list" tab.
        pnlPackingContainer.add(p_pnlPackList, BorderLayout.CENTER);

        // Called only after p_pnlPackList exists, because it immediately calls
        // aggiornaAbilitazionePackingList, which dereferences the panel.
        collegaModalitaAnagrafica();

        // With a null start key nothing is set and the frame opens empty; otherwise the key is
        // handed to the anagrafica to load at start.
        if (startvalue != null)
        {
            daoAnagrafica1.setStartKeyValue(startvalue);
        }
    }

    /** Collega il cambio di modalità dell'anagrafica al pannello della packing-list */
    private void collegaModalitaAnagrafica()
    {
        // Adds a listener only for the "Modo" property, so the panel follows every mode change of
        // the anagrafica.
        daoAnagrafica1.addPropertyChangeListener("Modo", new PropertyChangeListener()
        {
            @Override
            public void propertyChange(PropertyChangeEvent evt)
            {
                // The mode is read from daoAnagrafica1 rather than from evt.getNewValue(). The
                // panel is cleared only on entering mode 3. Going from 2 to 3 clears it, going
                // from 3 to 3 does not, and an old value that is null or not an Integer counts as
                // entering.
                final int modo = daoAnagrafica1.getModo();
                // Nuovo record: azzera il pannello della packing-list
                if (modo == 3
                        && (!(evt.getOldValue() instanceof Integer)
                            || ((Integer) evt.getOldValue()).intValue() != 3))
                {
                    azzeraPackingList();
                }
                // Runs on every mode change, whether or not the panel was cleared.
                aggiornaAbilitazionePackingList();
            }
        });
        // The listener reacts only to later changes, so the current mode is applied once here.
        aggiornaAbilitazionePackingList();
    }

    /**
     * Edits are allowed only in modes 2 and 3; any other value, e.g. 1, makes the panel read-only.
     */
    private void aggiornaAbilitazionePackingList()
    {
        final int modo = daoAnagrafica1.getModo();
        final boolean modificabile = (modo == 2
                                      || modo == 3);
        p_pnlPackList.setReadOnly(!modificabile);
    }

    /**
     * Azzera la packing-list. Utilizzato quando si predispone per un nuovo
     * documento.
     */
    private void azzeraPackingList()
    {
        // Gives the panel an empty list of body lines first, then starts a new empty packing list.
        p_pnlPackList.setRighe(new ArrayList<>());
        p_pnlPackList.nuovaPackingList();
    }


    /**
     * getCorpoDocumenti returns null when there are no child rows or every row was skipped, so the
     * panel can receive null here.
     */
    private void ricaricaCorpoDocumenti()
    {
        p_pnlPackList.setCorpo(getCorpoDocumenti());
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Generated form code: creates, binds and lays out every component; the constructor adds
        // the data definitions and the packing-list panel afterwards.
        daoAnagrafica1 = new it.dao.beans.DaoAnagrafica();
        jLabel1 = new javax.swing.JLabel();
        txtCodice = new it.dao.beans.DaoEdit();
        jLabel2 = new javax.swing.JLabel();
        txtDescr = new it.dao.beans.DaoEdit();
        txtData = new it.dao.beans.DaoEdit();
        daoTabbedPane1 = new it.dao.beans.DaoTabbedPane();
        pnlPackingContainer = new javax.swing.JPanel();
        jPanel3 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        daoEditArea1 = new it.dao.beans.DaoEditArea();
        daoChild1 = new it.dao.beans.DaoChild();
        jLabel3 = new javax.swing.JLabel();
        cmbTipoDoc = new it.dao.beans.DaoCombobox();
        jLabel4 = new javax.swing.JLabel();
        txtNdoc = new it.dao.beans.DaoEdit();
        jLabel5 = new javax.swing.JLabel();
        txtSerie = new it.dao.beans.DaoEdit();
        jLabel92 = new javax.swing.JLabel();
        txtEsercizio = new it.dao.beans.DaoEdit();
        cmdConfRigaAuto = new it.dao.beans.DaoButton();
        daoButton1 = new it.dao.beans.DaoButton();

        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);

        // txtCodice is the counter component with counter id PACKING_LIST; focus goes to txtCodice
        // when searching and to txtDescr when editing.
        daoAnagrafica1.setContainerTitle("Packing-list");
        daoAnagrafica1.setCounterComponent(txtCodice);
        daoAnagrafica1.setCounterId("PACKING_LIST");
        daoAnagrafica1.setFocusFirstInterroga(txtCodice);
        daoAnagrafica1.setFocusFirstVaria(txtDescr);
        daoAnagrafica1.setHeplId(6126);
        daoAnagrafica1.setIdSearch("PACKING_LIST");
        // Of all these callbacks, only three are forwarded: after-record-load, before-print and
        // before-record-save. The rest are left empty.
        daoAnagrafica1.addDaoListener(new it.dao.beans.event.DaoAnagraficaEventListener()
        {
            public void daoEventAfterFieldFind(it.dao.beans.event.DaoAnagEventAfterFieldFind evt)
            {
            }
            public void daoEventAfterRecAdd(it.dao.beans.event.DaoAnagEventAfterRecAdd evt)
            {
            }
            public void daoEventAfterRecChange(it.dao.beans.event.DaoAnagEventAfterRecChange evt)
            {
            }
            public void daoEventAfterRecClear(it.dao.beans.event.DaoAnagEventAfterRecClear evt)
            {
            }
            public void daoEventAfterRecFind(it.dao.beans.event.DaoAnagEventAfterRecFind evt)
            {
            }
            public void daoEventAfterRecFindByZoom(it.dao.beans.event.DaoAnagEventAfterRecFindByZoom evt)
            {
            }
            public void daoEventAfterRecLoad(it.dao.beans.event.DaoAnagEventAfterRecLoad evt)
            {
                daoAnagrafica1DaoEventAfterRecLoad(evt);
            }
            public void daoEventAfterRecSave(it.dao.beans.event.DaoAnagEventAfterRecSave evt)
            {
            }
            public void daoEventAfterSaveCopy(it.dao.beans.event.DaoAnagEventAfterSaveCopy evt)
            {
            }
            public void daoEventBeforeFieldFind(it.dao.beans.event.DaoAnagEventBeforeFieldFind evt)
            {
            }
            public void daoEventBeforeNewRecAdd(it.dao.beans.event.DaoAnagEventBeforeNewRecAdd evt)
            {
            }
            public void daoEventBeforePrint(it.dao.beans.event.DaoAnagEventBeforePrint evt)
            {
                daoAnagrafica1DaoEventBeforePrint(evt);
            }
            public void daoEventBeforeRecDelete(it.dao.beans.event.DaoAnagEventBeforeRecDelete evt)
            {
            }
            public void daoEventBeforeRecFind(it.dao.beans.event.DaoAnagEventBeforeRecFind evt)
            {
            }
            public void daoEventBeforeRecSave(it.dao.beans.event.DaoAnagEventBeforeRecSave evt)
            {
                daoAnagrafica1DaoEventBeforeRecSave(evt);
            }
            public void daoEventBeforeSaveCopy(it.dao.beans.event.DaoAnagEventBeforeSaveCopy evt)
            {
            }
            public void daoEventLoad(it.dao.beans.event.DaoAnagEventLoad evt)
            {
            }
            public void daoEventUnload(it.dao.beans.event.DaoAnagEventUnload evt)
            {
            }
            public void daoEventAfterRecDelete(it.dao.beans.event.DaoAnagEventAfterRecDelete evt)
            {
            }
        });

        jLabel1.setText("Codice");

        txtCodice.setDbFieldName("PL_CODICE");

        jLabel2.setText("Descrizione");

        txtDescr.setDbFieldName("PL_DESCR");

        // Bound to PL_DATA; holds the JSON written in daoAnagrafica1DaoEventBeforeRecSave and read
        // in daoAnagrafica1DaoEventAfterRecLoad.
        txtData.setDbFieldName("PL_DATA");

        pnlPackingContainer.setLayout(new java.awt.BorderLayout());
        daoTabbedPane1.addTab("Packing-list", new javax.swing.ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/package.png")), pnlPackingContainer); // NOI18N

        jPanel3.setLayout(new java.awt.BorderLayout());

        daoEditArea1.setAllCaps(false);
        // PL_NOTE; the same text is passed as the notes of the printed HTML.
        daoEditArea1.setDbFieldName("PL_NOTE");
        daoEditArea1.setRows(5);
        jScrollPane1.setViewportView(daoEditArea1);

        jPanel3.add(jScrollPane1, java.awt.BorderLayout.CENTER);

        daoTabbedPane1.addTab("Note", new javax.swing.ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_note.png")), jPanel3); // NOI18N

        daoChild1.setDividerLocation(130);

        jLabel3.setText("Tipo documento");

        // Shown labels map by position to stored values, so "DDT IN USCITA" stores DDT_OUT. The
        // stored value becomes the table prefix in getCorpoDocumenti (DDT_OUT_CORPO) and the
        // document type passed to UtUtilDoc.openDoc.
        cmbTipoDoc.setDbFieldName("PLC_TIPDOC");
        cmbTipoDoc.setListData(new java.lang.String[] {"DDT IN USCITA", "FATTURE IN USCITA"});
        cmbTipoDoc.setListValue(new String[] {"DDT_OUT", "FATT_OUT"});

        jLabel4.setText("Nr. documento");

        // Integer-only input with zero fill; the value still reaches the query as a VARCHAR
        // parameter.
        txtNdoc.setDbFieldName("PLC_NUMDOC");
        txtNdoc.setKeyMaskType("NUMERIC_INT");
        txtNdoc.setZeroFill(true);

        jLabel5.setText("/");

        txtSerie.setDbFieldName("PLC_SERIEDOC");

        jLabel92.setText("Esercizio");

        txtEsercizio.setDbFieldName("PLC_ESERCIZIO");
        // The fiscal year is picked through the ESERCIZI search.
        txtEsercizio.setIdSearch("ESERCIZI");

        cmdConfRigaAuto.setIcon(new javax.swing.ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_accept.png")));
        cmdConfRigaAuto.setText("Conferma");
        cmdConfRigaAuto.setMargin(new java.awt.Insets(2, 0, 2, 0));
        // "Conferma" saves the current child row and rebuilds the panel's body lines.
        cmdConfRigaAuto.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                cmdConfRigaAutoActionPerformed(evt);
            }
        });

        daoButton1.setAutoLockUnlock(false);
        daoButton1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/folder_page.png"))); // NOI18N
        daoButton1.setText("Apri documento");
        // "Apri documento" opens the document named by the current child row.
        daoButton1.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                daoButton1ActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout daoChild1Layout = new javax.swing.GroupLayout(daoChild1.getContentPane());
        daoChild1.getContentPane().setLayout(daoChild1Layout);
        daoChild1Layout.setHorizontalGroup(
            daoChild1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(daoChild1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoChild1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
                    .addGroup(daoChild1Layout.createSequentialGroup()
                        .addComponent(daoButton1, javax.swing.GroupLayout.PREFERRED_SIZE, 152, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(cmdConfRigaAuto, javax.swing.GroupLayout.PREFERRED_SIZE, 99, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addGroup(daoChild1Layout.createSequentialGroup()
                        .addGroup(daoChild1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel3)
                            .addComponent(jLabel4))
                        .addGap(39, 39, 39)
                        .addGroup(daoChild1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                            .addGroup(daoChild1Layout.createSequentialGroup()
                                .addComponent(txtNdoc, javax.swing.GroupLayout.PREFERRED_SIZE, 94, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabel5, javax.swing.GroupLayout.PREFERRED_SIZE, 13, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(txtSerie, javax.swing.GroupLayout.PREFERRED_SIZE, 74, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(jLabel92, javax.swing.GroupLayout.PREFERRED_SIZE, 67, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(txtEsercizio, javax.swing.GroupLayout.PREFERRED_SIZE, 75, javax.swing.GroupLayout.PREFERRED_SIZE))
                            .addComponent(cmbTipoDoc, javax.swing.GroupLayout.PREFERRED_SIZE, 377, javax.swing.GroupLayout.PREFERRED_SIZE))))
                .addContainerGap())
        );
        daoChild1Layout.setVerticalGroup(
            daoChild1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(daoChild1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoChild1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(cmbTipoDoc, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoChild1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel4)
                    .addComponent(txtNdoc, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel5, javax.swing.GroupLayout.PREFERRED_SIZE, 19, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtSerie, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel92)
                    .addComponent(txtEsercizio, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(daoChild1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(cmdConfRigaAuto, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(daoButton1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        // The child grid with its editors is the third tab, after "Packing-list" and "Note".
        daoTabbedPane1.addTab("Documenti", new javax.swing.ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_blog.png")), daoChild1); // NOI18N

        javax.swing.GroupLayout daoAnagrafica1Layout = new javax.swing.GroupLayout(daoAnagrafica1.getContentPane());
        daoAnagrafica1.getContentPane().setLayout(daoAnagrafica1Layout);
        daoAnagrafica1Layout.setHorizontalGroup(
            daoAnagrafica1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoAnagrafica1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(daoTabbedPane1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                        .addGroup(daoAnagrafica1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel1)
                            .addComponent(jLabel2))
                        .addGap(32, 32, 32)
                        .addGroup(daoAnagrafica1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                                .addComponent(txtCodice, javax.swing.GroupLayout.PREFERRED_SIZE, 114, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(txtData, javax.swing.GroupLayout.PREFERRED_SIZE, 68, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addGap(0, 0, Short.MAX_VALUE))
                            .addComponent(txtDescr, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
                .addContainerGap())
        );
        daoAnagrafica1Layout.setVerticalGroup(
            daoAnagrafica1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoAnagrafica1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(txtCodice, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtData, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoAnagrafica1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(txtDescr, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(daoTabbedPane1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );

        // The whole anagrafica, with header fields and tabs, fills the frame; pack() then sizes
        // the frame to the layouts' preferred sizes.
        getContentPane().add(daoAnagrafica1, java.awt.BorderLayout.CENTER);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void cmdConfRigaAutoActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_cmdConfRigaAutoActionPerformed
    {//GEN-HEADEREND:event_cmdConfRigaAutoActionPerformed

        // The row is saved before the rebuild so that getRowCount and getRow in getCorpoDocumenti
        // already include the row just confirmed.
        daoChild1.saveCurrentRow();
        ricaricaCorpoDocumenti();

    }//GEN-LAST:event_cmdConfRigaAutoActionPerformed

    private void daoButton1ActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_daoButton1ActionPerformed
    {//GEN-HEADEREND:event_daoButton1ActionPerformed

        // Checks and messages are handled in apriDocumento.
        apriDocumento();

    }//GEN-LAST:event_daoButton1ActionPerformed

    private void daoAnagrafica1DaoEventAfterRecLoad(it.dao.beans.event.DaoAnagEventAfterRecLoad evt)//GEN-FIRST:event_daoAnagrafica1DaoEventAfterRecLoad
    {//GEN-HEADEREND:event_daoAnagrafica1DaoEventAfterRecLoad

        // Body lines are rebuilt from the child rows of the record just loaded before the stored
        // packing list is applied to the panel.
        ricaricaCorpoDocumenti();
        // A blank or whitespace-only PL_DATA counts as empty, so a record saved without packing
        // data opens with a new, empty packing list.
        final String json = txtData.getString().trim();
        if (json.length() > 0)
        {
            try
            {
                p_pnlPackList.setPackingListJson(json);
            }
            catch (IOException ex)
            {
                // On a parse error the message is shown with type 2, and the panel keeps whatever
                // state it had before the call.
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(),
                                                                       2,
                                                                       false, true);
            }
        }
        else
        {
            p_pnlPackList.nuovaPackingList();
        }
        // Clears the panel's modified flag, so the load itself, JSON or new list, does not count
        // as a change.
        p_pnlPackList.setModificato(false);

        // Reapplies read-only or editable state for the current mode after the panel content was
        // replaced.
        aggiornaAbilitazionePackingList();

    }//GEN-LAST:event_daoAnagrafica1DaoEventAfterRecLoad

    /**
     * Copies the panel's current JSON into txtData just before the save, so the PL_DATA column
     * gets the latest packing list. If serialization fails, only the message is shown: evt is not
     * touched and txtData keeps its previous value.
     */
    private void daoAnagrafica1DaoEventBeforeRecSave(it.dao.beans.event.DaoAnagEventBeforeRecSave evt)//GEN-FIRST:event_daoAnagrafica1DaoEventBeforeRecSave
    {//GEN-HEADEREND:event_daoAnagrafica1DaoEventBeforeRecSave
        try
        {
            txtData.setValue(p_pnlPackList.getPackingListJson());
        }
        catch (IOException ex)
        {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(),
                                                                   2,
                                                                   false, true);
        }
    }//GEN-LAST:event_daoAnagrafica1DaoEventBeforeRecSave

    /**
     * Does nothing unless a record is loaded. Otherwise the current panel content, not the saved
     * JSON, is rendered with the description, the code from txtCodice as "Nr.", an article summary
     * and the notes, and shown as an A4 HTML page.
     */
    private void daoAnagrafica1DaoEventBeforePrint(it.dao.beans.event.DaoAnagEventBeforePrint evt)//GEN-FIRST:event_daoAnagrafica1DaoEventBeforePrint
    {//GEN-HEADEREND:event_daoAnagrafica1DaoEventBeforePrint
        if (daoAnagrafica1.isRecordLoaded())
        {
            final String html = new PackingListHtmlBuilder(p_pnlPackList.getPackingList())
                    .setTitolo("Packing list")
                    .addDatoIntestazione("Descrizione", txtDescr.getString().trim())
                    .addDatoIntestazione("Nr.", txtCodice.getInteger().toString())
                    .setMostraRiepilogoArticoli(true)
                    .setNote(daoEditArea1.getText())
                    .build();

            final DaoSimpleHtmlViewer brow = new DaoSimpleHtmlViewer(false);
            brow.setTitle("Packing-list");
            brow.setText(html);
            brow.setDocType(DaoSimpleHtmlViewer.DocType.HTML);
            brow.setA4(true);
            brow.setVisible(true);
        }
    }//GEN-LAST:event_daoAnagrafica1DaoEventBeforePrint

    /**
     * A blank document type shows "Seleziona un documento" with type 1. Otherwise the trimmed type
     * and the fiscal year, number and series strings go to UtUtilDoc.openDoc in that order, on the
     * main frame's desktop.
     */
    private void apriDocumento()
    {
        if (!DaoString.getNotNullString(cmbTipoDoc.getValue()).trim().isEmpty())
        {
            UtUtilDoc.openDoc(daoAnagrafica1.getMainFrame().getDesktopPane(),
                              DaoString.getNotNullString(cmbTipoDoc.getValue()).trim(),
                              txtEsercizio.getString(), txtNdoc.getString(), txtSerie.getString());
        }
        else
        {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Seleziona un documento",
                                                                   1,
                                                                   false, true);
        }
    }

    /**
     * Runs one query per child row and chains the results. Example: rows DDT_OUT 12 and FATT_OUT 5
     * return DDT_OUT lines first, then FATT_OUT lines, each in DCCO_RIGA order. It returns null
     * when no row contributes.
     */
    private DaoList getCorpoDocumenti()
    {
        // Stays null until the first valid row has been queried; that first list then becomes the
        // accumulator.
        DaoList result = null;

        final int nCorpoRow = daoChild1.getRowCount();

        for (int z = 0; z < nCorpoRow; z++)
        {
            final Hashtable<String, Object> row = daoChild1.getRow(z);
            // getNotNullString turns missing values into text before trimming, so a row without a
            // series is matched on an empty series string.
            final String tipo = DaoString.getNotNullString(row.get("PLC_TIPDOC")).trim();
            final String num = DaoString.getNotNullString(row.get("PLC_NUMDOC")).trim();
            final String serie = DaoString.getNotNullString(row.get("PLC_SERIEDOC")).trim();
            final String eserc = DaoString.getNotNullString(row.get("PLC_ESERCIZIO")).trim();

            // Il tipo documento compone il nome della tabella: accetta solo identificatori
            if (!tipo.matches("[A-Za-z0-9_]+"))
            {
                // A skipped row adds no lines; for example, an empty type or one containing a
                // space or a dash never reaches the SQL text.
                continue;
            }

            // Legge tutte le righe escluse quelle senza articolo o con articolo descrittivo
            final String sql = "SELECT DCCO_UID_RIGA, "
                               + "       DCCO_RIGA, "
                               + "       DCCO_CODART, "
                               + "       DCCO_DESCR, "
                               + "       DCCO_UM, "
                               + "       DCCO_QTA, "
                               + "       DCCO_CODLOTTO, "
                               + "       DCCO_CODVAR1, "
                               + "       DCCO_CODVAR2, "
                               + "       DCCO_CODVAR3, "
                               + "       DCCO_CODVAR4, "
                               + "       DCCO_CODSTRUVAR, "
                               + "       D.AT_PESOLORDO PESO_UNITARIO "
                               + "FROM " + tipo + "_CORPO C "
                               + "  INNER JOIN ART_ANAG A "
                               + "          ON C.DCCO_FILTER = A.AR_FILTER "
                               + "         AND C.DCCO_CODART = A.AR_CODICE "
                               + "  LEFT JOIN ART_DETT D "
                               + "          ON C.DCCO_FILTER = D.AT_FILTER "
                               + "         AND C.DCCO_CODART = D.AT_CODART "
                               + "         AND C.DCCO_CODVAR1 = D.AT_CODVAR1 "
                               + "         AND C.DCCO_CODVAR2 = D.AT_CODVAR2 "
                               + "         AND C.DCCO_CODVAR3 = D.AT_CODVAR3 "
                               + "         AND C.DCCO_CODVAR4 = D.AT_CODVAR4 "
                               + "WHERE 1 = 1 "
                               + "AND   C.DCCO_FILTER = [PAR:DITTA] "
                               + "AND   c.DCCO_NUMDOC = [PAR:NUM] "
                               + "AND   c.DCCO_SERIEDOC = [PAR:SERIE] "
                               + "AND   c.DCCO_ESERCIZIO = [PAR:ESERCIZIO] "
                               + "AND   A.AR_ARTDESCR <> 'S' "
                               + "ORDER BY C.DCCO_RIGA ";

            // The table name is built from the type, e.g. DDT_OUT gives DDT_OUT_CORPO. The inner
            // join to ART_ANAG keeps only lines whose article exists under the same filter. The
            // left join to ART_DETT on article and four variants supplies PESO_UNITARIO and leaves
            // it null when no detail row matches.
            final DaoQuery dq = new DaoQuery(daoAnagrafica1.getConnection(), sql);
            // Each [PAR:name] placeholder in the SQL gets a value bound by name as VARCHAR,
            // including the document number. DITTA comes from the anagrafica's setup filter rather
            // than from the row.
            dq.addParameter("DITTA", daoAnagrafica1.getSetupFilter(), Types.VARCHAR);
            dq.addParameter("NUM", num, Types.VARCHAR);
            dq.addParameter("SERIE", serie, Types.VARCHAR);
            dq.addParameter("ESERCIZIO", eserc, Types.VARCHAR);

            // Runs the query; a document with no qualifying lines yields a list with no rows,
            // which is still taken or merged.
            final DaoList cur = dq.getDaoList();
            // The first list read is kept as the result object itself, so later lists are merged
            // into that same instance.
            if (result == null)
            {
                result = cur;
            }
            else
            {
                // Accoda le righe del documento a quelle già lette
                result.merge(cur);
            }
        }

        // Null when there were no child rows or every type failed the identifier check.
        return result;
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private it.dao.beans.DaoAnagrafica daoAnagrafica1;
    private it.dao.beans.DaoButton daoButton1;
    /**
     * Grid of the linked documents; its rows drive both getCorpoDocumenti and apriDocumento.
     */
    private it.dao.beans.DaoChild daoChild1;
    /**
     * Its stored value is the document type code used as table prefix and opened by apriDocumento.
     */
    private it.dao.beans.DaoCombobox cmbTipoDoc;
    private it.dao.beans.DaoButton cmdConfRigaAuto;
    private it.dao.beans.DaoEdit txtCodice;
    /**
     * Hidden carrier of the packing-list JSON for PL_DATA.
     */
    private it.dao.beans.DaoEdit txtData;
    private it.dao.beans.DaoEditArea daoEditArea1;
    private it.dao.beans.DaoTabbedPane daoTabbedPane1;
    private it.dao.beans.DaoEdit txtDescr;
    protected it.dao.beans.DaoEdit txtEsercizio;
    protected it.dao.beans.DaoEdit txtNdoc;
    protected it.dao.beans.DaoEdit txtSerie;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    protected javax.swing.JLabel jLabel92;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JScrollPane jScrollPane1;
    /**
     * Holder placed on the first tab; the constructor adds p_pnlPackList to its centre.
     */
    private javax.swing.JPanel pnlPackingContainer;
    // End of variables declaration//GEN-END:variables
}

/*
 * Maintains production lists in a Swing internal frame, with one header record per list in
 * PLZ_LISTA_T and its item rows in PLZ_LISTA_C, edited through the framework's record-editor
 * component and a child grid. The constructor first builds the widgets in initComponents and then
 * binds the two tables to the record editor and to the grid. The work is done in a before-save
 * hook: it gives every row a UID, and for an active list it makes sure no other active list uses
 * the same machine. It offers to deactivate those other lists or cancels the save. Two buttons
 * commit the current grid row or open a production-detail frame for it.
 */
package it.dao.atlantis.personal.plazzotta.anag;

import it.dao.atlantis.personal.plazzotta.data.entity.PlzEnLista;
import it.dao.atlantis.personal.plazzotta.dialog.PlzMkDettProd;
import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoButton;
import it.dao.beans.DaoChild;
import it.dao.beans.DaoChildGridColumnDefinition;
import it.dao.beans.DaoCombobox;
import it.dao.beans.DaoEdit;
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
import it.dao.data.DaoData;
import it.dao.data.DaoDataChild;
import it.dao.data.DaoQuery;
import it.dao.util.DaoList;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.LayoutStyle;

/**
 * Every widget is a field so that the constructor and the handlers can read the values bound to
 * the current header record and grid row.
 */
public class PlzListaProduzione extends JInternalFrame {
    /**
     * Header state selector: the value is "" for not active, "A" for active, "C" for completed;
     * only "A" triggers the duplicate-machine check on save.
     */
    private DaoCombobox cmbStato;
    private DaoButton cmdConfRigaAuto;
    private DaoButton cmdDettaglio;
    /**
     * Record editor that owns the header record; the before-save handler gets the database
     * connection and the setup filter value from it.
     */
    private DaoAnagrafica daoAnagrafica1;
    /**
     * Grid of list rows; its body data is read and changed in place by the before-save handler.
     */
    private DaoChild daoChild1;
    /**
     * Row state selector with stored values "" and "C".
     */
    private DaoCombobox daoCombobox1;
    private DaoEdit daoEdit1;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private DaoLabel lblDescArt;
    private DaoLabel lblNomeMacc;
    private DaoEdit txtCodArt;
    private DaoEdit txtCodMacchina;
    private DaoEdit txtCodice;
    private DaoEdit txtDescrComm;
    private DaoEdit txtNome;
    private DaoEdit txtQta;
    /**
     * Hidden field bound to LIC_UID, which holds the UID of the current row and passes it to the
     * detail frame.
     */
    private DaoEdit txtUid;

    /**
     * initComponents must run first, because every field is null until it creates it and the data
     * bindings below call methods on daoAnagrafica1 and daoChild1.
     */
    public PlzListaProduzione() {
        initComponents();
        // The UID stays bound to its column but is never shown or typed by the user; the
        // before-save handler fills it in.
        txtUid.setVisible(false);
        
        // The header is keyed on LI_CODICE alone; LI_FILTER is the setup filter column, and the
        // same filter value is the first parameter of the duplicate check query.
        DaoData dd = new DaoData();
        dd.setTable("PLZ_LISTA_T");
        dd.setPrimaryKeyFld(new String[]{"LI_CODICE"});
        dd.setSetupFilterField("LI_FILTER");
        daoAnagrafica1.setDaoData(dd);
        
        // Each row is keyed on list code plus row number, sorted by row number, and numbered
        // through LIC_RIGA. The link field copies LI_CODICE into LIC_CODICE, which ties the rows
        // to the header they belong to.
        DaoDataChild ddc = new DaoDataChild();
        ddc.setTable("PLZ_LISTA_C");
        ddc.setPrimaryKeyFld(new String[]{"LIC_CODICE","LIC_RIGA"});
        ddc.setOrderField(new String[]{"LIC_RIGA"});
        ddc.setNumeratorField("LIC_RIGA"); 
        ddc.addLinkField("LI_CODICE", "LIC_CODICE");
        ddc.setSetupFilterField("LIC_FILTER");
        daoChild1.setDataChild(ddc); 

        // Grid columns in display order: article code, article description, quantity, description,
        // state. LIC_UID has no column, but the before-save handler still finds its position
        // through the child's field index.
        daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(txtCodArt,"Codice", 150, "FREE",0));
        daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(lblDescArt,"Descrizione art.", 250, "FREE",0));        
        daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(txtQta,"Quantità", 100, "QTA",0));
        daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(txtDescrComm,"Descrizione / commessa", 300, "FREE",0));
        daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(daoCombobox1,"Stato", 60, "FREE",0));
    }
    
    /**
     * Creates and configures every widget, wires the listeners and lays out the header fields
     * above the row grid; it runs only from the constructor, before any data binding.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        daoEdit1 = new DaoEdit();
        daoAnagrafica1 = new DaoAnagrafica();
        jLabel1 = new JLabel();
        txtCodice = new DaoEdit();
        jLabel2 = new JLabel();
        txtNome = new DaoEdit();
        jLabel3 = new JLabel();
        cmbStato = new DaoCombobox();
        jLabel4 = new JLabel();
        txtCodMacchina = new DaoEdit();
        lblNomeMacc = new DaoLabel();
        daoChild1 = new DaoChild();
        jLabel5 = new JLabel();
        txtCodArt = new DaoEdit();
        lblDescArt = new DaoLabel();
        jLabel6 = new JLabel();
        txtQta = new DaoEdit();
        jLabel7 = new JLabel();
        txtDescrComm = new DaoEdit();
        jLabel8 = new JLabel();
        daoCombobox1 = new DaoCombobox();
        cmdConfRigaAuto = new DaoButton();
        txtUid = new DaoEdit();
        cmdDettaglio = new DaoButton();

        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);

        // txtCodice is both the counter component and the first focus target in one mode; txtNome
        // is the first focus target in the other.
        daoAnagrafica1.setContainerTitle("Lista di produzione");
        daoAnagrafica1.setCounterComponent(txtCodice);
        daoAnagrafica1.setCounterId("PLZ_LISTA_T");
        daoAnagrafica1.setFocusFirstInterroga(txtCodice);
        daoAnagrafica1.setFocusFirstVaria(txtNome);
        daoAnagrafica1.setIdSearch("PLZ_LISTA_T");
        // The listener interface requires every hook, but only the before-save hook does any work;
        // all the others are left empty.
        daoAnagrafica1.addDaoListener(new DaoAnagraficaEventListener() {
            @Override
            public void daoEventAfterFieldFind(DaoAnagEventAfterFieldFind evt) {
            }
            @Override
            public void daoEventAfterRecAdd(DaoAnagEventAfterRecAdd evt) {
            }
            @Override
            public void daoEventAfterRecChange(DaoAnagEventAfterRecChange evt) {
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
            }
            @Override
            public void daoEventAfterRecSave(DaoAnagEventAfterRecSave evt) {
            }
            @Override
            public void daoEventAfterSaveCopy(DaoAnagEventAfterSaveCopy evt) {
            }
            @Override
            public void daoEventBeforeFieldFind(DaoAnagEventBeforeFieldFind evt) {
            }
            @Override
            public void daoEventBeforeNewRecAdd(DaoAnagEventBeforeNewRecAdd evt) {
            }
            @Override
            public void daoEventBeforePrint(DaoAnagEventBeforePrint evt) {
            }
            @Override
            public void daoEventBeforeRecDelete(DaoAnagEventBeforeRecDelete evt) {
            }
            @Override
            public void daoEventBeforeRecFind(DaoAnagEventBeforeRecFind evt) {
            }
            @Override
            public void daoEventBeforeRecSave(DaoAnagEventBeforeRecSave evt) {
                // Passes the event on so that the handler can cancel the save through evt.
                daoAnagrafica1DaoEventBeforeRecSave(evt);
            }
            @Override
            public void daoEventBeforeSaveCopy(DaoAnagEventBeforeSaveCopy evt) {
            }
            @Override
            public void daoEventLoad(DaoAnagEventLoad evt) {
            }
            @Override
            public void daoEventUnload(DaoAnagEventUnload evt) {
            }
            @Override
            public void daoEventAfterRecDelete(DaoAnagEventAfterRecDelete evt) {
            }
        });

        jLabel1.setText("Codice");

        // The list code is an integer, and the duplicate check reads it back with getInteger to
        // leave the current list out of the results.
        txtCodice.setDataType("NUMERIC_INTEGER");
        txtCodice.setDbFieldName("LI_CODICE");
        txtCodice.setKeyMaskType("NUMERIC_INT");

        jLabel2.setText("Nome");

        txtNome.setDbFieldName("LI_NOME");

        jLabel3.setText("Stato");

        cmbStato.setDbFieldName("LI_STATO");
        // Labels and stored values are parallel arrays: "Non attiva" is stored as "", "Attiva" as
        // "A" and "Completata" as "C". Deactivating another list writes "", which matches the
        // first entry.
        cmbStato.setListData(new String[] {"Non attiva", "Attiva", "Completata" });
        cmbStato.setListValue(new String[] {"", "A", "C" });

        jLabel4.setText("Cod. macchina");

        // The machine code must be filled in before saving. Its decoded name shows in lblNomeMacc,
        // and its integer value is the second parameter of the duplicate check.
        txtCodMacchina.setDataType("NUMERIC_INTEGER");
        txtCodMacchina.setDbFieldName("LI_CODMACCHINA");
        txtCodMacchina.setIdSearch("PLZ_MACCHINE");
        txtCodMacchina.setKeyMaskType("NUMERIC_INT");
        txtCodMacchina.setLinkComponent(new JComponent[] {lblNomeMacc});
        txtCodMacchina.setLinkQueryId("PLZ_MACCHINE_DEC");
        txtCodMacchina.setObligatory(true);
        txtCodMacchina.setObligatoryMessage("Selezionare una macchina");

        daoChild1.setDividerLocation(170);

        jLabel5.setText("Articolo");

        // Article code with a lookup and a decode: the article description appears in lblDescArt,
        // which also fills the grid's description column and the detail frame's caption.
        txtCodArt.setDbFieldName("LIC_CODART");
        txtCodArt.setIdSearch("ART_ANAG");
        txtCodArt.setLinkComponent(new DaoLabel[] {lblDescArt});
        txtCodArt.setLinkQueryId("ART_ANAG_DEC");

        jLabel6.setText("Quantità");

        // Quantity uses the QTA data type and accepts real numbers, matching the QTA format of its
        // grid column.
        txtQta.setDataType("QTA");
        txtQta.setDbFieldName("LIC_QTA");
        txtQta.setKeyMaskType("NUMERIC_REAL");

        jLabel7.setText("Descrizione");

        txtDescrComm.setDbFieldName("LIC_DESCR");

        jLabel8.setText("Stato");

        // The row state labels and values are parallel arrays: "Predefinito" is stored as "" and
        // "Completato" as "C".
        daoCombobox1.setDbFieldName("LIC_STATO");
        daoCombobox1.setListData(new String[] {"Predefinito", "Completato" });
        daoCombobox1.setListValue(new String[] {"", "C" });

        // The icon is loaded from the classpath through this class's resource lookup.
        cmdConfRigaAuto.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_accept.png"))); // NOI18N
        cmdConfRigaAuto.setText("Conferma");
        cmdConfRigaAuto.setMargin(new Insets(2, 0, 2, 0));
        // Clicking Conferma commits the row being edited into the grid.
        cmdConfRigaAuto.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                cmdConfRigaAutoActionPerformed(evt);
            }
        });

        txtUid.setDbFieldName("LIC_UID");

        cmdDettaglio.setAutoLockUnlock(false);
        cmdDettaglio.setText("Dettaglio produzione");
        // Opens the detail frame for the current list and row.
        cmdDettaglio.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdDettaglioActionPerformed(evt);
            }
        });

        // The row editor puts labels in the left column and fields on the right, with Conferma to
        // the right of the quantity and state block and the detail button below everything.
        GroupLayout daoChild1Layout = new GroupLayout(daoChild1.getContentPane());
        daoChild1.getContentPane().setLayout(daoChild1Layout);
        daoChild1Layout.setHorizontalGroup(
            daoChild1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoChild1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoChild1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel5)
                    .addComponent(jLabel6)
                    .addComponent(jLabel7)
                    .addComponent(jLabel8))
                .addGap(36, 36, 36)
                .addGroup(daoChild1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(daoChild1Layout.createSequentialGroup()
                        .addComponent(cmdDettaglio, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addGroup(daoChild1Layout.createSequentialGroup()
                        .addComponent(txtCodArt, GroupLayout.PREFERRED_SIZE, 158, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(lblDescArt, GroupLayout.DEFAULT_SIZE, 558, Short.MAX_VALUE))
                    .addComponent(txtDescrComm, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(daoChild1Layout.createSequentialGroup()
                        .addGroup(daoChild1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(daoChild1Layout.createSequentialGroup()
                                .addComponent(txtQta, GroupLayout.PREFERRED_SIZE, 114, GroupLayout.PREFERRED_SIZE)
                                .addGap(56, 56, 56)
                                .addComponent(txtUid, GroupLayout.PREFERRED_SIZE, 114, GroupLayout.PREFERRED_SIZE))
                            .addComponent(daoCombobox1, GroupLayout.PREFERRED_SIZE, 520, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(cmdConfRigaAuto, GroupLayout.PREFERRED_SIZE, 132, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        daoChild1Layout.setVerticalGroup(
            daoChild1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoChild1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoChild1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(txtCodArt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblDescArt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel5))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoChild1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel6)
                    .addGroup(daoChild1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(txtQta, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(txtUid, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoChild1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel7)
                    .addComponent(txtDescrComm, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoChild1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(daoChild1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabel8)
                        .addComponent(daoCombobox1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addComponent(cmdConfRigaAuto, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(cmdDettaglio, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        // Header fields sit at the top with their labels, and the row grid fills the remaining
        // space underneath them and grows with the frame.
        GroupLayout daoAnagrafica1Layout = new GroupLayout(daoAnagrafica1.getContentPane());
        daoAnagrafica1.getContentPane().setLayout(daoAnagrafica1Layout);
        daoAnagrafica1Layout.setHorizontalGroup(
            daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(daoChild1, GroupLayout.DEFAULT_SIZE, 860, Short.MAX_VALUE)
                    .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                        .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel1)
                            .addComponent(jLabel2)
                            .addComponent(jLabel3)
                            .addComponent(jLabel4))
                        .addGap(29, 29, 29)
                        .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(txtNome, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                                .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(txtCodice, GroupLayout.PREFERRED_SIZE, 114, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(cmbStato, GroupLayout.PREFERRED_SIZE, 345, GroupLayout.PREFERRED_SIZE))
                                .addGap(0, 0, Short.MAX_VALUE))
                            .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                                .addComponent(txtCodMacchina, GroupLayout.PREFERRED_SIZE, 114, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(lblNomeMacc, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))))
                .addContainerGap())
        );
        daoAnagrafica1Layout.setVerticalGroup(
            daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(txtCodice, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(txtNome, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(cmbStato, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel4)
                    .addComponent(txtCodMacchina, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblNomeMacc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addComponent(daoChild1, GroupLayout.DEFAULT_SIZE, 352, Short.MAX_VALUE)
                .addContainerGap())
        );

        // The record editor fills the whole frame, and pack sizes the frame to the preferred sizes
        // set by the layouts.
        getContentPane().add(daoAnagrafica1, BorderLayout.CENTER);

        pack();
    }

    /**
     * Only delegates to the grid, which commits the current row; nothing is saved to the header
     * here.
     */
    private void cmdConfRigaAutoActionPerformed(ActionEvent evt) {
        daoChild1.saveCurrentRow();
    }

    /**
     * Runs before the header save in two steps: it first sets row UIDs, then runs the active-list
     * check, which may cancel the save.
     */
    private void daoAnagrafica1DaoEventBeforeRecSave(DaoAnagEventBeforeRecSave evt) {
        // Impostazione UID righe se nullo
        Hashtable ht = daoChild1.getFieldIndex();
        int idxUid = DaoNumeric.toInteger(ht.get("LIC_UID"));
        // Each body row is an Object[] changed in place, so a UID written here is part of the data
        // the save then persists.
        for(Object rowData : daoChild1.getBodyData()) {
            Object[] row = (Object[])rowData;
            // Only rows whose UID is null or empty get a new random 10-character alphanumeric
            // value in upper case; rows that already have one keep it on every later save.
            if(DaoString.getNotNullString(row[idxUid]).length() == 0) {
                row[idxUid] = DaoString.getAlfaNumUid(10).toUpperCase();
            }
        }
        // Verifica stato lista attiva
        if(!cmbStato.getValue().equals("A")) return;
        
        // Reaches this point only when the header state is "A". The query finds other active lists
        // on the same machine within the same setup filter and excludes the list being saved, so
        // re-saving an active list never matches itself. For example, saving list 12 on machine 3
        // while list 7 is active on machine 3 returns list 7.
        String sql = "SELECT LI_CODICE CODICE, " +
                     "       LI_NOME NOME " +
                     "FROM PLZ_LISTA_T " +
                     "WHERE LI_FILTER = ? " +
                     "AND   LI_CODMACCHINA = ? " +
                     "AND   LI_STATO = 'A' " +
                     "AND   LI_CODICE <> ? ";
        // Parameters bind in order: setup filter, machine code, current list code.
        DaoQuery dq = new DaoQuery(daoAnagrafica1.getConnection(), sql);
        dq.addParameter(1, daoAnagrafica1.getSetupFilter());
        dq.addParameter(2, txtCodMacchina.getInteger());
        dq.addParameter(3, txtCodice.getInteger());
        DaoList dl = dq.getDaoList();
        // Any other active list found makes the user confirm the change; with none, the save goes
        // ahead without a dialog.
        if(!dl.isEmpty()) {
            // The dialog is modal inside the main desktop pane, lists the conflicting code and
            // name pairs as an HTML table, and asks whether to deactivate them in favour of the
            // current list.
            int resp = JOptionPane.showInternalConfirmDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(), "<html>Già presente una lista attiva "
                    + "sullo stesso macchinario:<br><br>" + dl.getHtmlTable(1) + "<br><br>"
                    + "Disattivare l'altra lista e attivare la lista corrente?</html>","Attenzione",JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
            // Only an explicit "Yes" lets the save go ahead. "No" or closing the dialog cancels
            // the save, and the other lists are left as they are.
            if(resp != JOptionPane.YES_OPTION) {
                evt.setCancelEvent(true);
                return;
            }
            // Disattivo altra lista
            for(int z = 0; z < dl.size(); z++) {
                // Column 0 is CODICE. Each conflicting list is loaded as an entity and cleared to
                // state "" only if it still exists. These saves are written at once, before and
                // apart from the save of the current record.
                Integer cod = DaoNumeric.toInteger(dl.getValue(z, 0));
                PlzEnLista enLista = new PlzEnLista(cod);
                if(enLista.Exists()) {
                    enLista.SetField("LI_STATO", "");
                    enLista.Save();
                }
            }
        }
    }

    /**
     * The detail frame gets the list code, the hidden UID of the current row and a caption. For
     * example, with list 12 "Linea", article ART1 "Vite" and description C9, the caption is "Lista
     * : 12 Linea - Articolo: ART1 Vite - Commessa: C9". A null article description is turned into
     * an empty string.
     */
    private void cmdDettaglioActionPerformed(ActionEvent evt) {
        PlzMkDettProd dett = new PlzMkDettProd(txtCodice.getInteger(),txtUid.getString(),
                "Lista : " + txtCodice.getInteger() + " " + txtNome.getString() + " - Articolo: " 
                + txtCodArt.getString() + " " + DaoString.getNotNullString(lblDescArt.getText()) + " - Commessa: " + txtDescrComm.getString());
        // The frame is added to the application's main desktop pane and then shown, so it opens as
        // a separate internal frame next to this one.
        DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(dett);
        dett.setVisible(true);
    }
    
}

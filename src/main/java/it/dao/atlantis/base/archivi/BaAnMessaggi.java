/*
 * Shows a Swing internal frame for editing one record of the MESSAGGI_ANAG table through a
 * DaoAnagrafica bean; each edit, combo and HTML field is bound to a column by its db field name.
 * The constructor builds the form first, then gives the bean its table and key, and optionally a
 * starting key. A listener on the bean passes five of its events to private handlers. Before each
 * save the creator fields are stamped in mode 3, and the save is cancelled if the chosen
 * destination lacks its group or user code. New records default to a single user as destination.
 * When opened from the dashboard, the frame defers a load on open and calls back after every save.
 */
package it.dao.atlantis.base.archivi;

import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.data.DaoData;
import it.dao.util.DaoCallbackInterface;
import it.dao.util.DaoClassInfo;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.BorderLayout;
import java.util.Date;
import java.util.Hashtable;

import javax.swing.GroupLayout;
import javax.swing.JInternalFrame;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;

// ------------------------------------------------------------------------------------------
//
// Anagrafica Messaggi
//
// ------------------------------------------------------------------------------------------
public class BaAnMessaggi extends JInternalFrame {
    /**
     * Only setCreaMessaggioDaDashboard sets this, and nothing in this class clears it, so once set
     * it stays true for the life of the frame.
     */
    private boolean p_creaDaDash = false; // true se si arriva dalla dashboard per la creazione di un nuovo messaggio
    /**
     * Null until setCreaMessaggioDaDashboard runs. It is only read in the after-save handler,
     * under the same flag that is set together with it.
     */
    private DaoCallbackInterface p_callableClass;

    // costruttore
    public BaAnMessaggi()
    {
        // Passes null, so the delegated constructor skips setStartKeyValue and the bean starts
        // with no preset key.
        this(null);
    }

    // costruttore con valori di chiave
    public BaAnMessaggi(Hashtable<String, Object> startValue)
    {
        // Must come first: daoAnagrafica1 and the three creation fields are created inside
        // initComponents, so the calls below would hit null fields if they ran earlier.
        initComponents();
        // Describes the data source for the bean: the table name, the key columns and the setup
        // filter column.
        DaoData dd = new DaoData();

        dd.setTable("MESSAGGI_ANAG");
        // The single key column MSG_CODICE is the same column bound to txtCodice, so the code
        // field identifies the record.
        dd.setPrimaryKeyFld(new String[]
        {
            "MSG_CODICE"
        });
        dd.setSetupFilterField("MSG_FILTER");

        // From here on the bean knows which table and key its bound fields read and write.
        this.daoAnagrafica1.setDaoData(dd);
        // The three creation fields stay bound to MSG_CODUSER, MSG_DTCREAZ and MSG_ORACREAZ but
        // are hidden. The before-save handler can still fill them, and the user cannot edit them.
        txtUserCreaz.setVisible(false);
        txtDataCrea.setVisible(false);
        txtOraCrea.setVisible(false);

        // A non-null map of key values is handed to the bean as its starting key. A null map
        // leaves the bean without one.
        if (startValue != null)
            this.daoAnagrafica1.setStartKeyValue(startValue);
    }

    /**
     * Creates every component, wires the bean listener, sets the form's properties and
     * GroupLayout, then puts the bean in the frame. The constructor relies on all fields being
     * assigned here before it uses them.
     */
    private void initComponents()
    {
        daoAnagrafica1 = new it.dao.beans.DaoAnagrafica();
        jLabel1 = new javax.swing.JLabel();
        txtCodice = new it.dao.beans.DaoEdit();
        jLabel16 = new javax.swing.JLabel();
        txtTipo = new it.dao.beans.DaoEdit();
        lblDescTipo = new it.dao.beans.DaoLabel();
        cmbDest = new it.dao.beans.DaoCombobox();
        jLabel17 = new javax.swing.JLabel();
        jLabel8 = new javax.swing.JLabel();
        txtGrpDest = new it.dao.beans.DaoEdit();
        lblDescrGruppo = new it.dao.beans.DaoLabel();
        jLabel37 = new javax.swing.JLabel();
        txtCodUte = new it.dao.beans.DaoEdit();
        lblDescUteSch = new it.dao.beans.DaoLabel();
        jLabel38 = new javax.swing.JLabel();
        txtDataDa = new it.dao.beans.DaoEdit();
        jLabel2 = new javax.swing.JLabel();
        txtDataA = new it.dao.beans.DaoEdit();
        jLabel18 = new javax.swing.JLabel();
        cmbStato = new it.dao.beans.DaoCombobox();
        txtOggetto = new it.dao.beans.DaoEdit();
        txtUserCreaz = new it.dao.beans.DaoEdit();
        txtDataCrea = new it.dao.beans.DaoEdit();
        txtOraCrea = new it.dao.beans.DaoEdit();
        daoEditHtml21 = new it.dao.beans.DaoEditHtml2();

        //======== this ========
        setIconifiable(true);
        // The frame can be iconified, maximized and resized. The HTML editor is the part that
        // takes up any extra space in the layout.
        setMaximizable(true);
        setResizable(true);

        //======== daoAnagrafica1 ========
        {
            // Title shown by the bean for this record type.
            daoAnagrafica1.setContainerTitle("Messaggio");
            // txtCodice is the component tied to the counter id MESSAGGI_ANAG, the same name as
            // the table.
            daoAnagrafica1.setCounterComponent(txtCodice);
            daoAnagrafica1.setCounterId("MESSAGGI_ANAG");
            // Focus goes to the code field in query mode and to the subject field in edit mode, so
            // each mode starts on the field the user fills first.
            daoAnagrafica1.setFocusFirstInterroga(txtCodice);
            daoAnagrafica1.setFocusFirstVaria(txtOggetto);
            // Search id used by the bean's record lookup for this table.
            daoAnagrafica1.setIdSearch("MESSAGGI_ANAG");
            // The anonymous listener implements every callback of the interface. Only five forward
            // to handlers: after add, after save, before new add, before save and load. The rest
            // are empty.
            daoAnagrafica1.addDaoListener(new it.dao.beans.event.DaoAnagraficaEventListener()
            {
                @Override
                public void daoEventAfterFieldFind(it.dao.beans.event.DaoAnagEventAfterFieldFind event)
                {
                }

                @Override
                public void daoEventAfterRecAdd(it.dao.beans.event.DaoAnagEventAfterRecAdd event)
                {
                    // Together with the before-new-add callback, this applies the new-record
                    // defaults at both points of record creation.
                    daoAnagrafica1DaoEventAfterRecAdd(event);
                }

                @Override
                public void daoEventAfterRecChange(it.dao.beans.event.DaoAnagEventAfterRecChange event)
                {
                }

                @Override
                public void daoEventAfterRecClear(it.dao.beans.event.DaoAnagEventAfterRecClear event)
                {
                }

                @Override
                public void daoEventAfterRecFind(it.dao.beans.event.DaoAnagEventAfterRecFind event)
                {
                }

                @Override
                public void daoEventAfterRecFindByZoom(it.dao.beans.event.DaoAnagEventAfterRecFindByZoom event)
                {
                }

                @Override
                public void daoEventAfterRecLoad(it.dao.beans.event.DaoAnagEventAfterRecLoad event)
                {
                }

                @Override
                public void daoEventAfterRecSave(it.dao.beans.event.DaoAnagEventAfterRecSave event)
                {
                    // Runs the dashboard callback once the bean has saved.
                    daoAnagrafica1DaoEventAfterRecSave(event);
                }

                @Override
                public void daoEventAfterSaveCopy(it.dao.beans.event.DaoAnagEventAfterSaveCopy event)
                {
                }

                @Override
                public void daoEventBeforeFieldFind(it.dao.beans.event.DaoAnagEventBeforeFieldFind event)
                {
                }

                @Override
                public void daoEventBeforeNewRecAdd(it.dao.beans.event.DaoAnagEventBeforeNewRecAdd event)
                {
                    // Same default-setting call as after add, so the destination is already preset
                    // when the blank record appears.
                    daoAnagrafica1DaoEventBeforeNewRecAdd(event);
                }

                @Override
                public void daoEventBeforePrint(it.dao.beans.event.DaoAnagEventBeforePrint event)
                {
                }

                @Override
                public void daoEventBeforeRecDelete(it.dao.beans.event.DaoAnagEventBeforeRecDelete event)
                {
                }

                @Override
                public void daoEventBeforeRecFind(it.dao.beans.event.DaoAnagEventBeforeRecFind event)
                {
                }

                @Override
                public void daoEventBeforeRecSave(it.dao.beans.event.DaoAnagEventBeforeRecSave event)
                {
                    // The handler can veto the save through event.setCancelEvent.
                    daoAnagrafica1DaoEventBeforeRecSave(event);
                }

                @Override
                public void daoEventBeforeSaveCopy(it.dao.beans.event.DaoAnagEventBeforeSaveCopy event)
                {
                }

                @Override
                public void daoEventLoad(it.dao.beans.event.DaoAnagEventLoad event)
                {
                    // The only place the dashboard flag affects opening behaviour.
                    daoAnagrafica1DaoEventLoad(event);
                }

                @Override
                public void daoEventUnload(it.dao.beans.event.DaoAnagEventUnload event)
                {
                }

                @Override
                public void daoEventAfterRecDelete(it.dao.beans.event.DaoAnagEventAfterRecDelete event)
                {
                }
            });

            //---- jLabel1 ----
            jLabel1.setText("Codice");

            //---- txtCodice ----
            txtCodice.setDataType("NUMERIC");
            // Matches the primary key field set on DaoData in the constructor.
            txtCodice.setDbFieldName("MSG_CODICE");
            // Numeric integer mask, so the code field accepts whole numbers only.
            txtCodice.setKeyMaskType("NUMERIC_INT");

            //---- jLabel16 ----
            jLabel16.setText("Tipo");

            //---- txtTipo ----
            txtTipo.setDataType("NUMERIC");
            // The message type is stored as a number in MSG_CODTIPO and looked up through the
            // MESSAGGI_TIPO search.
            txtTipo.setDbFieldName("MSG_CODTIPO");
            txtTipo.setIdSearch("MESSAGGI_TIPO");
            txtTipo.setKeyMaskType("NUMERIC_INT");
            // The link query MESSAGGI_TIPO_DEC fills lblDescTipo from the type code entered here.
            txtTipo.setLinkComponent(new it.dao.beans.DaoLabel[]
            {
                lblDescTipo
            });
            txtTipo.setLinkQueryId("MESSAGGI_TIPO_DEC");
            // A required field. Leaving it empty shows "Impostare un tipo".
            txtTipo.setObligatory(true);
            txtTipo.setObligatoryMessage("Impostare un tipo");

            //---- cmbDest ----
            cmbDest.setDbFieldName("MSG_TIPODEST");
            // listData and listValue are parallel arrays: label i is stored as value i. "Tutti" is
            // stored as "", "Gruppo" as "G" and "Singolo utente" as "U". These stored values are
            // what the before-save switch tests.
            cmbDest.setListData(new String[]
            {
                "Tutti", "Gruppo", "Singolo utente"
            });
            cmbDest.setListValue(new String[]
            {
                "", "G", "U"
            });
            // A required field with its own message. The extra group and user checks are done in
            // the before-save handler.
            cmbDest.setObligatory(true);
            cmbDest.setObligatoryMessage("Selezionare destinatario/i");

            //---- jLabel17 ----
            jLabel17.setText("Destinatario/i");

            //---- jLabel8 ----
            jLabel8.setText("Gruppo utenti");

            //---- txtGrpDest ----
            txtGrpDest.setDataType("TEXT");
            // Group code column. It is only required when cmbDest holds "G".
            txtGrpDest.setDbFieldName("MSG_CODGRP_DEST");
            txtGrpDest.setIdSearch("SYS_USER_GRP");
            // The link query SYS_USER_GRP_DEC fills lblDescrGruppo from the group code.
            txtGrpDest.setLinkComponent(new it.dao.beans.DaoLabel[]
            {
                lblDescrGruppo
            });
            txtGrpDest.setLinkQueryId("SYS_USER_GRP_DEC");

            //---- jLabel37 ----
            jLabel37.setText("Utente");

            //---- txtCodUte ----
            txtCodUte.setAllCaps(false);
            txtCodUte.setDataType("TEXT");
            // User code column. It is only required when cmbDest holds "U", which is the default
            // for new records.
            txtCodUte.setDbFieldName("MSG_CODUSER_DEST");
            txtCodUte.setIdSearch("SYS_USER");
            // The link query SYS_USER_DEC fills lblDescUteSch.
            txtCodUte.setLinkComponent(new javax.swing.JComponent[]
            {
                lblDescUteSch
            });
            txtCodUte.setLinkQueryId("SYS_USER_DEC");

            //---- jLabel38 ----
            jLabel38.setText("Visibile da data");

            //---- txtDataDa ----
            txtDataDa.setDataType("DATE");
            // Start of the date range in which the message is visible, stored in MSG_DTINI.
            txtDataDa.setDbFieldName("MSG_DTINI");
            txtDataDa.setKeyMaskType("DATE");

            //---- jLabel2 ----
            jLabel2.setText("a data");

            //---- txtDataA ----
            txtDataA.setDataType("DATE");
            // End of the date range, stored in MSG_DTFIN. This class does not compare it with the
            // start date.
            txtDataA.setDbFieldName("MSG_DTFIN");
            txtDataA.setKeyMaskType("DATE");

            //---- jLabel18 ----
            jLabel18.setText("Stato");

            //---- cmbStato ----
            cmbStato.setDbFieldName("MSG_STATO");
            // Parallel arrays as in cmbDest: "Aperto" is stored as "" and "Chiuso" as "C".
            cmbStato.setListData(new String[]
            {
                "Aperto", "Chiuso"
            });
            cmbStato.setListValue(new String[]
            {
                "", "C"
            });

            //---- txtOggetto ----
            txtOggetto.setAllCaps(false);
            // Subject column. It is required and keeps its case because caps are off.
            txtOggetto.setDbFieldName("MSG_OGGETTO");
            txtOggetto.setObligatory(true);
            txtOggetto.setObligatoryMessage("Impostare un titolo / oggetto del messaggio");
            txtOggetto.setPlaceHolder("Oggetto / titolo");

            //---- txtUserCreaz ----
            txtUserCreaz.setDbFieldName("MSG_CODUSER");

            //---- txtDataCrea ----
            txtDataCrea.setDataType("DATE");
            // Hidden creation date, filled in the before-save handler.
            txtDataCrea.setDbFieldName("MSG_DTCREAZ");
            txtDataCrea.setKeyMaskType("DATE");

            //---- txtOraCrea ----
            txtOraCrea.setDataType("TIME");
            // Hidden creation time. It takes the second Date created in the before-save handler.
            txtOraCrea.setDbFieldName("MSG_ORACREAZ");
            txtOraCrea.setKeyMaskType("DATE");

            //---- daoEditHtml21 ----
            daoEditHtml21.setDbFieldName("MSG_TXT");
            // Images are embedded in the document, so the HTML saved into MSG_TXT carries them
            // inline.
            daoEditHtml21.setEmbedAllImagesInsideTheDocument(true);
            // The comma-separated toolbar ids are removed from the HTML editor by name. Some
            // entries carry trailing spaces inside the string.
            daoEditHtml21.setRemovedToolbarItems("openFileButton,saveFileButton,printFileButton,pageLayoutButton,printPreviewButton,openDocxButton,saveasDocxButton,imageMapRectButton,imageMapCircleButton ,imageMapPolyButton ,styleClasses ");

            // The horizontal group has a label column, a 28-pixel gap and a field column. The HTML
            // editor runs across the full width above both. Code and type share one width, and
            // their description and subject columns stretch with the frame.
            GroupLayout daoAnagrafica1Layout = new GroupLayout(daoAnagrafica1.getContentPane());
            daoAnagrafica1.getContentPane().setLayout(daoAnagrafica1Layout);
            daoAnagrafica1Layout.setHorizontalGroup(
                daoAnagrafica1Layout.createParallelGroup()
                    .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(daoAnagrafica1Layout.createParallelGroup()
                            .addComponent(daoEditHtml21, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                            .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                                .addGroup(daoAnagrafica1Layout.createParallelGroup()
                                    .addComponent(jLabel1)
                                    .addComponent(jLabel16)
                                    .addComponent(jLabel17)
                                    .addComponent(jLabel8, GroupLayout.PREFERRED_SIZE, 91, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(jLabel37)
                                    .addComponent(jLabel38)
                                    .addComponent(jLabel18))
                                .addGap(28, 28, 28)
                                .addGroup(daoAnagrafica1Layout.createParallelGroup()
                                    .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                                        .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                            .addComponent(txtCodice, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                            .addComponent(txtTipo, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addGroup(daoAnagrafica1Layout.createParallelGroup()
                                            .addComponent(lblDescTipo, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                            .addComponent(txtOggetto, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                                    .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                                        .addComponent(txtGrpDest, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(lblDescrGruppo, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                    .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                                        .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                                            .addComponent(txtDataDa, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                            .addComponent(txtCodUte, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addGroup(daoAnagrafica1Layout.createParallelGroup()
                                            .addComponent(lblDescUteSch, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                            .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                                                .addComponent(jLabel2)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                                .addComponent(txtDataA, GroupLayout.PREFERRED_SIZE, 114, GroupLayout.PREFERRED_SIZE)
                                                .addGap(0, 0, Short.MAX_VALUE))))
                                    .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                                        .addGroup(daoAnagrafica1Layout.createParallelGroup()
                                            .addComponent(cmbDest, GroupLayout.PREFERRED_SIZE, 323, GroupLayout.PREFERRED_SIZE)
                                            .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                                                .addComponent(cmbStato, GroupLayout.PREFERRED_SIZE, 323, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(txtUserCreaz, GroupLayout.PREFERRED_SIZE, 52, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(txtDataCrea, GroupLayout.PREFERRED_SIZE, 52, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(txtOraCrea, GroupLayout.PREFERRED_SIZE, 52, GroupLayout.PREFERRED_SIZE)))
                                        .addGap(0, 256, Short.MAX_VALUE)))))
                        .addContainerGap())
            );
            // The vertical group stacks the rows top to bottom in this order: code and subject,
            // type, destination, group, user, dates, then state with the hidden fields. The HTML
            // editor comes last with a preferred height of 296 and takes any extra height.
            daoAnagrafica1Layout.setVerticalGroup(
                daoAnagrafica1Layout.createParallelGroup()
                    .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(daoAnagrafica1Layout.createParallelGroup()
                            .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(jLabel1)
                                .addComponent(txtCodice, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                            .addComponent(txtOggetto, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabel16)
                            .addComponent(txtTipo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(lblDescTipo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(cmbDest, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel17))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabel8, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE)
                            .addComponent(txtGrpDest, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(lblDescrGruppo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabel37)
                            .addComponent(txtCodUte, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(lblDescUteSch, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabel38)
                            .addComponent(txtDataDa, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel2)
                            .addComponent(txtDataA, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabel18)
                            .addComponent(cmbStato, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(txtUserCreaz, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(txtDataCrea, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(txtOraCrea, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(daoEditHtml21, GroupLayout.DEFAULT_SIZE, 296, Short.MAX_VALUE)
                        .addContainerGap())
            );
        }
        // The bean fills the centre of the frame's content pane, and pack sizes the frame to the
        // layout's preferred sizes.
        getContentPane().add(daoAnagrafica1, BorderLayout.CENTER);
        pack();
    }

    /**
     * Runs before the bean writes the record. Setting cancel on the event stops the save, and each
     * cancel path also returns at once.
     */
    private void daoAnagrafica1DaoEventBeforeRecSave(it.dao.beans.event.DaoAnagEventBeforeRecSave event)
    {
        // modo 3: registra utente, data e ora di creazione
        if (daoAnagrafica1.getModo() == 3)
        {
            // The creator is the username reported by the main frame at save time.
            txtUserCreaz.setValue(UtSingletonObjectProvider.getMainframe().getUsername());
            // The date field and the time field each get their own Date created at almost the same
            // instant. The date field keeps the day and the time field the time of day.
            txtDataCrea.setValue(new Date());
            Date ora = new Date();

            txtOraCrea.setValue(ora);
        }

        // The combo value is passed through DaoString.getNotNullString first, because a switch on
        // a null String throws NullPointerException.
        switch (DaoString.getNotNullString(cmbDest.getValue()))
        {
            // For group destination, the trimmed group code must not be empty. For example, "   "
            // trims to length 0, so the save is cancelled and focus moves to txtGrpDest.
            case "G":
                if (txtGrpDest.getString().trim().length() == 0)
                {
                    // The message tells the user which code is missing before the save is vetoed.
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Codice gruppo destinazione non impostato",
                            1, false, true);
                    event.setCancelEvent(true);
                    DaoClassInfo.requestFocus(txtGrpDest);

                    // Leaves the handler as soon as the save is cancelled.
                    return;
                }

                break;

            // For single-user destination, the same trimmed-empty check is made on the user code,
            // with focus sent to txtCodUte.
            case "U":
                if (txtCodUte.getString().trim().length() == 0)
                {
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Codice utente destinazione non impostato",
                            1, false, true);
                    event.setCancelEvent(true);
                    DaoClassInfo.requestFocus(txtCodUte);

                    return;
                }

                break;

            // "Tutti" and any other value need no extra code, so the save goes ahead unchanged.
            case "":

            default:
                break;
        }
    }

    /**
     * Runs after the bean adds a record and presets its values.
     */
    private void daoAnagrafica1DaoEventAfterRecAdd(it.dao.beans.event.DaoAnagEventAfterRecAdd event)
    {
        impostaValoriNuovoRecord();
    }

    /**
     * Runs before the bean adds a new record. It presets the same values as the after-add
     * callback.
     */
    private void daoAnagrafica1DaoEventBeforeNewRecAdd(it.dao.beans.event.DaoAnagEventBeforeNewRecAdd event)
    {
        impostaValoriNuovoRecord();
    }

    /**
     * Does nothing unless the frame was opened from the dashboard.
     */
    private void daoAnagrafica1DaoEventLoad(it.dao.beans.event.DaoAnagEventLoad event)
    {
        // invokeLater queues the work on the Swing event thread after the current event finishes.
        // azione_carica therefore runs after the bean's load processing has returned, and only
        // then does focus move to the subject.
        if (p_creaDaDash)
        {
            // esegue azione_carica in differita e porta il focus sull'oggetto
            SwingUtilities.invokeLater(()->
            {
                daoAnagrafica1.azione_carica();
                DaoClassInfo.requestFocus(txtOggetto);
            });
        }
    }

    /**
     * Storing "U" shows "Singolo utente", so a new record needs a user code before it can be saved
     * unless the user changes the destination.
     */
    private void impostaValoriNuovoRecord()
    {
        cmbDest.setValue("U");
    }

    /**
     * Notifies the dashboard with this frame and the tag "NEW_MSG". Because the flag is never
     * cleared, every later save from this frame notifies it again.
     */
    private void daoAnagrafica1DaoEventAfterRecSave(it.dao.beans.event.DaoAnagEventAfterRecSave event)
    {
        if (p_creaDaDash)
        {
            p_callableClass.callBack(this, "NEW_MSG");
        }
    }
    
    /**
     * Public entry for dashboard use. It stores the callback as given and sets the flag. For the
     * deferred load to happen, it has to run before the bean raises its load event.
     */
    public void setCreaMessaggioDaDashboard(DaoCallbackInterface callableClass)
    {
        p_creaDaDash = true;
        p_callableClass = callableClass;
    }

    /**
     * The bean that owns the record. Every bound component above reads and writes through it.
     */
    private it.dao.beans.DaoAnagrafica daoAnagrafica1;
    private it.dao.beans.DaoEditHtml2 daoEditHtml21;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel16;
    private javax.swing.JLabel jLabel17;
    private javax.swing.JLabel jLabel18;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel37;
    private javax.swing.JLabel jLabel38;
    private javax.swing.JLabel jLabel8;
    /**
     * Its stored value ("", "G" or "U") decides which destination code the before-save handler
     * requires.
     */
    private it.dao.beans.DaoCombobox cmbDest;
    private it.dao.beans.DaoCombobox cmbStato;
    private it.dao.beans.DaoEdit txtCodUte;
    private it.dao.beans.DaoEdit txtCodice;
    private it.dao.beans.DaoEdit txtDataA;
    /**
     * Hidden creation fields, filled only when the bean is in mode 3 at save time.
     */
    private it.dao.beans.DaoEdit txtDataCrea;
    private it.dao.beans.DaoEdit txtDataDa;
    private it.dao.beans.DaoEdit txtGrpDest;
    private it.dao.beans.DaoEdit txtOggetto;
    private it.dao.beans.DaoEdit txtOraCrea;
    private it.dao.beans.DaoEdit txtTipo;
    private it.dao.beans.DaoEdit txtUserCreaz;
    private it.dao.beans.DaoLabel lblDescTipo;
    private it.dao.beans.DaoLabel lblDescUteSch;
    private it.dao.beans.DaoLabel lblDescrGruppo;
}

/*
 * Provides a desktop window for entering commission movements. Each movement has a header with
 * registration number and date, subject, two agents, currency, exchange rate, source document
 * references and notes. Its child rows each hold an amount, a percentage, a commission and a
 * status for each of two agents. The constructor builds the widgets in initComponents, then binds
 * the header to an AgDaMovProv object and the rows to an AgDaMovProvChild object. Header record
 * events call impostaValori, which fills defaults from the main frame, computes the rate through
 * setCambio and unlocks the document fields; the after-change handler locks them again. The
 * Documento button opens the referenced source document through UtUtilDoc.
 */
package it.dao.atlantis.age.archivi;

import it.dao.atlantis.Main;
import it.dao.atlantis.age.data.AgDaMovProv;
import it.dao.atlantis.age.data.AgDaMovProvChild;
import it.dao.atlantis.base.proc.BaPrCalcCambio;
import it.dao.atlantis.util.UtUtilDoc;
import it.dao.beans.DaoChildGridColumnDefinition;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.util.Date;
import java.util.Hashtable;

/**
 * Anagrafica movimenti provvigioni
 */
public class AgAnMovProv extends javax.swing.JInternalFrame
{
    
    /** Costruttore senza parametri  */
    public AgAnMovProv()
    {
	// Passing null makes the two-argument constructor skip setStartKeyValue, so the window opens
	// without a preset key.
	this(null);
    }// end of AgAnMovProv()

    
    /** Costruttore con parametri  */
    public AgAnMovProv(Hashtable startvalue)
    {
	super();
	// initComponents must come first because it creates daoAnagrafica1, daoChild1 and every edit
	// field. The lines below call methods on them and would fail on null fields if run earlier.
	initComponents();

	// Binds the header container to a new AgDaMovProv. The header widgets are matched to its data
	// through the MP_ field names set on each of them in initComponents.
	daoAnagrafica1.setDaoData(new AgDaMovProv());

	// Binds the row container to a new AgDaMovProvChild. The row widgets are the ones with MPC_
	// field names, so a new row field needs such a name to be stored.
	daoChild1.setDataChild(new AgDaMovProvChild());

	// imposta le colonne
	daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(txtImpon1, "Impon. 1", 120, "AMOUNT", 0));
	// Together with the column added on the line above, these are agent 1's three grid columns:
	// amount, percentage and commission. Each column is tied to the edit field showing the same
	// value, with widths of 120, 80 and 120. Its type string matches the data type set on that
	// field in initComponents.
	daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(txtPerc1, "% provv. 1", 80, "PERCENT", 0));
	daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(txtProvv1, "Provv. 1", 120, "AMOUNT", 0));

	// Agent 2's columns repeat agent 1's layout with txtImpon2, txtPerc2 and txtProvv2, so the
	// grid shows six columns, ordered agent 1 then agent 2.
	daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(txtImpon2, "Impon. 2", 120, "AMOUNT", 0));
	daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(txtPerc2, "% provv. 2", 80, "PERCENT", 0));
	daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(txtProvv2, "Provv. 2", 120, "AMOUNT", 0));

	
	// The document type combo starts locked. Only impostaValori unlocks it, when a movement is
	// being added, and daoAnagrafica1DaoEventAfterRecChange locks it again.
	cmbTipoDoc.setLocked(true);
	
	// A non-null startvalue is handed to the header container as its starting key, so a caller can
	// open the window on a given movement. With null no key is set and the window opens empty.
	if (startvalue!=null) daoAnagrafica1.setStartKeyValue(startvalue);
    }// end of AgAnMovProv(Hashtable)
    


    /** Inizializzazione componenti  */
    private void initComponents()
    {                         
        // Every widget is created before any is configured. Later setup passes widgets to one
        // another, such as txtNReg to setCounterComponent and lblValuta to setLinkComponent, and
        // would otherwise pass null.
        daoAnagrafica1 = new it.dao.beans.DaoAnagrafica();
        jLabel1 = new javax.swing.JLabel();
        txtNReg = new it.dao.beans.DaoEdit();
        jLabel2 = new javax.swing.JLabel();
        txtDtReg = new it.dao.beans.DaoEdit();
        jTabbedPane1 = new javax.swing.JTabbedPane();
        daoChild1 = new it.dao.beans.DaoChild();
        jLabel4 = new javax.swing.JLabel();
        txtImpon1 = new it.dao.beans.DaoEdit();
        jLabel5 = new javax.swing.JLabel();
        txtPerc1 = new it.dao.beans.DaoEdit();
        jLabel6 = new javax.swing.JLabel();
        txtProvv1 = new it.dao.beans.DaoEdit();
        jLabel8 = new javax.swing.JLabel();
        txtImpon2 = new it.dao.beans.DaoEdit();
        jLabel9 = new javax.swing.JLabel();
        txtPerc2 = new it.dao.beans.DaoEdit();
        jLabel11 = new javax.swing.JLabel();
        txtProvv2 = new it.dao.beans.DaoEdit();
        cmdSalvaRiga1 = new it.dao.beans.DaoButton();
        cmbStato = new it.dao.beans.DaoCombobox();
        jLabel12 = new javax.swing.JLabel();
        jPanel1 = new javax.swing.JPanel();
        jLabel3 = new javax.swing.JLabel();
        cmbTipoDoc = new it.dao.beans.DaoCombobox();
        jLabel122 = new javax.swing.JLabel();
        txtNDoc = new it.dao.beans.DaoEdit();
        jLabel123 = new javax.swing.JLabel();
        txtSerieDoc = new it.dao.beans.DaoEdit();
        jLabel124 = new javax.swing.JLabel();
        txtEserDoc = new it.dao.beans.DaoEdit();
        butGoOriginal = new javax.swing.JButton();
        jLabel10 = new javax.swing.JLabel();
        txtValuta = new it.dao.beans.DaoEdit();
        lblValuta = new it.dao.beans.DaoLabel();
        jLabel30 = new javax.swing.JLabel();
        txtCambio = new it.dao.beans.DaoEdit();
        jLabel125 = new javax.swing.JLabel();
        txtEserDoc1 = new it.dao.beans.DaoEdit();
        jPanel2 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        daoEditArea1 = new it.dao.beans.DaoEditArea();
        lblDescAgente2 = new it.dao.beans.DaoLabel();
        txtAgente2 = new it.dao.beans.DaoEdit();
        jLabel94 = new javax.swing.JLabel();
        lblDescAgente1 = new it.dao.beans.DaoLabel();
        txtAgente1 = new it.dao.beans.DaoEdit();
        jLabel93 = new javax.swing.JLabel();
        jLabel7 = new javax.swing.JLabel();
        txtSogg = new it.dao.beans.DaoEdit();
        lblDescSogg = new it.dao.beans.DaoLabel();

        // The frame can be iconified, maximized and resized inside the desktop pane that hosts it.
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        daoAnagrafica1.setContainerTitle("Gestione provvigioni");
        daoAnagrafica1.setCounterComponent(txtNReg);
        daoAnagrafica1.setCounterId("MOV_PROV");
        // setFocusFirstInterroga gets the key field txtNReg and setFocusFirstVaria gets the date
        // field txtDtReg, so the two modes start on different fields.
        daoAnagrafica1.setFocusFirstInterroga(txtNReg);
        daoAnagrafica1.setFocusFirstVaria(txtDtReg);
        // The id passed here is used as given.
        daoAnagrafica1.setHeplId(1443);
        daoAnagrafica1.setIdSearch("MOV_PROV");
        // Only three header events reach handlers in this class: BeforeNewRecAdd, AfterRecAdd and
        // AfterRecChange. Every other method of this listener is left empty, so adding behaviour
        // for another event means filling in its body here.
        daoAnagrafica1.addDaoListener(new it.dao.beans.event.DaoAnagraficaEventListener() {
            public void daoEventAfterFieldFind(it.dao.beans.event.DaoAnagEventAfterFieldFind evt) {
            }
            public void daoEventAfterRecAdd(it.dao.beans.event.DaoAnagEventAfterRecAdd evt) {
                daoAnagrafica1DaoEventAfterRecAdd(evt);
            }
            public void daoEventAfterRecChange(it.dao.beans.event.DaoAnagEventAfterRecChange evt) {
                daoAnagrafica1DaoEventAfterRecChange(evt);
            }
            public void daoEventAfterRecClear(it.dao.beans.event.DaoAnagEventAfterRecClear evt) {
            }
            public void daoEventAfterRecFind(it.dao.beans.event.DaoAnagEventAfterRecFind evt) {
            }
            public void daoEventAfterRecFindByZoom(it.dao.beans.event.DaoAnagEventAfterRecFindByZoom evt) {
            }
            public void daoEventAfterRecLoad(it.dao.beans.event.DaoAnagEventAfterRecLoad evt) {
            }
            public void daoEventAfterRecSave(it.dao.beans.event.DaoAnagEventAfterRecSave evt) {
            }
            public void daoEventAfterSaveCopy(it.dao.beans.event.DaoAnagEventAfterSaveCopy evt) {
            }
            public void daoEventBeforeFieldFind(it.dao.beans.event.DaoAnagEventBeforeFieldFind evt) {
            }
            public void daoEventBeforeNewRecAdd(it.dao.beans.event.DaoAnagEventBeforeNewRecAdd evt) {
                daoAnagrafica1DaoEventBeforeNewRecAdd(evt);
            }
            public void daoEventBeforePrint(it.dao.beans.event.DaoAnagEventBeforePrint evt) {
            }
            public void daoEventBeforeRecDelete(it.dao.beans.event.DaoAnagEventBeforeRecDelete evt) {
            }
            public void daoEventBeforeRecFind(it.dao.beans.event.DaoAnagEventBeforeRecFind evt) {
            }
            public void daoEventBeforeRecSave(it.dao.beans.event.DaoAnagEventBeforeRecSave evt) {
            }
            public void daoEventBeforeSaveCopy(it.dao.beans.event.DaoAnagEventBeforeSaveCopy evt) {
            }
            public void daoEventLoad(it.dao.beans.event.DaoAnagEventLoad evt) {
            }
            public void daoEventUnload(it.dao.beans.event.DaoAnagEventUnload evt) {
            }
            public void daoEventAfterRecDelete(it.dao.beans.event.DaoAnagEventAfterRecDelete evt) {
            }
        });

        jLabel1.setText("Movimento n.");

        // The registration number is stored as NUMERIC_LONG but typed through a NUMERIC_INT key
        // mask.
        txtNReg.setDataType("NUMERIC_LONG");
        txtNReg.setDbFieldName("MP_NUMREG");
        txtNReg.setKeyMaskType("NUMERIC_INT");

        jLabel2.setText("del");

        // Registration date field; impostaValori fills it from the main frame, and setCambio uses
        // its value as the date for the exchange rate.
        txtDtReg.setDataType("DATE");
        txtDtReg.setDbFieldName("MP_DATREG");
        txtDtReg.setKeyMaskType("DATE");

        // Places the row container's divider at 140 and marks txtImpon1 as the first component of
        // a row.
        daoChild1.setDividerLocation(140);
        daoChild1.setFirstComponentRow(txtImpon1);
        // Only the new-row event of the row container is forwarded, to daoChild1DaoNewRowEdit. The
        // hooks for load, save and delete of a row do nothing.
        daoChild1.addDaoListener(new it.dao.beans.event.DaoChildEventListener() {
            public void daoAfterRowDelete(it.dao.beans.event.DaoChildEventAfterRowDelete evt) {
            }
            public void daoAfterRowLoad(it.dao.beans.event.DaoChildEventAfterRowLoad evt) {
            }
            public void daoAfterRowSave(it.dao.beans.event.DaoChildEventAfterRowSave evt) {
            }
            public void daoBeforeRowDelete(it.dao.beans.event.DaoChildEventBeforeRowDelete evt) {
            }
            public void daoBeforeRowLoad(it.dao.beans.event.DaoChildEventBeforeRowLoad evt) {
            }
            public void daoBeforeRowSave(it.dao.beans.event.DaoChildEventBeforeRowSave evt) {
            }
            public void daoNewRowEdit(it.dao.beans.event.DaoChildEventNewRowEdit evt) {
                daoChild1DaoNewRowEdit(evt);
            }
        });

        jLabel4.setText("Agente 1:  Imponibile");

        // All six row amounts and percentages use a NUMERIC_REAL key mask. The amount fields have
        // data type AMOUNT and the percentage fields PERCENT, matching the grid column definitions
        // in the constructor.
        txtImpon1.setDataType("AMOUNT");
        txtImpon1.setDbFieldName("MPC_IMPON1");
        txtImpon1.setKeyMaskType("NUMERIC_REAL");

        jLabel5.setText("% provv.");

        txtPerc1.setDataType("PERCENT");
        txtPerc1.setDbFieldName("MPC_PERC1");
        txtPerc1.setKeyMaskType("NUMERIC_REAL");

        jLabel6.setText("Provvigione");

        txtProvv1.setDataType("AMOUNT");
        txtProvv1.setDbFieldName("MPC_PROV1");
        txtProvv1.setKeyMaskType("NUMERIC_REAL");

        jLabel8.setText("Agente 2:  Imponibile");

        txtImpon2.setDataType("AMOUNT");
        txtImpon2.setDbFieldName("MPC_IMPON2");
        txtImpon2.setKeyMaskType("NUMERIC_REAL");

        jLabel9.setText("% provv.");

        txtPerc2.setDataType("PERCENT");
        txtPerc2.setDbFieldName("MPC_PERC2");
        txtPerc2.setKeyMaskType("NUMERIC_REAL");

        jLabel11.setText("Provvigione");

        txtProvv2.setDataType("AMOUNT");
        txtProvv2.setDbFieldName("MPC_PROV2");
        txtProvv2.setKeyMaskType("NUMERIC_REAL");

        cmdSalvaRiga1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_accept.png"))); // NOI18N
        cmdSalvaRiga1.setText("Salva riga");
        // The button stores the row being edited through cmdSalvaRiga1ActionPerformed, which calls
        // daoChild1.saveCurrentRow.
        cmdSalvaRiga1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdSalvaRiga1ActionPerformed(evt);
            }
        });

        cmbStato.setDbFieldName("MPC_STATO");
        // Labels and stored values are parallel arrays matched by index. "Generata" is stored as a
        // single space, "Maturata" as "M", "Liquidata" as "L" and "Sospesa" as "S". A new status
        // needs an entry at the same position in both arrays.
        cmbStato.setListData(new String[] {"Generata", "Maturata", "Liquidata", "Sospesa"});
        cmbStato.setListValue(new String[] {" ", "M", "L", "S"});

        jLabel12.setText("Stato");

        // The row panel has three rows: agent 1 amount, percentage and commission; the same for
        // agent 2; then the status combo with the Salva riga button at the right.
        javax.swing.GroupLayout daoChild1Layout = new javax.swing.GroupLayout(daoChild1.getContentPane());
        daoChild1.getContentPane().setLayout(daoChild1Layout);
        daoChild1Layout.setHorizontalGroup(
            daoChild1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(daoChild1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoChild1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel4)
                    .addComponent(jLabel8)
                    .addComponent(jLabel12))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(daoChild1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, daoChild1Layout.createSequentialGroup()
                        .addGroup(daoChild1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                            .addComponent(txtImpon2, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(txtImpon1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addGap(18, 18, 18)
                        .addGroup(daoChild1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                            .addGroup(daoChild1Layout.createSequentialGroup()
                                .addComponent(jLabel5)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(txtPerc1, javax.swing.GroupLayout.PREFERRED_SIZE, 100, javax.swing.GroupLayout.PREFERRED_SIZE))
                            .addGroup(daoChild1Layout.createSequentialGroup()
                                .addComponent(jLabel9)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(txtPerc2, javax.swing.GroupLayout.PREFERRED_SIZE, 100, javax.swing.GroupLayout.PREFERRED_SIZE))))
                    .addComponent(cmbStato, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(daoChild1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, daoChild1Layout.createSequentialGroup()
                        .addGroup(daoChild1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel6, javax.swing.GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel11))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(daoChild1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                            .addComponent(txtProvv2, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(txtProvv1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                    .addComponent(cmdSalvaRiga1, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
        daoChild1Layout.setVerticalGroup(
            daoChild1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(daoChild1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoChild1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel4)
                    .addComponent(txtImpon1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel5)
                    .addComponent(txtPerc1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel6)
                    .addComponent(txtProvv1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoChild1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel8)
                    .addComponent(txtImpon2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel9)
                    .addComponent(txtPerc2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel11)
                    .addComponent(txtProvv2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoChild1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(cmdSalvaRiga1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(cmbStato, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel12))
                .addContainerGap())
        );

        // The row container becomes the first tab, "Principale", ahead of "Riferimenti" and
        // "Note".
        jTabbedPane1.addTab("Principale", new javax.swing.ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_asterisk_orange.png")), daoChild1); // NOI18N

        jLabel3.setText("Tipo documento");

        cmbTipoDoc.setDbFieldName("MP_TIPODOC");
        // The document type list comes from the query id "TIPI_DOC_CMB", not from fixed arrays as
        // in cmbStato.
        cmbTipoDoc.setListDataValueQueryId("TIPI_DOC_CMB");

        jLabel122.setText("N. Doc.");

        txtNDoc.setDbFieldName("MP_NUMDOC");
        // Document number, series and year start locked. impostaValori unlocks them for a new
        // movement and the after-change handler locks them again, so they can be typed only while
        // a movement is being added.
        txtNDoc.setLocked(true);

        jLabel123.setText("Serie");

        txtSerieDoc.setDbFieldName("MP_SERIEDOC");
        txtSerieDoc.setLocked(true);

        jLabel124.setText("Esercizio");

        txtEserDoc.setDbFieldName("MP_ESERDOC");
        txtEserDoc.setLocked(true);

        butGoOriginal.setIcon(new javax.swing.ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_blog.png"))); // NOI18N
        butGoOriginal.setText("Documento");
        // The Documento button calls vaiDocumentoOrigine through butGoOriginalActionPerformed.
        butGoOriginal.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                butGoOriginalActionPerformed(evt);
            }
        });

        jLabel10.setText("Valuta");

        txtValuta.setDataType("NUMERIC");
        // The currency code is numeric and chosen through the "VALUTE" search. Its description
        // appears in lblValuta through the "VALUTE_DEC" link query. It is mandatory, and the given
        // message is shown when it is empty.
        txtValuta.setDbFieldName("MP_VALUTA");
        txtValuta.setIdSearch("VALUTE");
        txtValuta.setKeyMaskType("NUMERIC_INT");
        txtValuta.setLinkComponent(new javax.swing.JComponent[] {lblValuta});
        txtValuta.setLinkQueryId("VALUTE_DEC");
        txtValuta.setObligatory(true);
        txtValuta.setObligatoryMessage("La valuta è un campo obbligatorio");

        jLabel30.setText("Cambio");

        txtCambio.setDataType("NUMERIC");
        txtCambio.setDbFieldName("MP_CAMBIO");
        txtCambio.setKeyMaskType("NUMERIC_REAL");
        // The exchange rate keeps six decimal places. impostaValori fills it through setCambio
        // from the currency and registration date.
        txtCambio.setNumDecimal(6);

        jLabel125.setText("Data docum.");

        txtEserDoc1.setDataType("DATE");
        // Despite its name, txtEserDoc1 holds the document date MP_DATDOC, labelled "Data docum.".
        // It stays locked because no method here unlocks it.
        txtEserDoc1.setDbFieldName("MP_DATDOC");
        txtEserDoc1.setKeyMaskType("DATE");
        txtEserDoc1.setLocked(true);

        // The Riferimenti panel stacks currency with its description and rate, then document type,
        // number, series, year and date, and finally the Documento button.
        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel10)
                    .addComponent(jLabel3)
                    .addComponent(jLabel122)
                    .addComponent(jLabel123, javax.swing.GroupLayout.PREFERRED_SIZE, 42, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel124)
                    .addComponent(jLabel125))
                .addGap(27, 27, 27)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(txtValuta, javax.swing.GroupLayout.DEFAULT_SIZE, 75, Short.MAX_VALUE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(lblValuta, javax.swing.GroupLayout.PREFERRED_SIZE, 303, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jLabel30, javax.swing.GroupLayout.PREFERRED_SIZE, 54, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(txtCambio, javax.swing.GroupLayout.PREFERRED_SIZE, 96, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(33, 33, 33))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(txtNDoc, javax.swing.GroupLayout.PREFERRED_SIZE, 90, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(cmbTipoDoc, javax.swing.GroupLayout.PREFERRED_SIZE, 246, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                                .addComponent(txtSerieDoc, javax.swing.GroupLayout.DEFAULT_SIZE, 90, Short.MAX_VALUE)
                                .addComponent(txtEserDoc, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE))
                            .addComponent(butGoOriginal, javax.swing.GroupLayout.PREFERRED_SIZE, 131, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(txtEserDoc1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addGap(0, 0, Short.MAX_VALUE))))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(19, 19, 19)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel10)
                    .addComponent(txtValuta, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblValuta, javax.swing.GroupLayout.PREFERRED_SIZE, 17, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel30)
                    .addComponent(txtCambio, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(cmbTipoDoc, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel122)
                    .addComponent(txtNDoc, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel123)
                    .addComponent(txtSerieDoc, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel124)
                    .addComponent(txtEserDoc, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel125)
                    .addComponent(txtEserDoc1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(butGoOriginal, javax.swing.GroupLayout.PREFERRED_SIZE, 45, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(48, Short.MAX_VALUE))
        );

        // The references panel is the second tab.
        jTabbedPane1.addTab("Riferimenti", new javax.swing.ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_text_list_bullets.png")), jPanel1); // NOI18N

        daoEditArea1.setColumns(20);
        // Free-text notes in a 20-column, 5-row area inside a scroll pane, placed on the third
        // tab, "Note".
        daoEditArea1.setDbFieldName("MP_NOTE");
        daoEditArea1.setRows(5);
        jScrollPane1.setViewportView(daoEditArea1);

        javax.swing.GroupLayout jPanel2Layout = new javax.swing.GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 709, Short.MAX_VALUE)
                .addContainerGap())
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 245, Short.MAX_VALUE)
                .addContainerGap())
        );

        jTabbedPane1.addTab("Note", new javax.swing.ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_note.png")), jPanel2); // NOI18N

        txtAgente2.setDataType("TEXT");
        // Agent 2 is optional, while agent 1 below is mandatory with its own message. Both agent
        // fields search "AGENTI" and show their description in a label through "AGENTI_DEC".
        txtAgente2.setDbFieldName("MP_CODAGE2");
        txtAgente2.setIdSearch("AGENTI");
        txtAgente2.setLinkComponent(new javax.swing.JComponent[] {lblDescAgente2});
        txtAgente2.setLinkQueryId("AGENTI_DEC");

        jLabel94.setText("Agente 2");

        txtAgente1.setDataType("TEXT");
        txtAgente1.setDbFieldName("MP_CODAGE1");
        txtAgente1.setIdSearch("AGENTI");
        txtAgente1.setLinkComponent(new javax.swing.JComponent[] {lblDescAgente1});
        txtAgente1.setLinkQueryId("AGENTI_DEC");
        txtAgente1.setObligatory(true);
        txtAgente1.setObligatoryMessage("Impostare agente 1");

        jLabel93.setText("Agente 1");

        jLabel7.setText("Soggetto");

        txtSogg.setDataType("TEXT");
        // The subject code is zero-filled, chosen through the "SOGGETTI" search, and its
        // description is shown in lblDescSogg through "SOGGETTI_DEC".
        txtSogg.setDbFieldName("MP_SOGGETTO");
        txtSogg.setIdSearch("SOGGETTI");
        txtSogg.setLinkComponent(new javax.swing.JComponent[] {lblDescSogg});
        txtSogg.setLinkQueryId("SOGGETTI_DEC");
        txtSogg.setZeroFill(true);

        // The header lays out registration number and date, subject, agent 1 and agent 2 as rows,
        // with the tabbed pane below taking the remaining height.
        javax.swing.GroupLayout daoAnagrafica1Layout = new javax.swing.GroupLayout(daoAnagrafica1.getContentPane());
        daoAnagrafica1.getContentPane().setLayout(daoAnagrafica1Layout);
        daoAnagrafica1Layout.setHorizontalGroup(
            daoAnagrafica1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoAnagrafica1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jTabbedPane1)
                    .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                        .addGroup(daoAnagrafica1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel1)
                            .addComponent(jLabel7)
                            .addComponent(jLabel93)
                            .addComponent(jLabel94))
                        .addGap(43, 43, 43)
                        .addGroup(daoAnagrafica1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                            .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                                .addComponent(txtAgente2, javax.swing.GroupLayout.PREFERRED_SIZE, 89, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(lblDescAgente2, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                            .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                                .addGroup(daoAnagrafica1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                                    .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                                        .addComponent(txtNReg, javax.swing.GroupLayout.PREFERRED_SIZE, 86, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(jLabel2))
                                    .addComponent(txtSogg, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(daoAnagrafica1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                    .addComponent(txtDtReg, javax.swing.GroupLayout.PREFERRED_SIZE, 90, javax.swing.GroupLayout.PREFERRED_SIZE)
                                    .addComponent(lblDescSogg, javax.swing.GroupLayout.PREFERRED_SIZE, 489, javax.swing.GroupLayout.PREFERRED_SIZE)))
                            .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                                .addComponent(txtAgente1, javax.swing.GroupLayout.PREFERRED_SIZE, 89, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(lblDescAgente1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        daoAnagrafica1Layout.setVerticalGroup(
            daoAnagrafica1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoAnagrafica1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(txtNReg, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel2)
                    .addComponent(txtDtReg, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(daoAnagrafica1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel7)
                    .addComponent(txtSogg, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblDescSogg, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoAnagrafica1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel93)
                    .addComponent(txtAgente1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblDescAgente1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoAnagrafica1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel94)
                    .addComponent(txtAgente2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblDescAgente2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jTabbedPane1)
                .addGap(18, 18, 18))
        );

        // The header container fills the frame's content pane, and pack sizes the frame to the
        // preferred sizes of the layouts above.
        getContentPane().add(daoAnagrafica1, java.awt.BorderLayout.CENTER);

        pack();
    }// </editor-fold>//GEN-END:initComponents

	/** Apri il documento originale  */
    private void butGoOriginalActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_butGoOriginalActionPerformed
	// Delegates to vaiDocumentoOrigine, which does nothing while no document number is present.
	vaiDocumentoOrigine();
    }//GEN-LAST:event_butGoOriginalActionPerformed

	/** Salva la riga corrente  */
    private void cmdSalvaRiga1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdSalvaRiga1ActionPerformed
	// Stores only the row currently being edited in the row container; the header record is not
	// touched here.
	daoChild1.saveCurrentRow();
    }//GEN-LAST:event_cmdSalvaRiga1ActionPerformed

	/** Prima di inserire un nuovo record */
    private void daoAnagrafica1DaoEventBeforeNewRecAdd(it.dao.beans.event.DaoAnagEventBeforeNewRecAdd evt) {//GEN-FIRST:event_daoAnagrafica1DaoEventBeforeNewRecAdd
	impostaValori();	
    }//GEN-LAST:event_daoAnagrafica1DaoEventBeforeNewRecAdd

	/** Dopo aver aggiunto un record  */
    private void daoAnagrafica1DaoEventAfterRecAdd(it.dao.beans.event.DaoAnagEventAfterRecAdd evt) {//GEN-FIRST:event_daoAnagrafica1DaoEventAfterRecAdd
	impostaValori();
    }//GEN-LAST:event_daoAnagrafica1DaoEventAfterRecAdd

	/** Dopo aver modificato un record  */
    private void daoAnagrafica1DaoEventAfterRecChange(it.dao.beans.event.DaoAnagEventAfterRecChange evt) {//GEN-FIRST:event_daoAnagrafica1DaoEventAfterRecChange
	// After a change, the document type, number, series and year go back to locked. The combo is
	// also disabled, undoing setEnabled(true) in impostaValori, so references can be entered only
	// while adding.
	cmbTipoDoc.setLocked(true);
	cmbTipoDoc.setEnabled(false);
	txtNDoc.setLocked(true);
	txtSerieDoc.setLocked(true);
	txtEserDoc.setLocked(true);

    }//GEN-LAST:event_daoAnagrafica1DaoEventAfterRecChange

	
	/** nuova riga  */
    private void daoChild1DaoNewRowEdit(it.dao.beans.event.DaoChildEventNewRowEdit evt) {//GEN-FIRST:event_daoChild1DaoNewRowEdit
	// A new row starts with an empty status value, set before the user edits it.
	cmbStato.setValue("");
    }//GEN-LAST:event_daoChild1DaoNewRowEdit

	/** Vai al documento origine */
    private void vaiDocumentoOrigine()
    {
	// getNotNullString turns missing values into non-null strings, so the equals test below needs
	// no null check.
	String tipo = DaoString.getNotNullString(cmbTipoDoc.getValue());
	String nDoc = DaoString.getNotNullString(txtNDoc.getValue());
	String serieDoc = DaoString.getNotNullString(txtSerieDoc.getValue());
	String eserDoc = DaoString.getNotNullString(txtEserDoc.getValue());

	// Only the document number decides whether to open: type, series and year may be empty.
	// openDoc takes type, year, number and series, which differs from the order they are read
	// above. Example: with nDoc empty nothing opens; with nDoc "15", openDoc receives the desktop
	// pane, tipo, eserDoc, "15" and serieDoc.
	if (!nDoc.equals(""))
	    UtUtilDoc.openDoc(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(), tipo, eserDoc, nDoc, serieDoc);
    }// end of 	vaiDocumentoOrigine()
	
	
	/** Nuovo movimento  */
    private void impostaValori()
    {
	// The frame from DaoSingletonObjectProvider is cast to Main, so this window needs the
	// application's main frame to be a Main.
	Main mn = (Main)DaoSingletonObjectProvider.getJMainFrame();
	
	// The registration date and currency defaults both come from the main frame.
	txtDtReg.setValue(mn.getData());
	txtValuta.setValue(mn.getValuta());
	// executeLink(true) runs the currency link so lblValuta shows the description of the default
	// currency.
	txtValuta.executeLink(true);
	
	// This must follow the currency assignment because setCambio reads txtValuta. The cast
	// requires txtDtReg to hold a Date or null.
	setCambio((Date)txtDtReg.getValue());
	
	// Unlocks the document type and reference fields so references can be entered on the movement
	// being added. The after-change handler reverses this.
	cmbTipoDoc.setLocked(false);
	cmbTipoDoc.setEnabled(true);
	txtNDoc.setLocked(false);
	txtSerieDoc.setLocked(false);
	txtEserDoc.setLocked(false);	
    }// end of 	impostaValori()
	
	
	/** Imposta cambio  */
    private void setCambio(Date data)
    {
	// An empty currency field yields the default 0, and the result is unboxed through an Integer
	// cast, so the returned number must be an Integer. Example: with no currency set, valuta is 0
	// and that is what reaches BaPrCalcCambio.
	int valuta = (Integer)DaoNumeric.getNotNullNumber(txtValuta.getValue(), 0);
		
	// The rate is computed from the header container's connection and setup filter plus currency
	// and date. The value from getCambio is stored in txtCambio, which displays six decimals.
	BaPrCalcCambio cambio = new BaPrCalcCambio(daoAnagrafica1.getConnection(), daoAnagrafica1.getSetupFilter(), valuta, data);
	txtCambio.setValue(new Double(cambio.getCambio()));		
    }// end of setCambio
	
	
    
    

    //  Dichiarazione di variabili generate automaticamente
    private javax.swing.JButton butGoOriginal;
    /**
     * Row status combo; its stored values are " ", "M", "L" and "S".
     */
    private it.dao.beans.DaoCombobox cmbStato;
    /**
     * Document type combo, locked except while a movement is being added.
     */
    private it.dao.beans.DaoCombobox cmbTipoDoc;
    private it.dao.beans.DaoButton cmdSalvaRiga1;
    /**
     * Header container that holds the movement record and sends its record events to the handlers
     * above.
     */
    private it.dao.beans.DaoAnagrafica daoAnagrafica1;
    /**
     * Row container for the per-agent amounts, its grid columns being defined in the constructor.
     */
    private it.dao.beans.DaoChild daoChild1;
    private it.dao.beans.DaoEditArea daoEditArea1;
    private javax.swing.JLabel jLabel1;
    /**
     * A few widgets are protected rather than private, so subclasses and classes in this package
     * can reach these labels and fields.
     */
    protected javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel12;
    private javax.swing.JLabel jLabel122;
    private javax.swing.JLabel jLabel123;
    private javax.swing.JLabel jLabel124;
    private javax.swing.JLabel jLabel125;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    protected javax.swing.JLabel jLabel30;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    protected javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JLabel jLabel93;
    private javax.swing.JLabel jLabel94;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTabbedPane jTabbedPane1;
    private it.dao.beans.DaoLabel lblDescAgente1;
    private it.dao.beans.DaoLabel lblDescAgente2;
    protected it.dao.beans.DaoLabel lblDescSogg;
    protected it.dao.beans.DaoLabel lblValuta;
    private it.dao.beans.DaoEdit txtAgente1;
    private it.dao.beans.DaoEdit txtAgente2;
    /**
     * Exchange rate field, written by setCambio.
     */
    protected it.dao.beans.DaoEdit txtCambio;
    private it.dao.beans.DaoEdit txtDtReg;
    private it.dao.beans.DaoEdit txtEserDoc;
    /**
     * Document date field, bound to MP_DATDOC.
     */
    private it.dao.beans.DaoEdit txtEserDoc1;
    private it.dao.beans.DaoEdit txtImpon1;
    private it.dao.beans.DaoEdit txtImpon2;
    private it.dao.beans.DaoEdit txtNDoc;
    /**
     * Registration number, bound to the "MOV_PROV" counter.
     */
    private it.dao.beans.DaoEdit txtNReg;
    private it.dao.beans.DaoEdit txtPerc1;
    private it.dao.beans.DaoEdit txtPerc2;
    private it.dao.beans.DaoEdit txtProvv1;
    private it.dao.beans.DaoEdit txtProvv2;
    private it.dao.beans.DaoEdit txtSerieDoc;
    protected it.dao.beans.DaoEdit txtSogg;
    /**
     * Currency field, read by setCambio as an integer code.
     */
    protected it.dao.beans.DaoEdit txtValuta;
    // End of variables declaration//GEN-END:variables

}// end of class

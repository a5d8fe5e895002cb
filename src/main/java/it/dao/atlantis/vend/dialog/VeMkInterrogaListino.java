/*
 * Builds an internal window where the user picks a validity date, a price list, a subject, a
 * currency, discount tables and article filters, then prices every matching article and shows the
 * rows in a sortable grid that can be printed with the LISTINO report. The load event fills the
 * defaults and the deposit table. The list-type combo and the subject field rewire the lookup ids
 * and copy the subject's own lists and discounts. The OK event starts a SwingWorker that stores
 * the multi-company setting, optionally sums stock from ART_SALDI, loads articles through
 * VeDaListini, prices each one with BaPrPrezzoListino and BaPrSconti, merges the discounts,
 * filters the rows and returns a DaoList that done opens in DaoShowData. The price and discount
 * decimal counts read at load time are shared state the worker needs, so the load event must run
 * before OK.
 */
package it.dao.atlantis.vend.dialog;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.ObjectMapper;

import it.dao.atlantis.Main;
import it.dao.atlantis.base.data.entity.BaEnRegistro;
import it.dao.atlantis.base.data.entity.BaEnTag;
import it.dao.atlantis.base.proc.doc.BaPrCalcUm;
import it.dao.atlantis.base.proc.doc.BaPrPrezzoListino;
import it.dao.atlantis.base.proc.doc.BaPrSconti;
import it.dao.atlantis.base.proc.doc.BaPrUnisciSconti;
import it.dao.atlantis.maga.data.entity.MaEnListaArticoli;
import it.dao.atlantis.util.UtReport;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.atlantis.vend.data.VeDaListini;
import it.dao.data.DaoQuery;
import it.dao.data.DatabaseManager;
import it.dao.frame.DaoShowData;
import it.dao.table.DaoTableColumnDefinition;
import it.dao.table.DaoVectorResultSetTableModel;
import it.dao.util.DaoJSonUtil;
import it.dao.util.DaoList;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.BorderLayout;
import java.awt.event.ItemEvent;
import java.sql.Connection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingWorker;

/**
 * The controls are created in initComponents and declared at the end of the class, and the
 * handlers below run only through the listeners registered there, so a new control needs both a
 * declaration and a listener line before it takes part in the form.
 */
public class VeMkInterrogaListino extends javax.swing.JInternalFrame {
    /**
     * Number of decimals used for prices. It stays zero until daoMask1DaoEventLoad reads it from
     * the system setup, and it is passed to BaPrPrezzoListino on every run.
     */
    private int p_nDecPrezzi=0;
    /**
     * Number of decimals for discount percentages. It is read at load time and handed to
     * BaPrUnisciSconti when line and header discounts are merged.
     */
    private int p_nDecSconti=0;
    
    public VeMkInterrogaListino() {
        initComponents();
    }

    /**
     * One entry of the multi-company stock setting typed in txtConfMulti. Jackson fills ditta and
     * deposito from the JSON keys of the same names, and each entry adds one group to the stock
     * query in which ditta is compared with AS_FILTER and deposito with AS_CODDEP.
     */
    private static class DittaDeposito {
        @JsonProperty("ditta")
        private String ditta;
        @JsonProperty("deposito")
        private String deposito;
        
        /**
         * Jackson builds a bean through a no-argument constructor when no other creator is
         * declared, so this constructor is needed for the JSON conversion in elaboraAsync.
         */
        public DittaDeposito() {
        }

        public String getDitta() {
            return ditta;
        }

        public void setDitta(String ditta) {
            this.ditta = ditta;
        }

        public String getDeposito() {
            return deposito;
        }

        public void setDeposito(String deposito) {
            this.deposito = deposito;
        }
    }
    
    /**
     * Creates and lays out every control, registers the mask, field and combo listeners, and
     * places the three tabs inside daoMask1, which then fills the frame. Only fixed properties are
     * set here. The search ids that depend on the list type, the default values and the deposit
     * rows are filled later by the load event.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        this.daoCombobox1 = new it.dao.beans.DaoCombobox();
        this.daoCombobox2 = new it.dao.beans.DaoCombobox();
        this.daoMask1 = new it.dao.beans.DaoMask();
        this.daoTabbedPane1 = new it.dao.beans.DaoTabbedPane();
        this.jPanel1 = new javax.swing.JPanel();
        this.txtGruMerc = new it.dao.beans.DaoEdit();
        this.daoLabel2 = new it.dao.beans.DaoLabel();
        this.jLabel89 = new javax.swing.JLabel();
        this.jLabel90 = new javax.swing.JLabel();
        this.txtScontiPers = new it.dao.beans.DaoEdit();
        this.txtSconti = new it.dao.beans.DaoEdit();
        this.lblDescSconti = new it.dao.beans.DaoLabel();
        this.lblDescScontiPers = new it.dao.beans.DaoLabel();
        this.chkCodSoggetto = new it.dao.beans.DaoCheckbox();
        this.jLabel15 = new javax.swing.JLabel();
        this.lblDescListino = new it.dao.beans.DaoLabel();
        this.txtCodFornitore = new it.dao.beans.DaoEdit();
        this.jLabel7 = new javax.swing.JLabel();
        this.lblDescForn = new it.dao.beans.DaoLabel();
        this.txtSogg = new it.dao.beans.DaoEdit();
        this.lblDescSogg = new it.dao.beans.DaoLabel();
        this.jLabel87 = new javax.swing.JLabel();
        this.txtListinoPers = new it.dao.beans.DaoEdit();
        this.lblDescListinoPers = new it.dao.beans.DaoLabel();
        this.jLabel3 = new javax.swing.JLabel();
        this.cmbTipoEliminati = new it.dao.beans.DaoCombobox();
        this.txtQta = new it.dao.beans.DaoEdit();
        this.jLabel4 = new javax.swing.JLabel();
        this.jLabel1 = new javax.swing.JLabel();
        this.txtDtValido = new it.dao.beans.DaoEdit();
        this.jLabel2 = new javax.swing.JLabel();
        this.txtValuta = new it.dao.beans.DaoEdit();
        this.lblValuta = new it.dao.beans.DaoLabel();
        this.jLabel86 = new javax.swing.JLabel();
        this.txtListino = new it.dao.beans.DaoEdit();
        this.jLabel6 = new javax.swing.JLabel();
        this.cmbTipoList = new it.dao.beans.DaoCombobox();
        this.jLabel5 = new javax.swing.JLabel();
        this.jLabel11 = new javax.swing.JLabel();
        this.daoTagSelector1 = new it.dao.beans.DaoTagSelector();
        this.jLabel12 = new javax.swing.JLabel();
        this.txtDescr = new it.dao.beans.DaoEdit();
        this.jLabel13 = new javax.swing.JLabel();
        this.txtCodListaArt = new it.dao.beans.DaoEdit();
        this.lblDescListaArt = new it.dao.beans.DaoLabel();
        this.jPanel2 = new javax.swing.JPanel();
        this.chkStpGiacenze = new it.dao.beans.DaoCheckbox();
        this.jScrollPane1 = new javax.swing.JScrollPane();
        this.daoTable1 = new it.dao.beans.DaoTable();
        this.jLabel8 = new javax.swing.JLabel();
        this.jLabel9 = new javax.swing.JLabel();
        this.cmbEsist = new it.dao.beans.DaoCombobox();
        this.jPanel3 = new javax.swing.JPanel();
        this.jLabel10 = new javax.swing.JLabel();
        this.txtConfMulti = new it.dao.beans.DaoEdit();

        // The mask supplies the OK and Cancel buttons. OK is captioned view/print because the
        // after-OK event both shows the grid and can print it. The date field receives the first
        // focus.
        this.setIconifiable(true);
        this.daoMask1.setCaptionCancel("Esci");
        this.daoMask1.setCaptionOk("Visualizza / Stampa");
        this.daoMask1.setContainerTitle("Visualizzazione/stampa listino");
        this.daoMask1.setFirstComponentFocus(this.txtDtValido);
        this.daoMask1.setHeplId(3200);
        // Only the cancel, load and after-OK callbacks do anything. The other callbacks are empty
        // and exist only because the listener interface declares them.
        this.daoMask1.addDaoListener(new it.dao.beans.event.DaoMaskEventListener() {
            public void daoEventAfterSearch(it.dao.beans.event.DaoMaskEventAfterSearch evt) {
            }
            public void daoEventBeforeSearch(it.dao.beans.event.DaoMaskEventBeforeSearch evt) {
            }
            public void daoEventCancel(it.dao.beans.event.DaoMaskEventCancel evt) {
                daoMask1DaoEventCancel(evt);
            }
            public void daoEventLoad(it.dao.beans.event.DaoMaskEventLoad evt) {
                daoMask1DaoEventLoad(evt);
            }
            public void daoEventAfterOk(it.dao.beans.event.DaoMaskEventAfterOk evt) {
                daoMask1DaoEventAfterOk(evt);
            }
            public void daoEventBeforeOk(it.dao.beans.event.DaoMaskEventBeforeOk evt) {
            }
            public void daoEventReady(it.dao.beans.event.DaoMaskEventReady evt) {
            }
        });

        // Merchandise group filter. The code is searched with GRUPPI_MERC_ALL_ID, and its
        // description appears in daoLabel2 through the linked query. The worker passes the raw
        // value to getArticoli.
        this.txtGruMerc.setDbFieldName("AR_CODGRP");
        this.txtGruMerc.setIdSearch("GRUPPI_MERC_ALL_ID");
        this.txtGruMerc.setLinkComponent(new javax.swing.JComponent[] {this.daoLabel2});
        this.txtGruMerc.setLinkQueryId("GRUPPI_MERC_ALL_DEC");

        this.jLabel89.setText("Sconti");

        this.jLabel90.setText("Sconti pers.");

        // Both discount fields receive their search and link query ids at load time and again on
        // every list-type change, because purchase and sale use different discount tables.
        this.txtScontiPers.setDataType("TEXT");
        this.txtScontiPers.setDbFieldName("SCONTI_PERS");
        this.txtScontiPers.setLinkComponent(new javax.swing.JComponent[] {this.lblDescScontiPers});

        this.txtSconti.setDataType("TEXT");
        this.txtSconti.setDbFieldName("SCONTI");
        this.txtSconti.setLinkComponent(new javax.swing.JComponent[] {this.lblDescSconti});

        // The checkbox stores S or N. The worker compares the value with S to decide whether a
        // subject article code replaces CODART or goes into CODART_SOGG, and the item listener
        // makes the subject field obligatory while the box is checked.
        this.chkCodSoggetto.setText("Usa codifica soggetto");
        this.chkCodSoggetto.setValueSelected("S");
        this.chkCodSoggetto.setValueUnselected("N");
        this.chkCodSoggetto.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                chkCodSoggettoItemStateChanged(evt);
            }
        });

        this.jLabel15.setText("Fornitore");

        // Supplier filter for the article query, separate from the subject field. It always looks
        // up suppliers, whatever the list type.
        this.txtCodFornitore.setDataType("TEXT");
        this.txtCodFornitore.setDbFieldName("AR_CODFORN");
        this.txtCodFornitore.setIdSearch("SOGGETTI_FOR");
        this.txtCodFornitore.setLinkComponent(new it.dao.beans.DaoLabel[] {this.lblDescForn});
        this.txtCodFornitore.setLinkQueryId("SOGGETTI_FOR_DEC");
        this.txtCodFornitore.setZeroFill(true);

        this.jLabel7.setText("Soggetto");

        // The subject field has no fixed search id, because the load event and cambioTipoListino
        // point it at customers or suppliers. After its link runs, txtSoggDaoEventAfterExecutelink
        // copies that subject's lists, discounts and currency into the other fields.
        this.txtSogg.setDataType("TEXT");
        this.txtSogg.setLinkComponent(new javax.swing.JComponent[] {this.lblDescSogg});
        this.txtSogg.setObligatoryMessage("Selezionare un soggetto");
        this.txtSogg.setZeroFill(true);
        this.txtSogg.addDaoListener(new it.dao.beans.event.DaoEditEventListener() {
            public void daoEventAfterExecutelink(it.dao.beans.event.DaoEditEventAfterExecutelink evt) {
                txtSoggDaoEventAfterExecutelink(evt);
            }
            public void daoEventBeforeExecutelink(it.dao.beans.event.DaoEditEventBeforeExecutelink evt) {
            }
        });

        this.jLabel87.setText("Listino pers.");

        this.txtListinoPers.setDataType("TEXT");
        this.txtListinoPers.setDbFieldName("LISTINO_PERS");
        this.txtListinoPers.setLinkComponent(new javax.swing.JComponent[] {this.lblDescListinoPers});

        this.jLabel3.setText("Qta. riferimento");

        // Display texts and stored values are parallel arrays. The empty value excludes deleted
        // articles, T keeps all articles and E keeps only deleted ones. The worker turns the
        // stored value into a VeDaListini.TipoStatoEleminazioneArticoli constant.
        this.cmbTipoEliminati.setListData(new java.lang.String[] {"Non riportare articoli eliminati", "Tutti gli articoli", "Solo articoli eliminati"});
        this.cmbTipoEliminati.setListValue(new String[] {"", "T", "E"});

        // The reference quantity is mandatory and real-valued. The same quantity is passed to
        // calcolaPrezzo for every article and copied into the QTA column of each row.
        this.txtQta.setDataType("QTA");
        this.txtQta.setKeyMaskType("NUMERIC_REAL");
        this.txtQta.setObligatory(true);
        this.txtQta.setObligatoryMessage("Impostare una quantità");

        this.jLabel4.setText("Tipo listino");

        this.jLabel1.setText("Listino valido al");

        // The validity date drives both the article query and the price and discount lookups. The
        // load event presets it from the main frame's working date.
        this.txtDtValido.setDataType("DATE");
        this.txtDtValido.setKeyMaskType("DATE");
        this.txtDtValido.setObligatory(true);
        this.txtDtValido.setObligatoryMessage("Data validità listino obbligatoria");

        this.jLabel2.setText("Valuta");

        // Mandatory integer currency code. The worker casts its value to Integer for
        // calcolaPrezzo, and cambioSoggetto overwrites it with the subject's SO_VALUTA.
        this.txtValuta.setDataType("NUMERIC");
        this.txtValuta.setDbFieldName("VALUTA");
        this.txtValuta.setIdSearch("VALUTE");
        this.txtValuta.setKeyMaskType("NUMERIC_INT");
        this.txtValuta.setLinkComponent(new javax.swing.JComponent[] {this.lblValuta});
        this.txtValuta.setLinkQueryId("VALUTE_DEC");
        this.txtValuta.setObligatory(true);
        this.txtValuta.setObligatoryMessage("La valuta è un campo obbligatorio");

        this.jLabel86.setText("Listino");

        // Mandatory main price list. Its code both selects the articles and is the list that
        // calcolaPrezzo prices from.
        this.txtListino.setDataType("TEXT");
        this.txtListino.setDbFieldName("LISTINO");
        this.txtListino.setLinkComponent(new javax.swing.JComponent[] {this.lblDescListino});
        this.txtListino.setObligatory(true);
        this.txtListino.setObligatoryMessage("Indicare listino");

        this.jLabel6.setText("Articoli eliminati");

        // A means purchase and V means sale. Changing the selection runs cambioTipoListino, which
        // clears the subject-dependent fields and swaps every lookup id.
        this.cmbTipoList.setListData(new java.lang.String[] {"Acquisto", "Vendita"});
        this.cmbTipoList.setListValue(new String[] {"A", "V"});
        this.cmbTipoList.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                cmbTipoListItemStateChanged(evt);
            }
        });

        this.jLabel5.setText("Gruppo merc.");

        this.jLabel11.setText("Etichette");

        this.jLabel12.setText("Descr. contiene");

        // The description text is kept in mixed case here. The worker lower-cases it and matches
        // it as a substring only after duplicate rows have been removed.
        this.txtDescr.setAllCaps(false);

        this.jLabel13.setText("Lista articoli");

        // Optional article list. When it is filled, an article reaches the result only if its code
        // and variants appear in MaEnListaArticoli, or if its code appears there with no variants.
        this.txtCodListaArt.setIdSearch("LISTA_ART_ID");
        this.txtCodListaArt.setLinkComponent(new javax.swing.JComponent[] {this.lblDescListaArt});
        this.txtCodListaArt.setLinkQueryId("LISTA_ART_DEC");

        // Main-tab layout: a column of captions, then each field with its description label to its
        // right. The list-type combo shares the row of the date field.
        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(this.jPanel1);
        this.jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(this.jLabel1)
                    .addComponent(this.jLabel87)
                    .addComponent(this.jLabel86)
                    .addComponent(this.jLabel7)
                    .addComponent(this.jLabel2)
                    .addComponent(this.jLabel89)
                    .addComponent(this.jLabel90)
                    .addComponent(this.jLabel5)
                    .addComponent(this.jLabel3)
                    .addComponent(this.jLabel15, javax.swing.GroupLayout.PREFERRED_SIZE, 64, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(this.jLabel6)
                    .addComponent(this.jLabel11)
                    .addComponent(this.jLabel12)
                    .addComponent(this.jLabel13))
                .addGap(21, 21, 21)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(this.daoTagSelector1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
                            .addComponent(this.txtCodFornitore, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(this.txtQta, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(this.txtGruMerc, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(this.txtSconti, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(this.txtValuta, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(this.txtSogg, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(this.txtListino, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(this.txtListinoPers, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(this.txtDtValido, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(this.txtScontiPers, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(this.lblDescSconti, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addComponent(this.jLabel4)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(this.cmbTipoList, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                            .addComponent(this.lblDescListinoPers, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(this.lblDescListino, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(this.lblValuta, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(this.lblDescSogg, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(this.daoLabel2, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(this.lblDescScontiPers, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(this.lblDescForn, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(this.chkCodSoggetto, javax.swing.GroupLayout.PREFERRED_SIZE, 204, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(this.cmbTipoEliminati, javax.swing.GroupLayout.PREFERRED_SIZE, 328, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addGap(0, 170, Short.MAX_VALUE))
                    .addComponent(this.txtDescr, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(this.txtCodListaArt, javax.swing.GroupLayout.PREFERRED_SIZE, 153, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(this.lblDescListaArt, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(this.jLabel1)
                    .addComponent(this.txtDtValido, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(this.jLabel4)
                    .addComponent(this.cmbTipoList, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(this.jLabel7)
                    .addComponent(this.lblDescSogg, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(this.txtSogg, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(this.chkCodSoggetto, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(11, 11, 11)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(this.lblValuta, javax.swing.GroupLayout.PREFERRED_SIZE, 17, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(this.txtValuta, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(this.jLabel2))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(this.lblDescListino, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(this.txtListino, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(this.jLabel86))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(this.txtListinoPers, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(this.lblDescListinoPers, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(this.jLabel87))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(this.jLabel89)
                    .addComponent(this.lblDescSconti, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(this.txtSconti, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(this.jLabel90)
                    .addComponent(this.lblDescScontiPers, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(this.txtScontiPers, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(this.jLabel11)
                    .addComponent(this.daoTagSelector1, javax.swing.GroupLayout.PREFERRED_SIZE, 68, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(this.jLabel5)
                    .addComponent(this.txtGruMerc, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(this.daoLabel2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(this.jLabel15)
                    .addComponent(this.txtCodFornitore, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(this.lblDescForn, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(this.jLabel3)
                    .addComponent(this.txtQta, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(this.jLabel6)
                    .addComponent(this.cmbTipoEliminati, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(this.jLabel12)
                    .addComponent(this.txtDescr, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(this.jLabel13)
                    .addComponent(this.txtCodListaArt, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(this.lblDescListaArt, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
        this.daoTabbedPane1.addTab("Principale", this.jPanel1);

        // Stock switch on the second tab. When it is unchecked, no ART_SALDI query runs, ESISTENZA
        // stays 0 and the cmbEsist filter is ignored.
        this.chkStpGiacenze.setText("Stampa giacenze");
        this.chkStpGiacenze.setValueSelected("S");
        this.chkStpGiacenze.setValueUnselected("N");

        // Deposit grid. Its model and rows are set in the load event, and the worker reads column
        // 0 of every selected row as a deposit code.
        this.daoTable1.setShowGrid(true);
        this.jScrollPane1.setViewportView(this.daoTable1);

        this.jLabel8.setText("Seleziona il/i deposito/i");

        this.jLabel9.setText("Filtro esistenze");

        javax.swing.GroupLayout jPanel2Layout = new javax.swing.GroupLayout(this.jPanel2);
        this.jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(this.jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 610, Short.MAX_VALUE)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addComponent(this.jLabel9)
                        .addGap(66, 66, 66)
                        .addComponent(this.cmbEsist, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(this.chkStpGiacenze, javax.swing.GroupLayout.PREFERRED_SIZE, 204, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(this.jLabel8))
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(this.chkStpGiacenze, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(this.jLabel9)
                    .addComponent(this.cmbEsist, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(this.jLabel8)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(this.jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 341, Short.MAX_VALUE)
                .addContainerGap())
        );
        this.daoTabbedPane1.addTab("Giacenze magazzino", this.jPanel2);

        this.jLabel10.setText("Config. multiazienda");

        this.txtConfMulti.setAllCaps(false);
        // The placeholder shows the expected JSON shape: an array of objects with ditta and
        // deposito keys, one for each company and deposit pair whose stock is summed.
        this.txtConfMulti.setPlaceHolder("es.: [{\"ditta\":\"BASE\",\"deposito\":\"01.01\"},{\"ditta\":\"BASE\",\"deposito\":\"01.01\"}]");
        this.txtConfMulti.setToolTipText("Se impostato non legge deposito impostato sopra");
        // A double click fills in a sample configuration, so the user can edit it instead of
        // typing it.
        this.txtConfMulti.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                txtConfMultiMouseClicked(evt);
            }
        });

        javax.swing.GroupLayout jPanel3Layout = new javax.swing.GroupLayout(this.jPanel3);
        this.jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(this.jLabel10, javax.swing.GroupLayout.PREFERRED_SIZE, 167, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(this.txtConfMulti, javax.swing.GroupLayout.DEFAULT_SIZE, 431, Short.MAX_VALUE)
                .addContainerGap())
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(this.jLabel10)
                    .addComponent(this.txtConfMulti, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
        this.daoTabbedPane1.addTab("Opzioni avanzate", this.jPanel3);

        javax.swing.GroupLayout daoMask1Layout = new javax.swing.GroupLayout(this.daoMask1.getContentPane());
        this.daoMask1.getContentPane().setLayout(daoMask1Layout);
        daoMask1Layout.setHorizontalGroup(
            daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(this.daoTabbedPane1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
        daoMask1Layout.setVerticalGroup(
            daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(this.daoTabbedPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 491, Short.MAX_VALUE)
                .addContainerGap())
        );

        // The mask, which holds the tabbed pane, fills the centre of the frame, and pack sizes the
        // frame to the preferred sizes set above.
        getContentPane().add(this.daoMask1, BorderLayout.CENTER);

        this.pack();
    }//GEN-END:initComponents

    /**
     * Cancel closes the frame without storing anything. The registry is written only by a run
     * started with OK.
     */
    private void daoMask1DaoEventCancel(it.dao.beans.event.DaoMaskEventCancel evt) {//GEN-FIRST:event_daoMask1DaoEventCancel
        dispose();
    }//GEN-LAST:event_daoMask1DaoEventCancel

    private void daoMask1DaoEventLoad(it.dao.beans.event.DaoMaskEventLoad evt) {//GEN-FIRST:event_daoMask1DaoEventLoad
        // Both counts are read once when the mask loads, and every later run reuses them, so a
        // setup change takes effect only when the frame is reopened.
        p_nDecPrezzi=this.daoMask1.getSysSetupProvider().getNumDecimalPrice();
        p_nDecSconti=this.daoMask1.getSysSetupProvider().getNumDecimalPercent();
        
        // The default date and currency come from the main frame, which is cast to Main. A main
        // frame of another type would raise a ClassCastException here.
        Main main=(Main) this.daoMask1.getMainFrame();
        txtDtValido.setValue(main.getData());
        // Selecting V can fire cmbTipoListItemStateChanged, which clears the subject, list and
        // discount fields. The sale lookup ids are then set explicitly below, so the form starts
        // in sale mode whether or not the event fired.
        cmbTipoList.setValue("V");
        
        txtListino.setIdSearch("LISTINI_VEN_ID");
        txtListino.setLinkQueryId("LISTINI_VEN_DEC");
        txtListinoPers.setIdSearch("LISTINI_VENPER_ID");
        txtListinoPers.setLinkQueryId("LISTINI_VENPER_DEC");
        txtSconti.setIdSearch("SCONTI_VEN_ID");
        txtSconti.setLinkQueryId("SCONTI_VEN_DEC");
        txtScontiPers.setIdSearch("SCONTI_VENPER_ID");
        txtScontiPers.setLinkQueryId("SCONTI_VENPER_DEC");
        // The quantity defaults to 1, so a first run prices a single unit.
        txtQta.setValue(1.0);
        txtValuta.setValue(main.getValuta());
        
        txtSogg.setIdSearch("SOGGETTI_CLI");
        txtSogg.setLinkQueryId("SOGGETTI_CLI_DEC");
        
        // These are the stock filter codes read by the worker's switch. T keeps every row, <>
        // keeps non-zero stock, > keeps positive stock, < keeps zero or negative stock and - keeps
        // strictly negative stock.
        cmbEsist.addItem("Tutte","T");
        cmbEsist.addItem("Diverse da zero","<>");
        cmbEsist.addItem("Maggiori di zero",">");
        cmbEsist.addItem("Minori o a zero","<");
        cmbEsist.addItem("Minori di zero","-");

        // Default deposit code from the fixed-data entity, made null-safe and trimmed. It is used
        // only to preselect a row in the deposit table.
        final String defDep=DaoString.getNotNullString(UtSingletonObjectProvider.getEnFissi().GetField("FS_CODDEP")).trim();
        daoTable1.setRowSelectionAllowed(true);
        daoTable1.setColumnSelectionAllowed(false);
        // Multiple-interval selection lets the user pick several deposits. The worker sums their
        // stock in one IN clause.
        daoTable1.getSelectionModel().setSelectionInterval(0, 0);
        daoTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        daoTable1.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        DaoVectorResultSetTableModel model=new DaoVectorResultSetTableModel();
        // Only deposits of the current setup filter whose DP_NODO is N are listed, ordered by
        // code. Column 0 is the code that the worker reads back.
        DaoQuery dq=new DaoQuery(this.daoMask1.getConnection(),"SELECT DP_CODICE, DP_DESCR FROM DEPOSITI WHERE DP_FILTER = ? AND DP_NODO = 'N' ORDER BY 1");
        dq.addParameter(1, this.daoMask1.getSetupFilter());
        // dlDep serves both as the table data and as the source in which the default deposit row
        // is searched.
        DaoList dlDep=dq.getDaoList();
        model.setData(dlDep);
        model.setColumnsName(new String[] {"Codice","Descrizione"});
        daoTable1.setModel(model);
        daoTable1.getColumnModel().getColumn(0).setPreferredWidth(150);
        daoTable1.getColumnModel().getColumn(1).setPreferredWidth(420);
        // findRow returns -1 when the default deposit is not among the rows, and in that case no
        // row is preselected.
        int idxDefDep=dlDep.findRow(defDep,"DP_CODICE");
        if (idxDefDep!=-1) {
            daoTable1.selectRow(idxDefDep);
        }
        
        // The multi-company setting saved by the previous run is restored from the registry key
        // GIACENZE_MULTIAZIENDA, which is the same key elaboraAsync writes.
        BaEnRegistro enReg=new BaEnRegistro("GIACENZE_MULTIAZIENDA");
        txtConfMulti.setValue(enReg.getValore());
        
        // The tag choices are the article tags of the current setup filter. The worker passes the
        // ids of the selected tags to getArticoli.
        daoTagSelector1.setAvailableTags(BaEnTag.getArticoliTags(this.daoMask1.getConnection(), this.daoMask1.getSetupFilter()));
    }//GEN-LAST:event_daoMask1DaoEventLoad

    private void cmbTipoListItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_cmbTipoListItemStateChanged
        // Only the SELECTED half of a selection change is handled, so one change of list type
        // clears and rewires the fields once instead of also on the DESELECTED event.
        if (evt.getStateChange()==ItemEvent.SELECTED) {
            cambioTipoListino();
        }
    }//GEN-LAST:event_cmbTipoListItemStateChanged

    private void txtSoggDaoEventAfterExecutelink(it.dao.beans.event.DaoEditEventAfterExecutelink evt) {//GEN-FIRST:event_txtSoggDaoEventAfterExecutelink
        // isChanged stops a repeated link on the same code from overwriting lists and discounts
        // that the user edited by hand.
        if (txtSogg.isChanged()) {
            cambioSoggetto();
        }
    }//GEN-LAST:event_txtSoggDaoEventAfterExecutelink

    private void daoMask1DaoEventAfterOk(it.dao.beans.event.DaoMaskEventAfterOk evt) {//GEN-FIRST:event_daoMask1DaoEventAfterOk
        // OK only starts the background job and returns at once. The worker switches the mask's
        // wait indicator on and off around its work.
        elaboraAsync();
    }//GEN-LAST:event_daoMask1DaoEventAfterOk

    private void chkCodSoggettoItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_chkCodSoggettoItemStateChanged
        // The subject is mandatory only while subject codes are requested, because those codes are
        // looked up per subject in ART_CODEST.
        if (evt.getStateChange() == ItemEvent.SELECTED) {
            txtSogg.setObligatory(true);
        } else {
            txtSogg.setObligatory(false);
        }
    }//GEN-LAST:event_chkCodSoggettoItemStateChanged

    private void txtConfMultiMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_txtConfMultiMouseClicked
        // Only a double click replaces the text. The sample's leading space is removed by trim
        // when the value is read and saved.
        if (evt.getClickCount()==2) {
            txtConfMulti.setValue(" [{\"ditta\":\"BASE\",\"deposito\":\"01.01\"},{\"ditta\":\"BASE\",\"deposito\":\"01.01\"}]");
        }
    }//GEN-LAST:event_txtConfMultiMouseClicked

    /**
     * Codes chosen under one list type are not valid lookups under the other. The subject and the
     * four list and discount fields are therefore emptied, and executeLink refreshes their
     * description labels before the search ids change.
     */
    private void cambioTipoListino() {
        String value=DaoString.getNotNullString(cmbTipoList.getValue());
        txtSogg.setValue("");
        txtSogg.executeLink();
        txtListino.setValue("");
        txtListino.executeLink();
        txtListinoPers.setValue("");
        txtListinoPers.executeLink();
        txtSconti.setValue("");
        txtSconti.executeLink();
        txtScontiPers.setValue("");
        txtScontiPers.executeLink();
     
        // A switches every lookup to purchase tables and suppliers. Any other value, including an
        // empty one, falls back to sale tables and customers, which matches the SQL choice in
        // cambioSoggetto.
        if (value.equals("A")) {
            txtListino.setIdSearch("LISTINI_ACQ_ID");
            txtListino.setLinkQueryId("LISTINI_ACQ_DEC");
            txtListinoPers.setIdSearch("LISTINI_ACQPER_ID");
            txtListinoPers.setLinkQueryId("LISTINI_ACQPER_DEC");
            txtSconti.setIdSearch("SCONTI_ACQ_ID");
            txtSconti.setLinkQueryId("SCONTI_ACQ_DEC");
            txtScontiPers.setIdSearch("SCONTI_ACQPER_ID");
            txtScontiPers.setLinkQueryId("SCONTI_ACQPER_DEC");
            txtSogg.setIdSearch("SOGGETTI_FOR");
            txtSogg.setLinkQueryId("SOGGETTI_FOR_DEC");
        } else {
            txtListino.setIdSearch("LISTINI_VEN_ID");
            txtListino.setLinkQueryId("LISTINI_VEN_DEC");
            txtListinoPers.setIdSearch("LISTINI_VENPER_ID");
            txtListinoPers.setLinkQueryId("LISTINI_VENPER_DEC");
            txtSconti.setIdSearch("SCONTI_VEN_ID");
            txtSconti.setLinkQueryId("SCONTI_VEN_DEC");
            txtScontiPers.setIdSearch("SCONTI_VENPER_ID");
            txtScontiPers.setLinkQueryId("SCONTI_VENPER_DEC");
            txtSogg.setIdSearch("SOGGETTI_CLI");
            txtSogg.setLinkQueryId("SOGGETTI_CLI_DEC");
        }
    }
    
    private void cambioSoggetto() {
        // The method runs only for a non-empty code whose link resolved; otherwise every field
        // keeps its current value.
        String codSogg=DaoString.getNotNullString(txtSogg.getValue());
        if (!codSogg.equals("")&txtSogg.getLinkOk()) {
            String tipoList=DaoString.getNotNullString(cmbTipoList.getValue());
            String sql="";
            // Both queries alias their columns as VALUTA, LIST, LISTPERS, SCON and SCONPERS. The
            // code below therefore reads the same keys whether the subject is a supplier
            // (FORNITORI) or a customer (CLIENTI).
            if (tipoList.equals("A")) {
                sql="SELECT SO_VALUTA VALUTA,FR_CODLIST LIST,FR_CODLISTPERS LISTPERS,FR_CODSCON SCON,FR_CODSCONPERS SCONPERS FROM SOGGETTI INNER JOIN FORNITORI ON SO_FILTER=FR_FILTER AND SO_CODICE=FR_CODICE WHERE SO_FILTER=? AND SO_CODICE=? ";
            } else {
                sql="SELECT SO_VALUTA VALUTA,CL_CODLIST LIST,CL_CODLISTPERS LISTPERS,CL_CODSCON SCON,CL_CODSCONPERS SCONPERS FROM SOGGETTI INNER JOIN CLIENTI ON SO_FILTER=CL_FILTER AND SO_CODICE=CL_CODICE WHERE SO_FILTER=? AND SO_CODICE=? ";
            }
            DaoQuery dq=new DaoQuery(this.daoMask1.getConnection(),sql);
            dq.addParameter(1, this.daoMask1.getSetupFilter());
            dq.addParameter(2, codSogg);
            Hashtable ht=dq.getRowHasHashtable();
            // Each value is made null-safe before it is set, and each executeLink reloads the
            // matching description label, so the labels always show the subject's own lists and
            // discounts.
            txtListino.setValue(DaoString.getNotNullString(ht.get("LIST")));
            txtListino.executeLink();
            txtListinoPers.setValue(DaoString.getNotNullString(ht.get("LISTPERS")));
            txtListinoPers.executeLink();
            txtSconti.setValue(DaoString.getNotNullString(ht.get("SCON")));
            txtSconti.executeLink();
            txtScontiPers.setValue(DaoString.getNotNullString(ht.get("SCONPERS")));
            txtScontiPers.executeLink();
            txtValuta.setValue(DaoNumeric.getNotNullNumber(ht.get("VALUTA"),0));
            txtValuta.executeLink();
            dq.close();
        }
    }
    
    /**
     * Maps each article and variant combination to the code the given subject uses for it. The key
     * is the article code and its four variants joined with ||, untrimmed. For example, article
     * ART01 with first variant RED gives ART01||RED||||||. A later row with the same key replaces
     * an earlier one, and a subject with no rows gives an empty map, never null.
     */
    private HashMap<String,String> getCodiciArtSoggetto(Connection conn, String soggetto) {
        HashMap<String,String> result=new HashMap<>();
        
        DaoQuery dq=new DaoQuery(conn,"SELECT AS_CODART, AS_CODVAR1, AS_CODVAR2, AS_CODVAR3, AS_CODVAR4, AS_CODARTEST FROM ART_CODEST WHERE AS_FILTER = ? AND AS_CODSOGG = ? ");
        dq.addParameter(1, this.daoMask1.getSetupFilter());
        dq.addParameter(2, soggetto);
        DaoList dl=dq.getDaoList();
        
        for (int z=0; z<dl.size(); z++) {
            String codArt=DaoString.getNotNullString(dl.getValue(z,"AS_CODART"));
            String var1=DaoString.getNotNullString(dl.getValue(z,"AS_CODVAR1"));
            String var2=DaoString.getNotNullString(dl.getValue(z,"AS_CODVAR2"));
            String var3=DaoString.getNotNullString(dl.getValue(z,"AS_CODVAR3"));
            String var4=DaoString.getNotNullString(dl.getValue(z,"AS_CODVAR4"));
            String artSogg=DaoString.getNotNullString(dl.getValue(z,"AS_CODARTEST"));
            
            String k=codArt+"||"+var1+"||"+var2+"||"+var3+"||"+var4;
            result.put(k,artSogg);
        }
        
        return result;
    }
    
    /**
     * Runs the whole computation on a SwingWorker. doInBackground returns the final DaoList and
     * done shows it. Each OK click starts a new worker.
     */
    private void elaboraAsync() {
        SwingWorker s=new SwingWorker<DaoList,Object>() {
            @Override
            protected DaoList doInBackground() throws Exception {
                try {
                    // The background job opens its own connection, which try-with-resources closes
                    // on every exit. Lookups made from the form use the mask's connection instead.
                    try (Connection conn = DatabaseManager.getConnection()) {
                        // The indicator is switched on inside the outer try, so the finally block
                        // below switches it off even when a query throws.
                        VeMkInterrogaListino.this.daoMask1.setWaitProcessVisibile(true);
                        // salva nel registro la configurazione multiazienda
                        BaEnRegistro enRegistro = new BaEnRegistro(conn, "GIACENZE_MULTIAZIENDA");
                        // The setting is saved before any other work, so it is kept even if the
                        // run fails later.
                        enRegistro.SetField("RE_CODICE", "GIACENZE_MULTIAZIENDA");
                        enRegistro.SetField("RE_VALORE", txtConfMulti.getString().trim());
                        enRegistro.Save();
                        
                        // Every filter is read from the form once, at the start. codList is both
                        // the list used to select articles and, through codListPrz, the list
                        // handed to calcolaPrezzo.
                        String codGrp = DaoString.getNotNullString(txtGruMerc.getValue());
                        String codForn = DaoString.getNotNullString(txtCodFornitore.getValue());
                        String codList = DaoString.getNotNullString(txtListino.getValue());
                        String codListaArt = txtCodListaArt.getString().trim();
                        String descr = txtDescr.getString().trim().toLowerCase();
                        Double qta = DaoNumeric.toDouble(txtQta.getValue());
                        Date dtValidita = (Date) txtDtValido.getValue();
                        String codListPrz = codList;
                        String costoRif = "";

                        // inizializza calcolaPrezzoListino
                        BaPrPrezzoListino calcolaPrezzoListino = new BaPrPrezzoListino(conn, daoMask1.getSetupFilter(), p_nDecPrezzi);

                        // inizializza calcolaSconti
                        BaPrSconti calcolaSconti = new BaPrSconti(conn, daoMask1.getSetupFilter());

                        // prepara colonne DaoList
                        DaoList list = new DaoList();
                        // This column order is also the order of the DaoShowData column
                        // definitions in done and of the data given to the report. The 18 names
                        // here and the 18 definitions there must stay in step.
                        list.setColumnName(new String[]{"CODART", "DESCR", "UM", "ESISTENZA", "PREZZO",
                            "SC1", "SC2", "SC3", "SC4", "SC5", "CODVAR1", "CODVAR2", "CODVAR3", "CODVAR4", "QTA", "GRP", "DESGRP", "CODART_SOGG"});

                        // The stock list starts empty and is filled only when stock printing is
                        // on. In that case an article with no matching row keeps a stock of 0.
                        DaoList dlGiacenze = new DaoList();
                        // The filter code is read once here and applied per article only when
                        // stock printing is on.
                        String filtroGiac = DaoString.getNotNullString(cmbEsist.getValue());
                        if (chkStpGiacenze.getValue().equals("S")) {
                            String confMulti = txtConfMulti.getString().trim();
                            // A non-empty multi-company setting takes precedence over the deposits
                            // selected in the table.
                            if (confMulti.length()>0) {
                                //Stringa in formato JSON [{"ditta":"BASE","deposito":"01.01"},{"ditta":"BASE","deposito":"01.01"}]
                                List<DittaDeposito> ditteDepositi=null;
                                ObjectMapper mapper = new ObjectMapper();
                                // The JSON array becomes a list with one DittaDeposito for each
                                // element, in array order.
                                ditteDepositi=DaoJSonUtil.jsonStringToObjectArray(confMulti,DittaDeposito.class);
                                
                                String where="";
                                // One OR-ed group of two placeholders is written for each entry,
                                // so two entries give two (AS_FILTER = ? AND AS_CODDEP = ?)
                                // groups. rTrim removes the separator after the last group. The
                                // grouped query then sums initial plus current stock per article
                                // and variant across all listed pairs.
                                for (DittaDeposito cur:ditteDepositi) {
                                    where+=" (AS_FILTER = ? AND AS_CODDEP = ?) OR ";
                                }
                                where=DaoString.rTrim(where, " OR ");
                                // recupera giacenze articoli
                                String sqlGiac = "SELECT AS_CODART,AS_CODVAR1,AS_CODVAR2,AS_CODVAR3,AS_CODVAR4, SUM(AS_ESISTINI + AS_ESISTATT) ESISTENZA FROM ART_SALDI WHERE 1=1 AND ("+where+") GROUP BY AS_CODART,AS_CODART,AS_CODVAR1,AS_CODVAR2,AS_CODVAR3,AS_CODVAR4 ";
                                DaoQuery dq = new DaoQuery(conn, sqlGiac);
                                // una coppia di parametri ditta/deposito per ogni voce della configurazione
                                int idxPar = 1;
                                // Parameters are bound in the same order the groups were written.
                                // With two entries, parameters 1 and 3 get the companies and 2 and
                                // 4 get the deposits. A missing key binds an empty string.
                                for (DittaDeposito cur:ditteDepositi) {
                                    dq.addParameter(idxPar++, DaoString.getNotNullString(cur.ditta));
                                    dq.addParameter(idxPar++, DaoString.getNotNullString(cur.deposito));
                                }
                                dlGiacenze = dq.getDaoList();
                            } else {
                                // The selected table rows give the deposit codes, quoted into an
                                // IN list. One row gives '01', and rows 01 and 02 give '01','02'
                                // once the trailing comma is trimmed.
                                int[] depositi = daoTable1.getSelectedRows();
                                String codDep = "";
                                if (depositi.length == 1) {
                                    codDep = "'" + DaoString.getNotNullString(daoTable1.getModel().getValueAt(depositi[0], 0)) + "'";
                                } else {
                                    for (int idxDep : depositi) {
                                        String tmp = DaoString.getNotNullString(daoTable1.getModel().getValueAt(idxDep, 0));
                                        codDep += "'" + tmp + "',";
                                    }
                                    codDep = DaoString.rTrim(codDep, ",");
                                }

                                // With no deposit selected no deposit clause is added, so the
                                // stock of all deposits is summed, as Stampa giacenze does.
                                // recupera giacenze articoli
                                String sqlGiac = "SELECT AS_CODART,AS_CODVAR1,AS_CODVAR2,AS_CODVAR3,AS_CODVAR4, SUM(AS_ESISTINI + AS_ESISTATT) ESISTENZA FROM ART_SALDI WHERE AS_FILTER = ? " + (depositi.length > 0 ? "AND AS_CODDEP IN (" + codDep + ") " : "") + "GROUP BY AS_CODART,AS_CODART,AS_CODVAR1,AS_CODVAR2,AS_CODVAR3,AS_CODVAR4 ";
                                // Only the setup filter is a bound parameter here, because the
                                // deposit codes are already inside the SQL text.
                                DaoQuery dq = new DaoQuery(conn, sqlGiac);
                                dq.addParameter(1, daoMask1.getSetupFilter());
                                dlGiacenze = dq.getDaoList();
                            }
                        }
                        
                        // recupera codici articolo soggetto
                        HashMap<String,String> codiciSoggetto=null;
                        // Subject codes are loaded on every run, even when the subject field is
                        // empty, so codiciSoggetto is a map in every case.
                        codiciSoggetto=getCodiciArtSoggetto(conn, txtSogg.getString());

                        // crea insiemi della lista articoli eventuale
                        HashSet<String> artLista = null;
                        HashSet<String> artListaNoVar = null;
                        // Both sets stay null when no article list is given, and that turns off
                        // the list check in the loop.
                        if (codListaArt.length() > 0) {
                            artLista = new HashSet<>();
                            artListaNoVar = new HashSet<>();
                            // The list is read through MaEnListaArticoli for the current setup
                            // filter. Its CODICE and VAR1 to VAR4 columns feed the two sets.
                            MaEnListaArticoli enLista = new MaEnListaArticoli(conn, daoMask1.getSetupFilter(), codListaArt);
                            DaoList dlLista = enLista.Lista();
                            for (int z = 0; z < dlLista.size(); z++) {
                                String curArt = DaoString.getNotNullString(dlLista.getValue(z, "CODICE")).trim();
                                String curVar1 = DaoString.getNotNullString(dlLista.getValue(z, "VAR1")).trim();
                                String curVar2 = DaoString.getNotNullString(dlLista.getValue(z, "VAR2")).trim();
                                String curVar3 = DaoString.getNotNullString(dlLista.getValue(z, "VAR3")).trim();
                                String curVar4 = DaoString.getNotNullString(dlLista.getValue(z, "VAR4")).trim();
                                // Keys are built from trimmed parts, so ART01 with variant RED
                                // gives ART01||RED||||||. The loop trims the article's parts the
                                // same way before it compares them.
                                artLista.add(curArt + "||" + curVar1 + "||" + curVar2 + "||" + curVar3 + "||" + curVar4);
                                // An entry with no variants at all also goes into artListaNoVar,
                                // so listing a bare article code admits every variant of that
                                // article.
                                if ((curVar1 + curVar2 + curVar3 + curVar4).length() == 0) {
                                    artListaNoVar.add(curArt);
                                }
                            }
                        }

                        
                        // Articles come from VeDaListini for the chosen list and date, optionally
                        // narrowed by group, supplier, deletion state and tags. The combo's empty
                        // value maps to NON_ELIMINATI, T maps to TUTTI, and any other value, in
                        // practice E, maps to SOLO_ELIMINATI.
                        VeDaListini       daLis=new VeDaListini(conn);
                        
                        // recupera articoli
                        DaoList artList = daLis.getArticoli( codList, dtValidita,  codGrp,  codForn,
                                                              cmbTipoEliminati.getValue().equals("") ? VeDaListini.TipoStatoEleminazioneArticoli.NON_ELIMINATI :
                                                              cmbTipoEliminati.getValue().equals("T") ? VeDaListini.TipoStatoEleminazioneArticoli.TUTTI
                                                                                                                            : VeDaListini.TipoStatoEleminazioneArticoli.SOLO_ELIMINATI,
                                                              daoTagSelector1.getSelectedTagIds());

                        
                        // Each article row is priced, discounted, given its subject code and
                        // stock, and then kept or dropped by the stock filter. Rows skipped by the
                        // list check never reach pricing.
                        int artListNum = artList.size();
                        // ciclo su articoli
                        for (int k = 0; k < artListNum; k++) {
                            // recupera dati articolo
                            String codArt = DaoString.getNotNullString(artList.getValue(k, "AR_CODICE"));
                            String descrArt = DaoString.getNotNullString(artList.getValue(k, "AR_DESCR"));
                            String um = DaoString.getNotNullString(artList.getValue(k, "UM"));
                            String curGrp = DaoString.getNotNullString(artList.getValue(k, "AR_CODGRP"));
                            String curGrpDesc = DaoString.getNotNullString(artList.getValue(k, "GR_DESCR"));
                            String codVar1 = DaoString.getNotNullString(artList.getValue(k, "VAR1"));
                            String codVar2 = DaoString.getNotNullString(artList.getValue(k, "VAR2"));
                            String codVar3 = DaoString.getNotNullString(artList.getValue(k, "VAR3"));
                            String codVar4 = DaoString.getNotNullString(artList.getValue(k, "VAR4"));

                            // verifica se articolo è presente nella lista
                            if (artLista != null) {
                                // An article passes if its exact code and variant key is listed,
                                // or if its bare code is listed with no variants. For example,
                                // entries ART01||RED|||||| and ART02 admit ART01/RED and every
                                // variant of ART02, but not ART01/BLUE.
                                String keyLista = codArt.trim() + "||" + codVar1.trim() + "||" + codVar2.trim() + "||" + codVar3.trim() + "||" + codVar4.trim();
                                if (artLista.contains(keyLista)==false&!artListaNoVar.contains(codArt.trim())) {
                                    continue;
                                }
                            }

                            // recupera unità di misura
                            um = BaPrCalcUm.calcolaUm(conn, daoMask1.getSetupFilter(), codArt, DaoString.getNotNullString(cmbTipoList.getValue()));

                            // calcola prezzo
                            Hashtable htPr = calcolaPrezzoListino.calcolaPrezzo(codListPrz, 
                                    DaoString.getNotNullString(txtListinoPers.getValue()), 
                                    (Integer) DaoNumeric.getNotNullNumber(txtValuta.getValue(),0), 
                                    dtValidita, codArt, codVar1, codVar2, codVar3, codVar4, um, qta, 
                                    false, false, null
                            );
                            // sconti riga
                            Double[] arScList = new Double[3];
                            // Before this point, the unit from BaPrCalcUm, computed for the list
                            // type, replaces the UM of the article query. calcolaPrezzo then
                            // returns the price together with up to three line discounts, SC1 to
                            // SC3, which are read here as Double.
                            arScList[0] = (Double) DaoNumeric.getNotNullNumber(htPr.get("SC1"),2);
                            arScList[1] = (Double) DaoNumeric.getNotNullNumber(htPr.get("SC2"),2);
                            arScList[2] = (Double) DaoNumeric.getNotNullNumber(htPr.get("SC3"),2);

                            // calcola sconti
                            Hashtable htSc = calcolaSconti.calcolaSconti(
                                    DaoString.getNotNullString(txtSconti.getValue()), 
                                    DaoString.getNotNullString(txtScontiPers.getValue()), 
                                    dtValidita, curGrp
                            );
                            // sconti testata
                            Double[] arScClass = new Double[5];
                            // Header discounts come from the main and personal discount tables for
                            // the validity date and the article's merchandise group, with up to
                            // five values.
                            arScClass[0] = (Double) DaoNumeric.getNotNullNumber(htSc.get("SC1"),2);
                            arScClass[1] = (Double) DaoNumeric.getNotNullNumber(htSc.get("SC2"),2);
                            arScClass[2] = (Double) DaoNumeric.getNotNullNumber(htSc.get("SC3"),2);
                            arScClass[3] = (Double) DaoNumeric.getNotNullNumber(htSc.get("SC4"),2);
                            arScClass[4] = (Double) DaoNumeric.getNotNullNumber(htSc.get("SC5"),2);

                            // unisci sconti
                            BaPrUnisciSconti unisciSconti = new BaPrUnisciSconti(p_nDecSconti, arScList, arScClass);
                            // BaPrUnisciSconti receives the discount decimal count with the three
                            // line discounts and the five header discounts, and returns the SC1 to
                            // SC5 that are written into the row.
                            Hashtable sconti = unisciSconti.getSconti();

                            // aggiungi riga
                            Hashtable<String, Object> row = new Hashtable<>();
                            // The row keys match the list columns. The quantity is the reference
                            // quantity, the same for every row, and CODART_SOGG starts empty.
                            row.put("CODART", codArt);
                            row.put("DESCR", descrArt);
                            row.put("CODVAR1", codVar1);
                            row.put("CODVAR2", codVar2);
                            row.put("CODVAR3", codVar3);
                            row.put("CODVAR4", codVar4);
                            row.put("UM", um);
                            row.put("QTA", qta);
                            row.put("PREZZO", htPr.get("PREZZO"));
                            row.put("SC1", sconti.get("SC1"));
                            row.put("SC2", sconti.get("SC2"));
                            row.put("SC3", sconti.get("SC3"));
                            row.put("SC4", sconti.get("SC4"));
                            row.put("SC5", sconti.get("SC5"));
                            row.put("GRP", curGrp);
                            row.put("DESGRP", curGrpDesc);
                            row.put("CODART_SOGG", "");

                            // gestisce codifica soggetto
                            if (chkCodSoggetto.getValue().equals("S")) {
                                // With subject codification on, the subject's code replaces CODART
                                // wherever a mapping exists and CODART_SOGG stays empty. An
                                // article without a mapping keeps its own code.
                                String key = codArt + "||" + codVar1 + "||" + codVar2 + "||" + codVar3 + "||" + codVar4;
                                if (codiciSoggetto!=null&&codiciSoggetto.containsKey(key)) {
                                    row.put("CODART", codiciSoggetto.get(key));
                                }
                            } else {
                                // With codification off, CODART keeps the internal code and the
                                // subject's code, when mapped, goes into its own column. The key
                                // is built untrimmed, as in getCodiciArtSoggetto.
                                String key = codArt + "||" + codVar1 + "||" + codVar2 + "||" + codVar3 + "||" + codVar4;
                                if (codiciSoggetto.containsKey(key)) {
                                    row.put("CODART_SOGG", codiciSoggetto.get(key));
                                } else {
                                    row.put("CODART_SOGG", "");
                                }
                            }

                            // gestisce giacenze
                            double giacenza = 0d;
                            // ESISTENZA is always set, so the column has a value even when stock
                            // is not printed.
                            row.put("ESISTENZA", giacenza);
                            if (chkStpGiacenze.getValue().equals("S")) {
                                giacenza = 0d;
                                row.put("ESISTENZA", giacenza);
                                
                                // The stock row is found by matching the article and all four
                                // variant columns. With no match the stock stays 0, so an article
                                // without ART_SALDI rows counts as zero stock for the filter.
                                Hashtable htSearch=new Hashtable();
                                htSearch.put("AS_CODART", codArt);
                                htSearch.put("AS_CODVAR1", codVar1);
                                htSearch.put("AS_CODVAR2", codVar2);
                                htSearch.put("AS_CODVAR3", codVar3);
                                htSearch.put("AS_CODVAR4", codVar4);
                                int idxRow=dlGiacenze.findRow(htSearch);
                                
                                if (idxRow!=-1) {
                                    giacenza = DaoNumeric.toDouble(dlGiacenze.getValue(idxRow,"ESISTENZA"));
                                    row.put("ESISTENZA", giacenza);
                                }

                                // gestisce condizione giacenze
                                if (filtroGiac.equals("T")) {
                                    // T keeps every row; otherwise the switch applies the chosen
                                    // comparison. For example, a stock of -2 passes <>, < and -
                                    // but not >. A code the switch does not list adds nothing.
                                    list.rowAdd(row);
                                } else {
                                    switch (filtroGiac) {
                                        case "<>":
                                            if (giacenza != 0d) list.rowAdd(row);
                                            break;
                                        case ">":
                                            if (giacenza > 0d) list.rowAdd(row);
                                            break;
                                        case "<":
                                            if (giacenza <= 0d) list.rowAdd(row);
                                            break;
                                        case "-":
                                            if (giacenza < 0d) list.rowAdd(row);
                                            break;
                                    }
                                }
                            } else {
                                // Without stock printing, every priced row is kept, whatever
                                // cmbEsist says.
                                list.rowAdd(row);
                            }
                        }

                        // deduplica dati
                        DaoList cleanList = list.deleteDuplicateRow(list, list.getColumnName());

                        // verifica se filtrare per descrizione
                        if (cleanList.size() > 0 && descr.length() > 0) {
                            // cleanList holds the rows with exact duplicates over all 18 columns
                            // removed. The description filter then keeps rows whose trimmed,
                            // lower-cased DESCR contains the lower-cased text, so vite matches
                            // VITE M6 X 20. An empty text or an empty list skips the filter.
                            DaoList tmp = new DaoList();
                            tmp.setColumnName(cleanList.getColumnName());
                            int idxDescr = cleanList.getColumnIndex("DESCR");
                            for (int z = 0; z < cleanList.size(); z++) {
                                String curDescr = DaoString.getNotNullString(cleanList.getValue(z, idxDescr)).trim().toLowerCase();
                                if (curDescr.contains(descr)) {
                                    tmp.rowAdd(cleanList.rowGet(z));
                                }
                            }
                            cleanList = tmp;
                        }

                        // The returned list becomes the value of get() in done. Returning inside
                        // try-with-resources closes the connection before the finally block runs.
                        return cleanList;
                    }
                } finally {
                    // This runs after both success and failure, so the wait indicator is cleared
                    // and removeEnFissi is called on every run.
                    VeMkInterrogaListino.this.daoMask1.setWaitProcessVisibile(false); 
                    UtSingletonObjectProvider.removeEnFissi();
                }
            }
            
            @Override
            protected void done() {
                try {
                    // get() rethrows any failure from doInBackground wrapped in an
                    // ExecutionException, and the catch below turns it into an error message.
                    DaoList cleanList=get();
                    // The grid is built with the mask's main frame, connection and setup filter.
                    // Its OK button is captioned Stampa, and the definitions that follow are
                    // applied by position to the 18 list columns.
                    DaoShowData s=new DaoShowData(VeMkInterrogaListino.this.daoMask1.getMainFrame(),true,VeMkInterrogaListino.this.daoMask1.getConnection(),VeMkInterrogaListino.this.daoMask1.getSetupFilter());
                    s.getDaoMask().setCaptionCancel("Chiudi");
                    s.getDaoMask().setCaptionOk("Stampa");
                    s.setSortable(true);
                    s.addColumnDefinition(new DaoTableColumnDefinition("Codice",150,"TEXT"));
                    s.addColumnDefinition(new DaoTableColumnDefinition("Descrizione",300,"TEXT"));
                    s.addColumnDefinition(new DaoTableColumnDefinition("Um.",50,"TEXT"));
                    s.addColumnDefinition(new DaoTableColumnDefinition("Esistenza",80,"QTA"));
                    s.addColumnDefinition(new DaoTableColumnDefinition("Prezzo",100,"PRICE"));
                    s.addColumnDefinition(new DaoTableColumnDefinition("Sc. 1",80,"PERCENT"));
                    s.addColumnDefinition(new DaoTableColumnDefinition("Sc. 2",80,"PERCENT"));
                    s.addColumnDefinition(new DaoTableColumnDefinition("Sc. 3",80,"PERCENT"));
                    s.addColumnDefinition(new DaoTableColumnDefinition("Sc. 4",80,"PERCENT"));
                    s.addColumnDefinition(new DaoTableColumnDefinition("Sc. 5",80,"PERCENT"));
                    s.addColumnDefinition(new DaoTableColumnDefinition("Var. 1",80,"TEXT"));
                    s.addColumnDefinition(new DaoTableColumnDefinition("Var. 2",80,"TEXT"));
                    s.addColumnDefinition(new DaoTableColumnDefinition("Var. 3",80,"TEXT"));
                    s.addColumnDefinition(new DaoTableColumnDefinition("Var. 4",80,"TEXT"));
                    s.addColumnDefinition(new DaoTableColumnDefinition("Qta.",60,"QTA"));
                    s.addColumnDefinition(new DaoTableColumnDefinition("Gruppo Merc.",180,"TEXT"));
                    s.addColumnDefinition(new DaoTableColumnDefinition("Descriz. Gruppo Merc.",300,"TEXT"));
                    s.addColumnDefinition(new DaoTableColumnDefinition("Cod. articolo soggetto",150,"TEXT"));
                    // The grid shows cleanList directly, and the same list is passed to
                    // stampaListino.
                    s.setData(cleanList);
                    s.setTitle("Listino");
                    s.setVisible(true,true);

                    // gestisce stampa lista
                    if (s.isConfirmed()) {
                        // Printing happens only when the grid is confirmed with its Stampa button,
                        // after the grid has been shown.
                        stampaListino(cleanList);
                    }
                } catch (Exception ex) {
                  // Any exception from the worker or from building the grid is shown through the
                  // main frame's message dialog instead of escaping from done.
                  DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore: "+ex.getMessage(), 2, false, true);
                }
            }   
        };
        s.execute();
    }
    
    /**
     * Prints the rows with the LISTINO report for the current setup filter and user. The header
     * parameters are read from the form at print time, not from the values captured when the run
     * started.
     */
    private void stampaListino(DaoList data) { 
        Main mn=(Main) this.daoMask1.getMainFrame();
        UtReport dr = new UtReport( this.daoMask1, "LISTINO", daoMask1.getSetupFilter(), mn.getUsername());
        dr.addParameter("dt_validita",this.txtDtValido.getValue());
        // The subject is printed by its description label text, trimmed and null-safe, not by its
        // code.
        dr.addParameter("soggetto",DaoString.getNotNullString(this.lblDescSogg.getText()).trim());
        dr.addParameter("valuta",this.txtValuta.getValue());
        dr.addParameter("desc_valuta",this.lblValuta.getText());
        dr.addParameter("listino",this.txtListino.getValue());
        dr.addParameter("listino_pers",this.txtListinoPers.getValue());
        dr.addParameter("sconti",this.txtSconti.getValue());
        dr.addParameter("sconti_pers",this.txtScontiPers.getValue());
        // stampa_giacenze passes the S or N value of the stock checkbox to the report.
        dr.addParameter("stampa_giacenze",chkStpGiacenze.getValue());
        
        // The data is set before the print dialog opens, in the column order fixed in
        // elaboraAsync.
        dr.setData(data);
        dr.showPrintDialog();                
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private it.dao.beans.DaoCheckbox chkCodSoggetto;
    private it.dao.beans.DaoCheckbox chkStpGiacenze;
    private it.dao.beans.DaoCombobox cmbEsist;
    private it.dao.beans.DaoCombobox cmbTipoEliminati;
    private it.dao.beans.DaoCombobox cmbTipoList;
    private it.dao.beans.DaoCombobox daoCombobox1;
    private it.dao.beans.DaoCombobox daoCombobox2;
    private it.dao.beans.DaoLabel daoLabel2;
    /**
     * The mask hosts the whole form and supplies the connection, setup filter, main frame, system
     * setup and wait indicator used throughout the class.
     */
    private it.dao.beans.DaoMask daoMask1;
    private it.dao.beans.DaoTabbedPane daoTabbedPane1;
    private it.dao.beans.DaoTable daoTable1;
    private it.dao.beans.DaoTagSelector daoTagSelector1;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel12;
    private javax.swing.JLabel jLabel13;
    private javax.swing.JLabel jLabel15;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    protected javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel86;
    private javax.swing.JLabel jLabel87;
    private javax.swing.JLabel jLabel89;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JLabel jLabel90;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JScrollPane jScrollPane1;
    private it.dao.beans.DaoLabel lblDescForn;
    private it.dao.beans.DaoLabel lblDescListaArt;
    private it.dao.beans.DaoLabel lblDescListino;
    private it.dao.beans.DaoLabel lblDescListinoPers;
    private it.dao.beans.DaoLabel lblDescSconti;
    private it.dao.beans.DaoLabel lblDescScontiPers;
    protected it.dao.beans.DaoLabel lblDescSogg;
    protected it.dao.beans.DaoLabel lblValuta;
    private it.dao.beans.DaoEdit txtCodFornitore;
    private it.dao.beans.DaoEdit txtCodListaArt;
    private it.dao.beans.DaoEdit txtConfMulti;
    private it.dao.beans.DaoEdit txtDescr;
    private it.dao.beans.DaoEdit txtDtValido;
    private it.dao.beans.DaoEdit txtGruMerc;
    private it.dao.beans.DaoEdit txtListino;
    private it.dao.beans.DaoEdit txtListinoPers;
    private it.dao.beans.DaoEdit txtQta;
    private it.dao.beans.DaoEdit txtSconti;
    private it.dao.beans.DaoEdit txtScontiPers;
    protected it.dao.beans.DaoEdit txtSogg;
    protected it.dao.beans.DaoEdit txtValuta;
    // End of variables declaration//GEN-END:variables
  
}

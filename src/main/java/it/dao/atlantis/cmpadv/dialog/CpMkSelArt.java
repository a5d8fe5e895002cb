/*
 * Shows a two-tab internal frame for searching scraped product pages and acting on the rows found.
 * On the first tab, the filter fields and combos are attached to daoMask1 under database field
 * names, and getSelections gathers them into a map. refreshLista hands that map to CpPrSelArt in a
 * background worker; processa strips HTML from the two description fields, and setData loads the
 * rows into the table on the second tab. The row actions (open sheet, open page, delete, toggle
 * the price check, link to an article, create articles) all locate a row by model columns 11
 * (site), 12 (url uid) and 13 (check flag). p_modelArt is only created by the mask's load event,
 * so setData and every row action depend on that event having fired first.
 */
package it.dao.atlantis.cmpadv.dialog;

import it.dao.atlantis.cmpadv.data.entity.CpEnSiteUrls;
import it.dao.atlantis.cmpadv.proc.CpPrSelArt;
import it.dao.atlantis.maga.data.entity.MaEnArticoloCmpAdv;
import it.dao.data.DaoQueryDML;
import it.dao.data.DaoSafeTransaction;
import it.dao.table.DaoTableCellRenderer;
import it.dao.table.DaoVectorResultSetTableModel;
import it.dao.util.DaoCallbackInterface;
import it.dao.util.DaoClassInfo;
import it.dao.util.DaoExporter;
import it.dao.util.DaoList;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.Dimension;
import java.math.BigDecimal;
import java.sql.Types;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.SwingWorker;

/**
 * Being a JInternalFrame, this can sit in the main frame's desktop pane, where the frames it opens
 * (CpMkSchedaProd, CpMkAddUrl, CpMkCreaArt) are added too.
 */
public class CpMkSelArt extends javax.swing.JInternalFrame
{
  /**
   * Result list from the latest processa call, replaced on each refresh; the worker's done() reads
   * its size for the count label, and starting with an empty DaoList keeps that read from hitting
   * null.
   */
  private DaoList p_data;
  /**
   * Caller callback; the constructor hides the OK button when it is null, and beyond that the
   * reference is only stored here.
   */
  private DaoCallbackInterface p_mainClass;
  /**
   * Table model shared by setData and every row action; built in daoMask1DaoEventLoad with 14
   * column names, and its column indexes 0 to 13 are what the actions read.
   */
  private DaoVectorResultSetTableModel p_modelArt;
  /**
   * True until the first setData call has set column widths and renderers; it is then cleared so
   * that setup runs once.
   */
  private boolean p_gridSetup=true;  
  /**
   * Selected view rows captured just before OK; it starts as an empty array, so getTableSelection
   * never returns null.
   */
  private int[] p_selectedRows=new int[0];
  /**
   * Renderer for the price column (5): it formats values as AMOUNT and shades unchecked rows like
   * the other columns.
   */
  private DaoTableCellRenderer p_tbrAmount;  
  
  /**
   * Passing a null callback hides the OK button, so a frame built this way is for browsing only.
   */
  public CpMkSelArt()
  {
    this(null);
  }  
  
  /**
   * Builds the components, adds three toolbar buttons to the mask and prepares the price renderer;
   * the renderer takes its connection and setup provider from the main-frame singleton, so that
   * singleton must already be set up.
   */
  public CpMkSelArt(DaoCallbackInterface mainClass)
  {
    initComponents();
    
    p_data=new DaoList();
    p_mainClass=mainClass;
    
    // With no caller to receive a selection, the "Seleziona" button is hidden.
    if (mainClass==null)
    {
      daoMask1.getOkButton().setVisible(false);
    }
    
    tblArt.setEnableInnerPopupMenu(true);
    
    // Refresh button: refreshLista switches to the results tab first if the filter tab is showing,
    // so it works from either tab.
    JButton but=new JButton("Aggiorna");
        but.setMaximumSize(new Dimension(120,32));
        but.setToolTipText("Aggiorna lista articoi");
        but.setIcon(new javax.swing.ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/arrow_refresh.png")));
    daoMask1.addButton(but,true);
    but.addActionListener(new java.awt.event.ActionListener() 
        {
          public void actionPerformed(java.awt.event.ActionEvent evt) 
          {
            refreshLista();
          }
        });
    
    // Export runs in a SwingWorker. The wait indicator is shown inside doInBackground and hidden
    // in done(), which SwingWorker runs even if esportaLista throws.
    but=new JButton("Esporta");
        but.setMaximumSize(new Dimension(120,32));
        but.setToolTipText("Esporta");
        but.setIcon(new javax.swing.ImageIcon(getClass().getResource("/it/dao/gfx/i_excel_t.png")));
    daoMask1.addButton(but,true);
    but.addActionListener(new java.awt.event.ActionListener() 
        {
          public void actionPerformed(java.awt.event.ActionEvent evt) 
          {
            SwingWorker w=new SwingWorker()
            {
              protected Object doInBackground() throws Exception
              {
                daoMask1.setWaitProcessVisibile(true);
                esportaLista();
                return null;
              }
              
              protected void done()
              {
                daoMask1.setWaitProcessVisibile(false);
              }
            };
            
            w.execute();
          }
        });    
    
    // Opens a fresh CpMkAddUrl, preset with whatever site code txtSite currently holds, and adds
    // it to the main desktop pane.
    but=new JButton("Aggiungi");
        but.setMaximumSize(new Dimension(120,32));
        but.setToolTipText("Aggiungi indirizzi");
        but.setIcon(new javax.swing.ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/link_add.png")));
    daoMask1.addButton(but,true);
    but.addActionListener(new java.awt.event.ActionListener() 
        {
          public void actionPerformed(java.awt.event.ActionEvent evt) 
          {
            CpMkAddUrl add=new CpMkAddUrl();
              add.setSite(txtSite.getInteger());  
            
            DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(add);
            add.setVisible(true);
          }
        });       
        
    
    // Anonymous renderer: after the base class has formatted the cell, it overrides only the
    // background colour.
    p_tbrAmount=new DaoTableCellRenderer(DaoSingletonObjectProvider.getJMainFrame().getConnection())
    {
      public java.awt.Component getTableCellRendererComponent(javax.swing.JTable table,Object value,boolean isSelected,boolean hasFocus,int row,int column)
      {
        java.awt.Component c=super.getTableCellRendererComponent(table,value,isSelected,hasFocus,row,column);
        
        if (table!=null)
        {
          boolean chk=true;
          // Reads the check flag from model column 13; getNotNullString turns null into a string
          // that is not "S", so a row with no flag is treated as unchecked.
          if (!it.dao.util.DaoString.getNotNullString(table.getModel().getValueAt(row,13)).equals("S"))
            chk=false;
          
          if (chk)          
          {
            c.setBackground(table.getBackground());
            
            if (isSelected)
              c.setBackground(table.getSelectionBackground());          
          }
          else
          {
            // Unchecked rows get a pink background, but a selected cell still takes the table's
            // selection colour, so selection stays visible on both kinds of row.
            c.setBackground(new java.awt.Color(255,178,181)); // Pink
            if (isSelected)
              c.setBackground(table.getSelectionBackground());             
          }
        }
        
        return c;
      }
    };    
    
    // The AMOUNT data type makes this renderer format column 5 as a money value instead of plain
    // text.
    p_tbrAmount.setColDataType("AMOUNT");
    
    // Gives the renderer the system setup for the main frame's connection and setup filter, which
    // the AMOUNT formatting draws on.
    p_tbrAmount.setSysSetupProvider(DaoSingletonObjectProvider.getSysSetupProvider(DaoSingletonObjectProvider.getJMainFrame().getConnection(),DaoSingletonObjectProvider.getJMainFrame().getSetupFilter()));
  }  
  
  /**
   * GUI-builder code: creates every widget, wires each listener to a private handler and lays out
   * the filter, results and button panels. Each DaoEdit or DaoCombobox given a db field name here
   * becomes a key in getSelections.
   */
  private void initComponents() {

    jPopupMenu1 = new javax.swing.JPopupMenu();
    mnuAssocia = new javax.swing.JMenuItem();
    mnuAddArt = new javax.swing.JMenuItem();
    mnuChecks = new javax.swing.JMenu();
    mnuAttivaCheck = new javax.swing.JMenuItem();
    mnuDisattivaCheck = new javax.swing.JMenuItem();
    jSeparator1 = new javax.swing.JPopupMenu.Separator();
    mnuDelete = new javax.swing.JMenuItem();
    daoMask1 = new it.dao.beans.DaoMask();
    daoTabbedPane1 = new it.dao.beans.DaoTabbedPane();
    jPanel1 = new javax.swing.JPanel();
    jLabel1 = new javax.swing.JLabel();
    jLabel2 = new javax.swing.JLabel();
    txtCodini = new it.dao.beans.DaoEdit();
    txtCodfin = new it.dao.beans.DaoEdit();
    jLabel31 = new javax.swing.JLabel();
    txtCodMarca = new it.dao.beans.DaoEdit();
    jLabel3 = new javax.swing.JLabel();
    jLabel8 = new javax.swing.JLabel();
    txtCodDescArt = new it.dao.beans.DaoEdit();
    txtCodBar = new it.dao.beans.DaoEdit();
    jLabel4 = new javax.swing.JLabel();
    txtCodProdIni = new it.dao.beans.DaoEdit();
    jLabel5 = new javax.swing.JLabel();
    txtCodProdFin = new it.dao.beans.DaoEdit();
    jLabel33 = new javax.swing.JLabel();
    txtTitolo = new it.dao.beans.DaoEdit();
    jLabel6 = new javax.swing.JLabel();
    txtPrezzoIni = new it.dao.beans.DaoEdit();
    jLabel7 = new javax.swing.JLabel();
    txtPrezzoIni1 = new it.dao.beans.DaoEdit();
    jLabel9 = new javax.swing.JLabel();
    jLabel10 = new javax.swing.JLabel();
    cmbDispon = new it.dao.beans.DaoCombobox();
    cmbSconto = new it.dao.beans.DaoCombobox();
    jLabel11 = new javax.swing.JLabel();
    txtSite = new it.dao.beans.DaoEdit();
    lblDescSito = new it.dao.beans.DaoLabel();
    jLabel12 = new javax.swing.JLabel();
    cmbStatoCheck = new it.dao.beans.DaoCombobox();
    jLabel13 = new javax.swing.JLabel();
    cmbErroreHttp = new it.dao.beans.DaoCombobox();
    jLabel14 = new javax.swing.JLabel();
    cmbErroreHttp1 = new it.dao.beans.DaoCombobox();
    jPanel2 = new javax.swing.JPanel();
    jScrollPane1 = new javax.swing.JScrollPane();
    tblArt = new it.dao.beans.DaoTable();
    jPanel3 = new javax.swing.JPanel();
    cmdOpenArt = new it.dao.beans.DaoButton();
    cmdOpenPage = new it.dao.beans.DaoButton();
    lblNumProds = new javax.swing.JLabel();
    jSplitButton1 = new org.gpl.JSplitButton.JSplitButton();
    jLabel15 = new javax.swing.JLabel();
    txtCodArt = new it.dao.beans.DaoEdit();
    lblDescArt = new it.dao.beans.DaoLabel();

    // The popup-menu items each delegate to one row-action method; jSplitButton1 shows this menu.
    mnuAssocia.setIcon(new javax.swing.ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/link_add.png"))); // NOI18N
    mnuAssocia.setText("Associa ad articolo...");
    mnuAssocia.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        mnuAssociaActionPerformed(evt);
      }
    });
    jPopupMenu1.add(mnuAssocia);

    mnuAddArt.setIcon(new javax.swing.ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/brick_add.png"))); // NOI18N
    mnuAddArt.setText("Crea articoli...");
    mnuAddArt.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        mnuAddArtActionPerformed(evt);
      }
    });
    jPopupMenu1.add(mnuAddArt);

    mnuChecks.setText("Attiva / Disattiva");

    mnuAttivaCheck.setIcon(new javax.swing.ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/bell_add.png"))); // NOI18N
    mnuAttivaCheck.setText("Attiva controllo");
    mnuAttivaCheck.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        mnuAttivaCheckActionPerformed(evt);
      }
    });
    mnuChecks.add(mnuAttivaCheck);

    mnuDisattivaCheck.setIcon(new javax.swing.ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/bell_delete.png"))); // NOI18N
    mnuDisattivaCheck.setText("Disattiva controllo");
    mnuDisattivaCheck.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        mnuDisattivaCheckActionPerformed(evt);
      }
    });
    mnuChecks.add(mnuDisattivaCheck);

    jPopupMenu1.add(mnuChecks);
    jPopupMenu1.add(jSeparator1);

    mnuDelete.setIcon(new javax.swing.ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/cancel.png"))); // NOI18N
    mnuDelete.setText("Cancella articoli");
    mnuDelete.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        mnuDeleteActionPerformed(evt);
      }
    });
    jPopupMenu1.add(mnuDelete);

    setIconifiable(true);
    setMaximizable(true);
    setResizable(true);

    // The OK caption is "Seleziona" and OK starts hidden; Cancel is labelled "Chiudi" and disposes
    // the frame.
    daoMask1.setAutoCenter(true);
    daoMask1.setCaptionCancel("Chiudi");
    daoMask1.setCaptionOk("Seleziona");
    daoMask1.setContainerTitle(it.dao.util.DaoSingletonObjectProvider.getLangUtil().getRes("Pannello selezione articoli",new String[]{}));
    daoMask1.setShowOkButton(false);
    // Maps the mask events: cancel disposes, load sets up the table and model, before-OK snapshots
    // the selection, ready resets two combos; the search and after-OK events do nothing.
    daoMask1.addDaoListener(new it.dao.beans.event.DaoMaskEventListener() {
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
      }
      public void daoEventBeforeOk(it.dao.beans.event.DaoMaskEventBeforeOk evt) {
        daoMask1DaoEventBeforeOk(evt);
      }
      public void daoEventReady(it.dao.beans.event.DaoMaskEventReady evt) {
        daoMask1DaoEventReady(evt);
      }
    });

    // Switching tabs, whether by the user or by refreshLista, goes through
    // daoTabbedPane1StateChanged.
    daoTabbedPane1.addChangeListener(new javax.swing.event.ChangeListener() {
      public void stateChanged(javax.swing.event.ChangeEvent evt) {
        daoTabbedPane1StateChanged(evt);
      }
    });

    jLabel1.setText("Da articolo");

    jLabel2.setText("A articolo");

    // The range and text fields here each pair a db field name with an Enter-key handler that
    // calls refreshLista.
    txtCodini.setDbFieldName("CODINI");
    txtCodini.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyPressed(java.awt.event.KeyEvent evt) {
        txtCodiniKeyPressed(evt);
      }
    });

    txtCodfin.setDbFieldName("CODFIN");
    txtCodfin.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyPressed(java.awt.event.KeyEvent evt) {
        txtCodfinKeyPressed(evt);
      }
    });

    jLabel31.setText("Marca");

    txtCodMarca.setDataType("TEXT");
    txtCodMarca.setDbFieldName("CODMARCA");
    txtCodMarca.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyPressed(java.awt.event.KeyEvent evt) {
        txtCodMarcaKeyPressed(evt);
      }
    });

    jLabel3.setText("Codice/Descrizione articolo");

    jLabel8.setText("Codice a barre");

    txtCodDescArt.setAllCaps(false);
    txtCodDescArt.setDbFieldName("CODDES_ART");
    txtCodDescArt.setPlaceHolder("Filtra su codice prodotto, descrizione e codice produttore");
    txtCodDescArt.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyPressed(java.awt.event.KeyEvent evt) {
        txtCodDescArtKeyPressed(evt);
      }
    });

    txtCodBar.setAllCaps(false);
    txtCodBar.setDbFieldName("CODBAR");
    txtCodBar.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyPressed(java.awt.event.KeyEvent evt) {
        txtCodBarKeyPressed(evt);
      }
    });

    jLabel4.setText("Da cod. art. produttore");

    txtCodProdIni.setDbFieldName("CODPRODINI");
    txtCodProdIni.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyPressed(java.awt.event.KeyEvent evt) {
        txtCodProdIniKeyPressed(evt);
      }
    });

    jLabel5.setText("A cod. art. produttore");

    txtCodProdFin.setDbFieldName("CODPRODFIN");
    txtCodProdFin.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyPressed(java.awt.event.KeyEvent evt) {
        txtCodProdFinKeyPressed(evt);
      }
    });

    jLabel33.setText("Titolo pagina");

    txtTitolo.setDataType("TEXT");
    txtTitolo.setDbFieldName("TITOLO");
    txtTitolo.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyPressed(java.awt.event.KeyEvent evt) {
        txtTitoloKeyPressed(evt);
      }
    });

    jLabel6.setText("Da prezzo");

    txtPrezzoIni.setDataType("AMOUNT");
    txtPrezzoIni.setDbFieldName("PRZINI");
    txtPrezzoIni.setKeyMaskType("NUMERIC_REAL");
    txtPrezzoIni.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyPressed(java.awt.event.KeyEvent evt) {
        txtPrezzoIniKeyPressed(evt);
      }
    });

    jLabel7.setText("A prezzo");

    txtPrezzoIni1.setDataType("AMOUNT");
    txtPrezzoIni1.setDbFieldName("PRZFIN");
    txtPrezzoIni1.setKeyMaskType("NUMERIC_REAL");
    txtPrezzoIni1.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyPressed(java.awt.event.KeyEvent evt) {
        txtPrezzoIni1KeyPressed(evt);
      }
    });

    jLabel9.setText("In sconto / offerta");

    jLabel10.setText("Disponibilità");

    cmbDispon.setDbFieldName("DISP");
    // setListData and setListValue are parallel arrays: the label at index i stands for the value
    // at index i, so both must keep the same length and order (e.g. "Dispon. bassa" is "WARN").
    cmbDispon.setListData(new String[] { "-", "Disponibile", "Non disponibile", "Dispon. bassa", "In arrivo", "Sconosciuta" });
    cmbDispon.setListValue(new String[] { "", "OK", "NO", "WARN", "ARRIVAL", "UNKNW" });

    // Discount filter: the "-" entry carries an empty value, and the others map to "S" or "N".
    cmbSconto.setDbFieldName("SCONTO");
    cmbSconto.setListData(new String[] { "-", "In sconto", "Non in sconto" });
    cmbSconto.setListValue(new String[] { "", "S", "N" });

    jLabel11.setText("Codice sito");

    // Site code field: an integer-only input with search id CMP_SITE; after a lookup through
    // CMP_SITE_DEC it fills lblDescSito. CpMkAddUrl and the search both take the site from here.
    txtSite.setDataType("NUMERIC_INTEGER");
    txtSite.setDbFieldName("COD_SITO");
    txtSite.setIdSearch("CMP_SITE");
    txtSite.setKeyMaskType("NUMERIC_INT");
    txtSite.setLinkComponent(new javax.swing.JComponent[] {lblDescSito});
    txtSite.setLinkQueryId("CMP_SITE_DEC");
    txtSite.setObligatoryMessage("Seleziona un sito da elaborare");

    jLabel12.setText("Monitoraggio");

    // Monitoring filter on the CHECK field, with the same ""/"S"/"N" value scheme as the discount
    // combo.
    cmbStatoCheck.setDbFieldName("CHECK");
    cmbStatoCheck.setListData(new String[] { "-", "Controllo attivo", "Controllo non attivo" });
    cmbStatoCheck.setListValue(new String[] { "", "S", "N" });

    jLabel13.setText("Pagina con errori");

    // Unlike the other combos, the first label here is a phrase rather than "-", but it still
    // carries the empty value; "N" selects pages without errors and "S" selects pages with errors.
    cmbErroreHttp.setDbFieldName("HTTP_ERR");
    cmbErroreHttp.setListData(new String[] { "Pagine ok/in errore", "Pagine ok", "Pagine in errore" });
    cmbErroreHttp.setListValue(new String[] { "", "N", "S" });

    jLabel14.setText("Associaz. ad articolo");

    // Despite its name, this combo filters on LINK_ART, i.e. whether a page is already linked to
    // an article.
    cmbErroreHttp1.setDbFieldName("LINK_ART");
    cmbErroreHttp1.setListData(new String[] { "-", "Non associato ad articolo", "Associato ad articolo" });
    cmbErroreHttp1.setListValue(new String[] { "", "N", "S" });

    // Filter panel layout: labels in one column; range fields set as pairs at a fixed width of
    // 158; combos in a column that can stretch.
    javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
    jPanel1.setLayout(jPanel1Layout);
    jPanel1Layout.setHorizontalGroup(
      jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(jPanel1Layout.createSequentialGroup()
        .addContainerGap()
        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
          .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
            .addComponent(jLabel33, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(jLabel3, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(jLabel8, javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jLabel1, javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jLabel4, javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jLabel31, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.PREFERRED_SIZE, 68, javax.swing.GroupLayout.PREFERRED_SIZE))
          .addComponent(jLabel6)
          .addComponent(jLabel9)
          .addComponent(jLabel10)
          .addComponent(jLabel12)
          .addComponent(jLabel11)
          .addComponent(jLabel13)
          .addComponent(jLabel14))
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
          .addGroup(jPanel1Layout.createSequentialGroup()
            .addComponent(txtSite, javax.swing.GroupLayout.PREFERRED_SIZE, 158, javax.swing.GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(lblDescSito, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
          .addGroup(jPanel1Layout.createSequentialGroup()
            .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
              .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                .addGroup(jPanel1Layout.createSequentialGroup()
                  .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                      .addComponent(txtCodini, javax.swing.GroupLayout.PREFERRED_SIZE, 158, javax.swing.GroupLayout.PREFERRED_SIZE)
                      .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                      .addComponent(jLabel2))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                      .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addComponent(txtCodProdIni, javax.swing.GroupLayout.PREFERRED_SIZE, 158, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addComponent(txtCodMarca, javax.swing.GroupLayout.PREFERRED_SIZE, 158, javax.swing.GroupLayout.PREFERRED_SIZE))
                      .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                      .addComponent(jLabel5))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                      .addComponent(txtPrezzoIni, javax.swing.GroupLayout.PREFERRED_SIZE, 158, javax.swing.GroupLayout.PREFERRED_SIZE)
                      .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                      .addComponent(jLabel7)))
                  .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                  .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(txtPrezzoIni1, javax.swing.GroupLayout.PREFERRED_SIZE, 158, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtCodfin, javax.swing.GroupLayout.PREFERRED_SIZE, 158, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtCodProdFin, javax.swing.GroupLayout.PREFERRED_SIZE, 158, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addComponent(txtTitolo, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(txtCodBar, javax.swing.GroupLayout.PREFERRED_SIZE, 158, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addComponent(txtCodDescArt, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
              .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
                .addComponent(cmbErroreHttp1, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 219, Short.MAX_VALUE)
                .addComponent(cmbErroreHttp, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(cmbStatoCheck, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(cmbDispon, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(cmbSconto, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
            .addGap(0, 204, Short.MAX_VALUE)))
        .addContainerGap())
    );
    jPanel1Layout.setVerticalGroup(
      jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
        .addContainerGap()
        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
          .addComponent(jLabel11)
          .addComponent(txtSite, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addComponent(lblDescSito, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
          .addComponent(jLabel3)
          .addComponent(txtCodDescArt, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
          .addComponent(jLabel8)
          .addComponent(txtCodBar, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
          .addComponent(txtCodini, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addComponent(jLabel1)
          .addComponent(jLabel2)
          .addComponent(txtCodfin, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
          .addComponent(jLabel4)
          .addComponent(txtCodProdIni, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addComponent(jLabel5)
          .addComponent(txtCodProdFin, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
        .addGap(6, 6, 6)
        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
          .addComponent(jLabel31)
          .addComponent(txtCodMarca, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
          .addComponent(jLabel33)
          .addComponent(txtTitolo, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
          .addComponent(jLabel6)
          .addComponent(txtPrezzoIni, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addComponent(jLabel7)
          .addComponent(txtPrezzoIni1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
          .addComponent(jLabel9)
          .addComponent(cmbSconto, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
          .addComponent(jLabel10)
          .addComponent(cmbDispon, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
          .addComponent(jLabel12)
          .addComponent(cmbStatoCheck, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
          .addComponent(jLabel13)
          .addComponent(cmbErroreHttp, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
          .addComponent(jLabel14)
          .addComponent(cmbErroreHttp1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
        .addContainerGap())
    );

    // Tab index 0; daoTabbedPane1StateChanged and refreshLista tell the tabs apart by index alone.
    daoTabbedPane1.addTab("Selezioni", jPanel1);

    // Double clicks on the table are routed to tblArtMouseClicked, which opens the product sheet.
    tblArt.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseClicked(java.awt.event.MouseEvent evt) {
        tblArtMouseClicked(evt);
      }
    });
    jScrollPane1.setViewportView(tblArt);

    cmdOpenArt.setIcon(new javax.swing.ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/brick.png"))); // NOI18N
    cmdOpenArt.setText("Scheda Articolo");
    cmdOpenArt.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        cmdOpenArtActionPerformed(evt);
      }
    });

    cmdOpenPage.setIcon(new javax.swing.ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/world.png"))); // NOI18N
    cmdOpenPage.setText("Apri pagina");
    cmdOpenPage.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        cmdOpenPageActionPerformed(evt);
      }
    });

    // Stays "-" until the first search finishes and the worker's done() writes the row count.
    lblNumProds.setText("-");

    jSplitButton1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_cog.png"))); // NOI18N
    // Always drop-down, so the button only opens jPopupMenu1 and never fires a default action.
    jSplitButton1.setAlwaysDropDown(true);
    jSplitButton1.setFocusPainted(false);
    jSplitButton1.setFocusable(false);
    jSplitButton1.setPopupMenu(jPopupMenu1);
    jSplitButton1.setText("Operazioni");

    jLabel15.setText("Associa a:");

    // Target article code for associaAdArticolo; a lookup through ART_ANAG_DEC fills lblDescArt,
    // whose text also appears in the confirmation dialog.
    txtCodArt.setDbFieldName("CODART");
    txtCodArt.setIdSearch("ART_ANAG");
    txtCodArt.setLinkComponent(new it.dao.beans.DaoLabel[] {lblDescArt});
    txtCodArt.setLinkQueryId("ART_ANAG_DEC");
    txtCodArt.setToolTipText("<html>\nSeleziona codice articolo a cui collegare<br>\ngli indirizzi da aggiungere.<br>\nSe non compilato è possibile esesguire<br>\nl'associazione in un secondo momento.\n</html>");

    javax.swing.GroupLayout jPanel3Layout = new javax.swing.GroupLayout(jPanel3);
    jPanel3.setLayout(jPanel3Layout);
    jPanel3Layout.setHorizontalGroup(
      jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(jPanel3Layout.createSequentialGroup()
        .addContainerGap()
        .addGroup(jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
          .addComponent(lblNumProds, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
          .addGroup(jPanel3Layout.createSequentialGroup()
            .addComponent(cmdOpenArt, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(cmdOpenPage, javax.swing.GroupLayout.PREFERRED_SIZE, 133, javax.swing.GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(jSplitButton1, javax.swing.GroupLayout.PREFERRED_SIZE, 140, javax.swing.GroupLayout.PREFERRED_SIZE)))
        .addGap(37, 37, 37)
        .addComponent(jLabel15)
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
          .addComponent(lblDescArt, javax.swing.GroupLayout.DEFAULT_SIZE, 289, Short.MAX_VALUE)
          .addGroup(jPanel3Layout.createSequentialGroup()
            .addComponent(txtCodArt, javax.swing.GroupLayout.PREFERRED_SIZE, 164, javax.swing.GroupLayout.PREFERRED_SIZE)
            .addGap(0, 0, Short.MAX_VALUE)))
        .addContainerGap())
    );
    // Keeps "Scheda Articolo" and "Apri pagina" the same width.
    jPanel3Layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {cmdOpenArt, cmdOpenPage});

    jPanel3Layout.setVerticalGroup(
      jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(jPanel3Layout.createSequentialGroup()
        .addGroup(jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
          .addComponent(cmdOpenArt, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addComponent(cmdOpenPage, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addComponent(jSplitButton1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
          .addComponent(jLabel15)
          .addComponent(txtCodArt, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
          .addComponent(lblNumProds)
          .addComponent(lblDescArt, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
        .addGap(0, 3, Short.MAX_VALUE))
    );

    javax.swing.GroupLayout jPanel2Layout = new javax.swing.GroupLayout(jPanel2);
    jPanel2.setLayout(jPanel2Layout);
    jPanel2Layout.setHorizontalGroup(
      jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 861, Short.MAX_VALUE)
      .addComponent(jPanel3, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
    );
    jPanel2Layout.setVerticalGroup(
      jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(jPanel2Layout.createSequentialGroup()
        .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 380, Short.MAX_VALUE)
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(jPanel3, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
    );

    // Tab index 1 holds the results; both daoTabbedPane1StateChanged and refreshLista test for
    // this index.
    daoTabbedPane1.addTab("Articoli selezionati", jPanel2);

    javax.swing.GroupLayout daoMask1Layout = new javax.swing.GroupLayout(daoMask1.getContentPane());
    daoMask1.getContentPane().setLayout(daoMask1Layout);
    daoMask1Layout.setHorizontalGroup(
      daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(daoMask1Layout.createSequentialGroup()
        .addContainerGap()
        .addComponent(daoTabbedPane1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        .addContainerGap())
    );
    daoMask1Layout.setVerticalGroup(
      daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(daoMask1Layout.createSequentialGroup()
        .addContainerGap()
        .addComponent(daoTabbedPane1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        .addContainerGap())
    );

    getContentPane().add(daoMask1, java.awt.BorderLayout.CENTER);

    // Initial frame size of 900 by 597 at the desktop origin; the layouts then fit the tabs inside
    // it.
    setBounds(0, 0, 900, 597);
  } 
  
  /**
   * Cancel closes this frame only; the windows it opened stay open.
   */
  private void daoMask1DaoEventCancel(it.dao.beans.event.DaoMaskEventCancel evt) 
  {
    dispose();
  }

  /**
   * Any switch to the results tab starts a search, including the one refreshLista itself makes
   * from the filter tab.
   */
  private void daoTabbedPane1StateChanged(javax.swing.event.ChangeEvent evt) 
  {
    if (daoTabbedPane1.getSelectedIndex()==1)
      refreshLista();
  }

  /**
   * Runs on the mask's load event and is the only place p_modelArt is created, so setData must not
   * run before it.
   */
  private void daoMask1DaoEventLoad(it.dao.beans.event.DaoMaskEventLoad evt) 
  {
    tblArt.setRowSelectionAllowed(true);
    tblArt.setColumnSelectionAllowed(false);
    tblArt.getSelectionModel().setSelectionInterval(0,0);
    
    // Auto-resize is turned off so the fixed preferred widths set in setData hold and the table
    // scrolls sideways instead.
    tblArt.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
    tblArt.setSelectionMode(javax.swing.ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    tblArt.setSortable(true);
    
    p_modelArt=new DaoVectorResultSetTableModel(); 
    // The names must match the order of values in each row from CpPrSelArt: index 5 is the price,
    // 6 the URL, and 11 to 13 are the hidden site, url uid and check flag that the actions read.
    p_modelArt.setColumnsName(new String[] {"Cod. prodotto","Cod. produttore","Id","Titolo","Desc. breve","Prezzo","Url","Marca","Cod. Barre","Descrizione","Immagine","sito","url_uid","chk prz"});      
  } 
  
  /**
   * A single click only selects; two clicks open the selected row's sheet.
   */
  private void tblArtMouseClicked(java.awt.event.MouseEvent evt)
  {
    if (evt.getClickCount()==2)
    {
      apriArticolo();
    }
  }
  
  /**
   * On mask ready, both combos go back to their empty-valued first entry.
   */
  private void daoMask1DaoEventReady(it.dao.beans.event.DaoMaskEventReady evt) 
  {
    cmbSconto.setValue("");
    cmbDispon.setValue("");
  }

  /**
   * The snapshot is taken before the mask finishes OK, so the caller can read it through
   * getTableSelection afterwards; the indexes are view rows.
   */
  private void daoMask1DaoEventBeforeOk(it.dao.beans.event.DaoMaskEventBeforeOk evt) 
  {
    p_selectedRows=tblArt.getSelectedRows();
  }

/**
 * Enter in any filter field runs the search; the other field handlers below follow this same
 * pattern.
 */
private void txtCodBarKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtCodBarKeyPressed
  if (evt.getKeyCode()==java.awt.event.KeyEvent.VK_ENTER)
    refreshLista();
}//GEN-LAST:event_txtCodBarKeyPressed

private void txtCodDescArtKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtCodDescArtKeyPressed
  if (evt.getKeyCode()==java.awt.event.KeyEvent.VK_ENTER)
    refreshLista();
}//GEN-LAST:event_txtCodDescArtKeyPressed

private void txtCodfinKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtCodfinKeyPressed
  if (evt.getKeyCode()==java.awt.event.KeyEvent.VK_ENTER)
    refreshLista();
}//GEN-LAST:event_txtCodfinKeyPressed

private void txtCodiniKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtCodiniKeyPressed
  if (evt.getKeyCode()==java.awt.event.KeyEvent.VK_ENTER)
    refreshLista();
}//GEN-LAST:event_txtCodiniKeyPressed

private void txtCodProdIniKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtCodProdIniKeyPressed
  if (evt.getKeyCode()==java.awt.event.KeyEvent.VK_ENTER)
    refreshLista();
}//GEN-LAST:event_txtCodProdIniKeyPressed

private void txtCodProdFinKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtCodProdFinKeyPressed
  if (evt.getKeyCode()==java.awt.event.KeyEvent.VK_ENTER)
    refreshLista();
}//GEN-LAST:event_txtCodProdFinKeyPressed

private void txtTitoloKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtTitoloKeyPressed
  if (evt.getKeyCode()==java.awt.event.KeyEvent.VK_ENTER)
    refreshLista();
}//GEN-LAST:event_txtTitoloKeyPressed

private void txtPrezzoIniKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtPrezzoIniKeyPressed
  if (evt.getKeyCode()==java.awt.event.KeyEvent.VK_ENTER)
    refreshLista();
}//GEN-LAST:event_txtPrezzoIniKeyPressed

private void txtPrezzoIni1KeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtPrezzoIni1KeyPressed
  if (evt.getKeyCode()==java.awt.event.KeyEvent.VK_ENTER)
    refreshLista();
}//GEN-LAST:event_txtPrezzoIni1KeyPressed

private void txtCodMarcaKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtCodMarcaKeyPressed
  if (evt.getKeyCode()==java.awt.event.KeyEvent.VK_ENTER)
    refreshLista();
}//GEN-LAST:event_txtCodMarcaKeyPressed

private void cmdOpenArtActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdOpenArtActionPerformed
  apriArticolo();
}//GEN-LAST:event_cmdOpenArtActionPerformed

/**
 * Opens the URL stored in model column 6 of the selected row; with no selection (getSelectedRow
 * gives -1) it shows a notice.
 */
private void cmdOpenPageActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdOpenPageActionPerformed
  int row=tblArt.getSelectedRow();
  
  if (row>=0)
  {    
    String pageUrl=it.dao.util.DaoString.getNotNullString(p_modelArt.getValueAt(row,6));
    
    try
    {
      // When the station setting FP_BROWSER_SISTEMA is "S", the negated flag passed to openWebpage
      // is false. A malformed URL, or a main frame that is not it.dao.atlantis.Main, throws, and
      // the catch below shows the message.
      boolean browSys=it.dao.util.DaoString.getNotNullString(((it.dao.atlantis.Main)DaoSingletonObjectProvider.getJMainFrame()).getImpostazioneDatiFissiPostazione(null,"FP_BROWSER_SISTEMA")).equals("S");

      DaoSingletonObjectProvider.getJMainFrame().openWebpage(new java.net.URI(pageUrl),!browSys);

    }
    catch (Exception e)
    {
      DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. "+e.getMessage(),2,false,true);  
    }
  }
  else
    DaoSingletonObjectProvider.getJMainFrame().showMessage("Selezionare un articolo",3,false,true);
}//GEN-LAST:event_cmdOpenPageActionPerformed

/**
 * The popup-menu handlers below each delegate straight to one row-action method.
 */
private void mnuDeleteActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mnuDeleteActionPerformed
  cancellaArticoli();
}//GEN-LAST:event_mnuDeleteActionPerformed

private void mnuAttivaCheckActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mnuAttivaCheckActionPerformed
  // The same method handles both menu entries: true writes "S" and false writes "N" to the alert
  // flag.
  attivaCheck(true);
}//GEN-LAST:event_mnuAttivaCheckActionPerformed

private void mnuDisattivaCheckActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mnuDisattivaCheckActionPerformed
  attivaCheck(false);
}//GEN-LAST:event_mnuDisattivaCheckActionPerformed

private void mnuAssociaActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mnuAssociaActionPerformed
  associaAdArticolo();
}//GEN-LAST:event_mnuAssociaActionPerformed

private void mnuAddArtActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mnuAddArtActionPerformed
  creaArticoli();
}//GEN-LAST:event_mnuAddArtActionPerformed
  
  /**
   * Runs inside refreshLista's background worker. It builds CpPrSelArt from the mask's connection
   * and setup filter, runs it with the current filters, cleans both description fields of every
   * row in place, loads the rows into the table and returns the list so the worker can keep it in
   * p_data.
   */
  private DaoList processa()
  {
    CpPrSelArt sel=new CpPrSelArt(daoMask1.getConnection(),daoMask1.getSetupFilter());        
    
    DaoList dl=sel.process(getSelections());
    
    // With zero rows the loop is skipped, and setData takes its empty-table branch.
    int nRow=dl.size();
    
    for (int z=0;z<nRow;++z)
    {
      // Descriptions can contain HTML. Jsoup first reduces the text to the simple-text whitelist,
      // then entities are decoded. For example, "<p>A &amp; B</p>" becomes "A &amp; B" and then "A
      // & B". The order matters: decoding first would turn escaped markup into real tags, which
      // the cleaning step would then strip or keep.
      String breve=it.dao.util.DaoString.getNotNullString(dl.getValue(z,"SU_SHORTDESC"));        
      breve=org.jsoup.Jsoup.clean(breve,org.jsoup.safety.Whitelist.simpleText()); 
      breve=org.apache.commons.lang3.StringEscapeUtils.unescapeHtml4(breve);
      dl.setValue(z,"SU_SHORTDESC",breve);

      // The long description gets the same two-step cleanup as the short one, so both exports and
      // CpMkCreaArt see plain text.
      String longDesc=it.dao.util.DaoString.getNotNullString(dl.getValue(z,"SU_LONGDESC"));        
      longDesc=org.jsoup.Jsoup.clean(longDesc,org.jsoup.safety.Whitelist.simpleText()); 
      longDesc=org.apache.commons.lang3.StringEscapeUtils.unescapeHtml4(longDesc);
      dl.setValue(z,"SU_LONGDESC",longDesc);      
    }
    
    // The cleaned list goes to the table before it is returned, so the table shows the values that
    // were just changed.
    setData(dl);
    
    return dl;
  }
  
  /**
   * Returns the view indexes captured at OK; this is the empty array if OK has not been pressed.
   */
  public int[] getTableSelection()
  {
    return p_selectedRows;
  }
  
  /**
   * Puts rows into p_modelArt and installs it on the table. An empty or null list takes the
   * placeholder branch, and the first call also sets up columns.
   */
  private void setData(java.util.Vector<Object[]> data)
  {
    if (data!=null&&data.size()>0)
    {
      p_modelArt.setData(data);
      tblArt.setModel(p_modelArt);
    }
    else
    {
      // A one-row vector of nulls, as wide as the column-name list, is handed to the model so it
      // is given a row of the full width; that row is then removed from the vector.
      java.util.Vector<Object[]> vt=new java.util.Vector<Object[]>(); 
      String[] arr=new String[p_modelArt.getColumnsName().length];
      vt.add(arr);
      p_modelArt.setData(vt);
      tblArt.setModel(p_modelArt);  
      vt.remove(0);
    }
    
    
    // Runs once per frame: the flag is cleared before the columns are configured, so later
    // refreshes only swap in data.
    if (p_gridSetup)
    {
      p_gridSetup=false;

      // Same pink rule as p_tbrAmount (model column 13 not "S"), but without the AMOUNT
      // formatting; it is used for every visible column except the price.
      DaoTableCellRenderer commonRenderer=new DaoTableCellRenderer(daoMask1.getConnection())
      {
        @Override
        public java.awt.Component getTableCellRendererComponent(javax.swing.JTable t,Object value,boolean isSel,boolean hasFocus,int row,int column)
        {
          java.awt.Component c=super.getTableCellRendererComponent(t,value,isSel,hasFocus,row,column);

          if (t!=null)
          {
            boolean chk=true;
            if (!it.dao.util.DaoString.getNotNullString(t.getModel().getValueAt(row,13)).equals("S"))
              chk=false;

            if (chk)          
            {
              c.setBackground(t.getBackground());
  
              if (isSel)
                c.setBackground(t.getSelectionBackground());          
            }
            else
            {
              c.setBackground(new java.awt.Color(255,178,181)); // Pink

              if (isSel)
                c.setBackground(t.getSelectionBackground());             
            }
          }  

          return c;
        }
      };      
    
    
      // Fixed preferred widths in pixels per column (e.g. 150 for product code, 600 for each
      // description column); with auto-resize off, the table's total width is their sum.
      tblArt.getColumnModel().getColumn(0).setPreferredWidth(150);
      tblArt.getColumnModel().getColumn(0).setCellRenderer(commonRenderer);
      tblArt.getColumnModel().getColumn(1).setPreferredWidth(150);
      tblArt.getColumnModel().getColumn(1).setCellRenderer(commonRenderer);
      tblArt.getColumnModel().getColumn(2).setPreferredWidth(120);
      tblArt.getColumnModel().getColumn(2).setCellRenderer(commonRenderer);
      tblArt.getColumnModel().getColumn(3).setPreferredWidth(250);
      tblArt.getColumnModel().getColumn(3).setCellRenderer(commonRenderer);
      tblArt.getColumnModel().getColumn(4).setPreferredWidth(350);
      tblArt.getColumnModel().getColumn(4).setCellRenderer(commonRenderer);
      tblArt.getColumnModel().getColumn(5).setPreferredWidth(80);
      // The price column alone uses the AMOUNT-formatting renderer built in the constructor.
      tblArt.getColumnModel().getColumn(5).setCellRenderer(p_tbrAmount);
      tblArt.getColumnModel().getColumn(6).setPreferredWidth(350);
      tblArt.getColumnModel().getColumn(6).setCellRenderer(commonRenderer);
      tblArt.getColumnModel().getColumn(7).setPreferredWidth(150);
      tblArt.getColumnModel().getColumn(7).setCellRenderer(commonRenderer);
      tblArt.getColumnModel().getColumn(8).setPreferredWidth(120);
      tblArt.getColumnModel().getColumn(8).setCellRenderer(commonRenderer);    
      tblArt.getColumnModel().getColumn(9).setPreferredWidth(600);
      tblArt.getColumnModel().getColumn(9).setCellRenderer(commonRenderer);    
      tblArt.getColumnModel().getColumn(10).setPreferredWidth(600);
      tblArt.getColumnModel().getColumn(10).setCellRenderer(commonRenderer);    
      // A width of zero for minimum, maximum and preferred hides columns 11 to 13 on screen, while
      // their values stay in the model for the row actions and the export.
      tblArt.getColumnModel().getColumn(11).setMinWidth(0);
      tblArt.getColumnModel().getColumn(11).setMaxWidth(0);
      tblArt.getColumnModel().getColumn(11).setPreferredWidth(0);
      tblArt.getColumnModel().getColumn(12).setMinWidth(0);
      tblArt.getColumnModel().getColumn(12).setMaxWidth(0);
      tblArt.getColumnModel().getColumn(12).setPreferredWidth(0);    
      tblArt.getColumnModel().getColumn(13).setMinWidth(0);
      tblArt.getColumnModel().getColumn(13).setMaxWidth(0);
      tblArt.getColumnModel().getColumn(13).setPreferredWidth(0);       
    }    
  }  
  
  /**
   * Reads the site (column 11) and url uid (column 12) of the selected row and opens a
   * CpMkSchedaProd for that pair; with no selection it shows a notice.
   */
  private void apriArticolo()
  {
    int row=tblArt.getSelectedRow();
  
    if (row>=0)
    {
      Integer sito=DaoNumeric.toInteger(p_modelArt.getValueAt(row,11));
      String urlUid=DaoString.getNotNullString(p_modelArt.getValueAt(row,12));
      
      CpMkSchedaProd sch=new CpMkSchedaProd(sito,urlUid);
      DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(sch);
      
      sch.setVisible(true);
    }
    else
      DaoSingletonObjectProvider.getJMainFrame().showMessage("Selezionare un articolo",3,false,true);    
  }
  
  /**
   * Presets the filters from a map keyed by db field name: each value is written into the matching
   * mask component, and its link lookup then runs so the linked label fills too (e.g. lblDescSito
   * for COD_SITO). The map must not be null.
   */
  public void setSelections(java.util.HashMap<String,Object> map)
  {
    java.util.Iterator<String> it1=map.keySet().iterator();

    while (it1.hasNext())
    {
      String k=it1.next();
      Object v=map.get(k);

      javax.swing.JComponent comp=daoMask1.getDaoComponent(k);
      DaoClassInfo.setDbFieldValue(comp,v);
      
      DaoClassInfo.executeLink(comp);
    }
  }  
  
  /**
   * Collects every mask component that has a non-blank db field name into a map of name to value;
   * a component with a null or empty name is skipped, and values may be null. For example, the
   * site field contributes a "COD_SITO" entry.
   */
  public java.util.HashMap<String,Object> getSelections()
  {
    java.util.HashMap<String,Object> result=new java.util.HashMap<String,Object>();    
    
    int nComp=daoMask1.getNumDaoComponent();
    
    for(int z=0;z<nComp;++z)
    {
      JComponent comp=daoMask1.getDaoComponent(z);
      String fldName=DaoClassInfo.getDbFieldName(comp);
      
      if (!it.dao.util.DaoString.getNotNullString(fldName).equals(""))
      {
        Object fldValue=DaoClassInfo.getDbFieldValue(comp);
        result.put(fldName,fldValue);      
      }
    }
    
    return result;
  }  
  
  /**
   * Switches to the results tab and re-runs the search in the background.
   */
  private void refreshLista()
  {
    // Commits pending edits in the mask's fields before anything reads them, so a value still
    // being typed when Enter is pressed is part of the search.
    daoMask1.commitDaoEdit();    
    
    // From the filter tab, switching to the results tab is enough: its change listener calls this
    // method again, which then runs the search.
    if (daoTabbedPane1.getSelectedIndex()!=1)
    {
      daoTabbedPane1.setSelectedIndex(1);
      return;
    }
    
    // processa runs off the event thread, and the count label and wait indicator are updated in
    // done(). If processa throws, p_data keeps the previous list, and done() still hides the
    // indicator.
    SwingWorker w=new SwingWorker()
    {
      protected Object doInBackground() throws Exception
      {
        daoMask1.setWaitProcessVisibile(true);
        
        p_data=processa();
        
        return null;
      }
      
      protected void done()
      {
        // Shows the size of the list just loaded, e.g. "N. prodotti: 42" for 42 rows.
        lblNumProds.setText("N. prodotti: "+p_data.size());
        // Asks for garbage collection and finalization once the previous result list has been
        // replaced and is no longer referenced here.
        System.gc();
        System.runFinalization();
        daoMask1.setWaitProcessVisibile(false);
      }
    };
    
    w.execute();    
  }
  
  /**
   * Runs inside the export button's worker. It sends the table model's full data and all 14 column
   * names to DaoExporter, so the hidden site, uid and flag columns are exported too; the sheet is
   * written to a temporary xlsx file and opened. An empty table only shows a notice.
   */
  private void esportaLista()
  {
    if (tblArt.getModel().getRowCount()>0)
    {
      DaoExporter exp=new DaoExporter(((DaoVectorResultSetTableModel)tblArt.getModel()).getData());
        exp.setOpenAfterGeneration(true);
        exp.setColumnsName(((DaoVectorResultSetTableModel)tblArt.getModel()).getColumnsName());
        exp.export(DaoSingletonObjectProvider.getJMainFrame().getTempFile("xlsx"),1,true,false);

      DaoSingletonObjectProvider.getJMainFrame().showMessage("Generazione foglio Excel terminata.",3);            
    }
    else
      DaoSingletonObjectProvider.getJMainFrame().showMessage("Nessun dato da esportare",1,false,true);
  }  
  
  /**
   * Deletes the selected rows from CMP_SITE_URL and CMP_SITE_URLDETAIL inside a single
   * DaoSafeTransaction, after the user confirms. One failed delete rolls everything back; a
   * successful commit reloads the list.
   */
  private void cancellaArticoli()
  {
    if (tblArt.getSelectedRows().length>0)
    {
      // YES_OPTION is index 0, which here is the "Cancella" button. "No" is the default, and
      // closing the dialog returns neither option, so nothing is deleted.
      if (javax.swing.JOptionPane.showOptionDialog(this,"Cancellare gli articoli selezionati?","Attezione",javax.swing.JOptionPane.YES_NO_OPTION,javax.swing.JOptionPane.WARNING_MESSAGE,null,new String[] {"Cancella","No"},"No")==javax.swing.JOptionPane.YES_OPTION)
      {
        SwingWorker w=new SwingWorker()
        {
          protected Object doInBackground() throws Exception
          {
            // The selection is read again when the worker runs, and each index is used directly as
            // the model row.
            int[] select=tblArt.getSelectedRows();
            
            // The progress bar is sized by the number of selected rows, and each loop pass moves
            // it along.
            int pr=DaoSingletonObjectProvider.getJMainFrame().progressBarAdd("Cancellazione",1,select.length);            
            
            DaoSafeTransaction tr=new DaoSafeTransaction();
            
            if (tr.beginTransaction())
            {
              java.sql.Connection conn=tr.getConnection();
              
              boolean ok=true;
              
              for (int z=0;z<select.length;++z)
              {
                Integer sito=DaoNumeric.toInteger(p_modelArt.getValueAt(select[z],11));
                String urlUid=DaoString.getNotNullString(p_modelArt.getValueAt(select[z],12));

                // Once a delete has failed, the next pass stops here before any further delete.
                // For example, if row 2 fails, row 3 reads its keys and then breaks out.
                if (!ok) break; 

                // Each row is keyed by setup filter, site code and url uid, in both tables, with
                // the same three values.
                DaoQueryDML del=new DaoQueryDML(conn,"CMP_SITE_URL");
                  del.addKey(new it.dao.data.KeyValue("SU_FILTER",Types.VARCHAR,daoMask1.getSetupFilter()));
                  del.addKey(new it.dao.data.KeyValue("SU_CODICE",Types.INTEGER,sito));
                  del.addKey(new it.dao.data.KeyValue("SU_UID_URL",Types.VARCHAR,urlUid));
                // The && short-circuits, so once ok is false the second delete below is not run
                // either.
                ok=ok&&del.executeDelete();     

                del=new DaoQueryDML(conn,"CMP_SITE_URLDETAIL");
                  del.addKey(new it.dao.data.KeyValue("SUD_FILTER",Types.VARCHAR,daoMask1.getSetupFilter()));
                  del.addKey(new it.dao.data.KeyValue("SUD_CODICE",Types.INTEGER,sito));
                  del.addKey(new it.dao.data.KeyValue("SUD_UID_URL",Types.VARCHAR,urlUid));
                ok=ok&&del.executeDelete(); 

                // The progress value is zero-based, so after the last row it stands at the number
                // of rows minus one.
                DaoSingletonObjectProvider.getJMainFrame().progressBarValue(pr,z);
              }
              
              if (ok)
              {
                // A failed commit is followed by an explicit rollback, so a partly applied
                // transaction is not left open.
                if (tr.commit())
                {
                  DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione terminata.",3,false,true);  
                  // Reloading after the commit drops the deleted rows from the table.
                  refreshLista();
                }
                else
                {
                  tr.rollback();
                  DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. Operazione annullata.",2,false,true);                  
                }
              }
              else
              {
                tr.rollback();
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore durante la cancellazione. Operazione annullata.",2,false,true);                  
              }
            }
            else
              DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore su transazione DB. Operazione non eseguita.",2,false,true);                  
            
            // The progress bar is completed on every path, including a failed transaction start.
            DaoSingletonObjectProvider.getJMainFrame().progressBarComplete(pr);            
              
            return null;
          }
        };
        
        w.execute();
        
      }
    }
    else
      DaoSingletonObjectProvider.getJMainFrame().showMessage("Nessun articolo selezionato",1,false,true);    
  }
  
  /**
   * For each selected row it loads CpEnSiteUrls by site and url uid and, if the record exists,
   * writes "S" or "N" to SU_ALERT_PRZ and saves it. Model column 13 is updated either way, so the
   * pink shading follows at once.
   */
  private void attivaCheck(boolean attiva)
  {
    if (tblArt.getSelectedRows().length>0)
    {
      SwingWorker w=new SwingWorker()
      {
        protected Object doInBackground() throws Exception
        {
          int[] select=tblArt.getSelectedRows();
          
          for (int z=0;z<select.length;++z)
          {
            Integer sito=DaoNumeric.toInteger(p_modelArt.getValueAt(select[z],11));
            String urlUid=DaoString.getNotNullString(p_modelArt.getValueAt(select[z],12));
            
            CpEnSiteUrls en=new CpEnSiteUrls(sito,urlUid);
            
            if (en.Exists())
            {
              en.SetField("SU_ALERT_PRZ",attiva?"S":"N");
              en.Save();
            }
            
            // The model's check flag changes even when no record was found, so the table shows the
            // requested state.
            p_modelArt.setValueAt(attiva?"S":"N",select[z],13);
          }
          
          DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione terminata.",3,false,true);
          // The repaint makes both renderers read the updated column 13 and recolour the rows.
          tblArt.repaint();
          
          return null;
        }
      };
      
      w.execute();
      
    }
    else
      DaoSingletonObjectProvider.getJMainFrame().showMessage("Nessun articolo selezionato",1,false,true);
  }
  
  /**
   * Links each selected row to the article code in txtCodArt by saving one MaEnArticoloCmpAdv per
   * row, after the user confirms. It needs both a selection and an article code.
   */
  private void associaAdArticolo()
  {
    if (tblArt.getSelectedRows().length>0)
    {
      String codArt=txtCodArt.getString();
      
      if (!codArt.equals(""))
      {
        // The confirmation shows the code and the text of lblDescArt; as in the delete dialog,
        // YES_OPTION is the first button, "Associa".
        if (javax.swing.JOptionPane.showOptionDialog(this,"<html>Associare gli articoli selezionati all'articolo:<br><br>Cod: <b>"+txtCodArt.getString()+"</b><br>Descizione: <b>"+DaoString.getNotNullString(lblDescArt.getText())+"</b></html>","Domanda",javax.swing.JOptionPane.YES_NO_OPTION,javax.swing.JOptionPane.QUESTION_MESSAGE,null,new String[] {"Associa","No"},"No")==javax.swing.JOptionPane.YES_OPTION)
        {
          SwingWorker w=new SwingWorker()
          {
            protected Object doInBackground() throws Exception
            {
              int[] select=tblArt.getSelectedRows();

              // Each save stands alone: if the third row fails, the first two remain linked and
              // the loop stops at the exception.
              for (int z=0;z<select.length;++z)
              {
                Integer sito=DaoNumeric.toInteger(p_modelArt.getValueAt(select[z],11));
                String urlUid=DaoString.getNotNullString(p_modelArt.getValueAt(select[z],12));

                // The entity is opened by setup filter, article, site and url uid; the key fields
                // are then set explicitly so the record carries them when saved.
                MaEnArticoloCmpAdv en=new MaEnArticoloCmpAdv(daoMask1.getConnection(),daoMask1.getSetupFilter(),codArt,sito,urlUid);  
                  en.SetField("ACA_CODART",codArt);
                  en.SetField("ACA_CODSITO",sito);
                  en.SetField("ACA_UID_URL",urlUid);
                if (!en.Save())
                  throw new Exception("Errore su salvataggio collegamento");
              }

              return null;
            }

            // get() rethrows a doInBackground exception wrapped in an ExecutionException, so its
            // cause's message is shown, e.g. "Errore. Errore su salvataggio collegamento".
            protected void done()
            {
              try
              {
                get();
              }
              catch (Exception e)
              {
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. "+(e.getCause()!=null?e.getCause():e).getMessage(),2,false,true);
                return;
              }
              DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione terminata.",3,false,true);            
            }
          };

          w.execute();
        }          
      }
      else
        DaoSingletonObjectProvider.getJMainFrame().showMessage("Selezionare articolo a cui associare i link/articoli selezionati",1,false,true);
    }
    else
      DaoSingletonObjectProvider.getJMainFrame().showMessage("Nessun articolo selezionato",1,false,true);
  }
  
  /**
   * Builds one map per selected row from the product code, maker code, both descriptions, price,
   * site and url uid, and opens a CpMkCreaArt with the list. This runs on the event thread and
   * makes no database calls.
   */
  private void creaArticoli()
  {
    if (tblArt.getSelectedRows().length>0)
    {
      java.util.ArrayList<HashMap<String,Object>> data=new java.util.ArrayList<HashMap<String,Object>>();

      int[] select=tblArt.getSelectedRows();

      for (int z=0;z<select.length;++z)
      {
        // The product code from column 0 is passed through DaoString.cutTo with a limit of 20.
        String codArt=DaoString.cutTo(DaoString.getNotNullString(p_modelArt.getValueAt(select[z],0)),20);
        String codProd=DaoString.getNotNullString(p_modelArt.getValueAt(select[z],1));
        // DESC1 takes the short description (column 4) and DESC2 the long one (column 9), both
        // already stripped of HTML by processa.
        String descr1=DaoString.getNotNullString(p_modelArt.getValueAt(select[z],4));
        String descr2=DaoString.getNotNullString(p_modelArt.getValueAt(select[z],9));
        // The price in column 5 is converted with DaoNumeric.toDecimal, so CpMkCreaArt receives a
        // BigDecimal.
        BigDecimal prezzo=DaoNumeric.toDecimal(p_modelArt.getValueAt(select[z],5));
        Integer idSito=DaoNumeric.toInteger(p_modelArt.getValueAt(select[z],11));
        String urlUid=DaoString.getNotNullString(p_modelArt.getValueAt(select[z],12));

        // These key names are what CpMkCreaArt receives through setDataArt; renaming one here
        // changes what it is given.
        HashMap<String,Object> row=new HashMap<String,Object>();  
          row.put("CODART",codArt);
          row.put("CODPROD",codProd);
          row.put("DESC1",descr1);
          row.put("DESC2",descr2);
          row.put("PREZZO",prezzo);
          row.put("IDSITO",idSito);
          row.put("URL_UID",urlUid);
        data.add(row);
      }

      CpMkCreaArt crea=new CpMkCreaArt();
        crea.setDataArt(data);

      DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(crea);
      crea.setVisible(true);                
    }
    else
      DaoSingletonObjectProvider.getJMainFrame().showMessage("Nessun articolo selezionato",1,false,true);
  }
  
  // Variables declaration - do not modify
  private it.dao.beans.DaoCombobox cmbDispon;
  /**
   * Pages-with-errors filter, bound to HTTP_ERR.
   */
  private it.dao.beans.DaoCombobox cmbErroreHttp;
  /**
   * Article-link filter, bound to LINK_ART.
   */
  private it.dao.beans.DaoCombobox cmbErroreHttp1;
  private it.dao.beans.DaoCombobox cmbSconto;
  private it.dao.beans.DaoCombobox cmbStatoCheck;
  private it.dao.beans.DaoButton cmdOpenArt;
  private it.dao.beans.DaoButton cmdOpenPage;
  /**
   * Holds all filter components and the connection and setup filter used for searches, deletes and
   * links.
   */
  private it.dao.beans.DaoMask daoMask1;
  /**
   * Tab 0 holds the filters and tab 1 the results; switching to tab 1 triggers a search.
   */
  private it.dao.beans.DaoTabbedPane daoTabbedPane1;
  private javax.swing.JLabel jLabel1;
  private javax.swing.JLabel jLabel10;
  private javax.swing.JLabel jLabel11;
  private javax.swing.JLabel jLabel12;
  private javax.swing.JLabel jLabel13;
  private javax.swing.JLabel jLabel14;
  private javax.swing.JLabel jLabel15;
  private javax.swing.JLabel jLabel2;
  private javax.swing.JLabel jLabel3;
  private javax.swing.JLabel jLabel31;
  private javax.swing.JLabel jLabel33;
  private javax.swing.JLabel jLabel4;
  private javax.swing.JLabel jLabel5;
  private javax.swing.JLabel jLabel6;
  private javax.swing.JLabel jLabel7;
  private javax.swing.JLabel jLabel8;
  private javax.swing.JLabel jLabel9;
  private javax.swing.JPanel jPanel1;
  private javax.swing.JPanel jPanel2;
  private javax.swing.JPanel jPanel3;
  private javax.swing.JPopupMenu jPopupMenu1;
  private javax.swing.JScrollPane jScrollPane1;
  private javax.swing.JPopupMenu.Separator jSeparator1;
  private org.gpl.JSplitButton.JSplitButton jSplitButton1;
  private it.dao.beans.DaoLabel lblDescArt;
  private it.dao.beans.DaoLabel lblDescSito;
  /**
   * Shows the row count written by refreshLista's done().
   */
  private javax.swing.JLabel lblNumProds;
  private javax.swing.JMenuItem mnuAddArt;
  private javax.swing.JMenuItem mnuAssocia;
  private javax.swing.JMenuItem mnuAttivaCheck;
  private javax.swing.JMenu mnuChecks;
  private javax.swing.JMenuItem mnuDelete;
  private javax.swing.JMenuItem mnuDisattivaCheck;
  /**
   * Sortable, multi-select results table; the row actions use its selected indexes as model rows.
   */
  private it.dao.beans.DaoTable tblArt;
  /**
   * Article code that associaAdArticolo links the selected rows to.
   */
  private it.dao.beans.DaoEdit txtCodArt;
  private it.dao.beans.DaoEdit txtCodBar;
  private it.dao.beans.DaoEdit txtCodDescArt;
  private it.dao.beans.DaoEdit txtCodMarca;
  private it.dao.beans.DaoEdit txtCodProdFin;
  private it.dao.beans.DaoEdit txtCodProdIni;
  private it.dao.beans.DaoEdit txtCodfin;
  private it.dao.beans.DaoEdit txtCodini;
  /**
   * Lower price bound, bound to PRZINI.
   */
  private it.dao.beans.DaoEdit txtPrezzoIni;
  /**
   * Upper price bound, bound to PRZFIN despite the field's name.
   */
  private it.dao.beans.DaoEdit txtPrezzoIni1;
  /**
   * Site code that CpMkAddUrl is preset with, bound to COD_SITO.
   */
  private it.dao.beans.DaoEdit txtSite;
  private it.dao.beans.DaoEdit txtTitolo;
  // End of variables declaration//GEN-END:variables
    
}

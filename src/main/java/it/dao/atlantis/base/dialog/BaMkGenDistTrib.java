/*
 * Lets the user build a payment slip (distinta) for stamp-duty tax lines. The user picks a year, a
 * period and a tax code. On OK, genera calls elabora, which queries the unpaid lines in that
 * period's date range and shows them in a grid. If the user confirms the grid, genera writes one
 * BaEnDistTributi header with one detail per line, marks each source line TBC_VERSATO = 'S' in a
 * single transaction, and then opens the DIST_TRIB print dialog. The Ready event presets year and
 * period, and daoMask1 supplies the read connection, the setup filter and the main frame used
 * throughout.
 */
package it.dao.atlantis.base.dialog;

import it.dao.atlantis.Main;
import it.dao.atlantis.base.data.entity.BaEnDistTributi;
import it.dao.atlantis.base.data.entity.BaEnDistTributiTributo;
import it.dao.atlantis.base.data.entity.BaEnTributoTributo;
import it.dao.atlantis.util.App;
import it.dao.atlantis.util.UtReport;
import it.dao.data.DaoQuery;
import it.dao.data.DaoSafeTransaction;
import it.dao.frame.DaoShowData;
import it.dao.table.DaoTableColumnDefinition;
import it.dao.util.DaoFilterParam;
import it.dao.util.DaoList;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.sql.Connection;
import java.sql.Types;
import java.util.Calendar;

/**
 * Internal frame whose whole form lives inside daoMask1; the class holds no state beyond its Swing
 * components.
 */
public class BaMkGenDistTrib extends javax.swing.JInternalFrame {

    /**
     * Only builds the components; default values arrive later through the mask's Ready event.
     */
    public BaMkGenDistTrib() {
        initComponents();
    }

    /**
     * The mask's OK button (captioned "Genera") routes here, so all generation work starts from
     * genera.
     */
    private void daoMask1DaoEventAfterOk(it.dao.beans.event.DaoMaskEventAfterOk evt) {
      genera();
    }

    private void initComponents() {
        daoMask1 = new it.dao.beans.DaoMask();
        jLabel1 = new javax.swing.JLabel();
        cmbBimestre = new it.dao.beans.DaoCombobox();
        jLabel2 = new javax.swing.JLabel();
        txtAnno = new it.dao.beans.DaoEdit();
        jLabel13 = new javax.swing.JLabel();
        txtTributo = new it.dao.beans.DaoEdit();
        lblDescTributo = new it.dao.beans.DaoLabel();

        setIconifiable(true);

        daoMask1.setCaptionCancel("Esci");
        daoMask1.setCaptionOk("Genera");
        daoMask1.setContainerTitle("Generazione distinta versamento tributi (imposta spec. bollo)");
        daoMask1.setShowTopBar(false);
        // Only three of the listener events do anything: Cancel closes the frame, AfterOk runs
        // genera and Ready presets year and period. The others are empty on purpose of the
        // interface contract.
        daoMask1.addDaoListener(new it.dao.beans.event.DaoMaskEventListener() {
            public void daoEventAfterSearch(it.dao.beans.event.DaoMaskEventAfterSearch evt) {
            }
            public void daoEventBeforeSearch(it.dao.beans.event.DaoMaskEventBeforeSearch evt) {
            }
            public void daoEventCancel(it.dao.beans.event.DaoMaskEventCancel evt) {
                daoMask1DaoEventCancel(evt);
            }
            public void daoEventLoad(it.dao.beans.event.DaoMaskEventLoad evt) {
            }
            public void daoEventAfterOk(it.dao.beans.event.DaoMaskEventAfterOk evt) {
                daoMask1DaoEventAfterOk(evt);
            }
            public void daoEventBeforeOk(it.dao.beans.event.DaoMaskEventBeforeOk evt) {
            }
            public void daoEventReady(it.dao.beans.event.DaoMaskEventReady evt) {
                daoMask1DaoEventReady(evt);
            }
        });

        jLabel1.setText("Periodo");

        // valori 1..6 = bimestri, 61/62 = semestri
        cmbBimestre.setListData(new String[] {"Gennaio - Febbraio", "Marzo - Aprile", "Maggio - Giugno", "Luglio - Agosto", "Settembre - Ottobre", "Novembre - Dicembre", "1° Semestre", "2° Semestre"});
        // The labels and values pair up by position, so "1° Semestre" carries 61 and "2° Semestre"
        // carries 62; elabora switches on exactly these eight codes.
        cmbBimestre.setListValue(new Integer[] {1, 2, 3, 4, 5, 6, 61, 62});

        jLabel2.setText("Anno");

        // Integer-only input, and obligatory, because genera converts it straight to an int year.
        txtAnno.setDataType("NUMERIC_INTEGER");
        txtAnno.setKeyMaskType("NUMERIC_INT");
        txtAnno.setObligatory(true);

        jLabel13.setText("Cod. Tributo");

        // The search id and link query tie the code field to lblDescTributo through the link
        // component set on the next line.
        txtTributo.setIdSearch("TRIBUTI_TIPI_BOLLO");
        txtTributo.setLinkComponent(new javax.swing.JComponent[] {lblDescTributo});
        txtTributo.setLinkQueryId("TRIBUTI_TIPI_BOLLO_DEC");
        txtTributo.setObligatory(true);
        txtTributo.setObligatoryMessage("Selezionare codice tributo");

        javax.swing.GroupLayout daoMask1Layout = new javax.swing.GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        daoMask1Layout.setHorizontalGroup(
            daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel13, javax.swing.GroupLayout.PREFERRED_SIZE, 80, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel1)
                    .addComponent(jLabel2))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(daoMask1Layout.createSequentialGroup()
                        .addComponent(txtTributo, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(6, 6, 6)
                        .addComponent(lblDescTributo, javax.swing.GroupLayout.DEFAULT_SIZE, 316, Short.MAX_VALUE))
                    .addGroup(daoMask1Layout.createSequentialGroup()
                        .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(txtAnno, javax.swing.GroupLayout.PREFERRED_SIZE, 78, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(cmbBimestre, javax.swing.GroupLayout.PREFERRED_SIZE, 248, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        daoMask1Layout.setVerticalGroup(
            daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addGap(11, 11, 11)
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(txtAnno, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(cmbBimestre, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel13)
                    .addComponent(txtTributo, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblDescTributo, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        getContentPane().add(daoMask1, java.awt.BorderLayout.CENTER);

        pack();
    }

    /**
     * Presets the bimester just ended. In May or June cmbDefault is 2 (March–April of the same
     * year). In January or February the year is decremented and cmbDefault is 6, so
     * November–December of the previous year is proposed. The default is always a bimester code,
     * never 61 or 62.
     */
    private void daoMask1DaoEventReady(it.dao.beans.event.DaoMaskEventReady evt) {
        Calendar c = Calendar.getInstance();
        int anno = c.get(Calendar.YEAR);
        int mese = c.get(Calendar.MONTH);
        int cmbDefault = 0;
        switch (mese) {
            case Calendar.JANUARY:
            case Calendar.FEBRUARY:
                anno--;
                cmbDefault = 6;
                break;
            case Calendar.MARCH:
            case Calendar.APRIL:
                cmbDefault = 1;
                break;
            case Calendar.MAY:
            case Calendar.JUNE:
                cmbDefault = 2;
                break;
            case Calendar.JULY:
            case Calendar.AUGUST:
                cmbDefault = 3;
                break;
            case Calendar.SEPTEMBER:
            case Calendar.OCTOBER:
                cmbDefault = 4;
                break;
            case Calendar.NOVEMBER:
            case Calendar.DECEMBER:
                cmbDefault = 5;
                break;
        }
        txtAnno.setValue(Integer.valueOf(anno));
        cmbBimestre.setValue(cmbDefault);
    }

    /**
     * Cancel (captioned "Esci") simply disposes the frame; nothing has been written at that point.
     */
    private void daoMask1DaoEventCancel(it.dao.beans.event.DaoMaskEventCancel evt) {
        this.dispose();
    }

    /**
     * Two confirmations are needed before anything is written: the mask's OK, then OK on the grid
     * of found lines. Reads go through daoMask1's connection, while writes go through a separate
     * DaoSafeTransaction connection.
     */
    private void genera() {
      int anno = DaoNumeric.toInteger(txtAnno.getValue());
      int bimestre = DaoNumeric.toInteger(cmbBimestre.getValue());
      // An empty code becomes "", so the query receives a string rather than null.
      String codtribuo = DaoString.getNotNullString(txtTributo.getValue());
      DaoList tributiDaVersare = elabora(anno,bimestre,codtribuo);
      // Only a non-empty result opens the grid; an empty one just shows the message at the end.
      if (tributiDaVersare.size()>0) {
        DaoShowData form = new DaoShowData(daoMask1.getMainFrame(),true,daoMask1.getConnection(),daoMask1.getSetupFilter());
        form.getDaoMask().setCaptionCancel("Chiudi");
        form.getDaoMask().setShowOkButton(true);
        form.getDaoMask().setCaptionOk("Genera");
        form.setSortable(false);
        // The fifteen column definitions line up one-to-one, in order, with the fifteen columns of
        // elabora's SELECT. The four given width 0 carry TBC_CODICE, TBC_CODTRIBUTO, TBC_UIDRIGA
        // and TBC_RIGA. Reorder both together or the grid will mislabel values.
        form.addColumnDefinition(new DaoTableColumnDefinition("Codice",0,"NUMERIC_INTEGER"));
        form.addColumnDefinition(new DaoTableColumnDefinition("Soggetto", 70, "FREE"));
        form.addColumnDefinition(new DaoTableColumnDefinition("Ragione sociale", 280, "FREE"));
        form.addColumnDefinition(new DaoTableColumnDefinition("N.Doc.", 70, "FREE"));
        form.addColumnDefinition(new DaoTableColumnDefinition("/", 40, "FREE"));
        form.addColumnDefinition(new DaoTableColumnDefinition("Data Doc.", 80, "DATE"));
        form.addColumnDefinition(new DaoTableColumnDefinition("Imp. non sogg.", 100, "AMOUNT"));
        form.addColumnDefinition(new DaoTableColumnDefinition("Tributo", 80, "FREE"));
        form.addColumnDefinition(new DaoTableColumnDefinition("Descr. Tributo", 300, "FREE"));
        form.addColumnDefinition(new DaoTableColumnDefinition("Imponibile", 90, "AMOUNT"));
        form.addColumnDefinition(new DaoTableColumnDefinition("Cod.Iva", 50, "FREE"));
        form.addColumnDefinition(new DaoTableColumnDefinition("Imposta", 90, "AMOUNT"));
        form.addColumnDefinition(new DaoTableColumnDefinition("cod tributo", 0, "FREE"));
        form.addColumnDefinition(new DaoTableColumnDefinition("UID Riga", 0, "FREE"));
        form.addColumnDefinition(new DaoTableColumnDefinition("N Riga", 0, "NUMERIC"));
        form.setData(tributiDaVersare);
        form.setTitle("Dettaglio tributi da versare");
        form.setVisible(true,true);
        // isConfirmed is read right after setVisible returns, and only a confirmed grid leads to
        // any write.
        if (form.isConfirmed()) {
            // faccio la generazione della distinta
            DaoSafeTransaction trans = new DaoSafeTransaction();
            Connection conn = trans.getConnection();
            // When beginTransaction returns false the method ends with nothing written and no
            // message shown.
            if (trans.beginTransaction()) {
                try {
                  // The header entity is obtained on the transaction's connection, so its save
                  // belongs to the same unit of work as the detail lines and the VERSATO updates.
                  BaEnDistTributi dist = App.DistintaTributi(conn, null);
                  dist.SetField("DT_DATA", new java.util.Date());
                  dist.SetField("DT_CODTIPOTRIB", txtTributo.getValue());
                  boolean result = true;
                  // Iterates the same list shown in the grid, reading values by column name rather
                  // than grid position. Each row yields one detail of the slip plus one update of
                  // its source line.
                  for (int i=0; i<tributiDaVersare.size(); i++) {
                    // per ogni tributo da aggiungere alla distinta creo il dettaglio
                    Long codTributo = it.dao.util.DaoNumeric.toLong(tributiDaVersare.getValue(i, "TBC_CODICE"));
                    String uidRiga = it.dao.util.DaoString.getNotNullString(tributiDaVersare.getValue(i, "TBC_UIDRIGA"));
                    Integer riga = it.dao.util.DaoNumeric.toInteger(tributiDaVersare.getValue(i, "TBC_RIGA"));
                    BaEnDistTributiTributo trib = dist.Righe().AddItem();
                    trib.SetField("DTC_CODTRIB", codTributo);
                    trib.SetField("DTC_UIDTRIB", uidRiga);
                    // Because of short-circuit evaluation, once any save returns false the later
                    // Save calls in the loop are skipped. The rollback below then discards
                    // whatever was already saved.
                    result = result && trib.Save();
                    // indico il tributo come versato
                    BaEnTributoTributo rigaTrib = new BaEnTributoTributo(conn, codTributo, riga);
                    rigaTrib.SetField("TBC_VERSATO","S");
                    result = result && rigaTrib.Save();
                  }
                  // dist.Save() is evaluated before result, so the header is saved even when a
                  // detail failed. In that case the rollback still undoes everything.
                  if (dist.Save() && result) {
                    trans.commit();
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Generazione distinta terminata.", 3, false, true);
                    // The cast requires the singleton main frame to be a Main; the report needs
                    // its setup filter and user name.
                    Main main = (Main)DaoSingletonObjectProvider.getJMainFrame();
                    UtReport exp = new UtReport(daoMask1, "DIST_TRIB", main.getSetupFilter(), main.getUsername());
                    exp.addQueryParameter(new DaoFilterParam("SYS_FILTER", main.getSetupFilter(), Types.VARCHAR));
                    // DT_CODICE is read after the header save, so the report is filtered on the
                    // slip just committed.
                    exp.addQueryParameter(new DaoFilterParam("NDIST", it.dao.util.DaoNumeric.toInteger(dist.GetField("DT_CODICE")), Types.INTEGER));
                    exp.showPrintDialog();
                  } else {
                    trans.rollback();
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. Distinta non generata.", 2, false, true);
                  }
                } catch(Exception ex) {
                    // Rolls back before rethrowing, so a failure in any save or in report setup
                    // leaves no partial slip or VERSATO flags behind.
                    trans.rollback();
                    throw(ex);
                }
            }
        }
      } else {
        // Reached when the query returns no rows for the chosen year, period and code.
        DaoSingletonObjectProvider.getJMainFrame().showMessage("Nessun tributo da versare trovato.", 3, false, true);
      }
    }




    /**
     * Builds the date range for the chosen period and returns the tax lines still to be paid for
     * the chosen code.
     */
    private DaoList elabora(int anno,int bimestre,String codTributo) {
      // Placeholder only; it is replaced by the query result at the end.
      DaoList list = new DaoList();
      java.util.Date dtIni = new java.util.Date();
      java.util.Date dtFin = new java.util.Date();
      java.util.Calendar cal = java.util.Calendar.getInstance();
      // Maps the period code to an inclusive date range. A code outside the eight handled cases
      // leaves both dates at the instant they were created above.
      switch (bimestre) {
         case 1: 
            cal.set(anno, Calendar.JANUARY, 1);
            dtIni = cal.getTime();
            cal.set(anno, Calendar.FEBRUARY, 1);
            // The month is first set with day 1 so the calendar lands inside February before
            // asking for its length. Setting day 31 directly would roll into March. In a leap year
            // the maximum is 29, otherwise 28.
            cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
            dtFin = cal.getTime();
            break;   
        case 2:
            cal.set(anno, Calendar.MARCH, 1);
            dtIni = cal.getTime();
            cal.set(anno, Calendar.APRIL, 1);
            // Same pattern: April's maximum is 30, so the range runs from March 1 to April 30.
            cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
            dtFin = cal.getTime();
            break;      
        case 3:
            cal.set(anno, Calendar.MAY, 1);
            dtIni = cal.getTime();
            cal.set(anno, Calendar.JUNE, 1);
            cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
            dtFin = cal.getTime();
            break;     
        case 4:
            cal.set(anno, Calendar.JULY, 1);
            dtIni = cal.getTime();
            cal.set(anno, Calendar.AUGUST, 1);
            // Both July and August have 31 days, so the maximum gives August 31.
            cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
            dtFin = cal.getTime();
            break;
        case 5:
            cal.set(anno, Calendar.SEPTEMBER, 1);
            dtIni = cal.getTime();
            cal.set(anno, Calendar.OCTOBER, 1);
            cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
            dtFin = cal.getTime();
            break;
        case 6:
            cal.set(anno, Calendar.NOVEMBER, 1);
            dtIni = cal.getTime();
            cal.set(anno, Calendar.DECEMBER, 1);
            // December's maximum is 31, making this range end on the last day of the year.
            cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
            dtFin = cal.getTime();
            break;
        case 61:
            cal.set(anno, Calendar.JANUARY, 1);
            dtIni = cal.getTime();
            // Setting day 30 of June and then taking its maximum still gives 30. The end
            // is taken from the calendar, not from the day passed in.
            cal.set(anno, Calendar.JUNE, 30);
            cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
            dtFin = cal.getTime();
            break;
        case 62:
            cal.set(anno, Calendar.JULY, 1);
            dtIni = cal.getTime();
            // The second half-year runs from July 1 to December 31.
            cal.set(anno, Calendar.DECEMBER, 31);
            cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
            dtFin = cal.getTime();
            break;
      }
      // Inner join keeps only tax documents that have lines. The outer joins keep a line even when
      // its subject or tax type row is missing, in which case the name or description comes back
      // null. BETWEEN includes both ends of the range. A NULL TBC_VERSATO makes the <> 'S' test
      // unknown, so such lines are not returned. Results are sorted by document date, then company
      // name.
      String sql = 
      "SELECT T.TB_CODICE, T.TB_CODSOGG, S.SO_RAGSOC," +
      " T.TB_NUMDOC,T.TB_SERIEDOC,T.TB_DATDOC,T.TB_IMPNOSOGG,"+
      "C.TBC_CODTRIBUTO,TP.TR_DESCR ,"+
      "C.TBC_IMPONIB,C.TBC_CODIVA,C.TBC_IMPOSTA,C.TBC_CODICE,C.TBC_UIDRIGA,C.TBC_RIGA "+
      "FROM TRIBUTI_T T INNER JOIN TRIBUTI_C C ON T.TB_FILTER = C.TBC_FILTER AND T.TB_CODICE = C.TBC_CODICE "+
      "LEFT OUTER JOIN SOGGETTI S ON T.TB_FILTER = S.SO_FILTER AND T.TB_CODSOGG = S.SO_CODICE "+
      "LEFT OUTER JOIN TRIBUTI_TIPI TP ON C.TBC_FILTER = TP.TR_FILTER AND C.TBC_CODTRIBUTO = TP.TR_CODICE "+
      "WHERE T.TB_FILTER = ? AND T.TB_DATDOC BETWEEN ? AND ? AND C.TBC_VERSATO <> 'S' AND C.TBC_CODTRIBUTO = ? "+
      "ORDER BY TB_DATDOC,SO_RAGSOC";
      
      DaoQuery query = new DaoQuery(daoMask1.getConnection(),sql);
      // Parameter positions follow the four placeholders: setup filter, start date, end date, tax
      // code.
      query.addParameter(1,daoMask1.getSetupFilter());
      query.addParameter(2, dtIni);
      query.addParameter(3, dtFin);
      query.addParameter(4,codTributo);
      list = query.getDaoList();
      return list;
    }
    

    /**
     * Besides hosting the form, daoMask1 supplies the read connection, the setup filter and the
     * main frame that genera and elabora depend on.
     */
    private it.dao.beans.DaoMask daoMask1;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel13;
    private javax.swing.JLabel jLabel2;
    /**
     * Its value is one of the eight period codes set in initComponents, not a list index.
     */
    private it.dao.beans.DaoCombobox cmbBimestre;
    private it.dao.beans.DaoEdit txtAnno;
    private it.dao.beans.DaoEdit txtTributo;
    private it.dao.beans.DaoLabel lblDescTributo;

}

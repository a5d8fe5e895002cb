/*
 * Shows a searchable, read-only list of records from PRI_NOTA_T joined with CAU_CONT inside an
 * internal frame, with a notes field under the grid and a toolbar above it. The constructor builds
 * the components and then registers the grid columns. Each time the zoom is about to run its
 * query, it fires a before-execute event. The handler stores that event and calls
 * eventExecuteQuery, which reads the filter values from the event's field map, builds the SQL and
 * sets it on the zoom. OK and Cancel dispose the frame, and the toggle button changes the frame's
 * layer on the desktop.
 */
package it.dao.atlantis.base.zoom;

import it.dao.beans.DaoEdit;
import it.dao.beans.DaoMask;
import it.dao.beans.DaoZoom;
import it.dao.beans.DaoZoomGridColumnDefinition;
import it.dao.beans.event.DaoMaskEventAfterOk;
import it.dao.beans.event.DaoMaskEventAfterSearch;
import it.dao.beans.event.DaoMaskEventBeforeOk;
import it.dao.beans.event.DaoMaskEventBeforeSearch;
import it.dao.beans.event.DaoMaskEventCancel;
import it.dao.beans.event.DaoMaskEventListener;
import it.dao.beans.event.DaoMaskEventLoad;
import it.dao.beans.event.DaoMaskEventReady;
import it.dao.beans.event.DaoZoomEventAfterExecuteQuery;
import it.dao.beans.event.DaoZoomEventAfterRowLoad;
import it.dao.beans.event.DaoZoomEventBeforeExecuteQuery;
import it.dao.beans.event.DaoZoomEventBeforeRowLoad;
import it.dao.beans.event.DaoZoomEventListener;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoString;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Date;
import java.util.Hashtable;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Abstract, and eventOk, eventCancel and eventExecuteQuery are public and not final, so a subclass
 * can replace what happens on OK, on Cancel and when the query is built.
 */
public abstract class BaZoPrimanotaAbstract extends javax.swing.JInternalFrame {
	
        /**
         * Holds the most recent before-execute event from the zoom and stays null until the first
         * one arrives; eventExecuteQuery reads its field values from it.
         */
        private DaoZoomEventBeforeExecuteQuery p_eventExecuteQuery = null;    
        
        private DaoEdit daoEdit1;
        public DaoMask daoMask1;
        public DaoZoom daoZoom1;
        private JButton jButton1;
        private JLabel jLabel1;
        private JToggleButton jToggleButton1;
        private JToolBar jToolBar1;
        
	/** Creates a new instance of BaZoPrimanotaAbstract */
	public BaZoPrimanotaAbstract() {
		// Must come first, because daoZoom1 is only created inside initComponents and the calls
		// below would otherwise hit a null field.
		initComponents();
                // Each field name here must also appear in the SELECT list built by
                // eventExecuteQuery, so adding a column means changing both places. PNT_NOTE is
                // selected but has no grid column; it is the db field name given to the notes
                // field.
                daoZoom1.addGridColumnDef(new DaoZoomGridColumnDefinition("PNT_ESERCIZIO","Esercizio",55,"TEXT",0));
                daoZoom1.addGridColumnDef(new DaoZoomGridColumnDefinition("PNT_DATREG","Data Reg",90,"DATE",0));
                daoZoom1.addGridColumnDef(new DaoZoomGridColumnDefinition("PNT_NUMREG","N. Reg",60,"NUMERIC",0));
                daoZoom1.addGridColumnDef(new DaoZoomGridColumnDefinition("PNT_CAUSALE","Causale",50,"TEXT",0));
                daoZoom1.addGridColumnDef(new DaoZoomGridColumnDefinition("CC_DESCR","Descriz. Causale",180,"TEXT",0));
                daoZoom1.addGridColumnDef(new DaoZoomGridColumnDefinition("PNT_NUMDOC","N. Doc.",60,"TEXT",0));
                daoZoom1.addGridColumnDef(new DaoZoomGridColumnDefinition("PNT_SERIEDOC","/",40,"TEXT",0));
                daoZoom1.addGridColumnDef(new DaoZoomGridColumnDefinition("PNT_DATDOC","Data Doc",90,"DATE",0));
                daoZoom1.addGridColumnDef(new DaoZoomGridColumnDefinition("PNT_NPROT","N. Prot.",60,"NUMERIC",0,false));
                daoZoom1.addGridColumnDef(new DaoZoomGridColumnDefinition("PNT_SERIEPROT","Serie Prot.",60,"TEXT",0));
	}

  
  private void initComponents() {//GEN-BEGIN:initComponents
    daoMask1 = new DaoMask();
    daoZoom1 = new DaoZoom();
    jLabel1 = new JLabel();
    daoEdit1 = new DaoEdit();
    jToolBar1 = new JToolBar();
    jToggleButton1 = new JToggleButton();
    jButton1 = new JButton();

    // The title-bar close button therefore does nothing here; the frame is disposed through the
    // mask's OK and Cancel handlers.
    setDefaultCloseOperation(JInternalFrame.DO_NOTHING_ON_CLOSE);
    setIconifiable(true);
    setMaximizable(true);
    setResizable(true);
    daoMask1.setAutoCenter(true);
    daoMask1.setContainerTitle("Elenco registrazioni");
    daoMask1.setHorizontalDimension(70.0);
    daoMask1.setShowTopBar(false);
    daoMask1.setVerticalDimension(40.0);
    // Only Cancel, Load and AfterOk are forwarded to handlers; the other events are ignored.
    daoMask1.addDaoListener(new DaoMaskEventListener() {
      public void daoEventAfterSearch(DaoMaskEventAfterSearch evt) {
      }
      public void daoEventCancel(DaoMaskEventCancel evt) {
        daoMask1DaoEventCancel(evt);
      }
      public void daoEventLoad(DaoMaskEventLoad evt) {
        daoMask1DaoEventLoad(evt);
      }
      public void daoEventBeforeSearch(DaoMaskEventBeforeSearch evt) {
      }
      public void daoEventAfterOk(DaoMaskEventAfterOk evt) {
        daoMask1DaoEventAfterOk(evt);
      }
      public void daoEventBeforeOk(DaoMaskEventBeforeOk evt) {
      }
      public void daoEventReady(DaoMaskEventReady evt) {
      }
    });

    daoMask1.getContentPane().setLayout(new BoxLayout(daoMask1.getContentPane(), BoxLayout.LINE_AXIS));

    daoZoom1.setDividerLocation(230);
    // Starts empty; the real SQL is set in eventExecuteQuery each time a query is about to run.
    daoZoom1.setQuery("");
    // Only the before-execute event is handled, and it is what drives query building.
    daoZoom1.addDaoListener(new DaoZoomEventListener() {
      public void daoEventAfterRowLoad(DaoZoomEventAfterRowLoad evt) {
      }
      public void daoEventAfterExecuteQuery(DaoZoomEventAfterExecuteQuery evt) {
      }
      public void daoEventBeforeExecuteQuery(DaoZoomEventBeforeExecuteQuery evt) {
        daoZoom1DaoEventBeforeExecuteQuery(evt);
      }
      public void daoEventBeforeRowLoad(DaoZoomEventBeforeRowLoad evt) {
      }
    });

    jLabel1.setText("Note");

    daoEdit1.setDataType("TEXT");
    daoEdit1.setDbFieldName("PNT_NOTE");
    daoEdit1.setEditable(false);

    // The label keeps a fixed width of 54, and the notes field stretches to take the remaining
    // width as the frame is resized.
    GroupLayout daoZoom1Layout = new GroupLayout(daoZoom1.getContentPane());
    daoZoom1.getContentPane().setLayout(daoZoom1Layout);
    daoZoom1Layout.setHorizontalGroup(
      daoZoom1Layout.createParallelGroup(GroupLayout.LEADING)
      .add(daoZoom1Layout.createSequentialGroup()
        .addContainerGap()
        .add(jLabel1, GroupLayout.PREFERRED_SIZE, 54, GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(LayoutStyle.RELATED)
        .add(daoEdit1, GroupLayout.DEFAULT_SIZE, 567, Short.MAX_VALUE)
        .addContainerGap())
    );
    daoZoom1Layout.setVerticalGroup(
      daoZoom1Layout.createParallelGroup(GroupLayout.LEADING)
      .add(daoZoom1Layout.createSequentialGroup()
        .add(6, 6, 6)
        .add(daoZoom1Layout.createParallelGroup(GroupLayout.BASELINE)
          .add(jLabel1)
          .add(daoEdit1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        )
    );

    // Nesting is frame, then mask (center), then zoom; the toolbar goes in the frame's north area.
    daoMask1.getContentPane().add(daoZoom1);

    getContentPane().add(daoMask1, BorderLayout.CENTER);

    jToolBar1.setRollover(true);
    jToolBar1.setPreferredSize(new Dimension(178, 25));
    jToggleButton1.setFont(new Font("Dialog", Font.PLAIN, 12));
    jToggleButton1.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/shape_move_forwards.png")));
    jToggleButton1.setToolTipText("Mantienti in primo piano");
    jToggleButton1.setFocusable(false);
    jToggleButton1.setHorizontalTextPosition(SwingConstants.CENTER);
    jToggleButton1.setVerticalTextPosition(SwingConstants.BOTTOM);
    // Fires on both selection and deselection, and the handler branches on which one occurred.
    jToggleButton1.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent evt) {
        jToggleButton1ItemStateChanged(evt);
      }
    });

    jToolBar1.add(jToggleButton1);

    jButton1.setFont(new Font("Dialog", Font.PLAIN, 12));
    jButton1.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_text_list_bullets.png")));
    jButton1.setText("Cambia selezione");
    jButton1.setToolTipText("Cambia conto...");
    jButton1.setFocusable(false);
    jButton1.setMaximumSize(new Dimension(160, 32));
    jButton1.setMinimumSize(new Dimension(160, 32));
    jButton1.setPreferredSize(new Dimension(160, 32));
    jButton1.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        jButton1ActionPerformed(evt);
      }
    });

    jToolBar1.add(jButton1);

    getContentPane().add(jToolBar1, BorderLayout.NORTH);

    setBounds(0, 0, 678, 385);
  }//GEN-END:initComponents

    private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {//GEN-FIRST:event_daoMask1DaoEventAfterOk
        eventOk();
    }//GEN-LAST:event_daoMask1DaoEventAfterOk

    private void daoZoom1DaoEventBeforeExecuteQuery(DaoZoomEventBeforeExecuteQuery evt) {//GEN-FIRST:event_daoZoom1DaoEventBeforeExecuteQuery
        // The event must be stored before the call, because eventExecuteQuery reads its field
        // values only through this field.
        p_eventExecuteQuery = evt;
        eventExecuteQuery();
    }//GEN-LAST:event_daoZoom1DaoEventBeforeExecuteQuery

    private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {//GEN-FIRST:event_daoMask1DaoEventCancel
        eventCancel();
    }//GEN-LAST:event_daoMask1DaoEventCancel

    private void jButton1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
      daoZoom1.apriMascheraSelezione();
    }//GEN-LAST:event_jButton1ActionPerformed

    private void daoMask1DaoEventLoad(DaoMaskEventLoad evt) {//GEN-FIRST:event_daoMask1DaoEventLoad
    }//GEN-LAST:event_daoMask1DaoEventLoad

    private void jToggleButton1ItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_jToggleButton1ItemStateChanged
        // selected: keep the frame above the others on the desktop
        if (evt.getStateChange()==1) {
            daoMask1.getMainFrame().getDesktopPane().setLayer(this, JLayeredPane.PALETTE_LAYER.intValue());
        } else {
            // Going back to the default layer alone could leave the frame behind others on that
            // layer, so moveToFront then raises it to the top of the layer.
            daoMask1.getMainFrame().getDesktopPane().setLayer(this, JLayeredPane.DEFAULT_LAYER.intValue());
            moveToFront();
        }
    }//GEN-LAST:event_jToggleButton1ItemStateChanged

    public void eventOk() {
        dispose();
    }
    
    public void eventCancel() {
        dispose();
    }

    /**
     * Each filter string starts empty and becomes an " AND ..." clause only when its input is
     * non-empty, non-null or non-zero. Values are bound through [PAR:NAME] placeholders named
     * after the field-map keys, except the note text, which is inlined.
     */
    public void eventExecuteQuery() {
      String causale="";
      String datadoc="";
      String ndoc="";
      String tiporeg="";
      String tipomerce="";
      String tipoExport="";
      String filtroCodIva="";
      String filtroProt="";
      String filtroProtSdi="";
      String filtroImportoDa="";
      String filtroImportoA="";
      String filtroNota = "";
      // Dereferences the stored event, so this method may run only after the zoom has fired at
      // least one before-execute event; before that the field is null.
      Hashtable value=p_eventExecuteQuery.getFieldValue();
      String caus=(String)value.get("CAUSALE");
      String ndocu=(String)value.get("NUM_DOC");
      Date dtdoc=(Date)value.get("DT_DOC");
      String tpreg=(String)value.get("TIPOREG");
      String tpExp=(String)value.get("STATO_EXPORT");
      String checkCmpIva=(String)value.get("CHECK_COMP_IVA");
      String merce=(String)value.get("TIPMERCE");
      String codIva=(String)value.get("CODIVA");
      // For the four numeric inputs, zero is treated below as meaning no filter.
      Integer nProt=DaoNumeric.toInteger(value.get("NPROT"));
      Integer nProtSdi=DaoNumeric.toInteger(value.get("NPROT_SDI"));
      Double importoDa=DaoNumeric.toDouble(value.get("IMPORTO_DA"));
      Double importoA=DaoNumeric.toDouble(value.get("IMPORTO_A"));
      // When DTCOMP is "S", the date range applies to PNT_DATCOMP_CNT, falling back to PNT_DATREG
      // when that is null; any other value uses PNT_DATREG.
      String dtComp=DaoString.getNotNullString(value.get("DTCOMP"));
      // Trimmed so that input made only of whitespace adds no note filter.
      String note=DaoString.getNotNullString(value.get("NOTA")).trim();      
      if (!caus.equals("")) causale=" AND PNT_CAUSALE=[PAR:CAUSALE] ";
      if (!ndocu.equals("")) ndoc=" AND PNT_NUMDOC=[PAR:NUM_DOC] ";
      if (dtdoc!=null) datadoc=" AND PNT_DATDOC=[PAR:DT_DOC] ";
      if (!tpreg.equals("")) tiporeg=" AND PNT_TIPREG=[PAR:TIPOREG] ";
      if (!tpExp.equals("")) tipoExport=" AND PNT_EXPORT=[PAR:STATO_EXPORT] ";
      if (!checkCmpIva.equals("")) tipoExport=" AND (PNT_DATCOMP IS NOT NULL AND (PNT_DATCOMP <> PNT_DATREG OR PNT_DATCOMP <> PNT_DATDOC) ) ";
      if (!merce.equals("")) tipomerce=" AND PNT_TIPMERCE=[PAR:TIPMERCE] ";
      if (!note.equals("")) {
          // quotes and backslashes are stripped because the text is put straight into the SQL
          note=note.replace("'", "").replace("\\", "");
          // A record matches if its own note contains the text, or if any row of PRI_NOTA_C with
          // the same filter, year, number and date keys has a note containing it.
          filtroNota=" AND (UPPER(COALESCE(PNT_NOTE,'')) LIKE '%"+note+"%' OR EXISTS (SELECT PNC_NOTE FROM PRI_NOTA_C WHERE PNC_FILTER=PNT_FILTER AND PNC_ESERCIZIO=PNT_ESERCIZIO AND PNC_NUMREG=PNT_NUMREG AND PNC_DATREG=PNT_DATREG AND UPPER(COALESCE(PNC_NOTE,''))"
                  + " LIKE '%"+note+"%')) ";
      }
      // Keeps a record only if at least one of its PRI_NOTA_C rows has the requested code.
      if (!codIva.equals("")) filtroCodIva=" AND EXISTS (SELECT PNC_FILTER FROM PRI_NOTA_C WHERE PNC_FILTER=PNT_FILTER AND PNC_ESERCIZIO=PNT_ESERCIZIO AND PNC_DATREG=PNT_DATREG AND PNC_NUMREG=PNT_NUMREG "
            + " AND PNC_CODIVA=[PAR:CODIVA]) ";
      if (!nProt.equals(new Integer(0))) filtroProt=" AND PNT_NPROT=[PAR:NPROT] ";
      if (!nProtSdi.equals(new Integer(0))) filtroProtSdi=" AND PNT_PROT_SDI=[PAR:NPROT_SDI] ";
      // The clause is added when either bound is non-zero, and the upper bound is omitted when it
      // is zero. With DA=100 and A=0, a row matches if PNC_IMPDAR or PNC_IMPAVE is at least 100.
      // With DA=100 and A=500, either amount must be between 100 and 500. With DA=0 and A=500, the
      // lower bound becomes at least 0.
      if (!importoDa.equals(new Double(0)) || !importoA.equals(new Double(0)) ) filtroImportoDa=" AND EXISTS (SELECT PNC_FILTER FROM PRI_NOTA_C WHERE ((PNC_IMPDAR >= [PAR:IMPORTO_DA]"
              + (importoA.equals(new Double(0)) ? "" : " AND PNC_IMPDAR <= [PAR:IMPORTO_A]") + ") OR (PNC_IMPAVE >= [PAR:IMPORTO_DA]"
              + (importoA.equals(new Double(0)) ? "" : " AND PNC_IMPAVE <= [PAR:IMPORTO_A]") + ")) AND PNT_FILTER = PNC_FILTER AND PNT_ESERCIZIO"
              + " = PNC_ESERCIZIO AND PNT_NUMREG = PNC_NUMREG AND PNT_DATREG = PNC_DATREG) ";      
      StringBuilder sb = new StringBuilder();
      sb.append("SELECT ");
      sb.append("  PNT_ESERCIZIO, ");
      sb.append("  PNT_NUMREG,");
      sb.append("  PNT_DATREG,");
      sb.append("  PNT_CAUSALE, ");
      sb.append("  CC_DESCR, ");
      sb.append("  PNT_NUMDOC, ");
      sb.append("  PNT_SERIEDOC,");
      sb.append("  PNT_DATDOC,");
      sb.append("  PNT_NOTE,");
      sb.append("  PNT_NPROT,");
      sb.append("  PNT_SERIEPROT ");
      sb.append(" FROM PRI_NOTA_T, CAU_CONT ");
      // 1=1 lets every following condition, fixed or optional, begin with AND.
      sb.append(" WHERE 1=1 ");
      sb.append("  AND PNT_CAUSALE=CC_CODICE ");
      // These placeholders are included unconditionally, unlike the optional filters built above.
      sb.append("  AND PNT_FILTER=[PAR:SYS_FILTER] ");
      sb.append("  AND CC_FILTER=[PAR:SYS_FILTER] ");
      sb.append("  AND (PNT_NUMREG BETWEEN [PAR:NUM_INI] AND [PAR:NUM_FIN]) ");
      sb.append("  AND (").append(dtComp.equals("S") ? "COALESCE(PNT_DATCOMP_CNT,PNT_DATREG)" : "PNT_DATREG").append(" BETWEEN [PAR:DT_INI] AND [PAR:DT_FIN]) ");
      // All the filters are ANDed, so their order does not change the result. The ORDER BY lists
      // the newest registration date first, and within a date the highest number first.
      sb.append(filtroNota).append(causale).append(datadoc).append(ndoc)
        .append(tiporeg).append(tipomerce).append(tipoExport).append(filtroCodIva).append(filtroProt).append(filtroImportoDa).append(filtroImportoA)
          .append(filtroProtSdi)
            .append(" ORDER BY PNT_DATREG DESC,PNT_NUMREG DESC");
      // Runs inside the before-execute handler, so the zoom executes this text for the current
      // search.
      daoZoom1.setQuery(sb.toString());       
    }
    
    /**
     * Gives subclasses the stored event, for example to read the same field values; it is null
     * until the first query.
     */
    public DaoZoomEventBeforeExecuteQuery getEventExecuteQuery() {
        return p_eventExecuteQuery;
    }
    
    public DaoMask getDaoMask() {
        return daoMask1;
    }
}

/*
 * Builds a Swing internal frame for searching fixed-asset movements: a DaoMask hosts a DaoZoom
 * result grid and a toolbar button that reopens the zoom's selection mask. Before each query runs,
 * the zoom's before-execute event calls daoZoom1DaoEventBeforeExecuteQuery, which reads the filter
 * values and builds the SQL. That SQL has a fixed SYS_FILTER and DT_INI–DT_FIN date range, plus
 * optional year, state, subject, asset and accounting conditions. The result columns match the
 * grid columns added in the constructor. Both Conferma and Chiudi dispose the frame.
 */
package it.dao.atlantis.cesp.zoom;

import it.dao.atlantis.cesp.data.entity.CsEnParametri;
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
import it.dao.util.DaoClassInfo;
import it.dao.util.DaoString;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JToolBar;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

public class CsZoMovim extends javax.swing.JInternalFrame {
	
	public CsZoMovim() {
		// initComponents must run first because it creates daoZoom1, which the column definitions
		// below are added to.
		initComponents();
        // The eight columns follow the same order and names as the SELECT list built in
        // daoZoom1DaoEventBeforeExecuteQuery, so any column change must be made in both places.
        daoZoom1.addGridColumnDef(new DaoZoomGridColumnDefinition("CMT_PROGR","N.",60,"NUMERIC_INTEGER", 0));
        daoZoom1.addGridColumnDef(new DaoZoomGridColumnDefinition("CMT_DTMOV","Del",100,"DATE", 0));
        daoZoom1.addGridColumnDef(new DaoZoomGridColumnDefinition("CMT_ESERCIZIO","Esercizio",80,"FREE", 0));
        daoZoom1.addGridColumnDef(new DaoZoomGridColumnDefinition("ES_NOME","Esercizio",150,"FREE", 0));
        daoZoom1.addGridColumnDef(new DaoZoomGridColumnDefinition("CMT_STATO","Stato",50,"FREE", 0));
        daoZoom1.addGridColumnDef(new DaoZoomGridColumnDefinition("CMT_CODSOGG","Cod.sogg.",100,"FREE", 0));
        daoZoom1.addGridColumnDef(new DaoZoomGridColumnDefinition("SO_RAGSOC","Rag. sociale",250,"FREE", 0));
        daoZoom1.addGridColumnDef(new DaoZoomGridColumnDefinition("CMT_NOTE","Note",300,"FREE", 0));
    }

    private void initComponents() {
        daoMask1 = new DaoMask();
        daoZoom1 = new DaoZoom();
        jToolBar1 = new JToolBar();
        jButton1 = new JButton();
        
        // The window's own close button does nothing; the frame only closes through dispose in the
        // cancel and after-ok handlers.
        setDefaultCloseOperation(JInternalFrame.DO_NOTHING_ON_CLOSE);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        
        daoMask1.setAutoCenter(true);
        daoMask1.setCaptionCancel("Chiudi");
        daoMask1.setCaptionOk("Conferma");
        daoMask1.setContainerTitle("Ricerca movimenti cespiti");
        daoMask1.setFirstComponentFocus(daoZoom1);
        daoMask1.setShowTopBar(false);
        // Only the cancel and after-ok events are handled; the other listener methods are
        // deliberately empty.
        daoMask1.addDaoListener(new DaoMaskEventListener() {
            public void daoEventAfterSearch(DaoMaskEventAfterSearch evt) {
            }
            public void daoEventBeforeSearch(DaoMaskEventBeforeSearch evt) {
            }
            public void daoEventCancel(DaoMaskEventCancel evt) {
                daoMask1DaoEventCancel(evt);
            }
            public void daoEventLoad(DaoMaskEventLoad evt) {
            }
            public void daoEventAfterOk(DaoMaskEventAfterOk evt) {
                daoMask1DaoEventAfterOk(evt);
            }
            public void daoEventBeforeOk(DaoMaskEventBeforeOk evt) {
            }
            public void daoEventReady(DaoMaskEventReady evt) {
            }
        });
        
        daoZoom1.setDividerLocation(275);
        daoZoom1.setEnterAsConfirm(false);
        daoZoom1.setInterceptDoubleClick(true);
        // A blank placeholder query; the real SQL is assigned each time in the before-execute
        // handler.
        daoZoom1.setQuery(" ");
        // The class named here is the selection mask that jButton1 reopens through
        // apriMascheraSelezione.
        daoZoom1.setSelectionMask("it.dao.atlantis.cesp.dialog.CsMkZoomMovim");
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
        
        jToolBar1.setRollover(true);
        
        jButton1.setFont(new Font("Dialog", Font.PLAIN, 12));
        jButton1.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_text_list_bullets.png")));
        jButton1.setText("Cambia selezione");
        jButton1.setFocusPainted(false);
        jButton1.setFocusable(false);
        jButton1.setMaximumSize(new Dimension(200, 32));
        jButton1.setMinimumSize(new Dimension(200, 32));
        jButton1.setPreferredSize(new Dimension(200, 32));
        jButton1.setVerticalTextPosition(SwingConstants.BOTTOM);
        jButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });
        jToolBar1.add(jButton1);
        
        GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        // The toolbar and zoom both stretch horizontally, with the zoom at least 825 wide;
        // vertically the toolbar keeps its preferred height above the zoom, which takes any extra
        // space.
        daoMask1Layout.setHorizontalGroup(
            daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(daoZoom1, GroupLayout.DEFAULT_SIZE, 825, Short.MAX_VALUE)
            .addComponent(jToolBar1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        daoMask1Layout.setVerticalGroup(
            daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addComponent(jToolBar1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(daoZoom1, GroupLayout.DEFAULT_SIZE, 297, Short.MAX_VALUE))
        );
        
        getContentPane().add(daoMask1, BorderLayout.CENTER);

        pack();
    }

    private void jButton1ActionPerformed(ActionEvent evt) {
    	daoZoom1.apriMascheraSelezione();
    }

    private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {
    	dispose();
    }

    private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {
    	dispose();
    }

    /**
     * Each optional filter starts as an empty string and stays empty unless its value is filled
     * in, so omitted filters add nothing to the WHERE clause.
     */
    private void daoZoom1DaoEventBeforeExecuteQuery(DaoZoomEventBeforeExecuteQuery evt) {
    	String filtroAnno  = "";
    	String filtroStato = "";
    	String filtroSoggetto = "";
    	String filtroCespite = "";
    	String filtroContab = "";    	
    	
    	// recupero parametri inseriti dai filtri
    	Hashtable value = evt.getFieldValue();    	
    	// Trimming makes a whitespace-only entry count as empty, so it adds no condition.
    	String anno        = DaoString.getNotNullString( value.get("ESERCIZIO") ).trim();
    	String stato       = DaoString.getNotNullString( value.get("STATO") ).trim();
    	String soggetto    = DaoString.getNotNullString( value.get("SOGGETTO") ).trim();
    	String cespite     = DaoString.getNotNullString( value.get("CESPITE") ).trim();
    	String contab      = DaoString.getNotNullString( value.get("STATO_CONT") ).trim();
    	
    	// filtri sulla query
    	if( !anno.equals("") )
    		filtroAnno =" AND T.CMT_ESERCIZIO=[PAR:ESERCIZIO]";
    	if( !stato.equals("") )
    		filtroStato = " AND T.CMT_STATO=[PAR:STATO] ";
    	if( !soggetto.equals("") )
    		filtroSoggetto = " AND T.CMT_CODSOGG=[PAR:SOGGETTO] ";
    	// Matches a movement header when at least one of its detail lines, joined on filter,
    	// progressive number and year, carries the chosen asset code.
    	if( !cespite.equals("") )    	
    		filtroCespite=" AND EXISTS ("
    				+ "SELECT C.CMC_CODCESP "
					+ "FROM CESP_MOV_C C "
					+ "WHERE C.CMC_FILTER = T.CMT_FILTER " 
					+ "AND C.CMC_PROGR = T.CMT_PROGR "
    				+ "AND C.CMC_ESERCIZIO = T.CMT_ESERCIZIO "
					+ "AND C.CMC_CODCESP = [PAR:CESPITE] ) ";
    	
    	// ricerca le contabilizzate?
    	if( !contab.equals("") ) {
    		// Parameters are read for the mask's connection and setup filter, the same scope the
    		// query limits to with SYS_FILTER.
    		CsEnParametri enPar = new CsEnParametri( daoMask1.getConnection(), daoMask1.getSetupFilter()) ;
    		((String)enPar.GetField("CP_TIPO_CONT", "")).trim(); 
    		String cauQuotaCiv = ((String)enPar.GetField("CP_MM_CIV", "")).trim(); 
    		// Only the value "S" selects movements with a non-zero CMT_NUMPIANO; any other
    		// non-empty value, such as "N", selects those where it is null or zero. In both cases
    		// the movement must also have a detail line whose causal equals the CP_MM_CIV
    		// parameter. Single quotes in that value are doubled, because it is embedded in a
    		// quoted SQL literal rather than passed as a placeholder.
    		filtroContab = " AND ("
    				+ ( contab.equals("S") ? 
    							" COALESCE(T.CMT_NUMPIANO,0) <> 0 " 
    							: " COALESCE(T.CMT_NUMPIANO,0) = 0 " )
    				+ ""
    						+ " AND EXISTS ("
    		    				+ "SELECT C.CMC_CODCAU "
    							+ "FROM CESP_MOV_C C "
    							+ "WHERE C.CMC_FILTER = T.CMT_FILTER " 
    							+ "AND C.CMC_PROGR = T.CMT_PROGR "
    		    				+ "AND C.CMC_ESERCIZIO = T.CMT_ESERCIZIO "
    							+ "AND C.CMC_CODCAU = '"+cauQuotaCiv.replace("'", "''")+"' "
    						+ ")"
    				+ ") ";
    	}
    	
    	
    	// query finale
    	String sql = "SELECT " + 
    		    "    T.CMT_PROGR," + 
				"    T.CMT_DTMOV," + 
				"    T.CMT_ESERCIZIO," + 
				"    E.ES_NOME," + 
				"    T.CMT_STATO," + 
				"    T.CMT_CODSOGG," + 
				"    S.SO_RAGSOC," + 
				"    T.CMT_NOTE " + 
				" FROM " + 
				"    CESP_MOV_T T" + 
				"    LEFT JOIN ESERCIZI E ON T.CMT_FILTER=E.ES_FILTER AND T.CMT_ESERCIZIO=E.ES_CODICE" + 
				"    LEFT JOIN SOGGETTI S ON T.CMT_FILTER=S.SO_FILTER AND T.CMT_CODSOGG=S.SO_CODICE " + 
				" WHERE 1=1 " + 
				" AND T.CMT_FILTER = [PAR:SYS_FILTER] " +
				filtroAnno + 
				filtroStato +
				filtroSoggetto +
				filtroCespite +
				filtroContab +
    		    " AND T.CMT_DTMOV BETWEEN [PAR:DT_INI] AND [PAR:DT_FIN]"+
				" ORDER BY 2 DESC, 1 DESC    ";    	
      
        // passa la query alla DaoZoom per caricare i parametri
        daoZoom1.setQuery(sql);
        
        // richalma il focus sul primo controllo
        DaoClassInfo.requestFocus(daoZoom1);
    }

    private DaoMask daoMask1;
    private DaoZoom daoZoom1;
    private JButton jButton1;
    private JToolBar jToolBar1;
}

/*
 * Shows COLLI_DOC records in a DaoZoom grid inside a DaoMask, in an internal frame that closes
 * when the mask is confirmed or cancelled. Before each query, daoZoom1DaoEventBeforeExecuteQuery
 * reads the selection-mask values SOGGETTO, DT_INI and DT_FIN and builds the SQL the zoom runs,
 * leaving [PAR:...] placeholders in the text. The constructor sets the query to an empty string,
 * so this handler is where the zoom gets its SQL. The p_gridSetup flag links the two zoom
 * handlers: it is set before each query and cleared on the first row loaded afterwards, so column
 * renderers get this frame as callback once per query. Callers can set up the selection mask
 * through the public setters and reach the components through getDaoZoom and getDaoMask.
 */
package it.dao.atlantis.vend.zoom;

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
import it.dao.util.DaoCallbackInterface;
import it.dao.util.DaoClassInfo;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JToolBar;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class VeZoColliDoc extends JInternalFrame implements DaoCallbackInterface{
    /**
     * True while the grid's cell renderers still need this frame set as callback; the before-query
     * handler sets it and the first row load after that clears it.
     */
    private boolean p_gridSetup=true;
    /**
     * initComponents must run first because it creates daoZoom1. The first argument of each column
     * definition matches a column name produced by the query built in
     * daoZoom1DaoEventBeforeExecuteQuery, so renaming either side breaks that match.
     */
    public VeZoColliDoc() {
        initComponents();
        daoZoom1.addGridColumnDef(new DaoZoomGridColumnDefinition("COL_TIPODOC","Tipo",  90, "TEXT",0 ));
        daoZoom1.addGridColumnDef(new DaoZoomGridColumnDefinition("COL_NUMDOC","N.Doc.",  80, "TEXT",0 ));
        daoZoom1.addGridColumnDef(new DaoZoomGridColumnDefinition("COL_SERIEDOC","/",  40, "TEXT",0 ));
        daoZoom1.addGridColumnDef(new DaoZoomGridColumnDefinition("DT_DOC","Data Doc.", 100, "DATE",0 ));
        daoZoom1.addGridColumnDef(new DaoZoomGridColumnDefinition("SO_CODICE","Cod. sogg.",70,"TEXT",0));
        daoZoom1.addGridColumnDef(new DaoZoomGridColumnDefinition("SO_RAGSOC","Rag. dociale",350,"TEXT",0));
    }

    /**
     * Builds the mask, toolbar and zoom, and wires the listeners: mask OK and Cancel both dispose
     * the frame, and the zoom's before-query and after-row-load events go to the handlers below.
     */
    private void initComponents() {
        daoMask1 = new DaoMask();
        jPanel2 = new JPanel();
        jToolBar1 = new JToolBar();
        jButton1 = new JButton();
        daoZoom1 = new DaoZoom();

        // The frame's own close control does nothing; the frame is disposed only by the mask's OK
        // and Cancel handlers.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        daoMask1.setAutoCenter(true);
        daoMask1.setCaptionCancel("Chiudi");
        daoMask1.setCaptionOk("Conferma");
        daoMask1.setContainerTitle("Elenco documenti");
        daoMask1.setFirstComponentFocus(daoZoom1);
        // The mask's top bar is hidden; the toolbar in jPanel2 holds this view's single action
        // button instead.
        daoMask1.setShowTopBar(false);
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

        jPanel2.setFocusable(false);
        jPanel2.setRequestFocusEnabled(false);

        jToolBar1.setRollover(true);

        jButton1.setFont(new Font("Dialog", Font.PLAIN, 12));
        jButton1.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_text_list_bullets.png"))); 
        jButton1.setText("Cambia selezione");
        jButton1.setToolTipText("Cambia conto...");
        jButton1.setFocusPainted(false);
        jButton1.setFocusable(false);
        jButton1.setMaximumSize(new Dimension(160, 32));
        jButton1.setMinimumSize(new Dimension(160, 32));
        jButton1.setPreferredSize(new Dimension(160, 32));
        // The button reopens the zoom's selection dialog so the user can change the filters and
        // query again.
        jButton1.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        jToolBar1.add(jButton1);

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
        	jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
        		.add(jToolBar1, GroupLayout.DEFAULT_SIZE, 757, Short.MAX_VALUE)
        );
        jPanel2Layout.setVerticalGroup(
        	jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
        		.add(jPanel2Layout.createSequentialGroup()
        			.add(jToolBar1, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
        			.addContainerGap())
        );

        daoZoom1.setDividerLocation(201);
        daoZoom1.setEnterAsConfirm(false);
        // Enter does not confirm; double-clicks are handled by the zoom itself.
        daoZoom1.setInterceptDoubleClick(true);
        daoZoom1.setQuery("");
        // The dialog class named here supplies the field values that the before-query event
        // returns from getFieldValue.
        daoZoom1.setSelectionMask("it.dao.atlantis.vend.dialog.VeMkZoomColliDoc");
        daoZoom1.setBorder(BorderFactory.createEmptyBorder(1, 10, 1, 10));
        daoZoom1.addDaoListener(new DaoZoomEventListener() {
            public void daoEventAfterRowLoad(DaoZoomEventAfterRowLoad evt) {
                daoZoom1DaoEventAfterRowLoad(evt);
            }
            public void daoEventAfterExecuteQuery(DaoZoomEventAfterExecuteQuery evt) {
            }
            public void daoEventBeforeExecuteQuery(DaoZoomEventBeforeExecuteQuery evt) {
                daoZoom1DaoEventBeforeExecuteQuery(evt);
            }
            public void daoEventBeforeRowLoad(DaoZoomEventBeforeRowLoad evt) {
            }
        });

        GroupLayout daoZoom1Layout = new GroupLayout(daoZoom1.getContentPane());
        daoZoom1.getContentPane().setLayout(daoZoom1Layout);
        daoZoom1Layout.setHorizontalGroup(
        	daoZoom1Layout.createParallelGroup(GroupLayout.LEADING)
        		.add(0, 0, Short.MAX_VALUE)
        );
        daoZoom1Layout.setVerticalGroup(
        	daoZoom1Layout.createParallelGroup(GroupLayout.LEADING)
        		.add(0, 25, Short.MAX_VALUE)
        );

        GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        daoMask1Layout.setHorizontalGroup(
        	daoMask1Layout.createParallelGroup(GroupLayout.LEADING)
        		.add(daoZoom1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        		.add(daoMask1Layout.createSequentialGroup()
        			.add(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        			.addContainerGap())
        );
        daoMask1Layout.setVerticalGroup(
        	daoMask1Layout.createParallelGroup(GroupLayout.LEADING)
        		.add(daoMask1Layout.createSequentialGroup()
        			.add(jPanel2, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
        			.addPreferredGap(LayoutStyle.RELATED)
        			.add(daoZoom1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        getContentPane().add(daoMask1, BorderLayout.CENTER);

        setBounds(0, 0, 779, 336);
    }

    /**
     * The frame closes once the mask has processed a confirmation.
     */
    private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {
        this.dispose();
    }

    private void daoMask1DaoEventCancel(DaoMaskEventCancel evt)
    {
        this.dispose();
    }

    private void daoZoom1DaoEventBeforeExecuteQuery(DaoZoomEventBeforeExecuteQuery evt) {
        // Reset so that the first row of the new result registers the callback on the renderers
        // again.
        p_gridSetup=true;
        String filtroSoggetto  = "";
        String filtroDtIni    = "";
        String filtroDtFin    = "";

        // Only the keys SOGGETTO, DT_INI and DT_FIN are read. SOGGETTO must be a String because
        // equals is called on it directly, while either date may be null.
        Hashtable value  = evt.getFieldValue();

        String  soggetto      = (String)value.get("SOGGETTO");
        Date    dtIni         = (Date  )value.get("DT_INI");
        Date    dtFin         = (Date  )value.get("DT_FIN");

        // Each optional filter is appended only when its value is set. For example, SOGGETTO
        // "C001" with DT_INI set and DT_FIN null gives "WHERE 1=1 AND S.SO_CODICE=[PAR:SOGGETTO]
        // AND DT_DOC >= [PAR:DT_INI]".
        if (!soggetto.equals("")) {
            filtroSoggetto    = " AND S.SO_CODICE=[PAR:SOGGETTO]";
        }

        if (dtIni != null) {
            filtroDtIni = " AND DT_DOC >= [PAR:DT_INI]";
        }

        if (dtFin != null) {
            filtroDtFin = " AND DT_DOC <= [PAR:DT_FIN]";
        }

        // The inner query takes COLLI_DOC rows for the system filter and document type. It joins
        // DDT_OUT or FATT_OUT according to COL_TIPODOC, and its CASE expressions take the date and
        // subject from whichever joined row is filled, treating '1980-01-01' and '' as empty
        // through COALESCE. If neither row matches, the CASE yields NULL, so date filters drop
        // that row. The date filters act on the computed TMP.DT_DOC. "WHERE 1=1" lets each
        // optional filter start with AND.
        String sql = "SELECT TMP.*,"
                + "        S.SO_CODICE ,S.SO_RAGSOC "
                + "FROM (SELECT CD.COL_FILTER,"
                + "              CD.COL_TIPODOC,"
                + "              CD.COL_NUMDOC,"
                + "              CD.COL_SERIEDOC,"
                + "              CD.COL_ESERCIZIO,"
                + "              CASE"
                + "                WHEN COALESCE(DT.DC_DATDOC,'1980-01-01') <> '1980-01-01' THEN DT.DC_DATDOC"
                + "                WHEN COALESCE(FT.DC_DATDOC,'1980-01-01') <> '1980-01-01' THEN FT.DC_DATDOC"
                + "              END DT_DOC,"
                + "              CASE"
                + "                WHEN COALESCE(DT.DC_SOGGETTO,'') <> '' THEN DT.DC_SOGGETTO"
                + "                WHEN COALESCE(FT.DC_SOGGETTO,'') <> '' THEN FT.DC_SOGGETTO"
                + "              END COD_SOGG"
                + "       FROM COLLI_DOC CD"
                + "         LEFT JOIN DDT_OUT DT"
                + "                ON CD.COL_FILTER = DT.DC_FILTER"
                + "               AND CD.COL_NUMDOC = DT.DC_NUMDOC"
                + "               AND CD.COL_SERIEDOC = DT.DC_SERIEDOC"
                + "               AND CD.COL_ESERCIZIO = DT.DC_ESERCIZIO"
                + "               AND CD.COL_TIPODOC = 'DDT_OUT'"
                + "         LEFT JOIN FATT_OUT FT"
                + "                ON CD.COL_FILTER = FT.DC_FILTER"
                + "               AND CD.COL_NUMDOC = FT.DC_NUMDOC"
                + "               AND CD.COL_SERIEDOC = FT.DC_SERIEDOC"
                + "               AND CD.COL_ESERCIZIO = FT.DC_ESERCIZIO"
                + "               AND CD.COL_TIPODOC = 'FATT_OUT'"
                + "       WHERE 1 = 1"
                + "       AND   CD.COL_FILTER = [PAR:SYS_FILTER]"
                + "       AND   CD.COL_TIPODOC = [PAR:TIPO_DOC]"
                + " ) TMP "
                + "  LEFT JOIN SOGGETTI S"
                + "          ON TMP.COL_FILTER = S.SO_FILTER"
                + "         AND TMP.COD_SOGG = S.SO_CODICE "
                + " WHERE 1=1 "
                + filtroSoggetto
                + filtroDtIni
                + filtroDtFin
                + "ORDER BY TMP.DT_DOC DESC, TMP.COL_NUMDOC DESC, TMP.COL_SERIEDOC ";
        // The SQL is replaced on every query, so the filters always reflect the current mask
        // values.
        daoZoom1.setQuery(sql);

        // Moves focus back to the grid after the search is launched.
        DaoClassInfo.requestFocus(daoZoom1);
    }

    /**
     * Runs for every loaded row, but p_gridSetup limits the work to the first row after each
     * query.
     */
    private void daoZoom1DaoEventAfterRowLoad(DaoZoomEventAfterRowLoad evt) {
        if(p_gridSetup) {
            p_gridSetup=false;
          for(int i=0; i < daoZoom1.getGrid().getColumnModel().getColumnCount();i++) {
              // Each column's renderer must be a DaoZoom.DaoZoomCellRenderer, or the cast throws
              // ClassCastException.
              it.dao.beans.DaoZoom.DaoZoomCellRenderer c=(it.dao.beans.DaoZoom.DaoZoomCellRenderer)daoZoom1.getGrid().getColumnModel().getColumn(i).getCellRenderer();
              // The renderer's calls go to callBack below, whose body is empty.
              c.setCallBackClass(this);
          }
        }
    }
    private void jButton1ActionPerformed(ActionEvent evt) {
        daoZoom1.apriMascheraSelezione();
    }


    /**
     * Passes straight through to the zoom; this controls whether the selection dialog is shown.
     */
    public void setSelectionMaskVisible(boolean visible) {
        daoZoom1.setShowSelectionMask(visible);
    }


    /**
     * Default values for the selection fields, keyed by field name, such as SOGGETTO, DT_INI and
     * DT_FIN read before each query.
     */
    public void setSelectionMaskValue(Hashtable<String, Object> defvalue) {
        daoZoom1.setSelectionMaskValue(defvalue);
    }

    public void setSelectionMaskType(Hashtable deftype) {
        daoZoom1.setSelectionMaskType(deftype);
    }

    private DaoMask daoMask1;
    private DaoZoom daoZoom1;
    private JButton jButton1;
    private JPanel jPanel2;
    private JToolBar jToolBar1;

    /**
     * Target of the cell-renderer callbacks registered in daoZoom1DaoEventAfterRowLoad; the body
     * is empty.
     */
    @Override
    public void callBack(Object source, String eventName) {
        
    }

    /**
     * Exposes the zoom so that callers can configure it or read it.
     */
    public DaoZoom getDaoZoom() {
        return daoZoom1;
    }

    public DaoMask getDaoMask() {
        return daoMask1;

    }
}

/*
 * Shows a lookup window over the CAP table of postal codes, provinces, municipalities and hamlets.
 * A DaoMask holds a DaoZoom whose grid columns are declared in the constructor once initComponents
 * has built the components. Before each query the zoom fires an event carrying the values typed in
 * the selection mask, and eventExecuteQuery turns the COMUNE and PROV values into LIKE filters on
 * the SQL it hands back to the zoom. Pressing OK on the mask disposes the frame.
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

import java.awt.BorderLayout;
import java.util.Hashtable;

import javax.swing.JInternalFrame;
import javax.swing.JLabel;

import org.jdesktop.layout.GroupLayout;

@SuppressWarnings("serial")
public class BaZoCap extends JInternalFrame
{
    
    // eventi
    private DaoZoomEventBeforeExecuteQuery p_eventExecuteQuery = null;
    
    private DaoEdit daoEdit1;
    private DaoEdit daoEdit2;
    private DaoEdit daoEdit3;
    private DaoMask daoMask1;
    private DaoZoom daoZoom1;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    
    public BaZoCap()
    {
        super();
        // Must run before the column definitions below, because daoZoom1 is still null until
        // initComponents creates it.
        initComponents();
        
        // imposto la definizione delle colonne
        this.daoZoom1.addGridColumnDef(new DaoZoomGridColumnDefinition("CP_CAP", "C.A.P.", 60, "TEXT", 0));
        this.daoZoom1.addGridColumnDef(new DaoZoomGridColumnDefinition("CP_PROV", "Prov.", 40, "TEXT", 0));
        this.daoZoom1.addGridColumnDef(new DaoZoomGridColumnDefinition("CP_COMU", "Comune", 200, "TEXT", 0));
        this.daoZoom1.addGridColumnDef(new DaoZoomGridColumnDefinition("CP_COM2", "Comune 2^ parte", 200, "TEXT", 0));
        this.daoZoom1.addGridColumnDef(new DaoZoomGridColumnDefinition("CP_FRAZ", "Frazione", 200, "TEXT", 0));
        this.daoZoom1.addGridColumnDef(new DaoZoomGridColumnDefinition("CP_FRA2", "Frazione 2^ parte", 200, "TEXT", 0));
        // The selection mask is named by a fully qualified class name in a string, so renaming or
        // moving that class is not caught at compile time.
        this.daoZoom1.setSelectionMask("it.dao.atlantis.base.dialog.BaMkZoomCap");
        
    }
    
    
    /**
     *  Il metodo chiamato dal costruttore per inizializzare i componenti.
     * A volte modificato manualmente
     */
    //<editor-fold defaultstate="collapsed" desc="Codice generato dall'IDE NetBeans">
    private void initComponents()
    {
        daoMask1 = new DaoMask();
        daoZoom1 = new DaoZoom();
        jLabel1 = new JLabel();
        daoEdit1 = new DaoEdit();
        jLabel2 = new JLabel();
        daoEdit2 = new DaoEdit();
        jLabel3 = new JLabel();
        daoEdit3 = new DaoEdit();
        
        setResizable(true);
        daoMask1.setAutoCenter(true);
        daoMask1.setCaptionOk("Ok");
        daoMask1.setContainerTitle("Ricerca CAP");
        daoMask1.setHorizontalDimension(70.0);
        // With the cancel button and top bar hidden, the OK path routed to daoMask1DaoEventAfterOk
        // is the one exit wired up in this class.
        daoMask1.setShowCancelButton(false);
        daoMask1.setShowTopBar(false);
        // Of the seven mask callbacks only AfterOk does anything; the rest are empty so that the
        // listener interface is fully implemented.
        daoMask1.addDaoListener(new DaoMaskEventListener() {
            public void daoEventAfterSearch(DaoMaskEventAfterSearch evt) {
            }
            public void daoEventBeforeSearch(DaoMaskEventBeforeSearch evt) {
            }
            public void daoEventCancel(DaoMaskEventCancel evt) {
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
        daoMask1.getContentPane().setLayout(new BorderLayout());
        
        daoZoom1.setDividerLocation(310);
        // Only BeforeExecuteQuery is forwarded, and it is where the SQL for every search is built;
        // the other zoom callbacks are left empty.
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
        
        jLabel1.setText("Tipo topografico");
        
        // The three edits are bound by column name to CAP fields that have no grid column, and
        // they are read-only, so they only show values.
        daoEdit1.setDbFieldName("CP_DUGT");
        daoEdit1.setEditable(false);
        
        jLabel2.setText("Topografia");
        
        daoEdit2.setDbFieldName("CP_TOPO");
        daoEdit2.setEditable(false);
        
        jLabel3.setText("N. civico");
        
        daoEdit3.setDbFieldName("CP_NCIV");
        daoEdit3.setEditable(false);
        
        // The layout comes from the org.jdesktop.layout GroupLayout: labels in one column and
        // edits in a second column that can widen without limit from a preferred 616 pixels.
        org.jdesktop.layout.GroupLayout daoZoom1Layout = new org.jdesktop.layout.GroupLayout(daoZoom1.getContentPane());
        daoZoom1.getContentPane().setLayout(daoZoom1Layout);
        daoZoom1Layout.setHorizontalGroup(
                daoZoom1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(daoZoom1Layout.createSequentialGroup()
                .addContainerGap()
                .add(daoZoom1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(jLabel1)
                .add(jLabel2)
                .add(jLabel3))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(daoZoom1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(daoEdit2,GroupLayout.DEFAULT_SIZE, 616, Short.MAX_VALUE)
                .add(daoEdit1,GroupLayout.DEFAULT_SIZE, 616, Short.MAX_VALUE)
                .add(daoEdit3,GroupLayout.DEFAULT_SIZE, 616, Short.MAX_VALUE))
                .addContainerGap())
                );
        // Each label shares a BASELINE group with its edit so the text lines up, and the edits are
        // held at their preferred height.
        daoZoom1Layout.setVerticalGroup(
                daoZoom1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(daoZoom1Layout.createSequentialGroup()
                .addContainerGap()
                .add(daoZoom1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                .add(jLabel1)
                .add(daoEdit1,GroupLayout.PREFERRED_SIZE,GroupLayout.DEFAULT_SIZE,GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(daoZoom1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                .add(jLabel2)
                .add(daoEdit2,GroupLayout.PREFERRED_SIZE,GroupLayout.DEFAULT_SIZE,GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(daoZoom1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                .add(jLabel3)
                .add(daoEdit3,GroupLayout.PREFERRED_SIZE,GroupLayout.DEFAULT_SIZE,GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
                );
        // The zoom fills the mask's BorderLayout centre, and the mask fills the frame's, so both
        // grow with the window.
        daoMask1.getContentPane().add(daoZoom1, BorderLayout.CENTER);
        
        getContentPane().add(daoMask1, BorderLayout.CENTER);
        
        setBounds(0, 0, 759, 499);
    }// </editor-fold>
    
    private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt)
    {
        this.dispose();
    }
    
    /**
     * The event is stored in p_eventExecuteQuery before eventExecuteQuery runs, because that
     * method reads the field rather than taking a parameter; called before any such event, it
     * would find the field null.
     */
    private void daoZoom1DaoEventBeforeExecuteQuery(DaoZoomEventBeforeExecuteQuery evt)
    {
        p_eventExecuteQuery = evt;		// salvo l'evento
        eventExecuteQuery();
    }
    
    /**
     *  Metodo che intercetta l'evento per riempire la query.
     */
    public void eventExecuteQuery()
    {
        // WHERE 1=1 lets each optional filter be appended with a leading AND whether or not an
        // earlier one was added.
        String sql = "SELECT * FROM CAP WHERE 1=1 ";
        Hashtable value = p_eventExecuteQuery.getFieldValue();
        // Both keys must be present as Strings: a missing value makes trim throw a
        // NullPointerException, while a blank one just skips its filter.
        String comu = ((String) (value.get("COMUNE"))).trim();
        String prov = ((String) (value.get("PROV"))).trim();
        // Single quotes are doubled before the value is placed inside the literal; for example
        // "Sant'Angelo" gives " AND CP_COMU LIKE '%Sant''Angelo%' ", a match anywhere in the name.
        if (!comu.equals(""))
            sql += " AND CP_COMU LIKE \'%" + comu.replaceAll("'", "''") + "%\' ";
        if (!prov.equals(""))
            sql += " AND CP_PROV LIKE \'%" + prov.replaceAll("'", "''") + "%\' ";
        
        sql += " ORDER BY CP_PROV,CP_COMU";
        // The zoom receives the finished statement here; with both fields blank it is "SELECT *
        // FROM CAP WHERE 1=1  ORDER BY CP_PROV,CP_COMU".
        this.daoZoom1.setQuery(sql);
    }
    
}

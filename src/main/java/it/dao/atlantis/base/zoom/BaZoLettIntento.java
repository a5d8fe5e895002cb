/*
 * Lists declarations of intent from LETT_INTENTO in a grid inside a DaoMask, filtered by subject,
 * year and closed status taken from a selection mask. Before each query the zoom event builds SQL
 * that carries [PAR:...] markers instead of literal values, then focuses the grid. After that, the
 * first row load installs this frame as the callback target of every column renderer, and the
 * p_gridSetup flag limits this to once per query. Enter on the focused grid and a double click
 * both reach openLettera, the toolbar button reopens the selection mask, and OK or Cancel dispose
 * the frame.
 */
package it.dao.atlantis.base.zoom;

import it.dao.beans.DaoMask;
import it.dao.beans.DaoTable;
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
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Hashtable;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;

import org.jdesktop.layout.GroupLayout;

/**
 * Implements DaoCallbackInterface so that it can be handed to the grid's cell renderers in
 * daoZoom1DaoEventAfterRowLoad.
 */
@SuppressWarnings("serial")
public class BaZoLettIntento extends JInternalFrame implements DaoCallbackInterface
{
    
    private DaoMask daoMask1;
    private DaoZoom daoZoom1;
    
    /**
     * True before the first row load after each query: daoZoom1DaoEventBeforeExecuteQuery sets it
     * and daoZoom1DaoEventAfterRowLoad clears it after wiring the renderers.
     */
    private boolean p_gridSetup = true;
    private JButton jButton1;
    private JPanel jPanel2;
    private JToolBar jToolBar1;
    
    /**
     * Costruttore
     */
    public BaZoLettIntento()
    {
        super();
        // Must come first, since the grid lookups below use daoZoom1, which initComponents
        // creates.
        initComponents();
        
        // imposto la definizione delle colonne
        this.daoZoom1.addGridColumnDef(new DaoZoomGridColumnDefinition("LI_NPROGR", "N. progr.", 65, "NUMERIC_INTEGER", 0));
        this.daoZoom1.addGridColumnDef(new DaoZoomGridColumnDefinition("LI_ANNO", "Esercizio", 60, "TEXT", 0));
        this.daoZoom1.addGridColumnDef(new DaoZoomGridColumnDefinition("LI_DATA_REG", "Data Reg", 90, "DATE", 0));
        this.daoZoom1.addGridColumnDef(new DaoZoomGridColumnDefinition("LI_NPROGR_CLI", "N. lett. cli.", 190, "TEXT", 0));
        this.daoZoom1.addGridColumnDef(new DaoZoomGridColumnDefinition("LI_DATA_CLI", "Data lett. cli.", 95, "DATE", 0));
        this.daoZoom1.addGridColumnDef(new DaoZoomGridColumnDefinition("LI_CHIUSA", "Chiusa", 60, "TEXT", 0));
        this.daoZoom1.addGridColumnDef(new DaoZoomGridColumnDefinition("LI_NOTE", "Note", 250, "TEXT", 0));
        
        // Apri lettera con invio o doppio clic
        KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
        // Enter is bound through the grid's own WHEN_FOCUSED input map under the action key
        // "openLettera", so it fires only while the grid itself has focus.
        DaoTable tbl = this.daoZoom1.getGrid();
        Action open = new AbstractAction() {
            public void actionPerformed(ActionEvent ae) {
                openLettera();
            }
        };
        tbl.getActionMap().put("openLettera", open);
        // The string key links this input map entry to the action stored in the action map on the
        // line above; both must use the same name.
        tbl.getInputMap(JComponent.WHEN_FOCUSED).put(keyStroke, "openLettera");
        
    }  
    
    private void initComponents()
    {
        daoMask1 = new DaoMask();
        jPanel2 = new JPanel();
        jToolBar1 = new JToolBar();
        jButton1 = new JButton();
        daoZoom1 = new DaoZoom();
        
        // The frame does not close itself; disposal happens only in the mask's AfterOk and Cancel
        // handlers.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        daoMask1.setAutoCenter(true);
        daoMask1.setCaptionCancel("Chiudi");
        daoMask1.setCaptionOk("Conferma");
        daoMask1.setContainerTitle("Elenco dichiarazioni d'intento");
        // The zoom gets first focus, which puts keyboard input near the grid where Enter is bound.
        daoMask1.setFirstComponentFocus(daoZoom1);
        daoMask1.setShowTopBar(false);
        // Cancel and AfterOk are forwarded, and both end in dispose; the other mask callbacks are
        // empty.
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
        
        jButton1.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
        // getResource returns null if the icon is not on the classpath, and ImageIcon then throws
        // a NullPointerException, so the path must match the packaged resource.
        jButton1.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_text_list_bullets.png"))); // NOI18N
        jButton1.setText("Cambia selezione");
        jButton1.setToolTipText("Cambia conto...");
        jButton1.setFocusPainted(false);
        // Not focusable, so clicking it does not take keyboard focus away from the grid.
        jButton1.setFocusable(false);
        // Minimum, preferred and maximum sizes are all 160 by 32, so the toolbar cannot stretch or
        // shrink the button.
        jButton1.setMaximumSize(new Dimension(160, 32));
        jButton1.setMinimumSize(new Dimension(160, 32));
        jButton1.setPreferredSize(new Dimension(160, 32));
        jButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });
        jToolBar1.add(jButton1);
        
        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
                jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jToolBar1,GroupLayout.DEFAULT_SIZE,757,Short.MAX_VALUE)
                );
        jPanel2Layout.setVerticalGroup(
                jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jPanel2Layout.createSequentialGroup()
                .add(jToolBar1,GroupLayout.PREFERRED_SIZE,25,GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
                );
        
        daoZoom1.setDividerLocation(201);
        // Enter is not left to the zoom as a confirm key; the constructor binds it on the grid to
        // openLettera instead.
        daoZoom1.setEnterAsConfirm(false);
        daoZoom1.setInterceptDoubleClick(true);
        // Starts with an empty query; the real SQL is set in daoZoom1DaoEventBeforeExecuteQuery
        // each time a search runs.
        daoZoom1.setQuery("");
        daoZoom1.setSelectionMask("it.dao.atlantis.base.dialog.BaMkZoomLettIntento");
        daoZoom1.setBorder(BorderFactory.createEmptyBorder(1, 10, 1, 10));
        // Two callbacks are forwarded: BeforeExecuteQuery builds the SQL and AfterRowLoad wires
        // the renderers; the others are empty.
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
        // Clicks on the zoom go to daoZoom1MouseClicked, which reacts only to a double click.
        daoZoom1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                daoZoom1MouseClicked(evt);
            }
        });
        // The zoom's own content pane holds no components; its groups only give it a size from
        // zero up to the maximum, with a preferred height of 25.
        GroupLayout daoZoom1Layout = new GroupLayout(daoZoom1.getContentPane());
        daoZoom1.getContentPane().setLayout(daoZoom1Layout);
        daoZoom1Layout.setHorizontalGroup(
                daoZoom1Layout.createParallelGroup(GroupLayout.LEADING)
                .add(0,0, Short.MAX_VALUE)
                );
        daoZoom1Layout.setVerticalGroup(
                daoZoom1Layout.createParallelGroup(GroupLayout.LEADING)
                .add(0,25, Short.MAX_VALUE)
                );
        
        // The toolbar panel sits on top at a fixed 25 pixels, with a related gap below it, and the
        // zoom takes all remaining height and the full width.
        GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        daoMask1Layout.setHorizontalGroup(
                daoMask1Layout.createParallelGroup(GroupLayout.LEADING)
                .add(daoZoom1,GroupLayout.DEFAULT_SIZE,GroupLayout.DEFAULT_SIZE,Short.MAX_VALUE)
                .add(daoMask1Layout.createSequentialGroup()
                .add(jPanel2,GroupLayout.DEFAULT_SIZE,GroupLayout.DEFAULT_SIZE,Short.MAX_VALUE)
                .addContainerGap())
                );
        daoMask1Layout.setVerticalGroup(
                daoMask1Layout.createParallelGroup(GroupLayout.LEADING)
                .add(daoMask1Layout.createSequentialGroup()
                .add(jPanel2,GroupLayout.PREFERRED_SIZE,25,GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(daoZoom1,GroupLayout.DEFAULT_SIZE,GroupLayout.DEFAULT_SIZE,Short.MAX_VALUE))
                );
        
        getContentPane().add(daoMask1, BorderLayout.CENTER);
        
        setBounds(0, 0, 779, 336);
    }
    
    // <editor-fold defaultstate="collapsed" desc="eventi della mascherina">
    private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt)
    {
        this.dispose();
    }
    
    private void daoMask1DaoEventCancel(DaoMaskEventCancel evt)
    {
        this.dispose();
    }
    
    // </editor-fold>
    
    @SuppressWarnings("unchecked")
    private void daoZoom1DaoEventBeforeExecuteQuery(DaoZoomEventBeforeExecuteQuery evt)
    {
        // Re-armed on every search so that the first row load of the new result wires the
        // renderers again.
        this.p_gridSetup = true;
        String filtroSoggetto = "", filtroAnno = "", filtroStato = "";
        // The three values are cast to String, and equals is called on them, so each key must be
        // present; a missing one throws a NullPointerException.
        Hashtable value = evt.getFieldValue();
        String soggetto = (String) (value.get("SOGGETTO"));
        String anno = (String) (value.get("ANNO"));
        String stato = (String) (value.get("STATO"));
        
        // A filter is added only for a non-blank value, and each one holds a [PAR:NAME] marker
        // named like the mask key rather than the value itself.
        if (!soggetto.equals(""))
        {
            filtroSoggetto = " AND LI_CODCLI=[PAR:SOGGETTO]";
        }
        if (!anno.equals(""))
        {
            filtroAnno = " AND LI_ANNO=[PAR:ANNO]";
        }
        if (!stato.equals(""))
        {
            filtroStato = " AND LI_CHIUSA=[PAR:STATO]";
        }
        // For example, with SOGGETTO filled and ANNO and STATO blank, the WHERE clause becomes
        // "LI_FILTER = [PAR:SYS_FILTER]  AND LI_CODCLI=[PAR:SOGGETTO]". The seven selected columns
        // match the seven grid definitions in the constructor, and the LEFT JOIN keeps letters
        // with no matching subject.
        String sql =
                "SELECT L.LI_NPROGR, "
                + "       L.LI_ANNO, "
                + "       L.LI_DATA_REG, "
                + "       L.LI_NPROGR_CLI, "
                + "       L.LI_DATA_CLI,"
                + "       L.LI_CHIUSA, "
                + "       L.LI_NOTE "
                + " FROM LETT_INTENTO L "
                + " LEFT JOIN SOGGETTI S "
                + "         ON L.LI_FILTER = S.SO_FILTER "
                + "        AND L.LI_CODCLI = S.SO_CODICE "
                + " WHERE LI_FILTER = [PAR:SYS_FILTER] "
                + filtroSoggetto
                + filtroAnno
                + filtroStato
                + " ORDER BY LI_ANNO DESC, "
                + "       LI_NPROGR DESC";
        
        this.daoZoom1.setQuery(sql);
        // Moves focus to the zoom after the query is set, where Enter and double click open the
        // current row.
        DaoClassInfo.requestFocus(this.daoZoom1);
    }
    
    private void daoZoom1MouseClicked(java.awt.event.MouseEvent evt)
    {
        // getClickCount is 2 only on the second click of a double click, so single clicks are
        // ignored here.
        if (evt.getClickCount() == 2)
            openLettera();
    }
    
    private void daoZoom1DaoEventAfterRowLoad(DaoZoomEventAfterRowLoad evt)
    {
        // Runs once per query, on the first row loaded after daoZoom1DaoEventBeforeExecuteQuery
        // has set the flag.
        if (this.p_gridSetup)
        {
            // questo codice viene eseguito solo la prima volta
            this.p_gridSetup = false;
            
            // imposto questa classe come callback dei renderer delle colonne
            DaoZoom.DaoZoomCellRenderer c;
            // Every column's renderer is cast to DaoZoom.DaoZoomCellRenderer; a column with any
            // other renderer would throw a ClassCastException here.
            for (int k = 0; k < daoZoom1.getGrid().getColumnModel().getColumnCount(); k++)
            {
                c = (DaoZoom.DaoZoomCellRenderer) (daoZoom1.getGrid().getColumnModel().getColumn(k).getCellRenderer());
                c.setCallBackClass(this);
            }
        }
    }
    
    /**
     * Metodo chiamato quando si clicca sul bottone di richiamo alla maschera di
     * selezione.
     */
    private void jButton1ActionPerformed(ActionEvent evt)
    {
        // Wired to the toolbar button, so the user can change the filters without closing the
        // list.
        this.daoZoom1.apriMascheraSelezione();
    }
    
    /**
     * mostra o nasconde la finestra di selezione
     * 
     * @param visible
     *            <i>boolean</i> se true, visibile
     */
    public void setSelectionMaskVisible(boolean visible)
    {
        // Passes the setting straight to daoZoom1; this frame keeps no state of its own for it.
        this.daoZoom1.setShowSelectionMask(visible);
    }
    
    /**
     * assegna alla maschera di ricerca valori preimpostati
     * 
     * @param defvalue
     *            <i>Hashtable</i> valori
     */
    public void setSelectionMaskValue(Hashtable<String, Object> defvalue)
    {
        // Passes the preset values to daoZoom1, whose query event later reads them back under keys
        // such as SOGGETTO, ANNO and STATO.
        this.daoZoom1.setSelectionMaskValue(defvalue);
    }
    
    /**
     * assegna alla maschera di ricerca i tipi di dato dei valori
     * 
     * @param deftype
     *            <i>Hashtable</i> valori
     */
    public void setSelectionMaskType(Hashtable deftype)
    {
        // Passes the value types to the zoom unchanged, alongside the values from
        // setSelectionMaskValue.
        this.daoZoom1.setSelectionMaskType(deftype);
    }
    
    // <editor-fold defaultstate="collapsed" desc=" * GESTIONE CALLBACK ">
    
    /**
     * Implementazione dell'interfaccia <tt>DaoCallbackInterface</tt>. Riceve le
     * richieste di callback dai renderer della griglia; non esegue nulla.
     * 
     * @param source
     *            l'oggetto che ha richiesto la callback
     * @param eventName
     *            stringa che determina l'evento
     */
    public void callBack(Object source, String eventName)
    {
    }
    // </editor-fold>
    
    // <editor-fold defaultstate="collapsed" desc=" * APRE una lettera di intento ">
    private void openLettera()
    {
        this.daoZoom1.getRow(this.daoZoom1.getCurRow());
    }
    // </editor-fold>
    
    // <editor-fold defaultstate="collapsed" desc=" * GET/SET ">
    /**
     * Ritorna l'oggetto daoZoom1 di questa classe
     * 
     * @return
     */
    public DaoZoom getDaoZoom()
    {
        // Gives callers direct access to the zoom, for example to preset the mask before the frame
        // is shown.
        return this.daoZoom1;
    }
    
    /**
     * Ritorna l'oggetto daoMask1 di questa classe
     * 
     * @return
     */
    public DaoMask getDaoMask()
    {
        // Gives callers direct access to the mask, for example to read its setup filter or
        // buttons.
        return this.daoMask1;
    }
    // </editor-fold>
    
}

/*
 * Shows, inside a collapsible dashboard pane, a table of internal messages for the logged-in user,
 * and lets the user create, open or close one. refresh runs the message query on a SwingWorker
 * thread. Then, on the event thread, it swaps in a new table model whose rows are coloured by
 * message type and struck through when closed. p_data keeps that last result, so the open and
 * close actions can map a selected row to its message code. Settings such as titolo, stato, quali
 * and refresh are read from and written to the parent pane, and the configuration dialog rewrites
 * them and triggers a refresh.
 */
package it.dao.atlantis.base.dash.gadget;

import com.jidesoft.dashboard.Gadget;
import com.jidesoft.dashboard.GadgetComponent;

import it.dao.atlantis.Main;
import it.dao.atlantis.base.archivi.BaAnMessaggi;
import it.dao.atlantis.base.dash.CollapsiblePaneGadgetComponent;
import it.dao.atlantis.base.dash.gadget.dialog.BaDshMkMessaggiInterni;
import it.dao.atlantis.base.data.entity.BaEnMessaggio;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.beans.DaoMask;
import it.dao.data.DaoQuery;
import it.dao.data.DatabaseManager;
import it.dao.data.entity.FrwEnUser;
import it.dao.table.DaoTableColumnDefinition;
import it.dao.table.DaoVectorTableModel;
import it.dao.util.DaoBeansUtil;
import it.dao.util.DaoCallbackInterface;
import it.dao.util.DaoList;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.font.TextAttribute;
import java.sql.Connection;
import java.sql.Types;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ScheduledExecutorService;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

/**
 * Acts both as a dashboard gadget component and as a callback target for the message mask it
 * opens.
 */
public class BaDshMessaggiInterni extends javax.swing.JPanel implements BaDshBaseGadgetInterface, GadgetComponent,DaoCallbackInterface{

	private CollapsiblePaneGadgetComponent p_parent;
	private ScheduledExecutorService p_service;
	/**
	 * Loaded once from the classpath when the gadget is built; getIcon returns this same instance.
	 */
	private Icon p_icon = new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/email.png"));
	private Main p_main;
	private Vector<DaoTableColumnDefinition> p_colDef;
	private String[] p_colNames = null;
	/**
	 * Last query result, in the order the query returned it. It is written only inside the
	 * invokeAndWait block of refresh, and read by the open and close actions with the table's
	 * selected row index. It is null until the first refresh completes, so the new-message notice
	 * is skipped on the first load.
	 */
	private DaoList p_data;
	/**
	 * Set by each refresh on the worker thread and bound into the query; p_grp becomes an empty
	 * string when no user record is found.
	 */
	private String p_user, p_grp;
	private javax.swing.JButton cmdChiudi;
	private javax.swing.JButton cmdNew;
	private javax.swing.JButton cmdOpen;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JScrollPane jScrollPane2;
	private javax.swing.JToolBar.Separator jSeparator1;
	private javax.swing.JToolBar.Separator jSeparator2;
	private javax.swing.JToolBar jToolBar1;
	private  it.dao.beans.DaoTable table;
	
	/**
	 * initComponents must run first because it creates table; p_parent must be set before any
	 * refresh, since refresh reads settings and sets the title through it.
	 */
	public BaDshMessaggiInterni(CollapsiblePaneGadgetComponent parent) {
		
		initComponents();
		p_parent = parent;
		p_main = (Main) DaoSingletonObjectProvider.getJMainFrame();
		table.setSortable(true);
		// Single selection lets the open and close actions rely on one getSelectedRow value.
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		
		
	}
	/**
	 * Builds a toolbar with new, open and close buttons above a scrolling table; the empty initial
	 * DefaultTableModel is replaced on every refresh.
	 */
	private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        jToolBar1 = new javax.swing.JToolBar();
        cmdNew = new javax.swing.JButton();
        jSeparator1 = new javax.swing.JToolBar.Separator();
        cmdOpen = new javax.swing.JButton();
        jSeparator2 = new javax.swing.JToolBar.Separator();
        cmdChiudi = new javax.swing.JButton();
        jScrollPane2 = new javax.swing.JScrollPane();
        table = new it.dao.beans.DaoTable();

        setLayout(new java.awt.BorderLayout());

        jPanel1.setLayout(new java.awt.GridLayout(1, 3));

        jToolBar1.setRollover(true);

        cmdNew.setIcon(new javax.swing.ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/email_add.png"))); // NOI18N
        cmdNew.setToolTipText("Nuovo messaggio");
        cmdNew.setFocusable(false);
        cmdNew.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        cmdNew.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        cmdNew.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdNewActionPerformed(evt);
            }
        });
        jToolBar1.add(cmdNew);
        jToolBar1.add(jSeparator1);

        cmdOpen.setIcon(new javax.swing.ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/email_open.png"))); // NOI18N
        cmdOpen.setToolTipText("Apri");
        cmdOpen.setFocusable(false);
        cmdOpen.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        cmdOpen.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        cmdOpen.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdOpenActionPerformed(evt);
            }
        });
        jToolBar1.add(cmdOpen);
        jToolBar1.add(jSeparator2);

        cmdChiudi.setIcon(new javax.swing.ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/email_delete.png"))); // NOI18N
        cmdChiudi.setToolTipText("Imposta come \"chiuso\"");
        cmdChiudi.setFocusable(false);
        cmdChiudi.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        cmdChiudi.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        cmdChiudi.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdChiudiActionPerformed(evt);
            }
        });
        jToolBar1.add(cmdChiudi);

        jPanel1.add(jToolBar1);

        add(jPanel1, java.awt.BorderLayout.PAGE_START);

        table.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {

            }
        ));
        table.setShowHorizontalLines(false);
        table.setShowVerticalLines(false);
        table.getTableHeader().setReorderingAllowed(false);
        // A double click opens the selected message, the same as the open button.
        table.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                tableMouseClicked(evt);
            }
        });
        jScrollPane2.setViewportView(table);

        add(jScrollPane2, java.awt.BorderLayout.CENTER);
    }

    private void cmdNewActionPerformed(java.awt.event.ActionEvent evt) {
         nuovoMessaggio();
    }

    private void cmdOpenActionPerformed(java.awt.event.ActionEvent evt) {
         apriMessaggio();
    }

    private void tableMouseClicked(java.awt.event.MouseEvent evt) {
         if (evt.getClickCount() == 2) {
            //apro il messaggio se c'è un doppio click...
            apriMessaggio();
        }
    }

    private void cmdChiudiActionPerformed(java.awt.event.ActionEvent evt) {
        // getSelectedRow gives -1 when nothing is selected, and then nothing happens.
        int sel = table.getSelectedRow();
        if (sel != -1) {
            //Recupero l'id del messaggio selezionato
            Integer nMess = DaoNumeric.toInteger(p_data.getValue(sel,0));
            
            //Instanzio una nuova entità
            BaEnMessaggio enMess= new BaEnMessaggio(nMess); 
                
            // Only an existing record is changed: MSG_STATO becomes C and the record is saved.
            // refresh then re-queries, so the row is redrawn struck through, or is no longer
            // listed if the configured state filter excludes closed messages.
            if(enMess.Exists()){
                //se esiste pongo lo stato a "chiuso" e salvo la modifica;
                enMess.SetField("MSG_STATO", "C"); 
                enMess.Save();
                //Aggiorno la tabella per far si che il messaggio sia presentato "barrato"
                refresh();
            }
        }
    }
  
	@Override
	public void showCofiguration() {
		
		// The configuration mask receives the current settings cast to HashMap, so a settings map
		// of another type would throw ClassCastException here.
		BaDshMkMessaggiInterni setup =  new BaDshMkMessaggiInterni((HashMap) this.getSettings());
		DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(setup);
		
		//recupero il DaoMask della maschera di configurazione
        DaoMask dm = DaoBeansUtil.getDaoMask(setup);
		setup.setVisible(true);

		// Settings are stored in the parent and the gadget re-queried only when the mask reports
		// confirmation; otherwise the old settings stay in force.
		if(dm.isConfirmed()){
        	this.setSettings(setup.getSettings());
            this.refresh();
            
        
        }
	}

	@Override
	public void refresh() {
		
		 // The query runs in doInBackground, on the SwingWorker thread. The rebuild of the table
		 // model is handed to the event thread. Only revalidate runs in done.
		 SwingWorker w = new SwingWorker() {

		    @Override
            protected Object doInBackground() throws Exception {
            	// A non-blank titolo setting replaces the pane title; the change is posted to the
            	// event thread because this code runs on the worker thread.
            	String titolo = DaoString.getNotNullString(getSettings().get("titolo")).trim();
            	if (!titolo.equals("")){
                    SwingUtilities.invokeLater(() -> p_parent.setTitle(titolo));
                }
            // try-with-resources closes the connection whether the query succeeds or throws. Every
            // exception, including the null-connection case below, is caught further down and
            // shown as an error message.
            try (Connection conn = DatabaseManager.getConnection()) {
            	String ditta = DaoSingletonObjectProvider.getJMainFrame().getSetupFilter();
                    if (conn == null){
                        throw new Exception("Impossibile aprire la connessione per gadget: " + titolo);
                    }
                    //recupero l'username dal mainframe
                    p_user= UtSingletonObjectProvider.getMainframe().getUsername();
                    
                    //Recupero l'enFisso User per estrarre il gruppo utente
                    FrwEnUser enUsr = new FrwEnUser(conn, p_user);
                    // The group code comes from the user record's US_IDGRP and is needed for the
                    // group-addressed branch of the filter.
                    if (enUsr.Exists()){
                        p_grp = enUsr.GetFieldString("US_IDGRP").trim();
                    }else{
                        p_grp = "";
                    }
            
            //Recupero due variabili
            String stato= DaoString.getNotNullString(getSettings().get("stato")).trim();
            String quali = DaoString.getNotNullString(getSettings().get("quali")).trim();
            
             //metto in una nuova stringa l'appendice di partenza per il filtro
            String where ="";
            
            //filtro per stato solo se impostato nella configurazione
            		if(!stato.equals("")){
            			where = where  + " AND MA.MSG_STATO = [PAR:STATO] ";
            		}
            		
        			// With an empty quali setting, the list holds messages sent to everyone (empty
        			// MSG_TIPODEST), to the user's group, or to the user. Any other value limits
        			// the list to messages whose MSG_CODUSER is this user.
        			if (quali.equals("")) {
        				//eseguo questa parte solo se i messaggi da visualizzare sono quelli miei e dei miei gruppi
                            where = where + " AND (MA.MSG_TIPODEST = '' "
                                    + "OR (MA.MSG_TIPODEST = 'G' AND MA.MSG_CODGRP_DEST = [PAR:DEST_GRP]) "
                                    + "OR (MA.MSG_TIPODEST = 'U' AND MA.MSG_CODUSER_DEST = [PAR:DEST_USR])) ";
                        }
        			else{
                        //Nel caso volessi solo i miei allora eseguo il where modificato
                            where = where + " AND MA.MSG_CODUSER = [PAR:COD_USR] ";
                        }

        			//query dei messaggi da mostrare nel gadget
                    String sql="SELECT "
        			+ "       MA.MSG_CODICE, "
        			+ "       MA.MSG_OGGETTO, "
        			+ "       MT.MST_DESCR, "
        			+ "       MT.MST_COLORE, "
        			+ "       MA.MSG_STATO "
        			+ "FROM MESSAGGI_ANAG MA "
        			+ "  INNER JOIN MESSAGGI_TIPO MT "
        			+ "          ON (MA.MSG_FILTER = MT.MST_FILTER "
        			+ "         AND MA.MSG_CODTIPO = MT.MST_CODICE) "
        			+ "WHERE 1=1 AND MA.MSG_FILTER = [PAR:FILTER] "
        			+ "AND CASE WHEN MA.MSG_DTINI IS NOT NULL THEN CURRENT_DATE >= MA.MSG_DTINI ELSE 1=1 END "
        			+ "AND CASE WHEN MA.MSG_DTFIN IS NOT NULL THEN CURRENT_DATE <= MA.MSG_DTFIN ELSE 1=1 END "
        			+where
        			+ "ORDER BY MT.MST_PRIORITA DESC ";
                    // [PAR:NAME] placeholders are bound by name through addParameter, and every
                    // parameter is added even when the built where clause does not use it. The
                    // CASE conditions keep a message when its start or end date is null; otherwise
                    // today must fall inside the range.
                    DaoQuery dq = new DaoQuery(conn, sql);
                    
                    //aggiuto i parametri che mi servono da passare all query
                    dq.addParameter("FILTER", ditta, Types.VARCHAR);
                    dq.addParameter("DEST_GRP", p_grp, Types.VARCHAR);
                    dq.addParameter("DEST_USR", p_user, Types.VARCHAR);
                    dq.addParameter("COD_USR", p_user, Types.VARCHAR);
                    // STATO binds C when the setting is C and an empty string for any other value.
                    // For example, stato "A" filters on MSG_STATO = '', while stato "C" lists only
                    // closed messages; an empty setting adds no state condition at all.
                    dq.addParameter("STATO", stato.equals("C")?"C":"", Types.VARCHAR);
                    
                    // The notice needs a previous result that has fewer rows than the new one and
                    // a different string form. For example, 3 rows before and 4 now shows it,
                    // while 4 and 4, or a first load, does not.
                    DaoList dl = dq.getDaoList();
                    //se ci sono più messaggi rispetto all'aggiornamento precedente avviso l'utente
                    if(p_data != null && p_data.size()<dl.size() && !p_data.toString().equals(dl.toString())){
                            DaoSingletonObjectProvider.getJMainFrame().showMessage("Sono disponibili nuovi messaggi",3,false,true);
                    }
                    // invokeAndWait blocks the worker until the event thread has replaced p_data,
                    // the renderer and the model, so done's revalidate always follows the new
                    // model.
                    SwingUtilities.invokeAndWait(() -> {
                    p_data = dl;  //sostituisco il p_data con il risultato della query

                    DaoVectorTableModel model = new DaoVectorTableModel(dl);
                    table.setDefaultRenderer(Object.class, new DefaultTableCellRenderer() {
                        @Override
                        public Component getTableCellRendererComponent(JTable table, Object value,boolean isSelected, boolean hasFocus, int row, int column) {
                            //richiamo la funzione nativa per comporre il renderer, da agganciare
                            Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                            // Column 3 holds the type colour as an integer, which new Color(int)
                            // reads as 0xRRGGBB; the renderer reads the dl captured by this
                            // refresh.
                            int colore = DaoNumeric.toInteger(dl.getValue(row,3));
                            if(!isSelected){//se non è selezionato
                                c.setBackground(new Color(colore));//  Colore riga
                                c.setForeground(new Color(0,0,0));//  Colore testo
                            } else { //elemento selezionato
                                // A selected row shows the complement of its colour with white
                                // text; for example, 0xFFCC00, which is (255,204,0), becomes
                                // (0,51,255).
                                Color tmpCol = new Color(colore);
                                int red = tmpCol.getRed();
                                int green = tmpCol.getGreen();
                                int blue = tmpCol.getBlue();
                                c.setBackground(new Color(255-red,255-green,255-blue));//Colore neg. sfondo
                                c.setForeground(new Color(255,255,255));//Colore neg. testi
                            }
                            //impostazioni particolari per messaggi chiusi
                            String stato = DaoString.getNotNullString(dl.getValue(row,4)).trim();
                            // Closed messages, with state C in column 4, get a copy of the current
                            // font with strike-through turned on.
                            if(stato.equals("C")){
                                Font font = c.getFont();
                                Map attributes = font.getAttributes();
                                attributes.put(TextAttribute.STRIKETHROUGH, TextAttribute.STRIKETHROUGH_ON);
                                Font newFont = new Font(attributes);
                                c.setFont(newFont);
                            }
                            return c;
                        }
                    });
                    
                    String[] colName = {"Cod.", "Oggetto", "Tipo","Colore","Stato"};
                    model.setColumnsName(colName);
                    table.setModel(model);
                    // An empty result swaps in a plain model with the same five column names, so
                    // the column model below still has indexes 0 to 4 to size.
                    if(dl.isEmpty()){
                        table.setModel(new DefaultTableModel(colName, 0));
                    } 
        			
        			// Columns 0, 3 and 4 (code, colour and state) are hidden by forcing their
        			// width to zero but stay in the model, where the renderer and the actions read
        			// them; only subject and type are visible.
        			table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        			TableColumnModel colModel = table.getColumnModel();
        			colModel.getColumn(0).setMinWidth(0);
        			colModel.getColumn(0).setMaxWidth(0); 
        			colModel.getColumn(0).setPreferredWidth(0);
        			colModel.getColumn(1).setMinWidth(60);
        			colModel.getColumn(1).setMaxWidth(1000); 
        			colModel.getColumn(1).setPreferredWidth(350);
        			colModel.getColumn(2).setMinWidth(60);
        			colModel.getColumn(2).setMaxWidth(1000); 
        			colModel.getColumn(2).setPreferredWidth(200);
                    colModel.getColumn(3).setMinWidth(0);
        			colModel.getColumn(3).setMaxWidth(0); 
        			colModel.getColumn(3).setPreferredWidth(0);
                    colModel.getColumn(4).setMinWidth(0);
        			colModel.getColumn(4).setMaxWidth(0); 
        			colModel.getColumn(4).setPreferredWidth(0);
                    });
                    
                }
                catch(Exception ex){
                    // The error text carries the exception message, such as the connection failure
                    // message built above with the gadget title.
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
                }
                finally{
                	// Runs after both success and failure of the query.
                	UtSingletonObjectProvider.removeEnFissi();
                }
                return null;
            }
                
            @Override
            protected void done() {
                // done runs on the event thread after doInBackground returns, so the relayout
                // happens there.
                revalidate();
            }
        };
        
        w.execute();
	}

	@Override
	public String getTitle() {
		
		// Reads the title setting and falls back to Messaggi when it is blank.
		String data = DaoString.getNotNullString(this.getSettings().get("title"));
        if (!data.equals("")){
            return data;
        }
        else{
            return "Messaggi";
        }
	}

	@Override
	public Dimension getDimension() {
		
		return new Dimension(200, 200);
	}

	@Override
	public Icon getIcon() {
		
		return p_icon;
	}

	@Override
	public int getRefreshInterval() {
		
		// A positive refresh setting is used as is, while blank, zero or negative falls back to 5.
		// A non-numeric value makes Integer.parseInt throw NumberFormatException here.
		String data = DaoString.getNotNullString(this.getSettings().get("refresh"));
        if (!data.equals("") && Integer.parseInt(data)>0){
            return Integer.parseInt(data);
        }
        else{
            return 5;
        }
	}

	@Override
	public Gadget getGadget() {
		
		return null;
	}

	@Override
	public Map<String, String> getSettings() {
		
		// Settings are read from and written to the parent pane, so refresh, the configuration
		// dialog and these getters all go through it.
		return p_parent.getSettings();
	}

	@Override
	public void setSettings(Map<String, String> arg0) {
		
		p_parent.setSettings(arg0);
	}

	@Override
	public ScheduledExecutorService getScheduler() {
		
		// Returns whatever setScheduler last stored, or null before it is called.
		return p_service;
	}

	@Override
	public void setScheduler(ScheduledExecutorService scheduler) {
		 p_service = scheduler;	
	}
	
	/*
	Apre la maschera per creare un nuovo messaggio dalla dashboard
	 */
	private void nuovoMessaggio() {
        BaAnMessaggi mess = new BaAnMessaggi();
        // Passes this gadget to the new mask; callBack below disposes a BaAnMessaggi source that
        // reports NEW_MSG.
        mess.setCreaMessaggioDaDashboard(this);
        DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(mess);
        mess.setVisible(true);
    }
	
	
	/*
     Apre il messaggio selezionato nella tabella.
     */
    private void apriMessaggio() {
        int sel = table.getSelectedRow();
        
        if (sel != -1) {       
            // The selected row index looks up the message code in column 0 of p_data, and the mask
            // is opened keyed by MSG_CODICE.
            Integer nMess = DaoNumeric.toInteger(p_data.getValue(sel,0));
            Hashtable<String, Object> ht = new Hashtable<>();
            ht.put("MSG_CODICE",nMess);
            BaAnMessaggi mess = new BaAnMessaggi(ht);
            DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(mess);
            mess.setVisible(true);
        }
    }

	@Override
	public void callBack(Object source, String eventName) {
		// Only a BaAnMessaggi source with the trimmed event name NEW_MSG is handled: that mask is
		// disposed. Every other event is ignored, and the gadget is not refreshed here.
		if (source!=null){
            if (source instanceof BaAnMessaggi){
                if (DaoString.getNotNullString(eventName).trim().equals("NEW_MSG")){
                    BaAnMessaggi tmp = (BaAnMessaggi)source;
                    tmp.dispose();
                    return;
                }
            }
        }
    }

}

/*
 * Builds a per-user dashboard window that fills the main desktop and offers gadgets chosen by
 * installed modules, licence data and country. The constructor fills an ordered map of HTML labels
 * to gadget class names, registers one palette gadget per entry, and then builds the tab pane and
 * a first dashboard inside a borderless, maximised internal frame. Gadget classes are instantiated
 * by reflection and wrapped in a collapsible pane and then a resizable component, and a per-gadget
 * scheduler refreshes them. The layout is saved as JSON in a REGISTRO row keyed DASH_ plus the
 * upper-cased user, and changed values are backed up under dated keys. The flag
 * p_interactiveCreateDashboard is shared by createDashboard, load and the manager overrides to
 * suppress the name prompt and the delete confirmation.
 */
package it.dao.atlantis.base.dash;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.jidesoft.dashboard.AbstractGadget;
import com.jidesoft.dashboard.Dashboard;
import com.jidesoft.dashboard.DashboardPersistenceUtils;
import com.jidesoft.dashboard.DashboardTabbedPane;
import com.jidesoft.dashboard.Gadget;
import com.jidesoft.dashboard.GadgetComponent;
import com.jidesoft.dashboard.GadgetEvent;
import com.jidesoft.dashboard.GadgetListener;
import com.jidesoft.dashboard.GadgetManager;
import com.jidesoft.dashboard.GadgetPalette;
import com.jidesoft.pane.CollapsiblePaneTitleButton;

import it.dao.atlantis.Main;
import it.dao.atlantis.base.dash.gadget.BaDshBaseGadgetInterface;
import it.dao.atlantis.base.data.entity.BaEnRegistro;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.data.DaoQuery;
import it.dao.data.entity.FrwEnLicenza;
import it.dao.util.DaoDialog;
import it.dao.util.DaoList;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.util.log.DaoLogger;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.beans.PropertyVetoException;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.plaf.basic.BasicInternalFrameUI;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.io.output.ByteArrayOutputStream;
import org.xml.sax.SAXException;

/**
 * Owns one internal frame, its gadget manager and its tab pane, and everything is wired in the
 * constructor, so the getters only return the built objects.
 */
public class AltDashboard {
    private String p_registroName;
    private String p_user;
    private JInternalFrame p_frameContainer;
    private final GadgetManager p_gadgetManager;
    private DashboardTabbedPane p_tabPane;
    /**
     * While true, the manager overrides ask for a name on add and for confirmation on remove, and
     * createDashboard and load clear it for programmatic changes.
     */
    private boolean p_interactiveCreateDashboard=true;
    /**
     * The keys serve as both the visible palette label and the gadget key, and the values are
     * fully qualified class names for createObject. Insertion order is kept, so the palette lists
     * gadgets in the order of the put calls below.
     */
    private LinkedHashMap<String,String> p_mapsGadget=new LinkedHashMap<String,String>();
        
    /**
     * Steps depend on order: the map must be full before gadgets are registered, and p_tabPane
     * must exist before the first createDashboard, which calls p_tabPane.createDashboard.
     */
    public AltDashboard(String user){
        Main mn=(Main)DaoSingletonObjectProvider.getJMainFrame();
        FrwEnLicenza lic=new FrwEnLicenza();
        // The licence field is read with an empty default and compared against two fixed codes to
        // decide whether the first gadget is offered.
        String piva=(String)lic.GetField("LT_PIVACOE", "");
        if(piva.equals("07182490966") || piva.equals("SMEVOSO"))
            p_mapsGadget.put("<html><center>Sincro<br>SmartTrace<center></html>", "it.dao.atlantis.personal.morosina.dash.gadget.MoroDshSyncro");
        if(mn.isModuleInstalled("P_PL40"))
            p_mapsGadget.put("<html><center>Monitor<br>produzione<center></html>", "it.dao.atlantis.personal.plazzotta.dash.gadget.PlzDshMonitor");
        if(mn.isModuleInstalled("P_SOFTAIR"))
            p_mapsGadget.put("<html><center>Giacenze<br>Jolly<center></html>", "it.dao.atlantis.personal.softairgames.dash.gadget.SagDshSyncroGiac");
        if(mn.isModuleInstalled("P_SOFTAIR"))
            p_mapsGadget.put("<html><center>Giacenze<br>MSX<center></html>", "it.dao.atlantis.personal.softairgames.dash.gadget.SagDshSyncroGiacSexyGame");
        if(mn.isModuleInstalled("P_FRROSSI"))
            p_mapsGadget.put("<html><center>Commesse<center></html>", "it.dao.atlantis.personal.fratellirossi.dash.gadget.FrrDshCommesse");
        if(mn.isModuleInstalled("P_ACINI")){
            p_mapsGadget.put("<html><center>Sincro<br>Babo Wine<center></html>", "it.dao.atlantis.personal.acini.dash.gadget.AciDshSyncroGiac");
            p_mapsGadget.put("<html><center>Sincro<br>Generico FTP<center></html>", "it.dao.atlantis.personal.acini.dash.gadget.AciDshSyncroGiacFtp");
        }
        if(mn.isModuleInstalled("PACKT"))
            p_mapsGadget.put("<html><center>Sincro<br>Colli<center></html>", "it.dao.atlantis.personal.packtracker.dash.gadget.PtDshSyncroColli");

        // These three gadgets are offered whatever modules are installed.
        p_mapsGadget.put("<html><center>Messaggi<br>Interni<center></html>", "it.dao.atlantis.base.dash.gadget.BaDshMessaggiInterni");
        p_mapsGadget.put("<html><center>Interrogazioni<br>Utente<center></html>", "it.dao.atlantis.base.dash.gadget.BaDshQueryUte");
        p_mapsGadget.put("<html><center>Calendario<br>generico<center></html>", "it.dao.atlantis.base.dash.gadget.BaDshCalendario");
        if(mn.isModuleInstalled("CONT")){
            p_mapsGadget.put("<html><center>Registrazioni<br>Contabili<center></html>", "it.dao.atlantis.base.dash.gadget.BaDshPN");
            p_mapsGadget.put("<html><center>Scadenze<br>Clienti<center></html>", "it.dao.atlantis.base.dash.gadget.BaDshScadAtt");
            p_mapsGadget.put("<html><center>Scadenze<br>Fornitori<center></html>", "it.dao.atlantis.base.dash.gadget.BaDshScadPass");
            p_mapsGadget.put("<html><center>Movimenti conto<br>giornaliero<center></html>", "it.dao.atlantis.base.dash.gadget.BaDshPdcGG");
        }
        if(mn.isModuleInstalled("VEND")){
            p_mapsGadget.put("<html><center>Fatturato<br>Mensile<center></html>", "it.dao.atlantis.base.dash.gadget.BaDshFattMens");
            p_mapsGadget.put("<html><center>Fatturato per<br>gruppo merc.<center></html>", "it.dao.atlantis.base.dash.gadget.BaDshFattGrpMerc");
            p_mapsGadget.put("<html><center>Fatture<br>Vendita<center></html>", "it.dao.atlantis.base.dash.gadget.BaDshFattVen");
            p_mapsGadget.put("<html><center>DDT<br>Vendita<center></html>", "it.dao.atlantis.base.dash.gadget.BaDshDdtVen");
            p_mapsGadget.put("<html><center>Fatturato<br>Impegni<center></html>", "it.dao.atlantis.base.dash.gadget.BaDshFattOrdini");
        }
        if(mn.isModuleInstalled("MAGA")){
            p_mapsGadget.put("<html><center>Documenti<br>Magazzino<center></html>", "it.dao.atlantis.base.dash.gadget.BaDshDocMag");
            p_mapsGadget.put("<html><center>Articoli<br>sottoscorta<center></html>", "it.dao.atlantis.base.dash.gadget.BaDshSottoscorta");
            p_mapsGadget.put("<html><center>Articoli<br>esistenza negativa<center></html>", "it.dao.atlantis.base.dash.gadget.BaDshEsistenza");
        }
        if(mn.isModuleInstalled("MAGAV")){
            p_mapsGadget.put("<html><center>Scadenza<br>Lotti<center></html>", "it.dao.atlantis.base.dash.gadget.BaDshLottiScad");
        }
        if(mn.isModuleInstalled("ORD")){
            p_mapsGadget.put("<html><center>Impegni<br>clienti<center></html>", "it.dao.atlantis.base.dash.gadget.BaDshImpCli");
            p_mapsGadget.put("<html><center>Ordini<br>fornitori<center></html>", "it.dao.atlantis.base.dash.gadget.BaDshOrdFor");
        }
                
        if(mn.isModuleInstalled("POS")){
            p_mapsGadget.put("<html><center>Vendite al<br>banco<center></html>", "it.dao.atlantis.base.dash.gadget.BaDshPos");
            p_mapsGadget.put("<html><center>Venduto<br>mensile (POS)<center></html>", "it.dao.atlantis.base.dash.gadget.BaDshPosMens");
            p_mapsGadget.put("<html><center>Andamento<br>vendite (POS)<center></html>", "it.dao.atlantis.base.dash.gadget.BaDshPosGG");
        }
        if(mn.isModuleInstalled("DBASE")){
            p_mapsGadget.put("<html><center>Ordini di<br>produzione<center></html>", "it.dao.atlantis.base.dash.gadget.BaDshODP");
        }
        // Needs either module. The nested checks add more entries only when one of two further
        // module codes is installed, or when the company country field is SM.
        if(mn.isModuleInstalled("CONT") || mn.isModuleInstalled("VEND")){
            p_mapsGadget.put("<html><center>Fatture<br>elettr. passive<center></html>", "it.dao.atlantis.base.dash.gadget.BaDshFePass");
            if(mn.isModuleInstalled(DaoString.decodeHex("464550524f")) 
                    || mn.isModuleInstalled(DaoString.decodeHex("464552534d")))
                p_mapsGadget.put("<html><center>Esiti emissione<br>fatt. elettr.<center></html>", "it.dao.atlantis.base.dash.gadget.BaDshFeAttMsg");
                        
            if(UtSingletonObjectProvider.getEnFissi().GetField("FS_NAZIONE", "").equals("SM"))
                p_mapsGadget.put("<html><center>Fatture elettr. attive<br>area temporanea HUB<center></html>", "it.dao.atlantis.base.dash.gadget.BaDshFattVenTempHubRsm");
                        
        }
        // Unlike the block above, this needs CONT itself as well as country SM.
        if(mn.isModuleInstalled("CONT") && UtSingletonObjectProvider.getEnFissi().GetField("FS_NAZIONE", "").equals("SM")){
                p_mapsGadget.put("<html><center>Fatture export<br>da presentare<center></html>", "it.dao.atlantis.base.dash.gadget.BaDshDistVend");
                p_mapsGadget.put("<html><center>Fatture import<br>da presentare<center></html>", "it.dao.atlantis.base.dash.gadget.BaDshDistMono");
        }
        if(mn.isModuleInstalled("RAPP")){
            p_mapsGadget.put("<html><center>Sincro<br>proc. rapportini<center></html>", "it.dao.atlantis.base.dash.gadget.BaDshRappSyncro");
        }
        if(mn.isModuleInstalled("STATV")){
            p_mapsGadget.put("<html><center>Grafico<br>statistica<center></html>", "it.dao.atlantis.statv.dash.gadget.SaDshGrafico");
        }

        // Upper-casing makes the key independent of input case, so user "abc" gives "DASH_ABC",
        // the same key the static active method builds.
        p_user=user.toUpperCase();
        p_registroName="DASH_"+p_user;
        
        // The four flags make the frame resizable, closable, maximisable and iconifiable, and the
        // frame starts at 800x600 before it is maximised below.
        p_frameContainer=new JInternalFrame("Dashboard", true, true, true, true);
        p_frameContainer.setBounds(0, 0, 800,600);
        p_frameContainer.setOpaque(false);
        
        DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(p_frameContainer);
                        
        // An anonymous subclass hooks add and remove so that interactive actions get dialogs while
        // loads and programmatic creation skip them.
        p_gadgetManager=new GadgetManager(){
            
            protected boolean validateGadgetDragging(Gadget gadget, Container targetContainer) {
                return super.validateGadgetDragging(gadget, targetContainer);
            }
            
            @Override
            public boolean removeDashboard(String key){
                // In interactive mode the dashboard is removed only on a YES answer, and any other
                // answer returns false without calling super.
                if(p_interactiveCreateDashboard){
                    if(DaoDialog.showInternalConfirmDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(), "Eliminare gadget/dashboard?", "Attenzione", JOptionPane.YES_NO_OPTION)==JOptionPane.YES_OPTION) 
                        return super.removeDashboard(key);
                    else 
                        return false;
                }else
                    return super.removeDashboard(key);
            }
            
            @Override
            public void addDashboard(Dashboard dshbrd){
                // The dashboard is registered first and then styled, so every dashboard passing
                // through addDashboard gets the three columns and the background, not only those
                // built by createDashboard.
                super.addDashboard(dshbrd);
                
                setupDashboard(dshbrd);
                
                if(p_interactiveCreateDashboard){
                    // A cancelled or blank answer becomes the default title "dashboard N", with N
                    // the count read after super.addDashboard. For example, a count of 2 gives
                    // "dashboard 2".
                    String name=DaoString.getNotNullString(JOptionPane.showInternalInputDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(),"Nome", "Seleziona un nome", JOptionPane.QUESTION_MESSAGE));
                    if(!name.equals(""))
                        dshbrd.setTitle(name); 
                    else
                        dshbrd.setTitle("dashboard "+p_gadgetManager.getDashboardCount());
                }
            }         
                    
        };

        // Allows the same palette gadget to be dropped more than once, so each drop calls
        // createGadgetComponent again.
        p_gadgetManager.setAllowMultipleGadgetInstances(true);
        // Registers one palette gadget per map entry in insertion order, using the HTML label as
        // the key.
        for(Iterator<String> it=p_mapsGadget.keySet().iterator();it.hasNext();)
            p_gadgetManager.addGadget(createGadget(it.next()));
        
        p_gadgetManager.setColumnResizable(true);

        
        p_tabPane=new DashboardTabbedPane(p_gadgetManager){
            private Image image;
            
            @Override
            protected Container createToolBarComponent() {
                Container cnt= super.createToolBarComponent();
                return cnt;
            }
        
            @Override
            public Dashboard createDashboard(String key) {
                // A file named backgrd.img in the working directory overrides the bundled image.
                // Because image is a field of the tab pane, each new dashboard reloads it and
                // every dashboard paints whatever was loaded last.
                File fileBackgrd=new File("backgrd.img");
                if(fileBackgrd.exists())
                    image=new ImageIcon("backgrd.img").getImage();
                else
                    image=new ImageIcon(getClass().
                            getResource("/it/dao/atlantis/base/risorse/atlantisevo_bkg.png")).getImage();

                return new Dashboard(key){
                    
                    @Override
                     protected void paintComponent(Graphics g) {
                        super.paintComponent(g);
                        int x=0;
                        int y=0;
                        // Centres the image when the panel is larger. For example, a width of 1000
                        // and an image of 600 give x = (1000 - 600) / 2 = 200. When the panel is
                        // smaller, x stays 0 and the image is drawn from the left edge and cut off
                        // on the right.
                        if (getWidth()>image.getWidth(this))
                            x=(getWidth()-image.getWidth(this))/2;
                            
                        if (getHeight()>image.getHeight(this))
                            y=(getHeight()-image.getHeight(this))/2;
                            
                        g.drawImage(image,x,y,this);
                    }
                    
                };
                
            }
            
            @Override
            public String getResourceString(String string) {
                // Maps four tab pane resource keys to Italian labels, and every other key falls
                // through to the library.
                if(string.equals("JideTabbedPane.showList"))
                    return "Mostra lista";
                if(string.equals("JideTabbedPane.close"))
                    return "Chiudi";
                if(string.equals("Dashboard.add"))
                    return "Aggiungi dashboard";
                if(string.equals("GadgetPalette.show"))
                    return "Mostra Gadget";

                return super.getResourceString(string);
            }
                
            protected GadgetPalette createGadgetPalette() {
                GadgetPalette gp = new GadgetPalette(getGadgetManager(), this) {

                    // Same approach for the palette's own resource keys, with the returned labels
                    // kept exactly as written, padding spaces included.
                    protected String getResourceString(String key) {
                        if(key.equals("GadgetPalette.hint"))
                            return "Trascina il Gadget desiderato nella dashboard";
                        if(key.equals("GadgetPalette.description"))
                            return "Descrizione";
                        if(key.equals("GadgetPalette.add"))
                            return "                             Aggiungi";
                        if(key.equals("GadgetPalette.done"))
                            return "Fatto                                ";

                        return super.getResourceString(key); 
                    }
                    
                };
                // GridLayout(1, 0) puts the palette buttons in a single row with as many columns
                // as there are buttons.
                gp.setButtonLayout(new GridLayout(1, 0));
                return gp;
            }

        };   
                
        // Keeps the palette docked in the tab pane instead of floating, and lets the user rename
        // tabs.
        p_tabPane.setUseFloatingPalette(false);
        p_tabPane.setTabEditingAllowed(true);
        
        // The first dashboard is created non-interactively, so no name prompt appears at startup.
        createDashboard("Principale", false);
        
        // allow the gadget to maximize itself
        p_gadgetManager.addGadgetListener(new GadgetListener() {
            public void eventHappened(GadgetEvent e) {
                // 13205: gadget maximized
                if (e.getID() == 13205) {

                    GadgetComponent gadgetComponent = e.getGadgetComponent();
                    // Unwraps nested resizable wrappers until it reaches the inner component,
                    // because createGadgetComponent returns the resizable wrapper and not the
                    // collapsible pane.
                    while (gadgetComponent instanceof ResizableGadgetComponent) {
                        gadgetComponent = ((ResizableGadgetComponent) gadgetComponent).getActualGadgetComponent();
                    }
                    // Only collapsible panes track the maximised state, so other component types
                    // are left alone.
                    if (gadgetComponent instanceof CollapsiblePaneGadgetComponent) {
                        ((CollapsiblePaneGadgetComponent) gadgetComponent).setMaximized(true);
                    }
                }
                // 13206: gadget restored
                else if (e.getID() == 13206) {
                    // Same unwrapping as the maximised case, here clearing the state.
                    GadgetComponent gadgetComponent = e.getGadgetComponent();
                    while (gadgetComponent instanceof ResizableGadgetComponent) {
                        gadgetComponent = ((ResizableGadgetComponent) gadgetComponent).getActualGadgetComponent();
                    }
                    if (gadgetComponent instanceof CollapsiblePaneGadgetComponent) {
                        ((CollapsiblePaneGadgetComponent) gadgetComponent).setMaximized(false);
                    }
                    
                }
            }
        });
        
        p_frameContainer.add(p_tabPane);
        
        // Removing the north pane and the border hides the title bar and frame edge, so the
        // dashboard looks like part of the desktop. The cast assumes a Basic-based internal frame
        // UI.
        BasicInternalFrameUI bi = (BasicInternalFrameUI) p_frameContainer.getUI();
        bi.setNorthPane(null);          
        p_frameContainer.setBorder(null);
        
        p_frameContainer.addInternalFrameListener(new InternalFrameAdapter() {

            @Override
            public void internalFrameActivated(InternalFrameEvent e) {
                JInternalFrame f = (JInternalFrame) e.getSource();
                f.toBack();
                try {
                    f.setMaximum(true);
                } catch (PropertyVetoException ex) {
                    (new DaoLogger()).getLogger(Dashboard.class).error(ex.getMessage());
                }
            }
        });
        
        try {
            // Initial maximise, where any failure is logged and the frame stays at its 800x600
            // bounds.
            p_frameContainer.setMaximum(true);
        } catch (Exception ex) {
            (new DaoLogger()).getLogger(Dashboard.class).error(ex.getMessage());
        }
    }

    public boolean isVisible(){
        return p_frameContainer.isVisible();
    }    

    public void setVisible(boolean visibile){
        p_frameContainer.setVisible(visibile);
    }    

    public JInternalFrame getFrameContainer(){
        return p_frameContainer;
    }       
    
    public GadgetManager getGadgetManager(){
        return p_gadgetManager; 
    }
    
    /**
     * Saves with active set to false before closing. If saving throws, the frame is not disposed
     * and only a warning message is shown.
     */
    public void dispose(){
        try {          
            save(false);
            p_frameContainer.dispose();
        } catch (Exception ex) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. "+ex.getMessage(), JOptionPane.WARNING_MESSAGE, false, true);
        }
    }
    
    /**
     * Clears the interactive flag for the duration of addDashboard so the overridden method
     * neither prompts for a name nor renames, then sets it back to true on return.
     */
    public Dashboard createDashboard(String name, boolean interactive){
        p_interactiveCreateDashboard=interactive;
        Dashboard dashBoard=p_tabPane.createDashboard(name);
        // Styling is applied here before registration and again inside the overridden
        // addDashboard.
        setupDashboard(dashBoard);
        p_tabPane.getGadgetManager().addDashboard(dashBoard);
        p_interactiveCreateDashboard=true;
        return dashBoard;
    }
    
    private void setupDashboard(Dashboard dashBoard){
        // Three columns, a 6-pixel empty margin and the desktop background colour are applied to
        // every dashboard.
        dashBoard.setColumnCount(3);
        dashBoard.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        dashBoard.setBackground(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().getBackground());
    }
    
    /**
     * Builds a JSON object with three entries, active, n_dashboard and dashboard, where dashboard
     * holds the layout text written by DashboardPersistenceUtils, and stores it in REGISTRO under
     * p_registroName.
     */
    public void save(boolean active) throws IOException, ParserConfigurationException, Exception{
        HashMap<String, Object> impostazioni=new HashMap();
        ObjectMapper mapper=new ObjectMapper();
        // Stored as a Boolean so that it serialises as a JSON boolean, which the static active
        // method casts back to Boolean.
        impostazioni.put("active", new Boolean(active));
        impostazioni.put("n_dashboard", String.valueOf(p_gadgetManager.getDashboardCount()));
        ByteArrayOutputStream stream=new ByteArrayOutputStream();
        DashboardPersistenceUtils.save(p_tabPane, stream);
        // Decoded as UTF-8, and load encodes the stored text back with UTF-8, so the two must stay
        // in step.
        impostazioni.put("dashboard", stream.toString("UTF-8"));
        
        String newVal=mapper.writeValueAsString(impostazioni);
        
        BaEnRegistro enReg=new BaEnRegistro(p_registroName);
        // A backup is written only when a row already exists and its value differs from the new
        // one, so repeated saves with no change add no backups.
        if(enReg.Exists()){
            String oldVal=enReg.GetFieldString("RE_VALORE");
            if(!oldVal.equals(newVal)){
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
                String data = simpleDateFormat.format(new Date());

                // The suffix is the current day in yyyyMMdd form, so every changed save on the
                // same day writes to the same backup key.
                String k=p_registroName+".BAK_"+data;
                BaEnRegistro enRegOld=new BaEnRegistro(k);
                enRegOld.SetField("RE_CODICE", k);
                enRegOld.SetField("RE_VALORE", oldVal);
                enRegOld.Save();
                
                // keep only the most recent backups
                DaoQuery dq=new DaoQuery(DaoSingletonObjectProvider.getConnection(), "SELECT RE_CODICE FROM REGISTRO WHERE RE_CODICE LIKE '"+p_registroName.replace("'", "''")+".BAK_%' ORDER BY 1 DESC");
                DaoList dl=dq.getDaoList();
                if(dl.size()>10){
                    
                    for (int z=0;z<dl.size();z++){
                        String codVal=dl.getStringValue(z, "RE_CODICE").trim();
                        // Rows 0 to 10 are kept, which is the eleven newest backups. For example,
                        // with 14 rows, rows 11, 12 and 13 are deleted.
                        if(z>10){
                            BaEnRegistro enRegDel=new BaEnRegistro(codVal);
                            if(enRegDel.Exists()) enRegDel.Delete();
                        }
                    }
                }
            }
                        
        }
        
        // The main row is written whether it existed or not, and a failed save is reported as an
        // exception to the caller, which dispose turns into a message.
        enReg.SetField("RE_CODICE", p_registroName);
        enReg.SetField("RE_VALORE", newVal);
        if(!enReg.Save()) throw new Exception("Errore su salvataggio impostazioni dashboard");
        
    }
    
    /**
     * Loads the current user's own layout.
     */
    public void load() throws IOException, ParserConfigurationException, SAXException{
        load(null);
    }
    
    public void load(String idDashboard) throws IOException, ParserConfigurationException, SAXException{
        // A null id falls back to the user's key. Any other REGISTRO key holding the same JSON
        // form can be passed, including the dated backups that save writes.
        if(idDashboard==null) idDashboard=p_registroName;
        BaEnRegistro enReg=new BaEnRegistro(idDashboard);
        if(enReg.Exists()){
            String valore=(String)enReg.GetField("RE_VALORE", "");
            // A missing row or an empty value leaves the current dashboards untouched.
            if(!valore.equals("")){
                ObjectMapper mapper=new ObjectMapper();
                HashMap<String, Object> impostazioni=mapper.readValue(valore, HashMap.class);
                
                // Dashboards rebuilt by the load pass through addDashboard and removeDashboard, so
                // the flag is cleared to avoid prompts for each one.
                p_interactiveCreateDashboard=false;
                
                // Only the dashboard entry is used here, and active and n_dashboard are ignored.
                // The value goes through getNotNullString before being encoded as UTF-8.
                InputStream stream=new ByteArrayInputStream(DaoString.getNotNullString(impostazioni.get("dashboard")).getBytes(StandardCharsets.UTF_8));
                
                DashboardPersistenceUtils.load(p_tabPane, stream, true);
                p_interactiveCreateDashboard=true;                
            }
        }
    }
    
    /**
     * Static, so it can be checked before any window is built. It builds the same DASH_ key as the
     * constructor and returns false when the row, the value or the active entry is missing.
     */
    public static boolean active(String user) throws IOException{
        BaEnRegistro enReg=new BaEnRegistro("DASH_"+DaoString.getNotNullString(user.toUpperCase()));
        if(enReg.Exists()){
            String valore=(String)enReg.GetField("RE_VALORE", "");
            if(!valore.equals("")){
                ObjectMapper mapper=new ObjectMapper();
                HashMap<String, Object> impostazioni=mapper.readValue(valore, HashMap.class);
                if(impostazioni.get("active")!=null)
                    return (Boolean)impostazioni.get("active");
                else
                    return false;
            }else
                return false;
        }else
            return false;
    }
    
    
    /**
     * The HTML label serves as both the gadget key and the display name. The icon comes from a
     * temporary gadget instance built with a null pane, and if that instance cannot be built or
     * has no icon, the generic tile icon is kept.
     */
    protected AbstractGadget createGadget(String key) {
        Icon icon=new ImageIcon(getClass().
                getResource("/it/dao/atlantis/base/risorse/famfam/application_view_tile.png"));
        
        if(p_mapsGadget.containsKey(key)){
            String classe=p_mapsGadget.get(key);
            try {
                Object obj=createObject(classe, null);
                Icon gadIcon=((BaDshBaseGadgetInterface)obj).getIcon();
                icon=(gadIcon!=null) ? gadIcon : icon;
            } catch (Exception ex) {
            }
        }

        AbstractGadget dashboardElement = new AbstractGadget(key, icon, icon) {
            
            // Runs once for each instance the user places. It returns the resizable wrapper, or
            // null when the component cannot be built.
            public GadgetComponent createGadgetComponent() {
                Main mn=(Main)DaoSingletonObjectProvider.getJMainFrame();
                // Applies only when the module whose code is passed through decodeHex is
                // installed. It counts gadget components that implement the gadget interface
                // across every dashboard.
                if(mn!=null && mn.isModuleInstalled(DaoString.decodeHex("4c495445"))){
                    int nGadget=0;
                    for(int z=0;z<p_gadgetManager.getDashboardCount();z++)
                        for(int k=0;k<p_gadgetManager.getDashboard(z).getGadgetComponents().length;k++)
                            if(p_gadgetManager.getDashboard(z).getGadgetComponents()[k] instanceof BaDshBaseGadgetInterface)
                                nGadget++;
                        
                    // At three or more the new gadget is refused. For example, with three already
                    // placed, the fourth drop shows the message and returns null.
                    if(nGadget>=3){
                        DaoSingletonObjectProvider.getJMainFrame().showMessage(DaoString.decodeHex("5261676769756e746f20696c206e756d65726f206d617373696d6f20646920676164676574206e656c6c612076657273696f6e65204c697465"), JOptionPane.INFORMATION_MESSAGE, false, true);
                        return null;
                    }
                }                
                
                // The collapsible pane is built first because the gadget class receives it as its
                // constructor argument and is then placed in its content pane.
                final CollapsiblePaneGadgetComponent gadget = new CollapsiblePaneGadgetComponent(this);
                gadget.getContentPane().setLayout(new BorderLayout());

                
                gadget.getContentPane().setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
                
                GadgetComponent gadgetComponent;
                if(p_mapsGadget.containsKey(key)){
                    String classe=p_mapsGadget.get(key);
                    try {
                        // Any reflection failure returns null, so no component is placed.
                        gadgetComponent=(GadgetComponent)createObject(classe, gadget);
                    } catch (Exception ex) {
                        return null;                        
                    }
                }else
                    gadgetComponent=null;
                
                // The casts here and below require each mapped class to extend JPanel and to
                // implement both GadgetComponent and the gadget interface.
                gadget.getContentPane().add((JPanel)gadgetComponent);
                
                CollapsiblePaneTitleButton toolButton = new CollapsiblePaneTitleButton(gadget, new ImageIcon(getClass().
                getResource("/it/dao/atlantis/base/dash/res/gadget_tool.png")));
                toolButton.setToolTipText("Imposta gadget");
                // The settings button calls the gadget's configuration dialog, with buttons placed
                // at title positions 1 and 2.
                toolButton.addActionListener(new AbstractAction() {
                    private static final long serialVersionUID = -6649978301193237112L;

                    @Override
                    public void actionPerformed(ActionEvent e) {
                        ((BaDshBaseGadgetInterface)gadgetComponent).showCofiguration();
                    }
                });
                gadget.addButton(toolButton, 1);
                        
                CollapsiblePaneTitleButton refreshButton = new CollapsiblePaneTitleButton(gadget, new ImageIcon(getClass().
                getResource("/it/dao/atlantis/base/dash/res/gadget_refresh.png")));
                refreshButton.setToolTipText("Aggiorna");
                // The refresh button calls the same refresh that the scheduler runs periodically.
                refreshButton.addActionListener(new AbstractAction() {
                    private static final long serialVersionUID = -6649978301193237113L;

                    @Override
                    public void actionPerformed(ActionEvent e) {
                        ((BaDshBaseGadgetInterface)gadgetComponent).refresh();
                    }
                });
                gadget.addButton(refreshButton, 2);                
                
                // The resizable wrapper is what the manager receives, and the final copy lets the
                // button listeners below reach it.
                ResizableGadgetComponent actualGadgetComponent1 = new ResizableGadgetComponent(gadget);

                final ResizableGadgetComponent actualGadgetComponent=actualGadgetComponent1;

                gadget._maximizeButton.setToolTipText("Massimizza");
                // The manager maximises the wrapper and the inner pane then switches its state.
                // The restore button reverses both steps.
                gadget._maximizeButton.addActionListener(new AbstractAction() {
                    private static final long serialVersionUID = 7214349428761246735L;

                    public void actionPerformed(ActionEvent e) {
                        actualGadgetComponent.getGadget().getGadgetManager().maximizeGadgetComponent(actualGadgetComponent);
                        gadget.setMaximized(true);

                    }
                });
                gadget._restoreButton.setToolTipText("Ripristina dimensione gadget");
                gadget._restoreButton.addActionListener(new AbstractAction() {
                    private static final long serialVersionUID = 1610272975150978358L;

                    public void actionPerformed(ActionEvent e) {
                        actualGadgetComponent.getGadget().getGadgetManager().restoreGadgetComponent();
                        gadget.setMaximized(false);

                    }
                });
                          
                // The title comes from the gadget itself, not from the palette label.
                gadget.setTitle(((BaDshBaseGadgetInterface)gadgetComponent).getTitle());
                
                // periodic refresh, interval in minutes
                javax.swing.SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        Runnable runnable=new Runnable(){
                            public void run() {
                                ((BaDshBaseGadgetInterface)gadgetComponent).refresh();
                            }
                        };

                        ScheduledExecutorService service = Executors.newSingleThreadScheduledExecutor();    
                        service.scheduleAtFixedRate(runnable, 500, ((BaDshBaseGadgetInterface)gadgetComponent).getRefreshInterval()*60*1000, TimeUnit.MILLISECONDS);
                        ((BaDshBaseGadgetInterface)gadgetComponent).setScheduler(service);
                    }
                });
                                
                return actualGadgetComponent1;
            }
        
            // Expects the wrapper built by createGadgetComponent. It unwraps it, finds the first
            // child implementing the gadget interface and shuts down that child's scheduler.
            public void disposeGadgetComponent(GadgetComponent component) {
                ResizableGadgetComponent resComp=(ResizableGadgetComponent)component;
                CollapsiblePaneGadgetComponent collapsible=(CollapsiblePaneGadgetComponent)resComp.getActualGadgetComponent();
                Component comps[] = collapsible.getContentPane().getComponents();
                for (Component  curComp : comps) {
                    if( curComp instanceof BaDshBaseGadgetInterface ){
                        ((BaDshBaseGadgetInterface)curComp).getScheduler().shutdown();
                        break;
                    }
                }
                
            }
        };

        return dashboardElement;
    }
    
    // Reflection
    private Object createObject(String className, CollapsiblePaneGadgetComponent gadget) throws ClassNotFoundException, NoSuchMethodException, InstantiationException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        // Each mapped class must have a public constructor taking CollapsiblePaneGadgetComponent.
        // The argument may be null, as in the icon probe in createGadget.
        Class<?> c = Class.forName(className);
        Constructor<?> cons = c.getConstructor(CollapsiblePaneGadgetComponent.class);
        return cons.newInstance(gadget);
    }    
    
}

/*
 * Runs an interactive scan of one site for products. The user picks a site code and a scan type,
 * and the Avvia button checks them and hands a CpPrScan to a SwingWorker, so the crawl runs off
 * the event thread. The scanner reports back through callBack, which moves each event onto the
 * event thread and updates the URL and content areas, a running counter and a list of short
 * product lines. An end_scan event or the Arresta button clears the running flag, re-enables Avvia
 * and calls finishScan, which shows the elapsed time and, when any products were collected, a log
 * window listing them. While the flag is set, the mask's close button keeps the frame open.
 */
package it.dao.atlantis.cmpadv.dialog;

import it.dao.atlantis.cmpadv.proc.CpPrScan;
import it.dao.atlantis.cmpadv.proc.GrabManagerInterface;
import it.dao.atlantis.cmpadv.proc.GrabManagerNewScan;
import it.dao.atlantis.cmpadv.util.ProductInfo;
import it.dao.beans.DaoButton;
import it.dao.beans.DaoCombobox;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoLabel;
import it.dao.beans.DaoMask;
import it.dao.beans.event.DaoMaskEventCancel;
import it.dao.beans.event.DaoMaskEventLoad;
import it.dao.data.DaoQuery;
import it.dao.frame.DaoLogForm;
import it.dao.util.DaoCallbackInterface;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.awt.event.ActionEvent;
import java.net.MalformedURLException;
import java.util.concurrent.CancellationException;
import java.util.concurrent.RejectedExecutionException;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

/**
 * Finestra che esegue la scansione di un sito web per estrarne i prodotti.
 */
public class CpMkScan extends JInternalFrame implements DaoCallbackInterface
{

    /**
     * Scanner for the current run, built by process each time a scan starts; it stays null until
     * the first start.
     */
    private CpPrScan            p_scan;
    /**
     * Counter shown in lblNumProd. Process seeds it (zero, or for a continued scan the count of
     * stored URL rows) and each content event increments it before it is displayed.
     */
    private int                 p_nProd       = 0;
    /**
     * Site code supplied by the caller through setSite; the load handler copies a non-zero value
     * into txtSite.
     */
    private Integer             p_site;
    /**
     * Short product lines gathered from new_product events; replaced with an empty list when a
     * scan starts and again after finishScan has shown it.
     */
    private ObjectArrayList <String> p_log         = new ObjectArrayList <>();
    /**
     * True from process until finishScan or stop; the cancel handler reads it to refuse closing
     * during a scan.
     */
    private boolean             p_scanRunning = false;
    /**
     * Last URL and product are written and read through synchronized accessors, so a thread other
     * than the event thread can publish them.
     */
    private String              p_lastUrl;
    private String              p_lastProduct;
    private DaoCombobox         cmbTipoScan;
    private DaoButton           cmdArresta;
    private DaoButton           cmdGo;
    private DaoButton           cmdRefreshLink;
    private DaoButton           cmdRefreshProduct;
    private DaoMask             daoMask1;
    private JLabel              jLabel1;
    private JLabel              jLabel2;
    private JLabel              jLabel3;
    private JLabel              jLabel4;
    private JLabel              jLabel5;
    private JLabel              jLabel6;
    private JPanel              jPanel1;
    private JScrollPane         jScrollPane1;
    private JScrollPane         jScrollPane2;
    private DaoLabel            lblDescSito;
    private JLabel              lblNumProd;
    private JTextArea           txtContenuto;
    private DaoEdit             txtSite;
    private JTextArea           txtUrl;


    /**
     * Builds the form, then hides both refresh buttons; their action handlers stay wired but the
     * user cannot reach them.
     */
    public CpMkScan()
    {
        initComponents();
        this.cmdRefreshLink.setVisible( false );
        this.cmdRefreshProduct.setVisible( false );

    }


    /**
     * Builds and lays out the form. Only the mask's cancel and load events are forwarded to this
     * class; every other mask event is left empty.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
	private void initComponents()
    {

        daoMask1 = new DaoMask();
        jLabel1 = new JLabel();
        txtSite = new DaoEdit();
        lblDescSito = new DaoLabel();
        cmdGo = new DaoButton();
        cmdArresta = new DaoButton();
        jLabel2 = new JLabel();
        jScrollPane1 = new JScrollPane();
        txtUrl = new JTextArea();
        jLabel3 = new JLabel();
        jScrollPane2 = new JScrollPane();
        txtContenuto = new JTextArea();
        lblNumProd = new JLabel();
        jLabel5 = new JLabel();
        jPanel1 = new JPanel();
        jLabel4 = new JLabel();
        jLabel6 = new JLabel();
        cmbTipoScan = new DaoCombobox();
        cmdRefreshLink = new DaoButton();
        cmdRefreshProduct = new DaoButton();

        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);

        // The mask shows a single Chiudi button and no OK button, so closing goes through
        // daoEventCancel only.
        daoMask1.setCaptionCancel("Chiudi");
        daoMask1.setContainerTitle("Scansione sito");
        daoMask1.setShowOkButton(false);
        daoMask1.addDaoListener(new it.dao.beans.event.DaoMaskEventListener()
        {
            public void daoEventAfterSearch(it.dao.beans.event.DaoMaskEventAfterSearch evt)
            {
            }


            public void daoEventBeforeSearch(it.dao.beans.event.DaoMaskEventBeforeSearch evt)
            {
            }


            public void daoEventCancel(it.dao.beans.event.DaoMaskEventCancel evt)
            {
                daoMask1DaoEventCancel(evt);
            }


            public void daoEventLoad(it.dao.beans.event.DaoMaskEventLoad evt)
            {
                daoMask1DaoEventLoad(evt);
            }


            public void daoEventAfterOk(it.dao.beans.event.DaoMaskEventAfterOk evt)
            {
            }


            public void daoEventBeforeOk(it.dao.beans.event.DaoMaskEventBeforeOk evt)
            {
            }


            public void daoEventReady(it.dao.beans.event.DaoMaskEventReady evt)
            {
            }
        });

        jLabel1.setText("Codice sito");

        // Integer site code bound to COD_SITO. The link query fills lblDescSito with the site
        // description, and cmdGoActionPerformed refuses to start unless isLinkOk reports that the
        // link resolved.
        txtSite.setDataType("NUMERIC_INTEGER");
        txtSite.setDbFieldName("COD_SITO");
        txtSite.setIdSearch("CMP_SITE");
        txtSite.setKeyMaskType("NUMERIC_INT");
        txtSite.setLinkComponent(new JComponent[]
        {lblDescSito});
        txtSite.setLinkQueryId("CMP_SITE_DEC");
        txtSite.setObligatory(true);
        txtSite.setObligatoryMessage("Seleziona un sito da elaborare");

        cmdGo.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/control_play.png")));
        cmdGo.setText("Avvia");
        cmdGo.addActionListener(new java.awt.event.ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent evt)
            {
                cmdGoActionPerformed(evt);
            }
        });

        cmdArresta.setIcon(new ImageIcon(getClass()
                .getResource("/it/dao/atlantis/base/risorse/famfam/control_stop.png")));
        cmdArresta.setText("Arresta");
        cmdArresta.addActionListener(new java.awt.event.ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent evt)
            {
                cmdArrestaActionPerformed(evt);
            }
        });

        jLabel2.setText("Url");

        txtUrl.setEditable(false);
        txtUrl.setColumns(20);
        txtUrl.setLineWrap(true);
        txtUrl.setRows(2);
        jScrollPane1.setViewportView(txtUrl);

        jLabel3.setText("Contenuto");

        txtContenuto.setEditable(false);
        txtContenuto.setColumns(20);
        txtContenuto.setLineWrap(true);
        txtContenuto.setRows(2);
        jScrollPane2.setViewportView(txtContenuto);

        lblNumProd.setText("-");

        jLabel5.setText("N. prodotti:");

        jPanel1.setBorder(javax.swing.BorderFactory.createEtchedBorder());

        jLabel4.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel4.setText("<html>\nLa procedura scansiona il sito in oggetto seguendo tutti link interni. Tutti i prodotti trovati verranno memorizzati.<br>Al termine tutti i prodotti nuovi verranno segnalati.\n</html>");

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel1Layout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(jLabel4)
                                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel1Layout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(jLabel4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                                        GroupLayout.PREFERRED_SIZE)
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jLabel6.setText("Tipo scansione");

        cmbTipoScan.setDbFieldName("TIPO_SCAN");
        // Labels and values pair by index: "---" maps to "", then N new scan, A update, C
        // continue. The empty value means nothing chosen for cmdGoActionPerformed and the load
        // handler, and process treats "C" specially.
        cmbTipoScan.setListData(
                new String[]
        {"---", "Nuova scansione", "Aggiornamento", "Continua scansione"});
        cmbTipoScan.setListValue(
                new String[]
        {"", "N", "A", "C"});
        cmbTipoScan.setObligatory(true);
        cmbTipoScan.setObligatoryMessage("Selezionare tipo scansione");

        cmdRefreshLink.setIcon(new ImageIcon(getClass()
                .getResource("/it/dao/atlantis/base/risorse/famfam/arrow_refresh.png")));
        cmdRefreshLink.setToolTipText("Mostra ultimo url elaborato");
        cmdRefreshLink.addActionListener(new java.awt.event.ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent evt)
            {
                cmdRefreshLinkActionPerformed(evt);
            }
        });

        cmdRefreshProduct.setIcon(new ImageIcon(getClass()
                .getResource("/it/dao/atlantis/base/risorse/famfam/arrow_refresh.png")));
        cmdRefreshProduct.setToolTipText("Mostra ultimo prodotto elaborato");
        cmdRefreshProduct.addActionListener(new java.awt.event.ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent evt)
            {
                cmdRefreshProductActionPerformed(evt);
            }
        });

        GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        daoMask1Layout.setHorizontalGroup(
                daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(daoMask1Layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(jPanel1,
                                                GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addGroup(daoMask1Layout.createSequentialGroup()
                                                .addGroup(daoMask1Layout
                                                        .createParallelGroup(GroupLayout.Alignment.LEADING)
                                                        .addComponent(jLabel1)
                                                        .addComponent(jLabel2)
                                                        .addComponent(jLabel3)
                                                        .addComponent(jLabel6)
                                                        .addComponent(cmdRefreshLink, GroupLayout.PREFERRED_SIZE, 65,
                                                                GroupLayout.PREFERRED_SIZE)
                                                        .addComponent(cmdRefreshProduct, GroupLayout.PREFERRED_SIZE,
                                                                65, GroupLayout.PREFERRED_SIZE))
                                                .addGap(22, 22, 22)
                                                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                        .addGroup(daoMask1Layout.createSequentialGroup()
                                                                .addComponent(txtSite, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                                .addComponent(lblDescSito, GroupLayout.DEFAULT_SIZE, 459, Short.MAX_VALUE))
                                                        .addGroup(daoMask1Layout.createSequentialGroup()
                                                                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                                                                        .addComponent(cmbTipoScan, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                                        .addGroup(daoMask1Layout.createSequentialGroup()
                                                                                .addComponent(cmdGo, GroupLayout.PREFERRED_SIZE, 124, GroupLayout.PREFERRED_SIZE)
                                                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                                                .addComponent(cmdArresta, GroupLayout.PREFERRED_SIZE, 124, GroupLayout.PREFERRED_SIZE)))
                                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                                .addComponent(jLabel5)
                                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                                .addComponent(lblNumProd, GroupLayout.PREFERRED_SIZE, 109, GroupLayout.PREFERRED_SIZE))
                                                        .addComponent(jScrollPane1)
                                                        .addComponent(jScrollPane2))))
                                .addContainerGap())
        );
        daoMask1Layout.setVerticalGroup(
                daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(daoMask1Layout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(daoMask1Layout
                                        .createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jLabel1)
                                        .addComponent(txtSite, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(lblDescSito, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jLabel6)
                                        .addComponent(cmbTipoScan, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(cmdGo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(cmdArresta, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(lblNumProd)
                                        .addComponent(jLabel5))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(jLabel2)
                                        .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 51, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(jScrollPane2)
                                        .addGroup(daoMask1Layout.createSequentialGroup()
                                                .addComponent(jLabel3)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                                .addComponent(cmdRefreshLink, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(cmdRefreshProduct, GroupLayout.PREFERRED_SIZE, 51, GroupLayout.PREFERRED_SIZE)
                                                .addGap(0, 30, Short.MAX_VALUE)))
                                .addContainerGap())
        );

        // Forces both refresh buttons to share one height in the vertical layout.
        daoMask1Layout.linkSize(SwingConstants.VERTICAL, new java.awt.Component[]
        {cmdRefreshLink, cmdRefreshProduct});

        getContentPane().add(daoMask1, java.awt.BorderLayout.CENTER);

        pack();
    }// </editor-fold>//GEN-END:initComponents


    /**
     * Close request: while a scan runs it only shows a notice and the frame stays open; otherwise
     * the frame is disposed.
     */
    private void daoMask1DaoEventCancel(DaoMaskEventCancel evt)
    {
        if( p_scanRunning )
        {
            DaoSingletonObjectProvider.getJMainFrame().showMessage( "Scansione in corso.", JOptionPane.INFORMATION_MESSAGE, false, true );
        }
        else
        {
            this.dispose();
        }
    }


    /**
     * Checks the scan type before the site, so only one message appears per click. A site code of
     * zero or an unresolved link also blocks the start. On success it swaps the button states,
     * discards old product lines and resets the counter label before process builds the scanner.
     */
    private void cmdGoActionPerformed(ActionEvent evt)
    {
        if( this.cmbTipoScan.getValue().equals( "" ) )
        {
            DaoSingletonObjectProvider.getJMainFrame().showMessage( "Seleziona un tipo di scansione.", 3, false, true );
        }
        else if( (DaoNumeric.toInteger( this.txtSite.getValue() ) == 0) || !this.txtSite.isLinkOk() )
        {
            DaoSingletonObjectProvider.getJMainFrame().showMessage( "Selezionare un sito da analizzare", 3, false, true );
        }
        else
        {
            this.cmdGo.setEnabled( false );
            this.cmdArresta.setEnabled( true );
            p_log = new ObjectArrayList<>();
            this.lblNumProd.setText( "-" );
            this.process();
        }
    }


    /**
     * Arresta stops the current scan and reports it through stop.
     */
    private void cmdArrestaActionPerformed(ActionEvent evt)
    {
        this.stop();
    }


    /**
     * Each load resets the buttons and empties the scan type, so a type must be chosen every time.
     * A non-zero preset site is filled in and linked, so its description shows and isLinkOk can
     * pass without user input.
     */
    private void daoMask1DaoEventLoad(DaoMaskEventLoad evt)
    {
        this.cmdGo.setEnabled( true );
        this.cmdArresta.setEnabled( false );
        this.cmbTipoScan.setValue( "" );
        if( DaoNumeric.toInteger( p_site ) != 0 )
        {
            this.txtSite.setValue( DaoNumeric.toInteger( p_site ) );
            this.txtSite.executeLink();
        }
    }


    /**
     * Handlers for the two hidden refresh buttons, copying the last stored URL or product into the
     * text areas.
     */
    private void cmdRefreshLinkActionPerformed(ActionEvent evt)
    {
        this.mostraUltimoUrl();
    }


    private void cmdRefreshProductActionPerformed(ActionEvent evt)
    {
        this.mostraUltimoProdotto();
    }


    /**
     * The scanner calls this with an event name and a payload, possibly from its own threads.
     * Every effect is wrapped in invokeLater, so the Swing components, p_nProd and p_log are
     * touched only on the event thread, in the order the events were posted. Names other than the
     * four handled are ignored.
     */
    @Override
    public void callBack(Object source, String eventName)
    {

        SwingUtilities.invokeLater( new Runnable()
        {
            @Override
            public void run()
            {
                // The payload is shown as text. When the grab manager is a GrabManagerNewScan, its
                // URL count is appended after a space, as in "<url> 42". The check relies on
                // p_scan having been assigned before the scan started.
                if( eventName.equals( "new_url" ) )
                {
                    if( p_scan.getGrabManager() instanceof GrabManagerNewScan )
                    {
                        txtUrl.setText( DaoString.getNotNullString( source ) + " " + ((GrabManagerNewScan) p_scan.getGrabManager()).getUrlsCount() );
                    }
                    else
                    {
                        txtUrl.setText( DaoString.getNotNullString( source ) );
                    }
                }
                else if( eventName.equals( "content" ) )
                {
                    txtContenuto.setText( DaoString.getNotNullString( source ) );
                    lblNumProd.setText( String.valueOf( ++p_nProd ) );
                }
                else if( eventName.equals( "new_product" ) )
                {
                    ProductInfo p = (ProductInfo) source;
                    p_log.add( p.shortInfo( false ) );
                }
                else if( eventName.equals( "end_scan" ) )
                {
                    cmdGo.setEnabled( true );
                    cmdArresta.setEnabled( false );
                    GrabManagerInterface gm = (GrabManagerInterface) source;
                    finishScan( gm );
                }
            }
        } );
    }


    /**
     * Builds the scanner with the mask's connection and setup filter, the site code, the scan type
     * and this frame as callback target, then starts it in the background. It must run on the
     * event thread, as the button handler does, since it reads form values and sets shared fields.
     */
    private void process()
    {
        p_scan = new CpPrScan( this.daoMask1.getConnection(), this.daoMask1.getSetupFilter(), DaoNumeric.toInteger( this.txtSite.getValue() ), DaoString.getNotNullString( this.cmbTipoScan.getValue() ), this );

        // A continued scan seeds the counter with the number of CMP_SITE_URL rows for this setup
        // filter and site, so the display resumes from there. Other types start from zero. The
        // long count is narrowed with intValue.
        if( this.cmbTipoScan.getValue().equals( "C" ) )
        {
            DaoQuery dq = new DaoQuery( this.daoMask1.getConnection(), "SELECT COUNT(SU_FILTER) FROM CMP_SITE_URL WHERE SU_FILTER = ? AND SU_CODICE = ? " );
            dq.addParameter( 1, this.daoMask1.getSetupFilter() );
            dq.addParameter( 2, DaoNumeric.toInteger( this.txtSite.getValue() ) );
            p_nProd = Long.valueOf( dq.getCountFromQuery() ).intValue();
        }
        else
        {
            p_nProd = 0;
        }

        // Set before the worker starts, so the close button is blocked for the whole run.
        p_scanRunning = true;

        // The worker's result is unused (it returns null); only the scan's side effects and
        // callbacks matter.
        SwingWorker w = new SwingWorker()
        {
            
            protected Object doInBackground() throws Exception
            {                
                // Blocks the background thread for the whole scan. Rejected-execution,
                // cancellation and malformed-URL exceptions are dropped without a message and
                // without calling stop. Any other exception is reported on the event thread,
                // followed by stop.
                try
                {
                    CpMkScan.this.p_scan.process();
                }
                catch( RejectedExecutionException | CancellationException | MalformedURLException ignored )
                {
                } 
                catch( Exception ex)
                {
                    SwingUtilities.invokeLater( () ->
                    {
                        DaoSingletonObjectProvider.getJMainFrame().showMessage( "Errore. " + ex.getMessage() , 2, false, true );
                        CpMkScan.this.stop();
                    } );
                }
                return null;
            }
        };
        w.execute();
    }


    /**
     * Clears the running flag, then shows a modal internal dialog with the manager's base URL and
     * elapsed seconds. If any product lines were collected, it joins them with the platform line
     * separator into a log window titled "Nuovi prodotti". Two lines yield "a\nb\n" on Unix. The
     * list is then replaced, so a later call shows nothing twice.
     */
    private void finishScan(GrabManagerInterface gbManager)
    {
        p_scanRunning = false;

        JOptionPane.showInternalMessageDialog( DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(), "Operazione terminata\n" + DaoString.getNotNullString( gbManager.getBaseUrl() ) + "\nTempo sec. :" + gbManager.getTimeInSeconds(), "Informazioni", JOptionPane.INFORMATION_MESSAGE );

        if( !p_log.isEmpty() )
        {
            DaoLogForm dl = new DaoLogForm( true );
            StringBuilder sb = new StringBuilder();
            for (String row : p_log)  
                sb.append( row ).append( System.lineSeparator() );
            
            dl.setText( sb.toString() );
            dl.setTitle( "Nuovi prodotti" );
            dl.setVisible( true );
        }

        p_log = new ObjectArrayList<>();
    }


    /**
     * Clears the flag and asks the scanner to stop, if one exists. It then restores the buttons
     * and runs finishScan with the scanner's grab manager. Both Arresta and the worker's error
     * path reach it, on the event thread.
     */
    private void stop()
    {
        p_scanRunning = false;
        
        if( p_scan != null )
        {
            p_scan.stop();
        }
        this.cmdGo.setEnabled( true );
        this.cmdArresta.setEnabled( false );
        this.finishScan( p_scan.getGrabManager() );
    }


    /**
     * Preset site read by the load handler; setSite must be called before the mask loads for the
     * prefill to happen.
     */
    public Integer getSite()
    {
        return p_site;
    }


    public void setSite(Integer sito)
    {
        p_site = sito;
    }


    /**
     * These four accessors synchronize on this frame, so a URL or product published by another
     * thread is seen whole by the refresh handlers.
     */
    public synchronized void setUltimoUrl(String url)
    {
        p_lastUrl = url;
    }


    public synchronized String getUltimoUrl()
    {
        return p_lastUrl;
    }


    public synchronized void setUltimoProdotto(String prodotto)
    {
        p_lastProduct = prodotto;
    }


    public synchronized String getUltimoProdotto()
    {
        return p_lastProduct;
    }


    /**
     * Copies the stored last URL into txtUrl, replacing the live text the new_url callback writes
     * there.
     */
    private void mostraUltimoUrl()
    {
        this.txtUrl.setText( this.getUltimoUrl() );
    }


    /**
     * Copies the stored last product into txtContenuto, replacing the page content shown by
     * content events.
     */
    private void mostraUltimoProdotto()
    {
        this.txtContenuto.setText( this.getUltimoProdotto() );
    }


}

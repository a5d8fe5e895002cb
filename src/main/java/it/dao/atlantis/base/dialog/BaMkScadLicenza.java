/*
 * Shows a modal notice that the license is about to expire or has already expired. The notice is
 * filled from a license entity and a day count passed to the constructor. initComponents builds
 * the labels and the read-only fields inside a DaoMask and routes the mask's load, ready and
 * after-OK events to private handlers. The load handler fills the fields, swaps the title when the
 * count is zero or negative, puts the count into the days label, makes the contact labels
 * clickable and disables OK. The ready handler re-enables OK after a delay, and after-OK disposes
 * the frame, so the notice cannot be dismissed through the mask before that delay ends.
 */
package it.dao.atlantis.base.dialog;

import it.dao.data.entity.FrwEnLicenza;
import it.dao.frame.DaoModalInternalFrame;
import it.dao.util.DaoSingletonObjectProvider;

public class BaMkScadLicenza extends DaoModalInternalFrame {
    /**
     * License entity whose LT_RAGSOC, LT_PIVACOE and LT_SCADENZA fields the load handler copies
     * into the three read-only fields; the constructor replaces this default instance with its
     * argument.
     */
    private FrwEnLicenza p_enLic = new FrwEnLicenza();
    /**
     * Days left before expiry: zero or below selects the expired wording, and any value is written
     * into the days label.
     */
    private int p_nGiorni = 0;

    /** Creates new form BaMkScadLicenza */
    public BaMkScadLicenza(FrwEnLicenza enLicenza, int nGiorni) {
        // Components are built before the two fields are assigned; initComponents never reads
        // them, and the handler that does runs on the mask's load event, so this order holds as
        // long as that event fires after construction.
        initComponents();
        setModal(true);
        p_enLic = enLicenza;
        p_nGiorni = nGiorni;
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        daoMask1 = new it.dao.beans.DaoMask();
        lblTitolo = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        txtRagSoc = new it.dao.beans.DaoEdit();
        jLabel3 = new javax.swing.JLabel();
        txtPiva = new it.dao.beans.DaoEdit();
        jLabel4 = new javax.swing.JLabel();
        txtScadenza = new it.dao.beans.DaoEdit();
        lblGiorniScad = new javax.swing.JLabel();
        lblEmail = new javax.swing.JLabel();
        lblGiorniScad2 = new javax.swing.JLabel();
        lblSito = new javax.swing.JLabel();

        daoMask1.setAutoCenter(true);
        daoMask1.setContainerTitle("Avviso scadenza licenza");
        // With no cancel button and OK disabled on load, OK is the only exit the mask shows, and
        // it stays locked until the ready handler's timer fires.
        daoMask1.setShowCancelButton(false);
        daoMask1.setShowTopBar(false);
        // Only load, ready and after-OK are handled; the other callbacks are left empty.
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
            }
            public void daoEventLoad(it.dao.beans.event.DaoMaskEventLoad evt)
            {
                daoMask1DaoEventLoad(evt);
            }
            public void daoEventAfterOk(it.dao.beans.event.DaoMaskEventAfterOk evt)
            {
                daoMask1DaoEventAfterOk(evt);
            }
            public void daoEventBeforeOk(it.dao.beans.event.DaoMaskEventBeforeOk evt)
            {
            }
            public void daoEventReady(it.dao.beans.event.DaoMaskEventReady evt)
            {
               daoMask1DaoEventReady(evt);
            }
        });

        lblTitolo.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 24));
        lblTitolo.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lblTitolo.setText("La licenza di Atlantis Evo sta per scadere");

        jLabel2.setText("Intestazione");

        txtRagSoc.setEditable(false);

        jLabel3.setText("P.Iva / COE");

        txtPiva.setEditable(false);

        jLabel4.setText("Scadenza");

        txtScadenza.setDataType("DATE");
        txtScadenza.setEditable(false);
        txtScadenza.setKeyMaskType("DATE");
        txtScadenza.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 24));
        // Large red date so the expiry stands out; the value itself is set in the load handler.
        txtScadenza.setForeground(new java.awt.Color(255, 51, 0));

        lblGiorniScad.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 18));
        lblGiorniScad.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        // {{giorni}} is a placeholder that the load handler replaces with the day count, e.g. 12
        // becomes "Mancano 12 giorni alla scadenza" with the number in red.
        lblGiorniScad.setText("<html>Mancano <strong><span color=\"ff0000\">{{giorni}}</span></strong> giorni alla scadenza</html>");

        // lblEmail and lblSito get no text here; the load handler gives them link-styled HTML and
        // click listeners.
        lblEmail.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 14));
        lblEmail.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);

        lblGiorniScad2.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 14));
        lblGiorniScad2.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        // Fixed prompt placed above the two contact labels.
        lblGiorniScad2.setText("<html>\nContatta ora il centro di assistenza per rinnovare la tua licenza<br>\nI nostri contatti:<br>\n</html>");

        lblSito.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 14));
        lblSito.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);

        // GroupLayout stacks, top to bottom: title, company name, tax code, expiry date, days
        // label, contact prompt, e-mail label and site label; the three captions share one column
        // and their fields share another.
        javax.swing.GroupLayout daoMask1Layout = new javax.swing.GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        daoMask1Layout.setHorizontalGroup(
            daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(lblGiorniScad2)
                    .addComponent(lblTitolo, javax.swing.GroupLayout.DEFAULT_SIZE, 569, Short.MAX_VALUE)
                    .addGroup(daoMask1Layout.createSequentialGroup()
                        .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel2)
                            .addComponent(jLabel3)
                            .addComponent(jLabel4))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(txtRagSoc, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(txtScadenza, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addGroup(daoMask1Layout.createSequentialGroup()
                                .addComponent(txtPiva, javax.swing.GroupLayout.PREFERRED_SIZE, 193, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addGap(0, 0, Short.MAX_VALUE))
                            .addComponent(lblGiorniScad)))
                    .addComponent(lblEmail, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(lblSito, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        daoMask1Layout.setVerticalGroup(
            daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(lblTitolo, javax.swing.GroupLayout.PREFERRED_SIZE, 42, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(txtRagSoc, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(txtPiva, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                    .addComponent(txtScadenza, javax.swing.GroupLayout.DEFAULT_SIZE, 49, Short.MAX_VALUE)
                    .addComponent(jLabel4, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(lblGiorniScad, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(lblGiorniScad2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(lblEmail, javax.swing.GroupLayout.PREFERRED_SIZE, 28, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(lblSito, javax.swing.GroupLayout.PREFERRED_SIZE, 28, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        getContentPane().add(daoMask1, java.awt.BorderLayout.CENTER);

        // pack sizes the frame from the preferred sizes the layout computes, such as the title's
        // default width of 569 pixels.
        pack();
    }

    /**
     * This handler is only reachable once OK is enabled, which the ready handler does after its
     * delay.
     */
    private void daoMask1DaoEventAfterOk(it.dao.beans.event.DaoMaskEventAfterOk evt) {
        dispose();
    }

    private void daoMask1DaoEventReady(it.dao.beans.event.DaoMaskEventReady evt) {
        // The OK button is re-enabled after 5 seconds
        java.util.Timer timer = new java.util.Timer();
        // The TimerTask runs 5000 ms after the mask reports ready, on the java.util.Timer's own
        // background thread rather than the Swing event thread.
        timer.schedule(new java.util.TimerTask()
        {
            @Override
            public void run() {
                // Once this runs the user can press OK, which leads to the after-OK handler and
                // dispose.
                daoMask1.getOkButton().setEnabled(true);
            }
        }, 5000);
    }

    private void daoMask1DaoEventLoad(it.dao.beans.event.DaoMaskEventLoad evt) {
        // Zero covers expiry today and a negative count covers a license already expired; both
        // switch to the expired title in red and hide the days label, whose placeholder is still
        // replaced below but never seen.
        if (p_nGiorni <= 0) {
            lblTitolo.setText("La tua licenza di Atlantis Evo è scaduta");
            lblTitolo.setForeground(java.awt.Color.red);
            lblGiorniScad.setVisible(false);
        }
        // Locks OK from load onward; the ready handler's timer is the only code here that turns it
        // back on.
        daoMask1.getOkButton().setEnabled(false);
        // GetField reads each value by column name with "" as the default; the casts require the
        // entity to hold a String for the two text fields and a java.util.Date for the expiry.
        txtRagSoc.setValue((String)p_enLic.GetField("LT_RAGSOC", ""));
        txtPiva.setValue((String)p_enLic.GetField("LT_PIVACOE", ""));
        txtScadenza.setValue((java.util.Date)p_enLic.GetField("LT_SCADENZA", ""));
        txtScadenza.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        // The placeholder is replaced in the label's current text, so this works once per load; a
        // second load would find no {{giorni}} left and keep the first number.
        String txt = lblGiorniScad.getText();
        lblGiorniScad.setText(txt.replace("{{giorni}}", String.valueOf(p_nGiorni)));
        
        final String mailAddress = "info@supporto.example";
        // The anchor with href=# only gives link styling inside the Swing HTML label; the click
        // itself is handled by the mouse listener below.
        lblEmail.setText("<html>Email: <a color=\"#3A7FFF\" href=#>" + mailAddress + "</a></html>");
        lblEmail.setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.HAND_CURSOR));
        lblEmail.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent e) {
                try {
                    // Opens the default mail client with a prefilled mailto URI whose subject
                    // encodes spaces as %20; a URISyntaxException or IOException is caught, and
                    // the click then does nothing.
                    java.awt.Desktop.getDesktop().mail(new java.net.URI("mailto:" + mailAddress + "?subject=Rinnovo%20licenza%20Atlantis%20Evo"));
                } catch (java.net.URISyntaxException | java.io.IOException e1) {
                }
            }
        });
        
        final String sito = "https://www.supporto.example";
        lblSito.setText("<html>Sito: <a color=\"#3A7FFF\" href=#>www.supporto.example</a></html>");
        lblSito.setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.HAND_CURSOR));
        // The click asks the main frame, obtained from DaoSingletonObjectProvider, to open the
        // site URI; a URISyntaxException is caught and the click then does nothing.
        lblSito.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent e) {
                try {
                    DaoSingletonObjectProvider.getJMainFrame().openWebpage(new java.net.URI("https://www.supporto.example"), false);
                } catch (java.net.URISyntaxException e1) {}
            }
        });
    }

    private it.dao.beans.DaoMask daoMask1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel lblEmail;
    private javax.swing.JLabel lblGiorniScad;
    private javax.swing.JLabel lblGiorniScad2;
    private javax.swing.JLabel lblSito;
    private javax.swing.JLabel lblTitolo;
    private it.dao.beans.DaoEdit txtPiva;
    private it.dao.beans.DaoEdit txtRagSoc;
    private it.dao.beans.DaoEdit txtScadenza;

}

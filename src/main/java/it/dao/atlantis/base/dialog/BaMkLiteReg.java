/*
 * A modal dialog that registers a Lite installation. It collects a name and an email, requires the
 * personal-data consent box, and posts the data to a registration endpoint. The ready event
 * prefills both fields from the stored BaEnUpdata record. Before OK, the email format and the
 * consent are checked, and the OK is cancelled if either check fails. After OK, a SwingWorker runs
 * registra, which saves the values locally and posts them. When the worker ends, the main frame's
 * quit process runs whatever the outcome. Cancelling increments the stored UD_LITEEMAIL_NKO
 * counter and then calls the main frame's exit confirmation.
 */
package it.dao.atlantis.base.dialog;

import com.fasterxml.jackson.databind.JsonNode;

import it.dao.atlantis.Main;
import it.dao.atlantis.base.data.entity.BaEnUpdata;
import it.dao.beans.DaoCheckbox;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoMask;
import it.dao.beans.event.DaoMaskEventAfterOk;
import it.dao.beans.event.DaoMaskEventAfterSearch;
import it.dao.beans.event.DaoMaskEventBeforeOk;
import it.dao.beans.event.DaoMaskEventBeforeSearch;
import it.dao.beans.event.DaoMaskEventCancel;
import it.dao.beans.event.DaoMaskEventListener;
import it.dao.beans.event.DaoMaskEventLoad;
import it.dao.beans.event.DaoMaskEventReady;
import it.dao.frame.DaoModalInternalFrame;
import it.dao.text.DaoEmailValidator;
import it.dao.util.DaoDialog;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.net.DaoHttpClient;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.SwingWorker;

public class BaMkLiteReg extends DaoModalInternalFrame {

    public BaMkLiteReg() {
        // Modality is set before the components are built.
        this.setModal(true);
        initComponents();
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        daoMask1 = new DaoMask();
        jLabel1 = new JLabel();
        txtName = new DaoEdit();
        jLabel2 = new JLabel();
        txtEmail = new DaoEdit();
        jPanel1 = new JPanel();
        jLabel3 = new JLabel();
        chkDatiSensibili = new DaoCheckbox();

        setBounds(0, 0, 547, 392);

        daoMask1.setAutoCenter(true);
        daoMask1.setCaptionCancel("Chiudi");
        daoMask1.setCaptionOk("Registra");
        daoMask1.setContainerTitle("Registra la tua versione di Atlantis Evo Lite");
        // Focus goes to the name field when the mask opens.
        daoMask1.setFirstComponentFocus(txtName);
        daoMask1.setShowTopBar(false);
        // The cancel, before-OK, after-OK and ready events are routed to handlers; the search and
        // load events are ignored.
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
                daoMask1DaoEventBeforeOk(evt);
            }
            public void daoEventReady(DaoMaskEventReady evt) {
                daoMask1DaoEventReady(evt);
            }
        });

        jLabel1.setText("Nome");

        txtName.setAllCaps(false);
        // Both text fields are marked obligatory, each with its own message. The email's format is
        // checked separately in daoMask1DaoEventBeforeOk.
        txtName.setObligatory(true);
        txtName.setObligatoryMessage("Imposta un nome");

        jLabel2.setText("Email");

        txtEmail.setAllCaps(false);
        txtEmail.setObligatory(true);
        txtEmail.setObligatoryMessage("Imposta una email");

        jPanel1.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));

        jLabel3.setFont(new Font("Dialog", Font.PLAIN, 14)); // NOI18N
        jLabel3.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel3.setText("<html>\n<center>\n<b>Registrazione necessaria</b><br><br>\nPer l'utilizzo della versione Lite di Atlantis Evo è necessario registrare la tua installazione.<br>\nCompila i dati sottostanti indicando una mail valida. Dopo il processo di validazione della tua email potrai iniziare ad utilizzare Atlantis Evo.\n</center>\n</html>");

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                .addContainerGap()
            )
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel3, GroupLayout.DEFAULT_SIZE, 138, Short.MAX_VALUE)
                .addContainerGap()
            )
        );

        chkDatiSensibili.setText("<html>\n"
                + "Legge n. 171 del 21/12/18 ?Protezione delle persone fisiche con riguardo al trattamento di dati personali?( della Repubblica di San Marino)\n"
                + "</html>");
        // The box's value is "S" when ticked and "N" when not; daoMask1DaoEventBeforeOk accepts
        // only "S".
        chkDatiSensibili.setValueSelected("S");
        chkDatiSensibili.setValueUnselected("N");

        GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        daoMask1Layout.setHorizontalGroup(
            daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(daoMask1Layout.createSequentialGroup()
                        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel1)
                            .addComponent(jLabel2))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(txtName, GroupLayout.DEFAULT_SIZE, 462, Short.MAX_VALUE)
                            .addComponent(txtEmail, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(chkDatiSensibili, GroupLayout.DEFAULT_SIZE, 462, Short.MAX_VALUE)))
                ).addContainerGap()
            )
        );
        daoMask1Layout.setVerticalGroup(
            daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(18, 18, 18)
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(txtName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(txtEmail, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(chkDatiSensibili, GroupLayout.PREFERRED_SIZE, 67, GroupLayout.PREFERRED_SIZE)
                .addContainerGap()
            )
        );

        getContentPane().add(daoMask1, BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {//GEN-FIRST:event_daoMask1DaoEventCancel
        // Every cancel reads UD_LITEEMAIL_NKO with 0 as the default, adds one and saves it, so 2
        // becomes 3, before the exit confirmation runs. The (int) cast unboxes, so the stored
        // value must be an Integer.
        BaEnUpdata enUp = new BaEnUpdata();
        int n = (int) enUp.GetField("UD_LITEEMAIL_NKO",0);
        n++;
        enUp.SetField("UD_LITEEMAIL_NKO", n);
        enUp.Save();
        ((Main) DaoSingletonObjectProvider.getJMainFrame()).conferma_uscita(false);
    }//GEN-LAST:event_daoMask1DaoEventCancel

    /**
     * Both checks always run, so a user with a bad email and an unticked box sees two messages.
     * Either failure cancels the OK event.
     */
    private void daoMask1DaoEventBeforeOk(DaoMaskEventBeforeOk evt) {//GEN-FIRST:event_daoMask1DaoEventBeforeOk
        DaoEmailValidator val = new DaoEmailValidator();
        // The trimmed value is what registra stores, but validation here runs on the untrimmed
        // field string.
        if (!val.validate(txtEmail.getString())) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Indirizzo email non valido!", JOptionPane.INFORMATION_MESSAGE, false, true);
            evt.setCancelEvent(true);
        }
        if (!chkDatiSensibili.getValue().equals("S")) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("E' necessario confermare il trattamento dei dati personali.", JOptionPane.INFORMATION_MESSAGE, false, true);
            evt.setCancelEvent(true);
        }
    }//GEN-LAST:event_daoMask1DaoEventBeforeOk

    /**
     * Shows the wait indicator on the event thread before starting the worker. done() hides it and
     * then calls eseguiPrecessoQuit, whether registra succeeded, failed or threw, because done()
     * never calls get().
     */
    private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {//GEN-FIRST:event_daoMask1DaoEventAfterOk
        SwingWorker w = new SwingWorker() {
            @Override
            protected Object doInBackground() throws Exception {
                // registra shows its own result dialogs and catches exceptions from the HTTP call.
                registra();
                return null;
            }

            @Override
            protected void done() {
                daoMask1.setWaitProcessVisibile(false);
                ((Main) DaoSingletonObjectProvider.getJMainFrame()).eseguiPrecessoQuit();
            }
        };
        daoMask1.setWaitProcessVisibile(true);
        w.execute();
    }//GEN-LAST:event_daoMask1DaoEventAfterOk

    private void daoMask1DaoEventReady(DaoMaskEventReady evt) {//GEN-FIRST:event_daoMask1DaoEventReady
        // Prefills the fields from the stored record, so a reopened dialog shows the last name and
        // email that registra saved.
        BaEnUpdata enUp = new BaEnUpdata();
        txtName.setValue(enUp.GetField("UD_LITENAME",""));
        txtEmail.setValue(enUp.GetField("UD_LITEEMAIL",""));
    }//GEN-LAST:event_daoMask1DaoEventReady

    /**
     * Name and email are trimmed before they are stored and sent. The HTTP request is sent only
     * when the local Save reports success; otherwise the method returns without any message.
     */
    private void registra() {
        BaEnUpdata enUp = new BaEnUpdata();
        String name = txtName.getString().trim();
        String email = txtEmail.getString().trim();
        enUp.SetField("UD_LITENAME", name);
        enUp.SetField("UD_LITEEMAIL", email);
        if (enUp.Save()) {
            // Develop mode switches to a local backend and adds a debugger session query. Both
            // branches then append /register/ask_register ahead of that suffix.
            String url = "https://portal.vendor.example";
            String debug = "";
            if (DaoSingletonObjectProvider.getDevelopMode()) {
                url = "http://localhost/backoffice";
                debug = "/?XDEBUG_SESSION_START=netbeans-xdebug";
            }
            url = url + "/register/ask_register" + debug;
            try {
                DaoHttpClient http = new DaoHttpClient(url);
                http.addParameter(DaoHttpClient.ParType.POST, "nome",name);
                http.addParameter(DaoHttpClient.ParType.POST, "mail", email);
                // Sends the stored UD_INSTUID value as uid, or "" when it is unset.
                http.addParameter(DaoHttpClient.ParType.POST, "uid", (String) enUp.GetField("UD_INSTUID",""));
                http.execute();
                // Only status 200 leads to reading the body; any other status shows a warning.
                if (http.getResponseCode() == 200) {
                    JsonNode resNode = http.mapToNode();
                    // asBoolean(false) treats a non-boolean success value as false. If the key is
                    // absent, JsonNode.get returns null, and the resulting NullPointerException is
                    // shown as an error by the catch below.
                    if (resNode.get("success").asBoolean(false)) {
                        DaoDialog.showInternalMessageDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(), "Ti abbiamo inviato un messaggio. Per completare la registrazione controlla la posta in arrivo e conferma la tua email", "Messaggio", JOptionPane.INFORMATION_MESSAGE);
                    } else {
                        DaoDialog.showInternalMessageDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(), "Email di conferma registrazione non inviata. Contattare l'assistenza.", "Attenzione", JOptionPane.WARNING_MESSAGE);
                    }
                } else {
                    DaoDialog.showInternalMessageDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(), "Richiesta registrazione non inviata. Contattare l'assistenza.", "Attenzione", JOptionPane.WARNING_MESSAGE);
                }
            } catch (Exception ex) {
                // Any exception from building, sending or parsing the request ends here, and its
                // message is shown in an error dialog.
                DaoDialog.showInternalMessageDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(), "Errore. " + ex.getMessage(), "Messaggio", JOptionPane.ERROR_MESSAGE);
            }
        }
    }
    
    // <editor-fold defaultstate="collapsed" desc="Generated Variables">//GEN-BEGIN:variables
    private DaoCheckbox chkDatiSensibili;
    private DaoMask daoMask1;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JPanel jPanel1;
    private DaoEdit txtEmail;
    private DaoEdit txtName;
    // End of variables declaration//GEN-END:variables
}

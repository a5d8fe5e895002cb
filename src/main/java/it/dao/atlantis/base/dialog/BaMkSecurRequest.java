/*
 * Asks the user for a workstation license code while showing the workstation's own code to send
 * out. The caller sets that code with setPostazione, and optionally a starting key with setKey,
 * before showing the dialog; the mask's load event copies the workstation code into a read-only
 * text area. OK records the typed key and sets the confirmed flag, while cancel leaves both as
 * they were; either one disposes the dialog, after which the caller reads isConfirmed and getKey.
 * A button copies the workstation code to the system clipboard and reports this through the main
 * frame.
 */
package it.dao.atlantis.base.dialog;

import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.datatransfer.StringSelection;

public class BaMkSecurRequest extends javax.swing.JDialog {
    /**
     * Key returned to the caller: whatever setKey stored, replaced by the text field's content
     * only when OK is pressed.
     */
    private String p_key = "";
    /**
     * Workstation code to display; it must be set before the load event, because only that handler
     * copies it into txtPostazione.
     */
    private String p_postazione = "";
    /**
     * Stays false on cancel or window close; only the after-OK handler sets it to true.
     */
    private boolean p_isConfirmed = false;

    /** Creates new form BaMkSecurRequest */
    public BaMkSecurRequest(java.awt.Frame parent, boolean modal) {
        // With modal true, setVisible blocks the caller until a handler disposes the dialog, so
        // the getters can be read as soon as it returns.
        super(parent, modal);
        initComponents();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        daoMask1 = new it.dao.beans.DaoMask();
        jLabel1 = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        txtPostazione = new it.dao.beans.DaoEditArea();
        jLabel2 = new javax.swing.JLabel();
        txtKey = new it.dao.beans.DaoEdit();
        daoButton1 = new it.dao.beans.DaoButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        daoMask1.setAutoCenter(true);
        daoMask1.setContainerTitle("Licenza postazione");
        // Focus starts on the key field, the one input the user fills in.
        daoMask1.setFirstComponentFocus(txtKey);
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
                daoMask1DaoEventAfterOk(evt);
            }
            public void daoEventBeforeOk(it.dao.beans.event.DaoMaskEventBeforeOk evt)
            {
            }
            public void daoEventReady(it.dao.beans.event.DaoMaskEventReady evt)
            {
            }
        });

        jLabel1.setText("<html>Codice postazione<br>da comunicare</html>");

        // Read-only, two rows, inside a scroll pane so a long code can still be scrolled or
        // selected; the copy button below offers the same text.
        txtPostazione.setAllCaps(false);
        txtPostazione.setColumns(20);
        txtPostazione.setEditable(false);
        txtPostazione.setRows(2);
        jScrollPane1.setViewportView(txtPostazione);

        jLabel2.setText("Codice licenza");

        // All-caps is turned off, so the key keeps the case it was typed in; the field is marked
        // obligatory and capped at 100 characters.
        txtKey.setAllCaps(false);
        txtKey.setMaxLength(100);
        txtKey.setObligatory(true);

        daoButton1.setText("Copia codice negli appunti");
        daoButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                daoButton1ActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout daoMask1Layout = new javax.swing.GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        daoMask1Layout.setHorizontalGroup(
            daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel2))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(daoMask1Layout.createSequentialGroup()
                        .addComponent(daoButton1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addComponent(txtKey, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 404, Short.MAX_VALUE))
                .addContainerGap())
        );
        daoMask1Layout.setVerticalGroup(
            daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jScrollPane1, javax.swing.GroupLayout.PREFERRED_SIZE, 59, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(daoButton1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(txtKey, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(19, Short.MAX_VALUE))
        );

        getContentPane().add(daoMask1, java.awt.BorderLayout.CENTER);

        pack();
    }

    private void daoMask1DaoEventCancel(it.dao.beans.event.DaoMaskEventCancel evt) {
        dispose();
    }

    private void daoMask1DaoEventAfterOk(it.dao.beans.event.DaoMaskEventAfterOk evt) {
        p_isConfirmed = true;
        // The key is read before dispose so that it remains in p_key after the dialog closes.
        p_key = txtKey.getString();
        dispose();
    }

    private void daoMask1DaoEventLoad(it.dao.beans.event.DaoMaskEventLoad evt) {
        txtPostazione.setText(p_postazione);
    }

    private void daoButton1ActionPerformed(java.awt.event.ActionEvent evt) {
        java.awt.datatransfer.Clipboard clpbrd = java.awt.Toolkit.getDefaultToolkit().getSystemClipboard();
        // getNotNullString is applied to the text area content before copying; the clipboard owner
        // is null, so no callback arrives when another program later replaces the content.
        clpbrd.setContents(new StringSelection(DaoString.getNotNullString(txtPostazione.getText())), null);
        DaoSingletonObjectProvider.getJMainFrame().showMessage("Codice copiato negli appunti.", 3, false, true);
    }
    
    /**
     * @return the key
     */
    public String getKey() {
        return p_key;
    }

    /**
     * @param key the key to set
     */
    public void setKey(String key) {
        this.p_key = key;
        // Sets both the field and the text box, so the dialog opens with this key filled in, and
        // an OK without edits returns it unchanged.
        txtKey.setValue(key);
    }

    /**
     * @return the p_postazione
     */
    public String getPostazione() {
        return p_postazione;
    }

    /**
     * @param postazione the p_postazione to set
     */
    public void setPostazione(String postazione) {
        // Only stores the value; it reaches the screen through the load handler.
        this.p_postazione = postazione;
    }

    /**
     * @return the p_isConfirmed
     */
    public boolean isConfirmed() {
        return p_isConfirmed;
    }

    private it.dao.beans.DaoButton daoButton1;
    private it.dao.beans.DaoMask daoMask1;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JScrollPane jScrollPane1;
    private it.dao.beans.DaoEdit txtKey;
    private it.dao.beans.DaoEditArea txtPostazione;

}

/*
 * Dialog that asks for a maximum amount and whether the highest or the lowest amounts are taken
 * first. Its mask holds an amount field tagged IMPORTO and a combo box tagged OPZ whose two
 * entries map to "+" and "-"; the load event selects "+". OK and cancel both simply dispose the
 * dialog.
 */
package it.dao.atlantis.base.dialog;

public class BaMkSelDistImp extends javax.swing.JDialog {

    /** Creates new form BaMkSelDistImp */
    public BaMkSelDistImp(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        daoMask1 = new it.dao.beans.DaoMask();
        jLabel1 = new javax.swing.JLabel();
        daoEdit1 = new it.dao.beans.DaoEdit();
        jLabel2 = new javax.swing.JLabel();
        daoCombobox1 = new it.dao.beans.DaoCombobox();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        // Fixed size: setSize below sets 491 by 154 pixels instead of calling pack, and the user
        // cannot resize the dialog.
        setResizable(false);

        daoMask1.setContainerTitle("Seleziona effetti per importo max");
        daoMask1.setShowTopBar(false);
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

        jLabel1.setText("Importo da presentare");

        // Set up with the AMOUNT data type and a NUMERIC_REAL key mask; IMPORTO is its db field
        // name.
        daoEdit1.setDataType("AMOUNT");
        daoEdit1.setDbFieldName("IMPORTO");
        daoEdit1.setKeyMaskType("NUMERIC_REAL");

        jLabel2.setText("Seleziona prima effetti con ");

        daoCombobox1.setDbFieldName("OPZ");
        // Labels and values pair by index: "Importo più elevato" stores "+" and "Importo più
        // piccolo" stores "-".
        daoCombobox1.setListData(new String[] {"Importo più elevato", "Importo più piccolo"});
        daoCombobox1.setListValue(new String[] {"+", "-"});

        javax.swing.GroupLayout daoMask1Layout = new javax.swing.GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        // Two rows, each a caption beside its control; the 36-pixel gap between them can grow, the
        // control column is not resizable (false), and the amount field's preferred width is 242
        // pixels.
        daoMask1Layout.setHorizontalGroup(
            daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel1)
                    .addComponent(jLabel2, javax.swing.GroupLayout.PREFERRED_SIZE, 173, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 36, Short.MAX_VALUE)
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                    .addComponent(daoCombobox1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(daoEdit1, javax.swing.GroupLayout.DEFAULT_SIZE, 242, Short.MAX_VALUE))
                .addContainerGap())
        );
        daoMask1Layout.setVerticalGroup(
            daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(daoEdit1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(daoCombobox1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        getContentPane().add(daoMask1, java.awt.BorderLayout.CENTER);

        setSize(new java.awt.Dimension(491, 154));
        // Passing null centers the dialog on the screen rather than on the parent frame.
        setLocationRelativeTo(null);
    }

    private void daoMask1DaoEventCancel(it.dao.beans.event.DaoMaskEventCancel evt) {
        dispose();
    }

    /**
     * Confirming and cancelling both end in dispose; they differ only in which mask event fired.
     */
    private void daoMask1DaoEventAfterOk(it.dao.beans.event.DaoMaskEventAfterOk evt) {
        dispose();
    }

    private void daoMask1DaoEventLoad(it.dao.beans.event.DaoMaskEventLoad evt) {
        // Preselects "+", meaning highest amounts first, every time the mask loads.
        daoCombobox1.setValue("+");
    }

    private it.dao.beans.DaoCombobox daoCombobox1;
    private it.dao.beans.DaoEdit daoEdit1;
    private it.dao.beans.DaoMask daoMask1;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;

}

/*
 * Shows a small, non-modal internal frame that displays three read-only document totals: document
 * total, total to pay and total quantity. Callers push values through the three setters; each
 * setter writes its field and then refreshes the frame title with the number, series and date of
 * the document passed to setDocument. When the mask raises its load event, the frame moves itself
 * to the popup layer of the main desktop so it stays above the other internal frames.
 */
package it.dao.atlantis.base.dialog.doc;

import it.dao.atlantis.base.archivi.doc.BaAnDoc;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.beans.event.DaoMaskEventAfterOk;
import it.dao.beans.event.DaoMaskEventAfterSearch;
import it.dao.beans.event.DaoMaskEventBeforeOk;
import it.dao.beans.event.DaoMaskEventBeforeSearch;
import it.dao.beans.event.DaoMaskEventCancel;
import it.dao.beans.event.DaoMaskEventLoad;
import it.dao.beans.event.DaoMaskEventReady;

import java.math.BigDecimal;

import javax.swing.JInternalFrame;
import javax.swing.JLayeredPane;

/**
 * Extends JInternalFrame directly rather than the modal base class used by the other dialogs, so
 * it stays open alongside the document it summarises.
 */
public class BaMkTotDoc extends JInternalFrame
{

    /**
     * Document used only to build the frame title; it stays null until setDocument is called, and
     * until then the title remains "Totali".
     */
    private BaAnDoc p_doc;
    /**
     * Creates new form BaMkTotDoc
     */
    public BaMkTotDoc()
    {
        initComponents();
    }

    private void initComponents()
    {

        daoMask1 = new it.dao.beans.DaoMask();
        txtValue = new it.dao.beans.DaoEdit();
        txtQta = new it.dao.beans.DaoEdit();
        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        txtValuePag = new it.dao.beans.DaoEdit();

        setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
        setClosable(true);
        setTitle("Totali");
        setVisible(true);

        daoMask1.setContainerTitle("Totali");
        // OK, cancel and the top bar are all hidden, so the mask shows no buttons and the frame's
        // own close control is the way to close it.
        daoMask1.setShowCancelButton(false);
        daoMask1.setShowOkButton(false);
        daoMask1.setShowTopBar(false);
        daoMask1.addDaoListener(new it.dao.beans.event.DaoMaskEventListener()
        {
            public void daoEventAfterSearch(DaoMaskEventAfterSearch evt) {}
            public void daoEventBeforeSearch(DaoMaskEventBeforeSearch evt) {}
            public void daoEventCancel(DaoMaskEventCancel evt) { daoMask1DaoEventCancel(evt); }
            public void daoEventLoad(DaoMaskEventLoad evt) { daoMask1DaoEventLoad(evt); }
            public void daoEventAfterOk(DaoMaskEventAfterOk evt)
            {

            }

            public void daoEventBeforeOk(DaoMaskEventBeforeOk evt)
            {

            }

            public void daoEventReady(DaoMaskEventReady evt) {}
        });

        // The three value fields are not editable, locked and not focusable, so they display
        // totals only and keyboard focus skips them.
        txtValue.setDataType("AMOUNT");
        txtValue.setEditable(false);
        txtValue.setLocked(true);
        txtValue.setFocusable(false);
        txtValue.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 20)); // NOI18N

        txtQta.setDataType("QTA");
        txtQta.setEditable(false);
        txtQta.setLocked(true);
        txtQta.setFocusable(false);
        txtQta.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 20)); // NOI18N

        jLabel1.setText("Totale documento");

        jLabel2.setText("Totale Qta");

        jLabel3.setText("Totale a pagare");

        txtValuePag.setDataType("AMOUNT");
        txtValuePag.setEditable(false);
        txtValuePag.setLocked(true);
        txtValuePag.setFocusable(false);
        txtValuePag.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 20)); // NOI18N

        javax.swing.GroupLayout daoMask1Layout = new javax.swing.GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        daoMask1Layout.setHorizontalGroup(
            daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(txtValue, javax.swing.GroupLayout.PREFERRED_SIZE, 151, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel1))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(txtValuePag, javax.swing.GroupLayout.PREFERRED_SIZE, 151, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel3))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(txtQta, javax.swing.GroupLayout.PREFERRED_SIZE, 114, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel2))
                .addGap(2, 2, 2))
        );

        // Linked sizes give txtQta and txtValue the same width, the larger of their preferred
        // widths, so txtQta is shown 151 pixels wide instead of its own 114.
        daoMask1Layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {txtQta, txtValue});

        daoMask1Layout.setVerticalGroup(
            daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addGap(3, 3, 3)
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(jLabel2)
                    .addComponent(jLabel3))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(txtValue, javax.swing.GroupLayout.PREFERRED_SIZE, 31, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtQta, javax.swing.GroupLayout.PREFERRED_SIZE, 31, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtValuePag, javax.swing.GroupLayout.PREFERRED_SIZE, 31, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(2, 2, 2))
        );

        getContentPane().add(daoMask1, java.awt.BorderLayout.CENTER);

        pack();
    }

    private void daoMask1DaoEventCancel(DaoMaskEventCancel evt)
    {
        this.dispose();
    }

    private void daoMask1DaoEventLoad(DaoMaskEventLoad evt)
    {
        // Placing the frame in POPUP_LAYER of the main frame's desktop keeps it above internal
        // frames on the default layer.
        daoMask1.getMainFrame().getDesktopPane().setLayer(this, JLayeredPane.POPUP_LAYER);
    }

    /**
     * Each setter writes its own field and then calls updateRifDoc, so the title follows the
     * current document after any value changes.
     */
    public void setValue(BigDecimal value)
    {
        txtValue.setValue(value);
        updateRifDoc();
    }

    public void setValuePagare(BigDecimal value)
    {
        txtValuePag.setValue(value);
        updateRifDoc();
    }

    public void setValueQta(BigDecimal value)
    {
        txtQta.setValue(value);
        updateRifDoc();
    }

    /**
     * Stores the document and recalculates its totals; doc must not be null. The title is not
     * refreshed here: it changes on the next setter call.
     */
    public void setDocument(BaAnDoc doc)
    {
        p_doc = doc;
        p_doc.calcolaTotaleDocumento();
    }

    /**
     * Builds the title from the document's number, series and formatted date, for example number
     * 15 and series A give "Totali - 15 / A del " followed by the formatted date. With no document
     * set, the title is left as it is.
     */
    private void updateRifDoc()
    {
        if (p_doc!=null)
            setTitle("Totali - "+p_doc.getNumDoc()+" / "+p_doc.getSerieDoc()+" del "+
                    UtSingletonObjectProvider.getDateFormatter().format(p_doc.getDataDoc()));
    }

    private it.dao.beans.DaoMask daoMask1;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private it.dao.beans.DaoEdit txtQta;
    private it.dao.beans.DaoEdit txtValue;
    private it.dao.beans.DaoEdit txtValuePag;

}

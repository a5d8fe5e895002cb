/*
 * Swing panel for the body row of an IMP_CLI document: a required delivery date, a payment code
 * that drives periodic invoicing, the start and end of the validity period, and an invoicing
 * causale. Each DaoEdit is bound to a DCCO_ column through setDbFieldName. The payment and causale
 * fields each have a lookup id, a link query and a description label placed beside them. Before
 * the causale's link query runs, the panel adds TIPDOC set to FATT_OUT. Everything is built once
 * in initComponents, and the DaoEdit fields are public so that a containing mask can reach them.
 */
package it.dao.atlantis.ord.panel;

import it.dao.beans.DaoEdit;
import it.dao.beans.DaoLabel;
import it.dao.beans.event.DaoEditEventAfterExecutelink;
import it.dao.beans.event.DaoEditEventBeforeExecutelink;
import it.dao.beans.event.DaoEditEventListener;

import java.awt.Font;
import java.sql.Types;

import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

public class OrPanelImpCliCorpo extends JPanel
{

    public OrPanelImpCliCorpo()
    {
        // The panel is fully built here; no other setup method needs to be called.
        initComponents();
    }

    private void initComponents()
    {
        //{{{ initComponents
        // JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
        jLabel1 = new JLabel();
        // Components are created before any property is set or any layout is built, since both
        // refer to these fields.
        txtDataConsCorpo = new DaoEdit();
        jLabel17 = new JLabel();
        txtPagamento = new DaoEdit();
        lblDescPeriodicita = new DaoLabel();
        jLabel2 = new JLabel();
        txtDataConsCorpo1 = new DaoEdit();
        jLabel3 = new JLabel();
        txtDataConsCorpo2 = new DaoEdit();
        jLabel4 = new JLabel();
        txtCausFatturaPeriodicita = new DaoEdit();
        lblDescCausFatturazione = new DaoLabel();
        jLabel5 = new JLabel();

        jLabel1.setText("Data consegna");

        // The delivery date is the only field in the panel marked obligatory; setObligatoryMessage
        // gives the text to show when it is left empty.
        txtDataConsCorpo.setDataType("DATE");
        txtDataConsCorpo.setDbFieldName("DCCO_DTCONS");
        txtDataConsCorpo.setDisableLinkCheck(true);
        txtDataConsCorpo.setKeyMaskType("DATE");
        txtDataConsCorpo.setObligatory(true);
        txtDataConsCorpo.setObligatoryMessage(
            "Impostare una data di consegna");

        jLabel17.setText("Pagamento/Periodicit\u00e0");

        // Payment code for periodic invoicing: setIdSearch names the PAGAMENTI lookup, and
        // PAGAMENTI_DEC is the link query, with lblDescPeriodicita as its link component.
        txtPagamento.setDbFieldName("DCCO_CODPAG_PER");
        txtPagamento.setIdSearch("PAGAMENTI");
        txtPagamento.setLinkComponent(new JComponent[]
                                      {
                                      this.lblDescPeriodicita});
        txtPagamento.setLinkQueryId("PAGAMENTI_DEC");
        // The tooltip says that entering a payment turns on periodic invoicing, that the next
        // invoice date is calculated from the first instalment only, and that the calculation
        // repeats until the end-of-validity date.
        txtPagamento.setToolTipText(
            "<html>\nCodice pagamento per calcolo perdiodicit\u00e0 fatturazione.<br>\nLa specifica di un pagamento attiva la periodicit\u00e0 della fatturazione.<br>\nNel calcolo della prossima data fatturazione viene utilizzata<br>\nsolo la prima rata della modalit\u00e0 di pagamento. Viene ripetuto il<br>\ncalcolo fino alla data fine validit\u00e0.\n</html>");

        jLabel2.setText("Data inizio validit\u00e0");

        // Start of the validity period, bound to DCCO_DTINI_PER; unlike the delivery date it is
        // optional.
        txtDataConsCorpo1.setDataType("DATE");
        txtDataConsCorpo1.setDbFieldName("DCCO_DTINI_PER");
        txtDataConsCorpo1.setDisableLinkCheck(true);
        txtDataConsCorpo1.setKeyMaskType("DATE");

        jLabel3.setText("Data fine validit\u00e0");

        // End of the validity period, bound to DCCO_DTFIN_PER and also optional; the code does not
        // check it against the start date.
        txtDataConsCorpo2.setDataType("DATE");
        txtDataConsCorpo2.setDbFieldName("DCCO_DTFIN_PER");
        txtDataConsCorpo2.setDisableLinkCheck(true);
        txtDataConsCorpo2.setKeyMaskType("DATE");

        jLabel4.setText("Causale fatturazione");

        // Invoicing causale: it uses the CAUSALI_DOC lookup and the CAUSALI_DOC_DEC link query,
        // with lblDescCausFatturazione as its link component.
        txtCausFatturaPeriodicita.setDbFieldName("DCCO_CODCAU_PER");
        txtCausFatturaPeriodicita.setIdSearch("CAUSALI_DOC");
        txtCausFatturaPeriodicita.setLinkComponent(new JComponent[]
            {this.lblDescCausFatturazione});
        txtCausFatturaPeriodicita.setLinkQueryId("CAUSALI_DOC_DEC");
        // Only the before-link event is handled, so the document type can be set on the link query
        // before it runs.
        txtCausFatturaPeriodicita.addDaoListener(new DaoEditEventListener()
        {
            public void daoEventAfterExecutelink(DaoEditEventAfterExecutelink evt)
            {}

            public void daoEventBeforeExecutelink(
                DaoEditEventBeforeExecutelink evt)
            {
                txtCausFatturaPeriodicitaDaoEventBeforeExecutelink(evt);
            }
        });

        // Italic note shown on the same row as the delivery date.
        jLabel5.setFont(new Font("Dialog", Font.ITALIC, 12));
        jLabel5.setText(
            "(\"prossima fatturazione\" in caso di servizi periodici)");

        // The layout has a label column and a field column. The same component instances must
        // appear in both the horizontal and the vertical group.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The labels sit in a non-resizable trailing group, so they share one width; jLabel17's
        // preferred width of 149 sets that column. In the field column, the delivery-date row, the
        // causale and start-date rows with the end-date pair, and the payment row share leading
        // alignment.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING).
            addGroup(layout.createSequentialGroup().
                     addContainerGap().
                     addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING,
            false).
                              addComponent(jLabel4, GroupLayout.DEFAULT_SIZE,
                                           GroupLayout.DEFAULT_SIZE,
                                           Short.MAX_VALUE).
                              addComponent(jLabel2, GroupLayout.Alignment.LEADING,
                                           GroupLayout.DEFAULT_SIZE,
                                           GroupLayout.DEFAULT_SIZE,
                                           Short.MAX_VALUE).
                              addComponent(jLabel1, GroupLayout.DEFAULT_SIZE,
                                           GroupLayout.DEFAULT_SIZE,
                                           Short.MAX_VALUE).
                              addComponent(jLabel17, GroupLayout.DEFAULT_SIZE,
                                           149, Short.MAX_VALUE)).
                     addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).
                     addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).
                              addGroup(layout.createSequentialGroup().
                                       addComponent(txtDataConsCorpo,
                                                    GroupLayout.PREFERRED_SIZE,
                                                    GroupLayout.DEFAULT_SIZE,
                                                    GroupLayout.PREFERRED_SIZE).
                                       addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).
                                       addComponent(jLabel5,
                                                    GroupLayout.DEFAULT_SIZE,
                                                    294, Short.MAX_VALUE).
                                       addContainerGap(143, Short.MAX_VALUE)).
                              addGroup(layout.createSequentialGroup().
                                       addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).
                                                addGroup(layout.createSequentialGroup().
                                                         addGroup(layout.createParallelGroup(GroupLayout.Alignment.
                                                         TRAILING, false).
                                                                  addComponent(txtCausFatturaPeriodicita,
                                                GroupLayout.Alignment.LEADING,
                                                GroupLayout.DEFAULT_SIZE,
                                                GroupLayout.DEFAULT_SIZE,
                                                Short.MAX_VALUE).
                                                                  addComponent(txtDataConsCorpo1,
                                                GroupLayout.Alignment.LEADING,
                                                GroupLayout.DEFAULT_SIZE,
                                                GroupLayout.DEFAULT_SIZE,
                                                Short.MAX_VALUE)).
                                                         addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).
                                                         addGroup(layout.createParallelGroup(GroupLayout.Alignment.
                                LEADING).
                                                                  addGroup(layout.
                                createSequentialGroup().
                                                                           addComponent(jLabel3,
                                GroupLayout.PREFERRED_SIZE, 123,
                                GroupLayout.PREFERRED_SIZE).
                                                                           addPreferredGap(LayoutStyle.
                                ComponentPlacement.RELATED).
                                                                           addComponent(txtDataConsCorpo2,
                                GroupLayout.PREFERRED_SIZE,
                                GroupLayout.DEFAULT_SIZE,
                                GroupLayout.PREFERRED_SIZE).
                                                                           addGap(0, 0, Short.MAX_VALUE)).
                                                                  addComponent(lblDescCausFatturazione,
                                GroupLayout.DEFAULT_SIZE,
                                GroupLayout.DEFAULT_SIZE,
                                Short.MAX_VALUE))).
                                                addGroup(layout.createSequentialGroup().
                                                          addComponent(txtPagamento,
                                GroupLayout.PREFERRED_SIZE,
                                GroupLayout.DEFAULT_SIZE,
                                GroupLayout.PREFERRED_SIZE).
                                                          addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).
                                                          addComponent(lblDescPeriodicita,
                                GroupLayout.DEFAULT_SIZE,
                                GroupLayout.DEFAULT_SIZE,
                                Short.MAX_VALUE))).
                                                addContainerGap()))));
        // Four baseline rows from top to bottom: delivery date with note, payment with
        // description, start and end dates, causale with description. The trailing gap lets extra
        // height collect below the last row.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING).
            addGroup(layout.createSequentialGroup().
                     addContainerGap().
                     addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).
                              addComponent(jLabel1).
                              addComponent(txtDataConsCorpo,
                                           GroupLayout.PREFERRED_SIZE,
                                           GroupLayout.DEFAULT_SIZE,
                                           GroupLayout.PREFERRED_SIZE).
                              addComponent(jLabel5)).
                     addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).
                     addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).
                              addComponent(jLabel17).
                              addComponent(txtPagamento,
                                           GroupLayout.PREFERRED_SIZE,
                                           GroupLayout.DEFAULT_SIZE,
                                           GroupLayout.PREFERRED_SIZE).
                              addComponent(lblDescPeriodicita,
                                           GroupLayout.PREFERRED_SIZE,
                                           GroupLayout.DEFAULT_SIZE,
                                           GroupLayout.PREFERRED_SIZE)).
                     addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).
                     addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).
                              addComponent(jLabel2).
                              addComponent(txtDataConsCorpo1,
                                           GroupLayout.PREFERRED_SIZE,
                                           GroupLayout.DEFAULT_SIZE,
                                           GroupLayout.PREFERRED_SIZE).
                              addComponent(jLabel3).
                              addComponent(txtDataConsCorpo2,
                                           GroupLayout.PREFERRED_SIZE,
                                           GroupLayout.DEFAULT_SIZE,
                                           GroupLayout.PREFERRED_SIZE)).
                     addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).
                     addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).
                              addComponent(jLabel4).
                              addComponent(txtCausFatturaPeriodicita,
                                           GroupLayout.PREFERRED_SIZE,
                                           GroupLayout.DEFAULT_SIZE,
                                           GroupLayout.PREFERRED_SIZE).
                              addComponent(lblDescCausFatturazione,
                                           GroupLayout.PREFERRED_SIZE,
                                           GroupLayout.DEFAULT_SIZE,
                                           GroupLayout.PREFERRED_SIZE)).
                     addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        // JFormDesigner - End of component initialization  //GEN-END:initComponents
    }//GEN-END:initComponents

    /**
     * Whatever document this panel belongs to, the causale link query is always restricted to
     * TIPDOC FATT_OUT.
     */
    private void txtCausFatturaPeriodicitaDaoEventBeforeExecutelink(DaoEditEventBeforeExecutelink evt)
    {
        evt.getDaoQuery().addParameter("TIPDOC", "FATT_OUT", Types.VARCHAR);
    }

    // JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
    private JLabel jLabel1;
    /**
     * The labels stay private; only the DaoEdit fields below are public for the containing mask.
     */
    private JLabel jLabel17;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private DaoLabel lblDescCausFatturazione;
    private DaoLabel lblDescPeriodicita;
    /**
     * Public so the owning mask can read and bind these values; a field renamed here must also be
     * renamed wherever it is used.
     */
    public DaoEdit txtCausFatturaPeriodicita;
    public DaoEdit txtDataConsCorpo;
    public DaoEdit txtDataConsCorpo1;
    public DaoEdit txtDataConsCorpo2;
    public DaoEdit txtPagamento;
    // JFormDesigner - End of variables declaration  //GEN-END:variables
    //}}}
}

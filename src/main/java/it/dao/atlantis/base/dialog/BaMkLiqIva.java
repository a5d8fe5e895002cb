/*
 * Shows the VP section of a periodic VAT settlement as bound amount fields, lets the user edit a
 * few adjustment amounts, and recomputes the derived totals on the spot. Each editable amount
 * field calls calcolaTotali when it loses focus, and so does the mask's Ready event. That method
 * reads every amount field, nets debits against credits, optionally adds automatic interest, and
 * writes back VP6, VP14, Versamento and the amount carried forward. Three boolean flags record
 * which amounts the user typed by hand; the interest flag stops automatic interest from replacing
 * a manual value. The year given through setEsercizio is handed to the credit-statement dialog
 * opened by the calculator button, so callers set it before that button can be used.
 */
package it.dao.atlantis.base.dialog;

import it.dao.atlantis.Main;
import it.dao.beans.DaoButton;
import it.dao.beans.DaoCheckbox;
import it.dao.beans.DaoCombobox;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoMask;
import it.dao.beans.DaoTabbedPane;
import it.dao.beans.event.DaoMaskEventAfterOk;
import it.dao.beans.event.DaoMaskEventAfterSearch;
import it.dao.beans.event.DaoMaskEventBeforeOk;
import it.dao.beans.event.DaoMaskEventBeforeSearch;
import it.dao.beans.event.DaoMaskEventCancel;
import it.dao.beans.event.DaoMaskEventListener;
import it.dao.beans.event.DaoMaskEventLoad;
import it.dao.beans.event.DaoMaskEventReady;
import it.dao.frame.DaoModalInternalFrame;
import it.dao.util.DaoMath;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

/**
 * Elaborazione quadro VP - liquidazione Iva
 */
public class BaMkLiqIva extends DaoModalInternalFrame {

   /**
    * These flags only ever move from false to true in this class, when a changed field loses
    * focus. Nothing here resets them, so once the user edits VP12, automatic interest stays off
    * until a new dialog is built. p_definitiva is only stored and returned through setDefinitiva
    * and isDefinitiva.
    */
   private boolean p_definitiva = false, p_interessiManuali=false, p_creditoManuale=false, p_debitoManuale=false;
   /**
    * Fiscal year passed on to the credit-statement dialog; it stays null until setEsercizio is
    * called.
    */
   private String p_esercizio;

   /**
    * Builds the widgets, then hides the VP11 debit field and the panel holding the unpaid and due
    * totals. Hidden fields keep their bound values, and calcolaTotali still reads the VP11 debit
    * and unpaid fields, so whatever they hold still enters the period total.
    */
   public BaMkLiqIva() {
      initComponents();
      setModal(true);
      // Only the credit side of VP11 stays visible, so the user can enter VP11 only as a credit;
      // the debit value still adds to the total if it holds one.
      txtVarDebitoVP11.setVisible(false);
      pnlHidden.setVisible(false);
   }

   /**
    * Creates every widget, binds each amount field to a column through setDbFieldName, wires the
    * focus, action and mask listeners, and lays out the nested panels. The fields declared at the
    * end of the class hold the references that the handlers and calcolaTotali use.
    */
   @SuppressWarnings("unchecked")
   private void initComponents() {// GEN-BEGIN:initComponents
      daoMask1 = new DaoMask();
      daoTabbedPane1 = new DaoTabbedPane();
      jPanel5 = new JPanel();
      jPanel1 = new JPanel();
      jLabel2 = new JLabel();
      txtOpAttiveVP2 = new DaoEdit();
      jLabel3 = new JLabel();
      txtOpPassiveVP3 = new DaoEdit();
      jPanel2 = new JPanel();
      jLabel4 = new JLabel();
      jLabel5 = new JLabel();
      jLabel6 = new JLabel();
      txtIvaDebitoVP4 = new DaoEdit();
      jLabel7 = new JLabel();
      txtIvaCreditoVP5 = new DaoEdit();
      jLabel8 = new JLabel();
      txtDebitoVP6 = new DaoEdit();
      txtCreditoVP6 = new DaoEdit();
      jLabel11 = new JLabel();
      txtRiportatoDebitoVP7 = new DaoEdit();
      txtRiportatoCreditoVP8 = new DaoEdit();
      jLabel12 = new JLabel();
      txtCredCompensVP9 = new DaoEdit();
      jLabel14 = new JLabel();
      txtInteressiVP12 = new DaoEdit();
      jLabel15 = new JLabel();
      txtAccontoAnnVP13 = new DaoEdit();
      jLabel21 = new JLabel();
      jLabel22 = new JLabel();
      jLabel23 = new JLabel();
      txtVarDebitoVP11 = new DaoEdit();
      txtVarCreditoVP11 = new DaoEdit();
      txtCredVersUEVP10 = new DaoEdit();
      pnlHidden = new JPanel();
      jLabel10 = new JLabel();
      txtNonVersDebito = new DaoEdit();
      txtNonVersCredito = new DaoEdit();
      jLabel13 = new JLabel();
      txtTotDebito = new DaoEdit();
      txtTotCredito = new DaoEdit();
      cmbMetodo = new DaoCombobox();
      jLabel1 = new JLabel();
      cmdProspettoCredito = new DaoButton();
      jPanel3 = new JPanel();
      jLabel16 = new JLabel();
      txtDaVersareVP14 = new DaoEdit();
      jLabel17 = new JLabel();
      txtVersamento = new DaoEdit();
      jLabel18 = new JLabel();
      txtDataVers = new DaoEdit();
      jLabel19 = new JLabel();
      txtTrasferire = new DaoEdit();
      txtVersMin = new DaoEdit();
      jLabel20 = new JLabel();
      chkDefin2 = new DaoCheckbox();
      jLabel34 = new JLabel();
      daoCombobox1 = new DaoCombobox();

      // The OK button is captioned "Stampa" and Cancel "Annulla". The handlers below only dispose
      // the frame after either one, and the mask's top bar is hidden.
      daoMask1.setCaptionCancel("Annulla");
      daoMask1.setCaptionOk("Stampa");
      daoMask1.setContainerTitle("Quadro VP liquidazione IVA");
      daoMask1.setShowTopBar(false);
      // Only Cancel, AfterOk and Ready are forwarded to methods of this class. The search, load
      // and BeforeOk handlers are empty, so no check of the amounts runs here before OK.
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

         // Ready is the first point where the totals are computed, so the derived fields reflect
         // the loaded values without waiting for the user to leave a field.
         public void daoEventReady(DaoMaskEventReady evt) {
            daoMask1DaoEventReady(evt);
         }
      });

      jPanel1.setBorder(BorderFactory.createEtchedBorder());

      // The top panel shows the active and passive operation totals (VP2, VP3) as read-only,
      // non-focusable fields; calcolaTotali neither reads nor writes them.
      jLabel2.setText("VP2 - Operaz. Attive");

      // Every amount field here follows the same pattern: data type AMOUNT with the NUMERIC_REAL
      // key mask, bound to the column named in setDbFieldName.
      txtOpAttiveVP2.setDataType("AMOUNT");
      txtOpAttiveVP2.setDbFieldName("OP_ATTIVE");
      // Read-only fields are also made non-focusable, so they never fire focusLost and never
      // trigger a recalculation themselves.
      txtOpAttiveVP2.setEditable(false);
      txtOpAttiveVP2.setKeyMaskType("NUMERIC_REAL");
      txtOpAttiveVP2.setFocusable(false);

      jLabel3.setText("VP3 - Operaz. Passive");

      txtOpPassiveVP3.setDataType("AMOUNT");
      txtOpPassiveVP3.setDbFieldName("OP_PASSIVE");
      txtOpPassiveVP3.setEditable(false);
      txtOpPassiveVP3.setKeyMaskType("NUMERIC_REAL");
      txtOpPassiveVP3.setFocusable(false);

      // Puts VP2 and VP3 on one row, with a fixed 69-pixel gap between the two label and field
      // pairs.
      GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
      jPanel1.setLayout(jPanel1Layout);
      jPanel1Layout.setHorizontalGroup(
         jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
         .addGroup(jPanel1Layout.createSequentialGroup()
            .addContainerGap()
            .addComponent(jLabel2)
            .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
            .addComponent(txtOpAttiveVP2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addGap(69, 69, 69)
            .addComponent(jLabel3)
            .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
            .addComponent(txtOpPassiveVP3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
      );
      jPanel1Layout.setVerticalGroup(
         jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
         .addGroup(jPanel1Layout.createSequentialGroup()
            .addContainerGap()
            .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
               .addComponent(jLabel2)
               .addComponent(txtOpAttiveVP2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
               .addComponent(jLabel3)
               .addComponent(txtOpPassiveVP3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
      );

      // The central panel has a debit column (VP4, VP6, VP7, VP11 debit, VP12, Metodo) and a
      // credit column (VP5, VP6, VP8, VP9, VP10, VP11 credit, VP13), with the labels at the left.
      jPanel2.setBorder(BorderFactory.createEtchedBorder());

      jLabel4.setText("Debiti");

      jLabel5.setText("Crediti");

      jLabel6.setText("VP4 - Iva esigibile perido");

      // VP4 is read-only and gets its value through the ESIG_DEBITO binding. It feeds both VP6 and
      // the period total in calcolaTotali.
      txtIvaDebitoVP4.setDataType("AMOUNT");
      txtIvaDebitoVP4.setDbFieldName("ESIG_DEBITO");
      txtIvaDebitoVP4.setEditable(false);
      txtIvaDebitoVP4.setKeyMaskType("NUMERIC_REAL");
      txtIvaDebitoVP4.setFocusable(false);

      jLabel7.setText("VP5 - Iva detraibile perido");

      // VP5 is read-only like VP4 and is subtracted from VP4 in both the VP6 split and the period
      // total.
      txtIvaCreditoVP5.setDataType("AMOUNT");
      txtIvaCreditoVP5.setDbFieldName("DETRA_CRED");
      txtIvaCreditoVP5.setEditable(false);
      txtIvaCreditoVP5.setKeyMaskType("NUMERIC_REAL");
      txtIvaCreditoVP5.setFocusable(false);

      jLabel8.setText("VP6 - Debito / credito perido");

      // The two VP6 fields are outputs only. calcolaTotali sets one of them to the absolute
      // difference between VP4 and VP5 and the other to zero.
      txtDebitoVP6.setDataType("AMOUNT");
      txtDebitoVP6.setDbFieldName("IVA_DEB");
      txtDebitoVP6.setEditable(false);
      txtDebitoVP6.setKeyMaskType("NUMERIC_REAL");
      txtDebitoVP6.setFocusable(false);

      txtCreditoVP6.setDataType("AMOUNT");
      txtCreditoVP6.setDbFieldName("IVA_CRED");
      txtCreditoVP6.setEditable(false);
      txtCreditoVP6.setKeyMaskType("NUMERIC_REAL");
      txtCreditoVP6.setFocusable(false);

      jLabel11.setText("VP7 - Debito riportato periodo prec.");

      // VP7 is editable. Leaving it after a change marks the carried debt as manual and triggers a
      // recalculation.
      txtRiportatoDebitoVP7.setDataType("AMOUNT");
      txtRiportatoDebitoVP7.setDbFieldName("RIP_DEB");
      txtRiportatoDebitoVP7.setKeyMaskType("NUMERIC_REAL");
      txtRiportatoDebitoVP7.setToolTipText("<html>\nDebito riportato da periodo precedente per iva non versata<br>in quanto inferiore ad importo minimo\n</html>");
      // Losing focus is the only trigger for recalculation on editable fields; typing alone
      // changes no total until the user leaves the field.
      txtRiportatoDebitoVP7.addFocusListener(new FocusAdapter() {
         @Override
         public void focusLost(FocusEvent evt) {
            txtRiportatoDebitoVP7FocusLost(evt);
         }
      });

      // VP8 mirrors VP7 on the credit side: it is subtracted from the period total and sets
      // p_creditoManuale when changed.
      txtRiportatoCreditoVP8.setDataType("AMOUNT");
      txtRiportatoCreditoVP8.setDbFieldName("RIP_CRED");
      txtRiportatoCreditoVP8.setKeyMaskType("NUMERIC_REAL");
      txtRiportatoCreditoVP8.setToolTipText("<html>\nCredito riportato da periodo precedente\n</html>");
      txtRiportatoCreditoVP8.addFocusListener(new FocusAdapter() {
         @Override
         public void focusLost(FocusEvent evt) {
            txtRiportatoCreditoVP8FocusLost(evt);
         }
      });

      jLabel12.setText("VP9 - Credito Iva compensabile anno prec.");

      // VP9 is subtracted from the period total. The statement opened by cmdProspettoCredito can
      // be used to look up this amount, but that dialog writes nothing back here.
      txtCredCompensVP9.setDataType("AMOUNT");
      txtCredCompensVP9.setDbFieldName("COMPENS");
      txtCredCompensVP9.setKeyMaskType("NUMERIC_REAL");
      txtCredCompensVP9.setToolTipText("<html>\nImpostare importo da utilizzare per credito<br>proveniente da credito inizio anno\n</html>");
      txtCredCompensVP9.addFocusListener(new FocusAdapter() {
         @Override
         public void focusLost(FocusEvent evt) {
            txtCredCompensVP9FocusLost(evt);
         }
      });

      jLabel14.setText("VP12 - Interessi dovuti");

      // VP12 starts from its bound value. calcolaTotali may overwrite it with automatic interest
      // until the user changes it by hand.
      txtInteressiVP12.setDataType("AMOUNT");
      txtInteressiVP12.setDbFieldName("INTERESSI");
      txtInteressiVP12.setKeyMaskType("NUMERIC_REAL");
      txtInteressiVP12.addFocusListener(new FocusAdapter() {
         @Override
         public void focusLost(FocusEvent evt) {
            txtInteressiVP12FocusLost(evt);
         }
      });

      jLabel15.setText("VP13 - Acconto dovuto (annuale)");

      // VP13 is subtracted from the period total plus interest to give VP14.
      txtAccontoAnnVP13.setDataType("AMOUNT");
      txtAccontoAnnVP13.setDbFieldName("ACCONTO");
      txtAccontoAnnVP13.setKeyMaskType("NUMERIC_REAL");
      txtAccontoAnnVP13.addFocusListener(new FocusAdapter() {
         @Override
         public void focusLost(FocusEvent evt) {
            txtAccontoAnnVP13FocusLost(evt);
         }
      });

      jLabel21.setText("VP8 - Credito periodo precedente");

      jLabel22.setText("VP10 - Versamenti auto UE");

      jLabel23.setText("VP11 - Crediti d'imposta");

      // VP11 debit is hidden by the constructor but keeps its listener and binding; its value adds
      // to the period total.
      txtVarDebitoVP11.setDataType("AMOUNT");
      txtVarDebitoVP11.setDbFieldName("VAR_DEB");
      txtVarDebitoVP11.setKeyMaskType("NUMERIC_REAL");
      txtVarDebitoVP11.addFocusListener(new FocusAdapter() {
         @Override
         public void focusLost(FocusEvent evt) {
            txtVarDebitoVP11FocusLost(evt);
         }
      });

      // VP11 credit is subtracted from the period total, paired with the hidden debit as debit
      // minus credit.
      txtVarCreditoVP11.setDataType("AMOUNT");
      txtVarCreditoVP11.setDbFieldName("VAR_CRED");
      txtVarCreditoVP11.setKeyMaskType("NUMERIC_REAL");
      txtVarCreditoVP11.addFocusListener(new FocusAdapter() {
         @Override
         public void focusLost(FocusEvent evt) {
            txtVarCreditoVP11FocusLost(evt);
         }
      });

      // VP10 is subtracted from the period total alongside VP9. calcolaTotali reads it into a
      // local named versamentiAutoUeVP9.
      txtCredVersUEVP10.setDataType("AMOUNT");
      txtCredVersUEVP10.setDbFieldName("VERS_UE");
      txtCredVersUEVP10.setKeyMaskType("NUMERIC_REAL");
      txtCredVersUEVP10.setToolTipText("<html>\nImpostare importo da utilizzare per credito<br>proveniente da credito inizio anno\n</html>");
      txtCredVersUEVP10.addFocusListener(new FocusAdapter() {
         @Override
         public void focusLost(FocusEvent evt) {
            txtCredVersUEVP10FocusLost(evt);
         }
      });

      // The constructor hides this panel. Its unpaid pair enters the period total as debit minus
      // credit, just like VP7 minus VP8.
      pnlHidden.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));

      jLabel10.setText("Iva non versata / eccesso (vp7)");

      // Bound to NOVER_DEB. While the panel is invisible it cannot take focus, so its focus
      // handler only runs if the panel is shown.
      txtNonVersDebito.setDataType("AMOUNT");
      txtNonVersDebito.setDbFieldName("NOVER_DEB");
      txtNonVersDebito.setKeyMaskType("NUMERIC_REAL");
      txtNonVersDebito.addFocusListener(new FocusAdapter() {
         @Override
         public void focusLost(FocusEvent evt) {
            txtNonVersDebitoFocusLost(evt);
         }
      });

      txtNonVersCredito.setDataType("AMOUNT");
      txtNonVersCredito.setDbFieldName("NOVER_CRED");
      txtNonVersCredito.setKeyMaskType("NUMERIC_REAL");
      txtNonVersCredito.addFocusListener(new FocusAdapter() {
         @Override
         public void focusLost(FocusEvent evt) {
            txtNonVersCreditoFocusLost(evt);
         }
      });

      jLabel13.setText("Iva dovuta / credito perido");

      // The due pair is read-only and non-focusable, and gets its values only through the DOVUTA
      // bindings.
      txtTotDebito.setDataType("AMOUNT");
      txtTotDebito.setDbFieldName("DOVUTA_DEB");
      txtTotDebito.setEditable(false);
      txtTotDebito.setKeyMaskType("NUMERIC_REAL");
      txtTotDebito.setFocusable(false);

      txtTotCredito.setDataType("AMOUNT");
      txtTotCredito.setDbFieldName("DOVUTA_CRED");
      txtTotCredito.setEditable(false);
      txtTotCredito.setKeyMaskType("NUMERIC_REAL");
      txtTotCredito.setFocusable(false);

      GroupLayout pnlHiddenLayout = new GroupLayout(pnlHidden);
      pnlHidden.setLayout(pnlHiddenLayout);
      pnlHiddenLayout.setHorizontalGroup(
         pnlHiddenLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
         .addGroup(pnlHiddenLayout.createSequentialGroup()
            .addContainerGap()
            .addGroup(pnlHiddenLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
               .addComponent(jLabel10)
               .addComponent(jLabel13))
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(pnlHiddenLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
               .addGroup(pnlHiddenLayout.createSequentialGroup()
                  .addComponent(txtTotDebito, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                  .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                  .addComponent(txtTotCredito, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
               .addGroup(pnlHiddenLayout.createSequentialGroup()
                  .addComponent(txtNonVersDebito, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                  .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                  .addComponent(txtNonVersCredito, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
            .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
      );
      pnlHiddenLayout.setVerticalGroup(
         pnlHiddenLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
         .addGroup(pnlHiddenLayout.createSequentialGroup()
            .addContainerGap()
            .addGroup(pnlHiddenLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
               .addComponent(jLabel10)
               .addComponent(txtNonVersDebito, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
               .addComponent(txtNonVersCredito, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(pnlHiddenLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
               .addComponent(jLabel13)
               .addComponent(txtTotDebito, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
               .addComponent(txtTotCredito, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
      );

      // Labels and stored codes are paired by index, so "Storico" stores "1" and "Soggetti
      // diversi" stores "4". Both arrays must keep the same length and order.
      cmbMetodo.setDbFieldName("METODO");
      cmbMetodo.setListData(new String[] { " - ", "Storico", "Previsionale", "Analitico - effettivo", "Soggetti diversi" });
      cmbMetodo.setListValue(new String[] { "", "1", "2", "3", "4" });

      jLabel1.setText("Metodo");

      // The icon is loaded from the classpath. If the resource is missing, getResource returns
      // null and the ImageIcon(URL) constructor throws NullPointerException while the frame is
      // being built.
      cmdProspettoCredito.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/calculator.png"))); // NOI18N
      cmdProspettoCredito.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            cmdProspettoCreditoActionPerformed(evt);
         }
      });

      GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
      jPanel2.setLayout(jPanel2Layout);
      // The horizontal layout lines up the label column, the debit column and the credit column.
      // pnlHidden sits beside the "Crediti" label at a fixed width of 48.
      jPanel2Layout.setHorizontalGroup(
         jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
         .addGroup(jPanel2Layout.createSequentialGroup()
            .addContainerGap()
            .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
               .addGroup(jPanel2Layout.createSequentialGroup()
                  .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                     .addComponent(jLabel21)
                     .addComponent(jLabel12)
                     .addComponent(jLabel6)
                     .addComponent(jLabel7)
                     .addComponent(jLabel8)
                     .addComponent(jLabel14)
                     .addComponent(jLabel11)
                     .addComponent(jLabel22)
                     .addComponent(jLabel23))
                  .addGap(82, 82, 82))
               .addGroup(jPanel2Layout.createSequentialGroup()
                  .addComponent(jLabel15)
                  .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                  .addComponent(jLabel1)
                  .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)))
            .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
               .addComponent(txtIvaDebitoVP4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
               .addComponent(jLabel4)
               .addComponent(txtDebitoVP6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
               .addComponent(txtRiportatoDebitoVP7, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
               .addComponent(txtInteressiVP12, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
               .addComponent(txtVarDebitoVP11, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
               .addComponent(cmbMetodo, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
               .addComponent(txtAccontoAnnVP13, GroupLayout.PREFERRED_SIZE, 112, GroupLayout.PREFERRED_SIZE)
               .addGroup(jPanel2Layout.createSequentialGroup()
                  .addComponent(txtCredCompensVP9, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                  .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                  .addComponent(cmdProspettoCredito, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE))
               .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                  .addComponent(txtRiportatoCreditoVP8, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                  .addGroup(jPanel2Layout.createSequentialGroup()
                     .addComponent(jLabel5)
                     .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                     .addComponent(pnlHidden, GroupLayout.PREFERRED_SIZE, 48, GroupLayout.PREFERRED_SIZE))
                  .addComponent(txtIvaCreditoVP5, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                  .addComponent(txtCreditoVP6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                  .addComponent(txtVarCreditoVP11, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
               .addComponent(txtCredVersUEVP10, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
      );
      // The vertical layout stacks one row per VP line. pnlHidden is fixed at a height of 25 in
      // the first row, though it is not visible at run time.
      jPanel2Layout.setVerticalGroup(
         jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
         .addGroup(jPanel2Layout.createSequentialGroup()
            .addContainerGap()
            .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
               .addGroup(jPanel2Layout.createSequentialGroup()
                  .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                     .addComponent(jLabel4)
                     .addComponent(jLabel5))
                  .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                  .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                     .addComponent(jLabel6)
                     .addComponent(txtIvaDebitoVP4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
               .addComponent(pnlHidden, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
               .addComponent(jLabel7)
               .addComponent(txtIvaCreditoVP5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
               .addComponent(jLabel8)
               .addComponent(txtDebitoVP6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
               .addComponent(txtCreditoVP6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
               .addComponent(jLabel11)
               .addComponent(txtRiportatoDebitoVP7, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
               .addComponent(jLabel21)
               .addComponent(txtRiportatoCreditoVP8, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
               .addComponent(jLabel12)
               .addComponent(txtCredCompensVP9, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
               .addComponent(cmdProspettoCredito, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE))
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
               .addComponent(jLabel22)
               .addComponent(txtCredVersUEVP10, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
               .addComponent(jLabel23)
               .addComponent(txtVarDebitoVP11, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
               .addComponent(txtVarCreditoVP11, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
               .addComponent(jLabel14)
               .addComponent(txtInteressiVP12, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
               .addComponent(jLabel15)
               .addComponent(txtAccontoAnnVP13, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
               .addComponent(cmbMetodo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
               .addComponent(jLabel1))
            .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
      );

      // The bottom panel holds the minimum payment, VP14 and the amount carried to the next period
      // on the left, and Versamento and the payment date on the right.
      jPanel3.setBorder(BorderFactory.createEtchedBorder());

      jLabel16.setText("VP14 - Importo da versare / credito");

      // Every recalculation writes period total plus interest minus advance here. The value keeps
      // its sign, so a negative VP14 shows a credit.
      txtDaVersareVP14.setDataType("AMOUNT");
      txtDaVersareVP14.setDbFieldName("DA_VERSARE");
      txtDaVersareVP14.setEditable(false);
      txtDaVersareVP14.setKeyMaskType("NUMERIC_REAL");
      txtDaVersareVP14.setFocusable(false);

      jLabel17.setText("Versamento");

      // Versamento is editable but has no focus listener, and every recalculation overwrites it. A
      // typed value lasts only until the next focus loss on another amount field or the next Ready
      // event.
      txtVersamento.setDataType("AMOUNT");
      txtVersamento.setDbFieldName("VERSAMENTO");
      txtVersamento.setKeyMaskType("NUMERIC_REAL");

      jLabel18.setText("Data versam.");

      // This is the only DATE field. It is bound to DATA_PRES and calcolaTotali never touches it.
      txtDataVers.setDataType("DATE");
      txtDataVers.setDbFieldName("DATA_PRES");
      txtDataVers.setKeyMaskType("DATE");

      jLabel19.setText("Importo da trasfer. periodo succ.");

      // Receives a positive VP14 when it is below the minimum payment; otherwise it is set to
      // zero.
      txtTrasferire.setDataType("AMOUNT");
      txtTrasferire.setDbFieldName("DA_TRASFERIRE");
      txtTrasferire.setEditable(false);
      txtTrasferire.setKeyMaskType("NUMERIC_REAL");
      txtTrasferire.setFocusable(false);

      // The minimum payment threshold is read-only and filled only through its VERSMIN binding.
      // calcolaTotali compares VP14 against it.
      txtVersMin.setDataType("AMOUNT");
      txtVersMin.setDbFieldName("VERSMIN");
      txtVersMin.setEditable(false);
      txtVersMin.setKeyMaskType("NUMERIC_REAL");
      txtVersMin.setFocusable(false);

      jLabel20.setText("Versamento minimo");

      GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
      jPanel3.setLayout(jPanel3Layout);
      jPanel3Layout.setHorizontalGroup(
         jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
         .addGroup(jPanel3Layout.createSequentialGroup()
            .addContainerGap()
            .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
               .addComponent(jLabel16)
               .addComponent(jLabel19)
               .addComponent(jLabel20))
            .addGap(41, 41, 41)
            .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
               .addComponent(txtVersMin, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
               .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                  .addComponent(txtTrasferire, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                  .addComponent(txtDaVersareVP14, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
            .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
            .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
               .addComponent(jLabel18)
               .addComponent(jLabel17))
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
               .addComponent(txtVersamento, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
               .addComponent(txtDataVers, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addContainerGap())
      );
      jPanel3Layout.setVerticalGroup(
         jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
         .addGroup(jPanel3Layout.createSequentialGroup()
            .addContainerGap()
            .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
               .addComponent(txtVersMin, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
               .addComponent(jLabel20))
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
               .addComponent(jLabel16)
               .addComponent(txtDaVersareVP14, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
               .addComponent(jLabel17)
               .addComponent(txtVersamento, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
               .addComponent(jLabel18)
               .addComponent(txtDataVers, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
               .addComponent(jLabel19)
               .addComponent(txtTrasferire, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addContainerGap())
      );

      // Stores "S" when ticked and "N" when cleared, in the SUBFORN column.
      chkDefin2.setDbFieldName("SUBFORN");
      chkDefin2.setText("Sub-forniture (art.74 comma 5)");
      chkDefin2.setValueSelected("S");
      chkDefin2.setValueUnselected("N");

      jLabel34.setText("Eventi eccez.");

      // Labels pair with codes by index: the second label stores "1" and "Altro" stores "9".
      daoCombobox1.setDbFieldName("EVT_ECC");
      daoCombobox1.setListData(new String[] { "---", "Soggetti vittime di richieste estorsive", "Altro" });
      daoCombobox1.setListValue(new String[] { "", "1", "9" });

      // The tab panel puts the checkbox and exceptional-event row above the three bordered panels,
      // in the order VP2/VP3, central, payment.
      GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
      jPanel5.setLayout(jPanel5Layout);
      jPanel5Layout.setHorizontalGroup(
         jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
         .addGroup(jPanel5Layout.createSequentialGroup()
            .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
               .addGroup(jPanel5Layout.createSequentialGroup()
                  .addGap(12, 12, 12)
                  .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                     .addComponent(jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                     .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                     .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
               .addGroup(jPanel5Layout.createSequentialGroup()
                  .addContainerGap()
                  .addComponent(chkDefin2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                  .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                  .addComponent(jLabel34, GroupLayout.PREFERRED_SIZE, 88, GroupLayout.PREFERRED_SIZE)
                  .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                  .addComponent(daoCombobox1, GroupLayout.PREFERRED_SIZE, 308, GroupLayout.PREFERRED_SIZE)))
            .addContainerGap())
      );
      jPanel5Layout.setVerticalGroup(
         jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
         .addGroup(jPanel5Layout.createSequentialGroup()
            .addContainerGap()
            .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
               .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                  .addComponent(daoCombobox1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                  .addComponent(jLabel34))
               .addComponent(chkDefin2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addGap(9, 9, 9)
            .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
            .addComponent(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addContainerGap())
      );

      // The mask shows a single tab that holds the whole VP section.
      daoTabbedPane1.addTab("Quadro VP", jPanel5);

      GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
      daoMask1.getContentPane().setLayout(daoMask1Layout);
      daoMask1Layout.setHorizontalGroup(
         daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
         .addComponent(daoTabbedPane1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
      );
      daoMask1Layout.setVerticalGroup(
         daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
         .addComponent(daoTabbedPane1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
      );

      // The mask fills the frame's content pane, and the frame opens at 682 by 619 pixels.
      getContentPane().add(daoMask1, BorderLayout.CENTER);

      setBounds(0, 0, 682, 619);
   }// GEN-END:initComponents

   /**
    * Cancel only closes the frame; this class saves and recalculates nothing at this point.
    */
   private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {// GEN-FIRST:event_daoMask1DaoEventCancel
      dispose();
   }// GEN-LAST:event_daoMask1DaoEventCancel

   /**
    * After the mask completes OK, this handler only disposes the frame.
    */
   private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {// GEN-FIRST:event_daoMask1DaoEventAfterOk
      dispose();
   }// GEN-LAST:event_daoMask1DaoEventAfterOk

   /**
    * Each of these focus handlers triggers a recalculation. Only VP7, VP8 and VP12 also set a
    * manual flag.
    */
   private void txtVarDebitoVP11FocusLost(FocusEvent evt) {// GEN-FIRST:event_txtVarDebitoVP11FocusLost
      calcolaTotali();
   }// GEN-LAST:event_txtVarDebitoVP11FocusLost

   private void txtVarCreditoVP11FocusLost(FocusEvent evt) {// GEN-FIRST:event_txtVarCreditoVP11FocusLost
      calcolaTotali();
   }// GEN-LAST:event_txtVarCreditoVP11FocusLost

   private void txtNonVersDebitoFocusLost(FocusEvent evt) {// GEN-FIRST:event_txtNonVersDebitoFocusLost
      calcolaTotali();
   }// GEN-LAST:event_txtNonVersDebitoFocusLost

   private void txtNonVersCreditoFocusLost(FocusEvent evt) {// GEN-FIRST:event_txtNonVersCreditoFocusLost
      calcolaTotali();
   }// GEN-LAST:event_txtNonVersCreditoFocusLost

   private void txtRiportatoDebitoVP7FocusLost(FocusEvent evt) {// GEN-FIRST:event_txtRiportatoDebitoVP7FocusLost
      // isChanged gates the flag, so tabbing through VP7 without editing it leaves p_debitoManuale
      // unchanged.
      if(txtRiportatoDebitoVP7.isChanged()) p_debitoManuale = true;
      calcolaTotali();
   }// GEN-LAST:event_txtRiportatoDebitoVP7FocusLost

   private void txtRiportatoCreditoVP8FocusLost(FocusEvent evt) {// GEN-FIRST:event_txtRiportatoCreditoVP8FocusLost
      // The same rule as VP7: only a changed VP8 sets p_creditoManuale.
      if(txtRiportatoCreditoVP8.isChanged()) p_creditoManuale = true;
      calcolaTotali();
   }// GEN-LAST:event_txtRiportatoCreditoVP8FocusLost

   private void txtCredCompensVP9FocusLost(FocusEvent evt) {// GEN-FIRST:event_txtCredCompensVP9FocusLost
      calcolaTotali();
   }// GEN-LAST:event_txtCredCompensVP9FocusLost

   /**
    * Once set, p_interessiManuali blocks automatic interest for the rest of this dialog's life, so
    * later recalculations keep the user's interest value.
    */
   private void txtInteressiVP12FocusLost(FocusEvent evt) {// GEN-FIRST:event_txtInteressiVP12FocusLost
      if(txtInteressiVP12.isChanged()) p_interessiManuali = true;
      calcolaTotali();
   }// GEN-LAST:event_txtInteressiVP12FocusLost

   private void txtAccontoAnnVP13FocusLost(FocusEvent evt) {// GEN-FIRST:event_txtAccontoAnnVP13FocusLost
      calcolaTotali();
   }// GEN-LAST:event_txtAccontoAnnVP13FocusLost

   /**
    * Computes the derived fields once the mask reports it is ready, before any user edit.
    */
   private void daoMask1DaoEventReady(DaoMaskEventReady evt) {// GEN-FIRST:event_daoMask1DaoEventReady
      calcolaTotali();
   }// GEN-LAST:event_daoMask1DaoEventReady

   private void txtCredVersUEVP10FocusLost(FocusEvent evt) {// GEN-FIRST:event_txtCredVersUEVP10FocusLost
      calcolaTotali();
   }// GEN-LAST:event_txtCredVersUEVP10FocusLost

    /**
     * Returns the year last given to setEsercizio, or null if none was given.
     */
    public String getEsercizio() {
        return p_esercizio;
    }

    /**
     * Call this before the user can press the calculator button; otherwise the credit-statement
     * dialog receives null as its year.
     */
    public void setEsercizio(String esercizio) {
        this.p_esercizio = esercizio;
    }

    /**
     * Opens the annual VAT credit statement for the same year as a separate internal frame. This
     * handler returns at once and copies nothing back into VP9.
     */
    private void cmdProspettoCreditoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdProspettoCreditoActionPerformed
       BaMkProspCreditoIvaAnnuale mk = new BaMkProspCreditoIvaAnnuale();
       // The year is set before the frame is added and shown, so the new dialog already has it
       // when it becomes visible.
       mk.setEsercizio(p_esercizio);
       // The frame is added to the application's desktop pane rather than to this frame, so it
       // lives as a sibling internal frame.
       DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(mk);
       mk.setVisible(true);
    }//GEN-LAST:event_cmdProspettoCreditoActionPerformed

    /**
     * Reads all amount fields and derives the period total, then applies automatic interest if it
     * is enabled. It then computes VP14, chooses between paying and carrying forward, and writes
     * VP6, VP14, Versamento and Trasferire. Repeated calls with the same inputs give the same
     * outputs, because the automatic interest depends only on the period total, which does not
     * include interest.
     */
    private void calcolaTotali() {
        // The cast throws ClassCastException if the mask's main frame is not a Main. Main supplies
        // the fixed-settings map read below.
        Main mn = (Main) daoMask1.getMainFrame();

        Double versMin = DaoNumeric.toDouble(txtVersMin.getValue());
        Double ivaDebitoVP4 = DaoNumeric.toDouble(txtIvaDebitoVP4.getValue());
        Double ivaCreditoVP5 = DaoNumeric.toDouble(txtIvaCreditoVP5.getValue());
        Double noVersDebito = DaoNumeric.toDouble(txtNonVersDebito.getValue());
        Double noVersCredito = DaoNumeric.toDouble(txtNonVersCredito.getValue());
        Double riporDebitoVP7 = DaoNumeric.toDouble(txtRiportatoDebitoVP7.getValue());
        Double riporCreditoVP8 = DaoNumeric.toDouble(txtRiportatoCreditoVP8.getValue());
        Double ivaCompensVP9 = DaoNumeric.toDouble(txtCredCompensVP9.getValue());
        Double versamentiAutoUeVP9 = DaoNumeric.toDouble(txtCredVersUEVP10.getValue());

        // VP11 is read as debit minus credit, even though the debit field is hidden.
        Double varDebitoVP11 = DaoNumeric.toDouble(txtVarDebitoVP11.getValue());
        Double varCreditoVP11 = DaoNumeric.toDouble(txtVarCreditoVP11.getValue());

        Double interessiVP12 = DaoNumeric.toDouble(txtInteressiVP12.getValue());
        // Example for the period total that follows: VP4 5000, VP5 3000, VP11 0 and 200, unpaid 0
        // and 0, VP7 100, VP8 400, VP9 300, VP10 50. This gives 5000 − 3000 + (0 − 200) + 0 + (100
        // − 400) − 300 − 50 = 1150, and a negative result would be a credit for the period.
        Double accontoVP13 = DaoNumeric.toDouble(txtAccontoAnnVP13.getValue());

        //Dovuto / credito periodo
        Double totPeriodo = (ivaDebitoVP4 - ivaCreditoVP5 + (varDebitoVP11 - varCreditoVP11) + (noVersDebito - noVersCredito) + (riporDebitoVP7-riporCreditoVP8)
                - ivaCompensVP9 - versamentiAutoUeVP9);

        // Automatic interest applies only while the user has not edited VP12 and the FS_PERIODIVA
        // setting equals "T". Otherwise VP12 keeps whatever value it holds and that value is used
        // below.
        if(!p_interessiManuali && DaoString.getNotNullString(mn.getImpostazioneDatiFissi().get("FS_PERIODIVA")).equals("T")) {
            // Defaults to zero, so a credit or zero period also rewrites VP12 as 0 and replaces
            // any loaded interest.
            double inter = 0;
            // Interest is charged only on a positive total; with the example total of 1150 this
            // branch runs, with −200 it is skipped.
            if(totPeriodo>0) {
                // The rate comes from the FS_MAGGIVA setting, and the result is rounded to the
                // system's number of decimals for amounts.
                double percInter = DaoNumeric.toDouble(mn.getImpostazioneDatiFissi().get("FS_MAGGIVA"));
                inter = DaoMath.percentage(totPeriodo, percInter, daoMask1.getSysSetupProvider().getNumDecimalAmount());
            }
            // Both the local variable and the field are updated, so the VP14 line below uses the
            // new interest and the user sees it.
            interessiVP12 = inter;
            txtInteressiVP12.setValue(inter);
        }


        // Continuing the example: total 1150, interest 0 and VP13 150 give VP14 1000. Interest
        // must be settled above this line because VP14 includes it.
        Double daVersareVP14 = totPeriodo + interessiVP12 - accontoVP13;

        // Both start at zero, so a zero or negative VP14 leaves both at zero while VP14 itself
        // shows the negative credit.
        Double versamento = 0D, trasferire = 0D;

        //SE daVersareVP14>0 e daVersareVP14>versMin allora versamento
        if (daVersareVP14 > 0 && daVersareVP14 > versMin) {
            // With VP14 1000 and a minimum of 30, the amount is above the threshold, so it all
            // becomes the payment and nothing is carried forward.
            versamento = daVersareVP14;
        } else if (daVersareVP14 > 0 && daVersareVP14 < versMin) {
            // With VP14 20 and a minimum of 30, the amount is too small to pay, so Versamento
            // stays 0 and 20 is carried to the next period.
            trasferire = daVersareVP14;
        }


        //VP6
        txtDebitoVP6.setValue(0D);
        // Both VP6 fields are zeroed first, so the side not chosen below shows zero rather than a
        // value left from an earlier recalculation.
        txtCreditoVP6.setValue(0D);

        // VP6 depends only on VP4 and VP5, not on the adjustments in the period total. VP4 5000
        // with VP5 3000 gives debit 2000 and credit 0; VP4 3000 with VP5 5000 gives credit 2000.
        if (ivaDebitoVP4 > ivaCreditoVP5) {
            txtDebitoVP6.setValue(Math.abs(ivaDebitoVP4 - ivaCreditoVP5));
        } else {
            // Equal VP4 and VP5 fall into this branch and set the credit to 0, so both sides show
            // zero.
            txtCreditoVP6.setValue(Math.abs(ivaCreditoVP5 - ivaDebitoVP4));
        }

        // VP14 is written with its sign, while Versamento and Trasferire only ever receive zero or
        // a positive amount.
        txtDaVersareVP14.setValue(daVersareVP14);
        txtVersamento.setValue(versamento);
        txtTrasferire.setValue(trasferire);
    }

    /**
     * Returns the flag stored by setDefinitiva.
     */
    public boolean isDefinitiva() {
        return p_definitiva;
    }

    /**
     * Stores the flag returned by isDefinitiva.
     */
    public void setDefinitiva(boolean definitiva) {
        this.p_definitiva = definitiva;
    }
   /**
    * Sub-supply checkbox bound to SUBFORN.
    */
   private DaoCheckbox chkDefin2;
   private DaoCombobox cmbMetodo;
   private DaoButton cmdProspettoCredito;
   /**
    * Exceptional-event selector bound to EVT_ECC.
    */
   private DaoCombobox daoCombobox1;
   /**
    * The mask hosts every bound field, raises the OK, Cancel and Ready events handled above, and
    * provides the main frame and system settings used by calcolaTotali.
    */
   private DaoMask daoMask1;
   private DaoTabbedPane daoTabbedPane1;
   private JLabel jLabel1;
   private JLabel jLabel10;
   private JLabel jLabel11;
   private JLabel jLabel12;
   private JLabel jLabel13;
   private JLabel jLabel14;
   private JLabel jLabel15;
   private JLabel jLabel16;
   private JLabel jLabel17;
   private JLabel jLabel18;
   private JLabel jLabel19;
   private JLabel jLabel2;
   private JLabel jLabel20;
   private JLabel jLabel21;
   private JLabel jLabel22;
   private JLabel jLabel23;
   private JLabel jLabel3;
   private JLabel jLabel34;
   private JLabel jLabel4;
   private JLabel jLabel5;
   private JLabel jLabel6;
   private JLabel jLabel7;
   private JLabel jLabel8;
   private JPanel jPanel1;
   private JPanel jPanel2;
   private JPanel jPanel3;
   private JPanel jPanel5;
   /**
    * Panel hidden by the constructor; it holds the unpaid and due amounts.
    */
   private JPanel pnlHidden;
   /**
    * VP13 advance, subtracted when VP14 is computed.
    */
   private DaoEdit txtAccontoAnnVP13;
   private DaoEdit txtCredCompensVP9;
   private DaoEdit txtCredVersUEVP10;
   private DaoEdit txtCreditoVP6;
   /**
    * VP14 output, rewritten on every recalculation.
    */
   private DaoEdit txtDaVersareVP14;
   private DaoEdit txtDataVers;
   private DaoEdit txtDebitoVP6;
   /**
    * VP12 interest, which is either typed by the user or computed automatically.
    */
   private DaoEdit txtInteressiVP12;
   private DaoEdit txtIvaCreditoVP5;
   private DaoEdit txtIvaDebitoVP4;
   private DaoEdit txtNonVersCredito;
   /**
    * Unpaid debit, read into the period total even while hidden.
    */
   private DaoEdit txtNonVersDebito;
   private DaoEdit txtOpAttiveVP2;
   private DaoEdit txtOpPassiveVP3;
   private DaoEdit txtRiportatoCreditoVP8;
   private DaoEdit txtRiportatoDebitoVP7;
   private DaoEdit txtTotCredito;
   private DaoEdit txtTotDebito;
   /**
    * Carry-forward output, set only when 0 < VP14 < the minimum payment.
    */
   private DaoEdit txtTrasferire;
   private DaoEdit txtVarCreditoVP11;
   /**
    * VP11 debit, hidden but still read by calcolaTotali.
    */
   private DaoEdit txtVarDebitoVP11;
   /**
    * Minimum payment threshold, compared with VP14.
    */
   private DaoEdit txtVersMin;
   /**
    * Payment amount, overwritten on every recalculation.
    */
   private DaoEdit txtVersamento;
   // End of variables declaration//GEN-END:variables
}

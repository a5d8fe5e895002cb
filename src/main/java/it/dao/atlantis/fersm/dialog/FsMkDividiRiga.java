/*
 * Modal dialog that shows an article's code and description as read-only fields and asks for an
 * amount, which starts at the amount passed in and also has it set as the field's maximum value.
 * The mask's OK button, captioned "Elabora", copies the entered amount into p_importo and closes
 * the frame, while Cancel only closes it. The caller reads the result through getImportoNuovaRiga
 * once the dialog is gone. Because p_importo already holds the passed amount, a cancelled dialog
 * hands back that original amount unchanged, so the caller cannot tell it from an OK with an
 * untouched field.
 */
package it.dao.atlantis.fersm.dialog;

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
import it.dao.util.DaoNumeric;

import java.math.BigDecimal;

public class FsMkDividiRiga extends DaoModalInternalFrame
  {

    /**
     * Amount for the new row: zero here, replaced in the constructor by the passed amount, and
     * replaced again by the typed value only when OK runs elabora.
     */
    private BigDecimal p_importo = new BigDecimal(java.math.BigInteger.ZERO);

    /**
     * initComponents must run first, because the fields filled below do not exist until it has
     * built them.
     */
    public FsMkDividiRiga(String p_cartCode, String p_cartDescr, BigDecimal p_imp)
      {
        initComponents();
        setModal(true);
        txtCodArt.setValue(p_cartCode);
        txtDescrArt.setValue(p_cartDescr);
        p_importo = p_imp;
        txtImporto.setValue(p_importo);
        // The passed amount serves as both the start value and the field's maximum value: with
        // 150.00 passed, the field opens at 150.00 and is bounded at 150.00.
        txtImporto.setMaxValue(p_importo);
      }

    @SuppressWarnings("unchecked")
    private void initComponents()
      {
        daoMask1 = new DaoMask();
        jLabel1 = new javax.swing.JLabel();
        txtCodArt = new DaoEdit();
        jLabel2 = new javax.swing.JLabel();
        txtDescrArt = new DaoEdit();
        jLabel3 = new javax.swing.JLabel();
        txtImporto = new DaoEdit();
        daoMask1.setAutoCenter(true);
        daoMask1.setCaptionCancel("Annulla");
        daoMask1.setCaptionOk("Elabora");
        daoMask1.setContainerTitle("Divisione riga fattura");
        // Focus starts on the amount because code and description are set read-only further down
        // and cannot be edited.
        daoMask1.setFirstComponentFocus(txtImporto);
        // Only Cancel and AfterOk are forwarded to handlers; the other mask events are left empty.
        daoMask1.addDaoListener(new DaoMaskEventListener()
        {
          public void daoEventAfterSearch(DaoMaskEventAfterSearch evt)
          {
          }
          public void daoEventBeforeSearch(DaoMaskEventBeforeSearch evt)
          {
          }
          public void daoEventCancel(DaoMaskEventCancel evt)
          {
            daoMask1DaoEventCancel(evt);
          }
          public void daoEventLoad(DaoMaskEventLoad evt)
          {
          }
          public void daoEventAfterOk(DaoMaskEventAfterOk evt)
          {
            daoMask1DaoEventAfterOk(evt);
          }
          public void daoEventBeforeOk(DaoMaskEventBeforeOk evt)
          {
          }
          public void daoEventReady(DaoMaskEventReady evt)
          {
          }
        });

        jLabel1.setText("Cod. Articolo");

        txtCodArt.setEditable(false);

        jLabel2.setText("Descrizione");

        txtDescrArt.setEditable(false);

        jLabel3.setText("Importo nuova riga");

        // Typed as an amount with a real-number key mask, so the value that elabora later converts
        // comes from numeric input.
        txtImporto.setDataType("AMOUNT");
        txtImporto.setKeyMaskType("NUMERIC_REAL");

        javax.swing.GroupLayout daoMask1Layout = new javax.swing.GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        daoMask1Layout.setHorizontalGroup(
            daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(daoMask1Layout.createSequentialGroup()
                        .addGap(12, 12, 12)
                        .addComponent(jLabel3)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(txtImporto, javax.swing.GroupLayout.PREFERRED_SIZE, 114, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addContainerGap(356, Short.MAX_VALUE))
                    .addGroup(daoMask1Layout.createSequentialGroup()
                        .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel1)
                            .addComponent(jLabel2))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(daoMask1Layout.createSequentialGroup()
                                .addComponent(txtCodArt, javax.swing.GroupLayout.PREFERRED_SIZE, 114, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addGap(0, 0, Short.MAX_VALUE))
                            .addComponent(txtDescrArt, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addContainerGap())))
        );
        daoMask1Layout.setVerticalGroup(
            daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(txtCodArt, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(txtDescrArt, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(txtImporto, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(21, Short.MAX_VALUE))
        );

        // The mask fills the frame's centre, and pack sizes the frame to the group layout above.
        getContentPane().add(daoMask1, java.awt.BorderLayout.CENTER);

        pack();
      }

    private void daoMask1DaoEventCancel(DaoMaskEventCancel evt)
      {
        this.dispose();
      }

    /**
     * elabora runs before dispose so the value is taken from the field first; after that the frame
     * closes and the caller can read getImportoNuovaRiga.
     */
    private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt)
      {
        elabora();
        this.dispose();
      }

    private void elabora()
      {
        // Converts whatever the field holds to BigDecimal through DaoNumeric, overwriting the
        // amount given to the constructor.
        p_importo = DaoNumeric.toBigDecimal(txtImporto.getValue());
      }

    /**
     * Exposes the inner mask, the component on which the OK and Cancel handling is wired in
     * initComponents.
     */
    public DaoMask getDaoMask()
      {
        return this.daoMask1;
      }

    /**
     * Returns the typed amount after OK, or the constructor's amount if the dialog was cancelled
     * or never confirmed.
     */
    public BigDecimal getImportoNuovaRiga()
      {
        return p_importo;
      }

    private DaoMask daoMask1;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private DaoEdit txtCodArt;
    private DaoEdit txtDescrArt;
    private DaoEdit txtImporto;

  }

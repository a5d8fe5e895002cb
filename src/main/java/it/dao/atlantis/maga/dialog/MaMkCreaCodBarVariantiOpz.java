/*
 * Modal options dialog for generating variant codes. The constructor only stores the variant
 * structure code and barcode type it is given; the mask's ready event later copies them into the
 * fields, fills the structure description through the link, and sets the defaults. Each option
 * control carries a DB field name, and getDaoMask hands the mask holding them to the calling
 * procedure. The variant-code mode and separator are editable only while the barcode type is
 * "CVAR", a rule applied both by the ready handler and by the barcode combo's item listener.
 * Cancel and after-OK both just dispose the frame.
 */
package it.dao.atlantis.maga.dialog;

import it.dao.beans.DaoCombobox;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoLabel;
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

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

/**
 * Maschera delle opzioni per la generazione dei codici delle varianti.
 */
public class MaMkCreaCodBarVariantiOpz extends DaoModalInternalFrame {

    /**
     * Variant structure code passed to the constructor, held until the ready event writes it into
     * txtCodVar.
     */
    private String p_codStrutVar = "";
    /**
     * Barcode type passed to the constructor; applied to cmbBarTipo on ready, where it also
     * decides whether the CVAR controls start enabled.
     */
    private String p_tipoBarcode = "";

    /**
     * Components are built before the arguments are stored, but nothing reads the stored values
     * until daoMask1DaoEventReady, so this order is harmless.
     */
    public MaMkCreaCodBarVariantiOpz(String codStrutVar, String tipoBarcode) {
        initComponents();
        setModal(true);
        p_codStrutVar = codStrutVar;
        p_tipoBarcode = tipoBarcode;
    }

    /**
     * Builds the mask, its fields and the two GroupLayouts, and routes mask events to the private
     * handlers below.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        daoMask1 = new DaoMask();
        jLabel1 = new JLabel();
        cmbFlagStampa = new DaoCombobox();
        jLabel19 = new JLabel();
        txtCodVar = new DaoEdit();
        lblDescVar = new DaoLabel();
        jLabel40 = new JLabel();
        cmbBarTipo = new DaoCombobox();
        jPanel1 = new JPanel();
        jLabel2 = new JLabel();
        cmbOpzCvar = new DaoCombobox();
        jLabel3 = new JLabel();
        txtSeparatore = new DaoEdit();
        jLabel4 = new JLabel();
        cmbWeb = new DaoCombobox();

        daoMask1.setAutoCenter(true);
        daoMask1.setContainerTitle("Generazione codici");
        // Only cancel, after-OK and ready are forwarded; search, load and before-OK are
        // deliberately empty.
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

                                    public void daoEventReady(DaoMaskEventReady evt) {
                                        daoMask1DaoEventReady(evt);
                                    }
                                }
                               );

        jLabel1.setText("Imposta flag \"stampa\" a");

        // Values pair with labels by position: "Stampa" stores "S", "Non stampare" stores "N"; the
        // ready handler preselects "S".
        cmbFlagStampa.setDbFieldName("STAMPA");
        cmbFlagStampa.setListData(new String[]{"Stampa", "Non stampare"});
        cmbFlagStampa.setListValue(new String[]{"S", "N"});

        jLabel19.setText("Struttura varianti");

        // The structure code is shown but can be neither typed nor searched by the user: its value
        // comes only from the constructor argument.
        txtCodVar.setEditable(false);
        txtCodVar.setEnabled(false);
        txtCodVar.setIdSearch("STRUT_VAR");
        // lblDescVar is the target that executeLink fills, using link query STRUT_VAR_DEC, once
        // the ready handler has set the code.
        txtCodVar.setLinkComponent(new DaoLabel[]{
                                                      lblDescVar
                                                  });
        txtCodVar.setLinkQueryId("STRUT_VAR_DEC");

        lblDescVar.setAutoAbbreviate(true);

        jLabel40.setText("Tipo codice");

        cmbBarTipo.setDbFieldName("TIPO_BCODE");
        // Items and values come from query TIPI_BCODE_CMB rather than fixed arrays, so "CVAR" is
        // just one of the codes that query may return.
        cmbBarTipo.setListDataValueQueryId("TIPI_BCODE_CMB");
        // Re-evaluates the CVAR-only controls every time the user picks another barcode type.
        cmbBarTipo.addItemListener(new ItemListener() {
                                       public void itemStateChanged(ItemEvent evt) {
                                           cmbBarTipoItemStateChanged(evt);
                                       }
                                   }
                                  );

        jPanel1.setBorder(BorderFactory.createTitledBorder("Generazione \"codice specifico variante\""));
        jLabel2.setText("Modalit\u00e0");

        cmbOpzCvar.setDbFieldName("OPZ_CVAR");
        // "S" means use the variant abbreviation when present and fall back to the variant code;
        // "C" means always use the variant code.
        cmbOpzCvar.setListData(new String[]{"Usa sigla variante se disponibile altrimenti codice variante", "Usa solo codice variante"});
        cmbOpzCvar.setListValue(new String[]{"S", "C"});

        jLabel3.setText("Separatore");

        txtSeparatore.setAllCaps(false);
        txtSeparatore.setDbFieldName("SEPARATORE");
        // The separator is limited to one character; the placeholder shows only while it is empty,
        // and the ready handler fills it with "_".
        txtSeparatore.setMaxLength(1);
        txtSeparatore.setPlaceHolder("es.: _");

        GroupLayout jPanel1Layout = new GroupLayout(this.jPanel1);
        this.jPanel1.setLayout(jPanel1Layout);
        // Labels sit in a left column, followed by a 57 px gap; the separator keeps a fixed 114 px
        // width while the mode combo stretches to the panel edge.
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                          .addContainerGap()
                          .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(this.jLabel2)
                                    .addComponent(this.jLabel3))
                          .addGap(57, 57, 57)
                                  .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                            .addGroup(jPanel1Layout.createSequentialGroup()
                                                      .addComponent(this.txtSeparatore, GroupLayout.PREFERRED_SIZE, 114, GroupLayout.PREFERRED_SIZE)
                                                              .addGap(0, 0, Short.MAX_VALUE))
                                                      .addComponent(this.cmbOpzCvar, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                              .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                          .addContainerGap()
                          .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                    .addComponent(this.jLabel2)
                                    .addComponent(this.cmbOpzCvar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                          .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                  .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                            .addComponent(this.jLabel3)
                                            .addComponent(this.txtSeparatore, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                          .addContainerGap())
        );

        jLabel4.setText("Imposta flag \"web\" a");

        cmbWeb.setDbFieldName("WEB");
        // The label order is the reverse of the print combo: the first entry "Non attivo" stores
        // "N". The ready handler sets no default for this combo.
        cmbWeb.setListData(new String[]{"Non attivo", "Attivo"});
        cmbWeb.setListValue(new String[]{"N", "S"});

        // Rows from top: structure code plus description, barcode type, an 18 px gap, print flag,
        // web flag, a 12 px gap, then the variant-code panel.
        GroupLayout daoMask1Layout = new GroupLayout(this.daoMask1.getContentPane());
        this.daoMask1.getContentPane().setLayout(daoMask1Layout);
        daoMask1Layout.setHorizontalGroup(
                daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(daoMask1Layout.createSequentialGroup()
                          .addContainerGap()
                          .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(this.jPanel1, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addGroup(daoMask1Layout.createSequentialGroup()
                                              .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                        .addComponent(this.jLabel1)
                                                        .addComponent(this.jLabel19)
                                                        .addComponent(this.jLabel40)
                                                        .addComponent(this.jLabel4))
                                              .addGap(31, 31, 31)
                                              .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                        .addGroup(daoMask1Layout.createSequentialGroup()
                                                                  .addComponent(this.txtCodVar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                          .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                                  .addComponent(this.lblDescVar, GroupLayout.DEFAULT_SIZE, 413, Short.MAX_VALUE))
                                                          .addComponent(this.cmbFlagStampa, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                          .addComponent(this.cmbBarTipo, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                          .addComponent(this.cmbWeb, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
                                  .addContainerGap())
        );
        daoMask1Layout.setVerticalGroup(
                daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(daoMask1Layout.createSequentialGroup()
                          .addContainerGap()
                          .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                    .addComponent(this.jLabel19)
                                    .addComponent(this.txtCodVar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(this.lblDescVar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                          .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                  .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                            .addComponent(this.jLabel40)
                                            .addComponent(this.cmbBarTipo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                          .addGap(18, 18, 18)
                                  .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                            .addComponent(this.jLabel1)
                                            .addComponent(this.cmbFlagStampa, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                  .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                  .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                            .addComponent(this.jLabel4)
                                            .addComponent(this.cmbWeb, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                          .addGap(12, 12, 12)
                                          .addComponent(this.jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                          .addContainerGap())
        );

        // The mask fills the frame's centre, and pack sizes the frame to the layout's preferred
        // sizes.
        getContentPane().add(this.daoMask1, "Center");

        pack();
    }//GEN-END:initComponents

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private DaoCombobox cmbBarTipo;
    private DaoCombobox cmbFlagStampa;
    private DaoCombobox cmbOpzCvar;
    private DaoCombobox cmbWeb;
    private DaoMask daoMask1;
    private JLabel jLabel1;
    private JLabel jLabel19;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel40;
    private JPanel jPanel1;
    private DaoLabel lblDescVar;
    private DaoEdit txtCodVar;
    private DaoEdit txtSeparatore;
    // End of variables declaration//GEN-END:variables

    /*******************************************
     * GESTIONE AZIONI DI BASE
     ******************************************/
    private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {
        // Cancel closes the dialog without touching any value.
        dispose();
    }

    private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {
        // After OK the dialog only closes; reading the chosen options is left to whoever holds the
        // mask from getDaoMask.
        dispose();
    }

    /**
     * Restituisce l'oggetto DaoMask, utilizzato nella
     * procedura da eseguire
     */
    public DaoMask getDaoMask() {
        // Returns the same mask instance that holds the option fields, so the caller reads their
        // current values.
        return daoMask1;
    }

    /**
     * Order matters: the structure code must be set before executeLink, or the description would
     * be resolved for the old value. The barcode type is set before the CVAR test that reads it.
     */
    private void daoMask1DaoEventReady(DaoMaskEventReady evt) {
        cmbFlagStampa.setValue("S");
        txtCodVar.setValue(p_codStrutVar);
        txtCodVar.executeLink();
        cmbBarTipo.setValue(p_tipoBarcode);
        // This branch only disables, because the controls start enabled from initComponents. For
        // example, "EAN13" greys out mode and separator, while "CVAR" leaves both editable.
        if (!cmbBarTipo.getValue().equals("CVAR")) {
            cmbOpzCvar.setEnabled(false);
            txtSeparatore.setEnabled(false);
        }
        // The separator default is written last and regardless of the enabled state, so a disabled
        // separator still holds "_".
        txtSeparatore.setValue("_");

    }

    // Abilita o meno i campi cmbOpzCvar e txtSeparatore in funzione del
    // tipo di barcode scelto
    private void cmbBarTipoItemStateChanged(ItemEvent evt) {
        // Deselection events are ignored, so each switch is handled once, on the newly selected
        // item. Controls are first re-enabled and then disabled unless the type is "CVAR". Going
        // from "EAN13" to "CVAR" therefore turns them back on.
        if (evt.getStateChange() == ItemEvent.SELECTED) {
            cmbOpzCvar.setEnabled(true);
            txtSeparatore.setEnabled(true);
            if (!cmbBarTipo.getValue().equals("CVAR")) {
                cmbOpzCvar.setEnabled(false);
                txtSeparatore.setEnabled(false);
            }

        }
    }
}

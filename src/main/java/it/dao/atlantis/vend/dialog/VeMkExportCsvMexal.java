/*
 * Edits five settings for a CSV invoice export in a modal internal frame: Italian and San Marino
 * counterpart accounts, each for businesses and for private customers, plus a VAT exemption code.
 * The settings persist as Java Properties text in a single BaEnRegistroAz record keyed
 * EXPORT_FATT_MEXAL_CSV. On load the record is read, parsed and copied into the fields. On OK the
 * fields are serialised back and saved, and Cancel just disposes. Both handlers must use the same
 * five keys (c_ita, c_rsm, c_ita_priv, c_rsm_priv, ese) or saved values will not reappear.
 */
package it.dao.atlantis.vend.dialog;

import it.dao.atlantis.base.data.entity.BaEnRegistroAz;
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
import it.dao.util.DaoSingletonObjectProvider;

import java.awt.BorderLayout;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Properties;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

public class VeMkExportCsvMexal extends DaoModalInternalFrame {

    private DaoMask daoMask;
    private JLabel lblContropItalia;
    private JLabel lblContropSanMarino;
    private JLabel lblOperatoriEconomici;
    private JLabel lblCodIvaEsenzione;
    private JLabel lblPrivati;
    private DaoEdit txtCodIvaEse;
    private DaoEdit txtContropItaOp;
    private DaoEdit txtContropItaP;
    private DaoEdit txtContropRsmOp;
    private DaoEdit txtContropRsmP;

    /**
     * Creates new form VeMkExportCsvMexal
     */
    public VeMkExportCsvMexal() {
        // The components and the mask listener are built before the frame is made modal.
        initComponents();
        setModal(true);
    }

    private void initComponents() {
        daoMask = new DaoMask();
        lblContropItalia = new JLabel();
        txtContropItaOp = new DaoEdit();
        lblContropSanMarino = new JLabel();
        txtContropRsmOp = new DaoEdit();
        lblCodIvaEsenzione = new JLabel();
        txtCodIvaEse = new DaoEdit();
        txtContropItaP = new DaoEdit();
        txtContropRsmP = new DaoEdit();
        lblOperatoriEconomici = new JLabel();
        lblPrivati = new JLabel();

        daoMask.setCaptionCancel("Annulla");
        daoMask.setCaptionOk("Elabora");
        daoMask.setContainerTitle("Esportazione CSV");
        // Only AfterOk, Cancel and Load reach handlers; no search filtering or pre-OK validation
        // is added here.
        daoMask.addDaoListener(new DaoMaskEventListener() {
            public void daoEventAfterOk(DaoMaskEventAfterOk evt) {
                daoMaskDaoEventAfterOk(evt);
            }
            public void daoEventAfterSearch(DaoMaskEventAfterSearch evt) {
            }
            public void daoEventBeforeOk(DaoMaskEventBeforeOk evt) {
            }
            public void daoEventBeforeSearch(DaoMaskEventBeforeSearch evt) {
            }
            public void daoEventCancel(DaoMaskEventCancel evt) {
                daoMaskDaoEventCancel(evt);
            }
            public void daoEventLoad(DaoMaskEventLoad evt) {
                daoMaskDaoEventLoad(evt);
            }
            public void daoEventReady(DaoMaskEventReady evt) {
            }
        });

        lblContropItalia.setText("Contropartita Italia");


        lblContropSanMarino.setText("Contropartita San Marino");

        lblCodIvaEsenzione.setText("Codice IVA esenzione");

        // These two centered headers label the two columns of account fields: businesses on the
        // left, private customers on the right.
        lblOperatoriEconomici.setHorizontalAlignment(SwingConstants.CENTER);
        lblOperatoriEconomici.setText("Operatori economici");

        lblPrivati.setHorizontalAlignment(SwingConstants.CENTER);
        lblPrivati.setText("Privati");

        // Row labels form one column, followed by a 48-pixel gap. To the right are two account
        // columns, each preferring 179 pixels, and the exemption code is fixed at 94 pixels.
        GroupLayout daoMaskLayout = new GroupLayout(daoMask.getContentPane());
        daoMask.getContentPane().setLayout(daoMaskLayout);
        daoMaskLayout.setHorizontalGroup(
            daoMaskLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoMaskLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMaskLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(lblContropItalia)
                    .addComponent(lblContropSanMarino)
                    .addComponent(lblCodIvaEsenzione))
                .addGap(48, 48, 48)
                .addGroup(daoMaskLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(daoMaskLayout.createSequentialGroup()
                        .addGroup(daoMaskLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                            .addComponent(lblOperatoriEconomici, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(txtContropItaOp, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 179, Short.MAX_VALUE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(daoMaskLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addComponent(txtContropItaP, GroupLayout.DEFAULT_SIZE, 179, Short.MAX_VALUE)
                            .addComponent(lblPrivati, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                    .addGroup(daoMaskLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(txtCodIvaEse, GroupLayout.PREFERRED_SIZE, 94, GroupLayout.PREFERRED_SIZE)
                        .addGroup(daoMaskLayout.createSequentialGroup()
                            .addComponent(txtContropRsmOp, GroupLayout.PREFERRED_SIZE, 179, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                            .addComponent(txtContropRsmP, GroupLayout.PREFERRED_SIZE, 179, GroupLayout.PREFERRED_SIZE))))
                .addContainerGap())
        );
        // The rows run top to bottom as column headers, the Italy row, the San Marino row, a
        // 31-pixel gap, and then the exemption code row.
        daoMaskLayout.setVerticalGroup(
            daoMaskLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoMaskLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMaskLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(lblOperatoriEconomici)
                    .addComponent(lblPrivati))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(daoMaskLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(lblContropItalia)
                    .addComponent(txtContropItaOp, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtContropItaP, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMaskLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(lblContropSanMarino)
                    .addComponent(txtContropRsmOp, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtContropRsmP, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(31, 31, 31)
                .addGroup(daoMaskLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(lblCodIvaEsenzione)
                    .addComponent(txtCodIvaEse, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        getContentPane().add(daoMask, BorderLayout.CENTER);

        pack();
    }

    /**
     * Cancel discards the edits because nothing is written until OK.
     */
    private void daoMaskDaoEventCancel(DaoMaskEventCancel evt) {
        dispose();
    }

    /**
     * Saving rewrites the whole settings text from the five fields, so each key is replaced on
     * every save.
     */
    private void daoMaskDaoEventAfterOk(DaoMaskEventAfterOk evt) {
        try {
            StringWriter writer =  new StringWriter();
            Properties p = new Properties();
            // Properties.setProperty rejects a null value with NullPointerException, so each
            // getString must return a string, possibly empty.
            p.setProperty("c_ita", txtContropItaOp.getString());
            p.setProperty("c_rsm", txtContropRsmOp.getString());
            p.setProperty("c_ita_priv", txtContropItaP.getString());
            p.setProperty("c_rsm_priv", txtContropRsmP.getString());
            p.setProperty("ese", txtCodIvaEse.getString());
            // store writes a leading timestamp comment (no comment text is given) followed by one
            // escaped key=value line per entry, for example "c_ita=4010". Entry order is not
            // fixed, and the load handler does not depend on it.
            p.store(writer, null);
            // The same key is used both to build the record and as its RZ_CODICE, and the load
            // handler looks the record up with that key.
            BaEnRegistroAz enReg = new BaEnRegistroAz("EXPORT_FATT_MEXAL_CSV");
            enReg.SetField("RZ_CODICE","EXPORT_FATT_MEXAL_CSV");
            enReg.setValore(writer.toString());
            enReg.Save();
            // dispose is inside the try after Save, so if an IOException is thrown the frame stays
            // open with the user's values still in place.
            dispose();
        } catch (IOException ex) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), JOptionPane.WARNING_MESSAGE, false, true);
        }

    }

    /**
     * The fields are left as built when the record does not exist or its value is blank after
     * trimming.
     */
    private void daoMaskDaoEventLoad(DaoMaskEventLoad evt) {
        BaEnRegistroAz enReg = new BaEnRegistroAz("EXPORT_FATT_MEXAL_CSV");
        if (enReg.Exists()) {
            String v = enReg.getValore().trim();
            if (v.length() > 0) {
                Properties p = new Properties();
                try {
                    // Properties.load skips the "#" timestamp line written by store and unescapes
                    // the values. Keys missing from the text fall back to "", so an older record
                    // with fewer keys still loads.
                    p.load(new StringReader(v));
                    txtContropItaOp.setValue(p.getProperty("c_ita", ""));
                    txtContropRsmOp.setValue(p.getProperty("c_rsm", ""));
                    txtContropItaP.setValue(p.getProperty("c_ita_priv", ""));
                    txtContropRsmP.setValue(p.getProperty("c_rsm_priv", ""));
                    txtCodIvaEse.setValue(p.getProperty("ese", ""));
                } catch (IOException ex) {
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), JOptionPane.WARNING_MESSAGE, false, true);
                }
            }
        }
    }


    /**
     * Returns the same mask built in initComponents.
     */
    public DaoMask getDaoMask() {
        return daoMask;
    }
}

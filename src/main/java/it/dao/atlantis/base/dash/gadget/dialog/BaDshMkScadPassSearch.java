package it.dao.atlantis.base.dash.gadget.dialog;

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
import it.dao.util.DaoString;

/**
 * Modal search dialog that collects a subject code and a payment type; results are read through
 * the getters after the dialog closes.
 */
public class BaDshMkScadPassSearch extends DaoModalInternalFrame {

    private String p_codSoggetto;
	private String p_tipoPagam;
    private String p_noteInterne;
    private DaoCombobox cmbTipoPag;
    private DaoLabel daoLabel3;
    private DaoMask daoMask1;
    private javax.swing.JLabel jLabel14;
	private javax.swing.JLabel jLabel3;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    /**
     * Public so callers can reach the subject field directly.
     */
    public DaoEdit txtSogg;

    public BaDshMkScadPassSearch() {

        initComponents ();
        setModal(true);

    }

    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        daoMask1 = new DaoMask();
        jLabel14 = new javax.swing.JLabel();
        txtSogg = new DaoEdit();
        daoLabel3 = new DaoLabel();
		jLabel3 = new javax.swing.JLabel();
		cmbTipoPag = new DaoCombobox();
        jPanel2 = new javax.swing.JPanel();

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 100, Short.MAX_VALUE)
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 100, Short.MAX_VALUE)
        );

        daoMask1.setAutoCenter(true);
        daoMask1.setContainerTitle("Ricerca");
        daoMask1.setShowTopBar(false);
        daoMask1.addDaoListener(new DaoMaskEventListener() {

            @Override
            public void daoEventAfterSearch(DaoMaskEventAfterSearch evt) {
            }

            @Override
            public void daoEventBeforeSearch(DaoMaskEventBeforeSearch evt) {
            }

            @Override
            public void daoEventCancel(DaoMaskEventCancel evt) {
                daoMask1DaoEventCancel(evt);
            }

            @Override
            public void daoEventLoad(DaoMaskEventLoad evt) {
            }

            @Override
            public void daoEventAfterOk(DaoMaskEventAfterOk evt) {
                daoMask1DaoEventAfterOk(evt);
            }

            @Override
            public void daoEventBeforeOk(DaoMaskEventBeforeOk evt) {
            }

            @Override
            public void daoEventReady(DaoMaskEventReady evt) {
                daoMask1DaoEventReady(evt);
            }

        });

        jLabel14.setText("Soggetto");

        txtSogg.setDataType("TEXT");
        txtSogg.setIdSearch("SOGGETTI");
        // The decoded description of the entered subject is shown in daoLabel3 through the
        // SOGGETTI_DEC lookup.
        txtSogg.setLinkComponent(new javax.swing.JComponent[] {daoLabel3});
        txtSogg.setLinkQueryId("SOGGETTI_DEC");
        // Subject codes are at most 7 characters and zero-filled, so a short entry is padded with
        // leading zeros to that length.
        txtSogg.setMaxLength(7);
        txtSogg.setMaxLengthFromDb(false);
        txtSogg.setZeroFill(true);

		jLabel3.setText("Tipo");

		cmbTipoPag.setDataType("TEXT");
		cmbTipoPag.setDbFieldName("PG_TIPO");
		cmbTipoPag.setListDataValueQueryId("TIPI_PAG_CMB");

        javax.swing.GroupLayout jPanel2Layout = new javax.swing.GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 0, Short.MAX_VALUE)
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 100, Short.MAX_VALUE)
        );

        javax.swing.GroupLayout daoMask1Layout = new javax.swing.GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        daoMask1Layout.setHorizontalGroup(
            daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
					.addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
						.addComponent(jLabel14)
						.addComponent(jLabel3, javax.swing.GroupLayout.PREFERRED_SIZE, 53, javax.swing.GroupLayout.PREFERRED_SIZE))
					.addGap(48, 48, 48)
					.addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(daoMask1Layout.createSequentialGroup()
                            .addComponent(txtSogg, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(daoLabel3, javax.swing.GroupLayout.DEFAULT_SIZE, 322, Short.MAX_VALUE))
						.addComponent(cmbTipoPag, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jPanel2, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
		daoMask1Layout.setVerticalGroup(
            daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                    .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
						.addComponent(jLabel14)
                        .addComponent(txtSogg, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                		.addComponent(daoLabel3, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
					.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
					.addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
						.addComponent(jLabel3)
						.addComponent(cmbTipoPag, javax.swing.GroupLayout.PREFERRED_SIZE, 20, javax.swing.GroupLayout.PREFERRED_SIZE))
					.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(jPanel2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        getContentPane().add(daoMask1, java.awt.BorderLayout.CENTER);

        pack();
    }

    private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {

        dispose ();

    }

    /**
     * Results are captured only on OK; after Cancel both getters keep their earlier values, null
     * if never set.
     */
    private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {

        p_codSoggetto = txtSogg.getString();
        // A null combo value is stored as an empty string, which is the "all types" choice.
        p_tipoPagam = DaoString.getNotNullString(cmbTipoPag.getValue());

        dispose ();

    }

    /**
     * Adds the "- TUTTI -" entry with an empty value and selects it, so the default search covers
     * every payment type.
     */
    private void daoMask1DaoEventReady(DaoMaskEventReady evt) {

        cmbTipoPag.addItem("- TUTTI -", "");
        cmbTipoPag.setValue("");

    }

    public DaoMask getDaoMask() {

        return daoMask1;

    }

    /**
     * Null until OK has been pressed at least once.
     */
    public String getCodSoggetto() {

        return p_codSoggetto;

    }

    /**
     * This setter stores nothing; the subject code comes only from the field on OK.
     */
    public void setCodSoggetto(String codSoggetto) {        
    }
    
    /**
     * An empty string here means no payment type filter.
     */
    public String getTipoPagamento() {

        return p_tipoPagam;

    }

    public void setTipoPagamento(String tipoPagam) {

        p_tipoPagam = tipoPagam;

    }

    
}

/*
 * A modal internal frame collects the bounds of a document search: a start and end date, and a
 * start and end number, each number followed by a series. The six edit fields are bound to the
 * names DTDOCINI, DTDOCFIN, NDOCINI, SERIEINI, NDOCFIN and SERIEFIN. Only the cancel and after-OK
 * events are handled, and both just dispose the frame. This class neither reads nor keeps the
 * entered values; they stay in the protected edit fields, which subclasses and the package can
 * reach, and the mask is exposed through getDaoMask.
 */
package it.dao.atlantis.vend.dialog;

import it.dao.beans.DaoEdit;
import it.dao.beans.DaoMask;
import it.dao.beans.event.DaoMaskEventAfterOk;
import it.dao.beans.event.DaoMaskEventCancel;
import it.dao.frame.DaoModalInternalFrame;

import javax.swing.JLabel;

/**
 * Finestra di ricerca doc
 */
public class VeMkCercaDoc extends DaoModalInternalFrame {

    /**
     * Components are built before the frame is made modal, so the mask and its listener are in
     * place first.
     */
    public VeMkCercaDoc() {
        initComponents();
        setModal(true);
    }

    private void initComponents() {
        daoMask1 = new DaoMask();
        jLabel2 = new JLabel();
        txtDtDocFin = new DaoEdit();
        jLabel1 = new JLabel();
        txtDtDocIni = new DaoEdit();
        jLabel3 = new JLabel();
        txtNumIni = new DaoEdit();
        jLabel9 = new JLabel();
        txtSerieIni = new DaoEdit();
        jLabel4 = new JLabel();
        txtNumFin = new DaoEdit();
        jLabel6 = new JLabel();
        txtSerieFin = new DaoEdit();

        // The OK button is captioned "Cerca" and Cancel "Annulla"; the container title is "Ricerca
        // per DDT".
        daoMask1.setAutoCenter(true);
        daoMask1.setCaptionCancel("Annulla");
        daoMask1.setCaptionOk("Cerca");
        daoMask1.setContainerTitle("Ricerca per DDT");
        // Cancel and after-OK are forwarded; the load event, like the search, before-OK and ready
        // events, is received and ignored.
        daoMask1.addDaoListener(new it.dao.beans.event.DaoMaskEventListener() {
            public void daoEventAfterSearch(it.dao.beans.event.DaoMaskEventAfterSearch evt) {
            }
            public void daoEventBeforeSearch(it.dao.beans.event.DaoMaskEventBeforeSearch evt) {
            }
            public void daoEventCancel(it.dao.beans.event.DaoMaskEventCancel evt) {
                daoMask1DaoEventCancel(evt);
            }
            public void daoEventLoad(it.dao.beans.event.DaoMaskEventLoad evt) {
            }
            public void daoEventAfterOk(it.dao.beans.event.DaoMaskEventAfterOk evt) {
                daoMask1DaoEventAfterOk(evt);
            }
            public void daoEventBeforeOk(it.dao.beans.event.DaoMaskEventBeforeOk evt) {
            }
            public void daoEventReady(it.dao.beans.event.DaoMaskEventReady evt) {
            }
        });

        jLabel2.setText("A data doc.");

        // Both date fields use the DATE data type and DATE key mask, so the start and end bounds
        // accept the same input.
        txtDtDocFin.setDataType("DATE");
        txtDtDocFin.setDbFieldName("DTDOCFIN");
        txtDtDocFin.setKeyMaskType("DATE");

        jLabel1.setText("Da data doc.");

        txtDtDocIni.setDataType("DATE");
        txtDtDocIni.setDbFieldName("DTDOCINI");
        txtDtDocIni.setKeyMaskType("DATE");

        jLabel3.setText("Da num. doc.");

        // Both number fields take integers only, with a limit of seven characters set here, since
        // taking the length from the database is switched off, and with zero fill on.
        txtNumIni.setDbFieldName("NDOCINI");
        txtNumIni.setKeyMaskType("NUMERIC_INT");
        txtNumIni.setMaxLength(7);
        txtNumIni.setMaxLengthFromDb(false);
        txtNumIni.setZeroFill(true);

        jLabel9.setText("/");

        // The series fields set only a database name: no data type, key mask or length limit is
        // given here.
        txtSerieIni.setDbFieldName("SERIEINI");

        jLabel4.setText("A num. doc.");

        txtNumFin.setDbFieldName("NDOCFIN");
        txtNumFin.setKeyMaskType("NUMERIC_INT");
        txtNumFin.setMaxLength(7);
        txtNumFin.setMaxLengthFromDb(false);
        txtNumFin.setZeroFill(true);

        jLabel6.setText("/");

        txtSerieFin.setDbFieldName("SERIEFIN");

        javax.swing.GroupLayout daoMask1Layout = new javax.swing.GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        // Two columns of label and field pairs: start date over start number on the left, end date
        // over end number on the right. Each parallel group is non-resizable, so a field sized
        // 0/1/MAX takes the group's width from its fixed sibling; for example txtNumIni becomes 89
        // pixels like txtDtDocIni, and txtDtDocFin 88 like txtNumFin. A "/" label and a series
        // field follow each column, and a trailing gap of at least 64 pixels absorbs extra width.
        daoMask1Layout.setHorizontalGroup(
            daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel1)
                    .addComponent(jLabel3))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
                    .addComponent(txtNumIni, 0, 1, Short.MAX_VALUE)
                    .addComponent(txtDtDocIni, javax.swing.GroupLayout.PREFERRED_SIZE, 89, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel9)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(txtSerieIni, javax.swing.GroupLayout.PREFERRED_SIZE, 64, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel2)
                    .addComponent(jLabel4))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                    .addComponent(txtDtDocFin, 0, 1, Short.MAX_VALUE)
                    .addComponent(txtNumFin, javax.swing.GroupLayout.PREFERRED_SIZE, 88, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel6)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(txtSerieFin, javax.swing.GroupLayout.PREFERRED_SIZE, 69, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(64, Short.MAX_VALUE))
        );
        // Two baseline-aligned rows: the dates in the first, and both numbers with their "/"
        // labels and series in the second; the bottom gap of at least 18 pixels takes extra
        // height.
        daoMask1Layout.setVerticalGroup(
            daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(txtDtDocIni, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel2)
                    .addComponent(txtDtDocFin, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(jLabel9)
                    .addComponent(txtSerieIni, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel6)
                    .addComponent(txtSerieFin, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel4)
                    .addComponent(txtNumFin, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtNumIni, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(18, Short.MAX_VALUE))
        );

        // The mask fills the frame's centre, and pack sizes the frame to the preferred layout
        // above.
        getContentPane().add(daoMask1, java.awt.BorderLayout.CENTER);

        pack();
    }

    /**
     * Cancel closes the frame and leaves whatever was typed in the fields.
     */
    private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {
        dispose();
    }

    /**
     * OK closes the frame without copying or checking anything in this class; the entered bounds
     * remain only in the edit fields.
     */
    private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {
        dispose();
    }

    private void maskLoad(){
      
    }
    
    /**
     * Exposes the mask owned by this frame.
     */
    public DaoMask getDaoMask(){
      return daoMask1;
    }
    
            // Variables declaration - do not modify
    private DaoMask daoMask1;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel6;
    private JLabel jLabel9;
    /**
     * The six edit fields are protected rather than private, unlike the labels, so subclasses and
     * classes in this package can reach the entered values directly.
     */
    protected DaoEdit txtDtDocFin;
    protected DaoEdit txtDtDocIni;
    protected DaoEdit txtNumFin;
    protected DaoEdit txtNumIni;
    protected DaoEdit txtSerieFin;
    protected DaoEdit txtSerieIni;
    // End of variables declaration
}

package it.dao.atlantis.vend.dialog;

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

import java.awt.BorderLayout;

import javax.swing.JLabel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Maschera ricerca colli documenti di vendita
 */
public class VeMkZoomColliDoc extends DaoModalInternalFrame {
	
	public VeMkZoomColliDoc() {
		initComponents();
		// Modal so the caller waits until the user searches or closes.
		setModal( true );
	}
	
	private DaoMask daoMask1;
	
	private JLabel jLabel3;
	private JLabel jLabel4;
	private JLabel jLabel5;
	private DaoEdit daoEdit3;
	private DaoEdit daoEdit4;
	private DaoEdit daoEdit5;
	private DaoLabel daoLabel3;
	private JLabel jLabel1;
	private DaoCombobox cmbTipoDoc;
	
	private void initComponents() {//GEN-BEGIN:initComponents
        daoMask1 = new DaoMask();
        jLabel3 = new JLabel();
        daoEdit3 = new DaoEdit();
        daoLabel3 = new DaoLabel();
        jLabel1 = new JLabel();
        cmbTipoDoc = new DaoCombobox();
        jLabel4 = new JLabel();
        daoEdit4 = new DaoEdit();
        jLabel5 = new JLabel();
        daoEdit5 = new DaoEdit();

        daoMask1.setCaptionCancel("Chiudi");
        daoMask1.setCaptionOk("Cerca");
        daoMask1.setContainerTitle("Ricerca colli documenti");
        // Focus starts on the document type because it heads the layout.
        daoMask1.setFirstComponentFocus(cmbTipoDoc);
        daoMask1.addDaoListener(new DaoMaskEventListener() {
            public void daoEventLoad(DaoMaskEventLoad evt) {
            }
            public void daoEventBeforeSearch(DaoMaskEventBeforeSearch evt) {
            }
            public void daoEventBeforeOk(DaoMaskEventBeforeOk evt) {
            }
            public void daoEventReady(DaoMaskEventReady evt) {
            }
            public void daoEventAfterSearch(DaoMaskEventAfterSearch evt) {
            }
            public void daoEventAfterOk(DaoMaskEventAfterOk evt) {
                daoMask1DaoEventAfterOk(evt);
            }
            public void daoEventCancel(DaoMaskEventCancel evt) {
                daoMask1DaoEventCancel(evt);
            }
        });

        jLabel3.setText("Cliente");

        daoEdit3.setDataType("TEXT");
        daoEdit3.setDbFieldName("SOGGETTO");
        daoEdit3.setIdSearch("SOGGETTI_CLI");
        daoEdit3.setLinkComponent(new DaoLabel[] {daoLabel3});
        daoEdit3.setLinkQueryId("SOGGETTI_CLI_DEC");
        // The client code is limited to 7 characters and zero-filled, so a short entry such as
        // "12" becomes "0000012"; the database length is ignored.
        daoEdit3.setMaxLength(7);
        daoEdit3.setMaxLengthFromDb(false);
        daoEdit3.setObligatoryMessage("Selezionare un cliente");
        daoEdit3.setZeroFill(true);
        
        jLabel1.setText("Tipo documento");

        
        cmbTipoDoc.setDbFieldName("TIPO_DOC");
        cmbTipoDoc.setListData(new java.lang.String[] {"DDT IN USCITA", "FATTURE IN USCITA"});
        // Values are document type codes matched by position to the labels; there is no empty
        // "all" entry, so a type is always chosen.
        cmbTipoDoc.setListValue(new java.lang.String[] {"DDT_OUT", "FATT_OUT"});
        
        jLabel4.setText("Da Data");
        
        daoEdit4.setDataType("DATE");
        daoEdit4.setDbFieldName("DT_INI");
        daoEdit4.setKeyMaskType("DATE");
        // Both dates carry an obligatory message, so the mask requires them before ok.
        daoEdit4.setObligatoryMessage("Impostare la data iniziale");
        
        jLabel5.setText("A Data");
        
        daoEdit5.setDataType("DATE");
        daoEdit5.setDbFieldName("DT_FIN");
        daoEdit5.setKeyMaskType("DATE");
        daoEdit5.setObligatoryMessage("Impostare la data finale");
        
        GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        daoMask1Layout.setHorizontalGroup(
            daoMask1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(daoMask1Layout.createSequentialGroup()
                .add(daoMask1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(daoMask1Layout.createSequentialGroup()
                        .addContainerGap()
                        .add(jLabel1))
                    .add(daoMask1Layout.createSequentialGroup()
                        .add(12, 12, 12)
                        .add(jLabel3, GroupLayout.PREFERRED_SIZE, 72, GroupLayout.PREFERRED_SIZE))
                    .add(daoMask1Layout.createSequentialGroup()
                        .addContainerGap()
                        .add(jLabel4)))
                .add(39, 39, 39)
                .add(daoMask1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(daoMask1Layout.createSequentialGroup()
                        .add(daoEdit3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(daoLabel3, GroupLayout.DEFAULT_SIZE, 351, Short.MAX_VALUE))
                    .add(daoMask1Layout.createSequentialGroup()
                        .add(daoEdit4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jLabel5)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(daoEdit5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .add(0, 0, Short.MAX_VALUE))
                    .add(cmbTipoDoc, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        daoMask1Layout.setVerticalGroup(
            daoMask1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .add(daoMask1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel1)
                    .add(cmbTipoDoc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(daoMask1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel4)
                    .add(daoEdit4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel5)
                    .add(daoEdit5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(daoMask1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jLabel3)
                    .add(daoMask1Layout.createParallelGroup(GroupLayout.BASELINE)
                        .add(daoLabel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .add(daoEdit3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        getContentPane().add(daoMask1, BorderLayout.CENTER);
        setBounds(0, 0, 639, 200);
    }//GEN-END:initComponents

	private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {//GEN-FIRST:event_daoMask1DaoEventAfterOk
		// After a search the frame simply closes; reading the entered values is left to whoever
		// opened the dialog.
		dispose();
	}//GEN-LAST:event_daoMask1DaoEventAfterOk

	private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {//GEN-FIRST:event_daoMask1DaoEventCancel
		// Cancel and ok both close the frame the same way.
		dispose();
	}//GEN-LAST:event_daoMask1DaoEventCancel

	
}

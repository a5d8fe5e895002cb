/*
 * Shows a date-selection dialog built around a DaoMask holding one required DATE field, which is
 * prefilled with the current date when the mask loads. Confirming copies the field's value into
 * p_selectDate, sets p_maskConfirmed to true and disposes the dialog. Cancelling sets the flag to
 * false and disposes. Callers show the dialog, then read isMaskConfirmed and getSelectedDate after
 * it closes. When the dialog is built modal, setVisible(true) does not return until dispose runs.
 */
package it.dao.atlantis.cmpadv.dialog;

import it.dao.beans.DaoEdit;
import it.dao.beans.DaoMask;
import it.dao.beans.event.DaoMaskEventAfterOk;
import it.dao.beans.event.DaoMaskEventAfterSearch;
import it.dao.beans.event.DaoMaskEventBeforeOk;
import it.dao.beans.event.DaoMaskEventBeforeSearch;
import it.dao.beans.event.DaoMaskEventCancel;
import it.dao.beans.event.DaoMaskEventLoad;
import it.dao.beans.event.DaoMaskEventReady;

import java.util.Date;

public class CpMkSelDtScan extends javax.swing.JDialog
{


	/**
	 * Starts false and becomes true only in the OK handler or through setMaskConfirmed.
	 */
	private boolean p_maskConfirmed;
	/**
	 * Stays null until the OK handler reads the field. Cancelling leaves any earlier value as it
	 * was.
	 */
	private Date p_selectDate;



	/**
	 * The whole component tree is built here, so the dialog is ready to show as soon as it is
	 * constructed.
	 */
	public CpMkSelDtScan(java.awt.Frame parent, boolean modal)
	{
		super(parent, modal);
		initComponents();
	}


    /**
     * Creates the mask, label and field, connects the mask events to the private handlers and lays
     * everything out. pack must come last so that it sizes the dialog from the components already
     * added.
     */
    private void initComponents() {

        daoMask1 = new DaoMask();
        jLabel1 = new javax.swing.JLabel();
        txtDate = new DaoEdit();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        daoMask1.setAutoCenter(true);
        daoMask1.setCaptionCancel("Annulla");
        daoMask1.setCaptionOk("Procedi");
        daoMask1.setContainerTitle("Seleziona data scansione");
        // The date field is the only input, so it gets the first focus.
        daoMask1.setFirstComponentFocus(txtDate);
        // Only the cancel, load and after-OK events reach handlers. The other four callbacks do
        // nothing.
        daoMask1.addDaoListener(new it.dao.beans.event.DaoMaskEventListener() {
            public void daoEventAfterSearch(DaoMaskEventAfterSearch evt) {
            }
            public void daoEventBeforeSearch(DaoMaskEventBeforeSearch evt) {
            }
            public void daoEventCancel(DaoMaskEventCancel evt) {
                daoMask1DaoEventCancel(evt);
            }
            public void daoEventLoad(DaoMaskEventLoad evt) {
                daoMask1DaoEventLoad(evt);
            }
            public void daoEventAfterOk(DaoMaskEventAfterOk evt) {
                daoMask1DaoEventAfterOk(evt);
            }
            public void daoEventBeforeOk(DaoMaskEventBeforeOk evt) {
            }
            public void daoEventReady(DaoMaskEventReady evt) {
            }
        });

        jLabel1.setText("Data scansione");

        txtDate.setDataType("DATE");
        txtDate.setDbFieldName("DTSCAN");
        txtDate.setKeyMaskType("DATE");
        txtDate.setObligatory(true);

        javax.swing.GroupLayout daoMask1Layout = new javax.swing.GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        // Places the label and the field side by side with an unrelated gap, and vertically on one
        // shared baseline row.
        daoMask1Layout.setHorizontalGroup(
            daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel1)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(txtDate, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        daoMask1Layout.setVerticalGroup(
            daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(txtDate, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        // The mask fills the center of the dialog's BorderLayout.
        getContentPane().add(daoMask1, java.awt.BorderLayout.CENTER);

        pack();
    }

	private void daoMask1DaoEventCancel(DaoMaskEventCancel evt)
	{
		p_maskConfirmed = false;
		dispose();
	}

	/**
	 * Reads the field before calling dispose. A caller waiting on a modal setVisible resumes after
	 * this handler runs.
	 */
	private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt)
	{
		p_maskConfirmed = true;
		p_selectDate=(Date)txtDate.getValue();
		dispose();
	}

	/**
	 * new Date() also carries the current time of day. Any trimming to a plain day is left to the
	 * field.
	 */
	private void daoMask1DaoEventLoad(DaoMaskEventLoad evt)
	{
		txtDate.setValue(new Date());
	}

	/**
	 * Read after the dialog closes to tell a confirmation apart from a cancel.
	 */
	public boolean isMaskConfirmed()
	{
		return p_maskConfirmed;
	}
	public void setMaskConfirmed(boolean maskConfirmed)
	{
		this.p_maskConfirmed = maskConfirmed;
	}
	public Date getSelectedDate()
	{
		return p_selectDate;
	}
	/**
	 * Sets only the stored value. The field is not touched, and the load handler overwrites the
	 * field with today's date.
	 */
	public void setSelectedDate(Date selectDate)
	{
		this.p_selectDate = selectDate;
	}

    private DaoMask daoMask1;
    private javax.swing.JLabel jLabel1;
    private DaoEdit txtDate;
}

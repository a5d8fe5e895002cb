/*
 * Modal dialog where the user picks a source account and a destination account to substitute one
 * for the other. The origin code passed to the constructor is put into the first field and decoded
 * into its label when the mask fires its load event, and the user then types the destination. On
 * confirm, the before-ok handler loads both accounts and cancels the confirm when their types
 * clash. The after-ok handler closes the frame. Callers read the two codes through the getters and
 * reach the mask itself through getDaoMask.
 */
package it.dao.atlantis.base.dialog;

import it.dao.atlantis.base.data.entity.BaEnPdc;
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
import it.dao.util.DaoSingletonObjectProvider;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.LayoutStyle;
import javax.swing.WindowConstants;

public class BaMkSostituisciConto extends DaoModalInternalFrame
{
	/**
	 * Mask that holds both fields and the Elabora/Esci buttons; the dialog's behaviour is driven
	 * by the events it fires.
	 */
	private DaoMask daoMask1;
	/**
	 * Origin code supplied by the caller, kept until the load event copies it into txtContoOrig.
	 */
	private String  p_contoOrigine;
	
	public JLabel   jLabel2;
	public DaoEdit  txtContoOrig;
	public DaoLabel lblConto;
	public JLabel   jLabel3;
	public DaoEdit  txtContoDest;
	public DaoLabel lblConto1;
/**
 * Costruttore di classe.
 *  @param contoOrigine conto origine obbligatorio.
 */
public BaMkSostituisciConto(String contoOrigine) 
{
	// Components are built before the origin code is stored, and only the load handler reads the
	// stored value, so nothing in construction depends on it.
	initComponents();
	/*
		Inizializzo il frame.
	*/
	setModal(true);
	p_contoOrigine = contoOrigine;
}
/**
 * Inizializzazione componenti.
 */
private void initComponents() 
{
	daoMask1   = new DaoMask();
	jLabel2 = new javax.swing.JLabel();
	txtContoOrig = new DaoEdit();
	lblConto = new DaoLabel();
	jLabel3 = new javax.swing.JLabel();
	txtContoDest = new DaoEdit();
	lblConto1 = new DaoLabel();

	setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

	daoMask1.setCaptionCancel("Esci");
	daoMask1.setCaptionOk("Elabora");
	daoMask1.setContainerTitle("Sostituisci conto");
	// Focus starts on the destination, since the origin field arrives already filled.
	daoMask1.setFirstComponentFocus(txtContoDest);
	// Only the cancel, load, before-ok and after-ok events are handled; the search and ready
	// events are left empty.
	daoMask1.addDaoListener(new DaoMaskEventListener() {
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
			daoMask1DaoEventBeforeOk(evt);
		}
		public void daoEventReady(DaoMaskEventReady evt) {
		}
	});

	jLabel2.setText("Conto origine");

	txtContoOrig.setDataType("TEXT");
	txtContoOrig.setIdSearch("PDC_SOTCONT");
	// The typed code is decoded by query PDC_SOTCONT_DEC into lblConto; the destination field
	// below is wired the same way to lblConto1.
	txtContoOrig.setLinkComponent(new DaoLabel[] {lblConto});
	txtContoOrig.setLinkQueryId("PDC_SOTCONT_DEC");
	txtContoOrig.setMaxLength(30);
	// Marked obligatory with its own message, so the mask treats an empty field as not filled in.
	txtContoOrig.setObligatory(true);
	txtContoOrig.setObligatoryMessage("Impostare il conto iniziale");

	jLabel3.setText("Conto destinazione");

	txtContoDest.setDataType("TEXT");
	txtContoDest.setIdSearch("PDC_SOTCONT");
	txtContoDest.setLinkComponent(new DaoLabel[] {lblConto1});
	txtContoDest.setLinkQueryId("PDC_SOTCONT_DEC");
	txtContoDest.setMaxLength(30);
	txtContoDest.setObligatory(true);
	txtContoDest.setObligatoryMessage("Impostare il conto iniziale");

	GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
	daoMask1.getContentPane().setLayout(daoMask1Layout);
	daoMask1Layout.setHorizontalGroup(
		daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(daoMask1Layout.createSequentialGroup().addContainerGap().addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jLabel3).addComponent(jLabel2)).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(daoMask1Layout.createSequentialGroup().addComponent(txtContoOrig, GroupLayout.PREFERRED_SIZE, 152, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(lblConto, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addGroup(daoMask1Layout.createSequentialGroup().addComponent(txtContoDest, GroupLayout.PREFERRED_SIZE, 152, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(lblConto1, GroupLayout.DEFAULT_SIZE, 380, Short.MAX_VALUE))).addContainerGap())
	);
	daoMask1Layout.setVerticalGroup(
		daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(daoMask1Layout.createSequentialGroup().addContainerGap().addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel2).addComponent(txtContoOrig, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(lblConto, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel3).addComponent(txtContoDest, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(lblConto1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addContainerGap())
	);

	getContentPane().add(daoMask1, BorderLayout.CENTER);

	setSize(new Dimension(710, 179));
}

private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {
	// Esci only closes the frame, and no type check runs on this path.
	dispose();
}

private void daoMask1DaoEventLoad(DaoMaskEventLoad evt) {
	/*
		metto il conto origine e faccio partire il link.
	*/
	txtContoOrig.setValue(p_contoOrigine);
	// Runs the decode link right away so the origin description shows without the user editing the
	// field.
	txtContoOrig.executeLink(true);
}

private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {
	dispose();
}
/**
 * Checks that the two accounts are compatible; on a clash it shows a message and marks the event
 * cancelled, otherwise it returns without touching the event.
 */
private void daoMask1DaoEventBeforeOk(DaoMaskEventBeforeOk evt) 
{
	String contoOrig;
	String contoDest;
	BaEnPdc enPdcOrig;
	BaEnPdc enPdcDest;
	String tipoOrig;
	String tipoDest; 

	/*
		Recupero il conto origine e destinazione.
	*/
	contoOrig = txtContoOrig.getString();
	contoDest = txtContoDest.getString();
	/*
		E' ammessa la sostituzione di un clienti con un altro cliente stessa cosa per i fornitori.
	*/
	enPdcOrig = new BaEnPdc(contoOrig);
	enPdcDest = new BaEnPdc(contoDest);
	tipoOrig  = (String)enPdcOrig.GetField("PC_TIPO","");
	tipoDest  = (String)enPdcDest.GetField("PC_TIPO","");
	// Refused when either side is C or F and the two types differ. C to F or C to X is refused and
	// C to C passes, while X to Y passes because neither is C or F.
	if ((tipoOrig.equals("C") || tipoOrig.equals("F") || tipoDest.equals("C") || tipoDest.equals("F")) && (!tipoOrig.equals(tipoDest)))
	{
		DaoSingletonObjectProvider.getJMainFrame().showMessage("Tipo conto origine non coerente con tipo conto destinazione.", 1, false, true);
		// Cancelling is the only outcome of the check; matching or unrestricted types fall through
		// and leave the event as it was.
		evt.setCancelEvent(true);
		return;
	}
}

public DaoMask getDaoMask()
{
	return(daoMask1);
}
public String getContoOrigine()
{
	// Both getters read the live field text, so they return what is in the fields, not the
	// p_contoOrigine passed in.
	return(txtContoOrig.getString());
}
public String getContoDestinazione()
{
	return(txtContoDest.getString());
}
}

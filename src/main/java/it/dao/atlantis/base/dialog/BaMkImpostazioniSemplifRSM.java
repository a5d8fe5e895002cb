/*
 * Edits two company-registry settings used for San Marino internal electronic invoicing: an API
 * token and the start date of internal e-invoicing. On load, the entries TOKEN_FE_RSM and
 * DT_INIZIO_FERSM are read into the two fields, and the stored date is also kept in
 * p_dtInizioFeRsm. On OK, the token is saved only when non-blank, which also clears the
 * TOKEN_FE_RSM_SCAD entry. The date is saved only when it differs from what was loaded, and then
 * the frame closes. Cancel closes without writing anything.
 */
package it.dao.atlantis.base.dialog;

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
import it.dao.util.DaoDate;
import it.dao.util.DaoString;

import javax.swing.GroupLayout;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.LayoutStyle;

/**
 * Maschera per l'inserimento di alcune impostazioni aziendali richieste 
 * per la fatturazione elettronica sammarinese interna.
 * 
 * Gestisce il token da utilizzare per l'identificazione nella API di TribWeb 
 * e la data di inizio della FE interna RSM.
 */
public class BaMkImpostazioniSemplifRSM extends javax.swing.JInternalFrame {

 // Data di inizio FE RSM letta dal registro, per salvarla solo se modificata.
 private String p_dtInizioFeRsm = "";
 private DaoMask daoMask1;
 private JLabel jLabel1;
 private JLabel jLabel2;
 /**
  * Date-typed field whose value is compared, as an ISO string, against p_dtInizioFeRsm when OK is
  * pressed.
  */
 private DaoEdit txtDtInizioFeRsm;
 private DaoEdit txtToken;

 public BaMkImpostazioniSemplifRSM() {
  initComponents();
 }

 @SuppressWarnings("unchecked")
 private void initComponents() {

  daoMask1 = new DaoMask();
  jLabel1 = new JLabel();
  txtToken = new DaoEdit();
  jLabel2 = new JLabel();
  txtDtInizioFeRsm = new DaoEdit();

  daoMask1.setCaptionCancel("Annulla");
  daoMask1.setCaptionOk("Conferma");
  daoMask1.setContainerTitle("Impostazioni");
  // Only Cancel, Load and AfterOk are forwarded; the other mask events are left empty.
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
    daoMask1DaoEventLoad(evt);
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
   }
  });

  jLabel1.setText("Token TribWeb");

  // Keeps the token exactly as typed, with no upper-case conversion.
  txtToken.setAllCaps(false);
  
  jLabel2.setText("Data inizio FE interna RSM");

  // Date data type and key mask together let getDate return a date for the ISO conversion on OK.
  txtDtInizioFeRsm.setDataType("DATE");
  txtDtInizioFeRsm.setKeyMaskType("DATE");
  txtDtInizioFeRsm.setToolTipText("<html>\n"
	  + "Data di avvio della fatturazione elettronica per le operazioni interne a San Marino\n"
	  + "(deve coincidere con la Data Inizio FE RSM impostata su TribWEB).<br>\n"
	  + "Finché non è valorizzata, oppure prima che sia raggiunta, le fatture verso clienti\n"
	  + "sammarinesi non possono essere trasmesse.<br>\n"	  
	  + "Le fatture verso clienti italiani non sono influenzate da questa data.\n"
	  + "</html>");
  
  javax.swing.GroupLayout daoMask1Layout = new javax.swing.GroupLayout(daoMask1.getContentPane());
  daoMask1.getContentPane().setLayout(daoMask1Layout);
  // The date field is fixed at 128 pixels, while the token field stretches to the width of the
  // mask.
  daoMask1Layout.setHorizontalGroup(
    daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
    .addGroup(daoMask1Layout.createSequentialGroup()
    .addContainerGap()
    .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
    .addComponent(jLabel1)
    .addComponent(jLabel2))
    .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
    .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
    .addGroup(daoMask1Layout.createSequentialGroup()
    .addComponent(txtDtInizioFeRsm, javax.swing.GroupLayout.PREFERRED_SIZE, 128, javax.swing.GroupLayout.PREFERRED_SIZE)
    .addGap(0, 468, Short.MAX_VALUE))
    .addComponent(txtToken, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
    .addContainerGap())
    );
  daoMask1Layout.setVerticalGroup(
    daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
    .addGroup(daoMask1Layout.createSequentialGroup()
    .addContainerGap()
    .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
    .addComponent(jLabel1)
    .addComponent(txtToken, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
    .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
    .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
    .addComponent(jLabel2)
    .addComponent(txtDtInizioFeRsm, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
    .addContainerGap(18, Short.MAX_VALUE))
    );

  getContentPane().add(daoMask1, java.awt.BorderLayout.CENTER);

  pack();

 }

 private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {
  this.dispose();
 }

 private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {
  // A blank or whitespace-only token writes nothing, so a stored token stays as it was.
  if (txtToken.getString().trim().length() > 0) {
   // The entity is keyed by the registry code, and the same code is written to RZ_CODICE before
   // Save.
   BaEnRegistroAz enReg = new BaEnRegistroAz("TOKEN_FE_RSM");
   enReg.SetField("RZ_CODICE", "TOKEN_FE_RSM");
   enReg.SetField("RZ_VALORE", txtToken.getString().trim());
   enReg.Save();

   // Con il salvataggio del token la data di scadenza memorizzata viene azzerata.
   BaEnRegistroAz enRegAz = new BaEnRegistroAz("TOKEN_FE_RSM_SCAD");
   enRegAz.SetField("RZ_CODICE", "TOKEN_FE_RSM_SCAD");
   // Saving a new token always writes a null expiry alongside it.
   enRegAz.SetField("RZ_VALORE", null);
   enRegAz.Save();
  }

  // The field's date is converted to ISO and compared, with null normalized to "", against the
  // value read at load.
  String dtInizio = DaoDate.getIsoDate(txtDtInizioFeRsm.getDate());
  // Example: with no stored entry p_dtInizioFeRsm is "", so an empty field writes nothing, while
  // any entered date is saved.
  if (!DaoString.getNotNullString(dtInizio).equals(p_dtInizioFeRsm)) {
   BaEnRegistroAz enRegDt = new BaEnRegistroAz("DT_INIZIO_FERSM");
   enRegDt.SetField("RZ_CODICE", "DT_INIZIO_FERSM");
   enRegDt.SetField("RZ_VALORE", dtInizio);
   enRegDt.Save();
  }
  
  // The frame closes only after both writes have been attempted.
  this.dispose();
 }

 private void daoMask1DaoEventLoad(DaoMaskEventLoad evt) {
  // If the token entry is missing, the field keeps its initial empty value.
  BaEnRegistroAz enReg = new BaEnRegistroAz("TOKEN_FE_RSM");
  if (enReg.Exists()) {
   txtToken.setValue(enReg.GetFieldString("RZ_VALORE"));
  }
  
  BaEnRegistroAz enRegDt = new BaEnRegistroAz("DT_INIZIO_FERSM");
  if (enRegDt.Exists()) {
   // Trimmed before being kept, so the OK comparison uses the same normalized form that the ISO
   // conversion produces.
   p_dtInizioFeRsm = DaoString.getNotNullString(enRegDt.GetFieldString("RZ_VALORE")).trim();
   txtDtInizioFeRsm.setValue(DaoDate.getDateFromISO(p_dtInizioFeRsm));
  }
 }
}

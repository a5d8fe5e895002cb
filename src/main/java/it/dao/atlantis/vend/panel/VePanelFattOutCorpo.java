/*
 * Panel for the body rows of an outgoing invoice that holds electronic-invoice fields bound to
 * DCCO_ columns: a start date, an end date, an administration reference and a hidden field with
 * extra data that is edited only through a dialog. Clicking the split button opens that dialog,
 * seeded with the hidden field's text. On confirm, the dialog's getJson() text goes into the field
 * in modes 2 or 3, or is written straight to FATT_OUT_CORPO with an UPDATE in mode 1. The popup
 * menu item copies the hidden value onto qualifying body rows. Both actions find the enclosing
 * DaoAnagrafica by walking Swing ancestors from txtFeAltriCorpo, so the panel only works when
 * placed inside one.
 */
package it.dao.atlantis.vend.panel;

import it.dao.atlantis.maga.data.entity.MaEnArticolo;
import it.dao.atlantis.vend.archivi.VeAnFattOut;
import it.dao.atlantis.vend.dialog.VeMkAltriDatiFatturaEletr;
import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoChild;
import it.dao.beans.DaoEdit;
import it.dao.data.DaoQuery;
import it.dao.util.DaoClassInfo;
import it.dao.util.DaoDialog;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.event.ActionEvent;
import java.sql.Types;
import java.util.Hashtable;

import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import org.gpl.JSplitButton.JSplitButton;
import org.gpl.JSplitButton.action.SplitButtonActionListener;

public class VePanelFattOutCorpo extends javax.swing.JPanel {

	private JPopupMenu jPopupMenu1;
	private JMenuItem mnuCopia;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JLabel jLabel3;
	/**
	 * Hidden field bound to DCCO_FE_ALTRI; besides holding the value, it is the anchor both
	 * handlers use for the ancestor lookups and for getDaoContainer().
	 */
	public DaoEdit txtFeAltriCorpo;
	private JSplitButton jSplitButton1;
	/**
	 * Bound to DCCO_FE_RIFAMM and allows mixed case, unlike the default setting.
	 */
	private DaoEdit daoEdit1;
	private DaoEdit txtDtIniPeriodo;
	/**
	 * Despite its name, this field is bound to DCCO_FE_DTFIN, the end date, while txtDtIniPeriodo
	 * holds the start date.
	 */
	private DaoEdit txtDtIniPeriodo1;
	
	/** Creates new form VePanelFattOutCorpo */
	public VePanelFattOutCorpo() {
		// Must run first: the following lines use txtFeAltriCorpo and jSplitButton1, which are
		// null until initComponents creates them.
		initComponents();
		
		// nascondo il campo dati aggiuntivi
		txtFeAltriCorpo.setVisible(false);
		
		jSplitButton1.setAutoLockUnlock(false);
		// Only the main part of the button acts; splitButtonClicked is empty, and the copy action
		// is reached through the popup menu set on the button.
		jSplitButton1.addSplitButtonActionListener(new SplitButtonActionListener() {
			@Override
			public void buttonClicked(ActionEvent arg0) {
				//dialog dati aggiuntivi
				VeMkAltriDatiFatturaEletr altri = new VeMkAltriDatiFatturaEletr(txtFeAltriCorpo.getString());
				DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(altri);
				// isConfirmed is read right after setVisible returns, so the outcome depends on
				// setVisible waiting until the dialog is closed.
				altri.setVisible(true);
				if (altri.getDaoMask().isConfirmed() == true) {
					try {
						// Null when the panel is not inside a DaoAnagrafica; that case is turned
						// into an exception and reported by the catch below.
						DaoAnagrafica da = (DaoAnagrafica) SwingUtilities.getAncestorOfClass(DaoAnagrafica.class, txtFeAltriCorpo);
						if (da == null) {
							throw new Exception ("Impostazione dati non riuscita");
						}
						
						//-- se siamo in modalita da controllo normale editazione nuovo, impostiamo il valore nel componente
						if (da.getModo() == 3 || da.getModo() == 2) {
							txtFeAltriCorpo.setValue(altri.getJson());
							txtFeAltriCorpo.setChanged(true);
						} else if (da.getModo() == 1 && da.isRecordLoaded()) {
							VeAnFattOut anFatt = (VeAnFattOut) SwingUtilities.getAncestorOfClass(VeAnFattOut.class, txtFeAltriCorpo);
							//ORA VOGLIAMO INDIVIDUARE L'ID RIGA, ILFILTER, ESERCIZIO, NUMDOC, SERIE
							//RECUPERIAMO LA RIGA CORRENTE
							DaoChild dc = da.getDaoChild("FATT_OUT_CORPO");
							if (dc == null) {
								throw new Exception ("Componente corpo non determinato");
							}
							// The row id is read from the DCCO_UID_RIGA component of the
							// FATT_OUT_CORPO child; getNotNullString keeps null values out of the
							// query parameters.
							String riga = DaoString.getNotNullString(DaoClassInfo.getDbFieldValue(dc.getDaoComponent("DCCO_UID_RIGA")));
							String eserDoc = DaoString.getNotNullString(anFatt.getEserDoc());
							String nDoc = DaoString.getNotNullString(anFatt.getNumDoc());
							String serieDoc = DaoString.getNotNullString(anFatt.getSerieDoc());
							// The row is keyed by filter, document number, series, year and row
							// id; parameters 2 to 6 follow the placeholder order, not the order
							// the values were read above.
							DaoQuery dq = new DaoQuery(da.getConnection(),"UPDATE FATT_OUT_CORPO SET DCCO_FE_ALTRI = ? WHERE DCCO_FILTER=? AND DCCO_NUMDOC=? AND DCCO_SERIEDOC=? AND DCCO_ESERCIZIO=? AND DCCO_UID_RIGA=? ");
							dq.addParameter(1, altri.getJson(), Types.VARCHAR);
							dq.addParameter(2, da.getSetupFilter(), Types.VARCHAR);
							dq.addParameter(3, nDoc, Types.VARCHAR);
							dq.addParameter(4, serieDoc, Types.VARCHAR);
							dq.addParameter(5, eserDoc, Types.VARCHAR);
							dq.addParameter(6, riga, Types.VARCHAR);
							dq.executeCommand();
							// Reloads the record so the screen shows the value just stored instead
							// of the stale one.
							da.recLoad();
						} else {
							throw new Exception ("Impostazione dati non riuscita.");
						}
					} catch (Exception ex) {
						// Every failure, including the exceptions thrown above, ends here as a
						// message; nothing is rethrown and nothing is written after the failing
						// step.
						DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. "+ex.getMessage(), 2, false, true);
					}
				}
			}
			
			@Override
			public void splitButtonClicked(ActionEvent arg0) {
			}
		});
	}

	/**
	 * Builds the components, binds each DaoEdit to its column through setDbFieldName and lays them
	 * out in two rows.
	 */
	private void initComponents() {

  	  jPopupMenu1 = new javax.swing.JPopupMenu();
      mnuCopia = new javax.swing.JMenuItem();
      txtFeAltriCorpo = new it.dao.beans.DaoEdit();
      jSplitButton1 = new org.gpl.JSplitButton.JSplitButton();
      jLabel1 = new javax.swing.JLabel();
      txtDtIniPeriodo = new it.dao.beans.DaoEdit();
      jLabel2 = new javax.swing.JLabel();
      txtDtIniPeriodo1 = new it.dao.beans.DaoEdit();
      jLabel3 = new javax.swing.JLabel();
      daoEdit1 = new it.dao.beans.DaoEdit();

      // The icon must be on the classpath, because getResource returns null when the resource is
      // not found.
      mnuCopia.setIcon(new javax.swing.ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/application_cascade.png"))); // NOI18N
      mnuCopia.setText("Copia dati su altre righe");
      mnuCopia.addActionListener(new java.awt.event.ActionListener() {
          public void actionPerformed(java.awt.event.ActionEvent evt) {
              mnuCopiaActionPerformed(evt);
          }
      });
      jPopupMenu1.add(mnuCopia);

      txtFeAltriCorpo.setDbFieldName("DCCO_FE_ALTRI");

      jSplitButton1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/application_form.png"))); // NOI18N
      jSplitButton1.setFocusPainted(false);
      jSplitButton1.setFocusable(false);
      // The popup attached here is the only route to mnuCopia and so to the copy action.
      jSplitButton1.setPopupMenu(jPopupMenu1);
      jSplitButton1.setText("Dati aggiuntivi FE");

      jLabel1.setText("Data inizio");

      // Data type and key mask are both DATE, so the field takes and shows a date; the end-date
      // field is set up the same way.
      txtDtIniPeriodo.setDataType("DATE");
      txtDtIniPeriodo.setDbFieldName("DCCO_FE_DTINI");
      txtDtIniPeriodo.setKeyMaskType("DATE");
      txtDtIniPeriodo.setToolTipText("Data inizio periodo (FE)");

      jLabel2.setText("Data fine");

      txtDtIniPeriodo1.setDataType("DATE");
      txtDtIniPeriodo1.setDbFieldName("DCCO_FE_DTFIN");
      txtDtIniPeriodo1.setKeyMaskType("DATE");
      txtDtIniPeriodo1.setToolTipText("Data fine periodo (FE)");

      jLabel3.setText("Rif. amministrazione");

      daoEdit1.setAllCaps(false);
      daoEdit1.setDbFieldName("DCCO_FE_RIFAMM");
      daoEdit1.setToolTipText("Per fattura elettronica");

      // First row: split button, start label, start date, end label, end date; second row: hidden
      // field under the button, reference label, then daoEdit1 stretching across both date
      // columns.
      javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
      this.setLayout(layout);
      layout.setHorizontalGroup(
          layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
          .addGroup(layout.createSequentialGroup()
              .addContainerGap()
              .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                  .addComponent(jSplitButton1, javax.swing.GroupLayout.PREFERRED_SIZE, 223, javax.swing.GroupLayout.PREFERRED_SIZE)
                  .addComponent(txtFeAltriCorpo, javax.swing.GroupLayout.PREFERRED_SIZE, 21, javax.swing.GroupLayout.PREFERRED_SIZE))
              .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
              .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                  .addComponent(jLabel1)
                  .addComponent(jLabel3))
              .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
              .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                  .addGroup(layout.createSequentialGroup()
                      .addComponent(txtDtIniPeriodo, javax.swing.GroupLayout.PREFERRED_SIZE, 114, javax.swing.GroupLayout.PREFERRED_SIZE)
                      .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                      .addComponent(jLabel2))
                  .addComponent(daoEdit1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
              .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
              .addComponent(txtDtIniPeriodo1, javax.swing.GroupLayout.PREFERRED_SIZE, 114, javax.swing.GroupLayout.PREFERRED_SIZE)
              .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
      );
      layout.setVerticalGroup(
          layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
          .addGroup(layout.createSequentialGroup()
              .addContainerGap()
              .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                  .addComponent(jSplitButton1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                  .addComponent(jLabel1)
                  .addComponent(txtDtIniPeriodo, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                  .addComponent(jLabel2)
                  .addComponent(txtDtIniPeriodo1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
              .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
              .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                  .addComponent(jLabel3)
                  .addComponent(daoEdit1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                  .addComponent(txtFeAltriCorpo, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
              .addContainerGap())
      );
	}

	private void mnuCopiaActionPerformed(java.awt.event.ActionEvent evt) {
		// Same ancestor lookup as in the button handler, started from the hidden field.
		DaoAnagrafica da = (DaoAnagrafica) SwingUtilities.getAncestorOfClass(DaoAnagrafica.class, txtFeAltriCorpo);
		// Mode 1 is refused with a message before any question is asked.
		if (da.getModo() == 1) {
			DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione non permessa in modalità 'Interroga'", 1, false, true);
			return;
		}
		
		int rispo = DaoDialog.showInternalConfirmDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(), "Copiare i dati aggiuntivi su tutte le righe del documento?", "Domanda", JOptionPane.YES_NO_OPTION , JOptionPane.QUESTION_MESSAGE);
		// Any answer other than yes does nothing.
		if (rispo == JOptionPane.YES_OPTION) {
			// The hidden field's container is taken as the body child; when it is null the method
			// ends silently, without the final message.
			DaoChild cldCorpo = (DaoChild) txtFeAltriCorpo.getDaoContainer();
			if (cldCorpo != null) {
				// The source value is read once, before the loop, so every qualifying row receives
				// the same string, including the current row itself.
				String datiGest = txtFeAltriCorpo.getString();
				// getFieldIndex maps a column name to its position in each row array; both
				// positions are looked up once and reused for every row.
				Hashtable htIdx = cldCorpo.getFieldIndex();
				int idxCodArt = DaoNumeric.toInteger(htIdx.get("DCCO_CODART"));
				int idxAltriDatiDest = DaoNumeric.toInteger(htIdx.get("DCCO_FE_ALTRI"));
				//-- ora scorriamo ogni riga
				cldCorpo.getBodyData().stream()
					.filter(o -> o != null)
					.forEach(o -> {
						Object[]row = o;
						String rowArt = DaoString.getNotNullString(row[idxCodArt]);
						//--ora controlli circa il tipo di oggetto e se valorizzare oppure no
						MaEnArticolo enArt = new MaEnArticolo(rowArt);
						if (enArt.Exists() && enArt.GetField("AR_ARTDESCR","").equals("N")) {
							// The value is written into the row array in place, changing the body
							// data directly instead of going through the field.
							row[idxAltriDatiDest] = datiGest;
						}
					});
				
				// Shown whenever the loop finishes, even if no row qualified.
				DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione terminata.", 3, false, true);
			}
		}
	}

}

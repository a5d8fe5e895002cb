/*
 * Edits the records of the CALENDARIO_TIPO table in a Swing internal frame, through a
 * DaoAnagrafica whose edit fields and checkbox are bound to columns by name. The constructor first
 * builds the widgets in initComponents, then gives the DaoAnagrafica its table, key and filter
 * field. One listener sends four of the component's events (clear, load, before save, before
 * delete) to the private handlers at the end of the class. The colour is shown as the background
 * of a clickable label and stored as hex in a hidden field: the load handler turns the hex into
 * the label colour, and the save handler writes it back. Deletion is vetoed when a count query
 * finds calendar rows that use the type code.
 */
package it.dao.atlantis.base.archivi;

import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoCheckbox;
import it.dao.beans.DaoEdit;
import it.dao.beans.event.DaoAnagEventAfterFieldFind;
import it.dao.beans.event.DaoAnagEventAfterRecAdd;
import it.dao.beans.event.DaoAnagEventAfterRecChange;
import it.dao.beans.event.DaoAnagEventAfterRecClear;
import it.dao.beans.event.DaoAnagEventAfterRecDelete;
import it.dao.beans.event.DaoAnagEventAfterRecFind;
import it.dao.beans.event.DaoAnagEventAfterRecFindByZoom;
import it.dao.beans.event.DaoAnagEventAfterRecLoad;
import it.dao.beans.event.DaoAnagEventAfterRecSave;
import it.dao.beans.event.DaoAnagEventAfterSaveCopy;
import it.dao.beans.event.DaoAnagEventBeforeFieldFind;
import it.dao.beans.event.DaoAnagEventBeforeNewRecAdd;
import it.dao.beans.event.DaoAnagEventBeforePrint;
import it.dao.beans.event.DaoAnagEventBeforeRecDelete;
import it.dao.beans.event.DaoAnagEventBeforeRecFind;
import it.dao.beans.event.DaoAnagEventBeforeRecSave;
import it.dao.beans.event.DaoAnagEventBeforeSaveCopy;
import it.dao.beans.event.DaoAnagEventLoad;
import it.dao.beans.event.DaoAnagEventUnload;
import it.dao.beans.event.DaoAnagraficaEventListener;
import it.dao.data.DaoData;
import it.dao.data.DaoQuery;
import it.dao.util.DaoColor;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JColorChooser;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

public class BaAnTipiCalendario extends JInternalFrame {
 /**
  * Same RGB as the initial background of lblColore, so a cleared record and a loaded record with
  * an empty colour both show the colour the form opens with.
  */
 private Color p_defColore = new Color(30,136,229); //Colore di default proposto per i nuovi tipi calendario
 private DaoCheckbox chkAttivo;
 private DaoAnagrafica daoAnagrafica1;
 private JLabel jLabel1;
 private JLabel jLabel2;
 private JLabel jLabel3;
 private JLabel jLabel4;
 private JPanel jPanel1;
 private JLabel lblColore;
 private JPanel pnlHide;
 private DaoEdit txtCodice;
 private DaoEdit txtColore;
 private DaoEdit txtDescr;
 private DaoEdit txtGgPreavviso;
 /**
  * Passes null, so no start key is given to the DaoAnagrafica.
  */
 public BaAnTipiCalendario() {this(null);}
 /**
  * initComponents must run first, because daoAnagrafica1 and every field are still null until it
  * creates them. CALT_CODICE is both the primary key and the column bound to txtCodice, and
  * CALT_FILTER is the setup filter column, whose value contaScadenze also uses in its query.
  */
 public BaAnTipiCalendario(Hashtable startvalue) {
   initComponents();
   DaoData dd = new DaoData();
   dd.setTable("CALENDARIO_TIPO");
   dd.setPrimaryKeyFld(new String[]{"CALT_CODICE"});
   dd.setSetupFilterField("CALT_FILTER");
   daoAnagrafica1.setDaoData(dd);
   // The start key values are handed over only when a table was passed; the no-argument
   // constructor skips this.
   if (startvalue!=null) daoAnagrafica1.setStartKeyValue(startvalue);
   //txtColore serve solo a memorizzare il colore (in esadecimale) nel campo CALT_COLORE
   txtColore.setVisible(false);
   // pnlHide holds the "giorni di preavviso" label and field. Hiding the panel hides only the
   // widgets: txtGgPreavviso keeps its column binding, and the clear and save handlers still set
   // its value.
   pnlHide.setVisible(false);
 }
 /**
  * Creates every widget, sets its properties and column binding, hooks up the listeners and lays
  * out the form. pack at the end sizes the frame to the preferred layout.
  */
 private void initComponents() {
   jPanel1 = new JPanel();
   daoAnagrafica1 = new DaoAnagrafica();
   jLabel1 = new JLabel();
   txtCodice = new DaoEdit();
   jLabel2 = new JLabel();
   txtDescr = new DaoEdit();
   jLabel3 = new JLabel();
   lblColore = new JLabel();
   txtColore = new DaoEdit();
   chkAttivo = new DaoCheckbox();
   pnlHide = new JPanel();
   jLabel4 = new JLabel();
   txtGgPreavviso = new DaoEdit();

   GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
   jPanel1.setLayout(jPanel1Layout);
   jPanel1Layout.setHorizontalGroup(
     jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
     .addGap(0, 100, Short.MAX_VALUE)
   );
   jPanel1Layout.setVerticalGroup(
     jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
     .addGap(0, 100, Short.MAX_VALUE)
   );

   setIconifiable(true);
   setMaximizable(true);
   setResizable(true);

   daoAnagrafica1.setContainerTitle("Tipi scadenza calendario");
   // txtCodice is given as the counter component and the first focus in query mode, and txtDescr
   // as the first focus in change mode.
   daoAnagrafica1.setCounterComponent(txtCodice);
   daoAnagrafica1.setCounterId("CALENDARIO_TIPO");
   daoAnagrafica1.setFocusFirstInterroga(txtCodice);
   daoAnagrafica1.setFocusFirstVaria(txtDescr);
   daoAnagrafica1.setIdSearch("CALENDARIO_TIPO");
   // The interface requires every event method, so the ones this form does not use have empty
   // bodies. Only the clear, load, before-delete and before-save events reach a handler.
   daoAnagrafica1.addDaoListener(new DaoAnagraficaEventListener() {
     public void daoEventAfterFieldFind(DaoAnagEventAfterFieldFind evt) {}
     public void daoEventAfterRecAdd(DaoAnagEventAfterRecAdd evt) {}
     public void daoEventAfterRecChange(DaoAnagEventAfterRecChange evt) {}
     public void daoEventAfterRecClear(DaoAnagEventAfterRecClear evt) {
       daoAnagrafica1DaoEventAfterRecClear(evt);
     }
     public void daoEventAfterRecFind(DaoAnagEventAfterRecFind evt) {}
     public void daoEventAfterRecFindByZoom(DaoAnagEventAfterRecFindByZoom evt) {}
     public void daoEventAfterRecLoad(DaoAnagEventAfterRecLoad evt) {
       daoAnagrafica1DaoEventAfterRecLoad(evt);
     }
     public void daoEventAfterRecSave(DaoAnagEventAfterRecSave evt) {}
     public void daoEventAfterSaveCopy(DaoAnagEventAfterSaveCopy evt) {}
     public void daoEventBeforeFieldFind(DaoAnagEventBeforeFieldFind evt) {}
     public void daoEventBeforeNewRecAdd(DaoAnagEventBeforeNewRecAdd evt) {}
     public void daoEventBeforePrint(DaoAnagEventBeforePrint evt) {}
     public void daoEventBeforeRecDelete(DaoAnagEventBeforeRecDelete evt) {
       daoAnagrafica1DaoEventBeforeRecDelete(evt);
     }
     public void daoEventBeforeRecFind(DaoAnagEventBeforeRecFind evt) {}
     public void daoEventBeforeRecSave(DaoAnagEventBeforeRecSave evt) {
       daoAnagrafica1DaoEventBeforeRecSave(evt);
     }
     public void daoEventBeforeSaveCopy(DaoAnagEventBeforeSaveCopy evt) {}
     public void daoEventLoad(DaoAnagEventLoad evt) {}
     public void daoEventUnload(DaoAnagEventUnload evt) {}
     public void daoEventAfterRecDelete(DaoAnagEventAfterRecDelete evt) {}
   });

   jLabel1.setText("Codice");

   // Integer key field, required, with its own message when left empty; contaScadenze reads its
   // value as the type code.
   txtCodice.setDataType("NUMERIC_INTEGER");
   txtCodice.setDbFieldName("CALT_CODICE");
   txtCodice.setKeyMaskType("NUMERIC_INT");
   txtCodice.setObligatory(true);
   txtCodice.setObligatoryMessage("Impostare il codice del tipo");

   jLabel2.setText("Descrizione");

   // Unlike the code field, the description keeps lower case as typed.
   txtDescr.setAllCaps(false);
   txtDescr.setDataType("TEXT");
   txtDescr.setDbFieldName("CALT_DESCR");
   txtDescr.setObligatory(true);
   txtDescr.setObligatoryMessage("Impostare la descrizione del tipo");

   jLabel3.setText("Colore");

   lblColore.setBackground(new Color(30, 136, 229));
   // The label has no real text; the spaces only give it a width, so the coloured area is large
   // enough to click.
   lblColore.setText("                   ");
   lblColore.setToolTipText("Colore con cui la scadenza viene mostrata nel calendario");
   lblColore.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
   // A JLabel is not opaque by default and would not paint its background, so without this line
   // the chosen colour would not be visible.
   lblColore.setOpaque(true);
   lblColore.addMouseListener(new MouseAdapter() {
     public void mouseClicked(MouseEvent evt) {
       lblColoreMouseClicked(evt);
     }
   });

   // Only a column name is set here: this field carries the hex string between the record and the
   // label and is hidden in the constructor.
   txtColore.setDbFieldName("CALT_COLORE");

   chkAttivo.setDbFieldName("CALT_ATTIVO");
   chkAttivo.setText("Tipo attivo");
   // The checkbox stores "S" when ticked and "N" when not; the clear and save handlers use "S" as
   // the default.
   chkAttivo.setValueSelected("S");
   chkAttivo.setValueUnselected("N");

   jLabel4.setText("Giorni di preavviso");

   txtGgPreavviso.setDataType("NUMERIC_INTEGER");
   txtGgPreavviso.setDbFieldName("CALT_GGPREAVVISO");
   txtGgPreavviso.setKeyMaskType("NUMERIC_INT");
   txtGgPreavviso.setToolTipText("Giorni prima della scadenza in cui l'impegno viene segnalato in arrivo");

   GroupLayout pnlHideLayout = new GroupLayout(pnlHide);
   pnlHide.setLayout(pnlHideLayout);
   pnlHideLayout.setHorizontalGroup(
     pnlHideLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
     .addGroup(pnlHideLayout.createSequentialGroup()
       .addContainerGap()
       .addGroup(pnlHideLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
         .addComponent(jLabel4, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE)
         .addComponent(txtGgPreavviso, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE))
         .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
   );
   pnlHideLayout.setVerticalGroup(
     pnlHideLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
     .addGroup(pnlHideLayout.createSequentialGroup()
       .addContainerGap()
       .addComponent(jLabel4)
       .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
       .addComponent(txtGgPreavviso, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
       .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
   );

   // The form lies on the DaoAnagrafica's own content pane: labels in a 130-pixel column, fields
   // beside them, and the hidden panel 18 pixels to the right of the colour and active block.
   GroupLayout daoAnagrafica1Layout = new GroupLayout(daoAnagrafica1.getContentPane());
   daoAnagrafica1.getContentPane().setLayout(daoAnagrafica1Layout);
   daoAnagrafica1Layout.setHorizontalGroup(
     daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
     .addGroup(daoAnagrafica1Layout.createSequentialGroup()
       .addContainerGap()
       .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
         .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE)
         .addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE)
         .addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE))
       .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
       .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
         .addComponent(txtDescr, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
         .addGroup(daoAnagrafica1Layout.createSequentialGroup()
           .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
             .addComponent(txtCodice, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
             .addGroup(daoAnagrafica1Layout.createSequentialGroup()
               .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                 .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                   .addComponent(lblColore)
                   .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                   .addComponent(txtColore, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE))
                 .addComponent(chkAttivo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
               .addGap(18, 18, 18)
               .addComponent(pnlHide, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
           .addGap(0, 48, Short.MAX_VALUE)))
       .addContainerGap())
   );
   daoAnagrafica1Layout.setVerticalGroup(
     daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
     .addGroup(daoAnagrafica1Layout.createSequentialGroup()
       .addContainerGap()
       .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
         .addComponent(jLabel1)
         .addComponent(txtCodice, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
       .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
       .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
         .addComponent(jLabel2)
         .addComponent(txtDescr, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
       .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
       .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
         .addGroup(daoAnagrafica1Layout.createSequentialGroup()
           .addComponent(pnlHide, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
           .addGap(34, 34, 34))
         .addGroup(daoAnagrafica1Layout.createSequentialGroup()
           .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
             .addComponent(jLabel3)
             .addComponent(lblColore)
             .addComponent(txtColore, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
           .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
           .addComponent(chkAttivo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
           .addContainerGap(24, Short.MAX_VALUE))))
   );

   // The DaoAnagrafica, with all the fields inside it, fills the centre of the frame.
   getContentPane().add(daoAnagrafica1, BorderLayout.CENTER);

   pack();
 }

 private void lblColoreMouseClicked(MouseEvent evt) {
   //il colore si puo' scegliere solo nei modi 2 e 3 dell'anagrafica
   if (daoAnagrafica1.getModo()!=2 && daoAnagrafica1.getModo()!=3) return;
   // The chooser opens on the label's current colour. Cancel returns null and changes nothing. A
   // chosen colour repaints the label and sets setSalvareDati(true), because the label has no
   // column of its own and choosing a colour changes no bound field.
   Color c = JColorChooser.showDialog(DaoSingletonObjectProvider.getJMainFrame(),"Seleziona un colore",lblColore.getBackground());
   if (c!=null)  {lblColore.setBackground(c); daoAnagrafica1.setSalvareDati(true);}
 }

 /**
  * Defaults for a blank record: the default colour, active set to "S", and 15 days of notice. The
  * save handler fills only blank values, so these reach the record unless the user changes them.
  */
 private void daoAnagrafica1DaoEventAfterRecClear(DaoAnagEventAfterRecClear evt) {
   lblColore.setBackground(p_defColore);
   chkAttivo.setValue("S");
   txtGgPreavviso.setValue(15);
 }

 private void daoAnagrafica1DaoEventAfterRecLoad(DaoAnagEventAfterRecLoad evt) {
   // A blank or space-only hex string falls back to p_defColore; any other string is trimmed and
   // converted by DaoColor.hexToColor.
   if (txtColore.getString().trim().length()==0) lblColore.setBackground(p_defColore); else
     lblColore.setBackground(DaoColor.hexToColor(txtColore.getString().trim()));
 }

 private void daoAnagrafica1DaoEventBeforeRecSave(DaoAnagEventBeforeRecSave evt) {
   // Copies the label colour into the bound hidden field as hex before the component saves, so
   // CALT_COLORE holds the colour chosen with the chooser.
   txtColore.setValue(DaoColor.toHex(lblColore.getBackground()));
   // An empty or non-integer notice value is saved as 0, not null.
   if (DaoNumeric.toInteger(txtGgPreavviso.getValue())==null) txtGgPreavviso.setValue(0);
   // A null or empty active value becomes "S", so the column is never saved empty.
   if (DaoString.getNotNullString(chkAttivo.getValue()).length()==0) chkAttivo.setValue("S");
 }
 private void daoAnagrafica1DaoEventBeforeRecDelete(DaoAnagEventBeforeRecDelete evt) {
   // Any count above zero shows the message and cancels the delete through the event; with a count
   // of 0 the delete goes ahead.
   if (contaScadenze()>0) {
     DaoSingletonObjectProvider.getJMainFrame().showMessage("Il tipo e' utilizzato da una o piu' scadenze del calendario e non puo' essere eliminato. In alternativa togliere il flag \"Tipo attivo\".",
                                                            1,false,true);
     evt.setCancelEvent(true);
   }
 }
 /**
  * Counts the CALENDARIO rows that have the current setup filter and the current type code. It
  * returns 0 when there is no code, no row or no integer value, so in those cases the delete is
  * not blocked.
  */
 private int contaScadenze() {
   Integer codice = DaoNumeric.toInteger(txtCodice.getValue());
   // With an empty code, as on a cleared form, no query is run.
   if (codice == null) {return 0;}
   DaoQuery dq = new DaoQuery(daoAnagrafica1.getConnection(),"SELECT COUNT(*) FROM CALENDARIO WHERE CAL_FILTER=? AND CAL_CODTIPO=?");
   dq.addParameter(1, daoAnagrafica1.getSetupFilter());
   dq.addParameter(2,codice);
   Hashtable<String,Object> ht = dq.getRowHasHashtable();  //ritorna una riga con 1 colonna (contateggio)
   // The row has already been read into the Hashtable, so closing the query here does not lose the
   // result.
   dq.close();
   if (ht==null || ht.isEmpty()) return 0;
   // The only column is read without its name, as the first value of the Hashtable. For example, 3
   // matching rows give a count of 3, which makes the delete handler cancel the delete.
   Integer n = DaoNumeric.toInteger(ht.elements().nextElement());
   return n==null?0:n;
 }
}

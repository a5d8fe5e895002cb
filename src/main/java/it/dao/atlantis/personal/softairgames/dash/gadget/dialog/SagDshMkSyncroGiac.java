/*
 * A modal settings dialog edits a string map of options for a stock synchronization job: title,
 * refresh minutes, service URL, an active flag, a simulation flag, a depot code, a subject code,
 * up to four article codes and a company code. The constructor builds the form and keeps the
 * caller's map. When the mask's load event fires, each widget is filled from that map under fixed
 * keys, and coded fields run their link lookups. When the mask's after-OK event fires, the same
 * keys are written back into that same map object. A cancel event closes the dialog without
 * writing anything. The load and save handlers must keep their key names in step.
 */
package it.dao.atlantis.personal.softairgames.dash.gadget.dialog;

import it.dao.beans.DaoCheckbox;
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
import it.dao.util.DaoNumeric;
import it.dao.util.DaoString;

import java.awt.BorderLayout;
import java.math.BigDecimal;
import java.util.HashMap;

import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.LayoutStyle;
import javax.swing.WindowConstants;

/**
 * Settings dialog for the stock synchronization gadget.
 *
 */
public class SagDshMkSyncroGiac extends DaoModalInternalFrame {

   /**
    * Caller-supplied map that is both read on load and overwritten on OK; it is the only channel
    * between this dialog and its caller, and it stays null until the constructor's last statement
    * runs.
    */
   private HashMap<String, String> p_settings = null;
   /**
    * Lowest refresh interval, in minutes, handed to the minutes field as its minimum value on
    * load.
    */
   private int p_minRefresh = 15;
   private DaoCheckbox chkAttiva;
   private DaoCheckbox chkSimulazione;
   private DaoLabel daoLabel1;
   private DaoLabel daoLabel3;
   private DaoMask daoMask1;
   private JLabel jLabel1;
   private JLabel jLabel11;
   private JLabel jLabel13;
   private JLabel jLabel14;
   private JLabel jLabel3;
   private JLabel jLabel4;
   private JLabel jLabel47;
   private DaoLabel lblDescArt;
   private DaoLabel lblDescArt1;
   private DaoLabel lblDescArt2;
   private DaoLabel lblDescArt3;
   private DaoLabel lblDescDepSito;
   /**
    * The four article fields feed the keys "articolo" through "articolo4" in order, so the widget
    * suffix and the key suffix are offset by one.
    */
   private DaoEdit txtArticolo;
   private DaoEdit txtArticolo1;
   private DaoEdit txtArticolo2;
   private DaoEdit txtArticolo3;
   private DaoEdit txtAzienda;
   private DaoEdit txtCodDep;
   private DaoEdit txtMinuti;
   /**
    * Unlike the other widgets this field is public, so code outside the class can reach the
    * subject field directly.
    */
   public DaoEdit txtSogg;
   private DaoEdit txtTitolo;
   private DaoEdit txtUrl;

   /** Creates new form SagDshMkSyncroGiac */
   public SagDshMkSyncroGiac(HashMap<String, String> settings) {
      super();
      // Widgets and the mask listener must exist before anything else in the constructor touches
      // the form, so the generated setup runs first.
      initComponents();

      setModal(true);
      // The load and save handlers dereference this field, so a mask event that arrived before
      // this assignment would find no map.
      p_settings = settings;
   }

   /** This method is called from within the constructor to
    * initialize the form.
    */
   @SuppressWarnings("unchecked")
   // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
   private void initComponents() {

      daoMask1 = new DaoMask();
      jLabel3 = new JLabel();
      txtTitolo = new DaoEdit();
      jLabel11 = new JLabel();
      txtMinuti = new DaoEdit();
      jLabel4 = new JLabel();
      txtUrl = new DaoEdit();
      chkAttiva = new DaoCheckbox();
      jLabel47 = new JLabel();
      txtCodDep = new DaoEdit();
      lblDescDepSito = new DaoLabel();
      jLabel14 = new JLabel();
      txtSogg = new DaoEdit();
      daoLabel3 = new DaoLabel();
      chkSimulazione = new DaoCheckbox();
      jLabel13 = new JLabel();
      txtArticolo = new DaoEdit();
      lblDescArt = new DaoLabel();
      txtArticolo1 = new DaoEdit();
      lblDescArt1 = new DaoLabel();
      txtArticolo2 = new DaoEdit();
      lblDescArt2 = new DaoLabel();
      txtArticolo3 = new DaoEdit();
      lblDescArt3 = new DaoLabel();
      jLabel1 = new JLabel();
      txtAzienda = new DaoEdit();
      daoLabel1 = new DaoLabel();

      // The window's close button does nothing by itself, so the dialog only closes through the
      // cancel or after-OK handlers, each of which calls dispose.
      setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

      daoMask1.setContainerTitle("Impostazioni");
      // Only cancel, load and after-OK are forwarded to handlers; the search, before-OK and ready
      // callbacks are left empty and have no effect.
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
         }
         public void daoEventReady(DaoMaskEventReady evt) {
         }
      });

      jLabel3.setText("Titolo");

      txtTitolo.setAllCaps(false);

      jLabel11.setText("Aggiorna ogni n. minuti");

      // The minutes field is typed and key-masked as an integer, which is what the save handler's
      // integer conversion relies on.
      txtMinuti.setDataType("NUMERIC_INTEGER");
      txtMinuti.setKeyMaskType("NUMERIC_INT");
      // The tooltip (Italian) warns that a new refresh interval needs a program restart, so saving
      // this value here does not reschedule anything in this class.
      txtMinuti.setToolTipText("<html>\nImposta ogni quanti minuti i dati vengono aggiornati.<br>\nIl cambio di impostazione necessita il riavvio del programma.\n</html>");

      jLabel4.setText("Url Servizio");

      txtUrl.setAllCaps(false);

      chkAttiva.setText("Sincronizzazione attiva");
      // The checkbox value is the string "S" when ticked and "N" when not, matching the values the
      // load handler compares against and the save handler stores.
      chkAttiva.setValueSelected("S");
      chkAttiva.setValueUnselected("N");

      jLabel47.setText("Deposito");

      // The depot field is tied to a search id and a link query id, and its linked label is the
      // component the link result is shown in.
      txtCodDep.setIdSearch("DEPOSITI_ID");
      txtCodDep.setLinkComponent(new JComponent[] {lblDescDepSito});
      txtCodDep.setLinkQueryId("DEPOSITI_ID_DEC");

      jLabel14.setText("Soggetto");

      txtSogg.setDataType("TEXT");
      txtSogg.setIdSearch("SOGGETTI");
      txtSogg.setLinkComponent(new JComponent[] {daoLabel3});
      txtSogg.setLinkQueryId("SOGGETTI_DEC");
      // The subject code length is fixed at 7 in code instead of being taken from the database,
      // and zero filling is switched on for it.
      txtSogg.setMaxLength(7);
      txtSogg.setMaxLengthFromDb(false);
      txtSogg.setZeroFill(true);

      chkSimulazione.setText("Modalità simulazione / debug");
      chkSimulazione.setValueSelected("S");
      chkSimulazione.setValueUnselected("N");

      jLabel13.setText("Elabora solo articolo");

      // All four article fields share the same field name, search id and link query id; each one
      // differs only in its own description label, which abbreviates long text.
      txtArticolo.setDbFieldName("ARTICOLO");
      txtArticolo.setIdSearch("ART_ANAG");
      txtArticolo.setLinkComponent(new DaoLabel[] {lblDescArt});
      txtArticolo.setLinkQueryId("ART_ANAG_DEC");

      lblDescArt.setAutoAbbreviate(true);

      txtArticolo1.setDbFieldName("ARTICOLO");
      txtArticolo1.setIdSearch("ART_ANAG");
      txtArticolo1.setLinkComponent(new DaoLabel[] {lblDescArt1});
      txtArticolo1.setLinkQueryId("ART_ANAG_DEC");

      lblDescArt1.setAutoAbbreviate(true);

      txtArticolo2.setDbFieldName("ARTICOLO");
      txtArticolo2.setIdSearch("ART_ANAG");
      txtArticolo2.setLinkComponent(new DaoLabel[] {lblDescArt2});
      txtArticolo2.setLinkQueryId("ART_ANAG_DEC");

      lblDescArt2.setAutoAbbreviate(true);

      txtArticolo3.setDbFieldName("ARTICOLO");
      txtArticolo3.setIdSearch("ART_ANAG");
      txtArticolo3.setLinkComponent(new DaoLabel[] {lblDescArt3});
      txtArticolo3.setLinkQueryId("ART_ANAG_DEC");

      lblDescArt3.setAutoAbbreviate(true);

      jLabel1.setText("Attivo su azienda");

      txtAzienda.setDataType("TEXT");
      txtAzienda.setIdSearch("AZIENDE");
      txtAzienda.setLinkComponent(new DaoLabel[] {daoLabel1});
      txtAzienda.setLinkQueryId("AZIENDE_DEC");
      // Company codes are capped at 4 characters; unlike the subject field, no zero filling is set
      // here.
      txtAzienda.setMaxLength(4);

      // The horizontal layout has two columns, labels on the left and inputs on the right,
      // separated by a fixed 27-pixel gap. Code fields sit at 114 (80 for company) pixels with
      // their description label stretching beside them.
      GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
      daoMask1.getContentPane().setLayout(daoMask1Layout);
      daoMask1Layout.setHorizontalGroup(
         daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
         .addGroup(daoMask1Layout.createSequentialGroup()
         .addContainerGap()
         .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
         .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
         .addComponent(jLabel3, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
         .addComponent(jLabel11, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 181, Short.MAX_VALUE)
         .addComponent(jLabel4, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
         .addComponent(jLabel47)
         .addComponent(jLabel14)
         .addComponent(jLabel13)
         .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 97, GroupLayout.PREFERRED_SIZE))
         .addGap(27, 27, 27)
         .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
         .addGroup(daoMask1Layout.createSequentialGroup()
         .addComponent(txtSogg, GroupLayout.PREFERRED_SIZE, 114, GroupLayout.PREFERRED_SIZE)
         .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
         .addComponent(daoLabel3, GroupLayout.DEFAULT_SIZE, 406, Short.MAX_VALUE))
         .addComponent(txtTitolo, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
         .addComponent(txtUrl, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
         .addGroup(daoMask1Layout.createSequentialGroup()
         .addComponent(txtCodDep, GroupLayout.PREFERRED_SIZE, 114, GroupLayout.PREFERRED_SIZE)
         .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
         .addComponent(lblDescDepSito, GroupLayout.DEFAULT_SIZE, 406, Short.MAX_VALUE))
         .addGroup(daoMask1Layout.createSequentialGroup()
         .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
         .addComponent(txtArticolo2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
         .addComponent(txtArticolo, GroupLayout.DEFAULT_SIZE, 132, Short.MAX_VALUE)
         .addComponent(txtArticolo1, GroupLayout.DEFAULT_SIZE, 132, Short.MAX_VALUE)
         .addComponent(txtArticolo3, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
         .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
         .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
         .addComponent(lblDescArt1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
         .addComponent(lblDescArt, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
         .addComponent(lblDescArt2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
         .addComponent(lblDescArt3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
         .addGroup(daoMask1Layout.createSequentialGroup()
         .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
         .addComponent(chkSimulazione, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
         .addComponent(chkAttiva, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
         .addComponent(txtMinuti, GroupLayout.PREFERRED_SIZE, 59, GroupLayout.PREFERRED_SIZE))
         .addGap(0, 0, Short.MAX_VALUE))
         .addGroup(daoMask1Layout.createSequentialGroup()
         .addComponent(txtAzienda, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
         .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
         .addComponent(daoLabel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
         .addContainerGap())
         );
      // Rows stack as title, company, minutes, subject, depot, URL, the two checkboxes, then four
      // article rows. Only the first article row carries the label, so the other three rows sit
      // under it unlabeled.
      daoMask1Layout.setVerticalGroup(
         daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
         .addGroup(daoMask1Layout.createSequentialGroup()
         .addContainerGap()
         .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
         .addComponent(jLabel3)
         .addComponent(txtTitolo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
         .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
         .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
         .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
         .addComponent(txtAzienda, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
         .addComponent(daoLabel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
         .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
         .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
         .addComponent(jLabel11)
         .addComponent(txtMinuti, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
         .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
         .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
         .addComponent(jLabel14)
         .addComponent(txtSogg, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
         .addComponent(daoLabel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
         .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
         .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
         .addComponent(jLabel47)
         .addComponent(txtCodDep, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
         .addComponent(lblDescDepSito, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
         .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
         .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
         .addComponent(txtUrl, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
         .addComponent(jLabel4))
         .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
         .addComponent(chkAttiva, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
         .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
         .addComponent(chkSimulazione, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
         .addGap(18, 18, 18)
         .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
         .addComponent(txtArticolo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
         .addComponent(jLabel13)
         .addComponent(lblDescArt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
         .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
         .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
         .addComponent(txtArticolo1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
         .addComponent(lblDescArt1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
         .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
         .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
         .addComponent(lblDescArt2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
         .addComponent(txtArticolo2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
         .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
         .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
         .addComponent(txtArticolo3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
         .addComponent(lblDescArt3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
         .addContainerGap())
         );

      // The mask fills the centre of the frame; pack then sizes the frame to the layout's
      // preferred sizes.
      getContentPane().add(daoMask1, BorderLayout.CENTER);

      pack();
   }// </editor-fold>//GEN-END:initComponents

   private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {//GEN-FIRST:event_daoMask1DaoEventCancel
      // Cancel closes the dialog and leaves the settings map exactly as it was passed in.
      dispose();
   }//GEN-LAST:event_daoMask1DaoEventCancel

   private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {//GEN-FIRST:event_daoMask1DaoEventAfterOk
      // Saving writes directly into the caller's map, so the caller sees every change even without
      // calling getSettings. Title and URL are trimmed and turned into "" when empty, while the
      // coded fields below are stored as their getString result with no trim.
      p_settings.put("titolo", DaoString.getNotNullString(txtTitolo.getValue()).trim());
      // The minutes value is converted to an integer and then to text, so "30" in the field is
      // stored as the string "30".
      p_settings.put("refresh", String.valueOf(DaoNumeric.toInteger(txtMinuti.getValue())));
      p_settings.put("url", DaoString.getNotNullString(txtUrl.getValue()).trim());
      // Checkbox values are cast to String, which matches the "S"/"N" strings configured on both
      // checkboxes.
      p_settings.put("attivo", (String) chkAttiva.getValue());
      p_settings.put("simulazione", (String) chkSimulazione.getValue());
      p_settings.put("cod_dep", txtCodDep.getString());
      p_settings.put("cod_sogg", txtSogg.getString());
      p_settings.put("articolo", txtArticolo.getString());
      // The second article widget is stored under "articolo2", the third under "articolo3" and the
      // fourth under "articolo4", mirroring the load handler.
      p_settings.put("articolo2", txtArticolo1.getString());
      p_settings.put("articolo3", txtArticolo2.getString());
      p_settings.put("articolo4", txtArticolo3.getString());
      p_settings.put("azienda", txtAzienda.getString());

      // The dialog closes only after every key has been written, so the caller never sees a partly
      // updated map once the dialog is gone.
      dispose();
   }//GEN-LAST:event_daoMask1DaoEventAfterOk

   private void daoMask1DaoEventLoad(DaoMaskEventLoad evt) {//GEN-FIRST:event_daoMask1DaoEventLoad
      // Each value read from the map is made non-null and trimmed before it reaches a widget, so
      // stray spaces in stored settings never show up in the form.
      String titolo = DaoString.getNotNullString(p_settings.get("titolo")).trim();
      txtTitolo.setValue(titolo);

      Integer refresh = DaoNumeric.toInteger(p_settings.get("refresh"));
      // A stored refresh of 0 becomes 60 minutes in the field, while a stored "30" shows as 30.
      // The 15-minute minimum is set only after this value is placed in the field.
      txtMinuti.setValue(refresh == 0 ? 60 : refresh);
      txtMinuti.setMinValue(new BigDecimal(p_minRefresh));

      String url = DaoString.getNotNullString(p_settings.get("url")).trim();
      // When no URL is stored, the field is pre-filled with a fixed download URL, and that URL is
      // saved back on OK unless the user changes it.
      if (url.length() == 0) {
         url = "https://www.supplier.example/DownloadCSV.php?user=user@shop.example&password=PASSWORD_PLACEHOLDER";

      }
      txtUrl.setValue(url);
      // Anything other than exactly "S" after trimming, such as "s", "N" or no value at all, loads
      // as unticked, so the checkbox only ever receives "S" or "N".
      boolean attivo = DaoString.getNotNullString(p_settings.get("attivo")).trim().equals("S");
      chkAttiva.setValue(attivo ? "S" : "N");
      boolean simula = DaoString.getNotNullString(p_settings.get("simulazione")).trim().equals("S");
      chkSimulazione.setValue(simula ? "S" : "N");
      String codDep = DaoString.getNotNullString(p_settings.get("cod_dep")).trim();
      txtCodDep.setValue(codDep);
      // The link lookup runs after setValue so it works on the loaded depot code and can fill the
      // linked description label. Each coded field below repeats this value-then-link order.
      txtCodDep.executeLink();
      String codSogg = DaoString.getNotNullString(p_settings.get("cod_sogg")).trim();
      txtSogg.setValue(codSogg);
      txtSogg.executeLink();
      String codArt = DaoString.getNotNullString(p_settings.get("articolo")).trim();
      txtArticolo.setValue(codArt);
      txtArticolo.executeLink();
      String codArt2 = DaoString.getNotNullString(p_settings.get("articolo2")).trim();
      // The key "articolo2" goes into the second article widget; the remaining article keys follow
      // the same shift, and the save handler writes them back under the same keys.
      txtArticolo1.setValue(codArt2);
      txtArticolo1.executeLink();
      String codArt3 = DaoString.getNotNullString(p_settings.get("articolo3")).trim();
      txtArticolo2.setValue(codArt3);
      txtArticolo2.executeLink();
      String codArt4 = DaoString.getNotNullString(p_settings.get("articolo4")).trim();
      txtArticolo3.setValue(codArt4);
      txtArticolo3.executeLink();
      String azienda = DaoString.getNotNullString(p_settings.get("azienda")).trim();
      txtAzienda.setValue(azienda);
      // Company is the last field loaded, and like the other coded fields its link runs right
      // after its value is set.
      txtAzienda.executeLink();
   }//GEN-LAST:event_daoMask1DaoEventLoad

   /**
    * Returns the same map object given to the constructor, holding the values written by the last
    * after-OK, or the original contents if the dialog was cancelled.
    */
   public HashMap<String, String> getSettings() {
      return p_settings;
   }

}

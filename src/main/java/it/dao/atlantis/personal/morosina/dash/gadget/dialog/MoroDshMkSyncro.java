/*
 * Modal settings dialog that edits a caller-owned string map in place. The constructor builds the
 * form and keeps a reference to the map. When the mask loads, each key is read from the map, given
 * a default where needed and shown in its field, and the two code fields look up their
 * descriptions with executeLink. Confirming writes all eight fields back into the same map under
 * the same keys and closes the dialog; cancelling closes it and leaves the map as it was. Searches
 * and description lookups for the document cause are limited to the DOC_MAG document type.
 */
package it.dao.atlantis.personal.morosina.dash.gadget.dialog;

import it.dao.beans.DaoCheckbox;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoLabel;
import it.dao.beans.DaoMask;
import it.dao.beans.event.DaoEditEventAfterExecutelink;
import it.dao.beans.event.DaoEditEventBeforeExecutelink;
import it.dao.beans.event.DaoEditEventListener;
import it.dao.beans.event.DaoMaskEventAfterOk;
import it.dao.beans.event.DaoMaskEventAfterSearch;
import it.dao.beans.event.DaoMaskEventBeforeOk;
import it.dao.beans.event.DaoMaskEventBeforeSearch;
import it.dao.beans.event.DaoMaskEventCancel;
import it.dao.beans.event.DaoMaskEventListener;
import it.dao.beans.event.DaoMaskEventLoad;
import it.dao.beans.event.DaoMaskEventReady;
import it.dao.frame.DaoModalInternalFrame;
import it.dao.frame.DaoSearch;
import it.dao.util.DaoFilterParam;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoString;

import java.math.BigDecimal;
import java.sql.Types;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.LayoutStyle;
import javax.swing.WindowConstants;

public class MoroDshMkSyncro extends DaoModalInternalFrame{

  /**
   * Reference to the caller's map, not a copy: the load handler reads from it and the after-OK
   * handler writes into it, so the caller sees the edits in its own map.
   */
  private HashMap<String,String> p_settings;
  /**
   * Used in the load handler as the minimum value of the minutes field.
   */
  private int p_minRefresh=15; // Minuti minimi tra due richieste successive al servizio web


  /**
   * Nothing is read from the map here; reading happens in the load handler.
   */
  public MoroDshMkSyncro(HashMap<String,String> settings) 
  {
      initComponents();
      setModal(true);
      p_settings = settings;
  }

  /**
   * Creates the mask and its fields, sends mask and link events to the private handlers below, and
   * lays out labels in a left column with inputs in a right column.
   */
  private void initComponents(){

    daoMask1 = new DaoMask();
    jLabel3 = new JLabel();
    txtTitolo = new DaoEdit();
    jLabel11 = new JLabel();
    txtMinuti = new DaoEdit();
    jLabel12 = new JLabel();
    txtGiorni = new DaoEdit();
    jLabel4 = new JLabel();
    txtUrl = new DaoEdit();
    jLabel5 = new JLabel();
    txtToken = new DaoEdit();
    chkAttiva = new DaoCheckbox();
    jLabel124 = new JLabel();
    txtCauDocMag = new DaoEdit();
    lblCauDocVenPS = new DaoLabel();
    jLabel1 = new JLabel();
    jLabel47 = new JLabel();
    txtCodDep = new DaoEdit();
    lblDescDepSito = new DaoLabel();

    // Closing the window frame does nothing by itself; the dialog is disposed only from the cancel
    // and after-OK handlers.
    setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

    daoMask1.setContainerTitle("Impostazioni");
    // Only the before-search, cancel, load and after-OK events are forwarded; the after-search,
    // before-OK and ready callbacks are empty.
    daoMask1.addDaoListener(new DaoMaskEventListener() {
        public void daoEventAfterSearch(DaoMaskEventAfterSearch evt) {
        }
        public void daoEventBeforeSearch(DaoMaskEventBeforeSearch evt) {
            daoMask1DaoEventBeforeSearch(evt);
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

    // Integer data type with an integer key mask, because the after-OK handler converts this value
    // with toInteger.
    txtMinuti.setDataType("NUMERIC_INTEGER");
    txtMinuti.setKeyMaskType("NUMERIC_INT");
    txtMinuti.setToolTipText("<html>\nImposta ogni quanti minuti i dati vengono aggiornati.<br>\nIl cambio di impostazione necessita il riavvio del programma.\n</html>");

    jLabel12.setText("Richiedi dati degli ultimi n. giorni");

    txtGiorni.setDataType("NUMERIC_INTEGER");
    txtGiorni.setKeyMaskType("NUMERIC_INT");
    txtGiorni.setToolTipText("<html>\nImposta ogni quanti minuti i dati vengono aggiornati.<br>\nIl cambio di impostazione necessita il riavvio del programma.\n</html>");

    jLabel4.setText("Url Servizio");

    txtUrl.setAllCaps(false);

    jLabel5.setText("Token validazione");

    txtToken.setAllCaps(false);

    chkAttiva.setText("Sincronizzazione attiva");
    // The checkbox value is the string S or N. The after-OK handler stores it under attivo, and
    // the load handler compares against S.
    chkAttiva.setValueSelected("S");
    chkAttiva.setValueUnselected("N");

    jLabel124.setText("Causale doc. magaz.");

    txtCauDocMag.setDataType("TEXT");
    // Bound to FS2_PS_CAUVEN. Search uses CAUSALI_DOC, and the description shown in lblCauDocVenPS
    // comes from the CAUSALI_DOC_DEC link query.
    txtCauDocMag.setDbFieldName("FS2_PS_CAUVEN");
    txtCauDocMag.setIdSearch("CAUSALI_DOC");
    txtCauDocMag.setLinkComponent(new JComponent[] {lblCauDocVenPS});
    txtCauDocMag.setLinkQueryId("CAUSALI_DOC_DEC");
    // Before the description query runs, the handler adds the TIPDOC parameter so the lookup
    // matches only DOC_MAG causes.
    txtCauDocMag.addDaoListener(new DaoEditEventListener() {
        public void daoEventAfterExecutelink(DaoEditEventAfterExecutelink evt) {
        }
        public void daoEventBeforeExecutelink(DaoEditEventBeforeExecutelink evt) {
            txtCauDocMagDaoEventBeforeExecutelink(evt);
        }
    });

    jLabel1.setText("<html>(La causale deve essere usata solo per questo scopo, in fase di aggiornamento vengono cancellati tutti i movimenti del giorno con questa causale e riscritti)</html>");

    jLabel47.setText("Deposito");

    // Has no before-link listener, so the deposit description query runs without extra parameters.
    txtCodDep.setIdSearch("DEPOSITI_ID");
    txtCodDep.setLinkComponent(new JComponent[] {lblDescDepSito});
    txtCodDep.setLinkQueryId("DEPOSITI_ID_DEC");

    // Labels share one column that is as wide as the widest label, followed by a 27-pixel gap and
    // then the inputs. The cause and deposit code fields are fixed at 114 wide, with their
    // description labels stretching beside them.
    GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
    daoMask1.getContentPane().setLayout(daoMask1Layout);
    daoMask1Layout.setHorizontalGroup(
      daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(daoMask1Layout.createSequentialGroup()
        .addContainerGap()
        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
          .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
            .addComponent(jLabel124, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(jLabel5, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(jLabel3, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(jLabel11, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(jLabel12, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(jLabel4, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
          .addComponent(jLabel47))
        .addGap(27, 27, 27)
        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
          .addComponent(txtTitolo, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
          .addComponent(txtUrl, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
          .addComponent(txtToken, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
          .addGroup(daoMask1Layout.createSequentialGroup()
            .addComponent(txtCauDocMag, GroupLayout.PREFERRED_SIZE, 114, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(lblCauDocVenPS, GroupLayout.DEFAULT_SIZE, 330, Short.MAX_VALUE))
          .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
          .addGroup(daoMask1Layout.createSequentialGroup()
            .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
              .addComponent(chkAttiva, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
              .addComponent(txtGiorni, GroupLayout.PREFERRED_SIZE, 59, GroupLayout.PREFERRED_SIZE)
              .addComponent(txtMinuti, GroupLayout.PREFERRED_SIZE, 59, GroupLayout.PREFERRED_SIZE))
            .addGap(0, 0, Short.MAX_VALUE))
          .addGroup(daoMask1Layout.createSequentialGroup()
            .addComponent(txtCodDep, GroupLayout.PREFERRED_SIZE, 114, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(lblDescDepSito, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
        .addContainerGap())
    );
    // Vertical order: title, days and minutes; a larger gap; cause, explanatory note and deposit;
    // another larger gap; URL and token; and the checkbox last.
    daoMask1Layout.setVerticalGroup(
      daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(daoMask1Layout.createSequentialGroup()
        .addContainerGap()
        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(jLabel3)
          .addComponent(txtTitolo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(jLabel12)
          .addComponent(txtGiorni, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(jLabel11)
          .addComponent(txtMinuti, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addGap(18, 18, 18)
        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(jLabel124)
          .addComponent(txtCauDocMag, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .addComponent(lblCauDocVenPS, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 43, GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(jLabel47)
          .addComponent(txtCodDep, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .addComponent(lblDescDepSito, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addGap(18, 18, 18)
        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(txtUrl, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .addComponent(jLabel4))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(jLabel5)
          .addComponent(txtToken, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
        .addComponent(chkAttiva, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        .addContainerGap())
    );

    getContentPane().add(daoMask1, "Center");

    // Sizes the frame to the preferred sizes the layout computes.
    pack();
  }

  /**
   * Disposes without writing to p_settings, so the caller's map keeps its previous values.
   */
  private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {
      dispose();
  }

  /**
   * Writes back under the same keys the load handler reads. Text values go through
   * getNotNullString and are trimmed; numbers go through toInteger and then String.valueOf, so a
   * minutes entry of 30 is stored as the string 30.
   */
  private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {
      p_settings.put("titolo",DaoString.getNotNullString(txtTitolo.getValue()).trim());
      p_settings.put("refresh",String.valueOf(DaoNumeric.toInteger(txtMinuti.getValue())));
      p_settings.put("gg",String.valueOf(DaoNumeric.toInteger(txtGiorni.getValue())));
      p_settings.put("url",DaoString.getNotNullString(txtUrl.getValue()).trim());
      p_settings.put("token",DaoString.getNotNullString(txtToken.getValue()).trim());
      // The cast to String matches the S and N values set on the checkbox in initComponents.
      p_settings.put("attivo",(String)chkAttiva.getValue());
      // The two code fields are stored with getString, without the getNotNullString and trim step
      // used for the text fields above.
      p_settings.put("caumag",txtCauDocMag.getString());
      p_settings.put("cod_dep",txtCodDep.getString());
      // Disposes only after every key is written, so the map is complete when the dialog closes.
      dispose();
  }

  /**
   * Fills each field from the map and applies defaults where a value is missing or empty.
   */
  private void daoMask1DaoEventLoad(DaoMaskEventLoad evt) {
      String titolo = DaoString.getNotNullString(p_settings.get("titolo")).trim();
      txtTitolo.setValue(titolo);
      Integer refresh = DaoNumeric.toInteger(p_settings.get("refresh"));
      // A stored refresh that converts to 0 is shown as 60; any other value, such as 30, is shown
      // unchanged.
      txtMinuti.setValue(refresh==0?60:refresh);
      // Sets the minimum to the value of p_minRefresh.
      txtMinuti.setMinValue(new BigDecimal(p_minRefresh));
      Integer gg = DaoNumeric.toInteger(p_settings.get("gg"));
      // Works like the refresh default: a value that converts to 0 is shown as 5 days.
      txtGiorni.setValue(gg==0?5:gg);
      String url = DaoString.getNotNullString(p_settings.get("url")).trim();
      // An empty or blank stored URL is replaced by the built-in service URL, so the field is
      // never empty on first use.
      if (url.length()==0) url = "http://203.0.113.10:8257/SmartTrace/MovComp";
      txtUrl.setValue(url);
      String token = DaoString.getNotNullString(p_settings.get("token")).trim();
      txtToken.setValue(token);
      // Trimmed text must equal S to check the box; any other value, including an empty one,
      // leaves it unchecked.
      boolean attivo = DaoString.getNotNullString(p_settings.get("attivo")).trim().equals("S");
      chkAttiva.setValue(attivo?"S":"N");
      String cauMag = DaoString.getNotNullString(p_settings.get("caumag")).trim();
      txtCauDocMag.setValue(cauMag);
      // Runs the link after setting the code so the description label shows the loaded cause. For
      // this field, the link also fires the before-link handler that adds TIPDOC.
      txtCauDocMag.executeLink();
      String codDep = DaoString.getNotNullString(p_settings.get("cod_dep")).trim();
      txtCodDep.setValue(codDep);
      // Fills lblDescDepSito with the deposit description for the loaded code.
      txtCodDep.executeLink();
  }

  private void txtCauDocMagDaoEventBeforeExecutelink(DaoEditEventBeforeExecutelink evt) {
      // Adds TIPDOC with value DOC_MAG, typed as VARCHAR, to the cause description query.
      evt.getDaoQuery().addParameter("TIPDOC","DOC_MAG",Types.VARCHAR);
  }

  /**
   * Does the same filtering as the link handler, for searches. When the search comes from the
   * cause field, the DOC_MAG filter is added to the current search's filter list. Searches from
   * other fields get no filter, and nothing happens when there is no current search.
   */
  private void daoMask1DaoEventBeforeSearch(DaoMaskEventBeforeSearch evt) {
      DaoSearch src =  daoMask1.getCurrentDaoSearch();
        if (src!=null){
          Vector<DaoFilterParam> vtsrc = src.getSearchFilter();
          if (evt.getSource().equals(txtCauDocMag)) {
            vtsrc.add(new DaoFilterParam("TIPDOC","DOC_MAG",Types.VARCHAR));
          }
      }
  }

  /**
   * Returns the map passed to the constructor, which already holds any values written by the
   * after-OK handler.
   */
  public HashMap<String,String> getSettings(){
    return p_settings;
  }
  
  private DaoMask daoMask1;
  private JLabel jLabel1;
  private JLabel jLabel11;
  private JLabel jLabel12;
  private JLabel jLabel124;
  private JLabel jLabel3;
  private JLabel jLabel4;
  private JLabel jLabel47;
  private JLabel jLabel5;
  private DaoLabel lblCauDocVenPS;
  private DaoLabel lblDescDepSito;
  private DaoCheckbox chkAttiva;
  private DaoEdit txtGiorni;
  private DaoEdit txtMinuti;
  private DaoEdit txtTitolo;
  private DaoEdit txtToken;
  private DaoEdit txtUrl;
  /**
   * Protected, unlike the other fields, so subclasses can reach the cause field.
   */
  protected DaoEdit txtCauDocMag;
  private DaoEdit txtCodDep;
  
}

/*
 * A modal dialog for editing a caller-supplied string map that holds a title and a refresh
 * interval in minutes. When the mask fires its load event, the map's values fill the two fields.
 * On OK, the trimmed title and the integer minutes are written back into the same map and the
 * frame closes; cancel closes it without writing anything. Because the map is edited in place, the
 * caller sees the changes through its own reference or through getSettings.
 */
package it.dao.atlantis.personal.plazzotta.dash.gadget.dialog;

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
import it.dao.frame.DaoModalInternalFrame;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoString;

import java.awt.BorderLayout;
import java.math.BigDecimal;
import java.util.HashMap;

import javax.swing.GroupLayout;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.LayoutStyle;

public class PlzDshMkMonitor extends DaoModalInternalFrame {

  /**
   * This is the map passed to the constructor, kept as the same reference. The load handler reads
   * it and the OK handler writes into it, so it must not be null when either event fires.
   */
  private HashMap<String, String> p_settings;
  
  /**
   * The lowest number of minutes the refresh field accepts; it is applied to the field at load
   * time.
   */
  private int p_minRefresh = 1;
  
  public PlzDshMkMonitor(HashMap<String, String> settings) {
    initComponents();
    this.setModal(true);
    p_settings = settings;
  }

  private void initComponents() {

    daoMask1 = new DaoMask();
    jLabel3 = new JLabel();
    txtTitolo = new DaoEdit();
    jLabel11 = new JLabel();
    txtMinuti = new DaoEdit();

    // The frame's own close button does nothing, so the frame closes only through dispose in the
    // cancel and OK handlers.
    this.setDefaultCloseOperation(JInternalFrame.DO_NOTHING_ON_CLOSE);

    daoMask1.setContainerTitle("Impostazioni");
    // Only cancel, load and after-OK are wired to handlers; the other mask events are left empty.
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

    jLabel3.setText("Titolo");

    txtTitolo.setAllCaps(false);

    jLabel11.setText("Aggiorna ogni n. minuti");

    // Integer data type plus an integer key mask keep the minutes field to whole numbers, which
    // the OK handler then reads back as an Integer.
    txtMinuti.setDataType("NUMERIC_INTEGER");
    txtMinuti.setKeyMaskType("NUMERIC_INT");
    // The tooltip tells the user that a new interval only takes effect after the program restarts;
    // this dialog only stores the value.
    txtMinuti.setToolTipText("<html>\n" +
            "Imposta ogni quanti minuti i dati vengono aggiornati.<br>\n" +
            "Il cambio di impostazione necessita il riavvio del programma.\n" +
            "</html>");

    GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
    daoMask1.getContentPane().setLayout(daoMask1Layout);
    daoMask1Layout.setHorizontalGroup(
      daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(daoMask1Layout.createSequentialGroup()
          .addContainerGap()
          .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jLabel3)
            .addComponent(jLabel11))
          .addGap(27, 27, 27)
          .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(txtTitolo, GroupLayout.DEFAULT_SIZE, 466, Short.MAX_VALUE)
            .addGroup(daoMask1Layout.createSequentialGroup()
              .addComponent(txtMinuti, GroupLayout.PREFERRED_SIZE, 59, GroupLayout.PREFERRED_SIZE)
              .addGap(0, 0, Short.MAX_VALUE)))
          .addContainerGap())
    );
    daoMask1Layout.setVerticalGroup(
      daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(daoMask1Layout.createSequentialGroup()
          .addContainerGap()
          .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
            .addComponent(jLabel3)
            .addComponent(txtTitolo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
          .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
          .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
            .addComponent(jLabel11)
            .addComponent(txtMinuti, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
          .addContainerGap())
    );

    getContentPane().add(daoMask1, BorderLayout.CENTER);

    pack();
  }

  private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {
    dispose();
  }

  private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {
    // A missing title is turned into an empty string before trimming, so the key "titolo" is
    // always written with a non-null value.
    p_settings.put("titolo", DaoString.getNotNullString(txtTitolo.getValue()).trim());
    // The minutes are stored as a decimal string, for example 15 becomes "15", which is the same
    // form the load handler parses back.
    p_settings.put("refresh", String.valueOf(DaoNumeric.toInteger(txtMinuti.getValue())));
    dispose();
  }

  private void daoMask1DaoEventLoad(DaoMaskEventLoad evt) {
    //--- Carica le proprietà
    String titolo = DaoString.getNotNullString(p_settings.get("titolo")).trim();
    // The stored string is parsed back to an Integer, so the refresh value goes through a text
    // round trip between OK and load.
    Integer refresh = DaoNumeric.toInteger(p_settings.get("refresh"));
    
    //--- Imposta i valori
    txtTitolo.setValue(titolo);
    // A stored 0 is shown as 60 minutes. For example, "0" displays 60 and "15" displays 15.
    txtMinuti.setValue((refresh == 0) ? 60 : refresh);
    // The minimum of 1 is set after the value is loaded, so it limits what the user can enter, not
    // the value that was just shown.
    txtMinuti.setMinValue(new BigDecimal(p_minRefresh));
  }

  /**
   * Returns the same map instance given to the constructor, including any values written on OK.
   */
  public HashMap<String, String> getSettings() {
    return p_settings;
  }
  
  private DaoMask daoMask1;
  private JLabel jLabel11;
  private JLabel jLabel3;
  private DaoEdit txtMinuti;
  private DaoEdit txtTitolo;
}

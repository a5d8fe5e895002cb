/*
 * Edits a list of extra electronic-invoice rows, each with a data type, a text, a number and an
 * optional date, and hands them back to the caller as JSON. The constructor stores the trimmed
 * input JSON. The mask's load event parses it into p_data and draws it as an HTML table. Rows are
 * added from the form fields through aggiungi, or through the RSM popup shortcuts, which fill the
 * fields first and then call aggiungi. A row is deleted by clicking its CANC. link, whose href is
 * the row's list index. On OK, save turns p_data back into JSON and closes only if the text fits
 * the length limit, so the caller should read getJson after the dialog closes.
 */
package it.dao.atlantis.vend.dialog;

import com.fasterxml.jackson.core.JsonProcessingException;

import it.dao.atlantis.base.data.entity.BaEnTipoMerceRSM;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.atlantis.vend.proc.VePrAltriDatiGestionaliFattElettr;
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
import it.dao.frame.DaoSearch;
import it.dao.util.DaoClassInfo;
import it.dao.util.DaoFilterParam;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSearchProvider;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.io.IOException;
import java.math.BigDecimal;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.ImageIcon;

import org.gpl.JSplitButton.JSplitButton;

public class VeMkAltriDatiFatturaEletr extends DaoModalInternalFrame {

  /**
   * Trimmed input JSON. Only a successful save replaces it, so cancelling or a parse error leaves
   * the caller with the original text.
   */
  private String p_json;
  /**
   * Working rows, each a map with keys tipo, testo and numero, plus data when a date was given. A
   * row's position in this list is the number written into its delete link, so every add or remove
   * must be followed by renderTabella to keep the links in step. The list starts empty and is
   * replaced as a whole when load parses non-empty JSON.
   */
  private ArrayList<HashMap<String, Object>> p_data = new ArrayList<>();

  /**
   * Creates new form
   *
   * @param json initial data in JSON form, may be null
   */
  public VeMkAltriDatiFatturaEletr(String json) {
    // Must run first: the listener and button code below use txtHtmlPaneI, popupRsm and daoMask1,
    // which are created there.
    initComponents();
    setModal(true);

    // Trimming makes whitespace-only input count as empty, so load skips parsing it and starts
    // with no rows.
    p_json = DaoString.getNotNullString(json).trim();

    txtHtmlPaneI.addHyperlinkListener(
        new javax.swing.event.HyperlinkListener() {
          @Override
          public void hyperlinkUpdate(javax.swing.event.HyperlinkEvent e) {
            // Only clicks act; hover enter and exit events on the links are ignored.
            if (e.getEventType() == javax.swing.event.HyperlinkEvent.EventType.ACTIVATED) {
              // the link target is the index of the row to delete
              Integer idRiga = Integer.valueOf(DaoString.getNotNullString(e.getDescription()));
              // intValue() selects remove(int), which removes by position; remove(Integer) would
              // pick the remove(Object) overload and match no row. After the removal the table is
              // redrawn so the later rows get their new indexes. For example, deleting index 1 of
              // 3 rows turns the old index 2 into 1.
              p_data.remove(idRiga.intValue());
              renderTabella();
            }
          }
        });

    // The RSM shortcut menu is offered only when the fixed setting FS_NAZIONE equals "SM";
    // otherwise popupRsm is built but never reachable.
    if (UtSingletonObjectProvider.getEnFissi().GetField("FS_NAZIONE", "").equals("SM")) {
      JSplitButton but = new JSplitButton();
      but.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_cog.png")));
      but.setFocusPainted(false);
      but.setFocusable(false);
      but.setPopupMenu(popupRsm);
      // Makes the whole button open popupRsm instead of running an action of its own.
      but.setAlwaysDropDown(true);
      but.setToolTipText("Impostazioni specifiche fattura elettronica RSM");
      but.setText("Impostazioni RSM");
      daoMask1.addButton(but, true);
    }
  }

  /**
   * Builds the form components and their layout.
   */
  @SuppressWarnings("unchecked")
  // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
  private void initComponents() {

    // Each popup item only delegates to an imposta method, which prefills the form and then goes
    // through aggiungi.
    popupRsm = new javax.swing.JPopupMenu();
    mnuAddTipoMerce = new javax.swing.JMenuItem();
    mnuAddNonRimbors = new javax.swing.JMenuItem();
    mnuAddTelaio = new javax.swing.JMenuItem();
    daoMask1 = new it.dao.beans.DaoMask();
    jScrollPane1 = new javax.swing.JScrollPane();
    txtHtmlPaneI = new javax.swing.JEditorPane();
    cmdAdd = new it.dao.beans.DaoButton();
    jLabel1 = new javax.swing.JLabel();
    txtTipoDato = new it.dao.beans.DaoEdit();
    jLabel2 = new javax.swing.JLabel();
    txtRifTesto = new it.dao.beans.DaoEdit();
    jLabel3 = new javax.swing.JLabel();
    txtRifNumero = new it.dao.beans.DaoEdit();
    jLabel4 = new javax.swing.JLabel();
    txtRifData = new it.dao.beans.DaoEdit();

    mnuAddTipoMerce.setText("Imposta tipo merce");
    mnuAddTipoMerce.addActionListener(
        new java.awt.event.ActionListener() {
          public void actionPerformed(java.awt.event.ActionEvent evt) {
            mnuAddTipoMerceActionPerformed(evt);
          }
        });
    popupRsm.add(mnuAddTipoMerce);

    mnuAddNonRimbors.setText("Imposta non rimborsabile");
    mnuAddNonRimbors.addActionListener(
        new java.awt.event.ActionListener() {
          public void actionPerformed(java.awt.event.ActionEvent evt) {
            mnuAddNonRimborsActionPerformed(evt);
          }
        });
    popupRsm.add(mnuAddNonRimbors);

    mnuAddTelaio.setText("Imposta telaio");
    mnuAddTelaio.addActionListener(
        new java.awt.event.ActionListener() {
          public void actionPerformed(java.awt.event.ActionEvent evt) {
            mnuAddTelaioActionPerformed(evt);
          }
        });
    popupRsm.add(mnuAddTelaio);

    setMaximizable(true);
    setResizable(true);

    daoMask1.setCaptionCancel("Annulla");
    daoMask1.setCaptionOk("Conferma");
    daoMask1.setContainerTitle("Altri dati fattura elettronica");
    // Focus starts on the data-type field, the same field aggiungi returns focus to after each
    // addition.
    daoMask1.setFirstComponentFocus(txtTipoDato);
    // Only cancel, load and after-OK do anything: cancel closes, load parses and draws the rows,
    // and after-OK tries to save.
    daoMask1.addDaoListener(
        new DaoMaskEventListener() {
          public void daoEventAfterSearch(DaoMaskEventAfterSearch evt) {}

          public void daoEventBeforeSearch(DaoMaskEventBeforeSearch evt) {}

          public void daoEventCancel(DaoMaskEventCancel evt) {
            daoMask1DaoEventCancel(evt);
          }

          public void daoEventLoad(DaoMaskEventLoad evt) {
            daoMask1DaoEventLoad(evt);
          }

          public void daoEventAfterOk(DaoMaskEventAfterOk evt) {
            daoMask1DaoEventAfterOk(evt);
          }

          public void daoEventBeforeOk(DaoMaskEventBeforeOk evt) {}

          public void daoEventReady(DaoMaskEventReady evt) {}
        });

    // A JEditorPane fires hyperlink events only when it is not editable, and the delete links
    // depend on those events.
    txtHtmlPaneI.setEditable(false);
    txtHtmlPaneI.setContentType("text/html");
    jScrollPane1.setViewportView(txtHtmlPaneI);

    cmdAdd.setText("Aggiungi");
    cmdAdd.addActionListener(
        new java.awt.event.ActionListener() {
          public void actionPerformed(java.awt.event.ActionEvent evt) {
            cmdAddActionPerformed(evt);
          }
        });

    jLabel1.setText("Tipo Dato");

    // Case is kept as typed; aggiungi passes the value through normalizzaTipoDato before storing
    // it.
    txtTipoDato.setAllCaps(false);
    txtTipoDato.setMaxLength(10);

    jLabel2.setText("Rif. testo");

    txtRifTesto.setMaxLength(60);

    jLabel3.setText("Rif. numero");

    txtRifNumero.setDataType("NUMERIC");
    txtRifNumero.setKeyMaskType("NUMERIC_REAL");
    // Eight decimal places; aggiungi converts the field value with DaoNumeric.toBigDecimal.
    txtRifNumero.setNumDecimal(8);

    jLabel4.setText("Rif. data");

    txtRifData.setDataType("DATE");
    // aggiungi casts this field's value straight to java.util.Date, so the field must keep the
    // DATE data type.
    txtRifData.setKeyMaskType("DATE");

    javax.swing.GroupLayout daoMask1Layout = new javax.swing.GroupLayout(daoMask1.getContentPane());
    daoMask1.getContentPane().setLayout(daoMask1Layout);
    daoMask1Layout.setHorizontalGroup(
        daoMask1Layout
            .createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(
                daoMask1Layout
                    .createSequentialGroup()
                    .addContainerGap()
                    .addGroup(
                        daoMask1Layout
                            .createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jScrollPane1)
                            .addGroup(
                                daoMask1Layout
                                    .createSequentialGroup()
                                    .addGroup(
                                        daoMask1Layout
                                            .createParallelGroup(
                                                javax.swing.GroupLayout.Alignment.LEADING)
                                            .addComponent(jLabel1)
                                            .addComponent(jLabel3))
                                    .addGap(22, 22, 22)
                                    .addGroup(
                                        daoMask1Layout
                                            .createParallelGroup(
                                                javax.swing.GroupLayout.Alignment.LEADING)
                                            .addGroup(
                                                daoMask1Layout
                                                    .createSequentialGroup()
                                                    .addComponent(
                                                        txtTipoDato,
                                                        javax.swing.GroupLayout.PREFERRED_SIZE,
                                                        114,
                                                        javax.swing.GroupLayout.PREFERRED_SIZE)
                                                    .addPreferredGap(
                                                        javax.swing.LayoutStyle.ComponentPlacement
                                                            .RELATED)
                                                    .addComponent(jLabel2))
                                            .addGroup(
                                                daoMask1Layout
                                                    .createSequentialGroup()
                                                    .addComponent(
                                                        txtRifNumero,
                                                        javax.swing.GroupLayout.PREFERRED_SIZE,
                                                        114,
                                                        javax.swing.GroupLayout.PREFERRED_SIZE)
                                                    .addPreferredGap(
                                                        javax.swing.LayoutStyle.ComponentPlacement
                                                            .RELATED)
                                                    .addComponent(jLabel4)))
                                    .addPreferredGap(
                                        javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                    .addGroup(
                                        daoMask1Layout
                                            .createParallelGroup(
                                                javax.swing.GroupLayout.Alignment.LEADING)
                                            .addComponent(
                                                txtRifTesto,
                                                javax.swing.GroupLayout.DEFAULT_SIZE,
                                                javax.swing.GroupLayout.DEFAULT_SIZE,
                                                Short.MAX_VALUE)
                                            .addGroup(
                                                daoMask1Layout
                                                    .createSequentialGroup()
                                                    .addComponent(
                                                        txtRifData,
                                                        javax.swing.GroupLayout.PREFERRED_SIZE,
                                                        114,
                                                        javax.swing.GroupLayout.PREFERRED_SIZE)
                                                    .addPreferredGap(
                                                        javax.swing.LayoutStyle.ComponentPlacement
                                                            .RELATED,
                                                        263,
                                                        Short.MAX_VALUE)
                                                    .addComponent(
                                                        cmdAdd,
                                                        javax.swing.GroupLayout.PREFERRED_SIZE,
                                                        113,
                                                        javax.swing.GroupLayout.PREFERRED_SIZE)))))
                    .addContainerGap()));
    daoMask1Layout.setVerticalGroup(
        daoMask1Layout
            .createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(
                daoMask1Layout
                    .createSequentialGroup()
                    .addContainerGap()
                    .addComponent(
                        jScrollPane1,
                        javax.swing.GroupLayout.DEFAULT_SIZE,
                        268,
                        Short.MAX_VALUE)
                    .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                    .addGroup(
                        daoMask1Layout
                            .createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabel1)
                            .addComponent(
                                txtTipoDato,
                                javax.swing.GroupLayout.PREFERRED_SIZE,
                                javax.swing.GroupLayout.DEFAULT_SIZE,
                                javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel2)
                            .addComponent(
                                txtRifTesto,
                                javax.swing.GroupLayout.PREFERRED_SIZE,
                                javax.swing.GroupLayout.DEFAULT_SIZE,
                                javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                    .addGroup(
                        daoMask1Layout
                            .createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(
                                daoMask1Layout
                                    .createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                    .addComponent(jLabel3)
                                    .addComponent(
                                        txtRifNumero,
                                        javax.swing.GroupLayout.PREFERRED_SIZE,
                                        javax.swing.GroupLayout.DEFAULT_SIZE,
                                        javax.swing.GroupLayout.PREFERRED_SIZE)
                                    .addComponent(jLabel4)
                                    .addComponent(
                                        txtRifData,
                                        javax.swing.GroupLayout.PREFERRED_SIZE,
                                        javax.swing.GroupLayout.DEFAULT_SIZE,
                                        javax.swing.GroupLayout.PREFERRED_SIZE))
                            .addComponent(
                                cmdAdd,
                                javax.swing.GroupLayout.PREFERRED_SIZE,
                                javax.swing.GroupLayout.DEFAULT_SIZE,
                                javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addGap(14, 14, 14)));

    getContentPane().add(daoMask1, java.awt.BorderLayout.CENTER);

    // Fixed starting size of 805 by 456; the frame is resizable and maximizable.
    setBounds(0, 0, 805, 456);
  }// </editor-fold>//GEN-END:initComponents

  /**
   * Closes without saving, so p_json keeps the input text.
   */
  private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {// GEN-FIRST:event_daoMask1DaoEventCancel
    dispose();
  } // GEN-LAST:event_daoMask1DaoEventCancel

  private void daoMask1DaoEventLoad(DaoMaskEventLoad evt) {// GEN-FIRST:event_daoMask1DaoEventLoad
    load();
  } // GEN-LAST:event_daoMask1DaoEventLoad

  /**
   * save disposes only on success, so a refused or failed save leaves the dialog open for further
   * editing.
   */
  private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {// GEN-FIRST:event_daoMask1DaoEventAfterOk
    save();
  } // GEN-LAST:event_daoMask1DaoEventAfterOk

  private void cmdAddActionPerformed(java.awt.event.ActionEvent evt) { // GEN-FIRST:event_cmdAddActionPerformed
    aggiungi();
  } // GEN-LAST:event_cmdAddActionPerformed

  private void mnuAddTipoMerceActionPerformed(
      java.awt.event.ActionEvent evt) { // GEN-FIRST:event_mnuAddTipoMerceActionPerformed
    impostaTipoMerce();
  } // GEN-LAST:event_mnuAddTipoMerceActionPerformed

  private void mnuAddNonRimborsActionPerformed(
      java.awt.event.ActionEvent evt) { // GEN-FIRST:event_mnuAddNonRimborsActionPerformed
    impostaNonRimborsabile();
  } // GEN-LAST:event_mnuAddNonRimborsActionPerformed

  private void mnuAddTelaioActionPerformed(
      java.awt.event.ActionEvent evt) { // GEN-FIRST:event_mnuAddTelaioActionPerformed
    impostaTelaio();
  } // GEN-LAST:event_mnuAddTelaioActionPerformed

  /**
   * Runs on the mask's load event, after construction. The table is drawn even with no input,
   * showing just the header row.
   */
  private void load() {
    try {

      // Empty input keeps the empty list from the field initializer.
      if (!p_json.equals("")) {
        p_data = VePrAltriDatiGestionaliFattElettr.parseJson(p_json);
      }
      renderTabella();
    } catch (IOException ex) {
      DaoSingletonObjectProvider.getJMainFrame()
          .showMessage("Errore. " + ex.getMessage(), 2, false, true);
      // Il json originale resta invariato: si chiude senza modificarlo
      dispose();
    }
  }

  /**
   * Serializes all current rows and closes only when the result fits.
   */
  private void save() {
    try {
      String json = VePrAltriDatiGestionaliFattElettr.getJson(p_data);
      // The limit is counted in Java chars of the JSON text. At 32000 or fewer the text is
      // accepted. Above that a warning is shown and nothing is stored, so the user must delete
      // rows and confirm again.
      if (json.length() > 32000) {
        DaoSingletonObjectProvider.getJMainFrame()
            .showMessage(
                "Attenzione! Superato il limite di righe. Eliminare una o più righe per procedere.",
                1,
                false,
                true);
      } else {
        // p_json is stored before dispose so that getJson, called after closing, returns the new
        // text.
        p_json = json;
        this.dispose();
      }

    } catch (JsonProcessingException ex) {
      DaoSingletonObjectProvider.getJMainFrame()
          .showMessage("Errore. " + ex.getMessage(), 2, false, true);
    }
  }

  /**
   * Exposes the mask so the hosting frame code can reach its events and connection.
   */
  public DaoMask getDaoMask() {
    return daoMask1;
  }

  /**
   * Returns the saved JSON when the last OK succeeded; otherwise it returns the trimmed
   * constructor input.
   */
  public String getJson() {
    return DaoString.getNotNullString(p_json);
  }

  /**
   * The single path for adding a row, used by the Aggiungi button and by all three RSM shortcuts.
   * A blank data type adds nothing and leaves the fields as they are.
   */
  private void aggiungi() {
    String tipoDato = txtTipoDato.getString().trim();
    if (!tipoDato.equals("")) {
      String rifTesto = txtRifTesto.getString().trim();
      // The number and the date are stored as the fields give them, so an empty number field is
      // stored as whatever toBigDecimal returns for that value.
      BigDecimal rifNumero = DaoNumeric.toBigDecimal(txtRifNumero.getValue());
      Date rifData = (Date) txtRifData.getValue();

      HashMap<String, Object> row = new HashMap<String, Object>();
      // The text is stored even when empty, while the data key is added only when a date is set,
      // so readers of the row must handle a missing data key.
      row.put("tipo", VePrAltriDatiGestionaliFattElettr.normalizzaTipoDato(tipoDato));
      row.put("testo", rifTesto);
      row.put("numero", rifNumero);
      if (rifData != null) {
        row.put("data", rifData);
      }
      p_data.add(row);
      // Fields are cleared and focus goes back to the data type so the next row can be typed at
      // once.
      txtTipoDato.setValue("");
      txtRifTesto.setValue("");
      txtRifNumero.setValue(null);
      txtRifData.setValue(null);
      DaoClassInfo.requestFocus(txtTipoDato);
      renderTabella();
    } else {
      DaoSingletonObjectProvider.getJMainFrame()
          .showMessage("Tipo dato non impostato.", 1, false, true);
    }
  }

  /**
   * Rebuilds the whole table from p_data on every call and replaces the pane's content. A row
   * count of zero gives a table with only the header.
   */
  private void renderTabella() {
    StringBuilder sb = new StringBuilder();

    sb.append(
        "<table width=\"100%\" style=\"border: 0px solid;background-color: #AAAAAA;font-family:verdana;font-size:8px\">");
    sb.append("<tr>");
    sb.append("<th>Tipo dato</th>");
    sb.append("<th>Rif. testo</th>");
    sb.append("<th>Rif. numero</th>");
    sb.append("<th>Rif. data</th>");
    sb.append("<th></th>");
    sb.append("</tr>");

    Iterator<HashMap<String, Object>> it1 = p_data.iterator();
    // k runs in step with the iterator from 0, so it equals each row's index in p_data and becomes
    // the href that the hyperlink listener removes.
    int k = 0;
    while (it1.hasNext()) {
      HashMap<String, Object> row = it1.next();

      String tipoDato = DaoString.getNotNullString(row.get("tipo"));
      String rifTesto = DaoString.getNotNullString(row.get("testo"));
      // The number is shown in the BigDecimal's own string form, without locale formatting.
      String rifNumero = DaoString.getNotNullString(row.get("numero"));
      String rifData = "";
      // The date goes through the shared date formatter only when present; otherwise the cell is
      // left empty.
      if (row.get("data") != null) {
        rifData = UtSingletonObjectProvider.getDateFormatter().format(row.get("data"));
      }

      sb.append("<tr>");
      sb.append("<td style=\"background-color: #FFFFFF\">").append(tipoDato).append("</td>");
      sb.append("<td style=\"background-color: #FFFFFF\">").append(rifTesto).append("</td>");
      sb.append("<td style=\"background-color: #FFFFFF;text-align:right\">")
          .append(rifNumero)
          .append("</td>");
      sb.append("<td style=\"background-color: #FFFFFF;text-align:right\">")
          .append(rifData)
          .append("</td>");
      sb.append("<td style=\"background-color: #FFFFFF\">")
          .append("<center><a href=\"" + k + "\">CANC.<a/></center>")
          .append("</td>");
      sb.append("</tr>");

      k++;
    }
    sb.append("</table>");
    txtHtmlPaneI.setText(sb.toString());
  }

  private void impostaTipoMerce() {
    // The code search uses the TIPI_MERCE_VEND entry of SYS_SEARCH on the mask's connection,
    // filtered by the mask's setup filter.
    DaoSearchProvider srcProvider = new DaoSearchProvider(daoMask1.getConnection(), "SYS_SEARCH", "TIPI_MERCE_VEND");
    DaoSearch cerca = new DaoSearch(DaoSingletonObjectProvider.getJMainFrame(), true, daoMask1.getConnection(), daoMask1.getSetupFilter());
    Vector v = new Vector();
    v.add(new DaoFilterParam("SYS_FILTER", daoMask1.getSetupFilter(), Types.VARCHAR));
    cerca.setSearchFilter(v);
    // The search opens with an empty filter and without running it first, so the user starts the
    // lookup.
    cerca.setAutoExecuteFilter(false);
    cerca.setFilterValue("");
    cerca.setSearchProvider(srcProvider);
    cerca.setSysSetupProvider(DaoSingletonObjectProvider.getSysSetupProvider(daoMask1.getConnection(), daoMask1.getSetupFilter()));
    Vector ret = cerca.start();

    // The first element of the search result is the chosen code; an empty code means no choice,
    // and nothing is added.
    String codTipoMerce = DaoString.getNotNullString(ret.get(0)).trim();
    if (!codTipoMerce.equals("")) {
      // A code with no matching record is ignored without a message.
      BaEnTipoMerceRSM enTipo = new BaEnTipoMerceRSM(daoMask1.getConnection(), codTipoMerce);

      if (enTipo.Exists()) {
        // For a goods type that must be presented, the data type becomes "TM" and the text becomes
        // the TM_CODTRIB field, with "1" passed as GetField's second argument. Whatever is typed
        // in Rif. numero and Rif. data is still added to the row by aggiungi.
        if (enTipo.daPresentare()) {
          txtTipoDato.setValue("TM");
          txtRifTesto.setValue((String) enTipo.GetField("TM_CODTRIB", "1"));

          aggiungi();
        } else {
          DaoSingletonObjectProvider.getJMainFrame()
              .showMessage(
                  "Selezionato tipo merce da non presentare. Nessuna operazione eseguita.",
                  1,
                  false,
                  true);
        }
      }
    }
  }

  /**
   * Uses Rif. testo as input. For example, " ab123 " is written back as "AB123" and stored with
   * data type "TELAIO". An empty text shows a hint, moves focus to the field and adds nothing.
   */
  private void impostaTelaio() {
    String telaio = txtRifTesto.getString().trim().toUpperCase();

    if (telaio.equals("")) {
      DaoSingletonObjectProvider.getJMainFrame()
          .showMessage(
              "Indicare il numero di telaio in 'Rif. testo', poi scegliere 'Imposta telaio'.",
              1,
              false,
              true);
      DaoClassInfo.requestFocus(txtRifTesto);
      return;
    }

    txtTipoDato.setValue("TELAIO");
    txtRifTesto.setValue(telaio);
    aggiungi();
  }

  /**
   * Sets data type "NONRIMB" and adds the row; the text, number and date are taken from whatever
   * the fields hold.
   */
  private void impostaNonRimborsabile() {
    txtTipoDato.setValue("NONRIMB");
    aggiungi();
  }

  // Variables declaration - do not modify//GEN-BEGIN:variables
  private it.dao.beans.DaoButton cmdAdd;
  private it.dao.beans.DaoMask daoMask1;
  private javax.swing.JLabel jLabel1;
  private javax.swing.JLabel jLabel2;
  private javax.swing.JLabel jLabel3;
  private javax.swing.JLabel jLabel4;
  private javax.swing.JScrollPane jScrollPane1;
  private javax.swing.JMenuItem mnuAddNonRimbors;
  private javax.swing.JMenuItem mnuAddTelaio;
  private javax.swing.JMenuItem mnuAddTipoMerce;
  private javax.swing.JPopupMenu popupRsm;
  /**
   * The only display of p_data; it is non-editable HTML, so rows change only through aggiungi and
   * the delete links.
   */
  private javax.swing.JEditorPane txtHtmlPaneI;
  private it.dao.beans.DaoEdit txtRifData;
  private it.dao.beans.DaoEdit txtRifNumero;
  private it.dao.beans.DaoEdit txtRifTesto;
  private it.dao.beans.DaoEdit txtTipoDato;
  // End of variables declaration//GEN-END:variables
}

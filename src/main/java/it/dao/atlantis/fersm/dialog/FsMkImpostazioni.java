/*
 * Settings window for XML passive-invoice processing, kept as one JSON document in the registry
 * record "FERSM_XML_IMPORT" (field RZ_VALORE). The mask's Load event parses that JSON into
 * p_impostazioni, fills the "TipoDato" field and draws the rate table. Add puts new
 * XML-rate-to-VAT-code rows into the "aliquote" section, and each row's link removes it. OK
 * rebuilds the "generale" section, writes the whole map back as JSON and closes only if saving
 * succeeds, while Cancel closes without saving. All steps share and change the single
 * p_impostazioni map, and nothing is stored until OK.
 */
package it.dao.atlantis.fersm.dialog;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import it.dao.atlantis.base.data.entity.BaEnCodiceIva;
import it.dao.atlantis.base.data.entity.BaEnRegistroAz;
import it.dao.beans.DaoButton;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoLabel;
import it.dao.beans.DaoMask;
import it.dao.beans.DaoTabbedPane;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;

import javax.swing.event.HyperlinkEvent;

public class FsMkImpostazioni extends javax.swing.JInternalFrame
  {

    /**
     * Top-level settings: "generale" maps "xml_fattura" to a map holding "tipo_dato"; "aliquote"
     * maps each row id to a map holding "aliq_xml" and "codiva". Values are LinkedHashMap because
     * that is the type Jackson builds for nested JSON objects.
     */
    private HashMap<String, LinkedHashMap<String, HashMap>> p_impostazioni = new HashMap<>();

    public FsMkImpostazioni()
      {
        initComponents();
        // Each row's delete link uses the row id as its href, so activating it removes that id
        // from "aliquote" and redraws the table.
        txtHtmlPanelCodiciIva.addHyperlinkListener((HyperlinkEvent e) ->
          {
            if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
              {
                // For HTML links in a JEditorPane the description is the href text, which here is
                // the row id written by renderTabellaAliquote.
                String riga = DaoString.getNotNullString(e.getDescription());
                p_impostazioni.get("aliquote").remove(riga);
                renderTabellaAliquote();
              }
          });
      }

    private void initComponents()
      {
        daoMask1 = new DaoMask();
        daoTabbedPane1 = new DaoTabbedPane();
        jPanel1 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        txtTipoDato = new DaoEdit();
        jLabel3 = new javax.swing.JLabel();
        jPanel3 = new javax.swing.JPanel();
        jScrollPane2 = new javax.swing.JScrollPane();
        txtHtmlPanelCodiciIva = new javax.swing.JEditorPane();
        cmdRigaAdd = new DaoButton();
        jLabel5 = new javax.swing.JLabel();
        txtCodIvaXml = new DaoEdit();
        jLabel9 = new javax.swing.JLabel();
        txtCodIva = new DaoEdit();
        lblDescCodIva = new DaoLabel();

        setIconifiable(true);
        setResizable(true);

        daoMask1.setContainerTitle("Impostazioni elaborazioni XML fattura passiva");
        // The listener forwards Cancel, Load and AfterOk; Load is what triggers reading the saved
        // settings.
        daoMask1.addDaoListener(new it.dao.beans.event.DaoMaskEventListener()
        {
          public void daoEventAfterSearch(it.dao.beans.event.DaoMaskEventAfterSearch evt)
          {
          }
          public void daoEventBeforeSearch(it.dao.beans.event.DaoMaskEventBeforeSearch evt)
          {
          }
          public void daoEventCancel(it.dao.beans.event.DaoMaskEventCancel evt)
          {
            daoMask1DaoEventCancel(evt);
          }
          public void daoEventLoad(it.dao.beans.event.DaoMaskEventLoad evt)
          {
            daoMask1DaoEventLoad(evt);
          }
          public void daoEventAfterOk(it.dao.beans.event.DaoMaskEventAfterOk evt)
          {
            daoMask1DaoEventAfterOk(evt);
          }
          public void daoEventBeforeOk(it.dao.beans.event.DaoMaskEventBeforeOk evt)
          {
          }
          public void daoEventReady(it.dao.beans.event.DaoMaskEventReady evt)
          {
          }
        });

        jLabel1.setText("Tipo Dato");

        // All-caps is turned off so the data type keeps its case as typed, because it is saved
        // exactly as entered apart from trimming.
        txtTipoDato.setAllCaps(false);
        txtTipoDato.setPlaceHolder("es.: IVA-ITA");

        jLabel3.setText("Selezione il valore del \"TipoDato\" dove trovare le aliquote iva Italia");

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(jLabel1)
                        .addGap(18, 18, 18)
                        .addComponent(txtTipoDato, javax.swing.GroupLayout.PREFERRED_SIZE, 300, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addComponent(jLabel3))
                .addContainerGap(415, Short.MAX_VALUE))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel3)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(txtTipoDato, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(235, Short.MAX_VALUE))
        );

        daoTabbedPane1.addTab("Principale", jPanel1);

        // The pane must stay non-editable, because Swing only fires hyperlink events from an HTML
        // pane that cannot be edited, and the delete links depend on them.
        txtHtmlPanelCodiciIva.setEditable(false);
        txtHtmlPanelCodiciIva.setContentType("text/html");
        jScrollPane2.setViewportView(txtHtmlPanelCodiciIva);

        cmdRigaAdd.setText("Aggiungi");
        cmdRigaAdd.addActionListener(new java.awt.event.ActionListener()
        {
          public void actionPerformed(java.awt.event.ActionEvent evt)
          {
            cmdRigaAddActionPerformed(evt);
          }
        });

        jLabel5.setText("Aliquota IVA su doc. XML");

        txtCodIvaXml.setAllCaps(false);
        // The XML rate is entered as a real-number percentage and read back with getDouble when a
        // row is added.
        txtCodIvaXml.setDataType("PERCENT");
        txtCodIvaXml.setKeyMaskType("NUMERIC_REAL");

        jLabel9.setText("Cod. Iva");

        // The code field searches with "COD_IVA" and is linked to lblDescCodIva through the
        // "COD_IVA_DEC" query, which places the label beside the code.
        txtCodIva.setIdSearch("COD_IVA");
        txtCodIva.setLinkComponent(new DaoLabel[] { lblDescCodIva });
        txtCodIva.setLinkQueryId("COD_IVA_DEC");
        // Length is fixed at 3 here instead of being taken from the database.
        txtCodIva.setMaxLength(3);
        txtCodIva.setMaxLengthFromDb(false);

        javax.swing.GroupLayout jPanel3Layout = new javax.swing.GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane2)
                    .addGroup(jPanel3Layout.createSequentialGroup()
                        .addGroup(jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel5)
                            .addComponent(jLabel9, javax.swing.GroupLayout.PREFERRED_SIZE, 74, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                            .addComponent(txtCodIva, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(txtCodIvaXml, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(lblDescCodIva, javax.swing.GroupLayout.DEFAULT_SIZE, 397, Short.MAX_VALUE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(cmdRigaAdd, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane2, javax.swing.GroupLayout.PREFERRED_SIZE, 199, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel5)
                    .addComponent(txtCodIvaXml, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel9)
                    .addComponent(txtCodIva, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblDescCodIva, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(cmdRigaAdd, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(26, 26, 26))
        );

        daoTabbedPane1.addTab("Impostazioni aliquote", jPanel3);

        javax.swing.GroupLayout daoMask1Layout = new javax.swing.GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        daoMask1Layout.setHorizontalGroup(
            daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(daoTabbedPane1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
        daoMask1Layout.setVerticalGroup(
            daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(daoTabbedPane1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );

        getContentPane().add(daoMask1, java.awt.BorderLayout.CENTER);

        pack();
      }

    private void daoMask1DaoEventCancel(it.dao.beans.event.DaoMaskEventCancel evt)
      {
        this.dispose();
      }

    private void daoMask1DaoEventLoad(it.dao.beans.event.DaoMaskEventLoad evt)
      {
        load();
      }

    private void daoMask1DaoEventAfterOk(it.dao.beans.event.DaoMaskEventAfterOk evt)
      {
        save();
      }

    private void cmdRigaAddActionPerformed(java.awt.event.ActionEvent evt)
      {
        aggiungiRiga();
      }

    /**
     * Reads the registry record and, if it exists, replaces p_impostazioni with the parsed JSON; a
     * missing record leaves the map empty and the table blank.
     */
    @SuppressWarnings(
            {"unchecked", "rawtypes"})
    private void load()
      {
        BaEnRegistroAz enReg = new BaEnRegistroAz("FERSM_XML_IMPORT");
        if (enReg.Exists())
          {
            String json = (String) enReg.GetField("RZ_VALORE", "");
            ObjectMapper mapper = new ObjectMapper();
            try
              {
                // readValue with HashMap.class yields a HashMap whose nested objects come back as
                // LinkedHashMap, which matches the declared value type of p_impostazioni.
                p_impostazioni = mapper.readValue(json, HashMap.class);

                // Each level is checked with containsKey, so a document without "generale" or
                // "xml_fattura" simply leaves the field empty.
                if (p_impostazioni.containsKey("generale"))
                  {
                    LinkedHashMap<String, HashMap> generale = p_impostazioni.get("generale");
                    if (generale.containsKey("xml_fattura"))
                      {
                        txtTipoDato.setValue(DaoString.getNotNullString(generale.get("xml_fattura").get("tipo_dato")));
                      }
                  }
                
                renderTabellaAliquote();

              } catch (IOException ex)
              {
                // A parse failure is reported in the main frame and leaves whatever p_impostazioni
                // held before.
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
              }
          }
      }

    /**
     * Rebuilds "generale" from the field, serializes the whole map and saves it. The window closes
     * only after a successful save, so on any error it stays open with the user's edits.
     */
    @SuppressWarnings(
            {"unchecked", "rawtypes"})
    private void save()
      {
        try
          {
            // A new "generale" map replaces the loaded one, so any keys it held other than
            // "xml_fattura" are not carried into the saved JSON. Other top-level sections such as
            // "aliquote" are kept.
            LinkedHashMap<String,HashMap> generale = new LinkedHashMap<>();
            HashMap xml = new HashMap();
            xml.put("tipo_dato", txtTipoDato.getString().trim());
            generale.put("xml_fattura", xml);
            p_impostazioni.put("generale", generale);

            ObjectMapper mapper = new ObjectMapper();
            // The complete map is written as one string, including all rows added or removed in
            // this session.
            String json = mapper.writeValueAsString(p_impostazioni);
            BaEnRegistroAz enReg = new BaEnRegistroAz("FERSM_XML_IMPORT");
            enReg.SetField("RZ_CODICE", "FERSM_XML_IMPORT");
            enReg.SetField("RZ_VALORE", json);

            // A false result from Save is turned into an exception so it reaches the same error
            // message as the other failures.
            if (!enReg.Save()) throw new Exception("Errore sul salvataggio impostazioni.");

            dispose();
          } catch (JsonProcessingException ex)
          {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
          } catch (Exception ex)
          {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
          }
      }

    /**
     * Adds one rate row under a newly generated id and clears the inputs. Only an empty code is
     * rejected; the rate is taken as entered, and nothing checks whether the same rate or code is
     * already present.
     */
    @SuppressWarnings(
            {"unchecked", "rawtypes"})
    private void aggiungiRiga()
      {
        Double aliqXml = txtCodIvaXml.getDouble();
        String codIva = txtCodIva.getString().trim();

        // The code is trimmed first, so a code made of blanks also counts as not set.
        if (codIva.equals(""))
          {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Codice IVA non impostato", 1, false, true);
            return;
          }

        // Creates the "aliquote" section the first time a row is added, for example when no record
        // was saved yet.
        if (p_impostazioni.get("aliquote") == null) p_impostazioni.put("aliquote", new LinkedHashMap<String, HashMap>());

        HashMap<String, Object> row = new HashMap<>();
        row.put("aliq_xml", aliqXml);
        row.put("codiva", codIva);
        // The id from DaoString.getAlfaNumUid(20) is both the map key and the href of the row's
        // delete link.
        p_impostazioni.get("aliquote").put(DaoString.getAlfaNumUid(20), row);

        // Inputs are reset to 0 and an empty code so the next row starts blank.
        txtCodIvaXml.setValue(0D);
        txtCodIva.setValue("");

        renderTabellaAliquote();
      }

    /**
     * Rebuilds the whole HTML table from "aliquote" in map order and puts it into the pane. Each
     * row has the XML rate, the VAT code, its description and a delete link.
     */
    @SuppressWarnings(
            {"unchecked", "rawtypes"})
    private void renderTabellaAliquote()
      {
        StringBuilder sb = new StringBuilder();
        // The grey table background shows between the white cells and acts as the grid lines.
        sb.append("<table width=\"100%\" style=\"border: 0px solid;background-color: #AAAAAA;font-family:verdana;font-size:9px\">");
        // Without an "aliquote" section the pane text is not touched. When the section exists but
        // is empty, for example after the last row is deleted, an empty table is set and the pane
        // clears.
        if (p_impostazioni.containsKey("aliquote"))
          {
            for (String key : p_impostazioni.get("aliquote").keySet())
              {
                HashMap<String, Object> row = p_impostazioni.get("aliquote").get(key);
                Double aliqIvaXml = DaoNumeric.toDouble(row.get("aliq_xml"));
                String codIva = DaoString.getNotNullString(row.get("codiva"));

                // "???" stays as the description when no VAT-code record exists for the stored
                // code.
                String desCodIva = "???";
                // Each row does its own lookup of the VAT code, so descriptions follow the current
                // code records rather than anything stored in the JSON.
                BaEnCodiceIva enCodIva = new BaEnCodiceIva(codIva);
                if (enCodIva.Exists()) desCodIva = (String) enCodIva.GetField("CI_DESCR","");

                sb.append("<tr>");
                sb.append("<td width=\"10%\" style=\"background-color: #FFFFFF;text-align:right\">").append(aliqIvaXml).append("</td>");
                sb.append("<td width=\"25%\" style=\"background-color: #FFFFFF\">").append(codIva).append("</td>");
                sb.append("<td width=\"55%\" style=\"background-color: #FFFFFF\">").append(desCodIva).append("</td>");
                sb.append("<td width=\"10%\" style=\"background-color: #FFFFFF\">");
                sb.append("<center><a href=\"" + key + "\">Canc.<a/></center>");
                sb.append("</td>");
                sb.append("</tr>");
              }
            sb.append("</table>");
            // The pane is replaced in full on each call, which is why adding and deleting both
            // just call this method again.
            txtHtmlPanelCodiciIva.setText(sb.toString());
          }
      }
    private DaoButton cmdRigaAdd;
    private DaoMask daoMask1;
    private DaoTabbedPane daoTabbedPane1;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JScrollPane jScrollPane2;
    private DaoLabel lblDescCodIva;
    private DaoEdit txtCodIva;
    private DaoEdit txtCodIvaXml;
    private javax.swing.JEditorPane txtHtmlPanelCodiciIva;
    private DaoEdit txtTipoDato;

  }

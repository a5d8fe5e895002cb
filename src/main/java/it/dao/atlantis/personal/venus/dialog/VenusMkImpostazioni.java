/*
 * Swing internal frame for editing a dated list of tax rates, each marked with or without nicotine
 * and carrying a tax value and a per-document value. The list is held in memory as a nested map
 * and stored as JSON in one company-register record keyed VENUS_IMPOST. The mask's load event
 * reads that JSON and renders it as an HTML table. The Add button appends a row and re-renders,
 * and clicking a row's "Canc." link removes it. The after-OK event sorts rows by start date,
 * re-keys them, writes the JSON back and closes the frame; cancel closes without saving.
 */
package it.dao.atlantis.personal.venus.dialog;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import it.dao.atlantis.base.data.entity.BaEnRegistroAz;
import it.dao.atlantis.personal.venus.util.TipoTassa;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.beans.DaoButton;
import it.dao.beans.DaoCombobox;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoMask;
import it.dao.beans.DaoTabbedPane;
import it.dao.beans.event.DaoMaskEventAfterOk;
import it.dao.beans.event.DaoMaskEventAfterSearch;
import it.dao.beans.event.DaoMaskEventBeforeOk;
import it.dao.beans.event.DaoMaskEventBeforeSearch;
import it.dao.beans.event.DaoMaskEventCancel;
import it.dao.beans.event.DaoMaskEventListener;
import it.dao.beans.event.DaoMaskEventLoad;
import it.dao.beans.event.DaoMaskEventReady;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.GroupLayout;
import javax.swing.JEditorPane;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

public class VenusMkImpostazioni extends JInternalFrame {

	/**
	 * Layout is "tasse" mapped to an ordered map from a generated 20-character id to a row map
	 * with keys tipo, importo, importo_doc and data. load() replaces the whole map with what
	 * Jackson parses.
	 */
	private HashMap<String, LinkedHashMap<String, HashMap>> p_impostazioni = new HashMap<String, LinkedHashMap<String, HashMap>>();
    /** Creates new form VenusMkImpostazioni */
    public VenusMkImpostazioni() {
    	
        initComponents();
 	  
        // Each rendered link's href is its row key, so the link description is the key to remove.
        // An unknown key leaves the map unchanged, and the table is then redrawn.
        txtHtmlPanelCodiciIva.addHyperlinkListener(new HyperlinkListener() {
		      public void hyperlinkUpdate(HyperlinkEvent e) {
		          if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
		                String riga = DaoString.getNotNullString(e.getDescription()); 
		                p_impostazioni.get("tasse").remove(riga);
		                renderTabellaTasse();
		          }
		      }
		  });
	}


    private void initComponents() {

        daoMask1 = new DaoMask();
        daoTabbedPane1 = new DaoTabbedPane();
        jPanel3 = new JPanel();
        jScrollPane2 = new JScrollPane();
        txtHtmlPanelCodiciIva = new JEditorPane();
        cmdRigaAdd = new DaoButton();
        jLabel1 = new JLabel();
        txtData = new DaoEdit();
        jLabel2 = new JLabel();
        txtTassa = new DaoEdit();
        jLabel3 = new JLabel();
        cmbNicotina = new DaoCombobox();
        jLabel4 = new JLabel();
        txtTassaDoc = new DaoEdit();

        setIconifiable(true);
        setResizable(true);

        daoMask1.setContainerTitle("Impostazioni tasse");
        // Only cancel, load and after-OK do anything; the other mask events are left empty.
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

        
        // JEditorPane fires hyperlink events only when it is not editable, so the delete links
        // depend on this setting.
        txtHtmlPanelCodiciIva.setEditable(false);
        txtHtmlPanelCodiciIva.setContentType("text/html"); 
        jScrollPane2.setViewportView(txtHtmlPanelCodiciIva);

        cmdRigaAdd.setText("Aggiungi");
        cmdRigaAdd.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdRigaAddActionPerformed(evt);
            }
        });

        jLabel1.setText("Data inizio");

        txtData.setDataType("DATE");
        txtData.setKeyMaskType("DATE");

        jLabel2.setText("Valore tassa");

        txtTassa.setDataType("NUMERIC_DECIMAL");
        txtTassa.setKeyMaskType("NUMERIC_REAL");
        // Tax values are entered as decimals with up to six places.
        txtTassa.setNumDecimal(6);
        
        jLabel3.setText("Nicotina");

        // The displayed Si/No choices map by position to the stored codes S/N, and S is what the
        // table labels "Con nicotina".
        cmbNicotina.setListData(new String[] {"Si","No"});
        cmbNicotina.setListValue(new String[] {"S","N"});

        jLabel4.setText("Tassa su doc.");

        txtTassaDoc.setDataType("NUMERIC_DECIMAL");
        txtTassaDoc.setKeyMaskType("NUMERIC_REAL");
        txtTassaDoc.setNumDecimal(6);
        
        // Places the HTML table on top, then one row with nicotine, start date, tax value and the
        // Add button, with the per-document tax field on a second row below.
        javax.swing.GroupLayout jPanel3Layout = new javax.swing.GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane2)
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel3Layout.createSequentialGroup()
                        .addComponent(jLabel3)
                        .addGap(45, 45, 45)
                        .addComponent(cmbNicotina, javax.swing.GroupLayout.DEFAULT_SIZE, 110, Short.MAX_VALUE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jLabel1)
                        .addGap(33, 33, 33)
                        .addComponent(txtData, javax.swing.GroupLayout.DEFAULT_SIZE, 109, Short.MAX_VALUE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel2)
                            .addComponent(jLabel4))
                        .addGap(28, 28, 28)
                        .addGroup(jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                     	.addGroup(jPanel3Layout.createSequentialGroup()
                            .addComponent(txtTassaDoc, GroupLayout.PREFERRED_SIZE, 114, GroupLayout.PREFERRED_SIZE).addGap(138, 138, 138))	
                        .addGroup(jPanel3Layout.createSequentialGroup()
                            .addComponent(txtTassa, GroupLayout.PREFERRED_SIZE, 114, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(cmdRigaAdd, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))))
                .addContainerGap())
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane2, GroupLayout.PREFERRED_SIZE, 199, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(cmbNicotina, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel1)
                    .addComponent(txtData, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel2)
                    .addComponent(txtTassa, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(cmdRigaAdd, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                    .addGroup(jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel4)
                    .addComponent(txtTassaDoc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        daoTabbedPane1.addTab("Impostazioni tasse", jPanel3);

        GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        daoMask1Layout.setHorizontalGroup(
            daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(daoTabbedPane1, GroupLayout.DEFAULT_SIZE, 813, Short.MAX_VALUE)
                .addContainerGap())
        );
        daoMask1Layout.setVerticalGroup(
            daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(daoTabbedPane1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );

        getContentPane().add(daoMask1, BorderLayout.CENTER);

        pack();
    }

    /**
     * Changes made since the last load are discarded; nothing is written to the register.
     */
    private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {
        dispose();
    }

    private void daoMask1DaoEventLoad(DaoMaskEventLoad evt) {
    	load();
    }

    private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {
    	save();
    }

    private void cmdRigaAddActionPerformed(ActionEvent evt) {
    	aggiungiRiga();
    }
    
    /**
     * If no VENUS_IMPOST record exists, the map stays empty and the panel is left blank.
     */
    private void load()
    {
		BaEnRegistroAz enReg = new BaEnRegistroAz("VENUS_IMPOST");
		
		if (enReg.Exists())
		{
			String json = (String)enReg.GetField("RZ_VALORE", "");
			
			ObjectMapper mapper = new ObjectMapper();

			try {
				// Jackson turns nested JSON objects into LinkedHashMaps, which keeps the declared
				// value type of the "tasse" entry valid after loading.
				p_impostazioni = mapper.readValue(json, HashMap.class);
				// Nothing is drawn if the stored JSON has no "tasse" entry.
				renderTabellaTasse();
				
			} catch (IOException ex) {
				// A parse failure shows the error and leaves the previous map in place.
				DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
			}
		}
    }
    
   
    private void save()
    {
		try
		{
			// Sorting runs only when at least one row has been added or loaded; otherwise the map
			// is saved as it is.
			if (p_impostazioni.containsKey("tasse"))
			{
				// riordino secondo data crescente
				ArrayList<TipoTassa> lista = new ArrayList<TipoTassa>();
				
				for (String key : p_impostazioni.get("tasse").keySet())
				{
					HashMap<String,Object> row = (HashMap<String,Object>)p_impostazioni.get("tasse").get(key);
					
					String     tipo     = DaoString.getNotNullString(row.get("tipo"));
					BigDecimal tassa    = DaoNumeric.toBigDecimal(row.get("importo"));
					BigDecimal tassaDoc = DaoNumeric.toBigDecimal(row.get("importo_doc"));
					// The date can arrive as a number from Jackson or as a long from aggiungiRiga,
					// and both are read through toLong as milliseconds since the epoch.
					Date       data     = new Date(DaoNumeric.toLong(row.get("data")).longValue());
					
					TipoTassa t = new TipoTassa(tipo, tassa, tassaDoc, data);
					
					lista.add(t);
				}
				
				// Orders rows by ascending start date, so the saved list runs from oldest to
				// newest.
				Collections.sort(lista, new Comparator<TipoTassa>() {
					@Override
					public int compare(TipoTassa t1, TipoTassa t2) {
						if (t1.data.getTime() > t2.data.getTime())
							return 1;
						
						return -1;
					}
				});
				
				// A LinkedHashMap is used so the saved JSON keeps the sorted order.
				Map<String, HashMap> sortedMap = new LinkedHashMap<String, HashMap>();
				
				for (TipoTassa t : lista)
				{
					HashMap<String,Object> row = new HashMap<String, Object>();

					row.put("tipo", t.tipo);
					// The date is stored here as a Date object. Jackson writes it as a millisecond
					// timestamp by default, so it reloads as a number, matching the form
					// aggiungiRiga stores.
					row.put("data", t.data);
					row.put("importo", t.tassa);
					row.put("importo_doc", t.tassaDoc);
					
					// Every save issues fresh row keys and drops the old ones; the keys only need
					// to be unique within one session.
					sortedMap.put(DaoString.getAlfaNumUid(20), row);
				}
				
				p_impostazioni.put("tasse", (LinkedHashMap<String, HashMap>) sortedMap);
			}
			
			ObjectMapper mapper = new ObjectMapper();
			
			String json = mapper.writeValueAsString(p_impostazioni);
			
			BaEnRegistroAz enReg = new BaEnRegistroAz("VENUS_IMPOST");
			enReg.SetField("RZ_CODICE", "VENUS_IMPOST");
			enReg.SetField("RZ_VALORE", json);
			// A failed save is turned into an exception so it reaches the catch below. dispose()
			// is then skipped and the frame stays open for a retry.
			if (!enReg.Save())
				throw new Exception("Errore sul salvataggio impostazioni.");
			
			dispose();
			
		} catch (JsonProcessingException ex) {
			DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
		} catch (Exception ex) {
			DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
		}
    }
    
    private void aggiungiRiga()
    {
    	// A nicotine choice and a start date are required; the two tax values are taken as they
    	// are, without checks.
    	String     tipoNicotina = DaoString.getNotNullString(cmbNicotina.getValue());
    	
    	if (tipoNicotina.equals(""))
    	{
			DaoSingletonObjectProvider.getJMainFrame().showMessage("Codiva tipo nicotina non impostato.", 1, false, true);
			return;
    	}
    	
    	if (txtData.getValue() == null)
    	{
			DaoSingletonObjectProvider.getJMainFrame().showMessage("Data inizio non impostata.", 1, false, true);
			return;
    	}
    	
		// The "tasse" map is created on the first add when load found none, so the render and the
		// delete link have something to work on.
		if (p_impostazioni.get("tasse") == null)
		{
			p_impostazioni.put("tasse", new LinkedHashMap<String, HashMap>());
		}
		
		HashMap<String,Object> row = new HashMap<String, Object>();
		
		row.put("tipo",        tipoNicotina);
		row.put("importo",     txtTassa.getDecimal());
		row.put("importo_doc", txtTassaDoc.getDecimal());
		// The date is kept as milliseconds since the epoch, the same numeric form that reloading
		// the saved JSON produces.
		row.put("data",        txtData.getDate().getTime());
		
		// A random 20-character key identifies the row and doubles as the href of its delete link.
		p_impostazioni.get("tasse").put(DaoString.getAlfaNumUid(20), row);
    
		// Sets the nicotine choice back to S, the tax value to zero and clears the date, ready for
		// the next row.
		cmbNicotina.setValue("S");
		txtTassa.setValue(new BigDecimal(java.math.BigInteger.ZERO));
		txtData.setValue(null);
		
		renderTabellaTasse();
    }
    
    /**
     * Builds one HTML table row per entry, in map order. The columns are the code, its label, the
     * tax, the per-document tax, the formatted start date and a delete link. Example: tipo "S"
     * with importo 0.000001 renders "S | Con nicotina | 0.000001 | ...".
     */
    private void renderTabellaTasse()
    {
		StringBuilder sb = new StringBuilder();

		sb.append("<table width=\"100%\" style=\"border: 0px solid;background-color: #AAAAAA;font-family:verdana;font-size:9px\">");
		
		
    	// When there is no "tasse" map, the panel is not touched at all. An empty map still
    	// renders, which is how deleting the last row clears the old rows.
    	if (p_impostazioni.containsKey("tasse"))
    	{
		    	
		    for(String key : p_impostazioni.get("tasse").keySet())
		    {
		    	HashMap<String,Object> row = (HashMap<String,Object>)p_impostazioni.get("tasse").get(key);
		    	
		    	String     tipo     = DaoString.getNotNullString(row.get("tipo"));
		    	BigDecimal tassa    = DaoNumeric.toBigDecimal(row.get("importo"));
		    	BigDecimal tassaDoc = DaoNumeric.toBigDecimal(row.get("importo_doc"));
		    	Date       data     = new Date(DaoNumeric.toLong(row.get("data")).longValue());
		    		       
				sb.append("<tr>");
					sb.append("<td width=\"10%\" style=\"background-color: #FFFFFF;text-align:left\">").append(tipo).append("</td>");
					// Any code other than "S", including an empty one, is labelled "Senza
					// nicotina".
					sb.append("<td width=\"35%\" style=\"background-color: #FFFFFF\">").append((tipo.equals("S") ? "Con nicotina" : "Senza nicotina")).append("</td>");
					// toPlainString avoids exponent notation, so a value such as 1E-6 shows as
					// 0.000001.
					sb.append("<td width=\"15%\" style=\"background-color: #FFFFFF;text-align:right\">").append(tassa.toPlainString()).append("</td>");
					sb.append("<td width=\"15%\" style=\"background-color: #FFFFFF;text-align:right\">").append(tassaDoc.toPlainString()).append("</td>");
					sb.append("<td width=\"15%\" style=\"background-color: #FFFFFF;text-align:right\">").append(UtSingletonObjectProvider.getDateFormatter().format(data)).append("</td>");
					// The href carries only the row key; the hyperlink listener passes it to
					// remove() unchanged.
					sb.append("<td width=\"10%\" style=\"background-color: #FFFFFF\">").append("<center><a href=\"" + key + "\">Canc.<a/></center>").append("</td>");
				sb.append("</tr>");
				
		    }

			sb.append("</table>");
		    
		    txtHtmlPanelCodiciIva.setText(sb.toString());
    	}
    }
    
    private DaoCombobox cmbNicotina;
    private DaoButton cmdRigaAdd;
    private DaoMask daoMask1;
    private DaoTabbedPane daoTabbedPane1;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JPanel jPanel3;
    private JScrollPane jScrollPane2;
    private DaoEdit txtData;
    private JEditorPane txtHtmlPanelCodiciIva;
    private DaoEdit txtTassa;
    private DaoEdit txtTassaDoc;
}

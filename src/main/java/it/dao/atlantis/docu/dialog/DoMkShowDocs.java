/*
 * Lists the documents linked to one registry record, which comes in through setAnag, in an upper
 * grid, and the attributes of the selected document in a lower grid, all inside a DaoMask internal
 * frame. When the mask fires its load event, both grids are set up, the linked documents are
 * fetched, and a selection listener fills the attribute grid for each selected row. Attribute
 * lists are cached per document code in p_dataAttr through a listener on the attribute model, so
 * p_keyAttr must be set before that model is refilled. Toolbar buttons open, mail, manage or
 * unlink the selected document, and dropping a registry record on the mask links it to the
 * selected document. setAnag has to be called before the load event, because the listing
 * dereferences the record.
 */
package it.dao.atlantis.docu.dialog;

import com.fasterxml.jackson.core.JsonProcessingException;

import it.dao.atlantis.docu.data.DoDaDocumento;
import it.dao.atlantis.docu.data.entity.DoEnDocumentoLink;
import it.dao.atlantis.docu.util.DoStaticFunction;
import it.dao.atlantis.util.App;
import it.dao.beans.DaoAnagrafica;
import it.dao.data.KeyValue;
import it.dao.table.DaoTableCellRenderer;
import it.dao.table.DaoVectorResultSetTableModel;
import it.dao.table.DaoVectorTableModel;
import it.dao.util.DaoList;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.util.DaoUtilAnag;
import it.dao.util.log.DaoLogger;

import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.io.IOException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.DefaultListSelectionModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import org.apache.log4j.Logger;

/**
 * Visualizza elenco documenti di un archivio con relativi attributi
 * 
 */
public class DoMkShowDocs extends javax.swing.JInternalFrame {

  /**
   * Model of the document grid: column 0 holds the document code, column 5 a date, and columns 8
   * to 10 are hidden, with column 10 holding the link id used by the remove button.
   */
  private DaoVectorResultSetTableModel p_modelDoc;
  /**
   * Model of the attribute grid, with two columns: attribute name and value.
   */
  private DaoVectorResultSetTableModel p_modelAttr;
  /**
   * Cache of attribute grid contents keyed by document code, filled with clones of p_modelAttr by
   * its model listener, so a document selected again is not reloaded.
   */
  private HashMap<Long, Object> p_dataAttr = new HashMap<>();
  /**
   * Document code whose attributes are in p_modelAttr; the model listener files snapshots under
   * this key, so it must be updated before the attribute model is refilled.
   */
  private Long p_keyAttr = 0L;
  /**
   * True until the first successful listing ends, so column widths and renderers are applied only
   * on that pass; later refills leave column settings alone.
   */
  private boolean p_gridSetup = true;
  /**
   * Record whose linked documents are listed; it must be non-null before the load event.
   */
  private DaoAnagrafica p_anag;
  private Logger p_log = new DaoLogger().getLogger(DoMkShowDocs.class);

  /**
   * Creates new form DoMkShowDocs
   */
  public DoMkShowDocs() {
    // Components are built first so that the mask toolbar exists before its button at index 1 is
    // relabelled below.
    initComponents();
// usa il bottone ricerca per visualizzare il documento
    JButton btnCerca = (JButton) daoMask1.getToolBar().getComponentAtIndex(1);
    btnCerca.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Visualizza"));
    // With no row selected, visualizzaDocumento does nothing, so this button is inert until a
    // document is chosen.
    btnCerca.addActionListener(new java.awt.event.ActionListener() {
      @Override
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        visualizzaDocumento();
      }
    });

  }

  /**
   * This method is called from within the constructor to initialize the form.
   */
  @SuppressWarnings("unchecked")
  // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
  private void initComponents() {

    // Anonymous DaoMask subclass that overrides drop, so records dragged onto the mask are routed
    // to eventDrop for linking.
    daoMask1 = new it.dao.beans.DaoMask() {
      public void drop(java.awt.dnd.DropTargetDropEvent evt) {
        eventDrop(evt);
      }
    };
    jSplitPane1 = new javax.swing.JSplitPane();
    jScrollPane1 = new javax.swing.JScrollPane();
    tblDoc = new it.dao.beans.DaoTable();
    jScrollPane2 = new javax.swing.JScrollPane();
    tblAttr = new it.dao.beans.DaoTable();

    setIconifiable(true);
    setMaximizable(true);
    setResizable(true);

    daoMask1.setContainerTitle(DaoSingletonObjectProvider.getLangUtil().getRes("Elenco documenti collegati"));
    daoMask1.setShowCancelButton(false);
    daoMask1.addDaoListener(new it.dao.beans.event.DaoMaskEventListener() {
      public void daoEventAfterSearch(it.dao.beans.event.DaoMaskEventAfterSearch evt) {
      }

      public void daoEventBeforeSearch(it.dao.beans.event.DaoMaskEventBeforeSearch evt) {
      }

      public void daoEventCancel(it.dao.beans.event.DaoMaskEventCancel evt) {
      }

      // All grid and button setup happens in daoMask1DaoEventLoad; nothing beyond the bare layout
      // exists before the mask loads.
      public void daoEventLoad(it.dao.beans.event.DaoMaskEventLoad evt) {
        daoMask1DaoEventLoad(evt);
      }

      // Confirming the mask closes this frame.
      public void daoEventAfterOk(it.dao.beans.event.DaoMaskEventAfterOk evt) {
        daoMask1DaoEventAfterOk(evt);
      }

      public void daoEventBeforeOk(it.dao.beans.event.DaoMaskEventBeforeOk evt) {
      }

      public void daoEventReady(it.dao.beans.event.DaoMaskEventReady evt) {
      }
    });

    // Documents sit on top and attributes below, with the divider starting 200 pixels down.
    jSplitPane1.setDividerLocation(200);
    jSplitPane1.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);

    tblDoc.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseClicked(java.awt.event.MouseEvent evt) {
        tblDocMouseClicked(evt);
      }
    });
    jScrollPane1.setViewportView(tblDoc);

    jSplitPane1.setLeftComponent(jScrollPane1);

    jScrollPane2.setViewportView(tblAttr);

    jSplitPane1.setRightComponent(jScrollPane2);

    javax.swing.GroupLayout daoMask1Layout = new javax.swing.GroupLayout(daoMask1.getContentPane());
    daoMask1.getContentPane().setLayout(daoMask1Layout);
    daoMask1Layout.setHorizontalGroup(
        daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jSplitPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 681, Short.MAX_VALUE)
    );
    daoMask1Layout.setVerticalGroup(
        daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jSplitPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 375, Short.MAX_VALUE)
    );

    getContentPane().add(daoMask1, java.awt.BorderLayout.CENTER);

    pack();
  }// </editor-fold>//GEN-END:initComponents

  private void daoMask1DaoEventAfterOk(it.dao.beans.event.DaoMaskEventAfterOk evt) {//GEN-FIRST:event_daoMask1DaoEventAfterOk
    dispose();
  }//GEN-LAST:event_daoMask1DaoEventAfterOk

  /**
   * Runs when the mask loads: it configures both grids and their models, lists the documents, then
   * registers the listeners and adds three toolbar buttons. The selection listener is added after
   * the first listing, so filling the document grid does not itself load attributes.
   */
  private void daoMask1DaoEventLoad(it.dao.beans.event.DaoMaskEventLoad evt) {//GEN-FIRST:event_daoMask1DaoEventLoad
// setup

    tblDoc.setRowSelectionAllowed(true);
    tblDoc.setColumnSelectionAllowed(false);
    tblDoc.getSelectionModel().setSelectionInterval(0, 0);
    tblDoc.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

    tblDoc.setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION);
    
// setup model
    p_modelDoc = new DaoVectorResultSetTableModel();
    // Eleven column names; the last three are blank and hidden by setDataDoc, and the code
    // elsewhere reads columns by these positions.
    p_modelDoc.setColumnsName(new String[]{
          DaoSingletonObjectProvider.getLangUtil().getRes("Codice"),
          DaoSingletonObjectProvider.getLangUtil().getRes("Cod. cat."),
          DaoSingletonObjectProvider.getLangUtil().getRes("Descrizione cat."),
          DaoSingletonObjectProvider.getLangUtil().getRes("Descrizione"),
          DaoSingletonObjectProvider.getLangUtil().getRes("File"),
          DaoSingletonObjectProvider.getLangUtil().getRes("Data"),
          DaoSingletonObjectProvider.getLangUtil().getRes("Note"),
          DaoSingletonObjectProvider.getLangUtil().getRes("Utente"),
          "",
          "",
          ""}
    );

    tblAttr.setRowSelectionAllowed(true);
    tblAttr.setColumnSelectionAllowed(false);
    tblAttr.getSelectionModel().setSelectionInterval(0, 0);
    tblAttr.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

    tblAttr.setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION);
    
// setup model
    p_modelAttr = new DaoVectorResultSetTableModel();
    p_modelAttr.setColumnsName(new String[]{
          DaoSingletonObjectProvider.getLangUtil().getRes("Attributo"),
          DaoSingletonObjectProvider.getLangUtil().getRes("Valore")}
    );

// elenca documenti collegati
    elencaDocumenti();

    ListSelectionModel cellSelectionModel = tblDoc.getSelectionModel();
    // With single selection, the first selected row is the only one; an empty selection leaves the
    // attribute grid as it is.
    cellSelectionModel.addListSelectionListener(new ListSelectionListener() {
      @Override
      public void valueChanged(ListSelectionEvent e) {
        int[] selRow = tblDoc.getSelectedRows();
        if (selRow != null && selRow.length > 0) {
          selectRigaDoc(selRow[0]);
        }
      }
    });
    // Each change to the attribute model replaces the cached snapshot for p_keyAttr with a clone
    // of the whole model, so the cache follows the current document.
    p_modelAttr.addTableModelListener(new TableModelListener() {
      @Override
      public void tableChanged(TableModelEvent e) {
        p_dataAttr.remove(p_keyAttr);
        if (!p_keyAttr.equals("")) {
          try {
            p_dataAttr.put(p_keyAttr, p_modelAttr.clone());
          } catch (CloneNotSupportedException ex) {
            // A failed clone is only logged and leaves no cache entry, so that document's
            // attributes are loaded again on its next selection.
            p_log.error(ex.getMessage());
          }
        }
      }
    });

// add bottone gestione
    JButton but = new JButton();
    but.setText("Apri gestione");
    but.setMaximumSize(new java.awt.Dimension(110, 32));
    but.setToolTipText("Apri archivio gestione documento");
    but.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_page_white_text_width.png")));
    daoMask1.addButton(but, true);
    but.addActionListener(new java.awt.event.ActionListener() {
      @Override
      public void actionPerformed(java.awt.event.ActionEvent e) {
        apriGestione();
      }
    });

// add bottone Invia email
    JButton butMail = new JButton();
    butMail.setText("Invia");
    butMail.setMaximumSize(new java.awt.Dimension(110, 32));
    butMail.setToolTipText("Invia documento per eMail");
    butMail.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/email_go.png")));
    daoMask1.addButton(butMail, true);
    butMail.addActionListener(new java.awt.event.ActionListener() {
      @Override
      public void actionPerformed(java.awt.event.ActionEvent e) {
        int[] selRow = tblDoc.getSelectedRows();
        if (selRow != null && selRow.length > 0) {
          // Column 0 of the selected row gives the code of the document to send.
          Long id = (Long) DaoNumeric.getNotNullNumber(p_modelDoc.getValueAt(tblDoc.getSelectedRow(), 0), 1);
          DoStaticFunction.showDocSendByMail(id);
        }
      }
    });

// add bottone rimuovi collegamento
    JButton butRemove = new JButton();
    butRemove.setText("Rimuovi collegamento");
    butRemove.setMaximumSize(new java.awt.Dimension(170, 32));
    butRemove.setToolTipText("Rimuove collegamento");
    butRemove.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/link_delete.png")));
    daoMask1.addButton(butRemove, true);
    butRemove.addActionListener(new java.awt.event.ActionListener() {
      @Override
      public void actionPerformed(java.awt.event.ActionEvent e) {
        int[] selRow = tblDoc.getSelectedRows();
        if (selRow != null && selRow.length > 0) {
          // The question is shown inside the main desktop pane; only a Yes answer removes the
          // link.
          if (JOptionPane.showInternalConfirmDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(), "Confermi rimozione collegamento?", "Domanda", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
            // Column 10, hidden in the grid, holds the id of the link record, not of the document.
            Long idLink = DaoNumeric.toLong(p_modelDoc.getValueAt(tblDoc.getSelectedRow(), 10));
            // The link entity is loaded by id, and TouchAnagrafica runs on it before Delete, while
            // the entity is still loaded.
            DoEnDocumentoLink docLink = App.DocumentoLink(idLink);
            docLink.TouchAnagrafica();
            docLink.Delete();

            // The reload runs with p_gridSetup already false, so column widths are not reapplied.
            elencaDocumenti();
          }
        }
      }
    });

  }//GEN-LAST:event_daoMask1DaoEventLoad

  /**
   * A double click opens the selected document, the same as the relabelled toolbar button.
   */
  private void tblDocMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_tblDocMouseClicked
    // visualizza 
    if (evt.getClickCount() == 2) {
      visualizzaDocumento();
    }
  }//GEN-LAST:event_tblDocMouseClicked

  /**
   * Imposta l'anagrafica di cui elencare i documenti collegati
   *
   * @param anag anagrafica a cui sono collegati i documenti
   */
  public void setAnag(DaoAnagrafica anag) {
    p_anag = anag;
  }

  /**
   * Fetches the documents linked to p_anag by the container's class name and the record key, fills
   * the document grid, and empties the attribute grid. Class.toString gives "class a.b.C", and
   * stripping the prefix leaves "a.b.C". A JSON error is shown as a warning and leaves p_gridSetup
   * true, so the next successful listing still sets up the columns.
   */
  private void elencaDocumenti() {
    try {
// documenti agganciati
      DaoList dlCur = DoStaticFunction.getArcDocs(p_anag.getContainer().getClass().toString().replaceFirst("class ", ""), p_anag.buildKey());
      setDataDoc(dlCur);
// attributi documenti agganciati
      setDataAttr(null);

      p_gridSetup = false;
    } catch (JsonProcessingException ex) {
      DaoSingletonObjectProvider.getJMainFrame().showMessage(ex.getMessage(), JOptionPane.WARNING_MESSAGE, false, false);
    }
  }

  /**
   * Loads the attributes of the document on the given row into the lower grid, from the cache when
   * present, otherwise from the data layer. p_keyAttr is set first so the attribute model listener
   * stores the result under this document's code.
   */
  private void selectRigaDoc(int row) {
// salva dati riga selezionata     
    long coddoc = (Long) DaoNumeric.getNotNullNumber(p_modelDoc.getValueAt(row, 0), 1);
// carica dati se non già presenti       
    p_keyAttr = coddoc;
    if (!p_dataAttr.containsKey(p_keyAttr)) {
      DoDaDocumento dataDoc = new DoDaDocumento();
      DaoList dl = dataDoc.loadAttributi(p_keyAttr, true);
      // The loaded list has four columns; naming them lets the next line keep just name and value,
      // in the order of the attribute grid.
      dl.setColumnName(new String[]{"DOA_NOME", "DCA_TIPO", "DOA_VALUE", "DCA_REQUIRED"});
      dl = dl.getDaoList(new String[]{"DOA_NOME", "DOA_VALUE"});

      setDataAttr(dl);

    } else {
      // The cached value is a clone of the attribute model, cast back to reach its row data.
      setDataAttr(((DaoVectorTableModel) p_dataAttr.get(p_keyAttr)).getData());
    }

  }

  // imposta dati e setup griglia documenti
  private void setDataDoc(Vector<Object[]> data) {
    // With no documents, the model gets one row holding a String array as long as the column name
    // list (11 nulls), and that row is removed from the vector once the table has the model.
    if (data != null && data.size() > 0) {
      p_modelDoc.setData(data);
      tblDoc.setModel(p_modelDoc);
    } else {
      Vector<Object[]> vt = new Vector<>();
      vt.add(new String[p_modelDoc.getColumnsName().length]);
      p_modelDoc.setData(vt);
      tblDoc.setModel(p_modelDoc);
      vt.remove(0);
    }
// larghezza
    if (p_gridSetup) {
      // Column 0, the document code, ends up with a minimum width of 50 pixels.
      tblDoc.getColumnModel().getColumn(0).setPreferredWidth(0);
      tblDoc.getColumnModel().getColumn(0).setMinWidth(0);
      tblDoc.getColumnModel().getColumn(0).setMinWidth(50);

      tblDoc.getColumnModel().getColumn(1).setPreferredWidth(80);

      tblDoc.getColumnModel().getColumn(2).setPreferredWidth(200);

      tblDoc.getColumnModel().getColumn(3).setPreferredWidth(200);

      tblDoc.getColumnModel().getColumn(4).setPreferredWidth(120);

// setup cell renderer
      DaoTableCellRenderer tbrDate = new DaoTableCellRenderer(daoMask1.getConnection());
      tbrDate.setColDataType("DATE");
      tbrDate.setSysSetupProvider(daoMask1.getSysSetupProvider());
      tblDoc.getColumnModel().getColumn(5).setPreferredWidth(80);
      tblDoc.getColumnModel().getColumn(5).setCellRenderer(tbrDate);

      tblDoc.getColumnModel().getColumn(6).setPreferredWidth(400);

      tblDoc.getColumnModel().getColumn(7).setPreferredWidth(60);

      // Columns 8 to 10 are collapsed to zero width; their values stay readable through the model,
      // as the remove button does with column 10.
      tblDoc.getColumnModel().getColumn(8).setMaxWidth(0);
      tblDoc.getColumnModel().getColumn(8).setMinWidth(0);
      tblDoc.getColumnModel().getColumn(8).setPreferredWidth(0);

      tblDoc.getColumnModel().getColumn(9).setMinWidth(0);
      tblDoc.getColumnModel().getColumn(9).setMaxWidth(0);
      tblDoc.getColumnModel().getColumn(9).setPreferredWidth(0);

      tblDoc.getColumnModel().getColumn(10).setMinWidth(0);
      tblDoc.getColumnModel().getColumn(10).setMaxWidth(0);
      tblDoc.getColumnModel().getColumn(10).setPreferredWidth(0);
    }
  }

  // imposta dati e setup griglia attributi
  private void setDataAttr(Vector<Object[]> data) {
    // Null, as passed by elencaDocumenti, or empty data gives the grid a placeholder row of two
    // nulls, which is removed again from the vector after the model is installed.
    if (data != null && data.size() > 0) {
      p_modelAttr.setData(data);
      tblAttr.setModel(p_modelAttr);
    } else {
      Vector<Object[]> vtCorpo = new Vector<>();
      vtCorpo.add(new String[p_modelAttr.getColumnsName().length]);
      p_modelAttr.setData(vtCorpo);
      tblAttr.setModel(p_modelAttr);
      vtCorpo.remove(0);
    }
// larghezza
    if (p_gridSetup) {
      tblAttr.getColumnModel().getColumn(0).setPreferredWidth(250);
      tblAttr.getColumnModel().getColumn(1).setPreferredWidth(350);
    }
  }

  /**
   * Opens the selected document by its code in column 0; with no selection nothing happens.
   */
  private void visualizzaDocumento() {
    int[] selRow = tblDoc.getSelectedRows();
    if (selRow != null && selRow.length > 0) {
      Long id = (Long) DaoNumeric.getNotNullNumber(p_modelDoc.getValueAt(tblDoc.getSelectedRow(), 0), 1);
      DoStaticFunction.showDocOpen(id);
    }
  }

  /**
   * Opens the document registry mask positioned by DO_CODICE, taken from column 0 of the selected
   * row; without a selection a localized warning is shown.
   */
  private void apriGestione() {
    if (tblDoc.getSelectedRow() > -1) {
      String classe = "it.dao.atlantis.docu.archivi.DoAnDocumenti";
      Hashtable<String, Object> keyValue = new Hashtable<>();
      keyValue.put("DO_CODICE", p_modelDoc.getValueAt(tblDoc.getSelectedRow(), 0));
      DaoUtilAnag.openAnag(classe, keyValue);
    } else {
      JOptionPane.showMessageDialog(DaoSingletonObjectProvider.getJMainFrame(), DaoSingletonObjectProvider.getLangUtil().getRes("Selezionare un documento"), DaoSingletonObjectProvider.getLangUtil().getRes("Attenzione"), JOptionPane.WARNING_MESSAGE);
    }

  }

  /**
   * Links a registry record dropped on the mask to the selected document, accepting only the
   * DaoAnagrafica flavor. The drop is reported complete before addLink runs, so a failed link
   * shows a warning without rejecting the drop. IO and flavor errors reject the drop, while a
   * NullPointerException shows the message "Record non caricato".
   */
  private void eventDrop(java.awt.dnd.DropTargetDropEvent evt) {

    if (tblDoc.getSelectedRow() > -1) {

      try {
        Transferable transferable = evt.getTransferable();
        if (transferable.isDataFlavorSupported(DaoAnagrafica.daoAnagraficaFlavor)) {
          evt.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);

          // The payload is a map with the keys class, key and anag_keys; a missing class or key
          // becomes a string through getNotNullString.
          HashMap<String, Object> anagData = (HashMap<String, Object>) transferable.getTransferData(DaoAnagrafica.daoAnagraficaFlavor);

          evt.getDropTargetContext().dropComplete(true);

          //recupera classe contenitore
          String classe = DaoString.getNotNullString(anagData.get("class"));
          //recupera key anagrafica
          String key = DaoString.getNotNullString(anagData.get("key"));
          // altre keys
          Vector<KeyValue> anagKeys = (Vector<KeyValue>) anagData.get("anag_keys");
          // aggiungi collegamento
          DoDaDocumento doc = new DoDaDocumento();
          if (doc.addLink((Long) DaoNumeric.getNotNullNumber(p_modelDoc.getValueAt(tblDoc.getSelectedRow(), 0), 1), classe, key, anagKeys)) {
            // Success goes to the main frame's message area, and failure to a modal warning.
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Collegamento creato", 3, false, true);
          } else {
            JOptionPane.showMessageDialog(DaoSingletonObjectProvider.getJMainFrame(), DaoSingletonObjectProvider.getLangUtil().getRes("Collegamento non creato!"), DaoSingletonObjectProvider.getLangUtil().getRes("Attenzione"), JOptionPane.WARNING_MESSAGE);
          }
        } else {
          evt.rejectDrop();
        }
      } catch (IOException e) {
        evt.rejectDrop();
      } catch (NullPointerException e) {
        JOptionPane.showMessageDialog(DaoSingletonObjectProvider.getJMainFrame(), DaoSingletonObjectProvider.getLangUtil().getRes("Record non caricato"), DaoSingletonObjectProvider.getLangUtil().getRes("Attenzione"), JOptionPane.WARNING_MESSAGE);
      } catch (UnsupportedFlavorException e) {
        evt.rejectDrop();
      }
    } else {
      // Without a selected document, nothing is read from the drop.
      JOptionPane.showMessageDialog(DaoSingletonObjectProvider.getJMainFrame(), DaoSingletonObjectProvider.getLangUtil().getRes("Selezionare un documento"), DaoSingletonObjectProvider.getLangUtil().getRes("Attenzione"), JOptionPane.WARNING_MESSAGE);
    }

  }

  // Variables declaration - do not modify//GEN-BEGIN:variables
  private it.dao.beans.DaoMask daoMask1;
  private javax.swing.JScrollPane jScrollPane1;
  private javax.swing.JScrollPane jScrollPane2;
  private javax.swing.JSplitPane jSplitPane1;
  private it.dao.beans.DaoTable tblAttr;
  private it.dao.beans.DaoTable tblDoc;
  // End of variables declaration//GEN-END:variables
}

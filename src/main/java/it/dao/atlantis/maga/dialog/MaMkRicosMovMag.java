/*
 * Modal dialog that rebuilds warehouse movements from the documents issued and received since the
 * last warehouse close. The load event fills the shared state: the close date (FS_STORMAG, or 1
 * January 1980 when unset), the company filter and the schema container. Pressing OK runs a
 * SwingWorker that deletes MOV_MAG rows dated after that date. It then calls elaboraDocumento once
 * per document type, which reads headers and body lines, can recompute base-unit quantities, and
 * writes movements and kit movements. The load event must run before OK, because every query uses
 * its fields. On success the dialog opens MaMkRicosSaldi and closes.
 */
package it.dao.atlantis.maga.dialog;

import it.dao.atlantis.base.proc.doc.BaPrGestKit;
import it.dao.atlantis.maga.data.MaDaMovMag;
import it.dao.atlantis.maga.data.entity.MaEnArticolo;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.atlantis.util.UtUtilMag;
import it.dao.beans.DaoCheckbox;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoMask;
import it.dao.beans.event.DaoMaskEventAfterOk;
import it.dao.beans.event.DaoMaskEventCancel;
import it.dao.beans.event.DaoMaskEventLoad;
import it.dao.data.DaoQuery;
import it.dao.data.DaoQueryDML;
import it.dao.data.DatabaseManager;
import it.dao.data.FieldValue;
import it.dao.data.KeyValue;
import it.dao.frame.DaoModalInternalFrame;
import it.dao.schema.DaoApplicationSchemaContainer;
import it.dao.schema.DaoSchemaTable;
import it.dao.util.DaoList;
import it.dao.util.DaoListDb;
import it.dao.util.DaoMath;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Types;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

public class MaMkRicosMovMag extends DaoModalInternalFrame {
  
  /**
   * Cut-off date set by the load event. The delete and the header query both use strict
   * greater-than, so documents dated exactly on this day keep their existing movements and are not
   * reprocessed.
   */
  private Date p_dtChiusMag = null;
  /**
   * Company filter taken from the mask's setup filter. It is the first parameter of every query
   * here and a key of each body-line update.
   */
  private String p_ditta = "";
  /**
   * Resolved on load from the mask's connection. elaboraDocumento reads the body-table schema from
   * it and passes it to the movement writer.
   */
  private DaoApplicationSchemaContainer p_schemaContainer;
  /**
   * Stores "S" when checked and "N" when not. elaboraDocumento compares its value with "S" to
   * decide whether to recompute base-unit quantities.
   */
  private DaoCheckbox chkRicalcUMB;
  private DaoMask daoMask1;
  private javax.swing.JLabel jLabel1;
  private javax.swing.JLabel jLabel2;
  private javax.swing.JLabel jLabel3;
  private javax.swing.JLabel jLabel4;
  private javax.swing.JLabel jLabel5;
  private javax.swing.JLabel jLabel6;
  private javax.swing.JPanel jPanel1;
  private javax.swing.JPanel jPanel2;
  private DaoEdit txtDataElab;
  private DaoEdit txtDataMag;
  private DaoEdit txtTipoDoc;
  
  /**
   * The fields above keep their defaults until the mask fires its load event.
   */
  public MaMkRicosMovMag() {
    initComponents();
    setModal(true);
  }
  
  @SuppressWarnings("unchecked")
  private void initComponents() {
    daoMask1 = new DaoMask();
    jLabel1 = new javax.swing.JLabel();
    jLabel2 = new javax.swing.JLabel();
    jLabel3 = new javax.swing.JLabel();
    jPanel1 = new javax.swing.JPanel();
    jLabel4 = new javax.swing.JLabel();
    txtDataMag = new DaoEdit();
    jPanel2 = new javax.swing.JPanel();
    jLabel5 = new javax.swing.JLabel();
    txtDataElab = new DaoEdit();
    jLabel6 = new javax.swing.JLabel();
    txtTipoDoc = new DaoEdit();
    chkRicalcUMB = new DaoCheckbox();

    daoMask1.setContainerTitle("Ricostruzione movimenti di magazzino");
    daoMask1.setShowTopBar(false);
    // Only the Cancel, Load and AfterOk events are forwarded to handlers; the other four callbacks
    // do nothing.
    daoMask1.addDaoListener(new it.dao.beans.event.DaoMaskEventListener() {
      @Override
      public void daoEventAfterSearch(it.dao.beans.event.DaoMaskEventAfterSearch evt) {
      }
      @Override
      public void daoEventBeforeSearch(it.dao.beans.event.DaoMaskEventBeforeSearch evt) {
      }
      @Override
      public void daoEventCancel(it.dao.beans.event.DaoMaskEventCancel evt) {
        daoMask1DaoEventCancel(evt);
      }
      @Override
      public void daoEventLoad(it.dao.beans.event.DaoMaskEventLoad evt) {
        daoMask1DaoEventLoad(evt);
      }
      @Override
      public void daoEventAfterOk(it.dao.beans.event.DaoMaskEventAfterOk evt) {
        daoMask1DaoEventAfterOk(evt);
      }
      @Override
      public void daoEventBeforeOk(it.dao.beans.event.DaoMaskEventBeforeOk evt) {
      }
      @Override
      public void daoEventReady(it.dao.beans.event.DaoMaskEventReady evt) {
      }
    });

    jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
    jLabel1.setText("La procedura cancella tutti i movimenti di magazzino dalla data di ultima");

    jLabel2.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
    jLabel2.setText("storicizzazione magazzino e li ricrea leggendo tutti i documenti emessi e");

    jLabel3.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
    jLabel3.setText("ricevuti da quella data in avanti.");

    jPanel1.setBorder(javax.swing.BorderFactory.createTitledBorder(""));

    jLabel4.setText("Data ultima storicizzazione magazzino");

    // The close date is shown read-only; the user sees it but cannot change it.
    txtDataMag.setDataType("DATE");
    txtDataMag.setEditable(false);

    javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
    jPanel1.setLayout(jPanel1Layout);
    jPanel1Layout.setHorizontalGroup(
      jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(jPanel1Layout.createSequentialGroup()
        .addContainerGap()
        .addComponent(jLabel4)
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 98, Short.MAX_VALUE)
        .addComponent(txtDataMag, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
        .addContainerGap())
    );
    jPanel1Layout.setVerticalGroup(
      jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(jPanel1Layout.createSequentialGroup()
        .addContainerGap()
        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
          .addComponent(jLabel4)
          .addComponent(txtDataMag, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
        .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
    );

    jPanel2.setBorder(javax.swing.BorderFactory.createTitledBorder("Progressione elaborazione"));

    jLabel5.setText("Data");

    txtDataElab.setDataType("DATE");
    txtDataElab.setEditable(false);

    jLabel6.setText("Tipo documento");

    txtTipoDoc.setEditable(false);

    javax.swing.GroupLayout jPanel2Layout = new javax.swing.GroupLayout(jPanel2);
    jPanel2.setLayout(jPanel2Layout);
    jPanel2Layout.setHorizontalGroup(
      jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(jPanel2Layout.createSequentialGroup()
        .addContainerGap()
        .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
          .addComponent(jLabel6)
          .addComponent(jLabel5))
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 128, Short.MAX_VALUE)
        .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
          .addComponent(txtDataElab, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addComponent(txtTipoDoc, javax.swing.GroupLayout.PREFERRED_SIZE, 193, javax.swing.GroupLayout.PREFERRED_SIZE))
        .addContainerGap())
    );
    jPanel2Layout.setVerticalGroup(
      jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(jPanel2Layout.createSequentialGroup()
        .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
          .addComponent(jLabel5)
          .addComponent(txtDataElab, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
          .addComponent(jLabel6)
          .addComponent(txtTipoDoc, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
        .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
    );

    chkRicalcUMB.setText("Ricalcola quantit\u00e0 UMB su documenti");
    // These are the strings chkRicalcUMB.getValue() returns, and they are tested in
    // elaboraDocumento.
    chkRicalcUMB.setValueSelected("S");
    chkRicalcUMB.setValueUnselected("N");

    javax.swing.GroupLayout daoMask1Layout = new javax.swing.GroupLayout(daoMask1.getContentPane());
    daoMask1.getContentPane().setLayout(daoMask1Layout);
    daoMask1Layout.setHorizontalGroup(
      daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(daoMask1Layout.createSequentialGroup()
        .addContainerGap()
        .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
          .addComponent(jPanel2, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
          .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
          .addComponent(jLabel2, javax.swing.GroupLayout.DEFAULT_SIZE, 446, Short.MAX_VALUE)
          .addComponent(jLabel1, javax.swing.GroupLayout.DEFAULT_SIZE, 446, Short.MAX_VALUE)
          .addComponent(jLabel3, javax.swing.GroupLayout.DEFAULT_SIZE, 446, Short.MAX_VALUE)
          .addComponent(chkRicalcUMB, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        .addContainerGap())
    );
    daoMask1Layout.setVerticalGroup(
      daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(daoMask1Layout.createSequentialGroup()
        .addContainerGap()
        .addComponent(jLabel1)
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(jLabel2)
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(jLabel3)
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(jPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(jPanel2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
        .addComponent(chkRicalcUMB, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
        .addContainerGap())
    );

    getContentPane().add(daoMask1, java.awt.BorderLayout.CENTER);

    setBounds(0, 0, 486, 330);
  }
  
  /**
   * Reads the last close date from the FS_STORMAG field of the EnFissi object. When that field is
   * null it falls back to 1980-01-01 00:00:00, so in practice every document after that date is
   * rebuilt.
   */
  private void daoMask1DaoEventLoad(DaoMaskEventLoad evt) {
    Date dt = (Date)UtSingletonObjectProvider.getEnFissi().GetField("FS_STORMAG");
    if (dt == null) {
      Calendar cal = Calendar.getInstance();
      cal.set(1980, Calendar.JANUARY, 1, 0, 0, 0);
      dt = cal.getTime();
    }
    txtDataMag.setValue(dt);
    // The same date goes both to the display field and to p_dtChiusMag, which the worker reads.
    p_dtChiusMag = dt;
    p_ditta = daoMask1.getSetupFilter();
    // This uses the mask's connection only to look up the schema; the rebuild itself runs on its
    // own connection.
    p_schemaContainer = DaoSingletonObjectProvider.getApplicationSchemaContainer(daoMask1.getConnection());
  }
  
  private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {
	  // The OK confirmation starts the whole rebuild; no other path calls ricostruzione.
	  ricostruzione();
  }
  
  private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {
	  dispose();
  }
  
  /**
   * OK is disabled before execute and re-enabled in done, so a second press cannot start another
   * run while one is in progress.
   */
  private void ricostruzione() {
    SwingWorker<Object, Object> worker = new SwingWorker<Object, Object>() {
      @Override
      protected Object doInBackground() throws Exception {
        // The connection is separate from the mask's and is closed by try-with-resources. The
        // finally block calls removeEnFissi whether the run ends normally or by exception.
        try (Connection conn = DatabaseManager.getConnection()) {
          
          // Cancella i movimenti di magazzino successivi alla data di storicizzazione
          DaoQuery del = new DaoQuery(conn, "DELETE FROM MOV_MAG WHERE MM_FILTER=? AND MM_DATDOC > ? ");
          // The delete binds the company filter and the close date, matching the header query's
          // filter and strict date comparison.
          del.addParameter(1, p_ditta);
          del.addParameter(2, p_dtChiusMag, Types.DATE);
          del.executeCommand();
          
          // Elimina spazi iniziali e finali dai codici articolo
          UtUtilMag.trimCodArt(conn);
          
          // Data module movmag
          MaDaMovMag mm = new MaDaMovMag(conn, p_ditta);
    
          // DDT IN/OUT, FATT IN/OUT, DOC MAG, ORDFOR, IMP CLI, POS
          txtTipoDoc.setValue("DDT_OUT");
          // Document types run in this fixed order. Each type is processed fully, in date order,
          // before the next starts, so movements are not written in one overall date order across
          // types.
          elaboraDdtOut(conn, mm, "DDT_OUT");
          txtTipoDoc.setValue("DDT_IN");
          elaboraDdtIn(conn, mm, "DDT_IN");
          txtTipoDoc.setValue("FATT_OUT");
          elaboraFattOut(conn, mm, "FATT_OUT");
          txtTipoDoc.setValue("FATT_IN");
          elaboraFattIn(conn, mm, "FATT_IN");
          txtTipoDoc.setValue("DOC_MAG");
          elaboraDocMag(conn, mm, "DOC_MAG");
          txtTipoDoc.setValue("ORD_FOR");
          elaboraOrdFor(conn, mm, "ORD_FOR");
          txtTipoDoc.setValue("IMP_CLI");
          elaboraImpCli(conn, mm, "IMP_CLI");
          txtTipoDoc.setValue("POS");
          elaboraPos(conn, mm, "POS");
          
        }
        finally {
          UtSingletonObjectProvider.removeEnFissi();
        }
        return null;
      }
      
      @Override
      protected void done() {
        // done runs on the event thread after success or exception alike; doInBackground errors
        // are read through get(), and the completion message and the balance rebuild launch
        // follow only on success.
        daoMask1.getOkButton().setEnabled(true);
        // get() rethrows any exception from doInBackground wrapped by SwingWorker. The message
        // shown is that wrapper's message, and the return skips the completion message and the
        // balance rebuild.
        try {
          get();
        } catch (Exception e) {
          JOptionPane.showMessageDialog(
            daoMask1.getMainFrame(),
            e.getMessage(),
            "Errore",
            JOptionPane.ERROR_MESSAGE);
          return;
        }
        JOptionPane.showMessageDialog(
          daoMask1.getMainFrame(),
          "Operazione terminata.\nE' necessario eseguire la ricostruzione dei saldi.",
          "Informazioni",
          JOptionPane.INFORMATION_MESSAGE);
        // The balance rebuild dialog is launched by class name on the same desktop pane before
        // this dialog disposes itself.
        daoMask1.getMainFrame().launchClass(daoMask1.getMainFrame().getDesktopPane(), "it.dao.atlantis.maga.dialog.MaMkRicosSaldi");
        dispose();
      }
      
      private void elaboraDdtIn(Connection conn, MaDaMovMag mm, String tipo) {
        // Each helper passes its type name together with that name plus "_CORPO" as the body table
        // and the same name again as the main table for kit processing.
        elaboraDocumento(conn, mm, tipo, "DDT_IN_CORPO", "DDT_IN");
      }
      
      private void elaboraDdtOut(Connection conn, MaDaMovMag mm, String tipo) {
    	  elaboraDocumento(conn, mm, tipo, "DDT_OUT_CORPO", "DDT_OUT");
      }
      
      private void elaboraPos(Connection conn, MaDaMovMag mm, String tipo) {
    	  elaboraDocumento(conn, mm, tipo, "POS_CORPO", "POS");
      }
      
      private void elaboraDocMag(Connection conn, MaDaMovMag mm, String tipo) {
    	  elaboraDocumento(conn, mm, tipo, "DOC_MAG_CORPO", "DOC_MAG");
      }
      
      private void elaboraFattIn(Connection conn, MaDaMovMag mm, String tipo) {
    	  DaoSingletonObjectProvider.getJMainFrame().showMessage("Tipo non implementato: "+tipo, JOptionPane.INFORMATION_MESSAGE, false, true);
      }
      
      private void elaboraFattOut(Connection conn, MaDaMovMag mm, String tipo) {
    	  elaboraDocumento(conn, mm, tipo, "FATT_OUT_CORPO", "FATT_OUT");
      }
      
      private void elaboraImpCli(Connection conn, MaDaMovMag mm, String tipo) {
    	  elaboraDocumento(conn, mm, tipo, "IMP_CLI_CORPO", "IMP_CLI");
      }
      
      private void elaboraOrdFor(Connection conn, MaDaMovMag mm, String tipo) {
          elaboraDocumento(conn, mm, tipo, "ORD_FOR_CORPO", "ORD_FOR");
        }
      
    };
    daoMask1.getOkButton().setEnabled(false);
    worker.execute();
  }
  
  /**
   * Processes all headers of one document type dated after the close date. For each header it
   * loads the body lines, optionally rewrites DCCO_QTA_UMB, then writes warehouse movements and
   * kit movements for that document. The result is true unless a movement or kit call returns
   * false; a false does not stop the loop.
   */
  private boolean elaboraDocumento(Connection conn, MaDaMovMag mm, String tipo, String tableCorpo, String mainTable) {
    boolean result = true;
    StringBuilder sb = new StringBuilder();
    sb.append("SELECT ");
    sb.append("DC_ESERCIZIO, ");
    sb.append("DC_NUMDOC, ");
    sb.append("DC_SERIEDOC, ");
    sb.append("DC_SOGGETTO,");
    sb.append("DC_DATDOC, ");
    // DOC_MAG always yields the constant 'S' in this column. The other types read it from their
    // _SPEC table.
    sb.append(tipo.equals("DOC_MAG") ? "'S' AS DCS_SCAMAG " : "DCS_SCAMAG ");
    sb.append("FROM ").append(tipo).append(" ");
    // A LEFT JOIN keeps headers that have no _SPEC row; for them DCS_SCAMAG comes back null.
    sb.append("LEFT JOIN ").append(tipo).append("_SPEC ON DC_FILTER = DCS_FILTER AND DC_NUMDOC = DCS_NUMDOC ");
    sb.append("AND DC_SERIEDOC = DCS_SERIEDOC AND DC_ESERCIZIO = DCS_ESERCIZIO ");
    sb.append("WHERE ");
    sb.append("DC_FILTER=? AND ");
    // A strict comparison, matching the delete in doInBackground.
    sb.append("DC_DATDOC>? ");
    // Ordering by date makes the progress field advance monotonically and writes movements in date
    // order within this type.
    sb.append("ORDER BY DC_DATDOC");
    DaoQuery dq = new DaoQuery(conn, sb.toString());
    dq.addParameter(1, p_ditta);
    // Unlike the delete, this date parameter is bound without an explicit SQL type.
    dq.addParameter(2, p_dtChiusMag);
    
    ResultSet rs = dq.executeQuery();
    // When the query yields no result set, nothing is processed and the method returns true.
    if (rs != null) {
      DaoList dl = new DaoListDb(rs);
      int nRow = dl.size();
      
      // The body-table schema is fetched once per type and reused for every document of that type.
      DaoSchemaTable schema = p_schemaContainer.getSchemaContainer().getTable(tableCorpo);
      
      int idxEser = dl.getColumnIndex("DC_ESERCIZIO");
      int idxNumDoc = dl.getColumnIndex("DC_NUMDOC");
      int idxSerie = dl.getColumnIndex("DC_SERIEDOC");
      int idxSogg = dl.getColumnIndex("DC_SOGGETTO");
      int idxDatDoc = dl.getColumnIndex("DC_DATDOC");
      @SuppressWarnings("unused")
      int idxScaMag = dl.getColumnIndex("DCS_SCAMAG");
      
      for (int z = 0; z < nRow; z++) {
    	  
    	// Prendo i dati per referenziare il documento
        String codSogg = DaoString.getNotNullString(dl.getValue(z, idxSogg)).trim();
        String numDoc = DaoString.getNotNullString(dl.getValue(z, idxNumDoc)).trim();
        String serieDoc = DaoString.getNotNullString(dl.getValue(z, idxSerie)).trim();
        String eserDoc = DaoString.getNotNullString(dl.getValue(z, idxEser)).trim();
        
        // Imposta il soggetto nel data module e mostra la data in elaborazione
        mm.setSoggettoMovimentiMagazzino(codSogg);
        // The progress field shows the date of the document now being processed.
        txtDataElab.setValue(dl.getValue(z, idxDatDoc));
        
        // Prendo il corpo del documento
        DaoQuery dqCorpo = new DaoQuery(conn, "SELECT * FROM "+tableCorpo
            +" WHERE DCCO_FILTER=? AND DCCO_ESERCIZIO=? AND DCCO_NUMDOC=? AND DCCO_SERIEDOC=? ");
        dqCorpo.addParameter(1, p_ditta);
        dqCorpo.addParameter(2, eserDoc);
        dqCorpo.addParameter(3, numDoc);
        dqCorpo.addParameter(4, serieDoc);
        ResultSet rsCorpo = dqCorpo.executeQuery();
        if (rsCorpo != null) {
          DaoList dlCorpo = new DaoListDb(rsCorpo);
          
          // Ricalcolo qta UMB
          if (chkRicalcUMB.getValue().equals("S")) {
            int nRighe = dlCorpo.size();
            for (int kk = 0; kk < nRighe; kk++) {
              String codArt = DaoString.getNotNullString(dlCorpo.getValue(kk, "DCCO_CODART")).trim();
              String um = DaoString.getNotNullString(dlCorpo.getValue(kk, "DCCO_UM")).trim();
              String umUmb = DaoString.getNotNullString(dlCorpo.getValue(kk, "DCCO_UM_UMB")).trim();
              Double qta = DaoNumeric.toDouble(dlCorpo.getValue(kk, "DCCO_QTA"));
              Double qtaUmb = DaoNumeric.toDouble(dlCorpo.getValue(kk, "DCCO_QTA_UMB"));
              Integer nRiga = DaoNumeric.toInteger(dlCorpo.getValue(kk, "DCCO_RIGA"));
              MaEnArticolo enArt = new MaEnArticolo(conn, codArt);
              if (enArt.Exists() && enArt.GetField("AR_ARTDESCR","N").equals("N")) {
                  // When the line's unit equals its base-unit column or the article's own AR_UM,
                  // the base quantity is the line quantity, e.g. 10 PZ on a PZ article gives 10.
                  if (um.equals(umUmb) || enArt.GetField("AR_UM","").equals(um)) {
                  qtaUmb = qta;
                } else {
                  // Otherwise the article's conversion row for the line's unit supplies a divisor
                  // and a number of decimals. For example, qta 24 with AU_COEFF 12 and AU_NDEC 2
                  // gives 2.00. With no ART_UM row, qtaUmb keeps the value already stored on the
                  // line.
                  DaoQuery dqUm = new DaoQuery(conn, "SELECT AU_COEFF, AU_NDEC FROM ART_UM "
                      + "WHERE AU_FILTER=? AND AU_CODICE=? AND AU_UM=? ");
                  dqUm.addParameter(1, p_ditta);
                  dqUm.addParameter(2, codArt);
                  dqUm.addParameter(3, um);
                  Object[] rowUm = dqUm.getRow();
                  if (rowUm != null) {
                    qtaUmb = DaoMath.round(qta / DaoNumeric.toDouble(rowUm[0]), DaoNumeric.toInteger(rowUm[1]));
                  }
                }
                // A second rounding to the system quantity decimals applies to every branch,
                // including the case where qtaUmb equals qta.
                qtaUmb = DaoMath.round(qtaUmb, daoMask1.getSysSetupProvider().getNumDecimalQta());
                // The in-memory row is updated too, because scriviMovMagDaDocumenti reads dlCorpo
                // rather than the table. Without this, the movement would use the old quantity.
                dlCorpo.setValue(kk, "DCCO_QTA_UMB", qtaUmb);
                // The update keys on the full line identity, including DCCO_RIGA, so only this
                // body line changes.
                DaoQueryDML dqUpd = new DaoQueryDML(conn, tableCorpo);
                dqUpd.addKey(new KeyValue("DCCO_FILTER", Types.VARCHAR, p_ditta));
                dqUpd.addKey(new KeyValue("DCCO_NUMDOC", Types.VARCHAR, numDoc));
                dqUpd.addKey(new KeyValue("DCCO_SERIEDOC", Types.VARCHAR, serieDoc));
                dqUpd.addKey(new KeyValue("DCCO_ESERCIZIO", Types.VARCHAR, eserDoc));
                dqUpd.addKey(new KeyValue("DCCO_RIGA", Types.INTEGER, nRiga));
                dqUpd.addField(new FieldValue("DCCO_QTA_UMB", Types.DOUBLE, qtaUmb));
                dqUpd.executeUpdate();
              }
            }
          }

          // genera il movimento di magazzino per ogni singolo documento
          result &= mm.scriviMovMagDaDocumenti(dlCorpo, schema, tipo, false);
          
          // Genera il movimento per i kit (esplosi)
          BaPrGestKit gk = new BaPrGestKit(conn, p_ditta);
          // Kit movements are located by the main table name and the document key taken from the
          // header row.
          result &= gk.processMovMagKit(codSogg, numDoc, serieDoc, eserDoc, mainTable);
          
        }
        // The body query is closed per document even when it returned no result set.
        dqCorpo.close();        
      }
    }
    // The header query is closed once, after every document of this type has been processed.
    dq.close();
    return result;
  }
  
}

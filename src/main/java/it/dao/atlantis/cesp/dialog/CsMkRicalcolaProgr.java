/*
 * Rebuilds the CESP_PROGR rows for one chosen exercise, or for every exercise that appears in
 * movements or in CESP_PROGR. On load, the exercise field is preset from the main frame. The
 * checkbox switches that field between enabled and required, and disabled and optional. The
 * before-OK handler refuses to go on when the parameters record is missing or the field holds the
 * consolidated exercise. The after-OK handler starts a SwingWorker that uses a single transaction:
 * it deletes and rebuilds the rows exercise by exercise, then commits or rolls back. Errors come
 * back through done() and are shown as a message.
 */
package it.dao.atlantis.cesp.dialog;

import it.dao.atlantis.Main;
import it.dao.atlantis.cesp.data.entity.CsEnMovim;
import it.dao.atlantis.cesp.data.entity.CsEnParametri;
import it.dao.atlantis.cesp.proc.CsPrProgressivi;
import it.dao.atlantis.util.UtSingletonObjectProvider;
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
import it.dao.data.DaoQuery;
import it.dao.data.DaoSafeTransaction;
import it.dao.util.DaoList;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.BorderLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.GroupLayout;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.LayoutStyle;
import javax.swing.SwingWorker;

/**
 * Ricalcola progressivi registrati in CESP_PROGR
 */
@SuppressWarnings({"unchecked","serial"})
public class CsMkRicalcolaProgr extends JInternalFrame {

  public CsMkRicalcolaProgr() {
    initComponents();
  }

  // The mask carries the Elabora/Chiudi captions and passes only its Cancel, Load, BeforeOk and
  // AfterOk events to the private handlers below. Its search and ready events are left empty.
  private void initComponents() {

    daoMask1 = new DaoMask();
    jLabel1 = new javax.swing.JLabel();
    txtEsercizio = new DaoEdit();
    lblDescEserc = new DaoLabel();
    chkTutto = new DaoCheckbox();

    daoMask1.setCaptionCancel("Chiudi");
    daoMask1.setCaptionOk("Elabora");
    daoMask1.setContainerTitle("Ricostruzione progressivi");
    daoMask1.setFirstComponentFocus(txtEsercizio);
    daoMask1.setHeplId(4838);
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
        daoMask1DaoEventBeforeOk(evt);
      }
      public void daoEventReady(DaoMaskEventReady evt) {
      }
    });

    jLabel1.setText("Esercizio");

    txtEsercizio.setDataType("TEXT");
    txtEsercizio.setDbFieldName("CMT_ESERCIZIO");
    txtEsercizio.setIdSearch("ESERCIZI");
    // The ESERCIZI_DEC link writes the exercise description into lblDescEserc. eventLoad triggers
    // it for the preset value.
    txtEsercizio.setLinkComponent(new DaoLabel[] {lblDescEserc});
    txtEsercizio.setLinkQueryId("ESERCIZI_DEC");
    // Required by default. chkTuttoItemStateChanged drops this flag while "Ricalcola tutto" is
    // ticked and restores it when unticked.
    txtEsercizio.setObligatory(true);
    txtEsercizio.setObligatoryMessage("Impostare l'esercizio");

    chkTutto.setText("Ricalcola tutto");
    // elabora compares getValue() against these exact strings, "S" when ticked and "N" otherwise.
    chkTutto.setValueSelected("S");
    chkTutto.setValueUnselected("N");
    chkTutto.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent evt) {
        chkTuttoItemStateChanged(evt);
      }
    });

    GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
    daoMask1.getContentPane().setLayout(daoMask1Layout);
    daoMask1Layout.setHorizontalGroup(
      daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(daoMask1Layout.createSequentialGroup()
        .addContainerGap()
        .addComponent(jLabel1)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
          .addGroup(daoMask1Layout.createSequentialGroup()
            .addComponent(txtEsercizio, GroupLayout.PREFERRED_SIZE, 79, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(lblDescEserc, GroupLayout.DEFAULT_SIZE, 401, Short.MAX_VALUE))
          .addGroup(daoMask1Layout.createSequentialGroup()
            .addComponent(chkTutto, GroupLayout.PREFERRED_SIZE, 213, GroupLayout.PREFERRED_SIZE)
            .addGap(0, 0, Short.MAX_VALUE)))
        .addContainerGap())
    );
    daoMask1Layout.setVerticalGroup(
      daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(daoMask1Layout.createSequentialGroup()
        .addContainerGap()
        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(jLabel1)
          .addComponent(txtEsercizio, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .addComponent(lblDescEserc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
        .addComponent(chkTutto, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        .addContainerGap())
    );

    getContentPane().add(daoMask1, BorderLayout.CENTER);

    pack();
  }

  private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {
    dispose();
  }

  private void daoMask1DaoEventLoad(DaoMaskEventLoad evt) {
    eventLoad();
  }

  private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {
    elabora();
  }

  // Runs before the OK action and flags the event as cancelled when either guard fails. elabora
  // repeats the consolidated check itself inside the worker.
  private void daoMask1DaoEventBeforeOk(DaoMaskEventBeforeOk evt) {

    CsEnParametri enPar = new CsEnParametri();
    // With no parameters record there is no consolidated exercise to read, so the run is refused
    // outright.
    if (!enPar.Exists()) {
      DaoSingletonObjectProvider.getJMainFrame()
        .showMessage("Errore. Pametri cespiti non impostati.", 2, false, true);
      evt.setCancelEvent(true);
      return;
    }

    // This compares the raw field text whatever the checkbox state. For example, if
    // CP_CODESER_CONS is E1 and the field holds E1, the message is shown and the event is
    // cancelled.
    if (enPar.GetField("CP_CODESER_CONS", "").equals(txtEsercizio.getString())) {
      DaoSingletonObjectProvider.getJMainFrame()
        .showMessage("Impossibile ricalcolare progressivi per esercizio consolidato."
                   , 2, false, true);
      evt.setCancelEvent(true);
      return;
    }

  }

  // Ticking disables the field and clears its required flag, so OK can pass with the field empty.
  // Unticking turns both back on.
  private void chkTuttoItemStateChanged(ItemEvent evt) {
    if (evt.getStateChange()==ItemEvent.SELECTED) {
      txtEsercizio.setEnabled(false);
      txtEsercizio.setObligatory(false);
    } else {
      txtEsercizio.setEnabled(true);
      txtEsercizio.setObligatory(true);
    }
  }

  // Presets the main frame's current exercise and runs the link, so the description label is
  // filled as soon as the mask loads.
  private void eventLoad() {
    Main mn = (Main) DaoSingletonObjectProvider.getJMainFrame();
    txtEsercizio.setValue(mn.getEsercizio());
    txtEsercizio.executeLink();
  }

  // The work runs on a SwingWorker thread, with the wait indicator switched on there and off in
  // done(). Every delete and rebuild uses one connection from one transaction, so an exception
  // rolls back all exercises together. If beginTransaction returns false, the body is skipped,
  // null is returned and done() shows nothing.
  private void elabora() {
    SwingWorker w = new SwingWorker() {
      protected Object doInBackground() throws Exception {
        daoMask1.setWaitProcessVisibile(true);
        DaoSafeTransaction tr = new DaoSafeTransaction();
        if (tr.beginTransaction()) {
          Connection conn = tr.getConnection();
          try {
            // esercizio consolidato
            CsEnParametri enPar = new CsEnParametri();
            String eseConsol = (String) enPar.GetField("CP_CODESER_CONS", "");
            // A single exercise ("N") equal to the consolidated one throws here. The catch then
            // rolls back and rethrows, and done() shows the message.
            if (txtEsercizio.getString().equals(eseConsol) && chkTutto.getValue().equals("N"))
              throw new Exception("Esecizio consolidato, impossibile procedere con ricalcolo progressivi.");
            // elenco esercizi da aggiornare
            ArrayList listaEser = new ArrayList();
            // In single-exercise mode only a non-empty field value is added. With "N" and an empty
            // field, the list stays empty and the run just commits.
            if (!chkTutto.getValue().equals("S") && !txtEsercizio.getString().equals(""))
              listaEser.add(txtEsercizio.getString());
            if (chkTutto.getValue().equals("S")) {
              // The UNION merges exercises from movements and from existing CESP_PROGR rows
              // without duplicates. An exercise with rows but no movements is therefore deleted
              // and nothing is rebuilt for it. The ESERCIZI join supplies ES_DTINI so exercises
              // are processed in start-date order. Both placeholders take the same setup filter.
              DaoQuery dq = new DaoQuery(conn, ""
                  + " SELECT *"
                  + "  FROM ("
                  + "          SELECT DISTINCT CMT_ESERCIZIO, ES_DTINI"
                  + "            FROM CESP_MOV_T"
                  + "     INNER JOIN ESERCIZI ON CMT_FILTER = ES_FILTER AND CMT_ESERCIZIO = ES_CODICE"
                  + "           WHERE CMT_FILTER = ?"
                  + "          UNION"
                  + "          SELECT DISTINCT CPR_ESERCIZIO, ES_DTINI"
                  + "            FROM CESP_PROGR"
                  + "     INNER JOIN ESERCIZI ON CPR_FILTER = ES_FILTER AND CPR_ESERCIZIO = ES_CODICE"
                  + "           WHERE CPR_FILTER = ?"
                  + "       ) TMP"
                  + " ORDER BY ES_DTINI"
              );
              dq.addParameter(1, daoMask1.getSetupFilter());
              dq.addParameter(2, daoMask1.getSetupFilter());
              DaoList dl = dq.getDaoList();
              for (int z=0; z<dl.size(); z++)
                listaEser.add(DaoString.getNotNullString(dl.getValue(z, 0)));
            }
            // elimino esercizio consolidato
            if (!eseConsol.equals(""))
              listaEser.removeAll(Collections.singleton(eseConsol));
            // ricalcolo
            for (Object objEser : listaEser) {
              String curEsercizio = (String) objEser;
              // cancello i progressivi dell'esercizio
              DaoQuery dq = new DaoQuery(conn,
                  "DELETE FROM CESP_PROGR WHERE CPR_FILTER = ? AND CPR_ESERCIZIO = ? "
                  );
              dq.addParameter(1, daoMask1.getSetupFilter());
              dq.addParameter(2, curEsercizio);
              dq.executeCommand();
              // elenco movimenti
              dq = new DaoQuery(conn,
                  "SELECT CMT_PROGR FROM CESP_MOV_T WHERE CMT_FILTER = ? AND CMT_ESERCIZIO = ? ORDER BY CMT_DTMOV, CMT_PROGR"
                  );
              dq.addParameter(1, daoMask1.getSetupFilter());
              dq.addParameter(2, curEsercizio);
              DaoList dl = dq.getDaoList();
              int nRow = dl.size();
              // aggiorno i progressivi per ogni movimento
              for (int z=0; z<nRow; z++) {
                Integer prog = DaoNumeric.toInteger(dl.getValue(z, 0));
                // A new CsPrProgressivi is created per movement, on the transaction's connection.
                // The rows of movement prog in curEsercizio are fetched and passed to aggiorna
                // with false as the first argument.
                CsPrProgressivi prProg = new CsPrProgressivi(conn, daoMask1.getSetupFilter());
                prProg.aggiorna(false, CsEnMovim.getRighe(conn, daoMask1.getSetupFilter(), prog, curEsercizio));
              }
            }
            // commit
            if (!tr.commit())
              tr.rollback();
            else
              DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione terminata.", 3, false, true);
          } catch (Exception ex) {
            // Any failure undoes every exercise processed so far, then is rethrown so done() can
            // show it.
            tr.rollback();
            throw ex;
          } finally {
            // Runs after success, failure and a failed commit alike.
            UtSingletonObjectProvider.removeEnFissi();
          }
        }
        return null;
      }
      @Override
      protected void done() {
        super.done();
        daoMask1.setWaitProcessVisibile(false);
        try {
          get();
        } catch (Exception ex) {
          Throwable t = (ex.getCause() != null) ? ex.getCause() : ex;
          DaoSingletonObjectProvider.getJMainFrame()
            .showMessage("Errore. " + String.valueOf(t.getMessage()), 2, false, true);
        }
      }
    };
    w.execute();
  }

  private DaoCheckbox chkTutto;
  private DaoMask daoMask1;
  private JLabel jLabel1;
  private DaoLabel lblDescEserc;
  private DaoEdit txtEsercizio;

}

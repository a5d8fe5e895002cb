/*
 * Modal dialog that collects the parameters for generating a series of instalments: first date,
 * periodicity, number of instalments, initial status and whether to split the amount. The
 * constructor stores the caller's proposed values, and the mask's load event copies them into the
 * widgets, filling in defaults where they are missing. On OK, the before-OK handler validates the
 * input and can cancel the event. The after-OK handler then writes the widget values back into the
 * fields and disposes the frame, so the caller reads the confirmed choices through the getters
 * once the dialog closes.
 */
package it.dao.atlantis.base.dialog;

import it.dao.atlantis.base.proc.BaPrCalendarioRate;
import it.dao.beans.DaoCombobox;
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
import it.dao.util.DaoDate;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.util.Date;

import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.LayoutStyle;

public class BaMkGenRateCalendario extends DaoModalInternalFrame
{
  private final String p_azienda;

  /**
   * These fields hold the caller's proposed values until OK is confirmed, and the user's choices
   * afterwards; if the dialog is cancelled they keep the constructor values.
   */
  private Date p_dtPrimaRata;
  private String p_periodicita;
  private Integer p_nRate;
  /**
   * The constructor never sets this, so it starts false on every opening and becomes true only
   * when OK is confirmed with the checkbox ticked.
   */
  private boolean p_ripartisci = false;
  private Integer p_codStato;

  private JCheckBox chkRipartisci;
  private DaoCombobox cmbPeriodicita;
  private DaoCombobox cmbStato;
  private DaoMask daoMask1;
  private JLabel jLabel1;
  private JLabel jLabel2;
  private JLabel jLabel3;
  private JLabel jLabel4;
  private JLabel lblNota;
  private DaoEdit txtDtPrima;
  private DaoEdit txtNRate;


  public BaMkGenRateCalendario(String azienda, Date dtPrimaRata, String periodicita, Integer nRate, Integer codStato)
  {
    // Widgets are built before the fields are assigned; they receive the field values only later,
    // in the load handler.
    initComponents();

    this.setModal(true);

    p_azienda      = azienda;
    p_dtPrimaRata  = dtPrimaRata;
    // Normalised to a non-null trimmed string so the load handler can test its length safely; for
    // example, null becomes "" and is later shown as the "MEN" default.
    p_periodicita  = DaoString.getNotNullString(periodicita).trim();
    p_nRate        = nRate;
    p_codStato     = codStato;

  }

  /* ***********************************************************************
   * Inizializza le componenti dell'interfaccia utente
   * ***********************************************************************/
  private void initComponents()
  {
    daoMask1 = new DaoMask();
    jLabel1 = new JLabel();
    txtDtPrima = new DaoEdit();
    jLabel2 = new JLabel();
    cmbPeriodicita = new DaoCombobox();
    jLabel3 = new JLabel();
    txtNRate = new DaoEdit();
    jLabel4 = new JLabel();
    cmbStato = new DaoCombobox();
    chkRipartisci = new JCheckBox();
    lblNota = new JLabel();
    setTitle("Generazione rate");
    daoMask1.setAutoCenter(true);
    daoMask1.setShowTopBar(false);
    // Only the cancel, load, before-OK and after-OK events are forwarded to handlers; the search
    // and ready events are left empty.
    daoMask1.addDaoListener(new DaoMaskEventListener()
    {
      public void daoEventAfterSearch(DaoMaskEventAfterSearch evt)
      {
      }

      public void daoEventBeforeSearch(DaoMaskEventBeforeSearch evt)
      {
      }

      public void daoEventCancel(DaoMaskEventCancel evt)
      {
        daoMask1DaoEventCancel(evt);
      }

      public void daoEventLoad(DaoMaskEventLoad evt)
      {
        daoMask1DaoEventLoad(evt);
      }

      public void daoEventAfterOk(DaoMaskEventAfterOk evt)
      {
        daoMask1DaoEventAfterOk(evt);
      }

      public void daoEventBeforeOk(DaoMaskEventBeforeOk evt)
      {
        daoMask1DaoEventBeforeOk(evt);
      }

      public void daoEventReady(DaoMaskEventReady daoMaskEventReady)
      {
      }
    });

    jLabel1.setText("Data prima rata");

    txtDtPrima.setDataType("DATE");
    txtDtPrima.setKeyMaskType("DATE");

    jLabel2.setText("Periodicita'");

    // The labels and the codes in the next line are parallel arrays matched by index, so
    // "Trimestrale" stores "TRI"; both must keep the same length and order.
    cmbPeriodicita.setListData(new String[] {"Settimanale","Mensile","Bimestrale","Trimestrale","Semestrale","Annuale"});
    cmbPeriodicita.setListValue(new String[] {"SET","MEN","BIM","TRI","SEM","ANN"});

    jLabel3.setText("Numero rate");

    txtNRate.setDataType("NUMERIC_INTEGER");
    txtNRate.setKeyMaskType("NUMERIC_INT");

    jLabel4.setText("Stato delle rate");

    // The status choices are filled from a named query rather than a fixed list, and the load and
    // OK handlers read the selected value as an Integer code.
    cmbStato.setListDataValueQueryId("CALENDARIO_STATO_CMB");

    chkRipartisci.setText("Ripartisci l'importo sulle rate");
    chkRipartisci.setToolTipText("Se attivo l'importo della scadenza viene diviso per il numero di rate");

    lblNota.setText("Le rate successive alla prima vengono create copiando i dati della scadenza.");

    GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
    daoMask1.getContentPane().setLayout(daoMask1Layout);
    daoMask1Layout.setHorizontalGroup(
      daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(daoMask1Layout.createSequentialGroup()
        .addContainerGap()
        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
          .addComponent(jLabel1)
          .addComponent(jLabel2)
          .addComponent(jLabel3)
          .addComponent(jLabel4))
        .addGap(18, 18, 18)
        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
          .addComponent(txtDtPrima, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
          .addComponent(txtNRate, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
          .addComponent(chkRipartisci)
          .addComponent(lblNota)
          .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
            .addComponent(cmbStato, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 354, Short.MAX_VALUE)
            .addComponent(cmbPeriodicita, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
        .addContainerGap(68, Short.MAX_VALUE))
    );
    daoMask1Layout.setVerticalGroup(
      daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(daoMask1Layout.createSequentialGroup()
        .addContainerGap()
        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(jLabel1)
          .addComponent(txtDtPrima, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(jLabel2)
          .addComponent(cmbPeriodicita, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(jLabel3)
          .addComponent(txtNRate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(jLabel4)
          .addComponent(cmbStato, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
        .addComponent(chkRipartisci)
        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
        .addComponent(lblNota)
        .addContainerGap(28, Short.MAX_VALUE))
    );

    // The mask fills the centre of the frame, and pack sizes the frame to the layout's preferred
    // sizes.
    this.getContentPane().add(daoMask1, "Center");
    pack();
  }

  /* ***********************************************************************
   * Inizializza la finestra
   * ***********************************************************************/
  private void daoMask1DaoEventLoad(DaoMaskEventLoad evt)
  {
    // Defaults are applied here rather than in the constructor: a null date shows today, an empty
    // periodicity shows monthly, and a count that is null or below 2 shows 12. For example, a
    // count of 1 becomes 12, while 5 is kept.
    txtDtPrima.setValue(p_dtPrimaRata == null ? new Date() : p_dtPrimaRata);
    cmbPeriodicita.setValue(p_periodicita.length() == 0 ? "MEN" : p_periodicita);
    txtNRate.setValue(p_nRate == null || p_nRate.intValue() < 2 ? new Integer(12) : p_nRate);
    // With no status code from the caller, the combo keeps whatever selection it has, and
    // validation then requires the user to pick one.
    if (p_codStato != null)
      cmbStato.setValue(p_codStato);
    chkRipartisci.setSelected(p_ripartisci);
  }

  /* ***********************************************************************
   * Controllo
   * ***********************************************************************/
  private void daoMask1DaoEventBeforeOk(DaoMaskEventBeforeOk evt)
  {

    // Only the first failing check is reported, in the order date, count range, periodicity,
    // status.
    String errore = null;
    Date dt      = DaoDate.getDate(txtDtPrima.getValue());
    Integer n       = DaoNumeric.toInteger(txtNRate.getValue());
    String per      = DaoString.getNotNullString(cmbPeriodicita.getValue()).trim();

    if (dt == null)
      errore = "Indicare la data della prima rata.";
    else if (n == null || n.intValue() < 2)
      errore = "Il numero di rate deve essere almeno 2.";
    else if (n.intValue() > 240)
      errore = "Il numero di rate non puo' superare 240.";
    else if (!BaPrCalendarioRate.isPeriodicitaValida(per))
      errore = "Selezionare la periodicita'.";
    else if (DaoNumeric.toInteger(cmbStato.getValue()) == null)
      errore = "Selezionare lo stato da assegnare alle rate.";

    // On an error, the message is shown and the OK event is flagged as cancelled.
    if (errore != null)
    {
      DaoSingletonObjectProvider.getJMainFrame().showMessage(errore, 1, false, true);
      evt.setCancelEvent(true);
    }

  }

  private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt)
  {
    // The values are read again from the widgets rather than reused from the before-OK check, and
    // they replace the constructor's values only at this point.
    p_dtPrimaRata   = DaoDate.getDate(txtDtPrima.getValue());
    p_periodicita   = DaoString.getNotNullString(cmbPeriodicita.getValue()).trim();
    p_nRate         = DaoNumeric.toInteger(txtNRate.getValue());
    p_ripartisci    = chkRipartisci.isSelected();
    p_codStato      = DaoNumeric.toInteger(cmbStato.getValue());

    // Disposal happens only after the fields are updated, so a caller reading the getters once the
    // modal dialog returns sees the confirmed values.
    this.dispose();
  }

  /* ***********************************************************************
   * Cancella
   * ***********************************************************************/
  private void daoMask1DaoEventCancel(DaoMaskEventCancel evt)
  {
    // Cancel disposes without touching the fields, so the getters still return the values passed
    // to the constructor.
    this.dispose();
  }

  /* ***********************************************************************
   * Restituisce i parametri indicati
   * ***********************************************************************/
  public Date getDataPrimaRata()
  {
    // This is null after a cancel if the caller passed null, because the load default of today is
    // never written back.
    return p_dtPrimaRata;
  }

  /**
   * After OK, this returns the trimmed code of the selected entry, such as "MEN"; after a cancel
   * it returns the caller's trimmed value, or "" if that was null.
   */
  public String getPeriodicita()
  {
    return p_periodicita;
  }

  /**
   * After OK, this lies in the range 2 to 240 enforced by the before-OK check.
   */
  public Integer getNumeroRate()
  {
    return p_nRate;
  }

  /**
   * This is true only if OK was confirmed with the split checkbox ticked.
   */
  public boolean isRipartisciImporto()
  {
    return p_ripartisci;
  }

  /**
   * After OK, this is the non-null status code selected in the combo.
   */
  public Integer getCodStatoIniziale()
  {
    return p_codStato;
  }

  /**
   * Exposes the mask so the caller can reach its settings or events directly.
   */
  public DaoMask getDaoMask()
  {
    return daoMask1;
  }
}

/*
 * Records one collection against an outgoing invoice, identified by exercise, number and series,
 * in a modal mask. When the mask loads, it reads the invoice header for the exchange rate and
 * currency, and shows the residual: the total payable minus the sum of existing collections. The
 * two amount fields fill each other on focus loss, and the currency comparison decides which of
 * them is locked. Before OK, the user must confirm an amount above the residual; after OK, a new
 * collection row is saved and the frame closes.
 */
package it.dao.atlantis.vend.dialog;

import it.dao.atlantis.Main;
import it.dao.atlantis.vend.data.entity.VeEnFattOut;
import it.dao.atlantis.vend.data.entity.VeEnFattOutIncassiRiga;
import it.dao.atlantis.vend.data.entity.VeEnFattOutIncassiRighe;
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
import it.dao.frame.DaoModalInternalFrame;
import it.dao.util.DaoDialog;
import it.dao.util.DaoMath;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;

import java.awt.BorderLayout;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.HashMap;

import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;

public class VeMkIncassiFatture extends DaoModalInternalFrame {    
    /**
     * Exchange rate from the header field DC_CAMBIO, assigned at the end of maskLoad; it is the
     * divisor when the currency amount is turned into the amount.
     */
    private Double p_cambio;
    /**
     * Currency code from DC_VALUTA, compared with the main frame's currency to decide which amount
     * field is locked.
     */
    private Integer p_valuta;
    /**
     * Document key parts, set in the constructor and used for the header read, the residual query
     * and the saved row.
     */
    private String p_numDoc;
    private String p_serieDoc;
    private String p_esercDoc;
    
    // Variables declaration - do not modify
    private JLabel Modalità;
    private DaoMask daoMask1;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private DaoLabel lblDescModo;
    protected DaoEdit txtData;
    protected DaoEdit txtImporto;
    protected DaoEdit txtImportoV;
    private DaoEdit txtModo;
    private DaoEdit txtNote;
    protected DaoEdit txtResiduo;
    // End of variables declaration                   

    public VeMkIncassiFatture(String numDoc, String serieDoc, String esercDoc) {
        initComponents();
        setModal(true);  
        this.p_numDoc = numDoc;
        this.p_serieDoc = serieDoc;
        this.p_esercDoc = esercDoc;        
    }

    /**
     * Builds the mask and binds each edit to a DCIN_ column. It wires the mask events and focus
     * handlers that drive loading, amount conversion, validation and saving.
     */
    private void initComponents() {

        daoMask1 = new DaoMask();
        txtData = new DaoEdit();
        jLabel2 = new JLabel();
        txtImporto = new DaoEdit();
        jLabel3 = new JLabel();
        txtImportoV = new DaoEdit();
        jLabel4 = new JLabel();
        txtNote = new DaoEdit();
        Modalità = new JLabel();
        txtModo = new DaoEdit();
        jLabel1 = new JLabel();
        lblDescModo = new DaoLabel();
        jLabel5 = new JLabel();
        txtResiduo = new DaoEdit();

        daoMask1.setAutoCenter(true);
        daoMask1.setCaptionCancel("Annulla");
        daoMask1.setCaptionOk("Conferma");
        daoMask1.setContainerTitle("Inserimento incasso su fattura");
        // Only cancel, load, beforeOk and afterOk carry behaviour; the search and ready events are
        // left empty.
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

        txtData.setDataType("DATE");
        txtData.setDbFieldName("DCIN_DATA");
        txtData.setKeyMaskType("DATE");
        txtData.setObligatory(true);

        jLabel2.setText("Importo");

        txtImporto.setDataType("AMOUNT");
        txtImporto.setDbFieldName("DCIN_IMPORTO");
        txtImporto.setKeyMaskType("NUMERIC_REAL");
        txtImporto.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                txtImportoFocusGained(evt);
            }
            public void focusLost(FocusEvent evt) {
                txtImportoFocusLost(evt);
            }
        });

        jLabel3.setText("Importo val.");

        txtImportoV.setDataType("AMOUNT");
        txtImportoV.setDbFieldName("DCIN_IMPORTOV");
        txtImportoV.setKeyMaskType("NUMERIC_REAL");
        txtImportoV.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                txtImportoVFocusGained(evt);
            }
            public void focusLost(FocusEvent evt) {
                txtImportoVFocusLost(evt);
            }
        });

        jLabel4.setText("Note");

        txtNote.setDbFieldName("DCIN_NOTE");

        Modalità.setText("Modalità");

        // The mode code uses the MODO_INCASSO search; the MODO_INCASSO_DEC link query fills
        // lblDescModo with the decoded description.
        txtModo.setDbFieldName("DCIN_CODMODOINC");
        txtModo.setIdSearch("MODO_INCASSO");
        JComponent[] userObjects1_1 = new JComponent[1];
        userObjects1_1[0] = lblDescModo;
        txtModo.setLinkComponent(userObjects1_1);
        txtModo.setLinkQueryId("MODO_INCASSO_DEC");

        jLabel1.setText("Data incasso");

        jLabel5.setText("Residuo da incassare");

        txtResiduo.setDataType("AMOUNT");
        // Bound to the same column name as txtImporto but not editable: its value comes only from
        // the residual query, and salvaIncasso sets the row fields explicitly.
        txtResiduo.setDbFieldName("DCIN_IMPORTO");
        txtResiduo.setEditable(false);
        txtResiduo.setKeyMaskType("NUMERIC_REAL");

        GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        daoMask1Layout.setHorizontalGroup(
            daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                        .addComponent(jLabel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(Modalità, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jLabel4, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addComponent(jLabel5, GroupLayout.PREFERRED_SIZE, 140, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(daoMask1Layout.createSequentialGroup()
                        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(daoMask1Layout.createSequentialGroup()
                                .addComponent(txtModo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(lblDescModo, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                            .addComponent(txtNote, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addGroup(daoMask1Layout.createSequentialGroup()
                                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(txtData, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                    .addGroup(daoMask1Layout.createSequentialGroup()
                                        .addComponent(txtImporto, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(jLabel3)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(txtImportoV, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                                .addGap(0, 262, Short.MAX_VALUE)))
                        .addContainerGap())
                    .addGroup(daoMask1Layout.createSequentialGroup()
                        .addComponent(txtResiduo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 0, Short.MAX_VALUE))))
        );
        daoMask1Layout.setVerticalGroup(
            daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel5)
                    .addComponent(txtResiduo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(txtData, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(Modalità)
                    .addComponent(txtModo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblDescModo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(txtImporto, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel3)
                    .addComponent(txtImportoV, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(txtNote, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel4))
                .addContainerGap())
        );

        // The mask fills the centre of the frame; pack then sizes the frame to the layout's
        // preferred sizes.
        getContentPane().add(daoMask1, BorderLayout.CENTER);
        
        pack();
    }

    private void txtImportoFocusGained(FocusEvent evt) {
        // Lock importo se valuta principale diversa da valuta documento
        Main mn = (Main) daoMask1.getMainFrame();
        // Locking is evaluated each time the field gains focus, so it follows the currency read at
        // load time. Together with txtImportoVFocusGained it leaves exactly one of the two amount
        // fields editable.
        txtImporto.setLocked(!mn.getValuta().equals(p_valuta));
    }

    private void txtImportoFocusLost(FocusEvent evt) {
        // The value is copied one to one. That only happens when this field is unlocked, that is
        // when the document currency equals the main currency.
        if(txtImporto.isChanged()) {
            txtImportoV.setValue(txtImporto.getValue());
        }        
    }

    private void txtImportoVFocusGained(FocusEvent evt) {
        // Lock importo valuta se valuta principale uguale a valuta documento 
        Main mn = (Main) daoMask1.getMainFrame();
        // Complements the lock on txtImporto: with equal currencies only the amount is typed,
        // otherwise only the currency amount.
        txtImportoV.setLocked(mn.getValuta().equals(p_valuta));
    }

    private void txtImportoVFocusLost(FocusEvent evt) {
        // Converts the currency amount back by dividing by the rate. Example: 110.00 with rate
        // 1.10 gives 100.00, rounded to the system's amount decimals. A zero rate gives 0 instead
        // of dividing by zero.
        if(txtImportoV.isChanged()) {
            double valore = (Double) DaoNumeric.getNotNullNumber(txtImportoV.getValue(), 2);
            // Unboxes p_cambio, so it relies on maskLoad having assigned the rate before this
            // field is edited.
            double cambio = p_cambio;
            if(cambio != 0d) {
                valore /= cambio;
            } else {
                valore = 0d;
            }
            txtImporto.setValue(new Double(DaoMath.round(valore,
                daoMask1.getSysSetupProvider().getNumDecimalAmount())));
        }
    }

    private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {
        // The row is saved first and the frame is disposed only afterwards. A beforeOk
        // cancellation stops the flow before this point.
        salvaIncasso();
        dispose();
    }

    private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {
        dispose();
    }

    private void daoMask1DaoEventLoad(DaoMaskEventLoad evt) {
        maskLoad();
    }

    private void daoMask1DaoEventBeforeOk(DaoMaskEventBeforeOk evt) {
        // Controlla importo maggiore del residuo da incassare 
        if(txtImporto.getDouble() > txtResiduo.getDouble()) {
            int respo = DaoDialog.showInternalConfirmDialog(
                DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(),
                "Importo in pagamento superiore a residuo. Continuare?",
                "Attenzione",
                JOptionPane.YES_NO_OPTION,
                JOptionPane.WARNING_MESSAGE);
           if(respo == JOptionPane.NO_OPTION) evt.setCancelEvent(true);
        }
    }
    
    private void maskLoad() {
        // Legge testata documento
        VeEnFattOut enFatt = new VeEnFattOut(p_esercDoc, p_numDoc, p_serieDoc);
        // The error message and dispose are deferred with invokeLater, so the rest of this method
        // still runs (query and rate read) before the frame closes.
        if(!enFatt.Exists()) {
            SwingUtilities.invokeLater(() -> {
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. Documento non trovato!", 
                        2, false, true);
                dispose(); 
            });    
        }
        
        // Legge totale da pagare
        try {
            // Returns one row holding the total payable and a scalar subquery that sums the
            // collections for the same filter and document. Parameters 1–4 feed the subquery and
            // 5–8 feed the outer query, both in filter, number, series, exercise order.
            DaoQuery dq = new DaoQuery(daoMask1.getConnection(),
                
                "" +
                "SELECT "+
                "TOT.DCTT_TOTPAG, " + 
                "(SELECT SUM(DCIN_IMPORTO) FROM FATT_OUT_INCASSI INC " + 
                "WHERE INC.DCIN_FILTER = ? " +
                "AND INC.DCIN_NUMDOC = ? " +
                "AND INC.DCIN_SERIEDOC = ? " +
                "AND INC.DCIN_ESERCIZIO = ?) INCASS " +
                "FROM FATT_OUT_TOT TOT " +
                "WHERE TOT.DCTT_FILTER = ? " +
                "AND   TOT.DCTT_NUMDOC = ? " +
                "AND   TOT.DCTT_SERIEDOC = ? " +
                "AND   TOT.DCTT_ESERCIZIO = ? " +
                ""
            );
            dq.addParameter(1, daoMask1.getSetupFilter());
            dq.addParameter(2, p_numDoc);
            dq.addParameter(3, p_serieDoc);
            dq.addParameter(4, p_esercDoc);
            dq.addParameter(5, daoMask1.getSetupFilter());
            dq.addParameter(6, p_numDoc);
            dq.addParameter(7, p_serieDoc);
            dq.addParameter(8, p_esercDoc);
            HashMap<String, Object> row = dq.getRowHasHashMap();
            // Residual is the total payable minus the collected amount. Example: 500 payable with
            // 200 already collected shows 300. With no row, the field keeps its previous value.
            if (row != null && row.keySet().size() > 0) {
                txtResiduo.setValue(DaoNumeric.toDecimal(row.get("DCTT_TOTPAG")).
                    subtract(DaoNumeric.toDecimal(row.get("INCASS"))));
            }
        } catch (Exception ex) {
            // A query failure is only shown as a message, and loading continues to read the rate
            // and currency below.
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. "+ex.getMessage(), 
                2, false, true);            
        }
        
        // Cambio valuta e codice valuta
        p_cambio = enFatt.GetFieldDouble("DC_CAMBIO");
        p_valuta = enFatt.GetFieldInteger("DC_VALUTA");
    }
    
    private void salvaIncasso() {
        // Opens the collection rows of this document under the setup filter and appends one item.
        // It fills that item from the edit values and saves that row alone; both amounts are
        // stored as doubles.
        VeEnFattOutIncassiRighe r = new VeEnFattOutIncassiRighe(daoMask1.getConnection(),
            daoMask1.getSetupFilter(), p_esercDoc, p_numDoc, p_serieDoc);
        VeEnFattOutIncassiRiga riga = r.AddItem();
        riga.SetField("DCIN_DATA", txtData.getValue());
        riga.SetField("DCIN_IMPORTO", txtImporto.getDouble());
        riga.SetField("DCIN_IMPORTOV", txtImportoV.getDouble());
        riga.SetField("DCIN_CODMODOINC", txtModo.getString());
        riga.SetField("DCIN_NOTE", txtNote.getString());
        riga.Save();
    }
}

package it.dao.atlantis.base.archivi.doc;

import it.dao.atlantis.base.dialog.doc.BaMkTotDoc;
import it.dao.atlantis.base.proc.doc.BaPrCalcDoc;
import it.dao.atlantis.util.doc.UtDocUtil;
import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoAnagraficaInterface;
import it.dao.beans.DaoCheckbox;
import it.dao.beans.DaoChild;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoLabel;
import it.dao.beans.DaoZoomNavigationInterface;
import it.dao.util.DaoCallbackInterface;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoString;
import java.math.BigDecimal;
import java.sql.Connection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;
import javax.swing.JInternalFrame;

public abstract class BaAnDoc extends JInternalFrame implements DaoAnagraficaInterface, DaoZoomNavigationInterface,DaoCallbackInterface {

    protected String p_docInOut = "";
    protected Connection p_connection;
    protected String p_filter;
    protected BaPrCalcDoc p_calcoli;
    protected BaMkTotDoc p_totPanel;        //E' il pannello che rappresenta i totali
    private boolean p_inCalcoloTotali = false;
    private DaoChild p_childCassaPrevid;
    protected DaoCheckbox chkScorpMono;
    protected DaoCheckbox chkScorporoPiede;
    protected DaoChild cldCorpo;
    protected DaoChild cldImpon;
    protected DaoChild cldSpese;
    protected DaoAnagrafica daoAnagrafica1;
    protected DaoLabel lblDescTipoRitenuta;
    protected DaoLabel lblDescTipoRitenuta2;
    protected DaoLabel lblDescTipoRitenuta3;
    protected DaoLabel lblDescrRitAccTotali;
    protected DaoLabel lblDescrRitAccTotali2;
    protected DaoLabel lblDescrRitAccTotali3;
    protected DaoEdit txtAcconto;
    protected DaoEdit txtAccontoTesta;
    protected DaoEdit txtAccontoTestaV;
    protected DaoEdit txtAccontoV;
    protected DaoEdit txtCambio;
    protected DaoEdit txtCodRitenuta;
    protected DaoEdit txtCodRitenuta2;
    protected DaoEdit txtCodRitenuta3;
    protected DaoEdit txtRitAcconto;
    protected DaoEdit txtRitAcconto2;
    protected DaoEdit txtRitAcconto3;
    protected DaoEdit txtSconto;
    protected DaoEdit txtScontoValTesta;
    protected DaoEdit txtScontoValTestaV;
    protected DaoEdit txtTotDoc;
    protected DaoEdit txtTotDocV;
    protected DaoEdit txtTotImpon;
    protected DaoEdit txtTotImponV;
    protected DaoEdit txtTotIva;
    protected DaoEdit txtTotIvaOmaggi;
    protected DaoEdit txtTotIvaOmaggiV;
    protected DaoEdit txtTotIvaV;
    protected DaoEdit txtTotMerce;
    protected DaoEdit txtTotMerceV;
    protected DaoEdit txtTotOmaggi;
    protected DaoEdit txtTotOmaggiV;
    protected DaoEdit txtTotPagare;
    protected DaoEdit txtTotPagareV;
    protected DaoEdit txtTotSconto;
    protected DaoEdit txtTotScontoV;
    protected DaoEdit txtTotSpese;
    protected DaoEdit txtTotSpeseV;
    protected DaoEdit txtValuta;

    public void calcolaTotaleDocumento() {
        // Guard against reentrancy: committing edits or setting total fields can trigger listeners
        // that call this method again while a calculation is in progress.
        if(p_inCalcoloTotali)
            return;
        p_inCalcoloTotali = true;        
        // Committing pending edits must run on the Swing event thread; from any other thread
        // invokeAndWait blocks until the commit finishes, so the rows read below already hold the
        // user's last edits.
        if(!javax.swing.SwingUtilities.isEventDispatchThread()) {
            try {
                javax.swing.SwingUtilities.invokeAndWait(() -> {
                    daoAnagrafica1.commitDaoEdit();
                    cldSpese.rowSave(cldSpese.getCurRow(),false);
                    cldCorpo.rowSave(cldCorpo.getCurRow(),false);
                });
            } 
            catch (Exception ex) {
                // Any failure in the commit is rethrown unchecked, and the reentrancy flag set
                // above is then left true, so later calls return at once without recalculating.
                throw new RuntimeException("Errore commit", ex);
            }
        }
        else {
            // Already on the event thread: commit directly, since invokeAndWait must not be called
            // from the event thread.
            daoAnagrafica1.commitDaoEdit();
            cldSpese.rowSave(cldSpese.getCurRow(),false);
            cldCorpo.rowSave(cldCorpo.getCurRow(),false);
        }
        int nCorpoRow = cldCorpo.getRowCount();
        Vector<Hashtable> corpo = new Vector<>();        
        for(int z=0;z<nCorpoRow;z++) {
            Hashtable row = cldCorpo.getRow(z);
            corpo.add(row);            
        }
        Vector<Hashtable> cassa =new Vector<>();
        if(p_childCassaPrevid!=null) {
              int nCassaRow = p_childCassaPrevid.getRowCount();            
              for(int z=0;z<nCassaRow;z++) {
                  Hashtable row = p_childCassaPrevid.getRow(z);
                  cassa.add(row);            
              }
        }    
        int nSpeseRow = cldSpese.getRowCount();
        Vector<Hashtable> spese=new Vector<>();
        for(int z=0;z<nSpeseRow;z++) {
            Hashtable row = cldSpese.getRow(z);
            spese.add(row);            
        }
        String sconto121="N";
        // Only outgoing invoices carry the DCS_SCONTO121 flag, read from the first component of
        // their specific panel; every other document type sends "N".
        if(this instanceof it.dao.atlantis.vend.archivi.VeAnFattOut) {
            it.dao.atlantis.vend.archivi.VeAnFattOut anFatt = (it.dao.atlantis.vend.archivi.VeAnFattOut)this;
            it.dao.atlantis.vend.panel.VePanelFattOut specFatt = (it.dao.atlantis.vend.panel.VePanelFattOut)anFatt.pnlSpec.getComponent(0);
            if(specFatt!=null) {
                DaoCheckbox chkSconto121 = (DaoCheckbox)specFatt.getDaoComponent("DCS_SCONTO121");
                sconto121 = DaoString.getNotNullString((Object)chkSconto121.getValue());
            }            
        }
        Hashtable<String,Object> testaPiede = new Hashtable<>();
        testaPiede.put("DC_CAMBIO"         ,DaoNumeric.toDouble(txtCambio.getValue()));
        testaPiede.put("DC_VALUTA"         ,DaoNumeric.toInteger(txtValuta.getValue()));        
        testaPiede.put("DC_SCONTOPAG"      ,DaoNumeric.toDouble(txtSconto.getValue()));
        testaPiede.put("DC_ACCONTO"        ,DaoNumeric.toDouble(txtAccontoTesta.getValue()));
        testaPiede.put("DC_ACCONTOV"       ,DaoNumeric.toDouble(txtAccontoTestaV.getValue()));
        testaPiede.put("DC_SCONTOVAL"      ,DaoNumeric.toDouble(txtScontoValTesta.getValue()));
        testaPiede.put("DC_SCONTOVALV"     ,DaoNumeric.toDouble(txtScontoValTestaV.getValue()));
        testaPiede.put("DC_SCORPOROIVA"    ,DaoString.getNotNullString((Object)chkScorporoPiede.getValue()));
        testaPiede.put("DC_CODRITENUTA"    ,DaoString.getNotNullString(txtCodRitenuta.getString()));
        testaPiede.put("DC_CODRITENUTA2"   ,DaoString.getNotNullString(txtCodRitenuta2.getString()));
        testaPiede.put("DC_CODRITENUTA3"   ,DaoString.getNotNullString(txtCodRitenuta3.getString()));
        testaPiede.put("DCS_SCONTO121"     ,sconto121);
        
        p_calcoli.setCorpo(corpo);
        p_calcoli.setCassa(cassa);
        p_calcoli.setSpese(spese);
        p_calcoli.setTestaPiede(testaPiede);
        // Monofase mode is on only when both checkboxes are "S"; if either value is null, equals
        // throws a NullPointerException.
        p_calcoli.setUsaMonofase(((chkScorpMono.getValue().equals("S") && chkScorporoPiede.getValue().equals("S") ? true : false)));
        if(p_calcoli.calcola()) {

            // The VAT summary child is cleared and rebuilt from scratch on every successful
            // calculation, one row per VAT code returned by the calculator.
            cldImpon.recClear();
            Hashtable impon  = p_calcoli.getImponibiliImposta();
            Hashtable imponV = p_calcoli.getImponibiliImpostaV();

            Iterator it1 = impon.keySet().iterator();
            while(it1.hasNext()) {
                String codIva = (String)it1.next();
                // Each array holds the taxable amount at index 0 and the tax at index 1; the V map
                // is looked up with the same code, so both maps are expected to share their keys.
                Double[] riga  = (Double[])impon.get(codIva);
                Double[] rigaV = (Double[])imponV.get(codIva);                
                Hashtable<String,Object> rigaImp = new Hashtable<>();                
                rigaImp.put("DCIM_CODIVA" ,DaoString.getNotNullString(codIva));
                rigaImp.put("DCIM_IMPON"  ,DaoNumeric.toDouble(riga[0]));
                rigaImp.put("DCIM_IVA"    ,DaoNumeric.toDouble(riga[1]));
                rigaImp.put("DCIM_IMPONV" ,DaoNumeric.toDouble(rigaV[0]));
                rigaImp.put("DCIM_IVAV"   ,DaoNumeric.toDouble(rigaV[1]));                
                cldImpon.rowAdd(rigaImp);
            }

            // Every total is written twice: the getter's true argument fills the plain field and
            // false fills the field ending in V.
            txtTotImpon.setValue(new Double(p_calcoli.getTotImponibile(true)));
            txtTotImponV.setValue(new Double(p_calcoli.getTotImponibile(false)));

            txtTotIva.setValue(new Double(p_calcoli.getTotIva(true)));
            txtTotIvaV.setValue(new Double(p_calcoli.getTotIva(false)));

            txtTotMerce.setValue(new Double(p_calcoli.getTotMerce(true)));
            txtTotMerceV.setValue(new Double(p_calcoli.getTotMerce(false)));

            txtTotSpese.setValue(new Double(p_calcoli.getTotSpese(true)));
            txtTotSpeseV.setValue(new Double(p_calcoli.getTotSpese(false)));

            txtTotSconto.setValue(new Double(p_calcoli.getTotSconto(true)));
            txtTotScontoV.setValue(new Double(p_calcoli.getTotSconto(false)));

            txtAcconto.setValue(new Double(p_calcoli.getAcconto(true)));
            txtAccontoV.setValue(new Double(p_calcoli.getAcconto(false)));

            txtTotDoc.setValue(new Double(p_calcoli.getTotDocumento(true)));
            txtTotDocV.setValue(new Double(p_calcoli.getTotDocumento(false)));

            txtTotPagare.setValue(new Double(p_calcoli.getTotAPagare(true)));
            txtTotPagareV.setValue(new Double(p_calcoli.getTotAPagare(false)));

            txtTotOmaggi.setValue(new Double(p_calcoli.getTotOmaggi(true)));
            txtTotOmaggiV.setValue(new Double(p_calcoli.getTotOmaggi(false)));

            txtTotIvaOmaggi.setValue(new Double(p_calcoli.getIvaOmaggi(true)));
            txtTotIvaOmaggiV.setValue(new Double(p_calcoli.getIvaOmaggi(false)));

            txtRitAcconto.setValue(new Double(p_calcoli.getRitenuta()));
            txtRitAcconto2.setValue(new Double(p_calcoli.getRitenuta2()));
            txtRitAcconto3.setValue(new Double(p_calcoli.getRitenuta3()));

            // The withholding descriptions in the totals area are copied from the header labels so
            // both areas show the same text.
            lblDescrRitAccTotali.setText(DaoString.getNotNullString(lblDescTipoRitenuta.getText()));
            lblDescrRitAccTotali2.setText(DaoString.getNotNullString(lblDescTipoRitenuta2.getText()));
            lblDescrRitAccTotali3.setText(DaoString.getNotNullString(lblDescTipoRitenuta3.getText()));
            // Total quantity is summed only when a totals panel exists; otherwise zero is passed.
            // Example: rows with quantities 2.5 and 4 give 6.5.
            BigDecimal totQta = BigDecimal.ZERO;
            if(this.p_totPanel!=null) {
                java.util.Hashtable htIdx   = this.cldCorpo.getFieldIndex();
                int                 idxQta  = DaoNumeric.toInteger(htIdx.get("DCCO_QTA"));
                java.util.Iterator  itCorpo = this.cldCorpo.getBodyData().iterator();
                while (itCorpo.hasNext()) {
                    Object[] row = (Object[]) itCorpo.next();
                    // Le righe nulle vengono saltate
                    if (row != null) {
                        // The double is converted with new BigDecimal(double), so binary fractions
                        // carry over exactly, for example 0.1 becomes
                        // 0.1000000000000000055511151231257827.
                        totQta = totQta.add(new BigDecimal(DaoNumeric.toDouble(row[idxQta]).doubleValue()));
                    }
                }
            }
            this.aggiornaPannelloTotali(txtTotDoc.getDecimal(), txtTotPagare.getDecimal(), totQta);
       }
        else {
            // When calcola reports failure the totals panel is reset to zero, while the edit
            // fields keep their previous values.
            this.aggiornaPannelloTotali(BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO);
        }
        // Reached only when no exception is thrown; it releases the guard so the next call
        // recalculates.
        p_inCalcoloTotali = false;
    }
    
    /**
     * Picks the sales or purchase contra-account lookup from the document direction: "O" means
     * sales, any other non-blank value means purchases, and blank returns "" without querying. A
     * null result becomes "".
     */
    private String calcolaContropartita(String codControp,Integer idContr) {
        if(!p_docInOut.trim().equals("")) {
            if(p_docInOut.equals("O"))
                return DaoString.getNotNullString(UtDocUtil.calcolaContropartitaVendita(p_connection,p_filter,codControp,idContr));
            else
                return DaoString.getNotNullString(UtDocUtil.calcolaContropartitaAcquisto(p_connection,p_filter,codControp,idContr));            
        }
        return "";
    }
}

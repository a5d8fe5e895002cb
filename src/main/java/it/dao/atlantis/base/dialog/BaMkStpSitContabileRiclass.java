/*
 * Collects the parameters for a reclassified accounting-position print: exercise, date range,
 * registration type, an optional reclassification code and a competence-date flag. A session id,
 * generated once in the constructor, ties together the steps of print(). BaPrCreaTmpSaldi first
 * builds balances under that id. The chosen report then reads them through the ID_SESSIONE query
 * parameter, and cancellaSaldi finally removes them. The mask's listener drives the frame's
 * lifecycle: load presets the checkbox, ready fills in the current exercise, OK calls print() and
 * cancel disposes the frame. An empty reclassification code selects report SIT_CONTABILE_RICLASS;
 * otherwise SIT_CONTABILE_RICLASS2 is filtered by that code.
 */
package it.dao.atlantis.base.dialog;

import it.dao.atlantis.Main;
import it.dao.atlantis.base.proc.BaPrCreaTmpSaldi;
import it.dao.atlantis.util.UtReport;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.beans.DaoCheckbox;
import it.dao.beans.DaoCombobox;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoLabel;
import it.dao.beans.DaoMask;
import it.dao.util.DaoFilterParam;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.Component;
import java.util.Date;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;

public class BaMkStpSitContabileRiclass extends JInternalFrame {
	
    private DaoMask daoMask1;
    public DaoEdit txtDtFin;
    public DaoEdit txtDtIni;
    public DaoEdit txtEserc;
    /**
     * The balances built in print() and the ID_SESSIONE filter of either report both use this
     * value, so the two steps must see the same id.
     */
    protected String p_id = ""; // ID della sessione univoca
    public JLabel jLabel5;
    public JLabel jLabel6;
    public JLabel jLabel7;
    public JLabel jLabel8;
    public DaoLabel lblEserc;
    public DaoCheckbox chkCompCont;
    public DaoCombobox daoCombobox1;
    public JLabel jLabel9;
    public DaoEdit txtRiclass;
    public DaoLabel lblDescRiclass;


    /** Creates new form BaMkStpSitContabileRiclass */
    public BaMkStpSitContabileRiclass() {
        initComponents();
        
        // Set once, after initComponents, and not reassigned anywhere in this class, so each frame
        // keeps its own id across repeated OK presses.
        p_id = DaoString.getUID(this); //L'ID viene generato
        
    }

    private void initComponents() {
    	
    	daoMask1 = new DaoMask();
    	jLabel6 = new JLabel();
    	txtDtIni = new DaoEdit();
    	txtDtFin = new DaoEdit();
    	jLabel7 = new JLabel();
    	txtEserc = new DaoEdit();
    	lblEserc = new DaoLabel();
    	jLabel5 = new JLabel();
    	jLabel8 = new JLabel();
    	daoCombobox1 = new DaoCombobox();
    	jLabel9 = new JLabel();
    	txtRiclass = new DaoEdit();
    	lblDescRiclass = new DaoLabel();
    	chkCompCont = new DaoCheckbox();

    	daoMask1.setContainerTitle("Stampa situazione contabile riclassificata");
    	/*Collega i gestori agli eventi del ciclo di vita della maschera*/
    	daoMask1.addDaoListener(new it.dao.beans.event.DaoMaskEventListener(){
    	public void daoEventAfterSearch(it.dao.beans.event.DaoMaskEventAfterSearch evt){}
    	public void daoEventBeforeSearch(it.dao.beans.event.DaoMaskEventBeforeSearch evt){}
    	public void daoEventCancel(it.dao.beans.event.DaoMaskEventCancel evt){
    	daoMask1DaoEventCancel(evt);
    	}
    	public void daoEventLoad(it.dao.beans.event.DaoMaskEventLoad evt){
    	daoMask1DaoEventLoad(evt);
    	}
    	public void daoEventAfterOk(it.dao.beans.event.DaoMaskEventAfterOk evt){
    	daoMask1DaoEventAfterOk(evt);
    	}
    	public void daoEventBeforeOk(it.dao.beans.event.DaoMaskEventBeforeOk evt){}
    	public void daoEventReady(it.dao.beans.event.DaoMaskEventReady evt){
    	daoMask1DaoEventReady(evt);
    	}
    	});
    	jLabel6.setText("A Data");
    	txtDtIni.setDataType("DATE");
    	txtDtIni.setDbFieldName("DT_INI");
    	txtDtIni.setKeyMaskType("DATE");
    	// Both date fields are obligatory, each with its own message, and print() casts their
    	// values directly to Date.
    	txtDtIni.setObligatory(true);
    	txtDtIni.setObligatoryMessage("Impostare la data iniziale");
    	txtDtFin.setDataType("DATE");
    	txtDtFin.setDbFieldName("DT_FIN");
    	txtDtFin.setKeyMaskType("DATE");
    	txtDtFin.setObligatory(true);
    	txtDtFin.setObligatoryMessage("Impostare la data finale");
    	jLabel7.setText("Esercizio");
    	txtEserc.setDataType("TEXT");
    	txtEserc.setDbFieldName("ESERCIZIO");
    	txtEserc.setIdSearch("ESERCIZI");
    	// The exercise field is linked to its description label and to both date fields. The ready
    	// handler runs this link once the current exercise has been set.
    	txtEserc.setLinkComponent(new JComponent[] { lblEserc, txtDtIni, txtDtFin });
    	txtEserc.setLinkQueryId("ESERCIZI_DEC");
    	// The length is capped at 4 here and not taken from the database. txtRiclass does the same
    	// below with 6.
    	txtEserc.setMaxLength(4);
    	txtEserc.setMaxLengthFromDb(false);
    	txtEserc.setObligatory(true);
    	txtEserc.setToolTipText("vuoto=Non filtra per esercizio");
    	jLabel5.setText("Da Data");
    	jLabel8.setText("Tipo Reg.");
    	daoCombobox1.setDataType("TEXT");
    	daoCombobox1.setDbFieldName("TIPOREG");
    	// The choices come from the TIPI_REG_CMB query, and the selected value is passed unchanged
    	// to BaPrCreaTmpSaldi.
    	daoCombobox1.setListDataValueQueryId("TIPI_REG_CMB");
    	jLabel9.setText("Tipi Riclassificazione");
    	txtRiclass.setDataType("TEXT");
    	txtRiclass.setIdSearch("TIPI_RICLASS");
    	txtRiclass.setLinkComponent(new JComponent[] { lblDescRiclass });
    	txtRiclass.setLinkQueryId("TIPI_RICLASS_DEC");
    	txtRiclass.setMaxLength(6);
    	txtRiclass.setMaxLengthFromDb(false);
    	txtRiclass.setObligatory(false);
    	txtRiclass.setObligatoryMessage("Selezionare una riclassificazione");
    	// An empty value selects the standard report in print(). The field is not obligatory,
    	// so the mask lets that path through to OK.
    	txtRiclass.setToolTipText("vuoto=Riclassificazione standard basata su codice riclassificazione associata direttamente su tabella piano dei conti");
    	chkCompCont.setDbFieldName("DTCOMP");
    	chkCompCont.setText("Date di competenza contabile");
    	// Checked maps to "S" and unchecked to "N". The load handler and print() both test for
    	// exactly "S".
    	chkCompCont.setValueSelected("S");
    	chkCompCont.setValueUnselected("N");
    	GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
    	daoMask1.getContentPane().setLayout(daoMask1Layout);
    	daoMask1Layout.setHorizontalGroup(daoMask1Layout.createParallelGroup(Alignment.LEADING).addGroup(daoMask1Layout.createSequentialGroup().addContainerGap().addGroup(daoMask1Layout.createParallelGroup(Alignment.LEADING).addComponent(jLabel7).addComponent(jLabel5).addComponent(jLabel8).addComponent(jLabel9)).addGap(27, 27, 27).addGroup(daoMask1Layout.createParallelGroup(Alignment.LEADING).addComponent(daoCombobox1, GroupLayout.PREFERRED_SIZE, 236, GroupLayout.PREFERRED_SIZE).addGroup(daoMask1Layout.createSequentialGroup().addGroup(daoMask1Layout.createParallelGroup(Alignment.TRAILING, false).addComponent(txtRiclass, Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 1, Short.MAX_VALUE).addComponent(txtEserc, GroupLayout.PREFERRED_SIZE, 1, Short.MAX_VALUE).addComponent(txtDtIni, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 81, Short.MAX_VALUE)).addPreferredGap(ComponentPlacement.RELATED).addGroup(daoMask1Layout.createParallelGroup(Alignment.LEADING).addGroup(daoMask1Layout.createSequentialGroup().addComponent(jLabel6, GroupLayout.PREFERRED_SIZE, 42, GroupLayout.PREFERRED_SIZE).addPreferredGap(ComponentPlacement.RELATED).addComponent(txtDtFin, GroupLayout.PREFERRED_SIZE, 85, GroupLayout.PREFERRED_SIZE).addPreferredGap(ComponentPlacement.UNRELATED).addComponent(chkCompCont, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addComponent(lblEserc, GroupLayout.PREFERRED_SIZE, 384, GroupLayout.PREFERRED_SIZE).addComponent(lblDescRiclass, GroupLayout.PREFERRED_SIZE, 384, GroupLayout.PREFERRED_SIZE)))).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
    	// The two date fields are kept at the same width.
    	daoMask1Layout.linkSize(SwingConstants.HORIZONTAL, new Component[] { txtDtFin, txtDtIni });
    	daoMask1Layout.setVerticalGroup(daoMask1Layout.createParallelGroup(Alignment.LEADING).addGroup(daoMask1Layout.createSequentialGroup().addContainerGap().addGroup(daoMask1Layout.createParallelGroup(Alignment.BASELINE).addComponent(jLabel9).addComponent(txtRiclass, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(lblDescRiclass, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(ComponentPlacement.RELATED).addGroup(daoMask1Layout.createParallelGroup(Alignment.BASELINE).addComponent(jLabel7).addComponent(txtEserc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(lblEserc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(ComponentPlacement.RELATED).addGroup(daoMask1Layout.createParallelGroup(Alignment.BASELINE).addComponent(jLabel5).addComponent(txtDtIni, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(jLabel6).addComponent(txtDtFin, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(chkCompCont, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(ComponentPlacement.RELATED).addGroup(daoMask1Layout.createParallelGroup(Alignment.BASELINE).addComponent(jLabel8).addComponent(daoCombobox1, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)).addContainerGap(14, Short.MAX_VALUE)));
    	
    	getContentPane().add(daoMask1, java.awt.BorderLayout.CENTER);

        pack();
    }


    
    private void daoMask1DaoEventAfterOk(it.dao.beans.event.DaoMaskEventAfterOk evt){
	// Printing happens only in the after-OK handler, that is, once the mask has processed the OK
	// action.
	print();
    }
    
        
    private void daoMask1DaoEventCancel(it.dao.beans.event.DaoMaskEventCancel evt){
    	dispose();
    }
    
    private void daoMask1DaoEventReady(it.dao.beans.event.DaoMaskEventReady evt){
    	Main mn = (Main) DaoSingletonObjectProvider.getJMainFrame();
    	// The field starts from the main frame's current exercise, and the link is then executed
    	// for that value, which involves the label and date fields listed in setLinkComponent.
    	txtEserc.setValue(mn.getEsercizio());
    	txtEserc.executeLink(true);
    }
    
    private void daoMask1DaoEventLoad(it.dao.beans.event.DaoMaskEventLoad evt){
    // Any setting other than "S", including the "" default passed to GetField, leaves the box
    // unchecked.
    chkCompCont.setValue(UtSingletonObjectProvider.getEnFissi().GetField("COMPETENZA_CONTABILE", "").equals("S") ? "S" : "N");

    }


    private void print() {

        Main mn = (Main) daoMask1.getMainFrame();

        String contoIni = "";
        // The account range runs from the empty string to a string of 30 'z' characters. The
        // standard report is sent the same pair again as C_INI and C_FIN.
        String contoFin = DaoString.string(30, 'z');
        String soggIni = "";
        // Both subject bounds are passed as empty strings.
        String soggFin = "";

        BaPrCreaTmpSaldi saldi = new BaPrCreaTmpSaldi(p_id, daoMask1.getConnection(),
                daoMask1.getSetupFilter(), 
                (String) txtEserc.getValue(),
                (Date) txtDtIni.getValue(),
                (Date) txtDtFin.getValue(), contoIni, contoFin, soggIni, soggFin,
                (String) daoCombobox1.getValue(), chkCompCont.getValue().equals("S") ? true : false);
        // The exercise start and end come from the main frame and are separate from the date range
        // chosen in this mask.
        saldi.setDataInizioEsercizio(mn.getDtIniEsercizio());
        saldi.setDataFineEsercizio(mn.getDtFinEsercizio());
        saldi.setTipoCalcolo(1);

		// A null result is treated as failure: no report is opened, and an error dialog is shown
		// instead.
		if (saldi.creaSaldi() != null) {
			
			// Because of getNotNullString, both a null value and "" count as no reclassification.
			if (DaoString.getNotNullString(txtRiclass.getValue()).equals("")){
                //si stampa il report utilizzando la riclassificazione standard
                //associata direttamente sulla tabella piano dei conti
            	
                UtReport dr = new UtReport(daoMask1, "SIT_CONTABILE_RICLASS", daoMask1.getSetupFilter(), mn.getUsername());
                // data_ini and data_fin are plain report parameters rather than query parameters.
                // Both reports receive them.
                dr.addParameter("data_ini", txtDtIni.getValue());
                dr.addParameter("data_fin", txtDtFin.getValue());
                // ID_SESSIONE is the same p_id under which creaSaldi stored the balances, and
                // FILTER repeats the setup filter used to build them.
                dr.addQueryParameter(new DaoFilterParam("ID_SESSIONE", p_id, java.sql.Types.VARCHAR));
                dr.addQueryParameter(new DaoFilterParam("C_INI", "", java.sql.Types.VARCHAR));
                dr.addQueryParameter(new DaoFilterParam("C_FIN", DaoString.string(30, 'z'), java.sql.Types.VARCHAR));
                dr.addQueryParameter(new DaoFilterParam("FILTER", daoMask1.getSetupFilter(), java.sql.Types.VARCHAR));
                dr.showPrintDialog();
            }else{
                //si stampa il report utilizzando la riclassificazione selezionata
                UtReport dr = new UtReport(daoMask1, "SIT_CONTABILE_RICLASS2", daoMask1.getSetupFilter(), mn.getUsername());
                dr.addParameter("data_ini", txtDtIni.getValue());
                dr.addParameter("data_fin", txtDtFin.getValue());
                // The description label text goes to the report as is, with null turned into "".
                dr.addParameter("desc_riclass", DaoString.getNotNullString(lblDescRiclass.getText()));
                dr.addQueryParameter(new DaoFilterParam("ID_SESSIONE", p_id, java.sql.Types.VARCHAR));
                dr.addQueryParameter(new DaoFilterParam("FILTER", daoMask1.getSetupFilter(), java.sql.Types.VARCHAR));
                // The selected code, with null turned into "", filters this report by
                // TIPO_RICLASS. The standard branch sends no such parameter.
                dr.addQueryParameter(new DaoFilterParam("TIPO_RICLASS", DaoString.getNotNullString(txtRiclass.getValue()), java.sql.Types.VARCHAR));
                dr.showPrintDialog();
            }

		} else
			JOptionPane.showMessageDialog(daoMask1.getMainFrame(), "Errore durante il calcolo dei saldi!",
					"Errore", JOptionPane.ERROR_MESSAGE);
		// Called on both the success and the error path, after the report step, to remove the
		// balances stored under p_id.
		saldi.cancellaSaldi();
    }
}

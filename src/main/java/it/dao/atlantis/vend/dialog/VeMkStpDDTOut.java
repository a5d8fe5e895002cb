/*
 * Print-selection window for issued DDT. It wraps a shared document print mask, adds a tab of
 * filters, and on Ok turns the chosen filters into report parameters before opening the print
 * dialog. The constructor builds the filter panel, puts it into p_mask as the tab "DDT Emessi",
 * sets document type DDT_OUT and listens for the mask's Ok and Cancel. maskEventOk sets up report
 * DDT_OUT_STP, registers an SQL fragment for each filter that is set, and makes this object the
 * data worker, so processData passes the fetched rows through processGrigliaVariantiReport.
 * notifySelection only warns when the reprint report is chosen.
 */
package it.dao.atlantis.vend.dialog;

import it.dao.atlantis.base.dialog.doc.BaMkStpDocAbstract;
import it.dao.atlantis.util.varianti.UtilVarianti;
import it.dao.beans.DaoCombobox;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoLabel;
import it.dao.beans.event.DaoMaskEventAfterOk;
import it.dao.beans.event.DaoMaskEventAfterSearch;
import it.dao.beans.event.DaoMaskEventBeforeOk;
import it.dao.beans.event.DaoMaskEventBeforeSearch;
import it.dao.beans.event.DaoMaskEventCancel;
import it.dao.beans.event.DaoMaskEventListener;
import it.dao.beans.event.DaoMaskEventLoad;
import it.dao.beans.event.DaoMaskEventReady;
import it.dao.report.DaoReport;
import it.dao.report.DaoReportDataWorker;
import it.dao.util.DaoFilterParam;
import it.dao.util.DaoList;
import it.dao.util.DaoSingletonObjectProvider;

import java.awt.BorderLayout;
import java.sql.Types;

import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

/** 
 * Selezione parametri per stampe DDT emessi
 */

public class VeMkStpDDTOut extends javax.swing.JInternalFrame implements DaoReport.ReportSelectorListener, DaoReportDataWorker
{
	/**
	 * Supplies the tabbed pane, the report object p_report, the connection and the setup filter
	 * used below; it is created at field initialisation, so it exists before the constructor body
	 * runs.
	 */
	private BaMkStpDocAbstract p_mask=new BaMkStpDocAbstract();
    
    public VeMkStpDDTOut()
    {
        // Builds pnlSpedDDTOut first, because the lines below add it to p_mask as a tab.
        initComponents();
		p_mask.setContainerTitle("Stampe DDT emessi");
		p_mask.setHeplId(3151);
		p_mask.daoTabbedPane1.addTab("DDT Emessi", pnlSpedDDTOut);
		p_mask.setTipoDoc("DDT_OUT");
		getContentPane().add(p_mask, BorderLayout.CENTER);
		//Listener per gestire i pulsanti della maschera di stampa
		p_mask.addDaoListener(new DaoMaskEventListener()
        {
            public void daoEventAfterSearch(DaoMaskEventAfterSearch evt)
            {
            }
            
            public void daoEventBeforeSearch(DaoMaskEventBeforeSearch evt)
            {
            }
            
            // Cancel disposes the window and after-Ok builds and shows the report; the load, ready
            // and search callbacks do nothing.
            public void daoEventCancel(DaoMaskEventCancel evt)
            {
				maskEventCancel(evt);
			}
            
            public void daoEventLoad(DaoMaskEventLoad evt)
            {
            }
            
            public void daoEventAfterOk(DaoMaskEventAfterOk evt)
            {
                maskEventOk(evt);
            }
            
            public void daoEventBeforeOk(DaoMaskEventBeforeOk evt)
            {
            }
            
            public void daoEventReady(DaoMaskEventReady evt)
            {
            }
        });
		pack();
    }    
       
    
    private void initComponents()
	{
        // Builds only the filter panel and does not add it to the frame; the constructor puts it
        // into p_mask instead.
        pnlSpedDDTOut = new JPanel();
        jLabel1 = new JLabel();
        cmbDaFatturare = new DaoCombobox();
        jLabel2 = new JLabel();
        cmbFattSing = new DaoCombobox();
        jLabel3 = new JLabel();
        cmbScarMag = new DaoCombobox();
        jLabel4 = new JLabel();
        cmbFatturato = new DaoCombobox();
        jLabel5 = new JLabel();
        txtTipMerce = new DaoEdit();
        lblDescTipMerce = new DaoLabel();

        jLabel1.setText("Da fatturare");

        // Each combo pairs display texts with stored values by position: TUTTI maps to "", which
        // maskEventOk treats as no filter, and the other two entries map to S and N. For example,
        // choosing DA NON FATTURARE gives the value N.
        cmbDaFatturare.setDbFieldName("FATTURARE");
        cmbDaFatturare.setListData(new String[] {"TUTTI", "DA FATTURARE", "DA NON FATTURARE"});
        cmbDaFatturare.setListValue(new String[] {"", "S", "N"});

        jLabel2.setText("Fatturare singolarmente");

        cmbFattSing.setDbFieldName("FATT_SING");
        cmbFattSing.setListData(new String[] {"TUTTI", "FATTURARE SINGOLAREMENTE", "FATTURARE CUMULATIVAMENTE"});
        cmbFattSing.setListValue(new String[] {"", "S", "N"});

        jLabel3.setText("Scarica magazzino");

        cmbScarMag.setDbFieldName("SCARICA_MAG");
        cmbScarMag.setListData(new String[] {"TUTTI", "SCARICA MAGAZZINO", "NON SCARICA MAGAZZINO"});
        cmbScarMag.setListValue(new String[] {"", "S", "N"});

        jLabel4.setText("Fatturato");

        cmbFatturato.setDbFieldName("FATTURATO");
        cmbFatturato.setListData(new String[] {"TUTTI", "FATTURATO", "NON FATTURATO"});
        cmbFatturato.setListValue(new String[] {"", "S", "N"});

        jLabel5.setText("Tipo merce");

        // The lookup uses search id TIPI_MERCE_VEND, and lblDescTipMerce is linked to this field
        // through the link query TIPI_MERCE_VEND_DEC.
        txtTipMerce.setDbFieldName("DCS_TIPMERCE");
        txtTipMerce.setIdSearch("TIPI_MERCE_VEND");
        txtTipMerce.setLinkComponent(new JComponent[] {lblDescTipMerce});
        txtTipMerce.setLinkQueryId("TIPI_MERCE_VEND_DEC");

        GroupLayout pnlSpedDDTOutLayout = new GroupLayout(pnlSpedDDTOut);
        pnlSpedDDTOut.setLayout(pnlSpedDDTOutLayout);
        // Two label blocks: the first three combos sit 18 pixels from their labels, while the
        // scarica magazzino combo and the tipo merce row sit 47 pixels from theirs. Tipo merce is
        // a 72 pixel code field followed by its description, and the combos have a preferred width
        // of 292.
        pnlSpedDDTOutLayout.setHorizontalGroup(
            pnlSpedDDTOutLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pnlSpedDDTOutLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(pnlSpedDDTOutLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(pnlSpedDDTOutLayout.createSequentialGroup()
                        .addGroup(pnlSpedDDTOutLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel1)
                            .addComponent(jLabel4)
                            .addComponent(jLabel2))
                        .addGap(18, 18, 18)
                        .addGroup(pnlSpedDDTOutLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(cmbFattSing, GroupLayout.DEFAULT_SIZE, 292, Short.MAX_VALUE)
                            .addComponent(cmbFatturato, GroupLayout.DEFAULT_SIZE, 292, Short.MAX_VALUE)
                            .addComponent(cmbDaFatturare, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 292, Short.MAX_VALUE)))
                    .addGroup(pnlSpedDDTOutLayout.createSequentialGroup()
                        .addGroup(pnlSpedDDTOutLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel3)
                            .addComponent(jLabel5))
                        .addGap(47, 47, 47)
                        .addGroup(pnlSpedDDTOutLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(pnlSpedDDTOutLayout.createSequentialGroup()
                                .addComponent(txtTipMerce, GroupLayout.PREFERRED_SIZE, 72, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(lblDescTipMerce, GroupLayout.DEFAULT_SIZE, 208, Short.MAX_VALUE))
                            .addComponent(cmbScarMag, GroupLayout.DEFAULT_SIZE, 292, Short.MAX_VALUE))))
                .addContainerGap())
        );
        // Rows from top to bottom: da fatturare, fatturato, fatturare singolarmente, scarica
        // magazzino, tipo merce, with at least 105 pixels of stretchable space below.
        pnlSpedDDTOutLayout.setVerticalGroup(
            pnlSpedDDTOutLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pnlSpedDDTOutLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(pnlSpedDDTOutLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(cmbDaFatturare, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(pnlSpedDDTOutLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel4)
                    .addComponent(cmbFatturato, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(pnlSpedDDTOutLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(cmbFattSing, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(pnlSpedDDTOutLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(cmbScarMag, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(pnlSpedDDTOutLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(txtTipMerce, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel5)
                    .addComponent(lblDescTipMerce, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(105, Short.MAX_VALUE))
        );

        setResizable(true);
        // The 351x250 size is replaced when the constructor calls pack after adding p_mask; only
        // the 0,0 position carries over.
        setBounds(0, 0, 351, 250);
    }
    
    private void maskEventCancel(DaoMaskEventCancel evt)
    {
		dispose();
    }
    
    /**
     * Each filter that is set registers a pre-query parameter named FILTRO_... holding an SQL
     * fragment. Every filter except fatturato also adds a VARCHAR query parameter, which the
     * fragment references as [PAR:name]. A filter left empty adds nothing, so with every combo on
     * TUTTI and no tipo merce this method adds no filter of its own.
     */
    private void maskEventOk(DaoMaskEventAfterOk evt)
    {
		// imposto il report
		p_mask.setupReport("DDT_OUT_STP");
		// controllo selezione parziale
		if (!cmbDaFatturare.getValue().equals(""))
		{
			// Example: DA FATTURARE stores S, so FATTURARE=S is bound and the fragment AND
			// DCS_FATTURARE=[PAR:FATTURARE] is registered as FILTRO_DAFATTURARE.
			p_mask.p_report.addQueryParameter(new DaoFilterParam("FATTURARE", cmbDaFatturare.getValue(), Types.VARCHAR));
			p_mask.p_report.addPreQueryParameter("FILTRO_DAFATTURARE", " AND DCS_FATTURARE=[PAR:FATTURARE]");
		}
		// controllo se impostato filtro fatturato
		if (!cmbFatturato.getValue().equals(""))
		{
			// controllo se impostato e ne estraggo il valore
			String selFatturato=(String)cmbFatturato.getValue();
			// Fatturato binds no parameter. S keeps rows whose DCS_NUMFATT is not empty, and any
			// other value, which can only be N here since "" was excluded above, keeps rows where
			// it is empty.
			if (selFatturato.equals("S")) // fatturato
				p_mask.p_report.addPreQueryParameter("FILTRO_FATTURATO", " AND DCS_NUMFATT<>''");
			else // non fatturato
				p_mask.p_report.addPreQueryParameter("FILTRO_FATTURATO", " AND DCS_NUMFATT=''");
		}
		// controllo selezione parziale fattura singolarmente
		if (!cmbFattSing.getValue().equals(""))
		{
			p_mask.p_report.addQueryParameter(new DaoFilterParam("FATTSING", cmbFattSing.getValue(), Types.VARCHAR));
			p_mask.p_report.addPreQueryParameter("FILTRO_FATTSING", " AND DCS_FATTSING=[PAR:FATTSING]");
		}
		// controllo selezione parziale scarica magazzino
		if (!cmbScarMag.getValue().equals(""))
		{
			p_mask.p_report.addQueryParameter(new DaoFilterParam("SCARMAG", cmbScarMag.getValue(), Types.VARCHAR));
			// The [PAR:...] name in each fragment must match the DaoFilterParam name added just
			// before it, as SCARMAG does here; the column name is independent of it.
			p_mask.p_report.addPreQueryParameter("FILTRO_SCARMAG", " AND DCS_SCAMAG=[PAR:SCARMAG]");
		}
		// controllo selezione parziale tipo merce
		if (!txtTipMerce.getValue().equals(""))
		{
			// The tipo merce code is compared with "" like the combos, so a blank code adds no
			// filter.
			p_mask.p_report.addQueryParameter(new DaoFilterParam("TIPOMERCE", txtTipMerce.getValue(), Types.VARCHAR));
			p_mask.p_report.addPreQueryParameter("FILTRO_TIPOMERCE", " AND DCS_TIPMERCE=[PAR:TIPOMERCE]");
		}
		// Registered before showPrintDialog so that processData below is the data worker for this
		// report.
		p_mask.p_report.setDataWorker(this);
		p_mask.p_report.showPrintDialog();
	}
    
    /**
     * Receives the chosen action, report name, id and number of copies. It only shows a warning
     * when the reprint report is picked, matched by the name RISTAMPA DOCUMENTI or by id 1, and it
     * never changes the selection.
     */
    public void notifySelection(int selectedAction, String selectedReport, int selectedReportId, int selectedCopie)
	{
		if (selectedReport.equals("RISTAMPA DOCUMENTI") || selectedReportId==1)
			DaoSingletonObjectProvider.getJMainFrame().showMessage("La ristampa fatture tramite questa funzione non gestisce report personalizzati in base a causale documento", 3,false,false);
	}

	/**
	 * Ignores repFile and returns what processGrigliaVariantiReport makes of the rows, given the
	 * mask's connection and setup filter.
	 */
	public DaoList processData(String repFile, DaoList data)
	{
		return UtilVarianti.processGrigliaVariantiReport(p_mask.getConnection(),p_mask.getSetupFilter(),data);
	}
    
    
    // Variables declaration - do not modify
    private DaoCombobox cmbDaFatturare;
    private DaoCombobox cmbFattSing;
    private DaoCombobox cmbFatturato;
    private DaoCombobox cmbScarMag;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    /**
     * Protected, unlike the other components, so subclasses can reach the tipo merce field and its
     * description label.
     */
    protected DaoLabel lblDescTipMerce;
    private JPanel pnlSpedDDTOut;
    protected DaoEdit txtTipMerce;
    // End of variables declaration
    
}

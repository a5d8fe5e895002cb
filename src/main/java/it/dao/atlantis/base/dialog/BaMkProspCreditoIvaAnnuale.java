/*
 * Shows a read-only dialog for one fiscal year that works out how much of the year's VAT credit is
 * left. The constructor only builds the layout; the work starts when the mask fires its load
 * event. The load handler reads the year's name and the fixed starting credit and F24 amounts into
 * two fields, then calls elabora. elabora queries the per-period compensated credit, subtracts
 * everything from the starting credit into the residual field, and passes the rows to setData,
 * which installs the table model and column formats. setEsercizio must be called before the load
 * event, because the handler reads p_esercizio; OK and cancel both just dispose the frame.
 */
package it.dao.atlantis.base.dialog;

import it.dao.atlantis.base.data.entity.BaEnEsercizio;
import it.dao.atlantis.base.data.entity.BaEnFissiEsercizio;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoMask;
import it.dao.beans.DaoTable;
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
import it.dao.table.DaoTableCellRenderer;
import it.dao.table.DaoVectorTableModel;
import it.dao.util.DaoList;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.Component;
import java.math.BigDecimal;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

public class BaMkProspCreditoIvaAnnuale extends DaoModalInternalFrame
{
    // <editor-fold defaultstate="collapsed" desc=" Parametri Interni ">
    private String			p_esercizio;
    // </editor-fold>  
    // <editor-fold defaultstate="collapsed" desc=" GUI Variables Declaration ">                        
    private DaoMask daoMask1;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JPanel jPanel3;
    private JScrollPane jScrollPane2;
    private DaoTable tblData;
    /**
     * The three amount fields are read-only; txtCredito and txtF24 are filled from the year's
     * fixed data and read back by elabora as the inputs of the subtraction, and txtCreditoResiduo
     * receives its result.
     */
    private DaoEdit txtCredito;
    private DaoEdit txtCreditoResiduo;
    private DaoEdit txtF24;
    // </editor-fold >
	
    public BaMkProspCreditoIvaAnnuale()
    {
	initComponents();
	// initComponents runs first, so the whole mask and layout exist before the frame is made
	// modal.
	setModal(true);
    }

    // <editor-fold defaultstate="collapsed" desc="Component Initialization">
    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">    

    private void initComponents() {

        daoMask1 = new DaoMask();
        jScrollPane2 = new JScrollPane();
        tblData = new DaoTable();
        jPanel3 = new JPanel();
        jLabel3 = new JLabel();
        txtCredito = new DaoEdit();
        jLabel4 = new JLabel();
        txtF24 = new DaoEdit();
        jLabel5 = new JLabel();
        txtCreditoResiduo = new DaoEdit();

        // Only a single close button is shown, labelled through the OK caption, so the OK path is
        // the normal way out and its after-OK handler disposes the frame.
        daoMask1.setCaptionOk("Chiudi");
        daoMask1.setContainerTitle("Prospetto utilizzo crediti in compensazione");
        daoMask1.setShowCancelButton(false);
        daoMask1.setShowTopBar(false);
        // Only cancel, load and after-OK are forwarded to handlers; the search, before-OK and
        // ready events are deliberately empty.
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

        // An empty placeholder model with no columns; setData replaces it after loading.
        tblData.setModel(new DefaultTableModel(
            new Object [][] {

            },
            new String [] {

            }
        ));
        jScrollPane2.setViewportView(tblData);

        jPanel3.setBorder(BorderFactory.createEtchedBorder());

        jLabel3.setText("Credito Iva inzio esercizio");

        txtCredito.setDataType("AMOUNT");
        txtCredito.setEditable(false);
        txtCredito.setKeyMaskType("DATE");
        txtCredito.setObligatoryMessage("Data inizilae obbligatoria");

        jLabel4.setText("Credito trasferito F24");

        txtF24.setDataType("AMOUNT");
        txtF24.setEditable(false);
        txtF24.setKeyMaskType("DATE");
        txtF24.setObligatoryMessage("Data finale obbligatoria");

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel3)
                .addGap(37, 37, 37)
                .addComponent(txtCredito, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 73, Short.MAX_VALUE)
                .addComponent(jLabel4)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(txtF24, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(jLabel4)
                    .addComponent(txtF24, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtCredito, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Links the two amount fields so they are laid out with the same height.
        jPanel3Layout.linkSize(SwingConstants.VERTICAL, new Component[] {txtCredito, txtF24});

        jLabel5.setText("Credito residuo");

        txtCreditoResiduo.setDataType("AMOUNT");
        txtCreditoResiduo.setEditable(false);
        txtCreditoResiduo.setKeyMaskType("DATE");
        txtCreditoResiduo.setObligatoryMessage("Data inizilae obbligatoria");

        GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        daoMask1Layout.setHorizontalGroup(
            daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane2, GroupLayout.Alignment.TRAILING)
                    .addComponent(jPanel3, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(GroupLayout.Alignment.TRAILING, daoMask1Layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(jLabel5)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(txtCreditoResiduo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        daoMask1Layout.setVerticalGroup(
            daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 258, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(txtCreditoResiduo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel5))
                .addContainerGap())
        );

        // The mask fills the frame's content pane, and pack sizes the frame to the preferred
        // layout.
        getContentPane().add(daoMask1, "Center");

        pack();
    }// </editor-fold>
    // </editor-fold>    

  private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt)
  {
  dispose();
  }

  private void daoMask1DaoEventCancel(DaoMaskEventCancel evt)
  {
  dispose();
  }

  private void daoMask1DaoEventLoad(DaoMaskEventLoad evt)
  {
  // getNotNullString turns a null year into an empty string, so the title gets the year name only
  // when a code was set and its record exists.
  if (DaoString.getNotNullString(p_esercizio).length()>0)
  {
      BaEnEsercizio enEse = new BaEnEsercizio(p_esercizio);
      if (enEse.Exists())
	  setTitle(getTitle() +" - "+enEse.GetFieldString("ES_NOME"));
  }
  // Lettura crediti iva ed f24.
  BaEnFissiEsercizio enFissiEse = new BaEnFissiEsercizio(p_esercizio);
  // The two input amounts are set only when the year's fixed record exists; otherwise elabora
  // reads the fields as they are.
  if (enFissiEse.Exists())
  {
      txtCredito.setValue(enFissiEse.GetFieldBigDecimal("FE_CREDIVA"));
      txtF24.setValue(enFissiEse.GetFieldBigDecimal("FE_CREDF24"));
  }
  // The table is display-only: no row or column selection, no automatic resizing, and no sorting,
  // so rows keep the order the query returns.
  tblData.setRowSelectionAllowed(false);
  tblData.setColumnSelectionAllowed(false);
  tblData.getSelectionModel().setSelectionInterval(0,0);
  tblData.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
  tblData.setSortable(false);
  try
  {
      // Any failure in the query or the calculation is caught here and shown as a message on the
      // main frame, so the dialog still opens with the values already set.
      elabora();
  }
  catch (Exception ex)
  {
      DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. "+ex.getMessage(), 2, false, true);
  }
  }

    public String getEsercizio()
    {
	return p_esercizio;
    }

    /**
     * Must be set before the load event fires; the load handler uses it both for the title and as
     * the query parameter.
     */
    public void setEsercizio(String esercizio)
    {
	this.p_esercizio = esercizio;
    }

    /**
     * Reads the compensated credit of each VAT period of the year for the current setup filter,
     * ordered by period code, and computes the residual credit. Example: starting credit 1000, F24
     * 200, periods using 150 and 300 give 1000 - 200 - 150 - 300 = 350. The result can go negative
     * when the uses exceed the credit.
     */
    private void elabora() throws Exception
    {
	String sql = "SELECT LQ_PERIODO, "+
		    "       PI_DESCR, "+
		    "       LQ_CRED_COMP "+
		    "       FROM LIQ_IVA "+
		    "  INNER JOIN PERIODI_IVA ON (PI_CODICE = LQ_PERIODO) "+
		    "WHERE LQ_FILTER = ? "+
		    "AND   LQ_ESERCIZIO = ? "+
		    "ORDER BY 1 ";
	// Apre la query...
	DaoQuery dq = new DaoQuery(daoMask1.getConnection(), sql);
	// Parameter positions match the placeholder order in the SQL: filter first, then year.
	dq.addParameter(1, daoMask1.getSetupFilter());
	dq.addParameter(2, p_esercizio);
	DaoList dl = dq.getDaoList();
	//Setta il credito
	BigDecimal res = txtCredito.getDecimal();
	// The F24 transfer is taken off once, before the per-period uses.
	res = res.subtract(txtF24.getDecimal());
	// Each returned period's LQ_CRED_COMP is subtracted in turn; with no rows the residual is
	// simply credit minus F24.
	for (int z=0; z<dl.size(); z++)
	{
	    res = res.subtract(dl.getBigDecimalValue(z, "LQ_CRED_COMP"));
	}
	txtCreditoResiduo.setValue(res);
	// The same list feeds the table, its three columns per row matching the three selected fields
	// in order.
	setData(tblData, dl);
    }

    /**
     * Installs the rows as the table model and sets the width and formatting of the three columns;
     * the column setup assumes exactly three columns, which both possible models provide.
     */
    private void setData(DaoTable table, Vector<Object[]> data)
    {
	DaoVectorTableModel model = new DaoVectorTableModel(data);
	String[] colName = new String[] {"Periodo","Descrizione periodo","Utilizzo"};
	model.setColumnsName(colName);
	table.setModel(model);
	// With no rows the vector model is swapped for an empty DefaultTableModel with the same three
	// column names, so the headers still show.
	if (data.size()==0)
	    table.setModel(new DefaultTableModel(colName, 0));
	// Sistema allineamento/formato colonne
	DaoTableCellRenderer tbrAmount = new DaoTableCellRenderer(DaoSingletonObjectProvider.getConnection());
	// The renderer formats its cells as amounts, using the system setup of the main frame's
	// filter.
	tbrAmount.setColDataType("AMOUNT");
	tbrAmount.setSysSetupProvider(DaoSingletonObjectProvider.getSysSetupProvider(DaoSingletonObjectProvider.getConnection(), DaoSingletonObjectProvider.getJMainFrame().getSetupFilter()));
	// Automatic resizing is off, so the preferred widths below decide the column sizes and extra
	// width is not redistributed.
	table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
	TableColumnModel colModel = table.getColumnModel();
	// Period column: 90 pixels preferred, kept between 70 and 300.
	colModel.getColumn(0).setMinWidth(70);
	colModel.getColumn(0).setMaxWidth(300);
	colModel.getColumn(0).setPreferredWidth(90);
	// Description column is the widest: 350 preferred, between 100 and 400.
	colModel.getColumn(1).setMinWidth(100);
	colModel.getColumn(1).setMaxWidth(400);
	colModel.getColumn(1).setPreferredWidth(350);
	// Amount column: 130 preferred, between 80 and 200, and it is the only column given the amount
	// renderer.
	colModel.getColumn(2).setMinWidth(80);
	colModel.getColumn(2).setMaxWidth(200);
	colModel.getColumn(2).setPreferredWidth(130);
	colModel.getColumn(2).setCellRenderer(tbrAmount);
	// Repaints so the new model and column settings show at once.
	table.repaint();
    }
}

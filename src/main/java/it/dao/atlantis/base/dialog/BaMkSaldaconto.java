/*
 * A Swing internal frame that lists the open instalments of customer or supplier ledger entries,
 * lets the user tick them and adjust the amounts, and then posts the ticked ones to the general
 * ledger. The "Selezioni" tab collects the filters, and the "Elenca Scadenze" button runs elenca,
 * which queries the database and fills the table on the "Scadenze" tab through setData. Each tick
 * or edit starts a cell-editor change, which caps the editable balance and recomputes the selected
 * total. The mask's OK event runs process, which posts one registration per distinct registration
 * date inside a single transaction and records the resulting references under a new registration
 * plan number. The load handler must run first, because it builds the table model, the extra
 * buttons and the decimal setting that the other methods rely on.
 */
package it.dao.atlantis.base.dialog;

import it.dao.atlantis.base.archivi.BaAnPartite;
import it.dao.atlantis.base.data.entity.BaEnCntPrimanota;
import it.dao.atlantis.base.data.entity.BaEnEsercizio;
import it.dao.atlantis.base.data.entity.BaEnTipoSaldaconto;
import it.dao.atlantis.base.proc.BaPrCalcCambio;
import it.dao.atlantis.base.proc.BaPrSaldacontoContab;
import it.dao.atlantis.base.util.RiferimentiReg;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.beans.DaoCombobox;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoLabel;
import it.dao.beans.DaoMask;
import it.dao.beans.DaoTabbedPane;
import it.dao.beans.DaoTable;
import it.dao.beans.event.DaoEditEventAfterExecutelink;
import it.dao.beans.event.DaoEditEventBeforeExecutelink;
import it.dao.beans.event.DaoEditEventListener;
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
import it.dao.table.DaoCheckboxTableCellEditor;
import it.dao.table.DaoEditTableCellEditor;
import it.dao.table.DaoTableCellRenderer;
import it.dao.table.DaoVectorResultSetTableModel;
import it.dao.util.DaoDate;
import it.dao.util.DaoList;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.util.DaoSysSetupProvider;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

/**
 * Maschera per saldaconti clienti/fornitori
 * 
 */
public class BaMkSaldaconto extends JInternalFrame
{
	/**
	 * Saldaconto type loaded by elenca after it checks the record exists; process reads it later
	 * for the expense account, the posting and the plan description, so process depends on a list
	 * having been produced first.
	 */
	private BaEnTipoSaldaconto p_tipoSaldo;
	/**
	 * Rows returned by the last elenca query, kept as the list from which setData fills the table
	 * model.
	 */
	private DaoList p_dataList;
	/**
	 * Table model shared by every method: elenca fills it, the renderers and editors index its
	 * columns by position, and process reads its rows back. It is built in load, so nothing may
	 * touch it before the mask's load event.
	 */
	private DaoVectorResultSetTableModel p_model;
	/**
	 * Connection taken from the mask during load and passed to the date and amount cell renderers
	 * created in setData.
	 */
	private Connection p_connection;
	/**
	 * Set by elenca when the chosen currency equals the main frame's currency. When true, the
	 * three original-currency columns are hidden and the selected total reads column 10 instead of
	 * column 13.
	 */
	private boolean p_valutaEsercizio = true; // Indica se la valuta della prima nota corrisponde alla valuta di esercizio
	/**
	 * Holds the TS_TIPOCLIFOR value of the chosen saldaconto type. "C" caps the editable balance
	 * at debit minus credit; any other value caps it at credit minus debit and labels the balance
	 * headers "[A]" instead of "[D]".
	 */
	private String p_tipoCliFor = "C"; // indica se cliente o fornitore (se 'C' allora cliente altrimenti fornitore)
	/**
	 * Scale used to round the maximum value allowed in the balance cells; load replaces this
	 * default with the amount decimals from the system setup.
	 */
	private int p_nDecImporti = 2;
	
	/** Creates new form BaMkSaldaconto */
	public BaMkSaldaconto()
	{
		// Builds and lays out every widget and wires the mask, edit and table listeners; the
		// renderer below needs daoTable1 to exist, so this call must stay first.
		initComponents();
		
		// Lets the user sort the grid by clicking a header.
		daoTable1.setSortable(true);
		
		// Evidenzio in rosso le righe selezionate
		daoTable1.setDefaultRenderer(Object.class, new DefaultTableCellRenderer()
		{
			// Fallback renderer for any column that setData does not give its own renderer, such
			// as the document number and company name columns.
			@Override
			public Component getTableCellRendererComponent (JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
			{
				Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
				// Column 4 is the SEL flag, holding "S" or "N". A ticked row is drawn in red and
				// every other row in black, and the colour is set on each call because the
				// renderer component is reused across cells.
				if(daoTable1.getModel().getValueAt(row, 4).equals("S"))
					c.setForeground(new Color(255, 0, 0));
				else
					c.setForeground(new Color(0, 0, 0));
				return c;
			}
		});
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	// <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
	private void initComponents()
	{
		daoMask1 = new DaoMask();
		daoTabbedPane1 = new DaoTabbedPane();
		jPanel1 = new JPanel();
		jLabel11 = new JLabel();
		txtDtScaIni = new DaoEdit();
		jLabel12 = new JLabel();
		txtDtScadFin = new DaoEdit();
		jLabel14 = new JLabel();
		txtCodSogg = new DaoEdit();
		daoLabel3 = new DaoLabel();
		jLabel5 = new JLabel();
		cmbPagTipo = new DaoCombobox();
		jLabel1 = new JLabel();
		txtCodTipoSaldaconto = new DaoEdit();
		lblDesTipoSaldaconto = new DaoLabel();
		jLabel10 = new JLabel();
		txtValuta = new DaoEdit();
		daoLabel11 = new DaoLabel();
		jLabel13 = new JLabel();
		txtCambio = new DaoEdit();
		jLabel15 = new JLabel();
		txtDtDocIni = new DaoEdit();
		jLabel16 = new JLabel();
		txtDtDocFin = new DaoEdit();
		jPanel2 = new JPanel();
		jPanel4 = new JPanel();
		jLabel2 = new JLabel();
		txtDataReg = new DaoEdit();
		jLabel3 = new JLabel();
		txtTotSelezionato = new DaoEdit();
		jLabel4 = new JLabel();
		txtNoteReg = new DaoEdit();
		jLabel6 = new JLabel();
		txtSpese = new DaoEdit();
		jLabel7 = new JLabel();
		jPanel3 = new JPanel();
		jScrollPane1 = new JScrollPane();
		daoTable1 = new DaoTable();

		// Closing goes only through the mask's "Chiudi" action, which disposes the frame, so the
		// window-close button does nothing by itself.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		setIconifiable(true);
		setMaximizable(true);
		setResizable(true);

		daoMask1.setCaptionCancel("Chiudi");
		daoMask1.setCaptionOk("Elabora");
		daoMask1.setContainerTitle("Saldaconto");
		daoMask1.setHeplId(4995);
		// Routes the mask lifecycle to this class: load builds the screen, BeforeOk commits any
		// open cell edit, AfterOk posts the selection, and Cancel closes the frame. The search
		// events do nothing here.
		daoMask1.addDaoListener(new DaoMaskEventListener()
		{
			public void daoEventAfterSearch(DaoMaskEventAfterSearch daoMaskEventAfterSearch)
			{
			}
			public void daoEventBeforeSearch(DaoMaskEventBeforeSearch daoMaskEventBeforeSearch)
			{
			}
			public void daoEventCancel(DaoMaskEventCancel daoMaskEventCancel)
			{
				daoMask1DaoEventCancel(daoMaskEventCancel);
			}
			public void daoEventLoad(DaoMaskEventLoad daoMaskEventLoad)
			{
				daoMask1DaoEventLoad(daoMaskEventLoad);
			}
			public void daoEventAfterOk(DaoMaskEventAfterOk daoMaskEventAfterOk)
			{
				daoMask1DaoEventAfterOk(daoMaskEventAfterOk);
			}
			public void daoEventBeforeOk(DaoMaskEventBeforeOk daoMaskEventBeforeOk)
			{
				daoMask1DaoEventBeforeOk(daoMaskEventBeforeOk);
			}
			public void daoEventReady(DaoMaskEventReady daoMaskEventReady)
			{
			}
		});

		jLabel11.setText("Da data scadenza");

		// The four date fields are optional filters; elenca adds a WHERE clause and its parameter
		// only when the field's value is not null.
		txtDtScaIni.setDataType("DATE");
		txtDtScaIni.setDbFieldName("DTSCADINI");
		txtDtScaIni.setKeyMaskType("DATE");

		jLabel12.setText("A data scadenza");

		txtDtScadFin.setDataType("DATE");
		txtDtScadFin.setDbFieldName("DTSCADFIN");
		txtDtScadFin.setKeyMaskType("DATE");

		jLabel14.setText("Cliente/Fornitore");

		// Optional subject filter. The 7-character code is zero-filled, and the search list it
		// opens is narrowed to customers or suppliers once a saldaconto type is decoded.
		txtCodSogg.setDataType("TEXT");
		txtCodSogg.setDbFieldName("CODSOGG");
		txtCodSogg.setIdSearch("SOGGETTI");
		txtCodSogg.setLinkComponent(new javax.swing.JComponent[]{daoLabel3});
		txtCodSogg.setLinkQueryId("SOGGETTI_DEC");
		txtCodSogg.setMaxLength(7);
		txtCodSogg.setZeroFill(true);

		jLabel5.setText("Tipo pagamento");

		// Payment type filter. load adds a "TUTTI" item with an empty value, and elenca skips the
		// PG_TIPO clause when the value is empty.
		cmbPagTipo.setDataType("TEXT");
		cmbPagTipo.setDbFieldName("PAGTIPO");
		cmbPagTipo.setListDataValueQueryId("TIPI_PAG_CMB");

		jLabel1.setText("Tipo saldaconto");

		// Required saldaconto type. After each decode, the listener switches the subject search
		// between customers, suppliers and all subjects.
		txtCodTipoSaldaconto.setIdSearch("TIPO_SALDACONTO");
		txtCodTipoSaldaconto.setLinkComponent(new DaoLabel[]{lblDesTipoSaldaconto});
		txtCodTipoSaldaconto.setLinkQueryId("TIPO_SALDACONTO_DEC");
		txtCodTipoSaldaconto.setObligatory(true);
		txtCodTipoSaldaconto.setObligatoryMessage("Impostare un tipo saldaconto");
		// Only the after-link event does any work; the before-link callback is left empty.
		txtCodTipoSaldaconto.addDaoListener(new DaoEditEventListener()
		{

			public void daoEventAfterExecutelink(DaoEditEventAfterExecutelink daoEditEventAfterExecutelink)
			{
				txtCodTipoSaldacontoDaoEventAfterExecutelink(daoEditEventAfterExecutelink);
			}
			public void daoEventBeforeExecutelink(DaoEditEventBeforeExecutelink daoEditEventBeforeExecutelink)
			{
			}
		});

		jLabel10.setText("Valuta");

		// Currency code, stored as an integer. On losing focus with a changed value it reloads the
		// exchange rate, and elenca compares it with the main frame's currency to decide which
		// balance columns to show.
		txtValuta.setDataType("NUMERIC");
		txtValuta.setDbFieldName("PNT_VALUTA");
		txtValuta.setIdSearch("VALUTE");
		txtValuta.setKeyMaskType("NUMERIC_INT");
		txtValuta.setLinkComponent(new JComponent[]{daoLabel11});
		txtValuta.setLinkQueryId("VALUTE_DEC");
		txtValuta.setObligatory(true);
		txtValuta.setObligatoryMessage("Impostare la valuta");
		// Triggers calcCambio only after the user leaves the field, so typing a code does not look
		// up a rate on every keystroke.
		txtValuta.addFocusListener(new FocusAdapter()
		{
			public void focusLost(FocusEvent focusEvent)
			{
				txtValutaFocusLost(focusEvent);
			}
		});

		jLabel13.setText("Cambio");

		// Exchange rate with six decimals, filled by calcCambio and handed to the posting routine
		// in process. The tooltip asks for the value per unit of national currency.
		txtCambio.setDataType("NUMERIC");
		txtCambio.setKeyMaskType("NUMERIC_REAL");
		txtCambio.setNumDecimal(6);
		txtCambio.setObligatory(true);
		txtCambio.setObligatoryMessage("Impostare un cambio valido");
		txtCambio.setToolTipText("Immettere valore per una unit\u00e0 valuta nazionale");

		jLabel15.setText("Da data documento");

		txtDtDocIni.setDataType("DATE");
		txtDtDocIni.setDbFieldName("DTDOCINI");
		txtDtDocIni.setKeyMaskType("DATE");

		jLabel16.setText("A data documento");

		txtDtDocFin.setDataType("DATE");
		txtDtDocFin.setDbFieldName("DTDOCFIN");
		txtDtDocFin.setKeyMaskType("DATE");

		// Selection tab layout: labels in the left column and fields on the right. The rows run
		// type, expiry range, document range, subject, payment type, currency and rate.
		GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		jPanel1Layout.setHorizontalGroup(
			jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(jPanel1Layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
					.addComponent(jLabel15, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addComponent(jLabel14, GroupLayout.DEFAULT_SIZE, 120, Short.MAX_VALUE)
					.addComponent(jLabel11, GroupLayout.DEFAULT_SIZE, 104, Short.MAX_VALUE)
					.addComponent(jLabel5, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addComponent(jLabel1)
					.addComponent(jLabel10))
				.addGap(22, 22, 22)
				.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(jPanel1Layout.createSequentialGroup()
						.addComponent(txtCodTipoSaldaconto,GroupLayout.PREFERRED_SIZE, 114, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(lblDesTipoSaldaconto, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
					.addGroup(jPanel1Layout.createSequentialGroup()
						.addComponent(txtCodSogg,GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(daoLabel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
					.addGroup(jPanel1Layout.createSequentialGroup()
						.addComponent(txtValuta,GroupLayout.PREFERRED_SIZE, 77, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(daoLabel11, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
					.addGroup(jPanel1Layout.createSequentialGroup()
						.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
							.addGroup(jPanel1Layout.createSequentialGroup()
								.addComponent(txtDtDocIni,GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
								.addComponent(jLabel16,GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
								.addComponent(txtDtDocFin,GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
							.addGroup(jPanel1Layout.createSequentialGroup()
								.addComponent(jLabel13)
								.addGap(46, 46, 46)
								.addComponent(txtCambio,GroupLayout.PREFERRED_SIZE, 96, GroupLayout.PREFERRED_SIZE))
							.addComponent(cmbPagTipo, GroupLayout.PREFERRED_SIZE, 206, GroupLayout.PREFERRED_SIZE)
							.addGroup(jPanel1Layout.createSequentialGroup()
								.addComponent(txtDtScaIni,GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
								.addComponent(jLabel12,GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
								.addComponent(txtDtScadFin,GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
						.addGap(0, 331, Short.MAX_VALUE)))
				.addContainerGap())
		);
		jPanel1Layout.setVerticalGroup(
			jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(jPanel1Layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(jLabel1)
					.addComponent(txtCodTipoSaldaconto,GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(lblDesTipoSaldaconto,GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addGap(18, 18, 18)
				.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(jLabel11)
					.addComponent(txtDtScaIni,GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(jLabel12)
					.addComponent(txtDtScadFin,GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(jLabel15)
					.addComponent(txtDtDocIni,GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(jLabel16)
					.addComponent(txtDtDocFin,GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(jLabel14)
					.addComponent(daoLabel3,GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(txtCodSogg,GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(jLabel5)
					.addComponent(cmbPagTipo,GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(jLabel10)
					.addComponent(txtValuta,GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(daoLabel11,GroupLayout.PREFERRED_SIZE, 17, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(jLabel13)
					.addComponent(txtCambio,GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addContainerGap())
		);

		// Tab 0 holds the filters; elenca switches to tab 1 after each query.
		daoTabbedPane1.addTab("Selezioni", jPanel1);

		jPanel2.setLayout(new BorderLayout());

		// Header strip of the second tab, holding the registration date, notes, expenses and
		// selected total above the grid.
		jPanel4.setPreferredSize(new Dimension(708, 70));

		jLabel2.setText("Data registr.");

		// Required registration date. load fills it with the main frame's date, and process uses
		// it both for the fiscal-year check and for any row whose own date is left blank.
		txtDataReg.setDataType("DATE");
		txtDataReg.setKeyMaskType("DATE");
		txtDataReg.setObligatory(true);
		txtDataReg.setObligatoryMessage("Impostare data registrazione");

		jLabel3.setText("Totale selezionato");

		// Read-only total rewritten by calcolaTotaleSelezionato each time the selection or an
		// editor changes.
		txtTotSelezionato.setDataType("AMOUNT");
		txtTotSelezionato.setEditable(false);

		jLabel4.setText("Note registr.");

		jLabel6.setText("Spese");

		// Expenses amount. process accepts a non-zero value only when the saldaconto type has an
		// expense account and the ticked rows share one registration date.
		txtSpese.setDataType("AMOUNT");
		txtSpese.setKeyMaskType("NUMERIC_REAL");

		jLabel7.setText("(\u00e8 possibile valorizzare le spese solo se imposta una sola data registrazione, quindi una sola registrazione)");

		GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
		jPanel4.setLayout(jPanel4Layout);
		jPanel4Layout.setHorizontalGroup(
			jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(jPanel4Layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
					.addGroup(jPanel4Layout.createSequentialGroup()
						.addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 88, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(txtDataReg, GroupLayout.PREFERRED_SIZE, 114, GroupLayout.PREFERRED_SIZE))
					.addGroup(jPanel4Layout.createSequentialGroup()
						.addComponent(jLabel6, GroupLayout.PREFERRED_SIZE, 88, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(txtSpese, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(jPanel4Layout.createSequentialGroup()
						.addComponent(jLabel4, GroupLayout.PREFERRED_SIZE, 88, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(txtNoteReg, GroupLayout.DEFAULT_SIZE, 252, Short.MAX_VALUE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, 131, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(txtTotSelezionato, GroupLayout.PREFERRED_SIZE, 114, GroupLayout.PREFERRED_SIZE))
					.addComponent(jLabel7, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
				.addContainerGap())
		);
		jPanel4Layout.setVerticalGroup(
			jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(jPanel4Layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(jLabel2)
					.addComponent(txtDataReg, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(jLabel3)
					.addComponent(txtTotSelezionato, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(jLabel4)
					.addComponent(txtNoteReg,GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(jLabel6)
					.addComponent(txtSpese, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(jLabel7))
				.addContainerGap())
		);

		// The header strip sits at the top of the second tab, with the scrolling grid filling the
		// centre below it.
		jPanel2.add(jPanel4, BorderLayout.PAGE_START);

		// JTable fires the "tableCellEditor" property both when an editor is installed and when it
		// is removed, and daoTable1PropertyChange uses both moments.
		daoTable1.addPropertyChangeListener(new PropertyChangeListener()
		{
			public void propertyChange(PropertyChangeEvent propertyChangeEvent)
			{
				daoTable1PropertyChange(propertyChangeEvent);
			}
		});
		// A double click opens the ledger entry of the row; a single click only selects it.
		daoTable1.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent mouseEvent)
			{
				daoTable1MouseClicked(mouseEvent);
			}
		});
		jScrollPane1.setViewportView(daoTable1);

		GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
		jPanel3.setLayout(jPanel3Layout);
		jPanel3Layout.setHorizontalGroup(
			jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGap(0, 871, Short.MAX_VALUE)
			.addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 871, Short.MAX_VALUE))
		);
		jPanel3Layout.setVerticalGroup(
			jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGap(0, 290, Short.MAX_VALUE)
			.addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addComponent(jScrollPane1, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 290, Short.MAX_VALUE))
		);

		jPanel2.add(jPanel3, BorderLayout.CENTER);

		// Tab 1 shows the instalment grid produced by elenca.
		daoTabbedPane1.addTab("Scadenze", jPanel2);

		GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
		daoMask1.getContentPane().setLayout(daoMask1Layout);
		daoMask1Layout.setHorizontalGroup(
			daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(daoMask1Layout.createSequentialGroup()
				.addContainerGap()
				.addComponent(daoTabbedPane1,GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addContainerGap())
		);
		daoMask1Layout.setVerticalGroup(
			daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(daoMask1Layout.createSequentialGroup()
				.addContainerGap()
				.addComponent(daoTabbedPane1,GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addContainerGap())
		);

		// The mask fills the frame's centre; pack then sizes the frame to the preferred sizes set
		// in the layouts.
		getContentPane().add(daoMask1, BorderLayout.CENTER);

		pack();
	}// </editor-fold>//GEN-END:initComponents

	/**
	 * Bound to the mask's "Chiudi" caption, so this is the only path that closes the frame.
	 */
	private void daoMask1DaoEventCancel(DaoMaskEventCancel evt)//GEN-FIRST:event_daoMask1DaoEventCancel
	{//GEN-HEADEREND:event_daoMask1DaoEventCancel
		dispose();
	}//GEN-LAST:event_daoMask1DaoEventCancel

	/**
	 * Runs once when the mask loads; everything built by load must exist before the user can list
	 * or post.
	 */
	private void daoMask1DaoEventLoad(DaoMaskEventLoad evt)//GEN-FIRST:event_daoMask1DaoEventLoad
	{//GEN-HEADEREND:event_daoMask1DaoEventLoad
		load();
	}//GEN-LAST:event_daoMask1DaoEventLoad

	/**
	 * Runs after the mask's OK ("Elabora") step, which comes after daoMask1DaoEventBeforeOk has
	 * committed any pending cell edit.
	 */
	private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt)//GEN-FIRST:event_daoMask1DaoEventAfterOk
	{//GEN-HEADEREND:event_daoMask1DaoEventAfterOk
		process();
	}//GEN-LAST:event_daoMask1DaoEventAfterOk

	/**
	 * After the type code is decoded, it reads the type's customer/supplier flag so that the
	 * subject search offers only the matching subjects.
	 */
	private void txtCodTipoSaldacontoDaoEventAfterExecutelink(DaoEditEventAfterExecutelink evt)//GEN-FIRST:event_txtCodTipoSaldacontoDaoEventAfterExecutelink
	{//GEN-HEADEREND:event_txtCodTipoSaldacontoDaoEventAfterExecutelink

		// Verifichiamo se tipo cliente o fornitore
		BaEnTipoSaldaconto tipoSaldo = new BaEnTipoSaldaconto(txtCodTipoSaldaconto.getString().trim());
		// A type with no flag falls back to an empty string, which lands in the default branch
		// below.
		String tipoCliFor = (String) tipoSaldo.GetField("TS_TIPOCLIFOR", "");
		// For example, "C" searches customers, "F" searches suppliers, and any other value,
		// including the empty default, searches all subjects.
		switch(tipoCliFor)
		{
			case "C":
				txtCodSogg.setIdSearch("SOGGETTI_CLI");
				break;

			case "F":
				txtCodSogg.setIdSearch("SOGGETTI_FOR");
				break;

			default:
				txtCodSogg.setIdSearch("SOGGETTI");
				break;
		}
	}//GEN-LAST:event_txtCodTipoSaldacontoDaoEventAfterExecutelink

	/**
	 * Double click is the mouse shortcut for the "Apri partita" button; both call apriPartita.
	 */
	private void daoTable1MouseClicked(MouseEvent evt)//GEN-FIRST:event_daoTable1MouseClicked
	{//GEN-HEADEREND:event_daoTable1MouseClicked
		if(evt.getClickCount() == 2)
			apriPartita();
	}//GEN-LAST:event_daoTable1MouseClicked

	/**
	 * Runs on every editor install and removal. On install it caps the value the editor accepts.
	 * On both install and removal it recomputes the selected total, so ticking a checkbox or
	 * changing a balance updates the header.
	 */
	private void daoTable1PropertyChange(PropertyChangeEvent evt)//GEN-FIRST:event_daoTable1PropertyChange
	{//GEN-HEADEREND:event_daoTable1PropertyChange
		// Settiamo il max valore che è possibile caricare nelle colonne Saldo (col. 10) e Saldo val. (col. 13)
		if(evt.getPropertyName().equals("tableCellEditor"))
		{
			// The cap only matters while an editor is open; when editing stops, only the total is
			// recomputed.
			if(daoTable1.isEditing())
			{
				// Deferred to a later event-queue turn, where the editing row, column and editor
				// are read together.
				SwingUtilities.invokeLater(() ->
				{
					final int nCol = daoTable1.getEditingColumn();
					final int nRow = daoTable1.getEditingRow();
					// The SEL checkbox column uses a different editor type, so it has no cap and
					// is left as is.
					if(!(daoTable1.getCellEditor() instanceof DaoEditTableCellEditor))
						return;
					DaoEditTableCellEditor ce = (DaoEditTableCellEditor) daoTable1.getCellEditor();
					DaoEdit de = ce.getDaoEdit(); // Prendiamo la componente interna alla cella
					double dare = 0d, avere = 0d;
					
					// Calcoliamo il Maximum value da applicare alla cella
					switch(nCol)
					{
						// Column 10 is the balance in the fiscal-year currency, and the cap comes
						// from the debit (column 8) and credit (column 9) of the same model row.
						case 10: // Saldo

							// Valuta di esercizio
							dare = DaoNumeric.toDouble(p_model.getValueAt(nRow, 8));
							avere = DaoNumeric.toDouble(p_model.getValueAt(nRow, 9));

							// Se Cliente
							if(p_tipoCliFor.equals("C"))
							{
								// Customer cap is debit minus credit, rounded half-up to the
								// amount scale. For example, debit 500 and credit 200 with 2
								// decimals give a maximum of 300.00.
								de.setMaxValue(new BigDecimal(dare - avere).setScale(p_nDecImporti, RoundingMode.HALF_UP));
								de.setMaxValueAlertMessage("");
							}
							// Se Fornitore
							else
							{
								// Supplier cap is credit minus debit. For example, debit 0 and
								// credit 1,250.456 with 2 decimals give 1250.46.
								de.setMaxValue(new BigDecimal(avere - dare).setScale(p_nDecImporti, RoundingMode.HALF_UP));
								de.setMaxValueAlertMessage("");
							}

							break;

						// Column 13 is the balance in the original currency; its cap uses that
						// currency's debit (column 11) and credit (column 12) with the same sign
						// rule and rounding.
						case 13: // Saldo val.

							// Valuta originale
							dare = DaoNumeric.toDouble(p_model.getValueAt(nRow, 11));
							avere = DaoNumeric.toDouble(p_model.getValueAt(nRow, 12));

							// Se Cliente
							if(p_tipoCliFor.equals("C"))
							{
								de.setMaxValue(new BigDecimal(dare - avere).setScale(p_nDecImporti, RoundingMode.HALF_UP));
								de.setMaxValueAlertMessage("");
							}
							// Se Fornitore
							else
							{
								de.setMaxValue(new BigDecimal(avere - dare).setScale(p_nDecImporti, RoundingMode.HALF_UP));
								de.setMaxValueAlertMessage("");
							}

							break;
					}
				});
			}
			
			//Utilizzato per ricalcolare il saldo dei selezionati quando l'utente seleziona/deseleziona una partita
			calcolaTotaleSelezionato();
		}
	}//GEN-LAST:event_daoTable1PropertyChange

	/**
	 * Commits the value still being typed in a cell so that process reads the edited model and not
	 * the old value.
	 */
	private void daoMask1DaoEventBeforeOk(DaoMaskEventBeforeOk evt)//GEN-FIRST:event_daoMask1DaoEventBeforeOk
	{//GEN-HEADEREND:event_daoMask1DaoEventBeforeOk
		daoTable1.stopCellEdit();
	}//GEN-LAST:event_daoMask1DaoEventBeforeOk

	/**
	 * Reloads the rate only when the currency value actually changed, so tabbing through the field
	 * keeps a rate typed by hand.
	 */
	private void txtValutaFocusLost(FocusEvent evt)//GEN-FIRST:event_txtValutaFocusLost
	{//GEN-HEADEREND:event_txtValutaFocusLost
		// Caricare automaticamente il cambio
		if(txtValuta.isChanged())
			calcCambio();
	}//GEN-LAST:event_txtValutaFocusLost

	/**
	 * Al caricamento della maschera
	 */
	private void load()
	{
		// Settiamo il numero di decimali per gli importi
		DaoSysSetupProvider pr = DaoSingletonObjectProvider.getSysSetupProvider(daoMask1.getConnection(), daoMask1.getSetupFilter());
		// Taken from the system setup for the mask's company filter; it replaces the default of 2
		// used by the balance caps.
		p_nDecImporti = pr.getNumDecimalAmount();
				
		// pulsante per elencare le scadenze presenti a database in base ai parametri scelti
		final JButton butElenca = new JButton();
		butElenca.setText("Elenca Scadenze");
		butElenca.setMaximumSize(new Dimension(140, 32));
		butElenca.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_funnel.png")));
		// Adds four extra buttons to the mask toolbar: list, open entry, select all and deselect
		// all.
		daoMask1.addButton(butElenca, true);

		butElenca.addActionListener(e -> elenca());

		final JButton butPartita = new JButton();
		butPartita.setText("Apri partita");
		butPartita.setMaximumSize(new Dimension(140, 32));
		butPartita.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_blog.png")));
		daoMask1.addButton(butPartita, true);

		butPartita.addActionListener(e -> apriPartita());

		final JButton butSel = new JButton();
		butSel.setText("Seleziona tutto");
		butSel.setMaximumSize(new Dimension(170, 32));
		butSel.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/bullet_toggle.png")));
		daoMask1.addButton(butSel, true);
		// Writes "S" into the SEL column of every model row and recomputes the total; hidden or
		// unsorted order does not matter because it goes by model index.
		butSel.addActionListener(e ->
		{
			int nRow = daoTable1.getModel().getRowCount();
			for(int z = 0; z < nRow; z++)
				daoTable1.getModel().setValueAt("S", z, 4);
	
			calcolaTotaleSelezionato();
		});

		final JButton butDesel = new JButton();
		butDesel.setText("Deseleziona tutto");
		butDesel.setMaximumSize(new Dimension(170, 32));
		butDesel.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/bullet_toggle.png")));
		daoMask1.addButton(butDesel, true);
		// Mirror of select all: writes "N" into every row, so the recomputed total becomes 0.
		butDesel.addActionListener(e -> 
		{
			int nRow = daoTable1.getModel().getRowCount();
			for(int z = 0; z < nRow; z++)
				daoTable1.getModel().setValueAt("N", z, 4);
	
			calcolaTotaleSelezionato();
		});

		// Tipo pagamento
		cmbPagTipo.addItem("TUTTI", "");
		// The empty value is the "no filter" marker that elenca checks before adding the
		// payment-type clause.
		cmbPagTipo.setValue("");

		// Valuta nazionale
		txtValuta.setValue(UtSingletonObjectProvider.getMainframe().getValuta());
		// Decoding fills the description label next to the currency; calcCambio then looks up the
		// rate for that default currency.
		txtValuta.executeLink();

		// Calcoliamo il tasso di cambio in base alla valuta impostata
		calcCambio();

		// Kept for the cell renderers that setData creates after each query.
		p_connection = daoMask1.getConnection();
		daoTable1.setRowSelectionAllowed(true);
		daoTable1.setColumnSelectionAllowed(false);
		// Only one row can be selected at a time, and the selection covers whole rows, which is
		// what apriPartita reads.
		daoTable1.getSelectionModel().setSelectionInterval(0, 0);
		daoTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		daoTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Only five columns take input: SEL, both balances, the note and the registration date.
		// All other columns come from the query and stay read-only.
		p_model = new DaoVectorResultSetTableModel()
		{
			public boolean isCellEditable(int rowIndex, int columnIndex)
			{
				switch(columnIndex)
				{
					case 4: // Sel
					case 10: // Saldo
					case 13: // Saldo val.
					case 15: // Note righe primanota
					case 16: // Data reg.
						return true;

					default:
						return false;
				}
			}
		};
				
		// These names follow the SELECT list order in elenca, and process filters and sorts by
		// them (SEL, DT_REG, SO_RAGSOC, PAC_DTSCAD), so the two lists must change together.
		p_model.setColumnsName(new String[]
		{
			"PAC_UID_SCAD",
			"PA_VALUTA",
			"PAC_CODICE",
			"PA_TIPO",
			"SEL",
			"N_DOC",
			"PA_DATDOC",
			"PAC_DTSCAD",
			"PAC_DARE",
			"PAC_AVERE",
			"PAC_SALDO",
			"PAC_DAREV",
			"PAC_AVEREV",
			"PAC_SALDOV",
			"SO_RAGSOC",
			"NOTE_RIGA",
			"DT_REG",
			"PA_DESCR",
			"TP_DESCR",
			"PA_CODABI",
			"PA_CODCAB",
			"PA_CODSOGG"
		});
		// Default registration date is the main frame's working date; the user may change it
		// before posting.
		txtDataReg.setValue(UtSingletonObjectProvider.getMainframe().getData());
	}
	
	/**
	 * Calcoliamo il tasso di cambio in base alla valuta impostata
	 */
	private void calcCambio()
	{
		// The rate is looked up for the chosen currency at the main frame's working date, not at
		// the registration date typed in the mask.
		BaPrCalcCambio calcCambio = new BaPrCalcCambio(daoMask1.getConnection(), daoMask1.getSetupFilter(),
													   txtValuta.getInteger().intValue(),
													   UtSingletonObjectProvider.getMainframe().getData());
		txtCambio.setValue(Double.valueOf(calcCambio.getCambio()));
	}

	/**
	 * Carico la griglia con tutte le scadenze utili coerenti con i parametri scelti all'interno della maschera
	 */
	private void elenca()
	{
		// valuta nazionale dell'esercizio
		p_valutaEsercizio = txtValuta.getInteger().equals(UtSingletonObjectProvider.getMainframe().getValuta());

		// tipo saldaconto obbligatorio
		if(txtCodTipoSaldaconto.getString().trim().equals("") || !txtCodTipoSaldaconto.isLinkOk())
		{
			// Stops before any query when the type is blank or failed to decode, leaving the grid
			// as it was.
			DaoSingletonObjectProvider.getJMainFrame().showMessage("Seleziona un tipo di saldaconto", JOptionPane.INFORMATION_MESSAGE, false, true);
			return;
		}

		// Reloaded on every listing, so p_tipoSaldo and p_tipoCliFor always describe the last
		// listed type, which process then posts with.
		p_tipoSaldo = new BaEnTipoSaldaconto(txtCodTipoSaldaconto.getString().trim());
		if(!p_tipoSaldo.Exists())
		{
			DaoSingletonObjectProvider.getJMainFrame().showMessage("Codice tipo saldaconto non valido", JOptionPane.WARNING_MESSAGE, false, true);
			return;
		}

		// Verifichiamo se tipo cliente o fornitore
		p_tipoCliFor = (String) p_tipoSaldo.GetField("TS_TIPOCLIFOR", "");

		// ritorna la lista delle scadenze che soddisfano i filtri scelti nella maschera
		String sql = "SELECT        " +
						"PAC_UID_SCAD,        " +
						"PA_VALUTA,        " +
						"PAC_CODICE,        " +
						"PA_TIPO,        " +
						"CAST('N' AS VARCHAR(1)) SEL,        " +
						"PA_NUMDOC || (CASE WHEN PA_SERIEDOC<>'' THEN '/' || PA_SERIEDOC ELSE '' END) N_DOC,        " +
						"PA_DATDOC,        " +
						"PAC_DTSCAD,        " +
						"PAC_DARE,        " +
						"PAC_AVERE,        " +
						"CASE WHEN PA_TIPO = 'C' THEN PAC_SALDO ELSE PAC_SALDO * -1 END PAC_SALDO,        " +
						"PAC_DAREV,        " +
						"PAC_AVEREV,        " +
						"CASE WHEN PA_TIPO = 'C' THEN PAC_SALDOV ELSE PAC_SALDOV * -1 END PAC_SALDOV,        " +
						"SO_RAGSOC,        " +
						"CAST('' AS VARCHAR(1)) NOTE_RIGA,        " +
						"CAST('' AS VARCHAR(1)) DT_REG,        " +
						"PA_DESCR,        " +
						"TP_DESCR,        " +
						"PA_CODABI,        " +
						"PA_CODCAB,        " +
						"PA_CODSOGG " +
					"FROM PARTITE_T   " +
						"INNER JOIN SOGGETTI           ON PA_FILTER = SO_FILTER          AND PA_CODSOGG = SO_CODICE   " +
						"INNER JOIN PARTITE_C           ON PA_FILTER = PAC_FILTER          AND PA_CODICE = PAC_CODICE   " +
						"LEFT OUTER JOIN PAGAMENTI_T                ON PA_FILTER = PG_FILTER               AND PA_CODPAG = PG_CODICE   " +
						"LEFT OUTER JOIN PRI_NOTA_T PT                ON PA_FILTER = PNT_FILTER               AND PA_ESERCIZIO = PNT_ESERCIZIO               AND PA_NUMREG = PNT_NUMREG               AND PA_DATREG = PNT_DATREG   " +
						"INNER JOIN TIPI_PAGAMENTI ON PG_TIPO = TP_CODICE " +
					"WHERE 1=1 AND   " +
							"PA_FILTER = [PAR:DITTA] AND   " +
							"PA_VALUTA = [PAR:VALUTA] AND   " +
							"(PAC_SALDO <> 0 OR PAC_SALDOV <> 0) AND   " +
							"PA_TIPO = [PAR:TIPO_CLIFOR] " +

							// Dalla data scadenza
							(txtDtScaIni.getValue() != null ? "AND   PAC_DTSCAD >= [PAR:DT_SCAD_INI] " : " ") +

							// Alla data scadenza
							(txtDtScadFin.getValue() != null ? "AND   PAC_DTSCAD <= [PAR:DT_SCAD_FIN] " : " ") +

							// Dalla data documento
							(txtDtDocIni.getValue() != null ? "AND   PA_DATDOC >= [PAR:DT_DOC_INI] " : " ") +

							// Alla data documento
							(txtDtDocFin.getValue() != null ? "AND   PA_DATDOC <= [PAR:DT_DOC_FIN] " : " ") +

							// Prendiamo le partite NON chiuse
							"AND   PA_CHIUSA = 'N' " +

							(!txtCodSogg.getString().equals("") ? "AND   PA_CODSOGG = [PAR:COD_SOGGETTO] " : " ") +
							(!cmbPagTipo.getValue().equals("") ? "AND   PG_TIPO = [PAR:TIPO_PAG] " : " ") +
					"ORDER BY SO_RAGSOC, PAC_DTSCAD";

		// Each optional clause in the SQL above has a matching optional parameter below with the
		// same null or empty test; changing one without the other leaves a placeholder without a
		// value or a value without a placeholder.
		DaoQuery dq = new DaoQuery(daoMask1.getConnection(), sql);
		// DITTA, TIPO_CLIFOR and VALUTA are always bound because their clauses are always present.
		dq.addParameter("DITTA", daoMask1.getSetupFilter(), Types.VARCHAR);
		dq.addParameter("TIPO_CLIFOR", p_tipoCliFor, Types.VARCHAR);
		dq.addParameter("VALUTA", txtValuta.getInteger(), Types.INTEGER);

		// For example, with only "Da data scadenza" filled, the SQL gains "PAC_DTSCAD >=
		// [PAR:DT_SCAD_INI]" and only DT_SCAD_INI is bound among the date parameters.
		if(txtDtScaIni.getValue() != null)
			dq.addParameter("DT_SCAD_INI", txtDtScaIni.getValue(), Types.DATE);

		if(txtDtScadFin.getValue() != null)
			dq.addParameter("DT_SCAD_FIN", txtDtScadFin.getValue(), Types.DATE);

		if(txtDtDocIni.getValue() != null)
			dq.addParameter("DT_DOC_INI", txtDtDocIni.getValue(), Types.DATE);

		if(txtDtDocFin.getValue() != null)
			dq.addParameter("DT_DOC_FIN", txtDtDocFin.getValue(), Types.DATE);

		// The subject filter is applied only for a non-empty code.
		if(!txtCodSogg.getString().equals(""))
			dq.addParameter("COD_SOGGETTO", txtCodSogg.getString(), Types.VARCHAR);

		// The empty value is the "TUTTI" item added in load.
		if(!cmbPagTipo.getValue().equals(""))
			dq.addParameter("TIPO_PAG", cmbPagTipo.getValue(), Types.VARCHAR);

		// An empty result goes through setData(null), which clears the grid but keeps its columns.
		p_dataList = dq.getDaoList();
		if(p_dataList.size() > 0)
			setData(p_dataList);
		else
			setData(null);

		// passo alla seconda scheda
		daoTabbedPane1.setSelectedIndex(1);
	}

	/**
	 * Installs query rows into the shared model, then sets the width, header, renderer and editor
	 * of each column by position. The positions follow the column names set in load.
	 */
	private void setData(Vector<Object[]> data)
	{
		// Ends any open edit first, so a pending editor value is not written into the rows of the
		// new result.
		daoTable1.stopCellEdit();

		// Non-null data fills the grid; null leaves an empty grid with the same column names.
		if(data != null)
		{
			p_model.setData(data);
			daoTable1.setModel(p_model);

			// Date renderer for the document and expiry dates; like the others, it paints ticked
			// rows red.
			DaoTableCellRenderer tbrDate = new DaoTableCellRenderer(p_connection)
			{
				public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
				{
					Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
					if(daoTable1.getModel().getValueAt(row, 4).equals("S"))
						c.setForeground(new Color(255, 0, 0));
					else
						c.setForeground(new Color(0, 0, 0));
					return c;
				}
			};
			tbrDate.setColDataType("DATE");
			tbrDate.setSysSetupProvider(daoMask1.getSysSetupProvider());

			// Shared by the debit and credit columns in both currencies.
			DaoTableCellRenderer tbrAmount = new DaoTableCellRenderer(p_connection)
			{
				public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
				{
					Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
					if(daoTable1.getModel().getValueAt(row, 4).equals("S"))
						c.setForeground(new Color(255, 0, 0));
					else
						c.setForeground(new Color(0, 0, 0));
					return c;
				}
			};
			tbrAmount.setColDataType("AMOUNT");
			tbrAmount.setSysSetupProvider(daoMask1.getSysSetupProvider());

			// Used only for the two editable balance columns; yellow marks them as editable,
			// except on the selected row, which keeps the table's selection colour.
			DaoTableCellRenderer tbrSaldi = new DaoTableCellRenderer(p_connection)
			{
				public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
				{
					Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
					if(isSelected)
						c.setBackground(daoTable1.getSelectionBackground());
					else
						c.setBackground(java.awt.Color.YELLOW);
					if(daoTable1.getModel().getValueAt(row, 4).equals("S"))
						c.setForeground(new Color(255, 0, 0));
					else
						c.setForeground(new Color(0, 0, 0));
					return c;
				}
			};
			tbrSaldi.setColDataType("AMOUNT");
			tbrSaldi.setSysSetupProvider(daoMask1.getSysSetupProvider());

			DefaultTableCellRenderer rightRender = new DefaultTableCellRenderer();
			rightRender.setHorizontalAlignment(JLabel.RIGHT);

			// Colonne scadenze
			daoTable1.getColumnModel().getColumn(0).setMinWidth(0);            // ID scadenza
			// Columns 0 to 3 (instalment id, currency, entry number, customer/supplier flag) are
			// hidden by zero widths but stay in the model, where apriPartita and
			// calcolaTotaleSelezionato still read them.
			daoTable1.getColumnModel().getColumn(0).setMaxWidth(0);
			daoTable1.getColumnModel().getColumn(0).setPreferredWidth(0);

			daoTable1.getColumnModel().getColumn(1).setMinWidth(0);            // Valuta partita
			daoTable1.getColumnModel().getColumn(1).setMaxWidth(0);
			daoTable1.getColumnModel().getColumn(1).setPreferredWidth(0);

			daoTable1.getColumnModel().getColumn(2).setMinWidth(0);            // Nr. partita
			daoTable1.getColumnModel().getColumn(2).setMaxWidth(0);
			daoTable1.getColumnModel().getColumn(2).setPreferredWidth(0);

			daoTable1.getColumnModel().getColumn(3).setMinWidth(0);            // C/F
			daoTable1.getColumnModel().getColumn(3).setMaxWidth(0);
			daoTable1.getColumnModel().getColumn(3).setPreferredWidth(0);

			// Checkbox renderer and editor for SEL; the editor writes "S" or "N", the values the
			// red-row renderers and process test for.
			daoTable1.getColumnModel().getColumn(4).setPreferredWidth(50);    // Sel
			daoTable1.getColumnModel().getColumn(4).setCellRenderer(new CheckRenderer());
			daoTable1.getColumnModel().getColumn(4).setCellEditor(new CheckCellEditor("S", "N"));
			daoTable1.getColumnModel().getColumn(4).setHeaderValue("Sel");

			daoTable1.getColumnModel().getColumn(5).setPreferredWidth(100);  // N. Doc.
			daoTable1.getColumnModel().getColumn(5).setHeaderValue("N. Doc.");

			daoTable1.getColumnModel().getColumn(6).setPreferredWidth(100);  // Data doc.
			daoTable1.getColumnModel().getColumn(6).setCellRenderer(tbrDate);
			daoTable1.getColumnModel().getColumn(6).setHeaderValue("Data doc.");

			daoTable1.getColumnModel().getColumn(7).setPreferredWidth(100);  // Data Scad.
			daoTable1.getColumnModel().getColumn(7).setCellRenderer(tbrDate);
			daoTable1.getColumnModel().getColumn(7).setHeaderValue("Data Scad.");


			daoTable1.getColumnModel().getColumn(8).setPreferredWidth(90);   // Dare
			daoTable1.getColumnModel().getColumn(8).setCellRenderer(tbrAmount);
			daoTable1.getColumnModel().getColumn(8).setHeaderValue("Dare");

			daoTable1.getColumnModel().getColumn(9).setPreferredWidth(90);   // Avere
			daoTable1.getColumnModel().getColumn(9).setCellRenderer(tbrAmount);
			daoTable1.getColumnModel().getColumn(9).setHeaderValue("Avere");

			daoTable1.getColumnModel().getColumn(10).setPreferredWidth(90);  // Saldo (in valuta esercizio)
			daoTable1.getColumnModel().getColumn(10).setCellRenderer(tbrSaldi);
			// Editable national-currency balance; the daoTable1PropertyChange handler caps it each
			// time this editor opens.
			daoTable1.getColumnModel().getColumn(10).setCellEditor(new DaoEditTableCellEditor(daoMask1.getConnection(), daoMask1, "AMOUNT", 8, "NUMERIC_REAL"));
			// Header shows "[D]" for customers and "[A]" for suppliers, matching the sign used for
			// the cap.
			daoTable1.getColumnModel().getColumn(10).setHeaderValue("Saldo " + (p_tipoCliFor.equals("C") ? "[D]" : "[A]"));

			// Columns 11 to 13 (original-currency debit, credit and balance) are collapsed to zero
			// width when the currency is the fiscal-year one and shown at 90 pixels otherwise.
			if(p_valutaEsercizio)
			{
				daoTable1.getColumnModel().getColumn(11).setMinWidth(0);          // Dare (in valuta originale)
				daoTable1.getColumnModel().getColumn(11).setMaxWidth(0);
				daoTable1.getColumnModel().getColumn(11).setPreferredWidth(0);
			}
			else
				daoTable1.getColumnModel().getColumn(11).setPreferredWidth(90);

			daoTable1.getColumnModel().getColumn(11).setCellRenderer(tbrAmount);
			daoTable1.getColumnModel().getColumn(11).setHeaderValue("Dare val.");

			if(p_valutaEsercizio)
			{
				daoTable1.getColumnModel().getColumn(12).setMinWidth(0);          // Avere (in valuta originale)
				daoTable1.getColumnModel().getColumn(12).setMaxWidth(0);
				daoTable1.getColumnModel().getColumn(12).setPreferredWidth(0);
			}
			else
				daoTable1.getColumnModel().getColumn(12).setPreferredWidth(90);

			daoTable1.getColumnModel().getColumn(12).setCellRenderer(tbrAmount);
			daoTable1.getColumnModel().getColumn(12).setHeaderValue("Avere val.");

			if(p_valutaEsercizio)
			{
				daoTable1.getColumnModel().getColumn(13).setMinWidth(0);            // Saldo val. (in valuta originale)
				daoTable1.getColumnModel().getColumn(13).setMaxWidth(0);
				daoTable1.getColumnModel().getColumn(13).setPreferredWidth(0);
			}
			else
				daoTable1.getColumnModel().getColumn(13).setPreferredWidth(90);

			// Editable original-currency balance, capped from columns 11 and 12 in
			// daoTable1PropertyChange.
			daoTable1.getColumnModel().getColumn(13).setCellRenderer(tbrSaldi);
			daoTable1.getColumnModel().getColumn(13).setCellEditor(new DaoEditTableCellEditor(daoMask1.getConnection(), daoMask1, "AMOUNT", 8, "NUMERIC_REAL"));
			daoTable1.getColumnModel().getColumn(13).setHeaderValue("Saldo val. " + (p_tipoCliFor.equals("C") ? "[D]" : "[A]"));


			daoTable1.getColumnModel().getColumn(14).setPreferredWidth(250); // Ragione sociale
			daoTable1.getColumnModel().getColumn(14).setHeaderValue("Rag. sociale");

			// Cell renderer Note
			DaoTableCellRenderer cellRenderNote = new DaoTableCellRenderer(daoMask1.getConnection())
			{
				public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
				{
					java.awt.Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
					if(isSelected)
						c.setBackground(daoTable1.getSelectionBackground());
					else
						c.setBackground(java.awt.Color.YELLOW);
					if(daoTable1.getModel().getValueAt(row, 4).equals("S"))
						c.setForeground(new Color(255, 0, 0));
					else
						c.setForeground(new Color(0, 0, 0));
					return c;
				}
			};
			// Free-text renderer for the per-row note; the yellow background again marks an
			// editable column.
			cellRenderNote.setColDataType("FREE");
			cellRenderNote.setSysSetupProvider(DaoSingletonObjectProvider.getSysSetupProvider(daoMask1.getConnection(), daoMask1.getSetupFilter()));
			cellRenderNote.setHorizontalAlignment(JLabel.LEFT);
			cellRenderNote.setBackground(java.awt.Color.YELLOW);
			cellRenderNote.setForeground(java.awt.Color.red);

			daoTable1.getColumnModel().getColumn(15).setCellRenderer(cellRenderNote);
			// The note typed here travels in NOTE_RIGA to the posting routine together with the
			// rest of the row.
			daoTable1.getColumnModel().getColumn(15).setCellEditor(new DaoEditTableCellEditor(daoMask1.getConnection(), daoMask1, "FREE", 12, "FREE"));
			daoTable1.getColumnModel().getColumn(15).setPreferredWidth(200);
			daoTable1.getColumnModel().getColumn(15).setHeaderValue("Note riga prima nota");

			// Cell renderer Data riga
			DaoTableCellRenderer cellRenderData = new DaoTableCellRenderer(daoMask1.getConnection())
			{
				public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
				{
					Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
					if(isSelected)
						c.setBackground(daoTable1.getSelectionBackground());
					else
						c.setBackground(java.awt.Color.YELLOW);
					if(daoTable1.getModel().getValueAt(row, 4).equals("S"))
						c.setForeground(new Color(255, 0, 0));
					else
						c.setForeground(new Color(0, 0, 0));
					return c;
				}
			};
			cellRenderData.setColDataType("DATE");
			cellRenderData.setSysSetupProvider(DaoSingletonObjectProvider.getSysSetupProvider(daoMask1.getConnection(), daoMask1.getSetupFilter()));
			cellRenderData.setHorizontalAlignment(JLabel.RIGHT);

			// Per-row registration date; process fills a blank one with the mask date, and each
			// distinct value becomes its own registration.
			daoTable1.getColumnModel().getColumn(16).setCellRenderer(cellRenderData);
			daoTable1.getColumnModel().getColumn(16).setCellEditor(new DaoEditTableCellEditor(daoMask1.getConnection(), daoMask1, "DATE", 91, "DATE"));
			daoTable1.getColumnModel().getColumn(16).setPreferredWidth(100);
			daoTable1.getColumnModel().getColumn(16).setHeaderValue("Data reg.");

			daoTable1.getColumnModel().getColumn(17).setPreferredWidth(200);
			daoTable1.getColumnModel().getColumn(17).setHeaderValue("Descr. pagamento");

			daoTable1.getColumnModel().getColumn(18).setPreferredWidth(200);
			daoTable1.getColumnModel().getColumn(18).setHeaderValue("Tipo pagamento");

			daoTable1.getColumnModel().getColumn(19).setPreferredWidth(60);
			daoTable1.getColumnModel().getColumn(19).setHeaderValue("Abi");

			daoTable1.getColumnModel().getColumn(20).setPreferredWidth(60);
			daoTable1.getColumnModel().getColumn(20).setHeaderValue("Cab");
			
			// Column 21 is the subject code, kept hidden in the model for the posting step.
			daoTable1.getColumnModel().getColumn(21).setMinWidth(0);
			daoTable1.getColumnModel().getColumn(21).setMaxWidth(0);
			daoTable1.getColumnModel().getColumn(21).setPreferredWidth(0);
		}
		else
		{
			// An empty result still needs a model with the right columns: a single blank row,
			// sized to the column names, is handed to the model and then removed from that same
			// vector.
			Vector<Object[]> vt = new Vector<>();
			vt.add(new String[p_model.getColumnsName().length]);
			p_model.setData(vt);
			daoTable1.setModel(p_model);
			vt.remove(0);
		}
	}

	/**
	 * Contabilizza le scadenze selezionate (una registrazione per ogni data registrazione)
	 * e crea il piano registrazioni con i relativi riferimenti
	 */
	private void process()
	{
		// Posts the ticked instalments. It checks the date, filters and groups the rows, validates
		// expenses, then posts and saves the plan in one transaction. Any failure ends in a
		// warning message that carries the exception text.
		try
		{
			// controllo data primanota
			BaEnEsercizio enEserc = new BaEnEsercizio(UtSingletonObjectProvider.getMainframe().getEsercizio());
			// Fiscal-year bounds of the main frame's current year, read with the registration date
			// as the second argument.
			Date dtIni = (Date) enEserc.GetField("ES_DTINI", txtDataReg.getValue());
			Date dtFin = (Date) enEserc.GetField("ES_DTFIN", txtDataReg.getValue());
			
			// Data registrazione compresa nell'esercizio
			Date curval = (Date) txtDataReg.getValue();
			// A registration date outside the year's bounds stops everything before any row is
			// read or any write begins.
			if(!DaoDate.between(curval, dtIni, dtFin, true))
				throw new Exception("Attenzione. Data non compresa nell'esercizio.");

			// lista di scadenze selezionate
			DaoList dl = new DaoList(p_model.getData());
			// Names the copied rows so they can be filtered and sorted by column name, not by
			// position.
			dl.setColumnName(p_model.getColumnsName());

			// Prendiamo dalla lista solo i record 'contrassegnati' con SEL = 'S'
			Hashtable<String, Object> filtro = new Hashtable<>();
			filtro.put("SEL", "S");
			// Keeps only the rows whose SEL is "S"; unticked rows take no part in posting.
			dl = dl.getRows(filtro);

			// With nothing ticked, no transaction is opened and the user sees the message.
			if(dl.isEmpty())
				throw new Exception("Nessuna scadenza selezionata.");

			// Valorizzo il campo DT_REG (se non specificata) con la data registrazione impostata in maschera
			for(int z = 0; z < dl.size(); z++)
				if(dl.getValue(z, "DT_REG") == null || dl.getValue(z, "DT_REG").equals(""))
					dl.setValue(z, "DT_REG", txtDataReg.getValue());

			// Sort order is registration date, then company name, then expiry, so the rows for
			// each date reach the posting routine grouped by subject and in expiry order.
			dl.addSortCol("DT_REG");
			dl.addSortCol("SO_RAGSOC");
			dl.addSortCol("PAC_DTSCAD");
			dl.sort(true);

			// Lista date registrazioni (una registrazione per ogni data)
			ArrayList<Object> listaDateReg = dl.getDistinctValues("DT_REG");
			// For example, ticked rows dated day A, blank and day B, with a mask date of day A,
			// become A, A and B. That gives two distinct dates and therefore two registrations, so
			// any non-zero expense is refused.
			if(txtSpese.getDouble() != 0)
			{
				// Controlliamo se è stato definito un conto contabile spese
				if(p_tipoSaldo.GetFieldString("TS_CODPDC_SPESE").trim().equals(""))
					throw new Exception("Attenzione! Impostate delle spese ma non configurato il conto " +
										"contabile nella tabella 'Tipi saldaconto'");
				else
				{
					// Le spese sono ammesse solo con una sola data registrazione
					if(listaDateReg.size() > 1)
						throw new Exception("Attenzione! Impossibile impostare delle spese se sono presenti più date registrazioni.");
				}
			}

			// Posting uses its own transaction connection, not the mask connection used for
			// listing, so a rollback undoes every registration of this run.
			DaoSafeTransaction tr = new DaoSafeTransaction();
			// If the transaction cannot begin, nothing is posted, no message is shown and only the
			// grid refresh runs.
			if(tr.beginTransaction())
			{
				Connection conn = tr.getConnection();
				try
				{
					// Riferimenti delle registrazioni generate
					ArrayList<RiferimentiReg> lista = new ArrayList<>();
					
					// Each distinct date gets its own BaPrSaldacontoContab built with the same
					// year, type and exchange rate; only the rows carrying that date are passed to
					// it.
					for(Object dataReg : listaDateReg)
					{
						Hashtable<String, Object> filtroDataReg = new Hashtable<>();
						filtroDataReg.put("DT_REG", dataReg);
						// Takes the subset of ticked rows whose DT_REG equals this date.
						DaoList dlElabora = dl.getSubDaoListByValue(filtroDataReg);
						
						// Contabilizzo l'elenco delle scadenze con questa data registrazione
						BaPrSaldacontoContab contab = new BaPrSaldacontoContab(conn, daoMask1.getSetupFilter(),
																			   UtSingletonObjectProvider.getMainframe().getEsercizio(),
																			   p_tipoSaldo, txtCambio.getDouble());
						// Aggiungiamo una nota alla prima nota
						contab.setNoteRegistrazione(txtNoteReg.getString().trim());

						// Aggiungiamo le spese
						contab.setSpese(txtSpese.getDouble());

						// Each posting returns the references of the registration it created; they
						// are collected and saved under the plan below.
						lista.add(contab.contabilizza(dlElabora));
					}

					// genero nuovo progressivo contabile
					Integer nPiano = BaEnCntPrimanota.getNewCodice(conn, daoMask1.getSetupFilter());
					// The plan number comes from the same transaction connection, so it is rolled
					// back along with the postings.
					BaEnCntPrimanota cnt = new BaEnCntPrimanota(conn, daoMask1.getSetupFilter(), nPiano);
					cnt.SetField("CP_NUM", nPiano);
					cnt.SetField("CP_DESCR", "Registrazioni saldaconto - cod.: " + (String) p_tipoSaldo.GetField("TS_CODICE", ""));
					cnt.SetField("CP_DATA", new Date());
					// References are saved only if the plan header saved; a failed header save
					// throws. Commit failure leads to a rollback without a message; exceptions roll
					// back and are rethrown to the outer handler.
					if(cnt.Save())
						cnt.salvaRiferimenti(lista);
					else
						throw new Exception("Impossibile salvare il piano registrazioni.");

					if(!tr.commit())
						tr.rollback();
					else
						DaoSingletonObjectProvider.getJMainFrame().showMessage("Creato piano registrazioni n. " + nPiano, JOptionPane.QUESTION_MESSAGE, false, true);
				}
				catch(Exception ex)
				{
					// Rolls back every registration of this run and passes the error to the outer
					// handler, which shows it to the user.
					tr.rollback();
					throw ex;
				}
			}
			// Re-runs the listing so the grid shows the balances as they stand after posting. Any
			// failure earlier in the method skips this refresh.
			elenca();
		}
		catch(Exception ex)
		{
			// Validation messages and posting errors both end here, prefixed with "Errore.".
			DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), JOptionPane.WARNING_MESSAGE, false, true);
		}
	}

	/**
	 * Apre la partita della scadenza selezionata
	 */
	private void apriPartita()
	{
		// Uses the selected view row to read the entry number (column 2, PAC_CODICE) from the
		// model, then opens the ledger-entry window filtered on that code.
		if(daoTable1.getSelectedRow() != -1)
		{
			final Long nPart = DaoNumeric.toLong(p_model.getValueAt(daoTable1.getSelectedRow(), 2));
			Hashtable<String, Object> ht = new Hashtable<>();
			ht.put("PA_CODICE", nPart);
			// The entry window receives its filter as a name/value table keyed by PA_CODICE.
			BaAnPartite part = new BaAnPartite(ht);
			daoMask1.getMainFrame().getDesktopPane().add(part);
			part.show();
			part.repaint();
		}
		else
			DaoSingletonObjectProvider.getJMainFrame().showMessage("Selezionare una scadenza", JOptionPane.INFORMATION_MESSAGE, false, true);
	}

	// <editor-fold defaultstate="collapsed" desc="CheckBox">
	private class CheckRenderer extends JCheckBox implements TableCellRenderer
	{
		public CheckRenderer()
		{
			setText("");
		}

		/**
		 * The checkbox is ticked only for the exact string "S"; null, "N" or any other value shows
		 * unticked. The same component is reused for every cell.
		 */
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col)
		{
			if(DaoString.getNotNullString(value).equals("S"))
				setSelected(true);
			else
				setSelected(false);

			return this;
		}
	}

	/**
	 * Checkbox editor that stores "S" when ticked and "N" when not, the codes the renderers, the
	 * select buttons and process rely on.
	 */
	private class CheckCellEditor extends DaoCheckboxTableCellEditor
	{
		public CheckCellEditor(Object valueSelect, Object valueUnselect)
		{
			super(valueSelect, valueUnselect);
		}

		/**
		 * Returns the base editor's value unchanged.
		 */
		public Object getCellEditorValue()
		{
			Object value = super.getCellEditorValue();
			return value;
		}
	}
	// </editor-fold>

	/**
	 * Calcoliamo il totale degli importi delle righe selezionate
	 */
	private void calcolaTotaleSelezionato()
	{
		// Reads the customer/supplier flag from the first model row and applies it to all rows;
		// this holds because elenca filters on a single PA_TIPO.
		String tipo = DaoString.getNotNullString(p_model.getValueAt(0, 3));
		double totSelezionato = 0;
		for(int z = 0; z < p_model.getRowCount(); z++)
		{
			// Only rows with SEL "S" are added in.
			if(p_model.getValueAt(z, 4).equals("S"))
			{
				// Adds the national balance (column 10) when the currency is the fiscal-year one,
				// otherwise the original-currency balance (column 13).
				double saldo = DaoNumeric.toDouble(p_model.getValueAt(z, p_valutaEsercizio ? 10 : 13));
				// Se fornitore (solo per calcolare il saldo giusto)
				if(!tipo.equals("C"))
					saldo *= -1;

				totSelezionato += saldo;
			}
		}

		// For example, supplier rows showing 100 and 50 in the balance column give a total of
		// -150, because each value is negated here.
		txtTotSelezionato.setValue(Double.valueOf(totSelezionato));
	}
	
	// Variables declaration - do not modify//GEN-BEGIN:variables
	public DaoCombobox cmbPagTipo;
	private DaoLabel daoLabel11;
	private DaoLabel daoLabel3;
	/**
	 * The mask supplies the database connection, the company filter and the system setup that
	 * every query and renderer here uses.
	 */
	private DaoMask daoMask1;
	private DaoTabbedPane daoTabbedPane1;
	/**
	 * Its model is p_model, and its columns are indexed by position throughout the class,
	 * following the order of the SELECT list.
	 */
	private DaoTable daoTable1;
	private JLabel jLabel1;
	private JLabel jLabel10;
	private JLabel jLabel11;
	private JLabel jLabel12;
	private JLabel jLabel13;
	private JLabel jLabel14;
	private JLabel jLabel15;
	private JLabel jLabel16;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JLabel jLabel4;
	private JLabel jLabel5;
	private JLabel jLabel6;
	private JLabel jLabel7;
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JPanel jPanel3;
	private JPanel jPanel4;
	private JScrollPane jScrollPane1;
	private DaoLabel lblDesTipoSaldaconto;
	/**
	 * The exchange rate passed to every posting in process; filled by calcCambio and editable by
	 * hand.
	 */
	protected DaoEdit txtCambio;
	public DaoEdit txtCodSogg;
	private DaoEdit txtCodTipoSaldaconto;
	/**
	 * Required by the mask. It serves as the fiscal-year check date and as the default DT_REG for
	 * ticked rows.
	 */
	private DaoEdit txtDataReg;
	public DaoEdit txtDtDocFin;
	public DaoEdit txtDtDocIni;
	public DaoEdit txtDtScaIni;
	public DaoEdit txtDtScadFin;
	private DaoEdit txtNoteReg;
	/**
	 * Expenses passed to every posting; a non-zero value needs an expense account and a single
	 * registration date.
	 */
	private DaoEdit txtSpese;
	private DaoEdit txtTotSelezionato;
	private DaoEdit txtValuta;
	// End of variables declaration//GEN-END:variables
	
}

package it.dao.atlantis.base.dialog.doc;

import it.dao.atlantis.Main;
import it.dao.atlantis.base.archivi.doc.BaAnDoc;
import it.dao.atlantis.base.data.entity.BaEnDoc;
import it.dao.atlantis.base.data.entity.BaEnEsercizio;
import it.dao.atlantis.base.data.entity.BaEnSoggetto;
import it.dao.atlantis.util.App;
import it.dao.atlantis.util.UtUtilDoc;
import it.dao.data.DaoQuery;
import it.dao.data.entity.FrwEnLicenza;
import it.dao.table.DaoTableCellRenderer;
import it.dao.table.DaoVectorResultSetTableModel;
import it.dao.util.DaoFileUtil;
import it.dao.util.DaoList;
import it.dao.util.DaoListDb;
import it.dao.util.DaoMath;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.GroupLayout;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.LayoutStyle;

import org.supercsv.cellprocessor.ift.CellProcessor;
import org.supercsv.io.CsvMapWriter;
import org.supercsv.io.ICsvMapWriter;
import org.supercsv.prefs.CsvPreference;

public class BaMkCopyDoc extends JInternalFrame
{

	private DaoVectorResultSetTableModel p_model;
	private DaoList p_dataList;
	private Connection p_connection;
	private String p_filter = "";
	private boolean p_gridSetup = true;
	private BaAnDoc p_destDoc;
	private String p_soggetto = "";

	public BaMkCopyDoc()
	{
		initComponents();

		this.daoTable1.setSortable(true);
		javax.swing.ListSelectionModel rowSM = this.daoTable1.getSelectionModel();
		rowSM.addListSelectionListener(e ->
		{

			if (daoTable1.getModel().getRowCount() > 0)
			{

				int row = daoTable1.getSelectedRow();

				if (row >= 0)
				{

					String tipoDoc = DaoString.getNotNullString(daoTable1.getModel().getValueAt(row, 0));
					String eserDoc = DaoString.getNotNullString(daoTable1.getModel().getValueAt(row, 1));
					String numDoc = DaoString.getNotNullString(daoTable1.getModel().getValueAt(row, 2));
					String serieDoc = DaoString.getNotNullString(daoTable1.getModel().getValueAt(row, 3));

					BaEnDoc doc = App.Doc(tipoDoc, eserDoc, numDoc, serieDoc);

					if (doc.Exists())
					{
						String codEse = DaoString.getNotNullString(doc.GetField("DC_CODESEIVA"));
						txtCodEsenz.setValue(codEse);
						txtCodEsenz.executeLink();
					}
				}

			}

		});

		FrwEnLicenza lic = new FrwEnLicenza();
		String piva = (String) lic.GetField("LT_PIVACOE", "");

		if (!piva.equals("SM22326") && !DaoSingletonObjectProvider.getDevelopMode())
		{
			this.chkGenFileSmac.setVisible(false);
			this.chkGenFileSmac.setValue("N");
		}
		else
		{
			this.chkGenFileSmac.setVisible(true);
		}
	}

	public void setDestDoc(BaAnDoc destDoc)
	{
		this.p_destDoc = destDoc;
	}

	public void setSoggetto(String soggetto)
	{
		this.p_soggetto = soggetto;
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	private void initComponents()
	{

		jFileChooser1 = new javax.swing.JFileChooser();
		daoMask1 = new it.dao.beans.DaoMask();
		jScrollPane1 = new javax.swing.JScrollPane();
		daoTable1 = new it.dao.beans.DaoTable();
		jLabel6 = new javax.swing.JLabel();
		txtCauMag = new it.dao.beans.DaoEdit();
		daoLabel4 = new it.dao.beans.DaoLabel();
		chkCopiaPrezzi = new it.dao.beans.DaoCheckbox();
		cmbTipoScorporo = new it.dao.beans.DaoCombobox();
		chkScorpSpese = new it.dao.beans.DaoCheckbox();
		jLabel8 = new javax.swing.JLabel();
		txtCodEsenz = new it.dao.beans.DaoEdit();
		lblDescEsenz = new it.dao.beans.DaoLabel();
		daoTabbedPane1 = new it.dao.beans.DaoTabbedPane();
		jPanel1 = new javax.swing.JPanel();
		jLabel1 = new javax.swing.JLabel();
		cmbTipoDocTesta = new it.dao.beans.DaoCombobox();
		txtDtDocFin = new it.dao.beans.DaoEdit();
		jLabel3 = new javax.swing.JLabel();
		txtDtDocIni = new it.dao.beans.DaoEdit();
		jLabel2 = new javax.swing.JLabel();
		jLabel7 = new javax.swing.JLabel();
		txtSogg = new it.dao.beans.DaoEdit();
		lblDescSogg = new it.dao.beans.DaoLabel();
		chkFiltroSoggetto = new it.dao.beans.DaoCheckbox();
		jLabel17 = new javax.swing.JLabel();
		txtPagamento = new it.dao.beans.DaoEdit();
		lblDescPagamento = new it.dao.beans.DaoLabel();
		jPanel2 = new javax.swing.JPanel();
		jLabel9 = new javax.swing.JLabel();
		txtCodZona = new it.dao.beans.DaoEdit();
		lblDescZona = new it.dao.beans.DaoLabel();
		jLabel12 = new javax.swing.JLabel();
		txtCodCat = new it.dao.beans.DaoEdit();
		lblDescCat = new it.dao.beans.DaoLabel();
		jLabel93 = new javax.swing.JLabel();
		txtAgente = new it.dao.beans.DaoEdit();
		lblDescAgente1 = new it.dao.beans.DaoLabel();
		chkGenFileSmac = new it.dao.beans.DaoCheckbox();

		jFileChooser1.setDialogType(javax.swing.JFileChooser.SAVE_DIALOG);
		jFileChooser1.setApproveButtonText("Salva");
		jFileChooser1.setDialogTitle("");

		setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
		setMaximizable(true);
		setResizable(true);

		daoMask1.setAutoCenter(true);
		daoMask1.setContainerTitle("Copia Documento");
		daoMask1.addDaoListener(new it.dao.beans.event.DaoMaskEventListener()
		{
			public void daoEventAfterSearch(it.dao.beans.event.DaoMaskEventAfterSearch evt)
			{
			}

			public void daoEventBeforeSearch(it.dao.beans.event.DaoMaskEventBeforeSearch evt)
			{
			}

			public void daoEventCancel(it.dao.beans.event.DaoMaskEventCancel evt)
			{
				daoMask1DaoEventCancel(evt);
			}

			public void daoEventLoad(it.dao.beans.event.DaoMaskEventLoad evt)
			{
				daoMask1DaoEventLoad(evt);
			}

			public void daoEventAfterOk(it.dao.beans.event.DaoMaskEventAfterOk evt)
			{
				daoMask1DaoEventAfterOk(evt);
			}

			public void daoEventBeforeOk(it.dao.beans.event.DaoMaskEventBeforeOk evt)
			{
			}

			public void daoEventReady(it.dao.beans.event.DaoMaskEventReady evt)
			{
			}
		});

		jScrollPane1.setViewportView(daoTable1);

		jLabel6.setText("Caus. magaz.");

		txtCauMag.setDbFieldName("CDC_CODCAUMAG");
		txtCauMag.setIdSearch("CAUSALI_MAG");
		txtCauMag.setLinkComponent(new javax.swing.JComponent[] { daoLabel4 });
		txtCauMag.setLinkQueryId("CAUSALI_MAG_DEC");
		txtCauMag.setObligatory(true);

		chkCopiaPrezzi.setDbFieldName("COPIA_PREZZI");
		chkCopiaPrezzi.setText("Copia i prezzi");
		chkCopiaPrezzi.setValueSelected("S");
		chkCopiaPrezzi.setValueUnselected("N");

		cmbTipoScorporo.setDbFieldName("SCORPORA");
		cmbTipoScorporo.setListData(new String[] { "Nessuna elaborazione", "Scorpora Iva", "Scorpora Monofase" });
		cmbTipoScorporo.setListValue(new String[] { "N", "I", "M" });

		chkScorpSpese.setDbFieldName("SCORP_SPESE");
		chkScorpSpese.setText("Scorpora spese");
		chkScorpSpese.setToolTipText(
				"<html>\nScorpore le spese da iva o monofase<br>\nSe tipo scorporo monofase viene utilizzato<br>\nil primo codice monofase trovato nelle righe di corpo\n</html>");
		chkScorpSpese.setValueSelected("S");
		chkScorpSpese.setValueUnselected("N");

		jLabel8.setText("Cod. esenz. Iva");

		txtCodEsenz.setDbFieldName("CODESEIVA");
		txtCodEsenz.setIdSearch("COD_IVA");
		txtCodEsenz.setLinkComponent(new javax.swing.JComponent[] { lblDescEsenz });
		txtCodEsenz.setLinkQueryId("COD_IVA_DEC");

		jLabel1.setText("Tipo Documento");

		cmbTipoDocTesta.setDbFieldName("TIPODOC");
		cmbTipoDocTesta.setListDataValueQueryId("TIPI_DOC_CMB");
		cmbTipoDocTesta.setObligatory(true);

		txtDtDocFin.setDataType("DATE");
		txtDtDocFin.setDbFieldName("DTDOCFIN");
		txtDtDocFin.setKeyMaskType("DATE");

		jLabel3.setText("A data doc.");

		txtDtDocIni.setDataType("DATE");
		txtDtDocIni.setDbFieldName("DTDOCINI");
		txtDtDocIni.setKeyMaskType("DATE");

		jLabel2.setText("Da data doc.");

		jLabel7.setText("Soggetto");

		txtSogg.setDataType("TEXT");
		txtSogg.setDbFieldName("SOGGETTO");
		txtSogg.setIdSearch("SOGGETTI");
		txtSogg.setLinkComponent(new javax.swing.JComponent[] { lblDescSogg });
		txtSogg.setLinkQueryId("SOGGETTI_DEC");
		txtSogg.setZeroFill(true);

		chkFiltroSoggetto.setText("Filtra per soggetto");
		chkFiltroSoggetto.setValueSelected("S");
		chkFiltroSoggetto.setValueUnselected("N");
		chkFiltroSoggetto.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				chkFiltroSoggettoActionPerformed(evt);
			}
		});

		jLabel17.setText("Pagamento");

		txtPagamento.setDbFieldName("DC_CODPAG");
		txtPagamento.setIdSearch("PAGAMENTI");
		txtPagamento.setLinkComponent(new javax.swing.JComponent[] { lblDescPagamento });
		txtPagamento.setLinkQueryId("PAGAMENTI_DEC");

		GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(jPanel1Layout.createSequentialGroup().addContainerGap()
						.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 123, GroupLayout.PREFERRED_SIZE)
								.addComponent(jLabel2).addComponent(jLabel7)
								.addComponent(jLabel17, GroupLayout.PREFERRED_SIZE, 91, GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addGroup(jPanel1Layout.createSequentialGroup()
										.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
												.addGroup(jPanel1Layout.createSequentialGroup()
														.addComponent(txtDtDocIni, GroupLayout.PREFERRED_SIZE, 89,
																GroupLayout.PREFERRED_SIZE)
														.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
														.addComponent(jLabel3)
														.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
														.addComponent(txtDtDocFin, GroupLayout.PREFERRED_SIZE, 90,
																GroupLayout.PREFERRED_SIZE))
												.addComponent(cmbTipoDocTesta, GroupLayout.PREFERRED_SIZE, 370,
														GroupLayout.PREFERRED_SIZE))
										.addGap(0, 0, Short.MAX_VALUE))
								.addGroup(jPanel1Layout.createSequentialGroup()
										.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
												.addComponent(txtPagamento, GroupLayout.DEFAULT_SIZE,
														GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
												.addComponent(txtSogg, GroupLayout.PREFERRED_SIZE,
														GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
										.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
												.addComponent(lblDescSogg, GroupLayout.DEFAULT_SIZE,
														GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
												.addComponent(lblDescPagamento, GroupLayout.PREFERRED_SIZE, 323,
														GroupLayout.PREFERRED_SIZE))
										.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(chkFiltroSoggetto, GroupLayout.DEFAULT_SIZE, 243,
												Short.MAX_VALUE)))
						.addGap(12, 12, 12)));
		jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(jPanel1Layout.createSequentialGroup().addContainerGap()
						.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(jLabel1).addComponent(cmbTipoDocTesta, GroupLayout.PREFERRED_SIZE,
										GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel2)
								.addComponent(txtDtDocIni, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE)
								.addComponent(jLabel3).addComponent(txtDtDocFin, GroupLayout.PREFERRED_SIZE,
										GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel7)
								.addComponent(txtSogg, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE)
								.addComponent(lblDescSogg, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE)
								.addComponent(chkFiltroSoggetto, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel17)
								.addComponent(txtPagamento, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE)
								.addComponent(lblDescPagamento, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE))
						.addContainerGap(17, Short.MAX_VALUE)));

		daoTabbedPane1.addTab("Filtri", jPanel1);

		jLabel9.setText("Zona");

		txtCodZona.setDbFieldName("CODZONA");
		txtCodZona.setIdSearch("ZONE_ID");
		txtCodZona.setLinkComponent(new javax.swing.JComponent[] { lblDescZona });
		txtCodZona.setLinkQueryId("ZONE_DEC");

		jLabel12.setText("Categoria");

		txtCodCat.setDbFieldName("CODCAT");
		txtCodCat.setIdSearch("CAT_CLI_ID");
		txtCodCat.setLinkComponent(new javax.swing.JComponent[] { lblDescCat });
		txtCodCat.setLinkQueryId("CAT_CLI_DEC");

		jLabel93.setText("Agente");

		txtAgente.setDataType("TEXT");
		txtAgente.setDbFieldName("CODAGE");
		txtAgente.setIdSearch("AGENTI");
		txtAgente.setLinkComponent(new javax.swing.JComponent[] { lblDescAgente1 });
		txtAgente.setLinkQueryId("AGENTI_DEC");

		GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
		jPanel2.setLayout(jPanel2Layout);
		jPanel2Layout.setHorizontalGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(jPanel2Layout.createSequentialGroup().addContainerGap()
						.addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jLabel9)
								.addComponent(jLabel12).addComponent(jLabel93))
						.addGap(32, 32, 32)
						.addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
								.addComponent(txtCodCat, GroupLayout.DEFAULT_SIZE, 212, Short.MAX_VALUE)
								.addComponent(txtCodZona, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
										Short.MAX_VALUE)
								.addComponent(txtAgente, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
										Short.MAX_VALUE))
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
								.addComponent(lblDescCat, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 522,
										Short.MAX_VALUE)
								.addComponent(lblDescZona, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE,
										GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(lblDescAgente1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
										Short.MAX_VALUE))
						.addContainerGap()));
		jPanel2Layout.setVerticalGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(jPanel2Layout.createSequentialGroup().addContainerGap()
						.addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel9)
								.addComponent(txtCodZona, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE)
								.addComponent(lblDescZona, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel12)
								.addComponent(txtCodCat, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE)
								.addComponent(lblDescCat, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel93)
								.addComponent(txtAgente, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE)
								.addComponent(lblDescAgente1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE))
						.addContainerGap(46, Short.MAX_VALUE)));

		daoTabbedPane1.addTab("Aggiuntivi", jPanel2);

		chkGenFileSmac.setDbFieldName("FILE_SMAC");
		chkGenFileSmac.setText("Genera file Smac");
		chkGenFileSmac.setToolTipText("<html>\nGenera file Smac per documenti non selezionati\n</html>");
		chkGenFileSmac.setValueSelected("S");
		chkGenFileSmac.setValueUnselected("N");

		GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
		daoMask1.getContentPane().setLayout(daoMask1Layout);
		daoMask1Layout.setHorizontalGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(GroupLayout.Alignment.TRAILING, daoMask1Layout.createSequentialGroup().addContainerGap()
						.addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
								.addComponent(daoTabbedPane1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
										Short.MAX_VALUE)
								.addComponent(jScrollPane1)
								.addGroup(GroupLayout.Alignment.LEADING, daoMask1Layout.createSequentialGroup()
										.addComponent(jLabel6).addGap(26, 26, 26)
										.addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
												.addComponent(txtCauMag, GroupLayout.PREFERRED_SIZE,
														GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
												.addComponent(chkCopiaPrezzi, GroupLayout.PREFERRED_SIZE,
														GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
										.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
												.addComponent(daoLabel4, GroupLayout.DEFAULT_SIZE,
														GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
												.addGroup(daoMask1Layout.createSequentialGroup()
														.addComponent(cmbTipoScorporo, GroupLayout.PREFERRED_SIZE, 285,
																GroupLayout.PREFERRED_SIZE)
														.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
														.addComponent(chkScorpSpese, GroupLayout.PREFERRED_SIZE, 128,
																GroupLayout.PREFERRED_SIZE)
														.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
														.addComponent(chkGenFileSmac, GroupLayout.PREFERRED_SIZE, 128,
																GroupLayout.PREFERRED_SIZE)
														.addGap(0, 0, Short.MAX_VALUE))))
								.addGroup(GroupLayout.Alignment.LEADING, daoMask1Layout.createSequentialGroup()
										.addComponent(jLabel8).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
										.addComponent(txtCodEsenz, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(lblDescEsenz, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
												Short.MAX_VALUE)))
						.addContainerGap()));
		daoMask1Layout.setVerticalGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(daoMask1Layout.createSequentialGroup().addContainerGap()
						.addComponent(daoTabbedPane1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
								GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 202, Short.MAX_VALUE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
						.addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel8)
								.addComponent(txtCodEsenz, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE)
								.addComponent(lblDescEsenz, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(txtCauMag, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE)
								.addComponent(jLabel6)
								.addComponent(daoLabel4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
						.addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(chkCopiaPrezzi, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE)
								.addComponent(cmbTipoScorporo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE)
								.addComponent(chkScorpSpese, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE)
								.addComponent(chkGenFileSmac, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE))
						.addContainerGap()));

		getContentPane().add(daoMask1, java.awt.BorderLayout.CENTER);

		pack();
	}

	private void daoMask1DaoEventCancel(it.dao.beans.event.DaoMaskEventCancel evt)
	{
		this.dispose();
	}

	private void daoMask1DaoEventAfterOk(it.dao.beans.event.DaoMaskEventAfterOk evt)
	{
		this.copyDoc();
	}

	private void daoMask1DaoEventLoad(it.dao.beans.event.DaoMaskEventLoad evt)
	{
		this.eventLoad();
	}

	private void chkFiltroSoggettoActionPerformed(java.awt.event.ActionEvent evt)
	{
		if (this.chkFiltroSoggetto.getValue().equals("S"))
		{
			this.txtSogg.setEnabled(true);
		}
		else
		{
			this.txtSogg.setEnabled(false);
		}
	}

	private void eventLoad()
	{

		Main mn = (Main) daoMask1.getMainFrame();

		this.txtDtDocFin.setValue(mn.getData());

		GregorianCalendar gr = new GregorianCalendar();
		gr.setTime(mn.getData());

		gr.set(Calendar.YEAR, gr.get(Calendar.YEAR) - 1);
		this.txtDtDocIni.setValue(gr.getTime());

		daoTable1.setRowSelectionAllowed(true);
		daoTable1.setColumnSelectionAllowed(false);
		daoTable1.getSelectionModel().setSelectionInterval(0, 0);

		daoTable1.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
		daoTable1.setSelectionMode(javax.swing.ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

		p_model = new DaoVectorResultSetTableModel();
		p_model.setColumnsName(new String[] { "Tipo", "Esercizio", "N.Doc.", "/", "Data Doc.", "Cod.Sogg.",
				"Rag.Sociale", "Pagamento", "Tot. Doc." });

		javax.swing.JButton but;

		// button 1
		but = new javax.swing.JButton();

		but.setText("Elenca Documenti");
		but.setMaximumSize(new java.awt.Dimension(140, 32));
		but.setToolTipText("Elenca i documenti in base ai criteri impostati");
		but.setIcon(new javax.swing.ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_funnel.png")));
		daoMask1.addButton(but, true);

		but.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				elencaDocumenti(true);
			}
		});

		// button 2
		but = new javax.swing.JButton();

		but.setText("Apri Documento");
		but.setMaximumSize(new java.awt.Dimension(140, 32));
		but.setToolTipText("Apre il documento della riga selezionata");
		but.setIcon(new javax.swing.ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_blog.png")));
		daoMask1.addButton(but, true);

		but.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				apriDoc();
			}
		});

		p_connection = daoMask1.getConnection();
		p_filter = daoMask1.getSetupFilter();

		JMenuItem apri = new JMenuItem("Apri documento");
		apri.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				apriDoc();
			}
		});
		daoTable1.getPopupMenu().add(apri);

		this.chkCopiaPrezzi.setValue("S");

		if (!p_soggetto.equals(""))
		{
			this.txtSogg.setValue(p_soggetto);
			this.txtSogg.executeLink();
			this.chkFiltroSoggetto.setValue("S");
		}
		else
		{
			this.txtSogg.setEnabled(false);
			this.chkFiltroSoggetto.setValue("N");
		}

	}

	private void elencaDocumenti(boolean controllaSeGiaElaborata)
	{

		daoMask1.commitDaoEdit();

		if (controllaSeGiaElaborata && this.p_dataList != null && this.p_dataList.size() > 0)
		{
			int res = JOptionPane.showConfirmDialog(daoMask1, "Rielaborare la lista dei documenti?", "Informazioni",
					JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
			if (res == JOptionPane.NO_OPTION)
			{
				return;
			}
		}

		String tipoDoc = DaoString.getNotNullString(cmbTipoDocTesta.getValue());

		String sql = "SELECT '" + tipoDoc + "' TIPO, " + tipoDoc + ".*, " + tipoDoc + "_TOT.*, SO_RAGSOC,PG_DESCR FROM "
				+ tipoDoc + " LEFT OUTER JOIN " + tipoDoc + "_TOT ON DC_FILTER=DCTT_FILTER AND DC_NUMDOC=DCTT_NUMDOC "
				+ "AND DC_SERIEDOC=DCTT_SERIEDOC AND DC_ESERCIZIO=DCTT_ESERCIZIO LEFT OUTER JOIN SOGGETTI SOG ON "
				+ "DC_FILTER=SO_FILTER AND DC_SOGGETTO=SO_CODICE LEFT OUTER JOIN CLIENTI CL ON "
				+ "DC_FILTER=CL_FILTER AND DC_SOGGETTO=CL_CODICE LEFT OUTER JOIN FORNITORI FR "
				+ "ON DC_FILTER=FR_FILTER AND DC_SOGGETTO=FR_CODICE LEFT OUTER JOIN PAGAMENTI_T PAG ON DC_FILTER=PG_FILTER "
				+ "AND DC_CODPAG=PG_CODICE WHERE " + tipoDoc + ".DC_FILTER=[PAR:SYS_FILTER] AND " + tipoDoc
				+ ".DC_DATDOC BETWEEN [PAR:DTINI] AND [PAR:DTFIN] "
				+ (!DaoString.getNotNullString(this.txtSogg.getValue()).equals("")
						&& this.chkFiltroSoggetto.getValue().equals("S") ? " AND DC_SOGGETTO=[PAR:SOGGETTO]" : "")
				+ ((!DaoString.getNotNullString(this.txtPagamento.getValue()).equals("")) ? " AND DC_CODPAG=[PAR:PAGAM]"
						: "")
				+ ((!DaoString.getNotNullString(this.txtCodZona.getValue()).equals("")) ? " AND "
						+ "(COALESCE(CL_CODZONA,'')=[PAR:CODZONA] OR COALESCE(FR_CODZONA,'')=[PAR:CODZONA])" : "")
				+ ((!DaoString.getNotNullString(this.txtCodCat.getValue()).equals("")) ? " AND "
						+ "(COALESCE(CL_CODCAT,'')=[PAR:CODCAT] OR COALESCE(FR_CODCAT,'')=[PAR:CODCAT])" : "")
				+ ((!DaoString.getNotNullString(this.txtAgente.getValue()).equals("")) ? " AND "
						+ "(DC_CODAGE1=[PAR:CODAGE] OR DC_CODAGE2=[PAR:CODAGE])" : "")

				+ " ORDER BY DC_DATDOC, DC_SERIEDOC, DC_NUMDOC";

		DaoQuery dq = new DaoQuery(p_connection, sql);
		dq.addParameter("SYS_FILTER", p_filter, java.sql.Types.VARCHAR);
		dq.addParameter("DTINI", this.txtDtDocIni.getValue(), java.sql.Types.DATE);
		dq.addParameter("DTFIN", this.txtDtDocFin.getValue(), java.sql.Types.DATE);
		dq.addParameter("SOGGETTO", DaoString.getNotNullString(this.txtSogg.getValue()), java.sql.Types.VARCHAR);
		dq.addParameter("PAGAM", DaoString.getNotNullString(this.txtPagamento.getValue()), java.sql.Types.VARCHAR);
		dq.addParameter("CODZONA", DaoString.getNotNullString(this.txtCodZona.getValue()), java.sql.Types.VARCHAR);
		dq.addParameter("CODCAT", DaoString.getNotNullString(this.txtCodCat.getValue()), java.sql.Types.VARCHAR);
		dq.addParameter("CODAGE", DaoString.getNotNullString(this.txtAgente.getValue()), java.sql.Types.VARCHAR);

		p_dataList = new DaoList();
		ResultSet rs = dq.executeQuery();
		if (rs != null)
		{
			p_dataList = new DaoListDb(rs);
		}
		dq.close();

		DaoList showList = p_dataList
				.getDaoList(new String[] { "TIPO", "DC_ESERCIZIO", "DC_NUMDOC", "DC_SERIEDOC", "DC_DATDOC",
						"DC_SOGGETTO", "SO_RAGSOC", "PG_DESCR", "DCTT_TOTDOC" });

		setData(showList);

	}

	private void apriDoc()
	{

		Vector<Object[]> vt = new Vector<Object[]>();

		int[] sel = daoTable1.getSelectedRows();

		if (sel.length > 0 && p_dataList != null)
		{
			vt.add(p_dataList.get(sel[0]));
		}

		if (vt.size() > 0)
		{
			Object[] row = vt.get(0);

			it.dao.atlantis.util.UtUtilDoc.openDoc(daoMask1.getMainFrame().getDesktopPane(),
					DaoString.getNotNullString(row[0]),
					DaoString.getNotNullString(row[4]),
					DaoString.getNotNullString(row[2]),
					DaoString.getNotNullString(row[3]));

		}
	}

	private void setData(Vector<Object[]> data)
	{

		if (data != null)
		{

			p_model.setData(data);
			daoTable1.setModel(p_model);

			if (this.p_gridSetup)
			{

				this.p_gridSetup = false;

				daoTable1.getColumnModel().getColumn(0).setPreferredWidth(90);
				daoTable1.getColumnModel().getColumn(1).setPreferredWidth(50);
				daoTable1.getColumnModel().getColumn(2).setPreferredWidth(70);
				daoTable1.getColumnModel().getColumn(3).setPreferredWidth(60);

				DaoTableCellRenderer tbrDate = new DaoTableCellRenderer(p_connection);
				tbrDate.setColDataType("DATE");
				tbrDate.setSysSetupProvider(daoMask1.getSysSetupProvider());
				daoTable1.getColumnModel().getColumn(4).setPreferredWidth(80);
				daoTable1.getColumnModel().getColumn(4).setCellRenderer(tbrDate);

				daoTable1.getColumnModel().getColumn(5).setPreferredWidth(80);
				daoTable1.getColumnModel().getColumn(6).setPreferredWidth(300);
				daoTable1.getColumnModel().getColumn(7).setPreferredWidth(300);

				DaoTableCellRenderer tbrImp = new DaoTableCellRenderer(p_connection);
				tbrImp.setColDataType("AMOUNT");
				tbrImp.setSysSetupProvider(daoMask1.getSysSetupProvider());

				daoTable1.getColumnModel().getColumn(8).setPreferredWidth(90);
				daoTable1.getColumnModel().getColumn(8).setCellRenderer(tbrImp);

			}

		}
		else
		{

			Vector<Object[]> vt = new Vector<Object[]>();
			vt.add(new String[10]);

			p_model.setData(vt);
			daoTable1.setModel(p_model);

			vt.remove(0);

		}
	}

	private void copyDoc()
	{

		int rows[] = daoTable1.getSelectedRows();

		if (rows.length == 0)
		{
			JOptionPane.showMessageDialog(daoMask1.getMainFrame(), "Selezionare un documento.", "Attenzione",
					JOptionPane.WARNING_MESSAGE);
		}
		else
		{

			boolean usaDataDoc = false;
			if (rows.length > 0)
			{

				Object sel = JOptionPane.showInputDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(),
						// Componente padre
						"Date documento...:", // Stringa da visualizzare
						// come domanda
						"Domanda", // Titolo della finestra
						JOptionPane.QUESTION_MESSAGE, // Tipo di messaggio
						null, // Icona (null per icone
						// standard)
						new String[] { "Data = Data documento origine", "Data = data impostata" }, // Scelte
						// possibili
						null); // Scelta iniziale

				if (sel == null)
				{
					return;
				}

				if (sel.equals("Data = Data documento origine"))
				{
					usaDataDoc = true;
				}

			}

			String destSerieDoc = this.p_destDoc.getSerieDoc();
			String destEserDoc = this.p_destDoc.getEserDoc();
			String destCausDoc = this.p_destDoc.getCausDoc();
			Date destDatDoc = this.p_destDoc.getDataDoc();
			String destCodDep1 = this.p_destDoc.getDeposito();
			String destCodDep2 = this.p_destDoc.getDeposito2();

			for (int kk = 0; kk < rows.length; kk++)
			{

				String tipoDoc = DaoString.getNotNullString(daoTable1.getModel().getValueAt(rows[kk], 0));
				String eserDoc = DaoString.getNotNullString(daoTable1.getModel().getValueAt(rows[kk], 1));
				String numDoc = DaoString.getNotNullString(daoTable1.getModel().getValueAt(rows[kk], 2));
				String serieDoc = DaoString.getNotNullString(daoTable1.getModel().getValueAt(rows[kk], 3));

				if (usaDataDoc)
				{
					destDatDoc = (Date) daoTable1.getModel().getValueAt(rows[kk], 4);

					Calendar cal = new GregorianCalendar();
					cal.setTime(destDatDoc);

					String yearDoc = String.valueOf(cal.get(Calendar.YEAR));

					destEserDoc = BaEnEsercizio.getEsercizioByDate(this.daoMask1.getConnection(),
							this.daoMask1.getSetupFilter(), destDatDoc, yearDoc, null);

				}

				if (!UtUtilDoc.copyDoc(tipoDoc, eserDoc, numDoc, serieDoc, this.p_destDoc, destSerieDoc, destEserDoc,
						destCausDoc, destDatDoc, destCodDep1, destCodDep2,
						DaoString.getNotNullString(this.txtCauMag.getValue()), this.chkCopiaPrezzi.getValue().equals("S"),
						DaoString.getNotNullString(this.cmbTipoScorporo.getValue()), this.chkScorpSpese.getValue().equals("S"),
						DaoString.getNotNullString(this.txtCodEsenz.getValue())))
				{
					JOptionPane.showMessageDialog(daoMask1.getMainFrame(),
							"Errore durante la copia del documento. Tipo: " + tipoDoc + " - Esercizio: " + eserDoc
									+ " - Numero: " + numDoc + " - Serie: " + serieDoc,
							"Attenzione", JOptionPane.WARNING_MESSAGE);
				}

			}

			if (this.chkGenFileSmac.getValue().equals("S"))
			{
				ArrayList<Integer> notSel = new ArrayList<Integer>();

				for (int z = 0; z < daoTable1.getRowCount(); z++)
				{
					notSel.add(new Integer(z));
				}

				for (int z = 0; z < rows.length; z++)
				{
					notSel.remove(new Integer(rows[z]));
				}

				if (notSel.size() > 0)
				{

					jFileChooser1.setDialogTitle("Salvataggio file Smac...");

					if (jFileChooser1.showSaveDialog(this.daoMask1.getMainFrame()) == JFileChooser.APPROVE_OPTION)
					{
						File file = jFileChooser1.getSelectedFile();
						file = DaoFileUtil.addExtension(file, "csv");

						ICsvMapWriter mapWriter = null;
						try
						{

							CsvPreference csvPrefs = new CsvPreference.Builder('\u0000', ';',
									"\r\n").build();
							mapWriter = new CsvMapWriter(new java.io.FileWriter(file), csvPrefs);

							final CellProcessor[] processors = new CellProcessor[] { new org.supercsv.cellprocessor.constraint.NotNull(), // tipo_op
									new org.supercsv.cellprocessor.constraint.NotNull(), // nr_smac
									new org.supercsv.cellprocessor.constraint.NotNull(), // cod_iss
									new org.supercsv.cellprocessor.constraint.NotNull(), // data_pag
									new org.supercsv.cellprocessor.constraint.NotNull(), // imp_pag
									new org.supercsv.cellprocessor.constraint.NotNull(), // note
									new org.supercsv.cellprocessor.constraint.NotNull(), // num_fatt
									new org.supercsv.cellprocessor.constraint.NotNull(), // data_fatt
									new org.supercsv.cellprocessor.constraint.NotNull(), // imp_fatt
									new org.supercsv.cellprocessor.constraint.NotNull() // tipo_pag
							};

							String[] header = { "tipo_op", "nr_smac", "cod_iss", "data_pag", "imp_pag", "note",
									"num_fatt", "data_fatt", "imp_fatt", "tipo_pag" };

							SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
							Iterator<Integer> it = notSel.iterator();
							while (it.hasNext())
							{
								int idx = it.next();
								String codSogg = DaoString.getNotNullString(daoTable1.getValueAt(idx, 5));
								String nFatt = DaoString.getNotNullString(daoTable1.getValueAt(idx, 2));
								String serieFatt = DaoString.getNotNullString(daoTable1.getValueAt(idx, 3));
								Date dtFatt = (Date) daoTable1.getValueAt(idx, 4);

								// amount in cents
								Double totFatt = DaoMath
										.round(DaoNumeric.toDouble(daoTable1.getValueAt(idx, 8)).doubleValue() * 100,
												0);
								String smac = "";
								String iss = "";
								
								BaEnSoggetto enSogg = new BaEnSoggetto(codSogg);
								if (enSogg.Exists()) {
									smac = DaoString.getNotNullString(enSogg.GetField("SO_SMAC", ""));
									iss = DaoString.getNotNullString(enSogg.GetField("SO_CODFISC", ""));
								}
								
								final Map<String, Object> row = new HashMap<String, Object>();
								row.put(header[0], "1");
								row.put(header[1], DaoString.getNotNullString(smac));
								row.put(header[2], DaoString.getNotNullString(iss));
								row.put(header[3], df.format(dtFatt));
								row.put(header[4], totFatt.longValue());
								row.put(header[5], "");
								row.put(header[6], nFatt + "/" + serieFatt);
								row.put(header[7], df.format(dtFatt));
								row.put(header[8], totFatt.longValue());
								row.put(header[9], "S");
								mapWriter.write(row, header, processors);
							}
							
							DaoSingletonObjectProvider.getJMainFrame().showMessage("File smac generato correttamente.",
									3, false, true);
						}
						catch (Exception ex) {
							DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(),
									2, false, true);
						}
						finally
						{
							if (mapWriter != null)
							{
								try
								{
									mapWriter.close();
								}
								catch (IOException ex)
								{
									DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(),
											2, false, true);
								}
							}
						}
					}
					else
					{
						DaoSingletonObjectProvider.getJMainFrame().showMessage("Annullata generazione file Smac",
								1, false, true);
					}

				}
				else
				{
					DaoSingletonObjectProvider.getJMainFrame().showMessage(
							"Nessun documento da inserire sul file smac", 3, false, true);
				}
			}

			this.dispose();
		}
	}

	// Variables declaration
	private it.dao.beans.DaoCheckbox chkCopiaPrezzi;
	private it.dao.beans.DaoCheckbox chkFiltroSoggetto;
	private it.dao.beans.DaoCheckbox chkGenFileSmac;
	private it.dao.beans.DaoCheckbox chkScorpSpese;
	private it.dao.beans.DaoCombobox cmbTipoDocTesta;
	private it.dao.beans.DaoCombobox cmbTipoScorporo;
	private it.dao.beans.DaoLabel daoLabel4;
	private it.dao.beans.DaoMask daoMask1;
	private it.dao.beans.DaoTabbedPane daoTabbedPane1;
	private it.dao.beans.DaoTable daoTable1;
	private javax.swing.JFileChooser jFileChooser1;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JLabel jLabel12;
	private javax.swing.JLabel jLabel17;
	private javax.swing.JLabel jLabel2;
	private javax.swing.JLabel jLabel3;
	private javax.swing.JLabel jLabel6;
	protected javax.swing.JLabel jLabel7;
	private javax.swing.JLabel jLabel8;
	private javax.swing.JLabel jLabel9;
	private javax.swing.JLabel jLabel93;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JPanel jPanel2;
	private javax.swing.JScrollPane jScrollPane1;
	private it.dao.beans.DaoLabel lblDescAgente1;
	private it.dao.beans.DaoLabel lblDescCat;
	private it.dao.beans.DaoLabel lblDescEsenz;
	private it.dao.beans.DaoLabel lblDescPagamento;
	protected it.dao.beans.DaoLabel lblDescSogg;
	private it.dao.beans.DaoLabel lblDescZona;
	private it.dao.beans.DaoEdit txtAgente;
	private it.dao.beans.DaoEdit txtCauMag;
	private it.dao.beans.DaoEdit txtCodCat;
	private it.dao.beans.DaoEdit txtCodEsenz;
	private it.dao.beans.DaoEdit txtCodZona;
	protected it.dao.beans.DaoEdit txtDtDocFin;
	protected it.dao.beans.DaoEdit txtDtDocIni;
	private it.dao.beans.DaoEdit txtPagamento;
	protected it.dao.beans.DaoEdit txtSogg;

}

/*
 * Builds an internal frame for maintaining records of the UBICAZ table, using a DaoAnagrafica
 * panel with three labelled DaoEdit fields bound to the columns UB_CODICE, UB_DESCR and UB_ORDINE.
 * The constructor first calls initComponents, which creates the panel and fields, wires their
 * columns and focus targets, and lays them out. It then builds a plain DaoData configured with the
 * table, its single key column and a filter column, and hands it to the panel.
 */
package it.dao.atlantis.maga.archivi;

import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoEdit;
import it.dao.data.DaoData;

import java.awt.BorderLayout;

import javax.swing.GroupLayout;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.LayoutStyle;

public class MaAnUbic extends JInternalFrame{
	private DaoAnagrafica daoAnagrafica1;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private DaoEdit txtCodice;
	private DaoEdit txtDescr;
	private DaoEdit txtOrdine;
	
	/**
	* Costruttore
	*/
	public MaAnUbic(){
		// Must run first: daoAnagrafica1 is only created inside initComponents, so the setDaoData
		// call below would fail on a null field if the order were swapped.
		this.initComponents();
		//instanzia il dao data standard   
		DaoData dd = new DaoData();
		//lo configura :)
		dd.setTable("UBICAZ");
		// The key is a one-element array naming the same column that txtCodice is bound to, so the
		// code field is the whole record key.
		dd.setPrimaryKeyFld(new String[]{"UB_CODICE"});
		dd.setSetupFilterField("UB_FILTER");
		//lo associa all'anagrafica
		daoAnagrafica1.setDaoData(dd);
	}
	
	/**
	* Azioni d'inizializzazione del form
	*/
	private void initComponents(){
		daoAnagrafica1 = new DaoAnagrafica();
		jLabel1 = new JLabel();
		txtCodice = new DaoEdit();
		jLabel2 = new JLabel();
		txtDescr = new DaoEdit();
		jLabel3 = new JLabel();
		txtOrdine = new DaoEdit();
		
		daoAnagrafica1.setContainerTitle("Ubicazioni");
		// When searching, focus starts on the code field; when editing, it starts on the
		// description, since the key is already fixed.
		daoAnagrafica1.setFocusFirstInterroga(txtCodice);
		daoAnagrafica1.setFocusFirstVaria(txtDescr);
		daoAnagrafica1.setIdSearch("UBICAZ");
		
		jLabel1.setText("Codice");
		txtCodice.setDbFieldName("UB_CODICE");
		
		jLabel2.setText("Descrizione");
		txtDescr.setDbFieldName("UB_DESCR");
		
		jLabel3.setText("Ordine stampa");
		// The print-order field gets an integer data type and key mask, unlike the two text
		// fields, which keep their defaults.
		txtOrdine.setDataType("NUMERIC_INTEGER");
		txtOrdine.setDbFieldName("UB_ORDINE");
		txtOrdine.setKeyMaskType("NUMERIC_INT");
		
		// The layout is installed on the panel's own content pane, not on the frame's.
		GroupLayout daoAnagrafica1Layout = new GroupLayout(daoAnagrafica1.getContentPane());
		daoAnagrafica1.getContentPane().setLayout(daoAnagrafica1Layout);
		// Labels share one leading column, followed by an UNRELATED gap. txtDescr starts at 365
		// and stretches with the frame, while txtCodice and txtOrdine (64 wide) stay at preferred
		// size, and a 0-to-unbounded gap soaks up the rest.
		daoAnagrafica1Layout.setHorizontalGroup(
			daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
		                    .addGroup(daoAnagrafica1Layout.createSequentialGroup()
		                        .addContainerGap()
		                        .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
		                            .addComponent(jLabel2)
		                            .addComponent(jLabel1)
		                            .addComponent(jLabel3))
		                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
		                        .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
		                            .addComponent(
		                            txtDescr,
		                            GroupLayout.DEFAULT_SIZE,
		                            365,
		                            Short.MAX_VALUE) .addGroup(daoAnagrafica1Layout.createSequentialGroup()
		                                .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
		                                .addComponent(txtCodice, GroupLayout.PREFERRED_SIZE,
		                                GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
		                                .addComponent(txtOrdine, GroupLayout.PREFERRED_SIZE,
		                                64, GroupLayout.PREFERRED_SIZE))
		                            .addGap(0, 0, Short.MAX_VALUE))).addContainerGap())
		);
		// There are three baseline-aligned label/field rows separated by RELATED gaps, and a
		// bottom gap (preferred 20, no maximum) absorbs any extra height.
		daoAnagrafica1Layout.setVerticalGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(daoAnagrafica1Layout.createSequentialGroup()
		            .addContainerGap()
		            .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
		                .addComponent(jLabel1)
		                .addComponent(txtCodice,GroupLayout.PREFERRED_SIZE,
		                GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
		            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
		            .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
		                .addComponent(jLabel2)
		                .addComponent(txtDescr,GroupLayout.PREFERRED_SIZE,
		                GroupLayout.DEFAULT_SIZE,
		                GroupLayout.PREFERRED_SIZE))
		            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
		            .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
		                .addComponent(jLabel3)
		                .addComponent(txtOrdine, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
		                GroupLayout.PREFERRED_SIZE))
		           .addContainerGap(20, Short.MAX_VALUE))
		   );
		
		   // CENTER makes the panel fill the frame's content pane.
		   getContentPane().add(daoAnagrafica1, BorderLayout.CENTER);
		
		// Sizes the frame to the layout's preferred size, so it must come after the layout and
		// components are set up.
		pack();
	}
}

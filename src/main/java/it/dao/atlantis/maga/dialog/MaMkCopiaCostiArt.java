/*
 * Copies article cost values from one cost figure to another. On load, each class name from
 * Main.getListaCosti is instantiated through DaoLaunchClass. Instances of MaPrCostiAbstract fill
 * the destination combo if editable and the origin combo otherwise. On OK, caricaCosto reads the
 * setup's ART_COSTI rows with a nonzero cost under the origin code. For each row it saves a
 * MaEnArticoloCosto keyed by article, the four variant codes and the destination code, carrying
 * the same cost and date. Cancel disposes the frame, and the frame's own close button does
 * nothing.
 */
package it.dao.atlantis.maga.dialog;

import it.dao.atlantis.Main;
import it.dao.atlantis.maga.data.entity.MaEnArticoloCosto;
import it.dao.atlantis.maga.proc.costi.MaPrCostiAbstract;
import it.dao.beans.DaoCombobox;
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
import it.dao.util.DaoErrorInfo;
import it.dao.util.DaoLaunchClass;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.BorderLayout;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

public class MaMkCopiaCostiArt extends JInternalFrame{
	
	/**
	 * Filled in the load handler with the ids of editable cost figures only.
	 */
	private DaoCombobox cmbDest;
	/**
	 * Filled in the load handler with the ids of the cost figures that are not editable.
	 */
	private DaoCombobox cmbOrig;
	private DaoMask daoMask1;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JLabel jLabel4;
	private JLabel jLabel5;
	private JPanel jPanel1;
	
	public MaMkCopiaCostiArt(){
		
		initComponents();
		
	}
	
	
	/**
	 * Uses the ids selected in the two combos. The origin id is cast straight to String and bound
	 * to the query. The destination id goes through getNotNullString and is used both as part of
	 * the entity key and as the AC_CODCOSTO field.
	 */
	private void caricaCosto() {
		
		String costo = (String) cmbOrig.getValue();
		String destCosto = DaoString.getNotNullString(cmbDest.getValue());
		
		// The aliases COD, V1–V4, COSTO and DATA_COSTO are read back by name below. AC_COSTO <> 0
		// skips zero costs. For example, if the origin has three articles and one costs 0, only
		// two destination rows are written, and the third article's destination cost is left as it
		// was.
		String sql = "SELECT C.AC_CODART COD, C.AC_CODVAR1 V1, C.AC_CODVAR2 V2, C.AC_CODVAR3 V3, C.AC_CODVAR4 V4, "
					+"C.AC_COSTO COSTO, C.AC_DTCOSTO DATA_COSTO "
					+"FROM ART_COSTI C "
					+"WHERE "
					+"C.AC_FILTER = ? AND "
					+"  C.AC_COSTO <> 0 AND "
					+"  C.AC_CODCOSTO = ? ";
		DaoQuery dq = new DaoQuery(daoMask1.getConnection(), sql);
		// Parameter 1 limits rows to the mask's setup filter and parameter 2 to the origin cost
		// code.
		dq.addParameter(1, daoMask1.getSetupFilter());
		dq.addParameter(2, costo);
		ResultSet rs = dq.executeQuery();
		// Only a null result set gives the "not found" message. An empty but non-null result runs
		// the loop zero times and writes nothing.
		if (rs != null) {
			try {
				while (rs.next()) {
					String codArt = DaoString.getNotNullString(rs.getString("COD"));
					String v1 = DaoString.getNotNullString(rs.getString("V1"));
					String v2 = DaoString.getNotNullString(rs.getString("V2"));
					String v3 = DaoString.getNotNullString(rs.getString("V3"));
					String v4 = DaoString.getNotNullString(rs.getString("V4"));
					
					BigDecimal costoArt = DaoNumeric.toBigDecimal(rs.getBigDecimal("COSTO"));
					Date costoData = rs.getDate("DATA_COSTO");
					// The key fields are passed to the constructor and also set explicitly, so the
					// saved row carries the destination code and the source article and variants.
					MaEnArticoloCosto enCosto = 
					new MaEnArticoloCosto(daoMask1.getConnection(), codArt, v1, v2, v3, v4, destCosto);
					enCosto.SetField("AC_CODCOSTO", destCosto);
					enCosto.SetField("AC_CODART", codArt);
					enCosto.SetField("AC_CODVAR1", v1);
					enCosto.SetField("AC_CODVAR2", v2);
					enCosto.SetField("AC_CODVAR3", v3);
					enCosto.SetField("AC_CODVAR4", v4);
					enCosto.SetField("AC_COSTO", costoArt);
					// AC_DTCOSTO is written only when the origin row has a date; otherwise the
					// entity's date is not touched.
					if (costoData != null)
					enCosto.SetField("AC_DTCOSTO", costoData);
					enCosto.Save();
				}
			} catch (Exception e) {
				DaoErrorInfo err = new DaoErrorInfo(e.getMessage(), e.getStackTrace());
				err.showErrorDialog();
			}
		} else DaoSingletonObjectProvider.getJMainFrame().showMessage("ATTENZIONE! Costi non trovati", 1, false, true);
		// The query is closed on every path, and the completion message follows even after the
		// "not found" message or an error dialog.
		dq.close();
		DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione terminata.", 3, false, true);
		
		
	}
	
	private void initComponents() {
        daoMask1 = new DaoMask();
        jLabel1 = new JLabel();
        jPanel1 = new JPanel();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        jLabel5 = new JLabel();
        cmbOrig = new DaoCombobox();
        jLabel4 = new JLabel();
        cmbDest = new DaoCombobox();

        // The frame's close button does nothing, so the frame is disposed only through the mask's
        // cancel handler.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        setIconifiable(true);

        daoMask1.setContainerTitle("Copia costi articolo");
        // Focus starts on the origin combo, the first choice the copy needs.
        daoMask1.setFirstComponentFocus(cmbOrig);
        daoMask1.setShowTopBar(false);
        // Load fills the combos, after-ok runs the copy and cancel closes; the other events are
        // empty.
        daoMask1.addDaoListener(new DaoMaskEventListener() {
            public void daoEventAfterSearch(DaoMaskEventAfterSearch evt) {}
            public void daoEventBeforeSearch(DaoMaskEventBeforeSearch evt) {}
            public void daoEventCancel(DaoMaskEventCancel evt) {
                daoMask1DaoEventCancel(evt);
            }
            public void daoEventLoad(DaoMaskEventLoad evt) {
                daoMask1DaoEventLoad(evt);
            }
            public void daoEventAfterOk(DaoMaskEventAfterOk evt) {
                daoMask1DaoEventAfterOk(evt);
            }
            public void daoEventBeforeOk(DaoMaskEventBeforeOk evt) {}
            public void daoEventReady(DaoMaskEventReady evt) {}
        });

        jLabel1.setText("Costo Origine");

        jPanel1.setBorder(BorderFactory.createEtchedBorder());

        jLabel2.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel2.setText("La procedura si occupa di copiare i valori di costo di ogni articolo");
        jLabel2.setVerticalAlignment(SwingConstants.TOP);

        jLabel3.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel3.setText("(solo le figure di costo non calcolate automaticamente possono fungere da destinazione)");
        jLabel3.setVerticalAlignment(SwingConstants.TOP);

        jLabel5.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel5.setText("(la copià verrà effettuata solo se il costo di origine è diverso da zero)");
        jLabel5.setVerticalAlignment(SwingConstants.TOP);

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jLabel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jLabel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jLabel5, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel2)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel3)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel5)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jLabel4.setText("Costo destinazione");

        GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        daoMask1Layout.setHorizontalGroup(
            daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(daoMask1Layout.createSequentialGroup()
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jLabel1)
                .addComponent(jLabel4))
                .addGap(36, 36, 36)
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(cmbDest, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(cmbOrig, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
                .addContainerGap())
        );
        daoMask1Layout.setVerticalGroup(
            daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jLabel1)
                .addComponent(cmbOrig, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jLabel4)
                .addComponent(cmbDest, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        getContentPane().add(daoMask1, BorderLayout.CENTER);

        pack();
    }

	/**
	 * The main frame is cast to Main to get the list of cost class names. A name whose launched
	 * object is not a MaPrCostiAbstract is skipped, and a null result is skipped as well, because
	 * instanceof is false for null.
	 */
	private void daoMask1DaoEventLoad(DaoMaskEventLoad evt) {
		Main mn = (Main) daoMask1.getMainFrame();
		
		String costi[] = mn.getListaCosti();
		for (int z = 0; z < costi.length; z++) {
			String curCosto = costi[z];
			Object objCosto = DaoLaunchClass.launchClass(curCosto);
			if (objCosto instanceof MaPrCostiAbstract) {
				MaPrCostiAbstract costo = (MaPrCostiAbstract) objCosto;
				// Each item shows "id - description" but stores the bare id as its value, which is
				// what caricaCosto reads from the combos.
				if (costo.getEditable()) cmbDest.addItem(costo.getId() + " - " + costo.getDescripion(), costo.getId());
				else cmbOrig.addItem(costo.getId() + " - " + costo.getDescripion(), costo.getId());
			}
		}
		
	}

	private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {
		this.dispose();
	}

	/**
	 * The copy runs with whatever is selected in both combos when OK is pressed.
	 */
	private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {
		this.caricaCosto();
	}
}

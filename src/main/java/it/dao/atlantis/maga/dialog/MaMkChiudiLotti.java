/*
 * Lets the user close stock lots through a DaoMask whose search button is hidden and whose text
 * explains the procedure. When the user confirms, MaPrChiusuraLotti runs with the mask's
 * connection and setup filter. Its result list goes to a multi-select DaoShowData grid. For each
 * row the user selects, the MavEnLotti entity keyed by article code and lot code gets AL_STATO set
 * to "C" and is saved. Only the mask's cancel and after-ok events do anything: cancel disposes the
 * frame, and after-ok starts the whole closing flow.
 */
package it.dao.atlantis.maga.dialog;

import it.dao.atlantis.magav.data.entity.MavEnLotti;
import it.dao.atlantis.magav.proc.MaPrChiusuraLotti;
import it.dao.beans.DaoMask;
import it.dao.beans.event.DaoMaskEventAfterOk;
import it.dao.beans.event.DaoMaskEventAfterSearch;
import it.dao.beans.event.DaoMaskEventBeforeOk;
import it.dao.beans.event.DaoMaskEventBeforeSearch;
import it.dao.beans.event.DaoMaskEventCancel;
import it.dao.beans.event.DaoMaskEventListener;
import it.dao.beans.event.DaoMaskEventLoad;
import it.dao.beans.event.DaoMaskEventReady;
import it.dao.frame.DaoShowData;
import it.dao.table.DaoTableColumnDefinition;
import it.dao.util.DaoList;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.BorderLayout;

import javax.swing.GroupLayout;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class MaMkChiudiLotti extends JInternalFrame{
	
	/**
	 * Holds the label and supplies the connection, setup filter and main frame used by the closing
	 * flow.
	 */
	private DaoMask daoMask1;
	private JLabel jLabel1;
	
	public MaMkChiudiLotti(){
		
		initComponents();
		
	}
	
	
	
	
	private void initComponents() {
        daoMask1 = new DaoMask();
        jLabel1 = new JLabel();

        daoMask1.setContainerTitle("Chiusura lotti evasi");
        daoMask1.setShowSearchButton(false);
        // Only cancel and after-ok are forwarded; the other mask events are empty handlers.
        daoMask1.addDaoListener(new DaoMaskEventListener() {
            public void daoEventAfterSearch(DaoMaskEventAfterSearch evt) {}
            public void daoEventBeforeSearch(DaoMaskEventBeforeSearch evt) {}
            public void daoEventCancel(DaoMaskEventCancel evt) {
                daoMask1DaoEventCancel(evt);
            }
            public void daoEventLoad(DaoMaskEventLoad evt) {}
            public void daoEventAfterOk(DaoMaskEventAfterOk evt) {
                daoMask1DaoEventAfterOk(evt);
            }
            public void daoEventBeforeOk(DaoMaskEventBeforeOk evt) {}
            public void daoEventReady(DaoMaskEventReady evt) {}
        });

        jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
        // The text is HTML, so the label breaks lines at each <br> instead of showing one long
        // line.
        jLabel1.setText("<html>\nLa procedura chiude tutti i lotti movimentati con saldo a giacenza zero.<br>\nDopo la conferma vengono elencati gli articoli estratti, è possibile selezionare<br>\nmanualmente quali chiudere e quali no.\n</html>\n");

        GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        daoMask1Layout.setHorizontalGroup(
            daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, 479, Short.MAX_VALUE)
                .addContainerGap())
        );
        daoMask1Layout.setVerticalGroup(
            daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, 79, Short.MAX_VALUE)
                .addContainerGap())
        );

        getContentPane().add(daoMask1, BorderLayout.CENTER);

        pack();
    }

	private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {
		// The procedure reads from the same connection and setup filter as the mask, so it only
		// sees data for the current setup.
		MaPrChiusuraLotti chiu = new MaPrChiusuraLotti(daoMask1.getConnection(), daoMask1.getSetupFilter());
		DaoList dl = chiu.process();
		
		// With an empty result the user gets a message and no grid opens, so nothing is written.
		if (dl.isEmpty()) {
			DaoSingletonObjectProvider.getJMainFrame().showMessage("Nessun dato da elaborare.", 3, false, true);
			return;
		}
		DaoShowData s = new DaoShowData(daoMask1.getMainFrame(), true, daoMask1.getConnection(), daoMask1.getSetupFilter());
		s.getDaoMask().setCaptionCancel("Annulla");
		s.getDaoMask().setCaptionOk("Conferma");
		s.addColumnDefinition(new DaoTableColumnDefinition("Cod. Articolo", 120, "TEXT"));
		s.addColumnDefinition(new DaoTableColumnDefinition("Descrizione Articolo", 350, "TEXT"));
		s.addColumnDefinition(new DaoTableColumnDefinition("Cod. lotto", 100, "TEXT"));
		// The grid shows dl itself, so the row indexes it returns later index straight into dl.
		s.setData(dl);
		s.setMultiselect(true);
		s.setTitle("Seleziona lotti da chiudere");
		s.setVisible(true, true);
		// isConfirmed is read right after setVisible, and only a confirmed grid leads to any save.
		if (s.isConfirmed()) {
			// Each selected index reads AL_CODART and AL_CODLOTTO from that row of dl; selecting
			// rows 0 and 2 closes the lots found in those two rows.
			int sel[] = s.getSelectedRows();
			for (int z = 0; z < sel.length; z++) {
				String codArt = DaoString.getNotNullString(dl.getValue(sel[z], "AL_CODART"));
				String codLotto = DaoString.getNotNullString(dl.getValue(sel[z], "AL_CODLOTTO"));
				MavEnLotti en = new MavEnLotti(codArt, codLotto);
				// AL_STATO is set only when the entity exists, but Save is called for every
				// selected row either way.
				if (en.Exists()) en.SetField("AL_STATO", "C"); 
				en.Save();
			}
			DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione terminata.", 3, false, true);
		} else DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione annullata", 1, false, true);
		
	}

	private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {
		this.dispose();
	}
}

/*
 * Edits four settings (title, day count, colour and refresh minutes) held in a string map that the
 * caller passes in. The map is kept by reference. The mask's load event reads it to fill the
 * controls, and the AfterOk event writes the edited values back into the same map before
 * disposing. So getSettings returns the caller's own map, changed only after OK; Cancel disposes
 * without writing. The colour is picked by clicking a label whose background holds the current
 * colour, and a timed balloon points at that label when the mask loads.
 */
package it.dao.atlantis.base.dash.gadget.dialog;

import it.dao.beans.DaoEdit;
import it.dao.beans.DaoMask;
import it.dao.beans.event.DaoMaskEventAfterOk;
import it.dao.beans.event.DaoMaskEventAfterSearch;
import it.dao.beans.event.DaoMaskEventBeforeOk;
import it.dao.beans.event.DaoMaskEventBeforeSearch;
import it.dao.beans.event.DaoMaskEventCancel;
import it.dao.beans.event.DaoMaskEventListener;
import it.dao.beans.event.DaoMaskEventLoad;
import it.dao.beans.event.DaoMaskEventReady;
import it.dao.frame.DaoModalInternalFrame;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JColorChooser;
import javax.swing.JLabel;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import net.java.balloontip.BalloonTip;
import net.java.balloontip.styles.BalloonTipStyle;
import net.java.balloontip.styles.MinimalBalloonStyle;
import net.java.balloontip.utils.FadingUtils;
import net.java.balloontip.utils.TimingUtils;

/**
 * Finestra impostazioni distinte 
 */
public class BaDshMkDistMono extends DaoModalInternalFrame {
	//Componenti---------------------------------------------------
	private DaoMask daoMask1;
	private JLabel jLabel3;
	private JLabel jLabel4;
	private JLabel jLabel5;
	private JLabel jLabel6;
	private JLabel lblColore;
	private DaoEdit txtMinuti;
	private DaoEdit txtNGiorni;
	private DaoEdit txtTitolo;
	//Variabili private locali-------------------------------------
	private HashMap<String,String> p_settings; //In entrare le impostazioni correnti
	/**
	 * The load handler applies this as the lowest value allowed in txtMinuti.
	 */
	private int p_minRefresh = 1; //Aggiorna ogni n. minuti minimo

	
	/**
	 * Costruttore
	 * 
	 * @param settings
	 */
	public BaDshMkDistMono(HashMap<String,String> settings) {
		// The load handler registered in initComponents reads p_settings, which is only assigned
		// afterwards, so the load event must not fire while the constructor runs.
		initComponents();
		setModal(true); 
		p_settings = settings;
	}
	
	

	/**
	 * Inizializza i componenti grafici della form
	 */
	private void initComponents() {

		daoMask1 = new DaoMask();
		jLabel3 = new JLabel();
		txtTitolo = new DaoEdit();
		jLabel4 = new JLabel();
		txtNGiorni = new DaoEdit();
		jLabel5 = new JLabel();
		lblColore = new JLabel();
		jLabel6 = new JLabel();
		txtMinuti = new DaoEdit();

		// The frame's own close button does nothing, so the dialog ends only through the mask's
		// Cancel or OK, and both of those dispose it.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

		daoMask1.setContainerTitle("Impostazioni");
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

		jLabel3.setText("Titolo");

		txtTitolo.setAllCaps(false);

		jLabel4.setText("Mostra dopo n. giorni");

		txtNGiorni.setDataType("NUMERIC");
		txtNGiorni.setKeyMaskType("NUMERIC_INT");

		jLabel5.setText("Colore");

		lblColore.setBackground(new Color(255, 255, 255));
		// The blank text gives the label its width; with opaque on, its background becomes the
		// visible colour swatch.
		lblColore.setText("                   ");
		lblColore.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
		lblColore.setOpaque(true);
		lblColore.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent evt) {
				lblColoreMouseClicked(evt);
			}
		});

		jLabel6.setText("Aggiorna ogni n. minuti");

		txtMinuti.setDataType("NUMERIC_INTEGER");
		txtMinuti.setKeyMaskType("NUMERIC_INT");
		txtMinuti.setToolTipText("<html>\nImposta ogni quanti minuti i dati vengono aggiornati.<br>\nIl cambio di impostazione necessita il riavvio del programma.\n</html>");

		GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
		daoMask1.getContentPane().setLayout(daoMask1Layout);
		// txtMinuti and lblColore share a non-resizable parallel group, so both take the same
		// width and line up. The trailing zero-minimum gap absorbs the spare horizontal room.
		daoMask1Layout.setHorizontalGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(daoMask1Layout.createSequentialGroup().addContainerGap().addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jLabel3).addComponent(jLabel4).addComponent(jLabel5).addComponent(jLabel6)).addGap(27, 27, 27).addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(txtTitolo, GroupLayout.DEFAULT_SIZE, 320, Short.MAX_VALUE).addGroup(daoMask1Layout.createSequentialGroup().addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(txtNGiorni, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false).addComponent(txtMinuti, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 1, Short.MAX_VALUE).addComponent(lblColore, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))).addGap(0, 0, Short.MAX_VALUE))).addContainerGap()));
		daoMask1Layout.setVerticalGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(daoMask1Layout.createSequentialGroup().addContainerGap().addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel3).addComponent(txtTitolo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel4).addComponent(txtNGiorni, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(lblColore).addComponent(jLabel5)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel6).addComponent(txtMinuti, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addContainerGap()));

		getContentPane().add(daoMask1, BorderLayout.CENTER);

		pack();
	}

	
	//------------------------------------------------------------------
	//                 READAPTATED DAO CONTROLS EVENTS
	//------------------------------------------------------------------

	
	/**
	 * Alla pressione del pulsante Cancel
	 * 
	 * @param evt 
	 */
	private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {
		this.dispose();
	}

	/**
	 * Alla conferma: riporta le impostazioni nella mappa
	 * 
	 * @param evt 
	 */
	private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {
		//Campi generali
		p_settings.put("titolo", DaoString.getNotNullString(txtTitolo.getValue()).trim());
		// The day count and refresh minutes pass through DaoNumeric.toInteger and String.valueOf,
		// so an entered 30 is stored as "30".
		p_settings.put("ngiorni", String.valueOf(DaoNumeric.toInteger(txtNGiorni.getValue())));
		// getRGB includes the alpha byte, so white is stored as "-1" and opaque black as
		// "-16777216"; the load handler decodes these.
		p_settings.put("colore", String.valueOf(lblColore.getBackground().getRGB()));
		p_settings.put("refresh", String.valueOf(DaoNumeric.toInteger(txtMinuti.getValue())));
		this.dispose();
	}

	
	/**
	 * Al caricamento della maschera
	 * 
	 * @param evt 
	 */
	private void daoMask1DaoEventLoad(DaoMaskEventLoad evt) {
		//Carico impostazioni generali
		String titolo = DaoString.getNotNullString(p_settings.get("titolo")).trim();
		Integer nGiorni = DaoNumeric.toInteger(p_settings.get("ngiorni"));
		txtTitolo.setValue(titolo);
		txtNGiorni.setValue(nGiorni);
		// A stored 0 counts as unset and becomes white; an opaque colour never gives 0 from
		// getRGB, so a saved black ("-16777216") survives the round trip. new Color(int) ignores
		// the alpha byte.
		Integer colore = DaoNumeric.toInteger(p_settings.get("colore"));
		if (colore == 0) colore = new Color(255, 255, 255).getRGB();
		lblColore.setBackground(new Color(colore));
		//N.minuti refresh: 15 se non impostato, minimo p_minRefresh
		Integer refresh = DaoNumeric.toInteger(p_settings.get("refresh"));
		// A stored refresh of 0 is shown as 15 minutes; after that the field's minimum is set to
		// p_minRefresh, which is 1.
		txtMinuti.setValue(refresh == 0 ? 15 : refresh);
		txtMinuti.setMinValue(new BigDecimal(p_minRefresh));
		//Balloon notification schermo
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				BalloonTipStyle minimalStyle = new MinimalBalloonStyle(new Color(255, 255, 153), 8);
		        BalloonTip balloonTip = new BalloonTip(
		                        lblColore, 
		                        new JLabel("<html>Clicca qui per personalizzare il colore</html>"), 
		                        minimalStyle,
		                        BalloonTip.Orientation.LEFT_BELOW,
		                        BalloonTip.AttachLocation.ALIGNED, 
		                        25, 
		                        10,
		                        false);
				// The balloon stays for 2000 ms and fades in over 300 ms at a refresh rate of 24.
				TimingUtils.showTimedBalloon(balloonTip, 2000);
				FadingUtils.fadeInBalloon(balloonTip, null, 300, 24);
			}
		});
	}

	
	/**
	 * Al click sull'etichetta colore per il cambio colore
	 * 
	 * @param evt 
	 */
	private void lblColoreMouseClicked(MouseEvent evt) {
		// The chooser opens over the application's main frame and starts from the swatch's current
		// colour.
		Color c = JColorChooser.showDialog(DaoSingletonObjectProvider.getJMainFrame(), "Seleziona un colore", lblColore.getBackground());
		if (c != null) {
			lblColore.setBackground(c);
		} else {
			// Closing the chooser without a choice resets the swatch to white instead of keeping
			// the previous colour.
			lblColore.setBackground(Color.WHITE);
		}
	}

	
	//------------------------------------------------------------------
	//                           GETTER E SETTER
	//------------------------------------------------------------------
	public HashMap<String,String> getSettings() {
		// Returns the map given to the constructor; after OK it holds the four edited values.
		return p_settings;
	}
	
}

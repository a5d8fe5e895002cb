/*
 * Builds an internal frame that shows a document search grid inside a mask, with a read-only
 * internal-notes field under the grid and a toolbar holding a keep-on-top toggle and a button that
 * reopens the selection. The constructor must call initComponents before addGridColumns, because
 * the zoom is created in the first and used in the second. Mask cancel and after-ok events go to
 * eventCancel and eventOk, which close the frame. The zoom's before-execute-query event goes to
 * eventExecuteQuery, the public hook that subclasses override.
 */
package it.dao.atlantis.base.zoom.doc;

import it.dao.beans.DaoEdit;
import it.dao.beans.DaoMask;
import it.dao.beans.DaoZoom;
import it.dao.beans.DaoZoomGridColumnDefinition;
import it.dao.beans.event.DaoMaskEventAfterOk;
import it.dao.beans.event.DaoMaskEventAfterSearch;
import it.dao.beans.event.DaoMaskEventBeforeOk;
import it.dao.beans.event.DaoMaskEventBeforeSearch;
import it.dao.beans.event.DaoMaskEventCancel;
import it.dao.beans.event.DaoMaskEventListener;
import it.dao.beans.event.DaoMaskEventLoad;
import it.dao.beans.event.DaoMaskEventReady;
import it.dao.beans.event.DaoZoomEventAfterExecuteQuery;
import it.dao.beans.event.DaoZoomEventAfterRowLoad;
import it.dao.beans.event.DaoZoomEventBeforeExecuteQuery;
import it.dao.beans.event.DaoZoomEventBeforeRowLoad;
import it.dao.beans.event.DaoZoomEventListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

public  class BaZoDocAbstract extends JInternalFrame {

	// << Dichiara variabili utilizzate dal form
	private DaoEdit daoEdit1;
	/**
	 * The mask is protected and the zoom is public, so subclasses and callers can reach them
	 * directly. The other components stay private.
	 */
	protected DaoMask daoMask1;
	public DaoZoom daoZoom1;
	private JButton jButton1;
	private JLabel jLabel1;
	private JToggleButton jToggleButton1;
	private JToolBar jToolBar1;
	// >>

	public BaZoDocAbstract() {
		// Reversing these two calls would make addGridColumns dereference a null zoom.
		initComponents();
		addGridColumns();
	}

	private void addGridColumns() {
		
        // Ten columns are registered, one per call. Each pairs a result field name with a header
        // text, a number and a type tag. Dates use DATE, the three totals use AMOUNT, and all the
        // rest use TEXT.
        daoZoom1.addGridColumnDef(new DaoZoomGridColumnDefinition("NUMDOC", 			"N. Doc.",	70,	"TEXT", 	0));
        daoZoom1.addGridColumnDef(new DaoZoomGridColumnDefinition("SERIEDOC", 			"/",			40,	"TEXT", 	0));
        daoZoom1.addGridColumnDef(new DaoZoomGridColumnDefinition("ESERCIZIO", 			"Esercizio",	55,	"TEXT", 	0));
        daoZoom1.addGridColumnDef(new DaoZoomGridColumnDefinition("DATDOC", 			"Data",  		95, "DATE",		0));
        daoZoom1.addGridColumnDef(new DaoZoomGridColumnDefinition("COD_SOGG", 			"Cod.Sogg",  	90, "TEXT",		0));
        daoZoom1.addGridColumnDef(new DaoZoomGridColumnDefinition("RAG_SOC", 			"Rag.Sociale",  320, "TEXT",		0));
        daoZoom1.addGridColumnDef(new DaoZoomGridColumnDefinition("CAU_DOC", 			"Tipo",  		 90, "TEXT",		0));
        daoZoom1.addGridColumnDef(new DaoZoomGridColumnDefinition("TOT_IMP", 			"Imponibile",    100, "AMOUNT",		0));
        daoZoom1.addGridColumnDef(new DaoZoomGridColumnDefinition("TOT_IVA", 			"Imposta",   100, "AMOUNT",		0));
        daoZoom1.addGridColumnDef(new DaoZoomGridColumnDefinition("TOT_DOC", 			"Tot. Doc.", 100, "AMOUNT",		0));
	}

	
	private void initComponents() {

		// << Istanzia variabili utilizzate dal form
		daoMask1 = new DaoMask();
		daoZoom1 = new DaoZoom();
		jLabel1 = new JLabel();
		daoEdit1 = new DaoEdit();
		jToolBar1 = new JToolBar();
		jToggleButton1 = new JToggleButton();
		jButton1 = new JButton();
		// >>

		
		// ***************** Config iniziale dell'oggetto zoom *****************
		// Configura attributi DaoMask
		setIconifiable(true);
		setMaximizable(true);
		setResizable(true);

		// The mask centres itself, takes the horizontal dimension 80.0 and hides its top bar.
		daoMask1.setAutoCenter(true);
		daoMask1.setHorizontalDimension(80.0);
		daoMask1.setShowTopBar(false);
		// Of this listener's callbacks, only cancel, load and after-ok forward to handlers. The
		// rest are left empty.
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
		// BorderLayout lets the zoom, added at CENTER below, fill the whole mask.
		daoMask1.getContentPane().setLayout(new BorderLayout());

		daoZoom1.setDividerLocation(180);
		// The query text is the literal "<Not Set>". Any real query setup happens through
		// eventExecuteQuery, which runs before each execution.
		daoZoom1.setQuery("<Not Set>");
		// Only the before-execute-query callback is forwarded. Row-load and after-query events are
		// ignored.
		daoZoom1.addDaoListener(new DaoZoomEventListener() {
			public void daoEventAfterRowLoad(DaoZoomEventAfterRowLoad evt) {
			}

			public void daoEventAfterExecuteQuery(DaoZoomEventAfterExecuteQuery evt) {
			}

			public void daoEventBeforeExecuteQuery(DaoZoomEventBeforeExecuteQuery evt) {
				daoZoom1DaoEventBeforeExecuteQuery(evt);
			}

			public void daoEventBeforeRowLoad(DaoZoomEventBeforeRowLoad evt) {
			}
		});

		jLabel1.setText("Note interne");

		// The notes field is bound to the NOTE_INTERNE column and made non-editable, with a grey
		// background to show it is read-only.
		daoEdit1.setDbFieldName("NOTE_INTERNE");
		daoEdit1.setEditable(false);
		daoEdit1.setBackground(new Color(185, 185, 185));

		// The horizontal group places the label and then the edit, which starts at 491 pixels and
		// may grow up to Short.MAX_VALUE. The vertical group aligns both on their baseline and
		// keeps the edit at its preferred height.
		GroupLayout daoZoom1Layout = new GroupLayout(daoZoom1.getContentPane());
		daoZoom1.getContentPane().setLayout(daoZoom1Layout);
		daoZoom1Layout.setHorizontalGroup(
				daoZoom1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(daoZoom1Layout.createSequentialGroup()
						.addContainerGap()
						.addComponent(jLabel1)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(daoEdit1, GroupLayout.DEFAULT_SIZE, 491, Short.MAX_VALUE)
						.addContainerGap())
				);
		daoZoom1Layout.setVerticalGroup(
				daoZoom1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(daoZoom1Layout.createSequentialGroup()
						.addContainerGap()
						.addGroup(daoZoom1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(jLabel1)
								.addComponent(daoEdit1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
								.addContainerGap())
					);

		daoMask1.getContentPane().add(daoZoom1, BorderLayout.CENTER);
		// The mask fills the frame's centre, and the toolbar is added at NORTH further down.
		getContentPane().add(daoMask1, BorderLayout.CENTER);

		jToolBar1.setRollover(true);
		jToolBar1.setPreferredSize(new Dimension(178, 25));

		jToggleButton1.setFont(new Font("Dialog", Font.PLAIN, 12)); // NOI18N
		jToggleButton1.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/shape_move_forwards.png"))); // NOI18N
		jToggleButton1.setToolTipText("Mantienti in primo piano");
		jToggleButton1.setFocusable(false);
		jToggleButton1.setHorizontalTextPosition(SwingConstants.CENTER);
		jToggleButton1.setVerticalTextPosition(SwingConstants.BOTTOM);
		// Every select or deselect of the toggle runs the layer switch in
		// jToggleButton1ItemStateChanged.
		jToggleButton1.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent evt) {
				jToggleButton1ItemStateChanged(evt);
			}
		});
		jToolBar1.add(jToggleButton1);

		jButton1.setFont(new Font("Dialog", Font.PLAIN, 12)); // NOI18N
		jButton1.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_text_list_bullets.png"))); // NOI18N
		jButton1.setText("Cambia selezione");
		jButton1.setToolTipText("Cambia conto...");
		jButton1.setFocusable(false);
		// Setting the minimum, maximum and preferred sizes all to 160 by 32 pins the button to
		// that size inside the toolbar.
		jButton1.setMaximumSize(new Dimension(160, 32));
		jButton1.setMinimumSize(new Dimension(160, 32));
		jButton1.setPreferredSize(new Dimension(160, 32));
		jButton1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jButton1ActionPerformed(evt);
			}
		});
		jToolBar1.add(jButton1);

		getContentPane().add(jToolBar1, BorderLayout.NORTH);
		// The frame opens at the desktop origin, 617 pixels wide and 348 high.
		setBounds(0, 0, 617, 348);
	}

	// * ******************* Eventi generati dalla mappera ********************

	private void daoZoom1DaoEventBeforeExecuteQuery(DaoZoomEventBeforeExecuteQuery evt) {
		// eseguo l'evento impostando un parametro da
		// passare all'evento utente
		eventExecuteQuery(evt);
	}

	/**
	 * Both mask outcomes end in a public method, so a subclass can override the closing behaviour.
	 */
	private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {
		eventCancel();
	}

	private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {
		eventOk();
	}

	private void jButton1ActionPerformed(ActionEvent evt) {
		// Hands control back to the zoom so the user can choose a different selection.
		daoZoom1.apriMascheraSelezione();
	}

	/**
	 * The mask load event is received but does nothing here.
	 */
	private void daoMask1DaoEventLoad(DaoMaskEventLoad evt) {
	}

	private void jToggleButton1ItemStateChanged(ItemEvent evt) {
		// Selecting moves the frame to the palette layer, which sits above default-layer frames.
		// Deselecting puts it back in the default layer, and moveToFront keeps it on top among
		// those frames. Both branches need the mask's main frame and its desktop pane to be
		// non-null, or they throw.
		if (evt.getStateChange() == java.awt.event.ItemEvent.SELECTED) {
			daoMask1.getMainFrame().getDesktopPane().setLayer(this, JLayeredPane.PALETTE_LAYER.intValue());
		} else {
			daoMask1.getMainFrame().getDesktopPane().setLayer(this, JLayeredPane.DEFAULT_LAYER.intValue());
			moveToFront();
		}
	}

	// **************** Eventi generati dal'oggetto zoom ********************

	public void eventOk() {
		// An override of eventOk or eventCancel that does not call super or dispose leaves the
		// frame open.
		dispose();
	}

	public void eventCancel() {
		dispose();
	}

	/**
	 * Runs on every query execution, before the query is sent. The base version leaves the event
	 * untouched.
	 */
	public void eventExecuteQuery(DaoZoomEventBeforeExecuteQuery Event) {
		// Da ridefinire nelle sottoclassi per impostare la query
	}

	/**
	 * Returns the same mask instance built in initComponents, not a copy.
	 */
	public DaoMask getDaoMask() {
		return daoMask1;
	}
}

/*
 * Collects an article code, up to four variant codes, a quantity and a "components only" flag,
 * then explodes the article's bill of materials and prints it as the DIST_BASE report. When a link
 * on the article succeeds, impostaVarianti reads the variant structure code, which is among the
 * article field's linked hidden components. It then enables the variant panel, shows the variant
 * names and makes the first N variant fields mandatory. Losing focus on the article runs
 * gestioneVarianti, which reloads the structure row. A search on a variant field is replaced by a
 * variant picker window. OK on the mask calls stampa, and Cancel disposes the frame.
 */
package it.dao.atlantis.dbase.dialog;

import it.dao.atlantis.Main;
import it.dao.atlantis.dbase.proc.DbPrUtil;
import it.dao.atlantis.maga.data.entity.MaEnArticolo;
import it.dao.atlantis.util.UtReport;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.beans.DaoCheckbox;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoLabel;
import it.dao.beans.DaoMask;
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
import it.dao.frame.DaoSearch;
import it.dao.util.DaoBeansUtil;
import it.dao.util.DaoClassInfo;
import it.dao.util.DaoJPanelUtil;
import it.dao.util.DaoLaunchClass;
import it.dao.util.DaoList;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoString;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.sql.Types;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

/**
 * Internal frame that holds one DaoMask; all input lives in the mask's components and is read back
 * only when stampa runs.
 */
public class DbMkStpDbase extends JInternalFrame
{
    /** Contiene le informazioni sulle varianti relative all'articolo selezionato */
    private Hashtable<String, Object> p_struttVariante = new Hashtable<String, Object>();

    /**
     * Numero dei decimali per la distinta base.
     */
    private int p_nDecDistBase = 0;

    /**
     * Checked value is "S" and unchecked is "N"; stampa passes true to the explosion only when the
     * value is not "S".
     */
    private DaoCheckbox chkSoloComp;
    private DaoMask daoMask1;
    private JLabel jLabel103;
    private JLabel jLabel104;
    private JLabel jLabel105;
    private JLabel jLabel106;
    private JLabel jLabel62;
    private JLabel jLabel63;
    private DaoLabel lblCodKit;
    private DaoLabel lblCorpoArtDescr;
    private DaoLabel lblCorpoChkDispon;
    private DaoLabel lblCorpoChkGiac;
    private DaoLabel lblCorpoCodDepPref;
    private DaoLabel lblCorpoCodGrp;
    private DaoLabel lblCorpoDescVar1;
    private DaoLabel lblCorpoDescVar2;
    private DaoLabel lblCorpoDescVar3;
    private DaoLabel lblCorpoDescVar4;
    private DaoLabel lblCorpoDescr;
    private DaoLabel lblCorpoEliminato;
    private DaoLabel lblCorpoIdControp;
    private DaoLabel lblCorpoNewCodArt;
    private DaoLabel lblCorpoNomeVar1;
    private DaoLabel lblCorpoNomeVar2;
    private DaoLabel lblCorpoNomeVar3;
    private DaoLabel lblCorpoNomeVar4;
    private DaoLabel lblCorpoObsoleto;
    private DaoLabel lblCorpoUMB;
    private DaoLabel lblCorpoUm;
    private DaoLabel lblNoGestGiac;
    /**
     * Uses CardLayout and is not placed in daoMask1's layout, so its labels and edits only hold
     * values linked to the article code.
     */
    private JPanel pnlCorpoHidden;
    /**
     * Enabled or disabled as a whole by impostaVarianti, depending on whether the article has a
     * variant structure code.
     */
    private JPanel pnlVarianti;
    /**
     * Mandatory article code; its link query and its focus-lost handler drive all the variant
     * handling.
     */
    private DaoEdit txtCodart;
    private DaoEdit txtCorpoCodIva;
    private DaoEdit txtCorpoCodMono;
    /**
     * Variant structure code linked from the article; a blank value means the article has no
     * variants, and the panel is cleared and disabled.
     */
    private DaoEdit txtCorpoCodStruVar;
    private DaoEdit txtCorpoCodVar1;
    private DaoEdit txtCorpoCodVar2;
    private DaoEdit txtCorpoCodVar3;
    private DaoEdit txtCorpoCodVar4;
    private DaoEdit txtCorpoDtDoc;
    private DaoEdit txtCorpoDtObsol;
    /**
     * Quantity to explode; stampa replaces a value of 0 with 1 for the explosion.
     */
    private DaoEdit txtQta;
    private DaoEdit txtUIDRiga;

    /**
     * Crea una nuova finestra con le informazioni necessarie per
     * stampare una distinta base.
     */
    public DbMkStpDbase()
    {
        // Components are built first; the quantity decimals are then read once, using the main
        // frame's setup filter, and later passed to the report as n_dec_disbase.
        initComponents();
        p_nDecDistBase = DbPrUtil.getNumDecimalQta(UtSingletonObjectProvider.getMainframe().getSetupFilter());
    }

    /**
     * Builds every component, sets database field names, search ids and link queries, wires the
     * listeners and lays out the mask; the handlers below depend on these settings.
     */
    private void initComponents()
    {//GEN-BEGIN:initComponents
        pnlCorpoHidden =
            new JPanel();
        lblCorpoIdControp = new DaoLabel();
        lblCorpoArtDescr = new DaoLabel();
        lblCorpoEliminato = new DaoLabel();
        lblCorpoObsoleto = new DaoLabel();
        lblCorpoNewCodArt = new DaoLabel();
        txtCorpoDtObsol = new DaoEdit();
        txtUIDRiga = new DaoEdit();
        txtCorpoCodStruVar = new DaoEdit();
        txtCorpoDtDoc = new DaoEdit();
        lblCorpoCodGrp = new DaoLabel();
        lblCorpoChkGiac = new DaoLabel();
        lblCorpoChkDispon = new DaoLabel();
        lblCorpoCodDepPref = new DaoLabel();
        lblCodKit = new DaoLabel();
        lblNoGestGiac = new DaoLabel();
        txtCorpoCodIva = new DaoEdit();
        txtCorpoCodMono = new DaoEdit();
        lblCorpoUm = new DaoLabel();
        lblCorpoUMB = new DaoLabel();
        daoMask1 = new DaoMask();
        jLabel62 = new JLabel();
        txtCodart = new DaoEdit();
        lblCorpoDescr = new DaoLabel();
        pnlVarianti = new JPanel();
        jLabel103 = new JLabel();
        jLabel104 = new JLabel();
        jLabel105 = new JLabel();
        jLabel106 = new JLabel();
        lblCorpoNomeVar1 = new DaoLabel();
        lblCorpoNomeVar2 = new DaoLabel();
        lblCorpoNomeVar3 = new DaoLabel();
        lblCorpoNomeVar4 = new DaoLabel();
        txtCorpoCodVar1 = new DaoEdit();
        txtCorpoCodVar2 = new DaoEdit();
        txtCorpoCodVar3 = new DaoEdit();
        txtCorpoCodVar4 = new DaoEdit();
        lblCorpoDescVar1 = new DaoLabel();
        lblCorpoDescVar2 = new DaoLabel();
        lblCorpoDescVar3 = new DaoLabel();
        lblCorpoDescVar4 = new DaoLabel();
        jLabel63 = new JLabel();
        txtQta = new DaoEdit();
        chkSoloComp = new DaoCheckbox();
        // The hidden panel uses CardLayout, so at most one card can show; the cards serve only as
        // holders for linked values.
        pnlCorpoHidden.setLayout(new CardLayout());

        pnlCorpoHidden.add(lblCorpoIdControp, "card2");

        pnlCorpoHidden.add(lblCorpoArtDescr, "card3");

        pnlCorpoHidden.add(lblCorpoEliminato, "card2");

        pnlCorpoHidden.add(lblCorpoObsoleto, "card2");

        pnlCorpoHidden.add(lblCorpoNewCodArt, "card2");

        txtCorpoDtObsol.setDataType("DATE");
        txtCorpoDtObsol.setKeyMaskType("DATE");
        pnlCorpoHidden.add(txtCorpoDtObsol, "card8");

        pnlCorpoHidden.add(txtUIDRiga, "card8");

        // The structure code gets its own database field name so the link on the article can fill
        // it; impostaVarianti and gestioneVarianti read it from here.
        txtCorpoCodStruVar.setDbFieldName("DBC_CODSTRUVAR");
        pnlCorpoHidden.add(txtCorpoCodStruVar, "card8");

        txtCorpoDtDoc.setDataType("DATE");
        txtCorpoDtDoc.setKeyMaskType("DATE");
        pnlCorpoHidden.add(txtCorpoDtDoc, "card8");

        pnlCorpoHidden.add(lblCorpoCodGrp, "card2");

        pnlCorpoHidden.add(lblCorpoChkGiac, "card2");

        pnlCorpoHidden.add(lblCorpoChkDispon, "card2");

        pnlCorpoHidden.add(lblCorpoCodDepPref, "card2");

        pnlCorpoHidden.add(lblCodKit, "card15");

        pnlCorpoHidden.add(lblNoGestGiac, "card15");

        pnlCorpoHidden.add(txtCorpoCodIva, "card17");

        pnlCorpoHidden.add(txtCorpoCodMono, "card18");

        pnlCorpoHidden.add(lblCorpoUm, "card19");

        pnlCorpoHidden.add(lblCorpoUMB, "card20");

        daoMask1.setContainerTitle("Stampa distinta base");
        daoMask1.setHeplId(1868);
        // Only before-search, cancel and after-OK are forwarded to handlers; the other mask events
        // are left empty.
        daoMask1.addDaoListener(new DaoMaskEventListener()
        {
            public void daoEventAfterSearch(DaoMaskEventAfterSearch evt)
            {
            }
            public void daoEventBeforeSearch(DaoMaskEventBeforeSearch evt)
            {
                daoMask1DaoEventBeforeSearch(evt);
            }
            public void daoEventCancel(DaoMaskEventCancel evt)
            {
                daoMask1DaoEventCancel(evt);
            }
            public void daoEventLoad(DaoMaskEventLoad evt)
            {
            }
            public void daoEventAfterOk(DaoMaskEventAfterOk evt)
            {
                daoMask1DaoEventAfterOk(evt);
            }
            public void daoEventBeforeOk(DaoMaskEventBeforeOk evt)
            {
            }
            public void daoEventReady(DaoMaskEventReady evt)
            {
            }

        });
        jLabel62.setText("Articolo");
        txtCodart.setDbFieldName("OPC_CODART");
        // ART_ANAG_DB is the search id for picking an article, and ART_ANAG_DB_DEC, set below, is
        // the link query that decodes it.
        txtCodart.setIdSearch("ART_ANAG_DB");
        // Linked components include the hidden ones, notably txtCorpoCodStruVar, which the variant
        // logic needs after the link runs.
        txtCodart.setLinkComponent(new JComponent[]
            {
                lblCorpoDescr, lblCorpoUm, lblCorpoUMB, txtCorpoCodIva, lblCorpoIdControp, lblCorpoArtDescr, txtCorpoCodStruVar, lblCorpoEliminato, lblCorpoObsoleto, txtCorpoDtObsol, lblCorpoNewCodArt, lblCorpoCodGrp, lblCorpoChkGiac, lblCorpoChkDispon, lblCorpoCodDepPref, txtCorpoCodMono, lblCodKit, lblNoGestGiac
            });
        txtCodart.setLinkQueryId("ART_ANAG_DB_DEC");
        // Mandatory: the mask reports the message below when the article code is left empty.
        txtCodart.setObligatory(true);
        txtCodart.setObligatoryMessage("Il codice articolo è un campo obbligatorio");
        // Only the after-link event is handled: variants are set up once the article has been
        // decoded.
        txtCodart.addDaoListener(new DaoEditEventListener()
        {
            public void daoEventAfterExecutelink(DaoEditEventAfterExecutelink evt)
            {
                txtCodartDaoEventAfterExecutelink(evt);
            }
            public void daoEventBeforeExecutelink(DaoEditEventBeforeExecutelink evt)
            {
            }

        });
        // Focus loss runs gestioneVarianti whether or not the link succeeded.
        txtCodart.addFocusListener(new FocusAdapter()
        {
            public void focusLost(FocusEvent evt)
            {
                txtCodartFocusLost(evt);
            }

        });
        pnlVarianti.setBorder(BorderFactory.createTitledBorder("Varianti"));
        jLabel103.setText("Variante 1");
        jLabel104.setText("Variante 2");
        jLabel105.setText("Variante 3");
        jLabel106.setText("Variante 4");
        txtCorpoCodVar1.setDbFieldName("OPC_CODVAR1");
        // A search on the four variant fields with this "DUMMY" id is cancelled in
        // daoMask1DaoEventBeforeSearch when a current search exists, and the variant picker opens
        // instead.
        txtCorpoCodVar1.setIdSearch("DUMMY");
        txtCorpoCodVar1.setLinkComponent(new JComponent[]
            {
                lblCorpoDescVar1
            });
        // Each variant's link query decodes its code into the description label; the before-link
        // handler binds the article and the earlier variants.
        txtCorpoCodVar1.setLinkQueryId("COD_VAR1_DEC");
        // The message matters only after impostaVarianti marks this field mandatory from the
        // structure's level count.
        txtCorpoCodVar1.setObligatoryMessage("Variante 1 obbligatoria");
        txtCorpoCodVar1.addDaoListener(new DaoEditEventListener()
        {
            public void daoEventAfterExecutelink(DaoEditEventAfterExecutelink evt)
            {
            }
            public void daoEventBeforeExecutelink(DaoEditEventBeforeExecutelink evt)
            {
                txtCorpoCodVar1DaoEventBeforeExecutelink(evt);
            }

        });
        txtCorpoCodVar2.setDbFieldName("OPC_CODVAR2");
        txtCorpoCodVar2.setIdSearch("DUMMY");
        txtCorpoCodVar2.setLinkComponent(new JComponent[]
            {
                lblCorpoDescVar2
            });
        txtCorpoCodVar2.setLinkQueryId("COD_VAR2_DEC");
        txtCorpoCodVar2.setObligatoryMessage("Variante 2 obbligatoria");
        txtCorpoCodVar2.addDaoListener(new DaoEditEventListener()
        {
            public void daoEventAfterExecutelink(DaoEditEventAfterExecutelink evt)
            {
            }
            public void daoEventBeforeExecutelink(DaoEditEventBeforeExecutelink evt)
            {
                txtCorpoCodVar2DaoEventBeforeExecutelink(evt);
            }

        });
        txtCorpoCodVar3.setDbFieldName("OPC_CODVAR3");
        txtCorpoCodVar3.setIdSearch("DUMMY");
        txtCorpoCodVar3.setLinkComponent(new JComponent[]
            {
                lblCorpoDescVar3
            });
        txtCorpoCodVar3.setLinkQueryId("COD_VAR3_DEC");
        txtCorpoCodVar3.setObligatoryMessage("Variante 3 obbligatoria");
        txtCorpoCodVar3.addDaoListener(new DaoEditEventListener()
        {
            public void daoEventAfterExecutelink(DaoEditEventAfterExecutelink evt)
            {
            }
            public void daoEventBeforeExecutelink(DaoEditEventBeforeExecutelink evt)
            {
                txtCorpoCodVar3DaoEventBeforeExecutelink(evt);
            }

        });
        txtCorpoCodVar4.setDbFieldName("OPC_CODVAR4");
        txtCorpoCodVar4.setIdSearch("DUMMY");
        txtCorpoCodVar4.setLinkComponent(new JComponent[]
            {
                lblCorpoDescVar4
            });
        txtCorpoCodVar4.setLinkQueryId("COD_VAR4_DEC");
        txtCorpoCodVar4.setObligatoryMessage("Variante 4 obbligatoria");
        txtCorpoCodVar4.addDaoListener(new DaoEditEventListener()
        {
            public void daoEventAfterExecutelink(DaoEditEventAfterExecutelink evt)
            {
            }
            public void daoEventBeforeExecutelink(DaoEditEventBeforeExecutelink evt)
            {
                txtCorpoCodVar4DaoEventBeforeExecutelink(evt);
            }

        });
        // Four rows, one per variant: fixed label, variant name from the structure, code field and
        // stretching description.
        GroupLayout pnlVariantiLayout = new GroupLayout(pnlVarianti);
        pnlVarianti.setLayout(pnlVariantiLayout);
        pnlVariantiLayout.setHorizontalGroup(
            pnlVariantiLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(pnlVariantiLayout.createSequentialGroup().addContainerGap().addGroup(pnlVariantiLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(pnlVariantiLayout.createSequentialGroup().addComponent(jLabel106).addGap(18, 18, 18).addComponent(lblCorpoNomeVar4, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)).addGroup(pnlVariantiLayout.createSequentialGroup().addComponent(jLabel105).addGap(18, 18, 18).addComponent(lblCorpoNomeVar3, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)).addGroup(pnlVariantiLayout.createSequentialGroup().addComponent(jLabel104).addGap(18, 18, 18).addComponent(lblCorpoNomeVar2, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)).addGroup(pnlVariantiLayout.createSequentialGroup().addComponent(jLabel103).addGap(18, 18, 18).addComponent(lblCorpoNomeVar1, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE))).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(pnlVariantiLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(pnlVariantiLayout.createSequentialGroup().addComponent(txtCorpoCodVar1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(lblCorpoDescVar1, GroupLayout.DEFAULT_SIZE, 332, Short.MAX_VALUE)).addGroup(pnlVariantiLayout.createSequentialGroup().addComponent(txtCorpoCodVar2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(lblCorpoDescVar2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addGroup(pnlVariantiLayout.createSequentialGroup().addComponent(txtCorpoCodVar3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(lblCorpoDescVar3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addGroup(pnlVariantiLayout.createSequentialGroup().addComponent(txtCorpoCodVar4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(lblCorpoDescVar4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))).addContainerGap())
        );
        pnlVariantiLayout.setVerticalGroup(
            pnlVariantiLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(pnlVariantiLayout.createSequentialGroup().addContainerGap().addGroup(pnlVariantiLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel103).addComponent(lblCorpoNomeVar1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(txtCorpoCodVar1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(lblCorpoDescVar1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(pnlVariantiLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel104).addComponent(lblCorpoNomeVar2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(txtCorpoCodVar2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(lblCorpoDescVar2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(pnlVariantiLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel105).addComponent(lblCorpoNomeVar3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(txtCorpoCodVar3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(lblCorpoDescVar3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(pnlVariantiLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel106).addComponent(lblCorpoNomeVar4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(txtCorpoCodVar4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(lblCorpoDescVar4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addContainerGap())
        );
        jLabel63.setText("Quantità");
        // QTA data type with a real-number key mask, so decimals can be typed.
        txtQta.setDataType("QTA");
        txtQta.setDbFieldName("QTA");
        txtQta.setKeyMaskType("NUMERIC_REAL");
        chkSoloComp.setText("Stampa solo componenti");
        chkSoloComp.setValueSelected("S");
        chkSoloComp.setValueUnselected("N");
        GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        daoMask1Layout.setHorizontalGroup(
            daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(daoMask1Layout.createSequentialGroup().addContainerGap().addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(pnlVarianti, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addGroup(daoMask1Layout.createSequentialGroup().addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jLabel62).addComponent(jLabel63)).addGap(22, 22, 22).addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(txtCodart, GroupLayout.PREFERRED_SIZE, 140, GroupLayout.PREFERRED_SIZE).addComponent(txtQta, GroupLayout.PREFERRED_SIZE, 94, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(lblCorpoDescr, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addGroup(daoMask1Layout.createSequentialGroup().addComponent(chkSoloComp, GroupLayout.PREFERRED_SIZE, 228, GroupLayout.PREFERRED_SIZE).addGap(0, 0, Short.MAX_VALUE))))).addContainerGap())
        );
        daoMask1Layout.setVerticalGroup(
            daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(daoMask1Layout.createSequentialGroup().addContainerGap().addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel62).addComponent(txtCodart, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(lblCorpoDescr, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel63).addComponent(txtQta, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(chkSoloComp, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(pnlVarianti, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addContainerGap())
        );
        // The mask fills the frame's center, and pack sizes the frame to the layout's preferred
        // sizes.
        getContentPane().add(daoMask1, BorderLayout.CENTER);

        pack();
    }//GEN-END:initComponents
    private void daoMask1DaoEventCancel(DaoMaskEventCancel evt)
    {//GEN-FIRST:event_daoMask1DaoEventCancel
        // Cancel closes this frame without printing.
        dispose();
}//GEN-LAST:event_daoMask1DaoEventCancel

    private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt)
    {//GEN-FIRST:event_daoMask1DaoEventAfterOk
        // The print is built only on the after-OK event, from the values currently in the fields.
        stampa();
}//GEN-LAST:event_daoMask1DaoEventAfterOk

    private void txtCodartDaoEventAfterExecutelink(DaoEditEventAfterExecutelink evt)
    {//GEN-FIRST:event_txtCodartDaoEventAfterExecutelink
        // Variant setup runs only when the article decoded; with a failed link the panel and
        // obligatory flags stay as they were.
        if (txtCodart.isLinkOk())
        {
            impostaVarianti();
        }
}//GEN-LAST:event_txtCodartDaoEventAfterExecutelink

    private void txtCodartFocusLost(FocusEvent evt)
    {//GEN-FIRST:event_txtCodartFocusLost
        // Reloads the structure row on every focus loss, even when the article code did not
        // change.
        gestioneVarianti();
}//GEN-LAST:event_txtCodartFocusLost

    private void txtCorpoCodVar1DaoEventBeforeExecutelink(DaoEditEventBeforeExecutelink evt)
    {//GEN-FIRST:event_txtCorpoCodVar1DaoEventBeforeExecutelink
        // The first level is narrowed only by the article; each deeper level adds all earlier
        // variant codes.
        evt.getDaoQuery().addParameter("COD_ART", txtCodart.getValue(), Types.VARCHAR);
    }//GEN-LAST:event_txtCorpoCodVar1DaoEventBeforeExecutelink

    private void txtCorpoCodVar2DaoEventBeforeExecutelink(DaoEditEventBeforeExecutelink evt)
    {//GEN-FIRST:event_txtCorpoCodVar2DaoEventBeforeExecutelink
        DaoQuery dq = evt.getDaoQuery();
        dq.addParameter("COD_ART", txtCodart.getValue(), Types.VARCHAR);
        // For example, the variant 2 lookup binds COD_ART and COD_VAR1; variant 3 adds COD_VAR2,
        // and variant 4 adds COD_VAR3.
        dq.addParameter("COD_VAR1", DaoString.getNotNullString(txtCorpoCodVar1.getValue()), Types.VARCHAR);
    }//GEN-LAST:event_txtCorpoCodVar2DaoEventBeforeExecutelink

    private void txtCorpoCodVar3DaoEventBeforeExecutelink(DaoEditEventBeforeExecutelink evt)
    {//GEN-FIRST:event_txtCorpoCodVar3DaoEventBeforeExecutelink
        DaoQuery dq = evt.getDaoQuery();
        dq.addParameter("COD_ART", txtCodart.getValue(), Types.VARCHAR);
        dq.addParameter("COD_VAR1", DaoString.getNotNullString(txtCorpoCodVar1.getValue()), Types.VARCHAR);
        dq.addParameter("COD_VAR2", DaoString.getNotNullString(txtCorpoCodVar2.getValue()), Types.VARCHAR);
    }//GEN-LAST:event_txtCorpoCodVar3DaoEventBeforeExecutelink

    private void txtCorpoCodVar4DaoEventBeforeExecutelink(DaoEditEventBeforeExecutelink evt)
    {//GEN-FIRST:event_txtCorpoCodVar4DaoEventBeforeExecutelink
        DaoQuery dq = evt.getDaoQuery();
        dq.addParameter("COD_ART", txtCodart.getValue(), Types.VARCHAR);
        dq.addParameter("COD_VAR1", DaoString.getNotNullString(txtCorpoCodVar1.getValue()), Types.VARCHAR);
        dq.addParameter("COD_VAR2", DaoString.getNotNullString(txtCorpoCodVar2.getValue()), Types.VARCHAR);
        dq.addParameter("COD_VAR3", DaoString.getNotNullString(txtCorpoCodVar3.getValue()), Types.VARCHAR);
    }//GEN-LAST:event_txtCorpoCodVar4DaoEventBeforeExecutelink

    private void daoMask1DaoEventBeforeSearch(DaoMaskEventBeforeSearch evt)
    {//GEN-FIRST:event_daoMask1DaoEventBeforeSearch
        // Only searches started from one of the four variant fields, and only while a current
        // search exists, are intercepted; every other search runs normally.
        DaoSearch src = daoMask1.getCurrentDaoSearch();
        JComponent srcComp = (JComponent) evt.getSource();
        if(src!=null && (srcComp.equals(txtCorpoCodVar1) ||
            srcComp.equals(txtCorpoCodVar2) ||
            srcComp.equals(txtCorpoCodVar3) ||
            srcComp.equals(txtCorpoCodVar4)))
        {
            // The standard search is cancelled before checking the structure, so with no structure
            // code nothing opens at all.
            evt.setCancelEvent(true);
            if(txtCorpoCodStruVar.getString().trim().length()>0)
            {
                // The picker receives the article code, the article description and the structure
                // code under CODART, DESCART and CODSTRU.
                Hashtable<String, Object> ht = new Hashtable<String, Object>();
                ht.put("CODART", txtCodart.getValue());
                ht.put("DESCART", DaoString.getNotNullString(lblCorpoDescr));
                ht.put("CODSTRU", txtCorpoCodStruVar.getString());

                // The picker is launched by class name on the main frame's desktop pane, with the
                // parameter table above.
                Object jd = DaoLaunchClass.launchGenericWindowClass(daoMask1.getMainFrame(), daoMask1.getMainFrame().getDesktopPane(), "it.dao.atlantis.base.dialog.doc.BaMkCercaVarianti", ht);
                DaoMask dm = DaoBeansUtil.getDaoMask(jd);
                // If the launched object has no mask or returns no values, the variant fields are
                // left unchanged.
                if (dm != null)
                {
                    Hashtable htRes = dm.getFieldValue();
                    if (htRes != null)
                    {
                        // Variants are set and linked in order 1 to 4, so each link's before
                        // handler binds the earlier codes that were just set.
                        txtCorpoCodVar1.setValue(DaoString.getNotNullString(htRes.get("VAR1")), true);
                        txtCorpoCodVar1.executeLink();
                        txtCorpoCodVar2.setValue(DaoString.getNotNullString(htRes.get("VAR2")), true);
                        txtCorpoCodVar2.executeLink();
                        txtCorpoCodVar3.setValue(DaoString.getNotNullString(htRes.get("VAR3")), true);
                        txtCorpoCodVar3.executeLink();
                        txtCorpoCodVar4.setValue(DaoString.getNotNullString(htRes.get("VAR4")), true);
                        txtCorpoCodVar4.executeLink();
                    }
                }
            }
        }
    }//GEN-LAST:event_daoMask1DaoEventBeforeSearch

    /**
     * Procede con la stampa della distinta base preparando
     * tutti i dati necessari.
     */
    private void stampa()
    {
        // Cast to Main to get the username for the report.
        Main mn = (Main) daoMask1.getMainFrame();
        Double qta = DaoNumeric.toDouble(txtQta.getValue());

        DbPrUtil util = new DbPrUtil();
        // A quantity of 0 is exploded as 1.0; the last argument is true when "Stampa solo
        // componenti" is unchecked.
        DaoList comp = DbPrUtil.convertToDaoList(util.esplodiDistinta(daoMask1.getConnection(), txtCodart.getString(), txtCorpoCodVar1.getString(), txtCorpoCodVar2.getString(),
            txtCorpoCodVar3.getString(), txtCorpoCodVar4.getString(), qta.equals(new Double(0.0)) ? new Double(1.0) : qta, !chkSoloComp.getValue().equals("S")));

        // Two columns are appended at the end with "" as the default, then filled row by row
        // below.
        comp.insertColumn(comp.getColumnCount(), "UM", "");
        comp.insertColumn(comp.getColumnCount(), "DESCR", "");

        // Every row loads its article by CODART and copies AR_UM and AR_DESCR, defaulting to ""; a
        // code repeated on several rows is loaded again for each row.
        for (int z = 0; z < comp.size(); z++)
        {
            MaEnArticolo enArt = new MaEnArticolo(DaoString.getNotNullString(comp.getValue(z, "CODART")));
            comp.setValue(z, "UM", enArt.GetField("AR_UM", ""));
            comp.setValue(z, "DESCR", enArt.GetField("AR_DESCR", ""));
        }

        // DIST_BASE report bound to the mask, the company setup filter and the current user; the
        // data and parameters must be set before the dialog opens.
        UtReport dr = new UtReport(daoMask1, "DIST_BASE", daoMask1.getSetupFilter(), mn.getUsername());
        dr.setData(comp);
        dr.addParameter("codart", txtCodart.getString());
        dr.addParameter("var1", txtCorpoCodVar1.getString());
        dr.addParameter("var2", txtCorpoCodVar2.getString());
        dr.addParameter("var3", txtCorpoCodVar3.getString());
        dr.addParameter("var4", txtCorpoCodVar4.getString());
        // The qta parameter is read from the field again, so for an entry of 0 it gets 0.0, while
        // the rows were exploded for 1.
        dr.addParameter("qta", DaoNumeric.toDouble(txtQta.getValue()));
        dr.addParameter("n_dec_disbase", p_nDecDistBase);

        // The print dialog is opened last, after the data and every parameter have been set.
        dr.showPrintDialog();
    }

    /**
     * Effettua il controllo sulla struttura variante, presa dall'articolo, ed
     * ottiene tutte le informazioni relative alla stessa.
     */
    private void gestioneVarianti()
    {
        // Reset on every call, so an article without a structure code leaves the table empty
        // instead of keeping the previous article's row.
        p_struttVariante = new Hashtable<String, Object>();
        String codStruVar = txtCorpoCodStruVar.getString();
        if(codStruVar.trim().length() > 0)
        {
            // The structure row is looked up by the company setup filter and the structure code;
            // its SV_ACCODAV and SV_TXTACCODAV columns are held as a table.
            DaoQuery dq = new DaoQuery(daoMask1.getConnection(), "SELECT SV_ACCODAV1,SV_ACCODAV2,SV_ACCODAV3,SV_ACCODAV4,SV_TXTACCODAV1,SV_TXTACCODAV2,SV_TXTACCODAV3,SV_TXTACCODAV4 FROM STRUT_VAR WHERE SV_FILTER=? AND SV_CODICE=? ");
            dq.addParameter(1,daoMask1.getSetupFilter());//azienda
            dq.addParameter(2,codStruVar);
            p_struttVariante = dq.getRowHasHashtable();
            // Focus moves to variant 1 only when the article has a structure.
            DaoClassInfo.requestFocus(txtCorpoCodVar1);
        }
    }

    /**
     * Imposta le varianti in relazione alla struttura contenuta
     * nell'articolo corrente.
     */
    private void impostaVarianti()
    {
        // The structure code is trimmed; blank goes to the else branch, which clears and disables
        // all variants.
        String codStru = DaoString.getNotNullString(txtCorpoCodStruVar.getString()).trim();
        if (!codStru.equals(""))
        {
            // abilito tutti componenti
            DaoJPanelUtil.setEnabled(pnlVarianti, true);
            String ditta = DaoString.getNotNullString(daoMask1.getSetupFilter());
            // All four flags are reset before the level count is applied, so a previous article's
            // requirements do not carry over.
            txtCorpoCodVar1.setObligatory(false);
            txtCorpoCodVar2.setObligatory(false);
            txtCorpoCodVar3.setObligatory(false);
            txtCorpoCodVar4.setObligatory(false);
            // codStru is already non-empty here, so this test is decided by the company filter;
            // the non-short-circuit & is harmless because neither side has side effects.
            if ((codStru.length() > 0) & (ditta.length() > 0))
            {
                DaoQuery dq = new DaoQuery(daoMask1.getConnection(), "SELECT SV_CODVAR1,SV_CODVAR2,SV_CODVAR3,SV_CODVAR4,SV_NLIV FROM STRUT_VAR WHERE SV_FILTER=? AND SV_CODICE=? ");
                dq.addParameter(1,ditta);
                dq.addParameter(2,codStru);
                // If no structure row matches, the names keep their previous text and no variant
                // becomes mandatory.
                Object[] row = dq.getRow();
                if (row != null)
                {
                    lblCorpoNomeVar1.setText(DaoString.getNotNullString(row[0]));
                    lblCorpoNomeVar2.setText(DaoString.getNotNullString(row[1]));
                    lblCorpoNomeVar3.setText(DaoString.getNotNullString(row[2]));
                    lblCorpoNomeVar4.setText(DaoString.getNotNullString(row[3]));

                    // The level count defaults to 0 when the column is null.
                    int nLiv = (Integer) DaoNumeric.getNotNullNumber(row[4],0);
                    // Cases fall through on purpose: nLiv 3 makes variants 3, 2 and 1 mandatory;
                    // 0, or any value above 4, makes none mandatory.
                    switch (nLiv)
                    {
                        case 4:
                        {
                            txtCorpoCodVar4.setObligatory(true);
                        }
                        case 3:
                        {
                            txtCorpoCodVar3.setObligatory(true);
                        }
                        case 2:
                        {
                            txtCorpoCodVar2.setObligatory(true);
                        }
                        case 1:
                        {
                            txtCorpoCodVar1.setObligatory(true);
                            break;
                        }
                    }
                }
                // Closed only on this path, the one where the query was created.
                dq.close();

            }
            else
            {
                // Without a company filter no lookup is done, and the variant names are blanked.
                lblCorpoNomeVar1.setText("");
                lblCorpoNomeVar2.setText("");
                lblCorpoNomeVar3.setText("");
                lblCorpoNomeVar4.setText("");
            }
        }
        else
        {
            // Each variant is emptied, made optional and relinked in forced mode so its
            // description refreshes; the panel is disabled only after all four are cleared.
            txtCorpoCodVar1.setValue("");
            txtCorpoCodVar1.setObligatory(false);
            txtCorpoCodVar1.executeLink(true);
            txtCorpoCodVar2.setValue("");
            txtCorpoCodVar2.setObligatory(false);
            txtCorpoCodVar2.executeLink(true);
            txtCorpoCodVar3.setValue("");
            txtCorpoCodVar3.setObligatory(false);
            txtCorpoCodVar3.executeLink(true);
            txtCorpoCodVar4.setValue("");
            txtCorpoCodVar4.setObligatory(false);
            txtCorpoCodVar4.executeLink(true);
            DaoJPanelUtil.setEnabled(pnlVarianti, false);
        }
    }
}

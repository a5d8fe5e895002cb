/*
 * Lets the user replace one article code with another across DIS_BASE_C rows inside a single
 * transaction. initComponents builds a DaoMask with two obligatory code fields, each decoding its
 * description into a linked label, below a warning panel. The mask's listener forwards only two
 * events: after OK runs esegui, and cancel disposes the frame. esegui reads both codes and loads
 * the new article's description. Then, on one transaction connection, it rewrites the description
 * of rows holding the old code and calls UtUtilMag.sostituisciArticolo, committing only if both
 * steps succeed and rolling back otherwise.
 */
package it.dao.atlantis.dbase.dialog;

import it.dao.atlantis.maga.data.entity.MaEnArticolo;
import it.dao.atlantis.util.UtUtilMag;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoLabel;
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
import it.dao.data.DaoSafeTransaction;
import it.dao.util.DaoSingletonObjectProvider;

import java.awt.BorderLayout;
import java.sql.Connection;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

public class DbMkCambiaComponente extends JInternalFrame {

    private DaoMask daoMask1;
    private JLabel jLabel1;
    private JLabel jLabel27;
    private JLabel jLabel28;
    private JPanel jPanel1;
    private DaoLabel lblDescArt;
    private DaoLabel lblDescArt1;
    /**
     * Code being replaced. esegui uses it both to select rows for the description update and as
     * the old code passed to sostituisciArticolo.
     */
    private DaoEdit txtCodArt;
    /**
     * Replacement code; its article record supplies the description written to DIS_BASE_C.
     */
    private DaoEdit txtNewCodArt;
    
    public DbMkCambiaComponente() {       
        initComponents();       
    }

    private void initComponents() {
        daoMask1 = new DaoMask();
        jLabel27 = new JLabel();
        txtCodArt = new DaoEdit();
        lblDescArt = new DaoLabel();
        jLabel28 = new JLabel();
        txtNewCodArt = new DaoEdit();
        lblDescArt1 = new DaoLabel();
        jPanel1 = new JPanel();
        jLabel1 = new JLabel();

        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);

        daoMask1.setCaptionCancel("Chiudi");
        daoMask1.setCaptionOk("Esegui");
        daoMask1.setContainerTitle("Sostituzione componente");
        daoMask1.setFirstComponentFocus(txtCodArt);
        daoMask1.setHeplId(1874);
        // Four of the six handlers are empty, so nothing extra runs on load, ready, search or
        // before OK. Only after-OK and cancel reach this class.
        daoMask1.addDaoListener(new DaoMaskEventListener() {
            public void daoEventAfterSearch(DaoMaskEventAfterSearch evt) {
            }
            public void daoEventBeforeSearch(DaoMaskEventBeforeSearch evt) {
            }
            public void daoEventCancel(DaoMaskEventCancel evt) {
                daoMask1DaoEventCancel(evt);
            }
            public void daoEventLoad(DaoMaskEventLoad evt) {
            }
            public void daoEventAfterOk(DaoMaskEventAfterOk evt) {
                daoMask1DaoEventAfterOk(evt);
            }
            public void daoEventBeforeOk(DaoMaskEventBeforeOk evt) {
            }
            public void daoEventReady(DaoMaskEventReady evt) {
            }
        });

        jLabel27.setText("Articolo / Componente");

        // Both code fields share the ART_ANAG search id and the ART_ANAG_DEC decode id and differ
        // only in the label each fills, so the old and new descriptions appear side by side.
        txtCodArt.setIdSearch("ART_ANAG");
        txtCodArt.setLinkComponent(new JComponent[]{lblDescArt});
        txtCodArt.setLinkQueryId("ART_ANAG_DEC");
        txtCodArt.setObligatory(true);

        jLabel28.setText("Nuovo Articolo / Componente");

        txtNewCodArt.setIdSearch("ART_ANAG");
        txtNewCodArt.setLinkComponent(new JComponent[]{lblDescArt1});
        txtNewCodArt.setLinkQueryId("ART_ANAG_DEC");
        txtNewCodArt.setObligatory(true);

        jPanel1.setBorder(BorderFactory.createEtchedBorder());

        jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
        // The warning about components with variants is only displayed; esegui makes no check of
        // its own on variants.
        jLabel1.setText("ATTENZIONE! La seguente funzione non deve essere utilizzata per la sostituzione di componenti a varianti");

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel1)
                .addContainerGap())
        );

        GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        // Horizontally, the warning panel spans the full width above three columns: the captions,
        // then after a 22-pixel gap the edit fields, then the descriptions with a preferred width
        // of 334. The edit group is not resizable, so both edits take the same width, driven by
        // the old-code field's preferred 160.
        daoMask1Layout.setHorizontalGroup(
                daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(daoMask1Layout.createSequentialGroup()
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jLabel27)
                .addComponent(jLabel28))
                .addGap(22, 22, 22)
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                .addComponent(txtNewCodArt, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(txtCodArt, GroupLayout.DEFAULT_SIZE, 160, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(lblDescArt, GroupLayout.DEFAULT_SIZE, 334, Short.MAX_VALUE)
                .addComponent(lblDescArt1, GroupLayout.DEFAULT_SIZE, 334, Short.MAX_VALUE))))
                .addContainerGap())
        );
        // Vertically, the warning panel keeps its preferred height and an elastic gap below it
        // absorbs extra height. When the frame grows, the two baseline-aligned input rows
        // therefore stay at the bottom.
        daoMask1Layout.setVerticalGroup(
                daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING, daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jLabel27)
                .addComponent(txtCodArt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(lblDescArt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jLabel28)
                .addComponent(txtNewCodArt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(lblDescArt1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        getContentPane().add(daoMask1, BorderLayout.CENTER);

        pack();
    }

    private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {
        esegui();
    }

    private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {
        dispose();
    }

    private void esegui() {
        String oldArt = txtCodArt.getString();
        String newArt = txtNewCodArt.getString();
        // The description comes from the new article and is fetched before any transaction exists.
        // It becomes the DBC_DESCR of every row still holding the old code.
        MaEnArticolo enArt = new MaEnArticolo(newArt);
        String descArt = (String) enArt.GetField("AR_DESCR", "");
        DaoSafeTransaction tr = new DaoSafeTransaction();
        // If no transaction can be started, nothing is written and the else branch only reports
        // it.
        if (tr.beginTransaction()) {
            Connection connect = tr.getConnection();
            try {
                //aggiorno le descrizioni
                String sql = "UPDATE DIS_BASE_C SET DBC_DESCR=? WHERE DBC_FILTER=? AND DBC_CODART=? ";
                // Both statements use the transaction's connection, so the description update and
                // the substitution commit or roll back together. The update matches rows by filter
                // and old code and runs before sostituisciArticolo.
                DaoQuery upd = new DaoQuery(connect, sql);
                upd.addParameter(1, descArt);
                upd.addParameter(2, daoMask1.getSetupFilter());
                upd.addParameter(3, oldArt);
                // A false result is turned into an exception, so the catch block rolls back
                // instead of going on to the substitution.
                if (!upd.executeUpdate(true)) {
                    throw new Exception("Errore su aggiornamento descrizione.");
                }
                //sostituisco gli articoli
                UtUtilMag.sostituisciArticolo(connect, daoMask1.getSetupFilter(), "DIS_BASE_C", "DBC_CODART", oldArt, newArt);

                // Reached only when both steps finished without throwing.
                tr.commit();

                DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione terminata.", 3, false, true);
            } catch (Exception ex) {
                // Also undoes the description update when the substitution throws. The exception
                // message is appended to the error dialog.
                tr.rollback();
                JOptionPane.showMessageDialog(daoMask1.getMainFrame(), "Errore! Procedura non eseguita.\n" + ex.getMessage(), "Attenzione",
                        JOptionPane.ERROR_MESSAGE);
            }
        } else {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Impossibile creare la transazione. Operazione non eseguibile", 1, false, true);
        }
    }
}

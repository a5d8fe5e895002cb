/*
 * Modal dialog that moves a merchandise group, identified by a dot-separated code, together with
 * every code below it under a chosen destination group, all inside one database transaction. The
 * constructor stores the group code and description. The mask's Load event fills the mode combo
 * with ALL and LAST, Ready sets the title, and Ok runs process(). process() validates the
 * destination and checks the resulting depth against six levels. It then calls elaboraGruppo for
 * the group and each descendant in ascending code order, refreshes the node flags and commits;
 * elaboraGruppo rewrites one group's code and level columns and points its language rows and
 * articles at the new code.
 */
package it.dao.atlantis.maga.dialog;

import it.dao.atlantis.maga.data.entity.MaEnGruppoMerc;
import it.dao.beans.DaoCombobox;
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
import it.dao.frame.DaoModalInternalFrame;
import it.dao.util.DaoList;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.BorderLayout;
import java.sql.Connection;
import java.util.HashMap;

import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.LayoutStyle;

import org.apache.commons.lang3.StringUtils;

/**
 * p_codice must be a non-null dotted code, because the Load handler and process() split it without
 * any check.
 */
public class MaMkSpostaGrp extends DaoModalInternalFrame {

    /**
     * Code of the group being moved, e.g. 01.02.03; it is the subtree root in every LIKE query
     * (p_codice + ".%") and the source of the levels that get moved.
     */
    private String p_codice;
    /**
     * Description of the group, used only in the window title.
     */
    private String p_descr;

    /**
     * Builds the widgets first, then makes the frame modal and stores the code, which only the
     * mask event handlers and process() read.
     */
    public MaMkSpostaGrp(String curCodice, String descrGruppo) {
        initComponents();
        super.setModal(true);
        p_codice = curCodice;
        p_descr = descrGruppo;
    }

    private void initComponents() {//GEN-BEGIN:initComponents
        // <editor-fold defaultstate="collapsed" desc=" Generated Code ">
        daoMask1 = new DaoMask();
        jLabel4 = new JLabel();
        txtGruMerc = new DaoEdit();
        daoLabel2 = new DaoLabel();
        jLabel5 = new JLabel();
        cmbModalita = new DaoCombobox();

        daoMask1.setCaptionCancel("Annulla");
        daoMask1.setCaptionOk("Esegui");
        daoMask1.setContainerTitle("Spostamento gruppo merceologico");
        // Only Cancel, Load, AfterOk and Ready are forwarded; the search and BeforeOk events are
        // ignored.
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
                daoMask1DaoEventReady(evt);
            }
        });
        jLabel4.setText("Gruppo Merceologico");

        // Destination group field, read by process() through getString() as newParent; its link
        // query result is shown in daoLabel2, and it is marked obligatory with the message set
        // below.
        txtGruMerc.setDbFieldName("NEW_PARENT");
        txtGruMerc.setIdSearch("GRUPPI_MERC_ALL_ID");
        txtGruMerc.setLinkComponent(new JComponent[] {daoLabel2});
        txtGruMerc.setLinkQueryId("GRUPPI_MERC_ALL_DEC");
        txtGruMerc.setObligatory(true);
        txtGruMerc.setObligatoryMessage("Impostare gruppo merceologico di destinazione");

        jLabel5.setText("Modalità");

        // Generated layout: labels in the left column, and on the right the code field with its
        // linked label above the mode combo, which stretches to the full width.
        GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        daoMask1Layout.setHorizontalGroup(
            daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel4)
                    .addComponent(jLabel5))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(daoMask1Layout.createSequentialGroup()
                        .addComponent(txtGruMerc, GroupLayout.PREFERRED_SIZE, 153, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(daoLabel2, GroupLayout.DEFAULT_SIZE, 341, Short.MAX_VALUE))
                    .addComponent(cmbModalita, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        daoMask1Layout.setVerticalGroup(
            daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel4)
                    .addComponent(txtGruMerc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(daoLabel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel5)
                    .addComponent(cmbModalita, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        getContentPane().add(daoMask1, BorderLayout.CENTER);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Cancel closes the dialog without touching the database.
     */
    private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {//GEN-FIRST:event_daoMask1DaoEventCancel
        dispose();
    }//GEN-LAST:event_daoMask1DaoEventCancel

    /**
     * Ok runs the move; process() closes the dialog only after a successful commit, so on any
     * refusal or error it stays open.
     */
    private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {//GEN-FIRST:event_daoMask1DaoEventAfterOk
        this.process();
    }//GEN-LAST:event_daoMask1DaoEventAfterOk

    private void daoMask1DaoEventReady(DaoMaskEventReady evt) {//GEN-FIRST:event_daoMask1DaoEventReady
        // For example, the title reads "Spostamento gruppo merceologico - 01.02 " followed by the
        // description.
        this.setTitle(daoMask1.getContainerTitle() + " - " + p_codice + " " + p_descr);
    }//GEN-LAST:event_daoMask1DaoEventReady

    private void daoMask1DaoEventLoad(DaoMaskEventLoad evt) {//GEN-FIRST:event_daoMask1DaoEventLoad
        // The item value, ALL or LAST, is what process() compares; the text is only the visible
        // label.
        cmbModalita.addItem("Sposta tutto, gruppo (" + p_codice + ") e sottogruppi sul nuovo gruppo", "ALL");
        // Splits on a literal dot: for 01.02.03, livelli is [01, 02, 03].
        String[] livelli = p_codice.split("[\\.]");
        // The LAST label shows the code with its last level in bold red; for 01.02.03 it prints
        // 01.02. followed by a red 03, the part that ends up directly under the new parent.
        cmbModalita.addItem("<html>Sposta da ultimo livello ("
                + StringUtils.removeEnd(p_codice, livelli[livelli.length - 1])
                + "<strong><span style=\"color:red\">" + livelli[livelli.length - 1]
                + "</span></strong>) e sottogruppi sul nuovo gruppo</html>", "LAST");
    }//GEN-LAST:event_daoMask1DaoEventLoad


    /**
     * Esegue il processo di spostamento
     */
    private void process() {
        // The mask's setup filter, passed as the GR_FILTER, GL_FILTER and AR_FILTER value of every
        // query and update below.
        String ditta = daoMask1.getSetupFilter();
        String newParent = txtGruMerc.getString();
        // ALL mode appends the whole code to the destination, so with destination N, 01.02 becomes
        // N.01.02 and 01.02.03 becomes N.01.02.03.
        if (cmbModalita.getValue().equals("ALL")) {
            // Controllo se newParent inizia con p_codice
            if (newParent.startsWith(p_codice)) {
                // Putting a group under itself or under one of its descendants would make the
                // subtree its own ancestor; this prefix test also refuses the group itself as
                // destination.
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. Il gruppo di destinazione '" + newParent + "' non può essere contenuto nel gruppo da spostare '" + p_codice + "'.", 1, false, true);
                return;
            }
            // Il destinatario non deve contenere articoli
            MaEnGruppoMerc enGrp = new MaEnGruppoMerc(newParent);
            if (enGrp.ListaArticoli().size() > 0) {
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Il gruppo merceologico " + newParent + " non può contenere articoli.", 1, false, true);
                return;
            }
            // Controllo se il codice di destinazione già esiste
            String newCod = newParent + "." + p_codice;
            // newCod is where p_codice itself will land; if that code already exists the move
            // would collide with another group, so nothing is changed.
            enGrp = new MaEnGruppoMerc(newCod);
            if (enGrp.Exists()) {
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Nuovo codice '" + newCod + "' già presente.", 1, false, true);
                return;
            }
            // Controllo lunghezza nuovo codice
            int nLivPadre = getNumLivelli(newParent);
            // Takes the greatest descendant code by string comparison and uses its level count as
            // the subtree depth; e.g. newParent A.B (2 levels) with max code 01.02.03 (3 levels)
            // gives 5, within the limit of 6.
            DaoQuery dq = new DaoQuery(daoMask1.getConnection(), "SELECT MAX(GR_CODICE) COD FROM GRUPPI_MERC WHERE GR_FILTER = ? AND GR_CODICE LIKE ?");
            dq.addParameter(1, ditta);
            dq.addParameter(2, p_codice + ".%");
            Object[] row = dq.getRow();
            // A null row means the query returned no row at all, and the move is abandoned before
            // any change.
            if (row == null) {
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore su determinazione massima lunghezza codice gruppo da spostare.", 2, false, true);
                return;
            } else {
                int nLivMax = getNumLivelli(DaoString.getNotNullString(row[0]));
                // Six is the number of GR_LIV columns that elaboraGruppo fills, so a deeper code
                // could not be split into them.
                if (nLivPadre + nLivMax > 6) {
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. Impossibile eseguire lo spostamento, spazio livelli non sufficiente (maggiore di 6).", 2, false, true);
                    return;
                }
            }
            // -------------------------------------------------------------------------------------
            // Processo vero e proprio
            // -------------------------------------------------------------------------------------
            DaoSafeTransaction tr = new DaoSafeTransaction();
            // All writes go through the transaction connection, so a failure on any group also
            // undoes the groups already moved.
            if (tr.beginTransaction()) {
                Connection conn = tr.getConnection();
                try {
                    // The descendant list is read through the mask's connection before any rename,
                    // so it holds the codes as they were when Ok was pressed.
                    DaoQuery dqGrp = new DaoQuery(daoMask1.getConnection(), "SELECT GR_CODICE FROM GRUPPI_MERC WHERE GR_FILTER = ? AND GR_CODICE LIKE ?");
                    dqGrp.addParameter(1, ditta);
                    dqGrp.addParameter(2, p_codice + ".%");
                    DaoList dl = dqGrp.getDaoList();
                    // Aggiunge il codice stesso
                    HashMap<String, Object> mapCodice = new HashMap<>();
                    mapCodice.put("GR_CODICE", p_codice);
                    // The LIKE pattern matches only descendants, so the moved group itself is
                    // added by hand.
                    dl.rowAdd(mapCodice);
                    // Ascending order puts each code before its extensions (01.02 before
                    // 01.02.03), so a group is renamed before its children; elaboraGruppo's prefix
                    // walk then finds N.01.02 already present instead of creating it as a copy.
                    dl.sort("GR_CODICE", true);
                    for (int z = 0; z < dl.size(); z++) {
                        String curCodice = DaoString.getNotNullString(dl.getValue(z, 0));
                        // Any exception thrown here skips the commit and lands in the catch, which
                        // rolls back.
                        this.elaboraGruppo(conn, ditta, curCodice, newParent);
                    }
                    // Aggiornamento flag NODO_LIVELLO
                    MaEnGruppoMerc.setFlagNodoLivello(conn, ditta);
                    tr.commit();
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione eseguita.", 3, false, true);
                    dispose();
                } catch (Exception ex) {
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
                    tr.rollback();
                }
            } else {
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. Impossibile creare transazione su database.", 2, false, true);
            }
            // -------------------------------------------------------------------------------------
            // -------------------------------------------------------------------------------------
        } else if (cmbModalita.getValue().equals("LAST")) {
            String[] livelli = p_codice.split("[\\.]");
            String ultimoLivello = livelli[livelli.length - 1];
            // Controllo se newParent inizia con p_codice
            if (newParent.startsWith(p_codice)) {
                // These are the same guards as ALL mode, except that the collision check below
                // uses newParent plus the last level only.
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. Il gruppo di destinazione '" + newParent + "' non può essere contenuto nel gruppo da spostare '" + p_codice + "'.", 1, false, true);
                return;
            }
            // Il destinatario non deve contenere articoli
            MaEnGruppoMerc enGrp = new MaEnGruppoMerc(newParent);
            if (enGrp.ListaArticoli().size() > 0) {
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Il gruppo merceologico " + newParent + " non può contenere articoli.", 1, false, true);
                return;
            }
            // Controllo se il codice di destinazione già esiste
            String newCod = newParent + "." + ultimoLivello;
            // For 01.02.03 moved under N, the checked code is N.03.
            enGrp = new MaEnGruppoMerc(newCod);
            if (enGrp.Exists()) {
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Nuovo codice '" + newCod + "' già presente.", 1, false, true);
                return;
            }
            // Controllo lunghezza nuovo codice
            int nLivPadre = getNumLivelli(newParent);
            DaoQuery dq = new DaoQuery(daoMask1.getConnection(), "SELECT MAX(GR_CODICE) COD FROM GRUPPI_MERC WHERE GR_FILTER = ? AND GR_CODICE LIKE ?");
            dq.addParameter(1, ditta);
            dq.addParameter(2, p_codice + ".%");
            Object[] row = dq.getRow();
            if (row == null) {
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore su determinazione massima lunghezza codice gruppo da spostare.", 2, false, true);
                return;
            } else {
                int nLivMax = getNumLivelli(DaoString.getNotNullString(row[0])) - (livelli.length - 1);
                if (nLivPadre + nLivMax > 6) {
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. Impossibile eseguire lo spostamento, spazio livelli non sufficiente (maggiore di 6).", 2, false, true);
                    return;
                }
            }
            // -------------------------------------------------------------------------------------
            // Processo vero e proprio
            // -------------------------------------------------------------------------------------
            DaoSafeTransaction tr = new DaoSafeTransaction();
            if (tr.beginTransaction()) {
                Connection conn = tr.getConnection();
                try {
                    DaoQuery dqGrp = new DaoQuery(daoMask1.getConnection(), "SELECT GR_CODICE FROM GRUPPI_MERC WHERE GR_FILTER = ? AND GR_CODICE LIKE ?");
                    dqGrp.addParameter(1, ditta);
                    dqGrp.addParameter(2, p_codice + ".%");
                    DaoList dl = dqGrp.getDaoList();
                    // Aggiunge il codice stesso
                    HashMap<String, Object> mapCodice = new HashMap<>();
                    mapCodice.put("GR_CODICE", p_codice);
                    dl.rowAdd(mapCodice);
                    // Ordinamento per codice
                    dl.sort("GR_CODICE", true);
                    // elimina is built from p_codice and its last level with DaoString.rTrim and
                    // passed as the leading part that elaboraGruppo strips from each code. Because
                    // it is non-empty, elaboraGruppo skips creating intermediate groups.
                    String elimina = DaoString.rTrim(p_codice, "." + ultimoLivello);
                    for (int z = 0; z < dl.size(); z++) {
                        String curCodice = DaoString.getNotNullString(dl.getValue(z, 0));
                        this.elaboraGruppo(conn, ditta, curCodice, newParent, elimina);
                    }
                    // Aggiornamento flag NODO_LIVELLO
                    MaEnGruppoMerc.setFlagNodoLivello(conn, ditta);
                    tr.commit();
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione eseguita.", 3, false, true);
                    dispose();
                } catch (Exception ex) {
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
                    tr.rollback();
                }
            } else {
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. Impossibile creare transazione su database.", 2, false, true);
            }
            // -------------------------------------------------------------------------------------
            // -------------------------------------------------------------------------------------
        }
    }

    
    /**
     * Ritorna il numero di livelli di un gruppo merceologico
     * @param codice
     * @return 
     */
    private int getNumLivelli(String codice) {
        // Counts the dot-separated segments, so A.B.C gives 3; String.split drops trailing empty
        // segments.
        return codice.split("[\\.]").length;
    }
    


    /**
     * Esegue la modifica alla struttura e ai riferimenti del gruppo merceologico elaborato
     * @param conn
     * @param ditta
     * @param curCodice
     * @param newParent
     * @throws Exception 
     */
    private void elaboraGruppo(Connection conn, String ditta, String curCodice, String newParent) throws Exception {
        // ALL mode: the empty prefix keeps the whole code after newParent and makes the other
        // overload create any missing intermediate groups.
        this.elaboraGruppo(conn, ditta, curCodice, newParent,"");
    }
    /**
     * Esegue la modifica alla struttura e ai riferimenti del gruppo merceologico elaborato
     * @param conn
     * @param ditta
     * @param curCodice
     * @param newParent
     * @param removeBeginning eventuale stringa da eliminare (modalità LAST)
     * @throws Exception 
     */
    private void elaboraGruppo(Connection conn, String ditta, String curCodice, String newParent, String removeBeginning) throws Exception {
        // newCode is newParent, a dot, and curCodice after DaoString.lTrim with removeBeginning
        // plus "."; for ALL mode 01.02.03 under N gives N.01.02.03, matching the collision code
        // checked in process().
        String newCode = newParent + "." + DaoString.lTrim(curCodice, removeBeginning + ".");
        // Controllo presenza gruppo da scambiare, se non c'è errore
        MaEnGruppoMerc enGrp = new MaEnGruppoMerc(conn, ditta, curCodice);
        // A missing code makes the method throw, so the caller rolls back the whole move.
        if (!enGrp.Exists()) {
            throw new Exception("Codice " + curCodice + " non trovato.");
        }
        // Scrive il nuovo codice e la stringa splittata livelli
        enGrp.SetField("GR_CODICE", newCode);
        String[] livelliNewCode = newCode.split("[\\.]");
        // There is one slot per GR_LIV column, padded with empty strings, so N.01.02 writes N, 01
        // and 02 and clears LIV4 to LIV6. A code with more than six levels would throw
        // ArrayIndexOutOfBoundsException, which is why process() checks the depth first.
        String[] livelli = {"", "", "", "", "", ""};
        for (int z = 0; z < livelliNewCode.length; z++) {
            livelli[z] = livelliNewCode[z];
        }
        for (int z = 0; z < livelli.length; z++) {
            enGrp.SetField("GR_LIV" + (z + 1), livelli[z]);
        }
        // A failed save throws, so the caller rolls back.
        if (!enGrp.Save()) {
            throw new Exception("Codice " + curCodice + " non salvato.");
        }
        // Aggiornamento ulteriori tabelle
        // Tabella gruppi merceologici in altre lingue
        DaoQuery dqLang = new DaoQuery(conn, "UPDATE GRUPPI_MERC_WLANG SET GL_CODGRP = ? WHERE GL_FILTER = ? AND GL_CODGRP = ? ");
        dqLang.addParameter(1, newCode);
        dqLang.addParameter(2, ditta);
        dqLang.addParameter(3, curCodice);
        dqLang.executeUpdate(false);
        // Controllo presenza gruppi sorgente
        if (removeBeginning.equals("")) // modalità ALL, crea elementi mancanti
        {
            // Walks the prefixes of newCode shorter than the full code: for N.01.02.03, z=0 gives
            // an empty string (skipped), then N, N.01 and N.01.02. Each missing prefix is created
            // as a copy of the same code without "newParent.", e.g. N.01 from 01.
            String[] parti = newCode.split("[\\.]");
            for (int z = 0; z < parti.length; z++) {
                String codice = StringUtils.join(parti, ".", 0, z);
                if (!codice.trim().equals("")) {
                    MaEnGruppoMerc enGruppo = new MaEnGruppoMerc(conn, ditta, codice);
                    if (!enGruppo.Exists()) {
                        String codiceMatrice = StringUtils.removeStart(codice, newParent + ".");
                        MaEnGruppoMerc enMatr = new MaEnGruppoMerc(conn, ditta, codiceMatrice);
                        // If the source for a missing prefix does not exist either, there is
                        // nothing to copy and the move is aborted.
                        if (!enMatr.Exists()) {
                            throw new Exception("Errore su caricamento impostazioni gruppo merc. " + codiceMatrice);
                        }
                        // The new intermediate group gets its code, fields read from the source
                        // record enMatr, and its level columns filled the same way as above.
                        enGruppo.SetField("GR_CODICE", codice);
                        enGruppo.SetField("GR_DESCR", enMatr != null ? enMatr.GetField("GR_DESCR", "-") : "-");
                        enGruppo.SetField("GR_NREPARTO", enMatr != null ? enMatr.GetField("GR_NREPARTO", "-") : new Integer(0));
                        enGruppo.SetField("GR_CODIMPORT", enMatr != null ? enMatr.GetField("GR_DESCR", "") : "");
                        String[] sottoParti = codice.split("[\\.]");
                        String[] livelliScrivi = {"", "", "", "", "", ""};
                        for (int k = 0; k < sottoParti.length; k++) {
                            livelliScrivi[k] = sottoParti[k];
                        }
                        for (int k = 0; k < livelliScrivi.length; k++) {
                            enGruppo.SetField("GR_LIV" + (k + 1), livelliScrivi[k]);
                        }
                        if (!enGruppo.Save()) {
                            throw new Exception("Errore durante il salvataggio del gruppo " + codice);
                        }
                    }
                }
            }
        }
        // Aggiornamento articoli
        DaoQuery dq = new DaoQuery(conn, "UPDATE ART_ANAG SET AR_CODGRP = ? WHERE AR_FILTER = ? AND AR_CODGRP = ? ");
        dq.addParameter(1, newCode);
        dq.addParameter(2, ditta);
        dq.addParameter(3, curCodice);
        if (!dq.executeUpdate(false)) {
            throw new Exception("Errore durante aggiornamento articoli da gruppo '" + curCodice + "' a gruppo '" + newCode + "'");
        }

    }
    

    /**
     * Generated widgets: daoMask1 supplies the form, connection and filter, cmbModalita the mode
     * value, and txtGruMerc the destination code.
     */
    private DaoMask daoMask1;
    private DaoCombobox cmbModalita;
    private DaoLabel daoLabel2;
    private DaoEdit txtGruMerc;
    private JLabel jLabel4;
    private JLabel jLabel5;
    // End of variables declaration//GEN-END:variables

}

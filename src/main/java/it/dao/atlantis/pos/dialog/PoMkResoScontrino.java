/*
 * Shows the lines of an electronic receipt sale in a modal grid, so the user can choose line by
 * line how much to return, either as a quantity or as an amount. The constructor stores the sale
 * description, the document number and the caller's line list. The mask's load event fills the two
 * read-only fields and the grid. The before-OK event runs leggiGriglia, which validates the grid
 * and writes qtaDaRendere back into each PoUtResoRiga. After OK the dialog is marked confirmed and
 * closed, and the caller reads isConfermato and the same list through getRighe.
 */
package it.dao.atlantis.pos.dialog;

import it.dao.atlantis.pos.util.PoUtResoRiga;
import it.dao.frame.DaoModalInternalFrame;
import it.dao.util.DaoString;

import java.util.List;

/**
 * Maschera di selezione righe/quantita' per il reso da scontrino
 * elettronico. Mostra le righe della vendita di origine con il
 * residuo ancora rendibile (qta originale meno quella gia' resa): l'utente
 * imposta quanto vuole far rendere, come quantita' oppure come importo.
 * I dati restituiti sono nella lista getRighe() con qtaDaRendere valorizzata.
 */
public class PoMkResoScontrino extends DaoModalInternalFrame {

    /**
     * Column indices into the grid model. They must match the header order in riempiGriglia, where
     * Descrizione is 0 and Importo is 6, because isCellEditable and leggiGriglia address cells
     * through them.
     */
    private static final int COL_DESCR = 0;
    private static final int COL_QTA = 1;
    private static final int COL_RESA = 2;
    private static final int COL_RESIDUA = 3;
    private static final int COL_PREZZO = 4;
    private static final int COL_DA_RENDERE = 5;
    private static final int COL_IMPORTO = 6;

    private final String p_descrVendita;
    private final String p_numeroDocumento;
    /**
     * This is the caller's own list, not a copy: leggiGriglia writes qtaDaRendere into its
     * elements, so the caller sees the results in the list it passed in.
     */
    private final List<PoUtResoRiga> p_righe;
    /**
     * Set only by the after-OK handler and false when the mask is cancelled, so isConfermato tells
     * the caller whether the quantities in the list were accepted.
     */
    private boolean p_confermato = false;

    private javax.swing.JLabel jLabelScontrino;
    private javax.swing.JLabel jLabelVendita;
    private javax.swing.JLabel jLabelAvviso;
    private javax.swing.JScrollPane jScrollPaneRighe;
    private it.dao.beans.DaoMask daoMask1;
    private javax.swing.JTable tblRighe;
    private it.dao.beans.DaoEdit txtVendita;
    private it.dao.beans.DaoEdit txtScontrino;

    public PoMkResoScontrino(String descrVendita, String numeroDocumento,
            List<PoUtResoRiga> righe) {
        // initComponents runs before the fields below are assigned, so it must not read them; they
        // are first used by the load handler, which fills the text fields and the grid.
        initComponents();
        this.setModal(true);
        p_descrVendita = DaoString.getNotNullString(descrVendita);
        p_numeroDocumento = DaoString.getNotNullString(numeroDocumento);
        // A null list becomes an empty one, which gives an empty grid; leggiGriglia then finds
        // nothing to return and refuses OK with its "at least one" message.
        p_righe = (righe == null) ? new java.util.ArrayList<>() : righe;
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {
        daoMask1 = new it.dao.beans.DaoMask();
        jLabelVendita = new javax.swing.JLabel();
        txtVendita = new it.dao.beans.DaoEdit();
        jLabelScontrino = new javax.swing.JLabel();
        txtScontrino = new it.dao.beans.DaoEdit();
        jScrollPaneRighe = new javax.swing.JScrollPane();
        tblRighe = new javax.swing.JTable();
        jLabelAvviso = new javax.swing.JLabel();

        this.setTitle("Reso scontrino elettronico");

        daoMask1.setAutoCenter(true);
        daoMask1.setShowTopBar(false);
        daoMask1.addDaoListener(new it.dao.beans.event.DaoMaskEventListener() {

            public void daoEventCancel(it.dao.beans.event.DaoMaskEventCancel evt) {
                daoMask1DaoEventCancel(evt);
            }

            public void daoEventLoad(it.dao.beans.event.DaoMaskEventLoad evt) {
                daoMask1DaoEventLoad(evt);
            }

            public void daoEventAfterOk(it.dao.beans.event.DaoMaskEventAfterOk evt) {
                daoMask1DaoEventAfterOk(evt);
            }

            public void daoEventBeforeOk(it.dao.beans.event.DaoMaskEventBeforeOk evt) {
                daoMask1DaoEventBeforeOk(evt);
            }

            public void daoEventReady(it.dao.beans.event.DaoMaskEventReady evt) {
            }

            public void daoEventAfterSearch(it.dao.beans.event.DaoMaskEventAfterSearch evt) {
            }

            public void daoEventBeforeSearch(it.dao.beans.event.DaoMaskEventBeforeSearch evt) {
            }
        });

        jLabelVendita.setText("Vendita di origine");
        txtVendita.setEditable(false);
        jLabelScontrino.setText("Documento commerciale");
        txtScontrino.setEditable(false);

        jScrollPaneRighe.setViewportView(tblRighe);

        jLabelAvviso.setText("Indicare la quantità da rendere; il totale non può superare il residuo di ciascuna riga.");

        javax.swing.GroupLayout daoMask1Layout = new javax.swing.GroupLayout(
                daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        daoMask1Layout.setHorizontalGroup(
                daoMask1Layout.createParallelGroup(
                        javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(daoMask1Layout
                        .createSequentialGroup()
                        .addContainerGap()
                        .addGroup(
                                daoMask1Layout
                                .createParallelGroup(
                                        javax.swing.GroupLayout.Alignment.LEADING)
                                .addComponent(jScrollPaneRighe,
                                        javax.swing.GroupLayout.DEFAULT_SIZE,
                                        640, Short.MAX_VALUE)
                                .addGroup(
                                        daoMask1Layout
                                        .createSequentialGroup()
                                        .addGroup(
                                                daoMask1Layout
                                                .createParallelGroup(
                                                        javax.swing.GroupLayout.Alignment.LEADING)
                                                .addComponent(
                                                        jLabelVendita,
                                                        javax.swing.GroupLayout.PREFERRED_SIZE,
                                                        150,
                                                        javax.swing.GroupLayout.PREFERRED_SIZE)
                                                .addComponent(
                                                        jLabelScontrino,
                                                        javax.swing.GroupLayout.PREFERRED_SIZE,
                                                        150,
                                                        javax.swing.GroupLayout.PREFERRED_SIZE))
                                        .addPreferredGap(
                                                javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                        .addGroup(
                                                daoMask1Layout
                                                .createParallelGroup(
                                                        javax.swing.GroupLayout.Alignment.LEADING)
                                                .addComponent(txtVendita)
                                                .addComponent(
                                                        txtScontrino)))
                                .addComponent(jLabelAvviso,
                                        javax.swing.GroupLayout.DEFAULT_SIZE,
                                        javax.swing.GroupLayout.DEFAULT_SIZE,
                                        Short.MAX_VALUE))
                        .addContainerGap()));
        daoMask1Layout.setVerticalGroup(
                daoMask1Layout
                        .createParallelGroup(
                        javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(
                        daoMask1Layout
                        .createSequentialGroup()
                        .addContainerGap()
                        .addGroup(
                        daoMask1Layout
                        .createParallelGroup(
                                javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabelVendita)
                        .addComponent(txtVendita,
                                javax.swing.GroupLayout.PREFERRED_SIZE,
                                javax.swing.GroupLayout.DEFAULT_SIZE,
                                javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(
                        javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(
                        daoMask1Layout
                        .createParallelGroup(
                                javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabelScontrino)
                        .addComponent(txtScontrino,
                                javax.swing.GroupLayout.PREFERRED_SIZE,
                                javax.swing.GroupLayout.DEFAULT_SIZE,
                                javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(
                        javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jScrollPaneRighe,
                        javax.swing.GroupLayout.PREFERRED_SIZE, 220,
                        javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(
                        javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jLabelAvviso)
                        .addContainerGap(
                                javax.swing.GroupLayout.DEFAULT_SIZE,
                                Short.MAX_VALUE)));

        this.getContentPane().add(daoMask1, java.awt.BorderLayout.CENTER);
        this.pack();
    }

    private void daoMask1DaoEventLoad(it.dao.beans.event.DaoMaskEventLoad evt) {

        txtVendita.setValue(p_descrVendita);
        txtScontrino.setValue(p_numeroDocumento);
        riempiGriglia();
    }

    private void daoMask1DaoEventBeforeOk(it.dao.beans.event.DaoMaskEventBeforeOk evt) {

        /* controllo: ogni quantita' da rendere non puo' superare il residuo */
        String errore = leggiGriglia();
        // A non-null string means validation failed: the message is shown, and cancelling the
        // event is how this handler refuses OK.
        if (errore != null) {
            it.dao.util.DaoSingletonObjectProvider.getJMainFrame().showMessage(
                    errore, 1, false, true);
            evt.setCancelEvent(true);
        }
    }

    private void daoMask1DaoEventAfterOk(it.dao.beans.event.DaoMaskEventAfterOk evt) {

        // Confirmation is recorded before dispose, so a caller that checks isConfermato once the
        // dialog has closed sees true.
        p_confermato = true;
        dispose();
    }

    private void daoMask1DaoEventCancel(it.dao.beans.event.DaoMaskEventCancel evt) {

        // Cancel closes the dialog with p_confermato still false.
        dispose();
    }

    /* ------------------------------------------------------------------ */
    /* Griglia                                                            */
    /* ------------------------------------------------------------------ */

    private void riempiGriglia() {

        // Each fill builds a fresh model with no rows and replaces the previous one. The seven
        // headers fix the column order that the COL_ constants rely on.
        javax.swing.table.DefaultTableModel modello = new javax.swing.table.DefaultTableModel(
                new String[]{"Descrizione", "Quantità", "Già resa", "Residua",
                    "Prezzo", "Da rendere", "Importo"}, 0) {

            // Only the two input columns accept typing; the original, already returned, residual
            // and price columns are display-only text.
            @Override
            public boolean isCellEditable(int riga, int colonna) {
                /* solo "Da rendere" e "Importo" sono editabili */
                return colonna == COL_DA_RENDERE || colonna == COL_IMPORTO;
            }
        };

        // Rows are added in list order, so grid row z corresponds to p_righe element z;
        // leggiGriglia relies on this positional match.
        for (PoUtResoRiga r : p_righe) {
            // Quantities pass through pulito, and the price is shown rounded to two decimals with
            // HALF_UP, so 4.505 shows as 4.51, while the division in leggiGriglia still uses the
            // unrounded prezzoLordo. The two input cells start as empty strings, which valore
            // reads as zero.
            modello.addRow(new Object[]{
                r.descrizione,
                pulito(r.qtaOriginale),
                pulito(r.qtaGiaResa),
                pulito(r.getQtaResidua()),
                r.prezzoLordo.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString(),
                "",
                ""
            });
        }
        tblRighe.setModel(modello);
        // Widens the description column, the only column given a preferred width.
        if (tblRighe.getColumnModel().getColumnCount() > 0) {
            tblRighe.getColumnModel().getColumn(0).setPreferredWidth(260);
        }
    }

    /**
     * Legge le quantita' digitate e aggiorna qtaDaRendere sulle righe.
     *
     * @return messaggio di errore, oppure null se tutto e' coerente
     */
    private String leggiGriglia() {

        // While a cell is being edited, its text sits in the editor and not in the model. Stopping
        // the edit commits it, so getValueAt below sees what the user last typed.
        if (tblRighe.isEditing()) {
            tblRighe.getCellEditor().stopCellEditing();
        }

        boolean qualcosa = false;
        // The loop stops at the shorter of the list and the grid. Rows are checked in order, and
        // the first failing row ends the method with a message that uses 1-based row numbers.
        for (int z = 0; z < p_righe.size() && z < tblRighe.getRowCount(); z++) {

            PoUtResoRiga r = p_righe.get(z);
            java.math.BigDecimal qta = valore(tblRighe.getValueAt(z, COL_DA_RENDERE));
            /* Se e' indicato un importo, la quantita' da rendere si ricava
            dividendolo per il prezzo della riga. */
            java.math.BigDecimal importo = valore(tblRighe.getValueAt(z, COL_IMPORTO));
            // A positive amount overrides whatever is in the quantity cell. A zero, negative or
            // unreadable amount leaves the typed quantity in use.
            if (importo.signum() > 0) {
                // Dividing by a zero BigDecimal would throw ArithmeticException, so an
                // amount-based return is refused on such a line and only a quantity is accepted.
                if (r.prezzoLordo.signum() == 0) {
                    return "Riga " + (z + 1) + ": prezzo a zero, il reso si puo' indicare solo come quantità.";
                }
                // Worked example: an amount of 15 on a price of 4.50 gives 15 / 4.50 = 3.333333 at
                // six decimals with HALF_UP. With a residual of 3, the residual check below then
                // rejects the row.
                qta = importo.divide(r.prezzoLordo, 6, java.math.RoundingMode.HALF_UP);
            }

            // This check is reached only through the quantity cell, since a negative amount is
            // never divided.
            if (qta.signum() < 0) {
                return "Riga " + (z + 1) + ": la quantità da rendere non può essere negativa.";
            }
            // compareTo ignores scale, so 2.000000 and 2 count as equal, and returning exactly the
            // residual is allowed.
            if (qta.compareTo(r.getQtaResidua()) > 0) {
                return "Riga " + (z + 1) + " (" + r.descrizione + "): si possono rendere al massimo "
                        + pulito(r.getQtaResidua()) + " pezzi.";
            }
            // Written only after both checks pass. It also stores zero for rows the user left
            // empty.
            r.qtaDaRendere = qta;
            if (qta.signum() > 0) {
                qualcosa = true;
            }
        }

        // If every row is valid but all are zero, nothing would be returned, so OK is refused.
        if (!qualcosa) {
            return "Indicare almeno una quantità o un importo da rendere.";
        }
        return null;
    }

    /**
     * Turns a cell into a number. Blank or unparsable text becomes zero, and a comma decimal
     * separator is accepted, so " 1,5 " reads as 1.5 and "abc" reads as 0.
     */
    private static java.math.BigDecimal valore(Object cella) {

        String s = DaoString.getNotNullString(cella).trim().replace(',', '.');
        if (s.isEmpty()) {
            return java.math.BigDecimal.ZERO;
        }
        try {
            return new java.math.BigDecimal(s);
        } catch (NumberFormatException ex) {
            return java.math.BigDecimal.ZERO;
        }
    }

    /**
     * Formats a quantity without trailing zeros. Null and any zero return "0" directly, 2.500
     * gives "2.5", and 10.00 gives "10" because toPlainString avoids the 1E+1 form that
     * stripTrailingZeros produces.
     */
    private static String pulito(java.math.BigDecimal v) {
        if (v == null || v.signum() == 0) {
            return "0";
        }
        return v.stripTrailingZeros().toPlainString();
    }

    /* ------------------------------------------------------------------ */
    /* Accessor                                                           */
    /* ------------------------------------------------------------------ */

    /**
     * Righe con qtaDaRendere valorizzata.
     */
    public List<PoUtResoRiga> getRighe() {
        // Returns the same list given to the constructor, or the empty list that replaced a null
        // one; its entries carry qtaDaRendere once OK has passed validation.
        return p_righe;
    }

    public boolean isConfermato() {
        return p_confermato;
    }

    public it.dao.beans.DaoMask getDaoMask() {
        return this.daoMask1;
    }
}

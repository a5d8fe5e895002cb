/*
 * Swing renderer for the packing tree, whose nodes are DaoMutableTreeNode objects holding a
 * PackingContenitore or a PackingRigaImballata. DefaultTreeCellRenderer prepares the label first;
 * then text, icon and tooltip are replaced with values built from the object, with quantities and
 * weights formatted by the two DecimalFormat instances passed in. Any other node keeps the default
 * text and gets no tooltip. Icons are loaded once per class from the famfam resource folder.
 */
package it.dao.atlantis.base.util.packinglist;

import it.dao.tree.DaoMutableTreeNode;

import java.awt.Component;
import java.net.URL;
import java.text.DecimalFormat;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Renderer dell'albero dell'imballaggio: ogni nodo e un {@link PackingContenitore}
 * o una {@link PackingRigaImballata}. Mostra icona, nome/etichetta, quantita e
 * pesi netto/lordo (con indicazione del peso netto impostato a mano) e un
 * tooltip con codice, tipo imballo, dimensioni e note.
 */
public class PackingTreeCellRenderer extends DefaultTreeCellRenderer {

    //------------------------------------------------------------------------------------------
    public static final long serialVersionUID = 1L;

    /**
     * Classpath folder used by carica; it starts with "/" so getResource resolves it from the
     * classpath root rather than from this class's package.
     */
    private static final String BASE = "/it/dao/atlantis/base/risorse/famfam/";

    /**
     * Loaded when the class initializes; an icon whose resource is missing stays null, and the
     * node is then drawn without an icon.
     */
    private static final ImageIcon ICO_RADICE   = carica("box.png");
    private static final ImageIcon ICO_PALLET   = carica("lorry_flatbed.png");
    private static final ImageIcon ICO_SCATOLA  = carica("package.png");
    private static final ImageIcon ICO_CASSA    = carica("bricks.png");
    private static final ImageIcon ICO_BUSTA    = carica("tag_blue.png");
    private static final ImageIcon ICO_VUOTO    = carica("package_green.png");
    private static final ImageIcon ICO_RIGA     = carica("brick.png");

    //------------------------------------------------------------------------------------------
    private final DecimalFormat formatoQta;
    private final DecimalFormat formatoPeso;

    //------------------------------------------------------------------------------------------
    public PackingTreeCellRenderer(DecimalFormat formatoQta, DecimalFormat formatoPeso) {
        this.formatoQta = formatoQta;
        this.formatoPeso = formatoPeso;
    }

    //------------------------------------------------------------------------------------------
    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value,
            boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
        // The superclass call sets selection colors, font and default text first; the branches
        // below only override text, icon and tooltip.
        super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);

        Object oggetto = (value instanceof DaoMutableTreeNode)
                ? ((DaoMutableTreeNode) value).getUserObject() : null;

        if (oggetto instanceof PackingContenitore) {
            PackingContenitore c = (PackingContenitore) oggetto;
            setText(testoContenitore(c));
            setIcon(iconaContenitore(c));
            setToolTipText(tooltipContenitore(c));
        } else if (oggetto instanceof PackingRigaImballata) {
            PackingRigaImballata r = (PackingRigaImballata) oggetto;
            setText(testoRiga(r));
            setIcon(ICO_RIGA);
            setToolTipText(tooltipRiga(r));
        } else {
            // Clearing the tooltip keeps text from a previous node from showing, since the same
            // component is reused for every cell.
            setToolTipText(null);
        }
        return this;
    }

    //------------------------------------------------------------------------------------------
    private String testoContenitore(PackingContenitore c) {
        StringBuilder sb = new StringBuilder();
        // The root shows its nome when that is not empty, otherwise its etichetta; every other
        // container shows its etichetta followed by the package type description.
        sb.append(c.isRadice() && c.getNome().length() > 0 ? c.getNome() : c.getEtichetta());
        if (!c.isRadice()) {
            sb.append(" - ").append(c.getTipoImballo().getDescrizione());
        }
        // An empty container stops here, so it never shows counts or weights.
        if (c.isVuoto()) {
            sb.append(" - vuoto");
            return sb.toString();
        }
        // Counts and weights are appended only when greater than zero; for example, colli 1 adds "
        // - 1 collo" and colli 3 adds " - 3 colli", while a zero weight adds nothing.
        int colli = c.getNumeroColli();
        if (colli > 0) sb.append(" - ").append(colli).append(colli == 1 ? " collo" : " colli");

        double pezzi = c.getQtaPezziTotale();
        if (pezzi > 0) sb.append(" - ").append(formatoQta.format(pezzi)).append(" pz");

        double netto = c.getPesoNettoMerce();
        if (netto > 0) sb.append(" - netto ").append(formatoPeso.format(netto)).append(" kg");

        double lordo = c.getPesoLordo();
        if (lordo > 0) sb.append(" - lordo ").append(formatoPeso.format(lordo)).append(" kg");

        return sb.toString();
    }

    //------------------------------------------------------------------------------------------
    private String testoRiga(PackingRigaImballata r) {
        PackingRigaDocumento rd = r.getRigaDocumento();
        StringBuilder sb = new StringBuilder();
        // Article code and description come from the document line; the code and its trailing
        // space are skipped when the code is empty. Without a line, the text starts directly with
        // " - " and the quantity.
        if (rd != null) {
            if (rd.getCodArt().length() > 0) sb.append(rd.getCodArt()).append(" ");
            sb.append(rd.getDescrizione());
        }
        sb.append(" - ").append(formatoQta.format(r.getQta()));
        String um = r.getUm();
        if (um.length() > 0) sb.append(" ").append(um);
        // Lot and variants are appended in brackets only when not empty, for example " [lotto
        // L1]".
        if (rd != null) {
            if (rd.getCodLotto().length() > 0) sb.append(" [lotto ").append(rd.getCodLotto()).append("]");
            String var = rd.getVarianti();
            if (var.length() > 0) sb.append(" [").append(var).append("]");
        }
        return sb.toString();
    }

    //------------------------------------------------------------------------------------------
    private String tooltipContenitore(PackingContenitore c) {
        StringBuilder sb = new StringBuilder();
        // Lines are separated by "\n"; code, package type and tare are shown only for non-root
        // containers.
        sb.append("Percorso: ").append(c.getPercorso());
        if (!c.isRadice()) {
            sb.append("\nCodice: ").append(c.getCodice());
            sb.append("\nTipo imballo: ").append(c.getTipoImballo().getDescrizione());
            sb.append("\nTara: ").append(formatoPeso.format(c.getTara())).append(" kg");
        }
        sb.append("\nPeso netto: ").append(formatoPeso.format(c.getPesoNettoMerce())).append(" kg");
        // The marker is added whenever getPesoNettoManuale is not null.
        if (c.getPesoNettoManuale() != null) sb.append(" (impostato a mano)");
        sb.append("\nPeso lordo: ").append(formatoPeso.format(c.getPesoLordo())).append(" kg");
        // Dimensions and volume appear only when hasDimensioni is true; the volume uses
        // formatoPeso, the same format as the weights.
        if (c.hasDimensioni()) {
            sb.append("\nDimensioni: ").append(c.getDimensioni()).append(" cm");
            sb.append("\nVolume: ").append(formatoPeso.format(c.getVolume())).append(" mc");
        }
        if (c.getNote().length() > 0) sb.append("\nNote: ").append(c.getNote());
        return sb.toString();
    }

    //------------------------------------------------------------------------------------------
    private String tooltipRiga(PackingRigaImballata r) {
        PackingRigaDocumento rd = r.getRigaDocumento();
        StringBuilder sb = new StringBuilder();
        // Without a document line, the tooltip starts with the newline before the quantity in this
        // container.
        if (rd != null) {
            sb.append("Riga documento: ").append(rd.getRiga());
            sb.append("\n").append(rd.getDescrizioneEstesa());
            sb.append("\nQuantita' documento: ").append(formatoQta.format(rd.getQtaTotale()));
            sb.append(" ").append(rd.getUm());
        }
        sb.append("\nQuantita' in questo collo: ").append(formatoQta.format(r.getQta()));
        sb.append(" ").append(r.getUm());
        double peso = r.getPesoNetto();
        // The weight line is left out when the portion's net weight is 0 or less, which includes
        // portions with no document line.
        if (peso > 0) sb.append("\nPeso netto: ").append(formatoPeso.format(peso)).append(" kg");
        if (r.getContenitore() != null) {
            sb.append("\nCollo: ").append(r.getContenitore().getPercorso());
        }
        return sb.toString();
    }

    //------------------------------------------------------------------------------------------
    private ImageIcon iconaContenitore(PackingContenitore c) {
        // The root and empty containers are checked first, so their icons take precedence over the
        // icon for their package type; types not listed in the switch get the box icon.
        if (c.isRadice()) return ICO_RADICE;
        if (c.isVuoto()) return ICO_VUOTO;
        switch (c.getTipoImballo()) {
            case PALLET: return ICO_PALLET;
            case CASSA:
            case FUSTO:
            case GABBIA: return ICO_CASSA;
            case BUSTA:
            case ROTOLO: return ICO_BUSTA;
            default: return ICO_SCATOLA;
        }
    }

    //------------------------------------------------------------------------------------------
    /** Carica un'icona dalle risorse famfam; {@code null} se non trovata. */
    static ImageIcon carica(String nomeRisorsa) {
        // Any exception while locating or loading the resource is caught and gives null, as a
        // missing resource also does.
        try {
            URL u = PackingTreeCellRenderer.class.getResource(BASE + nomeRisorsa);
            return u != null ? new ImageIcon(u) : null;
        } catch (Exception ex) {
            return null;
        }
    }

    //------------------------------------------------------------------------------------------

}

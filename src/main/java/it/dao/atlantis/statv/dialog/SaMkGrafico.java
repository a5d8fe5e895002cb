/*
 * Shows a JFreeChart built from a JIDE pivot pane inside an internal frame, with controls for
 * chart type, measure, category limit and display options. The constructor reads the saved
 * settings from the entity's SA_XML_GRAF field into an SaGraficoConfig. The mask's load event then
 * fills the controls from that config and draws the first chart. The control handlers write their
 * value into the shared config and redraw, and each redraw that builds a chart writes the config
 * back to the entity as XML. The p_inCaricamento flag mutes the handlers while the controls are
 * being filled, so events fired by those setValue calls neither redraw nor overwrite the config.
 */
package it.dao.atlantis.statv.dialog;

import com.jidesoft.pivot.PivotField;
import com.jidesoft.pivot.PivotTablePane;

import it.dao.atlantis.statv.data.entity.SaEnAnalisi;
import it.dao.atlantis.statv.proc.SaPrGrafico;
import it.dao.atlantis.statv.util.SaGraficoConfig;
import it.dao.beans.DaoCombobox;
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
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.sql.Connection;

import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;

/**
 * Finestra dedicata al grafico di una pivot: permette di scegliere tipo di
 * grafico (barre/linee/torta/area) e misura, e di regolare le opzioni
 * (inversione assi, orizzontale, in pila, legenda, ordinamento, limite categorie).
 *
 * La configurazione viene salvata nel campo SA_XML_GRAF dell'entità.
 */
@SuppressWarnings("serial")
public class SaMkGrafico extends JInternalFrame {
    
    /**
     * Read again on every redraw through SaPrGrafico; the frame keeps no copy of the pivot's data.
     */
    private final PivotTablePane p_pivotPane;
    /**
     * May be null. In that case nothing is read or saved, and the title stays the plain "Grafico".
     */
    private final SaEnAnalisi p_enAnalisi;
    /**
     * Shared by all the methods below: the handlers write to it, caricaControlli reads from it,
     * and salvaConfigurazione serialises it.
     */
    private SaGraficoConfig p_cfg;
    /**
     * True only inside caricaControlli. Each handler returns at once while it is set, and the
     * finally block clears it even if filling a combo throws.
     */
    private boolean p_inCaricamento = false;
    /**
     * Remembers that the user already agreed to draw more than 60 categories, so the question is
     * not asked on every redraw. It is cleared when inversion or the category limit changes,
     * because those can change the category count.
     */
    private boolean p_avvisoCategorieDato = false;
    
    /**
     * @param pivotPane pivot da rappresentare (fonte dati)
     * @param enAnalisi entità STAT_AVANZ da cui leggere/salvare la
     *        configurazione grafico (può essere null)
     * @param tipoIniziale tipo di grafico con cui partire (può essere null:
     *        verrà usato quello in configurazione)
     */
    public SaMkGrafico(PivotTablePane pivotPane, SaEnAnalisi enAnalisi,
                       String tipoIniziale) {
        // Must run first, since the last line of the constructor uses daoMask1, which
        // initComponents creates.
        initComponents();
        p_pivotPane = pivotPane;
        p_enAnalisi = enAnalisi;
        // A null entity and a null field both reach fromXml as an empty string.
        String xml = (enAnalisi==null)?"":
            DaoString.getNotNullString(enAnalisi.GetField("SA_XML_GRAF", ""));
        p_cfg = SaGraficoConfig.fromXml(xml);
        // A non-blank tipoIniziale overrides the saved type, so "TORTA" replaces a saved "BARRE".
        // A null or all-space value keeps the saved type.
        if(tipoIniziale!=null && !tipoIniziale.trim().equals(""))
            p_cfg.setTipo(tipoIniziale);
        String descrizione = (enAnalisi==null)?"":
            DaoString.getNotNullString(enAnalisi.GetField("SA_DESCR", ""));
        // A blank description gives the title "Grafico"; the description "Vendite" gives "Grafico
        // - Vendite".
        setTitle(descrizione.trim().equals("")?"Grafico":
                                               "Grafico - "+descrizione);
        // Passes the same title on to the mask.
        daoMask1.setContainerTitle(getTitle());
    }
    
    // <editor-fold defaultstate="collapsed" desc="costruzione grafica">
    @SuppressWarnings("unchecked")
    private void initComponents() {//GEN-BEGIN:initComponents
        daoMask1 = new DaoMask();
        lblTipo = new JLabel();
        cmbTipo = new DaoCombobox();
        lblMisura = new JLabel();
        cmbMisura = new DaoCombobox();
        lblMax = new JLabel();
        txtMax = new DaoEdit();
        chkInverti = new JCheckBox();
        chkOrizzontale = new JCheckBox();
        chkInPila = new JCheckBox();
        chkLegenda = new JCheckBox();
        chkOrdinaValore = new JCheckBox();
        pnlGrafico = new JPanel();

        setClosable(true);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        // The mask keeps only the Chiudi (cancel) button because OK and search are hidden. For
        // that reason, only the cancel and load events have handlers below.
        daoMask1.setCaptionCancel("Chiudi");
        daoMask1.setHorizontalDimension(80.0);
        daoMask1.setShowOkButton(false);
        daoMask1.setShowSearchButton(false);
        daoMask1.setVerticalDimension(80.0);
        daoMask1.addDaoListener(new DaoMaskEventListener(){
            public void daoEventAfterSearch(DaoMaskEventAfterSearch daoMaskEventAfterSearch) {
            }
            public void daoEventBeforeSearch(DaoMaskEventBeforeSearch daoMaskEventBeforeSearch) {
            }
            public void daoEventCancel(DaoMaskEventCancel daoMaskEventCancel) {
                daoMask1DaoEventCancel(daoMaskEventCancel);
            }
            public void daoEventLoad(DaoMaskEventLoad daoMaskEventLoad) {
                daoMask1DaoEventLoad(daoMaskEventLoad);
            }
            public void daoEventAfterOk(DaoMaskEventAfterOk daoMaskEventAfterOk) {
            }
            public void daoEventBeforeOk(DaoMaskEventBeforeOk daoMaskEventBeforeOk) {
            }
            public void daoEventReady(DaoMaskEventReady daoMaskEventReady) {
            }
        });

        lblTipo.setText("Tipo grafico");

        cmbTipo.addActionListener(new ActionListener(){
            @Override
            public void actionPerformed(ActionEvent evt) {
                cmbTipoActionPerformed(evt);
            }
        });

        lblMisura.setText("Misura");

        cmbMisura.addActionListener(new ActionListener(){
            @Override
            public void actionPerformed(ActionEvent evt) {
                cmbMisuraActionPerformed(evt);
            }
        });

        lblMax.setText("Max categorie");

        // Integer-only input. The value is read back in txtMaxFocusLost, not on each keystroke.
        txtMax.setDataType("NUMERIC_INTEGER");
        txtMax.setKeyMaskType("NUMERIC_INT");
        txtMax.setToolTipText("<html>\nNumero massimo di categorie rappresentate sul grafico.<br>\nLe rimanenti vengono sommate in un'unica voce \"Altri\", per mantenere il grafico leggibile.<br>\nImpostare 0 per rappresentarle tutte.\n</html>");
        // The limit is applied when focus leaves the field, so typing several digits costs one
        // redraw, not one per digit.
        txtMax.addFocusListener(new FocusAdapter(){
            @Override
            public void focusLost(FocusEvent evt) {
                txtMaxFocusLost(evt);
            }
        });

        chkInverti.setText("Inverti righe/colonne");
        chkInverti.addActionListener(new ActionListener(){
            @Override
            public void actionPerformed(ActionEvent evt) {
                chkInvertiActionPerformed(evt);
            }
        });

        chkOrizzontale.setText("Orizzontale");
        chkOrizzontale.addActionListener(new ActionListener(){
            @Override
            public void actionPerformed(ActionEvent evt) {
                chkOrizzontaleActionPerformed(evt);
            }
        });

        chkInPila.setText("In pila");
        chkInPila.addActionListener(new ActionListener(){
            @Override
            public void actionPerformed(ActionEvent evt) {
                chkInPilaActionPerformed(evt);
            }
        });

        chkLegenda.setText("Legenda");
        chkLegenda.addActionListener(new ActionListener(){
            @Override
            public void actionPerformed(ActionEvent evt) {
                chkLegendaActionPerformed(evt);
            }
        });

        chkOrdinaValore.setText("Ordina per valore");
        chkOrdinaValore.setToolTipText("<html>\nDispone le categorie in ordine di valore decrescente.<br>\nVa lasciato spento quando le categorie sono mesi, trimestri o anni, per non perdere l'ordine cronologico.\n</html>");
        chkOrdinaValore.addActionListener(new ActionListener(){
            @Override
            public void actionPerformed(ActionEvent evt) {
                chkOrdinaValoreActionPerformed(evt);
            }
        });

        // BorderLayout lets the ChartPanel added at CENTER fill the whole panel.
        pnlGrafico.setLayout(new BorderLayout());

        // The chart panel takes all spare width and, below the two rows of controls, all spare
        // height. The combos and the limit field keep fixed widths of 130, 180 and 60.
        GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        daoMask1Layout.setHorizontalGroup(
            daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(pnlGrafico, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(daoMask1Layout.createSequentialGroup()
                        .addComponent(lblTipo)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(cmbTipo, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(lblMisura)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(cmbMisura, GroupLayout.PREFERRED_SIZE, 180, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(lblMax)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(txtMax, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addGroup(daoMask1Layout.createSequentialGroup()
                        .addComponent(chkInverti)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(chkOrizzontale)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(chkInPila)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(chkLegenda)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(chkOrdinaValore)
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        daoMask1Layout.setVerticalGroup(
            daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(lblTipo)
                    .addComponent(cmbTipo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblMisura)
                    .addComponent(cmbMisura, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblMax)
                    .addComponent(txtMax, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(chkInverti)
                    .addComponent(chkOrizzontale)
                    .addComponent(chkInPila)
                    .addComponent(chkLegenda)
                    .addComponent(chkOrdinaValore))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(pnlGrafico, GroupLayout.DEFAULT_SIZE, 12, Short.MAX_VALUE)
                .addContainerGap())
        );

        // The mask fills the frame's content pane, so the layout above decides everything the user
        // sees.
        getContentPane().add(daoMask1, BorderLayout.CENTER);

        pack();
    }//GEN-END:initComponents
    // </editor-fold>
    
    private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {//GEN-FIRST:event_daoMask1DaoEventCancel
        // Closing only disposes the frame. The config was already written to the entity on the
        // last redraw that built a chart, so nothing is saved here.
        dispose();
    }//GEN-LAST:event_daoMask1DaoEventCancel
    
    private void daoMask1DaoEventLoad(DaoMaskEventLoad evt) {//GEN-FIRST:event_daoMask1DaoEventLoad
        // The controls must be filled before the first redraw, because caricaControlli also
        // settles in p_cfg the measure that the chart code reads.
        caricaControlli();
        aggiornaGrafico();
    }//GEN-LAST:event_daoMask1DaoEventLoad
    
    private void cmbTipoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmbTipoActionPerformed
        // Ignores events fired while caricaControlli fills the combo.
        if(p_inCaricamento) return;
        p_cfg.setTipo(DaoString.getNotNullString(cmbTipo.getValue()));
        // A type change can enable or disable Orizzontale and In pila, so enablement is recomputed
        // before drawing.
        aggiornaAbilitazioni();
        aggiornaGrafico();
    }//GEN-LAST:event_cmbTipoActionPerformed
    
    private void cmbMisuraActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmbMisuraActionPerformed
        if(p_inCaricamento) return;
        p_cfg.setMisura(DaoString.getNotNullString(cmbMisura.getValue()));
        // A percentage measure disables In pila, so enablement follows the measure as well as the
        // type.
        aggiornaAbilitazioni();
        aggiornaGrafico();
    }//GEN-LAST:event_cmbMisuraActionPerformed
    
    private void chkInvertiActionPerformed(ActionEvent evt) {//GEN-FIRST:event_chkInvertiActionPerformed
        if(p_inCaricamento) return;
        p_cfg.setInvertiRigheColonne(chkInverti.isSelected());
        // Swapping rows and columns can change the category count, so the over-60 question is
        // re-armed.
        p_avvisoCategorieDato = false;
        aggiornaGrafico();
    }//GEN-LAST:event_chkInvertiActionPerformed
    
    private void chkOrizzontaleActionPerformed(ActionEvent evt) {//GEN-FIRST:event_chkOrizzontaleActionPerformed
        if(p_inCaricamento) return;
        p_cfg.setOrizzontale(chkOrizzontale.isSelected());
        aggiornaGrafico();
    }//GEN-LAST:event_chkOrizzontaleActionPerformed
    
    private void chkInPilaActionPerformed(ActionEvent evt) {//GEN-FIRST:event_chkInPilaActionPerformed
        if(p_inCaricamento) return;
        p_cfg.setInPila(chkInPila.isSelected());
        aggiornaGrafico();
    }//GEN-LAST:event_chkInPilaActionPerformed
    
    private void chkLegendaActionPerformed(ActionEvent evt) {//GEN-FIRST:event_chkLegendaActionPerformed
        if(p_inCaricamento) return;
        p_cfg.setLegenda(chkLegenda.isSelected());
        aggiornaGrafico();
    }//GEN-LAST:event_chkLegendaActionPerformed
    
    private void txtMaxFocusLost(FocusEvent evt) {//GEN-FIRST:event_txtMaxFocusLost
        if(p_inCaricamento) return;
        // A negative entry is clamped to 0. If the clamped value equals the stored limit, the
        // method returns without redrawing, so leaving 10 as 10 does nothing.
        int max = txtMax.getInteger();
        if(max<0) max=0;
        if(max==p_cfg.getMaxCategorie()) return;
        // Writes the clamped value back, so a typed -5 is shown as 0.
        txtMax.setValue(Integer.valueOf(max));
        p_cfg.setMaxCategorie(max);
        // A different limit changes how many categories are drawn, so the large-chart question is
        // re-armed.
        p_avvisoCategorieDato = false;
        aggiornaGrafico();
    }//GEN-LAST:event_txtMaxFocusLost
    
    private void chkOrdinaValoreActionPerformed(ActionEvent evt) {//GEN-FIRST:event_chkOrdinaValoreActionPerformed
        if(p_inCaricamento) return;
        p_cfg.setOrdinaPerValore(chkOrdinaValore.isSelected());
        aggiornaGrafico();
    }//GEN-LAST:event_chkOrdinaValoreActionPerformed
    
    /**
     * Carica i controlli della maschera dalla configurazione corrente.
     */
    private void caricaControlli(){
        // Set before any setValue below, so the handlers ignore the events these calls may fire.
        p_inCaricamento = true;
        try{
            // Both combos are given the main frame's connection before loadCombo runs.
            Connection conn = DaoSingletonObjectProvider.getJMainFrame().getConnection();
            cmbTipo.setConnection(conn);
            // Shown labels and stored codes are parallel arrays. Picking "Torta" puts "TORTA" into
            // p_cfg, the same literal that aggiornaAbilitazioni compares against.
            cmbTipo.setListData(new Object[]{"Barre", "Linee", "Torta", "Area"});
            cmbTipo.setListValue(new Object[]{"BARRE", "LINEE", "TORTA", "AREA"});
            cmbTipo.loadCombo();
            cmbTipo.setValue(p_cfg.getTipo());
            
            // One combo entry per pivot measure: its title is shown, and its field name is the
            // value kept in the config.
            PivotField[] misure = SaPrGrafico.getMisure(p_pivotPane);
            Object[] descrizioni = new Object[misure.length];
            Object[] valori = new Object[misure.length];
            for(int z=0;z<misure.length;z++){
                descrizioni[z] = SaPrGrafico.getTitolo(misure[z]);
                valori[z] = misure[z].getName();
            }
            cmbMisura.setConnection(conn);
            cmbMisura.setListData(descrizioni);
            cmbMisura.setListValue(valori);
            cmbMisura.loadCombo();
            // p_cfg takes the name that getMisuraCorrente returns, so config and combo agree. If
            // it returns null, the config keeps its old measure and the combo is left unset.
            PivotField misuraCorrente =
                SaPrGrafico.getMisuraCorrente(p_pivotPane, p_cfg);
            if(misuraCorrente!=null){
                p_cfg.setMisura(misuraCorrente.getName());
                cmbMisura.setValue(misuraCorrente.getName());
            }
            // With zero or one measure there is nothing to choose, so the combo is disabled.
            cmbMisura.setEnabled(misure.length>1);
            
            chkInverti.setSelected(p_cfg.isInvertiRigheColonne());
            chkOrizzontale.setSelected(p_cfg.isOrizzontale());
            chkInPila.setSelected(p_cfg.isInPila());
            chkLegenda.setSelected(p_cfg.isLegenda());
            // The checkboxes and the limit field mirror the config; a saved limit of 0 shows as 0.
            chkOrdinaValore.setSelected(p_cfg.isOrdinaPerValore());
            txtMax.setValue(Integer.valueOf(p_cfg.getMaxCategorie()));
        }
        finally{
            p_inCaricamento = false;
        }
        // Runs after the flag is cleared. It only sets enablement and tooltips, so no handler
        // fires from it.
        aggiornaAbilitazioni();
    }
    
    /**
     * Abilita/disabilita le opzioni in base al tipo di grafico e alla misura correnti.
     */
    private void aggiornaAbilitazioni(){
        // A pie has no orientation and cannot stack, and a line chart cannot stack either. With
        // type LINEE and a non-percentage measure, Orizzontale stays enabled and In pila is
        // disabled.
        boolean torta = "TORTA".equals(p_cfg.getTipo());
        boolean linee = "LINEE".equals(p_cfg.getTipo());
        boolean percentuale =
            SaPrGrafico.isPercentuale(SaPrGrafico.getMisuraCorrente(p_pivotPane, p_cfg));
        chkOrizzontale.setEnabled(!torta);
        // Only enablement changes here: the checkbox and p_cfg keep their inPila value, so
        // switching back to bars restores the stacked look.
        chkInPila.setEnabled(!torta && !linee && !percentuale);
        // The tooltip explains the disabled checkbox only in the percentage case. Otherwise it is
        // cleared to null.
        chkInPila.setToolTipText(percentuale?
            "Non disponibile: una misura percentuale non è sommabile":null);
    }
    
    /**
     * Costruisce il grafico (o avvisa se dati/configurazione non bastano).
     */
    private void aggiornaGrafico(){
        try{
            // Without measures the old chart is removed and the user is told why. The method
            // returns before salvaConfigurazione, so nothing is saved.
            if(SaPrGrafico.getMisure(p_pivotPane).length==0){
                mostraMessaggio(
                    "La pivot non contiene misure da rappresentare: " +
                    "inserire almeno un campo in area dati.");
                pnlGrafico.removeAll();
                pnlGrafico.revalidate();
                pnlGrafico.repaint();
                return;
            }
            // If the user declines the over-60 question, the previous chart stays on screen and
            // the config is not saved.
            if(!verificaNumeroCategorie()) return;
            JFreeChart chart = SaPrGrafico.buildChart(p_pivotPane, p_cfg, "");
            // The old chart is swapped for the new one. revalidate and repaint are needed because
            // the panel's children change after the frame is already laid out.
            pnlGrafico.removeAll();
            pnlGrafico.add(new ChartPanel(chart), BorderLayout.CENTER);
            pnlGrafico.revalidate();
            pnlGrafico.repaint();
            // Saved only after buildChart returned, so a config that makes buildChart throw never
            // reaches the entity.
            salvaConfigurazione();
        }
        catch(Exception ex){
            // Any exception becomes a message with its text. When buildChart throws, the previous
            // chart is left in place.
            mostraMessaggio(
                "Errore nella costruzione del grafico. " + ex.getMessage());
        }
    }
    
    /**
     * Verifica che il numero di categorie sia ragionevole (override utente).
     *
     * @return true se si può procedere
     */
    private boolean verificaNumeroCategorie(){
        // A positive limit skips the count entirely, so the question below is only asked when the
        // limit is 0.
        if(p_cfg.getMaxCategorie()>0) return true;
        int categorie = SaPrGrafico.contaCategorie(p_pivotPane, p_cfg);
        // Asks only above 60 categories, and only until an answer of Yes sets the flag. With 75
        // categories, Yes draws the chart and stops further questions. No, or closing the dialog,
        // leaves the chart undrawn, and the question comes back on the next redraw.
        if(categorie>60 && !p_avvisoCategorieDato){
            int resp = JOptionPane.showInternalConfirmDialog(
                DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(),
                "Il grafico conterrebbe "+categorie+" categorie e risulterebbe " +
                "poco leggibile.\nConviene valorizzare \"Max categorie\", ridurre " +
                "il dettaglio della pivot\noppure applicare un filtro.\n\n" +
                "Procedo ugualmente?",
                "Domanda", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
            if(resp!=JOptionPane.YES_OPTION) return false;
            p_avvisoCategorieDato = true;
        }
        return true;
    }
    
    /**
     * Salva la configurazione nel campo SA_XML_GRAF dell'entità.
     */
    private void salvaConfigurazione(){
        // With no entity the config lives only in this frame and is lost on close.
        if(p_enAnalisi==null) return;
        // The whole config is serialised on each call, replacing any earlier XML in the field.
        p_enAnalisi.SetField("SA_XML_GRAF", p_cfg.toXml());
    }
    
    /**
     * Every warning and error in this frame goes through the main frame's message display.
     */
    private void mostraMessaggio(String messaggio){
        DaoSingletonObjectProvider.getJMainFrame()
            .showMessage(messaggio, 1, false, true);
    }
    
    // <editor-fold defaultstate="collapsed" desc="variabili">
    private DaoMask daoMask1;
    /**
     * Created in initComponents; after caricaControlli their values mirror p_cfg.
     */
    private DaoCombobox cmbMisura;
    private DaoCombobox cmbTipo;
    private JCheckBox chkInPila;
    private JCheckBox chkInverti;
    private JCheckBox chkLegenda;
    private JCheckBox chkOrdinaValore;
    private JCheckBox chkOrizzontale;
    private JLabel lblMax;
    private JLabel lblMisura;
    private JLabel lblTipo;
    /**
     * Holds the current ChartPanel, or nothing after the no-measure case.
     */
    private JPanel pnlGrafico;
    /**
     * Holds the category limit as an integer. At 0, verificaNumeroCategorie counts the categories
     * and may ask before drawing.
     */
    private DaoEdit txtMax;
    // </editor-fold>
}

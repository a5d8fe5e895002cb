/*
 * Builds a filter form of combos, checkboxes and edit fields, each given a DbFieldName that names
 * the filter value it supplies. Each combo pairs a list of displayed texts with a parallel list of
 * stored values. The first entry is an "all" choice, stored as an empty string, or as "-" for
 * cmbFEStato. The constructor creates the controls, then hides the TipMerce and NumEle rows unless
 * the FS_NAZIONE setting equals "SM", and finally fills cmbFEStato from VePrXmlFattElettronica12.
 * The controls are laid out in five rows of label and control.
 */
package it.dao.atlantis.vend.panel;

import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.atlantis.vend.proc.VePrXmlFattElettronica12;
import it.dao.beans.DaoCheckbox;
import it.dao.beans.DaoCombobox;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoLabel;

import java.awt.Insets;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

public class VePanelFattOutZoomFilter extends JPanel {

    /**
     * Stored under FILTRA_NUM as "S" or "N"; sits on the same row as txtNumEle.
     */
    private DaoCheckbox chkNumEle;
    /**
     * Stored under FILTRA_TIPO as "S" or "N"; sits on the same row as txtTipMerce.
     */
    private DaoCheckbox chkTipMerce;
    /**
     * No fixed lists are given in initComponents; its entries are filled in the constructor.
     */
    private DaoCombobox cmbFEStato;
    protected DaoCombobox cmbRegistrato;
    protected DaoCombobox cmbScamag;
    private JLabel jLabel2;
    private JLabel jLabel3;
    /**
     * Set as the linked label of txtTipMerce through setLinkComponent.
     */
    protected DaoLabel lblDescTipMerce;
    private JLabel lblFEStato;
    private JLabel lblNumEle;
    private JLabel lblTipMerce;
    protected DaoEdit txtNumEle;
    protected DaoEdit txtTipMerce;

    /**
     * Creates new form VePanelFattOutZoomFilter
     */
    public VePanelFattOutZoomFilter() {
        // The components must exist before the visibility and list calls below use them.
        initComponents();
        
        // Reads FS_NAZIONE through getEnFissi, passing "" as the second argument. Any value other
        // than "SM" hides both rows, and GroupLayout by default leaves invisible components out of
        // the layout, so the remaining rows close up.
        if ( !( UtSingletonObjectProvider.getEnFissi().GetField("FS_NAZIONE", "").equals("SM")) ) {
            lblTipMerce.setVisible(false);
            chkTipMerce.setVisible(false);
            txtTipMerce.setVisible(false);
            lblDescTipMerce.setVisible(false);
        
            lblNumEle.setVisible(false);
            chkNumEle.setVisible(false);
            txtNumEle.setVisible(false);
        }
        
        // Descriptions and values come back as two lists that match by index.
        ArrayList<String> descr = VePrXmlFattElettronica12.getStatiFatturaDescr();
        ArrayList<String> value = VePrXmlFattElettronica12.getStatiFatturaValue();

        // Inserting at index 0 in both lists keeps them aligned. The first entry shows "Tutte le
        // fatture" and stores "-", and every other description keeps its value, shifted one
        // position on.
        descr.add(0, "Tutte le fatture");
        value.add(0, "-");
        
        // Both lists are turned into String arrays, the same form as the literal arrays passed to
        // the other combos in initComponents.
        cmbFEStato.setListData(descr.toArray(new String[0]));
        cmbFEStato.setListValue(value.toArray(new String[0]));
        
    }

    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
    private void initComponents() {

        lblTipMerce = new JLabel();
        txtTipMerce = new DaoEdit();
        lblDescTipMerce = new DaoLabel();
        cmbRegistrato = new DaoCombobox();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        cmbScamag = new DaoCombobox();
        chkTipMerce = new DaoCheckbox();
        lblNumEle = new JLabel();
        chkNumEle = new DaoCheckbox();
        txtNumEle = new DaoEdit();
        lblFEStato = new JLabel();
        cmbFEStato = new DaoCombobox();

        lblTipMerce.setText("Tipo merce");

        // Configured with a search id, a link query id and lblDescTipMerce as its linked label.
        txtTipMerce.setDbFieldName("TIPMERCE");
        txtTipMerce.setIdSearch("TIPI_MERCE_VEND");
        txtTipMerce.setLinkComponent(new JLabel[] {lblDescTipMerce});
        txtTipMerce.setLinkQueryId("TIPI_MERCE_VEND_DEC");

        cmbRegistrato.setDbFieldName("REGCONT");
        // Choices map by position to stored values: "Tutti" to "", "Da Registrare" to "N",
        // "Registrato" to "S".
        cmbRegistrato.setListData(new String[] {"Tutti", "Da Registrare", "Registrato"});
        cmbRegistrato.setListValue(new String[] {"", "N", "S"});

        jLabel2.setText("Stato registr. contabile");

        jLabel3.setText("Scarica magazzino");

        cmbScamag.setDbFieldName("SCAMAG");
        // The order differs from cmbRegistrato: here the second entry "Si" maps to "S" and the
        // third "No" to "N", with "Tutti" again stored as "".
        cmbScamag.setListData(new String[] {"Tutti", "Si", "No"});
        cmbScamag.setListValue(new String[] {"", "S", "N"});

        chkTipMerce.setDbFieldName("FILTRA_TIPO");
        chkTipMerce.setText("Filtra valore");
        // The checkbox supplies "S" when ticked and "N" otherwise, rather than a boolean.
        chkTipMerce.setValueSelected(new String("S"));
        chkTipMerce.setValueUnselected(new String("N"));
        // An empty border and zero margins remove the default padding around the checkbox.
        chkTipMerce.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkTipMerce.setMargin(new Insets(0, 0, 0, 0));

        lblNumEle.setText("Numero elenco");

        chkNumEle.setDbFieldName("FILTRA_NUM");
        chkNumEle.setText("Filtra valore");
        chkNumEle.setValueSelected(new String("S"));
        chkNumEle.setValueUnselected(new String("N"));
        chkNumEle.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkNumEle.setMargin(new Insets(0, 0, 0, 0));

        // Integer data type with a matching integer key mask.
        txtNumEle.setDataType("NUMERIC_INTEGER");
        txtNumEle.setDbFieldName("NUMELE");
        txtNumEle.setKeyMaskType("NUMERIC_INT");

        lblFEStato.setText("Stato fattura elettronica");

        // Only the field name is set here; the texts and values are supplied after initComponents
        // returns.
        cmbFEStato.setDbFieldName("FE_STATO");

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Horizontal layout: the labels, with the two checkboxes beside their labels, form one
        // column, and the input controls form a second column that stretches; txtTipMerce and
        // txtNumEle keep a preferred width of 72.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                        .addGroup(layout.createSequentialGroup()
                            .addComponent(lblNumEle)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(chkNumEle, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addComponent(jLabel2)
                        .addComponent(jLabel3)
                        .addGroup(layout.createSequentialGroup()
                            .addComponent(lblTipMerce)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(chkTipMerce, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                    .addComponent(lblFEStato))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(txtTipMerce, GroupLayout.PREFERRED_SIZE, 72, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(lblDescTipMerce, GroupLayout.DEFAULT_SIZE, 205, Short.MAX_VALUE))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(txtNumEle, GroupLayout.PREFERRED_SIZE, 72, GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addComponent(cmbFEStato, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(cmbScamag, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(cmbRegistrato, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        // Rows from top to bottom are cmbRegistrato, cmbScamag, txtTipMerce, txtNumEle and
        // cmbFEStato with their labels, each aligned on baseline.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(cmbRegistrato, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(cmbScamag, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(lblTipMerce)
                    .addComponent(txtTipMerce, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblDescTipMerce, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(chkTipMerce, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(lblNumEle)
                    .addComponent(chkNumEle, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtNumEle, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(lblFEStato)
                    .addComponent(cmbFEStato, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
    }// </editor-fold>                        

}

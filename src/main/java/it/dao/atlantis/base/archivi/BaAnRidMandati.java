/*
 * Builds an internal frame that edits rows of the RID_MANDATI table through one DaoAnagrafica
 * container. initComponents creates the widgets and binds each to an RM_ column. It also gives the
 * container a counter component and counter id, and links the customer code field to a decoding
 * label through its own search and link-query ids. The constructor then attaches a DaoData naming
 * the table, key and filter column. That call must come after initComponents, because the
 * container does not exist before it. Five fields are marked obligatory, and four of them carry
 * their own messages.
 */
package it.dao.atlantis.base.archivi;

import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoCheckbox;
import it.dao.beans.DaoCombobox;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoEditArea;
import it.dao.beans.DaoLabel;
import it.dao.data.DaoData;

import javax.swing.GroupLayout;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;

/**
 * Resizable and iconifiable, unlike a plain JInternalFrame whose defaults leave both off. The
 * notes area grows vertically and the text fields grow horizontally when the frame is resized.
 */
public class BaAnRidMandati extends JInternalFrame {

    /**
     * Checkbox bound to RM_ATTIVO. It stores "S" when ticked and "N" when not.
     */
    private DaoCheckbox chkAttivo;
    private DaoAnagrafica daoAnagrafica1;
    private DaoCombobox daoCombobox1;
    /**
     * Display-only label placed next to txtCodCli. It is filled through txtCodCli's link
     * configuration rather than bound to a column of its own.
     */
    private DaoLabel daoLabel3;
    private JLabel jLabel1;
    private JLabel jLabel14;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel17;
    private JLabel jLabel18;
    private JLabel jLabel19;
    private JLabel jLabel2;
    private JLabel jLabel20;
    private JLabel jLabel21;
    private JLabel jLabel22;
    private JScrollPane jScrollPane1;
    private DaoEdit txtCodCli;
    private DaoEdit txtCodMandato;
    private DaoEdit txtCodice;
    private DaoEdit txtDataAl;
    private DaoEdit txtDataDa;
    private DaoEdit txtDataMandato;
    private DaoEdit txtDescrizione;
    private DaoEdit txtIBANCliente;
    private DaoEditArea txtNote;

    /**
     * initComponents must run first: daoAnagrafica1 is assigned there, and setDaoData on a null
     * field would throw.
     */
    public BaAnRidMandati() {
        initComponents();
        DaoData dd = new DaoData();
        dd.setTable("RID_MANDATI");
        // RM_CODICE is the key. It is the column of txtCodice, the same widget that is registered
        // as the counter component and first focus target.
        dd.setPrimaryKeyFld(new String[] {"RM_CODICE"});
        dd.setSetupFilterField("RM_FILTER");
        daoAnagrafica1.setDaoData(dd);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */

    @SuppressWarnings("unchecked")
    private void initComponents() {

        // All widgets are created before any configuration, because the container and txtCodCli
        // settings refer to other widgets (txtCodice, txtDescrizione, daoLabel3).
        daoAnagrafica1 = new DaoAnagrafica();
        jLabel1 = new JLabel();
        txtCodice = new DaoEdit();
        jLabel2 = new JLabel();
        txtDescrizione = new DaoEdit();
        jLabel14 = new JLabel();
        txtCodCli = new DaoEdit();
        daoLabel3 = new DaoLabel();
        jLabel15 = new JLabel();
        txtCodMandato = new DaoEdit();
        jLabel16 = new JLabel();
        txtIBANCliente = new DaoEdit();
        jLabel17 = new JLabel();
        daoCombobox1 = new DaoCombobox();
        jLabel18 = new JLabel();
        txtDataDa = new DaoEdit();
        jLabel19 = new JLabel();
        txtDataAl = new DaoEdit();
        jLabel20 = new JLabel();
        chkAttivo = new DaoCheckbox();
        jLabel21 = new JLabel();
        jScrollPane1 = new JScrollPane();
        txtNote = new DaoEditArea();
        jLabel22 = new JLabel();
        txtDataMandato = new DaoEdit();

        // Both are JInternalFrame flags and off by default, so without these calls the frame could
        // be neither minimised nor resized.
        setIconifiable(true);
        setResizable(true);

        daoAnagrafica1.setContainerTitle("Mandati RID");
        // The key widget txtCodice is paired with the counter id "RID_MANDATI", which is also the
        // table name and the search id.
        daoAnagrafica1.setCounterComponent(txtCodice);
        daoAnagrafica1.setCounterId("RID_MANDATI");
        daoAnagrafica1.setFocusFirstInterroga(txtCodice);
        daoAnagrafica1.setFocusFirstVaria(txtDescrizione);
        daoAnagrafica1.setIdSearch("RID_MANDATI");

        jLabel1.setText("Progr. mandato");

        // The key is typed and masked as a numeric integer. It is obligatory, but unlike the other
        // required fields no setObligatoryMessage call is made for it here.
        txtCodice.setDataType("NUMERIC");
        txtCodice.setDbFieldName("RM_CODICE");
        txtCodice.setKeyMaskType("NUMERIC_INT");
        txtCodice.setObligatory(true);

        jLabel2.setText("Descrizione");

        txtDescrizione.setDbFieldName("RM_DESCR");

        jLabel14.setText("Cliente");

        // txtCodCli has two ids: setIdSearch names a search "SOGGETTI_CLI", and setLinkQueryId
        // names a query "SOGGETTI_CLI_DEC" whose result is tied to the labels in setLinkComponent.
        // It is also obligatory and zero-filled.
        txtCodCli.setDataType("TEXT");
        txtCodCli.setDbFieldName("RM_CODCLI");
        txtCodCli.setIdSearch("SOGGETTI_CLI");
        // The link takes an array of labels. Here there is just one, daoLabel3, which the layout
        // places on the same row right after the code field.
        txtCodCli.setLinkComponent(new DaoLabel[] {daoLabel3});
        txtCodCli.setLinkQueryId("SOGGETTI_CLI_DEC");
        txtCodCli.setObligatory(true);
        txtCodCli.setObligatoryMessage("Impostare il cliente");
        txtCodCli.setZeroFill(true);

        jLabel15.setText("Codice mandato");

        // Obligatory with its own message, as are the IBAN and mandate-date fields below.
        txtCodMandato.setDbFieldName("RM_IDMANDATO");
        txtCodMandato.setObligatory(true);
        txtCodMandato.setObligatoryMessage("Impostare un codice mandato");

        jLabel16.setText("IBAN cliente");

        txtIBANCliente.setDbFieldName("RM_IBAN");
        txtIBANCliente.setObligatory(true);
        txtIBANCliente.setObligatoryMessage("Impostare IBAN cliente");

        jLabel17.setText("Tipo");

        // Parallel arrays matched by index: the first long description stores "C" and the second
        // stores "B". Keep both arrays the same length and order.
        daoCombobox1.setDbFieldName("RM_TIPO");
        daoCombobox1.setListData(new String[] {"CORE (consumatori, microimprese, non consumatori)", "B2B (microimprese, non consumatori)"});
        daoCombobox1.setListValue(new String[] {"C", "B"});

        jLabel18.setText("Valido dal");

        // Each date field sets both setDataType and setKeyMaskType to "DATE". txtDataDa and
        // txtDataAl are not obligatory, unlike txtDataMandato.
        txtDataDa.setDataType("DATE");
        txtDataDa.setDbFieldName("RM_DATADA");
        txtDataDa.setKeyMaskType("DATE");

        jLabel19.setText("al");

        txtDataAl.setDataType("DATE");
        txtDataAl.setDbFieldName("RM_DATAA");
        txtDataAl.setKeyMaskType("DATE");

        jLabel20.setText("Attivo");

        chkAttivo.setDbFieldName("RM_ATTIVO");
        // The empty text leaves the checkbox without its own caption, since jLabel20 ("Attivo")
        // provides it in the label column.
        chkAttivo.setText("");
        chkAttivo.setValueSelected("S");
        chkAttivo.setValueUnselected("N");

        jLabel21.setText("Note");

        // 20 columns by 5 rows is only the area's preferred size. The area is shown through
        // jScrollPane1, and only the scroll pane is added to the layout, so the notes can exceed
        // the visible box.
        txtNote.setColumns(20);
        txtNote.setDbFieldName("RM_NOTE");
        txtNote.setRows(5);
        jScrollPane1.setViewportView(txtNote);

        jLabel22.setText("Data mandato");

        // The only date field that is obligatory.
        txtDataMandato.setDataType("DATE");
        txtDataMandato.setDbFieldName("RM_DTMANDATO");
        txtDataMandato.setKeyMaskType("DATE");
        txtDataMandato.setObligatory(true);
        txtDataMandato.setObligatoryMessage("Impostare una data mandato");

        // The layout is installed on the container's content pane, which holds every field widget.
        GroupLayout daoAnagrafica1Layout = new GroupLayout(daoAnagrafica1.getContentPane());
        daoAnagrafica1.getContentPane().setLayout(daoAnagrafica1Layout);
        // A label column of nine labels is followed by a 24-pixel gap and the field column.
        // jLabel19 ("al") sits between the two 114-wide date fields. jLabel22 and the 117-wide
        // txtDataMandato sit to the right of the group holding the key, IBAN, mandate code and
        // type. That is why the mandate date shares a row with the mandate code. The IBAN field's
        // maximum 32767 equals Short.MAX_VALUE, so it stretches like the others.
        daoAnagrafica1Layout.setHorizontalGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel1)
                    .addComponent(jLabel2)
                    .addComponent(jLabel14)
                    .addComponent(jLabel15)
                    .addComponent(jLabel16)
                    .addComponent(jLabel17)
                    .addComponent(jLabel18)
                    .addComponent(jLabel20)
                    .addComponent(jLabel21))
                .addGap(24, 24, 24)
                .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(txtDescrizione, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                        .addComponent(txtCodCli, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(daoLabel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addComponent(jScrollPane1)
                    .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                        .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(chkAttivo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                                .addComponent(txtDataDa, GroupLayout.PREFERRED_SIZE, 114, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabel19)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(txtDataAl, GroupLayout.PREFERRED_SIZE, 114, GroupLayout.PREFERRED_SIZE)))
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                        .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(txtIBANCliente, GroupLayout.DEFAULT_SIZE, 366, 32767)
                            .addComponent(txtCodice, GroupLayout.PREFERRED_SIZE, 114, GroupLayout.PREFERRED_SIZE)
                            .addComponent(txtCodMandato, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(daoCombobox1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jLabel22)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(txtDataMandato, GroupLayout.PREFERRED_SIZE, 117, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        // Rows are baseline-aligned in this order: key, description, customer plus label, mandate
        // code plus mandate date, IBAN, type, active, validity dates, notes. The last row is
        // LEADING-aligned so "Note" stays at the top, while the scroll pane starts at 106 pixels
        // and takes any extra height.
        daoAnagrafica1Layout.setVerticalGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(txtCodice, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(txtDescrizione, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel14)
                    .addComponent(txtCodCli, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(daoLabel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel15)
                    .addComponent(txtCodMandato, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel22)
                    .addComponent(txtDataMandato, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel16)
                    .addComponent(txtIBANCliente, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel17)
                    .addComponent(daoCombobox1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel20)
                    .addComponent(chkAttivo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel18)
                    .addComponent(txtDataDa, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel19)
                    .addComponent(txtDataAl, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                        .addComponent(jLabel21)
                        .addGap(0, 0, 32767))
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 106, 32767))
                .addContainerGap())
        );

        // The container fills the CENTER region of the frame's content pane.
        getContentPane().add(daoAnagrafica1, java.awt.BorderLayout.CENTER);

        // Sizes the frame from the preferred sizes above. For the notes row this means 106 pixels
        // plus the surrounding rows and container gaps.
        pack();
    }
}

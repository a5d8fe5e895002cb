/*
 * Builds a Swing internal frame for editing lot-type records. It fills a DaoAnagrafica container
 * with edit fields, combo boxes and checkboxes, each bound to a TL_ column name, and gives that
 * container a MavDaTipiLotto as its data source. The constructor runs initComponents before
 * attaching the data object, so the container and all controls exist first. Record events from
 * daoAnagrafica1 and selection changes on the creation-mode combo lead to two helpers.
 * impostaValoriDefault writes defaults for a new record, and impostaObbligatorietàCampi makes the
 * code mask mandatory only when the creation mode code is "A".
 */
package it.dao.atlantis.magav.archivi;

import it.dao.atlantis.magav.data.MavDaTipiLotto;
import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoCheckbox;
import it.dao.beans.DaoCombobox;
import it.dao.beans.DaoEdit;
import it.dao.beans.event.DaoAnagEventAfterFieldFind;
import it.dao.beans.event.DaoAnagEventAfterRecAdd;
import it.dao.beans.event.DaoAnagEventAfterRecChange;
import it.dao.beans.event.DaoAnagEventAfterRecClear;
import it.dao.beans.event.DaoAnagEventAfterRecDelete;
import it.dao.beans.event.DaoAnagEventAfterRecFind;
import it.dao.beans.event.DaoAnagEventAfterRecFindByZoom;
import it.dao.beans.event.DaoAnagEventAfterRecLoad;
import it.dao.beans.event.DaoAnagEventAfterRecSave;
import it.dao.beans.event.DaoAnagEventAfterSaveCopy;
import it.dao.beans.event.DaoAnagEventBeforeFieldFind;
import it.dao.beans.event.DaoAnagEventBeforeNewRecAdd;
import it.dao.beans.event.DaoAnagEventBeforePrint;
import it.dao.beans.event.DaoAnagEventBeforeRecDelete;
import it.dao.beans.event.DaoAnagEventBeforeRecFind;
import it.dao.beans.event.DaoAnagEventBeforeRecSave;
import it.dao.beans.event.DaoAnagEventBeforeSaveCopy;
import it.dao.beans.event.DaoAnagEventLoad;
import it.dao.beans.event.DaoAnagEventUnload;
import it.dao.beans.event.DaoAnagraficaEventListener;
import it.dao.data.DaoData;
import it.dao.util.DaoString;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;

/**
 * The frame's content is the single DaoAnagrafica placed in the center. The helper methods share
 * state only through the private component fields, reading and writing their current values.
 */
public class MavAnTipiLotto extends JInternalFrame {

    /**
     * Order matters here: daoAnagrafica1 is only created inside initComponents, so calling
     * setDaoData before it would dereference a null field.
     */
    public MavAnTipiLotto() {
        super();
        initComponents();

        // The data object is held only as a DaoData local and handed to daoAnagrafica1; the frame
        // keeps no reference of its own to it.
        DaoData dd = new MavDaTipiLotto();
        daoAnagrafica1.setDaoData( dd );
    }

    /**
     * Every component is constructed at the top, before any configuration or layout code refers to
     * it. Then each component is configured and its listeners registered, both GroupLayouts are
     * built, the container is added to the frame and the frame is packed.
     */
    private void initComponents() {

        daoAnagrafica1  = new DaoAnagrafica();
        jLabel1         = new JLabel();
        txtCodice       = new DaoEdit();
        jLabel2         = new JLabel();
        txtDescr        = new DaoEdit();
        jLabel3         = new JLabel();
        cmbCreaLotto    = new DaoCombobox();
        jLabel4         = new JLabel();
        txtMaschera     = new DaoEdit();
        jLabel5         = new JLabel();
        cmbEvadiLotto   = new DaoCombobox();
        jLabel6         = new JLabel();
        cmbScadLotto    = new DaoCombobox();
        jLabel7         = new JLabel();
        daoEdit4        = new DaoEdit();
        jPanel1         = new JPanel();
        jLabel8         = new JLabel();
        jLabel9         = new JLabel();
        daoEdit5        = new DaoEdit();
        jLabel10        = new JLabel();
        jLabel20        = new JLabel();
        cmbFuoriGiacenza = new DaoCombobox();
        jLabel21        = new JLabel();
        daoEdit1        = new DaoEdit();
        chkStpNLotto    = new DaoCheckbox();
        jLabel12        = new JLabel();
        txtNLotto       = new DaoEdit();
        chkStpNLotto1   = new DaoCheckbox();
        jLabel13        = new JLabel();
        txtNLotto1      = new DaoEdit();
        chkStpLottoFor  = new DaoCheckbox();
        jLabel14        = new JLabel();
        txtNLottoFor    = new DaoEdit();

        // Only iconifying is switched on; the no-argument JInternalFrame constructor leaves the
        // frame non-closable, non-resizable and non-maximizable.
        setIconifiable( true );

        daoAnagrafica1.setContainerTitle( "Tipi Lotto" );
        // Two focus targets are set for the container, named by its Interroga and Varia setters:
        // the code field for the first and the description field for the second.
        daoAnagrafica1.setFocusFirstInterroga( txtCodice );
        daoAnagrafica1.setFocusFirstVaria( txtDescr );
        daoAnagrafica1.setHeplId( 2497 );
        daoAnagrafica1.setIdSearch( "TIPI_LOTTO" );
        // The anonymous listener has to implement every callback of DaoAnagraficaEventListener.
        // Only three of them forward to this class: AfterRecAdd, AfterRecLoad and BeforeNewRecAdd.
        // All the other callbacks have empty bodies, so those events change nothing in this form.
        daoAnagrafica1.addDaoListener( new DaoAnagraficaEventListener() {
            public void daoEventAfterFieldFind( DaoAnagEventAfterFieldFind evt ) {
            }

            // After a record is added, defaults are written again. This also refreshes the mask
            // obligation, through impostaValoriDefault.
            public void daoEventAfterRecAdd( DaoAnagEventAfterRecAdd evt ) {
                daoAnagrafica1DaoEventAfterRecAdd( evt );
            }

            public void daoEventAfterRecChange( DaoAnagEventAfterRecChange evt ) {
            }

            public void daoEventAfterRecClear( DaoAnagEventAfterRecClear evt ) {
            }

            public void daoEventAfterRecFind( DaoAnagEventAfterRecFind evt ) {
            }

            public void daoEventAfterRecFindByZoom( DaoAnagEventAfterRecFindByZoom evt ) {
            }

            // A loaded record may carry any creation mode, so the mask obligation is recomputed
            // from the value just loaded rather than left from the previous record.
            public void daoEventAfterRecLoad( DaoAnagEventAfterRecLoad evt ) {
                daoAnagrafica1DaoEventAfterRecLoad( evt );
            }

            public void daoEventAfterRecSave( DaoAnagEventAfterRecSave evt ) {
            }

            public void daoEventAfterSaveCopy( DaoAnagEventAfterSaveCopy evt ) {
            }

            public void daoEventBeforeFieldFind( DaoAnagEventBeforeFieldFind evt ) {
            }

            // This is the same helper as after-add, so a new record gets the default values both
            // before and after it is added.
            public void daoEventBeforeNewRecAdd( DaoAnagEventBeforeNewRecAdd evt ) {
                daoAnagrafica1DaoEventBeforeNewRecAdd( evt );
            }

            public void daoEventBeforePrint( DaoAnagEventBeforePrint evt ) {
            }

            public void daoEventBeforeRecDelete( DaoAnagEventBeforeRecDelete evt ) {
            }

            public void daoEventBeforeRecFind( DaoAnagEventBeforeRecFind evt ) {
            }

            public void daoEventBeforeRecSave( DaoAnagEventBeforeRecSave evt ) {
            }

            public void daoEventBeforeSaveCopy( DaoAnagEventBeforeSaveCopy evt ) {
            }

            public void daoEventLoad( DaoAnagEventLoad evt ) {
            }

            public void daoEventUnload( DaoAnagEventUnload evt ) {
            }

            public void daoEventAfterRecDelete(DaoAnagEventAfterRecDelete evt) {
            }
        });

        jLabel1.setText( "Codice tipo" );

        // setDbFieldName binds the control to a column name; every data control below is paired
        // with exactly one TL_ column in the same way.
        txtCodice.setDbFieldName( "TL_CODICE" );

        jLabel2.setText( "Descrizione" );

        txtDescr.setDbFieldName( "TL_DESCR" );

        jLabel3.setText( "Modalità creazione" );
        jLabel3.setToolTipText( "<html>Modalità creazione<br>codice lotto</html>" );

        // setListData and setListValue are parallel arrays: the entry at index i is shown to the
        // user and the code at index i is stored. For example, "Automatico" at index 1 stores "A",
        // the code impostaObbligatorietàCampi tests for, so both arrays must keep the same length
        // and order.
        cmbCreaLotto.setDbFieldName( "TL_MODOCREA" );
        cmbCreaLotto.setListData( new String [] {"Manuale", "Automatico", "Manuale/Crea al volo"} );
        cmbCreaLotto.setListValue( new String [] {"M", "A", "C"} );
        // A JComboBox selection change fires one ItemEvent for the item deselected and one for the
        // item selected; the handler filters on SELECTED so the obligation is recomputed once per
        // change.
        cmbCreaLotto.addItemListener( new ItemListener() {
            public void itemStateChanged( ItemEvent evt ) {
                cmbCreaLottoItemStateChanged( evt );
            }
        });

        jLabel4.setText( "Maschera codice" );

        txtMaschera.setDbFieldName( "TL_MASCHERA_CODICE" );
        // This message belongs to the obligation check; the field starts non-obligatory and is
        // switched at runtime by impostaObbligatorietàCampi.
        txtMaschera.setObligatoryMessage( "Imposta una maschera per la creazione del codice lotto" );
        // The placeholder example uses the tokens listed in the help panel. By the digit counts
        // given there, ANNO gives 4 digits, MESE 2 and PROG4 4, so an expanded code would be
        // "LOTTO" followed by 10 digits.
        txtMaschera.setPlaceHolder( "es.:LOTTO[PAR:ANNO][PAR:MESE][PAR:PROG4]" );

        jLabel5.setText( "<html>Modalità selezione<br>evasione lotto</html>" );

        cmbEvadiLotto.setDbFieldName( "TL_MODOEVADI" );
        // These are four evasion choices stored as M, S, V, P; position pairs each label with its
        // code as in the creation combo.
        cmbEvadiLotto.setListData( new String [] {"Manuale", "Scadenza più vicina", "Più vecchio", "Personalizzato"} );
        cmbEvadiLotto.setListValue( new String [] {"M", "S", "V", "P"} );

        jLabel6.setText( "<html>Modalità calcolo<br>scadenza</html>" );

        cmbScadLotto.setDbFieldName( "TL_MODO_SCADENZA" );
        // The expiry mode codes are N, M, G. The period count in daoEdit4 is a separate column,
        // and the hint label jLabel10 beside it reads that 0 means no expiry.
        cmbScadLotto.setListData( new String [] {"Nessuna scadenza", "Calcola in mesi", "Calcola in giorni"} );
        cmbScadLotto.setListValue( new String [] {"N", "M", "G"} );

        jLabel7.setText( "N. periodi" );

        // The period count uses an integer data type with an integer key mask. The progressivo
        // field below pairs a long data type with the same NUMERIC_INT key mask.
        daoEdit4.setDataType( "NUMERIC_INTEGER" );
        daoEdit4.setDbFieldName( "TL_NPERIODI" );
        daoEdit4.setKeyMaskType( "NUMERIC_INT" );

        // jPanel1 is help text only: it holds jLabel8 and binds to no column.
        jPanel1.setBorder( BorderFactory.createTitledBorder( "Segnaposti maschera" ) );

        jLabel8.setFont( new Font( "Dialog", Font.PLAIN, 10 ) );
        // The HTML lists each mask token with its digit count; PROG takes its width from the
        // number written after it.
        jLabel8.setText( "<html> <b>[PAR:ANNO]</b> - Anno (4 cifre)<br> <b>[PAR:SEM]</b> - Semestre (1 cifra)<br> <b>[PAR:QUAD]</b> - Quadrimestre (1 cifra)<br> <b>[PAR:TRIM]</b> - Trimestre (1 cifra)<br> <b>[PAR:MESE]</b> - Mese (2 cifre)<br> <b>[PAR:SETT]</b> - N. settimana dell'anno (2 cifre)<br> <b>[PAR:GIORNO]</b> - N. giorno del mese (2 cifre)<br> <b>[PAR:GGANNO]</b> - N. giorno dell'anno (3 cifre)<br> <b>[PAR:PROG<i>n</i>]</b> - Progressivo automatico (<i>n</i> cifre)<br> </html>" );
        // The text is anchored to the top because the main vertical layout lets jPanel1 stretch to
        // Short.MAX_VALUE; centered text would drift as the frame grows.
        jLabel8.setVerticalAlignment( SwingConstants.TOP );

        // The panel layout is jLabel8 with default container gaps on both axes, nothing else.
        GroupLayout jPanel1Layout = new GroupLayout( jPanel1 );
        jPanel1.setLayout( jPanel1Layout );
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel8)
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel8)
                .addContainerGap())
        );

        jLabel9.setText( "Progressivo" );

        // The counter column uses a long data type while its key mask stays NUMERIC_INT, the same
        // mask as the integer period field.
        daoEdit5.setDataType( "NUMERIC_LONG" );
        daoEdit5.setDbFieldName( "TL_NPROGR" );
        daoEdit5.setKeyMaskType( "NUMERIC_INT" );

        jLabel10.setFont( new Font( "Dialog", Font.PLAIN, 10 ) );
        jLabel10.setText( "(0=no scadenza)" );

        jLabel20.setText( "Fuori giacenza" );

        cmbFuoriGiacenza.setDbFieldName( "TL_CHKGIAC" );
        // Stock-check codes are N (not managed), A (warn) and B (block); the tooltip ties the lot
        // check to the article's own stock check being active.
        cmbFuoriGiacenza.setListData( new String [] {"Non gestito", "Avvisa", "Blocca"} );
        cmbFuoriGiacenza.setListValue( new String [] {"N", "A", "B"} );
        cmbFuoriGiacenza.setToolTipText( "<html>\nIl controllo fuori giacenza per il lotto prevede<br>l'attivazione del controllo giacenza sull'articolo\n</html>" );

        jLabel21.setText( "Classe sel. pers." );

        // This is the free-text column TL_CLS_SELECT, shown with the label "Classe sel. pers.";
        // nothing in this class reads or writes it outside the binding.
        daoEdit1.setDbFieldName( "TL_CLS_SELECT" );

        chkStpNLotto.setDbFieldName( "TL_DOC_STP" );
        chkStpNLotto.setText( "Aggiungi n. lotto su documenti" );
        // The checkbox stores "S" when ticked and "N" when not. The next two checkboxes use the
        // same pair, and impostaValoriDefault writes "S" here to tick it by default.
        chkStpNLotto.setValueSelected( "S" );
        chkStpNLotto.setValueUnselected( "N" );

        jLabel12.setText( "Prefisso n. doc." );
        jLabel12.setToolTipText( "<html>Modalità creazione<br>codice lotto</html>" );

        // setAllCaps(false) keeps mixed case in the three prefix fields, whose placeholders such
        // as "Lotto n:" are mixed case. The other edit fields never call it and keep the
        // component's own setting.
        txtNLotto.setAllCaps( false );
        txtNLotto.setDbFieldName( "TL_DOC_DESC" );
        txtNLotto.setPlaceHolder( "Lotto n:" );

        chkStpNLotto1.setDbFieldName( "TL_DOC_STP_SCAD" );
        chkStpNLotto1.setText( "Aggiungi data scad. lotto su documenti" );
        chkStpNLotto1.setValueSelected( "S" );
        chkStpNLotto1.setValueUnselected( "N" );

        jLabel13.setText( "Prefisso scadenza" );
        jLabel13.setToolTipText( "<html>Modalità creazione<br>codice lotto</html>" );

        txtNLotto1.setAllCaps( false );
        txtNLotto1.setDbFieldName( "TL_DOC_DESC_SCAD" );
        txtNLotto1.setPlaceHolder( "Scad.:" );

        chkStpLottoFor.setDbFieldName( "TL_DOC_STP_LTFOR" );
        chkStpLottoFor.setText( "Aggiungi lotto fornitore su documenti" );
        chkStpLottoFor.setValueSelected( "S" );
        chkStpLottoFor.setValueUnselected( "N" );

        jLabel14.setText( "Prefisso" );
        jLabel14.setToolTipText( "<html>Modalità creazione<br>codice lotto</html>" );

        txtNLottoFor.setAllCaps( false );
        txtNLottoFor.setDbFieldName( "TL_DOC_DESC_LTFOR" );
        txtNLottoFor.setPlaceHolder( "Lotto:" );

        // The main layout is set on daoAnagrafica1's content pane, not on this frame; the frame's
        // own content pane keeps its BorderLayout for the add call below.
        GroupLayout daoAnagrafica1Layout = new GroupLayout( daoAnagrafica1.getContentPane() );
        daoAnagrafica1.getContentPane().setLayout( daoAnagrafica1Layout );
        // Horizontally, labels sit in a left column and controls to their right. txtCodice is
        // fixed at 111, cmbCreaLotto and cmbFuoriGiacenza at 259, and daoEdit4 and daoEdit5 at 86,
        // while description, mask, class and prefix fields stretch. jPanel1 sits to the right of
        // the evasion, class and expiry block.
        daoAnagrafica1Layout.setHorizontalGroup(
            daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                        .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addComponent(jLabel2, GroupLayout.DEFAULT_SIZE, 107, Short.MAX_VALUE)
                            .addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                        .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                                .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(jLabel5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(jLabel6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(jLabel21))
                                .addGap(32, 32, 32)
                                .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                    .addComponent(cmbScadLotto, GroupLayout.DEFAULT_SIZE, 202, Short.MAX_VALUE)
                                    .addComponent(cmbEvadiLotto, GroupLayout.DEFAULT_SIZE, 202, Short.MAX_VALUE)
                                    .addGroup(GroupLayout.Alignment.TRAILING, daoAnagrafica1Layout.createSequentialGroup()
                                        .addComponent(jLabel7)
                                        .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                            .addComponent(jLabel10)
                                            .addComponent(daoEdit4, GroupLayout.PREFERRED_SIZE, 86, GroupLayout.PREFERRED_SIZE)))
                                    .addComponent(daoEdit1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                            .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(jLabel3)
                                .addComponent(jLabel20))
                            .addGap(30, 30, 30)
                            .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                                    .addComponent(jLabel4, GroupLayout.PREFERRED_SIZE, 98, GroupLayout.PREFERRED_SIZE)
                                    .addPreferredGap(ComponentPlacement.RELATED)
                                    .addComponent(txtMaschera, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addComponent(txtDescr, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                                    .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(chkStpNLotto, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(chkStpNLotto1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(chkStpLottoFor, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                    .addGap(36, 36, 36)
                                    .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(jLabel13)
                                        .addComponent(jLabel12)
                                        .addComponent(jLabel14))
                                    .addPreferredGap(ComponentPlacement.RELATED)
                                    .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(txtNLottoFor, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(txtNLotto, GroupLayout.DEFAULT_SIZE, 158, Short.MAX_VALUE)
                                        .addComponent(txtNLotto1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                                .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                                    .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                                            .addComponent(jLabel9, GroupLayout.PREFERRED_SIZE, 98, GroupLayout.PREFERRED_SIZE)
                                            .addPreferredGap(ComponentPlacement.RELATED)
                                            .addComponent(daoEdit5, GroupLayout.PREFERRED_SIZE, 86, GroupLayout.PREFERRED_SIZE))
                                        .addComponent(cmbCreaLotto, GroupLayout.PREFERRED_SIZE, 259, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(txtCodice, GroupLayout.PREFERRED_SIZE, 111, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(cmbFuoriGiacenza, GroupLayout.PREFERRED_SIZE, 259, GroupLayout.PREFERRED_SIZE))
                                    .addGap(0, 0, Short.MAX_VALUE)))))
                        .addContainerGap())))
        );
        // Rows run top to bottom: code, description, stock check, the three checkbox rows with
        // their prefixes, creation mode, mask, then progressivo. After a 42 gap come evasion,
        // class and expiry with the period count and hint. jPanel1 lies in a parallel group beside
        // that lower sequence, so it spans from the progressivo row to the bottom.
        daoAnagrafica1Layout.setVerticalGroup(
            daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(txtCodice, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(txtDescr, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(cmbFuoriGiacenza, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel20))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(chkStpNLotto, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel12)
                    .addComponent(txtNLotto, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(chkStpNLotto1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel13)
                    .addComponent(txtNLotto1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(chkStpLottoFor, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel14)
                    .addComponent(txtNLottoFor, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(cmbCreaLotto, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel4)
                    .addComponent(txtMaschera, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                        .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabel9)
                            .addComponent(daoEdit5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addGap(42, 42, 42)
                        .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(cmbEvadiLotto, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabel21)
                            .addComponent(daoEdit1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                                .addComponent(cmbScadLotto, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                    .addComponent(daoEdit4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(jLabel7))))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(jLabel10)
                        .addGap(0, 8, Short.MAX_VALUE))
                    .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );

        // A JInternalFrame content pane uses BorderLayout by default, so CENTER makes the
        // container fill the frame.
        getContentPane().add( daoAnagrafica1, BorderLayout.CENTER );

        // pack must follow the add so the frame is sized from the preferred sizes the nested
        // GroupLayouts compute for the container.
        pack();
    }

    private void daoAnagrafica1DaoEventAfterRecAdd( DaoAnagEventAfterRecAdd evt ) {
        impostaValoriDefault();
    }

    private void daoAnagrafica1DaoEventBeforeNewRecAdd( DaoAnagEventBeforeNewRecAdd evt ) {
        impostaValoriDefault();
    }

    /**
     * A deselect event is ignored; only the newly selected item's code drives the recomputation.
     */
    private void cmbCreaLottoItemStateChanged( ItemEvent evt ) {
        if( evt.getStateChange() == ItemEvent.SELECTED ) {
            impostaObbligatorietàCampi();
        }
    }

    /**
     * The loaded record's creation mode decides whether the mask is now mandatory.
     */
    private void daoAnagrafica1DaoEventAfterRecLoad( DaoAnagEventAfterRecLoad evt ) {
        impostaObbligatorietàCampi();
    }

    /**
     * This writes the new-record defaults: manual creation "M", manual evasion "M", no expiry "N",
     * stock check not managed "N", lot number on documents ticked "S" and prefix "Lotto:". The
     * prefix default differs from the field's placeholder "Lotto n:". It finishes by recomputing
     * the obligation, so the mask matches the default creation mode.
     */
    private void impostaValoriDefault() {

        cmbCreaLotto.setValue( "M"  );
        cmbEvadiLotto.setValue( "M" );
        cmbScadLotto.setValue( "N"  );
        cmbFuoriGiacenza.setValue( "N" );
        chkStpNLotto.setValue( "S" );
        txtNLotto.setValue( "Lotto:" );

        impostaObbligatorietàCampi();
    }

    /**
     * The flag is cleared first and set only on a match, so each call leaves it reflecting the
     * current creation code alone, whatever an earlier call set.
     */
    private void impostaObbligatorietàCampi() {

        // la maschera codice è obbligatoria solo con creazione automatica
        txtMaschera.setObligatory( false );
        // Trace: with "A", "A".indexOf("A") is 0, so the mask becomes mandatory. With "M" or "C"
        // indexOf returns -1 and it stays optional; for example, the default "M" from
        // impostaValoriDefault leaves it optional.
        if( "A".indexOf( DaoString.getNotNullString( cmbCreaLotto.getValue() ) ) != -1 ) {
            txtMaschera.setObligatory( true );
        }
    }
    /**
     * All these fields are assigned in initComponents. Outside it, the code uses daoAnagrafica1,
     * the four combos, chkStpNLotto, txtNLotto and txtMaschera.
     */
    private DaoCheckbox chkStpLottoFor;
    private DaoCheckbox chkStpNLotto;
    private DaoCheckbox chkStpNLotto1;
    /**
     * Its stored code is the one input to impostaObbligatorietàCampi, read both on selection
     * change and after a record load.
     */
    private DaoCombobox cmbCreaLotto;
    private DaoCombobox cmbEvadiLotto;
    private DaoCombobox cmbFuoriGiacenza;
    private DaoCombobox cmbScadLotto;
    /**
     * This container receives the MavDaTipiLotto from the constructor and is the source of the
     * record events the listener forwards.
     */
    private DaoAnagrafica daoAnagrafica1;
    /**
     * It is bound to TL_CLS_SELECT, the column behind "Classe sel. pers.".
     */
    private DaoEdit daoEdit1;
    /**
     * It is bound to TL_NPERIODI, the number of periods used with the expiry mode, where the hint
     * says 0 means no expiry.
     */
    private DaoEdit daoEdit4;
    /**
     * It is bound to TL_NPROGR, labeled "Progressivo".
     */
    private DaoEdit daoEdit5;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel14;
    private JLabel jLabel2;
    private JLabel jLabel20;
    private JLabel jLabel21;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    /**
     * It holds the HTML list of mask tokens inside jPanel1.
     */
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JPanel jPanel1;
    private DaoEdit txtCodice;
    private DaoEdit txtDescr;
    /**
     * It is the only control whose obligatory flag changes at runtime, toggled by
     * impostaObbligatorietàCampi from the creation mode.
     */
    private DaoEdit txtMaschera;
    /**
     * It holds the lot-number prefix (TL_DOC_DESC), given "Lotto:" by impostaValoriDefault.
     */
    private DaoEdit txtNLotto;
    /**
     * It holds the expiry-date prefix (TL_DOC_DESC_SCAD), paired with chkStpNLotto1.
     */
    private DaoEdit txtNLotto1;
    /**
     * It holds the supplier-lot prefix (TL_DOC_DESC_LTFOR), paired with chkStpLottoFor.
     */
    private DaoEdit txtNLottoFor;
}

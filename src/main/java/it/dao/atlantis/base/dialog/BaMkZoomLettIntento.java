/*
 * Builds a modal, non-resizable internal frame holding one DaoMask with three filter fields: a
 * client code with a linked description label, a year, and a state combobox. The constructor
 * builds and lays out all components before turning modality on. The mask's listener acts on only
 * two events, after-Ok and cancel, and both dispose the frame, so the window closes once the Ok
 * action (captioned Cerca) has run or Chiudi is pressed. Each input is bound to a column name
 * (SOGGETTO, ANNO, STATO) that the mask uses.
 */
package it.dao.atlantis.base.dialog;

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
import it.dao.frame.DaoModalInternalFrame;

import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.WindowConstants;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class BaMkZoomLettIntento extends DaoModalInternalFrame {
    private DaoCombobox cmbStato;
    private DaoEdit daoEdit1;
    private DaoEdit daoEdit3;
    private DaoLabel daoLabel3;
    private DaoMask daoMask1;
    private JLabel jLabel1;
    private JLabel jLabel3;
    private JLabel jLabel4;

    public BaMkZoomLettIntento() {
        initComponents();
        setModal(true);
    }

    private void initComponents() {
        this.daoMask1 = new DaoMask();
        this.jLabel3 = new JLabel();
        this.daoEdit3 = new DaoEdit();
        this.daoLabel3 = new DaoLabel();
        this.jLabel1 = new JLabel();
        this.daoEdit1 = new DaoEdit();
        this.cmbStato = new DaoCombobox();
        this.jLabel4 = new JLabel();
        // The window-close button disposes the
        // frame like Chiudi does.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setResizable(false);
        this.daoMask1.setCaptionCancel("Chiudi");
        this.daoMask1.setCaptionOk("Cerca");
        this.daoMask1.setContainerTitle("Ricerca dichiarazioni d'intento");
        // Focus starts on the client field even though the year field sits above it in the layout.
        this.daoMask1.setFirstComponentFocus(this.daoEdit3);
        // Of the seven callbacks only after-Ok and cancel forward to this frame; the other five
        // are intentionally empty.
        this.daoMask1.addDaoListener(new DaoMaskEventListener(){

            public void daoEventAfterOk(DaoMaskEventAfterOk evt) {
                BaMkZoomLettIntento.this.daoMask1DaoEventAfterOk(evt);
            }

            public void daoEventBeforeSearch(DaoMaskEventBeforeSearch evt) {
            }

            public void daoEventReady(DaoMaskEventReady evt) {
            }

            public void daoEventLoad(DaoMaskEventLoad evt) {
            }

            public void daoEventCancel(DaoMaskEventCancel evt) {
                BaMkZoomLettIntento.this.daoMask1DaoEventCancel(evt);
            }

            public void daoEventAfterSearch(DaoMaskEventAfterSearch evt) {
            }

            public void daoEventBeforeOk(DaoMaskEventBeforeOk evt) {
            }
        });
        this.jLabel3.setText("Cliente");
        this.daoEdit3.setDataType("TEXT");
        this.daoEdit3.setDbFieldName("SOGGETTO");
        this.daoEdit3.setIdSearch("SOGGETTI_CLI");
        // The description label is the link component fed through the link query id set on the
        // next line, so it sits beside the code in the same row.
        this.daoEdit3.setLinkComponent(new DaoLabel[]{this.daoLabel3});
        this.daoEdit3.setLinkQueryId("SOGGETTI_CLI_DEC");
        // Length is fixed at 7 here rather than read from the database, because the next call
        // turns that lookup off.
        this.daoEdit3.setMaxLength(7);
        this.daoEdit3.setMaxLengthFromDb(false);
        this.daoEdit3.setObligatoryMessage("Selezionare un cliente");
        this.daoEdit3.setZeroFill(true);
        this.jLabel1.setText("Anno");
        this.daoEdit1.setDataType("TEXT");
        this.daoEdit1.setDbFieldName("ANNO");
        this.daoEdit1.setMaxLength(4);
        this.daoEdit1.setMaxLengthFromDb(false);
        // Per the tooltip, an empty year means no filter on the year.
        this.daoEdit1.setToolTipText("vuoto=Non filtra per esercizio");
        this.cmbStato.setDbFieldName("STATO");
        // Captions and values are parallel arrays matched by index: "Tutte le dichiarazioni" gives
        // "", "Aperte" gives "N", "Chiuse" gives "S". Both arrays must keep the same length and
        // order.
        this.cmbStato.setListData(new String[]{"Tutte le dichiarazioni", "Aperte", "Chiuse"});
        this.cmbStato.setListValue(new String[]{"", "N", "S"});
        this.jLabel4.setText("Stato");
        GroupLayout daoMask1Layout = new GroupLayout(this.daoMask1.getContentPane());
        this.daoMask1.getContentPane().setLayout(daoMask1Layout);
        // The three caption labels share a 72-pixel column. The year edit is 112 wide, the
        // combobox 289 wide, and the description label starts at 352 and takes any extra width.
        // The client label is indented by a fixed 12-pixel gap while the others use the container
        // gap.
        daoMask1Layout.setHorizontalGroup(daoMask1Layout.createParallelGroup(GroupLayout.LEADING).add(daoMask1Layout.createSequentialGroup().add(daoMask1Layout.createParallelGroup(GroupLayout.LEADING).add(daoMask1Layout.createSequentialGroup().addContainerGap().add(this.jLabel1, GroupLayout.PREFERRED_SIZE, 72, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(this.daoEdit1, GroupLayout.PREFERRED_SIZE, 112, GroupLayout.PREFERRED_SIZE).add(0, 0, Short.MAX_VALUE)).add(daoMask1Layout.createSequentialGroup().add(daoMask1Layout.createParallelGroup(GroupLayout.LEADING).add(daoMask1Layout.createSequentialGroup().add(12, 12, 12).add(this.jLabel3, GroupLayout.PREFERRED_SIZE, 72, GroupLayout.PREFERRED_SIZE)).add(daoMask1Layout.createSequentialGroup().addContainerGap().add(this.jLabel4, GroupLayout.PREFERRED_SIZE, 72, GroupLayout.PREFERRED_SIZE))).addPreferredGap(LayoutStyle.RELATED).add(daoMask1Layout.createParallelGroup(GroupLayout.LEADING).add(daoMask1Layout.createSequentialGroup().add(this.daoEdit3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(this.daoLabel3, GroupLayout.DEFAULT_SIZE, 352, Short.MAX_VALUE)).add(daoMask1Layout.createSequentialGroup().add(this.cmbStato, GroupLayout.PREFERRED_SIZE, 289, GroupLayout.PREFERRED_SIZE).add(0, 0, Short.MAX_VALUE))))).addContainerGap()));
        // Three rows top to bottom (year, client, state), each baseline-aligned. The description
        // label is leading-aligned with the client row instead of sharing its baseline.
        daoMask1Layout.setVerticalGroup(daoMask1Layout.createParallelGroup(GroupLayout.LEADING).add(daoMask1Layout.createSequentialGroup().addContainerGap().add(daoMask1Layout.createParallelGroup(GroupLayout.BASELINE).add(this.jLabel1).add(this.daoEdit1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED).add(daoMask1Layout.createParallelGroup(GroupLayout.LEADING).add(daoMask1Layout.createParallelGroup(GroupLayout.BASELINE).add(this.jLabel3).add(this.daoEdit3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).add(this.daoLabel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED).add(daoMask1Layout.createParallelGroup(GroupLayout.BASELINE).add(this.cmbStato, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(this.jLabel4)).addContainerGap()));
        getContentPane().add(this.daoMask1, "Center");
        // Because the frame is not resizable, this 600x210 size must grow if fields are added to
        // the layout above.
        setSize(new Dimension(600, 210));
    }

    private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {
        // Closing after Ok matches the Chiudi path below, so the frame never stays open after a
        // search.
        dispose();
    }

    private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {
        dispose();
    }

}

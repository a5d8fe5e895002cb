/*
 * Shows a window that pages through a list of tips, one at a time, each rendered as a generated
 * HTML page in a read-only preview pane. The constructor stores the tips and their count. The
 * mask's load event renders tip 0. The "<" and ">" buttons move the shared index p_curTips with
 * wrap-around and render again. On close, if the hide checkbox is ticked, a BaEnRegistro record
 * keyed on the upper-cased username is saved with a date one month ahead, and then the frame is
 * disposed.
 */
package it.dao.atlantis.base.dialog;

import it.dao.atlantis.base.data.entity.BaEnRegistro;
import it.dao.atlantis.util.TipOfTheDay;
import it.dao.atlantis.util.TipsResponse;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.beans.DaoButton;
import it.dao.beans.DaoCheckbox;
import it.dao.beans.DaoEditHtml2;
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
import it.dao.util.DaoDate;
import it.dao.util.DaoString;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class BaMkTipsOfDay extends DaoModalInternalFrame {
    /**
     * The tips source, its size cached once as the wrap bound, and the zero-based index of the tip
     * on screen, which both navigation buttons share.
     */
    private TipsResponse p_tips;
    private int p_nTips;
    private int p_curTips;

    public BaMkTipsOfDay(TipsResponse tips) {
        // Components are built first, and nothing is rendered here; the first render waits for the
        // load handler, which reads the fields set below.
        initComponents();
        p_tips = tips;
        // Load renders index 0, and the wrap arithmetic divides the range by this count, so the
        // dialog needs at least one tip.
        p_nTips = tips.getCount();
        p_curTips = 0;       
    }

    private void initComponents() {//GEN-BEGIN:initComponents
        daoMask1 = new DaoMask();
        jPanel1 = new JPanel();
        htmlPane = new DaoEditHtml2();
        jPanel2 = new JPanel();
        chkNascondi = new DaoCheckbox();
        daoButton1 = new DaoButton();
        daoButton2 = new DaoButton();
        lblInfoTips = new JLabel();

        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        // The OK button is hidden and the cancel button is captioned, so cancel is the one mask
        // action, and its handler saves the hide preference.
        daoMask1.setAutoCenter(true);
        daoMask1.setCaptionCancel("Chiudi");
        daoMask1.setContainerTitle("Lo sapevi che....");
        daoMask1.setHorizontalDimension(90.0);
        daoMask1.setShowOkButton(false);
        daoMask1.setShowTopBar(false);
        daoMask1.setVerticalDimension(90.0);
        // Only the cancel and load events are forwarded; every other mask event is deliberately
        // empty.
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
            }
            public void daoEventBeforeOk(DaoMaskEventBeforeOk evt) {
            }
            public void daoEventReady(DaoMaskEventReady evt) {
            }
        });
        jPanel1.setLayout(new BorderLayout());

        // Non-editable, preview-only and with both toolbars hidden, the pane acts as a viewer for
        // the HTML built in renderTips.
        htmlPane.setEditable(false);
        htmlPane.setFormattingToolbarVisible(false);
        htmlPane.setPreviewModeOnly(true);
        htmlPane.setShortcutToolbarVisible(false);
        jPanel1.add(htmlPane, BorderLayout.CENTER);

        chkNascondi.setText("Non mostrare pi\u00f9");
        // getValue returns these strings rather than a boolean, and the cancel handler compares
        // against "S".
        chkNascondi.setValueSelected("S");
        chkNascondi.setValueUnselected("N");

        daoButton1.setText("<");
        daoButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                daoButton1ActionPerformed(evt);
            }
        });

        daoButton2.setText(">");
        daoButton2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                daoButton2ActionPerformed(evt);
            }
        });

        lblInfoTips.setHorizontalAlignment(SwingConstants.RIGHT);
        // Placeholder text only; renderTips overwrites it on the first render.
        lblInfoTips.setText("1/2");

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        // The checkbox sits at the left, a stretchable gap of at least 361 pushes the 150-wide
        // counter label and the two buttons to the right edge.
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(chkNascondi, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 361, Short.MAX_VALUE)
                .addComponent(lblInfoTips, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(daoButton1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(daoButton2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addGap(4, 4, 4)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(chkNascondi, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(daoButton1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(daoButton2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblInfoTips))
                .addGap(4, 4, 4))
        );

        GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        daoMask1Layout.setHorizontalGroup(
            daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        // The HTML panel absorbs all extra height (preferred 311), while the button bar keeps its
        // preferred height below it.
        daoMask1Layout.setVerticalGroup(
            daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, 311, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(4, 4, 4))
        );
        getContentPane().add(daoMask1, BorderLayout.CENTER);

        pack();
    }//GEN-END:initComponents

    private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {
        // Nothing is persisted unless the box is ticked; the frame still closes either way.
        if (chkNascondi.getValue().equals("S")){
            // The record key is per user, e.g. username "abc" gives id "TIPSDAY_ABC".
            String user = UtSingletonObjectProvider.getMainframe().getUsername().toUpperCase();
            String id ="TIPSDAY_" + user;
            // The record is built from the mask's connection and the key, then its code and value
            // fields are set before Save.
            BaEnRegistro enReg = new BaEnRegistro(daoMask1.getConnection(),id);
            enReg.SetField("RE_CODICE", id);
            // The stored value is today plus one month as year-month-day, a zero-padded format
            // whose string order matches date order.
            enReg.SetField("RE_VALORE",DaoDate.format(DaoDate.addMonths(new Date(), 1),"yyyy-MM-dd"));
            enReg.Save();
            
        }
        
        dispose();
    }

    private void daoMask1DaoEventLoad(DaoMaskEventLoad evt) {
        renderTips(p_curTips);
    }


    private void daoButton2ActionPerformed(ActionEvent evt) {
        // Next wraps to the start, e.g. with 3 tips index 2 becomes 3, equals the count, and
        // resets to 0.
        p_curTips++;
        if (p_curTips ==  p_nTips) p_curTips = 0;
        renderTips(p_curTips);
    }

    private void daoButton1ActionPerformed(ActionEvent evt) {
        // Previous wraps to the end, e.g. with 3 tips index 0 becomes -1 and is set to 2.
        p_curTips--;
        if (p_curTips <  0) p_curTips = p_nTips-1;
        renderTips(p_curTips);
        
    }
    
    private void renderTips(int nTips){
        // The parameter is a zero-based index into getData(), not a count.
        TipOfTheDay tip = p_tips.getData().get(nTips);
        String titolo = tip.getTitolo();
        // A null image URL becomes an empty string and is trimmed, so a blank or whitespace-only
        // URL yields no img tag at all.
        String img =  DaoString.getNotNullString(tip.getImmagineUrl()).trim();
        String testo = tip.getTestoHtml();
        
        // Title and body are concatenated without escaping, so markup inside the tip text renders
        // as HTML; the image block is included only when img is non-empty.
        String html = "<!DOCTYPE html>\n"
                + "<html lang=\"it\">\n"
                + "<head>\n"
                + "  <meta charset=\"UTF-8\">\n"
                + "  <style>\n"
                + "    body {\n"
                + "      font-family: Arial, sans-serif;\n"
                + "      /*max-width: 600px;*/\n"
                + "      margin: 10px;\n"
                + "    }\n"
                + "    img {\n"
                + "      display: block;\n"
                + "      max-width: 100%;\n"
                + "      height: auto;\n"
                + "    }\n"
                + "  </style>\n"
                + "</head>\n"
                + "<body>\n"
                + "\n"
                + "  <h1>" + titolo + "</h1>\n"
                + "\n"
                + (img.length() > 0 ? "  <img src=\"" + img + "\" alt=\"%s\">\n" : "")
                + "\n"
                + "  <p>" + testo + "</p>\n"
                + "\n"
                + "</body>\n"
                + "</html>";
        // Text is set synchronously; the refresh below is queued separately.
        htmlPane.setText(html);
        
        
        // The sleep runs on the event dispatch thread inside the queued task, so the UI pauses 300
        // ms before the pane is repainted and revalidated; an interrupt skips the wait and the
        // refresh still happens.
        SwingUtilities.invokeLater(() -> {
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
            }
            htmlPane.repaint();
            htmlPane.revalidate();
        });
        // The counter is 1-based for display, e.g. index 0 of 5 tips shows "n. 1 di 5".
        lblInfoTips.setText("n. " + (nTips+1) + " di " + p_nTips);
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private DaoCheckbox chkNascondi;
    /**
     * daoButton1 is the "<" previous button and daoButton2 the ">" next button.
     */
    private DaoButton daoButton1;
    private DaoButton daoButton2;
    private DaoMask daoMask1;
    private DaoEditHtml2 htmlPane;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JLabel lblInfoTips;
    // End of variables declaration//GEN-END:variables

}

package it.dao.atlantis.base.dialog;

import it.dao.atlantis.Main;
import it.dao.atlantis.base.data.entity.BaEnUpdata;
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
import it.dao.util.DaoImagePanel;
import it.dao.util.DaoMultiplatformBrowser;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Font;
import java.awt.Image;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URI;
import java.util.Date;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

/**
 * Maschera Informazioni programma
 */
public class BaMkInfoAtlanis extends DaoModalInternalFrame
{
    /**
     * Created together with the frame, but added to jPanel1 only in the ready handler, not during
     * layout setup.
     */
    private DaoImagePanel p_imgPanel = new DaoImagePanel();

    private DaoMask daoMask1;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JPanel jPanel1;
    private JLabel lblRegistrato;

    public BaMkInfoAtlanis()
    {
        initComponents();
        setModal(true);
    }

    private void initComponents()
    {
        daoMask1 = new DaoMask();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jLabel4 = new JLabel();
        jLabel5 = new JLabel();
        jPanel1 = new JPanel();
        lblRegistrato = new JLabel();

        daoMask1.setAutoCenter(true);
        daoMask1.setContainerTitle("Informazioni");
        // With cancel, search and the top bar hidden, the OK button is the only way the mask
        // closes the dialog.
        daoMask1.setShowCancelButton(false);
        daoMask1.setShowSearchButton(false);
        daoMask1.setShowTopBar(false);
        // Only the after-OK and ready callbacks do anything; every other callback is left empty.
        daoMask1.addDaoListener(new DaoMaskEventListener()
        {
            public void daoEventAfterSearch(DaoMaskEventAfterSearch evt)
            {
            }

            public void daoEventBeforeSearch(DaoMaskEventBeforeSearch evt)
            {
            }

            public void daoEventCancel(DaoMaskEventCancel evt)
            {
            }

            public void daoEventLoad(DaoMaskEventLoad evt)
            {
            }

            public void daoEventAfterOk(DaoMaskEventAfterOk evt)
            {
                daoMask1DaoEventAfterOk(evt);
            }

            public void daoEventBeforeOk(DaoMaskEventBeforeOk evt)
            {
            }

            public void daoEventReady(DaoMaskEventReady evt)
            {
                daoMask1DaoEventReady(evt);
            }
        });

        jLabel1.setFont(new Font("Dialog", Font.BOLD, 16));
        jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel1.setText("Atlantis Evo");

        jLabel2.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel2.setText("link sito");

        jLabel4.setFont(new Font("Dialog", Font.BOLD, 16));
        jLabel4.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel4.setText("Copyright @ 2020 Softhouse Srl");

        jLabel5.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel5.setText("link mail");

        jPanel1.setLayout(new BorderLayout());

        lblRegistrato.setHorizontalAlignment(SwingConstants.CENTER);
        lblRegistrato.setText("registrato a");

        GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        daoMask1Layout.setHorizontalGroup(
            daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jPanel1, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jLabel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jLabel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jLabel5, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jLabel1, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(lblRegistrato, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        // The logo panel has a fixed height of 82 pixels, and the stretchable gap before
        // lblRegistrato keeps that label at the bottom of the mask.
        daoMask1Layout.setVerticalGroup(
            daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addGap(14, 14, 14)
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, 82, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel1)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel4)
                .addGap(18, 18, 18)
                .addComponent(jLabel2)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel5)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(lblRegistrato)
                .addContainerGap())
        );

        getContentPane().add(daoMask1, BorderLayout.CENTER);

        // A fixed 390x334 size is used instead of pack, so longer texts only widen the labels up
        // to this frame width.
        setBounds(0, 0, 390, 334);
    }

    private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {
        dispose();
    }

    private void daoMask1DaoEventReady(DaoMaskEventReady evt) {
        jPanel1.add(p_imgPanel);
        // The panel is cleared before loading. If the load fails, the panel stays empty instead of
        // keeping an older image.
        p_imgPanel.clearImage();
        try
        {
            // If the resource is missing, getResource returns null and the ImageIcon constructor
            // throws. The catch below absorbs this, and the rest of the handler still runs.
            Image img = new ImageIcon(this.getClass().getResource("/it/dao/atlantis/base/risorse/atlantisevo.png")).getImage();
            p_imgPanel.setImage(img);
        }
        catch (Exception e)
        {
        }
        // The cast requires the application's main frame to be a Main instance, because it
        // supplies the module check and the version string.
        Main mn = (Main) DaoSingletonObjectProvider.getJMainFrame();
        // The suffix is added only when the checked module is installed. Otherwise an empty string
        // is inserted, so version 3.1 without the module ends in two spaces and then "ver.3.1".
        String text = "Atlantis Evo " + (mn.isModuleInstalled(DaoString.decodeHex("4c495445")) ? DaoString.decodeHex("4c697465") : "") + " ver." + mn.getVersionComplete();
        jLabel1.setText(text);

        goWebsite(jLabel2, "https://www.gestionale.example", "www.gestionale.example", "Sito web: ");
        goWebsite(jLabel5, "mailto:info@gestionale.example", "info@gestionale.example", "Email contatto: ");

        jLabel4.setText("Copyright @ " + DaoDate.getYear(new Date()) + " Softhouse Srl");
        
        BaEnUpdata enUpd = new BaEnUpdata();
        // An empty default stands in for a missing field. A non-empty email is shown, and an empty
        // one hides the label so the flexible gap above it takes the space.
        String email = (String) enUpd.GetField("UD_LITEEMAIL", "");
        if (!email.equals(""))
        {
            lblRegistrato.setText("Registrato a: " + email);
        }
        else
        {
           lblRegistrato.setVisible(false); 
        }
    }

    /**
     * Gives the label link styling through an HTML anchor with an empty href. The real target is
     * the url captured by the listener, and text is only what the user sees. Each call adds one
     * more mouse listener to the label.
     */
    private void goWebsite(JLabel website, final String url, final String text, String prefix)
    {
        website.setText("<html> " + prefix + " <a href=\"\">" + text + "</a></html>");
        website.setCursor(new Cursor(Cursor.HAND_CURSOR));
        website.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent e)
            {
                try
                {
                    // Uses Desktop.browse for both the http and the mailto URI when it is
                    // available. The helper is used otherwise, and any failure is dropped, so a
                    // click can do nothing visible.
                    if (Desktop.isDesktopSupported())
                    {
                        Desktop.getDesktop().browse(new URI(url));
                    }
                    else
                    {
                        DaoMultiplatformBrowser.openBrowser(url);
                    }
                }
                catch (Exception e1)
                {
                }

            }
        });
    }

   

}

/*
 * Swing test window for posting to a Facebook page through RestFB. The login button opens an
 * embedded browser on the main desktop. The post button reads an access token stored in the
 * registry and lists the pages that token can manage. It shows each page's name and id, and
 * publishes the text area's content to the feed of one fixed page id, using that page's own token.
 * The third button is disabled and its handler is empty; the mask's cancel event closes the
 * window.
 */
package it.dao.atlantis.fcbk.dialog;

import com.restfb.Connection;
import com.restfb.DefaultFacebookClient;
import com.restfb.FacebookClient;
import com.restfb.Parameter;
import com.restfb.Version;
import com.restfb.types.FacebookType;
import com.restfb.types.Page;

import it.dao.atlantis.base.data.entity.BaEnRegistro;
import it.dao.atlantis.util.App;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.web.DaoSimpleSwingBrowser;

import java.util.List;

import javax.swing.JInternalFrame;

/**
 * Internal frame; it gets its content only through initComponents, so it keeps no state beyond its
 * components.
 */
public class FcMkTest extends JInternalFrame {
    
    public FcMkTest() {
        initComponents();
    }

    // Generated code
    private it.dao.beans.DaoButton daoButton1;
    private it.dao.beans.DaoButton daoButton2;
    private it.dao.beans.DaoButton daoButton5;
    private it.dao.beans.DaoEditArea daoEditArea1;
    private it.dao.beans.DaoMask daoMask1;
    private javax.swing.JScrollPane jScrollPane1;
    // End of generated code

    // Generated code
    private void initComponents() {
        daoMask1 = new it.dao.beans.DaoMask();
        daoButton1 = new it.dao.beans.DaoButton();
        jScrollPane1 = new javax.swing.JScrollPane();
        daoEditArea1 = new it.dao.beans.DaoEditArea();
        daoButton2 = new it.dao.beans.DaoButton();
        daoButton5 = new it.dao.beans.DaoButton();

        // Of all the mask events, only cancel is acted on; the others are empty on purpose so the
        // mask can be used without further wiring.
        daoMask1.addDaoListener(new it.dao.beans.event.DaoMaskEventListener() {
            public void daoEventBeforeSearch(it.dao.beans.event.DaoMaskEventBeforeSearch evt) {
            }
            public void daoEventAfterSearch(it.dao.beans.event.DaoMaskEventAfterSearch evt) {
            }
            public void daoEventCancel(it.dao.beans.event.DaoMaskEventCancel evt) {
                daoMask1DaoEventCancel(evt);
            }
            public void daoEventLoad(it.dao.beans.event.DaoMaskEventLoad evt) {
            }
            public void daoEventAfterOk(it.dao.beans.event.DaoMaskEventAfterOk evt) {
            }
            public void daoEventBeforeOk(it.dao.beans.event.DaoMaskEventBeforeOk evt) {
            }
            public void daoEventReady(it.dao.beans.event.DaoMaskEventReady evt) {
            }
        });

        daoButton1.setText("Facebook Login");
        daoButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                daoButton1ActionPerformed(evt);
            }
        });

        // The rows and columns only set a preferred size; the layout below fixes the scroll pane
        // at 507 by 119.
        daoEditArea1.setColumns(20);
        daoEditArea1.setRows(5);
        jScrollPane1.setViewportView(daoEditArea1);

        daoButton2.setText("Post");
        daoButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                daoButton2ActionPerformed(evt);
            }
        });

        daoButton5.setText("Post test con Facebook4J");
        // Disabled, so the empty handler below can never be reached from the window.
        daoButton5.setEnabled(false);
        daoButton5.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                daoButton5ActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout daoMask1Layout = new javax.swing.GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        // daoButton1 sits alone at the left. daoButton5 and daoButton2 share a row whose
        // stretchable gap pushes daoButton2 to the right edge of the 507-wide text area.
        daoMask1Layout.setHorizontalGroup(
            daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(daoButton1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
                        .addGroup(daoMask1Layout.createSequentialGroup()
                            .addComponent(daoButton5, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(daoButton2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addComponent(jScrollPane1, javax.swing.GroupLayout.PREFERRED_SIZE, 507, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(24, Short.MAX_VALUE))
        );
        // Top to bottom: the login button, the text area at a fixed height of 119, then both post
        // buttons aligned on a shared baseline.
        daoMask1Layout.setVerticalGroup(
            daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(daoButton1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, javax.swing.GroupLayout.PREFERRED_SIZE, 119, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(daoButton2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(daoButton5, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // The mask fills the centre of the frame, so the frame's size comes from the mask's
        // layout.
        getContentPane().add(daoMask1, java.awt.BorderLayout.CENTER);

        // pack sizes the frame to the layout's preferred sizes, so the frame has no fixed size of
        // its own.
        pack();
    }//GEN-END:initComponents

    private void daoButton1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_daoButton1ActionPerformed
        login();
    }//GEN-LAST:event_daoButton1ActionPerformed

    /**
     * Closing the mask releases the whole frame.
     */
    private void daoMask1DaoEventCancel(it.dao.beans.event.DaoMaskEventCancel evt) {//GEN-FIRST:event_daoMask1DaoEventCancel
        dispose();
    }//GEN-LAST:event_daoMask1DaoEventCancel

    private void daoButton2ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_daoButton2ActionPerformed
        post();
    }//GEN-LAST:event_daoButton2ActionPerformed

    private void daoButton5ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_daoButton5ActionPerformed
    }//GEN-LAST:event_daoButton5ActionPerformed

    /**
     * Opens the browser as an internal frame of the main window rather than as a separate window.
     */
    private void login() {
        DaoSimpleSwingBrowser       b;
        b=new DaoSimpleSwingBrowser("www.vendor.example/fb.htm", false);
        // The browser must be added to the main desktop pane before show, or it has no place to be
        // displayed.
        DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(b);
        b.show();
    }
    
    /**
     * Has no try block, so any RestFB or registry error propagates out of the button's action
     * handler.
     */
    private void post() {
        FacebookClient              fb;
        Connection<Page>            connection;
        List<Page>                  pages;
        BaEnRegistro                reg;
        String                      accToken;

        //ottiene il token
        reg=App.Registro("FB_ACCESS_TOKEN");
        // A missing value falls back to an empty token, which reaches the API call unchanged.
        accToken=(String)reg.GetField("RE_VALORE", "");
        
        //si collega con il token
        fb=new DefaultFacebookClient(accToken, Version.VERSION_2_5);
        // me/accounts returns the pages the token's user manages, each with its own page access
        // token; getData holds only the first batch of results.
        connection=fb.fetchConnection("me/accounts", Page.class);
        pages=connection.getData();
        // Every returned page is listed, but only the page whose id matches the fixed id is posted
        // to, using that page's token rather than the user token.
        for(Page page : pages) {
            // Name and id appear as two separate messages per page.
            DaoSingletonObjectProvider.getJMainFrame().showMessage(page.getName(), 3, false, true);
            DaoSingletonObjectProvider.getJMainFrame().showMessage(page.getId(), 3, false, true);
            //se è la pagina prevista allora pubblica
            if (page.getId().equals("1145442145466258")) {
               //ottiene il token della pagina
               String pageAccessToken = page.getAccessToken();

               //si collega con il token della pagina
               FacebookClient fbPage = new DefaultFacebookClient(pageAccessToken, Version.VERSION_2_5);

               //pubblica lo stato
               FacebookType publishMessageResponse = fbPage.publish("me/feed", FacebookType.class, Parameter.with("message", daoEditArea1.getText()));
            }
        }
    }
    
}

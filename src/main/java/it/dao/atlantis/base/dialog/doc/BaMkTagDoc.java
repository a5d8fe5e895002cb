/*
 * Shows a modal dialog for editing the tags attached to a document. The constructor receives the
 * ids of the tags currently set. When the mask raises its load event, the selector is filled with
 * every document tag read through the mask's connection and setup filter, and the given ids are
 * then marked as selected. Both Conferma and Chiudi just close the dialog; afterwards the caller
 * reads the chosen tags through getSelectedTags().
 */
package it.dao.atlantis.base.dialog.doc;

import it.dao.atlantis.base.data.entity.BaEnTag;
import it.dao.beans.DaoMask;
import it.dao.beans.DaoTag;
import it.dao.beans.event.DaoMaskEventAfterOk;
import it.dao.beans.event.DaoMaskEventAfterSearch;
import it.dao.beans.event.DaoMaskEventBeforeOk;
import it.dao.beans.event.DaoMaskEventBeforeSearch;
import it.dao.beans.event.DaoMaskEventCancel;
import it.dao.beans.event.DaoMaskEventLoad;
import it.dao.beans.event.DaoMaskEventReady;
import it.dao.frame.DaoModalInternalFrame;

import java.util.Set;

public class BaMkTagDoc extends DaoModalInternalFrame
{

    /**
     * Ids of the tags to preselect; the dialog only reads this set, and the edited selection is
     * obtained from the selector instead.
     */
    private Set<String> p_tags;

    /**
     * Creates new form BaMkTagDoc
     */
    public BaMkTagDoc(Set<String> tags)
    {
        // The tag set is stored after the components are built; the load handler applies it later.
        initComponents();
        setModal(true);
        p_tags = tags;
    }

    private void initComponents()
    {

        daoMask1 = new it.dao.beans.DaoMask();
        daoTagSelector1 = new it.dao.beans.DaoTagSelector();
        jLabel1 = new javax.swing.JLabel();

        daoMask1.setCaptionCancel("Chiudi");
        daoMask1.setCaptionOk("Conferma");
        daoMask1.setContainerTitle("Etichette documento");
        // The search button is hidden, leaving only Conferma (OK) and Chiudi (cancel).
        daoMask1.setShowSearchButton(false);
        daoMask1.addDaoListener(new it.dao.beans.event.DaoMaskEventListener()
        {
            public void daoEventAfterSearch(DaoMaskEventAfterSearch evt) {}
            public void daoEventBeforeSearch(DaoMaskEventBeforeSearch evt) {}
            public void daoEventCancel(DaoMaskEventCancel evt) { daoMask1DaoEventCancel(evt); }
            public void daoEventLoad(DaoMaskEventLoad evt) { daoMask1DaoEventLoad(evt); }
            public void daoEventAfterOk(DaoMaskEventAfterOk evt) { daoMask1DaoEventAfterOk(evt); }
            public void daoEventBeforeOk(DaoMaskEventBeforeOk evt) {}

            public void daoEventReady(DaoMaskEventReady evt) {}
        });

        jLabel1.setText("Etichette");

        javax.swing.GroupLayout daoMask1Layout = new javax.swing.GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        daoMask1Layout.setHorizontalGroup(
            daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(daoTagSelector1, javax.swing.GroupLayout.DEFAULT_SIZE, 653, Short.MAX_VALUE)
                    .addGroup(daoMask1Layout.createSequentialGroup()
                        .addComponent(jLabel1)
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        daoMask1Layout.setVerticalGroup(
            daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel1)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(daoTagSelector1, javax.swing.GroupLayout.PREFERRED_SIZE, 191, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(171, Short.MAX_VALUE))
        );

        getContentPane().add(daoMask1, java.awt.BorderLayout.CENTER);

        pack();
    }

    /**
     * OK and cancel both only dispose, so the dialog records nothing about which button closed it;
     * getSelectedTags reflects the selector's state in either case.
     */
    private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt)
    {
        dispose();
    }

    private void daoMask1DaoEventCancel(DaoMaskEventCancel evt)
    {
        dispose();
    }

    private void daoMask1DaoEventLoad(DaoMaskEventLoad evt)
    {
        // The list of available tags is loaded before the stored ids are applied, so the selection
        // is made against the current document tags.
        daoTagSelector1.setAvailableTags(BaEnTag.getDocumentiTags(daoMask1.getConnection(), daoMask1.getSetupFilter()));
        daoTagSelector1.setSelectedTagsByIds(p_tags);
    }

    public DaoMask getDaoMask() { return daoMask1;}
    /**
     * Returns DaoTag objects, whereas the constructor takes tag ids as strings.
     */
    public Set<DaoTag> getSelectedTags() { return daoTagSelector1.getSelectedTags(); }

    private it.dao.beans.DaoMask daoMask1;
    private it.dao.beans.DaoTagSelector daoTagSelector1;
    private javax.swing.JLabel jLabel1;

}

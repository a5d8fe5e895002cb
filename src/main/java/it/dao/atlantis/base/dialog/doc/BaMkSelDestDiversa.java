/*
 * Shows a modal dialog that lets the user choose between two delivery destinations of one customer
 * or supplier: the one on the document being imported and the one on the target document. The
 * constructor only stores the subject code, the subject kind and the two destination codes. When
 * the mask raises its load event, both destination records are read and rendered as HTML, side by
 * side, with the origin option preselected. Pressing Seleziona records which radio button is
 * selected and closes the dialog, after which the caller reads the choice through
 * useDestinazioneOrigine().
 */
package it.dao.atlantis.base.dialog.doc;

import it.dao.atlantis.base.data.entity.BaEnClienteDestinazione;
import it.dao.atlantis.base.data.entity.BaEnFornitoreDestinazione;
import it.dao.atlantis.base.data.entity.BaEnNazione;
import it.dao.beans.event.DaoMaskEventAfterOk;
import it.dao.beans.event.DaoMaskEventAfterSearch;
import it.dao.beans.event.DaoMaskEventBeforeOk;
import it.dao.beans.event.DaoMaskEventBeforeSearch;
import it.dao.beans.event.DaoMaskEventCancel;
import it.dao.beans.event.DaoMaskEventLoad;
import it.dao.beans.event.DaoMaskEventReady;
import it.dao.data.DaoEntity;
import it.dao.frame.DaoModalInternalFrame;
import it.dao.util.DaoSingletonObjectProvider;

public class BaMkSelDestDiversa extends DaoModalInternalFrame {

    /**
     * Chooses the entity family in the load handler: "C" reads customer destinations with column
     * prefix CLD and "F" reads supplier destinations with prefix FRD. Any other value leaves both
     * panes empty, and a null value makes the string switch throw a NullPointerException.
     */
    private String p_tipoCliFor;
    /**
     * Subject code shared by both lookups; each destination code below is paired with it to load
     * one destination entity.
     */
    private String p_soggetto;
    /**
     * Destination code of the document being imported, shown in the left pane.
     */
    private Integer p_codDestOrigine;
    /**
     * Destination code of the target document, shown in the right pane.
     */
    private Integer p_codDestDestinazione;

    /**
     * Result returned by useDestinazioneOrigine. It starts true and is overwritten only when OK
     * passes the selection check, so a dialog closed by the cancel event still reports the origin
     * destination.
     */
    private boolean p_useDestOrigine = true;
    
    /**
     * Creates new form BaMkSelDestDiversa
     */
    public BaMkSelDestDiversa(String tipoCliFor, String codSoggetto, Integer codDestOrigine, Integer codDestDest) {
        // Components and the mask listener are built first; the parameters are only stored here
        // and are read later by the load handler.
        initComponents();
        setModal(true);
        p_tipoCliFor = tipoCliFor;
        p_soggetto = codSoggetto;
        p_codDestOrigine = codDestOrigine;
        p_codDestDestinazione = codDestDest;
    }

    private void initComponents()
    {

        buttonGroup1 = new javax.swing.ButtonGroup();
        daoMask1 = new it.dao.beans.DaoMask();
        jPanel1 = new javax.swing.JPanel();
        optOrigine = new javax.swing.JRadioButton();
        jScrollPane3 = new javax.swing.JScrollPane();
        txtOrigine = new javax.swing.JTextPane();
        jPanel2 = new javax.swing.JPanel();
        optDestinazione = new javax.swing.JRadioButton();
        jScrollPane4 = new javax.swing.JScrollPane();
        txtDest = new javax.swing.JTextPane();

        setMaximizable(true);
        setResizable(true);

        daoMask1.setAutoCenter(true);
        daoMask1.setCaptionOk("Seleziona");
        daoMask1.setContainerTitle("Seleziona destinazione diversa");
        // With the cancel button and the top bar hidden, the mask offers only its OK button,
        // captioned Seleziona.
        daoMask1.setShowCancelButton(false);
        daoMask1.setShowTopBar(false);
        // Routes only the cancel, load and after-OK events to handlers of this class; the
        // remaining callbacks do nothing.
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
        // One row with two equal columns: jPanel1 (origin), added first, takes the left cell and
        // jPanel2 (target) the right one.
        daoMask1.getContentPane().setLayout(new java.awt.GridLayout(1, 2));

        // Both radio buttons belong to buttonGroup1, so selecting one clears the other and at most
        // one is selected at a time.
        buttonGroup1.add(optOrigine);
        optOrigine.setText("DESTINAZIONE DOCUMENTO DA IMPORTARE");

        txtOrigine.setEditable(false);
        // HTML content type makes the br tags produced by buildDescrizione render as line breaks
        // instead of literal text.
        txtOrigine.setContentType("text/html");
        jScrollPane3.setViewportView(txtOrigine);

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane3)
                    .addComponent(optOrigine, javax.swing.GroupLayout.DEFAULT_SIZE, 362, Short.MAX_VALUE))
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(optOrigine, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jScrollPane3, javax.swing.GroupLayout.DEFAULT_SIZE, 191, Short.MAX_VALUE)
                .addContainerGap())
        );

        daoMask1.getContentPane().add(jPanel1);

        buttonGroup1.add(optDestinazione);
        optDestinazione.setText("DESTINAZIONE DOCUMENTO DESTINAZIONE");
        optDestinazione.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                optDestinazioneActionPerformed(evt);
            }
        });

        txtDest.setEditable(false);
        txtDest.setContentType("text/html");
        jScrollPane4.setViewportView(txtDest);

        javax.swing.GroupLayout jPanel2Layout = new javax.swing.GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane4)
                    .addComponent(optDestinazione, javax.swing.GroupLayout.DEFAULT_SIZE, 362, Short.MAX_VALUE))
                .addContainerGap())
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(optDestinazione, javax.swing.GroupLayout.PREFERRED_SIZE, 32, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jScrollPane4, javax.swing.GroupLayout.DEFAULT_SIZE, 189, Short.MAX_VALUE)
                .addContainerGap())
        );

        daoMask1.getContentPane().add(jPanel2);

        getContentPane().add(daoMask1, java.awt.BorderLayout.CENTER);

        // Fixed initial size of 783 by 320 pixels, large enough for the two 362-pixel-wide columns
        // plus gaps.
        setBounds(0, 0, 783, 320);
    }

    /**
     * Closes without touching p_useDestOrigine, so the default origin choice stands.
     */
    private void daoMask1DaoEventCancel(DaoMaskEventCancel evt)
    {
        dispose();
    }

    private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt)
    {
        // With neither option selected, a warning is shown and the method returns without
        // disposing, so the dialog stays open. Because the load handler preselects optOrigine and
        // the button group keeps one button selected, this path is reached only if that
        // preselection did not happen.
        if ((!optOrigine.isSelected())&&(!optDestinazione.isSelected()))
        {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Seleziona una destinazione", 1, false, true);
            return;
        }
        // The choice is saved before dispose so the caller can still read it after the dialog has
        // closed.
        p_useDestOrigine = optOrigine.isSelected();
        dispose();
    }

    private void daoMask1DaoEventLoad(DaoMaskEventLoad evt)
    {
        String descOrig = "";
        String descDest = "";
        // Both entities share the subject code and differ only in the destination code; each
        // description is wrapped in an html element before going into its pane.
        switch (p_tipoCliFor)
        {
            case "C":
                BaEnClienteDestinazione enClDestDest 
                        = new BaEnClienteDestinazione(p_soggetto, p_codDestDestinazione);
                BaEnClienteDestinazione enClDestOrig
                        = new BaEnClienteDestinazione(p_soggetto, p_codDestOrigine);
                descDest = "<html>"+buildDescrizione(enClDestDest, "CLD")+"</hrml>";
                descOrig = "<html>"+buildDescrizione(enClDestOrig, "CLD")+"</hrml>";
                break;
            case "F":
                BaEnFornitoreDestinazione enFrDestDest 
                        =new BaEnFornitoreDestinazione(p_soggetto, p_codDestDestinazione);
                BaEnFornitoreDestinazione enFrDestOrig 
                        =new BaEnFornitoreDestinazione(p_soggetto, p_codDestOrigine);
                descDest = "<html>"+buildDescrizione(enFrDestDest, "FRD")+"</hrml>";
                descOrig = "<html>"+buildDescrizione(enFrDestOrig, "FRD")+"</hrml>";
                break;
        }
        txtDest.setText(descDest);
        txtOrigine.setText(descOrig);
        // Preselects the origin option, matching the initial true value of p_useDestOrigine.
        optOrigine.setSelected(true);
    }

    private void optDestinazioneActionPerformed(java.awt.event.ActionEvent evt) {
    }

    /**
     * Builds an HTML description of one destination, reading every column as prefix plus suffix.
     * With prefix "CLD" and code 3 the result looks like "Cod. 3<br>name<br>street<br>CAP - city -
     * province<br>nation name". When the entity does not exist, the method returns the placeholder
     * " - Nessuna destinazione diversa -" at once.
     */
    private String buildDescrizione(DaoEntity entity, String prefix)
    {
        String result = "";
        if (entity.Exists())
        {
            // A blank nation code skips the nation lookup, and an unknown code also leaves
            // descrNazione empty, so the last line of the description is blank in both cases.
            String codNaz = entity.GetFieldString(prefix+"_NAZIONE").trim();
            String descrNazione = "";
            if (codNaz.length()>0)
            {
                BaEnNazione enNaz = new BaEnNazione(codNaz);
                if (enNaz.Exists())
                    descrNazione = enNaz.GetFieldString("NA_NOME").trim();
            }
            // Address parts are concatenated as read; only the nation code and the nation name are
            // trimmed.
            result = 
                    "Cod. "+entity.GetFieldInteger(prefix+"_CODDES")
                    +"<br>"+entity.GetFieldString(prefix+"_NOME")+"<br>"+
                    entity.GetFieldString(prefix+"_INDIR")+"<br>"+
                    entity.GetFieldString(prefix+"_CAP")
                    +" - "+
                    entity.GetFieldString(prefix+"_CITTA")+" - "+
                    entity.GetFieldString(prefix+"_PROV")+"<br>"+
                    descrNazione;
        }
        else
            return " - Nessuna destinazione diversa -";
        return result;        
    }

    /**
     * True means the origin document's destination was chosen, false means the target document's
     * one.
     */
    public boolean useDestinazioneOrigine()
    {
        return p_useDestOrigine;
    }
    
    private javax.swing.ButtonGroup buttonGroup1;
    private it.dao.beans.DaoMask daoMask1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JScrollPane jScrollPane3;
    private javax.swing.JScrollPane jScrollPane4;
    private javax.swing.JRadioButton optDestinazione;
    private javax.swing.JRadioButton optOrigine;
    private javax.swing.JTextPane txtDest;
    private javax.swing.JTextPane txtOrigine;

}

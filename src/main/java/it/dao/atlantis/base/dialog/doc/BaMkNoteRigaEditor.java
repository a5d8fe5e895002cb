package it.dao.atlantis.base.dialog.doc;

import it.dao.beans.DaoEditArea;
import it.dao.beans.DaoMask;
import it.dao.beans.event.DaoMaskEventAfterOk;
import it.dao.beans.event.DaoMaskEventCancel;
import it.dao.frame.DaoModalInternalFrame;
import it.dao.util.DaoString;

import javax.swing.JScrollPane;

/**
 * Maschera di editing della descrizione articolo su righe documenti
 */
public class BaMkNoteRigaEditor extends DaoModalInternalFrame {

    /**
     * Versione della classe per autorizzare la serializzazione
     */
    public static final long serialVersionUID = 1L;
    /**
     * This becomes true only in the after-OK handler. Any other way of closing leaves it false.
     */
    private boolean p_confirmed = false;
    private DaoMask daoMask1;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private DaoEditArea txtDescArt;
    private DaoEditArea txtNoteRigaStp;

    /**
     * Costruttore della classe
     */
    public BaMkNoteRigaEditor() {
        initComponents();
        this.setModal(true);
        // The frame is sized to 70% of the desktop pane. The multiply comes before the divide
        // because 7 / 10 alone is 0 in integer math. Example: a 1000x800 pane gives 700x560.
        java.awt.Dimension containerSize = it.dao.util.DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().getSize();
        this.setSize(containerSize.width * 7 / 10, containerSize.height * 7 / 10);
        // Set location of the dialog window
        containerSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
        this.setBounds((containerSize.width - this.getWidth()) / 2, (containerSize.height - this.getHeight()) / 2, this.getWidth(), this.getHeight());
    }

    private void initComponents() {

        daoMask1 = new DaoMask();
        jScrollPane1 = new JScrollPane();
        txtDescArt = new DaoEditArea();
        jScrollPane2 = new JScrollPane();
        txtNoteRigaStp = new DaoEditArea();

        setResizable(true);
        // setResizable(true) together with the box layout lets the two text areas grow with the
        // frame.
        getContentPane().setLayout(new javax.swing.BoxLayout(getContentPane(), javax.swing.BoxLayout.LINE_AXIS));

        daoMask1.setContainerTitle("Editor");
        daoMask1.setFirstComponentFocus(txtDescArt);
        daoMask1.setShowTopBar(false);
        daoMask1.addDaoListener(new it.dao.beans.event.DaoMaskEventListener() {
            public void daoEventAfterSearch(it.dao.beans.event.DaoMaskEventAfterSearch evt) {
            }

            public void daoEventBeforeSearch(it.dao.beans.event.DaoMaskEventBeforeSearch evt) {
            }

            public void daoEventCancel(it.dao.beans.event.DaoMaskEventCancel evt) {
                daoMask1DaoEventCancel(evt);
            }

            public void daoEventLoad(it.dao.beans.event.DaoMaskEventLoad evt) {
            }

            public void daoEventAfterOk(it.dao.beans.event.DaoMaskEventAfterOk evt) {
                daoMask1DaoEventAfterOk(evt);
            }

            public void daoEventBeforeOk(it.dao.beans.event.DaoMaskEventBeforeOk evt) {
            }

            public void daoEventReady(it.dao.beans.event.DaoMaskEventReady evt) {
            }
        });
        // Two rows and any number of columns, so each scroll pane gets half of the mask height.
        daoMask1.getContentPane().setLayout(new java.awt.GridLayout(2, 0));

        // setAllCaps(false) keeps the description exactly as typed, mixed case included.
        txtDescArt.setAllCaps(false);
        txtDescArt.setDataType("TEXT");
        txtDescArt.setDbFieldName("TEXT");
        txtDescArt.setPlaceHolder("Descrizione articolo");
        jScrollPane1.setViewportView(txtDescArt);

        daoMask1.getContentPane().add(jScrollPane1);

        txtNoteRigaStp.setColumns(20);
        txtNoteRigaStp.setPlaceHolder("Note di riga stampate");
        txtNoteRigaStp.setRows(5);
        jScrollPane2.setViewportView(txtNoteRigaStp);

        daoMask1.getContentPane().add(jScrollPane2);

        getContentPane().add(daoMask1);
    }

    /**
     * Set before dispose so the caller can read getConfirmed once the frame has closed.
     */
    private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {
        p_confirmed = true;
        this.dispose();
    }

    private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {
        p_confirmed = false;
        this.dispose();
    }

    /**
     * Legge la descrizione che va nella bolla
     * @return descrizione
     */
    public String getDescrArt() {
        // The text can be read whether or not the user confirmed. Callers should check
        // getConfirmed first.
        return DaoString.getNotNullString(txtDescArt.getText());
    }

    /**
     * Imposta la descrizione che va in bolla
     * @param descrArt descrizione articolo
     */
    public void setDescrArt(String descrArt) {
        txtDescArt.setText(descrArt);
    }

    /**
     * Legge le note di riga stampate
     * @return note di riga
     */
    public String getNoteStampate() {
        return DaoString.getNotNullString(txtNoteRigaStp.getText());
    }

    /**
     * Imposta le note di riga stampate
     * @param noteRigaStp note di riga
     */
    public void setNoteStampate(String noteRigaStp) {
        txtNoteRigaStp.setText(noteRigaStp);
    }

    /**
     * Legge se è stato premuto il pulsante di conferma
     * @return vero/falso
     */
    public boolean getConfirmed() {
        return p_confirmed;
    }
}

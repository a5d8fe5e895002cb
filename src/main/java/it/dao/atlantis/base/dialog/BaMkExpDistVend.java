/*
 * Exports the sales distinte that match an esercizio, a range of distinta numbers, a presentation
 * state and an optional tipo merce as fixed-width text. On OK, export runs one joined query over
 * distinta headers, their registrations, prima nota headers and lines. It writes one E record per
 * VAT line to a temporary distinta file and one record per distinct soggetto to a temporary
 * anagrafiche file. Only when the loop ends with okDist set are the matching distinte marked
 * presented and the temporary files copied to the two files chosen in save dialogs. The optional
 * stato and tipo merce fragments are built once and reused, in the same order, by the select and
 * the update, so their placeholder numbering must stay aligned.
 */
package it.dao.atlantis.base.dialog;

import it.dao.atlantis.Main;
import it.dao.atlantis.base.data.entity.BaEnSoggetto;
import it.dao.atlantis.base.util.PrimanotaInfo;
import it.dao.atlantis.util.App;
import it.dao.atlantis.util.UtSingletonObjectProvider;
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
import it.dao.data.DaoQuery;
import it.dao.frame.DaoModalInternalFrame;
import it.dao.util.DaoMath;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Maschera di export delle distinte tra le vendite
 * Crea il file delle distinte (fattrasf.txt) e quello delle anagrafiche (pariva.txt) a formato fisso
 */
public class BaMkExpDistVend extends DaoModalInternalFrame {

    /**
     * initComponents must run first because it creates daoMask1 and the edits that the load, OK
     * and cancel handlers read.
     */
    public BaMkExpDistVend() {
        initComponents();
        setModal(true);
    }
    /**
     * Presentation state filter: the value T adds no condition, while N or S adds DVT_PRES=? to
     * both the select and the update.
     */
    private DaoCombobox daoCombobox1;
    /**
     * Esercizio code, bound as parameter 3 of the select and the update, and as ES_CODICE when
     * reading the end date used as competenza.
     */
    private DaoEdit daoEdit1;
    /**
     * Lower bound of the distinta number range, bound as an INTEGER to parameter 4 of the select
     * and the update.
     */
    private DaoEdit daoEdit2;
    /**
     * Upper bound of the range, parameter 5; together with the load default of 1, its default of
     * 999999 selects every number up to that value.
     */
    private DaoEdit daoEdit3;
    /**
     * Optional tipo merce code of at most three characters; an empty value leaves out the
     * DVT_TIPMERCE condition.
     */
    private DaoEdit daoEdit8;
    private DaoLabel daoLabel1;
    private DaoLabel daoLabel3;
    private DaoMask daoMask1;
    /**
     * One save chooser used twice in a row, first for the distinta file and then for the
     * anagrafiche file, with the title and suggested name reset before each dialog.
     */
    private JFileChooser jFileChooser1;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel9;

    /**
     * Creates the widgets, sets the mask captions and required fields, wires the mask events and
     * lays out one row per filter. The load handler reads the field map entry ESERCIZIO, which is
     * the DbFieldName given to daoEdit1.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {
        jFileChooser1 = new JFileChooser();
        daoMask1 = new DaoMask();
        jLabel1 = new JLabel();
        daoEdit1 = new DaoEdit();
        jLabel2 = new JLabel();
        daoEdit2 = new DaoEdit();
        daoLabel1 = new DaoLabel();
        jLabel3 = new JLabel();
        daoEdit3 = new DaoEdit();
        jLabel4 = new JLabel();
        daoCombobox1 = new DaoCombobox();
        jLabel9 = new JLabel();
        daoEdit8 = new DaoEdit();
        daoLabel3 = new DaoLabel();

        jFileChooser1.setDialogType(javax.swing.JFileChooser.SAVE_DIALOG);

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setResizable(false);

        daoMask1.setCaptionCancel("Esci");
        daoMask1.setCaptionOk("Crea disco");
        daoMask1.setContainerTitle("Export Distinte Monofase");
        daoMask1.setFirstComponentFocus(daoEdit1);
        // Of the seven mask events only cancel, load and after-OK do any work; the search,
        // before-OK and ready handlers are empty.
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
                daoMask1DaoEventAfterOk(evt);
            }

            public void daoEventBeforeOk(DaoMaskEventBeforeOk evt) {
            }

            public void daoEventReady(DaoMaskEventReady evt) {
            }
        });

        jLabel1.setText("Esercizio");

        daoEdit1.setDataType("TEXT");
        daoEdit1.setDbFieldName("ESERCIZIO");
        daoEdit1.setIdSearch("ESERCIZI");
        daoEdit1.setLinkComponent(new DaoLabel[] {daoLabel1});
        daoEdit1.setLinkQueryId("ESERCIZI_DEC");
        daoEdit1.setObligatory(true);
        daoEdit1.setObligatoryMessage("Impostare l'esercizio");

        jLabel2.setText("Da n° distinta");

        daoEdit2.setDataType("NUMERIC");
        daoEdit2.setDbFieldName("NUM_INI");
        daoEdit2.setKeyMaskType("NUMERIC_INT");
        daoEdit2.setObligatory(true);
        daoEdit2.setObligatoryMessage("Impostare la distinta iniziale");

        jLabel3.setText("A n° distinta");

        daoEdit3.setDataType("NUMERIC");
        daoEdit3.setDbFieldName("NUM_FIN");
        daoEdit3.setKeyMaskType("NUMERIC_INT");
        daoEdit3.setObligatory(true);
        daoEdit3.setObligatoryMessage("Impostare la distinta finale");

        jLabel4.setText("Stato Presentaz.");

        daoCombobox1.setDataType("TEXT");
        daoCombobox1.setDbFieldName("STATO");
        // The displayed labels map by position onto the stored values, so TUTTE is T, DA
        // PRESENTARE is N and PRESENTATE is S; export compares against these codes.
        daoCombobox1.setListData(new String [] {"TUTTE", "DA PRESENTARE", "PRESENTATE"});
        daoCombobox1.setListValue(new String [] {"T", "N", "S"});

        jLabel9.setText("Tipo Merce");

        daoEdit8.setDataType("TEXT");
        daoEdit8.setDbFieldName("TIPO_MERCE");
        daoEdit8.setIdSearch("TIPI_MERCE_VEND");
        daoEdit8.setLinkComponent(new DaoLabel[] {daoLabel3});
        daoEdit8.setLinkQueryId("TIPI_MERCE_VEND_DEC");
        daoEdit8.setMaxLength(3);
        daoEdit8.setMaxLengthFromDb(false);

        org.jdesktop.layout.GroupLayout daoMask1Layout = new org.jdesktop.layout.GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        daoMask1Layout.setHorizontalGroup(
            daoMask1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .add(daoMask1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(daoMask1Layout.createSequentialGroup()
                        .add(jLabel1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 110, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(daoEdit1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 70, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(daoLabel1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 335, Short.MAX_VALUE))
                    .add(daoMask1Layout.createSequentialGroup()
                        .add(jLabel2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 110, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(daoEdit2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 70, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                    .add(daoMask1Layout.createSequentialGroup()
                        .add(jLabel3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 110, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(daoEdit3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 70, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                    .add(daoMask1Layout.createSequentialGroup()
                        .add(jLabel9, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 110, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(daoEdit8, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 70, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(daoLabel3, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 343, Short.MAX_VALUE))
                    .add(daoMask1Layout.createSequentialGroup()
                        .add(jLabel4, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 110, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(daoCombobox1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 208, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        daoMask1Layout.setVerticalGroup(
            daoMask1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .add(daoMask1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel1)
                    .add(daoEdit1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(daoLabel1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 17, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(daoMask1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel2)
                    .add(daoEdit2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(daoMask1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel3)
                    .add(daoEdit3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(daoMask1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel9)
                    .add(daoEdit8, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(daoLabel3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 17, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(daoMask1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(daoCombobox1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel4))
                .add(34, 34, 34))
        );

        getContentPane().add(daoMask1, java.awt.BorderLayout.CENTER);

        setSize(new java.awt.Dimension(579, 258));
    }// </editor-fold>//GEN-END:initComponents

    /**
     * The whole export runs inside this handler, so the save dialogs, the queries and the file
     * copies all finish before it returns.
     */
    private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {

        // Effettua l'export
        export();
    }

    /**
     * An empty ESERCIZIO entry marks a mask that has no values yet. The field map is then replaced
     * with an empty table before the defaults are set: the main frame's current esercizio, the
     * range 1 to 999999, no tipo merce and state T.
     */
    private void daoMask1DaoEventLoad(DaoMaskEventLoad evt) {
        // Se e' la prima volta popola con valori di default
        if (daoMask1.getFieldValue().get("ESERCIZIO").equals("")) {

            daoMask1.setFieldValue(new Hashtable<String, Object>());
            Main mn = (Main) daoMask1.getMainFrame();

            daoEdit1.setValue(mn.getEsercizio());
            daoEdit2.setValue(new Integer(1));
            daoEdit3.setValue(new Integer(999999));
            daoEdit8.setValue("");
            daoCombobox1.setValue("T");
        }
    }

    /**
     * Exit only disposes the frame; because DISPOSE_ON_CLOSE is set, the window close button has
     * the same effect.
     */
    private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {
        dispose();
    }

    /**
     * Effettua l'export da database al disco dei file contenenti la distinta e le anagrafiche
     * Secondo un formato rigido testo nei file scelti dall'utente
     */
    private void export() {
        // presenta and merce hold the optional WHERE fragments. They stay empty when the state is
        // T or no tipo merce is given, and they are appended to both the select and the later
        // update.
        String presenta = "";
        String merce = "";

        if (!daoCombobox1.getValue().equals("T")) {
            presenta = "AND DVT_PRES=? ";
        }
        if (!daoEdit8.getValue().equals("")) {
            merce = "AND DVT_TIPMERCE=? ";
        }

        StringBuilder sb = new StringBuilder();
        sb.append("SELECT ");
        sb.append("DVT_FILTER,DVT_ESERCIZIO,DVT_NUMDIST,DVT_DTINI,DVT_DTFIN, ");
        sb.append("DVT_DTPRES,DVT_TIPMERCE,DVC_NUMREG,DVC_DATREG,PNT_NUMDOC,");
        sb.append("PNT_SERIEDOC,PNT_DATDOC, PNT_VALUTA,PNT_TOTDOC,PNC_CODIVA,");
        sb.append("PNC_IMPON,PNC_IMPDAR,PNC_IMPAVE, PNC_TIPMERCE,AZ_NOME, ");
        sb.append("AZ_INDIR,AZ_CAP,AZ_CITTA, AZ_PROV,AZ_STATO,AZ_COE, ");
        sb.append("AZ_TELEFONO,AZ_FAX,VA_NOME,CI_PERC, CI_FLGMONOFISSO,TM_DESCR, ");
        sb.append("TM_EXPESENZ ");
        sb.append("FROM DIST_VEND_T ");
        sb.append("INNER JOIN DIST_VEND_C ON DVT_FILTER = DVC_FILTER AND DVT_ESERCIZIO = DVC_ESERCIZIO AND DVT_NUMDIST = DVC_NUMDIST ");
        sb.append("INNER JOIN PRI_NOTA_T ON DVC_FILTER = PNT_FILTER AND DVC_ESERCIZIO = PNT_ESERCIZIO AND DVC_NUMREG = PNT_NUMREG AND DVC_DATREG = PNT_DATREG ");
        sb.append("INNER JOIN PRI_NOTA_C ON PNT_FILTER = PNC_FILTER AND PNT_ESERCIZIO = PNC_ESERCIZIO AND PNT_NUMREG = PNC_NUMREG AND PNT_DATREG = PNC_DATREG ");
        sb.append("INNER JOIN AZIENDE ON DVT_FILTER = AZ_CODICE ");
        sb.append("INNER JOIN VALUTE ON PNT_FILTER = VA_FILTER AND PNT_VALUTA = VA_CODICE ");
        sb.append("LEFT OUTER JOIN COD_IVA ON PNC_FILTER = CI_FILTER AND PNC_CODIVA = CI_CODICE ");
        sb.append("INNER JOIN TIPI_MERCE ON DVT_FILTER=TM_FILTER AND DVT_TIPMERCE=TM_CODICE ");
        sb.append("WHERE ");
        // Both bounds are the same setup filter, so only the current company's distinte are
        // selected, although the loop still handles a change of company.
        sb.append("DVT_FILTER BETWEEN ? AND ? AND ");
        sb.append("DVT_ESERCIZIO = ? AND ");
        sb.append("DVT_NUMDIST BETWEEN ? AND ? AND ");
        // PNC_CODIVA<>'' keeps only prima nota lines that carry a VAT code; the optional fragments
        // follow in the fixed order stato, then tipo merce.
        sb.append("PNC_CODIVA<>'' " + presenta + " " + merce + " ");
        sb.append("ORDER BY ");
        // Ordering by distinta, then by document date, number and series, then by PNC_RIGA keeps
        // all lines of one invoice consecutive, which the per-invoice row counter further down
        // depends on.
        sb.append("DVT_FILTER,DVT_ESERCIZIO,DVT_NUMDIST,PNT_DATDOC,PNT_NUMDOC,PNT_SERIEDOC,PNC_RIGA");


        // Only the fixed filter fragments are concatenated into the text; every user value goes
        // through the numbered parameters.
        DaoQuery dq = new DaoQuery(daoMask1.getConnection(), sb.toString());

        int idx = 0;
        // Parameters 1 to 5 are fixed. Stato, when present, takes 6, and tipo merce takes the next
        // free index, 6 or 7, matching the order of the fragments in the SQL text.
        dq.addParameter(1, daoMask1.getSetupFilter());
        dq.addParameter(2, daoMask1.getSetupFilter());
        dq.addParameter(3, (String) daoEdit1.getValue());
        dq.addParameter(4, daoEdit2.getValue(), Types.INTEGER);
        dq.addParameter(5, daoEdit3.getValue(), Types.INTEGER);

        idx = 5;
        if (!daoCombobox1.getValue().equals("T")) {
            idx++;
            dq.addParameter(idx, daoCombobox1.getValue(), Types.CHAR);
        }
        if (!daoEdit8.getValue().equals("")) {
            idx++;
            dq.addParameter(idx, daoEdit8.getValue(), Types.VARCHAR);
        }

        ResultSet rs = dq.executeQuery();

        // A null result set skips the export without any message, and the query is still closed at
        // the end of the method.
        if (rs != null) {
            jFileChooser1.setDialogTitle("Salvataggio distinta...");
            jFileChooser1.setSelectedFile(new File("fattrasf.txt"));
            if (jFileChooser1.showSaveDialog(daoMask1.getMainFrame()) == JFileChooser.APPROVE_OPTION) {

                File fileDist = jFileChooser1.getSelectedFile();
                jFileChooser1.setDialogTitle("Salvataggio anagrafiche...");
                jFileChooser1.setSelectedFile(new File("pariva.txt"));
                if (jFileChooser1.showSaveDialog(daoMask1.getMainFrame()) == JFileChooser.APPROVE_OPTION) {
                    File fileAnag = jFileChooser1.getSelectedFile();
                    // append starts true and becomes false only when the distinta file already
                    // exists and the user picks the first option; closing the option dialog
                    // returns -1 and so keeps appending. The same flag also applies to the
                    // anagrafiche file, even when only that file exists.
                    boolean append = true;
                    if (fileDist.exists()) {
                        String[] options = new String[2];
                        options[0] = new String("Cancella vecchio file e scrivi nuovo");
                        options[1] = new String("Aggiungi fatture a file selezionato");
                        int res = JOptionPane.showOptionDialog(
                                DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(),
                                "File distinta già presente nella cartella",
                                "Attenzione",
                                JOptionPane.YES_NO_OPTION,
                                JOptionPane.QUESTION_MESSAGE,
                                null,
                                options,
                                null);
                        if (res == 0) {
                            append = false;
                        }
                    }

                    // Competenza is the four-digit year of the esercizio end date ES_DTFIN; when
                    // no ESERCIZI row matches, nothing is written and an error message is shown
                    // instead.
                    String competenza = "";
                    DaoQuery compet = new DaoQuery(daoMask1.getConnection(), "SELECT ES_DTFIN FROM ESERCIZI WHERE ES_CODICE=? AND ES_FILTER = ? ");
                    compet.addParameter(1, daoEdit1.getValue(), Types.VARCHAR);
                    compet.addParameter(2, daoMask1.getSetupFilter(), Types.VARCHAR);
                    Object[] com = compet.getRow();
                    if (com != null) {
                        Date dtFin = (Date) com[0];
                        competenza = new SimpleDateFormat("yyyy").format(dtFin);

                        Main mn = (Main) daoMask1.getMainFrame();
                        String oldAzienda = "";

                        // The starting value "*" can never equal a reference that begins with an
                        // eight-digit date, so the first row always resets the invoice row
                        // counter.
                        String oldRifDoc = "*";
                        String curRifDoc = "";
                        // Fallback compilante taken from the fixed-codes entity; it is replaced
                        // per company when the COD_FISSI row is found and its code matches the
                        // pattern.
                        String compilante = DaoString.getNotNullString(UtSingletonObjectProvider.getEnFissi().GetField("FS_COMPILANTE"));
                        String coe = "";
                        int nRigaFatt = 0;
                        boolean okDist = false;

                        // Soggetto codes already written to the anagrafiche file, so each code
                        // appears at most once per export.
                        Vector<String> listaSogg = new Vector<String>();


                        try {
                            // Records go to temporary files first, so the user's files are touched
                            // only after the whole loop has run and the distinte have been
                            // updated; deleteOnExit removes the temporary files when the JVM ends.
                            File tmpAnag = File.createTempFile("anagvend", null);
                            tmpAnag.deleteOnExit();
                            File tmpDist = File.createTempFile("distvend", null);
                            tmpDist.deleteOnExit();

                            Pattern pattern;
                            Matcher matcher;

                            boolean error = false;

                            try {
                                // The try-with-resources closes and flushes both writers before
                                // the update and the copies below, so the copies read complete
                                // temporary files.
                                try (BufferedWriter bufDist = new BufferedWriter(new FileWriter(tmpDist));
                                        BufferedWriter bufAna = new BufferedWriter(new FileWriter(tmpAnag))) {

                                    while (rs.next()) {

                                        // The company codes are reloaded only when DVT_FILTER
                                        // changes; because rows are ordered by DVT_FILTER first,
                                        // each company is handled once.
                                        if (!oldAzienda.equals(rs.getString("DVT_FILTER"))) {
                                            oldAzienda = rs.getString("DVT_FILTER");

                                            // Ricavo il codice del compilante
                                            DaoQuery az = new DaoQuery(daoMask1.getConnection(), "SELECT FS_COMPILANTE FROM COD_FISSI WHERE FS_FILTER=? ");
                                            az.addParameter(1, oldAzienda);
                                            Object[] tmpFissi = az.getRow();
                                            if (tmpFissi != null) {
                                                String comp = DaoString.getNotNullString(tmpFissi[0]);
                                                // The pattern takes four or five digits, optionally
                                                // preceded by SM in either case, and keeps only the
                                                // digits. For example, SM1234 gives 1234, which is
                                                // later left-padded to 01234. A value without such
                                                // digits sets error, and the loop stops at the check
                                                // below.
                                                pattern = Pattern.compile("(?i)(sm)?(\\d{4,5})");
                                                matcher = pattern.matcher(comp);
                                                if (matcher.find()) {
                                                    compilante = matcher.group(2);
                                                } else {
                                                    error = true;
                                                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Codice compilante non definito.", 2, false, true);
                                                }
                                            }
                                            // If COD_FISSI has no row for the company, compilante
                                            // keeps its previous value and no error is raised.
                                            az.close();

                                            // Ricavo il codice operatore azienda
                                            az = new DaoQuery(daoMask1.getConnection(), "SELECT AZ_COE FROM AZIENDE WHERE AZ_CODICE=? ");
                                            az.addParameter(1, oldAzienda);
                                            Object[] tmpAz = az.getRow();
                                            // Same extraction for the operator code AZ_COE; a
                                            // missing AZIENDE row leaves coe at its previous
                                            // value.
                                            if (tmpAz != null) {
                                                String coeDitta = DaoString.getNotNullString(tmpAz[0]);
                                                pattern = Pattern.compile("(?i)(sm)?(\\d{4,5})");
                                                matcher = pattern.matcher(coeDitta);
                                                if (matcher.find()) {
                                                    coe = matcher.group(2);
                                                } else {
                                                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Codice operatore ditta non definito.", 2, false, true);
                                                    error = true;

                                                }
                                            }
                                            az.close();
                                        }

                                        // A missing presentation date stops the loop. okDist is
                                        // cleared, so rows already written are not copied and
                                        // the update does not run.
                                        if (rs.getDate("DVT_DTPRES") == null) {
                                            Integer nd = (Integer) DaoNumeric.getNotNullNumber(rs.getInt("DVT_NUMDIST"), 0);
                                            DaoSingletonObjectProvider.getJMainFrame().showMessage("Data presentazione non impostata su distinta n. :" +
                                                    nd.toString() + " Impossibile procedere.",
                                                    2, false, true);
                                            okDist = false;
                                            break;
                                        }

                                        // Leggo la partita iva cliente
                                        String codSoggetto = PrimanotaInfo.getSoggettoCodice(daoMask1.getConnection(), oldAzienda, rs.getString("DVT_ESERCIZIO"), rs.getLong("DVC_NUMREG"), rs.getDate("DVC_DATREG"));
                                        BaEnSoggetto enSogg = App.Soggetto(codSoggetto);
                                        String soggPiva = (String) enSogg.GetField("SO_PIVACOE", "");
                                        String soggRs = (String) enSogg.GetField("SO_RAGSOC", "");
                                        String soggNaz = ((String) enSogg.GetField("SO_NAZIONE", "")).trim();
                                        if (soggPiva.trim().equals("")) {
                                            DaoSingletonObjectProvider.getJMainFrame().showMessage("Partiva iva non presente per: " + soggRs, 1, false, true);
                                        }
                                        // Verifico se è estero
                                        String itaEst = "I";
                                        String isoNaz = ((String) App.Nazione(soggNaz).GetField("NA_ISO", "IT")).trim();
                                        if (!soggNaz.equals("")) {
                                            if (!(isoNaz.equals("IT") || isoNaz.equals("ITA") || isoNaz.equals("RSM") || isoNaz.equals("SMR"))) {
                                                itaEst = "E";
                                            }
                                        }

                                        // The error flag is checked only after the soggetto
                                        // lookups, so a company whose compilante or operator code
                                        // could not be read stops the loop before any record of
                                        // that company is written.
                                        if (error) {
                                            break;
                                        }

                                        // Tipo record
                                        bufDist.write("E");
                                        // Tipo prestazione
                                        bufDist.write(itaEst);
                                        // Compilante
                                        bufDist.write(DaoString.padl(compilante, 5, '0'));
                                        // Protocollo distinta, 01
                                        bufDist.write("01");

                                        // Data presentazione
                                        String dtPres = new SimpleDateFormat("yyyyMMdd").format(rs.getDate("DVT_DTPRES"));
                                        // The record opens with type E, prestazione, compilante in
                                        // 5 digits and protocol 01, then this yyyyMMdd
                                        // presentation date, the four-digit competenza, the
                                        // operator code and the distinta number, each of the last
                                        // two zero-padded to 5; for example, distinta 42 is
                                        // written as 00042.
                                        bufDist.write(dtPres);
                                        // Competenza
                                        bufDist.write(competenza);
                                        // Coe
                                        bufDist.write(DaoString.padl(coe, 5, '0'));
                                        // Numero distinta
                                        bufDist.write(DaoString.padl("" + rs.getInt("DVT_NUMDIST"), 5, '0'));

                                        // TESTA FATTURA
                                        // Codice tributario della merce di testata
                                        String merce_testa = getCodiceTributario(daoMask1.getConnection(), oldAzienda, rs.getString("DVT_TIPMERCE"));
                                        // Codes from getCodiceTributario are written without
                                        // padding, so the width of this field, and of the line's
                                        // own code further on, follows the stored TM_CODTRIB
                                        // value.
                                        bufDist.write(merce_testa + " ".substring(0, 0));
                                        // Data fatturato
                                        String dtFatt = new SimpleDateFormat("yyyyMMdd").format(rs.getDate("PNT_DATDOC"));
                                        bufDist.write(dtFatt);
                                        // Numero fatturato
                                        String nFatt = rs.getString("PNT_NUMDOC").trim();
                                        // A series that is blank after trimming adds nothing,
                                        // while a non-blank series is appended untrimmed after a
                                        // slash.
                                        if (!rs.getString("PNT_SERIEDOC").trim().equals("")) {
                                            nFatt += "/" + rs.getString("PNT_SERIEDOC");
                                        }
                                        // Number 123 with series A gives 123/A, right-padded with
                                        // blanks to 12. The fields after it are the ISO nation
                                        // code in 3, blank province and CAP of 3 and 6, partita
                                        // IVA in 15 and ragione sociale in 40 characters.
                                        bufDist.write(DaoString.padr(nFatt, 12, ' '));
                                        // Codice nazione
                                        bufDist.write(DaoString.padr(isoNaz, 3, ' '));
                                        // Nazione prov
                                        bufDist.write(DaoString.padr("", 3, ' '));
                                        // Cap
                                        bufDist.write(DaoString.padr("", 6, ' '));
                                        // Partita iva
                                        bufDist.write(DaoString.padr(soggPiva, 15, ' '));
                                        // Ragione sociale
                                        bufDist.write(DaoString.padr(soggRs, 40, ' '));

                                        // RIGHE FATTURA
                                        // Riferimento fatturato
                                        curRifDoc = dtFatt + nFatt + soggPiva;

                                        // An invoice is identified by document date, number with
                                        // series and the soggetto's partita IVA.
                                        if (!curRifDoc.equals(oldRifDoc)) {
                                            oldRifDoc = curRifDoc;
                                            // A new reference restarts the counter, so the lines
                                            // of one invoice are numbered 01, 02 and so on in
                                            // PNC_RIGA order.
                                            nRigaFatt = 0;
                                        }

                                        // Numero riga fatturato
                                        bufDist.write(DaoString.padl("" + (++nRigaFatt), 2, '0'));
                                        // Codice tributario
                                        String merce_corpo = getCodiceTributario(daoMask1.getConnection(), oldAzienda, rs.getString("PNC_TIPMERCE"));
                                        bufDist.write(merce_corpo + " ".substring(0, 0));
                                        // Imponibile
                                        Double impo = DaoMath.round(DaoNumeric.toDouble(rs.getDouble("PNC_IMPON")) * 100, 0);
                                        // Amounts become whole cents: an imponibile of 1234.5
                                        // gives 123450, written as 000000123450 in 12 digits. A
                                        // NULL column reads as 0 through getDouble.
                                        bufDist.write(DaoString.padl("" + impo.longValue(), 12, '0'));

                                        // Aliquota
                                        Double aliq = DaoMath.round(DaoNumeric.toDouble(rs.getDouble("CI_PERC")) * 100, 0);
                                        // The rate is also scaled by 100, into 5 digits: 22 gives
                                        // 2200, written as 02200. The outer join on COD_IVA can
                                        // leave CI_PERC NULL, which reads as 0 and writes 00000.
                                        bufDist.write(DaoString.padl("" + aliq.longValue(), 5, '0'));

                                        // Imposta
                                        Double imposta = DaoMath.round((DaoNumeric.toDouble(rs.getDouble("PNC_IMPAVE")) - DaoNumeric.toDouble(rs.getDouble("PNC_IMPDAR"))) * 100, 0);
                                        // The tax is the avere minus the dare of the VAT line, in
                                        // cents: avere 271.59 and dare 0 give 27159, written in 12
                                        // digits. Zero fillers of 12, 12 and 8 follow.
                                        bufDist.write(DaoString.padl("" + imposta.longValue(), 12, '0'));

                                        // Benefic. pescatori
                                        bufDist.write(DaoString.padl("", 12, '0'));

                                        // Benefic. zucchero
                                        bufDist.write(DaoString.padl("", 12, '0'));

                                        // Data inizio/fine DAF
                                        bufDist.write("00000000");


                                        // A capo
                                        bufDist.write((char) 13);
                                        // Each record ends with CR LF written as two separate
                                        // characters, independent of the platform line separator.
                                        bufDist.write((char) 10);

                                        // Ricavo riferimento soggetto per esportazione anagrafiche
                                        codSoggetto = PrimanotaInfo.getSoggettoCodice(daoMask1.getConnection(), oldAzienda, (String) daoEdit1.getValue(), rs.getLong("DVC_NUMREG"), rs.getDate("DVC_DATREG"));
                                        // The soggetto is looked up again with the esercizio from
                                        // the mask, which equals the row's DVT_ESERCIZIO because
                                        // the query filters on it.
                                        if (!listaSogg.contains(codSoggetto)) {
                                            listaSogg.add(codSoggetto);
                                            DaoQuery sogg = new DaoQuery(daoMask1.getConnection(), "SELECT SO_PIVACOE,SO_RAGSOC,SO_RAGSOC2,SO_INDIR,SO_CAP,SO_CITTA,SO_PROV FROM SOGGETTI WHERE SO_FILTER=? AND SO_CODICE=? ");
                                            sogg.addParameter(1, oldAzienda);
                                            sogg.addParameter(2, codSoggetto);
                                            Object[] soggetto = sogg.getRow();
                                            if (soggetto != null) {

                                                // Null columns become strings before the padded
                                                // writes below.
                                                for (int ii = 0; ii < soggetto.length; ii++) {
                                                    soggetto[ii] = DaoString.getNotNullString(soggetto[ii]);
                                                }
                                                // Anagrafiche record layout: 000, the partita IVA
                                                // right-filled with zeros to 11, the two ragione
                                                // sociale parts joined by a space and trimmed in 35,
                                                // then address 35, CAP 5, city 35 and province 2.
                                                // For example, a partita IVA of 1234567 becomes
                                                // 12345670000.
                                                bufAna.write("000");
                                                bufAna.write(DaoString.padr(DaoString.getNotNullString(soggetto[0]), 11, '0'));
                                                bufAna.write(DaoString.padr((DaoString.getNotNullString(soggetto[1]).trim() + " " + DaoString.getNotNullString(soggetto[2])).trim(), 35, ' '));
                                                bufAna.write(DaoString.padr(DaoString.getNotNullString(soggetto[3]), 35, ' '));
                                                bufAna.write(DaoString.padr(DaoString.getNotNullString(soggetto[4]), 5, ' '));
                                                bufAna.write(DaoString.padr(DaoString.getNotNullString(soggetto[5]), 35, ' '));
                                                bufAna.write(DaoString.padr(DaoString.getNotNullString(soggetto[6]), 2, ' '));
                                                // A capo
                                                bufAna.write((char) 13);
                                                bufAna.write((char) 10);
                                            }
                                            // A soggetto without a SOGGETTI row stays in
                                            // listaSogg, so it is not queried again and gets no
                                            // anagrafiche record.
                                            sogg.close();
                                        }
                                        // Set after every written row, so okDist is true whenever
                                        // at least one record was written and the missing-date
                                        // check did not end the loop.
                                        okDist = true;
                                    }
                                }
                                // The update covers the company, esercizio and number range, with
                                // the same stato and tipo merce filters as the query, so only
                                // distinte matching the selection are marked presented.
                                if (okDist) {
                                    // Aggiorno lo stato
                                    DaoQuery upd = new DaoQuery(daoMask1.getConnection(), "UPDATE DIST_VEND_T " +
                                            "SET DVT_PRES='S' " +
                                            "WHERE " +
                                            "DVT_FILTER BETWEEN ? AND ? AND " +
                                            "DVT_ESERCIZIO=? AND " +
                                            "DVT_NUMDIST BETWEEN ? AND ? " + presenta + merce);
                                    // The update repeats the select's parameter numbering exactly,
                                    // including the optional 6 and 7, because the same fragments
                                    // were appended in the same order.
                                    upd.addParameter(1, daoMask1.getSetupFilter());
                                    upd.addParameter(2, daoMask1.getSetupFilter());
                                    upd.addParameter(3, (String) daoEdit1.getValue());
                                    upd.addParameter(4, daoEdit2.getValue(), Types.INTEGER);
                                    upd.addParameter(5, daoEdit3.getValue(), Types.INTEGER);
                                    idx = 5;
                                    if (!daoCombobox1.getValue().equals("T")) {
                                        idx++;
                                        upd.addParameter(idx, daoCombobox1.getValue(), Types.CHAR);
                                    }
                                    if (!daoEdit8.getValue().equals("")) {
                                        idx++;
                                        upd.addParameter(idx, daoEdit8.getValue(), Types.VARCHAR);
                                    }
                                    // Aggiorno le distinte dell'intervallo di numeri selezionato che rispettano i filtri
                                    upd.executeUpdate();

                                    // The copies run after the update. With append false the
                                    // chosen files are overwritten; otherwise the new records go
                                    // after the existing content.
                                    copyFile(tmpDist, fileDist, append);
                                    copyFile(tmpAnag, fileAnag, append);

                                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Procedura terminata.", 3, false, true);
                                } else {
                                    // When nothing was written, neither the update nor the copies
                                    // run, and the temporary files are left for deleteOnExit.
                                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Nessun dato elaborato", 3, false, true);
                                }
                            } catch (final Exception e1) {
                                // Standard error is redirected to err.tmp in the working directory
                                // for the rest of the run, so the stack trace lands there; the
                                // message is then shown later through invokeLater.
                                System.setErr(new PrintStream("err.tmp"));
                                e1.printStackTrace();
                                SwingUtilities.invokeLater(new Runnable() {
                                    public void run() {
                                        DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + e1.getMessage(),
                                                2, false, true);

                                    }
                                });
                            }
                        } catch (Exception e1) {
                            // This outer handler catches failures while creating the temporary
                            // files, which happens before any writer opens.
                            DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + e1.getMessage(),
                                    2, false, true);
                        }

                    } else {
                        DaoSingletonObjectProvider.getJMainFrame().showMessage("Competenza non determinata!",
                                2, false, true);
                    }
                }
            }
        }
        // Every path that reaches here closes the main query, including a cancelled save dialog or
        // a missing competenza.
        dq.close();
    }

    // Copia un file da sorgente a destinazione
    private void copyFile(File in, File out, boolean append) throws Exception {
        // Copies in 1024-byte blocks until read returns -1. With append true, FileOutputStream
        // writes after any existing content and creates the file if it is missing; exceptions
        // propagate to export's handler.
        FileInputStream fis = new FileInputStream(in);
        FileOutputStream fos = new FileOutputStream(out, append);
        byte[] buf = new byte[1024];
        int i;
        while ((i = fis.read(buf)) != -1) {
            fos.write(buf, 0, i);
        }
        fis.close();
        fos.close();
    }

    //Ricava il codice tributario della merce legato al codice merce passato
    private String getCodiceTributario(Connection connection, String azienda, String tipomerce) {
        // Returns an empty string when TIPI_MERCE has no row for the company and code; the stored
        // value is neither padded nor trimmed.
        String result = "";
        DaoQuery dq = new DaoQuery(connection, "SELECT TM_CODTRIB FROM TIPI_MERCE WHERE TM_FILTER=? AND TM_CODICE=? ");
        dq.addParameter(1, azienda);
        dq.addParameter(2, tipomerce);
        Object[] row = dq.getRow();
        if (row != null) {
            result = (String) row[0];
        }
        return result;
    }
}

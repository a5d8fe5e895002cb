/*
 * Exports a range of monophase distinte for the chosen esercizio into two fixed-width text files:
 * one line per invoice row, and one line per distinct subject. The mask collects the esercizio,
 * the number range and the presentation state. On OK, export runs one joined query and asks for
 * both destination files. It writes both exports to temporary files. Only when at least one row
 * was written does it mark the distinte as presented and copy the temporaries to the chosen files.
 * Company codes are reloaded when DMT_FILTER changes and row numbering restarts when the invoice
 * key changes, so both depend on the query's ORDER BY.
 */
package it.dao.atlantis.base.dialog;

import it.dao.atlantis.Main;
import it.dao.atlantis.base.data.entity.BaEnPdc;
import it.dao.atlantis.base.data.entity.BaEnSoggetto;
import it.dao.atlantis.base.util.PrimanotaInfo;
import it.dao.atlantis.util.App;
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

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class BaMkExpDistMono extends DaoModalInternalFrame {


  /**
   * Costruttore
   */
  public BaMkExpDistMono() {
    // initComponents must run first, because it creates daoMask1 and every field that the event
    // handlers and export read.
    initComponents();
    setModal(true);
  }


  /**
   * init components
   */
  private void initComponents() {
    // One chooser serves both save dialogs; export changes its title and suggested file name
    // before each use.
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

    jFileChooser1.setDialogType( JFileChooser.SAVE_DIALOG);

    setDefaultCloseOperation( javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
    setResizable( false);

    daoMask1.setCaptionCancel( "Esci");
    daoMask1.setCaptionOk( "Crea disco");
    daoMask1.setContainerTitle( "Export Distinte Monofase");
    daoMask1.setFirstComponentFocus( daoEdit1);
    // OK reaches export through daoEventAfterOk, and Cancel disposes the frame; the other four
    // events do nothing.
    daoMask1.addDaoListener( new DaoMaskEventListener(){
      public void daoEventLoad( DaoMaskEventLoad evt){
        daoMask1DaoEventLoad( evt);
      }
      public void daoEventCancel( DaoMaskEventCancel evt){
        daoMask1DaoEventCancel( evt);
      }
      public void daoEventAfterOk( DaoMaskEventAfterOk evt){
        daoMask1DaoEventAfterOk( evt);
      }
      public void daoEventReady( DaoMaskEventReady evt){
      }
      public void daoEventBeforeSearch( DaoMaskEventBeforeSearch evt){
      }
      public void daoEventBeforeOk( DaoMaskEventBeforeOk evt){
      }
      public void daoEventAfterSearch( DaoMaskEventAfterSearch evt){
      }
    });

    jLabel1.setText( "Esercizio");

    daoEdit1.setDataType( "TEXT");
    // These db field names (ESERCIZIO, NUM_INI, NUM_FIN, STATO) are the keys of the mask's field
    // values, and daoMask1DaoEventLoad tests the ESERCIZIO key.
    daoEdit1.setDbFieldName( "ESERCIZIO");
    daoEdit1.setIdSearch( "ESERCIZI");
    daoEdit1.setLinkComponent( new DaoLabel[]{ daoLabel1 });
    daoEdit1.setLinkQueryId( "ESERCIZI_DEC");
    daoEdit1.setObligatory( true);
    daoEdit1.setObligatoryMessage( "Impostare l'esercizio");

    jLabel2.setText( "Da n\u00b0 distinta");

    daoEdit2.setDataType( "NUMERIC");
    daoEdit2.setDbFieldName( "NUM_INI");
    daoEdit2.setKeyMaskType( "NUMERIC_INT");
    daoEdit2.setObligatory( true);
    daoEdit2.setObligatoryMessage( "Impostare il numero distinta iniziale");

    jLabel3.setText( "A n\u00b0 distinta");

    daoEdit3.setDataType( "NUMERIC");
    daoEdit3.setDbFieldName( "NUM_FIN");
    daoEdit3.setKeyMaskType( "NUMERIC_INT");
    daoEdit3.setObligatory( true);
    daoEdit3.setObligatoryMessage( "Impostare il numero distinta finale");

    jLabel4.setText( "Stato Presentaz.");

    daoCombobox1.setDataType( "TEXT");
    daoCombobox1.setDbFieldName( "STATO");
    // The two arrays are parallel: TUTTE maps to "T", DA PRESENTARE to "N" and PRESENTATE to "S".
    // export treats "T" as no filter and binds the other two against DMT_PRES.
    daoCombobox1.setListData( new String[]{"TUTTE", "DA PRESENTARE", "PRESENTATE"});
    daoCombobox1.setListValue( new String[]{"T", "N", "S"});

    // Labels share a 110-wide column set 32 units left of the fields, and daoLabel1 is the only
    // component that stretches horizontally.
    GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
    daoMask1.getContentPane().setLayout( daoMask1Layout);
    daoMask1Layout.setHorizontalGroup(
      daoMask1Layout.createParallelGroup( GroupLayout.LEADING)
      .add( daoMask1Layout.createSequentialGroup()
      .addContainerGap()
      .add( daoMask1Layout.createParallelGroup( GroupLayout.LEADING)
      .add( jLabel4, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)
      .add( jLabel3, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)
      .add( jLabel2, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)
      .add( jLabel1, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE))
      .add( 32, 32, 32)
      .add( daoMask1Layout.createParallelGroup( GroupLayout.LEADING)
      .add( daoEdit2, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
      .add( daoMask1Layout.createSequentialGroup()
      .add( daoEdit1, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
      .addPreferredGap( LayoutStyle.RELATED)
      .add( daoLabel1, GroupLayout.DEFAULT_SIZE, 366, Short.MAX_VALUE))
      .add( daoEdit3, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
      .add( daoCombobox1, GroupLayout.PREFERRED_SIZE, 275, GroupLayout.PREFERRED_SIZE))
      .addContainerGap())
    );
    daoMask1Layout.setVerticalGroup(
      daoMask1Layout.createParallelGroup( GroupLayout.LEADING)
      .add( daoMask1Layout.createSequentialGroup()
      .add( 7, 7, 7)
      .add( daoMask1Layout.createParallelGroup( GroupLayout.BASELINE)
      .add( daoEdit1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
      .add( jLabel1)
      .add( daoLabel1, GroupLayout.PREFERRED_SIZE, 17, GroupLayout.PREFERRED_SIZE))
      .addPreferredGap( LayoutStyle.RELATED)
      .add( daoMask1Layout.createParallelGroup( GroupLayout.BASELINE)
      .add( daoEdit2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
      .add( jLabel2))
      .addPreferredGap( LayoutStyle.RELATED)
      .add( daoMask1Layout.createParallelGroup( GroupLayout.BASELINE)
      .add( daoEdit3, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE)
      .add( jLabel3))
      .addPreferredGap( LayoutStyle.RELATED)
      .add( daoMask1Layout.createParallelGroup( GroupLayout.BASELINE)
      .add( jLabel4, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
      .add( daoCombobox1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
      .addContainerGap( 16, Short.MAX_VALUE))
    );

    getContentPane().add( daoMask1, BorderLayout.CENTER);

    setSize( new Dimension(630, 229));
  }



  /**
   * on OK final event
   */
  private void daoMask1DaoEventAfterOk( DaoMaskEventAfterOk evt){
    // All export work, including both file dialogs and the database update, runs inside this
    // handler call.
    export();
  }


  /**
   * on load
   */
  private void daoMask1DaoEventLoad( DaoMaskEventLoad evt){
    // Defaults are filled only when ESERCIZIO is empty, so existing values are kept. The field map
    // is replaced first. Then the esercizio is taken from the main frame (cast to Main), the range
    // is set to 1..999999 and the state to "T", meaning all.
    if( daoMask1.getFieldValue().get( "ESERCIZIO").equals( "")){
      daoMask1.setFieldValue( new Hashtable<String, Object>());
      Main mn = (Main)daoMask1.getMainFrame();
      daoEdit1.setValue( mn.getEsercizio());
      daoEdit2.setValue( new Integer( 1));
      daoEdit3.setValue( new Integer( 999999));
      daoCombobox1.setValue( "T");
    }
  }


  /**
   * on cancel
   */
  private void daoMask1DaoEventCancel( DaoMaskEventCancel evt){
    dispose();
  }


  /**
   * export distinte
   */
  private void export(){
    // With state "T" no DMT_PRES condition is added and parameter 6 is never bound. Otherwise this
    // clause and the binding at 305 must stay in step, because its placeholder is the sixth.
    String presenta = "";
    if( !daoCombobox1.getValue().equals( "T"))
      presenta = " AND DMT_PRES=? ";
    // The inner joins drop any row that lacks a matching header, prima nota row, goods type,
    // company or currency, and only goods types with TM_PRESENTA = 'S' are kept. COD_IVA is
    // outer-joined, so a row without a VAT code still comes back, with a null CI_PERC. The ORDER
    // BY groups rows by company, distinta, invoice and row, and the change detection in the loop
    // relies on that order.
    String sql =  "SELECT DMT_FILTER, "
                + "       DMT_ESERCIZIO, "
                + "       DMT_NUMDIST, "
                + "       DMT_DTINI, "
                + "       DMT_DTFIN, "
                + "       DMT_DTPRES, "
                + "       DMC_NUMREG, "
                + "       DMC_DATREG, "
                + "       PNT_NUMDOC, "
                + "       PNT_SERIEDOC, "
                + "       PNT_DATDOC, "
                + "       PNT_VALUTA, "
                + "       PNT_TOTDOC, "
                + "       PNC_CONTO, "
                + "       PNC_CODIVA, "
                + "       PNC_IMPON, "
                + "       PNC_IMPDAR, "
                + "       PNC_IMPAVE, "
                + "       PNC_TIPMERCE, "
                + "       TM_DESCR, "
                + "       TM_CODTRIB, "
                + "       AZ_NOME, "
                + "       AZ_INDIR, "
                + "       AZ_CAP, "
                + "       AZ_CITTA, "
                + "       AZ_PROV, "
                + "       AZ_STATO, "
                + "       AZ_COE, "
                + "       AZ_TELEFONO, "
                + "       AZ_FAX, "
                + "       VA_NOME, "
                + "       CI_PERC "
                + "FROM DIST_MONO_T "
                + "  INNER JOIN DIST_MONO_C "
                + "          ON DMT_FILTER = DMC_FILTER "
                + "         AND DMT_ESERCIZIO = DMC_ESERCIZIO "
                + "         AND DMT_NUMDIST = DMC_NUMDIST "
                + "  INNER JOIN PRI_NOTA_T "
                + "          ON DMC_FILTER = PNT_FILTER "
                + "         AND DMC_ESERCIZIO = PNT_ESERCIZIO "
                + "         AND DMC_NUMREG = PNT_NUMREG "
                + "         AND DMC_DATREG = PNT_DATREG "
                + "  INNER JOIN PRI_NOTA_C "
                + "          ON PNT_FILTER = PNC_FILTER "
                + "         AND PNT_ESERCIZIO = PNC_ESERCIZIO "
                + "         AND PNT_NUMREG = PNC_NUMREG "
                + "         AND PNT_DATREG = PNC_DATREG "
                + "  INNER JOIN TIPI_MERCE "
                + "          ON PNC_FILTER = TM_FILTER "
                + "         AND PNC_TIPMERCE = TM_CODICE "
                + "  INNER JOIN AZIENDE ON DMT_FILTER = AZ_CODICE "
                + "  INNER JOIN VALUTE "
                + "          ON PNT_FILTER = VA_FILTER "
                + "         AND PNT_VALUTA = VA_CODICE "
                + "  LEFT OUTER JOIN COD_IVA "
                + "               ON PNC_FILTER = CI_FILTER "
                + "              AND PNC_CODIVA = CI_CODICE "
                + "WHERE DMT_FILTER BETWEEN ? AND ? AND "
                + "  DMT_ESERCIZIO = ? AND "
                + "  TM_PRESENTA = 'S' AND "
                + "  DMT_NUMDIST BETWEEN ? AND ? "
                + presenta
                + "ORDER BY DMT_FILTER, "
                + "         DMT_ESERCIZIO, "
                + "         DMT_NUMDIST, "
                + "         PNT_DATDOC, "
                + "         PNT_NUMDOC, "
                + "         PNT_SERIEDOC, "
                + "         PNC_RIGA ";
    DaoQuery dq = new DaoQuery( daoMask1.getConnection(), sql);
    // The setup filter is bound as both bounds of DMT_FILTER BETWEEN, so the query covers that
    // single company code.
    dq.addParameter( 1, daoMask1.getSetupFilter());
    dq.addParameter( 2, daoMask1.getSetupFilter());
    dq.addParameter( 3, (String)daoEdit1.getValue());
    dq.addParameter( 4, daoEdit2.getValue(), java.sql.Types.INTEGER);
    dq.addParameter( 5, daoEdit3.getValue(), java.sql.Types.INTEGER);
    if( !daoCombobox1.getValue().equals( "T")){
      dq.addParameter( 6, daoCombobox1.getValue(), java.sql.Types.CHAR);
    }
    ResultSet rs = dq.executeQuery();
    // When the query returns no result set, nothing is written and no message is shown; dq is
    // still closed at the end.
    if( rs != null){
      //file distinta
      jFileChooser1.setDialogTitle( "Salvataggio distinta...");
      // These are only suggested names; the user may pick other paths. Cancelling either save
      // dialog ends the export before anything is written.
      jFileChooser1.setSelectedFile( new File( "fattrasf.txt"));
      if( jFileChooser1.showSaveDialog( daoMask1.getMainFrame()) == JFileChooser.APPROVE_OPTION){
        File fileDist = jFileChooser1.getSelectedFile();
        //file anagrafiche
        jFileChooser1.setDialogTitle( "Salvataggio anagrafiche...");
        jFileChooser1.setSelectedFile( new File( "pariva.txt"));
        if( jFileChooser1.showSaveDialog( daoMask1.getMainFrame()) == JFileChooser.APPROVE_OPTION){
          File fileAnag = jFileChooser1.getSelectedFile();
          //verifica se file distinta gia' presente
          boolean append = true;
          // Only the distinta file is checked for existence, but the resulting append flag is
          // applied to both files at copy time.
          if( fileDist.exists()){
            String options[] = new String[2];
            options[0] = new String( "Cancella vecchio file e scrivi nuovo");
            options[1] = new String( "Aggiungi fatture a file selezionato");
            int res = JOptionPane.showOptionDialog( DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(),
                                                    "File distinta già presente nella cartella",
                                                    "Attenzione",
                                                    JOptionPane.YES_NO_OPTION,
                                                    JOptionPane.QUESTION_MESSAGE,
                                                    null,
                                                    options,
                                                    null);
            // The first option has index 0, which equals YES_OPTION, so only "Cancella vecchio
            // file" switches to overwrite. Choosing the second option, or closing the dialog
            // (CLOSED_OPTION), keeps append true.
            if( res == JOptionPane.YES_OPTION){
              append = false;
            }
          }
          //determinazione competenza
          String competenza = "";
          // The competence is the four-digit year of the exercise's ES_DTFIN under the current
          // setup filter. Without that row the export stops with "Competenza non determinata!".
          DaoQuery compet = new DaoQuery( daoMask1.getConnection(),
                                          "SELECT ES_DTFIN FROM ESERCIZI WHERE ES_CODICE=? AND ES_FILTER = ? ");
          compet.addParameter( 1, daoEdit1.getValue(), java.sql.Types.VARCHAR);
          compet.addParameter( 2, daoMask1.getSetupFilter(), java.sql.Types.VARCHAR);
          Object com[] = compet.getRow();
          if( com != null){
            Date dtFin = (Date)com[0];
            competenza = new SimpleDateFormat( "yyyy").format( dtFin);
            //variabili
            String oldAzienda = "";
            // oldRifDoc starts as "*", so the first row always differs from it and numbering
            // starts at 01. oldAzienda starts empty, so the first row always loads the company
            // codes.
            String oldRifDoc = "*";
            String curRifDoc = "";
            String compilante = "";
            String coe = "";
            int nRigaFatt = 0;
            boolean okDist = false;
            // Holds the subject codes already handled during this run, so each subject is written
            // to the anagrafiche file at most once, however many rows reference it.
            Vector<String> listaSogg = new Vector<String>();
            try {
              //crea file temporaneo distinta
              File tmpDist = File.createTempFile( "distmono", null);
              tmpDist.deleteOnExit();
              //crea file temporaneo anagrafiche
              File tmpAnag = File.createTempFile( "anagmono", null);
              tmpAnag.deleteOnExit();
              // Set when a company's compilante or operator code does not match the pattern. After
              // the subject lookups of the current row, it stops the loop before that row is
              // written.
              boolean error = false;
              //file distinta
              try( BufferedWriter bufDist = new BufferedWriter( new FileWriter( tmpDist));){
                //file anagrafiche
                try( BufferedWriter bufAna = new BufferedWriter( new FileWriter( tmpAnag));){
                  while( rs.next() ){
                    //cambio azienda
                    if( !oldAzienda.equals( rs.getString( "DMT_FILTER"))){
                      // Runs once per company block, since rows are ordered by DMT_FILTER first.
                      oldAzienda = rs.getString( "DMT_FILTER");
                      //codice compilante
                      DaoQuery az = new DaoQuery( daoMask1.getConnection(),
                                                  "SELECT FS_COMPILANTE FROM COD_FISSI WHERE FS_FILTER=? ");
                      az.addParameter( 1, oldAzienda);
                      Object tmpFissi[] = az.getRow();
                      if( tmpFissi != null){
                        String comp = DaoString.getNotNullString( tmpFissi[0]);
                        // The pattern allows an optional "sm" prefix in any case, followed by four
                        // or five digits, and group 2 keeps only the digits. find() accepts the
                        // first match anywhere, so "SM1234" gives "1234" and "X123456" gives
                        // "12345". If COD_FISSI has no row, compilante keeps the previous
                        // company's value, which is empty for the first company.
                        Pattern pattern = Pattern.compile( "(?i)(sm)?(\\d{4,5})");
                        Matcher matcher = pattern.matcher( comp);
                        if( matcher.find()){
                          compilante = matcher.group( 2);
                        }
                        else {
                          error = true;
                          DaoSingletonObjectProvider.getJMainFrame().showMessage( "Codice compilante non definito.",
                                                                                  2,
                                                                                  false,
                                                                                  true);
                        }
                      }
                      az.close();
                      //codice operatore ditta
                      az = new DaoQuery( daoMask1.getConnection(),
                                                  "SELECT AZ_COE FROM AZIENDE WHERE AZ_CODICE=? ");
                      az.addParameter( 1, oldAzienda);
                      Object tmpAz[] = az.getRow();
                      // AZ_COE is put through the same pattern as the compilante. A missing
                      // AZIENDE row leaves coe unchanged, while a value with no match sets error.
                      if( tmpAz != null){
                        String coeDitta = DaoString.getNotNullString( tmpAz[0]);
                        Pattern pattern = Pattern.compile( "(?i)(sm)?(\\d{4,5})");
                        Matcher matcher = pattern.matcher( coeDitta);
                        if( matcher.find()){
                          coe = matcher.group( 2);
                        }
                        else {
                          DaoSingletonObjectProvider.getJMainFrame().showMessage( "Codice operatore ditta non definito.",
                                                                                  2,
                                                                                  false,
                                                                                  true);
                          error = true;
                        }
                      }
                      az.close();
                    }
                    //soggetto
                    String codSoggetto = PrimanotaInfo.getSoggettoCodice( daoMask1.getConnection(),
                                                                          oldAzienda,
                                                                          rs.getString("DMT_ESERCIZIO"),
                                                                          rs.getLong("DMC_NUMREG"),
                                                                          rs.getDate("DMC_DATREG"));
                    // The subject comes from the row's prima nota registration. VAT number,
                    // company name and nation default to "" when the field is absent.
                    BaEnSoggetto enSogg = App.Soggetto( codSoggetto);
                    String soggPiva = (String)enSogg.GetField( "SO_PIVACOE", "");
                    String soggRs  = (String)enSogg.GetField( "SO_RAGSOC", "");
                    String soggNaz = ((String)enSogg.GetField( "SO_NAZIONE", "")).trim();
                    // A blank VAT number only raises a message; the row is still written with a
                    // blank P.IVA field.
                    if( soggPiva.trim().equals( "")){
                      DaoSingletonObjectProvider.getJMainFrame().showMessage( "Partiva iva non presente per: " + soggRs,
                                                                              1,
                                                                              false,
                                                                              true);
                    }
                    // The operation type stays "I" unless the subject has a nation whose NA_ISO is
                    // not IT, ITA, RSM or SMR, in which case it becomes "E". An empty nation stays
                    // "I", and NA_ISO defaults to "IT". isoNaz is also written as the STATO field.
                    String itaEst = "I";
                    String isoNaz = ((String)App.Nazione( soggNaz).GetField( "NA_ISO","IT")).trim();
                    if( !soggNaz.equals( "") &&
                        !isoNaz.equals( "IT") &&
                        !isoNaz.equals( "ITA") &&
                        !isoNaz.equals( "RSM") &&
                        !isoNaz.equals( "SMR")){
                      itaEst = "E";
                    }
                    // The check comes after the subject lookups, so their messages can still
                    // appear for the row where the loop stops. Rows written before that stay in
                    // the temporary file.
                    if( error)
                      break;
                    //scrittura distinta
                    //tabella INT_T1 DITTA
                    bufDist.write( "I");
                    //tabella INT_T1 TIPO OPERAZIONE
                    bufDist.write( itaEst);
                    //tabella INT_T1 SOFTWARE FORNITURA DATI
                    bufDist.write( DaoString.cutTo( DaoString.padl( compilante, 5, '0'), 5) );
                    //tabella INT_T1 TIPO FORNITURA
                    bufDist.write( "01");
                    //tabella INT_T1 DATA PRESENTAZIONE
                    String dtPres = new SimpleDateFormat( "yyyyMMdd").format( rs.getDate("DMT_DTPRES"));
                    // Each line is one record with no separators: the header fields (ditta, type,
                    // compilante, supply type, presentation date, competence, operator), then the
                    // R1 invoice fields, then the R2 row fields, so every width has to stay fixed.
                    // yyyyMMdd gives eight digits. A null DMT_DTPRES makes format throw, which the
                    // catch below reports as "Errore.".
                    bufDist.write( dtPres);
                    //tabella INT_T1 ANNO COMPETENZA
                    bufDist.write( competenza);
                    //tabella INT_T1 CODICE OPERATORE DITTA
                    bufDist.write( DaoString.cutTo( DaoString.padl( coe, 5, '0'), 5) );
                    //record INT_R1 NUMERO RECORD
                    bufDist.write( DaoString.cutTo( DaoString.padl( ("" + rs.getInt("DMT_NUMDIST")), 5, '0'), 5) );
                    //record INT_R1 TIPO OPERAZIONE
                    bufDist.write( rs.getString( "TM_CODTRIB").substring( 0, 1));
                    //record INT_R1 DATA FATTURA
                    String dtFatt = new SimpleDateFormat( "yyyyMMdd").format( rs.getDate( "PNT_DATDOC"));
                    // The invoice date written here is also the first part of the invoice key
                    // built below.
                    bufDist.write( dtFatt);
                    //record INT_R1 NUMERO FATTURA
                    String nFatt = rs.getString( "PNT_NUMDOC").trim();
                    // A non-blank series is appended after a slash, so number "12" with series "A"
                    // gives "12/A". The series itself is not trimmed, so any trailing spaces enter
                    // both the 12-wide field and the invoice key.
                    if( ! rs.getString( "PNT_SERIEDOC").trim().equals( ""))
                      nFatt = nFatt + "/" +  rs.getString( "PNT_SERIEDOC");
                    bufDist.write( DaoString.cutTo( DaoString.padr( nFatt, 12, ' '), 12) );
                    //record INT_R1 STATO
                    bufDist.write( DaoString.cutTo( DaoString.padr( isoNaz, 3, ' '), 3) );
                    //record INT_R1 PROVINCIA
                    bufDist.write( DaoString.cutTo( DaoString.padr( "", 3, ' '), 3) );
                    //record INT_R1 COM FATTURA
                    bufDist.write( DaoString.cutTo( DaoString.padr( "", 6, ' '), 6) );
                    //record INT_R1 P.IVA
                    bufDist.write( DaoString.cutTo( DaoString.padr( soggPiva, 15, ' '), 15) );
                    //record INT_R1 RAGIONE SOCIALE
                    bufDist.write( DaoString.cutTo( DaoString.padr( soggRs, 40, ' '), 40) );
                    //record INT_R2 NUMERO RIGA FATTURA
                    curRifDoc = dtFatt + nFatt + soggPiva;
                    // The invoice key is date + number + subject VAT. Rows are ordered by date,
                    // number, series and PNC_RIGA, so the rows of one invoice are adjacent and get
                    // 01, 02, 03. A new key resets the counter to 0 before the increment, so its
                    // first row is 01.
                    if( !curRifDoc.equals( oldRifDoc)){
                      oldRifDoc = curRifDoc;
                      nRigaFatt = 0;
                    }
                    bufDist.write( DaoString.padl( "" + (++nRigaFatt), 2, '0'));
                    //record INT_R2 TIPO OPERAZIONE
                    bufDist.write( rs.getString( "TM_CODTRIB").substring( 0, 1));
                    //record INT_R2 IMPONIBILE
                    Double impo = DaoMath.round( DaoNumeric.toDouble( Double.valueOf( rs.getDouble( "PNC_IMPON"))).doubleValue() * 100, 0);
                    // Amounts are written in cents: 1234.56 times 100 rounds to 123456, which
                    // "%012d" formats as "000000123456".
                    bufDist.write( DaoString.cutTo( String.format( "%012d", impo.longValue()), 12) );
                    //record INT_R2 ALIQUOTA
                    Double aliq = DaoMath.round( DaoNumeric.toDouble( Double.valueOf( rs.getDouble( "CI_PERC"))).doubleValue() * 100, 0);
                    // CI_PERC is null when the COD_IVA outer join finds nothing, and getDouble
                    // returns 0 for SQL NULL, so the rate is written as zero. A rate of 22 becomes
                    // 2200 before padding.
                    bufDist.write( DaoString.cutTo( DaoString.padl( ("" + aliq.longValue()), 5, '0'), 5) );
                    //record INT_R2 IMPOSTA
                    BaEnPdc enPdc = App.ContoPDC( DaoString.getNotNullString( rs.getString( "PNC_CONTO")));
                    // The multiplier defaults to 1. Only an existing account with section R or P
                    // sets it to -1; C, A, any other section, or a missing account keep 1.
                    int moltip = 1;
                    if( enPdc.Exists()){
                      String sezione = (String)enPdc.GetField( "PC_SEZIONE", "");
                      if( sezione.equals( "C") ||
                          sezione.equals( "A"))
                        moltip = 1;
                      else
                      if( sezione.equals( "R") ||
                          sezione.equals( "P"))
                        moltip = -1;
                    }
                    // Tax = (debit − credit) × 100 × multiplier, rounded. For example, debit 0 and
                    // credit 22.00 on an R-section account give (0 − 22) × 100 × −1 = 2200.
                    Double imposta = DaoMath.round( (DaoNumeric.toDouble( Double.valueOf( rs.getDouble( "PNC_IMPDAR"))).doubleValue() -
                                                     DaoNumeric.toDouble( Double.valueOf( rs.getDouble( "PNC_IMPAVE"))).doubleValue()) * 100 * moltip, 0);
                    // A negative amount stays negative after the multiplier, and its minus sign
                    // goes ahead of the zeros, so -500 becomes "-00000000500".
                    bufDist.write( DaoString.cutTo( String.format( "%012d", imposta.longValue()), 12) );
                    //record INT_R2 SPESE
                    bufDist.write( DaoString.cutTo( DaoString.padl( "", 12, '0'), 12) );
                    //record INT_R2 DIRITTI
                    bufDist.write( DaoString.cutTo( DaoString.padl( "", 12, '0'), 12) );
                    //record INT_R2 DATA
                    bufDist.write( "00000000");
                    //fine record
                    bufDist.write( 0x0d);
                    // Together with the 0x0d above, ends each distinta line with CR LF; write(int)
                    // on a BufferedWriter writes a single char.
                    bufDist.write( 0x0a);
                    //aggiornamento file anagrafiche
                    String codSogg = PrimanotaInfo.getSoggettoCodice( daoMask1.getConnection(),
                                                                      oldAzienda,
                                                                      (String)daoEdit1.getValue(),
                                                                      rs.getLong("DMC_NUMREG"),
                                                                      rs.getDate("DMC_DATREG"));
                    // codSogg is looked up with the dialog's esercizio instead of DMT_ESERCIZIO.
                    // The query restricts DMT_ESERCIZIO to that same value, so both lookups use
                    // the same key.
                    if( !listaSogg.contains( codSogg)){
                      listaSogg.add( codSogg);
                      DaoQuery sogg = new DaoQuery( daoMask1.getConnection(),
                                                    "SELECT SO_PIVACOE,SO_RAGSOC,SO_RAGSOC2,SO_INDIR,SO_CAP,SO_CITTA,SO_PROV FROM SOGGETTI WHERE SO_FILTER=? AND SO_CODICE=? ");
                      sogg.addParameter( 1, oldAzienda);
                      sogg.addParameter( 2, codSogg);
                      Object soggetto[] = sogg.getRow();
                      // When SOGGETTI has no row, nothing is written. The code is already in
                      // listaSogg, so later rows for that subject do not retry it.
                      if( soggetto != null){
                        //tabella INT_T2 TIPO RECORD
                        bufAna.write( "000");
                        //INT_T2 PARTITA IVA
                        bufAna.write( DaoString.padr( DaoString.getNotNullString( soggetto[0]), 11, '0') );
                        //INT_T2 RAGIONE SOCIALE
                        bufAna.write( DaoString.padr( (DaoString.getNotNullString( soggetto[1]).trim() + " " +
                                                    DaoString.getNotNullString( soggetto[2])).trim(), 35, ' ') );
                        //INT_T2 INDIRIZZO
                        bufAna.write( DaoString.padr( DaoString.getNotNullString( soggetto[3]), 35, ' ') );
                        //INT_T2 CAP
                        bufAna.write( DaoString.padr( DaoString.getNotNullString( soggetto[4]), 5, ' ') );
                        //INT_T2 CITTA'
                        bufAna.write( DaoString.padr( DaoString.getNotNullString( soggetto[5]), 35, ' ') );
                        //INT_T2 PROVINCIA
                        bufAna.write( DaoString.padr( DaoString.getNotNullString( soggetto[6]), 2, ' ') );
                        //fine record
                        bufAna.write( 0x0d);
                        // Ends each anagrafiche line with CR LF, the same as the distinta lines.
                        bufAna.write( 0x0a);
                      }
                      sogg.close();
                    }
                    // Set once a full row has been written, and it stays true even if the loop
                    // later stops on error.
                    okDist = true;
                  }
                  //chiusura file
                  bufDist.close();
                  // Together with the close above, flushes both temporaries before they are
                  // copied; without it the copies could miss buffered data. The try-with-resources
                  // closes them again, which BufferedWriter allows.
                  bufAna.close();
                  if( okDist){
                    //aggiorna flag distinte
                    DaoQuery upd = new DaoQuery( daoMask1.getConnection(),
                                                "UPDATE DIST_MONO_T SET DMT_PRES='S' WHERE DMT_FILTER BETWEEN ? AND ? AND DMT_ESERCIZIO=? AND DMT_NUMDIST BETWEEN ? AND ? ");
                    // The update covers every distinta of the filter, esercizio and number range,
                    // whatever state was chosen in the combo and whatever TM_PRESENTA is. Its
                    // parameters mirror parameters 1 to 5 of the main query.
                    upd.addParameter( 1, daoMask1.getSetupFilter());
                    upd.addParameter( 2, daoMask1.getSetupFilter());
                    upd.addParameter( 3, (String)daoEdit1.getValue());
                    upd.addParameter( 4, daoEdit2.getValue(), java.sql.Types.INTEGER);
                    upd.addParameter( 5, daoEdit3.getValue(), java.sql.Types.INTEGER);
                    upd.executeUpdate();
                    //copia temporanei
                    copyFile( tmpDist, fileDist, append);
                    // The anagrafiche file is copied with the same append flag that was chosen for
                    // the distinta file.
                    copyFile( tmpAnag, fileAnag, append);
                    DaoSingletonObjectProvider.getJMainFrame().showMessage( "Procedura terminata.",
                                                                            3,
                                                                            false,
                                                                            true);
                  }
                  else {
                    DaoSingletonObjectProvider.getJMainFrame().showMessage( "Nessun dato elaborato.",
                                                                            1,
                                                                            false,
                                                                            true);
                  }
                }
              }
              catch( Exception ex){
                // Catches failures in writing, in the per-row queries, in the update and in the
                // copies, for example a null date or an empty TM_CODTRIB. The message includes the
                // exception text.
                DaoSingletonObjectProvider.getJMainFrame().showMessage( "Errore. " + ex.getMessage(),
                                                                        2,
                                                                        false,
                                                                        true);
              }
            }
            catch( Exception ex){
              // Reports failures from creating the temporary files.
              DaoSingletonObjectProvider.getJMainFrame().showMessage( "Errore. " + ex.getMessage(),
                                                                      2,
                                                                      false,
                                                                      true);
            }
          }
          else {
            DaoSingletonObjectProvider.getJMainFrame().showMessage( "Competenza non determinata!",
                                                                    2,
                                                                    false,
                                                                    true);
          }
        }
      }
    }
    // Runs after every branch above has finished, including the paths where a save dialog was
    // cancelled.
    dq.close();
  }


  /**
   * copia file
   */
  private void copyFile( File in, File out, boolean append) throws Exception {
    // Copies the bytes of in to out. With append true they go after the existing content of out;
    // with false, out is truncated first. A missing out is created either way.
    FileInputStream fis  = new FileInputStream( in);
    FileOutputStream fos = new FileOutputStream( out, append);
    byte[] buf = new byte[1024];
    int i = 0;
    // read returns -1 at end of input. Otherwise i is the number of bytes actually read, so only
    // those are written.
    while( ( i = fis.read( buf) ) != -1){
      fos.write( buf, 0, i);
    }
    fis.close();
    fos.close();
  }


  /**
   * All fields are created in initComponents; export reads the values of daoEdit1, daoEdit2,
   * daoEdit3 and daoCombobox1.
   */
  private DaoCombobox daoCombobox1;
  private DaoEdit daoEdit1;
  private DaoEdit daoEdit2;
  private DaoEdit daoEdit3;
  private DaoLabel daoLabel1;
  private DaoMask daoMask1;
  private JFileChooser jFileChooser1;
  private JLabel jLabel1;
  private JLabel jLabel2;
  private JLabel jLabel3;
  private JLabel jLabel4;

}

/*
 * Edits the extra data of an incoming delivery note (DDT) as a one-tab Swing panel. Its checkboxes
 * and text fields are bound to columns by setDbFieldName, so the surrounding framework fills and
 * saves them. Changing the supplier's reference number, series or date runs a query for other
 * notes from the same subject with the same reference, leaving out the note being edited. Any
 * matches are listed in a dialog. Two buttons open the linked purchase invoice and the squaring
 * registration, and the stock-movement checkbox reports its value to the enclosing AqAnDdtIn
 * window.
 */
package it.dao.atlantis.acq.panel;

import it.dao.atlantis.acq.archivi.AqAnDdtIn;
import it.dao.atlantis.acq.archivi.AqAnFattDdt;
import it.dao.atlantis.util.UtUtilDoc;
import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoCheckbox;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoLinkPCEmb;
import it.dao.data.DaoQuery;
import it.dao.frame.DaoShowData;
import it.dao.util.DaoList;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.Date;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;

/**
 * Depends on getDaoContainer() returning a DaoAnagrafica that holds components named DC_SOGGETTO,
 * DC_NUMDOC, DC_SERIEDOC and DC_ESERCIZIO. Both the duplicate check and apriFattura cast to it
 * without a check.
 */
public class AqPanelDdtIn extends DaoLinkPCEmb
{

  /**
   * initComponents must run first, because it creates txtEserFattura. The field stays in the
   * layout and keeps its bound DCS_ESERFATT value, which apriFattura passes on even though the
   * user never sees it.
   */
  public AqPanelDdtIn()
    {
    initComponents();
    
    // nasconde il numero esercizio fattura
    txtEserFattura.setVisible(false);
    }


  /**
   * Both flag checkboxes, like chkScaMag, store "S" when ticked and "N" when not, as set up in
   * initComponents.
   */
  protected DaoCheckbox chkFattSing;
  protected DaoCheckbox chkFatturare;
  
  /**
   * Holds a single tab, "Dati DDT", whose content is jPanel1.
   */
  protected JTabbedPane tabDdtOut;
  protected DaoEdit txtDataFattura;
  protected DaoEdit txtDtDocRif;
  protected DaoEdit txtEserFattura;
  /**
   * These three edits are public, unlike the other fields, so outside code can read or set the
   * reference number, invoice number and squaring registration number directly.
   */
  public DaoEdit txtNDocRif;
  public DaoEdit txtNFattura;
  public DaoEdit txtNRegQuadra;
  protected DaoEdit txtSerieDocRif;
  protected DaoEdit txtSerieFattura;
  protected DaoCheckbox chkScaMag;
  private JButton cmdApriFattura;
  /**
   * In spite of its name, this button opens the squaring registration, not an invoice.
   */
  private JButton cmdApriFattura1;
  private JLabel jLabel1;
  private JLabel jLabel2;
  private JLabel jLabel3;
  private JLabel jLabel4;
  private JLabel jLabel5;
  private JLabel jLabel6;
  private JLabel jLabel7;
  private JPanel jPanel1;
  private JPanel jPanel2;
  private JPanel jPanel3;
  private JPanel jPanel4;


  /**
   * Builds the whole widget tree. jPanel3 holds the reference document, jPanel2 the invoice,
   * jPanel4 the squaring registration, and jPanel1 stacks the checkboxes above these three. Each
   * bound field receives its column name here, and each field that triggers behaviour receives its
   * listener here.
   */
  private void initComponents()
    {
    tabDdtOut = new JTabbedPane();
    jPanel1 = new JPanel();
    jPanel3 = new JPanel();
    jLabel4 = new JLabel();
    txtNDocRif = new DaoEdit();
    jLabel5 = new JLabel();
    txtSerieDocRif = new DaoEdit();
    jLabel6 = new JLabel();
    txtDtDocRif = new DaoEdit();
    chkFatturare = new DaoCheckbox();
    chkFattSing = new DaoCheckbox();
    jPanel2 = new JPanel();
    jLabel1 = new JLabel();
    txtNFattura = new DaoEdit();
    jLabel2 = new JLabel();
    txtSerieFattura = new DaoEdit();
    jLabel3 = new JLabel();
    txtDataFattura = new DaoEdit();
    txtEserFattura = new DaoEdit();
    cmdApriFattura = new JButton();
    chkScaMag = new DaoCheckbox();
    jPanel4 = new JPanel();
    jLabel7 = new JLabel();
    txtNRegQuadra = new DaoEdit();
    cmdApriFattura1 = new JButton();

    setBorder(null);
    tabDdtOut.setFont(new Font("Dialog", Font.PLAIN, 9));

    jPanel3.setBorder(BorderFactory.createTitledBorder("Documento di riferimento"));
    jLabel4.setText("N\u00b0");

    // The column name matches DIS.DCS_RIFNUMDOC in the duplicate query, so the value entered here
    // is compared against the stored references of other notes.
    txtNDocRif.setDbFieldName("DCS_RIFNUMDOC");
    // Losing focus is the only trigger for the duplicate check. The same hook is repeated on the
    // series and date fields, so editing any part of the reference re-checks it.
    txtNDocRif.addFocusListener(new FocusAdapter()
    {
    public void focusLost(FocusEvent evt)
      {
      txtNDocRifFocusLost(evt);
      }
    });

    jLabel5.setText("/");

    txtSerieDocRif.setDbFieldName("DCS_RIFSERIEDOC");
    txtSerieDocRif.addFocusListener(new FocusAdapter()
    {
    public void focusLost(FocusEvent evt)
      {
      txtSerieDocRifFocusLost(evt);
      }
    });

    jLabel6.setText("del");

    // The DATE data type lets controlloDocumentoDuplicato read this field with getDate() and bind
    // a Date, not text, as the fifth query parameter.
    txtDtDocRif.setDataType("DATE");
    txtDtDocRif.setDbFieldName("DCS_RIFDATDOC");
    txtDtDocRif.setKeyMaskType("DATE");
    txtDtDocRif.addFocusListener(new FocusAdapter()
    {
    public void focusLost(FocusEvent evt)
      {
      txtDtDocRifFocusLost(evt);
      }
    });

    GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
    jPanel3.setLayout(jPanel3Layout);
    jPanel3Layout.setHorizontalGroup(
        jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel3Layout.createSequentialGroup().addContainerGap().addComponent(jLabel4).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(txtNDocRif, GroupLayout.PREFERRED_SIZE, 97, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jLabel5).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(txtSerieDocRif, GroupLayout.PREFERRED_SIZE, 74, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jLabel6).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(txtDtDocRif, GroupLayout.PREFERRED_SIZE, 83, GroupLayout.PREFERRED_SIZE).addContainerGap()));
    jPanel3Layout.setVerticalGroup(
        jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel3Layout.createSequentialGroup().addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel4).addComponent(txtNDocRif, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(jLabel5).addComponent(txtSerieDocRif, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(jLabel6).addComponent(txtDtDocRif, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addContainerGap()));
    // Checked is stored as "S" and unchecked as "N". A stored value of "S" therefore shows the box
    // ticked.
    chkFatturare.setDbFieldName("DCS_FATTURARE");
    chkFatturare.setText("Da Fatturare");
    chkFatturare.setValueSelected(new String("S"));
    chkFatturare.setValueUnselected(new String("N"));
    chkFatturare.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
    chkFatturare.setMargin(new Insets(0, 0, 0, 0));
    chkFattSing.setDbFieldName("DCS_FATTSING");
    chkFattSing.setText("Fattura singolarmente");
    chkFattSing.setValueSelected(new String("S"));
    chkFattSing.setValueUnselected(new String("N"));
    chkFattSing.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
    chkFattSing.setMargin(new Insets(0, 0, 0, 0));
    jPanel2.setBorder(BorderFactory.createTitledBorder("Fattura"));
    jLabel1.setText("N. Fattura");

    // The invoice number, series and date are read-only. They are only filled from the loaded
    // record and are shown as the identity of the invoice that apriFattura opens.
    txtNFattura.setDbFieldName("DCS_NUMFATT");
    txtNFattura.setEditable(false);
    jLabel2.setText("/");

    txtSerieFattura.setDbFieldName("DCS_SERIEFATT");
    txtSerieFattura.setEditable(false);
    jLabel3.setText("del");

    txtDataFattura.setDataType("DATE");
    txtDataFattura.setDbFieldName("DCS_DATFATT");
    txtDataFattura.setEditable(false);
    txtDataFattura.setKeyMaskType("DATE");
    // Unlike the other invoice fields, this one is not set read-only here. It is kept out of reach
    // by being hidden in the constructor instead.
    txtEserFattura.setDbFieldName("DCS_ESERFATT");
    // The icon is loaded from the classpath, so the image must be present at that resource path
    // when the panel is built.
    cmdApriFattura.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_blog.png")));
    cmdApriFattura.setText("Fattura");
    cmdApriFattura.addActionListener(new ActionListener()
    {
    public void actionPerformed(ActionEvent evt)
      {
      cmdApriFatturaActionPerformed(evt);
      }
    });

    GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
    jPanel2.setLayout(jPanel2Layout);
    jPanel2Layout.setHorizontalGroup(
        jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel2Layout.createSequentialGroup().addContainerGap().addComponent(jLabel1).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(txtNFattura, GroupLayout.PREFERRED_SIZE, 97, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jLabel2).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(txtSerieFattura, GroupLayout.PREFERRED_SIZE, 74, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jLabel3).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(txtDataFattura, GroupLayout.PREFERRED_SIZE, 83, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(txtEserFattura, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE).addGap(15, 15, 15).addComponent(cmdApriFattura).addContainerGap()));
    jPanel2Layout.setVerticalGroup(
        jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel2Layout.createSequentialGroup().addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel1).addComponent(txtNFattura, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(jLabel2).addComponent(txtSerieFattura, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(jLabel3).addComponent(txtDataFattura, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(txtEserFattura, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(cmdApriFattura)).addContainerGap(14, Short.MAX_VALUE)));
    chkScaMag.setDbFieldName("DCS_SCAMAG");
    chkScaMag.setText("Movimenta magazzino");
    chkScaMag.setValueSelected(new String("S"));
    chkScaMag.setValueUnselected(new String("N"));
    chkScaMag.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
    chkScaMag.setMargin(new Insets(0, 0, 0, 0));
    // Unlike the other checkboxes, this one reacts immediately on each click, not on save.
    chkScaMag.addActionListener(new ActionListener()
    {
    public void actionPerformed(ActionEvent evt)
      {
      chkScaMagActionPerformed(evt);
      }
    });

    jPanel4.setBorder(BorderFactory.createTitledBorder("Registrazione Quadratura"));
    jLabel7.setText("N. registrazione");

    // Read-only. A value of zero means there is no squaring registration to open, which is the
    // check cmdApriFattura1ActionPerformed makes.
    txtNRegQuadra.setDbFieldName("DCS_NREGQUADRA");
    txtNRegQuadra.setEditable(false);
    cmdApriFattura1.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_layout_header_footer_3.png")));
    cmdApriFattura1.setText("Apri");
    cmdApriFattura1.addActionListener(new ActionListener()
    {
    public void actionPerformed(ActionEvent evt)
      {
      cmdApriFattura1ActionPerformed(evt);
      }
    });

    GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
    jPanel4.setLayout(jPanel4Layout);
    jPanel4Layout.setHorizontalGroup(
        jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel4Layout.createSequentialGroup().addContainerGap().addComponent(jLabel7).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(txtNRegQuadra, GroupLayout.PREFERRED_SIZE, 97, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(cmdApriFattura1).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
    jPanel4Layout.setVerticalGroup(
        jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel4Layout.createSequentialGroup().addContainerGap().addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel7).addComponent(txtNRegQuadra, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(cmdApriFattura1)).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
    GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
    jPanel1.setLayout(jPanel1Layout);
    // The three titled panels stretch to the full width, while the checkbox row is pushed left by
    // a trailing gap that can grow without limit.
    jPanel1Layout.setHorizontalGroup(
        jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(GroupLayout.Alignment.TRAILING,
            jPanel1Layout.createSequentialGroup().addContainerGap().addGroup(jPanel1Layout.createParallelGroup(
                GroupLayout.Alignment.TRAILING).addComponent(jPanel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(jPanel2, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addGroup(GroupLayout.Alignment.LEADING,
                jPanel1Layout.createSequentialGroup().addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel1Layout.createSequentialGroup().addComponent(chkFatturare, GroupLayout.PREFERRED_SIZE,
                GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(68, 68, 68).addComponent(chkFattSing, GroupLayout.PREFERRED_SIZE,
                GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addComponent(chkScaMag, GroupLayout.PREFERRED_SIZE,
                GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addGap(0, 0, Short.MAX_VALUE))).addContainerGap()));
    jPanel1Layout.setVerticalGroup(
        jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel1Layout.createSequentialGroup().addContainerGap().addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(chkFatturare, GroupLayout.PREFERRED_SIZE,
            GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(chkFattSing, GroupLayout.PREFERRED_SIZE,
            GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(chkScaMag, GroupLayout.PREFERRED_SIZE,
            GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jPanel4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addContainerGap()));
    // The tab reuses the same icon as the invoice button.
    tabDdtOut.addTab("Dati DDT", new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_blog.png")), jPanel1);
    GroupLayout layout = new GroupLayout(this);
    setLayout(layout);
    layout.setHorizontalGroup(
        layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(tabDdtOut));
    layout.setVerticalGroup(
        layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(tabDdtOut));
    }


  private void cmdApriFatturaActionPerformed(ActionEvent evt)
    {
    apriFattura();
    }


  /**
   * Walks up the Swing hierarchy to the enclosing AqAnDdtIn. If the panel sits inside some other
   * window, getAncestorOfClass returns null and the click changes only the checkbox.
   */
  private void chkScaMagActionPerformed(ActionEvent evt)
    {
    AqAnDdtIn obj = (AqAnDdtIn) SwingUtilities.getAncestorOfClass(
        AqAnDdtIn.class, this);
    // The value passed on is the mapped string, "S" or "N", not a boolean.
    if (obj != null)
      obj.cambioFlagScaricaMagazzino((String) chkScaMag.getValue());
    }


  /**
   * Opens the squaring registration only when its number is non-zero. Zero stands for "none", so
   * the button does nothing then.
   */
  private void cmdApriFattura1ActionPerformed(ActionEvent evt)
    {
    if (!DaoNumeric.toInteger(txtNRegQuadra.getValue())
        .equals(new Integer(0)))
      {
      // AqAnFattDdt receives its starting key through this table. The registration number goes
      // under the key QF_NREG, converted to Integer the same way as in the check above.
      Hashtable<String, Object> ht = new Hashtable<>();
      ht.put("QF_NREG", DaoNumeric.toInteger(txtNRegQuadra.getValue()));
      AqAnFattDdt quad = new AqAnFattDdt(ht);
      // The new window is added to the main frame's desktop pane before show() and repaint() are
      // called, so it appears among the application's other internal frames.
      DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(quad);
      quad.show();
      quad.repaint();
      }
    }


  /**
   * These three getters expose the flag checkboxes, for example so the enclosing window can read
   * or change the flags.
   */
  public DaoCheckbox getFattSingola()
    {
    return chkFattSing;
    }


  public DaoCheckbox getFatturare()
    {
    return chkFatturare;
    }


  public DaoCheckbox getScaricaMag()
    {
    return chkScaMag;
    }


  /**
   * Opens the purchase invoice as document type "FATT_IN", identified by exercise, number and
   * series. Every value goes through getNotNullString, so a null field is passed as an empty
   * string rather than null.
   */
  private void apriFattura()
    {
    // solo se presente il numero
    if (!DaoString.getNotNullString(txtNFattura.getValue()).equals(""))
      {
      // Uses the container's main frame desktop pane, so the invoice opens in the same desktop as
      // this editor.
      UtUtilDoc
          .openDoc(((DaoAnagrafica) getDaoContainer()).getMainFrame()
              .getDesktopPane(), "FATT_IN",
              DaoString.getNotNullString(txtEserFattura.getValue()),
              DaoString.getNotNullString(txtNFattura.getValue()),
              DaoString.getNotNullString(txtSerieFattura.getValue()));
      }
    }


  /**
   * The isChanged guard keeps the query from running each time focus merely passes through the
   * field without an edit.
   */
  private void txtNDocRifFocusLost(FocusEvent evt)
    {
    if (txtNDocRif.isChanged())
      controlloDocumentoDuplicato();
    }


  private void txtSerieDocRifFocusLost(FocusEvent evt)
    {
    if (txtSerieDocRif.isChanged())
      controlloDocumentoDuplicato();
    }


  private void txtDtDocRifFocusLost(FocusEvent evt)
    {
    if (txtDtDocRif.isChanged())
      controlloDocumentoDuplicato();
    }


  /**
   * Gathers the subject and the current note's key from the parent editor and the reference from
   * this panel, then queries for other notes with the same reference. It shows nothing when there
   * are no matches, and it does not block the edit either way.
   */
  private void controlloDocumentoDuplicato()
    {
    // recupera le informazioni necessarie al controllo
    DaoAnagrafica daoAnag = (DaoAnagrafica) getDaoContainer();
    // The parent editor's components are looked up by column name and cast to DaoEdit. If a name
    // is absent or bound to another kind of component, the call fails here.
    DaoEdit txtSogg = (DaoEdit) daoAnag.getDaoComponent("DC_SOGGETTO");
    DaoEdit txtNDoc = (DaoEdit) daoAnag.getDaoComponent("DC_NUMDOC");
    DaoEdit txtSerieDoc = (DaoEdit) daoAnag.getDaoComponent("DC_SERIEDOC");
    DaoEdit txtEserDoc = (DaoEdit) daoAnag.getDaoComponent("DC_ESERCIZIO");
    // Every value is trimmed, so leading or trailing spaces typed by the user do not stop a match
    // against stored values.
    String codSoggetto = txtSogg.getString()
        .trim();
    String nDoc = txtNDoc.getString()
        .trim();
    String serieDoc = txtSerieDoc.getString()
        .trim();
    String eserDoc = txtEserDoc.getString()
        .trim();
    String rifNDoc = txtNDocRif.getString()
        .trim();
    String rifSerieDoc = txtSerieDocRif.getString()
        .trim();
    Date rifDtDoc = txtDtDocRif.getDate();

    // A subject, a reference number and a reference date are required. The series is not, and it
    // is bound as given, even when empty.
    if (codSoggetto.length() > 0 && rifNDoc.length() > 0 & rifDtDoc != null)
      {
      // Joins each note to its subject, for the company name, and to its spec row, for the
      // reference. It keeps rows with the same filter, subject, reference number, series and date,
      // and the NOT clause drops the note being edited. Example: notes 10/A and 11/A from one
      // supplier both cite the supplier's note 120/B on the same date. While editing 11/A, only
      // 10/A is returned.
      String sql = "SELECT DI.DC_NUMDOC,        DI.DC_SERIEDOC,        DI.DC_DATDOC,        DI.DC_SOGGETTO,        S.SO_RAGSOC,        DIS.DCS_RIFNUMDOC,        DIS.DCS_RIFSERIEDOC,        DIS.DCS_RIFDATDOC "
          + "FROM DDT_IN DI   INNER JOIN SOGGETTI S           ON (S.SO_FILTER = DI.DC_FILTER          "
          + "AND S.SO_CODICE = DI.DC_SOGGETTO)   INNER JOIN DDT_IN_SPEC DIS           ON (DIS.DCS_FILTER = DI.DC_FILTER          "
          + "AND DIS.DCS_NUMDOC = DI.DC_NUMDOC          AND DIS.DCS_SERIEDOC = DI.DC_SERIEDOC          "
          + "AND DIS.DCS_ESERCIZIO = DI.DC_ESERCIZIO) "
          + "WHERE 1=1 "
          + "AND   DI.DC_FILTER = ? "
          + "AND   DI.DC_SOGGETTO = ? "
          + "AND   DIS.DCS_RIFNUMDOC = ? "
          + "AND   DIS.DCS_RIFSERIEDOC = ? "
          + "AND   DIS.DCS_RIFDATDOC = ? "
          + "AND   NOT (DI.DC_NUMDOC = ? "
          + "AND   DI.DC_SERIEDOC = ? "
          + "AND   DI.DC_ESERCIZIO = ?) ";
      // Parameters are bound in placeholder order. The filter and subject come first, then the
      // three reference values, then the current note's number, series and exercise for the NOT
      // clause.
      DaoQuery dq = new DaoQuery(p_connection, sql);
      dq.addParameter(1, p_setupFilter);
      dq.addParameter(2, codSoggetto);
      dq.addParameter(3, rifNDoc);
      dq.addParameter(4, rifSerieDoc);
      dq.addParameter(5, rifDtDoc);
      dq.addParameter(6, nDoc);
      dq.addParameter(7, serieDoc);
      dq.addParameter(8, eserDoc);
      DaoList dl = dq.getDaoList();
      // An empty result means no other note repeats the reference, and then no dialog appears.
      if (dl.size() > 0)
        {
        DaoShowData s = new DaoShowData(DaoSingletonObjectProvider
            .getJMainFrame(), true, p_connection, p_setupFilter);
        s.setTitle("Sono presenti i seguenti documenti con gli stessi riferimenti");
        s.setData(dl);
        s.setAutomaticColumnDefinition(true);
        // The eight headings follow the order of the SELECT list, from DC_NUMDOC to DCS_RIFDATDOC.
        // Adding or reordering selected columns means changing these headings to match.
        s.setColumnsName(new String[]
          { "Nr. doc.", "Serie doc.", "Data doc.", "Cod. soggetto",
              "Rag. sociale", "Rif. n.doc.", "Rif. serie.doc.",
              "Rif. data .doc." });
        s.setVisible(true);
        }
      }

    }

  }

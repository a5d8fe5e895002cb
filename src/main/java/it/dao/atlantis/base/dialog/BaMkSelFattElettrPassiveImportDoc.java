/*
 * Shows a modal list of stored passive electronic invoices from FATT_IN_FE for one supplier,
 * filtered by document date range and document type, so the user can pick one and take its XML as
 * the result. On load the mask gets an extra "Elenca Fatture" button, which is clicked at once so
 * the table fills with the starting filter values. elencaFatture builds and runs the query, and
 * setData loads the rows into the table and sets its column layout. The OK ("Importa") handler
 * reads the selected invoice's stored XML, decompresses it when needed, stores it in p_xml and
 * disposes the dialog, and getXml returns that value afterwards. The other buttons open, render or
 * show attachments for the selected rows without closing the dialog.
 */
package it.dao.atlantis.base.dialog;

import it.dao.atlantis.base.archivi.BaAnFattElePass;
import it.dao.atlantis.base.data.entity.BaEnFattEletrPassiva;
import it.dao.atlantis.base.data.entity.BaEnSoggetto;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.atlantis.vend.proc.VePrXmlFattElettronica12;
import it.dao.beans.DaoButton;
import it.dao.beans.DaoCombobox;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoMask;
import it.dao.beans.DaoTable;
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
import it.dao.table.DaoTableCellRenderer;
import it.dao.table.DaoVectorTableModel;
import it.dao.util.DaoDate;
import it.dao.util.DaoList;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.util.zip.DaoZipUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.sql.Types;
import java.text.ParseException;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPathExpressionException;

import org.xml.sax.SAXException;

public class BaMkSelFattElettrPassiveImportDoc extends DaoModalInternalFrame
{

    /**
     * True when the fixed setting FS_NAZIONE equals "SM". It decides whether setData fills the
     * due-date columns 11 and 12 and whether those two columns get a visible preferred width.
     */
    private boolean p_isRSM = UtSingletonObjectProvider.getEnFissi().GetField("FS_NAZIONE", "").equals("SM");
    /**
     * Supplier code given to the constructor, passed through getNotNullString and trimmed.
     */
    private String p_codForn = "";
    /**
     * Taken from SO_PIVACOE only when the supplier record exists. While it is empty, elencaFatture
     * adds no DCFR_ID_FISCALE condition, so invoices of every supplier are listed.
     */
    private String p_pivaForn = "";
    /**
     * Result of the dialog, set only by the OK handler once a non-empty XML was read. It stays
     * empty when the dialog is closed with Chiudi or reading fails.
     */
    private String p_xml = "";
    
    private DaoCombobox cmbTipoDoc;
    private DaoButton cmdVisualizza;
    private DaoButton cmdVisualizzaAlleg;
    private DaoButton cmdVisualizzaPass;
    private DaoMask daoMask2;
    private JLabel jLabel20;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JPanel jPanel3;
    private JPanel jPanel6;
    private JScrollPane jScrollPane2;
    private DaoTable tblPassive;
    private DaoEdit txtDtDocFin;
    private DaoEdit txtDtDocIni;

    /**
     * Builds the UI first, because the combo and mask title filled below must already exist. It
     * then loads the document types and the supplier data used later as filters.
     */
    public BaMkSelFattElettrPassiveImportDoc(String codFornitore)
    {
        initComponents();
        setModal(true);
        p_codForn = DaoString.getNotNullString(codFornitore).trim();
        
        tblPassive.setSortable(true);
        // Keys are sorted so the combo lists types in code order. For example, keys "TD04" and
        // "TD01" give data ["Tutti", desc+" (TD01)", desc+" (TD04)"] and values ["", "TD01",
        // "TD04"]. The extra slot 0 holds "Tutti" with value "", which elencaFatture reads as no
        // type filter.
        Object[] keys = VePrXmlFattElettronica12.tipiDoc.keySet().toArray();
        Arrays.sort(keys);
        int nElem = keys.length;
        String data[] = new String[nElem + 1];
        String value[] = new String[nElem + 1];
        data[0] = "Tutti";
        value[0] = "";
        for(int i=0; i<keys.length; i++)
        {
            data[i + 1] = VePrXmlFattElettronica12.tipiDoc.get(keys[i]) + " (" + keys[i] + ")";
            // The cast requires every key of tipiDoc to be a String.
            value[i + 1] = (String) keys[i];
        }
        cmbTipoDoc.setListValue(value);
        cmbTipoDoc.setListData(data);
        // When no subject exists for the code, p_pivaForn stays "" and the title keeps its default
        // text.
        BaEnSoggetto enSogg = new BaEnSoggetto(p_codForn);
        if(enSogg.Exists())
        {
            p_pivaForn = enSogg.GetFieldString("SO_PIVACOE").trim();
            daoMask2.setContainerTitle(daoMask2.getContainerTitle() + " - Fornitore: " + p_codForn + " " + enSogg.GetFieldString("SO_RAGSOC"));
        }
    }

    @SuppressWarnings("unchecked")
    private void initComponents()
    {
        daoMask2 = new DaoMask();
        jPanel6 = new JPanel();
        jPanel3 = new JPanel();
        jLabel3 = new JLabel();
        txtDtDocIni = new DaoEdit();
        jLabel4 = new JLabel();
        txtDtDocFin = new DaoEdit();
        cmbTipoDoc = new DaoCombobox();
        jLabel20 = new JLabel();
        jScrollPane2 = new JScrollPane();
        tblPassive = new DaoTable();
        cmdVisualizzaPass = new DaoButton();
        cmdVisualizza = new DaoButton();
        cmdVisualizzaAlleg = new DaoButton();

        // Closing the frame does nothing on its own; the dialog is removed only through dispose in
        // the Cancel and OK handlers.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);

        daoMask2.setCaptionCancel("Chiudi");
        daoMask2.setCaptionOk("Importa");
        daoMask2.setContainerTitle("Fatture elettroniche passive");
        // Of the mask events, only Cancel, Load and AfterOk do anything; the other callbacks are
        // left empty.
        daoMask2.addDaoListener(new DaoMaskEventListener() {
            public void daoEventAfterSearch(DaoMaskEventAfterSearch evt) {
            }
            public void daoEventBeforeSearch(DaoMaskEventBeforeSearch evt) {
            }
            public void daoEventCancel(DaoMaskEventCancel evt) {
                daoMask2DaoEventCancel(evt);
            }
            public void daoEventLoad(DaoMaskEventLoad evt) {
                daoMask2DaoEventLoad(evt);
            }
            public void daoEventAfterOk(DaoMaskEventAfterOk evt) {
                daoMask2DaoEventAfterOk(evt);
            }
            public void daoEventBeforeOk(DaoMaskEventBeforeOk evt) {
            }
            public void daoEventReady(DaoMaskEventReady evt) {
            }
        });

        jPanel3.setBorder(BorderFactory.createEtchedBorder());

        jLabel3.setText("Da data documento");

        // Both date fields are plain inputs read through getValue in elencaFatture. A null value
        // there simply drops that bound from the query.
        txtDtDocIni.setDataType("DATE");
        txtDtDocIni.setDbFieldName("DTINI");
        txtDtDocIni.setKeyMaskType("DATE");
        txtDtDocIni.setObligatoryMessage("Data inizilae obbligatoria");

        jLabel4.setText("a data documento");

        txtDtDocFin.setDataType("DATE");
        txtDtDocFin.setDbFieldName("DTFIN");
        txtDtDocFin.setKeyMaskType("DATE");
        txtDtDocFin.setObligatoryMessage("Data finale obbligatoria");

        jLabel20.setText("Tipo documento");

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
                jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jLabel3)
                .addComponent(jLabel20))
                .addGap(37, 37, 37)
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                .addGroup(jPanel3Layout.createSequentialGroup()
                .addComponent(txtDtDocIni, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel4)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(txtDtDocFin, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addComponent(cmbTipoDoc, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap(415, Short.MAX_VALUE))
                );
        jPanel3Layout.setVerticalGroup(
                jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jLabel3)
                .addComponent(jLabel4)
                .addComponent(txtDtDocFin, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(txtDtDocIni, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(cmbTipoDoc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel20))
                .addContainerGap())
                );

        // Double clicks on a row open the invoice, the same as the Apri button.
        tblPassive.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                tblPassiveMouseClicked(evt);
            }
        });
        jScrollPane2.setViewportView(tblPassive);

        cmdVisualizzaPass.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/folder_page.png"))); 
        cmdVisualizzaPass.setText("Apri");
        cmdVisualizzaPass.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdVisualizzaPassActionPerformed(evt);
            }
        });

        cmdVisualizza.setAutoLockUnlock(false);
        cmdVisualizza.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/zoom.png"))); 
        cmdVisualizza.setText("Visualizza");
        cmdVisualizza.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdVisualizzaActionPerformed(evt);
            }
        });

        cmdVisualizzaAlleg.setAutoLockUnlock(false);
        cmdVisualizzaAlleg.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/page_white_acrobat.png"))); 
        cmdVisualizzaAlleg.setText("Visualizza Allegati");
        cmdVisualizzaAlleg.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdVisualizzaAllegActionPerformed(evt);
            }
        });

        GroupLayout jPanel6Layout = new GroupLayout(jPanel6);
        jPanel6.setLayout(jPanel6Layout);
        jPanel6Layout.setHorizontalGroup(
                jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel6Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jScrollPane2)
                .addComponent(jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(jPanel6Layout.createSequentialGroup()
                .addComponent(cmdVisualizzaPass, GroupLayout.DEFAULT_SIZE, 150, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(cmdVisualizza, GroupLayout.DEFAULT_SIZE, 133, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(cmdVisualizzaAlleg, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))));

        // Gives the Apri and Visualizza buttons the same width.
        jPanel6Layout.linkSize(SwingConstants.HORIZONTAL, new Component[]{cmdVisualizza, cmdVisualizzaPass});

        jPanel6Layout.setVerticalGroup(
                jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel6Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(cmdVisualizzaPass, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                .addComponent(cmdVisualizza, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(cmdVisualizzaAlleg, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
                );

        GroupLayout daoMask2Layout = new GroupLayout(daoMask2.getContentPane());
        daoMask2.getContentPane().setLayout(daoMask2Layout);
        daoMask2Layout.setHorizontalGroup(
                daoMask2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(daoMask2Layout.createSequentialGroup()
                .addComponent(jPanel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
                );
        daoMask2Layout.setVerticalGroup(
                daoMask2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jPanel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                );

        getContentPane().add(daoMask2, BorderLayout.CENTER);

        pack();
    }

    /**
     * Runs when the user confirms with Importa. It needs a selected row and stays open on any
     * failure, so the caller gets XML only when the dialog closed here.
     */
    private void daoMask2DaoEventAfterOk(DaoMaskEventAfterOk evt)
    {
        if(tblPassive.getSelectedRow() == -1)
        {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Selezionare una fattura", 3, false, true);
            return;
        }
        try
        {
            // Column 0 of the model holds DCFR_ID_FATTURA, which is the key used to load the
            // record.
            BaEnFattEletrPassiva enFatt = new BaEnFattEletrPassiva(DaoString.getNotNullString(tblPassive.getModel().getValueAt(tblPassive.getSelectedRow(), 0)));
            String xml = ((String)enFatt.GetField("DCFR_ORIG_DATA", "")).trim();
            // DCFR_ORIG_DATA holds either plain XML, recognised by the "<?xml" prolog, or a
            // compressed string that is expanded as UTF-8. An empty value skips this step and ends
            // at the length check below.
            if(xml.length() > 0 && !xml.contains("<?xml"))
            {
                xml = DaoZipUtils.uncompressString(xml, StandardCharsets.UTF_8);
            }
            
            // This placeholder description marks a stored copy whose lines were stripped, so the
            // full document has to come from the entity's file-system copy.
            if(xml.contains("<Descrizione>*** Linee documento rimosse ***</Descrizione>"))
            {
                // recupero xml da file system
                xml = enFatt.getXmlFatturaPassivaDaFileSystem();
            }

            if(xml.length() == 0)
            {
                // Thrown here so the empty case reaches the same catch as read errors and shows
                // one message without closing the dialog.
                throw new Exception("XML fattura non recuperato.");
            }
            p_xml = xml;
        }
        catch(Exception ex)
        {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
            return;
        }
        // Reached only after p_xml was set, so a disposed dialog after OK always carries non-empty
        // XML.
        dispose();
    }

    /**
     * Adds the listing button to the mask, sets the table's selection behaviour, and then lists
     * the invoices once with the current filters.
     */
    private void daoMask2DaoEventLoad(DaoMaskEventLoad evt)
    {
        
        JButton butElenca = new JButton();
        butElenca.setText("Elenca Fatture");
        butElenca.setMaximumSize(new Dimension(130, 32));
        butElenca.setToolTipText("Elenca le fatture passive in base alle selezioni impostate");
        butElenca.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_funnel.png"))); 
        daoMask2.addButton(butElenca, true);
        butElenca.addActionListener((e) -> 
        {
            try
            {
                // Commits pending edits first so dates typed but not yet confirmed are used by
                // elencaFatture.
                daoMask2.commitDaoEdit();
                elencaFatture();
            }
            catch(IOException | ParseException | ParserConfigurationException | 
                   XPathExpressionException | SAXException ex)
            {
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
            }
        });

        tblPassive.setRowSelectionAllowed(true);
        tblPassive.setColumnSelectionAllowed(false);
        tblPassive.getSelectionModel().setSelectionInterval(0, 0);
        tblPassive.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        // With single selection, getSelectedRows in the view and attachment handlers gets at most
        // one index.
        tblPassive.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        tblPassive.setSortable(true);
        
        // Triggers the first listing as soon as the mask loads, using whatever filter values are
        // set at that moment.
        butElenca.doClick();
        
    }

    private void tblPassiveMouseClicked(MouseEvent evt)
    {
        // Single clicks only move the selection; only a double click opens the invoice.
        if(evt.getClickCount() == 2)
        {
            apri();
        }
    }

    private void cmdVisualizzaPassActionPerformed(ActionEvent evt)
    {
        apri();
    }

    private void daoMask2DaoEventCancel(DaoMaskEventCancel evt)
    {
        dispose();
    }

    private void cmdVisualizzaActionPerformed(ActionEvent evt)
    {
        visualizzaDoc();
    }

    /**
     * Shows the attachments of every selected row. An error on one row is reported and the loop
     * goes on to the next row.
     */
    private void cmdVisualizzaAllegActionPerformed(ActionEvent evt)
    {
        int[] idxRighe = tblPassive.getSelectedRows();
        if(idxRighe.length == 0)
        {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Selezionare una fattura", 1, false, true);
            return;
        }
        for(int i=0; i<idxRighe.length; i++)
        {
            String idFattura = DaoString.getNotNullString(tblPassive.getModel().getValueAt(idxRighe[i], 0));
            try
            {
                new BaEnFattEletrPassiva(idFattura).visualizzaAllegati();
            }
            catch(Exception ex)
            {
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
            }
        }
    }

    /**
     * Builds a query on FATT_IN_FE limited to the mask's setup filter, and adds one AND condition
     * for each filter that is set. It then swaps type codes for descriptions and hands the rows to
     * setData.
     */
    private void elencaFatture() throws IOException, ParserConfigurationException, XPathExpressionException, SAXException, ParseException
    {
        Date dtDocIni = (Date) txtDtDocIni.getValue();
        Date dtDocFin = (Date) txtDtDocFin.getValue();
        String tipoDoc = (String) cmbTipoDoc.getValue();
        String where = "";
        // For example, with a VAT id set, no dates and type "TD01", the WHERE gets the P_IVA and
        // TIPO_DOC conditions only.
        if(p_pivaForn.length() > 0)
        {
            where += " AND F.DCFR_ID_FISCALE = [PAR:P_IVA]"; 
        }
        if(dtDocIni != null)
        {
            where += " AND F.DCFR_DTDOC >= [PAR:DTDOC_INI]"; 
        }
        if(dtDocFin != null)
        {
            where += " AND F.DCFR_DTDOC <= [PAR:DTDOC_FIN]"; 
        }
        // The "Tutti" entry has value "", so it adds no condition here.
        if(!tipoDoc.equals(""))
        {
            where += " AND F.DCFR_TIPODOC = [PAR:TIPO_DOC]"; 
        }
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT F.DCFR_ID_FATTURA, ");
        sb.append("       DCFR_ID_FATTURA_SDI, ");
        sb.append("       DCFR_NDOC, ");
        sb.append("       DCFR_DTDOC, ");
        sb.append("       DCFR_DATA_RIC, ");
        sb.append("       DCFR_RAGSOC, ");
        sb.append("       DCFR_TIPODOC, ");
        sb.append("       DCFR_TOTDOC, ");
        sb.append("       DCFR_STATO, ");
        // CONTAB is 'S' when a registration number other than 0 exists; a null number counts as 0
        // and gives ''.
        sb.append("       CASE WHEN COALESCE(DCFR_NUMREG,0) <> 0 THEN 'S' ELSE '' END  CONTAB, ");
        sb.append("       DCFR_FILENAME, ");
        // DT_SCAD and GG_SCAD are only placeholder columns, so the result has the 13 columns
        // setData expects. Their values are replaced only in the SM branch of setData.
        sb.append("       CAST(NULL AS DATE) DT_SCAD, ");
        sb.append("       CAST(0 AS INTEGER) GG_SCAD ");
        sb.append(" FROM FATT_IN_FE F ");
        sb.append(" WHERE 1=1 ");
        sb.append(" AND DCFR_FILTER = [PAR:FILTER] ");
        sb.append(where);
        // Newest documents come first.
        sb.append(" ORDER BY DCFR_DTDOC DESC");
        DaoQuery dq = new DaoQuery(daoMask2.getConnection(), sb.toString());
        // All five parameters are added whatever filters are set, including null dates and an
        // empty type or VAT id.
        dq.addParameter("FILTER", daoMask2.getSetupFilter(), Types.VARCHAR);
        dq.addParameter("DTDOC_INI", dtDocIni, Types.DATE);
        dq.addParameter("DTDOC_FIN", dtDocFin, Types.DATE);
        dq.addParameter("TIPO_DOC", tipoDoc, Types.VARCHAR);
        dq.addParameter("P_IVA", p_pivaForn, Types.VARCHAR);
        DaoList dl = dq.getDaoList();
        int nRow = dl.size();
        // Replaces each row's type code with its description when tipiDoc knows it. Unknown codes
        // are kept as they are, so a code missing from the map still shows in the Tipo column.
        for(int z=0; z<nRow; z++)
        {
            String tipoDocRow = DaoString.getNotNullString(dl.getValue(z, "DCFR_TIPODOC"));
            dl.setValue(z, "DCFR_TIPODOC", VePrXmlFattElettronica12.tipiDoc.containsKey(tipoDocRow) ? VePrXmlFattElettronica12.tipiDoc.get(tipoDocRow) : tipoDocRow);
        }
        setData(tblPassive, dl);
    }

    /**
     * Looks up the PRI_NOTA_T row for the current setup filter that matches the exercise,
     * registration number and registration date. It uses positional parameters in the order of the
     * four placeholders and returns that row.
     */
    private Object[] getPrimanotaByRifReg(String esercizio, Long nReg, Date dtReg)
    {
        DaoQuery dq = new DaoQuery(daoMask2.getConnection(), "SELECT PNT_ESERCIZIO, PNT_NUMREG, PNT_DATREG FROM PRI_NOTA_T WHERE PNT_FILTER = ? AND PNT_ESERCIZIO = ? AND PNT_NUMREG = ? AND PNT_DATREG = ? ");
        dq.addParameter(1, daoMask2.getSetupFilter());
        dq.addParameter(2, esercizio);
        dq.addParameter(3, nReg);
        dq.addParameter(4, dtReg);
        return dq.getRow();
    }

    /**
     * Fills the due-date columns when the SM flag is set, then installs the model, the headers,
     * the renderers and the column widths. It relies on indexes 3 (document date), 8 (status), 11
     * and 12 being in the order the query produces.
     */
    private void setData(DaoTable table, Vector<Object[]> data)
    {
        // San Marino: scadenza a 60 giorni dalla data documento
        if (p_isRSM) {
            int nRow = data.size();
            for (int z = 0; z < nRow; z++) {
                // The cast requires the vector to be the DaoList returned by the query in
                // elencaFatture.
                DaoList dl = (DaoList) data;
                Date dtDoc = (Date) dl.getValue(z, 3);
                String stato = DaoString.getNotNullString(dl.getValue(z, 8));
                if (dtDoc != null) {
                    // For example, a document dated 10 January of a non-leap year gets a due date
                    // of 11 March.
                    Date dtScad = DaoDate.addDays(dtDoc, 60);
                    dl.setValue(z, 11, dtScad);
                    // Only rows in these five states get a day count; rows in any other state show
                    // an empty GG Scad cell.
                    if (DaoString.stringInArray(new String[]{"NEW", "STP", "OK", "SMI", "SMK"}, stato)) {
                        // The day count is the getDayDifference value between today and the due
                        // date, plus one.
                        dl.setValue(z, 12, Integer.valueOf(DaoDate.getDayDifference(new Date(), dtScad) + 1));
                    } else {
                        dl.setValue(z, 12, null);
                    }
                } else {
                    dl.setValue(z, 11, null);
                    dl.setValue(z, 12, null);
                }
            }
        }
        DaoVectorTableModel model = new DaoVectorTableModel(data);
        String colName[] = new String[]{
            /* 0 */ "ID",
            /* 1 */ "Prod. SDI",
            /* 2 */ "N. Doc.",
            /* 3 */ "Data Doc.",
            /* 4 */ "Data ric.",
            /* 5 */ "Rag. sociale",
            /* 6 */ "Tipo",
            /* 7 */ "Totale doc.",
            /* 8 */ "Stato",
            /* 9 */ "Cont.",
            /*10 */ "Nome file",
            /*11 */ "Data Scad.",
            /*12 */ "GG Scad."
        };
        model.setColumnsName(colName);
        table.setModel(model);
        // An empty result swaps in a DefaultTableModel with the same 13 headers, so the column
        // setup below still finds columns 0 to 12.
        if(data.size() == 0)
        {
            table.setModel(new DefaultTableModel(colName, 0)); 
        }
        // One renderer formats the date columns 3, 4 and 11; a second formats the amount column 7
        // using the system setup for the current filter.
        DaoTableCellRenderer tbrDate = new DaoTableCellRenderer(DaoSingletonObjectProvider.getConnection());
        tbrDate.setColDataType("DATE");
        tbrDate.setSysSetupProvider(DaoSingletonObjectProvider.getSysSetupProvider(DaoSingletonObjectProvider.getConnection(),DaoSingletonObjectProvider.getJMainFrame().getSetupFilter()));
        DaoTableCellRenderer tbrAmount = new DaoTableCellRenderer(DaoSingletonObjectProvider.getConnection());
        tbrAmount.setColDataType("AMOUNT");
        tbrAmount.setSysSetupProvider(DaoSingletonObjectProvider.getSysSetupProvider(DaoSingletonObjectProvider.getConnection(),DaoSingletonObjectProvider.getJMainFrame().getSetupFilter()));
        // imposto min max size
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        TableColumnModel colModel = table.getColumnModel();
        colModel.getColumn(0).setMinWidth(70);
        colModel.getColumn(0).setMaxWidth(300);
        colModel.getColumn(0).setPreferredWidth(80);
        colModel.getColumn(1).setMinWidth(90);
        colModel.getColumn(1).setMaxWidth(120);
        colModel.getColumn(1).setPreferredWidth(90);
        colModel.getColumn(2).setMinWidth(90);
        colModel.getColumn(2).setMaxWidth(120);
        colModel.getColumn(2).setPreferredWidth(90);
        colModel.getColumn(3).setMinWidth(80);
        colModel.getColumn(3).setMaxWidth(100);
        colModel.getColumn(3).setPreferredWidth(90);
        colModel.getColumn(3).setCellRenderer(tbrDate);
        colModel.getColumn(4).setMinWidth(80);
        colModel.getColumn(4).setMaxWidth(100);
        colModel.getColumn(4).setPreferredWidth(90);
        colModel.getColumn(4).setCellRenderer(tbrDate);
        colModel.getColumn(5).setMinWidth(200);
        colModel.getColumn(5).setMaxWidth(600);
        colModel.getColumn(5).setPreferredWidth(250);
        colModel.getColumn(6).setMinWidth(50);
        colModel.getColumn(6).setMaxWidth(200);
        colModel.getColumn(6).setPreferredWidth(140);
        colModel.getColumn(7).setMinWidth(90);
        colModel.getColumn(7).setMaxWidth(160);
        colModel.getColumn(7).setPreferredWidth(90);
        colModel.getColumn(7).setCellRenderer(tbrAmount);
        colModel.getColumn(8).setMinWidth(50);
        colModel.getColumn(8).setMaxWidth(90);
        colModel.getColumn(8).setPreferredWidth(50);
        colModel.getColumn(9).setMinWidth(50);
        colModel.getColumn(9).setMaxWidth(90);
        colModel.getColumn(9).setPreferredWidth(50);
        colModel.getColumn(10).setMinWidth(90);
        colModel.getColumn(10).setMaxWidth(300);
        colModel.getColumn(10).setPreferredWidth(200);
        // A minimum and preferred width of 0 hides columns 11 and 12 in practice when the SM flag
        // is off, while keeping them in the model.
        colModel.getColumn(11).setMinWidth(0);
        colModel.getColumn(11).setMaxWidth(120);
        colModel.getColumn(11).setPreferredWidth(p_isRSM ? 100 : 0);
        colModel.getColumn(11).setCellRenderer(tbrDate);
        colModel.getColumn(12).setMinWidth(0);
        colModel.getColumn(12).setMaxWidth(100);
        colModel.getColumn(12).setPreferredWidth(p_isRSM ? 70 : 0);
        // Right-aligns the day count of column 12 like a number.
        DefaultTableCellRenderer cellGG = new DefaultTableCellRenderer();
        cellGG.setHorizontalAlignment(SwingConstants.RIGHT);
        colModel.getColumn(12).setCellRenderer(cellGG);
        table.repaint(); // rinfresco la tabella
    }
    /***************************************************************************
     * Permette di aprire una fattura passiva
     **************************************************************************/
    private void apri()
    {
        // Without a selection it shows a message and returns without opening anything.
        if(tblPassive.getSelectedRow() == -1)
        {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Selezionare una fattura", 1, false, true);
            return;
        }
        // Column 0 of the model is the invoice id passed to apriFattura.
        String idFattura = DaoString.getNotNullString(tblPassive.getModel().getValueAt(tblPassive.getSelectedRow(), 0));
        BaAnFattElePass.apriFattura(idFattura);
    }

    /**
     * Renders each selected invoice as HTML. For each row it loads the stored XML, decompresses it
     * when the prolog is missing, cleans it, picks a stylesheet by format and shows the result.
     */
    private void visualizzaDoc()
    {
        if(tblPassive.getSelectedRow() == -1)
        {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Selezionare una fattura", 1, false, true);
            return;
        }
        int[] sel = tblPassive.getSelectedRows();
        for(int kk = 0; kk < sel.length; kk++)
        {
            String idFattura = DaoString.getNotNullString(tblPassive.getModel().getValueAt(sel[kk], 0));
            BaEnFattEletrPassiva enFatt = new BaEnFattEletrPassiva(idFattura);
            // A missing record ends the whole loop, while a rendering error below is reported and
            // the loop moves on to the next row.
            if (!enFatt.Exists()) {
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Fattura non trovata!", 1, false, true);
                return;
            }
            String xml = (String)enFatt.GetField("DCFR_ORIG_DATA", "");
            try
            {
                if (!xml.trim().equals("")) {
                    if (!xml.contains("<?xml")) {
                        xml = DaoZipUtils.uncompressString(xml, StandardCharsets.UTF_8);
                    }
                    xml = VePrXmlFattElettronica12.cleanXml(xml);
                    HashMap<String, Object> data = VePrXmlFattElettronica12.getDataFromXML(xml);
                    String formato = DaoString.getNotNullString(data.get("formato"));
                    // The format read from the XML selects the stylesheet: "FPA12" gets one
                    // variant and any other value, including empty, gets the other.
                    String xsl = VePrXmlFattElettronica12.getXslFattura(formato.equals("FPA12"));
                    String html = VePrXmlFattElettronica12.getHtml(xml, new File(xsl));
                    VePrXmlFattElettronica12.displayFe(html);
                }
                else
                {
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Contenuto XML non presente.", 1, false, true);
                }
            }
            catch(Exception ex)
            {
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
            }
        }
    }
    
    /**
     * Gives callers access to the mask, for example to reach its connection or setup.
     */
    public DaoMask getDaoMask()
    {
        return daoMask2;
    }
    
    /**
     * Returns the XML chosen with Importa, or "" when none was taken.
     */
    public String getXml()
    {
        return p_xml;
    }
}

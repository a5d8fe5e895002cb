/*
 * Provides an internal window for browsing and editing document records. A DaoAnagrafica form
 * binds its edit fields to DO_* columns through a DoDaDocumento data object, and a DaoChild panel
 * lists the document's rows in DOCU_LINK. Form events drive an attribute grid: the load event
 * builds the grid and its model, each record load or change reads the attributes again, a save
 * first commits any open cell edit and checks required attributes, and the attributes are written
 * after the record save. The Valore column picks its editor and renderer per row from the type
 * code next to it. Dropping another record onto the form in mode 1 adds a link, a link row's JSON
 * key can reopen the linked record, and three buttons pass the current document code to
 * DoStaticFunction.
 */
package it.dao.atlantis.docu.archivi;

import com.fasterxml.jackson.databind.ObjectMapper;

import it.dao.atlantis.docu.data.DoDaCategorie;
import it.dao.atlantis.docu.data.DoDaDocumento;
import it.dao.atlantis.docu.util.DoStaticFunction;
import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoChild;
import it.dao.beans.DaoChildGridColumnDefinition;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoEditArea;
import it.dao.beans.DaoLabel;
import it.dao.beans.DaoTabbedPane;
import it.dao.beans.DaoTable;
import it.dao.beans.event.DaoAnagEventAfterFieldFind;
import it.dao.beans.event.DaoAnagEventAfterRecAdd;
import it.dao.beans.event.DaoAnagEventAfterRecChange;
import it.dao.beans.event.DaoAnagEventAfterRecClear;
import it.dao.beans.event.DaoAnagEventAfterRecDelete;
import it.dao.beans.event.DaoAnagEventAfterRecFind;
import it.dao.beans.event.DaoAnagEventAfterRecFindByZoom;
import it.dao.beans.event.DaoAnagEventAfterRecLoad;
import it.dao.beans.event.DaoAnagEventAfterRecSave;
import it.dao.beans.event.DaoAnagEventAfterSaveCopy;
import it.dao.beans.event.DaoAnagEventBeforeFieldFind;
import it.dao.beans.event.DaoAnagEventBeforeNewRecAdd;
import it.dao.beans.event.DaoAnagEventBeforePrint;
import it.dao.beans.event.DaoAnagEventBeforeRecDelete;
import it.dao.beans.event.DaoAnagEventBeforeRecFind;
import it.dao.beans.event.DaoAnagEventBeforeRecSave;
import it.dao.beans.event.DaoAnagEventBeforeSaveCopy;
import it.dao.beans.event.DaoAnagEventLoad;
import it.dao.beans.event.DaoAnagEventUnload;
import it.dao.beans.event.DaoAnagraficaEventListener;
import it.dao.data.DaoDataChild;
import it.dao.data.KeyValue;
import it.dao.table.DaoCheckboxTableCellEditor;
import it.dao.table.DaoCheckboxTableCellRenderer;
import it.dao.table.DaoComboTableCellEditor;
import it.dao.table.DaoEditTableCellEditor;
import it.dao.table.DaoTableCellRenderer;
import it.dao.table.DaoVectorResultSetTableModel;
import it.dao.util.DaoList;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.util.DaoUtilAnag;

import java.awt.Component;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Vector;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Components are created in initComponents, called first by the constructor; p_modelAttr stays
 * null until the form's load event runs setupGridAttribute.
 */
public class DoAnDocumenti extends JInternalFrame
{
    /**
     * True until setData has applied the starting column widths once; it is then cleared so later
     * reloads leave the widths as they are.
     */
    private boolean p_gridSetup = true;
    /**
     * Model behind tblAttr with the columns Nome attributo, Tipo and Valore; each row also carries
     * a value at index 3 that okAttributiObbligatori reads as the required flag. It is built in
     * setupGridAttribute, and setData and the cell editor and renderer use it without a null
     * check.
     */
    private DaoVectorResultSetTableModel p_modelAttr;
    private JButton cmdEmail;
    private JButton cmdEmail1;
    private JButton cmdModifica;
    private DaoAnagrafica daoAnagrafica1;
    private DaoChild daoChild1;
    private DaoEditArea daoEditArea1;
    private DaoTabbedPane daoTabbedPane1;
    private JButton jButton1;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private DaoLabel lblDescCate;
    private DaoTable tblAttr;
    /**
     * txtClass and txtKey edit the DL_CLASS and DL_KEY fields of the selected link row and also
     * serve as the two grid columns of daoChild1.
     */
    private DaoEdit txtClass;
    private DaoEdit txtCodCate;
    private DaoEdit txtData;
    private DaoEdit txtDescr;
    private DaoEdit txtFilename;
    private DaoEdit txtId;
    private DaoEdit txtKey;
    private DaoEdit txtNewFilename;
    private DaoEdit txtPah;
    private DaoEdit txtUser;

    /**
     * initComponents must run before the lines below, because the form, child panel and edits they
     * configure are created there.
     */
    public DoAnDocumenti()
    {
        initComponents();

        // The form's data object is a DoDaDocumento; loadAttributi and saveAttributi later cast
        // getDaoData() back to that type.
        DoDaDocumento dd = new DoDaDocumento();
        daoAnagrafica1.setDaoData(dd);
        DaoDataChild ddc = new DaoDataChild();
        ddc.setTable("DOCU_LINK");
        ddc.setPrimaryKeyFld(new String[] { "DL_CODICE" });
        ddc.setOrderField(new String[] { "DL_CODICE" });
        // Ties child rows to the master: DOCU_LINK rows are those whose DL_CODDOC equals the
        // loaded document's DO_CODICE, keyed and sorted by DL_CODICE.
        ddc.addLinkField("DO_CODICE", "DL_CODDOC");
        ddc.setSetupFilterField("DL_FILTER");
        daoChild1.setDataChild(ddc);
        // The link grid shows Classe and Chiave, each 300 wide, taken from the txtClass and txtKey
        // edits.
        daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(this.txtClass, "Classe", 300, "FREE", 0));
        daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(this.txtKey, "Chiave", 300, "FREE", 0));
    }

    /**
     * Builds every component, sets the database field each edit is bound to, wires listeners, and
     * places everything with GroupLayout; the anonymous subclasses route drops and per-cell
     * editing back into this window.
     */
    private void initComponents() {
        // Overrides drop so that anything dropped on the form is handled by eventDrop, which may
        // create a link.
        this.daoAnagrafica1 = new DaoAnagrafica()
        {
            public void drop(DropTargetDropEvent evt) {
                DoAnDocumenti.this.eventDrop(evt);
            }
        };
        this.jLabel1 = new JLabel();
        this.txtId = new DaoEdit();
        this.jLabel2 = new JLabel();
        this.txtCodCate = new DaoEdit();
        this.lblDescCate = new DaoLabel();
        this.jLabel3 = new JLabel();
        this.txtDescr = new DaoEdit();
        this.jLabel4 = new JLabel();
        this.txtData = new DaoEdit();
        this.jLabel5 = new JLabel();
        this.txtUser = new DaoEdit();
        this.jLabel6 = new JLabel();
        this.txtFilename = new DaoEdit();
        this.daoTabbedPane1 = new DaoTabbedPane();
        this.jPanel1 = new JPanel();
        this.jScrollPane2 = new JScrollPane();
        // Only column 2 (Valore) gets a per-row editor and renderer. Other columns get no editor
        // and keep the standard renderer.
        this.tblAttr = new DaoTable()
        {
            public TableCellEditor getCellEditor(int row, int column) {
                if (column == 2) {
                    return DoAnDocumenti.this.setupCellEditor(row, column);
                }
                // Returning null leaves the name and type columns without an editor; the model's
                // isCellEditable also allows only column 2.
                return null;
            }

            public TableCellRenderer getCellRenderer(int row, int column)
            {
                if (column == 2) {
                    return DoAnDocumenti.this.setupCellRenderer(row, column);
                }
                return super.getCellRenderer(row, column);
            }
        };
        this.jPanel2 = new JPanel();
        this.jScrollPane1 = new JScrollPane();
        this.daoEditArea1 = new DaoEditArea();
        this.jPanel3 = new JPanel();
        this.daoChild1 = new DaoChild();
        this.jLabel9 = new JLabel();
        this.txtClass = new DaoEdit();
        this.jLabel10 = new JLabel();
        this.txtKey = new DaoEdit();
        this.jButton1 = new JButton();
        this.jLabel7 = new JLabel();
        this.txtNewFilename = new DaoEdit();
        this.jLabel8 = new JLabel();
        this.txtPah = new DaoEdit();
        this.cmdEmail = new JButton();
        this.cmdEmail1 = new JButton();
        this.cmdModifica = new JButton();

        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);

        this.daoAnagrafica1.setContainerTitle("Documenti");
        // In search mode focus starts on the code field, in edit mode on the category field.
        this.daoAnagrafica1.setFocusFirstInterroga(this.txtId);
        this.daoAnagrafica1.setFocusFirstVaria(this.txtCodCate);
        this.daoAnagrafica1.setIdSearch("DOCU");
        // Of the listener's callbacks, six forward to handlers in this class: record change, load,
        // after record load, after save, before save and before save copy. The rest are empty.
        this.daoAnagrafica1.addDaoListener(new DaoAnagraficaEventListener()
        {
            public void daoEventAfterFieldFind(DaoAnagEventAfterFieldFind evt)
            {
            }

            public void daoEventAfterRecChange(DaoAnagEventAfterRecChange evt) {
                DoAnDocumenti.this.daoAnagrafica1DaoEventAfterRecChange(evt);
            }

            public void daoEventAfterRecFind(DaoAnagEventAfterRecFind evt)
            {
            }

            public void daoEventBeforeRecFind(DaoAnagEventBeforeRecFind evt)
            {
            }

            public void daoEventLoad(DaoAnagEventLoad evt) {
                DoAnDocumenti.this.daoAnagrafica1DaoEventLoad(evt);
            }

            public void daoEventUnload(DaoAnagEventUnload evt)
            {
            }

            public void daoEventAfterRecDelete(DaoAnagEventAfterRecDelete evt)
            {
            }

            public void daoEventAfterRecFindByZoom(DaoAnagEventAfterRecFindByZoom evt)
            {
            }

            public void daoEventAfterRecAdd(DaoAnagEventAfterRecAdd evt)
            {
            }

            public void daoEventAfterRecClear(DaoAnagEventAfterRecClear evt)
            {
            }

            public void daoEventAfterRecLoad(DaoAnagEventAfterRecLoad evt) {
                DoAnDocumenti.this.daoAnagrafica1DaoEventAfterRecLoad(evt);
            }

            public void daoEventAfterRecSave(DaoAnagEventAfterRecSave evt) {
                DoAnDocumenti.this.daoAnagrafica1DaoEventAfterRecSave(evt);
            }

            public void daoEventAfterSaveCopy(DaoAnagEventAfterSaveCopy evt)
            {
            }

            public void daoEventBeforeFieldFind(DaoAnagEventBeforeFieldFind evt)
            {
            }

            public void daoEventBeforeNewRecAdd(DaoAnagEventBeforeNewRecAdd evt)
            {
            }

            public void daoEventBeforePrint(DaoAnagEventBeforePrint evt)
            {
            }

            public void daoEventBeforeRecDelete(DaoAnagEventBeforeRecDelete evt)
            {
            }

            public void daoEventBeforeRecSave(DaoAnagEventBeforeRecSave evt) {
                DoAnDocumenti.this.daoAnagrafica1DaoEventBeforeRecSave(evt);
            }

            public void daoEventBeforeSaveCopy(DaoAnagEventBeforeSaveCopy evt) {
                DoAnDocumenti.this.daoAnagrafica1DaoEventBeforeSaveCopy(evt);
            }
        });
        // Forwards property changes so that a change of the form's mode can enable or disable the
        // attribute grid.
        this.daoAnagrafica1.addPropertyChangeListener(new PropertyChangeListener()
        {
            public void propertyChange(PropertyChangeEvent evt)
            {
                DoAnDocumenti.this.daoAnagrafica1PropertyChange(evt);
            }
        });
        this.jLabel1.setText("Codice");

        // The document code is an integer field; its value is what every attribute, link and file
        // action below reads from txtId.
        this.txtId.setDataType("NUMERIC_INTEGER");
        this.txtId.setDbFieldName("DO_CODICE");
        this.txtId.setKeyMaskType("NUMERIC_INT");

        this.jLabel2.setText("Categoria");

        // The category is shown locked and not editable. Its description goes to lblDescCate
        // through the DOCU_CATEGORIE_DEC query. Its code also selects the values offered for LIST
        // attributes.
        this.txtCodCate.setDbFieldName("DO_CODCATEG");
        this.txtCodCate.setEditable(false);
        this.txtCodCate.setIdSearch("DOCU_CATEGORIE_ID");
        this.txtCodCate.setLinkComponent(new JComponent[] { this.lblDescCate });
        this.txtCodCate.setLinkQueryId("DOCU_CATEGORIE_DEC");
        this.txtCodCate.setLocked(true);

        this.jLabel3.setText("Descrizione");

        this.txtDescr.setDbFieldName("DO_DESCR");

        this.jLabel4.setText("Data");

        // The date field uses the DATE data type and key mask, like the DATE attributes in the
        // grid.
        this.txtData.setDataType("DATE");
        this.txtData.setDbFieldName("DO_DATA");
        this.txtData.setKeyMaskType("DATE");

        this.jLabel5.setText("Utente");

        this.txtUser.setDbFieldName("DO_IDUSER");

        this.jLabel6.setText("Nome file");

        this.txtFilename.setDbFieldName("DO_FILENAME_ORI");

        // Starts disabled; daoAnagrafica1PropertyChange enables it only while the form is in mode
        // 2 or 3.
        this.tblAttr.setEnabled(false);
        this.jScrollPane2.setViewportView(this.tblAttr);

        GroupLayout jPanel1Layout = new GroupLayout(this.jPanel1);
        this.jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(jPanel1Layout
            .createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(this.jScrollPane2, GroupLayout.DEFAULT_SIZE, 748, Short.MAX_VALUE));

        jPanel1Layout.setVerticalGroup(jPanel1Layout
            .createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(this.jScrollPane2, GroupLayout.DEFAULT_SIZE, 229, Short.MAX_VALUE));

        // Three tabs follow: the attribute grid, the notes area bound to DO_NOTE, and the links
        // held by daoChild1.
        this.daoTabbedPane1.addTab("Attributi", this.jPanel1);

        this.daoEditArea1.setColumns(20);
        this.daoEditArea1.setDbFieldName("DO_NOTE");
        this.daoEditArea1.setRows(5);
        this.jScrollPane1.setViewportView(this.daoEditArea1);

        GroupLayout jPanel2Layout = new GroupLayout(this.jPanel2);
        this.jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(jPanel2Layout
            .createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
            .addContainerGap()
            .addComponent(this.jScrollPane1, GroupLayout.DEFAULT_SIZE, 724, Short.MAX_VALUE)
            .addContainerGap()));

        jPanel2Layout.setVerticalGroup(jPanel2Layout
            .createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
            .addContainerGap()
            .addComponent(this.jScrollPane1, GroupLayout.DEFAULT_SIZE, 205, Short.MAX_VALUE)
            .addContainerGap()));

        this.daoTabbedPane1.addTab("Note", this.jPanel2);

        this.daoChild1.setDividerLocation(110);
        // txtClass is set as the first row component of the child panel.
        this.daoChild1.setFirstComponentRow(this.txtClass);

        this.jLabel9.setText("Classe");

        this.txtClass.setDbFieldName("DL_CLASS");

        this.jLabel10.setText("Chiave");

        this.txtKey.setDbFieldName("DL_KEY");

        // Apri reopens the record described by the current link row through openDoc.
        this.jButton1.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_doc_open_16.png")));
        this.jButton1.setText("Apri");
        this.jButton1.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt) {
                DoAnDocumenti.this.jButton1ActionPerformed(evt);
            }
        });
        GroupLayout daoChild1Layout = new GroupLayout(this.daoChild1.getContentPane());
        this.daoChild1.getContentPane().setLayout(daoChild1Layout);
        daoChild1Layout.setHorizontalGroup(daoChild1Layout
            .createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, daoChild1Layout.createSequentialGroup()
            .addContainerGap()
            .addGroup(daoChild1Layout
            .createParallelGroup(GroupLayout.Alignment.TRAILING)
            .addGroup(daoChild1Layout
            .createSequentialGroup()
            .addGap(0, 0, Short.MAX_VALUE)
            .addComponent(this.jButton1, GroupLayout.PREFERRED_SIZE, 108, GroupLayout.PREFERRED_SIZE))
            .addGroup(daoChild1Layout.createSequentialGroup()
            .addGroup(daoChild1Layout
            .createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(this.jLabel9)
            .addComponent(this.jLabel10))
            .addGap(24, 24, 24)
            .addGroup(daoChild1Layout
            .createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(this.txtKey, GroupLayout.DEFAULT_SIZE, 656, Short.MAX_VALUE)
            .addComponent(this.txtClass, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
            .addContainerGap()));

        daoChild1Layout.setVerticalGroup(daoChild1Layout
            .createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoChild1Layout.createSequentialGroup()
            .addContainerGap()
            .addGroup(daoChild1Layout
            .createParallelGroup(GroupLayout.Alignment.BASELINE)
            .addComponent(this.jLabel9)
            .addComponent(this.txtClass, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(daoChild1Layout
            .createParallelGroup(GroupLayout.Alignment.BASELINE)
            .addComponent(this.jLabel10)
            .addComponent(this.txtKey, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(this.jButton1)
            .addContainerGap()));

        GroupLayout jPanel3Layout = new GroupLayout(this.jPanel3);
        this.jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(jPanel3Layout
            .createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(this.daoChild1, GroupLayout.DEFAULT_SIZE, 748, Short.MAX_VALUE));

        jPanel3Layout.setVerticalGroup(jPanel3Layout
            .createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(this.daoChild1, GroupLayout.DEFAULT_SIZE, 229, Short.MAX_VALUE));

        this.daoTabbedPane1.addTab("Collegamenti", this.jPanel3);

        this.jLabel7.setText("Nome archiviazione");

        this.txtNewFilename.setDbFieldName("DO_FILENAME");

        this.jLabel8.setText("Percorso archiviazione");

        this.txtPah.setDbFieldName("DO_PATH");

        // Invia, Visualizza and Modifica each check that a record is loaded before passing the
        // code on.
        this.cmdEmail.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/email_go.png")));
        this.cmdEmail.setText("Invia");
        this.cmdEmail.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt) {
                DoAnDocumenti.this.cmdEmailActionPerformed(evt);
            }
        });
        this.cmdEmail1.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/magnifier.png")));
        this.cmdEmail1.setText("Visualizza");
        this.cmdEmail1.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt) {
                DoAnDocumenti.this.cmdEmail1ActionPerformed(evt);
            }
        });
        this.cmdModifica.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/magnifier.png")));
        this.cmdModifica.setText("Modifica");
        this.cmdModifica.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt) {
                DoAnDocumenti.this.cmdModificaActionPerformed(evt);
            }
        });
        GroupLayout daoAnagrafica1Layout = new GroupLayout(this.daoAnagrafica1.getContentPane());
        this.daoAnagrafica1.getContentPane().setLayout(daoAnagrafica1Layout);
        daoAnagrafica1Layout.setHorizontalGroup(daoAnagrafica1Layout
            .createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoAnagrafica1Layout.createSequentialGroup()
            .addContainerGap()
            .addGroup(daoAnagrafica1Layout
            .createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(this.daoTabbedPane1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addGroup(daoAnagrafica1Layout.createSequentialGroup()
            .addGroup(daoAnagrafica1Layout
            .createParallelGroup(GroupLayout.Alignment.TRAILING, false)
            .addComponent(this.jLabel8, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(this.jLabel3, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(this.jLabel2, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(this.jLabel1, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(this.jLabel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(this.jLabel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(daoAnagrafica1Layout
            .createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(this.txtDescr, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addGroup(daoAnagrafica1Layout
            .createSequentialGroup()
            .addComponent(this.txtId, GroupLayout.PREFERRED_SIZE, 104, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(this.cmdEmail1)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(this.cmdModifica)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(this.cmdEmail))
            .addGroup(daoAnagrafica1Layout.createSequentialGroup()
            .addComponent(this.txtCodCate, GroupLayout.PREFERRED_SIZE, 104, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(this.lblDescCate, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .addGroup(daoAnagrafica1Layout.createSequentialGroup()
            .addGroup(daoAnagrafica1Layout
            .createParallelGroup(GroupLayout.Alignment.LEADING, false)
            .addComponent(this.txtFilename, GroupLayout.DEFAULT_SIZE, 163, Short.MAX_VALUE)
            .addComponent(this.txtData, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(daoAnagrafica1Layout
            .createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(this.jLabel7)
            .addComponent(this.jLabel5))
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(daoAnagrafica1Layout
            .createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(this.txtNewFilename, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(this.txtUser, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
            .addComponent(this.txtPah, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
            .addContainerGap()));

        // Gives the three action buttons the same width.
        daoAnagrafica1Layout.linkSize(SwingConstants.HORIZONTAL, new Component[] { this.cmdEmail, this.cmdEmail1, this.cmdModifica });

        daoAnagrafica1Layout.setVerticalGroup(daoAnagrafica1Layout
            .createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoAnagrafica1Layout.createSequentialGroup()
            .addContainerGap()
            .addGroup(daoAnagrafica1Layout
            .createParallelGroup(GroupLayout.Alignment.BASELINE)
            .addComponent(this.jLabel1)
            .addComponent(this.txtId, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addComponent(this.cmdEmail)
            .addComponent(this.cmdEmail1)
            .addComponent(this.cmdModifica))
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(daoAnagrafica1Layout
            .createParallelGroup(GroupLayout.Alignment.BASELINE)
            .addComponent(this.jLabel2)
            .addComponent(this.lblDescCate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addComponent(this.txtCodCate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(daoAnagrafica1Layout
            .createParallelGroup(GroupLayout.Alignment.BASELINE)
            .addComponent(this.jLabel3)
            .addComponent(this.txtDescr, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(daoAnagrafica1Layout
            .createParallelGroup(GroupLayout.Alignment.BASELINE)
            .addComponent(this.jLabel4)
            .addComponent(this.txtData, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addComponent(this.jLabel5)
            .addComponent(this.txtUser, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(daoAnagrafica1Layout
            .createParallelGroup(GroupLayout.Alignment.BASELINE)
            .addComponent(this.jLabel6)
            .addComponent(this.txtFilename, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addComponent(this.jLabel7)
            .addComponent(this.txtNewFilename, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(daoAnagrafica1Layout
            .createParallelGroup(GroupLayout.Alignment.BASELINE)
            .addComponent(this.jLabel8)
            .addComponent(this.txtPah, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
            .addComponent(this.daoTabbedPane1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addContainerGap()));

        // The DaoAnagrafica panel fills the frame, and pack sizes the window from the layouts'
        // preferred sizes.
        getContentPane().add(this.daoAnagrafica1, "Center");

        pack();
    }

    /**
     * Runs on the form's load event: adding new records is turned off and the attribute model is
     * built. This has to come before any record load, because loadAttributi ends in setData, which
     * uses p_modelAttr directly.
     */
    private void daoAnagrafica1DaoEventLoad(DaoAnagEventLoad evt) {
        this.daoAnagrafica1.setActionAddEnabled(false);
        setupGridAttribute();
    }

    /**
     * Refreshes the attributes for the record just loaded; daoAnagrafica1DaoEventAfterRecChange
     * runs the same refresh.
     */
    private void daoAnagrafica1DaoEventAfterRecLoad(DaoAnagEventAfterRecLoad evt) {
        loadAttributi();
    }

    /**
     * Reacts only to the "modo" property, compared without case. Any open cell edit is ended
     * before the enabled state changes. The grid is then enabled for modes 2 and 3 and disabled
     * for every other mode, including mode 1, the mode eventDrop requires.
     */
    private void daoAnagrafica1PropertyChange(PropertyChangeEvent evt) {
        String propName = evt.getPropertyName();
        if (propName.equalsIgnoreCase("modo")) {
            this.tblAttr.stopCellEdit();
            int modo = this.daoAnagrafica1.getModo();
            switch (modo)
            {
            case 2:
            case 3:
                this.tblAttr.setEnabled(true);
                break;
            default:
                this.tblAttr.setEnabled(false);
            }
        }
    }

    /**
     * Every save-copy request is refused with an information message, and the event is cancelled,
     * so this form does not copy documents.
     */
    private void daoAnagrafica1DaoEventBeforeSaveCopy(DaoAnagEventBeforeSaveCopy evt) {
        JOptionPane.showMessageDialog(DaoSingletonObjectProvider.getJMainFrame(), DaoSingletonObjectProvider.getLangUtil().getRes("Funzione non supportata in questa gestione", new String[0]), DaoSingletonObjectProvider.getLangUtil().getRes("Informazioni", new String[0]), JOptionPane.INFORMATION_MESSAGE);

        evt.setCancelEvent(true);
    }

    /**
     * Commits the value still being typed in a cell first, because the required check reads the
     * model and would miss an uncommitted value. If a required attribute is empty, the save is
     * cancelled.
     */
    private void daoAnagrafica1DaoEventBeforeRecSave(DaoAnagEventBeforeRecSave evt) {
        if (this.tblAttr.getCellEditor() != null) {
            this.tblAttr.getCellEditor().stopCellEditing();
        }
        if (!okAttributiObbligatori())
            evt.setCancelEvent(true);
    }

    private void daoAnagrafica1DaoEventAfterRecChange(DaoAnagEventAfterRecChange evt)
    {
        loadAttributi();
    }

    /**
     * Writes the attributes once the main record save has finished, using the code read from
     * txtId.
     */
    private void daoAnagrafica1DaoEventAfterRecSave(DaoAnagEventAfterRecSave evt) {
        saveAttributi();
    }
    private void jButton1ActionPerformed(ActionEvent evt) {
        openDoc();
    }
    /**
     * The three file buttons behave the same way: with no loaded record they show a warning on the
     * desktop pane and do nothing else.
     */
    private void cmdEmailActionPerformed(ActionEvent evt) {
        if (this.daoAnagrafica1.isRecordLoaded())
            sendMail();
        else
            JOptionPane.showInternalMessageDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(), "Record non caricato!", "Attenzione", JOptionPane.WARNING_MESSAGE);
    }
    private void cmdEmail1ActionPerformed(ActionEvent evt)
    {
        if (this.daoAnagrafica1.isRecordLoaded())
            visualizzaDoc();
        else
            JOptionPane.showInternalMessageDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(), "Record non caricato!", "Attenzione", JOptionPane.WARNING_MESSAGE);
    }
    private void cmdModificaActionPerformed(ActionEvent evt)
    {
        if (this.daoAnagrafica1.isRecordLoaded())
            editDoc();
        else
            JOptionPane.showInternalMessageDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(), "Record non caricato!", "Attenzione", JOptionPane.WARNING_MESSAGE);
    }

    /**
     * Reads the attributes of the current document through the form's DoDaDocumento and shows
     * them. The code passes through DaoNumeric.getNotNullNumber with 1 as its second argument and
     * is cast to Long.
     */
    private void loadAttributi()
    {
        DaoList dl = ((DoDaDocumento)this.daoAnagrafica1.getDaoData()).loadAttributi((Long)DaoNumeric.getNotNullNumber(this.txtId.getValue(), 1), false);
        setData(dl);
    }

    /**
     * Puts data into p_modelAttr and sets the model on tblAttr again each time. With null, it
     * builds a vector holding one empty row as wide as the column names (three cells), hands it to
     * the model and table, and then removes that row from the same vector.
     */
    private void setData(DaoList data)
    {
        if (data != null) {
            this.p_modelAttr.setData(data);
            this.tblAttr.setModel(this.p_modelAttr);
        } else {
            Vector vtCorpo = new Vector();
            vtCorpo.add(new String[this.p_modelAttr.getColumnsName().length]);
            this.p_modelAttr.setData(vtCorpo);
            this.tblAttr.setModel(this.p_modelAttr);
            vtCorpo.remove(0);
        }

        // Runs once per window: preferred widths 320 for Nome attributo, 70 for Tipo and 320 for
        // Valore, then the flag is cleared.
        if (this.p_gridSetup) {
            this.tblAttr.getColumnModel().getColumn(0).setPreferredWidth(320);
            this.tblAttr.getColumnModel().getColumn(1).setPreferredWidth(70);
            this.tblAttr.getColumnModel().getColumn(2).setPreferredWidth(320);
            this.p_gridSetup = false;
        }
    }

    /**
     * Turns on single-row selection with automatic resizing off, so the widths set in setData are
     * kept. It then creates the model with its three column names and shows an empty grid through
     * setData(null).
     */
    private void setupGridAttribute()
    {
        this.tblAttr.setRowSelectionAllowed(true);
        this.tblAttr.setColumnSelectionAllowed(false);
        this.tblAttr.getSelectionModel().setSelectionInterval(0, 0);
        this.tblAttr.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        this.tblAttr.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        this.p_modelAttr = new DaoVectorResultSetTableModel()
        {
            // Only the Valore column can be edited; the attribute name and type stay fixed.
            public boolean isCellEditable(int rowIndex, int columnIndex)
            {
                if (columnIndex == 2) return true;
                return false;
            }
        };
        this.p_modelAttr.setColumnsName(new String[] { "Nome attributo", "Tipo", "Valore" });

        setData(null);
    }

    /**
     * Picks the editor for a Valore cell from the type code in the column to its left (col - 1).
     * For example, a row with type "DATE" gets a date edit, "BOOL" gets a checkbox, and "LIST"
     * gets a combo. Any other code, including an empty one, returns null. A new editor is built on
     * every call.
     */
    private TableCellEditor setupCellEditor(int row, int col)
    {
        String type = DaoString.getNotNullString(this.p_modelAttr.getValueAt(row, col - 1));
        if (type.equals("NUMB")) {
            // NUMB values are edited as PERCENT with NUMERIC_REAL input, using the form's
            // connection.
            DaoEditTableCellEditor ed = new DaoEditTableCellEditor(this.daoAnagrafica1.getConnection(), this.daoAnagrafica1, "PERCENT", 3, "NUMERIC_REAL");

            return ed;
        }

        if (type.equals("TEXT")) {
            DaoEditTableCellEditor ed = new DaoEditTableCellEditor(this.daoAnagrafica1.getConnection(), this.daoAnagrafica1, "TEXT", 12, "FREE");

            return ed;
        }

        if (type.equals("DATE")) {
            DaoEditTableCellEditor ed = new DaoEditTableCellEditor(this.daoAnagrafica1.getConnection(), this.daoAnagrafica1, "DATE", 91, "DATE");

            return ed;
        }

        // Boolean attributes are stored as "S" when checked and "N" when not, matching the
        // renderer below.
        if (type.equals("BOOL")) {
            DaoCheckboxTableCellEditor ed = new DaoCheckboxTableCellEditor("S", "N");

            return ed;
        }

        // LIST values come from the category in txtCodCate and the attribute name two columns to
        // the left (col - 2). A new DoDaCategorie lookup runs each time the editor is requested.
        // The same array is passed as both arguments of the combo editor.
        if (type.equals("LIST")) {
            DoDaCategorie cat = new DoDaCategorie();
            String attrName = DaoString.getNotNullString(this.p_modelAttr.getValueAt(row, col - 2));
            String[] values = cat.getListValues(DaoString.getNotNullString(this.txtCodCate.getValue()), attrName);
            DaoComboTableCellEditor ed = new DaoComboTableCellEditor(values, values);

            return ed;
        }
        return null;
    }

    /**
     * Mirrors setupCellEditor for display. NUMB is shown as PERCENT, TEXT and LIST as text, and
     * DATE as a date, each using the form's connection and setup provider. BOOL gets a checkbox
     * renderer for "S"/"N", and any other code returns null.
     */
    private TableCellRenderer setupCellRenderer(int row, int col)
    {
        String type = DaoString.getNotNullString(this.p_modelAttr.getValueAt(row, col - 1));
        if (type.equals("NUMB")) {
            DaoTableCellRenderer tbrNum = new DaoTableCellRenderer(this.daoAnagrafica1.getConnection());
            tbrNum.setColDataType("PERCENT");
            tbrNum.setSysSetupProvider(this.daoAnagrafica1.getSysSetupProvider());

            return tbrNum;
        }

        if (type.equals("TEXT")) {
            DaoTableCellRenderer tbrText = new DaoTableCellRenderer(this.daoAnagrafica1.getConnection());
            tbrText.setColDataType("TEXT");
            tbrText.setSysSetupProvider(this.daoAnagrafica1.getSysSetupProvider());

            return tbrText;
        }

        if (type.equals("DATE")) {
            DaoTableCellRenderer tbrDate = new DaoTableCellRenderer(this.daoAnagrafica1.getConnection());
            tbrDate.setColDataType("DATE");
            tbrDate.setSysSetupProvider(this.daoAnagrafica1.getSysSetupProvider());

            return tbrDate;
        }

        if (type.equals("BOOL")) {
            DaoCheckboxTableCellRenderer chr = new DaoCheckboxTableCellRenderer("", "S", "N");

            return chr;
        }

        if (type.equals("LIST")) {
            DaoTableCellRenderer tbrText = new DaoTableCellRenderer(this.daoAnagrafica1.getConnection());
            tbrText.setColDataType("TEXT");
            tbrText.setSysSetupProvider(this.daoAnagrafica1.getSysSetupProvider());

            return tbrText;
        }

        return null;
    }

    /**
     * Checks every row whose index-3 value is "S": its Valore (index 2) must be non-null and must
     * not convert to an empty string. The scan stops at the first failure, so attrName names that
     * row. For example, a row ("Protocollo", "TEXT", "", "S") fails, and the warning ends with
     * ":Protocollo". An empty model, or one with no "S" rows, returns true with no message.
     */
    private boolean okAttributiObbligatori() {
        boolean result = true;
        String attrName = "";
        for (int z = 0; z < this.p_modelAttr.getRowCount(); z++) {
            attrName = DaoString.getNotNullString(this.p_modelAttr.getValueAt(z, 0));
            String attrObbl = DaoString.getNotNullString(this.p_modelAttr.getValueAt(z, 3));
            if (attrObbl.equals("S")) {
                // The null test comes first because the empty-string test calls toString on the
                // value.
                if (this.p_modelAttr.getValueAt(z, 2) == null) {
                    result = false; break;
                }if (this.p_modelAttr.getValueAt(z, 2).toString().equals("")) {
                    result = false; break;
                }
            }
        }

        if (!result) {
            JOptionPane.showMessageDialog(DaoSingletonObjectProvider.getJMainFrame(), DaoSingletonObjectProvider.getLangUtil().getRes("Attributo obbligatorio", new String[0]) + ":" + attrName, DaoSingletonObjectProvider.getLangUtil().getRes("Attenzione", new String[0]), JOptionPane.WARNING_MESSAGE);
        }

        return result;
    }

    /**
     * Has the data object turn the grid model into a list of attribute values, then saves them
     * under the document code. Here the code is read with 0 as the second argument of
     * getNotNullNumber and cast to Integer.
     */
    private void saveAttributi()
    {
        DoDaDocumento doc = (DoDaDocumento)this.daoAnagrafica1.getDaoData();
        ArrayList dataAttr = doc.prepareAttributeToSave(this.p_modelAttr);
        doc.saveAttributi(((Integer)DaoNumeric.getNotNullNumber(this.txtId.getValue(), 0)).intValue(), dataAttr);
    }

    /**
     * Reopens the record a link points to. DL_KEY holds JSON that Jackson parses into a map. Its
     * "keys" object, which Jackson yields as a LinkedHashMap, is copied into a Hashtable and
     * passed with DL_CLASS to DaoUtilAnag.openAnag. For instance, a key of {"keys":{"CODE":"7"}}
     * opens that class with CODE=7.
     */
    private void openDoc() {
        String classe = DaoString.getNotNullString(this.txtClass.getValue());
        String key = DaoString.getNotNullString(this.txtKey.getValue());

        ObjectMapper mapper = new ObjectMapper();
        try {
            HashMap dataKey = mapper.readValue(key, HashMap.class);

            Hashtable<String, Object> data = new Hashtable<>();
            LinkedHashMap<String, String> keyMap = (LinkedHashMap)dataKey.get("keys");
            for (String curKey : keyMap.keySet()) {
                data.put(curKey, keyMap.get(curKey));
            }
            DaoUtilAnag.openAnag(classe, data);
        } catch (IOException ex) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage(ex.getMessage(), 2, false, false);
        }
    }

    /**
     * Links the loaded document to the record dragged onto the form. It acts only when a record is
     * loaded and the mode is 1. In any other state it shows a warning asking the user to move to a
     * document in 'interroga' mode.
     */
    private void eventDrop(DropTargetDropEvent evt)
    {
        if ((this.daoAnagrafica1.isRecordLoaded()) && (this.daoAnagrafica1.getModo() == 1)) {
            try {
                Transferable transferable = evt.getTransferable();
                if (transferable.isDataFlavorSupported(DaoAnagrafica.daoAnagraficaFlavor)) {
                    // The drop is accepted and marked complete as soon as the data is read, before
                    // addLink runs; whether the link was stored is reported only through the
                    // messages below.
                    evt.acceptDrop(3);
                    HashMap anagData = (HashMap)transferable.getTransferData(DaoAnagrafica.daoAnagraficaFlavor);
                    evt.getDropTargetContext().dropComplete(true);
                    // The dragged map gives the target's class under "class", its key under "key",
                    // and a vector of key values under "anag_keys".
                    String classe = DaoString.getNotNullString(anagData.get("class"));
                    String key = DaoString.getNotNullString(anagData.get("key"));
                    Vector anagKeys = (Vector)anagData.get("anag_keys");
                    DoDaDocumento doc = new DoDaDocumento();
                    // A fresh DoDaDocumento is used here rather than the form's data object. The
                    // document code is read as Long, and the boolean from addLink selects the
                    // success message or the warning.
                    if (doc.addLink(((Long)DaoNumeric.getNotNullNumber(this.txtId.getValue(), 1)).longValue(), classe, key, anagKeys)) {
                        DaoSingletonObjectProvider.getJMainFrame().showMessage("Collegamento creato", 3, false, true);
                    } else {
                        JOptionPane.showMessageDialog(DaoSingletonObjectProvider.getJMainFrame(), DaoSingletonObjectProvider.getLangUtil().getRes("Collegamento non creato!", new String[0]), DaoSingletonObjectProvider.getLangUtil().getRes("Attenzione", new String[0]), JOptionPane.WARNING_MESSAGE);
                    }
                }
                else evt.rejectDrop();
            }
            catch (IOException e)
            {
                // An I/O error or an unsupported flavour while reading the transfer rejects the
                // drop. A NullPointerException instead shows the "Record non caricato" warning.
                evt.rejectDrop();
            }
            catch (NullPointerException e) {
                JOptionPane.showMessageDialog(DaoSingletonObjectProvider.getJMainFrame(), DaoSingletonObjectProvider.getLangUtil().getRes("Record non caricato", new String[0]), DaoSingletonObjectProvider.getLangUtil().getRes("Attenzione", new String[0]), JOptionPane.WARNING_MESSAGE);
            }
            catch (UnsupportedFlavorException e) {
                evt.rejectDrop();
            }
        }
        else {
            JOptionPane.showMessageDialog(DaoSingletonObjectProvider.getJMainFrame(), DaoSingletonObjectProvider.getLangUtil().getRes("Posizionarsi su documento da collegare in modalità 'interroga'", new String[0]), DaoSingletonObjectProvider.getLangUtil().getRes("Attenzione", new String[0]), JOptionPane.WARNING_MESSAGE);
        }
    }

    /**
     * Passes the current document code, read as Long, to DoStaticFunction to send the file by
     * mail.
     */
    private void sendMail()
    {
        DoStaticFunction.showDocSendByMail((Long)DaoNumeric.getNotNullNumber(this.txtId.getValue(), 1));
    }

    /**
     * Same pattern as sendMail, asking DoStaticFunction to show the document.
     */
    private void visualizzaDoc() {
        DoStaticFunction.showDocOpen((Long)DaoNumeric.getNotNullNumber(this.txtId.getValue(), 1));
    }

    /**
     * Same pattern again, asking DoStaticFunction to edit the document.
     */
    private void editDoc() {
        DoStaticFunction.showDocEdit((Long)DaoNumeric.getNotNullNumber(this.txtId.getValue(), 1));
    }
}

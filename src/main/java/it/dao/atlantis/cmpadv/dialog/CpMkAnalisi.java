/*
 * A Swing internal frame that takes a site code and a date, runs a CpPrAnalisi analysis over them
 * and shows the resulting rows in a sortable table. The constructor adds five buttons to the mask:
 * analyse, product sheet, web page, Excel export and mail. The analyse, export and mail buttons
 * run their work in a SwingWorker, which shows the mask's wait indicator until it finishes. The
 * load event must run before any result is shown, because it creates the shared table model
 * p_model that setData fills. Each analysis result is kept in p_dataList, and the row actions read
 * values from it by the selected row index and a column name.
 */
package it.dao.atlantis.cmpadv.dialog;

import it.dao.atlantis.Main;
import it.dao.atlantis.cmpadv.proc.CpPrAnalisi;
import it.dao.table.DaoTableCellRenderer;
import it.dao.table.DaoVectorResultSetTableModel;
import it.dao.util.DaoExporter;
import it.dao.util.DaoList;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URI;
import java.util.Date;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingWorker;

public class CpMkAnalisi extends javax.swing.JInternalFrame {

    /**
     * Last list returned by CpPrAnalisi.process(). apriArticolo reads SU_UID_URL from it and
     * apriWeb reads SU_URL, both by selected row index. It stays null until an analysis succeeds.
     */
    private DaoList p_dataList;
    /**
     * Created in the load event with 23 column headings. setData hands it every result, and
     * esportaLista exports its data and headings.
     */
    private DaoVectorResultSetTableModel p_model;
    /**
     * True until the first setData call. That call sets the renderers and column widths and then
     * clears the flag, so the column setup runs only once.
     */
    private boolean p_gridSetup = true;

    public CpMkAnalisi() {
        // Must run first, because the buttons below are added to daoMask1, which initComponents
        // creates.
        initComponents();

        JButton but = new JButton("Analizza");
        but.setMaximumSize(new Dimension(120, 32));
        but.setToolTipText("Aggiorna lista articoi");
        but.setIcon(new javax.swing.ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/cog.png"))); // NOI18N
        daoMask1.addButton(but, true);
        but.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // esegui collegamenti di recupero
                try {
                    // Commits any text still being typed and runs the site lookup, so the link
                    // state and integer value checked below match what the user entered. A failure
                    // here is not reported; the checks below decide whether processing may start.
                    txtSite.commitEdit();
                    txtSite.executeLink();
                    txtData.commitEdit();
                } catch (Exception ex) {
                }

                // controlla se tutti i dati sono stati impostati
                if (!txtSite.isLinkOk() || txtSite.getInteger() == 0) {
                    // Reached when the site lookup did not succeed or the code is 0. For example,
                    // an empty site field gives 0, so a message is shown and no work is started.
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Selezionare un sito.", 1, false, true);
                    return;
                }
                if (txtData.getValue() == null) {
                    // The date is required too, because processa casts it to Date and passes it to
                    // the analysis.
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Selezionare una data.", 1, false, true);
                    return;
                }

                // Keeps the analysis off the event thread. done() hides the wait indicator after
                // doInBackground returns or throws.
                SwingWorker w = new SwingWorker() {

                    @Override
                    protected Object doInBackground() throws Exception {
                        daoMask1.setWaitProcessVisibile(true);
                        processa();
                        return null;
                    }

                    @Override
                    protected void done() {
                        daoMask1.setWaitProcessVisibile(false);
                    }
                };
                w.execute();
            }
        });

        // Opens the product sheet for the selected row; apriArticolo handles the case where no row
        // is selected.
        but = new JButton("Scheda");
        but.setMaximumSize(new Dimension(120, 32));
        but.setToolTipText("Scheda articolo");
        but.setIcon(new javax.swing.ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/brick.png"))); // NOI18N
        daoMask1.addButton(but, true);
        but.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                apriArticolo();
            }
        });

        but = new JButton("Apri pagina");
        but.setMaximumSize(new Dimension(120, 32));
        but.setToolTipText("Apri pagina web");
        but.setIcon(new javax.swing.ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/world.png"))); // NOI18N
        daoMask1.addButton(but, true);
        but.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // getSelectedRow returns -1 when nothing is selected. Only this button checks it
                // before calling apriWeb.
                if (daoTable1.getSelectedRow() != -1) {
                    apriWeb();
                } else {
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Selezionare un articolo.", 1, false, true);
                }
            }
        });

        but = new JButton("Esporta");
        but.setMaximumSize(new Dimension(120, 32));
        but.setToolTipText("Esporta");
        but.setIcon(new javax.swing.ImageIcon(getClass().getResource("/it/dao/gfx/i_excel_t.png"))); // NOI18N
        daoMask1.addButton(but, true);
        but.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // Export runs in the background with the wait indicator shown, like the analysis.
                SwingWorker w = new SwingWorker() {

                    @Override
                    protected Object doInBackground() throws Exception {
                        daoMask1.setWaitProcessVisibile(true);
                        esportaLista();
                        return null;
                    }

                    @Override
                    protected void done() {
                        daoMask1.setWaitProcessVisibile(false);
                    }
                };
                w.execute();
            }
        });
        
        // bottone per invio mail
        but = new JButton("Invia");
        but.setMaximumSize(new Dimension(120, 32));
        but.setToolTipText("Invia via email");
        but.setIcon(new javax.swing.ImageIcon(getClass().getResource("/it/dao/gfx/i_email_t.png"))); // NOI18N
        daoMask1.addButton(but, true);
        but.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // Only the site code is checked here, not its lookup result or the date. The mail
                // send gets the connection, the setup filter and the site code, and nothing from
                // the table.
                if (txtSite.getInteger() == 0) {
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Selezionare un sito", 1, false, true);
                    return;
                }

                SwingWorker w = new SwingWorker() {

                    @Override
                    protected Object doInBackground() throws Exception {
                        daoMask1.setWaitProcessVisibile(true);
                        CpPrAnalisi.sendViaMail(daoMask1.getConnection(), daoMask1.getSetupFilter(), txtSite.getInteger());
                        return null;
                    }

                    @Override
                    protected void done() {
                        daoMask1.setWaitProcessVisibile(false);
                    }
                };
                w.execute();
            }
        });
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        daoMask1 = new it.dao.beans.DaoMask();
        jLabel1 = new javax.swing.JLabel();
        txtSite = new it.dao.beans.DaoEdit();
        lblDescSito = new it.dao.beans.DaoLabel();
        jLabel2 = new javax.swing.JLabel();
        txtData = new it.dao.beans.DaoEdit();
        jScrollPane1 = new javax.swing.JScrollPane();
        daoTable1 = new it.dao.beans.DaoTable();

        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);

        daoMask1.setCaptionCancel("Chiudi");
        daoMask1.setContainerTitle("Analisi dati scansionati");
        daoMask1.setHorizontalDimension(80.0);
        daoMask1.setShowOkButton(false);
        daoMask1.setVerticalDimension(80.0);
        // Of the mask events, only cancel, load and ready are forwarded to handlers; the others
        // are left empty.
        daoMask1.addDaoListener(new it.dao.beans.event.DaoMaskEventListener() {
            public void daoEventAfterSearch(it.dao.beans.event.DaoMaskEventAfterSearch evt) {
            }
            public void daoEventBeforeSearch(it.dao.beans.event.DaoMaskEventBeforeSearch evt) {
            }
            public void daoEventCancel(it.dao.beans.event.DaoMaskEventCancel evt) {
                daoMask1DaoEventCancel(evt);
            }
            public void daoEventLoad(it.dao.beans.event.DaoMaskEventLoad evt) {
                daoMask1DaoEventLoad(evt);
            }
            public void daoEventAfterOk(it.dao.beans.event.DaoMaskEventAfterOk evt) {
            }
            public void daoEventBeforeOk(it.dao.beans.event.DaoMaskEventBeforeOk evt) {
            }
            public void daoEventReady(it.dao.beans.event.DaoMaskEventReady evt) {
                daoMask1DaoEventReady(evt);
            }
        });

        jLabel1.setText("Codice sito");

        // The site field holds an integer bound to COD_SITO. Its search uses CMP_SITE, and its
        // link query CMP_SITE_DEC fills lblDescSito when executeLink runs.
        txtSite.setDataType("NUMERIC_INTEGER");
        txtSite.setDbFieldName("COD_SITO");
        txtSite.setIdSearch("CMP_SITE");
        txtSite.setKeyMaskType("NUMERIC_INT");
        txtSite.setLinkComponent(new javax.swing.JComponent[] {lblDescSito
        });
        txtSite.setLinkQueryId("CMP_SITE_DEC");
        txtSite.setObligatory(true);
        txtSite.setObligatoryMessage("Seleziona un sito da elaborare");

        jLabel2.setText("Data");

        // The date field is bound to DTINI and marked obligatory. The analyse button also checks
        // it for null before starting.
        txtData.setDataType("DATE");
        txtData.setDbFieldName("DTINI");
        txtData.setObligatory(true);
        txtData.setObligatoryMessage("Impostare la data documento iniziale");

        // Mouse clicks go to daoTable1MouseClicked, which opens the web page on a double click.
        daoTable1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                daoTable1MouseClicked(evt);
            }
        });
        jScrollPane1.setViewportView(daoTable1);

        javax.swing.GroupLayout daoMask1Layout = new javax.swing.GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        daoMask1Layout.setHorizontalGroup(
            daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 763, Short.MAX_VALUE)
                    .addGroup(daoMask1Layout.createSequentialGroup()
                        .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel1)
                            .addComponent(jLabel2, javax.swing.GroupLayout.PREFERRED_SIZE, 74, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                            .addComponent(txtSite, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(txtData, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(lblDescSito, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                .addContainerGap())
        );
        daoMask1Layout.setVerticalGroup(
            daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(txtSite, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblDescSito, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(txtData, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 374, Short.MAX_VALUE)
                .addContainerGap())
        );

        // The mask fills the whole frame; pack sizes the frame from the layout above.
        getContentPane().add(daoMask1, java.awt.BorderLayout.CENTER);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void daoMask1DaoEventLoad(it.dao.beans.event.DaoMaskEventLoad evt) {//GEN-FIRST:event_daoMask1DaoEventLoad
       
        // Allows whole-row multi-selection and sorting. Auto-resize is off so the preferred widths
        // set in setData take effect and the table can scroll horizontally.
        daoTable1.setRowSelectionAllowed(true);
        daoTable1.setColumnSelectionAllowed(false);
        daoTable1.getSelectionModel().setSelectionInterval(0,0);
        daoTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        daoTable1.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        daoTable1.setSortable(true);

        // modello dati
        p_model = new DaoVectorResultSetTableModel();
        // setData addresses columns by these positions: 0 to 6 are flag columns, 7 is the date,
        // and 19 and 20 are amounts. The data rows must follow the same order.
        p_model.setColumnsName(new String[]{
                    "<html><center>Dispon.<br>Ok</center></html>", // 0
                    "<html><center>Dispon.<br>NO</center></html>", // 1
                    "<html><center>In<br>Offerta</center></html>", // 2
                    "<html><center>Fuori<br>Offerta</center></html>", // 3
                    "<html><center>Prezzo<br>Variato</center></html>", // 4
                    "<html><center>Prezzo<br>più basso</center></html>", // 5
                    "<html><center>Prezzo più<br>basso list.</center></html>", // 6
                    "Data", // 7
                    "ID_URL", // 8
                    "URL", // 9
                    "ID", // 10
                    "<html><center>Codice<br>Prodotto</center></html>", // 11
                    "Descrizione", // 12
                    "<html><center>Codice<br>Produttore</center></html>", // 13
                    "Marca", // 14
                    "Cod. Barre", // 15
                    "TITOLO", // 16
                    "IMG", // 17
                    "LONG DESC", // 18
                    "<html><center>Prezzo no<br>scontato</center></html>", // 19
                    "Prezzo", // 20
                    "Disponib.", // 21
                    "Disponib.", // 22
                });
        // Defaults to today. After this, the ready event only needs a non-zero site code to start
        // an analysis.
        txtData.setValue(new Date());
    }//GEN-LAST:event_daoMask1DaoEventLoad

    private void daoMask1DaoEventCancel(it.dao.beans.event.DaoMaskEventCancel evt) {//GEN-FIRST:event_daoMask1DaoEventCancel
        // Closing through the mask's cancel button disposes the frame.
        dispose();
    }//GEN-LAST:event_daoMask1DaoEventCancel

    private void daoTable1MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_daoTable1MouseClicked
        // A single click only changes the selection; a double click opens the row's URL.
        if (evt.getClickCount() == 2) {
            apriWeb();
        }
    }//GEN-LAST:event_daoTable1MouseClicked

    private void daoMask1DaoEventReady(it.dao.beans.event.DaoMaskEventReady evt) {//GEN-FIRST:event_daoMask1DaoEventReady
        // Starts the analysis automatically when the frame is ready and both a site and a date are
        // already set, for example through setSito and setData(Date) before the frame is shown.
        if (txtSite.getInteger() != 0 && txtData.getValue() != null) {
            processa();
        }
    }//GEN-LAST:event_daoMask1DaoEventReady

    private void processa() {
        // Builds the analysis from the mask's connection and setup filter, plus the current site
        // code and date.
        CpPrAnalisi anal = new CpPrAnalisi(daoMask1.getConnection(), daoMask1.getSetupFilter(), txtSite.getInteger(), (Date) txtData.getValue());

        try {
            // If process() throws, p_dataList keeps the previous result and the table is left
            // unchanged.
            p_dataList = anal.process();
            setData(p_dataList);
        } catch (Exception ex) {
            // Message type 2 is used for errors here; the exception text is appended.
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore durante elaborazione. " + ex.getMessage(), 2, false, true);
        }
    }

    /**
     * Imposta nella tabella i dati recuperati dall'elaborazione
     */
    private void setData(Vector<Object[]> data) {
        // se i dati sono validi, li aggiungo
        if (data != null && data.size() > 0) {
            // The call setData(p_dataList) compiles, so DaoList can be passed where a
            // Vector<Object[]> is expected.
            p_model.setData(data);
            daoTable1.setModel(p_model);
        } else {
            // manda un model vuoto ugualmente
            Vector<Object[]> vt = new Vector<>();
            // For an empty or null result, a single placeholder row of nulls, one per heading,
            // gives the model data of the right width before it is set on the table. The row is
            // then removed from vt.
            vt.add(new String[p_model.getColumnsName().length]);
            p_model.setData(vt);
            daoTable1.setModel(p_model);
            vt.remove(0);
        }

        // prima visualizzazione dei dati
        if (p_gridSetup == true) {
            // Cleared first so the setup below runs only on the first display.
            p_gridSetup = false;

            // formattatori
            DaoTableCellRenderer tbrDate = new DaoTableCellRenderer(daoMask1.getConnection());
            tbrDate.setColDataType("DATE");
            tbrDate.setSysSetupProvider(daoMask1.getSysSetupProvider());
            DaoTableCellRenderer tbrAmount = new DaoTableCellRenderer(daoMask1.getConnection());
            tbrAmount.setColDataType("AMOUNT");
            tbrAmount.setSysSetupProvider(daoMask1.getSysSetupProvider());
            // A single notification renderer is shared by the seven flag columns, 0 to 6.
            NotifCellRender notif = new NotifCellRender();


            daoTable1.getColumnModel().getColumn(0).setCellRenderer(notif);
            daoTable1.getColumnModel().getColumn(0).setPreferredWidth(50);
            daoTable1.getColumnModel().getColumn(1).setCellRenderer(notif);
            daoTable1.getColumnModel().getColumn(1).setPreferredWidth(50);
            daoTable1.getColumnModel().getColumn(2).setCellRenderer(notif);
            daoTable1.getColumnModel().getColumn(2).setPreferredWidth(50);
            daoTable1.getColumnModel().getColumn(3).setCellRenderer(notif);
            daoTable1.getColumnModel().getColumn(3).setPreferredWidth(50);
            daoTable1.getColumnModel().getColumn(4).setCellRenderer(notif);
            daoTable1.getColumnModel().getColumn(4).setPreferredWidth(50);
            daoTable1.getColumnModel().getColumn(5).setCellRenderer(notif);
            daoTable1.getColumnModel().getColumn(5).setPreferredWidth(60);
            daoTable1.getColumnModel().getColumn(6).setCellRenderer(notif);
            daoTable1.getColumnModel().getColumn(6).setPreferredWidth(60);
            daoTable1.getColumnModel().getColumn(7).setPreferredWidth(90);
            // Column 7 shows the date using the date renderer.
            daoTable1.getColumnModel().getColumn(7).setCellRenderer(tbrDate);
            // Setting min, max and preferred width to 0 hides a column while keeping it in the
            // model, so its values stay available to p_dataList lookups and to the export. Columns
            // 8, 9, 10, 13 to 18 and 21 are hidden this way.
            daoTable1.getColumnModel().getColumn(8).setMinWidth(0);
            daoTable1.getColumnModel().getColumn(8).setMaxWidth(0);
            daoTable1.getColumnModel().getColumn(8).setPreferredWidth(0);
            daoTable1.getColumnModel().getColumn(9).setMinWidth(0);
            daoTable1.getColumnModel().getColumn(9).setMaxWidth(0);
            daoTable1.getColumnModel().getColumn(9).setPreferredWidth(0);
            daoTable1.getColumnModel().getColumn(10).setMinWidth(0);
            daoTable1.getColumnModel().getColumn(10).setMaxWidth(0);
            daoTable1.getColumnModel().getColumn(10).setPreferredWidth(0);
            // Product code and description are the only visible text columns; the description gets
            // the widest column at 350.
            daoTable1.getColumnModel().getColumn(11).setPreferredWidth(120);
            daoTable1.getColumnModel().getColumn(12).setPreferredWidth(350);
            daoTable1.getColumnModel().getColumn(13).setMinWidth(0);
            daoTable1.getColumnModel().getColumn(13).setMaxWidth(0);
            daoTable1.getColumnModel().getColumn(13).setPreferredWidth(0);
            daoTable1.getColumnModel().getColumn(14).setMinWidth(0);
            daoTable1.getColumnModel().getColumn(14).setMaxWidth(0);
            daoTable1.getColumnModel().getColumn(14).setPreferredWidth(0);
            daoTable1.getColumnModel().getColumn(15).setMinWidth(0);
            daoTable1.getColumnModel().getColumn(15).setMaxWidth(0);
            daoTable1.getColumnModel().getColumn(15).setPreferredWidth(0);
            daoTable1.getColumnModel().getColumn(16).setMinWidth(0);
            daoTable1.getColumnModel().getColumn(16).setMaxWidth(0);
            daoTable1.getColumnModel().getColumn(16).setPreferredWidth(0);
            daoTable1.getColumnModel().getColumn(17).setMinWidth(0);
            daoTable1.getColumnModel().getColumn(17).setMaxWidth(0);
            daoTable1.getColumnModel().getColumn(17).setPreferredWidth(0);
            daoTable1.getColumnModel().getColumn(18).setMinWidth(0);
            daoTable1.getColumnModel().getColumn(18).setMaxWidth(0);
            daoTable1.getColumnModel().getColumn(18).setPreferredWidth(0);
            daoTable1.getColumnModel().getColumn(19).setPreferredWidth(80);
            // Both price columns, 19 and 20, use the amount renderer.
            daoTable1.getColumnModel().getColumn(19).setCellRenderer(tbrAmount);
            daoTable1.getColumnModel().getColumn(20).setPreferredWidth(80);
            daoTable1.getColumnModel().getColumn(20).setCellRenderer(tbrAmount);
            // Column 21 is hidden. Column 22 gets no setup here, so it keeps the default renderer
            // and width.
            daoTable1.getColumnModel().getColumn(21).setMinWidth(0);
            daoTable1.getColumnModel().getColumn(21).setMaxWidth(0);
            daoTable1.getColumnModel().getColumn(21).setPreferredWidth(0);
        }
    }

    /**
     * Apre la scheda dell'articolo selezionato
     */
    private void apriArticolo() {
        // Returns -1 when no row is selected, which leads to the message below.
        int row = daoTable1.getSelectedRow();
        if (row >= 0) {
            // Rows are read from p_dataList by the selected index. DaoTable sorts the model's own
            // rows, which are p_dataList's, so it is the item shown highlighted.
            String urlUid = DaoString.getNotNullString(p_dataList.getValue(row, "SU_UID_URL"));
            // The sheet gets the site code and the row's SU_UID_URL value, passed through
            // DaoString.getNotNullString.
            CpMkSchedaProd sch = new CpMkSchedaProd(txtSite.getInteger(), urlUid);
            // The sheet is added to the main frame's desktop pane before it is made visible.
            DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(sch);
            sch.setVisible(true);
        } else {
            // Message type 3 is used here for a missing selection.
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Selezionare un articolo", 3, false, true);
        }
    }

    /**
     * Permette l'esportazione in excel della lista generata
     */
    private void esportaLista() {
        // Checks the table's model, so nothing is exported when the last result was empty.
        if (daoTable1.getModel().getRowCount() > 0) {
            // Exports all of p_model's data and headings, hidden columns included, to a temporary
            // xlsx file that is opened once it is generated.
            DaoExporter exp = new DaoExporter(p_model.getData());
            exp.setOpenAfterGeneration(true);
            exp.setColumnsName(p_model.getColumnsName());
            exp.export(DaoSingletonObjectProvider.getJMainFrame().getTempFile("xlsx"), 1, true, false);
            // The completion message is shown after export returns, while the worker is still
            // running in the background.
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Generazione foglio Excel terminata.", 3);
        } else {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Nessun dato da esportare", 1, false, true);
        }
    }

    private void apriWeb() {
        // apri la pagina corrispondente all'URL della riga selezionata
        String url = DaoString.getNotNullString(p_dataList.getValue(daoTable1.getSelectedRow(), "SU_URL"));
        // When the row's URL is empty, nothing happens and no message is shown.
        if (!url.equals("")) {
            try {
                // browSys is true only when the workstation setting FP_BROWSER_SISTEMA is exactly
                // "S". Any other value, including a missing one, gives false.
                boolean browSys = DaoString.getNotNullString(((Main) DaoSingletonObjectProvider.getJMainFrame()).getImpostazioneDatiFissiPostazione(null, "FP_BROWSER_SISTEMA")).equals("S");
                DaoSingletonObjectProvider.getJMainFrame().openWebpage(new URI(url), !browSys); // false --> browser di sistema
            } catch (Exception e) {
                // A URL that the URI constructor rejects, or a failure to open it, ends up here as
                // an error message.
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + e.getMessage(), 2, false, true);
            }
        }
    }

    /**
     * Imposta il sito da elaborare
     * @param sito
     */
    public void setSito(Integer sito) {
        // Runs the link lookup right after setting the value, so the description label and link
        // state match the new site.
        txtSite.setValue(sito);
        txtSite.executeLink();
    }

    /**
     * Imposta la data di partenza per l'analisi
     * @param data
     */
    public void setData(Date data) {
        // This overload only sets the date field and does not start an analysis; the ready event
        // or the analyse button does that.
        txtData.setValue(data);
    }
    // <editor-fold defaultstate="collapsed" desc="VARIABILI">//GEN-BEGIN:variables
    private it.dao.beans.DaoMask daoMask1;
    private it.dao.beans.DaoTable daoTable1;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JScrollPane jScrollPane1;
    private it.dao.beans.DaoLabel lblDescSito;
    private it.dao.beans.DaoEdit txtData;
    private it.dao.beans.DaoEdit txtSite;
    // End of variables declaration//GEN-END:variables
    // </editor-fold>
}

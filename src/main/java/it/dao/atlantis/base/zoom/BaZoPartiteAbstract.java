/*
 * Shows open items (partite) joined with their subject's name in a zoom grid inside an internal
 * frame, with a read-only description field under the grid. Just before each query runs, the
 * zoom's before-query event is stored and eventExecuteQuery rebuilds the SQL from the filter
 * values it carries. Each filled filter adds one AND clause with a named placeholder. The Ok and
 * Cancel handlers both close the frame by default. Subclasses override eventOk, eventCancel and
 * eventExecuteQuery, and configure the public daoZoom1, for example its selection mask.
 */
package it.dao.atlantis.base.zoom;

import it.dao.beans.DaoEdit;
import it.dao.beans.DaoMask;
import it.dao.beans.DaoZoom;
import it.dao.beans.DaoZoomGridColumnDefinition;
import it.dao.beans.event.DaoZoomEventBeforeExecuteQuery;
import it.dao.util.DaoNumeric;

import java.awt.BorderLayout;
import java.util.Date;
import java.util.Hashtable;

import javax.swing.JInternalFrame;
import javax.swing.JLabel;

public class BaZoPartiteAbstract extends JInternalFrame {
        /**
         * Latest before-query event. eventExecuteQuery reads the filter values from it, so the
         * field is null until the first query is about to run.
         */
        private DaoZoomEventBeforeExecuteQuery p_eventExecuteQuery=null;
        private DaoEdit daoEdit1;
        private DaoMask daoMask1;
        /**
         * Public so subclasses can configure the zoom after the super constructor has built it.
         */
        public DaoZoom daoZoom1;
        private JLabel jLabel1;
        
        /** Creates new form BaZoPartiteAbstract */
        public BaZoPartiteAbstract ()
                {
                initComponents ();
                // Each definition gives field, caption, width and data type, and the grid shows
                // them in this order. PA_DESCR is selected by the query but is not a column here.
                // daoEdit1 is bound to it by field name instead.
                daoZoom1.addGridColumnDef (new DaoZoomGridColumnDefinition ("PA_CODICE","Codice",55,"NUMERIC",0));
                daoZoom1.addGridColumnDef (new DaoZoomGridColumnDefinition ("PA_ESERCIZIO","Esercizio",60,"TEXT",0));
                daoZoom1.addGridColumnDef (new DaoZoomGridColumnDefinition ("PA_TIPO","C/F",30,"TEXT",0));
                daoZoom1.addGridColumnDef (new DaoZoomGridColumnDefinition ("SO_RAGSOC","Soggetto",200,"TEXT",0));
                daoZoom1.addGridColumnDef (new DaoZoomGridColumnDefinition ("PA_NUMDOC","N. Doc.",80,"TEXT",0));
                daoZoom1.addGridColumnDef (new DaoZoomGridColumnDefinition ("PA_SERIEDOC","/",30,"TEXT",0));
                daoZoom1.addGridColumnDef (new DaoZoomGridColumnDefinition ("PA_DATDOC","Data Doc.",90,"DATE",0));
                daoZoom1.addGridColumnDef (new DaoZoomGridColumnDefinition ("PA_TOTDOC","Totale",80,"AMOUNT",0));
                }
        
        /** This method is called from within the constructor to
         * initialize the form.
         */
        private void initComponents() {//GEN-BEGIN:initComponents
                daoMask1 = new DaoMask();
                daoZoom1 = new DaoZoom();
                jLabel1 = new JLabel();
                daoEdit1 = new DaoEdit();

                setIconifiable(true);
                setMaximizable(true);
                setResizable(true);
                daoMask1.setAutoCenter(true);
                daoMask1.setContainerTitle("Partite");
                // The grid gets the first focus, so the user can move through the rows straight
                // away.
                daoMask1.setFirstComponentFocus(daoZoom1);
                daoMask1.setHorizontalDimension(65.0);
                daoMask1.setShowTopBar(false);
                daoMask1.setVerticalDimension(40.0);
                // Only the Cancel, Load and AfterOk mask events are forwarded. The other handlers
                // are left empty, and the Load handler forwards to an empty method.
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
                                daoMask1DaoEventAfterOk(evt);
                        }
                        public void daoEventBeforeOk(it.dao.beans.event.DaoMaskEventBeforeOk evt) {
                        }
                        public void daoEventReady(it.dao.beans.event.DaoMaskEventReady evt) {
                        }
                });
                daoMask1.getContentPane().setLayout(new BorderLayout());

                daoZoom1.setDividerLocation(250);
                // Only BeforeExecuteQuery is forwarded. This is what lets the SQL be rebuilt from
                // the current filter values each time the zoom queries.
                daoZoom1.addDaoListener(new it.dao.beans.event.DaoZoomEventListener() {
                        public void daoEventAfterRowLoad(it.dao.beans.event.DaoZoomEventAfterRowLoad evt) {
                        }
                        public void daoEventAfterExecuteQuery(it.dao.beans.event.DaoZoomEventAfterExecuteQuery evt) {
                        }
                        public void daoEventBeforeExecuteQuery(it.dao.beans.event.DaoZoomEventBeforeExecuteQuery evt) {
                                daoZoom1DaoEventBeforeExecuteQuery(evt);
                        }
                        public void daoEventBeforeRowLoad(it.dao.beans.event.DaoZoomEventBeforeRowLoad evt) {
                        }
                });
                jLabel1.setText("Descrizione");

                daoEdit1.setDataType("TEXT");
                daoEdit1.setDbFieldName("PA_DESCR");
                // Read-only: the description is shown for the selected item and is not edited
                // here.
                daoEdit1.setEditable(false);
                org.jdesktop.layout.GroupLayout daoZoom1Layout = new org.jdesktop.layout.GroupLayout(daoZoom1.getContentPane());
                daoZoom1.getContentPane().setLayout(daoZoom1Layout);
                daoZoom1Layout.setHorizontalGroup(
                        daoZoom1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                        .add(daoZoom1Layout.createSequentialGroup()
                                        .addContainerGap()
                                        .add(jLabel1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 87, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                        .add(daoEdit1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addContainerGap())
                );
                daoZoom1Layout.setVerticalGroup(
                        daoZoom1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                        .add(daoZoom1Layout.createSequentialGroup()
                                        .addContainerGap()
                                        .add(daoZoom1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                                                        .add(jLabel1)
                                                        .add(daoEdit1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                                        .addContainerGap(18, Short.MAX_VALUE))
                );
                // Nesting is frame, then mask, then zoom. The zoom's own content pane holds the
                // label and description field under the grid.
                daoMask1.getContentPane().add(daoZoom1, BorderLayout.CENTER);

                getContentPane().add(daoMask1, BorderLayout.CENTER);

                setBounds(0, 0, 651, 389);
        }//GEN-END:initComponents

        private void daoMask1DaoEventAfterOk(it.dao.beans.event.DaoMaskEventAfterOk evt) {//GEN-FIRST:event_daoMask1DaoEventAfterOk
                this.eventOk ();//GEN-LAST:event_daoMask1DaoEventAfterOk
        }
        
        private void daoZoom1DaoEventBeforeExecuteQuery(it.dao.beans.event.DaoZoomEventBeforeExecuteQuery evt) {//GEN-FIRST:event_daoZoom1DaoEventBeforeExecuteQuery
                // The event must be stored before the call, because eventExecuteQuery reads its
                // field values from p_eventExecuteQuery.
                p_eventExecuteQuery=evt;
                this.eventExecuteQuery ();//GEN-LAST:event_daoZoom1DaoEventBeforeExecuteQuery
        }
        
        private void daoMask1DaoEventCancel(it.dao.beans.event.DaoMaskEventCancel evt) {//GEN-FIRST:event_daoMask1DaoEventCancel
                this.eventCancel ();//GEN-LAST:event_daoMask1DaoEventCancel
        }
        
        private void daoMask1DaoEventLoad(it.dao.beans.event.DaoMaskEventLoad evt) {//GEN-FIRST:event_daoMask1DaoEventLoad
        }//GEN-LAST:event_daoMask1DaoEventLoad
        /**
         * The default Ok and Cancel both just dispose the frame, and subclasses can override them.
         */
        public void eventOk ()
                {
                this.dispose ();
                }
        public void eventCancel ()
                {
                this.dispose ();
                }
        /**
         * Builds the zoom's SQL from the filter values of the stored event. It must only run after
         * p_eventExecuteQuery has been set.
         */
        public void eventExecuteQuery ()
                {
                String manualAuto="";
                String cliFor="";
                String dataDocIni="";
                String dataDocFin="";
                String nDoc="";
                String dataScadIni="";
                String dataScadFin="";
                String codSoggetto="";
                String stato="";
                String codPag="";
                String impScad="";
                String tipoPag="";

                // Text filters count as unset when empty. They must be non-null, since equals is
                // called on them. Date filters count as unset when null.
                Hashtable value=p_eventExecuteQuery.getFieldValue ();
                String selTipoManAuto=(String)value.get ("TIPOMANAUTO");
                String selCliFor=(String)value.get ("CLIFOR");
                // The casts expect Date for the four date bounds and Double for IMPSCAD. A value
                // of another type throws ClassCastException.
                Date selDataDocIni=(Date)value.get ("DTINI");
                Date selDataDocFin=(Date)value.get ("DTFIN");
                String selNDoc=(String)value.get ("NUMDOC");
                Date selDataScadIni=(Date)value.get ("DTSCADINI");
                Date selDataScadFin=(Date)value.get ("DTSCADFIN");
                String selCodSoggetto=(String)value.get ("CODSOGG");
                String selStato=(String)value.get ("CHIUSOAPERTO");
                Double selImpScad=(Double)value.get ("IMPSCAD");
                String selTipoPag=(String)value.get ("PAGTIPO");
                String selCodPag=(String)value.get ("CODPAG");
                // Each clause names the same key as its filter field in a [PAR:...] placeholder,
                // so the filter value itself is never concatenated into the SQL text.
                if (selTipoManAuto.equals ("")==false) manualAuto=" AND PA_MANUALE=[PAR:TIPOMANAUTO]";
                if (selCliFor.equals ("")==false) cliFor=" AND PA_TIPO=[PAR:CLIFOR]";
                // Both document-date bounds are inclusive. Either one can be given alone for an
                // open-ended range.
                if (selDataDocIni!=null) dataDocIni=" AND PA_DATDOC>=[PAR:DTINI]";
                if (selDataDocFin!=null) dataDocFin=" AND PA_DATDOC<=[PAR:DTFIN]";
                if (selNDoc.equals ("")==false) nDoc=" AND PA_NUMDOC=[PAR:NUMDOC]";
                // Due-date bounds refer to PARTITE_C columns, so setting either one also brings in
                // that table's join below.
                if (selDataScadIni!=null) dataScadIni=" AND PAC_DTSCAD>=[PAR:DTSCADINI]";
                if (selDataScadFin!=null) dataScadFin=" AND PAC_DTSCAD<=[PAR:DTSCADFIN]";
                if (selCodSoggetto.equals ("")==false) codSoggetto=" AND PA_CODSOGG=[PAR:CODSOGG]";
                if (selStato.equals ("")==false) stato=" AND PA_CHIUSA=[PAR:CHIUSOAPERTO]";
                if (selCodPag.equals ("")==false) codPag=" AND PA_CODPAG=[PAR:CODPAG]";
                // The amount filter applies only when getNotNullNumber of IMPSCAD is non-zero.
                // When it does, DAREAVERE must be present, because equals is called on it.
                if (DaoNumeric.getNotNullNumber (selImpScad)!=0.0) 
                        {
                        // DAREAVERE "D" compares the amount with PAC_DARE, and any other value
                        // compares it with PAC_AVERE. Example: IMPSCAD 150.0 with D adds " AND
                        // PAC_DARE=[PAR:IMPSCAD]".
                        if (value.get ("DAREAVERE").equals ("D")) impScad=" AND PAC_DARE=[PAR:IMPSCAD]";
                        else impScad=" AND PAC_AVERE=[PAR:IMPSCAD]";
                        }
                // PG_TIPO comes from the left-joined PAGAMENTI_T, so this filter leaves out items
                // whose payment code has no match there.
                if (selTipoPag.equals ("")==false) tipoPag=" AND PG_TIPO=[PAR:PAGTIPO]";
                // the due-date table is joined only when a due-date or amount filter needs it
                String sql="SELECT PA_CODICE,PA_DESCR,PA_ESERCIZIO,PA_TIPO,PA_CODSOGG,SO_RAGSOC,PA_NUMDOC,PA_SERIEDOC,PA_DATDOC,PA_TOTDOC, PA_CODPAG,PG_TIPO"+
                                " FROM PARTITE_T INNER JOIN SOGGETTI ON PA_FILTER = SO_FILTER AND PA_CODSOGG = SO_CODICE "+
                                ((dataScadIni+dataScadFin+impScad).length ()>0 ? "INNER JOIN PARTITE_C ON PA_FILTER=PAC_FILTER AND PA_CODICE=PAC_CODICE " : "")+
                                "LEFT OUTER JOIN PAGAMENTI_T ON PA_FILTER=PG_FILTER AND PA_CODPAG=PG_CODICE"+
                                " WHERE PA_FILTER = [PAR:SYS_FILTER]"+
                                manualAuto+cliFor+dataDocIni+dataDocFin+nDoc+dataScadIni+dataScadFin+codSoggetto+stato+codPag+impScad+tipoPag+" ORDER BY PA_DATDOC,PA_NUMDOC";
                // Example: with only DTSCADINI set, the query gains the PARTITE_C join and " AND
                // PAC_DTSCAD>=[PAR:DTSCADINI]". An item then appears once for each of its
                // PARTITE_C rows that matches. With no filters set, every item under SYS_FILTER is
                // returned, ordered by document date and number.
                daoZoom1.setQuery (sql);
                }
}

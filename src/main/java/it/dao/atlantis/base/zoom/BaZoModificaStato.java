/*
 * Lets the user select several prima nota registrations in a zoom grid and switch their PNT_TIPREG
 * state between E and P in one batch. eventExecuteQuery picks the target state as the opposite of
 * the TIPOREG filter and labels the Ok button to match. eventOk then writes that state to every
 * selected row and requeries.
 */
package it.dao.atlantis.base.zoom;

import it.dao.data.DaoQueryDML;
import it.dao.data.FieldValue;
import it.dao.data.KeyValue;

import java.sql.Types;
import java.util.Hashtable;

import javax.swing.JOptionPane;

public class BaZoModificaStato extends BaZoPrimanotaAbstract {
	/**
	 * Target state written by eventOk; it stays empty until eventExecuteQuery has run once.
	 */
	private String p_newValue="";
        /** Creates a new instance of BaZoModificaStato */
        public BaZoModificaStato ()
                {
                super ();
                // Multi-select is needed because eventOk updates each selected row, not just the
                // current one.
                daoZoom1.setMultiSelect (true);
                daoZoom1.setSelectionMask ("it.dao.atlantis.base.dialog.BaMkZoomModificaStato");
                }
        public void eventOk ()
                {
                int selrow[]=daoZoom1.getSelectedRows ();
                for (int z=0;z < selrow.length;z++)
                    {
                    // row[0], row[1] and row[2] feed the exercise, number and date keys below, so
                    // the update relies on that grid column order.
                    Object row[]=daoZoom1.getRow (selrow[z]);
                    DaoQueryDML upd=new DaoQueryDML (daoMask1.getConnection (),"PRI_NOTA_T");
                    upd.addField (new FieldValue ("PNT_TIPREG",Types.VARCHAR,p_newValue));
                    upd.addKey (new KeyValue ("PNT_FILTER",Types.VARCHAR,daoMask1.getSetupFilter ()));
                    upd.addKey (new KeyValue ("PNT_ESERCIZIO",Types.VARCHAR,row[0]));
                    upd.addKey (new KeyValue ("PNT_DATREG",Types.DATE,row[2]));
                    upd.addKey (new KeyValue ("PNT_NUMREG",Types.BIGINT,row[1]));
                    // A failed update only shows a message with the registration number, and the
                    // loop goes on with the remaining rows.
                    if (upd.executeUpdate()==false)
                            {
                            JOptionPane.showMessageDialog(daoMask1.getMainFrame (), "Errore su registrazione n° "+row[1],"Errore",JOptionPane.ERROR_MESSAGE);
                            }
                    }
                daoZoom1.requery ();
                }

        public void eventExecuteQuery ()
                {
                super.eventExecuteQuery ();
                Hashtable value=this.getEventExecuteQuery ().getFieldValue ();
                String tiporeg=(String)value.get ("TIPOREG");
                // Example: filtering on E gives target P and caption "Metti in provvisorio". Any
                // other value, including empty, gives target E.
                if (tiporeg.equals ("E"))
                        {
			daoMask1.setCaptionOk ("Metti in provvisorio");
                        p_newValue="P";
                        }
                else 
                        {
			daoMask1.setCaptionOk ("Metti in effettivo");
                        p_newValue="E";
                        }
                }
}

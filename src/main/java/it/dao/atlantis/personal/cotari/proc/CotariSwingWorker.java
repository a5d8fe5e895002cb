/*
 * Base SwingWorker that carries the rows to import and the VAT-prompt flag, both set by
 * importRigheFattura before execute. Subclasses must override doInBackground, because this one
 * throws UnsupportedOperationException.
 */
package it.dao.atlantis.personal.cotari.proc;

import it.dao.util.DaoList;

import javax.swing.SwingWorker;

public class CotariSwingWorker extends SwingWorker<Object, Object>{
        
        private DaoList p_data = new DaoList();
        private boolean p_richiediCodIva = false;
        
        @Override
        protected Object doInBackground() throws Exception 
        {
            throw new UnsupportedOperationException("Not supported yet.");
        }

        public void setData(DaoList data) 
        {
            p_data = data;
        }
        
        public DaoList getData() 
        {
            return p_data;
        }
    
        public boolean isRichiediCodIva() 
        {
            return p_richiediCodIva;
        }
        
        public void setRichiediCodIva(boolean richiediCodIva)
        {
            p_richiediCodIva = richiediCodIva;
        }

    
    
}

/*
 * Computes an automatic amount for one posting row by replaying flag rules over rows registered in
 * order. Rows are added with addRow, and their amounts and rates are then set by 1-based list
 * position. processRow(n) resets the sign and the running amount, applies the five flags of every
 * row from the first to the n-th, and leaves the amount in getImportoAuto and row n's sign in
 * getSegno. All flags act on one running amount, so earlier rows feed later ones.
 */
package it.dao.atlantis.base.proc;

import it.dao.atlantis.base.archivi.BaAnPrimanota;
import it.dao.util.DaoMath;

import java.util.Iterator;
import java.util.Vector;

public class BaPrAutoPn {

	private BaAnPrimanota p_pn;
	private Vector<Object> p_rows = null;
	/**
	 * Starts as 'D', but processRow resets it to '\0' and only a matched row sets it again.
	 */
	private char p_segno = 'D';
	private double p_totDoc = 0d;
	private double p_importoAuto = 0d;
	private int p_decimaliImporti = 0;
	/**
	 * processRow only ever sets this to true; setLegge is the only way to clear it.
	 */
	private boolean p_legge = false;
	
    public BaPrAutoPn(BaAnPrimanota pn, int decimaliArrotondamento) {
		super();
		p_pn = pn;
		// These decimals are used only when the 'S' flag rounds the split-out amount.
		p_decimaliImporti = decimaliArrotondamento;
	}

    public boolean addRow  (int nriga, char segno, char flag1, char flag2, char flag3, char flag4, char flag5) {
    	if (p_rows == null) {
    		p_rows = new Vector<Object>();
    	}
    	return p_rows.add( new BaPrAutoPnRow(nriga, segno, flag1, flag2, flag3, flag4, flag5));
    }
    
    public void setLegge(boolean legge) {
    	p_legge = legge;
    }
    
    public boolean getLegge() {
    	return p_legge;
    }
    
    public void processRow (int nrow) {
    	
    	// If nrow is below 1 or beyond the row count, no row matches, every row is replayed as a
    	// non-target row, and the sign stays '\0'.
    	p_segno = '\0';
    	p_importoAuto = 0d;
    	if (p_rows == null) {
    		return;
    	}

    	int curRow = 0;
    	
    	for (Object o : p_rows) {
    		
    		curRow++;
    		BaPrAutoPnRow row = (BaPrAutoPnRow)o;

    		// Positions count from 1 and ignore each row's own nriga, so duplicate or gapped nriga
    		// values do not affect the lookup.
    		if (curRow == nrow) {
    			
        		elaboraRiga(row, true);
        		p_segno = row.getSegno();
        		
        		return;
    			
    		} else {
    		    elaboraRiga(row, false);
    		}
    		
    	}
    }
    
    /**
     * An out-of-range position is silently ignored, as in setAliquota.
     */
    public void setImporto (int nrow, double importo) {
    	
    	if (p_rows == null) {
    		return;
    	}

    	int curRow = 0;
    	
    	for (Object o : p_rows) {
    		
    		curRow++;
    		BaPrAutoPnRow row = (BaPrAutoPnRow)o;

    		if (curRow == nrow) {
    			
    			row.setImporto(importo);
    			return;
    		}
    	}
    	
    }
    

    public void setAliquota (int nrow, double aliquota)  {
    	if (p_rows == null) {
    		return;
    	}

    	int curRow = 0;
    	
    	for (Object o : p_rows) {
    		
    		curRow++;
    		BaPrAutoPnRow row = (BaPrAutoPnRow)o;

    		if (curRow == nrow) {
    			
    			row.setAliquota(aliquota);
    			return;
    		}
    	}
    }
    
    
    public double getImportoAuto() {
    	return p_importoAuto;
    }
    
    public char getSegno () {
    	return p_segno;
    }
    
    public void setTotaleDocumento(double totdoc) {
    	p_totDoc = totdoc;
    }
    
    //-------------------------------------------------------------------------------------------------
    private void elaboraRiga (BaPrAutoPnRow row, boolean curRow) {

        char flag = '\0';
    	boolean elabora = true;
    	// Flags run in order 1 to 5 against the shared running amount. On the target row, once a
    	// flag L, T, S or Q has been applied, the remaining flags are skipped; on earlier rows all
    	// five run.
    	for (int i = 1; i <= 5; i++) {
    		if (elabora) {
        		switch (i) {
        			case 1:
        				flag = row.getFlag1();
        				elaboraFlag(flag, row);
        				break;
        			case 2:
        				flag = row.getFlag2();
        				elaboraFlag(flag, row);
        				break;
        			case 3:
        				flag = row.getFlag3();
        				elaboraFlag(flag, row);
        				break;
        			case 4:
        				flag = row.getFlag4();
        				elaboraFlag(flag, row);
        				break;
        			case 5:
        				flag = row.getFlag5();
        				elaboraFlag(flag, row);
        				break;
        		}
    		}
    		if (curRow) {
            	if ((flag == 'L') || (flag == 'T') || (flag == 'S') || (flag == 'Q')) {
            		elabora = false;
            		p_legge = true;
            	}
    		}
    	}
    }
    //-------------------------------------------------------------------------------------------------
    private void elaboraFlag (char flag, BaPrAutoPnRow row) {
       
    	double importo = row.getImporto();
    	double importoAuto = p_importoAuto;
    	double aliquota = row.getAliquota();
    	
    	// Any other flag, including 'L' and '\0', leaves the running amount unchanged.
    	switch (flag) {
    	   case '+' : // Somma
    		   importoAuto+=importo;
    		   break;
    	   
    	   case '-' : // Sottrai
    		   importoAuto-=importo;
    		   break;
    		   
    	   case 'A' : // Annulla
    		   importoAuto = 0d;
    		   break;

    	   case 'Q' : // Quadratura
    		   double quad = p_pn.getImportoQuadratura(true);
   		   	   // Only the magnitude of the balancing amount is kept.
   		   	   importoAuto = Math.abs(quad);
    		   break;
    		   
    	   case 'S' : // scorporo
    		   // Removes the rate from the running amount: with 122 and rate 22, 100*122/122 gives
    		   // 100, rounded to p_decimaliImporti decimals.
    		   importoAuto = DaoMath.round(100 * importoAuto / (100 + aliquota), p_decimaliImporti);
    		   break;
    		   
    	   case 'T' : // Totale documento
    		   // The document total replaces the running amount only when the row's own amount is
    		   // 0; otherwise the running amount is kept.
    		   if (importo == 0) {
    			   importoAuto = p_totDoc;
    		   }
    		   break;
    	}
    	
    	row.setImporto(importo);
    	p_importoAuto = importoAuto;
    	
    }
    //-------------------------------------------------------------------------------------------------

}

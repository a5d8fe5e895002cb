/*
 * Holds one rule row for BaPrAutoPn. Its row number, sign and five flag characters are fixed at
 * construction, while its amount and rate are set later and read as the flags are applied.
 */
package it.dao.atlantis.base.proc;

/*
 * Riga con segno, flag di elaborazione, importo e aliquota
 */
class BaPrAutoPnRow {

	private int p_nriga = 0;
	private char p_segno = '\0';
	private char p_flag1 = '\0';
	private char p_flag2 = '\0';
	private char p_flag3 = '\0';
	private char p_flag4 = '\0';
	private char p_flag5 = '\0';
	/**
	 * Starts at 0, so a 'T' flag on a row whose amount was never set takes the document total.
	 */
	private double p_importo = 0;
	private double p_aliquota = 0;
	
	//----------------------------------------------------------------------------------------------------------------------
	public BaPrAutoPnRow(int nriga, char segno, char flag1, char flag2, 
			                char flag3, char flag4, char flag5) {
		super();
	    p_nriga = nriga;
	    p_segno = segno;
	    p_flag1 = flag1;
	    p_flag2 = flag2;
	    p_flag3 = flag3;
	    p_flag4 = flag4;
	    p_flag5 = flag5;
	}

	/**
	 * BaPrAutoPn finds rows by list position, not by this number.
	 */
	public int getNRiga() {
		return p_nriga;
	}

    public char getSegno() {
    	return p_segno;
    }
    
    public char getFlag1() {
    	return p_flag1;
    }
    
    public char getFlag2() {
    	return p_flag2;
    }

    public char getFlag3() {
    	return p_flag3;
    }
    
    public char getFlag4() {
    	return p_flag4;
    }

    public char getFlag5() {
    	return p_flag5;
    }
    
    public double getImporto() {
    	return p_importo;
    }
    
    public void setImporto(double importo) {
    	p_importo = importo;
    }

    public void setAliquota(double aliquota) {
    	p_aliquota = aliquota;
    }
    
    public double getAliquota() {
    	return p_aliquota;
    }
    
}

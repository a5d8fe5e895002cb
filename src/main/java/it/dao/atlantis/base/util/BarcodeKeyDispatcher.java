/*
 * Intercepts typed keys application-wide to catch barcode scanner input framed by a start and an
 * end character taken from settings. Outside a document window, the start character begins a
 * capture. The characters that follow are swallowed into a buffer, and the end character looks up
 * the article by that barcode and opens it. Inside a document window in mode 2 or 3, the start
 * character instead moves focus to the article code field. Returning true keeps an event away from
 * the focused component.
 */
package it.dao.atlantis.base.util;

import it.dao.atlantis.Main;
import it.dao.atlantis.base.archivi.doc.BaAnDoc;
import it.dao.atlantis.util.UtCodiciBarre;
import it.dao.atlantis.util.UtUtilMag;
import it.dao.beans.DaoAnagrafica;
import it.dao.util.DaoClassInfo;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.Component;
import java.awt.Container;
import java.awt.KeyEventDispatcher;
import java.awt.event.KeyEvent;

import javax.swing.SwingUtilities;

public class BarcodeKeyDispatcher implements KeyEventDispatcher {

	/**
	 * When false, every event passes through untouched.
	 */
	private boolean p_isActive=true;
	/**
	 * True only between a start character and an end character typed outside a document window; it
	 * decides whether other characters are buffered.
	 */
	private boolean p_inCodBar=false;
	private String p_codbar="";
	private Main p_mn;
	
	public BarcodeKeyDispatcher(Main mn) {
		p_mn=mn;
	}
	
	public void setActive(boolean active) {
		
		if(active) {
			p_isActive=true;
		}
		else {
			// Deactivating also discards a half-read barcode, so re-enabling starts clean.
			p_isActive=false;
			p_inCodBar=false;
			p_codbar="";
		}
		
	}
	
	public boolean isActive() {
		return p_isActive;
	}
	
	public void reset() {
		
		p_inCodBar=false;
		p_codbar="";
	
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent e) {

		//non fare nulla se non e' attivo
		if(!p_isActive) {
			return false;
		}
		
		
		if (e.getID()==KeyEvent.KEY_TYPED) {
										
			// construct barcode to be red
			String barCodeStart= DaoString.getNotNullString(p_mn.getImpostazioneDatiFissi( "FS2_BARCODE_START"));
			if(barCodeStart.equals(""))
				return false;
			char charStart =barCodeStart.charAt(0);
			
			String barCodeEnd= DaoString.getNotNullString(p_mn.getImpostazioneDatiFissi( "FS2_BARCODE_END"));
			if(barCodeEnd.equals(""))
				return false;
			
			char charEnd= barCodeEnd.charAt(0);

			 // The literal "{enter}" maps to newline; any other setting uses only its first
			 // character.
			 if(barCodeEnd.equalsIgnoreCase("{enter}")) {
			      charEnd= '\n';
			  }
			
			if(barCodeStart.equals("") || barCodeEnd.equals("") )
				return false;
			
			
			if (e.getKeyChar()==charStart ){

				// The start character is always consumed, whatever window has focus.
				e.consume();
				
				Object source = e.getSource();
				
				if(source instanceof Component) {
					
					// Inside a document window no capture starts; in modes 2 and 3 the character
					// is blanked and focus goes to the article code field, so the scanned
					// characters are typed there.
					Container container = SwingUtilities.getAncestorOfClass(BaAnDoc.class, (Component) source);
					
					if(container==null)
						p_inCodBar=true;
					else {
						BaAnDoc anDoc = (BaAnDoc) container;  
						DaoAnagrafica daoAnag = anDoc.getDaoAnagrafica();
						
						if(daoAnag!=null &&  (daoAnag.getModo() == 3 || daoAnag.getModo() == 2 )) {
							
							e.setKeyChar('\0');
							DaoClassInfo.requestFocus( anDoc.getCorpoCodArt());

						}
						
					}
				}
				
				
				return true;
				
			} else if (e.getKeyChar()== charEnd) {
								
				Object source = e.getSource();
				// An end character with no capture in progress is passed on, so an ordinary Enter
				// keeps working.
				if(p_inCodBar) {	
					e.consume();
					p_inCodBar=false;
					
					if(source instanceof Component) {
						
						Container container = SwingUtilities.getAncestorOfClass(BaAnDoc.class, (Component) source);
						
						if(container==null) {
							UtCodiciBarre bar = new UtCodiciBarre(DaoSingletonObjectProvider.getJMainFrame().getConnection(), null, DaoSingletonObjectProvider.getJMainFrame().getSetupFilter());

							// A barcode with no match opens nothing; only the first column of a
							// found row is passed to openArt.
							Object[] data= bar.getArticoloByCodBar(p_codbar);
							if(data!=null) {
								String codBar = DaoString.getNotNullString(data[0]);
								UtUtilMag.openArt(codBar);
							}
							
							p_codbar="";
						}
					}
					
				} else {
					return false;
					
				}
				
				return true;
				
			} else if(p_inCodBar) {
				// Characters between start and end are swallowed and appended to the buffer.
				e.consume();
				p_codbar+=String.valueOf(e.getKeyChar());
				return true;
			}
			
			return false;
			
		}
		
		return false;
	}	
	
}

package it.dao.atlantis.base.proc;

import it.dao.atlantis.base.dialog.BaMkSplash;

import javax.swing.Timer;

/**
	TITOLO...: Classe per la gestione della procedura che visualizzerà la splash informativa
*/

public class BaPrSplash {

	private BaMkSplash sp;
	private Timer timerStop;
	private Timer timerStart;

//==========================================================================================================
	
	public void show(){
		
		sp = new BaMkSplash();
		
		// The stop timer is created first so the start timer's handler can start it.
		timerStop = new Timer(4000, e -> {
			sp.dispose();
			timerStop.stop();
		});
		
		// mostra la splash dopo 1 secondo, poi la chiude dopo altri 4
		timerStart = new Timer(1000, e -> {
			sp.setVisible(true);
			timerStart.stop();
			timerStop.start();
		});
		timerStart.start();

	}
	
}

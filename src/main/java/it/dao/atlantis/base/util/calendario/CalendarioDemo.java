/*
 * Sets up a Swing window that demonstrates the calendar panel with an in-memory model preloaded
 * with sample appointments. Startup is queued on the event dispatch thread, which sets the system
 * look and feel and then builds the frame. The panel, the model and the status label are final
 * locals shared by the popup menu action and an anonymous listener subclass. User actions reach
 * that listener, which creates, renames or reports appointments by changing the shared model and
 * the label, and model changes reach the panel through the model's change notifications.
 */
package it.dao.atlantis.base.util.calendario;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Esempio d'uso del {@link CalendarioPanel}.
 *
 *  - attivazione di un giorno: crea un nuovo impegno di un'ora
 *  - selezione di un intervallo: crea un nuovo impegno nell'intervallo
 *  - attivazione di un impegno: lo rinomina
 *  - spostamento di un impegno: lo mostra nella barra di stato
 *  - menu contestuale: "Elimina impegno"
 */
public class CalendarioDemo {

    public static void main(String[] args) {
        // Swing components must be created and touched on the event dispatch thread, so the whole
        // setup runs inside this Runnable.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                try {
                    // If the system look and feel cannot be set, the exception is swallowed and
                    // Swing's default look is used.
                    UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
                } catch (Exception ignored) {
                }
                avvia();
            }
        });
    }

    private static void avvia() {
        final JFrame f = new JFrame("Calendario - esempio");
        f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        final CalendarioPanel calendario = new CalendarioPanel(CalendarioVista.SETTIMANA);
        // The model is held in a final local so that the menu action and the listener below can
        // change it. The sample list is copied into the model, not kept by reference.
        final CalendarioModelDefault model = new CalendarioModelDefault(eventiDiProva());
        calendario.setModel(model);
        calendario.setOrarioLavoro(8, 18);

        // A single space keeps the label's preferred height above zero before the first message,
        // so the status row does not collapse.
        final JLabel stato = new JLabel(" ");
        // ---- menu contestuale: elimina l'impegno selezionato ------------------------
        JPopupMenu popup = new JPopupMenu();
        JMenuItem miElimina = new JMenuItem("Elimina impegno");
        miElimina.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Nothing may be selected, in which case no removal is attempted.
                CalendarioEvento ev = calendario.getEventoSelezionato();
                if (ev != null) {
                    // Removal matches by CalendarioEvento.equals, so an event without an id is
                    // found only as this same object.
                    model.removeEvento(ev);
                }
            }
        });
        popup.add(miElimina);
        calendario.setPopupMenu(popup);

        // ---- ascoltatore: reagisce a ogni interazione dell'utente -------------------
        calendario.addCalendarioListener(new CalendarioAdapter() {
            @Override
            public void giornoSelezionato(Date giorno) {
                stato.setText("Giorno selezionato: " + giorno);
            }

            @Override
            public void giornoAttivato(Date giorno) {
                // nuovo impegno di 1 ora
                nuovo(giorno, CalendarioUtil.addMinuti(giorno, 60));
            }

            @Override
            public void intervalloSelezionato(Date inizio, Date fine, boolean giornataIntera) {
                // nuovo impegno nell'intervallo selezionato
                nuovo(inizio, fine);
            }

            @Override
            public void eventoAttivato(CalendarioEvento evento) {
                // showInputDialog returns null on cancel, which leaves the title unchanged.
                String titolo = JOptionPane.showInputDialog(f, "Titolo impegno:", evento.getTitolo());
                if (titolo != null) {
                    evento.setTitolo(titolo);
                    // The title is changed in place on the event, so the model has no way to
                    // notice it; this explicit fireChange tells its listeners to repaint.
                    model.fireChange();
                }
            }

            @Override
            public boolean eventoSpostato(CalendarioEvento evento, Date nuovoInizio, Date nuovaFine) {
                stato.setText("Spostato \"" + evento.getTitolo() + "\" al " + nuovoInizio);
                // Returning false here would reject the drag, according to the listener contract.
                return true; // accetto lo spostamento
            }

            @Override
            public void periodoCambiato(Date inizio, Date fine) {
                stato.setText("Periodo visualizzato: " + inizio + " - " + fine);
            }

            // Shared by day activation and range selection. Cancel, an empty title or a
            // whitespace-only title creates nothing.
            private void nuovo(Date inizio, Date fine) {
                String titolo = JOptionPane.showInputDialog(f, "Nuovo impegno:", "Appuntamento");
                if (titolo != null && titolo.trim().length() > 0) {
                    CalendarioEvento ev = new CalendarioEvento(titolo, inizio, fine);
                    // The color is picked by cycling through the panel palette by event count.
                    // With the 15 sample events, the first new appointment takes COLORI[15 %
                    // COLORI.length]. After deletions, colors can repeat.
                    ev.setColore(CalendarioPanel.COLORI[model.getEventi().size() % CalendarioPanel.COLORI.length]);
                    model.addEvento(ev);
                }
            }
        });

        f.getContentPane().add(calendario, BorderLayout.CENTER);
        f.getContentPane().add(stato, BorderLayout.SOUTH);
        f.setSize(1000, 680);
        // Centering uses the frame's current size, so it must come after setSize.
        f.setLocationRelativeTo(null);
        f.setVisible(true);
    }

    /** Qualche impegno di prova, distribuito sulla settimana corrente. */
    private static List<CalendarioEvento> eventiDiProva() {
        List<CalendarioEvento> lista = new ArrayList<>();
        // Every sample date is an offset in days from the Monday that this call returns for
        // today's date.
        Date lunedi = CalendarioUtil.inizioSettimana(new Date(), Calendar.MONDAY);

        lista.add(evento("Riunione commerciale", giorno(lunedi, 0, 9, 0), 90, new Color(0x1e88e5)));
        lista.add(evento("Consegna DDT 1245", giorno(lunedi, 0, 11, 0), 60, new Color(0x43a047)));
        // Starting at 11:30 for 45 minutes, this overlaps the 11:00–12:00 delivery, which gives an
        // overlapping pair on Monday.
        lista.add(evento("Chiamata cliente Rossi", giorno(lunedi, 0, 11, 30), 45, new Color(0xf4511e)));
        lista.add(evento("Inventario magazzino", giorno(lunedi, 1, 8, 30), 240, new Color(0x8e24aa)));
        lista.add(evento("Formazione POS", giorno(lunedi, 2, 14, 0), 120, new Color(0x00897b)));
        lista.add(evento("Scadenza F24", giorno(lunedi, 3, 10, 0), 30, new Color(0xc62828)));
        lista.add(evento("Assistenza cliente Bianchi", giorno(lunedi, 4, 15, 30), 90, new Color(0xfb8c00)));

        // un impegno di piu' giorni e uno a giornata intera
        CalendarioEvento fiera = new CalendarioEvento("Fiera di settore",
                CalendarioUtil.addGiorni(lunedi, 2), CalendarioUtil.addGiorni(lunedi, 5));
        // Spanning from Wednesday to Saturday, this is flagged whole-day so the model's ordering
        // places it among the whole-day and multi-day entries.
        fiera.setGiornataIntera(true);
        fiera.setColore(new Color(0x3949ab));
        lista.add(fiera);

        CalendarioEvento ferie = CalendarioEvento.giornataIntera("Ferie Verdi", CalendarioUtil.addGiorni(lunedi, 1));
        ferie.setColore(new Color(0x6d4c41));
        lista.add(ferie);

        // mercoledi': sei consegne, una ogni ora dalle 9
        for (int i = 0; i < 6; i++) {
            // For i = 0..5 the starts are 9:00 to 14:00, each 45 minutes long, so they never
            // overlap each other. The last one (14:00–14:45) overlaps the 14:00 training session
            // on the same Wednesday.
            CalendarioEvento ev = evento("Consegna ordine " + (100 + i),
                    giorno(lunedi, 2, 9 + i, 0), 45, CalendarioPanel.COLORI[i % CalendarioPanel.COLORI.length]);
            lista.add(ev);
        }
        return lista;
    }

    private static Date giorno(Date lunedi, int offset, int ora, int minuti) {
        // The hour and minute are folded into minutes from midnight, e.g. 11:30 gives 11*60+30 =
        // 690.
        return CalendarioUtil.conMinuti(CalendarioUtil.addGiorni(lunedi, offset), ora * 60 + minuti);
    }

    private static CalendarioEvento evento(String titolo, Date inizio, int durata, Color colore) {
        // The end is the start plus the given minutes, e.g. 9:00 with 90 gives 10:30. Every sample
        // gets the same place.
        CalendarioEvento ev = CalendarioEvento.durata(titolo, inizio, durata);
        ev.setColore(colore);
        ev.setLuogo("Sede");
        return ev;
    }
}

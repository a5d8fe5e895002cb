package it.dao.atlantis.base.util.logo;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Dialog di modifica del testo di un elemento di tipo testo. Un editor
 * multiriga (il testo puo' andare a capo) con conferma e annulla.
 */
public class LogoTestoDialog {

   private LogoTestoDialog() {
      /* utility statica: niente istanze */
   }

   /**
    * Mostra il dialog e, se confermato, aggiorna e adatta l'elemento.
    *
    * @param parent   finestra a cui ancorare la modale.
    * @param elemento elemento testo da modificare.
    *
    * @return true se il testo e' realmente cambiato.
    */
   public static boolean modifica(Component        parent,
                                  LogoElementoTesto elemento) {
      JTextArea area = new JTextArea(elemento.getTesto(), 6, 40);
      area.setLineWrap(true);
      area.setWrapStyleWord(true);

      JScrollPane scroll = new JScrollPane(area);
      scroll.setPreferredSize(new Dimension(420, 140));

      JPanel pannello = new JPanel(new BorderLayout(4, 4));
      pannello.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
      pannello.add(new JLabel("Testo (invio per andare a capo):"),
                   BorderLayout.NORTH);
      pannello.add(scroll, BorderLayout.CENTER);

      int esito = JOptionPane.showConfirmDialog(parent,
                                                pannello,
                                                "Modifica testo",
                                                JOptionPane.OK_CANCEL_OPTION,
                                                JOptionPane.PLAIN_MESSAGE);

      // Cancel, closing the window or Escape all give a result other than OK and leave the element
      // untouched.
      if (esito != JOptionPane.OK_OPTION) {
         return false;
      }

      String nuovo = area.getText();

      // An unchanged text returns false without calling adatta, so the caller makes no commit and
      // does not rebuild; the comparison is case and whitespace sensitive.
      if (nuovo.equals(elemento.getTesto())) {
         return false;
      }

      elemento.setTesto(nuovo);
      // The element is refitted right after the text change, so a longer text enlarges its box
      // before the caller commits.
      elemento.adatta();

      return true;
   }
}

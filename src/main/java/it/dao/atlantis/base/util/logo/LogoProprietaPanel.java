/*
 * Shows editing controls for the one selected logo element and writes every change straight back
 * to that element. The constructor registers the panel on the model, wraps a vertical column in a
 * scroll pane and fills it through ricostruisci. Each rebuild empties the column and adds a
 * description label, position rows and the section for the element's type. The riga, spinner and
 * bottoneColore helpers route each user edit through an Applica or ApplicaColore callback into the
 * element, then call p_modello.commit(true). The shared flag p_inAggiornamento silences those
 * listeners while a rebuild is running.
 */
package it.dao.atlantis.base.util.logo;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Pannello delle proprietà dell'elemento selezionato.
 * Mostra i controlli adeguati al tipo di elemento (posizione, dimensioni,
 * font, colori, allineamento, ecc.) e ogni modifica viene subito
 * applicata all'elemento e confermata nel modello.
 *
 * Il pannello si ricostruisce solo quando cambia la selezione: gli altri
 * cambiamenti del modello non rigenerano i controlli.
 */
public class LogoProprietaPanel extends JPanel implements LogoModello.Listener {

   public static final long serialVersionUID = 1L;

   /**
    * Fixed label width, so the controls of every row start at the same x and form one column.
    */
   private static final int LARGHEZZA_ETICHETTA = 90;

   /**
    * Gives the selection to show and receives commit(true) after every edit made here.
    */
   private final LogoModello p_modello;
   /**
    * Owner window for the text dialog and the colour chooser.
    */
   private final Component   p_parent;
   /**
    * Vertical column of rows that each rebuild empties and refills from scratch.
    */
   private final JPanel      p_contenuto = new JPanel();

   /** true mentre si ricostruiscono i controlli: i loro listener devono
     * essere ignorati per non sovrascrivere l'elemento col valore iniziale. */
   private boolean p_inAggiornamento = false;

   public LogoProprietaPanel(LogoModello modello,
                             Component   parent) {
      p_modello = modello;
      p_parent  = parent;

      // From here on, each selection change in the model calls selezioneCambiata and rebuilds the
      // controls.
      p_modello.addListener(this);

      setLayout(new BorderLayout());
      setPreferredSize(new Dimension(250, 100));
      setBorder(BorderFactory.createTitledBorder("Proprietà"));

      p_contenuto.setLayout(new BoxLayout(p_contenuto, BoxLayout.PAGE_AXIS));

      JScrollPane scroll = new JScrollPane(p_contenuto);
      scroll.setBorder(null);
      // Makes one mouse wheel notch scroll 16 pixels instead of the scroll pane's small default
      // step.
      scroll.getVerticalScrollBar().setUnitIncrement(16);
      add(scroll, BorderLayout.CENTER);

      ricostruisci();
   }

   /**
    * The values shown stay as they were at the last rebuild, so the actions here that change
    * several values (text edit, Adatta, Dimensione originale) call ricostruisci themselves.
    */
   @Override
   public void modelloCambiato(boolean struttura) {
      /* i controlli si ricostruiscono solo quando cambia la selezione */
   }

   @Override
   public void selezioneCambiata() {
      ricostruisci();
   }

   /** Ricostruisce i controlli adatti all'elemento primario della selezione. */
   private void ricostruisci() {
      p_inAggiornamento = true;
      // The finally block clears the flag even if a section throws; otherwise every control on
      // later rebuilds would ignore the user.
      try {
         p_contenuto.removeAll();

         /* le proprietà si mostrano solo con un unico oggetto selezionato */
         LogoElemento el =
            (p_modello.getSelezione().size() == 1)
            ? p_modello.getPrimario()
            : null;

         if (el == null) {
            // n is the selection size, e.g. a selection of 3 shows "3 oggetti selezionati.".
            int n = p_modello.getSelezione().size();
            p_contenuto.add(etichetta(n == 0
                                      ? "Nessun oggetto selezionato."
                                      : n + " oggetti selezionati."));
            p_contenuto.add(Box.createVerticalGlue());
         } else {
            p_contenuto.add(etichetta(el.getDescrizione()));
            aggiungiPosizione(el);

            // An element matching none of the three types still gets its description and the
            // position rows.
            if (el instanceof LogoElementoTesto) {
               aggiungiTesto((LogoElementoTesto) el);
            } else if (el instanceof LogoElementoImmagine) {
               aggiungiImmagine((LogoElementoImmagine) el);
            } else if (el instanceof LogoElementoGrafico) {
               aggiungiGrafico((LogoElementoGrafico) el);
            }

            /* spinge i controlli in alto quando lo spazio avanza */
            p_contenuto.add(Box.createVerticalGlue());
         }

         // Needed after removeAll/add so BoxLayout lays out the new rows; repaint clears pixels
         // left by the removed controls.
         p_contenuto.revalidate();
         p_contenuto.repaint();
      } finally {
         p_inAggiornamento = false;
      }
   }

   /* ------------------------------------------------------------------ */
   /* SEZIONI                                                              */
   /* ------------------------------------------------------------------ */

   /** Controlli comuni a ogni tipo di elemento: posizione e dimensioni. */
   private void aggiungiPosizione(final LogoElemento el) {
      // X and Y accept -9999..9999, so an element can sit partly outside the logo; width must be
      // at least 1.
      p_contenuto.add(riga("X", spinner(el.getX(), -9999, 9999, 1,
         new Applica() {
            public void applica(int valore) { el.setX(valore); }
         })));
      p_contenuto.add(riga("Y", spinner(el.getY(), -9999, 9999, 1,
         new Applica() {
            public void applica(int valore) { el.setY(valore); }
         })));
      p_contenuto.add(riga("Larghezza", spinner(el.getLarghezza(), 1, 9999, 1,
         new Applica() {
            public void applica(int valore) { el.setLarghezza(valore); }
         })));
      // The height's lower bound comes from the element itself rather than a fixed 1.
      p_contenuto.add(riga("Altezza", spinner(el.getAltezza(),
                                              el.getAltezzaMinima(), 9999, 1,
         new Applica() {
            public void applica(int valore) { el.setAltezza(valore); }
         })));
   }

   private void aggiungiTesto(final LogoElementoTesto el) {
      JButton modifica = new JButton("Modifica testo...");
      modifica.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            // modifica returns true only on OK with a changed text, and it has already set the
            // text and called adatta. The model is then committed and the panel rebuilt so the
            // size spinners show the adapted size.
            if (LogoTestoDialog.modifica(p_parent, el)) {
               p_modello.commit(true);
               /* aggiorna i controlli con i nuovi valori dell'elemento */
               ricostruisci();
            }
         }
      });
      p_contenuto.add(riga("", modifica));

      // Lists the font families installed locally. If the element's font is not among them,
      // setSelectedItem on this uneditable combo leaves the first family shown, and the element is
      // unchanged until the user picks one.
      final JComboBox font = new JComboBox<String>(
         GraphicsEnvironment.getLocalGraphicsEnvironment()
                            .getAvailableFontFamilyNames());
      font.setSelectedItem(el.getNomeFont());
      font.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            if (p_inAggiornamento) {
               return;
            }
            el.setNomeFont(String.valueOf(font.getSelectedItem()));
            p_modello.commit(true);
         }
      });
      p_contenuto.add(riga("Carattere", font));

      // Font size is limited to 1..500.
      p_contenuto.add(riga("Corpo", spinner(el.getCorpo(), 1, 500, 1,
         new Applica() {
            public void applica(int valore) { el.setCorpo(valore); }
         })));

      final JCheckBox grassetto = new JCheckBox("Grassetto", el.isGrassetto());
      grassetto.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            if (p_inAggiornamento) {
               return;
            }
            el.setGrassetto(grassetto.isSelected());
            p_modello.commit(true);
         }
      });
      final JCheckBox corsivo = new JCheckBox("Corsivo", el.isCorsivo());
      corsivo.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            if (p_inAggiornamento) {
               return;
            }
            el.setCorsivo(corsivo.isSelected());
            p_modello.commit(true);
         }
      });
      // Zero gaps put both style checkboxes side by side on one row.
      JPanel stile = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
      stile.add(grassetto);
      stile.add(corsivo);
      p_contenuto.add(riga("Stile", stile));

      p_contenuto.add(riga("Colore", bottoneColore(el.getColore(), false,
         new ApplicaColore() {
            public void applica(Color colore) { el.setColore(colore); }
         })));

      final JComboBox allineamento = new JComboBox<String>(
         LogoElementoTesto.ETICHETTE_ALLINEAMENTO);
      // The alignment is stored as an index into ETICHETTE_ALLINEAMENTO; setSelectedIndex throws
      // IllegalArgumentException if the element holds an index outside that array.
      allineamento.setSelectedIndex(el.getAllineamento());
      allineamento.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            if (p_inAggiornamento) {
               return;
            }
            el.setAllineamento(allineamento.getSelectedIndex());
            p_modello.commit(true);
         }
      });
      p_contenuto.add(riga("Allineamento", allineamento));

      final JCheckBox aCapo = new JCheckBox("A capo automatico",
                                            el.isACapoAutomatico());
      aCapo.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            if (p_inAggiornamento) {
               return;
            }
            el.setACapoAutomatico(aCapo.isSelected());
            p_modello.commit(true);
         }
      });
      p_contenuto.add(riga("", aCapo));

      JButton adatta = new JButton("Adatta al contenuto");
      adatta.addActionListener(new ActionListener() {
         // Button listeners need no p_inAggiornamento check because they fire only on a user
         // click. The rebuild shows the size that adatta computed.
         public void actionPerformed(ActionEvent evt) {
            el.adatta();
            p_modello.commit(true);
            ricostruisci();
         }
      });
      p_contenuto.add(riga("", adatta));
   }

   private void aggiungiImmagine(final LogoElementoImmagine el) {
      final JCheckBox proporzioni =
         new JCheckBox("Mantieni proporzioni", el.isMantieniProporzioni());
      proporzioni.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            if (p_inAggiornamento) {
               return;
            }
            el.setMantieniProporzioni(proporzioni.isSelected());
            p_modello.commit(true);
         }
      });
      p_contenuto.add(riga("", proporzioni));

      // The step of 5 applies only to the arrows; a typed value such as 37 within 0..100 is still
      // accepted.
      p_contenuto.add(riga("Opacità %", spinner(el.getOpacita(), 0, 100, 5,
         new Applica() {
            public void applica(int valore) { el.setOpacita(valore); }
         })));

      JButton originale = new JButton("Dimensione originale");
      originale.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            // With no loaded image the button does nothing; otherwise the element takes the
            // image's pixel width and height.
            if (el.getImmagine() != null) {
               el.setLarghezza(el.getImmagine().getWidth());
               el.setAltezza(el.getImmagine().getHeight());
               p_modello.commit(true);
               ricostruisci();
            }
         }
      });
      p_contenuto.add(riga("", originale));

      // The source path appears only when present; the tooltip repeats it in full because a long
      // path is cut off in the narrow panel.
      if (!el.getPercorsoOrigine().isEmpty()) {
         JLabel origine = etichetta(el.getPercorsoOrigine());
         origine.setToolTipText(el.getPercorsoOrigine());
         p_contenuto.add(origine);
      }
   }

   private void aggiungiGrafico(final LogoElementoGrafico el) {
      p_contenuto.add(riga("Colore", bottoneColore(el.getColore(), false,
         new ApplicaColore() {
            public void applica(Color colore) { el.setColore(colore); }
         })));

      // The cast truncates the thickness toward zero, e.g. 2.7 shows as 2. The element keeps 2.7
      // until the spinner is changed.
      p_contenuto.add(riga("Spessore",
         spinner((int) el.getSpessore(), 1, 100, 1, new Applica() {
            public void applica(int valore) { el.setSpessore(valore); }
         })));

      final JComboBox stile = new JComboBox<String>(
         LogoElementoGrafico.ETICHETTE_STILE);
      stile.setSelectedIndex(el.getStile());
      stile.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            if (p_inAggiornamento) {
               return;
            }
            el.setStile(stile.getSelectedIndex());
            p_modello.commit(true);
         }
      });
      p_contenuto.add(riga("Tratto", stile));

      // After the controls shared by all graphic elements, each subtype adds its own: direction
      // for lines, fill and corner radius for rectangles, fill for ellipses. Fills allow
      // transparency.
      if (el instanceof LogoElementoLinea) {
         final LogoElementoLinea linea = (LogoElementoLinea) el;
         final JComboBox direzione = new JComboBox<String>(
            LogoElementoLinea.ETICHETTE_DIREZIONE);
         direzione.setSelectedIndex(linea.getDirezione());
         direzione.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
               if (p_inAggiornamento) {
                  return;
               }
               linea.setDirezione(direzione.getSelectedIndex());
               p_modello.commit(true);
            }
         });
         p_contenuto.add(riga("Direzione", direzione));
      } else if (el instanceof LogoElementoRettangolo) {
         final LogoElementoRettangolo rett = (LogoElementoRettangolo) el;
         p_contenuto.add(riga("Riempimento",
            bottoneColore(rett.getColoreRiempimento(), true,
               new ApplicaColore() {
                  public void applica(Color colore) {
                     rett.setColoreRiempimento(colore);
                  }
               })));
         p_contenuto.add(riga("Angoli", spinner(rett.getRaggio(), 0, 500, 1,
            new Applica() {
               public void applica(int valore) { rett.setRaggio(valore); }
            })));
      } else if (el instanceof LogoElementoEllisse) {
         final LogoElementoEllisse ell = (LogoElementoEllisse) el;
         p_contenuto.add(riga("Riempimento",
            bottoneColore(ell.getColoreRiempimento(), true,
               new ApplicaColore() {
                  public void applica(Color colore) {
                     ell.setColoreRiempimento(colore);
                  }
               })));
      }
   }

   /* ------------------------------------------------------------------ */
   /* UTILITÀ DI COSTRUZIONE DEI CONTROLLI                                 */
   /* ------------------------------------------------------------------ */

   private JLabel etichetta(String testo) {
      JLabel l = new JLabel(testo);
      l.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
      l.setAlignmentX(Component.LEFT_ALIGNMENT);
      return l;
   }

   /** Riga con l'etichetta a sinistra e il controllo a destra. */
   private JComponent riga(String etichetta, JComponent controllo) {
      // The label sits in WEST at its fixed width, and the control in CENTER stretches to the rest
      // of the row.
      JPanel p = new JPanel(new BorderLayout(4, 0));
      p.setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));

      JLabel l = new JLabel(etichetta);
      l.setPreferredSize(new Dimension(LARGHEZZA_ETICHETTA, 20));

      p.add(l, BorderLayout.WEST);
      p.add(controllo, BorderLayout.CENTER);

      p.setAlignmentX(Component.LEFT_ALIGNMENT);
      // Unbounded width lets BoxLayout stretch each row across the panel. Height is capped at the
      // control's preferred height plus 4 (the 2+2 border), but never below 26, so a 20-pixel
      // spinner gives 26 and a 24-pixel combo gives 28; the vertical glue takes the remaining
      // space.
      p.setMaximumSize(
         new Dimension(Integer.MAX_VALUE,
                       Math.max(26, controllo.getPreferredSize().height + 4)));
      return p;
   }

   private JSpinner spinner(int valore,
                            int minimo,
                            int massimo,
                            int passo,
                            final Applica applica) {
      // SpinnerNumberModel throws IllegalArgumentException for a value outside min..max, so the
      // initial value is clamped first, e.g. 12000 with a maximum of 9999 shows 9999. The element
      // itself is not changed by clamping.
      int v = (valore < minimo) ? minimo
                                : ((valore > massimo) ? massimo : valore);

      final JSpinner s = new JSpinner(new SpinnerNumberModel(v, minimo,
                                                             massimo, passo));
      // Fires on every arrow step or confirmed edit, so holding an arrow applies and commits once
      // per step.
      s.addChangeListener(new ChangeListener() {
         public void stateChanged(ChangeEvent evt) {
            if (p_inAggiornamento) {
               return;
            }
            applica.applica(((Number) s.getValue()).intValue());
            p_modello.commit(true);
         }
      });
      return s;
   }

   /**
    * Bottone che apre la scelta del colore. Se trasparente e' ammesso
    * (riempimento delle forme), accanto compare una casella che attiva
    * o toglie il colore.
    */
   private JComponent bottoneColore(final Color iniziale,
                                    boolean     trasparenteAmmesso,
                                    final ApplicaColore applica) {
      final JButton bottone = new JButton();
      bottone.setPreferredSize(new Dimension(60, 20));
      aggiornaBottoneColore(bottone, iniziale);

      bottone.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            // The chooser opens on the colour currently shown on the button, or black if it has
            // none.
            Color scelto = JColorChooser.showDialog(
               p_parent,
               "Scegli il colore",
               (bottone.getBackground() == null)
                  ? Color.BLACK
                  : bottone.getBackground());
            // A null result means the chooser was cancelled, and nothing changes.
            if (scelto != null) {
               applica.applica(scelto);
               aggiornaBottoneColore(bottone, scelto);
               p_modello.commit(true);
            }
         }
      });

      if (!trasparenteAmmesso) {
         return bottone;
      }

      // Checked exactly when the element starts with a fill colour.
      final JCheckBox riempito = new JCheckBox("", iniziale != null);
      riempito.setToolTipText("Togliere la spunta per lasciare trasparente");
      riempito.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            if (p_inAggiornamento) {
               return;
            }
            if (riempito.isSelected()) {
               // Re-checking the box restores a colour still set on the button, or white
               // otherwise. Unchecking clears the background, so a red fill turned off and back on
               // comes back white.
               Color c = !bottone.isBackgroundSet()
                         ? Color.WHITE
                         : bottone.getBackground();
               applica.applica(c);
               aggiornaBottoneColore(bottone, c);
            } else {
               applica.applica(null);
               aggiornaBottoneColore(bottone, null);
            }
            // The colour button is disabled while the fill is transparent, so the chooser cannot
            // be opened then.
            bottone.setEnabled(riempito.isSelected());
            p_modello.commit(true);
         }
      });
      // The initial enabled state matches the checkbox.
      bottone.setEnabled(iniziale != null);

      JPanel p = new JPanel(new BorderLayout(2, 0));
      p.add(riempito, BorderLayout.WEST);
      p.add(bottone,  BorderLayout.CENTER);
      return p;
   }

   /** Mostra il colore scelto sul bottone (puo' essere anche trasparente). */
   private void aggiornaBottoneColore(JButton bottone, Color colore) {
      // A null colour clears the explicit background and labels the button "Trasp." instead of
      // showing a swatch.
      if (colore == null) {
         bottone.setBackground(null);
         bottone.setText("Trasp.");
      } else {
         bottone.setBackground(colore);
         bottone.setText("");
      }
      // Keeps the button opaque with its border drawn, so the chosen colour fills it as a swatch.
      bottone.setOpaque(true);
      bottone.setBorderPainted(true);
   }

   /* ------------------------------------------------------------------ */

   private interface Applica {
      /**
       * Writes one int into a property of the element captured by the anonymous class; spinner
       * calls it before committing the model.
       */
      void applica(int valore);
   }

   private interface ApplicaColore {

      /** {@code null} per una forma senza riempimento. */
      void applica(Color colore);
   }
}

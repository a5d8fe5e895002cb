// Stand-in for Sferyx's commercial sferyx.administration.editors.CustomEditorPane (not served by any registry): only the members this program calls.
package sferyx.administration.editors;

import javax.swing.JEditorPane;

/**
 * The editing surface of the HTML editor: an editable Swing JEditorPane working on HTML
 * through Swing's own HTMLEditorKit.
 */
public class CustomEditorPane extends JEditorPane {
	private static final long serialVersionUID = 1L;

	public CustomEditorPane() {
		super("text/html", "");
		setEditable(true);
	}
}

// Stand-in for JIDE's commercial com.jidesoft.grid.CellStyle (not served by any registry): only the members this program calls.
package com.jidesoft.grid;

import java.awt.Color;

/**
 * How a table cell is painted over its renderer's defaults: a background colour and a font
 * style (Font.PLAIN, BOLD, ITALIC). Unset values (null colour, style -1) keep the defaults.
 */
public class CellStyle {
	private Color p_background;
	private int p_fontStyle = -1;

	public void setBackground(Color background) {
		p_background = background;
	}

	public Color getBackground() {
		return p_background;
	}

	public void setFontStyle(int fontStyle) {
		p_fontStyle = fontStyle;
	}

	public int getFontStyle() {
		return p_fontStyle;
	}
}

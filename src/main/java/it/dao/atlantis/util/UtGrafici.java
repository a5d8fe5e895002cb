/*
 * Gives JFreeChart charts one common look using shared colours, fonts and a fixed series palette.
 * applicaStile sets the chart background, title and legend. It then styles the plot and installs a
 * drawing supplier built by getDrawingSupplier, so series take their colours from PALETTE in
 * order. Finally it hands the plot to the styler matching its type: category, XY or pie. The
 * category styler uses stileAsse for its category axis and styles the value axis inline, while the
 * XY styler styles both of its value axes inline. A plot of any other type keeps only the common
 * settings applied before the type check.
 */
package it.dao.atlantis.util;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Paint;
import java.text.DecimalFormat;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.block.BlockBorder;
import org.jfree.chart.labels.StandardPieSectionLabelGenerator;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.DefaultDrawingSupplier;
import org.jfree.chart.plot.PiePlot;
import org.jfree.chart.plot.Plot;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.chart.renderer.category.CategoryItemRenderer;
import org.jfree.chart.renderer.category.LineAndShapeRenderer;
import org.jfree.chart.renderer.category.StandardBarPainter;
import org.jfree.chart.title.TextTitle;

/**
 * Helper per uniformare lo stile grafico dei grafici.
 */
public class UtGrafici{
	/**
	 * Colori usati per i grafici
	 */
	private static final Paint[] PALETTE = new Paint[]{
		new Color(0x4E79A7),
		new Color(0xF28E2B),
		new Color(0xE15759),
		new Color(0x76B7B2),
		new Color(0x59A14F),
		new Color(0xEDC948),
		new Color(0xB07AA1),
		new Color(0xFF9DA7),
		new Color(0x9C755F),
		new Color(0xBAB0AC)};
	/**
	 * Colore griglia
	 */
	private static final Color COLORE_GRIGLIA = new Color(0xE0E0E0);
	/**
	 * Colore linea etichette
	 */
	private static final Color COLORE_LINEA_ETICHETTA = new Color(0x808080);
	/**
	 * Colore testo
	 */
	private static final Color COLORE_TESTO = new Color(0x404040);
	/**
	 * Font titolo
	 */
	private static final Font FONT_TITOLO = new Font(Font.SANS_SERIF, Font.BOLD, 14);
	/**
	 * Font etichetta per asse
	 */
	private static final Font FONT_ETICHETTA_ASSE = new Font(Font.SANS_SERIF, Font.BOLD, 11);
	/**
	 * Font valori assi
	 */
	private static final Font FONT_VALORI_ASSE = new Font(Font.SANS_SERIF, Font.PLAIN, 11);
	/**
	 * Font legenda
	 */
	private static final Font FONT_LEGENDA = new Font(Font.SANS_SERIF, Font.PLAIN, 11);
	
	/**
	 * Costruttore privato: classe utility, non istanziabile
	 */
	private UtGrafici(){}

	/**
	 * Applica lo stile standard al grafico; non fa nulla se {@code chart} e' null.
	 * @param chart
	 */
	public static void applicaStile(JFreeChart chart){
		// A null chart is ignored. The plot returned by getPlot is used without a null check, so
		// it must exist.
		if(chart == null) return;
		chart.setBackgroundPaint(Color.WHITE);
		chart.setBorderVisible(false);
		chart.setAntiAlias(true);
		chart.setTextAntiAlias(true);
		TextTitle titolo = chart.getTitle();
		// Title and legend are optional on a chart, so each is styled only when present.
		if(titolo != null){
			titolo.setFont(FONT_TITOLO);
			titolo.setPaint(COLORE_TESTO);
		}
		if(chart.getLegend() != null){
			chart.getLegend().setFrame(BlockBorder.NONE);
			chart.getLegend().setBackgroundPaint(Color.WHITE);
			chart.getLegend().setItemFont(FONT_LEGENDA);
			chart.getLegend().setItemPaint(COLORE_TESTO);
		}
		Plot plot = chart.getPlot();
		plot.setBackgroundPaint(Color.WHITE);
		plot.setOutlineVisible(false);
		// Each call builds a new supplier, so colour assignment starts again at the first palette
		// entry for this chart. DefaultDrawingSupplier cycles through the sequence, so an eleventh
		// series reuses the first colour.
		plot.setDrawingSupplier(getDrawingSupplier());
		// The three plot classes are checked in turn, and only the first match is styled further.
		if(plot instanceof CategoryPlot){
			stileCategoryPlot((CategoryPlot)plot);
		} else if(plot instanceof XYPlot){
			stileXYPlot((XYPlot)plot);
		} else if(plot instanceof PiePlot){
			stilePiePlot((PiePlot)plot);
		}
	}

	/**
	 * Stile specifico per CategoryPlot (barre e linee)
	 */
	private static void stileCategoryPlot(CategoryPlot plot){
		// Only horizontal value gridlines are drawn; vertical lines between categories are turned
		// off.
		plot.setRangeGridlinesVisible(true);
		plot.setRangeGridlinePaint(COLORE_GRIGLIA);
		plot.setRangeGridlineStroke(new BasicStroke(1f));
		plot.setDomainGridlinesVisible(false);
		CategoryAxis assex = plot.getDomainAxis();
		if(assex != null) stileAsse(assex);
		// The value axis gets the same fonts and colours as the category axis, but inline, because
		// stileAsse accepts only a CategoryAxis.
		ValueAxis assey = plot.getRangeAxis();
		if(assey != null){
			assey.setLabelFont(FONT_ETICHETTA_ASSE);
			assey.setLabelPaint(COLORE_TESTO);
			assey.setTickLabelFont(FONT_VALORI_ASSE);
			assey.setTickLabelPaint(COLORE_TESTO);
			assey.setAxisLinePaint(COLORE_GRIGLIA);
			assey.setTickMarkPaint(COLORE_GRIGLIA);
		}
		CategoryItemRenderer renderer = plot.getRenderer();
		// A renderer that extends BarRenderer takes this branch even if it is also a line renderer
		// type.
		if(renderer instanceof BarRenderer){
			BarRenderer barre = (BarRenderer)renderer;
			// StandardBarPainter fills bars with a plain paint. Without shadow and outline, the
			// bars appear as flat palette blocks.
			barre.setBarPainter(new StandardBarPainter());
			barre.setShadowVisible(false);
			barre.setDrawBarOutline(false);
			// Leaves a gap between bars of the same category equal to 6% of the space given to
			// that category's bars.
			barre.setItemMargin(0.06);
		} else if(renderer instanceof LineAndShapeRenderer){
			LineAndShapeRenderer linee = (LineAndShapeRenderer)renderer;
			// Lines are 2 pixels wide with round caps and joins, and every point is marked with a
			// filled shape.
			linee.setBaseStroke(new BasicStroke(2f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
			linee.setBaseShapesVisible(true);
			linee.setBaseShapesFilled(true);
			// Without the series offset, the points of all series sit on the category centre
			// rather than being shifted per series.
			linee.setUseSeriesOffset(false);
		}
	}

	/**
	 * Stile specifico per XYPlot
	 * @param plot
	 */
	private static void stileXYPlot(XYPlot plot){
		plot.setRangeGridlinesVisible(true);
		plot.setRangeGridlinePaint(COLORE_GRIGLIA);
		plot.setRangeGridlineStroke(new BasicStroke(1f));
		// Unlike category plots, XY plots show gridlines on both axes.
		plot.setDomainGridlinesVisible(true);
		plot.setDomainGridlinePaint(COLORE_GRIGLIA);
		plot.setDomainGridlineStroke(new BasicStroke(1f));
		ValueAxis assex = plot.getDomainAxis();
		if(assex != null){
			assex.setLabelFont(FONT_ETICHETTA_ASSE);
			assex.setLabelPaint(COLORE_TESTO);
			assex.setTickLabelFont(FONT_VALORI_ASSE);
			assex.setTickLabelPaint(COLORE_TESTO);
			assex.setAxisLinePaint(COLORE_GRIGLIA);
			assex.setTickMarkPaint(COLORE_GRIGLIA);
		}
		ValueAxis assey = plot.getRangeAxis();
		if(assey != null){
			assey.setLabelFont(FONT_ETICHETTA_ASSE);
			assey.setLabelPaint(COLORE_TESTO);
			assey.setTickLabelFont(FONT_VALORI_ASSE);
			assey.setTickLabelPaint(COLORE_TESTO);
			assey.setAxisLinePaint(COLORE_GRIGLIA);
			assey.setTickMarkPaint(COLORE_GRIGLIA);
		}
	}

	/**
	 * Stile specifico per PiePlot
	 * @param plot
	 */
	private static void stilePiePlot(PiePlot plot){
		// A null shadow paint removes the pie shadow.
		plot.setShadowPaint(null);
		plot.setSectionOutlinesVisible(false);
		plot.setLabelFont(FONT_VALORI_ASSE);
		plot.setLabelPaint(COLORE_TESTO);
		// Null background, outline and shadow make the section labels plain text joined to their
		// sections by grey link lines.
		plot.setLabelBackgroundPaint(null);
		plot.setLabelOutlinePaint(null);
		plot.setLabelShadowPaint(null);
		plot.setLabelLinkPaint(COLORE_LINEA_ETICHETTA);
		// The interior gap keeps 4% of the plot area free around the pie, and the label gap places
		// labels 3% away from it.
		plot.setInteriorGap(0.04);
		plot.setLabelGap(0.03);
		// "{0} ({2})" shows the section key and its percentage, e.g. a section worth 25 out of 100
		// reads "Key (25.0%)". The value format is needed by the constructor but is not used by
		// this pattern.
		plot.setLabelGenerator(new StandardPieSectionLabelGenerator(
			"{0} ({2})",
			new DecimalFormat("#,##0"),
			new DecimalFormat("0.0%")));
	}

	/**
	 * Stile comune di un asse categoriale.
	 * @param asse
	 */
	private static void stileAsse(CategoryAxis asse){
		asse.setLabelFont(FONT_ETICHETTA_ASSE);
		asse.setLabelPaint(COLORE_TESTO);
		asse.setTickLabelFont(FONT_VALORI_ASSE);
		asse.setTickLabelPaint(COLORE_TESTO);
		asse.setAxisLinePaint(COLORE_GRIGLIA);
		asse.setTickMarkPaint(COLORE_GRIGLIA);
		// Each outer margin is 1% of the axis length. The 15% category margin is shared among the
		// gaps between categories.
		asse.setLowerMargin(0.01);
		asse.setUpperMargin(0.01);
		asse.setCategoryMargin(0.15);
	}

	/**
	 * Prepara un {@link DefaultDrawingSupplier} con palette fissa.
	 * @return DefaultDrawingSupplier
	 */
	public static DefaultDrawingSupplier getDrawingSupplier(){
		// Only the series paints are custom; fill, outline, stroke and shape sequences keep
		// JFreeChart's defaults.
		return new DefaultDrawingSupplier(
			PALETTE,
			DefaultDrawingSupplier.DEFAULT_FILL_PAINT_SEQUENCE,
			DefaultDrawingSupplier.DEFAULT_OUTLINE_PAINT_SEQUENCE,
			DefaultDrawingSupplier.DEFAULT_STROKE_SEQUENCE,
			DefaultDrawingSupplier.DEFAULT_OUTLINE_STROKE_SEQUENCE,
			DefaultDrawingSupplier.DEFAULT_SHAPE_SEQUENCE);
	}
}

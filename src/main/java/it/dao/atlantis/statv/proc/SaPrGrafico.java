package it.dao.atlantis.statv.proc;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverterManager;
import com.jidesoft.pivot.DataTableModel;
import com.jidesoft.pivot.HeaderTableModel;
import com.jidesoft.pivot.IPivotDataModel;
import com.jidesoft.pivot.PivotField;
import com.jidesoft.pivot.PivotTablePane;

import it.dao.atlantis.statv.util.SaGraficoConfig;
import it.dao.atlantis.util.UtGrafici;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoString;

import java.io.ByteArrayInputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.CategoryLabelPositions;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PiePlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.general.DefaultPieDataset;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Adattatore del pivot (PivotTablePane) verso JFreeChart.
 *
 * Costruisce dataset e chart a partire dai dati pivot, leggendo la
 * configurazione SaGraficoConfig:
 *  - i valori sono letti con dtm.getValueAt(riga, colonna);
 *  - rowHeader/columnHeader servono a separare dettaglio e totali
 *    (grandTotal/subtotal).
 *
 * Si rappresenta una sola misura per volta: la misura corrente e' scelta
 * in config (o ripiega sulla prima).
 *
 * Classe utility statica.
 */
public class SaPrGrafico {

    /** Limite alle categorie disegnate. */
    public static final int MAX_CATEGORIE = 60;

    /** Etichetta usata quando la chiave di categoria e' vuota/non valorizzata. */
    private static final String ETICHETTA_VUOTA = "(non valorizzato)";

    /**
     * Etichetta della categoria che aggrega le categorie escluse dal limite.
     */
    private static final String ETICHETTA_ALTRI = "Altri";

    /** Fino a questa soglia le categorie stanno ruotate di 45 gradi, oltre verticali. */
    private static final int SOGLIA_ETICHETTE_VERTICALI = 12;

    private SaPrGrafico() {
    }

    // ------------------------------------------------------------------
    // Misure
    // ------------------------------------------------------------------

    /**
     * Misure presenti nel modello dati del pivot.
     */
    public static PivotField[] getMisure(PivotTablePane pivotTablePane) {
        // Missing pane or model yields an empty array, never null, so callers can read length
        // without checks.
        if (pivotTablePane == null || pivotTablePane.getPivotDataModel() == null) {
            return new PivotField[0];
        }
        PivotField[] l_aoMisure = pivotTablePane.getPivotDataModel().getDataFields();
        // Null data fields also become an empty array, keeping the never-null rule.
        return l_aoMisure == null ? new PivotField[0] : l_aoMisure;
    }

    /**
     * Elenco delle misure dichiarate nella struttura XML del layout (campi con
     * areaType 3). Chiave: nome tecnico della misura; valore: etichetta (title se
     * presente, altrimenti il nome).
     */
    public static LinkedHashMap<String, String> getMisureDaLayout(String xmlStruttura) {
        LinkedHashMap<String, String> l_oMisure = new LinkedHashMap<String, String>();
        if (xmlStruttura == null || xmlStruttura.trim().equals("")) {
            return l_oMisure;
        }
        try {
            DocumentBuilderFactory l_oFactory = DocumentBuilderFactory.newInstance();
            // External entities and external DTDs are off, so parsing the layout XML opens no
            // files or network resources it names.
            l_oFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            l_oFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            l_oFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            l_oFactory.setExpandEntityReferences(false);
            DocumentBuilder l_oBuilder = l_oFactory.newDocumentBuilder();
            Document l_oDocument = l_oBuilder.parse(new ByteArrayInputStream(xmlStruttura.getBytes("UTF-8")));
            NodeList l_oFields = l_oDocument.getElementsByTagName("field");
            for (int l_lIdx = 0; l_lIdx < l_oFields.getLength(); l_lIdx++) {
                Element l_oField = (Element) l_oFields.item(l_lIdx);
                // areaType 3 marks a measure; other area types are skipped.
                int l_nAreaType = DaoNumeric.toInteger(l_oField.getAttribute("areaType")).intValue();
                if (l_nAreaType == 3) {
                    String l_sName = DaoString.getNotNullString(l_oField.getAttribute("name")).trim();
                    // Fields without a name are skipped, since the name is the map key.
                    if (l_sName.equals("")) {
                        continue;
                    }
                    String l_sTitle = DaoString.getNotNullString(l_oField.getAttribute("title")).trim();
                    // A repeated name keeps its first position in the LinkedHashMap, but the later
                    // title replaces the value.
                    l_oMisure.put(l_sName, l_sTitle.equals("") ? l_sName : l_sTitle);
                }
            }
        } catch (Exception e) {
            // si restituiscono le misure lette fino all'errore
        }
        return l_oMisure;
    }

    /**
     * Misura rappresentata: quella indicata in config se esistente, altrimenti
     * la prima disponibile. Null se non ci sono misure.
     */
    public static PivotField getMisuraCorrente(PivotTablePane pivotTablePane, SaGraficoConfig config) {
        PivotField[] l_aoMisure = getMisure(pivotTablePane);
        if (l_aoMisure.length == 0) {
            return null;
        }
        // A configured measure not found among the data fields falls back to the first measure, as
        // does an empty one.
        if (config != null && !DaoString.getNotNullString(config.getMisura()).equals("")) {
            for (PivotField l_oMisura : l_aoMisure) {
                if (config.getMisura().equals(l_oMisura.getName())) {
                    return l_oMisura;
                }
            }
        }
        return l_aoMisure[0];
    }

    /**
     * Indica se la misura e' una percentuale (converter CONVERT_PERCENT o titolo
     * che termina con %). Usato per decidere lo stacking.
     */
    public static boolean isPercentuale(PivotField misura) {
        if (misura == null) {
            return false;
        }
        // The converter check comes first; the trailing "%" on title or name is only a fallback.
        if (SaPrStats.CONVERT_PERCENT.equals(getNomeConverter(misura))) {
            return true;
        }
        String l_sTitolo = DaoString.getNotNullString(misura.getTitle()).trim();
        if (l_sTitolo.equals("")) {
            l_sTitolo = DaoString.getNotNullString(misura.getName()).trim();
        }
        return l_sTitolo.endsWith("%");
    }

    private static String getNomeConverter(PivotField misura) {
        if (misura == null) {
            return "";
        }
        ConverterContext l_oContext = misura.getConverterContext();
        return l_oContext == null ? "" : DaoString.getNotNullString(l_oContext.getName());
    }

    // ------------------------------------------------------------------
    // Categorie / dataset
    // ------------------------------------------------------------------

    /**
     * Numero di categorie di dettaglio (totali esclusi) che il grafico
     * disegnerebbe per la configurazione data, prima di ogni limite: le righe
     * nel caso standard, le colonne della misura corrente se invertito.
     */
    public static int contaCategorie(PivotTablePane pivotTablePane, SaGraficoConfig config) {
        if (pivotTablePane == null || pivotTablePane.getPivotDataModel() == null) {
            return 0;
        }
        IPivotDataModel l_oPivotDataModel = pivotTablePane.getPivotDataModel();
        // A null config means the standard, non-inverted layout.
        boolean l_bInvertita = config != null && config.isInvertiRigheColonne();
        int l_nConta = 0;
        if (!l_bInvertita) {
            HeaderTableModel l_oRowHeader = l_oPivotDataModel.getRowHeaderTableModel();
            DataTableModel l_oDataTableModel = l_oPivotDataModel.getDataTableModel();
            for (int l_nRiga = 0; l_nRiga < l_oDataTableModel.getRowCount(); l_nRiga++) {
                if (!isAggregato(l_oRowHeader, l_nRiga)) {
                    l_nConta++;
                }
            }
        } else {
            PivotField l_oMisura = getMisuraCorrente(pivotTablePane, config);
            HeaderTableModel l_oColumnHeader = l_oPivotDataModel.getColumnHeaderTableModel();
            DataTableModel l_oDataTableModel = l_oPivotDataModel.getDataTableModel();
            for (int l_nCol = 0; l_nCol < l_oDataTableModel.getColumnCount(); l_nCol++) {
                if (isAggregato(l_oColumnHeader, l_nCol)) {
                    continue;
                }
                // Inverted mode tests measure membership on row 0 only, taking column ownership as
                // the same for every row.
                if (!isColonnaDellaMisura(l_oPivotDataModel, l_oDataTableModel, 0, l_nCol, l_oMisura)) {
                    continue;
                }
                l_nConta++;
            }
        }
        return l_nConta;
    }

    /**
     * Dataset categoriale derivato dal PivotTablePane, solo celle di dettaglio
     * della misura corrente.
     *
     * -) STANDARD (non invertito): categoria = etichetta riga, serie =
     *    etichetta colonna.
     * -) INVERTITO: categoria = etichetta colonna, serie = etichetta riga.
     *
     * @return dataset, ridotto secondo il limite di categorie della config.
     */
    public static DefaultCategoryDataset buildCategoryDataset(PivotTablePane pivotTablePane, SaGraficoConfig config) {
        DefaultCategoryDataset l_oDataset = new DefaultCategoryDataset();
        if (pivotTablePane == null || pivotTablePane.getPivotDataModel() == null) {
            return l_oDataset;
        }
        IPivotDataModel l_oPivotDataModel = pivotTablePane.getPivotDataModel();
        DataTableModel l_oDataTableModel = l_oPivotDataModel.getDataTableModel();
        HeaderTableModel l_oRowHeader = l_oPivotDataModel.getRowHeaderTableModel();
        HeaderTableModel l_oColumnHeader = l_oPivotDataModel.getColumnHeaderTableModel();

        PivotField l_oMisura = getMisuraCorrente(pivotTablePane, config);
        boolean l_bInvertita = config != null && config.isInvertiRigheColonne();
        String l_sTitoloMisura = getTitolo(l_oMisura);

        PivotField[] l_aoRowFields = l_oPivotDataModel.getRowFields();
        PivotField[] l_aoColumnFields = l_oPivotDataModel.getColumnFields();

        for (int l_nRiga = 0; l_nRiga < l_oDataTableModel.getRowCount(); l_nRiga++) {
            // Grand total and subtotal rows are skipped, otherwise the totals would be drawn as
            // extra categories next to their own details.
            if (isAggregato(l_oRowHeader, l_nRiga)) {
                continue;
            }
            String l_sEtiRiga = getEtichetta(l_oRowHeader, l_nRiga, l_aoRowFields);
            for (int l_nCol = 0; l_nCol < l_oDataTableModel.getColumnCount(); l_nCol++) {
                if (isAggregato(l_oColumnHeader, l_nCol)) {
                    continue;
                }
                // With several measures the data columns interleave them; only cells of the
                // current measure go in.
                if (!isColonnaDellaMisura(l_oPivotDataModel, l_oDataTableModel, l_nRiga, l_nCol, l_oMisura)) {
                    continue;
                }
                Object l_oValore = l_oDataTableModel.getValueAt(l_nRiga, l_nCol);
                // Null or non-numeric cells are left out, so those points stay absent instead of
                // being drawn as zero.
                if (!(l_oValore instanceof Number)) {
                    continue;
                }
                String l_sEtiColonna = getEtichetta(l_oColumnHeader, l_nCol, l_aoColumnFields);
                if (l_sEtiColonna.equals(ETICHETTA_VUOTA)) {
                    // With no column fields each column label is empty, so the series takes the
                    // measure title.
                    l_sEtiColonna = l_sTitoloMisura;
                }
                String l_sCategoria;
                String l_sSerie;
                if (l_bInvertita) {
                    l_sCategoria = l_sEtiColonna;
                    l_sSerie = l_sEtiRiga;
                } else {
                    l_sCategoria = l_sEtiRiga;
                    l_sSerie = l_sEtiColonna;
                }
                // A repeated series/category pair overwrites the earlier value in the dataset
                // instead of adding to it.
                l_oDataset.addValue(((Number) l_oValore).doubleValue(), l_sSerie, l_sCategoria);
            }
        }
        return applicaLimiteCategorie(l_oDataset, config);
    }

    /**
     * Riduce e/o ordina le categorie disegnate secondo la config:
     *
     * -) ORDINA PER VALORE (ordinaPerValore): le categorie sono disegnate per
     *    peso decrescente;
     * -) LIMITE (maxCategorie > 0): si tengono le N categorie di peso maggiore
     *    e il resto confluisce nella categoria "Altri (N)", somma per serie.
     *
     * Il peso di una categoria e' la somma dei valori assoluti delle serie.
     * Senza ordinamento e senza superare il limite si ritorna il dataset tal
     * quale.
     *
     * @param p_oCompleto dataset categoriale completo (tutte le categorie).
     * @return dataset ridotto e/o ordinato.
     */
    private static DefaultCategoryDataset applicaLimiteCategorie(DefaultCategoryDataset p_oCompleto,
            SaGraficoConfig config) {
        // A null config, or maxCategorie of zero or less, means no limit.
        int l_nMax = config == null ? 0 : config.getMaxCategorie();
        boolean l_bOrdina = config != null && config.isOrdinaPerValore();
        int l_nTotCategorie = p_oCompleto.getColumnCount();
        int l_nSerie = p_oCompleto.getRowCount();
        // A limit at or above the category count is the same as no limit.
        if (l_nMax <= 0 || l_nTotCategorie <= l_nMax) {
            l_nMax = l_nTotCategorie;
        }
        // With no reduction and no sorting the input dataset itself is returned, not a copy.
        if (l_nTotCategorie == 0 || (l_nMax >= l_nTotCategorie && !l_bOrdina)) {
            return p_oCompleto;
        }

        // Peso di ogni categoria = somma dei valori assoluti di tutte le serie.
        LinkedHashMap<String, Double> l_oPesi = new LinkedHashMap<String, Double>();
        LinkedHashMap<String, Integer> l_oIndici = new LinkedHashMap<String, Integer>();
        for (int l_nCol = 0; l_nCol < l_nTotCategorie; l_nCol++) {
            // Categories are keyed by their string form, so keys with equal text merge in these
            // maps.
            String l_sCategoria = String.valueOf(p_oCompleto.getColumnKey(l_nCol));
            double l_dPeso = 0;
            for (int l_nRiga = 0; l_nRiga < l_nSerie; l_nRiga++) {
                Number l_oValore = p_oCompleto.getValue(l_nRiga, l_nCol);
                if (l_oValore != null) {
                    l_dPeso = l_dPeso + Math.abs(l_oValore.doubleValue());
                }
            }
            l_oPesi.put(l_sCategoria, l_dPeso);
            l_oIndici.put(l_sCategoria, Integer.valueOf(l_nCol));
        }

        List<String> l_oOrdinate = new ArrayList<String>(l_oPesi.keySet());
        // Descending weight; Collections.sort is stable, so equal weights keep pivot order.
        Collections.sort(l_oOrdinate, new Comparator<String>() {
            public int compare(String p_sUno, String p_sDue) {
                return Double.compare(l_oPesi.get(p_sDue).doubleValue(), l_oPesi.get(p_sUno).doubleValue());
            }
        });
        // Numero di categorie non aggregate: cap solo con il limite attivo.
        int l_nDaTenere = l_nMax < l_nTotCategorie ? l_nMax : l_nTotCategorie;
        // Kept categories are the heaviest N; everything else goes to the "Altri" bucket.
        HashSet<String> l_oTenute = new HashSet<String>(l_oOrdinate.subList(0, l_nDaTenere));

        // Senza ordinamento le categorie tenute seguono l'ordine originale del
        // pivot; con l'ordinamento seguono il peso decrescente.
        List<String> l_oOrdineOutput;
        if (l_bOrdina) {
            l_oOrdineOutput = new ArrayList<String>(l_oOrdinate.subList(0, l_nDaTenere));
        } else {
            l_oOrdineOutput = new ArrayList<String>();
            for (int l_nCol = 0; l_nCol < l_nTotCategorie; l_nCol++) {
                String l_sCategoria = String.valueOf(p_oCompleto.getColumnKey(l_nCol));
                if (l_oTenute.contains(l_sCategoria)) {
                    l_oOrdineOutput.add(l_sCategoria);
                }
            }
        }

        DefaultCategoryDataset l_oRidotto = new DefaultCategoryDataset();
        for (String l_sCategoria : l_oOrdineOutput) {
            int l_nCol = l_oIndici.get(l_sCategoria).intValue();
            for (int l_nRiga = 0; l_nRiga < l_nSerie; l_nRiga++) {
                // Every series is written for every kept category, null values included, so series
                // order and count match the input.
                l_oRidotto.addValue(p_oCompleto.getValue(l_nRiga, l_nCol),
                        p_oCompleto.getRowKey(l_nRiga), l_sCategoria);
            }
        }
        // Sorting only, with no limit exceeded: no "Altri" category is added.
        if (l_nMax >= l_nTotCategorie) {
            return l_oRidotto;
        }

        // Le categorie escluse confluiscono in una sola categoria "Altri (N)",
        // somma dei valori di ciascuna serie.
        int l_nAltri = l_nTotCategorie - l_nMax;
        String l_sAltri = ETICHETTA_ALTRI + " (" + l_nAltri + ")";
        for (int l_nRiga = 0; l_nRiga < l_nSerie; l_nRiga++) {
            double l_dSomma = 0;
            boolean l_bDati = false;
            for (int l_nCol = 0; l_nCol < l_nTotCategorie; l_nCol++) {
                if (l_oTenute.contains(String.valueOf(p_oCompleto.getColumnKey(l_nCol)))) {
                    continue;
                }
                Number l_oValore = p_oCompleto.getValue(l_nRiga, l_nCol);
                if (l_oValore == null) {
                    continue;
                }
                // Here signed values are summed, unlike the absolute weights used for ranking.
                l_dSomma = l_dSomma + l_oValore.doubleValue();
                l_bDati = true;
            }
            // A series with no values in the excluded categories gets null, not 0, so it is not
            // drawn as zero.
            l_oRidotto.addValue(l_bDati ? l_dSomma : null, p_oCompleto.getRowKey(l_nRiga), l_sAltri);
        }
        return l_oRidotto;
    }

    /**
     * Dataset per il grafico a torta: una fetta per categoria (somma sulle serie
     * di quella categoria). Include solo categorie con valore > 0: fette a zero,
     * negative o NaN vengono escluse.
     */
    public static DefaultPieDataset buildPieDataset(PivotTablePane pivotTablePane, SaGraficoConfig config) {
        DefaultPieDataset l_oDataset = new DefaultPieDataset();
        // Built from the category dataset, so the pie follows the same category limit and "Altri"
        // bucket.
        DefaultCategoryDataset l_oCategory = buildCategoryDataset(pivotTablePane, config);
        LinkedHashMap<String, Double> l_oSomme = new LinkedHashMap<String, Double>();
        for (int l_nCol = 0; l_nCol < l_oCategory.getColumnCount(); l_nCol++) {
            String l_sCategoria = String.valueOf(l_oCategory.getColumnKey(l_nCol));
            double l_dTotale = 0;
            boolean l_bDati = false;
            for (int l_nRiga = 0; l_nRiga < l_oCategory.getRowCount(); l_nRiga++) {
                Number l_oValore = l_oCategory.getValue(l_nRiga, l_nCol);
                if (l_oValore != null) {
                    l_dTotale = l_dTotale + l_oValore.doubleValue();
                    l_bDati = true;
                }
            }
            // Categories where every series is null are left out before the positive-value filter.
            if (l_bDati) {
                l_oSomme.put(l_sCategoria, l_dTotale);
            }
        }
        for (String l_sCategoria : l_oSomme.keySet()) {
            double l_dValore = l_oSomme.get(l_sCategoria).doubleValue();
            if (l_dValore > 0) { // esclude anche NaN, perche' NaN > 0 e' false
                l_oDataset.setValue(l_sCategoria, l_dValore);
            }
        }
        return l_oDataset;
    }

    // ------------------------------------------------------------------
    // Chart
    // ------------------------------------------------------------------

    /**
     * Costruisce il JFreeChart partendo dal PivotTablePane, dalla config e dal
     * titolo del grafico.
     *
     * @return il chart; se il dataset e' vuoto il plot mostra il messaggio
     *         "Nessun dato da rappresentare".
     */
    public static JFreeChart buildChart(PivotTablePane pivotTablePane, SaGraficoConfig config, String titoloGrafico) {
        // A null config is replaced by default settings, so the config getters below need no null
        // checks.
        if (config == null) {
            config = new SaGraficoConfig();
        }
        PivotField l_oMisura = getMisuraCorrente(pivotTablePane, config);
        String l_sTitoloMisura = getTitolo(l_oMisura);
        String l_sTitoloCategorie = getTitoloCategorie(pivotTablePane, config);
        boolean l_bLegenda = config.isLegenda();

        // Pie chart returns early: no axes, so the label and number format settings below do not
        // apply.
        if ("TORTA".equals(config.getTipo())) {
            JFreeChart l_oPieChart = ChartFactory.createPieChart(titoloGrafico, buildPieDataset(pivotTablePane, config),
                    l_bLegenda, true, false);
            if (l_oPieChart.getPlot() instanceof PiePlot) {
                PiePlot l_oPiePlot = (PiePlot) l_oPieChart.getPlot();
                l_oPiePlot.setNoDataMessage("Nessun dato da rappresentare");
            }
            UtGrafici.applicaStile(l_oPieChart);
            return l_oPieChart;
        }

        DefaultCategoryDataset l_oCategoryDataset = buildCategoryDataset(pivotTablePane, config);
        PlotOrientation l_oOrientation = config.isOrizzontale() ? PlotOrientation.HORIZONTAL
                : PlotOrientation.VERTICAL;
        // Percentages are never stacked: stacking percentages of separate series would produce
        // meaningless totals.
        boolean l_bPila = config.isInPila() && !isPercentuale(l_oMisura);

        JFreeChart l_oChart;
        if ("LINEE".equals(config.getTipo())) {
            l_oChart = ChartFactory.createLineChart(titoloGrafico, l_sTitoloCategorie, l_sTitoloMisura,
                    l_oCategoryDataset, l_oOrientation, l_bLegenda, true, false);
        } else if ("AREA".equals(config.getTipo())) {
            if (l_bPila) {
                l_oChart = ChartFactory.createStackedAreaChart(titoloGrafico, l_sTitoloCategorie, l_sTitoloMisura,
                        l_oCategoryDataset, l_oOrientation, l_bLegenda, true, false);
            } else {
                l_oChart = ChartFactory.createAreaChart(titoloGrafico, l_sTitoloCategorie, l_sTitoloMisura,
                        l_oCategoryDataset, l_oOrientation, l_bLegenda, true, false);
            }
        } else {
            if (l_bPila) {
                l_oChart = ChartFactory.createStackedBarChart(titoloGrafico, l_sTitoloCategorie, l_sTitoloMisura,
                        l_oCategoryDataset, l_oOrientation, l_bLegenda, true, false);
            } else {
                // Any type other than TORTA, LINEE or AREA, null included, draws a bar chart.
                l_oChart = ChartFactory.createBarChart(titoloGrafico, l_sTitoloCategorie, l_sTitoloMisura,
                        l_oCategoryDataset, l_oOrientation, l_bLegenda, true, false);
            }
        }

        CategoryPlot l_oCategoryPlot = l_oChart.getCategoryPlot();
        l_oCategoryPlot.setNoDataMessage("Nessun dato da rappresentare");
        // Etichette sull'asse delle categorie: oltre un certo numero orizzontali
        // diventano illeggibili.
        CategoryAxis l_oCategoryAxis = l_oCategoryPlot.getDomainAxis();
        // In a horizontal chart the category labels are on the vertical axis and are left
        // unrotated.
        if (!config.isOrizzontale()) {
            // Example: 13 or more categories get vertical labels; 12 or fewer are rotated 45
            // degrees on up to two lines.
            if (l_oCategoryDataset.getColumnCount() > SOGLIA_ETICHETTE_VERTICALI) {
                l_oCategoryAxis.setCategoryLabelPositions(CategoryLabelPositions.UP_90);
            } else {
                l_oCategoryAxis.setCategoryLabelPositions(CategoryLabelPositions.UP_45);
                l_oCategoryAxis.setMaximumCategoryLabelLines(2);
            }
        }
        // Stile condiviso dei grafici.
        UtGrafici.applicaStile(l_oChart);
        // L'asse dei valori prende il formato numerico della misura (percentuale,
        // quantita' intere...) e non quello di default del tema.
        if (l_oCategoryPlot.getRangeAxis() instanceof NumberAxis) {
            String l_sPattern = getPattern(l_oMisura);
            // An empty pattern from a formatter error keeps the axis default format.
            if (!l_sPattern.equals("")) {
                ((NumberAxis) l_oCategoryPlot.getRangeAxis()).setNumberFormatOverride(new DecimalFormat(l_sPattern));
            }
        }
        return l_oChart;
    }

    // ------------------------------------------------------------------
    // Helper privati
    // ------------------------------------------------------------------

    private static boolean isAggregato(HeaderTableModel p_oHeader, int p_nIndice) {
        if (p_oHeader == null) {
            return false;
        }
        // A null header means no row or column counts as a total.
        return p_oHeader.isGrandTotalRowOrColumn(p_nIndice) || p_oHeader.isSubtotalRowOrColumn(p_nIndice);
    }

    /**
     * Se il pivot ha piu' misure, ogni cella di dato appartiene a una misura:
     * tiene solo le celle della misura rappresentata. Con una sola misura tutte
     * le colonne qualificano.
     */
    private static boolean isColonnaDellaMisura(IPivotDataModel p_oPivotDataModel, DataTableModel p_oDataTableModel,
            int p_nRiga, int p_nCol, PivotField p_oMisura) {
        // No current measure: no filtering, every cell is kept.
        if (p_oMisura == null) {
            return true;
        }
        PivotField[] l_aoDataFields = p_oPivotDataModel.getDataFields();
        if (l_aoDataFields == null || l_aoDataFields.length <= 1) {
            return true;
        }
        PivotField l_oDataField = p_oDataTableModel.getDataFieldAt(p_nRiga, p_nCol);
        // With several measures a cell may still fail to name one; such cells are kept.
        if (l_oDataField == null) {
            // Cella che non identifica una singola misura: la si tiene.
            return true;
        }
        return DaoString.getNotNullString(l_oDataField.getName())
                .equals(DaoString.getNotNullString(p_oMisura.getName()));
    }

    /**
     * Etichetta di una riga/colonna: chiavi non vuote unite da " / ".
     */
    private static String getEtichetta(HeaderTableModel p_oHeader, int p_nIndice, PivotField[] p_aoCampi) {
        if (p_oHeader == null) {
            return ETICHETTA_VUOTA;
        }
        Object[] l_aoChiavi = p_oHeader.getKeyValuesAt(p_nIndice);
        if (l_aoChiavi == null) {
            return ETICHETTA_VUOTA;
        }
        StringBuilder l_oEtichetta = new StringBuilder();
        for (int l_nPos = 0; l_nPos < l_aoChiavi.length; l_nPos++) {
            // Keys beyond the known fields are formatted without a converter.
            PivotField l_oCampo = p_aoCampi != null && l_nPos < p_aoCampi.length ? p_aoCampi[l_nPos] : null;
            String l_sParte = formattaChiave(l_aoChiavi[l_nPos], l_oCampo);
            // Empty parts are dropped, so null or blank keys leave no stray separators.
            if (l_sParte.equals("")) {
                continue;
            }
            if (l_oEtichetta.length() > 0) {
                l_oEtichetta.append(" / ");
            }
            l_oEtichetta.append(l_sParte);
        }
        // All keys empty gives the shared empty label, which buildCategoryDataset checks to swap
        // in the measure title.
        if (l_oEtichetta.length() == 0) {
            return ETICHETTA_VUOTA;
        }
        return l_oEtichetta.toString();
    }

    /**
     * Formatta una chiave di dimensione. Le stringhe si restituiscono trimmate;
     * per le altre chiavi (es. date) si tenta il converter del campo e si
     * ripiega su getNotNullString.
     */
    private static String formattaChiave(Object p_oChiave, PivotField p_oCampo) {
        if (p_oChiave == null) {
            return "";
        }
        if (p_oChiave instanceof String) {
            return ((String) p_oChiave).trim();
        }
        if (p_oCampo != null) {
            try {
                // Converter failure or a blank result falls back to plain string conversion.
                String l_sValore = ObjectConverterManager.toString(p_oChiave, p_oCampo.getType(),
                        p_oCampo.getConverterContext());
                if (l_sValore != null && !l_sValore.trim().equals("")) {
                    return l_sValore.trim();
                }
            } catch (Exception e) {
                // si procede con la conversione generica
            }
        }
        return DaoString.getNotNullString(p_oChiave).trim();
    }

    /**
     * Titolo dell'asse categorie: i campi riga (o, se invertita, colonna) uniti.
     */
    private static String getTitoloCategorie(PivotTablePane p_oPivotTablePane, SaGraficoConfig config) {
        if (p_oPivotTablePane == null || p_oPivotTablePane.getPivotDataModel() == null) {
            return "";
        }
        boolean l_bInvertita = config != null && config.isInvertiRigheColonne();
        PivotField[] l_aoCampi = l_bInvertita ? p_oPivotTablePane.getPivotDataModel().getColumnFields()
                : p_oPivotTablePane.getPivotDataModel().getRowFields();
        if (l_aoCampi == null || l_aoCampi.length == 0) {
            return "";
        }
        java.util.List<String> l_oTitoli = new java.util.ArrayList<String>();
        for (PivotField l_oCampo : l_aoCampi) {
            String l_sTitolo = getTitolo(l_oCampo);
            if (!l_sTitolo.equals("")) {
                l_oTitoli.add(l_sTitolo);
            }
        }
        StringBuilder l_oTitolo = new StringBuilder();
        for (String l_sTitolo : l_oTitoli) {
            if (l_oTitolo.length() > 0) {
                l_oTitolo.append(" / ");
            }
            l_oTitolo.append(l_sTitolo);
        }
        return l_oTitolo.toString();
    }

    /**
     * Titolo di un campo pivot: title se valorizzato, altrimenti name.
     */
    public static String getTitolo(PivotField p_oCampo) {
        if (p_oCampo == null) {
            return "";
        }
        String l_sTitolo = DaoString.getNotNullString(p_oCampo.getTitle()).trim();
        if (l_sTitolo.equals("")) {
            l_sTitolo = DaoString.getNotNullString(p_oCampo.getName()).trim();
        }
        return l_sTitolo;
    }

    /**
     * Pattern di formattazione numerica della misura: percentuale, quantita' o
     * prezzo secondo il converter, altrimenti importo. Stringa vuota in caso di
     * errore.
     */
    private static String getPattern(PivotField misura) {
        try {
            String l_sConverter = getNomeConverter(misura);
            // Name-based percentage detection also gets the percent pattern, not only the
            // converter.
            if (SaPrStats.CONVERT_PERCENT.equals(l_sConverter) || isPercentuale(misura)) {
                return UtSingletonObjectProvider.getPercentNumberFormatter().getPattern();
            }
            if (SaPrStats.CONVERT_QTY.equals(l_sConverter)) {
                return UtSingletonObjectProvider.getQtaNumberFormatter().getPattern();
            }
            if (SaPrStats.CONVERT_PRICE.equals(l_sConverter)) {
                return UtSingletonObjectProvider.getPriceNumberFormatter().getPattern();
            }
            return UtSingletonObjectProvider.getAmountNumberFormatter().getPattern();
        } catch (Exception e) {
            return "";
        }
    }
}

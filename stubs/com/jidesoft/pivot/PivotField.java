// Stand-in for JIDE's commercial com.jidesoft.pivot.PivotField (not served by any registry): only the members this program calls.
package com.jidesoft.pivot;

import java.util.HashSet;
import java.util.Set;

import com.jidesoft.converter.ConverterContext;

/**
 * One column of the pivot's source table, and where it is used: area type -1 (not used),
 * 0 row field, 1 column field, 2 filter field, 3 data field; the area index orders the fields
 * of one area. A data field is summarized by its summary type: 0 sum, 1 count, 2 max, 3 min,
 * 4 mean (any other value sums). A row or column field with a subtotal type other than 0 gets
 * a subtotal line after each of its groups.
 */
public class PivotField {
	static final int AREA_NONE = -1;
	static final int AREA_ROW = 0;
	static final int AREA_COLUMN = 1;
	static final int AREA_FILTER = 2;
	static final int AREA_DATA = 3;

	private final String p_name;
	private final int p_modelIndex;
	private final Class<?> p_columnClass;
	private String p_title;
	private String p_description;
	private Class<?> p_type;
	private ConverterContext p_converterContext;
	private boolean p_visible = true;
	private boolean p_allowedAsRowField = true;
	private boolean p_allowedAsColumnField = true;
	private boolean p_allowedAsDataField = true;
	private int p_areaType = AREA_NONE;
	private int p_areaIndex = -1;
	private int p_summaryType;
	private int p_grandTotalSummaryType;
	private int p_subtotalTypeForRow;
	private int p_subtotalTypeForColumn;
	private boolean p_ascending = true;
	private int p_preferredWidth;
	/** Values left out of the pivot while this field is in the filter area. */
	private final Set<Object> p_excludedValues = new HashSet<Object>();

	PivotField(String name, int modelIndex, Class<?> columnClass, ConverterContext converterContext) {
		p_name = name;
		p_modelIndex = modelIndex;
		p_columnClass = columnClass == null ? Object.class : columnClass;
		p_title = name;
		p_converterContext = converterContext;
	}

	public String getName() {
		return p_name;
	}

	public String getTitle() {
		return p_title;
	}

	public void setTitle(String title) {
		p_title = title;
	}

	public void setDescription(String description) {
		p_description = description;
	}

	String getDescription() {
		return p_description;
	}

	/**
	 * The class used to pick the converter that shows the values; by default the source
	 * column's class.
	 */
	public Class<?> getType() {
		return p_type != null ? p_type : p_columnClass;
	}

	public void setType(Class<?> type) {
		p_type = type;
	}

	public ConverterContext getConverterContext() {
		return p_converterContext;
	}

	public void setConverterContext(ConverterContext converterContext) {
		p_converterContext = converterContext;
	}

	/**
	 * A field that is not visible is left out of the field list.
	 */
	public void setVisible(boolean visible) {
		p_visible = visible;
	}

	boolean isVisible() {
		return p_visible;
	}

	public void setAllowedAsRowField(boolean allowed) {
		p_allowedAsRowField = allowed;
	}

	public void setAllowedAsColumnField(boolean allowed) {
		p_allowedAsColumnField = allowed;
	}

	public void setAllowedAsDataField(boolean allowed) {
		p_allowedAsDataField = allowed;
	}

	boolean isAllowedIn(int areaType) {
		switch (areaType) {
			case AREA_ROW:
				return p_allowedAsRowField;
			case AREA_COLUMN:
				return p_allowedAsColumnField;
			case AREA_DATA:
				return p_allowedAsDataField;
			default:
				return true;
		}
	}

	public void setAreaType(int areaType) {
		p_areaType = areaType;
	}

	int getAreaType() {
		return p_areaType;
	}

	public void setAreaIndex(int areaIndex) {
		p_areaIndex = areaIndex;
	}

	int getAreaIndex() {
		return p_areaIndex;
	}

	public void setSummaryType(int summaryType) {
		p_summaryType = summaryType;
	}

	int getSummaryType() {
		return p_summaryType;
	}

	public void setGrandTotalSummaryType(int grandTotalSummaryType) {
		p_grandTotalSummaryType = grandTotalSummaryType;
	}

	int getGrandTotalSummaryType() {
		return p_grandTotalSummaryType;
	}

	public int getSubtotalTypeForRow() {
		return p_subtotalTypeForRow;
	}

	public void setSubtotalTypeForRow(int subtotalType) {
		p_subtotalTypeForRow = subtotalType;
	}

	public int getSubtotalTypeForColumn() {
		return p_subtotalTypeForColumn;
	}

	public void setSubtotalTypeForColumn(int subtotalType) {
		p_subtotalTypeForColumn = subtotalType;
	}

	boolean isAscending() {
		return p_ascending;
	}

	void setAscending(boolean ascending) {
		p_ascending = ascending;
	}

	int getPreferredWidth() {
		return p_preferredWidth;
	}

	void setPreferredWidth(int preferredWidth) {
		p_preferredWidth = preferredWidth;
	}

	int getModelIndex() {
		return p_modelIndex;
	}

	Set<Object> getExcludedValues() {
		return p_excludedValues;
	}
}

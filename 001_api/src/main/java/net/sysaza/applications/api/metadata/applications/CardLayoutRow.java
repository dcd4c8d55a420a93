/*
 * Describes one row of a card layout: which page it belongs to, its title, colour, column count,
 * alignment and display flags, mapped through NwDataField keys. getHide turns a missing value into
 * false. getCollapsible and getHideRowSeparator return the stored Boolean as is, so callers of
 * those two must allow null.
 */
package net.sysaza.applications.api.metadata.applications;

import net.sysaza.metadata.tables.NwGenericObject;
import net.sysaza.utilities.data.NwDataEnabled;
import net.sysaza.utilities.data.NwDataField;
import net.sysaza.utilities.data.NwDataFieldType;

@NwDataEnabled
public class CardLayoutRow extends NwGenericObject {

	public static final String CARD_ROW = "CardLayoutRows";
	public static final String ROW_KEY = "Row";
	public static final String TITLE_KEY = "FormComponentTitle";
	
	@NwDataField(key = ROW_KEY, type = NwDataFieldType.TEXT)
	private String row;

	@NwDataField(key = "Page", type = NwDataFieldType.TEXT)
	private String page;

	@NwDataField(key = TITLE_KEY, type = NwDataFieldType.TEXT)
	private String title;

	@NwDataField(key = "Collapsible", type = NwDataFieldType.TRUEFALSE)
	private Boolean collapsible;

	@NwDataField(key = "HideRowSeparator", type = NwDataFieldType.TRUEFALSE)
	private Boolean hideRowSeparator;

	@NwDataField(key = "RowColor", type = NwDataFieldType.TEXT)
	private String rowColor;

	/**
	 * Primitive int, so a row without "ColumnsInRow" reads as 0 columns.
	 */
	@NwDataField(key = "ColumnsInRow", type = NwDataFieldType.NUMBER)
	private int columns;

	@NwDataField(key = "AppSettingLayoutHide", type = NwDataFieldType.TRUEFALSE)
	private Boolean hide;

	@NwDataField(key = "CardFieldAlignment", type = NwDataFieldType.TEXT)
	private String cardFieldAlignment;

	public String getRow() {
		return row;
	}

	public String getPage() {
		return page;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * Joins row and page with a dash; for row "R1" and page "P2" it gives "R1-P2". A missing part
	 * appears as the text "null", for example "R1-null".
	 */
	public String getRowAndPage() {
		return row + "-" + page;
	}

	public Boolean getCollapsible() {
		return collapsible;
	}

	public Boolean getHideRowSeparator() {
		return hideRowSeparator;
	}

	public String getRowColor() {
		return rowColor;
	}

	public int getColumnsInRow() {
		return columns;
	}

	/**
	 * Declared as Boolean but never returns null: a missing value becomes false.
	 */
	public Boolean getHide() {
		return (hide == null) ? false : hide;
	}

	public String getCardFieldAlignment() {
		return cardFieldAlignment;
	}

	public void setHide(boolean hide) {
		this.hide = hide;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}

/*
 * Maps one field's place on a card layout (table, field, row, column, layout, alignment, flags and
 * a sequence) to and from BSON Documents through the NwDataField keys that NwDataUtils reads. The
 * static helpers convert whole collections one element at a time, in iteration order. compare
 * sorts entries by row, then column, then sequence. Entries with no usable position are grouped
 * under a placeholder. CardLayoutBuilder collects values and hands itself to the builder
 * constructor, which copies every builder field, including the owner and tenant values that
 * NwGenericObject holds.
 */
package net.sysaza.applications.api.metadata.applications;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.sysaza.metadata.tables.NwGenericObject;
import net.sysaza.utilities.data.NwDataEnabled;
import net.sysaza.utilities.data.NwDataField;
import net.sysaza.utilities.data.NwDataFieldType;
import net.sysaza.utilities.data.NwDataUtils;
import net.sysaza.utilities.exceptions.sys.NwSysDataUtilsException;

import org.apache.commons.lang3.StringUtils;
import org.bson.Document;

@NwDataEnabled
public class CardLayoutFieldSelection extends NwGenericObject implements Comparator<CardLayoutFieldSelection> {

	/**
	 * Public key names; ROW_CONST, COLUMN_CONST, TABLE_CONST, FIELD_CONST and FIELD_STATUS are
	 * reused as the annotation keys below, so a rename here changes the stored document key.
	 */
	public static final String CARD_FIELD_SELECTION = "CardLayoutFieldSelection";
	public static final String FIELD_STATUS = "FieldStatusDetail";
	public static final String TABLE_CONST = "TableSchema";
	public static final String FIELD_CONST = "Field";
	public static final String ROW_CONST = "Row";
	public static final String COLUMN_CONST = "Column";
	
	@NwDataField(key = FIELD_STATUS, type = NwDataFieldType.TEXT)
	private String status;

	@NwDataField(key = "CardFieldLayout", type = NwDataFieldType.TEXT)
	private String layout;

	@NwDataField(key = "CustomRowPlacement", type = NwDataFieldType.TEXT)
	private String placement; // Custom Row Placement

	@NwDataField(key = ROW_CONST, type = NwDataFieldType.TEXT)
	private String row;

	@NwDataField(key = COLUMN_CONST, type = NwDataFieldType.TEXT)
	private String column;

	@NwDataField(key = "RowColor", type = NwDataFieldType.TEXT)
	private String rowColor;

	@NwDataField(key = TABLE_CONST, type = NwDataFieldType.TEXT)
	private String table;

	@NwDataField(key = FIELD_CONST, type = NwDataFieldType.TEXT)
	private String field;

	/**
	 * The disable flags are boxed, so a mapped object can keep them null, distinct from false;
	 * isHideOnTable is primitive and defaults to false.
	 */
	@NwDataField(key = "DisableSort", type = NwDataFieldType.TRUEFALSE)
	private Boolean disableSort;

	@NwDataField(key = "DisableFilter", type = NwDataFieldType.TRUEFALSE)
	private Boolean disableFilter;

	@NwDataField(key = "DisableTextPatternSearch", type = NwDataFieldType.TRUEFALSE)
	private Boolean disableTextPatternSearch;

	@NwDataField(key = "FieldType", type = NwDataFieldType.TEXT)
	private String fieldType;

	@NwDataField(key = "CardFieldAlignment", type = NwDataFieldType.TEXT)
	private String cardFieldAlignment;

	@NwDataField(key = "HideOnTable", type = NwDataFieldType.TRUEFALSE)
	private boolean isHideOnTable;

	/**
	 * Stored under "nw_seq"; compare treats null as 0 when breaking a row and column tie.
	 */
	@NwDataField(key = "nw_seq", type = NwDataFieldType.NUMBER)
	private Integer sequence;

	public CardLayoutFieldSelection() {
	}

	public String getStatus() {
		return status;
	}

	public String getLayout() {
		return layout;
	}

	public String getPlacement() {
		return placement;
	}

	public String getRow() {
		return row;
	}

	public String getColumn() {
		return column;
	}

	public String getRowColor() {
		return rowColor;
	}

	public String getTable() {
		return table;
	}

	public String getField() {
		return field;
	}

	public String getCardFieldAlignment() {
		return cardFieldAlignment;
	}

	public void setSequence(Integer sequence) {
		this.sequence = sequence;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * Copies only the position and presentation values (row, column, placement, layout, alignment)
	 * from the given entry; table, field, status, sequence and flags stay as they were. A null
	 * argument throws NullPointerException on the first getter.
	 */
	public void setMultiSegAutoFields(CardLayoutFieldSelection multiSegField) {

		this.row = multiSegField.getRow();
		this.column = multiSegField.getColumn();
		this.placement = multiSegField.getPlacement();
		this.layout = multiSegField.getLayout();
		this.cardFieldAlignment = multiSegField.getCardFieldAlignment();

	}

	/**
	 * Returns a new list in the iterable's order; an empty iterable gives an empty list. If any
	 * element fails to convert, the exception propagates and no list is returned.
	 */
	public static List<Document> objectsToDocuments(Iterable<CardLayoutFieldSelection> cardViewFields)
			throws NwSysDataUtilsException {

		List<Document> cardDocs = new ArrayList<>();

		for (CardLayoutFieldSelection cardField : cardViewFields) {
			cardDocs.add(NwDataUtils.objectToDocument(cardField));
		}

		return cardDocs;
	}

	/**
	 * Inverse of objectsToDocuments: each Document becomes a new instance through
	 * NwDataUtils.documentToObject, keeping the input order.
	 */
	public static List<CardLayoutFieldSelection> documentsToObjects(Iterable<Document> cardViewDocs)
			throws NwSysDataUtilsException {

		List<CardLayoutFieldSelection> cardView = new ArrayList<>();

		for (Document cardField : cardViewDocs) {
			cardView.add(NwDataUtils.documentToObject(CardLayoutFieldSelection.class, cardField));
		}

		return cardView;
	}

	@Override
	public int compare(CardLayoutFieldSelection field1, CardLayoutFieldSelection field2) {

		if (field1 != null && field2 != null) {
			String field1Row = field1.getRow();
			String field2Row = field2.getRow();
			String field1Column = field1.getColumn();
			String field2Column = field2.getColumn();
			int field1Seq = (field1.getSequence() == null) ? 0 : field1.getSequence();
			int field2Seq = (field2.getSequence() == null) ? 0 : field2.getSequence();

			// An entry missing its row or its column (null or "") gets "ZZZ" for both, so all
			// unplaced entries compare equal on position and fall back to sequence. Example: row
			// "1", column "2" against an unplaced entry compares "1" with "ZZZ", which is
			// negative, so the placed entry sorts first.
			if (StringUtils.isAnyEmpty(field1Row, field1Column)) {
				field1Row = "ZZZ";
				field1Column = "ZZZ";
			}

			if (StringUtils.isAnyEmpty(field2Row, field2Column)) {
				field2Row = "ZZZ";
				field2Column = "ZZZ";
			}

			// Row and column are compared as text, not numbers, so "10" sorts before "9".
			int rowCompare = field1Row.compareTo(field2Row);
			if (rowCompare == 0) {

				int colCompare = field1Column.compareTo(field2Column);
				if (colCompare == 0) {
					// Only reached on a full row and column tie; example: both at row "A", column
					// "B" with sequences 3 and null gives Integer.compare(3, 0), which is
					// positive.
					return Integer.compare(field1Seq, field2Seq);
				} else {
					return colCompare;
				}
			} else {
				return rowCompare;
			}
		}
		return 0;
	}	
	
	@Override
	public boolean equals(Object o) {
		return NwDataUtils.equals(this, o);
	}
	
	@Override
	public int hashCode() {
		return NwDataUtils.hashCode(this);
	}
	
	public void setRow(String row) {
		this.row = row;
	}

	public void setColumn(String column) {
		this.column = column;
	}

	public void setPlacement(String placement) {
		this.placement = placement;
	}

	public void setLayout(String layout) {
		this.layout = layout;
	}

	public void setCardFieldAlignment(String alignment) {
		this.cardFieldAlignment = alignment;
	}

	public boolean isHideOnTable() {
		return isHideOnTable;
	}

	public Integer getSequence() {
		return sequence;
	}

	public void setRowColor(String rowColor) {
		this.rowColor = rowColor;
	}

	public void setTable(String table) {
		this.table = table;
	}

	public void setField(String field) {
		this.field = field;
	}

	public void setDisableSort(Boolean disableSort) {
		this.disableSort = disableSort;
	}

	public void setDisableFilter(Boolean disableFilter) {
		this.disableFilter = disableFilter;
	}

	public void setDisableTextPatternSearch(Boolean disableTextPatternSearch) {
		this.disableTextPatternSearch = disableTextPatternSearch;
	}

	public void setFieldType(String fieldType) {
		this.fieldType = fieldType;
	}

	public void setHideOnTable(boolean hideOnTable) {
		this.isHideOnTable = hideOnTable;
	}

	/**
	 * Copies every builder value. The builder has no row colour, so rowColor stays null until
	 * setRowColor is called. Owner and tenant values go through the inherited setters rather than
	 * fields of this class.
	 */
	public CardLayoutFieldSelection(CardLayoutBuilder builder){
		this.table = builder.table;
		this.field = builder.field;
		this.fieldType = builder.fieldType;
		this.isHideOnTable = builder.hideOnTable;
		this.placement = builder.customRowPlacement;
		this.row = builder.row;
		this.column = builder.column;
		this.layout = builder.layout;
		this.status = builder.fieldStatus;
		this.sequence = builder.nwSeq;
		this.disableFilter = builder.disableFilter;
		this.disableSort = builder.disableSort;
		this.disableTextPatternSearch = builder.disableTextPatternSearch;
		this.cardFieldAlignment = builder.cardFieldAlignment;
		this.setSparseOwner(builder.sparseOwner);
		this.setTenantStripe(builder.tenantStripe);
	}

	/**
	 * Fluent builder: each setter stores one value and returns the same builder, so calls can be
	 * chained in any order before build; unset values stay null, or false for hideOnTable.
	 */
	public static class CardLayoutBuilder{
		private String table;
		private String field;
		private String fieldType;
		private boolean hideOnTable;
		private String customRowPlacement;
		private String row;
		private String column;
		private Integer nwSeq;
		private String layout;
		private String fieldStatus;
		private String sparseOwner;
		private String tenantStripe;
		private String cardFieldAlignment;

		private Boolean disableSort = null;
		private Boolean disableFilter = null;
		private Boolean disableTextPatternSearch = null;

		public CardLayoutBuilder(){
		}

		public CardLayoutBuilder table(String table){
			this.table = table;
			return this;
		}

		public CardLayoutBuilder field(String field){
			this.field = field;
			return this;
		}

		public CardLayoutBuilder fieldType(String fieldType){
			this.fieldType = fieldType;
			return this;
		}

		public CardLayoutBuilder hideOnTable(boolean hideOnTable){
			this.hideOnTable = hideOnTable;
			return this;
		}

		public CardLayoutBuilder customRowPlacement(String customRowPlacement){
			this.customRowPlacement = customRowPlacement;
			return this;
		}

		public CardLayoutBuilder row(String row){
			this.row = row;
			return this;
		}

		public CardLayoutBuilder column(String column){
			this.column = column;
			return this;
		}

		public CardLayoutBuilder nwSeq(Integer nwSeq){
			this.nwSeq = nwSeq;
			return this;
		}

		public CardLayoutBuilder layout(String layout){
			this.layout = layout;
			return this;
		}

		public CardLayoutBuilder fieldStatus(String fieldStatus){
			this.fieldStatus = fieldStatus;
			return this;
		}
		public CardLayoutBuilder sparseOwner(String sparseOwner) {
			this.sparseOwner = sparseOwner;
			return this;
		}
		public CardLayoutBuilder tenantStripe(String tenantStripe) {
			this.tenantStripe = tenantStripe;
			return this;
		}

		public CardLayoutBuilder disableSort(Boolean disableSort){
			this.disableSort = disableSort;
			return this;
		}

		public CardLayoutBuilder disableFilter(Boolean disableFilter){
			this.disableFilter = disableFilter;
			return this;
		}

		public CardLayoutBuilder disableTextPatternSearch(Boolean disableTextPatternSearch){
			this.disableTextPatternSearch = disableTextPatternSearch;
			return this;
		}

		public CardLayoutBuilder cardFieldAlignment(String cardFieldAlignment){
			this.cardFieldAlignment = cardFieldAlignment;
			return this;
		}

		/**
		 * Each call creates a new instance from the builder's current values, so one builder can
		 * produce several objects.
		 */
		public CardLayoutFieldSelection build(){
			return new CardLayoutFieldSelection(this);
		}
	}
}

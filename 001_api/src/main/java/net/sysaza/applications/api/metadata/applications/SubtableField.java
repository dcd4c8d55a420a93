/*
 * Describes one field of a subtable: its name, owning table and subtable, type, flags and
 * sequence, each mapped from a stored key. Instances come either from stored documents through
 * documentsToSubtableFields or from SubtableFieldBuilder, whose chained setters fill a builder
 * that build() passes to the constructor. The class is also its own Comparator, ordering fields by
 * subtable name and then by sequence, so any instance can be handed to a sort.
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

import org.bson.Document;

/**
 * SubtableField represents the data for each field of a subtable.
 */
@NwDataEnabled
public class SubtableField extends NwGenericObject implements Comparator<SubtableField> {
	@NwDataField(key = "Field", type = NwDataFieldType.TEXT)
	private String field;

	@NwDataField(key = "ReadOnly", type = NwDataFieldType.TRUEFALSE)
	private boolean isReadOnly;

	@NwDataField(key = "Required", type = NwDataFieldType.TRUEFALSE)
	private boolean isRequired;

	@NwDataField(key = "FieldType", type = NwDataFieldType.TEXT)
	private String fieldType;

	@NwDataField(key = "SchemaList", type = NwDataFieldType.TEXT)
	private String subtable;

	@NwDataField(key = "ClearOnCopy", type = NwDataFieldType.TRUEFALSE)
	private boolean isClearOnCopy;

	@NwDataField(key = "HideOnTable", type = NwDataFieldType.TRUEFALSE)
	private boolean hideOnTable;

	@NwDataField(key = "TableSchema", type = NwDataFieldType.TEXT)
	private String table;

	@NwDataField(key = "FieldStatusDetail", type = NwDataFieldType.TEXT)
	private String fieldStatus;

	/**
	 * Gives the field's position within its subtable; it is boxed so it can be absent, and compare
	 * treats null as 0.
	 */
	@NwDataField(key = "nw_seq", type = NwDataFieldType.NUMBER)
	private Integer sequence;

	/**
	 * This field has no data annotation, so it has no stored key; only setExtensionApp sets it,
	 * and the builder never fills it.
	 */
	private String extensionApp;
	
	public String getField() {return field;}
	public boolean isReadOnly() {return isReadOnly;}
	public boolean isRequired() {return isRequired;}
	public String getFieldType() {return fieldType;}
	public String getSubtable() {return subtable;}
	public boolean isClearOnCopy() {return isClearOnCopy;}
	public void setSequence(Integer sequence) {this.sequence = sequence;}
	public Integer getSequence() {return sequence;}
	public void setFieldStatus( String fieldStatus ) {this.fieldStatus = fieldStatus;}
	public void setReadOnly( boolean readOnly ) {isReadOnly = readOnly;}
	public void setHideOnTable( boolean hideOnTable ) {this.hideOnTable = hideOnTable;}
	public void setClearOnCopy( boolean clearOnCopy ) {this.isClearOnCopy = clearOnCopy;}
	public boolean isHideOnTable() { return hideOnTable; }
	public String getTable() {return table;}
	public String getFieldStatus() {return fieldStatus;}
	public String getExtensionApp() {return extensionApp;}
	public void setExtensionApp(String extensionApp) {this.extensionApp = extensionApp;}

	/**
	 * Maps each document to a SubtableField in iteration order and returns an empty list for empty
	 * input. The first document that fails to map ends the loop, and its exception propagates
	 * without any partial list being returned.
	 */
	public static List<SubtableField> documentsToSubtableFields(Iterable<Document> subtableDocs) throws NwSysDataUtilsException {
		List<SubtableField> subtableFields = new ArrayList<>();

		for (Document d: subtableDocs) {
			subtableFields.add(NwDataUtils.documentToObject(SubtableField.class, d));
		}

		return subtableFields;
	}
	
	public SubtableField(){
		super();
	}

	/**
	 * Joins field and table with a hyphen: field Amount and table Orders give Amount-Orders, and a
	 * null part appears as the text null.
	 */
	public String getFieldAndTable(){
		return this.field+"-"+this.table;
	}

	/**
	 * Copies the builder's values straight onto fields, except sparseOwner and tenantStripe, which
	 * go through the inherited setters below; extensionApp stays null.
	 */
	public SubtableField(SubtableFieldBuilder builder) {
		super();
		table = builder.table;
		field = builder.field;
		fieldType = builder.fieldType;
		isReadOnly = builder.readOnly;
		sequence = builder.nwSeq;
		isClearOnCopy = builder.clearOnCopy;
		subtable = builder.subtable;
		hideOnTable = builder.hideOnTable;
		fieldStatus = builder.fieldStatus;
		isRequired = builder.required;

		setTenantStripe(builder.tenantStripe);
		setSparseOwner(builder.sparseOwner);
	}

	/**
	 * Orders by subtable name first and by sequence only on a tie. For two fields in subtable A
	 * with sequences 2 and null, null becomes 0 and the result is 1. A null argument yields 0, and
	 * field1's subtable must be non-null because compareTo is called on it.
	 */
	@Override
	public int compare(SubtableField field1, SubtableField field2) {
		if (field1 == null || field2 == null) {
			return 0;
		}

		String field1Subtable = field1.getSubtable();
		String field2Subtable = field2.getSubtable();
		int result = field1Subtable.compareTo(field2Subtable);

		int field1Seq = field1.getSequence() == null ? 0 : field1.getSequence();
		int field2Seq = field2.getSequence() == null ? 0 : field2.getSequence();

		if (result == 0) {
			if (field1Seq == field2Seq) {
				return 0;
			} else if (field1Seq < field2Seq) {
				return -1;
			} else {
				return 1;
			}
		}
		return result;
	}

	/**
	 * Values left unset keep Java defaults, so booleans are false and strings and nwSeq are null
	 * in the built object; each setter returns the same builder for chaining.
	 */
	public static class SubtableFieldBuilder {
		private String table;
		private String field;
		private String fieldType;
		private boolean readOnly;
		private boolean hideOnTable;
		private boolean required;
		private boolean clearOnCopy;
		private Integer nwSeq;
		private String fieldStatus;
		private String sparseOwner;
		private String tenantStripe;
		private String subtable;

		public SubtableFieldBuilder table(String table){
			this.table = table;
			return this;
		}

		public SubtableFieldBuilder field(String field){
			this.field = field;
			return this;
		}

		public SubtableFieldBuilder fieldType(String fieldType){
			this.fieldType = fieldType;
			return this;
		}

		public SubtableFieldBuilder readOnly(boolean readOnly){
			this.readOnly = readOnly;
			return this;
		}

		public SubtableFieldBuilder hideOnTable(boolean hideOnTable){
			this.hideOnTable = hideOnTable;
			return this;
		}

		public SubtableFieldBuilder required(boolean required){
			this.required = required;
			return this;
		}

		public SubtableFieldBuilder clearOnCopy(boolean clearOnCopy){
			this.clearOnCopy = clearOnCopy;
			return this;
		}

		public SubtableFieldBuilder nwSeq(Integer nwSeq){
			this.nwSeq = nwSeq;
			return this;
		}

		public SubtableFieldBuilder fieldStatus(String fieldStatus){
			this.fieldStatus = fieldStatus;
			return this;
		}

		public SubtableFieldBuilder sparseOwner(String sparseOwner) {
			this.sparseOwner = sparseOwner;
			return this;
		}

		public SubtableFieldBuilder tenantStripe(String tenantStripe) {
			this.tenantStripe = tenantStripe;
			return this;
		}

		public SubtableFieldBuilder subtable(String subtable) {
			this.subtable = subtable;
			return this;
		}

		/**
		 * Each call creates a new SubtableField from the builder's current values, so one builder
		 * can produce several objects.
		 */
		public SubtableField build(){
			return new SubtableField(this);
		}
	}
}

/*
 * Holds one field's placement and behaviour settings for a card layout, with each flag, lookup
 * link and nested-table setting tied by an NwDataField annotation to a key in a BSON Document.
 * Instances come from two paths. documentsToGenerationObjects maps stored documents one by one
 * through NwDataUtils. GenerationDetailViewBuilder.buildCardView calls the builder constructor,
 * which sends layout values to inherited setters and copies the rest into the fields declared
 * here. Equality and hashing are both delegated to NwDataUtils instead of Object's identity
 * comparison.
 */
package net.sysaza.applications.api.metadata.applications;

import java.util.ArrayList;
import java.util.List;

import net.sysaza.utilities.data.NwDataField;
import net.sysaza.utilities.data.NwDataFieldType;
import net.sysaza.utilities.data.NwDataUtils;
import net.sysaza.utilities.exceptions.sys.NwSysDataUtilsException;

import org.bson.Document;

public class GenerationCardLayoutFieldSelection extends CardLayoutFieldSelection {

	@NwDataField(key = "DataItemDetails", type = NwDataFieldType.OBJECT)
	private Document dataItemDetails;

	@NwDataField(key = "EncryptType", type = NwDataFieldType.TEXT)
	private String encryptType;

	/**
	 * Stored under the key IsNextNumber, although the field and the builder setter autoNumber use
	 * another name. Search stored documents by the annotation key, not by the Java name.
	 */
	@NwDataField(key = "IsNextNumber", type = NwDataFieldType.TRUEFALSE)
	private boolean isAutoNumber;

	@NwDataField(key = "ForceHide", type = NwDataFieldType.TRUEFALSE)
	private boolean forceHide;

	/**
	 * Stored under nwSubTableRecordId and filled from the builder's tableFieldNwId.
	 */
	@NwDataField(key = "nwSubTableRecordId", type = NwDataFieldType.TEXT)
	private String tableFieldNwId;

	@NwDataField(key = "WorkField", type = NwDataFieldType.TRUEFALSE)
	private boolean workField;

	@NwDataField(key = "ReadOnly", type = NwDataFieldType.TRUEFALSE)
	private boolean readOnly;
	
	@NwDataField(key = "Required", type = NwDataFieldType.TRUEFALSE)
	private boolean required;

	@NwDataField(key = "MultiSegment", type = NwDataFieldType.TRUEFALSE)
	private boolean multiSeg;
	
	@NwDataField(key = "ClearOnCopy", type = NwDataFieldType.TRUEFALSE)
	private boolean clearOnCopy;    
	    
	/**
	 * Nested entries are GenerationDetailView objects, not card-layout objects, so a subtable's
	 * own columns are read and built as detail-view fields. The builder hands over its list by
	 * reference, not as a copy.
	 */
	@NwDataField(key = "Fields", type = NwDataFieldType.OBJECT)
	private List<GenerationDetailView> subtableFields;

	/**
	 * Read from the key SchemaList and set together with subtableFields through the builder's
	 * subtableName.
	 */
	@NwDataField(key = "SchemaList", type = NwDataFieldType.TEXT)
	private String subtableName;

	@NwDataField(key = "RelatedTableSchema", type = NwDataFieldType.TEXT)
	private String relatedTable;

	@NwDataField(key = "RelatedSchemaField", type = NwDataFieldType.TEXT)
	private String primaryRelatedField;

	@NwDataField(key = "RelatedSchemaField2", type = NwDataFieldType.TEXT)
	private String secondaryRelatedField;

	@NwDataField(key = "RelatedSchemaField3", type = NwDataFieldType.TEXT)
	private String tertiaryRelatedField;

	@NwDataField(key = "DataItemType", type = NwDataFieldType.TEXT)
	private String dataItemType;

	@NwDataField(key = "NestedTable", type = NwDataFieldType.TEXT)
	private String nestedTable;

	@NwDataField(key = "NestedSourceItem", type = NwDataFieldType.TEXT)
	private String nestedSourceItem;

	@NwDataField(key = "TableLookupDetails", type = NwDataFieldType.OBJECT)
	private Document tableLookupDetails;

	@NwDataField(key = "RelatedSchemaFieldStorage", type = NwDataFieldType.TEXT)
	private String storeField;

	@NwDataField(key = "DataItemDetails2", type = NwDataFieldType.OBJECT)
	private Document dataItemDetails2;

	@NwDataField(key = "DataItemDetails3", type = NwDataFieldType.OBJECT)
	private Document dataItemDetails3;

	@NwDataField(key = "IsNestedLookup", type = NwDataFieldType.TRUEFALSE)
	private boolean isNestedLookup;
	
	@NwDataField(key = "TableLookupTypeAheadField", type = NwDataFieldType.TEXT)
	private String tableLookupTypeAhead;
	
	@NwDataField(key = "IsLookupStorage", type = NwDataFieldType.TRUEFALSE)
	private boolean isLookupStorage;
	
	@NwDataField(key = "MasterLookup", type = NwDataFieldType.TRUEFALSE)
	private boolean masterLookup;
	
	@NwDataField(key = "TypeAheadOnly", type = NwDataFieldType.TRUEFALSE)
	private boolean typeAheadOnly;

	/**
	 * Goes through NwDataUtils, as hashCode does. Keep both overrides changing together, since
	 * equal objects must give equal hash codes in hash-based collections.
	 */
	@Override
	public boolean equals(final Object o) {
		return NwDataUtils.equals(this, o);
	}

	@Override
	public int hashCode() {
		return NwDataUtils.hashCode(this);
	}

	public boolean isClearOnCopy() {
		return clearOnCopy;
	}

    public boolean isReadOnly() {
        return readOnly;
    }

    /**
     * Leaves every field declared here at its Java default: false for flags, and null for text,
     * documents and lists.
     */
    public GenerationCardLayoutFieldSelection(){}

    /**
     * Builds one instance per document through NwDataUtils.documentToObject, in the iterable's
     * order. An empty iterable gives an empty list, and a null one fails with NullPointerException
     * at the loop. An exception from any document stops the loop and discards the partial list.
     */
    public static List<GenerationCardLayoutFieldSelection> documentsToGenerationObjects(Iterable<Document> cardViewDocs) throws NwSysDataUtilsException {
		List<GenerationCardLayoutFieldSelection> cardView = new ArrayList<>();
		for (Document cardField : cardViewDocs) {
			cardView.add(NwDataUtils.documentToObject(GenerationCardLayoutFieldSelection.class, cardField));
		}
		return cardView;
	}
	
	/**
	 * Some builder values reach inherited setters under other names, such as customRowPlacement
	 * into setPlacement and fieldStatus into setStatus. readOnly, required, multiSegment and
	 * clearOnCopy are kept in this class's own fields. disableTextPatternSearch is a Boolean in
	 * the builder, so it arrives as null when never set. Documents and the subtable list are
	 * assigned by reference, so this object shares those instances with the builder.
	 */
	public GenerationCardLayoutFieldSelection(GenerationDetailViewBuilder builder) {
		setTable(builder.table);
		setField(builder.field);
		setFieldType(builder.fieldType);
		setHideOnTable(builder.hideOnTable);
		setPlacement(builder.customRowPlacement);
		setRow(builder.row);
		setColumn(builder.column);
		setLayout(builder.layout);
		setStatus(builder.fieldStatus);
		setSequence(builder.nwSeq);
		setDisableFilter(builder.disableFilter);
		setDisableSort(builder.disableSort);
		setDisableTextPatternSearch(builder.disableTextPatternSearch);
		setCardFieldAlignment(builder.cardFieldAlignment);
		setSparseOwner(builder.sparseOwner);
		setTenantStripe(builder.tenantStripe);
		this.forceHide = builder.forceHide;
		this.isAutoNumber = builder.isAutoNumber;
		this.encryptType = builder.encryptType;
		this.dataItemDetails = builder.dataItemDetails;
		this.tableFieldNwId = builder.tableFieldNwId;
		this.relatedTable = builder.relatedTable;
		this.primaryRelatedField = builder.primaryRelatedField;
		this.secondaryRelatedField = builder.secondaryRelatedField;
		this.tertiaryRelatedField = builder.tertiaryRelatedField;
		this.tableLookupDetails = builder.tableLookupDetails;
		this.storeField = builder.storeField;
		this.dataItemDetails2 = builder.dataItemDetails2;
		this.dataItemDetails3 = builder.dataItemDetails3;
		this.dataItemType = builder.dataItemType;
		this.nestedTable = builder.nestedTable;
		this.nestedSourceItem = builder.nestedSourceItem;
		this.isNestedLookup = builder.isNestedLookup;
		this.subtableFields = builder.subtableFields;
		this.subtableName = builder.subtableName;
		this.tableLookupTypeAhead = builder.tableLookupTypeAhead;
		this.isLookupStorage = builder.isLookupStorage;
		this.masterLookup = builder.masterLookup;
		this.typeAheadOnly = builder.typeAheadOnly;
		this.readOnly = builder.readOnly;
		this.required = builder.required;
		this.multiSeg = builder.multiSegment;
		this.clearOnCopy = builder.clearOnCopy;
	}	
}

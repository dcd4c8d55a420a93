/*
 * Describes one field of a detail view together with its lookup, encryption, numbering and
 * nested-subtable settings, each annotated with the BSON Document key it maps to. Instances come
 * either from stored documents through documentsToGenerationDetailView, which maps each one with
 * NwDataUtils, or from GenerationDetailViewBuilder.build. The builder constructor passes layout
 * and permission values to inherited setters and copies the remaining settings here. Subtable
 * columns are themselves GenerationDetailView objects, so one field can carry a tree of nested
 * definitions. Equality and hashing both go through NwDataUtils.
 */
package net.sysaza.applications.api.metadata.applications;

import java.util.ArrayList;
import java.util.List;

import net.sysaza.utilities.data.NwDataField;
import net.sysaza.utilities.data.NwDataFieldType;
import net.sysaza.utilities.data.NwDataUtils;
import net.sysaza.utilities.exceptions.sys.NwSysDataUtilsException;

import org.bson.Document;

public class GenerationDetailView extends DetailViewField {

	/**
	 * Key DataItemDetails. The getter returns this Document itself, so a caller's edits to it
	 * change this object's data.
	 */
	@NwDataField(key = "DataItemDetails", type = NwDataFieldType.OBJECT)
	private Document dataItemDetails;

    public Document getDataItemDetails() {
        return dataItemDetails;
    }

	/**
	 * Pairs with hashCode below, which also delegates to NwDataUtils. Changing one without the
	 * other breaks hash-based collections.
	 */
	@Override
	public boolean equals(final Object o) {
		return NwDataUtils.equals(this, o);
	}

	@Override
	public int hashCode() {
		return NwDataUtils.hashCode(this);
	}

	/**
	 * Works the same way as the card-layout variant: one object per document, kept in order. An
	 * empty iterable yields an empty list. A failure on any document propagates
	 * NwSysDataUtilsException and returns no partial result.
	 */
	public static List<GenerationDetailView> documentsToGenerationDetailView(Iterable<Document> detailViewDocs) throws NwSysDataUtilsException {
		List<GenerationDetailView> detailViewFields = new ArrayList<>();
		for (Document d : detailViewDocs) {
			detailViewFields.add(NwDataUtils.documentToObject(GenerationDetailView.class, d));
		}
		return detailViewFields;
	}
	
	@NwDataField(key = "EncryptType", type = NwDataFieldType.TEXT)
	private String encryptType;

	/**
	 * Stored under IsNextNumber and exposed through isAutoNumber, so the key and the Java names
	 * differ.
	 */
	@NwDataField(key = "IsNextNumber", type = NwDataFieldType.TRUEFALSE)
	private boolean isAutoNumber;

	@NwDataField(key = "ForceHide", type = NwDataFieldType.TRUEFALSE)
	private boolean forceHide;

	@NwDataField(key = "nwSubTableRecordId", type = NwDataFieldType.TEXT)
	private String tableFieldNwId;

	@NwDataField(key = "WorkField", type = NwDataFieldType.TRUEFALSE)
	private boolean workField;

	/**
	 * This class keeps DisableFilter and DisableSort in its own fields, whereas the card-layout
	 * class passes them to inherited setters.
	 */
	@NwDataField(key = "DisableFilter", type = NwDataFieldType.TRUEFALSE)
	private boolean disableFilter;

	@NwDataField(key = "DisableSort", type = NwDataFieldType.TRUEFALSE)
	private boolean disableSort;

	/**
	 * Each entry is another GenerationDetailView, so subtables nest recursively. The list is null
	 * when built from a builder whose subtableFields was never called.
	 */
	@NwDataField(key = "Fields", type = NwDataFieldType.OBJECT)
	private List<GenerationDetailView> subtableFields;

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
	 * Leaves the fields declared here at Java defaults: false for flags and null for references.
	 */
	public GenerationDetailView(){}

	public String getEncryptType() {
		return encryptType;
	}

	public boolean isAutoNumber() {
		return isAutoNumber;
	}

	public boolean isForceHide() {
		return forceHide;
	}

	public String getTableFieldNwId() {
		return tableFieldNwId;
	}

	public String getRelatedTable() {
        return relatedTable;
    }

	public String getPrimaryRelatedField() {
        return primaryRelatedField;
    }

	public String getSecondaryRelatedField() {
        return secondaryRelatedField;
    }

	public String getTertiaryRelatedField() {
        return tertiaryRelatedField;
    }

	public String getDataItemType() {
        return dataItemType;
    }

	public String getNestedTable() {
        return nestedTable;
    }

	public String getNestedSourceItem() {
        return nestedSourceItem;
    }

	public Document getTableLookupDetails() {
        return tableLookupDetails;
    }

	public String getStoreField() {
        return storeField;
    }

	public Document getDataItemDetails2() {
        return dataItemDetails2;
    }

	public Document getDataItemDetails3() {
        return dataItemDetails3;
    }

	public boolean isNestedLookup() {
        return isNestedLookup;
    }
	
	/**
	 * Replaces the list reference outright. The list passed in is shared with the caller, not
	 * copied, and the previous list is left unchanged.
	 */
	public void setSubtableFields( List<GenerationDetailView> subtableFields ) {
		this.subtableFields = subtableFields;
	}

	/**
	 * Returns the stored list itself, or null if none was set. Changes through it alter this
	 * object.
	 */
	public List<GenerationDetailView> getSubtableFields() {
        return subtableFields;
    }

	public String getSubtableName() {
        return subtableName;
    }

	/**
	 * Unlike the card-layout constructor, readOnly, multiSegment, required, isLocked and
	 * clearOnCopy go to inherited setters here. customRowPlacement and fieldStatus go to
	 * setCustomRowPlacement and setFieldStatus. This constructor does not read the builder's
	 * disableTextPatternSearch or cardFieldAlignment. Documents and lists are assigned by
	 * reference, so two objects built from one builder share the same instances.
	 */
	public GenerationDetailView(GenerationDetailViewBuilder builder) {
		setTable(builder.table);
		setField(builder.field);
		setFieldType(builder.fieldType);
		setReadOnly(builder.readOnly);
		setHideOnTable(builder.hideOnTable);
		setMultiSeg(builder.multiSegment);
		setRequired(builder.required);
		setLocked(builder.isLocked);
		setClearOnCopy(builder.clearOnCopy);
		setCustomRowPlacement(builder.customRowPlacement);
		setRow(builder.row);
		setColumn(builder.column);
		setLayout(builder.layout);
		setFieldStatus(builder.fieldStatus);
		setSparseOwner(builder.sparseOwner);
		// nwSeq is an Integer in the builder, so a sequence that was never set arrives here as
		// null, not zero.
		setSequence(builder.nwSeq);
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
		this.disableFilter = builder.disableFilter;
		this.disableSort = builder.disableSort;
	}	
}

/*
 * Collects every setting for one generated field through chainable setters. From those same
 * values, build creates a detail-view entry and buildCardView creates a card-layout entry. Each
 * setter stores its argument in a package-private field and returns this, so calls can come in any
 * order and a repeated call keeps the last value. The two constructors read these fields directly,
 * and each takes a different subset. isLocked feeds only the detail view, while
 * disableTextPatternSearch and cardFieldAlignment feed only the card layout.
 */
package net.sysaza.applications.api.metadata.applications;

import java.util.List;

import org.bson.Document;

/**
 * The fields must stay at least package-visible, because the constructors of both built classes
 * read them directly.
 */
@SuppressWarnings("WeakerAccess")
public class GenerationDetailViewBuilder {
	/**
	 * Fields keep Java defaults until set: false for booleans and null for every reference,
	 * including the boxed nwSeq and disableTextPatternSearch. An unset value therefore reaches the
	 * built object as false or null.
	 */
	String table;
	String field;
	String fieldType;
	boolean readOnly;
	boolean hideOnTable;
	boolean multiSegment;
	boolean required;
	boolean isLocked;
	boolean clearOnCopy;
	boolean forceHide;
	String customRowPlacement;
	String row;
	String column;
	/**
	 * Boxed, so an unset sequence stays null and can be told apart from zero.
	 */
	Integer nwSeq;
	String layout;
	String fieldStatus;
	String sparseOwner;
	String tenantStripe;
	boolean isAutoNumber;
	String encryptType;
	Document dataItemDetails;
	String tableFieldNwId;
	String relatedTable;
	String primaryRelatedField;
	String secondaryRelatedField;
	String tertiaryRelatedField;
	Document tableLookupDetails;
	String storeField;
	Document dataItemDetails2;
	Document dataItemDetails3;
	String dataItemType;
	String nestedSourceItem;
	String nestedTable;
	boolean isNestedLookup;
	/**
	 * Holds the caller's list itself. Neither the setter nor the constructors copy it, so changes
	 * made after building are seen by the built object.
	 */
	List<GenerationDetailView> subtableFields;
	String subtableName;
	String tableLookupTypeAhead;
	boolean isLookupStorage;
	boolean masterLookup;
	boolean typeAheadOnly;
	boolean disableSort;
	boolean disableFilter;
	/**
	 * Boxed, unlike the other flags, so it reaches the card layout as null when never set. build
	 * does not use it.
	 */
	Boolean disableTextPatternSearch;
	String cardFieldAlignment;

	public GenerationDetailViewBuilder table(final String _table) {
		table = _table;
		return this;
	}

	public GenerationDetailViewBuilder field(final String _field) {
		field = _field;
		return this;
	}

	public GenerationDetailViewBuilder fieldType(final String _fieldType) {
		fieldType = _fieldType;
		return this;
	}

	public GenerationDetailViewBuilder readOnly(final boolean _readOnly) {
		readOnly = _readOnly;
		return this;
	}

	public GenerationDetailViewBuilder hideOnTable(final boolean _hideOnTable) {
		hideOnTable = _hideOnTable;
		return this;
	}

	public GenerationDetailViewBuilder multiSegment(final boolean _multiSegment) {
		multiSegment = _multiSegment;
		return this;
	}

	public GenerationDetailViewBuilder required(final boolean _required) {
		required = _required;
		return this;
	}

	/**
	 * Stored in isLocked, which only the detail-view constructor reads. buildCardView ignores it.
	 */
	public GenerationDetailViewBuilder locked(final boolean _locked) {
		isLocked = _locked;
		return this;
	}

	public GenerationDetailViewBuilder clearOnCopy(final boolean _clearOnCopy) {
		clearOnCopy = _clearOnCopy;
		return this;
	}

    public GenerationDetailViewBuilder forceHide(final boolean _forceHide) {
		forceHide = _forceHide;
		return this;
	}

	public GenerationDetailViewBuilder customRowPlacement(final String _customRowPlacement) {
		customRowPlacement = _customRowPlacement;
		return this;
	}

	public GenerationDetailViewBuilder row(final String _row) {
		row = _row;
		return this;
	}

	public GenerationDetailViewBuilder column(final String _column) {
		column = _column;
		return this;
	}

	/**
	 * Accepts null, which clears any earlier sequence.
	 */
	public GenerationDetailViewBuilder nwSeq(final Integer _nwSeq) {
		nwSeq = _nwSeq;
		return this;
	}

	public GenerationDetailViewBuilder layout(final String _layout) {
		layout = _layout;
		return this;
	}

	public GenerationDetailViewBuilder fieldStatus(final String _fieldStatus) {
		fieldStatus = _fieldStatus;
		return this;
	}

	public GenerationDetailViewBuilder sparseOwner(final String _sparseOwner) {
		sparseOwner = _sparseOwner;
		return this;
	}

	public GenerationDetailViewBuilder tenantStripe(final String _tenantStripe) {
		tenantStripe = _tenantStripe;
		return this;
	}

	public GenerationDetailViewBuilder autoNumber(final boolean _autoNumber) {
		isAutoNumber = _autoNumber;
		return this;
	}

	public GenerationDetailViewBuilder encryptType(final String _encryptType) {
		encryptType = _encryptType;
		return this;
	}

	public GenerationDetailViewBuilder dataItemDetails(final Document _dataItemDetails) {
		dataItemDetails = _dataItemDetails;
		return this;
	}

	public GenerationDetailViewBuilder tableFieldNwId(final String _tableFieldNwId) {
		tableFieldNwId = _tableFieldNwId;
		return this;
	}

	public GenerationDetailViewBuilder relatedTable(final String _relatedTable) {
		relatedTable = _relatedTable;
		return this;
	}

	public GenerationDetailViewBuilder primaryRelatedField(final String _primaryRelatedField) {
		primaryRelatedField = _primaryRelatedField;
		return this;
	}

	public GenerationDetailViewBuilder secondaryRelatedField(final String _secondaryRelatedField) {
		secondaryRelatedField = _secondaryRelatedField;
		return this;
	}

	public GenerationDetailViewBuilder tertiaryRelatedField(final String _tertiaryRelatedField) {
		tertiaryRelatedField = _tertiaryRelatedField;
		return this;
	}

	public GenerationDetailViewBuilder storeField(final String _storeField) {
		storeField = _storeField;
		return this;
	}

	public GenerationDetailViewBuilder tableLookupDetails(final Document _tableLookupDetails) {
		tableLookupDetails = _tableLookupDetails;
		return this;
	}

	public GenerationDetailViewBuilder dataItemDetails2(final Document _dataItemDetails2) {
		dataItemDetails2 = _dataItemDetails2;
		return this;
	}

	public GenerationDetailViewBuilder dataItemDetails3(final Document _dataItemDetails3) {
		dataItemDetails3 = _dataItemDetails3;
		return this;
	}

	public GenerationDetailViewBuilder dataItemType(final String _dataItemType) {
		dataItemType = _dataItemType;
		return this;
	}

	public GenerationDetailViewBuilder nestedSourceItem(final String _nestedSourceItem) {
		nestedSourceItem = _nestedSourceItem;
		return this;
	}

	public GenerationDetailViewBuilder nestedTable(final String _nestedTable) {
		nestedTable = _nestedTable;
		return this;
	}

	public GenerationDetailViewBuilder isNestedLookup(final boolean _isNestedLookup) {
		isNestedLookup = _isNestedLookup;
		return this;
	}

	/**
	 * The elements are detail-view objects even when the result is a card layout.
	 */
	public GenerationDetailViewBuilder subtableFields(final List<GenerationDetailView> _subtableFields) {
		subtableFields = _subtableFields;
		return this;
	}

	/**
	 * Both built classes keep this under the SchemaList key.
	 */
	public GenerationDetailViewBuilder subtableName(String subtable){
    	subtableName = subtable;
    	return this;
	}

	public GenerationDetailViewBuilder tableLookupTypeAhead(final String _tableLookupTypeAhead) {
		tableLookupTypeAhead = _tableLookupTypeAhead;
		return this;
	}

	public GenerationDetailViewBuilder isLookupStorage(final boolean _isLookupStorage) {
		isLookupStorage = _isLookupStorage;
		return this;
	}

	public GenerationDetailViewBuilder masterLookup(final boolean _masterLookup) {
		masterLookup = _masterLookup;
		return this;
	}

	public GenerationDetailViewBuilder typeAheadOnly(final boolean _typeAheadOnly) {
		typeAheadOnly = _typeAheadOnly;
		return this;
	}

	/**
	 * Both built classes receive this flag and disableFilter. The detail view keeps them in its
	 * own fields, while the card layout passes them to inherited setters.
	 */
	public GenerationDetailViewBuilder disableSort(final boolean _disableSort) {
		disableSort = _disableSort;
		return this;
	}

	public GenerationDetailViewBuilder disableFilter(final boolean _disableFilter) {
		disableFilter = _disableFilter;
		return this;
	}

	/**
	 * Only buildCardView reads this value. Null is allowed and is also what an unset builder
	 * holds.
	 */
	public GenerationDetailViewBuilder disableTextPatternSearch(final Boolean _disableTextPatternSearch) {
		disableTextPatternSearch = _disableTextPatternSearch;
		return this;
	}

	/**
	 * Only buildCardView reads this value. build leaves it out.
	 */
	public GenerationDetailViewBuilder cardFieldAlignment(final String _cardFieldAlignment) {
		cardFieldAlignment = _cardFieldAlignment;
		return this;
	}

	/**
	 * Each call creates a new object from the current field values. The builder is not reset, so
	 * it can be changed and reused, but Document and list values stay shared between the results.
	 */
	public GenerationDetailView build() {
		return new GenerationDetailView(this);
	}

	/**
	 * Builds from the same values for the card-layout target. isLocked is not used, and readOnly,
	 * required, multiSegment and clearOnCopy end up in the card class's own fields.
	 */
	public GenerationCardLayoutFieldSelection buildCardView() {
		return new GenerationCardLayoutFieldSelection(this);
	}
}

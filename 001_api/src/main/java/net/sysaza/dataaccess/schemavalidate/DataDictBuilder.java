package net.sysaza.dataaccess.schemavalidate;

import net.sysaza.metadata.listlookups.DataItemType;

import org.bson.Document;

/**
 * One field of a table: its entry in the table's field list, with the table's settings for it,
 * and its data item.
 */
public class DataDictBuilder {
  /**
   * field holds the table's settings for it; dataItem holds the item's own definition and may be
   * empty.
   */
  private final Document field;
  private final Document dataItem;

  public DataDictBuilder(Document field, Document dataItem) {
    this.field = field;
    this.dataItem = dataItem;
  }

  public String getName() {
    return field.getString("DataItem");
  }

  /**
   * The stored data item type, such as "Text" or "Schema Lookup".
   */
  public String getType() {
    return dataItem.getString("DataItemType");
  }

  public DataItemType getDataItemType() {
    // Null when the stored type is absent or not one of the known values.
    return DataItemType.fromValue(getType());
  }

  /**
   * The table a lookup points at.
   */
  public String getBdmReference() {
    return dataItem.getString("RelatedTableSchema");
  }

  public String getPrimaryTypeAheadField() {
    return dataItem.getString("RelatedSchemaField");
  }

  public String getSecondaryTypeAheadField() {
    return dataItem.getString("RelatedSchemaField2");
  }

  public String getTertiaryTypeAheadField() {
    return dataItem.getString("RelatedSchemaField3");
  }

  /**
   * Each flag here reads false when the field entry does not hold it.
   */
  public boolean isManuallyAddedSystemField() {
    return field.getBoolean("ManuallyAddedSystemField", false);
  }

  public boolean isMasterLookup() {
    return field.getBoolean("MasterLookup", false);
  }

  public boolean isTypeAheadOnly() {
    return field.getBoolean("TypeAheadOnly", false);
  }

  public boolean isLocked() {
    return field.getBoolean("Locked", false);
  }

  public boolean isRequired() {
    return field.getBoolean("Required", false);
  }

  public boolean isMultiSegmentDataItemGrp() {
    return field.getBoolean("MultiSegment", false);
  }

  public boolean getMultipleLookup() {
    return field.getBoolean("MultipleLookup", false);
  }

  /**
   * Read from the field entry, not the data item; null when absent.
   */
  public String getTenantStripe() {
    return field.getString("nwTenantStripe");
  }

  public String getSparseOwner() {
    return field.getString("SparseOwner");
  }

  /**
   * The id of the field's entry in the table's field list.
   */
  public String getNwSubtableRecordId() {
    return field.getString("nwId");
  }
}

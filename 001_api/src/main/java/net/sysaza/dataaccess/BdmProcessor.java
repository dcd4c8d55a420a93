/*
 * Loads one table's TableSchemas record for the context's lifecycle and pairs each listed field
 * with its data item record. Construction goes through createBdmProcessor, which reads the record.
 * The constructor then reads the data items for the Fields and WorkFields lists and builds a model
 * of each named extension table in the same way, keeping only that table's field list. The getters
 * read the stored record directly and fall back to false or an empty list where a key is absent.
 */
package net.sysaza.dataaccess;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.sysaza.dataaccess.schemavalidate.DataDictBuilder;
import net.sysaza.dataaccess.utilities.DataItemUtilities;
import net.sysaza.metadata.listlookups.NwTableType;
import net.sysaza.nwcontext.NwContext;
import net.sysaza.utilities.data.NwDataFieldType;
import net.sysaza.utilities.exceptions.NwException;
import net.sysaza.utilities.exceptions.sys.NwSysDataUtilsException;

import org.bson.Document;

/**
 * The model of one table: its TableSchemas record and, for each of its fields, the field entry
 * with its data item.
 */
public class BdmProcessor {
  /**
   * Both keys of the schema lookup compare as text.
   */
  private static final Map<String, NwDataFieldType> FIELD_TYPE_MAP = Map.of(
      "TableSchema", NwDataFieldType.TEXT,
      "Lifecycle", NwDataFieldType.TEXT);

  private final Document record;
  private final Map<String, DataDictBuilder> dictItems;
  private final Map<String, DataDictBuilder> workfieldDictItems;
  /**
   * Filled once in the constructor; each extension table's entry is added after this table's own
   * entry.
   */
  private final Map<String, List<DataDictBuilder>> extFieldsMap = new HashMap<>();

  private BdmProcessor(NwContext nwCtx, Document record) throws NwException {
    this.record = record;
    // A missing Fields or WorkFields key gives an empty list, so an empty map.
    this.dictItems = dictItems(nwCtx, record.getList("Fields", Document.class, List.of()));
    this.workfieldDictItems = dictItems(nwCtx, record.getList("WorkFields", Document.class, List.of()));
    // Must come after dictItems is assigned, because getDataList reads it.
    extFieldsMap.put(getbdmName(), getDataList());
    for (String extensionTable : getExtensionTables()) {
      // Each extension table is read through a full model of its own, including its own extension
      // tables, and only its field list is kept.
      extFieldsMap.put(extensionTable, createBdmProcessor(nwCtx, extensionTable).getDataList());
    }
  }

  /**
   * Builds the model of the table from the context's lifecycle; a table that is not described
   * there is refused.
   */
  public static BdmProcessor createBdmProcessor(NwContext nwCtx, String table) throws NwException {
    try (MetadataQuery query = new MetadataQuery()) {
      // Matches on TableSchema equal to the table name and Lifecycle equal to the context's
      // lifecycle.
      query.loadSingleData(nwCtx, nwCtx.getLifecycle(), "TableSchemas", "TableSchema", table, BdmType.TENANTCORE, FIELD_TYPE_MAP);
      if (!query.hasNext()) {
        throw new NwSysDataUtilsException(NwSysDataUtilsException.ErrorCode.RECORD_NOT_FOUND, "TableSchemas", table);
      }
      // Only the first matching record is used; the constructor's reads open further queries while
      // this one is still open.
      return new BdmProcessor(nwCtx, query.getNextDocument());
    }
  }

  /**
   * The field type of a field whose schema is held in line.
   */
  public static String getSchemaInLine() {
    return "Schema In Line";
  }

  private static Map<String, DataDictBuilder> dictItems(NwContext nwCtx, List<Document> fields) throws NwException {
    List<String> names = new ArrayList<>();
    fields.forEach(field -> names.add(field.getString("DataItem")));
    // One query fetches every listed data item, and names with no record are simply absent from
    // the result.
    Map<String, Document> dataItems = DataItemUtilities.readMultipleDataItems(nwCtx, names, nwCtx.getLifecycle());
    // Keeps the fields in list order; a repeated DataItem name keeps its first position but takes
    // the later entry.
    Map<String, DataDictBuilder> items = new LinkedHashMap<>();
    for (Document field : fields) {
      String name = field.getString("DataItem");
      // A field with no data item record gets an empty document, so its type reads as null.
      items.put(name, new DataDictBuilder(field, dataItems.getOrDefault(name, new Document())));
    }
    return items;
  }

  public boolean isJoin() {
    return record.getBoolean("IsJoin", false);
  }

  public List<String> getJoinTables() {
    return record.getList("JoinTables", String.class, List.of());
  }

  public String getPrimaryJoinTable() {
    return record.getString("PrimaryJoinTable");
  }

  public NwTableType getTableType() {
    // Throws IllegalArgumentException for a value that names no table type, and
    // NullPointerException when the key is absent.
    return NwTableType.valueOf(record.getString("TableSchemaType"));
  }

  public boolean isExtensionV3() {
    return record.getBoolean("IsExtensionV3", false);
  }

  public List<String> getExtensionTables() {
    return record.getList("ExtensionTables", String.class, List.of());
  }

  /**
   * This table's fields under its own name, and each extension table's fields under that table's
   * name.
   */
  public Map<String, List<DataDictBuilder>> getExtFieldsMap() {
    return extFieldsMap;
  }

  /**
   * The fields, in the order the table lists them.
   */
  public List<DataDictBuilder> getDataList() {
    // Builds a new list on each call, so changing the list leaves the model untouched.
    return new ArrayList<>(dictItems.values());
  }

  public Map<String, DataDictBuilder> getDictItems() {
    return dictItems;
  }

  public Map<String, DataDictBuilder> getWorkfieldDictItems() {
    return workfieldDictItems;
  }

  public boolean getHeaderDetail() {
    return record.getBoolean("HeaderDetail", false);
  }

  public String getHeaderSchema() {
    return record.getString("HeaderSchema");
  }

  public String getbdmName() {
    return record.getString("TableSchema");
  }

  public String getLookupField() {
    return record.getString("LookupField");
  }

  public String getSecondaryLookupField() {
    return record.getString("LookupFieldSecondary");
  }

  public String getTertiaryLookupField() {
    return record.getString("LookupFieldTertiary");
  }
}

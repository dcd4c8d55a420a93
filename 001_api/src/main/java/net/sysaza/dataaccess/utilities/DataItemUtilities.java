package net.sysaza.dataaccess.utilities;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sysaza.dataaccess.BdmType;
import net.sysaza.dataaccess.MetadataQuery;
import net.sysaza.nwcontext.NwContext;
import net.sysaza.utilities.data.NwDataFieldType;
import net.sysaza.utilities.exceptions.NwException;
import net.sysaza.utilities.exceptions.sys.NwSysDataUtilsException;

import org.bson.Document;

/**
 * Reads DataItems records; each call returns records of its own, which callers may change.
 */
public final class DataItemUtilities {
  private static final String TABLE = "DataItems";
  /**
   * Both keys compare as text.
   */
  private static final Map<String, NwDataFieldType> FIELD_TYPE_MAP = Map.of(
      "DataItem", NwDataFieldType.TEXT,
      "Lifecycle", NwDataFieldType.TEXT);

  /**
   * The data item of that name; one that is not there is refused.
   */
  public static Document readDataItem(NwContext nwCtx, String name, String lifecycle) throws NwException {
    try (MetadataQuery query = new MetadataQuery()) {
      // Only the first matching record is returned.
      query.loadSingleData(nwCtx, lifecycle, TABLE, "DataItem", name, BdmType.TENANTCORE, FIELD_TYPE_MAP);
      if (!query.hasNext()) {
        throw new NwSysDataUtilsException(NwSysDataUtilsException.ErrorCode.RECORD_NOT_FOUND, TABLE, name);
      }
      return query.getNextDocument();
    }
  }

  /**
   * The data items of those names that are there, by name, read in one query.
   */
  public static Map<String, Document> readMultipleDataItems(NwContext nwCtx, List<String> names, String lifecycle) throws NwException {
    // Names not found are left out; an empty list of names matches nothing and gives an empty map.
    Map<String, Document> dataItems = new HashMap<>();
    try (MetadataQuery query = new MetadataQuery()) {
      query.loadSingleData(nwCtx, lifecycle, TABLE, new Document("DataItem", new Document("$in", names)), null,
          BdmType.TENANTCORE, nwCtx.getZoneData(), FIELD_TYPE_MAP);
      while (query.hasNext()) {
        Document dataItem = query.getNextDocument();
        // Records are not sorted, so if two share a name, whichever is read last is kept.
        dataItems.put(dataItem.getString("DataItem"), dataItem);
      }
    }
    return dataItems;
  }

  private DataItemUtilities() {
  }
}

/*
 * Turns a filter document into a parameterised WHERE clause over the JSON column, runs the query
 * and keeps the parsed rows for hasNext and getNextDocument to walk. Each load replaces the
 * previous results, and the connection opened on the first load is reused until close. The schema
 * comes from the lower-cased BdmType name and the table from the argument, both quoted as
 * identifiers, while keys and values are bound as parameters. Every load adds a Lifecycle
 * condition except loadSingleDataById.
 */
package net.sysaza.dataaccess;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.sysaza.context.ZoneData;
import net.sysaza.nwcontext.NwContext;
import net.sysaza.utilities.data.NwDataFieldType;
import net.sysaza.utilities.exceptions.sys.NwSysDataUtilsException;

import org.bson.Document;

/**
 * Reads metadata records, stored as JSON documents in PostgreSQL, one table per metadata table
 * with a single column {@code doc}. The database is named by the system property
 * {@code nw.metadata.url}, else the environment variable {@code NW_METADATA_URL}, else the local
 * default.
 */
public class MetadataQuery implements AutoCloseable {
  private static final String DEFAULT_URL = "jdbc:postgresql://localhost:5432/nwmetadata?user=nw&password=nw";

  private Connection connection;
  /**
   * Starts empty, so hasNext is false before any load.
   */
  private Iterator<Document> results = List.<Document>of().iterator();

  /**
   * The records of the table whose key equals the value, in the given lifecycle.
   */
  public void loadSingleData(NwContext nwCtx, String lifecycle, String table, String key, String value, BdmType bdmType,
      Map<String, NwDataFieldType> fieldTypes) throws NwSysDataUtilsException {
    // Lifecycle is appended after the key, so a record must match both.
    load(table, new Document(key, value).append("Lifecycle", lifecycle), bdmType, fieldTypes);
  }

  public void loadSingleDataById(NwContext nwCtx, String table, String nwId, BdmType bdmType,
      Map<String, NwDataFieldType> fieldTypes) throws NwSysDataUtilsException {
    // Matches by nwId alone, in any lifecycle.
    load(table, new Document("nwId", nwId), bdmType, fieldTypes);
  }

  /**
   * The records of the lifecycle that match the filter: each key equal to its value, {@code $or}
   * of filters, or {@code key: {$in: [values]}}. Records are not sorted.
   */
  public void loadSingleData(NwContext nwCtx, String lifecycle, String table, Document filter, Document sort, BdmType bdmType,
      ZoneData zoneData, Map<String, NwDataFieldType> fieldTypes) throws NwSysDataUtilsException {
    // Copies the filter first, so appending Lifecycle leaves the caller's document unchanged; a
    // Lifecycle key already in the filter is replaced.
    load(table, new Document(filter).append("Lifecycle", lifecycle), bdmType, fieldTypes);
  }

  public boolean hasNext() {
    return results.hasNext();
  }

  public Document getNextDocument() {
    return results.next();
  }

  @Override
  public void close() throws NwSysDataUtilsException {
    try {
      if (connection != null) {
        connection.close();
      }
    } catch (SQLException ex) {
      throw new NwSysDataUtilsException(ex, true, NwSysDataUtilsException.ErrorCode.QUERY_FAILED);
    }
  }

  private void load(String table, Document filter, BdmType bdmType, Map<String, NwDataFieldType> fieldTypes)
      throws NwSysDataUtilsException {
    List<Object> params = new ArrayList<>();
    // For TENANTCORE, table TableSchemas and filter {TableSchema: Customer, Lifecycle: Dev}, this
    // gives SELECT doc::text FROM "tenantcore"."TableSchemas" WHERE doc ->> ? = ? AND doc ->> ? =
    // ?, with parameters TableSchema, Customer, Lifecycle, Dev.
    String sql = "SELECT doc::text FROM " + identifier(bdmType.name().toLowerCase()) + "." + identifier(table)
        + " WHERE " + condition(filter, fieldTypes, params);
    List<Document> documents = new ArrayList<>();
    try {
      if (connection == null) {
        connection = DriverManager.getConnection(System.getProperty("nw.metadata.url",
            Objects.requireNonNullElse(System.getenv("NW_METADATA_URL"), DEFAULT_URL)));
      }
      try (PreparedStatement statement = connection.prepareStatement(sql)) {
        // condition adds each parameter in the same order it writes the placeholders, so list
        // index i fills placeholder i + 1.
        for (int i = 0; i < params.size(); i++) {
          statement.setObject(i + 1, params.get(i));
        }
        try (ResultSet rows = statement.executeQuery()) {
          while (rows.next()) {
            documents.add(Document.parse(rows.getString(1)));
          }
        }
      }
    } catch (SQLException ex) {
      throw new NwSysDataUtilsException(ex, true, NwSysDataUtilsException.ErrorCode.QUERY_FAILED);
    }
    // Set only after every row has been read, so a failed load leaves the earlier results in
    // place.
    results = documents.iterator();
  }

  private static String condition(Document filter, Map<String, NwDataFieldType> fieldTypes, List<Object> params) {
    List<String> parts = new ArrayList<>();
    for (Map.Entry<String, Object> entry : filter.entrySet()) {
      // An $or value must be a list of documents; each one becomes a nested condition sharing the
      // same parameter list.
      if (entry.getKey().equals("$or")) {
        List<String> alternatives = new ArrayList<>();
        for (Object alternative : (List<?>) entry.getValue()) {
          alternatives.add(condition((Document) alternative, fieldTypes, params));
        }
        parts.add("(" + String.join(" OR ", alternatives) + ")");
      } else if (entry.getValue() instanceof Document && ((Document) entry.getValue()).containsKey("$in")) {
        List<String> alternatives = new ArrayList<>();
        for (Object value : ((Document) entry.getValue()).getList("$in", Object.class)) {
          alternatives.add(equality(entry.getKey(), value, fieldTypes, params));
        }
        // An empty $in list matches nothing; for example, a table with no fields reads no data
        // items.
        parts.add(alternatives.isEmpty() ? "FALSE" : "(" + String.join(" OR ", alternatives) + ")");
      } else {
        parts.add(equality(entry.getKey(), entry.getValue(), fieldTypes, params));
      }
    }
    // An empty filter matches every row.
    return parts.isEmpty() ? "TRUE" : String.join(" AND ", parts);
  }

  /**
   * A TRUEFALSE key compares as a boolean, any other as text.
   */
  private static String equality(String key, Object value, Map<String, NwDataFieldType> fieldTypes, List<Object> params) {
    // The key is bound as well, as the text argument of ->>.
    params.add(key);
    if (fieldTypes.get(key) == NwDataFieldType.TRUEFALSE) {
      params.add(value);
      // doc ->> yields text, so the stored value is cast to boolean before it is compared with the
      // bound value.
      return "(doc ->> ?)::boolean = ?";
    }
    // Other values compare by their string form, so the number 5 matches a stored 5 or "5"; a null
    // binds as SQL NULL, which equals nothing.
    params.add(value == null ? null : value.toString());
    return "doc ->> ? = ?";
  }

  private static String identifier(String name) {
    // Doubles any quote inside the name, so a"b becomes "a""b".
    return '"' + name.replace("\"", "\"\"") + '"';
  }
}

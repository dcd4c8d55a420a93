/*
 * Fills the metadata tables of a PostgreSQL store from a classpath JSON resource before tests run,
 * and builds the context the loader is called with. load first reads and parses the resource and
 * then picks a connection URL. For each table in turn it truncates the table and inserts every
 * listed record as jsonb.
 */
package net.sysaza.applications.impl;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.List;
import java.util.Objects;

import net.sysaza.context.NwBasicContext;
import net.sysaza.context.TenantData;
import net.sysaza.context.ZoneData;

import org.bson.Document;

/**
 * Test helper: empties the metadata tables of the store that db/setup.sh creates and fills them
 * with the records of a JSON resource ({"Applications": [...], "TableSchemas": [...], ...}); each
 * record is given the lifecycle "dev" unless it names one.
 */
public final class MetadataStore {
  public static final String LIFECYCLE = "dev";
  /**
   * Only these four tables are emptied and refilled.
   */
  private static final List<String> TABLES = List.of("Applications", "TableSchemas", "DataItems", "Solutions");

  public static void load(String resource) throws IOException, SQLException {
    Document data;
    try (InputStream in = MetadataStore.class.getResourceAsStream(resource)) {
      // requireNonNull, given the resource name, fails with that name when the resource is not on
      // the classpath, before any connection is opened.
      data = Document.parse(new String(Objects.requireNonNull(in, resource).readAllBytes(), StandardCharsets.UTF_8));
    }
    // The system property takes precedence over the NW_METADATA_URL environment variable, which
    // takes precedence over the built-in local URL.
    String url = System.getProperty("nw.metadata.url",
        Objects.requireNonNullElse(System.getenv("NW_METADATA_URL"), "jdbc:postgresql://localhost:5432/nwmetadata?user=nw&password=nw"));
    try (Connection connection = DriverManager.getConnection(url)) {
      for (String table : TABLES) {
        // Each table is truncated even when the resource lists no records for it, because a
        // missing key yields an empty list. Records from an earlier load therefore never remain.
        connection.createStatement().execute("TRUNCATE tenantcore.\"" + table + "\"");
        try (PreparedStatement insert = connection.prepareStatement("INSERT INTO tenantcore.\"" + table + "\" (doc) VALUES (?::jsonb)")) {
          for (Document record : data.getList(table, Document.class, List.of())) {
            // putIfAbsent keeps a Lifecycle that a record already names.
            record.putIfAbsent("Lifecycle", LIFECYCLE);
            insert.setString(1, record.toJson());
            insert.executeUpdate();
          }
        }
      }
    }
  }

  public static NwBasicContext context(String lifecycle) {
    // Only the context's first value follows the argument. The zone always uses LIFECYCLE and the
    // tenant is always acme.
    return new NwBasicContext(lifecycle, new TenantData("acme"), new ZoneData(LIFECYCLE));
  }

  private MetadataStore() {
  }
}

package net.sysaza.applications.impl.metadata.applications;

import java.util.List;

import net.sysaza.dataaccess.BdmProcessor;
import net.sysaza.dataaccess.schemavalidate.DataDictBuilder;
import net.sysaza.nwcontext.NwContext;

import org.checkerframework.checker.nullness.qual.NonNull;

/**
 *
 * This class is responsible for building the fields of the extension table.
 */
public class ExtensionTableFields extends StandardTableFields {

  /**
   * When true, extension tables are not visited and only the requested table's own fields are
   * built.
   */
  final boolean onlyIncludeExtFieldsFromRequestedTable;

 /**
   * ExtensionTableFields Constructor.
   *
   * @param table what table we will be building the data dictionary for; unless only the requested table's fields are wanted,
   *                the fields of this table come first and then those of its extension tables.
   *
   * @param onlyIncludeExtFieldsFromRequestedTable if true then only include the field of the table we are extracting
   */
  public ExtensionTableFields(final @NonNull String table, final boolean onlyIncludeExtFieldsFromRequestedTable) {
    super(table);
    this.onlyIncludeExtFieldsFromRequestedTable = onlyIncludeExtFieldsFromRequestedTable;
  }

  @Override
  public void buildFieldList(final NwContext nwCtx) {
    final BdmProcessor bdm =  AppLoaderUtils.getBdm(nwCtx, this.getTable());

    if(this.onlyIncludeExtFieldsFromRequestedTable) {
      // only add fields from the table requested
      final List<DataDictBuilder> fieldsToProcess = getFieldsToProcess(bdm, this.getTable());
      AppLoaderUtils.buildFieldList(nwCtx, this.getTable(), this, fieldsToProcess);
    } else {
      final List<DataDictBuilder> baseFieldsToProcess = getFieldsToProcess(bdm, this.getTable());
      // The base fields are keyed by bdm.getbdmName() rather than getTable(). They are added
      // before the extension tables, so the dedup in buildFieldList keeps the base field when
      // names collide within one call.
      AppLoaderUtils.buildFieldList(nwCtx, bdm.getbdmName(), this, baseFieldsToProcess);

      // append the fields from the extension tables to the base table
      bdm.getExtensionTables().forEach(extTable -> {
        // Each extension table gets its own buildFieldList call, so names are deduplicated only
        // within that table's list and not across tables.
        final List<DataDictBuilder> extFieldsToProcess = getFieldsToProcess(bdm, extTable);
        AppLoaderUtils.buildFieldList(nwCtx, extTable, this, extFieldsToProcess);
      });
    }
  }

  private static List<DataDictBuilder> getFieldsToProcess(final BdmProcessor bdm, final String tableName) {
    // A table missing from getExtFieldsMap gives null, and buildFieldList would then throw while
    // iterating.
    return bdm.getExtFieldsMap().get(tableName);
  }
}

/*
 * Declares the contract for collecting an app table's field metadata, plus a factory that chooses
 * the implementation from the table's BDM. getInstance tests for a join table first, then for an
 * extension table, and otherwise returns the standard implementation, so a BDM that passes both
 * tests is treated as a join. The nested TableField is a value object built through
 * TableFieldBuilder. The implementations create one per field and keep it in their lists and
 * related-field map, and only its field type can change after it is built.
 */
package net.sysaza.applications.impl.metadata.applications;

import java.util.List;
import java.util.Map;

import net.sysaza.dataaccess.BdmProcessor;
import net.sysaza.dataaccess.schemavalidate.DataDictBuilder;
import net.sysaza.metadata.listlookups.NwTableType;
import net.sysaza.nwcontext.NwContext;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.checkerframework.checker.nullness.qual.NonNull;

public interface TableFields {
  void buildFieldList(NwContext nwCtx);

  List<DataDictBuilder> getRelatedFieldsToProcess(BdmProcessor relatedBdm);

  void buildAndAddFieldToFieldList(DataDictBuilder field, String table, String fieldType);

  void buildAndAddFieldToRelatedFieldMap(String parentFieldKey,
      DataDictBuilder relatedTableField, String parentTable, DataDictBuilder tluField);

  void validateAppTypeForTable(@NonNull String appType);

  /**
   * The TableField form names a field that has already been collected; the table-and-name form
   * maps a raw field name for the given table.
   */
  String buildFieldName(TableFields.TableField tableField);

  String buildFieldName(String table, String originalFieldName);

  /**
   * A Boolean rather than a boolean: the standard implementation returns null and the join
   * implementation returns true.
   */
  Boolean appShouldBeListViewOnly();

  List<TableField> getFieldList();

  List<TableField> getSubtableFieldList();

  Map<String, List<TableField>> getRelatedFieldsMap();

  List<TableField> getAllTableFields();

  static TableFields getInstance(@NonNull String table, @NonNull BdmProcessor bdm,
      boolean onlyIncludeExtFieldsFromRequestedTable) {
    if (isJoinTable(bdm)) {
      return new JoinTableFields(table);
    } else if (isExtensionTable(bdm)) {
      return new ExtensionTableFields(table, onlyIncludeExtFieldsFromRequestedTable);
    } else {
      return new StandardTableFields(table);
    }
  }

  static boolean isJoinTable(@NonNull BdmProcessor bdm) {
    // All four must hold: the join flag is set, there is at least one join table, the primary join
    // table name is non-empty and the table type is Join; if any one fails, the BDM is not treated
    // as a join.
    return bdm.isJoin() && CollectionUtils.isNotEmpty(bdm.getJoinTables()) &&
        StringUtils.isNotEmpty(bdm.getPrimaryJoinTable())
        && bdm.getTableType() == NwTableType.Join;
  }

  static boolean isExtensionTable(@NonNull BdmProcessor bdm) {
    // Requires the V3 extension flag together with a non-empty list of extension tables.
    return bdm.isExtensionV3() && CollectionUtils.isNotEmpty(bdm.getExtensionTables());
  }

  class TableField {

    private String table;
    DataDictBuilder field;
    String fieldName;
    String fieldType;
    String compositeRelatedFieldName;
    boolean required;
    boolean locked;
    boolean isMultiSeg;
    String tenantStripe;
    String sparseOwner;
    String subtableId;

    /**
     * Copies every builder value; a value left unset on the builder gives null for strings and
     * false for booleans.
     */
    public TableField(TableFields.TableField.TableFieldBuilder builder) {
      this.table = builder.table;
      this.field = builder.field;
      this.fieldName = builder.fieldName;
      this.fieldType = builder.fieldType;
      this.compositeRelatedFieldName = builder.compositeRelatedFieldName;
      this.required = builder.required;
      this.locked = builder.locked;
      this.isMultiSeg = builder.isMultiSeg;
      this.subtableId = builder.subtableId;
      this.tenantStripe = builder.tenantStripe;
      this.sparseOwner = builder.sparseOwner;
    }

    /**
     * Leaves every field null or false.
     */
    private TableField() {
    }

    public String getTable() {
      return table;
    }

    public DataDictBuilder getField() {
      return field;
    }

    public String getFieldName() {
      return fieldName;
    }

    public String getCompositeRelatedFieldName() {
      return compositeRelatedFieldName;
    }

    public String getFieldType() {
      return fieldType;
    }

    public boolean isRequired() {
      return required;
    }

    public boolean isLocked() {
      return locked;
    }

    public boolean isMultiSeg() {
      return isMultiSeg;
    }

    /**
     * The only mutator; because the same object can sit in several lists, a change shows
     * everywhere it is held.
     */
    public void setFieldType(String fieldType) {
      this.fieldType = fieldType;
    }

    public String getTenantStripe() {
      return tenantStripe;
    }

    public String getSparseOwner() {
      return sparseOwner;
    }

    public String getSubtableId() {
      return subtableId;
    }

    /**
     * Each setter returns the builder for chaining, and each build call makes a new TableField
     * from the builder's current values.
     */
    public static class TableFieldBuilder {

      private String table;
      private DataDictBuilder field;
      private String fieldName;
      private String fieldType;
      private String compositeRelatedFieldName;
      private boolean required;
      private boolean locked;
      private boolean isMultiSeg;
      /**
       * These three fields are package-visible, unlike the private fields above, but the
       * TableField constructor reads them in the same way.
       */
      String tenantStripe;
      String sparseOwner;
      String subtableId;

      public TableField.TableFieldBuilder table(String table) {
        this.table = table;
        return this;
      }

      public TableField.TableFieldBuilder fieldName(String fieldName) {
        this.fieldName = fieldName;
        return this;
      }

      public TableField.TableFieldBuilder fieldType(String fieldType) {
        this.fieldType = fieldType;
        return this;
      }

      public TableField.TableFieldBuilder compositeRelatedFieldName(String compositeRelatedFieldName) {
        this.compositeRelatedFieldName = compositeRelatedFieldName;
        return this;
      }

      public TableField.TableFieldBuilder required(boolean required) {
        this.required = required;
        return this;
      }

      public TableField.TableFieldBuilder locked(boolean locked) {
        this.locked = locked;
        return this;
      }

      public TableField.TableFieldBuilder multiSeg(boolean multiSeg) {
        this.isMultiSeg = multiSeg;
        return this;
      }

      public TableField.TableFieldBuilder field(DataDictBuilder field) {
        this.field = field;
        return this;
      }

      public TableField.TableFieldBuilder tenantStripe(String tenantStripe) {
        this.tenantStripe = tenantStripe;
        return this;
      }

      public TableField.TableFieldBuilder sparseOwner(String sparseOwner) {
        this.sparseOwner = sparseOwner;
        return this;
      }

      public TableField.TableFieldBuilder subtableId(String subtableId) {
        this.subtableId = subtableId;
        return this;
      }

      public TableField build() {
        return new TableField(this);
      }
    }
  }
}

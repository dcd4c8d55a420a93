/*
 * Collects field metadata for a join table. It adds the fields of the table's primary join table
 * first, then the fields of each other join table, through the shared loader utilities and into
 * the list and map inherited from StandardTableFields. It records the names of the non-primary
 * tables in secondaryTables, and buildFieldName puts the table name and a dollar sign in front of
 * fields from those tables. Because of that, buildFieldList must run before any names are built.
 * It also limits which app types are allowed and always asks for a list-view-only app.
 */
package net.sysaza.applications.impl.metadata.applications;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.sysaza.applications.api.ApplicationConstants;
import net.sysaza.dataaccess.BdmProcessor;
import net.sysaza.dataaccess.schemavalidate.DataDictBuilder;
import net.sysaza.nwcontext.NwContext;

import org.apache.commons.lang3.StringUtils;
import org.checkerframework.checker.nullness.qual.NonNull;

public class JoinTableFields extends StandardTableFields {
  /**
   * A set, so a join table that is listed twice is recorded only once; it stays empty until
   * buildFieldList runs.
   */
  final private Set<String> secondaryTables = new HashSet<>();

  public JoinTableFields(String table) {
    super(table);
  }

  @Override
  public void buildFieldList(@NonNull NwContext nwCtx) {
    BdmProcessor bdm = AppLoaderUtils.getBdm(nwCtx, super.getTable());
    // The requested table's own BDM is used only to find its primary join table and its other join
    // tables; the fields themselves come from those tables.
    BdmProcessor primaryJoinBdm = AppLoaderUtils.getBdm(nwCtx, bdm.getPrimaryJoinTable());

    List<DataDictBuilder> fieldsToProcess = getFieldsToProcess(primaryJoinBdm);
    AppLoaderUtils.buildFieldList(nwCtx, bdm.getPrimaryJoinTable(), this, fieldsToProcess);

    bdm.getJoinTables().forEach(
        joinTable -> {
          // The primary table's fields were already added above, so it is skipped here and is
          // never put in secondaryTables.
          if (!StringUtils.equals(joinTable, bdm.getPrimaryJoinTable())) {
            secondaryTables.add(joinTable);

            BdmProcessor joinBdm = AppLoaderUtils.getBdm(nwCtx, joinTable);

            List<DataDictBuilder> joinFieldsToProcess = getFieldsToProcess(joinBdm);
            AppLoaderUtils.buildFieldList(nwCtx, joinTable, this, joinFieldsToProcess);
          }
        }
    );
  }

  public void buildAndAddFieldToRelatedFieldMap(String parentFieldKey,
      DataDictBuilder relatedTableField, String parentTable, DataDictBuilder tluField) {
    String relatedFieldCompositeName = tluField.getName() + "_" + relatedTableField.getName();
    // Unlike the base version, the entry is tagged with parentTable rather than the lookup field's
    // BDM reference, and required is never set, so it keeps the builder default of false.
    TableFields.TableField tableField = new TableFields.TableField.TableFieldBuilder()
        .field(relatedTableField)
        .table(parentTable)
        .fieldType("DataItem")
        .fieldName(relatedTableField.getName())
        .compositeRelatedFieldName(relatedFieldCompositeName)
        .multiSeg(relatedTableField.getMultipleLookup())
        .locked(relatedTableField.isLocked())
        .tenantStripe(relatedTableField.getTenantStripe())
        .sparseOwner(relatedTableField.getSparseOwner())
        .subtableId(relatedTableField.getNwSubtableRecordId())
        .build();
    super.addFieldToRelatedFieldsMap(parentFieldKey, tableField);
  }

  public void validateAppTypeForTable(@NonNull String appType) {
    // A null or empty app type is accepted; any other value must match one of the allowed join app
    // types exactly, and the error carries the allowed list as text.
    if (!StringUtils.isEmpty(appType)
        && !StringUtils.equalsAny(appType, ApplicationConstants.VALID_APP_TYPES_FOR_JOIN_TABLE)) {
      throw new NwSysAppLoaderRuntimeException(
          NwSysAppLoaderRuntimeException.ErrorCode.INVALID_JOIN_APP_TYPE, appType,
          Arrays.asList(ApplicationConstants.VALID_APP_TYPES_FOR_JOIN_TABLE).toString());
    }
  }

  public Boolean appShouldBeListViewOnly() {
    return true;
  }

  public String buildFieldName(TableFields.TableField tableField) {
    // Example: a field from secondary table orders with composite name cust_id becomes
    // orders$cust_id, while a field from the primary table keeps its composite name unchanged.
    return secondaryTables.contains(tableField.getTable()) ?
        buildFieldWithJoinSyntax(tableField) : tableField.getCompositeRelatedFieldName();
  }

  public String buildFieldName(String table, String originalFieldName) {
    return secondaryTables.contains(table) ?
        buildFieldWithJoinSyntax(table, originalFieldName) : originalFieldName;
  }

  private static String buildFieldWithJoinSyntax(TableFields.TableField field) {
    return field.getTable() + "$" + field.getCompositeRelatedFieldName();
  }
  
  private static String buildFieldWithJoinSyntax(String table, String fieldName) {
    return table + "$" + fieldName;
  }
}

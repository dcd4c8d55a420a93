/*
 * Folds a base application's definition into a layout application while definitions are loaded.
 * process looks up the base named by the layout app and runs validateLayoutApp. Only if every
 * check passes does it call mergeMetaData, so a rejected layout app is left unchanged. The merge
 * has two kinds of step. The copy methods replace whole settings on the layout app with the base
 * app's values. The merge methods walk the layout app's own fields, rows and pages and copy a few
 * flags from the base entry that shares each one's key, looked up through a map built by the
 * matching get...Map helper.
 */
package net.sysaza.applications.impl.appservice;

import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import net.sysaza.applications.api.ApplicationConstants;
import net.sysaza.applications.api.metadata.applications.ApplicationDefinition;
import net.sysaza.applications.api.metadata.applications.ApplicationPage;
import net.sysaza.applications.api.metadata.applications.ApplicationRow;
import net.sysaza.applications.api.metadata.applications.CardLayoutPage;
import net.sysaza.applications.api.metadata.applications.CardLayoutRow;
import net.sysaza.applications.api.metadata.applications.DetailViewField;
import net.sysaza.applications.api.metadata.applications.ListViewField;
import net.sysaza.applications.api.metadata.applications.SubtableField;
import net.sysaza.metadata.listlookups.ApplicationStyle;
import net.sysaza.nwcontext.NwContext;
import net.sysaza.utilities.exceptions.NwException;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.checkerframework.checker.nullness.qual.NonNull;
import org.checkerframework.checker.nullness.qual.Nullable;

public class LayoutApplicationDefinitionLoader implements ApplicationDefinitionLoader {

    /**
     * Works on layoutApp in place and returns nothing. A null definition, one that is not a layout
     * app, or one with an empty base app name passes through without change. The lifecycle
     * argument is handed straight to getAppRecord for the base lookup.
     */
    @Override
    public void process(@NonNull final NwContext nwCtx, @Nullable final ApplicationDefinition layoutApp, @NonNull final String lifecycle)
        throws NwException {
        // Process only if the application is Layout Application type
        if (layoutApp != null && layoutApp.isLayoutApp()) {
            // Get base application name
            final String baseAppName = layoutApp.getBaseAppNameForLayoutOrExtension();
            // An empty or null base name skips the whole step without error rather than raising
            // BASE_APP_NOT_FOUND. That error is reached only when a name is given but getAppRecord
            // returns null.
            if (StringUtils.isNotEmpty(baseAppName)) {
                // Retrieve the definition of the base application
                final ApplicationDefinition baseApp = ApplicationServiceImpl.getAppRecord(nwCtx, baseAppName, null, lifecycle);
                // Validates the layout application against the base application
                validateLayoutApp(layoutApp, baseApp, baseAppName);
                // Process the metadata
                mergeMetaData(baseApp, layoutApp);
            }
        }
    }

    /**
     * Runs the checks in a fixed order and throws on the first failure, so only one error code is
     * reported even when several rules are broken. The null check must come first because every
     * later check reads baseApp. Example: a base of type A on table T1 and a layout of type A on
     * table T2 pass the type check and stop at LAYOUT_TABLE_DOES_NOT_MATCH_BASE.
     */
    private static void validateLayoutApp(@NonNull final ApplicationDefinition layoutApp, @Nullable final ApplicationDefinition baseApp,
                                          @NonNull final String baseAppName) throws NwException {
        // The base application must exist
        if (baseApp == null) {
            // The message arguments are the base name that was looked up, then the layout app's
            // own name.
            throw new NwSysAppServiceException(NwSysAppServiceException.ErrorCode.BASE_APP_NOT_FOUND, baseAppName, layoutApp.getName());
        }
        // Check if the base application type is matching with the layout application type
        if (!StringUtils.equals(baseApp.getType(), layoutApp.getType())) {
            throw new NwSysAppServiceException(NwSysAppServiceException.ErrorCode.LAYOUT_APP_TYPE_DOES_NOT_MATCH_BASE,
                baseApp.getType(), layoutApp.getType());
        }
        // Check if the base application table is matching with the layout application table
        if (!StringUtils.equals(baseApp.getTable(), layoutApp.getTable())) {
            throw new NwSysAppServiceException(NwSysAppServiceException.ErrorCode.LAYOUT_TABLE_DOES_NOT_MATCH_BASE, baseApp.getTable(),
                layoutApp.getTable());
        }
        // Base application cannot be an Extension Application
        if (baseApp.isExtensionV3()) {
            throw new NwSysAppServiceException(NwSysAppServiceException.ErrorCode.BASE_APP_CANNOT_BE_EXTENSION_APP, baseApp.getName());
        }
        // Base application cannot be a Layout Application
        if (baseApp.isLayoutApp()) {
            throw new NwSysAppServiceException(NwSysAppServiceException.ErrorCode.BASE_APP_CANNOT_BE_LAYOUT_APP, baseApp.getName());
        }
        // Layout application cannot be an Extension Application
        if (layoutApp.isExtensionV3()) {
            throw new NwSysAppServiceException(NwSysAppServiceException.ErrorCode.LAYOUT_CANNOT_BE_EXTENSION, layoutApp.getName());
        }
        // Layout Application's type has to be among the valid types defined
        if (!ApplicationConstants.VALID_APP_TYPES_FOR_LAYOUT_APP.contains(layoutApp.getType())) {
            throw new NwSysAppServiceException(NwSysAppServiceException.ErrorCode.INVALID_APPLICATION_TYPE, layoutApp.getType());
        }
    }

    // Retrieves each metadata component from the base app and overrides the values inside the layout application with the base app
    private static void mergeMetaData(@NonNull final ApplicationDefinition baseApp, @NonNull final ApplicationDefinition layoutApp) {
        // The copy steps go first and only hand the base's values to the layout app's setters. The
        // order among them has no effect, because each one touches a different set of properties.
        copyFieldDependencies(baseApp, layoutApp);
        copyActionsConfig(baseApp, layoutApp);
        copyGeneralConfig(baseApp, layoutApp);
        copyHeaderFields(baseApp, layoutApp);
        copySortConfig(baseApp, layoutApp);
        copyHeaderDetailConfig(baseApp, layoutApp);
        copyMiniAppConfig(baseApp, layoutApp);

        // Each per-entry merge runs only when both sides have entries; if either list is null or
        // empty, the layout list is left as it is. Example: base list fields keyed A and B, and
        // layout fields keyed A and C. A takes base A's flags, C keeps its own, and B is not
        // added.
        if (CollectionUtils.isNotEmpty(layoutApp.getListViewFields()) && CollectionUtils.isNotEmpty(baseApp.getListViewFields())) {
            mergeListViewFields(layoutApp.getListViewFields(), baseApp.getListViewFields());
        }
        if (CollectionUtils.isNotEmpty(layoutApp.getDetailViewFields()) && CollectionUtils.isNotEmpty(baseApp.getDetailViewFields())) {
            mergeDetailViewFields(layoutApp.getDetailViewFields(), baseApp.getDetailViewFields());
        }
        if (CollectionUtils.isNotEmpty(layoutApp.getPages()) && CollectionUtils.isNotEmpty(baseApp.getPages())) {
            mergeDetailViewPages(layoutApp.getPages(), baseApp.getPages());
        }
        if (CollectionUtils.isNotEmpty(layoutApp.getRows()) && CollectionUtils.isNotEmpty(baseApp.getRows())) {
            mergeDetailViewRows(layoutApp.getRows(), baseApp.getRows());
        }
        if (CollectionUtils.isNotEmpty(layoutApp.getSubtableFields()) && CollectionUtils.isNotEmpty(baseApp.getSubtableFields())) {
            mergeSubtableFields(layoutApp.getSubtableFields(), baseApp.getSubtableFields());
        }
        // Card layout data is merged only when the base style equals the CARD value. For any other
        // style, the layout's card pages and rows keep their own flags.
        if (StringUtils.isNotEmpty(baseApp.getStyle()) && baseApp.getStyle().equals(ApplicationStyle.CARD.getValue())) {
            if (CollectionUtils.isNotEmpty(layoutApp.getCardLayoutPages())) {
                mergeCardLayoutPageFields(layoutApp.getCardLayoutPages(), baseApp.getCardLayoutPages());
            }
            if (CollectionUtils.isNotEmpty(layoutApp.getCardLayoutRows()) && CollectionUtils.isNotEmpty(baseApp.getCardLayoutRows())) {
                mergeCardLayoutRowFields(layoutApp.getCardLayoutRows(), baseApp.getCardLayoutRows());
            }
        }
    }

    /**
     * Dependency, visualization, lookup option and context publisher/subscriber settings are taken
     * from the base, replacing whatever the layout app defined for them.
     */
    private static void copyFieldDependencies(@NonNull final ApplicationDefinition baseApp, @NonNull final ApplicationDefinition layoutApp) {
        layoutApp.setAppVisualizations(baseApp.getAppVisualizations());
        layoutApp.setFieldDependencies(baseApp.getFieldDependencies());
        layoutApp.setDependentLookups(baseApp.getDependentLookups());
        layoutApp.setSelectableListLookupOptions(baseApp.getSelectableListLookupOptions());
        layoutApp.setCommonContextPublishers(baseApp.getCommonContextPublishers());
        layoutApp.setCommonContextSubscribers(baseApp.getCommonContextSubscribers());
    }

    /**
     * Every action list, app link and override setting comes from the base. The layout app
     * therefore ends up with the base's actions no matter what it defined itself.
     */
    private static void copyActionsConfig(@NonNull final ApplicationDefinition baseApp, @NonNull final ApplicationDefinition layoutApp) {
        layoutApp.setFieldActions(baseApp.getFieldActions());
        layoutApp.setRowActions(baseApp.getRowActions());
        layoutApp.setListFormActions(baseApp.getListFormActions());
        layoutApp.setControlActions(baseApp.getControlActions());
        layoutApp.setEventActions(baseApp.getEventActions());
        layoutApp.setAppLinks(baseApp.getAppLinks());
        layoutApp.setDynamicAppLinks(baseApp.getDynamicAppLinks());
        layoutApp.setSearchActions(baseApp.getSearchActions());
        layoutApp.setCopyActions(baseApp.getCopyActions());
        layoutApp.setPromptActions(baseApp.getPromptActions());
        layoutApp.setRowDoubleClickOverride(baseApp.getRowDoubleClickOverride());
        layoutApp.setCreateOverride(baseApp.getCreateOverride());
        layoutApp.setSaveAndContinue(baseApp.getSaveAndContinue());
    }

    /**
     * Async operations, template options and the headerless-detail and save-as-group flags follow
     * the base.
     */
    private static void copyGeneralConfig(@NonNull final ApplicationDefinition baseApp, @NonNull final ApplicationDefinition layoutApp) {
        layoutApp.setAsyncOperations(baseApp.getAsyncOperations());
        layoutApp.setEnableTemplateOptions(baseApp.getEnableTemplateOptions());
        layoutApp.setHeaderlessDetail(baseApp.isHeaderlessDetail());
        layoutApp.setSaveAsGroup(baseApp.isSaveAsGroup());
    }

    private static void copyHeaderFields(@NonNull final ApplicationDefinition baseApp, @NonNull final ApplicationDefinition layoutApp) {
        layoutApp.setDescriptiveNateField(baseApp.getDescriptiveNateField());
        // validateLayoutApp has already required this type to equal the base's, so this assignment
        // leaves the value as it was.
        layoutApp.setType(baseApp.getType());
    }

    /**
     * Sort selection and sort profiles both come from the base.
     */
    private static void copySortConfig(@NonNull final ApplicationDefinition baseApp, @NonNull final ApplicationDefinition layoutApp) {
        layoutApp.setSortSelection(baseApp.getSortSelection());
        layoutApp.setSortProfiles(baseApp.getSortProfiles());
    }

    private static void copyHeaderDetailConfig(@NonNull final ApplicationDefinition baseApp, @NonNull final ApplicationDefinition layoutApp) {
        layoutApp.setAllowDataImport(baseApp.isAllowDataImport());
    }

    /**
     * Drag-and-drop and popup size follow the base.
     */
    private static void copyMiniAppConfig(@NonNull final ApplicationDefinition baseApp, @NonNull final ApplicationDefinition layoutApp) {
        layoutApp.setDragDropEnabled(baseApp.isDragDropEnabled());
        layoutApp.setPopupSize(baseApp.getPopupSize());
    }

    /**
     * For each layout field, looks up the base field with the same getFieldAndTable key and copies
     * only readOnly, row grouping and column calculation. Every other property of the layout field
     * stays as the layout app set it.
     */
    private static void mergeListViewFields(@NonNull final List<ListViewField> layoutAppListViewFields,
                                            @NonNull final List<ListViewField> baseAppListViewFields) {
        // The map is built from the base list so that each layout entry costs one lookup instead
        // of a scan of the base list.
        final Map<String, ListViewField> baseAppListViewFieldMap = getListViewFieldMap(baseAppListViewFields);
        for (final ListViewField listViewField : layoutAppListViewFields) {
            final String layoutAppFieldMapKey = listViewField.getFieldAndTable();
            final ListViewField baseAppListField = baseAppListViewFieldMap.get(layoutAppFieldMapKey);
            // A layout field with no base counterpart is skipped without error.
            if (baseAppListField != null) {
                listViewField.setReadOnly(baseAppListField.isReadOnly());
                listViewField.setRowGroupEnable(baseAppListField.isRowGroupEnable());
                listViewField.setColumnCalculation(baseAppListField.getColumnCalculation());
            }
        }
    }

    /**
     * Uses the same key scheme as the list view merge, but copies only readOnly and clearOnCopy.
     */
    private static void mergeDetailViewFields(@NonNull final List<DetailViewField> layoutAppDetailViewFields,
                                              @NonNull final List<DetailViewField> baseAppDetailViewFields) {
        final Map<String, DetailViewField> baseAppDetailViewFieldMap = getDetailViewFieldMap(baseAppDetailViewFields);
        for (final DetailViewField detailViewField : layoutAppDetailViewFields) {
            final String layoutAppFieldMapKey = detailViewField.getFieldAndTable();
            final DetailViewField baseAppDetailField = baseAppDetailViewFieldMap.get(layoutAppFieldMapKey);
            if (baseAppDetailField != null) {
                detailViewField.setReadOnly(baseAppDetailField.isReadOnly());
                detailViewField.setClearOnCopy(baseAppDetailField.isClearOnCopy());
            }
        }
    }

    /**
     * Rows are matched on getRowNameAndPage, and only the two app-setting layout flags (hide and
     * disable) are copied.
     */
    private static void mergeDetailViewRows(@NonNull final List<ApplicationRow> layoutAppApplicationRows,
                                            @NonNull final List<ApplicationRow> baseAppApplicationRows) {
        final Map<String, ApplicationRow> baseAppApplicationRowMap = getApplicationRowMap(baseAppApplicationRows);
        for (final ApplicationRow applicationRow : layoutAppApplicationRows) {
            final String layoutAppFieldMapKey = applicationRow.getRowNameAndPage();
            final ApplicationRow baseAppRow = baseAppApplicationRowMap.get(layoutAppFieldMapKey);
            if (baseAppRow != null) {
                applicationRow.setAppSettingLayoutHide(baseAppRow.isAppSettingLayoutHide());
                applicationRow.setAppSettingLayoutDisable(baseAppRow.isAppSettingLayoutDisable());
            }
        }
    }

    /**
     * Pages match on page name alone. The base page's hide and disable flags are written into the
     * layout page's app-setting layout hide and disable fields, and show-when-empty is copied as
     * well.
     */
    private static void mergeDetailViewPages(@NonNull final List<ApplicationPage> layoutAppApplicationPages,
                                             @NonNull final List<ApplicationPage> baseAppApplicationPages) {
        final Map<String, ApplicationPage> baseAppApplicationPageMap = getApplicationPageMap(baseAppApplicationPages);
        for (final ApplicationPage applicationPage : layoutAppApplicationPages) {
            final String layoutAppFieldMapKey = applicationPage.getPageName();
            final ApplicationPage baseAppPage = baseAppApplicationPageMap.get(layoutAppFieldMapKey);
            if (baseAppPage != null) {
                applicationPage.setAppSettingLayoutHide(baseAppPage.isHidePage());
                applicationPage.setAppSettingLayoutDisable(baseAppPage.isDisablePage());
                applicationPage.setPageShowWhenEmpty(baseAppPage.isPageShowWhenEmpty());
            }
        }
    }

    /**
     * Works the same way as the detail view merge, but for subtable fields: it matches on
     * getFieldAndTable and copies readOnly and clearOnCopy.
     */
    private static void mergeSubtableFields(@NonNull final List<SubtableField> layoutAppSubtableFields,
                                            @NonNull final List<SubtableField> baseAppSubtableFields) {
        final Map<String, SubtableField> baseAppSubtableFieldMap = getSubtableFieldMap(baseAppSubtableFields);
        for (final SubtableField subtableField : layoutAppSubtableFields) {
            final String layoutAppFieldMapKey = subtableField.getFieldAndTable();
            final SubtableField baseAppSubtableField = baseAppSubtableFieldMap.get(layoutAppFieldMapKey);
            if (baseAppSubtableField != null) {
                subtableField.setReadOnly(baseAppSubtableField.isReadOnly());
                subtableField.setClearOnCopy(baseAppSubtableField.isClearOnCopy());
            }
        }
    }

    /**
     * Card rows match on getRowAndPage, and only the hide value is copied.
     */
    private static void mergeCardLayoutRowFields(@NonNull final List<CardLayoutRow> layoutAppCardLayoutRows,
                                                 @NonNull final List<CardLayoutRow> baseAppCardLayoutRows) {
        final Map<String, CardLayoutRow> baseAppCardLayoutRowMap = getCardLayoutRowMap(baseAppCardLayoutRows);
        for (final CardLayoutRow cardLayoutRow : layoutAppCardLayoutRows) {
            final String layoutAppFieldMapKey = cardLayoutRow.getRowAndPage();
            final CardLayoutRow baseAppCardLayoutRow = baseAppCardLayoutRowMap.get(layoutAppFieldMapKey);
            if (baseAppCardLayoutRow != null) {
                cardLayoutRow.setHide(baseAppCardLayoutRow.getHide());
            }
        }
    }

    /**
     * Card pages match on getPage, and the hidden state and show-when-empty are copied from the
     * base page.
     */
    private static void mergeCardLayoutPageFields(@NonNull final List<CardLayoutPage> layoutAppCardLayoutPages,
                                                  @NonNull final List<CardLayoutPage> baseAppCardLayoutPages) {
        final Map<String, CardLayoutPage> baseAppCardLayoutPageMap = getCardLayoutPageMap(baseAppCardLayoutPages);
        for (final CardLayoutPage cardLayoutPage : layoutAppCardLayoutPages) {
            final String layoutAppFieldMapKey = cardLayoutPage.getPage();
            final CardLayoutPage baseAppCardLayoutPage = baseAppCardLayoutPageMap.get(layoutAppFieldMapKey);
            if (baseAppCardLayoutPage != null) {
                cardLayoutPage.setHide(baseAppCardLayoutPage.isHidden());
                cardLayoutPage.setShowWhenEmpty(baseAppCardLayoutPage.isShowWhenEmpty());
            }

        }
    }

    /**
     * This rule holds for all the get...Map helpers: Collectors.toMap throws IllegalStateException
     * when two base entries share a key, so the base list must hold unique keys for the merge to
     * finish. Each helper keys on the same accessor that its merge method calls on the layout
     * entries.
     */
    private static Map<String, ListViewField> getListViewFieldMap(@NonNull final List<ListViewField> baseAppListViewFields) {
        return baseAppListViewFields.stream().collect(Collectors.toMap(ListViewField::getFieldAndTable, Function.identity()));
    }

    private static Map<String, DetailViewField> getDetailViewFieldMap(@NonNull final List<DetailViewField> baseAppDetailViewFields) {
        return baseAppDetailViewFields.stream().collect(Collectors.toMap(DetailViewField::getFieldAndTable, Function.identity()));
    }

    private static Map<String, SubtableField> getSubtableFieldMap(@NonNull final List<SubtableField> baseAppSubtableFields) {
        return baseAppSubtableFields.stream().collect(Collectors.toMap(SubtableField::getFieldAndTable, Function.identity()));
    }

    private static Map<String, ApplicationRow> getApplicationRowMap(@NonNull final List<ApplicationRow> baseAppApplicationRows) {
        // Keyed by getRowNameAndPage, the key mergeDetailViewRows reads from each layout row.
        return baseAppApplicationRows.stream().collect(Collectors.toMap(ApplicationRow::getRowNameAndPage, Function.identity()));
    }

    private static Map<String, ApplicationPage> getApplicationPageMap(@NonNull final List<ApplicationPage> baseAppApplicationPages) {
        // Keyed by page name only, so two base pages with the same name would trigger the toMap
        // duplicate-key failure.
        return baseAppApplicationPages.stream().collect(Collectors.toMap(ApplicationPage::getPageName, Function.identity()));
    }

    private static Map<String, CardLayoutRow> getCardLayoutRowMap(@NonNull final List<CardLayoutRow> baseAppCardLayoutRows) {
        return baseAppCardLayoutRows.stream().collect(Collectors.toMap(CardLayoutRow::getRowAndPage, Function.identity()));
    }

    private static Map<String, CardLayoutPage> getCardLayoutPageMap(@NonNull final List<CardLayoutPage> baseAppCardLayoutPages) {
        // Keyed by getPage, the key mergeCardLayoutPageFields reads from each layout card page.
        return baseAppCardLayoutPages.stream().collect(Collectors.toMap(CardLayoutPage::getPage, Function.identity()));
    }
}

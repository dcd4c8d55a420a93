package net.sysaza.applications.api.metadata.applications;

import net.sysaza.metadata.tables.NwGenericObject;
import net.sysaza.utilities.data.NwDataEnabled;
import net.sysaza.utilities.data.NwDataField;
import net.sysaza.utilities.data.NwDataFieldType;

import org.apache.commons.lang3.StringUtils;

/**
 * POJO for Application row.
 */
@NwDataEnabled
public class ApplicationRow extends NwGenericObject {

    /**
     * Used as the key of rowName and public so others can build queries against the same key.
     */
    public static final String ROW_NAME = "Row";

    @NwDataField(key = ROW_NAME, type = NwDataFieldType.TEXT)
    private String rowName;

    @NwDataField(key = "Page", type = NwDataFieldType.TEXT)
    private String page;

    @NwDataField(key = "RowColor", type = NwDataFieldType.TEXT)
    private String rowColor;

    @NwDataField(key = ApplicationPage.PAGE_TITLE_KEY, type = NwDataFieldType.TEXT)
    private String formComponentTitle;

    @NwDataField(key = "ExtensionApplication", type = NwDataFieldType.TEXT)
    private String extensionApplication;

    @NwDataField(key = "znwLocked", type = NwDataFieldType.TRUEFALSE)
    private boolean znwLocked;

    @NwDataField(key = "Collapsible", type = NwDataFieldType.TRUEFALSE)
    private boolean collapsible;

    @NwDataField(key = "HideRowSeparator", type = NwDataFieldType.TRUEFALSE)
    private boolean hideRowSeparator;

    @NwDataField(key = "AppSettingLayoutHide", type = NwDataFieldType.TRUEFALSE)
    private boolean appSettingLayoutHide;

    @NwDataField(key = "AppSettingLayoutDisable", type = NwDataFieldType.TRUEFALSE)
    private boolean appSettingLayoutDisable;

    /**
     * Primitive int, so an absent value reads as 0.
     */
    @NwDataField(key = "ColumnsInRow", type = NwDataFieldType.NUMBER)
    private int columnsInRow;

    /**
     * Only rowName is set. The page and flags stay at their defaults: null, false and 0.
     */
    public static ApplicationRow getDefaultAppRow(String rowName) {
        return new ApplicationRow().setRowName(rowName);
    }

    /**
     * Gets row name.
     *
     * @return the row name
     */
    public String getRowName() {
        return rowName;
    }

    /**
     * Package-private and fluent, so it can be used only by factory code in this package.
     */
    ApplicationRow setRowName(String rowName) {
        this.rowName = rowName;
        return this;
    }

    /**
     * Gets page.
     *
     * @return the page
     */
    public String getPage() {
        return page;
    }

    /**
     * Sets page.
     *
     * @param page the page
     */
    public void setPage(String page) {
        this.page = page;
    }

    /**
     * Gets row color.
     *
     * @return the row color
     */
    public String getRowColor() {
        return rowColor;
    }

    /**
     * Gets row name and page.
     *
     * @return the row name and page
     */
    public String getRowNameAndPage() {
        // For example, row "R1" on page "Main" gives "R1-Main". A null part appears as the text
        // "null".
        return rowName + "-" + page;
    }

    /**
     * Gets form component title.
     *
     * @return the form component title
     */
    public String getFormComponentTitle() {
        return formComponentTitle;
    }

    /**
     * Sets form component title.
     * @param title the form component title
     */
    public void setFormComponentTitle(String title) {
        this.formComponentTitle = title;
    }

    /**
     * Is znw locked boolean.
     *
     * @return the boolean
     */
    public boolean isZnwLocked() {
        return znwLocked;
    }

    /**
     * Is collapsible boolean.
     *
     * @return the boolean
     */
    public boolean isCollapsible() {
        return collapsible;
    }

    /**
     * Is hide row separator boolean.
     *
     * @return the boolean
     */
    public boolean isHideRowSeparator() {
        return hideRowSeparator;
    }

    /**
     * Is app setting layout hide boolean.
     *
     * @return the boolean
     */
    public boolean isAppSettingLayoutHide() {
        return appSettingLayoutHide;
    }

    /**
     * Is app setting layout disable boolean.
     *
     * @return the boolean
     */
    public boolean isAppSettingLayoutDisable() {
        return appSettingLayoutDisable;
    }

    /**
     * Gets columns in row.
     *
     * @return the columns in row
     */
    public int getColumnsInRow() {
        return columnsInRow;
    }

    /**
     * Gets extension application name.
     *
     * @return the extension application
     */
    public String getExtensionApplication() {
        return extensionApplication;
    }

    /**
     * Sets extension application name.
     *
     * @param extensionApplication the extension application
     */
    public void setExtensionApplication(String extensionApplication) {
        this.extensionApplication = extensionApplication;
    }


    /**
     * Sets is app setting layout hide.
     *
     * @param isAppSettingLayoutHide the is app setting layout hide
     */
    public void setAppSettingLayoutHide(boolean isAppSettingLayoutHide) {
        this.appSettingLayoutHide = isAppSettingLayoutHide;
    }

    /**
     * Sets is app setting layout disable.
     *
     * @param isAppSettingLayoutDisable the is app setting layout disable
     */
    public void setAppSettingLayoutDisable(boolean isAppSettingLayoutDisable) {
        this.appSettingLayoutDisable = isAppSettingLayoutDisable;
    }

    /**
     * Validate extension page name.
     */
    public void validateExtensionPageName() {

        // Same rule as ApplicationPage: the prefix is added only when it is not already contained.
        // Run this together with the page rename so that row and page references still match.
        if (!StringUtils.contains(page, extensionApplication)) {
            page = extensionApplication + page;
        }
    }

    /**
     * Validate extension row name.
     */
    public void validateExtensionRowName() {

        // Independent of the page check. Calling both prefixes each name once. With a null
        // extension name, "null" is prepended.
        if (!StringUtils.contains(rowName, extensionApplication)) {
            rowName = extensionApplication + rowName;
        }
    }

}

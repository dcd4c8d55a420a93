package net.sysaza.applications.api.metadata.applications;

import net.sysaza.metadata.tables.NwGenericObject;
import net.sysaza.utilities.data.NwDataEnabled;
import net.sysaza.utilities.data.NwDataField;
import net.sysaza.utilities.data.NwDataFieldType;

import org.apache.commons.lang3.StringUtils;

/**
 * Holds data about application page.
 */
@NwDataEnabled
public class ApplicationPage extends NwGenericObject {

    /**
     * Shared with ApplicationRow through PAGE_TITLE_KEY, so pages and rows read the same title
     * key.
     */
    public static final String PAGE_KEY = "Page";
    public static final String PAGE_TITLE_KEY = "FormComponentTitle";

    @NwDataField(key = PAGE_KEY, type = NwDataFieldType.TEXT)
    private String pageName;

    @NwDataField(key = PAGE_TITLE_KEY, type = NwDataFieldType.TEXT)
    private String title;

    @NwDataField(key = "ExtensionApplication", type = NwDataFieldType.TEXT)
    private String extensionApplication;

    /**
     * Primitive booleans default to false when the stored field is absent.
     */
    @NwDataField(key = "PageShowWhenEmpty", type = NwDataFieldType.TRUEFALSE)
    private boolean pageShowWhenEmpty;

    @NwDataField(key = "AppSettingLayoutHide", type = NwDataFieldType.TRUEFALSE)
    private boolean hidePage;

    @NwDataField(key = "AppSettingLayoutDisable", type = NwDataFieldType.TRUEFALSE)
    private boolean disablePage;

    /**
     * Gets page name.
     *
     * @return the page name
     */
    public String getPageName() {
        return pageName;
    }

    /**
     * Gets title.
     *
     * @return the title
     */
    public String getTitle() {
        return title;
    }

    /**
     * Sets title.
     *
     * @param title the title
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Is page show when empty boolean.
     *
     * @return the boolean
     */
    public boolean isPageShowWhenEmpty() {
        return pageShowWhenEmpty;
    }

    /**
     * Is hide page boolean.
     *
     * @return the boolean
     */
    public boolean isHidePage() {
        return hidePage;
    }

    /**
     * Is disable page boolean.
     *
     * @return the boolean
     */
    public boolean isDisablePage() {
        return disablePage;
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
     * Validate extension page name.
     */
    public void validateExtensionPageName() {

        // Prefixes the extension name only when it is not already present, so repeated calls are
        // harmless. For example, extension "Ext" and page "Main" give "ExtMain", and calling again
        // leaves it unchanged. With a null extension name, StringUtils.contains is false and
        // "null" is prepended, so set the extension first.
        if (!StringUtils.contains(pageName, extensionApplication)) {
            pageName = extensionApplication + pageName;
        }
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
     * Sets app setting layout hide.
     * @param hidePage the hidePage
     */
    public void setAppSettingLayoutHide(boolean hidePage) {
        this.hidePage = hidePage;
    }

    /**
     * Sets app setting layout disable.
     *
     * @param disablePage the disablePage
     */
    public void setAppSettingLayoutDisable(boolean disablePage) {
        this.disablePage = disablePage;
    }

    /**
     * Sets page show when empty.
     *
     * @param pageShownWhenEmpty boolean value
     */
    public void setPageShowWhenEmpty(boolean pageShownWhenEmpty) {
        this.pageShowWhenEmpty = pageShownWhenEmpty;
    }
}

/*
 * Describes one page of a card layout: its name, title, alignment and two display flags, read and
 * written through NwDataField keys. The getters for the flags turn a missing value into false. The
 * setters take primitives, so once a setter runs that flag can no longer be null.
 */
package net.sysaza.applications.api.metadata.applications;

import net.sysaza.metadata.tables.NwGenericObject;
import net.sysaza.utilities.data.NwDataEnabled;
import net.sysaza.utilities.data.NwDataField;
import net.sysaza.utilities.data.NwDataFieldType;

@NwDataEnabled
public class CardLayoutPage extends NwGenericObject {

	public static final String CARD_PAGES = "CardLayoutPages";
	public static final String PAGE_KEY = "Page";
	public static final String TITLE_KEY = "FormComponentTitle";

	@NwDataField(key = PAGE_KEY, type = NwDataFieldType.TEXT)
	private String page;

	@NwDataField(key = TITLE_KEY, type = NwDataFieldType.TEXT)
	private String title;

	/**
	 * Boxed so that a document without this key maps to null. isHidden then reports null as false.
	 */
	@NwDataField(key = "AppSettingLayoutHide", type = NwDataFieldType.TRUEFALSE)
	private Boolean hide;

	@NwDataField(key = "PageShowWhenEmpty", type = NwDataFieldType.TRUEFALSE)
	private Boolean showWhenEmpty;
	
	@NwDataField(key = "CardFieldAlignment", type = NwDataFieldType.TEXT)
	private String cardFieldAlignment;

	public String getPage() {
		return page;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * Turns the nullable flag into a plain boolean; null and false both give false.
	 */
	public boolean isHidden() {
		return (hide == null) ? false : hide;
	}

	public boolean isShowWhenEmpty() {
		return (showWhenEmpty == null) ? false : showWhenEmpty;
	}
	

	public String getCardFieldAlignment() {
		return cardFieldAlignment;
	}	

	public void setHide(boolean hide) {
		this.hide = hide;
	}

	public void setShowWhenEmpty(boolean showWhenEmpty) {
		this.showWhenEmpty = showWhenEmpty;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}

/*
 * Describes a link from a step in one application to a step in another, with the form, link type
 * and field mappings that go with it. It has only getters, so its values come from whatever fills
 * the annotated fields. The mappings are a subtable of DataMapperObject entries.
 */
package net.sysaza.applications.api.metadata.applications;

import java.util.List;

import net.sysaza.metadata.tables.NwGenericObject;
import net.sysaza.utilities.data.NwDataEnabled;
import net.sysaza.utilities.data.NwDataField;
import net.sysaza.utilities.data.NwDataFieldType;

@NwDataEnabled
public class CompositeAppLink extends NwGenericObject {

	@NwDataField(key = "AppLinkName", type = NwDataFieldType.TEXT)
	private String appLinkName;

	@NwDataField(key = "CompositeSubtableFromStep", type = NwDataFieldType.TEXT)
	private String fromStep;

	@NwDataField(key = "CompositeSubtableToStep", type = NwDataFieldType.TEXT)
	private String toStep;

	@NwDataField(key = "CompositeSubtableFromApplication", type = NwDataFieldType.TEXT)
	private String fromApp;

	@NwDataField(key = "CompositeSubtableToApplication", type = NwDataFieldType.TEXT)
	private String toApp;

	@NwDataField(key = "CompositeLinkForm", type = NwDataFieldType.TEXT)
	private String form;
	
	@NwDataField(key = "CompositeLinkType", type = NwDataFieldType.TEXT)
	private String linkType;
	
	/**
	 * Mapped as a SUBTABLE, so each nested entry becomes a DataMapperObject; the field has no
	 * initial value and stays null until it is populated.
	 */
	@NwDataField(key = "DataMapperObject", type = NwDataFieldType.SUBTABLE)
	private List<DataMapperObject> dataMappings;

	public String getAppLinkName() {
		return appLinkName;
	}

	public String getFromStep() {
		return fromStep;
	}

	public String getToStep() {
		return toStep;
	}

	public String getFromApp() {
		return fromApp;
	}

	public String getToApp() {
		return toApp;
	}

	public String getForm() {
		return form;
	}

	public String getLinkType() {
		return linkType;
	}

	/**
	 * Returns the stored list itself, not a copy, and it can be null.
	 */
	public List<DataMapperObject> getDataMappings() {
		return dataMappings;
	}
	
}

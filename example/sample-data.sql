-- A small CRM in the lifecycle "demo", for the example: customers with a lookup to employees and a
-- contacts subtable; a standard app, a layout app of it, an extension app in the family of the
-- default solution, and a card-style app. Loading it again replaces it.
DELETE FROM tenantcore."Applications" WHERE doc ->> 'Lifecycle' = 'demo';
DELETE FROM tenantcore."TableSchemas" WHERE doc ->> 'Lifecycle' = 'demo';
DELETE FROM tenantcore."DataItems" WHERE doc ->> 'Lifecycle' = 'demo';
DELETE FROM tenantcore."Solutions" WHERE doc ->> 'Lifecycle' = 'demo';

INSERT INTO tenantcore."TableSchemas" (doc) SELECT value || '{"Lifecycle": "demo"}' FROM jsonb_array_elements('[
  {"TableSchema": "znwSystemInfo", "TableSchemaType": "System", "Fields": [{"DataItem": "nwId"}, {"DataItem": "CreatedBy"}]},
  {"TableSchema": "Customer", "TableSchemaType": "Standard", "LookupField": "CustomerName",
   "Fields": [{"DataItem": "CustomerName", "Required": true}, {"DataItem": "City"}, {"DataItem": "AccountManager"},
              {"DataItem": "Contacts"}, {"DataItem": "CreatedBy"}]},
  {"TableSchema": "Employee", "TableSchemaType": "Standard", "LookupField": "EmployeeName", "LookupFieldSecondary": "EmployeeEmail",
   "Fields": [{"DataItem": "EmployeeName"}, {"DataItem": "EmployeeEmail"}]},
  {"TableSchema": "Contacts", "TableSchemaType": "Standard", "Fields": [{"DataItem": "ContactName"}, {"DataItem": "ContactPhone"}]}
]');

INSERT INTO tenantcore."DataItems" (doc) SELECT value || '{"Lifecycle": "demo"}' FROM jsonb_array_elements('[
  {"DataItem": "nwId", "DataItemType": "Text"}, {"DataItem": "InternalSeq", "DataItemType": "Number"},
  {"DataItem": "CreatedBy", "DataItemType": "Text"}, {"DataItem": "CustomerName", "DataItemType": "Text"},
  {"DataItem": "City", "DataItemType": "Text"},
  {"DataItem": "AccountManager", "DataItemType": "Schema Lookup", "RelatedTableSchema": "Employee", "RelatedSchemaField": "EmployeeName"},
  {"DataItem": "Contacts", "DataItemType": "Subtable"}, {"DataItem": "EmployeeName", "DataItemType": "Text"},
  {"DataItem": "EmployeeEmail", "DataItemType": "Text"}, {"DataItem": "ContactName", "DataItemType": "Text"},
  {"DataItem": "ContactPhone", "DataItemType": "Text"}, {"DataItem": "LoyaltyTier", "DataItemType": "Text"}
]');

INSERT INTO tenantcore."Solutions" (doc) SELECT value || '{"Lifecycle": "demo"}' FROM jsonb_array_elements('[
  {"SolutionName": "CRM", "IsDefault": true, "SolutionFamilies": ["Loyalty"]}
]');

INSERT INTO tenantcore."Applications" (doc) SELECT value || '{"Lifecycle": "demo"}' FROM jsonb_array_elements('[
  {"ApplicationName": "Customers", "nwId": "app-customers", "ApplicationType": "Standard", "TableSchema": "Customer",
   "Pages": [{"Page": "Main", "FormComponentTitle": "Customer"}], "Rows": [{"Row": "Details", "Page": "Main"}],
   "ListFieldSelection": [{"Field": "CustomerName", "TableSchema": "Customer", "ListViewDisplayOption": "Primary"},
                          {"Field": "City", "TableSchema": "Customer", "ListViewDisplayOption": "Primary", "ReadOnly": true}],
   "FieldSelection": [{"Field": "CustomerName", "TableSchema": "Customer", "Row": "Details", "Column": "1"},
                      {"Field": "City", "TableSchema": "Customer", "Row": "Details", "Column": "2", "ReadOnly": true}],
   "SchemaListFieldSelection": [{"Field": "ContactName", "TableSchema": "Contacts", "SchemaList": "Contacts"}],
   "FieldActions": [{"ActionName": "Call"}]},
  {"ApplicationName": "CustomersCompact", "IsLayoutApp": true, "ParentApplication": "Customers", "ApplicationType": "Standard",
   "TableSchema": "Customer",
   "FieldSelection": [{"Field": "City", "TableSchema": "Customer", "Row": "Details", "Column": "1"}]},
  {"ApplicationName": "CustomersLoyalty", "IsExtension": true, "BaseApplication": "Customers", "SystemGroup": "Loyalty",
   "TableSchema": "Customer",
   "Pages": [{"Page": "Loyalty", "FormComponentTitle": "Loyalty"}], "Rows": [{"Row": "Tier", "Page": "Loyalty"}],
   "ListFieldSelection": [{"Field": "LoyaltyTier", "ListViewDisplayOption": "Primary"}],
   "FieldSelection": [{"Field": "LoyaltyTier", "Row": "Tier", "Column": "1"}], "FieldActions": [{"ActionName": "Upgrade"}]},
  {"ApplicationName": "CustomerCards", "ApplicationType": "Standard", "ApplicationStyle": "Card", "TableSchema": "Customer",
   "CardLayoutFieldSelection": [{"Field": "CustomerName", "TableSchema": "Customer", "Row": "R1", "Column": "1", "CardFieldAlignment": "Left"}]}
]');

-- The metadata store: a schema per BdmType, named by its lower-cased name, holding one table per
-- metadata table. Each record is one JSON document.
CREATE SCHEMA IF NOT EXISTS tenantcore;
CREATE TABLE IF NOT EXISTS tenantcore."Applications" (doc jsonb NOT NULL);
CREATE TABLE IF NOT EXISTS tenantcore."TableSchemas" (doc jsonb NOT NULL);
CREATE TABLE IF NOT EXISTS tenantcore."DataItems" (doc jsonb NOT NULL);
CREATE TABLE IF NOT EXISTS tenantcore."Solutions" (doc jsonb NOT NULL);

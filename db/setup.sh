#!/usr/bin/env bash
# Installs PostgreSQL when it is missing, starts it, and creates the metadata database of the
# default URL (role nw, password nw, database nwmetadata) with its schema. Safe to run again.
set -euo pipefail
cd "$(dirname "$0")/.."

if ! command -v pg_ctlcluster >/dev/null; then
  apt-get update -qq
  DEBIAN_FRONTEND=noninteractive apt-get install -y -qq postgresql >/dev/null
fi
version=$(ls /usr/lib/postgresql | sort -V | tail -n 1)
pg_lsclusters -h | grep -q "^$version main" || pg_createcluster "$version" main
pg_ctlcluster "$version" main status >/dev/null || pg_ctlcluster "$version" main start

as_postgres() { runuser -u postgres -- "$@"; }
as_postgres psql -qtAc "SELECT 1 FROM pg_roles WHERE rolname = 'nw'" | grep -q 1 \
  || as_postgres psql -qc "CREATE ROLE nw LOGIN PASSWORD 'nw'"
as_postgres psql -qtAc "SELECT 1 FROM pg_database WHERE datname = 'nwmetadata'" | grep -q 1 \
  || as_postgres createdb -O nw nwmetadata
PGPASSWORD=nw psql -q -h localhost -U nw -d nwmetadata -f 001_api/src/main/resources/db/metadata-schema.sql

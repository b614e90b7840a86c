#!/bin/bash
# Installs and starts what the tests need, on a fresh database; then builds and runs the tests.
set -e
cd "$(dirname "$0")"
if ! ls /usr/bin/aapt /usr/share/android-framework-res/framework-res.apk /usr/lib/postgresql/15/bin/postgres >/dev/null; then
  apt-get update -qq
  DEBIAN_FRONTEND=noninteractive apt-get install -y -qq aapt android-framework-res postgresql >/dev/null
fi
npm ci --no-audit --no-fund
pkill -f 'parse-server --appId' || true
pg_ctlcluster 15 main start 2>/dev/null || true
su postgres -c "psql -q -c 'DROP DATABASE IF EXISTS parse WITH (FORCE)' -c 'DROP ROLE IF EXISTS parse' \
  -c \"CREATE ROLE parse LOGIN PASSWORD 'parse'\" -c 'CREATE DATABASE parse OWNER parse'"
mkdir -p target
node_modules/.bin/parse-server --appId dlilaljwwal --masterKey "master$RANDOM$RANDOM" --port 1337 \
  --databaseURI postgres://parse:parse@127.0.0.1:5432/parse --allowClientClassCreation true > target/parse-server.log 2>&1 &
trap "kill $!" EXIT
for i in $(seq 60); do curl -sf http://127.0.0.1:1337/parse/health >/dev/null && break; sleep 1; done
mvn -B -ntp test

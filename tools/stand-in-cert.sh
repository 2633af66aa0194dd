#!/bin/bash
# Makes the stand-in API server's self-signed certificate and the trust store the app's JVM uses.
set -euo pipefail
D=$1/stand-in; mkdir -p "$D"
[ -f "$D/truststore.jks" ] && exit 0
keytool -genkeypair -keyalg RSA -keysize 2048 -validity 3650 -alias server -dname CN=stand-in \
  -ext "SAN=dns:api.clinic-app.example,dns:api.patient-portal.example,ip:127.0.0.1" \
  -keystore "$D/server.jks" -storepass changeit -keypass changeit -noprompt
keytool -exportcert -alias server -keystore "$D/server.jks" -storepass changeit -file "$D/server.cer"
keytool -importcert -alias server -file "$D/server.cer" -keystore "$D/truststore.jks" -storepass changeit -noprompt

#!/usr/bin/env bash
# Makes what the conversion-service stand-in (stubs/com/conversion) needs to stand at the services'
# own addresses on this machine: a key and certificate for their host names, a trust store that
# holds the certificate, and a hosts file that names 127.0.0.1 for them. The tests and the start
# command use them through JVM settings (pom.xml, surefire's argLine).
#   conversion-cert.sh FOLDER
set -euo pipefail
out=${1:?folder}
hosts="simplypdf.com altoconvertwordtopdf.com altoconvertppttopdf.com"
[ -f "$out/truststore.p12" ] && [ -f "$out/hosts" ] && exit 0
rm -rf "$out"; mkdir -p "$out"
san=$(printf 'dns:%s,' $hosts)
keytool -genkeypair -alias service -keyalg RSA -keysize 2048 -validity 3650 -dname CN=conversion-stand-in \
  -ext "SAN=${san%,}" -keystore "$out/service.p12" -storetype PKCS12 -storepass changeit -keypass changeit 2>/dev/null
keytool -exportcert -alias service -keystore "$out/service.p12" -storepass changeit -file "$out/service.crt" 2>/dev/null
keytool -importcert -noprompt -alias service -file "$out/service.crt" -keystore "$out/truststore.p12" \
  -storetype PKCS12 -storepass changeit 2>/dev/null
echo "127.0.0.1 $hosts" > "$out/hosts"

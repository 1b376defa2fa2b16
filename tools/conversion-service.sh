#!/usr/bin/env bash
# Starts the conversion-service stand-in (stubs/com/conversion) on 127.0.0.1, port 443 by default
# (root is needed for it), with the certificate that tools/conversion-cert.sh makes. The tests
# start their own; a run of tools/start.sh that converts needs this one running (README).
#   tools/conversion-service.sh [PORT]
set -euo pipefail
cd "$(dirname "$0")/.."
[ -d target/classes/com/conversion ] || mvn -B -q compile
bash tools/conversion-cert.sh target/conversion
openpdf=$(find ~/.m2/repository/com/github/librepdf/openpdf/2.0.5 -name 'openpdf-2.0.5.jar' | head -1)
# POI and PDFBox, which it converts with, are the build's "provided" dependencies.
mvn -B -q dependency:build-classpath -DincludeScope=provided -DexcludeArtifactIds=android-all \
  -Dmdep.outputFile=target/conversion/classpath.txt
exec java -cp "target/classes:$openpdf:$(cat target/conversion/classpath.txt)" com.conversion.ConversionServiceStandIn "${1:-443}" \
  target/conversion/service.p12 changeit

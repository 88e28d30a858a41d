#!/usr/bin/env bash
# Starts the applet in the browser page stand-in (stubs/java/browser/AppletPage.java), building it first if needed.
# Usage: bash stubs/start.sh [driverPaths]   (under a display)
set -euo pipefail
cd "$(dirname "$0")/.."
if [ ! -f target/classpath.txt ] || [ ! -d target/classes/browser ]; then
	mvn -B -q -DskipTests compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
fi
bash stubs/fixtures.sh target/fixtures > target/fixtures.log 2>&1
export SOFTHSM2_CONF=$PWD/target/fixtures/softhsm2.conf
flags=$(sed -n 's:.*<jdk.flags>\(.*\)</jdk.flags>.*:\1:p' pom.xml)
page_url=${PAGE_URL:-https://127.0.0.1:8443/wi/login.jsp}
java $flags -cp "target/classes:$(cat target/classpath.txt)" browser.AppletPage \
	"$page_url" "${JSESSION_ID:-$(od -An -N8 -tx1 /dev/urandom | tr -d ' \n')}" "${1:-/usr/lib/softhsm/libsofthsm2.so}"

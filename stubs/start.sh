#!/usr/bin/env bash
# Starts the portal's login service stand-in (stubs/java/wi/LoginService.java) and the applet in the browser page
# stand-in (stubs/java/browser/AppletPage.java) beside it, building first if needed; stops the service when the page ends.
# Usage: bash stubs/start.sh [driverPaths]   (under a display; PORTAL_PORT, default 8443)
set -euo pipefail
cd "$(dirname "$0")/.."
if [ ! -f target/classpath.txt ] || [ ! -d target/classes/browser ]; then
	mvn -B -q -DskipTests compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
fi
bash stubs/fixtures.sh target/fixtures > target/fixtures.log 2>&1
export SOFTHSM2_CONF=$PWD/target/fixtures/softhsm2.conf
flags=$(sed -n 's:.*<jdk.flags>\(.*\)</jdk.flags>.*:\1:p' pom.xml)
cp="target/classes:$(cat target/classpath.txt)"
port=${PORTAL_PORT:-8443}

java $flags -cp "$cp" wi.LoginService "$port" target/fixtures/portal.p12 changeit &
portal=$!
trap 'kill $portal 2>/dev/null' EXIT
for _ in $(seq 50); do
	(echo > "/dev/tcp/127.0.0.1/$port") 2>/dev/null && break
	sleep 0.2
done

java $flags -Djavax.net.ssl.trustStore=target/fixtures/portal.p12 -Djavax.net.ssl.trustStorePassword=changeit \
	-cp "$cp" browser.AppletPage "https://127.0.0.1:$port/wi/login.jsp" \
	"$(od -An -N8 -tx1 /dev/urandom | tr -d ' \n')" "${1:-/usr/lib/softhsm/libsofthsm2.so}"

#!/bin/bash
# Makes (if missing) the backend stand-in's self-signed certificate for the host names in stubs/hosts:
# <outdir>/stub-keystore.p12 (the server's key) and <outdir>/stub-truststore.p12 (its certificate, for the JVM's trust).
set -e
out=${1:-target}
[ -f "$out/stub-keystore.p12" ] && [ -f "$out/stub-truststore.p12" ] && exit 0
mkdir -p "$out"
rm -f "$out/stub-keystore.p12" "$out/stub-truststore.p12" "$out/stub.cer"
san=ip:127.0.0.1
for h in $(grep -v '^#' "$(dirname "$0")/hosts" | cut -d' ' -f2-); do san="$san,dns:$h"; done
keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname CN=www.lessons.example -ext "SAN=$san" \
	-storetype PKCS12 -keystore "$out/stub-keystore.p12" -storepass changeit -keypass changeit
keytool -exportcert -alias stub -keystore "$out/stub-keystore.p12" -storepass changeit -file "$out/stub.cer"
keytool -importcert -noprompt -alias stub -file "$out/stub.cer" -storetype PKCS12 -keystore "$out/stub-truststore.p12" -storepass changeit
rm -f "$out/stub.cer"

#!/usr/bin/env bash
# Stand-in for the smart card and its vendor's PKCS#11 driver (a device): a SoftHSM2 token (driver
# /usr/lib/softhsm/libsofthsm2.so, user PIN 123456) that holds three certificates of a test CA with their RSA keys,
# one CKA_ID a pair: alice and bob for client authentication (UPN alice@example.com, bob@example.com), carol not.
# Also the TLS key store of the portal stand-in (stubs/java/wi/LoginService.java). A second run does nothing.
# Usage: bash stubs/fixtures.sh DIR   (then SOFTHSM2_CONF=DIR/softhsm2.conf)
set -euo pipefail
mkdir -p "$1"
cd "$1"
[ -f done ] && exit 0
module=/usr/lib/softhsm/libsofthsm2.so
pin=123456
rm -rf tokens
mkdir tokens
printf 'directories.tokendir = %s/tokens\nobjectstore.backend = file\nlog.level = ERROR\n' "$PWD" > softhsm2.conf
export SOFTHSM2_CONF=$PWD/softhsm2.conf
softhsm2-util --init-token --free --label "Test Card" --pin $pin --so-pin 12345678
openssl req -x509 -newkey rsa:2048 -nodes -keyout ca.key -out ca.pem -days 3650 -subj "/O=Example/CN=Example Card CA"
id=0
for user in alice bob carol; do
	id=$((id + 1))
	if [ $user = carol ]; then
		echo "extendedKeyUsage=emailProtection" > $user.ext
	else
		printf 'extendedKeyUsage=clientAuth\nsubjectAltName=otherName:1.3.6.1.4.1.311.20.2.3;UTF8:%s@example.com\n' $user > $user.ext
	fi
	openssl req -new -newkey rsa:2048 -nodes -keyout $user.key -out $user.csr -subj "/O=Example/CN=$user"
	openssl x509 -req -in $user.csr -CA ca.pem -CAkey ca.key -CAcreateserial -days 3650 -extfile $user.ext -out $user.pem
	openssl x509 -in $user.pem -outform DER -out $user.der
	openssl pkcs8 -topk8 -nocrypt -in $user.key -outform DER -out $user.key.der
	for object in cert privkey; do
		file=$user.der
		[ $object = privkey ] && file=$user.key.der
		pkcs11-tool --module $module --token-label "Test Card" --login --pin $pin \
			--write-object $file --type $object --id 0$id --label $user
	done
done
rm -f portal.p12
keytool -genkeypair -alias portal -keyalg RSA -keysize 2048 -dname CN=localhost -ext san=ip:127.0.0.1,dns:localhost \
	-validity 3650 -keystore portal.p12 -storetype PKCS12 -storepass changeit
touch done

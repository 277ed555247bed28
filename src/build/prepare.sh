#!/bin/bash
# Build step run by Maven in generate-sources: unpacks the AARs, zips the default skin,
# makes R and the resource package with aapt, and builds the native stand-in.
set -e
BASE="$1"; T="$BASE/target"
cd "$BASE"
mkdir -p "$T/aar" "$T/classes" "$T/generated-sources/r" "$T/native" "$T/res-gen/raw"
EXTRA=""; RES=""
for f in "$T"/aars/*.aar; do
    n=$(basename "$f" .aar); d="$T/aar/$n"
    if [ ! -d "$d" ]; then
        mkdir -p "$d" && unzip -qo "$f" -d "$d"
        [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -x 'META-INF/*' -d "$T/classes"
    fi
    [ -d "$d/res" ] && RES="$RES -S $d/res"
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    if [ -s "$d/R.txt" ] && [ "$pkg" != androidx.cardview ]; then EXTRA="$EXTRA:$pkg"; fi
done
# the default skin: src/main/skin zipped into R.raw.skin
rm -f "$T/res-gen/raw/skin.zip"
(cd src/main/skin && zip -qr -X "$T/res-gen/raw/skin.zip" .)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res -S "$T/res-gen" $RES \
    -I /usr/share/android-framework-res/framework-res.apk -J "$T/generated-sources/r" -F "$T/resources.ap_" \
    --extra-packages "${EXTRA#:}"
mkdir -p "$T/classes/com/android/tools"
cat > "$T/classes/com/android/tools/test_config.properties" <<P
android_resource_apk=$T/resources.ap_
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_custom_package=com.tordania.syxme.omp
P
JH=$(dirname "$(dirname "$(readlink -f "$(which javac)")")")
gcc -shared -fPIC -O2 -I"$JH/include" -I"$JH/include/linux" stubs/native/vkmp.c -o "$T/native/libvkmp.so"
# the stand-in servers: a hosts file mapping every host they serve to the stub address, and a key
# pair with each https host in its SAN, which the JVM also takes as its trust store
HTTPS_HOSTS="muzofond.fm itunes.apple.com player-site.example musicapp.example m.vk.com vk.com radiopotok.ru"
RADIO_HOSTS=$(sed -n 's#^http://\([^:/]*\).*#\1#p' stubs/data/stations.tsv | sort -u)
echo "${2:-127.0.0.1} $HTTPS_HOSTS" $RADIO_HOSTS > "$T/stub-hosts"
# made again when the list of hosts changes
SAN="SAN=$(echo $HTTPS_HOSTS | sed 's/\([^ ]*\)/dns:\1/g; s/ /,/g')"
if [ "$(cat "$T/stub-keystore.san" 2>/dev/null)" != "$SAN" ]; then
    rm -f "$T/stub-keystore.jks"
    keytool -genkeypair -keystore "$T/stub-keystore.jks" -storepass changeit \
        -alias stub -keyalg RSA -validity 3650 -dname CN=stub -ext "$SAN"
    echo "$SAN" > "$T/stub-keystore.san"
fi

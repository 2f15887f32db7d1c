#!/bin/sh
# The Android build steps Maven lacks, run by the pom (generate-sources) with the target folder:
# each AAR's classes onto the class path, the assets with pdf.js, R and the resource apk from
# Debian's aapt, and the certificate of the app registry stand-in (stubs/sdkapi).
set -e
t=$1
cd "$(dirname "$0")/.."

# AARs (copied by maven-dependency-plugin to $t/aar/main and $t/aar/test): classes, res, manifest.
for aar in "$t"/aar/*/*/*.aar; do
    d=$(dirname "$aar")
    (cd "$d" && jar xf "$aar" classes.jar res AndroidManifest.xml)
    case "$aar" in "$t"/aar/test/*) out=$t/test-classes ;; *) out=$t/classes ;; esac
    mkdir -p "$out"
    (cd "$out" && jar xf "$d/classes.jar")
done
# aapt reads neither the <id> shorthand nor attributes newer than its framework (android:lStar).
find "$t"/aar/main -path '*/res/*' -name '*.xml' -exec sed -i \
    -e 's|<id name="\([^"]*\)" */>|<item type="id" name="\1"/>|g' -e '/android:lStar/d' {} +

# Assets: the project's, plus pdf.js's build unpacked from the webjar.
mkdir -p "$t/assets/pdfjs/build"
cp -r src/main/assets/. "$t/assets/"
find "$t/pdfjs" -name '*.mjs' -exec cp {} "$t/assets/pdfjs/build/" \;

# R for the app, the SDK, the plug-in and each AAR's package, and the apk Robolectric loads.
libs=""
packages=com.ixrenix.jiyansdk:com.synezo.one_click_login_plugin
for res in "$t"/aar/main/*/res; do
    libs="$libs -S $res"
    packages=$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$(dirname "$res")/AndroidManifest.xml")
done
mkdir -p "$t/generated-sources/r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $libs \
    -A "$t/assets" -I /usr/share/android-framework-res/framework-res.apk \
    -J "$t/generated-sources/r" --extra-packages "$packages" -F "$t/resources.ap_"
mkdir -p "$t/classes/com/android/tools"
cat > "$t/classes/com/android/tools/test_config.properties" <<END
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$t/assets
android_resource_apk=$t/resources.ap_
android_custom_package=com.solvivex.business
END

# The app registry stand-in's certificate, made anew, and a trust store holding it; runs resolve
# sdk-api.example to this machine through $t/hosts.
rm -f "$t/registry.p12" "$t/registry-trust.p12"
keytool -genkeypair -alias registry -keyalg RSA -keysize 2048 -validity 3650 -dname CN=sdk-api.example \
    -ext SAN=dns:sdk-api.example -storetype PKCS12 -storepass changeit -keystore "$t/registry.p12"
keytool -exportcert -rfc -alias registry -storepass changeit -keystore "$t/registry.p12" -file "$t/registry.crt"
keytool -importcert -noprompt -alias registry -storetype PKCS12 -storepass changeit \
    -file "$t/registry.crt" -keystore "$t/registry-trust.p12"
echo "127.0.0.1 sdk-api.example" > "$t/hosts"

#!/bin/bash
# Builds the Android side of the app for Robolectric: unpacks each AAR in target/aar (copied
# there by maven-dependency-plugin), puts its classes on the class path, runs aapt over the app's
# resources and the AARs' resources to generate the R classes and the resources apk, and writes
# the test_config.properties that tells Robolectric where they are.
set -euo pipefail
ROOT="$(cd "$(dirname "$0")/.." && pwd)"
T="$ROOT/target"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
# R packages the code imports besides the manifest's own.
APP_PACKAGES="com.ixsarex.cootalk:ixsarex.com.circle:com.sytalor.libcoobill:com.ixsarex.callphone:com.ixsarex.xinweibar:io.github.rockerhieu.emojicon"

mkdir -p "$T/empty" "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools" "$T/aar-unpacked"
RES_ARGS=()
ASSETS=()
[ -d "$ROOT/src/main/assets" ] && ASSETS=(-A "$ROOT/src/main/assets")
PACKAGES="$APP_PACKAGES"
for aar in "$T"/aar/*.aar; do
    [ -e "$aar" ] || continue
    name="$(basename "$aar" .aar)"
    dir="$T/aar-unpacked/$name"
    if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
        rm -rf "$dir" && mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        if [ -f "$dir/classes.jar" ]; then
            unzip -q -o "$dir/classes.jar" -d "$T/classes" -x 'META-INF/*'
        fi
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        RES_ARGS+=(-S "$dir/res")
        pkg="$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
        PACKAGES="$PACKAGES:$pkg"
    fi
done

aapt package -f -m --auto-add-overlay \
    -M "$ROOT/src/main/AndroidManifest.xml" \
    -S "$ROOT/src/main/res" "${RES_ARGS[@]}" \
    ${ASSETS[@]+"${ASSETS[@]}"} \
    -I "$FRAMEWORK" \
    -J "$T/generated-sources/r" \
    -F "$T/resources.ap_" \
    --extra-packages "$PACKAGES"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/resources.ap_
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_merged_assets=$ROOT/src/main/assets
PROPS

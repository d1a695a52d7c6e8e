#!/usr/bin/env bash
# Usage: build-res.sh <target-dir> <framework-res.apk>
# Expects maven-dependency-plugin to have copied the app's AARs to <target>/aar/ and
# the test-only AARs to <target>/aar-test/.
set -euo pipefail
T=$1; FW=$2; B=$(cd "$T/.." && pwd)
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"
unpack() {  # unpack() <aar> <classes-dir>: explode the AAR, put its jars' classes in <classes-dir>
  d=${1%.aar}; rm -rf "$d"; unzip -qo "$1" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do  # support-v4 23.x also ships libs/internal_impl-*.jar
    if [ -f "$j" ]; then unzip -qo "$j" -d "$2"; fi
  done
  rm -rf "$2/META-INF"
}
res=(-S "$B/src/main/res"); pkgs=()                    # first -S wins: app before libraries
for a in "$T"/aar/*.aar; do
  unpack "$a" "$T/classes"; d=${a%.aar}
  if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
for a in "$T"/aar-test/*.aar; do [ -f "$a" ] && unpack "$a" "$T/test-classes"; done
assets=(); if [ -d "$B/src/main/assets" ]; then assets=(-A "$B/src/main/assets"); fi
aapt package -f -m --auto-add-overlay --extra-packages "$(IFS=:; echo "com.pspdfkit:${pkgs[*]}")" \
  -M "$B/src/main/AndroidManifest.xml" "${res[@]}" "${assets[@]}" \
  -I "$FW" -J "$T/generated-sources/r" -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<P
android_resource_apk=$T/resources.ap_
android_merged_manifest=$B/src/main/AndroidManifest.xml
P

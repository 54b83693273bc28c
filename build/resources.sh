#!/usr/bin/env bash
# Build step (run by pom.xml): unpacks the AARs Maven copied (their classes join the class path), packs src/main/res with their
# resources through Debian's aapt into R classes and the resource apk, and writes the
# test_config.properties that tells Robolectric where the manifest and that apk are.
# Usage: build/resources.sh <build directory>
set -e
cd "$(dirname "$0")/.."
out=$(realpath -m "${1:-target}")
mkdir -p "$out/classes" "$out/test-aar-classes" "$out/generated-sources/r" "$out/test-classes/com/android/tools"
res=(); packages=()
for f in "$out"/aar/*.aar; do
  name=$(basename "$f" .aar); d="$out/aar/$name"
  [ -d "$d" ] || { mkdir -p "$d" && unzip -qo "$f" -d "$d"; }
  dest="$out/classes"
  case "$name" in androidx.test.*) dest="$out/test-aar-classes";; esac
  [ -f "$d/classes.jar" ] && (cd "$dest" && unzip -qo "$d/classes.jar")
  [ "$dest" = "$out/test-aar-classes" ] && continue
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res+=(-S "$d/res")
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$p" ] && packages+=("$p")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$out/generated-sources/r" \
  -F "$out/resources.apk" --extra-packages "$(IFS=:; echo "${packages[*]}")"
# the app keeps its own Manifest.java
rm -f "$out/generated-sources/r/cn/lornelor/broadcast/Manifest.java"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.apk
android_merged_assets=$PWD/src/main/assets
android_custom_package=cn.lornelor.broadcast
PROPS

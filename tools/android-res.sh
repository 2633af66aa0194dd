#!/bin/bash
# Unpacks the AAR libraries Maven listed, puts their classes on the class path and compiles their
# res/ with the app's res/ into R classes and a resource apk (Debian's aapt, API 29 framework-res).
set -euo pipefail
T=$1; B=$2; PKG=$3
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/aar" "$T/aar-res" "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools"
STAMP="$T/aar/.list"
if ! cmp -s "$T/aars.txt" "$STAMP"; then
  rm -rf "$T/aar"/* "$T/aar-res"/*
  # a replaced AAR must leave no class behind (the app's classes are compiled again)
  rm -rf "$T/classes"/* "$T/maven-status"
  grep -o '/[^ ]*\.aar' "$T/aars.txt" | sort -u | while read -r f; do
    n=$(basename "$f" .aar)
    d="$T/aar/$n"; mkdir -p "$d"; unzip -qo "$f" -d "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -qo "$j" -d "$T/classes" || true
    done
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
      r="$T/aar-res/$n"; cp -r "$d/res" "$r"
      # forms that aapt v1 rejects
      find "$r" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g; s#(<attr name="android:[^"]*")\s+format="[^"]*"#\1#g; s#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' {} +
      find "$r" -name '*.xml' ! -path '*/values*' -exec sed -i 's#="@id/#="@+id/#g' {} +
      sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1 > "$r.pkg"
    fi
  done
  cp "$T/aars.txt" "$STAMP"
fi
ARGS=(); PKGS=()
for r in "$T"/aar-res/*/; do
  r=${r%/}; ARGS+=(-S "$r"); p=$(cat "$r.pkg"); [ -n "$p" ] && [ "$p" != "$PKG" ] && PKGS+=("$p")
done
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)
rm -rf "$T/generated-sources/r"; mkdir -p "$T/generated-sources/r"
aapt package -f -m --auto-add-overlay -M "$B/src/main/AndroidManifest.xml" -S "$B/src/main/res" "${ARGS[@]}" \
  -I "$FW" -J "$T/generated-sources/r" --extra-packages "$EXTRA" -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$PKG
P

#!/usr/bin/env bash
# Build step called by pom.xml. "main": unzips the runtime AARs, mends their res for Debian's aapt (v1),
# puts their classes into target/classes and makes the R classes and the resource apk with aapt.
# "test": puts the classes of the test-only AARs into target/test-classes.
set -euo pipefail
T=${TARGET:?}
BASE=$(cd "$(dirname "$0")/../.." && pwd)

unpack() { # $1 = folder of copied AARs, $2 = folder for their classes
  mkdir -p "$2"
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    d=${aar%.aar}
    if [ ! -d "$d" ]; then
      mkdir -p "$d" && unzip -q -o "$aar" -d "$d"
      if [ -d "$d/res" ]; then
        # aapt v1 rejects <id name=…/> in values, format= on android: attrs, and forward @id/ references
        find "$d/res" -path '*/values*' -name '*.xml' -exec perl -0pi -e \
          's/<id name="([^"]*)"\s*\/>/<item type="id" name="$1"\/>/g; s/(<attr\b[^>]*name="android:[^"]*"[^>]*?)\s+format="[^"]*"/$1/g; s/(<attr\b[^>]*?)\s+format="[^"]*"([^>]*name="android:[^"]*")/$1$2/g' {} +
        find "$d/res" -name '*.xml' ! -path '*/values*' -exec perl -pi -e 's/"\@id\//"\@+id\//g' {} +
      fi
    fi
    [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$2"
    for j in "$d"/libs/*.jar; do [ -e "$j" ] && unzip -q -o "$j" -d "$2"; done
  done
  return 0
}

case "$1" in
main)
  unpack "$T/aar/main" "$T/classes"
  res=(-S "$BASE/src/main/res") pkgs=()
  for d in "$T"/aar/main/*/; do
    [ -d "$d/res" ] && res+=(-S "$d/res")
    p=$(perl -ne 'print $1 if /package="([^"]+)"/' "$d/AndroidManifest.xml" 2>/dev/null || true)
    [ -n "$p" ] && pkgs+=("$p")
  done
  assets=()
  [ -d "$BASE/src/main/assets" ] && assets=(-A "$BASE/src/main/assets")
  rm -rf "$T/generated-sources/aapt" "$T/aapt/resources.ap_" && mkdir -p "$T/generated-sources/aapt" "$T/aapt"
  extra=$(IFS=:; echo "${pkgs[*]}")
  aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$BASE/src/main/AndroidManifest.xml" "${res[@]}" "${assets[@]}" \
    -I "${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}" \
    -J "$T/generated-sources/aapt" --extra-packages "$extra" \
    -F "$T/aapt/resources.ap_" 2>&1 | grep -v 'nothing matches overlay file' || true
  [ -f "$T/aapt/resources.ap_" ] || { echo "aapt failed" >&2; exit 1; }
  ;;
test)
  unpack "$T/aar/test" "$T/test-classes"
  ;;
esac

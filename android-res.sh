#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars (their classes into target/classes; test-only AARs'
# into target/test-classes) and makes R for the app and every AAR package with Debian's aapt in one run.
set -euo pipefail
cd "$(dirname "$0")"
res=(-S src/main/res)
packages=()
mkdir -p target/aar target/classes target/test-classes target/generated-sources/r
for aar in target/test-aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=target/aar/$name
  rm -rf "$dir" && unzip -q "$aar" -d "$dir"
  classes=target/test-classes
  if [ -f "target/aars/$name.aar" ]; then
    classes=target/classes
    if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
  fi
  if [ -f "$dir/classes.jar" ]; then unzip -q -o "$dir/classes.jar" -d "$classes"; fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -J target/generated-sources/r -F target/resources.ap_

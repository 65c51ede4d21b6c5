#!/usr/bin/env bash
# Run by Maven (generate-sources). Unpacks the AARs that copy-dependencies put in target/aar: classes.jar and
# libs/*.jar into target/classes (test-only AARs into target/test-classes); then aapt links src/main/res with
# each library's res/ into target/resources.ap_ and writes constant R classes to target/generated-sources/r.
set -euo pipefail
T=target; res=(); pkgs=()
mkdir -p $T/aar/x $T/classes $T/test-classes $T/generated-sources/r
for aar in $T/aar/all/*.aar; do
  n=$(basename "$aar" .aar); d=$T/aar/x/$n; out=$T/test-classes
  [ -e "$T/aar/main/$n.aar" ] && out=$T/classes
  if [ ! -d "$d" ] || [ "$aar" -nt "$d" ]; then
    rm -rf "$d"; unzip -qo "$aar" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$out"; done
    # aapt1 knows no aapt2-only <id name="x"/>
    [ -d "$d/res" ] && find "$d/res" -path '*/values*' -name '*.xml' \
      -exec sed -i 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' {} +
  fi
  if [ "$out" = $T/classes ] && [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
    res+=(-S "$d/res"); pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
done
# nothing changed since the last link: keep R and the resource APK (no recompile)
[ -f $T/resources.ap_ ] && [ -z "$(find src/main/AndroidManifest.xml src/main/res src/main/assets $T/aar/all \
  -newer $T/resources.ap_ 2>/dev/null | head -1)" ] && exit 0
extra=(); [ -d src/main/res ] && extra+=(-S src/main/res); [ -d src/main/assets ] && extra+=(-A src/main/assets)
rm -rf $T/generated-sources/r/*
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
  "${extra[@]}" "${res[@]}" --extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)" \
  -J $T/generated-sources/r -F $T/resources.ap_

#!/usr/bin/env bash
# Unpacks the library AARs, compiles the app's and the libraries' resources with Debian's aapt
# (R classes and target/resources.ap_), and writes the config Robolectric reads them through.
set -euo pipefail; shopt -s nullglob
T=target; A=$T/aars; X=$A/x; FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$X" $T/ids $T/generated-sources/r
mkdir -p "$X" $T/classes $T/test-classes/com/android/tools $T/ids/values $T/generated-sources/r
for scope in main test; do
  for f in "$A/$scope"/*.aar; do
    d="$X/$scope/$(basename "$f" .aar)"; mkdir -p "$d"; unzip -qo "$f" -d "$d"
    out=$T/classes; [ $scope = test ] && out=$T/test-classes
    for j in "$d"/classes.jar "$d"/libs/*.jar; do unzip -qo "$j" -d $out -x 'META-INF/*' || [ $? = 11 ]; done
  done
done
# aapt v1 cannot read three forms the libraries use: <id name=".."/>, format= on android: attrs
# inside declare-styleable, and forward @id references (all ids are declared in target/ids).
res=(); pkgs=()
for d in "$X"/main/*; do
  [ -d "$d/res" ] || continue
  find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#(<attr name="android:[^"]+")[[:space:]]+format="[^"]*"#\1#g' \
    -e 's#<attr format="[^"]*" (name="android:[^"]+")#<attr \1#g' {} +
  res+=(-S "$d/res"); pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
{ echo '<resources>'
  grep -rhoE '@\+id/[A-Za-z0-9_]+' "$X"/main/*/res/layout* "$X"/main/*/res/menu* "$X"/main/*/res/xml* \
      src/main/res/layout* src/main/res/menu* src/main/res/xml* 2>/dev/null \
    | sed 's#@+id/##' | sort -u | sed 's#.*#  <item type="id" name="&"/>#'
  echo '</resources>'; } > $T/ids/values/ids.xml
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  -I $FRAMEWORK -S src/main/res "${res[@]}" -S $T/ids \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J $T/generated-sources/r -F $T/resources.ap_
javac -nowarn --release 17 -d $T/classes $(find $T/generated-sources/r -name '*.java')
# kotlinc 1.7 rejects android-all's Kotlin 1.9 module files: give it a copy without them.
[ -f $T/android-all-kt.jar ] || { cp "$1" $T/android-all-kt.jar; zip -qd $T/android-all-kt.jar 'META-INF/*.kotlin_module' || true; }
cat > $T/test-classes/com/android/tools/test_config.properties <<CFG
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/$X/main/threetenabp-1.3.1/assets
android_custom_package=com.solvarex
CFG

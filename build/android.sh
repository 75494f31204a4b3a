#!/usr/bin/env bash
# The Android build steps Maven has no plugin for, each redone only when its inputs changed:
# unpack the library AARs; compile the app's and the libraries' resources with Debian's aapt (R
# classes and target/resources.ap_, which Robolectric reads); compile the Kotlin sources with
# kotlinc and the kotlin-android-extensions plugin; build native-lib with gcc.
# Arguments: android-all jar, Kotlin compile class path, kotlinc's own class path,
# kotlin-android-extensions jar, java.home.
set -euo pipefail; shopt -s nullglob
T=target; A=$T/aars; X=$A/x; FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
newer() { [ ! -e "$1" ] || [ -n "$(find "${@:2}" -newer "$1" -print -quit)" ]; }
mkdir -p $T/classes $T/test-classes/com/android/tools $T/native
if [ ! -e $X/.done ]; then
  rm -rf "$X"; mkdir -p "$X"
  for scope in main test; do
    for f in "$A/$scope"/*.aar; do
      d="$X/$scope/$(basename "$f" .aar)"; mkdir -p "$d"; unzip -qo "$f" -d "$d"
      out=$T/classes; [ $scope = test ] && out=$T/test-classes
      for j in "$d"/classes.jar "$d"/libs/*.jar; do unzip -qo "$j" -d $out -x 'META-INF/*' || [ $? = 11 ]; done
    done
  done
  # aapt v1 cannot read two forms the libraries use: <id name=".."/> and format= on android:
  # attrs inside declare-styleable.
  find "$X"/main/*/res -path '*/values*' -name '*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#(<attr name="android:[^"]+")[[:space:]]+format="[^"]*"#\1#g' \
    -e 's#<attr format="[^"]*" (name="android:[^"]+")#<attr \1#g' {} +
  touch $X/.done
fi
if newer $T/resources.ap_ src/main/res src/main/AndroidManifest.xml; then
  res=(); pkgs=()
  for d in "$X"/main/*; do
    [ -d "$d/res" ] || continue
    res+=(-S "$d/res"); pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  done
  # Forward @id references in library layouts: every @+id is also declared in target/ids.
  rm -rf $T/ids $T/generated-sources/r; mkdir -p $T/ids/values $T/generated-sources/r
  { echo '<resources>'
    grep -rhoE '@\+id/[A-Za-z0-9_]+' "$X"/main/*/res/layout* "$X"/main/*/res/menu* "$X"/main/*/res/xml* \
        src/main/res/layout* src/main/res/menu* src/main/res/xml* \
      | sed 's#@+id/##' | sort -u | sed 's#.*#  <item type="id" name="&"/>#'
    echo '</resources>'; } > $T/ids/values/ids.xml
  aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
    -I $FRAMEWORK -S src/main/res "${res[@]}" -S $T/ids -A "$X"/main/threetenabp-1.3.1/assets \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J $T/generated-sources/r -F $T/resources.ap_
  javac -nowarn --release 17 -d $T/classes $(find $T/generated-sources/r -name '*.java')
fi
cat > $T/test-classes/com/android/tools/test_config.properties <<CFG
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/$X/main/threetenabp-1.3.1/assets
android_custom_package=com.solvarex
CFG
if newer $T/kotlin-classes/.stamp src/main/java stubs/android src/main/res; then
  # kotlinc 1.7 rejects android-all's Kotlin 1.9 module files: it gets a copy without them.
  [ -f $T/android-all-kt.jar ] || { cp "$1" $T/android-all-kt.jar; zip -qd $T/android-all-kt.jar 'META-INF/*.kotlin_module'; }
  rm -rf $T/kotlin-classes
  java -Xmx2g -cp "$3" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler -no-stdlib -no-reflect -jvm-target 17 -nowarn \
    -Xnullability-annotations=@android.annotation:ignore \
    -classpath "$2:$T/android-all-kt.jar:$T/classes" -d $T/kotlin-classes \
    -Xplugin="$4" -P plugin:org.jetbrains.kotlin.android:package=com.solvarex \
    -P "plugin:org.jetbrains.kotlin.android:variant=main;$PWD/src/main/res" src/main/java stubs/android
  cp -r $T/kotlin-classes/. $T/classes/ && touch $T/kotlin-classes/.stamp
fi
if newer $T/native/libnative-lib.so src/main/cpp; then
  gcc -shared -fPIC -I"$5/include" -I"$5/include/linux" -o $T/native/libnative-lib.so src/main/cpp/native-lib.c
fi

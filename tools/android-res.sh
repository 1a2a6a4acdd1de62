#!/usr/bin/env bash
# Unpacks every AAR that Maven copied to target/aars, runs Debian's aapt over the app's resources and
# the AARs' ones (R for the app and every R package the code imports, and the resource APK), writes
# Robolectric's test_config.properties and the class-path strings that the pom hands to the compilers.
# Usage: android-res.sh <target dir> <app package> <other R packages, colon-separated>
set -euo pipefail
target=$1; app=$2; extra=$3
base=$(cd "$target/.." && pwd)
unpacked=$target/aar
rm -rf "$unpacked"
main_jars=(); test_jars=(); res_args=()
for scope in compile runtime provided test; do
  [ -d "$target/aars/$scope" ] || continue
  for aar in "$target/aars/$scope"/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$unpacked/$name
    [ -d "$dir" ] && continue
    mkdir -p "$dir" && (cd "$dir" && unzip -qo "$aar")
    jars=("$dir/classes.jar"); [ -d "$dir/libs" ] && jars+=("$dir"/libs/*.jar)
    for j in "${jars[@]}"; do
      [ -f "$j" ] || continue
      if [ "$scope" = test ]; then test_jars+=("$j"); else main_jars+=("$j"); fi
    done
    if [ "$scope" != test ]; then
      # aapt 1 refuses a format on a redeclared android: attribute inside a declare-styleable
      if [ -d "$dir/res/values" ]; then
        sed -i -E 's/(<attr name="android:[A-Za-z]+") format="[^"]*"/\1/g; s/(<attr) format="[^"]*" (name="android:[A-Za-z]+")/\1 \2/g' "$dir"/res/values/*.xml
      fi
      [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
      if [ -s "$dir/R.txt" ]; then
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
        [ -n "$pkg" ] && extra="$extra:$pkg"
      fi
    fi
  done
done
gen=$target/generated-sources/r
rm -rf "$gen"; mkdir -p "$gen"
assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$gen" -F "$target/resources.ap_" --extra-packages "$extra"
mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=$app
PROPS
join() { local IFS=$1; shift; echo "$*"; }
{
  echo "aar.main.jars=$(join : "${main_jars[@]}")"
  echo "aar.test.jars=$(join : "${test_jars[@]}")"
  echo "aar.all.jars=$(join , "${main_jars[@]}" "${test_jars[@]}")"
} > "$target/aar-classpath.properties"

#!/usr/bin/env bash
# Makes R (for the app, com.xm.plugin_browser and each AAR's package) and the resource APK that
# Robolectric loads, with Debian's aapt, from src/main/res plus the unpacked AARs' res/.
# First it unpacks each AAR that the build copied to TARGET/aar-files into TARGET/aars/NAME and
# puts the classes of its classes.jar (and libs/) into TARGET/classes, the compile class path.
# Usage: aapt.sh TARGET_DIR FRAMEWORK_RES_APK
set -euo pipefail
target=$(cd "$1" && pwd) framework=$2
classes=$(mkdir -p "$target/classes" && cd "$target/classes" && pwd)
for file in "$target"/aar-files/*.aar; do
  dir="$target/aars/$(basename "$file" .aar)"
  [ -d "$dir" ] && continue
  mkdir -p "$dir" && (cd "$dir" && jar xf "$file")
  # This aapt reads ids declared as <item type="id">, not as <id>.
  [ -d "$dir/res" ] && find "$dir/res" -name '*.xml' -path '*/values*' \
    -exec sed -i 's/<id name=\("[^"]*"\)\/>/<item type="id" name=\1\/>/g' {} +
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && (cd "$classes" && jar xf "$jar")
  done
done
# AARs that only the tests use (Robolectric's androidx.test): their classes go to TARGET/test-classes.
test_classes=$(mkdir -p "$target/test-classes" && cd "$target/test-classes" && pwd)
for file in "$target"/test-aar-files/*.aar; do
  [ -f "$file" ] && [ ! -f "$target/aar-files/$(basename "$file")" ] || continue
  dir="$target/test-aars/$(basename "$file" .aar)"
  [ -d "$dir" ] && continue
  mkdir -p "$dir" && (cd "$dir" && jar xf "$file")
  [ -f "$dir/classes.jar" ] && (cd "$test_classes" && jar xf "$dir/classes.jar")
done
res_args=(-S src/main/res) packages=(com.xm.plugin_browser)
for aar in "$target"/aars/*/; do
  # ConstraintLayout's resources redefine android: attributes that this aapt rejects; no layout
  # here uses them.
  [ -d "$aar/res" ] && [ "$(basename "$aar")" != constraintlayout ] && res_args+=(-S "$aar/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)
  [ -n "$pkg" ] && packages+=("$pkg")
done
extra=$(IFS=:; echo "${packages[*]}")
mkdir -p "$target/src" "$target/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -A src/main/assets "${res_args[@]}" -I "$framework" \
  --extra-packages "$extra" -J "$target/src" -F "$target/resources.ap_"
root=$(cd "$target/.." && pwd)
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_assets=$root/src/main/assets
android_resource_apk=$(cd "$target" && pwd)/resources.ap_
android_custom_package=com.mingzhisoft.browser
PROPS

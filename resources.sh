#!/usr/bin/env bash
# Unpacks the AARs that Maven copied, makes R and the resource apk with aapt, and writes the
# test_config.properties through which Robolectric finds them. Called by the build (pom.xml).
set -e
target=$1; classes=$2; test_classes=$3
res=(); pkgs=()
cd "$target/aars"
for aar in *.aar; do
  d=${aar%.aar}; rm -rf "$d"; mkdir "$d"; (cd "$d" && unzip -qo "../$aar")
  case $aar in androidx.test*) out=$test_classes ;; *) out=$classes ;; esac
  mkdir -p "$out"; [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$out" -x 'META-INF/*'
  [ -d "$d/res" ] && res+=(-S "$target/aars/$d/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
cd - > /dev/null
mkdir -p "$target/generated-sources/r" "$test_classes/com/android/tools"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$target/generated-sources/r" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$target/resources.ap_"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.obtatra.advanced_tool\n' \
  "$PWD/src/main/AndroidManifest.xml" "$target/resources.ap_" > "$test_classes/com/android/tools/test_config.properties"

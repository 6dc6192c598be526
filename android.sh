#!/bin/bash
# Run by Maven in generate-sources: unpacks the support library's AARs (copied to target/aar by
# maven-dependency-plugin) into the class paths, compiles the app's and the AARs' resources into R
# and target/resources.ap_ with Debian's aapt, and points Robolectric at them.
set -e
cd "$(dirname "$0")"
T=$PWD/target
rm -rf "$T/aars"
mkdir -p "$T/classes" "$T/test-libs" "$T/test-classes/com/android/tools" "$T/generated-sources/r"
res=()
packages=()
for aar in "$T"/aar/*.aar "$T"/aar-test/*.aar; do
  dir=$T/aars/$(basename "$(dirname "$aar")")/$(basename "$aar" .aar)
  mkdir -p "$dir"
  unzip -qo "$aar" -d "$dir"
  case $aar in
    */aar-test/*) out=$T/test-libs ;;
    *) out=$T/classes
       [ -d "$dir/res" ] && res+=(-S "$dir/res")
       packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)") ;;
  esac
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$out"
done
aapt package -f -m --auto-add-overlay -J "$T/generated-sources/r" -M src/main/AndroidManifest.xml \
  -S src/main/res "${res[@]}" --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -I /usr/share/android-framework-res/framework-res.apk -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_resources=$PWD/src/main/res
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$T/resources.ap_
EOF

#!/bin/sh
# Unpacks the AARs Maven copied to target/aar-files, makes the R classes and target/resources.ap_
# with Debian's aapt, and writes the config through which Robolectric finds the resources.
set -e
top=$(pwd)
t=$top/target
rm -rf "$t/aar"
mkdir -p "$t/aar" "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"
res=""
pkgs=""
for f in "$t"/aar-files/*.aar; do
    n=$(basename "$f" .aar)
    d=$t/aar/$n
    mkdir -p "$d"
    unzip -qo "$f" -d "$d"
    case $n in
        androidx.test*) out=$t/test-classes; continue_res=no ;;
        *) out=$t/classes; continue_res=yes ;;
    esac
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$j" ] && (cd "$out" && unzip -qo "$j")
    done
    [ $continue_res = yes ] || continue
    if [ -s "$d/R.txt" ]; then
        p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
        pkgs="$pkgs:$p"
    fi
    case $n in
        androidx.core.core-*) ;;
        *) [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res="$res -S $d/res" ;;
    esac
done
aapt package -f -m --auto-add-overlay -J "$t/generated-sources/r" \
    -M src/main/AndroidManifest.xml -S src/main/res $res \
    --extra-packages "${pkgs#:}" \
    -I /usr/share/android-framework-res/framework-res.apk -F "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<END
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_merged_resources=$top/src/main/res
android_merged_assets=$top/src/main/assets
android_resource_apk=$t/resources.ap_
android_custom_package=com.belviren.drink
END

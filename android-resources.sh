#!/usr/bin/env bash
# Puts the classes of each AAR on the class path and builds R and the resource APK with Debian's aapt.
# Called by Maven (generate-sources) with the build directory as its argument.
set -euo pipefail
target=$1
package=calsadex.hdvideo.allvideodownload.videodownloader
mkdir -p "$target/aar" "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"

res_dirs=(-S src/main/res)
packages=()
for aar in "$target"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$target/aar/$name"
    [ -d "$dir" ] || unzip -q -o "$aar" -d "$dir"
    # The test-only AARs that Robolectric brings go beside the tests, the rest beside the app.
    case "$name" in androidx.test*) classes="$target/test-classes" ;; *) classes="$target/classes" ;; esac
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$classes"; fi
    done
    if [ -d "$dir/res" ] && [ "$classes" = "$target/classes" ]; then
        res_dirs+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml "${res_dirs[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$extra" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$target/resources.ap_
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_custom_package=$package
EOF

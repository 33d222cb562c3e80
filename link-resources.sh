#!/usr/bin/env bash
# Build step run by Maven (exec-maven-plugin) after the AARs are copied to target/aar:
# unpacks them, puts each AAR's classes into target/classes, links the app's and the libraries' resources
# with Debian's aapt into R sources and a resource package, and points Robolectric at them.
set -euo pipefail
aars=$1 target=$2
framework=/usr/share/android-framework-res/framework-res.apk
gen=$target/generated-sources/r
mkdir -p "$target/classes" "$gen" "$target/test-classes/com/android/tools"
res_args=() packages=()
for aar in "$aars"/*.aar; do
    dir=${aar%.aar}/
    rm -rf "$dir" && unzip -q "$aar" -d "$dir"
    for jar in "$dir"classes.jar "$dir"libs/*.jar; do
        [ -f "$jar" ] && unzip -o -q "$jar" -d "$target/classes"
    done
    if [ -d "${dir}res" ]; then
        # aapt v1 does not know aapt2's <id name=...> tag.
        find "${dir}res" -path '*values*' -name '*.xml' -exec \
            sed -i -e 's/<id name=/<item type="id" name=/g' -e 's#</id>#</item>#g' {} +
        res_args+=(-S "${dir}res")
    fi
    packages+=("$(grep -o 'package="[^"]*"' "${dir}AndroidManifest.xml" | cut -d'"' -f2)")
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay --extra-packages "$extra" \
    -M "$PWD/src/main/AndroidManifest.xml" -S "$PWD/src/main/res" "${res_args[@]}" \
    -I "$framework" -J "$gen" -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.ixrarix.spinsandcoinsdaily.freespinlinks
PROPS

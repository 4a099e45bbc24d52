#!/usr/bin/env bash
# Build step run by Maven in generate-sources: unpacks the AAR dependencies that Maven lists
# (classes into target/classes or target/test-classes, resources for aapt), links the app's and
# the libraries' resources with Debian's aapt into target/resources.ap_ and R sources, and writes
# the properties through which Robolectric finds the manifest and the resources.
set -euo pipefail
FRAMEWORK_RES="$1"
cd "$(dirname "$0")/.."
T=target
mkdir -p "$T/aar" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"

unpack() { # $1: file with ':'-joined AAR paths, $2: folder that gets the classes
  local aar name dir
  tr ':' '\n' < "$1" | while read -r aar || [ -n "$aar" ]; do
    [ -n "$aar" ] || continue
    name=$(basename "$aar" .aar)
    dir="$T/aar/$name"
    if [ ! -d "$dir" ]; then
      mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    fi
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qqo "$jar" -d "$2"
    done
    echo "$dir"
  done
}

main_dirs=$(unpack "$T/aars-main.txt" "$T/classes")
test_only=$(comm -13 <(tr ':' '\n' < "$T/aars-main.txt" | sort) <(tr ':' '\n' < "$T/aars-test.txt" | sort) | paste -sd: -)
echo "$test_only" > "$T/aars-test-only.txt"
unpack "$T/aars-test-only.txt" "$T/test-classes" > /dev/null

res_args=()
packages=()
for dir in $main_dirs; do
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages+=("$pkg")
done

aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -I "$FRAMEWORK_RES" \
  -S src/main/res "${res_args[@]}" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"

mkdir -p "$T/native"
JDK=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
for lib in c++_shared srt rist srtsender; do
  gcc -shared -fPIC -I"$JDK/include" -I"$JDK/include/linux" -o "$T/native/lib$lib.so" stubs/srtsender/srtsender.c
done

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=media.hiway.snaitechtv
PROPS

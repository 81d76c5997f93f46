#!/usr/bin/env bash
# Maven puts no AAR on a class path, so this unpacks the AARs that maven-dependency-plugin copied:
#   main: classes into target/classes, then one aapt run makes R for the app and every AAR package
#         (target/generated-sources/r) and the resource apk Robolectric reads (target/resources.ap_);
#   test: the classes of the test AARs into target/test-classes.
set -euo pipefail
mode=$1
t=target

unpack() { # $1 = aar, $2 = folder to unpack into, $3 = classes folder
    rm -rf "$2"; mkdir -p "$2" "$3"
    unzip -qo "$1" -d "$2"
    if [ -f "$2/classes.jar" ]; then unzip -qo "$2/classes.jar" -d "$3"; fi
    for jar in "$2"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qo "$jar" -d "$3"; fi
    done
}

if [ "$mode" = test ]; then
    for aar in "$t"/aars/test/*.aar; do
        [ -f "$aar" ] && unpack "$aar" "$t/aar-test/$(basename "$aar" .aar)" "$t/test-classes"
    done
    exit 0
fi

res=(-S src/main/res)
packages=()
for aar in "$t"/aars/main/*.aar; do
    dir="$t/aar/$(basename "$aar" .aar)"
    unpack "$aar" "$dir" "$t/classes"
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res+=(-S "$dir/res"); fi
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)

rm -rf "$t/generated-sources/r"; mkdir -p "$t/generated-sources/r"
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$t/generated-sources/r" --extra-packages "$extra" -F "$t/resources.ap_"

#!/usr/bin/env bash
# Run by the build (generate-sources): unpacks the AARs that Maven copied into target/aar, puts their
# classes into target/classes, and runs aapt over the app's res and theirs, writing R.java for the app
# and every AAR package into target/generated-sources/r, and the resource table into target/app.ap_.
set -e
cd "$(dirname "$0")/.."
t=target
rm -rf "$t/aar-x" "$t/generated-sources/r"
mkdir -p "$t/aar-x" "$t/classes" "$t/generated-sources/r"
res=() pkgs=""
for aar in "$t"/aar/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$t/aar-x/$name"
    mkdir -p "$dir"
    (cd "$dir" && jar xf "../../aar/$name.aar")
    if [ -f "$dir/classes.jar" ]; then (cd "$t/classes" && jar xf "../aar-x/$name/classes.jar"); fi
    if [ -d "$dir/res" ] && [ -n "$(ls "$dir/res")" ]; then res+=(-S "$dir/res"); fi
    pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    pkgs="$pkgs:$pkg"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" \
    --extra-packages "${pkgs#:}" -F "$t/app.ap_"

#!/usr/bin/env bash
# Unzips each AAR that maven-dependency-plugin copied, puts its classes on the class path, and runs
# Debian's aapt once on the app's and every AAR's res/, writing R.java for the app and each library
# package and the resource apk that Robolectric loads.
# Usage: aapt.sh AAR_DIR CLASSES_DIR R_DIR FRAMEWORK_RES_APK APK
set -e
aars=$1 classes=$2 rdir=$3 framework=$4 apk=$5
res=() pkgs=()
for a in "$aars"/*/*.aar; do
    d=${a%.aar}
    rm -rf "$d"; unzip -qo "$a" -d "$d"
    unzip -qo "$d/classes.jar" -x 'META-INF/*' -d "$classes"
    if [ -d "$d/res" ]; then
        # Debian's aapt rejects the <id name="…"/> tag: write it as an id item.
        [ -f "$d/res/values/values.xml" ] && sed -i 's/<id name=/<item type="id" name=/g' "$d/res/values/values.xml"
        res+=(-S "$d/res")
    fi
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")")
done
mkdir -p "$rdir"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I "$framework" -J "$rdir" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$apk"

#!/usr/bin/env bash
# Run by Maven (antrun, generate-sources): unpacks the AARs that maven-dependency-plugin copied,
# puts their classes on the class paths and makes R and the resource apk with aapt.
set -euo pipefail
t=target
mkdir -p $t/classes $t/test-classes $t/generated-sources/r $t/aapt

# unpack <main|test> <classes folder>
unpack() {
    for a in $t/aar/$1/*.aar; do
        d=${a%.aar}
        mkdir -p "$d"
        unzip -qo "$a" -d "$d"
        for j in "$d"/classes.jar "$d"/libs/*.jar; do
            if [ -f "$j" ]; then unzip -qo "$j" -d "$2" -x 'META-INF/*'; fi
        done
    done
}
unpack main $t/classes
unpack test $t/test-classes

res=() pkgs=()
for d in $t/aar/main/*/; do
    if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$1" -S src/main/res "${res[@]}" \
    --extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)" \
    -J $t/generated-sources/r -F $t/aapt/resources.ap_

#!/usr/bin/env bash
# Unpacks the AAR dependencies that Maven copied to target/aar (classes into target/classes; the
# test-scope ones into target/aar-test-classes, which the tests get on their class path;
# resources into one folder each) and makes R and target/resources.ap_ with Debian's aapt.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p "$T/classes" "$T/aar-test-classes" "$T/generated-sources/r"
unpack() { # folder of .aar files, classes destination
  for a in "$1"/*.aar; do
    if [ "$1" != "$T/aar" ] && [ -f "$T/aar/$(basename "$a")" ]; then continue; fi
    d="${a%.aar}"
    rm -rf "$d"; mkdir -p "$d"; unzip -qo "$a" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -qo "$j" -d "$2"; fi
    done
  done
}
unpack "$T/aar" "$T/classes"
unpack "$T/aar-test" "$T/aar-test-classes"
res=""
for lib in design appcompat-v7 recyclerview-v7 transition support-compat support-media-compat; do
  res="$res -S $T/aar/$lib/res"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk -J "$T/generated-sources/r" -F "$T/resources.ap_" \
  --extra-packages android.support.v7.appcompat:android.support.design:android.support.v7.recyclerview:android.support.transition:android.support.compat:android.support.mediacompat

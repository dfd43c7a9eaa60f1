#!/bin/bash
# Run by exec-maven-plugin in generate-sources, after maven-dependency-plugin copied the aar/apklib
# dependencies to target/aar/{compile,test}/. Unpacks each into target/unpacked/, unzips its classes.jar
# into target/classes (test scope: target/test-classes), copies apklib sources and lets aapt (aapt1) build
# target/resources.ap_ plus R.java for the app and for every library package into target/generated-sources/android.
set -euo pipefail
cd "$(dirname "$0")"; T=$PWD/target; G=$T/generated-sources/android
rm -rf "$T/unpacked" "$G"; mkdir -p "$T/classes" "$T/test-classes" "$G"
res=(-S src/main/res); pkgs=()
x() { mkdir -p "$2"; if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"; else (cd "$2" && jar xf "$1"); fi; }
for f in "$T"/aar/*/*; do
  d=$T/unpacked/$(basename "$f"); x "$f" "$d"
  [[ $f == */test/* ]] && out=$T/test-classes || out=$T/classes
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && x "$j" "$out"; done
  [[ $f == */test/* ]] && continue
  [ -d "$d/src" ] && cp -r "$d/src/." "$G/"
  [ -d "$d/res" ] && res+=(-S "$d/res")
  pkgs+=("$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
rm -rf "$G"/com/handmark/pulltorefresh/library/{extras,PullToRefreshWebView*.java}  # removed WebView APIs
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$G" -F "$T/resources.ap_" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"

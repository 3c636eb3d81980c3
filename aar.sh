#!/bin/bash
# Unpacks the AARs that maven-dependency-plugin copied, runs aapt for R and the linked resources.
set -e
T=target; rm -rf $T/aar $T/r; mkdir -p $T/aar $T/r $T/classes $T/test-classes
RES=(); PKGS=()
for f in $T/dependency/*/*.aar; do
  d=$T/aar/$(basename "$f" .aar); unzip -qo "$f" -d "$d"
  [[ $f == */test/* ]] && out=$T/test-classes || out=$T/classes
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$d/c"; done
  [ -d "$d/c" ] && cp -r "$d/c/." $out
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [[ $(basename "$f") != androidx.* && -d "$d/res" ]] && RES+=(-S "$d/res")
  grep -rqF "${p//.//}/R\$" "$d/c" 2>/dev/null && PKGS+=("$p")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${RES[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$(IFS=:; echo "${PKGS[*]}")" -J $T/r -F $T/resources.ap_
javac -nowarn -d $T/classes $(find $T/r -name R.java)

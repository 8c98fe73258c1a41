#!/bin/sh
# Unzips each AAR (classes into target/classes), then aapt builds target/ptt.ap_ and the R classes.
set -e
T=target; mkdir -p $T/aar $T/r $T/classes
RES=""; PKGS=""
for a in "$@"; do
  d=$T/aar/$(basename "$a" .aar); rm -rf "$d"; unzip -qo "$a" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/classes -x 'META-INF/*'
  [ -d "$d/res" ] && RES="$RES -S $d/res"
  if [ -s "$d/R.txt" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml"); PKGS="$PKGS${PKGS:+:}$p"
  fi
done
aapt p -f -m --non-constant-id --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $RES \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/r --extra-packages "$PKGS" -F $T/ptt.ap_
javac -nowarn -d $T/classes $(find $T/r -name R.java)

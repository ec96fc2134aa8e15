#!/bin/bash
# Unpacks the library AARs (classes into target/classes, res/ for aapt) and makes R with aapt.
# Called by Maven in generate-sources; $1 is Debian's framework-res.apk.
set -e
T=target
mkdir -p $T/classes $T/generated-sources/r
pkgs=""; res=""
for aar in $T/aars/*.aar; do
  name=$(basename "$aar" .aar); dir=$T/aar/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d $T/classes
    if [ -d "$dir/res" ]; then
      grep -rlE '<id name=|android:lStar' "$dir/res" | xargs -r sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g; /android:lStar/d'
    fi
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res="$res -S $dir/res"
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    pkgs="$pkgs:$pkg"
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res -I "$1" \
  -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages "${pkgs#:}"

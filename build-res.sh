#!/bin/bash
# Links the app's and the libraries' resources with aapt2, makes the libraries' R classes,
# and puts the libraries' classes on the class path (target/classes).
# The committed R.java stays the app's R: its ids are handed to aapt2 as stable ids.
set -e
T=target
rm -rf $T/generated-sources/r $T/aar $T/flat; mkdir -p $T/generated-sources/r $T/classes $T/flat
libs=(); pkgs=()
for a in $T/aars/*.aar; do
  n=$(basename "$a" .aar); d=$T/aar/$n; mkdir -p "$d"; unzip -qo "$a" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/classes -x 'META-INF/*'
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $T/classes -x 'META-INF/*'; done
  if [ -d "$d/res" ]; then
    rm -rf "$d"/res/*-v3[0-9]*   # API 30+ resources: the framework aapt2 links against is API 29
    # android:lStar is API 31: keep the R field androidx.core reads (ColorStateListItem_android_lStar)
    sed -i 's|<attr name="android:lStar"/>|<attr format="float" name="android_lStar"/>|' "$d"/res/values/values.xml 2>/dev/null || true
    aapt2 compile --dir "$d/res" -o $T/flat/$n.zip
    libs+=(-R $T/flat/$n.zip)
    pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1))
  fi
done
# Stable ids from the committed R.java: "com.obvovik.app:type/name = 0x7f..." (style names take dots).
awk '/public static final class/ {t=$5} /public static int/ {n=$4; v=$6; sub(/;/,"",v);
  if (t=="style") gsub(/_/,".",n); printf "com.obvovik.app:%s/%s = 0x%08x\n", t, n, v}' \
  src/main/java/com/obvovik/app/R.java > $T/stable-ids.txt
aapt2 compile --dir src/main/res -o $T/flat/app.zip
aapt2 link -o $T/app.apk --manifest src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
  --auto-add-overlay "${libs[@]}" $T/flat/app.zip --java $T/generated-sources/r --stable-ids $T/stable-ids.txt \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
rm -f $T/generated-sources/r/com/obvovik/app/R.java

#!/usr/bin/env bash
# Before Maven: fetches the served Android libraries named in build/deps.txt, puts their classes in
# one jar (target/deps/libs.jar, on the class path by pom.xml), and links src/main/res with their
# resources through Debian's aapt into the R classes and the resource APK that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
root=$PWD
deps=$root/target/deps
out=${1:-$root/target}   # where the R classes, resource APK and test config go
mkdir -p "$deps"

if [ ! -f "$deps/libs.jar" ] || [ build/deps.txt -nt "$deps/libs.jar" ]; then
  rm -rf "$deps" && mkdir -p "$deps/libs" "$deps/classes" "$deps/res" && touch "$deps/classes-only.txt"
  {
    echo '<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion>'
    echo '<groupId>deps</groupId><artifactId>deps</artifactId><version>1</version><packaging>pom</packaging><dependencies>'
    grep -v '^#' build/deps.txt | while IFS=: read -r g a v t only; do
      [ "$only" = classes ] && echo "$g.$a-$v" >> "$deps/classes-only.txt"
      echo "<dependency><groupId>$g</groupId><artifactId>$a</artifactId><version>$v</version><type>$t</type>"
      echo "<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>"
    done
    echo '</dependencies></project>'
  } > "$deps/pom.xml"
  mvn -B -q -f "$deps/pom.xml" dependency:copy-dependencies -DoutputDirectory="$deps/libs" -Dmdep.prependGroupId=true
  for f in "$deps"/libs/*; do
    case "$f" in
      *.jar) unzip -qo "$f" -d "$deps/classes" ;;
      *.aar)
        name=$(basename "$f" .aar); tmp=$deps/aar/$name; mkdir -p "$tmp"
        unzip -qo "$f" -d "$tmp"
        for j in "$tmp"/classes.jar "$tmp"/libs/*.jar; do
          if [ -f "$j" ]; then unzip -qo "$j" -d "$deps/classes"; fi
        done
        if [ -d "$tmp/res" ] && [ -n "$(ls "$tmp/res")" ] && ! grep -qx "$name" "$deps/classes-only.txt"; then
          cp -r "$tmp/res" "$deps/res/$name"
          python3 build/fixres.py "$deps/res/$name"
          sed -n 's/.*package="\([^"]*\)".*/\1/p' "$tmp/AndroidManifest.xml" | head -1 > "$deps/res/$name.package"
        fi ;;
    esac
  done
  rm -rf "$deps"/classes/META-INF/versions "$deps"/classes/module-info.class "$deps"/classes/META-INF/*.{SF,RSA,DSA}
  (cd "$deps/classes" && jar cf "$deps/libs.jar" .)
  rm -rf "$deps/classes"
fi

# R classes for the app, for every R package the code imports, and for every library with resources.
gen=$out/generated-sources/r
rm -rf "$gen" && mkdir -p "$gen" "$out/test-config/com/android/tools"
pkgs="com.talralio.mediapro:com.alribex.library:com.alribex.library.ksymedia:com.alribex.library.ksyplayer:com.ksyun.libksylive:com.talralio.guilin.enjoy.base:com.talralio.library"
res=(-S src/main/res)
for d in "$deps"/res/*/; do
  res+=(-S "$d"); pkgs="$pkgs:$(cat "${d%/}.package")"
done
mkdir -p src/main/assets
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -J "$gen" --extra-packages "$pkgs" \
  -F "$out/resources.ap_"
python3 build/fixr.py "$gen"
cat > "$out/test-config/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_resources=$root/src/main/res
android_merged_assets=$root/src/main/assets
android_resource_apk=$out/resources.ap_
android_custom_package=com.talralio.guilin.enjoy
PROPS

#!/usr/bin/env bash
# Makes R (the app's and the support libraries'), the resources apk that Robolectric reads and its
# test_config.properties, from src/main/AndroidManifest.xml, src/main/res and src/main/assets.
# Each name of the committed src/main/java/com/renletra/main/R.java that src/main/res defines keeps
# its committed value, through a public.xml made here from that file.
# $1 = ${project.basedir}  $2 = ${project.build.directory}  $3 = app package
set -euo pipefail
base=$1 build=$2 pkg=$3
framework=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$framework" ] || { echo "$framework missing: apt-get install -y android-framework-res" >&2; exit 1; }
x() { if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"; else (cd "$2" && jar xf "$1"); fi; }
# each AAR into its own folder; classes.jar + libs/*.jar into the classes folder; a stamp skips unchanged AARs
unpack() {  # $1 = folder of *.aar  $2 = classes output folder
  local aar d j stamp
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    d="${aar%.aar}"; stamp="$2/META-INF/aar-unpacked/$(basename "$d")"
    if [ ! -f "$stamp" ] || [ "$aar" -nt "$stamp" ]; then
      rm -rf "$d"; mkdir -p "$d" "$(dirname "$stamp")"; x "$aar" "$d"
      for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && x "$j" "$2"; done
      rm -f "$2/META-INF/MANIFEST.MF"; touch "$stamp"
    fi
  done
}
unpack "$build/aar/main" "$build/classes"
unpack "$build/aar/test" "$build/test-classes"
res_args=(-S "$base/src/main/res"); pkgs=()      # app res first = highest priority
for d in "$build"/aar/main/*/; do
  [ -d "${d}res" ] && res_args+=(-S "${d}res")
  if [ -s "${d}R.txt" ]; then                      # non-empty R.txt: the AAR's code uses its own R class
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "${d}AndroidManifest.xml" | head -1)
    [ -n "$p" ] && [ "$p" != "$pkg" ] && pkgs+=("$p")
  fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
asset_args=(); [ -d "$base/src/main/assets" ] && asset_args=(-A "$base/src/main/assets")
link() {  # $1 = R.java output folder, then extra aapt arguments
  local out=$1; shift
  aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" "$@" \
    -I "$framework" --extra-packages "$extra" -J "$out"
}
# names and values of the committed R.java, as "type name 0xvalue" (styleables aside)
committed="$base/src/main/java/${pkg//.//}/R.java"
list_r() { awk '/public static final class /{t=$5} /public static final int [A-Za-z_0-9]+ *=/{
    sub(/.*int /,""); sub(/;.*/,""); split($0,a,"="); gsub(/ /,"",a[1]); gsub(/ /,"",a[2]);
    if (t!="styleable") print t, a[1], a[2] }' "$1"; }
pins="$build/res-pins"; rm -rf "$pins"; mkdir -p "$pins/values"
if [ -f "$committed" ]; then
  first="$build/aapt-first"; rm -rf "$first"; mkdir -p "$first"
  link "$first"                                    # a first pass without pins tells what res defines
  list_r "$first/${pkg//.//}/R.java" | awk '{print $1" "$2}' | sort -u > "$first/defined"
  { echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
    list_r "$committed" | awk 'NR==FNR {d[$0]=1; next} ($1" "$2) in d {
        printf "  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n", $1, $2, $3
        if ($1 == "id") printf "  <item type=\"id\" name=\"%s\"/>\n", $2 }' "$first/defined" -
    echo '</resources>'; } > "$pins/values/public.xml"
fi
gen="$build/generated-sources/aapt"; rm -rf "$gen"; mkdir -p "$gen"
res_args=(-S "$base/src/main/res" -S "$pins" "${res_args[@]:2}")
link "$gen" "${asset_args[@]}" -F "$build/resources.ap_"
cfg="$build/test-classes/com/android/tools"; mkdir -p "$cfg"
cat > "$cfg/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$build/resources.ap_
android_custom_package=$pkg
PROPS

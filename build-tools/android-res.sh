#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, phase generate-sources) after dependency:copy-dependencies
# has copied every AAR to <aar-dir>/main/... and <aar-dir>/test/... (repository layout).
#  1. unpack each AAR next to itself (classes.jar, libs/*.jar, res/, AndroidManifest.xml)
#  2. unzip its classes into target/classes (AARs under test/ into target/test-classes)
#  3. one run of Debian's aapt (v1): R.java for the app package and for every AAR's package
#     (--extra-packages), and the resources .ap_ that Robolectric loads (binary resources).
# Usage: android-res.sh <basedir> <aar-dir> <classes-dir> <test-classes-dir> <r-java-dir> <out.ap_>
set -euo pipefail
basedir=$1 aardir=$2 classes=$3 testclasses=$4 gendir=$5 apk=$6
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
for tool in aapt unzip; do
  command -v "$tool" >/dev/null || { echo "$tool not found: apt-get install aapt android-framework-res unzip" >&2; exit 1; }
done
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK not found: apt-get install android-framework-res" >&2; exit 1; }

mkdir -p "$classes" "$testclasses"
res=(-S "$basedir/src/main/res")   # the app's res first: an earlier -S wins over a later one
pkgs=()
while IFS= read -r aar; do
  d=${aar%.aar}
  rm -rf "$d"; mkdir -p "$d"
  unzip -q -o "$aar" -d "$d"
  case $aar in "$aardir"/test/*) out=$testclasses ;; *) out=$classes ;; esac
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$out"; fi
  done
  if [ "$out" = "$classes" ]; then
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res+=(-S "$d/res"); fi
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    if [ -n "$p" ]; then pkgs+=("$p"); fi
  fi
done < <(find "$aardir" -name '*.aar' | sort)
# the first commit was split into library modules: each of their packages reads its own R
pkgs+=(unnamed com.dalmerel.android.common com.dalmerel.dlna com.dalmerel.genie.common com.dalmerel.genie.melvavo
  com.dalmerel.genie.mymedia com.dalmerel.genie.product com.dalmerel.genie.turbo com.dalmerel.genie.googlecast
  com.dalmerel.genie.guestaccess com.dalmerel.genie.qrcode com.dalmerel.genie.reboot com.dalmerel.genie.trafficMeter
  com.dalmerel.media.abs com.dalmerel.wifianalytics com.talvorix.ui)
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
if [ -d "$basedir/src/main/assets" ]; then res+=(-A "$basedir/src/main/assets"); fi

rm -rf "$gendir"; mkdir -p "$gendir" "$(dirname "$apk")"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$basedir/src/main/AndroidManifest.xml" -I "$FRAMEWORK" \
  "${res[@]}" -J "$gendir" --extra-packages "$extra" -F "$apk"

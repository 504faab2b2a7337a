#!/usr/bin/env bash
# Unpacks the AARs and apklibs that Maven copied to target/android-libs, puts their classes on the
# class paths (target/classes; the androidx.test AARs in target/test-classes) and makes R (the app's
# and each library package's) and the binary resources (target/resources.ap_) with Debian's aapt.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/test-classes $T/generated-sources/r
for lib in $(find $T/android-libs -name '*.aar' -o -name '*.apklib'); do
  dir=$T/unpacked/${lib#$T/android-libs/}
  dir=${dir%/*}
  [ "$dir/AndroidManifest.xml" -nt "$lib" ] || { mkdir -p "$dir"; unzip -qo "$lib" -d "$dir"; }
done
res_args=()
packages=()
for manifest in $(find $T/unpacked -name AndroidManifest.xml | sort); do
  dir=$(dirname "$manifest")
  case "$dir" in
    */androidx/test/*) out=$T/test-classes ;;
    *) out=$T/classes ;;
  esac
  # an apklib's libs/ holds an old support-v4 that would hide the support library 28
  [ -d "$dir/src" ] && libs= || libs=$(ls "$dir"/libs/*.jar 2>/dev/null || true)
  for jar in "$dir"/classes.jar $libs; do
    [ -f "$jar" ] && unzip -qo "$jar" -d $out
  done
  [ "$out" = "$T/classes" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -1)
  packages+=("$pkg")
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I $FRAMEWORK -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages "$extra"
# viewpagerindicator's private IcsLinearLayout.hasDividerBeforeChildAt clashes at compile time with the
# framework's hidden method of that name in android-all; it gets a name of its own.
sed -i 's/hasDividerBeforeChildAt/hasIcsDividerBeforeChildAt/g' \
  $T/unpacked/com/viewpagerindicator/library/2.4.1/src/com/viewpagerindicator/IcsLinearLayout.java

#!/usr/bin/env bash
# Unpacks the support-library aars onto the classpath and compiles the resources with aapt:
# R.java under target/generated-sources/r, and the resources apk that Robolectric reads.
set -euo pipefail
target="$1"
root="$(cd "$(dirname "$0")/.." && pwd)"
aars="$target/aars"
unpacked="$target/aar-unpacked"
mkdir -p "$unpacked" "$target/classes" "$target/generated-sources/r"
res_args=(-S "$root/src/main/res")
for aar in "$aars"/*.aar; do
  [ -e "$aar" ] || continue
  name="$(basename "$aar" .aar)"
  dir="$unpacked/$name"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then
      unzip -qq -o "$dir/classes.jar" -d "$target/classes" -x "META-INF/*" 2>/dev/null || true
    fi
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
  fi
done
assets_args=()
[ -d "$root/src/main/assets" ] && assets_args=(-A "$root/src/main/assets")
extra="com.cmcm.newssdk:us.renbenix.edit.sdk:us.renbenix.interaction:us.renbenix.pgshare.commons:us.renbenix.camera360family"
extra="$extra:android.support.v7.appcompat:android.support.design:android.support.v7.recyclerview"
aapt package -f -m --auto-add-overlay \
  -M "$root/src/main/AndroidManifest.xml" "${res_args[@]}" "${assets_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" --extra-packages "$extra" \
  -F "$target/resources.ap_"

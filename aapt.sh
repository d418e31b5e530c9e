#!/bin/bash
# Called by maven-antrun-plugin in generate-sources (after maven-dependency-plugin copied the AARs).
#  1. unpacks every AAR; its classes.jar (+ libs/*.jar) goes into target/classes (test-only AARs: target/test-classes);
#     jars still compiled against android.support.* are rewritten to androidx.* first (tools/Jetify.java, ASM)
#  2. aapt (Debian, v1) generates R.java for the app + every library package with resources, and target/resources.ap_
#  3. writes Robolectric's com/android/tools/test_config.properties (manifest, resources apk, assets)
set -euo pipefail
B=$(cd "$(dirname "$0")" && pwd); T=${1:-$B/target}
FW=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && command -v unzip >/dev/null && [ -f $FW ] \
  || { echo "missing tools: apt-get install -y aapt android-framework-res unzip" >&2; exit 1; }
rm -rf "$T/aar-x" "$T/generated-sources/aapt" "$T/assets"
mkdir -p "$T/assets" "$T/aar-x" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/aapt"
JETIFY_CP=$(ls "$T"/tools/*.jar | tr '\n' ':')

unpack_jars() { # $1 = unpacked aar dir, $2 = destination classes dir
  for j in "$1"/classes.jar "$1"/libs/*.jar; do
    [ -f "$j" ] || continue
    # jetify only jars that use android.support.* without defining it (androidx.core itself ships android/support/v4/os/*)
    # (grep -c, never grep -q: an early exit SIGPIPEs unzip and pipefail turns that into a false result)
    n_def=$(unzip -Z1 "$j" | grep -c '^android/support/' || true)
    n_use=$(unzip -p "$j" '*.class' 2>/dev/null | grep -ac 'android/support/' || true)
    if [ "$n_def" = 0 ] && [ "$n_use" != 0 ]; then
      java -cp "$JETIFY_CP" "$B/tools/Jetify.java" "$j" "$j.jetified" && mv "$j.jetified" "$j"
    fi
    unzip -q -o "$j" -x 'META-INF/*' -d "$2" 2>/dev/null || [ $? -eq 11 ]   # 11 = nothing under META-INF
  done
}

RES=(); PKGS=()
for aar in "$T"/aar/*.aar; do
  n=$(basename "$aar" .aar); d=$T/aar-x/$n
  unzip -q -o "$aar" -d "$d"
  unpack_jars "$d" "$T/classes"
  [ -d "$d/assets" ] && cp -r "$d/assets/." "$T/assets/"   # library assets (e.g. device-names' database)
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # AARs' res/ is written for aapt2; rewrite the aapt2-only idioms that aapt1 rejects:
    #  <id name="x"/> -> <item type="id" name="x"/>;  format= on android: attrs in declare-styleable -> dropped
    find "$d/res" -path '*/values*/*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"( */>|>[^<]*</id>)#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
      -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
    #  forward references "@id/x" (aapt2 pre-collects ids, aapt1 does not) -> "@+id/x"
    find "$d/res" -name '*.xml' -not -path '*/values*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    RES+=(-S "$d/res")
    PKGS+=("$(sed -n '/package="/{s/.*package="\([^"]*\)".*/\1/p;q}' "$d/AndroidManifest.xml")")
  fi
done
for aar in "$T"/aar-test/*.aar; do      # test-scope AARs (e.g. androidx.test:monitor from Robolectric)
  [ -e "$aar" ] && [ ! -e "$T/aar/$(basename "$aar")" ] || continue
  d=$T/aar-x/test-$(basename "$aar" .aar); unzip -q -o "$aar" -d "$d"; unpack_jars "$d" "$T/test-classes"
done

cp -r "$B/src/main/assets/." "$T/assets/"   # the app's own assets win
EXTRA=$(IFS=:; echo "${PKGS[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$B/src/main/AndroidManifest.xml" -S "$B/src/main/res" "${RES[@]}" -A "$T/assets" \
  -I "$FW" -J "$T/generated-sources/aapt" --extra-packages "$EXTRA" -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=jalderex.temdad
P
echo "aapt: R.java for jalderex.temdad + ${#PKGS[@]} library packages: $EXTRA"

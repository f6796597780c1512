#!/usr/bin/env bash
# Run by exec-maven-plugin in generate-sources, after maven-dependency-plugin copied every AAR to target/aar/{main,test}.
#  1. AAR classes.jar (+ libs/*.jar) -> unpacked into target/classes (main scope) / target/test-classes (test-only AARs)
#     (Maven never puts an .aar on a class path; target/classes is on every compile/test class path).
#  2. aapt (Debian's aapt1) -> R.java for the app AND every library package (--extra-packages), plus resources.ap_
#  3. com/android/tools/test_config.properties for Robolectric's binary-resources mode.
set -euo pipefail
BASE=$1; TARGET=$2; FRAMEWORK=$3
APP_PKG=org.quatetra.android
AAR=$TARGET/aar; EX=$AAR/x
command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install -y android-framework-res" >&2; exit 1; }
mkdir -p "$EX" "$TARGET/classes" "$TARGET/test-classes" "$TARGET/generated-sources/r"

# aapt1 (Debian, Android 10 vintage) cannot read some aapt2-era resource syntax found in current AARs; rewrite it.
#  - <id name="x"/> (aapt2 shorthand) -> <item type="id" name="x"/>
#  - android:ATTR unknown to the API-29 framework-res.apk (e.g. android:lStar, API 31) -> dropped
KNOWN_ATTRS=$AAR/framework-attrs.txt
[ -s "$KNOWN_ATTRS" ] || aapt dump resources "$FRAMEWORK" | grep -oE 'android:attr/[A-Za-z_0-9]+' | sed 's#android:attr/##' | sort -u > "$KNOWN_ATTRS"
sanitize_res() {
  [ -d "$1" ] || return 0
  find "$1" -path '*/values*/*.xml' -type f -print0 | xargs -0 -r sed -i -E \
    -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g'
  #  - resource dirs for API 30 and up (they name framework resources that the API-29 framework-res.apk lacks) -> removed
  find "$1" -maxdepth 1 -type d -regextype posix-extended -regex '.*-v(3[0-9]|[4-9][0-9])' -exec rm -rf {} +
  #  - "@id/x" naming an id declared further down (aapt2 accepts it) -> "@+id/x"
  find "$1" -name '*.xml' -not -path '*/values*' -type f -print0 | xargs -0 -r perl -pi -e 's#"\@id/#"\@+id/#g'
  #  - <dimen name="x">30%</dimen> (aapt1 takes a fraction only as <item type="dimen">)
  find "$1" -path '*/values*/*.xml' -type f -print0 | xargs -0 -r perl -pi -e 's#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item name="$1" type="dimen">$2</item>#g'
  #  - format="..." on an android: attr inside a styleable (aapt1 reads it as a redefinition) -> dropped
  find "$1" -path '*/values*/*.xml' -type f -print0 | xargs -0 -r perl -pi -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="$1"#g'
  #  - <macro> (aapt2 only): each @macro/NAME reference replaced by the macro's value, the macros removed
  python3 - "$1" <<'PY'
import re, sys, pathlib
files = list(pathlib.Path(sys.argv[1]).rglob('*.xml'))
macros = {}
for f in files:
    for n, v in re.findall(r'<macro name="([^"]+)">(.*?)</macro>', f.read_text(errors='replace'), re.S):
        macros[n] = v.strip()
if macros:
    for f in files:
        t = f.read_text(errors='replace')
        u = re.sub(r'\s*<macro name="[^"]+">.*?</macro>', '', t, flags=re.S)
        for _ in range(3):
            u = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros.get(m.group(1), m.group(0)), u)
        if u != t: f.write_text(u)
PY
  local a
  for a in $(grep -rhoE '(name="android:[A-Za-z_0-9]+"|[[:space:]]android:[A-Za-z_0-9]+=)' "$1" | grep -oE 'android:[A-Za-z_0-9]+' | sed 's/android://' | sort -u | comm -23 - "$KNOWN_ATTRS"); do
    echo "aapt1 sanitize: dropping android:$a in $(basename "$(dirname "$1")")" >&2
    grep -rlE "android:$a\b" "$1" | xargs -r perl -0pi -e \
      "s#<attr name=\"android:$a\"\\s*/>##g; s#<item name=\"android:$a\">.*?</item>##gs; s#\\sandroid:$a=\"[^\"]*\"##g"
  done
}
explode() { # $1=aar file, $2=class output dir
  local n; n=$(basename "$1" .aar)
  if [ ! -f "$EX/$n/.done" ] || [ "$1" -nt "$EX/$n/.done" ]; then
    rm -rf "$EX/$n"; mkdir -p "$EX/$n"
    unzip -qqo "$1" -d "$EX/$n"
    sanitize_res "$EX/$n/res"
    touch "$EX/$n/.done"
  fi
  [ -f "$2/.aar/$n" ] && [ "$2/.aar/$n" -nt "$1" ] && return 0 # classes already unpacked
  for j in "$EX/$n/classes.jar" "$EX/$n"/libs/*.jar; do
    [ -f "$j" ] && { unzip -qqo "$j" -d "$2" || [ $? -eq 1 ]; } # exit 1 = warnings only (e.g. an empty classes.jar)
  done
  rm -rf "$2/META-INF/MANIFEST.MF" "$2/module-info.class" "$2/META-INF/versions"
  mkdir -p "$2/.aar" && touch "$2/.aar/$n"
  return 0
}
RES_ARGS=(); PKGS=()
add_res() { # $1=aar file
  local n d p; n=$(basename "$1" .aar); d=$EX/$n
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" 2>/dev/null | head -1 | cut -d'"' -f2 || true)
  if [ -n "$p" ] && [ "$p" != "$APP_PKG" ]; then PKGS+=("$p"); fi
  case "$n" in com.google.android.exoplayer.*) return 0 ;; esac # older-code player: its attrs clash with media3-ui's; its R is never read
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then RES_ARGS+=(-S "$d/res"); fi
  return 0
}
declare -A MAIN=()
for f in "$AAR"/main/*.aar; do [ -e "$f" ] || continue; MAIN[$(basename "$f")]=1; explode "$f" "$TARGET/classes"; add_res "$f"; done
for f in "$AAR"/test/*.aar; do [ -e "$f" ] || continue; [ -n "${MAIN[$(basename "$f")]:-}" ] && continue; explode "$f" "$TARGET/test-classes"; add_res "$f"; done

# aapt: app res first (highest priority), then libraries; all R classes generated against one resource table.
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)
APP_RES=(); [ -d "$BASE/src/main/res" ] && APP_RES=(-S "$BASE/src/main/res")
ASSETS=(); [ -d "$BASE/src/main/assets" ] && ASSETS=(-A "$BASE/src/main/assets")
# aapt takes minutes: skip it while nothing it reads is newer than its last output
if [ -f "$TARGET/resources.ap_" ] && [ -d "$TARGET/generated-sources/r" ] && [ -z "$(find "$BASE/src/main/AndroidManifest.xml" "$BASE/src/main/res" "$BASE/src/main/assets" "$AAR/main" "$AAR/test" -newer "$TARGET/resources.ap_" 2>/dev/null | head -1)" ]; then
  echo "android-prep: resources unchanged, aapt skipped"; SKIP_AAPT=1
fi
[ -n "${SKIP_AAPT:-}" ] || { rm -rf "$TARGET/generated-sources/r"; mkdir -p "$TARGET/generated-sources/r"; }
# Retry loop: an <item name="android:X"> in a *library* values file that API-29 aapt rejects (newer enum value, unknown
# attr) is deleted from the extracted copy and aapt is re-run. App resources are never touched.
for attempt in 1 2 3 4 5 6 7 8; do
  [ -n "${SKIP_AAPT:-}" ] && break
  if aapt package -f -m --auto-add-overlay --no-version-vectors \
      -M "$BASE/src/main/AndroidManifest.xml" "${APP_RES[@]}" "${ASSETS[@]}" "${RES_ARGS[@]}" \
      -I "$FRAMEWORK" --extra-packages "$EXTRA" \
      -J "$TARGET/generated-sources/r" -F "$TARGET/resources.ap_" \
      --output-text-symbols "$TARGET" 2> "$TARGET/aapt.log"; then break; fi
  fixed=0
  while IFS=$'\t' read -r file attr; do
    case "$file" in "$EX"/*) ;; *) continue ;; esac
    echo "aapt1 retry: dropping <item name=\"$attr\"> in ${file#$EX/}" >&2
    perl -0pi -e "s#<item name=\"$attr\">.*?</item>##gs" "$file"; fixed=1
  done < <(perl -ne "print \"\$1\\t\$2\\n\" if m#^(\\S+\\.xml):\\d+: error: .*?'(android:[A-Za-z_0-9]+)'#" "$TARGET/aapt.log" | sort -u)
  [ "$fixed" = 1 ] || { cat "$TARGET/aapt.log" >&2; exit 1; }
done

mkdir -p "$TARGET/test-classes/com/android/tools"
cat > "$TARGET/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$TARGET/resources.ap_
android_custom_package=$APP_PKG
EOF
echo "android-prep: ${#MAIN[@]} main AARs, ${#PKGS[@]} library packages, R for $(find "$TARGET/generated-sources/r" -name R.java | wc -l) packages"

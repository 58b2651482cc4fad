#!/usr/bin/env bash
# Build step run by Maven (pom.xml, execution "aar-classes"): puts the AARs' classes on the class paths
# and links the app's and the libraries' resources with Debian's aapt2 into the app's R and resources.ap_.
# Inputs (environment): AAR_DIR (main/ and all/ as copied by maven-dependency-plugin), OUT (target/),
# APP_PACKAGE, EXTRA_PACKAGES (colon-separated), ANDROID_ALL (the android-all jar).
set -euo pipefail
top=$(cd "$(dirname "$0")/.." && pwd)
x="$AAR_DIR/x"; flat="$OUT/aapt"; mkdir -p "$x" "$flat" "$OUT/classes" "$OUT/test-classes"

# 1. Unpack each AAR once; its classes go to target/classes, a test-only AAR's to target/test-classes.
libraries=()
overlays=()
for aar in "$AAR_DIR"/all/*.aar; do
  name=$(basename "$aar" .aar)
  dest="$OUT/classes"; [ -e "$AAR_DIR/main/$name.aar" ] || dest="$OUT/test-classes"
  if [ ! -d "$x/$name" ]; then
    mkdir -p "$x/$name" && unzip -q -o "$aar" -d "$x/$name"
    # Resources for API 34 and later name framework resources that the API 33 table lacks.
    rm -rf "$x/$name"/res/*-v34 "$x/$name"/res/*-v35
    # Debian's aapt2 knows no <macro>: put each macro's value where it is used, as newer aapt2 does.
    if grep -qs "<macro " "$x/$name"/res/values/values.xml; then
      python3 - "$x/$name/res" <<'PY'
import os, re, sys
res = sys.argv[1]; values = os.path.join(res, "values", "values.xml")
text = open(values, encoding="utf-8").read()
macros = dict(re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', text))
open(values, "w", encoding="utf-8").write(re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', "", text))
for folder, _, files in os.walk(res):
    for f in files:
        path = os.path.join(folder, f)
        if not f.endswith(".xml"): continue
        t = open(path, encoding="utf-8").read()
        if "@macro/" in t:
            open(path, "w", encoding="utf-8").write(re.sub(r"@macro/([A-Za-z0-9_.]+)", lambda m: macros[m.group(1)], t))
PY
    fi
  fi
  # target/classes is emptied at the start of each build (pom.xml), so the classes go in each time
  for jar in "$x/$name"/classes.jar "$x/$name"/libs/*.jar; do
    [ -f "$jar" ] || continue
    unzip -q -o "$jar" -d "$dest" -x 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 'META-INF/MANIFEST.MF' 'META-INF/versions/*' 'module-info.class' || [ $? -eq 11 ]  # 11: nothing to leave out
  done
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/$name/AndroidManifest.xml" | head -n 1)
  [ -n "$pkg" ] && [ -f "$x/$name/R.txt" ] && libraries+=("$pkg" "$x/$name/R.txt")
  if [ -d "$x/$name/res" ] && [ -n "$(ls -A "$x/$name/res")" ]; then
    [ -f "$flat/$name.zip" ] || aapt2 compile --dir "$x/$name/res" -o "$flat/$name.zip"
    overlays+=(-R "$flat/$name.zip")
  fi
done

# 2. The framework's resources table: aapt2 reads resources.arsc and the manifest of android-all (API 33), re-zipped
#    (the jar itself is zip64).
fw="$OUT/framework-res.apk"
if [ ! -f "$fw" ]; then
  tmp=$(mktemp -d)
  unzip -q -o "$ANDROID_ALL" resources.arsc AndroidManifest.xml -d "$tmp"
  (cd "$tmp" && zip -q -0 "$fw" resources.arsc AndroidManifest.xml)
  rm -rf "$tmp"
fi

# 3. The app's resources, linked last over the libraries', with the app's R under its package and the other
#    packages whose R the app's code imports; then each library's R, with its own resources only.
rm -f "$flat/app.zip"
aapt2 compile --dir "$top/src/main/res" -o "$flat/app.zip"
rm -rf "$OUT/generated-sources/r"; mkdir -p "$OUT/generated-sources/r"
assets=(); [ -d "$top/src/main/assets" ] && assets=(-A "$top/src/main/assets")
aapt2 link -I "$fw" --manifest "$top/src/main/AndroidManifest.xml" --auto-add-overlay \
  "${overlays[@]}" -R "$flat/app.zip" "${assets[@]}" --extra-packages "$EXTRA_PACKAGES" \
  --java "$OUT/generated-sources/r" --output-text-symbols "$OUT/R.txt" -o "$OUT/resources.ap_"
python3 "$top/build/library-r.py" "$OUT/R.txt" "$OUT/generated-sources/r" "${libraries[@]}"

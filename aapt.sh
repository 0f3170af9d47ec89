#!/usr/bin/env bash
# Resources with Debian's aapt v1, run by the pom in generate-sources:  bash aapt.sh <target-dir>
# In: <target>/aars.txt (the AARs, ':'-separated, Maven's order), src/main/{AndroidManifest.xml,res,assets}.
# Out: <target>/classes (every AAR's classes), <target>/generated-sources/r (R of the app and of each AAR package),
#      <target>/app.ap_ (the resource APK Robolectric reads). Linked against Debian's framework-res.apk (API 29).
set -euo pipefail
T=$1 FW=/usr/share/android-framework-res/framework-res.apk
AAR=$T/aar GEN=$T/generated-sources/r CLS=$T/classes IDS=$T/aar-ids
if [ -f "$T/app.ap_" ] && [ -z "$(find "$0" "$T/aars.txt" src/main/AndroidManifest.xml src/main/res src/main/assets \
      -newer "$T/app.ap_" 2>/dev/null | head -1)" ]; then echo "aapt: up to date"; exit 0; fi
rm -rf "$AAR" "$GEN" "$IDS"; mkdir -p "$AAR" "$GEN" "$CLS" "$IDS/values"
S=() PKGS=()
IFS=: read -r -a aars < "$T/aars.txt" || true
for f in "${aars[@]}"; do
  d=$AAR/$(basename "$f" .aar)
  unzip -qo "$f" -d "$d"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do if [ -f "$j" ]; then unzip -qo "$j" -d "$CLS"; fi; done
  if [ -d "$d/res" ]; then S+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ]; then PKGS+=("$d=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"); fi
done
# aapt2-only forms that aapt v1 rejects, rewritten in the unpacked copies
find "$AAR" -path '*/res/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
  -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
  -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
  -e 's#<dimen name="([^"]+)">([0-9.]+%)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g'
# every AAR id declared up front: aapt v1 rejects @id/x above the @+id/x that declares it
{ echo '<?xml version="1.0" encoding="utf-8"?><resources>'
  cat "$AAR"/*/R.txt | awk '$2=="id"{print "<item type=\"id\" name=\"" $3 "\"/>"}' | sort -u
  echo '</resources>'; } > "$IDS/values/aar_ids.xml"
aapt package -f -m --auto-add-overlay --no-version-vectors --min-sdk-version 21 --target-sdk-version 34 \
  -M src/main/AndroidManifest.xml -S src/main/res "${S[@]}" -S "$IDS" -A src/main/assets \
  -I "$FW" -J "$GEN" -F "$T/app.ap_" --output-text-symbols "$T"
# R of each AAR package: the symbols of its R.txt with the values of the app's R.txt
for p in "${PKGS[@]}"; do
  lib=${p%%=*} pkg=${p#*=}
  mkdir -p "$GEN/${pkg//.//}"
  awk -v pkg="$pkg" '
    NR == FNR { k = $2 " " $3; v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); val[k] = v; next }
    (($2 " " $3) in val) && !seen[$2 " " $3]++ {
      body[$2] = body[$2] "    public static final " $1 " " $3 " = " val[$2 " " $3] ";\n" }
    END { print "package " pkg ";\n\npublic final class R {"
          for (t in body) print "  public static final class " t " {\n" body[t] "  }"
          print "}" }' "$T/R.txt" "$lib/R.txt" > "$GEN/${pkg//.//}/R.java"
done
echo "aapt: $(find "$GEN" -name R.java | wc -l) R.java, $T/app.ap_"

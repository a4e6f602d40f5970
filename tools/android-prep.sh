#!/usr/bin/env bash
# Generates R.java (app + every AAR package that has resources) with Debian's aapt (Android 10)
# and the binary resources apk + test_config.properties that Robolectric's binary resource mode reads.
# Run by exec-maven-plugin at generate-sources; also unpacks the AARs that maven-dependency-plugin copied.
# usage: android-prep.sh <basedir> <target-dir> <app-package> <framework-res.apk>
set -euo pipefail
base=$1; target=$2; pkg=$3; fw=$4
# 0. the sources to compile: src/main/java less the files that left-out.txt names (a path a line, then its reason)
src="$target/src-main"; rm -rf "$src"; mkdir -p "$src"; cp -r "$base/src/main/java/." "$src/"
{ grep -v '^[[:space:]]*\(#\|$\)' "$base/left-out.txt" || true; } | cut -f1 | sed 's#^src/main/java/##' | (cd "$src" && xargs -r rm -f --)
aars="$target/aars"; work="$target/aapt"; gen="$target/generated-sources/aapt"
rm -rf "$aars" "$work" "$gen"; mkdir -p "$aars/main" "$aars/test" "$work/res" "$gen" "$target/classes" "$target/test-classes"
# 1. unpack the AARs (copied there by maven-dependency-plugin:copy-dependencies)
for kind in main test; do
  out=$target/classes; [ $kind = test ] && out=$target/test-classes
  for f in "$target/aar-files/$kind"/*.aar; do
    [ -e "$f" ] || continue
    d="$aars/$kind/$(basename "$f" .aar)"; mkdir -p "$d"
    unzip -qo "$f" 'classes.jar' 'libs/*.jar' 'R.txt' 'AndroidManifest.xml' 'res/*' -d "$d" 2>/dev/null || true
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -e "$j" ] && unzip -qo "$j" -x 'META-INF/MANIFEST.MF' 'module-info.class' 'META-INF/versions/*' -d "$out"
    done
  done
done
# the classes of all AARs now share one folder: say so if two AARs carry the same file (one would be lost)
dups=$(for j in "$aars"/*/*/classes.jar; do unzip -Z1 "$j"; done | grep -v '/$' | grep -v '^META-INF/MANIFEST.MF$' | sort | uniq -d || true)
[ -z "$dups" ] || { echo "WARNING: files present in more than one AAR:"; echo "$dups" | head -20; }
aars="$aars/main"
resargs=(-S "$base/src/main/res")
extra=()
for d in "$aars"/*/; do
  name=$(basename "$d")
  # the package of the library = package attribute of its AndroidManifest.xml
  lp=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    cp -r "$d/res" "$work/res/$name"
    resargs+=(-S "$work/res/$name")
    [ -n "$lp" ] && [ "$lp" != "$pkg" ] && extra+=("$lp")
  elif [ -s "$d/R.txt" ] && [ -n "$lp" ]; then
    extra+=("$lp")
  fi
done
# aapt from Android 10 knows the framework attributes of API 29 only: drop newer ones (API 31 android:lStar)
grep -rlE 'android:lStar' "$work/res" | xargs -r sed -i -E '/<attr [^>]*name="android:lStar"[^>]*\/>/d; s/ android:lStar="[^"]*"//g; /<item name="android:lStar">/d' || true
# ... nor resource folders for API 30+ (they point at @android: resources that API 29 lacks); the default
# folders define the same names, and the check after aapt says if any name was lost
find "$work/res" -mindepth 2 -maxdepth 2 -type d | grep -E -- '-v(3[0-9]|[4-9][0-9])(-|$)' | xargs -r rm -rf || true
# ... and no <id name="x"/> shorthand (an AAPT2 form): write it as <item type="id">
grep -rlE '<id name=' "$work/res" | xargs -r sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item name="\1" type="id"/>#g' || true
extras=$(printf '%s\n' "${extra[@]}" | sort -u | paste -sd: -)
manifest="$base/src/main/AndroidManifest.xml"
# the "merged" manifest Robolectric reads: the app's + the activity that ui-test-manifest would add
mkdir -p "$target/test-manifest"; tm="$target/test-manifest/AndroidManifest.xml"
sed 's#</application>#    <activity android:name="androidx.activity.ComponentActivity" android:exported="true" />\n    </application>#' "$manifest" > "$tm"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$tm" "${resargs[@]}" -I "$fw" \
  -J "$gen" --extra-packages "$extras" \
  -F "$target/resources.ap_"
# the app's R is src/main/java/com/zenvato/streamtv/R.java (its ids are pinned by res/values/public.xml): one copy
rm -f "$gen/${pkg//.//}/R.java"
# Robolectric (binary resources mode) reads this from the test class path
cfg="$target/test-classes/com/android/tools"; mkdir -p "$cfg"
cat > "$cfg/test_config.properties" <<PROPS
android_merged_manifest=$tm
android_resource_apk=$target/resources.ap_
android_custom_package=$pkg
PROPS
# check: every resource that an AAR's R.txt names must be in the generated R of its package
missing=0
for d in "$aars"/*/; do
  lp=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -s "$d/R.txt" ] && [ -n "$lp" ] || continue
  r="$gen/${lp//.//}/R.java"
  while read -r _ type name _; do
    grep -q "int $name[ =]" "$r" 2>/dev/null || grep -q "int\[\] $name[ =]" "$r" 2>/dev/null || { echo "MISSING in $lp R: $type $name"; missing=$((missing+1)); }
  done < <(awk '{print $1, $2, $3}' "$d/R.txt" | sort -u)
done
echo "aapt: resource names missing against the AARs' R.txt: $missing"
echo "aapt: $(find "$gen" -name R.java | wc -l) R.java files, extra packages: $extras"

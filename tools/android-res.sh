#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs that Maven copied to target/aar, puts their
# classes into target/classes, links src/main/res with the AARs' res by Debian's aapt into R classes and
# target/aapt/resources.ap_ (read by Robolectric), and writes a lean R class for each library.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
U=$T/aar-unpacked
FW=/usr/share/android-framework-res/framework-res.apk
APP_PACKAGES=com.brarimex.cargo.app:com.brarimex.cargo.core:com.brarimex.cargo.comm:com.brarimex.cargo.order:com.brarimex.cargo.address:com.brarimex.cargo.login:com.bilibili.boxing_impl
rm -rf "$U" "$T/generated-sources/r" "$T/aapt"
mkdir -p "$U" "$T/classes" "$T/generated-sources/r" "$T/aapt"

res_args=()
libs=()
for aar in "$T"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$U/$name
  mkdir -p "$dir"
  unzip -qo "$aar" -d "$dir"
  chmod -R u+rwX "$dir"
  support=0
  case "$name" in com.android.support.*|android.arch.*) support=1 ;; esac
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] || continue
    # the old support classes must not replace the androidx copies of the same names
    if [ $support = 1 ]; then unzip -qn "$jar" -d "$T/classes"; else unzip -qo "$jar" -d "$T/classes"; fi
  done
  [ $support = 1 ] && continue
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # forms that only aapt2 reads
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' {} +
    res_args+=(-S "$dir/res")
  fi
  if [ -s "$dir/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    # androidx.cardview.R is part of the app's sources
    [ "$pkg" = androidx.cardview ] || libs+=("$pkg=$dir/R.txt")
  fi
done

assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors --min-sdk-version 21 --target-sdk-version 29 \
  -M src/main/AndroidManifest.xml -I "$FW" -S src/main/res "${res_args[@]}" "${assets[@]}" \
  -J "$T/generated-sources/r" --extra-packages "$APP_PACKAGES" \
  --output-text-symbols "$T/aapt" -F "$T/aapt/resources.ap_"
cp src/main/AndroidManifest.xml "$T/aapt/AndroidManifest.xml"

# lean library R classes: the library's names, the app's values
for lib in "${libs[@]}"; do
  pkg=${lib%%=*}
  out=$T/generated-sources/r/${pkg//.//}/R.java
  [ -f "$out" ] && continue
  mkdir -p "$(dirname "$out")"
  awk -v pkg="$pkg" '
    FNR == NR { key = $2 " " $3; line[key] = $0; next }
    { key = $2 " " $3; if (!(key in line) || seen[key]++) next
      split(line[key], f, " "); type = f[2]
      if (!(type in classes)) { classes[type] = ""; order[++n] = type }
      v = line[key]; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v)
      classes[type] = classes[type] "    public static " f[1] " " f[3] " = " v ";\n" }
    END { print "package " pkg ";\npublic final class R {"
          for (i = 1; i <= n; i++) print "  public static final class " order[i] " {\n" classes[order[i]] "  }"
          print "}" }' "$T/aapt/R.txt" "${lib#*=}" > "$out"
done

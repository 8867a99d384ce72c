#!/usr/bin/env bash
# What Android's Gradle plugin does for this app, run by Maven in generate-sources:
# unpacks the AARs (classes onto the classpath, res patched for aapt 10), makes R for the app
# and each library with aapt, and compiles native-lib with gcc.
# Arguments: the AAR classpath file, framework-res.apk, the server base URL, JAVA_HOME.
set -euo pipefail
aars=$1 framework=$2 base_url=$3 java_home=$4
T=target
rm -rf $T/aar $T/generated-sources/r $T/r-txt
mkdir -p $T/aar $T/classes $T/test-classes $T/generated-sources/r $T/r-txt $T/native

res=() libs=()
for aar in $(tr ':' '\n' < "$aars"); do
    d=$T/aar/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$d"
    case $aar in
        */androidx/test/*) unzip -qo "$d/classes.jar" -d $T/test-classes; continue ;;
    esac
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d $T/classes
    done
    [ -s "$d/R.txt" ] && libs+=("$d")
    [ -d "$d/res" ] || continue
    # aapt 10 reads resources up to API 29 and older syntax only
    rm -rf "$d"/res/*-v3[0-9]*
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's/<id name=("[^"]*")\s*\/>/<item type="id" name=\1\/>/g' \
        -e 's/(<attr name="android:[^"]*") format="[^"]*"/\1/g' -e 's/<attr format="[^"]*" (name="android:)/<attr \1/g' \
        -e 's/<dimen name=("[^"]*")>([0-9.]+%)<\/dimen>/<item type="dimen" format="fraction" name=\1>\2<\/item>/g' {} +
    find "$d/res" -path '*/layout*' -name '*.xml' -exec sed -i -e 's/"@id\//"@+id\//g' {} +
    res+=(-S "$d/res")
done

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -A src/main/assets -I "$framework" -J $T/generated-sources/r --output-text-symbols $T/r-txt \
    -F $T/resources.ap_

# Each library's R: the entries of its own R.txt, with the app's final ids
for d in "${libs[@]}"; do
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    out=$T/generated-sources/r/${pkg//.//}
    [ -f "$out/R.java" ] && continue
    mkdir -p "$out"
    awk -v pkg="$pkg" '
        FNR == NR { v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); app[$2 " " $3] = v; kind[$2 " " $3] = $1; next }
        !(($2 " " $3) in app) || seen[$2 " " $3]++ { next }
        { if (!($2 in body)) order[++n] = $2
          body[$2] = body[$2] "        public static final " kind[$2 " " $3] " " $3 " = " app[$2 " " $3] ";\n" }
        END { print "package " pkg ";\npublic final class R {"
              for (i = 1; i <= n; i++) print "    public static final class " order[i] " {\n" body[order[i]] "    }"
              print "}" }' $T/r-txt/R.txt "$d/R.txt" > "$out/R.java"
done

gcc -shared -fPIC -O2 -I"$java_home/include" -I"$java_home/include/linux" -DBASE_URL="\"$base_url\"" \
    src/main/cpp/native-lib.c -o $T/native/libnative-lib.so

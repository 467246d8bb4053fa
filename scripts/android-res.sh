#!/usr/bin/env bash
# Run by the build (generate-sources): unpacks the AARs that maven-dependency-plugin copied,
# puts their classes on the class path, and links the app's resources with theirs through
# Debian's aapt into target/resources.ap_ and the R classes.
set -euo pipefail
base=$1 target=$2
aars=$target/aars work=$target/aar-unpacked rdir=$target/generated-sources/r
fw=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$work" "$rdir" "$target/classes" "$target/test-classes"

res_args=() packages=()
for scope_dir in "$aars"/*/; do
    scope=$(basename "$scope_dir")
    classes=$target/classes
    [ "$scope" = test ] && classes=$target/test-classes
    for aar in "$scope_dir"*.aar; do
        [ -e "$aar" ] || continue
        name=$(basename "$aar" .aar) out=$work/$name
        if [ ! -f "$out/.done" ] || [ "$aar" -nt "$out/.done" ]; then
            rm -rf "$out" && mkdir -p "$out" && unzip -qo "$aar" -d "$out"
            for jar in "$out/classes.jar" "$out"/libs/*.jar; do
                [ -f "$jar" ] && unzip -qo "$jar" -d "$classes" -x 'META-INF/*.kotlin_module' 'module-info.class'
            done
            if [ -d "$out/res" ]; then
                # aapt v1 reads neither aapt2's <id name=".."/> nor a format on android: attrs
                find "$out/res" -name '*.xml' -path '*/values*' -exec sed -i -E \
                    -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
                    -e 's#(<attr) format="[^"]*" (name="android:[^"]*")#\1 \2#g' \
                    -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' {} +
                find "$out/res" -name '*.xml' -path '*/layout*' -exec sed -i 's#"@id/#"@+id/#g' {} +
                if [ -s "$out/R.txt" ]; then
                    mkdir -p "$out/res/values"
                    { echo '<resources>'
                      awk '$2=="id"{print "<item type=\"id\" name=\""$3"\"/>"}' "$out/R.txt"
                      echo '</resources>'; } > "$out/res/values/r_txt_ids.xml"
                fi
            fi
            touch "$out/.done"
        fi
        [ "$scope" = test ] && continue
        if [ -d "$out/res" ]; then res_args+=(-S "$out/res"); fi
        if [ -s "$out/R.txt" ]; then
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$out/AndroidManifest.xml" | head -1)")
        fi
    done
done
# Packages whose code reads an R of its own name: aapt writes those R classes with the app's ids.
packages+=(ixterex laevoglucose com.appsflyer)
extra=$(IFS=:; echo "${packages[*]}")
rm -rf "$rdir" && mkdir -p "$rdir"
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$base/src/main/AndroidManifest.xml" -I "$fw" \
    -S "$base/src/main/res" "${res_args[@]}" "${assets[@]}" \
    --extra-packages "$extra" -J "$rdir" -F "$target/resources.ap_"

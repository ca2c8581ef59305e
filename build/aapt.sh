#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar (classes onto the class path) and runs
# Debian's aapt over the app's resources and theirs, generating R and target/resources.ap_.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/classes $T/test-classes $T/generated-sources/r $T/aar-res
res_args=() packages=()
for aar in $T/aar/*.aar; do
	name=$(basename "$aar" .aar)
	dir=$T/aar-res/$name
	if [ ! -d "$dir" ]; then
		mkdir -p "$dir"
		unzip -qo "$aar" -d "$dir"
		out=$T/classes
		case "$name" in androidx.test*) out=$T/test-classes ;; esac
		for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
			if [ -f "$jar" ]; then unzip -qo "$jar" -d "$out"; fi
		done
	fi
	if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
		res_args+=(-S "$dir/res")
		packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
	fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
	-A src/main/assets --extra-packages "$extra" -I /usr/share/android-framework-res/framework-res.apk \
	-J $T/generated-sources/r -F $T/resources.ap_

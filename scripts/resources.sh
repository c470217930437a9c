#!/bin/bash
# Unpacks PullToRefresh's apklib and androidx.test:monitor's classes.jar; links src/main/res (with PullToRefresh's res) into <out>/resources.ap_ by Debian's aapt, keeping every id that
# the committed R.java names (a generated public.xml), and writes PullToRefresh's R to <out>/generated-r.
set -e
export LC_ALL=C
OUT=$1
FW=/usr/share/android-framework-res/framework-res.apk
MANIFEST=src/main/AndroidManifest.xml
APP=$OUT/res-build/app
LIB=$OUT/ptr/res
rm -rf "$OUT/res-build" "$OUT/generated-r" "$OUT/ptr" "$OUT/monitor"
mkdir -p "$OUT/ptr" "$OUT/monitor"
(cd "$OUT/ptr" && jar xf ../libs/library.apklib)
(cd "$OUT/monitor" && jar xf ../libs/monitor.aar classes.jar)
mkdir -p "$APP" "$OUT/res-build/scratch" "$OUT/generated-r"
cp -r src/main/res/. "$APP/"
mkdir -p "$APP/values"
aapt package -m -J "$OUT/res-build/scratch" -M $MANIFEST -S "$APP" -S "$LIB" --auto-add-overlay -I $FW
# type/name of each resource aapt defines, and of each that R.java pins
grep -oE 'class [a-z]+|int [A-Za-z0-9_]+ *=' "$OUT/res-build/scratch/com/example/haoke/R.java" \
	| awk '/^class/{t=$2;next}{sub(/ *=$/,"",$2);print t"/"$2}' | sort -u > "$OUT/res-build/defined.txt"
awk '/class styleable/{exit} /static final class/{t=$5;next}
	/static final int/{n=$5;v=$7;sub(/;$/,"",v);print t"/"n" "v}' src/main/java/com/example/haoke/R.java \
	| sort > "$OUT/res-build/pinned.txt"
{
	echo '<?xml version="1.0" encoding="utf-8"?>'
	echo '<resources>'
	join <(cat "$OUT/res-build/defined.txt") "$OUT/res-build/pinned.txt" | awk '{split($1,a,"/");
		if(a[1]=="id")print "<item type=\"id\" name=\""a[2]"\"/>";
		print "<public type=\""a[1]"\" name=\""a[2]"\" id=\""$2"\"/>"}'
	echo '</resources>'
} > "$APP/values/public.xml"
aapt package -f -M $MANIFEST -S "$APP" -S "$LIB" --auto-add-overlay -I $FW -F "$OUT/resources.ap_" -m \
	-J "$OUT/generated-r" --extra-packages com.handmark.pulltorefresh.library
rm "$OUT/generated-r/com/example/haoke/R.java"

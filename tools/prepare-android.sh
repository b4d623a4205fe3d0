#!/usr/bin/env bash
# Does what Maven can't do alone for an Android app. Run by exec-maven-plugin in
# phase generate-sources, after maven-dependency-plugin copied every AAR of the
# dependency closure to BUILD_DIR/aars.
#   1. installs Debian's aapt2 + framework-res.apk (+ unzip) if missing (needs root)
#   2. unpacks each AAR to BUILD_DIR/aar-x/NAME; its classes.jar (and libs/*.jar) are
#      unpacked into BUILD_DIR/classes, so kotlinc, javac and surefire all see them;
#      its res/ is patched for aapt2 2.19 + framework API 29 and compiled once
#   3. links app + AAR resources into BUILD_DIR/resources.ap_ and writes R.java to
#      BUILD_DIR/generated-sources/r: a full R for the manifest package and for each
#      package in APP_EXTRA_PACKAGES (all with the same ids), and for each AAR package
#      an R holding only that AAR's own symbols
#   4. writes BUILD_DIR/test-classes/com/android/tools/test_config.properties (Robolectric)
#
# usage: prepare-android.sh BASEDIR BUILD_DIR [APP_EXTRA_PACKAGES, colon-separated]
set -euo pipefail

BASE=$(cd "${1:?basedir}" && pwd)
OUT=${2:?build dir}
APP_EXTRA=${3:-}
MANIFEST=$BASE/src/main/AndroidManifest.xml
APP_RES=$BASE/src/main/res
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

# 1. tools --------------------------------------------------------------------
if ! command -v aapt2 >/dev/null || [ ! -f "$FRAMEWORK" ] || ! command -v unzip >/dev/null; then
  if [ "$(id -u)" = 0 ]; then
    echo "[prepare-android] apt-get install aapt android-framework-res unzip"
    export DEBIAN_FRONTEND=noninteractive
    apt-get update -q >/dev/null
    apt-get install -y -q --no-install-recommends aapt android-framework-res unzip >/dev/null
  else
    echo "[prepare-android] missing tools: sudo apt-get install aapt android-framework-res unzip" >&2
    exit 1
  fi
fi
AAPT2=$(command -v aapt2)          # Debian's package 'aapt' ships aapt2 2.19 too

X=$OUT/aar-x
CLASSES=$OUT/classes
GEN=$OUT/generated-sources/r
mkdir -p "$X" "$CLASSES"

# 2. AARs ---------------------------------------------------------------------
# the AAR classes are (re)unpacked into target/classes only when the set of AARs changed
AAR_SET=$(cd "$OUT/aars" && md5sum -- *.aar)
EXTRACT=
if [ "$(cat "$CLASSES/.aar-set" 2>/dev/null)" != "$AAR_SET" ]; then
  rm -rf "$CLASSES"; mkdir -p "$CLASSES"; EXTRACT=1
fi

LIB_FLATS=(); LIB_R=(); COUNT=0
for aar in "$OUT"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$X/$name
  sum=$(md5sum < "$aar" | cut -d' ' -f1)
  if [ "$(cat "$dir/.done" 2>/dev/null)" != "$sum" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    if [ -d "$dir/res" ] && [ -n "$(find "$dir/res" -type f -print -quit)" ]; then
      # a) framework-res.apk is API 29: drop folders qualified for API 30 and up
      find "$dir/res" -mindepth 1 -maxdepth 1 -type d -regextype posix-extended \
           -regex '.*-v(3[0-9]|[4-9][0-9])(-.*)?' -exec rm -rf {} +
      # b) android:lStar (API 31), in core's styleable ColorStateListItem: a local attr
      #    keeps the field R.styleable.ColorStateListItem_android_lStar that core reads
      find "$dir/res" -path '*/values*/*.xml' -exec \
           sed -i 's#<attr name="android:lStar"[ ]*/>#<attr name="android_lStar" format="float"/>#' {} +
      # c) aapt2 2.19 knows no <macro> (material): put each @macro/x's value in its place
      if grep -rqs '<macro ' "$dir/res"; then
        perl -MFile::Find -e '
          my (@files, %m); local $/;
          find(sub { push @files, $File::Find::name if /\.xml$/ }, $ARGV[0]);
          for my $f (@files) { open my $h, "<", $f or die; my $t = <$h>;
            $m{$1} = $2 while $t =~ /<macro name="([^"]+)">([^<]*)<\/macro>/g }
          for my $f (@files) { open my $h, "<", $f or die; my $t = <$h>; close $h; my $o = $t;
            $t =~ s/[ \t]*<macro name="[^"]+">[^<]*<\/macro>\n?//g;
            for (1..5) { $t =~ s/\@macro\/(\w+)/exists $m{$1} ? $m{$1} : "\@macro\/$1"/ge }
            if ($t ne $o) { open my $w, ">", $f or die; print $w $t } }' "$dir/res"
      fi
      "$AAPT2" compile --dir "$dir/res" -o "$dir/res.flat.zip"
    fi
    echo "$sum" > "$dir/.done"
  fi
  if [ -n "$EXTRACT" ]; then
    if [ -f "$dir/classes.jar" ]; then unzip -qq -o "$dir/classes.jar" -d "$CLASSES" -x META-INF/MANIFEST.MF 2>/dev/null || [ $? -le 11 ]; fi
    for j in "$dir"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -qq -o "$j" -d "$CLASSES" -x META-INF/MANIFEST.MF 2>/dev/null || [ $? -le 11 ]; fi
    done
  fi
  if [ -f "$dir/res.flat.zip" ]; then LIB_FLATS+=(-R "$dir/res.flat.zip"); fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  if [ -s "$dir/R.txt" ]; then LIB_R+=("$pkg" "$dir/R.txt"); fi
  COUNT=$((COUNT + 1))
done
if [ -n "$EXTRACT" ]; then echo "$AAR_SET" > "$CLASSES/.aar-set"; fi

# 3. resources: AARs as overlays, the app's last so that it wins; one id space -----
"$AAPT2" compile --dir "$APP_RES" -o "$X/app-res.flat.zip"
rm -rf "$GEN"; mkdir -p "$GEN"
# the numeric resource ids that the code writes out keep their values
STABLE_IDS=; if [ -f "$BASE/tools/stable-ids.txt" ]; then STABLE_IDS=$BASE/tools/stable-ids.txt; fi
"$AAPT2" link -o "$OUT/resources.ap_" \
  -I "$FRAMEWORK" \
  --manifest "$MANIFEST" \
  $( [ -d "$BASE/src/main/assets" ] && echo -A "$BASE/src/main/assets" ) \
  --auto-add-overlay \
  "${LIB_FLATS[@]}" -R "$X/app-res.flat.zip" \
  --java "$GEN" \
  ${APP_EXTRA:+--extra-packages "$APP_EXTRA"} \
  --output-text-symbols "$OUT/R.txt" \
  ${STABLE_IDS:+--stable-ids "$STABLE_IDS"}

# each AAR package: an R with the symbols of its own R.txt, valued from the final table
perl -MFile::Path=make_path -e '
  my ($final, $gen) = splice @ARGV, 0, 2;
  my (%v, %lib);
  open my $f, "<", $final or die "$final: $!";
  while (<$f>) { $v{"$2 $3"} = [$1, $4] if /^(int(?:\[\])?) (\w+) (\w+) (.*)$/ }
  while (my ($pkg, $rtxt) = splice @ARGV, 0, 2) {
    open my $r, "<", $rtxt or next;
    while (<$r>) { $lib{$pkg}{$1}{$2} = $v{"$1 $2"} if /^int(?:\[\])? (\w+) (\w+) / && $v{"$1 $2"} }
  }
  for my $pkg (sort keys %lib) {
    (my $dir = $pkg) =~ s{\.}{/}g; $dir = "$gen/$dir";
    next if -e "$dir/R.java";              # an app package already has its full R
    make_path($dir);
    open my $o, ">", "$dir/R.java" or die;
    print $o "/* generated by tools/prepare-android.sh */\npackage $pkg;\n\npublic final class R {\n";
    for my $t (sort keys %{$lib{$pkg}}) {
      print $o "  public static final class $t {\n";
      for my $n (sort keys %{$lib{$pkg}{$t}}) {
        my ($kind, $val) = @{$lib{$pkg}{$t}{$n}};
        if ($kind eq "int[]") { $val =~ s/^\{\s*|\s*\}$//g; print $o "    public static final int[] $n = { $val };\n" }
        else { print $o "    public static final int $n = $val;\n" }
      }
      print $o "  }\n";
    }
    print $o "}\n";
  }' "$OUT/R.txt" "$GEN" "${LIB_R[@]}"

# 4. Robolectric (4.18.1 reads these three keys) --------------------------------
APP_PACKAGE=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)
mkdir -p "$OUT/test-classes/com/android/tools"
cat > "$OUT/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$MANIFEST
android_resource_apk=$OUT/resources.ap_
android_custom_package=$APP_PACKAGE
EOF
echo "[prepare-android] $COUNT AARs; R classes: $(find "$GEN" -name R.java | wc -l); resources: $OUT/resources.ap_"

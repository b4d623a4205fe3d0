#!/usr/bin/env bash
# Stages the sources that the build compiles: every .java/.kt under src/main/java except the
# files named in tools/excludes/*.txt (one path a line, relative to src/main/java; a line ending
# in '/' leaves out a whole folder; '#' starts a comment, which gives the reason).
# kotlin-maven-plugin has no excludes of its own, so both compilers read this staged copy.
# usage: stage-sources.sh BASEDIR STAGED_DIR
set -euo pipefail
BASE=$(cd "${1:?basedir}" && pwd)
OUT=${2:?staged dir}
rm -rf "$OUT"; mkdir -p "$OUT"
LIST=$(mktemp)
cat "$BASE"/tools/excludes/*.txt 2>/dev/null | sed 's/#.*//; s/[[:space:]]*$//' | grep -v '^$' > "$LIST" || true
cd "$BASE/src/main/java"
find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's|^\./||' | sort | awk -v list="$LIST" '
  BEGIN { while ((getline l < list) > 0) { if (l ~ /\/$/) dirs[++n] = l; else files[l] = 1 } }
  { if ($0 in files) next; for (i = 1; i <= n; i++) if (index($0, dirs[i]) == 1) next; print }' \
  | tar -cf - -T - | tar -xf - -C "$OUT"
rm -f "$LIST"
echo "[stage-sources] $(find "$OUT" -type f | wc -l) source files staged"

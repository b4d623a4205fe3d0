#!/usr/bin/env bash
# Developer tool: checks some folders of src/main/java against the current build without touching
# target/ (several developers can run it at once, each with a NAME of its own). It links the
# resources into /tmp/b-NAME (R for the app's packages), then runs tools/fixpoint.py --dry on the
# given prefixes: every error of the files under them, with the other parts as the exclude list has them.
# usage: tools/dev-check.sh NAME PREFIX... (e.g. tools/dev-check.sh views happy/view/ happy/dialog/)
set -euo pipefail
BASE=$(cd "$(dirname "$0")/.." && pwd)
NAME=${1:?name}; shift
B=/tmp/b-$NAME
mkdir -p "$B"
if [ ! -d "$B/aars" ]; then
  if [ -d /tmp/aars-shared ]; then ln -sfn /tmp/aars-shared "$B/aars"
  else (cd "$BASE" && mvn -B -ntp -q generate-sources >/dev/null) && cp -r "$BASE/target/aars" "$B/aars"; fi
fi
bash "$BASE/tools/prepare-android.sh" "$BASE" "$B" com.welnetro.solo:com.welnetro.baselibs:com.tg.base >/dev/null
mkdir -p "/tmp/fp-$NAME"
[ -f "/tmp/fp-$NAME/cp.txt" ] || { [ -f /tmp/fixpoint/cp.txt ] && cp /tmp/fixpoint/cp.txt "/tmp/fp-$NAME/"; } || true
BUILD_DIR=$B FIXPOINT_WORK=/tmp/fp-$NAME python3 "$BASE/tools/fixpoint.py" --dry --only "$@"

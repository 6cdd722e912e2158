#!/usr/bin/env bash
# Compile check for work in progress, without touching target/ of the Maven build.
# Usage: build/check.sh NAME [PATH...]
#   Compiles what is in the build (src/main/java and stubs/ less build/excluded.txt) plus each PATH
#   (a file or folder under src/main/java, taken in even if excluded.txt lists it) into /tmp/check-NAME,
#   Kotlin first, then Java. Errors go to /tmp/check-NAME/errors.txt; a summary is printed.
#   Needs one `mvn -B -q compile` (or `python3 build/prepare.py` after dependency:copy) run before, for target/aar-classes.
set -u
ROOT=$(cd "$(dirname "$0")/.." && pwd)
NAME=${1:?name}; shift
W=/tmp/check-$NAME
rm -rf "$W"; mkdir -p "$W"
M2=${M2:-$HOME/.m2/repository}
KV=1.7.22
if [ ! -s "$ROOT/target/classpath.txt" ]; then
  (cd "$ROOT" && mvn -q -o -B dependency:build-classpath -Dmdep.outputFile=target/classpath.raw >/dev/null 2>&1)
  tr ':' '\n' < "$ROOT/target/classpath.raw" | grep -v '\.aar$' | paste -sd: > "$ROOT/target/classpath.txt"
fi
CP="$(cat "$ROOT/target/classpath.txt"):$ROOT/target/aar-classes"
python3 - "$ROOT" "$W" "$@" <<'PY'
import os, sys, shutil
root, w, extra = sys.argv[1], sys.argv[2], sys.argv[3:]
sys.path.insert(0, os.path.join(root, 'build'))
import prepare
pats = prepare.excluded_patterns()
extra = [os.path.relpath(os.path.abspath(e), os.path.join(root, 'src/main/java')) if os.path.exists(e) else e for e in extra]
def taken(rel):
    return any(rel == e or rel.startswith(e.rstrip('/') + '/') for e in extra)
for src in ('src/main/java', 'stubs'):
    top = os.path.join(root, src)
    for dp, _, fs in os.walk(top):
        for f in fs:
            if not f.endswith(('.kt', '.java')): continue
            full = os.path.join(dp, f); rel = os.path.relpath(full, top)
            if src == 'src/main/java' and prepare.is_out(rel, pats) and not taken(rel): continue
            d = os.path.join(w, 'src', rel); os.makedirs(os.path.dirname(d), exist_ok=True); shutil.copy2(full, d)
# R
prepare.T = os.path.join(root, 'target')
aar_pkgs, aar_res = prepare.unpack_aars()
prepare.T = w
os.makedirs(os.path.join(w, 'generated-sources'), exist_ok=True)
try:
    prepare.run_aapt('com.calrovel.world', aar_pkgs, aar_res)
except SystemExit as e:
    print('aapt:', e)
PY
mkdir -p "$W/kt" "$W/classes"
KC="$M2/org/jetbrains/kotlin/kotlin-compiler-embeddable/$KV/kotlin-compiler-embeddable-$KV.jar:$M2/org/jetbrains/kotlin/kotlin-stdlib/$KV/kotlin-stdlib-$KV.jar:$M2/org/jetbrains/kotlin/kotlin-script-runtime/$KV/kotlin-script-runtime-$KV.jar:$M2/org/jetbrains/kotlin/kotlin-reflect/1.6.10/kotlin-reflect-1.6.10.jar:$M2/org/jetbrains/kotlin/kotlin-daemon-embeddable/$KV/kotlin-daemon-embeddable-$KV.jar:$M2/org/jetbrains/intellij/deps/trove4j/1.0.20200330/trove4j-1.0.20200330.jar:$M2/org/jetbrains/annotations/13.0/annotations-13.0.jar"
java -Xmx4g -cp "$KC" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler -d "$W/kt" -cp "$CP" -jvm-target 17 -no-stdlib -no-reflect -nowarn \
  -Xplugin="$M2/org/jetbrains/kotlin/kotlin-android-extensions/$KV/kotlin-android-extensions-$KV.jar" \
  -P "plugin:org.jetbrains.kotlin.android:package=com.calrovel.world" \
  -P "plugin:org.jetbrains.kotlin.android:variant=main;$ROOT/src/main/res" \
  -Xskip-metadata-version-check -Xnullability-annotations=@android.annotation:ignore \
  "$W/src" "$W/generated-sources/r" > "$W/kotlin.txt" 2>&1
krc=$?
jrc=skipped
if [ $krc -eq 0 ]; then
  find "$W/src" "$W/generated-sources/r" -name '*.java' > "$W/javafiles"
  javac -nowarn -Xmaxerrs 5000 -encoding UTF-8 --release 17 -proc:none -d "$W/classes" -cp "$W/kt:$CP" @"$W/javafiles" > "$W/javac.txt" 2>&1
  jrc=$?
fi
cat "$W/kotlin.txt" "$W/javac.txt" 2>/dev/null | grep -E '^(e: |/.*: error:)|error:' > "$W/errors.txt"
echo "kotlin rc=$krc javac rc=$jrc; errors: $(wc -l < "$W/errors.txt") in $(sed -E 's/^e: (file:\/\/)?//; s/:[0-9]+.*//; s/:.*//' "$W/errors.txt" | sort -u | wc -l) files (details: $W/errors.txt)"

#!/usr/bin/env python3
"""Finds the largest set of sources that compiles: compiles all of src/main/java and stubs/ (or those not
in build/excluded.txt with --keep), takes out each file that has an error, and again, until Kotlin and javac
both pass; then writes build/excluded.txt (whole folders where all of a folder is out).
Usage: python3 build/closure.py [--keep] [--dry]   (work folder /tmp/closure)"""
import os, re, shutil, subprocess, sys

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
sys.path.insert(0, os.path.join(ROOT, 'build'))
import prepare

W = '/tmp/closure'
M2 = os.path.expanduser('~/.m2/repository')
KV = '1.7.22'


def all_sources():
    out = {}
    for src in ('src/main/java', 'stubs'):
        top = os.path.join(ROOT, src)
        for dp, _, fs in os.walk(top):
            for f in fs:
                if f.endswith(('.kt', '.java')):
                    full = os.path.join(dp, f)
                    rel = os.path.relpath(full, top)
                    key = rel if src == 'src/main/java' else 'stubs/' + rel
                    out[key] = full
    return out


def classpath():
    cp = open(os.path.join(ROOT, 'target', 'classpath.txt')).read().strip()
    return cp + ':' + os.path.join(ROOT, 'target', 'aar-classes')


def kotlinc_cmd(out, srcs):
    jars = ['org/jetbrains/kotlin/kotlin-compiler-embeddable/%s/kotlin-compiler-embeddable-%s.jar' % (KV, KV),
            'org/jetbrains/kotlin/kotlin-stdlib/%s/kotlin-stdlib-%s.jar' % (KV, KV),
            'org/jetbrains/kotlin/kotlin-script-runtime/%s/kotlin-script-runtime-%s.jar' % (KV, KV),
            'org/jetbrains/kotlin/kotlin-reflect/1.6.10/kotlin-reflect-1.6.10.jar',
            'org/jetbrains/kotlin/kotlin-daemon-embeddable/%s/kotlin-daemon-embeddable-%s.jar' % (KV, KV),
            'org/jetbrains/intellij/deps/trove4j/1.0.20200330/trove4j-1.0.20200330.jar',
            'org/jetbrains/annotations/13.0/annotations-13.0.jar']
    kc = ':'.join(os.path.join(M2, j) for j in jars)
    ext = os.path.join(M2, 'org/jetbrains/kotlin/kotlin-android-extensions/%s/kotlin-android-extensions-%s.jar' % (KV, KV))
    return ['java', '-Xmx6g', '-cp', kc, 'org.jetbrains.kotlin.cli.jvm.K2JVMCompiler', '-d', out, '-cp', classpath(),
            '-jvm-target', '17', '-no-stdlib', '-no-reflect', '-nowarn', '-Xplugin=' + ext,
            '-P', 'plugin:org.jetbrains.kotlin.android:package=com.calrovel.world',
            '-P', 'plugin:org.jetbrains.kotlin.android:variant=main;' + os.path.join(ROOT, 'src/main/res'),
            '-Xskip-metadata-version-check', '-Xnullability-annotations=@android.annotation:ignore'] + srcs


def failing(text, files_by_path, fqn_index):
    bad = set()
    for m in re.finditer(r'^(/[^\s:]+\.(?:kt|java)):\d+(?::\d+)?: error', text, re.M):
        bad.add(m.group(1))
    for m in re.finditer(r'^\s*class ([\w.$]+), unresolved supertypes', text, re.M):
        f = fqn_index.get(m.group(1))
        if f:
            bad.add(f)
    return {files_by_path[b] for b in bad if b in files_by_path}


def main():
    keep = '--keep' in sys.argv
    srcs = all_sources()
    pats = prepare.excluded_patterns()
    cand = set(k for k in srcs if not (keep and (prepare.is_out(k, pats))))
    if os.path.isdir(W):
        shutil.rmtree(W)
    os.makedirs(W)
    aar_pkgs, aar_res = prepare.unpack_aars()
    t = prepare.T
    prepare.T = W
    prepare.run_aapt('com.calrovel.world', aar_pkgs, aar_res)
    prepare.T = t
    rdir = os.path.join(W, 'generated-sources', 'r')
    rjava = [os.path.join(dp, f) for dp, _, fs in os.walk(rdir) for f in fs]
    rnd = 0
    while True:
        rnd += 1
        sdir = os.path.join(W, 'src')
        if os.path.isdir(sdir):
            shutil.rmtree(sdir)
        files_by_path, fqn_index = {}, {}
        for k in cand:
            d = os.path.join(sdir, k[6:] if k.startswith('stubs/') else k)
            os.makedirs(os.path.dirname(d), exist_ok=True)
            shutil.copy2(srcs[k], d)
            files_by_path[d] = k
            rel = k[6:] if k.startswith('stubs/') else k
            fqn_index[os.path.splitext(rel)[0].replace('/', '.')] = d
        kt = os.path.join(W, 'kt')
        shutil.rmtree(kt, ignore_errors=True)
        p = subprocess.run(kotlinc_cmd(kt, [sdir, rdir]), capture_output=True, text=True)
        text = p.stdout + p.stderr
        bad = failing(text, files_by_path, fqn_index) if p.returncode else set()
        stage = 'kotlin'
        if p.returncode and not bad:
            sys.exit('kotlinc failed without file errors:\n' + text[-3000:])
        if not bad:
            stage = 'javac'
            javas = [f for f in files_by_path if f.endswith('.java')] + rjava
            cls = os.path.join(W, 'classes')
            shutil.rmtree(cls, ignore_errors=True)
            os.makedirs(cls)
            open(os.path.join(W, 'javafiles'), 'w').write('\n'.join(javas))
            p = subprocess.run(['javac', '-nowarn', '-Xmaxerrs', '100000', '-encoding', 'UTF-8', '--release', '17', '-proc:none',
                                '-d', cls, '-cp', kt + ':' + classpath(), '@' + os.path.join(W, 'javafiles')],
                               capture_output=True, text=True)
            text = p.stdout + p.stderr
            bad = failing(text, files_by_path, fqn_index) if p.returncode else set()
            if p.returncode and not bad:
                sys.exit('javac failed without file errors:\n' + text[-3000:])
        open(os.path.join(W, 'round%d-%s.txt' % (rnd, stage)), 'w').write(text)
        print('round %d (%s): %d in, %d with errors' % (rnd, stage, len(cand), len(bad)), flush=True)
        if not bad:
            break
        cand -= bad
    out = sorted(k for k in srcs if k not in cand)
    lines = compress(out, set(srcs))
    print('%d of %d files in the build' % (len(cand), len(srcs)))
    if '--dry' not in sys.argv:
        with open(os.path.join(ROOT, 'build', 'excluded.txt'), 'w') as f:
            f.write('# Sources still out of the build (they do not compile yet); build/closure.py writes this list.\n')
            f.write('# Paths are under src/main/java (or stubs/ when so prefixed); a folder ending in / is out whole.\n')
            f.write('\n'.join(lines) + '\n')


def compress(out, every):
    outs = set(out)
    folders = {}
    for k in every:
        parts = k.split('/')
        for i in range(1, len(parts)):
            folders.setdefault('/'.join(parts[:i]) + '/', []).append(k)
    whole = sorted((f for f, ks in folders.items() if all(k in outs for k in ks)), key=len)
    taken, lines = set(), []
    for f in whole:
        if any(f.startswith(w) for w in lines):
            continue
        lines.append(f)
    for k in out:
        if not any(k.startswith(w) for w in lines):
            lines.append(k)
    return sorted(lines)


if __name__ == '__main__':
    main()

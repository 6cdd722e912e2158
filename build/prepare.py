#!/usr/bin/env python3
"""Prepares the build (run by Maven in generate-sources, or by hand from the project root).

1. Unpacks each AAR in target/aar: its classes (and libs/*.jar) into target/aar-classes, its res into
   target/aar-res/<name>, mended so that Debian's aapt (API 29) reads it.
2. Copies the sources that are in the build (src/main/java and stubs/, less build/excluded.txt) to target/src-in.
3. Runs aapt: R.java for the manifest package and every package that imports an R, and target/resources.ap_.
4. Writes com/android/tools/test_config.properties for Robolectric's binary resources.
"""
import fnmatch, os, re, shutil, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.join(ROOT, 'target')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
# R classes that are first-commit files: not generated (public.xml pins their ids)
OWN_R = {'com.example.lib_cos', 'com.tortenex.spider'}


def unpack_aars():
    classes = os.path.join(T, 'aar-classes')
    res_root = os.path.join(T, 'aar-res')
    packages, res_dirs = [], []
    aar_dir = os.path.join(T, 'aar')
    jetify_needed = False
    for name in sorted(os.listdir(aar_dir)) if os.path.isdir(aar_dir) else []:
        if not name.endswith('.aar'):
            continue
        base = name[:-4]
        res_dir = os.path.join(res_root, base)
        stamp = os.path.join(res_root, base + '.done')
        with zipfile.ZipFile(os.path.join(aar_dir, name)) as z:
            manifest = z.read('AndroidManifest.xml').decode('utf-8', 'replace')
            pkg = re.search(r'package="([^"]+)"', manifest).group(1)
            has_res = any(n.startswith('res/') and not n.endswith('/') for n in z.namelist())
            if not os.path.exists(stamp):
                for n in z.namelist():
                    if n == 'classes.jar' or (n.startswith('libs/') and n.endswith('.jar')):
                        with zipfile.ZipFile(z.open(n)) as jar:
                            for e in jar.namelist():
                                # Kotlin finds an AAR's top-level functions through its .kotlin_module file
                                if (e.endswith('.class') and not e.startswith('META-INF/')) or \
                                        (e.startswith('META-INF/') and e.endswith('.kotlin_module')):
                                    jar.extract(e, classes)
                    elif n.startswith('res/') and not n.endswith('/'):
                        z.extract(n, res_dir)
                mend_res(os.path.join(res_dir, 'res'))
                jetify_needed = True
                os.makedirs(res_root, exist_ok=True)
                open(stamp, 'w').close()
        if has_res:
            res_dirs.append(os.path.join(res_dir, 'res'))
            packages.append(pkg)
    if jetify_needed:
        jetify(classes)
    return packages, res_dirs


def jetify(classes):
    """Old support-library names in some AARs' classes point at androidx (build/Jetify.java, with ASM)."""
    m2 = os.path.expanduser('~/.m2/repository/org/ow2/asm')
    jars = []
    for a in ('asm', 'asm-commons'):
        versions = sorted(os.listdir(os.path.join(m2, a)), key=lambda v: [int(x) if x.isdigit() else 0 for x in v.split('.')])
        jars.append(os.path.join(m2, a, versions[-1], '%s-%s.jar' % (a, versions[-1])))
    subprocess.run(['java', '-cp', ':'.join(jars), os.path.join(ROOT, 'build', 'Jetify.java'), classes], check=True)
    # ARouter's own routes (its interceptor service) registered as its Gradle plugin would (build/RouterRegister.java)
    subprocess.run(['java', '-cp', ':'.join(jars), os.path.join(ROOT, 'build', 'RouterRegister.java'), classes], check=True)


def mend_res(res):
    """aapt1 can't read some AAR value files as published."""
    if not os.path.isdir(res):
        return
    for d in os.listdir(res):
        q = d.split('-')
        # qualifiers aapt (API 29) does not know: drop those folders
        if any(re.fullmatch(r'v(3[0-9])', x) for x in q):
            shutil.rmtree(os.path.join(res, d))
            continue
        for f in os.listdir(os.path.join(res, d)):
            p = os.path.join(res, d, f)
            if not f.endswith('.xml'):
                continue
            s = open(p, encoding='utf-8').read()
            t = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', s)
            t = re.sub(r'<id name="([^"]+)">\s*</id>', r'<item type="id" name="\1"/>', t)
            t = re.sub(r'<attr\b[^>]*name="android:[^"]*"[^>]*>',
                       lambda m: re.sub(r'\s+format="[^"]*"', '', m.group(0)), t)
            for a in ('lStar', 'fontProviderSystemFontFamily'):
                t = t.replace('android:' + a, a)
            if d.startswith('layout'):
                t = t.replace('"@id/', '"@+id/')
            if t != s:
                open(p, 'w', encoding='utf-8').write(t)


def excluded_patterns():
    pats = []
    p = os.path.join(ROOT, 'build', 'excluded.txt')
    if os.path.exists(p):
        for line in open(p, encoding='utf-8'):
            line = line.split('#', 1)[0].strip()
            if line:
                pats.append(line)
    return pats


def is_out(rel, pats):
    for pat in pats:
        if pat.endswith('/'):
            if rel.startswith(pat):
                return True
        elif rel == pat or fnmatch.fnmatch(rel, pat):
            return True
    return False


def copy_sources():
    out = os.path.join(T, 'src-in')
    if os.path.isdir(out):
        shutil.rmtree(out)
    pats = excluded_patterns()
    for src in ('src/main/java', 'stubs'):
        top = os.path.join(ROOT, src)
        for dirpath, _, files in os.walk(top):
            for f in files:
                if not (f.endswith('.kt') or f.endswith('.java')):
                    continue
                full = os.path.join(dirpath, f)
                rel = os.path.relpath(full, top)
                if is_out(rel if src == 'src/main/java' else 'stubs/' + rel, pats):
                    continue
                dest = os.path.join(out, rel)
                os.makedirs(os.path.dirname(dest), exist_ok=True)
                shutil.copy2(full, dest)


def r_packages():
    """Every package that imports an R or uses its own, besides the manifest's."""
    found = set()
    top = os.path.join(ROOT, 'src/main/java')
    for dirpath, _, files in os.walk(top):
        for f in files:
            if f.endswith(('.kt', '.java')):
                text = open(os.path.join(dirpath, f), encoding='utf-8', errors='replace').read()
                imports = re.findall(r'^import\s+([\w.]+)\.R\b', text, re.M)
                found.update(imports)
                # an R of the file's own package, used with no import
                own = re.search(r'^package\s+([\w.]+)', text, re.M)
                if own and not imports and re.search(r'(?<![\w.])R\.(layout|id|string|color|drawable|mipmap|dimen|style|styleable|anim|array|raw|attr|xml|animator|bool|integer|font)\b', text):
                    found.add(own.group(1))
    return found - OWN_R


def run_aapt(pkg, aar_pkgs, aar_res):
    gen = os.path.join(T, 'generated-sources', 'r')
    if os.path.isdir(gen):
        shutil.rmtree(gen)
    os.makedirs(gen)
    extra = sorted((set(aar_pkgs) | r_packages()) - {pkg} - OWN_R)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', os.path.join(ROOT, 'src/main/AndroidManifest.xml'), '-I', FRAMEWORK,
           '-J', gen, '-F', os.path.join(T, 'resources.ap_'), '--extra-packages', ':'.join(extra),
           '-S', os.path.join(ROOT, 'src/main/res')]
    for r in aar_res:
        cmd += ['-S', r]
    assets = os.path.join(ROOT, 'src/main/assets')
    if os.path.isdir(assets):
        cmd += ['-A', assets]
    p = subprocess.run(cmd, capture_output=True, text=True)
    if p.returncode != 0:
        sys.stderr.write(p.stderr[-20000:])
        sys.exit('aapt failed')
    for dirpath, _, files in os.walk(gen):
        for f in files:
            if f == 'R.java':
                path = os.path.join(dirpath, f)
                s = open(path, encoding='utf-8').read()
                s = re.sub(r'/\*.*?\*/', '', s, flags=re.S)
                s = '\n'.join(l for l in s.splitlines() if l.strip())
                # the AARs' code reads the android: forms of the attrs mend_res made app attrs
                for a in ('lStar', 'fontProviderSystemFontFamily'):
                    s = re.sub(r'public static final int (\w+?)_%s = (\w+);' % a,
                               lambda m: m.group(0) if (m.group(1) + '_android_' + a + ' =') in s
                               else m.group(0) + ' public static final int %s_android_%s = %s;' % (m.group(1), a, m.group(2)), s)
                open(path, 'w', encoding='utf-8').write(s + '\n')


def test_config(pkg):
    d = os.path.join(T, 'test-config', 'com', 'android', 'tools')
    os.makedirs(d, exist_ok=True)
    with open(os.path.join(d, 'test_config.properties'), 'w') as f:
        f.write('android_resource_apk=%s\n' % os.path.join(T, 'resources.ap_'))
        f.write('android_merged_manifest=%s\n' % os.path.join(ROOT, 'src/main/AndroidManifest.xml'))
        f.write('android_merged_assets=%s\n' % os.path.join(ROOT, 'src/main/assets'))
        f.write('android_custom_package=%s\n' % pkg)


def main():
    pkg = sys.argv[1] if len(sys.argv) > 1 else 'com.calrovel.world'
    aar_pkgs, aar_res = unpack_aars()
    copy_sources()
    run_aapt(pkg, aar_pkgs, aar_res)
    test_config(pkg)
    # the AARs' classes join the output folder (kotlinc writes elsewhere and is copied in before javac)
    classes = os.path.join(T, 'classes')
    src = os.path.join(T, 'aar-classes')
    if os.path.isdir(src):
        shutil.copytree(src, classes, dirs_exist_ok=True)


if __name__ == '__main__':
    main()

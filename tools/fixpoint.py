#!/usr/bin/env python3
"""Developer tool: finds which files of src/main/java compile now and rewrites tools/excludes/*.txt.

It compiles outside Maven, as the build does (kotlinc first over .kt with the .java sources read,
then javac with Kotlin's classes), leaving out each file that has an error and trying again until
what is left compiles. Each file left out is written to the exclude file of its part with the first
error it gave; tools/excludes/keep*.txt hold the files left out on purpose, each with its reason,
and are read, never rewritten. Run `mvn -B -ntp -q generate-sources` once before (AAR classes, R, class path).

usage: tools/fixpoint.py [--dry] [--report FILE] [--only PREFIX ...]
  --only: start from the current exclude list and try to bring in the files under these prefixes
  --dry: write no exclude file; print the errors of the files under the --only prefixes, stopping
         after the first javac round (kotlinc rounds leave out failing .kt files until it passes)
  --report: also write every error of every round to FILE
Environment: BUILD_DIR (default target): where prepare-android.sh left classes/ and generated-sources/r;
FIXPOINT_WORK (default /tmp/fixpoint): a work folder of its own for each run at the same time.
"""
import os, re, subprocess, sys, shutil, glob, collections

BASE = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
SRC = os.path.join(BASE, 'src/main/java')
EXCL = os.path.join(BASE, 'tools/excludes')
WORK = os.environ.get('FIXPOINT_WORK', '/tmp/fixpoint')
BUILD = os.path.abspath(os.environ.get('BUILD_DIR', os.path.join(BASE, 'target')))
M2 = os.path.expanduser('~/.m2/repository')
KV = '2.2.21'

PARTS = [  # (exclude file, prefixes)
    ('1-protocol', ['happy/socket/', 'happy/jcraft/', 'happy/message/', 'happy/counter/', 'happy/cache/']),
    ('3-screens', ['happy/ui/']),
    ('4-views', ['happy/view/', 'happy/dialog/', 'happy/freshView/']),
    ('5-solo', ['com/welnetro/']),
    ('2-core', ['happy/']),
    ('6-app', ['']),
]


def part_of(path):
    for name, prefixes in PARTS:
        if any(path.startswith(p) for p in prefixes):
            return name
    return '6-app'


def read_excludes(keep_only=False):
    out = {}
    for f in glob.glob(os.path.join(EXCL, 'keep*.txt' if keep_only else '*.txt')):
        for line in open(f):
            p, _, why = line.partition('#')
            p = p.strip()
            if p:
                out[p] = why.strip()
    return out


def all_sources():
    res = []
    for root, _, files in os.walk(SRC):
        for n in files:
            if n.endswith('.java') or n.endswith('.kt'):
                res.append(os.path.relpath(os.path.join(root, n), SRC))
    return sorted(res)


def classpath():
    cpf = os.path.join(WORK, 'cp.txt')
    if not os.path.exists(cpf):
        os.makedirs(WORK, exist_ok=True)
        subprocess.run(['mvn', '-B', '-ntp', '-q', 'dependency:build-classpath', '-Dmdep.outputFile=' + cpf,
                        '-Dmdep.includeScope=compile'], cwd=BASE, check=True, stdout=subprocess.DEVNULL)
    cp = open(cpf).read().strip()
    return os.path.join(BUILD, 'classes') + ':' + cp


def kotlinc_cp():
    jars = [f'{M2}/org/jetbrains/kotlin/kotlin-compiler-embeddable/{KV}/kotlin-compiler-embeddable-{KV}.jar',
            f'{M2}/org/jetbrains/kotlin/kotlin-stdlib/{KV}/kotlin-stdlib-{KV}.jar',
            f'{M2}/org/jetbrains/kotlin/kotlin-script-runtime/{KV}/kotlin-script-runtime-{KV}.jar',
            f'{M2}/org/jetbrains/kotlin/kotlin-daemon-embeddable/{KV}/kotlin-daemon-embeddable-{KV}.jar']
    jars += glob.glob(f'{M2}/org/jetbrains/kotlin/kotlin-reflect/*/*.jar')[:1]
    jars += glob.glob(f'{M2}/org/jetbrains/intellij/deps/trove4j/*/*.jar')[:1]
    jars += sorted(glob.glob(f'{M2}/org/jetbrains/kotlinx/kotlinx-coroutines-core-jvm/*/*.jar'))[-1:]
    jars += sorted(glob.glob(f'{M2}/org/jetbrains/annotations/*/annotations-*.jar'))[-1:]
    return ':'.join(jars)


ERR_RE = re.compile(r'^(?:e: )?(?:file://)?(/[^:]+\.(?:java|kt)):(\d+)(?::\d+)?:? (?:error: )?(.*)$')


def stage(included):
    st = os.path.join(WORK, 'src')
    shutil.rmtree(st, ignore_errors=True)
    for p in included:
        d = os.path.join(st, os.path.dirname(p))
        os.makedirs(d, exist_ok=True)
        shutil.copy(os.path.join(SRC, p), os.path.join(st, p))
    return st


def errors_of(output, st):
    errs = collections.OrderedDict()
    last = None
    for line in output.splitlines():
        m = ERR_RE.match(line.strip())
        if not m:
            if last is not None and line.strip().startswith(('symbol:', 'location:')):
                last[-1] += ' | ' + ' '.join(line.split())
            continue
        path = m.group(1)
        if not path.startswith(st + '/'):
            if 'warning' in line:
                continue
            last = errs.setdefault('!' + path, [])
            last.append(f'{m.group(2)}: {m.group(3)}')
            continue
        rel = os.path.relpath(path, st)
        last = errs.setdefault(rel, [])
        last.append(f'{m.group(2)}: {m.group(3)}')
    return errs


def run(cmd, log):
    r = subprocess.run(cmd, stdout=subprocess.PIPE, stderr=subprocess.STDOUT, text=True)
    if log:
        log.write(f'$ {" ".join(cmd[:3])} ...\n{r.stdout}\n')
    return r.returncode, r.stdout


def extra_roots():
    roots = [os.path.join(BUILD, 'generated-sources/r'), os.path.join(BASE, 'stubs/src')]
    return [r for r in roots if os.path.isdir(r)]


def files_under(roots, ext):
    out = []
    for r in roots:
        for root, _, files in os.walk(r):
            out += [os.path.join(root, f) for f in files if f.endswith(ext)]
    return out


KT_DECL = re.compile(r'^(?:(?:public|internal|data|sealed|abstract|open|enum|annotation|inline|value|expect|actual)\s+)*'
                     r'(?:class|object|interface|typealias|fun(?:\s+interface)?)\s+(?:<[^>]*>\s*)?(?:[\w.]+\.)?(\w+)', re.M)
_texts = {}


def text_of(p):
    if p not in _texts:
        t = open(os.path.join(SRC, p), encoding='utf-8', errors='replace').read()
        t = re.sub(r'"(?:\\.|[^"\\\n])*"', '""', t)          # names in strings and comments are no use
        t = re.sub(r'/\*.*?\*/', ' ', t, flags=re.S)
        _texts[p] = re.sub(r'//[^\n]*', ' ', t)
    return _texts[p]


def package_of(p):
    m = re.search(r'^\s*package\s+([\w.]+)', text_of(p), re.M)
    return m.group(1) if m else ''


def names_of(p):
    base = os.path.basename(p).rsplit('.', 1)[0]
    if p.endswith('.java'):
        return {base}
    return set(KT_DECL.findall(text_of(p))) | {base + 'Kt'}


def dependents(gone, included):
    """Files of `included` that name a class of the files in `gone` (they would fail next round)."""
    out = {}
    todo = list(gone)
    rest = [q for q in included if q not in gone]
    while todo:
        by_pkg = collections.defaultdict(set)
        for p in todo:
            by_pkg[package_of(p)] |= {n for n in names_of(p) if len(n) > 2}
        todo = []
        for pkg, names in by_pkg.items():
            if not names:
                continue
            alt = '|'.join(sorted(map(re.escape, names)))
            full = re.compile(r'\b' + re.escape(pkg) + r'\.(?:' + alt + r')\b') if pkg else None
            word = re.compile(r'\b(?:' + alt + r')\b')
            star = re.compile(r'^\s*import\s+' + re.escape(pkg) + r'\.\*', re.M) if pkg else None
            for q in rest:
                if q in out:
                    continue
                t = text_of(q)
                if (full and full.search(t)) or ((package_of(q) == pkg or (star and star.search(t))) and word.search(t)):
                    out[q] = 'needs a left-out file of ' + (pkg or 'the default package')
                    todo.append(q)
        rest = [q for q in rest if q not in out]
    return out


def main():
    args = sys.argv[1:]
    report = None
    if '--report' in args:
        i = args.index('--report'); report = open(args[i + 1], 'w'); del args[i:i + 2]
    dry = '--dry' in args
    if dry:
        args.remove('--dry')
    only = []
    if '--only' in args:
        only = args[args.index('--only') + 1:]
    old = read_excludes()
    srcs = all_sources()
    if only:
        excluded = {p: w for p, w in old.items() if not any(p.startswith(o) for o in only)}
        # a folder line excludes the files below it
        dirs = [d for d in excluded if d.endswith('/')]
        for p in srcs:
            if any(p.startswith(d) for d in dirs) and not any(p.startswith(o) for o in only):
                excluded.setdefault(p, excluded[[d for d in dirs if p.startswith(d)][0]])
        excluded = {p: w for p, w in excluded.items() if not p.endswith('/')}
    else:
        excluded = {}
    keep = read_excludes(keep_only=True)  # left out on purpose (a reason each): never tried, never rewritten
    dirs = [d for d in keep if d.endswith('/')]
    for p in srcs:
        if p in keep or any(p.startswith(d) for d in dirs):
            excluded[p] = None
    cp = classpath()
    kcp = kotlinc_cp()
    rounds = 0
    skip_kotlin = False
    while True:
        rounds += 1
        included = [p for p in srcs if p not in excluded]
        st = stage(included)
        kout = os.path.join(WORK, 'kout'); jout = os.path.join(WORK, 'jout')
        if not skip_kotlin:
            shutil.rmtree(kout, ignore_errors=True)
        shutil.rmtree(jout, ignore_errors=True)
        roots = [st] + extra_roots()
        kts = [p for p in included if p.endswith('.kt')] + files_under(extra_roots(), '.kt')
        changed = False
        if kts and not skip_kotlin:
            cmd = ['java', '-Xmx3g', '-cp', kcp, 'org.jetbrains.kotlin.cli.jvm.K2JVMCompiler', '-no-stdlib',
                   '-no-reflect', '-jvm-target', '17', '-nowarn', '-Xnullability-annotations=@android.annotation:ignore',
                   '-classpath', cp, '-d', kout] + roots
            rc, out = run(cmd, report)
            errs = errors_of(out, st)
            bad = {p: e for p, e in errs.items() if not p.startswith('!')}
            print(f'round {rounds}: kotlinc rc={rc}, {len(bad)} files with errors', flush=True)
            if rc != 0 and not bad:
                print(out[-3000:]); sys.exit('kotlinc failed outside the staged sources')
            for p, e in bad.items():
                excluded[p] = e[0][:200]
                changed = True
                if dry and any(p.startswith(o) for o in only):
                    print(f'{p} (kotlinc, round {rounds}):\n    ' + '\n    '.join(e[:30]))
            if changed:
                if not dry:
                    excluded.update(dependents(set(bad), included))
                continue
        javas = [os.path.join(st, p) for p in included if p.endswith('.java')] + files_under(extra_roots(), '.java')
        os.makedirs(jout, exist_ok=True)
        with open(os.path.join(WORK, 'javafiles.txt'), 'w') as f:
            f.write('\n'.join(javas))
        cmd = ['javac', '-d', jout, '-cp', kout + ':' + cp, '-Xmaxerrs', '100000', '-nowarn', '-proc:none',
               '-encoding', 'UTF-8', '-implicit:none', '@' + os.path.join(WORK, 'javafiles.txt')]
        rc, out = run(cmd, report)
        errs = errors_of(out, st)
        bad = {p: e for p, e in errs.items() if not p.startswith('!')}
        print(f'round {rounds}: javac rc={rc}, {len(bad)} files with errors', flush=True)
        if rc != 0 and not bad:
            print(out[-3000:]); sys.exit('javac failed outside the staged sources')
        for p, e in bad.items():
            excluded[p] = e[0][:200]
            if dry and any(p.startswith(o) for o in only):
                print(f'{p} (javac):\n    ' + '\n    '.join(e[:30]))
        if bad and not dry:
            excluded.update(dependents(set(bad), included))
            skip_kotlin = not any(p.endswith('.kt') for p in excluded if p in included)
        if dry:
            ok = [p for p in included if any(p.startswith(o) for o in only) and p not in excluded]
            print(f'{len(ok)} files under {only} compile in this round; the others above do not')
            return
        if not bad:
            break
    # write the exclude files, by part
    for f in glob.glob(os.path.join(EXCL, '*.txt')):
        if not os.path.basename(f).startswith('keep'):
            os.remove(f)
    byp = collections.defaultdict(list)
    for p, why in sorted(excluded.items()):
        if why is None:
            continue
        byp[part_of(p)].append(f'{p}  # {why}' if why else p)
    os.makedirs(EXCL, exist_ok=True)
    for part, lines in byp.items():
        with open(os.path.join(EXCL, part + '.txt'), 'w') as f:
            f.write('\n'.join(lines) + '\n')
    print(f'{len(srcs) - len(excluded)} of {len(srcs)} files compile; {len(excluded)} left out')


if __name__ == '__main__':
    main()

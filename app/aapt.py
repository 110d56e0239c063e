#!/usr/bin/env python3
"""Makes R and the resource package (.ap_) of the app with Debian's aapt.

The AARs' res/ go through aapt with the app's, so that library code finds its own R at run time. aapt v1 reads
them after a small rewrite of res/values*/*.xml: <id name="x"/> becomes <item type="id" name="x"/>, a format on
an android: attribute goes, and android: attributes that the API-29 framework-res.apk lacks are dropped.
Usage: aapt.py <aar-res dir> <app src/main dir> <out dir>
"""
import os, re, shutil, subprocess, sys

FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
aar_dir, main_dir, out = sys.argv[1:4]
dump = subprocess.run(['aapt', 'dump', 'resources', FRAMEWORK], capture_output=True, text=True).stdout
known = set(re.findall(r'spec resource 0x\w+ android:attr/(\w+):', dump))


def unknown(m):
    return m.group(1) not in known


def rewrite(text):
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"\s*/>', r'<attr name="\1"/>', text)
    text = re.sub(r'<attr name="(android:[^"]+)" format="[^"]*"\s*/>', r'<attr name="\1"/>', text)
    text = re.sub(r'\s*<attr name="android:(\w+)"\s*/>', lambda m: '' if unknown(m) else m.group(0), text)
    text = re.sub(r'\s*<item name="android:(\w+)">[^<]*</item>', lambda m: '' if unknown(m) else m.group(0), text)
    return text


fixed = os.path.join(out, 'aar-res')
shutil.rmtree(fixed, ignore_errors=True)
args, packages = [], []
for name in sorted(os.listdir(aar_dir)):
    lib = os.path.join(aar_dir, name)
    manifest = os.path.join(lib, 'AndroidManifest.xml')
    if os.path.exists(manifest):
        packages.append(re.search(r'package="([^"]+)"', open(manifest, encoding='utf-8').read()).group(1))
    res = os.path.join(lib, 'res')
    if not os.path.isdir(res):
        continue
    dest = os.path.join(fixed, name)
    shutil.copytree(res, dest)
    for folder in os.listdir(dest):
        if folder.startswith('values'):
            for f in os.listdir(os.path.join(dest, folder)):
                path = os.path.join(dest, folder, f)
                with open(path, encoding='utf-8') as fh:
                    text = fh.read()
                with open(path, 'w', encoding='utf-8') as fh:
                    fh.write(rewrite(text))
    args += ['-S', dest]
gen = os.path.join(out, 'generated-sources', 'r')
os.makedirs(gen, exist_ok=True)
cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-J', gen, '-S', os.path.join(main_dir, 'res')] + args
# local.z.androidshared is the shared library's package: its R holds the same ids as the app's.
cmd += ['--extra-packages', ':'.join(sorted(set(packages)) + ['local.z.androidshared']), '-M', os.path.join(main_dir, 'AndroidManifest.xml'),
        '-A', os.path.join(main_dir, 'assets'), '-I', FRAMEWORK, '-F', os.path.join(out, 'resources.ap_')]
if not os.path.isdir(os.path.join(main_dir, 'assets')):
    cmd[cmd.index('-A'):cmd.index('-A') + 2] = []
sys.exit(subprocess.run(cmd).returncode)

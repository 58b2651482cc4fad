#!/usr/bin/env python3
"""Build step (build/resources.sh): writes each library's R class, holding only that library's own resources
(the names in its AAR's R.txt) with the ids of the linked app (aapt2's --output-text-symbols), as the Android
build does; a full R for every library package would be hundreds of megabytes of source.
usage: library-r.py LINKED_R_TXT OUT_DIR (PACKAGE AAR_R_TXT)..."""
import os, sys

def read(path):
    table = {}
    for line in open(path, encoding='utf-8'):
        parts = line.split(None, 3)
        if len(parts) == 4:
            kind, rtype, name, value = parts
            table[(rtype, name)] = (kind, value.strip())
    return table

linked = read(sys.argv[1])
out = sys.argv[2]
args = sys.argv[3:]
packages = {}
for pkg, rtxt in zip(args[0::2], args[1::2]):  # two AARs may share a package: one R holds both
    types = packages.setdefault(pkg, {})
    for key in read(rtxt):
        if key in linked and key not in types.get(key[0], []):
            types.setdefault(key[0], []).append(key)
for pkg, types in packages.items():
    lines = [f'package {pkg};', '', 'public final class R {']
    for rtype in sorted(types):
        lines.append(f'  public static final class {rtype} {{')
        for key in types[rtype]:
            kind, value = linked[key]
            java_type = 'int[]' if kind == 'int[]' else 'int'
            lines.append(f'    public static {java_type} {key[1]} = {value};')
        lines.append('  }')
    lines.append('}')
    folder = os.path.join(out, *pkg.split('.'))
    os.makedirs(folder, exist_ok=True)
    with open(os.path.join(folder, 'R.java'), 'w', encoding='utf-8') as f:
        f.write('\n'.join(lines) + '\n')

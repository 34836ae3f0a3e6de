#!/usr/bin/env python3
"""Pins the resource ids that the given R classes hold, so that aapt's R gives every resource the same value.
usage: pin-ids.py <staged-res-dir> <R.java>...
Writes <staged-res-dir>/values/public.xml with a <public> line for each resource of the R classes that res/ defines
(aapt v1 refuses a public line for a resource that is not defined)."""
import os, re, sys

res, rfiles = sys.argv[1], sys.argv[2:]
given = {}
for rf in rfiles:
    typ = None
    for line in open(rf, encoding="utf-8"):
        m = re.search(r"static final class (\w+)", line)
        if m:
            typ = m.group(1)
            continue
        m = re.search(r"static final int (\w+) = (0x[0-9a-fA-F]+|-?\d+);", line)
        if m and typ != "styleable":
            given.setdefault((typ, m.group(1)), int(m.group(2), 0))

defined = {}
def define(typ, name):
    defined[(typ, name.replace(".", "_"))] = name

TAGS = {"string": "string", "color": "color", "dimen": "dimen", "bool": "bool", "integer": "integer",
        "string-array": "array", "integer-array": "array", "array": "array", "style": "style",
        "attr": "attr", "plurals": "plurals", "drawable": "drawable", "fraction": "fraction"}
for d in sorted(os.listdir(res)):
    path = os.path.join(res, d)
    kind = d.split("-")[0]
    for f in sorted(os.listdir(path)):
        text = open(os.path.join(path, f), encoding="utf-8", errors="replace").read()
        if kind == "values":
            if f == "public.xml":
                continue
            for tag, name in re.findall(r'<([\w-]+)\s[^>]*?\bname="([^"]+)"', text):
                if tag == "item":
                    m = re.search(r'<item\s[^>]*\bname="%s"[^>]*>' % re.escape(name), text)
                    t = re.search(r'\btype="(\w+)"', m.group(0)) if m else None
                    if t:
                        define(t.group(1), name)
                elif tag in TAGS and not name.startswith("android:"):
                    define(TAGS[tag], name)
        else:
            define(kind, f.split(".")[0])
        for name in re.findall(r'@\+id/([\w.]+)', text):
            define("id", name)

os.makedirs(os.path.join(res, "values"), exist_ok=True)
with open(os.path.join(res, "values", "public.xml"), "w", encoding="utf-8") as out:
    out.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for (typ, key), value in sorted(given.items(), key=lambda e: e[1]):
        if (typ, key) in defined:
            out.write('  <public type="%s" name="%s" id="0x%08x"/>\n' % (typ, defined[(typ, key)], value))
    out.write("</resources>\n")

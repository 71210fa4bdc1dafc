#!/usr/bin/env python3
"""Writes src/main/res/values/public.xml and ids.xml from R.java, so that aapt gives every resource
that res/ defines the id that R.java (which the code compiles against) holds for it."""
import os
import re
import sys
import xml.etree.ElementTree as ET

root = os.path.join(os.path.dirname(os.path.abspath(__file__)), "..")
res = os.path.join(root, "src/main/res")
rjava = open(os.path.join(root, "src/main/java/com/cydaren/zhangxiaobao/R.java"), encoding="utf-8").read()
ids = {}
for block in re.finditer(r"public static final class (\w+) \{(.*?)\n    \}", rjava, re.S):
    for name, value in re.findall(r"public static final int (\w+)\s*=\s*(0x[0-9a-fA-F]+);", block.group(2)):
        ids[(block.group(1), name)] = value
VALUE_TAGS = {"string": "string", "color": "color", "dimen": "dimen", "style": "style", "bool": "bool",
              "integer": "integer", "string-array": "array", "integer-array": "array", "array": "array",
              "attr": "attr", "drawable": "drawable", "plurals": "plurals"}
defined = set()
names = {}
for folder in sorted(os.listdir(res)):
    kind = folder.split("-")[0]
    for f in sorted(os.listdir(os.path.join(res, folder))):
        if kind != "values":
            defined.add((kind, f.split(".")[0]))
        elif f not in ("public.xml", "ids.xml"):
            for el in ET.parse(os.path.join(res, folder, f)).getroot():
                if el.tag == "declare-styleable":
                    defined.update(("attr", a.get("name")) for a in el if not a.get("name").startswith("android:"))
                elif el.tag == "item":
                    defined.add((el.get("type"), el.get("name")))
                elif el.tag in VALUE_TAGS:
                    defined.add((VALUE_TAGS[el.tag], el.get("name").replace(".", "_")))
                    if el.tag == "style":
                        names[("style", el.get("name").replace(".", "_"))] = el.get("name")
defined.update(key for key in ids if key[0] == "id")
missing = sorted(key for key in defined if key not in ids)
if missing:
    sys.exit("not in R.java: " + ", ".join("%s/%s" % key for key in missing))
with open(os.path.join(res, "values/public.xml"), "w", encoding="utf-8") as out:
    out.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for kind, name in sorted(defined):
        out.write('    <public type="%s" name="%s" id="%s" />\n' % (kind, names.get((kind, name), name), ids[(kind, name)]))
    out.write("</resources>\n")
with open(os.path.join(res, "values/ids.xml"), "w", encoding="utf-8") as out:
    out.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for kind, name in sorted(ids):
        if kind == "id":
            out.write('    <item type="id" name="%s" />\n' % name)
    out.write("</resources>\n")

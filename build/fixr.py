#!/usr/bin/env python3
"""Puts back into the generated R classes the platform attribute android:lStar (API 31), which fixres.py took out of
the libraries' resources because aapt links against API 29: androidx.core reads it through
R.styleable.ColorStateListItem_android_lStar, and the API 35 runtime knows it."""
import os, re, sys

LSTAR = 0x0101064c
for dp, _, fs in os.walk(sys.argv[1]):
    for f in fs:
        if f != 'R.java':
            continue
        p = os.path.join(dp, f)
        s = open(p, encoding='utf-8').read()
        m = re.search(r'(public static final int\[\] ColorStateListItem = \{\s*)([^}]*?)(\s*\};)', s)
        if not m or 'ColorStateListItem_android_lStar' in s:
            continue
        ids = [int(x, 16) for x in re.findall(r'0x[0-9a-fA-F]+', m.group(2))]
        at = sum(1 for i in ids if i < LSTAR)
        ids.insert(at, LSTAR)
        s = s[:m.start(2)] + ', '.join('0x%08x' % i for i in ids) + s[m.end(2):]
        s = re.sub(r'(public static final int ColorStateListItem_\w+ = )(\d+);',
                   lambda n: n.group(1) + str(int(n.group(2)) + (1 if int(n.group(2)) >= at else 0)) + ';', s)
        s = s.replace(m.group(1), m.group(1).replace('public static final int[] ColorStateListItem',
                      'public static final int ColorStateListItem_android_lStar = %d;\n        public static final int[] ColorStateListItem' % at), 1)
        open(p, 'w', encoding='utf-8').write(s)

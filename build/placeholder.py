#!/usr/bin/env python3
"""Writes a small solid-colour PNG placeholder: placeholder.py PATH #RRGGBB [size]."""
import os, struct, sys, zlib

path, colour = sys.argv[1], sys.argv[2].lstrip('#')
size = int(sys.argv[3]) if len(sys.argv) > 3 else 24
r, g, b = (int(colour[i:i + 2], 16) for i in (0, 2, 4))
raw = b''.join(b'\0' + bytes((r, g, b)) * size for _ in range(size))


def chunk(kind, data):
    return struct.pack('>I', len(data)) + kind + data + struct.pack('>I', zlib.crc32(kind + data) & 0xffffffff)


os.makedirs(os.path.dirname(path) or '.', exist_ok=True)
with open(path, 'wb') as f:
    f.write(b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', size, size, 8, 2, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(raw)) + chunk(b'IEND', b''))

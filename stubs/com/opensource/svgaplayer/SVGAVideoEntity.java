// Stand-in for SVGAPlayer-Android 2.x (com.opensource.svgaplayer): a decoded SVGA 2.x movie (zlib-deflated protobuf
// MovieEntity): view box, fps, frame count, images by key and the bitmap sprites' per-frame alpha,
// layout and transform.
package com.opensource.svgaplayer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SVGAVideoEntity {
    float viewBoxWidth;
    float viewBoxHeight;
    int fps = 20;
    int frames;
    final HashMap<String, Bitmap> images = new HashMap<>();
    final List<Sprite> sprites = new ArrayList<>();

    static final class Sprite {
        String imageKey;
        final List<Frame> frames = new ArrayList<>();
    }

    static final class Frame {
        float alpha;
        final RectF layout = new RectF();
        final Matrix transform = new Matrix();
    }

    /** movie: the inflated MovieEntity bytes. */
    SVGAVideoEntity(byte[] movie) {
        Pb pb = new Pb(movie, 0, movie.length);
        while (pb.more()) {
            int tag = pb.tag();
            if (tag >>> 3 == 2 && (tag & 7) == 2) {
                Pb params = pb.sub();
                while (params.more()) {
                    int t = params.tag();
                    switch (t >>> 3) {
                        case 1: viewBoxWidth = params.f32(); break;
                        case 2: viewBoxHeight = params.f32(); break;
                        case 3: fps = (int) params.varint(); break;
                        case 4: frames = (int) params.varint(); break;
                        default: params.skip(t & 7);
                    }
                }
            } else if (tag >>> 3 == 3 && (tag & 7) == 2) {
                Pb entry = pb.sub();
                String key = null;
                Bitmap bitmap = null;
                while (entry.more()) {
                    int t = entry.tag();
                    if (t >>> 3 == 1) {
                        key = entry.str();
                    } else if (t >>> 3 == 2) {
                        Pb value = entry.sub();
                        bitmap = BitmapFactory.decodeByteArray(value.b, value.pos, value.end - value.pos);
                    } else {
                        entry.skip(t & 7);
                    }
                }
                if (key != null && bitmap != null) images.put(key, bitmap);
            } else if (tag >>> 3 == 4 && (tag & 7) == 2) {
                sprites.add(parseSprite(pb.sub()));
            } else {
                pb.skip(tag & 7);
            }
        }
        if (fps <= 0) fps = 20;
    }

    private static Sprite parseSprite(Pb pb) {
        Sprite sprite = new Sprite();
        while (pb.more()) {
            int t = pb.tag();
            if (t >>> 3 == 1) {
                sprite.imageKey = pb.str();
            } else if (t >>> 3 == 2) {
                Pb f = pb.sub();
                Frame frame = new Frame();
                while (f.more()) {
                    int ft = f.tag();
                    if (ft >>> 3 == 1) {
                        frame.alpha = f.f32();
                    } else if (ft >>> 3 == 2) {
                        float[] v = floats(f.sub(), 4);
                        frame.layout.set(v[0], v[1], v[0] + v[2], v[1] + v[3]);
                    } else if (ft >>> 3 == 3) {
                        float[] v = floats(f.sub(), 6);
                        frame.transform.setValues(new float[]{v[0], v[2], v[4], v[1], v[3], v[5], 0, 0, 1});
                    } else {
                        f.skip(ft & 7);
                    }
                }
                sprite.frames.add(frame);
            } else {
                pb.skip(t & 7);
            }
        }
        return sprite;
    }

    /** Fields 1..n of a message of floats (Layout: x y width height; Transform: a b c d tx ty). */
    private static float[] floats(Pb pb, int n) {
        float[] v = new float[n];
        while (pb.more()) {
            int t = pb.tag();
            int field = t >>> 3;
            if (field >= 1 && field <= n && (t & 7) == 5) v[field - 1] = pb.f32();
            else pb.skip(t & 7);
        }
        return v;
    }

    /** Minimal protobuf reader over b[pos, end). */
    static final class Pb {
        final byte[] b;
        int pos;
        final int end;

        Pb(byte[] b, int pos, int end) {
            this.b = b;
            this.pos = pos;
            this.end = end;
        }

        boolean more() {
            return pos < end;
        }

        int tag() {
            return (int) varint();
        }

        long varint() {
            long result = 0;
            for (int shift = 0; shift < 64; shift += 7) {
                byte x = b[pos++];
                result |= (long) (x & 0x7f) << shift;
                if ((x & 0x80) == 0) return result;
            }
            throw new IllegalArgumentException("malformed varint");
        }

        float f32() {
            int v = (b[pos] & 0xff) | (b[pos + 1] & 0xff) << 8 | (b[pos + 2] & 0xff) << 16 | (b[pos + 3] & 0xff) << 24;
            pos += 4;
            return Float.intBitsToFloat(v);
        }

        Pb sub() {
            int len = (int) varint();
            if (len < 0 || pos + len > end) throw new IllegalArgumentException("truncated message");
            Pb p = new Pb(b, pos, pos + len);
            pos += len;
            return p;
        }

        String str() {
            Pb p = sub();
            return new String(b, p.pos, p.end - p.pos, StandardCharsets.UTF_8);
        }

        void skip(int wireType) {
            switch (wireType) {
                case 0: varint(); break;
                case 1: pos += 8; break;
                case 2: sub(); break;
                case 5: pos += 4; break;
                default: throw new IllegalArgumentException("wire type " + wireType);
            }
        }
    }
}

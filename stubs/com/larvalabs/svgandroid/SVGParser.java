// Stand-in for svg-android (com.larvalabs.svgandroid), which no registry serves. Parses the shapes
// of an SVG file (rect, circle, ellipse, polygon, polyline, and path with M L H V C Q Z in both
// absolute and relative form) and draws them filled with one given colour and alpha into a Picture
// of the document's size, as the watermark's shape marks need.
package com.larvalabs.svgandroid;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Picture;
import android.graphics.RectF;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SVGParser {
    private static final Pattern NUMBER = Pattern.compile("-?(?:\\d+\\.?\\d*|\\.\\d+)(?:[eE][-+]?\\d+)?");

    public static SVG getSVGFromInputStream(InputStream in, int color, float alpha) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(in, null);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setAlpha(Math.round(alpha * 255));
        Picture picture = new Picture();
        Canvas canvas = null;
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if ("svg".equals(name)) {
                float[] box = numbers(parser.getAttributeValue(null, "viewBox"));
                int width = (int) Math.ceil(box.length == 4 ? box[2] : number(parser, "width"));
                int height = (int) Math.ceil(box.length == 4 ? box[3] : number(parser, "height"));
                canvas = picture.beginRecording(width, height);
                if (box.length == 4) {
                    canvas.translate(-box[0], -box[1]);
                }
            } else if (canvas != null) {
                Path path = shape(parser, name);
                if (path != null) {
                    canvas.drawPath(path, paint);
                }
            }
        }
        if (canvas == null) {
            throw new IllegalArgumentException("No svg element");
        }
        picture.endRecording();
        return new SVG(picture);
    }

    private static Path shape(XmlPullParser p, String name) {
        Path path = new Path();
        if ("rect".equals(name)) {
            float x = number(p, "x");
            float y = number(p, "y");
            path.addRect(x, y, x + number(p, "width"), y + number(p, "height"), Path.Direction.CW);
        } else if ("circle".equals(name)) {
            path.addCircle(number(p, "cx"), number(p, "cy"), number(p, "r"), Path.Direction.CW);
        } else if ("ellipse".equals(name)) {
            float cx = number(p, "cx");
            float cy = number(p, "cy");
            float rx = number(p, "rx");
            float ry = number(p, "ry");
            path.addOval(new RectF(cx - rx, cy - ry, cx + rx, cy + ry), Path.Direction.CW);
        } else if ("polygon".equals(name) || "polyline".equals(name)) {
            float[] n = numbers(p.getAttributeValue(null, "points"));
            for (int i = 0; i + 1 < n.length; i += 2) {
                if (i == 0) {
                    path.moveTo(n[i], n[i + 1]);
                } else {
                    path.lineTo(n[i], n[i + 1]);
                }
            }
            path.close();
        } else if ("path".equals(name)) {
            readPath(p.getAttributeValue(null, "d"), path);
        } else {
            return null;
        }
        return path;
    }

    private static void readPath(String d, Path path) {
        if (d == null) {
            return;
        }
        Matcher commands = Pattern.compile("([MmLlHhVvCcQqZz])([^MmLlHhVvCcQqZz]*)").matcher(d);
        float x = 0;
        float y = 0;
        while (commands.find()) {
            char c = commands.group(1).charAt(0);
            boolean rel = Character.isLowerCase(c);
            float[] n = numbers(commands.group(2));
            float ox = rel ? x : 0;
            float oy = rel ? y : 0;
            switch (Character.toUpperCase(c)) {
                case 'M':
                case 'L':
                    for (int i = 0; i + 1 < n.length; i += 2) {
                        x = ox + n[i];
                        y = oy + n[i + 1];
                        if (i == 0 && Character.toUpperCase(c) == 'M') {
                            path.moveTo(x, y);
                        } else {
                            path.lineTo(x, y);
                        }
                        ox = rel ? x : 0;
                        oy = rel ? y : 0;
                    }
                    break;
                case 'H':
                    for (float v : n) {
                        x = (rel ? x : 0) + v;
                        path.lineTo(x, y);
                    }
                    break;
                case 'V':
                    for (float v : n) {
                        y = (rel ? y : 0) + v;
                        path.lineTo(x, y);
                    }
                    break;
                case 'C':
                    for (int i = 0; i + 5 < n.length; i += 6) {
                        path.cubicTo(ox + n[i], oy + n[i + 1], ox + n[i + 2], oy + n[i + 3], ox + n[i + 4], oy + n[i + 5]);
                        x = ox + n[i + 4];
                        y = oy + n[i + 5];
                        ox = rel ? x : 0;
                        oy = rel ? y : 0;
                    }
                    break;
                case 'Q':
                    for (int i = 0; i + 3 < n.length; i += 4) {
                        path.quadTo(ox + n[i], oy + n[i + 1], ox + n[i + 2], oy + n[i + 3]);
                        x = ox + n[i + 2];
                        y = oy + n[i + 3];
                        ox = rel ? x : 0;
                        oy = rel ? y : 0;
                    }
                    break;
                default:
                    path.close();
                    break;
            }
        }
    }

    private static float number(XmlPullParser p, String attr) {
        float[] n = numbers(p.getAttributeValue(null, attr));
        return n.length == 0 ? 0 : n[0];
    }

    private static float[] numbers(String text) {
        if (text == null) {
            return new float[0];
        }
        Matcher m = NUMBER.matcher(text);
        float[] values = new float[text.length()];
        int count = 0;
        while (m.find()) {
            values[count++] = Float.parseFloat(m.group());
        }
        float[] result = new float[count];
        System.arraycopy(values, 0, result, 0, count);
        return result;
    }
}

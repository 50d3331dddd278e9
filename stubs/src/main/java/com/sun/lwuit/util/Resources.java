// Stand-in for the LWUIT library: own code, written from the calls part 002 makes. Not LWUIT source.
package com.sun.lwuit.util;

import com.sun.lwuit.Font;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

/**
 * A resource bundle read from a plain text file (not LWUIT's binary format).
 *
 * File format (UTF-8 text, one entry per line):
 * <pre>
 * # a comment; blank lines are skipped too
 * [fonts]
 * Font_SansSerif_Small_Bold=proportional bold small
 * Font_SansSerif_Large_Regular=proportional plain large
 *
 * [l10n Fifa_Localization en]
 * FANAPP_YES_TXT=Yes
 * FANAPP_WARNING_TXT=First line\nSecond line \u00e9
 *
 * [l10n Fifa_Localization de]
 * FANAPP_YES_TXT=Ja
 * </pre>
 * <ul>
 * <li>A line "[l10n BUNDLE LOCALE]" starts the table of one bundle in one locale; "[fonts]" starts
 * the font table. Section names are case-insensitive; BUNDLE and LOCALE are compared exactly. A
 * section may appear more than once; its entries add up.</li>
 * <li>Entry lines are NAME=VALUE. The name is trimmed; the value is everything after the first '='
 * exactly as written (no trimming, backslash escapes such as \n or \u00e9 are passed through
 * unchanged: part 002 converts them itself). Lines without '=' and entries before any section are
 * ignored; a trailing carriage return is dropped.</li>
 * <li>A font value is three words: face (system, monospace or proportional), style (plain, bold,
 * italic, underlined, or several joined with '+', e.g. bold+italic) and size (small, medium or
 * large); it becomes Font.createSystemFont(face, style, size). Unknown words count as system,
 * plain and medium.</li>
 * </ul>
 */
public class Resources {
    /** "bundle\nlocale" to Hashtable of key to String. */
    private final Hashtable l10n = new Hashtable();
    /** Font name to Font. */
    private final Hashtable fonts = new Hashtable();

    private Resources() {
    }

    /** Reads the bundle at the absolute resource path; IOException if it is missing. */
    public static Resources open(String resource) throws IOException {
        InputStream in = Resources.class.getResourceAsStream(resource);
        if (in == null) {
            in = Object.class.getResourceAsStream(resource);
        }
        if (in == null) {
            ClassLoader cl = Thread.currentThread().getContextClassLoader();
            if (cl != null) {
                in = cl.getResourceAsStream(resource.startsWith("/") ? resource.substring(1) : resource);
            }
        }
        if (in == null) {
            throw new IOException("resource not found: " + resource);
        }
        try {
            Resources r = new Resources();
            r.parse(read(in));
            return r;
        } finally {
            in.close();
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        String s = new String(out.toByteArray(), "UTF-8");
        if (s.length() > 0 && s.charAt(0) == '\uFEFF') {
            s = s.substring(1);
        }
        return s;
    }

    private void parse(String s) {
        Hashtable section = null;
        boolean fontSection = false;
        int pos = 0;
        while (pos < s.length()) {
            int nl = s.indexOf('\n', pos);
            String line = nl < 0 ? s.substring(pos) : s.substring(pos, nl);
            pos = nl < 0 ? s.length() : nl + 1;
            if (line.endsWith("\r")) {
                line = line.substring(0, line.length() - 1);
            }
            String trimmed = line.trim();
            if (trimmed.length() == 0 || trimmed.startsWith("#")) {
                continue;
            }
            if (trimmed.startsWith("[") && trimmed.endsWith("]")) {
                String[] words = words(trimmed.substring(1, trimmed.length() - 1));
                section = null;
                fontSection = false;
                if (words.length == 1 && words[0].equalsIgnoreCase("fonts")) {
                    fontSection = true;
                } else if (words.length == 3 && words[0].equalsIgnoreCase("l10n")) {
                    String key = words[1] + "\n" + words[2];
                    section = (Hashtable) l10n.get(key);
                    if (section == null) {
                        section = new Hashtable();
                        l10n.put(key, section);
                    }
                }
                continue;
            }
            int eq = line.indexOf('=');
            if (eq < 0) {
                continue;
            }
            String name = line.substring(0, eq).trim();
            String value = line.substring(eq + 1);
            if (fontSection) {
                fonts.put(name, font(value));
            } else if (section != null) {
                section.put(name, value);
            }
        }
    }

    private static String[] words(String s) {
        java.util.Vector v = new java.util.Vector();
        int i = 0;
        while (i < s.length()) {
            while (i < s.length() && s.charAt(i) <= ' ') {
                i++;
            }
            int start = i;
            while (i < s.length() && s.charAt(i) > ' ') {
                i++;
            }
            if (i > start) {
                v.addElement(s.substring(start, i));
            }
        }
        String[] out = new String[v.size()];
        v.copyInto(out);
        return out;
    }

    private static Font font(String value) {
        String[] w = words(value);
        int face = Font.FACE_SYSTEM;
        int style = Font.STYLE_PLAIN;
        int size = Font.SIZE_MEDIUM;
        if (w.length > 0) {
            if (w[0].equalsIgnoreCase("monospace")) {
                face = Font.FACE_MONOSPACE;
            } else if (w[0].equalsIgnoreCase("proportional")) {
                face = Font.FACE_PROPORTIONAL;
            }
        }
        if (w.length > 1) {
            String st = w[1].toLowerCase() + "+";
            int p = 0;
            while (p < st.length()) {
                int plus = st.indexOf('+', p);
                String part = st.substring(p, plus);
                if (part.equals("bold")) {
                    style |= Font.STYLE_BOLD;
                } else if (part.equals("italic")) {
                    style |= Font.STYLE_ITALIC;
                } else if (part.equals("underlined")) {
                    style |= Font.STYLE_UNDERLINED;
                }
                p = plus + 1;
            }
        }
        if (w.length > 2) {
            if (w[2].equalsIgnoreCase("small")) {
                size = Font.SIZE_SMALL;
            } else if (w[2].equalsIgnoreCase("large")) {
                size = Font.SIZE_LARGE;
            }
        }
        return Font.createSystemFont(face, style, size);
    }

    /** The key to String table of a bundle in a locale, or null if the file has none. */
    public Hashtable getL10N(String bundle, String locale) {
        return (Hashtable) l10n.get(bundle + "\n" + locale);
    }

    /** The font listed under name in the [fonts] section, or null. */
    public Font getFont(String name) {
        return name == null ? null : (Font) fonts.get(name);
    }

    /** The stand-in has no themes: always null. */
    public Hashtable getTheme(String name) {
        return null;
    }
}

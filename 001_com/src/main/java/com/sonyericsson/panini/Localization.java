/*
 * Holds the UI strings of one language, read from a UTF-8 resource with one string per line, so a
 * string's index is its line position. selectLanguage maps the device locale to a tag, then loads
 * it with fallbacks. getString returns "<null>" for any index outside the loaded list.
 */
package com.sonyericsson.panini;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

/**
 * Stores localized strings.
 */
public final class Localization {
    private static String language="";
    private static Vector strings=new Vector();

    public static String getString(int index) {
        if ((index < 0) || (index >= strings.size()))
            return "<null>";
        return (String)strings.elementAt(index);
    }

    public static String getLanguage() {
        return language;
    }

    public static boolean selectLanguage() {
        // The previous tag is kept so strings are reloaded only when the normalised tag changes.
        String locale=language;
        language=System.getProperty("microedition.locale");
        language=language.replace('_','-');
        if (language.equalsIgnoreCase("zh"))
            language="zh-HK";
        else if (language.equalsIgnoreCase("zt"))
            language="zh-TW";
        else if (language.equalsIgnoreCase("zh-zh"))
            language="zh-HK";
        else if (language.equalsIgnoreCase("zh-zt"))
            language="zh-TW";
        // Normalisation: "en_gb" becomes "en-gb" and then "en-GB"; a bare "zh" maps to "zh-HK"
        // first, which then keeps that case.
        if (language.length()==2)
            language=language.toLowerCase();
        else 
            language=language.substring(0,2).toLowerCase()+language.substring(2).toUpperCase();
        if (!locale.equalsIgnoreCase(language)) {
            // Fallback order is the full tag, then its first two letters, then "en". For "pt-BR":
            // "/lang/pt-BR.r", then "/lang/pt.r", then "/lang/en.r". True is returned on any
            // change, even if every load failed.
            if (!loadStrings(language)) {
                if (language.length() > 2) {
                    if (!loadStrings(language.substring(0,2)))
                        loadStrings("en");
                } else
                    loadStrings("en");
            }
            return true;
        }
        return false;
    }

    private static boolean loadStrings(String locale) {
        // The list is emptied first, so a resource that is not found leaves no strings at all.
        strings.removeAllElements();
        int symbol;
        boolean atEof=false;
        // toggled by consecutive line terminators; an empty entry is added every second one
        boolean wasEmpty=true;
        InputStream is=strings.getClass().getResourceAsStream("/lang/"+locale+".r");
        if (is==null) {
            System.out.println("Couldn't find "+locale+".lang");
            return false;
        }
        try {
            InputStreamReader reader=new InputStreamReader(is,"UTF-8");
            StringBuffer line=new StringBuffer(500);
            try {
                symbol=reader.read();
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
            while (!atEof) {
                // Characters up to the next CR, LF or end of stream are gathered into line.
                while ((symbol != '\n') && (symbol != '\r')) {
                    if (symbol==-1) {
                        atEof=true;
                        break;
                    }
                    wasEmpty=false;
                    line.append((char)symbol);
                    symbol=reader.read();
                }
                // With CRLF endings, "a\r\n\r\nb" yields "a", "", "b": the LF after "a" only flips
                // wasEmpty to true, the next CR adds one empty entry, and the following LF flips
                // it back.
                if ((line.length()==0) && !atEof) {
                    if (wasEmpty) {
                        strings.addElement("");
                        wasEmpty=false;
                    } else
                        wasEmpty=true;
                    symbol=reader.read();
                    continue;
                }
                // A stream ending right after a terminator adds no trailing empty entry.
                if ((line.length()==0) && atEof) break;
                strings.addElement(line.toString());
                line.setLength(0);
                symbol=reader.read();
                if (atEof) break;
            }
            reader.close();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // True is returned once the resource opened, even if reading failed part way.
        return true;
    }

}

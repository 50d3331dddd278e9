/*
 * Stand-in for the phone's application manager (com.sonyericsson.ams): one installed suite,
 * described by its JAD file; its resources are read from the JAR that MIDlet-Jar-URL names.
 */
package com.sonyericsson.ams;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class Application {
    private final File jad;
    private final Hashtable properties;
    private boolean started;

    private Application(File jad, Hashtable properties) {
        this.jad = jad;
        this.properties = properties;
    }

    /** Reads a JAD's "Key: value" lines; null when it cannot be read or names no suite. */
    static Application read(File jad) {
        Hashtable properties = new Hashtable();
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(jad), "UTF-8"));
            try {
                String line;
                while ((line = in.readLine()) != null) {
                    int colon = line.indexOf(':');
                    if (colon > 0) {
                        properties.put(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
                    }
                }
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return null;
        }
        return properties.containsKey("MIDlet-Name") ? new Application(jad, properties) : null;
    }

    public String getSuiteName() {
        return getProperty("MIDlet-Name");
    }

    public String getProperty(String key) {
        return (String) properties.get(key);
    }

    /** The phone would launch the suite; here it is marked started and logged. */
    public void start() {
        started = true;
        System.out.println("ams: start " + getSuiteName());
    }

    public boolean isStarted() {
        return started;
    }

    public InputStream getResourceAsStream(String name) {
        String jarUrl = getProperty("MIDlet-Jar-URL");
        if (jarUrl == null) {
            return null;
        }
        try {
            ZipFile jar = new ZipFile(new File(jad.getParentFile(), jarUrl));
            try {
                ZipEntry entry = jar.getEntry(name.startsWith("/") ? name.substring(1) : name);
                if (entry == null) {
                    return null;
                }
                InputStream in = jar.getInputStream(entry);
                byte[] data = new byte[(int) entry.getSize()];
                int read = 0;
                while (read < data.length) {
                    int n = in.read(data, read, data.length - read);
                    if (n < 0) {
                        break;
                    }
                    read += n;
                }
                return new ByteArrayInputStream(data, 0, read);
            } finally {
                jar.close();
            }
        } catch (IOException e) {
            return null;
        }
    }
}

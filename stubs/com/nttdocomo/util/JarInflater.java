/* Stands in for the DoJa (i-appli) runtime: reads a zip/JAR archive held in a stream. */
package com.nttdocomo.util;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class JarInflater {
    private final Map<String, byte[]> entries = new HashMap<>();

    public JarInflater(InputStream in) throws IOException {
        ZipInputStream zip = new ZipInputStream(in);
        for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
            if (!e.isDirectory()) {
                entries.put(e.getName(), zip.readAllBytes());
            }
        }
    }

    /** The inflated contents of the named entry, or null if there is no such entry. */
    public InputStream getInputStream(String name) {
        byte[] b = entries.get(name);
        return b == null ? null : new ByteArrayInputStream(b);
    }
}

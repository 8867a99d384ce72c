package com.gallenor.vapps.delicious.recipe;

import java.nio.charset.Charset;
import java.nio.charset.spi.CharsetProvider;
import java.util.Collections;
import java.util.Iterator;

// Android finds charsets through ICU, which ignores case, '-' and '_' in their names (the app's
// XML parsers ask for "UTF_8"); this gives the JVM that runs the app under Robolectric the same lookup.
public class AndroidCharsetNames extends CharsetProvider {

    @Override
    public Iterator<Charset> charsets() {
        return Collections.emptyIterator();
    }

    @Override
    public Charset charsetForName(String name) {
        for (Charset charset : Charset.availableCharsets().values()) {
            if (plain(charset.name()).equals(plain(name))) {
                return charset;
            }
        }
        return null;
    }

    private static String plain(String name) {
        return name.replaceAll("[-_]", "").toLowerCase();
    }
}

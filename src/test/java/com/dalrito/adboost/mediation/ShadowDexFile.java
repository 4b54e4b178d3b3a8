package com.dalrito.adboost.mediation;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import dalvik.system.DexFile;

/**
 * The app's dex under Robolectric. There the app's sourceDir is the linked resource package, which
 * holds no dex: the real DexFile opens it without error and then fails with a NullPointerException
 * when its entries are read. This shadow lists the classes the build holds instead (the class
 * directories on the class path, where the app's, the libraries' and the stand-ins' classes are),
 * so NetworkAdapter.loadAdapters finds the integrated ad networks as it would in the APK.
 * Registered for every test and run in src/test/resources/robolectric.properties.
 */
@Implements(DexFile.class)
public class ShadowDexFile {

    private static List<String> classNames;

    @Implementation
    protected void __constructor__(String fileName) {
    }

    @Implementation
    protected Enumeration<String> entries() {
        return Collections.enumeration(classNames());
    }

    private static synchronized List<String> classNames() {
        if (classNames == null) {
            List<String> names = new ArrayList<String>();
            for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
                File dir = new File(entry);
                if (dir.isDirectory()) collect(dir, "", names);
            }
            classNames = names;
        }
        return classNames;
    }

    private static void collect(File dir, String prefix, List<String> names) {
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File file : files) {
            String name = file.getName();
            if (file.isDirectory()) {
                collect(file, prefix + name + ".", names);
            } else if (name.endsWith(".class")) {
                names.add(prefix + name.substring(0, name.length() - ".class".length()));
            }
        }
    }
}

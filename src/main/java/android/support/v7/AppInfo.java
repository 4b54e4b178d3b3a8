/*
 * Mutable holder for an app's label, source directory path and an open APK input stream; every
 * field starts null and changes only through its setter.
 */
package android.support.v7;

import java.io.FileInputStream;

/**
 * App info.
 */
public class AppInfo {
    private CharSequence label = null;
    private String sourceDir = null;
    /**
     * Nothing in this class opens or closes this stream.
     */
    private FileInputStream apkStream = null;

    public FileInputStream getApkStream() {
        return apkStream;
    }

    public void setApkStream(FileInputStream apkStream) {
        this.apkStream = apkStream;
    }

    public CharSequence getLabel() {
        return label;
    }

    public void setLabel(CharSequence label) {
        this.label = label;
    }

    public String getSourceDir() {
        return sourceDir;
    }

    public void setSourceDir(String sourceDir) {
        this.sourceDir = sourceDir;
    }


}

/*
 * Compile-time constants for this library build: debug off, release build type, version 1 and
 * "1.0", plus its package name.
 */
package app.config;

public final class LibraryInfo {
    public static final boolean DEBUG = false;
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";
    public static final String PACKAGE_NAME = "com.qihoo360.replugin.library";
}

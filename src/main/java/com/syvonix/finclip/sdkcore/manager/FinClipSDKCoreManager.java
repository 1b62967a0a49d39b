// Stand-in for the runtime's native SDK core (ftpkg packages and their decompression), a native library that can't be had here.
package com.syvonix.finclip.sdkcore.manager;

/**
 * The ftpkg format is read only by the native core, which is not available: no ftpkg package opens
 * (handle 0), nothing is read, stored or stated in one, and decompressing one fails. Applets and
 * frameworks that come as plain zip archives (an empty ftpkgUrl) never reach it.
 */
public class FinClipSDKCoreManager {

    /** What the core reports about one file inside an open package. */
    public static class fc_pack_stat {
    }

    public static class Builder {
        public FinClipSDKCoreManager build() {
            return new FinClipSDKCoreManager();
        }
    }

    /** The handle of the opened package; 0 when it can't be opened. */
    public long makeOpenFtpkg(String path) {
        return 0L;
    }

    public byte[] makeFileReadInFtpkg(long handle, String path) {
        return null;
    }

    /** 0 on success. */
    public int makeFileStoreInFtpkg(long handle, String path, String data) {
        return -1;
    }

    public fc_pack_stat makeFileStatInFtpkg(long handle, String path) {
        return null;
    }

    public String makeGetFsJson(long handle, String path) {
        return null;
    }

    /** Unpacks an ftpkg archive into a folder; 0 on success. */
    public int makeDecompress(String archivePath, String targetPath) {
        return -1;
    }

    /** The content of one ftpkg package file, unpacked; null when it can't be read. */
    public byte[] makeDecompressFile(String path) {
        return null;
    }

    /** The key that ftpkg package files are encrypted with; null when the core has none. */
    public String makeGetDecryptKey() {
        return null;
    }

    /** Decrypts the content of an ftpkg package file; null when it can't. */
    public byte[] makeDecrypt(byte[] data, String key) {
        return null;
    }
}

/*
 * A plain holder for one package of an applet version. Each private field is reached only through
 * a matching getter and setter that neither check nor convert, so a value reads back exactly as it
 * was set. A field never set stays null, or false for independent.
 */
package com.syvonix.lib.applet.rest.model;

import java.util.List;

/** One package (main or sub-package) of an applet version, as the store lists it. */
public class Package {
    private String name;
    private String root;
    private String filename;
    private String fileMd5;
    private String fileUrl;
    /**
     * These fields mirror FinStoreApp's url/fileMd5 and ftpkgUrl/ftpkgSha256 pairs, one level down
     * at package level.
     */
    private String ftpkgUrl;
    private String ftpkgSha256;
    private List<String> pages;
    private boolean independent;
    /** The archive's password, handed over by a local-interface handler's download. */
    private String password;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getRoot() { return root; }
    public void setRoot(String root) { this.root = root; }
    public String getFilename() { return filename; }
    public void setFilename(String filename) { this.filename = filename; }
    public String getFileMd5() { return fileMd5; }
    public void setFileMd5(String fileMd5) { this.fileMd5 = fileMd5; }
    public String getFileUrl() { return fileUrl; }
    public void setFileUrl(String fileUrl) { this.fileUrl = fileUrl; }
    public String getFtpkgUrl() { return ftpkgUrl; }
    public void setFtpkgUrl(String ftpkgUrl) { this.ftpkgUrl = ftpkgUrl; }
    public String getFtpkgSha256() { return ftpkgSha256; }
    public void setFtpkgSha256(String ftpkgSha256) { this.ftpkgSha256 = ftpkgSha256; }
    public List<String> getPages() { return pages; }
    /**
     * The setter keeps the caller's list itself, not a copy, so later changes to that list show
     * through getPages.
     */
    public void setPages(List<String> pages) { this.pages = pages; }
    /**
     * The boolean getter is named getIndependent, not isIndependent.
     */
    public boolean getIndependent() { return independent; }
    public void setIndependent(boolean independent) { this.independent = independent; }
    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }
}

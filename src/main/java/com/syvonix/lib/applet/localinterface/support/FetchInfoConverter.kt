/*
 * Converts applet records in both directions: toFetchAppletInfo copies a stored FinApplet into the
 * info handed out, and toStoreApp turns info back into a FinStoreApp. The two sides shape some
 * fields differently. appTag is a comma-joined string on the record side and a list on the info
 * side, and nullable flags such as inGrayRelease and independent become false when they are null.
 */
package com.syvonix.lib.applet.localinterface.support

import com.syvonix.lib.applet.db.entity.FinApplet
import com.syvonix.lib.applet.rest.model.FinStoreApp
import com.syvonix.lib.applet.rest.model.Package
import com.syvonix.lib.applet.rest.model.PackageConfig
import com.syvonix.lib.applet.sdk.model.FetchAppletInfo
import com.syvonix.lib.applet.sdk.model.FetchPackage
import com.syvonix.lib.applet.sdk.model.FetchPackageConfig

/**
 * Between the runtime's applet records and the info a local-interface handler exchanges
 * (ILocalInterfaceAppletHandler): the handler gets the applet as FetchAppletInfo and answers with one.
 */
object FetchInfoConverter {

    /**
     * domain lists, menuInfo, apiInfo and extInfo are always sent as null. appTag is split on
     * commas: "a,b" gives ["a","b"], and an empty string gives [""].
     */
    fun toFetchAppletInfo(applet: FinApplet): FetchAppletInfo = FetchAppletInfo(
        appId = applet.id,
        appName = applet.name,
        appDescription = applet.description,
        fileMd5 = applet.fileMd5,
        packages = applet.packages?.map {
            // The arguments are positional, so their order must match FetchPackage's constructor.
            FetchPackage(it.fileMd5, it.fileUrl, it.filename, it.ftpkgUrl, it.ftpkgSha256, it.independent, it.name, it.pages, it.root)
        },
        ftpkgUrl = applet.ftpkgUrl,
        ftpkgSha256 = applet.ftpkgSha256,
        packageConfig = applet.packageConfig?.let { FetchPackageConfig(it.isLazyLoading, it.entryPagePath) },
        versionDescription = applet.versionDescription,
        whiteListDomains = null,
        blackListDomains = null,
        menuInfo = null,
        apiInfo = null,
        appVersion = applet.version,
        logo = applet.icon,
        groupName = applet.groupName,
        inGrayRelease = applet.inGrayRelease,
        wechatLoginInfo = applet.wechatLoginInfo,
        appTag = applet.appTag?.split(","),
        extInfo = null,
        projectType = applet.projectType,
        preFetchUrl = applet.preFetchUrl,
        backgroundFetchUrl = applet.backgroundFetchUrl
    )
}

/** The handler's answer as the store's record of the applet, so it is kept like a fetched one. */
fun FetchAppletInfo.toStoreApp(): FinStoreApp = FinStoreApp(
    appId = appId,
    name = appName,
    logo = logo,
    coreDescription = appDescription,
    version = appVersion,
    versionDescription = versionDescription,
    appTag = appTag?.joinToString(","),
    groupName = groupName,
    projectType = projectType ?: 0,
    fileMd5 = fileMd5,
    ftpkgUrl = ftpkgUrl,
    ftpkgSha256 = ftpkgSha256,
    preFetchUrl = preFetchUrl,
    backgroundFetchUrl = backgroundFetchUrl,
    packages = packages?.map { p ->
        Package().apply {
            // Package is filled through its setters after the no-argument constructor. Around this
            // call, appTag is rejoined with commas so ["a","b"] becomes "a,b", and a null
            // projectType becomes 0.
            name = p.name
            root = p.root
            filename = p.filename
            fileMd5 = p.fileMd5
            fileUrl = p.fileUrl
            ftpkgUrl = p.ftpkgUrl
            ftpkgSha256 = p.ftpkgSha256
            pages = p.pages
            // Only an explicit true stays true; both null and false become false, as inGrayRelease
            // does below.
            independent = p.independent == true
        }
    },
    packageConfig = packageConfig?.let { PackageConfig(it.isLazyLoading, it.entryPagePath) },
    inGrayRelease = inGrayRelease == true
)

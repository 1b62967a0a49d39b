package com.syvonix.lib.applet.model

/**
 * What the licence check found for one store; sent as JSON to the applet process.
 */
class CheckLicenseResult {
    var licenseRequestSuccess: Boolean = true
    var apiUrlValid: Boolean = true
    var androidDeviceEnable: Boolean = true
    var deviceAllowed: Boolean = true
    var appStoreNumValid: Boolean = true
}

/*
 * Lists the problem kinds the feedback screen offers, each pairing a string resource shown as the
 * choice's title with the fixed code the request carries. The codes are written out as string
 * literals, not derived from the constant names, so renaming a constant does not change what is
 * sent.
 */
package com.syvonix.lib.applet.modules.feedback

import androidx.annotation.StringRes
import com.syvonix.lib.applet.R

/**
 * The kinds of problem a user can report about an applet: the first eight are malfunctions, the
 * rest complaints. The code is what the feedback request sends as its subType.
 */
enum class QuestionType(@StringRes val titleRes: Int, val code: String) {
    CANT_OPEN_APP(R.string.fin_applet_fdbk_type_cant_open_app, "cant_open_app"),
    APP_FALL_BACK(R.string.fin_applet_fdbk_type_app_fall_back, "app_fall_back"),
    APP_STUCK(R.string.fin_applet_fdbk_type_app_stuck, "app_stuck"),
    WB_SCREE(R.string.fin_applet_fdbk_type_wb_scree, "wb_scree"),
    CRASH(R.string.fin_applet_fdbk_type_crash, "crash"),
    SURFACE_MIS(R.string.fin_applet_fdbk_type_surface_mis, "surface_mis"),
    SURFACE_LOAD_SLOW(R.string.fin_applet_fdbk_type_surface_load_slow, "surface_load_slow"),
    /**
     * OTHER is the eighth constant and closes the malfunction group, so a new malfunction kind
     * goes above it to stay in that group.
     */
    OTHER(R.string.fin_applet_fdbk_type_other, "other"),
    PORNOGRAPHIC(R.string.fin_applet_fdbk_type_pornographic, "pornographic"),
    ERR_GUIDE(R.string.fin_applet_fdbk_type_err_guide, "err_guide"),
    HARASS(R.string.fin_applet_fdbk_type_harass, "harass"),
    FAKE(R.string.fin_applet_fdbk_type_fake, "fake"),
    SMEAR_CAMPAIGN(R.string.fin_applet_fdbk_type_smear_campaign, "smear_campaign"),
    INCONSISTEN_SVR(R.string.fin_applet_fdbk_type_inconsisten_svr, "inconsisten_svr"),
    ILLEGAL_CRIME(R.string.fin_applet_fdbk_type_illegal_crime, "illegal_crime"),
    TORT(R.string.fin_applet_fdbk_type_tort, "tort"),
    DISINFORMATION(R.string.fin_applet_fdbk_type_disinformation, "disinformation"),
    COLL_PRI_INFO(R.string.fin_applet_fdbk_type_coll_pri_info, "coll_pri_info"),
    /**
     * REPORT_OTHER is the complaints' catch-all and has a code of its own, distinct from OTHER's.
     */
    REPORT_OTHER(R.string.fin_applet_fdbk_type_report_other, "report_other");
}

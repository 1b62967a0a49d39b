package report

/**
 * Which pages the analytics reports leave out, by page name ("HomePage"); none is listed.
 */
object ReportConfig {

    private val ignoredPages = emptySet<String>()

    fun isIgnoredPage(page: String): Boolean = page in ignoredPages
}

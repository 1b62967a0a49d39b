/*
 * Holds shared page labels and codes. PageTracker uses the two codes both as page keys and as the
 * event_code values.
 */
package app.analytics;

import androidx.annotation.NonNull;

public final class PageNames {

    @NonNull
    public static final PageNames instance = new PageNames();

    @NonNull
    public static final String homePageLabel = "首页";

    @NonNull
    public static final String homePageCode = "home_pg";

    @NonNull
    public static final String articleDetailsLabel = "稿件详情\u2eda";


    @NonNull
    public static final String articleDetailsCode = "article_details_pg";
}

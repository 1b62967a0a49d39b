package app.analytics;

import nullness.NonNull2;

public final class PageNames {

    @NonNull2
    public static final PageNames instance = new PageNames();

    @NonNull2
    public static final String homePageLabel = "首页";

    /**
     * Trackers use this code for page start, properties, event_code and page end.
     */
    @NonNull2
    public static final String homePageCode = "home_pg";

    @NonNull2
    public static final String articleDetailsLabel = "稿件详情\u2eda";


    @NonNull2
    public static final String articleDetailsCode = "article_details_pg";
}

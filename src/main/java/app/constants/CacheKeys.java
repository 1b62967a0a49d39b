/*
 * Holds the string keys for cached data, grouped into user keys and region, node and content-list
 * keys. A prefix key gives one entry per suffix: USER_INFO_PREFIX followed by "42" gives
 * "key_user_info_42", and a different suffix gives a separate entry. Whole keys name a single
 * entry each.
 */
package app.constants;

import androidx.annotation.NonNull;

/**
 * 缓存 key 常量。
 *
 * <p>以 "_" 结尾的 key 为前缀，使用时拼接后缀。
 *
 */
public final class CacheKeys {

    /**
     * Only a shared object reference, because every key is static. With no declared constructor,
     * the implicit public one still lets other instances be created.
     */
    @NonNull
    public static final CacheKeys INSTANCE = new CacheKeys();

    // ---- 用户相关 ----

    /** 用户信息 */
    @NonNull public static final String USER_INFO_PREFIX = "key_user_info_";

    /** 用户贝壳 */
    @NonNull public static final String USER_SEASHELL_PREFIX = "key_user_seashell_";

    /** 我的推广 */
    @NonNull public static final String MINE_POPULARIZE = "key_mine_popularize";

    /** 用户红点标记 */
    @NonNull public static final String USER_RED_MARK_PREFIX = "key_user_red_mark_";

    // ---- 区域相关 ----

    /** 区县列表 */
    @NonNull public static final String REGION_LIST = "key_region_list";

    /** 省列表 */
    @NonNull public static final String PROVINCE_LIST = "key_province_list";

    /** 搜索热词 */
    @NonNull public static final String SEARCH_HOT = "key_search_hot";

    /** 政务内容列表（前缀）*/
    @NonNull public static final String GOV_CONT_LIST_PREFIX = "key_gov_cont_list_";

    /** 频道内容列表（前缀）*/
    @NonNull public static final String CHANNEL_CONT_LIST_PREFIX = "key_channel_cont_list_";

    /** 所有节点列表（前缀）*/
    @NonNull public static final String ALL_NODES_PREFIX = "key_all_nodes_";

    /** 所有政务节点 */
    @NonNull public static final String ALL_GOV_NODES = "key_all_gov_nodes";

    /** 专题节点列表 */
    @NonNull public static final String SUBJECT_NODE_LIST = "key_subject_node_list";

    /** 板块节点 */
    @NonNull public static final String SECTION_NODES = "key_section_nodes";

    /** 更多板块节点 */
    @NonNull public static final String SECTION_NODES_MORE = "key_section_nodes_more";

    /** 加载 */
    @NonNull public static final String LOADING = "key_loading";

    /** 频道节点列表（前缀）*/
    @NonNull public static final String CHANNEL_NODES_PREFIX = "key_channel_nodes_";
}

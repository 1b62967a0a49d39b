/*
 * Holds the string keys under which screens put and read values, mostly Intent extras. Most values
 * use a lowercase key_ form, but the picker keys, FLOW_DATA_SHOW and the section constants are
 * uppercase, and names such as LINK, READ_HISTORY and MY_FOLLOW hold plain words. Sender and
 * receiver must use the same string, because reading an extra under a key that was never put
 * returns null or the default. COMMENT_INPUT_NEW and COMMENT_INPUT_NEW_2 hold the identical string
 * "key_comment_input_new", so both address the same extra.
 */
package app.constants;

import androidx.annotation.NonNull;

/**
 * 页面传参时的 Intent key 常量。
 *
 * <p>Java 调用方式：
 * <pre>{@code
 * intent.putExtra(IntentKeys.OBJECT_DATA, data);
 * intent.getSerializableExtra(IntentKeys.OBJECT_DATA);
 * }</pre>
 */
public final class IntentKeys {

    /**
     * A shared object reference only. Every key is static and read through the class name,
     * instances carry no state, and the implicit public constructor means this need not be the
     * only instance.
     */
    @NonNull
    public static final IntentKeys INSTANCE = new IntentKeys();

    /** 位置索引 */
    @NonNull public static final String POSITION = "key_position";

    /** 对象数据 */
    @NonNull public static final String OBJECT_DATA = "key_object_data";

    /** 评论输入框（新）*/
    @NonNull public static final String COMMENT_INPUT_NEW = "key_comment_input_new";

    /** 内容 ID */
    @NonNull public static final String CONT_ID = "key_cont_id";

    /** 搜索类型 */
    @NonNull public static final String SEARCH_TYPE = "key_search_type";

    /** 是否显示最小化界面 */
    @NonNull public static final String SHOW_MIN_SCREEN = "key_show_min_screen";

    /** 内容名称 */
    @NonNull public static final String CONT_NAME = "key_cont_name";

    /** 搜索内容 */
    @NonNull public static final String SEARCH_CONTENT = "key_search_content";

    /** 录制进度 */
    @NonNull public static final String RECORD_PROGRESS = "key_record_progress";

    /** 表单 SDK 应用 */
    @NonNull public static final String FORM_SDK_APP = "key_form_sdk_app";

    /** 搜索来源 */
    @NonNull public static final String SEARCH_SOURCE = "key_search_source";

    /** 录制地址 */
    @NonNull public static final String RECORD_URL = "key_record_url";

    /** 评论 ID */
    @NonNull public static final String COMMENT_ID = "key_comment_id";

    /** 消息内容 */
    @NonNull public static final String MESSAGE_INFO = "key_message_info";

    /** 是否有签名 */
    @NonNull public static final String HAS_SIGN = "key_has_sign";

    /** 内容标题 */
    @NonNull public static final String CONT_TITLE = "key_cont_title";

    /** 图片选择器已选 */
    @NonNull public static final String IMAGE_PICKER_ALREADY = "KEY_IMAGE_PICKER_ALREADY";

    /** 图片选择器可编辑已选 */
    @NonNull public static final String IMAGE_PICKER_CAN_EDIT_ALREADY = "KEY_IMAGE_PICKER_CAN_EDITE_ALREADY";

    /** 内容 */
    @NonNull public static final String CONTENT = "key_content";

    /** 提示信息 */
    @NonNull public static final String HINT = "key_hint";

    /** 图片列表 */
    @NonNull public static final String IMAGE_LIST = "key_image_list";

    /** 图片选择器限制 */
    @NonNull public static final String IMAGE_PICKER_LIMIT = "KEY_IMAGE_PICKER_LIMIT";

    /** Tab body */
    @NonNull public static final String TAB_BODY = "key_tab_body";

    /** 内容数据 */
    @NonNull public static final String CONT_DATA = "key_cont_data";

    /** 个人主页 */
    @NonNull public static final String PERSONAL_HOME = "key_personal_home";

    /** 节点 ID */
    @NonNull public static final String NODE_ID = "key_node_id";

    /** 图片选择器数据 */
    @NonNull public static final String IMAGE_PICKER_DATA = "KEY_IMAGE_PICKER_DATA";

    /** ZQH 内容 */
    @NonNull public static final String ZQH_BODY = "key_zqh_body";

    /** 节点对象 */
    @NonNull public static final String NODE_OBJECT = "key_node_object";

    /** 仅评论 */
    @NonNull public static final String ONLY_COMMENT = "key_only_comment";

    /** 搜索子列表 */
    @NonNull public static final String SEARCH_CHILD_LIST = "key_search_child_list";

    /** 是否来自 Post */
    @NonNull public static final String IS_FROM_POST = "key_is_from_post";

    /** 反馈类型 */
    @NonNull public static final String FEEDBACK_TYPE = "key_feedback_type";

    /** 首页 */
    @NonNull public static final String HOME = "HOME";

    /** 电话号码 */
    @NonNull public static final String PHONE_NUMBER = "key_phone_number";

    /** 首页搜索类型 */
    @NonNull public static final String HOME_SEARCH_TYPE = "key_home_search_type";

    /** 首页搜索内容 */
    @NonNull public static final String HOME_SEARCH_CONTENT = "key_home_search_content";

    /** 个人 */
    @NonNull public static final String PERSONAL = "personal";

    // ---- 活动 ----

    /** 活动 */
    @NonNull public static final String ACTIVITY = "ACTIVITY";

    /** 活动子页 */
    @NonNull public static final String ACTIVITY_CHILD = "ACTIVITY_CHILD";

    /** 链接 */
    @NonNull public static final String LINK = "link";

    /** 推荐 */
    @NonNull public static final String RECOMMEND = "recommend";

    /** 社区 */
    @NonNull public static final String COMMUNITY = "COMMUNITY";

    /** ACT */
    @NonNull public static final String ACT = "ACT";

    /** 快讯 */
    @NonNull public static final String NEWS_FLASH = "NEWS_FLASH";

    /** CYLC */
    @NonNull public static final String CYLC = "CYLC";

    /** 社区 ZQH */
    @NonNull public static final String COMMUNITY_ZQH = "COMMUNITY_ZQH";

    /** 社区 GC */
    @NonNull public static final String COMMUNITY_GC = "COMMUNITY_GC";

    /** 频道 */
    @NonNull public static final String CHANNEL = "CHANNEL";

    /** 关注 */
    @NonNull public static final String FOLLOW = "FOLLOW";

    /** 搜索 */
    @NonNull public static final String SEARCH = "SEARCH";

    /** 我的活动 */
    @NonNull public static final String MY_ACT = "MY_ACT";

    /** 我的关注 */
    @NonNull public static final String MY_FOLLOW = "my_follow";

    /** 收藏 */
    @NonNull public static final String COLLECT = "collect";

    /** 广告信息 */
    @NonNull public static final String AD_INFO = "key_ad_info";

    /** 应用 ID */
    @NonNull public static final String APP_ID = "key_app_id";

    /** 离线文件路径 */
    @NonNull public static final String OFFLINE_FILE_PATH = "key_offline_file_path";

    /** 应用路径 */
    @NonNull public static final String APP_PATH = "key_app_path";

    /** ZQH 列表页 */
    @NonNull public static final String ZQH_LIST_PAGE = "zqh_list_page";

    /** 红色标记 */
    @NonNull public static final String RED_MARK = "key_red_mark";

    /** 是否隐藏收藏 */
    @NonNull public static final String IS_HIDE_COLLECTED = "key_is_hide_collected";

    /** 加入圈子更多 */
    @NonNull public static final String JOIN_CIRCLE_MORE = "join_circle_more";

    /** 显示字号 */
    @NonNull public static final String SHOW_FONT_SIZE = "key_show_font_size";

    /** 是否隐藏字号 */
    @NonNull public static final String IS_HIDE_FONT_SIZE = "key_is_hide_font_size";

    /** 圈子主页 */
    @NonNull public static final String CIRCLE_HOME_PAGE = "circle_home_page";

    /** 显示二维码分享 */
    @NonNull public static final String SHOW_QR_SHARE = "key_show_qr_share";

    /** 显示底部评论 */
    @NonNull public static final String SHOW_BOTTOM_COMMENT = "key_show_bottom_comment";

    /** 动态详情 */
    @NonNull public static final String DYNAMIC_DETAIL = "dynamic_detail";

    /** URL */
    @NonNull public static final String URL = "key_url";

    /** 是否来自引导页 */
    @NonNull public static final String FROM_GUIDE = "key_from_guide";

    /** 显示特殊二维码分享 */
    @NonNull public static final String SHOW_SPECIAL_QR_SHARE = "key_show_special_qr_share";

    /** 显示底部删除 */
    @NonNull public static final String SHOW_BOTTOM_DELETE = "key_show_bottom_delete";

    /** 阅读历史 */
    @NonNull public static final String READ_HISTORY = "readHistory";

    /** 版本信息 */
    @NonNull public static final String VERSION_INFO = "version_info_key";

    /** 视频进度 */
    @NonNull public static final String VIDEO_PROGRESS = "key_video_progress";

    /** 是否首页 */
    @NonNull public static final String IS_HOME = "key_is_home";

    /** 流量数据显示 */
    @NonNull public static final String FLOW_DATA_SHOW = "KEY_FLOW_DATA_SHOW";

    /** 离线 */
    @NonNull public static final String OFFLINE = "key_offline";

    /** 对象类型 */
    @NonNull public static final String OBJECT_TYPE = "key_object_type";

    /** 来源 */
    @NonNull public static final String SOURCE = "key_source";

    /** 视频选择器已选 */
    @NonNull public static final String VIDEO_PICKER_ALREADY = "KEY_VIDEO_PICKER_ALREADY";

    /** 视频选择器限制 */
    @NonNull public static final String VIDEO_PICKER_LIMIT = "KEY_VIDEO_PICKER_LIMIT";

    /** 视频选择器数据 */
    @NonNull public static final String VIDEO_PICKER_DATA = "KEY_VIDEO_PICKER_DATA";

    /** 可取消 */
    @NonNull public static final String CANCELABLE = "key_cancelable";

    /** 默认名称 */
    @NonNull public static final String SET_DEFAULT_NAME = "key_set_default_name";

    /** 我的二维码类型 */
    @NonNull public static final String MY_CODE_TYPE = "key_my_code_type";

    /** 昵称或签名 */
    @NonNull public static final String NICKNAME_OR_SIGN = "key_nickname_or_sign";

    /** 昵称或签名值 */
    @NonNull public static final String NICKNAME_OR_SIGN_VALUE = "key_nickname_or_sign_value";

    /** 是否收藏 */
    @NonNull public static final String IS_COLLECTED = "key_is_collected";

    /** 变更标题 */
    @NonNull public static final String CHANGE_TITLE = "key_change_title";

    /** 分享信息 */
    @NonNull public static final String SHARE_INFO = "key_share_info";

    /** 主 Tab 切换 */
    @NonNull public static final String MAIN_TAB_SWITCH = "key_main_tab_switch";

    /** 主 Tab 位置 */
    @NonNull public static final String MAIN_TAB_POS = "key_main_tab_pos";

    /** Child Tab 位置 */
    @NonNull public static final String CHILD_TAB_POS = "key_child_tab_pos";

    /** Child Child Tab 位置 */
    @NonNull public static final String CHILD_CHILD_TAB_POS = "key_child_child_tab_pos";

    /** 页面自动刷新 */
    @NonNull public static final String PAGE_AUTO_REFRESH = "key_page_auto_refresh";

    /** 页面高度 */
    @NonNull public static final String PAGE_HEIGHT = "key_page_height";

    /** 是否分享链接 */
    @NonNull public static final String IS_SHARE_LINK = "key_is_share_link";

    /** 是否频道 */
    @NonNull public static final String IS_CHANNEL = "key_is_channel";

    /** 推送数据 */
    @NonNull public static final String PUSH_DATA = "key_push_data";

    /** 推送处理 */
    @NonNull public static final String PUSH_HANDLE = "key_push_handle";

    /** 显示处理 */
    @NonNull public static final String SHOW_HANDLE = "key_show_handle";

    /** 是否特殊 */
    @NonNull public static final String IS_SPECIAL = "key_is_special";

    /** 转发类型 */
    @NonNull public static final String FORWARD_TYPE = "key_forward_type";

    /** Reporter ID */
    @NonNull public static final String REPORTER_ID = "key_reporter_id";

    /** 跳转评论 */
    @NonNull public static final String TO_COMMENT = "key_to_comment";

    /** 目标 */
    @NonNull public static final String TO = "key_to";

    /** 链接点击处理 */
    @NonNull public static final String LINK_HANDLE = "key_link_handle";

    /** 链接数据 */
    @NonNull public static final String LINK_DATA = "key_link_data";

    /** 跳转新密码 */
    @NonNull public static final String GO_TO_NEW_PASSWORD = "key_go_to_new_password";

    /** 人员字典列表 */
    @NonNull public static final String PERSON_DICTLIS = "key_person_dictlis";

    /** 数据关键词 */
    @NonNull public static final String DATA_KEYWORD = "key_data_keyword";

    /** 外部转发 */
    @NonNull public static final String OUT_FORWARD = "key_out_forward";

    /** 联想 */
    @NonNull public static final String ASSOCIATE = "associate";

    /** 来源 */
    @NonNull public static final String FROM = "key_from";

    /** 评论输入框（新）*/
    @NonNull public static final String COMMENT_INPUT_NEW_2 = "key_comment_input_new";

    /** 图片对象列表 */
    @NonNull public static final String IMAGE_OBJECTS = "key_image_objects";

    /** 标签对象 */
    @NonNull public static final String TAG_OBJECT = "key_tag_object";

    /** 裁剪类型 */
    @NonNull public static final String CROP_TYPE = "key_crop_type";

    /** 评论 */
    @NonNull public static final String COMMENT = "key_comment";

    /** 举报对象 */
    @NonNull public static final String REPORT_OBJECT = "key_report_object";

    /** 引导资源 */
    @NonNull public static final String GUIDE_RES = "key_guide_res";

    /** 支付金额 */
    @NonNull public static final String PAY_MONEY = "key_pay_money";

    /** 支付目标 */
    @NonNull public static final String PAY_TARGET = "key_pay_target";

    /** 起始索引 */
    @NonNull public static final String START_INDEX = "key_start_index";

    /** 支付金额列表 */
    @NonNull public static final String PAY_MONEY_LIST = "key_pay_money_list";

    /** 显示删除 */
    @NonNull public static final String SHOW_DELETE = "key_show_delete";

    /** 上传进度 */
    @NonNull public static final String UPLOAD_PROGRESS = "key_upload_progress";

    /** 设置昵称来源 */
    @NonNull public static final String SET_NICK_NAME_SOURCE = "key_set_nick_name_source";

    /** 图片是否裁剪 */
    @NonNull public static final String IMG_IS_CROP = "key_img_is_crop";

    /** 第三方登录 */
    @NonNull public static final String THREE_PARTY_LOGIN = "key_three_party_login";

    /** 用户 ID */
    @NonNull public static final String USER_ID = "key_user_id";

    /** 弹窗类型 */
    @NonNull public static final String DIALOG_TYPE = "key_dialog_type";

    /** 用户信息 */
    @NonNull public static final String USER_INFO = "key_user_info";

    /** 上传图片类型 */
    @NonNull public static final String UPLOAD_PIC_TYPE = "key_upload_pic_type";

    /** 是否显示分享 */
    @NonNull public static final String IS_SHOW_SHARE = "key_is_show_share";

    /** 搜索热点新闻 */
    @NonNull public static final String SEARCH_HOT_NEWS = "SEARCH_HOT_NEWS";
}

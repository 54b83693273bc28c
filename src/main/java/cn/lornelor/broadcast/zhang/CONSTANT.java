/*
 * Holds the base URLs and request paths as compile-time strings. A request address is built by
 * plain concatenation of a base and a path, and paths ending in "page=", "id=" or "keyword=" get
 * their value appended last. Because joining is raw concatenation, exactly one of the two parts
 * must supply the slash between them. The class has no state or methods, so changing a value
 * changes every request built from it.
 */
package cn.lornelor.broadcast.zhang;

/**
 * Server addresses and request paths. The hosts are placeholder *.example names; stubs/hosts
 * points each of them at the backend stand-in on this machine.
 */
public class CONSTANT {
    // 内容接口 (content API): main_url + path
    public static final String main_url = "http://www.broadcast.example";
    // 图片 (images): base + relative path
    public static final String tupian_main_url = "http://img.broadcast.example/";
    /**
     * Already ends in the tui/ folder under tupian_main_url's base, so a file name appended to it
     * lands inside that folder.
     */
    public static final String New_tui_url = "http://img.broadcast.example/tui/";
    // 静态 json
    public static final String json_main = "http://img.broadcast.example/json/";
    // 互动接口 (interaction / comments)
    public static final String hudong = "http://hudong.broadcast.example";
    // 用户接口 (user API)
    public static final String host_version = "http://user.broadcast.example";
    // 频率节目接口 (channels and programmes)
    public static final String feige_main_url = "http://feige.broadcast.example";
    /**
     * Same host as feige_main_url but with a trailing slash. It joins paths written without a
     * leading slash, such as feige_liveurl, while feige_main_url joins the slash-led paths like
     * henanradio_url. Either way the result has a single slash.
     */
    public static final String feige_main = "http://feige.broadcast.example/";
    // 央广接口
    public static final String main_cnr = "http://cnr.broadcast.example";
    // 直播列表
    public static final String mainlivelistview = "http://live.broadcast.example";
    // 分享地址
    public static final String hndtfx = "http://www.broadcast.example/share/radio?id=";

    public static final String appID = "broadcast-app";
    public static final String appSecret = "broadcast-app-secret";
    public static final String new_appid = "broadcast-new";
    public static final String new_appSecret = "broadcast-new-secret";
    // 租户
    public static final String ZuHu_ID = "hnr";

    // main_url 路径
    public static final String version = "/api/app/version";
    /**
     * The banner/list pairs below differ only in their category value. Banner paths are used as
     * they are; list paths get the page number appended, so main_url + yulelistview + 2 ends in
     * page=2.
     */
    public static final String viewpager_url = "/api/news/banner";
    public static final String main_listview = "/api/news/list?page=";
    public static final String activityviewpager = "/api/activity/banner";
    public static final String activity_listview = "/api/activity/list?page=";
    public static final String yuanchuangviewpager = "/api/news/banner?category=yuanchuang";
    public static final String yuanchuanglistview = "/api/news/list?category=yuanchuang&page=";
    public static final String lvyouviewpager = "/api/news/banner?category=lvyou";
    public static final String lvyoulistview = "/api/news/list?category=lvyou&page=";
    public static final String zhaokaoviewpager = "/api/news/banner?category=zhaokao";
    public static final String zhaokaolistview = "/api/news/list?category=zhaokao&page=";
    public static final String yuleviewpager = "/api/news/banner?category=yule";
    public static final String yulelistview = "/api/news/list?category=yule&page=";
    public static final String kejiviewpager = "/api/news/banner?category=keji";
    public static final String kejilistview = "/api/news/list?category=keji&page=";
    /**
     * Ends in page=, like the album list paths below; the page number is the last thing appended.
     */
    public static final String bklm = "/api/podcast/list?page=";
    public static final String column = "/api/column/list";
    /**
     * Ends in id=, so the column's id is appended; column above takes no parameter.
     */
    public static final String columnperson = "/api/column/items?id=";
    public static final String xw = "/api/album/list?category=xinwen&page=";
    public static final String yy = "/api/album/list?category=yinyue&page=";
    public static final String wx = "/api/album/list?category=wenxue&page=";
    public static final String zy = "/api/album/list?category=zongyi&page=";
    public static final String qy = "/api/album/list?category=quyi&page=";
    public static final String qt = "/api/album/list?category=qita&page=";
    // 专辑的音频 (album id), 主播的音频 (anchor id), 音频的主播 (sound id)
    public static final String zhuanjiyinpin = "/api/album/audios?id=";
    public static final String zhuboyinpin = "/api/anchor/audios?id=";
    public static final String yinpinhuoquzhubo = "/api/audio/anchor?id=";
    public static final String shipintuijianhuifang = "/api/video/replay?id=";
    public static final String daifufeizhibolist = "/api/live/channels";
    /**
     * The keyword goes straight after keyword=; plain concatenation applies no URL encoding to it.
     */
    public static final String ssqb = "/api/search?keyword=";
    // json_main / tupian_main_url 文件
    public static final String tuijian = "recommend.json";
    public static final String zhuanji_json = "albums.json";
    /**
     * Unlike tuijian and zhuanji_json, this one carries the json/ folder itself. Appended to
     * tupian_main_url it lands in the same folder that json_main names, while json_main + zubojson
     * would repeat json/.
     */
    public static final String zubojson = "json/anchors.json";
    // feige 路径
    public static final String henanradio_url = "/api/channel/list/";
    /**
     * Ends with a slash like henanradio_url, so a trailing segment is appended with no extra
     * separator.
     */
    public static final String PinLv_jiemu = "/api/program/list/";
    /**
     * The only path here without a leading slash. Joined to feige_main it gets a single slash;
     * joined to feige_main_url the host and path would run together.
     */
    public static final String feige_liveurl = "api/live/list";
    // 央广节目单
    public static final String cnr_program = "/api/cnr/program";
    // 直播列表路径
    public static final String livelistview = "/api/live/list?page=";
    // hudong 路径
    public static final String hdxx = "/api/interaction/info";
    /**
     * pinglun and pinglunlist sit on the hudong host like the other paths in this group;
     * pinglunlist takes no parameter in the string itself.
     */
    public static final String pinglun = "/api/comment/add";
    public static final String pinglunlist = "/api/comment/list";
    public static final String cxgz = "/api/follow/list";
    public static final String zbhfnr = "/api/interaction/replay";
    public static final String fenshihudong = "/api/interaction/list";
    // host_version 路径
    public static final String code = "/api/user/sms";
    /**
     * Login and password change share host_version with the sms code path above, so one base
     * serves the whole sign-in flow.
     */
    public static final String login = "/api/user/login";
    public static final String up_password = "/api/user/password";
    // 注册, 按已验证的手机号找账号, 用户资料 (读取 / 修改)
    public static final String register = "/api/user/register";
    /**
     * These three also join host_version; none ends in a parameter name, so any values go
     * elsewhere than the path string.
     */
    public static final String find_user = "/api/user/find";
    public static final String up_info = "/api/user/info";
}

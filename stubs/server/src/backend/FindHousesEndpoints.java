// Stand-in for the app's own backend (not available): the scripts of finding houses. See Endpoints. The city's hot
// search terms (SearchActivity), keyword and nearby search, the filtered list with its sorts, the tag, hot and
// shared-rent lists and a member's own houses (the filter screens, HouseListActivity, PayCollectActivity), the house
// detail with its advert slot, and seeing, sharing for and calling a landlord's number (HouseDetailRentActivity).
// Lists hold the listed houses (no state or state "1") of the city whose host the request went to (another host gets
// the first city), 10 rows a page, as MainScreenEndpoints' house rows (HouseList). Distances use the seed's
// convention: a house's "lat" holds its longitude and "lng" its latitude; the app sends lat = latitude, lng =
// longitude. Number views, share credits and call records are kept in "owner_contacts" ({id, member_id, house_id,
// action rentcounter / addhcount / redcall, phone, time}).
package backend;

import static backend.Endpoints.list;
import static backend.Store.map;
import static backend.Store.str;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class FindHousesEndpoints {

    /** Rows of a list page. */
    private static final int PAGE_SIZE = 10;
    /** How near (km) a house must be to a subway station to be found by it. */
    private static final double STATION_KM = 2;
    /** Terms of the hot search (SearchActivity has 13 slots). */
    private static final int HOT_TERMS = 13;
    /**
     * Rent feature codes (FeatureUtil, HouseJoinRentFilterActivity) with their name and the seed's wording for it;
     * a house has a feature when its house_feature or one of its tags is one of the names.
     */
    private static final Map<String, List<String>> RENT_FEATURES = new HashMap<String, List<String>>();
    /** Sale feature codes (HouseSaleFilterActivity's rows, HouseFilterActivity) in the same way. */
    private static final Map<String, List<String>> SALE_FEATURES = new HashMap<String, List<String>>();
    static {
        String[][] rent = {{"2", "交通便利", "近地铁"}, {"3", "繁华商圈", "近商圈"}, {"4", "地铁房", "近地铁"},
            {"6", "精装齐全", "精装修"}, {"7", "主卧带独卫", "独立卫生间"}, {"9", "拎包入住"}, {"10", "可注册办公"},
            {"11", "可供短租"}, {"15", "温泉水"}, {"16", "随时看房"}, {"17", "首次出租"}, {"18", "不可养宠物"},
            {"19", "价格可议"}, {"20", "需要长租"}};
        String[][] sale = {{"1", "学区房"}, {"3", "黄金商圈", "近商圈", "繁华商圈"}, {"6", "地铁房", "近地铁"},
            {"8", "满2年", "满五唯一"}, {"11", "附送家具", "家电齐全"}, {"12", "房东急售"}, {"13", "随时看房"},
            {"14", "唯一房", "满五唯一"}, {"15", "免税房", "满五唯一"}, {"16", "不限购"}, {"17", "复式LOFT"}};
        for (String[] f : rent) RENT_FEATURES.put(f[0], Arrays.asList(f).subList(1, f.length));
        for (String[] f : sale) SALE_FEATURES.put(f[0], Arrays.asList(f).subList(1, f.length));
    }
    /** The orders of the tag, hot and shared-rent lists ("" each list's own). */
    private static final List<String> ORDERS = Arrays.asList("", "price_inc", "price_desc", "distance");
    /** Latest updated first (then the larger id). */
    private static final Comparator<Map<String, Object>> LATEST = Comparator
            .comparingLong((Map<String, Object> h) -> Long.parseLong(str(h.get("updated"))))
            .thenComparingLong(h -> Long.parseLong(str(h.get("id")))).reversed();

    private final Store store;
    /** For its helpers: the city of a request, house rows, features, ranges. */
    private final MainScreenEndpoints main;

    FindHousesEndpoints(Store store, Map<String, Endpoints.Handler> routes, MainScreenEndpoints main) {
        this.store = store;
        this.main = main;
        // hot search terms, keyword and nearby search (SearchActivity, the filter screens, HouseListActivity,
        // PayCollectActivity)
        routes.put("search/hotsearch.php", this::hotSearch);
        routes.put("search3.0.php", this::search);
        // The filtered list, for the filter screens and the home list (the same 22 parameters).
        routes.put("highsearch3.0.php", this::filter);
        // tag lists, hot lists, the shared-rent list and a member's own houses
        routes.put("rent/rentlist3.0.php", r -> tagList(r, "1"));
        routes.put("sell/selllist3.0.php", r -> tagList(r, "2"));
        routes.put("rent/hotrentlist3.0.php", r -> hotList(r, "1"));
        routes.put("sell/hotselllist3.0.php", r -> hotList(r, "2"));
        routes.put("rent/joinrentlist3.0.php", this::jointRentList);
        routes.put("personally.php", this::personalHouses);
        // the house detail, its advert slot and the landlord's number (HouseDetailRentActivity)
        routes.put("rent.php", this::detail);
        routes.put("index/loading.php?action=index_scroll_ad", this::adverts);
        routes.put("phone_callback/phonecall.php?action=rentcounter", this::seePhone);
        routes.put("phone_callback/phonecall.php?action=addhcount", r -> ownerContact(r, "addhcount"));
        routes.put("phone_callback/phonecall.php?action=redcall", r -> ownerContact(r, "redcall"));
    }

    /**
     * search/hotsearch.php: no parameters. The city's hot search terms, most viewed first: its compounds, business
     * areas and districts, each scored by the views (click_num) of the listed houses in it; at most 13. Every
     * compound, business area and district of the city is a candidate, houses or not, so each seed city has 6 or
     * more (SearchActivity reads five without a check). Reply sucess "1", msg and data, an array of the terms.
     */
    private Object hotSearch(BackendServer.Request r) {
        String cityId = str(main.city(r).get("id"));
        Map<String, Long> score = new LinkedHashMap<String, Long>();
        for (Map<String, Object> b : store.table("boroughs")) {
            if (cityId.equals(str(b.get("city_id")))) score.put(str(b.get("borough_name")), 0L);
        }
        for (Map<String, Object> q : store.table("quyu")) {
            if (!cityId.equals(str(q.get("city_id")))) continue;
            score.put(str(q.get("name")), 0L);
            for (Map<String, Object> s : store.table("shangquan")) {
                if (str(q.get("id")).equals(str(s.get("quyu_id")))) score.put(str(s.get("name")), 0L);
            }
        }
        for (Map<String, Object> h : store.table("houses")) {
            if (!cityId.equals(str(h.get("city_id"))) || !listed(h)) continue;
            long clicks = (long) number(h.get("click_num"));
            Map<String, Object> q = store.find("quyu", "id", str(h.get("cityarea_id")));
            for (String term : new String[] {str(h.get("borough_name")), str(h.get("cityarea2_name")),
                    q == null ? "" : str(q.get("name"))}) {
                if (score.containsKey(term)) score.put(term, score.get(term) + clicks);
            }
        }
        List<String> terms = new ArrayList<String>(score.keySet());
        terms.sort(Comparator.comparingLong((String t) -> score.get(t)).reversed());
        return map("sucess", "1", "msg", "success", "data", terms.subList(0, Math.min(HOT_TERMS, terms.size())));
    }

    /**
     * search3.0.php: key, type ("2" or "": the app sends either with or without a key; not used), lng and lat
     * (degrees, both "" or both numbers), house_way ("1" whole rent, "2" sale, "3" shared rent; "" as "1"), page
     * (from 1). The city's listed houses of that kind whose compound, title, address, business area or district
     * contains the key (every house for an empty key); nearest first when lat/lng are sent, else latest updated
     * first. Reply msg "success" and xinxi (house rows), [] past the last page; bad parameters give msg "参数错误" and
     * xinxi [].
     */
    private Object search(BackendServer.Request r) {
        String way = r.param("house_way").isEmpty() ? "1" : r.param("house_way");
        String key = r.param("key").trim().toLowerCase();
        boolean near = !r.param("lat").isEmpty() || !r.param("lng").isEmpty();
        if (!way.matches("[123]") || !isPage(r.param("page")) || near && point(r) == null) {
            return map("msg", "参数错误", "xinxi", list());
        }
        List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> h : listed(r, way)) {
            Map<String, Object> b = store.find("boroughs", "id", str(h.get("borough_id")));
            Map<String, Object> q = store.find("quyu", "id", str(h.get("cityarea_id")));
            String text = (h.get("borough_name") + " " + h.get("house_title") + " " + h.get("cityarea2_name") + " "
                    + (b == null ? "" : b.get("borough_address")) + " " + (q == null ? "" : q.get("name")))
                    .toLowerCase();
            if (text.contains(key)) found.add(h);
        }
        found.sort(near ? byDistance(point(r)) : LATEST);
        return map("msg", "success", "xinxi", page(found, r.param("page"), ""));
    }

    /**
     * highsearch3.0.php (the filter screens, HouseListActivity, PayCollectActivity, HomeFragment,
     * BrowsingHistoryFragment): house_way ("1", "2", "3"; "" as "1"), feature ("0" any, or a feature code:
     * FeatureUtil's for rent, HouseSaleFilterActivity's for sale), house_type ("1", the only value sent; not used),
     * house_room ("0" any; the number of rooms, 5 and up for "5" or more; for shared rent the bedroom_type 1 主卧, 2
     * 次卧, 3 隔间), price and house_totalarea ("0"/"" any, "a-b" with b "0" for no upper bound, "a-" / "-b", "N"
     * for N and up, "N元以下"; price in 元/月, in 万元 for a sale), cityarea_id ("0" any, a district), cityarea2_id
     * ("0" or "-1" any, a business area), line and station (""/"0" any, a subway line's and station's id: houses
     * within 2 km of the station, or of any station of the line, or whose compound's "ditie" names it),
     * house_toward ("1" or "" any: every caller sends "1" for no choice; another code narrows), house_fitment
     * ("0"/"" any), tag_id ("-1"/"" any, a tag id), fy_type ("" any, "1" 个人直租, "2" 管家房源), the sorts
     * distancesort ("1" nearest first from lat/lng if sent, else from the city's centre: filterHouses sends no
     * position), pricesort ("1" cheapest first, "-1" dearest), areasort ("1" smallest first, "-1" largest),
     * updatesort ("-1" latest first, "1" oldest), each "0"/"" for none and taken in that order, then latest updated
     * first; page (from 1). Reply msg "success" and xinxi (house rows), [] when nothing matches or past the last
     * page; bad parameters give msg "参数错误" and xinxi [].
     */
    private Object filter(BackendServer.Request r) {
        String way = r.param("house_way").isEmpty() ? "1" : r.param("house_way");
        String feature = r.param("feature"), rooms = r.param("house_room"), area = r.param("cityarea_id");
        String area2 = r.param("cityarea2_id"), toward = r.param("house_toward");
        String fitment = r.param("house_fitment"), tag = r.param("tag_id"), fy = r.param("fy_type");
        double[] price = range(r.param("price")), size = range(r.param("house_totalarea"));
        List<String> codes = feature.isEmpty() || "0".equals(feature) ? null
                : ("2".equals(way) ? SALE_FEATURES : RENT_FEATURES).get(feature);
        List<Map<String, Object>> stations = stations(r.param("line"), r.param("station"));
        if (!way.matches("[123]") || !feature.isEmpty() && !"0".equals(feature) && codes == null
                || !rooms.matches("\\d{0,2}") || price == null || size == null || !area.matches("\\d{0,9}")
                || !area2.matches("-1|\\d{0,9}") || !toward.matches("\\d{0,2}") || !fitment.matches("\\d{0,2}")
                || !tag.matches("-1|\\d{0,9}") || !fy.matches("[12]?") || !isPage(r.param("page"))
                || !r.param("distancesort").matches("[01]?") || !r.param("pricesort").matches("(-?1|0)?")
                || !r.param("areasort").matches("(-?1|0)?") || !r.param("updatesort").matches("(-?1|0)?")) {
            return map("msg", "参数错误", "xinxi", list());
        }
        List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> h : listed(r, way)) {
            double p = Double.parseDouble(str(h.get("house_price"))) / ("2".equals(way) ? 10000 : 1);
            double s = Double.parseDouble(str(h.get("house_totalarea")));
            String room = str(h.get("3".equals(way) ? "bedroom_type" : "house_room"));
            if ((codes == null || hasAny(h, codes))
                    && (rooms.isEmpty() || "0".equals(rooms) || rooms.equals(room)
                        || !"3".equals(way) && Integer.parseInt(rooms) >= 5 && room.matches("\\d+")
                        && Integer.parseInt(room) >= Integer.parseInt(rooms))
                    && p >= price[0] && p <= price[1] && s >= size[0] && s <= size[1]
                    && (area.isEmpty() || "0".equals(area) || area.equals(str(h.get("cityarea_id"))))
                    && (area2.matches("0|-1|") || area2.equals(str(h.get("cityarea2_id"))))
                    && (toward.matches("1?") || toward.equals(str(h.get("house_toward"))))
                    && (fitment.matches("0?") || fitment.equals(str(h.get("house_fitment"))))
                    && (tag.matches("-1|") || tags(h).contains(tag))
                    && (fy.isEmpty() || fy.equals(str(h.get("fy_type"))))
                    && (stations == null || nearStation(h, stations))) {
                found.add(h);
            }
        }
        Comparator<Map<String, Object>> c = (a, b) -> 0;
        if ("1".equals(r.param("distancesort"))) c = byDistance(point(r) != null ? point(r) : centre(r));
        if (r.param("pricesort").matches("-?1")) c = c.thenComparing(byNumber("house_price", r.param("pricesort")));
        if (r.param("areasort").matches("-?1")) c = c.thenComparing(byNumber("house_totalarea", r.param("areasort")));
        if (r.param("updatesort").matches("-?1")) c = c.thenComparing(byNumber("updated", r.param("updatesort")));
        found.sort(c.thenComparing(LATEST));
        return map("msg", "success", "xinxi", page(found, r.param("page"), ""));
    }

    /**
     * rent/rentlist3.0.php (whole rent, way "1") and sell/selllist3.0.php (sale, "2"): member_id, order ("" latest
     * updated first, "price_inc", "price_desc", "distance": nearest first from lat/lng, or from the city's centre
     * when they are "", as the app sends them with an order), tag_id (a tag's id), lat, lng, page (from 1). The
     * city's listed houses of that kind with the tag; rows carry is_collect ("1" when member_id has collected the
     * house). Reply sucess "1", msg and data (house rows), [] past the last page; an unknown tag gives sucess "0",
     * msg "标签不存在" and data [], bad parameters msg "参数错误".
     */
    private Object tagList(BackendServer.Request r, String way) {
        String tag = r.param("tag_id");
        if (!ORDERS.contains(r.param("order")) || !isPage(r.param("page")) || bad(r)) {
            return map("sucess", "0", "msg", "参数错误", "data", list());
        }
        if (store.find("tags", "id", tag) == null) return map("sucess", "0", "msg", "标签不存在", "data", list());
        List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> h : listed(r, way)) if (tags(h).contains(tag)) found.add(h);
        found.sort(order(r, LATEST));
        return map("sucess", "1", "msg", "success", "data", page(found, r.param("page"), r.param("member_id")));
    }

    /**
     * rent/hotrentlist3.0.php (whole rent, way "1") and sell/hotselllist3.0.php (sale, "2"): member_id, order (as
     * the tag lists; "" most viewed first: click_num, then latest updated), page, lat, lng, cityarea_id ("0" or ""
     * the whole city, else a district). The city's listed houses of that kind in the district, with is_collect.
     * Reply sucess "1", msg and data, [] past the last page; bad parameters give sucess "0", msg "参数错误" and data
     * [].
     */
    private Object hotList(BackendServer.Request r, String way) {
        String area = r.param("cityarea_id");
        if (!ORDERS.contains(r.param("order")) || !isPage(r.param("page")) || !area.matches("\\d{0,9}") || bad(r)) {
            return map("sucess", "0", "msg", "参数错误", "data", list());
        }
        List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> h : listed(r, way)) {
            if (area.isEmpty() || "0".equals(area) || area.equals(str(h.get("cityarea_id")))) found.add(h);
        }
        found.sort(order(r, byNumber("click_num", "-1").thenComparing(LATEST)));
        return map("sucess", "1", "msg", "success", "data", page(found, r.param("page"), r.param("member_id")));
    }

    /**
     * rent/joinrentlist3.0.php: member_id, order (as the tag lists), page, lat, lng. The city's listed shared-rent
     * houses (way "3"), with is_collect. Reply as the tag lists.
     */
    private Object jointRentList(BackendServer.Request r) {
        if (!ORDERS.contains(r.param("order")) || !isPage(r.param("page")) || bad(r)) {
            return map("sucess", "0", "msg", "参数错误", "data", list());
        }
        List<Map<String, Object>> found = listed(r, "3");
        found.sort(order(r, LATEST));
        return map("sucess", "1", "msg", "success", "data", page(found, r.param("page"), r.param("member_id")));
    }

    /**
     * personally.php: member_id (no token is sent, so only what is public: the member's listed houses, of every
     * kind and city), latest updated first. Reply sucess "1", msg and data.xinxi (house rows, [] for none); an
     * unknown member gives sucess "0", msg "用户不存在" and data.xinxi [].
     */
    private Object personalHouses(BackendServer.Request r) {
        String id = r.param("member_id");
        if (store.find("members", "member_id", id) == null) {
            return map("sucess", "0", "msg", "用户不存在", "data", map("xinxi", list()));
        }
        List<Map<String, Object>> mine = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> h : store.table("houses")) {
            if (id.equals(str(h.get("member_id"))) && listed(h)) mine.add(h);
        }
        mine.sort(LATEST);
        List<Object> rows = new ArrayList<Object>();
        for (Map<String, Object> h : mine) rows.add(main.houseRow(h));
        return map("sucess", "1", "msg", "success", "data", map("xinxi", rows));
    }

    /**
     * rent.php (HttpFactory.getHouseDetail; every kind of house): house_id, member_id ("" when not logged in). A
     * listed house, or any house of member_id, counted as one more view (click_num). Reply msg "success" and:
     * rentxiangqing, [the house (HouseSaleDetail): its fields with tags_id (tag ids), piancha, daikan_count and
     * is_collect ("1" when member_id has collected it)]; daikan_count (viewings), bj_count (price changes),
     * comment_count (comments, replies aside); tongxiaoqu, the other listed houses of that kind in its compound (house
     * rows, latest first); nearby {subway (the nearest station's name), distance (house to station, whole metres),
     * line (the line's number: the screen adds 号线)}, all "" in a city without subway; tupian, the house's
     * pictures, and xiaoqutupian, the compound's ([{id, pic_url, pic_thumb, pic_desc, houserent_id}]); xiaoqu, the
     * compound (XiaoquBean), [] without one. An unknown or unlisted house gives msg only (the screen shows its
     * no-house picture on a reply without rentxiangqing).
     */
    private Object detail(BackendServer.Request r) {
        Map<String, Object> h = store.find("houses", "id", r.param("house_id"));
        String member = r.param("member_id");
        if (h == null) return map("msg", "房源不存在");
        if (!listed(h) && (member.isEmpty() || !member.equals(str(h.get("member_id"))))) return map("msg", "房源已下架");
        h.put("click_num", String.valueOf((long) number(h.get("click_num")) + 1));
        String id = str(h.get("id"));
        Map<String, Object> row = new LinkedHashMap<String, Object>(h);
        row.remove("pics");
        row.remove("tags");
        row.put("tags_id", tags(h));
        row.put("piancha", main.houseRow(h).get("piancha"));
        row.put("daikan_count", String.valueOf(count("viewings", id)));
        row.put("is_collect", collected(member, id) ? "1" : "0");
        int comments = 0;
        for (Map<String, Object> c : store.table("comments")) {
            if (id.equals(str(c.get("house_id"))) && str(c.get("reply_comment_id")).isEmpty()) comments++;
        }
        List<Map<String, Object>> same = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> o : store.table("houses")) {
            if (!id.equals(str(o.get("id"))) && listed(o) && str(h.get("borough_id")).equals(str(o.get("borough_id")))
                    && str(h.get("house_way")).equals(str(o.get("house_way")))) {
                same.add(o);
            }
        }
        same.sort(LATEST);
        List<Object> sameRows = new ArrayList<Object>();
        for (Map<String, Object> o : same) sameRows.add(main.houseRow(o));
        List<Object> pictures = new ArrayList<Object>();
        if (h.get("pics") instanceof List) {
            for (Object p : (List<?>) h.get("pics")) pictures.add(picture(pictures.size() + 1, str(p), "", id));
        }
        Map<String, Object> b = store.find("boroughs", "id", str(h.get("borough_id")));
        List<Object> boroughPictures = new ArrayList<Object>();
        if (b != null && !str(b.get("borough_thumb")).isEmpty()) {
            boroughPictures.add(picture(1, str(b.get("borough_thumb")), str(b.get("borough_name")), id));
        }
        return map("msg", "success", "rentxiangqing", list(row), "daikan_count", String.valueOf(count("viewings", id)),
                "bj_count", String.valueOf(count("price_changes", id)), "comment_count", String.valueOf(comments),
                "tongxiaoqu", sameRows, "nearby", nearby(h), "tupian", pictures, "xiaoqutupian", boroughPictures,
                "xiaoqu", b == null ? list() : b);
    }

    /**
     * index/loading.php action=index_scroll_ad: type ("2", the only value the app sends). The city's adverts by
     * sort: sucess "1" and data.index_scroll_ad, an array of {id, link_url, pic_url (relative to the image host),
     * resolution, sort, update_time (epoch s)}, [] for a city without adverts; another type gives sucess "0", msg
     * and the same data, empty.
     */
    private Object adverts(BackendServer.Request r) {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        if (!"2".equals(r.param("type"))) {
            return map("sucess", "0", "msg", "参数错误", "data", map("index_scroll_ad", rows));
        }
        String cityId = str(main.city(r).get("id"));
        for (Map<String, Object> a : store.table("adverts")) {
            if (cityId.equals(str(a.get("city_id")))) {
                rows.add(map("id", a.get("id"), "link_url", a.get("link_url"), "pic_url", a.get("pic_url"),
                        "resolution", a.get("resolution"), "sort", a.get("sort"), "update_time", a.get("update_time")));
            }
        }
        rows.sort(Comparator.comparingLong(a -> Long.parseLong(str(a.get("sort")))));
        return map("sucess", "1", "msg", "success", "data", map("index_scroll_ad", rows));
    }

    /**
     * phone_callback/phonecall.php action=rentcounter: member_id, token, username, type ("0"), house_id. Shows a
     * listed house's landlord number to a 房主儿VIP (a "vips" row not yet ended, or level "2", as member/pay.php
     * sets it) and counts the view (house tel_num, an "owner_contacts" row). Reply fanhui "1" with owner_phone;
     * fanhui "-5" with msg "您还不是会员!" for another member, "-4" "此房已出租" for a house no longer listed, "0"
     * with msg for an unknown house; a bad token gives token "0" and fanhui "0".
     */
    private Object seePhone(BackendServer.Request r) {
        Map<String, Object> m = store.memberByToken(r.param("username"), r.param("token"), r.param("member_id"));
        if (m == null) return map("token", "0", "fanhui", "0", "msg", "登录失效");
        Map<String, Object> h = store.find("houses", "id", r.param("house_id"));
        if (h == null) return map("fanhui", "0", "msg", "房源不存在");
        if (!listed(h)) return map("fanhui", "-4", "msg", "此房已出租");
        if (!isVip(m)) return map("fanhui", "-5", "msg", "您还不是会员!");
        h.put("tel_num", String.valueOf((long) number(h.get("tel_num")) + 1));
        record(m, h, "rentcounter", "");
        return map("fanhui", "1", "msg", "success", "owner_phone", h.get("owner_phone"));
    }

    /**
     * phone_callback/phonecall.php action=addhcount (after a share: HttpFactory.connectOwner) and action=redcall
     * (the member dialled the landlord: HttpFactory.phoneRecord): member_id, token, username, type ("0"), house_id;
     * redcall also house_phone (the number dialled, which must be the house's owner_phone) and phone (the member's
     * own, from MyApplication "phone"). Keeps an "owner_contacts" row. Reply fanhui "1", or "0" with msg; a bad token
     * gives token "0" and fanhui "0". The screen only logs the replies.
     */
    private Object ownerContact(BackendServer.Request r, String action) {
        Map<String, Object> m = store.memberByToken(r.param("username"), r.param("token"), r.param("member_id"));
        if (m == null) return map("token", "0", "fanhui", "0", "msg", "登录失效");
        Map<String, Object> h = store.find("houses", "id", r.param("house_id"));
        if (h == null) return map("fanhui", "0", "msg", "房源不存在");
        if ("redcall".equals(action) && !r.param("house_phone").equals(str(h.get("owner_phone")))) {
            return map("fanhui", "0", "msg", "房东电话不正确");
        }
        record(m, h, action, r.param("phone"));
        return map("fanhui", "1", "msg", "success");
    }

    // ---------------------------------------------------------------- helpers

    /** True for a listed house: no state (agency listings) or state "1". */
    private static boolean listed(Map<String, Object> h) {
        String state = str(h.get("state"));
        return state.isEmpty() || "1".equals(state);
    }

    /** The listed houses of this way in the request's city, in seed order. */
    private List<Map<String, Object>> listed(BackendServer.Request r, String way) {
        String cityId = str(main.city(r).get("id"));
        List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> h : store.table("houses")) {
            if (cityId.equals(str(h.get("city_id"))) && way.equals(str(h.get("house_way"))) && listed(h)) found.add(h);
        }
        return found;
    }

    /** The page (from 1) of house rows, with is_collect for a member_id. */
    private List<Object> page(List<Map<String, Object>> found, String page, String member) {
        List<Object> rows = new ArrayList<Object>();
        int from = Math.min((Integer.parseInt(page) - 1) * PAGE_SIZE, found.size());
        for (Map<String, Object> h : found.subList(from, Math.min(from + PAGE_SIZE, found.size()))) {
            Map<String, Object> row = main.houseRow(h);
            if (!member.isEmpty()) row.put("is_collect", collected(member, str(h.get("id"))) ? "1" : "0");
            rows.add(row);
        }
        return rows;
    }

    private static boolean isPage(String s) {
        return s.matches("[1-9]\\d{0,5}");
    }

    /** True when lat/lng are sent but are not both numbers. */
    private static boolean bad(BackendServer.Request r) {
        return (!r.param("lat").isEmpty() || !r.param("lng").isEmpty()) && point(r) == null;
    }

    /** {latitude, longitude} from the lat and lng parameters, or null unless both are numbers. */
    private static double[] point(BackendServer.Request r) {
        String lat = r.param("lat"), lng = r.param("lng");
        String num = "-?\\d{1,3}(\\.\\d+)?";
        return lat.matches(num) && lng.matches(num)
                ? new double[] {Double.parseDouble(lat), Double.parseDouble(lng)} : null;
    }

    /** {latitude, longitude} of the request's city. */
    private double[] centre(BackendServer.Request r) {
        Map<String, Object> c = main.city(r);
        return new double[] {Double.parseDouble(str(c.get("lat"))), Double.parseDouble(str(c.get("lng")))};
    }

    /** The order of the tag, hot and shared-rent lists, or their own for "". */
    private Comparator<Map<String, Object>> order(BackendServer.Request r, Comparator<Map<String, Object>> own) {
        String order = r.param("order");
        if ("price_inc".equals(order)) return byNumber("house_price", "1").thenComparing(LATEST);
        if ("price_desc".equals(order)) return byNumber("house_price", "-1").thenComparing(LATEST);
        if ("distance".equals(order)) return byDistance(point(r) != null ? point(r) : centre(r)).thenComparing(LATEST);
        return own;
    }

    /** By a numeric field, ascending for "1" and descending for "-1". */
    private static Comparator<Map<String, Object>> byNumber(String field, String direction) {
        Comparator<Map<String, Object>> c = Comparator.comparingDouble(h -> number(h.get(field)));
        return "-1".equals(direction) ? c.reversed() : c;
    }

    private static double number(Object o) {
        String s = str(o);
        return s.matches("-?\\d+(\\.\\d+)?") ? Double.parseDouble(s) : 0;
    }

    /** Nearest to the point first (houses without coordinates last). */
    private static Comparator<Map<String, Object>> byDistance(double[] p) {
        return Comparator.comparingDouble(h -> km(p, h));
    }

    /** Kilometres from {latitude, longitude} to a house, borough or station (its "lat" holds the longitude). */
    private static double km(double[] p, Map<String, Object> x) {
        String lng = str(x.get("lat")), lat = str(x.get("lng"));
        if (!lat.matches("-?\\d+(\\.\\d+)?") || !lng.matches("-?\\d+(\\.\\d+)?")) return Double.MAX_VALUE;
        double la1 = Math.toRadians(p[0]), la2 = Math.toRadians(Double.parseDouble(lat));
        double dla = la2 - la1, dlo = Math.toRadians(Double.parseDouble(lng) - p[1]);
        double a = Math.sin(dla / 2) * Math.sin(dla / 2)
                + Math.cos(la1) * Math.cos(la2) * Math.sin(dlo / 2) * Math.sin(dlo / 2);
        return 6371.004 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** A house's point as {latitude, longitude}. */
    private static double[] at(Map<String, Object> h) {
        return new double[] {number(h.get("lng")), number(h.get("lat"))};
    }

    /** {min, max} of a price or area range, also "a-" and "-b" (HouseFilterActivity); null when malformed. */
    private static double[] range(String s) {
        s = s.trim();
        if (s.matches("\\d{1,9}-")) s = s + "0";
        if (s.matches("-\\d{1,9}")) s = "0" + s;
        return "-".equals(s) ? MainScreenEndpoints.range("") : MainScreenEndpoints.range(s);
    }

    /** The stations a line and station id select: null for none ("" / "0"), [] for unknown ids. */
    private List<Map<String, Object>> stations(String line, String station) {
        if (line.matches("0?") && station.matches("0?")) return null;
        List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> s : store.table("stations")) {
            if ((line.matches("0?") || line.equals(str(s.get("ditie"))))
                    && (station.matches("0?") || station.equals(str(s.get("id"))))) {
                found.add(s);
            }
        }
        return found;
    }

    /** True when the house is within 2 km of one of the stations or its compound's "ditie" names one. */
    private boolean nearStation(Map<String, Object> h, List<Map<String, Object>> stations) {
        Map<String, Object> b = store.find("boroughs", "id", str(h.get("borough_id")));
        for (Map<String, Object> s : stations) {
            String name = str(s.get("line_name")) + s.get("cityarea_name") + "站";
            if (km(at(h), s) <= STATION_KM || b != null && name.equals(str(b.get("ditie")))) return true;
        }
        return false;
    }

    /** The house's nearest station of its city: {subway, distance (m), line (number)}, "" each without one. */
    private Map<String, Object> nearby(Map<String, Object> h) {
        Map<String, Object> best = null;
        double d = Double.MAX_VALUE;
        for (Map<String, Object> line : store.table("ditie")) {
            if (!str(h.get("city_id")).equals(str(line.get("city_id")))) continue;
            for (Map<String, Object> s : store.table("stations")) {
                if (str(line.get("id")).equals(str(s.get("ditie"))) && km(at(h), s) < d) {
                    best = s;
                    d = km(at(h), s);
                }
            }
        }
        if (best == null) return map("subway", "", "distance", "", "line", "");
        return map("subway", best.get("cityarea_name"), "distance", String.valueOf(Math.round(d * 1000)),
                "line", str(best.get("line_name")).replace("号线", ""));
    }

    /** The house's tag ids as text. */
    private static List<String> tags(Map<String, Object> h) {
        List<String> ids = new ArrayList<String>();
        if (h.get("tags") instanceof List) for (Object t : (List<?>) h.get("tags")) ids.add(str(t));
        return ids;
    }

    private boolean hasAny(Map<String, Object> h, List<String> names) {
        for (String n : names) if (main.hasFeature(h, n)) return true;
        return false;
    }

    private boolean collected(String member, String houseId) {
        for (Map<String, Object> c : store.table("collections")) {
            if (member.equals(str(c.get("member_id"))) && houseId.equals(str(c.get("house_id")))) return true;
        }
        return false;
    }

    private int count(String table, String houseId) {
        int n = 0;
        for (Map<String, Object> x : store.table(table)) if (houseId.equals(str(x.get("house_id")))) n++;
        return n;
    }

    private static Map<String, Object> picture(int id, String url, String desc, String houseId) {
        return map("id", id, "pic_url", url, "pic_thumb", url, "pic_desc", desc, "houserent_id", houseId);
    }

    /** A 房主儿VIP: a "vips" row of the member not yet ended, or level "2" (member/pay.php after a WeChat payment). */
    private boolean isVip(Map<String, Object> m) {
        if ("2".equals(str(m.get("level")))) return true;
        long now = System.currentTimeMillis() / 1000;
        for (Map<String, Object> v : store.table("vips")) {
            if (str(m.get("member_id")).equals(str(v.get("member_id"))) && number(v.get("end_time")) > now) return true;
        }
        return false;
    }

    /** Keeps an "owner_contacts" row. */
    private void record(Map<String, Object> m, Map<String, Object> h, String action, String phone) {
        store.table("owner_contacts").add(map("id", store.nextId("owner_contacts", "id"), "member_id", m.get("member_id"),
                "house_id", h.get("id"), "action", action, "phone", phone,
                "time", String.valueOf(System.currentTimeMillis() / 1000)));
    }
}

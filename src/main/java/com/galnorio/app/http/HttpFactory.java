/*
 * Turns each server call into a parameter list and starts it at once. Every builder returning an
 * HttpRequest passes alternating names and values to send, which pairs them into an ordered map
 * and hands that map, the full address and the caller's tag to a new HttpRequest. The address is
 * read from the static URL at call time, so whichever value a screen last assigned is the target
 * of every later request. Builders taking a bean unpack its getters into parameters, and counts
 * turns furniture, appliance and cost lists into comma-separated numbers. Where several builders
 * share a script, a fixed or caller-given action or type parameter tells them apart.
 */
package com.galnorio.app.http;

import android.content.Context;

import com.galnorio.app.Constant;
import com.galnorio.app.bean.ContractLandlordBean;
import com.galnorio.app.bean.CostBean;
import com.galnorio.app.bean.CustomizeBean;
import com.galnorio.app.bean.DownPaymentBean;
import com.galnorio.app.bean.FurnitureBean;
import com.galnorio.app.bean.HouseHolderBean;
import com.galnorio.app.bean.HouseInfo1Bean;
import com.galnorio.app.bean.HouseInfoBean;
import com.galnorio.app.bean.LandInfoBean;
import com.galnorio.app.bean.LandloreInfoBean;
import com.galnorio.app.bean.OnlineRoomSupportBean;
import com.galnorio.app.bean.OnlineSignUpBean;
import com.galnorio.app.tool.ConnectTool;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * <p>描述：请求工厂<p>
 * One static builder per server call. Conventions:
 * <ul>
 * <li>Each builder sends to {@link #URL} + its {@link HttpType} script ({@link #URL} is the city
 * base, e.g. "http://www.rental-app.example/iosapp/", and screens reassign it).</li>
 * <li>A script ending with "?" is requested as a GET with the parameters appended; any other is a
 * POST with a form-urlencoded UTF-8 body (see {@link HttpRequest}). Parameter names are the ones
 * listed in each builder; null values go as "", String[] and int[] values as
 * name[]=v1&amp;name[]=v2.</li>
 * <li>The tag argument (the "threadName") is handed back unchanged in every callback, so a
 * screen can tell its requests apart.</li>
 * <li>The request starts as soon as it is built, and every callback arrives on the main
 * thread.</li>
 * </ul>
 * The Context argument is not used for the request itself and may be null.
 */
public class HttpFactory {

    /** Base address of the current city's server; screens replace it when the city changes. */
    public static String URL = Constant.HttpFactory_URL;

    /** ConnectTool.isConnect; false when there is no Context. */
    public static boolean isNetworkAvailable(Context context) {
        // Short-circuits before ConnectTool, so a null Context yields false without reaching it.
        return context != null && ConnectTool.isConnect(context);
    }

    /**
     * Builds and starts one request; keyValues alternate parameter name and value.
     */
    private static HttpRequest send(HttpCallback cb, String url, String tag, Object... keyValues) {
        // LinkedHashMap keeps parameters in the order the builder lists them, so the encoded body
        // or query follows that order. A name listed twice keeps its first position but takes the
        // later value.
        LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
        // i + 1 < length drops a trailing name that has no value: with 5 arguments, pairs (0,1)
        // and (2,3) are kept and argument 4 is ignored. No arguments, as in getCityList, give an
        // empty map.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            // The cast throws ClassCastException if a name slot holds a non-String, which happens
            // when the alternation is off by one.
            params.put((String) keyValues[i], keyValues[i + 1]);
        }
        HttpRequest request = new HttpRequest(url, params, tag, cb);
        // The request is already running when it is returned, so callers that ignore the return
        // value still get their callback.
        request.start();
        return request;
    }

    // ---------------------------------------------------------------- login

    /** SMS login code (PhoneLoginActivity, GetCouponsActivity); huzhuma is the optional invite phone. */
    public static HttpRequest getYanzhengMa(Context context, HttpCallback cb, String username,
                                            String huzhuma, String tag) {
        // Both names are always sent, so an absent invite phone reaches the server as an empty
        // value, not as a missing key.
        return send(cb, URL + HttpType.SMS, tag, "username", username, "huzhuma", huzhuma);
    }

    /**
     * Phone login: action "checkusername" checks the number, "easy_login" logs in with the SMS
     * code. no_huzhuma is "1" when the caller has no invite code to redeem, else "0".
     */
    public static HttpRequest login3(Context context, HttpCallback cb, String username,
                                     String login_yanzm, String huzhuma, String action,
                                     boolean noHuzhuma, String tag) {
        // Shares the COMPLETE script with complete_info, and the server tells the two apart by
        // action. noHuzhuma true sends "1" and false sends "0".
        return send(cb, URL + HttpType.COMPLETE, tag, "username", username,
                "login_yanzm", login_yanzm, "huzhuma", huzhuma, "action", action,
                "no_huzhuma", noHuzhuma ? "1" : "0");
    }

    /** Member profile; the reply holds "member" and "jibie". */
    public static HttpRequest getMemberInfo(Context context, HttpCallback cb, String username,
                                            String token, String tag) {
        // The action is fixed here, so this and changePersonInfo reach the same MEMBER script and
        // differ by action: "memberinfo" versus "changeinfo".
        return send(cb, URL + HttpType.MEMBER, tag, "username", username, "token", token,
                "action", "memberinfo");
    }

    /** Tenant or landlord role of a member. */
    public static HttpRequest getUserRole(Context context, HttpCallback cb, String member_id,
                                          String tag) {
        // Only the member id and the fixed action "get_user_role" are sent; no token goes with it.
        return send(cb, URL + HttpType.GETUSERROLE, tag, "member_id", member_id,
                "action", "get_user_role");
    }

    /** Online-signing identity after login (PhoneLoginActivity). */
    public static HttpRequest LoginIdentity(Context context, HttpCallback cb, String tag) {
        // Sends an empty parameter map, so the reply can depend only on the script and what
        // HttpRequest itself carries.
        return send(cb, URL + HttpType.LOGINIDENTITY, tag);
    }

    // ---------------------------------------------------------------- account

    /** SMS code for the third-party login completion (ThirdCompleteInfoActivity). */
    public static HttpRequest getYanzhengMaI(Context context, HttpCallback cb, String username,
                                             String tag) {
        // Uses the SMSPWCODEI script, not the SMS script that getYanzhengMa uses, with the phone
        // as the only parameter.
        return send(cb, URL + HttpType.SMSPWCODEI, tag, "username", username);
    }

    /** Binds a phone number to a third-party login (ThirdCompleteInfoActivity). */
    public static HttpRequest complete_info(Context context, HttpCallback cb, String action,
                                            String username, String login_yanzm, String token,
                                            String member_id, String tag) {
        // Unlike login3, the caller chooses the action here, and token and member_id of the
        // third-party login go with it.
        return send(cb, URL + HttpType.COMPLETE, tag, "action", action, "username", username,
                "login_yanzm", login_yanzm, "token", token, "member_id", member_id);
    }

    /** WeChat / Weibo login (LoginActivity). */
    public static HttpRequest getThirdToken(Context context, HttpCallback cb, String action,
                                            String third_uid, String realname, String gender,
                                            String open_id, String tag) {
        // Every third-party field is sent even when the provider gave none, and the server tells
        // WeChat from Weibo by action.
        return send(cb, URL + HttpType.THIRD, tag, "action", action, "third_uid", third_uid,
                "realname", realname, "gender", gender, "open_id", open_id);
    }

    /** Saves the profile (ChangePersonInfoActivity); gender "0" male, "1" female. */
    public static HttpRequest changePersonInfo(Context context, HttpCallback cb, String member_id,
                                               String token, String username, String nickname,
                                               String gender, String realname, String birthday,
                                               String tag) {
        // The fixed action is listed first, so it leads the encoded parameters; gender goes as the
        // caller's String.
        return send(cb, URL + HttpType.MEMBER, tag, "action", "changeinfo",
                "member_id", member_id, "token", token, "username", username,
                "nickname", nickname, "gender", gender, "realname", realname,
                "birthday", birthday);
    }

    public static HttpRequest getVersion(Context context, HttpCallback cb, String version_code,
                                         String tag) {
        // The only parameter is version_code, passed through as the caller's String.
        return send(cb, URL + HttpType.ANDROIDVERSION, tag, "version_code", version_code);
    }

    // ---------------------------------------------------------------- city data, home page

    public static HttpRequest getCityList(Context context, HttpCallback cb, String tag) {
        // A lookup with no parameters; its result depends only on which city URL points at when it
        // is called.
        return send(cb, URL + HttpType.CITYLIST, tag);
    }

    public static HttpRequest getAreaList(Context context, HttpCallback cb, String tag) {
        // Same pattern as getCityList: no parameters, only the script differs.
        return send(cb, URL + HttpType.CITYAREA_LIST, tag);
    }

    public static HttpRequest getAllSubway(Context context, HttpCallback cb, String tag) {
        // No parameters; the subway lines come from whatever city URL holds.
        return send(cb, URL + HttpType.DITIE, tag);
    }

    public static HttpRequest getBankName(Context context, HttpCallback cb, String tag) {
        // No parameters; the bank list comes from the BANKNAME script of the current URL.
        return send(cb, URL + HttpType.BANKNAME, tag);
    }

    /** Banner / advert pictures; action "index_scroll_image" or "index_scroll_ad". */
    public static HttpRequest AdverPic(Context context, HttpCallback cb, String action,
                                       String type, String tag) {
        // The same action and type pair as getGiftBag, sent to a different script.
        return send(cb, URL + HttpType.ADVER_PICTURE, tag, "action", action, "type", type);
    }

    public static HttpRequest getGiftBag(Context context, HttpCallback cb, String action,
                                         String type, String tag) {
        // Same parameters as AdverPic; only the script differs.
        return send(cb, URL + HttpType.GIFTBAG, tag, "action", action, "type", type);
    }

    public static HttpRequest getLongPic(Context context, HttpCallback cb, String picid,
                                         String type, String tag) {
        // picid and type are passed through unchanged.
        return send(cb, URL + HttpType.LONGPIC, tag, "picid", picid, "type", type);
    }

    /** SearchActivity sets URL to the full hotsearch script before calling this. */
    public static HttpRequest getHotSearch(Context context, HttpCallback cb, String tag) {
        // No script is appended, so whatever URL holds at that moment is requested as it is;
        // called while URL is still the city base, it requests the base itself.
        return send(cb, URL, tag);
    }

    /** Estate name suggestions (SearchActivity, BoroughSearchActivity). */
    public static HttpRequest ajaxborough(Context context, HttpCallback cb, String key,
                                          String type, String tag) {
        // key is passed unchanged, so partial input typed so far goes as it is.
        return send(cb, URL + HttpType.AJAXBOROUGH, tag, "key", key, "type", type);
    }

    // ---------------------------------------------------------------- house lists and search

    /** Filtered house list (the filter screens, HomeFragment, BrowsingHistoryFragment). */
    public static HttpRequest filterHouses(Context context, HttpCallback cb, String feature,
                                           String house_type, String house_room, String price,
                                           String house_totalarea, String cityarea_id,
                                           String cityarea2_id, String line, String station,
                                           String pricesort, String house_way,
                                           String house_toward, String house_fitment,
                                           String tag_id, String distancesort, String areasort,
                                           String updatesort, String page, String fy_type,
                                           String tag) {
        // All twenty filters are always sent, so an unset one reaches the server as an empty
        // value. page is a String, so a caller passes "1" rather than 1.
        return send(cb, URL + HttpType.FILTERHOUSE, tag, "feature", feature,
                "house_type", house_type, "house_room", house_room, "price", price,
                "house_totalarea", house_totalarea, "cityarea_id", cityarea_id,
                "cityarea2_id", cityarea2_id, "line", line, "station", station,
                "pricesort", pricesort, "house_way", house_way, "house_toward", house_toward,
                "house_fitment", house_fitment, "tag_id", tag_id, "distancesort", distancesort,
                "areasort", areasort, "updatesort", updatesort, "page", page,
                "fy_type", fy_type);
    }

    /** Houses near a subway station. */
    public static HttpRequest filterHousesByStation(Context context, HttpCallback cb, String ditie,
                                               String stationid, String house_way, String page,
                                               String tag) {
        // The station is sent both as a line (ditie) and as a station id, together with rent or
        // sale through house_way.
        return send(cb, URL + HttpType.WAYSEARCH, tag, "ditie", ditie, "stationid", stationid,
                "house_way", house_way, "page", page);
    }

    /** Keyword search; type "2" with lng/lat searches around the user. */
    public static HttpRequest fuzzySearch(Context context, HttpCallback cb, String key,
                                          String type, String lng, String lat, String house_way,
                                          String page, String tag) {
        // type, lng and lat go on every search; a plain keyword search can leave the coordinates
        // null, and they then arrive empty.
        return send(cb, URL + HttpType.NEWSEARCH, tag, "key", key, "type", type, "lng", lng,
                "lat", lat, "house_way", house_way, "page", page);
    }

    public static HttpRequest getPersonalHouse(Context context, HttpCallback cb, String member_id,
                                               String tag) {
        // Only member_id is sent; no token goes with it.
        return send(cb, URL + HttpType.PERSONALLY, tag, "member_id", member_id);
    }

    public static HttpRequest getRentHezuHouseList(Context context, HttpCallback cb,
                                                   String member_id, String order, String page,
                                                   String lat, String lng, String tag) {
        // Unlike the hot-list builders below, this one sends no cityarea_id.
        return send(cb, URL + HttpType.JOINRENTLIST, tag, "member_id", member_id,
                "order", order, "page", page, "lat", lat, "lng", lng);
    }

    public static HttpRequest getRentHotHouseList(Context context, HttpCallback cb,
                                                  String member_id, String order, String page,
                                                  String lat, String lng, String cityarea_id,
                                                  String tag) {
        // Same parameters as getSellHotHouseList; only the script (HOTRENTLIST) differs.
        return send(cb, URL + HttpType.HOTRENTLIST, tag, "member_id", member_id,
                "order", order, "page", page, "lat", lat, "lng", lng,
                "cityarea_id", cityarea_id);
    }

    public static HttpRequest getSellHotHouseList(Context context, HttpCallback cb,
                                                  String member_id, String order, String page,
                                                  String lat, String lng, String cityarea_id,
                                                  String tag) {
        // The sale counterpart of getRentHotHouseList, with the same parameter order.
        return send(cb, URL + HttpType.HOTSELLLIST, tag, "member_id", member_id,
                "order", order, "page", page, "lat", lat, "lng", lng,
                "cityarea_id", cityarea_id);
    }

    public static HttpRequest getRentListByTag(Context context, HttpCallback cb, String member_id,
                                               String order, String tag_id, String lat,
                                               String lng, String page, String tag) {
        // Rent list filtered by tag_id, with the same parameters as getSellListByTag.
        return send(cb, URL + HttpType.RENTLISTTAG, tag, "member_id", member_id,
                "order", order, "tag_id", tag_id, "lat", lat, "lng", lng, "page", page);
    }

    public static HttpRequest getSellListByTag(Context context, HttpCallback cb, String member_id,
                                               String order, String tag_id, String lat,
                                               String lng, String page, String tag) {
        // Sale counterpart of getRentListByTag; only the script differs.
        return send(cb, URL + HttpType.SELLLISTTAG, tag, "member_id", member_id,
                "order", order, "tag_id", tag_id, "lat", lat, "lng", lng, "page", page);
    }

    /** Collect / uncollect / list collections; id is "-1" for the list. */
    public static HttpRequest focuseAbout(Context context, HttpCallback cb, String id,
                                          String type, String action, String member_id,
                                          String username, String token, String tag) {
        // username and token go with member_id on every call of this script, whichever action is
        // chosen.
        return send(cb, URL + HttpType.SCDY, tag, "id", id, "type", type, "action", action,
                "member_id", member_id, "username", username, "token", token);
    }

    // ---------------------------------------------------------------- house detail

    /** requestype is the script name itself, e.g. "rent.php" (HouseDetailRentActivity). */
    public static HttpRequest getHouseDetail(Context context, HttpCallback cb, String house_id,
                                             String member_id, String requestype, String tag) {
        // requestype is appended with no separator, so URL has to end with "/" and requestype must
        // not start with one: URL + "rent.php".
        return send(cb, URL + requestype, tag, "house_id", house_id, "member_id", member_id);
    }

    /** Price changes; php is "bjlist.php" (HouseMoneyActivity). The tag is the php name. */
    public static HttpRequest getAllBJ(Context context, HttpCallback cb, String house_id,
                                       String php) {
        // Goes under the sell/ folder: php "bjlist.php" gives URL + "sell/bjlist.php". Because php
        // doubles as the tag, two calls in flight with the same php cannot be told apart in the
        // callback.
        return send(cb, URL + "sell/" + php, php, "house_id", house_id);
    }

    /** Viewing records; php is "dklist.php" (HouseShowActivity). The tag is the php name. */
    public static HttpRequest getAllDk(Context context, HttpCallback cb, String house_id,
                                       String php) {
        // Same path rule as getAllBJ: php "dklist.php" gives URL + "sell/dklist.php", and the tag
        // is again the php name.
        return send(cb, URL + "sell/" + php, php, "house_id", house_id);
    }

    public static HttpRequest MessageHouseDetaile(Context context, HttpCallback cb,
                                                  String house_id, String tag) {
        // Only house_id is sent; no member or token goes with it.
        return send(cb, URL + HttpType.MESSAGEHOUSEDETAIL, tag, "house_id", house_id);
    }

    /** Looks a house up by its number (HouseMessageActivity, PayCollectAdapter). */
    public static HttpRequest getHouseInfoByNum(Context context, HttpCallback cb, String type,
                                                String house_no, String tag) {
        // type and house_no are passed through unchanged.
        return send(cb, URL + HttpType.SELECTBYHOUSENO, tag, "type", type,
                "house_no", house_no);
    }

    public static HttpRequest reportHouseOwner(Context context, HttpCallback cb, String username,
                                               String token, String member_id,
                                               String house_type, String appraiseType,
                                               String house_id, String comment_id, String tag) {
        // The server keys mix styles (appraiseType next to comment_id) and have to match exactly
        // as written here.
        return send(cb, URL + HttpType.REPORTHOUSE, tag, "username", username, "token", token,
                "member_id", member_id, "house_type", house_type,
                "appraiseType", appraiseType, "house_id", house_id, "comment_id", comment_id);
    }

    /** Tells the server a house was shared (HouseAuditActivity, HouseDetailRentActivity). */
    public static HttpRequest noticeServerShare(Context context, HttpCallback cb, String token,
                                                String house_id, String house_way,
                                                String member_id, String tag) {
        // house_way goes with the shared house so the server knows whether it was a rent or a
        // sale.
        return send(cb, URL + HttpType.SEND_MSG, tag, "token", token, "house_id", house_id,
                "house_way", house_way, "member_id", member_id);
    }

    // ---------------------------------------------------------------- phone calls

    /** Counts a call or a number view; action "addhcount" or "rentcounter", type "0". */
    public static HttpRequest connectOwner(Context context, HttpCallback cb, String member_id,
                                           String token, String username, String action,
                                           String type, String house_id, String tag) {
        // connectOwner, freeCall and phoneRecord all post to PHONECALL, and the server tells them
        // apart by action.
        return send(cb, URL + HttpType.PHONECALL, tag, "member_id", member_id, "token", token,
                "username", username, "action", action, "type", type, "house_id", house_id);
    }

    public static HttpRequest freeCall(Context context, HttpCallback cb, String house_id,
                                       String member_id, String tag) {
        // The action "freecall" is fixed, and no token or username is sent, unlike connectOwner.
        return send(cb, URL + HttpType.PHONECALL, tag, "action", "freecall",
                "house_id", house_id, "member_id", member_id);
    }

    /** Call-back to the owner (HouseDetailRentActivity); action "redcall". */
    public static HttpRequest phoneRecord(Context context, HttpCallback cb, String member_id,
                                          String token, String username, String type,
                                          String house_id, String house_phone, String phone,
                                          String action, String tag) {
        // Sends both house_phone and phone, plus the caller-given action.
        return send(cb, URL + HttpType.PHONECALL, tag, "member_id", member_id, "token", token,
                "username", username, "type", type, "house_id", house_id,
                "house_phone", house_phone, "phone", phone, "action", action);
    }

    // ---------------------------------------------------------------- comments and chat

    public static HttpRequest getAllComment(Context context, HttpCallback cb, String token,
                                            String member_id, String type, String action,
                                            String house_id, String tag) {
        // ALLCOMMENT serves the four comment builders; here the caller gives the action.
        return send(cb, URL + HttpType.ALLCOMMENT, tag, "token", token, "member_id", member_id,
                "type", type, "action", action, "house_id", house_id);
    }

    public static HttpRequest sentComment(Context context, HttpCallback cb, String token,
                                          String member_id, String type, String content,
                                          String house_id, String tag) {
        // The action "send_comment" is fixed, and type and house_id say which house the comment
        // belongs to.
        return send(cb, URL + HttpType.ALLCOMMENT, tag, "action", "send_comment",
                "token", token, "member_id", member_id, "type", type, "content", content,
                "house_id", house_id);
    }

    public static HttpRequest replyComment(Context context, HttpCallback cb, String token,
                                           String member_id, String action, String content,
                                           String reply_comment_id, String tag) {
        // The caller gives the action; reply_comment_id names the comment being answered.
        return send(cb, URL + HttpType.ALLCOMMENT, tag, "token", token, "member_id", member_id,
                "action", action, "content", content, "reply_comment_id", reply_comment_id);
    }

    /** The member's own comments (CommentListActivity). */
    public static HttpRequest myComment(Context context, HttpCallback cb, String member_id,
                                        String token, String page, String tag) {
        // The action "my_comment" is fixed, and results are paged through page.
        return send(cb, URL + HttpType.ALLCOMMENT, tag, "action", "my_comment",
                "member_id", member_id, "token", token, "page", page);
    }

    public static HttpRequest commentMessageList(Context context, HttpCallback cb, String tag,
                                                 String type) {
        // Unlike most builders, tag comes before type in the argument list; both are Strings, so
        // swapping them still compiles.
        return send(cb, URL + HttpType.MESSAGE, tag, "type", type);
    }

    /** New messages of one conversation (HouseChatActivity polling). */
    public static HttpRequest getMyMsgs(Context context, HttpCallback cb, String token,
                                        String house_id, String house_type, String member_id,
                                        String broker_id, String tag) {
        // The three chat builders post to CHAT and differ by action: "mymsg" here, "allmsg" and
        // "sendmsg" below.
        return send(cb, URL + HttpType.CHAT, tag, "action", "mymsg", "token", token,
                "house_id", house_id, "house_type", house_type, "member_id", member_id,
                "broker_id", broker_id);
    }

    /** A page of messages (HouseChatActivity, MessageListActivity). */
    public static HttpRequest getAllMsgs(Context context, HttpCallback cb, String token,
                                         String house_id, String house_type, String member_id,
                                         String broker_id, String page, String tag) {
        // The same as getMyMsgs plus page, with the action "allmsg".
        return send(cb, URL + HttpType.CHAT, tag, "action", "allmsg", "token", token,
                "house_id", house_id, "house_type", house_type, "member_id", member_id,
                "broker_id", broker_id, "page", page);
    }

    /** To the broker, or to the owner by phone when broker_id is "" (HouseChatActivity). */
    public static HttpRequest sendMsg(Context context, HttpCallback cb, String token,
                                      String house_type, String content, String house_id,
                                      String member_id, String broker_id, String owner_phone,
                                      String tag) {
        // owner_phone is always sent, empty or not, beside broker_id.
        return send(cb, URL + HttpType.CHAT, tag, "action", "sendmsg", "token", token,
                "house_type", house_type, "content", content, "house_id", house_id,
                "member_id", member_id, "broker_id", broker_id, "owner_phone", owner_phone);
    }

    // ---------------------------------------------------------------- my houses, orders, coupons

    private static String manageScript(String requesttype) {
        // Any requesttype other than "rent", including null, selects MANAGESALE;
        // "rent".equals(...) cannot throw on null.
        return "rent".equals(requesttype) ? HttpType.MANAGERENT : HttpType.MANAGESALE;
    }

    /** Listed houses; requesttype "rent" uses manageRent.php, any other manageSale.php. */
    public static HttpRequest manageRent(Context context, HttpCallback cb, String member_id,
                                         String token, String username, String action,
                                         String type, String page, String requesttype,
                                         String id, String tag) {
        // requesttype chooses the script and is also sent as a parameter, so the two always agree.
        return send(cb, URL + manageScript(requesttype), tag, "member_id", member_id,
                "token", token, "username", username, "action", action, "type", type,
                "page", page, "requesttype", requesttype, "id", id);
    }

    /** Records a closed deal (DealCompleteActivity); action "savebargain". */
    public static HttpRequest makeDeal(Context context, HttpCallback cb, String member_id,
                                       String token, String username, String action,
                                       String price, String time, String requesttype,
                                       String house_id, String tag) {
        // The same script choice as manageRent, with price and time of the deal.
        return send(cb, URL + manageScript(requesttype), tag, "member_id", member_id,
                "token", token, "username", username, "action", action, "price", price,
                "time", time, "requesttype", requesttype, "house_id", house_id);
    }

    /** Rent listing from MyHouseSubmitActivity; house_way "3" (shared) goes to jointRent.php. */
    public static HttpRequest uploadHouserent(Context context, HttpCallback cb, String member_id,
                                              String token, String username, String house_way,
                                              String borough_id, String borough_name,
                                              String house_price, String owner_name,
                                              String owner_phone, String house_picture_url,
                                              String house_audio_url, String house_deposit,
                                              int[] house_support_arr, String vid, String tag) {
        // Only an exact "3" selects JOINTRENT; null or any other value goes to HOUSERENT.
        String script = "3".equals(house_way) ? HttpType.JOINTRENT : HttpType.HOUSERENT;
        // house_support_arr {2, 5} goes as house_support_arr[]=2&house_support_arr[]=5; vid is
        // sent last.
        return send(cb, URL + script, tag, "member_id", member_id, "token", token,
                "username", username, "house_way", house_way, "borough_id", borough_id,
                "borough_name", borough_name, "house_price", house_price,
                "owner_name", owner_name, "owner_phone", owner_phone,
                "house_picture_url", house_picture_url, "house_audio_url", house_audio_url,
                "house_deposit", house_deposit, "house_support_arr", house_support_arr,
                "vid", vid);
    }

    public static HttpRequest uploadHouseSale(Context context, HttpCallback cb, String member_id,
                                              String token, String username, String house_way,
                                              String borough_id, String borough_name,
                                              String house_price, String owner_name,
                                              String owner_phone, String house_picture_url,
                                              String house_audio_url, String house_type,
                                              String tag) {
        // Always HOUSESALE; house_type is sent in place of the deposit and support array that the
        // rent builder sends.
        return send(cb, URL + HttpType.HOUSESALE, tag, "member_id", member_id, "token", token,
                "username", username, "house_way", house_way, "borough_id", borough_id,
                "borough_name", borough_name, "house_price", house_price,
                "owner_name", owner_name, "owner_phone", owner_phone,
                "house_picture_url", house_picture_url, "house_audio_url", house_audio_url,
                "house_type", house_type);
    }

    /** Custom-house request (HouseCustom*DetailActivity): the CustomizeBean's fields. */
    public static HttpRequest addDingzhi(Context context, HttpCallback cb,
                                         CustomizeBean customizeBean, String tag) {
        // Only these five values are read from the bean; a null customizeBean throws
        // NullPointerException before any request starts.
        return send(cb, URL + HttpType.HOUSECUSTOMIZE, tag,
                "house_type", customizeBean.getHouse_type(),
                "cityarea_id", customizeBean.getCityarea_id(),
                "cityarea2_id", customizeBean.getCityarea2_id(),
                "house_price", customizeBean.getHouse_price(),
                "house_room", customizeBean.getHouse_room());
    }

    public static HttpRequest chooseAdviser(Context context, HttpCallback cb, String member_id,
                                            String advicer_id, String token, String username,
                                            String jiaoy_id, String tag) {
        // All five values are passed through unchanged.
        return send(cb, URL + HttpType.CHOOSEADVISER, tag, "member_id", member_id,
                "advicer_id", advicer_id, "token", token, "username", username,
                "jiaoy_id", jiaoy_id);
    }

    /** Service orders (OrderListActivity). */
    public static HttpRequest getOrderList(Context context, HttpCallback cb, String type,
                                           String sub_type, String member_id, String username,
                                           String token, String page, String tag) {
        // type and sub_type select the order group, and page the page within it.
        return send(cb, URL + HttpType.SERVICEORDERS, tag, "type", type, "sub_type", sub_type,
                "member_id", member_id, "username", username, "token", token, "page", page);
    }

    public static HttpRequest orderCancel(Context context, HttpCallback cb, String member_id,
                                          String id, String token, String username, String tag) {
        // Cancels order id on behalf of member_id, sending token and username with it.
        return send(cb, URL + HttpType.ORDERCANCEL, tag, "member_id", member_id, "id", id,
                "token", token, "username", username);
    }

    public static HttpRequest orderEvaluation(Context context, HttpCallback cb, String member_id,
                                              String id, String token, String username,
                                              String pl_zy, String pl_fw, String pl_xl,
                                              String pl_gt, String pl_content, String tag) {
        // The four pl_ scores and pl_content are passed as the caller's Strings, with no range
        // check here.
        return send(cb, URL + HttpType.ORDEREVALUATION, tag, "member_id", member_id, "id", id,
                "token", token, "username", username, "pl_zy", pl_zy, "pl_fw", pl_fw,
                "pl_xl", pl_xl, "pl_gt", pl_gt, "pl_content", pl_content);
    }

    public static HttpRequest orderReport(Context context, HttpCallback cb, String member_id,
                                          String id, String type, String desc, String token,
                                          String username, String tag) {
        // type and desc describe the report; the other four parameters name the order and the
        // member.
        return send(cb, URL + HttpType.ORDERREPORT, tag, "member_id", member_id, "id", id,
                "type", type, "desc", desc, "token", token, "username", username);
    }

    /** Claims a coupon; action "save". */
    public static HttpRequest getCoupons(Context context, HttpCallback cb, String action,
                                         String member_id, String username, String couponsid,
                                         String tag) {
        // Shares GETCOUPONS with SelectCoupons; here the caller gives the action.
        return send(cb, URL + HttpType.GETCOUPONS, tag, "action", action,
                "member_id", member_id, "username", username, "couponsid", couponsid);
    }

    /** The member's coupons (MyCouponsActivity). */
    public static HttpRequest SelectCoupons(Context context, HttpCallback cb, String member_id,
                                            String tag) {
        // The action "select" is fixed, and member_id is the only other parameter.
        return send(cb, URL + HttpType.GETCOUPONS, tag, "action", "select",
                "member_id", member_id);
    }

    // ---------------------------------------------------------------- payment

    /** Result of a WeChat payment (WXPayEntryActivity). */
    public static HttpRequest sucessPay(Context context, HttpCallback cb, String username,
                                        String ordernum, String paytype, String tag) {
        // Passes ordernum and paytype through unchanged with the username.
        return send(cb, URL + HttpType.SUCESSPAY, tag, "username", username,
                "ordernum", ordernum, "paytype", paytype);
    }

    /** New Yeepay service order (ConfirmPayActivity); amounts in fen. */
    public static HttpRequest goPay(Context context, HttpCallback cb, String member_id,
                                    String token, String house_id, String borough_name,
                                    String borough_address, String building_no,
                                    String house_unit, String room_no, String rent_fee,
                                    String foregift, String pay_month_num,
                                    String rent_starttime, String rent_endtime,
                                    String total_area, String bank_membername,
                                    String bank_card_no, String bank_name, String bank_id,
                                    String bank_address, String owner_phone,
                                    String guest_idcard, String guest_name, String guest_phone,
                                    String total_amount, String pay_amount, String mobile_id,
                                    String tag, String cutrent_code, String money_code) {
        // Every value goes as the caller's String. tag sits between mobile_id and cutrent_code,
        // not at the end, so a positional caller has to put it there.
        return send(cb, URL + HttpType.YIBAO, tag, "member_id", member_id, "token", token,
                "house_id", house_id, "borough_name", borough_name,
                "borough_address", borough_address, "building_no", building_no,
                "house_unit", house_unit, "room_no", room_no, "rent_fee", rent_fee,
                "foregift", foregift, "pay_month_num", pay_month_num,
                "rent_starttime", rent_starttime, "rent_endtime", rent_endtime,
                "total_area", total_area, "bank_membername", bank_membername,
                "bank_card_no", bank_card_no, "bank_name", bank_name, "bank_id", bank_id,
                "bank_address", bank_address, "owner_phone", owner_phone,
                "guest_idcard", guest_idcard, "guest_name", guest_name,
                "guest_phone", guest_phone, "total_amount", total_amount,
                "pay_amount", pay_amount, "mobile_id", mobile_id,
                "cutrent_code", cutrent_code, "money_code", money_code);
    }

    /** Pays an existing order (ConfirmPayActivity from PayManage); action "apply_payment". */
    public static HttpRequest Pay(Context context, HttpCallback cb, String token,
                                  String member_id, String action, String pid, String pay_amount,
                                  String tag, String cutrent_code, String money_code) {
        // As in goPay, tag comes before the two code parameters, not last.
        return send(cb, URL + HttpType.NEWYIBAO, tag, "token", token, "member_id", member_id,
                "action", action, "pid", pid, "pay_amount", pay_amount,
                "cutrent_code", cutrent_code, "money_code", money_code);
    }

    /** Payment orders (PayManageActivity). */
    public static HttpRequest getPayOrder(Context context, HttpCallback cb, String action,
                                          String type, String page, String member_id,
                                          String token, String tag) {
        // Uses NEWPAYORDERLIST, while getOrderInfo and getPayeeInfo below share PAYORDERLIST.
        return send(cb, URL + HttpType.NEWPAYORDERLIST, tag, "action", action, "type", type,
                "page", page, "member_id", member_id, "token", token);
    }

    /** One payment order; action "trade_info" (PayOrderAdapter). */
    public static HttpRequest getOrderInfo(Context context, HttpCallback cb, String token,
                                           String member_id, String action, String pid,
                                           String tag) {
        // getOrderInfo and getPayeeInfo post to PAYORDERLIST and differ in action and pid.
        return send(cb, URL + HttpType.PAYORDERLIST, tag, "token", token,
                "member_id", member_id, "action", action, "pid", pid);
    }

    /** Payees; action "owner_list" (PayeeActivity). */
    public static HttpRequest getPayeeInfo(Context context, HttpCallback cb, String token,
                                           String member_id, String action, String tag) {
        // No pid is sent; the action chooses the payee list.
        return send(cb, URL + HttpType.PAYORDERLIST, tag, "token", token,
                "member_id", member_id, "action", action);
    }

    public static HttpRequest CreditCount(Context context, HttpCallback cb, String tag) {
        // No parameters are sent.
        return send(cb, URL + HttpType.CREDITPAYMENT, tag);
    }

    public static HttpRequest MonthCount(Context context, HttpCallback cb, String tag) {
        // No parameters, like CreditCount, but sent to MonthPAYMENT.
        return send(cb, URL + HttpType.MonthPAYMENT, tag);
    }

    /** Cash balance (PersonFragment). */
    public static HttpRequest cashMoneyInfo(Context context, HttpCallback cb, String tag) {
        // Shares ACCOUNTDETAIL with cashMoneyDetail and differs only in the action "info".
        return send(cb, URL + HttpType.ACCOUNTDETAIL, tag, "action", "info");
    }

    /** Account movements (MoneyDetailActivity). */
    public static HttpRequest cashMoneyDetail(Context context, HttpCallback cb, String tag) {
        // The action "detail" is fixed; the reply rows are read as WithDrawMoneyDetailBean.
        return send(cb, URL + HttpType.ACCOUNTDETAIL, tag, "action", "detail");
    }

    // ---------------------------------------------------------------- withdrawal (tag 3rd)

    /** Withdrawal accounts; type "1" Alipay, "2" bank card. */
    public static HttpRequest withDrawMoneyInfo(Context context, HttpCallback cb, String tag,
                                                String type) {
        // tag comes before type here, as in every builder of this section.
        return send(cb, URL + HttpType.WITHDRAWMONEY, tag, "type", type);
    }

    /** Bank name of a card number (AddtoBankCardActivity). */
    public static HttpRequest withDrawMoneyBank(Context context, HttpCallback cb, String tag,
                                                String account) {
        // account goes unchanged, so a card number should already be free of spaces.
        return send(cb, URL + HttpType.WITHDRAWBANKNAME, tag, "account", account);
    }

    /** Saves an Alipay account (AddtoAliPayActivity). */
    public static HttpRequest withDrawMoneyAccount(Context context, HttpCallback cb, String tag,
                                                   String activate_id, String account_id,
                                                   String name, String idcard, String account) {
        // Shares UPDATEWITHDRAWMONEY with the bank-card builder below, which sends bankname and
        // logourl as well.
        return send(cb, URL + HttpType.UPDATEWITHDRAWMONEY, tag, "activate_id", activate_id,
                "account_id", account_id, "name", name, "idcard", idcard, "account", account);
    }

    /** Saves a bank-card account (AddtoBankCardActivity). */
    public static HttpRequest withDrawMoneyBankAccount(Context context, HttpCallback cb,
                                                       String tag, String activate_id,
                                                       String account_id, String name,
                                                       String idcard, String account,
                                                       String bankname, String logourl) {
        // The Alipay builder's parameters plus bankname and logourl.
        return send(cb, URL + HttpType.UPDATEWITHDRAWMONEY, tag, "activate_id", activate_id,
                "account_id", account_id, "name", name, "idcard", idcard, "account", account,
                "bankname", bankname, "logourl", logourl);
    }

    public static HttpRequest withDrawMoney(Context context, HttpCallback cb, String tag,
                                            String account_id, String amount) {
        // amount is sent as the caller's String, with no number check here.
        return send(cb, URL + HttpType.SUBMITWITHDRAW, tag, "account_id", account_id,
                "amount", amount);
    }

    // ---------------------------------------------------------------- monthly payment (staging)

    /** Back to the first step of the certification; action "list". */
    public static HttpRequest UserInfo(Context context, HttpCallback cb, String tag,
                                       String action, String role, String id) {
        // role and id pass through unchanged beside the caller-given action.
        return send(cb, URL + HttpType.USERINFO, tag, "action", action, "role", role, "id", id);
    }

    /** The renter's saved information; the reply comes with the tag "queryRenterInfo". */
    public static HttpRequest queryRenterInfo(Context context, HttpCallback cb) {
        // The tag is fixed, so callers match the reply on "queryRenterInfo", and two of these in
        // flight cannot be told apart.
        return send(cb, URL + HttpType.QUERYRENTER, "queryRenterInfo", "action", "query");
    }

    /** The landlord's saved information; the reply comes with the tag "queryLandInfo". */
    public static HttpRequest queryLandInfo(Context context, HttpCallback cb) {
        // The tag is fixed as "queryLandInfo", with the same single action as queryRenterInfo.
        return send(cb, URL + HttpType.QUERYLANDINFO, "queryLandInfo", "action", "query");
    }

    public static HttpRequest queryHouseInfo(Context context, HttpCallback cb, String tag) {
        // The caller gives the tag, unlike the two query builders above.
        return send(cb, URL + HttpType.HOUSEINFO, tag, "action", "query");
    }

    /** Renter identity (PersonalBasicInfoActivity). */
    public static HttpRequest uploadingPerson(Context context, HttpCallback cb, String name,
                                              String phone, String idcard, String tag,
                                              String member_id, String[] idcard_img, String id) {
        // idcard_img {a, b} goes as idcard_img[]=a&idcard_img[]=b; the other values are single
        // Strings.
        return send(cb, URL + HttpType.PERSONINFO, tag, "name", name, "phone", phone,
                "idcard", idcard, "member_id", member_id, "idcard_img", idcard_img, "id", id);
    }

    /** Education and work certificates (PaymentConsumeCredit). */
    public static HttpRequest SAVECREDIT(Context context, HttpCallback cb, String signed,
                                         String degree_img, String workcert_img, String tag) {
        // Posts to the same PERSONINFO script as uploadingPerson but adds the action "savecredit",
        // which uploadingPerson does not send.
        return send(cb, URL + HttpType.PERSONINFO, tag, "action", "savecredit",
                "signed", signed, "degree_img", degree_img, "workcert_img", workcert_img);
    }

    /** Landlord identity and bank account (CollectionInfoActivity). */
    public static HttpRequest uploadingLandlord(Context context, HttpCallback cb, String name,
                                                String phone, String idcard, String tag,
                                                String[] idcard_img, String bank_name,
                                                String bank_city, String bank_subbranch,
                                                String bank_no, String id, int bank_id) {
        // bank_id is an int and goes as its decimal digits.
        return send(cb, URL + HttpType.LANDLORDINFO, tag, "name", name, "phone", phone,
                "idcard", idcard, "idcard_img", idcard_img, "bank_name", bank_name,
                "bank_city", bank_city, "bank_subbranch", bank_subbranch, "bank_no", bank_no,
                "id", id, "bank_id", bank_id);
    }

    /** Landlord bank account, re-submitted (LandlordInformation1Activity). */
    public static HttpRequest uploadingContractLandlord(Context context, HttpCallback cb,
                                                        String tag,
                                                        ContractLandlordBean contractLandlordBean,
                                                        int bank_id) {
        // The same LANDLORDINFO script as uploadingLandlord, but without idcard and idcard_img; a
        // null bean throws before the request.
        return send(cb, URL + HttpType.LANDLORDINFO, tag, "id", contractLandlordBean.getId(),
                "name", contractLandlordBean.getName(), "phone", contractLandlordBean.getPhone(),
                "bank_city", contractLandlordBean.getBank_city(),
                "bank_name", contractLandlordBean.getBank_name(),
                "bank_subbranch", contractLandlordBean.getBank_subbranch(),
                "bank_no", contractLandlordBean.getBank_no(), "bank_id", bank_id);
    }

    /** House with a contract (PaymentMethodActivity): the HouseInfoBean's fields. */
    public static HttpRequest uploadingHouseInfo(Context context, HttpCallback cb,
                                                 HouseInfoBean houseInfoBean, String staging_way,
                                                 String payment, String tag) {
        // Three lists pass through counts, so a null list is sent as "" and list order fixes the
        // order of the numbers.
        return send(cb, URL + HttpType.HOUSEINFO, tag, "id", houseInfoBean.getId(),
                "house_id", houseInfoBean.getHouse_id(), "address", houseInfoBean.getAddress(),
                "area", houseInfoBean.getArea(), "room", houseInfoBean.getRoom(),
                "score", houseInfoBean.getScore(), "monthCount", houseInfoBean.getMonthCount(),
                "startTime", houseInfoBean.getStartTime(), "endTime", houseInfoBean.getEndTime(),
                "payment_way", houseInfoBean.getPayment_way(),
                "month_rent", houseInfoBean.getMonth_rent(),
                "cash_pledge", houseInfoBean.getCash_pledge(), "count", houseInfoBean.getCount(),
                "personcount", houseInfoBean.getPersoncount(),
                "house_staging", houseInfoBean.getHouse_staging(),
                "water", houseInfoBean.getWater(), "gas", houseInfoBean.getGas(),
                "ammeter", houseInfoBean.getAmmeter(), "rest", houseInfoBean.getRest(),
                "suportother", houseInfoBean.getSuportother(),
                "house_furniture", counts(houseInfoBean.getFurnitureList()),
                "house_appliances", counts(houseInfoBean.getHouseHoldlist()),
                "house_supcosts", counts(houseInfoBean.getCostList()),
                "staging_way", staging_way, "payment", payment);
    }

    /** House without a contract (PaymentMethod1Activity): the HouseInfo1Bean's fields. */
    public static HttpRequest uplodingNoContractHouseInfo(Context context, HttpCallback cb,
                                                          String staging_way, String tag,
                                                          HouseInfo1Bean houseInfo1Bean,
                                                          String payment_way) {
        // Every contract and house picture value is read from the bean; staging_way and
        // payment_way come from the caller.
        return send(cb, URL + HttpType.HOUSEINFO, tag, "id", houseInfo1Bean.getId(),
                "contractimg", houseInfo1Bean.getContractimg(),
                "housecertimg", houseInfo1Bean.getHousecertimg(),
                "score", houseInfo1Bean.getScore(),
                "houseimg1", houseInfo1Bean.getHouseimg1(),
                "houseimg2", houseInfo1Bean.getHouseimg2(),
                "contractimg1", houseInfo1Bean.getContractimg1(),
                "contractimg2", houseInfo1Bean.getContractimg2(),
                "contractimg3", houseInfo1Bean.getContractimg3(),
                "contractimg4", houseInfo1Bean.getContractimg4(),
                "house_staging", houseInfo1Bean.getHouse_staging(),
                "month_rental", houseInfo1Bean.getMonth_rental(),
                "staging_way", staging_way, "payment_way", payment_way);
    }

    /** Invites the landlord by name and phone (CollectionInfoActivity). */
    public static HttpRequest uploadingInviteLandlord(Context context, HttpCallback cb,
                                                      String landlordName, String landlordPhone,
                                                      String tag) {
        // Sends only the landlord's name and phone to INVITELANDLORD; inviteLandLord below adds
        // the house and renter fields.
        return send(cb, URL + HttpType.INVITELANDLORD, tag, "landlordName", landlordName,
                "landlordPhone", landlordPhone);
    }

    /**
     * Invites the landlord to confirm the renter's information; the reply comes with the tag
     * "inviteLandLord".
     */
    public static HttpRequest inviteLandLord(Context context, HttpCallback cb,
                                             LandInfoBean landInfoBean) {
        // The tag is fixed as "inviteLandLord", and all six values are read from the bean.
        return send(cb, URL + HttpType.INVITELANDLORD, "inviteLandLord",
                "landlordName", landInfoBean.getLandlordName(),
                "landlordPhone", landInfoBean.getLandlordPhone(),
                "houseid", landInfoBean.getHouseid(), "userName", landInfoBean.getUserName(),
                "userPhone", landInfoBean.getUserPhone(), "score", landInfoBean.getScore());
    }

    /** Pays the deposit to the landlord (TransforLandlordActivity); amounts in fen. */
    public static HttpRequest TRNSFORLANDLORD(Context context, HttpCallback cb, int foregift,
                                              int factorge, int total_amount,
                                              LandloreInfoBean landloreInfoBean, String tag) {
        // The three amounts are ints in fen, so a deposit of 1,500.00 yuan is passed as 150000.
        return send(cb, URL + HttpType.TRANSFERLANDLORD, tag, "foregift", foregift,
                "factorge", factorge, "total_amount", total_amount,
                "id", landloreInfoBean.getId(), "name", landloreInfoBean.getName(),
                "phone", landloreInfoBean.getPhone(), "idcard", landloreInfoBean.getIdcard(),
                "housecert_img", landloreInfoBean.getHousecert_img(),
                "bank_name", landloreInfoBean.getBank_name(),
                "bank_city", landloreInfoBean.getBank_city(),
                "bank_subbranch", landloreInfoBean.getBank_subbranch(),
                "bank_no", landloreInfoBean.getBank_no());
    }

    // ---------------------------------------------------------------- online signing (tag 3rd)

    /** Deposit info of the house (ConfirmPayActivity). */
    public static HttpRequest HouseCodeInfo(Context context, HttpCallback cb, String tag) {
        // No parameters are sent.
        return send(cb, URL + HttpType.HOUSECODEINFO, tag);
    }

    public static HttpRequest HouseContractList(Context context, HttpCallback cb, String tag) {
        // No parameters are sent.
        return send(cb, URL + HttpType.HOUSECONTRACTLIST, tag);
    }

    /** Contracts by state; type "rented" or "loan". */
    public static HttpRequest getContract(Context context, HttpCallback cb, String tag,
                                          String type) {
        // Shares CONTRACT with staySignContractList, which fixes type to "staysign".
        return send(cb, URL + HttpType.CONTRACT, tag, "type", type);
    }

    /** Contracts waiting to be signed (StaySignedContractActivity). */
    public static HttpRequest staySignContractList(Context context, HttpCallback cb, String tag) {
        // getContract with type fixed to "staysign".
        return send(cb, URL + HttpType.CONTRACT, tag, "type", "staysign");
    }

    /** Rent above the deposit (HouseDetailRentActivity, DownPaymentIndentAdapter). */
    public static HttpRequest AddSignContract(Context context, HttpCallback cb, String tag,
                                              String house_id, String owner_phone) {
        // Sends only house_id and owner_phone.
        return send(cb, URL + HttpType.ADDSIGNLINECONTRACT, tag, "house_id", house_id,
                "owner_phone", owner_phone);
    }

    /** Submits a deposit order (DownPaymentActivity): the DownPaymentBean's fields. */
    public static HttpRequest downPaymentIndent(Context context, HttpCallback cb, String tag,
                                                DownPaymentBean downPaymentBean) {
        // The action "add" is fixed; the four DOWNPAYMENTIDENT builders differ by action: add,
        // list, info and status.
        return send(cb, URL + HttpType.DOWNPAYMENTIDENT, tag, "action", "add",
                "id", downPaymentBean.getId(), "rname", downPaymentBean.getRname(),
                "phone", downPaymentBean.getPhone(), "address", downPaymentBean.getAddress(),
                "area", downPaymentBean.getArea(), "lname", downPaymentBean.getLname(),
                "lphone", downPaymentBean.getLphone(), "rental", downPaymentBean.getRental(),
                "deposit", downPaymentBean.getDeposit(), "qy_time", downPaymentBean.getQy_time(),
                "payment_way", downPaymentBean.getPayment_way(),
                "house_id", downPaymentBean.getHouse_id());
    }

    /** Deposit orders (DownPaymentIndentFragment). */
    public static HttpRequest queryDownpaymentIndent(Context context, HttpCallback cb,
                                                     String tag) {
        // The action "list" is the only parameter.
        return send(cb, URL + HttpType.DOWNPAYMENTIDENT, tag, "action", "list");
    }

    /** One deposit order (DownPaymentActivity). */
    public static HttpRequest queryDownIndentInfo(Context context, HttpCallback cb, String tag,
                                                  String id) {
        // The action "info" plus the order id.
        return send(cb, URL + HttpType.DOWNPAYMENTIDENT, tag, "action", "info", "id", id);
    }

    /** Accepts or refuses a deposit order (DownPaymentActivity). */
    public static HttpRequest NoOryesIndentInfo(Context context, HttpCallback cb, String tag,
                                                String id, String status, String phone) {
        // The action "status" with the order id, the caller-given status and a phone.
        return send(cb, URL + HttpType.DOWNPAYMENTIDENT, tag, "action", "status", "id", id,
                "status", status, "phone", phone);
    }

    /** Landlord of a contract (OnlineSignupInfoActivity). */
    public static HttpRequest LandlordQueryMessage(Context context, HttpCallback cb, String tag,
                                                   String conid) {
        // Only conid, the lease, is sent.
        return send(cb, URL + HttpType.ONLINELANDLORDQUERY, tag, "conid", conid);
    }

    /** Landlord identity and house pictures (OnlineSignuplandlordInfoActivity). */
    public static HttpRequest landlordInfoUploading(Context context, HttpCallback cb, String tag,
                                                    String name, String phone,
                                                    String[] idcard_img, String[] house_img,
                                                    String idcard, String firm_name,
                                                    String rphone, String conid) {
        // Both picture arrays go as repeated name[] entries, the same way the class sends any
        // String[].
        return send(cb, URL + HttpType.ONLINELANDLORDUPLOADING, tag, "name", name,
                "phone", phone, "idcard_img", idcard_img, "house_img", house_img,
                "idcard", idcard, "firm_name", firm_name, "rphone", rphone, "conid", conid);
    }

    /** Renter identity and credit (SingupPersonCreditActivity). */
    public static HttpRequest OnlineSignPerson(Context context, HttpCallback cb, String name,
                                               String phone, String idcard, String tag,
                                               String an_income, String[] idcard_img,
                                               String company_name, String landlord_phone,
                                               String houseid, String house_id, String jid) {
        // houseid and house_id are both sent, each taken from its own argument.
        return send(cb, URL + HttpType.ONLINEPERSON, tag, "name", name, "phone", phone,
                "idcard", idcard, "an_income", an_income, "idcard_img", idcard_img,
                "company_name", company_name, "landlord_phone", landlord_phone,
                "houseid", houseid, "house_id", house_id, "jid", jid);
    }

    /** Lease terms and furnishings (RoomSupportActivity). */
    public static HttpRequest SignupHouseInfo(Context context, HttpCallback cb,
                                              OnlineSignUpBean onlineSignUpBean,
                                              OnlineRoomSupportBean onlineRoomSupportBean,
                                              String tag, String id) {
        // id comes from the caller, not from either bean; the three counts lists follow the same
        // counts rule as uploadingHouseInfo.
        return send(cb, URL + HttpType.ONLINEHOUSEINFO, tag, "id", id,
                "jid", onlineSignUpBean.getJid(), "owner_phone", onlineSignUpBean.getOwner_phone(),
                "house_address", onlineSignUpBean.getHouse_address(),
                "house_id", onlineSignUpBean.getHouse_id(),
                "house_area", onlineSignUpBean.getHouse_area(),
                "house_room", onlineSignUpBean.getHouse_room(),
                "house_lease", onlineSignUpBean.getHouse_lease(),
                "house_live", onlineSignUpBean.getHouse_live(),
                "lease_use", onlineSignUpBean.getLease_use(),
                "month_rental", onlineSignUpBean.getMonth_rental(),
                "house_foregift", onlineSignUpBean.getHouse_foregift(),
                "house_rental", onlineSignUpBean.getHouse_rental(),
                "pay_way", onlineSignUpBean.getPay_way(),
                "lease_start", onlineSignUpBean.getLease_start(),
                "lease_end", onlineSignUpBean.getLease_end(),
                "method_pay", onlineSignUpBean.getMethod_pay(),
                "house_furniture", counts(onlineRoomSupportBean.getFurnitureList()),
                "house_appliances", counts(onlineRoomSupportBean.getHouseHolderList()),
                "house_supcosts", counts(onlineRoomSupportBean.getCostList()),
                "rest", onlineRoomSupportBean.getRest(),
                "rest_water", onlineRoomSupportBean.getRest_water(),
                "rest_gas", onlineRoomSupportBean.getRest_gas(),
                "rest_ammter", onlineRoomSupportBean.getRest_ammter());
    }

    /** Signature page of the e-contract service (SingupPersonCreditActivity). */
    public static HttpRequest getSignPageSignimagePc(Context context, HttpCallback cb, String tag,
                                                     String phone, String onid) {
        // The method name is joined straight after USERSIGN with no separator added here; the four
        // e-contract builders differ only in this suffix and their parameters.
        return send(cb, URL + HttpType.USERSIGN + "getSignPageSignimagePc", tag,
                "phone", phone, "onid", onid);
    }

    /** Registers the renter with the e-contract service (SingupPersonCreditActivity). */
    public static HttpRequest userOnlineSign(Context context, HttpCallback cb, String tag,
                                             String name, String phone, String onid) {
        // The same USERSIGN prefix with the suffix "userOnlineSign".
        return send(cb, URL + HttpType.USERSIGN + "userOnlineSign", tag, "name", name,
                "phone", phone, "onid", onid);
    }

    /** Registers the landlord with the e-contract service (OnlineSignuplandlordInfoActivity). */
    public static HttpRequest saveLandlordOnlineSign(Context context, HttpCallback cb, String tag,
                                                     String phone, String conid, String name) {
        // The same USERSIGN prefix with the suffix "saveLandlordOnlineSign".
        return send(cb, URL + HttpType.USERSIGN + "saveLandlordOnlineSign", tag, "phone", phone,
                "conid", conid, "name", name);
    }

    /** The landlord signs the contract (OnlineSignuplandlordInfoActivity). */
    public static HttpRequest landlordOnlineSign(Context context, HttpCallback cb, String tag,
                                                 String phone, String conid) {
        // The same USERSIGN prefix with the suffix "landlordOnlineSign"; only phone and conid are
        // sent.
        return send(cb, URL + HttpType.USERSIGN + "landlordOnlineSign", tag, "phone", phone,
                "conid", conid);
    }

    /** The first rent due on lease conid (DownPaymentIndentActivity): data is a RentPaymentInfoBean. */
    public static HttpRequest rentPaymentInfo(Context context, HttpCallback cb, String member_id,
                                              String token, String conid, String tag) {
        // member_id and token go with the lease id conid.
        return send(cb, URL + HttpType.RENTPAYMENTINFO, tag, "member_id", member_id, "token", token,
                "conid", conid);
    }

    /**
     * Pays a deposit order (type "deposit", id the order) or the first rent of a lease (type
     * "rent", id the lease) on the payment page whose address the reply carries in data[0].
     */
    public static HttpRequest downPaymentPay(Context context, HttpCallback cb, String member_id,
                                             String token, String type, String id, String tag) {
        // type is passed exactly as given; DownPaymentIndentActivity sends "rent" or "deposit".
        return send(cb, URL + HttpType.YEEPAYDOWNPAYMENT, tag, "member_id", member_id, "token", token,
                "type", type, "id", id);
    }

    /**
     * Counts of a furniture / appliance / cost list, comma-separated in list order, as the
     * server's house_furniture, house_appliances and house_supcosts hold them; "" for no list.
     */
    private static String counts(List<?> items) {
        StringBuilder sb = new StringBuilder();
        // A null list gives "".
        if (items != null) {
            for (Object item : items) {
                int number;
                // Each element is read as one of the three bean types. An element of another type
                // throws ClassCastException at the CostBean cast, and a null element passes that
                // cast but throws NullPointerException on getNumber.
                if (item instanceof FurnitureBean) {
                    number = ((FurnitureBean) item).getNumber();
                } else if (item instanceof HouseHolderBean) {
                    number = ((HouseHolderBean) item).getNumber();
                } else {
                    number = ((CostBean) item).getNumber();
                }
                // Commas go only between numbers: [2, 0, 1] gives "2,0,1", a one-item list gives
                // "2" and an empty list "". Zeros are kept, so each position still lines up with
                // its item.
                if (sb.length() > 0) {
                    sb.append(',');
                }
                sb.append(number);
            }
        }
        return sb.toString();
    }
}

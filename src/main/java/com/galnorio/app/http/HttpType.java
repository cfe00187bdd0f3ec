/*
 * Holds the request paths used by the HTTP layer as public static final strings, with no methods
 * or state. Most values are relative paths with no scheme or host, so a base address has to be put
 * in front of them before a request can be sent. PICUPLOADING and VoiceUPLOAD are the only full
 * URLs. A trailing '?' or an open query such as 'action=' means callers append parameters straight
 * onto the string. Several names share one value, so editing one of them moves only that
 * constant's callers and leaves the others on the old script.
 */
package com.galnorio.app.http;

/**
 * <p>描述：请求端口<p>
 */
public class HttpType {

    /**
     * Same value as ADVER_PICTURE and GIFTBAG, so requests made through any of the three reach one
     * script.
     */
    public final static String LOADING = "index/loading.php";

    /**
     * Ends in '?' so a query can be concatenated directly; for example, SMS + "a=1" gives
     * "login/sms.php?a=1".
     */
    public final static String SMS = "login/sms.php?";

    /**
     * Same script as THIRD; only this copy ends with '?' for appended parameters.
     */
    public final static String COMPLETE = "login/easy_login.php?";

    /**
     * Also ends in '?', so callers add only name=value pairs joined by '&', without a second '?'.
     */
    public final static String LOGIN = "login/login.php?";

    /**
     * No trailing '?', unlike LOGIN, so a caller that appends a query has to add the '?' itself.
     */
    public final static String REGISTERED = "login/registered.php";

    public final static String LOGINIDENTITY = "login/identity.php";

    /**
     * 重置密码第一步，判断用户名（手机号）
     */
    public final static String CHECKNAMEFPWD = "login/checkname.php";
    /**
     * 重置密码第二步，验证验证码
     */
    public final static String CHECKCODE = "login/checkcode.php";
    /**
     * 重置密码第三步，重置密码
     */
    public final static String CHANGEPWD = "login/forgetPsw.php";

    /**
     * Same path as SMSPWCODEI under a separate name.
     */
    public final static String VERTIFYCODEFPWD = "login/smspw.php";

    /**
     * 微信,QQ。微博登陆接口
     */
    public final static String THIRD = "login/easy_login.php";

    /**
     * Root-level script with no directory prefix, as are SEARCHKEYWORD, WAYSEARCH, RENT and SELL.
     */
    public final static String SEARCH = "search.php";

    public final static String SEARCHKEYWORD = "searchkeyword.php";

    public final static String WAYSEARCH = "waysearch.php";

    public final static String NEWSEARCH = "search3.0.php";

    /**
     * Uses a different script from NEWSEARCH, although both carry the same "3.0" in the file name.
     */
    public final static String FILTERHOUSE = "highsearch3.0.php";

    public final static String MESSAGE = "member/message.php";

    public final static String PERSONALLY = "personally.php";

    /**
     * Ends in '?' like RENTUPLOAD, so upload parameters go onto the URL itself.
     */
    public final static String UPLOAD = "member/upload.php?";

    public final static String PWDEDIT = "member/pwdEdit.php";

    public final static String MEMBER = "member/member.php";

    public final static String MANAGERENT = "member/manageRent.php";

    public final static String SERVICEORDERS = "member/serviceOrders.php?";

    public final static String SEND_MSG = "member/share.php";

    public final static String ORDEREVALUATION = "member/orderEvaluation.php";

    public final static String ORDERCANCEL = "member/orderCancel.php";

    public final static String ORDERREPORT = "member/orderReport.php";

    public final static String SUCESSPAY = "member/pay.php";

    /**
     * Root-level path; the rent detail, list and map scripts sit under the rent/ directory
     * instead.
     */
    public final static String RENT = "rent.php";

    public final static String RENTUPLOAD = "rent/upload.php?";

    public final static String RENTDETAIL = "rent/rentdetail.php?";

    /**
     * Ends in '?' and points to a different script from RENTLISTTAG.
     */
    public final static String RENTLIST = "rent/mapboroughrent.php?";

    public final static String RENTHEZU = "renthezu.php";

    public final static String RECOMMEND = "rent/recommend.php";

    /**
     * Root-level path, while the sell detail, list and map scripts sit under sell/.
     */
    public final static String SELL = "sell.php";

    public final static String SELLDETAIL = "sell/selldetail.php?";

    public final static String SELLLIST = "sell/mapboroughsell.php?";

    public final static String MANAGESALE = "member/manageSale.php";

    public final static String BJLIST = "sell/bjlist.php";

    public final static String DKLIST = "sell/dklist.php";

    public final static String ANDROIDVERSION = "android_version.php";

    /**
     * Same value as QUERYRENTER.
     */
    public final static String PERSONINFO = "staging/renterinfo.php";

    public final static String ALLCOMMENT = "house/comment.php";

    public final static String MESSAGEHOUSEDETAIL = "house/msg_house.php";

    public final static String REPORTHOUSE = "member/report3.php";

    public final static String BROKERPROFILE = "member/brokerProfile.php";

    public final static String HOTRENTLIST = "rent/hotrentlist3.0.php";

    public final static String HOTSELLLIST = "sell/hotselllist3.0.php";

    public final static String RENTLISTTAG = "rent/rentlist3.0.php";

    public final static String SELLLISTTAG = "sell/selllist3.0.php";

    public final static String JOINRENTLIST = "rent/joinrentlist3.0.php";

    public final static String INDEXTAG = "member/indextag.php";

    public final static String HOUSE_INDEXTAG = "member/house_indextag.php";

    public final static String AJAXHOUSE = "member/ajaxHouse2.php";

    public final static String JOINTRENT = "guest/jointRent.php";

    public final static String HOUSERENT = "guest/houseRent.php";

    public final static String HOUSESALE = "guest/houseSale.php";

    public final static String CHOOSEADVISER = "member/chooseAdviser.php";

    public final static String CITYLIST = "citylist.php";

    public final static String CITYAREA_LIST = "cityarea_list.php";

    public final static String HOTSEARCH = "search/hotsearch.php";

    public final static String SMSPWCODE = "login/smspwcode.php";

    /**
     * Same path as VERTIFYCODEFPWD; SMSPWCODE is a different script.
     */
    public final static String SMSPWCODEI = "login/smspw.php";

    public final static String CHECKHUZHU = "login/checkhuzhu.php";

    /**
     * Ends in '?' so callers can append a query directly.
     */
    public final static String SCDY = "member/scdy.php?";

    public final static String CHAT = "member/talk3.0.php";

    public final static String EVENT_RECEIVER = "event/event_receiver.php";

    /**
     * Full URL with scheme and host, so it must not be prefixed with the base address used for the
     * relative paths, or the result would be malformed.
     */
    public final static String PICUPLOADING = "http://www.app-server.example/iosapp/staging/upload.php";

    /**
     * This path and the next two map paths end in '?', ready for appended parameters.
     */
    public final static String HEZUMAP = "rent/hezumap.php?";

    public final static String RENTMAP = "rent/rentmap.php?";

    public final static String SELLMAP = "sell/sellmap.php?";

    public final static String MAINCOUNT = "index/statistics.php";

    public final static String HOUSECOUNT = "onlineinfo.php";

    /**
     * AJAX and AJAXCUSTOMIZE share the project/ directory but are separate scripts.
     */
    public final static String AJAX = "project/ajax.php";

    public final static String AJAXCUSTOMIZE = "project/ajaxcustomize.php";

    public final static String AJAXBOROUGH = "guest/ajaxborough.php";

    public final static String BANKNAME = "banklist.php";

    public final static String ACCOUNTDETAIL = "member/accountDetail.php";

    public final static String HOUSECUSTOMIZE = "member/housecustomize.php";

    public final static String CONTRACT = "staging/contract.php";

    public final static String LONGPIC = "index/addetail.php";

    /**
     * Same value as LOADING and GIFTBAG.
     */
    public final static String ADVER_PICTURE = "index/loading.php";

    /**
     * Same value as LOADING and ADVER_PICTURE.
     */
    public final static String GIFTBAG = "index/loading.php";

    /**
     * 易宝支付中提交服务工单
     */
    public final static String YIBAO = "yeepayment/new_trade.php";

    /**
     * Separate script from YIBAO, although both sit under yeepayment/.
     */
    public final static String NEWYIBAO = "yeepayment/pay_trade.php";

    /**
     * 易宝支付中新建服务订单的记录
     */
    public final static String PAYORDERLIST = "yeepayment/trade.php";
    /**
     * Separate script from PAYORDERLIST in the same directory.
     */
    public final static String NEWPAYORDERLIST = "yeepayment/trade_list.php";

    /**
     * 用户认证时的用户角色判断（是租客还是业主）
     */
    public final static String GETUSERROLE = "staging/index.php";

    /**
     * 从新回到认证的第一步
     */
    public final static String USERINFO = "staging/index.php";

    /***
     * 认证失败重新提交，用户角色认证成功
     */
    public final static String LANDLORDINFO = "staging/landlord.php";

    /***
     * 认证成功的页面重新提交，重填
     */
    public final static String QUERYLANDINFO = "staging/landlord.php";

    /***
     * 查询业主信息
     */
    public final static String QUERYRENTER = "staging/renterinfo.php";

    /**
     * 发送邀请房东验证的接口
     */
    public final static String INVITELANDLORD = "staging/invite.php";

    /***
     * 通过房号返回业设置的押金信息
     */
    public final static String HOUSECODEINFO = "onlinesign/drow_credit.php";

    /***
     * 生成合同编号
     */
    public final static String HOUSECONTRACTLIST = "onlinesign/contract.php";

    /***
     * 返回房屋的价格信息
     */
    public final static String HOUSEINFO = "staging/houseinfo.php";

    /***
     * 在线签约付定金时，提交接口
     */
    public final static String DOWNPAYMENTIDENT = "onlinesign/deposit.php";

    /**
     * 商家付款页面
     */
    public final static String TRANSFERLANDLORD = "yeepayment/transferLandlord.php";

    /***
     * 选房返回房屋的地址
     */
    public final static String SELECTBYHOUSENO = "search/houseinfo.php";

    /***
     * 在线签约时，租客的个人信息认证
     */
    public final static String ONLINELANDLORD = "onlinesign/compre.php";

    /***
     * 在线签约时，通过房屋编号查询对应的房东信息
     */
    public final static String ONLINELANDLORDQUERY = "onlinesign/renthouse.php";

    /***
     * 在线签约时，房东信息的上传
     */
    public final static String ONLINELANDLORDUPLOADING = "onlinesign/landlord.php";

    /***
     * 在线签约时，返回房屋的地址信息
     */
    public final static String ONLINEHOUSEINFO = "onlinesign/houseinfo.php";

    /**
     * Same file name as QUERYRENTER and PERSONINFO, but under onlinesign/, so it reaches a
     * different script.
     */
    public final static String ONLINEPERSON = "onlinesign/renterinfo.php";

    /***
     * 在线签约时如果租金大于押金，则提交加租结果
     */
    public final static String ADDSIGNLINECONTRACT = "onlinesign/joinon.php";

    /***
     * 在线签约的微信支付结果查询
     */
    public final static String WECHATPAY = "onlinesign/payment.php";

    /***
     * 在线签约时的租金支付结果查询
     */
    public final static String RENTPAYMENTINFO = "onlinesign/drow.php";

    /**
     * 将原先的易支付替代为易宝支付的下定金里，该接口是同时返回租客的id和业主的id
     */
    public final static String YEEPAYDOWNPAYMENT = "onlinesign/payment.php";

    /**
     * 语音交友页面的语音上传
     */
    public final static String VoiceUPLOAD = "http://www.app-server.example/iosapp/guest/uploadaudio.php";

    /**
     * 在线签约时的信用卡支付
     */
    public final static String CREDITPAYMENT = "interface.php?onclick_xinyongkafufangzu=1";

    /**
     * 在线签约时的余额支付
     */
    public final static String MYPAYMENT = "interface.php?onclick_wofufangzu=1";

    /**
     * 在线签约时的月结支付
     */
    public final static String MonthPAYMENT = "interface.php?onclick_yuefufangzu=1";

    /**
     * 在线签约时查询可提现的余额
     */
    public final static String WITHDRAWMONEY = "withdrawal/add_account.php";

    /**
     * 当银行账户是自己填写的时候查询对应的银行账户
     */
    public final static String UPDATEWITHDRAWMONEY = "withdrawal/update_account.php";

    /**
     * 提现时查询开户银行名称
     */
    public final static String WITHDRAWBANKNAME = "withdrawal/getbank.php";

    /***
     * 提现时的清算
     */
    public final static String SUBMITWITHDRAW = "withdrawal/submit.php";

    /***
     * 在线签约的用户角色信息查询
     */
    public final static String USERSIGN = "ssq_sdk/index.php?action=";

    /***
     * 页面游戏接口
     */
    public final static String GAMESEARCH = "/promotion/fakehouse.php";

    /***
     * 拨打电话接口 0-沟通，1-约看，2-租客付款，3-业主付款，4-收取三押一
     */
    public final static String PHONECALL = "phone_callback/phonecall.php";

    /**
     * 地铁接口
     */
    public final static String DITIE = "com/new_ditie.php";

    /**
     * 獲取優惠券
     */
    public final static String GETCOUPONS = "promotion/coupons.php";

    /**
     * 定制房源提交
     */
    public final static String TRADE_SAVE = "project/trade_save.php";

    /**
     * 定制房源成功
     */

    public final static String TRADE_FINISH = "project/trade_finish.php";

}

/*
 * Builds requests for the news service endpoints. The constructor starts from the shared device
 * parameters and sets the news host. It then adds operator codes, the channel, the device locale,
 * the network type, the uuid if present, the declared language and any extra parameters supplied
 * by the SDK. Each static factory creates such a request and sets only its endpoint path. Callers
 * then add endpoint-specific fields through the setters before NewsRequestManager calls buildUrl.
 */
package com.cmcm.newssdk.onews.manager;

import android.content.Context;
import android.text.TextUtils;

import com.cmcm.newssdk.NewsSdk;

import java.util.Locale;

/**
 * 新闻列表接口请求
 * <p/>
 */
public class NewsRequest extends ApiRequest {

    public static String DEFAULT_CODE = "11";
    public static int PAGE_SIZE = 10;

    public static final String TYPE_FIRST = "1";
    public static final String TYPE_SECOND = "2";
    public static final String TYPE_THIRD = "3";

    public NewsRequest() {

        super();

        // The host is set after super() returns, so the base constructor only fills parameters,
        // and the URL host comes from NewsSdk.
        this.host = NewsSdk.INSTAMCE.getNewsHost();

        Context context = NewsSdk.INSTAMCE.getAppContext();

        // Rewrites the "pid" entry copied from the common parameters with the current product id.
        setPid(NewsSdk.INSTAMCE.getProductId());

        putMnc(NewsSdk.INSTAMCE.OS().getMnc(context));
        putMcc(NewsSdk.INSTAMCE.OS().getMcc(context));
        putNetworkMcc(NewsSdk.INSTAMCE.OS().getNetworkMcc(context));
        putNetworkMnc(NewsSdk.INSTAMCE.OS().getNetworkMnc(context));
        // The channel id goes through String.valueOf, so a value of 7 is sent as "ch=7".
        putChannel(String.valueOf(NewsSdk.INSTAMCE.getChannelId()));
        setLanguage(localeTag(context));
        putNet(NewsSdk.INSTAMCE.OS().getNetworkType(context));

        String uuid = NewsSdk.INSTAMCE.getUUID();
        // When no uuid is available, the uuid parameter is left out entirely rather than sent
        // empty.
        if (!TextUtils.isEmpty(uuid)) {
            setUuid(uuid);
        }

        // declared_lan carries the SDK's news language, or "" when none is set, while lan above
        // carries the device locale.
        setDeclaredLanguage(getLanguage());

        // add extra params
        params.putAll(NewsSdk.INSTAMCE.getExtraRequestParamsBuilder().getValues());
    }

    /**
     * Each factory builds a complete request and then writes path directly. The factories
     * therefore share the same parameter set and differ only in endpoint.
     */
    public static NewsRequest newEurocup() {

        NewsRequest request = new NewsRequest();
        request.path = NewsSdk.INSTAMCE.API_EUROCUP();

        return request;
    }

    /**
     * 请求投票
     *
     * @return
     */
    public static NewsRequest newVote() {

        NewsRequest request = new NewsRequest();
        request.path = NewsSdk.INSTAMCE.API_VOTE();

        return request;
    }

    /**
     * 投票后的上报
     */
    public static NewsRequest newVoteReport() {
        NewsRequest request = new NewsRequest();
        request.path = NewsSdk.INSTAMCE.API_VOTE_REPORT();

        return request;
    }

    public static NewsRequest newChannels() {

        NewsRequest request = new NewsRequest();
        request.path = NewsSdk.INSTAMCE.API_CHANNELS();

        return request;
    }

    /**
     * Formats the configured locale as language_country, using Locale.US so the formatting does
     * not depend on the device locale. English in the US gives "en_US", and a locale without a
     * country gives "en_".
     */
    public static String localeTag(Context context) {

        Locale locale = context.getResources().getConfiguration().locale;
        return String.format(Locale.US, "%s_%s", locale.getLanguage(), locale.getCountry());
    }

    public static NewsRequest newRefresh() {

        NewsRequest request = new NewsRequest();
        request.path = NewsSdk.INSTAMCE.API_FESRSH();

        return request;
    }

    public static NewsRequest newDetails() {

        NewsRequest request = new NewsRequest();
        request.path = NewsSdk.INSTAMCE.API_DETAILS();

        return request;
    }

    public static NewsRequest newMatchDetails() {

        NewsRequest request = new NewsRequest();
        request.path = NewsSdk.INSTAMCE.API_MATCH_DETAILS();

        return request;
    }

    public static NewsRequest newInterest() {

        NewsRequest request = new NewsRequest();
        request.path = NewsSdk.INSTAMCE.API_INTEREST();

        return request;
    }

    /**
     * setCell and setMac send real values for names that the base class can only put with an empty
     * value.
     */
    public void setCell(String cell) {

        putParam("cell", cell);
    }

    public static NewsRequest newRelated() {

        NewsRequest request = new NewsRequest();
        request.path = NewsSdk.INSTAMCE.API_RELATED();

        return request;
    }

    public void setMac(String mac) {

        putParam("mac", mac);
    }

    public static NewsRequest newAlbum() {

        NewsRequest request = new NewsRequest();
        request.path = NewsSdk.INSTAMCE.API_ALBUM();

        return request;
    }

    public static NewsRequest newVideo() {

        NewsRequest request = new NewsRequest();
        request.path = NewsSdk.INSTAMCE.API_VIDEO();

        return request;
    }

    public static NewsRequest newCity() {
        NewsRequest request = new NewsRequest();
        request.path = NewsSdk.INSTAMCE.API_CITY();

        return request;
    }

    public static NewsRequest newTimeoutConf() {
        NewsRequest request = new NewsRequest();
        request.path = NewsSdk.INSTAMCE.API_TIMEOUTCONF();

        return request;
    }

    public void setSdkCity(String city) {
        putParam("sdk_city", city);
    }

    public void setServerCity(String city) {
        putParam("server_city", city);
    }

    /**
     * Returns "" instead of null, so setDeclaredLanguage receives a non-null value.
     */
    public String getLanguage() {
        String ret = NewsSdk.INSTAMCE.getONewsLanguage();
        if (TextUtils.isEmpty(ret)) {
            ret = "";
        }

        return ret;
    }

    public void setUserCity(String city) {
        putParam("user_city", city);
    }

    public void setDetailType(String type) {
        putParam("detail_type", type);
    }

    /**
     * The int is sent as decimal text, so 10 becomes "count=10".
     */
    public void setCount(int count) {
        putParam("count", String.valueOf(count));
    }

    /**
     * Writes both coordinates together; a null for either one is sent as an empty pair.
     */
    public void setLonLat(String lon, String lat) {
        putParam("lon", lon);
        putParam("lat", lat);
    }

    public void setVoteId(String id) {
        putParam("voteid", id);
    }

    public void setTeam(String team) {
        putParam("team", team);
    }

    public void setAppLang(String appLang) {
        putParam("app_lang", appLang);
    }

    public void setUuid(String uuid) {
        putParam("uuid", uuid);
    }

    /**
     * Appends the act, count and ctype map entries straight after the base path, with no separator
     * between them. Since the entries hold encoded pairs, each appears in its "name=value" form,
     * and a missing entry appears as the text "null".
     */
    @Override
    public String buildPath() {
        StringBuilder builder = new StringBuilder(super.buildPath());
        try {
            builder.append("act=" + this.params.get("act") + "count=" + this.params.get("count") + "ctype=" + this.params.get("ctype"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return builder.toString();
    }

    public void setScenario(String scenario) {
        putParam("scenario", scenario);
    }

    /**
     * getParam returns the encoded pair, so act "2" with path "list?" gives "list?/act=2". A
     * missing act gives "list?/null".
     */
    public String actPath() {
        return path + "/" + getParam("act");
    }

    public void setCtype(String ctype) {
        putParam("ctype", ctype);
    }

    public void setAct(String act) {
        putParam("act", act);
    }

    public void setOffset(String offset) {
        putParam("offset", offset);
    }

    public void setMode(String mode) {
        putParam("mode", mode);
    }

    public void setPid(String pid) {
        putParam("pid", pid);
    }

    public void setContentId(String contentid) {
        putParam("contentid", contentid);
    }

    public void setUrl(String url) {
        putParam("url", url);
    }

    /**
     * Delegates unchanged to the base implementation.
     */
    @Override
    public String buildUrl() {
        return super.buildUrl();
    }
    
    public void setInterest(String interest) {
        putParam("interest", interest);
    }

    public void setLastUpdateTime(String time) {
        putParam("lastupdatetime", time);
    }

    public void setLac(String lac) {
        putParam("lac", lac);
    }
}

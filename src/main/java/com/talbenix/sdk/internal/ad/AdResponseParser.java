/*
 * Turns the ad server's JSON array into AdItem objects: parseList walks the array and parseAd
 * copies each key it knows into an item, leaving absent keys at their defaults. Offers are sorted
 * highest level first, and their presence stamps the item's reportUrl with the parse time.
 */
package com.talbenix.sdk.internal.ad;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AdResponseParser {


    private AdItem parseAd(JSONObject jsonObject) {

        // parseList skips the null returned here instead of adding it.
        if (jsonObject == null)
            return null;

        AdItem adInfo = new AdItem();

        // A JSONException partway through, for example a non-numeric app_info_id, is printed and
        // the partly filled item is still returned.
        try {

            if (jsonObject.has("title")) {
                adInfo.setTitle(jsonObject.getString("title"));
            }
            if (jsonObject.has("desc")) {
                adInfo.setDesc(jsonObject.getString("desc"));
            }
            if (jsonObject.has("cover_url")) {
                adInfo.setCoverUrl( jsonObject.getString("cover_url") );
            }
            if (jsonObject.has("icon_url")) {
                adInfo.setIconUrl( jsonObject.getString("icon_url") );
            }
            if (jsonObject.has("category")) {
                adInfo.setCategory(jsonObject.getString("category"));
            }
            if (jsonObject.has("package_name")) {
                adInfo.setPackageName(jsonObject.getString("package_name") );
            }
            if (jsonObject.has("rating")) {
                adInfo.setRating(jsonObject.getString("rating"));
            }else{
                // Overrides AdItem's default of "3", so a parsed item without a rating reads "0".
                adInfo.setRating("0");
            }

            if (jsonObject.has("favors")) {
                adInfo.setFavors(jsonObject.getString("favors"));
            }

            if( jsonObject.has("referrer_cache_time") ) {
                adInfo.setReferrerCacheTime(jsonObject.getInt("referrer_cache_time"));
            }

            if( jsonObject.has("app_info_id") ) {
                adInfo.setAppInfoId(jsonObject.getInt("app_info_id"));
            }
            if (jsonObject.has("imp_temp")){
                adInfo.setImpTemp(jsonObject.getString("imp_temp"));
            }
            if (jsonObject.has("click_temp")){
                adInfo.setClickTemp(jsonObject.getString("click_temp"));
            }
            if (jsonObject.has("adaction")){
                adInfo.setAdAction(jsonObject.getString("adaction"));
            }

            if (jsonObject.has("transactionId")){
                adInfo.setTransactionId(jsonObject.getString("transactionId"));
            }

            if (jsonObject.has("offers")){
                JSONArray jsonArray = jsonObject.getJSONArray("offers");
                List<ClickInfo> offers = new ArrayList<>();
                for (int i=0;i<jsonArray.length();i++){
                    // An offer element that is not an object throws, is caught below, and leaves
                    // the item with no offers and no reportUrl.
                    JSONObject object =  jsonArray.getJSONObject(i);
                    ClickInfo clickInfo = new ClickInfo();
                    // Unlike AdItem.parseOffers, this loop never reads the success key.
                    clickInfo.level = object.optInt("level");
                    clickInfo.loopOid = object.optString("loopOid");
                    clickInfo.offerId = object.optString("offer_id");
                    clickInfo.payoutType = object.optString("payout_type");
                    clickInfo.source = object.optString("source");
                    clickInfo.sourceId = object.optString("sourceId");
                    clickInfo.statsValue = object.optInt("statsValue");
                    offers.add(clickInfo);
                }
                if (!offers.isEmpty()){
                    // Example: levels [1, 3, 2] sort to [3, 2, 1].
                    Collections.sort(offers, new OfferPriorityComparator(this));
                }
                // Set whenever the offers key exists, even for an empty array.
                adInfo.setReportUrl(Long.toString(System.currentTimeMillis()));
                adInfo.setOffers(offers);
            }



        } catch (JSONException e) {
            e.printStackTrace();
        }

        return adInfo;

    }


    public final List<AdItem> parseList(String result) throws JSONException {

        List<AdItem> adItems = null;
        // A null or empty body gives null, not an empty list.
        if (TextUtils.isEmpty(result))
            return adItems;

        adItems = new ArrayList<>();
        // A body that is not a JSON array throws JSONException to the caller, where AdRequest
        // wraps it.
        JSONArray jsonArray = new JSONArray(result);

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = (JSONObject) jsonArray.get(i);
            AdItem item = parseAd(jsonObject);
            if (item != null) {
                item.setWeight(2);
                adItems.add(item);
            }

        }
        return adItems;
    }


}

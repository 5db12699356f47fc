/*
 * Turns a JSON rule document into banner layers for later selection. parse reads the global flags,
 * then rebuilds the LayerPool of standard banners grouped by layer number and level, and builds a
 * new single Layer for interstitials. Before a banner is stored, its text gets the keyword
 * substitutions and then, if an AdReplacer is set, that replacer's general replacement. When the
 * document's same flag is true, parse returns at once and every other field keeps the value from
 * the previous parse.
 */
package com.am.ammob.ads;

import com.am.ammobsdk.AMLogging;
import com.am.ammob.ads.banner.Banner;
import com.am.ammob.ads.interstitial.IBanner;
import com.am.analytics.helper.JSONParser;

import org.json.JSONArray;
import org.json.JSONObject;

public class BannersParser extends JSONParser {

  /**
   * Short JSON keys read by parse; the banner lists sit under BANNER, split into the
   * BANNER_TYPE_STANDARD and BANNER_TYPE_INTERSTITIAL arrays.
   */
  public static final String   ACTIVE                     = "a";
  public static final String   ASF                        = "asf";
  public static final String   AZF                        = "azf";
  public static final String   BANNER                     = "bs";
  public static final String   BANNER_ID                  = "bid";
  public static final String   BANNER_TYPE_INTERSTITIAL   = "i";
  public static final String   BANNER_TYPE_STANDARD       = "s";
  public static final String   BASE_URL                   = "bu";
  public static final String   BZF                        = "bzf";
  public static final String   CLICK_LOAD_TYPE            = "clt";
  public static final String   COMING_TIME                = "coming_time";
  public static final String   COMPANY                    = "cn";
  public static final String   CROSS_BUTTON_POSITION      = "cbp";
  public static final String   CROSS_BUTTON_SIZE          = "cbs";
  public static final String   CROSS_BUTTON_VIEW_MODE     = "cbvm";
  public static final String   DATA_UPDATE_RATE           = "dur";
  /**
   * 5 * 60 = 300 minutes.
   */
  public static final int      DEFAULT_ALLOWED_TIME_IN_MINUTES = 5 * 60;                            // 5 hrs
  /**
   * 20 * 60 = 1200 seconds; used as the parse default and as the fallback in getDataUpdateRate.
   */
  public static final int      DEFAULT_DATA_UPDATE_RATE_IN_SECONDS = 20 * 60;                       // 20 mins
  /**
   * 60 * 60 = 3600, the tiz value for any banner of either kind whose entry has no TIZ key.
   */
  public static final int      DEFAULT_TIZ                = 60 * 60;
  public static final String   FILL_TYPE                  = "ft";
  public static final String   HEIGHT                     = "h";
  public static final String   KEY                        = "k";
  public static final String   KEYWORD_ARGUMENT           = "kwargs";
  public static final String   LAYER_NUMBER               = "ln";
  public static final String   LEVEL                      = "lvl";
  public static final String   LOAD_TYPE                  = "lt";
  public static final String   NAME                       = "n";
  public static final String   REFRESH_RATE               = "r";
  public static final String   RULE_VERSION               = "rv";
  public static final String   SAME                       = "sm";
  public static final String   STAT_PROB                  = "st";
  public static final String   TEXT                       = "t";
  public static final String   TEXT_TYPE                  = "tt";
  public static final String   TIZ                        = "tiz";
  public static final String   VAST                       = "vast";
  public static final String   WEIGHT                     = "wt";
  public static final String   WIDTH                      = "w";
  public static final String   WORD                       = "v";
  /**
   * Defaults to true when the key is absent; copied to each layer that gets a standard banner and
   * to iLayer.
   */
  protected boolean            active;
  protected AdReplacer         adReplacer                 = null;
  protected int                dataUpdateRate;
  /**
   * Null until the first parse that gets past the same check; each such parse replaces it with a
   * new object.
   */
  protected Layer              iLayer;
  /**
   * Root of the last string parse read, set even when parse returns early on the same flag.
   */
  protected JSONObject         jsonObject;
  protected LayerPool          layerPool                  = null;
  protected String             ruleVersion;
  protected boolean            same;
  /**
   * Defaults to 0 when the key is absent; copied to the layers the same way as active.
   */
  protected int                statProb;

  /**
   * @category Constructor - BannersParser
   * @param ad
   * @publicArgs - Object AdReplacer
   */
  public BannersParser(AdReplacer ad) {
    super();
    adReplacer = ad;
    // The pool is created once and never replaced; parse clears and refills it, so a reference
    // taken from getLayerPool sees the latest contents.
    layerPool = new LayerPool();
  }

  /**
   * @category getAdReplacer
   * @publicReturns Object AdReplacer
   * @publicElements **Get the AdReplacer
   */
  public AdReplacer getAdReplacer() {
    return adReplacer;
  }

  /**
   * @category getDataUpdateRate
   * @publicReturns int
   * @publicElements **Get the DataUpdateRate
   */
  public int getDataUpdateRate() {
    // Non-positive values fall back to the default, so "dur": 0 gives 1200 while "dur": 600 gives
    // 600.
    return dataUpdateRate > 0 ? dataUpdateRate : DEFAULT_DATA_UPDATE_RATE_IN_SECONDS;
  }

  /**
   * @category getILayer
   * @publicReturns Object Layer
   * @publicElements **Returns the Layer Object
   */
  public Layer getILayer() {
    return iLayer;
  }

  /**
   * @category getJSONObject
   * @publicReturns Object JSONObject
   * @publicElements **Returns the JSONObject
   */
  public JSONObject getJSONObject() {
    return jsonObject;
  }

  /**
   * @category getLayerPool
   * @publicReturns Object LayerPool
   * @publicElements **Returns the Layer Pool
   */
  public LayerPool getLayerPool() {
    return layerPool;
  }

  /**
   * @category getRuleVersion
   * @publicReturns String
   * @publicElements **returns the the rule version number
   */
  public String getRuleVersion() {
    // Gives "" before any parse has read a rule version, for example when the first document
    // already has the same flag set.
    return ruleVersion != null ? ruleVersion : "";
  }

  /**
   * @category isSame
   * @publicReturns boolean
   * @publicElements **returns if the same value is true,default is false
   */
  public boolean isSame() {
    AMLogging.trace("Same: " + same);
    return same;
  }

  /**
   * @category parse
   * @throws Exception
   * @publicArgs - String inputString
   * @publicReturns boolean true if the rules are the same, otherwise false
   * @publicElements **This method parses the JSON string; standard banners
   *                 (Banner) go to the layerPool, interstitial banners
   *                 (IBanner) go to the iLayer.
   */
  @Override
  public boolean parse(String inputString) throws Exception {
    // Malformed input makes the JSONObject constructor throw out of parse before any field
    // changes.
    jsonObject = new JSONObject(inputString);
    same = getBoolean(jsonObject, SAME, false);
    // Returning here skips every read below, so active, statProb, dataUpdateRate, ruleVersion,
    // layerPool and iLayer keep their previous values.
    if (same) { return true; }
    active = getBoolean(jsonObject, ACTIVE, true);
    statProb = getInt(jsonObject, STAT_PROB, 0);
    dataUpdateRate = getInt(jsonObject, DATA_UPDATE_RATE, DEFAULT_DATA_UPDATE_RATE_IN_SECONDS);
    ruleVersion = getString(jsonObject, RULE_VERSION, "");
    AMLogging.verbose("same: " + same);
    AMLogging.verbose("active: " + active);
    AMLogging.verbose("statProb: " + statProb);
    AMLogging.verbose("dataUpdateRate: " + dataUpdateRate);
    AMLogging.verbose("ruleVersion: " + ruleVersion);
    JSONObject jsonBanners = getJSONObject(jsonObject, BANNER);
    Banner banner = null;
    // Cleared before reading, so a document with no standard banners leaves the pool empty rather
    // than keeping the previous banners.
    layerPool.clear();
    // Standard
    JSONArray jsonArrayS = getJSONArray(jsonBanners, BANNER_TYPE_STANDARD);
    AMLogging.verbose("STANDARD BANNERS:\n");
    // A missing or empty array only logs a warning; parsing goes on to the interstitials.
    if ((jsonArrayS != null) && (jsonArrayS.length() > 0)) {
      for (int i = 0; i < jsonArrayS.length(); ++i) {
        JSONObject jsonObjectS = getJSONObject(jsonArrayS, i);
        int bannerId = getInt(jsonObjectS, BANNER_ID, 0);
        int levelId = getInt(jsonObjectS, LEVEL, 1);
        double weight = getDouble(jsonObjectS, WEIGHT, 1.0);
        int refreshRate = getInt(jsonObjectS, REFRESH_RATE, 5);
        int fillType = getInt(jsonObjectS, FILL_TYPE, 1);
        String name = getString(jsonObjectS, NAME);
        String company = getString(jsonObjectS, COMPANY);
        String text = getString(jsonObjectS, TEXT);
        int textType = getInt(jsonObjectS, TEXT_TYPE, 1);
        String baseUrl = getString(jsonObjectS, BASE_URL);
        int loadType = getInt(jsonObjectS, LOAD_TYPE, 0);
        int clickLoadType = getInt(jsonObjectS, CLICK_LOAD_TYPE, 1);
        int crossButtonViewMode = getInt(jsonObjectS, CROSS_BUTTON_VIEW_MODE, 1);
        int crossButtonSize = getInt(jsonObjectS, CROSS_BUTTON_SIZE, 100);
        int crossButtonPosition = getInt(jsonObjectS, CROSS_BUTTON_POSITION, 0);
        int layerNumber = getInt(jsonObjectS, LAYER_NUMBER, 0);
        int tiz = getInt(jsonObjectS, TIZ, DEFAULT_TIZ);
        double azf = getDouble(jsonObjectS, AZF, 0);
        double bzf = getDouble(jsonObjectS, BZF, 0);
        JSONArray jsonArrayKWS = getJSONArray(jsonObjectS, KEYWORD_ARGUMENT);
        // Each key/word pair replaces every literal occurrence in the text, in array order: text
        // "a {x} b" with k "{x}" and v "1" becomes "a 1 b", and a later pair sees the result of
        // earlier ones.
        if (jsonArrayKWS != null) for (int j = 0; j < jsonArrayKWS.length(); ++j) {
          JSONObject jsonObjectKWS = getJSONObject(jsonArrayKWS, j);
          String k = getString(jsonObjectKWS, KEY);
          String v = getString(jsonObjectKWS, WORD);
          // A failing replacement (such as a null text or key) is logged and that pair is skipped;
          // the remaining pairs and the banner itself still go through.
          try {
            text = text.replace(k, v);
          } catch (Exception e) {
            AMLogging.err("KWARGS replace error", e);
          }
        }
        // Runs after the keyword pass, so the replacer sees the substituted text; the flag is true
        // only when the raw text type equals the URL constant's ordinal.
        if (adReplacer != null) {
          text = adReplacer.generalReplace(text, textType == Enums.TextType.URL.ordinal());
        }
        banner = new Banner();
        banner.setBannerId(bannerId);
        banner.setLevelId(levelId);
        banner.setWeight(weight);
        banner.setRefreshRate(refreshRate);
        banner.setFillType(fillType);
        banner.setName(name);
        banner.setCompany(company);
        banner.setText(text);
        banner.setTextType(textType);
        banner.setBaseUrl(baseUrl);
        banner.setLoadType(loadType);
        banner.setClickLoadType(clickLoadType);
        banner.setCrossButtonViewMode(crossButtonViewMode);
        banner.setCrossButtonSize(crossButtonSize);
        banner.setCrossButtonPosition(crossButtonPosition);
        banner.setTIZ(tiz);
        banner.setLayerId(layerNumber);
        banner.setAZF(azf);
        banner.setBZF(bzf);
        // Finds the pool's layer with this number or appends a new one, so layers exist only for
        // numbers some banner uses, in the order first seen.
        Layer layer = layerPool.getCorrespondingLayer(banner.getLayerId());
        // Set again for every banner of the layer; the values are the same document-wide ones each
        // time.
        layer.setActive(active);
        layer.setStatProb(statProb);
        layer.addBanner(banner);
        AMLogging.verbose("   ==== STANDART  " + (i + 1) + "  ==== " + company + ":" + name);
      }
    } else {
      AMLogging.warn("No standard banners in JSON");
    }
    // Interstitial
    iLayer = new Layer(0); // Layer for Interstitial
    iLayer.setActive(active);
    iLayer.setStatProb(statProb);
    JSONArray jsonArrayI = getJSONArray(jsonBanners, BANNER_TYPE_INTERSTITIAL);
    AMLogging.verbose("INTERSTITIALS BANNERS:\n");
    if ((jsonArrayI != null) && (jsonArrayI.length() > 0)) {
      for (int i = 0; i < jsonArrayI.length(); ++i) {
        JSONObject jsonObjectI = getJSONObject(jsonArrayI, i);

        int bannerId = getInt(jsonObjectI, BANNER_ID, 0);
        int levelId = getInt(jsonObjectI, LEVEL, 1);
        double weight = getDouble(jsonObjectI, WEIGHT, 1.0);
        int refreshRate = getInt(jsonObjectI, REFRESH_RATE, 5);
        String name = getString(jsonObjectI, NAME);
        String company = getString(jsonObjectI, COMPANY);
        String text = getString(jsonObjectI, TEXT);
        int textType = getInt(jsonObjectI, TEXT_TYPE);
        String baseUrl = getString(jsonObjectI, BASE_URL);
        int loadType = getInt(jsonObjectI, LOAD_TYPE, 0);
        int clickLoadType = getInt(jsonObjectI, CLICK_LOAD_TYPE, 1);
        int crossButtonViewMode = getInt(jsonObjectI, CROSS_BUTTON_VIEW_MODE, 1);
        int crossButtonSize = getInt(jsonObjectI, CROSS_BUTTON_SIZE, 100);
        int crossButtonPosition = getInt(jsonObjectI, CROSS_BUTTON_POSITION, 0);
        int tiz = getInt(jsonObjectI, TIZ, DEFAULT_TIZ);
        double azf = getDouble(jsonObjectI, AZF, 0);
        double bzf = getDouble(jsonObjectI, BZF, 0);
        boolean vast = getBoolean(jsonObjectI, VAST, false);
        double asf = getDouble(jsonObjectI, ASF, 0);
        JSONArray jsonArrayKWI = getJSONArray(jsonObjectI, KEYWORD_ARGUMENT);
        // Unlike the standard loop, a failing replacement here is not caught and leaves parse with
        // the pool already rebuilt and iLayer holding only the earlier interstitials.
        if (jsonArrayKWI != null) for (int j = 0; j < jsonArrayKWI.length(); ++j) {
          JSONObject jsonObjectKWS = getJSONObject(jsonArrayKWI, j);
          String k = getString(jsonObjectKWS, KEY);
          String v = getString(jsonObjectKWS, WORD);
          text = text.replace(k, v);
        }
        if (adReplacer != null) {
          text = adReplacer.generalReplace(text, textType == Enums.TextType.URL.ordinal());
        }
        IBanner iBanner = new IBanner();
        iBanner.setBannerId(bannerId);
        iBanner.setLevelId(levelId);
        iBanner.setWeight(weight);
        iBanner.setRefreshRate(refreshRate);
        iBanner.setName(name);
        iBanner.setCompany(company);
        iBanner.setText(text);
        iBanner.setTextType(textType);
        iBanner.setBaseUrl(baseUrl);
        iBanner.setLoadType(loadType);
        iBanner.setClickLoadType(clickLoadType);
        iBanner.setCrossButtonViewMode(crossButtonViewMode);
        iBanner.setCrossButtonSize(crossButtonSize);
        iBanner.setCrossButtonPosition(crossButtonPosition);
        iBanner.setTIZ(tiz);
        iBanner.setAZF(azf);
        iBanner.setBZF(bzf);
        iBanner.setVast(vast);
        iBanner.setASF(asf);
        // The layer groups banners by level id, keeping entry order within a level.
        iLayer.addBanner(iBanner);
        AMLogging.verbose("   ==== INTERSTITIAL  " + (i + 1) + "  ==== " + company + ":" + name);
      }
    } else {
      AMLogging.warn("no Interstitial banners in JSON");
    }
    // false tells the caller new rules were loaded, in contrast to the early true for an unchanged
    // document.
    return false;
  }

  /**
   * @category setAdReplacer
   * @publicArgs Object AdReplacer
   * @publicReturns void
   * @publicElements **set the AdReplacer
   */
  public void setAdReplacer(AdReplacer ad) {
    // Takes effect only in later parse calls, since replacement happens while banners are built.
    adReplacer = ad;
  }
}

package com.am.ammob.ads;

import java.io.Serializable;
import java.util.Map;

/**
 * Values of one banner as filled by BannersParser. The setters for cross position, cross mode and
 * text type turn the integer codes from JSON into enums.
 */
public class BaseBanner implements Serializable {
  protected double             azf;
  protected int                bannerId;
  protected String             baseUrl;
  protected double             bzf;
  protected int                clickLoadType;
  protected String             company;
  protected Enums.CrossPosition crossButtonPosition;
  protected int                crossButtonSize;
  protected Enums.CrossMode    crossButtonViewMode;
  /**
   * width and height are not set by BannersParser, so they stay 0 unless setWidth or setHeight is
   * called.
   */
  protected int                height;
  /**
   * BannersParser applies kwargs straight to text and never fills this map.
   */
  protected Map<String, String> keyWordArgs;
  /**
   * BannersParser sets this only for standard banners, so on interstitial banners it stays 0.
   */
  protected int                layerId;
  /**
   * This is the key under which Layer groups the banner, and it decides the order of first, next
   * and previous.
   */
  protected int                levelId;
  protected int                loadType;
  protected String             name;
  protected int                refreshRate;
  protected String             text;
  protected Enums.TextType     textType;
  protected int                tiz;
  /**
   * This is a relative share within the banner's level in Layer.getMostProbabilityBanner. A weight
   * of 0 means the banner is never picked.
   */
  protected double             weight;
  protected int                width;

  public double getAZF() {
    return azf;
  }

  /**
   * @category getBannerId
   * @publicReturns int ad Id
   * @publicElements **get Banner Id
   */
  public int getBannerId() {
    return bannerId;
  }

  /**
   * @category getBaseUrl
   * @publicReturns String base url
   * @publicElements **get the base url
   */
  public String getBaseUrl() {
    return baseUrl;
  }

  public double getBZF() {
    return bzf;
  }

  /**
   * @category getClickLoadType
   * @publicReturns int Click Load Type
   * @publicElements **get Click Load Type
   */
  public int getClickLoadType() {
    return clickLoadType;
  }

  /**
   * @category getCompany
   * @publicReturns String company value
   * @publicElements **get the String company value
   */
  public String getCompany() {
    return company;
  }

  /**
   * @category getCrossButtonPosition
   * @publicReturns Enum CrossPosition
   * @publicElements **get the Enum CrossPosition value
   */
  public Enums.CrossPosition getCrossButtonPosition() {
    return crossButtonPosition;
  }

  /**
   * @category getCrossButtonSize
   * @publicReturns int CrossButtonSize
   * @publicElements **gets the CrossButtonSize value
   */
  public int getCrossButtonSize() {
    return crossButtonSize;
  }

  /**
   * @category getCrossButtonViewMode
   * @publicReturns Enum CrossMode
   * @publicElements **gets the Enum CrossMode value
   */
  public Enums.CrossMode getCrossButtonViewMode() {
    return crossButtonViewMode;
  }

  /**
   * @category getHeight
   * @publicReturns int height
   * @publicElements **get the int height value
   */
  public int getHeight() {
    return height;
  }

  public Map<String, String> getKeyWordArgs() {
    return keyWordArgs;
  }

  /**
   * @category getLayerId
   * @publicReturns int layerId
   * @publicElements **int Layer Id value
   */
  public int getLayerId() {
    return layerId;
  }

  /**
   * @category getLevelId
   * @publicReturns int Level Id
   * @publicElements **get the Level Id
   */
  public int getLevelId() {
    return levelId;
  }

  /**
   * @category getLoadType
   * @publicReturns int Load Type
   * @publicElements **gets the Load Type
   */
  public int getLoadType() {
    return loadType;
  }

  /**
   * @category getName
   * @publicReturns String banner name
   * @publicElements **gets the banner name
   */
  public String getName() {
    return name;
  }

  /**
   * @category getRefreshRate
   * @publicReturns int refresh rate
   * @publicElements **get the refresh rate value
   */
  public int getRefreshRate() {
    return refreshRate;
  }

  public int getTIZ() {
    return tiz;
  }

  public String getText() {
    return text;
  }

  /**
   * @category getTextType
   * @publicReturns Enum Text type
   * @publicElements **get the Enum Text type value
   */
  public Enums.TextType getTextType() {
    return textType;
  }

  /**
   * @category getWeight
   * @publicReturns double weight value
   * @publicElements **gets the Double weight value
   */
  public double getWeight() {
    return weight;
  }

  /**
   * @category getWidth
   * @publicReturns int Width
   * @publicElements **get the width
   */
  public int getWidth() {
    return width;
  }

  public void setAZF(double azf) {
    this.azf = azf;
  }

  public void setBZF(double bzf) {
    this.bzf = bzf;
  }

  /**
   * @category setBannerId
   * @publicArgs int Banner id
   * @publicReturns void
   * @publicElements **Sets the banner id value
   */
  public void setBannerId(int bannerId) {
    this.bannerId = bannerId;
  }

  /**
   * @category setBaseUrl
   * @publicArgs String baseUrl
   * @publicReturns void
   * @publicElements **Sets a baseUrl String value
   */
  public void setBaseUrl(String baseUrl) {
    this.baseUrl = baseUrl;
  }

  /**
   * @category setClickLoadType
   * @publicArgs int clickLoadType
   * @publicReturns void
   * @publicElements **set the click Load Type
   */
  public void setClickLoadType(int clickLoadType) {
    this.clickLoadType = clickLoadType;
  }

  /**
   * @category setCompany
   * @publicArgs String company 
   * @publicReturns void
   * @publicElements **Sets the String company value
   */
  public void setCompany(String company) {
    this.company = company;
  }

  /**
   * @category setCrossButtonPosition
   * @publicArgs int crossButtonPosition
   * @publicReturns void
   * @publicElements **sets the cross button position
   */
  public void setCrossButtonPosition(int value) {
    // Codes 0 to 3 run clockwise from the top-left corner. Any other code, negative ones included,
    // gives RIGHT_TOP_CORNER, the same as 1. The parser default of 0 gives LEFT_TOP_CORNER.
    switch (value) {
      case 0:
        crossButtonPosition = Enums.CrossPosition.LEFT_TOP_CORNER;
        break;
      case 1:
        crossButtonPosition = Enums.CrossPosition.RIGHT_TOP_CORNER;
        break;
      case 2:
        crossButtonPosition = Enums.CrossPosition.RIGHT_BOTTOM_CORNER;
        break;
      case 3:
        crossButtonPosition = Enums.CrossPosition.LEFT_BOTTOM_CORNER;
        break;
      default:
        crossButtonPosition = Enums.CrossPosition.RIGHT_TOP_CORNER;
        break;
    }
  }

  /**
   * @category setCrossButtonSize
   * @publicArgs int crossButtonSize
   * @publicReturns void
   * @publicElements **sets a cross button size
   */
  public void setCrossButtonSize(int crossButtonSize) {
    this.crossButtonSize = crossButtonSize;
  }

  /**
   * @category setCrossButtonViewMode
   * @publicArgs int crossButtonViewMode
   * @publicReturns void
   * @publicElements **set the crossButtonViewMode
   */
  public void setCrossButtonViewMode(int crossButtonViewMode) {
    // 0, 1 and 2 map to HIDE, SQUARE and CLOSE. Every other value, negative ones included, becomes
    // SKIP instead of failing. The parser default of 1 gives SQUARE.
    switch (crossButtonViewMode) {
      case 0:
        this.crossButtonViewMode = Enums.CrossMode.HIDE;
        break;
      case 1:
        this.crossButtonViewMode = Enums.CrossMode.SQUARE;
        break;
      case 2:
        this.crossButtonViewMode = Enums.CrossMode.CLOSE;
        break;
      default:
        this.crossButtonViewMode = Enums.CrossMode.SKIP;
        break;
    }
  }

  /**
   * @category setHeight
   * @publicArgs int height
   * @publicReturns void
   * @publicElements **sets the height value
   */
  public void setHeight(int height) {
    this.height = height;
  }

  public void setKeyWordArgs(Map<String, String> keyWordArgs) {
    this.keyWordArgs = keyWordArgs;
  }

  /**
   * @category setLayerId
   * @publicArgs int layerId
   * @publicReturns void
   * @publicElements **sets the layer id value
   */
  public void setLayerId(int layerId) {
    this.layerId = layerId;
  }

  /**
   * @category setLevelId
   * @publicArgs int levelId
   * @publicReturns void
   * @publicElements **sets the level id value
   */
  public void setLevelId(int levelId) {
    this.levelId = levelId;
  }

  /**
   * @category setLoadType
   * @publicArgs int loadType
   * @publicReturns void
   * @publicElements **set the load type
   */
  public void setLoadType(int loadType) {
    this.loadType = loadType;
  }

  /**
   * @category setName
   * @publicArgs String name
   * @publicReturns void
   * @publicElements **sets the name
   */
  public void setName(String name) {
    this.name = name;
  }

  /**
   * @category setRefreshRate
   * @publicArgs int refreshRate
   * @publicReturns void
   * @publicElements **set the refresh rate
   */
  public void setRefreshRate(int refreshRate) {
    this.refreshRate = refreshRate;
  }

  public void setTIZ(int tiz) {
    this.tiz = tiz;
  }

  /**
   * @category setText
   * @publicArgs String text
   * @publicReturns void
   * @publicElements **sets the String text value
   */
  public void setText(String text) {
    this.text = text;
  }

  /**
   * @category setTextType
   * @publicArgs int textType
   * @publicReturns void
   * @publicElements **sets the textType
   */
  public void setTextType(int textType) {
    // Only 0 and 2 have their own mapping. 1, which is the standard parser default, and every
    // unknown code become DATA.
    switch (textType) {
      case 0:
        this.textType = Enums.TextType.URL;
        break;
      case 2:
        this.textType = Enums.TextType.DATA_URL;
        break;
      default:
        this.textType = Enums.TextType.DATA;
        break;
    }
  }

  /**
   * @category setWeight
   * @publicArgs double weight
   * @publicReturns void
   * @publicElements **sets weight value to double
   */
  public void setWeight(double weight) {
    this.weight = weight;
  }

  public void setWidth(int width) {
    this.width = width;
  }
}

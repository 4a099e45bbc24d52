/*
 * Immutable value holder for ad request settings. All values are fixed by the constructor and
 * exposed through getters only.
 */
package h;

public class AdsConfig {
  private String adsResponse;
  private String adTagUrl;
  private Integer linearAdSlotWidth;
  private Integer linearAdSlotHeight;
  private Integer nonLinearAdSlotWidth;
  private Integer nonLinearAdSlotHeight;
  private Boolean adWillAutoPlay;
  private Boolean adWillPlayMuted;

  /**
   * Boxed types let any field stay null; the getters return whatever was passed, null included. No
   * argument is validated or copied.
   */
  public AdsConfig(String adsResponse, String adTagUrl, Integer linearAdSlotWidth, Integer linearAdSlotHeight, Integer nonLinearAdSlotWidth, Integer nonLinearAdSlotHeight, Boolean adWillAutoPlay, Boolean adWillPlayMuted){
    this.adsResponse = adsResponse;
    this.adTagUrl = adTagUrl;
    this.linearAdSlotWidth = linearAdSlotWidth;
    this.linearAdSlotHeight = linearAdSlotHeight;
    this.nonLinearAdSlotWidth = nonLinearAdSlotWidth;
    this.nonLinearAdSlotHeight = nonLinearAdSlotHeight;
    this.adWillAutoPlay = adWillAutoPlay;
    this.adWillPlayMuted = adWillPlayMuted;
  }

  public String getAdTagUrl() {
    return adTagUrl;
  }

  public Boolean getAdWillAutoPlay() {
    return adWillAutoPlay;
  }

  public Boolean getAdWillPlayMuted() {
    return adWillPlayMuted;
  }

  public String getAdsResponse() {
    return adsResponse;
  }

  public Integer getLinearAdSlotHeight() {
    return linearAdSlotHeight;
  }

  public Integer getLinearAdSlotWidth() {
    return linearAdSlotWidth;
  }

  public Integer getNonLinearAdSlotHeight() {
    return nonLinearAdSlotHeight;
  }

  public Integer getNonLinearAdSlotWidth() {
    return nonLinearAdSlotWidth;
  }
}

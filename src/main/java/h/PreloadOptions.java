/*
 * Read-only bundle of ad preloading options. The fields are final, but mimeTypes keeps the
 * caller's list reference, so later changes to that list are visible here. Boxed fields may be
 * null.
 */
package h;

import java.util.List;

public class PreloadOptions {
  public final boolean enablePreloading;
  public final List<String> mimeTypes;
  public final Double playAdsAfterTime;
  public final Integer loadVideoTimeout;
  public final Integer bitrate;

  public PreloadOptions(boolean enablePreloading, List<String> mimeTypes, Double playAdsAfterTime, Integer loadVideoTimeout, Integer bitrate) {
    this.enablePreloading = enablePreloading;
    this.mimeTypes = mimeTypes;
    this.playAdsAfterTime = playAdsAfterTime;
    this.loadVideoTimeout = loadVideoTimeout;
    this.bitrate = bitrate;
  }
}

/*
 * Holds a key system and a MIME type together with its DRM pre-integration configuration.
 */
package g;

import com.theoplayer.android.api.source.drm.preintegration.DRMPreIntegrationConfiguration;

public class DrmInfo {
  public KeySystem keySystem;
  public String mimeType;
  public DRMPreIntegrationConfiguration drmConfiguration;
}

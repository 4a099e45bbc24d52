package media.hiway.snaitechtv.Player;

import android.net.Uri;

/**
 * What the player shows and plays: the source, and the title and artist for the controls.
 */
public class MediaMetaData {
    private String mediaSourcePath;
    private Uri mediaSourceUri;
    private String mediaTitle;
    private String mediaArtistName;

    public void setMediaSourcePath(String mediaSourcePath) {
        this.mediaSourcePath = mediaSourcePath;
    }

    public Uri getMediaSourceUri() {
        return mediaSourceUri;
    }

    public void setMediaSourceUri(Uri mediaSourceUri) {
        this.mediaSourceUri = mediaSourceUri;
    }

    public String getMediaTitle() {
        return mediaTitle;
    }

    public String getMediaArtistName() {
        return mediaArtistName;
    }
}

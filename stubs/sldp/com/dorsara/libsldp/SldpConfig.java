// Stand-in for the SLDP/SRT player library, which can't be had here: only the members this app calls.
package com.dorsara.libsldp;

public class SldpConfig {
    public String uri;
    public int offsetMs;
    public boolean steady;
    public int preferredBitrate;
    public SldpPlayer.Size resolutionLimit;
    public SldpPlayer.Size initialResolution;
    public SldpPlayer.ABR_MODE abrMode;
}

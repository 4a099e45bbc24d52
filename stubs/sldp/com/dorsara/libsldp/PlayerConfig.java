// Stand-in for the SLDP/SRT player library, which can't be had here: only the members this app calls.
package com.dorsara.libsldp;

public class PlayerConfig {
    public int bufferingMs;
    public boolean disableMediaSyncApi;
    public SldpPlayer.MODE mode;
}

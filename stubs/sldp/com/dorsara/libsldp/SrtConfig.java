// Stand-in for the SLDP/SRT player library, which can't be had here: only the members this app calls.
package com.dorsara.libsldp;

public class SrtConfig {
    public String host;
    public int port;
    public int pbkeylen;
    public String passphrase;
    public int latency;
    public int maxbw;
    public String streamid;
    public int connectMode;
}

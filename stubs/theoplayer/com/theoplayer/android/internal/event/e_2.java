// Stand-in for the low-latency player SDK, which can't be had here: only the members this app calls.
package com.theoplayer.android.internal.event;

/**
 * The event dispatcher a cue is bound to; this stand-in only passes it along.
 */
public class e_2 {
}

/*
 * Stand-in for the native SRT and RIST sender libraries that SrtSender loads (c++_shared, srt,
 * rist, srtsender), which can't be had here. The build compiles this file into each of those
 * shared libraries for the machine it runs on, so that the class loads; no sender runs.
 */

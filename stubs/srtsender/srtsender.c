/*
 * Stand-in for the native SRT and RIST sender libraries that SrtSender loads (c++_shared, srt,
 * rist, srtsender), which can't be had here. The build compiles this file into each of those
 * shared libraries for the machine it runs on. It exports every native method of SrtSender as a
 * sender that no network reaches: no SRT or RIST is spoken, calls succeed, and each connection id
 * keeps only whether it is connected and how many packets were handed to it.
 */
#include <jni.h>

#define SRT_ERROR (-1)
#define MAX_IDS 64

static struct { int connected; jlong sent; } conns[MAX_IDS];

static int valid(jint id) { return id >= 0 && id < MAX_IDS; }

static void reset(jint id) { conns[id].connected = 0, conns[id].sent = 0; }

/* Writes whether the id's socket is closed (unknown or not connected) and returns it. */
static jint report_closed(JNIEnv *env, jint id, jintArray socket_closed) {
    jint closed = !(valid(id) && conns[id].connected);
    if (socket_closed != NULL) (*env)->SetIntArrayRegion(env, socket_closed, 0, 1, &closed);
    return closed;
}

/* Counts one packet on a connected id; an unknown or closed id reports its socket closed. */
static jint send_packet(JNIEnv *env, jint id, jintArray socket_closed, jint size) {
    if (report_closed(env, id, socket_closed)) return SRT_ERROR;
    conns[id].sent++;
    return size;
}

#define FN(ret, name) JNIEXPORT ret JNICALL Java_com_dorsara_libsrtsender_SrtSender_##name

FN(jint, srtStartup)(JNIEnv *env, jobject self) { return 0; }

FN(jint, srtCleanup)(JNIEnv *env, jobject self) {
    for (int i = 0; i < MAX_IDS; i++) reset(i);
    return 0;
}

FN(void, register)(JNIEnv *env, jobject self, jint id, jint type, jboolean hw, jstring passphrase,
                   jint pbkeylen, jint latency, jint maxbw, jstring streamid, jint options) {
    if (valid(id)) reset(id);
}

FN(void, ristRegister)(JNIEnv *env, jobject self, jint id, jint mpegVersion) {
    if (valid(id)) reset(id);
}

FN(void, unregister)(JNIEnv *env, jobject self, jint id) {
    if (valid(id)) conns[id].connected = 0;
}

FN(jint, srtConnect)(JNIEnv *env, jobject self, jint id, jint offset, jstring ip, jint port,
                     jintArray rej) {
    if (!valid(id)) return SRT_ERROR;
    conns[id].connected = 1;
    return 0;
}

FN(jint, ristConnect)(JNIEnv *env, jobject self, jint id, jstring ip, jint port) {
    if (!valid(id)) return SRT_ERROR;
    conns[id].connected = 1;
    return 0;
}

FN(void, getActualIds)(JNIEnv *env, jobject self, jint id, jintArray socket_id, jintArray peer_id) {
    jint none = 0;
    (*env)->SetIntArrayRegion(env, socket_id, 0, 1, &id);
    (*env)->SetIntArrayRegion(env, peer_id, 0, 1, &none);
}

FN(jint, srtClose)(JNIEnv *env, jobject self, jint id) {
    if (!valid(id)) return SRT_ERROR;
    conns[id].connected = 0;
    return 0;
}

FN(jint, sendVideoFrame)(JNIEnv *env, jobject self, jint id, jint msgType, jbyteArray frame,
                         jlong timestamp, jint cts, jbyteArray sps, jboolean skipFields,
                         jintArray socket_closed) {
    return send_packet(env, id, socket_closed, frame == NULL ? 0 : (*env)->GetArrayLength(env, frame));
}

FN(jint, sendAacFrame)(JNIEnv *env, jobject self, jint id, jint streamId, jint codecType, jint setNo,
                       jlong timestamp, jint configLength, jbyteArray config, jboolean configFlag,
                       jintArray socket_closed) {
    return send_packet(env, id, socket_closed, configLength);
}

FN(jint, sendPatPmt)(JNIEnv *env, jobject self, jint id, jint codecType, jint pidIncrement,
                     jintArray socket_closed) {
    return send_packet(env, id, socket_closed, 188);
}

/* Nothing arrives on the wire: 0 bytes received. */
FN(jint, receive)(JNIEnv *env, jobject self, jint id, jint mpegVersion, jintArray socket_closed) {
    return report_closed(env, id, socket_closed) ? SRT_ERROR : 0;
}

FN(jlong, pktSent)(JNIEnv *env, jobject self, jint id) { return valid(id) ? conns[id].sent : 0; }

FN(jint, pktSndDrop)(JNIEnv *env, jobject self, jint id) { return 0; }

FN(void, srtBstats)(JNIEnv *env, jobject self, jint id) {}

/* No config record was received: an empty one. */
FN(jbyteArray, getConfigRecord)(JNIEnv *env, jobject self, jint id, jint msgType) {
    return (*env)->NewByteArray(env, 0);
}

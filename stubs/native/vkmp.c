/*
 * Stand-in for the maker's native library libvkmp, which can't be had.
 * It holds the two JNI functions App declares: copyBufferx leaves the key as it is
 * (no decoder is written), timeToByte fills the four leading bytes that DeIdGenerator
 * leaves free with the current time in seconds.
 */
#include <jni.h>
#include <time.h>

JNIEXPORT void JNICALL Java_com_tordania_syxme_omp_App_copyBufferx(JNIEnv *env, jclass cls, jbyteArray key) {
}

JNIEXPORT void JNICALL Java_com_tordania_syxme_omp_App_timeToByte(JNIEnv *env, jclass cls, jbyteArray bytes) {
    if (bytes == NULL || (*env)->GetArrayLength(env, bytes) < 4) return;
    jint now = (jint) time(NULL);
    jbyte t[4] = { (jbyte) (now >> 24), (jbyte) (now >> 16), (jbyte) (now >> 8), (jbyte) now };
    (*env)->SetByteArrayRegion(env, bytes, 0, 4, t);
}

/*
 * The native "keys" library that InvitationApplication loads: each getter answers one address
 * of the content server, Base64-encoded (the callers decode it with Base64.DEFAULT).
 * The server's base address is the system property "invitation.server"
 * (default http://localhost:8080, this machine's loopback).
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

static const char ALPHABET[] = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

static jstring encoded(JNIEnv *env, const char *path) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID getProperty = (*env)->GetStaticMethodID(env, system, "getProperty",
            "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
    jstring base = (jstring) (*env)->CallStaticObjectMethod(env, system, getProperty,
            (*env)->NewStringUTF(env, "invitation.server"),
            (*env)->NewStringUTF(env, "http://localhost:8080"));
    const char *chars = (*env)->GetStringUTFChars(env, base, NULL);
    size_t length = strlen(chars) + strlen(path);
    char *address = malloc(length + 1);
    strcpy(address, chars);
    strcat(address, path);
    (*env)->ReleaseStringUTFChars(env, base, chars);

    char *out = malloc(4 * ((length + 2) / 3) + 1);
    size_t o = 0;
    for (size_t i = 0; i < length; i += 3) {
        unsigned int n = (unsigned char) address[i] << 16;
        if (i + 1 < length) n |= (unsigned char) address[i + 1] << 8;
        if (i + 2 < length) n |= (unsigned char) address[i + 2];
        out[o++] = ALPHABET[(n >> 18) & 63];
        out[o++] = ALPHABET[(n >> 12) & 63];
        out[o++] = i + 1 < length ? ALPHABET[(n >> 6) & 63] : '=';
        out[o++] = i + 2 < length ? ALPHABET[n & 63] : '=';
    }
    out[o] = '\0';
    jstring result = (*env)->NewStringUTF(env, out);
    free(address);
    free(out);
    return result;
}

#define KEY(name, path) \
    JNIEXPORT jstring JNICALL Java_com_drabelix_invitationcardmaker_InvitationApplication_##name( \
            JNIEnv *env, jobject self) { return encoded(env, path); }

KEY(getToken, "/token")
KEY(getNativeKeyAdManage, "/adsettings")
KEY(getNative0, "/stickers")
KEY(getNative1, "/backgrounds")
KEY(getNative2, "/templates")
KEY(getNative3, "/template")
KEY(getNative4, "/files/")

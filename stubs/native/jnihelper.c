/* Stand-in for the native helper library behind com.zenrivio.utils.JniHelper (loaded by the name in the system property mfe.lib.jnihelper, default jnihelper). */
#include <jni.h>
#include <limits.h>
#include <stdlib.h>
#include <sys/stat.h>
#include <unistd.h>

/* FileStat type codes: 0 other, 1 regular, 2 directory, 3 block, 4 char, 5 fifo, 6 link, 7 socket;
 * permissions: 4 read, 2 write, 1 execute, as the calling process may use the file. */
JNIEXPORT jobject JNICALL Java_com_zenrivio_utils_JniHelper_getFileStat(JNIEnv *env, jclass c, jstring jpath) {
    if (!jpath) return NULL;
    const char *path = (*env)->GetStringUTFChars(env, jpath, NULL);
    struct stat st;
    int ok = lstat(path, &st) == 0;
    int type = 0, perm = 0;
    if (ok) {
        if (S_ISREG(st.st_mode)) type = 1;
        else if (S_ISDIR(st.st_mode)) type = 2;
        else if (S_ISBLK(st.st_mode)) type = 3;
        else if (S_ISCHR(st.st_mode)) type = 4;
        else if (S_ISFIFO(st.st_mode)) type = 5;
        else if (S_ISLNK(st.st_mode)) type = 6;
        else if (S_ISSOCK(st.st_mode)) type = 7;
        if (!access(path, R_OK)) perm |= 4;
        if (!access(path, W_OK)) perm |= 2;
        if (!access(path, X_OK)) perm |= 1;
    }
    (*env)->ReleaseStringUTFChars(env, jpath, path);
    if (!ok) return NULL;
    jclass fc = (*env)->FindClass(env, "com/zenrivio/utils/FileStat");
    if (!fc) return NULL;
    return (*env)->NewObject(env, fc, (*env)->GetMethodID(env, fc, "<init>", "(II)V"), type, perm);
}

/* The target of a symbolic link as the link stores it, or null when the path is no link. */
JNIEXPORT jstring JNICALL Java_com_zenrivio_utils_JniHelper_resolveSymLink(JNIEnv *env, jclass c, jstring jpath) {
    if (!jpath) return NULL;
    const char *path = (*env)->GetStringUTFChars(env, jpath, NULL);
    char buf[PATH_MAX + 1];
    ssize_t n = readlink(path, buf, PATH_MAX);
    (*env)->ReleaseStringUTFChars(env, jpath, path);
    if (n < 0) return NULL;
    buf[n] = 0;
    return (*env)->NewStringUTF(env, buf);
}

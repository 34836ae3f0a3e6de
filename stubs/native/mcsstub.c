/* Stand-in for the scan engine library behind com.zenrivio.mcs.McsBase (loaded by the name in the system property com.zenrivio.mcs.jniname). */
/*
 * Signature data: text files "<data dir>/uv.dat" and "<data dir>/ml.dat", each
 *   MCSDAT <uv|ml> <version>
 *   <name>\t<variant>\t<type code>\t<hex bytes>
 * A scan task reports a detection for each signature whose bytes occur in the scanned file or buffer.
 * An update (McsUpdateExec) takes such a file from a local path (param 7) or from the URLs of params 9/10,
 * downloaded through the Java side's com.zenrivio.mcs.android.HttpCommunicator (proxy, timeout and retries
 * from the update's and the engine's properties), and installs it when it parses.
 */
#include <jni.h>
#include <errno.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/stat.h>
#include <unistd.h>

/* ---------- properties ---------- */
typedef struct prop { char *key; jobject value; struct prop *next; } prop;
typedef struct { prop *head; pthread_mutex_t lock; } propstore;

static void props_init(propstore *s) { s->head = NULL; pthread_mutex_init(&s->lock, NULL); }

static void props_put(JNIEnv *env, propstore *s, const char *key, jobject value) {
    pthread_mutex_lock(&s->lock);
    prop *p;
    for (p = s->head; p; p = p->next) if (!strcmp(p->key, key)) break;
    if (!p) { p = calloc(1, sizeof *p); p->key = strdup(key); p->next = s->head; s->head = p; }
    else if (p->value) (*env)->DeleteGlobalRef(env, p->value);
    p->value = value ? (*env)->NewGlobalRef(env, value) : NULL;
    pthread_mutex_unlock(&s->lock);
}

static jobject props_get(JNIEnv *env, propstore *s, const char *key) {
    jobject r = NULL;
    pthread_mutex_lock(&s->lock);
    for (prop *p = s->head; p; p = p->next)
        if (!strcmp(p->key, key)) { r = p->value ? (*env)->NewLocalRef(env, p->value) : NULL; break; }
    pthread_mutex_unlock(&s->lock);
    return r;
}

static void props_free(JNIEnv *env, propstore *s) {
    prop *p = s->head;
    while (p) { prop *n = p->next; if (p->value) (*env)->DeleteGlobalRef(env, p->value); free(p->key); free(p); p = n; }
    s->head = NULL;
}

/* Copies every entry of a McsProperty.Set into the store. */
static void props_put_set(JNIEnv *env, propstore *s, jobject set) {
    if (!set) return;
    jclass sc = (*env)->GetObjectClass(env, set);
    jobject it = (*env)->CallObjectMethod(env, set, (*env)->GetMethodID(env, sc, "getIterator", "()Ljava/util/Iterator;"));
    jmethodID get = (*env)->GetMethodID(env, sc, "get", "(Ljava/lang/String;)Lcom/zenrivio/mcs/McsProperty;");
    jclass ic = (*env)->FindClass(env, "java/util/Iterator");
    jmethodID hasNext = (*env)->GetMethodID(env, ic, "hasNext", "()Z"), next = (*env)->GetMethodID(env, ic, "next", "()Ljava/lang/Object;");
    while ((*env)->CallBooleanMethod(env, it, hasNext)) {
        jstring k = (*env)->CallObjectMethod(env, it, next);
        if (!k) continue;
        jobject v = (*env)->CallObjectMethod(env, set, get, k);
        const char *ks = (*env)->GetStringUTFChars(env, k, NULL);
        props_put(env, s, ks, v);
        (*env)->ReleaseStringUTFChars(env, k, ks);
    }
}

/* ---------- helpers ---------- */
static void throw_mcs(JNIEnv *env, int error, const char *msg) {
    jclass c = (*env)->FindClass(env, "com/zenrivio/mcs/McsException");
    if (!c) return;
    jobject e = (*env)->NewObject(env, c, (*env)->GetMethodID(env, c, "<init>", "(IILjava/lang/String;)V"), 0, error, (*env)->NewStringUTF(env, msg));
    (*env)->Throw(env, e);
}

static int param_id(JNIEnv *env, jobject p) {
    return (*env)->CallIntMethod(env, p, (*env)->GetMethodID(env, (*env)->GetObjectClass(env, p), "getID", "()I"));
}

static jobject param_value(JNIEnv *env, jobject p) {
    return (*env)->CallObjectMethod(env, p, (*env)->GetMethodID(env, (*env)->GetObjectClass(env, p), "getValue", "()Ljava/lang/Object;"));
}

static int param_int(JNIEnv *env, jobject v) {
    jclass c = (*env)->FindClass(env, "java/lang/Integer");
    if ((*env)->IsInstanceOf(env, v, c)) return (*env)->CallIntMethod(env, v, (*env)->GetMethodID(env, c, "intValue", "()I"));
    return -1;
}

static char *jstr_dup(JNIEnv *env, jobject s) {
    if (!s || !(*env)->IsInstanceOf(env, s, (*env)->FindClass(env, "java/lang/String"))) return NULL;
    const char *c = (*env)->GetStringUTFChars(env, s, NULL);
    char *r = strdup(c);
    (*env)->ReleaseStringUTFChars(env, s, c);
    return r;
}

static int read_file(const char *path, unsigned char **out, size_t *len) {
    FILE *f = fopen(path, "rb");
    if (!f) return -1;
    size_t cap = 65536, n = 0; unsigned char *b = malloc(cap); size_t r;
    while ((r = fread(b + n, 1, cap - n, f)) > 0) { n += r; if (n == cap) { cap *= 2; b = realloc(b, cap); } }
    fclose(f); *out = b; *len = n; return 0;
}

/* ---------- signatures ---------- */
typedef struct sig { char name[128], variant[64]; int type, category; unsigned char *bytes; size_t len; struct sig *next; } sig;
typedef struct { char scanner[8]; char version[64]; sig *sigs; int count; } datfile;

static void dat_free(datfile *d) { sig *s = d->sigs; while (s) { sig *n = s->next; free(s->bytes); free(s); s = n; } d->sigs = NULL; d->count = 0; }

static int hexval(int c) { return c >= '0' && c <= '9' ? c - '0' : c >= 'a' && c <= 'f' ? c - 'a' + 10 : c >= 'A' && c <= 'F' ? c - 'A' + 10 : -1; }

/* Parses a signature file; 0 when it is well formed. */
static int dat_parse(const unsigned char *buf, size_t len, datfile *d) {
    memset(d, 0, sizeof *d);
    char *text = malloc(len + 1); memcpy(text, buf, len); text[len] = 0;
    char *save = NULL, *line = strtok_r(text, "\r\n", &save);
    if (!line || sscanf(line, "MCSDAT %7s %63s", d->scanner, d->version) != 2 || (strcmp(d->scanner, "uv") && strcmp(d->scanner, "ml"))) { free(text); return -1; }
    int category = d->scanner[0] == 'u' ? 2 : 3;
    while ((line = strtok_r(NULL, "\r\n", &save))) {
        if (!*line || *line == '#') continue;
        char *f[4]; int n = 0; char *s2 = NULL;
        for (char *t = strtok_r(line, "\t", &s2); t && n < 4; t = strtok_r(NULL, "\t", &s2)) f[n++] = t;
        size_t hl = n == 4 ? strlen(f[3]) : 0;
        if (n != 4 || hl == 0 || hl % 2) { free(text); dat_free(d); return -1; }
        sig *g = calloc(1, sizeof *g);
        snprintf(g->name, sizeof g->name, "%s", f[0]); snprintf(g->variant, sizeof g->variant, "%s", f[1]);
        g->type = atoi(f[2]); g->category = category; g->len = hl / 2; g->bytes = malloc(g->len);
        for (size_t i = 0; i < g->len; i++) {
            int hi = hexval(f[3][2 * i]), lo = hexval(f[3][2 * i + 1]);
            if (hi < 0 || lo < 0) { free(g->bytes); free(g); free(text); dat_free(d); return -1; }
            g->bytes[i] = (unsigned char)(hi * 16 + lo);
        }
        g->next = d->sigs; d->sigs = g; d->count++;
    }
    free(text); return 0;
}

static int dat_load(const char *dir, const char *scanner, datfile *d) {
    char path[4096]; unsigned char *b; size_t n;
    snprintf(path, sizeof path, "%s/%s.dat", dir, scanner);
    memset(d, 0, sizeof *d);
    if (read_file(path, &b, &n)) return -1;
    int r = dat_parse(b, n, d); free(b); return r;
}

static long find_bytes(const unsigned char *h, size_t hl, const unsigned char *n, size_t nl) {
    if (nl == 0 || nl > hl) return -1;
    for (size_t i = 0; i + nl <= hl; i++) if (h[i] == n[0] && !memcmp(h + i, n, nl)) return (long)i;
    return -1;
}

/* ---------- engine ---------- */
typedef struct { char *dir; propstore props; jobject base; jobject tracer; FILE *log; pthread_mutex_t lock; } engine;
typedef struct { engine *eng; jobject listener; int refs; int closed; pthread_mutex_t lock; } scan;
typedef struct { char *path; unsigned char *data; size_t len; int local; propstore props; int released; } taskenv;
typedef struct { engine *eng; jobject listener; propstore props; } updater;

static JavaVM *g_vm;

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) { g_vm = vm; return JNI_VERSION_1_6; }

static void trace(JNIEnv *env, engine *e, const char *msg) {
    pthread_mutex_lock(&e->lock);
    if (e->log) { fprintf(e->log, "%s\n", msg); fflush(e->log); }
    jobject t = e->tracer ? (*env)->NewLocalRef(env, e->tracer) : NULL;
    pthread_mutex_unlock(&e->lock);
    if (t) {
        jclass c = (*env)->GetObjectClass(env, t);
        jstring tag = (*env)->NewStringUTF(env, "mcs");
        if ((*env)->CallBooleanMethod(env, t, (*env)->GetMethodID(env, c, "isLoggable", "(Ljava/lang/String;I)Z"), tag, 3))
            (*env)->CallVoidMethod(env, t, (*env)->GetMethodID(env, c, "d", "(Ljava/lang/String;Ljava/lang/String;)V"), tag, (*env)->NewStringUTF(env, msg));
        if ((*env)->ExceptionCheck(env)) (*env)->ExceptionClear(env);
    }
}

static void mkdirs(const char *dir) {
    char p[4096]; snprintf(p, sizeof p, "%s", dir);
    for (char *s = p + 1; *s; s++) if (*s == '/') { *s = 0; mkdir(p, 0700); *s = '/'; }
    mkdir(p, 0700);
}

JNIEXPORT jlong JNICALL Java_com_zenrivio_mcs_McsBase_McsLibraryOpen(JNIEnv *env, jobject self, jobjectArray params, jobject boot) {
    char *dir = NULL;
    jsize n = params ? (*env)->GetArrayLength(env, params) : 0;
    for (jsize i = 0; i < n; i++) {
        jobject p = (*env)->GetObjectArrayElement(env, params, i);
        if (p && param_id(env, p) == 1) { free(dir); dir = jstr_dup(env, param_value(env, p)); }
    }
    if (!dir || !*dir) { free(dir); throw_mcs(env, 6, "Data directory (parameter 1) is missing"); return 0; }
    mkdirs(dir);
    engine *e = calloc(1, sizeof *e);
    e->dir = dir; props_init(&e->props); pthread_mutex_init(&e->lock, NULL);
    e->base = (*env)->NewGlobalRef(env, self);
    props_put_set(env, &e->props, boot);
    return (jlong)(intptr_t)e;
}

JNIEXPORT void JNICALL Java_com_zenrivio_mcs_McsBase_McsLibraryClose(JNIEnv *env, jclass c, jlong h) {
    engine *e = (engine *)(intptr_t)h;
    if (!e) return;
    props_free(env, &e->props);
    (*env)->DeleteGlobalRef(env, e->base);
    if (e->tracer) (*env)->DeleteGlobalRef(env, e->tracer);
    if (e->log) fclose(e->log);
    free(e->dir); free(e);
}

/* The stand-in collects no bounty samples. */
JNIEXPORT jint JNICALL Java_com_zenrivio_mcs_McsBase_McsGetNumBounty(JNIEnv *env, jclass c, jlong h) { return 0; }

JNIEXPORT jint JNICALL Java_com_zenrivio_mcs_McsBase_McsSetPropCB(JNIEnv *env, jclass c, jlong store, jstring key, jobject prop) {
    if (!store || !key) return -6;
    const char *k = (*env)->GetStringUTFChars(env, key, NULL);
    props_put(env, (propstore *)(intptr_t)store, k, prop);
    (*env)->ReleaseStringUTFChars(env, key, k);
    return 0;
}

static jobject scanner_info(JNIEnv *env, jclass sic, int type, const char *version) {
    return (*env)->NewObject(env, sic, (*env)->GetMethodID(env, sic, "<init>", "(ILjava/lang/String;)V"), type, (*env)->NewStringUTF(env, version));
}

JNIEXPORT jobject JNICALL Java_com_zenrivio_mcs_McsBase_McsGetInfo(JNIEnv *env, jclass c, jlong h) {
    engine *e = (engine *)(intptr_t)h;
    if (!e) { throw_mcs(env, 4, "Engine is closed"); return NULL; }
    datfile uv, ml;
    int uvok = dat_load(e->dir, "uv", &uv) == 0, mlok = dat_load(e->dir, "ml", &ml) == 0;
    jclass sic = (*env)->FindClass(env, "com/zenrivio/mcs/McsScannerInfo");
    jobjectArray arr = (*env)->NewObjectArray(env, 4, sic, NULL);
    (*env)->SetObjectArrayElement(env, arr, 0, scanner_info(env, sic, 0, "0"));
    (*env)->SetObjectArrayElement(env, arr, 1, scanner_info(env, sic, 1, "0"));
    (*env)->SetObjectArrayElement(env, arr, 2, scanner_info(env, sic, 2, uvok ? uv.version : "0"));
    (*env)->SetObjectArrayElement(env, arr, 3, scanner_info(env, sic, 3, mlok ? ml.version : "0"));
    char desc[128];
    snprintf(desc, sizeof desc, "%d signatures", (uvok ? uv.count : 0) + (mlok ? ml.count : 0));
    if (uvok) dat_free(&uv);
    if (mlok) dat_free(&ml);
    jclass ic = (*env)->FindClass(env, "com/zenrivio/mcs/McsInfo");
    return (*env)->NewObject(env, ic, (*env)->GetMethodID(env, ic, "<init>", "(Ljava/lang/String;Ljava/lang/String;[Lcom/zenrivio/mcs/McsScannerInfo;)V"),
                             (*env)->NewStringUTF(env, "stand-in"), (*env)->NewStringUTF(env, desc), arr);
}

JNIEXPORT jobject JNICALL Java_com_zenrivio_mcs_McsBase_McsUploadBounty(JNIEnv *env, jclass c, jlong h) {
    if (!h) { throw_mcs(env, 4, "Engine is closed"); return NULL; }
    jclass bc = (*env)->FindClass(env, "com/zenrivio/mcs/McsBase$BountyResult");
    return (*env)->NewObject(env, bc, (*env)->GetMethodID(env, bc, "<init>", "(IIII)V"), 0, 0, 0, 0);
}

JNIEXPORT void JNICALL Java_com_zenrivio_mcs_McsBase_McsSendTelemetry(JNIEnv *env, jclass c, jlong h) {
    if (!h) throw_mcs(env, 4, "Engine is closed");
}

JNIEXPORT jobject JNICALL Java_com_zenrivio_mcs_McsBase_McsGetProperty(JNIEnv *env, jclass c, jlong h, jstring key, jint type) {
    engine *e = (engine *)(intptr_t)h;
    if (!e || !key) { throw_mcs(env, 6, "Parameters are invalid"); return NULL; }
    const char *k = (*env)->GetStringUTFChars(env, key, NULL);
    jobject r = props_get(env, &e->props, k);
    if (!r) {
        /* Asks the Java side to supply the property, as the platform properties are only known there. */
        jmethodID gen = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, e->base), "generateProperty", "(Ljava/lang/String;J)I");
        (*env)->CallIntMethod(env, e->base, gen, key, (jlong)(intptr_t)&e->props);
        if ((*env)->ExceptionCheck(env)) (*env)->ExceptionClear(env);
        r = props_get(env, &e->props, k);
    }
    (*env)->ReleaseStringUTFChars(env, key, k);
    return r;
}

JNIEXPORT void JNICALL Java_com_zenrivio_mcs_McsBase_McsSetProperty(JNIEnv *env, jclass c, jlong h, jobject set) {
    engine *e = (engine *)(intptr_t)h;
    if (!e) { throw_mcs(env, 4, "Engine is closed"); return; }
    props_put_set(env, &e->props, set);
}

JNIEXPORT void JNICALL Java_com_zenrivio_mcs_McsBase_StartTracer(JNIEnv *env, jclass c, jlong h, jobject listener) {
    engine *e = (engine *)(intptr_t)h;
    if (!e) { throw_mcs(env, 4, "Engine is closed"); return; }
    pthread_mutex_lock(&e->lock);
    if (e->tracer) (*env)->DeleteGlobalRef(env, e->tracer);
    e->tracer = listener ? (*env)->NewGlobalRef(env, listener) : NULL;
    pthread_mutex_unlock(&e->lock);
}

JNIEXPORT void JNICALL Java_com_zenrivio_mcs_McsBase_StopTracer(JNIEnv *env, jclass c, jlong h) {
    Java_com_zenrivio_mcs_McsBase_StartTracer(env, c, h, NULL);
}

JNIEXPORT void JNICALL Java_com_zenrivio_mcs_McsBase_StartLog(JNIEnv *env, jclass c, jlong h, jint level, jint size, jstring path, jint mode) {
    engine *e = (engine *)(intptr_t)h;
    if (!e || !path) { throw_mcs(env, 6, "Parameters are invalid"); return; }
    const char *p = (*env)->GetStringUTFChars(env, path, NULL);
    FILE *f = fopen(p, "a");
    (*env)->ReleaseStringUTFChars(env, path, p);
    if (!f) { throw_mcs(env, 1, "Cannot open log file"); return; }
    pthread_mutex_lock(&e->lock);
    if (e->log) fclose(e->log);
    e->log = f;
    pthread_mutex_unlock(&e->lock);
}

JNIEXPORT void JNICALL Java_com_zenrivio_mcs_McsBase_StopLog(JNIEnv *env, jclass c, jlong h) {
    engine *e = (engine *)(intptr_t)h;
    if (!e) return;
    pthread_mutex_lock(&e->lock);
    if (e->log) fclose(e->log);
    e->log = NULL;
    pthread_mutex_unlock(&e->lock);
}

/* ---------- scan ---------- */
JNIEXPORT jlong JNICALL Java_com_zenrivio_mcs_McsScanBase_McsScanOpen(JNIEnv *env, jclass c, jlong h, jobjectArray params, jobject props, jobject listener) {
    if (!h) { throw_mcs(env, 4, "Engine is closed"); return 0; }
    scan *s = calloc(1, sizeof *s);
    s->eng = (engine *)(intptr_t)h; s->listener = (*env)->NewGlobalRef(env, listener); s->refs = 1;
    pthread_mutex_init(&s->lock, NULL);
    props_put_set(env, &s->eng->props, props);
    return (jlong)(intptr_t)s;
}

JNIEXPORT void JNICALL Java_com_zenrivio_mcs_McsScanBase_McsScanSetProperty(JNIEnv *env, jclass c, jlong h, jobject set) {
    scan *s = (scan *)(intptr_t)h;
    if (!s) { throw_mcs(env, 4, "Scan is closed"); return; }
    props_put_set(env, &s->eng->props, set);
}

static void scan_unref(JNIEnv *env, scan *s) {
    pthread_mutex_lock(&s->lock);
    int left = --s->refs;
    pthread_mutex_unlock(&s->lock);
    if (!left) { (*env)->DeleteGlobalRef(env, s->listener); free(s); }
}

JNIEXPORT void JNICALL Java_com_zenrivio_mcs_McsScanBase_McsScanClose(JNIEnv *env, jclass c, jlong h) {
    scan *s = (scan *)(intptr_t)h;
    if (s) scan_unref(env, s);
}

JNIEXPORT jlong JNICALL Java_com_zenrivio_mcs_McsScanBase_McsScanTaskCreate(JNIEnv *env, jclass c, jlong h, jobjectArray params, jobject staticProps, jobject task) {
    taskenv *t = calloc(1, sizeof *t);
    props_init(&t->props);
    jsize n = params ? (*env)->GetArrayLength(env, params) : 0;
    int sets = 0;
    for (jsize i = 0; i < n; i++) {
        jobject p = (*env)->GetObjectArrayElement(env, params, i);
        if (!p) continue;
        int id = param_id(env, p);
        jobject v = param_value(env, p);
        if (id == 16) { free(t->path); t->path = jstr_dup(env, v); }
        else if (id == 17 && v) {
            t->len = (*env)->GetArrayLength(env, (jbyteArray)v);
            t->data = malloc(t->len ? t->len : 1);
            (*env)->GetByteArrayRegion(env, (jbyteArray)v, 0, t->len, (jbyte *)t->data);
        } else if (id == 22) {
            /* Scanner set: 1-3 are the local signature files; 4 (cloud) and 5 (CAVE) have no stand-in. */
            int sc = param_int(env, v);
            sets++;
            if (sc >= 1 && sc <= 3) t->local = 1;
        }
    }
    if (!sets) t->local = 1;
    if (!t->path && !t->data) { free(t); throw_mcs(env, 6, "No content to scan"); return 0; }
    props_put_set(env, &t->props, staticProps);
    return (jlong)(intptr_t)t;
}

JNIEXPORT void JNICALL Java_com_zenrivio_mcs_McsScanBase_McsScanTaskSetProperty(JNIEnv *env, jclass c, jlong h, jlong te, jobject set) {
    if (!te) { throw_mcs(env, 4, "Task is released"); return; }
    props_put_set(env, &((taskenv *)(intptr_t)te)->props, set);
}

JNIEXPORT jint JNICALL Java_com_zenrivio_mcs_McsScanBase_McsScanTaskSetPropCB(JNIEnv *env, jclass c, jlong store, jstring key, jobject prop) {
    return Java_com_zenrivio_mcs_McsBase_McsSetPropCB(env, c, store, key, prop);
}

JNIEXPORT jobject JNICALL Java_com_zenrivio_mcs_McsScanBase_McsScanTaskGetProperty(JNIEnv *env, jclass c, jlong h, jlong te, jobject task, jstring key, jint type) {
    taskenv *t = (taskenv *)(intptr_t)te;
    if (!t || !key) { throw_mcs(env, 6, "Parameters are invalid"); return NULL; }
    const char *k = (*env)->GetStringUTFChars(env, key, NULL);
    jobject r = props_get(env, &t->props, k);
    if (!r && task) {
        jmethodID gen = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, task), "generateProperty", "(Ljava/lang/String;J)I");
        (*env)->CallIntMethod(env, task, gen, key, (jlong)(intptr_t)&t->props);
        if ((*env)->ExceptionCheck(env)) (*env)->ExceptionClear(env);
        r = props_get(env, &t->props, k);
    }
    (*env)->ReleaseStringUTFChars(env, key, k);
    return r;
}

JNIEXPORT void JNICALL Java_com_zenrivio_mcs_McsScanBase_McsScanTaskRelease(JNIEnv *env, jclass c, jlong h, jlong te) {
    taskenv *t = (taskenv *)(intptr_t)te;
    if (t) { t->released = 1; free(t->data); t->data = NULL; }
}

JNIEXPORT void JNICALL Java_com_zenrivio_mcs_McsScanBase_McsScanTaskDeleteEnv(JNIEnv *env, jclass c, jlong te) {
    taskenv *t = (taskenv *)(intptr_t)te;
    if (!t) return;
    props_free(env, &t->props);
    free(t->path); free(t->data); free(t);
}

/* The classes are looked up on the calling Java thread: a native thread's FindClass would use the system class loader. */
typedef struct { scan *s; jobject *tasks; int count; jclass dc, tc, rc; } batch;

static jobject detection(JNIEnv *env, jclass dc, sig *g, long offset) {
    return (*env)->NewObject(env, dc, (*env)->GetMethodID(env, dc, "<init>", "(Ljava/lang/String;Ljava/lang/String;IJLjava/lang/String;II)V"),
                             (*env)->NewStringUTF(env, g->name), (*env)->NewStringUTF(env, g->variant), g->category, (jlong)offset, NULL, g->type, 0);
}

/* Scans one task against the loaded signatures and reports it through the scan listener. */
static void run_task(JNIEnv *env, batch *b, jobject task, datfile *dats, int ndats) {
    scan *s = b->s;
    jclass tc = b->tc;
    taskenv *t = (taskenv *)(intptr_t)(*env)->GetLongField(env, task, (*env)->GetFieldID(env, tc, "mTaskEnv", "J"));
    jclass lc = (*env)->GetObjectClass(env, s->listener);
    const char *name = t && t->path ? t->path : "";
    jint status = 0;
    jobjectArray dets = NULL;
    if (t && !t->released) {
        (*env)->CallIntMethod(env, s->listener, (*env)->GetMethodID(env, lc, "scanning", "(Lcom/zenrivio/mcs/McsScanBase$Task;ILjava/lang/String;)I"), task, 0, (*env)->NewStringUTF(env, name));
        if ((*env)->ExceptionCheck(env)) (*env)->ExceptionClear(env);
        unsigned char *buf = t->data; size_t len = t->len; int own = 0;
        if (!buf && t->path) { if (read_file(t->path, &buf, &len)) { buf = NULL; status = 1; } else own = 1; }
        if (buf && t->local) {
            jobject found[64]; int nf = 0;
            for (int d = 0; d < ndats; d++)
                for (sig *g = dats[d].sigs; g && nf < 64; g = g->next) {
                    long off = find_bytes(buf, len, g->bytes, g->len);
                    if (off >= 0) found[nf++] = detection(env, b->dc, g, off);
                }
            if (nf) {
                dets = (*env)->NewObjectArray(env, nf, b->dc, NULL);
                for (int i = 0; i < nf; i++) (*env)->SetObjectArrayElement(env, dets, i, found[i]);
            }
            char msg[512]; snprintf(msg, sizeof msg, "scanned %s: %d detection(s)", name, nf);
            trace(env, s->eng, msg);
        }
        if (own) free(buf);
    } else {
        status = 4;
    }
    jclass rc = b->rc;
    jobject result = (*env)->NewObject(env, rc, (*env)->GetMethodID(env, rc, "<init>",
            "(Lcom/zenrivio/mcs/McsScanBase$Task;[Lcom/zenrivio/mcs/McsScanBase$Detection;Lcom/zenrivio/mcs/McsProperty$Set;[Lcom/zenrivio/mcs/McsScanBase$ScannerProfile;I)V"),
            task, dets, NULL, NULL, status);
    (*env)->SetBooleanField(env, task, (*env)->GetFieldID(env, tc, "finished", "Z"), JNI_TRUE);
    (*env)->CallVoidMethod(env, s->listener, (*env)->GetMethodID(env, lc, "completed", "(Lcom/zenrivio/mcs/McsScanBase$Task;Lcom/zenrivio/mcs/McsScanBase$Result;)V"), task, result);
    if ((*env)->ExceptionCheck(env)) (*env)->ExceptionDescribe(env);
}

static void *batch_thread(void *arg) {
    batch *b = arg;
    JNIEnv *env;
    (*g_vm)->AttachCurrentThread(g_vm, (void **)&env, NULL);
    datfile dats[2]; int nd = 0;
    if (!dat_load(b->s->eng->dir, "uv", &dats[nd])) nd++;
    if (!dat_load(b->s->eng->dir, "ml", &dats[nd])) nd++;
    for (int i = 0; i < b->count; i++) {
        (*env)->PushLocalFrame(env, 256);
        run_task(env, b, b->tasks[i], dats, nd);
        (*env)->PopLocalFrame(env, NULL);
        (*env)->DeleteGlobalRef(env, b->tasks[i]);
    }
    for (int d = 0; d < nd; d++) dat_free(&dats[d]);
    scan_unref(env, b->s);
    (*env)->DeleteGlobalRef(env, b->dc); (*env)->DeleteGlobalRef(env, b->tc); (*env)->DeleteGlobalRef(env, b->rc);
    free(b->tasks); free(b);
    (*g_vm)->DetachCurrentThread(g_vm);
    return NULL;
}

JNIEXPORT void JNICALL Java_com_zenrivio_mcs_McsScanBase_McsScanAddTasks(JNIEnv *env, jclass c, jlong h, jobjectArray tasks, jint count) {
    scan *s = (scan *)(intptr_t)h;
    if (!s) { throw_mcs(env, 4, "Scan is closed"); return; }
    batch *b = calloc(1, sizeof *b);
    b->s = s; b->count = count; b->tasks = calloc(count ? count : 1, sizeof(jobject));
    b->dc = (*env)->NewGlobalRef(env, (*env)->FindClass(env, "com/zenrivio/mcs/McsScanBase$Detection"));
    b->tc = (*env)->NewGlobalRef(env, (*env)->FindClass(env, "com/zenrivio/mcs/McsScanBase$Task"));
    b->rc = (*env)->NewGlobalRef(env, (*env)->FindClass(env, "com/zenrivio/mcs/McsScanBase$Result"));
    for (int i = 0; i < count; i++) b->tasks[i] = (*env)->NewGlobalRef(env, (*env)->GetObjectArrayElement(env, tasks, i));
    pthread_mutex_lock(&s->lock); s->refs++; pthread_mutex_unlock(&s->lock);
    pthread_t th;
    pthread_attr_t attr; pthread_attr_init(&attr); pthread_attr_setdetachstate(&attr, PTHREAD_CREATE_DETACHED);
    if (pthread_create(&th, &attr, batch_thread, b)) {
        for (int i = 0; i < count; i++) (*env)->DeleteGlobalRef(env, b->tasks[i]);
        (*env)->DeleteGlobalRef(env, b->dc); (*env)->DeleteGlobalRef(env, b->tc); (*env)->DeleteGlobalRef(env, b->rc);
        free(b->tasks); free(b); scan_unref(env, s);
        throw_mcs(env, 1, "Cannot start scan thread");
    }
    pthread_attr_destroy(&attr);
}

/* ---------- update ---------- */
JNIEXPORT jlong JNICALL Java_com_zenrivio_mcs_McsUpdate_McsUpdateOpen(JNIEnv *env, jclass c, jlong h, jobjectArray params, jobject props, jobject listener) {
    if (!h) { throw_mcs(env, 4, "Engine is closed"); return 0; }
    updater *u = calloc(1, sizeof *u);
    u->eng = (engine *)(intptr_t)h;
    u->listener = listener ? (*env)->NewGlobalRef(env, listener) : NULL;
    props_init(&u->props);
    props_put_set(env, &u->props, props);
    return (jlong)(intptr_t)u;
}

JNIEXPORT void JNICALL Java_com_zenrivio_mcs_McsUpdate_McsUpdateClose(JNIEnv *env, jclass c, jlong h) {
    updater *u = (updater *)(intptr_t)h;
    if (!u) return;
    if (u->listener) (*env)->DeleteGlobalRef(env, u->listener);
    props_free(env, &u->props);
    free(u);
}

/* ---------- downloads through com.zenrivio.mcs.android.HttpCommunicator ---------- */
typedef struct { unsigned char *buf; size_t len, cap; } download;

JNIEXPORT jint JNICALL Java_com_zenrivio_mcs_android_HttpCommunicator_receivedCallback(JNIEnv *env, jclass c, jlong h, jbyteArray b, jint n) {
    download *d = (download *)(intptr_t)h;
    if (d->len + n > d->cap) { d->cap = (d->len + n) * 2; d->buf = realloc(d->buf, d->cap); }
    (*env)->GetByteArrayRegion(env, b, 0, n, (jbyte *)d->buf + d->len);
    d->len += n;
    return 0;
}

/* The stand-in only sends GET requests, which have no body. */
JNIEXPORT jint JNICALL Java_com_zenrivio_mcs_android_HttpCommunicator_sizeCallback(JNIEnv *env, jclass c, jlong h) { return 0; }

JNIEXPORT jint JNICALL Java_com_zenrivio_mcs_android_HttpCommunicator_requestCallback(JNIEnv *env, jclass c, jlong h, jbyteArray b, jint n) { return 0; }

/* Any status but 200 ends the request; get then returns that status. */
JNIEXPORT jint JNICALL Java_com_zenrivio_mcs_android_HttpCommunicator_responseCallback(JNIEnv *env, jclass c, jlong h, jint code, jobjectArray headers) {
    return code == 200 ? 0 : code;
}

/* A property of the update (its proxy settings) or else of the engine; NULL when neither has it. */
static jobject update_prop(JNIEnv *env, updater *u, const char *key) {
    jobject p = props_get(env, &u->props, key);
    return p ? p : props_get(env, &u->eng->props, key);
}

static int prop_type(JNIEnv *env, jobject p) {
    return (*env)->CallIntMethod(env, p, (*env)->GetMethodID(env, (*env)->GetObjectClass(env, p), "getType", "()I"));
}

static int prop_int(JNIEnv *env, updater *u, const char *key, int def) {
    jobject p = update_prop(env, u, key);
    if (!p || prop_type(env, p) != 0) return def;
    return (int)(*env)->CallLongMethod(env, p, (*env)->GetMethodID(env, (*env)->GetObjectClass(env, p), "getInt", "()J"));
}

static jstring prop_string(JNIEnv *env, updater *u, const char *key) {
    jobject p = update_prop(env, u, key);
    if (!p || prop_type(env, p) != 1) return NULL;
    return (*env)->CallObjectMethod(env, p, (*env)->GetMethodID(env, (*env)->GetObjectClass(env, p), "getString", "()Ljava/lang/String;"));
}

/*
 * The McsHttpParameter of an update: proxy from the keys 2004-2008 (HTTP) or 2009-2013 (SOCKS) that
 * McsEnv.setProxyProperties sends, connect and read timeout in seconds from 413 (60 without it), retries
 * from 414. NULL, with the exception pending, when a proxy address is refused.
 */
static jobject http_parameter(JNIEnv *env, updater *u) {
    jobject hp = NULL, sp = NULL;
    jstring addr = prop_string(env, u, "2004");
    if (addr && (*env)->GetStringUTFLength(env, addr)) {
        jclass c = (*env)->FindClass(env, "com/zenrivio/mcs/McsHttpParameter$HttpProxyParameter");
        hp = (*env)->NewObject(env, c, (*env)->GetMethodID(env, c, "<init>", "(Ljava/lang/String;IILjava/lang/String;Ljava/lang/String;)V"),
                               addr, prop_int(env, u, "2005", 0), prop_int(env, u, "2006", 0), prop_string(env, u, "2007"), prop_string(env, u, "2008"));
        if ((*env)->ExceptionCheck(env)) return NULL;
    }
    addr = prop_string(env, u, "2009");
    if (addr && (*env)->GetStringUTFLength(env, addr)) {
        jclass c = (*env)->FindClass(env, "com/zenrivio/mcs/McsHttpParameter$SocksProxyParameter");
        sp = (*env)->NewObject(env, c, (*env)->GetMethodID(env, c, "<init>", "(Ljava/lang/String;IILjava/lang/String;Ljava/lang/String;Z)V"),
                               addr, prop_int(env, u, "2010", 0), prop_int(env, u, "2011", 0), prop_string(env, u, "2012"), prop_string(env, u, "2013"), JNI_FALSE);
        if ((*env)->ExceptionCheck(env)) return NULL;
    }
    int timeout = prop_int(env, u, "413", 60);
    jclass c = (*env)->FindClass(env, "com/zenrivio/mcs/McsHttpParameter");
    return (*env)->NewObject(env, c, (*env)->GetMethodID(env, c, "<init>",
            "(IIIIILcom/zenrivio/mcs/McsHttpParameter$HttpProxyParameter;Lcom/zenrivio/mcs/McsHttpParameter$SocksProxyParameter;)V"),
            0, prop_int(env, u, "414", 0), timeout, timeout, 0, hp, sp);
}

/* GET through HttpCommunicator.get, tried again up to `retries` times when the connection fails; 0 with the body. */
static int communicator_get(JNIEnv *env, jobject param, const char *url, unsigned char **body, size_t *blen) {
    jclass hc = (*env)->FindClass(env, "com/zenrivio/mcs/android/HttpCommunicator");
    jmethodID get = hc ? (*env)->GetStaticMethodID(env, hc, "get", "(Ljava/lang/String;[Ljava/lang/String;ZLcom/zenrivio/mcs/McsHttpParameter;J)I") : NULL;
    if (!get) { (*env)->ExceptionClear(env); return -1; }
    int retries = (*env)->GetIntField(env, param, (*env)->GetFieldID(env, (*env)->GetObjectClass(env, param), "retries", "I"));
    jstring jurl = (*env)->NewStringUTF(env, url);
    for (int attempt = 0;; attempt++) {
        download d = {0};
        int r = (*env)->CallStaticIntMethod(env, hc, get, jurl, NULL, JNI_TRUE, param, (jlong)(intptr_t)&d);
        if ((*env)->ExceptionCheck(env)) { (*env)->ExceptionClear(env); r = -1; }
        if (!r) { *body = d.buf ? d.buf : malloc(1); *blen = d.len; return 0; }
        free(d.buf);
        if (r > 0 || attempt >= retries) return r;
    }
}

static jboolean report_status(JNIEnv *env, updater *u, int status, int progress, int total) {
    if (!u->listener) return JNI_TRUE;
    jclass sc = (*env)->FindClass(env, "com/zenrivio/mcs/McsUpdate$Status");
    jobject st = (*env)->NewObject(env, sc, (*env)->GetMethodID(env, sc, "<init>", "(IIII)V"), status, progress, total, 0);
    jboolean r = (*env)->CallBooleanMethod(env, u->listener, (*env)->GetMethodID(env, (*env)->GetObjectClass(env, u->listener), "updateStatus", "(Lcom/zenrivio/mcs/McsUpdate$Status;)Z"), st);
    if ((*env)->ExceptionCheck(env)) { (*env)->ExceptionClear(env); return JNI_TRUE; }
    return r;
}

/* Result per source: error 0 installed, 2 not reachable, 3 not a signature file, 1 not writable. */
JNIEXPORT jobjectArray JNICALL Java_com_zenrivio_mcs_McsUpdate_McsUpdateExec(JNIEnv *env, jclass c, jlong h, jobjectArray params) {
    updater *u = (updater *)(intptr_t)h;
    if (!u) { throw_mcs(env, 4, "Update is closed"); return NULL; }
    char *src[3] = {0}; int kind[3]; int ns = 0;
    jsize n = params ? (*env)->GetArrayLength(env, params) : 0;
    for (jsize i = 0; i < n && ns < 3; i++) {
        jobject p = (*env)->GetObjectArrayElement(env, params, i);
        if (!p) continue;
        int id = param_id(env, p);
        if (id == 7 || id == 9 || id == 10) {
            char *v = jstr_dup(env, param_value(env, p));
            if (v && *v) { src[ns] = v; kind[ns++] = id; } else free(v);
        }
    }
    if (!ns) { throw_mcs(env, 6, "No update source"); return NULL; }
    jclass rc = (*env)->FindClass(env, "com/zenrivio/mcs/McsUpdate$ScannerResult");
    jmethodID rctor = (*env)->GetMethodID(env, rc, "<init>", "(IIIIIIIILjava/lang/String;Ljava/lang/String;)V");
    jobject http = http_parameter(env, u);
    if (!http) (*env)->ExceptionClear(env);
    jobjectArray out = (*env)->NewObjectArray(env, ns, rc, NULL);
    for (int i = 0; i < ns; i++) {
        if (!report_status(env, u, 1, i, ns)) {
            for (int j = i; j < ns; j++) free(src[j]);
            throw_mcs(env, 5, "Update cancelled");
            return NULL;
        }
        unsigned char *buf = NULL; size_t len = 0; int err;
        if (kind[i] == 7) err = read_file(src[i], &buf, &len) ? 2 : 0;
        else err = http && !communicator_get(env, http, src[i], &buf, &len) ? 0 : 2;
        datfile d; memset(&d, 0, sizeof d);
        const char *scanner = kind[i] == 10 ? "ml" : "uv";
        if (!err && dat_parse(buf, len, &d)) err = 3;
        if (!err) scanner = d.scanner;
        datfile old; char oldver[64] = "0";
        if (!dat_load(u->eng->dir, scanner, &old)) { snprintf(oldver, sizeof oldver, "%s", old.version); dat_free(&old); }
        if (!err) {
            char path[4096], tmp[4200];
            snprintf(path, sizeof path, "%s/%s.dat", u->eng->dir, scanner);
            snprintf(tmp, sizeof tmp, "%s.tmp", path);
            FILE *f = fopen(tmp, "wb");
            if (!f || fwrite(buf, 1, len, f) != len) err = 1;
            if (f && fclose(f)) err = 1;
            if (!err && rename(tmp, path)) err = 1;
            if (err) unlink(tmp);
        }
        jobject r = (*env)->NewObject(env, rc, rctor, scanner[0] == 'u' ? 2 : 3, err ? 1 : 0, err ? 0 : d.count, 0, 0, 0, err, 0,
                                      (*env)->NewStringUTF(env, oldver), (*env)->NewStringUTF(env, err ? "" : d.version));
        (*env)->SetObjectArrayElement(env, out, i, r);
        dat_free(&d); free(buf); free(src[i]);
    }
    report_status(env, u, 2, ns, ns);
    return out;
}

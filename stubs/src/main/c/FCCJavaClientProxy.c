/* Stand-in for the native library FCCJavaClientProxy of the file client cache (FCC), outside code:
 * FileCacheProxy loads it with System.loadLibrary and declares its native methods. Each one here
 * calls the static Java method of the same name and arguments in standin.fcc.FileClientCache
 * (stubs/src/main/java), which does the work. Built by start.sh:
 *   gcc -shared -fPIC -I$JAVA_HOME/include -I$JAVA_HOME/include/linux -o libFCCJavaClientProxy64.so FCCJavaClientProxy.c
 */
#include <jni.h>

#define CB "Lcom/teamcenter/fms/clientcache/proxy/IFileCacheProxyCB;"
#define AGENT "Lcom/teamcenter/fms/clientcache/proxy/IRenderingFileAgent;"
#define S "Ljava/lang/String;"
#define SA "[Ljava/lang/String;"
#define O "Ljava/lang/Object;"

static jint call(JNIEnv *env, const char *name, const char *sig, ...)
{
    jclass cls = (*env)->FindClass(env, "standin/fcc/FileClientCache");
    if (cls == NULL)
        return -1;
    jmethodID m = (*env)->GetStaticMethodID(env, cls, name, sig);
    if (m == NULL)
        return -1;
    va_list args;
    va_start(args, sig);
    jint rc = (*env)->CallStaticIntMethodV(env, cls, m, args);
    va_end(args);
    return rc;
}

#define FN(name) JNIEXPORT jint JNICALL Java_com_teamcenter_fms_clientcache_proxy_FileCacheProxy_##name

FN(FCCInit)(JNIEnv *env, jobject self)
{
    return call(env, "FCCInit", "()I");
}

FN(FCCTerm)(JNIEnv *env, jobject self)
{
    return call(env, "FCCTerm", "()I");
}

FN(FCCSetLocale)(JNIEnv *env, jobject self, jstring locale)
{
    return call(env, "FCCSetLocale", "(" S ")I", locale);
}

FN(FCCGetLastErrorUnicode)(JNIEnv *env, jobject self, jobjectArray lastErrors)
{
    return call(env, "FCCGetLastErrorUnicode", "(" SA ")I", lastErrors);
}

FN(FCCRegisterTickets)(JNIEnv *env, jobject self, jobjectArray tickets, jobjectArray uids, jintArray fails)
{
    return call(env, "FCCRegisterTickets", "(" SA SA "[I)I", tickets, uids, fails);
}

FN(FCCUnRegisterTickets)(JNIEnv *env, jobject self, jobjectArray uids, jintArray fails)
{
    return call(env, "FCCUnRegisterTickets", "(" SA "[I)I", uids, fails);
}

FN(FCCDownloadFilesFromPLMUnicode)(JNIEnv *env, jobject self, jstring cert, jobjectArray uids, jobject cb, jobject client,
        jobjectArray localFiles, jintArray fails)
{
    return call(env, "FCCDownloadFilesFromPLMUnicode", "(" S SA CB O SA "[I)I", cert, uids, cb, client, localFiles, fails);
}

FN(FCCDownloadRenderingFiles)(JNIEnv *env, jobject self, jstring policy, jobjectArray uids, jobject agent,
        jobjectArray results, jintArray fails)
{
    return call(env, "FCCDownloadRenderingFiles", "(" S SA AGENT SA "[I)I", policy, uids, agent, results, fails);
}

FN(FCCDownloadFilesToLocationUnicode)(JNIEnv *env, jobject self, jstring cert, jobjectArray uids, jobject cb, jobject client,
        jstring dir, jobjectArray filePaths, jintArray fails)
{
    return call(env, "FCCDownloadFilesToLocationUnicode", "(" S SA CB O S SA "[I)I", cert, uids, cb, client, dir, filePaths, fails);
}

FN(FCCUploadFilesToPLMUnicode)(JNIEnv *env, jobject self, jobjectArray uids, jobject cb, jobject client,
        jobjectArray localFiles, jobjectArray volumeIds, jintArray fails)
{
    return call(env, "FCCUploadFilesToPLMUnicode", "(" SA CB O SA SA "[I)I", uids, cb, client, localFiles, volumeIds, fails);
}

FN(FCCRollBackFilesUploadedToPLM)(JNIEnv *env, jobject self, jobjectArray uids, jobjectArray volumeIds, jintArray fails)
{
    return call(env, "FCCRollBackFilesUploadedToPLM", "(" SA SA "[I)I", uids, volumeIds, fails);
}

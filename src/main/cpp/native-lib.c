/*
 * native-lib: the endpoint getters declared native in com.solvarex.utils.Constant. Each returns
 * its endpoint's path relative to the Retrofit base URL, named after the getter itself.
 */
#include <jni.h>

#define ENDPOINT(name) \
    JNIEXPORT jstring JNICALL Java_com_solvarex_utils_Constant_##name(JNIEnv *env, jclass clazz) { \
        return (*env)->NewStringUTF(env, #name); \
    }

ENDPOINT(doLogin)
ENDPOINT(getUserProfile)
ENDPOINT(getJobDetail)
ENDPOINT(getJobs)
ENDPOINT(syncApiReport)
ENDPOINT(getReport)
ENDPOINT(saveJobDetail)
ENDPOINT(logoutApi)
ENDPOINT(syncReport)
ENDPOINT(callDeviceSyncApi)
ENDPOINT(updateRequestPhoto)

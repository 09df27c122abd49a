/*
 * Stand-in for libJancarhw, the audio chip driver behind com.eltenix.audio.AudioDevice (a device,
 * not part of this project). It keeps per slot what each native call is given and prints each
 * call; com.eltenix.audio.AudioChipState reads a slot back.
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>

#define MAX_SLOTS 16
#define MAX_PARAMS 64
#define MAX_CHANNELS 80

struct slot {
    int used, chip_id, port, reset_gpio, volume_min, volume_max, curve_length;
    int powered, mixer, media_percent, soft_mute, internal_mute;
    int source, old_source, switch_volume, switch_mute, volume;
    int channel_volume[MAX_CHANNELS], fix_mute[MAX_CHANNELS], params[MAX_PARAMS];
};

static struct slot slots[MAX_SLOTS];
static int last_slot = -1;

static struct slot *at(int id)
{
    return (id >= 0 && id < MAX_SLOTS && slots[id].used) ? &slots[id] : NULL;
}

#define CALL(name) Java_com_eltenix_audio_AudioDevice_##name
#define LOG(...) (printf("libJancarhw: " __VA_ARGS__), printf("\n"), fflush(stdout))

JNIEXPORT jint JNICALL CALL(nativeCreate)(JNIEnv *env, jobject self, jint chip_id, jint port,
        jint reset_gpio, jint volume_min, jint volume_max, jfloatArray curve)
{
    for (int id = 0; id < MAX_SLOTS; id++) {
        if (!slots[id].used) {
            memset(&slots[id], 0, sizeof(slots[id]));
            slots[id] = (struct slot){ .used = 1, .chip_id = chip_id, .port = port,
                .reset_gpio = reset_gpio, .volume_min = volume_min, .volume_max = volume_max,
                .curve_length = curve ? (*env)->GetArrayLength(env, curve) : 0, .source = -1 };
            last_slot = id;
            LOG("create chip %d port %d gpio %d volume %d..%d curve %d -> slot %d", chip_id, port,
                reset_gpio, volume_min, volume_max, slots[id].curve_length, id);
            return id;
        }
    }
    LOG("create chip %d: no free slot", chip_id);
    return -1;
}

JNIEXPORT void JNICALL CALL(nativeDestroy)(JNIEnv *env, jobject self, jint id)
{
    LOG("destroy slot %d", id);
    if (at(id)) slots[id].used = 0;
}

JNIEXPORT void JNICALL CALL(nativePowerOn)(JNIEnv *env, jobject self, jint id)
{
    LOG("slot %d power on", id);
    if (at(id)) slots[id].powered = 1;
}

JNIEXPORT void JNICALL CALL(nativePowerOff)(JNIEnv *env, jobject self, jint id)
{
    LOG("slot %d power off", id);
    if (at(id)) slots[id].powered = 0;
}

JNIEXPORT void JNICALL CALL(nativeSwitchChannelTo)(JNIEnv *env, jobject self, jint id,
        jint new_source, jint old_source, jint volume, jboolean mute)
{
    LOG("slot %d switch %d -> %d volume %d mute %d", id, old_source, new_source, volume, mute);
    struct slot *s = at(id);
    if (s) {
        s->source = new_source;
        s->old_source = old_source;
        s->switch_volume = volume;
        s->switch_mute = mute;
    }
}

JNIEXPORT void JNICALL CALL(nativeSetParam)(JNIEnv *env, jobject self, jint id, jint param, jint value)
{
    LOG("slot %d param %d = %d", id, param, value);
    if (at(id) && param >= 0 && param < MAX_PARAMS) slots[id].params[param] = value;
}

JNIEXPORT void JNICALL CALL(nativeSetMixer)(JNIEnv *env, jobject self, jint id, jboolean enable)
{
    LOG("slot %d mixer %d", id, enable);
    if (at(id)) slots[id].mixer = enable;
}

JNIEXPORT void JNICALL CALL(nativeSetMediaVolumePercent)(JNIEnv *env, jobject self, jint id, jint value)
{
    LOG("slot %d media percent %d", id, value);
    if (at(id)) slots[id].media_percent = value;
}

JNIEXPORT void JNICALL CALL(nativeSetSoftMute)(JNIEnv *env, jobject self, jint id, jboolean mute)
{
    LOG("slot %d soft mute %d", id, mute);
    if (at(id)) slots[id].soft_mute = mute;
}

JNIEXPORT void JNICALL CALL(nativeSetInternalMute)(JNIEnv *env, jobject self, jint id, jboolean mute)
{
    LOG("slot %d internal mute %d", id, mute);
    if (at(id)) slots[id].internal_mute = mute;
}

JNIEXPORT void JNICALL CALL(nativeSetFixMute)(JNIEnv *env, jobject self, jint id, jint channel, jboolean mute)
{
    LOG("slot %d fix mute channel %d = %d", id, channel, mute);
    if (at(id) && channel >= 0 && channel < MAX_CHANNELS) slots[id].fix_mute[channel] = mute;
}

JNIEXPORT void JNICALL CALL(nativeSetVolume)(JNIEnv *env, jobject self, jint id, jint db)
{
    LOG("slot %d volume %d", id, db);
    if (at(id)) slots[id].volume = db;
}

JNIEXPORT void JNICALL CALL(nativeSetChannelVolume)(JNIEnv *env, jobject self, jint id, jint channel, jint db)
{
    LOG("slot %d channel %d volume %d", id, channel, db);
    if (at(id) && channel >= 0 && channel < MAX_CHANNELS) slots[id].channel_volume[channel] = db;
}

JNIEXPORT jint JNICALL Java_com_eltenix_audio_AudioChipState_lastSlot(JNIEnv *env, jclass cls)
{
    return last_slot;
}

/* A field of a slot by name; "param" and "channel_volume" take index. -1 for an unknown slot. */
JNIEXPORT jint JNICALL Java_com_eltenix_audio_AudioChipState_read(JNIEnv *env, jclass cls,
        jint id, jstring name, jint index)
{
    struct slot *s = at(id);
    if (!s) return -1;
    const char *n = (*env)->GetStringUTFChars(env, name, NULL);
    int value = -1;
    struct { const char *name; int *field; } fields[] = {
        {"chip_id", &s->chip_id}, {"volume_min", &s->volume_min}, {"volume_max", &s->volume_max},
        {"curve_length", &s->curve_length}, {"powered", &s->powered}, {"mixer", &s->mixer},
        {"media_percent", &s->media_percent}, {"soft_mute", &s->soft_mute},
        {"internal_mute", &s->internal_mute}, {"source", &s->source},
        {"switch_volume", &s->switch_volume}, {"volume", &s->volume},
    };
    for (size_t i = 0; i < sizeof(fields) / sizeof(fields[0]); i++) {
        if (strcmp(n, fields[i].name) == 0) value = *fields[i].field;
    }
    if (strcmp(n, "param") == 0 && index >= 0 && index < MAX_PARAMS) value = s->params[index];
    if (strcmp(n, "channel_volume") == 0 && index >= 0 && index < MAX_CHANNELS) value = s->channel_volume[index];
    (*env)->ReleaseStringUTFChars(env, name, n);
    return value;
}

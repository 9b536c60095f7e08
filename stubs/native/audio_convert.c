/*
 * Stand-in for the native audio libraries that SongsRecordActivity loads (audio_codec,
 * audio_utility, AudioCovert): the natives of cdm.android.utils.AudioConvertUtil that the app
 * calls, handing on to Debian's libmp3lame (PCM to MP3) and libmpg123 (MP3 decoding for the mix).
 * Built into libAudioCovert.so; the two other names are empty libraries.
 *
 * Encoder handles are Java ints: an index into a table of lame encoders (0 is never a handle).
 * MixMP3FileWithMixPar decodes both files to 44100 Hz mono, adds them at the two volume
 * percentages (par1 for the first file, par2 for the second), over the first file's length, and
 * encodes the sum. Its seven other numbers have no known meaning and are ignored.
 */
#include <jni.h>
#include <lame/lame.h>
#include <mpg123.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define MAX_ENCODERS 16
#define MIX_RATE 44100

static lame_t encoders[MAX_ENCODERS + 1];

JNIEXPORT jint JNICALL Java_cdm_android_utils_AudioConvertUtil_getCreateMp3Encoder(JNIEnv *env, jobject self,
		jint channels, jint rate) {
	int i;
	for (i = 1; i <= MAX_ENCODERS; i++) {
		if (encoders[i] == NULL) {
			lame_t lame = lame_init();
			lame_set_num_channels(lame, channels);
			lame_set_in_samplerate(lame, rate);
			lame_set_out_samplerate(lame, rate);
			lame_set_mode(lame, channels == 1 ? MONO : JOINT_STEREO);
			lame_set_brate(lame, 128);
			if (lame_init_params(lame) < 0) {
				lame_close(lame);
				return 0;
			}
			encoders[i] = lame;
			return i;
		}
	}
	return 0;
}

JNIEXPORT void JNICALL Java_cdm_android_utils_AudioConvertUtil_destroyEncoder(JNIEnv *env, jobject self, jint handle) {
	if (handle > 0 && handle <= MAX_ENCODERS && encoders[handle] != NULL) {
		lame_close(encoders[handle]);
		encoders[handle] = NULL;
	}
}

/* Encodes len bytes of 16-bit PCM; the MP3 bytes go into the object's mOutData and mOutLen. */
JNIEXPORT jbyteArray JNICALL Java_cdm_android_utils_AudioConvertUtil_ConvertWavToAACByte(JNIEnv *env, jobject self,
		jint handle, jbyteArray pcm, jint len) {
	jclass cls = (*env)->GetObjectClass(env, self);
	jfieldID outLenField = (*env)->GetFieldID(env, cls, "mOutLen", "I");
	jfieldID outDataField = (*env)->GetFieldID(env, cls, "mOutData", "[B");
	lame_t lame;
	int channels, samples, cap, n;
	jbyte *in;
	unsigned char *out;
	jbyteArray outData, result;

	(*env)->SetIntField(env, self, outLenField, 0);
	if (handle <= 0 || handle > MAX_ENCODERS || encoders[handle] == NULL || len <= 0) {
		return NULL;
	}
	lame = encoders[handle];
	channels = lame_get_num_channels(lame);
	samples = len / 2 / channels;
	cap = samples * 5 / 4 + 7200;
	out = malloc(cap);
	in = (*env)->GetByteArrayElements(env, pcm, NULL);
	if (channels == 1) {
		n = lame_encode_buffer(lame, (short *) in, (short *) in, samples, out, cap);
	} else {
		n = lame_encode_buffer_interleaved(lame, (short *) in, samples, out, cap);
	}
	(*env)->ReleaseByteArrayElements(env, pcm, in, JNI_ABORT);
	if (n < 0) {
		free(out);
		return NULL;
	}
	outData = (jbyteArray) (*env)->GetObjectField(env, self, outDataField);
	if (outData == NULL || (*env)->GetArrayLength(env, outData) < n) {
		outData = (*env)->NewByteArray(env, n);
		(*env)->SetObjectField(env, self, outDataField, outData);
	}
	(*env)->SetByteArrayRegion(env, outData, 0, n, (jbyte *) out);
	(*env)->SetIntField(env, self, outLenField, n);
	result = (*env)->NewByteArray(env, n);
	(*env)->SetByteArrayRegion(env, result, 0, n, (jbyte *) out);
	free(out);
	return result;
}

/* Decodes an MP3 file to 44100 Hz mono 16-bit samples; returns the count, or -1. */
static long decode_mono(const char *path, short **samples) {
	mpg123_handle *mh;
	size_t cap = MIX_RATE * 10, count = 0, done;
	int err;
	unsigned char buf[16384];

	mh = mpg123_new(NULL, &err);
	if (mh == NULL) {
		return -1;
	}
	mpg123_param(mh, MPG123_FLAGS, MPG123_FORCE_MONO | MPG123_QUIET, 0);
	mpg123_param(mh, MPG123_FORCE_RATE, MIX_RATE, 0);
	mpg123_format_none(mh);
	mpg123_format(mh, MIX_RATE, MPG123_MONO, MPG123_ENC_SIGNED_16);
	if (mpg123_open(mh, path) != MPG123_OK) {
		mpg123_delete(mh);
		return -1;
	}
	*samples = malloc(cap * sizeof(short));
	for (;;) {
		err = mpg123_read(mh, buf, sizeof(buf), &done);
		if (done > 0) {
			size_t n = done / 2;
			if (count + n > cap) {
				cap = (count + n) * 2;
				*samples = realloc(*samples, cap * sizeof(short));
			}
			memcpy(*samples + count, buf, n * 2);
			count += n;
		}
		if (err != MPG123_OK && err != MPG123_NEW_FORMAT) {
			break;
		}
	}
	mpg123_close(mh);
	mpg123_delete(mh);
	return (long) count;
}

JNIEXPORT jint JNICALL Java_cdm_android_utils_AudioConvertUtil_MixMP3FileWithMixPar(JNIEnv *env, jobject self,
		jstring aFile, jstring bFile, jstring outFile, jint par1, jint par2, jint par3, jint par4, jint par5,
		jint par6, jint par7, jint par8, jint par9) {
	const char *a = (*env)->GetStringUTFChars(env, aFile, NULL);
	const char *b = (*env)->GetStringUTFChars(env, bFile, NULL);
	const char *o = (*env)->GetStringUTFChars(env, outFile, NULL);
	short *sa = NULL, *sb = NULL, *mix;
	long na, nb, i;
	int ret = -1;

	mpg123_init();
	na = decode_mono(a, &sa);
	nb = decode_mono(b, &sb);
	if (na > 0 && nb >= 0) {
		lame_t lame = lame_init();
		int cap = (int) (na * 5 / 4 + 7200), n;
		unsigned char *mp3 = malloc(cap);
		FILE *f = fopen(o, "wb");
		mix = malloc(na * sizeof(short));
		for (i = 0; i < na; i++) {
			long v = (long) sa[i] * par1 / 100 + (i < nb ? (long) sb[i] * par2 / 100 : 0);
			mix[i] = (short) (v > 32767 ? 32767 : (v < -32768 ? -32768 : v));
		}
		lame_set_num_channels(lame, 1);
		lame_set_in_samplerate(lame, MIX_RATE);
		lame_set_mode(lame, MONO);
		lame_set_brate(lame, 128);
		if (f != NULL && lame_init_params(lame) >= 0) {
			n = lame_encode_buffer(lame, mix, mix, (int) na, mp3, cap);
			if (n >= 0) {
				fwrite(mp3, 1, n, f);
				n = lame_encode_flush(lame, mp3, cap);
				if (n >= 0) {
					fwrite(mp3, 1, n, f);
					ret = 0;
				}
			}
		}
		if (f != NULL) {
			fclose(f);
		}
		lame_close(lame);
		free(mp3);
		free(mix);
	}
	free(sa);
	free(sb);
	(*env)->ReleaseStringUTFChars(env, aFile, a);
	(*env)->ReleaseStringUTFChars(env, bFile, b);
	(*env)->ReleaseStringUTFChars(env, outFile, o);
	return ret;
}

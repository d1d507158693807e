/*
 * Stand-in for libFilterEngine, the native filter engine behind jp.co.renralix.FilterEngineView.
 *
 * It renders and filters nothing. Each engine (the handle that _create returns) keeps in memory
 * what the view sets: the source image as ARGB pixels and the layer JSON by layer number. It hands
 * them back where the Java asks: hasLayer, the layer JSON, and getImage, getSimpleThumbnail and
 * saveImage, which give the source pixels scaled (nearest pixel) to the size asked, unfiltered.
 * Images are read and written through the Java Bitmap, BitmapFactory and AssetManager methods.
 * Size, cache mode, effects (shaders) and draw have nothing to act on and do nothing. Calls with
 * the handle 0 (no engine yet) do nothing and answer "none". A Java exception raised on the way
 * (a missing asset, an unwritable file) is printed and cleared, so the GL thread that runs these
 * calls goes on.
 */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>
#include <strings.h>

typedef struct {
	jint number;
	char *json;
} Layer;

typedef struct {
	jint *pixels;
	jint width;
	jint height;
	Layer *layers; /* sorted by number */
	int layerCount;
} Engine;

#define ENGINE(pointer) ((Engine *) (intptr_t) (pointer))

/* Prints and clears a pending Java exception; returns 1 if there was one. */
static int failed(JNIEnv *env) {
	if ((*env)->ExceptionCheck(env)) {
		(*env)->ExceptionDescribe(env);
		(*env)->ExceptionClear(env);
		return 1;
	}
	return 0;
}

static char *copyString(JNIEnv *env, jstring string) {
	const char *chars;
	char *copy;

	if (string == NULL) {
		return NULL;
	}
	chars = (*env)->GetStringUTFChars(env, string, NULL);
	copy = malloc(strlen(chars) + 1);
	strcpy(copy, chars);
	(*env)->ReleaseStringUTFChars(env, string, chars);
	return copy;
}

/* Copies width x height pixels of the Java int array into the engine as its image. */
static void keepPixels(JNIEnv *env, Engine *engine, jintArray pixels, jint width, jint height) {
	free(engine->pixels);
	engine->pixels = malloc(sizeof(jint) * (width * height > 0 ? width * height : 1));
	(*env)->GetIntArrayRegion(env, pixels, 0, width * height, engine->pixels);
	engine->width = width;
	engine->height = height;
}

/* Keeps the pixels of a Java Bitmap as the engine's image. */
static void keepBitmap(JNIEnv *env, Engine *engine, jobject bitmap) {
	jclass bitmapClass;
	jint width, height;
	jintArray pixels;

	if (bitmap == NULL) {
		return;
	}
	bitmapClass = (*env)->GetObjectClass(env, bitmap);
	width = (*env)->CallIntMethod(env, bitmap, (*env)->GetMethodID(env, bitmapClass, "getWidth", "()I"));
	height = (*env)->CallIntMethod(env, bitmap, (*env)->GetMethodID(env, bitmapClass, "getHeight", "()I"));
	pixels = (*env)->NewIntArray(env, width * height);
	(*env)->CallVoidMethod(env, bitmap, (*env)->GetMethodID(env, bitmapClass, "getPixels", "([IIIIIII)V"),
		pixels, 0, width, 0, 0, width, height);
	if (failed(env)) {
		return;
	}
	keepPixels(env, engine, pixels, width, height);
}

/* The engine's image scaled to width x height, as a new Java int array, or NULL without one. */
static jintArray scaledPixels(JNIEnv *env, Engine *engine, jint width, jint height) {
	jintArray array;
	jint *row;
	jint x, y;

	if (engine->pixels == NULL || engine->width <= 0 || engine->height <= 0 || width <= 0 || height <= 0) {
		return NULL;
	}
	array = (*env)->NewIntArray(env, width * height);
	row = malloc(sizeof(jint) * width);
	for (y = 0; y < height; y++) {
		const jint *source = engine->pixels + (jlong) y * engine->height / height * engine->width;
		for (x = 0; x < width; x++) {
			row[x] = source[(jlong) x * engine->width / width];
		}
		(*env)->SetIntArrayRegion(env, array, y * width, width, row);
	}
	free(row);
	return array;
}

/* Copies the engine's image, scaled, into a mutable Java Bitmap of any size. */
static void fillBitmap(JNIEnv *env, Engine *engine, jobject bitmap) {
	jclass bitmapClass = (*env)->GetObjectClass(env, bitmap);
	jint width = (*env)->CallIntMethod(env, bitmap, (*env)->GetMethodID(env, bitmapClass, "getWidth", "()I"));
	jint height = (*env)->CallIntMethod(env, bitmap, (*env)->GetMethodID(env, bitmapClass, "getHeight", "()I"));
	jintArray pixels = scaledPixels(env, engine, width, height);

	if (pixels != NULL) {
		(*env)->CallVoidMethod(env, bitmap, (*env)->GetMethodID(env, bitmapClass, "setPixels", "([IIIIIII)V"),
			pixels, 0, width, 0, 0, width, height);
		failed(env);
	}
}

static Layer *findLayer(Engine *engine, jint number) {
	int i;

	for (i = 0; i < engine->layerCount; i++) {
		if (engine->layers[i].number == number) {
			return &engine->layers[i];
		}
	}
	return NULL;
}

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
	return JNI_VERSION_1_6;
}

JNIEXPORT jlong JNICALL Java_jp_co_renralix_FilterEngineView__1create(JNIEnv *env, jobject view) {
	return (jlong) (intptr_t) calloc(1, sizeof(Engine));
}

JNIEXPORT void JNICALL Java_jp_co_renralix_FilterEngineView__1destroy(JNIEnv *env, jobject view, jlong pointer) {
	Engine *engine = ENGINE(pointer);
	int i;

	if (engine == NULL) {
		return;
	}
	for (i = 0; i < engine->layerCount; i++) {
		free(engine->layers[i].json);
	}
	free(engine->layers);
	free(engine->pixels);
	free(engine);
}

JNIEXPORT void JNICALL Java_jp_co_renralix_FilterEngineView__1setSize(JNIEnv *env, jobject view, jlong pointer,
	jint x, jint y, jint width, jint height) {
}

JNIEXPORT void JNICALL Java_jp_co_renralix_FilterEngineView__1setImageFromBitmap(JNIEnv *env, jobject view,
	jlong pointer, jobject bitmap) {
	if (ENGINE(pointer) != NULL) {
		keepBitmap(env, ENGINE(pointer), bitmap);
	}
}

JNIEXPORT void JNICALL Java_jp_co_renralix_FilterEngineView__1setImageFromPath(JNIEnv *env, jobject view,
	jlong pointer, jstring path) {
	jclass factory;
	jobject bitmap;

	if (ENGINE(pointer) == NULL) {
		return;
	}
	factory = (*env)->FindClass(env, "android/graphics/BitmapFactory");
	bitmap = (*env)->CallStaticObjectMethod(env, factory,
		(*env)->GetStaticMethodID(env, factory, "decodeFile", "(Ljava/lang/String;)Landroid/graphics/Bitmap;"), path);
	if (!failed(env)) {
		keepBitmap(env, ENGINE(pointer), bitmap);
	}
}

JNIEXPORT void JNICALL Java_jp_co_renralix_FilterEngineView__1setImageFromPixels(JNIEnv *env, jobject view,
	jlong pointer, jintArray pixels, jint width, jint height) {
	Engine *engine = ENGINE(pointer);

	if (engine == NULL || pixels == NULL || (*env)->GetArrayLength(env, pixels) < width * height) {
		return;
	}
	keepPixels(env, engine, pixels, width, height);
}

JNIEXPORT void JNICALL Java_jp_co_renralix_FilterEngineView__1setImageFromAssets(JNIEnv *env, jobject view,
	jlong pointer, jobject assetManager, jstring assetsPath) {
	jclass factory;
	jobject stream, bitmap;

	if (ENGINE(pointer) == NULL) {
		return;
	}
	stream = (*env)->CallObjectMethod(env, assetManager, (*env)->GetMethodID(env,
		(*env)->GetObjectClass(env, assetManager), "open", "(Ljava/lang/String;)Ljava/io/InputStream;"), assetsPath);
	if (failed(env)) {
		return;
	}
	factory = (*env)->FindClass(env, "android/graphics/BitmapFactory");
	bitmap = (*env)->CallStaticObjectMethod(env, factory, (*env)->GetStaticMethodID(env, factory, "decodeStream",
		"(Ljava/io/InputStream;)Landroid/graphics/Bitmap;"), stream);
	if (!failed(env)) {
		keepBitmap(env, ENGINE(pointer), bitmap);
	}
	(*env)->CallVoidMethod(env, stream, (*env)->GetMethodID(env, (*env)->GetObjectClass(env, stream), "close", "()V"));
	failed(env);
}

JNIEXPORT void JNICALL Java_jp_co_renralix_FilterEngineView__1setLayer(JNIEnv *env, jobject view, jlong pointer,
	jint number, jstring json) {
	Engine *engine = ENGINE(pointer);
	Layer *layer;
	int i;

	if (engine == NULL) {
		return;
	}
	layer = findLayer(engine, number);
	if (layer == NULL) {
		engine->layers = realloc(engine->layers, sizeof(Layer) * (engine->layerCount + 1));
		for (i = engine->layerCount; i > 0 && engine->layers[i - 1].number > number; i--) {
			engine->layers[i] = engine->layers[i - 1];
		}
		layer = &engine->layers[i];
		layer->number = number;
		layer->json = NULL;
		engine->layerCount++;
	}
	free(layer->json);
	layer->json = copyString(env, json);
}

JNIEXPORT void JNICALL Java_jp_co_renralix_FilterEngineView__1removeLayer(JNIEnv *env, jobject view, jlong pointer,
	jint number) {
	Engine *engine = ENGINE(pointer);
	Layer *layer;

	if (engine == NULL || (layer = findLayer(engine, number)) == NULL) {
		return;
	}
	free(layer->json);
	memmove(layer, layer + 1, sizeof(Layer) * (engine->layers + engine->layerCount - layer - 1));
	engine->layerCount--;
}

JNIEXPORT void JNICALL Java_jp_co_renralix_FilterEngineView__1removeAllLayer(JNIEnv *env, jobject view,
	jlong pointer) {
	Engine *engine = ENGINE(pointer);

	while (engine != NULL && engine->layerCount > 0) {
		free(engine->layers[--engine->layerCount].json);
	}
}

JNIEXPORT jboolean JNICALL Java_jp_co_renralix_FilterEngineView__1hasLayer(JNIEnv *env, jobject view,
	jlong pointer, jint number) {
	return ENGINE(pointer) != NULL && findLayer(ENGINE(pointer), number) != NULL ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jstring JNICALL Java_jp_co_renralix_FilterEngineView__1getLayerJSON(JNIEnv *env, jobject view,
	jlong pointer, jint number) {
	Layer *layer = ENGINE(pointer) == NULL ? NULL : findLayer(ENGINE(pointer), number);

	return layer == NULL || layer->json == NULL ? NULL : (*env)->NewStringUTF(env, layer->json);
}

JNIEXPORT jobject JNICALL Java_jp_co_renralix_FilterEngineView__1getAllLayerJSON(JNIEnv *env, jobject view,
	jlong pointer) {
	Engine *engine = ENGINE(pointer);
	jclass arrayClass;
	jobject array;
	jmethodID append;
	int i;

	if (engine == NULL) {
		return NULL;
	}
	arrayClass = (*env)->FindClass(env, "android/util/SparseArray");
	array = (*env)->NewObject(env, arrayClass, (*env)->GetMethodID(env, arrayClass, "<init>", "()V"));
	append = (*env)->GetMethodID(env, arrayClass, "append", "(ILjava/lang/Object;)V");
	for (i = 0; i < engine->layerCount; i++) {
		jstring json = engine->layers[i].json == NULL ? NULL : (*env)->NewStringUTF(env, engine->layers[i].json);
		(*env)->CallVoidMethod(env, array, append, engine->layers[i].number, json);
		(*env)->DeleteLocalRef(env, json);
	}
	return array;
}

JNIEXPORT void JNICALL Java_jp_co_renralix_FilterEngineView__1cache(JNIEnv *env, jobject view, jlong pointer,
	jint cache) {
}

JNIEXPORT void JNICALL Java_jp_co_renralix_FilterEngineView__1getImage(JNIEnv *env, jobject view, jlong pointer,
	jobject bitmap) {
	if (ENGINE(pointer) != NULL) {
		fillBitmap(env, ENGINE(pointer), bitmap);
	}
}

/* Writes the image, scaled to width x height, as PNG when the path ends in ".png", else as JPEG. */
JNIEXPORT void JNICALL Java_jp_co_renralix_FilterEngineView__1saveImage(JNIEnv *env, jobject view, jlong pointer,
	jint width, jint height, jstring path) {
	jclass bitmapClass, configClass, formatClass, streamClass;
	jobject bitmap, format, stream;
	const char *chars;
	size_t length;
	int png;

	if (ENGINE(pointer) == NULL || ENGINE(pointer)->pixels == NULL) {
		return;
	}
	bitmapClass = (*env)->FindClass(env, "android/graphics/Bitmap");
	configClass = (*env)->FindClass(env, "android/graphics/Bitmap$Config");
	bitmap = (*env)->CallStaticObjectMethod(env, bitmapClass, (*env)->GetStaticMethodID(env, bitmapClass,
		"createBitmap", "(IILandroid/graphics/Bitmap$Config;)Landroid/graphics/Bitmap;"), width, height,
		(*env)->GetStaticObjectField(env, configClass,
			(*env)->GetStaticFieldID(env, configClass, "ARGB_8888", "Landroid/graphics/Bitmap$Config;")));
	if (failed(env)) {
		return;
	}
	fillBitmap(env, ENGINE(pointer), bitmap);

	chars = (*env)->GetStringUTFChars(env, path, NULL);
	length = strlen(chars);
	png = length >= 4 && strcasecmp(chars + length - 4, ".png") == 0;
	(*env)->ReleaseStringUTFChars(env, path, chars);
	formatClass = (*env)->FindClass(env, "android/graphics/Bitmap$CompressFormat");
	format = (*env)->GetStaticObjectField(env, formatClass, (*env)->GetStaticFieldID(env, formatClass,
		png ? "PNG" : "JPEG", "Landroid/graphics/Bitmap$CompressFormat;"));

	streamClass = (*env)->FindClass(env, "java/io/FileOutputStream");
	stream = (*env)->NewObject(env, streamClass,
		(*env)->GetMethodID(env, streamClass, "<init>", "(Ljava/lang/String;)V"), path);
	if (!failed(env)) {
		(*env)->CallBooleanMethod(env, bitmap, (*env)->GetMethodID(env, bitmapClass, "compress",
			"(Landroid/graphics/Bitmap$CompressFormat;ILjava/io/OutputStream;)Z"), format, 100, stream);
		failed(env);
		(*env)->CallVoidMethod(env, stream, (*env)->GetMethodID(env, streamClass, "close", "()V"));
		failed(env);
	}
	(*env)->CallVoidMethod(env, bitmap, (*env)->GetMethodID(env, bitmapClass, "recycle", "()V"));
}

/* No filtering: the thumbnail is the image, whatever the settings JSON. */
JNIEXPORT void JNICALL Java_jp_co_renralix_FilterEngineView__1getSimpleThumbnail(JNIEnv *env, jobject view,
	jlong pointer, jobject bitmap, jstring json) {
	if (ENGINE(pointer) != NULL) {
		fillBitmap(env, ENGINE(pointer), bitmap);
	}
}

JNIEXPORT void JNICALL Java_jp_co_renralix_FilterEngineView__1createEffect(JNIEnv *env, jobject view,
	jlong pointer, jstring prefix, jstring vertexShaderSource, jstring fragmentShaderSource) {
}

JNIEXPORT void JNICALL Java_jp_co_renralix_FilterEngineView__1createEffectWithShaderType(JNIEnv *env, jobject view,
	jlong pointer, jstring prefix, jobject shaderType, jstring shaderSource) {
}

JNIEXPORT void JNICALL Java_jp_co_renralix_FilterEngineView__1draw(JNIEnv *env, jobject view, jlong pointer) {
}

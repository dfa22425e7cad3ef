/*
 * Stand-in for the native renderer library "AlvoRaAndroidCommunicatorSDK" that
 * CommunicatorSDKNativeLib loads. The real library draws the CAD model with OpenGL; it is not
 * rebuilt here. This one holds only the natives that the Java code calls and writes one line a
 * call, with its name and arguments, to standard error (System.err), so a run shows what reached
 * the native side. It keeps the spin mode flag, answers load() with whether the file can be
 * opened for reading, and extracts the embedded files of plain (unfiltered) PDFs.
 */
#define _GNU_SOURCE
#include <jni.h>
#include <ctype.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define NATIVE(name) Java_com_AlvoRa_AlvoRaAndroidCommunicatorSDK_CommunicatorSDKNativeLib_##name

static jboolean spinMode = JNI_FALSE;

static void report(JNIEnv *env, const char *format, ...)
{
	char line[2048];
	va_list args;
	va_start(args, format);
	vsnprintf(line, sizeof line, format, args);
	va_end(args);
	jclass system = (*env)->FindClass(env, "java/lang/System");
	jfieldID errField = (*env)->GetStaticFieldID(env, system, "err", "Ljava/io/PrintStream;");
	jobject err = (*env)->GetStaticObjectField(env, system, errField);
	jmethodID println = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, err), "println",
		"(Ljava/lang/String;)V");
	(*env)->CallVoidMethod(env, err, println, (*env)->NewStringUTF(env, line));
}

JNIEXPORT void JNICALL NATIVE(init__II)(JNIEnv *env, jclass cls, jint width, jint height)
{
	report(env, "init %d %d", width, height);
}

JNIEXPORT void JNICALL NATIVE(setup)(JNIEnv *env, jclass cls, jint width, jint height)
{
	report(env, "setup %d %d", width, height);
}

JNIEXPORT void JNICALL NATIVE(updateFrame)(JNIEnv *env, jclass cls)
{
	report(env, "updateFrame");
}

#define TOUCH_EVENT(name) \
	JNIEXPORT void JNICALL NATIVE(name)(JNIEnv *env, jclass cls, jfloat x, jfloat y, jint f, \
		jfloat nx, jfloat ny, jint numTouchs) \
	{ \
		report(env, #name " %.1f %.1f %d %.1f %.1f %d", x, y, f, nx, ny, numTouchs); \
	}
TOUCH_EVENT(touchBeginEvent)
TOUCH_EVENT(touchMoveEvent)
TOUCH_EVENT(touchEndedEvent)

#define MOUSE_EVENT(name) \
	JNIEXPORT void JNICALL NATIVE(name)(JNIEnv *env, jclass cls, jfloat x, jfloat y, jint button) \
	{ \
		report(env, #name " %.1f %.1f %d", x, y, button); \
	}
MOUSE_EVENT(mouseButtonPressEvent)
MOUSE_EVENT(mouseMoveEvent)
MOUSE_EVENT(mouseButtonReleaseEvent)

JNIEXPORT void JNICALL NATIVE(doubleTap)(JNIEnv *env, jclass cls)
{
	report(env, "doubleTap");
}

JNIEXPORT void JNICALL NATIVE(runAction)(JNIEnv *env, jclass cls, jint index)
{
	report(env, "runAction %d", index);
}

JNIEXPORT void JNICALL NATIVE(enableSpinMode)(JNIEnv *env, jclass cls, jboolean enable)
{
	spinMode = enable;
	report(env, "enableSpinMode %s", enable ? "true" : "false");
}

JNIEXPORT jboolean JNICALL NATIVE(isSpinModeEnabled)(JNIEnv *env, jclass cls)
{
	report(env, "isSpinModeEnabled %s", spinMode ? "true" : "false");
	return spinMode;
}

JNIEXPORT void JNICALL NATIVE(setBackGroundImage)(JNIEnv *env, jclass cls, jstring imagePath)
{
	const char *path = (*env)->GetStringUTFChars(env, imagePath, NULL);
	report(env, "setBackGroundImage %s", path);
	(*env)->ReleaseStringUTFChars(env, imagePath, path);
}

JNIEXPORT jboolean JNICALL NATIVE(load)(JNIEnv *env, jclass cls, jstring nodePath)
{
	const char *path = (*env)->GetStringUTFChars(env, nodePath, NULL);
	FILE *file = fopen(path, "rb");
	if (file != NULL)
		fclose(file);
	report(env, "load %s %s", path, file != NULL ? "true" : "false");
	(*env)->ReleaseStringUTFChars(env, nodePath, path);
	return file != NULL;
}

/* The first key named exactly key (not a longer name) in [from, end); points past it. */
static const char *findKey(const char *from, const char *end, const char *key)
{
	size_t length = strlen(key);
	const char *at = from;
	while (at < end && (at = memmem(at, end - at, key, length)) != NULL) {
		if (at + length >= end || !isalnum((unsigned char) at[length]))
			return at + length;
		at += length;
	}
	return NULL;
}

static const char *skipSpace(const char *at, const char *end)
{
	while (at < end && isspace((unsigned char) *at))
		at++;
	return at;
}

/* The PDF literal string at "(", unescaped into name; false if there is none. */
static int readString(const char *at, const char *end, char *name, size_t size)
{
	size_t length = 0;
	int depth = 1;
	if (at >= end || *at != '(')
		return 0;
	for (at++; at < end && length + 1 < size; at++) {
		if (*at == '\\' && at + 1 < end)
			at++;
		else if (*at == '(')
			depth++;
		else if (*at == ')' && --depth == 0)
			break;
		name[length++] = *at;
	}
	name[length] = '\0';
	return length > 0;
}

/* Writes the stream of object "number generation obj" to path; returns a word for the report. */
static const char *writeEmbeddedFile(JNIEnv *env, const char *pdf, const char *end, long number,
	long generation, const char *path)
{
	char header[64];
	const char *object = pdf;
	snprintf(header, sizeof header, "%ld %ld obj", number, generation);
	do {
		object = memmem(object + 1, end - object - 1, header, strlen(header));
	} while (object != NULL && isdigit((unsigned char) object[-1]));
	if (object == NULL)
		return "missing";
	const char *stream = findKey(object, end, "stream");
	if (stream == NULL)
		return "missing";
	const char *type = findKey(object, stream, "/Type");
	if (type == NULL || strncmp(skipSpace(type, stream), "/EmbeddedFile", 13) != 0)
		return "not an embedded file";
	if (findKey(object, stream, "/Filter") != NULL)
		return "skipped, it has a /Filter";
	const char *lengthKey = findKey(object, stream, "/Length");
	if (lengthKey == NULL)
		return "missing /Length";
	long length = strtol(lengthKey, NULL, 10);
	if (*stream == '\r')
		stream++;
	if (*stream == '\n')
		stream++;
	if (length < 0 || stream + length > end)
		return "cut short";
	FILE *out = fopen(path, "wb");
	if (out == NULL)
		return "not writable";
	fwrite(stream, 1, length, out);
	fclose(out);
	return "written";
}

/*
 * Each file specification with /EF << /F N G R >> names its embedded file by its /F string; that
 * stream is written into the folder under the name's last path segment.
 */
JNIEXPORT void JNICALL NATIVE(extractPdfZimAttachments)(JNIEnv *env, jclass cls,
	jstring pdfzimFilePath, jstring extractionpath)
{
	const char *pdfPath = (*env)->GetStringUTFChars(env, pdfzimFilePath, NULL);
	const char *folder = (*env)->GetStringUTFChars(env, extractionpath, NULL);
	report(env, "extractPdfZimAttachments %s %s", pdfPath, folder);
	FILE *file = fopen(pdfPath, "rb");
	char *pdf = NULL;
	long size = 0;
	if (file != NULL) {
		fseek(file, 0, SEEK_END);
		size = ftell(file);
		rewind(file);
		pdf = malloc(size + 1);
		size = fread(pdf, 1, size, file);
		fclose(file);
	}
	const char *end = pdf + size;
	const char *ef = pdf;
	while (pdf != NULL && (ef = findKey(ef, end, "/EF")) != NULL) {
		/* The /F string nearest before /EF in the same object, else the first one after it. */
		const char *objectStart = ef, *name = NULL, *key;
		while (objectStart - 3 > pdf && memcmp(objectStart - 3, "obj", 3) != 0)
			objectStart--;
		const char *objectEnd = memmem(ef, end - ef, "endobj", 6);
		if (objectEnd == NULL)
			objectEnd = end;
		for (key = objectStart; (key = findKey(key, ef, "/F")) != NULL;)
			if (*skipSpace(key, ef) == '(')
				name = skipSpace(key, ef);
		for (key = ef; name == NULL && (key = findKey(key, objectEnd, "/F")) != NULL;)
			if (*skipSpace(key, objectEnd) == '(')
				name = skipSpace(key, objectEnd);
		const char *reference = findKey(ef, objectEnd, "/F");
		char fileName[1024], outPath[4096];
		char *number;
		if (name == NULL || reference == NULL
			|| !readString(name, objectEnd, fileName, sizeof fileName))
			continue;
		long objectNumber = strtol(reference, &number, 10);
		long generation = strtol(number, NULL, 10);
		const char *base = fileName;
		for (char *slash = fileName; *slash; slash++)
			if (*slash == '/' || *slash == '\\')
				base = slash + 1;
		snprintf(outPath, sizeof outPath, "%s%s%s", folder,
			folder[0] && folder[strlen(folder) - 1] == '/' ? "" : "/", base);
		const char *result = writeEmbeddedFile(env, pdf, end, objectNumber, generation, outPath);
		if (strcmp(result, "written") != 0)
			report(env, "extractPdfZimAttachments %s: %s", fileName, result);
	}
	free(pdf);
	(*env)->ReleaseStringUTFChars(env, pdfzimFilePath, pdfPath);
	(*env)->ReleaseStringUTFChars(env, extractionpath, folder);
}

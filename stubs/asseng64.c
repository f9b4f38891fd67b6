/*
 * Stand-in for the card engine library (asseng64), which drives SD cards in card readers and
 * is not here. It gives ASSEngine's natives cards that are text files: each file in the folder
 * named by ASS_CARDS is a card, its name the drive letter, its key=value lines DiskInfo's fields
 * and "boot" (0, 16 or 32). Changes are kept in memory; the files are not rewritten.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/stat.h>

#define BADCOMMAND -1
#define SLOTS 26
#define FAT16 2
#define FAT32 3

struct card {
	int present, rw, p2, fmt1, fmt2, p1size, p2size, boot;
	char pl1[64], pl2[64];
};

static struct card cards[SLOTS];

static void say(JNIEnv *env, jobject eng, const char *method, const char *msg) {
	jclass c = (*env)->GetObjectClass(env, eng);
	jmethodID m = (*env)->GetMethodID(env, c, method, "(Ljava/lang/String;)V");
	(*env)->CallVoidMethod(env, eng, m, (*env)->NewStringUTF(env, msg));
}

static void msg(JNIEnv *env, jobject eng, int si, const char *what) {
	char line[160];
	snprintf(line, sizeof line, "%c: %s", 'A' + si, what);
	say(env, eng, "displayMsg", line);
}

/* The card in slot si, or NULL for an empty slot. */
static struct card *slot(int si) {
	return (si >= 0 && si < SLOTS && cards[si].present) ? &cards[si] : NULL;
}

/* BADCOMMAND for an empty slot or when fits is false; 1 for a read-only card; else 0. */
static int check(JNIEnv *env, jobject eng, int si, int fits) {
	struct card *c = slot(si);
	if (c == NULL || !fits) return BADCOMMAND;
	if (!c->rw) {
		msg(env, eng, si, "card is read-only");
		return 1;
	}
	return 0;
}

static void readcard(const char *path, struct card *c) {
	char line[160], *eq;
	FILE *f = fopen(path, "r");
	if (f == NULL) return;
	memset(c, 0, sizeof *c);
	c->present = 1;
	while (fgets(line, sizeof line, f) != NULL) {
		line[strcspn(line, "\r\n")] = 0;
		if ((eq = strchr(line, '=')) == NULL) continue;
		*eq++ = 0;
		if (!strcmp(line, "rw")) c->rw = atoi(eq);
		else if (!strcmp(line, "p2")) c->p2 = atoi(eq);
		else if (!strcmp(line, "fmt1")) c->fmt1 = atoi(eq);
		else if (!strcmp(line, "fmt2")) c->fmt2 = atoi(eq);
		else if (!strcmp(line, "p1size")) c->p1size = atoi(eq);
		else if (!strcmp(line, "p2size")) c->p2size = atoi(eq);
		else if (!strcmp(line, "boot")) c->boot = atoi(eq);
		else if (!strcmp(line, "pl1")) snprintf(c->pl1, sizeof c->pl1, "%s", eq);
		else if (!strcmp(line, "pl2")) snprintf(c->pl2, sizeof c->pl2, "%s", eq);
	}
	fclose(f);
}

JNIEXPORT jint JNICALL Java_ASSEngine_NInit(JNIEnv *env, jobject eng) {
	char path[4096], line[200];
	struct stat st;
	int si, n = 0;
	const char *dir = getenv("ASS_CARDS");
	memset(cards, 0, sizeof cards);
	if (dir == NULL || stat(dir, &st) != 0 || !S_ISDIR(st.st_mode)) {
		say(env, eng, "displayMsg", "No cards: ASS_CARDS does not name a folder");
		return BADCOMMAND;
	}
	for (si = 0; si < SLOTS; si++) {
		snprintf(path, sizeof path, "%s/%c", dir, 'A' + si);
		readcard(path, &cards[si]);
		if (!cards[si].present) continue;
		snprintf(line, sizeof line, "Card %c: rw=%d p2=%d fmt1=%d fmt2=%d %d+%d MB boot=%d",
				'A' + si, cards[si].rw, cards[si].p2, cards[si].fmt1, cards[si].fmt2,
				cards[si].p1size, cards[si].p2size, cards[si].boot);
		say(env, eng, "displayDebugMsg", line);
		n++;
	}
	return n;
}

JNIEXPORT jstring JNICALL Java_ASSEngine_NDriveList(JNIEnv *env, jobject eng) {
	char list[SLOTS + 1];
	int si, n = 0;
	for (si = 0; si < SLOTS; si++)
		if (cards[si].present) list[n++] = 'A' + si;
	list[n] = 0;
	return (*env)->NewStringUTF(env, list);
}

JNIEXPORT jobject JNICALL Java_ASSEngine_NDiskInfo(JNIEnv *env, jobject eng, jint di) {
	struct card *c = slot(di);
	jmethodID m;
	if (c == NULL) return NULL;
	m = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, eng), "makeDI",
			"(IZZIILjava/lang/String;Ljava/lang/String;II)LDiskInfo;");
	return (*env)->CallObjectMethod(env, eng, m, di, (jboolean) (c->rw != 0),
			(jboolean) (c->p2 != 0), c->fmt1, c->fmt2, (*env)->NewStringUTF(env, c->pl1),
			(*env)->NewStringUTF(env, c->pl2), c->p1size, c->p2size);
}

JNIEXPORT jint JNICALL Java_ASSEngine_NEjectCard(JNIEnv *env, jobject eng, jint si) {
	if (slot(si) == NULL) return BADCOMMAND;
	cards[si].present = 0;
	msg(env, eng, si, "card ejected");
	return 0;
}

JNIEXPORT jint JNICALL Java_ASSEngine_NSwitch(JNIEnv *env, jobject eng, jint si) {
	struct card *c = slot(si), t;
	int rc = check(env, eng, si, c != NULL && c->p2);
	if (rc != 0) return rc;
	t = *c;
	c->fmt1 = t.fmt2; c->fmt2 = t.fmt1;
	c->p1size = t.p2size; c->p2size = t.p1size;
	memcpy(c->pl1, t.pl2, sizeof c->pl1);
	memcpy(c->pl2, t.pl1, sizeof c->pl2);
	msg(env, eng, si, "partitions 1 and 2 switched");
	return 0;
}

JNIEXPORT jint JNICALL Java_ASSEngine_NBoot(JNIEnv *env, jobject eng, jint si, jint bits) {
	int rc = check(env, eng, si, bits == 16 || bits == 32);
	if (rc != 0) return rc;
	cards[si].boot = bits;
	cards[si].fmt1 = bits == 32 ? FAT32 : FAT16;
	msg(env, eng, si, bits == 32 ? "FAT32 boot record written" : "FAT16 boot record written");
	return 0;
}

JNIEXPORT jint JNICALL Java_ASSEngine_NBootTest(JNIEnv *env, jobject eng, jint si) {
	if (slot(si) == NULL) return BADCOMMAND;
	msg(env, eng, si, cards[si].boot ? "boot record found" : "no boot record");
	return cards[si].boot ? 0 : 1;
}

JNIEXPORT jint JNICALL Java_ASSEngine_NDriveTest(JNIEnv *env, jobject eng, jint si) {
	if (slot(si) == NULL) return BADCOMMAND;
	msg(env, eng, si, "read test passed");
	msg(env, eng, si, cards[si].rw ? "write test passed" : "write test failed");
	return cards[si].rw ? 0 : 1;
}

JNIEXPORT jint JNICALL Java_ASSEngine_NPart2to1(JNIEnv *env, jobject eng, jint si) {
	struct card *c = slot(si);
	int rc = check(env, eng, si, c != NULL && c->p2);
	if (rc != 0) return rc;
	c->p1size += c->p2size;
	c->p2 = c->fmt2 = c->p2size = 0;
	c->pl2[0] = 0;
	msg(env, eng, si, "partitions joined");
	return 0;
}

JNIEXPORT jint JNICALL Java_ASSEngine_NPart1to2(JNIEnv *env, jobject eng, jint si, jint pc) {
	struct card *c = slot(si);
	int rc = check(env, eng, si, c != NULL && !c->p2 && pc >= 1 && pc <= 99);
	if (rc != 0) return rc;
	c->p2size = c->p1size - c->p1size * pc / 100;
	c->p1size -= c->p2size;
	c->p2 = 1;
	c->fmt2 = c->fmt1;
	c->pl2[0] = 0;
	msg(env, eng, si, "partition 1 split in two");
	return 0;
}

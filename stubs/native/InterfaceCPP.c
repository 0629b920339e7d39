/*
 * Sustituto (stub) de la librería nativa InterfaceCPP (DLL de C++ que no se puede conseguir),
 * cargada por esto2.nucleo.cpp.InterfaceCPP con System.loadLibrary("InterfaceCPP"). Implementa
 * sus tres métodos nativos leyendo el fichero indicado y rellenando las tablas del llamador.
 *
 * leeMeteoBinDOE2: fichero meteorológico DOE-2 en su formato de texto publicado (el que escribe
 * BIN2TXT), leído por las columnas de cada FORMAT:
 *   registro 1: (IWDID(I),I=1,5),IWYR,WLAT,WLONG,IWTZN,IWSOL           FORMAT(5A4,I5,2F8.2,2I5)
 *   registro 2: CLN(1..12)                                              FORMAT(12F6.2)
 *   registro 3: GT(1..12), temperatura del terreno en ºR                FORMAT(12F6.1)
 *   registros 4 a 8763, uno por hora:
 *     KMON,KDAY,KH,WBT,DBT,PATM,CLDAMT,ISNOW,IRAIN,IWNDDR,HUMRAT,DENSTY,ENTHAL,SOLRAD,DIRSOL,ICLDTY,WNDSPD
 *     FORMAT(3I2,2F5.0,F6.1,F5.0,2I3,I4,F7.4,F6.3,F6.1,2F7.1,I3,F5.0)
 *   (temperaturas ºF, presión inHg, humedad kg/kg, radiación Btu/h·ft², dirección del viento
 *   0-15, velocidad nudos). Devuelve varios = {WLAT, WLONG, IWTZN}, las horarias en esas
 *   unidades (las convierte Meteo_DOE2) y gt en ºC.
 *
 * leeNumeroZonasLIDER / leeZonaLIDER: el formato binario de LIDER no está publicado; este
 * sustituto lee un formato de texto propio con lo que leeZonaLIDER devuelve de cada zona:
 *   ZONAS n
 *   y n bloques:
 *   ZONA "nombre"
 *   AREA_VOLUMEN area volumen
 *   P p0 p1
 *   G g0 g1 ... g23
 *   UAEXT UAext
 *   ADYACENTES k
 *   "zonaAdyacente" UAint          (k líneas)
 *   HORAS
 *   daCal daRef QS QL Treal Tmax Tmin Vvent_inf    (8760 líneas)
 *   Los nombres se devuelven entre comillas, como los da LIDER.
 * Un fichero que no se puede abrir o leer lanza java.io.IOException.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define N_HORAS 8760

static void lanzar(JNIEnv *env, const char *mensaje, const char *fichero)
{
    char texto[1200];
    snprintf(texto, sizeof texto, "%s: %s", mensaje, fichero);
    (*env)->ThrowNew(env, (*env)->FindClass(env, "java/io/IOException"), texto);
}

/* Campo de ancho fijo de una línea FORTRAN: texto de las columnas [*pos, *pos+ancho) */
static void campo(const char *linea, int *pos, int ancho, char *destino)
{
    int largo = (int) strlen(linea), i;
    for (i = 0; i < ancho; i++)
        destino[i] = (*pos + i < largo && linea[*pos + i] != '\n' && linea[*pos + i] != '\r') ? linea[*pos + i] : ' ';
    destino[ancho] = '\0';
    *pos += ancho;
}

/* Lectura Fw.d: sin punto decimal en el campo, los d últimos dígitos son decimales */
static double leeF(const char *linea, int *pos, int ancho, int decimales)
{
    char texto[32];
    double valor;
    int i;
    campo(linea, pos, ancho, texto);
    valor = atof(texto);
    if (strchr(texto, '.') == NULL)
        for (i = 0; i < decimales; i++) valor /= 10.0;
    return valor;
}

static int leeI(const char *linea, int *pos, int ancho)
{
    char texto[32];
    campo(linea, pos, ancho, texto);
    return atoi(texto);
}

JNIEXPORT void JNICALL Java_esto2_nucleo_cpp_InterfaceCPP_leeMeteoBinDOE2(JNIEnv *env, jclass clase,
    jstring nombreFichero, jfloatArray varios, jintArray meses, jfloatArray dias, jfloatArray horas,
    jfloatArray ts, jfloatArray th, jfloatArray rn, jfloatArray rt, jfloatArray hr, jfloatArray cam,
    jfloatArray pre, jfloatArray gt, jfloatArray vv, jfloatArray dv)
{
    const char *nombre = (*env)->GetStringUTFChars(env, nombreFichero, NULL);
    FILE *f = fopen(nombre, "r");
    char linea[512];
    int pos, i, h;
    float v[3], g[12];
    static jint mes[N_HORAS];
    static float dia[N_HORAS], hora[N_HORAS], tSeca[N_HORAS], tHumeda[N_HORAS], rNormal[N_HORAS],
        rTotal[N_HORAS], humedad[N_HORAS], nubes[N_HORAS], presion[N_HORAS], vViento[N_HORAS], dViento[N_HORAS];

    if (f == NULL) {
        lanzar(env, "No se puede abrir el fichero DOE-2", nombre);
        (*env)->ReleaseStringUTFChars(env, nombreFichero, nombre);
        return;
    }
    /* registro 1 */
    if (fgets(linea, sizeof linea, f) == NULL) goto error;
    pos = 25; /* 5A4 + I5 */
    v[0] = (float) leeF(linea, &pos, 8, 2);
    v[1] = (float) leeF(linea, &pos, 8, 2);
    v[2] = (float) leeI(linea, &pos, 5);
    /* registro 2: claridad, no se usa */
    if (fgets(linea, sizeof linea, f) == NULL) goto error;
    /* registro 3: temperatura del terreno */
    if (fgets(linea, sizeof linea, f) == NULL) goto error;
    pos = 0;
    for (i = 0; i < 12; i++)
        g[i] = (float) ((leeF(linea, &pos, 6, 1) - 491.67) / 1.8);
    for (h = 0; h < N_HORAS; h++) {
        if (fgets(linea, sizeof linea, f) == NULL) goto error;
        pos = 0;
        mes[h] = leeI(linea, &pos, 2);
        dia[h] = (float) leeI(linea, &pos, 2);
        hora[h] = (float) leeI(linea, &pos, 2);
        tHumeda[h] = (float) leeF(linea, &pos, 5, 0);
        tSeca[h] = (float) leeF(linea, &pos, 5, 0);
        presion[h] = (float) leeF(linea, &pos, 6, 1);
        nubes[h] = (float) leeF(linea, &pos, 5, 0);
        leeI(linea, &pos, 3); /* ISNOW */
        leeI(linea, &pos, 3); /* IRAIN */
        dViento[h] = (float) leeI(linea, &pos, 4);
        humedad[h] = (float) leeF(linea, &pos, 7, 4);
        leeF(linea, &pos, 6, 3); /* DENSTY */
        leeF(linea, &pos, 6, 1); /* ENTHAL */
        rTotal[h] = (float) leeF(linea, &pos, 7, 1);
        rNormal[h] = (float) leeF(linea, &pos, 7, 1);
        leeI(linea, &pos, 3); /* ICLDTY */
        vViento[h] = (float) leeF(linea, &pos, 5, 0);
    }
    fclose(f);
    (*env)->SetFloatArrayRegion(env, varios, 0, 3, v);
    (*env)->SetFloatArrayRegion(env, gt, 0, 12, g);
    (*env)->SetIntArrayRegion(env, meses, 0, N_HORAS, mes);
    (*env)->SetFloatArrayRegion(env, dias, 0, N_HORAS, dia);
    (*env)->SetFloatArrayRegion(env, horas, 0, N_HORAS, hora);
    (*env)->SetFloatArrayRegion(env, ts, 0, N_HORAS, tSeca);
    (*env)->SetFloatArrayRegion(env, th, 0, N_HORAS, tHumeda);
    (*env)->SetFloatArrayRegion(env, rn, 0, N_HORAS, rNormal);
    (*env)->SetFloatArrayRegion(env, rt, 0, N_HORAS, rTotal);
    (*env)->SetFloatArrayRegion(env, hr, 0, N_HORAS, humedad);
    (*env)->SetFloatArrayRegion(env, cam, 0, N_HORAS, nubes);
    (*env)->SetFloatArrayRegion(env, pre, 0, N_HORAS, presion);
    (*env)->SetFloatArrayRegion(env, vv, 0, N_HORAS, vViento);
    (*env)->SetFloatArrayRegion(env, dv, 0, N_HORAS, dViento);
    (*env)->ReleaseStringUTFChars(env, nombreFichero, nombre);
    return;
error:
    fclose(f);
    lanzar(env, "Fichero DOE-2 incompleto", nombre);
    (*env)->ReleaseStringUTFChars(env, nombreFichero, nombre);
}

/* Abre el fichero de zonas y lee su número; NULL (con la excepción lanzada) si falla */
static FILE *abreZonas(JNIEnv *env, jstring nombreFichero, int *nZonas)
{
    const char *nombre = (*env)->GetStringUTFChars(env, nombreFichero, NULL);
    FILE *f = fopen(nombre, "r");
    if (f == NULL)
        lanzar(env, "No se puede abrir el fichero de zonas", nombre);
    else if (fscanf(f, " ZONAS %d", nZonas) != 1) {
        fclose(f);
        f = NULL;
        lanzar(env, "Fichero de zonas sin cabecera ZONAS", nombre);
    }
    (*env)->ReleaseStringUTFChars(env, nombreFichero, nombre);
    return f;
}

JNIEXPORT jint JNICALL Java_esto2_nucleo_cpp_InterfaceCPP_leeNumeroZonasLIDER(JNIEnv *env, jclass clase,
    jstring nombreFichero)
{
    int nZonas = 0;
    FILE *f = abreZonas(env, nombreFichero, &nZonas);
    if (f != NULL) fclose(f);
    return nZonas;
}

JNIEXPORT jstring JNICALL Java_esto2_nucleo_cpp_InterfaceCPP_leeZonaLIDER(JNIEnv *env, jclass clase,
    jstring nombreFichero, jint zona, jfloatArray dimensiones, jint multiplicador, jfloatArray p,
    jfloatArray g, jfloatArray UAext, jintArray nLA, jfloatArray UAint, jobjectArray nombreLocalAdyacente,
    jintArray daCal, jintArray daRef, jfloatArray QS, jfloatArray QL, jfloatArray Treal, jfloatArray Tmax,
    jfloatArray Tmin, jfloatArray Vvent_inf)
{
    static jint cal[N_HORAS], ref[N_HORAS];
    static float qs[N_HORAS], ql[N_HORAS], treal[N_HORAS], tmax[N_HORAS], tmin[N_HORAS], vinf[N_HORAS];
    char nombre[256], adyacente[100][256], entreComillas[260];
    float dim[2], fp[2], fg[24], uaExt, uaInt[100];
    int nZonas, z, i, k = 0, h, leidos;
    FILE *f = abreZonas(env, nombreFichero, &nZonas);

    if (f == NULL) return NULL;
    for (z = 0; z <= zona && z < nZonas; z++) {
        leidos = fscanf(f, " ZONA \"%255[^\"]\" AREA_VOLUMEN %f %f P %f %f G", nombre, &dim[0], &dim[1], &fp[0], &fp[1]);
        for (i = 0; i < 24; i++) leidos += fscanf(f, "%f", &fg[i]);
        leidos += fscanf(f, " UAEXT %f ADYACENTES %d", &uaExt, &k);
        if (leidos != 31 || k < 0 || k > 100) break;
        for (i = 0; i < k; i++) leidos += fscanf(f, " \"%255[^\"]\" %f", adyacente[i], &uaInt[i]);
        leidos += fscanf(f, " HORAS");
        for (h = 0; h < N_HORAS; h++)
            leidos += fscanf(f, "%d %d %f %f %f %f %f %f", &cal[h], &ref[h], &qs[h], &ql[h], &treal[h],
                             &tmax[h], &tmin[h], &vinf[h]);
        if (leidos != 31 + 2 * k + 8 * N_HORAS) break;
    }
    fclose(f);
    if (z != zona + 1) {
        const char *fichero = (*env)->GetStringUTFChars(env, nombreFichero, NULL);
        lanzar(env, "Zona no encontrada o incompleta en el fichero de zonas", fichero);
        (*env)->ReleaseStringUTFChars(env, nombreFichero, fichero);
        return NULL;
    }
    (*env)->SetFloatArrayRegion(env, dimensiones, 0, 2, dim);
    (*env)->SetFloatArrayRegion(env, p, 0, 2, fp);
    (*env)->SetFloatArrayRegion(env, g, 0, 24, fg);
    (*env)->SetFloatArrayRegion(env, UAext, 0, 1, &uaExt);
    (*env)->SetIntArrayRegion(env, nLA, 0, 1, &k);
    (*env)->SetFloatArrayRegion(env, UAint, 0, k, uaInt);
    for (i = 0; i < k; i++) {
        snprintf(entreComillas, sizeof entreComillas, "\"%s\"", adyacente[i]);
        (*env)->SetObjectArrayElement(env, nombreLocalAdyacente, i, (*env)->NewStringUTF(env, entreComillas));
    }
    (*env)->SetIntArrayRegion(env, daCal, 0, N_HORAS, cal);
    (*env)->SetIntArrayRegion(env, daRef, 0, N_HORAS, ref);
    (*env)->SetFloatArrayRegion(env, QS, 0, N_HORAS, qs);
    (*env)->SetFloatArrayRegion(env, QL, 0, N_HORAS, ql);
    (*env)->SetFloatArrayRegion(env, Treal, 0, N_HORAS, treal);
    (*env)->SetFloatArrayRegion(env, Tmax, 0, N_HORAS, tmax);
    (*env)->SetFloatArrayRegion(env, Tmin, 0, N_HORAS, tmin);
    (*env)->SetFloatArrayRegion(env, Vvent_inf, 0, N_HORAS, vinf);
    snprintf(entreComillas, sizeof entreComillas, "\"%s\"", nombre);
    return (*env)->NewStringUTF(env, entreComillas);
}

package esto2;

import java.io.File;
import java.io.PrintWriter;
import java.time.LocalDateTime;
import java.util.Locale;

/**
 * Escribe los ficheros anuales de entrada de las pruebas: clima Climed y zonas .rcc,
 * 8760 filas horarias hechas con curvas diaria y anual sencillas.
 */
public class Datos {

    /** Temperatura exterior de la hora i del año */
    public static double temperaturaExterior(int i) {
        // Integer division first: dia is the whole day 0..364 and hora is 0..23.
        double dia = i / 24, hora = i % 24;
        // Yearly swing of ±8 around 17 with its minimum on day 15, plus a daily ±5 with its
        // minimum at 3 h. Example: i = 15*24+3 gives 17-8-5 = 4 ºC.
        return 17 - 8 * Math.cos(2 * Math.PI * (dia - 15) / 365) - 5 * Math.cos(2 * Math.PI * (hora - 3) / 24);
    }

    /** Fichero Climed: cabecera, latitud longitud altura, cabecera y una fila por hora */
    public static void climed(File fichero) throws Exception {
        try (PrintWriter f = new PrintWriter(fichero)) {
            f.println("Estacion de prueba");
            f.println("37.42 -5.90 600.0");
            f.println("mes dia hora TS TC RDIR RDIF W HR VV DV");
            for (int i = 0; i < 8760; i++) {
                // The base year is not a leap year, so 8760 hourly rows span exactly one year.
                LocalDateTime t = LocalDateTime.of(2001, 1, 1, 0, 0).plusHours(i);
                double ts = temperaturaExterior(i);
                // Sun only from 6 to 18 h, peaking at 600 at 12 h; the negative half of the sine
                // is clamped to 0. Diffuse radiation is a third of direct.
                double sol = Math.max(0, 600 * Math.sin(Math.PI * (t.getHour() - 6) / 12));
                f.println(String.format(Locale.US, "%d %d %d %.1f %.1f %.1f %.1f 7.0 55.0 3.0 180.0",
                    t.getMonthValue(), t.getDayOfMonth(), t.getHour(), ts, ts - 10, sol, sol / 3));
            }
        }
    }

    /**
     * Hora i de una zona con consignas 20-25 ºC de 8 a 22 h: {calefacción, refrigeración, carga
     * sensible, temperatura}. LIDER marca la demanda que hay en la hora y da la carga que mantiene
     * la zona en su consigna (negativa calefacción, positiva refrigeración).
     */
    static double[] horaZona(int i, double ganancias) {
        // Occupied from 8 h to 21 h inclusive.
        boolean on = i % 24 >= 8 && i % 24 < 22;
        // Free-running temperature is outdoor plus gains over G0. With 1500 W that is +7.5 K; free
        // 15 ºC is held at 20, giving a load of 200*(15-20) = -1000 W.
        double libre = temperaturaExterior(i) + ganancias / G0, treal = libre;
        if (on && libre < 20) treal = 20;
        if (on && libre > 25) treal = 25;
        return new double[] {on && libre < 20 ? 1 : 0, on && libre > 25 ? 1 : 0, G0 * (libre - treal), treal};
    }

    /**
     * Written to every zone as UAext and as the first g factor, and used in horaZona as the
     * conductance in W/K.
     */
    static final double G0 = 200;

    /** Zona .rcc: cabecera BDL y la sección horaria */
    public static void rcc(File fichero, double ganancias) throws Exception {
        try (PrintWriter f = new PrintWriter(fichero)) {
            f.println("Area_m2 = 100.0");
            f.println("Volumen_m3 = 270.0");
            f.println("Factores_peso_p = 1.0, 0.0");
            StringBuilder g = new StringBuilder("Factores_peso_g = " + G0);
            // Twenty-four g factors: G0 followed by 23 zeros.
            for (int i = 1; i < 24; i++) g.append(", 0.0");
            f.println(g);
            f.println("UAext_W_K = " + G0);
            f.println("mes dia hora daCal daRef c5 c6 c7 c8 QS QL Treal Tmax Tmin Vinf");
            for (int i = 0; i < 8760; i++) {
                LocalDateTime t = LocalDateTime.of(2001, 1, 1, 0, 0).plusHours(i);
                double[] h = horaZona(i, ganancias);
                // Hours are written 1..24 here, while the Climed file uses 0..23.
                f.println(String.format(Locale.US, "%d %d %d %d %d 0.0 0.0 0.0 0.0 %.1f 50.0 %.2f 25.0 20.0 0.03",
                    t.getMonthValue(), t.getDayOfMonth(), t.getHour() + 1, (int) h[0], (int) h[1], h[2], h[3]));
            }
        }
    }

    /** Zonas LIDER en el formato de texto del sustituto nativo; cada zona es adyacente a la anterior */
    public static void zonasLider(File fichero, String... nombres) throws Exception {
        try (PrintWriter f = new PrintWriter(fichero)) {
            f.println("ZONAS " + nombres.length);
            for (int z = 0; z < nombres.length; z++) {
                f.println("ZONA \"" + nombres[z] + "\"");
                // Each zone gets a different area: 100, 101, ...
                f.println("AREA_VOLUMEN " + (100 + z) + " 270");
                f.println("P 1.0 0.0");
                f.println("G " + G0 + " 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0");
                f.println("UAEXT " + G0);
                f.println("ADYACENTES " + (z > 0 ? 1 : 0));
                if (z > 0) f.println("\"" + nombres[z - 1] + "\" 35.5");
                f.println("HORAS");
                for (int i = 0; i < 8760; i++) {
                    // Every LIDER zone uses 1500 W of gains.
                    double[] h = horaZona(i, 1500);
                    f.println(String.format(Locale.US, "%d %d %.1f 50.0 %.2f 25.0 20.0 0.03", (int) h[0], (int) h[1], h[2], h[3]));
                }
            }
        }
    }

    /**
     * Clima DOE-2 en su formato de texto (registros con los FORMAT de DOE-2): 20 ºC (68 ºF) seca,
     * 60 ºF húmeda, 29,92 inHg, 10 nudos del sector 4 y el sol de mediodía
     */
    public static void doe2(File fichero) throws Exception {
        try (PrintWriter f = new PrintWriter(fichero)) {
            f.println(String.format(Locale.US, "%-20s%5d%8.2f%8.2f%5d%5d", "SEVILLA", 2001, 37.42, 5.90, -1, 1));
            StringBuilder r2 = new StringBuilder(), r3 = new StringBuilder();
            for (int m = 0; m < 12; m++) {
                r2.append(String.format(Locale.US, "%6.2f", 1.0));
                r3.append(String.format(Locale.US, "%6.1f", 491.67 + 1.8 * (10 + m)));
            }
            f.println(r2);
            f.println(r3);
            for (int i = 0; i < 8760; i++) {
                LocalDateTime t = LocalDateTime.of(2001, 1, 1, 0, 0).plusHours(i);
                // Sun only at 12 h.
                double sol = t.getHour() == 12 ? 200 : 0;
                // HUMRAT sin punto decimal: F7.4 lo lee con cuatro decimales implícitos
                f.println(String.format(Locale.US, "%2d%2d%2d%5.0f%5.0f%6.1f%5.0f%3d%3d%4d%7s%6.3f%6.1f%7.1f%7.1f%3d%5.0f",
                    t.getMonthValue(), t.getDayOfMonth(), t.getHour() + 1, 60.0, 68.0, 29.92, 3.0, 0, 0, 4, "80",
                    0.075, 25.0, sol, sol, 0, 10.0));
            }
        }
    }

    /**
     * Ordenes que crean el proyecto P1 con sus carpetas en la carpeta dada, el clima Sevilla, las
     * zonas nombradas (cada una de su fichero .rcc; "Z2=4000" da a Z2 4000 W de ganancias), las
     * energías Electricidad y Gas, y las curvas constantes Cte1, Cte2 y Cte3 (de 1, 2 y 3
     * variables) y las de carga parcial Lin1 (lineal) y Prop1 (proporcional).
     */
    public static String proyecto(File carpeta, String... zonas) throws Exception {
        climed(new File(carpeta, "sevilla.met"));
        StringBuilder o = new StringBuilder("nuevoProyecto(Edificio,P1)\n");
        for (String path : new String[] {"pathMeteo", "pathLider", "pathSalida"})
            o.append("P1>setPropiedad(" + path + "," + carpeta + ")\n");
        o.append("nuevoObjeto(Meteo_Climed,P1,Sevilla,sevilla.met)\n");
        for (int z = 0; z < zonas.length; z++) {
            // A default is appended and only the first two parts are used. "Z2=4000" becomes
            // "Z2=4000=2500", giving 4000; a bare second zone gets 1500+500*1 = 2000 W.
            String[] zona = (zonas[z] + "=" + (1500 + 500 * z)).split("=");
            rcc(new File(carpeta, zona[0] + ".rcc"), Double.parseDouble(zona[1]));
            o.append("nuevoObjeto(ZonaLider,P1," + zona[0] + "," + zona[0] + ".rcc)\n");
        }
        o.append("nuevoObjeto(TipoEnergia,P1,Electricidad)\nnuevoObjeto(TipoEnergia,P1,Gas)\n");
        // Each row holds name, number of variables, coefficients, and exponents, with one "/"
        // separated exponent group per variable.
        String[][] curvas = {{"Cte1", "1", "1;0", "0"}, {"Cte2", "2", "1;0", "0/0"},
            {"Cte3", "3", "1;0", "0/0/0"}, {"Lin1", "1", "0.1;0.9", "1"}, {"Prop1", "1", "0;1", "1"}};
        for (String[] c : curvas)
            o.append("nuevoObjeto(CurvaComportamiento,P1," + c[0] + ")\n" + c[0] + ">setPropiedad(numeroVariablesIndependientes,"
                + c[1] + ")\n" + c[0] + ">setPropiedad(coeficientes,\"" + c[2] + "\")\n" + c[0] + ">setPropiedad(exponentes,\""
                + c[3] + "\")\n");
        return o.toString();
    }

    /** Curvas que necesita un equipo autónomo aire-aire (las de calor solo las usa la bomba de calor) */
    public static String curvasAutonomo(String equipo) {
        String o = "";
        String[][] curvas = {{"capTotRef_T", "Cte2"}, {"capTotRef_FCP", "Prop1"}, {"capSenRef_T", "Cte3"},
            {"conRef_T", "Cte2"}, {"conRef_FCP", "Lin1"}, {"capCal_T", "Cte2"}, {"conCal_T", "Cte2"}, {"conCal_FCP", "Lin1"}};
        for (String[] c : curvas) o += equipo + ">setPropiedad(" + c[0] + "," + c[1] + ")\n";
        return o;
    }

    /** Valor de una línea (REF, CAL, ACS, TOT) del bloque del informe de energía */
    public static float valorInforme(String informe, String bloque, String clave) {
        int i = informe.indexOf("\"" + bloque + "\" = INFORME");
        // A missing block gives 0, so a test expecting 0 also passes when the block is absent.
        if (i < 0) return 0;
        // The key is searched from the block header onward. An absent key leaves j at -1, and the
        // parsing below throws.
        int j = informe.indexOf(clave + " = ", i);
        // The +3 skips " = ".
        return Float.parseFloat(informe.substring(j + clave.length() + 3, informe.indexOf("\n", j)).trim());
    }

    /** Columna de un informe horario, por el nombre de la variable y de su objeto */
    public static float[] columna(String horario, String variable, String objeto) {
        String[] lineas = horario.split("\n");
        int c = 0;
        while (!lineas[c].matches("# \\d+, " + java.util.regex.Pattern.quote(variable + " , " + objeto + " ,") + ".*")) c++;
        int col = Integer.parseInt(lineas[c].substring(2, lineas[c].indexOf(','))) - 1;
        int inicio = 0;
        while (!lineas[inicio].startsWith("-, -, h")) inicio++;
        float[] valores = new float[lineas.length - inicio - 1];
        for (int i = 0; i < valores.length; i++)
            valores[i] = Float.parseFloat(lineas[inicio + 1 + i].split(",")[col].trim());
        return valores;
    }
}

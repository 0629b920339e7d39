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
        double dia = i / 24, hora = i % 24;
        return 17 - 8 * Math.cos(2 * Math.PI * (dia - 15) / 365) - 5 * Math.cos(2 * Math.PI * (hora - 3) / 24);
    }

    /** Fichero Climed: cabecera, latitud longitud altura, cabecera y una fila por hora */
    public static void climed(File fichero) throws Exception {
        try (PrintWriter f = new PrintWriter(fichero)) {
            f.println("Estacion de prueba");
            f.println("37.42 -5.90 600.0");
            f.println("mes dia hora TS TC RDIR RDIF W HR VV DV");
            for (int i = 0; i < 8760; i++) {
                LocalDateTime t = LocalDateTime.of(2001, 1, 1, 0, 0).plusHours(i);
                double ts = temperaturaExterior(i);
                double sol = Math.max(0, 600 * Math.sin(Math.PI * (t.getHour() - 6) / 12));
                f.println(String.format(Locale.US, "%d %d %d %.1f %.1f %.1f %.1f 7.0 55.0 3.0 180.0",
                    t.getMonthValue(), t.getDayOfMonth(), t.getHour(), ts, ts - 10, sol, sol / 3));
            }
        }
    }

    /**
     * Zona .rcc: cabecera BDL y la sección horaria. La zona tiene consignas 20-25 ºC de 8 a 22 h;
     * LIDER da la carga que la mantiene en ellas (negativa calefacción, positiva refrigeración).
     */
    public static void rcc(File fichero, double ganancias) throws Exception {
        double g0 = 200;
        try (PrintWriter f = new PrintWriter(fichero)) {
            f.println("Area_m2 = 100.0");
            f.println("Volumen_m3 = 270.0");
            f.println("Factores_peso_p = 1.0, 0.0");
            StringBuilder g = new StringBuilder("Factores_peso_g = " + g0);
            for (int i = 1; i < 24; i++) g.append(", 0.0");
            f.println(g);
            f.println("UAext_W_K = " + g0);
            f.println("mes dia hora daCal daRef c5 c6 c7 c8 QS QL Treal Tmax Tmin Vinf");
            for (int i = 0; i < 8760; i++) {
                LocalDateTime t = LocalDateTime.of(2001, 1, 1, 0, 0).plusHours(i);
                int on = t.getHour() >= 8 && t.getHour() < 22 ? 1 : 0;
                double libre = temperaturaExterior(i) + ganancias / g0, treal = libre, qs = 0;
                if (on == 1 && libre < 20) treal = 20;
                if (on == 1 && libre > 25) treal = 25;
                qs = g0 * (libre - treal);
                f.println(String.format(Locale.US, "%d %d %d %d %d 0.0 0.0 0.0 0.0 %.1f 50.0 %.2f 25.0 20.0 0.03",
                    t.getMonthValue(), t.getDayOfMonth(), t.getHour() + 1, on, on, qs, treal));
            }
        }
    }
}

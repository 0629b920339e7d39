/*
 * Checks readers reached through the command interface. A DOE2 weather file must come out in SI
 * values, the solar altitude must follow a changed latitude, and LIDER zone files must load with
 * their properties or be rejected when missing or short.
 */
package esto2.nucleo.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import esto2.Consola;
import esto2.Datos;

import java.io.File;

import org.junit.Test;

public class InterfaceCPPTest {

    /**
     * All three paths point at the test folder, so the files Datos writes there are found by their
     * bare names and the reports land beside them.
     */
    private String proyecto(File carpeta) {
        return "nuevoProyecto(Edificio,P1)\nP1>setPropiedad(pathMeteo," + carpeta + ")\nP1>setPropiedad(pathLider," + carpeta
            + ")\nP1>setPropiedad(pathSalida," + carpeta + ")\n";
    }

    @Test
    public void climaDOE2() throws Exception {
        File carpeta = Consola.carpeta();
        Datos.doe2(new File(carpeta, "sevilla.doe"));
        Datos.rcc(new File(carpeta, "z1.rcc"), 1500);
        Consola c = Consola.ejecutar(proyecto(carpeta) + "nuevoObjeto(Meteo_DOE2,P1,Sevilla,sevilla.doe)\n"
            + "nuevoObjeto(ZonaLider,P1,Z1,z1.rcc)\nsimular(Sevilla)\nSevilla>escribirInformeHorario(clima.csv)\n");
        assertTrue(c.salida, c.salida.contains("__SIMULACION FINALIZADA__"));
        String clima = Consola.leer(new File(carpeta, "clima.csv"));
        // 29,9 inHg, 68 ºF, 0,0080 kg/kg, 10 nudos, sector 4, terreno de enero 509,7 ºR
        assertEquals(29.9f * 3386.3882f, Datos.columna(clima, "Presion Atmosferica", "Sevilla")[0], 0.5);
        // Hourly values are read at index 100 and the pressure and ground temperature at index 0.
        // The expected numbers match the units in the comment above: 68 ºF is 20 ºC and 10 knots
        // about 5.14 m/s.
        assertEquals(20, Datos.columna(clima, "Temperatura Seca", "Sevilla")[100], 0.01);
        assertEquals(8, Datos.columna(clima, "Humedad Absoluta", "Sevilla")[100], 0.01);
        assertEquals(5.14, Datos.columna(clima, "Velocidad Viento", "Sevilla")[100], 0.01);
        assertEquals(90, Datos.columna(clima, "Dirección Viento", "Sevilla")[100], 0.01);
        assertEquals(10, Datos.columna(clima, "Temperatura Suelo", "Sevilla")[0], 0.05);
        float[] directa = Datos.columna(clima, "Radiación Directa Horizontal", "Sevilla");
        assertEquals(0, directa[11], 0);
        assertTrue(directa[12] > 0);
    }

    /** A 70º de latitud el sol no se pone a finales de junio: tiene altura también a medianoche */
    @Test
    public void climaDOE2DiaPolar() throws Exception {
        File carpeta = Consola.carpeta();
        Datos.doe2(new File(carpeta, "norte.doe"));
        // replaceFirst changes only the first 37.42 in the file, which gives the station 70º of
        // latitude.
        Consola.escribir(new File(carpeta, "norte.doe"), Consola.leer(new File(carpeta, "norte.doe")).replaceFirst("   37.42", "   70.00"));
        Consola.ejecutar(proyecto(carpeta) + "nuevoObjeto(Meteo_DOE2,P1,Norte,norte.doe)\nNorte>escribirInformeHorario(clima.csv)\n");
        float[] altura = Datos.columna(Consola.leer(new File(carpeta, "clima.csv")), "Altura Solar", "Norte");
        // 31+28+31+30+31+20 = 171 days, times 24 = 4104, which is the midnight hour at the start
        // of 21 June; dia + 12 is noon that day.
        int dia = (31 + 28 + 31 + 30 + 31 + 20) * 24;
        assertTrue("" + altura[dia], altura[dia] > 0);
        assertTrue("" + altura[dia + 12], altura[dia + 12] > 40);
    }

    @Test
    public void zonasLider() throws Exception {
        File carpeta = Consola.carpeta();
        // Writes a zone file holding zones Planta baja and P1a. cargarZonasLider puts them under a
        // Zonas object, which lists them in that order.
        Datos.zonasLider(new File(carpeta, "edificio.lid"), "Planta baja", "P1a");
        Consola c = Consola.ejecutar(proyecto(carpeta) + "cargarZonasLider(edificio.lid)\nZonas>listar\n"
            + "P1a>escribirPropiedades(p1a.xml)\n");
        assertTrue(c.salida, c.salida.contains("Objetos hijos de: Zonas\nPlanta baja\nP1a\n"));
        String xml = Consola.leer(new File(carpeta, "p1a.xml"));
        assertTrue(xml, xml.contains("<Area_suelo>101.0</Area_suelo>"));
        assertTrue(xml, xml.contains("<g_0>200.0</g_0>"));
        assertTrue(xml, xml.contains("<Nombre>Planta baja</Nombre>\n   <UA_entre_zonas>35.5</UA_entre_zonas>"));
    }

    @Test
    public void zonasLiderSinFichero() throws Exception {
        File carpeta = Consola.carpeta();
        // nada.lid is never written, so loading must report a read error naming the file.
        Consola c = Consola.ejecutar(proyecto(carpeta) + "cargarZonasLider(nada.lid)\n");
        assertTrue(c.salida, c.salida.contains("#ERROR: Leyendo el fichero de cálculo de carga binario de LIDER: nada.lid"));
        // El sustituto también rechaza un fichero que no tiene las zonas que anuncia
        Consola.escribir(new File(carpeta, "corto.lid"), "ZONAS 1\nZONA \"Z\"\n");
        c = Consola.ejecutar(proyecto(carpeta) + "cargarZonasLider(corto.lid)\nZonas>listar\n");
        assertTrue(c.salida, c.salida.contains("Zona no encontrada o incompleta en el fichero de zonas"));
    }
}

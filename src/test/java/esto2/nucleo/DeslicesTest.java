/*
 * Covers edge cases of the core: reports written to the project's output folder, XML import and
 * its folder check, and comments after commands. It also covers a log file that cannot be opened,
 * unusual zone and Climed file formats, a simulation with a Climed climate and a LIDER zone, unset
 * references, and unit conversion.
 */
package esto2.nucleo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import esto2.Consola;
import esto2.Datos;

import java.io.File;

import org.junit.Test;

public class DeslicesTest {

    @Test
    public void informeEnLaCarpetaDeSalida() throws Exception {
        File salida = Consola.carpeta();
        // pathSalida is set before escribirInforme, so the bare name inf.txt resolves inside the
        // test folder.
        Consola.ejecutar("nuevoProyecto(Edificio,P1)\nP1>setPropiedad(pathSalida," + salida + ")\n"
            + "nuevoObjeto(TipoEnergia,P1,Gas)\nP1>escribirInforme(inf.txt)\n");
        assertTrue(Consola.leer(new File(salida, "inf.txt")).contains("\"Global Demanda\" = INFORME"));
    }

    @Test
    public void xmlConImportar() throws Exception {
        File carpeta = Consola.carpeta();
        Consola.escribir(new File(carpeta, "energias.xml"),
            "<TipoEnergia nombre=\"Gas\"><precioEnergia>0.7</precioEnergia></TipoEnergia>\n");
        // energias.xml is named relative to the folder holding casa.xml, and the imported energy
        // carries the price 0.7 set in it.
        Consola.escribir(new File(carpeta, "casa.xml"), "<ESTO2xml nombre=\"X\">\n<Edificio nombre=\"P1\">\n"
            + "<importar>energias.xml</importar>\n</Edificio>\n<ordenESTO2>Gas>mostrar</ordenESTO2>\n</ESTO2xml>\n");
        Consola c = Consola.ejecutar("", new File(carpeta, "casa.xml").getPath());
        assertTrue(c.salida, c.salida.contains("precioEnergia:, 0.70, (Valor de usuario)"));
    }

    @Test
    public void importarFueraDeLaCarpetaSeRechaza() throws Exception {
        File carpeta = Consola.carpeta();
        // Un fichero leído antes deja su temporal en la carpeta: no se vuelve a leer
        Consola.escribir(new File(carpeta, "antes.xml"), "<ESTO2xml nombre=\"X\">\n<ordenESTO2>listar</ordenESTO2>\n</ESTO2xml>\n");
        assertTrue(Consola.ejecutar("", new File(carpeta, "antes.xml").getPath()).salida.contains("PROYECTOS:"));
        Consola.escribir(new File(carpeta, "casa.xml"), "<ESTO2xml nombre=\"X\">\n<importar>../otra.xml</importar>\n</ESTO2xml>\n");
        // The ../ path points outside the folder. The import error is shown, the end-of-processing
        // message is not, and the listar of antes.xml must not run again.
        Consola c = Consola.ejecutar("", new File(carpeta, "casa.xml").getPath());
        assertTrue(c.salida, c.salida.contains("#Error: Error durante la importación"));
        assertFalse(c.salida, c.salida.contains("PROYECTOS:"));
        assertFalse(c.salida, c.salida.contains("Fin de procesado"));
    }

    /** Una orden seguida de un comentario, y una curva que cambia su número de variables */
    @Test
    public void ordenConComentarioYCambioDeVariables() throws Exception {
        Consola c = Consola.ejecutar("nuevoProyecto(Edificio,P1)\nlistar; los proyectos\nnuevoObjeto(CurvaComportamiento,P1,C)\n"
            + "C>setPropiedad(numeroVariablesIndependientes,2)\nC>setPropiedad(numeroVariablesIndependientes,1)\nC>mostrar\n");
        assertTrue(c.salida, c.salida.contains("PROYECTOS:"));
        assertFalse(c.salida, c.salida.contains("nombreVI_2"));
        // indexOf equal to lastIndexOf means nombreVI_1 appears at most once, so dropping back to
        // one variable leaves a single entry.
        assertEquals(c.salida, c.salida.indexOf("nombreVI_1"), c.salida.lastIndexOf("nombreVI_1"));
    }

    /** Sin poder abrir esto2.log el programa arranca y atiende las ordenes */
    @Test
    public void sinFicheroDeRegistro() throws Exception {
        File carpeta = Consola.carpeta();
        // A directory named esto2.log blocks opening the log as a file. The program must still
        // name the log in its output and run listar.
        new File(carpeta, "esto2.log").mkdir();
        Consola c = Consola.ejecutarEn(carpeta, "listar\n");
        assertTrue(c.salida, c.salida.contains("esto2.log"));
        assertTrue(c.salida, c.salida.contains("PROYECTOS:"));
    }

    /** Cabeceras .rcc con zonas adyacentes sin comillas y una lista pegada al igual; un .rcc corto no crea la zona */
    @Test
    public void cabecerasYHorasDeZonas() throws Exception {
        File carpeta = Consola.carpeta();
        Datos.rcc(new File(carpeta, "z1.rcc"), 1500);
        String rcc = Consola.leer(new File(carpeta, "z1.rcc"));
        // Inserting after the exterior UA line puts the adjacent-zone header among the others, and
        // the 35.5 must reach the written XML as the UA between zones with Z1.
        Consola.escribir(new File(carpeta, "z2.rcc"), rcc.replace("UAext_W_K = 200.0\n", "UAext_W_K = 200.0\nZonas_Adyacentes = Z1\nUAint_W_K =(35.5)\n"));
        // Z3 keeps only the text before the first line starting with 1 2 1, so it lacks the hourly
        // rows; creating Z3 fails, as the Z3>mostrar check shows.
        Consola.escribir(new File(carpeta, "z3.rcc"), rcc.substring(0, rcc.indexOf("\n1 2 1 ")));
        Consola c = Consola.ejecutar("nuevoProyecto(Edificio,P1)\nP1>setPropiedad(pathLider," + carpeta + ")\nP1>setPropiedad(pathSalida,"
            + carpeta + ")\nnuevoObjeto(ZonaLider,P1,Z1,z1.rcc)\nnuevoObjeto(ZonaLider,P1,Z2,z2.rcc)\nnuevoObjeto(ZonaLider,P1,Z3,z3.rcc)\n"
            + "Z2>escribirPropiedades(z2.xml)\nZ3>mostrar\n");
        String xml = Consola.leer(new File(carpeta, "z2.xml"));
        assertTrue(xml, xml.contains("<Nombre>Z1</Nombre>\n   <UA_entre_zonas>35.5</UA_entre_zonas>"));
        assertTrue(c.salida, c.salida.contains("> Z3>mostrar\n# No existe ningún proyecto u objeto"));
    }

    /** Clima Climed cuya última columna (dirección del viento) tiene un solo carácter */
    @Test
    public void climedConUltimoCampoDeUnCaracter() throws Exception {
        File carpeta = Consola.carpeta();
        Datos.climed(new File(carpeta, "sevilla.met"));
        // String.replace changes every line that ends in 180.0, not only one.
        Consola.escribir(new File(carpeta, "sevilla.met"), Consola.leer(new File(carpeta, "sevilla.met")).replace(" 180.0\n", " 0\n"));
        Consola c = Consola.ejecutar("nuevoProyecto(Edificio,P1)\nP1>setPropiedad(pathMeteo," + carpeta + ")\nP1>setPropiedad(pathSalida,"
            + carpeta + ")\nnuevoObjeto(Meteo_Climed,P1,Sevilla,sevilla.met)\nSevilla>escribirInformeHorario(clima.csv)\n");
        assertFalse(c.salida, c.salida.contains("#Error"));
        String clima = Consola.leer(new File(carpeta, "clima.csv"));
        assertEquals(3, Datos.columna(clima, "Velocidad Viento", "Sevilla")[100], 0.01);
        assertEquals(0, Datos.columna(clima, "Dirección Viento", "Sevilla")[100], 0.01);
    }

    /** Clima Climed y zona creados bajo el proyecto: la zona lee la presión a la altura de la estación */
    @Test
    public void simulaZonaConClimaClimed() throws Exception {
        File carpeta = Consola.carpeta();
        Datos.climed(new File(carpeta, "sevilla.met"));
        Datos.rcc(new File(carpeta, "z1.rcc"), 1500);
        Consola c = Consola.ejecutar("nuevoProyecto(Edificio,P1)\nP1>setPropiedad(pathMeteo," + carpeta + ")\n"
            + "P1>setPropiedad(pathLider," + carpeta + ")\nP1>setPropiedad(pathSalida," + carpeta + ")\n"
            + "P1>nuevoObjeto(Meteo_Climed,P1,Sevilla,sevilla.met)\nP1>nuevoObjeto(ZonaLider,P1,Z1,z1.rcc)\n"
            + "Sevilla>escribirInformeHorario(clima.csv)\nsimular(Sevilla)\nZ1>escribirInformeHorario(z1.csv)\n");
        assertFalse(c.salida, c.salida.contains("Presión"));
        assertFalse(c.salida, c.salida.contains("por debajo del 1% de humedad"));
        assertTrue(c.salida, c.salida.contains("__SIMULACION FINALIZADA__"));
        // 600 m de altura: unos 94,3 kPa
        String[] clima = Consola.leer(new File(carpeta, "clima.csv")).split("\n")[22].split(",");
        assertEquals(94320, Float.parseFloat(clima[3]), 30);
        String[] lineas = Consola.leer(new File(carpeta, "z1.csv")).split("\n");
        // The file holds 19 leading lines plus one row per hour of a 365-day year, 8760.
        assertEquals(19 + 8760, lineas.length);
        // 12 de enero a las 12: calefacción en marcha, la zona sigue a LIDER sin sistema
        String[] fila = lineas[19 + 11 * 24 + 11].split(",");
        float tZona = Float.parseFloat(fila[11]), hr = Float.parseFloat(fila[12]);
        assertEquals(Float.parseFloat(fila[5]) + Float.parseFloat(fila[6]) / 230.2f, tZona, 0.5f);
        assertTrue(fila[12], hr > 20 && hr < 90);
    }

    @Test
    public void mostrarReferenciaSinAsignar() throws Exception {
        Consola c = Consola.ejecutar("nuevoProyecto(Edificio,P1)\nnuevoObjeto(UT_AguaCaliente,P1,UT1)\nUT1>mostrar\n");
        // With no zone assigned, mostrar prints null as the default value and goes on to the next
        // property.
        assertTrue(c.salida, c.salida.contains("zona:, null, (Valor por defecto)\nmultiplicador:, 1"));
    }

    @Test
    public void ficheroDeUnidades() throws Exception {
        Consola c = Consola.ejecutar("nuevoProyecto(Edificio,P1)\nnuevoObjeto(UT_AguaCaliente,P1,UT1)\n");
        // Creating objects must not emit any message mentioning unidades.
        assertFalse(c.salida, c.salida.contains("unidades"));
        ProcesadorUnidades energia = new ProcesadorUnidades("Energía", "kWh");
        // valor(x, u) expresses x of the current unit in unit u: 1 kWh is 3600 kJ, then 1 MJ is
        // 1000 kJ, and 2 kW are 2000 W.
        assertEquals(3600, energia.valor(1, "kJ"), 0.01);
        assertTrue(energia.setUnidad("MJ"));
        assertEquals(1000, energia.valor(1, "kJ"), 0.01);
        assertTrue(energia.setTipoUnidad("Potencia") && energia.setUnidad("kW"));
        assertEquals(2000, energia.valor(2, "W"), 0.01);
        assertFalse(energia.setTipoUnidad("Masa"));
        // ProcesadorUnidades_2 takes the same constructor arguments and gives the same 1000 kJ for
        // 1 MJ.
        assertEquals(1000, new ProcesadorUnidades_2("Energía", "MJ").valor(1, "kJ"), 0.01);
    }
}

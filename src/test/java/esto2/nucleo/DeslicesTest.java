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
        Consola.ejecutar("nuevoProyecto(Edificio,P1)\nP1>setPropiedad(pathSalida," + salida + ")\n"
            + "nuevoObjeto(TipoEnergia,P1,Gas)\nP1>escribirInforme(inf.txt)\n");
        assertTrue(Consola.leer(new File(salida, "inf.txt")).contains("\"Global Demanda\" = INFORME"));
    }

    @Test
    public void xmlConImportar() throws Exception {
        File carpeta = Consola.carpeta();
        Consola.escribir(new File(carpeta, "energias.xml"),
            "<TipoEnergia nombre=\"Gas\"><precioEnergia>0.7</precioEnergia></TipoEnergia>\n");
        Consola.escribir(new File(carpeta, "casa.xml"), "<ESTO2xml nombre=\"X\">\n<Edificio nombre=\"P1\">\n"
            + "<importar>energias.xml</importar>\n</Edificio>\n<ordenESTO2>Gas>mostrar</ordenESTO2>\n</ESTO2xml>\n");
        Consola c = Consola.ejecutar("", new File(carpeta, "casa.xml").getPath());
        assertTrue(c.salida, c.salida.contains("precioEnergia:, 0.70, (Valor de usuario)"));
    }

    @Test
    public void importarFueraDeLaCarpetaSeRechaza() throws Exception {
        File carpeta = Consola.carpeta();
        Consola.escribir(new File(carpeta, "casa.xml"), "<ESTO2xml nombre=\"X\">\n<importar>../otra.xml</importar>\n</ESTO2xml>\n");
        Consola c = Consola.ejecutar("", new File(carpeta, "casa.xml").getPath());
        assertTrue(c.salida, c.salida.contains("#Error: Error durante la importación"));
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
        assertTrue(c.salida, c.salida.contains("zona:, null, (Valor por defecto)\nmultiplicador:, 1"));
    }

    @Test
    public void ficheroDeUnidades() throws Exception {
        Consola c = Consola.ejecutar("nuevoProyecto(Edificio,P1)\nnuevoObjeto(UT_AguaCaliente,P1,UT1)\n");
        assertFalse(c.salida, c.salida.contains("unidades"));
        new ProcesadorUnidades("Energía", "kWh");
        assertEquals(3600, ProcesadorUnidades.tipoUnidades.get(0).valor(1, "kWh", "kJ"), 0.01);
    }
}

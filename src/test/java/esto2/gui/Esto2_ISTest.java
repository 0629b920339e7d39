/*
 * Feeds command text to the program through Consola and checks its exit status and console output.
 * The cases are interactive commands including unknown and failing ones, hidden output, a command
 * file with trailing comments, and an XML project passed as an argument.
 */
package esto2.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import esto2.Consola;

import java.io.File;

import org.junit.Test;

public class Esto2_ISTest {

    @Test
    public void ejecutaOrdenesTecleadas() throws Exception {
        // The script mixes valid commands with an unknown command and a simular call given an
        // energy object, so one run covers both error messages while the session continues.
        Consola c = Consola.ejecutar("ayuda\nnuevoProyecto(Edificio,P1)\nlistar\n"
            + "P1>nuevoObjeto(TipoEnergia,P1,Electricidad)\nElectricidad>mostrar\nproyectoActivo\n"
            + "ordenFalsa(1)\nsimular(Electricidad)\nP1>listar\nsalir\nlistar\n");
        assertEquals(0, c.estado);
        assertTrue(c.salida, c.salida.contains("ORDENES GLOBALES"));
        assertTrue(c.salida, c.salida.contains("P1 [class esto2.edificios.ProyectoEdificio]"));
        assertTrue(c.salida, c.salida.contains("precioEnergia:, 1.00, (Valor por defecto)"));
        // proyectoActivo echoes the command and prints the active project's name on the next line.
        assertTrue(c.salida, c.salida.contains("> proyectoActivo\nP1\n"));
        assertTrue(c.salida, c.salida.contains("# No existe ningún proyecto u objeto, ni orden con ese nombre"));
        // La excepción de una orden se muestra y la siguiente orden se ejecuta
        assertTrue(c.salida, c.salida.contains("# Error: class esto2.edificios.TipoEnergia cannot be cast"));
        assertTrue(c.salida, c.salida.contains("Objetos hijos de: P1\nElectricidad"));
        // salir termina el programa antes de la última orden
        assertTrue(c.salida, c.salida.trim().endsWith("> salir"));
    }

    @Test
    public void ocultarSalidaCallaLaConsola() throws Exception {
        Consola c = Consola.ejecutar("ocultarSalida(true)\nlistar\nocultarSalida(false)\nayuda\n");
        // Only listar runs while output is hidden, so its header must be absent while the later
        // ayuda output appears.
        assertTrue(c.salida, !c.salida.contains("PROYECTOS:"));
        assertTrue(c.salida, c.salida.contains("ORDENES GLOBALES"));
    }

    @Test
    public void procesaFicheroDeOrdenes() throws Exception {
        File ordenes = new File(Consola.carpeta(), "ordenes.txt");
        // Text after ';' on a command line is ignored, so the first line still creates P1.
        Consola.escribir(ordenes, "nuevoProyecto(Edificio,P1) ; comentario\nP1>nuevoObjeto(Contenedor,P1,C1)\nP1>listar\n");
        Consola c = Consola.ejecutar("procesar(" + ordenes + ")\n");
        assertEquals(0, c.estado);
        assertTrue(c.salida, c.salida.contains("Objetos hijos de: P1\nC1"));
    }

    @Test
    public void leeProyectoXMLDelArgumentoYTermina() throws Exception {
        File xml = new File(Consola.carpeta(), "casa.xml");
        Consola.escribir(xml, "<ESTO2xml nombre=\"X\"><Edificio nombre=\"P1\">"
            + "<TipoEnergia nombre=\"Gas\"><precioEnergia>0.5</precioEnergia></TipoEnergia>"
            + "</Edificio><ordenESTO2>Gas>mostrar</ordenESTO2></ESTO2xml>");
        // No typed commands are given: the XML path is the only argument, and the program loads
        // it, runs its ordenESTO2 entry and ends with status 0.
        Consola c = Consola.ejecutar("", xml.getPath());
        assertEquals(0, c.estado);
        assertTrue(c.salida, c.salida.contains("precioEnergia:, 0.50, (Valor de usuario)"));
        assertTrue(c.salida, c.salida.contains("_____ Fin de procesado del fichero"));
    }
}

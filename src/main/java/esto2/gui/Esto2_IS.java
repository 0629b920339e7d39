package esto2.gui;

import esto2.nucleo.Contenedor;
import esto2.nucleo.Esto2;
import esto2.nucleo.GestorSalida;
import esto2.nucleo.ObjetoHijo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;

import javax.swing.JTabbedPane;

/**
 * Interfaz de consola: lee las ordenes de la entrada estándar, una por línea,
 * o procesa el fichero XML pasado como argumento.
 */
public class Esto2_IS implements VistaEsto2 {

    /** Consola real, guardada antes de que GestorSalida redirija System.out */
    private PrintStream consola = System.out;
    private boolean ocultar = false;

    public void terminar(int estado) {
        System.exit(estado);
    }

    public void ocultarSalida(boolean ocultar) {
        this.ocultar = ocultar;
    }

    public void setEstado(int estado) {
    }

    // Esta interfaz no tiene panel de edición
    public JTabbedPane getPanelEdicion() {
        // Callers must allow for null.
        return null;
    }

    public void addObjeto(Contenedor padre, ObjetoHijo hijo) {
    }

    public void delObjeto(ObjetoHijo objeto) {
    }

    public void setObjeto(ObjetoHijo objeto) {
    }

    public void nuevaHora() {
    }

    public void nuevoMensaje(String texto) {
        if (!ocultar) {
            // This prints to the console saved when the object was built, not to whatever
            // System.out is now.
            consola.print(texto);
            consola.flush();
        }
    }

    public static void main(String[] args) throws IOException {
        Esto2_IS vista = new Esto2_IS();
        GestorSalida salida = new GestorSalida(vista, "esto2.log");
        Esto2 esto2 = new Esto2(vista, salida);
        // Exactly one argument means process that file and end without reading standard input. Any
        // other count reads orders line by line.
        if (args.length == 1) {
            esto2.leerXML(args[0]);
            return;
        }
        BufferedReader entrada = new BufferedReader(new InputStreamReader(System.in));
        String linea;
        while ((linea = entrada.readLine()) != null) {
            // A failing order is reported and reading goes on with the next line, until the end of
            // input.
            try {
                esto2.procesarOrden(linea);
            } catch (Exception e) {
                System.out.println("# Error: " + e.getMessage());
            }
        }
    }
}

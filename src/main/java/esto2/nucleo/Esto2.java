/*
 * Central command interpreter and holder of the program's shared state: the root container of
 * projects, the active project, the GUI and the output manager. The constructor stores itself in a
 * static field that getEsto2 returns, so it must run before anything calls getEsto2. procesarOrden
 * parses a text line into an Orden and handles the global orders itself. It sends anything else to
 * the project named in the first field, or failing that to the active project. Projects are built
 * by reflection from the type tables; command files are replayed through procesarOrden, and XML
 * files are passed to LectorXML, each on a SwingWorker thread.
 */
package esto2.nucleo;

import esto2.gui.Esto2_IS;
import esto2.gui.VistaEsto2;
import esto2.nucleo.ficheros.FicheroTXT_IN;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;

// Clase esto2
public final class Esto2 {

    /**
     * Set by the constructor; a later construction replaces it, along with the static interfaz and
     * salida fields.
     */
    private static Esto2 esto2;
    public final static String VERSION = "0.9t";
    private Contenedor raiz = new Contenedor("ESTO2");
    private Proyecto proyectoActivo = null; // Referencia al proyecto pricipal activo
    private static VistaEsto2 interfaz = null; // Referencia a la interfaz gráfica
    /**
     * Parallel arrays: the type name at index i maps to the class name at the same index, which
     * must have a public constructor taking one String.
     */
    public final static String[] TIPOS_PROYECTO = {"Edificio"};
    public final static String[] NOMBRE_JAVA_TIPOS_PROYECTO = {"esto2.edificios.ProyectoEdificio"};
    private static GestorSalida salida;

    public Esto2(VistaEsto2 vistaesto2, GestorSalida gestorSalida) {
        esto2 = this;
        interfaz = vistaesto2;
        salida = gestorSalida;
    }

    public static Esto2 getEsto2() {
        return esto2;
    }

    public VistaEsto2 getGUI() {
        return interfaz;
    }

    public Contenedor getRaiz() {
        return raiz;
    }

    public Proyecto getProyectoActivo() {
        return proyectoActivo;
    }

    public GestorSalida getSalida() {
        return salida;
    }

    public int procesarOrden(String cadenaOrden) {

        // Escrita por pantalla
        System.out.println("> " + cadenaOrden);

        // Cada orden tiene sus campos: un fichero se procesa en otro hilo a la vez que otras ordenes
        Orden orden = new Orden();
        // A result of -1 is a syntax error; a result of 0 is reported as success without running
        // anything.
        int cargar = orden.cargar(cadenaOrden);

        if (cargar == -1) {
            System.out.println("# Error sintactico al procesar orden");
            return -1;
        } else if (cargar == 0) {
            return 1;
        }

        if (orden.getNCampos() == 0) {
            return 1;
        }

        if ((orden.igualCampo(0, "ayuda"))) {
            if (orden.testNCampos(1)) {
                ayuda();
                return 1;
            } else {
                return -1;
            }
        }

        if ((orden.igualCampo(0, "salir"))) {
            if (orden.testNCampos(1)) {
                salir(0);
                return 1;
            } else {
                return -1;
            }
        }

        if ((orden.igualCampo(0, "ocultarSalida"))) {
            if (orden.testNCampos(2)) {
                ocultarSalida(orden.getCampo(1));
                return 1;
            } else {
                return -1;
            }
        }

        if ((orden.igualCampo(0, "listar"))) {
            if (orden.testNCampos(1)) {
                listar();
                return 1;
            } else {
                return -1;
            }
        }

        if ((orden.igualCampo(0, "procesar"))) {
            if (orden.testNCampos(2)) {
                procesarFichero(orden.getCampo(1));
                return 1;
            } else {
                return -1;
            }
        }

        if ((orden.igualCampo(0, "leerXML"))) {
            if (orden.testNCampos(2)) {
                leerXML(orden.getCampo(1));
                return 1;
            } else {
                return -1;
            }
        }

        if ((orden.igualCampo(0, "nuevoProyecto"))) {
            if (orden.getNCampos() == 2) {
                // Without an explicit name, the type name gets the first free numeric suffix
                // searched anywhere under the root: if Edificio_1 already exists, the new project
                // is Edificio_2.
                int i = 0;
                String nombreNuevo;
                do {
                    i++;
                    nombreNuevo = orden.getCampo(1) + "_" + i;
                } while (raiz.findDescendiente(nombreNuevo) != null);
                nuevoProyecto(orden.getCampo(1), nombreNuevo);
                return 1;
            } else if (orden.getNCampos() == 3) {
                // With an explicit name, no check is made for an existing object of that name.
                nuevoProyecto(orden.getCampo(1), orden.getCampo(2));
                return 1;
            } else {
                System.out.println("# Error en el número de argumentos");
                return -1;
            }
        }

        if ((orden.igualCampo(0, "proyectoActivo"))) {

            if (orden.getNCampos() == 1) { // Número de campos de la orden
                // No hay argumentos, se muestra el nombre del proyecto activo
                if (proyectoActivo == null) {
                    System.out.println("No existe ningún proyecto activo actualmente");
                    return -1;
                }
                System.out.println(proyectoActivo.toString());
                return 1;
            } else if (orden.getNCampos() == 2) {
                // Only direct children of the root are searched; the cast relies on root children
                // being Proyecto objects, as nuevoProyecto creates them.
                Objeto buscado = raiz.findHijo(orden.getCampo(1)); // argumento
                if (buscado == null) {
                    System.out.println("# Error: el proyecto "
                            + orden.getCampo(1) + " no existe");
                    return -1;
                }
                proyectoActivo = (Proyecto) buscado;
                return 1;
            } else {
                System.out.println("# Error en el número de argumentos");
                return -1;
            }
        }

        // si el primer campo es el nombre de un proyecto, la orden se pasa a ese proyecto
        String nombreProyecto = orden.getCampo(0); // nombre del proyecto
        int resultado = 0;
        boolean conProyecto = false;
        for (int i = 0; i < raiz.nHijos(); i++) {
            if (nombreProyecto.equals(raiz.getHijo(i).toString())) {
                // The project name is taken out. If the project returns 0, the order is not
                // passed on to the active project.
                orden.borrarCampo(0); // se ignora proyecto.orden -> orden
                resultado = raiz.getHijo(i).procesarOrden(orden);
                if (resultado != 0) {                 
                    return resultado;
                }
                conProyecto = true;
            }
        }

        // The active project is tried only when no root child matched the first field, so the full
        // order, name field included, reaches it.
        if (proyectoActivo != null && !conProyecto) {
            resultado = proyectoActivo.procesarOrden(orden);
            if (resultado != 0) {
                return resultado;
            }
        }

        // Reached when no project handled the order: either none was named and there is no active
        // project, or the project that was asked returned 0.
        System.out.println("# No existe ningún proyecto u objeto, ni orden con ese nombre");
        return -1;
    }

    public void nuevoProyecto(String tipoProyecto, String nombreProyecto) {
        // búsqueda del tipo de proyecto
        boolean encontrado = false;
        // Placeholder that a match overwrites; the encontrado check returns before an unmatched
        // value could be used.
        int indiceProyecto = 1000;

        for (int i = 0; i < TIPOS_PROYECTO.length; i++) {
            if (tipoProyecto.equals(TIPOS_PROYECTO[i])) {
                indiceProyecto = i; // la solución es i;
                encontrado = true;
            }
        }
        if (!encontrado) {
            System.out.println("# Error: el tipo de proyecto "
                    + tipoProyecto + " no existe");
            return;
        }

        try {
            // buscar la clase en la lista de clases Java existentes CLASES
            // buscar constructor de la clase CLASE.getConstructor(tipos de los argumentos)
            // instanciar la clase: constructor.newInstance(arg1,..,argn)
            //_________________________________________________________________________

            Class[] tiposArgumentos = new Class[]{String.class};
            // The class is loaded by name and built through its one-String constructor; any
            // failure before addObjeto is caught and printed, and it leaves the root and the
            // active project unchanged.
            Class laClase = Class.forName(NOMBRE_JAVA_TIPOS_PROYECTO[indiceProyecto]);
            Constructor elConstructor = laClase.getConstructor(tiposArgumentos);
            Object[] argumentosConstructor = new Object[]{nombreProyecto};
            ObjetoHijo elObjeto = (ObjetoHijo) elConstructor.newInstance(argumentosConstructor);
            //_________________________________________________________________________
            raiz.addObjeto(elObjeto);
            // A newly created project always becomes the active one, replacing any earlier choice.
            proyectoActivo = (Proyecto) elObjeto;
        } catch (Exception e) {
            System.out.println("#Error: En la creación del proyecto: " + nombreProyecto + " -> " + e.getMessage());
        }
    }

    public void ayuda() {

        System.out.println("ORDENES GLOBALES: \n"
                + "ayuda: Muestra las ordenes globales\n"
                + "salir: Termina la ejecución del programa\n"
                + "salir: Termina la ejecución del programa\n"
                + "ocultarSalida: Ocultar la salida interactiva por pantalla\n"
                + "procesar(fichero): Procesar un fichero de ordenes\n"
                + "leerXML(fichero): Leer y procesar un fichero XML\n"
                + "nuevoProyecto(tipo): Crea un proyecto nuevo del tipo espacificado nombrandolo automaticamente\n"
                + "nuevoProyecto(tipo,nombre): Crea un proyecto nuevo del tipo y nombre especificado\n"
                + "proyectoActivo: Muestra el nombre del proyecto activo\n"
                + "proyectoActivo(proyecto): Establece el proyecto como el proyecto activo\n"
                + "p1.*: Ejecuta la orden * aplicable al proyecto p1\n"
                + "p1.o1.ayuda: Ejecuta la orden * aplicable al objeto o1 del proyecto p1");
    }

    public void salir(int estado) {
        getGUI().terminar(estado);
    }

    public void listar() {
        System.out.println("PROYECTOS:");
        for (int i = 0; i < raiz.nHijos(); i++) {
            System.out.println(raiz.getHijo(i).toString() + " ["
                    + raiz.getHijo(i).getClass() + "]");
        }
    }

    public void ocultarSalida(String valor) {
        // Only the exact lowercase strings true and false are accepted; anything else, such as
        // True, prints an error and changes nothing.
        if (valor.equals("true")) {
            interfaz.ocultarSalida(true);
        } else if (valor.equals("false")) {
            interfaz.ocultarSalida(false);
        } else {
            System.out.println("#Error: Argumento :" + valor + " no valido para la orden ocultarSalida");
        }
    }

    public void procesarFichero(final String nombreFichero) {
        // The status is set on the calling thread before the worker starts, and the file is then
        // read in the background.
        interfaz.setEstado(1);

        SwingWorker worker = new SwingWorker() {

            @Override
            public Object construct() {
                try {
                    FicheroTXT_IN fichero = new FicheroTXT_IN(nombreFichero);
                    // Each line goes through the full procesarOrden path, so a file may hold any
                    // order, including another procesar. A line that returns -1 does not stop the
                    // loop, but a thrown exception ends the rest of the file.
                    for (int i = 0; i < fichero.getNLineas(); i++) {
                        procesarOrden(fichero.getLinea(i));
                    }
                } catch (IOException excepcion) {
                    String mensaje = excepcion.getMessage();
                    System.out.println("# Error: " + mensaje);
                } catch (Exception excepcion) {
                    String mensaje = excepcion.getMessage();
                    System.out.println("# Error: " + mensaje);
                }
                return esto2;
            }
        };
        worker.start();
    }

    public void leerXML(final String nombreFichero) {
        interfaz.setEstado(1);

        SwingWorker worker = new SwingWorker() {

            @Override
            public Object construct() {
                try {
                    File fichero = new File(nombreFichero);
                    if (!fichero.exists()) {
                        System.out.println("# Error: El fichero " + nombreFichero + " no se encuentra");
                        // A missing file ends the worker early and skips the interface termination
                        // below.
                        return 0;
                    }
                    System.out.println("_____ Procesando el fichero: " + nombreFichero + " ... _______");

                    // The reader is built and not kept; the end message is printed once its
                    // construction returns.
                    new LectorXML(fichero);
                    System.out.println("_____ Fin de procesado del fichero: " + nombreFichero + " _______");
                    // The program ends after the XML only when the interface class is exactly
                    // Esto2_IS, not a subclass of it.
                    if (interfaz.getClass().equals(Esto2_IS.class)) {
                        interfaz.terminar(0);
                    }
                } catch (Exception excepcion) {
                    String mensaje = excepcion.getMessage();
                    System.out.println("# Error: " + mensaje);
                }
                return esto2;
            }
        };
        worker.start();
    }
} // class Esto2

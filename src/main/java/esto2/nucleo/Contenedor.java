/*
 * Groups child objects in a list and acts as a tree node: searches, descendant listings and
 * property checks recurse through its children. procesarOrden compares the first field of an Orden
 * with its own order names, checks the field count, and passes anything unmatched to the parent
 * class. Both report writers collect descendants through addListaDescendientes and write a text
 * file under the project's pathSalida property. addObjeto sets the child's padre and notifies the
 * GUI through the Esto2 singleton, so that instance and its interface must exist before children
 * are added.
 */
package esto2.nucleo;

import esto2.gui.VistaContenedor;
import esto2.nucleo.ficheros.FicheroTXT_OUT;

import java.util.ArrayList;

import javax.swing.JTabbedPane;

// ObjetoHijo organizativo para guardar una lista de objetos
public class Contenedor extends ObjetoHijo {

    /**
     * Direct children in insertion order; getHijo indices and the order of every recursive walk
     * follow this list.
     */
    private ArrayList<ObjetoHijo> objetos = new ArrayList<ObjetoHijo>();

    public Contenedor(String nombre) {
        super(nombre);
        ayudaOrdenes.add(
                "objeto>listar: Muestra una lista de los objetos hijos");
        ayudaOrdenes.add("objeto>editar: Mostrar una tabla con los valores " +
                "de las" +
                " propiedades de sus objetos hijos");
    }

    @Override
    public int procesarOrden(Orden orden) {

        // Each order here returns 1 once handled and -1 when testNCampos rejects the number of
        // fields.
        if ((orden.igualCampo(0, "listar"))) {
            if (orden.testNCampos(1)) {
                listar();
                return 1;
            } else {
                return -1;
            }
        }

        if ((orden.igualCampo(0, "editar"))) {
            if (orden.testNCampos(1)) {
                editar();
                return 1;
            } else {
                return -1;
            }
        }
        // escribir Informe
        if ((orden.igualCampo(0, "escribirInformeHorario"))) {
            // The second field is the report file name, joined to pathSalida with the platform
            // file separator.
            if (orden.testNCampos(2)) {
                escribirInformeHorario(orden.getCampo(1));
                return 1;
            } else {
                return -1;
            }
        }
        if ((orden.igualCampo(0, "escribirInformeDetallado"))) {
            if (orden.testNCampos(2)) {
                escribirInformeDetallado(orden.getCampo(1));
                return 1;
            } else {
                return -1;
            }
        }
        // Orders not matched here go to the parent class, and its return value is passed back
        // unchanged.
        return super.procesarOrden(orden);
    }

    public void listar() {
        System.out.println("Objetos hijos de: " + toString());
        for (int i = 0; i < nHijos(); i++) {
            System.out.println(getHijo(i).toString());
        }
    }

    public void editar() {
        JTabbedPane tabPadre = Esto2.getEsto2().getGUI().getPanelEdicion();
        // A null edit panel means the current interface has no editing tab, so only a message is
        // printed.
        if (tabPadre != null) {
            new VistaContenedor(tabPadre, this);
            actualizarVistas();
        } else {
            System.out.println("# Este objeto no es editable en esta interfaz");
        }
    }

    @Override
    public void escribirInformeDetallado(String nombreFichero) {
        try {
            String pathSalida = new String();
            // If the project or its pathSalida property is missing, the exception is caught below;
            // GuardaFichero is then never called and only a message is printed.
            pathSalida = getProyecto().getPropiedad("pathSalida").getValorString();
            FicheroTXT_OUT F = new FicheroTXT_OUT(pathSalida + java.io.File.separator + nombreFichero);
            ArrayList<ObjetoHijo> descendientes = new ArrayList<ObjetoHijo>();
            // ObjetoHijo.class matches every object, so this container is listed first, followed
            // by what each child contributes in order.
            addListaDescendientes(ObjetoHijo.class, descendientes);
            for (int i = 0; i < descendientes.size(); i++) {
                descendientes.get(i).escribirInformeObjeto(F);
                F.escribeLinea("-----------------------------------------------------------------");
            }
            F.GuardaFichero();
        } catch (Exception E) {
            System.out.println("#ERROR: Generando Informe No Horario del objeto:" + nombre + " -> " + E.getMessage());
        }
    }

    @Override
    public void escribirInformeHorario(String nombreFichero) {
        // 1. Recopilación de variables para el informe horario
        ArrayList<ObjetoHijo> descendientes = new ArrayList<ObjetoHijo>();
        addListaDescendientes(ObjetoHijo.class, descendientes);
        // Agrupar todas las variables que se van a imprimir en un Array
        ArrayList<Variable> variables = new ArrayList<Variable>();
        // Variables are gathered per descendant, then by index within each one; this order fixes
        // the column order of the whole report.
        for (int i = 0; i < descendientes.size(); i++) {
            int nVariables = descendientes.get(i).nVariables();
            for (int j = 0; j < nVariables; j++) {
                variables.add(descendientes.get(i).getVariable(j));
            }
        }

        // 2. escritura del fichero del informe horario
        try {
            String pathSalida = new String();
            pathSalida = getProyecto().getPropiedad("pathSalida").getValorString();
            FicheroTXT_OUT F = new FicheroTXT_OUT(pathSalida + java.io.File.separator + nombreFichero);

            // Lo primero que hay que hacer es escribir las columnas 1, 2 y 3 (mes, día y hora)
            F.escribeLinea("# 1, Mes");
            F.escribeLinea("# 2, Día");
            F.escribeLinea("# 3, Hora local de invierno");

            // Ojo que empieza desde la columna 4
            for (int i = 0; i < variables.size(); i++) {
                // Columns 1 to 3 are month, day and hour, so variable i goes in column i+4; with
                // two variables the header lines number them 4 and 5.
                StringBuffer Linea = new StringBuffer(String.format("# %d, ", i + 4));
                Linea.append(variables.get(i).getNombre() + " , ");
                Linea.append(variables.get(i).getPadre() + " , ");
                Linea.append(variables.get(i).getUnidad());
                F.escribeLinea(Linea.toString());
            }
            F.escribeLinea(" ");

            // NUMEROS DE COLUMNA
            StringBuffer Linea = new StringBuffer("# 1,# 2, # 3");
            // The three header rows that follow (column numbers, names, units) use the same
            // variable order as the data rows, so each column lines up with its values.
            for (int v = 0; v < variables.size(); v++) {
                Linea.append(",# " + (v + 4));
            }
            F.escribeLinea(Linea.toString());

            // VARIABLES
            Linea = new StringBuffer("Mes, Día, Hora");
            for (int v = 0; v < variables.size(); v++) {
                Linea.append(",  " + variables.get(v).getNombre());
            }
            F.escribeLinea(Linea.toString());

            // UNIDADES
            Linea = new StringBuffer("-, -, h");
            for (int v = 0; v < variables.size(); v++) {
                Linea.append(",  " + variables.get(v).getUnidad());
            }
            F.escribeLinea(Linea.toString());

            // VALORES PARA CADA TIEMPO
            Periodo P = getProyecto().getPeriodo();
            Instante t = new Instante(P.getInicio());
            Instante tFinal = new Instante(P.getFin());

            // One row is written per step while Instante.esAnterior reports t before the period
            // end; t advances only through incrementa after each row.
            while (Instante.esAnterior(t, tFinal)) {
                // The hour column prints getHora()+1, so an hour value of 0 appears as 1 and 23 as
                // 24.
                Linea = new StringBuffer(String.format("%d, %d, %d", t.getMes(), t.getDia(), t.getHora() + 1));
                for (int v = 0; v < variables.size(); v++) {
                    Linea.append(", ");
                    Linea.append(String.format("%s", variables.get(v).getValorString(t)));
                }
                F.escribeLinea(Linea.toString());
                t.incrementa();
            }
            F.GuardaFichero();

        } catch (Exception E) {
            System.out.println("#Error: Generando Informe Horario del objeto: " + toString());
            System.out.println(E.getMessage());
        }
    }

    @Override
    public boolean addObjeto(ObjetoHijo objeto) {
        // The parent link is set before the list add, and the GUI is told only when the add
        // succeeds.
        objeto.padre = this;
        boolean exito = objetos.add(objeto);
        // hay que indicar a la interfaz que se ha añadido un objeto en su imagen interna
        if (exito) {
            Esto2.getEsto2().getGUI().addObjeto(this, objeto);
        }
        return exito;
    }

    @Override
    public boolean delObjeto(ObjetoHijo objeto) {
        // The parent link is cleared whatever remove returns, and unlike addObjeto the GUI is not
        // notified.
        objeto.padre = null;
        boolean exito = objetos.remove(objeto);
        return exito;
    }

    public Objeto findHijo(String nombreBuscado) {
        for (int i = 0; i < nHijos(); i++) {
            Objeto buscado = getHijo(i);
            // Only direct children are compared, by exact toString match; the first match wins and
            // null means none.
            if (nombreBuscado.equals(buscado.toString())) {
                return buscado;
            }
        }
        return null;
    }

    @Override
    public ObjetoHijo findDescendiente(String nombre) {
        // This container is tested first, then each child's subtree in turn, so the result is the
        // first match in depth-first order.
        if (nombre.equals(this.toString())) {
            return this;
        }

        for (int i = 0; i < nHijos(); i++) {
            ObjetoHijo buscado = getHijo(i).findDescendiente(nombre);
            if (buscado != null) {
                return buscado;
            }
        }
        return null;
    }

    @Override
    public void addListaDescendientes(Class<?> clase, ArrayList<ObjetoHijo> lista) {
        // isAssignableFrom makes the test accept subclasses of clase as well as clase itself.
        if (clase.isAssignableFrom(this.getClass())) {
            lista.add(this);
        }

        for (int i = 0; i < nHijos(); i++) {
            getHijo(i).addListaDescendientes(clase, lista);
        }
    }

    @Override
    public ObjetoHijo getHijo(int i) {
        // An out-of-range index prints a message and returns null instead of throwing, so callers
        // receive null.
        try {
            return objetos.get(i);
        } catch (IndexOutOfBoundsException e) {
            System.out.println("# Intentando acceder a un indice fuera de límites");
            return null;
        }
    }

    @Override
    public int nHijos() {
        return objetos.size();
    }

    /**
     * comprobar todas las propiedades de todos los objetos hijos
     *
     * @return número de errores encontrados en las propiedades
     */
    @Override
    public int checkPropiedades() {
        int nErrores = 0;
        // Only the children are checked and their counts summed; this container's own properties
        // are not counted here.
        for (int i = 0; i < nHijos(); i++) {
            nErrores += getHijo(i).checkPropiedades();
        }
        return nErrores;
    }
} // class Contenedor

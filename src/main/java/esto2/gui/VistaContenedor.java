package esto2.gui;

import esto2.nucleo.Contenedor;
import esto2.nucleo.ObjetoHijo;
import esto2.nucleo.Propiedad;
import esto2.nucleo.PropiedadReferencia;
import esto2.nucleo.Vista;

import java.util.ArrayList;

import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

/**
 * Pestaña con una tabla de los valores de las propiedades de los hijos de un contenedor:
 * una fila por hijo, una columna para su nombre y otra por cada propiedad.
 */
public class VistaContenedor implements Vista {

    private final JTabbedPane panel;
    private final Contenedor contenedor;
    /**
     * Cells are read-only; the table only shows values and is rebuilt whole by actualizar().
     */
    private final DefaultTableModel modelo = new DefaultTableModel() {
        @Override
        public boolean isCellEditable(int fila, int columna) {
            return false;
        }
    };
    private final JTable tabla = new JTable(modelo) {
        // Ocupa el ancho de la pestaña si le cabe; si no, las columnas conservan su ancho y la hoja se desplaza
        @Override
        public boolean getScrollableTracksViewportWidth() {
            // The parent is the scroll pane's viewport. Returning true makes the columns stretch
            // to fill it, which happens only while their preferred width is narrower.
            return getPreferredSize().width < getParent().getWidth();
        }
    };
    private final JScrollPane hoja = new JScrollPane(tabla);

    public VistaContenedor(JTabbedPane panel, Contenedor contenedor) {
        this.panel = panel;
        this.contenedor = contenedor;
        // With resizing off, columns keep their width and a horizontal scroll bar appears. The
        // override above stretches them again when they fit.
        tabla.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        // The tab is added on the Swing event thread. Its title is the container's toString() at
        // construction and is not refreshed later.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                VistaContenedor.this.panel.addTab(VistaContenedor.this.contenedor.toString(), hoja);
            }
        });
        // Any later actualizar() queues its data after this addTab, so the tab already exists when
        // the model is filled.
        contenedor.addVista(this);
    }

    /**
     * Rebuilds the whole table. The columns are the union of the children's property names, in
     * order of first appearance: children with {x,y} and {y,z} give Nombre, x, y, z.
     */
    public void actualizar() {
        ArrayList<String> columnas = new ArrayList<String>();
        columnas.add("Nombre");
        for (int i = 0; i < contenedor.nHijos(); i++) {
            ObjetoHijo hijo = contenedor.getHijo(i);
            for (int j = 0; j < hijo.nPropiedades(); j++) {
                String nombrePropiedad = hijo.getPropiedad(j).toString();
                if (!columnas.contains(nombrePropiedad)) columnas.add(nombrePropiedad);
            }
        }
        // The data is built in fresh arrays on the calling thread. Only the finished arrays reach
        // the model, and only on the event thread.
        final Object[][] datos = new Object[contenedor.nHijos()][columnas.size()];
        for (int i = 0; i < contenedor.nHijos(); i++) {
            ObjetoHijo hijo = contenedor.getHijo(i);
            datos[i][0] = hijo.toString();
            // Column 0 holds the child's name, so property columns start at 1.
            for (int j = 1; j < columnas.size(); j++) {
                Propiedad propiedad = hijo.getPropiedad(columnas.get(j));
                // Vacío si el hijo no tiene la propiedad o es una referencia sin asignar
                if (propiedad == null || (propiedad instanceof PropiedadReferencia
                        && ((PropiedadReferencia) propiedad).getValor() == null)) {
                    datos[i][j] = "";
                } else {
                    datos[i][j] = propiedad.getValorString();
                }
            }
        }
        final Object[] nombresColumnas = columnas.toArray();
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                modelo.setDataVector(datos, nombresColumnas);
            }
        });
    }

    /**
     * Removes the tab holding this sheet, on the event thread.
     */
    public void eliminar() {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                panel.remove(hoja);
            }
        });
    }
}

/*
 * Drives the Swing window end to end: it builds the window and its Esto2 core on the event thread
 * and types commands into the window's text field. It then waits for them to run and reads the
 * tree, the edit tabs, the property table and the message area to check that each command's effect
 * reached the view.
 */
package esto2.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import esto2.nucleo.Esto2;
import esto2.nucleo.GestorSalida;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;
import javax.swing.tree.TreeModel;

import org.junit.Test;

public class Esto2_IGTest {

    private Esto2_IG vista;

    /**
     * Depth-first search in component order. Each child is tested before its own descendants are
     * searched, so the first match found is returned; null comes back only when no component of
     * that class exists under c.
     */
    @SuppressWarnings("unchecked")
    private <T> T buscar(Container c, Class<T> clase) {
        for (Component hijo : c.getComponents()) {
            if (clase.isInstance(hijo)) return (T) hijo;
            if (hijo instanceof Container) {
                T encontrado = buscar((Container) hijo, clase);
                if (encontrado != null) return encontrado;
            }
        }
        return null;
    }

    /**
     * Runs on the event thread because Swing components must be touched there. postActionEvent
     * fires the field's action listeners as pressing Enter would, so each call submits one
     * command.
     */
    private void teclear(final String orden) throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                JTextField campo = buscar(vista.getContentPane(), JTextField.class);
                campo.setText(orden);
                campo.postActionEvent();
            }
        });
    }

    /** Espera a que se ejecuten las ordenes y a que Swing pinte sus avisos */
    private void esperar() throws Exception {
        // The sleep leaves time for the commands to finish. The empty invokeAndWait then returns
        // only after every event queued before it, such as repaints, has been handled.
        Thread.sleep(1500);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
            }
        });
    }

    @Test
    public void ventanaEjecutaOrdenesYMuestraArbolYTabla() throws Exception {
        // The window, the core and its log file are created on the event thread before any command
        // is typed.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                vista = new Esto2_IG();
                new Esto2(vista, new GestorSalida(vista, "esto2.log"));
                vista.setVisible(true);
            }
        });
        teclear("nuevoProyecto(Edificio,P1)");
        teclear("nuevoObjeto(Contenedor,P1,C1)");
        teclear("nuevoObjeto(TipoEnergia,C1,Gas)");
        teclear("nuevoObjeto(UT_AguaCaliente,C1,UT1)");
        teclear("Gas>setPropiedad(precioEnergia,0.5)");
        teclear("C1>editar");
        teclear("P1>listar");
        esperar();

        TreeModel arbol = buscar(vista.getContentPane(), JTree.class).getModel();
        Object proyecto = arbol.getChild(arbol.getRoot(), 0);
        assertEquals("P1", proyecto.toString());
        Object c1 = arbol.getChild(proyecto, 0);
        // C1 holds Gas and UT1, both created before the listing.
        assertEquals(2, arbol.getChildCount(c1));

        assertEquals(1, vista.getPanelEdicion().getTabCount());
        assertEquals("C1", vista.getPanelEdicion().getTitleAt(0));
        TableModel tabla = buscar(vista.getPanelEdicion(), JTable.class).getModel();
        assertEquals(2, tabla.getRowCount());
        assertEquals("Gas", tabla.getValueAt(0, 0));
        int columna = 0;
        while (!tabla.getColumnName(columna).equals("precioEnergia")) columna++;
        // The table shows the 0.5 price formatted to two decimals.
        assertEquals("0.50", tabla.getValueAt(0, columna));
        // UT1 no tiene esa propiedad
        assertEquals("", tabla.getValueAt(1, columna));

        String mensajes = buscar(vista.getContentPane(), JTextArea.class).getText();
        assertTrue(mensajes, mensajes.contains("Objetos hijos de: P1"));

        teclear("Gas>eliminar");
        esperar();
        // The tree model read before the deletion is the one checked, so the removal must show up
        // in that same model.
        assertEquals(1, arbol.getChildCount(c1));
        vista.dispose();
    }
}

/*
 * Swing main window implementing VistaEsto2. Typed orders run through Esto2.procesarOrden on a
 * single background thread. Every callback from the core is queued with
 * SwingUtilities.invokeLater, so widgets are touched only on the Swing thread. The tree keeps an
 * identity map from each ObjetoHijo to its node, so delObjeto and setObjeto only affect objects
 * already passed to addObjeto.
 */
package esto2.gui;

import esto2.nucleo.Contenedor;
import esto2.nucleo.Esto2;
import esto2.nucleo.GestorSalida;
import esto2.nucleo.ObjetoHijo;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.IdentityHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Interfaz gráfica: campo de ordenes, árbol de objetos, panel de edición,
 * área de mensajes y línea de estado.
 */
public class Esto2_IG extends JFrame implements VistaEsto2 {

    /**
     * Status texts indexed by the code given to setEstado; index 3 marks a simulation start, which
     * also resets the hour counter.
     */
    private static final String[] ESTADOS = {"", "Procesando fichero", "Comprobando", "Simulando",
        "Simulación finalizada", "Escribiendo informe", "Informe escrito"};

    private JTextField campoOrden = new JTextField();
    private JTextArea areaMensajes = new JTextArea();
    private JScrollPane panelMensajes = new JScrollPane(areaMensajes);
    private JTabbedPane panelEdicion = new JTabbedPane();
    private DefaultMutableTreeNode nodoRaiz = new DefaultMutableTreeNode("ESTO2");
    private DefaultTreeModel modeloArbol = new DefaultTreeModel(nodoRaiz);
    private JTree arbol = new JTree(modeloArbol);
    private JLabel etiquetaEstado = new JLabel(" ");
    private JLabel etiquetaHora = new JLabel("Hora: 0");
    /** Nodo del árbol de cada objeto; solo se usa en el hilo de Swing */
    private IdentityHashMap<ObjetoHijo, DefaultMutableTreeNode> nodos =
        new IdentityHashMap<ObjetoHijo, DefaultMutableTreeNode>();
    /** Las ordenes tecleadas se ejecutan una tras otra fuera del hilo de Swing */
    private ExecutorService ejecutor = Executors.newSingleThreadExecutor();
    /**
     * Set by ocultarSalida and read on the caller's thread in nuevoMensaje to drop messages while
     * output is hidden.
     */
    private boolean ocultar = false;
    /**
     * Hours counted since the last simulation start; nuevaHora increments it on the caller's
     * thread.
     */
    private int horas = 0;

    public Esto2_IG() {
        super("ESTO2 " + Esto2.VERSION);
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        areaMensajes.setEditable(false);
        campoOrden.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The text is read and cleared on the Swing thread before the order is queued, so
                // the field is free at once while the order runs.
                final String orden = campoOrden.getText();
                campoOrden.setText("");
                // Orders run on the executor thread, so the view callbacks they trigger arrive off
                // the Swing thread and must be queued.
                ejecutor.execute(new Runnable() {
                    public void run() {
                        Esto2.getEsto2().procesarOrden(orden);
                    }
                });
            }
        });
        JSplitPane derecha = new JSplitPane(JSplitPane.VERTICAL_SPLIT, panelEdicion, panelMensajes);
        derecha.setResizeWeight(0.5);
        JSplitPane centro = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(arbol), derecha);
        centro.setDividerLocation(200);
        JPanel estado = new JPanel(new BorderLayout());
        estado.add(etiquetaEstado, BorderLayout.CENTER);
        estado.add(etiquetaHora, BorderLayout.EAST);
        add(campoOrden, BorderLayout.NORTH);
        add(centro, BorderLayout.CENTER);
        add(estado, BorderLayout.SOUTH);
        setSize(900, 600);
    }

    public void terminar(int estado) {
        dispose();
        System.exit(estado);
    }

    public void ocultarSalida(final boolean ocultar) {
        this.ocultar = ocultar;
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                panelMensajes.setVisible(!ocultar);
                validate();
            }
        });
    }

    public void setEstado(final int estado) {
        // Code 3 starts a simulation, so the hour count restarts; the reset happens at once, not
        // on the Swing thread.
        if (estado == 3) horas = 0;
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                etiquetaEstado.setText(ESTADOS[estado]);
            }
        });
    }

    public JTabbedPane getPanelEdicion() {
        return panelEdicion;
    }

    public void addObjeto(final Contenedor padre, final ObjetoHijo hijo) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // Los proyectos cuelgan de la raíz ESTO2, que no tiene nodo propio en la lista
                DefaultMutableTreeNode nodoPadre = nodos.containsKey(padre) ? nodos.get(padre) : nodoRaiz;
                DefaultMutableTreeNode nodo = new DefaultMutableTreeNode(hijo);
                nodos.put(hijo, nodo);
                // Appended as the last child to keep creation order, then the parent path is
                // expanded so the new node is visible.
                modeloArbol.insertNodeInto(nodo, nodoPadre, nodoPadre.getChildCount());
                arbol.expandPath(new TreePath(nodoPadre.getPath()));
            }
        });
    }

    public void delObjeto(final ObjetoHijo objeto) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // Removing an object that was never added, or was already removed, finds no node
                // and does nothing.
                DefaultMutableTreeNode nodo = nodos.remove(objeto);
                if (nodo != null) modeloArbol.removeNodeFromParent(nodo);
            }
        });
    }

    public void setObjeto(final ObjetoHijo objeto) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                DefaultMutableTreeNode nodo = nodos.get(objeto);
                // Repaints the node's text; objects without a node are ignored.
                if (nodo != null) modeloArbol.nodeChanged(nodo);
            }
        });
    }

    public void nuevaHora() {
        // The hour is captured now in a final local, so queued updates show each value in
        // sequence, for example 1, 2, 3, even if they run later.
        final int hora = ++horas;
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                etiquetaHora.setText("Hora: " + hora);
            }
        });
    }

    public void nuevoMensaje(final String texto) {
        // While output is hidden, messages are dropped outright rather than queued.
        if (ocultar) return;
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                areaMensajes.append(texto);
            }
        });
    }

    public static void main(String[] args) {
        SwingUtilities.invokeLater(new Runnable() {
            // Window, output manager given esto2.log, and core are built on the Swing thread, and
            // the window is shown only after the core exists.
            public void run() {
                Esto2_IG vista = new Esto2_IG();
                GestorSalida salida = new GestorSalida(vista, "esto2.log");
                new Esto2(vista, salida);
                vista.setVisible(true);
            }
        });
    }
}

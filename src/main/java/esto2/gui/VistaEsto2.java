package esto2.gui;

import esto2.nucleo.Contenedor;
import esto2.nucleo.ObjetoHijo;

import javax.swing.JTabbedPane;

/**
 * Interfaz de usuario de ESTO2 (consola o ventana), con los avisos que le envía el núcleo.
 */
public interface VistaEsto2 {
    // Termina el programa con el estado indicado
    public void terminar(int estado);
    // Oculta o muestra la salida interactiva
    public void ocultarSalida(boolean ocultar);
    // 1 procesando fichero, 2-3 comprobando y simulando, 4 simulación finalizada, 5 escribiendo informe, 6 informe escrito
    public void setEstado(int estado);
    // Panel donde se abren las tablas de edición; null si la interfaz no permite editar
    public JTabbedPane getPanelEdicion();
    /**
     * Notifies that hijo was added under padre; the next two notify that an object was removed or
     * changed.
     */
    public void addObjeto(Contenedor padre, ObjetoHijo hijo);
    public void delObjeto(ObjetoHijo objeto);
    public void setObjeto(ObjetoHijo objeto);
    // Comienzo de una nueva hora de simulación
    public void nuevaHora();
    // Texto recibido por el gestor de salida
    public void nuevoMensaje(String texto);
}

package esto2.nucleo;

import java.util.ArrayList;

public abstract class GestorVistas extends GestorVariables {

	/** Lista de vistas sobre la clase. */
	protected ArrayList<Vista> vistas = new ArrayList<Vista>();

	public GestorVistas(String nombre) {
		super(nombre);
	}

	public void addVista(Vista vista) {
		vistas.add(vista);
	}

	public void delVista(Vista vista) {
		vistas.remove(vista);
	}

	/**
	 * Acualiza todas la vistas previamente registradas.
	 * <p>
	 * Material de apoyo para el patrón OBSERVER.
	 */
	public void actualizarVistas() {
		// Views are notified in registration order, one after another.
		for (int i = 0; i < vistas.size(); i++) {
			vistas.get(i).actualizar();
		}
	}
}// fin class

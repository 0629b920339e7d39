package esto2.cargas;

import esto2.nucleo.Contenedor;

/** Tipo de muro: sus hijos son sus capas (Capa), de fuera hacia dentro
 */

public class TipoMuro extends Contenedor {

	/**
	 * The children are the layers, and their order is the layer order from outside to inside.
	 */
	public TipoMuro(String nombre) {
		super(nombre);
	}
}

/*
 * A building wall that refers to a TipoMuro and carries an area in square metres, 10 by default.
 * Property changes only refresh the views.
 */
package esto2.cargas;

import esto2.nucleo.ObjetoHijo;
import esto2.nucleo.Propiedad;
import esto2.nucleo.PropiedadFloat;
import esto2.nucleo.PropiedadReferencia;

/** Muro del edificio: un tipo de muro con su superficie
 */

public class Muro extends ObjetoHijo {
	protected PropiedadReferencia tipoMuro;
	protected PropiedadFloat superficie;

	public Muro(String nombre) {
		super(nombre);
		addPropiedad(tipoMuro = new PropiedadReferencia("tipoMuro", "Tipo de muro", null, TipoMuro.class));
		addPropiedad(superficie = new PropiedadFloat("superficie", "Superficie (m²)", 10.0F, "0.00"));
		superficie.setRango(0.0F, Float.MAX_VALUE);
	}

	@Override
	public void actualizarPropiedades(Propiedad propCambiada) {
		actualizarVistas();
	}

	@Override
	public int checkPropiedades() {
		// A wall without a wall type counts as one error for the checker and prints a message
		// naming the wall.
		if (tipoMuro.getValor() == null) {
			System.out.println("#Error: El muro: " + toString() + " no tiene tipo de muro asignado");
			return 1;
		}
		return 0;
	}
}

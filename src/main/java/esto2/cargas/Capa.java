/*
 * A wall-type layer that refers to a Material and holds a thickness in metres, 0.1 by default. A
 * property change only refreshes the views, and the check returns one error, with a printed
 * message, when no material is set.
 */
package esto2.cargas;

import esto2.nucleo.ObjetoHijo;
import esto2.nucleo.Propiedad;
import esto2.nucleo.PropiedadFloat;
import esto2.nucleo.PropiedadReferencia;

/** Capa de un tipo de muro: un material con su espesor
 */

public class Capa extends ObjetoHijo {
	protected PropiedadReferencia material;
	protected PropiedadFloat espesor;

	public Capa(String nombre) {
		super(nombre);
		addPropiedad(material = new PropiedadReferencia("material", "Material", null, Material.class));
		addPropiedad(espesor = new PropiedadFloat("espesor", "Espesor (m)", 0.1F, "0.000"));
		// Bounds the thickness to zero or more, with no practical upper limit.
		espesor.setRango(0.0F, Float.MAX_VALUE);
	}

	@Override
	public void actualizarPropiedades(Propiedad propCambiada) {
		actualizarVistas();
	}

	@Override
	public int checkPropiedades() {
		if (material.getValor() == null) {
			System.out.println("#Error: La capa: " + toString() + " no tiene material asignado");
			return 1;
		}
		return 0;
	}
}

/*
 * A material for wall layers with conductivity, density and specific heat, each a float property
 * with its default, unit label and display format. A property change only refreshes the views.
 */
package esto2.cargas;

import esto2.nucleo.ObjetoHijo;
import esto2.nucleo.Propiedad;
import esto2.nucleo.PropiedadFloat;

/** Material de las capas de los muros
 */

public class Material extends ObjetoHijo {
	protected PropiedadFloat conductividad;
	protected PropiedadFloat densidad;
	protected PropiedadFloat calorEspecifico;

	public Material(String nombre) {
		super(nombre);
		addPropiedad(conductividad = new PropiedadFloat("conductividad", "Conductividad (W/m·K)", 1.0F, "0.000"));
		addPropiedad(densidad = new PropiedadFloat("densidad", "Densidad (kg/m³)", 1000.0F, "0.0"));
		addPropiedad(calorEspecifico = new PropiedadFloat("calorEspecifico", "Calor específico (J/kg·K)", 1000.0F, "0.0"));
		// All three values are bounded to zero or more, with no practical upper limit.
		conductividad.setRango(0.0F, Float.MAX_VALUE);
		densidad.setRango(0.0F, Float.MAX_VALUE);
		calorEspecifico.setRango(0.0F, Float.MAX_VALUE);
	}

	@Override
	public void actualizarPropiedades(Propiedad propCambiada) {
		actualizarVistas();
	}
}

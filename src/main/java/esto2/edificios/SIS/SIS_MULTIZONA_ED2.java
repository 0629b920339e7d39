package esto2.edificios.SIS;

import esto2.edificios.UT.UT_ED_UnidadInterior;
import esto2.nucleo.Instante;

/**
 * Sistema multizona de expansión directa con recuperación de calor: cada zona calienta o enfría
 * según necesite en la misma hora, y la unidad exterior recibe el neto de las potencias
 * sensibles, que es el calor recuperado.
 */
public class SIS_MULTIZONA_ED2 extends SIS_MULTIZONA_ED {

	public SIS_MULTIZONA_ED2(String nombre) {
		super(nombre);
	}

	/**
	 * Las unidades interiores trabajan en recuperación; la exterior hace las funciones que pida
	 * alguna zona
	 */
	@Override
	protected void elegirModo(Instante t) {
		boolean ref = false, cal = false;
		for (int i = 0; i < unidades.size(); i++) {
			// Every indoor unit is set to recovery whatever its zone asks for. The outdoor unit
			// can then heat and cool in the same hour if different zones call for each.
			unidades.get(i).setModo(UT_ED_UnidadInterior.RECUPERACION);
			ref |= unidades.get(i).estaFuncionandoRef(t);
			cal |= unidades.get(i).estaFuncionandoCal(t);
		}
		unidadExterior.setFuncionaRef(ref);
		unidadExterior.setFuncionaCal(cal);
	}
}

package esto2.edificios.SIS;

import esto2.edificios.ProyectoEdificio;
import esto2.edificios.TipoEnergia;
import esto2.edificios.EQ.EQ_ED_UnidadExterior;
import esto2.edificios.UT.UT_ED_UnidadInterior;
import esto2.nucleo.Contenedor;
import esto2.nucleo.Instante;
import esto2.nucleo.PropiedadFloat;
import esto2.nucleo.PropiedadInt;
import esto2.nucleo.util.AireHumedo;

import java.util.ArrayList;

/**
 * Sistema multizona de expansión directa (multi-split): una unidad exterior
 * (EQ_ED_UnidadExterior) y sus unidades interiores (UT_ED_UnidadInterior), cada una en su zona.
 * <P>
 * La unidad exterior trabaja cada hora en un solo modo, el que piden la mayoría de sus zonas.
 */
public class SIS_MULTIZONA_ED extends Contenedor implements Sistema {

	/** Número de sistemas iguales que representa este objeto */
	protected PropiedadInt multiplicador;

	protected EQ_ED_UnidadExterior unidadExterior;
	protected ArrayList<UT_ED_UnidadInterior> unidades = new ArrayList<UT_ED_UnidadInterior>();
	protected AireHumedo aireExt;
	protected AireHumedo aireMezcla;
	protected AireHumedo aireUnidad;

	public SIS_MULTIZONA_ED(String nombre) {
		super(nombre);
		addPropiedad(multiplicador = new PropiedadInt("multiplicador", "Multiplicador", 1));
		// The multiplier is at least 1, so the result never scales to zero.
		multiplicador.setRango(1, Integer.MAX_VALUE);
	}

	/** Primer hijo que es una unidad exterior, o null */
	protected EQ_ED_UnidadExterior buscarUnidadExterior() {
		for (int i = 0; i < nHijos(); i++)
			if (getHijo(i) instanceof EQ_ED_UnidadExterior)
				return (EQ_ED_UnidadExterior) getHijo(i);
		return null;
	}

	@Override
	public int checkPropiedades() {
		int nErrores = super.checkPropiedades();
		if (buscarUnidadExterior() == null) {
			System.out.println("#Error: El sistema: " + toString() + " no tiene unidad exterior");
			nErrores++;
		}
		return nErrores;
	}

	@Override
	public boolean preSimulacion() {
		// The methods that run each hour use unidadExterior without checking it; checkPropiedades
		// is what reports it missing.
		unidadExterior = buscarUnidadExterior();
		unidades.clear();
		for (int i = 0; i < nHijos(); i++)
			if (getHijo(i) instanceof UT_ED_UnidadInterior)
				unidades.add((UT_ED_UnidadInterior) getHijo(i));
		aireExt = new AireHumedo();
		aireMezcla = new AireHumedo();
		aireUnidad = new AireHumedo();
		return true;
	}

	@Override
	public void preInstante(Instante t) {
		// The outdoor air is read once per hour and shared by the outdoor unit and every indoor
		// unit.
		SIS_UNIZONA.getAireExterior((ProyectoEdificio) getProyecto(), t, aireExt);
		unidadExterior.setAireExterior(aireExt);
		for (int i = 0; i < unidades.size(); i++) {
			unidades.get(i).setUnidadExterior(unidadExterior);
			unidades.get(i).setAireExterior(aireExt);
		}
		elegirModo(t);
	}

	/**
	 * Modo de la hora: el que piden más zonas (a igualdad, calefacción)
	 */
	protected void elegirModo(Instante t) {
		int nRef = 0, nCal = 0;
		for (int i = 0; i < unidades.size(); i++) {
			if (unidades.get(i).estaFuncionandoRef(t)) nRef++;
			if (unidades.get(i).estaFuncionandoCal(t)) nCal++;
		}
		// Ties go to heating, and that includes 0 against 0. For example, 2 cooling calls against
		// 2 heating calls gives heating.
		int modo = nRef > nCal ? UT_ED_UnidadInterior.REFRIGERACION : UT_ED_UnidadInterior.CALEFACCION;
		for (int i = 0; i < unidades.size(); i++)
			unidades.get(i).setModo(modo);
		// The outdoor unit runs only if at least one zone calls for the chosen mode, so with no
		// calls both flags are off.
		unidadExterior.setFuncionaRef(modo == UT_ED_UnidadInterior.REFRIGERACION && nRef > 0);
		unidadExterior.setFuncionaCal(modo == UT_ED_UnidadInterior.CALEFACCION && nCal > 0);
	}

	/**
	 * Cada unidad interior impulsa su aire a su zona; la exterior recibe el aire de entrada de
	 * todas, mezclado según sus caudales nominales, y la suma de sus potencias sensibles
	 * (calefacción negativa, refrigeración positiva), cada una tantas veces como su multiplicador.
	 */
	@Override
	public boolean simular(Instante t) {
		// These totals restart on each iteration. aireMezcla is not reset, but the first unit
		// enters with weight caudalUnidad/caudal = 1 and so replaces it.
		float potencia = 0, caudal = 0;
		for (int i = 0; i < unidades.size(); i++) {
			UT_ED_UnidadInterior unidad = unidades.get(i);
			unidad.impulsarAire(t);
			potencia += unidad.getPotSensible() * unidad.getMultiplicador();
			// The flow is read by the property name "vImpulsionNom" and must be a PropiedadFloat.
			// It is scaled by the unit's multiplier, just like the power.
			float caudalUnidad = ((PropiedadFloat) unidad.getPropiedad("vImpulsionNom")).getValor() * unidad.getMultiplicador();
			caudal += caudalUnidad;
			unidad.getAireInt(aireUnidad);
			try {
				// This is the same running flow-weighted mean as in the ducted systems: each unit
				// is weighted by its flow over the flow summed so far.
				aireMezcla.mezclar(aireUnidad, aireMezcla, caudalUnidad / caudal);
			} catch (Exception e) {
				System.out.println(e.getMessage());
			}
		}
		unidadExterior.setAireInterior(aireMezcla);
		unidadExterior.setPotSensible(potencia);
		return true;
	}

	@Override
	public void postInstante(Instante t) {
		unidadExterior.guardarValores(t);
	}

	public float getValorFinal(int uso, int concepto, TipoEnergia energia) {
		// Only the system multiplier is applied here, because the unit multipliers are already
		// inside the power passed to the outdoor unit.
		return unidadExterior.getValorFinal(uso, concepto, energia) * multiplicador.getValor();
	}
}

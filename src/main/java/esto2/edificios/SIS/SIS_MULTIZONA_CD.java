package esto2.edificios.SIS;

import esto2.edificios.EQ.EQ_ED_AireAire_SF;
import esto2.edificios.UT.UT_ImpulsionAire;
import esto2.nucleo.Instante;
import esto2.nucleo.util.AireHumedo;

import java.util.ArrayList;

/**
 * Sistema multizona por conductos: un equipo autónomo (EQ_ED_AireAire_SF o EQ_ED_AireAire_BDC)
 * cuyo aire se reparte entre las impulsiones (UT_ImpulsionAire), cada una en su zona, en
 * proporción a sus caudales nominales (cada impulsión tantas veces como su multiplicador).
 * <P>
 * Como en SIS_UNIZONA, la zona del sistema (zona de control) gobierna el equipo con sus
 * llamadas, consignas y aire; lo que cambia es a dónde va el aire que impulsa.
 */
public class SIS_MULTIZONA_CD extends SIS_UNIZONA {

	protected EQ_ED_AireAire_SF unidad;
	protected ArrayList<UT_ImpulsionAire> salidas = new ArrayList<UT_ImpulsionAire>();
	// Aire y caudales que cada impulsión ha dado a su zona en la última iteración
	protected AireHumedo aireImpulsado;
	/**
	 * One entry per impulsion, with the same index as salidas, so each contribution can be taken
	 * back out on the next iteration.
	 */
	protected float[] masaImpulsada;

	public SIS_MULTIZONA_CD(String nombre) {
		super(nombre);
	}

	/** Primer hijo que es un equipo autónomo, o null */
	protected EQ_ED_AireAire_SF buscarUnidad() {
		for (int i = 0; i < nHijos(); i++)
			if (getHijo(i) instanceof EQ_ED_AireAire_SF)
				return (EQ_ED_AireAire_SF) getHijo(i);
		return null;
	}

	@Override
	public int checkPropiedades() {
		int nErrores = super.checkPropiedades();
		if (buscarUnidad() == null) {
			System.out.println("#Error: El sistema: " + toString() + " no tiene equipo autónomo");
			nErrores++;
		}
		return nErrores;
	}

	@Override
	public boolean preSimulacion() {
		boolean correcto = super.preSimulacion();
		// simular uses unidad without checking it; checkPropiedades is what reports a missing
		// unit.
		unidad = buscarUnidad();
		salidas.clear();
		for (int i = 0; i < nHijos(); i++)
			if (getHijo(i) instanceof UT_ImpulsionAire)
				salidas.add((UT_ImpulsionAire) getHijo(i));
		masaImpulsada = new float[salidas.size()];
		aireImpulsado = new AireHumedo();
		return correcto;
	}

	@Override
	public void preInstante(Instante t) {
		super.preInstante(t);
		// Las zonas empiezan la hora sin el aire de la hora anterior
		for (int i = 0; i < salidas.size(); i++)
			masaImpulsada[i] = 0;
	}

	@Override
	public boolean simular(Instante t) {
		getAireControl(aireZona, false);
		unidad.setAireInterior(aireZona);
		unidad.setVariableControl(aireZona.get(AireHumedo.TS));
		for (int i = 0; i < salidas.size(); i++)
			salidas.get(i).delAireImpulsion(aireImpulsado, masaImpulsada[i]);
		// Un equipo parado no da aire
		float masa = 0;
		if (unidad.estaFuncionando()) {
			// aireImpulsado is refreshed only while the unit runs; when the unit is stopped the
			// mass is 0, so the old air carries nothing.
			unidad.getAireImpulsion(aireImpulsado);
			// Caudal nominal del equipo (m³/h) como caudal másico (kg/s), repartido entre las impulsiones
			masa = unidad.getVImpulsionNom() / 3600.0f * aireZona.get(AireHumedo.RO);
		}
		float caudalTotal = 0;
		for (int i = 0; i < salidas.size(); i++)
			caudalTotal += salidas.get(i).getVImpulsionNom() * salidas.get(i).getMultiplicador();
		for (int i = 0; i < salidas.size(); i++) {
			// Each share is the outlet's nominal flow over a total in which every outlet is
			// weighted by its multiplier. With 100 and 300 m³/h, each with multiplier 1, the
			// shares are 25% and 75%.
			masaImpulsada[i] = masa * salidas.get(i).getVImpulsionNom() / caudalTotal;
			salidas.get(i).addAireImpulsion(aireImpulsado, masaImpulsada[i]);
		}
		return true;
	}
}

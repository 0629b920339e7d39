package esto2.edificios.SIS;

import esto2.edificios.DemandaACS;
import esto2.edificios.ProyectoEdificio;
import esto2.edificios.TipoEnergia;
import esto2.edificios.EQ.EQ_Acumulador_AC;
import esto2.edificios.EQ.EQ_Generador_AC;
import esto2.edificios.UT.UT_AguaCaliente;
import esto2.nucleo.Contenedor;
import esto2.nucleo.Instante;
import esto2.nucleo.ObjetoHijo;
import esto2.nucleo.PropiedadFloat;
import esto2.nucleo.PropiedadInt;

import java.util.ArrayList;

/**
 * Parte común de los sistemas de agua caliente (SIS_CAL_MULTIZONA_AGUA, SIS_ACS, SIS_MIXTO):
 * un generador (EQ_Generador_AC) que da primero el A.C.S. de sus demandas (DemandaACS), con o sin
 * acumulador (EQ_Acumulador_AC), y con la potencia que le queda la calefacción de sus unidades
 * terminales (UT_AguaCaliente). Cada sistema tiene como hijos solo los objetos de su uso.
 */
public abstract class SistemaAgua extends Contenedor implements Sistema {

	/** Número de sistemas iguales que representa este objeto */
	protected PropiedadInt multiplicador;
	/**
	 * The default is 80 ºC, and no range is set.
	 */
	protected PropiedadFloat temperaturaImpulsion;

	protected EQ_Generador_AC generador;
	protected EQ_Acumulador_AC acumulador;
	protected ArrayList<UT_AguaCaliente> unidades = new ArrayList<UT_AguaCaliente>();
	protected ArrayList<DemandaACS> demandas = new ArrayList<DemandaACS>();

	public SistemaAgua(String nombre) {
		super(nombre);
		addPropiedad(multiplicador = new PropiedadInt("multiplicador", "Multiplicador", 1));
		multiplicador.setRango(1, Integer.MAX_VALUE);
		addPropiedad(temperaturaImpulsion = new PropiedadFloat("temperaturaImpulsion",
				"Temperatura de impulsión del agua (ºC)", 80f, "0.0"));
	}

	/** Primer hijo que es un generador, o null */
	protected EQ_Generador_AC buscarGenerador() {
		for (int i = 0; i < nHijos(); i++)
			if (getHijo(i) instanceof EQ_Generador_AC)
				return (EQ_Generador_AC) getHijo(i);
		return null;
	}

	@Override
	public int checkPropiedades() {
		int nErrores = super.checkPropiedades();
		if (buscarGenerador() == null) {
			System.out.println("#Error: El sistema: " + toString() + " no tiene generador");
			nErrores++;
		}
		return nErrores;
	}

	@Override
	public boolean preSimulacion() {
		generador = buscarGenerador();
		// If there are several accumulators the last child wins, while the generator is the first
		// one found. Children of any other kind are ignored.
		acumulador = null;
		unidades.clear();
		demandas.clear();
		for (int i = 0; i < nHijos(); i++) {
			ObjetoHijo hijo = getHijo(i);
			if (hijo instanceof UT_AguaCaliente)
				unidades.add((UT_AguaCaliente) hijo);
			else if (hijo instanceof DemandaACS)
				demandas.add((DemandaACS) hijo);
			else if (hijo instanceof EQ_Acumulador_AC)
				acumulador = (EQ_Acumulador_AC) hijo;
		}
		return true;
	}

	/**
	 * Cada iteración rehace el balance de la hora: A.C.S. primero y calefacción con la potencia
	 * que queda. La convergencia la deciden las zonas.
	 */
	@Override
	public boolean simular(Instante t) {
		// Generator, demands and accumulator are reset on every iteration, so a rerun of the hour
		// replaces the balance rather than adding to it.
		generador.inicia();
		for (int i = 0; i < demandas.size(); i++)
			demandas.get(i).inicia();
		if (acumulador != null)
			acumulador.inicia();
		generador.setTemperaturaImpulsion(temperaturaImpulsion.getValor());
		float potenciaMaxima = generador.getPotenciaMaxima();
		float potenciaACS = servirACS(potenciaMaxima);
		if (potenciaACS > 0)
			generador.agregaPotenciaUtilizada(ProyectoEdificio.ACS, potenciaACS, 1);
		// Heating gets only what DHW leaves, which may be zero or less.
		float potenciaCal = servirCalefaccion(t, potenciaMaxima - potenciaACS);
		if (potenciaCal > 0)
			generador.agregaPotenciaUtilizada(ProyectoEdificio.CAL, potenciaCal, 1);
		return true;
	}

	/**
	 * Reparte la energía de la hora entre las demandas de A.C.S.
	 *
	 * @param potenciaMaxima potencia que puede dar el generador (W)
	 * @return potencia que da el generador para A.C.S. (W)
	 */
	protected float servirACS(float potenciaMaxima) {
		float necesaria = 0; // J
		for (int i = 0; i < demandas.size(); i++)
			necesaria += demandas.get(i).getEnergiaNecesaria();
		// A negative maximum is treated as 0. For example, 20000 W gives 72000000 J in the hour.
		float disponible = Math.max(potenciaMaxima, 0) * 3600f; // J en la hora
		float generada;
		if (acumulador == null) {
			// El generador cubre lo que su potencia permite; cada demanda recibe su parte
			generada = Math.min(necesaria, disponible);
			// With no need at all nothing is shared, which avoids dividing by zero.
			if (necesaria > 0)
				for (int i = 0; i < demandas.size(); i++) {
					DemandaACS demanda = demandas.get(i);
					demanda.addEnergia(demanda.getEnergiaNecesaria() * generada / necesaria);
				}
		} else {
			// Las demandas toman el agua del depósito, y el generador lo repone
			acumulador.setEnergiaSaliente(necesaria);
			for (int i = 0; i < demandas.size(); i++) {
				DemandaACS demanda = demandas.get(i);
				demanda.addEnergia(demanda.getEnergiaNecesaria());
			}
			generada = Math.min(acumulador.getEnergiaNecesaria(), disponible);
			acumulador.setEnergiaEntrante(generada);
		}
		// The energy for the hour is turned back into W.
		return generada / 3600f;
	}

	/**
	 * Calefacción de las unidades terminales; si entre las que calientan en la hora piden más de
	 * lo que queda, cada una se limita en la misma proporción. Cada objeto cuenta por las
	 * unidades que representa (multiplicador).
	 *
	 * @param t instante de la hora
	 * @param potenciaDisponible potencia que queda en el generador (W)
	 * @return potencia que dan las unidades a sus zonas (W)
	 */
	protected float servirCalefaccion(Instante t, float potenciaDisponible) {
		// Only units whose zone heats this hour count toward the capacity, but the factor below is
		// applied to every unit.
		float capacidad = 0; // kW
		for (int i = 0; i < unidades.size(); i++)
			if (unidades.get(i).getZona().estaFuncionandoCal(t))
				capacidad += unidades.get(i).getCapacidad() * unidades.get(i).getMultiplicador();
		float potencia = 0;
		for (int i = 0; i < unidades.size(); i++) {
			UT_AguaCaliente unidad = unidades.get(i);
			// The capacity is in kW and the power in W. For example, 30 kW against 20000 W gives a
			// factor of 0.667. When nothing needs limiting the factor is not set here.
			if (capacidad * 1000f > potenciaDisponible)
				unidad.setFCorrPotMax(Math.max(potenciaDisponible, 0) / (capacidad * 1000f));
			potencia += unidad.getPotenciaSuministrada() * unidad.getMultiplicador();
		}
		return potencia;
	}

	public float getValorFinal(int uso, int concepto, TipoEnergia energia) {
		// Only the generator's values are reported, scaled by the system multiplier.
		return generador.getValorFinal(uso, concepto, energia) * multiplicador.getValor();
	}
}

package esto2.edificios.SIS;

import esto2.edificios.ProyectoEdificio;
import esto2.edificios.TipoEnergia;
import esto2.edificios.Zona;
import esto2.edificios.ZonaLider;
import esto2.edificios.EQ.EQ_ED_AireAire_SF;
import esto2.edificios.EQ.EquipoUnizona;
import esto2.nucleo.Contenedor;
import esto2.nucleo.Instante;
import esto2.nucleo.Propiedad;
import esto2.nucleo.PropiedadInt;
import esto2.nucleo.PropiedadReferencia;
import esto2.nucleo.meteo.Meteo;
import esto2.nucleo.util.AireHumedo;

import java.util.ArrayList;

/**
 * Sistema unizona: sus hijos son los equipos (EquipoUnizona) que acondicionan una sola zona.
 * <P>
 * En cada hora el sistema pasa a sus equipos el estado de la zona (funcionamiento, consignas,
 * aire interior y exterior) y, en cada iteración, lleva a la zona la carga sensible o el aire
 * de impulsión que dan los equipos.
 */
public class SIS_UNIZONA extends Contenedor implements Sistema {

	/** Zona que acondiciona el sistema */
	protected PropiedadReferencia zona = new PropiedadReferencia("zona", "Zona", null, Zona.class);

	/** Número de sistemas iguales que representa este objeto */
	protected PropiedadInt multiplicador;

	/**
	 * Cached in preSimulacion from the zona property, cast to ZonaLider.
	 */
	protected ZonaLider zon;
	protected ArrayList<EquipoUnizona> equipos = new ArrayList<EquipoUnizona>();
	protected AireHumedo aireExt;
	protected AireHumedo aireZona;
	// Lo que cada equipo ha dado a la zona en la última iteración, para poder quitarlo
	protected float[] cargaDada;
	/**
	 * The arrays run parallel to equipos by index and hold the last contribution of each unit, so
	 * it can be taken back out.
	 */
	protected float[] masaDada;
	protected AireHumedo[] aireDado;

	public SIS_UNIZONA(String nombre) {
		super(nombre);
		addPropiedad(zona);
		addPropiedad(multiplicador = new PropiedadInt("multiplicador", "Multiplicador", 1));
		multiplicador.setRango(1, Integer.MAX_VALUE);
	}

	@Override
	public void actualizarPropiedades(Propiedad propCambiada) {
		actualizarVistas();
	}

	public ZonaLider getZona() {
		// The property accepts any Zona, but here it is cast to ZonaLider.
		return (ZonaLider) zona.getValor();
	}

	@Override
	public int checkPropiedades() {
		int nErrores = super.checkPropiedades();
		if (zona.getValor() == null) {
			System.out.println("#Error: El sistema o La unidad terminal: " + toString() + " no tiene zona asignada");
			nErrores++;
		}
		return nErrores;
	}

	/**
	 * Aire exterior de la hora t, con los datos del clima que simula el proyecto
	 */
	public static void getAireExterior(ProyectoEdificio proyecto, Instante t, AireHumedo aire) {
		Meteo met = proyecto.getMeteo();
		try {
			// The pressure from Meteo is divided by 1000 to give kPa, so 101325 becomes 101.325.
			aire.set(AireHumedo.KPA, met.getVariable(Meteo.PRE).getFloat(t) / 1000.0f,
					AireHumedo.TS, met.getVariable(Meteo.TS).getFloat(t),
					AireHumedo.HR, met.getVariable(Meteo.HR).getFloat(t));
		} catch (Exception e) {
			// On failure the message is printed and aire keeps whatever values it had.
			System.out.println(e.getMessage());
		}
	}

	/**
	 * Aire que ve el termostato de los equipos y que entra en ellos: el de la zona
	 *
	 * @param aire objeto donde se copia
	 * @param anterior true para el aire de la hora anterior
	 */
	protected void getAireControl(AireHumedo aire, boolean anterior) {
		if (anterior)
			zon.getAireHumedoAnt(aire);
		else
			zon.getAireHumedo(aire);
	}

	@Override
	public boolean preSimulacion() {
		zon = getZona();
		equipos.clear();
		for (int i = 0; i < nHijos(); i++)
			if (getHijo(i) instanceof EquipoUnizona)
				equipos.add((EquipoUnizona) getHijo(i));
		cargaDada = new float[equipos.size()];
		masaDada = new float[equipos.size()];
		aireDado = new AireHumedo[equipos.size()];
		for (int i = 0; i < equipos.size(); i++)
			aireDado[i] = new AireHumedo();
		aireExt = new AireHumedo();
		aireZona = new AireHumedo();
		return true;
	}

	@Override
	public void preInstante(Instante t) {
		getAireExterior((ProyectoEdificio) getProyecto(), t, aireExt);
		// The units start the hour from the zone air of the previous hour.
		getAireControl(aireZona, true);
		for (int i = 0; i < equipos.size(); i++) {
			EquipoUnizona equipo = equipos.get(i);
			equipo.setFuncionaCal(zon.estaFuncionandoCal(t));
			equipo.setFuncionaRef(zon.estaFuncionandoRef(t));
			equipo.setConsignaBaja(zon.getTConsignaBaja(t));
			equipo.setConsignaAlta(zon.getTConsignaAlta(t));
			equipo.setAireExterior(aireExt);
			equipo.setAireInteriorInicial(aireZona);
			// La zona empieza la hora sin las cargas ni el aire de la hora anterior
			cargaDada[i] = 0;
			masaDada[i] = 0;
		}
	}

	@Override
	public boolean simular(Instante t) {
		getAireControl(aireZona, false);
		for (int i = 0; i < equipos.size(); i++) {
			EquipoUnizona equipo = equipos.get(i);
			equipo.setAireInterior(aireZona);
			equipo.setVariableControl(aireZona.get(AireHumedo.TS));
			if (equipo.impulsaAire()) {
				// Each unit's previous air or load is taken out before the new one is added, so
				// repeated iterations in the same hour do not add up.
				zon.delAireImpulsion(aireDado[i], masaDada[i]);
				masaDada[i] = 0;
				// Un equipo parado no da aire
				if (!equipo.estaFuncionando())
					continue;
				equipo.getAireImpulsion(aireDado[i]);
				// Caudal nominal (m³/h) como caudal másico (kg/s)
				masaDada[i] = ((EQ_ED_AireAire_SF) equipo).getVImpulsionNom() / 3600.0f * aireZona.get(AireHumedo.RO);
				zon.addAireImpulsion(aireDado[i], masaDada[i]);
			} else {
				zon.delCargaSensibleEquipos(cargaDada[i]);
				cargaDada[i] = equipo.getCargaSensible(zon.getCargaSensibleNecesaria(t));
				zon.addCargaSensibleEquipos(cargaDada[i]);
			}
		}
		// La convergencia la decide la zona
		return true;
	}

	public float getValorFinal(int uso, int concepto, TipoEnergia energia) {
		float valor = 0;
		// This walks the children directly rather than equipos, so it does not depend on
		// preSimulacion having run.
		for (int i = 0; i < nHijos(); i++)
			if (getHijo(i) instanceof EquipoUnizona)
				valor += ((EquipoUnizona) getHijo(i)).getValorFinal(uso, concepto, energia);
		return valor * multiplicador.getValor();
	}
}

package esto2.edificios.SIS;

import esto2.edificios.ProyectoEdificio;
import esto2.edificios.TipoEnergia;
import esto2.edificios.Zona;
import esto2.edificios.ZonaLider;
import esto2.edificios.EQ.EQ_ED_AireAire_SF;
import esto2.edificios.UT.UT_ImpulsionAire;
import esto2.nucleo.Contenedor;
import esto2.nucleo.Instante;
import esto2.nucleo.Propiedad;
import esto2.nucleo.PropiedadInt;
import esto2.nucleo.PropiedadReferencia;
import esto2.nucleo.util.AireHumedo;

import java.util.ArrayList;

/**
 * Sistema multizona por conductos: un equipo autónomo (EQ_ED_AireAire_SF o EQ_ED_AireAire_BDC)
 * cuyo aire se reparte entre las impulsiones (UT_ImpulsionAire), cada una en su zona, en
 * proporción a sus caudales nominales. El termostato del equipo está en la zona de control.
 */
public class SIS_MULTIZONA_CD extends Contenedor implements Sistema {

	/** Zona de control: sus llamadas, consignas y aire gobiernan el equipo */
	protected PropiedadReferencia zona = new PropiedadReferencia("zona", "Zona", null, Zona.class);

	/** Número de sistemas iguales que representa este objeto */
	protected PropiedadInt multiplicador;

	protected ZonaLider zon;
	protected EQ_ED_AireAire_SF unidad;
	protected ArrayList<UT_ImpulsionAire> salidas = new ArrayList<UT_ImpulsionAire>();
	protected AireHumedo aireExt;
	protected AireHumedo aireControl;
	protected AireHumedo aireZona;
	// Aire y caudales que cada impulsión ha dado a su zona en la última iteración
	protected AireHumedo aireDado;
	protected float[] masaDada;

	public SIS_MULTIZONA_CD(String nombre) {
		super(nombre);
		addPropiedad(zona);
		addPropiedad(multiplicador = new PropiedadInt("multiplicador", "Multiplicador", 1));
		multiplicador.setRango(1, Integer.MAX_VALUE);
	}

	@Override
	public void actualizarPropiedades(Propiedad propCambiada) {
		if (propCambiada.equals(zona))
			zon = (ZonaLider) zona.getValor();
		actualizarVistas();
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
		if (zona.getValor() == null) {
			System.out.println("#Error: El sistema o La unidad terminal: " + toString() + " no tiene zona asignada");
			nErrores++;
		}
		if (buscarUnidad() == null) {
			System.out.println("#Error: El sistema: " + toString() + " no tiene equipo autónomo");
			nErrores++;
		}
		return nErrores;
	}

	@Override
	public boolean preSimulacion() {
		zon = (ZonaLider) zona.getValor();
		unidad = buscarUnidad();
		salidas.clear();
		for (int i = 0; i < nHijos(); i++)
			if (getHijo(i) instanceof UT_ImpulsionAire)
				salidas.add((UT_ImpulsionAire) getHijo(i));
		masaDada = new float[salidas.size()];
		aireExt = new AireHumedo();
		aireControl = new AireHumedo();
		aireZona = new AireHumedo();
		aireDado = new AireHumedo();
		return true;
	}

	/**
	 * Aire que ve el termostato del equipo y que entra en él: el de la zona de control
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
	public void preInstante(Instante t) {
		SIS_UNIZONA.getAireExterior((ProyectoEdificio) getProyecto(), t, aireExt);
		getAireControl(aireControl, true);
		unidad.setFuncionaCal(zon.estaFuncionandoCal(t));
		unidad.setFuncionaRef(zon.estaFuncionandoRef(t));
		unidad.setConsignaBaja(zon.getTConsignaBaja(t));
		unidad.setConsignaAlta(zon.getTConsignaAlta(t));
		unidad.setAireExterior(aireExt);
		unidad.setAireInteriorInicial(aireControl);
		// Las zonas empiezan la hora sin el aire de la hora anterior
		for (int i = 0; i < salidas.size(); i++)
			masaDada[i] = 0;
	}

	@Override
	public boolean simular(Instante t) {
		getAireControl(aireControl, false);
		unidad.setAireInterior(aireControl);
		unidad.setVariableControl(aireControl.get(AireHumedo.TS));
		for (int i = 0; i < salidas.size(); i++)
			salidas.get(i).delAireImpulsion(aireDado, masaDada[i]);
		unidad.getAireImpulsion(aireDado);
		float caudalTotal = 0;
		for (int i = 0; i < salidas.size(); i++)
			caudalTotal += salidas.get(i).getVImpulsionNom();
		// Caudal nominal del equipo (m³/h) como caudal másico (kg/s), repartido entre las impulsiones
		float masa = unidad.getVImpulsionNom() / 3600.0f * aireControl.get(AireHumedo.RO);
		for (int i = 0; i < salidas.size(); i++) {
			masaDada[i] = masa * salidas.get(i).getVImpulsionNom() / caudalTotal;
			salidas.get(i).addAireImpulsion(aireDado, masaDada[i]);
		}
		return true;
	}

	public float getValorFinal(int uso, int concepto, TipoEnergia energia) {
		return unidad.getValorFinal(uso, concepto, energia) * multiplicador.getValor();
	}
}

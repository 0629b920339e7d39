/*
 * Models a unizone heating and cooling equipment with constant efficiency. At each instant it
 * accepts the sensible load its system asks for, but only when that load is of a type it may
 * serve. At the end of the instant it records demand and consumption, where consumption is demand
 * divided by the efficiency. getValorFinal sums these month by month, drops months below a
 * per-area minimum, and converts the result to final energy, primary energy, CO2 or demand for one
 * energy type. checkPropiedades must run before getValorFinal, because it fills any unset energy
 * type; per instant the order is preInstante, getCargaSensible, postInstante.
 */
package esto2.edificios.EQ;

import esto2.edificios.ProyectoEdificio;
import esto2.edificios.SIS.SIS_UNIZONA;
import esto2.edificios.TipoEnergia;
import esto2.nucleo.Instante;
import esto2.nucleo.ObjetoHijo;
import esto2.nucleo.Periodo;
import esto2.nucleo.Propiedad;
import esto2.nucleo.PropiedadBoolean;
import esto2.nucleo.PropiedadFloat;
import esto2.nucleo.PropiedadInt;
import esto2.nucleo.PropiedadReferencia;
import esto2.nucleo.VariableFloat;
import esto2.nucleo.ficheros.FicheroTXT_OUT;
import esto2.nucleo.util.AireHumedo;

public class EQ_RendimientoCte extends ObjetoHijo implements EquipoUnizona {
	protected PropiedadBoolean daCal;
	protected PropiedadBoolean daRef;
	protected PropiedadFloat renCal;
	protected PropiedadFloat renRef;
	protected PropiedadReferencia tipoEnergiaRef;
	protected PropiedadReferencia tipoEnergiaCal;
	protected PropiedadFloat demandaMinLimCal;
	protected PropiedadFloat demandaMinLimRef;
	
	// Variables
	protected VariableFloat demandaRef;
	protected VariableFloat demandaCal;
	protected VariableFloat consumoRef;
	protected VariableFloat consumoCal;
	
	// Atributos.
	protected float qSensible;
	/**
	 * Set by the owning system through the setters, and combined with daRef and daCal both in
	 * estaFuncionando and in getCargaSensible.
	 */
	protected boolean funcionaRef;
	protected boolean funcionaCal;
	/**
	 * Cached objects mirroring the two reference properties, filled by actualizarPropiedades or
	 * checkPropiedades; getValorFinal dereferences them directly.
	 */
	protected TipoEnergia _tipoEnergiaRef = null;
	protected TipoEnergia _tipoEnergiaCal = null;
	
	public EQ_RendimientoCte(String nombre) {
		super(nombre);
		
		// Propiedades
		addPropiedad(daCal = new PropiedadBoolean("daCal", "Calefacción", true));
		addPropiedad(daRef = new PropiedadBoolean("daRef", "Refrigeración", true));
		addPropiedad(renCal = new PropiedadFloat("renCal", "Rendimiento Calefacción", 0.9f, "0.000"));
		addPropiedad(renRef = new PropiedadFloat("renRef", "EER Refrigeración", 2.5f, "0.000"));
		addPropiedad(tipoEnergiaRef = new PropiedadReferencia("tipoEnergiaRef", "Tipo de Energía para Refrigeración", null, TipoEnergia.class));
		addPropiedad(tipoEnergiaCal = new PropiedadReferencia("tipoEnergiaCal", "Tipo de Energía para Calefacción", null, TipoEnergia.class));
		addPropiedad(demandaMinLimCal = new PropiedadFloat("demandaMinLimCal", "Demanda Mínima Límite de Calefacción (kWh/m²)", 0.0f, "0.0"));
		addPropiedad(demandaMinLimRef = new PropiedadFloat("demandaMinLimRef", "Demanda Mínima Límite de Refrigeración (kWh/m²)", 0.0f, "0.0"));
		// Efficiencies and demand limits are kept non-negative, with no upper bound.
		renCal.setRango(0.0f, Float.MAX_VALUE);
		renRef.setRango(0.0f, Float.MAX_VALUE);
		demandaMinLimCal.setRango(0.0f, Float.MAX_VALUE);
		demandaMinLimRef.setRango(0.0f, Float.MAX_VALUE);

		// Variables
		Periodo P = getPeriodo();
		addVariable(demandaRef = new VariableFloat("demandaRef", P, "POTENCIA", "W"));
		addVariable(demandaCal = new VariableFloat("demandaCal", P, "POTENCIA", "W"));
		addVariable(consumoRef = new VariableFloat("consumoRef", P, "POTENCIA", "W"));
		addVariable(consumoCal = new VariableFloat("consumoCal", P, "POTENCIA", "W"));
	}
	
	@Override
	public void actualizarPropiedades(Propiedad propCambiada) {
		super.actualizarPropiedades(propCambiada);
		// Enabling a service restores the default efficiency (0.9 for heating, 2.5 for cooling)
		// and discards any value set earlier; disabling it marks the efficiency NOMOD.
		if(propCambiada == daCal) {
			if(daCal.getValor())
				renCal.valorDefecto();
			else
				renCal.setEstado(Propiedad.NOMOD);
		} else if(propCambiada == daRef) {
			if(daRef.getValor())
				renRef.valorDefecto();
			else
				renRef.setEstado(Propiedad.NOMOD);
		} else if(propCambiada.equals(tipoEnergiaRef))
			_tipoEnergiaRef = (TipoEnergia)tipoEnergiaRef.getValor();
		else if(propCambiada.equals(tipoEnergiaCal))
			_tipoEnergiaCal = (TipoEnergia)tipoEnergiaCal.getValor();
		// Runs for every changed property, not only the ones handled above.
		actualizarVistas();
	}
	
	@Override
	public int checkPropiedades() {
		int nErrores = super.checkPropiedades();		// Siempre.
		// An unset energy type falls back to the project descendant named "Electricidad"; if none
		// exists, each missing type adds one error (two at most) and the field stays null.
		if(_tipoEnergiaRef == null) {
			ObjetoHijo oh = getProyecto().findDescendiente("Electricidad");
			if(oh == null) {
				nErrores++;
				System.out.println("#Error: No ha sido definida el tipo de energia por defecto (Electricidad) para el equipo: " + toString());
			} else {
				tipoEnergiaRef.set(oh);
				_tipoEnergiaRef = (TipoEnergia)tipoEnergiaRef.getValor();
			}
		}
		if(_tipoEnergiaCal == null) {
			ObjetoHijo oh = getProyecto().findDescendiente("Electricidad");
			if(oh == null) {
				nErrores++;
				System.out.println("#Error: No ha sido definida el tipo de energia por defecto (Electricidad) para el equipo: " + toString());
			} else {
				tipoEnergiaCal.set(oh);
				_tipoEnergiaCal = (TipoEnergia)tipoEnergiaCal.getValor();
			}
		}
		return(nErrores);
	}
	
	public boolean impulsaAire() {
		return(false);
	}

	public void setFuncionaCal(boolean valor) {
		funcionaCal = valor;
	}
	
	public void setFuncionaRef(boolean valor) {
		funcionaRef = valor;
	}
	
	public boolean estaFuncionando() {
		// True when at least one enabled service is also switched on.
		return((funcionaRef && daRef.getValor()) || (funcionaCal && daCal.getValor()));
	}
	
	public void setConsignaAlta(float valor) {
	}

	public void setConsignaBaja(float valor) {
	}
	
	public void setVariableControl(float valor) {
	}
	
	public void setAireInteriorInicial(AireHumedo aire) {
	}
	
	public void setAireInterior(AireHumedo aire) {
	}
	
	public void setAireExterior(AireHumedo aire) {
	}
	
	public void getAireImpulsion(AireHumedo aire) {
	}
	
	public float getCargaSensible(float cargaSensibleNecesaria) {
		// Heating loads are negative and cooling loads positive; a load is kept only when its
		// service is enabled and switched on, otherwise it becomes 0. For example, -1500 with
		// daCal and funcionaCal true returns -1500, but returns 0 if funcionaCal is false; the
		// value is kept for postInstante.
		if(cargaSensibleNecesaria < 0 && daCal.getValor() && funcionaCal)
			qSensible = cargaSensibleNecesaria;
		else if(cargaSensibleNecesaria > 0 && daRef.getValor() && funcionaRef)
			qSensible = cargaSensibleNecesaria;
		else
			qSensible = 0.0f;
		return(qSensible);
	}
	
	public float getValorFinal(int uso, int concepto, TipoEnergia energia) {
		SIS_UNIZONA sistema=(SIS_UNIZONA)getPadre();
		// The per-area limit times the zone area times 1000 gives the monthly threshold; for
		// example, 2 kWh/m² over 50 m² gives 100000.
		float demandaMinMenCal = demandaMinLimCal.getValor() * sistema.getZona().getArea() * 1000;
		float demandaMinMenRef = demandaMinLimRef.getValor() * sistema.getZona().getArea() * 1000;
		
		float demandaCorregidaCal=0;
		float demandaCorregidaRef=0;
		float consumoCorregidoCal=0;
		float consumoCorregidoRef=0;
		
		Instante instanteInicial = new Instante();
		Instante instanteFinal = new Instante();
		// Each month runs from day 1 at 0:00 to its last day (from DIAS_MES) at 23:00; a month
		// counts only when its demand strictly exceeds the threshold, and then its consumption is
		// added too.
		for (int i = 0; i < 12; i++) {
			instanteInicial.setFecha(0,i+1, 1,0,0);
			instanteFinal.setFecha(0,i+1, Instante.DIAS_MES[i],23,0);
			float demandaMesCal = demandaCal.getTotal(instanteInicial, instanteFinal);
			float consumoMesCal = consumoCal.getTotal(instanteInicial, instanteFinal);
			if(demandaMesCal > demandaMinMenCal) {
				consumoCorregidoCal+=consumoMesCal;
				demandaCorregidaCal+=demandaMesCal;
			}
			float demandaMesRef = demandaRef.getTotal(instanteInicial, instanteFinal);
			float consumoMesRef = consumoRef.getTotal(instanteInicial, instanteFinal);
			if(demandaMesRef > demandaMinMenRef) {
				consumoCorregidoRef+=consumoMesRef;
				demandaCorregidaRef+=demandaMesRef;
			}
		}
		
		// concepto: 10 energía, 11 energía primaria, 12 CO2, 13 demanda.
		if(_tipoEnergiaRef.equals(energia) && uso==ProyectoEdificio.REF)
			switch(concepto) {
			// Cooling results are returned only when the requested energy equals the cooling
			// energy type and uso is REF; primary energy and CO2 scale the corrected consumption
			// by the energy's per-kWh factors, and any other concept gives 0.
			case ProyectoEdificio.ENERGIA_FINAL:
				return(consumoCorregidoRef);
			case ProyectoEdificio.ENERGIA_PRIMARIA:
				return(consumoCorregidoRef * energia.getEnergiaPrimaria_kWh());
			case ProyectoEdificio.EMISIONES_CO2:
				return(consumoCorregidoRef * energia.getEmisionesCO2_kWh());
			case ProyectoEdificio.DEMANDA:
				return(demandaCorregidaRef);
			default:
				return(0.0f);
			}
		else if(_tipoEnergiaCal.equals(energia) && uso==ProyectoEdificio.CAL)
			switch(concepto) {
			// Heating works the same way, for uso CAL and the heating energy type.
			case ProyectoEdificio.ENERGIA_FINAL:
				return(consumoCorregidoCal);
			case ProyectoEdificio.ENERGIA_PRIMARIA:
				return(consumoCorregidoCal * energia.getEnergiaPrimaria_kWh());
			case ProyectoEdificio.EMISIONES_CO2:
				return(consumoCorregidoCal * energia.getEmisionesCO2_kWh());
			case ProyectoEdificio.DEMANDA:
				return(demandaCorregidaCal);
			default:
				return(0.0f);
			}
		else
			return(0.0f);
	}
	
	@Override
	public void preInstante(Instante t) {
		super.preInstante(t);
		// Clearing the load means an instant with no getCargaSensible call records zero.
		qSensible = 0.0f;
	}
	
	@Override
	public void postInstante(Instante t) {
		super.postInstante(t);
		if(estaFuncionando()) {
			// A negative load is stored as positive heating demand, and consumption is that demand
			// divided by renCal; for example, -1800 with 0.9 gives 1800 and 2000. Otherwise the
			// load is cooling: 2500 with 2.5 gives consumption 1000, and a zero load lands here as
			// all zeros.
			if(qSensible < 0) {		// Son datos de calefacción.
				demandaCal.setFloat(t, -qSensible);
				consumoCal.setFloat(t, -qSensible / renCal.getValor());
				demandaRef.setFloat(t, 0.0f);
				consumoRef.setFloat(t, 0.0f);
			} else {
				demandaCal.setFloat(t, 0.0f);
				consumoCal.setFloat(t, 0.0f);
				demandaRef.setFloat(t, qSensible);
				consumoRef.setFloat(t, qSensible / renRef.getValor());
			}
		} else {
			// All four variables receive a value at every instant, so the monthly totals cover
			// every instant.
			demandaCal.setFloat(t, 0.0f);
			consumoCal.setFloat(t, 0.0f);
			demandaRef.setFloat(t, 0.0f);
			consumoRef.setFloat(t, 0.0f);
		}
	}
	
	public void escribirPostCALENER(FicheroTXT_OUT archivo) throws Exception {
		// The parent's "multiplicador" property scales every monthly value written; when the
		// parent has no such property, the multiplier stays 1.
		PropiedadInt PropMult = (PropiedadInt)getPadre().getPropiedad("multiplicador");		//MIRAR BIEN EL TEMA MULTIPLICADORES
		int mult = 1;
		if(PropMult != null) mult = PropMult.getValor();
		archivo.escribeLinea("RENDIMIENTO_CTE, " + toString());
		float[] demandaRefMes = demandaRef.getTotalMeses();
		float[] demandaCalMes = demandaCal.getTotalMeses();
		float[] consumoRefMes = consumoRef.getTotalMeses();
		float[] consumoCalMes = consumoCal.getTotalMeses();
		String linea1 = new String(); 
		String linea2 = new String();
		String linea3 = new String(); 
		String linea4 = new String();
		linea1 = "demandaRef, ";
		linea2 = "demandaCal, ";
		linea3 = "consumoRef, ";
		linea4 = "consumoCal, ";
		// Each line collects twelve monthly totals, each one followed by " ,".
		for (int i=0; i < 12; i++) {
			linea1 = linea1 + demandaRefMes[i]*mult + " ,";
			linea2 = linea2 + demandaCalMes[i]*mult + " ,";
			linea3 = linea3 + consumoRefMes[i]*mult + " ,";
			linea4 = linea4 + consumoCalMes[i]*mult + " ,";
		}
		// Output order is header, the two energy types, the four monthly lines, the end marker and
		// a blank line.
		archivo.escribeLinea("tipoEnergiaRef, " + tipoEnergiaRef.getValorString());
		archivo.escribeLinea("tipoEnergiaCal, " + tipoEnergiaCal.getValorString());
		archivo.escribeLinea(linea1);
		archivo.escribeLinea(linea2);
		archivo.escribeLinea(linea3);
		archivo.escribeLinea(linea4);
		archivo.escribeLinea("FinRENDIMIENTO_CTE");
		archivo.escribeLinea("  ");
	}
}

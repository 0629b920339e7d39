/*
 * Models an air-to-water heat pump that can serve heating, hot water and refrigeration requests
 * within one instant. preSimulacion takes the project's weather source, and preInstante builds the
 * outdoor air from it for that instant. The caller then clears the interval lists with inicia and
 * reports each served interval through agregaPotenciaUtilizada. Each report computes capacity and
 * consumption from the cap_T, con_T and con_FCP curves against supply-water temperature and
 * outdoor air, and appends the results to parallel lists. postInstante folds those lists into Wh
 * variables and a time-weighted mean efficiency. getValorFinal and escribirPostCALENER split
 * delivered energy between heating and hot water in proportion to each one's consumption.
 */
package esto2.edificios.EQ;

import esto2.edificios.ProyectoEdificio;
import esto2.edificios.TipoEnergia;
import esto2.nucleo.Comportamiento;
import esto2.nucleo.Instante;
import esto2.nucleo.ObjetoHijo;
import esto2.nucleo.Orden;
import esto2.nucleo.Periodo;
import esto2.nucleo.Propiedad;
import esto2.nucleo.PropiedadFloat;
import esto2.nucleo.PropiedadInt;
import esto2.nucleo.PropiedadReferencia;
import esto2.nucleo.VariableFloat;
import esto2.nucleo.ficheros.FicheroTXT_OUT;
import esto2.nucleo.meteo.Meteo;
import esto2.nucleo.util.AireHumedo;

import java.util.ArrayList;

public class EQ_ED_AireAgua_BDC extends ObjetoHijo implements
	EQ_Generador_AC {

    // PROPIEDADES
    // Propiedades referentes a los limites del rendimiento del equipo.
    protected PropiedadFloat capNom, conNom; // kW
    protected PropiedadFloat tImpulsionNom; // ºC
    protected PropiedadReferencia cap_T; // Correcion capacidad por temperatura
    protected PropiedadReferencia con_T; // Correcion consumo por temperatura
    protected PropiedadReferencia con_FCP; // Correcion consumo por Carga Parcial
    protected PropiedadReferencia miEnergia;

    protected Comportamiento _cap_T;
    protected Comportamiento _con_T;
    protected Comportamiento _con_FCP; 
    
    protected TipoEnergia _miEnergia = null;

    // Variables del equipo
    protected VariableFloat consumo;
    protected VariableFloat energiaSuministrada_Total; // WHr

    protected VariableFloat rendimientoMedio; // Rendimiento medio

    protected VariableFloat consumoACS;
    protected VariableFloat consumoCAL;
    protected VariableFloat consumoREF;

    /**
     * Not read by any method shown here.
     */
    protected float _cargaParcial;
    /**
     * Supply-water temperature used as the first input of cap_T and con_T; starts at 45 and is
     * changed with setTemperaturaImpulsion.
     */
    protected float _Timp;

    protected AireHumedo aireExt;
    protected Meteo met = null;

    // Valores de cada intervalo agregado dentro del instante
    protected ArrayList<Float> potenciaUtilizada_Intervalo = new ArrayList<Float>();
    /**
     * The interval lists are parallel: entry i of each list belongs to the same
     * agregaPotenciaUtilizada call.
     */
    protected ArrayList<Float> fraccionHora_Intervalo = new ArrayList<Float>();

    protected ArrayList<Float> potenciaMaxima_Intervalo = new ArrayList<Float>();
    protected ArrayList<Float> cargaParcial_Intervalo = new ArrayList<Float>();
    protected ArrayList<Float> potenciaConsumida_Intervalo = new ArrayList<Float>();
    protected ArrayList<Float> rendimiento_Intervalo = new ArrayList<Float>();
    protected ArrayList<Float> energiaConsumida_Intervalo= new ArrayList<Float>();
    protected ArrayList<Float> energiaUtilizada_Intervalo= new ArrayList<Float>();
    /**
     * Use code of each interval; postInstante sorts consumption by the codes 0, 1 and 2.
     */
    protected ArrayList<Integer> usoEnergiaConsumida_Intervalo = new ArrayList<Integer>();


    public EQ_ED_AireAgua_BDC(String nombre) {

	super(nombre);

	// Propiedades
	float capTotDef = 11f;
	addPropiedad(capNom = new PropiedadFloat("capNom",
	"Capacidad nominal (kW)", capTotDef, "0.00"));
	// The default consumption is capacity divided by 2.8, so the 11 kW default gives about 3.93
	// kW; actualizarPropiedades keeps that ratio when capNom changes.
	addPropiedad(conNom = new PropiedadFloat("conNom",
	"Consumo nominal (kW)", capTotDef / 2.8f, "0.00"));
	capNom.setRango(0, Float.MAX_VALUE);
	conNom.setRango(0, Float.MAX_VALUE);
	 	
	_cap_T = null;
	_con_T = null;
	_con_FCP = null;

	addPropiedad(cap_T = new PropiedadReferencia("cap_T",
	"Corrección Capacidad Total por Temperatura", null,
	Comportamiento.class));
	addPropiedad(con_T = new PropiedadReferencia("con_T",
	"Corrección Consumo por Temperatura", null, Comportamiento.class));

	addPropiedad(con_FCP = new PropiedadReferencia("con_FCP",
	"Corrección Consumo por Carga Parcial", null, Comportamiento.class));

	addPropiedad(miEnergia= new PropiedadReferencia("tipoEnergia",
	"Tipo de Energía utilizada", null, TipoEnergia.class));

	// -----------------------------------
	// VARIABLES

	Periodo P = getPeriodo();

	addVariable(consumo = new VariableFloat("Consumo", P, "Energía", "Wh"));

	addVariable(consumoACS = new VariableFloat("ConsumoACS", P, "Energia",
	"Wh"));

	addVariable(consumoCAL = new VariableFloat("ConsumoCAL", P, "Energia",
	"Wh"));
	addVariable(consumoREF = new VariableFloat("ConsumoREF", P, "Energia",
	"Wh"));

	addVariable(energiaSuministrada_Total = new VariableFloat(
		"Energía Suministrada", P, "Energía", "Wh"));

	addVariable(rendimientoMedio = new VariableFloat("Rendimiento medio", P, "", ""));

	_Timp=45.0f;
    }

    /**
     * Both branches hand the order to the parent, whatever the field count.
     */
    public int procesarOrden(Orden orden) {

	if (orden.getNCampos() == 0) {

	    return super.procesarOrden(orden);
	} else {
	    return super.procesarOrden(orden);
	}
    }

    // -------------------------------------------------------------------

    // Llamada automatica al cambiar una propiedad del equipo

    public void actualizarPropiedades (Propiedad propCambiada){

	// Caches each curve and the energy type when its reference changes. A change to capNom resets
	// the default of conNom to capacity/2.8.
	super.actualizarPropiedades(propCambiada);

	if (propCambiada.equals(capNom)) {
	    float capN = capNom.getValor();
	    conNom.setValorDefecto(capN / 2.8f);
	} else if (propCambiada.equals(conNom)) {
	} else {
	    if (propCambiada.equals(cap_T)) {
		_cap_T = (Comportamiento) cap_T.getValor();
	    } else if (propCambiada.equals(con_T)) {
		_con_T = (Comportamiento) con_T.getValor();
	    } else if (propCambiada.equals(con_FCP)) {

		_con_FCP = (Comportamiento) con_FCP.getValor();
	    } else if (propCambiada.equals(miEnergia)) {
		_miEnergia = (TipoEnergia) ((PropiedadReferencia)propCambiada).getValor();
	    }
	}

	actualizarVistas();
    }

    // -------------------------------------------------------------------

    public int checkPropiedades() {

	// All three curves are required, and each missing one adds an error. A missing energy type is
	// filled from the project's "Electricidad" object when it exists, and the cache is refreshed
	// right away.
	int nErrores = super.checkPropiedades();

	// Comprobar que estan todas las propiedades asignadas.
	if (_con_T == null) {
	    nErrores++;
	    System.out.println("#ERROR: Propiedad no cargada."
		    + "\n\tEQ_ED_AireAguaBDC: " + nombre + "\n\tPropiedad: "
		    + "con_T");
	}

	if (_con_FCP == null) {
	    nErrores++;
	    System.out.println("#ERROR: Propiedad no cargada."
		    + "\n\tEQ_ED_AireAguaBDC: " + nombre + "\n\tPropiedad: "
		    + "con_FCP");
	}

	if (_cap_T == null) {
	    nErrores++;
	    System.out.println("#ERROR: Propiedad no cargada."
		    + "\n\tEQ_ED_AireAguaBDC: " + nombre + "\n\tPropiedad: "
		    + "cap_T");
	}

	if (_miEnergia== null) {  // No se ha indicado entrante de electricidad
	    ObjetoHijo oh = this.getProyecto()
		    .findDescendiente("Electricidad");
	    if (oh == null) {
		nErrores++;
		System.out
		.println("#Error: No ha sido definida el tipo de energia por defecto (Electricidad) para el equipo: "
			+ toString());
	    }else {
		miEnergia.set(oh);
		_miEnergia= (TipoEnergia)miEnergia.getValor();
	    }

	}
	
	return nErrores;

    }

    /**
     * Takes effect on the next capacity and consumption calculation.
     */
    public void setTemperaturaImpulsion(float Timp) {
	_Timp = Timp;
    }

    /**
     * preInstante replaces this object each instant with one built from weather data.
     */
    public void setAireExterior(AireHumedo aireExt) {
	this.aireExt = aireExt;
    }

    /**
     * Capacidad maxima del equipo en las condiciones actuales (W).
     */
    public float getPotenciaMaxima() {

	// Capacity in W at the current supply temperature and outdoor air. For example, 11 kW with a
	// cap_T value of 0.9 gives 9900 W. It needs aireExt to be set when cap_T is present.
	float capacidad = 0; // (W)

	// Capacidad del equipo
	capacidad = capNom.getValor() * 1000; // Conversion kW a W

	// Evaluates consumption at full load; a negative result makes the reported capacity 0.
	float fConsumo = getConsumo(_Timp,1.0f);  
	if (fConsumo<0) return 0;

	if (_cap_T != null) {
	    float[] variablesIndependientes = new float[2];

	    variablesIndependientes[0] = _Timp;
	    variablesIndependientes[1] = aireExt.get(AireHumedo.TH);
	    float fc = _cap_T.getValor(variablesIndependientes);
	    if (fc < 0) fc = 0;
	    capacidad *= fc;
	}

	return capacidad;
    }

    /**
     * Indica la potencia consumida para un instante dado. Consumo en W
     * 
     * @param Timp:
     *            Temperatura de Impulsion de agua (ºC)
     * @return potencia electrica utilizada en ese instante (W).
     */
    public float getConsumo(float Timp, float cargaParcial) {

	// Zero load returns 0 before any curve is evaluated, so _con_FCP is not needed in that case.
	if (cargaParcial==0) return 0.0f;
	float con; // (W)
	float fc;

	// Consumption in W is nominal consumption times the temperature curve, then times the
	// part-load curve, with each curve clipped at 0. For example, 3928.6 W times 1.1 gives 4321.4
	// W, and at a part-load value of 0.6 the result is 2592.9 W.
	if (_con_T != null) {
	    float[] variablesIndependientes = new float[2];

	    variablesIndependientes[0] = Timp;
	    variablesIndependientes[1] = aireExt.get(AireHumedo.TH);
	    fc = _con_T.getValor(variablesIndependientes);
	    if (fc < 0)
		fc = 0;
	    con = conNom.getValor() * 1000;
	    con *= fc;
	} else {
	    con = conNom.getValor() * 1000;
	}

	float[] variablesIndependientes = new float[1];

	variablesIndependientes[0] = cargaParcial;
	fc = _con_FCP.getValor(variablesIndependientes);
	if (fc < 0) fc = 0;

	con *= fc;
	return con; // Devuelve el consumo en W
    }

    /**
     * Los metodos siguientes son necesarios para utilizarlo con Edificios.
     */

    public void inicia() {
	// Must run before a new set of intervals; otherwise postInstante would also sum intervals left
	// from earlier instants.
	potenciaUtilizada_Intervalo.clear();
	fraccionHora_Intervalo.clear();
	potenciaMaxima_Intervalo.clear();
	cargaParcial_Intervalo.clear();
	potenciaConsumida_Intervalo.clear();
	rendimiento_Intervalo.clear();
	energiaConsumida_Intervalo.clear();
	energiaUtilizada_Intervalo.clear();
	usoEnergiaConsumida_Intervalo.clear();
    }


    /**
     * Records one served interval. For example, 4950 W delivered against a 9900 W capacity is a
     * load of 0.5. If that load draws 2592.9 W, the efficiency is about 1.91. Over 0.25 h the
     * energy used is 4950*0.25*3600 = 4455000 W·s, which postInstante converts to 1237.5 Wh.
     */
    public void agregaPotenciaUtilizada(int uso, float potenciaUtilizada, float fraccionHora) {
	
	potenciaUtilizada_Intervalo.add(new Float(potenciaUtilizada));
	fraccionHora_Intervalo.add(new Float(fraccionHora));

	float potenciaMaxima= getPotenciaMaxima();
	// With no capacity the load fraction is 0, which avoids dividing by zero and makes consumption
	// 0.
	float cargaParcial = potenciaMaxima > 0 ? potenciaUtilizada / potenciaMaxima : 0f;
	float potenciaConsumida= getConsumo(_Timp, cargaParcial);
	
	float rendimiento=0.0f;
	if (potenciaConsumida>0){
	    rendimiento= potenciaUtilizada/ potenciaConsumida;
	}
	
	// Energies are kept as W times seconds; postInstante divides by 3600 to get Wh.
	float energiaUtilizada= potenciaUtilizada * fraccionHora * 3600; // Multiplico por 3600s=1hr
	float energiaConsumida= potenciaConsumida * fraccionHora * 3600; // Multiplico por 3600s=1hr


	potenciaMaxima_Intervalo.add(new Float(potenciaMaxima));
	cargaParcial_Intervalo.add(new Float(cargaParcial));
	potenciaConsumida_Intervalo.add(new Float(potenciaConsumida));
	rendimiento_Intervalo.add(new Float(rendimiento));
	energiaUtilizada_Intervalo.add(new Float(energiaUtilizada));
	energiaConsumida_Intervalo.add(new Float(energiaConsumida));

	// Identificando el uso de la instalación (0: refrigeración, 1: calefaccion, 2: ACS).
	if (uso != ProyectoEdificio.REF && uso != ProyectoEdificio.CAL && uso != ProyectoEdificio.ACS){
	    System.out.println("#ERROR: Uso de la energía no válido."
		    + "\n\tEQ_Caldera: " + nombre + "\n\tPropiedad:"	    + miEnergia);
	}else{
	    // Only valid use codes are stored, and postInstante reads this list with the same index as
	    // the energy list.
	    usoEnergiaConsumida_Intervalo.add(new Integer(uso));
	}
    }

    /**
     * Stores the weather source that preInstante reads each instant.
     */
    public boolean preSimulacion() {

	met = ((ProyectoEdificio) getProyecto()).getMeteo();
	return true;
    }

    public void preInstante(Instante t) {

	// Definir el aire exterior en cada instante mediante variables
	// meteorologicas.
	
	try {
	    // Builds outdoor air at atmospheric pressure from the weather TS and HR values of this
	    // instant. If that fails, a message is printed and the previous aireExt stays in place.
	    aireExt = new AireHumedo(AireHumedo.KPA,
		    AireHumedo.P_ATM, AireHumedo.TS, met
		    .getVariable(Meteo.TS).getFloat(t),
		    AireHumedo.HR, met
		    .getVariable(Meteo.HR).getFloat(t));
	} catch (Exception E) {
	    System.out.println("ERROR: cargando aire exterior");
	}
	// Heating and hot-water consumption start at zero until postInstante writes this instant's
	// totals.
	consumoCAL.setFloat(t, 0f);
	consumoACS.setFloat(t, 0f);

    }

    /**
     * Nothing is computed here; the work happens in agregaPotenciaUtilizada and postInstante.
     */
    public boolean simular(Instante t) {

	return true;
    }

    public void postInstante(Instante t) {

	// Consumo y potencia total generada en el instante.
	float _energiaSuministrada_Total = 0.0f;
	// Sums delivered energy over every interval reported this instant and stores it in Wh.
	for (int i=0; i< potenciaUtilizada_Intervalo.size();i++){
		_energiaSuministrada_Total+= energiaUtilizada_Intervalo.get(i);
	}
	energiaSuministrada_Total.setFloat(t, _energiaSuministrada_Total/3600); // conversion a WHr
	
	// Consumo total del equipo
	float _energiaConsumida_Total = 0.0f;
	float _energiaConsumida_REF = 0.0f;
	float _energiaConsumida_CAL= 0.0f;
	float _energiaConsumida_ACS= 0.0f;
	
	// Each interval's consumption goes to the bucket for its use code, and every interval also
	// adds to the overall total.
	for (int i=0; i< energiaConsumida_Intervalo.size();i++){
	    float consumoIntervalo=energiaConsumida_Intervalo.get(i);
		     if (usoEnergiaConsumida_Intervalo.get(i)== 0) {
			 _energiaConsumida_REF+=consumoIntervalo;
		     }else if (usoEnergiaConsumida_Intervalo.get(i)== 1) {
			 _energiaConsumida_CAL+=consumoIntervalo;
		     }else if (usoEnergiaConsumida_Intervalo.get(i)== 2) {
			 _energiaConsumida_ACS+=consumoIntervalo;
		     }
		     _energiaConsumida_Total+=consumoIntervalo;
	}
	consumoREF.setFloat(t, _energiaConsumida_REF/3600); // conversion a WHr    
	consumoCAL.setFloat(t, _energiaConsumida_CAL/3600); // conversion a WHr 
	consumoACS.setFloat(t, _energiaConsumida_ACS/3600); // conversion a WHr 
  		
	consumo.setFloat(t, _energiaConsumida_Total/3600); // conversion a WHr 

	// Rendimiento medio del equipo.
	float _rendimientoMedio = 0.0f;
	float _fraccionHora_Total = 0.0f;
	// Averages efficiency weighted by hour fraction, counting only intervals with positive
	// efficiency. For example, 2.0 over 0.25 h and 3.0 over 0.5 h give (0.5+1.5)/0.75 = 2.667.
	// With no such interval the result is 0.
	for (int i=0; i< rendimiento_Intervalo.size();i++){
		if (rendimiento_Intervalo.get(i)>0) {
		_rendimientoMedio+= (rendimiento_Intervalo.get(i)*fraccionHora_Intervalo.get(i));
		_fraccionHora_Total+=fraccionHora_Intervalo.get(i);
		}
	}
	// Se normaliza el rendimiento medio.
	if (_fraccionHora_Total>0)	_rendimientoMedio= _rendimientoMedio/_fraccionHora_Total;
	rendimientoMedio.setFloat(t, _rendimientoMedio);

    }

    public float getValorFinal(int uso, int concepto, TipoEnergia energia) {

	// Indica como se contabiliza la energia generada por esta fuente.
	TipoEnergia laEnergia= (TipoEnergia) miEnergia.getValor();

	// Refrigeration reports 0 for every concept. Heating and hot water report only when the
	// requested energy type is the one this unit uses.
	switch (uso) {
	case ProyectoEdificio.REF: // refrigeracion
	    return 0;

	case ProyectoEdificio.CAL: // calefaccion
	    // Heating demand is delivered energy times heating's share of consumption. For example,
	    // 10000 Wh delivered, 4000 Wh consumed and 3000 Wh of that for heating give 7500 Wh.
	    if (laEnergia.equals(energia)) {
		
		switch (concepto) {
		case ProyectoEdificio.ENERGIA_FINAL: // consumo
		    return consumoCAL.getTotal();
		case ProyectoEdificio.ENERGIA_PRIMARIA: // energia primaria
		    return consumoCAL.getTotal()* energia.getEnergiaPrimaria_kWh() ;
		case ProyectoEdificio.EMISIONES_CO2: // CO2
		    return consumoCAL.getTotal() * energia.getEmisionesCO2_kWh() ;
		case ProyectoEdificio.DEMANDA: // demanda
		    // La demanda es repartida en la misma proporcion q el consumo.
		    return consumo.getTotal() > 0 ? energiaSuministrada_Total.getTotal()* consumoCAL.getTotal()/consumo.getTotal() : 0f;
		}
	    }
	case ProyectoEdificio.ACS: // ACS
	    // Hot water uses the same split as heating, with the hot-water consumption as its share.
	    if (laEnergia.equals(energia)) {
		switch (concepto) {
		case ProyectoEdificio.ENERGIA_FINAL: // consumo
		    return consumoACS.getTotal();
		case ProyectoEdificio.ENERGIA_PRIMARIA: // energia primaria
		    return consumoACS.getTotal()* energia.getEnergiaPrimaria_kWh() ;
		case ProyectoEdificio.EMISIONES_CO2: // CO2
		    return consumoACS.getTotal() * energia.getEmisionesCO2_kWh() ;
		case ProyectoEdificio.DEMANDA: // demanda
		    // La demanda es repartida en la misma proporcion q el consumo.
		    return consumo.getTotal() > 0 ? energiaSuministrada_Total.getTotal()* consumoACS.getTotal()/consumo.getTotal() : 0f;
		}
	    }
	// Any other use code gives 0.
	default: return 0;
	}
    }

    // -------------------------------------------------------------------
    // Escritura en el post-calener de los resultados del equipo.

    public void escribirPostCALENER(FicheroTXT_OUT archivo) throws Exception {

	// Falls back to a multiplier of 1 when the parent has no "multiplicador" property.
	PropiedadInt PropMult;
	PropMult = (PropiedadInt) this.getPadre()
	.getPropiedad("multiplicador");
	int mult = 1;
	if (PropMult != null) {
	    mult = PropMult.getValor();
	}

	archivo.escribeLinea("BDC_AIREAGUA, " + this.toString());

	float[] consumoACSMes = this.consumoACS.getTotalMeses();
	float[] consumoCALMes = this.consumoCAL.getTotalMeses();
	float[] consumoMes = this.consumo.getTotalMeses();
	float[] demandaMes = this.energiaSuministrada_Total.getTotalMeses();

	// Para el calculo de las cargas DESCARGADAS del BDC.
	// La estimacion se hara con los consumos de electricidad.
	String linea1 = new String();
	String linea2 = new String();
	String linea3 = new String();

	linea1 = "demandaACS, ";
	linea2 = "demandaCAL, ";
	linea3 = "consumoElectricidad, ";

	for (int i = 0; i < 12; i++) {
	    // Each month's delivered energy is split by that month's share of consumption, and a month
	    // with no consumption writes 0. The electricity line is the monthly consumption times the
	    // multiplier.
	    linea1 += (consumoMes[i] > 0f ? demandaMes[i] * mult * consumoACSMes[i] / consumoMes[i] : 0f) + " ,";
	    linea2 += (consumoMes[i] > 0f ? demandaMes[i] * mult * consumoCALMes[i] / consumoMes[i] : 0f) + " ,";
	    linea3 += consumoMes[i] * mult + " ,";
	}
	archivo.escribeLinea(linea1);
	archivo.escribeLinea(linea2);
	archivo.escribeLinea(linea3);

	archivo.escribeLinea("FinBDC_AIREAGUA");
	archivo.escribeLinea("  ");

    }
}

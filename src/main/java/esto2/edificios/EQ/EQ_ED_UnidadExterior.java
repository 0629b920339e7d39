package esto2.edificios.EQ;

import esto2.edificios.ProyectoEdificio;
import esto2.edificios.TipoEnergia;
import esto2.nucleo.Comportamiento;
import esto2.nucleo.Instante;
import esto2.nucleo.ObjetoHijo;
import esto2.nucleo.Periodo;
import esto2.nucleo.Propiedad;
import esto2.nucleo.PropiedadFloat;
import esto2.nucleo.PropiedadInt;
import esto2.nucleo.PropiedadReferencia;
import esto2.nucleo.VariableFloat;
import esto2.nucleo.ficheros.FicheroTXT_OUT;
import esto2.nucleo.util.AireHumedo;

/**
 * This is the outdoor unit of an autonomous system. Capacities and consumptions are nominal kW
 * values corrected by temperature and part-load curves, and results are stored in W.
 */
public class EQ_ED_UnidadExterior extends ObjetoHijo implements Equipo {

/** Propiedades de la unidad exterior de un equipo autónomo */

	protected PropiedadFloat capTotRefNom;  		// Capacidad total refrigeración nominal (kW)
	protected PropiedadFloat capSenRefNom; 		// Capacidad sensible refrigeración nominal (kw)
	protected PropiedadFloat conRefNom; 			// Consumo refrigeración nominal (kW)
	protected PropiedadFloat capCalNom; 			// Capacidad de calefacción (kW)
	protected PropiedadFloat conCalNom; 			// consumo de calefacción (kW)
	
	// Correcciones en refrigeración como funcion de la temperatura interior de bulbo humedo y temperatura exterior de bulbo seco
	protected PropiedadReferencia capTotRef_T; 	// fc() = f (Th_int, Ts_ext)
	protected PropiedadReferencia capTotRef_FCP;	// fc() = f (cargaParcial)
	protected PropiedadReferencia capSenRef_T; 	// fc() = f (Th_int, Ts_int, Ts_ext)
	protected PropiedadReferencia capCal_T;			// fc() = f(Ts_int, Th_ext)
	protected PropiedadReferencia conRef_T; 		// fc() = f (Th_int, Ts_ext);
	protected PropiedadReferencia conRef_FCP;		// fc() = f (cargaParcial)
	protected PropiedadReferencia conCal_T;		// fc= f(Ts_int, Th_ext);	
	protected PropiedadReferencia conCal_FCP;		// fc = f(cargaParcial) Esto indica la relación entre la potenciaDemandada y la P instalada
	protected PropiedadReferencia tipoEnergia;  	

// Objetos derivados de las propiedades
	protected Comportamiento _capTotRef_T = null;
	protected Comportamiento _capTotRef_FCP = null;
	protected Comportamiento _capSenRef_T = null;
	protected Comportamiento _capCal_T = null;
	protected Comportamiento _conRef_T = null; 
	protected Comportamiento _conRef_FCP = null;
	protected Comportamiento _conCal_T = null;
	protected Comportamiento _conCal_FCP = null;
	protected TipoEnergia _tipoEnergia = null;	
	
	protected VariableFloat potSenRef;
	protected VariableFloat potSenRefMax;
	protected VariableFloat potTotRef;
	protected VariableFloat potTotRefMax;
	protected VariableFloat potCal;	
	protected VariableFloat potCalMax;
	protected VariableFloat conCal;				// consumo de calefacción
	protected VariableFloat conCalMax;			// consumo de calefacción máximo
	protected VariableFloat conRef;				// consumo de refrigeración
	protected VariableFloat conRefMax;			// consumo de refrigeración máximo
	
	protected boolean funcionaRef = false; 		// Indica que el sistema está funcionando en refrigeración
	protected boolean funcionaCal = false; 		// Indica que el sistema está funcionando en calefacción
	protected AireHumedo aireExt = null; 			// Aire exterior
	protected AireHumedo aireInt = null; 			// Aire interior
	protected float potSensible; 						// Potencia sensible real entregada por el sistema (aplicable)
	protected float capSenRefMax,capSenRefReal;
	protected float capTotRefMax,capTotRefReal;
	protected float capLatRefMax,capLatRefReal;
	protected float capCalMax,capCalReal;
	protected float consumoRefMax,consumoRef;
	protected float consumoCalMax,consumoCal;
	
public EQ_ED_UnidadExterior(String nombre) {
	super(nombre);
  	float capTotDef=4.0f;
  	
  	// With the 4 kW default, the other defaults are 2.6, 1.6, 4.4 and ≈1.571 kW.
  	addPropiedad(capTotRefNom=new PropiedadFloat("capTotRefNom","Capacidad total de refrigeración nominal (kW)",capTotDef,"0.00"));
  	addPropiedad(capSenRefNom=new PropiedadFloat("capSenRefNom","Capacidad sensible de refrigeración nominal (kW)",capTotDef*0.65f,"0.00"));
  	addPropiedad(conRefNom=new PropiedadFloat("conRefNom", "Consumo de refrigeración nominal (kW)",capTotDef/2.5f,"0.00"));
  	addPropiedad(capCalNom=new PropiedadFloat("capCalNom","Capacidad de calefacción (kW)",capTotDef*1.1f,"0.00"));
  	addPropiedad(conCalNom=new PropiedadFloat("conCalNom","Consumo de calefacción nominal (kW)",capTotDef*1.1f/2.8f,"0.00"));

  	// Every nominal value must be zero or positive.
  	capTotRefNom.setRango(0.0f,Float.MAX_VALUE);
  	capSenRefNom.setRango(0.0f,Float.MAX_VALUE);
  	conRefNom.setRango(0.0f,Float.MAX_VALUE);
  	capCalNom.setRango(0.0f,Float.MAX_VALUE);
  	conCalNom.setRango(0.0f,Float.MAX_VALUE);

/* Los valores por defecto de las correcciones no han sido definidos pues dependen
 * del equipo asociado, por ello al chequear las propiedades se comprueba que
 * hayan sido definidos.
 */
  	addPropiedad(capTotRef_T=new PropiedadReferencia("capTotRef_T","Corrección Capacidad Total de Refrigeración por Temperatura",null, Comportamiento.class));  	
  	addPropiedad(capTotRef_FCP=new PropiedadReferencia("capTotRef_FCP","Corrección Capacidad Total de Refrigeración por carga parcial",null, Comportamiento.class));
  	addPropiedad(capSenRef_T=new PropiedadReferencia("capSenRef_T","Corrección Capacidad Sensible de Refrigeración por Temperatura",null, Comportamiento.class));
  	addPropiedad(capCal_T= new PropiedadReferencia("capCal_T","Corrección Capacidad Total Calefacción por Temperatura", null, Comportamiento.class));  	
  	addPropiedad(conRef_T=new PropiedadReferencia("conRef_T","Corrección del Consumo de Refrigeración por Temperatura",null, Comportamiento.class));
  	addPropiedad(conRef_FCP=new PropiedadReferencia("conRef_FCP","Corrección del Consumo de Refrigeración por carga parcial",null, Comportamiento.class));
  	addPropiedad(conCal_T=new PropiedadReferencia("conCal_T","Corrección Consumo de Calefacción por Temperatura",null, Comportamiento.class));
  	addPropiedad(conCal_FCP= new PropiedadReferencia("conCal_FCP","Corrección Consumo de Calefacción por Carga Parcial", null, Comportamiento.class)); 

  	addPropiedad(tipoEnergia=new PropiedadReferencia("tipoEnergia","Tipo de Energía utilizada",null, TipoEnergia.class));  	
	
  	Periodo P;
  	P = getPeriodo();

	addVariable(potTotRef=new VariableFloat("potTotRef",P,"POTENCIA","W"));
	addVariable(potTotRefMax=new VariableFloat("potTotRefMax",P,"POTENCIA","W"));
	addVariable(potSenRef=new VariableFloat("potSenRef",P,"POTENCIA","W"));
	addVariable(potSenRefMax=new VariableFloat("potSenRefMax",P,"POTENCIA","W"));
  	addVariable(potCal=new VariableFloat("potCal",P,"POTENCIA","W"));
  	addVariable(potCalMax=new VariableFloat("potCalMax",P,"POTENCIA","W"));
  	addVariable(conRef=new VariableFloat("conRef",P,"POTENCIA","W"));
  	addVariable(conRefMax=new VariableFloat("conRefMax",P,"POTENCIA","W"));
	addVariable(conCal=new VariableFloat("conCal",P,"POTENCIA","W"));
  	addVariable(conCalMax=new VariableFloat("conCalMax",P,"POTENCIA","W"));
}

public void actualizarPropiedades(Propiedad propCambiada) {
	super.actualizarPropiedades(propCambiada);
  	if (propCambiada.equals(this.capTotRefNom )) {
	  	float capTotal=capTotRefNom.getValor();
  		// The defaults follow the nominal total cooling capacity, e.g. 10 kW gives sensible 6.5,
  		// cooling consumption 4.0, heating 11.0 and heating consumption ≈3.93 kW.
  		capSenRefNom.setValorDefecto(capTotal*0.65f);
  		conRefNom.setValorDefecto(capTotal/2.5f);
  		capCalNom.setValorDefecto(capTotal*1.1f);
    	conCalNom.setValorDefecto(capTotal*1.1f/2.8f);
	} else if (propCambiada.equals(this.capCalNom)) {
		// Actualizar el valor por defecto de conCalNom en el caso de que se cambie capCalNom:
		float capNom= capCalNom.getValor();
  		// Changing heating capacity only refreshes the heating consumption default, e.g. 5.5 kW /
  		// 2.8 ≈ 1.96 kW.
  		conCalNom.setValorDefecto(capNom/2.8f);
  	} else if (propCambiada.equals(this.capTotRef_T)) {
	  	// The get methods read only these cached Comportamiento fields, so a correction takes
	  	// effect only after it passes through here.
	  	this._capTotRef_T= (Comportamiento) this.capTotRef_T.getValor();
  	} else if (propCambiada.equals(this.capSenRef_T)) {
	  	this._capSenRef_T=(Comportamiento)this.capSenRef_T.getValor();
	} else if (propCambiada.equals(this.capTotRef_FCP)) {
  		this._capTotRef_FCP= (Comportamiento) this.capTotRef_FCP.getValor();
  	} else if (propCambiada.equals(this.capCal_T)) {
	  	this._capCal_T=(Comportamiento)this.capCal_T.getValor();
  	} else if (propCambiada.equals(this.conRef_T)) {
	  	this._conRef_T=(Comportamiento)this.conRef_T.getValor();
  	} else if (propCambiada.equals(this.conRef_FCP)) {
  		this._conRef_FCP= (Comportamiento) this.conRef_FCP.getValor();
  	} else if (propCambiada.equals(this.conCal_T)) {
    	this._conCal_T = (Comportamiento) this.conCal_T.getValor();
  	} else if (propCambiada.equals(this.conCal_FCP)) {
    	this._conCal_FCP = (Comportamiento) this.conCal_FCP.getValor();
  	} else if (propCambiada.equals(this.tipoEnergia)) {
    	this._tipoEnergia = (TipoEnergia) this.tipoEnergia.getValor();
  	}
	actualizarVistas();
}
	
/**
 * Each missing correction curve adds one error and prints a message. Simulation relies on all
 * eight curves being present.
 */
public int checkPropiedades() {	// Comprobar que están asignados ciertos atributos
	int nErrores=super.checkPropiedades();
	if (_capTotRef_T==null) {
  		nErrores++;
  		System.out.println("#Error: Propiedad no introducida. EQ_ED_UnidadExterior: "+toString()+", Propiedad: "+capTotRef_T);
  	}
	if (_capSenRef_T==null) {
  		nErrores++;
  		System.out.println("#Error: Propiedad no introducida. EQ_ED_UnidadExterior: "+toString()+", Propiedad: "+capSenRef_T);
  	}
  	if (_capTotRef_FCP==null) {
  		nErrores++;
  		System.out.println("#Error: Propiedad no introducida. EQ_ED_UnidadExterior: "+toString()+", Propiedad: "+capTotRef_FCP);
  	}
  	if (_capCal_T==null) {
  		nErrores++;
  		System.out.println("#Error: Propiedad no introducida. EQ_ED_UnidadExterior: "+toString()+", Propiedad: "+capCal_T);
  	}
  	if (_conRef_T==null) {
  		nErrores++;
  		System.out.println("#Error: Propiedad no introducida. EQ_ED_UnidadExterior: "+toString()+", Propiedad: "+conRef_T);
  	}
  	if (_conRef_FCP==null) {
  		nErrores++;
  		System.out.println("#Error: Propiedad no introducida. EQ_ED_UnidadExterior: "+toString()+", Propiedad: "+conRef_FCP);
  	}
  	if (_conCal_T==null) {
  		nErrores++;
  		System.out.println("#Error: Propiedad no introducida. EQ_ED_UnidadExterior: "+toString()+", Propiedad: "+conCal_T);
  	}
  	if (_conCal_FCP==null) {
  		nErrores++;
  		System.out.println("#Error: Propiedad no introducida. EQ_ED_UnidadExterior: "+toString()+", Propiedad: "+conCal_FCP);
  	}
  	// Si no hay definida una energía lo activamos con Electricidad:
  	if (this._tipoEnergia==null) {
  		// When no energy type is set, the project object named "Electricidad" is assigned. If no
  		// such object exists, this counts as an error.
  		ObjetoHijo oh = getProyecto().findDescendiente("Electricidad");  	
  		if (oh==null) {
  			nErrores++;
  			System.out.println("#Error: No ha sido definida el tipo de energia por defecto (Electricidad) para el EQ_ED_UnidadExterior: "+toString());
  		} else {
  			this.tipoEnergia.set(oh);
  		}
  	}
  	// Comprobación de las capacidades del equipo
  	if (this.capSenRefNom.getValor()>=this.capTotRefNom.getValor()) {
  		nErrores++;
  		System.out.println("#Error: El Equipo: "+toString()+" tiene una capacidad sensible: "+capSenRefNom.getValor()+" (kW) igual o mayor que la total: "+capTotRefNom.getValor()+" (kW)");
  	}
	return nErrores;
}

/** Activa la función de calefacción
*/
public void setFuncionaCal(boolean valor) {
	this.funcionaCal=valor;
}

/** Activa la función de refrigeración
*/
public void setFuncionaRef(boolean valor) {
	this.funcionaRef=valor;
}

/** Indica si se está funcionando
*/
public boolean estaFuncionando() {
	// The unit counts as running when either mode is active.
	return (funcionaRef||funcionaCal);
}

/** Define el aire exterior
	* @param aire Aire exterior
*/
public void setAireExterior(AireHumedo aire) {
	try {
		// This copies into the object created in preSimulacion, so it must run after that call.
		// Any exception is only printed, and the previous air state is kept.
		this.aireExt.copiar(aire);
	} catch (Exception e) {
		System.out.println("#Error: setAireExterior del objeto: "+toString()+", Mensaje: "+e.getMessage());
	}
}

/** Define el aire interior
	* @param aire Aire interior
*/
public void setAireInterior(AireHumedo aire) {
	try {
		this.aireInt.copiar(aire);
	} catch (Exception e) {
		System.out.println("#Error: setAireInterior del objeto: "+toString()+", Mensaje: "+e.getMessage());
	}
}

/** Define la potencia sensible suministrada a la sala
	* @param valor Valor que define la potencia sensible (W)
*/
public void setPotSensible(float valor) {
	this.potSensible=valor;
}

/** Se crean los objetos de aire
*/
public boolean preSimulacion() {
  boolean errorPadre=super.preSimulacion();
  // Fresh air objects are created for each simulation run. The setters copy into them.
  this.aireExt=new AireHumedo();
  this.aireInt=new AireHumedo();
  return errorPadre;
}

/** Se pone a cero la potencia sensible
*/
public void preInstante(Instante t) {
	// Resetting each instant makes a step with no setPotSensible call behave as the unit being
	// off.
	this.potSensible=0.0f;
}

/** El calculo lo hace la simulación global
*/
public boolean simular(Instante t) {
	super.simular(t);
	return true;
}


/** No se hace nada
*/
public void postInstante(Instante t) {
	
}


/** Se guardan los valores indicados por el Sistema
	* @param t Instante de tiempo
*/
public void guardarValores(Instante t) {
	// Índices de AireHumedo: 12 = temperatura de bulbo húmedo, 10 = temperatura de bulbo seco
	if (funcionaRef) {
		// The maximum values use part load 1.0. The real values below are derived from them.
		this.capTotRefMax=this.getCapTotRef(this.aireInt.get(AireHumedo.TH), this.aireExt.get(AireHumedo.TS), 1.0f);
		this.capSenRefMax=this.getCapSenRef(this.aireInt.get(AireHumedo.TH), this.aireInt.get(AireHumedo.TS), this.aireExt.get(AireHumedo.TS) );
		// Latent is total minus sensible. If sensible exceeds total, latent is clamped to zero and
		// sensible is lowered to total, e.g. total 3800 W and sensible 4000 W give latent 0 and
		// sensible 3800 W.
		this.capLatRefMax=this.capTotRefMax-this.capSenRefMax;
		if (this.capLatRefMax<0.0f) {
			this.capLatRefMax=0.0f;
			this.capSenRefMax=this.capTotRefMax;
		}
	} else {
		this.capTotRefMax=0.0f;
		this.capSenRefMax=0.0f;
		this.capLatRefMax=0.0f;
	}
	if (funcionaCal) {
		// Heating is corrected by indoor dry bulb and outdoor wet bulb, the reverse of the cooling
		// inputs.
		this.capCalMax=this.getCapCal(this.aireInt.get(AireHumedo.TS), this.aireExt.get(AireHumedo.TH));
	} else {
		this.capCalMax=0.0f;
	}

	// En refrigeración tenemos una potencia sensible
	// Obtenemos las potencias total y consumo

	if (this.potSensible>0.0f) { // Si estamos en refrigeración
		this.capSenRefReal=this.potSensible;
		// Part load is the delivered sensible power over the maximum sensible power, e.g. 1300 W /
		// 2600 W = 0.5. The total capacity curve is evaluated at this sensible ratio.
		float FCCapTotRef=this.getFCCapTotRef_FCP(this.capSenRefReal/this.capSenRefMax);

		// Real total capacity is the maximum total scaled by part load. Sensible is then capped at
		// that total, so latent never goes negative.
		this.capTotRefReal=this.capTotRefMax*FCCapTotRef;
		if (this.capTotRefReal-this.capSenRefReal<0.0f)  {
			this.capSenRefReal=this.capTotRefReal;
		}
		// Calculamos los consumos de refrigeración.
		this.consumoRefMax=this.getConRef(this.aireInt.get(AireHumedo.TH), this.aireExt.get(AireHumedo.TS), 1.0f);
		// The part load passed here uses the sensible value after the cap, so it can be lower than
		// the ratio used for total capacity.
		this.consumoRef=this.getConRef(this.aireInt.get(AireHumedo.TH), this.aireExt.get(AireHumedo.TS), this.capSenRefReal/this.capSenRefMax);
		this.capCalReal=0.0f;
		this.consumoCalMax=0.0f;
		this.consumoCal=0.0f;
	} else if (this.potSensible<0) { // Si estamos en calefacción
		this.capSenRefReal=0.0f;
		this.capTotRefReal=0.0f;
		this.consumoRefMax=0.0f;
		this.consumoRef=0.0f;
		// A negative sensible power is turned into a positive heating capacity.
		this.capCalReal=-this.potSensible;	// En calefacción la potencia sensible es NEGATIVA

		this.consumoCalMax=getConCal(this.aireInt.get(AireHumedo.TS), this.aireExt.get(AireHumedo.TH), 1.0f);
		// Heating part load is delivered over maximum, e.g. 2200 W / 4400 W = 0.5.
		this.consumoCal=getConCal(this.aireInt.get(AireHumedo.TS), this.aireExt.get(AireHumedo.TH), this.capCalReal/this.capCalMax);
	} else {
		this.capSenRefReal=0.0f;
		this.capTotRefReal=0.0f;
		this.consumoRefMax=0.0f;
		this.consumoRef=0.0f;
		this.capCalReal=0.0f;
		this.consumoCalMax=0.0f;
		this.consumoCal=0.0f;
	}

	// Guardar los valores en las variables correspondientes:
	this.potSenRef.setFloat(t, this.capSenRefReal);
	this.potSenRefMax.setFloat(t, this.capSenRefMax);
	this.potTotRef.setFloat(t, this.capTotRefReal);
	this.potTotRefMax.setFloat(t, this.capTotRefMax);
	this.conRef.setFloat(t, this.consumoRef);
	this.conRefMax.setFloat(t, this.consumoRefMax);
	this.potCal.setFloat(t, this.capCalReal);
	this.potCalMax.setFloat(t, this.capCalMax);
	this.conCal.setFloat(t, this.consumoCal);
	this.conCalMax.setFloat(t, this.consumoCalMax);


}

/** Obtiene el valor final en funcion de la demanda
	* @param uso Tipo de uso (0: refrigeración, 1: calefacción, 2: ACS)
	* @param concepto Concepto a mostrar (10: energía final, 11: energía primaria, 12: emisiones CO2, 13: potencia)
	* @param energia Tipo de energía utilizada
	* @return Valor indicado
*/
public float getValorFinal(int uso, int concepto, TipoEnergia energia ) {
	// The energy type is read from the property, not from the cached field. Only a matching energy
	// reports a value, and every other combination returns 0.
	TipoEnergia miEnergia=(TipoEnergia)this.tipoEnergia.getValor();
	// Mirar si ese tipo de energía es el utilizado en esta fuente para esa función
	if (miEnergia.equals(energia)) {
		switch(uso) {
			// De las unidades en refrigeración
			case ProyectoEdificio.REF:
				// Concepts 11 and 12 scale the consumption total by the energy's per-kWh factor.
				// Concept 13 returns the capacity total. Any other concept falls through to 0.
				switch (concepto){
					case ProyectoEdificio.ENERGIA_FINAL:	// Si nos piden la energía en refrigeración, devolvemos el consumo
						return this.conRef.getTotal();
					case ProyectoEdificio.ENERGIA_PRIMARIA:
						return (this.conRef.getTotal()*energia.getEnergiaPrimaria_kWh());
					case ProyectoEdificio.EMISIONES_CO2:
						return (this.conRef.getTotal()*energia.getEmisionesCO2_kWh());
					case ProyectoEdificio.DEMANDA:
						return this.potTotRef.getTotal();
				}
			break;
			case ProyectoEdificio.CAL:
				switch (concepto){
					case ProyectoEdificio.ENERGIA_FINAL:	// Si nos piden la energía en calefacción, devolvemos el consumo
						return this.conCal.getTotal();
					case ProyectoEdificio.ENERGIA_PRIMARIA:
						return (this.conCal.getTotal()*energia.getEnergiaPrimaria_kWh());
					case ProyectoEdificio.EMISIONES_CO2:
						return (this.conCal.getTotal()*energia.getEmisionesCO2_kWh());
					case ProyectoEdificio.DEMANDA:
						return this.potCal.getTotal();
				}
			break;
			case ProyectoEdificio.ACS:
				// Hot water (ACS) is never supplied by this unit.
				return 0.0f;
			default:
			break;
		}
	}
	return 0.0f;
}

/** Copia el aire interior de la unidad exterior en el objeto indicado
	* @param air Aire interior de la unidad exterior
*/
public void getAireInterior(AireHumedo air) {
	try {
		air.copiar(aireInt);
	} catch (Exception e) { 
		System.out.println(e.getMessage());
	}
}

/** Calcula la capacidad total suministrada por el equipo para esa carga parcial
	* y esas condiciones de frio
	* @param ThInt Temperatura de bulbo humedo interior (ºC)
	*	@param TsExt Temperatura de bulbo seco exterior (ºC)
	*	@param cargaParcial Indica la carga parcial
	*	@return Capacidad suministrada (W)
*/
public float getCapTotRef(float ThInt, float TsExt, float cargaParcial) {
	// Nominal kW is converted to W and multiplied by the temperature and part-load factors, e.g. 4
	// kW × 0.95 × 1.0 = 3800 W.
	float capacidad=capTotRefNom.getValor()*1000.0f; // Convertir a W
  	return capacidad*this.getFCCapTotRef_T(ThInt, TsExt)*this.getFCCapTotRef_FCP(cargaParcial);
}


/** Calcula el factor de correccion de la capacidad total de refrigeracion 
* por carga parcial
	*	@param cargaParcial Indica la carga parcial
	*	@return Factor de corrección
*/
public float getFCCapTotRef_FCP(float cargaParcial) {
  float [] variablesIndependientes = new float[1];
  variablesIndependientes[0]= cargaParcial;
  // This relies on checkPropiedades having confirmed the curve is assigned. A negative curve value
  // is clamped to zero, as in every correction factor here.
  float fc=this._capTotRef_FCP.getValor(variablesIndependientes);
  if (fc<0.0f)
    return 0.0f;
  return fc;
}


/** Calcula el factor de corrección en función de la temperatura de refrigeración
	*	@param ThInt Temperatura de bulbo húmedo interior (ºC)
	*	@param TsExt Temperatura de bulbo seco exterior (ºC)
	*	@return Factor de corrección
*/
public float getFCCapTotRef_T(float ThInt, float TsExt) {
	// The capacity factor is forced to zero whenever the consumption curve by temperature gives
	// zero or less, so that curve also acts as the operating limit for cooling capacity.
	float fConsumo=this.getFCConRef_T(ThInt,  TsExt );
	if (fConsumo<=0.0f)
		return 0.0f;
	float [] variablesIndependientes=new float[2];
	variablesIndependientes[0]=ThInt; 
	variablesIndependientes[1]=TsExt;
	float fc=this._capTotRef_T.getValor(variablesIndependientes);
	if (fc<0.0f)
		return 0.0f;
	return fc;
}

/** Calcula la capadidad sensible suministrada en refrigeración
	*	@param ThInt Temperatura de bulbo húmedo interior (ºC)
	*	@param TsInt Temperatura de bulbo seco interior (ºC)
	*	@param TsExt Temperatura de bulbo seco exterior (ºC)
	*	@return capacidad sensible suministrada (W)
*/
public float getCapSenRef(float ThInt, float TsInt, float TsExt) {
	float capacidad=capSenRefNom.getValor()*1000.0f; // Convertir a W
	return  capacidad*this.getFCCapSenRef_T(ThInt, TsInt, TsExt);
}


/** Obtiene el factor de corrección de la capacidad sensible de refrigeración
	*	@param ThInt Temperatura de bulbo húmedo interior (ºC)
	*	@param TsInt Temperatura de bulbo seco interior (ºC)
	*	@param TsExt Temperatura de bulbo seco exterior (ºC)
	*	@return Factor de corrección 
*/
public float getFCCapSenRef_T(float ThInt, float TsInt, float TsExt) {
	// As for total capacity, the sensible factor is zero whenever the cooling consumption curve by
	// temperature is zero or negative.
	float fConsumo=this.getFCConRef_T(ThInt, TsExt);
	if (fConsumo<=0.0f)
		return 0.0f;
	float [] variablesIndependientes=new float[3];
  variablesIndependientes[0]=ThInt; 
  variablesIndependientes[1]=TsInt; 
  variablesIndependientes[2]=TsExt;
  float fc=_capSenRef_T.getValor(variablesIndependientes);
  if (fc<0.0f)
		return 0.0f;
	return fc;
}


/** Obtiene la capacidad de calefacción
	*	@param TsInt Temperatura de bulbo seco interior (ºC)
	*	@param ThExt Temperatura de bulbo húmedo exterior (ºC)
	*@return Capacidad suministrada (W) por el sistema
*/
public float getCapCal(float TsInt, float ThExt) {
	float capacidad=this.capCalNom.getValor()*1000.0f;
	return capacidad*this.getFCCapCal_T(TsInt,ThExt);
}


/** Calcula el factor de corrección de la capacidad de calefacción en base a la temperatura del aire interior y exterior
	* @param TsInt Temperatura de bulbo seco del aire interior
	* @param ThExt Temperatura de bulbo húmedo del aire exterior
	* @return Factor de corrección
*/
public float getFCCapCal_T(float TsInt, float ThExt) { // fc= f(Ts_int, Th_ext ) Demandado
	// Heating capacity drops to zero whenever the heating consumption curve by temperature is zero
	// or negative.
	float fConsumo=this.getFCConCal_T(TsInt, ThExt);
	if (fConsumo<=0.0f)
		return 0.0f;
	float [] vi = new float[2];
	vi[0]= TsInt;
	vi[1]= ThExt;
	float fc=this._capCal_T.getValor(vi);
  if (fc<0.0f)
		return 0.0f;
	return fc;
}


/**
 * Cooling consumption in W is nominal × temperature factor × part-load factor, e.g. 1.6 kW × 1.05
 * × 0.6 = 1008 W.
 */
public float getConRef(float ThInt, float TsExt, float cargaParcial) {
	float consumo=conRefNom.getValor()*1000.0f;
	return consumo*this.getFCConRef_T(ThInt, TsExt)*this.getFCConRef_FCP(cargaParcial);
}


/** Obtiene el factor de corrección en función de las temperaturas del aire interior y exterior
	* @param ThInt Temperatura de bulbo húmedo del aire interior
	* @param TsExt Temperatura de bulbo seco del aire exterior
	* @return Factor de corrección
*/

public float getFCConRef_T(float ThInt, float TsExt) { // fc() = f (Th_int, Ts_ext)
	float [] vi_T = new float[2];
	vi_T[0]= ThInt;
	vi_T[1]= TsExt;
	float fc=this._conRef_T.getValor(vi_T);
  if (fc<0.0f)
		return 0.0f;
	return fc;
}


public float getFCConRef_FCP(float cargaParcial) { // fc = f( cargaParcial) Esto indica la relación entre la potenciaDemandada y la P instalada
	float [] vi_FCP = new float[1];
	vi_FCP[0]= cargaParcial;
  float fc=this._conRef_FCP.getValor(vi_FCP);
  if (fc<0.0f)
		return 0.0f;
	return fc;
} 

/**
 * Heating consumption in W is nominal × temperature factor × part-load factor, e.g. 1.571 kW × 1.0
 * × 0.5 ≈ 786 W.
 */
public float getConCal(float TsInt, float ThExt, float cargaParcial ) {
	float consumo=this.conCalNom.getValor()*1000.0f;
	return consumo*this.getFCConCal_T(TsInt, ThExt)*this.getFCConCal_FCP(cargaParcial);
}

public float getFCConCal_T(float TsInt, float ThExt) { // fc= f(Ts_int, Th_ext ) Demandado
	float [] vi_T = new float[2];
	vi_T[0]= TsInt;
	vi_T[1]= ThExt;
	float fc=this._conCal_T.getValor(vi_T);
  if (fc<0.0f)
		return 0.0f;
	return fc;
}

public float getFCConCal_FCP(float cargaParcial) { // fc = f( cargaParcial) Esto indica la relación entre la potenciaDemandada y la P instalada
	float [] vi_FCP = new float[1];
	vi_FCP[0]= cargaParcial;
  float fc=this._conCal_FCP.getValor(vi_FCP);
  if (fc<0.0f)
		return 0.0f;
	return fc;
}

/** Escribe el EQ_ED_UnidadExterior para CALENER
	* @param archivo Archivo en el que se escribe la información
	* @throws Exception en errores de escritura
*/
public void escribirPostCALENER(FicheroTXT_OUT archivo) throws Exception {
	// Se tiene en cuenta la propiedad multiplicador del padre.
	PropiedadInt PropMult=(PropiedadInt)getPadre().getPropiedad("multiplicador");
	// Monthly totals are multiplied by the parent's multiplicador. A parent without that property
	// gives a factor of 1.
	int mult=1;
	if (PropMult!=null) {
		mult=PropMult.getValor();
	}
	// The block is delimited by AUTONOMO_UE and FinAUTONOMO_UE and is followed by a blank line.
	archivo.escribeLinea("AUTONOMO_UE, "+toString() );
	// Escribir los totales mensuales de demandas y consumos:
	float[] demandaSenRefMes=this.potSenRef.getTotalMeses();
	float[] demandaTotRefMes=this.potTotRef.getTotalMeses();
	float[] demandaCalMes=this.potCal.getTotalMeses();
	float[] consumoRefMes=this.conRef.getTotalMeses();
	float[] consumoCalMes=this.conCal.getTotalMeses();
	String linea1= new String();
	String linea2= new String();
	String linea3= new String();
	String linea4= new String();
	String linea5= new String();

	linea1="demandaSenRef, ";
	linea2="demandaTotRef, ";
	linea3="demandaCal, ";
	linea4="consumoRef, ";
	linea5="consumoCal, ";
	// Twelve monthly values are written per line, each followed by " ,".
	for (int i=0;i<12; i++) {
		linea1=linea1+demandaSenRefMes[i]*mult+" ,";
		linea2=linea2+demandaTotRefMes[i]*mult+" ,";
		linea3=linea3+demandaCalMes[i]*mult+" ,";
		linea4=linea4+consumoRefMes[i]*mult+" ,";
		linea5=linea5+consumoCalMes[i]*mult+" ,";
	}
	archivo.escribeLinea(linea1);
	archivo.escribeLinea(linea2);
	archivo.escribeLinea(linea3);
	archivo.escribeLinea(linea4);
	archivo.escribeLinea(linea5);
	archivo.escribeLinea("FinAUTONOMO_UE");
	// Colocar una línea en blanco
	archivo.escribeLinea("  ");
}



} // Final de la clase

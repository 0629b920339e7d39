/*
 * Models an air-to-air unit serving one zone. It turns nominal ratings and referenced correction
 * curves into supply air, delivered powers and energy consumption, then reports totals. After
 * preSimulacion allocates the air states and converts the flow, the setters load setpoints,
 * control temperature and air states. Then preInstante computes maximum capacities,
 * getAireImpulsion picks a regime from the control temperature and conditions the supply air, and
 * postInstante stores powers and consumptions in the period variables. Heating capacity and
 * consumption are always zero in this class, so only the cooling path yields power.
 */
package esto2.edificios.EQ;

import esto2.edificios.ProyectoEdificio;
import esto2.edificios.TipoEnergia;
import esto2.edificios.ZonaLider;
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

public class EQ_ED_AireAire_SF extends ObjetoHijo implements EquipoUnizona
 {    	
	// Propiedades del Objeto 
	
	protected PropiedadFloat     dtTermostato; 
	/**
	 * Nominal ratings are in kW; the curve methods multiply them by 1000 to work in W.
	 */
	protected PropiedadFloat     capTotRefNom; 
	protected PropiedadFloat     capSenRefNom; 
	protected PropiedadFloat     conRefNom;  
	/**
	 * Nominal supply flow in m³/h; preSimulacion divides it by 3600 into vImp.
	 */
	protected PropiedadFloat     vImpulsionNom;
	/**
	 * Correction curve references: the _T curves take temperatures as inputs and the _FCP curves
	 * take a part-load fraction.
	 */
	protected PropiedadReferencia capTotRef_T;
	protected PropiedadReferencia capTotRef_FCP;
	protected PropiedadReferencia capSenRef_T;
	protected PropiedadReferencia conRef_T;
	protected PropiedadReferencia conRef_FCP;
	protected PropiedadReferencia tipoEnergia;

	/**
	 * Casts of the referenced curves, refreshed only by actualizarPropiedades; the per-instant
	 * curve methods read these fields, not the properties.
	 */
	protected Comportamiento     _capTotRef_T=null;
	protected Comportamiento     _capTotRef_FCP=null;
	protected Comportamiento     _capSenRef_T=null;
	protected Comportamiento     _conRef_T=null;
	protected Comportamiento     _conRef_FCP=null;
	protected TipoEnergia    _tipoEnergia=null;
	
	/**
	 * Per-instant outputs in W written by postInstante; each Max variant holds the capacity or
	 * consumption available in that instant.
	 */
	protected VariableFloat potSenRef;
	protected VariableFloat potSenRefMax;
	protected VariableFloat potTotRef;
	protected VariableFloat potTotRefMax;
	protected VariableFloat potCal;
	protected VariableFloat potCalMax;
	protected VariableFloat conCal;
	protected VariableFloat conCalMax;
	protected VariableFloat conRef;
	protected VariableFloat conRefMax;
	
	// Relaciones
	
    protected ZonaLider zon;
    
	 // Variables
	
	protected boolean funcionaRef = false;
	/**
	 * preInstante reads this flag and funcionaRef to decide which maximum capacities to compute.
	 */
	protected boolean funcionaCal = false;
    
	/**
	 * Heating and cooling setpoints; the thermostat band is centred on each one.
	 */
	protected float  tBaja;
	protected float  tAlta;
	/**
	 * Control temperature compared against the two setpoint bands by getRegimen and
	 * getAireImpulsion.
	 */
	protected float  tControl;
	/**
	 * Supply flow in m³/s, fixed in preSimulacion.
	 */
	protected float  vImp;
	protected float  fVent;
	/**
	 * These air states stay null until preSimulacion; the setAire methods copy into them rather
	 * than keeping the caller's object.
	 */
	protected AireHumedo aireExt;
	protected AireHumedo aireInt;
	protected AireHumedo aireImp;
	/**
	 * Entering interior air, used by preInstante for capacities, while aireInt feeds the supply
	 * air and the consumption.
	 */
	protected AireHumedo aireIni;
	protected float  anchoTermostato;
	/**
	 * All in W: Max values come from preInstante and Real values from getAireImpulsion;
	 * preInstante zeroes the Real ones every instant.
	 */
	protected float  capSenRefMax;
	protected float  capSenRefReal;
	protected float  capTotRefMax;
	protected float  capTotRefReal;
	protected float  capLatRefMax;
	protected float  capLatRefReal;
	protected float  capCalMax;
	protected float  capCalReal;
	protected float  consumoRefMax;
	protected float  consumoRef;
	protected float  consumoCalMax;
	protected float  consumoCal;
	
	/**
	 * Calor específico del aire
	 */
	protected static final float CP_A = 1007;
	
	/**
	 * Calor latente de vaporización del agua
	 */
	protected static final float DH_W = 2500;
	
		
	public EQ_ED_AireAire_SF(String nombre)
	{
		
		super(nombre);

		addPropiedad(dtTermostato = new PropiedadFloat("dtTermostato","Ancho de banda del termost\u00e1to (\u00baC)",1.0F,"0.0"));
		// Defaults derive from a 4 kW total: sensible 4×0.65 = 2.6 kW, consumption 4/2.5 = 1.6 kW,
		// supply flow 4×300 = 1200 m³/h.
		float capTotDef=4E0F;
		addPropiedad(capTotRefNom = new PropiedadFloat("capTotRefNom","Capacidad total de refrigeraci\u00f3n nominal (kW)",capTotDef,"0.00"));
		addPropiedad(capSenRefNom = new PropiedadFloat("capSenRefNom","Capacidad sensible de refrigeraci\u00f3n nominal (kW)",capTotDef*0.65F,"0.00"));
		addPropiedad(conRefNom = new PropiedadFloat("conRefNom","Consumo de refrigeraci\u00f3n nominal (kW)",capTotDef/2.5F,"0.00"));	
		addPropiedad(vImpulsionNom = new PropiedadFloat("vImpulsionNom","Caudal de impulsi\u00f3n nominal (m\u00b3/h)",capTotDef*300,"0"));		

		// The 0.2 lower bound keeps anchoTermostato nonzero, since the part-load branches of
		// getAireImpulsion divide by it.
		dtTermostato.setRango(0.2F, 10.0F);
		capTotRefNom.setRango(0,Float.MAX_VALUE);
		capSenRefNom.setRango(0,Float.MAX_VALUE);
		conRefNom.setRango(0,Float.MAX_VALUE);
		vImpulsionNom.setRango(0,Float.MAX_VALUE);
		
		// Curve references start null; checkPropiedades reports any that stay unset.
		addPropiedad(capTotRef_T = new PropiedadReferencia("capTotRef_T","Correcci\u00f3n Capacidad Total de Refrigeraci\u00f3n por Temperatura",null,Comportamiento.class));
		addPropiedad(capTotRef_FCP = new PropiedadReferencia("capTotRef_FCP","Correcci\u00f3n Capacidad Total de Refrigeraci\u00f3n por carga parcial",null,Comportamiento.class));
		addPropiedad(capSenRef_T = new PropiedadReferencia("capSenRef_T","Correcci\u00f3n Capacidad Sensible de Refrigeraci\u00f3n por Temperatura",null,Comportamiento.class));
		addPropiedad(conRef_T = new PropiedadReferencia("conRef_T","Correcci\u00f3n del Consumo de Refrigeraci\u00f3n por Temperatura",null,Comportamiento.class));
		addPropiedad(conRef_FCP = new PropiedadReferencia("conRef_FCP","Correcci\u00f3n del Consumo de Refrigeraci\u00f3n por carga parcial",null,Comportamiento.class));
		addPropiedad(tipoEnergia = new PropiedadReferencia("tipoEnergia","Tipo de Energ\u00eda utilizada",null,TipoEnergia.class));
		
		// Each output variable is bound to this object's period and later summed by getTotal and
		// getTotalMeses.
		Periodo P=getPeriodo();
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
	
	public void actualizarPropiedades(Propiedad propCambiada)
	{
		super.actualizarPropiedades(propCambiada);
		
		// A new total capacity resets the dependent defaults: 5 kW gives 3.25 kW sensible, 2.0 kW
		// consumption and 5×160 = 800 m³/h of flow.
		if(propCambiada.equals(capTotRefNom))
		{
			float capTotal=capTotRefNom.getValor();
			capSenRefNom.setValorDefecto(capTotal*0.65F);
			conRefNom.setValorDefecto(capTotal/2.5F);
			vImpulsionNom.setValorDefecto(capTotal*160F);
		}
		else
		if(propCambiada.equals(capTotRef_T))
		{
			// A curve change reaches the simulation only through these casts, so each reference
			// needs its own branch here.
			_capTotRef_T=(Comportamiento)capTotRef_T.getValor();
		}
		else
		if(propCambiada.equals(capSenRef_T))
		{
			_capSenRef_T=(Comportamiento)capSenRef_T.getValor();
		}
		else
		if(propCambiada.equals(conRef_T))
		{
			_conRef_T=(Comportamiento)conRef_T.getValor();
		}
		else
		if(propCambiada.equals(capTotRef_FCP))
		{
			_capTotRef_FCP=(Comportamiento)capTotRef_FCP.getValor();
		}
		else
		if(propCambiada.equals(conRef_FCP))
		{
			_conRef_FCP=(Comportamiento)conRef_FCP.getValor();
		}
		else
		if(propCambiada.equals(tipoEnergia))
		{
			_tipoEnergia=(TipoEnergia)tipoEnergia.getValor();
		}	
		actualizarVistas();
	}
	
	/**
	 * Adds this equipment's errors to the inherited count and prints one line per problem found.
	 */
	public int checkPropiedades()
	{
		int nErrores = super.checkPropiedades();
		
		if(_capTotRef_T==null)
		{
			nErrores++;
			System.out.println("#Error: Propiedad no introducida." +
					" EQ_ED_AireAire_SF: " +toString()+", Propiedad: "+capTotRef_T);
		}
		if(_capSenRef_T==null)
		{
			nErrores++;
			System.out.println("#Error: Propiedad no introducida." +
					" EQ_ED_AireAire_SF: " +toString()+", Propiedad: "+capSenRef_T);
		}
		if(_conRef_T==null)
		{
			nErrores++;
			System.out.println("#Error: Propiedad no introducida." +
					" EQ_ED_AireAire_SF: " +toString()+", Propiedad: "+conRef_T);
		}
		if(_capTotRef_FCP==null)
		{
			nErrores++;
			System.out.println("#Error: Propiedad no introducida." +
					" EQ_ED_AireAire_SF: " +toString()+", Propiedad: "+capTotRef_FCP);
		}
		if(_conRef_FCP==null)
		{
			nErrores++;
			System.out.println("#Error: Propiedad no introducida." +
					" EQ_ED_AireAire_SF: " +toString()+", Propiedad: "+conRef_FCP);
		}
		// A missing energy type is not counted as an error when the project has a descendant named
		// Electricidad, which is then assigned.
		if(_tipoEnergia==null)
		{
	        ObjetoHijo oh=getProyecto().findDescendiente("Electricidad");
	        if(oh==null)
	        {
	        	nErrores++;
				System.out.println("#Error: No ha sido definida el tipo de energia por defecto (Electricidad)"+
						" para el EQ_ED_AireAire_SF: " +toString());
	        }
	        else
	        tipoEnergia.set(oh);
		}
		// Sensible capacity must be strictly below total, so the nominal latent share stays
		// positive.
		if(capSenRefNom.getValor()>=capTotRefNom.getValor())
		{
			nErrores++;
			System.out.println("#Error: El Equipo: " +toString()+" tiene una capacidad sensible: "+
					capSenRefNom.getValor()+" (kW)" +
					" igual o mayor que la total: "+capTotRefNom.getValor()+" (kW)");
		}
		return nErrores;
	}
	public boolean impulsaAire()
	{
		return true;
	}

	public void setFuncionaCal(boolean valor)
	{
		funcionaCal=valor;
	}
	
	public void setFuncionaRef(boolean valor)
	{
		funcionaRef=valor;
	}
	
	/**
	 * Reports only the cooling flag; heating does not count as running.
	 */
	public boolean estaFuncionando()
	{
		return funcionaRef;
	}
	public void setConsignaAlta(float valor)
	{
		tAlta=valor;
	}
	public void setConsignaBaja(float valor)
	{
		tBaja=valor;
	}
	public float getConsignaAlta()
	{
		return(tAlta);
	}
		
	public float getAnchoTermostato()
	{
		return dtTermostato.getValor();
	}

	public float getVImpulsionNom()
	{
		return vImpulsionNom.getValor();
	}
	
	public void setVariableControl(float valor)
	{
		tControl=valor;
	}
	
	public void setAireInteriorInicial(AireHumedo aire)
	{
		try
		{
			// Before preSimulacion aireIni is null, so the exception is caught and printed and no
			// state is stored.
			aireIni.copiar(aire);
		}
		catch(Exception e)
		{
			System.out.println("#Error: setAireInterioInicial del objeto: " +toString()+", Mensaje: "+e.getMessage());	
		}
	}

	public void setAireInterior(AireHumedo aire)
	{
		try
		{
			aireInt.copiar(aire);
		}
		catch(Exception e)
		{
			System.out.println("#Error: setAireInterio del objeto: " +toString()+", Mensaje: "+e.getMessage());	
		}
	}
	
	public void setAireExterior(AireHumedo aire)
	{
		try
		{
			aireExt.copiar(aire);
		}
		catch(Exception e)
		{
			System.out.println("#Error: setAireInterio del objeto: " +toString()+", Mensaje: "+e.getMessage());	
		}
	}
	
	/**
	 * Returns -1 for heating, 1 for cooling, 0 otherwise, with the bands used by getAireImpulsion:
	 * tBaja 20, tAlta 25, band 1 give -1 at 19.8, 0 at 22 and 1 at 25.2.
	 */
	public int getRegimen()
	{
		int regimen=0;
		 if(tControl<(tBaja-anchoTermostato/2))
		 {
			 regimen=-1;
		 }
		 else
		 if(tControl>(tBaja-anchoTermostato/2)&&tControl<(tBaja+anchoTermostato/2))
		 {
			 regimen=-1;
		 }
		 else
		 if(tControl>(tAlta+anchoTermostato/2))
		 {
			 regimen=1;
		 }
		 else
		 if(tControl>(tAlta-anchoTermostato/2)&&tControl<(tAlta+anchoTermostato/2))
		 {
			 regimen=1;
		 }
		 else
		 {
			 regimen=0;
		 }
		 return regimen;
	}

	/**
	 * Copies the conditioned supply air into the caller's object and records delivered capacities
	 * for postInstante; it must follow preInstante, which sets the maxima.
	 */
	public void getAireImpulsion(AireHumedo aire)
	{
		try
		{
			float tImp=0;
			float wImp=0;
			capTotRefReal=0;
			capSenRefReal=0;
			capLatRefReal=0;
			capCalReal=0;
			// Starting from a copy of the interior air leaves every property except temperature
			// and humidity ratio as in the room.
			aireImp.copiar(aireInt);
			 if(tControl<(tBaja-anchoTermostato/2))
			 {
				 capCalReal=capCalMax;
				 tImp=capCalMax/(vImp*aireInt.get(AireHumedo.RO)*CP_A)+aireInt.get(AireHumedo.TS);
				 wImp=aireInt.get(AireHumedo.W);
			 }
			 else
			 if(tControl>(tBaja-anchoTermostato/2)&&tControl<(tBaja+anchoTermostato/2))
			 {
				 // Heating scales linearly across the band: tBaja 20, band 1 and tControl 20.2
				 // give (20.5-20.2)/1 = 0.3 of capCalMax.
				 capCalReal=capCalMax*(tBaja+anchoTermostato/2-tControl)/anchoTermostato;
				 tImp=capCalReal/(vImp*aireInt.get(AireHumedo.RO)*CP_A)+aireInt.get(AireHumedo.TS);
				 wImp=aireInt.get(AireHumedo.W);
			 }
			 else
			 if(tControl>(tAlta+anchoTermostato/2))
			 {      
				 // Above the band all capacity applies: 3000 W sensible at 0.333 m³/s and density
				 // 1.2 cools the air by 3000/(0.333×1.2×1007) ≈ 7.5 K.
				 capTotRefReal=capTotRefMax;
				 capSenRefReal=capSenRefMax;
				 capLatRefReal=capLatRefMax;
				 // The temperature drop is sensible power divided by vImp, aireInt.get(AireHumedo.RO) and
				 // CP_A. The humidity drop uses DH_W in the same way.
				 tImp=-capSenRefMax/(vImp*aireInt.get(AireHumedo.RO)*CP_A)+aireInt.get(AireHumedo.TS);
				 wImp=aireInt.get(AireHumedo.W)-capLatRefMax/(vImp*aireInt.get(AireHumedo.RO)*DH_W);
			 }
			 else
			 if(tControl>(tAlta-anchoTermostato/2)&&tControl<(tAlta+anchoTermostato/2))
			 {
				 // Sensible output scales across the band: tAlta 25, band 1 and tControl 25.2 give
				 // 0.7 of capSenRefMax, and that ratio feeds the total-capacity part-load curve.
				 capSenRefReal=capSenRefMax*(tControl-(tAlta-anchoTermostato/2))/anchoTermostato;
				// A zero sensible maximum would make that ratio divide by zero, so total capacity
				// is forced to 0 instead.
				if(capSenRefMax==0.0F)
				 {
					 capTotRefReal=0.0F;
				 }
				 else
				 {
					 capTotRefReal=capTotRefMax*getFCCapTotRef_FCP(capSenRefReal/capSenRefMax);
				 }
				 capLatRefReal=capTotRefReal-capSenRefReal;
				 // If the curve gives less total than sensible, latent is clipped to 0 and
				 // sensible is limited to the total.
				 if(capLatRefReal<0)
				 {
					 capLatRefReal=0;
					 capSenRefReal=capTotRefReal;
				 }
				 tImp=-capSenRefReal/(vImp*aireInt.get(AireHumedo.RO)*CP_A)+aireInt.get(AireHumedo.TS);
				 wImp=aireInt.get(AireHumedo.W)-capLatRefReal/(vImp*aireInt.get(AireHumedo.RO)*DH_W);
			 }
			 else
			 {
				 // Inside the dead band between the two bands the interior state passes through
				 // unchanged.
				 tImp=aireInt.get(AireHumedo.TS);
				 wImp=aireInt.get(AireHumedo.W);
			 }
			 aireImp.set(AireHumedo.TS,tImp,AireHumedo.W,wImp);
			 aire.copiar(aireImp);	
	
		}
		catch(Exception e)
		{
			System.out.println("#Error: en el c\u00e1lculo del aire de impulsi\u00f3n, del equipo: " +toString());	
			System.out.println(e.getMessage());				
		}
	}
	
	/**
	 * Always returns 0, whatever load is requested.
	 */
	public float getCargaSensible(float cargaSensibleNecesaria)
	{
		float consumoEquipo = 0;
		return consumoEquipo;
	}
	
	/**
	 * Returns a total only when the requested energy equals this unit's own. Final energy is the
	 * consumption total, primary energy and CO2 multiply it by the energy's per-kWh factors, and
	 * demand returns the power total. Hot water and unmatched codes give 0.
	 */
	public float getValorFinal(int uso, int concepto, TipoEnergia energia){
		
		TipoEnergia miEnergia=(TipoEnergia)tipoEnergia.getValor();
		if(miEnergia.equals(energia))
			{
			switch (uso) {
			case ProyectoEdificio.REF: // refrigeración
				switch (concepto){
				case ProyectoEdificio.ENERGIA_FINAL: // consumo
					return (conRef.getTotal());
				case ProyectoEdificio.ENERGIA_PRIMARIA: // energía primaria
					return (conRef.getTotal()*(energia.getEnergiaPrimaria_kWh()));
				case ProyectoEdificio.EMISIONES_CO2: // emisiones de CO2
					return (conRef.getTotal()*(energia.getEmisionesCO2_kWh()));
				case ProyectoEdificio.DEMANDA: // potencia
					return potTotRef.getTotal();
					}
				break;
			case ProyectoEdificio.CAL: // calefacción
				switch (concepto){
				case ProyectoEdificio.ENERGIA_FINAL: 
					return (conCal.getTotal());
				case ProyectoEdificio.ENERGIA_PRIMARIA: 
					return (conCal.getTotal()*(energia.getEnergiaPrimaria_kWh()));
				case ProyectoEdificio.EMISIONES_CO2: 
					return (conCal.getTotal()*(energia.getEmisionesCO2_kWh()));
				case ProyectoEdificio.DEMANDA: 
					return potCal.getTotal();
					}
				break;
			case ProyectoEdificio.ACS: 
				switch (concepto){
				case 0: return (0);
				case 1:	return (0);
				case ProyectoEdificio.ENERGIA_FINAL: return (0);
				}
			
			}
		}
		return 0;
	}
	
	
	/**
	 * Fixes the band and flow for the whole run and creates fresh air states; 1200 m³/h becomes
	 * 1200/3600 = 0.333 m³/s.
	 */
	public boolean preSimulacion()
	{	
		anchoTermostato=dtTermostato.getValor();
		aireExt=new AireHumedo();
		aireInt=new AireHumedo();
		aireImp=new AireHumedo();
		aireIni=new AireHumedo();
		vImp=vImpulsionNom.getValor()/3600F;
		return true;
	}
	
	/**
	 * Clears delivered capacities, then computes this instant's maxima from the entering interior
	 * air and exterior air.
	 */
	public void preInstante(Instante t)
	{
		capTotRefReal=0.0F;
		capSenRefReal=0.0F;
		capLatRefReal=0.0F;
		capCalReal=0.0F;
		
		if(funcionaRef)
		{
		      // Capacidad Frigorífica
			  // Condiciones: Temp. Int. Entrada y Temp. Ext.
			capTotRefMax=getCapTotRef(aireIni.get(AireHumedo.TH),aireExt.get(AireHumedo.TS),1.0F);
			   capSenRefMax=getCapSenRef(aireIni.get(AireHumedo.TH),aireIni.get(AireHumedo.TS),aireExt.get(AireHumedo.TS));
			   capLatRefMax=capTotRefMax-capSenRefMax;
			   // When sensible exceeds total, latent would be negative, so it is set to 0 and
			   // sensible is capped at the total.
			   if(capLatRefMax<0.0F)
			   {
				   capLatRefMax=0.0F;
				   capSenRefMax=capTotRefMax;
			   }
		}
		else
		{
			capTotRefMax=0;
			capSenRefMax=0;
			capLatRefMax=0;
		
		}
		if(funcionaCal)
		{
			// getCapCal returns 0 in this class, so capCalMax stays 0 even when heating is on.
			capCalMax=getCapCal(aireIni.get(AireHumedo.TS),aireExt.get(AireHumedo.TH));
		}
		else
		{
			capCalMax=0.0F;
		}

				
	}
	
	/**
	 * Only delegates to the parent; the per-instant work happens in preInstante, getAireImpulsion
	 * and postInstante.
	 */
	public boolean simular(Instante t)
	{
		super.simular(t);
		return true;	
	}
	
	/**
	 * Stores delivered and maximum powers, then derives consumption at full load and at the actual
	 * part-load ratio.
	 */
	public void postInstante(Instante t)
	{
		potSenRef.setFloat(t,capSenRefReal);
		potSenRefMax.setFloat(t,capSenRefMax);
		potTotRef.setFloat(t,capTotRefReal);
		potTotRefMax.setFloat(t,capTotRefMax);
		potCal.setFloat(t,capCalReal);
		potCalMax.setFloat(t,capCalMax);

		// A positive delivered value only arises from a positive maximum, so the part-load ratio
		// never divides by zero.
		if(capCalReal>0)
		{
			consumoCalMax=getConCal(aireInt.get(AireHumedo.TS),aireExt.get(AireHumedo.TH),1.0F);
			consumoCal=getConCal(aireInt.get(AireHumedo.TS),aireExt.get(AireHumedo.TH),capCalReal/capCalMax);
		}
		else
		{
			consumoCalMax=0;
			consumoCal=0;
		}

		if(capSenRefReal>0)
		{
			consumoRefMax=getConRef(aireInt.get(AireHumedo.TH),aireExt.get(AireHumedo.TS),1.0F);
			// The cooling part-load ratio is sensible-based: delivering 0.7 of capSenRefMax passes
			// 0.7 to the consumption part-load curve, using current interior TH and exterior TS.
			consumoRef=getConRef(aireInt.get(AireHumedo.TH),aireExt.get(AireHumedo.TS),capSenRefReal/capSenRefMax);
		}
		else
		{
			consumoRefMax=0;
			consumoRef=0;
		}
		conRef.setFloat(t,consumoRef);
		conRefMax.setFloat(t,consumoRefMax);
		conCal.setFloat(t,consumoCal);
		conCalMax.setFloat(t,consumoCalMax);
	}
	
	// Curvas de Comportamiento
	// Condiciones: Temp. Int. Entrada y Temp. Ext.
	public float getCapTotRef(float ThInt, float TsExt, float cargaParcial)
	  {
	    // Nominal kW times 1000 gives W: 4 kW with temperature factor 0.9 and part-load factor 1.0
	    // gives 3600 W.
	    float capacidad=capTotRefNom.getValor()*1000F;
	    return(capacidad*getFCCapTotRef_T(ThInt,TsExt)*getFCCapTotRef_FCP(cargaParcial));
	  }
	
	/**
	 * Evaluates the part-load curve at one input and floors a negative result at 0; _capTotRef_FCP
	 * must already be set.
	 */
	public float getFCCapTotRef_FCP(float cargaParcial)
	{
		float[] variablesIndependientes=new float[1];
		variablesIndependientes[0]=cargaParcial;
		float fc=_capTotRef_FCP.getValor(variablesIndependientes);
		if(fc<0)
			fc=0.0F;
		return fc;
	}
	
	/**
	 * Evaluates _conRef_T first, so that curve must be set even here. Without _capTotRef_T the
	 * factor is 1.0; otherwise it is the curve value floored at 0.
	 */
	public float getFCCapTotRef_T(float ThInt,float TsExt)
	{
		float fConsumo = getFCConRef_T(ThInt,TsExt);
		if (fConsumo<0)
			return 0.0F;
		if(_capTotRef_T!=null)
		{
			float[] variablesIndependientes=new float[2];
			variablesIndependientes[0]=ThInt;
			variablesIndependientes[1]=TsExt;
			float fc=_capTotRef_T.getValor(variablesIndependientes);
			if(fc<0)
				fc=0.0F;
			return fc;
		}
		else
			return 1.0F;
	}
	
	public float getCapSenRef(float ThInt, float TsInt,float TsExt)
	  {
	    // Sensible capacity has no part-load factor, only the temperature correction.
	    float capacidad=capSenRefNom.getValor()*1000F;
	    return(capacidad*getFCCapSenRef_T(ThInt, TsInt,TsExt));
	  }
	
	/**
	 * Same pattern as the total-capacity factor, with curve inputs ordered ThInt, TsInt, TsExt.
	 */
	public float getFCCapSenRef_T(float ThInt,float TsInt,float TsExt)
	{
		float fConsumo = getFCConRef_T(ThInt,TsExt);
		if (fConsumo<0)
			return 0.0F;
		if(_capSenRef_T!=null)
		{
			float[] variablesIndependientes=new float[3];
			variablesIndependientes[0]=ThInt;
			variablesIndependientes[1]=TsInt;
			variablesIndependientes[2]=TsExt;
			float fc=_capSenRef_T.getValor(variablesIndependientes);
            if(fc<0)
                 fc=0.0F;
			return fc;
		}
		else
			return 1.0F;
	}
	
	/**
	 * Consumption in W: nominal kW × 1000 × temperature factor × part-load factor.
	 */
	public float getConRef(float ThInt, float TsExt, float cargaParcial)
	  {
	    float consumo=conRefNom.getValor()*1000F;
	    return(consumo*getFCConRef_T(ThInt,TsExt)*getFCConRef_FCP(cargaParcial));
	  }
	
	/**
	 * Reads _conRef_T without a null test, so checkPropiedades must have found it set before any
	 * simulation.
	 */
	public float getFCConRef_T(float ThInt,float TsExt)
		{
			float[] vi_T=new float[2];
			vi_T[0]=ThInt;
			vi_T[1]=TsExt;
			float fc=_conRef_T.getValor(vi_T);
			if(fc<0)
				fc=0.0F;
			return fc;
		}
	
	/**
	 * Floors a negative part-load consumption factor at 0, like the other curve readers.
	 */
	public float getFCConRef_FCP(float cargaParcial)
	{
		float[] vi_FCP=new float[1];
		vi_FCP[0]=cargaParcial;
		float fc=_conRef_FCP.getValor(vi_FCP);
		if(fc<0)
			fc=0.0F;
		return fc;
	}

	
	/**
	 * Heating capacity and consumption are fixed at 0 and their factors at 1.0, so the heating
	 * branches deliver nothing.
	 */
	public float getCapCal(float TsInt, float ThExt)
	  {
	    float capacidad=0F;
	    return capacidad;
	  }

	public float getFCCapCal_T(float TsInt, float ThExt)
	  {
	    return(1.0F);
	  }
	
	public float getConCal(float TsInt, float ThExt, float cargaParcial)
	  {
	    float consumo=0F;
	    return consumo;
	  }

	public float getFCConCal_T(float TsInt, float ThExt)
	  {
	    return(1.0F);
	  }
	
	public float getFCConCal_FCP(float cargaParcial)
	  {
	    return(1.0F);
	  }

	/**
	 * Writes a block headed AUTONOMO with this object's name, then five lines of twelve monthly
	 * totals scaled by the parent's multiplicador (1 when absent), then FinAUTONOMO and a spacer
	 * line.
	 */
	public void escribirPostCALENER(FicheroTXT_OUT archivo) throws Exception
	{
		 PropiedadInt PropMult=(PropiedadInt)getPadre().getPropiedad("multiplicador");
		 int mult=1;
		 if(PropMult!=null)
			 mult=PropMult.getValor();
		 
		archivo.escribeLinea("AUTONOMO, "+toString());  
		
		float[] demandaSenRefMes=potSenRef.getTotalMeses();
		float[] demandaTotRefMes=potTotRef.getTotalMeses();
		float[] demandaCalMes=potCal.getTotalMeses();
		float[] consumoRefMes=conRef.getTotalMeses();
		float[] consumoCalMes=conCal.getTotalMeses();
		String linea1=new String();
		String linea2=new String();
		String linea3=new String();
		String linea4=new String();
		String linea5=new String();
		linea1="demandaSenRef, ";
		linea2="demandaTotRef, ";
		linea3="demandaCal, ";
		linea4="consumoRef, ";
		linea5="consumoCal, ";
		for(int i=0;i<12;i++)
		{   
			// Each value is followed by " ,", so lines end with a separator; with mult 3 a monthly
			// total of 10 is written as 30.0.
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
		   
		archivo.escribeLinea("FinAUTONOMO");
		archivo.escribeLinea("  "); 
		
	}
}

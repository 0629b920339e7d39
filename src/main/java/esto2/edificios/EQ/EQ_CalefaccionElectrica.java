/*
 * Models an electric heater serving one zone, driven by a proportional thermostat. The zone sets
 * on/off, setpoint and control temperature, and getCargaSensible turns them into a negative
 * sensible heat input. postInstante then records demand and part-load-corrected consumption for
 * the instant, and getValorFinal and escribirPostCALENER report the totals. Property references
 * are cached by actualizarPropiedades and validated by checkPropiedades. preSimulacion must run
 * before the per-instant calls, because it fills potMax and anchoTermostato.
 */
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
 * Equipo de Radiadores electricos
 */
public class EQ_CalefaccionElectrica extends ObjetoHijo implements
	EquipoUnizona {
    // propiedades
    protected PropiedadFloat capNom; // potencia de la calefaccion
    protected PropiedadFloat conNom; // consumo de la calefaccion
    protected PropiedadFloat dtTermostato; // ancho de banda del termostato
    protected PropiedadReferencia con_FCP;
    /**
     * Part-load consumption curve cached from con_FCP; getConCal evaluates it on every recorded
     * instant.
     */
    protected Comportamiento _con_FCP;    
    protected PropiedadReferencia tipoEnergia;
    protected TipoEnergia _tipoEnergia= null;

    // variables
    protected VariableFloat demanda;
    protected VariableFloat consumo;

    // parametros
    protected float qSensible; // aportacion sensible [W], < 0 si calienta
    /**
     * Capacity in W, filled from capNom (kW) by preSimulacion; it is the full-output value of the
     * thermostat band.
     */
    protected float potMax; // potencia maxima (W)
    protected boolean funcionaCal = false; // true si funciona el equipo
    protected float tConsigna; // temperatura de consigna
    protected float tControl; // temperatura de control
    protected float anchoTermostato; // ancho de banda del termostato

    public EQ_CalefaccionElectrica(String nombre) {
	super(nombre);

	// Propiedades
	float capNomDef = 2f;
		
	addPropiedad(capNom = new PropiedadFloat("capNom",
	"Capacidad nominal (kW)", capNomDef, "0.00"));
	addPropiedad(conNom = new PropiedadFloat("conNom", "Consumo nominal (kW)",
		capNomDef, "0.00"));	
	addPropiedad(dtTermostato = new PropiedadFloat("dtTermostato",
	"Ancho de banda del termostáto (ºC)", 1f, "0.0"));
	addPropiedad(con_FCP = new PropiedadReferencia("con_FCP",
	"Corrección del Consumo por carga parcial", null, Comportamiento.class));
	addPropiedad(tipoEnergia=new PropiedadReferencia("tipoEnergia",
		"Tipo de Energía utilizada", null, TipoEnergia.class));	

	capNom.setRango(0.0f, Float.MAX_VALUE);
	conNom.setRango(0.0f, Float.MAX_VALUE);
	dtTermostato.setRango(0.2f, 10f);
	// Variables
	Periodo P = getPeriodo();
	demanda = new VariableFloat("demanda", P, "POTENCIA", "W");
	consumo = new VariableFloat("consumo", P, "POTENCIA", "W");
	addVariable(demanda);
	addVariable(consumo);

    }

    /**
     * Caches the referenced objects when their property changes, so later calls need not cast
     * again. A new capNom also becomes the default of conNom.
     */
    public void actualizarPropiedades(Propiedad propCambiada) {
	super.actualizarPropiedades(propCambiada);
	if (propCambiada.equals(capNom)) {
	    float capacidad = capNom.getValor();
	    conNom.setValorDefecto(capacidad);
	} else if (propCambiada.equals(con_FCP)) {
	    _con_FCP = (Comportamiento) con_FCP.getValor();
	} else if (propCambiada.equals(tipoEnergia)){
	    _tipoEnergia= (TipoEnergia) tipoEnergia.getValor();
	}

	actualizarVistas();
    }

    /**
     * Counts missing inputs and prints one message for each. A missing curve is an error. A
     * missing energy type falls back to the project's descendant named "Electricidad", and is an
     * error only if that object does not exist either.
     */
    public int checkPropiedades() {
	int nErrores = super.checkPropiedades();

	if (_con_FCP == null) {
	    nErrores++;
	    System.out.println("#Error: Propiedad no introducida en el equipo: "
		    + toString() + ", Propiedad: " + con_FCP);
	}
	
	if (_tipoEnergia == null) {
	    ObjetoHijo oh = this.getProyecto()
	    .findDescendiente("Electricidad");
	    if (oh == null) {
		nErrores++;
		System.out
		.println("#Error: No ha sido definida el tipo de energia por defecto (Electricidad) para el EQ_ED_AireAire_SF: "
			+ toString());
	    } else {
		tipoEnergia.set(oh);
	    }
	}	

	return nErrores;
    }

    /**
     * The heater supplies no air, so the zone gets no supply-air contribution from it.
     */
    public boolean impulsaAire() {
	return false;
    }

    public void setFuncionaCal(boolean valor) {
	funcionaCal = valor;
    }

    /**
     * Only heating is modelled, so the cooling switch, upper setpoint and air-state setters are
     * no-ops.
     */
    public void setFuncionaRef(boolean valor) {
    }

    public boolean estaFuncionando() {
	return funcionaCal;
    }

    public void setConsignaAlta(float valor) {
    }

    /**
     * The lower setpoint is the one the thermostat band is centred on.
     */
    public void setConsignaBaja(float valor) {
	tConsigna = valor;
    }

    public void setVariableControl(float valor) {
	tControl = valor;
    }

    public void setAireInteriorInicial(AireHumedo aire) {
    }

    public void setAireInterior(AireHumedo aire) {
    }

    public void setAireExterior(AireHumedo aire) {
    }

    public void getAireImpulsion(AireHumedo aire) {
    }

    /**
     * The argument is not used; output depends only on the thermostat band around tConsigna.
     * Example with tConsigna 20, anchoTermostato 1 and potMax 2000: at tControl 19.4, below 19.5,
     * the result is -2000; at 20.0 it is -2000*(20.5-20)/1 = -1000; at 20.5 or above it is 0.
     */
    public float getCargaSensible(float cargaSensibleNecesaria) {
	if (!funcionaCal) {
	    qSensible = 0f;
	} else {
	    if (tControl < tConsigna - (anchoTermostato / 2.0f)) {
		qSensible = -potMax;
	    } else if (tControl >= tConsigna - (anchoTermostato / 2.0f)
		    && tControl < tConsigna + (anchoTermostato / 2.0f)) {
		// Linear ramp from full power at the lower band edge to zero at the upper edge; the sign
		// is negative because heat added counts as negative.
		qSensible = -potMax * (tConsigna + (anchoTermostato / 2.0f) - tControl)
		/ (anchoTermostato);
	    } else {
		qSensible = 0f;
	    }
	}
	return qSensible;
    }

    /**
     * Nonzero only for the heating use and for the energy type this heater is set to. The concept
     * chooses the consumption total, that total times the primary-energy or CO2 factor, or the
     * demand total.
     */
    public float getValorFinal(int uso, int concepto, TipoEnergia energia) {

	TipoEnergia miEnergia= (TipoEnergia) tipoEnergia.getValor();
	if (miEnergia.equals(energia)) {
	    switch (uso) {
	    case ProyectoEdificio.CAL: // calefaccion
		switch (concepto) {
		case ProyectoEdificio.ENERGIA_FINAL: // consumo
		    return consumo.getTotal();
		case ProyectoEdificio.ENERGIA_PRIMARIA: // energia primaria
		    return consumo.getTotal()
		    * energia.getEnergiaPrimaria_kWh();
		case ProyectoEdificio.EMISIONES_CO2: // CO2
		    return consumo.getTotal() * energia.getEmisionesCO2_kWh();
		case ProyectoEdificio.DEMANDA: // demanda
		    return demanda.getTotal();
		}
	    }
	}
	return 0f;
    }

    public boolean preSimulacion() {
	boolean errorPadre = super.preSimulacion(); // recoger errores del padre
	// capNom is in kW; the thermostat and load fraction work in W.
	potMax = 1000f * capNom.getValor(); // potencia maxima ( W )
	anchoTermostato = dtTermostato.getValor();
	return errorPadre;
    }

    public void preInstante(Instante t) {
	super.preInstante(t);
	// Clears the previous instant's load, so an instant in which getCargaSensible is not called
	// records no carried-over output.
	qSensible = 0f;

    }

    public void postInstante(Instante t) {
	super.postInstante(t);
	if (estaFuncionando() == true) {
	    demanda.setFloat(t, -qSensible);
	    // The load fraction is delivered heat over capacity; for example, qSensible -1000 with
	    // potMax 2000 gives 0.5.
	    consumo.setFloat(t, getConCal(-qSensible / potMax));
	} else {
	    demanda.setFloat(t, 0f);
	    consumo.setFloat(t, 0f);
	}
    }

    /**
     * Nominal consumption in W scaled by the part-load curve, with negative curve values clipped
     * to 0. For example, conNom 2 kW and a curve value of 0.9 give 1800 W. Requires _con_FCP to be
     * set.
     */
    public float getConCal(float cargaParcial) {
	float consu = conNom.getValor() * 1000;
	float[] variablesIndependientes = new float[1];

	variablesIndependientes[0] = cargaParcial;
	float fc = _con_FCP.getValor(variablesIndependientes);
	if (fc < 0)
	    fc = 0;
	consu *= fc;
	return consu;
    }

    public void escribirPostCALENER(FicheroTXT_OUT archivo) throws Exception {

	PropiedadInt PropMult;
	PropMult = (PropiedadInt) this.getPadre()
		.getPropiedad("multiplicador");
	// Falls back to 1 when the parent has no "multiplicador" property; otherwise every monthly
	// value is scaled by it.
	int mult = 1;
	if (PropMult != null) {
	    mult = PropMult.getValor();
	}

	archivo.escribeLinea("CALEFACCION_ELECTRICA, " + this.toString());

	float[] consumoMes = consumo.getTotalMeses();
	float[] demandaMes = demanda.getTotalMeses();

	String linea1 = new String();
	String linea2 = new String();

	// Equipo que solo produce demanda
	linea1 = "demandaCAL, ";
	linea2 = "consumoElectricidad, ";

	// Writes twelve monthly totals per line, each followed by " ,".
	for (int i = 0; i < 12; i++) {
	    linea1 += demandaMes[i] * mult + " ,";
	    linea2 += consumoMes[i] * mult + " ,";
	}
	archivo.escribeLinea(linea1);
	archivo.escribeLinea(linea2);

	archivo.escribeLinea("FinCALEFACCION_ELECTRICA");
	archivo.escribeLinea("  ");
    }

}

/*
 * Models a boiler that serves both space heating and hot water. Its properties give nominal
 * capacity, nominal efficiency, optional correction curves and the energy type, and
 * actualizarPropiedades caches the referenced objects in typed fields. Within a time step, inicia
 * clears the per-interval lists and each agregaPotenciaUtilizada call adds one entry with supplied
 * energy, load ratio, consumed energy and use. postInstante then sums those entries into Wh
 * variables and an overall efficiency. getValorFinal and escribirPostCALENER read the accumulated
 * totals to report final, primary and CO2 figures per use, and monthly lines.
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

import java.util.ArrayList;

/**
 * Equipo Caldera.
 */
public class EQ_Caldera extends ObjetoHijo implements EQ_Generador_AC {

    protected PropiedadFloat capNom;
    protected PropiedadFloat renNom;
    protected PropiedadReferencia cap_T;
    protected PropiedadReferencia ren_T;
    protected PropiedadReferencia ren_FCP_Potencia;
    protected PropiedadReferencia ren_FCP_Tiempo;
    protected PropiedadReferencia miEnergia;

    protected Comportamiento _cap_T = null;
    protected Comportamiento _ren_T = null;
    protected Comportamiento _ren_FCP_Tiempo = null;
    protected Comportamiento _ren_FCP_Potencia = null;
    protected TipoEnergia _miEnergia = null;

    protected VariableFloat consumo;
    protected VariableFloat energiaSuministrada;
    protected VariableFloat rendimiento;
    protected VariableFloat capacidad;
    protected VariableFloat consumoACS;
    protected VariableFloat consumoCAL;

    /**
     * These five lists run in parallel, with one entry per agregaPotenciaUtilizada call, and
     * postInstante pairs them by index. The energy values are in joules.
     */
    protected ArrayList<Float> energiaSuministrada_Intervalo = new ArrayList<>();
    protected ArrayList<Float> fraccionHora_Intervalo = new ArrayList<>();
    protected ArrayList<Float> cargaParcial_Potencia_Intervalo = new ArrayList<>();
    protected ArrayList<Float> energiaConsumida_Intervalo = new ArrayList<>();
    protected ArrayList<Integer> usoEnergiaConsumida_Intervalo = new ArrayList<>();
    protected float potenciaRequerida;
    
    /**
     * Defaults to 80 ºC in the constructor and changes only through setTemperaturaImpulsion.
     * getPotenciaMaxima and the efficiency calls in agregaPotenciaUtilizada both read it, so set
     * it before recording demand for an interval.
     */
    protected float tImpulsion;

    /**
     * Constructor.
     *
     * @param nombre Nombre del equipo.
     */
    public EQ_Caldera(String nombre) {

        super(nombre);
        float capNomDef = 4f;
        float renNomDef = 0.92f;
        tImpulsion = 80f;

        addPropiedad(capNom = new PropiedadFloat("capNom", "Capacidad Total (kW)", capNomDef, "0.00"));
        addPropiedad(renNom = new PropiedadFloat("renNom", "rendimiento Nominal", renNomDef, "0.000"));
        addPropiedad(cap_T = new PropiedadReferencia("cap_T", "Corrección Capacidad por Temperatura", null, Comportamiento.class));
        addPropiedad(ren_T = new PropiedadReferencia("ren_T", "Corrección Rendimiento por Temperatura", null, Comportamiento.class));
        addPropiedad(ren_FCP_Potencia = new PropiedadReferencia("ren_FCP_Potencia", "Corrección Rendimiento por Carga Parcial en Potencia", null, Comportamiento.class));
        addPropiedad(ren_FCP_Tiempo = new PropiedadReferencia("ren_FCP_Tiempo", "Corrección Rendimiento por Carga Parcial en Tiempo", null, Comportamiento.class));
        addPropiedad(miEnergia = new PropiedadReferencia("tipoEnergia", "Tipo de Energía utilizada", null, TipoEnergia.class));

        Periodo P = getPeriodo();
        addVariable(consumo = new VariableFloat("Consumo", P, "Energia", "Wh"));
        addVariable(consumoACS = new VariableFloat("ConsumoACS", P, "Energia", "Wh"));
        addVariable(consumoCAL = new VariableFloat("ConsumoCAL", P, "Energia", "Wh"));
        addVariable(energiaSuministrada = new VariableFloat("Energía Suministrada", P, "Energia", "Wh"));
        addVariable(rendimiento = new VariableFloat("Rendimiento", P, "rendimiento", ""));
        addVariable(capacidad = new VariableFloat("Capacidad", P, "Potencia", "W"));
    }

    /**
     * Procesar Orden.
     *
     * @param orden Orden a procesar
     * @return Resultado del procesamiento de la orden
     */
    @Override
    public int procesarOrden(Orden orden) {
        if (orden.getNCampos() == 0) {
            return super.procesarOrden(orden);
        }
        return super.procesarOrden(orden);
    }

    /**
     * Actualización interna tras el cambio de una propiedad.
     *
     * @param propCambiada el objeto de la propiedad que ha cambiado.
     */
    @Override
    public void actualizarPropiedades(Propiedad propCambiada) {
        super.actualizarPropiedades(propCambiada);
        // Each branch copies the newly referenced object into its cached field. checkPropiedades
        // tests these cached fields rather than the properties, so a reference that never passes
        // through here counts as an error.
        if (propCambiada.equals(ren_FCP_Potencia)) {
            _ren_FCP_Potencia = (Comportamiento) ren_FCP_Potencia.getValor();
        } else if (propCambiada.equals(ren_FCP_Tiempo)) {
            _ren_FCP_Tiempo = (Comportamiento) ren_FCP_Tiempo.getValor();
        } else if (propCambiada.equals(ren_T)) {
            _ren_T = (Comportamiento) ren_T.getValor();
        } else if (propCambiada.equals(cap_T)) {
            _cap_T = (Comportamiento) cap_T.getValor();
        } else if (propCambiada.equals(miEnergia)) {
            _miEnergia = (TipoEnergia) ((PropiedadReferencia) propCambiada).getValor();
        }
        actualizarVistas();
    }

    /**
     * Comprobacion de las propiedades del objeto.
     *
     * @return Número de errores.
     */
    @Override
    public int checkPropiedades() {
        // Adds one error for each of the five cached references (three efficiency curves, the
        // capacity curve and the energy type) that is still null, and prints which property is
        // missing.
        int nErrores = super.checkPropiedades();
        if (_ren_FCP_Potencia == null) {
            nErrores++;
            System.out.println("#ERROR: Propiedad no cargada.\n\tEQ_Caldera: " + nombre + "\n\tPropiedad:" + ren_FCP_Potencia);
        }
        if (_ren_FCP_Tiempo == null) {
            nErrores++;
            System.out.println("#ERROR: Propiedad no cargada.\n\tEQ_Caldera: " + nombre + "\n\tPropiedad:" + ren_FCP_Tiempo);
        }
        if (_ren_T == null) {
            nErrores++;
            System.out.println("#ERROR: Propiedad no cargada.\n\tEQ_Caldera: " + nombre + "\n\tPropiedad:" + ren_T);
        }
        if (_cap_T == null) {
            nErrores++;
            System.out.println("#ERROR: Propiedad no cargada.\n\tEQ_Caldera: " + nombre + "\n\tPropiedad:" + cap_T);
        }
        if (_miEnergia == null) {
            nErrores++;
            System.out.println("#ERROR: Propiedad no cargada.\n\tEQ_Caldera: " + nombre + "\n\tPropiedad:" + miEnergia);
        }
        return nErrores;
    }

    /**
     * @return TRUE si todo fue bien, FALSE si alguna parte fue mal.
     */
    @Override
    public boolean preSimulacion() {

        return true;
    }

    /**
     * Establece la temperatura de impulsión de la caldera durante el intervalo.
     *
     * @param Timp Temperatura de impulsión [ºC]
     */
    public void setTemperaturaImpulsion(float Timp) {
        tImpulsion = Timp;
    }
    
    /**
     * @return Potencia Máxima [W].
     */
    public float getPotenciaMaxima() {

        // Converts kW to W. For example, capNom 4 gives 4000 W, and a capacity curve value of 0.9
        // at the supply temperature gives 3600 W.
        float cap = capNom.getValor() * 1000f;

        // Corrección por temperatura
        float fRendimiento = getRendimiento(tImpulsion, 1f, 1f);
        // Evaluates efficiency at full load (both part-load ratios 1). Because each correction
        // factor is clamped at zero, a negative result can only come from a negative nominal
        // efficiency, and in that case capacity is reported as zero.
        if(fRendimiento < 0){
            return 0f;
        }
        if (_cap_T != null) {
            float[] variablesIndependientes = new float[1];
            variablesIndependientes[0] = tImpulsion;
            float fc = _cap_T.getValor(variablesIndependientes);
            // Negative curve values are clamped to zero, so a bad curve yields no capacity instead
            // of a negative one.
            if (fc < 0) {
                fc = 0;
            }
            cap *= fc;
        }

        return cap;
    }

    /**
     * Operaciones iniciales necesarias antes del procesamiento por intervalos.
     */
    public void inicia() {
        // Must run at the start of each time step, otherwise entries from the previous step are
        // summed again in postInstante.
        fraccionHora_Intervalo.clear();
        energiaSuministrada_Intervalo.clear();
        cargaParcial_Potencia_Intervalo.clear();
        energiaConsumida_Intervalo.clear();
        usoEnergiaConsumida_Intervalo.clear();
    }

    /**
     * Establece la cantidad de potencia suministrada por la caldera durante el intervalo.
     *
     * @param uso Uso de la Energía (1)Calefacción , (2)ACS
     * @param potenciaDemandada Potencia Requerida [W]
     * @param fraccionHora Tiempo que la caldera trabaja en cada intervalo [fraccion de hora]
     */
    public void agregaPotenciaUtilizada(int uso, float potenciaDemandada, float fraccionHora) {

        // Calculo coeficiente corrección de la carga parcial
        float cap = getPotenciaMaxima();
        // Load ratio relative to corrected capacity. For example, 2000 W demanded of 4000 W
        // available gives 0.5. Demand above capacity is still recorded in full, and only a message
        // is printed.
        float fcp_potencia = potenciaDemandada / cap;
        float fcp_tiempo = fraccionHora;

        if (potenciaDemandada > cap) {
            System.out.println("@Mensaje: La potencia demandada a la caldera " + toString()  + " supera la capacidad");
        }

        fraccionHora_Intervalo.add(new Float(fraccionHora));
        // Supplied energy in joules is power × fraction of hour × 3600 s. For example, 2000 W for
        // 0.5 h gives 3,600,000 J.
        energiaSuministrada_Intervalo.add(new Float(potenciaDemandada * fraccionHora * 3600));
        cargaParcial_Potencia_Intervalo.add(new Float(fcp_potencia));

        // Energía consumida: energía suministrada entre el rendimiento corregido
        float enerConsumida = potenciaDemandada * fraccionHora * 3600 / getRendimiento(tImpulsion, fcp_potencia, fcp_tiempo);
        // With an efficiency of 0.9, the 3,600,000 J example becomes 4,000,000 J consumed.
        energiaConsumida_Intervalo.add(new Float(enerConsumida));
        
        // Only the heating or hot-water codes go into the use list. Any other code prints an error
        // and adds no use entry.
        if(uso==ProyectoEdificio.CAL  || uso==ProyectoEdificio.ACS){
            usoEnergiaConsumida_Intervalo.add(new Integer(uso));
        }else{
            System.out.println("#ERROR: Uso de la energía no válido.\n\tEQ_Caldera: " + nombre + "\n\tPropiedad:" + miEnergia);
        }
    }

    /**
     * @return Rendimiento Caldera
     */
    public float getRendimiento(float Timp,float cargaParcial_Potencia, float cargaParcial_Tiempo) {
        // Nominal efficiency multiplied by up to three optional curve factors: supply temperature,
        // load ratio and fraction of hour. For example, 0.92 × 1.0 × 0.95 × 0.98 ≈ 0.857. A
        // missing curve leaves the value unchanged.
        float rend = renNom.getValor();

        // Corrección por temperatura
        if (_ren_T != null) {
            float[] variablesIndependientes = new float[1];
            variablesIndependientes[0] = Timp;
            float fc = _ren_T.getValor(variablesIndependientes);
            if (fc < 0) {
                fc = 0;
            }
            rend *= fc;
        }

        // Corrección por carga parcial en potencia
        if (_ren_FCP_Potencia != null) {
            float[] variablesIndependientes = new float[1];
            variablesIndependientes[0] = cargaParcial_Potencia;
            float fc = _ren_FCP_Potencia.getValor(variablesIndependientes);
            if (fc < 0) {
                fc = 0;
            }
            rend *= fc;
        }

        // Corrección por carga parcial en tiempo
        if (_ren_FCP_Tiempo != null) {
            float[] variablesIndependientes = new float[1];
            variablesIndependientes[0] = cargaParcial_Tiempo;
            float fc = _ren_FCP_Tiempo.getValor(variablesIndependientes);
            if (fc < 0) {
                fc = 0;
            }
            rend *= fc;
        }

        return rend;
    }

    @Override
    public void preInstante(Instante t) {
        // Clears this instant's split consumption, which postInstante then overwrites with the
        // summed values.
        consumoCAL.setFloat(t, 0f);
        consumoACS.setFloat(t, 0f);
    }

    @Override
    public boolean simular(Instante t) {
        super.simular(t);
        return true;
    }

    @Override
    public void postInstante(Instante t) {
        super.postInstante(t);

        // Calculo energía suministrada total
        float _energiaSuministrada_Total = 0f;

        // Adds up the supplied joules from every demand recorded this step, then divides by 3600
        // to store Wh. For example, 3,600,000 J gives 1000 Wh.
        for (int i = 0; i < energiaSuministrada_Intervalo.size(); i++) {            
            _energiaSuministrada_Total += (float) energiaSuministrada_Intervalo.get(i);
        }

        energiaSuministrada.setFloat(t, _energiaSuministrada_Total / 3600f);

        // Calculo energía consumida en ACS y CAL
        float consumoIntervalo;
        float _energiaConsumida_Total = 0f;
        float _energiaConsumida_CAL = 0f;
        float _energiaConsumida_ACS = 0f;

        // Splits consumed energy by the use code stored at the same index: 1 goes to heating and 2
        // to hot water. Every entry also adds to the total.
        for (int i = 0; i < energiaConsumida_Intervalo.size(); i++) {
            consumoIntervalo = (float) energiaConsumida_Intervalo.get(i);
            
            if(usoEnergiaConsumida_Intervalo.get(i)==1){
                _energiaConsumida_CAL += consumoIntervalo;
            }else if(usoEnergiaConsumida_Intervalo.get(i)==2){
                _energiaConsumida_ACS += consumoIntervalo;
            }
            _energiaConsumida_Total += consumoIntervalo;
        }

        consumoCAL.setFloat(t, _energiaConsumida_CAL / 3600f);
        consumoACS.setFloat(t, _energiaConsumida_ACS / 3600f);
        consumo.setFloat(t, _energiaConsumida_Total / 3600f);

        // Overall efficiency for the step is supplied over consumed, for example 3.6e6 / 4.0e6 =
        // 0.9. It is set to 0 when nothing was consumed, which avoids a division by zero.
        if (_energiaConsumida_Total > 0f) {
            rendimiento.setFloat(t, _energiaSuministrada_Total / _energiaConsumida_Total);
        } else {
            rendimiento.setFloat(t, 0f);
        }
        // Records capacity at the last supply temperature set, in W.
        capacidad.setFloat(t, getPotenciaMaxima());
    }

    @Override
    public void postSimulacion() {
        super.postSimulacion();
    }

    /**
     * @param uso Uso de la Energía (1)Calefacción , (2)ACS
     * @param concepto Concepto solicitado (10 a 13)
     * @param energia Tipo de Energía Solicitada
     * @return Valor Final de la Variable
     */
    public float getValorFinal(int uso, int concepto, TipoEnergia energia) {
        // Figures are returned only when the requested energy type equals the configured one;
        // otherwise the result is 0. Unknown uses or concepts also give 0.
        TipoEnergia laEnergia = (TipoEnergia) miEnergia.getValor();

        switch (uso) {
            case ProyectoEdificio.CAL:
                if (!laEnergia.equals(energia)) {
                    return 0f;
                }
                switch (concepto) {
                    case ProyectoEdificio.ENERGIA_FINAL:
                        return consumoCAL.getTotal();
                    case ProyectoEdificio.ENERGIA_PRIMARIA:
                        // Primary energy and CO2 are the use's total consumption scaled by the
                        // requested energy's per-kWh factors.
                        return consumoCAL.getTotal() * energia.getEnergiaPrimaria_kWh();
                    case ProyectoEdificio.EMISIONES_CO2:
                        return consumoCAL.getTotal() * energia.getEmisionesCO2_kWh();
                    case ProyectoEdificio.DEMANDA:
                        // For example, 1000 supplied with CAL 600 of 1200 consumed gives 500. A
                        // boiler that never ran has no share.
                        return consumo.getTotal() > 0 ? energiaSuministrada.getTotal() * consumoCAL.getTotal() / consumo.getTotal() : 0f;
                    default:
                        return 0f;
                }
            case ProyectoEdificio.ACS:
                if (!laEnergia.equals(energia)) {
                    return 0f;
                }
                switch (concepto) {
                    case ProyectoEdificio.ENERGIA_FINAL:
                        return consumoACS.getTotal();
                    case ProyectoEdificio.ENERGIA_PRIMARIA:
                        return consumoACS.getTotal() * energia.getEnergiaPrimaria_kWh();
                    case ProyectoEdificio.EMISIONES_CO2:
                        return consumoACS.getTotal() * energia.getEmisionesCO2_kWh();
                    case ProyectoEdificio.DEMANDA:
                        // Hot-water share of supplied energy, computed the same way as the heating
                        // share above.
                        return consumo.getTotal() > 0 ? energiaSuministrada.getTotal() * consumoACS.getTotal() / consumo.getTotal() : 0f;
                    default:
                        return 0f;
                }
            default:
                return 0f;
        }
    }

    public void escribirPostCALENER(FicheroTXT_OUT archivo) throws Exception {

        
        // Multiplicador de la planta
        PropiedadInt PropMult = (PropiedadInt) this.getPadre().getPropiedad("multiplicador");
        // Values are multiplied by the parent's "multiplicador" integer, which defaults to 1 when
        // the parent has no such property.
        int mult = 1;
        if (PropMult != null) {
            mult = PropMult.getValor();
        }
        
        archivo.escribeLinea("CALDERA, " + toString());

        TipoEnergia laEnergia = (TipoEnergia) miEnergia.getValor();
        float[] consumoACSMes = consumoACS.getTotalMeses();
        float[] consumoCALMes = consumoCAL.getTotalMeses();
        float[] consumoMes = consumo.getTotalMeses();
        float[] demandaMes = energiaSuministrada.getTotalMeses();

        // Each of the four lines starts with a label and gets twelve monthly values, each followed
        // by " ,".
        String linea1 = new String();
        String linea2 = new String();
        String linea3 = new String();
        String linea4 = new String();

        linea1 = "demandaACS, ";
        linea2 = "demandaCAL, ";
        linea3 = "consumoElectricidad, ";
        linea4 = "consumoCombustible, ";

        // Monthly demand is split in proportion to each use's consumption. For example, 1000
        // supplied, multiplier 2, and hot water at 300 of 1200 consumed gives 500. Months with no
        // consumption write 0.0.
        for (int i = 0; i < 12; i++) {            
            
            // Demanda de ACS y Calefacción repartida según el consumo de cada uso
            if (consumoMes[i] > 0f ){
                linea1 = linea1 + demandaMes[i] * mult * consumoACSMes[i] / consumoMes[i] + " ,";
                linea2 = linea2 + demandaMes[i] * mult * consumoCALMes[i] / consumoMes[i] + " ,";
            } else {
                linea1 = linea1 + "0.0 ,";
                linea2 = linea2 + "0.0 ,";
            }

            // Consumption goes to the electricity line only when the energy type's text is exactly
            // "Electricidad"; any other type counts as fuel.
            if (laEnergia.toString().equals("Electricidad")) {
                linea3 = linea3 + consumoMes[i] * mult + " ,";
                linea4 = linea4 + "0.0 ,";
            } else {
                linea3 = linea3 + "0.0 ,";
                linea4 = linea4 + consumoMes[i] * mult + " ,";
            }
        }

        if (laEnergia.toString().equals("Electricidad")) {
            // Electric boilers are written with fuel type "Ninguno"; other types are written by
            // name.
            archivo.escribeLinea("tipoCombustible, Ninguno"); 
        } else {
            archivo.escribeLinea("tipoCombustible, " + laEnergia.toString()); 
        }

        archivo.escribeLinea(linea1);
        archivo.escribeLinea(linea2);
        archivo.escribeLinea(linea3);
        archivo.escribeLinea(linea4);

        // Closing marker followed by a blank separator line.
        archivo.escribeLinea("FinCALDERA");
        archivo.escribeLinea("  ");
    }
}

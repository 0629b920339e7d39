package esto2.jSicro;

import esto2.nucleo.ObjetoHijo;
import esto2.nucleo.Orden;
import esto2.nucleo.Propiedad;
import esto2.nucleo.PropiedadFloat;
import esto2.nucleo.PropiedadLista;
import esto2.nucleo.util.NewtonRaphson;

/** Clase CorrienteAire, hereda de ObjetoHijo (leer docs)
  */
public class CorrienteAire extends ObjetoHijo {

    /**
     * Kept only as a field; no method shown reads or writes it.
     */
    private float m = 1;

    //temperatura de bulbo seco (°C)
    private float ts;

    //presion del aire (Pa)
    private float p;

    //relacion de humedad (gr vap./kg a.s.)
    private float w;

    //constantes para P_ATM y REL_MM
    public static final float P_ATM = 101.325f;
    /**
     * Ratio of the molar masses of water vapour and dry air; it turns a vapour partial pressure
     * into a mass ratio w = REL_MM * pv / (p - pv).
     */
    public static final float REL_MM = 0.62198f;

    //constantes para las opciones
    public static final String[] OPCIONES_P = new String[] {
        "Presi\u00f3n (kPa)",
        "Altura (m)",
    };
    /**
     * The order of these labels matches the tipoVariable indices handled by the switches in
     * calcular and actualizarPropiedades, so reordering them changes which formula each option
     * uses.
     */
    public static final String[] OPCIONES_VAR = new String[] {
        "Hum. relativa (%)",
        "Hum. Abs. (gr/kg a.s.)",
        "Temp. h\u00fameda (\u00b0C)",
        "Temp. roc\u00edo (\u00b0C)",
        "Entalp\u00eda (kJ/kg a.s.)"
    };
    //constantes para propiedades y variables (get y set)
    public static final int KPA = 1;
    /**
     * Selector codes for get(int); the value 4 is unused and falls to the default branch.
     */
    public static final int ALTURA = 2;
    public static final int TS = 3;
    public static final int HR = 5;
    public static final int W = 6;
    public static final int TH = 7;
    public static final int TR = 8;
    public static final int H = 9;
    public static final int V = 10;
    public static final int RO = 11;

    //posicion(m) o presion(kPa) (PropiedadLista)
    private PropiedadLista unidadPresion = new PropiedadLista("unidadPresion",
            "Unidad de la Presi\u00f3n Total", 0, OPCIONES_P);
    private PropiedadFloat presion;
    //temperatura (P_float)
    private PropiedadFloat temperaturaSeca;
    //tipo de variable ingresada (P_lista)
    private PropiedadLista tipoVariable;
    //variable (P_float)
    private PropiedadFloat variable;


    //constructor  
    public CorrienteAire(String nom) {
        // Properties must be registered before calcular runs, since calcular reads their values.
        super(nom);
        addPropiedad(unidadPresion);
        presion = new PropiedadFloat("presion", 
                "Presi\u00f3n (kPa)", P_ATM, "##0.00");
        addPropiedad(presion);
        temperaturaSeca = new PropiedadFloat("temperaturaSeca",
                "Temp. seca (\u00b0C)", 25.0f, "##0.00");
        addPropiedad(temperaturaSeca);
        tipoVariable = new PropiedadLista("tipoVariable",
                "Variable Sicrom\u00e9trica", 0, OPCIONES_VAR);
        addPropiedad(tipoVariable);
        variable = new PropiedadFloat("variable", 
                "Hum. relativa (%)", 50.0f, "##0.00");
        // Default state is 101.325 kPa, 25 °C and 50 % relative humidity.
        addPropiedad(variable);

        //calcula la humedad absoluta inicial
        calcular();

        //definir rangos de presion y temperaturas
        presion.setRango(1.4e-5f, 15550.0f);
        //rango de la temperatura seca
        temperaturaSeca.setRango(-100.0f, 99.0f);
        //variable de humedad relativa
        variable.setRango(0.0f, 100.0f);
        
        //calcula los rangos de las variables al actualizar
        //la ultima temperatura ingresada ya que ésta ultima modifica
        //a la variable
        actualizarPropiedades(temperaturaSeca); 

    } //cierra constructor


    /** Calcula la relacion de humedad.
      * Pre: -
      * Post: re-calcula la relacion de humedad (w)
      */
    private void calcular() {

        //calcular presion en Pa
        switch(unidadPresion.getValor()) {
            // Index 0 of unidadPresion means the property holds a pressure in kPa, index 1 an
            // altitude in metres.
            case(0): //si es la presion del aire
                //convierte (Kpa) a (Pa)
                p = presion.getValor() * 1000.0f;
                break;
            case(1): //si es la altura (metros)
                // Standard-atmosphere barometric formula; 0 m gives 101325 Pa, and 1000 m gives
                // about 89875 Pa.
                p = 101325.0f * (float) Math.pow( 
                        (1.0-2.25577e-5 * presion.getValor()), 5.2559);
                break;
            default:
                assert(false);
        }

        //temperatura de bulbo seco
        ts = temperaturaSeca.getValor();

        //calcular relacion de humedad con la ecuacion de ventanilla
        switch(tipoVariable.getValor()) {
            case(0): //humedad relativa (%)
                float pSat = (variable.getValor()/100.0f) * pSatVap(ts);
                // pSat here is the actual vapour partial pressure, not the saturation value; the
                // result is in grams per kilogram of dry air.
                w = 1000.0f * CorrienteAire.REL_MM * pSat / (p - pSat);
                break;
            case(1): //humedad absoluta (gr vap./kg aire seco)
                w = variable.getValor();
                break;
            case(2): //temperatura humeda (°C)
                float pSatH = pSatVap(variable.getValor());
                float wSat = CorrienteAire.REL_MM * pSatH / (p - pSatH);
                // Energy balance of adiabatic saturation in kJ/kg, with the saturated ratio wSat
                // taken at the wet-bulb temperature and the result scaled to g/kg.
                w = 1000.0f * ( (2501.0f - 2.381f*variable.getValor())*wSat - 1.006f*(ts - variable.getValor()) ) / 
                    (2501 + 1.805f*ts - 4.186f* variable.getValor());
                break;
            case(3): //temperatura de rocío (°C)
                float pSatR = pSatVap(variable.getValor());
                // At the dew point the vapour pressure equals the saturation pressure at that
                // temperature, so this is the actual humidity ratio.
                w = 1000f * CorrienteAire.REL_MM * pSatR / (p - pSatR);
                break;
            case(4): //entalpía (kJ/kg aire seco)
                // Inverts h = 1.006*ts + w*(2501 + 1.805*ts), with h in kJ/kg and w returned in
                // g/kg.
                w = 1000.0f * (variable.getValor() - 1.006f*ts)/(2501.0f + 1.805f*ts);
                break;
            default:
                assert(false);
        }

    }


    /** Obtiene una variable sicrometrica o propiedad.
      * Pre: var es una constante sicrometrica o una propiedad.
      * @param var una constante sicrometrica o una propiedad.
      * @return un float que representa el valor de la variable para un CorrienteAire
      */
    public float get(int var) {

        float pVap;
        float pSat;

        switch(var) {
            case(KPA):
                // Every branch works from p, ts and w as left by the last calcular, not from the
                // current property values.
                return p/1000.0f;
            case(ALTURA):
                // Inverse of the barometric formula; 0.19026237 is 1/5.2559.
                return (1.0f - (float) Math.pow(p/101325.0f, 0.19026237)) / 2.25577e-5f;
            case(TS):
                return ts;
            case(HR):
                // Partial pressure of vapour from w converted to kg/kg; at 50 % and 25 °C this
                // returns to roughly 50.
                pVap = p * w/1000.0f / (CorrienteAire.REL_MM + w/1000.0f);
                pSat = pSatVap(ts);
                return 100.0f * pVap / pSat;
            case(W):
                return w;
            case(TH):
                return tBulboHumedo(ts, w/1000.0f, p);
            case(TR):
                return tRocio(w/1000.0f,p);
            case(H):
            // Enthalpy in kJ/kg of dry air; at 25 °C and w = 10 g/kg it gives about 25.15 + 25.46
            // = 50.6.
            return 1.006f * ts + w/1000.0f * (2501 + 1.805f * ts);
            case(V):
            // Specific volume in m³ per kg of dry air; 0.2871 is the dry-air gas constant in
            // kJ/(kg·K), and p is passed in kPa.
            return 0.2871f * (ts + 273.15f) * (1.0f + 1.6078f * w/1000.0f)/(p/1000.0f);
            case(RO):
            // Density is the reciprocal of specific volume, so it shares the same p, ts and w.
            return 1.0f/this.get(V);
            default:
                assert(false);
                return 0;

        }
    }


    /** Intenta procesar una orden interpretada.
      * Pre: Orden y todos sus n campos deben existir
      * (no tener null en cualquier elemento menor que Orden.getNCampos())
      *
      * Devuelve 1:OK 0:no reconocida -n:error
      */
    @Override
    public int procesarOrden(Orden orden) {

        // An order with no fields only displays the object.
        if ( orden.getNCampos()==0 ) { mostrar(); return 1; }
        int estado = super.procesarOrden(orden);
        if ( estado != 0 ) return estado;

        return 0;
    }


    @Override
    public void actualizarPropiedades(Propiedad propCambiada) {

        //si se modificó la unidad de la presion
        if( propCambiada.equals(unidadPresion) )  {
            // Switching units resets the value to the unit's default, so a kPa value is never read
            // as metres or the reverse.
            if( unidadPresion.getValor() == 0 ) {

                presion.setValorDefecto(CorrienteAire.P_ATM);
                presion.setRango(1.4e-5f, 15550.0f);
                presion.setEtiqueta("Presi\u00f3n (kPa)");
                presion.setFormato("##0.00");
                presion.valorDefecto();

            } 
            else if ( unidadPresion.getValor() == 1 ) {

                // Altitude 0 m maps to 101325 Pa through calcular's formula.
                presion.setValorDefecto(0.0f);
                presion.setRango(-100.0f, 10000.0f);
                presion.setEtiqueta("Altura (m)");
                presion.setFormato("##0");
                presion.valorDefecto();
            }
        } 
        //si se modificó la presion
        else if( propCambiada.equals(presion) )  {
            //actualizar rango de temp. secas
            temperaturaSeca.valorDefecto();
        } 
        //si se modificó la temperatura seca
        else if( propCambiada.equals(temperaturaSeca) ) {
            //resetear los parametros de tipoVariable al modificar la temp. seca
            tipoVariable.valorDefecto();
            //calcula la humedad absoluta
            calcular();
        }
        //si el usuario cmabió el tipo de variable
        else if ( propCambiada.equals(tipoVariable) ) {
            // Each option gets its own range, label and default; the default is applied before w
            // is recomputed.
            float pSat;
            //definir rangos de variables dependiendo de la opcion seleccionada
            switch(tipoVariable.getValor()) {
                case(0): //si es humedad relativa
                    variable.setValorDefecto(50.0f);
                    variable.setRango(0.0f, 100.0f);
                    variable.setEtiqueta("Hum. relativa (%)");
                    variable.setFormato("##0.00");
                    variable.valorDefecto();
                    break;
                case(1): //si es humedad absoluta
                    //calcular mayor valor de humedad absoluta (gr vap/kg a.s.),
                    //correspondiente al aire saturado
                    pSat = pSatVap(ts);
                    // Upper limit is the saturated humidity ratio at the current ts and p, in
                    // g/kg.
                    float wSat = 1000*(CorrienteAire.REL_MM * pSat/(p - pSat));
                    //definir rango
                    variable.setRango(0.1f, wSat);
                    //el valor por defecto es la mitad del rango (el mínimo siempre es 0.1)
                    variable.setValorDefecto(wSat/2.0f);
                    variable.setEtiqueta("Hum. Abs. (gr/kg a.s.)");
                    variable.setFormato("##0.000");
                    variable.valorDefecto();
                    break;
                case(2): //si es temp. humeda
                    //rango: de -100°C a la actual temperatura seca
                    variable.setRango(-100.0f,ts);
                    //valor defecto igual a la temperatura seca
                    variable.setValorDefecto(ts);
                    variable.setEtiqueta("Temp. h\u00fameda (\u00b0C)");
                    variable.setFormato("##0.00");
                    variable.valorDefecto();
                    break;
                case(3): //si es temp. de rocio
                    //rango: de -100°C a la actual temperatura seca
                    variable.setRango(-100.0f,ts);
                    //valor por defecto: igual a la temperatura seca
                    variable.setValorDefecto(ts);
                    variable.setEtiqueta("Temp. roc\u00edo (\u00b0C)");
                    variable.setFormato("##0.00");
                    variable.valorDefecto();
                    break;
                case(4): //si es entalpía (kJ/kg a.s.)
                    //guarda la humedad actual
                    float humedadActual = w;
                    //mínimo rango de la entalpía. se identifica con temp. bulbo seco
                    //utiliza el CorrienteAire para calcular la entalpía a temperatura seca
                    w = 0.0f;
                    // get(H) reads the field w, so w is set to 0 to obtain the enthalpy of dry air
                    // at ts.
                    float hSeco = this.get(CorrienteAire.H);
                    //máximo rango de la entalpía. se identifica con temp. bulbo saturado
                    pSat = pSatVap(ts);
                    // Saturated w gives the highest enthalpy possible at ts.
                    w = 1000.0f * (CorrienteAire.REL_MM * pSat/(p - pSat));
                    float hSat = this.get(CorrienteAire.H);
                    //setea la humedad absoluta a la humedad ingresada originalmente
                    w = humedadActual;
                    //setea el rango y el valor por defecto para la entalpía
                    variable.setRango(hSeco, hSat);
                    variable.setValorDefecto((hSeco + hSat) / 2.0f);
                    //formatos
                    variable.setEtiqueta("Entalp\u00eda (kJ/kg a.s.)");
                    variable.setFormato("##0.00");
                    variable.valorDefecto();
                    break;
            }

        }
        //de cualquier caso
        else {
            // Covers the variable itself and any other property: only w is recomputed.
            calcular();
        }

        //actualiza las vistas con el nuevo valor calculado
        actualizarVistas();
    }


    /** Calcula la presion de vapor de agua saturada, en Pa.
      * Pre: t en grados Celsius
      * Post: calcula la presion de vapor a una temperatura t
      *
      * @param t temperatura en grados Celsius
      * @return presion de vapor de agua saturado en Pa
      */
    private float pSatVap(float t) {
        // The constants below are applied in kelvin; the ice formula is used below 273.15 K and
        // the water formula at or above it.
        float presion = 0.0f;
        //constantes para la presion de vapor (t > 0°C)
        float[] c = {-5800.2207f, 1.3914993f, -0.04864024f, 
            4.1764768e-5f, 
            -1.4452093e-8f, 6.545967f};

        //constantes para la presion de vapor (t < 0°C)
        float[] d = {-5674.536f, 6.3925247f, -0.009677843f, 
            6.22157e-7f, 
            2.0747826e-9f, 
            -9.484024e-13f, 4.1635017f};
        t = t + 273.15f;
        // Exactly 0 °C takes the water branch.
        if ( t < 273.15f ) {
            //calcula la presion de vapor a t < 0°C (273.15 K)
            presion = (float) Math.exp( d[0]/t + d[1] + d[2]*t + d[3]*t*t + d[4]*Math.pow(t,3) +
                    d[5]*Math.pow(t,4) + d[6]*Math.log(t));
        } else {
            //calcula la presion para t > 0°C
            presion = (float) Math.exp( c[0]/t + c[1] + c[2]*t + c[3]*t*t + c[4]*t*t*t
                    + c[5]*Math.log(t) );
        }

        return presion;
    } //cierra pSatVap

    /** Calcula la temperatura de saturacion para una 
      * presion determinada, utilizando el metodo de NewtonRaphson.
      * Pre: -
      * Post: calcula la temperatura de saturacion
      * @param p presion
      * @return temperatura de saturacion a la presion p
      */
    private float tSatVap(float p) {

        //numero de iteraciones del metodo
        int nIterMax = 50;
        //valor semilla para el metodo de Newton-Raphson
        double tSat = 100.0f;
        //crea el objeto iteracion
        NewtonRaphson iteracion = new NewtonRaphson();

        //empieza bucle de iteracion
        for(int i=0; i < nIterMax; i++) {
            // Each step drives pSatVap(tSat) towards the target pressure p, starting from 100 °C.
            double pSat = pSatVap((float) tSat);
            tSat = iteracion.xEstimado(tSat,(p - pSat),i);
            if( iteracion.getConvergio() ) {
                break;
            }
        }

        // With assertions disabled a non-converged estimate is returned unchanged.
        assert( iteracion.getConvergio() );

        return (float) tSat;
    }

    /** Calcula la temperatura de rocio a partir de
     *  la humedad absoluta y la presion
     *
     * @param w humedad absoluta del aire (kg vap./kg a.s.)
     *
     * @param p presion del sistema (Pa)
     *
     * @return temperatura de rocio (°C)
     */
    private float tRocio(float w, float p) {

        float pVap;
        pVap = p * w / (CorrienteAire.REL_MM + w);

        return tSatVap(pVap);
    }


    /** Calcula la temperatura humeda a partir de una 
      * presion (p), una temperatura de bulbo seco (t)
      * y una humedad absoluta (w)
      * Pre: t en Celsius
      * Post: calcula la temp. humeda
      * @param t temperatura de bulbo seco (°C)
      * @param w humedad absoluta (kg vap./kg a.s.)
      * @param p presion (Pa)
      * @return temperatura humeda (°C)
      */
    private float tBulboHumedo(float t, float w, float p ) {

        //nro. de iteraciones del metodo NR
        int nIterMax = 50;

        //presion vapor saturado
        float pSat;

        //relacion de humedad
        float wSat;

        //calcula el punto semilla para el calculo de tHum
        float tHum;
        // The seed is clamped to 0..99.9 °C regardless of t.
        if ( t < 99.9f ) {
            tHum = t;
        }
        else {
            tHum = 99.9f;
        }
        if ( tHum < 0.0f ) {
            tHum = 0.0f;
        }

        //objeto para iterar
        NewtonRaphson iteracion = new NewtonRaphson();
        //tolerancia de 0.1%
        iteracion.setToleranciaRel(1.0e-3);

        //inicio de bucle de iteracion
        for(int i=0; i < nIterMax; i++) {
            //calcula la presion de vapor saturado a la temperatura
            //evaluada tHum
            pSat = pSatVap(tHum);
            //calculo la relacion de humedad con la ec. de ventanilla
            wSat = CorrienteAire.REL_MM * pSat / (p - pSat);
            // Same adiabatic saturation balance as in calcular, written in J/kg so w stays in
            // kg/kg.
            float nuevaW = ((2501000.0f - 2381.0f*tHum)*wSat - 1006.0f*(t - tHum))/(2501000.0f + 1805.0f*t - 4186.0f * tHum);
            //le resto al w actual el nuevo w calculado
            //aumento la temperatura hasta que convirja
            tHum = (float)(iteracion.xEstimado(tHum,w-nuevaW,i));
            if( iteracion.getConvergio() ) {
                break;
            }
        }
        // Without assertions the last estimate is used even if it did not converge.
        assert( iteracion.getConvergio() );

        //si la temp. hum dio mas grande
        //que ts (por las dudas) la devuelve
        if ( tHum > t ) {
            // The wet-bulb temperature cannot exceed the dry-bulb temperature, so iteration
            // overshoot is capped at t.
            tHum = t;
        }

        return tHum;
    }



} //cierra clase CorrienteAire

package esto2.edificios.EQ;

import esto2.nucleo.Instante;
import esto2.nucleo.ObjetoHijo;
import esto2.nucleo.Orden;
import esto2.nucleo.Periodo;
import esto2.nucleo.Propiedad;
import esto2.nucleo.PropiedadBoolean;
import esto2.nucleo.PropiedadFloat;
import esto2.nucleo.VariableFloat;
import esto2.nucleo.ficheros.FicheroTXT_OUT;

/**
 * Equipo Acumulador de Agua Caliente.
 */
public class EQ_Acumulador_AC extends ObjetoHijo implements Equipo {

    protected PropiedadFloat Volumen;
    protected PropiedadFloat Seccion;
    protected PropiedadFloat Altura;
    protected PropiedadBoolean Vertical;
    protected PropiedadFloat UA;
    protected PropiedadFloat Tmax;
    protected PropiedadFloat Tmin;
    protected PropiedadFloat Tent;
    protected PropiedadFloat Tamb;
    
    protected VariableFloat Tinicial;
    protected VariableFloat Tfinal;
    protected VariableFloat energiaAlmacenadaInicial;
    protected VariableFloat energiaAlmacenadaFinal;
    protected VariableFloat energiaEntrante;
    protected VariableFloat energiaSaliente;
    protected VariableFloat energiaPerdida;
    
    protected float _Volumen;
    protected float _UA;
    protected float _Tmax;
    protected float _Tmin;
    protected float _Tamb;
    protected float _Tfinal_0;
    protected float _Tent;

    protected float _Tinicial;
    protected float _Tfinal;
    protected float _energiaAlmacenadaInicial;
    protected float _energiaAlmacenadaFinal;
    protected float _energiaEntrante;
    protected float _energiaSaliente;
    protected float _energiaPerdida;

    protected static final float RO_W = 1f;
    protected static final float CP_W = 4186f;
   

    /**
     * Constructor.
     *
     * @param nombre Nombre del equipo.
     */
    public EQ_Acumulador_AC(String nombre) {

        super(nombre);

        addPropiedad(Volumen = new PropiedadFloat("Volumen", "Volumen del Depósito (litros)", 100f, "0.00"));
        addPropiedad(Seccion = new PropiedadFloat("Seccion", "Seccion transversal del depósito (m.)", 1f, "0.00"));
        addPropiedad(Altura = new PropiedadFloat("Altura", "Altura del depósito (m.)", 1f, "0.00"));
        addPropiedad(Vertical = new PropiedadBoolean("Vertical", "Posición vertical del depósito", true));
        addPropiedad(UA = new PropiedadFloat("UA", "Coeficiente de Pérdidas, UA (W/ºC)", 1f, "0.00"));
        addPropiedad(Tmax = new PropiedadFloat("tConsignaAlta", "Temperatura máxima de suministro (ºC)", 80f, "0.00"));
        addPropiedad(Tmin = new PropiedadFloat("tConsignaBaja", "Temperatura mínima de suministro (ºC)", 60f, "0.00"));
        addPropiedad(Tent = new PropiedadFloat("temperaturaEntrada", "Temperatura agua entrada (ºC)", 15f, "0.00"));
        addPropiedad(Tamb = new PropiedadFloat("temperaturaAmbiente", "Temperatura ambiente (ºC)", 25f, "0.00"));
        
        Periodo P = getPeriodo();
        addVariable(Tinicial = new VariableFloat("Temperatura Inicial Depósito", P, "Temperatura", "ºC"));
        addVariable(Tfinal = new VariableFloat("Temperatura Final Depósito", P, "Temperatura", "ºC"));
        addVariable(energiaAlmacenadaInicial = new VariableFloat("Energía Almacenada Inicial", P, "Energia", "Wh"));
        addVariable(energiaAlmacenadaFinal = new VariableFloat("Energía Almacenada Final", P, "Energia", "Wh"));
        addVariable(energiaSaliente = new VariableFloat("Energía Saliente", P, "Energia", "Wh"));
        addVariable(energiaEntrante = new VariableFloat("Energía Entrada", P, "Energia", "Wh"));
        addVariable(energiaPerdida = new VariableFloat("Energía Perdida", P, "Energia", "Wh"));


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

    @Override
    public void actualizarPropiedades(Propiedad propCambiada) {
        super.actualizarPropiedades(propCambiada);
        actualizarVistas();
    }

    /**
     * Comprobacion de las propiedades del objeto.
     *
     * @return Número de errores.
     */
    @Override
    public int checkPropiedades() {
        int nErrores = super.checkPropiedades();

        return nErrores;
    }

    /**
     * @return TRUE si todo fue bien, FALSE si alguna parte fue mal.
     */
    @Override
    public boolean preSimulacion() {
        // Property values are copied into fields once per simulation, so edits made after this
        // point take effect only at the next preSimulacion.
        _Volumen = Volumen.getValor();
        _UA = UA.getValor();
        _Tmax = Tmax.getValor();
        _Tmin = Tmin.getValor();
        _Tent = Tent.getValor();
        _Tamb = Tamb.getValor();
        
        // The tank starts the simulation full, at the upper set point.
        _Tfinal_0 = _Tmax; // Se inicializan las Condiciones de Operación
        
        return true;
    }

    @Override
    public void preInstante(Instante t) {
        try {
           // Any exception from inicia is discarded so that the instant still runs.
           inicia(); 
        } catch (Exception e){            
        }
    }

    /**
     * Operaciones iniciales necesarias antes del procesamiento por intervalos.
     */
    public void inicia() {
        // Each instant starts from the temperature left by the previous postInstante, so results
        // depend on instants running in order.
        _Tinicial = _Tfinal_0; // Se inicializan las Condiciones de Operación
        _Tfinal = _Tinicial;
        
        // Stored energy is counted in J above the inlet temperature, with RO_W turning litres into
        // kg. For example, 100 L at 80 ºC with 15 ºC inlet gives 1 * 100 * 4186 * 65 = 27,209,000
        // J, about 7558 Wh.
        _energiaAlmacenadaInicial = RO_W * _Volumen * CP_W * (_Tinicial - _Tent);
        _energiaAlmacenadaFinal = RO_W * _Volumen * CP_W * (_Tfinal - _Tent);
        
        // These are zeroed so that a setter not called in this interval counts as no flow.
        _energiaPerdida = 0f;
        _energiaEntrante = 0f;
        _energiaSaliente = 0f;
        
    }

    @Override
    public boolean simular(Instante t) {
        super.simular(t);
        return true;
    }
    
     @Override
    public void postInstante(Instante t) {
        // The final temperature becomes the next instant's starting temperature.
        _Tfinal_0 = _Tfinal;
        
        Tinicial.setFloat(t, _Tinicial);
        Tfinal.setFloat(t, _Tfinal);
        // The fields are in J; dividing by 3600 stores them in Wh.
        energiaAlmacenadaInicial.setFloat(t, _energiaAlmacenadaInicial / 3600f);
        energiaAlmacenadaFinal.setFloat(t, _energiaAlmacenadaFinal / 3600f);
        energiaEntrante.setFloat(t, _energiaEntrante / 3600f);
        energiaSaliente.setFloat(t, _energiaSaliente / 3600f);
        energiaPerdida.setFloat(t, _energiaPerdida / 3600f);
    }

    @Override
    public void postSimulacion() {

    }

    /**
     * Establece la cantidad de energia cedida por el acumulador durante el intervalo.
     *
     * @param energia Energía Cedida [J]
     */
    public void setEnergiaSaliente(float energia) {
        // Each setter recomputes the whole balance from _Tinicial, so the two setters can be
        // called in either order, and each can be called more than once.
        _energiaSaliente = energia;
        calcula();
    }
    
    /**
     * Establece la cantidad de energia entrante que se suministra al acumulador durante el intervalo.
     *
     * @param energia Energía Suministrada [J]
     */
    public void setEnergiaEntrante(float energia) {
        _energiaEntrante = energia;
        calcula();
    }

    /**
     * Calcula las pérdidas, la temperatura final y la energía almacenada al final del intervalo.
     */
    public void calcula() {
        
        // Condiciones de funcionamiento
        _energiaPerdida = _UA * (_Tinicial - _Tamb)*3600f;
        // The balance always starts from _Tinicial rather than from the previous _Tfinal, so
        // repeated calls do not accumulate. A net outflow drives the temperature down, possibly
        // below _Tent.
        _Tfinal = _Tinicial + (_energiaEntrante - _energiaSaliente - _energiaPerdida) / (RO_W * _Volumen * CP_W);
        
        // This is measured against _Tent, so it goes negative when the tank ends colder than the
        // inlet water.
        _energiaAlmacenadaFinal = RO_W * _Volumen * CP_W * (_Tfinal - _Tent);
        
    }

    /**
     * @return Energía almacenada al inicio del intervalo [J]
     */
    public float getCapacidad() {
        return _energiaAlmacenadaInicial;
    }

    /**
     * @return Cantidad de Energía para volver a tener el depósito a Tmax [J]
     */
    public float getEnergiaNecesaria() {
        float _energiaNecesaria = 0f;

        // This returns 0 while the tank stays at or above Tmin. Below Tmin it returns the outflow,
        // plus the losses, plus the heat needed to lift the water from the interval's starting
        // temperature to Tmax.
        if (_Tfinal <_Tmin){
        _energiaNecesaria = _energiaSaliente + _energiaPerdida +  CP_W * _Volumen * (_Tmax - _Tinicial);
        }
        return _energiaNecesaria;
    }
    
    public void escribirPostCALENER(FicheroTXT_OUT archivo) throws Exception {

    }

}

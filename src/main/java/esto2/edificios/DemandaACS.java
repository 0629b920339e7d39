/*
 * Computes the hourly hot water demand and tracks how much of it remains uncovered. preSimulacion
 * sets a daily water mass from consumption times multiplier. Each preInstante scales that mass by
 * the referenced profile's fraction for the hour and turns it into heat using the water specific
 * heat and the use-minus-mains temperature rise. Other code then reads getEnergiaNecesaria and
 * subtracts supplied heat with addEnergia, and postInstante stores both energies in Wh. _fHoraria
 * is assigned only in actualizarPropiedades, so the profile must be set before preInstante runs.
 */
package esto2.edificios;

import esto2.nucleo.Instante;
import esto2.nucleo.ObjetoHijo;
import esto2.nucleo.Orden;
import esto2.nucleo.Propiedad;
import esto2.nucleo.PropiedadFloat;
import esto2.nucleo.PropiedadReferencia;
import esto2.nucleo.VariableFloat;

/** 
 * Demanda ACS
 * 
 * Contiene la demanda horaria de agua caliente sanitaria 
 * 
 */

public class DemandaACS extends ObjetoHijo {

    //Variables de interes
    protected VariableFloat mAgua;
    protected VariableFloat energiaDemandada;
    protected VariableFloat energiaSinCubrir; 
    
    //Constantes varias
    protected static final float CP_W = 4186.0f;        //J/(kg·K)
    
    //Propiedades
    protected PropiedadFloat conACSDiario;
    protected PropiedadFloat multiplicador;
    protected PropiedadFloat TUso;
    protected PropiedadFloat TRed;
    
    protected PropiedadReferencia fHoraria;

    //Valores actuales de las variables y objetos padre
    protected Perfil_Diario _fHoraria; 

    protected float mAguaDia;
    protected float _energiaDemandada;
    /**
     * Values are held in joules for the current instant and are divided by 3600 only when they are
     * recorded.
     */
    protected float _energiaRestante;
    /**
     * This holds the remaining energy at the start of the instant, so inicia can undo any draws
     * made since.
     */
    protected float _energiaRestanteInicial;

    //Constructor
    public DemandaACS(String nombre) {
        //Superclase
        super(nombre);

        //Propiedades
        addPropiedad(conACSDiario = new PropiedadFloat("conACSDiario", "Consumo de A.C.S. diário (l/día)", 40.0f, "0.0"));
        addPropiedad(multiplicador = new PropiedadFloat("multiplicador", "Multiplicador del consumo de agua diário", 3.0f, "0.00"));
        addPropiedad(TUso = new PropiedadFloat("TUso", "Temperatura de uso del A.C.S.", 45.0f, "0.0"));
        addPropiedad(TRed = new PropiedadFloat("TRed", "Temperatura de red (ºC)", 15.0f, "0.0"));

        addPropiedad(fHoraria = new PropiedadReferencia("perfilDiario", "Perfil de variación diario", null, Perfil_Diario.class)); 

        // Rango de las propiedades
        conACSDiario.setRango(0.0f, Float.MAX_VALUE);
        multiplicador.setRango(0.0f, Float.MAX_VALUE);
        TUso.setRango(30.0f, 90.0f);

        //Variables
        addVariable(mAgua = new VariableFloat("mAgua", getPeriodo(), "CAUDAL_MASICO", "kg/h"));
        mAgua.setEtiquetaCorta("M_w");

        addVariable(energiaDemandada = new VariableFloat("qDemanda", getPeriodo(), "Energía", "Wh"));
        energiaDemandada.setEtiquetaCorta("Q_dem");

        addVariable(energiaSinCubrir = new VariableFloat("qSinCubrir", getPeriodo(), "Energía", "Wh"));
        energiaSinCubrir.setEtiquetaCorta("Q_res");
    }

    @Override 
    public int procesarOrden(Orden orden) {

        //----------- Mensajes de uso de sistema
        if (orden.getNCampos() == 0) return super.procesarOrden(orden);

        //----------- Procesamiento
        return super.procesarOrden(orden);
    }

    @Override
    public void actualizarPropiedades(Propiedad P) {

        if(P == fHoraria){

            //Casts de comprobación de tipo
            _fHoraria = (Perfil_Diario) fHoraria.getValor();
        }

        actualizarVistas();
    }

    @Override
    public int checkPropiedades() {

        //Acciones adicionales y comprobaciones cruzadas
        int nErrores = super.checkPropiedades();

        //Devolver el número de errores encontrados en las prop.
        return nErrores;
    }

    @Override
    public boolean preSimulacion(){

        // With the default values, 40 × 3 gives 120 per day.
        mAguaDia = conACSDiario.getValor() * multiplicador.getValor();
        return true;
    }

    @Override
    public void preInstante(Instante t){

        mAgua.setFloat(t, mAguaDia * ( _fHoraria.getValor(t.getHora()) ));
        // With the defaults and a 1/24 fraction, this gives 5 kg/h × 4186 × (45 − 15) = 627900 J,
        // which is recorded as about 174.4 Wh.
        _energiaDemandada = mAgua.getFloat(t) * CP_W * (TUso.getValor()-TRed.getValor());
        _energiaRestante = _energiaDemandada;
        _energiaRestanteInicial = _energiaRestante;
    }

    @Override
    public boolean simular(Instante t){
        return true;
    }

    @Override
    public void postInstante(Instante t){

        energiaDemandada.setFloat(t, _energiaDemandada / 3600.0f); 
        // The uncovered energy reflects every addEnergia call made since preInstante or the last
        // inicia.
        energiaSinCubrir.setFloat(t, _energiaRestante / 3600.0f);
    }

    @Override
    public void postSimulacion(){}    

    public void inicia(){
        _energiaRestante = _energiaRestanteInicial;
    }

    public float getEnergiaNecesaria(){

        return _energiaRestante;
    }

    /**
     * If more is supplied than remains, the result goes negative, because nothing clamps it at
     * zero.
     */
    public void addEnergia(float valor){

        _energiaRestante = _energiaRestante - valor;
    }
}

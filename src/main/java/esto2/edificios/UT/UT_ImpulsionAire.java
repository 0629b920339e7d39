package esto2.edificios.UT;

import esto2.nucleo.Instante;
import esto2.nucleo.Periodo;
import esto2.nucleo.PropiedadFloat;
import esto2.nucleo.VariableFloat;
import esto2.nucleo.util.AireHumedo;

/**
 * Clase que se utiliza para impulsar aire hacia la zona donde se encuentra, según se requiera.
 * <br>
 * Simula el proceso de impulsión de aire
 */

public class UT_ImpulsionAire extends UnidadTerminal
{
    /* PROPIEDADES PRIVADAS */
    /**
     * Caudal de impulsión nominal, en m3/h
     */
    protected PropiedadFloat vImpulsionNom;
    /**
     * Ancho de banda del termostato, en ºC
     */
    protected PropiedadFloat dtTermostato;

    /* VARIABLES */
    /**
     * Caudal de aire impulsado en cada paso de tiempo, en kg/s
     */
    protected VariableFloat mImpulsion;

    /* Variables auxiliares para funcionar */
    protected boolean  funciona;
    protected float mImp;
    protected float anchoTermostato;

    /* METODOS */
    /**
     * Constructor
     *
     * @param Nombre nombre persuasivo del objeto.
     */
    public UT_ImpulsionAire (String Nombre)
    {
        super(Nombre);

        // The default supply flow is in m³/h. The recorded variable is a mass flow in kg/s, as
        // passed to addAireImpulsion.
        final float vImpulsionNomDef=1200f;                                     // Valor por defecto del caudal nominal

        // Creación de las propiedades [PRIVATE][PUBLIC]
        addPropiedad(vImpulsionNom=new PropiedadFloat("vImpulsionNom",
                     "Caudal de impulsión nominal (m³/h)",
                     vImpulsionNomDef,"0"));
        addPropiedad(dtTermostato=new PropiedadFloat
                    ("dtTermostato","Ancho de banda del termostáto (ºC)",
                      1f,"0.0"));

        // Fijar rango de las propiedades [PAM]
        vImpulsionNom.setRango(0,Float.MAX_VALUE);
        dtTermostato.setRango(0.2f,10f);

        // Variables
        Periodo P=this.getPeriodo();

        // Creación de las variables. 
        addVariable(mImpulsion   =new VariableFloat("mImpulsion",P,"Caudal Másico","kg/s"));

        // Modificamos el número de decimales de la variable, para poder mostrar caudales pequeños
        mImpulsion.setFormato("%6.5f");
    }

    /**
     * Caudal nominal
     *
     * @return vImpulsionNom;
     */
    public float getVImpulsionNom()
    {
        return vImpulsionNom.getValor();
    }

     /**
     * Sacar aire de la impulsión de la unidad terminal
     *
     * @param aireImp objeto de la clase AireHumedo con el aire que se saca de zona
     * @param caudal caudal de aire a sacar.
     */
    public void delAireImpulsion(AireHumedo aireImp, float caudal)
    {
        // Does not change mImp; only addAireImpulsion does.
        zon.delAireImpulsion(aireImp,caudal);
    }

     /**
     * Añadir aire a la impulsión de la unidad terminal
     *
     * @param aireImp objeto de la clase AireHumedo con el aire que se añade a la zona
     * @param caudal caudal de aire a añadir.
     */
    public void addAireImpulsion(AireHumedo aireImp, float caudal)
    {
        // Overwrites rather than adds, so when there are several calls in a step only the last
        // flow is recorded.
        mImp=caudal;
        zon.addAireImpulsion(aireImp,caudal);
    }

    /**
     * Antes de comenzar la simulación.
     *
     * @return true si error.
     */
    @Override
    public boolean preSimulacion()
    {
        boolean errorPadre=super.preSimulacion();                    // Fija valores base.

        // Añadimos infiltración, aunque no afecte
        //(por si luego calculamos en la zona la temperatura resultante)
        zon.meterInfiltracion(true);

        // Importar los valores de las propiedades
        anchoTermostato   =dtTermostato.getValor();

        return (errorPadre);
    }  

    /**
     * Prepara las variables antes de iniciar un paso en la simulación. 
     *
     * @param t Instante en que empieza el paso de la simulación.
     */
    @Override
    public void preInstante(Instante t)
    {
        super.preInstante(t);
        // El caudal impulsado se reinicia en cada paso, funcione o no la zona
        mImp=0;
        funciona=zon.estaFuncionandoCal(t);
    }

     /**
     * Post-Instante: Actualizar variables, y actuadores.
     *
     * @param t Instante en que termina el paso de la simulación.
     */
    public void postInstante (Instante t)
    {
        // Recorded after the parent, with the five decimals set in the constructor so that small
        // flows do not show as zero.
        super.postInstante(t);                                              // Estados
        // Actualizamos la var mImpulsion en el objeto
        mImpulsion.setFloat(t,mImp);
    }
}

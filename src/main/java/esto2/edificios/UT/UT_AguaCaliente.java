package esto2.edificios.UT;

import esto2.nucleo.Instante;
import esto2.nucleo.Orden;
import esto2.nucleo.Periodo;
import esto2.nucleo.Propiedad;
import esto2.nucleo.PropiedadFloat;
import esto2.nucleo.VariableFloat;

/**
 * Hot-water heater that works on its zone's lower set point. Its output is kept in q as a negative
 * sensible equipment load, so heating power is stored with a minus sign and reported as a positive
 * value.
 */
public class UT_AguaCaliente extends UnidadTerminal
{
     /* PROPIEDADES PRIVADAS */
    /**
     * Capacidad nominal del calentador de acs, en kW
     */
    protected PropiedadFloat capNom;
    /**
     * Ancho de banda del termostato, en ºC
     */
    protected PropiedadFloat dtTermostato;

    /* VARIABLES */
    /**
     * Potencia demandada al calentador en cada paso de tiempo, en W.
     */
    protected VariableFloat demanda;

    /* Variables auxiliares para funcionar */
    protected boolean  funciona;
    protected float q;
    protected float potMax;
    protected float tConsigna, tZona;
    protected float anchoTermostato;
    protected float fCorrPotMax;

    /**
     * Constructor
     *
     * @param Nombre nombre persuasivo del objeto.
     */
    public UT_AguaCaliente (String Nombre)
    {
        super(Nombre);

        // The default capacity is in kW. getPotenciaSuministrada multiplies it by 1000 to get W.
        final float capNomDef=4f;                                               // Valor por defecto de la cap. nom.

        // Creación de las propiedades [PRIVATE][PUBLIC]
        addPropiedad(capNom =new PropiedadFloat("capNom","Capacidad nominal (kW)",
                                                capNomDef,"0.00"));
        addPropiedad(dtTermostato=new PropiedadFloat
                    ("dtTermostato","Ancho de banda del termostáto (ºC)",
                      1f,"0.0"));

        // Fijar rango de las propiedades [PAM]
        capNom.setRango(0,Float.MAX_VALUE);
        // The band later divides the proportional power, so its lower bound of 0.2 ºC rather than
        // 0 matters.
        dtTermostato.setRango(0.2f,10);

        // Variables
        Periodo P=this.getPeriodo();

        // Creación de las variables. 
        addVariable(demanda   =new VariableFloat("demanda",P,"POTENCIA","W"));
    }

    /* PROCESAMIENTO DE MENSAJES */
    /**
     * Procesar Ordenes
     *
     * @param orden orden a ejecutar.
     * @return 1 - si la orden se ha ejecutado, 0 en caso contrario.
     */
    @Override
    public int procesarOrden(Orden orden)
    {    
        if (orden.getNCampos()==0) return (super.procesarOrden(orden)); // No hay
        return (super.procesarOrden(orden));
    }

    /**
     * Actualizar el valor de la propiedad.
     *
     * @param propCambiada Propiedad que se está modificando
     */
    @Override
    public void actualizarPropiedades(final Propiedad propCambiada)
    {
        // The parent refreshes the cached zone reference before the views are updated.
        super.actualizarPropiedades(propCambiada);       // Ejecuta acciones de partida
        actualizarVistas();
    }

    /**
     * Chequear errores. Chequea los valores de las propiedades propias.
     * <P>
     * Como cada objeto exige una serie de valores para poder simular,
     * en este método se debe comprobar que todas las propiedades que
     * exige el objeto están bien definidas. Se comprobará el rango .
     * La comprobación depende de cada objeto, no de la clase que es.
     *
     * @return n&uacute;mero de errores.
     */
    @Override
    public int checkPropiedades()
    {
      int nErrores=super.checkPropiedades();                            // Errores de la unidad terminal.

     return (nErrores);
    }


    /**
     * preInstante sets this factor back to 1 every step. A correction therefore only takes effect
     * if it is set after preInstante and before getPotenciaSuministrada in that step.
     */
    public void setFCorrPotMax(float valor)
    {
        fCorrPotMax= valor;
    }
    /**
     * Devuelve la capacidad nominal del calentador, en kW
     * @return capNom
     */
    public float getCapacidad()
    {
        return capNom.getValor();
    }
    
    /**
     * Devuelve la potencia suministrada, en W
     * @return q
     */
    public float getPotenciaSuministrada()
    {
        if (!funciona)
        {
            // An off step supplies nothing and leaves the zone load untouched.
            q=0;
        }
        else
        {
            // Sacamos de la zona el calor sensible que ya había para los equipos
            zon.delCargaSensibleEquipos(q);
            // The previous q has just been taken out of the zone, so repeated calls in one step
            // replace the load instead of adding to it. preInstante zeroes q, so the first call of
            // a step removes nothing.
            tZona=zon.getTz();
            // Determinamos la potencia máxima (en W)
            potMax= capNom.getValor()*1000*fCorrPotMax;
            // 1.- Si la temperatura está por debajo del límite inferior, se activa a potmax
            if (tZona<(tConsigna-(anchoTermostato/2)))
            {q=-potMax;}
            // 2.- Si la temperatura está dentro del intervalo, se activa a potencia proporcional
            else if (tZona>=(tConsigna-(anchoTermostato/2)) && tZona<(tConsigna+(anchoTermostato/2)))
            {q=-potMax*(tConsigna+(anchoTermostato/2)-tZona)/anchoTermostato;}
            // 3.- Si la temperatura es mayor que el límite superior, se apaga
            else
            {q=0;}
            // Metemos potencia como carga para los equipos
            zon.addCargaSensibleEquipos(q);
        }
        // Example: 4 kW, factor 1, set point 20 ºC, band 1 ºC. Below 19.5 ºC q is -4000 W. At
        // 19.75 ºC q is -4000*(20.5-19.75)/1 = -3000 W and 3000 is returned. From 20.5 ºC up it is
        // 0.
        return -q;   
    }

    /* EJECUCION DE LA SIMULACIÓN                                             */
    /**
     * Antes de comenzar la simulación.
     *
     * @return true si error.
     */
    @Override
    public boolean preSimulacion()
    {
        // The band is read only here, so changing dtTermostato during a run has no effect until
        // the next preSimulacion.
        boolean errorPadre=super.preSimulacion();                    // Fija valores base.

        // Importar los valores de las propiedades
        anchoTermostato   =dtTermostato.getValor();
        // Añadimos infiltración, aunque no afecte
        //(por si luego calculamos en la zona la temperatura resultante)
        zon.meterInfiltracion(true);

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
        q=0;
        // The factor is back to 1 unless setFCorrPotMax is called again in this step.
        fCorrPotMax=1;
        // Comprobamos si funciona en calefacción
        funciona=zon.estaFuncionandoCal(t);
        // Si no funciona, no se debe pedir ninguna potencia
        if (!funciona) return;
        // Si funciona, activamos el termostato
            tConsigna=zon.getTConsignaBaja(t);
    }

     /**
     * Post-Instante: Actualizar variables, y actuadores.
     *
     * @param t Instante en que termina el paso de la simulación.
     */
    public void postInstante (Instante t)
    {
        // After the parent, the step's demand is stored as -q, a positive value in W.
        super.postInstante(t);                                              // Estados
        // Actualizamos la var demanda en el objeto
        demanda.setFloat(t,-q);
    }

}

package esto2.edificios.UT;

import esto2.edificios.EQ.EQ_ED_UnidadExterior;
import esto2.edificios.ZonaLider;
import esto2.nucleo.Instante;
import esto2.nucleo.Periodo;
import esto2.nucleo.PropiedadFloat;
import esto2.nucleo.VariableFloat;
import esto2.nucleo.util.AireHumedo;

/**
 * Clase que representa el comportamiento de una unidad interior de un equipo
 * de doble extracción de la clase EQ_ED_UnidadExterior.
 * <br>
 * Simula la producción de calor o frío, y el caudal de aire necesario para
 * impulsar a cada zona y que ésta alcance su consigna respectiva, a partir
 * de las condiciones climáticas y operacionales del resto del edificio.
 */

public class UT_ED_UnidadInterior extends UnidadTerminal
{
    /* PROPIEDADES PRIVADAS */
    /**
     * Capacidad nominal total frigorífica de la unidad interior, en kW
     */
    protected PropiedadFloat capTotRefNom;
    /**
     * Capacidad nominal sensible frigorífica de la unidad interior, en kW
     */
    protected PropiedadFloat capSenRefNom;
    /**
     * Capacidad nominal calorífica de la unidad interior, en kW
     */
    protected PropiedadFloat capCalNom;
    /**
     * Caudal de impulsión nominal, en m3/h
     */
    protected PropiedadFloat vImpulsionNom;
    /**
    * Caudal de aire de ventilación, que es de renovación fija
    */
    protected PropiedadFloat vVentilacion;
    /**
     * Ancho de banda del termostato, en ºC
     */
    protected PropiedadFloat dtTermostato;

    /* VARIABLES */
    /**
     * Variable que almacena la capacidad sensible frigorífica, en W.
     */
    protected VariableFloat potSenRef;
    /**
     * Variable que almacena la capacidad sensible máx. frigorífica en W.
     */
    protected VariableFloat potSenRefMax;
    /**
     * Variable que almacena la capacidad total frigorífica, en W.
     */
    protected VariableFloat potTotRef;
    /**
     * Variable que almacena la capacidad total máx. frigorífica en W.
     */
    protected VariableFloat potTotRefMax;
     /**
     * Variable que almacena la capacidad calorífica, en W.
     */
    protected VariableFloat potCal;
    /**
     * Variable que almacena la capacidad calorífica máx., en W.
     */
    protected VariableFloat potCalMax;

    /* Variables auxiliares para funcionar */
    /**
     * Propiedades de aire exterior
     */
    protected AireHumedo aireExt = null;
    /**
     * Propiedades del aire que devuelve la zona
     */
    protected AireHumedo aireInt = null;
    /**
     * Propiedades del aire de impulsión, que devuelve el equipo
     */
    protected AireHumedo aireImp = null;
    /**
     * Propiedades de aire ya mezclado con el ventilado, que es el que usa el equipo
     */
    protected AireHumedo aireMez = null;
     /**
     * Propiedades de aire mezclado, de la zona en el paso anterior. Se usa para
     * calcular las capacidades máximas.
     */
    protected AireHumedo aireMezIni = null;
    /**
     * Referencia a la unidad exterior
     */
    protected EQ_ED_UnidadExterior unidadExterior;
    /**
     * Caudal de impulsión, en m3/s
     */
    protected float vImp;
    /**
     * Fracción de ventilación
     */
    protected float fVent;
   /**
     * Ancho de banda del termostato, en ºC
     */
    protected float anchoTermostato;
    /**
     * Límite inferior del termostato, en ºC
     */
    protected float tBaja;
    /**
     * Límite superior del termostato, en ºC
     */
    protected float tAlta;
    /**
     * Temperatura de control
     */
    protected float tControl;

    /**
     * Indica si la zona del equipo ha hecho llamada o no
     */
    protected boolean llamadaAZona = false;

    /**
     * Indica si la zona demanda calefacción
     */
    protected boolean funcionaCal = false;

    /**
     * Indica si la zona demanda refrigeración
     */
    protected boolean funcionaRef = false;

    /**
     * Modo de funcionamiento: refrigeración, calefacción o recuperación
     */
    protected int modo;
    // Posibles valores de modo:
    public static final int REFRIGERACION = 0;
    /**
     * Heating is allowed unless modo is REFRIGERACION, and cooling unless it is CALEFACCION, so
     * RECUPERACION allows both. modo starts at 0, which is REFRIGERACION, until setModo is called.
     */
    public static final int CALEFACCION = 1;
    public static final int RECUPERACION = 2;
    /** Variable máxima capacidad sensible de refrigeración (W)
     */
    protected float capSenRefMax;
    /** Variable capacidad sensible de refrigeración (W)
     */
    protected float capSenRefReal;
    /** Variable máxima capacidad total de refrigeración (W)
     */
    protected float capTotRefMax;
    /** Variable capacidad total de refrigeración (W)
     */
    protected float capTotRefReal;
    /** Variable máxima capacidad latente de refrigeración (W)
     */
    protected float capLatRefMax;
    /** Variable capacidad latente de refrigeración (W)
     */
    protected float capLatRefReal;
    /** Variable máxima capacidad calorífica (W)
     */
    protected float capCalMax;
    /** Variable capacidad calorífica (W)
     */
    protected float capCalReal;
    /**
     * Calor específico del aire seco, en J/KgºC
     */
    protected final static float CP_A = 1007f;
    /**
     * Entalpía de vaporización del agua, en J/gr
     */
    protected final static float DH_W = 2500f;

    /* METODOS */
    /**
     * Constructor
     *
     * @param Nombre nombre persuasivo del objeto.
     */
    public UT_ED_UnidadInterior (String Nombre)
    {
        super(Nombre);

        // Defaults derive from a 4 kW total: 2.6 kW sensible, 4.4 kW heating and a supply flow of
        // 1200 m³/h.
        final float capTotDef=4f;                                            // Valor por defecto de la cap. nom. total

        // Creación de las propiedades [PRIVATE][PUBLIC]
        addPropiedad(capTotRefNom =new PropiedadFloat("capTotRefNom",
                     "Capacidad total de refrigeración nominal (kW)",
                     capTotDef,"0.00"));
        addPropiedad(capSenRefNom =new PropiedadFloat("capSenRefNom",
                     "Capacidad sensible de refrigeración nominal (kW)",
                     capTotDef*0.65f,"0.00"));
        addPropiedad(capCalNom    =new PropiedadFloat("capCalNom",
                     "Capacidad de calefacción (kW)",
                     capTotDef*1.1f,"0.00"));
        addPropiedad(vImpulsionNom=new PropiedadFloat("vImpulsionNom",
                     "Caudal de impulsión nominal (m³/h)",
                     capTotDef*300f,"0"));
         addPropiedad(vVentilacion=new PropiedadFloat("vVentilacion",
                     "Caudal de ventilación (m³/h)",0f,"0"));
        addPropiedad(dtTermostato=new PropiedadFloat
                    ("dtTermostato","Ancho de banda del termostáto (ºC)",
                      1f,"0.0"));

        // Fijar rango de las propiedades [PAM]
        capTotRefNom.setRango(0,Float.MAX_VALUE);
        capSenRefNom.setRango(0,Float.MAX_VALUE);
        capCalNom.setRango(0,Float.MAX_VALUE);
        vImpulsionNom.setRango(0,Float.MAX_VALUE);
        vVentilacion.setRango(0,Float.MAX_VALUE);
        // The band divides the proportional capacities, so its lower bound of 0.2 ºC rather than 0
        // matters.
        dtTermostato.setRango(0.2f,10f);

        // Variables
        Periodo P=this.getPeriodo();

        // Creación de las variables. 
        addVariable(potTotRef      =new VariableFloat("potTotRef",P,"POTENCIA","W"));
        addVariable(potTotRefMax   =new VariableFloat("potTotRefMax",P,"POTENCIA","W"));
        addVariable(potSenRef      =new VariableFloat("potSenRef",P,"POTENCIA","W"));
        addVariable(potSenRefMax   =new VariableFloat("potSenRefMax",P,"POTENCIA","W"));
        addVariable(potCal         =new VariableFloat("potCal",P,"POTENCIA","W"));
        addVariable(potCalMax      =new VariableFloat("potCalMax",P,"POTENCIA","W"));
    }
    
    /**
     * Indicar si la zona demanda calefacción en el instante 't'
     *
     * @param t Instante que deseamos saber si la unidad interior se usa para calefacción.
     * @return true si la zona esta funcionando en calefacción
     */
     public boolean estaFuncionandoCal(Instante t)
     {
        return zon.estaFuncionandoCal(t);
     }

     /**
     * Indicar si la zona demanda refrigeración en el instante 't'
     *
     * @param t Instante que deseamos saber si la unidad interior se usa para refrigeración.
     * @return true si la zona esta funcionando en refrigeración
     */
    public boolean estaFuncionandoRef(Instante t)
    {
        return zon.estaFuncionandoRef(t);
    }

    /**
    * Indicar si la zona demanda calefacción o refrigeración en el instante 't'
     *
     * @param t Instante
     * @return true si la zona esta funcionando
     */
    public boolean estaFuncionando(Instante t)
    {
        // Cooling is asked first, and the heating query is skipped when it is true.
        return estaFuncionandoRef(t) || estaFuncionandoCal(t);
    }

    /**
     * Referencia a la unidad exterior
     *
     * @param referencia referencia al objeto referencia.
     */
    public void setUnidadExterior (EQ_ED_UnidadExterior referencia)
    {
        // Needed before any step in which the zone heats or cools. The capacity methods call it
        // without a null check, so a missing unit throws NullPointerException out of preInstante.
        unidadExterior =referencia;
    }

    /**
     * Aire ambiente en el exterior. 
     * <P>
     * No cambia la referencia del aire, sino que copia los valores entre los objetos.
     *
     * @param aire objeto de tipo AireHumedo con los estímulos ambiente.
     */
   public void setAireExterior (AireHumedo aire)
    {
        // aireExt is created in preSimulacion, so a call before then fails on the null target and
        // is only reported on the console.
        try
        {
            aireExt.copiar(aire);
        }
        catch (Exception e)
        {
            System.out.println("#Error: setAireInterio del objeto: "+toString()+", Mensaje: "
                               +e.getMessage());
        }
    }

    /**
     * Indicar la carga sensible necesaria en el instante especificado para
     * mantener la temperatura de consigna.
     * <P>
     * @param t Instante para el que se requiere la estimación de la carga
     * sensible.
     * @return Carga si requiere energía positiva, o negativa en caso contrario.
     */
    public float getCargaSensibleNecesaria(Instante t)
    {
        // La carga depende de la temperatura de zona y de temperatura de consigna
        return (zon.getCargaSensibleNecesaria(t));
    }

    /**
     * Returns the cached zone set when the zona property changed, not a fresh read of the
     * property.
     */
    public ZonaLider getZona()
    {
        return (zon);
    }

    /**
     * The mode restricts which branches of getAireImpulsion may run; see the mode constants.
     */
    public void setModo(int valor)
    {
        modo= valor;
    }

    /**
     * Calcular la potencia sensible suministrada/extraida.
     * <P>
     * @return Potencia de calefacción en negativo, de refrigeración en positivo. Si 0, no se asigna carga.
     */
    public float getPotSensible()
    {
        // Devolvemos la carga sensible de calefacción si existe, o la de refrigeracion
        if (capCalReal>0) return (-capCalReal);
        else if (capSenRefReal>0) return (capSenRefReal);
        // getAireImpulsion clears both capacities and sets at most one, so only one of them can be
        // positive here.
        return (0);
    }
    
    /**
     * Aire mezclado que usa el equipo
     * <P>
     * @param air objeto donde se copia el aire mezclado
     */
   public void getAireInt(AireHumedo air)
    {
        try
        {
            air.copiar(aireMez);
        }
        catch (Exception e)
        {
            System.out.println(e.getMessage());
        }
    }

    /**
     * Aire mezclado antes del último contacto con la zona
     * <P>
     * @param air objeto donde se copia el aire mezclado inicial
     */
   public void getAireMezIni(AireHumedo air)
    {
        try
        {
            air.copiar(aireMezIni);
        }
        catch (Exception e)
        {
            System.out.println(e.getMessage());
        }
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

        // Añadimos infiltración
        zon.meterInfiltracion(true);

        // Importar los valores de las propiedades
        anchoTermostato   =dtTermostato.getValor();

        // Creamos las propiedades del aire
        aireExt= new AireHumedo();
        // Air objects are created anew on each preSimulacion. setAireExterior and the getters only
        // copy values into or out of them.
        aireInt= new AireHumedo();
        aireImp= new AireHumedo();
        aireMez= new AireHumedo();
        aireMezIni= new AireHumedo();

        // Caudal de aire de impulsión en m3/s 
        vImp    =vImpulsionNom.getValor()/3600f;
        // Fracción de ventilación
        fVent  =vVentilacion.getValor()/vImpulsionNom.getValor();

        // vImp is in m³/s, so 1200 m³/h gives 0.333 m³/s. fVent is the ventilation share of the
        // supply flow, and with the default ventilation of 0 it is 0.
        return (errorPadre);
    }

    /**
     * Prepara las variables antes de iniciar un paso en la simulación. 
     *
     * @param t Instante en que empieza el paso de la simulación.
     */
    @Override
    public void preInstante (Instante t)
    {
        super.preInstante(t);
       // Comprobamos si la zona está funcionando en calefacción
        funcionaCal=zon.estaFuncionandoCal(t);

        // Comprobamos si la zona está funcionando en refrigeración
        funcionaRef=zon.estaFuncionandoRef(t);

        // Cleared every step, so the first impulsarAire call of a step only adds air. Later calls
        // first take back what the previous call added.
        llamadaAZona= false;
        // Si funciona, activamos el termostato
        tBaja=zon.getTConsignaBaja(t);
        // Both set points are read every step whatever the mode, because getAireImpulsion tests
        // both.
        tAlta=zon.getTConsignaAlta(t);

        // Valores que se mantienen a cero
        capTotRefReal=0;
        capSenRefReal=0;
        capLatRefReal=0;
        // Actual capacities start at zero, so postInstante records zero when impulsarAire is not
        // called in the step.
        capCalReal=0;

        // Determinamos si debemos hacer frío o calor
        // Inicializamos el aire mezclado con el ventilado
       // El aire mezclado obtenido usamos para calcular la capacidades máximas
        zon.getAireHumedoAnt(aireMezIni);
        // Maximum capacities are evaluated once per step from the previous step's zone air mixed
        // with outdoor air, not from the air at the time of each call.
        try
        {aireMezIni.mezclar(aireExt,aireMezIni,fVent);}
        catch (Exception e)
        {
            System.out.println("#Error: Problemas al realizar la mezcla en: "+this.toString()+", en el instante: " + t + ", Mensaje: "
                    + e.getMessage());
        }
        
         // Determinamos capacidades máximas según la humedad relativa (en enfriamiento)
       if (funcionaRef)
        {
            capTotRefMax=getCapTotRefMax(aireMezIni.get(AireHumedo.TH),aireExt.get(AireHumedo.TS));
            capSenRefMax=getCapSenRefMax(aireMezIni.get(AireHumedo.TH),aireMezIni.get(AireHumedo.TS),aireExt.get(AireHumedo.TS));
            capLatRefMax=capTotRefMax-capSenRefMax;
            // Si la capacidad latente es negativa, ENTONCES capSenRefMax=capTotRefMax
            if (capLatRefMax<0)
            {
                // When the sensible maximum exceeds the total, latent is taken as 0 and sensible
                // is capped to the total, so sensible never exceeds total.
                capLatRefMax=0;
                capSenRefMax=capTotRefMax;
            }
        }
        else
        {
            // With the zone not cooling, all cooling maxima are zero for the step.
            capTotRefMax=0;
            capSenRefMax=0;
            capLatRefMax=0;
        }
       // Establecer capacidad máxima en calentamiento
       if (funcionaCal)
            {capCalMax=getCapCalMax(aireMezIni.get(AireHumedo.TS),aireExt.get(AireHumedo.TH));}
        else
            {capCalMax=0;}
       }

    /**
     * Calculo e impulsión del aire por parte de la unidad interior
     *
     * @param t Instante en que termina el paso de la simulación.
     */
    public void impulsarAire(Instante t)
    {
        // Coger condiciones de la zona del instante actual (t-1)
        zon.getAireHumedo(aireInt);

        // This is the zone's current air. The thermostat tests in getAireImpulsion compare
        // tControl against the set points.
        tControl=aireInt.get(AireHumedo.TS);

        // Si la zona ha hecho llamada en este paso, quitamos el aire del resto de equipos
        if (this.llamadaAZona)
        {
            // This removes aireImp with the flow of aireMez as left by the previous call, which is
            // exactly what that call added. That is why it runs before aireMez is mixed again.
            zon.delAireImpulsion(aireImp,vImp*aireMez.get(AireHumedo.RO));
        }

        // Mezclamos el aire exterior con el interior en t
        try
        {aireMez.mezclar(aireExt,aireInt,fVent);}
        catch (Exception e)
        {
            System.out.println("#Error: Problemas al realizar la mezcla en el UT_ED_UnidadInterior: "+this.toString()+", en el instante: " + t + ", Mensaje: "
                    + e.getMessage());
        }

        //guardamos el aire que llamamos a la zona para luego considerar que se sume al paso del tiempo 
        this.getAireImpulsion(aireImp);
        
        // Set only after aireImp is recomputed, so the next call in the step removes this call's
        // air.
        this.llamadaAZona=true;

        // Inyectamos el aire a la zona
        zon.addAireImpulsion(aireImp, vImp*aireMez.get(AireHumedo.RO));
    }

    /**
     * Calcula el aire que es necesario impulsar para la zona
     *
     * @param aire Objeto donde se devuelve el aire calculado
     */
   public void getAireImpulsion(AireHumedo aire)
   {
      // Real capacities are cleared first so that only the branch taken leaves values. An
      // exception is only printed, and the caller gets no signal.
      try
      {
         float tImp=0;
         float wImp=0;

         capTotRefReal=0;
         capSenRefReal=0;
         capLatRefReal=0;
         capCalReal=0;

         // Copiamos el aire resultante de la mezcla
         aire.copiar(aireMez);

         // 1.- Establecer llamada a calentamiento
         if (tControl<tBaja-(anchoTermostato/2) && funcionaCal && modo!=REFRIGERACION)
         {
             // Branches are tried in order, so heating wins when both modes are active. Full
             // heating applies below tBaja minus half the band, and the supply temperature rises
             // by capacity divided by flow times CP_A.
             capCalReal=capCalMax;
             tImp=(capCalMax/(vImp*aireMez.get(AireHumedo.RO)*CP_A)+aireMez.get(AireHumedo.TS));
             wImp=aireMez.get(AireHumedo.W); // Devolvemos la misma humedad del mezclado
         }
         // 2.- Establecer llamada a calentamiento proporcional
         else if (tControl>tBaja-(anchoTermostato/2) && tControl<tBaja+(anchoTermostato/2) && funcionaCal && modo!=REFRIGERACION)
         {
             // Heating falls linearly from full at tBaja-band/2 to zero at tBaja+band/2. Example:
             // tBaja 20 ºC, band 1 ºC and tControl 19.75 ºC give 0.75 of capCalMax.
             capCalReal=(capCalMax*(tBaja+(anchoTermostato/2)-tControl)/anchoTermostato);
             tImp=(capCalReal/(vImp*aireMez.get(AireHumedo.RO)*CP_A)+aireMez.get(AireHumedo.TS));
             wImp=aireMez.get(AireHumedo.W); // Devolvemos la misma humedad del mezclado
         }
         // 3.- Establecer llamada a enfriamiento. Usamos cap de refrigeración                                                   
         else if (tControl>tAlta+(anchoTermostato/2)  && funcionaRef && modo!=CALEFACCION )
         {
             // Establecemos las capacidades máximas
             capSenRefReal=capSenRefMax;
                  capTotRefReal=capTotRefMax;
                  capLatRefReal=capLatRefMax;

             // Determinamos la temperatura de impulsión y la humedad
             tImp=(-capSenRefMax/(vImp*aireMez.get(AireHumedo.RO)*CP_A)+aireMez.get(AireHumedo.TS));
             // DH_W is in J/g, so the humidity drop comes out in grams of water, matching the 0.1
             // g/kg floor below.
             wImp=aireMez.get(AireHumedo.W)-(capLatRefMax/(vImp*aireMez.get(AireHumedo.RO)*DH_W));
         }
         // 4.- Establecer llamada a enfriamiento proporcional al fraccionamiento de carga parcial
         else if (tControl>tAlta-(anchoTermostato/2) && tControl<tAlta+(anchoTermostato/2) && funcionaRef && modo!=CALEFACCION )
         {                   
                  // Cooling rises linearly from zero at tAlta-band/2 to full at tAlta+band/2.
                  // Example: tAlta 25 ºC, band 1 ºC and tControl 25.25 ºC give 0.75 of
                  // capSenRefMax. Inside this window the fraction is positive, so capSenRefReal is
                  // zero only when capSenRefMax is, and the zero test avoids dividing by it.
                  capSenRefReal=(capSenRefMax*(tControl-(tAlta-(anchoTermostato/2)))/anchoTermostato);

                  // Establecemos capacidad total sólo si hay capacidad sensible.
                 if (capSenRefReal==0)
                    {capTotRefReal=0;}
                 else
                    {capTotRefReal=capTotRefMax*
                         unidadExterior.getFCCapTotRef_FCP(capSenRefReal/capSenRefMax);}

                 // Establecemos las capacidades, excepto si la capacidad latente es
                  // negativa, en dicho caso sólo se da la capacidad sensible
                    capLatRefReal=capTotRefReal-capSenRefReal;
                    // Comprobamos si hay error
                    if (capLatRefReal<0)
                    {
                        // This is the same cap as in preInstante: sensible is never left above
                        // total.
                        capLatRefReal=0;
                        capSenRefReal=capTotRefReal;
                    }
                  // Determinamos la temperatura de impulsión y la humedad
                  tImp=(-capSenRefReal/(vImp*aireMez.get(AireHumedo.RO)*CP_A)+aireMez.get(AireHumedo.TS));
                  wImp=aireMez.get(AireHumedo.W)-(capLatRefReal/(vImp*aireMez.get(AireHumedo.RO)*DH_W));
         }
          // 5.- Si no se da ni frío ni calor, calculamos con condiciones de mezclado
          else
          {
              // With no call, supply air equals the mixed air and all real capacities stay at
              // zero.
              tImp   =aireMez.get(AireHumedo.TS);
              wImp   =aireMez.get(AireHumedo.W); // Devolvemos la misma humedad del mezclado
          }

              // No podemos dar una humedad menor del 0.1 gr H20/kg a.s.
              if (wImp<0.1f)
              {
                  // The floor applies after every branch, and each time it is used a message is
                  // printed.
                  wImp=0.1f;
                  System.out.println("@Mensaje: El equipo: "+this.toString()+" coloco la humedad de impulsión por debajo de 0.1 gr H20/kg a.s.");
              }
         // Devolvemos las condiciones del aire
                aire.set(AireHumedo.TS,tImp,AireHumedo.W,wImp);
     }
     catch (Exception e)
     {
         // Only the name and message are printed. The capacities keep whatever values were set
         // before the failure.
         System.out.println("#Error: en el cálculo del aire de impulsión, del equipo: "+this.toString());
         System.out.println(e.getMessage());
     }
   }

   /**
     * Devuelve máxima capacidad total frigorífica, en W.
     * Depende de la
     * temperatura de bulbo húmedo del aire interior (ThInt) y
     * temperatura de bulbo seco del aire exterior (TsExt) según unidadExterior.getFCCapTotRef_T().
     * @param ThInt Temperatura de bulbo húmedo del aire interior, en ºC
     * @param TsExt Temperatura de bulbo seco del aire exterior, en ºC
     * @return Máxima capacidad total frigorífica. (W)
     */
    public float getCapTotRefMax(float ThInt,float TsExt)
    {
        float capacidad;
        // Nominal kW are turned into W and scaled by the outdoor unit's correction factor. The
        // sensible and heating maxima follow the same pattern.
        capacidad =capTotRefNom.getValor()*1000;
        // Máxima capacidad en función de la temperatura interior y exterior
        return capacidad*unidadExterior.getFCCapTotRef_T(ThInt,TsExt);
    }

    /**
     * Devuelve máxima capacidad sensible frigorífica, en W.
     * Depende de la
     * temperatura de bulbo húmedo del aire interior (ThInt),
     * temperatura de bulbo seco del aire interior (TsInt),
     * temperatura de bulbo seco del aire exterior (TsExt).
     * @param ThInt Temperatura de bulbo húmedo del aire interior, en ºC
     * @param TsInt Temperatura de bulbo seco del aire interior, en ºC
     * @param TsExt Temperatura de bulbo seco del aire exterior, en ºC
     * @return Máxima capacidad sensible frigorífica. (W)
     */
    public float getCapSenRefMax(float ThInt,float TsInt,float TsExt)
    {
        float capacidad;
        capacidad =capSenRefNom.getValor()*1000;
        // Máxima capacidad en función de la temperatura interior y exterior
        return capacidad*unidadExterior.getFCCapSenRef_T(ThInt,TsInt,TsExt);
    }

    /**
     * Devuelve máxima capacidad calorífica, en W.
     * Depende de la
     * temperatura de bulbo seco del aire interior (TsInt) y
     * temperatura de bulbo húmedo del aire exterior (ThExt) según unidadExterior.getFCCapCal_T().
     * @param TsInt Temperatura de bulbo seco del aire interior, en ºC
     * @param ThExt Temperatura de bulbo húmedo del aire exterior, en ºC
     * @return capCalMax Máxima capacidad calorífica. (W)
     */
    public float getCapCalMax(float TsInt,float ThExt)
    {
        float capacidad;
        capacidad =capCalNom.getValor()*1000;
        // Máxima capacidad en función de la temperatura interior y exterior
        return capacidad*unidadExterior.getFCCapCal_T(TsInt,ThExt);
    }


    /**
     * Post-Instante: Actualizar variables, y actuadores.
     *
     * @param t Instante en que termina el paso de la simulación.
     */
    public void postInstante (Instante t)
    {
        // The values recorded are those left by the last getAireImpulsion call of the step.
        super.postInstante(t);
        // Actualizamos las variables de potencia
        potSenRef.setFloat(t,capSenRefReal);
        potSenRefMax.setFloat(t,capSenRefMax);
        potTotRef.setFloat(t,capTotRefReal);
        potTotRefMax.setFloat(t,capTotRefMax);
        potCal.setFloat(t,capCalReal);
        potCalMax.setFloat(t,capCalMax);
    }

}

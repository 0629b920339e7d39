package esto2.edificios;

import esto2.nucleo.Instante;
import esto2.nucleo.Orden;
import esto2.nucleo.PropiedadString;
import esto2.nucleo.VariableBoolean;
import esto2.nucleo.VariableFloat;
import esto2.nucleo.cpp.InterfaceCPP;
import esto2.nucleo.ficheros.FicheroTXT_IN_BDL;
import esto2.nucleo.ficheros.FicheroTXT_IN_SEC;
import esto2.nucleo.ficheros.FicheroTXT_OUT;
import esto2.nucleo.meteo.Meteo;
import esto2.nucleo.util.AireHumedo;
import esto2.nucleo.util.NewtonRaphsonModificado;

import java.util.ArrayList;

public class ZonaLider extends Zona
{

	/**
	 * Path donde se encuentra el fichero rcc
	 */
	private PropiedadString pathFichero;

	/**
	 * Nombre del fichero del que se toman los datos
	 */
	private String nombreFichero;

	/**
	 * Área de la superficie del suelo de la habitación
	 */
	private float Area;

	/**
	 * Volumen de la habitación
	 */
	private float Volumen;

	/**
	 * Multiplicador de la zona
	 */
	private int multiplicador = 1;

	/**
	 * Factores de peso de las cargas
	 */
	private float P[] = new float[2];

	/**
	 * Factores de peso de las temperaturas interiores
	 */
	private float G[] = new float[24];

	/**
	 * UA de las paredes hacia el exterior
	 */
	private float UAext;

	/**
	 * Lista con los nombres de las zonas adyacentes
	 */
	private ArrayList<String> ZonasAdyacentes;

	/**
	 * UA de las paredes hacia el resto de zonas
	 */
	private float[] UAint;

	/**
	 * Guarda el estado de la refrigeración
	 */
	private VariableBoolean OnRef_Lider;

	/**
	 * Guarda el estado de la calefacción
	 */
	private VariableBoolean OnCal_Lider;

	/**
	 * 
	 * Variable que sirve para guardar las temperaturas calculadas por el LIDER en la habitación
	 */
	private VariableFloat TZona_Lider;

	/**
	 * Carga sensible calculada por el LIDER en la habitación
	 */
	private VariableFloat QSenZona_Lider;

	/**
	 * Carga latente calculada por el LIDER en la habitación
	 */
	private VariableFloat QLatZona_Lider;

	/**
	 * Temperatura mínima de consigna
	 */
	private VariableFloat TConsignaMin_Lider;

	/**
	 * Temperatura máxima de consigna
	 */
	private VariableFloat TConsignaMax_Lider;

	/**
	 * Caudal de ventillación más las infiltraciones
	 */
	private VariableFloat MInfiltacion_Lider;

	private VariableFloat TZona;

	private VariableFloat HRZona;

	private VariableFloat QSenZona;

	private VariableFloat QLatZona;

	
	private ArrayList<ZonaLider> zonasAdyacentes = new ArrayList<ZonaLider>();

	/**
	 * Temperatura interior que devuelve el LIDER 
	 */
	private float[] T_Lider = new float[24];

	/**
	 * Carga Sensible que devuelve el LIDER en la habitación
	 */
	private float[] QSen_Lider = new float[2];

	/**
	 * Carga Latente que devuelve el LIDER en la habitación
	 */
	private float QLat_Lider;

	private float[] T_real = new float[24];

	private float[] QSen_real = new float[2];

	private float QLat_real;

	private float HR_real;

	private float[] m = new float[2];

	private float[] GP = new float[2];

	private float Ki;

	private float QSen_sistema;

	private float QLat_sistema;

	private float Tlib;

	private float QSreal;
	
    protected boolean hayInfiltracion = true;
    protected Meteo met = null;
    protected float pasoTiempo;
    protected AireHumedo aire;
    protected AireHumedo aireAnt;
    protected AireHumedo aireExt;
    protected float mAgua;
    protected float mAire;
    protected float mAireImp;
    protected float mAguaImp;
    protected float potImp;
    protected float tZonaEstimada;
    protected float wZonaEstimada;
    protected float tZonaCalculada;
    protected float wZonaCalculada;
    protected NewtonRaphsonModificado iteracionT;
    protected int nIteraciones;
    protected boolean convergido;
    protected int metodoIteracion = NEWTON_RAPHSON; // 0 = newton raphson 1 = diferencias finitas
    protected int nHorasHR0;   // se utiliza para contabilizar el nº de horas que la HR de la zona ha estado por debajo del 1%
    protected int nHorasHR100; // se utiliza para contabilizar el nº de horas que la HR de la zona ha estado por encima del 99%
    
    protected static final float CP_A = 1007.0f;
    protected static final float DH_W = 2.5e6f;
    protected static final float D_T_MAX = 0.01f;
    protected static final float D_W_MAX = 0.01f;
    protected static final float F_ANT = 0.5f;
    public static final int NEWTON_RAPHSON = 0;
    public static final int DIFERENCIAS_FINITAS = 1;
    
    
	/**
	 * El constructor inicializa las variables y carga los datos en función de path a través de los ficheros 
	 * .rcc que utiliza el DLLIDER
	 * 
	 * @param nombre Nombre que toma el objeto
	 * @param nombreFichero Nombre del fichero con los datos
	 * @param pathRCC Propiedad en la que se guarda la ruta
	 * @throws Exception
	 */
	public ZonaLider(String nombre, String nombreFichero, PropiedadString pathRCC)
			throws Exception
	{
		super(nombre);

		IniciaVariables();

		setNombreFichero(nombreFichero);

		setPath(pathRCC);

		leerCabeceraRCC();

		leerValoresHorariosRCC();

	}

	
	/**
	 * El constructor inicializa las variables y carga los datos en función del Id (DLLIDER)
	 * 
	 * @param nZona Identificador en el DLLIDER de la zona
	 * @param nombreFicheroBin Nombre del fichero con los datos
	 * @param pathBIN Propiedad en la que se guarda la ruta
	 * @throws Exception
	 */
	public ZonaLider(int nZona, String nombreFicheroBin, PropiedadString pathBIN)
			throws Exception
	{
		super("");

		IniciaVariables();

		setNombreFichero(nombreFicheroBin);

		setPath(pathBIN);

		leerBIN(nZona);

	}


	/**
	 * 
	 * Inicializa las variables de las zonas apoyadas en VariableFloat y VariableBoolean que la clase Variable adaptada
	 */
	private void IniciaVariables()
	{
		
		addVariable(OnCal_Lider = new VariableBoolean("ON_OFF_Cal_LIDER",getPeriodo()));
		OnCal_Lider.setEtiquetaCorta("ONC_L");
		
		addVariable(OnRef_Lider = new VariableBoolean("ON_OFF_Ref_LIDER",getPeriodo()));
		OnRef_Lider.setEtiquetaCorta("ONR_L");

		addVariable(TZona_Lider = new VariableFloat("Temperatura_Zona_LIDER",
				getPeriodo(), "TEMPERATURA", "ºC"));
		TZona_Lider.setEtiquetaCorta("TZ_L");

		addVariable(QSenZona_Lider = new VariableFloat(
				"Carga_Sensible_Zona_LIDER", getPeriodo(), "POTENCIA", "W"));
		QSenZona_Lider.setEtiquetaCorta("QSZ_L");

		addVariable(QLatZona_Lider = new VariableFloat(
				"Carga_Latente_Zona_LIDER", getPeriodo(), "POTENCIA", "W"));
		QLatZona_Lider.setEtiquetaCorta("QLZ_L");

		addVariable(TConsignaMin_Lider = new VariableFloat(
				"Temperatura_Consigna_Minima_LIDER", getPeriodo(),
				"TEMPERATURA", "ºC"));
		TConsignaMin_Lider.setEtiquetaCorta("TCm_L");

		addVariable(TConsignaMax_Lider = new VariableFloat(
				"Temperatura_Consigna_Maxima_LIDER", getPeriodo(),
				"TEMPERATURA", "ºC"));
		TConsignaMax_Lider.setEtiquetaCorta("TCM_L");

		addVariable(MInfiltacion_Lider = new VariableFloat(
				"Caudal_Masico_Ventilación_Infiltración_LIDER", getPeriodo(),
				"Caudal másico", "kg/s"));
		MInfiltacion_Lider.setEtiquetaCorta("MVI_L");


		addVariable(TZona = new VariableFloat("Temperatura_Zona",
				getPeriodo(), "TEMPERATURA", "ºC"));
		TZona.setEtiquetaCorta("TZ");

		addVariable(HRZona = new VariableFloat("Humedad Relativa",
				getPeriodo(), "HUMEDAD_RELATIVA", "%"));
		HRZona.setEtiquetaCorta("HRZ");

		addVariable(QSenZona = new VariableFloat("Carga Sensible Zona",
				getPeriodo(), "POTENCIA", "W"));
		QSenZona.setEtiquetaCorta("QSZ");

		addVariable(QLatZona = new VariableFloat("Carga Latente Zona",
				getPeriodo(), "POTENCIA", "W"));
		QLatZona.setEtiquetaCorta("QLZ");
	    
	}

	
	/**
	 * 
	 * Lee el documento Binario y carga los valores correspondientes a cada objeto creado y situado en la 
	 * posición Zona
	 *
	 */
	public boolean leerBIN(int nZona)
			throws Exception
	{
		boolean leido = false;

		try
		{

			String ficheroBin = new String(pathFichero.getValorString() + java.io.File.separator
					+ nombreFichero);

			float[] dimensiones = new float[2];

			float[] p = new float[2];

			float[] g = new float[24];

			float[] UAext = new float[1];

			int nZA[] = new int[1];

			float[] UAint = new float[100];

			String[] nombreLocalAdyacente = new String[100];

			int nHoras = 8760;

			int[] daCal = new int[nHoras];

			int[] daRef = new int[nHoras];

			float[] QS = new float[nHoras];

			float[] QL = new float[nHoras];

			float[] Treal = new float[nHoras];

			float[] Tmax = new float[nHoras];

			float[] Tmin = new float[nHoras];

			float[] Vvent_inf = new float[nHoras];

			// The native reader fills the output arrays in place. Single-element arrays serve as
			// out parameters. UAint and the neighbour names allow up to 100 adjacent zones.
			nombre = new String(InterfaceCPP.leeZonaLIDER(ficheroBin, nZona,
					dimensiones, multiplicador, p, g, UAext,
					nZA, UAint, nombreLocalAdyacente, daCal, daRef, QS, QL,
					Treal, Tmax, Tmin, Vvent_inf));
			// The first and last character are removed from the returned name and from each
			// neighbour name below, so every string must have at least 2 characters.
			nombre = nombre.substring(1, nombre.length() - 1);

			setArea(dimensiones[0]);

			setVolumen(dimensiones[1]);

			setFactoresPeso(2, p, 24, g);

			setUAext(UAext[0]);

			ArrayList<String> zonasadyacentes = new ArrayList<String>();

			for (int i = 0; i < nZA[0]; i++)
			{
				zonasadyacentes.add(nombreLocalAdyacente[i].substring(1,
						nombreLocalAdyacente[i].length() - 1));
			}
			this.setZonasAdyacentes(zonasadyacentes);

			this.setUAint(nZA[0], UAint);

			Instante t = new Instante();

			// This expects exactly 8760 hourly values, starting from the default Instante.
			for (int i = 0; i < 8760; i++)
			{

				boolean b;
				if (daCal[i] == 1)
					b = true;
				else
					b = false;

				OnCal_Lider.setBoolean(t, b);

				if (daRef[i] == 1)
					b = true;
				else
					b = false;

				OnRef_Lider.setBoolean(t, b);

				QSenZona_Lider.setFloat(t, QS[i]);

				QLatZona_Lider.setFloat(t, QL[i]);

				TZona_Lider.setFloat(t, Treal[i]);

				// A maximum setpoint above 90 is treated as having no cooling for that hour, so
				// cooling is switched off whatever daRef says.
				if (Tmax[i] > 90)
				{
					OnRef_Lider.setBoolean(t, false);
				}

				TConsignaMax_Lider.setFloat(t, Tmax[i]);

				TConsignaMin_Lider.setFloat(t, Tmin[i]);

				MInfiltacion_Lider.setFloat(t, Vvent_inf[i]);

				t.incrementa();

			}

		}
		catch (Exception e)
		{
			System.out.println("#Error leyendo datos zona. Fichero: "
					+ nombreFichero);
			// The exception is rethrown, so a failed read aborts the constructor.
			throw e;
		}

		leido = true;
		
		return leido;
	}

	
	/**
	 * 
	 * @return El objeto cargado contiene los valores
	 */
	public boolean leerCabeceraRCC()
			throws Exception
	{
		boolean leido = false;
		try
		{

			FicheroTXT_IN_BDL F1 = new FicheroTXT_IN_BDL(pathFichero
					.getValorString()
					+ java.io.File.separator + nombreFichero);

			F1.buscarKeyword("Area_m2");

			float area = F1.getCampo_float(0);

			setArea(area);

			F1.buscarKeyword("Volumen_m3");

			float volumen = F1.getCampo_float(0);

			setVolumen(volumen);

			F1.buscarKeyword("Factores_peso_p");

			int nfp = 2;

			float[] fp = new float[nfp];

			for (int i = 0; i < nfp; i++)
			{
				fp[i] = F1.getCampo_float(i);
			}

			F1.buscarKeyword("Factores_peso_g");

			int nfg = 24;

			float[] fg = new float[nfg];

			for (int i = 0; i < nfg; i++)
			{
				fg[i] = F1.getCampo_float(i);
			}

			setFactoresPeso(nfp, fp, nfg, fg);

			F1.buscarKeyword("UAext_W_K");

			float UA_e = F1.getCampo_float(0);

			setUAext(UA_e);

			// Zones_Adyacentes and UAint_W_K are optional; when a keyword is absent, its list is
			// empty. The two lists are matched by index in escribirPropiedades, so both should
			// have the same length.
			boolean buscar = F1.buscarKeyword("Zonas_Adyacentes");

			int nZonasAdyacentes = 0;

			if (buscar)
				nZonasAdyacentes = F1.getNumeroCampos();

			ArrayList<String> zonasadyacentes = new ArrayList<String>();

			for (int i = 0; i < nZonasAdyacentes; i++)
			{
				String za = new String(F1.getCampo_string(i));
				zonasadyacentes.add(za);
			}

			this.setZonasAdyacentes(zonasadyacentes);

			buscar = F1.buscarKeyword("UAint_W_K");

			int nUAint = 0;

			if (buscar)
				nUAint = F1.getNumeroCampos();

			float[] UAint = new float[nUAint];

			for (int i = 0; i < nUAint; i++)
			{
				UAint[i] = F1.getCampo_float(i);
			}

			this.setUAint(nUAint, UAint);

			leido = true;

		}
		catch (Exception e)
		{
			System.out.println("#Error leyendo datos zona. Fichero: "
					+ nombreFichero);
			throw e;
		}

		return leido;
	}

	
	/**
	 * Lee los valores horarios de la sección de resultados del fichero rcc
	 */
	public void leerValoresHorariosRCC()
			throws Exception
	{
		try
		{

			FicheroTXT_IN_SEC F = new FicheroTXT_IN_SEC(pathFichero
					.getValorString()
					+ java.io.File.separator + nombreFichero);

			// The separators and markers must match the layout of the rcc file. The fields read
			// below are selected by fixed column index.
			F.Configura(' ', ';', 'm', 'f', '=', '"');

			F.BuscarSeccion("es");

			F.siguiente();

			boolean b;

			Instante t = new Instante();

			for (int i = 0; i < 8760; i++)
			{

				int in = F.dameCampo_entero(3);

				if (in == 1)
					b = true;
				else
					b = false;

				OnCal_Lider.setBoolean(t, b);

				in = F.dameCampo_entero(4);

				if (in == 1)
					b = true;
				else
					b = false;

				OnRef_Lider.setBoolean(t, b);
				
				float f;

				 // Columns 5 to 8 are read, but their values are discarded before column 9 is
				 // assigned.
				 f = F.dameCampo_real(5); 
				 
				 f = F.dameCampo_real(6); 
				 
				 f = F.dameCampo_real(7); 
				 
				 f = F.dameCampo_real(8); 

				f = F.dameCampo_real(9);	

				QSenZona_Lider.setFloat(t, f);

				f = F.dameCampo_real(10);	

				QLatZona_Lider.setFloat(t, f);

				f = F.dameCampo_real(11);	

				TZona_Lider.setFloat(t, f);

				f = F.dameCampo_real(12);		

				TConsignaMax_Lider.setFloat(t, f);

				f = F.dameCampo_real(13);			

				TConsignaMin_Lider.setFloat(t, f);

				f = F.dameCampo_real(14);	

				MInfiltacion_Lider.setFloat(t, f);

				// Un año entero: sin más líneas antes de la última hora faltan resultados
				if (!F.siguiente() && i < 8759)
					throw new Exception("Faltan horas en la sección de resultados");

				t.incrementa();

			}

		}
		catch (Exception e)
		{
			System.out.println("#Error leyendo resultados de zona. Fichero: "
					+ nombreFichero);
			throw e;
		}

	}

	public void setPath(PropiedadString path)
	{
		this.pathFichero = path;
	}

	public void setNombreFichero(String nombre)
	{
		this.nombreFichero = nombre;
	}

	public void setArea(float area)
	{
		this.Area = area;
	}

	public float getArea()
	{
		return this.Area;
	}

	public void setVolumen(float volumen)
	{
		this.Volumen = volumen;
	}

	public float getVolumen()
	{
		return this.Volumen;
	}

	public void setFactoresPeso(int np, float[] p, int ng, float[] g)
	{
		this.P = new float[np];
		for (int i = 0; i < np; i++)
		{
			this.P[i] = p[i];
		}

		this.G = new float[ng];
		for (int i = 0; i < ng; i++)
		{
			this.G[i] = g[i];
		}

		// GP starts as a copy of G; preInstante overwrites the first two entries every hour.
		this.GP = new float[ng];
		for (int i = 0; i < ng; i++)
		{
			this.GP[i] = g[i];
		}
	}

	public void setUAext(float UA)
	{
		this.UAext = UA;
	}

	public void setZonasAdyacentes(ArrayList<String> zonasadyacentes)
	{
		ZonasAdyacentes = new ArrayList<String>(zonasadyacentes);
	}

	public void setUAint(int nza, float[] _UAint)
	{
		// Copies exactly nza values; _UAint must hold at least that many.
		UAint = new float[nza];

		for (int i = 0; i < nza; i++)
		{
			UAint[i] = _UAint[i];
		}
	}

	@Override
	public int procesarOrden(Orden orden)
	{
		// Only "escribirPropiedades" with one argument is handled here. A wrong argument count
		// returns -1, and any other order is passed to the superclass.
		if (orden.getNCampos() == 0) return super.procesarOrden(orden);

		if (orden.igualCampo(0, "escribirPropiedades"))
		{
			if (orden.testNCampos(2))
			{
				return escribirPropiedades(orden.getCampo(1)) ? 1 : -1;
			}
			else
				return -1;
		}
		else
			return super.procesarOrden(orden);

	}

	public boolean escribirPropiedades(String nombreFichero)
	{
		try
		{
			String pathSalida = new String();

			pathSalida = getProyecto().getPropiedad("pathSalida").getValorString();

			FicheroTXT_OUT F1 = new FicheroTXT_OUT(pathSalida + java.io.File.separator
					+ nombreFichero);

			F1.escribeLinea("<?xml version='1.0' encoding='utf-8'?>");
			F1.escribeLinea("<ListaPropiedades>");
			F1.escribeLinea("<Objeto>" + this.toString() + "</Objeto>");
			F1.escribeLinea("<Clase>" + this.getClass() + "</Clase>");
			F1.escribeLinea("<Area_suelo>" + this.Area + "</Area_suelo>");
			F1.escribeLinea("<Volumen>" + this.Volumen + "</Volumen>");
			F1.escribeLinea("<UA_exterior>" + this.UAext + "</UA_exterior>");

			// This assumes at least 2 P factors and 24 G factors, which is what both readers set.
			F1.escribeLinea("<P_0>" + P[0] + "</P_0>");
			F1.escribeLinea("<P_1>" + P[1] + "</P_1>");

			for (int i = 0; i < 24; i++)
			{
				F1.escribeLinea("<g_" + i + ">" + G[i] + "</g_" + i + ">");
			}

			for (int i = 0; i < ZonasAdyacentes.size(); i++)
			{
				F1.escribeLinea("<Zona_adyacente>");
				F1.escribeLinea("   <Nombre>" + ZonasAdyacentes.get(i)
						+ "</Nombre>");
				F1.escribeLinea("   <UA_entre_zonas>" + UAint[i]
						+ "</UA_entre_zonas>");
				F1.escribeLinea("</Zona_adyacente>");
			}

			F1.escribeLinea("</ListaPropiedades>");

			F1.GuardaFichero();
		}
		catch (Exception E)
		{
			System.out.println("#ERROR: Escribiendo el fichero:"
					+ nombreFichero);
			return false;
		}
		return true;

	}

    @Override
    public boolean preSimulacion() {
        boolean Correcto = true;
        ProyectoEdificio proyecto = (ProyectoEdificio)getProyecto();
        Instante t0 = proyecto.getPeriodo().getInicio();

        cargaReferenciasZonasAdyacentes();

        preparaPrimerInstante(t0);

        met = ((ProyectoEdificio)getProyecto()).getMeteo();
        // The project time step is multiplied by 60 to give seconds.
        pasoTiempo = 60.0f*getProyecto().getPeriodo().getPasoTiempo();
        // Divided by 1000 before it is passed to AireHumedo.
        float presion = met.getVariable(Meteo.PRE).getFloat(t0)/1000.0f;

        try {
            // Zone air starts from the first LIDER temperature and a relative humidity of 50 %. It
            // must be created after preparaPrimerInstante, which sets T_real and HR_real.
            aire = new AireHumedo(AireHumedo.KPA,presion,AireHumedo.TS,T_real[0],AireHumedo.HR,HR_real);
            aireAnt = new AireHumedo(AireHumedo.KPA,presion,AireHumedo.TS,T_real[0],AireHumedo.HR,HR_real);
            // The exterior air starts at 25 ºC and 50 %; preInstante overwrites it every hour with
            // the weather data.
            aireExt = new AireHumedo(AireHumedo.KPA,presion,AireHumedo.TS,25.0f,AireHumedo.HR,50.0f);
        }
        catch (Exception e) {
            System.out.println(e.getMessage());
            Correcto = false;
        }
        nHorasHR0 = 0;
        nHorasHR100 = 0;
        return Correcto;
    }
     
   
    private void cargaReferenciasZonasAdyacentes()
    {
    	ProyectoEdificio Proyecto = (ProyectoEdificio)getProyecto();
    }


    private void preparaPrimerInstante(Instante t0)
    {

    	// The whole history is filled with the first-hour LIDER values, so the real and LIDER
    	// histories start out equal. All correction terms in Ki are therefore zero in the first
    	// hour.
    	float TZ0_L = TZona_Lider.getFloat(t0);

    	float QSZ0_L = QSenZona_Lider.getFloat(t0);

    	for (int i = 0; i < 24; i++)
    	{

    		T_Lider[i] = TZ0_L;

    		T_real[i] = TZ0_L;

    	}

    	for (int i = 0; i < 2; i++)
    	{
    		QSen_Lider[i] = QSZ0_L;

    		QSen_real[i] = QSZ0_L;
    	}

    	QLat_Lider = QLatZona_Lider.getFloat(t0);

    	QLat_real = QLat_Lider;

    	HR_real = 50;

    	// With infiltration off, m[0] starts at 0. preInstante still reads the flow from
    	// MInfiltacion_Lider after its correction.
    	if( hayInfiltracion )
    	 m[0] = MInfiltacion_Lider.getFloat(t0);
    	else
    	 m[0] = 0;
    	 
    	m[1] = m[0];

    }



    @Override
    public void preInstante(Instante t) 
	{
    	try
        {
            float humedadRelativa = met.getVariable(Meteo.HR).getFloat(t);
            // Exterior air is updated before the correction below, which reads aireExt.get(AireHumedo.TS).
            comprobar(aireExt.set(AireHumedo.TS,met.getVariable(Meteo.TS).getFloat(t),AireHumedo.HR,humedadRelativa),
                "preInstante","Aire exterior, t = "+t);
        }
        catch (Exception e) {
            System.out.println(e.getMessage());
        }

    	T_Lider[0] = TZona_Lider.getFloat(t);

    	QLat_Lider = QLatZona_Lider.getFloat(t);

    	
    	// With infiltration off and the system running, the LIDER infiltration flow is set to zero
    	// for this hour. Its sensible effect, m*CP_A*(Tzone - Text), is added back into the load,
    	// so the corrected load no longer depends on that flow. This runs before QSen_Lider[0] and
    	// m[0] are read, so both take the corrected values.
    	if( !hayInfiltracion && estaFuncionando(t) ) // si está encendido el sistema de climatización 
    	{											// se corrige la carga para que no afecte el parámetro de infiltración
    		float mInfiltra = MInfiltacion_Lider.getFloat(t);
    		MInfiltacion_Lider.setFloat(t, 0);
    		float qCorregida = QSenZona_Lider.getFloat(t) + mInfiltra*CP_A*(T_Lider[0]-aireExt.get(AireHumedo.TS));
    		QSenZona_Lider.setFloat(t, qCorregida);
    	}


    	QSen_Lider[0] =  QSenZona_Lider.getFloat(t);


    	m[0] = MInfiltacion_Lider.getFloat(t);

    	// GP folds the infiltration conductance into the temperature weights, scaled by the load
    	// weights P. GP[1] uses the flow of the previous hour, which postInstante moves into m[1].
    	GP[0] = G[0] + P[0]*CP_A*m[0];
    	GP[1] = G[1] + P[1]*CP_A*m[1];

    	// Ki gathers every term of the weighting-factor equation that does not depend on the
    	// current zone temperature. It corrects the LIDER history with the deviation of the real
    	// history (QSen_real, T_real) from the LIDER one, so that, while the system matches LIDER,
    	// Ki/GP[0] reproduces T_Lider[0].
    	Ki = P[0]*QSen_Lider[0] - P[1]*(QSen_real[1] - QSen_Lider[1]) + GP[0]*T_Lider[0] +    GP[1]*(T_Lider[1] - T_real[1]);

    	for (int i = 2; i < 24; i++)
    	{
    		Ki = Ki + G[i]*(T_Lider[i] - T_real[i]);
    	}

        mAireImp = 0;
        mAguaImp = 0;
        potImp = 0;
        // The first estimate uses the LIDER sensible load as the system load. QSen_sistema is then
        // reset to zero so that equipment can add its own contributions through
        // addCargaSensibleEquipos during the iterations.
        QSen_sistema = QSen_Lider[0];
        QLat_sistema = 0;
        calcularTyH(); // estimaciones iniciales (sin tener en cuenta las cargas que aportan los equipos o los sistemas todo aire)
        QSen_sistema = 0; // se resetea para recoger las cargas aportadas por los equipos
        tZonaEstimada = tZonaCalculada;
        wZonaEstimada = wZonaCalculada;
        try {
            aire.set(AireHumedo.TS,tZonaEstimada,AireHumedo.W,wZonaEstimada);
        }
        catch (Exception e) {
            System.out.println(e.getMessage());
        }
        // A new solver is created every hour so the iteration counter and the convergence state
        // start clean. The temperature step per iteration is limited to 4.
        iteracionT = new NewtonRaphsonModificado();
        iteracionT.setDeltaXMax(4);
        iteracionT.setToleranciaRel(1.0e-3f);
        nIteraciones = 0;
        convergido = false;

    }

    /**
     * Supply air accumulates as mass flow, sensible power (CP_A*T) and water flow. aireImp.get(AireHumedo.W)
     * is in g/kg and is converted to kg/kg. delAireImpulsion has to be called with the same values
     * to undo the addition exactly.
     */
    public void addAireImpulsion(AireHumedo aireImp, float mImp) {
        mAireImp+= mImp;
        potImp += mImp*CP_A*aireImp.get(AireHumedo.TS);
        mAguaImp += mImp*aireImp.get(AireHumedo.W)/1000.0f;
    }

    public void delAireImpulsion(AireHumedo aireImp, float mImp) {
        mAireImp-= mImp;
        potImp -= mImp*CP_A*aireImp.get(AireHumedo.TS);
        mAguaImp -= mImp*aireImp.get(AireHumedo.W)/1000.0f;
    }

    public void addCargaSensibleEquipos(float valor) {
        QSen_sistema+= valor;
    }

    public void delCargaSensibleEquipos(float valor) {
        QSen_sistema-= valor;
    }

    public void addCargaLatenteEquipos(float valor) {
        QLat_sistema+= valor;
    }

    public void delCargaLatenteEquipos(float valor) {
        QLat_sistema-= valor;
    }
    
    public boolean estaFuncionando(Instante t)
    {
    	// devuelve si se está calefactando o enfriando
    	if( !OnRef_Lider.getBoolean(t) && !OnCal_Lider.getBoolean(t) )
    		return false;

    	return true;
    }

    public boolean estaFuncionandoCal(Instante t)
    {

    	return OnCal_Lider.getBoolean(t);
    }

    public boolean estaFuncionandoRef(Instante t)
    {
    	return OnRef_Lider.getBoolean(t);
    }

    public float getCargaSensibleNecesaria(Instante t) {
        float QSrestante = 0.0f;
        // Same expression as tZonaCalculada: the temperature the zone would reach with only the
        // loads already added this step.
        float Tzona = (Ki - P[0]*(QSen_sistema-potImp))/(GP[0] + P[0]*mAireImp*CP_A);
        float Tmax  = TConsignaMax_Lider.getFloat(t);
        float Tmin  = TConsignaMin_Lider.getFloat(t);

        // Returns the power needed to bring the zone exactly to the active setpoint by solving the
        // same balance for the sensible load. A result of 0 means the zone lies inside the band or
        // the matching mode is off. If both conditions hold, the heating result wins because it is
        // assigned last.
        if (Tzona>Tmax && OnRef_Lider.getBoolean(t) )
            QSrestante = ((Ki - (GP[0] + P[0]*mAireImp*CP_A)*Tmax)/P[0] - QSen_sistema+potImp);
        if (Tzona<Tmin && OnCal_Lider.getBoolean(t))
            QSrestante = ((Ki - (GP[0] + P[0]*mAireImp*CP_A)*Tmin)/P[0] - QSen_sistema+potImp);

        return QSrestante;
    }

    public float getTConsignaBaja(Instante t)
    {

    	return TConsignaMin_Lider.getFloat(t);
    }

    public float getTConsignaAlta(Instante t)
    {
    	return TConsignaMax_Lider.getFloat(t);
    }

    public int getMultiplicador()
    {
    	return multiplicador;
    }

    public void setMultiplicador(int multiplicador)
    {
    	this.multiplicador = multiplicador;
    }



    
    /**
     * Zone temperature from the weighting-factor balance: T = (Ki - P0*(QSen_sistema - potImp)) /
     * (GP0 + P0*mAireImp*CP_A). Supply air enters as a sensible gain potImp and as an extra
     * conductance mAireImp*CP_A on the zone temperature. Humidity is a mass balance over one step
     * of pasoTiempo seconds between the stored air, infiltration, supply air and latent loads; the
     * result is in g/kg.
     */
    private void calcularTyH() { // calcula la temperatura y la humedad de la zona con las cargas actuales
        tZonaCalculada = (Ki - P[0]*(QSen_sistema-potImp))/(GP[0] + P[0]*mAireImp*CP_A);
        float numerador = getVolumen()*aireAnt.get(AireHumedo.RO)*aireAnt.get(AireHumedo.W)/1000.0f + m[0]*aireExt.get(AireHumedo.W)/1000.0f*pasoTiempo + mAguaImp*pasoTiempo + QLat_Lider/DH_W*pasoTiempo + QLat_sistema/DH_W*pasoTiempo;
        float denominador = getVolumen()*aireAnt.get(AireHumedo.RO) + m[0]*pasoTiempo + mAireImp*pasoTiempo;
        wZonaCalculada = numerador/denominador*1000.0f;
    }

    @Override
    public boolean simular(Instante instante) {
        calcularTyH();
        iterar();
        try {
             aire.set(AireHumedo.TS,tZonaEstimada,AireHumedo.W,wZonaEstimada);
        }
        catch (Exception e) {
            System.out.println(e.getMessage());
        }
        return convergido;
    }
    
    public void setMetodoIteracion(int valor) {
        metodoIteracion = valor;
    }
    
    /**
     * Finite differences only accept the result when both the temperature and the humidity changes
     * are below their limits. Otherwise each estimate moves halfway (F_ANT = 0.5) toward the
     * calculated value. Newton-Raphson is used for temperature only; humidity is always relaxed by
     * halving.
     */
    protected void iterar() {
        if (metodoIteracion==DIFERENCIAS_FINITAS) {
            if (Math.abs(tZonaEstimada-tZonaCalculada)<D_T_MAX &&
                Math.abs(wZonaEstimada-wZonaCalculada)<D_W_MAX) {
                tZonaEstimada = tZonaCalculada;
                wZonaEstimada = wZonaCalculada;
                convergido = true;
            }
            else {// si no ha llegado a la precisión requerida se promedia con la estimación anterior
                tZonaEstimada = F_ANT*tZonaEstimada + (1-F_ANT)*tZonaCalculada;
                wZonaEstimada = F_ANT*wZonaEstimada + (1-F_ANT)*wZonaCalculada;
                nIteraciones++;
                convergido = false;
            }
        }
        else { // NEWTON-RAPHSON
            // The residual passed in is tZonaCalculada - tZonaEstimada, which the solver drives
            // toward zero.
            tZonaEstimada = (float)iteracionT.xEstimado(tZonaEstimada,(tZonaCalculada-tZonaEstimada),nIteraciones);
            wZonaEstimada = F_ANT*wZonaEstimada + (1-F_ANT)*wZonaCalculada;
            nIteraciones++;
            if (iteracionT.getConvergio() && Math.abs(wZonaEstimada-wZonaCalculada)<D_W_MAX)
                convergido = true;
            else
                convergido = false;
        }
    }



    @Override
    public void postInstante(Instante t) 
	{
    	// The real sensible load includes the supply air, measured against the zone temperature.
    	// Example: mAireImp = 0.1 kg/s at 30 ºC into a zone at 20 ºC gives 0.1*1007*(20-30) =
    	// -1007 W, which is a net gain of heat.
    	QSen_real[0] = QSen_sistema + mAireImp*CP_A*tZonaEstimada - potImp;
        // The latent load is derived from the change in humidity ratio of the zone air mass over
        // the step. aire.get(AireHumedo.W) is in g/kg, hence the division by 1000.
        QLat_real = getVolumen()*aireAnt.get(AireHumedo.RO)*(aire.get(AireHumedo.W)/1000.0f - aireAnt.get(AireHumedo.W)/1000.0f)*DH_W/pasoTiempo;

    	TZona.setFloat(t, tZonaEstimada);
        T_real[0] = tZonaEstimada;

    	// Hours below 1 % or above 99 % relative humidity are counted and reported by
    	// postSimulacion.
    	float humedadRelativa = aire.get(AireHumedo.HR);
        if (humedadRelativa<1)
        nHorasHR0++;
        else if (humedadRelativa>99)
        nHorasHR100++;

        HRZona.setFloat(t,humedadRelativa);

    	QSenZona.setFloat(t, QSen_real[0]);
    	QLatZona.setFloat(t, QLat_real);

    	// This shifts the 24-hour history one position so that index 1 holds the previous hour. It
    	// must run after T_real[0] is written and before the next preInstante reads index 1.
    	for (int i =23; i > 0; i--)
    	{
    		T_real[i] = T_real[i - 1];
    		T_Lider[i] = T_Lider[i - 1];
    	}

    	QSen_real[1] = QSen_real[0];
    	QSen_Lider[1] = QSen_Lider[0];
    	m[1] = m[0];

        try {
            // The final state of the step becomes the previous state used by the humidity balance
            // of the next step.
            aireAnt.copiar(aire);
        }
        catch (Exception e) {
            System.out.println(e.getMessage());
        }


	}

    @Override
    public void postSimulacion() {
        if (nHorasHR0>0)
        System.out.println("@Mensaje: La zona "+toString()+" estuvo "+nHorasHR0+" horas por debajo del 1% de humedad relativa");
        if (nHorasHR100>0)
        System.out.println("@Mensaje: La zona "+toString()+" estuvo "+nHorasHR100+" horas por encima del 99% de humedad relativa");
	}

    public void getAireHumedo(AireHumedo air) {
        try {
            air.copiar(aire);
        }
        catch (Exception e) {
            System.out.println(e.getMessage());
        }
    }
    
    public void getAireHumedoAnt(AireHumedo air) {
        try {
            air.copiar(aireAnt);
        }
        catch (Exception e) {
            System.out.println(e.getMessage());
        }
    }

    public void meterInfiltracion( boolean valor )
    {
    	hayInfiltracion = valor;
    }
    
    public float getTz(){return aire.get(AireHumedo.TS); }
	public float getHRz() { return aire.get(AireHumedo.HR); }
	public float getQSz() { return QSen_real[0]; }
	public float getQLz() { return QLat_real; }
	public float getM() { return m[0]; }
	public float getTz_1(){return T_real[1];}
	public float getTzl_1(){return T_Lider[1];}

    
	
	public static void main(String[] args)
	{
		 

		try
		{
			String nombreFicheroBin = new String("Unizona.");

			PropiedadString pathBin = new PropiedadString("pathBin", "", "lider");


			int nZonas = InterfaceCPP.leeNumeroZonasLIDER(pathBin.getValorString()
					+ "\\" + nombreFicheroBin);

			for (int i = 0; i < nZonas; i++)
			{
				new ZonaLider(i,	nombreFicheroBin, pathBin);
			}

			String nombreFichero = "P1_E6_Dormitorios.rcc";

			PropiedadString pathRCC = new PropiedadString("pathRCC", "", "lider");

			new ZonaLider("Z1", nombreFichero, pathRCC);


		}
		catch (Exception e)
		{
			System.out.println(e.getMessage());
		}

	}

}

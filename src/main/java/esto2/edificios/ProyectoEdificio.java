/*
 * Models a building project as a tree of child objects that can be created, checked, simulated
 * hour by hour and reported on. Text commands reach procesarOrden, which handles creation,
 * simulation, checking, LIDER zone loading and PostCALENER output, and otherwise defers to the
 * base project and then to the named descendant. Creation resolves a simple type name against
 * CLASES_OBJETO, building the object by reflection or, for file-backed types, through explicit
 * constructors. A run gathers the dynamic objects into a shared list, calls their presimulation
 * hooks, iterates each hour to convergence and then calls the post hooks. The chosen weather
 * object is kept in met during the run.
 */
package esto2.edificios;

import esto2.edificios.EQ.Equipo;
import esto2.edificios.SIS.Sistema;
import esto2.edificios.UT.UnidadTerminal;
import esto2.nucleo.Contenedor;
import esto2.nucleo.Esto2;
import esto2.nucleo.Instante;
import esto2.nucleo.ObjetoHijo;
import esto2.nucleo.Orden;
import esto2.nucleo.PropiedadBoolean;
import esto2.nucleo.PropiedadString;
import esto2.nucleo.Proyecto;
import esto2.nucleo.Variable;
import esto2.nucleo.cpp.InterfaceCPP;
import esto2.nucleo.ficheros.FicheroTXT_OUT;
import esto2.nucleo.meteo.Meteo;
import esto2.nucleo.meteo.Meteo_Climed;
import esto2.nucleo.meteo.Meteo_DOE2;

import jEner.core.xml.JeXmlObjeto;
import jEner.core.xml.JeXmlReader;

import java.io.File;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

/** Proyecto de Edificios
 */

public class ProyectoEdificio extends Proyecto {
	/**
	 * Directory handed to the Meteo_Climed and Meteo_DOE2 constructors in the four-argument
	 * nuevoObjeto.
	 */
	protected PropiedadString pathMeteo;
	/**
	 * Directory of LIDER files, used by cargarZonasLider to find the binary file and also handed
	 * to every ZonaLider it creates.
	 */
	protected PropiedadString pathLider;
	/**
	 * Output directory; escribirInforme reads it back by name through
	 * getProyecto().getPropiedad("pathSalida") rather than through this field.
	 */
	protected PropiedadString pathSalida;
	/**
	 * When true, the hourly loop in simular prints each instant before processing it.
	 */
	protected PropiedadBoolean escribirHora;
	/**
	 * Objects taking part in the current run, filled by cargarObjetosDinamicos and cleared at the
	 * end of a run or after a failed presimulation; filling only appends, so the list must be
	 * empty beforehand.
	 */
	private ArrayList<ObjetoHijo> objetosDinamicos =
		new ArrayList<ObjetoHijo>();
	/**
	 * Weather source of the current run, set from the localidad argument and set back to null when
	 * a run finishes normally, so getMeteo returns it during simulation.
	 */
	private Meteo met = null;

	/**
	 * Selectors passed to Sistema.getValorFinal for the refrigeration, heating and hot-water
	 * columns of the reports.
	 */
	public final static int REF = 0; // Tipos de Sistemas
	public final static int CAL = 1;
	public final static int ACS = 2;

	/**
	 * Report concepts passed to getValorFinal; escribirInforme writes them in the order DEMANDA,
	 * ENERGIA_FINAL, ENERGIA_PRIMARIA, EMISIONES_CO2.
	 */
	public final static int ENERGIA_FINAL = 10; // Tipos de Informes
	public final static int ENERGIA_PRIMARIA = 11;
	public final static int EMISIONES_CO2 = 12;
	public final static int DEMANDA = 13;

	/**
	 * The first three entries of CLASES_OBJETO take a second constructor argument, so those types
	 * must stay at the front of the table.
	 */
	protected final static int N_CLASES_CON_FICHERO=3;
	/**
	 * Fully qualified names of the types nuevoObjeto can create; users give the simple name after
	 * the last dot, and if two entries shared a simple name the later one would be chosen.
	 */
	protected final static String [] CLASES_OBJETO={
		"esto2.nucleo.meteo.Meteo_Climed", //0
		"esto2.nucleo.meteo.Meteo_DOE2", //1
		"esto2.edificios.ZonaLider", //2
		"esto2.nucleo.Contenedor", //3
		"esto2.edificios.FC.TablaComportamiento", //4
		"esto2.edificios.FC.CurvaComportamiento", //5
		"esto2.edificios.TipoEnergia", //6
		"esto2.edificios.DemandaACS", //7
		"esto2.edificios.Perfil_Diario", //8
		"esto2.edificios.EQ.EQ_RendimientoCte",
		"esto2.edificios.EQ.EQ_CalefaccionElectrica",
		"esto2.edificios.EQ.EQ_ED_AireAire_SF",
		"esto2.edificios.EQ.EQ_ED_AireAire_BDC",
		"esto2.edificios.EQ.EQ_Caldera",
		"esto2.edificios.EQ.EQ_ED_AireAgua_BDC",
		"esto2.edificios.EQ.EQ_Acumulador_AC",
		"esto2.edificios.EQ.EQ_ED_UnidadExterior",
		"esto2.edificios.UT.UT_AguaCaliente",
		"esto2.edificios.UT.UT_ImpulsionAire",
		"esto2.edificios.UT.UT_ED_UnidadInterior",
		"esto2.edificios.SIS.SIS_UNIZONA",
		"esto2.edificios.SIS.SIS_CAL_MULTIZONA_AGUA",
		"esto2.edificios.SIS.SIS_MULTIZONA_CD",
		"esto2.edificios.SIS.SIS_MULTIZONA_CD2",
		"esto2.edificios.SIS.SIS_MULTIZONA_ED",
		"esto2.edificios.SIS.SIS_MULTIZONA_ED2",
		"esto2.edificios.SIS.SIS_ACS",
		"esto2.edificios.SIS.SIS_MIXTO",
		"esto2.cargas.Material",
		"esto2.cargas.Capa",
		"esto2.cargas.TipoMuro",
		"esto2.cargas.Muro"
		};

	public ProyectoEdificio(String nombre) {
		super(nombre);
		// Help texts for commands handled in procesarOrden.
		ayudaOrdenes.add("Proyecto>nuevoObjeto(tipo,nombre,...): Crea un objeto nuevo con el tipo, nombre especificado y las propiedades requeridas");
		ayudaOrdenes.add("Proyecto>simular(localidad): Simula el comportamiento horario usando los datos meteorológicos de la localidad");
		ayudaOrdenes.add("Proyecto>comprobar: Comprueba en busca de errores todos los objetos del proyecto");
		ayudaOrdenes.add("Proyecto>generarResultados: Crea objetos con todos los resultados");
		
		// Defaults are the relative directories meteo, lider and salida, which java.io.File
		// resolves against the working directory.
		pathMeteo=new PropiedadString("pathMeteo","Directorio de ficheros meteorológicos","meteo");
		pathLider=new PropiedadString("pathLider","Directorio de ficheros Lider","lider");
		pathSalida=new PropiedadString("pathSalida","Directorio de ficheros de salida","salida");
		escribirHora=new PropiedadBoolean("escribirHora","Escribir el comienzo de cada hora",false);
		addPropiedad(pathMeteo);
		addPropiedad(pathLider);
		addPropiedad(pathSalida);
		addPropiedad(escribirHora);
	}

	public int getNClases(){return CLASES_OBJETO.length;}

	/**
	 * Strips the package, e.g. "esto2.edificios.EQ.EQ_Caldera" yields "EQ_Caldera".
	 */
	public String getClase(int indice){
		return CLASES_OBJETO[indice].substring(CLASES_OBJETO[indice].lastIndexOf(".")+1);
	}

	/**
	 * Indices 0 to 2 (the two weather types and ZonaLider) report two constructor attributes;
	 * every other index reports one.
	 */
	public int getNAtributosConstructorClase(int indice){
		if(indice<N_CLASES_CON_FICHERO) return 2;
		return 1;
	}

	/**
	 * Returns 1 when handled, -1 on error and 0 when nothing recognised the command. For
	 * nuevoObjeto, four fields (keyword, type, parent, child) use the reflective creator and five
	 * fields add the extra argument required by file-backed types.
	 */
	public int procesarOrden(Orden orden){
		if(orden.getNCampos()==0) {mostrar();return 1;}
		if(orden.igualCampo(0,"nuevoObjeto")){
			if(orden.getNCampos()==4)
				try{
					nuevoObjeto(orden.getCampo(1),orden.getCampo(2),orden.getCampo(3));
					return 1;
				}
				catch(Exception e){
					System.out.println(e.getMessage());
					return -1;
				}
			else
				if(orden.getNCampos()==5)
					try{
						nuevoObjeto(orden.getCampo(1),orden.getCampo(2),orden.getCampo(3),orden.getCampo(4));
						return 1;
					}
					catch(Exception e){
						System.out.println(e.getMessage());
						return -1;
					}
				else{
					System.out.println("# Error en el número de argumentos");
					return -1;
				}
		}
		// simular, cargarZonasLider and both PostCALENER writers take exactly one argument and
		// comprobar none; testNCampos checks the count and a mismatch returns -1.
		if(orden.igualCampo(0, "simular")){
			if(orden.testNCampos(2)){
				simular(orden.getCampo(1));
				return 1;
			}
			else
				return -1;
		}
		if(orden.igualCampo(0, "comprobar")){
			if(orden.testNCampos(1)){
				comprobar();
				return 1;
			}
			else
				return -1;
		}
		if(orden.igualCampo(0,"cargarZonasLider")){
			if(orden.testNCampos(2)){
				cargarZonasLider(orden.getCampo(1));
				return 1;
			}
			else
				return -1;
		}
		if(orden.igualCampo(0,"escribirPostCALENER")){
			if(orden.testNCampos(2)){
				escribirPostCALENER(orden.getCampo(1));
				return 1;
			}
			else
				return -1;
		}
		if(orden.igualCampo(0,"escribirPostCALENERDH")){
			if(orden.testNCampos(2)){
				escribirPostCALENERDH(orden.getCampo(1));
				return 1;
			}
			else
				return -1;
		}
		// Any nonzero result from the base project ends dispatch; only 0 lets the command fall
		// through to a descendant.
		int resultado=super.procesarOrden(orden);
		if(resultado!=0) return resultado;
		// Si ninguna clase la procesa, se reenvía al objeto nombrado en el primer campo
		String nombreObjeto=orden.getCampo(0);
		ObjetoHijo buscado=findDescendiente(nombreObjeto);
		if(buscado==null) return 0;
		// The object name is removed so the descendant sees the command from its own keyword, e.g.
		// "obj cmd a" arrives as "cmd a".
		orden.borrarCampo(0);
		return buscado.procesarOrden(orden);
	}

	/**
	 * Adds a child of the named simple type under an existing Contenedor; the child name must be
	 * unique across the whole project, not just within the parent.
	 */
	public void nuevoObjeto(String tipoObjeto,String nombrePadre,String nombreHijo)
	throws Exception{
		ObjetoHijo objetoPadre=findDescendiente(nombrePadre);
		if(objetoPadre==null){
			Exception e=new Exception("#Error: El objeto: "+nombrePadre+" no existe en el proyecto actual");
			throw e;
		}
		if(objetoPadre instanceof Contenedor){
			if(findDescendiente(nombreHijo)!=null){
				Exception e=new Exception("#Error: El nombre: "+nombreHijo+" ya pertenece a otro objeto de este proyecto");
				throw e;
			}
			boolean encontrado=false;
			// 1000 is only a placeholder that encontrado keeps from being used; the loop does not
			// break, so the last matching entry wins.
			int indiceClase=1000;
			for(int i=0;i<getNClases();i++){
				if(tipoObjeto.equals(getClase(i))){indiceClase=i;encontrado=true;}
			}
			if(!encontrado){
				Exception e=new Exception("#Error: El tipo de objeto: "+tipoObjeto+" no existe en los proyectos de edificios");
				throw e;
			}
			try{
				// The target class must have a public constructor taking a single String, the
				// child name.
				@SuppressWarnings("rawtypes")
				Class[] tiposArgumentos = new Class[] { String.class };
				@SuppressWarnings("rawtypes")
				Class laClase=Class.forName(CLASES_OBJETO[indiceClase]);
				@SuppressWarnings("unchecked")
				Constructor elConstructor=laClase.getConstructor(tiposArgumentos);
				Object[] argumentosConstructor= new Object[] { nombreHijo };
				ObjetoHijo elObjeto = (ObjetoHijo)
				elConstructor.newInstance(argumentosConstructor);
				objetoPadre.addObjeto(elObjeto);
				actualizarVistas();
			}
			catch(Exception e){
				// Reflection failures reach the caller, which prints them and returns -1.
				throw new Exception("#Error: En la creación del objeto: "+nombreHijo+" -> "+e.getMessage());
			}
		}
		else{
			Exception e=new Exception("#Error: El objeto: "+nombrePadre+" no puede contener objetos hijo");
			throw e;
		}
	}

	/**
	 * Creates one of the three file-backed types, passing the fourth argument through; ZonaLider
	 * receives it before the directory, the weather types after it.
	 */
	public void nuevoObjeto(String tipoObjeto,String nombrePadre,String nombreHijo,String propiedad)
	throws Exception{
		ObjetoHijo objetoPadre=findDescendiente(nombrePadre);
		if(objetoPadre==null){
			Exception e=new Exception("#Error: El objeto: "+nombrePadre+" no existe en el proyecto actual");
			throw e;
		}
		if(objetoPadre instanceof Contenedor){
			if(findDescendiente(nombreHijo)!=null){
				Exception e=new Exception("#Error: El nombre: "+nombreHijo+" ya pertenece a otro objeto de este proyecto");
				throw e;
			}
			if(tipoObjeto.equals("Meteo_Climed")){
				Meteo_Climed localidad=new Meteo_Climed(nombreHijo,pathMeteo,propiedad);
				objetoPadre.addObjeto(localidad);
				actualizarVistas();
			}
			else if(tipoObjeto.equals("Meteo_DOE2")){
				Meteo_DOE2 localidad=new Meteo_DOE2(nombreHijo,pathMeteo,propiedad);
				objetoPadre.addObjeto(localidad);
				actualizarVistas();
			}
			else if(tipoObjeto.equals("ZonaLider")){
				ZonaLider zona=new ZonaLider(nombreHijo,propiedad,pathLider);
				objetoPadre.addObjeto(zona);
				actualizarVistas();
			}
			else{
				Exception e=new Exception("#Error: El tipo de objeto: "+tipoObjeto+" no existe en este tipo de proyectos");
				throw e;
			}
		}
		else{
			Exception e=new Exception("#Error: El objeto: "+nombrePadre+" no puede contener objetos hijo");
			throw e;
		}		
	}

	/* Comprueba que todos los elementos estén correctamente definidos
	 * y que el modelo vaya a poder simularse sin problemas.
	 */
	public int comprobar(){
		System.out.println("Comprobando objetos ...");
		int nErrores=0;
		// The result is the error count from checkPropiedades; 0 lets simular proceed.
		nErrores+=checkPropiedades();
		if(nErrores==0) System.out.println("Comprobación terminada sin errores");
		else System.out.println("Comprobación terminada con "+nErrores+" error(es)");
		return nErrores;
	}

	/* Simula el comportamiento del proyecto con los datos
	 * meteorológicos de la localidad seleccionada
	 */
	public void simular(String localidad){
		// The named object must be a Meteo, because the result is cast before the null check.
		met=(Meteo)findDescendiente(localidad);
		if(met==null){
			System.out.println("#Error: la localidad "+localidad+" no se encuentra en el proyecto");
			return;
		}
		if(comprobar()>0){
			System.out.println("Simulación abortada por error(es) en la comprobación de objetos");
			Esto2.getEsto2().salir(-1);
		}
		// The GUI moves through states 2 and 3 before the run and 4 at its end; the reports use 5
		// and 6.
		Esto2.getEsto2().getGUI().setEstado(2);
		Esto2.getEsto2().getGUI().setEstado(3);		
		System.out.println("Simulando ... ");
		cargarObjetosDinamicos();
		for(int i=0;i<objetosDinamicos.size();i++){
			// A false result from preSimulacion stops the run and empties the list, so the next
			// run starts from a clean list.
			boolean errorPreSimulacion=objetosDinamicos.get(i).preSimulacion();
			if(!errorPreSimulacion) {
				System.out.println("#Error: objeto: "+objetosDinamicos.get(i).toString()+" en fase de preSimulacion");
				objetosDinamicos.clear();
				return;
			}
		}
		int mes=0;
		Instante instante=new Instante();
		// One pass per record of the project period: preInstante on every object, then the
		// convergence loop, then postInstante, then the instant advances.
		for(int i=0;i<getPeriodo().getNumeroRegistros();i++){
			Esto2.getEsto2().getGUI().nuevaHora();
			if(escribirHora.getValor()) System.out.println(instante);
			if(mes!=instante.getMes()) {
				mes=instante.getMes();
			}
			for(int j=0;j<objetosDinamicos.size();j++)
				objetosDinamicos.get(j).preInstante(instante);
			if(!simular(instante)) 	{
				System.out.println("#Error: El instante: "+instante.toString()+" no converge");
				// With assertions enabled this throws an AssertionError; without them the hour
				// continues to postInstante and the next hour.
				assert(false);
			}
			for(int j=0;j<objetosDinamicos.size();j++)
				objetosDinamicos.get(j).postInstante(instante);
			instante.incrementa();
		}
		for(int i=0;i<objetosDinamicos.size();i++)
			objetosDinamicos.get(i).postSimulacion();
		// Clearing here lets cargarObjetosDinamicos refill the list on the next run without
		// duplicates.
		objetosDinamicos.clear();
		met=null;
		System.out.println("__SIMULACION FINALIZADA__");
		Esto2.getEsto2().getGUI().setEstado(4);
	}

	/* Genera una zona de cálculo para cada zona contenida
	 * en el fichero binario de LIDER
	 */
	public void cargarZonasLider(String nombreFicheroBin){
		try{
			File ficheroBinario = new File(pathLider.getValorString()+File.separator+nombreFicheroBin);
			if(!ficheroBinario.exists()) throw new Exception("El fichero no existe");
			System.out.print("Leyendo fichero binario ... ");
			Contenedor listaZonas = new Contenedor("Zonas");
			addObjeto(listaZonas);
			// Native code reads the zone count from the binary file, and one ZonaLider is created
			// for each index from 0 to nZonas-1.
			int nZonas=InterfaceCPP.leeNumeroZonasLIDER(pathLider.getValorString()+File.separator+nombreFicheroBin);
			for(int z=0;z<nZonas;z++) {
				ZonaLider nZL = new ZonaLider(z,nombreFicheroBin,pathLider);
				listaZonas.addObjeto(nZL);
			}		
			actualizarVistas();
			System.out.println(" Hecho");
		}
		catch(Exception E){
			System.out.println("#ERROR: Leyendo el fichero de cálculo de carga binario de LIDER: "+nombreFicheroBin);
			System.out.println(E.getMessage());
		}
	}

	/**
	 * The order of these calls sets the call order in every phase: weather first, then systems,
	 * equipment, terminal units, hot-water demands and zones last.
	 */
	protected void cargarObjetosDinamicos(){
		addListaDescendientes(Meteo.class,objetosDinamicos);
		addListaDescendientes(Sistema.class,objetosDinamicos);
		addListaDescendientes(Equipo.class,objetosDinamicos);
		addListaDescendientes(UnidadTerminal.class,objetosDinamicos);
		addListaDescendientes(DemandaACS.class,objetosDinamicos);
		addListaDescendientes(Zona.class,objetosDinamicos);
	}

	/* Simula el comportamiento de todos los objetos en un determinado instante */
	public boolean simular(Instante instante){
		boolean convergido=false;
		int maxNIteraciones=100;
		int nIteraciones=1;
		while(!convergido && nIteraciones<maxNIteraciones){
			convergido=true;
			for(int i=0;i<objetosDinamicos.size();i++)
				convergido&=objetosDinamicos.get(i).simular(instante);
			nIteraciones++;
		}
		return convergido;
	}
		
	public Meteo getMeteo(){return met;}


	//=== Informes de Energía y emisiones de CO2

	public void escribirInforme(String nombreFichero){
		Esto2.getEsto2().getGUI().setEstado(5);
		try{
			String pathSalida=new String();
			pathSalida=getProyecto().getPropiedad("pathSalida").getValorString();
			// The path is built with the platform separator.
			FicheroTXT_OUT F=new FicheroTXT_OUT(pathSalida+File.separator+nombreFichero);
			escribirSeccionInforme(F,DEMANDA,"Demanda");
			escribirSeccionInforme(F,ENERGIA_FINAL,"Energía Final");
			escribirSeccionInforme(F,ENERGIA_PRIMARIA,"Energía Primaria");
			escribirSeccionInforme(F,EMISIONES_CO2,"Emisiones CO2");
			F.GuardaFichero();
		}
		catch(Exception E){
			System.out.println("#ERROR: Generando Informe final:"+nombre);
			System.out.println(E.getMessage());
		}
		Esto2.getEsto2().getGUI().setEstado(6);
	}

	/**
	 * For each energy type, sums the refrigeration, heating and hot-water values of every system
	 * for the given concept. Types whose total is 0 or less get no block and are left out of the
	 * global totals. Values are written divided by 1000, so a sum of 2500 prints as 2.5.
	 */
	protected void escribirSeccionInforme(FicheroTXT_OUT F,int concepto,String stringConcepto)
	throws Exception{
		try{
			ArrayList<ObjetoHijo> listaSistemas=new ArrayList<ObjetoHijo>();
			ArrayList<ObjetoHijo> listaEnergias=new ArrayList<ObjetoHijo>();
			addListaDescendientes(Sistema.class,listaSistemas);
			addListaDescendientes(TipoEnergia.class,listaEnergias);
			
			float valorRef,valorRefG;valorRef=valorRefG=0;
			float valorCal,valorCalG;valorCal=valorCalG=0;
			float valorACS,valorACSG;valorACS=valorACSG=0;
			float valorTotal,valorTotalG;valorTotal=valorTotalG=0;
			for(int i=0;i<listaEnergias.size();i++){
				TipoEnergia energia=(TipoEnergia) listaEnergias.get(i);
				valorACS=valorCal=valorRef=0;
				for(int j=0;j<listaSistemas.size();j++){
					Sistema sis=(Sistema) listaSistemas.get(j);
					valorRef+=sis.getValorFinal(REF,concepto,energia);
					valorCal+=sis.getValorFinal(CAL,concepto,energia);
					valorACS+=sis.getValorFinal(ACS,concepto,energia);
				}
				valorTotal=valorRef+valorCal+valorACS;
				if(valorTotal>0){
					valorRefG+=valorRef;valorCalG+=valorCal;valorACSG+=valorACS;valorTotalG+=valorTotal;
					F.escribeLinea("\""+energia+" "+stringConcepto+"\" = INFORME");
					F.escribeLinea("   ENERGIA = "+energia);
					F.escribeLinea("   TIPO = "+stringConcepto);
					F.escribeLinea("   REF = "+valorRef/1000);
					F.escribeLinea("   CAL = "+valorCal/1000);
					F.escribeLinea("   ACS = "+valorACS/1000);
					F.escribeLinea("   TOT = "+valorTotal/1000);
					F.escribeLinea("   ..");
				}
			}
			F.escribeLinea("\"Global "+stringConcepto+"\" = INFORME");
			F.escribeLinea("   ENERGIA = TODAS");
			F.escribeLinea("   TIPO = "+stringConcepto);
			F.escribeLinea("   REF = "+valorRefG/1000);
			F.escribeLinea("   CAL = "+valorCalG/1000);
			F.escribeLinea("   ACS = "+valorACSG/1000);
			F.escribeLinea("   TOT = "+valorTotalG/1000);
			F.escribeLinea("   ..");
			// The file is saved at the end of every section as well as once more by
			// escribirInforme.
			F.GuardaFichero();
		}
		catch(Exception E){throw E;}
	}

	
	//=== Informes de Resultados para PostCALENER
	
	public void escribirPostCALENER(String nombreFichero){
		try{
			FicheroTXT_OUT F=new FicheroTXT_OUT(nombreFichero);
			F.escribeLinea("ProyectoEdificio, "+toString());
			F.escribeLinea("");
			ArrayList<ObjetoHijo> listaEquipos=new ArrayList<ObjetoHijo>();
			addListaDescendientes(Equipo.class,listaEquipos);
			for(int i=0;i<listaEquipos.size();i++)
				((Equipo) listaEquipos.get(i)).escribirPostCALENER(F);
			F.GuardaFichero();
		}
		catch(Exception E){
			System.out.println("#ERROR: Generando Informe para PostCALENER del proyecto: "+nombre);
		}
	}
	
	/**
	 * Returns silently if the file does not exist. Each DatoHorario entity names a component and a
	 * variable; three display labels are mapped to internal variable names, and entities whose
	 * component is not in the project are skipped.
	 */
	public void escribirPostCALENERDH(String nombreFichero){
		try{
			File fileFichero=new File(nombreFichero);
			if(!fileFichero.exists()) return;
			JeXmlObjeto raiz=JeXmlReader.read(fileFichero);
			JeXmlObjeto proyectoXml=raiz.getKid("proyecto");
			List<JeXmlObjeto> entidades=proyectoXml.getKids("entidad");
			ArrayList<Variable> variablesHora=new ArrayList<Variable>();
			for(int i=0;i<entidades.size();i++){
				JeXmlObjeto entidadXml=entidades.get(i);
				String clase=entidadXml.getClase();
				if(clase.equals("DatoHorario")){
					String nombreObjeto=entidadXml.getKid("propString","id","nombreComponente").getValor();
					String nombreVariable=entidadXml.getKid("propString","id","nombreVariable").getValor();
					if(nombreVariable.equals("Energía suministrada")) nombreVariable="Energía Suministrada";
					else if(nombreVariable.equals("Energía frigorífica suministrada")) nombreVariable="demandaRef";
					else if(nombreVariable.equals("Energía calorífica suministrada")) nombreVariable="demandaCal";
					ObjetoHijo objetoHora=findDescendiente(nombreObjeto);
					if(objetoHora!=null) variablesHora.add(objetoHora.getVariable(nombreVariable));
				}
			}
			if(variablesHora.size()>0) {
				// The last six characters of the input name are replaced, e.g. "modeloRESULT"
				// becomes "modelo_DH.csv"; a shorter name throws and reaches the handler below.
				String nombreFicheroHora=nombreFichero.substring(0,nombreFichero.length()-6)+"_DH.csv";
				FicheroTXT_OUT F=new FicheroTXT_OUT(nombreFicheroHora);
				Instante t=new Instante();
				// 8760 rows, one per hour of a 365-day year, each listing the variables in file
				// order separated by ", ".
				for(int i=0;i<8760;i++){
					String linea="";
					for(int j=0;j<variablesHora.size()-1;j++) linea+=variablesHora.get(j).getValorString(t)+", ";
					linea+=variablesHora.get(variablesHora.size()-1).getValorString(t);
					F.escribeLinea(linea);
					t.incrementa();
				}
				F.GuardaFichero();
			}
		}
		catch(Exception ex){
			System.out.println("#ERROR: Generando Datos Horarios para PostCALENER del proyecto: "+nombre);
		}
	}
}

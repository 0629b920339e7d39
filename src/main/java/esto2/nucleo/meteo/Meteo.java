/*
 * Holds one location's hourly weather as fifteen float variables over the object's period, plus
 * site data (latitude, longitude, altitude, time zone) that subclasses fill from climate files.
 * The constructor registers the file-name property and then every variable in a fixed order. That
 * order is also the column order of the console dump and of the text export, which both walk the
 * period hour by hour. calculaTemperaturaCielo is a static helper that derives sky temperature
 * from dry temperature, dew point and cloud index.
 */
package esto2.nucleo.meteo;

import esto2.nucleo.Instante;
import esto2.nucleo.ObjetoHijo;
import esto2.nucleo.Periodo;
import esto2.nucleo.PropiedadString;
import esto2.nucleo.Variable;
import esto2.nucleo.VariableFloat;
import esto2.nucleo.ficheros.FicheroTXT_OUT;

import java.io.File;

public class Meteo extends ObjetoHijo {

	/**
	 * Period taken once in the constructor; every variable is built over it, and the dump and
	 * export loops run from its start to its end.
	 */
	Periodo P;
	protected PropiedadString nombreFichero;
	protected String nombreLocalidad;
	protected float Latitud;
	protected float Longitud;
	protected float Altura;
	protected float zonaHoraria;
	protected float desfaseVerano;
	
	/**
	 * These labels are the names the variables are registered under, and the names written in the
	 * export header.
	 */
	final public static String PRE					= "Presion Atmosferica";
	final public static String TS					= "Temperatura Seca";
	final public static String TC					= "Temperatura Cielo";
	final public static String TR					= "Temperatura Rocío";
	final public static String TH					= "Temperatura Húmeda";
	final public static String CC					= "Indice Cielo Cubierto";
	final public static String RDIR_HOR				= "Radiación Directa Horizontal";
	final public static String RDIF_HOR				= "Radiación Difusa Horizontal";
	final public static String W					= "Humedad Absoluta";
	final public static String HR					= "Humedad Relativa";
	final public static String VV					= "Velocidad Viento";
	final public static String DV				= "Dirección Viento";
	final public static String AZIMUT_SOLAR			= "Azimut Solar";
	final public static String ALTURA_SOLAR			= "Altura Solar";
	final public static String T_SUELO				= "Temperatura Suelo";

	/**
	 * Kept as fields so subclasses can set hourly values on each variable directly instead of
	 * looking them up by name.
	 */
	protected Variable _PRE, _TS, _TC, _TR, _TH, _CC, _RDIR_HOR, _RDIF_HOR, _W, _HR, _VV, _DV, _AZIMUT_SOLAR, _ALTURA_SOLAR, _T_SUELO;
	protected Meteo(String nombre) {
		super(nombre);
		// Registered before the variables; subclasses join its value to a directory to locate the
		// climate file.
		addPropiedad(this.nombreFichero=new PropiedadString("nombreFichero", "Fic", ""));
		P=getPeriodo();
		addVariable(_PRE=new VariableFloat( PRE, P, "PRESION", "Pa"));
		addVariable(_TS =new VariableFloat( TS, P, "TEMPERATURA", "ºC"));
		addVariable(_TH =new VariableFloat( TH, P, "TEMPERATURA", "ºC"));
		addVariable(_TR =new VariableFloat( TR, P, "TEMPERATURA", "ºC"));
		addVariable(_TC =new VariableFloat( TC, P, "TEMPERATURA", "ºC"));
		addVariable(_HR =new VariableFloat( HR, P, "HUMEDAD RELATIVA", "%"));
		addVariable(_W  =new VariableFloat( W, P, "HUMEDAD ABSOLUTA", "gr/kg a.s."));
		addVariable(_CC =new VariableFloat( CC, P, "", ""));
		addVariable(_AZIMUT_SOLAR =new VariableFloat( AZIMUT_SOLAR, P, "º", ""));
		addVariable(_ALTURA_SOLAR =new VariableFloat( ALTURA_SOLAR, P, "º", ""));
		addVariable(_RDIR_HOR =new VariableFloat( RDIR_HOR, P, "POTENCIA/AREA", "W/m2"));
		addVariable(_RDIF_HOR =new VariableFloat( RDIF_HOR, P, "POTENCIA/AREA", "W/m2"));
		addVariable(_VV  =new VariableFloat( VV, P, "VELOCIDAD", "m/s"));
		addVariable(_DV  =new VariableFloat( DV, P, "DIRECCION", "ºN"));
		addVariable(_T_SUELO  =new VariableFloat( T_SUELO, P, "TEMPERATURA", "ºC"));
	}

	public float getAltura(){ return Altura; }

	/**
	 * Dumps the whole period of this object.
	 */
	void muestraTodo(){ muestraTodo(P); }

	/**
	 * Prints one line per hour while t0 is before the period end: the instant, then every
	 * variable's value in registration order, with no separator between them.
	 */
	void muestraTodo(Periodo P1){
		Instante t0 = new Instante(P1.getInicio());
		while(Instante.esAnterior(t0, P1.getFin())){
			System.out.print(t0);
			for(int i=0; i<nVariables(); i++){
				System.out.print(getVariable(i).getValorString(t0));
			}
			System.out.println();
			t0.incrementa();
		}
	}

	boolean guardaFichero_DOE2_txt(){
		// Same name as the input file, with the extension replaced by .txt
		File F = new File(nombreFichero.getValor());
		// indexOf finds the first dot, so "sevilla.doe2.bin" gives "sevilla.txt". Only the bare
		// name is kept, so the output goes to the working directory. A name with no dot makes
		// substring(0, -1) throw.
		int p = F.getName().indexOf('.');
		String nombreFicheroSalida = new String(F.getName().substring(0, p)+".txt");
		return guardaFichero_DOE2_txt(nombreFicheroSalida);
	}

	boolean guardaFichero_DOE2_txt(String nombreFicheroSalida){
		try{
			FicheroTXT_OUT O = new FicheroTXT_OUT(nombreFicheroSalida);
			Instante t0 = new Instante(P.getInicio());
			// The header gives location and coordinates, then one "name : unit" line per variable,
			// in the same order as the data columns.
			O.escribeLinea(String.format("Localidad: %s", nombre));
			O.escribeLinea(String.format(" Latitud: %5.2f", Latitud));
			O.escribeLinea(String.format(" Longitud: %5.2f", Longitud));
			O.escribeLinea(String.format(" Altura: %5.2f", Altura));
			O.escribeLinea("-----------------------------------------------------------------------");
			O.escribeLinea("mes:  1 a 12");
			O.escribeLinea("dia:  1 a 28/30/31");
			O.escribeLinea("hora: 0 a 23");
			for(int i=0; i<nVariables(); i++){
				O.escribeLinea(String.format("%s : %s ", getVariable(i).getNombre(), getVariable(i).getUnidad()));
			}
			O.escribeLinea("-----------------------------------------------------------------------");
			// One row per hour until the period end, as "month ; day ; hour ; v1; v2; ...". %2d
			// pads to width two, so month 1, day 5, hour 7 gives " 1 ;  5 ;  7 " followed by the
			// values.
			while(Instante.esAnterior(t0, P.getFin())){
				StringBuffer S = new StringBuffer();
				S.append(String.format("%2d ; ", t0.getMes()));
				S.append(String.format("%2d ; ", t0.getDia()));
				S.append(String.format("%2d ", t0.getHora()));
				for(int i=0; i<nVariables(); i++){
					S.append("; "+getVariable(i).getValorString(t0));
				}
				O.escribeLinea(S.toString());
				t0.incrementa();
			}
			O.GuardaFichero();
		}catch(Exception E){
			// Any write failure is printed and the method returns false.
			System.out.println("#Error: Escribiendo fichero: "+nombreFichero);
			return false;
		}
		return true;
	}

	boolean guardaFichero_DOE2_bin(){
		return true;
	}

	/**
	 * Takes dry temperature ts and dew point tr in ºC, and cloud index inub. Clear-sky emissivity
	 * is 0.787 + 0.764·ln(Tdew_K/273.15), scaled by the cloud polynomial, and tc =
	 * emissivity^0.25·Ts_K − 273.15. Example: ts=20, tr=0, inub=0 gives emissivity 0.787, factor
	 * about 0.942, tc about 3 ºC.
	 */
	public static float calculaTemperaturaCielo(float ts,
			float tr,
			float inub){
		// -99 comes back only if an exception escapes the block; float arithmetic and Math.log do
		// not throw, so out-of-range input returns NaN or infinity instead.
		float tc = -99;
		try{
			float factorCielo;
			float factorNubes = 1 + inub*(0.0224f-0.0035f*inub+0.00028f*inub*inub);
			float emisividadDespejado = 0.787f+0.764f*(float)Math.log((tr+273.15f)/273.15f);
			float emisividad = factorNubes*emisividadDespejado;
			factorCielo = (float)Math.pow(emisividad,0.25);
			tc = factorCielo*(ts+273.15f) - 273.15f;
		}catch(Exception E){ System.out.println("#ERROR: Calculando Tª cielo...\n"); }
		return tc;
	}

	
	/**
	 * Builds a bare Meteo with every variable registered and no data loaded.
	 */
	public static void main(String[] args) {
		new Meteo("Ciudad1");

	}

}

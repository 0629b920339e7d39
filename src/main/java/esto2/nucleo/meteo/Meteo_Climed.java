package esto2.nucleo.meteo;

import esto2.nucleo.Instante;
import esto2.nucleo.Orden;
import esto2.nucleo.Propiedad;
import esto2.nucleo.PropiedadString;
import esto2.nucleo.ficheros.FicheroTXT_IN_SEC;
import esto2.nucleo.util.AireHumedo;

public class Meteo_Climed extends Meteo{
	/**
	 * The directory property object is kept as given, so a later change to its value affects the
	 * next read.
	 */
	PropiedadString pathMET;
	/**
	 * Reader for the last file opened; it is kept after the read.
	 */
	FicheroTXT_IN_SEC F;
	public Meteo_Climed(String nombreObjeto, PropiedadString pathMET, String nombreFichero) throws Exception {
		super(nombreObjeto);
		this.pathMET = pathMET;
		this.nombreFichero.setValor(nombreFichero);
	}

	/**
	 * Every order, with or without fields, goes to the parent handler.
	 */
	public int procesarOrden(Orden orden) {
		if(orden.getNCampos()==0){
			return super.procesarOrden(orden);
		}
		return super.procesarOrden(orden);
	}
	


	/**
	 * Only a change of nombreFichero triggers a read; a false result and a thrown exception print
	 * the same message.
	 */
	public void actualizarPropiedades(Propiedad propCambio) {
		if(propCambio==nombreFichero){
			try{
				if(!leerFicheroClimatico()){
					System.out.println("#ERROR: leyendo fichero: "+nombreFichero.getValorString());
				}
			}catch(Exception E){
				System.out.println("#ERROR: leyendo fichero: "+nombreFichero.getValorString());
			}
		}
	}

	public void setPath(PropiedadString path){ this.pathMET=path; }
	
	
	public boolean leerFicheroClimatico() throws Exception {
		int c;
		boolean Correcto = false;
		try{
			// Path joined with the platform separator.
			F = new FicheroTXT_IN_SEC(pathMET.getValorString()+java.io.File.separator+this.nombreFichero.getValorString());
			// A missing file leaves all variables as they were and returns false.
			if(F.getFile().exists()){
				F.Configura(' ', ';', '[', ']', '=', '\"');
				new String(F.getLinea(0));
				c=1;
				Latitud= F.dameCampo_real(c, 0);
				Longitud= F.dameCampo_real(c, 1);
				// Altitude also fixes the pressure computed next: a single Pa value written to
				// every hour of _PRE.
				Altura= F.dameCampo_real(c, 2);
				// Presión a la altura de la estación en Pa (la humedad no influye en ella)
				float presion = new AireHumedo(AireHumedo.ALTURA_M, Altura, AireHumedo.TS, 20, AireHumedo.W, 5).get(AireHumedo.KPA)*1000;
				new String(F.getLinea(2));
				Instante t =new Instante();
				// One line per hour, starting at line 3; each variable in the next column
				for(int i=0; i<8760; i++){
					_PRE.setFloat(t, presion);
					c=3;	_TS.setFloat(t, F.dameCampo_real(i+3, c)); c++;	
					_TC.setFloat(t, F.dameCampo_real(i+3, c)); c++;
					_RDIR_HOR.setFloat(t, F.dameCampo_real(i+3, c)); c++;
					_RDIF_HOR.setFloat(t, F.dameCampo_real(i+3, c)); c++;
					_W.setFloat(t, F.dameCampo_real(i+3, c)); c++;
					_HR.setFloat(t, F.dameCampo_real(i+3, c)); c++;
					_VV.setFloat(t, F.dameCampo_real(i+3, c)); c++;
					_DV.setFloat(t, F.dameCampo_real(i+3, c)); c++;
					t.incrementa();
				}
				// Set only after all 8760 rows parse; an exception partway leaves earlier hours
				// filled and returns false.
				Correcto = true;
			}else{
				System.out.println("#Error: Fichero no encontrado: "+nombreFichero.getValorString());
			}
		}catch(Exception e1){
			System.out.println("#Error cargando datos del fichero: "+nombreFichero.getValorString());
		}
		return Correcto;
	}	

	/**
	 * Sample run with a relative directory and a fixed file name.
	 */
	public static void main(String[] args) {
		PropiedadString path = new PropiedadString("pathMET", "Directorio ficherosMET", "meteo\\");
		String nFichero = "JAEN_climed.met"; 
		try{
			new Meteo_Climed("Jaén", path, nFichero);
			System.out.println("Leído:\n");
		}catch(Exception e1){ System.err.println(e1.getMessage()); }
	}
}

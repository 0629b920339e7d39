/*
 * Loads a binary weather file through InterfaceCPP into the inherited variables, converting
 * imperial units to SI. The read fills the raw hourly arrays held in the fields below. One pass
 * over 8760 hours then converts each value and derives relative humidity, wet-bulb, dew-point and
 * sky temperatures from pressure, dry temperature and humidity ratio. The same pass computes solar
 * angles at the middle of each hour and splits the radiation. As in the text loader, a change of
 * the file-name property triggers the read, and failures come back as false.
 */
package esto2.nucleo.meteo;

import esto2.nucleo.Instante;
import esto2.nucleo.Orden;
import esto2.nucleo.Propiedad;
import esto2.nucleo.PropiedadString;
import esto2.nucleo.cpp.InterfaceCPP;
import esto2.nucleo.util.AireHumedo;

import java.io.File;

public class Meteo_DOE2 extends Meteo{
	PropiedadString pathMET;
	/**
	 * All hourly arrays are sized from this count at construction; the read call fills them and
	 * the conversion loop indexes them 0 to 8759.
	 */
	int nHoras = 8760;
	int [] meses = new int[nHoras];
	float [] dias 	= new float [nHoras];
	float [] horas 	= new float [nHoras];
	float [] ts 	= new float [nHoras];
	float [] th 	= new float [nHoras];
	float [] rn 	= new float [nHoras];
	float [] rt 	= new float [nHoras];
	float [] hr 	= new float [nHoras];
	float [] cam 	= new float [nHoras];
	float [] pre 	= new float [nHoras];
	/**
	 * One ground temperature per month, indexed by month minus one.
	 */
	float [] gt 	= new float [12];
	float [] vv 	= new float [nHoras];
	float [] dv 	= new float [nHoras];
	public Meteo_DOE2(String nombreObjeto, PropiedadString pathMET, String nombreFichero) throws Exception {
		super(nombreObjeto);
		this.pathMET = pathMET;
		this.nombreFichero.setValor(nombreFichero);
	}

	public int procesarOrden(Orden orden) {
		if(orden.getNCampos()==0){
			return super.procesarOrden(orden);
		}
		return super.procesarOrden(orden);
	}
	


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

	public boolean leerFicheroClimatico() throws Exception {
		boolean Correcto = false;
		try{
			File F1 = new File(pathMET.getValorString()+File.separator+nombreFichero.getValorString());
			if(F1.exists()){
				// Receives latitude, longitude and time zone, in that order.
				float [] varios = new float[3];
				InterfaceCPP.leeMeteoBinDOE2(F1.getAbsolutePath(),
											 varios,
											 meses,
											 dias,
											 horas,
											 ts, 
											 th,
											 rn,
											 rt,
											 hr,
											 cam,
											 pre,
											 gt,
											 vv, 
											 dv);
				// Longitude and time zone arrive with the opposite sign convention and are
				// negated; no daylight offset is applied.
				Latitud = varios[0];
				Longitud = -varios[1];
				zonaHoraria = -varios[2];
				desfaseVerano = 0;
				// Built once with the site data; setInstante moves it hour by hour.
				PosicionSolar PS = new PosicionSolar(Latitud, Longitud, zonaHoraria, desfaseVerano);
				Instante t =new Instante();
				for(int i=0; i<8760; i++){
					// inHg -> Pa
					float _pre = pre[i]*3386.3882f;
					// Example: 29.92 inHg gives about 101,321 Pa.
					_PRE.setFloat(t, _pre);
					// ºF -> ºC
					float _ts = (ts[i]-32.0f)/1.8f;
					// Example: 68 ºF gives 20 ºC.
					_TS.setFloat(t, _ts);
					// Scaled by 1000 into the absolute-humidity units, so 0.008 becomes 8.
					float _w = hr[i]*1000;
					// Absolute humidity is limited to the saturation value at the dry temperature
					AireHumedo A1 = new AireHumedo(  AireHumedo.KPA, _pre/1000,
												 AireHumedo.TS, _ts,
												 AireHumedo.HR, 99.9f);
					// Saturation humidity at this pressure and dry temperature, taken at 99.9%
					// relative humidity.
					float _wsat_ts = A1.get(AireHumedo.W);
					if( _w > _wsat_ts ){
						_w = _wsat_ts;
					}
					_W.setFloat(t, _w);
					// Relative humidity, wet-bulb temperature and dew point all follow from
					// pressure, dry temperature and the capped humidity.
					AireHumedo A = new AireHumedo(  AireHumedo.KPA, _pre/1000,
													AireHumedo.TS, _ts,
													AireHumedo.W, _w);
					_HR.setFloat(t, A.get(AireHumedo.HR));
					_TH.setFloat(t, A.get(AireHumedo.TH));
					_TR.setFloat(t, A.get(AireHumedo.TR));
					_CC.setFloat(t, cam[i]);
					// Sky temperature uses the derived dew point and the cloud index as read.
					_TC.setFloat(t, calculaTemperaturaCielo(_ts, A.get(AireHumedo.TR), cam[i]));
					
					// Angles are taken at mid-hour, so hour 13 is evaluated at 12.5.
					PS.setInstante( meses[i], (int)dias[i], horas[i] - 0.5f );
					float az =PS.azimut;
					float al =PS.altura;

					// Btu/(h·ft2) -> W/m2
					rn[i] = rn[i] * 1055.0559f/334.45096f;
					// The converted values are written back into rn and rt; the factor is about
					// 3.1546.
					rt[i] =  rt[i] * 1055.0559f/334.45096f;
					// Direct horizontal is normal direct times the cosine of the zenith angle, and
					// diffuse is the rest of the total. For example, 100 W/m2 normal at zenith 60º
					// gives 50 direct, and a total of 150 leaves 100 diffuse.
					float rdir_hor = (float) (rn[i] * Math.cos( PS.zenit * Math.PI / 180.0 ));
					float rdif_hor = rt[i] - rdir_hor ;

					_AZIMUT_SOLAR.setFloat(t, az);
					_ALTURA_SOLAR.setFloat(t, al);
					_RDIR_HOR.setFloat(t, rdir_hor);
					_RDIF_HOR.setFloat(t, rdif_hor);
										
					// knots -> m/s; sector (16 directions) -> degrees
					_VV.setFloat(t, (vv[i]*0.514444f));
					// The sector index is multiplied by 22.5º, so sector 4 gives 90º.
					_DV.setFloat(t, (dv[i]*22.5f));
					// Ground temperature uses the month from t, not meses[i], so the file hours
					// and Instante must follow the same hourly sequence.
					_T_SUELO.setFloat(t, (gt[ t.getMes() - 1]));
					t.incrementa();
				}
				// Set only after every hour converts; an exception partway leaves earlier hours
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
	 * Sample run that loads a file from a relative directory, then calls escribirInformeHorario
	 * with a CSV file name.
	 */
	public static void main(String[] args) {
		String nombreObjeto = new String("Sevilla");
		String nombreFichero = new String("sevilla_doe2.bin");
		String nombreFicheroSalida = new String("sevilla_doe2.csv");
		PropiedadString pathMET = new PropiedadString("pathMET", "Directorio MET", "meteo");
		try{
			Meteo_DOE2 MD = new Meteo_DOE2(nombreObjeto, pathMET, nombreFichero);
			MD.escribirInformeHorario(nombreFicheroSalida);
		}catch(Exception e1){ System.err.println(e1.getMessage()); }
	}

}

/*
 * Describes an energy carrier by three editable float properties, price per kWh and conversion
 * factors to primary energy and to CO2 emissions, each defaulting to 1.0 and shown with two
 * decimals. The getters return the current values, and ProyectoEdificio's reports group system
 * results by these objects.
 */
package esto2.edificios;

import esto2.nucleo.ObjetoHijo;
import esto2.nucleo.PropiedadFloat;

/** Energías soportadas por las calderas, bombas de calor y otros equipos
 */

public class TipoEnergia extends ObjetoHijo{
	protected PropiedadFloat precio_kWh;
	protected PropiedadFloat conversion_EnergiaPrimaria;
	protected PropiedadFloat conversion_EmisionesCO2;
	
	public TipoEnergia(String nombre){
		super(nombre);
		addPropiedad(precio_kWh=new PropiedadFloat("precioEnergia","Precio (\u20ac/kWh)",1.0F,"0.00"));
		addPropiedad(conversion_EnergiaPrimaria=new PropiedadFloat("conversionEnergiaPrimaria","Conversión a Energia Primaria (kWh/kWh)",1.0F,"0.00"));
		addPropiedad(conversion_EmisionesCO2=new PropiedadFloat("conversionEmisionesCO2","Conversión a Emisiones de CO2 (kg CO2/kWh)",1.0F,"0.00"));
	}

	public float getPrecio_kWh(){return precio_kWh.getValor();}
	public float getEnergiaPrimaria_kWh(){return conversion_EnergiaPrimaria.getValor();}
	public float getEmisionesCO2_kWh(){return conversion_EmisionesCO2.getValor();}
}

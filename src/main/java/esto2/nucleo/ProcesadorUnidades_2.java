package esto2.nucleo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Clase para la conversión entre unidades de movidas utilizadas.
 */

public class ProcesadorUnidades_2 implements Serializable {
	
	
	String tipoUnidad, unidad; // unidades que se utilizaran en el lista
	
	/**
	 * These are separate statics from ProcesadorUnidades, so each class keeps its own list.
	 */
	protected static boolean Cargado = false; // indica si se ha cargado la lista de unidades
	protected static ArrayList<TipoUnidad> tipoUnidades = new ArrayList<TipoUnidad>(); // Tipos de unidades y sus relaciones.


	// Métodos de la clase.

	/**
	 * Constructor con parametros de entrada.
	 * @param _tipoUnidad Tipo de unidad
	 * @param _unidad nombre de la unidad para este tipo
	 */
	public ProcesadorUnidades_2(String _tipoUnidad, String _unidad){
		Inicia(_tipoUnidad,_unidad);
	}
	
	/**
	 * Asigna valores a las variables de la clase
	 * 
	 * @param _tipoUnidad tipo de la unidad
	 * @param _unidad nombre de la unidad para este tipo
	 */
	public void Inicia(String _tipoUnidad, String _unidad){
		// The fixed table is added only once per class load.
		if (!Cargado) cargaLista(); // Solo se carga la lista la primera vez
		tipoUnidad = new String(_tipoUnidad);
		unidad = new String(_unidad);
    }

	/**
	 * Devuelve el nombre del tipo de unidad utilizado.
	 * @return Devuelve el nombre del tipo de unidad utilizado.
	 */
	public String getTipoUnidad(){
		return tipoUnidad;
	}
	
	/**
	 * Devuelve el nombre de la unidad de medida utilizada para este tipo de unidades
	 * @return Devuelve el valor de la unidad utilizada.
	 */
	public String getUnidad(){
		return unidad;
	}
	
	/**
	 * Cambia el tipo de unidad
	 * 
	 * @param _tipoUnidad cadena para la nueva unidad
	 * @return verdadero si se cambio correctamente, falso si no existe la unidad
	 */
	public boolean setTipoUnidad(String _tipoUnidad){
		boolean Existe = false;
		if (TipoUnidad.indice(tipoUnidades, _tipoUnidad)!= -1) {		
			tipoUnidad = _tipoUnidad;
			Existe = true;
		}
        return Existe;
    }
		
	/**
	 * Cambia el nombre de la unidad 
	 * 
	 * @param _unidad cadena para el nombre de la nueva unidad 
	 * @return verdadero si se cambio correctamente, falso si no existe la unidad
	 */
	public boolean setUnidad(String _unidad){
		boolean Existe = false;
		int index;
		if (((index = TipoUnidad.indice(tipoUnidades, tipoUnidad))!= -1)&&
			(tipoUnidades.get(index).nombreUnidad.indexOf(_unidad)!= -1)){		
			unidad = _unidad;
			Existe = true;
		}
        return Existe;
    }
	
	
	/**
	 * Carga de la lista de unidades y sus relaciones con valores fijos.
	 */
	public void cargaLista(){
				
		// Each addCambio applies to the type added just above it, found through size()-1.
		tipoUnidades.add(new TipoUnidad("Energ\u00eda","kJ"));
		// The numbers follow Func(Unidad) = Func(anterior)*A + B, with B = 0 for these units.
		tipoUnidades.get(tipoUnidades.size()-1).addCambio("kWh",3600, 0);
		tipoUnidades.get(tipoUnidades.size()-1).addCambio("kCal",4.18f, 0);
		tipoUnidades.get(tipoUnidades.size()-1).addCambio("J",0.001f,0);
		tipoUnidades.get(tipoUnidades.size()-1).addCambio("MJ",1000, 0);
		
		tipoUnidades.add(new TipoUnidad("Potencia","W"));
		tipoUnidades.get(tipoUnidades.size()-1).addCambio("kW",1000, 0);
		tipoUnidades.get(tipoUnidades.size()-1).addCambio("kCal/h", 1.161111f,0);
		
		// Without this flag, every new instance would append duplicate types.
		Cargado = true;
	}
	
	/**
	 * Devuelve el valor equivalente en la unidad de la lista.
	 * @param v Valor en la unidad indicada
	 * @param unidadDestino Unidad a la que se quiere cambiar el valor v
	 * @return Devuelve el valor equivalente en la nueva unidad de la lista.
	 * Func(Unidad)= Func(anterior)*A + B
	 */
	public float valor(float v, String unidadDestino){
		return valor(v,unidad,unidadDestino);

	}
	
	/**
	 * Devuelve el valor equivalente en unidad origen a la unidad destino
	 * @param v Valor en la unidad indicada
	 * @param unidadOrigen unidad de partida para el cambio
	 * @param unidadDestino unidad a la que se quiere cambiar el valor v
	 * @return Devuelve el valor equivalente en la nueva unidad de la lista.
	 * Func(Unidad)= Func(anterior)*A + B
	 */
	public float valor(float v, String unidadOrigen, String unidadDestino){
		// An unknown tipoUnidad gives index -1 and makes get throw.
		return tipoUnidades.get(TipoUnidad.indice(tipoUnidades, tipoUnidad)).valor(v, unidadOrigen, unidadDestino);

	}
	
	public static void main(String[] args){
		ProcesadorUnidades U = new ProcesadorUnidades("Energia", "kWh");
		ProcesadorUnidades M = new ProcesadorUnidades("Energia", "kWh");
	}
}

package esto2.edificios;

import esto2.nucleo.ObjetoHijo;
import esto2.nucleo.Orden;
import esto2.nucleo.Propiedad;

/** Zona térmica dentro de un edificio
 */

public class Zona extends ObjetoHijo {
	

	public Zona(String nombre) {
		super(nombre);
	}
	
	/**
	 * Both branches defer to the base class, which handles all orders.
	 */
	public int procesarOrden(Orden orden){
		// Deriva el procesamiento al resto de las clases,
		// que forman la cadena de mando
		if(orden.getNCampos()==0) {return super.procesarOrden(orden);}
		return super.procesarOrden(orden);
		
	}
	
	/**
	 * Any property change only refreshes the views.
	 */
	public void actualizarPropiedades(Propiedad propCambiada){
		actualizarVistas();
	}
	
}

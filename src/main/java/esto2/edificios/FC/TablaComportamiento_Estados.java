/*
 * Builds a discrete table whose tree is filled with whole states instead of separate levels. Each
 * state string is split on separador and parsed to floats, then passed to Raiz.addEstado. define()
 * starts from a new root and adds every string in cadenasDefinicion in order.
 */
package esto2.edificios.FC;

import esto2.nucleo.Nudo;
import esto2.nucleo.PropiedadInt;
import esto2.nucleo.PropiedadString;

import java.util.ArrayList;

/**
 * 
 * @long Implementación de la superclase TablaComportamiento_Base: tabla discreta para el establecimiento de comportamiento.
 *
 */
public class TablaComportamiento_Estados extends TablaComportamiento_Base{
	
	PropiedadInt dimension;
	
	/**
	 * 
	 * Protoclo de creación de la tabla
	 * @param nombre nombre de la tabla
	 */
	public TablaComportamiento_Estados(String nombre){
		super(nombre);
		definidaNiveles=false;
		addPropiedad(dimension=new PropiedadInt("dimension","nº de estados",0));
		
		// Entries go only into cadenasDefinicion, which define() reads. They are not registered
		// through addPropiedad.
		for (int i=0;i<dimension.getValor();i++){
			String nombrePropiedad=new String("Estado"+String.valueOf(i+1));
			String etiqueta=nombrePropiedad;
			String valorDefecto="";

			cadenasDefinicion.add(new PropiedadString(nombrePropiedad,etiqueta,valorDefecto));
		}
	}
	
	protected boolean define(ArrayList<String> cadenasValores){
		boolean correcto=true;
		try{			
			Raiz=new Nudo((float)0);
			// The result of addEstado is not checked here, so only an exception makes define()
			// return false.
			for (int i=0;i<cadenasValores.size();i++)
				addEstado(cadenasValores.get(i));
		}
		catch(Exception E){
			correcto=false;
		}
		
		return correcto;
	}
	
	
	protected boolean addEstado(String cadenaValores){
		float[] valores=null;
		try{
			// A parse failure is printed and the state is not added.
			String[] campos=cadenaValores.toString().split(new String(String.valueOf(separador)));
			
			valores=new float[campos.length];
			for (int i=0;i<campos.length;i++)
				valores[i]=new Float(campos[i]);
		}
		catch (Exception E){
			System.out.println("#ERROR: desglosando cadenaValores en addEstado()");
			return false;
		}
		
		return addEstado(valores);
	}
	
	protected boolean addEstado(float[] valores){
		return Raiz.addEstado(valores);
	}
	
	//---------------------------------------------------------------------------------------------------------------------------
	//---------------------------------------------------------------------------------------------------------------------------
	
public static void main(String args[]){		
		// States are added straight onto the root built at construction, without going through
		// define().
		TablaComportamiento_Estados T2=new TablaComportamiento_Estados("Prueba2");
		T2.addEstado("30;24;3024");		
		T2.addEstado("30;26;3026");		
		T2.addEstado("30;27;3027");		
		T2.addEstado("31;24;3124");		
		T2.addEstado("31;26;3126");		
		T2.addEstado("31;27;3127");		
		T2.addEstado("32;24;3224");		
		T2.addEstado("32;26;3226");		
		T2.addEstado("32;27;3227");		
}
}

package esto2.edificios.FC;

import esto2.nucleo.Comportamiento;
import esto2.nucleo.Nudo;
import esto2.nucleo.Propiedad;
import esto2.nucleo.PropiedadFloat;

import java.util.ArrayList;

/**
 * 
 * @long Clase base, implementación de la superclase <code>Comportamiento</code> para discretizar el comportamiento de un factor de corrección.
 * Los datos se almacenan en una estructura arborescente,
 * @see Nudo
 *
 */
public class TablaComportamiento_Base extends Comportamiento{
	
	/**
	 * Placeholder root; define() in subclasses replaces it before any real lookup.
	 */
	protected Nudo Raiz=new Nudo((float)0);
	protected boolean definidaNiveles;
	
	protected boolean definicionCorrecta=false;//Estado de definición de la tabla
	/**
	 * Order matters: define() passes the strings on in this same order.
	 */
	protected ArrayList<Propiedad> cadenasDefinicion;
		
	/**
	 * 
	 * Protoclo de creación de la tabla
	 * @param nombre nombre de la tabla
	 */
	public TablaComportamiento_Base(String nombre){
		super(nombre);
		cadenasDefinicion =new ArrayList<Propiedad>();
	}

	//----------------------------------------------------------------------------------------------------------------------------------------------
	//----------------------------------------------------------------------------------------------------------------------------------------------
	//----------------------------------------------------------------------------------------------------------------------------------------------
	
	protected boolean define(){
		// Snapshot of the current text of every definition property, in list order.
		ArrayList<String> cadenasValores=new ArrayList<String>();
		for (int i=0;i<cadenasDefinicion.size();i++){
			cadenasValores.add(cadenasDefinicion.get(i).getValorString());
		}
					
		return define(cadenasValores);
	}
		
	/**
	 * The base version builds nothing and reports success; subclasses replace it.
	 */
	protected boolean define(ArrayList<String> cadenasValores){
		boolean correcto=true;
		return correcto;
	}

	
	//----------------------------------------------------------------------------------------------------------------------------------------------
	//----------------------------------------------------------------------------------------------------------------------------------------------
	//----------------------------------------------------------------------------------------------------------------------------------------------

	/**
	 * Devuelve el valor del factor de corrección de acuerdo con la tabla según la jerarquía de niveles independientes, considerando esquinas 
	 * del intervalo de regresión con y sin extrapolación
	 * @param variablesIndependientes las características de la edificación para la evaluación de los factores de corrección
	 * @return valor del factor de corrección de acuerdo con la tabla
	 */
	public float getValor(float[] variablesIndependientes){
		// vI has the same length as the input, and each position v reads minVI and maxVI at v.
		float[] vI=new float[variablesIndependientes.length];
		for (int v=0; v<variablesIndependientes.length;v++){
			float vi=variablesIndependientes[v];
						
			float min_vi=minVI.get(v).getValor();
			float max_vi=maxVI.get(v).getValor();
			
			// Clamped unless extrapolar is set. The message prints the original value, while the
			// lookup uses the bound.
			if (vi<min_vi  && !extrapolar){
				vI[v]=min_vi;
				System.out.println("@Mensaje: Factor de corrección: "+nombre+", Var. Ind. ["+v+"] = "+vi+" < "+min_vi+" (mínimo)");
			}
			else if (vi>max_vi  && !extrapolar){
				vI[v]=max_vi;
				System.out.println("@Mensaje: Factor de corrección: "+nombre+", Var. Ind. ["+v+"] = "+vi+" > "+max_vi+" (máximo)");
			}
			else 
				vI[v]=vi;
		}

		// The tree gets the clamped values, not the caller's array.
		return Raiz.getValor(vI);
	}
	
	
}

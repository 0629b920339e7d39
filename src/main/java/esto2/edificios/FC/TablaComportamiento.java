/*
 * Builds a discrete table over a Nudo tree: each valoresVI_k string gives the points of one
 * independent variable and valoresVD gives the dependent values. Each of these strings is split on
 * separador and parsed to floats before it goes into Raiz. Setting numeroVariablesIndependientes
 * must come first, because inicia() creates the valoresVI_k and valoresVD properties that the
 * later calls fill. checkPropiedades() then rebuilds the tree from every current string through
 * define().
 */
package esto2.edificios.FC;

import esto2.nucleo.Nudo;
import esto2.nucleo.Propiedad;
import esto2.nucleo.PropiedadString;

import java.util.ArrayList;

/**
 * 
 * @long Implementación de la superclase TablaComportamiento_Base: tabla discreta para el establecimiento de comportamiento.
 *
 */
public class TablaComportamiento extends TablaComportamiento_Base{
	
	/**
	 * 
	 * Protoclo de creación de la tabla
	 * @param nombre nombre de la tabla
	 */
	public TablaComportamiento(String nombre){
		super(nombre);
		definidaNiveles=true;
	}
	
	/**
	 * 
	 * Ejecuta los cambios necesarios en la tabla correspondientes a las propiedades modificadas
	 * @param P la propiedad modificada
	 */
	public void actualizarPropiedades(Propiedad P){
		super.actualizarPropiedades(P);

		if (P==numeroVariablesIndependientes)
			inicia();
		else if (P.toString().contains("valoresVD"))
			addNivelDependiente(cadenasDefinicion.get(nVI).getValorString());
		else if (P.toString().contains("valoresVI_")){
			boolean encontrado=false;
			// Compares by identity against the independent strings, so a change to one of them
			// appends its values as a further level. Levels therefore pile up in the order the
			// properties are set.
			for (int n=0;n<nVI  &&  !encontrado;n++){
				PropiedadString PS=(PropiedadString)cadenasDefinicion.get(n);
				if (P==PS){
					addNivelIndependiente(PS.getValor());
					encontrado=false;
				}
			}
		}
	}

	
	public int checkPropiedades(){
		int numErrores=0;
	
		for (int i=0; i<numeroVariablesIndependientes.getValor();i++){
			if (!checkVariableIndependiente(i))
				numErrores++;
		}
		if (!checkVariableDependiente())
			numErrores++;
			
		// The tree is rebuilt only when no check failed. define() replaces the levels that were
		// added one by one as properties changed.
		if (numErrores==0)
			define();


		return numErrores;
	}
	
	/**
	 * Removes the properties made for the old count, so a changed count leaves only that count's
	 * properties.
	 */
	protected void inicia(){
		// Order is kept on purpose: valoresVI_1..valoresVI_n first, valoresVD last. define()
		// treats the last string as the dependent values. The properties of the old count go.
		for (int i=0;i<cadenasDefinicion.size();i++)
			delPropiedad(cadenasDefinicion.get(i));
		cadenasDefinicion.clear();
		String nombrePropiedad;
		for (int i=0;i<nVI;i++){
			nombrePropiedad=new String("valoresVI_"+String.valueOf(i+1));
			String etiqueta=nombrePropiedad;
			String valorDefecto="";
			Propiedad P;
			cadenasDefinicion.add(P=new PropiedadString(nombrePropiedad,etiqueta,valorDefecto));
			addPropiedad(P);
		}
		nombrePropiedad=new String("valoresVD");
		String etiqueta=nombrePropiedad;
		String valorDefecto="";
		Propiedad P;
		cadenasDefinicion.add(P=new PropiedadString(nombrePropiedad,etiqueta,valorDefecto.toString()));
		addPropiedad(P);				
	}
		
	//---------------------------------------------------------------------------------------------------------------------------
	//---------------------------------------------------------------------------------------------------------------------------

	protected boolean define(ArrayList<String> cadenasValores){
		boolean correcto=true;
		try{			
			// A fresh root keeps repeated define() calls from stacking levels on the old tree. A
			// bad string makes the result false, but the remaining strings are still added.
			Raiz=new Nudo((float)0);
			for (int i=0;i<cadenasValores.size()-1;i++){				
				if (!addNivelIndependiente(cadenasValores.get(i))) correcto=false;
			}
			if (!addNivelDependiente(cadenasValores.get(cadenasValores.size()-1))) correcto=false;
		}
		catch(Exception E){
			correcto=false;
		}
		
		return correcto;
	}
	
	
	protected void addNivelIndependiente(float[] valores){
		// The new level's number is the current total of levels, so each call appends after the
		// existing ones.
		int numNivel=Raiz.getNivelesTotales();
		Raiz.addNivelIndependiente(numNivel,valores);
	}
	
	protected void addNivelDependiente(float[] valores){
		Raiz.addNivelDependiente(valores);
	}
	protected boolean addNivelIndependiente(String cadenaValores){
		boolean correcto=true;
		try{
			// With ';' as separator, as the strings in main use, "15.0 ; 17.0 " gives {15.0,
			// 17.0}, because float parsing ignores surrounding blanks. An empty or non-numeric
			// field throws; the error is printed, false is returned and no level is added.
			String[] campos=cadenaValores.toString().split(new String(String.valueOf(separador)));
			
			float[] valores=new float[campos.length];
			for (int i=0;i<campos.length;i++)
				valores[i]=new Float(campos[i]);
			
			addNivelIndependiente(valores);
		}
		catch(Exception E){
			correcto=false;
			System.out.println("#ERROR: agregando nivel indepediente.");
		}
		
		return correcto;
	}

	
	protected boolean addNivelDependiente(String cadenaValores){
		boolean correcto=true;
		try{
			String[] campos=cadenaValores.toString().split(new String(String.valueOf(separador)));
			
			float[] valores=new float[campos.length];
			for (int i=0;i<campos.length;i++)
				valores[i]=new Float(campos[i]);
			
			addNivelDependiente(valores);
		}
		catch(Exception E){
			correcto=false;
			System.out.println("#ERROR: agregando nivel indepediente.");
		}
		
		return correcto;
	}

	protected boolean checkVariableIndependiente(int v){
		boolean correcto=true;
		return correcto;
	}

	protected boolean checkVariableDependiente(){
		boolean correcto=true;
		return correcto;
	}

	public static void main(String args[]){
		try{

			TablaComportamiento T=new TablaComportamiento("Prueba1");

				// valoresVD holds 4 values, one for each of the 2×2 combinations of the two
				// independent variables.
				T.setPropiedad("numeroVariablesIndependientes",""+2);
				
				T.setPropiedad("valoresVI_1","15.0 ; 17.0 ");
				T.setPropiedad("minVI_1","16");
				T.setPropiedad("valoresVI_2","19.0 ; 21.0 ");
				T.setPropiedad("valoresVD","  1519 ;  1521 ;  1719; 1721 ");
				

				T.define();
				
				System.out.println("valor de (31,26):  "+T.getValor(new float[]{15,20}));
		}
		catch(Exception E){
		}
	}
}

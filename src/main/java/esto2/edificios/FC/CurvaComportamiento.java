package esto2.edificios.FC;

import esto2.nucleo.Comportamiento;
import esto2.nucleo.Propiedad;
import esto2.nucleo.PropiedadFloat;
import esto2.nucleo.PropiedadString;

/**
 * 
 * @long Implementación de la superclase <code>Comportamiento</code> para establecer el comportamiento de un factor de corrección;
 * en este caso, la relación entre factor de corrección y variable independiente es,
 * 		FCP = suma_i [coef_i( vi1^n_i,1*vi2^n_i,2*...) ]
 * de tal modo que para cada término,
 * 		coef_i		es un coeficiente, de carácter LINEAL
 * 		n_i,j		es el exponente para la j-ésima variable independiente en el término i
 * La definición se registra en las propiedades coeficientes y exponentes, respectivamente.
 * Por ejemplo, para f(vi1;vi2)=k_0+k_1*vi1^-1.2*vi2^0.8+k_2*vi1^-0.6*vi2^0.3
 * 
 *  La zona reservada a definir n_i,j para cada coef_i sigue el siguiente formato:
 *		n_1,1/n_1,2/n_1,.../n_1,N;n_2,1/n_2,2/n_2,.../n_2,N;.....
 *		(donde la barra separa los exponentes correspondientes a las diferentes variables independientes
 *		y el separador excepcional indica el inicio de los exponentes correspondientes al siguiente coeficiente)
 * 
 * Por extensión, f(vi1,vi2,vi3)=k_0+k_1*vi1^-1.2*vi2^0.8*vi3^0+k_2*vi1^-0.6*vi2^0.3*vi3^0 se define 
 *		coeficientes=1;0.5;0.5
 *		exponentes=-1.2/0.8/0 ; -0.6/0.3/0
 *
 * @see Comportamiento, <code>Nudo</code>
 */
public class CurvaComportamiento extends Comportamiento{

	/**
	 * Raw text of the terms; only the parsed arrays below are read when evaluating.
	 */
	protected PropiedadString coeficientes;
	protected PropiedadString exponentes;

	/**
	 * Index 0 holds the constant term, so this array must be one longer than _exponentes.
	 */
	protected float[] _coeficientes;
	/**
	 * Exponent groups stay unparsed here and are split on each evaluation.
	 */
	protected String[] _exponentes;
	
	/**
	 * Inner separator; the inherited separador splits whole terms.
	 */
	char separadorExponentes = '/';//Separa los exponentes de cada variable dentro de un mismo término

	/**
	 * 
	 * Protoclo de creación de la tabla
	 * @param nombre nombre de la tabla
	 */
	public CurvaComportamiento(String nombre){
		super(nombre);			
				
		addPropiedad(coeficientes=new PropiedadString("coeficientes","Coeficientes de la ecuación",""));
		addPropiedad(exponentes=new PropiedadString("exponentes","Exponentes de los miembros",""));
	}
	
	/**
	 * 
	 * Ejecuta los cambios necesarios en la tabla correspondientes a las propiedades modificadas
	 * @param P la propiedad modificada
	 */
	public void actualizarPropiedades(Propiedad P){
		super.actualizarPropiedades(P);

		// Only the changed property is re-parsed, so the arrays always follow the latest value
		// set.
		if (P==coeficientes)
			extraeCoeficientes();
		else if (P==exponentes)
			extraeExponentes();

	}

	protected void extraeCoeficientes(){
		// Float parsing trims surrounding spaces, so "1.0; 0.5 ;0.5" gives 1.0, 0.5, 0.5. A
		// non-numeric field throws and leaves _coeficientes unchanged.
		String[] campos=coeficientes.getValor().split(new String(String.valueOf(separador)));
		
		_coeficientes=new float[campos.length];
		
		for (int i=0;i<campos.length;i++)
			_coeficientes[i]=(new Float(campos[i])).floatValue();
	}

	protected void extraeExponentes(){
		String[] campos=exponentes.getValor().split(new String(String.valueOf(separador)));
		
		_exponentes=new String[campos.length];
		
		for (int i=0;i<campos.length;i++)
			_exponentes[i]=campos[i];
	}

	public int checkPropiedades(){
		int numErrores=0;
		
		// Example: 4 coefficients need 3 exponent groups, one per non-constant term.
		if (_coeficientes==null || _exponentes==null || _coeficientes.length!=_exponentes.length+1){
			System.out.println("Número de coeficientes/exponentes erróneo. Curva: "+nombre);
			numErrores++;
		}
		
		return numErrores;
	}
	
	/**
	 * Devuelve el valor de la función de la curva para los ejes dados
	 * @param variablesIndependientes el valor los ejes (tal cual se le ha pasado)
	 * @return valor del factor de corrección de la curva
	 */
	public float getValor(float[] variablesIndependientes){
		float valor=0;

		// Each exponent group must list exactly nv exponents; a group of another size skips its
		// whole term.
		int nv=numeroVariablesIndependientes.getValor();
		int nc=_coeficientes.length;
		
		//Definición parcial de los ejes (los valores que están dentro de los intervalos):
		float[] vI=new float[variablesIndependientes.length];
		// Values outside [min, max] are clamped unless extrapolar is set, so the exponents see
		// bounded inputs.
		for (int v=0; v<variablesIndependientes.length;v++){
			float vi=variablesIndependientes[v];

			float min_vi=minVI.get(v).getValor();
			float max_vi=maxVI.get(v).getValor();
			
			if (vi<min_vi  && !extrapolar){
				vI[v]=min_vi;
				System.out.println("@Mensaje: mínimo de variable independiente sobrepasado:\n Comportamiento: "+nombre+"\n Variable Independiente: "+v);
			}
			else if (vi>max_vi  && !extrapolar){
				vI[v]=max_vi;
				System.out.println("@Mensaje: máximo de variable independiente sobrepasado:\n Comportamiento: "+nombre+"\n Variable Independiente: "+v);
			}
			else 
				vI[v]=vi;
		}

		valor=_coeficientes[0];//Primer coeficiente siempre "suelto"
		for (int c = 1;c<nc;c++){
			// Term c uses coefficient c and exponent group c-1, because coefficient 0 has no
			// exponents.
			String[] n=_exponentes[c-1].split(new String(String.valueOf(separadorExponentes)));
			
			if (n.length==nv){
				float valorVI=1;
				for (int v=0;v<nv;v++){
					float _n=(new Float(n[v])).floatValue();

					// Computed in double and cast back. An exponent of 0 gives a factor of 1, so
					// "0/0/2" with third value 25 adds 0.5*625 = 312.5. A negative base with a
					// fractional exponent yields NaN.
					valorVI*= (float)(Math.pow(vI[v], _n));
				}

				valor+=_coeficientes[c]*valorVI;
			}
			else
				System.out.println("@ERROR: nº de exponentes/coeficientes no correctos. Curva: "+nombre);
		}

		return valor;
	}
	
	/**
	 * 
	 * Programa principal para realizar pruebas de la clase
	 * @param args parámetros de lanzamiento del programa
	 */
	public static void main(String args[]){
		// Any exception in this test run is swallowed, so a bad property only shows as missing
		// output.
		try {
			CurvaComportamiento C1=new CurvaComportamiento("C1");
				C1.setPropiedad("numeroVariablesIndependientes","3");
				C1.setPropiedad("nombreVI_1","FCP");
				C1.setPropiedad("nombreVI_2","FCP2");
				C1.setPropiedad("minVI_1","21");
				C1.setPropiedad("coeficientes","1.0; 0.5 ;0.5;0.5");
				C1.setPropiedad("exponentes","-.8/0.7/0 ; 0/1/0 ; 0/0/2");
			float[] variablesIndependientes={20, 30, 25};
			float valor = C1.getValor(variablesIndependientes);
			System.out.println("Valor="+valor);			
		}
		catch (Exception E){}
	}

}

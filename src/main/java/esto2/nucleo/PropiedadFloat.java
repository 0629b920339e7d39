package esto2.nucleo;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

/**
 * Clase heredada de la clase Propiedad para especializarla en forma de una
 * propiedad de tipo float.
 */

public class PropiedadFloat extends Propiedad {
	private float valor; /* Valor de la propiedad*/
	private float valorDefecto; /* Valor de la propiedad por defecto */
	private float minimo; /* Mínimo valor posible*/
	private float maximo; /* Máximo valor posible */
	private String formato; /* Formato de impresion en pantalla*/

	/**
	 * Constructor con parametros de entrada.
	 * 
	 * @param nombre
	 *            nombre (id) de la propiedad
	 * @param etiqueta
	 *            utilizada para describir la propiedad y mostrar al usuario
	 * @param valorDefecto
	 *            valor por defecto que se le asigna a la propiedad
	 * @param _formato
	 *            formato de impresion del valor
	 */
	public PropiedadFloat(String nombre, String etiqueta, float valorDefecto,
			String _formato) {
		super(nombre);
		setEtiqueta(etiqueta);
		this.valorDefecto = valorDefecto;
		this.valor = valorDefecto;
		// With these bounds, the default range accepts every finite float.
		minimo = -Float.MAX_VALUE;
		maximo = Float.MAX_VALUE;
		formato = new String(_formato);
	}
	
	/**
	 * Constructor reducido de la clase.
	 * @param nombre
	 */
	public PropiedadFloat(String nombre){
		// The short form uses the name as the label, a default of 0 and three decimals.
		this(nombre,nombre,0f,"0.000");
	}

	/**
	 * Informacion sobre el valor de la propiedad
	 * 
	 * @return valor de la propiedad.
	 */
	public float getValor() {
		return valor;
	}

	/**
	 * Devuelve una cadena con el valor de la propiedad segun su formato.
	 * 
	 * @return cadena con el valor formateado de la propiedad.
	 */
	public String getValorString() {
		// Se cambia el caracter "," por "." para el formateo de numeros.
		DecimalFormatSymbols cambiarSeparadores = new DecimalFormatSymbols();
		// This forces a '.' separator whatever the default locale is.
		cambiarSeparadores.setDecimalSeparator('.');
		DecimalFormat formateador = new DecimalFormat(formato, cambiarSeparadores);
		// Zero (also -0) is formatted as a positive zero, so the pattern "0.000" prints as 0.000.
		if (valor==0) return formateador.format(0f);
		return formateador.format(valor);
	}

	/**
	 * Cambio del valor de la propiedad, dentro del rango permitido.
	 * 
	 * @param valor nuevo valor de la propiedad
	 */
	public void setValor(float valor) throws Exception {
		// Comprobacion de que no sea NOMOD
		if (getEstado() == NOMOD) {
			Exception e = new Exception("#Error: El estado de la propiedad "+ toString() + " es No Modificable");
			throw e;
		}
		// Both bounds are inclusive. They are checked after the NOMOD check and before anything
		// changes.
		if (valor > maximo) {
			Exception e = new Exception("#Error: El valor: " + valor + "es mayor que el m\u00e1ximo: " + maximo);
			throw e;
		}
		if (valor < minimo) {
			Exception e = new Exception("#Error: El valor: " + valor + "es menor que el m\u00ednimo: " + minimo);
			throw e;
		}

		set(valor);
		// The state and notification change only after every check has passed.
		setEstado(USU);
		padre.actualizarPropiedades(this);
	}
	
	/**
	 * Cambio del valor de la propiedad, sin comprobaciones ni cambio de estado.
	 * 
	 * @param _valor nuevo valor
	 */
	public void set(float _valor){
		valor=_valor;
	}
	

	/**
	 * Tipo de la propiedad
	 * 
	 * @return entero con el tipo de la propiedad.
	 */
	public int getTipo() {
		return FLOAT;
	}
	
	/**
	 * Cambio el formato de visualizacion de la propiedad
	 * @param _formato cadena con el nuevo formato.
	 */
	public void setFormato(String _formato){
		formato = new String(_formato);
	}

	/**
	 * Vuelve el valor de la propiedad a su valor por defecto.
	 */
	public void valorDefecto() {
		valor = valorDefecto;
		setEstado(DEF);
		padre.actualizarPropiedades(this);
	}

	/**
	 * Cambio del valor por defecto de esta propiedad.
	 * @param nuevoValorDefecto Nuevo valor por defecto
	 */
	public void setValorDefecto(float nuevoValorDefecto) {
		valorDefecto = nuevoValorDefecto;

	}
	
	/**
	 * Cambio del rango para los limites de la propiedad.
	 * @param min Mínimo valor posible para la propiedad.
	 * @param max Máximo valor posible para la propiedad.
	 */
	public void setRango(float min, float max){
		// No check is made here that min is at most max.
		minimo=min;
		maximo=max;
	}

	/**
	 * Muestra la informacion básica sobre la propiedad
	 * 
	 * @return primera linea de informacion de la propiedad.
	 */
	public String mostrar() {
		return toString() + ":, "
				+ getValorString() + ", ("
				+ ESTADOS[getEstado()] + ")";
	}

	/**
	 * Muestra toda la información de la propiedad
	 * 
	 * @return línea de información de la propiedad.
	 */
	public String mostrarTodo() {
		String linea = new String();
		linea = "Propiedad: " + toString() + "\n" + "Valor actual: "
				+ getValorString() + "\n"
				+ "Estado: " + ESTADOS[getEstado()]
				+ "\n" + "Etiqueta: " + getEtiqueta() + "\n"
				+ "Valor por defecto: " + valorDefecto
				+ "\n" + "Rango: [" + minimo + "," + maximo + "]";
		return linea;
	}

}

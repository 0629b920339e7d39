package esto2.nucleo;

import java.util.ArrayList;

/**
 * Clase heredada de la clase Propiedad para especializarla en forma de una
 * propiedad de tipo lista.
 */

public class PropiedadLista extends Propiedad {
	/**
	 * valor holds an index into opciones, not the option text.
	 */
	private int valor; /* Valor de la opcion */
	private int valorDefecto; /* Valor de la opcion por defecto */
	private ArrayList<String> opciones; /* Opciones posibles de la lista */

	/**
	 * Constructor con parametros de entrada.
	 * 
	 * @param nombre
	 *            nombre (id) de la propiedad
	 * @param etiqueta
	 *            utilizada para describir la propiedad y mostrar al usuario
	 * @param valorDefecto
	 *            valor por defecto que se le asigna a la propiedad
	 * @param opciones
	 *            cadena de cadenas con las posibles opciones
	 */
	public PropiedadLista(String nombre, String etiqueta, int valorDefecto,
			String[] opciones) {
		super(nombre);
		setEtiqueta(etiqueta);
		this.valorDefecto = valorDefecto;
		this.valor = valorDefecto;
		// The options are copied, so later changes to the caller's array do not affect this list.
		this.opciones = new ArrayList<String>();
		for (int i = 0; i < opciones.length; i++) {
			this.opciones.add(opciones[i]);
		}
	}
	
	/**
	 * Constructor reducido de la clase, nombre y opciones
	 * 
	 * @param nombre
	 *            nombre (id) de la propiedad
	 * @param opciones
	 *            cadena de cadenas con las posibles opciones
	 */
	public PropiedadLista(String nombre, String[] opciones) {
		// The short form uses the name as the label and the first option as the default.
		this(nombre,nombre,0,opciones);
	}

	/**
	 * Informacion sobre el valor de la propiedad
	 * 
	 * @return indice de la opcion seleccionada.
	 */
	public int getValor() {
		return valor;
	}

	/**
	 * Cambio del valor de la propiedad, se especifica entre las posibles
	 * opciones de esta propiedad.

	 * @param valor Indice de la nueva opcion de la propiedad.
	 */
	public void setValor(int valor) throws Exception {
		// Comprobacion de que no sea NOMOD
		if (getEstado() == NOMOD) {
			Exception e = new Exception("#Error: El estado de la propiedad "
					+ toString() + " es No Modificable");
			throw e;
		}
		// The index must satisfy 0 <= valor < size; with an empty list, every index is rejected.
		if (valor >= 0 && valor < opciones.size()) {
			set(valor);
			setEstado(USU);
			padre.actualizarPropiedades(this);
		} else {
			Exception e = new Exception("#Error: El valor: " + valor
					+ ", no es posible en la propiedad " + toString());
			throw e;
		}
	}
	
	/**
	 * Cambio del valor de la propiedad, se especifica entre las posibles
	 * opciones de esta propiedad.
	 * 
	 * @param opcion La nueva opcion de la propiedad.
	 */
	public void setValor(String opcion) throws Exception {
		for (int i=0; i<opciones.size(); i++){
			// The first option whose text matches exactly is chosen; a duplicate later in the list
			// is never reached.
			if (opcion.equals(opciones.get(i))){
				try {
					// Going through setValor(int) keeps the NOMOD check and the notification in
					// one place.
					setValor(i);
					return;
				} catch (Exception e){
					throw e;
				}
			}
		}
		// Si no se ha encontrado la opcion, se genera error
		Exception e = new Exception("#Error: La opcion " + opcion
				+ " no es posible en la propiedad " + toString());
		throw e;
	}
	
	/**
	 * Cambio del valor de la propiedad, sin comprobaciones ni cambio de estado.
	 * 
	 * @param _valor Indice de la nueva opcion de la propiedad.
	 */
	public void set(int _valor){
		// No bounds check is done, so a bad index only fails later, in getValorString or mostrar.
		valor=_valor;
	}

	/**
	 * Devuelve una cadena con la opcion de la lista seleccionada.
	 * 
	 * @return opcion seleccionada en la lista
	 */
	public String getValorString() {
		// Throws IndexOutOfBoundsException if valor is outside the list.
		return opciones.get(valor);
	}
	

	/**
	 * Tipo de la propiedad
	 * 
	 * @return entero con el tipo de la propiedad.
	 */
	public int getTipo() {
		return LISTA;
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
	 * 
	 * @param nuevoValorDefecto
	 *            Nuevo valor por defecto
	 */
	public void setValorDefecto(int nuevoValorDefecto) {
		// The new default is not checked against the number of options.
		valorDefecto = nuevoValorDefecto;

	}

	/**
	 * Numero de opciones de la lista
	 * 
	 * @return numero de posibles opciones que tiene la lista.
	 */
	public int getNOpciones() {
		return opciones.size();
	}

	/**
	 * Devuelve la opcion i-esima de la propiedad.
	 * 
	 * @param i
	 *            Indice de la opcion deseada
	 * @return cadena con la opción i-esima de la lista
	 */
	public String getOpcion(int i) {
		// This check runs only when assertions are enabled with -ea; otherwise get throws for a
		// bad index.
		assert(i >= 0 && i < opciones.size());
		return opciones.get(i);
	}

	/**
	 * Muestra la informacion básica sobre la propiedad
	 * 
	 * @return primera linea de informacion de la propiedad.
	 */
	public String mostrar() {
		return toString() + ":, "
				+ valor + " \"" + getOpcion(valor) + "\", ("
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
				+ valor + " \"" + getOpcion(valor) + "\""
				+ "\n" + "Estado: " + ESTADOS[getEstado()]
				+ "\n" + "Etiqueta: " + getEtiqueta() + "\n"
				+ "Valor por defecto: " + valorDefecto + " \""
				+ getOpcion(valorDefecto) + "\"" + "\n" + "Opciones: ";

		for (int i = 0; i < getNOpciones(); i++) {
			linea += "\n" + i + ": " + getOpcion(i);
		}
		return linea;
	}

}

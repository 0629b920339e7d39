package esto2.nucleo;

/**
 * Clase heredada de la clase Propiedad para especializarla en forma de una
 * propiedad de tipo boolean.
 */

public class PropiedadBoolean extends Propiedad {
	private boolean valor; /* Valor de la propiedad */
	private boolean valorDefecto; /* Valor de la propiedad por defecto */

	/**
	 * Constructor con parametros de entrada.
	 * 
	 * @param nombre
	 *            (id) de la propiedad
	 * @param etiqueta
	 *            utilizada para describir la propiedad y mostrar al usuario
	 * @param valorDefecto
	 *            valor por defecto que se le asigna a la propiedad
	 */
	public PropiedadBoolean(String nombre, String etiqueta, boolean valorDefecto) {
		super(nombre);
		setEtiqueta(etiqueta);
		this.valorDefecto = valorDefecto;
		this.valor = valorDefecto;
	}
	
	
	/**
	 * Constructor corto para la propiedad de tipo boolean
	 * @param nombre nombre utilizado como identificador de la propiedad
	 */
	public PropiedadBoolean(String nombre) {
		// The short form uses the name as the label and true as the default.
		this(nombre,nombre,true);
	}
	


	/**
	 * Informacion sobre el valor de la propiedad
	 * 
	 * @return valor de la propiedad.
	 */
	public boolean getValor() {
		return valor;
	}
	
	/**
	 * Devuelve una cadena con el valor de la propiedad
	 * @return cadena del valor de la propiedad
	 */
	public String getValorString() {
		return new Boolean(valor).toString();
	}

	/**
	 * Cambio del valor de la propiedad.
	 * 
	 * @param valor
	 *            El nuevo valor de la propiedad.
	 */
	public void setValor(boolean valor) throws Exception {
		// Comprobacion de que no sea NOMOD
		if (getEstado() == NOMOD) {
			// Properties marked NOMOD reject user changes.
			Exception e = new Exception("#Error: El estado de la propiedad "
					+ toString() + " es No Modificable");
			throw e;
		}
		set(valor);
		// An accepted change marks the value as set by the user and then notifies the owner.
		setEstado(USU);
		// padre must have been set before this call, or it fails with a NullPointerException.
		padre.actualizarPropiedades(this);
	}

	/**
	 * Cambio del valor de la propiedad, sin cambiar su estado.
	 * 
	 * @param _valor
	 *            Nuevo valor
	 */
	public void set(boolean _valor) {
		// Changes the value without touching the state and without notifying the owner.
		valor = _valor;
	}

	/**
	 * Tipo de la propiedad
	 * 
	 * @return entero con el tipo de la propiedad.
	 */
	public int getTipo() {
		return BOOLEAN;
	}

	/**
	 * Vuelve el valor de la propiedad a su valor por defecto.
	 */
	public void valorDefecto() {
		// Resets the value and state together, then notifies the owner; padre must be set.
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
	public void setValorDefecto(boolean nuevoValorDefecto) {
		// The current value is left as it is, even when the state is DEF.
		valorDefecto = nuevoValorDefecto;

	}

	/**
	 * Muestra la informacion básica sobre la propiedad
	 * 
	 * @return primera linea de informacion de la propiedad.
	 */
	public String mostrar() {
		return toString()
				+ ":, "
				+ getValorString()
				+ ", ("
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
				+ getValorString() + "\n" + "Estado: " + ESTADOS[getEstado()]
				+ "\n" + "Etiqueta: " + getEtiqueta() + "\n"
				+ "Valor por defecto: " + valorDefecto;
		return linea;
	}

}

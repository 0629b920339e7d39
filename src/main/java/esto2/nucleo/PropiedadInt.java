package esto2.nucleo;

/**
 * Clase heredada de la clase Propiedad para especializarla en forma de una
 * propiedad de tipo entero.
 */

public class PropiedadInt extends Propiedad {
	private int valor; /* Valor de la propiedad */
	private int valorDefecto; /* Valor de la propiedad por defecto */
	private int minimo; /* Mínimo valor posible */
	private int maximo; /* Máximo valor posible */

	/**
	 * Constructor con parametros de entrada.
	 * 
	 * @param nombre
	 *            nombre (id) de la propiedad
	 * @param etiqueta
	 *            utilizada para describir la propiedad y mostrar al usuario
	 * @param valorDefecto
	 *            valor por defecto que se le asigna a la propiedad
	 */
	public PropiedadInt(String nombre, String etiqueta, int valorDefecto) {
		super(nombre);
		setEtiqueta(etiqueta);
		this.valorDefecto = valorDefecto;
		this.valor = valorDefecto;
		// Using -MAX_VALUE keeps Integer.MIN_VALUE outside the default range.
		minimo = -Integer.MAX_VALUE;
		maximo = Integer.MAX_VALUE;
	}
	
	public PropiedadInt(String nombre){
		// The short form uses the name as the label and 0 as the default.
		this(nombre,nombre,0);
	}

	/**
	 * Informacion sobre el valor de la propiedad
	 * 
	 * @return valor de la propiedad.
	 */
	public int getValor() {
		return valor;
	}

	/**
	 * Devuelve una cadena con el valor de la propiedad.
	 * 
	 * @return cadena con el valor de la propiedad.
	 */
	public String getValorString() {
		return new Integer(valor).toString();
	}

	/**
	 * Cambio del valor de la propiedad, dentro del rango permitido.
	 * 
	 * @param valor nuevo valor de la propiedad
	 */
	public void setValor(int valor) throws Exception {
		// Comprobacion de que no sea NOMOD
		if (getEstado() == NOMOD) {
			Exception e = new Exception("#Error: El estado de la propiedad "
					+ toString() + " es No Modificable");
			throw e;
		}
		// Both bounds are inclusive, and the value is left unchanged when either check fails.
		if (valor > maximo) {
			Exception e = new Exception("#Error: El valor: " + valor
					+ "es mayor que el m\u00e1ximo: " + maximo);
			throw e;
		}
		if (valor < minimo) {
			Exception e = new Exception("#Error: El valor: " + valor
					+ "es menor que el m\u00ednimo: " + minimo);
			throw e;
		}

		set(valor);
		// The state becomes USU only after a successful check.
		setEstado(USU);
		// padre must be set before calling this method.
		padre.actualizarPropiedades(this);
	}
	
	/**
	 * Cambio del valor de la propiedad, sin comprobaciones ni cambio de estado.
	 * 
	 * @param _valor nuevo valor
	 */
	public void set(int _valor){
		// Bypasses the range and NOMOD checks.
		valor=_valor;
	}
	

	/**
	 * Tipo de la propiedad
	 * 
	 * @return entero con el tipo de la propiedad.
	 */
	public int getTipo() {
		return INT;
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
	public void setValorDefecto(int nuevoValorDefecto) {
		valorDefecto = nuevoValorDefecto;

	}
	
	/**
	 * Cambio del rango para los limites de la propiedad.
	 * @param min Mínimo valor posible para la propiedad.
	 * @param max Máximo valor posible para la propiedad.
	 */
	public void setRango(int min, int max){
		// The pair is stored as given, with no ordering check.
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

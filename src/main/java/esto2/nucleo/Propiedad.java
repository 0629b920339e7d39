package esto2.nucleo;

/**
 * Clase general para gestionar las propiedades y que sea heredada por las
 * diferentes propiedades posibles de forma que puedan ser gestionadas por los
 * gestores de propiedades.
 */

public abstract class Propiedad {
	private String nombre; /* Nombre utilizado como ID de la Propiedad */
	private String etiqueta; /* Etiqueta para la Propiedad */
	protected GestorPropiedades padre; /*
										 * Referencia al padre que gestiona sus
										 * propiedades
										 */
	private int estado = DEF; /* Estado de la propiedad por defecto */

	// Constates utilizadas por la clase
	public static final int DEF = 0;
	/**
	 * The state values double as indexes into ESTADOS, so the two must stay in step.
	 */
	public static final int USU = 1;
	public static final int NOMOD = 2;
	public static final String ESTADOS[] = { "Valor por defecto",
			"Valor de usuario", "No Modificable" };
	
	/**
	 * These are the type codes returned by getTipo in each subclass.
	 */
	public static final int FLOAT=0;
	public static final int LISTA=1;
	public static final int INT=2;
	public static final int STRING=3;
	public static final int REFERENCIA=4;
	public static final int BOOLEAN=5;
		

	/**
	 * Constructor de la propiedad
	 * @param _nombre nombre (id) de la propiedad
	 */
	public Propiedad(String _nombre) {
		// The name acts as the property's id and is what toString returns.
		nombre = new String(_nombre);
	}

	/**
	 * Muestra el nombre de la propiedad.
	 * @return cadena con el nombre de la propiedad
	 */
    public String toString(){
		return nombre;
	}
	
    
    /**
     * Cambio del nombre de la propiedad
     * @param nuevoNombre cadena con el nuevo nombre
     */
	public void setNombre(String nuevoNombre){
		nombre = new String(nuevoNombre);
	}

	/**
	 * Informacion sobre la etiqueta.
	 * @return Etiqueta de la propiedad
	 */
	public String getEtiqueta() {
		return etiqueta;
	}

	/**
	 * Cambio de etiqueta de la propiedad
	 * @param nuevaEtiqueta cadena con la nueva etiqueta
	 */
	public void setEtiqueta(String nuevaEtiqueta) {
		etiqueta = new String(nuevaEtiqueta);
	}

	/**
	 * Padre que gestiona la propiedad.
	 * @return Referencia al padre
	 */
	public GestorPropiedades getPadre() {
		return padre;
	}


	/**
	 * Cambio del padre que gestiona la propiedad (Objetos, Operadores, Widgets, etc)
	 * @param padre Referencia al padre
	 */
	public void setPadre(GestorPropiedades padre) {
		this.padre = padre;
	}

	/**
	 * Informacion sobre el estado de la propiedad (DEF USR NOMOD).
	 * @return entero correspondiente al estado activo.
	 */
	public int getEstado() {
		return estado;
	}

	/**
	 * Cambio del estado de la propiedad.
	 * @param nuevoEstado Estado que se desea activar.
	 */
	public void setEstado(int nuevoEstado) {
		// No range check is done here; a value outside 0..2 makes the ESTADOS lookups in mostrar
		// throw.
		estado = nuevoEstado;
	}
	
	/**
	 * Tipo de propiedad que se esta utilizando
	 */
	public abstract int getTipo();
	
	/**
	 * Devuelve el valor de la propiedad en forma de cadena
	 */
	public abstract String getValorString();
	

	/**
	 * Inicia la propiedad con el valor por defecto.
	 */
	public abstract void valorDefecto();

	/**
	 * Muestra la información básica sobre la propiedad
	 * @return Información de la propiedad que se esta mostrando en una cadena.
	 */
	public abstract String mostrar();

	/**
	 * Muestra toda la información de la propiedad (valor, valorPorDefecto, etc).
	 * @return cadena con la información completa de la propiedad.
	 */
	public abstract String mostrarTodo();

}

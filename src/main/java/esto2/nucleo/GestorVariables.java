package esto2.nucleo;

import java.util.ArrayList;

/**
 * Adds an ordered list of variables to the property manager; the reference period is static and
 * shared by every instance.
 */
public abstract class GestorVariables extends GestorPropiedades {

	/** Objeto de referencia temporal. */
	static Periodo periodoDefecto = new Periodo();

	private ArrayList<Variable> variables = new ArrayList<Variable>();

	public GestorVariables(String nombre) {
		super(nombre);
	}

	/**
	 * 
	 * @return Periodo Referencia temporal.
	 */
	static public Periodo getPeriodo() {
		return periodoDefecto;
	}

	public void setPeriodo(Periodo nPeriodo) {
		// Stores a copy, so later changes to nPeriodo do not affect the shared period, and the
		// change is visible to all instances.
		periodoDefecto = new Periodo(nPeriodo);
	}

	/**
	 * Inserta una nueva variable al proyecto.
	 * 
	 * @param var
	 */
	public void addVariable(Variable var) {
		// The variable takes this manager as its parent before being listed; adding the same
		// variable twice leaves two entries.
		var.setPadre(this);
		variables.add(var);
	}

	/**
	 * Elimina la variable definida en el proyecto. No se comprueba ninguna regla de
	 * integridad.
	 * 
	 * @param var
	 * @return true si tiene éxito, false en otro caso
	 */
	public boolean delVariable(Variable var) {
		boolean exito = variables.remove(var);
		return exito;
	}

	/**
	 * Número de variables registradas en la clase.
	 * 
	 * @return int
	 */
	public int nVariables() {
		return variables.size();
	}

	/**
	 * Busca una variable por su nombre.
	 * 
	 * @param nombreVariable
	 * @return Variable si esta en el proyecto, null en otro caso
	 */
	public Variable getVariable(String nombreVariable) {
		for (int i = 0; i < nVariables(); i++) {
			Variable buscado = variables.get(i);
			// Matching uses toString of each variable; the first match in registration order wins,
			// and a null name throws.
			if (nombreVariable.equals(buscado.toString())) {
				return buscado;
			}
		}
		return null;
	}

	/**
	 * Busca una variable por su ordén de registro.
	 * 
	 * @param i
	 * @return variable[i]
	 */
	public Variable getVariable(int i) {
		// Checked only when assertions are enabled; otherwise an out-of-range index fails in
		// ArrayList.get.
		assert i < nVariables();
		return variables.get(i);
	}
}// fin class

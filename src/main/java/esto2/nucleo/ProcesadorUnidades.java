package esto2.nucleo;

import esto2.nucleo.ficheros.FicheroTXT_IN_BDL;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Clase para la conversión entre unidades de movidas utilizadas.
 */

public class ProcesadorUnidades implements Serializable {

	String nombreFicheroUnidades = new String("Unidades.txt"); // nombre del
																// fichero
																// utilizado
																// para la
																// recogida de
																// las unidades
	String tipoUnidad, unidad; // unidades que se utilizaran en el lista

	/**
	 * The unit list is static, so it is loaded once and shared by every instance of the class.
	 */
	protected static boolean Cargado = false; // indica si se ha cargado el
												// fichero de unidades
	protected static ArrayList<TipoUnidad> tipoUnidades = new ArrayList<TipoUnidad>(); // Tipos
																						// de
																						// unidades
																						// y
																						// sus
																						// relaciones.

	// Métodos de la clase.

	/**
	 * Constructor con parametros de entrada.
	 * 
	 * @param _tipoUnidad
	 *            Tipo de unidad
	 * @param _unidad
	 *            nombre de la unidad para este tipo
	 */
	public ProcesadorUnidades(String _tipoUnidad, String _unidad) {
		Inicia(_tipoUnidad, _unidad);
	}

	/**
	 * Asigna valores a las variables de la clase
	 * 
	 * @param _tipoUnidad
	 *            tipo de la unidad
	 * @param _unidad
	 *            nombre de la unidad para este tipo
	 */
	public void Inicia(String _tipoUnidad, String _unidad) {
		// The file is read only on the first construction; later instances reuse the static list.
		if (!Cargado)
			cargaLista(); // Solo se carga el fichero la primera vez
		tipoUnidad = new String(_tipoUnidad);
		unidad = new String(_unidad);
	}

	/**
	 * Devuelve el nombre del tipo de unidad utilizado.
	 * 
	 * @return Devuelve el nombre del tipo de unidad utilizado.
	 */
	public String getTipoUnidad() {
		return tipoUnidad;
	}

	/**
	 * Devuelve el nombre de la unidad de medida utilizada para este tipo de
	 * unidades
	 * 
	 * @return Devuelve el valor de la unidad utilizada.
	 */
	public String getUnidad() {
		return unidad;
	}

	/**
	 * Cambia el tipo de unidad
	 * 
	 * @param _tipoUnidad
	 *            cadena para la nueva unidad
	 * @return verdadero si se cambio correctamente, falso si no existe la
	 *         unidad
	 */
	public boolean setTipoUnidad(String _tipoUnidad) {
		boolean Existe = false;
		if (TipoUnidad.indice(tipoUnidades, _tipoUnidad) != -1) {
			tipoUnidad = _tipoUnidad;
			Existe = true;
		}
		return Existe;
	}

	/**
	 * Cambia el nombre de la unidad
	 * 
	 * @param _unidad
	 *            cadena para el nombre de la nueva unidad
	 * @return verdadero si se cambio correctamente, falso si no existe la
	 *         unidad
	 */
	public boolean setUnidad(String _unidad) {
		boolean Existe = false;
		int index;
		// The unit must belong to the current unit type's list of names.
		if (((index = TipoUnidad.indice(tipoUnidades, tipoUnidad)) != -1)
				&& (tipoUnidades.get(index).nombreUnidad.indexOf(_unidad) != -1)) {
			unidad = _unidad;
			Existe = true;
		}
		return Existe;
	}

	/**
	 * Lectura de fichero y carga de la lista de unidades y sus relaciones.
	 */
	public void cargaLista() {
		try {
			FicheroTXT_IN_BDL F = new FicheroTXT_IN_BDL(nombreFicheroUnidades);
			// Each TipoUnidad block in the file adds one type, built from its reference unit and
			// its numbered conversions.
			while (F.buscarTipoObjetoBDL("TipoUnidad")) {

				String nombreTipoUnidad = F.getNombreObjetoBDL();
				F.buscarKeyword("unidadReferencia");
				String unidadReferencia = F.getCampo_string(0);
				tipoUnidades.add(new TipoUnidad(nombreTipoUnidad,
						unidadReferencia));

				F.buscarKeyword("numeroCambios");
				// The count is read as a float and truncated to int.
				int numeroCambios = (int) F.getCampo_float(0);
				for (int i = 0; i < numeroCambios; i++) {
					String nombreUnidad = new String();
					// Conversion keywords are numbered from 1: cambio1, cambio2, and so on.
					String nombreKeyword = String.format("cambio%d", i + 1);
					F.buscarKeyword(nombreKeyword);
					nombreUnidad = F.getCampo_string(0);
					// The two factors are read as text and parsed, matching Func(Unidad) =
					// Func(anterior)*A + B.
					float a = new Float(F.getCampo_string(1));
					float b = new Float(F.getCampo_string(2));
					// Each conversion is added to the type that was appended last.
					tipoUnidades.get(tipoUnidades.size() - 1).addCambio(
							nombreUnidad, a, b);
				}
			}

		} catch (Exception E) {
			// A read error is only printed. Types loaded before the error stay in the list.
			System.out.println(" #ERROR: leyendo fichero de unidades.");
		}

		// The flag is set even after an error, so the file is never read again.
		Cargado = true;
	}

	/**
	 * Devuelve el valor equivalente en la unidad de la lista.
	 * 
	 * @param v
	 *            Valor en la unidad indicada
	 * @param unidadDestino
	 *            Unidad a la que se quiere cambiar el valor v
	 * @return Devuelve el valor equivalente en la nueva unidad de la lista.
	 *         Func(Unidad)= Func(anterior)*A + B
	 */
	public float valor(float v, String unidadDestino) {
		return valor(v, unidad, unidadDestino);
	}

	/**
	 * Devuelve el valor equivalente en unidad origen a la unidad destino
	 * 
	 * @param v
	 *            Valor en la unidad indicada
	 * @param unidadOrigen
	 *            unidad de partida para el cambio
	 * @param unidadDestino
	 *            unidad a la que se quiere cambiar el valor v
	 * @return Devuelve el valor equivalente en la nueva unidad de la lista.
	 *         Func(Unidad)= Func(anterior)*A + B
	 */
	public float valor(float v, String unidadOrigen, String unidadDestino) {
		// If tipoUnidad is not in the list, TipoUnidad.indice returns -1 and get throws
		// IndexOutOfBoundsException.
		return tipoUnidades.get(TipoUnidad.indice(tipoUnidades, tipoUnidad)).valor(v,
				unidadOrigen, unidadDestino);
	}

	public static void main(String[] args) {
		ProcesadorUnidades U = new ProcesadorUnidades("Energia", "kWh");
		ProcesadorUnidades M = new ProcesadorUnidades("Energia", "kWh");
	}
}

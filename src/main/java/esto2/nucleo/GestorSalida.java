package esto2.nucleo;

import esto2.gui.VistaEsto2;

import java.io.FileNotFoundException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;

/**
 * Gestor centralizado de salidas del sistema.
 * <p>
 * Gestionará prácticamente todas las salidas realizadas mediante los
 * comandos "print" y "println" de java, redirigiendo sus salidas
 * estándar hacia dichos buffers evitando así que dichos mensajes
 * aparezcan en la consola. Estos mensajes podrán luego consultarse
 * desde la propia aplicación.
 */
public class GestorSalida extends PrintStream {

	/** Vista a la que se notifican los mensajes */
	private VistaEsto2 interfaz;

	/** Buffer general de mensajes totales */
	private ArrayList<String> lineas = new ArrayList<String>();

	/** Buffer de mensajes (comienzan por @) */
	private ArrayList<String> mensajes = new ArrayList<String>();

	/** Buffer de errores (comienzan por #) */
	private ArrayList<String> errores = new ArrayList<String>();

	/** Salida oficial a pantalla (System.out) */
	PrintStream oldStdout = System.out;
	/** Salida oficial a pantalla (System.err) */
	PrintStream oldStderr = System.err;
	/** Archivo en disco para guardar los mensajes del sistema */
	PrintStream archivo;

	/**
	 * Constructor, asignando la vista con la cual comunicarse a
	 * través del patrón OBSERVER.
	 */
	public GestorSalida(VistaEsto2 vista, String archivoLog) {
		// The superclass wraps the console stream captured before redirection, so the original
		// console stays reachable through it.
		super(System.out);
		// The view is assigned before redirection, so the messages of this constructor reach it.
		interfaz = vista;
		// From here on every System.out and System.err call in the program lands in write and then
		// escribe, including calls made by this constructor.
		System.setOut(this);
		System.setErr(this);

		try {
			archivo = new PrintStream(archivoLog);
		} catch (FileNotFoundException e) {
			// Sin fichero de registro los mensajes solo van a la vista
			archivo = new PrintStream(OutputStream.nullOutputStream());
			System.out.println(e.getMessage());
		}
	}

	/**
	 * Escribe el mensaje tanto en el archivo como en el buffer general
	 * correspondiente. Los mensajes de tipo "error" comienzan por el símbolo #.
	 * 
	 * @param texto String a escribir.
	 */
	public void escribe(String texto) {
		// Only the exact two-character Windows line ending is kept out of the buffers; an empty
		// text would fail at charAt(0) below.
		if (texto.equals("\r\n")) { // fin de línea (solo se guarda en el archivo)
			archivo.print(texto);

		} else if (texto.charAt(0) == '#') { // error
			archivo.print(texto);
			lineas.add(texto);
			errores.add(texto);
			interfaz.nuevoMensaje(texto);

		} else if (texto.charAt(0) == '@') { // mensaje
			archivo.print(texto);
			lineas.add(texto);
			mensajes.add(texto);
			interfaz.nuevoMensaje(texto);
		} else { // normal
			archivo.print(texto);
			lineas.add(texto);
			interfaz.nuevoMensaje(texto);
		}
	}

	/**
	 * Devuelve una linea correspondiente al buffer de errores.
	 * 
	 * @param i {@value int} Numero de la linea a consultar.
	 * @return {@code String}
	 */
	public String getError(int i) {
		return errores.get(i);
	}

	/**
	 * Devuelve una linea correspondiente al buffer de mensajes.
	 * 
	 * @param i {@value int} Numero de la linea a consultar.
	 * @return {@code String}
	 */
	public String getMensaje(int i) {
		return mensajes.get(i);
	}

	/**
	 * Devuelve una linea correspondiente al buffer general.
	 * 
	 * @param i {@value int} Numero de la linea a consultar.
	 * @return {@code String}
	 */
	public String getLinea(int i) {
		return lineas.get(i);
	}

	/**
	 * Consulta el numero de renglones en el buffer general.
	 * 
	 * @return {@link int}
	 */
	public int getNLineas() {
		return lineas.size();
	}

	/**
	 * Consulta el numero de renglones en el buffer de mensajes.
	 * 
	 * @return {@link int}
	 */
	public int getNMensajes() {
		return mensajes.size();
	}

	/**
	 * Consulta el numero de renglones en el buffer de errores.
	 * 
	 * @return {@link int}
	 */
	public int getNErrores() {
		return errores.size();
	}

	/**
	 * Reconvierte el comportamiento de println a su estado natural (System.out).
	 * 
	 */
	@Override
	public void finalize() {
		// Restores the streams captured when the fields were initialised, which happens before the
		// constructor redirects them.
		System.setOut(oldStdout);
		System.setErr(oldStderr);
	}

	@Override
	public void write(int b) {
		// A single byte is written as its character, so byte 65 is stored as "A".
		escribe(String.valueOf((char) b));
	}

	@Override
	public void write(byte buf[], int off, int len) {
		// Bytes are decoded with the platform default charset, and each chunk becomes its own
		// entry, so one println can produce a text entry plus a separate "\r\n".
		escribe(new String(buf, off, len));
	}
}// fin class GestorSalida

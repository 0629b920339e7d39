package esto2.nucleo;

import esto2.nucleo.ficheros.FicheroTXT_IN;
import esto2.nucleo.ficheros.FicheroTXT_OUT;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class LectorXML extends DefaultHandler {

	private String pathFicheroEntrada; /* directorio del fichero de entrada */

	private Esto2 esto2 = null; /* Datos maestros */

	/*
	 * Pila para saber a que proyecto afectan las modificaciones
	 */
	private ArrayList<String> objetos = new ArrayList<String>();
	/* Pila con las clases de los objetos */
	private ArrayList<String> clases = new ArrayList<String>();

	private boolean esPropiedad; /* Si el objeto es una propiedad o no */
	private boolean esOrden; /* Si el objeto es una orden o no */

	/*
	 * Cadena de caracteres correspondiente al valor de un atributo, lo usamos
	 * porque un valor puede estar partido en varios paquetes si contiene cadenas de
	 * texto
	 */
	private String valor = "";

	public LectorXML(File fichero) throws Exception {
		esto2 = Esto2.getEsto2();

		pathFicheroEntrada = fichero.getParent();
		// Imports are inlined into entradaTemporal.xml in the input directory first; the parser
		// reads that file, not the original. A failed import stops the reading here.
		crearArchivoTemporal(fichero);

		SAXParserFactory factory = SAXParserFactory.newInstance();
		try {
			// sin entidades externas
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			SAXParser saxParser = factory.newSAXParser();
			// The temporary file sits in the input directory, or the working one when there is none.
			saxParser.parse(new File(pathFicheroEntrada, "entradaTemporal.xml"), this);
		} catch (Throwable t) {
			System.out.println("#Error: Error durante la lectura del fichero: " + fichero);

			t.printStackTrace();
			throw new Exception("Lectura del fichero " + fichero + " incompleta", t);
		}

	}

	protected void crearArchivoTemporal(File fichero) throws Exception {
		try {
			FicheroTXT_OUT temporal = new FicheroTXT_OUT(new File(pathFicheroEntrada, "entradaTemporal.xml").getPath());
			importarFichero(fichero.getAbsolutePath(), temporal);
			temporal.GuardaFichero();

		} catch (Exception | StackOverflowError e) {
			System.out.println("#Error: Error durante la importación en el fichero: " + fichero);
			throw new Exception(e.getMessage() != null ? e.getMessage() : "importación circular", e);
		}

	}

	protected void importarFichero(String ficheroImportado, FicheroTXT_OUT salida) throws Exception {
		try {
			FicheroTXT_IN importado = new FicheroTXT_IN(ficheroImportado);
			String ficheroAImportar;

			int i;
			String lineaActual;
			for (i = 0; i < importado.getNLineas(); i++) {
				lineaActual = importado.getLinea(i);
				// Only one importar tag per line is expanded, and the rest of that line is
				// dropped; 10 is the length of the opening tag.
				if (lineaActual.indexOf("<importar>") == -1) {
					salida.escribeLinea(lineaActual);
				} else {
					ficheroAImportar = lineaActual.substring(lineaActual.indexOf("<importar>") + 10,
							lineaActual.indexOf("</importar>"));
					String rutaImportada = new File(pathFicheroEntrada, ficheroAImportar).getPath();
					// Canonical paths are compared so that ".." parts or links cannot place an
					// imported file outside the input directory.
					if (!estaEnDirectorioEntrada(rutaImportada)) {
						throw new Exception("Fichero fuera del directorio de entrada: " + ficheroAImportar);
					}
					// Recursion has no depth limit: a file that imports itself ends in a
					// StackOverflowError, reported by crearArchivoTemporal.
					importarFichero(rutaImportada, salida);
				}
			}

		} catch (Exception e) {
			throw e;
		}

	}

	private boolean estaEnDirectorioEntrada(String ruta) throws IOException {
		File base = new File(pathFicheroEntrada == null ? "" : pathFicheroEntrada).getCanonicalFile();
		File destino = new File(ruta).getCanonicalFile();
		return destino.toPath().startsWith(base.toPath());
	}

	@Override
	public void startDocument() throws SAXException {
	}

	@Override
	public void endDocument() throws SAXException {
	}

	@Override
	public void startElement(String namespaceURI, String sName, String qName, Attributes attrs) throws SAXException {
		int i;
		esPropiedad = false;
		esOrden = false;
		// Any element start clears the accumulated text, so text before a child element is lost.
		valor = new String();

		// Reference comparison with ==; it relies on the parser returning interned tag names.
		if (qName == "ESTO2xml") {
			clases.add(qName);
			String nombreObjeto = new String(attrs.getValue("", "nombre"));
			objetos.add(nombreObjeto);
			return;
		}

		if (qName == "ordenESTO2") {
			clases.add(qName);
			esOrden = true;
			objetos.add("Orden");
			return;
		}

		for (i = 0; i < Esto2.TIPOS_PROYECTO.length; i++) {
			if (qName == Esto2.TIPOS_PROYECTO[i]) {
				clases.add(qName);
				String nombreObjeto = new String(attrs.getValue("", "nombre"));
				objetos.add(nombreObjeto);
				// Creating a project builds a textual command for procesarOrden with the name
				// embedded in quotes.
				esto2.procesarOrden("nuevoProyecto(" + Esto2.TIPOS_PROYECTO[i] + ",\"" + nombreObjeto + "\")");

				return;
			}
		}

		// Matched against classes of the active project; the parent is the object on top of the
		// stack.
		for (i = 0; i < esto2.getProyectoActivo().getNClases(); i++) {
			if (qName.equals(esto2.getProyectoActivo().getClase(i))) {
				String nombrePadre = new String(objetos.get(objetos.size() - 1));
				String claseObjeto = new String(qName);

				clases.add(claseObjeto);
				String nombreObjeto = new String(attrs.getValue("", "nombre"));
				objetos.add(nombreObjeto);
				if (esto2.getProyectoActivo().getNAtributosConstructorClase(i) == 1) {
					esto2.procesarOrden(
							"nuevoObjeto(" + claseObjeto + ",\"" + nombrePadre + "\",\"" + nombreObjeto + "\")");
				} else if (esto2.getProyectoActivo().getNAtributosConstructorClase(i) == 2) {
					String fichero = new String(attrs.getValue("", "fichero"));
					esto2.procesarOrden("nuevoObjeto(" + claseObjeto + ",\"" + nombrePadre + "\",\"" + nombreObjeto
							+ "\",\"" + fichero + "\")");
				}
				return;
			}
		}
		// Unknown tags are treated as properties of the enclosing object.
		esPropiedad = true;
		clases.add(qName);
		objetos.add("Propiedad");
	}

	@Override
	public void endElement(String namespaceURI, String sName, String qName) throws SAXException {
		if (esPropiedad) {
			String nombrePadre = new String(objetos.get(objetos.size() - 2));
			// Reads clases with the objetos size; it works only because both stacks always have
			// the same length.
			String nombrePropiedad = new String(clases.get(objetos.size() - 1));
			esto2.procesarOrden("\"" + nombrePadre + "\"" + ">setPropiedad(" + nombrePropiedad + "," + valor + ")");
			esPropiedad = false;
		}

		if (esOrden) {
			String orden = new String(valor);
			esto2.procesarOrden(orden);
			esOrden = false;
		}

		clases.remove(clases.size() - 1);
		objetos.remove(objetos.size() - 1);
	}

	@Override
	public void characters(char[] buf, int offset, int len) throws SAXException {
		String caracter = new String(buf, offset, len);
		// Text may arrive in several chunks, so it is accumulated; newlines become spaces to keep
		// commands on one line.
		valor = valor + caracter.replace("\n", " ");
	}
}

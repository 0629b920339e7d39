/*
 * Sustituto (stub) del lector XML de jEner, otro producto del mismo autor que no sirve ningún
 * registro. Solo tiene lo que usa ProyectoEdificio.escribirPostCALENERDH, sobre el analizador
 * DOM del JDK.
 */
package jEner.core.xml;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

public class JeXmlReader {

    /** Lee el fichero y devuelve el elemento raíz del documento */
    public static JeXmlObjeto read(File fichero) throws Exception {
        DocumentBuilderFactory fabrica = DocumentBuilderFactory.newInstance();
        fabrica.setFeature("http://xml.org/sax/features/external-general-entities", false);
        fabrica.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        return new JeXmlObjeto(fabrica.newDocumentBuilder().parse(fichero).getDocumentElement());
    }
}

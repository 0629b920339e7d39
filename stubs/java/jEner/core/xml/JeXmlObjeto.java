/*
 * Sustituto (stub) del elemento XML de jEner, otro producto del mismo autor que no sirve ningún
 * registro. Solo tiene lo que usa ProyectoEdificio.escribirPostCALENERDH, sobre el DOM del JDK.
 */
package jEner.core.xml;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class JeXmlObjeto {

    private final Element elemento;

    public JeXmlObjeto(Element elemento) {
        this.elemento = elemento;
    }

    /** Primer hijo con esa etiqueta, o null */
    public JeXmlObjeto getKid(String nombre) {
        List<JeXmlObjeto> hijos = getKids(nombre);
        return hijos.isEmpty() ? null : hijos.get(0);
    }

    /** Todos los hijos con esa etiqueta, en el orden del documento */
    public List<JeXmlObjeto> getKids(String nombre) {
        List<JeXmlObjeto> hijos = new ArrayList<JeXmlObjeto>();
        for (Node n = elemento.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && n.getNodeName().equals(nombre)) {
                hijos.add(new JeXmlObjeto((Element) n));
            }
        }
        return hijos;
    }

    /** Primer hijo con esa etiqueta cuyo atributo tiene ese valor, o null */
    public JeXmlObjeto getKid(String etiqueta, String atributo, String valor) {
        for (JeXmlObjeto hijo : getKids(etiqueta)) {
            if (hijo.elemento.getAttribute(atributo).equals(valor)) return hijo;
        }
        return null;
    }

    /** Atributo clase del elemento */
    public String getClase() {
        return elemento.getAttribute("clase");
    }

    /** Texto del elemento */
    public String getValor() {
        return elemento.getTextContent().trim();
    }
}

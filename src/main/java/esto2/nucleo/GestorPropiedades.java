/*
 * Base class that keeps an object's properties in an ordered list and lets them be found by name
 * or position, printed, and set from text. setPropiedad finds the property by name and converts
 * the text according to the property's type constant before calling that type's setter.
 * addPropiedad makes this object the parent of each property it registers. actualizarPropiedades
 * is an empty hook that subclasses override to react when a property changes.
 */
package esto2.nucleo;

import java.util.ArrayList;

// -------- CLASE GESTOR DE PROPIEDADES --------
public abstract class GestorPropiedades extends Objeto {

    /**
     * Insertion order defines the index used by getPropiedad(int) and the order mostrar prints in.
     */
    private ArrayList<Propiedad> propiedades;

    public GestorPropiedades(String nombre) {
        super(nombre);
        propiedades = new ArrayList<Propiedad>();
    }

    public void addPropiedad(Propiedad prop) {
        propiedades.add(prop);
        // Duplicates are not checked, so adding the same property twice lists it twice.
        prop.setPadre(this);
    }

    public boolean delPropiedad(Propiedad prop) {
        // Only the first equal entry is removed, and the property's parent link is left as it was.
        boolean exito = propiedades.remove(prop);
        return exito;
    }

    public int nPropiedades() {
        return propiedades.size();
    }

    // funcion de búsqueda de una propiedad por nombre
    public Propiedad getPropiedad(String nombrePropiedad) {
        for (int i = 0; i < nPropiedades(); i++) {
            Propiedad buscado = propiedades.get(i);
            // Linear search by toString: with duplicate names the earliest added wins, and null is
            // returned when none match.
            if (nombrePropiedad.equals(buscado.toString())) {
                return buscado;
            }
        }
        return null;
    }

    // función de obtener una propiedad por su posicion en la lista de propiedades
    public Propiedad getPropiedad(int i) {
        // The assert runs only with assertions enabled and does not catch negative indices;
        // otherwise a bad index throws from ArrayList.get.
        assert i < nPropiedades();
        return propiedades.get(i);
    }

    // función que darle el nommbre de una propiedad modifica
    //su valor como texto (String)
    public void setPropiedad(String propiedad, String valorString) throws Exception {
        Propiedad prop = getPropiedad(propiedad);
        if (prop == null) {
            Exception e = new Exception("#Error: El objeto:" + this.toString() + " no tiene ninguna propiedad: " + propiedad);
            throw e;
        } else if (prop.getTipo() == Propiedad.LISTA) {
            PropiedadLista propLista = (PropiedadLista) prop;
            try {
                propLista.setValor(valorString);
            } catch (Exception e) {
                throw e;
            }
        } else if (prop.getTipo() == Propiedad.FLOAT) {
            PropiedadFloat propFloat = (PropiedadFloat) prop;
            // Text is parsed before the setter is called, so input such as 1,5 throws
            // NumberFormatException to the caller and the value stays unchanged.
            float valor = Float.parseFloat(valorString);
            try {
                propFloat.setValor(valor);
            } catch (Exception e) {
                throw e;
            }
        } else if (prop.getTipo() == Propiedad.INT) {
            PropiedadInt propInt = (PropiedadInt) prop;
            int valorInt = Integer.parseInt(valorString);
            try {
                propInt.setValor(valorInt);
            } catch (Exception e) {
                throw e;
            }
        } else if (prop.getTipo() == Propiedad.STRING) {
            PropiedadString propString = (PropiedadString) prop;
            try {
                propString.setValor(valorString);
            } catch (Exception e) {
                throw e;
            }
        } else if (prop.getTipo() == Propiedad.BOOLEAN) {
            PropiedadBoolean propBoolean = (PropiedadBoolean) prop;
            // Any text other than true, ignoring case, gives false, so a misspelt value sets false
            // instead of throwing.
            boolean valorBoolean = Boolean.parseBoolean(valorString);
            try {
                propBoolean.setValor(valorBoolean);
            } catch (Exception e) {
                throw e;
            }
        } else if (prop.getTipo() == Propiedad.REFERENCIA) {
            // A property whose type matches none of these constants is left unchanged and no error
            // is raised.
            PropiedadReferencia propReferencia = (PropiedadReferencia) prop;
            try {
                propReferencia.setValorString(valorString);
            } catch (Exception e) {
                throw e;
            }
        }
    }

    public void mostrar() {
        for (int i = 0; i < nPropiedades(); i++) {
            System.out.println(getPropiedad(i).mostrar());
        }
    }

    public void mostrarPropiedad(String propiedad) throws Exception {
        Propiedad prop = getPropiedad(propiedad);
        if (prop == null) {
            Exception e = new Exception("#Error: No existe ninguna propiedad con nombre = " + propiedad);
            throw e;
        } else {
            System.out.println(prop.mostrarTodo());
        }
    }
    
    // función template. Recibe una propiedad, cuando se cambia una 
    // propiedad genérica, para ajustar la información particular de
    // esta clase. Implementar su caso particular
    public void actualizarPropiedades(Propiedad P) {
    }
}

/*
 * Builds a project container holding a "Corrientes" sub-container of CorrienteAire objects, and
 * routes commands: an empty command shows the project, "nuevo" creates a stream, the base class
 * tries next, and otherwise the first field names a descendant that receives the rest.
 */
package esto2.jSicro;

import esto2.nucleo.Contenedor;
import esto2.nucleo.ObjetoHijo;
import esto2.nucleo.Orden;

/** Clase Proyecto_jSicro, hereda de Contenedor (leer docs)
  */
public class Proyecto_jSicro extends Contenedor {

    private Contenedor listaCorrientes = new Contenedor("Corrientes");

    public Proyecto_jSicro(String nombre) {
        super(nombre);
    	addObjeto(listaCorrientes);

        ayudaOrdenes.add("objeto>nuevo: Crea un objeto CorrienteAire nuevo");
    }

public ObjetoHijo nuevo() {
	int i=0;
	String nombreNuevo;
	// Counts up from 1 until no descendant has the name, so with Aire_1 and Aire_2 taken the new
	// stream is Aire_3.
	do {
		i++;
		nombreNuevo = "Aire_" + i;
	} while ( findDescendiente(nombreNuevo)!=null );
	CorrienteAire aire = new CorrienteAire( nombreNuevo );
	if ( listaCorrientes.addObjeto(aire) ) {
		actualizarVistas();
		return aire;
	} else return null;
}

@Override
public int procesarOrden(Orden orden) {
	if ( orden.getNCampos()==0 ) { mostrar(); return 1; }
	if ( orden.igualCampo(0,"nuevo") ) {
		// "nuevo" must be the only field; any extra field returns -1.
		if ( orden.testNCampos(1) ) {
			if ( nuevo()==null ) return -1;
			return 1;
		} else return -1;
    }
	int estado = super.procesarOrden( orden );
	if ( estado!=0 ) return estado;
	String nombreObjeto = orden.getCampo(0);
	ObjetoHijo buscado=findDescendiente( nombreObjeto );
	if ( buscado==null ) return 0;
	// The name field is dropped so the descendant gets only its own command.
	orden.borrarCampo(0);
	return buscado.procesarOrden(orden);
	}


} // Cierra clase

package esto2.nucleo;

import java.util.ArrayList;

/**
 * The base class for command handlers; subclasses add their own commands and fall back to this
 * one.
 */
public abstract class ProcesadorOrdenes extends GestorVistas {
	
	
	/** La ayuda sobre las ordenes generales de la clase */
	protected ArrayList<String> ayudaOrdenes;

	public ProcesadorOrdenes(String nombre) {
		super(nombre);
		// Subclasses append their own help lines to this list, after these general ones.
		ayudaOrdenes = new ArrayList<String>();

		ayudaOrdenes.add("objeto>ayuda: Muestra esta lista descriptiva de ordenes");
		ayudaOrdenes
				.add("objeto>mostrar: Muestra los valores de las propiedades del objeto");
		ayudaOrdenes
				.add("objeto>setPropiedad(propiedad,valor): Cambiar la propiedad al nuevo valor");
		ayudaOrdenes
				.add("objeto>mostrarPropiedad(propiedad): Muestra toda la informaci\u00f3n realcionada con la propiedad");
	}

	/**
	 * Procesa las ordenes recibidas por defecto. A su vez procesa las ordenes
	 * de las clases heredadas. Esta función se encarga de procesa todas las
	 * ordenes relativas al handling de las propiedades para cualquier objeto
	 * que sea un "Automata".
	 * 
	 * @param orden
	 *            Orden recibida para ser procesada.
	 * @return Devuelve el estado del proceso 1 -> Se ha procesado correctamente
	 *         0 -> No coincide la orden, requiere ser procesada por otra clase
	 *         inferior -1-> Algo ha ocurrido durante el procesamiento
	 */
	public int procesarOrden(Orden orden) {
		// Si no hay ninguna orden se toma por defecto "mostrar"
		if (orden.getNCampos() == 0) {
			// An empty command is treated the same as "mostrar".
			mostrar();
			return 1;
		}

		// mostrar
		if (orden.igualCampo(0, "mostrar")) {
			// testNCampos checks that the command has exactly the expected number of fields,
			// including the command name itself.
			if (orden.testNCampos(1)) {
				mostrar();
				return 1;
			} else {
				return -1;
			}

		}
		// ayuda
		else if (orden.igualCampo(0, "ayuda")) {
			if (orden.testNCampos(1)) {
				ayuda();
				return 1;
			} else {
				return -1;
			}
		}
		// setPropiedad
		else if (orden.igualCampo(0, "setPropiedad")) {
			if (orden.testNCampos(3)) {
				try {
					// Fields 1 and 2 are the property name and the new value; any exception is
					// printed and reported as -1.
					setPropiedad(orden.getCampo(1), orden.getCampo(2));
					return 1;
				} catch (Exception e) {
					System.out.println(e.getMessage());
					return -1;
				}
			} else
				return -1;
		}
		// mostrarPropiedad
		else if (orden.igualCampo(0, "mostrarPropiedad")) {
			if (orden.testNCampos(2)) {
				try {
					mostrarPropiedad(orden.getCampo(1));
					return 1;
				} 
				catch (Exception e) {
					System.out.println(e.getMessage());
					return -1;
				}
			} else
				return -1;
		}

		// 0 means the command was not recognised here, so the caller can pass it on to another
		// handler.
		return 0;
	}



	/**
	 * Muestra las ordenes disponibles para la clase que se esta heredando y las
	 * propias de la clase base.
	 */
	public void ayuda() {
		for (int i = 0; i < ayudaOrdenes.size(); i++) {
			System.out.println(ayudaOrdenes.get(i));
		}
	}

}

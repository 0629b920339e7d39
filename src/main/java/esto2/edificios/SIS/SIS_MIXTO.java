package esto2.edificios.SIS;

/**
 * Sistema mixto: un generador que da el A.C.S. de sus demandas (con o sin acumulador) y, con la
 * potencia que le queda, la calefacción de sus unidades terminales UT_AguaCaliente.
 */
public class SIS_MIXTO extends SistemaAgua {

	/**
	 * All behaviour comes from SistemaAgua; only the kind of children differs.
	 */
	public SIS_MIXTO(String nombre) {
		super(nombre);
	}
}

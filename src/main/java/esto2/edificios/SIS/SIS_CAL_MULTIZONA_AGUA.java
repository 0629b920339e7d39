package esto2.edificios.SIS;

/**
 * Sistema de calefacción por agua caliente de varias zonas: un generador y las unidades
 * terminales UT_AguaCaliente, cada una en su zona.
 */
public class SIS_CAL_MULTIZONA_AGUA extends SistemaAgua {

	/**
	 * All behaviour comes from SistemaAgua; only the kind of children differs.
	 */
	public SIS_CAL_MULTIZONA_AGUA(String nombre) {
		super(nombre);
	}
}

package esto2.edificios.SIS;

/**
 * Sistema de agua caliente sanitaria: un generador, las demandas DemandaACS y, si lo hay, un
 * acumulador EQ_Acumulador_AC.
 */
public class SIS_ACS extends SistemaAgua {

	/**
	 * All behaviour comes from SistemaAgua; only the kind of children differs.
	 */
	public SIS_ACS(String nombre) {
		super(nombre);
	}
}

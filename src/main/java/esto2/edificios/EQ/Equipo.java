/*
 * Equipment that writes its results to a CALENER post-processing text file.
 */
package esto2.edificios.EQ;

import esto2.nucleo.ficheros.FicheroTXT_OUT;

public interface Equipo {
	public void escribirPostCALENER(FicheroTXT_OUT archivo) throws Exception;
}

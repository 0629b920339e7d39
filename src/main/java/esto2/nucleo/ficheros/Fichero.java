/*
 * Abstract base holding the File that subclasses work on, returned by getFile.
 */
package esto2.nucleo.ficheros;

import java.io.File;

abstract public class Fichero {
	File Archivo;
                
        // Métodos
	public File getFile(){ return Archivo; }
	
}

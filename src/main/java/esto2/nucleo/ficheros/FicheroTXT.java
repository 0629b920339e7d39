/*
 * Abstract base that keeps a text file's lines in memory, with a current-line index.
 */
package esto2.nucleo.ficheros;

import java.util.ArrayList;

abstract public class FicheroTXT extends Fichero {
	ArrayList<String> Lineas;
	int LineaActual;
      
        
        // Constructores
	public FicheroTXT(){ Lineas = new ArrayList<String>(); }
	
	// Métodos
	public ArrayList<String> getLineas(){ return Lineas; }
	public boolean setLineas(ArrayList<String> _Lineas){ 
            boolean copia=true;
            // Copies the list so later edits by the caller leave these lines unchanged; always
            // returns true.
            Lineas = new ArrayList<String>(_Lineas); 
            return copia;
        }
}

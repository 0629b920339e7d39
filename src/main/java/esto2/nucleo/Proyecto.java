package esto2.nucleo;

/**
 * Clase Proyecto. Esta clase procesa la información
 * específica de la instalación simulada.
 * 
 */
public class Proyecto extends Contenedor{

    public Proyecto(String nombre){
        super(nombre);
    }
    
    /**
     * Always reports zero classes, so callers that loop over the indices never call getClase.
     */
    public int getNClases(){
        return 0;
    }
    
    public String getClase(int indice){
        return "";
    }
    
    public int getNAtributosConstructorClase( int indice){
        return 0;
    }
    
}

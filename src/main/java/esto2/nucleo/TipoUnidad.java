package esto2.nucleo;

import java.util.ArrayList;

/*
Esta clase permite hacer cambios entre las unidades de un mismo tipo.
Se re-definen los vectores nombre de la unidad, la cteA y la cteB.
Estas variables guardan los valores utilizados en la formula valor real = cteA*lectura + cteB
*/

public class TipoUnidad {
    /**
     * The three lists are parallel: index i holds one unit's name, its cteA and its cteB.
     */
    String nombre;
    protected ArrayList<String> nombreUnidad = new ArrayList<String>();   
    protected ArrayList<Float> cteA = new ArrayList<Float>();
    protected ArrayList<Float> cteB = new ArrayList<Float>();
        
    /**
     * Constructor
     * @param nombre 
     * -- Tipo de unidades que engloba esta clase
     * @param unidadReferencia  
     * -- Unidad de Referencia
     */
    public TipoUnidad( String nombre, String unidadReferencia ){       
        this.nombre=new String( nombre );
        // The reference unit converts with itself as identity: a=1, b=0.
        addCambio(unidadReferencia, 1, 0);
    }
    
    /**
     * Añade una unidad y su relación con la unidad de referencia
     * @param nuevaUnidad 
     * -- Nombre de la unidad
     * @param cte_A 
     * -- Cte A de la formula para hacer el cambio a la unidad de referencia
     * @param cte_B 
     * -- Cte B de la formula para hacer el cambio a la unidad de referencia
     */
    public void addCambio( String nuevaUnidad, float cte_A, float cte_B ){
        // Duplicate names are appended anyway; indexOf in valor() only ever finds the first one.
        nombreUnidad.add( new String(nuevaUnidad) );
        cteA.add( new Float(cte_A) );
        cteB.add( new Float(cte_B) );     
    }
        
    /**
     * Convierte un valor de una unidad a otra
     * @param v 
     * -- Valor actual
     * @param unidadOrigen 
     * -- Unidad actual indicada
     * @param unidadDestino 
     * -- Unidad a la que se convierte
     * @return  
     * -- Valor en la nueva unidad o -9999 si no acepta alguna de las unidades
     */
    /**
     * Posición en la lista del tipo de unidad con ese nombre, o -1 si no existe.
     */
    public static int indice( ArrayList<TipoUnidad> lista, String nombreTipo ){
        for( int i = 0; i < lista.size(); i++ )
            if( lista.get(i).nombre.equals(nombreTipo) )
                return i;
        return -1;
    }

    public float valor( float v, String unidadOrigen, String unidadDestino ){
        // -9999 is a sentinel and cannot be told apart from a real result of -9999.
        float nuevoValor = -9999;
        int iorigen=nombreUnidad.indexOf(unidadOrigen );
        int idestino=nombreUnidad.indexOf(unidadDestino );
        if( iorigen != -1 && idestino != -1 ){
            // Convert to the reference unit, then invert the destination formula. For kJ with
            // a=1/3600 and b=0: 3600 kJ gives 1 kWh.
            float valorReferencia = cteA.get(iorigen)*v + cteB.get(iorigen);
            // A destination with cteA equal to 0 gives Infinity or NaN.
            nuevoValor = (valorReferencia - cteB.get(idestino))/cteA.get(idestino);
        }else{
            if( iorigen == -1 )
                System.out.println("#ERROR: No existe unidad= "+unidadOrigen );
            if( idestino == -1 )
                System.out.println("#ERROR: No existe unidad= "+unidadDestino );            
        }        
        return nuevoValor;
    }

    
    public static void main( String[] args ){
        TipoUnidad T1 = new TipoUnidad( "Energía", "kWh" );
        
        T1.addCambio( "kJ", 1.0f/3600, 0 );
        
        System.out.println( "3600 kJ ="+T1.valor( 3600, "kJ", "kWh" )+" kWh" );
        
    }

}

package esto2.nucleo;

import java.util.ArrayList;

/**
 * Clase Variable
 *  Una variable puede tener diferentes valores para distintos instantes
 */
public class VariableBoolean extends Variable{
    /**
     * One entry per record of P, created in Inicia and never resized, so changing P later with
     * setPeriodo leaves the list out of step.
     */
    ArrayList<Boolean> Valores; 
    
    
    /**
     * Constructor
     * @param nombre Nombre de la variable
     * @param P El periodo de aplicación
     */
    public VariableBoolean( String nombre, Periodo P ) {
        // Empty unit type and unit: boolean values take no unit conversion.
        super( nombre, P, "", "" );
        Inicia();
    }
    
    /**
     * Actualiza el valor correspodendiente al instante solicitado
     * @param t El instante 
     * @param valor El valor (tipo Boolean)
     */
    public boolean setBoolean( Instante t, boolean valor ) {
        return setValor(t, valor);
    }
    
    /**
     * Setters for other types print a warning and return false, leaving the stored values
     * untouched.
     */
    public boolean setInt(Instante t, int V){
        System.out.println("#Variable: "+ this.getNombre()+" no es una VariableInt");
        return false;
    }
    
    public boolean setFloat(Instante t, float V){
        System.out.println("#Variable: "+ this.getNombre()+" no es una VariableFloat");
        return false;
    }
    
    public boolean setString( Instante t, String V){
        System.out.println("#Variable: "+ this.getNombre()+" no es una VariableString");
        return false;
    }
    

    public boolean getBoolean(Instante t) {
        return getValor(t);
    }
    
    /**
     * -99 is a sentinel for the wrong type and not a stored value.
     */
    public int getInt( Instante t ){
        System.out.println("#Variable: "+ this.getNombre()+" no es una VariableInt");
        return -99;
    }
    
    public float getFloat( Instante t ){
        System.out.println("#Variable: "+ this.getNombre()+" no es una VariableFloat");
        return (float)-99.9;
    }
    
    public String getString( Instante t ){
        System.out.println("#Variable: "+ this.getNombre()+" no es una VariableString");
        return "";
    }
    
    public String getValorString( Instante t ){
        String salida = new String();
        salida = String.format( "%b", getValor(t) );
        return salida;
    }
    
    /**
     * Inicializa la variable
     */
    protected void Inicia() {
        this.TIPO=1;
        // Every record starts as false, so reading an unwritten instant cannot be told apart from
        // false.
        int n = P.getNumeroRegistros();
        Valores = new ArrayList<Boolean>();
        for( int i=0; i<n; i++ )
            Valores.add(new Boolean(false));
    
    }

    /**
     * Establece un nuevo valor
     * @param t El instante a modificar
     * @param V El valor a escribir
     * @return TRUE si se ha modificado el valor de la variable. FALSE En caso contrario
     */
    protected boolean setValor( Instante t, boolean V ){
        boolean Correcto = false;
        int i = P.getRegistro(t);
        // Values of getRegistro below 0 mean the instant is not in the period; nothing is written
        // then.
        if( i > -1 ){
            Valores.set(i, new Boolean(V));
            Correcto = true;
        }
        return Correcto;
    } 
    
    protected Boolean getValor( Instante t ){
        Boolean v = new Boolean(false);
        // Instants outside the period read as false rather than throwing.
        if( P.pertenecePeriodo(t) ){
            int i = P.getRegistro(t);
            v = Valores.get(i);
        }
        return v;        
    } 

    
    /**
     * The demo uses VariableInt, not this class.
     */
    public static void main( String[] args ){
        Periodo P1 = new Periodo( new Instante(1,15,0,0), new Instante(12,12,14,50) );
        VariableInt V=new VariableInt("V1", P1 );
        Instante t=new Instante(2,15,10,25);

            V.setValor(t, 50);
        
        System.out.println("Valor en "+t+": "+V.getInt(t) );
    }    


}

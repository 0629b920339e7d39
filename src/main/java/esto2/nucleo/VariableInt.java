/*
 * Stores one integer per record of a Periodo, indexed by the record number that the period gives
 * for an Instante. The constructor passes the name and period to Variable and then fills every
 * record with -99. setInt and getInt go through setValor and getValor, while the other typed
 * accessors only print a warning and return a fallback value.
 */
package esto2.nucleo;

import java.util.ArrayList;

public class VariableInt extends Variable{
    ArrayList<Integer> Valores;
    
    // Constructores
    public VariableInt(String nombre, Periodo P) {
        super(nombre,P,"","");
        Inicia();
    }

    // Métodos para leer/escribir cada tipo de valor
    public boolean setBoolean( Instante t, boolean V){
        System.out.println("#Variable: " + getNombre() + " no es una VariableBoolean" );
        return false;
        }
    public boolean setInt(Instante t, int V){ return setValor(t, V); }
    public boolean setFloat(Instante t, float V){ 
        System.out.println("#Variable: " + getNombre() + " no es una VariableFloat" );
        return false;
        }
    public boolean setString(Instante t, String V){ 
        System.out.println("#Variable: " + getNombre() + " no es una VariableString" );
        return false;
        }
    public boolean getBoolean(Instante t){ 
        System.out.println("#Variable: " + getNombre() + " no es una VariableBoolean" );
        return false;
        }
    public int getInt(Instante t){ 
        return getValor(t); 
        }
    public float getFloat(Instante t){
        System.out.println("#Variable: " + getNombre() + " no es una VariableFloat" );
        return (float)-99.9;
        }
    public String getString(Instante t){
        System.out.println("#Variable: " + getNombre() + " no es una VariableString" );
        return "";
        }
    public String getValorString(Instante t){ 
        String V; 
        V = new String();
        V = String.format("%d",getValor(t));  
        return V ; 
        }
    
    
    // METODOS PRIVADOS
    // Pone los valores a -99
    protected void Inicia() {
        // Inicia must run after super has set P, because the list size comes from
        // P.getNumeroRegistros.
        TIPO = 1;
        int n = P.getNumeroRegistros();
        Valores = new ArrayList<Integer>();
        for (int i=0;i<n;i++){
            Valores.add(new Integer(-99));
        }
    }
    // Almacena un valor
    protected boolean setValor(Instante t, int V) {
        boolean Correcto = false;
        // A negative record index means the instant has no record, so nothing is stored and false
        // is returned.
        int i = P.getRegistro(t);
        if (i>-1){
            Valores.set(i, new Integer(V));
            Correcto = true;
        }
        return Correcto;
    }
    // Recupera un valor
    protected Integer getValor(Instante t) {
        Integer v = new Integer(-99);
        // Instants outside the period return -99, the same value every record starts with, so an
        // unset record and an out-of-period instant read alike.
        if (P.pertenecePeriodo(t)){
            int i = P.getRegistro(t);
            v =  Valores.get(i);
        }
    return v;
    }
    // MAIN
    public static void main(String args[]) {
        Periodo P1 = new Periodo(new Instante( 1,15,0,0),  new Instante(12,12,14,50));
        VariableInt V = new VariableInt("V1",P1);
        Instante t =    new Instante(2,15,10,25);
        V.setValor(t, 50);
        System.out.println("Valor en " + t + ": " + V.getInt(t));
    }
}

package esto2.nucleo;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Clase Variable
 *  Una variable puede tener diferentes valores para distintos instantes
 */
public class VariableFloat extends Variable{
    /**
     * One entry per record of P; -99.9 marks records that were never written.
     */
    ArrayList<Float> Valores; 
    String formato = new String("%5.2f ");
    
    /**
     * Constructor
     * @param nombre Nombre de la variable
     * @param P El periodo de aplicación
     * @param tipoUnidad Tipo de unidades utilizadas soportadas (Temperatura, Intensidad, Energía,...)
     * @param unidad Unidad actual
     */
    public VariableFloat( String nombre, Periodo P, String tipoUnidad, String unidad ) {
        super( nombre, P, tipoUnidad, unidad );
        Inicia();
    }
    
    public void setFormato( String nuevoFormato ){ this.formato=new String(nuevoFormato); }
    public String getFormato( ){ return formato; }
    public boolean setBoolean(Instante t, boolean V){
        System.out.println("#Variable: "+ this.getNombre()+" no es una VariableBoolean");
        return false;
    }
    
    public boolean setInt(Instante t, int V){
        System.out.println("#Variable: "+ this.getNombre()+" no es una VariableInt");
        return false;
    }
    
    public boolean setFloat(Instante t, float V){
        return setValor(t, V);
    }
    
    public boolean setString(Instante t, String V){
        System.out.println("#Variable: "+ this.getNombre()+" no es una VariableString");
        return false;
    }    
    
    public boolean getBoolean(Instante t) {
        System.out.println("#Variable: "+ this.getNombre()+" no es una VariableBoolean");
        return false;
    }
    
    public int getInt( Instante t ){
        System.out.println("#Variable: "+ this.getNombre()+" no es una VariableInt");
        return -99;
    }
    
    public float getFloat( Instante t ){
        return getValor(t);
    }
    
    public String getString( Instante t ){
        System.out.println("#Variable: "+ this.getNombre()+" no es una VariableString");
        return "";
    }
    
    public String getValorString( Instante t ){
        String salida = new String();
        // Locale.US keeps a dot as the decimal separator whatever the default locale is.
        salida = String.format( Locale.US, formato, getValor(t) );
        return salida;
    }    
    /**
     * Obtiene el instante donde se produce el máximo en un periodo
     * @param t1 Instante inicial
     * @param t2 Instante final
     * @return 
     * -- Instante de tiempo
     */
    public Instante getInstanteMaximo( Instante t1, Instante t2 ){
        // Scans from record i1 up to, but not including, record i2. The instant t is advanced in
        // step with i, assuming one incrementa() moves exactly one record.
        int i1 = getPeriodo().getRegistro(t1);
        int i2 = getPeriodo().getRegistro(t2);
        Instante t=new Instante( t1 );
        Instante tmax=new Instante( t1 );
        // Seeded with the value at t1, so tmax stays at t1 when no later record is larger. Ties
        // keep the earliest instant.
        float Maximo = getValor(t1);
        for( int i=i1; i<i2; i++ ){
            if( Maximo < Valores.get(i) ){
                Maximo = Valores.get(i);
                tmax.setFecha(t);
            }
            t.incrementa();
        }
        return tmax;        
    }    
    /**
     * Obtiene el instante donde se produce el mínimo en un periodo
     * @param t1 Instante inicial
     * @param t2 Instante final
     * @return 
     * -- Instante de tiempo
     */
    public Instante getInstanteMinimo( Instante t1, Instante t2 ){
        // Same scan as getInstanteMaximo, with the record at t2 excluded.
        int i1 = getPeriodo().getRegistro(t1);
        int i2 = getPeriodo().getRegistro(t2);
        Instante t=new Instante(t1);
        Instante tmin=new Instante(t1);
        float Minimo = getValor(t1);
        for( int i=i1; i<i2; i++ ){
            if( Minimo > Valores.get(i) ){
                Minimo = Valores.get(i);
                tmin.setFecha(t);
            }
            t.incrementa();
        }
        return tmin;        
        
    }

    /**
     * Obtiene el máximo de la variable en un periodo
     * @param t1 Instante inicial
     * @param t2 Instante final
     * @return 
     * -- Valor máximo en el periodo de tiempo
     */    
    public float getMaximo( Instante t1, Instante t2 ){
        // Reads the value back at the winning instant, so the result matches the instant returned.
        Instante tmax=getInstanteMaximo(t1,t2);
        return getValor(tmax);
    }    

    
    /**
     * Obtiene el mínimo de la variable en un periodo
     * @param t1 Instante inicial
     * @param t2 Instante final
     * @return 
     * -- Valor mínimo en el periodo de tiempo
     */  
    public float getMinimo( Instante t1, Instante t2 ){
        Instante tmin= getInstanteMinimo(t1,t2);
        return getValor(tmin);
    }    
    
    /**
     * Obtiene el total de la variable en un periodo
     * @param t1 Instante inicial
     * @param t2 Instante final
     * @return 
     * -- Valor total en el periodo de tiempo
     */  
    public float getTotal( Instante t1, Instante t2 ){
        // Half-open range [i1, i2): the record at t2 is not summed. Unwritten records add -99.9
        // each.
        int i1=getPeriodo().getRegistro(t1);
        int i2=getPeriodo().getRegistro(t2);
        float suma=0;
        for( int i=i1; i<i2; i++ )
            suma=suma + Valores.get(i);
        return suma;
    }    
    
    /**
     * Obtiene el valor medio de la variable en un periodo
     * @param t1 Instante inicial
     * @param t2 Instante final
     * @return 
     * -- Valor medio en el periodo de tiempo
     */      
    public float getMedia(Instante t1, Instante t2){
        Float Media = new Float(0);
        int i1=getPeriodo().getRegistro(t1);
        int i2=getPeriodo().getRegistro(t2);
        // Divides by the record count i2-i1; when t1 equals t2 this is 0/0 and gives NaN.
        Media = getTotal( t1, t2 )/( i2-i1 );
        return Media;
    }

    /**
     * Obtiene el instante donde se produce el máximo en todo el periodo
     * @return 
     * -- Instante de tiempo
     */      
    public Instante getInstanteMaximo() {
        // Because the range is half-open, the final record of the period is never considered.
        return getInstanteMaximo( getPeriodo().getInicio(), getPeriodo().getFin() );
    }
    
    /**
     * Obtiene el instante donde se produce el mínimo en todo el periodo
     * @return 
     * -- Instante de tiempo
     */        
    public Instante getInstanteMinimo() {
        return getInstanteMinimo( getPeriodo().getInicio(), getPeriodo().getFin() );
    }

    /**
     * Obtiene el valor máximo en todo el periodo
     * @return 
     * -- Valor máximo en el periodo de tiempo
     */      
    public float getMaximo() {
        return getMaximo( getPeriodo().getInicio(), getPeriodo().getFin() );
    }
    /**
     * Obtiene el valor mínimo en todo el periodo
     * @return 
     * -- Valor mínimo en el periodo de tiempo
     */      
    public float getMinimo() {
        return getMinimo( getPeriodo().getInicio(), getPeriodo().getFin() );
    }
    /**
     * Obtiene el valor total en todo el periodo
     * @return 
     * -- Valor total en el periodo de tiempo
     */      
     public float getTotal() {
        return getTotal( getPeriodo().getInicio(), getPeriodo().getFin() );
    }
     /**
     * Obtiene el valor medio en todo el periodo
     * @return 
     * -- Valor medio en el periodo de tiempo
     */      
    public float getMedia() {
        return getMedia( getPeriodo().getInicio(), getPeriodo().getFin() );
    }


    /**
     * Suma, entre dos instantes,  todos los valores que cumplan una determinada condición con respecto a un valor de referencia.
     * @param t1 Fecha inicial
     * @param t2 Fecha final
     * @param tipo Tipo de condicion para sumar (<=, <, =, >=, >)
     * @param valorReferencia Valor de referencia para aplicar la condición.
     * @return
     * -- Suma de valores 
     */
    public float getSuma( Instante t1, Instante t2, int tipo, float valorReferencia ){
        // Tipo codes: 0 is <=, 1 is <, 2 is ==, 3 is >=, 4 is >. Any other code adds nothing and
        // returns 0.
        Float Suma = new Float(0);
        Instante t=new Instante(t1);
        // Walks by instant rather than by index and stops before t2. Values outside the period
        // read as -99.9 and are tested like any other value.
        while( Instante.esAnterior(t, t2 ) ){
            Float Valor = getValor(t);
            if( tipo == 0 ){
                if( Valor <= valorReferencia )
                    Suma = Suma + Valor;
            }else if( tipo==1 ){
                if( Valor < valorReferencia )
                    Suma = Suma + Valor;
            }else if( tipo==2 ){
                // Exact float equality: only values stored as exactly the same float count.
                if( (float)Valor == valorReferencia )
                    Suma = Suma + Valor;
            }else if( tipo==3 ){
                if( Valor >= valorReferencia )
                    Suma = Suma + Valor; 
            }else if( tipo==4 ){
                if( Valor > valorReferencia )
                    Suma = Suma + Valor;
            }
            t.incrementa();
        }
        return Suma;
    }
    
    
   /**
     * Suma, a lo largo de todo el periodo, todos los valores superiores a un valor de referencia
     * @param valorReferencia Valor de referencia para aplicar la condición.
     * @return
     * -- Suma de valores superiores
     */ 
    public float getSumaSuperior( float valorReferencia ){
        // Uses code 4, a strict greater-than.
        return getSuma( getPeriodo().getInicio(), getPeriodo().getFin(), 4, valorReferencia );
    }
    
    /**
     * Suma, a lo largo de todo el periodo, todos los valores inferiores a un valor de referencia
     * @param valorReferencia Valor de referencia para aplicar la condición.
     * @return
     * -- Suma de valores inferiores
     */     
    public float getSumaInferior( float valorReferencia ){
        // Uses code 0, which is <=, so values equal to the reference are included despite the
        // name.
        return getSuma( getPeriodo().getInicio(), getPeriodo().getFin(), 0, valorReferencia );
    }    
    
    /**
     * Cuenta, total entre dos instantes,  a todos los valores que cumplan una determinada condición con respecto a un valor de referencia.
     * @param t1 Fecha inicial
     * @param t2 Fecha final
     * @param tipo Tipo de condicion para sumar (<=, <, =, >=, >)
     * @param valorReferencia Valor de referencia para aplicar la condición.
     * @return
     * -- Número de valores cumpliendo la condición. 
     */
    public int getFrecuencia( Instante t1, Instante t2, int tipo, float valorReferencia ){
        // Same loop and tipo codes as getSuma, counting matches instead of adding them.
        Integer Frecuencia = new Integer(0);
        Instante t=new Instante(t1);
        while( Instante.esAnterior(t, t2 ) ){
            Float Valor = getValor(t);
            if( tipo == 0 ){
                if( Valor <= valorReferencia )
                    Frecuencia ++;
            }else if( tipo==1 ){
                if( Valor < valorReferencia )
                    Frecuencia ++;
            }else if( tipo==2 ){
                if( (float)Valor == valorReferencia )
                    Frecuencia ++;
            }else if( tipo==3 ){
                if( Valor >= valorReferencia )
                    Frecuencia ++; 
            }else if( tipo==4 ){
                if( Valor > valorReferencia )
                    Frecuencia ++;
            }
            t.incrementa();
        }
        return Frecuencia;
    }    
    
    
    /**
     * Cuenta, a lo largo de todo el periodo, todos los valores superiores a un valor de referencia
     * @param valorReferencia Valor de referencia para aplicar la condición.
     * @return
     * -- Número de datos superiores a la condición
     */ 
    public int getFrecuenciaSuperior( float valorReferencia ){
        return getFrecuencia( getPeriodo().getInicio(), getPeriodo().getFin(), 4, valorReferencia );
    }
    
    /**
     * Cuenta, a lo largo de todo el periodo, todos los valores inferiores a un valor de referencia
     * @param valorReferencia Valor de referencia para aplicar la condición.
     * @return
     * -- Número de datos inferiores a la condición
     */     
    public int getFrecuenciaInferior( float valorReferencia ){
        return getFrecuencia( getPeriodo().getInicio(), getPeriodo().getFin(), 0, valorReferencia );
    }   
    
    /**
     * Obtiene un vector con los 12 valores de seria total mensual de la variable
     * @return
     * -- Vector con los 12 totales 
     */ 
     public float[] getTotalMeses(){
        // Fixed to a 28-day February. Because getTotal is half-open, the record at 23:59 on each
        // month's last day is left out. Months partly outside the period depend on how getRegistro
        // maps those instants.
        float[] valores = new float[12];
        valores[0] = getTotal(new Instante(1,1,0,0), new Instante(1,31,23,59) );
        valores[1] = getTotal(new Instante(2,1,0,0), new Instante(2,28,23,59) );
        valores[2] = getTotal(new Instante(3,1,0,0), new Instante(3,31,23,59) );
        valores[3] = getTotal(new Instante(4,1,0,0), new Instante(4,30,23,59) );
        valores[4] = getTotal(new Instante(5,1,0,0), new Instante(5,31,23,59) );
        valores[5] = getTotal(new Instante(6,1,0,0), new Instante(6,30,23,59) );
        valores[6] = getTotal(new Instante(7,1,0,0), new Instante(7,31,23,59) );
        valores[7] = getTotal(new Instante(8,1,0,0), new Instante(8,31,23,59) );
        valores[8] = getTotal(new Instante(9,1,0,0), new Instante(9,30,23,59) );
        valores[9] = getTotal(new Instante(10,1,0,0), new Instante(10,31,23,59) );
        valores[10] = getTotal(new Instante(11,1,0,0), new Instante(11,30,23,59) );
        valores[11] = getTotal(new Instante(12,1,0,0), new Instante(12,31,23,59) );
        return valores;
    }
        
    /**
     * Inicializa la variable
     */
    protected void Inicia() {
        this.TIPO=2;
        // Every record starts as -99.9, the sentinel for values never written.
        int n = P.getNumeroRegistros();
        Valores = new ArrayList<Float>();
        for( int i=0; i<n; i++ )
            Valores.add(new Float(-99.9));
    
    }

    /**
     * Establece un nuevo valor
     * @param t El instante a modificar
     * @param V El valor a escribir
     * @return TRUE si se ha modificado el valor de la variable. FALSE En caso contrario
     */
    protected boolean setValor( Instante t, float V ){
        boolean Correcto = false;
        int i = P.getRegistro(t);
        if( i > -1 ){
            Valores.set(i, new Float(V));
            Correcto = true;
        }
        return Correcto;
    } 
    
    protected Float getValor(Instante t, String unidad) {
        // Converts the stored value into the requested unit through the inherited valor(); the
        // sentinel -99.9 is converted as if it were real data.
        Float V = valor( getValor(t), unidad );
        return V;
    }
    
    protected Float getValor( Instante t ){
        Float v = new Float(-99.9);
        // Instants outside the period return -99.9 instead of throwing.
        if( P.pertenecePeriodo(t) ){
            int i = P.getRegistro(t);
            v = Valores.get(i);
        }
        return v;        
    } 

    
    public static void main( String[] args ){
        Periodo P1 = new Periodo( new Instante(1,15,0,0), new Instante(12,12,14,50) );
        VariableFloat V=new VariableFloat("V1", P1, "Energia", "kJ" );
        Instante t=new Instante(2,15,10,25);

            V.setValor(t, 50);
        
        System.out.println("Valor en "+t+": "+V.getFloat(t) );
    }    


}

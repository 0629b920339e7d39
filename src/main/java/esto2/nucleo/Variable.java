package esto2.nucleo;

/**
 * Base class for series with one value per record of the Periodo; each subclass stores its own
 * list.
 */
public abstract class Variable extends ProcesadorUnidades{
    protected GestorVariables Padre;    // Contenedor de la variable
    private String nombre;              // Nombre asignado a la variable
    private String etiquetaCorta;
    private String etiquetaLarga;
    protected int TIPO;
    private boolean _INTERPOLAR;        // Indica si se puede interpolar para valores en las fechas no documentadas.   
    Periodo P; 
    
    /**
     * Crear una variable
     * @param nombre Nombre de la variable
     * @param P El periodo con el que se crea la variable
     * @param tipoUnidad Tipo de unidades utilizadas soportadas (Temperatura, Intensidad, Energía,...)
     * @param unidad Unidad actual
     */
    public Variable(String nombre, Periodo P, String tipoUnidad, String unidad ){
        super( tipoUnidad, unidad );
        this.nombre=new String( nombre );
        this.P=P;
        // Assigns the field to itself, so Padre stays null until setPadre is called.
        this.Padre=Padre;
        etiquetaCorta=new String("");
        etiquetaLarga=new String("");
    }

    /**
    * Nombre de la variable
    * @return El nombre de la variable
    */
    public String toString(){ return getNombre(); }
    public void setPadre( GestorVariables Padre ){ this.Padre=Padre; }
    public void setNombre( String nuevoNombre ){ this.nombre=new String(nuevoNombre); }
    public String getNombre(){ return nombre; }  
    public GestorVariables getPadre(){ return Padre; }
    /**
     * Establecer el valor de la etiquetaCorta
     * @param nuevaEtiqueta 
     * -- Valor de la etiqueta (De forma corta, orientativo para las tablas)
     */
    public void setEtiquetaCorta( String nuevaEtiqueta ){ this.etiquetaCorta=new String(nuevaEtiqueta); }
    public String getEtiquetaCorta( ){ return etiquetaCorta; }
    /**
     * Establecer el valor de la etiquetaLarga
     * @param nuevaEtiqueta 
     * -- Valor de la etiqueta (De forma larga, orientativo al formulario de edición)
     */
    public void setEtiquetaLarga( String nuevaEtiqueta ){ this.etiquetaLarga=new String(nuevaEtiqueta); }
    public String getEtiquetaLarga( ){ return etiquetaLarga; }
    /**
     * Establecer si se puede interpolar cuando no se encuentra
     * un valor en una fecha concreta
     * @param interpolar 
     * -- TRUE si se permite interpolar
     */
    public void setInterpolar( boolean interpolar ){ this._INTERPOLAR=interpolar; }
    public boolean getInterpolar( ){ return _INTERPOLAR; }
    
    /** 
    * Establecer Periodo
    * @param P El periodo
    */
    public void setPeriodo( Periodo P ){ this.P=P; } 
    /**
     * Obtiene el periodo al que pertence esta variable
     * @return
     * -- Periodo
     */
    public Periodo getPeriodo (){ return P; }    

    /**
     * Accessors for the wrong type print a message and return a placeholder rather than throwing.
     */
    public abstract boolean getBoolean( Instante t ); 
    public abstract int getInt( Instante t );    
    public abstract float getFloat( Instante t );
    public abstract String getString( Instante t );
    public abstract String getValorString( Instante t );
    
    /**
     * Setters return false when the instant is outside the period or the type does not match.
     */
    public abstract boolean setBoolean( Instante t, boolean valor );     
    public abstract boolean setInt( Instante t, int valor ); 
    public abstract boolean setFloat( Instante t, float valor );
    public abstract boolean setString( Instante t, String valor );
}

/*
 * Holds a text property with a current value and a default. setValor refuses changes while the
 * state is NOMOD, then marks it USU and notifies padre. valorDefecto restores the default, marks
 * it DEF and notifies padre. set changes only the value.
 */
package esto2.nucleo;

public class PropiedadString extends Propiedad { 
  private String valor, valorDefecto;
  
  public PropiedadString( String nombre, String etiqueta, String valorDefecto ){
    super(nombre);
    setEtiqueta(etiqueta);
    // Both copies need a non-null valorDefecto; the one-argument constructor passes an empty
    // string.
    this.valorDefecto=new String( valorDefecto );
    valor=new String(valorDefecto);
  }
  public PropiedadString( String nombre ){ 
      this( nombre, nombre, "" );
  }
  public String getValor() { return valor; }
  public void setValor( String valor ) throws Exception{
    // The check runs before set, so a rejected call leaves valor untouched.
    if( getEstado()== NOMOD){
      Exception e=new Exception("#Error: El estado de la propiedad "+toString()+" es No Modificable");
      throw e;
    }
    set(valor);
    setEstado( USU );
    padre.actualizarPropiedades(this);
  }
  /**
   * Skips the state check and the padre notification.
   */
  public void set( String valor ){ this.valor=valor; }
  public String getValorString() { return valor; }
  @Override
  public int getTipo() { return STRING; }
  @Override
  public void valorDefecto(){ 
    valor=valorDefecto; 
    setEstado(DEF);
    padre.actualizarPropiedades(this);        
  }
  public void setValorDefecto( String nuevoValorDefecto ){ this.valorDefecto=nuevoValorDefecto; }
  public String mostrar(){
    return toString()+":, "+valor+", ("+ESTADOS[getEstado()]+")";
  }  
  public String mostrarTodo(){
    String linea=new String();
    linea="Propiedad: "+toString()+"\nValor actual: "+getValorString()+"\nEstado: "+ESTADOS[getEstado()];    
    linea+="\nEtiqueta: "+getEtiqueta();
    linea+="\nValor por defecto: "+valorDefecto;
    return linea;
  } 
  
    
}

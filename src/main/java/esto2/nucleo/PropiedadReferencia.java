/*
 * Holds a property whose value is a reference to another ObjetoHijo. The allowed values are the
 * objects in the owner's project tree whose class is assignable to tipoObjeto. setValorString
 * rebuilds that option list, looks the name up in the project and assigns only a listed object
 * through setValor. setValor refuses NOMOD properties, marks the state USU and notifies padre,
 * while valorDefecto restores the default with state DEF. The code casts padre to ObjetoHijo
 * wherever it builds options.
 */
package esto2.nucleo;

import java.util.ArrayList;

public class PropiedadReferencia extends Propiedad {
  /**
   * valor starts out equal to valorDefecto, which the two-argument constructor leaves null.
   */
  private ObjetoHijo valor, valorDefecto;
  private Class<?> tipoObjeto;
  private ArrayList<ObjetoHijo> opciones = new ArrayList<ObjetoHijo>();
  
  public PropiedadReferencia( String nombre, String etiqueta, ObjetoHijo valorDefecto, Class tipoObjeto ) {
    super(nombre);
    setEtiqueta(etiqueta);
    this.valorDefecto=valorDefecto;
    valor=valorDefecto;
    this.tipoObjeto=tipoObjeto;
  }
  public PropiedadReferencia( String nombre, Class tipoObjeto ) {
      this(nombre, nombre, null, tipoObjeto);
  }
  public ObjetoHijo getValor() { return valor; }
  public String getValorString() { 
      // Needs a non-null valor; mostrar uses String.valueOf so it prints null instead.
      return valor.toString(); 
  }
  public int getTipo() { return REFERENCIA; }
  public void setValor( ObjetoHijo objeto ) throws Exception{
    // The state check runs before the assignment, so a NOMOD property keeps its old value.
    if( getEstado()== NOMOD){
      Exception e=new Exception("#Error: El estado de la propiedad "+toString()+" es No Modificable");
      throw e;
    }
    set(objeto);
    setEstado( USU );
    padre.actualizarPropiedades(this);        
  }
  public void setValorString( String nombreObjeto ) throws Exception{
    // The list is rebuilt first so the membership test reflects the current project tree.
    montarOpciones();
    ObjetoHijo miObjeto = (ObjetoHijo)padre;
    Contenedor proyecto = miObjeto.getProyecto();
    ObjetoHijo objetoNuevo = proyecto.findDescendiente( nombreObjeto );
    if( objetoNuevo == null )
        throw new Exception("#Error: El objeto: "+nombreObjeto+" no encontrada");
    else{
        // An object found by name but of a class outside tipoObjeto fails here.
        if( opciones.contains(objetoNuevo) )
            try{
                setValor(objetoNuevo);
            }catch(Exception e){
                throw e;
            }
        else
            throw new Exception("#Error: El objeto: "+nombreObjeto+" no es una opción válida");        
    }
  }
  /**
   * Assigns without checking the state or notifying padre.
   */
  public void set( ObjetoHijo objeto ){
      valor=objeto;
  } 
  public void valorDefecto(){ 
    valor=valorDefecto; 
    setEstado(DEF);
    padre.actualizarPropiedades(this);            
  }
  public void setValorDefecto( ObjetoHijo nuevoValorDefecto ){ this.valorDefecto=nuevoValorDefecto; }
  public ArrayList<ObjetoHijo> getOpciones( ){ 
      montarOpciones(); 
      return opciones;   
  }
  private void montarOpciones( ){
    ObjetoHijo miObjeto = (ObjetoHijo)padre;
    Contenedor proyecto = miObjeto.getProyecto();
    // getOpciones hands out this same list, so each rebuild overwrites what earlier callers hold.
    opciones.clear();
    addOpciones( proyecto );
  }
  private void addOpciones( ObjetoHijo objetoActual ){
      try{
        // The walk is depth-first and includes the project root itself when its class matches.
        if( tipoObjeto.isAssignableFrom(objetoActual.getClass()) )
            opciones.add( objetoActual );
        for( int i=0; i<objetoActual.nHijos(); i++ )
            addOpciones( objetoActual.getHijo(i) );        
      }catch(Exception e){
          // An exception ends only this node's remaining children, and options already added stay.
          System.out.println("#Error: "+e.getMessage());
      }
  }
  public String mostrar(){
    return toString()+":, "+String.valueOf(valor)+", ("+ESTADOS[getEstado()]+")";
  }   
  public String mostrarTodo(){
    String linea=new String();
    linea="Propiedad: "+toString()+"\nValor actual: "+getValorString()+"\nEstado: "+ESTADOS[getEstado()];    
    linea+="\nEtiqueta: "+getEtiqueta();
    linea+="\nValor por defecto: "+valorDefecto;
    return linea;
  }
  
    
}

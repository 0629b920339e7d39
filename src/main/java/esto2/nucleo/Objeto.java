/*
 * Abstract serializable base that stores an object's name and returns it from toString.
 */
package esto2.nucleo;

import java.io.Serializable;

public abstract class Objeto implements Serializable  {

    protected String nombre;

    public Objeto(String nombre) {
      // A null nombre throws NullPointerException here, so every instance has a name.
      this.nombre=new String(nombre);
    }

     @Override
     public String toString() {
       return nombre;
     }

}

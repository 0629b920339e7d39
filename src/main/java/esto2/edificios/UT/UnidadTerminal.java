package esto2.edificios.UT;

import esto2.edificios.Zona;
import esto2.edificios.ZonaLider;
import esto2.nucleo.ObjetoHijo;
import esto2.nucleo.Propiedad;
import esto2.nucleo.PropiedadInt;
import esto2.nucleo.PropiedadReferencia;

/**
 * Unidad terminal padre de todas las unidades que se conectan a un sistema, y que puede estar ubicada
 * en una zona del edificio.
 * <P>
 * Se supone que engloba varios objetos independientes, que unidos conforman la instalación
 * terminal del edificio.
 *
 */

/**
 * Unidades terminales, o padre, claro está, de las concretas.
 * <P>
 * Las UT son subobjetos de los sistemas, para simular aquellos dispositivos elementales
 * que participan en el acondicionamiento ambiental. Como por ejemplo unidades interiores
 * de equipos de aire acondicionado y su sistema de impulsión de aire, etc.
 * Se suele conectar con elementos del edificio.
 *
 */

public class UnidadTerminal extends ObjetoHijo
{
  /**
   * Zona en la que se ubica la unidad.
   * Puede ser null si el objeto es un repetidor.
   */
  protected PropiedadReferencia zona=new PropiedadReferencia("zona","Zona",null,
                                                             Zona.class);

  /**
   * Multiplicador. Número de unidades terminales que representa este objeto
   */
  protected PropiedadInt multiplicador;

  /**
   * Zonificación interna para llegar a ella más rápido
   */
  protected ZonaLider zon;

  /**
   * Constructor: Constructor
   *
   * @param nombre Nombre del objeto.
   */
  public UnidadTerminal (String nombre)
  {
      super(nombre);

      // Creación de las propiedades [PRIVATE][PUBLIC]
      addPropiedad(zona);
      // At least 1, default 1. Each object stands for one or more identical units.
      addPropiedad(multiplicador =new PropiedadInt("multiplicador","Multiplicador",
                                                   1));

      // Fijar rango de las propiedades [PAM]
      multiplicador.setRango(1,Integer.MAX_VALUE);
  }

    /**
     * Actualizar el valor de la propiedad.
     * <P>
     * Si cambia la zona, actualiza la referencia interna a la zona.
     *
     * @param propCambiada Propiedad que se está modificando
     */
    @Override
    public void actualizarPropiedades (Propiedad propCambiada)
    {
      // zon is refreshed only here, so subclasses that use zon need the zona property set through
      // this path. The cast requires the zone to be a ZonaLider, and a null zone leaves zon null.
      if (propCambiada.equals(zona))                                              // Se ha cambiado
        zon=(ZonaLider) zona.getValor();

        // Views are updated on every property change, not only on zona.
        actualizarVistas();
    }


    /**
     * Devuelve la zona en la que está ubicada la máquina.
     * Puede ser null si el objeto es un repetidor.
     *
     * @return zona a la que pertenece el objeto, null si no se encuentra en ninguna.
     */
    public ZonaLider getZona()
    {
        // Reads the property each time, so until actualizarPropiedades has run it may differ from
        // zon.
        return ((ZonaLider) zona.getValor());
    }

    /**
     * Leer el multiplicador de la zona y guardarlo en esta unidad terminal
     */
    public void leerMultiplicadorZona()
    {
      // Needs zon set. Copies the zone's multiplier over this unit's own.
      multiplicador.set(zon.getMultiplicador());
    }

    /**
     * Devuelve el multiplicador. Número de unidades terminales que representa este objeto
     *
     * @return multiplicador de sistemas que representa el objeto.
     */
    public int getMultiplicador ()
    {
        return (multiplicador.getValor());
    }

    /**
     * Fijar el valor del multiplicador.
     * 
     * @param mult valor del multiplicador
     */
    public void setMultiplicador (int mult)
    {
      try
      {
        multiplicador.setValor(mult);
      }
      catch (Exception ex)
      {
        // A rejected value is reported on the console and not thrown to the caller.
        System.out.println("#Error: el multiplicador de la unidad terminal "+this+" no puede valer: "+mult);
      }
    }

    /* METODOS                                                                */
    /**
     * Chequear errores. Chequea los valores de las propiedades propias.
     * <P>
     * Como cada objeto exige una serie de valores para poder calcularlos,
     * en este método se debe comprobar que todas las propiedades que
     * exige el objeto están bien definidas. Se comprobará que
     * no haya error. En este caso, que no tenga asignada una zona.
     *
     * @return número de errores.
     */
    @Override
    public int checkPropiedades ()
    {
      // A missing zone counts as one error, and no other property is checked here.
      if (zona.getValor()==null)
      {
        System.out.println("#Error: El sistema o La unidad terminal: "+toString()+
                           " no tiene zona asignada");
        return (1);
      }

      return (0);
    }

}

package esto2.nucleo;

import esto2.nucleo.ficheros.FicheroTXT_OUT;

import java.util.ArrayList;
import java.util.Locale;

public abstract class ObjetoHijo extends ProcesadorOrdenes {

    protected ObjetoHijo padre;

    public ObjetoHijo(String nombre) {
        super(nombre);
        // Ayuda comandos
        ayudaOrdenes.add("objeto>eliminar: Eliminar el objeto o proyecto");
        ayudaOrdenes.add("objeto>setNombre(nombreNuevo): Cambia el nombre del objeto");
        ayudaOrdenes.add("objeto>escribirInformeHorario(archivo): Escribe los valores horarios de todas las variables del objeto y sus descendientes");
        ayudaOrdenes.add("objeto>escribirInforme(archivo): Escribe un informe resumido del objeto");
    }

    /**
     * The return value is 1 when the order is handled and -1 on a wrong argument count or failure.
     * Field 0 is the command word, so testNCampos counts it. For example, setNombre(x) needs 2
     * fields.
     */
    @Override
    public int procesarOrden(Orden orden) {

        // An empty order, such as one containing only a comment, just shows the object.
        if (orden.getNCampos()==0) { // Muestra el objeto en el GUI
            mostrar();
            return 1;

        } else if (orden.igualCampo(0,"eliminar")) {
            if (orden.testNCampos(1)) {
                eliminar();
                return 1;
            }
            return -1;

        } else if (orden.igualCampo(0,"setNombre")) {
            if (orden.testNCampos(2)) {
                try {
                    setNombre(orden.getCampo(1));
                    return 1;
                } catch (Exception e) {
                    System.out.println(e.getMessage());
                    return -1;
                }
            }
            return -1;

        } else if (orden.igualCampo(0,"escribirInformeHorario")) {
            if (orden.testNCampos(2)) {
                escribirInformeHorario(orden.getCampo(1));
                return 1;
            }
            return -1;

        } else if (orden.igualCampo(0,"escribirInforme")) {
            if (orden.testNCampos(2)) {
                escribirInforme(orden.getCampo(1));
                return 1;
            }
            return -1;

        } else if (orden.igualCampo(0,"escribirInformeDetallado")) {
            if (orden.testNCampos(2)) {
                escribirInformeDetallado(orden.getCampo(1));
                return 1;
            }
            return -1;

        } else {
            // Unknown commands go to ProcesadorOrdenes, so a subclass should handle its own
            // commands before calling this method.
            return super.procesarOrden(orden);    // Si no encuentra la orden en este objeto, busque en las superclases
        }
        }

    // Purga autoreferencias antes de eliminar el objeto
    public void eliminar() {
      for (int i=vistas.size()-1;i>=0;i--) { // delVista la quita de la lista
        Vista borrala=vistas.get(i);
        delVista(borrala);
        borrala.eliminar();
      }
      if(padre!=null) padre.delObjeto(this);// Indica al padre que se elimine
      Esto2.getEsto2().getGUI().delObjeto(this); // Indica al GUI que se elimine
    }

    /**
     * The name must be unique in the whole project. If it is already taken, the method throws
     * before the name changes, so the object keeps its old name.
     */
    public void setNombre(String nombreNuevo) throws Exception {
      // Encuentra objeto con ese nombre
      Contenedor proyecto=getProyecto();

      ObjetoHijo objetoBuscado=proyecto.findDescendiente(nombreNuevo);
      if (objetoBuscado!=null) throw new Exception("#Error: Ya existe un objeto con nombre: "+nombreNuevo);

      nombre=new String(nombreNuevo);
      Esto2.getEsto2().getGUI().setObjeto(this);
    }

    public void escribirInformeHorario(String nombreFichero) {

      ArrayList<Variable> variables=new ArrayList<Variable>();
      // Variables del objeto
      int nVariables=nVariables();
      for (int j=0;j<nVariables;j++) variables.add(getVariable(j)); // Objeto

      try {
        String pathSalida=new String();
        pathSalida=getProyecto().getPropiedad("pathSalida").getValorString();
        // The output path is the project's pathSalida property joined to the file name with a
        // platform separator.
        FicheroTXT_OUT F=new FicheroTXT_OUT(pathSalida+java.io.File.separator+nombreFichero);

        F.escribeLinea("# 1, Mes");
        F.escribeLinea("# 2, Día");
        F.escribeLinea("# 3, Hora local de invierno");

        // Cabecera
        for (int i=0;i<variables.size();i++) {
          // Columns 1 to 3 are month, day and hour, so variable columns are numbered from 4 in
          // list order.
          StringBuffer Linea=new StringBuffer(String.format("# %d, ",i+4));
          Linea.append(variables.get(i).getNombre()+" , ");
          Linea.append(variables.get(i).getPadre()+" , ");
          Linea.append(variables.get(i).getUnidad());
          F.escribeLinea(Linea.toString());
        }
        // Cabecera2
        F.escribeLinea(" ");
        StringBuffer Linea=new StringBuffer("# 1,# 2, # 3");
        for (int v=0; v<variables.size();v++) Linea.append(",# "+(v+4));
        F.escribeLinea(Linea.toString());
        Linea=new StringBuffer("Mes, Día, Hora");
        for (int v=0; v<variables.size();v++) Linea.append(",  "+variables.get(v).getNombre());
        F.escribeLinea(Linea.toString());
        Linea=new StringBuffer("-, -, h");
        for (int v=0; v<variables.size();v++) Linea.append(",  "+variables.get(v).getUnidad());
        F.escribeLinea(Linea.toString());

        // Datos
        // Buscar fechas del Proyecto
        Periodo P=getProyecto().getPeriodo();
        Instante t=new Instante(P.getInicio());
        Instante tFinal=new Instante(P.getFin());

        // This writes one row per instant from the period start up to tFinal, excluding tFinal.
        // The hour is written plus one, so hour 0 appears as 1.
        while (Instante.esAnterior(t, tFinal)) {
          Linea=new StringBuffer(String.format("%d, %d, %d",t.getMes(),t.getDia(),t.getHora()+1));
          for (int v=0;v<variables.size();v++) {
            Linea.append(", ");
            Linea.append(String.format("%s",variables.get(v).getValorString(t)));
          }
          F.escribeLinea(Linea.toString());
          t.incrementa();
        }
        // The file is only saved once all rows are written. Any exception before that leaves
        // nothing saved and prints the message instead.
        F.GuardaFichero();
      } catch (Exception E) {
        System.out.println("#Error: Generando Informe Horario del objeto: "+this.toString());
        System.out.println(E.getMessage());
      }
    }

    public void escribirInforme(String nombreFichero) {
      escribirInformeDetallado(nombreFichero);
    }

    public void escribirInformeDetallado(String nombreFichero) {
      try {
        String pathSalida=new String();
        pathSalida=getProyecto().getPropiedad("pathSalida").getValorString();
        FicheroTXT_OUT F=new FicheroTXT_OUT(pathSalida+java.io.File.separator+nombreFichero);
        this.escribirInformeObjeto(F);
        F.GuardaFichero();
      } catch (Exception E) {
        System.out.println("#ERROR: Generando Informe No Horario del objeto:"+nombre);
      }
    }

    public void escribirInformeObjeto(FicheroTXT_OUT F) {
      try {
        // Nombre, clase, padre
        F.escribeLinea("Objeto:, "+this.toString());
        F.escribeLinea("Clase:, "+this.getClass());
        // getPadre() must not be null here. If it is, the exception is caught below and only the
        // error line is printed.
        F.escribeLinea("Objeto padre:, "+this.getPadre().toString());

        // Propiedades
        if (nPropiedades()>0) {
          F.escribeLinea("Propiedades: ");
          for (int i=0;i<nPropiedades();i++) {
            F.escribeLinea(this.getPropiedad(i).mostrar());
          }
        }
        // Variables
        if (nVariables()>0) {
          F.escribeLinea("Variables flotantes: ");
          F.escribeLinea("Nombre, Etiqueta, Unidad, Mínimo, Media, Máximo, Suma");
          for (int i=0;i<nVariables();i++) {
            // This is true only when the runtime class is VariableFloat or one of its supertypes.
            // Rows for subclasses of VariableFloat are skipped.
            if (getVariable(i).getClass().isAssignableFrom(VariableFloat.class)) {
              VariableFloat v=(VariableFloat)getVariable(i);
              StringBuffer Linea=new StringBuffer(v.toString());
              Linea.append(","+v.getEtiquetaCorta());
              Linea.append(","+v.getUnidad());
              // Locale.US keeps the decimal point as '.', so numbers do not clash with the comma
              // column separator.
              Linea.append(","+String.format(Locale.US, v.getFormato(),v.getMinimo()));
              Linea.append(","+String.format(Locale.US, v.getFormato(),v.getMedia()));
              Linea.append(","+String.format(Locale.US, v.getFormato(),v.getMaximo()));
              Linea.append(","+String.format(Locale.US, v.getFormato(),v.getTotal()));
              F.escribeLinea(Linea.toString());
            }
          }
        }
      } catch (Exception E) {
        System.out.println("#ERROR: Generando Informe No Horario del objeto:"+nombre);
      }
    }

    // Los objetos hijos que mantienen una lista sobreescriben estos métodos que agregan o eliminan hijos
    public boolean addObjeto(ObjetoHijo objeto) {
            System.out.println("# Este tipo de objeto no puede tener hijos");
            return false;
    }

    public boolean delObjeto(ObjetoHijo objeto) {
            System.out.println("# Este tipo de objeto no puede tener hijos");
            return false;
    }

    // Encuentra un objeto descendiente cuyo nombre sea el pedido
    public ObjetoHijo findDescendiente(String nombre) {
            // The base case checks only this object. Containers override this to search their
            // children.
            if (nombre.equals(this.toString())) return this;
            return null;
    }

    // Devuelve una lista de descendientes de una clase
    public void addListaDescendientes(Class<?> clase, ArrayList<ObjetoHijo> lista) {
            if (clase.isAssignableFrom(this.getClass())) lista.add(this); // Si la clase pedida es igual o superclase de la clase del objeto actual lo añado al listado
    }

    // Devuelve el hijo i-ésimo del objeto actual
    public ObjetoHijo getHijo(int i) {
         System.out.println("# Este tipo de objeto no puede tener hijos");
         return null;
    }

    // Devuelve el número de hijos que contiene
    public int nHijos() {
        return 0;
    }

    public ObjetoHijo getPadre() {
        return padre;
    }

    /**
     * This climbs until the ancestor whose parent is null and returns the object just below it,
     * cast to Proyecto. An object with no parent gets null.
     */
    public Proyecto getProyecto() {
        ObjetoHijo hijoActual=this;
        ObjetoHijo padreActual=getPadre();
        if (padreActual==null) return null;
        while (padreActual.getPadre()!=null) {
            hijoActual=padreActual;
            padreActual=padreActual.getPadre();
        }
        return (Proyecto)hijoActual;
    }

    // Comprueba correcta definición de propiedades
    public int checkPropiedades() {
            return 0;
    }

   // Muestra el mensaje indicado si no se cumple la condición
    public void comprobar(boolean condicion, String metodo, String mensaje) {
      if (condicion) return;

      String texto="@Mensaje: "+ mensaje + ", generado por: " + this.toString()+"."+metodo+" [ "+ this.getClass() + " ]";

      System.out.println(texto);
    }

  // Proceso a efectuar en todos los objetos del proyecto antes de simular
  public boolean preSimulacion() {
    return true;
  }

  // Proceso a efectuar en todos los objetos del proyecto tras acabar la simulación
  public void postSimulacion() {
  }

  // Proceso a efectuar en todos los objetos del proyecto en cada instante antes de simular
  public void preInstante(Instante instante) {
  }

  // Proceso a efectuar en todos los objetos del proyecto en cada instante tras simular
  public void postInstante(Instante instante) {
  }

  // Proceso a efectuar en todos los objetos del proyecto en cada instante
  public boolean simular(Instante instante) {
    return true;
  }

}

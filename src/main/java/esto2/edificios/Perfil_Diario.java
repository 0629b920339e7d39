package esto2.edificios;

import esto2.nucleo.Instante;
import esto2.nucleo.ObjetoHijo;
import esto2.nucleo.Orden;
import esto2.nucleo.Propiedad;
import esto2.nucleo.PropiedadFloat;

/** 
 * Perfil_Diario
 * 
 * Fracciones horarias de un perfil de variación diario
 * 
 */

 
public class Perfil_Diario extends ObjetoHijo {

    //Propiedades
    protected PropiedadFloat []fHoraria; 

    //Constructor
    public Perfil_Diario(String nombre) {
        //Superclase
        super(nombre);

        //Propiedades: una fracción por cada hora del día
        int i;
        // One fraction per hour of the day. The default of 1/24 each adds up to 1, so the whole
        // daily volume is spread evenly.
        fHoraria = new PropiedadFloat[24];
        for(i=0;i<24;i++){
            fHoraria[i]=new PropiedadFloat("fHoraria_"+i, "Fracción horaria correspondiente a la hora "+i, 1f/24f, "0.0000");
            addPropiedad(fHoraria[i]);
            
            // Each fraction is bounded to 0–1, but nothing checks that the 24 add up to 1.
            fHoraria[i].setRango(0.0f, 1.0f);
        }
    }

    @Override 
    public int procesarOrden(Orden orden) {

        //----------- Mensajes de uso de sistema
        if (orden.getNCampos() == 0) return super.procesarOrden(orden);

        //----------- Procesamiento
        return super.procesarOrden(orden);
    }

    @Override
    public void actualizarPropiedades(Propiedad propCambiada) {
        
        //No hay variables que actualizar

        actualizarVistas();
    }

    @Override
    public int checkPropiedades() {

        //Acciones adicionales y comprobaciones cruzadas
        int nErrores = super.checkPropiedades();

        //Devolver el número de errores encontrados en las prop.
        return nErrores;
    }

    /**
     * Hours outside 0–23 return -99.99, and DemandaACS multiplies that value as it is.
     */
    public float getValor(int index){

        //Valor devuelto si la hora está fuera de rango
        float value = -99.99f;

        if(index>=0 && index < 24){

            value = fHoraria[index].getValor();
        }

        return value;
    }

    @Override
    public boolean preSimulacion(){
        return true;
    }

    @Override
    public void preInstante(Instante t){}

    @Override
    public boolean simular(Instante t){
                    
        return true;
    }

    @Override
    public void postInstante(Instante t){}

    @Override
    public void postSimulacion(){}    
}

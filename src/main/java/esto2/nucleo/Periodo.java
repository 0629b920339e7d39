package esto2.nucleo;

import java.io.Serializable;

/**
 * Clase para gestionar los periodos de tiempos que utilizaran todos los objetos "Objeto". Conserva
 * la referencia de inicio y fin del rango y el paso de tiempo que se utiliza en el muestreo de los
 * datos (por defecto se considera una hora).
 */

public class Periodo implements Serializable {

    // Atributos de la clase
    protected int pasoTiempo; // Paso de tiempo en minutos entre muestras (60 por defecto)
    protected Instante Inicio, Fin;
    protected Instante Actual;

    // Métodos de la clase.

    /**
     * Constructor por defecto de la clase. Se inicia con las referencias 1/1/0:0 a 31/12/23:59.
     */

    public Periodo() {
        // The default range spans the whole year, from January 1 at 0:00 to December 31 at 23:59.
        Instante _Inicio = new Instante(1, 1, 0, 0);
        Instante _Fin = new Instante(12, 31, 23, 59);
        // Inicia also resets the time step to 60 minutes.
        Inicia(_Inicio, _Fin);
    }

    /**
     * Constructor a partir de otro periodo, del que se copian el inicio y el fin.
     * 
     * @param P Periodo de referencia
     */
    public Periodo(Periodo P) {
        // Only the start and end are copied: the step returns to 60 and Actual restarts at the
        // start, whatever P held.
        Inicia(P.Inicio, P.Fin);
    }

    /**
     * Constructor con parametros de entrada.
     * 
     * @param _Inicio Inicio del periodo
     * @param _Fin Fin del periodo
     */

    public Periodo(Instante _Inicio, Instante _Fin) {
        Inicia(_Inicio, _Fin);
    }

    /**
     * Inicia la instancia con los parámetros de entrada
     * 
     * @param _Inicio Inicio del periodo
     * @param _Fin Fin del periodo
     */

    public void Inicia(Instante _Inicio, Instante _Fin) {
        // Copies are stored, so later changes to the caller's Instantes do not move this period.
        Inicio = new Instante(_Inicio);
        Fin = new Instante(_Fin);
        // Actual is a separate copy, so advancing it never changes Inicio.
        Actual = new Instante(_Inicio); // el indice del periodo comienza en el inicio
        // Every call to Inicia resets the step to 60, so a custom step must be set again
        // afterwards.
        pasoTiempo = 60;
    }

    /**
     * Cambia el Instante de inicio del periodo. Si el instante de entrada no es valido mantiene el
     * valor anterior.
     * 
     * @param mes
     * @param dia
     * @param hora
     * @param min
     * @return Verdadero si se actualizo correctamente
     */
    public boolean setInicio(int mes, int dia, int hora, int min) {
        return setInicio(new Instante(mes, dia, hora, min));
    }

    /**
     * Cambia el Instante de fin del periodo. Si el instante de entrada no es valido mantiene el
     * valor anterior.
     * 
     * @param mes
     * @param dia
     * @param hora
     * @param min
     * @return Verdadero si se actualizo correctamente
     */

    public boolean setFin(int mes, int dia, int hora, int min) {
        return setFin(new Instante(mes, dia, hora, min));
    }

    /**
     * Cambia el Instante de inicio del periodo. Si el instante de entrada no es valido mantiene el
     * valor anterior.
     * 
     * @param i Instante que se desea para cambiar el inicio del periodo.
     * @return Verdadero si se actualizo correctamente
     */

    public boolean setInicio(Instante i) {
        // The start changes only when esAnterior(i, Fin) holds; otherwise the old start stays and
        // false is returned.
        boolean set = false;
        // This check keeps the start from moving past the end.
        if (Instante.esAnterior(i, Fin)) {
            set = Inicio.setFecha(i);
        }
        return set;
    }

    /**
     * Cambia el Instante de fin del periodo. Si el instante de entrada no es valido mantiene el
     * valor anterior.
     * 
     * @param i Instante que se desea para cambiar el fin del periodo.
     * @return Verdadero si se actualizo correctamente
     */

    public boolean setFin(Instante i) {
        boolean set = false;
        // This is the mirror of setInicio: the new end must satisfy esAnterior(Inicio, i).
        if (Instante.esAnterior(Inicio, i)) {
            set = Fin.setFecha(i);
        }
        return set;
    }

    /**
     * Cambia el paso de tiempo en minutos para el periodo.
     * 
     * @param p Paso de tiempo que se utilizara
     */
    public void setPasoTiempo(int p) {
        // No check is done here; a step of 0 makes the record counts below divide by zero and
        // throw ArithmeticException.
        pasoTiempo = p;
    }

    /**
     * Devuelve el paso de tiempo del periodo en minutos
     * 
     * @return Paso de tiempo del periodo
     */
    public int getPasoTiempo() {
        return pasoTiempo;
    }

    /**
     * Devuelve el numero de registros del periodo para el paso de tiempo por defecto.
     * 
     * @return Numero de registros que abarca el periodo completo para el paso de tiempo por defecto.
     */

    public int getNumeroRegistros() {
        // The +1 counts both ends of the range. Integer division truncates: a span of 1439 index
        // units gives (1439 + 1) / 60 = 24 records.
        return (Fin.getIndiceAbsoluto() - Inicio.getIndiceAbsoluto() + 1) / pasoTiempo;
    }

    /**
     * Devuelve el numero de registros del periodo para un cierto paso de tiempo.
     * 
     * @param _pasoTiempo Paso de tiempo que se desea considerar.
     * @return Numero de registros que abarca el periodo completo para el paso de tiempo entrado.
     */
    public int getNumeroRegistros(int _pasoTiempo) {
        // This uses the same formula as above, but with the step passed in instead of the stored
        // one.
        return (Fin.getIndiceAbsoluto() - Inicio.getIndiceAbsoluto() + 1) / _pasoTiempo;
    }

    /**
     * Devuelve el registro en el que el instante i se sitúa en el periodo.
     * 
     * @param i Instante de tiempo del que se quiere conocer el registro.
     * @return Registro del instante en el periodo.
     */
    public int getRegistro(Instante i) {
        // -1 marks an instant outside the period.
        int registro = -1;
        if (pertenecePeriodo(i)) {
            // This is the same inclusive offset as getNumeroRegistros, truncated by the step, so
            // an instant at Inicio gives 1 / paso, which is 0 for any step above 1.
            registro = (i.getIndiceAbsoluto() - Inicio.getIndiceAbsoluto() + 1) / pasoTiempo;
        }
        return registro;
    }


    /**
     * El indice del periodo se situa en el comienzo del rango.
     */
    public void setComienzo() {
        Actual.setFecha(Inicio);
    }

    /**
     * El indice del periodo se situa en el final del rango.
     */
    public void setFinal() {
        Actual.setFecha(Fin);
    }

    /**
     * Devuelve el valor del Instante de inicio del periodo.
     * 
     * @return Devuelve el valor del Instante de inicio del periodo.
     */
    public Instante getInicio() {
        return Inicio;
    }

    /**
     * Devuelve el valor del Instante de fin del periodo.
     * 
     * @return Devuelve el valor del Instante de fin del periodo.
     */
    public Instante getFin() {
        return Fin;
    }

    /**
     * Incrementa el indice del periodo una posición según el paso de tiempo definido.
     * 
     * @return verdadero si finalmente el indice se situa dentro del rango
     */
    public boolean siguiente() {
        boolean Correcto = true;
        // Actual moves first and is checked afterwards, so an overshoot is clamped back to Fin.
        Actual.incrementa(pasoTiempo);
        // Reaching Fin exactly also counts as leaving the range, so the last step onto Fin returns
        // false.
        if (!Instante.esAnterior(Actual, Fin)) {
            Actual.setFecha(Fin);
            Correcto = false;
        }
        return Correcto;
    }

    /**
     * Decrementa el indice del periodo una posición según el paso de tiempo definido.
     * 
     * @return verdadero si finalmente el indice se situa dentro del rango
     */

    public boolean anterior() {
        boolean Correcto = true;
        // A negative step is used to move backwards through the same incrementa call.
        Actual.incrementa(-pasoTiempo);
        // Unlike siguiente, landing exactly on Inicio still returns true.
        if (Instante.esAnterior(Actual, Inicio)) {
            Actual.setFecha(Inicio);
            Correcto = false;
        }
        return Correcto;
    }

    /**
     * Indica si el Instante entrado como parametro de entrada pertenece al Periodo
     * 
     * @param i Instante que queremos comprobar.
     * @return Verdadero si el Instante pertenece al periodo.
     */
    public boolean pertenecePeriodo(Instante i) {
        // Both ends are inclusive: an instant is outside only if it is strictly before Inicio or
        // strictly after Fin.
        return !(Instante.esAnterior(i, Inicio) || Instante.esAnterior(Fin, i));
    }


    /**
     * Devuelve la información del periodo
     * 
     * @return Una cadena descriptiva del rango.
     */
    @Override
    public String toString() {
        return String.format("[%s, %s]", Inicio, Fin);
    }

    /**
     * Método principal para pruebas. Se crean dos Instantes y se inicia un periodo por defecto para
     * hacer referenciar a estas fechas.
     * 
     * @param args
     */
    public static void main(String[] args) {
        Instante t1, t2, t;
        t1 = new Instante(1, 1, 0, 35);
        t2 = new Instante(1, 15, 0, 59);
        Periodo P = new Periodo();

        System.out.println(P + " ...periodo construido por defecto");
        P.setInicio(t1);
        System.out.println(P + " ...moviendo el inicio");
        P.setFin(t2);
        System.out.println(P + " ...moviendo el fin");
        System.out.println("\n");

        P.setInicio(1, 2, 12, 0);
        P.setFin(2, 2, 12, 0);
        t = new Instante(1, 2, 23, 59);

        System.out.println("Periodo: " + P);
        System.out.println("Instante: " + t);
        // With a step of 1, the record count equals the number of index units in the range.
        P.setPasoTiempo(1);
        System.out.println("En base minutos: (" + P.getRegistro(t) + "/" + P.getNumeroRegistros()
                + ")");
        P.setPasoTiempo(60);
        System.out.println("En base horaria: (" + P.getRegistro(t) + "/" + P.getNumeroRegistros()
                + ")");
        P.setPasoTiempo(24 * 60);
        System.out.println("En base diaria: (" + P.getRegistro(t) + "/" + P.getNumeroRegistros()
                + ")");
    }
}

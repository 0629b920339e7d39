package esto2.edificios.EQ;

import esto2.edificios.TipoEnergia;

/** Interface de los generadores.
 * Para obtener los datos de salida se define qué tipo de uso se pide, el concepto a mostrar y la energía
 * utilizada en ese concepto.
 */
public interface EQ_Generador_AC extends Equipo {

/** Define la temperatura de impulsión
 */
public void setTemperaturaImpulsion(float temperatura);

/** Obtiene la potencia máxima de funcionamiento del generador
 * @return Potencia máxima
 */
public float getPotenciaMaxima();

/**
 * Inicia el cálculo del sistema
 */
public void inicia();

/** Agrega la potencia que se va a utilizar y el tipo de uso que se está demandando
 * @param uso Uso de la potencia utilizada
 * @param potencia Potencia que se está utilizando
 * @param factCargaParcial Carga Parcial (referida a la potencia máxima)
 */
public void agregaPotenciaUtilizada(int uso, float potencia, float factCargaParcial);


/** Se obtienen los valores finales, en función del tipo de uso solicitado y el concepto propuesto,
 *  para la energía indicada
 */
public float getValorFinal(int uso, int concepto, TipoEnergia energia);

} // Fin de la Interface

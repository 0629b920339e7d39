package esto2.edificios.EQ;

import esto2.edificios.TipoEnergia;
import esto2.nucleo.util.AireHumedo;

/**
 * Equipment serving a single zone, driven step by step by its system.
 */
public interface EquipoUnizona extends Equipo {
	public boolean impulsaAire();				// Si false, entonces no impulsa aire.
	public void setFuncionaCal(boolean valor);	// Para indicar si realmente está en funcionamiento.
	public void setFuncionaRef(boolean valor);	// Para indicar si realmente está en funcionamiento.
	public void setConsignaAlta(float valor);
	public void setConsignaBaja(float valor);
	public void setVariableControl(float valor);	// Establece el valor recibido por una VC.
	public void setAireInteriorInicial(AireHumedo aire);
	public void setAireInterior(AireHumedo aire);
	public void setAireExterior(AireHumedo aire);
	public void getAireImpulsion(AireHumedo aire);
	/**
	 * Negative request means heating and positive means cooling. Returns the part the equipment
	 * covers.
	 */
	public float getCargaSensible(float cargaSensibleNecesaria);
	public boolean estaFuncionando();
	public float getValorFinal(int uso, int concepto, TipoEnergia energia);
}

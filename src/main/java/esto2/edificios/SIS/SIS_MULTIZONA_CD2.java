package esto2.edificios.SIS;

import esto2.edificios.UT.UT_ImpulsionAire;
import esto2.nucleo.util.AireHumedo;

/**
 * Sistema multizona por conductos con el termostato en el retorno: el equipo toma y controla
 * el aire de las zonas de sus impulsiones mezclado según sus caudales nominales.
 */
public class SIS_MULTIZONA_CD2 extends SIS_MULTIZONA_CD {

	public SIS_MULTIZONA_CD2(String nombre) {
		super(nombre);
	}

	@Override
	protected void getAireControl(AireHumedo aire, boolean anterior) {
		// The second and later outlets are weighted by their flow over the flow summed so far, so
		// the first one counts fully and the result is the flow-weighted mean.
		AireHumedo aireSalida = new AireHumedo();
		float caudal = 0;
		for (int i = 0; i < salidas.size(); i++) {
			UT_ImpulsionAire salida = salidas.get(i);
			if (anterior)
				salida.getZona().getAireHumedoAnt(aireSalida);
			else
				salida.getZona().getAireHumedo(aireSalida);
			caudal += salida.getVImpulsionNom() * salida.getMultiplicador();
			try {
				// With flows of 100 and then 300, the second zone's air enters the mix with weight
				// 300/400 = 0.75.
				aire.mezclar(aireSalida, aire, salida.getVImpulsionNom() * salida.getMultiplicador() / caudal);
			} catch (Exception e) {
				System.out.println(e.getMessage());
			}
		}
	}
}

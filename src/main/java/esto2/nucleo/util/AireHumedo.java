package esto2.nucleo.util;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

/**
 * Moist-air state held as dry-bulb temperature (ºC), total pressure (Pa) and humidity ratio (g
 * water per kg dry air); every other property is derived on demand by get.
 */
public class AireHumedo {

	private float temperatura; // en ºC de BS (Bulbo Seco)
	private float presion; // en Pa
	private float humedad; // en gr H2O / Kg A.S. (Aire Seco)

	public static final float P_ATM = 101.325F; // en kPa
	public static final float REL_MM = 0.62198F; // Relación entre pesos
	// moleculares de
	// H2O y aire
	public static final int KPA = 1;
	public static final int BAR = 2;
	public static final int ALTURA_M = 3;
	public static final int TS = 10;
	public static final int W = 11;
	public static final int TH = 12;
	public static final int TR = 13;
	public static final int HR = 14;
	public static final int H = 15;
	public static final int V = 16;
	public static final int RO = 17;
	/**
	 * Reset to zero at the start of each set; every clamp by chequearRango or
	 * chequearRangoSinMensaje increments it, so set returns false when any input was clamped.
	 */
	protected int nMensajes = 0; // Contador de mensajes emitidos

	public AireHumedo() {
		valoresPorDefecto();
	}

	public AireHumedo(int unidadPresion, float p, int tipo1, float valor1,
			int tipo2, float valor2) throws Exception {
		try {
			set(unidadPresion, p, tipo1, valor1, tipo2, valor2);
		} catch (Exception e) {
			throw e;
		}
	}

	public AireHumedo(int tipo1, float valor1, int tipo2, float valor2)
			throws Exception {
		try {
			set(KPA, AireHumedo.P_ATM, tipo1, valor1, tipo2, valor2);
		} catch (Exception e) {
			throw e;
		}
	}

	public void valoresPorDefecto() {
		// P_ATM is in kPa, so it is multiplied by 1000 to keep presion in Pa.
		presion = P_ATM * 1000F;
		temperatura = 25F;
		humedad = 9.882F;
	}

	public boolean set(int tipo1, float valor1, int tipo2, float valor2)
			throws Exception {
		try {
			// The stored pressure is in Pa and is passed back in kPa, so the current pressure is
			// kept while two other properties are set.
			return set(KPA, presion / 1000.0F, tipo1, valor1, tipo2, valor2);
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Returns true only if no value had to be clamped; an unknown unit or an unsupported pair of
	 * types throws instead. Pressure is set and clamped first because every humidity formula below
	 * depends on it.
	 */
	public boolean set(int unidadPresion, float p, int tipo1, float valor1,
			int tipo2, float valor2) throws Exception {

		// La temperatura se entrega en [°C] y la humedad en [gr H20 / Kg AS]
		float w, w2, pSat, tSec;
		nMensajes = 0;

		// Example: KPA with p=101.325 gives 101325 Pa; BAR with p=1 gives 100000 Pa.
		switch (unidadPresion) {
		case KPA:
			presion = p * 1000.0F;
			break;
		case BAR:
			presion = p * 100000.0F;
			break;
		case ALTURA_M:
			// Presión a partir de la altitud en m (fórmula barométrica)
			presion = P_ATM * 1000.0F * (float) Math.pow(
					(1.0 - 2.25577e-05 * p), 5.2559);
			break;
		default:
			Exception e = new Exception("#Error: La unidadPresion :"
					+ unidadPresion + " no es una unidad valida");
			throw e;
		}
		presion = chequearRango(presion, 0.0014F, 1555070F,
				"AireHumedo.set - Presión");

		try {
			switch (tipo1) {
			case TS:
				// Establecer temperatura
				temperatura = chequearRango(valor1, -100.0F, 99.9F,
						"AireHumedo.set - TS");
				switch (tipo2) {
				case TS:
					// Error: no puede haber dos temperaturas secas
					Exception e = new Exception("#Error: Definida dos veces la TS");
					throw e;
				case W:
					// Establecer Humedad Absoluta (W), limitada por debajo de
					// la de saturación
					pSat = pSatVap(temperatura);
					// Saturation humidity ratio at the current temperature, in g/kg. Capping at
					// 0.999 of it keeps the state just below saturation.
					w = 1000.0F * (REL_MM * pSat / (presion - pSat));
					// Clamping here is counted in nMensajes but prints nothing.
					humedad = chequearRangoSinMensaje(valor2, 0.1F, w * 0.999F);
					break;
				case TH:
					// Establecer Humedad Absoluta (W) a partir de la TH
					tSec = chequearRango(valor2, -100.0F, temperatura - 0.001F * Math.abs(temperatura),
							"AireHumedo.set - TH");
					pSat = pSatVap(tSec);
					w2 = REL_MM * pSat / (presion - pSat);
					humedad = 1000.0F * ((2501.0F - 2.381F * tSec) * w2 - 1.006F
							* (temperatura - tSec))
							/ (2501.0F + 1.805F * temperatura - 4.186F * tSec);
					break;
				case TR:
					// Establecer Humedad Absoluta (W) a partir de la TR
					tSec = chequearRango(valor2, -100.0F, temperatura - 0.001F * Math.abs(temperatura),
							"AireHumedo.set - TR");
					pSat = pSatVap(tSec);
					humedad = 1000.0F * REL_MM * pSat / (presion - pSat);
					break;
				case HR:
					// Establecer Humedad Absoluta (W) a partir de la HR
					float hr = chequearRango(valor2, 0.01F, 99.99F,
							"AireHumedo.set - HR");
					pSat = (hr / 100.0F) * pSatVap(temperatura);
					humedad = 1000.0F * REL_MM * pSat / (presion - pSat);
					break;
				case H:
					// Hallar Humedad Absoluta (W) para una entalpía en
					// KJ / Kg de A.S., dentro del rango entre aire seco y
					// saturado
					float wAntig = humedad;
					humedad = 0.1F;
					float H1, H2;
					H1 = get(AireHumedo.H);
					pSat = pSatVap(temperatura);
					w = 1000.0F * (REL_MM * pSat / (presion - pSat));
					humedad = w * 0.999F;
					H2 = get(AireHumedo.H);
					humedad = wAntig;
					H2 = chequearRango(valor2, H1, H2,
							"AireHumedo.set - H");
					// The enthalpy formula from get(H) solved for humidity at fixed temperature.
					humedad = 1000.0F * (H2 - 1.006F * temperatura)
							/ (2501.0F + 1.805F * temperatura);
					break;
				default:
					// Error: La opción de humedad introducida no existe
					e = new Exception("#Error: La tipo de unidad:" + tipo2
							+ " no es una unidad valida");
					throw e;
				}
				break; // de la opción TS
			case W:
				switch (tipo2) {
				case TS:
					// Definir por la inversa
					set(unidadPresion, p, TS, valor2, W, valor1);
					break;
				case H:
					// Pedir valor del aire saturado para una temperatura máxima
					// de 80ºC
					float pSat_80 = pSatVap(80.0F);
					float w_80 = 1000.0F * (REL_MM * pSat_80 / (presion - pSat_80));
					// Definir ahora la humedad con el valor w cercano a la
					// temperatura máxima de 80 ºC
					humedad = chequearRango(valor1, 0.1F, w_80 * 0.999F,
							"AireHumedo.set - W");
					// Temperatura de rocío para la humedad definida
					temperatura = tRocio(humedad / 1000.0F, presion);
					// Pedir valor de H mínima para la temperatura obtenida
					float H_min = get(AireHumedo.H);
					// Límite superior de H
					float H_max = 211.514F;
					// Definir una entalpía dentro de ese rango
					H_max = chequearRango(valor2, H_min, H_max,
							"AireHumedo.set - H");
					// Finalmente, despejaremos la temperatura de la fórmula de
					// la entalpía
					temperatura = (H_max - 2501.0F * humedad / 1000.0F)
							/ (1.006F + 1.805F * humedad / 1000.0F);
					// The enthalpy formula solved for temperature at fixed humidity.
					break;
				default:
					Exception e = new Exception(
							"#Error: Opción no implementada. AireHumedo.set - tipoVar1="
									+ tipo1 + " tipoVar2=" + tipo2);
					throw e;
				}
				break;
			case TH:
				switch (tipo2) {
				case TS:
					set(unidadPresion, p, AireHumedo.TS, valor2, AireHumedo.TH,
							valor1);
					break;
				default:
					Exception e = new Exception(
							"#Error: Opción no implementada. AireHumedo.set - tipoVar1="
									+ tipo1 + " tipoVar2=" + tipo2);
					throw e;
				}
				break;
			case TR:
				switch (tipo2) {
				case TS:
					set(unidadPresion, p, AireHumedo.TS, valor2, AireHumedo.TR,
							valor1);
					break;
				default:
					Exception e = new Exception(
							"#Error: Opción no implementada. AireHumedo.set - tipoVar1="
									+ tipo1 + " tipoVar2=" + tipo2);
					throw e;
				}
				break;
			case HR:
				switch (tipo2) {
				case TS:
					set(unidadPresion, p, AireHumedo.TS, valor2, AireHumedo.HR,
							valor1);
					break;
				default:
					Exception e = new Exception(
							"#Error: Opción no implementada. AireHumedo.set - tipoVar1="
									+ tipo1 + " tipoVar2=" + tipo2);
					throw e;
				}
				break;
			case H:
				switch (tipo2) {
				case TS:
					AireHumedo.this.set(unidadPresion, p, TS, valor2, H,
							valor1);
					break;
				case W:
					AireHumedo.this
							.set(unidadPresion, p, W, valor2, H, valor1);
					break;
				default:
					Exception e = new Exception(
							"#Error: Opción no implementada. AireHumedo.set - tipoVar1="
									+ tipo1 + " tipoVar2=" + tipo2);
					throw e;
				}
				break;
			default:
				// Error: La opción de temperatura introducida no existe
				Exception e = new Exception(
						"#Error: Opción no implementada. AireHumedo.set - tipoVar1="
								+ tipo1 + " tipoVar2=" + tipo2);
				throw e;
			}
		} catch (Exception e) {
			throw e;
		}
		if (nMensajes > 0) {
			return false;
		} else {
			return true;
		}
	}

	public float get(int tipo) {
		switch (tipo) {
		case KPA:
			return (presion / 1000.0F);
		case BAR:
			return (presion / 100000.0F);
		case ALTURA_M:
			// Inverse of the barometric formula in set; 0.19026237 is 1/5.2559.
			return ((1.0F - (float) Math.pow(presion / (P_ATM * 1000F), 0.19026237)) / 2.25577e-05F);
		case TS:
			return temperatura;
		case W:
			return humedad;
		case TH:
			return tBulboHumedo(temperatura, humedad / 1000F);
		case TR:
			return tRocio(humedad / 1000F, presion);
		case HR:
			// Partial vapour pressure from the humidity ratio, the inverse of w =
			// REL_MM·pv/(p−pv).
			float pv = (presion * humedad / 1000.0F) / (REL_MM + humedad / 1000.0F);
			float pvs = pSatVap(temperatura);
			return (100.0F * pv / pvs);
		case H:
			return (1.006F * temperatura + humedad / 1000.0F
					* (2501.0F + 1.805F * temperatura));
		case V:
			// Ideal-gas specific volume per kg of dry air; 1.6078 is about 1/REL_MM, and pressure
			// is in kPa, so at 25 ºC, 101.325 kPa and dry air the result is about 0.845 m³/kg.
			return (0.2871F * (temperatura + 273.15F) * (1.0F + 1.6078F
					* humedad / 1000.0F) / (presion / 1000.0F)); // m^3/kg aire
		// seco
		case RO:
			return (1.0F / get(AireHumedo.V)); // kg aire seco/ m^3
		default:
			assert false;
			// assert solo se emplea cuando se tiene por seguro que no se va a
			// producir
			return 0.0F;
		}
	}

	/**
	 * Este método sirve para obtener los valores en cadena de caracteres, con
	 * punto como separador decimal.
	 */
	public String getString(int tipo) {

		DecimalFormatSymbols cambiarSeparadores = new DecimalFormatSymbols(); // Para
		// cambiar
		// el
		// separador
		// de
		// decimales
		cambiarSeparadores.setDecimalSeparator('.'); // El separador será punto
		// Fixed '.' separator so the output does not depend on the default locale.
		DecimalFormat formato = new DecimalFormat("##0.00", cambiarSeparadores);
		switch (tipo) {
		case KPA:
			formato.applyPattern("##0.000");
			break;
		case BAR:
			formato.applyPattern("##0.000");
			break;
		case ALTURA_M:
			formato.applyPattern("##0.0");
			break;
		case TS:
			formato.applyPattern("##0.00");
			break;
		case W:
			formato.applyPattern("##0.000");
			break;
		case TH:
			formato.applyPattern("##0.00");
			break;
		case TR:
			formato.applyPattern("##0.00");
			break;
		case HR:
			formato.applyPattern("##0.00");
			break;
		case H:
			formato.applyPattern("##0.00");
			break;
		case V:
			formato.applyPattern("##0.000");
			break;
		case RO:
			formato.applyPattern("##0.000");
			break;
		default:
			return "Error";
		}
		return formato.format(get(tipo));
	}

	/**
	 * Mixing conserves the mass-weighted humidity ratio and enthalpy; the mixed temperature is
	 * then recovered through the W/H branch of set. Throws if fraccion is outside [0, 1].
	 */
	public void mezclar(AireHumedo aire1, AireHumedo aire2, float fraccion)
			throws Exception {
		// Mezcla de dos corrientes de aire húmedo. La proporción de aire1
		// respecto a la mezcla es "fraccion".
		// La presión de la mezcla se toma de aire1.
		float H, wN;
		if (fraccion < 0.0F || fraccion > 1.0F) {
			throw new Exception(
					"#Error: La fracción de la mezcla de aire es < 0 ó > 1");
		}
		wN = aire1.get(AireHumedo.W) * fraccion + aire2.get(AireHumedo.W)
				* (1 - fraccion);
		H = aire1.get(AireHumedo.H) * fraccion + aire2.get(AireHumedo.H)
				* (1 - fraccion);
		try {
			set(AireHumedo.KPA, aire1.get(KPA), AireHumedo.W, wN, AireHumedo.H,
					H);
		} catch (Exception e) {
			throw e;
		}
	}

	public void copiar(AireHumedo aire) throws Exception {
		try {
			set(AireHumedo.KPA, aire.get(AireHumedo.KPA), AireHumedo.TS,
					aire.get(AireHumedo.TS), AireHumedo.W, aire
							.get(AireHumedo.W));
		} catch (Exception e) {
			throw e;
		}
	}

	protected float pSatVap(float t) {

		// Presión del vapor saturado en Pa
		float presion = 0.0F;
		// Two correlations for ln(pSat) in Kelvin: coefficients d are used below 0 ºC (over ice),
		// coefficients c at and above 0 ºC.
		float c[] = { -5800.2207F, 1.3914993F, -0.04864024F, 4.1764768e-05F,
				-1.4452093e-08F, 6.545967F };
		float d[] = { -5674.536F, 6.3925247F, -0.009677843F,
				6.22157e-07F, 2.0747826e-09F, -9.484024e-13F,
				4.1635017F };

		// Input is clamped to −100..200 ºC, which also counts a message for the current set call.
		t = chequearRango(t, -100.0F, 200.0F,
				"CorrienteAire.pSatVap(t)");

		t += 273.15F;
		if (t < 273.15F) {
			presion = (float) Math.exp(d[0] / t + d[1] + d[2] * t + d[3] * t
					* t + d[4] * Math.pow(t, 3) + d[5] * Math.pow(t, 4) + d[6]
					* Math.log(t));
		} else {
			presion = (float) Math.exp(c[0] / t + c[1] + c[2] * t + c[3] * t
					* t + c[4] * t * t * t + c[5] * Math.log(t));
		}
		return presion;
	}

	/**
	 * Solves pSatVap(t) = p for t, starting from 100 ºC. Returns the last estimate if 50
	 * iterations do not converge; the assert only fires with assertions enabled.
	 */
	protected float tSatVap(float p) {

		// Temperatura de vapor saturado en ºC
		final int nIterMax = 50; // Número máximo de iteraciones
		double tSat = 100.0; // Valor inicial en ºC de la temperatura
		double pSat;
		NewtonRaphson iteracion = new NewtonRaphson();

		for (int i = 0; i < nIterMax; i++) {
			pSat = pSatVap((float) tSat);
			// Hallar el incremento para llegar a la solución
			tSat = iteracion.xEstimado(tSat, p - pSat, i);
			if (iteracion.getConvergio()) {
				break;
			}
		}
		assert iteracion.getConvergio();
		return (float) tSat;
	}

	protected float tRocio(float w, float p) {

		// Datos de entrada: la humedad absoluta "w" (adimensional) y la presión
		// total "p" (en Pa)
		// Datos de salida: temperatura de rocío en ºC
		float tRoc;
		float pVap; // presión parcial del vapor de agua
		// Partial pressure of vapour from the humidity ratio w in kg/kg.
		pVap = p * w / (REL_MM + w);
		tRoc = tSatVap(pVap);
		return (tRoc);
	}

	/**
	 * Solves for the wet-bulb temperature whose psychrometric humidity equals w, using the field
	 * presion, not a parameter. The start value is bounded to 0..99.9 ºC, and the result is never
	 * above t.
	 */
	protected float tBulboHumedo(float t, float w) {
		final int nIterMax = 50;
		float tHum; // Valor inicial de la temperatura del bulbo húmedo
		if (t < 99.9F) {
			tHum = t;
		} else {
			tHum = 99.9F;
		}
		if (tHum < 0.0F) {
			tHum = 0.0F;
		}
		// Iteración de Newton-Raphson
		NewtonRaphson iteracion = new NewtonRaphson();
		iteracion.setToleranciaRel(0.001);
		for (int i = 0; i < nIterMax; i++) {

			float pSat = pSatVap(tHum); // En Pa
			float wSat = REL_MM * pSat / (presion - pSat); // Es en [Kg H2O/ Kg
			// A.S.]

			float w_nueva = ((2.501e6F - 2381.0F * tHum) * wSat - 1006.0F
					* (t - tHum))
					/ (2.501e6F + 1805.0F * t - 4186.0F * tHum);
			tHum = (float) iteracion.xEstimado(tHum, w - w_nueva, i);
			if (iteracion.getConvergio()) {
				break;
			}
		}
		assert iteracion.getConvergio();
		if (tHum > t) {
			tHum = t;
		}
		return (tHum);
	}

	@Override
	public String toString() {
		String texto;
		texto = "P = " + this.getString(AireHumedo.KPA) + " Pa\n";
		texto += "TS = " + getString(AireHumedo.TS) + "ºC\n";
		texto += "W = " + getString(AireHumedo.W) + " gr H2O/kg a.s.\n";
		texto += "TH = " + getString(AireHumedo.TH) + "ºC\n";
		texto += "TR = " + getString(AireHumedo.TR) + "ºC\n";
		texto += "HR = " + getString(AireHumedo.HR) + " %\n";
		texto += "H = " + getString(AireHumedo.H) + " kJ/kg a.s.\n";
		texto += "V = " + getString(AireHumedo.V) + " m³/kg a.s.\n";
		texto += "RO = " + getString(AireHumedo.RO) + " kg a.s./m³\n";
		return texto;
	}

	/**
	 * Out-of-range values are replaced by the nearest bound instead of failing; the caller detects
	 * this through nMensajes.
	 */
	protected float chequearRango(float valor, float min, float max,
			String mensaje) {
		String linea;
		if (valor < min) {
			linea = "@Mensaje: " + valor + " < " + min + ": " + mensaje;
			System.out.println(linea);
			nMensajes = nMensajes + 1;
			return min;
		} else if (valor > max) {
			linea = "@Mensaje: " + valor + " > " + max + ": " + mensaje;
			System.out.println(linea);
			nMensajes = nMensajes + 1;
			return max;
		} else {
			return valor;
		}
	}

	protected float chequearRangoSinMensaje(float valor, float min, float max) {
		if (valor < min) {
			nMensajes = nMensajes + 1;
			return min;
		} else if (valor > max) {
			nMensajes = nMensajes + 1;
			return max;
		} else {
			return valor;
		}
	}

	public static void main(String[] args) {
		try {
			AireHumedo ah_1 = new AireHumedo();
			System.out.println("TS=25, HR=50");
			System.out.println(ah_1.toString());
			ah_1.set(TS, 28.0F, HR, 30.0F);
			System.out.println("TS=28, HR=30");
			System.out.println(ah_1.toString());
			ah_1.set(TS, 28.0F, W, 21.0F);
			System.out.println("TS=25, W=21");
			System.out.println(ah_1.toString());

		} catch (Exception e) {
			System.out.println(e.getMessage());
		}
	}
}

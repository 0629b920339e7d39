package esto2.nucleo.util;

/***************************************************************************
 * Algoritmo de cálculo iterativo para resolver ecuaciones según el método
 * Newton-Raphson
 * 
 **************************************************************************/
public class NewtonRaphson {

	protected double x1 = 0.0;
	protected double x2 = 0.0;
	protected double f1 = 0.0;
	protected double f2 = 0.0;
	// Tolerancia relativa respecto a la solución
	protected double toleranciaRel = 0.00001;
	protected boolean convergio = false;

	public void setToleranciaRel(double toleranciaRel) {
		this.toleranciaRel = toleranciaRel;
	}

	public boolean getConvergio() {
		return convergio;
	}

	/**
	 * Stateful: one instance must be used for a single equation, with nIter counting up from 0.
	 * The previous points are kept between calls, so nIter must match the call count.
	 */
	public double xEstimado(double x0, double f0, int nIter) {
		// Se entra con un valor x0 de variable independiente y una función
		// conocida f0 = f(x0).
		// El objetivo es encontrar una x tal que f(x) es próximo a 0.
		// Criterio de convergencia: |x0-x1| < tolerancia
		// Resultado: var. independiente para nueva iteración, x_nueva

		double x_nueva = nuevoX(x0, f0, nIter);
		guardarValores(x0, f0, nIter);
		return (x_nueva); // Es el x_nueva de la iteración Newton-Raphson
	}

	protected double nuevoX(double x0, double f0, int nIter) {
		// Selecciona el modo de iteración Newton-Raphson según el número de
		// la misma
		// nIter = 0: primera iteración se toma un x1 (y por tanto f1) linealmente
		// independiente de x0
		// nIter = 1: segunda iteración se toma la pendiente (f1-f0)/(x1-x0)
		// nIter > 1: tercera y siguientes iteraciones se resuelve un polinomio
		// de segundo grado que pasa por los puntos 0, 1 y 2
		// salvo si es necesario utilizar la iteración lineal (nIter = 1)
		int modo;
		double xPerturb = 0.02;
		// Mínimo absoluto para utilización de val. relativo
		double small = 0.01;
		double tolerancia;

		// ¿Se ha llegado a la función solución?
		if (Math.abs(x0) < small)
			tolerancia = toleranciaRel * small;
		else
			tolerancia = toleranciaRel * Math.abs(x0);
		// Convergence needs two successive equal estimates, so it is never declared on the first
		// call unless f0 is exactly 0.
		if ((Math.abs(x0 - x1) < tolerancia && nIter > 0) || f0 == 0) {
			convergio = true;
			return (x0); // Encontró la solución a la ecuación y devuelve el
			// valor x de la misma
		} else
			convergio = false;

		// The loop only moves to lower modes, so it always ends in mode 0 or 1: a failed quadratic
		// step falls back to the secant step, and a zero slope falls back to a perturbation.
		modo = nIter;

		try {
			double x_nueva;
			while (true) {
				if (modo == 0) {
					// Primera iteración: perturbar el valor independiente
					// 2%, o darle el valor xPerturb cuando x es próximo a
					// 0.0
					if (Math.abs(x0) > small)
						x_nueva = x0 * (1 + xPerturb);
					else
						x_nueva = xPerturb;
					return (x_nueva);

				} else if (modo == 1) {
					// Segunda iteración: interpolación lineal
					double pendiente = (f1 - f0) / (x1 - x0);

					// Con pendiente nula se vuelve a perturbar x
					if (pendiente == 0.0)
						modo = 0;
					else {
						// Aplicar Newton-Raphson
						x_nueva = x0 - (f0 / pendiente);
						return (x_nueva);
					}

				} else if (modo > 1) {

					double coef[] = new double[3];

					// Tercera y siguientes iteraciones halla coeficientes de
					// polinomio de grado menor o igual a dos
					// Comprobación de otras x
					if (x0 == x1) {
						// If x0 repeats x1, the older point replaces it so the secant still has
						// two distinct abscissas.
						x1 = x2;
						f1 = f2;
						modo = 1;
					} else if (x0 == x2) {
						modo = 1;
					} else if (x1 == x2) {
						modo = 1;
					} else {
						// Interpolación de 2º grado: coef[2] = a, coef[1] = b,
						// coef[0] = c
						coef[2] = (((f2 - f0) / (x2 - x0)) - ((f1 - f0) / (x1 - x0))) / (x2 - x1);
						coef[1] = ((f1 - f0) / (x1 - x0)) - ((x1 + x0) * coef[2]);
						coef[0] = f0 - (x0 * (coef[1] + (x0 * coef[2])));
						// Verificación de interpolación de segundo grado
						// (coeficiente a < 10^-10)
						if (Math.abs(coef[2]) < 0.0000000001)
							modo = 1;
						// Verificación de que la interpolación de segundo
						// grado pasa por el punto 1
						else if (Math.abs((coef[0] + (x1 * (coef[1] + (x1 * coef[2])))
								- f1) / (f1)) > 0.0001)
							modo = 1;
						else {
							// Resolución de ecuación de segundo grado:
							// (-b+raíz[b^2-4ac])/2a
							// Factor de discriminación
							double check = coef[1] * coef[1] - 4 * coef[0]
									* coef[2];
							if (check < 0.0)
								modo = 1;
							else {
								
								// Calcular ambas soluciones y tomar la más
								// cercana a x0
								if (check > 0.0) {
									double solucionA = (-coef[1] + Math.sqrt(check)) / coef[2] / 2.0;
									double solucionB = -solucionA - coef[1] / coef[2];
									// The root nearer to x0 is taken, to stay on the branch being
									// followed.
									if (Math.abs(solucionA - x0) > Math.abs(solucionB - x0))
										x_nueva = solucionB;
									else
										x_nueva = solucionA;
									return (x_nueva);
								} else {
									double solucion = -coef[1] / coef[2] / 2.0;
									return (solucion);
								}
							}
						}

					} // else de la primera comprobación de x

				} // Tercera y siguientes interpolaciones

			} // while(true)

		} // try

		catch (Exception ex) {
			System.out.println(ex.getMessage());
			return (x0);
		}
	}

	/**
	 * Keeps two earlier points for the next step. From the third call on it prefers to keep points
	 * whose f has the opposite sign to f0, bracketing the root.
	 */
	protected void guardarValores(double x0, double f0, int modo) {
		// Actualizar los punteros x1, x2 y sus valores de función
		// Este algoritmo escoge las x_(j-1) y x_(j-2) más cercanas a la función
		// igual a cero (para satisfacer el método de nuevoX)

		// Primeras iteraciones
		if (modo < 2) {
			x2 = x1;
			f2 = f1;
			x1 = x0;
			f1 = f0;

		} else {
			// Si f0, f1 y f2 tienen el mismo signo
			if (f1 * f0 > 0.0 && f2 * f0 > 0.0) {
				// Conservar en x2 la x con la función más cercana a cero
				if (Math.abs(f2) > Math.abs(f1)) {
					x2 = x1;
					f2 = f1;
				}

			}
			// Si solo f2 tiene el mismo signo que f0
			else if (f2 * f0 > 0.0) {
				x2 = x1;
				f2 = f1;
			}
			x1 = x0;
			f1 = f0;

		}

	}

	public static void main(String[] args) {
		// Función para probar el método: f(x) = x^2 - 2
		final int nIterMax = 50; // Número máximo de iteraciones
		final double objetivo = 2;
		double x = 0.0; // Valor inicial de x
		double fx; // Valor de la función x^2 - objetivo

		NewtonRaphson iteracion = new NewtonRaphson();

		int i;
		for (i = 0; i < nIterMax; i++) {
			fx = x * x - objetivo; // Valor de la función para cada x.
			// Hallar el incremento para llegar a la
			// solución
			x = iteracion.xEstimado(x, fx, i);
			if (iteracion.getConvergio()) {
				break;
			}
		}

		if (!iteracion.getConvergio()) {
			System.out.println("El proceso iterativo no convergio");
			System.exit(-1);
		}

		System.out.println("X = " + x + " convergió en " + i + " iteraciones");
	}
}

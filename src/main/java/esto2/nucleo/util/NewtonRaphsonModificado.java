package esto2.nucleo.util;

//***************************************************************************
//*  Algoritmo de cálculo iterativo para resolver ecuaciones según el método
//*  Newton-Raphson, con límites de valor y de incremento

public class NewtonRaphsonModificado extends NewtonRaphson {
	
	protected double DxMax = Double.POSITIVE_INFINITY;
	protected double xMax = Double.POSITIVE_INFINITY;
	protected double xMin = Double.NEGATIVE_INFINITY;

	@Override
	public double xEstimado(double x0, double f0, int nIter) {
		//Se entra con un valor x0 de variable independiente y una función
		//conocida f0 = f(x0).
		//El objetivo es encontrar una x tal que f(x) es próximo a 0.
		//Criterio de convergencia: |x0-x1| < tolerancia
        //Resultado: var. independiente para nueva iteración, x_nueva;
    	
		double x_nueva = nuevoX(x0, f0, nIter);
        
        //Algoritmo de limitación de valores según máx y min definidos
		if (x_nueva > xMax) x_nueva = xMax;
		else if (x_nueva < xMin) x_nueva = xMin;
		//Algoritmo de limitación del incremento de Newton-Raphson a DxMax
		if (Math.abs(x_nueva - x0) > DxMax) {
			if (x_nueva > x0) x_nueva = x0 + DxMax;
			else x_nueva = x0 - DxMax;
		}        
        
        guardarValores(x0, f0, nIter);
		return(x_nueva);		//Es el x_nueva de la iteración Newton-Raphson
	}
	
	public void setLimites(double maximo, double minimo) {
		xMax = maximo;
		xMin = minimo;
	}
	
	public void setDeltaXMax(double valor) {
		DxMax = valor;
	}
}

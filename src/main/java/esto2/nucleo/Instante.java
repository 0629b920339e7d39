package esto2.nucleo;

import java.io.Serializable;

public class Instante implements Serializable {

	/** Referencia para días de un mes. */
	public static final int[] DIAS_MES = { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };
	/** Número de minutos usado como duración del año en el índice absoluto. */
	public static final int numMinutosporAño = 525600;

	/** Mes del instante (de 1 a 12) */
	protected int mes;
	/** Día del mes */
	protected int dia;
	/** Hora del instante */
	protected int hora;
	/** Minutos para la anterior referencia horaria */
	protected int minuto;

	/** Indice del Instante en el año */
	protected int indice;
	/** Año del Instante */
	protected int year;

	/**
	 * Construye un instante (1/1 00:00).
	 */
	public Instante() {
		mes = 1;
		dia = 1;
		hora = 0;
		minuto = 0;
	}

	/**
	 * Construye un nuevo instante de referencia a partir de los datos.
	 * 
	 * @param _mes  {@link int} Mes de referencia.
	 * @param _dia  {@link int} Dia de referencia.
	 * @param _hora {@link int} Hora de referencia.
	 * @param _min  {@link int} Minutos.
	 */
	public Instante(int _mes, int _dia, int _hora, int _min) {
		// year starts at 0. If the date is invalid, setFecha leaves every field unchanged.
		setFecha(0, _mes, _dia, _hora, _min);
	}

	/**
	 * Construye un nuevo instante de referencia a partir de los datos.
	 * 
	 * @param _mes  {@link int} Mes de referencia.
	 * @param _dia  {@link int} Dia de referencia.
	 * @param _hora {@literal float} Hora + minutos de referencia.
	 */
	public Instante(int _mes, int _dia, float _hora) {
		int _hora2 = Float.valueOf(_hora).intValue();
		// Fractional hours become whole minutes by truncation, e.g. 12.5f gives 12:30, and float
		// rounding can yield one minute less.
		int _min = Float.valueOf((_hora - _hora2) * 60).intValue();
		setFecha(0, _mes, _dia, _hora2, _min);
	}

	/**
	 * Constuye un nuevo instante a partir de otro ya existente.
	 * 
	 * @param nInstante
	 */
	public Instante(Instante nInstante) {
		setFecha(nInstante);
	}

	public boolean setFecha(Instante i) {
		return setFecha(i.getYear(), i.getMes(), i.getDia(), i.getHora(), i.getMinuto());
	}

	/**
	 * Actualiza la fecha correspondiente al instante.
	 * 
	 * @param _year {@link int} Año de referencia.
	 * @param _mes  {@link int} Mes de referencia.
	 * @param _dia  {@link int} Dia de referencia.
	 * @param _hora {@link int} Hora de referencia.
	 * @param _min  {@link int} Minutos de referencia.
	 * @return {@value boolean} false si el parametro de entrada no es correcto
	 */
	public boolean setFecha(int _year, int _mes, int _dia, int _hora, int _min) {
		// Validation covers only month, day, hour and minute; any year is accepted.
		boolean Correcto = esFechaCorrecta(_mes, _dia, _hora, _min);

		if (Correcto) {
			year = _year;
			mes = _mes;
			dia = _dia;
			hora = _hora;
			minuto = _min;

			// Every getter derives its value from indice, while toString reads the stored fields,
			// so both must stay in step.
			indice = IndiceAbsoluto(year, mes, dia, hora, minuto);
		}
		return Correcto;
	}

	/**
	 * 
	 * @return indice absoluto para conocer la referencia absoluta al comienzo del
	 *         reloj.
	 */
	public int getIndiceAbsoluto() {
		return indice;
	}

	/**
	 * Incrementar en una unidad de tiempo (más general) del instante en minutos.
	 * 
	 * @return boolean
	 */
	public boolean incrementa() {
		return incrementa(60);
	}

	/**
	 * Incrementa en tiempo del instante.
	 * 
	 * @return boolean true si todo fue correcto
	 */
	public boolean incrementa(int incMinutos) {
		int nIndice = indice + incMinutos;
		// Moves by decoding nIndice back into calendar fields, e.g. 25/12 12:09 plus 61 minutes
		// gives 25/12 13:10; negative steps cross back into earlier years.
		return setFecha(getYear(nIndice), getMes(nIndice), getDia(nIndice), getHora(nIndice), getMinuto(nIndice));
	}

	/**
	 * Año de referencia del instante.
	 * 
	 * @return {@link int}
	 */
	public int getYear() {
		return getYear(indice);
	}

	/**
	 * Mes de referencia del instante.
	 * 
	 * @return {@link int}
	 */
	public int getMes() {
		return getMes(indice);
	}

	/**
	 * Dìa de referencia del instante.
	 * 
	 * @return {@link int}
	 */
	public int getDia() {
		return getDia(indice);
	}

	/**
	 * Hora de referencia del instante.
	 * 
	 * @return {@link int}
	 */
	public int getHora() {
		return getHora(indice);
	}

	/**
	 * Hora + minutos de referencia como float.
	 * 
	 * @return {@literal float)}
	 */
	public float getHora2() {
		return getHora(indice) + ((float) getMinuto(indice)) / 60;
	}

	/**
	 * Minutos de referencia del instante.
	 * 
	 * @return {@link int}
	 */
	public int getMinuto() {
		return getMinuto(indice);

	}

	/**
	 * Devuelve el instante en forma de String para su uso genérico.
	 * 
	 * @return {@link String}
	 */
	@Override
	public String toString() {
		return String.format("%02d/%02d %02d:%02d", dia, mes, hora, minuto);
	}

	/**
	 * Estático para saber si el primer instante es anterior al segundo.
	 * 
	 * @param i1 primer instante.
	 * @param i2 segundo instante.
	 * @return {@value boolean} true si i1 es menor que i2
	 */
	public static boolean esAnterior(Instante i1, Instante i2) {
		boolean Es = false;
		// Year is compared first, then the absolute index; equal instants are not anterior.
		if (i1.year < i2.year) {
			Es = true;
		} else if (i1.year == i2.year) {
			if (i1.indice < i2.indice) {
				Es = true;
			}
		}
		return Es;
	}

	// ---------------------------------------------------------------------------
	/**
	 * Calcula y verifica si la fecha de referencia es correcta.
	 */
	protected boolean esFechaCorrecta(int _mes, int _dia, int _hora, float _min) {
		boolean Correcto = true;
		if ((_mes < 1) || (_mes > 12)) {
			Correcto = false;
		} else if ((_dia < 1) || (_dia > DIAS_MES[_mes - 1])) {
			Correcto = false;
		} else if ((_hora < 0) || (_hora > 23)) {
			Correcto = false;
		} else if ((_min < 0) || (_min > 59)) {
			Correcto = false;
		}
		return Correcto;
	}

	protected boolean esFechaCorrecta() {
		return esFechaCorrecta(mes, dia, hora, minuto);
	}

	/**
	 * Función que establece un índice absoluto desde 0 minutos del 1 de Enero y
	 * teniendo en cuenta la duración de cada mes. Empleado para facilitar los
	 * calculos y operaciones prácticas.
	 * 
	 */
	protected int IndiceAbsoluto(int year, int mes, int dia, int hora, int min) {
		int m, d, h;
		int numInstantes = 0;

		// año
		numInstantes = year * numMinutosporAño;

		// días de cada mes previo
		for (m = 1; m < mes; m++) {
			for (d = 1; d < (DIAS_MES[m - 1]) + 1; d++) {
				numInstantes = numInstantes + 1440;
			}
		}
		// dias del mes actual
		for (d = 1; d < dia; d++) {
			numInstantes = numInstantes + 1440;
		}
		// horas
		for (h = 0; h < hora; h++) {
			numInstantes = numInstantes + 60;
		}
		// minutos
		numInstantes = numInstantes + min;

		return (numInstantes);
	}

	/**
	 * Desencripta el índice absoluto para obtener el año correspondiente a esa
	 * posición.
	 * 
	 * @param _PosicionAbsoluta
	 * @return año {@link int}
	 */
	protected int getYear(int _PosicionAbsoluta) {
		int posicion;
		int _year = 0;

		// actualiza el año
		posicion = _PosicionAbsoluta;
		if (posicion > 0) {
			// Exactly 525600 (1 January 00:00 of the next year) counts as year 1; positions at or
			// below zero fall to the negative branch, where 0 itself stays year 0.
			while (posicion >= numMinutosporAño) {
				posicion = posicion - numMinutosporAño;
				_year++;
			}
		} else {
			while (posicion < 0) {
				posicion = posicion + numMinutosporAño;
				_year--;
			}
		}
		return (_year);

	}

	/**
	 * Desencripta el índice absoluto para obtener el mes correspondiente a esa
	 * posición.
	 * 
	 * @param _PosicionAbsoluta
	 * @return mes {@link int}
	 */
	protected int getMes(int _PosicionAbsoluta) {
		int posicion;
		int _mes;

		// desencripta el mes
		_mes = 1;
		// Start of the decoded year, then add month lengths until passing the position; a position
		// beyond December would index past DIAS_MES.
		posicion = getYear(_PosicionAbsoluta) * numMinutosporAño; // Llevo el carry del desbordamiento previo al año
		posicion = posicion + (DIAS_MES[_mes - 1]) * 24 * 60;
		while (posicion <= _PosicionAbsoluta) {
			_mes++;
			posicion = posicion + (DIAS_MES[_mes - 1]) * 24 * 60;
		}
		return (_mes);

	}

	/**
	 * Desencripta el índice absoluto para obtener el dìa correspondiente a esa
	 * posición.
	 * 
	 * @param _PosicionAbsoluta
	 * @return dia {@link int}
	 */
	protected int getDia(int _PosicionAbsoluta) {
		int posicion;
		int _dia;

		// desencripta el dia
		_dia = 1;

		// Starts at day 2 of the month, so each pass that is still reached counts one more day.
		posicion = IndiceAbsoluto(getYear(_PosicionAbsoluta), getMes(_PosicionAbsoluta), 2, 0, 0);
		while (posicion <= _PosicionAbsoluta) {
			_dia++;
			posicion = posicion + 24 * 60;
		}
		return (_dia);
	}

	/**
	 * Desencripta el índice absoluto para obtener la hora correspondiente a esa
	 * posición.
	 * 
	 * @param _PosicionAbsoluta
	 * @return hora {@link int}
	 */
	protected int getHora(int _PosicionAbsoluta) {
		int posicion;
		int _hora;

		// desencripta la hora
		_hora = 0;
		// Same scheme: begins at hour 1 and counts how many hour starts are reached, with minute 1
		// for minutes below.
		posicion = IndiceAbsoluto(getYear(_PosicionAbsoluta), getMes(_PosicionAbsoluta), getDia(_PosicionAbsoluta), 1,
				0);
		while (posicion <= _PosicionAbsoluta) {
			_hora++;
			posicion = posicion + 60;
		}
		return (_hora);
	}

	/**
	 * Desencripta el índice absoluto para obtener el minuto correspondiente a esa
	 * posición.
	 * 
	 * @param _PosicionAbsoluta
	 * @return minuto {@link int}
	 */
	protected int getMinuto(int _PosicionAbsoluta) {
		int posicion;
		int _minuto;

		// desencripta el minuto
		_minuto = 0;
		posicion = IndiceAbsoluto(getYear(_PosicionAbsoluta), getMes(_PosicionAbsoluta), getDia(_PosicionAbsoluta),
				getHora(_PosicionAbsoluta), 1);
		while (posicion <= _PosicionAbsoluta) {
			_minuto++;
			posicion = posicion + 1;
		}
		return (_minuto);
	}

	/**
	 * Metodo para realizar las pruebas individuales.
	 * 
	 * @param args {@link String}[]
	 */
	public static void main(String[] args) {
		Instante I1 = new Instante(12, 25, 12, 9);
		System.out.println(I1);

		I1.incrementa(61);
		System.out.println(I1);

		I1.incrementa(-61);
		System.out.println(I1);

		I1.incrementa(527101);
		System.out.println(I1);

		Instante I2 = new Instante();

		esAnterior(I1, I2);

		Instante t = new Instante();
		Instante t2 = new Instante(12, 31, 23, 59);
		while (Instante.esAnterior(t, t2)) {
			System.out.println(t);
			t.incrementa();
		}

	}

}// fin de la clase Instante

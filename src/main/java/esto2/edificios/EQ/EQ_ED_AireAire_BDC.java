package esto2.edificios.EQ;

import esto2.nucleo.Comportamiento;
import esto2.nucleo.Propiedad;
import esto2.nucleo.PropiedadFloat;
import esto2.nucleo.PropiedadInt;
import esto2.nucleo.PropiedadReferencia;
import esto2.nucleo.ficheros.FicheroTXT_OUT;

/** Clase que representa un equipo de partida de aire acondicionado AIRE-AIRE con bomba de calor.
 * <p> Hereda directamente de la clase prototipo EQ_ED_AireAire_SF. Redefine los métodos:
 * 	<li> actualizarPropiedades: trata los cambios en las propiedades propias tras llamar a la clase padre
 * 	<li> checkPropiedades: comprueba que se han introducido las dependencias propias
 * 	<li> estaFuncionando: indica si el equipo es capaz de refrigerar o calentar
 * 	<li> getCapCal: calcula la capacidad de calefacción según Tint y Text.
 * 	<li> getFCCapCal_T: calcula el factor de corrección de la capacidad de calefacción según Tint y Text.
 * 	<li> getConCal: calcula el consumo de calefacción según Tint, Text y la carga parcial.
 * 	<li> getFCConCal_T: calcula el factor de corrección de consumo de calefacción según Tint y Text.
 * 	<li> getFCConCal_FCP: calcula el factor de corrección de consumo de calefacción según la carga parcial.
 * 	<li> escribirPostCALENER: escribe los totales mensuales del equipo.
 * @see	 			 	esto2.edificios.EQ.EQ_ED_AireAire_SF
 */
public class	EQ_ED_AireAire_BDC extends EQ_ED_AireAire_SF
{
	// PROPIEDADES USUARIO
	// Aire-Aire bomba de calor
	protected PropiedadFloat			capCalNom; // Potencia nominal calefacción
	protected PropiedadFloat			conCalNom; // Consumo nominal calefacción

	// PROPIEDADES CALCULO
	protected PropiedadReferencia		capCal_T; // Dep. capacidad calefacción. Se espera (Float, Float) -> Float
	protected PropiedadReferencia		conCal_T; // Dep. consumo calefacción. Se espera (Float, Float) -> Float
	protected PropiedadReferencia		conCal_FCP; // Dep. consumo calefacción. Se espera (Float) -> Float

	// Otros datos
	protected Comportamiento			_capCal_T = null;
	protected Comportamiento			_conCal_T = null;
	protected Comportamiento			_conCal_FCP = null;

//---------------------------------------------------------------------------------------
// CONSTRUCTORES
//---------------------------------------------------------------------------------------
/** Constructor.
 * <p> Despues de invocar al constructor de la clase padre, anyade las propiedades propias a la clase.
 * @param	nombre - nombre de la instancia construida
 */
public EQ_ED_AireAire_BDC(String	nombre)
{
	// construimos el objeto generico
	super(nombre);

	// Aire - Aire: valores por defecto
	float			capTotDef;
	float			capCalDef;
	float			conCalDef;
	
	capTotDef = 4.0f;
	
	// The default heating capacity is the 4.0 kW base plus a 10% reserve, which gives 4.4 kW. The
	// default consumption divides that same 4.4 kW by 2.8, giving about 1.571 kW.
	capCalDef = capTotDef * 1.1f; //10% de reserva
	conCalDef = (capTotDef * 1.1f) / 2.8f; // Para bombas de calor.
	
	// PROPIEDADES USUARIO
	// Aire-Aire Bomba de calor:
	
	addPropiedad(capCalNom = new PropiedadFloat("capCalNom", "Capacidad de calefacción (kW)", capCalDef, "0.00"));
	addPropiedad(conCalNom = new PropiedadFloat("conCalNom", "Consumo de calefacción nominal (kW)", conCalDef, "0.00"));
	//setRangos
	capCalNom.setRango(0.0f, Float.MAX_VALUE);
	conCalNom.setRango(0.0f, Float.MAX_VALUE);
	
	
	// PROPIEDADES CALCULO
	addPropiedad(capCal_T = new PropiedadReferencia("capCal_T", "Corrección Capacidad Total Calefacción por Temperatura", null, Comportamiento.class));
	addPropiedad(conCal_T = new PropiedadReferencia("conCal_T", "Corrección Consumo de Calefacción por Temperatura", null, Comportamiento.class));
	addPropiedad(conCal_FCP = new PropiedadReferencia("conCal_FCP", "Corrección Consumo de Calefacción por Carga Parcial", null, Comportamiento.class));
}

/** This method updates all the attributes that depends on the property that has changed*/
public void			actualizarPropiedades(Propiedad			propCambiada)
{
	// comprobamos la propiedad modificada, y recalculamos los cambios que haya en sus dependencias
	super.actualizarPropiedades(propCambiada);
	// The parent class handles the change first, so its dependent values are already up to date
	// before the properties of this class are checked.
	if(propCambiada.equals(capCalNom))
	{
		float	capNom = capCalNom.getValor();
		// The heating consumption default follows the heating capacity with a ratio of 2.8: for
		// example, 4.4 kW gives 4.4 / 2.8 ≈ 1.571 kW. setValorDefecto only changes the default,
		// not a value the user has already entered.
		conCalNom.setValorDefecto(capNom/2.8f);
	}
	else if(propCambiada.equals(conCalNom))
	{
		// Nada que hacer
	}
	else if(propCambiada.equals(capCal_T))
	{
		// The calculation methods use the cached behaviour objects directly and never check them
		// for null. Calling getCapCal or getConCal before these references are set throws a
		// NullPointerException.
		_capCal_T = (Comportamiento) capCal_T.getValor();		
	}
	else if(propCambiada.equals(conCal_T))
	{
		_conCal_T = (Comportamiento) conCal_T.getValor();		
	}
	else if(propCambiada.equals(conCal_FCP))
	{
		_conCal_FCP = (Comportamiento) conCal_FCP.getValor();		
	}
	actualizarVistas();
}

public	int			checkPropiedades()
{
	int		nErrores;

	nErrores = super.checkPropiedades();
	// Each missing dependency adds exactly one error and prints one message, so the count is the
	// parent's errors plus zero to three.
	if(_capCal_T==null)
	{
		nErrores++;
		System.out.println("#Error: Propiedad no introducida. EQ_ED_AireAire_BDC: " + this.toString() + ", Propiedad: " + capCal_T);
	}
	if(_conCal_T==null)
	{
		nErrores++;
		System.out.println("#Error: Propiedad no introducida. EQ_ED_AireAire_BDC: " + this.toString() + ", Propiedad: " + conCal_T);
	}
	if(_conCal_FCP==null)
	{
		nErrores++;
		System.out.println("#Error: Propiedad no introducida. EQ_ED_AireAire_BDC: " + this.toString() + ", Propiedad: " + conCal_FCP);
	}

	return nErrores;
}

/**
 * The equipment counts as running if it can do either function, cooling or heating.
 */
public boolean 	estaFuncionando()
{
	// Devuelve verdadero si el equipo es capaz de refrigerar o calentar
	return (funcionaRef || funcionaCal);
}

//---------------------------------------------------------------------------------------
// CALCULO CALEFACCION
//---------------------------------------------------------------------------------------
public float		getCapCal(float	TsInt, float	ThExt)
{
	// capacidad maxima calefaccion
	float		capacidad;
	float		fcTot;
	
	capacidad = capCalNom.getValor();

	// The nominal values are entered in kW, but the result is returned in W. For example, 4.4 kW
	// with a factor of 0.9 gives 4400 * 0.9 = 3960 W.
	capacidad *= 1000.0f; // kW -> W

	// depende solo de TsInt y ThExt
	fcTot = getFCCapCal_T(TsInt, ThExt);
	return capacidad*fcTot;
}

public float		getFCCapCal_T(float	TsInt, float	ThExt)
{
	 // capacidad calefaccion depende solo de TsInt y ThExt, no del salto térmico
	 
	float		fConsumo;
	float[]		vi;
	float		fc;

	fConsumo = getFCConCal_T(TsInt, ThExt);
	if (fConsumo < 0.0f)
	{
		return 0.0f;
	}
	// capCal_T es una dependencia donde X es la temperatura del aire interior e Y la temperatura del aire exterior. 
	vi = new float[2];
	vi[0] = TsInt;
	vi[1] = ThExt;
	fc = _capCal_T.getValor(vi);

	// Negative factors from the dependency are clamped to zero, so the capacity is never negative.
	if (fc < 0.0f) fc = 0.0f;

	return fc;
}

public float		getConCal(	float	TsInt, float	ThExt, 	float	cargaParcial)
{
	// consumo de calefaccion
	float		consumo;
	float		fcTot;

	consumo = conCalNom.getValor();

	consumo *= 1000.0f; // kW-> W

	fcTot = getFCConCal_T(TsInt, ThExt);
	// The total factor is the product of the temperature factor and the part-load factor. Both are
	// clamped at zero or above, so the consumption is never negative.
	fcTot *= getFCConCal_FCP(cargaParcial);

	return consumo*fcTot;
}

public float		getFCConCal_T(float	TsInt, float	ThExt)
{
	// el consumo de calefaccion de la bomba de calor depende solo de TsInt y ThExt
	float[]		vi_T;
	float		fc;

	vi_T = new float[2];
	vi_T[0] = TsInt;
	vi_T[1] = ThExt;
	fc = _conCal_T.getValor(vi_T); 

	if (fc < 0.0f) fc = 0.0f;

	return fc;
}

public float		getFCConCal_FCP(float	cargaParcial)
{
	float[]		vi_FCP;
	float		fc;

	vi_FCP = new float[1];
	// Only the part-load value is passed in, matching the (Float) -> Float form expected from this
	// dependency.
	vi_FCP[0] = cargaParcial;
	fc = _conCal_FCP.getValor(vi_FCP);

	if (fc < 0.0f) fc = 0.0f;

	return fc;
}

//---------------------------------------------------------------------------------------
// POST CALENER
//---------------------------------------------------------------------------------------
public void	escribirPostCALENER(FicheroTXT_OUT		archivo) throws Exception
{
	float[]			demandaSenRefMes, demandaTotRefMes,demandaCalMes;
	int				i;
	float[]			consumoRefMes, consumoCalMes;

	// le adornamos la linea con el parametro multiplicador del objeto
	PropiedadInt	PropMult = (PropiedadInt) this.getPadre().getPropiedad("multiplicador");
	int				mult;
	mult = 1; // Valor por defecto
	if(PropMult != null)
	{
		mult = PropMult.getValor();
	}

	// Each block starts with the AUTONOMO header and ends with FinAUTONOMO followed by a blank
	// line, which delimits this equipment in the output file.
	archivo.escribeLinea("AUTONOMO, " + this.toString());

	demandaSenRefMes= potSenRef.getTotalMeses();
	demandaTotRefMes= potTotRef.getTotalMeses();
	demandaCalMes 	= potCal.getTotalMeses();	
	consumoRefMes 	= conRef.getTotalMeses();
	consumoCalMes 	= conCal.getTotalMeses();

	String linea1 = new String(); // demandaSenRef, 
	String linea2 = new String(); // demandaTotRef, 
	String linea3 = new String(); // demandaCal,
	String linea4 = new String(); // consumoRef, 
	String linea5 = new String(); // consumoCal, 


	linea1 = "demandaSenRef, ";
	linea2 = "demandaTotRef, ";
	linea3 = "demandaCal, ";
	linea4 = "consumoRef, ";
	linea5 = "consumoCal, ";
	// This loop expects each monthly total array to have at least 12 entries. A shorter array
	// throws ArrayIndexOutOfBoundsException before any of the five lines is written.
	for(i=0; i<12; i++)
	{
		// Each value is scaled by the multiplier and followed by " ,", so every line ends with a
		// trailing separator.
		linea1 += (demandaSenRefMes[i]*mult) + " ,";
		linea2 += (demandaTotRefMes[i]*mult) + " ,";
		linea3 += (demandaCalMes[i]*mult) + " ,";
		linea4 += (consumoRefMes[i]*mult) + " ,";
		linea5 += (consumoCalMes[i]*mult) + " ,";
	}
	archivo.escribeLinea(linea1);
	archivo.escribeLinea(linea2);
	archivo.escribeLinea(linea3);
	archivo.escribeLinea(linea4);
	archivo.escribeLinea(linea5);

	archivo.escribeLinea("FinAUTONOMO");
	archivo.escribeLinea("  ");
}


}

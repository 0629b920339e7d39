package esto2.nucleo.meteo;

import esto2.nucleo.Instante;

/**
 * <p>Soporte para el calculo de la posicion del sol en la bóveda celeste.
 * 
 * <p>Title: ESTO2</p>
 */

public class PosicionSolar {

  public final boolean HORA_SOLAR = true;
  public final boolean HORA_LOCAL = false;
  
  // ------------------------ ATRIBUTOS GLOBALES ---------------------

  boolean datosEnHoraSolar;

  // ------------------------ Datos Generales-------------------------

  float latitud, longitud;      // en grados  : este positivo, oeste negativo (como la zona horaria)
  /**
   * Subtracted from the local hour only between day-of-year 91 and 304 (see getHoraSolar).
   */
  float desfaseVerano;          // D:  0-1 hora, 1 si s/horario de verano en vigor
  float zonaHoraria;            // ZH: zona horaria en rellenado en global
  float declina;                //  Declinación solar
  float      gar=(float) (Math.PI / 180);   //Grados a radian

  // ------------------------ Estado actual -----------------------------
  public Instante horaLocal;       // Instante={ mm, dd, hh. dddd}
  public Instante horaSolar;
  public int     mes, dia;            // Mes y día del año
  public float   hora;                // Hora en formato decimal

  // esto se devuelve
  public float   azimut = 0;        // Azimut
  public float   altura = 0;       // Altura
  public float   zenit = 0;        // Zenit

  // en muchos sitios se calcula otra vez
  public boolean haySol = false;           // El sol está a cubierto o no
  public float   horaSalida = 0;        // Hora de salida del sol en formato decimal
  public float   horaPuesta = 0;        // Hora de puesta del sol en formato decimal

  // Variables de salida (Cosenos directores.)
  public float   cosenoS = 0;           // Rayo según eje sur
  public float   cosenoW = 0;           // Rayo según eje oeste
  public float   cosenoZ = 0; 	// Rayo según eje zenit

  /**
   *  constructor
   */
  public PosicionSolar(float latitud){
    // This constructor leaves longitude, time zone and summer offset at 0, so the input is taken
    // as solar time.
    datosEnHoraSolar = HORA_SOLAR;
    this.latitud = latitud;
    longitud = 0;
    desfaseVerano = 0;
    zonaHoraria = 0;
  } // constructor

  /**
   *  constructor
   */
  public PosicionSolar(float latitud, float longitud, float zonaHoraria, float desfaseVerano){
    datosEnHoraSolar = HORA_LOCAL;
    this.latitud = latitud;
    this.longitud = longitud;
    this.desfaseVerano = desfaseVerano;
    this.zonaHoraria = zonaHoraria;
  } // constructor


    /**
     *  los datos se introducen ya calculados en horas solares
     */
    public void setDatosEnHoraSolar (){
      datosEnHoraSolar=HORA_SOLAR;    
    } // setHoraSolar
  
    /**
     *  los datos se introducen ya calculados en horas locales
     */
    public void setDatosEnHoraLocal (){
      datosEnHoraSolar=HORA_LOCAL;    
    } // setHoraLocal
  

  // -----------------------------------------------------------------
  //                         Funciones HORAS
  // -----------------------------------------------------------------

  /**
   *  conversor: hora Local -> hora Solar
   */
  protected Instante getHoraSolar(Instante local){

    int      mesL = local.getMes();
    int      diaL = local.getDia();
    float   horaL = local.getHora2();
    Instante solar=null;

    //convertir a horas anuales
    float horaLocalAnual = horaL + new Float(diaL - 1)*24;
    int nDia = diaL;
    for( int i=0; i< mesL - 1; i++ ) {
      nDia += Instante.DIAS_MES[ i ];
      horaLocalAnual += (Instante.DIAS_MES[ i ] * 24.0);
    }

    //Ecuación del tiempo y horario de verano
    float B = new Float((nDia - 1) * 360f / 365f * Math.PI / 180);
    // Equation of time in minutes (Spencer series), with B as the day angle in radians from Jan 1.
    double E =  new Double(229.2* (7.5E-05 + 1.868E-03* Math.cos(B) -
                            0.032077* Math.sin(B) -
                            0.014615* Math.cos(2* B) -
                            0.04089* Math.sin(2* B)) );
    float horaSolarAnual = 0; // hora como numero en el año = dia * 24 + hora
    // Summer time is assumed for day-of-year 91 to 304, with no calendar-based start or end. The
    // daylight offset is subtracted only inside this window.
    if (nDia>90 && nDia<=304) // Horario de verano
      horaSolarAnual = (float) ( horaLocalAnual + (longitud-zonaHoraria*15)/15 + (E)/60 -desfaseVerano);
    else
      horaSolarAnual = (float) ( horaLocalAnual + (longitud-zonaHoraria*15.0)/15.0 + (E)/60);

    // The solar hour of the year is clamped to [0, 365*24], so an instant shifted past Jan 1 00:00
    // or into the next year stays in the same year.
    if (horaSolarAnual < 0) horaSolarAnual = 0;
    else if (horaSolarAnual>365*24) horaSolarAnual = 365*24;

    int mesS = 1;
    int diaS = 1;
    float horaS = horaSolarAnual;

    // This converts the hour of the year back to month/day/hour, with no leap years. For example,
    // 800 h is past January (744 h), leaving 56 h, which is Feb 3 at 8.0 h.
    for( int i=0; i<12; i++ ) {
      if( horaS < Instante.DIAS_MES[i] * 24.0 ) {
        mesS = i + 1;
        diaS = (new Float( horaS / 24.0 )).intValue() + 1;
        horaS -= (diaS-1) * 24;
        break;
      }
      horaS -= Instante.DIAS_MES[i] * 24;
    } // for

    solar = new Instante(mesS, diaS, horaS);
    return solar;

  } // getHoraSolar


  /**
   *  conversor hora solar -> hora local
   */
  protected Instante getHoraLocal(Instante solar) {

    return new Instante();

  } // getHoraLocal

  /**
   * Completa los datos de instante y genera los datos de salida
   */
  protected void calculaInstanteSolar(Instante horaSolar){
    mes  = horaSolar.getMes();
    dia  = horaSolar.getDia();
    hora = horaSolar.getHora2();

    haySol = getHaySol(mes, dia, hora);

    horaSalida = getHoraSalida(mes,dia);
    horaPuesta = getHoraPuesta(mes,dia);
    float[] vector = new float[3];

    // Variables de salida (Cosenos directores.)
    getCosenos(mes,dia,hora,vector);
    cosenoS = vector[0];
    cosenoW = vector[1];
    cosenoZ = vector[2];

    // Variables de salida (Ángulos.)
    getAngulos(mes,dia,hora,vector);
    azimut = vector[0];
    altura = vector[1];
    zenit  = vector[2];
  } // calculaInstanteSolar

  /**
   * Fija el instante y calcula los datos de posición solar
   */
  public void setInstante(int mes, int dia, float hora){

    // In solar-time mode the local time is derived and the solar time is used directly. In
    // local-time mode the time is converted with longitude, time zone and the summer offset.
    if(datosEnHoraSolar==HORA_SOLAR) {
      horaSolar = new Instante(mes,dia,hora);
      horaLocal = new Instante (getHoraLocal(horaSolar));
    }
    else {
      horaLocal = new Instante(mes,dia,hora);
      horaSolar = new Instante(getHoraSolar(horaLocal));
    }

    calculaInstanteSolar(horaSolar);
  } // setInstante
  // -----------------------------------------------------------------
  //                         Funciones POSICIÓN
  // -----------------------------------------------------------------

  /**
   *  - Indica si hay sol en el instante dado.
   */
  boolean getHaySol(int mes, int dia, float hora){

  	float hs = getHoraSalida(mes,dia);
        float hp = getHoraPuesta(mes,dia);
	// The 1.0001 and 0.99999 factors push the horizon crossings slightly inward, so the exact
	// sunrise and sunset instants count as no sun and the altitude is never near zero. In the
	// never-set case, sunrise is -1 and sunset is 25, so this returns true all day.
	if(hora <= hs*1.0001 || hora >= hp*0.99999)	return false;
	return true;

  } // getHaySol

  /**
   *  - Hora de salida del sol.
   */
  float getHoraSalida(int mes, int dia){

        for( int i=0; i< mes - 1; i++ ) {
          dia += Instante.DIAS_MES[i];
        }
        // Declinación solar
  	declina =  (float) (23.45*Math.sin(2*Math.PI*(284+dia)/365.0));
  	// Sunrise as solar hour, 12 - H*12/pi, where H = acos(-tan(lat)*tan(decl)). A value of hpr <=
  	// -1 means the sun never sets, returned as -1; a value >= 1 means it never rises, returned as
  	// 25.
  	float hpr= (float) (-Math.tan(latitud*gar) * Math.tan(declina*gar));
  	        if (hpr <= -1.0F) return -1.0F;
                else if (hpr >= 1.0F) return 25.0F;
                hpr = (float)Math.acos(hpr);
                if (hpr < 0 ) hpr += Math.PI;
                return (float)(12 - hpr*12f/Math.PI);
  } // getHoraSalida


  /**
   *  - Hora de puesta del sol.
   */
  float getHoraPuesta(int mes, int dia){

    for(int i=0; i<mes-1; i++) {
      dia += Instante.DIAS_MES[i];
    }
    // Declinación solar
    declina = (float) (23.45 * Math.sin( 2 * Math.PI * (284.0 + dia)/365.0));
    // Sunset is the mirror of sunrise, 12 + H*12/pi: 25 when the sun never sets, -1 when it never
    // rises. At the equinox (decl 0), H = pi/2, giving 06:00 and 18:00.
    float hpr = (float) (-Math.tan(latitud*gar)*Math.tan(declina*gar));
    if (hpr<=-1) {
      return 25;
    }
    else if (hpr>=1) {
      return -1;
    }
    hpr=(float)Math.acos(hpr);
    if (hpr<0) {
      hpr += Math.PI;
    }
    return (float)(12+hpr*12/Math.PI);

  } // getHoraPuesta


  /**
   * - Cosenos directores
   */
  void getCosenos(int mes, int dia, float hora, float[] cosenos){

    float    cosHoraLimite;
    float    cs, cw, cz;

    // getHaySol calls getHoraSalida and getHoraPuesta, which refresh 'declina' for this date. The
    // formulas below depend on that side effect.
    if (!getHaySol(mes, dia, hora)) {
      cs = 0;
      cw = 0;
      cz = 0;
    } else {
      // angulo horario en grados
      hora = 15*(hora-12);
      cz = (float)(Math.sin(latitud*gar) * Math.sin(declina*gar) +
          Math.cos(  gar*latitud) * Math.cos(  declina*gar) * Math.cos(hora*gar));
      cw = (float) (Math.cos(declina*gar) * Math.sin(hora*gar));
      float aux = (float)(1 - Math.pow(cw,2) - Math.pow(cz,2));
      // Float rounding can make 1 - cw^2 - cz^2 slightly negative, so it is clamped to 0 before
      // the square root.
      if (aux > 0) {
        cs = (float)(Math.sqrt(1 - Math.pow(cw,2) - Math.pow(cz,2)));
      } else {
        cs = 0;
      }
      // The ray points north of the east-west plane when cos(hour angle) < tan(decl)/tan(lat), so
      // cs takes that sign. cs is recovered from a square root and would otherwise always be >= 0.
      cosHoraLimite = (float) (Math.tan(gar*declina) / Math.tan(latitud*gar) );
      if ((float) (Math.cos(gar*hora)) < cosHoraLimite) {
        cs = -cs;
      }
    } // if cosenos
    cosenos[0]=cs;
    cosenos[1]=cw;
    cosenos[2]=cz;
  } // getCosenos


  /**
   * - Coseno S
   */
  float getCosenoS(int mes, int dia, float hora){
    float    vector []=new float[3];

    getCosenos(mes,dia, hora, vector);

    return vector[0];
  } // getCosenoS


  /**
   * - Coseno W
   */
  float getCosenoW(int mes, int dia, float hora) {
    float    vector []=new float[3];

    getCosenos(mes,dia, hora, vector);

    return vector[1];
  } // getCosenoW

  /**
   *  - Coseno Z
   */
  float getCosenoZ(int mes, int dia, float hora) {
    float    vector []=new float[3];

    getCosenos(mes,dia, hora, vector);

    return vector[2];
  } // getCosenoZ

  /**
   *  - Ángulos (azimut, altura y zenit)
   */
  void getAngulos(int mes, int dia, float hora, float angulos[]){

    float     alt;
    float     cs, cw, cz,azi=0;

    float aux=0;
    // With no sun the output array is left untouched, so callers see whatever it held before, such
    // as zeros from a new array.
    if (getHaySol(mes, dia, hora)) {
      try{ // algunos columnotos peuden no cumplir que el dia o el mes
            // se salen de rango
            float[] cosenos = new float[3];
            getCosenos(mes, dia, hora, cosenos);

            cs = cosenos[0];
            cw = cosenos[1];
            cz = cosenos[2];
            // This is asin(cz) written via atan. At cz = 1 (sun at zenith) the denominator is 0
            // and the result is +90 degrees.
            alt=(float)Math.atan(cz/Math.sqrt( 1 - Math.pow(cz,2)));
            aux=(float) (cw / Math.cos(alt));
            // With |aux| = 1 the atan expression would divide by zero, so +/-90 degrees is set
            // directly.
            if( aux == -1) {
              azi = (float) (-Math.PI / 2);
            }else if (aux ==1) {
              azi = (float) (Math.PI / 2);
            }else{
                // asin(aux) via atan, giving the azimut from the south, with west positive. When
                // cs < 0 the angle is moved into the northern half, toward +/-180 degrees.
                azi = (float)Math.atan(aux/Math.sqrt( 1 - Math.pow(aux,2)));
                if (azi < 0 ) {
                  if ( cs < 0 )  // azimut negativo
                    azi = (float)( -Math.PI - azi );
                }else {
                  if ( cs < 0 )  // azimut negativo
                    azi = (float)(Math.PI - azi);
                } // if
            } // if ==1 o -1
            angulos[0] = (float)(azi*180/Math.PI);
            angulos[1] = (float)(alt*180/Math.PI);
            angulos[2] = 90 - angulos[1];
      }
      catch(Exception e){
        e.printStackTrace();
      }
    } // si hay sol;


  } // getAngulos

  /**
   *  - Azimut
   */
  float getAzimut(int mes, int dia, float hora){
    float    vector []=new float[3];

    getAngulos(mes,dia, hora, vector);

    return vector[0];
  } // getAzimut

  /**
   *  - Altura
   */
  float getAltura(int mes, int dia, float hora){
    float    vector []=new float[3];

    getAngulos(mes,dia, hora, vector);

    return vector[1];
  } // getAltura


  /**
   *  - Zenit
   */
  float getZenit(int mes, int dia, float hora){
    float    vector []=new float[3];

    getAngulos(mes,dia, hora, vector);

    return vector[2];
  } // getZenit


    //ESCRIBIR PRUEBAS PARA ELLAS SON NECESARIAS
  /**
   *   Clase de Prueba
   */
  public static void main (String[] args){

  	float Latitud=(float)42.1;
  	PosicionSolar PS=new PosicionSolar(Latitud);
        int mes=6;
        int dia=21;
        float hora=12;
        System.out.println( "Altura: " + PS.getAltura(mes, dia, hora) );
        System.out.println( "Azimut: " + PS.getAzimut(mes, dia, hora) );

  } // main

} // class

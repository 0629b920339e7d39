package esto2.nucleo.cpp;

/**
 * Java side of a native bridge. The readers are static and fill arrays that the caller allocates.
 */
public class InterfaceCPP {
	byte[] bufferBytes;
	int numBytesLeidos=0;
	char[] bufferChars;
	int numCharsLeidos=0;
 
        
        // Carga la librería con las funcionalidades nativas
       	static {
            // Runs once, when the class is initialised. If the library cannot be found, the first
            // use of the class throws UnsatisfiedLinkError.
            System.loadLibrary("InterfaceCPP"); // donde InterfaceCPP es el nombre de la DLL implementada en C++
	}
        // Declaración de las funciones nativas:

        // Lectura de ficheros binarios meteorológicos de DOE2
        public static native void leeMeteoBinDOE2(String nombreFichero, float varios[],int meses[],float dias[], float horas[], float ts[], float th[], 
                                  float rn[], float rt[], float hr[], float cam[], float pre[], float gt[], float vv[], float dv[]);

        // Lectura de los parámetros LIDER para el cálculo de los coeficientes G. 
        // Devuelve el número de zonas acondicionadas
        public static native int leeNumeroZonasLIDER(String nombreFicheroLIDER);
        // Lectura de los parámetros LIDER de cada zona para el cálculo de los coeficientes G. 
        // Devuelve el nombre de cada zona
        public static native String  leeZonaLIDER (String nombreFicheroLIDER, int zona, float dimensiones[], 
                   int multiplicador,float p[],float g[], float UAext[], int nLA[],float UAint[], 
                   String nombreLocalAdyacente[], int daCal[],int daRef[],float QS[],float QL[], 
                   float Treal[], float Tmax[], float Tmin[],float Vvent_inf[]);
  
	public static void main(String[] args){
      // 8760 = 365 days × 24 hours, one entry per hour of a non-leap year.
      int nHoras = 8760;
      // Ejemplo de llamada para la lectura de la estructura de zonas acondicionadas
      String nombreFicheroLIDER  = new String("lider\\Unizona.ccb");
      String nombreZona          = new String();
      float dimensiones[]        = new float[2];
      // An int is passed by value, so the native reader cannot return anything through
      // multiplicador.
      int multiplicador          = 0;
      float p[]                  = new float[2];
      float g[]                  = new float[24];
      float UAext[]              = new float[1];
      int nLA[]                  = new int[1];
      float UAint[]              = new float[100];
      String nombreLocalAdyacente[] = new String[100];
      int daCal[]                = new int[nHoras];
      int daRef[]                = new int[nHoras];
      float QS[]                 = new float[nHoras];
      float QL[]                 = new float[nHoras];
      float Treal[]              = new float[nHoras];
      float Tmax[]               = new float[nHoras];
      float Tmin[]               = new float[nHoras];
      float Vvent_inf[]          = new float[nHoras];

        // Zones are indexed from 0 to numeroZonas-1. A count of zero or less skips the loop.
        int numeroZonas = leeNumeroZonasLIDER(nombreFicheroLIDER);
        for (int z=0;z<numeroZonas; z++){
         // The same arrays are reused for every zone, so each call overwrites the previous zone's
         // data.
         nombreZona = leeZonaLIDER (nombreFicheroLIDER, z, dimensiones, multiplicador, p, g, UAext,
                                nLA, UAint, nombreLocalAdyacente, daCal, daRef, QS, QL,
                                 Treal, Tmax, Tmin, Vvent_inf );
                    System.out.printf("Nombre zona %d/%d: %s\n",z+1,numeroZonas,nombreZona);
        }

      
        
      // Ejemplo de llamada para la lectura de condiciones ambientales, gteff, etc.
        String nombreFicheroBin = new String("meteo\\jaen_doe2.bin");
        String nombreMunicipio = new String();
        float  latitud  = (float)0.0;
        float  longitud = (float)0.0;
        float  tzn      = (float)0.0;
        // The native reader returns three scalars here, copied out below as latitud, longitud and
        // tzn.
        float  varios[]    = new float[3];
        int    meses[]     = new int[nHoras];
        float  dias[]      = new float[nHoras];
        float  horas[]     = new float[nHoras];
        float  ts[]        = new float[nHoras];
        float  th[]        = new float[nHoras];
        float  rn[]        = new float[nHoras]; 
        float  rt[]        = new float[nHoras];
        float  hr[]        = new float[nHoras]; 
        float  cam[]       = new float[nHoras]; 
        float  pre[]       = new float[nHoras];
        // gt is sized 12, unlike the hourly arrays.
        float  gt[]        = new float[12];
        float  vv[]        = new float[nHoras];
        float  dv[]        = new float[nHoras];
        
        // Every array must already exist with the expected length. The native code fills them in
        // place.
        leeMeteoBinDOE2(nombreFicheroBin, varios, meses, dias, horas, ts, th, rn, rt, hr, cam, pre, gt, vv, dv);
        latitud = varios[0];
        longitud = varios[1];
        tzn = varios[2];
        InterfaceCPP IC = new InterfaceCPP();
        leeMeteoBinDOE2(nombreFicheroBin, varios, meses, dias, horas, ts, th, rn, rt, hr, cam, pre, gt, vv, dv);
	}
}

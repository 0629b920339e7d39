/*
 * Loads a whole text file into memory as lines, with tabs turned into spaces, as soon as it is
 * constructed. Lines are then fetched by index through getLinea, or through a cursor that
 * PosicionaRegistro sets, siguiente advances and LineaActual reads. A missing file only prints a
 * message and leaves the list empty.
 */
package esto2.nucleo.ficheros;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class FicheroTXT_IN extends FicheroTXT{
 
        public FicheroTXT_IN(String nombreArchivo) throws IOException{
  		Archivo   = new File(nombreArchivo);
  		LeeFichero();
  	}
  	
  	// Métodos
  	  
  	public boolean LeeFichero() throws IOException{
  		boolean leido=false;
  		// Comprobar si existe el fichero
  		if ( Archivo.exists() ) {
  			// Clearing first makes a second call replace the lines instead of appending a
  			// duplicate copy.
  			Lineas.clear();
  			Lineas.addAll(LeeLineas(Archivo.getAbsolutePath()));
  			leido = true;
  		} else { System.out.println("#No existe fichero: " + Archivo.getAbsolutePath() ); }
  		return leido;
  	}

 
  	/**
  	 * Any exception while reading is caught and printed, so the caller gets the lines read up to
  	 * that point, possibly none; a line with a tab between a and b is stored as "a b".
  	 */
  	static ArrayList<String> LeeLineas(String nombreArchivo) throws IOException{
  		String s;
  		ArrayList<String> Lineas = new ArrayList<String>();
  		try{
  			FileReader FR = new FileReader(nombreArchivo);
  			// Utiliza el BufferedReader
  			BufferedReader in = new BufferedReader(FR);
  			while ((s=in.readLine())!=null){
  				String s2 = new String(s.replace('\t',' '));
  				Lineas.add(s2);
  			}
  			in.close();
  		} catch (Exception e){
  			System.out.println("#Error leyendo fichero: " + nombreArchivo );
  		}
  		
  		return Lineas;
  	}  
  
  	// Acceder a una linea de texto
  	public String getLinea(int i) throws Exception{
  		String L = new String();
  		// Valid indexes are 0 to size-1: with three lines, getLinea(3) throws.
  		if ( i>=0 && i<Lineas.size() )
  			{ L = Lineas.get(i);
  			} else { throw new Exception("Numero de linea fuera de rango"); }
  		return L;
  	}
  	  
  	/**
  	 * The cursor field starts at 0, so before any positioning this returns the first line, and on
  	 * an empty file it throws.
  	 */
  	public String LineaActual() throws Exception{ return getLinea(LineaActual); }
  	
  	// Posicionar en una linea para leer informacion
  	public boolean PosicionaRegistro(int i){
  		boolean Posicionado=false;
  		if (i>-1 && i< Lineas.size()) { 
  			LineaActual = i;
  			Posicionado = true;
  		}
  		return Posicionado;
  	}
  	public boolean siguiente(){
  		boolean Posicionado=false;
  		int i = LineaActual;
  		// Stops on the last line: with five lines, from index 4 it returns false and keeps the
  		// cursor; on an empty list size-1 is -1, so the cursor never moves.
  		if (i<Lineas.size()-1) { 
  			LineaActual = i+1;
  			Posicionado = true;
  		}
  		return Posicionado;
  	}
  	public int getNLineas(){
  		return Lineas.size();
  	}

  	public static void main(String args[])	{
  		File f = new File("Prueba.txt");
  		boolean exists = f.exists();
  		String path = f.getAbsolutePath();
  		try{
  			FicheroTXT_IN F1 = new FicheroTXT_IN("Sevilla_doe2.met");
  			System.out.println("Linea n\u00ba3:"+F1.getLinea(2));
  			String nombre = new String("Sevilla_doe2.met");
                  
  			String s1;
                
  			FileReader FR = new FileReader(nombre);
  			// Utiliza el BufferedReader 
  			BufferedReader in1 = new BufferedReader(FR);
  			s1 = new String(in1.readLine());
  			s1 = in1.readLine();
  			s1 = in1.readLine();
  			s1 = in1.readLine();
  			s1 = in1.readLine();
            
  			FR.close();
  			FileInputStream FIS = new FileInputStream(nombre);
  			InputStreamReader ISR = new InputStreamReader(FIS,"US-ASCII");
  			String K = new String(ISR.getEncoding());
                  
  			BufferedReader in2 = new BufferedReader(ISR);
                
  			String s2;
  			s2 = new String(in2.readLine());
  			s2 = new String(in2.readLine());
  			s2 = new String(in2.readLine());
  			s2 = new String(in2.readLine());
  			int P = s2.indexOf((int)'\t');
  			if (true)
  				s2 = new String(s2.replace('\t',';'));
  			s2 = new String(in2.readLine());
  			in2.close();
  		}
  		catch (IOException e1) {
  			System.err.println(e1.getMessage());
  		}catch (Exception e2) {
  			System.err.println( e2.getMessage());
  		}
  	}

 
}

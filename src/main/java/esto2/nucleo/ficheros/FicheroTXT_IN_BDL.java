package esto2.nucleo.ficheros;

import java.io.IOException;
import java.util.ArrayList;

public class FicheroTXT_IN_BDL extends FicheroTXT_IN {
  char AsignacionKeyword= '=';
  char DelimitadorCadena= '\"';
  char SeparadorCampos= ',';
  char AbreArray= '(';
  char CierraArray= ')';
  char Comentario= ';';
  
  String[] Tipo_Registro= {"DESCONOCIDO", "BLANCO", "COMENTARIO", "OBJETO_BDL", "KEYWORD"};
  
  String nombreKeyword;
  String[] Campos;
  
  public FicheroTXT_IN_BDL(String nombreArchivo) throws IOException {
	  super(nombreArchivo);
  }

/**************************************************************************************************
*																						
*  Metodos para Configurar caracteres Keywords, Delimitadores, Separadores, etc.
*																						
**************************************************************************************************/
	public boolean Configura(char cAsignacionKeyword, char cDelimitadorCadena, char cSeparadorCampos, char cAbreArray, char cCierraArray, char cComentario) throws Exception
/*
 * DESCRIPCION: establece los caracteres especiales que determinan cual es la estructura 
 *				de los campos en este fichero de datos
 * VALOR DEVUELTO: true si todo correcto
 */
	{ boolean Correcto= true;
		String Todos= new String();
		Todos= String.valueOf(cAsignacionKeyword);
		// Each check only runs while no clash has been seen, so the first repeated character makes
		// every later check fail too.
		if ( Correcto && Todos.indexOf(cDelimitadorCadena)==-1 )  Todos= Todos+String.valueOf(cDelimitadorCadena); else Correcto= false;
		if ( Correcto && Todos.indexOf(cSeparadorCampos)==-1 )    Todos= Todos+String.valueOf(cSeparadorCampos); else Correcto= false;
		if ( Correcto && Todos.indexOf(cAbreArray)==-1 )          Todos= Todos+String.valueOf(cAbreArray); else Correcto= false;
		if ( Correcto && Todos.indexOf(cCierraArray)==-1 )        Todos= Todos+String.valueOf(cCierraArray); else Correcto= false;
		if ( Correcto && Todos.indexOf(cComentario)==-1 )         Todos= Todos+String.valueOf(cComentario); else Correcto= false;
		
		  if (Correcto) {
			AsignacionKeyword= cAsignacionKeyword;
			DelimitadorCadena= cDelimitadorCadena;
			SeparadorCampos= cSeparadorCampos;
			AbreArray= cAbreArray;
			CierraArray= cCierraArray;
			Comentario= cComentario;
		  }
		  
		  return Correcto;
	} //end método

	/**************************************************************************************************
	*																						
	*  Metodos para Buscar Objetos, Keywords, etc.
	*																						
	**************************************************************************************************/
	  public boolean buscarTipoObjetoBDL(String tipoObjeto) throws Exception {
		boolean Encontrado=false;
		// Searches from LineaActual onward, so a match on the current line is found again;
		// LineaActual moves only when a match exists.
		for (int i=LineaActual; (!Encontrado) && (i<Lineas.size()); i++) {
		  // Plain substring test: any line containing the text anywhere matches, not only a line
		  // whose name equals it.
		  if (getLinea(i).contains(tipoObjeto)) {
			LineaActual= i;
			Encontrado= true;
		  }
		} //end for
		return Encontrado;
	  } //end método
	  
	  public String getNombreObjetoBDL() {
		  String nombre= null;
		  int p1;
		  String linea;
		  try {
			  linea= new String (getLinea(LineaActual));
			  p1= linea.indexOf(AsignacionKeyword);
			  if (p1!=-1) nombre= new String(linea.substring(0,p1));
		  } catch (Exception e) { };
		  // A line without AsignacionKeyword has no name and gives null.
		  return (nombre==null) ? null : SinDelimitadorCadena(nombre);
	  } //end método
	  
	  public boolean buscarKeyword(String nombreKeyword) {
		boolean Encontrado=false;
		String _nombreKeyword;
		int i= LineaActual;
		try {
			// Stops at the first line whose trimmed name before AsignacionKeyword equals the
			// argument exactly; lines without it give "" and never match a non-empty name.
			for (; (!Encontrado) && (i<Lineas.size()); i++) {
			  _nombreKeyword= new String (getNombreKeyword(getLinea(i)));
			  if ( _nombreKeyword.equals(nombreKeyword) ) {
				Encontrado= true;
				LineaActual= i;
			  }
			} //end for
		} catch (Exception e) {};
		return Encontrado;
	  } //end método
	  
	  private String getNombreKeyword(String nLinea) {
		  String _nombreKeyword= new String("");
		  String nLinea2= new String(nLinea.trim());
		  int p1= nLinea2.indexOf(AsignacionKeyword);
		  
		  // p1>0 rather than >=0: a line starting with AsignacionKeyword has no name and yields
		  // "".
		  if (p1>0) {
			  _nombreKeyword= new String (nLinea2.substring(0, p1).trim());
		  }
		  
		  return _nombreKeyword;
	  } //end método
	  
	  private String[] Extrae_Campos (String nlinea) {
		  boolean Separado=false; nlinea= nlinea.replace('\t',' ');
		  String nLinea= new String(nlinea);
		  int p1, p2, p3, p4, pc, pdc, psc;
		  int i1, i2;
		  // The value starts after the first AsignacionKeyword, so later assignment characters
		  // stay in the value.
		  p1= nLinea.indexOf(String.valueOf(AsignacionKeyword));
		  if (p1>0) nLinea= nLinea.substring(p1+1);
		  p2= nLinea.indexOf(String.valueOf(Comentario));
		  // Only a Comentario after the first character cuts the text; one at position 0 is kept.
		  if (p2>0) nLinea= nLinea.substring(0, p2); //omite comentarios
		  p3= nLinea.indexOf(String.valueOf(AbreArray));
		  // An AbreArray counts as an array start only when just blanks (or nothing) precede it;
		  // otherwise the text keeps the bracket but is still cut at the first CierraArray.
		  if (p3>=0) { String stringAnterior= new String (nLinea.substring(0, p3).trim());
		  	if (stringAnterior.length()==0) {
		  	nLinea= nLinea.substring(p3+1);
		  	}
		  	p4= nLinea.indexOf(String.valueOf(CierraArray));
		  	if (p4>0) nLinea= nLinea.substring(0, p4); else System.out.println("#Error: falta cierre de Array )");
		  } //end if
		  
		  String s1= new String(nLinea);
		  String[] campos;
		  
		  if (SeparadorCampos==' ') {
			  String s= new String(String.valueOf(SeparadorCampos));
			  if (DelimitadorCadena==' ') { //quiere decir que el SeparadorCampos ' ' es un Separador válido
				  String s2= new String(String.valueOf(DelimitadorCadena));
				  ArrayList<String> ac= new ArrayList<String>();
				  // Loops while any character remains, so a final single character is a field too.
				  while (s1.length()>0) {
					  pc= s1.indexOf(String.valueOf(SeparadorCampos)); 
					  if (pc==0) {
						  s1= s1.substring(pc+1);
					  } else { if (pc==-1) pc= s1.length();
					  		String campo = new String(s1.substring(0,pc));
					  		s1=s1.substring(Math.min(pc+1, s1.length())); 
					  		ac.add(campo);
					  }
				  } //end while
	              campos = new String[ac.size()]; 
	              // extract the elements 
	              for (int c=0; c<ac.size(); c++) { 
	            	campos[c] = ac.get(c); 
	              } //end for
			  } else {  //significa que son Separadores válidos tanto ' ' como otro char
				  String s2= new String(String.valueOf(DelimitadorCadena));
				  ArrayList<String> ac= new ArrayList<String>();
				  while (s1.length()>0) {
					  psc= s1.indexOf(s); 
					  if (psc==0) {
					  	pc=0;
					  } else { 
						  String campo;
						  if (psc==-1) {pc= s1.length()-1; campo=new String(s1);}
						  else {pc= psc; campo= new String(s1.substring(0,psc));}
						  
						  pdc= campo.indexOf(s2);
						  if (pdc>-1) {
							String CadenaAnterior= new String(campo.substring(0, pdc));
							// Text before the delimiter means it is not a quoted string, so only
							// that text is taken and scanning resumes at the delimiter.
							if (CadenaAnterior.trim().length()>0) { //if true, quiere decir que no es una cadena válida con delimitadores
								campo= new String(CadenaAnterior); pc= pdc-1;
							} else {
								// A quoted field runs to the next delimiter and keeps both
								// delimiters plus any spaces inside, e.g. "\"a b\" 3" gives "\"a
								// b\"" then "3".
								i1= s1.indexOf(s2,0); i2= s1.indexOf(s2,i1+1);
								if (i2>i1) {
									campo= new String(s1.substring(i1, i2+1));
						 			pc=i2;
						 		} else
						  		System.out.println("#Error: Delimitador Cadena no cerrado"); 
							}
						  } 
		  			  	  ac.add(campo);
					  } //end else
					  // Skips the consumed field and the character at pc; when psc was 0 this
					  // drops one leading blank per loop.
					  s1= new String(s1.substring(pc+1)); 
					  
				  } // end while
	              campos = new String[ac.size()]; 
	              // extract the elements 
	              for (int c=0; c<ac.size(); c++) { 
	            	campos[c] = ac.get(c); 
	              } //end for

			  } //end else if
		  } else {  //significa que el separador es un char válido distinto a ' '
			  String sobjeto= new String();
			  sobjeto= String.valueOf(SeparadorCampos);
			  // The separator is quoted, so a separator such as '.' or '|' splits as a plain
			  // character; trailing empty fields are dropped.
			  campos = nLinea.toString().split(java.util.regex.Pattern.quote(sobjeto));
		  } ///end else if SeparadorCampos
		  
		  return campos;
	  } //end método

	/**************************************************************************************************
	*																						
	*  Metodos para Leer Campos
	*																						
	**************************************************************************************************/
	  public int getNumeroCampos() throws Exception {
		return Extrae_Campos(getLinea(LineaActual)).length;
	  }
	  
	  
	  public String getCampo_string (int numCampo) throws Exception {
		String Campo= "";
		
		// Fields are parsed again from the current line on every call; nothing is cached.
		String[] _campos= Extrae_Campos(getLinea(LineaActual));
		if (numCampo>-1 && numCampo<_campos.length) {
			Campo= new String (_campos[numCampo]);
		} else {
			throw new Exception ("nº de campo fuera de rango");
		} //end if
			
		return SinDelimitadorCadena(Campo);
	  }
	  
	  public float getCampo_float(int numCampo) throws Exception {
		String Campo= "";
		
		String[] _campos= Extrae_Campos(getLinea(LineaActual));
		if (numCampo>-1 && numCampo<_campos.length) {
			Campo= new String (_campos[numCampo]);
		} else {
			throw new Exception ("nº de campo fuera de rango");
		} //end if
		
		// Field is parsed as is, with no trimming; surrounding blanks or quotes make Float throw
		// NumberFormatException.
		return new Float (Campo).floatValue();
	  } //end método
	  
	/**************************************************************************************************
	*																						
	*  Metodos de Utilidad
	*																						
	**************************************************************************************************/	  
	  public String SinDelimitadorCadena (String nombreConComillas) {
		String nombreSinComillas= nombreConComillas.trim();
		int p1, p2;
		
		p1= nombreConComillas.indexOf(DelimitadorCadena);
		// If there is no first delimiter, p1 is -1 and the search starts at 0, but p2>p1 with
		// p1>=0 still rejects it.
		p2= nombreConComillas.indexOf(DelimitadorCadena, p1+1);
		
		// Returns text strictly between the first two delimiters, or the trimmed text when fewer
		// than two are present.
		if (p1>=0 & p2>p1) nombreSinComillas= new String(nombreConComillas.substring(p1+1,p2));
		
		return nombreSinComillas;
	  } //end método

	/**
	 * Aplicaciones
	 * @param args
	 */
	  public static void main(String[] args) {
		  
		  try {
		  String nombreFichero= "lider\\ResumenRCC.txt";
		  FicheroTXT_IN_BDL GZ= new FicheroTXT_IN_BDL(nombreFichero);
		  
		  GZ.buscarTipoObjetoBDL("ZONA");
		  GZ.buscarKeyword("Area_m2");
		  GZ.getCampo_string(0);
		  GZ.buscarKeyword("Factores_peso_p");
		  GZ.getCampo_float(0);
		  GZ.getCampo_float(1);
		  
		  } catch (Exception e) { };
		    
	  } //end main
	  
} //FicheroTXT_IN_BDL
